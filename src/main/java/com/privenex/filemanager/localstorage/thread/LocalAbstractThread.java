package com.privenex.filemanager.localstorage.thread;

import android.os.Handler;

import com.privenex.filemanager.operator.FmFileOperatorSync;

/**
 * Base of the worker threads for local storage jobs. It carries the cancel flag a job polls and
 * the optional post-process runnables that done() hands to the handler when the job ends.
 */
public class LocalAbstractThread extends Thread
{
	/** Where the post-process runnables run; null runs none of them. */
	protected Handler	handler		= null;
	protected Runnable	postSuccess	= null;
	protected Runnable	postFailure	= null;
	protected Runnable	postCancel	= null;

	private volatile boolean m_bCancel = false;

	public LocalAbstractThread(String a_strName)
	{
		super(a_strName);
	}

	/**
	 * Asks the job to stop; the job sees it through isCancel() at its next check.
	 */
	public void cancel()
	{
		m_bCancel = true;
	}

	public boolean isCancel()
	{
		return m_bCancel;
	}

	/**
	 * Called by the job as its last step, after it stored its outcome with
	 * FmFileOperatorSync.setErrorCode. Posts postCancel after a cancel, postFailure when the
	 * stored code is a failure (negative), and postSuccess otherwise, when that runnable and the
	 * handler are set.
	 */
	protected void done()
	{
		Runnable oPost;
		if( m_bCancel )
			oPost = postCancel;
		else if( FmFileOperatorSync.getErrorCode() < 0 )
			oPost = postFailure;
		else
			oPost = postSuccess;

		if( handler != null && oPost != null )
			handler.post(oPost);
	}
}
