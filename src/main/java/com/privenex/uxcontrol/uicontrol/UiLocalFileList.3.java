package com.privenex.uxcontrol.uicontrol;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.operator.FmZipFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.io.File;
import java.util.List;

/**
 * Routes list, dialog and menu commands for the local file list to the file operator, and receives
 * file-operation and unzip events.
 */
public class UiLocalFileList implements
						UiUnitView.OnCommandListener, 
						IFmFileOperation, 
						FmFileOperator.IEventListener,
						FmFileUnzip.IZipEventListener{
    
	/**
	 * Indexed by the command's ordinal in onCommand; the case labels there are the values this
	 * table yields, not the ordinals themselves.
	 */
	private static int[] $SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand;
	
	/**
	 * The multi-file command whose folder dialog is open. The folder-chosen case reads it to pick
	 * move or copy, then resets it to eUC_None so a later pick does not repeat the operation.
	 */
	EUnitCommand m_eMultiOperationStatus;
	private UiFilePropertyFragment m_oFilePropertyFragment;
	private UiPasswordDialog m_oPasswordDlg;
	/**
	 * Download source, destination folder and new name are kept across calls so a later confirm or
	 * overwrite command can finish the download the first call started.
	 */
	FmFileItem m_srcFile;
	String m_strDestPath;
	String m_strNewFileName;
	
	Activity m_oActivity						= null;
	
	/**
	 * List control.
	 */
	UiUnit_ListControl m_oLocalFileList			= null;		
	
	/**
	 * FmFileOperator
	 */
	FmFileOperator m_oFileOperator				= null;	
	
	boolean m_bShowFileExt						= false;	
	
	/**
	 * Pending rename target, kept in fields so it outlives this call while the extension-change
	 * confirmation is open.
	 */
	int m_nTempFileIndex						= 0;
	String m_strTempFileName					= null;
	
	UiFileQuickMenu m_oFileQuickMenu			= null;
	UiSelectFolderDialog m_oSelectFolderDlg		= null;
	UiMessageDialog m_oDeleteMsgDialog			= null;
	FmFileItem m_oSrcItem						= null;
	FmFileItem m_oDestItem						= null;
	FileListAdapter m_oAdapter					= null;
	private String m_strAbsolutePath			= null;
	private UiFileSaveDialog m_oFileSaveDialog	= null;
	
    /////////////////////////////////////////////////////////////////////////////////////////
	// START - Context Menu
    /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Context Menu Handler~
	 */
	@Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object...a_aoArgs)
    {
		FmFileListData oFmFileList = null;
		FmFileItem oFileItem = null;
		
		// Case labels are looked-up values, so two commands may share a case only by falling
		// through.
		switch ($SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand()[a_eCommand.ordinal()]) {
		// Add for item selected event.
		case 24:
			a_oView.getNativeView().playSoundEffect(SoundEffectConstants.CLICK);
			int nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			OnSelectItem(nIndex);
			break;
			
			
		case 165:// fall through...
		case 167:
			// Drop any earlier pending operation before registering this single file as the
			// source.
			FmFileOperatorSync.clearAsyncOperation();
			
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, a_eCommand, oFileItem.getAbsolutePath(), null);
			
			// The folder dialog is built once and reused; initialize(true) re-arms it for copy,
			// false for move.
			if(m_oSelectFolderDlg == null)
			{
				if(a_eCommand == EUnitCommand.eUC_File_CheckedCopy)
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, true);
				else
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, false);

				m_oSelectFolderDlg.createView();
				m_oSelectFolderDlg.registerCommandListener(this);
			}
			
			else
			{
				if(a_eCommand == EUnitCommand.eUC_File_CheckedCopy)
					m_oSelectFolderDlg.initialize(true);
				else
					m_oSelectFolderDlg.initialize(false);
			}
			
			m_oSelectFolderDlg.show(true);
			// Recorded last, after the dialog is shown; the destination pick reads it to choose
			// move or copy.
			m_eMultiOperationStatus = a_eCommand;
			
			// Notify the user while background music is playing
			AudioManager oAudioManager				= (AudioManager)m_oActivity.getSystemService(Context.AUDIO_SERVICE);
			if(oAudioManager.isMusicActive())
			{
				onToastText(m_oActivity.getString(R.string.string_filemanager_copy_bgm_notification));
			}
			break;
			
		case 184:// fall through...
		case 185:
			// Unlike the single-file case, nothing is registered here; the selected items are
			// registered when the destination folder is chosen.
			FmFileOperatorSync.clearAsyncOperation();
			
			if (m_oSelectFolderDlg == null) {
				if (a_eCommand == EUnitCommand.eUC_File_CheckedCopy) {
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, true);
				} else {
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, false);
				}

				m_oSelectFolderDlg.createView();
				m_oSelectFolderDlg.registerCommandListener(this);
			}

			else {
				if (a_eCommand == EUnitCommand.eUC_File_CheckedCopy)
					m_oSelectFolderDlg.initialize(true);
				else
					m_oSelectFolderDlg.initialize(false);
			}

			m_oSelectFolderDlg.show(true);
			m_eMultiOperationStatus = a_eCommand;
			oAudioManager = (AudioManager) m_oActivity.getSystemService(Context.AUDIO_SERVICE);
		    if(oAudioManager.isMusicActive()){
		      onToastText(m_oActivity.getString(R.string.string_filemanager_copy_bgm_notification));
		    }
			break;
			
		case 169 :
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			MTPSyncManager.createDataBaseInstance(m_oActivity);
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
			m_strAbsolutePath = oFileItem.getAbsolutePath();
			
			int type = FmFileUnzip.getType(m_strAbsolutePath);

			// password-protected archive
			if (type == -2) {
				m_oPasswordDlg = new UiPasswordDialog(m_oActivity, nIndex);
				m_oPasswordDlg.createView(false);
				m_oPasswordDlg.registerCommandListener(this);
				m_oPasswordDlg.show(true);
			}
			
			else {
				// The progress is started and its listener registered before unzipFile, so
				// progress commands have somewhere to go. Cancel is disabled for this extraction.
				FmFileProgress.setInstantProgressMode();
				FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
				FmFileProgress.registerCommandListener(this.getFileOperator());
				FmFileProgress.setCancelEnable(false);

				// Extracts into a folder named after the archive beside it, e.g. path
				// "/sdcard/docs" and name "report" give "/sdcard/docs/report/".
				String strNewPath = oFileItem.getPath() + "/" + oFileItem.getFileName() + "/";
				oFmFileUnzip.unzipFile(m_strAbsolutePath, strNewPath, this);
			}
			break;
			
		case 173 :
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
							
			// check dialog instance
			if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
				return;	
			
			// Created once; the orientation is the one at first creation.
			if(m_oFileSaveDialog == null)
				m_oFileSaveDialog = new UiFileSaveDialog(m_oActivity, m_oActivity.getResources().getConfiguration().orientation);
			
			m_oFileSaveDialog.setFileName(oFileItem.getFullFileName());			
			m_oFileSaveDialog.createViewForDownload();
			m_oFileSaveDialog.setOriginFilePath(oFileItem);
			m_oFileSaveDialog.registerCommandListener(this);
			m_oFileSaveDialog.show(true);
			break;
			
		case 168 :
			// Expects an FmFileItem, not an index, in the first argument.
			if(a_aoArgs != null)
			{
				oFileItem = (FmFileItem)a_aoArgs[0];					
				FmFileUtil.onAttachFile(m_oActivity, oFileItem.getAbsolutePath());											
			}
			break;
		case 183 :
			oFmFileList = m_oFileOperator.getFileListData();
			// Nothing is attached when the list is empty.
			if(oFmFileList.getCount() > 0)
			{
				List<String> oFileItemList = oFmFileList.getSelectedFilePaths();
				FmFileUtil.onAttachFileList(m_oActivity, oFileItemList);
			}
			break;
				
		case 172 :

			// Pending thumbnail requests are cancelled under the adapter's lock before the
			// property view opens.
			synchronized(ThumbnailDbAdapter.getInstance())
			{	
				ThumbnailDbAdapter.getInstance().cancelAll(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP);
			}

	        // Any property fragment already shown under the "property" tag is removed first, so
	        // only one is on screen.
	        Fragment prev = m_oActivity.getFragmentManager().findFragmentByTag("property");
	        if (prev != null) 
	            m_oActivity.getFragmentManager().beginTransaction().remove(prev).commit();
	        
			oFmFileList = m_oFileOperator.getFileListData();
			m_oFilePropertyFragment = UiFilePropertyFragment.newInstance(oFmFileList.getSelectedFileItems());
			m_oFilePropertyFragment.registerCommandListener(this);
			m_oFilePropertyFragment.show(m_oActivity.getFragmentManager(), "property");
			break;
		
		case 9:
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			// The delete is registered as the pending operation before deleteFile runs.
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, null);

			int nResult = m_oFileOperator.deleteFile(m_oActivity, oFileItem);
			// Only a result of 0 refreshes the list and reports success; 1 reports an error; other
			// results are silent.
			if(nResult == 0) this.updateListControl();
			
			if(nResult == 0){
				CoNotification.Error(m_oActivity, R.string.string_contextmenu_object_delete, R.string.filemanager_file_folder_delete_success);
			}
			else if(nResult == 1){
				CoNotification.Error(m_oActivity, R.string.string_contextmenu_object_delete, R.string.filemanager_file_delete_error_msg);
			}
			break;
			
		case 166:
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
						
			int nErrorCode = m_oFileOperator.copy(m_oActivity, null, oFileItem.getAbsolutePath());
			// A result of 1 means the target already exists.
			if(nErrorCode == 1)
			{
				// Error
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_paste, R.string.filemanager_file_exist_error_msg);
			}
			break;
			
		case 161:
			m_strTempFileName = new String((String)a_aoArgs[0]);
			m_nTempFileIndex = new Integer(((Integer)a_aoArgs[1]).intValue());
			
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
			String strOldName = oFileItem.getFullFileName();
			
			// Folders skip the extension check and are renamed at once.
			if(oFileItem.m_bIsFolder)
			{
				renameFile(m_strTempFileName, m_nTempFileIndex, oFileItem.m_bIsFolder);			
				return;
			}
			
			// Confirmation is asked only when extensions are shown, the extension type changes and
			// getServiceType() is not -1.
			if(m_bShowFileExt == true && FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName) && FmWebStorageAccount.getServiceType() != -1)
			{
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Rename_Exttype);
			}
			else
			{
				renameFile(m_strTempFileName, m_nTempFileIndex, oFileItem.m_bIsFolder);
			}
			break;
			
		case 188 :
			// In adapter mode 3 only the selected items are handed over; otherwise a delete over
			// the selection is registered. In both paths deleteFile gets null and works on what
			// was registered here.
			if(m_oFileOperator.getAdapterMode() == 3)
			{
				oFmFileList = m_oFileOperator.getFileListData();
				FmFileOperatorSync.setSelectedFileItems(oFmFileList.getSelectedFileItems());	
			}
			else
			{
				oFmFileList = m_oFileOperator.getFileListData();
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, oFmFileList.getSelectedFileItems());
			}
			
			if (m_oFileOperator.deleteFile(m_oActivity, null) == 0) {
				this.updateListControl();
			}
			break;
			
		case 223:
			if (m_oFileQuickMenu != null) {
				m_oFileQuickMenu.show(false);
			}
			updateListControl();
			break;
			
		// Only opens the confirmation; the delete itself runs from the dialog's command.
		case 186:
			openDeleteConfirmPopup();
			break;
			
		case 204:{
			m_oAdapter.renameFile();
			break;
		}
		
		case 217 :
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileUnzip oFmFileUnzip2 = FmFileUnzip.instance();
			m_strAbsolutePath=oFileItem.getAbsolutePath();
			
			// Same destination rule as the plain extraction, with the password taken from the
			// second argument.
			FmFileProgress.setInstantProgressMode();
			FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
			FmFileProgress.registerCommandListener(this.getFileOperator());
			strNewPath = oFileItem.getPath() + "/" + oFileItem.getFileName()+ "/";
			
			oFmFileUnzip2.unzipEncryptionFile(m_strAbsolutePath, strNewPath, this, (String)a_aoArgs[1]);		

			break;
		case 177 :	
			int itemId = (Integer) a_aoArgs[0];
			FmFileProgress.setInstantProgressMode();
			FmFileProgress.startProgress(0,	R.string.string_filemanager_context_extract_with_filename);
			// The encoding must be set before the zip is reread, or the listing keeps the old
			// encoding. The cast requires the operator to be an FmZipFileOperator.
			FmFileUnzip.instance().setExtractEncodingtype(itemId);
			((FmZipFileOperator) getFileOperator()).refreshZip();
			break;
		case 178 :
			// Temporary extraction output is removed before the last archive is extracted again.
			FmFileUnzip.instance().RemoveZipTemp();
			onEvent(65536, 0,null);
			
			String strFileName=FmFileUnzip.instance().getLastZipFile();
			
			extractFile(strFileName);
			break;
			
		case 213:// fall through...
		case 214:
			FmFileOperatorSync.clearAsyncOperation();
			
			oFmFileList = m_oFileOperator.getFileListData();
			List<FmFileItem> olistSelectedFiles = oFmFileList.getSelectedFileItems();
			
			// Does nothing unless both the dragged source and the drop target are set.
			if( m_oSrcItem != null && m_oDestItem != null) {
				
				// With no selection, the single dragged item's path is registered; with a
				// selection, the target path and the whole selection are registered.
				if(olistSelectedFiles.isEmpty()) {
					if(UiEnum.EUnitCommand.eUC_Drag_Move == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextMove, m_oSrcItem.getAbsolutePath(), null);
					} else if(UiEnum.EUnitCommand.eUC_Drag_Copy == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextCopy, m_oSrcItem.getAbsolutePath(), null);
					}
				} 
				else {
					if(UiEnum.EUnitCommand.eUC_Drag_Move == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextMove, m_oDestItem.getAbsolutePath(), olistSelectedFiles);
					} else if(UiEnum.EUnitCommand.eUC_Drag_Copy == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextCopy, m_oDestItem.getAbsolutePath(), olistSelectedFiles);
					}
				}
				
				// Move and copy both run through copy(); the registered operation decides which. A
				// result of 1 reports failure.
				if(m_oFileOperator.copy(m_oActivity, null, m_oDestItem.getAbsolutePath()) == 1) {
					CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
				}
			}
			break;
			
		case 225: {
			int position = new Integer((Integer)a_aoArgs[0]).intValue();
			FmFileItem item = (FmFileItem) m_oLocalFileList.getCustomAdapter().getItem(position);
			onToastText("Double tap event occured" + item.getAbsolutePath());
			break;
		}
		case 226: {
			int nIndex2 = new Integer(((Integer)a_aoArgs[0]).intValue());
			// The drag shadow is built from a fresh view for the item, not the one on screen.
			View dragView = m_oLocalFileList.getCustomAdapter().getView(nIndex2, null, null);
			
			FmFileListData oFmFileList2 = m_oFileOperator.getFileListData();
			FmFileItem oFileItem2 = oFmFileList2.getFileItem(nIndex2);
			
			// 데이터 생성 
			Intent shareIntent = new Intent();
			// The file item travels inside an intent in the clip, typed as generic binary.
			shareIntent.putExtra("file", oFileItem2);
			
			ClipData.Item item = new ClipData.Item("", shareIntent, null);
			String[] MIME_TYPE = {"application/octet-stream"};
			ClipData data = new ClipData("file", MIME_TYPE, item);
		
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(dragView);
			dragView.startDrag(data, dragShadowBuilder, null, 0x00);
			break;
		}
			
		case 215 :
			updateListControl();
			break;
			
		case 174 : {
			// Depends on the fields stored by the download-request cases; the destination folder
			// path is used as given, so it must already end with a separator.
			String strDestFullPath = m_strDestPath + m_strNewFileName;
			
			// SetOperation
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strDestFullPath, null);

			int nCondResult = m_oFileOperator.download(strDestFullPath, m_srcFile, false);
			// Result 5 asks whether to overwrite; result 6 reports a name that is too long. Both
			// open the same dialog with overwrite and cancel as its two commands.
			if(5 == nCondResult || 
			   6 == nCondResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nCondResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}

				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strDestFullPath));
				oOverridingDialog.createViewForContextDownload();
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}

			break;
		}
			
		case 163 : {
			// Path and name are stored before the extension check, so the confirmed download finds
			// them.
			String strDestFullPath = (String)a_aoArgs[0];
			m_strDestPath = FmFileUtil.getPath(strDestFullPath);
			m_srcFile = (FmFileItem)a_aoArgs[1];
			m_strNewFileName = FmFileUtil.getFileName(strDestFullPath);
			
			// Ext Type checkFileName
			if(FmFileUtil.getExtType(m_strNewFileName) != FmFileUtil.getExtType(m_srcFile.getAbsolutePath()))
			{	
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Download, EUnitCommand.eUC_Download_Cancel);
				break;
			}
			
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strDestFullPath, null);
			
			int nDownloadResult = m_oFileOperator.download(strDestFullPath, m_srcFile, false);
			if(5 == nDownloadResult || 6 == nDownloadResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nDownloadResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}
				
				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strDestFullPath));
				oOverridingDialog.createViewForContextDownload();
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}
			break;
		}
		
		case 171 : {
			nIndex = new Integer(((Integer)a_aoArgs[0]).intValue());
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, a_eCommand, oFileItem.getAbsolutePath(), null);
			
			CharSequence szTitle = m_oActivity.getResources().getString(R.string.string_filemanager_context_delete);
			CharSequence szMessage = m_oActivity.getResources().getString(R.string.filemanager_file_delete_msg);
			UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
			
			// The dialog is built once, so its positive command keeps the index of the first
			// deleted item; later shows reuse it.
			if(m_oDeleteMsgDialog == null)
			{
				m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton);
				m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_FileDelete, nIndex);
				m_oDeleteMsgDialog.createView();
				m_oDeleteMsgDialog.setTextMessage(szMessage);
				m_oDeleteMsgDialog.registerCommandListener(this);
			}
			m_oDeleteMsgDialog.show(true);
			break;
		}
		
		case 179 : {
			// Leave the zip preview on the handler's thread
			Handler oExitPreviewHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The operator is checked again because it may be gone by the time the message
					// is handled.
					if (UiLocalFileList.this.m_oFileOperator != null) {
						UiLocalFileList.this.m_oFileOperator.exitZipPreview();
					}
				}
			};
			oExitPreviewHandler.sendEmptyMessage(0);
			break;
		}
		
		case 180 : {
			oFmFileList = m_oFileOperator.getFileListData();
			List<FmFileItem> olistSelected = oFmFileList.getSelectedFileItems();
			// Opens the item only when exactly one is selected.
			if(olistSelected.size() == 1)
			{
				FmFileItem item = olistSelected.get(0);
				int index = oFmFileList.getPositionItem(item);
				m_oFileOperator.onSelect(m_oActivity, index);
			}
			break;
		}
		
		case 187 : {
			String szDestFolderPath = new String((String)a_aoArgs[0]);
			oFmFileList = m_oFileOperator.getFileListData();
			
			if(m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove)
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextMove, szDestFolderPath, oFmFileList.getSelectedFileItems());
			}
			else if(m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy)
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextCopy, szDestFolderPath, oFmFileList.getSelectedFileItems());
			}
			
			// Runs even when no move or copy status is recorded.
			if(m_oFileOperator.copy(m_oActivity, null, szDestFolderPath) == 1)
			{
				// Error
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
			}
			m_eMultiOperationStatus = EUnitCommand.eUC_None;
			break;
		}
		
		case 207 : {
			String strNewFileName = new String((String)a_aoArgs[0]);
			String strNewFilePath = m_strDestPath + strNewFileName;
			
			// check the original file
			if(strNewFileName != null && strNewFileName.equals(m_strNewFileName))
			{
				new File(strNewFilePath).delete();
			}
			
			// Ext Type checkFileName
			if(FmFileUtil.getExtType(strNewFileName) != FmFileUtil.getExtType(m_strNewFileName))
			{
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Download, EUnitCommand.eUC_Download_Cancel);
				// The new name is stored so the confirmed download uses it.
				m_strNewFileName = strNewFileName;
				break;
			}
			
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strNewFilePath, null);
			
			int nDownloadResult = m_oFileOperator.download(strNewFilePath, m_srcFile, false);
			if(5 == nDownloadResult || 6 == nDownloadResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nDownloadResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}
				
				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strNewFilePath));
				oOverridingDialog.createViewForContextDownload();
				// Stored before the dialog is shown, so the overwrite command downloads to the
				// name just chosen.
				m_strNewFileName = strNewFileName;
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}
			break;
		}
		
		case 210 :
			FmFileOperatorSync.clearAsyncOperation();
			// Ends the pending operation and drops its list iterator together.
			FmFileOperatorSync.DestroyListIterator();
			break;
			
		case 224 :
			// The adapter may not exist yet; skip the refresh then.
			if(m_oLocalFileList.getAdapter() != null)
			{
				m_oLocalFileList.getAdapter().notifyDataSetChanged();
			}
			break;
			
		default:
			break;
    }
	}
}
