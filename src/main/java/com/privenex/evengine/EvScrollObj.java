/*
 * Takes a snapshot of the scroll type, factor, X and Y offsets and key when built, so the scroll
 * can run later; doTask forwards all five, in the same order, to IScroll.
 */
package com.privenex.evengine;

class EvScrollObj extends EvTaskObj
{
	private int m_eScrollType;
	private int m_eFactor;
	private int m_nOffsetX;
	private int m_nOffsetY;
	private int m_eKey;
	
	EvScrollObj( EvNative a_Native
			, int a_eScrollType, int a_eFactor, int a_nOffsetX, int a_nOffsetY, int a_eKey )
	{
		super( a_Native );
		m_eScrollType = a_eScrollType;
		m_eFactor = a_eFactor;
		m_nOffsetX = a_nOffsetX;
		m_nOffsetY = a_nOffsetY;
		m_eKey = a_eKey;
	}
	@Override
	void doTask()
	{
		Native.IScroll( m_eScrollType, m_eFactor, m_nOffsetX, m_nOffsetY, m_eKey );
	}
}
