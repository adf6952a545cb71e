/*
 * Singleton that starts web storage login or account authentication on an FmWebFileOperatorThread
 * and relays the outcome to one registered ILoginListener. setLoginListener should come first:
 * login hands the stored Activity to the thread, and onResult reads its string resources for
 * cancel and error messages. login and authAccount keep the service name, id and password in
 * static fields, and on a successful authentication onResult reads them back through addAccount.
 * Because this state is static, a second request made before the first result arrives overwrites
 * the stored credentials.
 */
package com.privenex.filemanager.webstorage.login;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmWebFileOperator;
import com.privenex.filemanager.operator.FmWebFileOperatorThread;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.define.WSDefine.ServiceType;

import java.util.ArrayList;

public class FmLoginManager implements  FmWebFileOperatorThread.IWebEventListener {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static FmLoginManager m_oLoginManager = new FmLoginManager();

    public static final String ACCOUNT_CHANGE = "polaris.filemanager.intent.account.change";

    static Activity m_oActivity;
    static ILoginListener m_oLoginListener;
    static int m_nServiceType;
    static String m_strServiceName;
    static String m_strID;
    static String m_strPW;
    static boolean m_bIsNetworkConfirm = false;

    /**
     * One Toast is reused, so a new message replaces the text instead of queuing another toast.
     */
    Toast m_oToast = null;

    private FmLoginManager() {};

    public static FmLoginManager getInstance() {
        return m_oLoginManager;
    }

    /**
     * Precondition for the other calls: the cancel and error paths of onResult call getText on
     * this Activity with no null check.
     */
    public void setLoginListener(Activity a_oActivity, ILoginListener a_oLoginListener) {
        m_oActivity = a_oActivity;
        m_oLoginListener = a_oLoginListener;
    }

    public void login(int a_nServiceType, String a_sLoginId, String a_sPassWord) {
        // The service type is a list index, so WS_DROPBOX (1) selects the second name, and
        // WS_LOCAL (-1) or any value past the list size throws IndexOutOfBoundsException.
        ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;
        m_strServiceName = nameList.get(a_nServiceType);
        m_nServiceType = a_nServiceType;
        m_strID = a_sLoginId;
        m_strPW = a_sPassWord;
        // Each call builds a new thread with this object as listener, so the outcome comes back
        // through onResult.
        FmWebFileOperatorThread oWebFileOperatorThread = FmWebFileOperator.createWebFileOperatorThread(this);
        oWebFileOperatorThread.login(m_oActivity, m_strID, m_strPW,
                m_nServiceType, false);
    }

    public void authAccount(String a_strServiceName, String a_strID, String a_strPW) {
        // The name is matched case-insensitively; google_account and boxnet_account both set mode
        // 3, and any other name leaves the mode unchanged.
        if (a_strServiceName.equalsIgnoreCase("google_account")) {
            FmWebStorageAccount.m_nCurrentMode = 3;
        } else if (a_strServiceName.equalsIgnoreCase("boxnet_account")) {
            FmWebStorageAccount.m_nCurrentMode = 3;
        }

        m_strServiceName = a_strServiceName;
        m_strID = a_strID;
        m_strPW = a_strPW;

        FmWebStorageAccount.m_strCurrentID = m_strID;
        FmWebStorageAccount.m_strCurrentPW = m_strPW;

        FmWebFileOperatorThread oWebFileOperatorThread = FmWebFileOperator.createWebFileOperatorThread(this);
        // WS_LOCAL is passed whatever the service is; the real service name survives only in
        // m_strServiceName, which addAccount uses later.
        oWebFileOperatorThread.authAccount(m_strID, m_strPW,
                ServiceType.WS_LOCAL, false);

    }

    /**
     * Saves whatever login or authAccount stored last, then reloads the account list so it
     * includes the new entry; FmWebStorageAccount.addAccount's result is returned unchanged.
     */
    public int addAccount(Context a_oContext) {
        int nResult;
        nResult = FmWebStorageAccount.addAccount(a_oContext,m_strServiceName,m_strID,m_strPW);
        FmWebStorageAccount.loadAccountList(a_oContext);
        return nResult;
    }

    /**
     * onUpdate, onInitState, onInitLogin and onDownload are required by IWebEventListener but do
     * nothing here.
     */
    @Override
    public void onUpdate() {

    }

