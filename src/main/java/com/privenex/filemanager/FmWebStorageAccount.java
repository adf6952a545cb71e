package com.privenex.filemanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The saved web storage accounts and the account in use. An account is a service (the plug-in's
 * name and its index in WebStorageAPI's lists), a user id and a token: the plug-in's two auth
 * tokens joined by WSDefine.ACCOUNT_KEY_TOKEN, or the password for accounts saved with one. The
 * list is kept in shared preferences and read back by loadAccountList; every change is announced
 * with the FmLoginManager.ACCOUNT_CHANGE broadcast.
 */
public class FmWebStorageAccount
{
	private static final String PREF_NAME = "webstorage_account";

	public static int		m_nCurrentServiceType		= -1;
	public static String	m_strCurrentID				= null;
	public static String	m_strCurrentPW				= null;
	public static String	m_strCurrentAccountToken1	= null;
	public static String	m_strCurrentAccountToken2	= null;
	// Index of the current account in the loaded list, -1 for none
	public static int		m_nCurrentItemIndex			= -1;
	// Adapter mode of the file list showing the current account (3: web storage list)
	public static int		m_nCurrentMode				= 3;
	// Set once a login of the current account has succeeded
	public static boolean	m_bConnected				= false;

	private static class Account
	{
		String	m_strServiceName;
		int		m_nServiceType;
		String	m_strId;
		String	m_strToken;
	}

	private static final ArrayList<Account> m_listAccount = new ArrayList<Account>();

	//==========================================================
	// list
	//==========================================================
	public static synchronized void loadAccountList(Context a_oContext)
	{
		m_listAccount.clear();

		SharedPreferences oPref = a_oContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		int nCount = oPref.getInt("count", 0);
		for (int i = 0; i < nCount; i++)
		{
			Account oAccount = new Account();
			oAccount.m_strServiceName = oPref.getString("name_" + i, "");
			oAccount.m_nServiceType = oPref.getInt("type_" + i, -1);
			oAccount.m_strId = oPref.getString("id_" + i, null);
			oAccount.m_strToken = oPref.getString("token_" + i, "");
			if (oAccount.m_strId != null)
				m_listAccount.add(oAccount);
		}
	}

	private static synchronized void saveAccountList(Context a_oContext)
	{
		SharedPreferences.Editor oEditor = a_oContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		oEditor.clear();
		oEditor.putInt("count", m_listAccount.size());
		for (int i = 0; i < m_listAccount.size(); i++)
		{
			Account oAccount = m_listAccount.get(i);
			oEditor.putString("name_" + i, oAccount.m_strServiceName);
			oEditor.putInt("type_" + i, oAccount.m_nServiceType);
			oEditor.putString("id_" + i, oAccount.m_strId);
			oEditor.putString("token_" + i, oAccount.m_strToken);
		}
		oEditor.commit();

		a_oContext.sendBroadcast(new Intent(FmLoginManager.ACCOUNT_CHANGE));
	}

	/**
	 * Count of the list loaded last.
	 */
	public static synchronized int getAllAccountCount()
	{
		return m_listAccount.size();
	}

	/**
	 * Loads the list and returns its count.
	 */
	public static int getTotalAccountCount(Context a_oContext)
	{
		loadAccountList(a_oContext);
		return getAllAccountCount();
	}

	private static synchronized Account getAccount(int a_nIndex)
	{
		if (a_nIndex < 0 || a_nIndex >= m_listAccount.size())
			return null;
		return m_listAccount.get(a_nIndex);
	}

	private static synchronized int findAccount(int a_nServiceType, String a_strId)
	{
		for (int i = 0; i < m_listAccount.size(); i++)
		{
			Account oAccount = m_listAccount.get(i);
			if (oAccount.m_nServiceType == a_nServiceType && oAccount.m_strId.equals(a_strId))
				return i;
		}
		return -1;
	}

	/**
	 * User id of the account at a_nIndex of the loaded list, null when there is none.
	 */
	public static String getID(int a_nIndex)
	{
		Account oAccount = getAccount(a_nIndex);
		return oAccount != null ? oAccount.m_strId : null;
	}

	public static String getAccountId(int a_nIndex)
	{
		return getID(a_nIndex);
	}

	/**
	 * Service type of the account at a_nIndex, -1 when there is none.
	 */
	public static int getAccountServerType(int a_nIndex)
	{
		Account oAccount = getAccount(a_nIndex);
		return oAccount != null ? oAccount.m_nServiceType : -1;
	}

	public static String getAccountToken(int a_nIndex)
	{
		Account oAccount = getAccount(a_nIndex);
		return oAccount != null ? oAccount.m_strToken : null;
	}

	public static String getServiceName(int a_nIndex)
	{
		Account oAccount = getAccount(a_nIndex);
		return oAccount != null ? oAccount.m_strServiceName : null;
	}

	/**
	 * Service type of the current account, -1 when none is set.
	 */
	public static int getServiceType()
	{
		return m_nCurrentServiceType;
	}

	public static boolean isExist(Context a_oContext, int a_nServiceType, String a_strId)
	{
		loadAccountList(a_oContext);
		return findAccount(a_nServiceType, a_strId) >= 0;
	}

	/**
	 * true when the account at a_nIndex is the current one and its login succeeded.
	 */
	public static boolean isLogined(int a_nIndex)
	{
		return m_bConnected && a_nIndex == m_nCurrentItemIndex
				&& m_nCurrentServiceType >= 0 && m_nCurrentServiceType < WebStorageAPI.getInstance().WSNameList.size()
				&& WebStorage.getInstance().getData(m_nCurrentServiceType, m_strCurrentID) != null;
	}

	//==========================================================
	// change
	//==========================================================
	/**
	 * Saves the account after a successful login, with the tokens the plug-in gave its session.
	 * An account already saved gets the new tokens.
	 */
	public static void addAccount(Context a_oContext, int a_nServiceType, String a_strId)
	{
		loadAccountList(a_oContext);

		String strToken1 = null;
		String strToken2 = null;
		ArrayList<String> listName = WebStorageAPI.getInstance().WSNameList;
		if (a_nServiceType >= 0 && a_nServiceType < listName.size())
		{
			WebStorageData oData = WebStorage.getInstance().getData(a_nServiceType, a_strId);
			if (oData != null)
			{
				strToken1 = oData.authToken1;
				strToken2 = oData.authToken2;
			}
		}

		Account oAccount = getAccount(findAccount(a_nServiceType, a_strId));
		if (oAccount == null)
		{
			oAccount = new Account();
			oAccount.m_nServiceType = a_nServiceType;
			oAccount.m_strId = a_strId;
			oAccount.m_strServiceName = (a_nServiceType >= 0 && a_nServiceType < listName.size()) ? listName.get(a_nServiceType) : "";
			synchronized (FmWebStorageAccount.class)
			{
				m_listAccount.add(oAccount);
			}
		}
		oAccount.m_strToken = (strToken1 != null ? strToken1 : "") + WSDefine.ACCOUNT_KEY_TOKEN + (strToken2 != null ? strToken2 : "");

		saveAccountList(a_oContext);
	}

	/**
	 * Saves an account of the named service with its password. Returns 1 when it was added, 0
	 * when it is already saved.
	 */
	public static int addAccount(Context a_oContext, String a_strServiceName, String a_strId, String a_strPassword)
	{
		loadAccountList(a_oContext);

		int nServiceType = WebStorageAPI.getInstance().WSNameList.indexOf(a_strServiceName);
		if (findAccount(nServiceType, a_strId) >= 0)
			return 0;

		Account oAccount = new Account();
		oAccount.m_strServiceName = a_strServiceName;
		oAccount.m_nServiceType = nServiceType;
		oAccount.m_strId = a_strId;
		oAccount.m_strToken = a_strPassword != null ? a_strPassword : "";
		synchronized (FmWebStorageAccount.class)
		{
			m_listAccount.add(oAccount);
		}

		saveAccountList(a_oContext);
		return 1;
	}

	/**
	 * Removes the account and its session; the current account is unset when it is this one.
	 */
	public static void deleteAccount(Context a_oContext, int a_nServiceType, String a_strId)
	{
		loadAccountList(a_oContext);

		int nIndex = findAccount(a_nServiceType, a_strId);
		if (nIndex < 0)
			return;

		synchronized (FmWebStorageAccount.class)
		{
			m_listAccount.remove(nIndex);
		}
		WebStorage.getInstance().removeData(a_nServiceType, a_strId);

		if (nIndex == m_nCurrentItemIndex)
		{
			m_nCurrentItemIndex = -1;
			m_nCurrentServiceType = -1;
			m_strCurrentID = null;
			m_strCurrentPW = null;
			m_strCurrentAccountToken1 = null;
			m_strCurrentAccountToken2 = null;
			m_bConnected = false;
		}
		else if (nIndex < m_nCurrentItemIndex)
		{
			m_nCurrentItemIndex--;
		}

		saveAccountList(a_oContext);
	}

	/**
	 * Makes the account at a_nIndex of the saved list the current one and gives its tokens to its
	 * session. Choosing another account than before clears m_bConnected.
	 */
	public static void setCurrentAccount(Context a_oContext, int a_nIndex)
	{
		loadAccountList(a_oContext);

		Account oAccount = getAccount(a_nIndex);
		if (oAccount == null)
			return;

		if (a_nIndex != m_nCurrentItemIndex || oAccount.m_nServiceType != m_nCurrentServiceType || !oAccount.m_strId.equals(m_strCurrentID))
			m_bConnected = false;

		m_nCurrentItemIndex = a_nIndex;
		m_nCurrentServiceType = oAccount.m_nServiceType;
		m_strCurrentID = oAccount.m_strId;
		m_nCurrentMode = 3;

		String[] astrToken = oAccount.m_strToken.split(Pattern.quote(WSDefine.ACCOUNT_KEY_TOKEN), -1);
		if (astrToken.length >= 2)
		{
			m_strCurrentAccountToken1 = astrToken[0];
			m_strCurrentAccountToken2 = astrToken[1];
			m_strCurrentPW = null;
		}
		else
		{
			m_strCurrentAccountToken1 = null;
			m_strCurrentAccountToken2 = null;
			m_strCurrentPW = oAccount.m_strToken;
		}

		WebStorage.getInstance().createData(m_strCurrentID, m_strCurrentAccountToken1, m_strCurrentAccountToken2, m_nCurrentServiceType);
	}

	//==========================================================
	// cancel
	//==========================================================
	/**
	 * Asks the current account's plug-in to cancel, and releases a request still waiting for its
	 * answer as failed.
	 */
	public static void cancelAccountOperation(Context a_oContext)
	{
		WebStorageAPI oWebAPI = WebStorageAPI.getInstance();
		if (m_nCurrentServiceType < 0 || m_nCurrentServiceType >= oWebAPI.WSNameList.size())
			return;

		oWebAPI.closeService(a_oContext, m_nCurrentServiceType, m_strCurrentID);

		WebStorageData oData = WebStorage.getInstance().getData(m_nCurrentServiceType, m_strCurrentID);
		if (oData != null)
		{
			oData.wsListener.result = WSMessage.Response.FAILURE;
			oData.wsListener.resumeWebStorageData();
		}
	}

	/**
	 * Cancels a running login; the account counts as not connected.
	 */
	public static void cancelLogin()
	{
		m_bConnected = false;
		WebStorageAPI.getInstance().cancelLoginThread();
	}
}
