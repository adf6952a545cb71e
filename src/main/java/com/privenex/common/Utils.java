package com.privenex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.EvImageUtil;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.Locale;

/**
 * Shared static helpers: path splitting, handler messages, soft keyboard, bitmaps and a few
 * small UI helpers.
 */
public class Utils
{
	/**
	 * Longest side, in pixels, of a bitmap returned by getResizedImageFromFilePath.
	 */
	private static final int MAX_RESIZED_IMAGE_SIZE = 1024;

	/**
	 * The folder part without the final '/', so "/a/b/c.txt" gives "/a/b" and applying it again
	 * gives "/a". A path without '/' or directly under the root gives "".
	 */
	public static String getPath(String a_strFullPath)
	{
		int nIndex = a_strFullPath.lastIndexOf('/');
		if( nIndex <= 0 )
			return "";
		return a_strFullPath.substring(0, nIndex);
	}

	/**
	 * The name after the last '/', without its extension (the web store keeps names and
	 * extensions apart, and the save dialog adds the extension back). A leading dot stays.
	 */
	public static String getFileNameFromPath(String a_strFullPath)
	{
		String strName = a_strFullPath.substring(a_strFullPath.lastIndexOf('/') + 1);
		int nDot = strName.lastIndexOf('.');
		return nDot > 0 ? strName.substring(0, nDot) : strName;
	}

	/**
	 * The name together with its folder path, without a leading or trailing '/': "/a/b.txt"
	 * gives "a/b.txt". Used as the second lookup key when a stored item was named by its path.
	 */
	public static String getFileNameWighPathFromPath(String a_strFullPath)
	{
		String strName = a_strFullPath;
		while( strName.startsWith("/") )
			strName = strName.substring(1);
		while( strName.endsWith("/") )
			strName = strName.substring(0, strName.length() - 1);
		return strName;
	}

	/**
	 * The file name shown for a recent file: the full name with its extension, without folders.
	 */
	public static String getFullName(String a_strFullPath)
	{
		if( a_strFullPath == null )
			return null;
		return a_strFullPath.substring(a_strFullPath.lastIndexOf('/') + 1);
	}

	/**
	 * The extension a document of this engine type is saved with, for example "docx" for 18.
	 */
	public static String getSaveExtByDocType(int a_nDocType)
	{
		return FmFileUtil.getExtStringByDocType(a_nDocType);
	}

	/**
	 * True when both extensions belong to the same document family (word, slide, sheet or text),
	 * so a name ending in one can be saved as the other without adding an extension.
	 */
	public static boolean isCompatibleExtType(String a_strExt, String a_strSaveExt)
	{
		if( a_strExt == null || a_strSaveExt == null )
			return false;
		int nFamily = getExtFamily(a_strExt);
		return nFamily != 0 && nFamily == getExtFamily(a_strSaveExt);
	}

	private static int getExtFamily(String a_strExt)
	{
		String strExt = a_strExt.toLowerCase(Locale.US);
		if( strExt.equals("doc") || strExt.equals("docx") )
			return 1;
		if( strExt.equals("ppt") || strExt.equals("pptx") || strExt.equals("pps") )
			return 2;
		if( strExt.equals("xls") || strExt.equals("xlsx") || strExt.equals("csv") )
			return 3;
		if( strExt.equals("txt") || strExt.equals("text") )
			return 4;
		return 0;
	}

