/*
 * Searches file names for a keyword on a background thread, either by walking local storage
 * folders or by walking a web storage account's folder tree, and reports progress to a Handler.
 * startSearch stores the new thread in m_oSearchThread and clears m_oSearchResult under m_oLock.
 * The recursive search methods add each matching non-folder item under the same lock and post
 * message what 22, arg2 0 after each match; when the walk ends, the runnable posts what 22 with
 * arg2 set to the result code. Starting another search supersedes the old one, because every loop
 * and add checks that the current thread is still m_oSearchThread.
 */
package com.privenex.filemanager.search;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;

import java.io.File;
import java.util.ArrayList;

public class FmFileSearch
{
	String m_strPath = null;
	String m_strKeyword = null;
	public ArrayList<FmFileItem> m_oSearchResult = new ArrayList<FmFileItem>();
	Handler mHandler = null;
	final Object m_oLock = new Object();
	/**
	 * Identity of the only thread allowed to add results; volatile so a running walk sees a
	 * replacement and stops its loop.
	 */
	private volatile Thread m_oSearchThread = null;
	
	/**
	 * Read only at the start of each search call; once set, deeper recursion returns -2 at once,
	 * but a folder loop already running still goes through its remaining entries.
	 */
	public boolean m_bCancel = false;
	Context m_Context = null;
	
	public FmFileSearch(Handler a_oHandler)
	{
		mHandler = a_oHandler;
	}
	
	public void startSearch(Context context, String a_strKeyword, int a_nAdapterMode)
	{
		m_Context = context;
		
		m_bCancel = false;
		Thread searchThread = new Thread(new searchRunnable(a_strKeyword, a_nAdapterMode));
		// Swapping the thread and clearing the results in one locked step means an older thread
		// cannot add an item after the clear, since its add re-checks the thread identity under
		// this lock.
		synchronized(m_oLock) {
			m_oSearchThread = searchThread;
			if(m_oSearchResult != null)
				m_oSearchResult.clear();
		}
		
		searchThread.start();
	}
	
	/**
	 * Recursive local walk. Returns -2 for a null path or a cancelled search, -1 when listFiles
	 * returns null, and 1 otherwise, including for an empty folder; the results of nested calls
	 * are not passed up. Matching is a case-insensitive substring test on the entry name, so "Rep"
	 * matches "annual_report.doc". Folders are recursed into but never added as results.
	 */
	public int search(String a_strPath, String a_strKeyword)
	{
		int nResult = -2;
		
		if(a_strPath == null || m_bCancel == true) {
			return -2;
		}
		
		File currentFolder = new File(a_strPath);					
		File[] arrayFile = currentFolder.listFiles();
		
		if (arrayFile == null) {
			nResult = -1;
		}else {
			if(arrayFile.length != 0){
				int nLength = arrayFile.length;
				for(int nIndex = 0; nIndex < nLength && Thread.currentThread() == m_oSearchThread; nIndex++)
				{
					String currentFileName = arrayFile[nIndex].getName();
					if(currentFileName.toLowerCase().contains(a_strKeyword.toLowerCase()))
					{
						FmFileItem oItem = new FmFileItem(arrayFile[nIndex]);
						if(oItem.m_bIsFolder == false)
						{
							synchronized(m_oLock) {
								if(Thread.currentThread() != m_oSearchThread)
									return -2;
								m_oSearchResult.add(oItem);
							}
						
							Message msg = Message.obtain();
							msg.what = 22;
							msg.arg2 = 0;
		                    mHandler.sendMessage(msg);
						}
					}
					
					if(arrayFile[nIndex].isDirectory() == true) {
						search(arrayFile[nIndex].getAbsolutePath(), a_strKeyword);
					}
				}
			}
			nResult = 1; 
		}
		
		return nResult;
	}
	
	/**
	 * Web-storage counterpart of the local walk: a folder's listing comes from the WebFileManager
	 * cache or from WebStorageAPI, and a successful fetch is cached. Subfolders are recursed with
	 * their m_strFileId. Returns -2 only for a null path or cancellation and 1 otherwise, even
	 * when the fetch fails.
	 */
	public int search(String a_strPath, String a_strId, String a_strKeyword)
	{
		int nResult = -2;
		int nServiceType = -1;
		String strUserId = null;
		
		if(a_strPath == null || m_bCancel == true) {
			return -2;
		}
		
		String strSearchPath = a_strPath;
		String strId = a_strId;
		String strKeyword = a_strKeyword;
		
		ArrayList<FmFileItem> fileList = new ArrayList<FmFileItem>();
		nServiceType = FmWebStorageAccount.m_nCurrentServiceType;
		strUserId = FmWebStorageAccount.m_strCurrentID;
	
		int result = 1;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		WebFileManager webManager = WebFileManager.getInstance(m_Context);
		
		// use the cached listing if this folder was already visited
		if(webManager.isNavigated(nServiceType, strUserId, strSearchPath))
		{
			fileList = webManager.getWebFiles(nServiceType, strUserId, strSearchPath);
		}
		else
		{
			result = webAPI.getFileList(m_Context, nServiceType, strUserId, strId ,strSearchPath, fileList);
			if(result == 1)
			{
				webManager.insertWebFiles(fileList, strUserId, strSearchPath, nServiceType);
			}
		}
		
		if(fileList.size() > 0 && result == 1) {
			for(int nIndex = 0; nIndex < fileList.size() && Thread.currentThread() == m_oSearchThread; nIndex++)
			{
				FmFileItem webFile = fileList.get(nIndex);
				if(webFile.getFullFileNameForWeb().toLowerCase().contains(strKeyword.toLowerCase()))
				{
					if(webFile.m_bIsFolder == false)
					{
						synchronized(m_oLock) {
							if(Thread.currentThread() != m_oSearchThread)
								return -2;
							m_oSearchResult.add(webFile);
						}
					
						Message msg = Message.obtain();
			            msg.what = 22;
			            msg.arg2 = 0;
		                mHandler.sendMessage(msg);
					}
				}
				
				if(webFile.m_bIsFolder)	{
					String subPath = webFile.getAbsolutePath();
					search(subPath, webFile.m_strFileId, strKeyword);
				}
				
			}
			nResult = 1;
		} else{
			nResult = 1;
		}
		return nResult;
	}
	
	private class searchRunnable implements Runnable
	{
		String m_strKeyword = null;
		int m_nAdapterMode = 0;
		
		public searchRunnable(String a_strKeyword, int a_nAdapterMode)
		{
			m_strKeyword = a_strKeyword;
			m_nAdapterMode = a_nAdapterMode;
		}
		
		@Override
		public void run() {
		
			// The local roots are searched in turn and nResult keeps only the last root's code;
			// the final message is skipped when a newer search has replaced this thread.
			int nResult = -1;
			
			// 0: local files, 3: web storage
			if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
			{
				nResult = search(Environment.getExternalStorageDirectory().toString(), m_strKeyword);
 		        
 		        if(FmFileUtil.isExistSDCard() == true) {
					nResult = search("/mnt/extSdCard", m_strKeyword);
				}
				if(FmFileUtil.isExistUSB() == true) {
					nResult = search("/mnt/UsbDriveA", m_strKeyword);
				}
			}			
			else if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			{ 
				nResult = search("/", "", m_strKeyword);
			}
			if(Thread.currentThread() != m_oSearchThread)
				return;
			Message msg = Message.obtain();
			msg.what = 22;
			msg.arg2 = nResult;
            mHandler.sendMessage(msg);			
		}
	}	
}
