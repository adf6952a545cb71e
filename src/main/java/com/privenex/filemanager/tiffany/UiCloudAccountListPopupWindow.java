/*
 * Shows a dropdown of the stored cloud storage accounts under an anchor view, where the user can
 * open a file browser for an account, add an account through a service chooser, or delete one
 * after a confirmation dialog. Each show tears the popup down and builds it again: it inflates the
 * layout, binds the shared adapter, creates the window, then sizes list and window from the row
 * count and the longest id. An added account's type, id and password wait in fields until a
 * delayed message runs checkAccount. checkAccount checks the network, asking first when on mobile
 * data, then starts a progress dialog and the login. onLogin saves the account, and the adapter's
 * refresh message makes the popup rebuild itself. A broadcast receiver registered in the
 * constructor hands login and registration results to the listener of the matching web storage
 * data.
 */
package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.tiffany.UiCloudAccountListDialogFragment.Account;
import com.privenex.filemanager.tiffany.UiCloudAccountListDialogFragment.WebStorageAccountDatabaseAdapter;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;
import java.util.List;

public class UiCloudAccountListPopupWindow implements AdapterView.OnItemClickListener, UiCloudAccountAddDialogFragment.OnAccountAddListener, UiUnitView.OnCommandListener, FmLoginManager.ILoginListener, View.OnKeyListener, View.OnTouchListener{

	public static final String TAG = "cloud account list";
	
	/**
	 * Message codes shared by the two handlers: ACCOUNT_ACTION_CHECK and ACCOUNT_ACTION_CLOSE go
	 * to m_oEventHandler, ACCOUNT_MODIFIED and CONFIG_MODIFIED to m_oAccountUpdateHandler; the
	 * close code is received without any action.
	 */
	public final static int ACCOUNT_ACTION_CHECK		= 100;
	public final static int ACCOUNT_ACTION_CLOSE		= 200;
	public final static int ACCOUNT_MODIFIED			= 300;
	public final static int CONFIG_MODIFIED				= 400;
	
	/**
	 * Created once by the first createListView and reused by every later rebuild, so its account
	 * list and notify handler outlive each PopupWindow.
	 */
	private AccountListAdapter mAdapter;
	
	/**
	 * Non-null only between createPopupWindow and dismissPopupWindow; createPopupWindow returns an
	 * existing window unchanged, so each rebuild must dismiss first to get a new one.
	 */
	private PopupWindow  mPopupWindow = null;
	private LinearLayout mListViewHolder = null;
	private ListView mListView = null;
	private Button mAddButton = null;
	
	/**
	 * Service type and credentials of the account being added, written by OnAccountAdded and read
	 * later by checkAccount and onLogin.
	 */
	private int m_nServiceType;
	private String m_strLoginId;
	private String m_strPassWord;
	
	private View mAnchorView = null;
	/**
	 * Starting size only; arrangeWidth and arrangeHeight overwrite both fields before each
	 * showAsDropDown.
	 */
	private int m_PopupWindowWidth = 253;
	private int m_PopupWindowHeight;
	
	/**
	 * Pixel sizes handed straight to LayoutParams and PopupWindow, which take raw pixels, so they
	 * are not scaled by screen density.
	 */
	private final int m_nListViewHeight = 51;
	private final int m_nListMaxCount = 7;
	private final int m_nListViewMaxHeight = 357;
	private final int m_nListViewMaxWidth = 413;
	private final int m_nListViewMinWidth = 253;
	private final int m_nButtonViewMinHeight = 44;
	private final int m_nBottomHeihgt = 32;
	
	Activity m_oActivity;
    Toast m_oToast = null;
    
    /**
     * Row picked in onItemClick, kept so that a later mobile-data confirmation can still open that
     * account; -1 means no pending row.
     */
    private int ClickedPosition = -1;

    //===============================%
	//UiCloudAccountListPopupWindow
	//===============================%
	
	public UiCloudAccountListPopupWindow(Activity a_oActivity){
		m_oActivity = a_oActivity;
		m_strLoginId = "";
		m_strPassWord = "";
		m_PopupWindowHeight = 500;
		// Passing a permission string means only senders holding that permission reach this
		// receiver; finalize unregisters it.
		m_oActivity.registerReceiver(onBroadcastReceiver,
				new IntentFilter("com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION"), "com.privenex.filemanager.webstorage.PERMISSION", null);
	}
	
