/*
 * Hands the shared web panel the ids of the EULA page's layout, resizable frame and web view; the
 * panel loads the licence page URL into that web view.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;

/**
 * Settings panel "EULA": the end-user licence agreement page (R.string.setting_eula_url).
 */
public class UiFileSettingEULAPanel extends UiFileSettingWebPanel
{
	public UiFileSettingEULAPanel(Activity a_oActivity)
	{
		super(a_oActivity, R.layout.frame_activity_filemanager_eula_setting,
				R.id.dialog_filemanager_setting_eula_frame, R.id.dialog_filemanager_setting_eula_content_webview);
	}
	
	@Override
	protected String getUrl()
	{
		// Read from resources on each loadUrl call, so a reload follows the current locale.
		return m_oActivity.getString(R.string.setting_eula_url);
	}
}
