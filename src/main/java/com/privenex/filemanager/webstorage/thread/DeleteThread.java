package com.privenex.filemanager.webstorage.thread;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.util.List;

/**
 * Deletes web files and folders one after the other (DELETE), and removes each deleted item (and
 * everything stored below a folder) from WebFileManager, so the list rebuilt from it no longer
 * shows them. The first failure ends the batch.
 */
public class DeleteThread extends AbstractThread
{
	private final List<FmFileItem> m_listItem;

	public static class Builder extends AbstractThread.BaseBuilder<Builder>
	{
		private List<FmFileItem> m_listItem = null;

		public Builder(Context a_oContext)
		{
			super(a_oContext);
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		public Builder fileInfo(List<FmFileItem> a_listItem)
		{
			m_listItem = a_listItem;
			return this;
		}

		public DeleteThread build()
		{
			if (!hasAccount())
				return null;
			return new DeleteThread(this);
		}
	}

	private DeleteThread(Builder a_oBuilder)
	{
		super("DELETE", a_oBuilder);
		m_listItem = a_oBuilder.m_listItem;
	}

	@Override
	protected void runRequest()
	{
		if (m_listItem == null || m_listItem.isEmpty())
		{
			postFailure(0);
			return;
		}

		WebStorageData oData = getWebStorageData();
		if (oData == null)
		{
			postFailure(-1);
			return;
		}

		WebFileManager oWebDB = WebFileManager.getInstance(m_oContext);
		for (FmFileItem oItem : m_listItem)
		{
			try
			{
				oData.delete(m_oContext, oItem.m_strFileId, oItem.getAbsolutePath(), oItem.m_bIsFolder);
			}
			catch (WebStorageException e)
			{
				postFailureOrCancel(e, oData, 0);
				return;
			}

			oWebDB.deleteFile(oItem, m_strUserId);
			if (oItem.m_bIsFolder)
				oWebDB.deleteWebFiles(m_nServiceType, m_strUserId, oItem.getAbsolutePath());
		}

		postSuccess();
	}
}
