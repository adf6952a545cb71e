package com.privenex.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privenex.PolarisOfficeStdForTablet.R;

/**
 * The help screen every Help menu item opens. It shows the help page whose address the app ships
 * as the string setting_help_url, in the web view of frame_activity_filemanager_help.
 */
public class FmHelpActivity extends Activity
{
	private WebView m_oHelpView = null;

	@Override
	protected void onCreate(Bundle a_oSavedInstanceState)
	{
		super.onCreate(a_oSavedInstanceState);

		setContentView(R.layout.frame_activity_filemanager_help);

		m_oHelpView = (WebView) findViewById(R.id.dialog_filemanager_help_webview);
		// Links inside the help open in this view rather than in a browser.
		m_oHelpView.setWebViewClient(new WebViewClient());
		m_oHelpView.loadUrl(getString(R.string.setting_help_url));
	}
}
