package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Settings panel showing one web page in a web view, in R.id.holder_filemanager_main_setting of the
 * settings activity. The caller starts the loading progress; it is stopped when the page has
 * finished loading, and a cancel of that progress (eUC_ProgressCancel, passed on through
 * onCommand) stops the loading.
 */
abstract class UiFileSettingWebPanel implements UiUnitView.OnCommandListener
{
	protected final Activity m_oActivity;
	private final int m_nLayoutId;
	private final int m_nFrameId;
	private final int m_nWebViewId;
	private LinearLayout m_oSettingMainHolder = null;
	private LinearLayout m_oPanelView = null;
	private WebView m_oWebView = null;
	
	/**
	 * The panel layout, the frame in it whose height follows the configuration, and its web view.
	 */
	UiFileSettingWebPanel(Activity a_oActivity, int a_nLayoutId, int a_nFrameId, int a_nWebViewId)
	{
		m_oActivity = a_oActivity;
		m_nLayoutId = a_nLayoutId;
		m_nFrameId = a_nFrameId;
		m_nWebViewId = a_nWebViewId;
	}
	
	/**
	 * The page shown, loaded again for a new locale.
	 */
	protected abstract String getUrl();
	
	/**
	 * Must run before the other methods. Starts loading the page.
	 */
	public void createView()
	{
		m_oPanelView = (LinearLayout)m_oActivity.getLayoutInflater().inflate(m_nLayoutId, null);
		m_oSettingMainHolder = (LinearLayout)m_oActivity.findViewById(R.id.holder_filemanager_main_setting);
		
		m_oWebView = (WebView)m_oPanelView.findViewById(m_nWebViewId);
		m_oWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView a_oView, String a_strUrl)
			{
				FmFileProgress.stopProgress();
			}
		});
		loadUrl();
	}
	
	public void loadUrl()
	{
		m_oWebView.loadUrl(getUrl());
	}
	
	public void Show(boolean a_bShow)
	{
		// The holder shows one panel at a time.
		m_oSettingMainHolder.removeAllViews();
		if( a_bShow )
			m_oSettingMainHolder.addView(m_oPanelView);
	}
	
	/**
	 * The frame height comes from the dimension resource of the current configuration.
	 */
	public void setOrientation(int a_nOrientation)
	{
		LinearLayout oFrame = (LinearLayout)m_oPanelView.findViewById(m_nFrameId);
		LayoutParams oFrameParams = (LayoutParams)oFrame.getLayoutParams();
		oFrameParams.height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.setting_main_frame_height);
		oFrame.setLayoutParams(oFrameParams);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( a_eCommand == EUnitCommand.eUC_ProgressCancel && m_oWebView != null )
			m_oWebView.stopLoading();
	}
}
