/*
 * Shows the saved web-storage accounts in a dialog, and lets the user open one in the file tree
 * browser, add one through a service chooser, or delete one after a confirmation dialog. When an
 * account is added, the chooser calls OnAccountAdded, which keeps the service type, id and
 * password in fields and posts a delayed message. The handler then runs checkAccount, which checks
 * the network, starts a progress indicator and asks the login manager to log in; onLogin stores
 * the account and refreshes the list. A broadcast receiver, registered in onActivityCreated and
 * unregistered in onDestroy, passes login and register-account responses to the matching
 * WebStorageData listener. The list adapter reads accounts from a process-wide singleton, which
 * rebuilds its list from FmWebStorageAccount each time the adapter is notified.
 */
package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.tiffany.UiCloudAccountAddDialogFragment.OnAccountAddListener;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.login.FmLoginManager.ILoginListener;
import com.privenex.filemanager.webstorage.objects.WebStorageData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.filemanager.webstorage.service.WebStorage;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener in four roles: list row clicks, account-added callbacks from the
 * chooser, commands from its message and progress dialogs, and login results from FmLoginManager.
 */
public class UiCloudAccountListDialogFragment extends DialogFragment implements OnItemClickListener, OnAccountAddListener, OnCommandListener, ILoginListener  {

    public static final String TAG = "cloud account list";

	private ListView mListView;
	private Button mAddButton;

	private AccountListAdapter mAdapter;
	
	/**
	 * Pixel height read from a dimension resource in onCreateView; the layout listener in
	 * onActivityCreated caps the list at this value.
	 */
	private int m_nMaxHeight;
	/**
	 * Message code the handler turns into a checkAccount call.
	 */
	public static final int ACCOUNT_ACTION_CHECK = 100;
	public static final int ACCOUNT_ACTION_CLOSE = 200;
	
	/**
	 * Credentials from the most recent OnAccountAdded call; checkAccount logs in with them and
	 * onLogin stores the account under this id, so a second addition before the login result
	 * replaces the id that gets saved.
	 */
	String m_strLoginId;
	String m_strPassWord;
	
	/**
	 * Set by the constructor and set again from getActivity() in onActivityCreated; account
	 * selection, operation cancel and receiver unregistration use it.
	 */
	Activity m_oActivity;	

	/**
	 * One Toast reused by showToast, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	Toast m_oToast = null;
	
	private LinearLayout mListViewHolder;
	/**
	 * Service type from the most recent OnAccountAdded, passed to login and to addAccount.
	 */
	private int m_nServiceType;
	
	/** The framework recreates the dialog with this one; onActivityCreated sets its activity. */
	public UiCloudAccountListDialogFragment() {
		this(null);
	}

	/**
	 * Credentials start as empty strings, not null.
	 */
	public UiCloudAccountListDialogFragment(Activity a_oActivity) {
		this.m_oActivity = a_oActivity;
		this.m_strLoginId = "";
		this.m_strPassWord = "";
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the
	 * fragment, so checkAccount runs there, 200 ms after the chooser reports a new account.
	 */
	private Handler m_oEventHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			case ACCOUNT_ACTION_CHECK :
				checkAccount();
				break;			
			}
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must provide android.R.id.list and android.R.id.button1; both lookups below
		// depend on them.
		View view = inflater.inflate(R.layout.frame_fragment_filemanager_account_list, container, false);

		mListView = (ListView) view.findViewById(android.R.id.list);
		mAddButton = (Button) view.findViewById(android.R.id.button1);

