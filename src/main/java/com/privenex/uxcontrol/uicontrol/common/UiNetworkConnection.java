/*
 * Reports which network type is connected by asking ConnectivityManager about mobile and Wi-Fi
 * separately, returning DISCONNECTED, MOBILE_CONNECTED or WIFI_CONNECTED.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UiNetworkConnection {

	public static int DISCONNECTED = 0;
	public static int MOBILE_CONNECTED = 1;
	public static int WIFI_CONNECTED = 2;
	
	public static int getNetworkConnectionInfo(Activity a_oActivity) {
		
		ConnectivityManager oCM = (ConnectivityManager)a_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		NetworkInfo oMobileState = oCM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo oWifiState		 = oCM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	
		// Mobile is checked first, so when both are connected the result is MOBILE_CONNECTED. A
		// null NetworkInfo counts as not connected.
		if(oMobileState != null && oMobileState.isConnected())
			return MOBILE_CONNECTED;
		else if(oWifiState != null && oWifiState.isConnected())
			return WIFI_CONNECTED;
		else
			return DISCONNECTED;
	}
}
