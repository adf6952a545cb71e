package com.privenex.filemanager.liveupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Background version check of the home screen. When the live-update setting and the network allow
 * it, it binds FmCheckVersionService, which asks the version server and broadcasts
 * ACTION_UPDATE_RESULT. A newer version is reported on the home screen with a dialog whose
 * positive button opens the settings with "update_immediately", which starts the update there.
 * Every answered check is stored as "latest_check_time" in the "update_info" preferences.
 */
public class FmVersionChecker implements UiUnitView.OnCommandListener
{
	private static final String LOG_TAG = "FmVersionChecker";

	/** "result" extras of ACTION_UPDATE_RESULT sent by FmCheckVersionService. */
	private static final int RESULT_NEW_VERSION		= 0;
	private static final int RESULT_LATEST_VERSION	= 1;

	private final Activity			m_oActivity;
	private FmCheckVersionService	m_oService		= null;
	private boolean					m_bBound		= false;
	private UiMessageDialog			m_oUpdateDialog	= null;

	private final ServiceConnection m_oConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName a_oName, IBinder a_oBinder)
		{
			m_oService = ((FmCheckVersionService.UpdateBinder) a_oBinder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName a_oName)
		{
			m_oService = null;
		}
	};

	private final BroadcastReceiver m_oResultReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context a_oContext, Intent a_oIntent)
		{
			if( FmCheckVersionService.DOCMASTER_UPDATE_RESULT.equals(a_oIntent.getAction()) )
				onStopService(a_oIntent.getIntExtra("result", -1));
		}
	};

	public FmVersionChecker(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	/**
	 * Starts a check unless one is running. The live-update setting ("fm_setting_liveupdate" in
	 * "FmSetting", Wi-Fi by default) decides: off never checks, Wi-Fi checks only on Wi-Fi, mobile
	 * checks on either network. Without a usable network nothing happens.
	 */
	public void checkVersion()
	{
		if( m_bBound )
			return;

		SharedPreferences oSetting = m_oActivity.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		int nLiveUpdate = oSetting.getInt("fm_setting_liveupdate", FmFileDefine.LiveUpdateStatus.LIVEUPDATE_WIFI);
		int nNetwork = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);

		boolean bAllowed;
		if( nNetwork == UiNetworkConnection.WIFI_CONNECTED )
			bAllowed = nLiveUpdate != FmFileDefine.LiveUpdateStatus.LIVEUPDATE_OFF;
		else if( nNetwork == UiNetworkConnection.MOBILE_CONNECTED )
			bAllowed = nLiveUpdate == FmFileDefine.LiveUpdateStatus.LIVEUPDATE_MOBILE;
		else
			bAllowed = false;

		CoLog.d(LOG_TAG, "checkVersion liveupdate " + nLiveUpdate + " network " + nNetwork + " -> " + bAllowed);
		if( !bAllowed )
			return;

		Intent oIntent = new Intent(m_oActivity, FmCheckVersionService.class);
		oIntent.putExtra("DOWNLOAD_URL", ICoEngineInterface.getInterface().IGetVersionCheckerURL());
		oIntent.putExtra("DOWNLOAD_SUB_URL", ICoEngineInterface.getInterface().IGetVersionInfoSubURL());
		oIntent.putExtra("CURRENT_VER", m_oActivity.getString(R.string.app_minor_version));
		oIntent.putExtra("CURRENT_MCC", Integer.toString(m_oActivity.getResources().getConfiguration().mcc));
		oIntent.putExtra("CURRENT_MNC", Integer.toString(m_oActivity.getResources().getConfiguration().mnc));

		m_oActivity.registerReceiver(m_oResultReceiver, new IntentFilter(FmCheckVersionService.DOCMASTER_UPDATE_RESULT));
		m_bBound = m_oActivity.bindService(oIntent, m_oConnection, Context.BIND_AUTO_CREATE);
		if( !m_bBound )
			m_oActivity.unregisterReceiver(m_oResultReceiver);
	}

	/**
	 * Ends a running check (stopping the service's worker) and handles its result: a newer
	 * version shows the update dialog, a newer or the latest version stores the check time, and
	 * any other value (an error, or -1 when the home screen closes) only ends the check.
	 */
	public void onStopService(int a_nResult)
	{
		if( m_bBound )
		{
			if( m_oService != null )
				m_oService.mThreadStatus = false;
			m_oActivity.unbindService(m_oConnection);
			m_oActivity.unregisterReceiver(m_oResultReceiver);
			m_oService = null;
			m_bBound = false;
		}

		switch( a_nResult )
		{
		case RESULT_NEW_VERSION:
			setCheckTime();
			showUpdateDialog();
			break;
		case RESULT_LATEST_VERSION:
			setCheckTime();
			break;
		default:
			if( a_nResult < 0 && m_oUpdateDialog != null )
				m_oUpdateDialog.show(false);
			break;
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( a_eCommand == EUnitCommand.eUC_DialogPositiveDismiss )
		{
			Intent oIntent = new Intent(m_oActivity, FmSettingActivity.class);
			oIntent.putExtra("update_immediately", true);
			m_oActivity.startActivity(oIntent);
		}
	}

	private void showUpdateDialog()
	{
		if( m_oActivity.isFinishing() )
			return;

		if( m_oUpdateDialog == null )
		{
			m_oUpdateDialog = new UiMessageDialog(m_oActivity, m_oActivity.getText(R.string.cm_update_title),
					m_oActivity.getText(R.string.string_filemanager_setting_live_update_available), EUnitStyle.eUS_Dialog2Button);
			m_oUpdateDialog.setPositiveText(R.string.string_filemanager_setting_live_update_now);
			m_oUpdateDialog.createView();
			m_oUpdateDialog.registerCommandListener(this);
		}
		m_oUpdateDialog.show(true);
	}

	private void setCheckTime()
	{
		SharedPreferences oPref = m_oActivity.getSharedPreferences(FmFileDefine.UPDATE_INFO, Context.MODE_PRIVATE);
		oPref.edit().putLong(FmFileDefine.LATEST_CHECK_TIME, System.currentTimeMillis()).commit();
	}
}
