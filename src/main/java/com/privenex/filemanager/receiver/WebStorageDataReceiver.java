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
			
			int requestMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1);
			int responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
			int serviceType = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
			String Id = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
			
			CoLog.d("webstorage debug", "onReceive serviceTypeFromApk : " + serviceType + " loginIdFromApk : " + Id);
			
			// the current account wins over the values sent with the intent
			serviceType = FmWebStorageAccount.m_nCurrentServiceType;
			Id = FmWebStorageAccount.m_strCurrentID;
			CoLog.d("webstorage debug", "onReceive serviceType : " + serviceType + " userId : " + Id);
			
			switch(requestMsg) {
				case 1001:				
					CoLog.i("webstorage debug", "onReceive LOGOUT");
					break;
					
				case 1002:
					CoLog.i("webstorage debug", "onReceive GET_FILE_LIST");
					break;
					
				case 1003:		
					CoLog.i("webstorage debug", "onReceive CREATE_FOLDER");
					break;
					
				case 1004:		
					CoLog.i("webstorage debug", "onReceive DELETE");
					break;
					
				case 1005:				
					CoLog.i("webstorage debug", "onReceive DOWNLOAD");
					break;
					
				case 1006:				
					CoLog.i("webstorage debug", "onReceive UPLOAD");
					break;
					
				case 1007:				
					CoLog.i("webstorage debug", "onReceive RENAME");
					break;
					
				case 1008:				
					CoLog.i("webstorage debug", "onReceive SEARCH");
					break;
					
				case 1009:				
					CoLog.i("webstorage debug", "onReceive IS_EMPTY");
					break;
					
				case 1010:				
					CoLog.i("webstorage debug", "onReceive GET_PROPERTY");
					break;
					
				case 1011:				
					CoLog.i("webstorage debug", "onReceive IS_ALIVE");
					break;
					
				case 1012:				
					CoLog.i("webstorage debug", "onReceive CANCEL_ACTION");
					break;
				case 1013:
					CoLog.i("webstorage debug", "onReceive GET_FILE_PATH_ID");
					break;
				default:	
					CoLog.i("webstorage debug", "onReceive default?");			
					break;
			}
			
			CoLog.d("webstorage debuge", "onReceive responseMsg : " + responseMsg);
			switch(responseMsg) {
				case 4000:
					CoLog.i("webstorage debug", "onReceive response SUCCESS");
					break;
				case 4001:
					CoLog.i("webstorage debug", "onReceive response FAILURE");		
					break;
				case 4002:
					CoLog.i("webstorage debug", "onReceive response UPLOADING");	
					break;
				case 4003:
					CoLog.i("webstorage debug", "onReceive response UNAUTHORIZED");
					break;
				case 4004:
					CoLog.i("webstorage debug", "onReceive response TIMEOUT");
					break;
				case 4005:
					CoLog.i("webstorage debug", "onReceive response BAD_REQUEST");
					break;
				case 4006:
					CoLog.i("webstorage debug", "onReceive response UPLOAD_LIMIT");
					break;
				default:
					CoLog.i("webstorage debug", "onReceive response unkonwn");
					break;
			}
			
			WebStorageData data = null;
			WebStorage webStorage = WebStorage.getInstance();
			data = webStorage.getData(serviceType, Id);
			
			try {
				switch(requestMsg) {
					case 1002:
					case 1008:
						if(responseMsg == 4000) {
							try {
								data.fileInfoList = intent.getParcelableArrayListExtra("com.privenex.filemanager.webstorage.FILE_LIST");
							} catch (Exception e) {
								data.wsListener.result = 4001;
								data.wsListener.resumeWebStorageData();
								e.printStackTrace();
								break;
							}
						}
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
						
					case 1003:
					case 1004:
					case 1005:
					case 1006:
					case 1007:
					case 1009:
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
						
					case 1010:
						if(responseMsg == 4000) {
							try {
								data.property = new WebFileProperty();
								data.property.folderCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FOLDER_COUNT", 0);
								data.property.fileCount = intent.getIntExtra("com.privenex.filemanager.webstorage.FILE_COUNT", 0);
								data.property.size = intent.getLongExtra("com.privenex.filemanager.webstorage.SIZE", 0L);
							} catch (Exception e) {
								data = new WebStorageData();
								data.wsListener.result = 4001;
							}
						}
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
					
					case 1011:
						break;
						
					case 1012:
						if(WebStorageData.m_bCancel) {
							FmFileOperatorSync.clearAsyncOperation();
							FmFileOperatorSync.DestroyListIterator();
							FmFileProgress.stopProgress();
							data.wsListener.result = 4001;
							data.wsListener.resumeWebStorageData();
						}

						break;
						
					default:
						data.wsListener.result = responseMsg;
						data.wsListener.resumeWebStorageData();
						break;
				}
			} catch (Exception e) {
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
