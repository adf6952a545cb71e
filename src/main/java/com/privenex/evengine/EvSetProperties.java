/*
 * Keeps a reference to an EV.PROPERTIES object, not a copy, so any edits made to it before doTask
 * reaches ISetProperties are what the engine receives.
 */
package com.privenex.evengine;

class EvSetProperties extends EvTaskObj
	{
		EV.PROPERTIES m_Properties;
		EvSetProperties( EvNative a_Native, EV.PROPERTIES a_Properties )
		{
			super( a_Native );
			m_Properties		= a_Properties;
		}
		@Override
		void doTask()
		{
			Native.ISetProperties( m_Properties );
		}			
	}
