/*
 * Renders a document thumbnail through the preview engine, saves it as a PNG for the recent-files
 * list, and then closes the hosting activity. The constructor registers this object as the
 * engine's preview listener and builds a progress dialog. requestPreview then asks the engine for
 * a preview sized by document type. The engine calls OnGetPreviewBitmap to get a target bitmap and
 * then OnExitPreviewMode, which posts a message to the handler. On success the shared m_oBitmap is
 * written to disk; on cancel it is recycled and the activity is finished.
 */
package com.privenex.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EvPreviewHelper implements EvListener.PreviewListener {

	String m_strPreviewSavePath = null;
	String m_strDocPath = null;
	Bitmap m_oBitmap = null;
	protected ICoEngineInterfacePrev m_oInterface = null;
	protected UiProgressDialog m_oProgressDialog = null;
	
	UiEnum.EUnitStyle m_eUnitStyle = UiEnum.EUnitStyle.eUS_None;

	
	/**
	 * Receives the result posted by OnExitPreviewMode, so the dialog and bitmap are handled on the
	 * handler's thread rather than inside the engine callback.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// MSG_PREVIEW_CANCEL: preview failed, MSG_PREVIEW_COMPLETE: preview finished normally
			if ( msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL )
			{
				if ( m_oProgressDialog != null )
					m_oProgressDialog.show(false);

				if (m_oBitmap != null)
				{
					m_oBitmap.recycle();
					m_oBitmap = null;
				}
				
				m_oViewer.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_oViewer.finish();
					}
				});
			}else if ( msg.what == UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE )
			{
				if ( m_oProgressDialog != null )
					m_oProgressDialog.show(false);
				// Only a non-empty bitmap is saved; when it is skipped, this branch does not call
				// finish itself.
				if (m_oBitmap != null && m_oBitmap.getWidth() > 0 && m_oBitmap.getHeight() > 0)
				{
					writePreviewBitmap(m_oBitmap);
				}
			}
		}
	};
	


	private Activity m_oViewer;
	private String m_oPath;

	/**
	 * Binds to the shared preview interface and installs this object as its listener, so later
	 * engine callbacks arrive here.
	 */
	public EvPreviewHelper(Activity a_oActivity, String a_oPath)
	{
		m_oViewer = a_oActivity;
		m_oPath = a_oPath;

		m_oInterface = ICoEngineInterfacePrev.getInterface();
		m_oInterface.ISetPreviewListener(this);

		String szTitle = m_oViewer.getResources().getString(R.string.string_progress_app_name_version);
		if( m_oProgressDialog == null)
		{
			m_oProgressDialog = new UiProgressDialog(m_oViewer);
			m_oProgressDialog.createView(szTitle, false);
		}
	}

	public void requestPreview(String a_strDocPath)
	{
		// Extension types outside both groups reach default, request no preview and so trigger no
		// callback.
		int nExtType = FmFileUtil.getExtType(a_strDocPath);
		// preview size depends on the document type
		switch (nExtType)
		{
		case 4 :
		case 11 :
		case 12 :
		case 17 :
		case 21 :
		case 24 :
		case 31 :
			m_oInterface.ISetPreview(UDM.GRIDVIEW_WORD_THUMBNAIL_WIDTH, UDM.GRIDVIEW_WORD_THUMBNAIL_HEIGHT, a_strDocPath);
			break;

		case 18 :
		case 19 :
		case 20 :
		case 25 :
		case 26 :
		case 30 :
			m_oInterface.ISetPreview(UDM.GRIDVIEW_SLIDE_THUMBNAIL_WIDTH, UDM.GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT, a_strDocPath);
			break;

		default :
			break;
		}
	}


	/**
	 * The ID is looked up for the path given to the constructor, not the requestPreview argument,
	 * and it names the file: ID 7 gives 7.png in the thumbnails folder. An ID of zero or below
	 * skips saving but still finishes the activity.
	 */
	public void writePreviewBitmap(Bitmap bitmap)
	{
		int nId = FmFileRecent.getInstance().getRecentID(m_oViewer, m_oPath);
		if (nId > 0)
		{
			String szThumbName = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/" + String.valueOf(nId) + ".png";

			File oFolder = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/");
			if (!oFolder.exists())
				oFolder.mkdirs();

			File oFile = new File(szThumbName);
			if (oFile.exists())
				oFile.delete();

			try
			{
				FileOutputStream fos = new FileOutputStream(szThumbName);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();

				// Reached only when compress and close did not throw; I/O exceptions are swallowed
				// and skip this notification.
				FmFileRecent.getInstance().notify(szThumbName);
			}
			catch (FileNotFoundException e) {}
			catch (IOException e) {}
			finally
			{
				// The bitmap is recycled whether or not the write succeeded, so it must not be
				// drawn afterwards.
				bitmap.recycle();
			}
		}
		
		m_oViewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_oViewer.finish();
			}
		});
	}

	@Override
	public Bitmap OnGetPreviewBitmap(int width, int height) {
		
		// Each request replaces the previous bitmap, recycling the old one first unless it is
		// already recycled.
		if (m_oBitmap != null && !m_oBitmap.isRecycled())
		{
			m_oBitmap.recycle();
		}
		m_oBitmap = null;
		
		// Returns null for non-positive sizes or when allocation runs out of memory; RGB_565 takes
		// two bytes per pixel, so 200x300 needs 120,000 bytes.
		if (width > 0 && height > 0)
		{
			try { m_oBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);}
	    	catch (OutOfMemoryError e) { m_oBitmap = null;}
		}

		return m_oBitmap;
	}

	@Override
	public void OnDrawPreviewBitmap() {
	}

	@Override
	public void OnExitPreviewMode(int a_nError) {
		// An error code of 1 counts as success; every other value cancels.
		if (a_nError == 1)
			mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_COMPLETE);
		else
			mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_PREVIEW_CANCEL);
	}
}
