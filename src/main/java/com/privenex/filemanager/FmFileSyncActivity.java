package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload/download screen: device storage (adapter mode 0) beside the current web storage account
 * (mode 3). Files checked or dragged in one list are sent to the other, downloads into the local
 * folder shown or dropped on, uploads into the web folder shown or dropped on. Started with the
 * extras "path" and "adaptermode" of the list it was opened from, which opens at that path.
 *
 * The web list is the base class's m_oLocalFileList, so the base class's web storage receivers,
 * menu and resume handling work on it.
 */
public class FmFileSyncActivity extends FmFileListActivity
{
	// FmFileOperatorSync handler message asking for the next file of a download batch
	private static final int MSG_NEXT_TRANSFER = 30;

	private UiLocalFileList	m_oSyncLocalList			= null;
	private ImageButton		m_oUploadButton				= null;
	private ImageButton		m_oDownloadButton			= null;
	private boolean			m_bLockSyncListOperation	= false;
	private boolean			m_bPreventDownload			= false;

	private final Handler m_oTransferHandler = new Handler() {
		@Override
		public void handleMessage(Message a_oMsg) {
			if (a_oMsg.what == MSG_NEXT_TRANSFER && FmFileOperatorSync.hasListIteratorNext())
			{
				FmFileOperatorSync.advanceIterator();
				startDownloadProgress();
				downloadCurrentFile(false);
			}
		}
	};

