package com.privenex.filemanager.webstorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.filemanager.webstorage.thread.AbstractThread;
import com.privenex.filemanager.webstorage.thread.DownloadThread;
import com.privenex.filemanager.webstorage.thread.LoginThread;
import com.privenex.filemanager.webstorage.thread.UploadThread;

import java.util.ArrayList;

/**
 * The cloud storage plug-ins found on the device and the worker threads talking to them.
 * FmFileHomeActivity fills the lists from the plug-ins' answers to its discovery broadcast, one
 * entry per plug-in in every list, so an index (the service type) names the same plug-in in all
 * of them. The lists travel through saved instance state as a Parcelable; the threads do not.
 */
public class WebStorageAPI implements Parcelable
{
	private static final String TAG = "WebStorageAPI";

	private static final WebStorageAPI m_oInstance = new WebStorageAPI();

	public ArrayList<String> WSNameList = new ArrayList<String>();
	public ArrayList<Bitmap> WSIcon1List = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> WSIcon2List = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> WSIcon3List = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> WSIcon4List = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> WSIcon5List = new ArrayList<Bitmap>();
	// Action of each plug-in's service, the target of every later request
	public ArrayList<String> WSActionList = new ArrayList<String>();
	// true when the plug-in cannot report file sizes
	public ArrayList<Boolean> WSNoSize = new ArrayList<Boolean>();
	public ArrayList<String> WSUrlSignup = new ArrayList<String>();
	public ArrayList<String> WSUrlTerms = new ArrayList<String>();

	// Threads started and not yet done
	private final ArrayList<AbstractThread> m_listThread = new ArrayList<AbstractThread>();

	public static WebStorageAPI getInstance()
	{
		return m_oInstance;
	}

	private WebStorageAPI()
	{
	}

	/**
	 * Forgets every plug-in, before a new discovery.
	 */
	public void clear()
	{
		WSNameList.clear();
		WSIcon1List.clear();
		WSIcon2List.clear();
		WSIcon3List.clear();
		WSIcon4List.clear();
		WSIcon5List.clear();
		WSActionList.clear();
		WSNoSize.clear();
		WSUrlSignup.clear();
		WSUrlTerms.clear();
	}

	/**
	 * Takes over the plug-in lists of a_oOther, a copy restored from saved instance state.
	 */
	public void setInfo(WebStorageAPI a_oOther)
	{
		if (a_oOther == null || a_oOther == this)
			return;

		clear();
		WSNameList.addAll(a_oOther.WSNameList);
		WSIcon1List.addAll(a_oOther.WSIcon1List);
		WSIcon2List.addAll(a_oOther.WSIcon2List);
		WSIcon3List.addAll(a_oOther.WSIcon3List);
		WSIcon4List.addAll(a_oOther.WSIcon4List);
		WSIcon5List.addAll(a_oOther.WSIcon5List);
		WSActionList.addAll(a_oOther.WSActionList);
		WSNoSize.addAll(a_oOther.WSNoSize);
		WSUrlSignup.addAll(a_oOther.WSUrlSignup);
		WSUrlTerms.addAll(a_oOther.WSUrlTerms);
	}

	//==========================================================
	// threads
	//==========================================================
	/**
	 * Creates, without starting it, the thread of a_strType ("LOGIN", "DOWNLOAD" or "UPLOAD") for
	 * the account; null for any other type.
	 */
	public AbstractThread createThreadByType(String a_strType, int a_nServiceType, String a_strUserId)
	{
		if ("LOGIN".equals(a_strType))
			return new LoginThread(a_nServiceType, a_strUserId);
		else if ("DOWNLOAD".equals(a_strType))
			return new DownloadThread(a_nServiceType, a_strUserId);
		else if ("UPLOAD".equals(a_strType))
			return new UploadThread(a_nServiceType, a_strUserId);

		CoLog.e(TAG, "createThreadByType unknown type : " + a_strType);
		return null;
	}

	public void addThread(AbstractThread a_oThread)
	{
		synchronized (m_listThread)
		{
			m_listThread.add(a_oThread);
		}
	}

	public void removeThread(AbstractThread a_oThread)
	{
		synchronized (m_listThread)
		{
			m_listThread.remove(a_oThread);
		}
	}

	/**
	 * true while any started thread has not finished its work.
	 */
	public boolean checkThreadAlive()
	{
		synchronized (m_listThread)
		{
			return !m_listThread.isEmpty();
		}
	}

	/**
	 * true while a login thread has not finished its work.
	 */
	public boolean checkLoginThreadAlive()
	{
		synchronized (m_listThread)
		{
			for (AbstractThread oThread : m_listThread)
			{
				if (oThread instanceof LoginThread)
					return true;
			}
		}
		return false;
	}

	/**
	 * Marks every running login thread cancelled; each reports the cancel when its request returns.
	 */
	public void cancelLoginThread()
	{
		synchronized (m_listThread)
		{
			for (AbstractThread oThread : m_listThread)
			{
				if (oThread instanceof LoginThread)
					oThread.cancel();
			}
		}
	}

