/*
 * Stores the m_bI flag and a key when built, then passes both to IZoomInOut when doTask runs.
 */
package com.privenex.evengine;

class EvZoomInOutObj extends EvTaskObj
{
	private int m_bI;
	private int m_eKey;
	
	EvZoomInOutObj( EvNative a_Native, int a_bI, int a_eKey )
	{
		super( a_Native );
		m_bI = a_bI;
		m_eKey = a_eKey;
	}
	@Override
	void doTask()
	{
		Native.IZoomInOut( m_bI, m_eKey );
	}
}
