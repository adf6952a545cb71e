package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;

/**
 * Settings panel "copyright information": the open-source licence page (FmFileDefine.COPYRIGHT_URL).
 */
public class UiFileSettingOpenSourcePanel extends UiFileSettingWebPanel
{
	public UiFileSettingOpenSourcePanel(Activity a_oActivity)
	{
		// setOrientation resizes the frame id; createView finds the web view id and loads the page
		// into it.
		super(a_oActivity, R.layout.frame_activity_filemanager_opensource_setting,
				R.id.dialog_filemanager_setting_opensource_frame, R.id.frame_activity_filemanager_setting_license_webview);
	}
	
	@Override
	protected String getUrl()
	{
		return FmFileDefine.COPYRIGHT_URL;
	}
}
