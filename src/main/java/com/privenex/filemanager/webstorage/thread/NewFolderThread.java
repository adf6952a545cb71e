/*
 * Creates a folder under a web parent folder. The Builder collects the parent id, parent path and
 * new name, and build() returns null without an account or a name. runRequest first looks in
 * WebFileManager's stored rows for a folder of that name, then asks the session's createFolder and
 * posts success or failure.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;

import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

/**
 * Creates a folder inside a web folder (CREATE_FOLDER). A name already stored for a folder there
 * fails with -16 without asking the plug-in.
 */
public class NewFolderThread extends AbstractThread
{
	private final String	m_strFileId;
	private final String	m_strTargetPath;
	private final String	m_strNewFolderName;

	public static class Builder extends AbstractThread.BaseBuilder<Builder>
	{
		private String	m_strFileId			= null;
		private String	m_strTargetPath		= null;
		private String	m_strNewFolderName	= null;

		public Builder(Context a_oContext)
		{
			super(a_oContext);
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		/**
		 * a_strFileId and a_strTargetPath name the parent folder.
		 */
		public Builder fileInfo(String a_strFileId, String a_strTargetPath, String a_strNewFolderName)
		{
			m_strFileId = a_strFileId;
			m_strTargetPath = a_strTargetPath;
			m_strNewFolderName = a_strNewFolderName;
			return this;
		}

		public NewFolderThread build()
		{
			// Callers must handle a null thread here; a null parent id or path is still accepted.
			if (!hasAccount() || m_strNewFolderName == null)
				return null;
			return new NewFolderThread(this);
		}
	}

	private NewFolderThread(Builder a_oBuilder)
	{
		super("NEWFOLDER", a_oBuilder);
		m_strFileId = a_oBuilder.m_strFileId;
		m_strTargetPath = a_oBuilder.m_strTargetPath;
		m_strNewFolderName = a_oBuilder.m_strNewFolderName;
	}

	@Override
	protected void runRequest()
	{
		// A null or empty parent path is looked up as the root "/", but createFolder still
		// receives the path as given.
		String strPath = (m_strTargetPath == null || m_strTargetPath.length() == 0) ? "/" : m_strTargetPath;
		// This check only sees rows that are already stored, so a name that exists on the server
		// but is not stored yet passes and is left to createFolder.
		if (WebFileManager.getInstance(m_oContext).getWebFolder(m_nServiceType, m_strUserId, strPath, m_strNewFolderName) != null)
		{
			postFailure(-16);
			return;
		}

		WebStorageData oData = getWebStorageData();
		if (oData == null)
		{
			postFailure(-1);
			return;
		}

		try
		{
			oData.createFolder(m_oContext, m_strFileId, m_strTargetPath, m_strNewFolderName);
		}
		catch (WebStorageException e)
		{
			postFailureOrCancel(e, oData, 0);
			return;
		}

		postSuccess();
	}
}
