/*
 * Receives the answers to web storage requests and passes each result on to the listener of the
 * current account's WebStorageData. Request and response codes come from the broadcast's int
 * extras and are logged. The data object is then looked up in the WebStorage singleton by the
 * current account's service type and ID, not by the values in the broadcast. For a successful file
 * list, search or property request it first copies the payload extras into that object. It then
 * stores the response code in wsListener.result and calls resumeWebStorageData.
 */
package com.privenex.filemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.objects.WebFileProperty;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

public class WebStorageDataReceiver extends IFmBroadcastReceiver {
	
	public WebStorageDataReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
	}

	@Override
	public IntentFilter getIntentFilter() {
		return new IntentFilter("com.privenex.filemanager.webstorage.FM_FILE_ACTION");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		String action = intent.getAction();
		CoLog.d("webstorage debug", "onReceive action : " + action);
		
		if(action.equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_FILE_ACTION")) {
			
			// A missing extra reads as -1. A request of -1 reaches the default branch of the
			// dispatch below, which still resumes the listener.
			int requestMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1);
			int responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
			int serviceType = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
			// The service type and ID sent with the broadcast are only logged before being
			// replaced.
			String Id = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
			
			CoLog.d("webstorage debug", "onReceive serviceTypeFromApk : " + serviceType + " loginIdFromApk : " + Id);
			
			// the current account wins over the values sent with the intent
			serviceType = FmWebStorageAccount.m_nCurrentServiceType;
			// Because the lookup uses the current account, any broadcast on this action resumes
			// the current account's listener, whatever account it names.
			Id = FmWebStorageAccount.m_strCurrentID;
			CoLog.d("webstorage debug", "onReceive serviceType : " + serviceType + " userId : " + Id);
			
			// This switch and the response switch below only log. All state changes happen in the
			// dispatch further down.
			switch(requestMsg) {
				case WSMessage.Request.LOGOUT:				
					CoLog.i("webstorage debug", "onReceive LOGOUT");
					break;
					
				case WSMessage.Request.GET_FILE_LIST:
					CoLog.i("webstorage debug", "onReceive GET_FILE_LIST");
					break;
					
				case WSMessage.Request.CREATE_FOLDER:		
					CoLog.i("webstorage debug", "onReceive CREATE_FOLDER");
					break;
					
				case WSMessage.Request.DELETE:		
					CoLog.i("webstorage debug", "onReceive DELETE");
					break;
					
				case WSMessage.Request.DOWNLOAD:				
					CoLog.i("webstorage debug", "onReceive DOWNLOAD");
					break;
					
				case WSMessage.Request.UPLOAD:				
					CoLog.i("webstorage debug", "onReceive UPLOAD");
					break;
					
				case WSMessage.Request.RENAME:				
					CoLog.i("webstorage debug", "onReceive RENAME");
					break;
					
				case WSMessage.Request.SEARCH:				
					CoLog.i("webstorage debug", "onReceive SEARCH");
					break;
					
				case WSMessage.Request.IS_EMPTY:				
					CoLog.i("webstorage debug", "onReceive IS_EMPTY");
					break;
					
				case WSMessage.Request.GET_PROPERTY:				
					CoLog.i("webstorage debug", "onReceive GET_PROPERTY");
					break;
					
				case WSMessage.Request.IS_ALIVE:				
					CoLog.i("webstorage debug", "onReceive IS_ALIVE");
					break;
					
				case WSMessage.Request.CANCEL_ACTION:				
					CoLog.i("webstorage debug", "onReceive CANCEL_ACTION");
					break;
				case WSMessage.Request.GET_FILE_PATH_ID:
					CoLog.i("webstorage debug", "onReceive GET_FILE_PATH_ID");
					break;
				default:	
					CoLog.i("webstorage debug", "onReceive default?");			
					break;
			}
			
			CoLog.d("webstorage debuge", "onReceive responseMsg : " + responseMsg);
			switch(responseMsg) {
				case WSMessage.Response.SUCCESS:
					CoLog.i("webstorage debug", "onReceive response SUCCESS");
					break;
				case WSMessage.Response.FAILURE:
					CoLog.i("webstorage debug", "onReceive response FAILURE");		
					break;
				case WSMessage.Response.UPLOADING:
					CoLog.i("webstorage debug", "onReceive response UPLOADING");	
					break;
				case WSMessage.Response.UNAUTHORIZED:
					CoLog.i("webstorage debug", "onReceive response UNAUTHORIZED");
					break;
				case WSMessage.Response.TIMEOUT:
					CoLog.i("webstorage debug", "onReceive response TIMEOUT");
					break;
				case WSMessage.Response.BAD_REQUEST:
					CoLog.i("webstorage debug", "onReceive response BAD_REQUEST");
					break;
				case WSMessage.Response.UPLOAD_LIMIT:
					CoLog.i("webstorage debug", "onReceive response UPLOAD_LIMIT");
					break;
				default:
					CoLog.i("webstorage debug", "onReceive response unkonwn");
					break;
			}
			
			WebStorageData data = null;
			WebStorage webStorage = WebStorage.getInstance();
			// getData may give null. The first dereference below then throws, the outer catch logs
			// "webData is null", and no listener is resumed.
			data = webStorage.getData(serviceType, Id);
			
			try {
				switch(requestMsg) {
					case WSMessage.Request.GET_FILE_LIST:
					case WSMessage.Request.SEARCH:
						// The file list is read only on success. Other responses still resume the
						// listener with their code and leave fileInfoList untouched.
						if(responseMsg == WSMessage.Response.SUCCESS) {
							try {
								data.fileInfoList = intent.getParcelableArrayListExtra("com.privenex.filemanager.webstorage.FILE_LIST");
							} catch (Exception e) {
								data.wsListener.result = WSMessage.Response.FAILURE;
								data.wsListener.resumeWebStorageData();
								e.printStackTrace();
								break;
							}
						}
						// The result is stored before the resume, so it is in place when
						// resumeWebStorageData runs.
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
						
					case WSMessage.Request.CREATE_FOLDER:
					case WSMessage.Request.DELETE:
					case WSMessage.Request.DOWNLOAD:
					case WSMessage.Request.UPLOAD:
					case WSMessage.Request.RENAME:
					case WSMessage.Request.IS_EMPTY:
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
						
					case WSMessage.Request.GET_PROPERTY:
						if(responseMsg == WSMessage.Response.SUCCESS) {
							try {
								// A new WebFileProperty replaces any earlier one. Counts default
								// to 0 and size to 0L when their extras are absent.
								data.property = new WebFileProperty();
								data.property.folderCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FOLDER_COUNT", 0);
								data.property.fileCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FILE_COUNT", 0);
								data.property.size = intent.getLongExtra("com.privenex.filemanager.webstorage.SIZE", 0L);
							} catch (Exception e) {
								// data is swapped for a new WebStorageData, so the result
								// assignment and resume after this block act on that new object's
								// listener.
								data = new WebStorageData();
								data.wsListener.result = WSMessage.Response.FAILURE;
							}
						}
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
					
					// IS_ALIVE answers store nothing and resume no listener.
					case WSMessage.Request.IS_ALIVE:
						break;
						
					case WSMessage.Request.CANCEL_ACTION:
						// A cancel answer is acted on only while the static m_bCancel flag is set.
						// Otherwise it is dropped without resuming the listener.
						if(WebStorageData.m_bCancel) {
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							FmFileProgress.stopProgress();
							data.wsListener.result = WSMessage.Response.FAILURE;
							data.wsListener.resumeWebStorageData();
						}

						break;
						
					// LOGOUT, GET_FILE_PATH_ID and unknown codes such as -1 end up here and resume
					// the listener with the raw response code.
					default:
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
				}
			} catch (Exception e) {
				// The log says whether the lookup returned null or the listener was null, which
				// are the two null cases the dispatch dereferences.
				CoLog.e("webstorage debug", "exception serviceType : " + serviceType + " userId : " + Id);
				if(data == null) {
					CoLog.e("webstorage debug", "exception webData is null");
				} else if(data.wsListener == null) {
					CoLog.e("webstorage debug", "exception wsListener is null");
				}
				e.printStackTrace();
			}
			
			CoLog.d("webstorage debug", "onReceive end");
		}			
	}
}
