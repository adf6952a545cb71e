/*
 * Lists, opens, creates, renames, copies, moves and deletes files on local storage for the file
 * manager, records each change in MTPSyncManager's database and refreshes the shown list.
 * makeLocalFileList fills the adapter of m_oFileListData directly, but hands a folder with more
 * than 100 entries to m_oFmLocalFileOperatorThread. copy only checks the sources and starts a file
 * count on that thread. preparePaste then registers the source list with FmFileOperatorSync and
 * pastes the first item, and onResult with PASTE advances the iterator item by item until none
 * remain. Deletes, folder renames and property reads also finish through onResult, which posts
 * message 0 to m_oHandler so the list is rebuilt half a second later.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmLocalFileObserver;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.localstorage.thread.LocalPropertyThread;
import com.privenex.registration.UserPatternConfig;
import com.privenex.uxcontrol.uicontrol.UiLocalCopyOverridingDialog;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPasswordDialog;
import com.privenex.uxcontrol.uicontrol.UiZipContextMenu;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FmLocalFileOperator extends FmFileOperator implements
		FmFileUnzip.IZipEventListener, FmLocalFileObserver.IFileObservingListener, LocalPropertyThread.OnLocalPropertyDataListener {
	
	/**
	 * When true, makeLocalFileList adds no plain files and never takes the background path for
	 * large folders, so only folders are listed.
	 */
	boolean m_bFolderOnly = false;	
	/**
	 * Set by copy: false when the pending async command is a move, true otherwise. It picks the
	 * progress titles and error titles and is passed to the thread's paste to decide whether
	 * sources are kept.
	 */
	boolean m_bKeepSrcFile = true;
	
	/**
	 * Sources checked by the last copy. updateFileList reads the parent of element 0 after a move,
	 * so this list must be filled whenever the async command is a move.
	 */
	ArrayList<File> m_srcFileList = new ArrayList<File>();
	/**
	 * The worker receives this operator so its results can come back through onResult, setData and
	 * preparePaste-style callbacks on this object.
	 */
	FmLocalFileOperatorThread m_oFmLocalFileOperatorThread = new FmLocalFileOperatorThread( this );

	UiPasswordDialog m_oPasswordDlg;
	UiLocalCopyOverridingDialog m_oOverridingDialog;
	/**
	 * Archive path of the current preview or password extraction; onZipEvent uses it to decide
	 * between the password dialog and a plain error.
	 */
	String m_strAbsolutePath = null;
	/**
	 * Destination folder of the last copy, normalised by copy to end in '/'. paste uses it when
	 * FmFileUtil.getDestPath() is null, and updateFileList reports it after a copy or move.
	 */
	String m_strDestPath;
	/**
	 * rename rejects a trimmed name longer than this many characters with -18; a 61-character name
	 * fails, a 60-character one passes.
	 */
	static final int MAXFILENAME=60;
	
	UiZipContextMenu m_oUiZipContextMeneu;
	
	/**
	 * Set through SexExtStorageMode; when true, the local storage root also gets a ".." row so the
	 * user can step up to the mount list.
	 */
	private boolean bExtStorageExist = false;
	
	/**
	 * Handler created on the constructing thread's looper. Message 0 ends every async operation
	 * with a list rebuild; RENAME_FOLDER carries the old and new folder paths to the worker.
	 */
	private Handler m_oHandler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0)
			{

				// Releases the database instance that preparePaste or deleteFile left open for the
				// worker, before the list is rebuilt.
				MTPSyncManager.releaseDataBaseInstance();
				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				updateFileList();
			}
			else if(msg.what == FmFileDefine.Operation.RENAME_FOLDER)
			{
				Bundle oData = msg.getData();
				String strOldFilePath = oData.getString("oldpath");
				String strNewFilePath = oData.getString("newpath");
				
				// The folder is already renamed on disk by rename; the worker updates the records
				// for its contents and answers through onResult with RENAME_FOLDER.
				m_oFmLocalFileOperatorThread.renameFolder(m_oContext, strOldFilePath, strNewFilePath);
			}
		}
	};
	
	FmLocalFileObserver m_oFileObserver;
	/**
	 * Starts at ROOT_FILE_MANAGER_PATH in local adapter mode; the file observer is created here
	 * but only watches a folder after createFileObserver and startObserving are called on
	 * navigation.
	 */
	public FmLocalFileOperator(Activity a_oContext, boolean a_bFolderOnly) {
		
		m_oContext = a_oContext;
		m_oFileListData = new FmFileListData(a_oContext); 
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;
		m_oFileListData.m_strCurPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		m_strRootPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		
		m_bFolderOnly = a_bFolderOnly;
		m_oFileObserver = new FmLocalFileObserver(m_oContext, this);
	}
	
	@Override
	public void SexExtStorageMode(boolean bExtStorageExist) {
	
		this.bExtStorageExist = bExtStorageExist;
	}

	/**
	 * Rebuilds only when the path differs from the current one ignoring case, or when the adapter
	 * is empty. For example, calling with the current path "/a/b" while 5 items are shown returns
	 * 0 without touching the list.
	 */
	@Override
	public int makeFileList(String a_strPath) {
		int nRet = 0;
		if (a_strPath != null && a_strPath.compareToIgnoreCase(m_oFileListData.m_strCurPath) != 0) 
		{
			m_oFileListData.m_oFileAdapter.clearList();
			// The trailing separator is stripped so later "/" + name joins and "/mnt" comparisons
			// see one form of the path.
			m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator (a_strPath);
			nRet = makeLocalFileList(null);
		}
		else if (m_oFileListData.m_oFileAdapter.getCount() == 0) 
		{
			nRet = makeLocalFileList(null);
		}
		return nRet;
	}
	
	@Override
	public int updateFileList() {
		
		// Clears the rows and lists the current folder again, then notifies the update listener
		// unless the pending async command is a download.
		clearFileList();

		makeLocalFileList(null);

		if (m_oIUpdateListener != null 
				&& FmFileOperatorSync.getAsyncOperationCommand() != EUnitCommand.eUC_FileDownload) 
		{
			if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove )
			{
				// A move changes both the source's parent and the destination, so both folders are
				// reported. The parent is given a trailing '/' to match m_strDestPath, e.g.
				// "/sdcard/Docs" becomes "/sdcard/Docs/".
				String strSrcPath = m_srcFileList.get(0).getParent(); 
				if(strSrcPath.charAt(strSrcPath.length()-1) != '/')
					strSrcPath = strSrcPath + "/" ;  
				m_oIUpdateListener.onUpdateFolderList(strSrcPath);
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			}
			else if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy )
			{
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			}
			else
				m_oIUpdateListener.onUpdateFolderList(m_oFileListData.m_strCurPath);
			
			// Clearing the async operation here means later refreshes report only the current
			// folder, and the cancel flag is reset for the next operation.
			FmFileOperatorSync.clearAsyncOperation();
			
			FmFileUtil.setCancel(false);
		}
		
		return 0;
	}
	
	@Override
	public int getRefreshedFileCount() {
		
		// Counts the direct children on disk and adds one when row 0 is "..", so the result
		// matches the adapter's row count. Four children plus a ".." row give 5.
		File oPathFile = new File (m_oFileListData.m_strCurPath);
		int nRealFileCount = FmFileUtil.get1DepthCount(oPathFile);
		FmFileItem oFileItem = m_oFileListData.getFileItem(0);
		if (oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0)
			nRealFileCount++;
		return nRealFileCount;
	}

	@Override
	public int makeNewFile(Context a_oContext, String a_strFileName) {
		
		// Returns 1 when the name holds a '/' after its first character, when createNewFile
		// reports the file already exists, or on IOException; otherwise it returns
		// updateFileList's result, 0.
		int nOprResult = 1;
		int nSlashIndex = a_strFileName.indexOf("/");
		if (nSlashIndex > 0)
			return nOprResult;
		
		// The name is used as given, without the trimming that makeNewFolder and rename apply.
		String strNewPath = m_oFileListData.m_strCurPath + "/" + a_strFileName;
		File oNewPathFile = new File(strNewPath);
		try {
			if ( oNewPathFile.createNewFile() ) {
				// The database instance is opened and released around the single record, so no
				// instance stays open after this call.
				MTPSyncManager.createDataBaseInstance(a_oContext);
				MTPSyncManager.updateFileCreated(strNewPath);
				MTPSyncManager.releaseDataBaseInstance();
				nOprResult = updateFileList();
			}
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return nOprResult;
	}
	
	@Override
	public int makeNewFolder(Context a_oContext, String a_strFolderName) {
		int nOprResult = 1;
		
		int nSlashIndex = a_strFolderName.indexOf("/");
		if (nSlashIndex > 0)
			return nOprResult;

		String strTempName = a_strFolderName;
		
		// Trimming happens only when the name contains a space, e.g. "  New " becomes "New"; a
		// name without spaces keeps any other surrounding whitespace.
		if( a_strFolderName.indexOf(" ") != -1 ) {
			strTempName = a_strFolderName.trim();
		}
		
		String strNewPath = m_oFileListData.m_strCurPath + "/" + strTempName;
		
		// An existing name is shown through ERROR_SHOW and 1 is returned without calling mkdir.
		if (FmFileUtil.isExist(strNewPath)) {
			m_oIEventListener.onEvent(FmFileDefine.FileOperation.ERROR_SHOW, R.string.filemanager_file_exist_error_msg, null);
			return nOprResult;
		}
		
		File oNewPathFile = new File (strNewPath);
		if (oNewPathFile.mkdir()) {
			MTPSyncManager.createDataBaseInstance(a_oContext);
			MTPSyncManager.updateFolderCreated(strNewPath);
			MTPSyncManager.releaseDataBaseInstance();
			nOprResult = updateFileList();
		}
		return nOprResult;
	}
	
	@Override
	public int rename(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName) {
		
		// Returns 1 for a '/' in the old or new name or a failed renameTo, -18 for a name over
		// MAXFILENAME, 9 when the target exists, 3 for a folder whose records are finished later,
		// and updateFileList's result for a file.
		int nOprResult = 1;
		
		String strCurPath = m_oFileListData.m_strCurPath;
		int nSlashIndex = a_oOldItem.getFullFileName().indexOf("/");
		if (nSlashIndex > 0)
			return nOprResult;
		nSlashIndex = a_strNewName.indexOf("/");
		if (nSlashIndex > 0)
			return nOprResult;
		
		if( a_strNewName.indexOf(" ") != -1 ) {
			a_strNewName = a_strNewName.trim();
		}
		
        // Length is checked after trimming, so surrounding spaces do not count toward the limit.
        if(a_strNewName.length() >MAXFILENAME)
        {
            return -18;
        }		
		String strOldFilePath = strCurPath  + "/" + a_oOldItem.getFullFileName();
		String strNewFilePath = strCurPath  + "/" + a_strNewName;
		File oNewFile = new File(strNewFilePath);

		// An existing target returns 9 before renameTo is tried, so nothing on disk is
		// overwritten.
		if(oNewFile.exists())
			return 9;
		
		File oOldFile = new File(strOldFilePath);
		if ( !oOldFile.renameTo(oNewFile) ) // file rename fail
			return 1;
		
		
		//bookclip Helper Class
		BookClipHelper book = new BookClipHelper();
		// BookClipHelper is told of the move for files and folders alike, and only after the disk
		// rename succeeded.
		book.MoveFile(strOldFilePath, strNewFilePath);
		
		
		//파일일 경우 여기서 실제 alm 처리후 updateFileList 한다.
		if (oNewFile.isDirectory())
		{
			// Cancel stays disabled until onResult with RENAME_FOLDER turns it back on; the
			// progress shows while the message, posted 500 ms later, starts the worker through
			// m_oHandler.
			FmFileProgress.setCancelEnable(false);	//작업이 끝나기 전까지는 캔슬 비활성화
			FmFileProgress.startProgress( 0, R.string.string_filemanager_context_rename );
	        Message msg = Message.obtain();
            msg.what = FmFileDefine.Operation.RENAME_FOLDER;
            Bundle oBundle = new Bundle();
            oBundle.putString("oldpath", strOldFilePath);
            oBundle.putString("newpath", strNewFilePath);
            msg.setData(oBundle );
            
	        m_oHandler.sendMessageDelayed(msg, 500);
            
            return 3;            
		}
		else
		{
			// A renamed file is recorded as a move from the old path to the new one in the MTP
			// database.
			MTPSyncManager.createDataBaseInstance(a_oContext);
			MTPSyncManager.updateItemMoved(strOldFilePath, strNewFilePath);
			MTPSyncManager.releaseDataBaseInstance();
			
			// Favorites are keyed by absolute path, so the old entry is removed and a new one is
			// built from the renamed file's MIME type, size, modification time and name.
			if (FmFavorite.getInstance().isFavoriteFile(oOldFile.getAbsolutePath()) )
			{
				FmFavorite.getInstance().deleteFileFromFavoriteList(oOldFile.getAbsolutePath());
				
				FavoriteItem oFavoriteItem = new FavoriteItem.Builder().path(oNewFile.getAbsolutePath())
						.isFavorite(Boolean.toString(true))
						.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(oNewFile.getName())))
						.size(Long.toString(oNewFile.length()))
						.modified(Long.toString(oNewFile.lastModified()))
						.title(oNewFile.getName())
						.build();
				
				FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
			}
			//updateFileList 호출한다.
			
			nOprResult = updateFileList();
		}
		return nOprResult;
	} 
	
	@Override
	public int onSelect(Activity a_oActivity, int a_nIndex) {
		
		// Returns 1 when index has no item or a folder is missing; otherwise the result of
		// listing, the zip menu (3), 8 in the sync activity, or excuteFile.
		int nOprResult = 1;
		FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
		if (oFileItem != null) 
		{
			// Items of ext type 34 are the mount rows that makeLocalFileList builds at "/mnt";
			// their m_strPath is the folder itself, so it is opened directly rather than through
			// getSubFolderPath.
			if(oFileItem.m_nExtType == 34)
			{
				String strNewPath = oFileItem.m_strPath; 
				File oFile = new File (strNewPath);
				if(oFile.exists())
				{
					// The title progress starts before the rows are cleared so the user sees
					// loading while the folder is listed.
					FmFileProgress.startTitleProgress();

					m_oFileListData.m_oFileAdapter.clearList();
					m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator(strNewPath);
					nOprResult = makeLocalFileList(oFileItem);
					{
						// Only FmFileListActivity watches folders; the observer is re-created for
						// the new path each time the folder changes.
						if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
						{
							m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
							m_oFileObserver.startObserving();
						}
					}
						
					// Both 0 and 3 count as success, because makeLocalFileList returns 3 when a
					// large folder is loaded on the worker thread.
					if (nOprResult == 0 || nOprResult == 3) 
					{
						if (m_oIUpdateListener != null) 
						{
							m_oIUpdateListener.onExpandFolder(strNewPath);
						}
						if(a_oActivity instanceof FmFileSyncActivity)
						{
							// The sync activity is told whether it is now at the "/mnt" mount
							// list, which it uses to block downloads there.
							boolean isSystemRoot = m_oFileListData.m_strCurPath.equals("/mnt"); 
							((FmFileSyncActivity)a_oActivity).preventDownload(isSystemRoot); //지연로딩시 Down버튼을 위한 처리
						}
					}
				}
				return nOprResult;
			}
			
			if (oFileItem.m_bIsFolder) 
			{
				String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
				
				if (strNewPath != null)
				{
					File oFile = new File (strNewPath);
					// A folder deleted since the list was built triggers an error dialog and a
					// refresh of the current folder; the result stays 1.
					if(oFile.exists() == false)
					{
        				UiMessageDialog Err_Msg = new UiMessageDialog(m_oContext, m_oContext.getText(R.string.open), m_oContext.getText(R.string.filemanager_file_recent_open_error), EUnitStyle.eUS_Dialog1Button);
        				Err_Msg.show(true);
        				
        				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
        				updateFileList();
					}
					else
					{	
						FmFileProgress.startTitleProgress();

						m_oFileListData.m_oFileAdapter.clearList();
						
						m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator(strNewPath);
						
						nOprResult = makeLocalFileList(oFileItem);
		    			{
						if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
							{
								m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
								m_oFileObserver.startObserving();
							}
						}
							
						if (nOprResult == 0 || nOprResult == 3) 
						{
							if (m_oIUpdateListener != null) 
							{
								m_oIUpdateListener.onExpandFolder(strNewPath);
							}
							if(a_oActivity instanceof FmFileSyncActivity)
							{
								boolean isSystemRoot = m_oFileListData.m_strCurPath.equals("/mnt");
								((FmFileSyncActivity)a_oActivity).preventDownload(isSystemRoot);
							}
						}
					}
				}
			}
			else 
			{
				String strAbsolutePath = oFileItem.getAbsolutePath();
				
				// Files of ext type 23 open UiZipContextMenu, whose commands return to onCommand;
				// in FmFileSyncActivity the menu is not shown and 8 is returned instead.
				if(oFileItem.m_nExtType == 23)
				{
					if(m_oContext != null && m_oContext instanceof FmFileSyncActivity)
					{
						nOprResult = 8;
					}
					else
					{
						m_oUiZipContextMeneu = new UiZipContextMenu(m_oContext, strAbsolutePath, a_nIndex);
						m_oUiZipContextMeneu.createView();
						m_oUiZipContextMeneu.registerCommandListener(this);
						m_oUiZipContextMeneu.show(true);
						nOprResult = 3;
					}
				}
				else
				{
					// Every other file is handed to excuteFile with its absolute path and ext
					// type.
					nOprResult = excuteFile(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, true, false);
				}
			}
		}
		
		return nOprResult;
	}
	
	@Override
	public int onSelect(Activity a_oActivity, String a_strPath) {
		File oFile = new File(a_strPath);
		int nOprResult = 1;
		if (oFile.exists()) {
			String strAbsolutePath = oFile.getAbsolutePath();
			
			if(FmFileUtil.getExtType(oFile.getName()) == 23)
			{
				if(m_oContext != null && m_oContext instanceof FmFileSyncActivity)
				{
					nOprResult = 8;
				}
				else
				{
					FmFileListData FmFileList = getFileListData();
					// The menu is given the file's position in the current list, looked up from
					// its full path, so later commands can find the same row.
					FmFileItem item = FmFileList.getFileItemWithFullName(a_strPath);
					int index = FmFileList.getPositionItem(item);
					
					m_oUiZipContextMeneu = new UiZipContextMenu(m_oContext, strAbsolutePath, index);
					m_oUiZipContextMeneu.createView();
					m_oUiZipContextMeneu.registerCommandListener(this);
					m_oUiZipContextMeneu.show(true);
					nOprResult = 3;
				}
			}
			else
			{
				nOprResult = excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFile.getName()), true, false);
			}
		}
		return nOprResult;
	}
	
	@Override
	public int onSelectFolder(Activity a_oActivity, String a_strPath) {
		
		int nRet = 1;
		File oFolderItem = new File (a_strPath);
		
		if(oFolderItem.exists())
		{
			String parent = oFolderItem.getParent();
			
			if (parent != null)
			{
				FmFileProgress.startTitleProgress();
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.m_strCurPath = FmFileUtil.getRidOfLastPathSeperator(parent); 
				clearFileList();
				int nResult = makeLocalFileList(null);
				
				if (m_oFileObserver != null && a_oActivity instanceof FmFileListActivity )
				{
					m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
					m_oFileObserver.startObserving();
				}
				
				// The update listener hears of the parent folder only when listing succeeded or
				// went to the background.
				if ((nResult == 0 || nResult == 3) && (m_oIUpdateListener != null)) 
				{	
					m_oIUpdateListener.onExpandFolder(parent);
				}
				
				nRet = 0;
			}
		}
		
		return nRet;
	}

	
	/************ clipboard *******************/

	@Override
	public int copy(Context a_oContext, String a_strSrcPath, String a_strDestPath) {
		
		m_strDestPath = a_strDestPath;
		
		// The destination must end in '/' because paste builds target paths by replacing a parent
		// prefix with it; "/sdcard/Dest" becomes "/sdcard/Dest/".
		if(m_strDestPath.charAt(m_strDestPath.length()-1) != '/')
			m_strDestPath = m_strDestPath + "/";

		// With no source path, the name of the pending FmFileOperatorSync operation is used, and 1
		// is returned if there is no such operation.
		if( a_strSrcPath==null ) {
			if( FmFileOperatorSync.getAsyncOperation() == false)
				return 1;
			a_strSrcPath = FmFileOperatorSync.getAsyncOperationName();
			if ( a_strSrcPath==null )
			return 1;
		}
		
		// A non-empty name list from the pending operation takes priority over a_strSrcPath.
		List<FmFileItem> oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();

		boolean bMultifileOperation = true;
		if (oFileSrcPathList == null || oFileSrcPathList.size() == 0)
			bMultifileOperation = false;
		
		// FmFileUtil keeps static cancel, size, count, path and flag state, which is reset so the
		// new count does not add to a previous run.
		FmFileUtil.setCancel(false);
		FmFileUtil.clearSize();
		FmFileUtil.clearCount();
		FmFileUtil.clearPathList();
		FmFileUtil.clearFlags();
		
		m_srcFileList.clear();
		if(bMultifileOperation)
		{
			for (int i = 0; i < oFileSrcPathList.size(); i++) 
			{
				String strSrcPath = oFileSrcPathList.get(i).getAbsolutePath();
				File oSrcPathFile = new File (strSrcPath);
				// One missing source aborts the whole copy with 1, leaving m_srcFileList holding
				// the sources checked so far.
				if (!oSrcPathFile.exists())
				{
					return 1;
				}
				m_srcFileList.add(oSrcPathFile);	
			}
		}
		else
		{
			File oSrcPathFile = new File (a_strSrcPath);
			if (!oSrcPathFile.exists())
			{
				return 1;
			}
			m_srcFileList.add(oSrcPathFile);
		}
		
		// Only a move command clears m_bKeepSrcFile; copies and any other command keep the
		// sources.
		if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove)
		{
			FmFileProgress.startProgress( 0, R.string.cm_setting_move_progress );
			m_bKeepSrcFile = false;
		}
		else
		{
			FmFileProgress.startProgress( 0, R.string.cm_setting_copy_progress );
			m_bKeepSrcFile = true;
		}
		FmFileProgress.registerCommandListener(this);

		// The worker counts the files under each source; the transfer itself begins later in
		// preparePaste with the count as the progress maximum.
		m_oFmLocalFileOperatorThread.countFile(a_oContext, m_srcFileList, m_strDestPath, m_bKeepSrcFile);
		
		return 0;
	}
	
	/**
	 * Starts the transfer progress, registers FmFileUtil's source list as a new async operation
	 * and pastes the first item. An empty list ends at once with onResult PASTE -2. The database
	 * instance opened here stays open until onResult's refresh or error branch releases it.
	 */
	public void preparePaste(int a_nFileMaxCount) {
		
		if ( m_bKeepSrcFile )
			FmFileProgress.startTransferProgress( 0, R.string.cm_setting_copy_progress , a_nFileMaxCount);
		else
			FmFileProgress.startTransferProgress( 0, R.string.cm_setting_move_progress , a_nFileMaxCount);
		
		FmFileProgress.registerCommandListener(this);
		
		ArrayList<FmFileItem> srcPathList = FmFileUtil.getSrcPathList();
			
		FmFileProgress.setTransferMode( m_bKeepSrcFile );
			
		ArrayList<String> srcPathStringList = new ArrayList<String>();
			
		for ( FmFileItem v : srcPathList ) {
			srcPathStringList.add( v.getAbsolutePath() );
			}
		FmFileProgress.addTransferList( srcPathStringList );

		if ( srcPathList.size() == 0 ) {
			onResult( FmFileDefine.Operation.PASTE, -2, null );
			}
		else {
			MTPSyncManager.createDataBaseInstance(m_oContext);

			// The command is read before clearAsyncOperation wipes it, so the new registration
			// keeps copy or move.
			EUnitCommand m_nAsyncOperationCommand = FmFileOperatorSync.getAsyncOperationCommand();
			
			FmFileOperatorSync.clearAsyncOperation();
			FmFileOperatorSync.setAsyncOperation(this, null, m_nAsyncOperationCommand, m_strDestPath, srcPathList);
			FmFileOperatorSync.CreateListIterator();
			
			// The iterator must be advanced once before paste, which reads the current node.
			FmFileOperatorSync.advanceIterator();
			paste();		
		}
	}
	
	@Override
	public void paste() {
		
		// Builds the target by replacing the source's parent prefix with a destination. With
		// getDestPath "/sdcard/D", source "/sdcard/A/b/c.txt" becomes "/sdcard/D/c.txt". Without
		// it, the common parent from getSrcParentPath is replaced, so with parent "/sdcard/A/" and
		// m_strDestPath "/sdcard/D/" the same source becomes "/sdcard/D/b/c.txt", keeping the
		// subfolder.
		FmFileItem oSrcFile = FmFileOperatorSync.getCurrentIteratorNode();

		File oDestPathFile; 
		String strSrcPath = oSrcFile.getAbsolutePath();
		File oSrcPathFile = new File (strSrcPath); 
		
		String strDestPath = FmFileUtil.getDestPath();
		if (strDestPath != null)
		{
			String strSrcParentPath = oSrcPathFile.getParent();
			if(strSrcParentPath.charAt(strSrcParentPath.length()-1) != '/')
				strSrcParentPath = strSrcParentPath + "/" ;
			
			if(strDestPath.charAt(strDestPath.length()-1) != '/')
				strDestPath = strDestPath + "/" ;
			
			String strNewDestPath = oSrcPathFile.getPath().replace(strSrcParentPath, strDestPath);
			oDestPathFile = new File(strNewDestPath);
		}
		else
		{
			String strSrcParentPath = FmFileUtil.getSrcParentPath();
			
			if(strSrcParentPath.charAt(strSrcParentPath.length()-1) != '/')
				strSrcParentPath = strSrcParentPath + "/" ;
	
			String strNewDestPath = oSrcPathFile.getPath().replace(strSrcParentPath, m_strDestPath);
			oDestPathFile = new File(strNewDestPath);
		}
			
		// The worker copies or moves this one item and reports through onResult with PASTE, which
		// pastes the next node.
		m_oFmLocalFileOperatorThread.paste(oSrcPathFile, oDestPathFile, m_bKeepSrcFile);
	}
	

	/************ delete *******************/
	@Override
	public int deleteFile(Context a_oContext, FmFileItem a_oFileItem) {

		// A single plain file is deleted synchronously and returns 0. Folders and multiple
		// selections go to the worker and return 3; a missing file or failed delete returns 1.
		ArrayList<File> srcFileList = new ArrayList<File>();
		File oSrcPathFile = null;
		// With no usable item, the pending operation's name list is used, falling back to the
		// adapter's selected items.
		if( a_oFileItem == null || a_oFileItem.getAbsolutePath()==null || a_oFileItem.getAbsolutePath().length() <= 0 )
		{
			List<FmFileItem> oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();
			if (oFileSrcPathList == null)
			{
				FmFileListData FmFileList = getFileListData();
				oFileSrcPathList = FmFileList.getSelectedFileItems();
			}
			if (oFileSrcPathList == null)
			{
				return 1;
			}
			
			for (int i = 0; i < oFileSrcPathList.size(); i++) 
			{
				String strSrcPath = oFileSrcPathList.get(i).getAbsolutePath();
				oSrcPathFile = new File (strSrcPath);
				
				// One missing selected item aborts the whole delete with 1 before anything is
				// removed.
				if (!oSrcPathFile.exists())
				{
					return 1;
				}
				srcFileList.add(oSrcPathFile);
			}
		}
		else
		{
			oSrcPathFile = new File (a_oFileItem.getAbsolutePath());
			// A plain file is deleted right away and its record removed from the MTP database; a
			// directory is queued for the worker.
			if(!oSrcPathFile.isDirectory() )
			{
				if(oSrcPathFile.exists())
				{
					if (!oSrcPathFile.delete())
						return 1;
					MTPSyncManager.createDataBaseInstance(a_oContext);
					MTPSyncManager.updateItemDeleted(a_oFileItem.getAbsolutePath());
					MTPSyncManager.releaseDataBaseInstance();
					updateFileList();
					return 0;
				}
				else
					return 1;
			}
			else
				srcFileList.add(oSrcPathFile);	
		}
		
		// Opened here and released by m_oHandler's message 0 after onResult DELETE, or by a
		// progress cancel.
		MTPSyncManager.createDataBaseInstance(a_oContext);
		
		FmFileProgress.startProgress( 0, R.string.string_progress_deleting );
		FmFileProgress.registerCommandListener(this);
		m_oFmLocalFileOperatorThread.delete(a_oContext, srcFileList);
		
		return 3;
	}
 
	@Override
	public int onClrKey(Activity a_oActivity) {
		
		// Back key goes up only when row 0 is the ".." entry, by selecting it; otherwise it
		// returns 1.
		FmFileItem oFileItem = m_oFileListData.getFileItem(0);
		if (oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0) 
		{
			 return onSelect(a_oActivity, 0);
		}
		else 
		{
			return 1;
		}
	}

	@Override
	public void onZipEvent(boolean a_bResult) {
		//Lib에서 압축 결과를 받는다.
		if(m_oIEventListener == null)
			return;
		
		if(a_bResult == false)
		{
			FmFileProgress.stopProgress();
			
			if (m_strAbsolutePath != null && FmFileUnzip.getType(m_strAbsolutePath) == -2)
			{
				m_oPasswordDlg.createView(true);
				m_oPasswordDlg.registerCommandListener(this);
				m_oPasswordDlg.show(true);
			}
			else
			{
				CoNotification.Error(m_oContext, R.string.fm_property_type_zip,R.string.string_unzip_failed);
			}
		}
		else	
		{
			// Success switches the list into zip mode through CHANGE_ZIPMODE with value 2.
			m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_ZIPMODE, 2, null);
		}
	}
	
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName) {
		if (m_oIEventListener != null) 
			m_oIEventListener.onEvent(a_eFileOperation, a_nIndex, a_strName);
	}
	
	/**
	 * Fills the adapter for m_strCurPath and returns 0, 3 when a large folder moved to the worker,
	 * or 1 when the folder does not exist. a_oUpperFolderItem is not read here.
	 */
	public int makeLocalFileList(FmFileItem a_oUpperFolderItem) {
		int nRet = 1;
		
		// At "/mnt" the list is synthetic: the local root, then "/mnt/extSdCard" if an SD card
		// exists and "/mnt/UsbDriveA" if USB exists, all of ext type 34 so onSelect opens their
		// m_strPath directly.
		if (m_oFileListData.m_strCurPath.equals("/mnt")) 
		{
			FmFileItem oLocalRootFileItem = new FmFileItem();
			oLocalRootFileItem.m_bIsFolder = true;
			oLocalRootFileItem.m_nType = 1;
			oLocalRootFileItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH; 
			oLocalRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_file_browser_name);
			oLocalRootFileItem.m_nExtType = 34;
			oLocalRootFileItem.m_nUpdateTime = 0;
			m_oFileListData.m_oFileAdapter.addList(oLocalRootFileItem);
			
			if (FmFileUtil.isExistSDCard() == true)
			{
				FmFileItem oExtRootFileItem = new FmFileItem();
				oExtRootFileItem.m_bIsFolder = true;
				oExtRootFileItem.m_nType = 1;
				oExtRootFileItem.m_strPath = "/mnt/extSdCard";
				oExtRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_file_ExternalSD_Card_name);
				oExtRootFileItem.m_nExtType = 34;
				oExtRootFileItem.m_nUpdateTime = 0;
				m_oFileListData.m_oFileAdapter.addList(oExtRootFileItem);
			}

			if (FmFileUtil.isExistUSB() == true)
			{
				FmFileItem oExtRootFileItem = new FmFileItem();
				oExtRootFileItem.m_bIsFolder = true;
				oExtRootFileItem.m_nType = 1;
				oExtRootFileItem.m_strPath = "/mnt/UsbDriveA";
				oExtRootFileItem.m_strName = m_oContext.getResources().getString(R.string.string_filemanager_file_USB_name);
				oExtRootFileItem.m_nExtType = 34;
				oExtRootFileItem.m_nUpdateTime = 0;
				m_oFileListData.m_oFileAdapter.addList(oExtRootFileItem);
			}
			nRet = 0;
		}
		else
		{
			// A ".." row of ext type 8 is added below the local storage root, except in zip mode
			// at the archive's own path. At the root it is added only when bExtStorageExist is
			// set.
			if ( FmFileUtil.isLocalStorageRootPath( m_oFileListData.m_strCurPath ) == false  
					&& ( m_oFileListData.m_nAdapterMode != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP
						|| !FmFileUtil.getRidOfLastPathSeperator(m_oFileListData.m_strCurPath).equalsIgnoreCase( FmFileUtil.getRidOfLastPathSeperator(FmFileUnzip.instance().getZipFileFullPath()))  ))
			{ 
				FmFileItem oFileItem = new FmFileItem();
				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 1;
				oFileItem.m_strPath = m_oFileListData.m_strCurPath;
				oFileItem.m_strName = ".."; 
				oFileItem.m_nExtType = 8;
				oFileItem.m_nUpdateTime = 0;
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			}
			else if ( FmFileUtil.isLocalStorageRootPath( m_oFileListData.m_strCurPath) && bExtStorageExist )
			{
				FmFileItem oFileItem = new FmFileItem();
				oFileItem.m_bIsFolder = true;
				oFileItem.m_nType = 1;
				oFileItem.m_strPath = m_oFileListData.m_strCurPath;
				oFileItem.m_strName = "..";
				oFileItem.m_nExtType = 8;
				oFileItem.m_nUpdateTime = 0;
				m_oFileListData.m_oFileAdapter.addList(oFileItem);
			}
			
			File oCurrentPathFile = null;
			if (m_oFileListData.m_strCurPath != null)
			{
				oCurrentPathFile = new File (m_oFileListData.m_strCurPath);
			}
			else
			{
				oCurrentPathFile = new File (FmFileDefine.ROOT_FILE_MANAGER_PATH);
			}
			if (oCurrentPathFile != null && oCurrentPathFile.exists()) 
			{
				File[] fileList = oCurrentPathFile.listFiles();
				if (fileList != null)
				{	
					ArrayList<File> checkedFileList = new ArrayList<File>();

					// Builds a MediaStore selection listing every child path as an escaped SQL
					// literal, e.g. two files give "_data IN ('/s/a','/s/b')".
					String QueryData = "_data IN (";
					int nIndex;

					for(nIndex = 0; nIndex < fileList.length; nIndex++) {
						
						// paths are quoted as SQL string literals
						QueryData += DatabaseUtils.sqlEscapeString(fileList[nIndex].getAbsolutePath());
						if (nIndex != fileList.length-1)
							QueryData += ",";
					}
					QueryData += ")";
					
					ContentResolver cr = m_oContext.getContentResolver();
					Cursor oCursor = cr.query(MediaStore.Files.getContentUri("external"), 
						new String[]{FileColumns._ID, FileColumns.DATA}, 
						QueryData, null, null);
					if (oCursor != null)
						oCursor.moveToFirst();
					
					// 모두 조회한다.
					while(oCursor != null && !oCursor.isAfterLast())
					{
						String strData = oCursor.getString(1);
						for (nIndex = 0; nIndex < fileList.length; nIndex++)
						{
							if (strData.compareToIgnoreCase(fileList[nIndex].getAbsolutePath()) == 0)
							{
								oCursor.moveToNext();
								checkedFileList.add(fileList[nIndex]);
								break;
							}
						}
					}
					
					if( oCursor != null )
						oCursor.close();
					
					// More than 100 entries, e.g. 150, are loaded on the worker with the
					// cancellable loading progress, and 3 is returned with the rows still to come.
					if (fileList.length > 100 && m_bFolderOnly == false)
					{
						ArrayList<File> listFile = new ArrayList<File> (Arrays.asList(fileList));
						FmFileUtil.setCancel(false);
						FmFileOperatorSync.setAsyncOperation(this, null, EUnitCommand.eUC_File_Big_Folder_Loading, null, null);
						FmFileProgress.startProgress( 0, R.string.string_progress_loading_folder);
						FmFileProgress.registerCommandListener(this);
						m_oFmLocalFileOperatorThread.makeLocalFileList(m_oContext, listFile, m_oFileListData.m_strCurPath);
						return 3;
					}
					// Opened and released around the loop so MTP lookups during item setup have an
					// instance.
					MTPSyncManager.createDataBaseInstance(m_oContext);
		
					for (File file : fileList) 
					{
						// Names starting with '.' are hidden from the list.
						if (file.getName().charAt(0) != '.') 
						{
							FmFileItem oFileItem = new FmFileItem();
							oFileItem.m_nType = 1;
							oFileItem.m_strPath = m_oFileListData.m_strCurPath;
							oFileItem.m_nUpdateTime = file.lastModified(); 
							
							// Files get their name split by setName and their size; folders get
							// ext type 7 and size 0 so the adapter can tell them apart.
							if (!file.isDirectory()) // This is for file
							{
								if (m_bFolderOnly == false)
								{
									oFileItem.m_bIsFolder = false;
									oFileItem.setName(file.getName(), "");
									oFileItem.m_nSize = file.length();
									m_oFileListData.m_oFileAdapter.addList(oFileItem);
								}
							}
							else  // This is for folder
							{
								oFileItem.m_strName = file.getName();
								oFileItem.m_bIsFolder = true;
								oFileItem.m_nSize = 0;
								oFileItem.m_nExtType = 7;
								m_oFileListData.m_oFileAdapter.addList(oFileItem);
							}
						}
					}
					MTPSyncManager.releaseDataBaseInstance();
						
					// Sorting happens once after all rows are added, leaving the ".." or mount
					// rows to the adapter's ordering.
					m_oFileListData.m_oFileAdapter.sortFileList();
				}
				// 0 is returned whenever the folder exists, even if listFiles gave null and no
				// entries were added.
				nRet = 0;
			}
			else 
			{	
				nRet = 1;
			}
		}
		return nRet;
	}
	
	/**
	 * Single entry point for results of async work, from the worker and from preparePaste's
	 * empty-list case.
	 */
	public void onResult(int a_nOperation, int a_nResult, String a_strFileName) 
	{
		switch (a_nOperation) 
		{
			case FmFileDefine.Operation.PASTE: // paste
			{
				// Result -3 stops the progress and asks through the overriding dialog; Overwrite
				// re-runs paste on the same iterator node and Cancel only refreshes.
				if(a_nResult == -3)
				{
					//Override Dialog 띄우기
					FmFileProgress.stopProgress();
					
					CharSequence strTitle = m_oContext.getResources().getString(R.string.string_filemanager_context_paste);
					CharSequence strMessage = m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding);
					m_oOverridingDialog = new UiLocalCopyOverridingDialog(m_oContext, strTitle, strMessage);
					m_oOverridingDialog.createView();
					
					m_oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Copy_Overwrite, 0);
					m_oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Copy_Cancel, 0);
					m_oOverridingDialog.registerCommandListener(this);
					m_oOverridingDialog.show(true);	
				}
				else if (a_nResult == 0)
				{
					// The usage counter is raised only when a value is already stored; the default
					// -1 leaves it unset.
					UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
					
					int nValue = oPatternConfig.getIntPreference(m_oContext, FmFileDefine.PreferenceUserPattern.MGT_FILE, -1);
					if(nValue >= 0)
					{
						oPatternConfig.setIntPreference(m_oContext, FmFileDefine.PreferenceUserPattern.MGT_FILE, ++nValue);
					}
					
					// With more nodes, the next item is pasted. At the end, each folder in
					// FmFileUtil's delete path list is removed, and message 0 releases the
					// database and rebuilds the list after 500 ms.
					if (FmFileOperatorSync.hasListIteratorNext()) 
					{
						FmFileOperatorSync.advanceIterator();
						paste();
					}
					else 
					{
						ArrayList<File> deleteFileList = FmFileUtil.getDeletePathList();
						
						if (!deleteFileList.isEmpty())
						{
							int nFileCount = deleteFileList.size();
							for(int nIndex = 0; nIndex < nFileCount; nIndex++)
							{
								FmFileUtil.deleteFolder(deleteFileList.get(nIndex));
							}
						}
						Message msg = Message.obtain();
						msg.what = 0;
						m_oHandler.sendMessageDelayed(msg, 500);
					}						
				}
				else
				{
					// Any other result ends the transfer without advancing the iterator. Known
					// codes show a titled error, -18 adds the file name on a new line, and unknown
					// codes show nothing, but the database is still released and the list
					// refreshed.
					int nTitleId;
					if (m_bKeepSrcFile)
						nTitleId = R.string.string_filemanager_context_copy; 
					else
						nTitleId = R.string.string_filemanager_context_move;
					
					if( a_nResult == -22)
						 CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_file_copy_error_msg);
					else if( a_nResult == -2)
						CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_folder_copy_to_itself_error);
					else if( a_nResult == -21)
						CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_folder_copy_to_subfolder_error);
					else if( a_nResult == -13)
						CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_Insufficient_momory);
					else if( a_nResult == -1)
						 CoNotification.Error(m_oContext, nTitleId, R.string.string_filemanager_copy_fail_msg);
					else if (a_nResult == -18)
					{
						CharSequence oCharFileName = "\n"+a_strFileName;
						CoNotification.Error(m_oContext, nTitleId, R.string.filemanager_file_name_max_error, oCharFileName);
					}
					MTPSyncManager.releaseDataBaseInstance();
					onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
					updateFileList();
				}
				break;
			}
			case FmFileDefine.Operation.DELETE: // delete
			{
				// The counter is raised whatever a_nResult is, then message 0 refreshes after 500
				// ms.
				UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
				
				
				int nValue = oPatternConfig.getIntPreference(m_oContext, FmFileDefine.PreferenceUserPattern.MGT_FILE, -1);
				if(nValue >= 0)
				{
					oPatternConfig.setIntPreference(m_oContext, FmFileDefine.PreferenceUserPattern.MGT_FILE, ++nValue);
				}

				Message msg = Message.obtain();
				msg.what = 0;
				m_oHandler.sendMessageDelayed(msg, 500);
				break;
			}
			case FmFileDefine.Operation.RENAME_FOLDER: // rename
			{
				// Cancel was disabled in rename; the refresh follows after 100 ms.
				FmFileProgress.setCancelEnable(true);	//작업이 끝나서 캔슬 가능
				Message renameResultMsg = Message.obtain();
				renameResultMsg.what = 0;
				m_oHandler.sendMessageDelayed(renameResultMsg, 100);
			}
				break;
			case FmFileDefine.Operation.GET_PROPERTY: // property
			{
				FmFileProgress.setCancelEnable(true);	
				// The property listener is told of completion only for result 0.
				if(a_nResult == 0)
					m_oPropertyListener.onComplete();
			}
				break;
			default:
				break;
		}
	}

	/************ command listener *******************/
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,
			Object... a_aoArgs) {
		// Handles commands from the zip menu, progress dialog, overriding dialog and password
		// dialog, all registered with this listener.
		switch (a_eCommand) {
		
			case eUC_File_ContextExtract:
			{
				// The first argument is the row index, forwarded as an EXTRACT_ZIPFILE event.
				int nItemIndex = (Integer)a_aoArgs[0];
				m_oIEventListener.onEvent(FmFileDefine.FileOperation.EXTRACT_ZIPFILE, nItemIndex, null);
			}	
				break;
				
			case eUC_ProgressCancel:
			
				// Copy, move, delete and large folder loading stop through FmFileUtil's cancel
				// flag; any other pending command is treated as an unzip and cancelled in
				// FmFileUnzip.
				if (FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextDelete ||
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy ||
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove ||
					FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_Big_Folder_Loading)
					
					FmFileUtil.setCancel(true);
				else
				{
					FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();	
					oFmFileUnzip.Cancel();
				}
				
				// The database instance is released on every cancel, since the finishing refresh
				// may not run.
				MTPSyncManager.releaseDataBaseInstance();
				break;
				
			case eUC_Copy_Overwrite:
				// Overwrite shows the transfer progress again and resumes at the current iterator
				// node.
				FmFileProgress.showTransferProgress();
				paste();
				break;
			case eUC_Copy_Cancel:
				onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				updateFileList();
				break;
			
			case eUC_Zip_Password_Ok:
			{
				// Arguments are the row index and the password; the row's path is stored so a
				// failed extraction in onZipEvent can reopen the dialog.
				int nIndex = (Integer)a_aoArgs[0];
				String strPassword = (String)a_aoArgs[1];
				FmFileItem oFileItem = m_oFileListData.getFileItem(nIndex);
				m_strAbsolutePath = oFileItem.getAbsolutePath();
				FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
				FmFileProgress.setInstantProgressMode();
				FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
				FmFileProgress.registerCommandListener(this);
				oFmFileUnzip.unzipEncryptionFile(m_strAbsolutePath, null, this, strPassword);
			}	
				break;
				
			case eUC_File_Preview_Zip:
			{
				m_strAbsolutePath = (String)a_aoArgs[0];
				int nIndex = (Integer)a_aoArgs[1];
				
			
				FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
				// An archive of type -2 asks for a password first; otherwise it is extracted at
				// once with instant progress, reporting to onZipEvent.
				if(FmFileUnzip.getType(m_strAbsolutePath) == -2)
				{
					m_oPasswordDlg = new UiPasswordDialog(m_oContext, nIndex);
					m_oPasswordDlg.createView(false);
					m_oPasswordDlg.registerCommandListener(this);
					m_oPasswordDlg.show(true);
				}
				else
				{
					FmFileProgress.setInstantProgressMode();
					FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
					FmFileProgress.registerCommandListener(this);
					oFmFileUnzip.unzipFile(m_strAbsolutePath, null, this);
				}
			}
				break;
				
			default:
				break;
		}
	}

	@Override
	public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder) {
		
		int nRet = 1;
		
		if (a_oSelectedFolder != null && a_oSelectedFolder.m_bIsFolder == true)
		{
			FmFileProgress.startTitleProgress();
			m_oFileListData.m_oFileAdapter.clearList();
			m_oFileListData.m_strCurPath = a_oSelectedFolder.getAbsolutePath();
			
			if (m_oFileObserver != null)
			{
				m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
				m_oFileObserver.startObserving();
			}		
			
			nRet = makeLocalFileList(a_oUpperFolder);
		}
		
		return nRet;
	}

	@Override
	public FmFileListData getFolderListAt(String a_strPath) {
		
		FmFileListData oFileListData = new FmFileListData(m_oContext); 
		
		File oCurrentPathFile = new File (a_strPath);
		if (oCurrentPathFile != null && oCurrentPathFile.exists()) 
		{
			File[] fileList = oCurrentPathFile.listFiles();
			if (fileList != null)
			{	
				for (File file : fileList) 
				{
					if (file.getName().charAt(0) != '.') 
					{
						if (file.isDirectory())
						{
							FmFileItem oFileItem = new FmFileItem();
							oFileItem.m_nType = 1;
							// m_strPath gets a trailing '/' except at the local storage root, so
							// joining it with the name gives a full path.
							if(FmFileUtil.isLocalStorageRootPath(a_strPath))
								oFileItem.m_strPath = a_strPath;
							else
								oFileItem.m_strPath = a_strPath + "/";
							oFileItem.m_nUpdateTime = file.lastModified();
							oFileItem.m_strName = file.getName();
							oFileItem.m_bIsFolder = true;
							oFileItem.m_nSize = 0;
							oFileItem.m_nExtType = 7;
							oFileListData.m_oFileAdapter.addList(oFileItem);
						}
					}
				}
				
				oFileListData.m_oFileAdapter.sortFileList();
			}
			else
			{
				oFileListData = null;
			}
		}
		else
		{
			oFileListData = null;
		}
		
		return oFileListData;
	}
	
	@Override
	public void onUpdateList() {
		onEvent(FmFileDefine.FileOperation.UPDATE_BY_OBSERVER, 0, null);
		updateFileList();
	}
	
	public void startObserving()
	{
		if(m_oFileObserver != null)
			m_oFileObserver.startObserving();
	}

	public void stopObserving()
	{
		if(m_oFileObserver != null)
			m_oFileObserver.stopObserving();
	}

	@Override
	public void onLocale() {
		if (m_oUiZipContextMeneu != null)
		{
			m_oUiZipContextMeneu.onLocale();
		}
		
		if(m_oPasswordDlg != null && m_oPasswordDlg.isShow())
		{
			m_oPasswordDlg.onLocale();
		}
		if(m_oOverridingDialog != null && m_oOverridingDialog.isShow())
		{

			m_oOverridingDialog.setTitle(m_oContext.getResources().getString(R.string.string_filemanager_context_paste));
			CharSequence strMessage = m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding);
			m_oOverridingDialog.setTextMessage(strMessage);
			m_oOverridingDialog.onLocale();
		}
	}
	
	@Override
	public boolean isExist(String fileName)
	{
		return FmFileUtil.isExist(fileName);
	}
	
	@Override
	public int getProperty(ArrayList<FmFileItem> a_listFileItem) {
		
		int ret = 1;
		
		if(a_listFileItem != null && a_listFileItem.size() >= 1)
		{
			m_oFmLocalFileOperatorThread.getProperty(m_oContext, a_listFileItem, this);
			ret = 3;
		}
		
		return ret;
	}

	@Override
	public void setData(int folderCount, int fileCount, long totalSize) {
		
		if(m_oPropertyListener != null)
			m_oPropertyListener.setData(folderCount, fileCount, totalSize, true);
		
	}

	@Override
	public void cancelPropertyThread() {
		
		//msg thread
		super.cancelPropertyThread();
		//cal thread
		m_oFmLocalFileOperatorThread.cancelPropertyThread();
		
	}
	
	@Override
	public void onPause()
	{
		//onPaue 호출시 폴더리스트 업데이트 요청시 보내기 위해 사용함.
		m_oUpdateFolderPath = m_oFileListData.m_strCurPath;
		
	}
	@Override
	public void onResume()
	{
		if(m_oUpdateFolderPath != null && m_oIUpdateListener != null)
		{
			m_oIUpdateListener.onUpdateFolderList(m_oUpdateFolderPath);
			m_oUpdateFolderPath = null;
		}
	}
	
}
