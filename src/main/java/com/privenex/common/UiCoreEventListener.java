/*
 * Forwards drawing, touch, hyperlink and message events to the UxDocViewerBase given at
 * construction. Most calls either make its surface view redraw or call one of its handler methods.
 * Each constructor call also stores the new object as the static instance, so getInstance()
 * returns whichever listener was built last.
 */
package com.privenex.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

public class UiCoreEventListener {
	
	/**
	 * Null until the first constructor runs; each later construction overwrites it.
	 */
	private static UiCoreEventListener m_oThis = null;
	
	private UxDocViewerBase m_oViewerBase = null;
	
	public UiCoreEventListener(UxDocViewerBase oViewerBase) 
	{
		super();
		
		this.m_oViewerBase = oViewerBase;	
		m_oThis = this;
	}
	
	public static UiCoreEventListener getInstance()
	{
		return m_oThis;
	}
	
	public void reDrawrect() 
	{
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}

	public void drawCaret(boolean bDrawCaret) 
	{
		m_oViewerBase.m_oSurfaceView.setCaret(bDrawCaret);
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}
	

	public void drawObject(EvObjectProc objInfo, boolean bObjFrame)
	{
		m_oViewerBase.m_oSurfaceView.setObjectHandler(objInfo);
		m_oViewerBase.m_oSurfaceView.drawAllContents();
	}
	
	public void notifyLongPressProc(int nDocPosX, int nDocPosY) 
	{
		m_oViewerBase.onLongPress(nDocPosX, nDocPosY);
	}
	
	public void notifySheetEditFocus() 
	{
		m_oViewerBase.onSheetEditFocus();
	}
	
	public void notifySheetViewTouched() 
	{
		m_oViewerBase.onSheetViewTouched();
	}
		
	public void notifyOnHyperLink(String szLink) 
	{
		if(szLink != null && szLink.length() > 0)
		{
			Intent oHyperlinkIntent;
			if(szLink.contains("mailto:"))
			{
				oHyperlinkIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(szLink));
			}
			else
			{
				String szHttpUrl = szLink;
				if (szLink.indexOf("://") == -1)
					szHttpUrl = "http://" + szLink;
				oHyperlinkIntent = new Intent(android.content.Intent.ACTION_VIEW , Uri.parse(szHttpUrl));
			}
			
			try
			{
				m_oViewerBase.startActivity(oHyperlinkIntent);
			}
			catch (ActivityNotFoundException e)
			{
			}
		}
	}


	public void notifyMessageToDocViewer(int nMsgWhat) 
	{
		if(m_oViewerBase != null)
		{
			// obtainMessage returns a pooled Message already bound to this handler, so only what
			// needs setting before sending.
			Message oMsg = m_oViewerBase.m_oHandler.obtainMessage();
			oMsg.what = nMsgWhat ;
			m_oViewerBase.m_oHandler.sendMessage(oMsg);
		}
	}
}
