/*
 * Holds a file path given at construction and, when doTask runs, hands it unchanged to
 * IRemoveBookMark.
 */
package com.privenex.evengine;

class EvRemoveBookMarkObj extends EvTaskObj
	{
		private String		m_sFilePath;
		
		EvRemoveBookMarkObj( EvNative a_Native, String a_sFilePath )
		{
			super( a_Native );
			m_sFilePath = a_sFilePath;
		}
		@Override
		void doTask()
		{
			Native.IRemoveBookMark( m_sFilePath );
		}
	}
