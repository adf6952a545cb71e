package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.os.Handler;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

/**
 * Base of the web storage worker threads. Each runs one request (or one batch) to the account's
 * plug-in through WebStorageData, which blocks until the plug-in's answer reaches a receiver, and
 * then posts one of three runnables to the handler: success, failure (after setting the error
 * code in FmFileOperatorSync) or cancel. A started thread is registered with WebStorageAPI until
 * it is done, which is what the busy checks look at.
 */
public abstract class AbstractThread extends Thread
{
	protected static final String TAG = "webstorage thread";

	protected Context	m_oContext		= null;
	protected int		m_nServiceType	= -1;
	protected String	m_strUserId		= null;

	protected Handler	m_oHandler		= null;
	protected Runnable	m_oPostSuccess	= null;
	protected Runnable	m_oPostFailure	= null;
	protected Runnable	m_oPostCancel	= null;

	private volatile boolean m_bCancel	= false;
	private volatile boolean m_bDone	= false;

	/**
	 * Common part of the builders of the threads that are made with a Builder: the context, the
	 * account (the current one unless account() is called) and the result runnables.
	 */
	protected static abstract class BaseBuilder<B extends BaseBuilder<B>>
	{
		protected final Context	m_oContext;
		protected int			m_nServiceType	= FmWebStorageAccount.m_nCurrentServiceType;
		protected String		m_strUserId		= FmWebStorageAccount.m_strCurrentID;
		protected Handler		m_oHandler		= null;
		protected Runnable		m_oPostSuccess	= null;
		protected Runnable		m_oPostFailure	= null;
		protected Runnable		m_oPostCancel	= null;

		protected BaseBuilder(Context a_oContext)
		{
			m_oContext = a_oContext;
		}

		protected abstract B self();

		public B account(int a_nServiceType, String a_strUserId)
		{
			m_nServiceType = a_nServiceType;
			m_strUserId = a_strUserId;
			return self();
		}

		public B postProcess(Handler a_oHandler, Runnable a_oRunSuccess, Runnable a_oRunFailure, Runnable a_oRunCancel)
		{
			m_oHandler = a_oHandler;
			m_oPostSuccess = a_oRunSuccess;
			m_oPostFailure = a_oRunFailure;
			m_oPostCancel = a_oRunCancel;
			return self();
		}

		/**
		 * false when the account names no plug-in session, so build() yields null.
		 */
		protected boolean hasAccount()
		{
			return m_nServiceType >= 0 && m_strUserId != null;
		}
	}

	protected AbstractThread(String a_strType, BaseBuilder<?> a_oBuilder)
	{
		this(a_strType, a_oBuilder.m_nServiceType, a_oBuilder.m_strUserId);
		setPostProcess(a_oBuilder.m_oHandler, a_oBuilder.m_oPostSuccess, a_oBuilder.m_oPostFailure, a_oBuilder.m_oPostCancel, a_oBuilder.m_oContext);
	}

	protected AbstractThread(String a_strType, int a_nServiceType, String a_strUserId)
	{
		super(a_strType);
		m_nServiceType = a_nServiceType;
		m_strUserId = a_strUserId;
	}

	public void setPostProcess(Handler a_oHandler, Runnable a_oRunSuccess, Runnable a_oRunFailure, Runnable a_oRunCancel, Context a_oContext)
	{
		m_oHandler = a_oHandler;
		m_oPostSuccess = a_oRunSuccess;
		m_oPostFailure = a_oRunFailure;
		m_oPostCancel = a_oRunCancel;
		m_oContext = a_oContext;
	}

	@Override
	public synchronized void start()
	{
		WebStorageAPI.getInstance().addThread(this);
		super.start();
	}

	/**
	 * Runs the request. An unexpected exception is reported as a failure, so the thread never
	 * stays registered as busy.
	 */
	@Override
	public final void run()
	{
		try
		{
			runRequest();
		}
		catch (RuntimeException e)
		{
			CoLog.e(TAG, getName() + " exception : " + e);
			if (!m_bDone)
				postFailure(0);
		}
	}

	/**
	 * The work of the thread; it must end with one of postSuccess, postFailure or postCancel.
	 */
	protected abstract void runRequest();

	/**
	 * Asks the plug-in to stop the running request; the thread then reports a cancel.
	 */
	public void cancel()
	{
		m_bCancel = true;

		if (m_oContext != null)
			WebStorageAPI.getInstance().closeService(m_oContext, m_nServiceType, m_strUserId);
	}

	public boolean isCancel()
	{
		return m_bCancel || WebStorageData.m_bCancel;
	}

	public boolean isDone()
	{
		return m_bDone;
	}

	/**
	 * The session of this thread's account, or null when the service type names no plug-in.
	 */
	protected WebStorageData getWebStorageData()
	{
		return WebStorageAPI.getWebStorageData(m_nServiceType, m_strUserId);
	}

	/**
	 * Error code for the listener from a failed request: -5 unauthorized, -12 time out, -13 bad
	 * request, -17 upload limit, a_nDefault for any other failure.
	 */
	protected static int getErrorCode(WebStorageException a_oException, WebStorageData a_oData, int a_nDefault)
	{
		String strCode = a_oException.getMessage();
		int nResponse = a_oData != null ? a_oData.wsListener.result : WSMessage.Response.FAILURE;

		if ("4003".equals(strCode) || nResponse == WSMessage.Response.UNAUTHORIZED)
			return -5;
		if ("4004".equals(strCode) || nResponse == WSMessage.Response.TIMEOUT)
			return -12;
		if (nResponse == WSMessage.Response.BAD_REQUEST)
			return -13;
		if (nResponse == WSMessage.Response.UPLOAD_LIMIT)
			return -17;

		return a_nDefault;
	}

	// The thread leaves the busy list before its result is posted, so the listener may start the
	// next request at once.
	private void done()
	{
		m_bDone = true;
		WebStorageAPI.getInstance().removeThread(this);
	}

	protected void postSuccess()
	{
		done();
		post(m_oPostSuccess);
	}

	protected void postFailure(int a_nErrorCode)
	{
		CoLog.e(TAG, getName() + " failed : " + a_nErrorCode);
		done();
		FmFileOperatorSync.setErrorCode(a_nErrorCode);
		post(m_oPostFailure);
	}

	protected void postCancel()
	{
		done();
		post(m_oPostCancel);
	}

	/**
	 * Reports a failed request as a cancel when the user cancelled it, else as a failure.
	 */
	protected void postFailureOrCancel(WebStorageException a_oException, WebStorageData a_oData, int a_nDefault)
	{
		if (isCancel())
			postCancel();
		else
			postFailure(getErrorCode(a_oException, a_oData, a_nDefault));
	}

	protected void post(Runnable a_oRunnable)
	{
		if (m_oHandler != null && a_oRunnable != null)
			m_oHandler.post(a_oRunnable);
	}
}
