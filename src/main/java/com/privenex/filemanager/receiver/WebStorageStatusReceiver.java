/*
 * Watches web storage status broadcasts while the file list shows web storage, and reacts only to
 * a "login_fail" status. On that status it stops the progress display and shows a login-failure
 * toast. It then runs the same teardown NetworkStatusReceiver uses when the network is lost, and
 * finishes the hosting Activity.
 */
package com.privenex.filemanager.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class WebStorageStatusReceiver extends IFmBroadcastReceiver {	
	
	public WebStorageStatusReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
	}
	
	@Override
	public IntentFilter getIntentFilter() {
		return new IntentFilter("com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		// only handled in web storage list mode (3)
		if (m_oUIFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			return;


		if (intent.getAction().equals("com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED")) {
			// The broadcast must carry a "status" extra, because equals is called on it directly
			// and a null would throw.
			String msg = intent.getStringExtra("status");

			if (msg.equals("login_fail")) {
				// Progress is stopped first so the toast is not shown over it. initProgress below
				// then resets it after the teardown.
				FmFileProgress.stopProgress();
				
				onToastText(context.getResources().getString(R.string.string_filemanager_web_login_fail));
				
				// The teardown runs before the Activity finishes. The cast on finish needs
				// m_oContext to be an Activity.
				FmWebStorageAccount.cancelAccountOperation(context);
				FmWebStorageAccount.cancelLogin();
				FmFileOperatorSync.clearAsyncOperation();
				FmFileOperatorSync.DestroyListIterator();
				MTPSyncManager.releaseDataBaseInstance();
				FmFileProgress.initProgress();
				((Activity)m_oContext).finish();
				
			}
		}
	}
}
