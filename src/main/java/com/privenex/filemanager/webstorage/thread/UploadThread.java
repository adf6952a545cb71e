package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;

import org.apache.http.auth.AuthenticationException;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads local files into one web folder through UPLOAD requests, one file after the other. The
 * first file is the current node of FmFileOperatorSync's list iterator, which moves on with each
 * further file and counts the successes. The batch stops at the first failure, which is reported
 * for the current node; otherwise one success is posted at the end.
 */
public class UploadThread extends AbstractThread
{
	private String					m_strPassword	= null;
	private FmFileItem				m_oTargetItem	= null;
	private ArrayList<FmFileItem>	m_listSource	= null;

	public UploadThread(int a_nServiceType, String a_strUserId)
	{
		super("UPLOAD", a_nServiceType, a_strUserId);
	}

	/**
	 * Used to log in first when the account has no session yet.
	 */
	public void setPassword(String a_strPassword)
	{
		m_strPassword = a_strPassword;
	}

	/**
	 * The web folder to upload into; null means the root.
	 */
	public void setTargetItem(FmFileItem a_oTargetItem)
	{
		m_oTargetItem = a_oTargetItem;
	}

	public void setSourceList(ArrayList<FmFileItem> a_listSource)
	{
		m_listSource = a_listSource;
	}

	@Override
	protected void runRequest()
	{
		if (m_listSource == null || m_listSource.isEmpty())
		{
			postFailure(-3);
			return;
		}

		WebStorageData oData = WebStorage.getInstance().getData(m_nServiceType, m_strUserId);
		if (oData == null && m_strPassword != null)
		{
			try
			{
				oData = WebStorage.getInstance().login(m_oContext, m_strUserId, m_strPassword, m_nServiceType);
			}
			catch (WebStorageException e)
			{
				postFailureOrCancel(e, oData, -5);
				return;
			}
			catch (AuthenticationException e)
			{
				postFailure(-5);
				return;
			}
		}
		if (oData == null)
			oData = getWebStorageData();
		if (oData == null)
		{
			postFailure(-1);
			return;
		}

		FmFileItem oTarget = m_oTargetItem;
		if (oTarget == null)
		{
			oTarget = new FmFileItem();
			oTarget.m_strPath = "/";
			oTarget.m_strName = "";
			oTarget.m_bIsFolder = true;
		}

		for (int i = 0; i < m_listSource.size(); i++)
		{
			if (i > 0 && FmFileOperatorSync.hasListIteratorNext())
				FmFileOperatorSync.advanceIterator();

			String strSourcePath = m_listSource.get(i).getAbsolutePath();
			if (!new File(strSourcePath).exists())
			{
				postFailure(-3);
				return;
			}


			try
			{
				oData.uploadFile(m_oContext, oTarget, strSourcePath);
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

			FmFileOperatorSync.increaseSuccessCount();
		}

		postSuccess();
	}
}
