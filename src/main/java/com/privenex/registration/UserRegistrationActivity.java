/*
 * Shows an email registration form, prefilled from saved preferences or from the device's first
 * account, and enables Register only when the trimmed text matches EMAIL_ADDRESS_PATTERN. Register
 * shows a progress dialog and posts EH_CONNECT_CHECK to mEventHandler. The handler starts a worker
 * thread for a reachability check, then a second worker that sends the email with locale, time
 * zone and build fields, and posts a success, failure or server-error event back. The handler
 * turns result codes into popups and records the outcome in the "user_registration"
 * SharedPreferences through SetRegistryData before finishing. Workers and handler share
 * m_strEmail, m_bUserRegisterSuccess, m_nFailValue and mPopupMsg.
 */
package com.privenex.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.userInfo.UserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class UserRegistrationActivity extends Activity

{

	/**
	 * Set to this in onCreate; onToastMessage shows nothing while it is still null.
	 */
	public Activity m_oContext;
	
	private EditText	m_etEmail = null;
	/**
	 * Zero means the limit has not been read yet; the first text change loads it from resources.
	 */
	private int			m_nEmailMaxLength = 0;
	private TextView 	m_tvInfo1 = null;
	private TextView 	m_tvInfo2 = null;
	private CheckBox 	m_checkAfterWeek = null;
	private Button		m_btnLater = null;
	private Button		m_btnRegister = null;
	private TextView 	m_tvRegistringMsg = null;
	
	 // 유저가 입력한 값과 정보들.
    private String	m_strEmail = "";
    /**
     * Mirrors the checkbox, but it is written to preferences only when Later is pressed.
     */
    private boolean	m_bAfterWeekCheck = false;
    
    /**
     * Built in SetEventHandler during onCreate and cleared in onDestroy, so every sender checks it
     * for null first.
     */
    public Handler mEventHandler = null;

	/**
	 * Events run in this order: CONNECT_CHECK leads to CONNECT_NETWORK or NETWORK_ERROR, and
	 * CONNECT_NETWORK ends in USER_REGISTER_SUCCESS, USER_REGISTER_FAIL or
	 * NO_RESPONSE_SERVER_ERROR. FORM_CLOSE is a delayed close.
	 */
	private static final int EH_CONNECT_CHECK				= 900;
	private static final int EH_CONNECT_NETWORK				= 1000;
    private static final int EH_USER_REGISTER_SUCCESS		= 1100;
    private static final int EH_USER_REGISTER_FAIL			= 1200;
    private static final int EH_NETWORK_ERROR				= 1300;
    private static final int EH_NO_RESPONSE_SERVER_ERROR	= 1400;
    private static final int EH_FORM_CLOSE					= 1500;
    
    /**
     * Dialog ids passed to showDialog; onCreateDialog builds each one and onPrepareDialog removes
     * it from the managed set.
     */
    private static final int POPUP_NETWORK_ERROR		= 3000;
    private static final int POPUP_USER_REGISTER		= 2000;
    private static final int POPUP_MSG					= 4000;
    
    private AlertDialog 	mUserRegisterDialog = null;
    private AlertDialog 	mNetErrDialog = null;
    private	AlertDialog 	mPopupDialog = null;
    
    /**
     * Set by the worker, or by fail code 14, before an event is posted, so SetRegistryData sees
     * the final value.
     */
    private boolean m_bUserRegisterSuccess = false;
    /**
     * Chosen by the network error dialog and saved as "AutoUserRegister"; GetRegistryData returns
     * it on the next launch to decide whether the saved email is put back in the field.
     */
    private boolean m_bNetErrAutoRegister = false;
    /**
     * Server result code, kept for the EH_USER_REGISTER_FAIL branch to map to a message.
     */
    private	int		m_nFailValue = 0;

	/**
	 * String resource id chosen before showDialog; read when a dialog is built and again by
	 * onLocale.
	 */
	private int mPopupMsg = 0;
	/**
	 * Last seen locale; onConfigurationChanged compares against it to decide whether texts must be
	 * reloaded.
	 */
	private Locale			m_oLocaleType = null;
	Toast					m_oToast = null;
	private InputMethodManager mgr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_activity_user_registration);

		// Views must be looked up before setControlAction attaches listeners and filters to them.
		initUI();
        
        ICoEngineInterface.getInterface();
        
        mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
		m_oContext = this;
		m_oLocaleType = getResources().getConfiguration().locale;
		
		// Created with empty text so onToastMessage can reuse one Toast and only swap its text.
		m_oToast = Toast.makeText(m_oContext, null, Toast.LENGTH_SHORT);
	
		setControlAction();
		SetEventHandler();
		
		// Loads m_strEmail whatever the flag is, but fills the field only when the flag is true.
		// The account lookup below runs only when m_strEmail is still empty.
		boolean bAutoRegister = GetRegistryData();
		if (bAutoRegister && 0 < m_strEmail.length())
		{
			m_etEmail.setText(m_strEmail);
		}
		
		// 저장된 이메일이 없으면 단말기에 등록된 첫 번째 계정을 가져옴.
		if( m_strEmail != null && m_strEmail.length()<1 )
		{
			// This local shadows the InputMethodManager field. The name of the first account, of
			// any type, is taken.
			AccountManager mgr = AccountManager.get(this);
	        Account[] accts = mgr.getAccounts();
	        if( accts.length > 0 )
	        {
	        	m_strEmail = accts[0].name;
	        	
	        	if( m_strEmail.length() > 0 )
	        	{
	        		m_etEmail.setText(m_strEmail);
	        		// Selects the whole prefilled text, so the first keystroke replaces it.
	        		m_etEmail.setSelection(0, m_etEmail.length());
	        	}
	        }
		}
		
		// Sets the initial Register state from whatever text was prefilled.
		SetAddBtnStatus();
	}
	
	private void SetEventHandler() {

		// The no-argument Handler binds to the looper of the thread running onCreate, so every
		// case below runs on the UI thread.
		mEventHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        	super.handleMessage(msg);

	        	switch (msg.what) {
	        	case EH_CONNECT_CHECK:
	        	{
	        		// Network work runs on a separate thread to keep it off the UI thread.
	        		Thread mRegThread = new Thread( new Runnable() {
	        			public void run() {
	        				
	        				String url = "http://www.google.com";
	        				
	        				RegisterNetworkConnect network = new RegisterNetworkConnect();
	        				
	        				// Reachability is read right after this call returns.
	        				network.SyncConnectNetworkCheck(url);
	        				
	        				if (network.getConnectNetwork() == true)
	        				{
	        					postEvent(EH_CONNECT_NETWORK);
	        				}
	        				else
	        				{
	        					// The progress dialog is cancelled before the error popup is
	        					// requested.
	        					if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing())
	        					{
	        						mUserRegisterDialog.cancel();
	        					}
	        					
	        					postEvent(EH_NETWORK_ERROR);
	        				}
	        			}
	        		});
        			mRegThread.start();
	        		break;
	        	}
	        	case EH_CONNECT_NETWORK:
	        	{
	        		Thread mRegThread = new Thread( new Runnable() {
	        			public void run() {
	        				int nResult = 0;
	        				
	        				// The registration endpoint comes from the engine interface, not from
	        				// a constant.
	        				String url = ICoEngineInterface.getInterface().IGetUserInfoURL();
	        				
	        				String locale = Locale.getDefault().toString();
	        				String timezone = Calendar.getInstance().getTimeZone().getID();
	        				
	        				String brand  	= android.os.Build.BRAND;
	        				String device 	= android.os.Build.DEVICE;
	        				String model 	= android.os.Build.MODEL;
	        				String osver 	= android.os.Build.VERSION.RELEASE;
	        				
	        				SyncNetworkingStep netSync = new SyncNetworkingStep();
	        				RegisterNetworkConnect network = new RegisterNetworkConnect();
	        				
	        				network.setEmail(m_strEmail);
	        				network.setLocale(locale);
	        				network.setTimeZone(timezone);
	        				network.setIMEI("dummy");
	        				network.setBrand(brand);
	        				network.setDevice(device);
	        				network.setModel(model);
	        				network.setOSVer(osver);
	        				network.setSyncher(netSync);
	        				
	        				network.connectNetwork(url);
	        				
	        				// The worker waits on the same SyncNetworkingStep it handed to the
	        				// connection, so getResult is read only after waitTurn returns.
	        				netSync.waitTurn();

	        				nResult =  network.getResult();

	        				if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing()){
	        					mUserRegisterDialog.cancel();
	        				}
        					
	        				// Code 1 is success and 17 means no server response; any other code is
	        				// kept in m_nFailValue for message mapping.
	        				if (nResult == 1)
	        				{
	        					// The flag is set before the event is posted, so the handler's
	        					// SetRegistryData stores the email and the success flag.
	        					m_bUserRegisterSuccess = true;
	        					postEvent(EH_USER_REGISTER_SUCCESS);
	        				}
	        				else if( nResult == 17 )
	        				{
	        					m_nFailValue = nResult;
	        					m_bUserRegisterSuccess = false;
	        					postEvent(EH_NO_RESPONSE_SERVER_ERROR);
	        				}
	        				else
	        				{
	        					m_nFailValue = nResult;
	        					m_bUserRegisterSuccess = false;
	        					postEvent(EH_USER_REGISTER_FAIL);
	        				}
	    				}
	    			});

	    			mRegThread.start();
	    			break;
	    		}
	    		
	    		case EH_USER_REGISTER_SUCCESS:
    			{
    				// 등록 정보를 레지스트리에 저장 하고, 등록 성공 표시입니다. (다시 등록하면 안됨.)
    				SetRegistryData(false);
    				
    				// Closing here ends registration; a success is recorded only through the
    				// SetRegistryData call just above.
    				finish();
    				break;
    			}
	    		
	    		case EH_USER_REGISTER_FAIL:
    			{
    				// Codes 3 to 7 get specific messages. Codes 8 to 13 and 15 fall through to the
    				// unknown message of 16; for example, 10 lands on the line of case 16. Code 14
    				// is treated as success, and any other code also gets the unknown message.
    				switch(m_nFailValue)
    				{
    				case 3: mPopupMsg = R.string.string_user_registration_error_regist_username; 
    					break;
    					
    				case 4: mPopupMsg = R.string.string_user_registration_error_regist_username_over; 
    					break;
    
    				case 5: mPopupMsg = R.string.string_user_registration_error_regist_email;
    					break;
    					
    				case 6: mPopupMsg = R.string.string_user_registration_error_regist_email_over;
    					break;
    					
    				// 이미 등록한 Email 계정.
    				case 7: mPopupMsg = R.string.string_user_registration_error_regist_email_exist;
    					break;
    				    					
    				case 8: 
    				case 9: 
    				case 10: 
    				case 11: 
    				case 12:
    				case 13: 
    				case 15: 
    					
    				// Unknown Error.
    				case 16: mPopupMsg = R.string.string_user_registration_error_regist_unknown;
    					break;
    					
    				// ROW EXIST
    				case 14:
    					// 등록 정보를 레지스트리에 저장 하고, 등록 성공 표시입니다. (다시 등록하면 안됨.)
    					m_bUserRegisterSuccess = true;
    					
    					// Reuses the success path, which saves the email and finishes; the return
    					// skips the failure popup below.
    					if (mEventHandler != null)
    						mEventHandler.sendEmptyMessage(EH_USER_REGISTER_SUCCESS);
    					
    					return;
    					
    				default:
    					mPopupMsg = R.string.string_user_registration_error_regist_unknown;
		    			break;
		    		}
    				
    				// The form stays open after this popup, so the user can correct the email and
    				// try again.
    				showDialog(POPUP_MSG);
    				break;
    			}
	    		
	    		// Network and server errors share one dialog and differ only in message; its
	    		// buttons decide whether the email is kept.
	    		case EH_NETWORK_ERROR:
	    			mPopupMsg = R.string.string_user_registration_error_regist_network;
	    			showDialog(POPUP_NETWORK_ERROR);
					break;
					
	    		case EH_NO_RESPONSE_SERVER_ERROR:
	    			mPopupMsg = R.string.string_user_registration_error_regist_server;
	    			showDialog(POPUP_NETWORK_ERROR);
					break;
	    			
	    		// Posted 100 ms after Back is pressed on the network error dialog.
	    		case EH_FORM_CLOSE:
	    			finish();
	    			break;
	        	}
	        }
	    };
	    
	}
	
	public void onDestroy(){
		// Clearing the handler makes postEvent drop results from workers that finish after the
		// activity is gone.
		mEventHandler = null;
		super.onDestroy();
	}
	
	private void postEvent(int what) {
		// The field is read once into a local, so a null written by onDestroy between the check
		// and the send cannot cause a NullPointerException.
		Handler handler = mEventHandler;
		if (handler != null)
			handler.sendEmptyMessage(what);
	}
	
	@Override
	public void onPause(){
		// Hides the soft keyboard before the activity leaves the foreground.
		setKeypadDown();
		super.onPause();
	}

	private void initUI() 
	{
		m_etEmail = (EditText)findViewById(R.id.et_email);
		
		m_tvInfo1 = (TextView)findViewById(R.id.tv_user_info1);
		m_tvInfo2 = (TextView)findViewById(R.id.tv_user_info2);
		// Makes links inside the second info text clickable.
		m_tvInfo2.setMovementMethod(LinkMovementMethod.getInstance());
		
		m_checkAfterWeek= (CheckBox)findViewById(R.id.check_after_week);
		
		m_btnLater = (Button)findViewById(R.id.btn_later);
		m_btnRegister = (Button)findViewById(R.id.btn_register);
	}

	public void setKeypadDown()
	{
		// The keyboard is hidden only when the email field holds focus.
		if( m_etEmail.isFocused() )
		{
			mgr.hideSoftInputFromWindow(m_etEmail.getWindowToken(), 0);
		}
	}
	
	private void setControlAction() 
	{
		InputFilter[] filter = new InputFilter[1];
		filter[0] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) 
			{
				CharSequence retValue = null;
				final int LENGTH = 30;
				int nRest = LENGTH - (dest.length() - (dend - dstart));
				if (source.length() > nRest) {
					onToastMessage(getString(R.string.string_user_registration_error_regist_username_over));
					retValue = source.subSequence(0, nRest);
				}

				return retValue;
			}
		};
		
		// These filters replace any filters the field had from its layout.
		InputFilter[] emailFilter = (new MailInputFilter(getBaseContext())).getFilters();
		
		// 이메일 창 max 길이 제한 등록
		m_etEmail.setFilters(emailFilter);
		
		m_etEmail.addTextChangedListener(new TextWatcher() {
		// 텍스트 박스 내용이 변경이 되쓸 때
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (m_nEmailMaxLength == 0)
					m_nEmailMaxLength = getResources().getInteger(R.integer.max_edit_length_bookmark_edit_text);
				// Reaching the resource maximum marks the field as activated; an empty field keeps
				// its previous state.
				if (   m_etEmail.getText().toString() != null 
					&& m_etEmail.getText().toString().length() != 0 )
				{
					if(m_etEmail.getText().toString().length() >= m_nEmailMaxLength) {
						m_etEmail.setActivated(true);
					}
					else {
						m_etEmail.setActivated(false);
					}
				}
				// Register is re-evaluated on every edit, so it follows pattern validity while
				// typing.
				SetAddBtnStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		m_checkAfterWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				buttonView.playSoundEffect(SoundEffectConstants.CLICK);
				
				m_bAfterWeekCheck = isChecked;
			}
		});

		m_btnLater.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records only the checkbox choice and time, then closes without registering.
				SetRegistryData(true);
				finish();
			}
		});
		
		m_btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input leaves m_strEmail empty and does nothing.
				m_strEmail = m_etEmail.getText().toString();
				m_strEmail = m_strEmail.trim();
				
				if( m_strEmail.length()>0 )
				{
					setKeypadDown();
					// The progress dialog exists before the check starts, so a worker can cancel
					// it on failure.
					showDialog(POPUP_USER_REGISTER);
		    		if (mEventHandler != null)
		    			mEventHandler.sendEmptyMessage(EH_CONNECT_CHECK);
				}
			}
		});
	}
	
	private String makeMD5(String str) {
		StringBuffer sb = null;
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			
			if (md == null || str == null) 
				return "";
			
			md.update(str.getBytes());
			byte[] byteData = md.digest();
			
			sb = new StringBuffer();
			
			for(int i=0; i<byteData.length; i++) {
			     sb.append(String.format("%02x", 0xff & byteData[i]));
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			
			return "";
		}

		return sb.toString();
	}
	
	private void SetAddBtnStatus()
	{
		boolean bSendEnable = false;
		String strEmail = m_etEmail.getText().toString();
		
		strEmail = strEmail.trim();

			// An empty string already fails the pattern; the length test only short-circuits it.
			bSendEnable = (strEmail.length()>0 && isValidEmailAddress(strEmail) );

		if( bSendEnable )
		{
			m_btnRegister.setEnabled(true);
		}
		else
		{
	    	m_btnRegister.setEnabled(false);
		}
	}

	public boolean isValidEmailAddress(String emailAddress)
	{
	    return EMAIL_ADDRESS_PATTERN.matcher(emailAddress).matches();
	}
	public final Pattern EMAIL_ADDRESS_PATTERN = 
        Pattern.compile(
                "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
        );
	
	/**
	 * True writes only the checkbox flag, and the current time in milliseconds as a string when it
	 * is checked. False writes the registration outcome: the email is kept on success or on a
	 * chosen auto-register, and otherwise the name and email are blanked.
	 */
	private void SetRegistryData(boolean bShowAfterWeek)
	{
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		
		if( bShowAfterWeek == true )
		{
			edit.putBoolean("UserRegisterShowAfterWeek", m_bAfterWeekCheck);
			if (m_bAfterWeekCheck)
			{
				Calendar cCurTime = new GregorianCalendar();
				String strCurTime = String.valueOf( cCurTime.getTimeInMillis());
				edit.putString("UserRegisterCurTime", strCurTime);
			}
		}		
		else
		{
				if( m_bNetErrAutoRegister || m_bUserRegisterSuccess )
				{
					edit.putString("UserRegisterEmail", m_strEmail);
				}
				else
				{
					edit.putString("UserRegisterName", "");
					edit.putString("UserRegisterEmail", "");					
				}
				edit.putBoolean("UserRegisterSuccess", m_bUserRegisterSuccess);
				edit.putBoolean("AutoUserRegister", m_bNetErrAutoRegister);
				
				// Keeps the in-memory registration flag in step with the value stored just above.
				UserInfo.hasDoneUserRegistration = m_bUserRegisterSuccess;
		}
		
		// commit writes synchronously, so the values are stored before the callers' finish.
		edit.commit();
	}
	
	private boolean GetRegistryData()
	{
		// Only the email and the auto-register flag are read back; the success flag is not
		// consulted here.
		SharedPreferences pref = getSharedPreferences("user_registration", MODE_PRIVATE);
		m_strEmail = pref.getString("UserRegisterEmail", "");
		
		boolean bAutoRegister = pref.getBoolean("AutoUserRegister", false);
		
		return bAutoRegister;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		AlertDialog dialog = null;
		switch(id)
		{
			case POPUP_USER_REGISTER:
			{
				LayoutInflater factory = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View view = factory.inflate(R.layout.frame_dialog_user_registration, null);
				
				// Kept so onLocale can retranslate the progress text while this dialog shows.
				m_tvRegistringMsg = (TextView)view.findViewById(R.id.tv_registing);
				
				mUserRegisterDialog = new AlertDialog.Builder(this)		
				.setTitle(R.string.string_user_registration_register_title)
				.setView(view)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
						boolean result = false;
						switch(keyCode){
						// Back is consumed with a toast, so the progress dialog cannot be
						// dismissed while registering.
						case KeyEvent.KEYCODE_BACK:
							result = true;
							
							onToastMessage(getString(R.string.string_user_registration_msg_regist_progress));
							
							break;
						}
						return result;
					}
				}).create();
				
				dialog = mUserRegisterDialog;
				
				break;
			}

			case POPUP_NETWORK_ERROR:
			{
				// Not cancelable, so the dialog closes only through the buttons or the Back
				// handler below.
				mNetErrDialog = new AlertDialog.Builder(this)		
				.setTitle(R.string.string_user_registration_register_fail_title)
				.setMessage(mPopupMsg)
				.setCancelable(false)
				.setPositiveButton(R.string.string_user_registration_btn_yes,
					new DialogInterface.OnClickListener() 
					{
		        		@Override
		        		public void onClick(DialogInterface dialog, int whichButton) 
			    		{
		        			// Yes saves the email with AutoUserRegister true, so the next launch
		        			// prefills it.
		        			m_bNetErrAutoRegister = true;
		        			SetRegistryData(false);
			    			
			    			finish();
		        		}
				})
				.setNegativeButton(R.string.string_user_registration_btn_no,
					new DialogInterface.OnClickListener() 
					{
		        		@Override
		        		public void onClick(DialogInterface dialog, int whichButton) 
		        		{
		        			// No saves AutoUserRegister false and blanks the stored email.
		        			m_bNetErrAutoRegister = false;
		        			SetRegistryData(false);
			    			dialog.cancel();
			    			
			    			finish();
		        		}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
	
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean bDone = false;
						switch(keyCode){
			            case KeyEvent.KEYCODE_BACK:
			            	// Same record as No, but the activity closes through EH_FORM_CLOSE 100
			            	// ms later instead of finishing directly.
			            	m_bNetErrAutoRegister = false;
		        			SetRegistryData(false);
			    			dialog.cancel();
			    			if (mEventHandler != null)
		        				mEventHandler.sendEmptyMessageDelayed(EH_FORM_CLOSE, 100);
			    			bDone = true;
		            		break;
						}
						return bDone;
					}
				}).create();
				
				dialog = mNetErrDialog;
				
				break;
			}
		
			case POPUP_MSG:
				// The OK button does nothing extra: the popup closes and the form stays open.
				mPopupDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.string_user_registration_register_fail_title)
				.setMessage(mPopupMsg)
				.setPositiveButton(R.string.string_user_registration_btn_ok,
					new DialogInterface.OnClickListener() {
		        		@Override
		        		public void onClick(DialogInterface dialog, int whichButton) {
				    		
		        		}	
				}).create();
				
				dialog = mPopupDialog;
				
				break;
		}
		
		return dialog;
	}

    
	@Override
	protected void onPrepareDialog (int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case POPUP_USER_REGISTER: {
				// Removing the dialog from the managed set makes the next showDialog call
				// onCreateDialog again, so each popup shows the current mPopupMsg.
				removeDialog(POPUP_USER_REGISTER);
			} break;
			
			case POPUP_NETWORK_ERROR: {
				removeDialog(POPUP_NETWORK_ERROR);
			} break;
			
			case POPUP_MSG: {
				removeDialog(POPUP_MSG);
			} break;
		}
	}
	
	class MyWebClient extends WebViewClient {
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	return false;
	    	}

	}
	
	private void onToastMessage(String a_strToastText)
	{		
			if (m_oContext != null)
			{
				// A toast lost since creation is rebuilt; otherwise the text is swapped and a
				// visible toast is cancelled before showing again.
				if(m_oToast == null)
				{
					m_oToast = Toast.makeText(m_oContext, a_strToastText, Toast.LENGTH_SHORT);
				}
				else
				{
					m_oToast.setText(a_strToastText);
					if(m_oToast.getView().isShown())
					{
						m_oToast.cancel();
					}
				}
				
				m_oToast.show();
			}
	}
	
   @Override
   public void onConfigurationChanged( Configuration _newConfig )
   {
		super.onConfigurationChanged(_newConfig);
				
		// The first configuration only records the locale; a later different locale triggers
		// onLocale.
		if (m_oLocaleType == null)
		{
			m_oLocaleType = _newConfig.locale;
		}
		else if(!m_oLocaleType.equals(_newConfig.locale))
		{
		      m_oLocaleType = _newConfig.locale;
		      onLocale();
		}
		
		LinearLayout oLayout = (LinearLayout)findViewById(R.id.registration);
		// The background drawable is looked up again under the new configuration.
		oLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.registration_bg));
   }
   
   private void onLocale()
   {
	   // Views are not recreated on a locale change, so every visible text, including any open
	   // dialog, is set again from resources.
	   invalidateOptionsMenu();
	   setTitle(R.string.app_name);
	   
	   m_etEmail.setHint(R.string.string_user_registration_hint_email_s);
	   
	   m_tvInfo1.setText(R.string.string_user_registration_msg_regist_info1);
	   m_tvInfo2.setText(R.string.string_user_registration_msg_regist_info2);
	   
	   m_checkAfterWeek.setText(R.string.string_user_registration_msg_regist_not_show);
	   
	   m_btnLater.setText(R.string.string_filemanager_web_download_overriding_neutral);
	   m_btnRegister.setText(R.string.string_user_registration_btn_register);
	   
	   if (mUserRegisterDialog != null && mUserRegisterDialog.isShowing())
	   {
		   // m_tvRegistringMsg is set when the progress dialog is built, so this runs only once
		   // that dialog exists.
		   m_tvRegistringMsg.setText(R.string.string_user_registration_msg_regist_progress);
		   mUserRegisterDialog.setTitle(R.string.string_user_registration_register_title);
	   }
	   
	   if (mNetErrDialog != null && mNetErrDialog.isShowing())
	   {
		   mNetErrDialog.setTitle(R.string.string_user_registration_register_fail_title);
		   mNetErrDialog.setMessage(getString(mPopupMsg));
		   mNetErrDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_user_registration_btn_yes);
		   mNetErrDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_user_registration_btn_no);
	   }
	   
	   if (mPopupDialog != null && mPopupDialog.isShowing())
	   {
		   mPopupDialog.setTitle(R.string.string_user_registration_register_fail_title);
		   mPopupDialog.setMessage(getString(mPopupMsg));
		   mPopupDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_user_registration_btn_ok);
	   }
   }
	
}
