/*
 * Editor activity built on the viewer base that adds image insertion, object menus, saving and
 * action modes. A gallery pick (request 7) or camera capture (request 8) returns through
 * onActivityResult, which decodes the image with getResizedImageFromFilePath; that call stores the
 * final pixel size in m_nInsertImageWidth and m_nInsertImageHeight, and insertImage reads them
 * before they are reset to zero. onCreate must run first, because it builds the caret, object,
 * clipboard and editor-command helpers that the menus, shortcuts and controllers use. Save,
 * save-as and PDF export share one lazily created save dialog, and the multi-selection action mode
 * keeps its live ActionMode in m_oActionMode.
 */
package com.privenex.common;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.uxcontrol.uicontrol.UiFindReplaceActionModeCallback;
import com.privenex.uxcontrol.uicontrol.UiFreeDrawingActionModeCallback;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastMenu;
import com.privenex.uxcontrol.uicontrol.common.UiPopupIndicator;
import com.privenex.uxcontrol.uicontrol.common.UiPrintRangeDialog;
import com.privenex.uxcontrol.uicontrol.slide.UiInsertShapeDialogFragment;
import com.privenex.uxcontrol.uicontrol.word.UiTextToSpeechPanel;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public abstract class UxDocEditorBase extends UxDocViewerBase implements E.EV_EDIT_OBJECT_TYPE, UDM.UDM_CONTEXT_ID, UiUnitView.OnCommandListener
{
	/**
	 * Longest side, in pixels, that an inserted image may keep; larger images are scaled so this
	 * side becomes exactly 800.
	 */
	private static final int	MAX_IMAGESIZE	= 800;
	/**
	 * Camera captures and gallery content that has no local file are both written to the first
	 * path; the second path holds the re-encoded capture that view mode 2 inserts by file path.
	 */
	private static final String	TEMP_IMAGEPATH	= FmFileDefine.ROOT_FILE_MANAGER_PATH + "/.capture_temp.bmp";	private static final String SHEETTEMP_IMAGEPATH = FmFileDefine.ROOT_FILE_MANAGER_PATH+"/.sheet_temp_image.jpg";
	/**
	 * Set by insertGalleryImage or insertCameraImage and read only when the picker result arrives,
	 * so it carries the replace choice across the activity round trip.
	 */
	private boolean m_bReplaceImage;
	protected EvCaretTask				m_oCaretHandler		= null;
	protected EvObjectProc				m_oObjectHandler	= null;
	protected ICoDocEditorCB		m_oEditorCB			= null;
	protected Menu						m_oMenu				= null;
	protected UxCoreStatusHelper	m_oCoreStatusHelper	= null;
	protected UiTextToSpeechPanel		m_oTTSSelectPanel	= null;
	
	/**
	 * Filled by getResizedImageFromFilePath (and swapped by exifOrientationToDegress) and passed
	 * to insertImage, after which both are reset to 0.
	 */
	private int m_nInsertImageWidth = 0;							
	private int m_nInsertImageHeight = 0;							
 	private ObjectActionModeCallback		m_oObjectActionModeCallback;
	private MultiSelectionModeCallback		m_oMultiSelectionModeCallback;

	protected boolean m_bSavingOnClose = false;
	public boolean m_bSaveThenExit = false;
	
	/**
	 * True while a fragment tagged "PropertyEditFragment" is attached, whether or not it is
	 * visible.
	 */
	protected boolean isShowPropertyEditFragment()
	{
		Fragment propertyFragment = getFragmentManager().findFragmentByTag("PropertyEditFragment");
		
		if(propertyFragment != null)
		{
		    return true; 
		}
		
		return false;
	}

	/**
	 * Gesture kind codes 0 through 7; each value is distinct.
	 */
	protected final int GESTURE_NONE = 0x0000;
	protected final int GESTURE_DRAG = 0x0001;
	protected final int GESTURE_PINCH_ZOOM = 0x0002;
	protected final int GESTURE_FLING = 0x0003;
	protected final int GESTURE_LATE_DRAG = 0x0004;
	protected final int GESTURE_DOUBLE_TAP = 0x0005;
	protected final int GESTURE_LONG_PRESS = 0x0006;
	protected final int GESTURE_SINGLE_UP = 0x0007;

	protected UiPopupIndicator			m_oIndicator = null;
	protected String m_strSavePath;
	UiFileSaveDialog m_oFileSaveDialog = null;
	private ActionMode m_oActionMode = null;
	

	public UxDocEditorBase() {}
	
	public UxCoreStatusHelper getToolBarUpdater()			
	{
		return m_oCoreStatusHelper;
	}

	public EvCaretTask getCaretTask() {
		return m_oCaretHandler;
	}

	public EvObjectProc getObjectHandler() {
		return m_oObjectHandler;
	}

	/**
	 * Forwards the orientation change to a visible text-to-speech panel before the object action
	 * mode is closed.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if(m_oTTSSelectPanel != null)
		{
			if(m_oTTSSelectPanel.isVisible())
				m_oTTSSelectPanel.changeOrientation();
		}
		
				// An open object action mode is ended on every configuration change.
				finishActionMode();
			}
			
	/**
	 * An open print dialog is refreshed before the base class handles the locale change; the save
	 * dialog keeps its fixed extension.
	 */
	public void onLocale()
	{
		if(oPrintRangeDialog != null)
			oPrintRangeDialog.onLocale(null);
		
		
		super.onLocale();
	}
			
	/**
	 * Starts a picker for any openable image under request code 7; when no activity resolves the
	 * intent, nothing happens and no message is sent.
	 */
	public void insertGalleryImage(boolean replace) 
	{

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		m_bReplaceImage = replace;
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) 
			startActivityForResult(i, 7);         
	}

	/**
	 * Asks a camera app to write its capture to TEMP_IMAGEPATH, handled under request code 8.
	 */
	public void insertCameraImage (boolean replace) 
	{
		// When m_oSdListener reports it can't be used, the user gets the cannot-write message
		// instead of the camera.
		if (!m_oSdListener.canUse())
		{
			if ( m_oHandler != null )
				m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_CANNOT_WRITE);
			return;
		}

		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File oFile = new File(TEMP_IMAGEPATH);
		
		// A leftover capture is deleted first so an old image can't be read as the new one; if it
		// can't be written, the capture is refused.
		if ( oFile.exists() && oFile.isFile() )
		{
			if ( !oFile.canWrite() )
			{
				if ( m_oHandler != null )
					m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_CANNOT_WRITE);
				return;
			}
			
			oFile.delete();
		}
		
		i.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile( new File(TEMP_IMAGEPATH) ) );

		m_bReplaceImage = replace;
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0)
		{
 		 		startActivityForResult(i, 8);

		}
	}

	/**
	 * Request 7 resolves the picked image to a readable file path, and request 8 reads the camera
	 * capture; both downscale it and pass it to the core with the stored insert size.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch ( requestCode )
		{
		case 7:			
			if ( resultCode == RESULT_OK )
			{ 		 
				if ( m_oHandler != null )
				{
					// Raising the progress flag also blocks the options menu until processing
					// ends.
					g_bProgressFlag = true;
					m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_PROCESSING);
				}

				Bitmap bitmap;

				String szAbsolutePath		= "";
				String szPicasaID		= "";
				String[] FILE_META_COLUMNS = { MediaStore.Images.ImageColumns.DATA, "picasa_id" };

				// Each failure path below sends the insert-fail message and returns, so no partly
				// decoded image reaches the core.
				if ( data == null )
				{
					if ( m_oHandler != null )
						m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
					return;
				}
				
				// Only a result intent without an action is processed; one that carries an action
				// is silently dropped.
				if ( data.getAction() == null )
				{
					Uri oURI = data.getData();

					if (oURI != null && oURI.getScheme() != null)
					{
						// A file URI is used directly, but only if it names an existing regular
						// file.
						if ( oURI.getScheme().equalsIgnoreCase("file") )
						{
							if ( oURI.getPath() == null )
							{
								if ( m_oHandler != null )
									m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
								return;
							}
							
							File oFile = new File( oURI.getPath() );
							
							if ( !oFile.exists() || !oFile.isFile() ) 
							{
								if ( m_oHandler != null )
									m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
								return;
							}
							
							szAbsolutePath = oURI.getPath();
						}
						else 
						{
							// Other schemes are resolved through the content resolver, asking for
							// the media DATA path and a "picasa_id" column.
							ContentResolver oResolver = getContentResolver();
							Cursor c = oResolver.query(oURI, FILE_META_COLUMNS, null, null, null);
							
							if(c != null) 
							{	
								// Each column is read in its own try so a failure on one column
								// doesn't lose the other.
								try 
								{
									if( c.moveToFirst() )
										szAbsolutePath = c.getString(0);
								}
								catch( Exception e )
								{
								}
								
								try 
								{
									if( c.moveToFirst() )
										szPicasaID	= c.getString(1);
								}
								catch( Exception e )
								{
								}

								c.close();
							}
							
							// With no path and no id the insert fails; with an id but no path the
							// stream is copied to the temp file instead.
							if ( szAbsolutePath == null )
							{
								if ( szPicasaID == null )
								{
									if ( m_oHandler != null )
										m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
									return;
								}
								
								// no local path: copy the image content to the temp file
								try
								{

									File oFile = new File(TEMP_IMAGEPATH);
									InputStream in;
									byte[] szBuffer;
									int n = 0;
									FileOutputStream fos = new FileOutputStream(oFile);
									in = null;
									try
									{
										in = oResolver.openInputStream(oURI);
										// Reads 1000-byte chunks until read returns -1, writing
										// only the bytes actually read.
										while (n != -1)
										{
											szBuffer = new byte[1000];
											n = in.read( szBuffer );
											if (n > 0)
												fos.write( szBuffer, 0, n);
										}
									}
									finally
									{
										if (in != null)
											in.close();
										fos.close();
									}

								}
								catch ( Exception	e )
								{
								}
								// The temp path is used even if the copy threw; a failed or
								// partial copy then fails to decode and sends insert-fail.
								szAbsolutePath = TEMP_IMAGEPATH;
								
							}
							else
							{
								File oFile = new File( szAbsolutePath );
								if ( !oFile.exists() || !oFile.isFile() )
								{
									if ( m_oHandler != null )
										m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
									return;
								}
							}								
						}
						
						bitmap = getResizedImageFromFilePath(szAbsolutePath);
						
						if ( bitmap == null )
						{
							if ( m_oHandler != null )
								m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
							return;
						}
						
						// The bitmap is inserted directly, so the null first argument means no
						// file path is given.
						m_oCoreInterface.insertImage(null, bitmap, m_nInsertImageWidth, m_nInsertImageHeight, m_bReplaceImage);
						m_nInsertImageWidth = 0;
						m_nInsertImageHeight = 0;
						
						bitmap.recycle();
						
						m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_END);
					}
					else
					{
						if ( m_oHandler != null )
							m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
						return;
					}
				}
			}
			break;
			
		case 8:
		{			
			if ( resultCode == RESULT_OK )
			{
				if ( m_oHandler != null )
				{
					g_bProgressFlag = true;
					m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_PROCESSING);
				}
				
				// The camera writes to TEMP_IMAGEPATH itself, so the result intent is not
				// consulted.
				File oFile = new File(TEMP_IMAGEPATH);
				
				if ( !oFile.exists() || !oFile.isFile() || !oFile.canRead() )
				{
					m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_CANNOT_WRITE);
					return;
				}

				Bitmap oBitmap = getResizedImageFromFilePath(TEMP_IMAGEPATH);
				
				if ( oBitmap == null )
				{
					m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
					oFile.delete();
					return;
				}

				// In view mode 2 the image is inserted from a file rather than a bitmap, so it is
				// re-encoded to SHEETTEMP_IMAGEPATH and that file is deleted after insertion.
				if ( getViewMode() == 2 )
				{
					if (Utils.bitmap2File(oBitmap, SHEETTEMP_IMAGEPATH) == false)
					{
						if ( m_oHandler != null )
							m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_IMAGE_INSERT_FAIL);
						return;
					}
					oBitmap.recycle();
					m_oCoreInterface.insertImage(SHEETTEMP_IMAGEPATH, null, m_nInsertImageWidth, m_nInsertImageHeight, m_bReplaceImage);
					m_nInsertImageWidth = 0;
					m_nInsertImageHeight = 0;
					(new File(SHEETTEMP_IMAGEPATH)).delete();
				}
				else
				{
					m_oCoreInterface.insertImage(null, oBitmap, m_nInsertImageWidth, m_nInsertImageHeight, m_bReplaceImage);
					m_nInsertImageWidth = 0;
					m_nInsertImageHeight = 0;
					oBitmap.recycle();
				}
				
				// The capture file is removed after a successful insert so the next capture starts
				// from an empty path.
				oFile.delete();
				m_oHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_END);
			}
		}
		break;
		}
	}

	/**
	 * Decodes the file at no more than 800 px on its longest side, converts it to RGB_565 and
	 * records the result size in the insert fields; returns null when decoding fails or memory
	 * runs out.
	 */
	public Bitmap getResizedImageFromFilePath(String a_szFilePath)
	{
		Bitmap orgBitmap;
		BitmapFactory.Options	oOption = new BitmapFactory.Options();

		// First pass reads only the dimensions, so a large image is not decoded at full size just
		// to measure it.
		oOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(a_szFilePath, oOption);

		if(oOption.outWidth <= MAX_IMAGESIZE && oOption.outHeight <= MAX_IMAGESIZE)
		{
			try {
				orgBitmap = BitmapFactory.decodeFile(a_szFilePath, null);
				if(orgBitmap == null) return null;
			}
			catch (OutOfMemoryError e) 
			{
				System.gc();
				return null;
			}
			m_nInsertImageWidth = oOption.outWidth;
			m_nInsertImageHeight = oOption.outHeight;
		}
		else
		{
			int nImageWidth = 0;
			int nImageHeight = 0;

			// Example: 3200x2400 gives inSampleSize 3200/800 = 4 and a target of 800 by
			// 800*2400/3200 = 600; a 1000x900 image gives inSampleSize 1 and is scaled from full
			// size to 800x720.
			if(oOption.outWidth >= oOption.outHeight)
			{
				oOption.inSampleSize = oOption.outWidth/MAX_IMAGESIZE;
				nImageWidth = MAX_IMAGESIZE;
				nImageHeight = MAX_IMAGESIZE * oOption.outHeight /oOption.outWidth;
			}
			else
			{
				oOption.inSampleSize = oOption.outHeight/MAX_IMAGESIZE;
				nImageWidth = MAX_IMAGESIZE * oOption.outWidth/oOption.outHeight;
				nImageHeight = MAX_IMAGESIZE;
			}
			oOption.inJustDecodeBounds = false;

			try {
				Bitmap tmpBitmap = BitmapFactory.decodeFile(a_szFilePath, oOption);
				if(tmpBitmap==null) return null;
				// The subsampled decode only approximates the target, so an exact scale to the
				// computed size follows and the intermediate bitmap is recycled.
				orgBitmap = Bitmap.createScaledBitmap(tmpBitmap, nImageWidth, nImageHeight, true);
				tmpBitmap.recycle();
				if(orgBitmap==null) return null;

			}
			catch (OutOfMemoryError e) 
			{
				System.gc();
				return null;
			}
			m_nInsertImageWidth = nImageWidth;
			m_nInsertImageHeight = nImageHeight;
		}

		Bitmap bitmap;
		try{
			// RGB_565 uses two bytes per pixel and has no alpha, halving the memory of an
			// ARGB_8888 bitmap.
			bitmap = orgBitmap.copy(Bitmap.Config.RGB_565, true);
			orgBitmap.recycle();

			// camera images are rotated according to their EXIF orientation
			if(a_szFilePath.compareToIgnoreCase(TEMP_IMAGEPATH) == 0)
			{
				try{
					ExifInterface exif = new ExifInterface(a_szFilePath);
					int nExifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					// This call also swaps the stored insert width and height for quarter turns,
					// so it must run after they are set above.
					int nExifDegree = exifOrientationToDegress(nExifOrientation);

					bitmap = rotate(bitmap, nExifDegree);
				}  catch( Exception e){}
			}
		} catch (OutOfMemoryError e){
			System.gc();
			return null;
		}
		return bitmap;
	}

	/**
	 * Rotates about the bitmap centre; a zero angle or null bitmap is returned unchanged.
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap can return the same instance, so the source is recycled only when a
				// new bitmap came back.
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				// 변환 실패시 원본을 반환
			}
		}
		return bitmap;
	}

	/**
	 * Maps the EXIF orientation to 0, 90, 180 or 270 degrees; any other value, including mirrored
	 * orientations, gives 0.
	 */
	public int exifOrientationToDegress(int a_nOrientation)
	{
		int nDegree = 0;
        // For 90 and 270 the stored insert size is swapped to match the rotated bitmap, e.g.
        // 800x600 becomes 600x800.
        if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
        	nDegree = 90;

        	//swich width and height
        	int nWidth = m_nInsertImageWidth;
        	int nHeight = m_nInsertImageHeight;
        	m_nInsertImageHeight = nWidth;
        	m_nInsertImageWidth = nHeight;

        } else if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
        	nDegree = 180;
        } else if (a_nOrientation ==  ExifInterface.ORIENTATION_ROTATE_270) {
        	nDegree = 270;
        	//swich width and height
        	int nWidth = m_nInsertImageWidth;
        	int nHeight = m_nInsertImageHeight;
        	m_nInsertImageHeight = nWidth;
        	m_nInsertImageWidth = nHeight;
        }
        return nDegree;
    }

	/**
	 * The handlers are built after the base class has created the surface view they take, and the
	 * editor callback needs the object handler and clipboard already made.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Caret 핸들러 생성
  		m_oCaretHandler = new EvCaretTask(m_oSurfaceView);
		// Touch 핸들러 생성
		m_oObjectHandler = new EvObjectProc(this, m_oSurfaceView, getViewMode());
		// 복붙 핸들러 생성(초기화만 함)
		m_oClipBoard = new EvClipboardHelper(this, m_nDocType);
		// 에디터 커맨드 핸들러 생성
		m_oEditorCB = new ICoDocEditorCB(this, m_oObjectHandler, m_oClipBoard);
         		
		m_oIndicator = new UiPopupIndicator(this);
		m_oObjectHandler.setIndicator(m_oIndicator);
		FrameLayout.LayoutParams oParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);	
		addContentView(m_oIndicator, oParam);
		
		// The indicator is added to the content view once here and starts hidden.
		m_oIndicator.show(false);
		
		mFindReplaceActionModeCallback = new UiFindReplaceActionModeCallback(this);
	}
	
	public void onDestroy()
	{
		// Pending delayed paste messages are dropped before the clipboard reference is cleared, so
		// the paste handler does not run against a cleared helper.
		m_oPasteHandler.removeMessages(0);
		getSurfaceView().cancelPerformLongClick();
		if(m_oClipBoard != null)
			m_oClipBoard = null;
		
		if(m_oTTSSelectPanel != null)
		{
			m_oTTSSelectPanel.finalize();
			m_oTTSSelectPanel = null;
		}
		
		super.onDestroy();
	}
	
	public void onPause()
	{
		if(m_oTTSSelectPanel != null)
		{
			if(m_oTTSSelectPanel.isVisible())
				m_oTTSSelectPanel.onPause();
		}
		
		super.onPause();
	}
	
	public void onResume()
	{
		if(m_oTTSSelectPanel != null)
		{
			if(m_oTTSSelectPanel.isVisible())
				m_oTTSSelectPanel.onResume();
		}
		
		// Hook that is empty here and can be overridden; it runs before the base class resumes.
		setEvListener();
				super.onResume();
		}
			
	/**
	 * Returning false keeps the options menu from showing while the object action mode is visible
	 * or image processing is in progress.
	 */
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if ( isActionModeEnabled() )	// Controls 여부에 따라서 Menu를 설정한다.
			return false;
		
		// 일단 Layout을 건다
		getSurfaceView().requestLayout();
		
		if( g_bProgressFlag == false )
			return super.onPrepareOptionsMenu(menu);
		else 
			return false;
	}
	
	/**
	 * Kept as a field so onLocale can refresh an open print range dialog.
	 */
	UiPrintRangeDialog oPrintRangeDialog;
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any open insert-shape or insert-chart fragment is popped before the item is handled.
		if(getFragmentManager().getBackStackEntryCount() > 0)
		{
			closeInsertShapeFragment();
			closeInsertChartFragment();
		}

		if(item.getItemId() == R.id.print)
		{ 
			// Printing starts directly only for an existing, unmodified document; otherwise the
			// user is asked to confirm and the answer returns as the print-save confirm command.
			if(!isNewFile() && !isNewTemplateFile() && !m_oCoreInterface.isModified())
			{
				oPrintRangeDialog = new UiPrintRangeDialog(UxDocEditorBase.this,getString(R.string.string_viewer_print_print_range), UiEnum.EUnitStyle.eUS_Dialog2Button);
				oPrintRangeDialog.createView();
				oPrintRangeDialog.show(true);
			}
			else
				CoNotification.Confirm(UxDocEditorBase.this, this, R.string.string_viewer_print_notice, UiEnum.EUnitCommand.eUC_Doc_Edit_Print_Save_Confirm);
		}
		 
		return super.onOptionsItemSelected(item);
	}
	
	public void setEvListener()
	{
		
	}

		/**
		 * Pops the insert-shape fragment, except that one call right after its orientation flag
		 * was set only clears the flag and leaves the fragment open.
		 */
		protected void closeInsertShapeFragment()
		{
			UiInsertShapeDialogFragment oInsertShapeDialogFragment = (UiInsertShapeDialogFragment)getFragmentManager().findFragmentByTag("Insert shape");
			if( (getFragmentManager().findFragmentByTag("Insert shape") != null) )
			{
				if( oInsertShapeDialogFragment.m_bIsOrientationChanged == true )
				{
					oInsertShapeDialogFragment.m_bIsOrientationChanged = false;
					return;
				}

				getFragmentManager().popBackStack();
			}
		}
		protected void closeInsertChartFragment()
		{
		if( getFragmentManager().findFragmentByTag("Insert chart") != null )
				getFragmentManager().popBackStack();
		}
	
	protected abstract void showPropertyEditFragment();
	
	/**
	 * Chooses a toast-menu layout from the selected object type and shows it; text-to-speech mode
	 * or multi-selection suppress the menu.
	 */
	public void openObjectToastMenu() {
		
		if(m_oTTSSelectPanel != null) {
			if(m_oTTSSelectPanel.getTTSMode())
				return;
		}
		
		if( isMultiSelectionActionModeEnabled() )
			return;
		
		if (m_oObjectToastMenu == null) {
			m_oObjectToastMenu = new UiObjectToastMenu(UxDocEditorBase.this, m_oObjectHandler);
		}
		// Slots 0, 1 and 2 are enabled from the gesture detector's memo, hyperlink and
		// phone-number checks for the touched spot.
		m_oObjectToastMenu.enableObjectState(0, ((UxEditorGestureDetector)m_oGestureDetector).isMemoText());
		m_oObjectToastMenu.enableObjectState(1, ((UxEditorGestureDetector)m_oGestureDetector).isHyperlink());
		m_oObjectToastMenu.enableObjectState(2, ((UxEditorGestureDetector)m_oGestureDetector).isPhoneNumber());
		int nSelectedObjectType = m_oObjectHandler.getObjectType();
		int nSelectType = 0;
		
		// With no object selected, an enabled caret gives the text-cursor layout and view mode 3
		// gives the empty layout; if create fails, type 0 still falls through to the empty layout
		// below.
		if (nSelectedObjectType == 0) {

			if (m_oCaretHandler.isCaretEnable()) {
				if (m_oObjectToastMenu.create(getViewMode(), UiObjectToastButtons.SelectType.TEXT_CURSOR.ordinal())) {
					m_oObjectToastMenu.show(true);
					return;
				}
			} else if (getViewMode() == 3) {
				if (m_oObjectToastMenu.create(getViewMode(), UiObjectToastButtons.SelectType.NONE.ordinal())) {
					m_oObjectToastMenu.show(true);
					return;
				}
			}
		}
		
		switch (nSelectedObjectType)
		{
		case 0:
			nSelectType = UiObjectToastButtons.SelectType.NONE.ordinal();
			break;
		
		case 1:
		{
			nSelectType = UiObjectToastButtons.SelectType.SHEET_CELL.ordinal();
			break;
		}
		case 2:
		{
			nSelectType = UiObjectToastButtons.SelectType.TABLE_CELL.ordinal();
			break;
		}

		case 3:	
		{
			if(TargetModelFeature.isChineseTarget())
				nSelectType = UiObjectToastButtons.SelectType.TEXT_BLOCK_CHINA.ordinal();
			else
				nSelectType = UiObjectToastButtons.SelectType.TEXT_BLOCK.ordinal();
			break;
		}
		
		case 4:
		{
			nSelectType = UiObjectToastButtons.SelectType.TABLE.ordinal();
			break;
		}
		
		case 5:
		{
			nSelectType = UiObjectToastButtons.SelectType.IMAGE.ordinal();
			break;
		}
		
		case 6:
		{
			nSelectType = UiObjectToastButtons.SelectType.SHAPE.ordinal();
			break;
		}

		// Types 6, 7 and 15 all map to the shape layout.
		case 7:
		case 15:
		{
			nSelectType = UiObjectToastButtons.SelectType.SHAPE.ordinal();
			break;
		}
			
		case 8:
		{
			nSelectType = UiObjectToastButtons.SelectType.CHART.ordinal();
			break;
		}
		
		case 9:
		{
			nSelectType = UiObjectToastButtons.SelectType.LINE.ordinal();
			break;
		}
		
		case 10:
		{
			nSelectType = UiObjectToastButtons.SelectType.GROUP.ordinal();
			if ( m_oObjectHandler.isIncludedObjectType(8)) {
				nSelectType = UiObjectToastButtons.SelectType.GROUP_WITH_CHART.ordinal();
			}
			break;
		}
		
		case 11:
		{
			nSelectType = UiObjectToastButtons.SelectType.SHEET_ROW.ordinal();
			break;
		}
			
		case 12:
		{
			nSelectType = UiObjectToastButtons.SelectType.SHEET_COLUMN.ordinal();
			break;
		}

		case 13:
		{
			nSelectType = UiObjectToastButtons.SelectType.IMAGE_FRAME.ordinal();
			break;
		}

		// Table is checked after chart, so a multi-selection holding both a table and a chart gets
		// the table layout.
		case 16:
		{
			nSelectType = UiObjectToastButtons.SelectType.MULTI.ordinal();
			
			if ( m_oObjectHandler.isIncludedObjectType(8)){
				nSelectType = UiObjectToastButtons.SelectType.MULTI_WITH_CHART.ordinal();
			}
			
			if ( m_oObjectHandler.isIncludedObjectType(4)){
				nSelectType = UiObjectToastButtons.SelectType.MULTI_WITH_TABLE.ordinal();
			}
			
			break;
		}

		// Type 14 and any type not listed end here without showing a menu.
		default:	
			return;
		}
		
		if (m_oObjectToastMenu.create(getViewMode(), nSelectType)) {
			m_oObjectToastMenu.show(true);
		}
	}
	
 	/**
 	 * A long-press context menu is replaced by the object toast menu.
 	 */
 	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
 		openObjectToastMenu();
	}
	 	
	protected void OnTextToSpeachString(String strTTS)
	{
		
		}

	/**
	 * Replaces the remembered save path; a null value lets the next onSave write again.
	 */
	public void setSavePath(String a_strNewPath)
	{
		m_strSavePath = a_strNewPath;
	}
		
	/**
	 * Does nothing while no object action-mode callback is set.
	 */
	public void finishActionMode()
	{
		if ( m_oObjectActionModeCallback != null )
			m_oObjectActionModeCallback.finish();
	}
	
	/**
	 * Like finishActionMode, this does nothing while m_oObjectActionModeCallback is null.
	 */
	public void finishActionModeInCropping()
	{
		
		if ( m_oObjectActionModeCallback != null )
			m_oObjectActionModeCallback.finish();

	}
	
	/**
	 * Reports the callback's visibility flag, which its prepare and destroy callbacks keep
	 * current.
	 */
	public boolean isActionModeEnabled()
	{
		if ( m_oObjectActionModeCallback != null )
		{
			return m_oObjectActionModeCallback.isVisible();
		}
		else
			return false;
	}
	
	/**
	 * Saves to the open path only while no save path is recorded; the path the core returns is
	 * kept, so later calls do nothing until setSavePath clears it.
	 */
	public void onSave()
	{
		if (m_strSavePath == null)
			m_strSavePath = m_oCoreInterface.saveDocument(m_strOpenPath);
	}
	
	/**
	 * One dialog instance is reused; a second request while it is showing is ignored.
	 */
	public void doSaveAs()
	{
		if(m_oFileSaveDialog != null)
		{
			if(m_oFileSaveDialog.isShow())
				return;
		}
			
		if(m_oFileSaveDialog == null)
			m_oFileSaveDialog = new UiFileSaveDialog(UxDocEditorBase.this, this.getResources().getConfiguration().orientation);
		
		// A new template defaults to the current path, other non-web files to the folder of the
		// open file; a web file keeps the dialog's earlier default.
		if( isNewTemplateFile() )
			m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
		else if(!isWebFile())
			m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
			
		m_oFileSaveDialog.createView();
		m_oFileSaveDialog.show(true);
	}

	/**
	 * Documents that can't be written in place (guide, new, read-only, web or template files) go
	 * through the save-as dialog, and only when modified; all others save directly.
	 */
	public void doSave()
	{
		// A missing source file is flagged as deleted, which later makes PDF export offer no
		// default folder.
		if(!new File(m_strOpenPath).exists())
			m_bDeletedFile = true;

		if(isGuideFile() || isNewFile() || isReadOnly() || isWebFile() || isNewTemplateFile() )
		{
			if(getToolBarUpdater().isModified() == true)
			{
				if(m_oFileSaveDialog != null)
				{
					if(m_oFileSaveDialog.isShow())
						return;
				}

				if(m_oFileSaveDialog == null)
					m_oFileSaveDialog = new UiFileSaveDialog(UxDocEditorBase.this, this.getResources().getConfiguration().orientation);
				
				if( isNewTemplateFile() )
					m_oFileSaveDialog.setDefaultSavePath(m_strCurrentPath);
				else if(!isWebFile())
					m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
				
				m_oFileSaveDialog.createView();
				m_oFileSaveDialog.show(true);
			}
			else
			{
				Toast.makeText(this, getResources().getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else
			onSave();
		
		}
			
	/**
	 * Each call builds a new panel, replacing any earlier one, and relayouts the surface to fit
	 * it.
	 */
	public void onContextMenuTTSSelect() 
	{
		m_oTTSSelectPanel = new UiTextToSpeechPanel(this, true);
		
		m_oTTSSelectPanel.show(true);
		m_oTTSSelectPanel.initialize();
		
		this.getSurfaceView().requestLayout();
	}
	
	/**
	 * Maps Z, Y, C, X and V to undo, redo, copy, cut and paste when the status helper allows each;
	 * returns true only when an action was started.
	 */
	public boolean processKeyShortcutEvent(android.view.KeyEvent a_oEvent)
	{
		boolean bRet = false;

		if ( m_oCoreStatusHelper != null )
		{
			switch ( a_oEvent.getKeyCode() )
			{
			case KeyEvent.KEYCODE_Z:
				if ( m_oCoreStatusHelper.canUndo() )
				{
					m_oCoreInterface.unDo();
					bRet = true;
				}
				break;
			case KeyEvent.KEYCODE_Y:
				if ( m_oCoreStatusHelper.canRedo() )
				{
					m_oCoreInterface.reDo();
					bRet = true;
				}
				break;
			case KeyEvent.KEYCODE_C:
				if ( m_oCoreStatusHelper.canCopyCut() )
				{
					m_oCoreInterface.copy();
					bRet = true;
				}
				break;
			case KeyEvent.KEYCODE_X:
				if ( m_oCoreStatusHelper.canCopyCut() )
				{
					m_oCoreInterface.cut();
					bRet = true;
				}
				break;
			case KeyEvent.KEYCODE_V:
				if ( m_oCoreStatusHelper.canPaste() )
				{
					// Paste runs 100 ms later through the paste handler instead of immediately.
					m_oPasteHandler.sendEmptyMessageDelayed(0, 100);
					bRet = true;
				}
				break;
			}
		}

		return bRet;
	}

	
	public void focusSurface() {
		if (m_oSurfaceView != null) {
			m_oSurfaceView.requestFocus();
		}
	}
	
	/**
	 * Simulates a tap at (50, 50) on the surface so the core places a caret, then redraws it.
	 */
	public void sendDummyEvent() {
		if (m_oSurfaceView != null && m_oGestureDetector != null && m_oCaretHandler != null) {
			m_oSurfaceView.requestFocus();			
			m_oGestureDetector.onSingleTouchDownProc(50, 50);
			m_oGestureDetector.onSingleTouchUpProc(50, 50);
			m_oCaretHandler.updateCaret();
		}
	}
	
	public void showCursor() {
		if (m_oSurfaceView != null && m_oGestureDetector != null && m_oCaretHandler != null) {
			m_oSurfaceView.requestFocus();			
			m_oCaretHandler.updateCaret();
		}
	}
	public void toolbarDefocus() {
		}
	
	/**
	 * Returns the surface's visible area in window coordinates; used to centre the toast menu when
	 * there is no caret.
	 */
	public Rect getSurfaceRect() {
		Rect oRect = new Rect();
		m_oSurfaceView.getGlobalVisibleRect(oRect);
		return oRect;
	}

	public void showIme(boolean a_bShow) {
		if (a_bShow) {
			Utils.showIme(this, m_oSurfaceView);
		} else {
			Utils.hideIme(this, m_oSurfaceView.getWindowToken());
		}
	}

	public void onChartEditMode() {
		
	}
	public EvClipboardHelper getClipboardManager() {
		return m_oClipBoard;
	}

	/**
	 * Opens the shared save dialog as a PDF export with a fixed "pdf" extension; title and
	 * extension are set after createView.
	 */
	protected void onPdfExport()
	{
		if(m_oFileSaveDialog != null)
		{
			if(m_oFileSaveDialog.isShow())
				return;
		}
			
		if(m_oFileSaveDialog == null)
			m_oFileSaveDialog = new UiFileSaveDialog(UxDocEditorBase.this, this.getResources().getConfiguration().orientation);
		
		// Web, deleted, external and new-template documents get no default folder; others default
		// to the open file's folder.
		if(m_bWebfile || m_bDeletedFile || m_bExternalFile || m_bNewTemplateFile)
			m_oFileSaveDialog.setDefaultSavePath(null);
		else
			m_oFileSaveDialog.setDefaultSavePath(Utils.getPath(m_strOpenPath));
			
		m_oFileSaveDialog.createView();
		m_oFileSaveDialog.setTitle(R.string.string_word_menu_pdf_export);
		m_oFileSaveDialog.setFixedExtension("pdf");
		m_oFileSaveDialog.show(true);
	}

	/**
	 * A new callback is created for every call, and the framework then runs its create and prepare
	 * steps.
	 */
	public void onMultiSelectionMode()
	{
		m_oMultiSelectionModeCallback = new MultiSelectionModeCallback();
		this.startActionMode(m_oMultiSelectionModeCallback);
	}
	
	public void finishMultiSelectionMode()
	{
		if ( m_oMultiSelectionModeCallback != null )
			m_oMultiSelectionModeCallback.finish();
		}
			
	public boolean isMultiSelectionActionModeEnabled() {
		if ( m_oMultiSelectionModeCallback != null ) {
			return m_oMultiSelectionModeCallback.isVisible();
		} else {
			return false;
	}
	}

	/**
	 * Keeps the mode it was created with and tracks visibility; finish needs onCreateActionMode to
	 * have run first, since m_oMode is set only there.
	 */
	private abstract static class ObjectActionModeCallback implements android.view.ActionMode.Callback 
	{
		private android.view.ActionMode m_oMode;
		private boolean	m_bVisible;		
		
		@Override
		public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu)
		{
			m_oMode = mode;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu)
		{
			m_bVisible = true;
			return true;
		}

		@Override
		public void onDestroyActionMode(android.view.ActionMode mode)
		{
			m_bVisible = false;
		}
		
		public boolean isVisible()
		{
			return m_bVisible;
		}		
		
		public void finish()
		{
			m_oMode.finish();
		}
	}
	
	/**
	 * Multi-selection action mode: while active, the core and object handler are in
	 * multi-selection, and the first menu item (group) is enabled only when at least two objects
	 * are selected.
	 */
	private class MultiSelectionModeCallback implements android.view.ActionMode.Callback
	{
		final int	MIN_OBJ_FOR_GROUPING = 2;
		private boolean	m_bVisible;
		private Menu m_oMenu;
		
		public void onMultiSelectionChanged(int a_nMultiObjCount)
		{
			// Example: a count of 1 disables the item and a count of 2 enables it; changes before
			// the menu exists are ignored.
			if(m_oMenu != null)
			{
				if(a_nMultiObjCount < MIN_OBJ_FOR_GROUPING)
					m_oMenu.getItem(0).setEnabled(false);
				else
					m_oMenu.getItem(0).setEnabled(true);
			}
		}
		
		@Override
		public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu)
		{
			MenuInflater oMenuInflater = mode.getMenuInflater();
			oMenuInflater.inflate(R.menu.multi_selection_actionmode, menu);
			// The live mode is stored in the outer activity field so finish can reach it;
			// onDestroyActionMode clears it again.
			m_oActionMode = mode;

			m_oMenu = menu;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(android.view.ActionMode mode,Menu menu)
		{
			m_bVisible = true;
		
			mode.setTitle(R.string.string_object_multi_select);
			// Core and object handler enter multi-selection together and leave together in
			// onDestroyActionMode.
			m_oCoreInterface.setMultiSelectionMode(true);
			
			UxDocEditorBase.this.showToast(R.string.string_editor_multiselection_mode, Toast.LENGTH_SHORT);

			m_oObjectHandler.setMultiSelectionMode(true);
			
			if(m_oObjectHandler.getMultiObjCount() < MIN_OBJ_FOR_GROUPING)
				m_oMenu.getItem(0).setEnabled(false);

			return true;
		}

		@Override
		public void onDestroyActionMode(android.view.ActionMode mode)
		{
			m_bVisible = false;
			
			m_oCoreInterface.setMultiSelectionMode(false);
			m_oObjectHandler.setMultiSelectionMode(false);

			m_oActionMode = null;
			m_oMenu = null;
		}

		@Override
		public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item)
		{	
			boolean bReturn = true;
			if (item.getItemId() == R.id.group)
			{
				// Grouping ends the mode at once, which restores single selection through
				// onDestroyActionMode.
				m_oCoreInterface.SetObjectGroup(true);
				mode.finish();
			}
			else if(item.getItemId() == R.id.edit)
			{
				showPropertyEditFragment();
			}
			else bReturn = false;
			
			return bReturn;
		}
		
		public void finish()
		{
			if(m_oActionMode != null)
				m_oActionMode.finish();
		}
		
		public boolean isVisible()
		{
			return m_bVisible;
		}		
	}

	public void openHelpPage()
	{
		Intent oHelpIntent = new Intent(this, FmHelpActivity.class);
		startActivity(oHelpIntent);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Each message pastes through the clipboard helper regardless of its what value, so the 100 ms
	 * delay is the only thing message 0 adds.
	 */
	Handler m_oPasteHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			m_oClipBoard.doPaste(false);
		}
	};

	public void pasteDelayed()
	{
		m_oPasteHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	/**
	 * The controller captures the toast menu present at this moment; if none has been created yet,
	 * its showMoreMenu does nothing.
	 */
	public ObjectToastMenuController getObjectToastMenuController(){
		return new ObjectToastMenuController(m_oObjectToastMenu);
	}
	
	public class ObjectToastMenuController
	{
		private UiObjectToastMenu m_oMenu = null;
		
		public ObjectToastMenuController(UiObjectToastMenu a_oMenu)
		{
			m_oMenu = a_oMenu;
		}
		
		/**
		 * Picks an anchor point, stores it as the touch position and opens the toast menu; returns
		 * false only when a bare caret or no selection is refused by a_bOnlyObject.
		 */
		public boolean show(boolean a_bOnlyObject)
		{
			int nX = 0, nY = 0; 
			
			int nSelectedObjectType = m_oObjectHandler.getObjectType();
			if(nSelectedObjectType == 0)
			{
				if(a_bOnlyObject) return false;
				
				if (m_oCaretHandler.isCaretEnable()) {
					EV.CARET_INFO oInfo = m_oCoreInterface.getCaretInfo();
					nX = (int)oInfo.nX;
					nY = (int)oInfo.nY;
				}
				else
				{
					// Without a caret the menu is centred on the surface, e.g. a rect at left 0,
					// top 100, 800x600 gives (400, 400).
					Rect oRect = getSurfaceRect();
					nX = oRect.left + oRect.width()/2;
					nY = oRect.top + oRect.height()/2;
				}
			}
			else
			{
				EvObjectProc.OBJECT_INFO oInfo = m_oObjectHandler.getObjectInfo();
				// A selected object anchors at the midpoint of its range start and end points.
				nX = (oInfo.startRangePoint.x + oInfo.endRangePoint.x)/2;
				nY = (oInfo.startRangePoint.y + oInfo.endRangePoint.y)/2;
			}

			m_oObjectHandler.setTouchPosition(nX, nY);
			openObjectToastMenu();
			
			return true;
		}
		
		public void showMoreMenu()
		{ 
			if(m_oMenu != null && m_oMenu.isShow())
			{
				m_oMenu.showMorePopup(true);
			}
		}
	}
	
	/**
	 * Wraps the find-replace callback built in onCreate, so it must be called after onCreate.
	 */
	public FindReplaceController getFindReplaceController()
	{		
		return new FindReplaceController(mFindReplaceActionModeCallback);
	}

	public class FindReplaceController
	{
		private UiFindReplaceActionModeCallback m_oCallback = null;
		
		public FindReplaceController(UiFindReplaceActionModeCallback a_oCallback)
		{
			m_oCallback = a_oCallback;
		}
		
		public void show()
		{
			// The action mode starts only when the callback reports it is not already showing.
			if ( !m_oCallback.isShow() )
			{
				startActionMode(m_oCallback);
			}
		}
		
		public void findNext()
		{
			m_oCallback.findNext();
		}
	}
	
	public void exportPDFFormat(){
		onPdfExport();
	}
	
	/**
	 * Forwards selection count changes to the multi-selection callback while one exists.
	 */
	public void onMultiSelectionChanged(int a_nMultiObjCount)
	{
		if(m_oMultiSelectionModeCallback != null)
			m_oMultiSelectionModeCallback.onMultiSelectionChanged(a_nMultiObjCount);
	}
	
	 protected UiFindReplaceActionModeCallback mFindReplaceActionModeCallback;
	 protected UiFreeDrawingActionModeCallback mFreeDrawingCallback;
	 
	/**
	 * Looks up the media DATA column for the URI through a managed query and returns the first
	 * row's value.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	 }

	protected abstract int getContexResID();

	@Override
	public abstract void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_oParams);
}