	private final UiUnitView.OnCommandListener m_oOverwriteListener = new UiUnitView.OnCommandListener() {
		@Override
		public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
			switch (a_eCommand)
			{
			case eUC_Download_Overwrite:
				startDownloadProgress();
				downloadCurrentFile(true);
				break;
			case eUC_Download_Cancel:
				skipCurrentDownload();
				break;
			default:
				break;
			}
		}
	};

	private final FmFileOperator.IUpdateFolderListListener m_oNoFolderTree = new FmFileOperator.IUpdateFolderListListener() {
		public boolean onUpdateFolderList(String a_strListPath) { return false; }
		public boolean onExpandFolder(String a_strSelectFolderPath) { return false; }
		public boolean onUpdateFolderList(FmFileListData a_listUpdateFolderList) { return false; }
	};

	@Override
	public void onCreate(Bundle a_oSavedInstanceState)
	{
		setContentView(R.layout.frame_activity_filemanager_filesync);
		setTitle(R.string.string_filemanager_filesync_title);
		// the cloud list's part, with its title row, as the base class and the lists look it up
		m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);

		Intent oIntent = getIntent();
		String strPath = oIntent.getStringExtra("path");
		int nAdapterMode = oIntent.getIntExtra("adaptermode", 0);

		m_oSyncLocalList = new UiLocalFileList(this, 0, R.id.holder_listcontrol_filemanager_filesync_localfilelist);
		m_oSyncLocalList.setSyncMode(true);
		m_oLocalFileList = new UiLocalFileList(this, 3, R.id.holder_listcontrol_filemanager_filesync_remotefilelist);
		m_oLocalFileList.setSyncMode(true);

		if (strPath != null)
		{
			if (nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
				m_oSyncLocalList.setPath(strPath);
			else if (nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
				m_oLocalFileList.setPath(strPath);
		}
		m_oSyncLocalList.createView();
		m_oLocalFileList.createView();
		// no folder tree on this screen: the lists' folder updates need no more than the lists
		m_oSyncLocalList.getFileOperator().setNotifyUpdateListener(m_oNoFolderTree);
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener(m_oNoFolderTree);

		m_oUploadButton = (ImageButton)findViewById(R.id.holder_imagebutton_filemanager_filesync_upload);
		m_oDownloadButton = (ImageButton)findViewById(R.id.holder_imagebutton_filemanager_filesync_download);
		if (m_oUploadButton != null)
		{
			m_oUploadButton.setEnabled(false);
			m_oUploadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View a_oView) {
					UploadFiles(UiEnum.EUnitCommand.eUC_FileUpload, false);
				}
			});
		}
		if (m_oDownloadButton != null)
		{
			m_oDownloadButton.setEnabled(false);
			m_oDownloadButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View a_oView) {
					DownloadFiles(UiEnum.EUnitCommand.eUC_FileDownload, false);
				}
			});
		}

		FmFileOperatorSync.setHandler(m_oTransferHandler);

		super.onCreate(a_oSavedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// as the base class does for its list: not while a progress is shown
		if (!FmFileProgress.isShowTransferProgress() && !FmFileProgress.isShowNormalProgress() && !FmFileProgress.isShowInstantProgress())
			m_oSyncLocalList.onResume(this);
	}

	@Override
	public void onPause()
	{
		m_oSyncLocalList.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (FmFileOperatorSync.getHandler() == m_oTransferHandler)
			FmFileOperatorSync.setHandler(null);
		super.onDestroy();
	}

	//==========================================================
	// transfers
	//==========================================================
	/**
	 * Downloads the web files checked (or dragged) in the web list into the local folder: the
	 * folder dropped on when a_bToFolder, else the folder shown. Web folders are left out.
	 */
	public void DownloadFiles(UiEnum.EUnitCommand a_eCommand, boolean a_bToFolder)
	{
		if (m_bPreventDownload)
		{
			onToastText(getString(R.string.string_filemanager_web_download_fail));
			clearDrag();
			return;
		}

		ArrayList<FmFileItem> listFile = getTransferFiles(m_oLocalFileList);
		String strDestPath = getDestPath(m_oSyncLocalList, a_bToFolder);
		clearDrag();
		if (listFile.isEmpty() || strDestPath == null)
			return;

		if (!startTransfer(m_oLocalFileList, m_oSyncLocalList, a_eCommand, strDestPath, listFile))
			return;

		startDownloadProgress();
		downloadCurrentFile(false);
	}

	/**
	 * Uploads the local files checked (or dragged) in the local list into the web folder: the
	 * folder dropped on when a_bToFolder, else the folder shown. Local folders are left out.
	 */
	public void UploadFiles(UiEnum.EUnitCommand a_eCommand, boolean a_bToFolder)
	{
		ArrayList<FmFileItem> listFile = getTransferFiles(m_oSyncLocalList);
		String strDestPath = getDestPath(m_oLocalFileList, a_bToFolder);
		clearDrag();
		if (listFile.isEmpty() || strDestPath == null)
			return;

		if (!startTransfer(m_oSyncLocalList, m_oLocalFileList, a_eCommand, strDestPath, listFile))
			return;

		FmFileProgress.startProgress(0, R.string.string_filemanager_web_uploading_multi_files, listFile.get(0).getFullFileName());
		FmFileProgress.registerCommandListener(m_oLocalFileList.getFileOperator());
		m_oLocalFileList.getFileOperator().upload();
	}

	/**
	 * Records the batch in FmFileOperatorSync with the first file as current node. false, with a
	 * wait message, while another operation runs.
	 */
	private boolean startTransfer(UiLocalFileList a_oSource, UiLocalFileList a_oTarget, UiEnum.EUnitCommand a_eCommand, String a_strDestPath, ArrayList<FmFileItem> a_listFile)
	{
		if (!FmFileOperatorSync.setAsyncOperation(a_oSource.getFileOperator(), a_oTarget.getFileOperator(), a_eCommand, a_strDestPath, a_listFile))
		{
			onToastText(getString(R.string.string_filemanager_webstorage_wait));
			return false;
		}

		FmFileOperatorSync.setSelectedFileItems(new ArrayList<FmFileItem>(a_listFile));
		FmFileOperatorSync.CreateListIterator();
		FmFileOperatorSync.advanceIterator();
		return true;
	}

	/**
	 * Downloads the current node of the batch. A file already there asks whether to overwrite; a
	 * name too long is skipped.
	 */
	private void downloadCurrentFile(boolean a_bOverwrite)
	{
		FmFileOperator oWebOperator = m_oLocalFileList.getFileOperator();
		int nResult = oWebOperator.download(null, null, a_bOverwrite);

		switch (nResult)
		{
		case 3:
			break;
		case 5:
		{
			UiMessageDialog oDialog = new UiMessageDialog(this, getText(R.string.string_filesync_fileduplication_title),
					getText(R.string.string_filesync_fileduplication_message), UiEnum.EUnitStyle.eUS_Dialog2Button);
			oDialog.createView();
			oDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Download_Overwrite, 0);
			oDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Download_Cancel, 0);
			oDialog.registerCommandListener(m_oOverwriteListener);
			oDialog.show(true);
			break;
		}
		case 6:
			onToastText(getString(R.string.string_filedownload_longfile_error_msg));
			skipCurrentDownload();
			break;
		default:
			onToastText(getString(R.string.string_filemanager_web_download_fail));
			endTransfer();
			break;
		}
	}

	/**
	 * Shows the download progress for the current node; its cancel goes to the web operator.
	 */
	private void startDownloadProgress()
	{
		FmFileProgress.startProgress(0, R.string.string_filemanager_web_downloading_multi_files,
				FmFileUtil.getFileName(FmFileOperatorSync.getCurrentIteratorNode().getAbsolutePath()));
		FmFileProgress.registerCommandListener(m_oLocalFileList.getFileOperator());
	}

	private void skipCurrentDownload()
	{
		if (FmFileOperatorSync.hasListIteratorNext())
		{
			FmFileOperatorSync.advanceIterator();
			startDownloadProgress();
			downloadCurrentFile(false);
		}
		else
		{
			endTransfer();
		}
	}

	private void endTransfer()
	{
		FmFileProgress.stopProgress();
		FmFileOperatorSync.clearAsyncOperation();
		FmFileOperatorSync.DestroyListIterator();
		updateLocalList();
	}

	/**
	 * Files to send from a_oSource: its checked items, or else the item being dragged.
	 */
	private ArrayList<FmFileItem> getTransferFiles(UiLocalFileList a_oSource)
	{
		ArrayList<FmFileItem> listFile = new ArrayList<FmFileItem>();
		List<FmFileItem> listSelected = a_oSource.getSelectedItems();
		if ((listSelected == null || listSelected.isEmpty()) && a_oSource.getDragSrcItem() != null)
		{
			listSelected = new ArrayList<FmFileItem>();
			listSelected.add(a_oSource.getDragSrcItem());
		}

		if (listSelected != null)
		{
			for (FmFileItem oItem : listSelected)
			{
				if (!oItem.m_bIsFolder)
					listFile.add(oItem);
			}
		}
		return listFile;
	}

	private String getDestPath(UiLocalFileList a_oTarget, boolean a_bToFolder)
	{
		FmFileItem oDestItem = a_oTarget.getDragDestItem();
		if (a_bToFolder && oDestItem != null && oDestItem.m_bIsFolder)
			return oDestItem.getAbsolutePath();
		return a_oTarget.getCurrentPath();
	}

	private void clearDrag()
	{
		m_oSyncLocalList.setDrag(false);
		m_oLocalFileList.setDrag(false);
	}

	//==========================================================
	// state asked by the lists and operators
	//==========================================================
	/**
	 * Rebuilds the local list, after a download.
	 */
	public void updateLocalList()
	{
		m_oSyncLocalList.getFileOperator().updateFileList();
		m_oSyncLocalList.updateListControl();
	}

	/**
	 * A drag started in the list of a_nAdapterMode: only the other list accepts the drop.
	 */
	public void setDrag(int a_nAdapterMode)
	{
		m_oSyncLocalList.setDrag(a_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE);
		m_oLocalFileList.setDrag(a_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
	}

	public void setEnableUploadBtn(boolean a_bEnable)
	{
		if (m_oUploadButton != null)
			m_oUploadButton.setEnabled(a_bEnable);
	}

	public void setEnableDownloadBtn(boolean a_bEnable)
	{
		if (m_oDownloadButton != null)
			m_oDownloadButton.setEnabled(a_bEnable && !m_bPreventDownload);
	}

	/**
	 * true while the local list shows a folder files cannot be written to (the system root).
	 */
	public void preventDownload(boolean a_bPrevent)
	{
		m_bPreventDownload = a_bPrevent;
		if (a_bPrevent)
			setEnableDownloadBtn(false);
	}

	/**
	 * Held while a list is handling a selection, so a second one is refused until it is done.
	 */
	public boolean isLockSyncListOperation()
	{
		return m_bLockSyncListOperation;
	}

	public void lockSyncListOperation(boolean a_bLock)
	{
		m_bLockSyncListOperation = a_bLock;
	}
}
