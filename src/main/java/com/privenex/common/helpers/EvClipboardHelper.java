/*
 * Connects the extended clipboard service to the document engine. Copy and cut from the editor
 * store plain text, an HTML fragment or a bitmap file path on the clipboard. A paste is read
 * either right away by doDirectPaste or later through the paste-event callback. Either way the
 * data is packed into a Message, and messageHandler passes it to a listener or to the engine's
 * edit or image-insert calls. m_bIsPasteProcessing keeps pastes from overlapping, and mBackupHtml
 * lets a paste of the last copied HTML reach the engine as a native paste.
 */
package com.privenex.common.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.common.Utils;
import com.privenex.evengine.ICoEngineInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvClipboardHelper
{
	/**
	 * Bundle keys shared by fillMsg, which writes them, and messageHandler, which reads them; a
	 * key renamed on one side only makes the reader get the defaults 0, null or false.
	 */
	protected static final String BNATIVE = "bNative";
	protected static final String DATA = "DataString";
	protected static final String DATATYPE = "nDataType";
	protected static final String VALUE = "value";
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the helper, so engine
	 * calls queued from the paste callback run on that thread.
	 */
	protected final Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			int nNative = msg.getData().getInt( BNATIVE );
			int nDataType = msg.getData().getInt( DATATYPE );
			String strData = msg.getData().getString( DATA );
			boolean bvalue = msg.getData().getBoolean( VALUE );
			// The flag is set first; the listener path clears it right after the callback and the
			// engine path at the end. Example: fillMsg(0, 1, 1, html, true) reaches
			// IEditDocument(3, 0, 1, null), so a native paste passes null instead of the string,
			// and VALUE picks 3 over 2.
			m_bIsPasteProcessing = true;
			if (m_oPasteListener != null)
			{
				m_oPasteListener.OnClipboardPasted( strData );
				m_bIsPasteProcessing = false;
			}
			else
			{
				if( nDataType == 2 ){
					doImagePaste( strData );
				}else{
					// A null string of a non-image type makes no engine call but still reaches the
					// flag reset below.
					if( strData == null ){
					}else{
						if( nNative == 1 ){
							if (bvalue == true) {
								mEvInterface.IEditDocument( 3 , 0 , nDataType , null );
							}else{
								mEvInterface.IEditDocument( 2 , 0 , nDataType , null );
							}
						}else{
							if (bvalue == true) {
								mEvInterface.IEditDocument( 3 , 0 , nDataType , strData );
							}else{
								mEvInterface.IEditDocument( 2 , 0 , nDataType , strData );
							}
						}
					}
				}
				m_bIsPasteProcessing = false;
			}
		}
	};
	/**
	 * Last HTML fragment copied through OnEditCopyCut. It starts empty, and the paste checks
	 * require a non-empty string, so an empty backup never matches.
	 */
	private String mBackupHtml = new String();
	private ICoEngineInterface mEvInterface = null;
	/**
	 * Value of the latest doPaste call, forwarded as VALUE only for HTML pastes in editor mode 2.
	 */
	private boolean mIsValue = false;
	private OnClipboardPasteListener m_oPasteListener = null;
	private int m_nDoctype = -1;

	/**
	 * True while a paste is queued or running; also reached through the synchronized
	 * setNowProgress and getNowProgress.
	 */
	public boolean m_bIsPasteProcessing = false;
	private Activity mActivity;

	/**
	 * Each constructor overwrites this and ClipBoardfinalize clears it, so getInstance may return
	 * null.
	 */
	private static EvClipboardHelper m_oInstance = null;

	IClipboardDataPasteEventImpl mPasteEvent = null;

	private Message fillMsg( int what, int nNative, int nDataType,
			String strData, boolean bValue )
	{
		// Obtained from messageHandler so that sendMessage delivers it there; handleMessage never
		// reads what.
		Message message = messageHandler.obtainMessage();
		message.what = what;
		Bundle bundle = new Bundle();
		bundle.putInt( BNATIVE, nNative );
		bundle.putInt( DATATYPE, nDataType );
		bundle.putString( DATA, strData );
		bundle.putBoolean( VALUE, bValue );
		message.setData( bundle );
		return message;
	}
	// ==================================================================
	// CONSTRUCTOR
	// ==================================================================
	public EvClipboardHelper( Activity activity, int a_nDoctype )
	{
		// If the extended clipboard classes are missing, the manager and paste event stay null and
		// every clipboard method falls back to false, null or no action. The activity and
		// directory steps still run because they sit outside the try.
		try
		{
			m_nDoctype = a_nDoctype;
			mEvInterface = ICoEngineInterface.getInterface();
			m_bIsPasteProcessing = false;
			m_oInstance = this;
			mPasteEvent = new IClipboardDataPasteEventImpl();
			mClipboardManager = (ClipboardExManager) activity.getSystemService("clipboardEx");
		}
		catch (NoClassDefFoundError e)
		{
			// Extended clipboard classes are not available on this device
		}
		mActivity = activity;
		createClipboardDirectoty();
	}

	/**
	 * Afterwards the instance methods return false or null, but messageHandler and mEvInterface
	 * stay set.
	 */
	public void ClipBoardfinalize()
	{
		mClipboardManager = null;
		mPasteEvent = null;
		mActivity = null;

		m_oInstance = null;
	}

	public static EvClipboardHelper getInstance()
	{
		return m_oInstance;
	}

	public void setClipboardPasteListenr( OnClipboardPasteListener a_oPasteListener )
	{
		m_oPasteListener = a_oPasteListener;
	}

	// ==================================================================
	// Clipboard Manager
	// ==================================================================
	private ClipboardExManager mClipboardManager;

	/**
	 * True when the clipboard holds any entry of any format. On NoSuchMethodError both the manager
	 * and the event are dropped, so later calls treat the clipboard as unavailable.
	 */
	public boolean hasText()
	{
		if (mClipboardManager != null)
		{
			try {
				if (mClipboardManager.getDataListSize() > 0) return true;
			}
			catch (NoSuchMethodError e)
			{
				mPasteEvent = null;
				mClipboardManager = null;
			}
		}
		return false;
	}

	public String getText()
	{
		if(mClipboardManager != null )
		{
			// Requests format code 2 and treats the result as text.
			ClipboardData data = mClipboardManager.getData(mActivity, 2);
			if( data != null ){
				ClipboardDataText text = (ClipboardDataText)data;
				return text.GetText().toString();
			}
		}
		return null;
	}

	/**
	 * Setting clipboard data.
	 * @param seq
	 * String data
	 */
	public void setText( CharSequence seq)
	{
		if( mClipboardManager != null )
		{
			ClipboardDataText Text = new ClipboardDataText();
			Text.SetText(seq);
			mClipboardManager.setData(mActivity, Text );
		}
	}

	/**
	 * Setting clipboard data.
	 * @param nType
	 * 		Copy data Type
	 * @param content
	 * 		data
	 */
	public void setData( int nType, String content )
	{
		//-1 is none data
		if( mClipboardManager != null && nType != -1){
			//#define	CF_TYPE_STRING		0
			if((nType == 0)){
				// Type 0 stores text, 2 stores content as a bitmap file path and 1 stores an HTML
				// fragment; any other type writes nothing.
				ClipboardDataText text = new ClipboardDataText();
				text.SetText(content);
				mClipboardManager.setData( mActivity, text );
			}else if((nType == 2)){
				ClipboardDataBitmap bm = new ClipboardDataBitmap();
				bm.SetBitmapPath(content);
				mClipboardManager.setData(mActivity, bm);
			}else if((nType == 1)){
				ClipboardDataHTMLFragment html = new ClipboardDataHTMLFragment();
				html.SetHTMLFragment(content);
				mClipboardManager.setData(mActivity, html);
			}
		}
	}

	public boolean doPaste( boolean a_bValue )
	{
		mIsValue = a_bValue;

		// The request only starts the paste; the data arrives later in onClipboardDataPaste.
		// Doctype 12 asks for format code 2, others for 4, and true means the request was issued.
		if (mClipboardManager != null && mPasteEvent != null) {
			try {
				if( m_nDoctype == 12 ){
					mClipboardManager.getData(mActivity, 2 , mPasteEvent);
				}else{
					mClipboardManager.getData(mActivity, 4 ,mPasteEvent);
				}
			}
			catch (NoSuchMethodError e)
			{
				return false;
			}
		} else
			return false;

		return true;
	}

	public boolean doImagePaste( String a_strImagePath )
	{
		// Inserts the resized image at its own width and height; false when no bitmap could be
		// produced.
		Bitmap bitmap = Utils.getResizedImageFromFilePath( a_strImagePath );
		if (bitmap != null)
		{
			mEvInterface.IImageInsert( null, bitmap, bitmap.getWidth(), bitmap.getHeight(), false );
			return true;
		}
		else
			return false;
	}

	public boolean doDirectPaste( ICoEngineInterface evi )
	{
		String strHtml;

		// Refused while a paste is pending. This method does not set the flag itself, because
		// messageHandler sets and clears it.
		if( m_bIsPasteProcessing == true )return false;

		if (mClipboardManager != null)
		{
			// Replaces the stored engine with the caller's, which the handler then uses.
			mEvInterface = evi;
			ClipboardData data = mClipboardManager.getData(mActivity, 1);
			if( data == null){
				return false;
			}

			switch(data.GetFomat()){
			case 2:{ // text
				ClipboardDataText txt = (ClipboardDataText)data;
				CharSequence textCS = txt.GetText();
				if( textCS != null ){
					String strText = textCS.toString();
					// Example: a 2000-character text is sent as its first 1500 characters.
					if (strText.length() > 1500)
						strText = strText.substring( 0, 1500 );

					if( strText != null ){
						messageHandler.sendMessage( fillMsg( 0, 0, 0, strText, false ) );
					}
				}
			}
			break;
			case 3:{ // bitmap
				// Bitmaps are skipped when the editor mode is 2.
				if( mEvInterface.IGetEditorMode_Editor() != 2 )
				{
					ClipboardDataBitmap bmp = (ClipboardDataBitmap)data;
					String img_path =  bmp.GetBitmapPath();
					if( img_path != null && img_path.length() > 0 ){
						messageHandler.sendMessage( fillMsg( 0, 0, 2, img_path, false ) );
					}
				}
			}
			break;
				
			case 4:{ // HTML fragment
				ClipboardDataHTMLFragment html = (ClipboardDataHTMLFragment)data;
				CharSequence htmlCS = html.GetHTMLFragment();
				if( htmlCS != null ){
					strHtml = htmlCS.toString();
					
					if (strHtml != null )
					{
						// In mode 2 a native paste needs status bit 0x200 as well as a match with
						// the backup HTML, and other pastes are sent as type 0 with mIsValue. In
						// other modes a match goes as native type 1 and anything else as type 1
						// with its string.
						if (mEvInterface.IGetEditorMode_Editor() == 2) {
							if ((mEvInterface.IGetEditStauts_Editor() & 0x200L) != 0 && strHtml.length() > 0 && strHtml.compareTo(mBackupHtml) == 0 ){
								messageHandler.sendMessage(fillMsg( 0, 1, 1, strHtml, mIsValue ));
							}else{
								messageHandler.sendMessage(fillMsg( 0, 0, 0, strHtml, mIsValue ));
							}
						}else{
							mEvInterface.IGetBWPOpInfo_Editor();
							if (strHtml.length() > 0 && strHtml.compareTo(mBackupHtml) == 0) {
								messageHandler.sendMessage(fillMsg( 0, 1, 1, strHtml, false ));
							}else{
								messageHandler.sendMessage(fillMsg( 0, 0, 1, strHtml, false ));
							}
						}
					}
				}
			}
			break;
			default:
				break;
			}

		}else{
			return false;
		}
		return true;
	}

	/**
	 * Writes the bitmap as JPEG at quality 85. False if the file cannot be opened or the flush or
	 * close throws.
	 */
	public static boolean bitmap2File( Bitmap bm, String path )
	{
		boolean bResult = false;
		File file = new File(path);
		FileOutputStream fOut;
		try {
		       fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e)
		{
		       return bResult;
		}
		bm.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
		try {
			fOut.flush();
			fOut.close();
			bResult = true;
			
		} catch (IOException e) {
			try { fOut.close(); } catch (IOException e2) {}
		}
		return bResult;
	}
	
	public static Bitmap file2Bitmap( String path )
	{
		Bitmap bmp = null;
		// Any exception from decoding leaves null.
		try { bmp = BitmapFactory.decodeFile(path); }
		catch(Exception e) {}
		return bmp;
	}
	
	public void OnEditCopyCut( int caller, int nType, String text, String data )
	{
		// Every copy or cut clears the backup first, so an older fragment cannot match. Only
		// non-empty type 1 data becomes the new backup, and null or empty data leaves the
		// clipboard as it was.
		mBackupHtml = "";
		if (data == null || data.length() == 0)
			return;

		if( nType == 1 )
			mBackupHtml = data;

		setData( nType, data );
	}

	protected boolean createClipboardDirectoty()
	{
		// A regular file at this path is deleted and replaced by a directory. False when the
		// delete or mkdir fails, and mkdir does not create parent directories.
		File dir = new File( "/sdcard/.clipboard" );
		if( dir.exists() == true ){
			if( dir.isDirectory() == false){
				if( dir.delete() == true){
					if( dir.mkdir() == false ){
						return false;
					}
				}else{
					return false;
				}
			}
		}else{
			if( dir.mkdir() == false ){
				return false;
			}
		}
		return true;
	}

	public void hideClipBoard(){
		if (mClipboardManager != null) {
			mClipboardManager.dismissUIDataDialog();
		}
	}
	public boolean isClipBoardShowing(){
		return ((mClipboardManager != null) ? mClipboardManager.isShowing() : false);
	}

	public interface OnClipboardPasteListener
	{
		public void OnClipboardPasted( String strData );
	}

	/**
	 * Only the paste callback uses these accessors; the handler and doDirectPaste read and write
	 * the field directly.
	 */
	public synchronized void setNowProgress(boolean flag){
		m_bIsPasteProcessing = flag;
	}
	public synchronized boolean getNowProgress(){
		return m_bIsPasteProcessing;
	}

	class IClipboardDataPasteEventImpl implements IClipboardDataPasteEvent
	{
		@Override
		public void onClipboardDataPaste( ClipboardData data)
		{
				// Copied to a local so that a finalize between the check and the call cannot leave
				// a null reference.
				ClipboardExManager oManager = mClipboardManager;
				if( oManager != null ) oManager.dismissUIDataDialog();
				//Paste order are sequential.
				if( m_bIsPasteProcessing == true)return;
				setNowProgress(true);
				String strText = null;
				switch(data.GetFomat()){
				case 2:{ // text
					ClipboardDataText txt = (ClipboardDataText)data;
					CharSequence textCS = txt.GetText();
					if( textCS != null ){
						strText = textCS.toString();
						if (strText.length() > 1500)
							strText = strText.substring( 0, 1500 );

						if( strText != null ){
							messageHandler.sendMessage( fillMsg( 0, 0, 0, strText, false ) );								
						}
					}
				}
				break;

				case 3:{ // bitmap
					ClipboardDataBitmap bmp = (ClipboardDataBitmap)data;
					String img_path =  bmp.GetBitmapPath();
					if( img_path != null && img_path.length() > 0 ){
						strText = img_path;
						messageHandler.sendMessage( fillMsg( 0, 0, 2, img_path, false ) );
					}
					break;
				}

				case 4:{ // HTML fragment
					ClipboardDataHTMLFragment html = (ClipboardDataHTMLFragment)data;
					CharSequence htmlCS = html.GetHTMLFragment();
					if( htmlCS != null ){
						strText = htmlCS.toString();
						
						if (strText != null)
						{
							if ( m_oPasteListener != null){
								// With a listener set, the fragment's getText() is sent instead of
								// the HTML string.
								messageHandler.sendMessage( fillMsg( 0, 0, 0, html.getText(), false));
							}else{
								if( mEvInterface.IGetEditorMode_Editor() == 2) {
									if( (mEvInterface.IGetEditStauts_Editor() & 0x200L) != 0 && strText.length() > 0 && strText.compareTo(mBackupHtml) == 0 ){
										messageHandler.sendMessage(fillMsg( 0, 1, 1, strText, mIsValue ));
									}else{
										messageHandler.sendMessage(fillMsg( 0, 0, 0, strText, mIsValue ));
									}
								}else{
									mEvInterface.IGetBWPOpInfo_Editor();
									if (strText.length() > 0 && strText.compareTo(mBackupHtml) == 0) {
										messageHandler.sendMessage(fillMsg( 0, 1, 1, strText, false ));
									}else{
										messageHandler.sendMessage(fillMsg( 0, 0, 1, strText, false ));
									}
								}
							}
						}
					}
				}
				break;

				default:{
					//nothing.
				}
				}
				// strText stays null when nothing was queued, as for null text, an empty path or
				// an unknown format, so the flag is cleared here; otherwise messageHandler clears
				// it.
				if( strText == null ) setNowProgress(false);
		}

		/**
		 * Binder stub given to the clipboard manager through asBinder; its remote calls are passed
		 * to the outer onClipboardDataPaste.
		 */
		private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub()
		{
				@Override
				public void onClipboardDataPaste( ClipboardData data)
				{
					IClipboardDataPasteEventImpl.this.onClipboardDataPaste(data);
				}
		};

		@Override
		public IBinder asBinder()
		{
			return mBinder;
		}
	}
}
