/*
 * Counts folders, files and bytes over a list of web items and hands the totals to an optional
 * listener. The Builder needs an account and a non-null list. runRequest walks the list once,
 * taking each folder's inner counts from the session's getProperty. The first failure or cancel
 * ends the walk, and no totals reach the listener.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebFileProperty;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.util.ArrayList;

/**
 * Sums folder count, file count and size over the selected web items. A file counts itself with
 * its listed size; a folder counts itself plus what the plug-in reports for it (GET_PROPERTY).
 * The totals go to the listener on the handler's thread, before the success runnable.
 */
public class PropertyThread extends AbstractThread
{
	public interface OnPropertyDataListener
	{
		void setData(int a_nFolderCount, int a_nFileCount, long a_lComputingSize);
	}

	private final ArrayList<FmFileItem>		m_listItem;
	private final OnPropertyDataListener	m_oListener;

	public static class Builder extends AbstractThread.BaseBuilder<Builder>
	{
		private ArrayList<FmFileItem>	m_listItem	= null;
		private OnPropertyDataListener	m_oListener	= null;

		public Builder(Context a_oContext)
		{
			super(a_oContext);
		}

		@Override
		protected Builder self()
		{
			return this;
		}

		public Builder fileInfo(ArrayList<FmFileItem> a_listItem)
		{
			m_listItem = a_listItem;
			return this;
		}

		public Builder listener(OnPropertyDataListener a_oListener)
		{
			m_oListener = a_oListener;
			return this;
		}

		public PropertyThread build()
		{
			if (!hasAccount() || m_listItem == null)
				return null;
			return new PropertyThread(this);
		}
	}

	private PropertyThread(Builder a_oBuilder)
	{
		super("PROPERTY", a_oBuilder);
		m_listItem = a_oBuilder.m_listItem;
		m_oListener = a_oBuilder.m_oListener;
	}

	@Override
	protected void runRequest()
	{
		int nFolderCount = 0;
		int nFileCount = 0;
		long lSize = 0L;

		WebStorageData oData = null;
		for (FmFileItem oItem : m_listItem)
		{
			if (!oItem.m_bIsFolder)
			{
				nFileCount++;
				lSize += oItem.m_nSize;
				continue;
			}

			// The session is fetched only at the first folder, so a selection of files alone never
			// needs one and cannot fail with -1.
			if (oData == null)
				oData = getWebStorageData();
			if (oData == null)
			{
				postFailure(-1);
				return;
			}

			WebFileProperty oProperty = new WebFileProperty();
			try
			{
				oData.getProperty(m_oContext, oItem.m_strFileId, oItem.getAbsolutePath(), oProperty);
			}
			catch (WebStorageException e)
			{
				postFailureOrCancel(e, oData, 0);
				return;
			}

			// Cancel is checked only after each folder's request; files are summed without a
			// check.
			if (isCancel())
			{
				postCancel();
				return;
			}

			// A folder counts itself plus its reported subfolders. For example, two files of 100
			// and 200 bytes plus one folder reporting 3 folders, 5 files and 1000 bytes give 4
			// folders, 7 files and 1300 bytes.
			nFolderCount += 1 + oProperty.folderCount;
			nFileCount += oProperty.fileCount;
			lSize += oProperty.size;
		}

		if (m_oListener != null)
		{
			// Final copies are needed for the Runnable, which runs later on the handler's thread.
			// An empty list delivers zeros.
			final int nFolders = nFolderCount;
			final int nFiles = nFileCount;
			final long lTotal = lSize;
			post(new Runnable() {
				public void run() {
					m_oListener.setData(nFolders, nFiles, lTotal);
				}
			});
		}

		postSuccess();
	}
}