	/**
	 * Runs only when the object is garbage collected; the catch absorbs unregisterReceiver
	 * throwing when the receiver is no longer registered.
	 */
	@Override
	public void finalize(){
		dismissPopupWindow();
		mPopupWindow = null;
		try {
			m_oActivity.unregisterReceiver(onBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @brief create list view by this function
	 */
    public View createListView() {
        // Inflated anew on every call, so button and list listeners are attached again each time
        // the popup is rebuilt.
        View view = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_fragment_filemanager_account_list_for_popupwindow, null);

        mAddButton = (Button) view.findViewById(android.R.id.button1);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            /*@Override*/ public void onClick(View v){
                WebStorageAPI webApi= WebStorageAPI.getInstance();
                // With no web service actions loaded, adding is refused with a toast and no
                // chooser is opened.
                if (webApi.WSActionList.size() == 0) {
                    showToast("Cannot find available web service.\nPlease retry.");
                } else {
                    UiCloudServiceChooserDialogFragment chooserFragment = new UiCloudServiceChooserDialogFragment();
                    chooserFragment.show(m_oActivity.getFragmentManager(), "cloud service chooser");
                    // The chooser's add callback lands in OnAccountAdded on this popup.
                    chooserFragment.setOnAccountAddListener(UiCloudAccountListPopupWindow.this);
                }
            }
        });
        
        // Login 리스너 설정
        if(FmLoginManager.getInstance() != null) {
        	// Routes onLogin and onAuth from the login manager to this popup.
        	FmLoginManager.getInstance().setLoginListener(m_oActivity, this);
        }
        if (mAdapter == null)
            mAdapter = new AccountListAdapter(m_oActivity);
        
        // The adapter's notifyDataSetChanged posts ACCOUNT_MODIFIED here, which makes the popup
        // rebuild and resize to the new account count.
        mAdapter.setNotiHandler(m_oAccountUpdateHandler);
        
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnKeyListener(this);
        mListView.setOnTouchListener(this);
        // Lets child views such as the row's delete button take focus, which the D-pad handling in
        // onKey depends on.
        mListView.setItemsCanFocus(true);
        return view;
    }
    
    /**
     * The size fields used here are replaced by arrangeHeight and arrangeWidth right after
     * creation, so the starting values only matter until then.
     */
    public PopupWindow createPopupWindow(View a_oListView){
    	
    	if(mPopupWindow != null) 
    		return mPopupWindow;
    	
    	mPopupWindow = new PopupWindow(a_oListView, m_PopupWindowWidth, m_PopupWindowHeight);
    	
        mPopupWindow.setBackgroundDrawable(m_oActivity.getResources().getDrawable(R.drawable.popover_bg_homeclouds));
        
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setClippingEnabled(false);
        
        return mPopupWindow;
    }
    
    /**
     * Order matters: the old window is dismissed, list and window are built, and only then sized,
     * since arrangeHeight and arrangeWidth return early while mPopupWindow is null.
     */
    public void show(View a_anchor){
    	
    	if(a_anchor == null || m_oActivity == null)
    		return;
    	
    	mAnchorView = a_anchor;
    	dismissPopupWindow();
    	
    	View layout = createListView();
    	createPopupWindow(layout);
    	
    	arrangeHeight();
    	arrangeWidth();
    	
    	if(mPopupWindow != null){
    		// Centers the popup under the anchor: a 100 px anchor and 263 px popup give x = 50 -
    		// 131 = -81.
    		int x = mAnchorView.getWidth() / 2 - (m_PopupWindowWidth / 2);
    		mPopupWindow.showAsDropDown(mAnchorView, x, 0);
    	}
    	
    	return;
    }
    
    public void changeAnchorView(View a_oAnchorView)
    {
    	mAnchorView = a_oAnchorView;
    }

