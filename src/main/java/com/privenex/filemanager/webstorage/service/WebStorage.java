/*
 * Holds one process-wide registry of WebStorageData objects, one per service name and login id,
 * joined into a key with "<!!>". The service index picks the name from WebStorageAPI's WSNameList,
 * so that list must be filled before any lookup. login and createData reuse an existing entry for
 * the same key or add a new one. getData, removeData and clearData read or drop entries.
 */
package com.privenex.filemanager.webstorage.service;

import android.content.Context;

import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.WebStorageException;
import com.privenex.filemanager.webstorage.objects.WebStorageData;

import java.io.File;
import java.util.HashMap;

import org.apache.http.auth.AuthenticationException;

public class WebStorage {

	// Account data keyed by "<service name><!!><user id>"
	private HashMap<String, WebStorageData> wsDataMap;
	
	/**
	 * Singleton instance
	 */
	private static final WebStorage instance = new WebStorage();
	
	/**
	 * return instance
	 * @return instance
	 */
	public static WebStorage getInstance(){
		return instance;
	}
	
	private WebStorage(){
		wsDataMap = new HashMap<String, WebStorageData>();
		
		// Runs once, when the singleton is built during class initialisation.
		File tempDir = new File("/sdcard/.temp/");
		if(tempDir.exists() == false)
			tempDir.mkdirs();
	}

	public WebStorageData login(Context context, String loginId, String password, int service) throws AuthenticationException, WebStorageException {
		
		WebStorageData data;
		String key = WebStorageAPI.getInstance().WSNameList.get(service) + "<!!>" + loginId;
		
		data = wsDataMap.get(key);
		
		if(data == null)
			data = new WebStorageData();
		
		// The entry is stored before data.login runs, so it stays in the map even when login
		// throws.
		wsDataMap.put(key, data);
		
		data.login(context, loginId, password, service);
		
		return data;
	}
	
	public WebStorageData createData(String id, String token1, String token2, int service){
		
		if(WebStorageAPI.getInstance().WSNameList == null){
			return null;
		}
		
		// Returns null for an index outside WSNameList instead of letting get throw.
		if(service < 0 || service >= WebStorageAPI.getInstance().WSNameList.size()){
			return null;
		}
		
		WebStorageData data;
		String key = WebStorageAPI.getInstance().WSNameList.get(service) + "<!!>" + id;
		
		data = wsDataMap.get(key);
		
		if(data == null)
			data = new WebStorageData();
		
		data.setUserInfo(service, id);
		data.setAuthToken(token1, token2);
		data.setAction(WebStorageAPI.getInstance().WSActionList.get(service));
		
		wsDataMap.put(key, data);
		
		return data;
	}
	
	public WebStorageData getData(int service, String loginId){
		
		WebStorageData data = null;
		
		if(service < 0)
			return data;
		
		if(loginId == null)
			return data;
		
		// An empty name list yields null rather than an IndexOutOfBoundsException from get.
		if(WebStorageAPI.getInstance().WSNameList.size() == 0)
			return data;
		
		String key = WebStorageAPI.getInstance().WSNameList.get(service) + "<!!>" + loginId;
		data = wsDataMap.get(key);
		
		return data;
	}
	
	public void removeData(int service, String loginId){
		
		if(WebStorageAPI.getInstance().WSNameList == null){
			return;
		}
		
		if(service < 0 || service >= WebStorageAPI.getInstance().WSNameList.size()){
			return;
		}
		
		String key = WebStorageAPI.getInstance().WSNameList.get(service) + "<!!>" + loginId;
		
		wsDataMap.remove(key);
	}
	
	public void clearData(){
		
		wsDataMap.clear();
	}
}
