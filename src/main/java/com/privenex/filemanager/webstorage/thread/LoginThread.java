package com.privenex.filemanager.webstorage.thread;

import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;

import org.apache.http.auth.AuthenticationException;

/**
 * Sends the LOGIN request for an account and waits for the plug-in's answer. Failures report -1
 * when the plug-in did not answer in time and -5 otherwise.
 */
public class LoginThread extends AbstractThread
{
	private String	m_strPassword	= null;
	private int		m_nMode			= WSDefine.LoginMode.WS_NORMAL;

	public LoginThread(int a_nServiceType, String a_strUserId)
	{
		super("LOGIN", a_nServiceType, a_strUserId);
	}

	public void setPassword(String a_strPassword)
	{
		m_strPassword = a_strPassword;
	}

	/**
	 * WSDefine.LoginMode: WS_CHECK (0, used for refresh logins) reuses a session that already holds
	 * a token instead of logging in again.
	 */
	public void setMode(int a_nMode)
	{
		m_nMode = a_nMode;
	}

	@Override
	protected void runRequest()
	{
		if (m_nMode == WSDefine.LoginMode.WS_CHECK)
		{
			WebStorageData oData = WebStorage.getInstance().getData(m_nServiceType, m_strUserId);
			if (oData != null && oData.authToken1 != null)
			{
				postSuccess();
				return;
			}
		}

		try
		{
			// The session gets the stored tokens first, so they go out with the login request.
			getWebStorageData();
			WebStorage.getInstance().login(m_oContext, m_strUserId, m_strPassword, m_nServiceType);

			if (isCancel())
				postCancel();
			else
				postSuccess();
		}
		catch (WebStorageException e)
		{
			if (isCancel())
				postCancel();
			else
				postFailure("4004".equals(e.getMessage()) ? -1 : -5);
		}
		catch (AuthenticationException e)
		{
			postFailure(-5);
		}
		catch (RuntimeException e)
		{
			// e.g. a service type that names no plug-in
			postFailure(-5);
		}
	}
}
