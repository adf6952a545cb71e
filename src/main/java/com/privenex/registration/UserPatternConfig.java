package com.privenex.registration;

import android.content.Context;
import android.content.SharedPreferences;

import com.privenex.filemanager.FmFileDefine;

/**
 * Usage counters of the user pattern statistics, kept in the "user_pattern" preferences under the
 * decimal text of their code (FmFileDefine.PreferenceUserPattern, 1001 to 1079). A counter that
 * was never stored reads as the caller's default; initializeSettings stores 0 for every code once
 * the user agrees to the statistics, which is what lets the callers start counting.
 */
public class UserPatternConfig
{
	private static final String PREFERENCE_NAME = "user_pattern";

	private static UserPatternConfig m_oInstance = null;

	private UserPatternConfig()
	{
	}

	public static synchronized UserPatternConfig getInstance()
	{
		if( m_oInstance == null )
			m_oInstance = new UserPatternConfig();

		return m_oInstance;
	}

	private SharedPreferences getPreferences(Context a_oContext)
	{
		return a_oContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Sets every counter from EXEC_DIRECTLY to END_FAILED to 0, restarting the statistics.
	 */
	public void initializeSettings(Context a_oContext)
	{
		SharedPreferences.Editor oEditor = getPreferences(a_oContext).edit();
		for( int nKey = FmFileDefine.PreferenceUserPattern.EXEC_DIRECTLY; nKey <= FmFileDefine.PreferenceUserPattern.END_FAILED; nKey++ )
			oEditor.putInt(Integer.toString(nKey), 0);
		oEditor.commit();
	}

	public int getIntPreference(Context a_oContext, int a_nKey, int a_nDefault)
	{
		return getPreferences(a_oContext).getInt(Integer.toString(a_nKey), a_nDefault);
	}

	public void setIntPreference(Context a_oContext, int a_nKey, int a_nValue)
	{
		getPreferences(a_oContext).edit().putInt(Integer.toString(a_nKey), a_nValue).commit();
	}

	/**
	 * The stored counters in code order as "value/code;" fields, the format the statistics upload
	 * appends after its own "value/name;" fields, e.g. "3/1001;0/1002;". Codes never stored are
	 * left out.
	 */
	public String getStringPreference(Context a_oContext)
	{
		SharedPreferences oPref = getPreferences(a_oContext);
		StringBuilder oBuilder = new StringBuilder();
		for( int nKey = FmFileDefine.PreferenceUserPattern.EXEC_DIRECTLY; nKey <= FmFileDefine.PreferenceUserPattern.END_FAILED; nKey++ )
		{
			String strKey = Integer.toString(nKey);
			if( oPref.contains(strKey) )
				oBuilder.append(oPref.getInt(strKey, 0)).append('/').append(strKey).append(';');
		}
		return oBuilder.toString();
	}
}
