package com.privenex.common;

import android.content.res.Configuration;

/**
 * Keeps the configuration the document viewer's dialogs were laid out for. The viewer passes every
 * configuration change on, and finalizes the manager when it is destroyed.
 */
public class UxDialogManager
{
	private static final String LOG_CAT = "UxDialogManager";
	
	private Configuration m_oConfiguration = null;
	
	public void onConfigurationChanged(Configuration a_oNewConfig)
	{
		if( m_oConfiguration != null && a_oNewConfig != null && m_oConfiguration.orientation != a_oNewConfig.orientation )
			CoLog.d(LOG_CAT, "orientation " + m_oConfiguration.orientation + " -> " + a_oNewConfig.orientation);
		
		m_oConfiguration = a_oNewConfig != null ? new Configuration(a_oNewConfig) : null;
	}
	
	/**
	 * Releases what the manager holds; it is not used afterwards.
	 */
	@Override
	public void finalize()
	{
		m_oConfiguration = null;
	}
}
