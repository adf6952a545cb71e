/*
 * Records a move type and a page number when built, then replays them as one IMovePage call when
 * doTask runs.
 */
package com.privenex.evengine;

class EvMovePageObj extends EvTaskObj
{
	private int m_eMoveType;
	private int m_nPage;
	
	EvMovePageObj( EvNative a_Native, int a_eMoveType, int a_nPage )
	{
		super( a_Native );
		m_eMoveType = a_eMoveType;
		m_nPage = a_nPage;
	}
	@Override
	void doTask()
	{
		Native.IMovePage( m_eMoveType, m_nPage );
	}
}
