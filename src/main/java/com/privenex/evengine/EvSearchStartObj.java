/*
 * Captures a search string and four int flags when built; doTask then starts the native search by
 * passing them to ISearchStart.
 */
package com.privenex.evengine;

class EvSearchStartObj extends EvTaskObj
{
	private String m_sFind;
	/**
	 * The flags are plain ints, passed unchanged to ISearchStart in the order they are declared
	 * here.
	 */
	private int m_bMatchWord,m_bCase,m_bDirUp,m_bFixedZoom;
	
	EvSearchStartObj( EvNative a_Native
					, String a_sFind
					, int a_bMatchWord
		 			, int a_bCase
		 			, int a_bDirUp
		 			, int a_bFixedZoom )
	{
		super( a_Native );
		m_sFind = a_sFind;
		m_bMatchWord = a_bMatchWord;
		m_bCase = a_bCase;
		m_bDirUp = a_bDirUp;
		m_bFixedZoom = a_bFixedZoom;
	}
	@Override
	void doTask()
	{
		Native.ISearchStart( m_sFind, m_bMatchWord, m_bCase, m_bDirUp, m_bFixedZoom );
	}
}