    private Handler m_oAccountUpdateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
            case ACCOUNT_MODIFIED: // 계정 삭제, 추가 
            	// Account added or deleted: rebuild on the anchor kept from the last show(View).
            	show();
                break;
            case CONFIG_MODIFIED:
            	// Goes through the public show, which returns without doing anything when the
            	// stored anchor is null.
            	show(mAnchorView);
                break;
            }
        }
    };
    
    /**
     * Rebuilds the popup on the stored anchor without taking a new one, used after the account
     * list changes.
     */
    private void show(){
    	dismissPopupWindow();
    	
    	arrangeHeight();
    	arrangeWidth();

    	View layout = createListView();
    	createPopupWindow(layout);
    	
    	arrangeHeight();
    	arrangeWidth();
    	
    	if(mPopupWindow != null){
    		int x = mAnchorView.getWidth() / 2 - (m_PopupWindowWidth / 2);
    		mPopupWindow.showAsDropDown(mAnchorView, x, 0);
    	}
    	
    	return;
    }
	
    /**
     * Height is the list's rows plus a fixed 44 px for the button and 32 px at the bottom. Three
     * accounts give 153 + 76 = 229; ten are capped at seven, giving 357 + 76 = 433; an empty list
     * gives 76.
     */
    private void arrangeHeight(){
    	if(mAdapter == null || mListView == null || mPopupWindow == null)
    		return;
    		
       	int nCount = mAdapter.getCount();
    	
    	if(nCount > m_nListMaxCount)
    		nCount = m_nListMaxCount;
    	
    	int nListViewHeight = m_nListViewHeight * nCount;
    	int nListViewGap = 0;
    	m_PopupWindowHeight = nListViewHeight + nListViewGap + m_nButtonViewMinHeight + m_nBottomHeihgt;
    	
    	// The cast depends on the list sitting inside a LinearLayout in the inflated layout.
    	LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams) mListView.getLayoutParams();
    	oParam.height = nListViewHeight; 
        mListView.setLayoutParams(oParam);
        mPopupWindow.setHeight(m_PopupWindowHeight);
    }
    
    /**
     * Width is the measured longest id plus 13 + 42 + 42 = 97 px for the gap, icon and delete
     * icon, clamped to 253..413, with 10 px more for the window. A 200 px id gives a 297 px list
     * and a 307 px window; a null or empty id gives 97, raised to 253, and a 263 px window.
     */
    private void arrangeWidth(){
    	
    	if(mAdapter == null || mListView == null || mPopupWindow == null)
    		return;
    	
    	int nMaxTextViewWidth = 0;
    	String strLongesId = mAdapter.getLongestId();
    	if(strLongesId != null && strLongesId.length() > 0){
	    	LayoutInflater inflater = LayoutInflater.from(m_oActivity);
	    	// A throwaway row is inflated only to measure with the same text paint the real rows
	    	// use.
	    	View view = inflater.inflate(R.layout.account_list_item_for_popup, null);
	    	TextView oTextView = (TextView) view.findViewById(R.id.name);
	    	nMaxTextViewWidth = (int)oTextView.getPaint().measureText(strLongesId);
    	}
    	
    	int nListViewterminalGap = 13;
    	int nIconWidth = 42;
    	int nDeleteIconWidth = 42;
    	int nListViewWidth = nMaxTextViewWidth + nListViewterminalGap + nIconWidth + nDeleteIconWidth;
    	
    	if(nListViewWidth > m_nListViewMaxWidth)
    		nListViewWidth = m_nListViewMaxWidth;
    	else if(nListViewWidth < m_nListViewMinWidth)
    		nListViewWidth = m_nListViewMinWidth;
    	
    	m_PopupWindowWidth = nListViewWidth;
    	
    	LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams) mListView.getLayoutParams();
    	oParam.width = nListViewWidth;
        mListView.setLayoutParams(oParam);
        
        m_PopupWindowWidth += 10;
        mPopupWindow.setWidth(m_PopupWindowWidth);
    	
    	return;
    }
    
    /**
     * Returns whether a window was there to dismiss, and clears the field so the next show builds
     * a new one.
     */
    private boolean dismissPopupWindow(){
    	boolean rtn;
    	if(mPopupWindow != null){
    		mPopupWindow.dismiss();
    		mPopupWindow = null;
    		rtn = true;
    	}
    	else {
    		rtn = false;
    	}
    	return rtn;
    }
    
    /**
     * Results of isNetworkConnectionAvailable; PleaseWaitForme means a confirmation dialog is open
     * and the work continues only through its positive command.
     */
    private static final int networkConnectionAvailable = 0;
    private static final int networkConnectionUnavailable = 1;
    private static final int networkConnectionPleaseWaitForme = 2;
    
    //==========================================%
    //Utility Method
    //==========================================%
    public int isNetworkConnectionAvailable(final UiEnum.EUnitCommand positiveCommand)
    {
    	// On mobile data without an earlier confirmation, shows a two-button dialog whose positive
    	// button sends positiveCommand back to onCommand. Otherwise it asks ConnectivityManager
    	// about mobile and Wi-Fi, showing a toast whenever it reports unavailable.
    	int rtn = networkConnectionAvailable;
    	int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);
    	// Once the flag is set, mobile data skips this dialog and falls through to the
    	// ConnectivityManager checks.
    	if(nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED && FmLoginManager.getInstance().getNetworkConfirm() == false){//3G
            
    		CharSequence szTitle = getString(R.string.string_progress_app_name_version);
            CharSequence szMessage = getString(R.string.cm_update_message);
            UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
            
            UiMessageDialog oNetworkConfirmMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton);
            oNetworkConfirmMsgDialog.createView();
            
            oNetworkConfirmMsgDialog.show(true);
            // The command arrives in onCommand, which either retries the login or opens the file
            // browser.
            oNetworkConfirmMsgDialog.setPositiveDismissCommand(positiveCommand, 0);
            oNetworkConfirmMsgDialog.registerCommandListener(this);
            
            rtn = networkConnectionPleaseWaitForme;
    	} else {
    		ConnectivityManager conManager = (ConnectivityManager)m_oActivity.getSystemService(m_oActivity.CONNECTIVITY_SERVICE);
    		NetworkInfo netInfoMobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    		NetworkInfo netInfoWifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    		
    		// If either network type is available but neither is connected, the result is
    		// unavailable with a disconnected toast; if neither is even available, a not-available
    		// toast is shown instead; one connected network leaves the result available.
    		if((netInfoMobile != null && netInfoMobile.isAvailable()) || (netInfoWifi != null && netInfoWifi.isAvailable())){
                if((netInfoMobile == null || !netInfoMobile.isConnected()) && (netInfoWifi == null || !netInfoWifi.isConnected())) {
                    showToast(getString(R.string.string_filemanager_network_disconnected));
                    rtn = networkConnectionUnavailable;
                }
    		} else {
                showToast(getString(R.string.string_filemanager_network_not_available));
                rtn = networkConnectionUnavailable;
    		}
        }
        return rtn;
    }
    

    //===================================%
    //MessageBox
    //===================================%
    private String getString(int stringFilemanagerNetworkDisconnected) {
    	// Returns null when there is no activity.
    	if(m_oActivity == null)
    		return null;
    	else
    		return m_oActivity.getString(stringFilemanagerNetworkDisconnected);
    }
    
	public void showToast(String a_strMessage)
	{
	    if (m_oActivity == null)
	        return;

	    // One Toast is kept and reused, so a new message replaces the text instead of queuing
	    // another toast; a visible one is cancelled before show is called again.
	    if (m_oToast == null)
	        m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
	    else
	    {
	        m_oToast.setText(a_strMessage);
	        
	        if (m_oToast.getView().isShown() == true)
	            m_oToast.cancel();
	    }
	    m_oToast.show();
	}
    
	/**
	 * Returns true only when a login request was sent. A waiting confirmation returns false with
	 * no toast, since the dialog's positive command calls this again; an unavailable network adds
	 * a wait toast to the one already shown.
	 */
	private boolean checkAccount() {
		boolean bSuccess = false;
		String strProgressMsg;
		int iAccountCheck = isNetworkConnectionAvailable(UiEnum.EUnitCommand.eUC_Account_Login);
		if(iAccountCheck == networkConnectionAvailable){
			strProgressMsg = String.format(getString(R.string.string_progress_login).toString(), m_strLoginId);
			// 프로그레스 다이얼로그
			FmFileProgress.setProgressText(null, strProgressMsg);
			FmFileProgress.startProgress();
			// Makes cancelling the progress dialog arrive as eUC_ProgressCancel in onCommand.
			FmFileProgress.registerCommandListener(this);
			
			//계정 인증
			FmLoginManager.getInstance().login(m_nServiceType, m_strLoginId, m_strPassWord);
			
			bSuccess = true;
		}
		else if(iAccountCheck == networkConnectionUnavailable ) {
			showToast(getString(R.string.string_filemanager_webstorage_wait));
		}
		
		return bSuccess;
	}
	
	/**
	 * False when no window exists; otherwise reports the window's own showing state.
	 */
	public boolean isShow(){
		boolean rtn;
		if(mPopupWindow == null)
			rtn = false;
		else 
			rtn = mPopupWindow.isShowing();
		
		return rtn;
	}
	
	public void Hide(){
		dismissPopupWindow();
	}
	
	//===========================%
	//Login
	//===========================%
	/**
	 * Service Manager로 부터 로그인 성공에 대한 정보를 받습니다.<br>
	 * 
	 * @param p_bSuccess 성공여부
	 * @param p_strErrorMessage 에러 메시지
	 */
	/*@Override*/ public void onLogin(boolean p_bSuccess, String p_strErrorMessage) {
		// Progress started by checkAccount is stopped whatever the result.
		FmFileProgress.stopProgress();
		
		if (p_bSuccess == true) { // Login 성공시 
			// 웹스토리지 계정관리 매니저에 계정추가
			FmWebStorageAccount.addAccount(m_oActivity, m_nServiceType, m_strLoginId);
			// Saving the account and notifying the adapter reloads the accounts and posts
			// ACCOUNT_MODIFIED, so the popup rebuilds with the new row.
			mAdapter.notifyDataSetChanged();

			return;
		} else { // Login 실패시 
			showToast(getString(R.string.string_filemanager_web_login_fail));
		}
	}
	
	/**
	 * Service Manager로 부터 토큰 정보를 받습니다.<br>
	 * 
	 * @param p_bSuccess 성공여부
	 * @param p_strErrorMessage 에러 메시지
	 */
	/*@Override*/ public void onAuth(boolean p_bSuccess, String p_strErrorMessage) {
		// Only stops the progress dialog; the result is not used.
		FmFileProgress.stopProgress();
	}	

	/*@Override*/ public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch( a_eCommand )
		{
		case eUC_Account_Login:
			// Records the user's mobile-data consent before retrying, so checkAccount's next
			// network check goes on to the login.
			FmLoginManager.getInstance().setNetworkConfirm(true);
			checkAccount();
			break;
         	// Comes from the confirmation shown by onItemClick; the row stored in ClickedPosition
         	// is opened without recording consent.
         	case eUC_Account_GoFileBrowser:
			goFileBrowser();
			break;	
         	case eUC_ProgressCancel:
			// Progress cancel stops both the running account operation and the login.
			FmWebStorageAccount.cancelAccountOperation(m_oActivity);
			FmWebStorageAccount.cancelLogin();
			break;				
		default: 
			break;
		}
	}
	
	/**
	 * 계정이 추가되었을 때, 잠시 후 로그인 요청
	 */
	/*@Override*/ public void OnAccountAdded(int a_nServiceType, String a_sID, String a_sPW) {
		// Credentials are kept in fields because checkAccount and onLogin read them later.
		m_nServiceType = a_nServiceType;
		m_strLoginId = a_sID;
		m_strPassWord = a_sPW;
		
		// checkAccount runs 200 ms later from m_oEventHandler instead of inside this callback.
		m_oEventHandler.sendEmptyMessageDelayed(ACCOUNT_ACTION_CHECK, 200);
	}
	
	private Handler m_oEventHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what){
            case ACCOUNT_ACTION_CHECK:
                checkAccount();
            	break;
            case ACCOUNT_ACTION_CLOSE:
            	break;
            }
		}
    };
	
	//===========================%
	//Inner Class
	//===========================%
	static class AccountListAdapter extends BaseAdapter {
		/**
		 * Adapter over the accounts returned by the account database singleton, with service icons
		 * copied from WSIcon1List. Account type is used as an index into both the icon list and
		 * WSNameList, so it must be a valid position in each.
		 */
		Context mContext;
		private List<Account> mAccounts;
		private final ArrayList<Bitmap> mIcons = new ArrayList<Bitmap>();
		WebStorageAccountDatabaseAdapter mDatabase; // 웹스토리지 계정 데이터베이스 어댑터클래스 
		UiMessageDialog m_oDeleteMsgDialog;
		private Handler notiHandler = null;

		public AccountListAdapter(Context context) {
			mContext = context;
			mDatabase = WebStorageAccountDatabaseAdapter.getInstance(mContext); // 웹스토리지 계정 데이터베이스 어댑터 객체생성 
			mAccounts = mDatabase.getAccounts(); // 웹스토리지 계정 리스트 받아오기 
			mIcons.clear();
			// Copied element by element, so later changes to WSIcon1List do not alter this
			// adapter's icons.
			ArrayList<Bitmap> iconList = WebStorageAPI.getInstance().WSIcon1List;
			for (int i = 0; i < iconList.size(); ++i) {
				mIcons.add(iconList.get(i));
	    	}
		}

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int location) {
			return mAccounts.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every call sets icon, name, tag and click handler again,
			// so no state is left from the row's previous account.
			View headingView = convertView;

			if (headingView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				headingView = inflater.inflate(R.layout.account_list_item_for_popup, parent, false);
			}

			final Account account = mAccounts.get(position);

			ImageView vIcon = (ImageView) headingView.findViewById(R.id.icon);
			TextView vName = (TextView) headingView.findViewById(R.id.name);
			vIcon.setImageBitmap(mIcons.get(account.getType()));
			vName.setText(account.getId());
			
			vName.setMaxLines(1);
			vName.setSingleLine(true);
			vName.setEllipsize(TextUtils.TruncateAt.END);

			View tempView = headingView.findViewById(R.id.delete_button);
			// Kept unfocusable so a row click still goes to onItemClick; onKey makes it focusable
			// only on D-pad right.
			tempView.setFocusable(false);
			// The tag carries the row's account to the click handler, so the handler does not
			// depend on the row's position.
			tempView.setTag(account);
			tempView.setOnClickListener(new View.OnClickListener() {
				// Delete handler for one account row in the popup; rows carry the same Account type as
				// the dialog fragment's list.
				/*@Override*/ public void onClick(View oView) {
					Account oAccount = (Account)oView.getTag();
					String strAccount=null;    
					ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;    
					// Label reads "id(service name)", using the account type as a position in WSNameList; it fills
					// the removal message's format argument.
					strAccount = oAccount.getId() +"(" + nameList.get(oAccount.getType()) + ")";
					
					String szTitle = mContext.getResources().getString(R.string.string_filemanager_removeaccount_title);
					String szMessage = mContext.getResources().getString(R.string.string_filemanager_removeaccount_msg);
					String szResultMessage = String.format( szMessage, strAccount );
					
					UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
					// Each click replaces the adapter's previous dialog; the confirm command carries the
					// account to remove.
					m_oDeleteMsgDialog = new UiMessageDialog( (Activity) mContext, szTitle, szResultMessage, usButton );
					m_oDeleteMsgDialog.createView();
					
					m_oDeleteMsgDialog.setTextMessage( szResultMessage );
					m_oDeleteMsgDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Account_Delete_Comfirm, oAccount);
					
					// 확인 시 계정을 삭제하는 리스너
					m_oDeleteMsgDialog.registerCommandListener( new UnitCommandListener() );
					
					m_oDeleteMsgDialog.show(true);    
				}
			});

			return headingView;
		}
		
		// 계정 삭제 확인 명령 처리
		class UnitCommandListener implements UiUnitView.OnCommandListener {
			/*@Override*/ public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
				// Handles the delete dialog's positive command; the account to remove is the
				// argument set with setPositiveDismissCommand.
				switch( a_eCommand )
				{
		        	case eUC_Account_Delete_Comfirm:						//Delete Message View
		        		mDatabase.deleteAccount((Account) a_aoArgs[0]);
		        		notifyDataSetChanged();
		        	break;
		        
		        default: 
		        	break;
				}	// end switch
			}	// end onCommand
		}	// end OnCommandListener

		/**
		 * Asks the database to regenerate its accounts before notifying observers, then posts
		 * ACCOUNT_MODIFIED to the popup's handler when one is set, which rebuilds and resizes the
		 * popup.
		 */
		@Override
		public void notifyDataSetChanged() {
			mDatabase.regenerateAccounts();
			super.notifyDataSetChanged();
			if(notiHandler != null)
				notiHandler.sendEmptyMessage(ACCOUNT_MODIFIED);
		}
		
		/**
		 * Returns the first id of greatest length, so ties keep the earliest, and null for an
		 * empty list; for "ab", "xyz" and "pqr" it returns "xyz". arrangeWidth handles the null.
		 */
		public String getLongestId(){
			int nListCount = mAccounts.size();
			if(nListCount < 0)
				return "";
			
			int nMaxLength = -1;
			int nCurrentLength = -1; 
			String rtn = null;
			String strCurrent = null;
			for(int i = 0; i < nListCount; ++i){
				final Account account = mAccounts.get(i);
				strCurrent = account.getId();
				nCurrentLength = strCurrent.length();
				if(nMaxLength < nCurrentLength){
					nMaxLength = nCurrentLength;
					rtn = strCurrent;
				}
			}
			
			return rtn;
		}
		
		/**
		 * Set on every createListView, so the adapter always signals the popup that owns it.
		 */
		public void setNotiHandler(Handler a_oHandler){
			notiHandler = a_oHandler;
		}
	}
	
	
	//==========================================%
	//AdapterView.OnItemClickListener
	//==========================================%
	/*@Override*/ public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The row is stored before the network check; if a mobile-data confirmation opens, its
		// positive command later opens this same row.
		ClickedPosition = position;
		
		int isAvailableQuestionMark = isNetworkConnectionAvailable(UiEnum.EUnitCommand.eUC_Account_GoFileBrowser);
		if(isAvailableQuestionMark == networkConnectionAvailable)
			goFileBrowser();
	}
	
    /**
     * Calls dismiss directly without clearing mPopupWindow, so isShow then reports the window's
     * showing state.
     */
    private void goFileBrowser() {
    	//	드랍 다운 종료 
    	mPopupWindow.dismiss();

        // 선택한 계정을 기준으로 파일 브라우저를 띄운다.
        if (ClickedPosition >= 0) {
            // The list position is used as the account index; the position is reset afterwards so
            // a repeated command opens nothing.
            FmWebStorageAccount.setCurrentAccount(m_oActivity, ClickedPosition);
            
            Intent intent = new Intent(m_oActivity, FmFileTreeListActivity.class);
            intent.putExtra("adaptermode", FmWebStorageAccount.m_nCurrentMode);
            m_oActivity.startActivity(intent);
            ClickedPosition = -1;
        }
    } // end - goFileBrowser()
    
	
	//==========================================%
	//OnKeyListener
	//==========================================%
	/*@Override*/ public boolean onKey(View v, int keyCode, KeyEvent event) {
		// For the list, key up on D-pad right moves focus to the selected row's delete button and
		// registers this method as its key listener. For the delete button, key down on up or down
		// makes it unfocusable again and moves the selection one row; left only makes it
		// unfocusable and is not consumed, and right is consumed so focus stays on it.
		boolean rtn = false;
		if(v.getId() == android.R.id.list){
			if(event.getAction() == KeyEvent.ACTION_UP){
				//focus가 삭제 Icon로 있는 경우 Item의 focus를 없애기 위한 작업 
				switch(keyCode){
				// Focusable in touch mode too, so requestFocus succeeds; enterTouchMode undoes
				// this on the next touch.
				case KeyEvent.KEYCODE_DPAD_RIGHT: //삭제 아이콘에 focus를 설정한다.
					View oView = mListView.getSelectedView();
					if(oView != null){
						View oDelView = oView.findViewById(R.id.delete_button);
						if(oDelView != null){
							oDelView.setFocusable(true);
							oDelView.setFocusableInTouchMode(true);
							oDelView.setOnKeyListener(this);
							oDelView.requestFocus();
						}
						rtn = true;
					}	
				case KeyEvent.KEYCODE_DPAD_LEFT:
					break;
				}
			}	
		}
		else if (v.getId() == R.id.delete_button){
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				//Delete Icon에 focus가 있는 경우 key에 따른 focus 처리 
				int nPos = mListView.getSelectedItemPosition();
				// The position is read before the button gives up focus, so the selection moves
				// relative to the row that owns the button.
				switch(keyCode){
				case KeyEvent.KEYCODE_DPAD_UP:
					v.setFocusable(false);
					v.setFocusableInTouchMode(false);
					if(nPos != AdapterView.INVALID_POSITION)
						mListView.setSelection(nPos - 1);
					rtn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					v.setFocusable(false);
					v.setFocusableInTouchMode(false);
					if(nPos != AdapterView.INVALID_POSITION)
						mListView.setSelection(nPos + 1);
					rtn = true;
					break;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					v.setFocusable(false);
					v.setFocusableInTouchMode(false);
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					rtn = true;
					break;
				}
			}
		}
			
		return rtn;
	}
	
	/*@Override*/ public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the list still handles the touch after its delete buttons lose
		// focusability.
		boolean rtn = false;
		if(v.getId() == android.R.id.list){
			if(event.getAction() == MotionEvent.ACTION_DOWN ){
				enterTouchMode();
			}
		}
		return rtn;
	}
	
	/**
	 * Resets every visible row's delete button to unfocusable so touches act on rows again; the
	 * loop stops at the first null child.
	 */
	private void enterTouchMode(){
		int nCount = mListView.getChildCount();
		for(int i = 0; i < nCount; ++i){
			View oChildView = mListView.getChildAt(i);
			if(oChildView != null){
				View oDelView = oChildView.findViewById(R.id.delete_button);
				if(oDelView != null){
					oDelView.setFocusable(false);
					oDelView.setFocusableInTouchMode(false);
				}
			}
			else
				break;
		}
	}
	
	//==========================================%
	//Broadcast
	//==========================================%
	private BroadcastReceiver onBroadcastReceiver = new BroadcastReceiver() {

		// Reads request, response, service type and login id from the intent, logs them, and for
		// REGISTER_ACCOUNT and LOGIN writes the response into the matching data's listener and
		// resumes it; LOGOUT and other requests only log.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing int extras read as -1, which matches no case in the switches below.
			int responseMsg = 0;
			int userRequest = 0;
			int serviceType = 0;
			String userId = "";
			String authtoken1 = "";
			String authToken2 = "";
			
			userRequest = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1);
			responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
			serviceType = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
			userId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");

			WebStorage instance = WebStorage.getInstance();
			// Looked up once, before the login branch may remove this entry; it can be null, and
			// the catch below logs that case.
			WebStorageData webData = instance.getData(serviceType, userId);
			
			switch(userRequest)
			{
			case WSMessage.Request.LOGIN: // LOGIN
				CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGIN");
				break;
			case WSMessage.Request.REGISTER_ACCOUNT: // REGISTER_ACCOUNT
				CoLog.i("webstorage debug", "onReceive uiCloudAccountListId REGISTER_ACCOUNT");
				break;
			case WSMessage.Request.LOGOUT: // LOGOUT
				CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGOUT");
				break;
			default:
				CoLog.i("webstorage debug", "onReceive uiCloudAccountListId default?");
				break;
			}
			
			CoLog.d("webstorage debuge", "onReceive responseMsg : "+responseMsg);
			
			switch(responseMsg)
			{
				case WSMessage.Response.SUCCESS:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response SUCCESS");
					break;

				case WSMessage.Response.FAILURE:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response FAILURE");
					break;
					
				case WSMessage.Response.UPLOADING:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOADING");
					break;
					
				case WSMessage.Response.UNAUTHORIZED:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UNAUTHORIZED");
					break;
					
				case WSMessage.Response.TIMEOUT:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response TIMEOUT");
					break;
					
				case WSMessage.Response.BAD_REQUEST:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response BAD_REQUEST");
					break;
					
				case WSMessage.Response.UPLOAD_LIMIT:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOAD_LIMIT");
					break;
					
				default:
					CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response unkonwn");
					break;
			}
			
			// Exceptions inside the switch are caught and logged, so onReceive itself does not
			// throw.
			try {
				switch (userRequest)
				{
				case WSMessage.Request.REGISTER_ACCOUNT: // REGISTER_ACCOUNT
					webData.wsListener.result = responseMsg;
					webData.wsListener.resumeWebStorageData();
					break;
				case WSMessage.Request.LOGIN: // LOGIN
					// On a successful login both tokens are stored; in every other case the entry
					// is removed from the web storage service's list.
					if (responseMsg == WSMessage.Response.SUCCESS && webData != null) {
						authtoken1 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1");
						authToken2 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2");
						// An empty or missing second token is replaced with the "<blank>"
						// placeholder before setAuthToken.
						if(authToken2 == null || authToken2.length() == 0){
							authToken2 = "<blank>";
						}
						webData.setAuthToken(authtoken1,authToken2);
					}
					else {
						// 로그인 실패인 경우, 서비스 리스트에서 해당 ID 삭제
						instance.removeData(serviceType,userId);
					}
					// Reached for success and failure alike, so a waiting listener resumes with
					// the response code even after its entry was removed.
					webData.wsListener.result = responseMsg;
					webData.wsListener.resumeWebStorageData();
					break;
				case WSMessage.Request.LOGOUT: // LOGOUT
					break;
				}
			} catch (Exception e) {
				// The log shows this popup's own service type and login id fields, not the values
				// carried by the intent.
				CoLog.e("webstorage debug", "exception serviceType : " + m_nServiceType + " userId : " + m_strLoginId);
				if(webData == null)
					CoLog.e("webstorage debug", "exception webData is null");
				else if(webData.wsListener == null)
					CoLog.e("webstorage debug", "exception wsListener is null");
				
				e.printStackTrace();
			}
		}
	};
	
	
	
}
