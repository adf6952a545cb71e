/*
 * Shows the extracted contents of a zip archive as a read-only local file list, building on
 * FmLocalFileOperator. Edit operations return 1 without doing anything. Selecting a folder moves
 * the list into it, selecting a file of extension type 23 extracts it with progress, and any other
 * file is opened. Extraction results arrive in onZipEvent, which rebuilds the list. Leaving the
 * preview shows progress, then removes the temporary extraction on a new thread, and m_oHandler
 * reports the outcome.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;

import java.io.File;

public class FmZipFileOperator extends FmLocalFileOperator {

	/**
	 * Makes m_oUnzipRunnable act in two passes; onExitZipPreviewMode resets it before each exit.
	 */
	boolean	m_bProgressStarted = false;
	Thread m_oUnzipThread;
	Handler m_oUnzipHandler = new Handler();

	/**
	 * Posted 200 ms after exit: the first pass shows progress and reposts itself after 300 ms, and
	 * the second pass starts the removal thread, so removal begins about 500 ms after
	 * exitZipPreview.
	 */
	private Runnable m_oUnzipRunnable = new Runnable() {
		public void run() {
			if (!m_bProgressStarted) {
				m_bProgressStarted = true;
				FmFileProgress.startProgress(0,
						R.string.string_viewer_print_complete_data);
				FmFileProgress.registerCommandListener(FmZipFileOperator.this);
				m_oUnzipHandler.postDelayed(this, 300);
			} else {
				m_oUnzipThread.start();
			} 
		}
	};
	private Handler m_oHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only a successful temp removal (what == 1) notifies the listener. A failed removal
			// sends 0 and only stops the progress shown earlier.
			if (msg.what == 1 && m_oIEventListener != null) {
				m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_ZIPMODE, 0, null);
			} else if (msg.what != 1) {
				FmFileProgress.stopProgress();
			}
		}
	};

	/**
	 * Starts in zip adapter mode at the temporary extraction path, not at a user folder.
	 */
	public FmZipFileOperator(Activity a_oContext) {
		super(a_oContext, false);
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP;
		m_oFileListData.m_strCurPath = FmFileDefine.UNZIP_TEMP_PATH;
	}

	/**
	 * Every edit operation returns 1 without touching the archive contents.
	 */
	@Override
	public int makeNewFile(Context a_oContext, String a_strFileName) {
		return 1;
	}

	@Override
	public int makeNewFolder(Context a_oContext, String a_strFolderName) {
		return 1;
	}

	public int rename(Context a_oContext, String a_strOldName, String a_strNewName) {
		return 1;
	}

	@Override
	public int copy(Context a_oContext, String a_nSrcPath, String a_strDestPath) {
		return 1;
	}

	public int delete(Context a_oContext, String a_strFileName) {
		return 1;
	}

	
	/**
	 * Returns 1 by default, 3 after starting a nested extraction, otherwise the result of
	 * makeLocalFileList or excuteFile.
	 */
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex)
	{
		int nResult = 1;
		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
		if (oFileItem != null) {
			if (oFileItem.m_bIsFolder) {
				FmFileDomain domain = FmFileDomain.instance();
				FmFileOperator oFileOperator = domain.getOperator(0);
				if(oFileOperator == null)
					oFileOperator = domain.createOperator(a_oActivity, 0);
				
				FmFileDomain.instance().releaseOperator(oFileOperator);
				File ofile = new File(oFileItem.getPath());
				File Curfile = new File(oFileOperator.getCurrentPath());
				String strCurPath = ofile.getParent();
				String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
				
				// If no sub-folder path is found, the list is left unchanged and 1 is returned.
				if (strNewPath != null) {
					m_oFileListData.m_oFileAdapter.clearList();
					m_oFileListData.m_strCurPath = strNewPath;
					nResult = makeLocalFileList(null);
				}
				
			} else {
				String strAbsolutePath = oFileItem.getAbsolutePath();
				// Type 23 items go to FmFileUnzip with this operator as the callback, so the
				// outcome arrives in onZipEvent.
				if (oFileItem.m_nExtType == 23) {
					FmFileProgress.setInstantProgressMode();
					FmFileProgress.startProgress(0,
							R.string.string_filemanager_context_extract_with_filename);
					FmFileProgress.registerCommandListener(this);
					FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
					oFmFileUnzip.unzipFile(strAbsolutePath, null, this);
					// The list is rebuilt from the archive's folder right away and rebuilt again
					// when onZipEvent reports success.
					clearFileList();
					makeFileList(FmFileUtil.getFilePath(strAbsolutePath));
					nResult = 3;
				} else {
					nResult = excuteFile(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, false, true);	
				}
			}
		}
		return nResult;
	}


	@Override
	public int makeFileList(String a_strPath) {
		// A null path means the current zip file's full path from FmFileUnzip, which onZipEvent
		// relies on.
		if (a_strPath == null) { 
			a_strPath = FmFileUnzip.instance().getZipFileFullPath();
		}
		return super.makeFileList(a_strPath);
	}

	
	/**
	 * Without a listener nothing happens, not even stopping progress; on success progress is left
	 * for the listener's update to handle.
	 */
	@Override
	public void onZipEvent(boolean a_bResult) {
		if (m_oIEventListener != null) {
			if (a_bResult == false) {
				FmFileProgress.stopProgress();
			}
			else {
				clearFileList();
				makeFileList(null);
				m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
			}
		}
			
	}


	/**
	 * A new Thread is built on every exit because a Thread cannot be started twice.
	 */
	private void onExitZipPreviewMode() {
		m_bProgressStarted = false;
		m_oUnzipThread = new Thread(new Runnable() {
			public void run() {
				Message msg = Message.obtain();			
				try{
					FmFileUnzip.instance().RemoveZipTemp();
					msg.what = 1;
				}
				catch(Exception e ){
					e.printStackTrace();
					msg.what = 0;
				}					
				m_oHandler.sendMessage(msg);
			}
		});
		m_oUnzipHandler.postDelayed(m_oUnzipRunnable, 200);
	}


	/**
	 * Re-extracts the last zip file, so the list refresh comes through onZipEvent; the menu title
	 * is updated immediately.
	 */
	public void refreshZip(){
		String strPreviewFileName = FmFileUnzip.instance().getLastZipFile();
		FmFileUnzip.instance().unzipFile( strPreviewFileName, null, this );
		
		refreshEncodingName();
	}

	/**
	 * The title becomes the encoding label, " - ", and the current encoding name; nothing happens
	 * until setMenu has supplied a menu.
	 */
	public void refreshEncodingName(){
		if( m_oMenu == null ) return;
		
		MenuItem oItem = m_oMenu.findItem(R.id.zip_encoding);
		if( oItem != null ){
			FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
			oItem.setTitle( new StringBuilder().append((String)m_oContext.getText(R.string.string_encoding_language)).append(" - ").append(oFmFileUnzip.getEncodingName()).toString() );
		}
	}

	@Override
	public void setMenu( Menu a_oMenu ) {
		m_oMenu = a_oMenu;
		
		refreshEncodingName();
	}
	

	@Override
	public void exitZipPreview() {
		onExitZipPreviewMode();
	}

}
