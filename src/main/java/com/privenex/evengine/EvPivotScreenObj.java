/*
 * Records an orientation flag and a width and height when built, so that doTask can later pass all
 * three, in that order, to IPivotScreen.
 */
package com.privenex.evengine;

class EvPivotScreenObj extends EvTaskObj
{
	private int m_bLandScape;
	private int m_nWidth;
	private int m_nHeight;
	
	EvPivotScreenObj( EvNative a_Native, int bLandScape, int a_nWidth, int a_nHeight )
	{
		super( a_Native );
		m_bLandScape = bLandScape;
		m_nWidth = a_nWidth;
		m_nHeight = a_nHeight;
	}
	@Override
	void doTask()
	{
		Native.IPivotScreen( m_bLandScape, m_nWidth, m_nHeight );
	}
}
