/*
 * Starts web-storage operations (login, account check, listing, new folder, rename, delete,
 * properties, download, upload) on worker threads and routes each outcome back to one
 * IWebEventListener. Most operations read the current account from static FmWebStorageAccount
 * fields, refuse to start while a login thread (or, for login, auth, download and upload, any web
 * thread) is alive, and make sure a WebStorageData exists for that account. They then attach
 * success, fail and cancel runnables built by getWebInfoObj, together with m_oHandler. When one of
 * those runnables runs, it marks a successful login or auth as connected and calls onResult with
 * the error code held by FmFileOperatorSync. A true return only means the thread was started; the
 * real result always arrives later through onResult.
 */
package com.privenex.filemanager.operator;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.filemanager.webstorage.thread.AbstractThread;
import com.privenex.filemanager.webstorage.thread.DeleteThread;
import com.privenex.filemanager.webstorage.thread.DownloadThread;
import com.privenex.filemanager.webstorage.thread.LoginThread;
import com.privenex.filemanager.webstorage.thread.NewFolderThread;
import com.privenex.filemanager.webstorage.thread.PropertyThread;
import com.privenex.filemanager.webstorage.thread.RefreshThread;
import com.privenex.filemanager.webstorage.thread.RenameThread;
import com.privenex.filemanager.webstorage.thread.UploadThread;
import com.privenex.filemanager.webstorage.thread.WebInfoContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no operation state of its own beyond the listener, the update handler and a weak reference
 * to the last property thread; account data lives in static fields elsewhere.
 */
public class FmWebFileOperatorThread {	

	//Interface
	public interface IWebEventListener
	{
		/**
		 * a_nResultCode is the callback id from getWebInfoObj (1 success, 2 fail, 3 cancel); a
		 * busy refusal also arrives here as (2, LOGIN, -7) whatever operation was asked for.
		 */
		void onResult(int a_nResultCode, int a_nOperationMode, int a_nErrorCode);				
		void onUpdate();
		void onToastText(String a_strText);
		void onInitLogin();
		void onInitState();
		void onDownload(String a_strPath);
	}
			
	/**
	 * Called without a null check by the busy paths, NetworkCallback and m_runUpdate, so a
	 * non-null listener is a precondition of every operation.
	 */
	IWebEventListener 				m_oWebEventListener = null;	
	/**
	 * Set only by getProperty, so cancelPropertyThread can reach that thread without keeping it
	 * from being collected.
	 */
	WeakReference<AbstractThread>	m_oThreadReference = null;
	protected HashMap<String, String> m_oPathIdMap = null;
	
	protected Handler  		m_oHandler;
	/**
	 * Reads m_oWebEventListener when it runs, so a listener swapped by setEventListener receives
	 * later updates.
	 */
	protected Runnable		m_runUpdate = new Runnable() {
		public void run() { m_oWebEventListener.onUpdate();  }
	};
	

	public FmWebFileOperatorThread(IWebEventListener a_oWebEventListener)
	{		
		// A Handler built without a Looper binds to the constructing thread's Looper, so the
		// object must be created on a thread that has one (typically the UI thread); all callbacks
		// and updates then run there.
		m_oHandler = new Handler();
		m_oWebEventListener = a_oWebEventListener;
		m_oPathIdMap = new HashMap<String, String>();
	}
	
	public void	setEventListener(IWebEventListener a_oWebEventListener)
	{
		m_oWebEventListener = a_oWebEventListener;
	}
	
	/**
	 * Unlike the file operations, neither checks nor creates WebStorageData; it only blocks while
	 * any web thread is alive and reports that refusal to the listener as well as returning false.
	 */
	public boolean login(Context a_oContext, String a_strID, String a_strPassword, int serviceType, boolean isRefresh)
	{
		boolean bResult = true;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();

		// Thread 중복체크 (login 중복은 문제)
		if( webAPI.checkThreadAlive() == true ) {
			m_oWebEventListener.onResult(2, FmFileDefine.Operation.LOGIN, -7); 
			bResult = false;
			return bResult;
		}
		// DB 정보 체크 안함(create Data 안함)

		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.LOGIN, null);

