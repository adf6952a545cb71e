/*
 * Carries a single view-mode value and applies it through ISetViewMode when doTask runs.
 */
package com.privenex.evengine;

class EvSetViewModeObj extends EvTaskObj
{
	private int m_eViewMode;
	
	EvSetViewModeObj( EvNative a_Native, int a_eViewMode )
	{
		super( a_Native );
		m_eViewMode = a_eViewMode;
	}
	@Override
	void doTask()
	{
		Native.ISetViewMode( m_eViewMode );
	}

}
