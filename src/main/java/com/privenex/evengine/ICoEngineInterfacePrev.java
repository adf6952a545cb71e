/*
 * Wraps one shared EvNative object and passes preview and interface-handle calls on to it, with
 * the instance created lazily by getInterface. OnTimerStart starts a Handler loop that calls
 * Native.ISetPreviewTimerCB and then posts itself again. The loop runs while the handler is alive
 * and mbSuspend is zero, and OnTimerStop ends it. mNativeInterfaceHandle is only stored and
 * returned here and is kept apart from the handle values given to Native.
 */
package com.privenex.evengine;

import android.os.Handler;
import android.os.Message;

public class ICoEngineInterfacePrev implements E
{
	protected ICoEngineInterfacePrev()
	{
		if(Native==null)
		{
			Native = EvNative.getInstance(this);
		}
	}
	protected int mNativeInterfaceHandle = 0;
	/**
	 * Any nonzero value ends the timer loop at its next message, but nothing in this class sets
	 * it.
	 */
	protected int mbSuspend = 0;
	
	protected final HandlerTask mHandler = new HandlerTask();
	
	protected class HandlerTask extends Handler
	{	
		private static final int RUNTIMER	= 0;
		private boolean mbAlive = false;
		
		void setOperationTimer(boolean bStart)
		{
			mbAlive = bStart;
			if(mbAlive)
			{
				sendEmptyMessage(RUNTIMER);				
			}
			else
			{
				removeMessages(RUNTIMER);
			}
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Clearing pending RUNTIMER messages first keeps at most one of them queued, even when
			// setOperationTimer(true) is called while a message is still waiting.
			removeMessages(RUNTIMER);
			switch (msg.what)
			{
				case RUNTIMER:
					if(mbAlive && mbSuspend == 0)
						Native.ISetPreviewTimerCB();
					// The flags are read again after the callback returns, so a stop asked for
					// during the callback ends the loop with no further post.
					if(mbAlive && mbSuspend == 0)
						sendEmptyMessage(RUNTIMER);
					break;					
			}	
		}
	}
	protected EvNative Native;
	
	protected static ICoEngineInterfacePrev mInterface;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static ICoEngineInterfacePrev getInterface()
	{
		if(mInterface==null)
			mInterface= new ICoEngineInterfacePrev();
		return mInterface;
	}
	
	public void ISetPreviewListener(EvListener.PreviewListener PvL)
	{
		Native.SetPreViewListener(PvL);
	}
	
	public void OnTimerStart()
	{
		mHandler.setOperationTimer(true);
	}

	public void OnTimerStop()
	{
		mHandler.setOperationTimer(false);
	}

	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		Native.ISetPreview(a_nWidth, a_nHeight,16, a_szFilePath,0);		
	}
	public void IExitPreview()
	{
		Native.IExitPreview();
	}
	public int IInitInterfaceHandleAddress()
	{
		return Native.IInitInterfaceHandle();
	}
	public void deleteInterfaceHandle(int interfaceHandleAddress)
	{
		Native.IDeleteInterfaceHandle(interfaceHandleAddress);
	}
	
	public void SetInterfaceHandleAddress(int InterfaceHandleAddress, String tempPath)
	{
		Native.ISetInterfaceHandle(InterfaceHandleAddress);
	}
	
	public int getNativeInterfaceHandle()
	{
		return mNativeInterfaceHandle;
	}

	/**
	 * Only stores the value; getJNIInterfaceHandleValue asks Native for its own value instead of
	 * reading this field.
	 */
	public void setNativeInterfaceHandle(int Address)
	{
		mNativeInterfaceHandle = Address;
	}	
	
	public int getJNIInterfaceHandleValue()
	{
		return Native.IGetInterfaceHandleValue();
	}
}
