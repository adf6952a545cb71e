/*
 * Renames one web file or folder through the session's rename call. The Builder collects the id,
 * old name, new name and folder flag, and build() returns null without an account or a new name.
 * runRequest posts success, or -1 without a session, or hands a thrown error to
 * postFailureOrCancel with -15, where the other threads pass 0.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;

import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

/**
 * Renames a web file or folder (RENAME). A refused rename reports -15.
 */
public class RenameThread extends AbstractThread
{
	private final String	m_strFileId;
	private final String	m_strOldName;
	private final String	m_strNewName;
	private final boolean	m_bIsFolder;

	public static class Builder extends AbstractThread.BaseBuilder<Builder>
	{
		private String	m_strFileId		= null;
		private String	m_strOldName	= null;
		private String	m_strNewName	= null;
		private boolean	m_bIsFolder		= false;

		public Builder(Context a_oContext)
		{
			super(a_oContext);
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		public Builder fileInfo(String a_strFileId, String a_strOldName, String a_strNewName, boolean a_bIsFolder)
		{
			m_strFileId = a_strFileId;
			m_strOldName = a_strOldName;
			m_strNewName = a_strNewName;
			m_bIsFolder = a_bIsFolder;
			return this;
		}

		public RenameThread build()
		{
			// Only the new name is required; a null id or old name goes on to rename unchanged.
			if (!hasAccount() || m_strNewName == null)
				return null;
			return new RenameThread(this);
		}
	}

	private RenameThread(Builder a_oBuilder)
	{
		super("RENAME", a_oBuilder);
		m_strFileId = a_oBuilder.m_strFileId;
		m_strOldName = a_oBuilder.m_strOldName;
		m_strNewName = a_oBuilder.m_strNewName;
		m_bIsFolder = a_oBuilder.m_bIsFolder;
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

		try
		{
			// No WebFileManager row is touched here, unlike DeleteThread, which removes stored
			// rows after each delete.
			oData.rename(m_oContext, m_strFileId, m_strOldName, m_strNewName, m_bIsFolder);
		}
		catch (WebStorageException e)
		{
			postFailureOrCancel(e, oData, -15);
			return;
		}

		postSuccess();
	}
}
