package com.privenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

/**
 * Base of the file manager's broadcast receivers. Each one names the broadcasts it wants through
 * getIntentFilter and works on the file list it was made for; onReceive tells the registered
 * listener that a broadcast arrived, with the verification value given at registration.
 */
public abstract class IFmBroadcastReceiver extends BroadcastReceiver
{
	public interface IBroadcastReceiverListener
	{
		void onBroadcastingReceived(int a_nVerification);
	}

	protected Context			m_oContext;
	protected UiLocalFileList	m_oUIFileList;

	private IBroadcastReceiverListener	m_oReceiveListener	= null;
	private int							m_nVerification		= 0;
	private Toast						m_oToast			= null;

	public IFmBroadcastReceiver(Context a_oContext, UiLocalFileList a_oUIFileList)
	{
		m_oContext = a_oContext;
		m_oUIFileList = a_oUIFileList;
	}

	public abstract IntentFilter getIntentFilter();

	public void setReceiveListener(IBroadcastReceiverListener a_oListener, int a_nVerification)
	{
		m_oReceiveListener = a_oListener;
		m_nVerification = a_nVerification;
	}

	@Override
	public void onReceive(Context a_oContext, Intent a_oIntent)
	{
		if (m_oReceiveListener != null)
			m_oReceiveListener.onBroadcastingReceived(m_nVerification);
	}

	/**
	 * Shows a_strText in a toast; the previous toast of this receiver, if still on screen, goes.
	 */
	protected void onToastText(String a_strText)
	{
		if (m_oContext == null)
			return;

		if (m_oToast != null)
			m_oToast.cancel();
		m_oToast = Toast.makeText(m_oContext, a_strText, Toast.LENGTH_SHORT);
		m_oToast.show();
	}
}
