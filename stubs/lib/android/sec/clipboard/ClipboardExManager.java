/*
 * Stand-in for the device maker's extended clipboard service ("clipboardEx"): hands entries on to
 * Android's ClipboardManager. Text goes as plain text, HTML fragments as HTML text and bitmaps as
 * the file URI of the image. There is no clipboard picker dialog: a paste gets the current clip at
 * once.
 */
package android.sec.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import java.io.File;

public class ClipboardExManager
{
	private static final String LABEL = "clipboardEx";

	private final Context m_oContext;

	public ClipboardExManager( Context a_oContext )
	{
		m_oContext = a_oContext;
	}

	private ClipboardManager getClipboard( Context a_oContext )
	{
		return (ClipboardManager) a_oContext.getSystemService( Context.CLIPBOARD_SERVICE );
	}

	/** Number of entries on the clipboard: the items of the current clip. */
	public int getDataListSize()
	{
		ClipboardManager oClipboard = getClipboard( m_oContext );
		if( oClipboard == null || !oClipboard.hasPrimaryClip() )
			return 0;
		ClipData oClip = oClipboard.getPrimaryClip();
		return oClip == null ? 0 : oClip.getItemCount();
	}

	/** Puts a_oData on the clipboard as the current clip. */
	public void setData( Context a_oContext, ClipboardData a_oData )
	{
		ClipboardManager oClipboard = getClipboard( a_oContext );
		if( oClipboard == null || a_oData == null )
			return;

		ClipData oClip = null;
		switch( a_oData.GetFomat() )
		{
		case ClipboardData.FORMAT_TEXT:
			oClip = ClipData.newPlainText( LABEL, ((ClipboardDataText) a_oData).GetText() );
			break;
		case ClipboardData.FORMAT_HTML_FRAGMENT:
		{
			ClipboardDataHTMLFragment oHtml = (ClipboardDataHTMLFragment) a_oData;
			if( oHtml.GetHTMLFragment() != null )
				oClip = ClipData.newHtmlText( LABEL, oHtml.getText(), oHtml.GetHTMLFragment().toString() );
			break;
		}
		case ClipboardData.FORMAT_BITMAP:
		{
			String strPath = ((ClipboardDataBitmap) a_oData).GetBitmapPath();
			if( strPath != null )
				oClip = ClipData.newRawUri( LABEL, Uri.fromFile( new File( strPath ) ) );
			break;
		}
		}
		if( oClip != null )
			oClipboard.setPrimaryClip( oClip );
	}

	/**
	 * The current clip as an entry of a_nFormat: 2 gives it as text, 3 only a bitmap, and 1 or 4
	 * the format it has (HTML when it carries HTML). Null when the clipboard is empty or the clip
	 * does not fit the format.
	 */
	public ClipboardData getData( Context a_oContext, int a_nFormat )
	{
		ClipboardManager oClipboard = getClipboard( a_oContext );
		if( oClipboard == null || !oClipboard.hasPrimaryClip() )
			return null;
		ClipData oClip = oClipboard.getPrimaryClip();
		if( oClip == null || oClip.getItemCount() == 0 )
			return null;
		ClipData.Item oItem = oClip.getItemAt( 0 );

		if( a_nFormat == ClipboardData.FORMAT_TEXT )
		{
			CharSequence oText = oItem.coerceToText( a_oContext );
			if( oText == null || oText.length() == 0 )
				return null;
			ClipboardDataText oData = new ClipboardDataText();
			oData.SetText( oText );
			return oData;
		}

		Uri oUri = oItem.getUri();
		if( oUri != null && ContentResolver.SCHEME_FILE.equals( oUri.getScheme() ) )
		{
			ClipboardDataBitmap oData = new ClipboardDataBitmap();
			oData.SetBitmapPath( oUri.getPath() );
			return oData;
		}
		if( a_nFormat == ClipboardData.FORMAT_BITMAP )
			return null;

		if( oItem.getHtmlText() != null )
		{
			ClipboardDataHTMLFragment oData = new ClipboardDataHTMLFragment();
			oData.SetHTMLFragment( oItem.getHtmlText() );
			return oData;
		}
		CharSequence oText = oItem.coerceToText( a_oContext );
		if( oText == null || oText.length() == 0 )
			return null;
		ClipboardDataText oData = new ClipboardDataText();
		oData.SetText( oText );
		return oData;
	}

	/**
	 * Asks for an entry to paste; the device's clipboard would let the user pick one. Here the
	 * current clip, as getData gives it, goes straight to a_oEvent (nothing when the clipboard is
	 * empty).
	 */
	public void getData( Context a_oContext, int a_nFormat, IClipboardDataPasteEvent a_oEvent )
	{
		ClipboardData oData = getData( a_oContext, a_nFormat );
		if( oData != null && a_oEvent != null )
			a_oEvent.onClipboardDataPaste( oData );
	}

	/** Closes the clipboard picker; this stand-in never shows one, so there is nothing to close. */
	public void dismissUIDataDialog()
	{
	}

	/** Whether the clipboard picker is on screen: never, as this stand-in shows none. */
	public boolean isShowing()
	{
		return false;
	}
}
