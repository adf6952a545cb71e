/*
 * Static helpers that hand phone work to other apps through intents: dialing a number, opening an
 * SMS composer, sending a message with an optional image attachment, and opening the contact
 * insert screen prefilled with a number. Each returns false only when the activity is null, and
 * otherwise returns true once startActivity has been called.
 */
package com.privenex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UtilPhoneAPI
{
	// 전화걸기
	public static boolean MakeCall( Activity a_oActivity, String a_strPhoneNumber )
	{
		boolean bRet = false;
		if ( null == a_oActivity )
			return bRet;
		// The number is appended to the tel: scheme exactly as given, with no formatting or check.
		Uri oUri = Uri.parse( "tel:" + a_strPhoneNumber );
		Intent oIntent = new Intent( Intent.ACTION_CALL, oUri );
		a_oActivity.startActivity( oIntent );
		bRet = true;
		return bRet;
	}
	
	// SMS 보내기
	public static boolean SendSMS( Activity a_oActivity, String a_strPhoneNumber, String a_strSendMessage )
	{
		boolean bRet = false;
		if ( null == a_oActivity )
			return bRet;
		Uri		oUri	= Uri.parse( "smsto:" + a_strPhoneNumber );
		Intent	oIntent = new Intent( Intent.ACTION_SENDTO, oUri );
		try
		{
			// The body extra is added only for a non-empty message, so a null or empty text leaves
			// the composer blank.
			if ( a_strSendMessage != null && a_strSendMessage.length() > 0 )
			{
				oIntent.putExtra( "sms_body", a_strSendMessage );
			}
			a_oActivity.startActivity( oIntent );
		}
		catch(Exception e)
		{
			// If starting the activity throws, the failure is shown only as a short toast and the
			// method still returns true.
			Toast.makeText( a_oActivity, a_oActivity.getText( R.string.string_error_send_sms ), Toast.LENGTH_SHORT ).show();
		}
		bRet = true;
		return bRet;
	}
	
	// MMS 보내기
	public static boolean SendMMS( Activity a_oActivity, String a_strPhoneNumber, String a_strSendMessage, String a_strFileURI )
	{
		boolean bRet = false;
		if ( null == a_oActivity )
			return bRet;
		Intent	oIntent = new Intent( Intent.ACTION_SEND );
		oIntent.putExtra( "address", a_strPhoneNumber );
		if ( a_strFileURI != null && a_strFileURI.length() > 0 )
		{
			Uri oUri = Uri.parse( a_strFileURI );
			oIntent.putExtra( Intent.EXTRA_STREAM, oUri );
			// The MIME type is set only when an attachment URI is given, and it is always
			// image/png whatever the file is.
			oIntent.setType( "image/png" );
		}
		if ( a_strSendMessage != null && a_strSendMessage.length() > 0 )
		{
			oIntent.putExtra( "sms_body", a_strSendMessage );
		}
		a_oActivity.startActivity( oIntent );
		bRet = true;
		return bRet;
	}
	
	// 전화번호부에 추가
	public static boolean AddContact( Activity a_oActivity, String a_strPhoneNumber )
	{
		boolean bRet = false;
		if ( null == a_oActivity )
			return bRet;
		Intent oAddContactIntent = new Intent(Intent.ACTION_INSERT);
		oAddContactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		oAddContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, a_strPhoneNumber);
		a_oActivity.startActivity( oAddContactIntent );
		bRet = true;
		return bRet;
	}
}