    @Override
    public void onToastText(String a_strMessage) {
        // With no Activity the message is dropped; if the reused toast is still visible it is
        // cancelled before being shown again with the new text.
        if(m_oActivity != null) {
            if(m_oToast == null) {
                m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
            } else {
                m_oToast.setText(a_strMessage);
                if(m_oToast.getView().isShown())
                    m_oToast.cancel();
            }

            m_oToast.show();
        }
    }

    // result: 1 = success, 3 = cancel; mode: 10 = login, 21 = account auth
    @Override
    public void onResult(int a_nCallbackResult, int a_nOperationMode,
            int a_nErrorCode) {
        // On success, progress is not stopped here, and modes other than 10 and 21 get no
        // callback.
        if (a_nCallbackResult == 1) {
            switch (a_nOperationMode) {
            case 10:
                if(m_oLoginListener != null) {
                    m_oLoginListener.onLogin(true, null);
                }

                break;
            case 21:
                // The account is saved before onAuth, so the listener already sees the reloaded
                // account list.
                addAccount(m_oActivity);
                if(m_oLoginListener != null) {
                    m_oLoginListener.onAuth(true, null);
                }

                break;
            }
        } else if (a_nCallbackResult == 3) {
            // A cancel is reported through onLogin for mode 10 and onAuth for mode 21, with the
            // cancel text.
            if (a_nOperationMode == 10
                    || a_nOperationMode == 21) {
                FmFileProgress.stopProgress();
                String strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_web_login_cancel);
                if(m_oLoginListener != null) {
                    if (a_nOperationMode == 21) {
                        m_oLoginListener.onAuth(false, strToastMessage);
                    } else {
                        m_oLoginListener.onLogin(false, strToastMessage);
                    }
                }

            }
        } else {
            // error codes: -7 = network unstable, -5 = auth failure, -1 = network failure
            if (a_nOperationMode == 10) {
                // Every branch sets a message, so a listener always gets onLogin(false, text); -5
                // and unknown codes share the login-failure text.
                String strToastMessage = null;

                switch (a_nErrorCode) {
                case -7:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();
                    break;
                case -5:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                case -1:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
                    FmFileProgress.stopProgress();
                    break;
                default:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                }
                if(strToastMessage != null) {
                    if(m_oLoginListener != null) {
                        m_oLoginListener.onLogin(false, strToastMessage);
                    }
                }

            } else if (a_nOperationMode == 21) {
                String strToastMessage = null;
                switch (a_nErrorCode) {
                case -7:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
                    FmFileProgress.stopProgress();
                    break;
                case -5:
                    // This case reports onAuth(false, null) itself and leaves the message null, so
                    // the check below does not send a second callback.
                    FmFileProgress.stopProgress();
                    if(m_oLoginListener != null) {
                        m_oLoginListener.onAuth(false, strToastMessage);
                    }

                    break;
                case -1:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
                    FmFileProgress.stopProgress();
                    break;
                default:
                    strToastMessage = (String) m_oActivity.getText(R.string.string_filemanager_web_login_fail);
                    FmFileProgress.stopProgress();
                    break;
                }
                // On failure, modes other than 10 and 21 neither stop the progress display nor
                // notify the listener.
                if(strToastMessage != null) {
                    if(m_oLoginListener != null) {
                        m_oLoginListener.onAuth(false, strToastMessage);
                    }
                }

            }
        }

    }

    @Override
    public void onInitState() {

    }

    @Override
    public void onInitLogin() {

    }

    @Override
    public void onDownload(String a_strPath) {

    }

    /**
     * Kept in a static field, so the flag lasts across callers; this class only stores it and
     * returns it through getNetworkConfirm.
     */
    public void setNetworkConfirm(boolean a_bConfirm) {
        m_bIsNetworkConfirm = a_bConfirm;
    }

    public boolean getNetworkConfirm() {
        return m_bIsNetworkConfirm;
    }

    /**
     * onLogin reports mode 10 and onAuth reports mode 21; the message is null on success and also
     * on authentication error -5.
     */
    public interface ILoginListener {
        public void onLogin(boolean a_bSuccess, String a_strMessage);
        public void onAuth(boolean a_bSuccess, String a_strMessage);
    }

}
