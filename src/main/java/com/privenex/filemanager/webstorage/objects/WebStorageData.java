/*
 * Drives a file-storage service in another component through Android intents and turns each
 * request into a blocking call. Each request method builds an intent with getIntent, which looks
 * up the service action for serviceType and attaches the package, user and tokens. It then adds
 * request-specific extras, sends the intent with startService and parks the calling thread in
 * wsListener.pauseWebStorageData until resumeWebStorageData is called. After waking, the method
 * reads the shared fields result, fileInfoList or property and turns failure codes into
 * WebStorageException. login and getFileList also start a WSTimeOutThread that forces a TIMEOUT
 * result if no resume arrives in time.
 */
package com.privenex.filemanager.webstorage.objects;

import android.content.Context;
import android.content.Intent;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.SimpleTreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class WebStorageData
{
	public String tag = "WebStorageData";
	/**
	 * Sent as the FM_PACKAGE extra on every request, including cancelAction.
	 */
	public String packageName = "com.privenex.PolarisOfficeStdForTablet";
	/**
	 * Index into WebStorageAPI's WSActionList that getIntent uses to pick the intent action, so it
	 * has to be set by setUserInfo or login before a request is built. Starts at -1.
	 */
	public int serviceType = -1;
	public String userId = null;
	/**
	 * Both tokens are attached unchanged to every intent built by getIntent and are set through
	 * setAuthToken.
	 */
	public String authToken1 = null;
	public String authToken2 = null;
	public static final String TEMP_PATH = "/sdcard/.temp/";
	/**
	 * Overwritten by every getIntent call with the action looked up for serviceType. getFileList
	 * and search match it back against WSActionList, and cancelAction reuses it as its target
	 * action.
	 */
	public String action = null;
	/**
	 * Read by getProperty after the wait returns; if it is still null, the resulting
	 * NullPointerException is rethrown as WebStorageException.
	 */
	public WebFileProperty property = null;
	/**
	 * Monitor the requesting thread blocks on; its result field carries the response code that
	 * each method reads after the wait.
	 */
	public WebStorageListener wsListener = new WebStorageListener();

	/**
	 * Reply entries read by getFileList and search after the wait; each entry becomes one
	 * FmFileItem appended to the caller's list.
	 */
	public ArrayList<FileInfoParcel> fileInfoList;

	/** 오래걸리는 작업중 취소가 가능한 경우 true */
	public static boolean m_bCancel = false;

	/** Reports a timeout to the waiting caller once the given number of seconds has passed */
	private class WSTimeOutThread extends Thread
	{
		/**
		 * Seconds elapsed. The loop checks it before each one-second sleep, so with MAX_TIMER 30
		 * the timeout fires once the count reaches 31, about 31 seconds after start.
		 */
		int  nTimerCnt = 0;
		int  MAX_TIMER = 0 ;
		/**
		 * Volatile because onTerminate runs on the thread that resumes the waiter while run reads
		 * the flag on the timer thread.
		 */
		volatile boolean isRun = false;

		public WSTimeOutThread(int waitTimeSec)
		{
			MAX_TIMER = waitTimeSec;
			isRun = true;
		}

		private void onTerminate()
		{
			isRun = false;
        }

		public void run()
		{
			// Clearing isRun only ends the loop at the next check, after the current one-second
			// sleep, so a stopped timer can linger for up to a second.
			while(isRun)
			{
	    		if( nTimerCnt > MAX_TIMER )
	    		{
	    			CoLog.e("webstorage debug", "WebStorageData timeout!");
	    			// Sets TIMEOUT before resuming so the woken caller sees it in
	    			// wsListener.result; resumeWebStorageData also calls onTerminate on the
	    			// current timer.
	    			wsListener.result = WSMessage.Response.TIMEOUT;
	    			wsListener.resumeWebStorageData();
	    			nTimerCnt = 0;
	    			break;
	    		}

	            try
	            {
					Thread.sleep(1000);	                
	            }
	            catch (InterruptedException e)
	            {
					// An interrupt does not stop the timer; the count still advances and the loop
					// goes on.
					e.printStackTrace();
				}
	            nTimerCnt++;
			}
			onTerminate();
        }
    }

	/**
	 * Created with zero seconds and never started, so the field is non-null from construction.
	 * resumeWebStorageData calls onTerminate on it without a check, and AddTimeOutChecker replaces
	 * it only while it is non-null.
	 */
	private WSTimeOutThread wsTimeOutThread = new WSTimeOutThread(0);

	/**
	 * Replaces the timer with a fresh, started one that counts waitTime seconds. The previous
	 * thread is left alone and stops only through its own isRun flag. It has to run before
	 * pauseWebStorageData, since that call blocks.
	 */
	private void AddTimeOutChecker(int waitTime)
	{		
		if(wsTimeOutThread != null)
		{
			wsTimeOutThread = new WSTimeOutThread(waitTime);
			wsTimeOutThread.start();			
		}
		else
			wsTimeOutThread = null;

	}

	/**
	 * serviceType selects the WSActionList entry in getIntent, and userId goes out as the LOGINID
	 * extra.
	 */
	public void setUserInfo(int serviceType, String userId)
	{
		this.serviceType = serviceType;
		this.userId = userId;
	}

	public void setAuthToken(String authToken1, String authToken2)
	{
		this.authToken1 = authToken1;
		this.authToken2 = authToken2;
	}
	
	public void setAction(String action)
	{
		this.action = action;
	}

    /**
     * Returns null without sending any request; the Context-based overload is the one that talks
     * to the service.
     */
    public String downloadFile(SimpleTreeNode sourceNode, String newFileName) throws WebStorageException
	{
		return null;
	}

	/**
	 * Returns 0 without sending anything.
	 */
	public int uploadFile(SimpleTreeNode targetNode, File file) throws WebStorageException
	{
		return 0;
	}

    public void refreshEntryTree() throws WebStorageException
	{
	}

    /**
     * Always returns null.
     */
    public SimpleTreeNode getEntryTree()
	{
		return null;
	}

    /**
     * Returns null for any title.
     */
    public String encodeTitle(String title)
	{
		return null;
	}

    /**
     * Returns null for any title.
     */
    public String decodeTitle(String title)
	{
		return null;
	}

	/**
	 * Treats null, empty and "/" alike. For example, getFileList with path "" is sent as path "/"
	 * with the null id from getRootId.
	 */
	private boolean isRootPath(String path)
	{
		if( path == null || path.length() == 0 || path.equals(getRootPath()) )
			return true;

		return false;
	}

    private String getRootPath()
    {
        return "/";
    }

    private String getRootId()
    {
    	return null;
    }

	/**
	 * Clears any earlier resume first so a stale resume cannot release the upcoming wait at once.
	 * eActionType 0 to 3 selects the FM_ACTION category; any other value sends a null category.
	 */
	private Intent getIntent(Context context, int eActionType)
	{
		wsListener.clearResumed();
		// Rewrites the shared action field from serviceType, so later requests and cancelAction
		// all target this service's action.
		action = WebStorageAPI.getInstance().WSActionList.get(serviceType);

		Intent i = new Intent(action);
		i.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", packageName);

		String strActionType = null;
		switch(eActionType)
		{
		case 0:		strActionType = "com.privenex.filemanager.webstorage.FM_INIT_ACTION";		break;
		case 1:		strActionType = "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";	break;
		case 2:		strActionType = "com.privenex.filemanager.webstorage.FM_FILE_ACTION";		break;
		case 3:		strActionType = "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";		break;
		default:											break;
		}

		i.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", strActionType);
		i.putExtra("com.privenex.filemanager.webstorage.SERVICE", serviceType);

		i.putExtra("com.privenex.filemanager.webstorage.LOGINID", userId);
		i.putExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1", authToken1);
		i.putExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2", authToken2);
		return i;
	}

	/**
	 * setUserInfo runs before getIntent so the intent carries the new userId and serviceType. The
	 * password is added only to this request.
	 */
	public void login(Context context, String userId, String password, int serviceType) throws WebStorageException
	{
		m_bCancel = false;
		setUserInfo(serviceType,userId);

		Intent i = getIntent(context,1);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.LOGIN);
		i.putExtra("com.privenex.filemanager.webstorage.PASSWORD", password);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData login send intent");
		CoLog.i("webstorage debug", "serviceType : " + serviceType + " / this.serviceType : " + this.serviceType);
		CoLog.i("webstorage debug", "userId :  " + userId + "/ this.userId : " + this.userId);

		try
		{					
			// The 30-second timer starts after the intent is sent; if no resume arrives first, the
			// timer sets TIMEOUT and wakes the wait below.
			AddTimeOutChecker(30);
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData login wsListener.result : " + wsListener.result);
			// TIMEOUT is thrown with its numeric code as the message so callers can tell it apart.
			// FAILURE throws without a message, and any other code returns normally.
			if( wsListener.result == WSMessage.Response.TIMEOUT )
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			else if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * Sends the logout request and returns at once, without waiting or checking result.
	 */
	public void logout(Context context) throws WebStorageException
	{
		Intent i = getIntent(context,1);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.LOGOUT);
		context.startService(i);
	}

	/**
	 * Root-like paths are replaced before sending. Items are appended to listObj, which is never
	 * cleared here.
	 */
	public void getFileList(Context context, String fileId, String path, ArrayList<FmFileItem> listObj) throws WebStorageException
	{
		m_bCancel = false;
		if(isRootPath(path))
		{
			path = getRootPath();
			fileId = getRootId();
		}

		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_FILE_LIST);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData getFileList send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", " fileId : " + fileId);
		CoLog.i("webstorage debug", " path : " + path);

		// Started before the wait, outside the try, so the 30-second limit covers the whole
		// blocking period.
		AddTimeOutChecker(30);
		try
		{
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData getFileList wsListener.result : " + wsListener.result);
			// Checked in this order; a code other than these three falls through to building the
			// list.
			if( wsListener.result == WSMessage.Response.UNAUTHORIZED )
				throw new WebStorageException(Integer.toString(WSMessage.Response.UNAUTHORIZED));
			else if( wsListener.result == WSMessage.Response.TIMEOUT )
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			else if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();

			// Maps action back to its index with a case-insensitive comparison. Because getIntent
			// set action from WSActionList.get(serviceType), this normally yields serviceType, but
			// an earlier entry that is equal ignoring case wins, and no match leaves -1.
			int nServiceType = -1;
			for(int c=0;c<WebStorageAPI.getInstance().WSActionList.size();c++ )
				if( action.equalsIgnoreCase(WebStorageAPI.getInstance().WSActionList.get(c)) )
				{
					nServiceType = c;
					break;
				}

			for(Iterator<FileInfoParcel> iter = fileInfoList.iterator() ; iter.hasNext(); )
			{
				FileInfoParcel fileInfoParcel = iter.next();
				FileInfo fileInfo = fileInfoParcel.getFileInfo();
				FmFileItem file = new FmFileItem();

				file.m_strFileId = fileInfo.id;
				file.m_bIsFolder = fileInfo.isFolder;
				file.m_nType = 2;
				file.m_strPath = fileInfo.parentPath;
				file.m_nSize = fileInfo.size;
				file.serviceType = nServiceType;
				file.m_nUpdateTime = fileInfo.updateTime;
				file.contentSrc = fileInfo.contentSrc;

				// Folders keep the service name as it is; files instead pass the name and
				// exportFormat to setWebName.
				if(file.m_bIsFolder)
					file.m_strName = fileInfo.name;
				else
					file.setWebName(fileInfo.name, fileInfo.exportFormat);

				CoLog.i("webstorage debug", "fileInfo : " + fileInfo.name + " / " + fileInfo.exportFormat);
				CoLog.i("webstorage debug", "file : " + file.m_strName + " / " + file.m_strExt + " / " + file.webExt);

				listObj.add(file);
			}
		}
		catch (InterruptedException e)
		{
			CoLog.e("webstorage debug", " get list InterruptedException");
			throw new WebStorageException(e);
		} catch(NullPointerException e) {
			CoLog.e("webstorage debug", " get list NullPointerException");
			throw new WebStorageException(e);
		}

		CoLog.d("webstorage debug", " get list end");
	}

	/**
	 * Sends the item's id, absolute path, content source and both extensions along with the local
	 * target path. No timer is started, so the wait lasts until resumeWebStorageData is called.
	 */
	public void downloadFile(Context context, FmFileItem src, String newFilePath) throws WebStorageException
	{
		m_bCancel = false;
		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DOWNLOAD);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", src.m_strFileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", src.getAbsolutePath());
		i.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", newFilePath);

		i.putExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE", src.contentSrc);
		i.putExtra("com.privenex.filemanager.webstorage.EXT", src.m_strExt);
		i.putExtra("com.privenex.filemanager.webstorage.EXT2", src.webExt);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData downloadFile send intent ");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "PATH : " + src.getAbsolutePath());
		CoLog.i("webstorage debug", "newFilePath : " + newFilePath);
		CoLog.i("webstorage debug", "contentSrc : " + src.contentSrc);
		CoLog.i("webstorage debug", "Ext : " + src.m_strExt);
		CoLog.i("webstorage debug", "webExt" + src.webExt);

		try {
			wsListener.pauseWebStorageData();
			CoLog.d("webstorage debug", "WebStorageData downloadFile wsListener.result : " + wsListener.result);
			// Only FAILURE becomes an exception; other codes, TIMEOUT included, return normally.
			if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		} catch (InterruptedException e) {
			CoLog.e("webstorage debug", "WebStorageData downloadFile occur exception");
			throw new WebStorageException(e);
		}
	}

	/**
	 * dropTarget is the remote folder and path is the local file sent as FILE_PATH. A root target
	 * is sent as "/" with a null id.
	 */
	public void uploadFile(Context context, FmFileItem dropTarget, String path) throws WebStorageException
	{
		m_bCancel = false;
		String filePath = dropTarget.getAbsolutePath();
		String fileId = dropTarget.m_strFileId;

		if( isRootPath(filePath) )
		{
			filePath = getRootPath();
			fileId = getRootId();
		}

		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.UPLOAD);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", filePath);
		i.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", path);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData uploadFile send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "FileId : " + fileId);
		CoLog.i("webstorage debug", "path : " + filePath);
		CoLog.i("webstorage debug", "filepath : " + path);

		try
		{
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData uploadFile wsListener.result : " + wsListener.result);
			// FAILURE, BAD_REQUEST and UPLOAD_LIMIT all throw the same message-less exception, so
			// callers cannot tell them apart by message.
			if( wsListener.result == WSMessage.Response.FAILURE || wsListener.result == WSMessage.Response.BAD_REQUEST ||  wsListener.result ==  WSMessage.Response.UPLOAD_LIMIT)
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			CoLog.e("webstorage debug", "WebStorageData uploadFile occur exception ");
			throw new WebStorageException(e);
		}
	}

	/**
	 * Uses the same root substitution as getFileList. newFolderPath travels as PATH2 alongside the
	 * parent's PATH and id.
	 */
	public void createFolder(Context context, String fileId, String path, String newFolderPath) throws WebStorageException
	{
		m_bCancel = false;
		if( isRootPath(path) )
		{
			path = getRootPath();
			fileId = getRootId();
		}

		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CREATE_FOLDER);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		i.putExtra("com.privenex.filemanager.webstorage.PATH2", newFolderPath);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData createFolder send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "FileId : " + fileId);
		CoLog.i("webstorage debug", "targetPath : " + path);
		CoLog.i("webstorage debug", "newFolderPath : " + newFolderPath);

		try
		{
			wsListener.pauseWebStorageData();
			CoLog.d("webstorage debug", "WebStorageData createFolder wsListener.result : " + wsListener.result);
			if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * Sends the id, path and folder flag. No root substitution is applied and no timer is started.
	 */
	public void delete(Context context, String fileId, String path, boolean isFolder) throws WebStorageException
	{
		m_bCancel = false;
		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DELETE);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		i.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", isFolder);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData delete send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "FileId : " + fileId);
		CoLog.i("webstorage debug", "deletePath : " + path);
		CoLog.i("webstorage debug", "isFolder : " + isFolder);

		try
		{
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData delete wsListener.result : " + wsListener.result);
			if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * The old path goes as PATH and the new path as PATH2; only FAILURE is reported as an
	 * exception.
	 */
	public void rename(Context context, String fileId, String oldPath, String newPath, boolean isFolder) throws WebStorageException
	{
		m_bCancel = false;
		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.RENAME);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", oldPath);
		i.putExtra("com.privenex.filemanager.webstorage.PATH2", newPath);
		i.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", isFolder);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData rename send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "FileId : " + fileId);
		CoLog.i("webstorage debug", "targetPath : " + oldPath);
		CoLog.i("webstorage debug", "renamePath : " + newPath);
		CoLog.i("webstorage debug", "isFolder : " + isFolder);

		try
		{			
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData rename wsListener.result : " + wsListener.result);
			if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * Unlike the other requests, it leaves m_bCancel unchanged. It returns nothing, so the only
	 * outcome a caller sees is an exception on FAILURE.
	 */
	public void isEmpty(Context context, String fileId, String path) throws WebStorageException
	{
		Intent i = getIntent(context,2);
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.IS_EMPTY);
		i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData isEmpty send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "FileId : " + fileId);
		CoLog.i("webstorage debug", "path : " + path);

		try
		{
			wsListener.pauseWebStorageData();

			CoLog.d("webstorage debug", "WebStorageData isEmpty wsListener.result : " + wsListener.result);
			if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();
		}
		catch (InterruptedException e)
		{
			throw new WebStorageException(e);
		}
	}

	/**
	 * Builds results the same way as getFileList and appends matches to listObj. There is no root
	 * substitution and no timeout timer here, though a TIMEOUT code is still mapped.
	 */
	public void search(Context context, String keyword, String path, ArrayList<FmFileItem> listObj) throws WebStorageException
	{
		m_bCancel = false;
        Intent i = getIntent(context,2);
        i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.SEARCH);
        i.putExtra("com.privenex.filemanager.webstorage.SEARCH_TEXT", keyword);
        i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
        context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData search send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);

		CoLog.i("webstorage debug", "keyword : " + keyword);
		CoLog.i("webstorage debug", "path : " + path);

        try
        {
        	wsListener.pauseWebStorageData();

        	CoLog.d("webstorage debug", "WebStorageData search wsListener.result : " + wsListener.result);
			if( wsListener.result == WSMessage.Response.UNAUTHORIZED )
				throw new WebStorageException(Integer.toString(WSMessage.Response.UNAUTHORIZED));
			else if( wsListener.result == WSMessage.Response.TIMEOUT )
				throw new WebStorageException(Integer.toString(WSMessage.Response.TIMEOUT));
			else if( wsListener.result == WSMessage.Response.FAILURE )
				throw new WebStorageException();

        	int nServiceType = -1;
			for(int c=0;c<WebStorageAPI.getInstance().WSActionList.size();c++ )
				if( action.equalsIgnoreCase(WebStorageAPI.getInstance().WSActionList.get(c)) )
				{
					nServiceType = c;
					break;
				}

			for(Iterator<FileInfoParcel> iter = fileInfoList.iterator() ; iter.hasNext(); )
			{
				FileInfoParcel fileInfoParcel = iter.next();
				FileInfo fileInfo = fileInfoParcel.getFileInfo();
				FmFileItem file = new FmFileItem();

				file.m_strFileId = fileInfo.id;
				file.m_bIsFolder = fileInfo.isFolder;
				file.m_nType = 2;
				file.m_strPath = fileInfo.parentPath;
				file.m_nSize = fileInfo.size;
				file.serviceType = nServiceType;
				file.m_nUpdateTime = fileInfo.updateTime;

				file.contentSrc = fileInfo.contentSrc;
				if( file.m_bIsFolder )
					file.m_strName = fileInfo.name;
				else
					file.setWebName(fileInfo.name, fileInfo.exportFormat);

				CoLog.i("webstorage debug", "add fileInfo : " + fileInfo.name + " / " + fileInfo.exportFormat);
				CoLog.i("webstorage debug", "add file : " + file.m_strName + " / " + file.m_strExt + " / " + file.webExt);

				listObj.add(file);

			}
		}
        catch (InterruptedException e)
        {
        	throw new WebStorageException(e);
		}
        catch(NullPointerException e)
        {
			throw new WebStorageException(e);
        }
	}

	/**
	 * Copies only folderCount, fileCount and size from the shared property into the caller's
	 * object; the other fields of fileInfo stay as they were.
	 */
	public void getProperty(Context context, String fileId, String path, WebFileProperty fileInfo) throws WebStorageException
	{
        m_bCancel = false;
        Intent i = getIntent(context,2);
        i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_PROPERTY);
        i.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
        i.putExtra("com.privenex.filemanager.webstorage.PATH", path);
        context.startService(i);

		CoLog.d("webstorage debug", "WebStorageData getProperty send intent");
		CoLog.i("webstorage debug", "packageName : " + packageName);
		CoLog.i("webstorage debug", "fileId : " + fileId);
		CoLog.i("webstorage debug", "targetPath : " + path);

        try
        {
            wsListener.pauseWebStorageData();

            CoLog.d("webstorage debug", "WebStorageData getProperty wsListener.result : " + wsListener.result);
            if( wsListener.result == WSMessage.Response.FAILURE )
                throw new WebStorageException();

            // property has to be filled before the wait returns; a null property triggers the
            // NullPointerException handled below.
            fileInfo.folderCount = property.folderCount;
            fileInfo.fileCount = property.fileCount;
            fileInfo.size = property.size;

			CoLog.i("webstorage debug", "property" + " folderCount : " + fileInfo.folderCount + " fileCount : " + fileInfo.fileCount + " size : " + fileInfo.size);

        }
        catch (InterruptedException e)
        {
			throw new WebStorageException(e);
        }
        catch(NullPointerException e)
        {
        	throw new WebStorageException(e);
        }
    }

	/**
	 * Sets the shared cancel flag, then sends CANCEL_ACTION with the FM_BASE_ACTION category to
	 * the action last stored by getIntent or setAction. It neither clears resumed nor waits, so a
	 * thread other than the blocked one can issue it.
	 */
	public void cancelAction(Context context) throws WebStorageException
	{
		m_bCancel = true;

		Intent i = new Intent(action);
		i.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", packageName);
		i.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", "com.privenex.filemanager.webstorage.FM_BASE_ACTION");
		i.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CANCEL_ACTION);
		context.startService(i);
		CoLog.d("webstorage debug", "WebStorageData cancelAction send intent cancel");
	}

	/**
	 * Hand-off between the requesting thread and the code that reports the reply; resumed is a
	 * one-shot flag guarded by this object's monitor.
	 */
	public class WebStorageListener extends Thread
	{
		public int result;
		private boolean resumed = false;

		public WebStorageListener()
		{
			// Starts as FAILURE, so a wait released before any code is written reads as a failure.
			result = WSMessage.Response.FAILURE;
		}

		private synchronized void clearResumed()
		{
			resumed = false;
		}

		/**
		 * Loops on wait so spurious wake-ups are ignored, then consumes the flag so the next
		 * request needs its own resume.
		 */
		public synchronized void pauseWebStorageData() throws InterruptedException
		{
			while(!resumed)
				wait();
			resumed = false;
		}

		public synchronized void resumeWebStorageData()
		{
			// Stops the current timer before waking the waiter, so a reply that arrives in time
			// prevents a later TIMEOUT.
			wsTimeOutThread.onTerminate();
			resumed = true;
			notify();
		}
	};
}
