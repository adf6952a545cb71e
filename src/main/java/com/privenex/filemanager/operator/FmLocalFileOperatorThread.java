/*
 * Runs local file-manager jobs on background threads: counting and pasting copies, deleting,
 * recording folder renames, collecting properties and building a large directory listing. Each
 * outcome goes back to the owning operator through one Handler. Each public starter stores its
 * inputs in shared fields, mostly via a setOperation overload, then starts a thread that reads
 * those fields. The thread ends by sending a Message whose what is the operation and whose arg1 is
 * the result code. The handler turns those codes into notifications, progress changes and operator
 * callbacks. Because the fields are shared, starting another job overwrites inputs that a running
 * worker may still read.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.localstorage.thread.LocalAbstractThread;
import com.privenex.filemanager.localstorage.thread.LocalPropertyThread;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FmLocalFileOperatorThread extends LocalAbstractThread {

	/**
	 * Receives every result: the handler calls onResult, onEvent, preparePaste and updateFileList
	 * on it.
	 */
	FmLocalFileOperator 	m_oFmLocalFileOperator;

	private Context 		m_oContext;
	private int 			m_nFileOperation;
	private int				m_nFileMaxCount;
	private int				m_nFileListIndex;
	private ArrayList<File>	m_oSrcPathFileList;
	private File			m_oSrcPathFile;
	private File			m_oDestPathFile;
	private String 			m_strDestPath;
	private boolean			m_bKeepSrcFile;
	private String			m_oOldFilePath;
	private String			m_oNewFilePath;
	private ArrayList<File>	m_listFile;
	
	/**
	 * Points at the last property thread started, so cancelPropertyThread can reach it without
	 * keeping a finished thread from being collected.
	 */
	WeakReference<LocalAbstractThread> m_oThreadReference = null;

	public FmLocalFileOperatorThread(FmLocalFileOperator a_oFmLocalFileOperator) {
		super("FILE OPERATION");
		m_oFmLocalFileOperator = a_oFmLocalFileOperator;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread
	 * constructing this object; every case below runs there, not on the worker threads.
	 */
	private Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int nOperation = msg.what;
			int nResult = msg.arg1;

			switch (nOperation) {
			
			case FmFileDefine.Operation.COPY:
				// 3 is the success code sent by countFile; a negative count result lands in the
				// else branch.
				if (nResult == 3) {
					
					FmFileProgress.stopProgress();
					
					// The count passed on is the value from the last getCount call made in
					// countFile.
					m_oFmLocalFileOperator.preparePaste(m_nFileMaxCount);
				
				} else {
					CoNotification.Error((Activity)m_oContext, R.string.string_filemanager_context_copy, R.string.filemanager_file_copy_error_msg);
					m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
					m_oFmLocalFileOperator.updateFileList();
				}
				break;
			
			case FmFileDefine.Operation.PASTE:
				String msgObj = null;
				if (msg.obj != null)
					msgObj = msg.obj.toString();
				
				// obj carries the source file name set by paste, turned into a string or left
				// null.
				m_oFmLocalFileOperator.onResult(nOperation, nResult, msgObj);
				break;

			case FmFileDefine.Operation.DELETE:
				// During a context-menu move the delete is one step of the move, so no delete
				// notification is shown and only the result is forwarded.
				if (FmFileOperatorSync.getAsyncOperationCommand() == UiEnum.EUnitCommand.eUC_File_ContextMove) {
					m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				} else {
					// 0 is full success and -7 is a user cancel; other codes such as -4 show
					// nothing here but still reach onResult below.
					if (nResult == 0)
						CoNotification.Error((Activity)m_oContext, R.string.string_contextmenu_object_delete, R.string.filemanager_file_folder_delete_success);
					else if (nResult == -7)
						CoNotification.Error((Activity)m_oContext, R.string.string_contextmenu_object_delete, R.string.filemanager_file_delete_cancel_msg);
					m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				}
				break;
			
			case FmFileDefine.Operation.RENAME_FOLDER:
				m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				break;
			case FmFileDefine.Operation.MAKE_BIG_FILE_LIST:
				if(msg.obj != null)
				{
					/* copy just item that insert MTP db */ 
					@SuppressWarnings("unchecked")
					List<FmFileItem> listFileData = (List<FmFileItem>) msg.obj; 
					// Only the snapshot's tail from the adapter's size onward, not counting its ".."
					// entry (which the snapshot lacks), is appended, so earlier batches are not
					// added again. An empty adapter gives start 0, and a snapshot no longer than
					// start adds nothing. For example, ".." and 14 items shown and 300 in the
					// snapshot copies indices 14 to 299.
					List<FmFileItem> listShown = m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList();
					int start = listShown.size();
					if(start > 0 && listShown.get(0).m_strName.equals("..")) start--;
					int end = listFileData.size();
					
					if(start < end)
						m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.getFileList().addAll(listFileData.subList(start, end));
					// Clears the snapshot copy once its tail is appended; the adapter keeps its
					// own items.
					listFileData.clear();
				}
				m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST, 0, null);
				
				// Only the final message from makeLocalFileList has arg1 3; intermediate batches
				// carry the default 0, so sorting and ending progress happen once per run.
				if ( nResult == 3 ){
					
					m_oFmLocalFileOperator.getFileListData().m_oFileAdapter.sortFileList();
					
					Message oProgressEnd = Message.obtain();
					oProgressEnd.what = FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END;
					// Progress end is delayed 500 ms and handled as its own message below, which
					// also clears the async operation.
					FmLocalFileOperatorThread.this.m_oHandler.sendMessageDelayed(oProgressEnd, 500);
				}
				break;

			case FmFileDefine.Operation.MAKE_BIG_FILE_PROGRESS_END:
				FmFileProgress.stopProgress();
				FmFileOperatorSync.clearAsyncOperation();
				m_oFmLocalFileOperator.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
				break;
		
			case FmFileDefine.Operation.GET_PROPERTY:
				m_oFmLocalFileOperator.onResult(nOperation, nResult, null);
				break;
			default:
				break;
			}	
		}
	};
	
	/**
	 * Counts the items to copy for each source in turn on a worker thread, then sends COPY with
	 * arg1 3 on success or with the first negative count. The list must be non-empty, because its
	 * first entry's parent is read before the loop. Returns true at once.
	 */
	public boolean countFile(final Context a_oContext, final ArrayList<File> a_oSrcPathFile, final String a_strDestPath, final boolean a_bKeepSrcFile) {
    	
		setOperation(a_oContext, FmFileDefine.Operation.COPY, a_oSrcPathFile, a_strDestPath, a_bKeepSrcFile);
		new Thread(new Runnable() { 
			
			public void run() { 
				
				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				int nResult = 0;

				m_nFileMaxCount = 0;
				// The source parent path comes from the first entry only, since setOperation has
				// just reset the index to 0.
				FmFileUtil.setSrcParentPath(m_oSrcPathFileList.get(m_nFileListIndex).getParent());
				while ( m_oSrcPathFileList.size() > m_nFileListIndex ) {

					nResult = FmFileUtil.getCount(m_oSrcPathFileList.get(m_nFileListIndex), m_strDestPath, m_bKeepSrcFile);
					// A negative count skips the remaining sources and is sent as the result.
					if ( nResult < 0 ) {
						msg.arg1 = nResult;
						m_oHandler.sendMessage(msg);
						return;
					}
					m_nFileMaxCount = nResult;
					m_nFileListIndex++;
				}

				msg.arg1 = 3;
				m_oHandler.sendMessage(msg);
			
			} 
		}).start();
		
		return true;
	}
	
	/**
	 * Copies or moves one file or folder on a worker thread and sends PASTE with the result code
	 * and the source name. The context for the dialog and the audio check is whatever an earlier
	 * call stored, because this setOperation overload does not set it.
	 */
	public boolean paste(File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile) {
		
		setOperation(FmFileDefine.Operation.PASTE, a_oSrcPathFile, a_oDestPathFile, a_bKeepSrcFile);
		FmFileProgress.setCurrentTransferItem(a_oSrcPathFile.getAbsolutePath());
		new Thread(new Runnable() {
			public void run() {

				int nResult = 0;

				switch (m_nFileOperation) {
				case FmFileDefine.Operation.PASTE:
					
					// A vanished source gives -4; the dialog is posted to the handler's thread
					// because the worker cannot show UI.
					if ( !m_oSrcPathFile.exists()) {
						m_oHandler.post(new Runnable() {
							public void run() {
								UiMessageDialog oDialog = new UiMessageDialog((Activity)m_oContext, m_oContext.getText(R.string.string_filemanager_context_delete), m_oContext.getText(R.string.filemanager_file_recent_open_error), UiEnum.EUnitStyle.eUS_Dialog1Button);
								oDialog.show(true);
							}
						});
						nResult = -4;
						break;
					}
					
			         AudioManager oAudioManager = (AudioManager)m_oContext.getSystemService(Context.AUDIO_SERVICE);
			         
			         // Copy mode is switched on only while music plays; FileCopyModeOff below
			         // still runs after every copy attempt that gets this far.
			         if( oAudioManager.isMusicActive() == true )
			         {
			        	 FmFileUtil.FileCopyModeOn(1, 131072, 50);
			         }

					if (!m_oSrcPathFile.isDirectory()) {
						nResult = FmFileUtil.copyFile(m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
						// On a failure other than -3 the partial destination is removed, but never
						// when destination and source are the same path, so the source itself is
						// not deleted.
						if (nResult != 0 && nResult != -3) {
							if (m_oDestPathFile.getAbsolutePath().compareTo(m_oSrcPathFile.getAbsolutePath()) != 0) {
								if (m_oDestPathFile.exists())
									FmFileUtil.deleteFile(m_oDestPathFile.getPath());
							}
						} else if (nResult == 0 && !m_bKeepSrcFile) {
							// After a successful move, a favorite source is replaced in the
							// favorites list by an entry built from the destination's type, size,
							// modification time and name.
							if (FmFavorite.getInstance().isFavoriteFile(m_oSrcPathFile.getAbsolutePath())) {
								FmFavorite.getInstance().deleteFileFromFavoriteList(m_oSrcPathFile.getAbsolutePath());
								FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
									.path(m_oDestPathFile.getAbsolutePath())
									.isFavorite(Boolean.toString(true))
									.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(m_oDestPathFile.getName())))
									.size(Long.toString(m_oDestPathFile.length()))
									.modified(Long.toString(m_oDestPathFile.lastModified()))
									.title(m_oDestPathFile.getName())
									.build();
								FmFavorite.getInstance().setFavoriteFile(oFavoriteItem);
								
							}
						}
					} else {
						nResult = FmFileUtil.copyFolder(m_oContext, m_oSrcPathFile, m_oDestPathFile, m_bKeepSrcFile);
					}
					
					// 파일복사 중단 복원
					FmFileUtil.FileCopyModeOff();
					break;
				}

				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				msg.arg1 = nResult;
				msg.obj = m_oSrcPathFile.getName();
				m_oHandler.sendMessage(msg);
			}	
		}).start();
		
		return true;
	}
	
	/**
	 * Deletes each listed file or folder on a worker thread, updating favorites and the MTP
	 * database, then sends DELETE with a single result code. Its setOperation overload clears the
	 * cancel flag first.
	 */
	public boolean delete(final Context a_oContext, final ArrayList<File> a_oSrcPathFile) {
		setOperation(a_oContext, FmFileDefine.Operation.DELETE, a_oSrcPathFile);
		new Thread(new Runnable() {
			public void run() {

				Message msg = Message.obtain();
				msg.what = m_nFileOperation;
				
				int nResult = 0;				
				while ( m_oSrcPathFileList.size() > m_nFileListIndex ) {
					switch (m_nFileOperation) {
					case FmFileDefine.Operation.DELETE:
						File SrcFile = m_oSrcPathFileList.get(m_nFileListIndex); 
						// A missing file sets the result to -4, and the break leaves only the
						// switch, so the loop goes on with the next file. nResult is never reset:
						// for three files with the second missing, -4 is sent although the other
						// two are deleted.
						if ( !SrcFile.exists() ){
							m_oHandler.post(new Runnable() {
								public void run() {
									UiMessageDialog oDialog = new UiMessageDialog((Activity)m_oContext, m_oContext.getText(R.string.string_filemanager_context_delete), m_oContext.getText(R.string.filemanager_file_recent_open_error), UiEnum.EUnitStyle.eUS_Dialog1Button);
									oDialog.show(true);
								}
							});
							nResult = -4;
							break;
						}
						
						
						if (!SrcFile.isDirectory()) {
							FmFileUtil.deleteFile(SrcFile.getAbsolutePath());
							if (FmFavorite.getInstance().isFavoriteFile(SrcFile.getAbsolutePath())) {
								FmFavorite.getInstance().deleteFileFromFavoriteList(SrcFile.getAbsolutePath());
							}
						} else {
							FmFileUtil.deleteFolder(SrcFile);
						}
						 // The MTP database is told of each removal, for files and folders alike.
						 MTPSyncManager.updateItemDeleted(SrcFile.getAbsolutePath());

						break;
					}
					m_nFileListIndex++;

					// Cancel is checked after each item, so the current item is finished before -7
					// ends the loop.
					if (FmFileUtil.getCancel()) {
						nResult = -7;
						break;
					}
				}
				msg.arg1 = nResult; 
				m_oHandler.sendMessage(msg);
			}
      }).start();
		
		return true;
	}
	
	/**
	 * Records a folder rename in the MTP database on a worker thread and always sends
	 * RENAME_FOLDER with 0, opening and releasing the database instance around the single update.
	 * a_oContext is not used; m_oContext from an earlier call is. The false return says nothing
	 * about the outcome.
	 */
	public boolean renameFolder(final Context a_oContext, final String a_strOldFilePath, final String a_strNewFilePath) {
		
		m_oOldFilePath = a_strOldFilePath;
		m_oNewFilePath = a_strNewFilePath;
		
		new Thread(new Runnable() { 
			public void run() {
				MTPSyncManager.createDataBaseInstance(m_oContext);
				// change database
				MTPSyncManager.updateFolderRenamed(m_oOldFilePath, m_oNewFilePath);
				MTPSyncManager.releaseDataBaseInstance();
				
				Message msg = Message.obtain();
				msg.what = FmFileDefine.Operation.RENAME_FOLDER;
				msg.arg1 = 0;
				m_oHandler.sendMessage(msg);
			
			} 
		}).start();
		
		return false;
	}
	
	/**
	 * Starts a property thread that reports through a_oListener and this handler, whose
	 * GET_PROPERTY case forwards to onResult, and remembers the thread for cancellation. Returns
	 * false only if the builder gives null.
	 */
	public boolean getProperty(Context a_oContext, ArrayList<FmFileItem> a_listFileItem, LocalPropertyThread.OnLocalPropertyDataListener a_oListener){
		
		boolean bResult = false;
		LocalPropertyThread oPropertyThread = new LocalPropertyThread.Builder(a_oContext)					
		.fileInfo(a_listFileItem)
		.listener(a_oListener)
		.handler(m_oHandler)
		.build();	
		
		if(oPropertyThread == null)
			bResult = false;
		else{
			oPropertyThread.start();
			m_oThreadReference = new WeakReference<LocalAbstractThread>(oPropertyThread);
			bResult = true;
		}
		
		return bResult;
	}
	
	/**
	 * Does nothing if no property thread was started or it has already been collected.
	 */
	public void cancelPropertyThread(){
		
		if (m_oThreadReference != null && m_oThreadReference.get() != null)
			m_oThreadReference.get().cancel();
		
	}
	
	
	/**
	 * Used by delete; unlike the other overloads it also clears the shared cancel flag, so a
	 * cancel left from an earlier job does not stop the new one.
	 */
	public void setOperation(Context a_oContext, int a_nFileOperation, ArrayList<File> a_oSrcPathFileList) {
		
		m_oContext = a_oContext;
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFileList = a_oSrcPathFileList;
		m_nFileListIndex = 0;
		
		FmFileUtil.setCancel(false);
	}
	
	/**
	 * Used by countFile; the cancel flag is left as it is.
	 */
	public void setOperation(Context a_oContext, int a_nFileOperation, ArrayList<File> a_oSrcPathFileList, String a_strDestPath, boolean a_bKeepSrcFile) {
		
		m_oContext = a_oContext;
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFileList = a_oSrcPathFileList;
		m_strDestPath = a_strDestPath;
		m_bKeepSrcFile = a_bKeepSrcFile;
		m_nFileListIndex = 0;
	}
	
	/**
	 * Used by paste; the context and the source list keep their earlier values.
	 */
	public void setOperation(int a_nFileOperation, File a_oSrcPathFileList, File a_oDestPathFile, boolean a_bKeepSrcFile) {
		
		m_nFileOperation = a_nFileOperation;
		m_oSrcPathFile = a_oSrcPathFileList;
		m_oDestPathFile = a_oDestPathFile;
		m_bKeepSrcFile = a_bKeepSrcFile;
		m_nFileListIndex = 0;
	}
	
	public int getOperation() {
		return m_nFileOperation;
	}
	
	/**
	 * Builds the listing for a_strCurPath from a_listFile on a worker thread, keeping only
	 * non-hidden entries present in the MTP database. It streams growing snapshots to the handler
	 * as MAKE_BIG_FILE_LIST messages, then sends a final one with arg1 3. Always returns true.
	 */
	public boolean makeLocalFileList(Context a_oContext, ArrayList<File> a_listFile, String a_strCurPath) {
		
		boolean bResult = true;
		m_listFile = a_listFile;
		// m_oNewFilePath is reused here as the folder path stored in every item.
		m_oNewFilePath = a_strCurPath;
		m_oContext = a_oContext;
		
		new Thread(new Runnable() { 
			public void run() {
				
				MTPSyncManager.createDataBaseInstance(m_oContext);
				
				FmFileListData listFileData = new FmFileListData(m_oContext);
				
				int nCount = 1;
				
				for (File file : m_listFile) {
					
					// A cancel releases the database and returns without a final message, so the
					// handler never sorts or ends progress for this run.
					if (FmFileUtil.getCancel()){
						MTPSyncManager.releaseDataBaseInstance();
						return;
					}
					// 히든 파일 표시 안함
					if (file.getName().charAt(0) == '.')
						continue;
					
					// MTP DB에 있는 항목만 목록에 추가
					if (MTPSyncManager.isFieldExist(file.getAbsolutePath()))
					{
							
						FmFileItem oFileItem = new FmFileItem();
						
						oFileItem.m_nType = 1;
						oFileItem.m_strPath = m_oNewFilePath;
						
						oFileItem.m_nUpdateTime = file.lastModified();
						
						if (!file.isDirectory()) {
							oFileItem.m_bIsFolder = false;
							oFileItem.setName(file.getName(), "");
							oFileItem.m_nSize = file.length();
							listFileData.m_oFileAdapter.addList(oFileItem);
						} else {
							oFileItem.m_strName = file.getName();
							oFileItem.m_bIsFolder = true;
							oFileItem.m_nSize = 0;
							oFileItem.m_nExtType = 7;
							listFileData.m_oFileAdapter.addList(oFileItem);
						}
	
						nCount++;
						// nCount starts at 1 and counts added items, so the first snapshot goes
						// after 14 items (nCount 15), then after 299, 599 and so on (nCount 300,
						// 600). Each snapshot copies the whole list so far, and the handler
						// appends only its unseen tail.
						if (nCount == 15 || nCount % 300 == 0) {
	
							List<FmFileItem> olist = new ArrayList<FmFileItem>();
							olist.addAll(listFileData.m_oFileAdapter.getFileList());
	
							Message msg = Message.obtain();
							msg.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
							msg.obj = olist;
	
							m_oHandler.sendMessage(msg);
							
						}
					}
				}
				
				MTPSyncManager.releaseDataBaseInstance();
				
				Message oEndMessage = Message.obtain();
				List<FmFileItem> oEndlist = new ArrayList<FmFileItem>();
				
				// With no matching entries obj stays null, so the handler skips the append but
				// still sorts and ends progress.
				if ( listFileData.m_oFileAdapter.getFileList().size() > 0 ){
					oEndlist.addAll(listFileData.m_oFileAdapter.getFileList());
					oEndMessage.obj = oEndlist;
				}
					
				oEndMessage.what = FmFileDefine.Operation.MAKE_BIG_FILE_LIST;
				oEndMessage.arg1 = 3;
				m_oHandler.sendMessage(oEndMessage);
				
			} 
		}).start();
	
		return bResult;
	}
}
