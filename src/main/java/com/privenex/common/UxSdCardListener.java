package com.privenex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

/**
 * Watches the external storage while registered and tells the handler when it is removed
 * (eject, unmount, bad removal) or mounted again. canUse tells whether the storage is mounted and
 * writable now.
 */
public class UxSdCardListener extends BroadcastReceiver
{
	private static final String LOG_CAT = "UxSdCardListener";
	
	private final Context m_oContext;
	private final UxSdCardHandler m_oHandler;
	private boolean m_bRegistered = false;
	/** Last state told to the handler; one card event brings several broadcasts. */
	private Boolean m_bRemoved = null;
	
	public UxSdCardListener(Context a_oContext, UxSdCardHandler a_oHandler)
	{
		m_oContext = a_oContext;
		m_oHandler = a_oHandler;
	}
	
	public void registerListener()
	{
		if( m_bRegistered )
			return;
		
		IntentFilter oFilter = new IntentFilter();
		oFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		oFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		oFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		oFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		oFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file: URI, and only a filter with that scheme receives them.
		oFilter.addDataScheme("file");
		m_oContext.registerReceiver(this, oFilter);
		m_bRegistered = true;
	}
	
	public void unRegisterListener()
	{
		if( m_bRegistered == false )
			return;
		
		m_oContext.unregisterReceiver(this);
		m_bRegistered = false;
	}
	
	public boolean canUse()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	@Override
	public void onReceive(Context a_oContext, Intent a_oIntent)
	{
		String strAction = a_oIntent.getAction();
		CoLog.d(LOG_CAT, "onReceive " + strAction);
		if( m_oHandler == null || strAction == null )
			return;
		
		boolean bRemoved = strAction.equals(Intent.ACTION_MEDIA_MOUNTED) == false;
		if( m_bRemoved != null && m_bRemoved.booleanValue() == bRemoved )
			return;
		
		m_bRemoved = bRemoved;
		m_oHandler.onSdCardStatusChanged(bRemoved);
	}
}
