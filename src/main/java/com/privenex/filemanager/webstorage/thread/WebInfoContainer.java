package com.privenex.filemanager.webstorage.thread;

import android.os.Handler;

/**
 * The three result runnables of one web storage operation (success, failure, cancel) with the
 * handler they were made for, as FmWebFileOperatorThread hands them to a worker thread.
 */
public class WebInfoContainer
{
	public final Runnable	mRunnableSuccess;
	public final Runnable	mRunnableFail;
	public final Runnable	mRunnableCancel;
	public final Handler	mHandler;

	public WebInfoContainer(Runnable a_oRunSuccess, Runnable a_oRunFail, Runnable a_oRunCancel, Handler a_oHandler)
	{
		mRunnableSuccess = a_oRunSuccess;
		mRunnableFail = a_oRunFail;
		mRunnableCancel = a_oRunCancel;
		mHandler = a_oHandler;
	}
}
