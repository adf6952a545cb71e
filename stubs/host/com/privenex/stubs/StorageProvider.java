package com.privenex.stubs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for a cloud storage plug-in app (see filemanager/webstorage): another app that the file
 * manager reaches only through intents. Installing it puts its package and service (taking ACTION) in
 * the package manager. It answers the discovery broadcast (CONNECTION) with its name, icons and the
 * action of its service; the Runner's Host hands it every started service intent that no class of the
 * app takes (serve), as the device would start the plug-in's service. It serves the
 * requests of WSMessage.Request on the files under one folder of this machine, for the accounts it is
 * given (id and password), and answers each with a broadcast to the action named in the request's
 * FM_ACTION, under the plug-ins' permission, with the extras the app's receivers read. A login with
 * a wrong password, or a request without a token it issued, is refused. File ids are paths below the folder ("/a/b.docx").
 */
public class StorageProvider
{
	public static final String	NAME	= "Folder Storage";
	public static final String	PACKAGE	= "com.privenex.stubs.storage";
	public static final String	ACTION	= PACKAGE + ".FOLDER_STORAGE";

	private static final String	KEY		= "com.privenex.filemanager.webstorage.";
	private static final String	PERMISSION	= KEY + "PERMISSION";

	private static StorageProvider	s_oInstance	= null;

	private final Context				m_oContext;
	private final File					m_oRoot;
	private final Map<String, String>	m_oPasswords;
	private final Map<String, String>	m_oTokens	= new HashMap<String, String>();

