package com.privenex.filemanager.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

/**
 * Receives the account-change broadcast (FmLoginManager.ACCOUNT_CHANGE, sent when the web storage
 * accounts or the current list title change) and passes it to the registered listener.
 */
public class AccountChangeReceiver extends IFmBroadcastReceiver
{
	public AccountChangeReceiver(Context a_oContext, UiLocalFileList a_oUIFileList)
	{
		super(a_oContext, a_oUIFileList);
	}

	@Override
	public IntentFilter getIntentFilter()
	{
		return new IntentFilter(FmLoginManager.ACCOUNT_CHANGE);
	}
}