		// The cast relies on createThreadByType returning a LoginThread for the "LOGIN" type.
		LoginThread loginThread = (LoginThread)webAPI.createThreadByType("LOGIN", serviceType, a_strID);
		
		loginThread.setPassword(a_strPassword);
		loginThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);

		// Mode 0 is set only for a refresh login; otherwise the thread keeps its own default mode.
		if( isRefresh == true ) {
			loginThread.setMode(0);
		}
		
		loginThread.start();
		
		return bResult;
	}

	/**
	 * Same steps as refresh except that keepPreviousData is left at the builder's default; the
	 * listener sees the result under the REFERSH mode, not a separate list mode.
	 */
	public boolean getFileList(Context a_oContext, String a_strfileId, String a_strCurPath, FmFileListData a_listFile, boolean a_useOnlyDB)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// This refusal is silent: only false is returned and the listener is not told.
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		// WebStorageData Test, initData없이 호출 부분 예외 처리
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		// A missing WebStorageData is created from the stored ID and both tokens; if that creation
		// also yields null, nothing is started.
		if( webData == null ) {
			// Create Data
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}

		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.REFERSH, null); // getFileList 대신
		
		RefreshThread orefreshThread = new RefreshThread.Builder(a_oContext)
										.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
										.fileInfo(a_listFile, a_strCurPath, a_strfileId)
										.useOnlyDB(a_useOnlyDB)
										.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
										.build();
		// A null build result is treated as a failed start and returns false without calling the
		// listener.
		if( orefreshThread == null ) {
			return false;
		}

		orefreshThread.start();
		return bResult;
	}

	/**
	 * Differs from getFileList only by keepPreviousData(false) on the builder.
	 */
	public boolean refresh(Context a_oContext, String a_strfileId, String a_strCurPath, FmFileListData a_listFile, boolean a_useOnlyDB)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		// WebStorageData Test, initData없이 호출 부분 예외 처리
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if( webData == null ) {
			// Create Data
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}

		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.REFERSH, null);
		
		RefreshThread orefreshThread = new RefreshThread.Builder(a_oContext)
										.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
										.fileInfo(a_listFile, a_strCurPath, a_strfileId)
										.useOnlyDB(a_useOnlyDB)
										.keepPreviousData(false)
										.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
										.build();
		if( orefreshThread == null ) {
			return false;
		}

		orefreshThread.start();
		return bResult;
	}

	/**
	 * Same flow as login but reports under the AUTH mode and passes a null Context to the thread;
	 * a busy refusal is still reported under LOGIN.
	 */
	public boolean authAccount(String a_strID, String a_strPassword, int serviceType, boolean isRefresh)
	{
		boolean bResult = false;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// Thread 중복체크 (login 중복은 문제)
		if( webAPI.checkThreadAlive() == true ) {
			m_oWebEventListener.onResult(2, FmFileDefine.Operation.LOGIN, -7);
			return bResult;
		}
		
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.AUTH, null);

		LoginThread loginThread = (LoginThread)webAPI.createThreadByType("LOGIN", serviceType, a_strID);
		loginThread.setPassword(a_strPassword);
		loginThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, null);

		if( isRefresh == true ) {
			loginThread.setMode(0);
		}
		loginThread.start();
		bResult = true;
		
		return bResult;
	}
	
	/**
	 * Shared by download and upload: reports (2, LOGIN, -7) and returns null if any web thread is
	 * alive, otherwise returns a new thread of the given type without any post-process attached.
	 */
	private AbstractThread createFileOperationThread(String a_strID, String a_strThreadType, int serviceType, int a_nOperation)
	{
		AbstractThread oThread = null;
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// Thread 중복체크 (login 중복은 문제)
		if( webAPI.checkThreadAlive() == true ) {
			m_oWebEventListener.onResult(2, FmFileDefine.Operation.LOGIN, -7); 
			return oThread;
		}
		
		// The container built here is discarded, so a_nOperation has no further effect; callers
		// attach callbacks from their own getWebInfoObj call.
		getWebInfoObj(a_nOperation, null);
		
		oThread = webAPI.createThreadByType(a_strThreadType, serviceType, a_strID);
		
		return oThread;
	}
	
	public boolean makeNewFolder(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if( webData == null ) {
			// Create Data
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}
		
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.NEWFOLDER, null);
		
		NewFolderThread oNewFolderThread = new NewFolderThread.Builder(a_oContext)
										.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
										.fileInfo(a_strfileId, a_strTargetPath, a_strNewFolderPath)
										.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
										.build();
		if( oNewFolderThread == null ) {
			return false;
		}
		
		oNewFolderThread.start();
		return bResult;
	}
	
	public boolean rename(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath, boolean a_bIsFolder)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if( webData == null ) {
			// Create Data
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}
		
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.RENAME, null);
		
		RenameThread oRenameThread = new RenameThread.Builder(a_oContext)
										.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
										.fileInfo(a_strfileId, a_strTargetPath, a_strNewFolderPath, a_bIsFolder)
										.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
										.build();
		if( oRenameThread == null ) {
			return false;
		}
		
		oRenameThread.start();
		return bResult;
	}

	/**
	 * Builds one DeleteThread for the whole list, so the listener gets a single DELETE result
	 * rather than one per item.
	 */
	public boolean delete(Context a_oContext, List<FmFileItem> a_listDeletePath)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		// WebStorageData Test, initData없이 호출 부분 예외 처리
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if( webData == null ) {
			// Create Data
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}
		
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DELETE, null);
		
		DeleteThread oDeleteThread = new DeleteThread.Builder(a_oContext)
										.account(FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID)
										.fileInfo(a_listDeletePath)
										.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
										.build();
		if( oDeleteThread == null ) {
			return false;
		}
		
		oDeleteThread.start();
		return bResult;
	}

	/**
	 * The only operation that keeps a reference to its thread, which makes it cancellable through
	 * cancelPropertyThread; property data reaches a_oListener while the overall result goes
	 * through onResult.
	 */
	public boolean getProperty(Context a_oContext, ArrayList<FmFileItem> a_listFileItem, PropertyThread.OnPropertyDataListener a_oListener) {
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		String Token1 = FmWebStorageAccount.m_strCurrentAccountToken1;
		String Token2 = FmWebStorageAccount.m_strCurrentAccountToken2;
		
		// check account
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		if( webAPI.checkLoginThreadAlive() == true ) {
			return false;
		}
		
		// check data
		WebStorage webStorage = WebStorage.getInstance();
		WebStorageData webData = webStorage.getData(serviceType, userId);
		if( webData == null ) {
			webData = webStorage.createData(userId, Token1, Token2, serviceType);
			if( webData == null ) {
				return false;
			}
		}
		
		// create thread
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.GET_PROPERTY, null);
		PropertyThread oPropertyThread = new PropertyThread.Builder(a_oContext)
											.account( FmWebStorageAccount.m_nCurrentServiceType, FmWebStorageAccount.m_strCurrentID )
											.fileInfo( a_listFileItem )
											.listener(a_oListener)
											.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
											.build();
		
		if( oPropertyThread == null ) {
			return false;
		}
		
		// execute
		oPropertyThread.start();
		// Stored after start, replacing any earlier property thread, so only the latest one can be
		// cancelled.
		m_oThreadReference = new WeakReference<AbstractThread>( oPropertyThread );
		return bResult;
	}
	
	/**
	 * Does nothing if no property thread was started or it has already been collected.
	 */
	public void cancelPropertyThread() {
		if( m_oThreadReference != null && m_oThreadReference.get() != null ) {
			m_oThreadReference.get().cancel();
		}
	}

	/**
	 * Skips the WebStorageData check that the builder-based operations do; the account is used
	 * only to create the thread.
	 */
	public boolean download(Context a_oContext, FmFileItem a_oFileItem, String a_strDestPath)
	{
		boolean bResult = true;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		
		// Set before the busy check, so transfer mode stays true even when the method then returns
		// false.
		FmFileProgress.setWebTransferMode(true);
		
		DownloadThread oFileDownloadThread = (DownloadThread)createFileOperationThread(userId, "DOWNLOAD", serviceType, 12);  
		if( oFileDownloadThread == null ) {
			return false;
		}

		// The callbacks attached here report under DOWNLOAD.
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DOWNLOAD, null);
		oFileDownloadThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);

		oFileDownloadThread.setTargetItem(a_oFileItem);
		oFileDownloadThread.setTargetPath(a_strDestPath);
		oFileDownloadThread.start();

		return bResult;
	}
	
	// Upload with FileItem
	public boolean upload(Context a_oContext, FmFileItem a_oFileItem, ArrayList<FmFileItem> a_uploadListFileItem)
	{
		// Starts false and becomes true only once a thread was created, the reverse of the other
		// methods.
		boolean bResult = false;
		int serviceType = FmWebStorageAccount.m_nCurrentServiceType;
		String userId = FmWebStorageAccount.m_strCurrentID;
		
		// Upload sets transfer mode false, unlike download, and does so before knowing whether the
		// thread will start.
		FmFileProgress.setWebTransferMode(false);
		
		UploadThread oFileUploadThread = (UploadThread)createFileOperationThread(userId, "UPLOAD", serviceType, 11);
		if( oFileUploadThread != null ) {
			bResult = true;
			
			WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.UPLOAD, null);
			oFileUploadThread.setPostProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel, a_oContext);
			// The stored account password is handed to the upload thread along with the target
			// folder item and the source list.
			oFileUploadThread.setPassword(FmWebStorageAccount.m_strCurrentPW);
			oFileUploadThread.setTargetItem(a_oFileItem);
			oFileUploadThread.setSourceList(a_uploadListFileItem);
			oFileUploadThread.start();
		}
		
		return bResult;
	}
	
	/**
	 * One runnable per outcome; the thread posts the matching one through the handler it was
	 * given, so run() executes on that handler's thread.
	 */
	class NetworkCallback implements Runnable{
		final int mOperationMode;
		final int mNetworkCallbackId;
		final String mSourceFullPath;
		
		public NetworkCallback( int aOperationMode, int aNetworkCallbackId, String aSourceFullpath) {
			mOperationMode = aOperationMode;
			mNetworkCallbackId  = aNetworkCallbackId;
			mSourceFullPath = aSourceFullpath;
		}
		
		@Override
		public void run() {
			
			// Only a success (id 1) of LOGIN or AUTH sets the connected flag; fail and cancel
			// leave it as it was.
			if(1 == mNetworkCallbackId){
				if(FmFileDefine.Operation.LOGIN == mOperationMode || FmFileDefine.Operation.AUTH == mOperationMode){
	        		// Connect 
					FmWebStorageAccount.m_bConnected = true;
				}
			}
			// The error code is read from FmFileOperatorSync when the callback runs, not when the
			// operation started.
			m_oWebEventListener.onResult(mNetworkCallbackId, mOperationMode, FmFileOperatorSync.getErrorCode());
		}
	}
	
	/**
	 * Each call creates three fresh callbacks and a new Handler bound to the calling thread's
	 * Looper; aSrcFullPath is stored in them but run() does not read it.
	 */
	public WebInfoContainer getWebInfoObj(int aOperationMode, String aSrcFullPath)
	{
		// callback ids: 1 = success, 2 = fail, 3 = cancel
		Handler networkHandler = new Handler();
		NetworkCallback networkSuccessRunnable = new NetworkCallback(aOperationMode, 1, aSrcFullPath);
		NetworkCallback networkFailRunnable = new NetworkCallback(aOperationMode, 2, aSrcFullPath);
		NetworkCallback networkCancelRunnable = new NetworkCallback(aOperationMode, 3, aSrcFullPath);
				
		return new WebInfoContainer(networkSuccessRunnable, networkFailRunnable, networkCancelRunnable, networkHandler);
	}
	
	/**
	 * Can be called from a worker thread: the post moves the listener's onUpdate onto m_oHandler's
	 * thread.
	 */
	public void onUpdate(){
		m_oHandler.post(m_runUpdate);
	}

	
}
