/*
 * Holds one listed file's display data: the full path given at construction, plus a name, a
 * document type and a thumbnail bitmap that stay null until their setters are called.
 */
package com.privenex.filemanager.tiffany;

import android.graphics.Bitmap;

public class ThumbnailItem {
	
	/**
	 * Public and never assigned in this class, so callers set and read it directly.
	 */
	public int 			m_nId;
	
	private DocType 	m_eType;
	private String 		m_strFileName;
	private Bitmap 		m_oBitmap;
	private String 		m_strFullPath;
	
	public enum DocType {
		Document, Presentation, Image, Spreadsheet, PdfNote, Rtf, Csv
	};
	
	public ThumbnailItem( String a_strFullPath ) {
		m_strFullPath = a_strFullPath;
	}
	
	public void setType( DocType a_eType )	{
		m_eType = a_eType;
	}
	
	public void setName( String a_strName )	{
		m_strFileName = a_strName;
	}
	
	public String getName()	{
		return m_strFileName;
	}

	public void setThumbnail( Bitmap a_oBitmap ) {
		m_oBitmap = a_oBitmap;
	}
	
	public Bitmap getThumbnail() {
		return m_oBitmap;
	}
	
	public DocType getType() {
		return m_eType;
	}
	
	public String getFullPath()
	{
		return m_strFullPath;
	}
}
