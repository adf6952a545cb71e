/*
 * Downloads one web item to a local file on the worker thread. Both setters must be called before
 * the thread runs; the parent folder of the target path is created when missing, then the
 * session's downloadFile writes the file and the result is posted as cancel, success or failure.
 */
package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.io.File;

/**
 * Downloads one web file to a local path through the DOWNLOAD request.
 */
public class DownloadThread extends AbstractThread
{
	private FmFileItem	m_oTargetItem	= null;
	private String		m_strTargetPath	= null;

	public DownloadThread(int a_nServiceType, String a_strUserId)
	{
		super("DOWNLOAD", a_nServiceType, a_strUserId);
	}

	/**
	 * The web file to download.
	 */
	public void setTargetItem(FmFileItem a_oTargetItem)
	{
		m_oTargetItem = a_oTargetItem;
	}

	/**
	 * The local file path to write.
	 */
	public void setTargetPath(String a_strTargetPath)
	{
		m_strTargetPath = a_strTargetPath;
	}

	@Override
	protected void runRequest()
	{
		// Either setter left unset fails with -3 before any session is fetched.
		if (m_oTargetItem == null || m_strTargetPath == null)
		{
			postFailure(-3);
			return;
		}

		WebStorageData oData = getWebStorageData();
		if (oData == null)
		{
			postFailure(-1);
			return;
		}

		File oParent = new File(m_strTargetPath).getParentFile();
		if (oParent != null && !oParent.exists())
			oParent.mkdirs();


		try
		{
			oData.downloadFile(m_oContext, m_oTargetItem, m_strTargetPath);
		}
		catch (WebStorageException e)
		{
			postFailureOrCancel(e, oData, 0);
			return;
		}

		// A cancel that arrives while downloading without making it throw still ends as cancel,
		// not success.
		if (isCancel())
			postCancel();
		else
			postSuccess();
	}
}
