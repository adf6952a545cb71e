/*
 * Stores a suspend flag as an int and passes it to IThreadSuspend when doTask runs.
 */
package com.privenex.evengine;

class EvThreadSuspendObj extends EvTaskObj
{
	private int m_bSuspend;
	
	EvThreadSuspendObj( EvNative a_Native, int a_bSuspend )
	{
		super( a_Native );
		m_bSuspend = a_bSuspend;
	}
	@Override
	void doTask()
	{
		Native.IThreadSuspend(m_bSuspend);
	}
}
