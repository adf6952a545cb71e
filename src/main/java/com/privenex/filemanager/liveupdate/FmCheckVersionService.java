/*
 * Bound service that asks an update server whether a newer app build exists and broadcasts the
 * answer. Binding passes in the request URLs, the current version string and the SIM codes as
 * intent extras, and onBind stores them in fields. It then starts a worker thread that POSTs the
 * form from buildPostParam and parses the XML reply into static fields. The worker compares the
 * server's version number with the four-digit number found in the current version string. The
 * outcome goes out as a DOCMASTER_UPDATE_RESULT broadcast whose "result" extra is 0 for a newer
 * build, 1 for up to date and 3 for failure or unknown, and then the service stops itself.
 */
package com.privenex.filemanager.liveupdate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FmCheckVersionService extends Service {

	/** 앱 버전 체크 관련 변수 */
	/**	new app version	 */
	static String mstrNewVersion = null;
	/** 새로운 버전 파일 크기 */
	static String mstrFileSize = null;
	/** 새로운 버전 파일명 */
	static String mstrFileName = null;
	/** 새로운 버전 파일 다운로드 URL */
	static String mstrDownloadURL = null;
	/** 새로운 버전 파일 다운로드 Sub URL */
	static String mstrDownloadSubURL = null;
	/** 새로운 버전 파일 Hash */
	static String mstrHash = null;
	/** 새로운 버전 변경 정보 */
	static String mstrChangeInfo = null;
	/** 새로운 버전에 대한 날짜  */
	static String mstrDate = null;
	/** 현재 사용하고 있는 버전 */
	static String mstrCurVersion = null;
	/**	현재 SIM의 MCC	*/
	static String mstrMCC = null;
	/** 현재 SIM의 MNC */
	static String mstrMNC = null;
	static String mstrProduct = null;
	static String mstrTargetDir = null;
	static String mstrTempFileName = null;
	static String mstrPrevDownloadVersion = null;
	static int m_nRangePrevDownload = 0;

	/** 서비스 결과 브로드캐스트 액션 */
	public static final String DOCMASTER_UPDATE_RESULT = "com.privenex.polaris.office.ACTION_UPDATE_RESULT";

	/** 최신 버전이라는 결과값 */
	public static final int RESULT_LATEST_VERSION = -100;
	/** 파일이 손실 되었다는 결과값 */
	public static final int RESULT_FILE_CORRUPTED = -200;

	/** 쿼리 파라미터 */
	public static final String PARAM_STRING_SLASH = "/";
	public static final String PARAM_STRING_DEVICETYPE = "device_type";
	public static final String PARAM_STRING_EQUAL = "=";
	public static final String PARAM_STRING_TABLET = "t";
	public static final String PARAM_STRING_AND = "&";
	public static final String PARAM_STRING_APP_VERSION = "app_version";
	public static final String PARAM_STRING_MODEL = "model";
	public static final String PARAM_STRING_PRODUCT = "product";
	public static final String PARAM_STRING_MCC = "mcc";
	public static final String PARAM_STRING_MNC = "mnc";
	public static final String PARAM_STRING_VERSION = "version";
	public static final String PARAM_STRING_KFIELD = "kfield";
	public static final String PARAM_STRING_SEMICOLON = ";";

	/** 업데이트 attributes 개수 */
	public static final int		UPDATER_ATTRIBUTES_COUNT	=	5;

	/** 버전 업데이트 XML */
	public static final String TAG_UPDATE_INFO_VERSION = "AppVersion";
	public static final String TAG_UPDATE_INFO_FILESIZE = "FileSize";
	public static final String TAG_UPDATE_INFO_FILENAME = "FileName";
	public static final String TAG_UPDATE_INFO_DOWNLOAD_URL = "DownloadURL";
	public static final String TAG_UPDATE_INFO_DOWNLOAD_SUB_URL = "DownloadSubURL";
	public static final String TAG_UPDATE_INFO_HASH = "Hash";
	public static final String TAG_UPDATE_INFO_CHANGE_INFO = "ChangeInfo";
	public static final String TAG_UPDATE_INFO_DATE = "Date";

	public static final String	UPDATE_ATTR_UNUSABLE = "unusable";

	/**	백그라운드 업데이트 스레드 */
	private Thread 		updateThread;

	/** 버전 체크 URL */
	String mstrLatestVersionInfoRequestURL = null;
	/**
	 * Fallback address, tried only when the request to mstrLatestVersionInfoRequestURL returns -1.
	 */
	String mstrLatestVersionInfoRequestSubURL = null;

	/** parse version */
	private static Pattern parseVersion = Pattern.compile("\\d{4}");

	/** Binder 객체	*/
	private final IBinder mBinder = new UpdateBinder();

	public class UpdateBinder extends Binder
	{
		public FmCheckVersionService getService()	{ return 	FmCheckVersionService.this;}
	}

	/**
	 * 서비스 : 백그라운드에서 업데이트가 가능한지 체크하고 결과를 브로드캐스트한다.
	 */
	@Override
	public void onCreate() {}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	/**
	 * Each bind starts a check, and the extras must be copied before updateProcess runs because
	 * the worker reads them through buildPostParam and loadCurrentVersion. A missing extra leaves
	 * its field null.
	 */
	@Override
	public IBinder onBind(Intent arg0)
	{
		// 버전 체크 URL, 현재 버전, 현재 MCC,MNC 값을 받는다.
		mstrLatestVersionInfoRequestURL = arg0.getStringExtra("DOWNLOAD_URL");
		mstrLatestVersionInfoRequestSubURL = arg0.getStringExtra("DOWNLOAD_SUB_URL");
		mstrCurVersion = arg0.getStringExtra("CURRENT_VER");
		mstrMCC = arg0.getStringExtra("CURRENT_MCC");	
		mstrMNC = arg0.getStringExtra("CURRENT_MNC");	

		updateProcess();
		return mBinder;
	}

	/**
	 * Returning true asks the system to call onRebind, which is not overridden here, when new
	 * clients bind later.
	 */
	@Override
    public boolean onUnbind(Intent arg0)
    {
        return true;
    }

	@Override
	public void onDestroy()
	{

	}

	/**
	 * mThreadStatus must be true before start(), because httpToData returns -1 without contacting
	 * the server while it is false.
	 */
	private void updateProcess() {
		this.updateThread = new Thread(null, this.backgroundUpdate, "update_docMaster");
		this.mThreadStatus = true;
		this.updateThread.start();
	}

	/**
	 * httpToData checks this before sending the request and again before parsing, so clearing it
	 * from another thread makes a running check give up with -1.
	 */
	public boolean mThreadStatus = false;
	public boolean mDownloadStop = false;

	/**
	 * Worker body: a MalformedURLException or IOException escaping onCheckApkVersion is reported
	 * as result 3, the same as an unknown version, and the service stops.
	 */
	private Runnable backgroundUpdate = new Runnable() {
		@Override
		public void run() {
			try {
				onCheckApkVersion();
			} catch (MalformedURLException e) {
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
				oIntent.putExtra("result", 3);
				sendBroadcast(oIntent);
				stopSelf();
			} catch (IOException e) {
				Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
				oIntent.putExtra("result", 3);
				sendBroadcast(oIntent);
				stopSelf();

				e.printStackTrace();
			}
		}
	};

	/**
	 * Traced: server "2011" with current "5.0.2010" gives 2011 > 2010, so result 0. A server value
	 * of "2010" or lower gives result 1. If no version was fetched, or either number fails to
	 * parse (for example a current string with no four-digit run, where loadCurrentVersion returns
	 * null), nNewVersion ends at 0 and result 3 is sent.
	 */
	public void onCheckApkVersion() throws MalformedURLException, IOException {
		Intent oIntent = new Intent(DOCMASTER_UPDATE_RESULT);
		// Cleared first so that a value left from an earlier check is not compared when both
		// requests fail before parsing.
		mstrNewVersion = null;
		// 업데이트 최신버전 정보 받아오기. 실패하면 Sub URL로 재시도.
		int nVerCheck = getVersionCheck(mstrLatestVersionInfoRequestURL);
		// Only -1 triggers the retry, which getVersionCheck returns on any exception or when
		// mThreadStatus is false. A non-200 HTTP status comes back unchanged, so the sub URL is
		// not tried.
		if(nVerCheck == -1)
		{
			getVersionCheck(mstrLatestVersionInfoRequestSubURL);
		}

		int nNewVersion = 0;
		int nCurVersion = 0;
		// 새로운 버전과 이전의 버전을 비교.
		if(mstrNewVersion != null)
		{
			try {
				nNewVersion = Integer.parseInt(mstrNewVersion);
				String strCurVersionCheck = loadCurrentVersion();
				nCurVersion = Integer.parseInt(strCurVersionCheck);
			} catch (NumberFormatException e) {
				nNewVersion = 0;
			}
		}

		if(nNewVersion > nCurVersion)
		{
			// 새 버전이 존재함.
			oIntent.putExtra("result", 0);
		}
		else if(mstrNewVersion == null || nNewVersion == 0)
		{
			oIntent.putExtra("result", 3);
		}
		else
		{
			oIntent.putExtra("result", 1);
		}

		sendBroadcast(oIntent);
		stopSelf();
	}

	/**
	 * 웹서버로 부터 response를 받는다.
	 * @param strUrl : 버전 정보를 요청할 웹서버 URL
	 * @return : HTTP 응답 코드, 실패 시 -1
	 */
	public int getVersionCheck(String strUrl) {
		// Every exception from httpToData becomes -1 here, including a null or malformed URL and a
		// missing XML element, and that value is what onCheckApkVersion tests to decide on a
		// retry.
		int nResult = -1;
		try {
			nResult = httpToData(getApplicationContext(), strUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nResult;
	}

	/**
	 * POST 방식으로 버전 정보를 요청하고 응답 XML을 파싱한다.
	 * @param context
	 * @param strRequestUrl
	 * @return int type. -1: 에러, 그 외: HTTP 응답 코드
	 * @throws Exception
	 */
	public int httpToData(Context context, String strRequestUrl) throws Exception
	{
		if(mThreadStatus == false)
		{
			return -1;
		}

		HttpURLConnection connection = null;

		URL oUrl = new URL(strRequestUrl);

		InputStream in = null;
		DataOutputStream dos = null;

		try {
			connection = (HttpURLConnection) oUrl.openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=utf-8");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			dos = new DataOutputStream(connection.getOutputStream());

			dos.writeBytes(buildPostParam());
			dos.flush();
			dos.close();

			// 결과를 확인한다.
			int resCode = connection.getResponseCode();
			// Only a 200 reply is parsed. Any other code is returned unchanged after cleanup,
			// leaving the static result fields as they were.
			if (resCode == HttpURLConnection.HTTP_OK) {

				if (mThreadStatus == false) {
					return -1;
				}

				in = connection.getInputStream();
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 외부 엔티티를 확장하지 않는다.
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();

				Document doc = builder.parse(in, "UTF-8");

				// 최상위 root를 가져옴
				Element root = doc.getDocumentElement();

				Element appVersionE = (Element) root
						.getElementsByTagName(TAG_UPDATE_INFO_VERSION).item(0);
				Element fileSizeE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_FILESIZE).item(0);
				Element fileNameE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_FILENAME).item(0);
				Element downloadUrlE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_DOWNLOAD_URL).item(0);
				Element downloadSubUrlE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_DOWNLOAD_SUB_URL).item(0);
				Element hashE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_HASH).item(0);
				Element changeInfoE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_CHANGE_INFO).item(0);
				Element dateE = (Element) root.getElementsByTagName(
						TAG_UPDATE_INFO_DATE).item(0);

				// Each tag must exist and have a child node, or a NullPointerException reaches the
				// catch below and is rethrown. The assignments run in order, so a failure part way
				// through leaves the earlier static fields, mstrNewVersion included, holding the
				// new values.
				mstrNewVersion = appVersionE.getFirstChild().getNodeValue();
				mstrFileSize = fileSizeE.getFirstChild().getNodeValue();
				mstrFileName = fileNameE.getFirstChild().getNodeValue();
				mstrDownloadURL = downloadUrlE.getFirstChild().getNodeValue();
				mstrDownloadSubURL = downloadSubUrlE.getFirstChild()
						.getNodeValue();
				mstrHash = hashE.getFirstChild().getNodeValue();
				mstrChangeInfo = changeInfoE.getFirstChild().getNodeValue();
				mstrDate = dateE.getFirstChild().getNodeValue();
			}

			// Input Stream 종료
			if (in != null)
				in.close();
			// Http 연결을 종료한다.
			connection.disconnect();

			return resCode;
		} catch (Exception e) {
			// Stream/Connect 종료
			try {
				if (dos != null)
					dos.close();
				if (in != null)
					in.close();
				if (connection != null)
					connection.disconnect();
			} catch (Exception e1) {
			}
			// The streams and connection are released quietly, then the original exception is
			// rethrown for getVersionCheck to turn into -1.
			throw e;
		}
	}

	/**
	 * 최신버전 Check parameter 생성.
	 *	device_type=t&app_version=현재버전&model=MODEL/product;MCC/mcc;MNC/mnc;SDK_INT/version&kfield=
	 * @return String
	 */
	public String buildPostParam(){
		// Values are appended without URL-encoding. StringBuffer writes a null field, such as a
		// missing CURRENT_MCC extra, as the text null, and kfield is sent with an empty value.
		StringBuffer suffixPrams = new StringBuffer();
		suffixPrams.append(PARAM_STRING_DEVICETYPE);
		suffixPrams.append(PARAM_STRING_EQUAL);
		suffixPrams.append(PARAM_STRING_TABLET);
		suffixPrams.append(PARAM_STRING_AND);

		suffixPrams.append(PARAM_STRING_APP_VERSION);
		suffixPrams.append(PARAM_STRING_EQUAL);
		suffixPrams.append(mstrCurVersion);
		suffixPrams.append(PARAM_STRING_AND);

		suffixPrams.append(PARAM_STRING_MODEL);
		suffixPrams.append(PARAM_STRING_EQUAL);
		suffixPrams.append(android.os.Build.MODEL);
		suffixPrams.append(PARAM_STRING_SLASH);
		suffixPrams.append(PARAM_STRING_PRODUCT);
		suffixPrams.append(PARAM_STRING_SEMICOLON);

		suffixPrams.append(mstrMCC);
		suffixPrams.append(PARAM_STRING_SLASH);
		suffixPrams.append(PARAM_STRING_MCC);
		suffixPrams.append(PARAM_STRING_SEMICOLON);

		suffixPrams.append(mstrMNC);
		suffixPrams.append(PARAM_STRING_SLASH);
		suffixPrams.append(PARAM_STRING_MNC);
		suffixPrams.append(PARAM_STRING_SEMICOLON);

		suffixPrams.append(Integer.toString(android.os.Build.VERSION.SDK_INT));
		suffixPrams.append(PARAM_STRING_SLASH);
		suffixPrams.append(PARAM_STRING_VERSION);
		suffixPrams.append(PARAM_STRING_AND);

		suffixPrams.append(PARAM_STRING_KFIELD);
		suffixPrams.append(PARAM_STRING_EQUAL);

		return suffixPrams.toString();
	}

	/**
	 * 현재 사용하고 잇는 버전 문자열에서 4자리 버전 숫자를 읽어 온다.
	 * @return 4자리 버전 문자열, 없으면 null
	 */
	public String loadCurrentVersion(){
		// Takes the first run of four digits anywhere in the string: "5.0.2010" gives "2010",
		// "10.12345" gives "1234", and "5.0.1" gives null. mstrCurVersion must be non-null, since
		// matcher(null) throws.
		Matcher m = parseVersion.matcher(mstrCurVersion);
		String returnVersion = null;
		if (m.find()) {
			returnVersion = m.group();
		}
		return returnVersion;
	}

	/**
	 * Builds a two-digit number from the characters at index 0 and 2 of a four-character string:
	 * "2015" gives 2*10+1 = 21. A null or any other length gives 0, and a non-digit at either
	 * position makes parseInt throw.
	 */
	public int convertVersion(String strVersion){
		int nPVersion = 0;
		if(strVersion != null && strVersion.length() == 4)
		{
			int nTUVer = Integer.parseInt(strVersion.substring(0, 1));
			int nHundredUVer = Integer.parseInt(strVersion.substring(2, 3));
			nPVersion = nTUVer*10 + nHundredUVer;
		}
		return nPVersion;
	}

	/**
	 * updateThread is assigned only in updateProcess, so call this only after onBind has started
	 * the worker.
	 */
	public boolean isAliveUpdateThread()
	{
		return this.updateThread.isAlive();
	}
}
