/*
 * Collects the settings for a thumbnail request (mode, page count, width, height and start page)
 * and sends them, in that order, to IThumbnail when doTask runs.
 */
package com.privenex.evengine;

class EvThumbnailObj extends EvTaskObj
{
	int m_eMode;		// 0- mapmode Thumbnail, 1- drawmode Thumbnail
	/**
	 * These fields are not private, so any class in the package can change them before doTask
	 * reads them.
	 */
	int m_nPages;
	int m_nWidth,m_nHeight;	
	int m_nStartPage;
	
	EvThumbnailObj( EvNative a_Native, int a_eMode, int a_nPages,
					int a_nWidth, int a_nHeight, int a_nStartPage )
	{
		super( a_Native );
		m_eMode = a_eMode;
		m_nPages = a_nPages;
		m_nWidth = a_nWidth;
		m_nHeight = a_nHeight;
		m_nStartPage = a_nStartPage;
	}
	@Override
	void doTask()
	{
		Native.IThumbnail( m_eMode, m_nPages, m_nWidth, m_nHeight, m_nStartPage );
	}
}
