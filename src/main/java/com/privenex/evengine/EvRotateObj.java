/*
 * Stores a rotate type and an angle when built; doTask later forwards both, in that same order, to
 * IRotatePage.
 */
package com.privenex.evengine;

class EvRotateObj extends EvTaskObj
{
	private int m_eRotateType;
	private int m_nAngle;
	
	EvRotateObj( EvNative a_Native, int a_eRotateType, int a_nAngle )
	{
		super( a_Native );
		m_eRotateType = a_eRotateType;
		m_nAngle = a_nAngle;
	}

	@Override
	void doTask()
	{
		Native.IRotatePage( m_eRotateType, m_nAngle );
	}
}