	//==========================================================
	// requests
	//==========================================================
	/**
	 * Lists a folder of the account at once, on the calling thread, which waits for the plug-in's
	 * answer; so it must not be the main thread. Returns 1 when the items were added to
	 * a_listFileItem, 0 on failure.
	 */
	public int getFileList(Context a_oContext, int a_nServiceType, String a_strUserId, String a_strFileId, String a_strPath, ArrayList<FmFileItem> a_listFileItem)
	{
		WebStorageData oData = getWebStorageData(a_nServiceType, a_strUserId);
		if (oData == null)
			return 0;

		try
		{
			oData.getFileList(a_oContext, a_strFileId, a_strPath, a_listFileItem);
		}
		catch (WebStorageException e)
		{
			CoLog.e(TAG, "getFileList failed : " + e.getMessage());
			return 0;
		}

		return 1;
	}

	/**
	 * Asks the account's plug-in to cancel its running request. false when the account has no
	 * session.
	 */
	public boolean closeService(Context a_oContext, int a_nServiceType, String a_strUserId)
	{
		if (a_nServiceType >= WSNameList.size())
			return false;

		WebStorageData oData = WebStorage.getInstance().getData(a_nServiceType, a_strUserId);
		if (oData == null || oData.action == null)
			return false;

		try
		{
			oData.cancelAction(a_oContext);
		}
		catch (WebStorageException e)
		{
			CoLog.e(TAG, "closeService failed : " + e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * The session of the account, made from the current account's tokens when there is none yet.
	 * null when the service type names no plug-in.
	 */
	public static WebStorageData getWebStorageData(int a_nServiceType, String a_strUserId)
	{
		if (a_nServiceType < 0 || a_nServiceType >= getInstance().WSNameList.size())
			return null;

		WebStorage oWebStorage = WebStorage.getInstance();
		WebStorageData oData = oWebStorage.getData(a_nServiceType, a_strUserId);

		if (oData == null)
		{
			String strToken1 = null;
			String strToken2 = null;
			if (a_nServiceType == FmWebStorageAccount.m_nCurrentServiceType && a_strUserId != null && a_strUserId.equals(FmWebStorageAccount.m_strCurrentID))
			{
				strToken1 = FmWebStorageAccount.m_strCurrentAccountToken1;
				strToken2 = FmWebStorageAccount.m_strCurrentAccountToken2;
			}
			oData = oWebStorage.createData(a_strUserId, strToken1, strToken2, a_nServiceType);
		}

		return oData;
	}

	//==========================================================
	// Parcelable
	//==========================================================
	private WebStorageAPI(Parcel a_oParcel)
	{
		a_oParcel.readStringList(WSNameList);
		a_oParcel.readTypedList(WSIcon1List, Bitmap.CREATOR);
		a_oParcel.readTypedList(WSIcon2List, Bitmap.CREATOR);
		a_oParcel.readTypedList(WSIcon3List, Bitmap.CREATOR);
		a_oParcel.readTypedList(WSIcon4List, Bitmap.CREATOR);
		a_oParcel.readTypedList(WSIcon5List, Bitmap.CREATOR);
		a_oParcel.readStringList(WSActionList);
		boolean[] abNoSize = a_oParcel.createBooleanArray();
		if (abNoSize != null)
		{
			for (boolean bNoSize : abNoSize)
				WSNoSize.add(Boolean.valueOf(bNoSize));
		}
		a_oParcel.readStringList(WSUrlSignup);
		a_oParcel.readStringList(WSUrlTerms);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel a_oParcel, int a_nFlags)
	{
		a_oParcel.writeStringList(WSNameList);
		a_oParcel.writeTypedList(WSIcon1List);
		a_oParcel.writeTypedList(WSIcon2List);
		a_oParcel.writeTypedList(WSIcon3List);
		a_oParcel.writeTypedList(WSIcon4List);
		a_oParcel.writeTypedList(WSIcon5List);
		a_oParcel.writeStringList(WSActionList);
		boolean[] abNoSize = new boolean[WSNoSize.size()];
		for (int i = 0; i < abNoSize.length; i++)
			abNoSize[i] = WSNoSize.get(i) != null && WSNoSize.get(i).booleanValue();
		a_oParcel.writeBooleanArray(abNoSize);
		a_oParcel.writeStringList(WSUrlSignup);
		a_oParcel.writeStringList(WSUrlTerms);
	}

	public static final Parcelable.Creator<WebStorageAPI> CREATOR = new Parcelable.Creator<WebStorageAPI>()
	{
		public WebStorageAPI createFromParcel(Parcel a_oParcel)
		{
			return new WebStorageAPI(a_oParcel);
		}

		public WebStorageAPI[] newArray(int a_nSize)
		{
			return new WebStorageAPI[a_nSize];
		}
	};
}