	/**
	 * Asks what to do with the document that is already open before another one is launched.
	 * The answer reaches a_oListener as eUC_Multiple_Save, eUC_Multiple_Close or
	 * eUC_Multiple_Cancel (also sent when the dialog is cancelled).
	 */
	public static void checkMultipleLaunch(Activity a_oActivity, Activity a_oOpenDocument, final UiUnitView.OnCommandListener a_oListener)
	{
		CharSequence[] aItems = new CharSequence[] {
				a_oActivity.getString(R.string.string_multiple_close_with_save),
				a_oActivity.getString(R.string.string_multiple_close_only) };

		new AlertDialog.Builder(a_oActivity)
			.setItems(aItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface a_oDialog, int a_nWhich) {
					a_oListener.onCommand(null, a_nWhich == 0 ? UiEnum.EUnitCommand.eUC_Multiple_Save : UiEnum.EUnitCommand.eUC_Multiple_Close);
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface a_oDialog, int a_nWhich) {
					a_oDialog.cancel();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface a_oDialog) {
					a_oListener.onCommand(null, UiEnum.EUnitCommand.eUC_Multiple_Cancel);
				}
			})
			.show();
	}

	/**
	 * A message for a_oHandler whose data bundle carries one value under a_strKey. Integers,
	 * strings and booleans keep their type; null gives an empty bundle.
	 */
	public static Message createMessage(Handler a_oHandler, int a_nWhat, String a_strKey, Object a_oValue)
	{
		Message oMessage = a_oHandler.obtainMessage(a_nWhat);
		Bundle oBundle = new Bundle();
		if( a_oValue instanceof Integer )
			oBundle.putInt(a_strKey, (Integer)a_oValue);
		else if( a_oValue instanceof Boolean )
			oBundle.putBoolean(a_strKey, (Boolean)a_oValue);
		else if( a_oValue != null )
			oBundle.putString(a_strKey, a_oValue.toString());
		oMessage.setData(oBundle);
		return oMessage;
	}

	public static void sendUserMessage(Handler a_oHandler, int a_nWhat, String a_strKey, int a_nValue)
	{
		if( a_oHandler == null )
			return;
		a_oHandler.sendMessage(createMessage(a_oHandler, a_nWhat, a_strKey, a_nValue));
	}

	public static void sendUserMessage(Handler a_oHandler, int a_nWhat, String a_strKey1, int a_nValue1, String a_strKey2, int a_nValue2)
	{
		if( a_oHandler == null )
			return;
		Message oMessage = createMessage(a_oHandler, a_nWhat, a_strKey1, a_nValue1);
		oMessage.getData().putInt(a_strKey2, a_nValue2);
		a_oHandler.sendMessage(oMessage);
	}

	public static void sendUserMessageDelayed(Handler a_oHandler, int a_nWhat, String a_strKey, Object a_oValue, long a_nDelayMillis)
	{
		if( a_oHandler == null )
			return;
		a_oHandler.sendMessageDelayed(createMessage(a_oHandler, a_nWhat, a_strKey, a_oValue), a_nDelayMillis);
	}

	/**
	 * Sends a page thumbnail; the receiver reads "PageIndex" and the "Thumbnail" parcelable.
	 */
	public static void sendThumbnailMessage(Handler a_oHandler, int a_nWhat, int a_nPageIndex, Bitmap a_oBitmap)
	{
		if( a_oHandler == null )
			return;
		Message oMessage = createMessage(a_oHandler, a_nWhat, "PageIndex", a_nPageIndex);
		oMessage.getData().putParcelable("Thumbnail", a_oBitmap);
		a_oHandler.sendMessage(oMessage);
	}

	public static void showIme(Context a_oContext, View a_oView)
	{
		InputMethodManager oImm = (InputMethodManager)a_oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if( oImm != null )
			oImm.showSoftInput(a_oView, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideIme(Context a_oContext, IBinder a_oWindowToken)
	{
		InputMethodManager oImm = (InputMethodManager)a_oContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if( oImm != null && a_oWindowToken != null )
			oImm.hideSoftInputFromWindow(a_oWindowToken, 0);
	}

	/**
	 * Hides the soft keyboard for whichever view of the activity holds it.
	 */
	public static void hideImeBroadcast(Context a_oContext)
	{
		if( !(a_oContext instanceof Activity) )
			return;
		Activity oActivity = (Activity)a_oContext;
		View oView = oActivity.getCurrentFocus();
		if( oView == null && oActivity.getWindow() != null )
			oView = oActivity.getWindow().getDecorView();
		if( oView != null )
			hideIme(a_oContext, oView.getWindowToken());
	}

	public static float dipToPx(Context a_oContext, float a_fDip)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a_fDip, a_oContext.getResources().getDisplayMetrics());
	}

	/**
	 * Writes the bitmap as PNG, or as JPEG when the path ends in .jpg or .jpeg. False when the
	 * file cannot be written.
	 */
	public static boolean bitmap2File(Bitmap a_oBitmap, String a_strPath)
	{
		return EvImageUtil.getEvImageUtil().save(a_oBitmap, a_strPath);
	}

	/**
	 * Decodes the image file, subsampled so that its longer side is at most
	 * MAX_RESIZED_IMAGE_SIZE pixels. Null when the file is not an image.
	 */
	public static Bitmap getResizedImageFromFilePath(String a_strPath)
	{
		BitmapFactory.Options oOptions = new BitmapFactory.Options();
		oOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(a_strPath, oOptions);
		if( oOptions.outWidth <= 0 || oOptions.outHeight <= 0 )
			return null;

		int nSampleSize = 1;
		while( Math.max(oOptions.outWidth, oOptions.outHeight) / nSampleSize > MAX_RESIZED_IMAGE_SIZE )
			nSampleSize *= 2;

		oOptions = new BitmapFactory.Options();
		oOptions.inSampleSize = nSampleSize;
		return BitmapFactory.decodeFile(a_strPath, oOptions);
	}

	/**
	 * The engine's locale code for the current UI language: the Windows language id (LCID),
	 * 0x0409 (English, US) when the language is not listed.
	 */
	public static int getCurrentLocaleType(Resources a_oResources)
	{
		Locale oLocale = a_oResources.getConfiguration().locale;
		String strLang = oLocale.getLanguage();
		String strCountry = oLocale.getCountry();
		if( strLang.equals("ko") )	return 0x0412;
		if( strLang.equals("ja") )	return 0x0411;
		if( strLang.equals("zh") )	return ( strCountry.equals("TW") || strCountry.equals("HK") ) ? 0x0404 : 0x0804;
		if( strLang.equals("de") )	return 0x0407;
		if( strLang.equals("fr") )	return 0x040C;
		if( strLang.equals("es") )	return 0x0C0A;
		if( strLang.equals("it") )	return 0x0410;
		if( strLang.equals("ru") )	return 0x0419;
		if( strLang.equals("pt") )	return strCountry.equals("BR") ? 0x0416 : 0x0816;
		if( strLang.equals("en") && strCountry.equals("GB") )	return 0x0809;
		return 0x0409;
	}

	/**
	 * The typeface of a font family name, falling back to the default typeface.
	 */
	public static Typeface getFontTypeface(String a_strFontName)
	{
		if( a_strFontName == null )
			return Typeface.DEFAULT;
		Typeface oTypeface = Typeface.create(a_strFontName, Typeface.NORMAL);
		return oTypeface != null ? oTypeface : Typeface.DEFAULT;
	}

	/**
	 * Tells the user the allowed range of an input field.
	 */
	public static void popupInputLimitationToast(Context a_oContext, float a_fMin, float a_fMax)
	{
		Toast.makeText(a_oContext, "Enter a value from " + formatNumber(a_fMin) + " to " + formatNumber(a_fMax) + ".", Toast.LENGTH_SHORT).show();
	}

	private static String formatNumber(float a_fValue)
	{
		if( a_fValue == (int)a_fValue )
			return Integer.toString((int)a_fValue);
		return Float.toString(a_fValue);
	}

	/**
	 * Removes every checked item of the list or grid.
	 */
	public static void clearChoice(AbsListView a_oView)
	{
		if( a_oView == null )
			return;
		a_oView.clearChoices();
		a_oView.requestLayout();
	}
}
