/*
 * Background thread that totals the folders, files and bytes under a list of selected items and
 * reports the sums. A Builder collects the items, listener, handler and post-run callbacks. run
 * walks each item, recursing into folders through calcFileInfo, and checks isCancel between
 * entries so that a cancel stops the walk early. On completion the listener gets the three totals
 * before the handler gets a GET_PROPERTY message with arg1 0. A cancel sends arg1 -7 and a null
 * item list sends -11. The totals live in instance fields, so each instance serves one run.
 */
package com.privenex.filemanager.localstorage.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.io.File;
import java.util.ArrayList;

public class LocalPropertyThread extends LocalAbstractThread
{
	public interface OnLocalPropertyDataListener
	{
		void setData(int a_nFolderCount, int a_nFileCount, long a_lSize);
	}
	
	private final Context						m_oContext;
	private final int							m_nServiceType;
	private final String						m_strUserId;
	private final ArrayList<FmFileItem> 		m_listFileItem;
	private final OnLocalPropertyDataListener	m_oPropertyListener;
	
	private	int		folderCount	=	0;
	private	int		fileCount	=	0;
	private long	size		=	0;

	public static class Builder
	{
		private final Context 						m_oContext;
		
		/**
		 * These default to the account that is current when the Builder is created, and account()
		 * replaces both.
		 */
		private int									m_nServiceType		=	FmWebStorageAccount.m_nCurrentServiceType;
		private String								m_strUserId			=	FmWebStorageAccount.m_strCurrentID;
		private ArrayList<FmFileItem> 				m_listFileItem		=	null;
		private OnLocalPropertyDataListener			m_oPropertyListener	=	null;
		private Handler								m_oHandler			=	null;
		private Runnable							m_oPostSuccess		=	null;
		private Runnable							m_oPostFailure		=	null;
		private Runnable							m_oPostCancel		=	null;
		
		public Builder(Context a_oContext)
		{
			this.m_oContext = a_oContext;
		}
		
		public Builder account(int a_nServiceType, String a_strUserId)
		{
			m_nServiceType = a_nServiceType;
			m_strUserId = a_strUserId;
			return this;
		}
		
		public Builder fileInfo(ArrayList<FmFileItem> a_listFileItem)
		{
			m_listFileItem = a_listFileItem;
			return this;
		}
		
		public Builder listener(OnLocalPropertyDataListener a_olistener)
		{
			m_oPropertyListener = a_olistener;
			return this;
		}
		
		public Builder postProcess(Handler a_oHandler, Runnable a_oRunSuccess, Runnable a_oRunFailure, Runnable a_oRunCancel)
		{
			m_oHandler = a_oHandler;
			m_oPostSuccess = a_oRunSuccess;
			m_oPostFailure = a_oRunFailure;
			m_oPostCancel = a_oRunCancel;
			return this;
		}
		
		/**
		 * Sets only the handler, so the success, failure and cancel callbacks stay null.
		 */
		public Builder handler(Handler a_oHandler)
		{
			m_oHandler = a_oHandler;
			return this;
		}
		
		public LocalPropertyThread build()
		{
			return new LocalPropertyThread(this);
		}
	}
	
	private LocalPropertyThread(Builder a_oBuilder)
	{
		super("PROPERTY");
		
		m_oContext = a_oBuilder.m_oContext;
		m_nServiceType = a_oBuilder.m_nServiceType;
		m_strUserId = a_oBuilder.m_strUserId;
		m_listFileItem = a_oBuilder.m_listFileItem;
		m_oPropertyListener = a_oBuilder.m_oPropertyListener;
		this.handler = a_oBuilder.m_oHandler;
		this.postSuccess = a_oBuilder.m_oPostSuccess;
		this.postFailure = a_oBuilder.m_oPostFailure;
		this.postCancel = a_oBuilder.m_oPostCancel;
	}
	
	/**
	 * Counts the folder itself, then every file and subfolder beneath it. For example, a folder
	 * holding files of 10 and 5 bytes and one empty subfolder adds 2 folders, 2 files and 15
	 * bytes. Files are measured with length() at walk time.
	 */
	public void calcFileInfo(File a_oFolder)
	{
		folderCount++;
		
		File[] children = a_oFolder.listFiles();
		// 읽을 수 없는 폴더는 하위 항목 없이 센다.
		if(children == null)
		{
			return;
		}
		
		for(File file : children)
		{
			if(isCancel())
			{
				return;
			}
			
			if(file.isDirectory())
			{
				calcFileInfo(file);
			}
			else
			{
				fileCount++;
				size += file.length();
			}
		}
	}
	
	@Override
	public void run()
	{
		// With no item list there is nothing to total: the shared error code becomes -3, the
		// handler is told -11 and the listener is never called.
		if(null == m_listFileItem)
		{
			FmFileOperatorSync.setErrorCode(-3);
			if(null != this.handler)
			{
				Message oMsg = Message.obtain();
				oMsg.what = FmFileDefine.Operation.GET_PROPERTY;
				oMsg.arg1 = -11;
				this.handler.sendMessage(oMsg);
			}
			
			super.done();
			return;
		}
		
		int nErrorCode = 0;
		
		for(FmFileItem item : m_listFileItem)
		{
			if(isCancel())
			{
				break;
			}
			
			if(item.m_bIsFolder)
			{
				File folder = new File(item.getAbsolutePath());
				
				calcFileInfo(folder);
			}
			else
			{
				// A selected plain file adds the size stored in its item rather than a size read
				// from disk.
				fileCount++;
				size += item.m_nSize;
			}
		}
		
		FmFileOperatorSync.setErrorCode(nErrorCode);
		
		// Cancel is checked again here, so a cancel during the last entry reports -7 instead of
		// partial totals.
		if(nErrorCode == 0 && !isCancel())
		{
			if(null != m_oPropertyListener)
			{
				m_oPropertyListener.setData(folderCount, fileCount, size);
			}
			
			if(null != this.handler)
			{
				Message oMsg = Message.obtain();
				oMsg.what = FmFileDefine.Operation.GET_PROPERTY;
				oMsg.arg1 = 0;
				this.handler.sendMessage(oMsg);
			}
		}
		else if(isCancel())
		{
			if(null != this.handler)
			{
				Message oMsg = Message.obtain();
				oMsg.what = FmFileDefine.Operation.GET_PROPERTY;
				oMsg.arg1 = -7;
				this.handler.sendMessage(oMsg);
			}
			
			WebStorageData.m_bCancel = false;
		}
		else if(null != this.handler)
		{
			Message oMsg = Message.obtain();
			oMsg.what = 25;
			oMsg.arg1 = -1;
			this.handler.sendMessage(oMsg);
		}
		
		// done() is reached on every path out of run, after any handler message.
		super.done();
	}

}
