/*
 * Records the page-map settings (mode, draw-contents flag, position, generate-draw-event flag, and
 * row and column margins) and forwards all six unchanged to ISetPageMap when doTask runs.
 */
package com.privenex.evengine;

class EvSetPageMapObj extends EvTaskObj
{
	private int m_nMode;
	private int m_bDrawContents;
	private int m_ePos;
	private int m_bGenerateDrawEvt;
	private int m_nRowMargin;
	private int m_nColMargin;
	
	EvSetPageMapObj( EvNative a_Native
					, int a_nMode, int a_bDrawContents, int a_ePos, int a_bGenerateDrawEvt, int a_nRowMargin, int a_nColMargin )
	{
		super( a_Native );
		m_nMode = a_nMode;
		m_bDrawContents = a_bDrawContents;
		m_ePos = a_ePos;
		m_bGenerateDrawEvt = a_bGenerateDrawEvt;
		m_nRowMargin = a_nRowMargin;
		m_nColMargin = a_nColMargin;
	}
	@Override
	void doTask()
	{	
		// The argument order must match the constructor's parameters; because all six are ints, a
		// swap would still compile but would send the wrong values.
		Native.ISetPageMap( m_nMode, m_bDrawContents, m_ePos, m_bGenerateDrawEvt, m_nRowMargin, m_nColMargin );
	}
}
