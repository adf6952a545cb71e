/*
 * Checks a server for a newer app package, downloads it in the background and reports the outcome
 * through a broadcast. Binding supplies the request URLs, current version, carrier codes and
 * target path as intent extras; onBind stores them and starts a worker thread that runs
 * onUpdateApk. That method posts device details from buildPostParam to the version-info URL
 * through httpToData, which fills the static update fields from the XML reply. It then compares
 * versions and fetches the file with an HTTP Range request so an interrupted download can resume.
 * Resume state lives in shared preferences, and clearing mThreadStatus from outside stops the
 * worker at its next check.
 */
package com.privenex.filemanager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.privenex.common.CoLog;
import com.privenex.filemanager.Integrity.IntegrityHelper_MD5;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FmUpdateService extends Service {
	
	/**
	 * Lets a bound client reach this service instance directly, for example to clear mThreadStatus
	 * or to call isAliveUpdateThread.
	 */
	public class UpdateBinder extends Binder {
		public FmUpdateService getService() {
			return FmUpdateService.this;
		}
	}
	
	/**
	 * Action of every result broadcast; the int extra "result" carries the outcome code set in
	 * onUpdateApk, writeFile or the worker's error handler.
	 */
	public static final String DOCMASTER_UPDATE_RESULT = "com.privenex.polaris.office.ACTION_UPDATE_RESULT";
	
	/**
	 * Element names looked up in the version-info XML; httpToData reads the text of the first
	 * element with each name.
	 */
	public static final String TAG_UPDATE_INFO_DATE = "Date";
	public static final String TAG_UPDATE_INFO_VERSION = "AppVersion";
	public static final String TAG_UPDATE_INFO_FILESIZE = "FileSize";
	public static final String TAG_UPDATE_INFO_FILENAME = "FileName";
	public static final String TAG_UPDATE_INFO_DOWNLOAD_URL = "DownloadURL";
	public static final String TAG_UPDATE_INFO_DOWNLOAD_SUB_URL = "DownloadSubURL";
	public static final String TAG_UPDATE_INFO_HASH = "Hash";
	public static final String TAG_UPDATE_INFO_CHANGE_INFO = "ChangeInfo";
	
	/**
	 * Keys and separators that buildPostParam joins into the form body sent with the version
	 * check.
	 */
	public static final String PARAM_STRING_DEVICETYPE = "device_type";
	public static final String PARAM_STRING_TABLET = "t";
	
	public static final String PARAM_STRING_APP_VERSION = "app_version";
	public static final String PARAM_STRING_MODEL = "model";
	public static final String PARAM_STRING_PRODUCT = "product";
	public static final String PARAM_STRING_MCC = "mcc";
	public static final String PARAM_STRING_MNC = "mnc";
	public static final String PARAM_STRING_KFIELD = "kfield";
	public static final String PARAM_STRING_VERSION = "version";
	
	public static final String PARAM_STRING_SLASH = "/";
	public static final String PARAM_STRING_EQUAL = "=";
	public static final String PARAM_STRING_AND = "&";
	public static final String PARAM_STRING_SEMICOLON = ";";
    
	public static final String UPDATE_ATTR_UNUSABLE = "unusable";
	
	public static final int UPDATER_ATTRIBUTES_COUNT = 5;
	public static final int RESULT_LATEST_VERSION 	= -100;
	public static final int RESULT_FILE_CORRUPTED 	= -200;
	
	/**
	 * Static, so the values outlive one service instance; httpToData fills the first group from
	 * the server reply and onUpdateApk clears it before each check.
	 */
	static String mstrNewVersion = null;
	static String mstrFileSize = null;
	static String mstrFileName = null;
	static String mstrDownloadURL = null;
	static String mstrDownloadSubURL = null;
	static String mstrHash = null;
	static String mstrChangeInfo = null;
	static String mstrDate = null;
	static String mstrCurVersion = null;

	/**
	 * Copied from the bind intent in onBind; mstrTargetDir and mstrTempFileName are joined by
	 * plain concatenation, so the directory needs its own trailing separator.
	 */
	static String mstrMCC = null;
	static String mstrMNC = null;
	static String mstrProduct = null;
	static String mstrTargetDir = null;
	static String mstrTempFileName = null;
	
	String mstrLatestVersionInfoRequestURL = null;
	String mstrLatestVersionInfoRequestSubURL = null;
    
    /**
     * Matches the first run of four consecutive digits in the current version string.
     */
    private static Pattern parseVersion = Pattern.compile("\\d{4}");
    
    private final IBinder mBinder = new UpdateBinder();
    
    private Thread updateThread;

	/**
	 * Cleared from outside to stop the worker: httpToData then returns -1 and the copy loops
	 * break, setting mDownloadStop so the reached position is saved.
	 */
	public boolean mThreadStatus = false;
    public boolean mDownloadStop = false;
	
	/**
	 * Defaults that onBind overwrites from the bind intent; onUpdateApk uses them to decide what
	 * happens to an existing partial file.
	 */
	private boolean m_bCheckPreviousDownload = true;
	private boolean m_bContinousDownload = false;
	
	@Override
	public void onCreate() {
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	

	/**
	 * Each call to onBind reads its parameters and starts a fresh worker thread before returning
	 * the binder, so the check begins as soon as a client binds.
	 */
	public IBinder onBind(Intent intent) {
		mstrLatestVersionInfoRequestURL = intent.getStringExtra("VERSION_INFO_URL");
		mstrLatestVersionInfoRequestSubURL = intent.getStringExtra("VERSION_INFO_SUB_URL");
		mstrCurVersion = intent.getStringExtra("CURRENT_VER");
		mstrMCC = intent.getStringExtra("CURRENT_MCC");
		mstrMNC = intent.getStringExtra("CURRENT_MNC");
		mstrTargetDir = intent.getStringExtra("TARGET_DIRECTORY");
		mstrTempFileName = intent.getStringExtra("Temp APK Name");
		m_bCheckPreviousDownload = intent.getBooleanExtra("check_previous_download", true);
		m_bContinousDownload = intent.getBooleanExtra("continous_download", false);
		
		// Reads the device product name from a system property through a getprop child process; on
		// failure mstrProduct keeps its previous value, and a started process is still destroyed.
		Process p= null;
		try{
			p = Runtime.getRuntime().exec("getprop ro.build.product");
			BufferedReader bis = new BufferedReader(new InputStreamReader(p.getInputStream()));
  			mstrProduct = bis.readLine();
  			bis.close();
		}catch(IOException e) { }
		
		if(p != null)
			p.destroy();
		
		updateProcess();
		return mBinder;
	}
	
	/**
	 * Returning true makes the system call onRebind rather than onBind for later clients, so a
	 * rebind alone does not start another check.
	 */
	public boolean onUnbind(Intent intent) {
		return true;
	}
	
	@Override
	public void onDestroy() {
	}
	
	/**
	 * mThreadStatus must be true before the thread starts, since httpToData and the download loops
	 * abort when it is false.
	 */
	private void updateProcess(){
		CoLog.d("FmUpdateService", "updateProcess new Thread");
		updateThread = new Thread(null, backgroundUpdate, "update_docMaster");
		mThreadStatus = true;
		updateThread.start();
	}
	
	/**
	 * A network or I/O failure escaping onUpdateApk is reported as result 4 and stops the service.
	 */
	private Runnable backgroundUpdate = new Runnable(){
		public void run() {
			try {
				onUpdateApk();
			} catch (MalformedURLException e) {
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
    			oIntent.putExtra("result", 4);
    			sendBroadcast(oIntent); 
    			
    			stopSelf();
			} catch (IOException e) {
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
    			oIntent.putExtra("result", 4);
    			sendBroadcast(oIntent); 
    			
    			stopSelf();
				e.printStackTrace();
			}
		}
		
	};

	/**
	 * Result codes broadcast here: 0 hash matches, 10 hash mismatch or no hash, 1 stopped early,
	 * 11 partial file present while check_previous_download is set, 2 already current, 7, 8 and 9
	 * for HTTP 404, 408 and 500, 4 for other failures.
	 */
	public void onUpdateApk() throws MalformedURLException, IOException {
		Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
		// Clear the previous run's server values so a failed check leaves mstrNewVersion null and
		// no version comparison happens.
		mstrNewVersion = null;
		mstrFileSize = null;
		mstrFileName = null;
		mstrDownloadURL = null;
		mstrDownloadSubURL = null;
		mstrHash = null;
		mstrChangeInfo = null;
		mstrDate = null;
		// -1 means the request threw or was aborted, so the backup info URL is tried; any HTTP
		// status, even a non-200 one, is kept as is.
		int nResponseCode = getVersionCheck(mstrLatestVersionInfoRequestURL);
		if(nResponseCode == -1)
			nResponseCode = getVersionCheck(mstrLatestVersionInfoRequestSubURL);
		
		// Both stay 0 when no version arrived or either string is not numeric; for instance a
		// current version with no four-digit run makes loadCurrentVersion return null, parseInt
		// throws, and control reaches the nNewVersion == 0 branch.
		int nNewVersion = 0, nCurVersion = 0;
		if (mstrNewVersion != null) {
			try {
				nNewVersion = Integer.parseInt(mstrNewVersion);
				nCurVersion = Integer.parseInt(loadCurrentVersion());
			} catch (NumberFormatException e) {
				nNewVersion = 0;
				nCurVersion = 0;
			}
		}
	
	
		if (nNewVersion > nCurVersion) {
			// Resume state: the version whose download was last interrupted and how many of its
			// bytes were written; an offset saved for a different version is discarded.
			SharedPreferences pref = getSharedPreferences("update_info", MODE_PRIVATE);
			String strPrevDownloadVersion = pref.getString("previous_update_version", "-1");
			long nRangePrevDownload = pref.getLong("previous_downloaded_position", 0);
			if (strPrevDownloadVersion != null) {
				if (!strPrevDownloadVersion.equals(mstrNewVersion))
					nRangePrevDownload = 0;
			}
			
			SharedPreferences.Editor edit = pref.edit();
			// Recorded now but written only where edit.commit() runs, which includes the
			// connection-failure paths below.
			edit.putString("previous_update_version", new String(mstrNewVersion));

			// No file means starting at 0; a file with no saved offset is deleted; a file with an
			// offset either ends the run with result 11 when check_previous_download is set, or
			// resumes only when continous_download is set and otherwise restarts at 0.
			File oFile = new File(mstrTargetDir + mstrTempFileName);
			if (oFile.exists() == false) {
				nRangePrevDownload = 0;
			} else if (oFile.exists() && nRangePrevDownload == 0) {
				oFile.delete();
			} else {
				if (m_bCheckPreviousDownload) {
					oIntent.putExtra("result", 11);
					sendBroadcast(oIntent);
					stopSelf();
					return;
				}
				
				if (!m_bContinousDownload)
					nRangePrevDownload = 0;
			}
		
			// Request only the part of the file that has not been downloaded yet
			URL downloadURL = new URL(mstrDownloadURL);
			HttpURLConnection urlConnection = null;
			try {
				urlConnection = (HttpURLConnection)downloadURL.openConnection();
				// For a saved offset of 4096 the header reads bytes=4096-, and with offset 0 it
				// asks for the whole file.
				urlConnection.setRequestProperty("Range", "bytes=" + nRangePrevDownload + "-");
			} catch (IOException e) {
				edit.commit();
				throw e;
			}
			urlConnection.setRequestMethod("GET");
			try {
				// If connecting to the main URL fails, the same ranged request is tried once on
				// the sub URL, and a failure there commits the recorded version and propagates;
				// with no sub URL the exception is not rethrown here and the main connection is
				// used below.
				urlConnection.connect();
			} catch(IOException e) {
				if (downloadURL.toString().equalsIgnoreCase(mstrDownloadURL)) {
					if (mstrDownloadSubURL != null) {
						downloadURL = new URL(mstrDownloadSubURL);
						try{
							urlConnection = (HttpURLConnection)downloadURL.openConnection();
							urlConnection.setRequestProperty("Range", "bytes=" + nRangePrevDownload + "-");
						} catch (IOException ee) {
							edit.commit();
							throw ee;
						}
						urlConnection.setRequestMethod("GET");
						try {
							urlConnection.connect();
						} catch(IOException eee) {
							edit.commit();
							throw eee;
						}
					}
				}
			}
		
			// Any status other than 206 Partial Content means the whole file is coming, so writing
			// restarts at offset 0.
			if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				nRangePrevDownload = 0;
			}
			
			// Writes at the offset rather than appending, so resumed bytes follow the saved ones
			// and a restart overwrites from the beginning.
			RandomAccessFile file = new RandomAccessFile(oFile, "rw");
			InputStream is = null;
			try {
				file.seek(nRangePrevDownload);
				is = urlConnection.getInputStream();
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = is.read(b)) > 0) {
					
					// Checked after each read, so a stop drops at most one 1024-byte chunk that
					// was read but not written; the offset counts only written bytes.
					if (mThreadStatus == false) {
						mDownloadStop = true;
						break;
					}
					
					file.write(b, 0, len);

					nRangePrevDownload += len;
				}
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) { }
				urlConnection.disconnect();
				file.close();
			}
			
			// A stopped download saves its offset for the next run and reports 1; a finished one
			// clears the resume state and compares the file's MD5 with the server's Hash value.
			if (mDownloadStop) {
				edit.putLong("previous_downloaded_position", nRangePrevDownload);
				oIntent.putExtra("result", 1);
			} else {
				edit.putString("previous_update_version", "-1");
				edit.putLong("previous_downloaded_position", 0);
				if (mstrHash != null) {
					if (mstrHash.equalsIgnoreCase(IntegrityHelper_MD5.getInstance().getHash(oFile)))
						oIntent.putExtra("result", 0);
					else
						oIntent.putExtra("result", 10);
				} else {
					oIntent.putExtra("result", 10);	
				}
			}
			edit.commit();
		} else if (nNewVersion == 0) {
			switch (nResponseCode) {
				case -100:
					oIntent.putExtra("result", 2 );
					break;
				case 404:
					oIntent.putExtra("result", 7 );
					break;
				case 408:
					oIntent.putExtra("result", 8 );
					break;
				case 500:
					oIntent.putExtra("result", 9 );
					break;
				default:
					oIntent.putExtra("result", 4);
			}
		} else
			oIntent.putExtra("result", 2 );

		// Each path that reaches here broadcasts once and stops the service; the early return for
		// result 11 does both itself.
		sendBroadcast(oIntent);

		stopSelf();
	}
	
	/**
	 * Returns the HTTP status of the version-info request, or -1 if it was aborted or any
	 * exception occurred.
	 */
	public int getVersionCheck(String requestUrl) {	
		int nResponseCode = 0;
		try {
			nResponseCode = httpToData(getApplicationContext(), requestUrl);
		} catch (Exception e) {
			nResponseCode = -1;
			e.printStackTrace();
		}	
		return nResponseCode;
	}
	
	/**
	 * Posts the device form to requestUrl and parses the XML reply into the static update fields
	 * only on status 200; other statuses return with those fields untouched.
	 */
	public int httpToData(Context oContext, String requestUrl) throws Exception {
		if (mThreadStatus == false)
			return -1;

		HttpURLConnection	urlConnection	= null;
		URL 				oURL 			= new URL(requestUrl);
		InputStream			oInputStream	= null;
		DataOutputStream	oDataOutputStream	= null;
	
		try {
			urlConnection = (HttpURLConnection)oURL.openConnection();
			
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
	        
			oDataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
			oDataOutputStream.writeBytes(buildPostParam());
			oDataOutputStream.flush();	
			oDataOutputStream.close();
	        
			// A stop requested while waiting for the response still returns -1 before the body is
			// read.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				if (mThreadStatus == false)
					return -1;

				oInputStream				= urlConnection.getInputStream();
				DocumentBuilderFactory domBuilderFactory	= DocumentBuilderFactory.newInstance();
				// Do not resolve document type declarations or external entities from the server response
				try {
					domBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException pce) { }
				domBuilderFactory.setExpandEntityReferences(false);
				DocumentBuilder domBuilder 			= domBuilderFactory.newDocumentBuilder();
				Document domDoc 						= domBuilder.parse(oInputStream, "UTF-8");
	
				Element rootDomelement = domDoc.getDocumentElement();
				// Only the first element of each name anywhere under the root is used; item(0)
				// gives null for an absent tag, the dereference below then throws, and the caller
				// sees -1.
				Element newVersion = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_VERSION).item(0);
				Element fileSize = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_FILESIZE).item(0);
				Element fileName = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_FILENAME).item(0);
				Element downloadURL = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_DOWNLOAD_URL).item(0);
				Element downloadSubURL = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_DOWNLOAD_SUB_URL).item(0);
				Element hash = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_HASH).item(0);
				Element changeInfo = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_CHANGE_INFO).item(0);
				Element dateTime = (Element)rootDomelement.getElementsByTagName(TAG_UPDATE_INFO_DATE).item(0);
	        
				// Each value is the text of the element's first child; an empty element has no
				// child and throws, which also ends the check with -1.
				mstrNewVersion = newVersion.getFirstChild().getNodeValue();
				mstrFileSize = fileSize.getFirstChild().getNodeValue();
				mstrFileName = fileName.getFirstChild().getNodeValue();
				mstrDownloadURL = downloadURL.getFirstChild().getNodeValue();
				mstrDownloadSubURL = downloadSubURL.getFirstChild().getNodeValue();
				mstrHash = hash.getFirstChild().getNodeValue();
				mstrChangeInfo = changeInfo.getFirstChild().getNodeValue();
				mstrDate = dateTime.getFirstChild().getNodeValue();
			}
		
			if (oInputStream != null)
				oInputStream.close();
			urlConnection.disconnect();
		
			// The status is returned for non-200 replies too, letting onUpdateApk map 404, 408 and
			// 500 to their own result codes.
			return urlConnection.getResponseCode();
		} catch (Exception e) {
			try {
				if (oDataOutputStream != null)
					oDataOutputStream.close();
				if (oInputStream != null)
					oInputStream.close();
				if (urlConnection != null)
					urlConnection.disconnect();
			} catch(Exception ee) { }
			throw e;
		}
	}
	
	/**
	 * Yields, for example,
	 * device_type=t&app_version=<current>&model=<Build.MODEL>/product;<mcc>/mcc;<mnc>/mnc;<SDK
	 * level>/version&, and a null extra is appended as the text null.
	 */
	public String buildPostParam() {
		StringBuffer oParamBuff = new StringBuffer();
		
		oParamBuff.append(PARAM_STRING_DEVICETYPE);
		oParamBuff.append(PARAM_STRING_EQUAL);
		oParamBuff.append(PARAM_STRING_TABLET);
		oParamBuff.append(PARAM_STRING_AND);
		
		oParamBuff.append(PARAM_STRING_APP_VERSION);
		oParamBuff.append(PARAM_STRING_EQUAL);
		oParamBuff.append(mstrCurVersion);
		oParamBuff.append(PARAM_STRING_AND);
		
	 	oParamBuff.append(PARAM_STRING_MODEL);
	 	oParamBuff.append(PARAM_STRING_EQUAL);
	 	oParamBuff.append(Build.MODEL);
	 	oParamBuff.append(PARAM_STRING_SLASH);
	 	oParamBuff.append(PARAM_STRING_PRODUCT);
	 	oParamBuff.append(PARAM_STRING_SEMICOLON);
	 	oParamBuff.append(mstrMCC);
	 	oParamBuff.append(PARAM_STRING_SLASH);
	 	oParamBuff.append(PARAM_STRING_MCC);
	 	oParamBuff.append(PARAM_STRING_SEMICOLON);
	 	oParamBuff.append(mstrMNC);
	 	oParamBuff.append(PARAM_STRING_SLASH);
	 	oParamBuff.append(PARAM_STRING_MNC);
	 	oParamBuff.append(PARAM_STRING_SEMICOLON);
	 	oParamBuff.append(Integer.toString(Build.VERSION.SDK_INT));
	 	oParamBuff.append(PARAM_STRING_SLASH);
	 	oParamBuff.append(PARAM_STRING_VERSION);
	 	oParamBuff.append(PARAM_STRING_AND);
		
		return oParamBuff.toString();
	}
	
	/**
	 * Copies one byte at a time until end of stream or a stop request, flushing out but closing
	 * neither stream; a null input instead reports result 5 and stops the service.
	 */
	public void writeFile(InputStream in, OutputStream out) throws IOException {
 		int temp = 0;
 		
 		if(in == null) {
 			Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
 			oIntent.putExtra("result", 5 );
 			sendBroadcast(oIntent); 
 			
 			stopSelf();
 			return;
 		}
		
 		while((temp = in.read())!=-1){
 			if (mThreadStatus == false) {
 				mDownloadStop = true;
				break;
			}
 			
     		out.write(temp);
 		}			

 		out.flush();
	}


    /**
     * Returns the first four-digit run, for example 1234 from 5.0.1234, or null when there is
     * none; mstrCurVersion must be non-null here.
     */
    public String loadCurrentVersion() {
        Matcher m = null;
        m = parseVersion.matcher(mstrCurVersion);
        String versionString = null;

        if (m.find()) {
            versionString = m.group();
        }

        return versionString;
    }

    /**
     * Combines the first and third digits of a four-character version, for example 1234 gives
     * 1*10+3 = 13; null or any other length gives 0.
     */
    public int convertVersion(String strVersion) {
        if(strVersion == null || strVersion.length() != 4)
            return 0;
        else
            return (Integer.parseInt(strVersion.substring(0, 1)) * 10 + Integer.parseInt(strVersion.substring(2, 3)));
    }
    
    /**
     * Valid only after onBind has created updateThread.
     */
    public boolean isAliveUpdateThread() {
    	return updateThread.isAlive();
    }
}