	private final BroadcastReceiver m_oDiscovery = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context a_oContext, Intent a_oIntent)
		{
			Intent oReply = reply(a_oIntent);
			oReply.putExtra(KEY + "WS_NAME", NAME);
			oReply.putExtra(KEY + "WS_ICON1", icon(Color.rgb(60, 120, 200)));
			oReply.putExtra(KEY + "WS_ICON2", icon(Color.rgb(60, 120, 200)));
			oReply.putExtra(KEY + "WS_ICON3", icon(Color.rgb(90, 150, 230)));
			oReply.putExtra(KEY + "WS_ICON4", icon(Color.rgb(90, 150, 230)));
			oReply.putExtra(KEY + "WS_ICON5", icon(Color.rgb(90, 150, 230)));
			oReply.putExtra(KEY + "WS_ACTION", ACTION);
			m_oContext.sendBroadcast(oReply, PERMISSION);
		}
	};

	/**
	 * Installs the plug-in on the device of a_oContext: files under a_oRoot, accounts id to password.
	 */
	public static StorageProvider install(Context a_oContext, File a_oRoot, Map<String, String> a_oAccounts)
	{
		if( s_oInstance != null )
		{
			try
			{
				s_oInstance.m_oContext.unregisterReceiver(s_oInstance.m_oDiscovery);
			}
			catch( IllegalArgumentException e )
			{
				// installed on an earlier device
			}
		}
		s_oInstance = new StorageProvider(a_oContext, a_oRoot, a_oAccounts);
		return s_oInstance;
	}

	/** Parses the Runner's options: -Drun.cloud=FOLDER and -Drun.cloudAccount=ID:PASSWORD[,ID:PASSWORD]. */
	public static StorageProvider install(Context a_oContext, String a_szFolder, String a_szAccounts)
	{
		Map<String, String> oAccounts = new HashMap<String, String>();
		for( String szAccount : a_szAccounts.split(",") )
		{
			int nColon = szAccount.indexOf(':');
			if( nColon > 0 )
				oAccounts.put(szAccount.substring(0, nColon), szAccount.substring(nColon + 1));
		}
		return install(a_oContext, new File(a_szFolder), oAccounts);
	}

	/**
	 * The device starts the plug-in's service for a_oIntent; false when the intent is not for it.
	 */
	public static boolean serve(Intent a_oIntent)
	{
		if( s_oInstance == null || !ACTION.equals(a_oIntent.getAction()) )
			return false;
		s_oInstance.onStartCommand(a_oIntent);
		return true;
	}

	private StorageProvider(Context a_oContext, File a_oRoot, Map<String, String> a_oAccounts)
	{
		m_oContext = a_oContext.getApplicationContext();
		m_oRoot = a_oRoot;
		m_oPasswords = new HashMap<String, String>(a_oAccounts);
		m_oRoot.mkdirs();
		// The plug-in's package and its service, which takes ACTION, are on the device.
		ComponentName oService = new ComponentName(PACKAGE, PACKAGE + ".FolderStorageService");
		ShadowPackageManager oPackages = Shadows.shadowOf(m_oContext.getPackageManager());
		oPackages.addServiceIfNotPresent(oService);
		oPackages.addIntentFilterForService(oService, new IntentFilter(ACTION));
		m_oContext.registerReceiver(m_oDiscovery, new IntentFilter(KEY + "CONNECTION"), PERMISSION, null);
	}

	private static Bitmap icon(int a_nColor)
	{
		Bitmap oIcon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		oIcon.eraseColor(a_nColor);
		return oIcon;
	}

	/** The answer to a_oRequest: its FM_ACTION, to the app's package. */
	private static Intent reply(Intent a_oRequest)
	{
		String szAction = a_oRequest.getStringExtra(KEY + "FM_ACTION");
		// A cancel names the base action, which no receiver takes; the file receiver handles its answer.
		if( szAction == null || szAction.endsWith("FM_BASE_ACTION") )
			szAction = KEY + "FM_FILE_ACTION";
		Intent oReply = new Intent(szAction);
		if( a_oRequest.getStringExtra(KEY + "FM_PACKAGE") != null )
			oReply.setPackage(a_oRequest.getStringExtra(KEY + "FM_PACKAGE"));
		return oReply;
	}

	private void onStartCommand(Intent a_oRequest)
	{
		int nRequest = a_oRequest.getIntExtra(KEY + "REQUEST", -1);
		String szId = a_oRequest.getStringExtra(KEY + "LOGINID");
		Intent oReply = reply(a_oRequest);
		oReply.putExtra(KEY + "REQUEST", nRequest);
		oReply.putExtra(KEY + "SERVICE", a_oRequest.getIntExtra(KEY + "SERVICE", -1));
		oReply.putExtra(KEY + "LOGINID", szId);

		int nResponse;
		try
		{
			if( nRequest == 1000 )
				nResponse = login(a_oRequest, oReply, szId);
			else if( nRequest == 1012 )
				nResponse = 4000;
			else if( szId == null || m_oTokens.get(szId) == null || !m_oTokens.get(szId).equals(a_oRequest.getStringExtra(KEY + "AUTHTOKEN1")) )
				nResponse = 4003;
			else
				nResponse = fileRequest(nRequest, a_oRequest, oReply);
		}
		catch( IOException e )
		{
			nResponse = 4001;
		}
		oReply.putExtra(KEY + "RESPONSE", nResponse);

		// The caller's worker thread waits for the answer right after sending the request; a
		// device's answer comes back from another process, never before that.
		try
		{
			Thread.sleep(20);
		}
		catch( InterruptedException e )
		{
		}
		m_oContext.sendBroadcast(oReply, PERMISSION);
	}

	/** A password of the account, or the token of an earlier login of it, opens a session. */
	private int login(Intent a_oRequest, Intent a_oReply, String a_szId)
	{
		String szPassword = a_oRequest.getStringExtra(KEY + "PASSWORD");
		String szToken = a_oRequest.getStringExtra(KEY + "AUTHTOKEN1");
		boolean bPassword = a_szId != null && szPassword != null && szPassword.equals(m_oPasswords.get(a_szId));
		boolean bToken = a_szId != null && szToken != null && szToken.equals(m_oTokens.get(a_szId));
		if( !bPassword && !bToken )
			return 4001;
		if( !bToken )
			m_oTokens.put(a_szId, UUID.randomUUID().toString());
		a_oReply.putExtra(KEY + "AUTHTOKEN1", m_oTokens.get(a_szId));
		a_oReply.putExtra(KEY + "AUTHTOKEN2", "");
		return 4000;
	}

	private int fileRequest(int a_nRequest, Intent a_oRequest, Intent a_oReply) throws IOException
	{
		String szFileId = a_oRequest.getStringExtra(KEY + "FILEID");
		String szPath = a_oRequest.getStringExtra(KEY + "PATH");
		File oTarget = file(szFileId != null && szFileId.length() > 0 ? szFileId : szPath);
		switch( a_nRequest )
		{
		case 1001:	// LOGOUT
			m_oTokens.remove(a_oRequest.getStringExtra(KEY + "LOGINID"));
			return 4000;
		case 1002:	// GET_FILE_LIST
		{
			if( !oTarget.isDirectory() )
				return 4001;
			ArrayList<FileInfoParcel> oList = new ArrayList<FileInfoParcel>();
			File[] aoFiles = oTarget.listFiles();
			for( File oFile : aoFiles == null ? new File[0] : aoFiles )
				oList.add(new FileInfoParcel(info(oFile)));
			a_oReply.putParcelableArrayListExtra(KEY + "FILE_LIST", oList);
			return 4000;
		}
		case 1003:	// CREATE_FOLDER: PATH2 is the new folder's name in PATH
		{
			File oFolder = new File(oTarget, a_oRequest.getStringExtra(KEY + "PATH2"));
			return oTarget.isDirectory() && !oFolder.exists() && oFolder.mkdir() ? 4000 : 4001;
		}
		case 1004:	// DELETE
			return !oTarget.equals(m_oRoot) && oTarget.exists() && delete(oTarget) ? 4000 : 4001;
		case 1005:	// DOWNLOAD to the device path FILE_PATH
			if( !oTarget.isFile() )
				return 4001;
			copy(oTarget, new File(a_oRequest.getStringExtra(KEY + "FILE_PATH")));
			return 4000;
		case 1006:	// UPLOAD the device file FILE_PATH into the folder
		{
			File oSource = new File(a_oRequest.getStringExtra(KEY + "FILE_PATH"));
			if( !oTarget.isDirectory() || !oSource.isFile() )
				return 4001;
			copy(oSource, new File(oTarget, oSource.getName()));
			return 4000;
		}
		case 1007:	// RENAME: PATH2 is the new name in the same folder
		{
			File oNew = new File(oTarget.getParentFile(), a_oRequest.getStringExtra(KEY + "PATH2"));
			return oTarget.exists() && !oNew.exists() && oTarget.renameTo(oNew) ? 4000 : 4001;
		}
		case 1008:	// SEARCH names containing SEARCH_TEXT below PATH
		{
			ArrayList<FileInfoParcel> oList = new ArrayList<FileInfoParcel>();
			search(file(szPath), a_oRequest.getStringExtra(KEY + "SEARCH_TEXT").toLowerCase(), oList);
			a_oReply.putParcelableArrayListExtra(KEY + "FILE_LIST", oList);
			return 4000;
		}
		case 1009:	// IS_EMPTY
		{
			String[] aszNames = oTarget.list();
			return aszNames != null && aszNames.length == 0 ? 4000 : 4001;
		}
		case 1010:	// GET_PROPERTY
		{
			if( !oTarget.exists() )
				return 4001;
			int[] anCount = new int[2];
			a_oReply.putExtra(KEY + "SIZE", count(oTarget, anCount));
			a_oReply.putExtra(KEY + "FOLDER_COUNT", anCount[0]);
			a_oReply.putExtra(KEY + "FILE_COUNT", anCount[1]);
			return 4000;
		}
		default:
			return 4005;
		}
	}

	private File file(String a_szPath)
	{
		if( a_szPath == null || a_szPath.length() == 0 || a_szPath.equals("/") )
			return m_oRoot;
		File oFile = new File(m_oRoot, a_szPath);
		try
		{
			// nothing outside the folder
			if( !oFile.getCanonicalPath().startsWith(m_oRoot.getCanonicalPath()) )
				return m_oRoot;
		}
		catch( IOException e )
		{
			return m_oRoot;
		}
		return oFile;
	}

	private String path(File a_oFile)
	{
		String szPath = a_oFile.getAbsolutePath().substring(m_oRoot.getAbsolutePath().length());
		return szPath.length() == 0 ? "/" : szPath;
	}

	private FileInfo info(File a_oFile)
	{
		FileInfo oInfo = new FileInfo();
		oInfo.id = path(a_oFile);
		oInfo.name = a_oFile.getName();
		oInfo.parentPath = path(a_oFile.getParentFile());
		oInfo.exportFormat = "";
		oInfo.contentSrc = oInfo.id;
		oInfo.isFolder = a_oFile.isDirectory();
		oInfo.size = a_oFile.isDirectory() ? 0 : a_oFile.length();
		oInfo.updateTime = a_oFile.lastModified();
		return oInfo;
	}

	private void search(File a_oFolder, String a_szText, ArrayList<FileInfoParcel> a_oList)
	{
		File[] aoFiles = a_oFolder.listFiles();
		for( File oFile : aoFiles == null ? new File[0] : aoFiles )
		{
			if( oFile.getName().toLowerCase().contains(a_szText) )
				a_oList.add(new FileInfoParcel(info(oFile)));
			if( oFile.isDirectory() )
				search(oFile, a_szText, a_oList);
		}
	}

	/** Size of a file or of everything below a folder; a_anCount gets the folders and files below. */
	private static long count(File a_oFile, int[] a_anCount)
	{
		if( !a_oFile.isDirectory() )
			return a_oFile.length();
		long nSize = 0;
		File[] aoFiles = a_oFile.listFiles();
		for( File oFile : aoFiles == null ? new File[0] : aoFiles )
		{
			a_anCount[oFile.isDirectory() ? 0 : 1]++;
			nSize += count(oFile, a_anCount);
		}
		return nSize;
	}

	private static boolean delete(File a_oFile)
	{
		File[] aoFiles = a_oFile.listFiles();
		for( File oFile : aoFiles == null ? new File[0] : aoFiles )
			delete(oFile);
		return a_oFile.delete();
	}

	private static void copy(File a_oFrom, File a_oTo) throws IOException
	{
		if( a_oTo.getParentFile() != null )
			a_oTo.getParentFile().mkdirs();
		try( InputStream oIn = new FileInputStream(a_oFrom); OutputStream oOut = new FileOutputStream(a_oTo) )
		{
			byte[] abBuffer = new byte[8192];
			int nRead;
			while( (nRead = oIn.read(abBuffer)) > 0 )
				oOut.write(abBuffer, 0, nRead);
		}
	}
}