		// Add button
		mAddButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty WSActionList means no web service is available, so the chooser is not
				// opened and a toast asks the user to retry.
				if( WebStorageAPI.getInstance().WSActionList.size() == 0) {
					showToast(		"Cannot find available web service.\nPlease retry.");
					return;
				}
				// UiCloudServiceChooserDialogFragment 호출
				UiCloudServiceChooserDialogFragment fragment = new UiCloudServiceChooserDialogFragment();
				fragment.show(getFragmentManager(), "cloud service chooser");
				// The chooser reports the new service type, id and password back through
				// OnAccountAdded.
				fragment.setOnAccountAddListener(UiCloudAccountListDialogFragment.this);
			}
		});
		
		// Registers this fragment with the login manager so that onLogin and onAuth are delivered
		// here; nothing is registered if no instance exists.
		FmLoginManager inst = FmLoginManager.getInstance();
		if( inst != null ) {
			inst.setLoginListener(getActivity(), this);
		}
		// getDimension returns pixels as a float; the cast drops the fraction.
		m_nMaxHeight = (int)getActivity().getResources().getDimension(R.dimen.dialog_addaccount_listview_maxheight);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setCancelable(true);

		String dlgTitle = getResources().getString(R.string.string_home_web_button);
		Dialog dialog = getDialog();
		dialog.setTitle(dlgTitle);
		
		dialog.setCanceledOnTouchOutside(true);
		
		// The window wraps its content; the list inside is capped separately by the layout
		// listener below.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Set data
		mAdapter = new AccountListAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(this);

		// Limit the list height to m_nMaxHeight
		mListView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right,
						int bottom, int oldLeft, int oldTop, int oldRight,
						int oldBottom) {
					// Example with a cap of 400 px: a list laid out 520 px tall is fixed at 400,
					// and one laid out 300 px tall goes back to WRAP_CONTENT. Because the test is
					// >=, a list that is already at 400 keeps the fixed height.
					int nHeight = bottom - top;

					LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams)v.getLayoutParams();
					oParam.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
					if( nHeight >= m_nMaxHeight	) {
						oParam.height =  m_nMaxHeight;
					}
					
					v.setLayoutParams(oParam);
				}
			}
		);

		Activity activity = getActivity();
		m_oActivity = activity;
		// The receiver only gets FM_ACCOUNT_ACTION broadcasts from senders that hold the named
		// permission; onDestroy unregisters it from the same activity.
		activity.registerReceiver( onBroadcastReceiver, new IntentFilter( "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION" ), "com.privenex.filemanager.webstorage.PERMISSION", null );
	}
	
	
	@Override
	public void onDestroy() {
		// On ECLAIR and later, an IllegalArgumentException from unregistering, which is thrown
		// when the receiver is not registered, is ignored; on earlier versions the call is made
		// without a catch.
		if( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR )
			try {
				m_oActivity.unregisterReceiver( onBroadcastReceiver );
			} catch( IllegalArgumentException e ) {
			}

		else
			m_oActivity.unregisterReceiver( onBroadcastReceiver );
		
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 네트워크 되는것 확인
		if( isNetworkConnectionAvailable() == true ) {
			// The list position doubles as the account index in FmWebStorageAccount, because
			// generateAccounts builds the list in index order from 0.
			FmWebStorageAccount.setCurrentAccount(m_oActivity, position);
			Intent intent = new Intent(getActivity(), FmFileTreeListActivity.class);
			// Passes the mode that FmWebStorageAccount holds after the account is selected to the
			// browser activity.
			intent.putExtra("adaptermode", FmWebStorageAccount.m_nCurrentMode);
			getActivity().startActivity(intent);
			dismiss();
		}
			
	}
	
	@Override
	public void OnAccountAdded(int a_nServiceType, String a_sID, String a_sPW) {

		m_nServiceType = a_nServiceType;
		m_strLoginId = a_sID;
		m_strPassWord = a_sPW;
		// Only the latest values are kept; after 200 ms the handler runs checkAccount with them.
		m_oEventHandler.sendEmptyMessageDelayed( ACCOUNT_ACTION_CHECK, 200);
		
		return;
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,	Object... a_aoArgs) {
		// eUC_Account_Login comes from the positive button of the mobile-data confirmation in
		// isNetworkConnectionAvailable; it sets the confirm flag, so later checks skip the prompt,
		// but the original action is not retried. eUC_ProgressCancel comes from the progress
		// indicator registered in checkAccount.
		switch (a_eCommand) {
		case eUC_Account_Login:
			FmLoginManager.getInstance().setNetworkConfirm( true );
			break;
		case eUC_ProgressCancel:
			FmWebStorageAccount.cancelAccountOperation(m_oActivity);
			FmWebStorageAccount.cancelLogin();
			break;
		}
	}
	
	@Override
	public void onAuth( boolean a_bSuccess, final String a_strErrorMessage) {
		// Authentication results only stop the progress indicator; the account list is left
		// unchanged.
		FmFileProgress.stopProgress();
	}
	@Override
	public void onLogin(boolean a_bSuccess, final String a_strErrorMessage) {
		FmFileProgress.stopProgress();
		if( a_bSuccess ) {
			// Saves the account under the type and id from OnAccountAdded; the overridden
			// notifyDataSetChanged reloads the list from storage so the new row appears.
			FmWebStorageAccount.addAccount(getActivity(), m_nServiceType, m_strLoginId);
			mAdapter.notifyDataSetChanged();
		} else {
			showToast( getString( R.string.string_filemanager_web_login_fail ) );
		}
	}
	
	// Network 연결 확인 관련 함수.
	public boolean isNetworkConnectionAvailable() {
		// Returns true only when usable. On a mobile connection that has not been confirmed yet,
		// it shows a two-button confirmation dialog and returns false; otherwise it asks
		// ConnectivityManager about the mobile and wifi networks.
		int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo( getActivity() );
		if( nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED && FmLoginManager.getInstance().getNetworkConfirm() == false ) {
			String szTitle = getString(R.string.string_progress_app_name_version);
			String szMessage = getString( R.string.cm_update_message );
			EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
			
			UiMessageDialog oNetworkConfirmMsgDialog = new UiMessageDialog(getActivity(), szTitle, szMessage, usButton);
			oNetworkConfirmMsgDialog.createView();
			oNetworkConfirmMsgDialog.show(true);
			oNetworkConfirmMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Account_Login, 0 );
			oNetworkConfirmMsgDialog.registerCommandListener(this);
			return false;
		} else {
			ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Each check below counts a network as usable only when its NetworkInfo is non-null
			// and the tested flag is true; the check fails only when both fail. Example: wifi
			// connected and mobile null passes both checks, while both null fails the first check
			// with the not-available toast.
			NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Network 가 사용불가일때,
			if (!(mobile != null && (mobile == null || mobile.isAvailable())) 
					&& !(wifi != null && (wifi == null || wifi.isAvailable())))
			{
				showToast( getString( R.string.string_filemanager_network_not_available ) );
				return false;
			}

			// Network 가 Disconnect 일때
			if (!(mobile != null && (mobile == null || mobile.isConnected())) 
					&& !(wifi != null && (wifi == null || wifi.isConnected())))
			{
				showToast( getString( R.string.string_filemanager_network_disconnected ) );
				return false;
			}
		}
		return true;
	}
	
	public void showToast(String a_strMessage) {
		Activity activity = getActivity();
		if( activity == null )
			return;

		// The first call creates the toast; later calls change its text, cancel it if it is
		// showing, and show it again.
		if( m_oToast == null ) {
			m_oToast = Toast.makeText(activity, a_strMessage, Toast.LENGTH_SHORT);		
		} else {
			m_oToast.setText( a_strMessage);
			if( m_oToast.getView().isShown() ) {
				m_oToast.cancel();
			}
		}
		m_oToast.show();
	}
	
	private boolean checkAccount() {
		boolean bRunAccount = false;
		// When the check fails it has already shown its own toast or dialog; this wait message
		// then replaces any toast it showed.
		if( isNetworkConnectionAvailable() == false ) {
			showToast(getString(R.string.string_filemanager_webstorage_wait ) );
		}
		else {
			// Formats the login id into the progress message shown while the login runs.
			String strProgressMsg = String.format(	getText(R.string.string_progress_login).toString(), m_strLoginId );
			FmFileProgress.setProgressText(null, strProgressMsg);
			FmFileProgress.startProgress();
			// Lets a cancel on the progress indicator reach onCommand as eUC_ProgressCancel.
			FmFileProgress.registerCommandListener(this);
			
			// The result arrives later through onLogin, which stops the progress indicator.
			FmLoginManager.getInstance().login(m_nServiceType, m_strLoginId, m_strPassWord);
			bRunAccount = true;
		}
		
		return bRunAccount;
	}
	
	// Broadcast receiver
	private BroadcastReceiver onBroadcastReceiver = 
			new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

		    // A missing extra reads as -1, which falls through to the default branches below.
		    int requestMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", -1);
		    int responseMsg = intent.getIntExtra("com.privenex.filemanager.webstorage.RESPONSE", -1);
		    int serviceType = intent.getIntExtra("com.privenex.filemanager.webstorage.SERVICE", -1);
		    String userId = intent.getStringExtra("com.privenex.filemanager.webstorage.LOGINID");
		    WebStorage webStorage = WebStorage.getInstance();	
		    // webData is null when nothing is stored for this service type and user id.
		    WebStorageData webData = webStorage.getData( serviceType, userId );
			
		    // These first two switches only log the request and response codes; the third switch
		    // does the work.
		    switch (requestMsg)	{
			    case WSMessage.Request.LOGIN:				// Login
				    CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGIN");
				    break;
			    case WSMessage.Request.LOGOUT:				// Logout
			    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId LOGOUT");
				    break;
			    case WSMessage.Request.REGISTER_ACCOUNT:				// Register Account
			    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId REGISTER_ACCOUNT");
			    	break;
			    default:
			    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId default?");
			    	break;
		    }
		    
	    	CoLog.d( "webstorage debuge", "onReceive responseMsg : " + responseMsg );
		    switch( responseMsg) {
		    case WSMessage.Response.SUCCESS:			// Success
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response SUCCESS");
			 	break;
		    case WSMessage.Response.FAILURE:			// Failure
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response FAILURE");
		    	break;
		    case WSMessage.Response.UPLOADING:			// Uploading
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOADING");
		    	break;
		    case WSMessage.Response.UNAUTHORIZED:			// Unauthorized
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UNAUTHORIZED");
		    	break;
		    case WSMessage.Response.TIMEOUT:			// Timeout
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response TIMEOUT");
		    	break;
		    case WSMessage.Response.BAD_REQUEST:			// Bad Request
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response BAD_REQUEST");
		    	break;
		    case WSMessage.Response.UPLOAD_LIMIT:			// Upload Maximum
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response UPLOAD_LIMIT");
		    	break;
		    default:
		    	CoLog.i("webstorage debug", "onReceive uiCloudAccountListId response unkonwn");
		    	break;
		    }
		    
		    try {
			    switch (requestMsg) {
			    case WSMessage.Request.LOGIN:											// Login
				    // A missing or empty second token is stored as the literal "<blank>", so an
				    // empty string is never stored there.
				    if( responseMsg == WSMessage.Response.SUCCESS && webData != null ) {
				    	
					    String authToken1 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN1");
					    String authToken2 = intent.getStringExtra("com.privenex.filemanager.webstorage.AUTHTOKEN2");
					    if( authToken2 == null || authToken2.length() == 0 )
						    authToken2 = "<blank>";

					    webData.setAuthToken( authToken1, authToken2 );
				    }
				    else {
					    // Any result other than a successful login with data present removes the
					    // stored data for this service and id.
					    webStorage.removeData( serviceType, userId );
				    }

			        // The response code is set on the listener before resumeWebStorageData is
			        // called, so it is already in place when that call runs.
			        webData.wsListener.result = responseMsg;
			        webData.wsListener.resumeWebStorageData();
				    break;

			    case WSMessage.Request.REGISTER_ACCOUNT:										// Register Account
			        webData.wsListener.result = responseMsg;
			        webData.wsListener.resumeWebStorageData();
				    break;
			    }
		    }
		    catch( Exception e ){
		    	// The fragment's own fields are logged here, not the service type and id from the
		    	// broadcast.
		    	CoLog.e( "webstorage debug", "exception serviceType : " + m_nServiceType + " userId : " + m_strLoginId );
		    	if( webData == null ) {
		    		CoLog.e( "webstorage debug", "exception webData is null");
		    	}
		    	else if ( webData.wsListener == null ) {
		    		CoLog.e( "webstorage debug", "exception wsListener is null");
		    	}
		    	e.printStackTrace();
		    }
		}
	};
	
	
	/**
	 * One saved account. equals compares id, password and type. In generateAccounts the password
	 * slot holds the token from FmWebStorageAccount.getAccountToken.
	 */
	static class Account {
		private int mType;
		private String mId;
		private String mPassword;

		public Account(int type, String id, String password) {
			mType = type;
			mId = id;
			mPassword = password;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof Account) {
				Account operand = (Account) o;
				return mId.equals(operand.mId) 
						&& mPassword.equals(operand.mPassword)
						&& mType == operand.mType;
			}

			return false;
		}

		public int getType() {
			return mType;
		}

		public void setId(String id) {
			mId = id;
		}

		public String getId() {
			return mId;
		}

		public void setPassword(String password) {
			mPassword = password;
		}

		public String getPassword() {
			return mPassword;
		}
	}

	/**
	 * Rows come from the database adapter's shared account list. Icons are copied from WSIcon1List
	 * when the adapter is built and are picked by account type.
	 */
	static class AccountListAdapter extends BaseAdapter {
		private List<Account> mAccounts;
		private final ArrayList<Bitmap> mIcons = new ArrayList<Bitmap>();

		Context mContext;
		WebStorageAccountDatabaseAdapter mDatabase;
		UiMessageDialog m_oDeleteMsgDialog;
		
		public AccountListAdapter(Context context) {
			mContext = context;
			mDatabase = WebStorageAccountDatabaseAdapter.getInstance(mContext);
			// Holds the singleton's own list, so regenerateAccounts, which clears and refills that
			// same list, changes what getCount and getView see.
			mAccounts = mDatabase.getAccounts();

			// The icon copy is taken once; icons added to WSIcon1List later are not seen by this
			// adapter.
			mIcons.clear();
			ArrayList<Bitmap> iconList = WebStorageAPI.getInstance().WSIcon1List;
			for( int i = 0 ; i < iconList.size() ; i++ ) {
				mIcons.add( ( iconList.get(i)));
			}
		}

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, matching the index passed to setCurrentAccount in
			// onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A recycled row view is reused as is; all its fields are overwritten below.
				view = LayoutInflater.from(mContext).inflate(R.layout.account_list_item, parent, false);
			}

			Account account = mAccounts.get(position);
			
			ImageView iconView = (ImageView)view.findViewById(R.id.icon);
			TextView nameView = (TextView)view.findViewById(R.id.name);

			// The account type must be a valid index into the icon list; for example, type 2 needs
			// at least three icons.
			iconView.setImageBitmap( mIcons.get(account.getType()));
			nameView.setText( account.getId() );
			
			ImageButton deleteView = (ImageButton)view.findViewById(R.id.delete_button);
			// A focusable button inside a ListView row stops the row from receiving clicks, so the
			// button is made non-focusable to keep onItemClick working.
			deleteView.setFocusable( false );
			// The tag is reset on every bind because recycled rows move between accounts.
			deleteView.setTag(account);
			deleteView.setOnClickListener(new View.OnClickListener() {
				// Delete handler for one account row; the clicked view's tag must hold the Account
				// it stands for.
				@Override
				public void onClick(View oView) {
					final Account oAccount = (Account)oView.getTag();
					String strAccount=null;    
					ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;    
					// Label reads "id(service name)", using the account type as a position in WSNameList; it fills
					// the removal message's format argument.
					strAccount = oAccount.getId() +"(" + nameList.get(oAccount.getType()) + ")";
					
					String szTitle = mContext.getResources().getString(R.string.string_filemanager_removeaccount_title);
					String szMessage = mContext.getResources().getString(R.string.string_filemanager_removeaccount_msg);
					String szResultMessage = String.format( szMessage, strAccount );
					
					EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
					// Each click replaces the adapter's previous dialog; the confirm command carries the
					// account to remove.
					m_oDeleteMsgDialog = new UiMessageDialog( (Activity) mContext, szTitle, szResultMessage, usButton );
					m_oDeleteMsgDialog.createView();
					
					m_oDeleteMsgDialog.setTextMessage( szResultMessage );
					m_oDeleteMsgDialog.setPositiveDismissCommand( EUnitCommand.eUC_Account_Delete_Comfirm, oAccount );
					
					// 확인 시 계정을 삭제하는 리스너
					m_oDeleteMsgDialog.registerCommandListener(new OnCommandListener() {
						
						@Override
						public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand,
								Object... a_aoArgs) {
							
							switch( a_eCommand ) {
								case eUC_Account_Delete_Comfirm:
									// Deletes from storage first, then rebuilds the list through
									// the overridden notifyDataSetChanged, which removes the row.
									AccountListAdapter.this.mDatabase.deleteAccount( oAccount );
									AccountListAdapter.this.notifyDataSetChanged();
									break;
								default:
									break;
							}
						}
					});
					
					m_oDeleteMsgDialog.show(true);    
				}
			});
			return view;
		}

		@Override
		public void notifyDataSetChanged() {
			// The list is reloaded from storage before the base notification, so the redraw shows
			// the current accounts.
			mDatabase.regenerateAccounts();
			super.notifyDataSetChanged();
		}

	}

	/** WebStorage Account를 관리하는 Class */
	static class WebStorageAccountDatabaseAdapter {
		/**
		 * One instance per process, created with the context of the first caller; later calls
		 * ignore the context they pass.
		 */
		private static WebStorageAccountDatabaseAdapter sInstance;
		private List<Account> mAccounts;
		private Context mContext;

		private WebStorageAccountDatabaseAdapter(Context context) {
			mAccounts = new ArrayList<Account>();
			mContext = context;
			generateAccounts();
		}

		public static WebStorageAccountDatabaseAdapter getInstance(Context context) {
			if (sInstance == null)
				sInstance = new WebStorageAccountDatabaseAdapter(context);

			return sInstance;
		}

		private void generateAccounts() {
			// Loads the account list before the count and the per-index getters below read from
			// it.
			FmWebStorageAccount.loadAccountList( mContext );
			int nCount = FmWebStorageAccount.getAllAccountCount();
			for( int i = 0 ; i < nCount ; i++ ) {
				Account account = new Account(	FmWebStorageAccount.getAccountServerType( i ), 
											FmWebStorageAccount.getAccountId( i ), 
											FmWebStorageAccount.getAccountToken( i ));
				mAccounts.add(account);
			}	
		}

		public void regenerateAccounts() {
			// The list is cleared first; otherwise every stored account would be added a second
			// time.
			mAccounts.clear();
			generateAccounts();
		}

		public List<Account> getAccounts() {
			return mAccounts;
		}

		public void addAccount(int type, String id, String password) {
		}

		public void deleteAccount(Account account) {
			// Removes the account by type and id only; the in-memory list changes only at the next
			// regenerateAccounts.
			FmWebStorageAccount.deleteAccount(mContext, account.getType(), account.getId() );
		}

	}

}
