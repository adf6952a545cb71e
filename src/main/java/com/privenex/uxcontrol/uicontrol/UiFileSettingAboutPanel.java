package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmUpdateManager;

/**
 * Settings panel "About": the application version and an "update now" row that starts a live
 * update through FmUpdateManager. The panel is shown in R.id.holder_filemanager_main_setting of the
 * settings activity. The handler given at construction receives the update manager's messages
 * (errors, registration request).
 */
public class UiFileSettingAboutPanel
{
	private final Activity m_oActivity;
	private final Handler m_oHandler;
	private LinearLayout m_oSettingMainHolder = null;
	private LinearLayout m_oAboutView = null;
	private FmUpdateManager m_oUpdateManager = null;
	
	public UiFileSettingAboutPanel(Activity a_oActivity)
	{
		this(a_oActivity, null);
	}
	
	public UiFileSettingAboutPanel(Activity a_oActivity, Handler a_oHandler)
	{
		m_oActivity = a_oActivity;
		m_oHandler = a_oHandler;
	}
	
	/**
	 * Must run before the other methods.
	 */
	public void createView()
	{
		m_oAboutView = (LinearLayout)m_oActivity.getLayoutInflater().inflate(R.layout.frame_activity_filemanager_about_setting, null);
		m_oSettingMainHolder = (LinearLayout)m_oActivity.findViewById(R.id.holder_filemanager_main_setting);
		m_oUpdateManager = new FmUpdateManager(m_oActivity, m_oHandler);
		
		setVersionText();
		
		View oLiveUpdate = m_oAboutView.findViewById(R.id.frame_activity_filemanager_setting_live_update);
		oLiveUpdate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DoLiveUpdate();
			}
		});
	}
	
	public void Show(boolean a_bShow)
	{
		// The holder shows one panel at a time.
		m_oSettingMainHolder.removeAllViews();
		if( a_bShow )
			m_oSettingMainHolder.addView(m_oAboutView);
	}
	
	/**
	 * "Update now": checks the network and downloads the latest version.
	 */
	public void DoLiveUpdate()
	{
		m_oUpdateManager.startUpdate();
	}
	
	/**
	 * The frame height comes from the dimension resource of the current configuration.
	 */
	public void setOrientation(int a_nOrientation)
	{
		LinearLayout oFrame = (LinearLayout)m_oAboutView.findViewById(R.id.dialog_filemanager_setting_about_frame);
		LayoutParams oFrameParams = (LayoutParams)oFrame.getLayoutParams();
		oFrameParams.height = m_oActivity.getResources().getDimensionPixelSize(R.dimen.setting_main_frame_height);
		oFrame.setLayoutParams(oFrameParams);
	}
	
	public void onLocale()
	{
		((TextView)m_oAboutView.findViewById(R.id.frame_activity_filemanager_setting_about_content)).setText(R.string.string_filemanager_setting_about_content);
		((TextView)m_oAboutView.findViewById(R.id.frame_activity_filemanager_setting_live_update_text)).setText(R.string.string_filemanager_setting_live_update_now);
		setVersionText();
		m_oUpdateManager.onLocale();
	}
	
	/**
	 * Shows the version FmUpdateManager compares against the server (R.string.app_minor_version).
	 */
	private void setVersionText()
	{
		TextView oVersion = (TextView)m_oAboutView.findViewById(R.id.frame_activity_filemanager_setting_version_textview);
		oVersion.setText(m_oActivity.getString(R.string.app_minor_version));
	}
}
