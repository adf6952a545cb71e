package com.privenex.filemanager.webstorage.thread;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.util.ArrayList;

/**
 * Fetches the listing of one web folder (GET_FILE_LIST) and stores it in WebFileManager, from
 * which the list is then rebuilt. Unless keepPreviousData(false) is given, rows already stored
 * for the folder stay and are updated; with false, the folder's stored rows are dropped first so
 * that items deleted on the server disappear.
 */
public class RefreshThread extends AbstractThread
{
	private final FmFileListData	m_oFileListData;
	private final String			m_strPath;
	private final String			m_strFileId;
	private final boolean			m_bUseOnlyDB;
	private final boolean			m_bKeepPreviousData;

	public static class Builder extends AbstractThread.BaseBuilder<Builder>
	{
		private FmFileListData	m_oFileListData		= null;
		private String			m_strPath			= "/";
		private String			m_strFileId			= null;
		private boolean			m_bUseOnlyDB		= true;
		private boolean			m_bKeepPreviousData	= true;

		public Builder(Context a_oContext)
		{
			super(a_oContext);
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		public Builder fileInfo(FmFileListData a_oFileListData, String a_strPath, String a_strFileId)
		{
			m_oFileListData = a_oFileListData;
			m_strPath = a_strPath;
			m_strFileId = a_strFileId;
			return this;
		}

		/**
		 * true: the listing goes to WebFileManager only. false: it is also added to the list data
		 * given to fileInfo, on the handler's thread.
		 */
		public Builder useOnlyDB(boolean a_bUseOnlyDB)
		{
			m_bUseOnlyDB = a_bUseOnlyDB;
			return this;
		}

		public Builder keepPreviousData(boolean a_bKeepPreviousData)
		{
			m_bKeepPreviousData = a_bKeepPreviousData;
			return this;
		}

		public RefreshThread build()
		{
			if (!hasAccount() || m_strPath == null)
				return null;
			return new RefreshThread(this);
		}
	}

	private RefreshThread(Builder a_oBuilder)
	{
		super("REFRESH", a_oBuilder);
		m_oFileListData = a_oBuilder.m_oFileListData;
		m_strPath = a_oBuilder.m_strPath;
		m_strFileId = a_oBuilder.m_strFileId;
		m_bUseOnlyDB = a_oBuilder.m_bUseOnlyDB;
		m_bKeepPreviousData = a_oBuilder.m_bKeepPreviousData;
	}

	@Override
	protected void runRequest()
	{
		WebStorageData oData = getWebStorageData();
		if (oData == null)
		{
			postFailure(-1);
			return;
		}

		final ArrayList<FmFileItem> listItem = new ArrayList<FmFileItem>();
		try
		{
			oData.getFileList(m_oContext, m_strFileId, m_strPath, listItem);
		}
		catch (WebStorageException e)
		{
			postFailureOrCancel(e, oData, 0);
			return;
		}

		if (isCancel())
		{
			postCancel();
			return;
		}

		WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);
		if (!m_bKeepPreviousData)
			oWebDB.deleteWebFiles(m_nServiceType, m_strUserId, m_strPath);
		oWebDB.insertWebFiles(listItem, m_strUserId, m_strPath, m_nServiceType);

		if (!m_bUseOnlyDB && m_oFileListData != null)
		{
			post(new Runnable() {
				public void run() {
					for (FmFileItem oItem : listItem)
						m_oFileListData.m_oFileAdapter.addList(oItem);
				}
			});
		}

		postSuccess();
	}
}
