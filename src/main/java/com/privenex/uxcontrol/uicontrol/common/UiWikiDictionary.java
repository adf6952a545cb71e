package com.privenex.uxcontrol.uicontrol.common;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.privenex.common.CoLog;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Looks a word up in Wikipedia and shows the article in a popup over the document, placed at the
 * given point of the surface view. The article comes from http://LANG.wikipedia.org/wiki/WORD,
 * with the device language when no language is given.
 */
public class UiWikiDictionary
{
	private static final String LOG_CAT = "UiWikiDictionary";
	private static final String URL_PREFIX_WIKI = "http://";
	private static final String URL_INFIX_WIKI = ".wikipedia.org/wiki/";
	
	private final UxDocViewerBase m_oActivity;
	private final UxSurfaceView m_oSurfaceView;
	private PopupWindow m_oPopup = null;
	private WebView m_oWebView = null;
	
	public UiWikiDictionary(UxDocViewerBase a_oActivity, UxSurfaceView a_oSurfaceView)
	{
		m_oActivity = a_oActivity;
		m_oSurfaceView = a_oSurfaceView;
	}
	
	/**
	 * Shows the article of a_strWord at (a_nX, a_nY) of the surface view. a_strLanguage is the
	 * Wikipedia language code, or null for the device language. An empty word shows nothing.
	 */
	public void operateDictionary(String a_strWord, String a_strLanguage, int a_nX, int a_nY)
	{
		if( a_strWord == null || a_strWord.trim().length() == 0 )
			return;
		
		String strLanguage = a_strLanguage != null ? a_strLanguage : Locale.getDefault().getLanguage();
		String strUrl;
		try
		{
			strUrl = URL_PREFIX_WIKI + strLanguage + URL_INFIX_WIKI + URLEncoder.encode(a_strWord.trim(), "UTF-8").replace("+", "%20");
		}
		catch( UnsupportedEncodingException e )
		{
			CoLog.e(LOG_CAT, "encode failed: " + e.getMessage());
			return;
		}
		
		if( m_oPopup == null )
		{
			m_oWebView = new WebView(m_oActivity);
			m_oWebView.setWebViewClient(new WebViewClient());
			m_oPopup = new PopupWindow(m_oWebView, m_oSurfaceView.getWidth() / 2, m_oSurfaceView.getHeight() / 2, true);
			// A background lets an outside touch or the back key close the popup.
			m_oPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
			m_oPopup.setOutsideTouchable(true);
		}
		
		CoLog.d(LOG_CAT, "lookup " + strUrl);
		m_oWebView.loadUrl(strUrl);
		
		if( m_oPopup.isShowing() )
			m_oPopup.dismiss();
		
		int[] arrLocation = new int[2];
		m_oSurfaceView.getLocationInWindow(arrLocation);
		m_oPopup.showAtLocation(m_oSurfaceView, Gravity.LEFT | Gravity.TOP, arrLocation[0] + a_nX, arrLocation[1] + a_nY);
	}
}
