/*
 * Stand-in for the device maker's multi-window SDK: the entry point for opening an activity in a
 * split multi-window. Stock Android has no multi-window service, so this reports it unavailable.
 */
package android.sec.multiwindow;

import android.content.ComponentName;
import android.content.Context;

import com.privenex.common.CoLog;

public class MultiWindowManager
{
	private static final String TAG = "MultiWindowManager";
	private static MultiWindowManager m_oInstance = null;

	private MultiWindowManager()
	{
	}

	public static synchronized MultiWindowManager getInstance( Context a_oContext )
	{
		if( m_oInstance == null )
			m_oInstance = new MultiWindowManager();
		return m_oInstance;
	}

	/**
	 * Would open the multi-window launcher to place a_oComponent in a split window. There is no
	 * multi-window here, so nothing is launched and the caller's window stays as it is.
	 */
	public void startLauncher( Context a_oContext, ComponentName a_oComponent )
	{
		CoLog.i( TAG, "multi-window not available, not launching " + a_oComponent.flattenToShortString() );
	}
}
