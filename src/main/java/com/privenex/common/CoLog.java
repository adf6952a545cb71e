package com.privenex.common;

import android.util.Log;

/**
 * The app's logger. It stands in for the product's own logging helper, which is not part of this
 * repository: every call goes straight to android.util.Log with the same tag and message.
 */
public class CoLog
{
	public static void d(String a_strTag, String a_strMsg)
	{
		Log.d(a_strTag, String.valueOf(a_strMsg));
	}

	public static void i(String a_strTag, String a_strMsg)
	{
		Log.i(a_strTag, String.valueOf(a_strMsg));
	}

	public static void e(String a_strTag, String a_strMsg)
	{
		Log.e(a_strTag, String.valueOf(a_strMsg));
	}

	public static void v(String a_strTag, String a_strMsg)
	{
		Log.v(a_strTag, String.valueOf(a_strMsg));
	}
}
