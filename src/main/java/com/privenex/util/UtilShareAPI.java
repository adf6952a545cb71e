/*
 * Shares a block of plain text by wrapping it in a send intent with a fixed subject and showing
 * the system chooser titled with the share string; it returns false only for a null activity.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Intent;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UtilShareAPI
{
	// 공유하기 ( 텍스트 메일, 메신저 )
	public static boolean SendText( Activity a_oActivity, String a_strText )
	{
		boolean bRet = false;
		if ( null == a_oActivity )
			return bRet;
		Intent oIntent = new Intent( Intent.ACTION_SEND );
		oIntent.setType( "text/plain" );
		oIntent.putExtra( Intent.EXTRA_SUBJECT, "Polaris Office Document Text" );
		oIntent.putExtra( Intent.EXTRA_TEXT, a_strText );
		CharSequence title = a_oActivity.getText( R.string.string_contextmenu_object_share );
		a_oActivity.startActivity( Intent.createChooser( oIntent, title ) );
		bRet = true;
		return bRet;
	}
}
