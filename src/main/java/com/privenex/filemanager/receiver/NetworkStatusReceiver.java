/*
 * Responds to connectivity changes only while the file list shows web storage. It checks the
 * mobile and Wi-Fi network info and picks one of two outcomes: no network available, or networks
 * available but none connected. Both outcomes show a different toast and then run the same
 * teardown. The teardown cancels account work and login, clears pending sync operations and the
 * list iterator, releases the sync database, resets progress, and moves the action bar navigation
 * back to index 0.
 */
package com.privenex.filemanager.receiver;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class NetworkStatusReceiver extends IFmBroadcastReceiver {
	
	public NetworkStatusReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
	}

	@Override
	public IntentFilter getIntentFilter() {
		return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		// only handled in web storage list mode (3)
		if (m_oUIFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			return;

		if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
			return;

		// This cast means the receiver must be built with an Activity as its context; any other
		// context would throw a ClassCastException here.
		ConnectivityManager oConnectivityManager = (ConnectivityManager) (((Activity)m_oContext).getSystemService(Context.CONNECTIVITY_SERVICE));
		
		NetworkInfo oMobileInfo = oConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo oWifiInfo = oConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Missing info and info that is not available count the same. For example, Wi-Fi info null
		// and mobile info present but unavailable selects this branch.
		if((oMobileInfo == null || (oMobileInfo != null && oMobileInfo.isAvailable() == false)) &&
				(oWifiInfo == null || (oWifiInfo != null && oWifiInfo.isAvailable() == false)))
		{
			// This teardown is the same sequence WebStorageStatusReceiver runs on a failed login.
			onToastText(context.getResources().getString(R.string.string_filemanager_network_not_available));
			
			FmWebStorageAccount.cancelAccountOperation(context);
			FmWebStorageAccount.cancelLogin();
			FmFileOperatorSync.clearAsyncOperation();
			FmFileOperatorSync.DestroyListIterator();
			MTPSyncManager.releaseDataBaseInstance();
			FmFileProgress.initProgress();
			
			// The mode is read again after the teardown calls, and the navigation is reset only if
			// it is still web storage.
			int nAdapterMode = m_oUIFileList.getAdaptorMode();
			if( nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE){
				
				// switch the navigation back to the first item
				final ActionBar bar = ((Activity)m_oContext).getActionBar();
				if( null != bar){
					int nSelectedItem = bar.getSelectedNavigationIndex();
					// The selection is only set when it differs, so an action bar already at index
					// 0 is left alone.
					if( nSelectedItem != 0)
						bar.setSelectedNavigationItem(0);
				}
			}
		}
		
		else if((oMobileInfo == null || (oMobileInfo != null && oMobileInfo.isConnected() == false)) &&
				(oWifiInfo == null || (oWifiInfo != null && oWifiInfo.isConnected() == false)))
		{
			// This is reached only when at least one network is available. For example, Wi-Fi
			// available but not connected, with mobile info null, gives the disconnected toast.
			onToastText(context.getResources().getString(R.string.string_filemanager_network_disconnected));
			
			FmWebStorageAccount.cancelAccountOperation(context);
			FmWebStorageAccount.cancelLogin();
			FmFileOperatorSync.clearAsyncOperation();
			FmFileOperatorSync.DestroyListIterator();
			MTPSyncManager.releaseDataBaseInstance();
			FmFileProgress.initProgress();
			
			int nAdapterMode = m_oUIFileList.getAdaptorMode();
			if( nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE){
				
				final ActionBar bar = ((Activity)m_oContext).getActionBar();
				if( null != bar){
					int nSelectedItem = bar.getSelectedNavigationIndex();
					if( nSelectedItem != 0)
						bar.setSelectedNavigationItem(0);
				}
			}
		}
	}
}
