/*
 * Hosts the home screen. It builds the layout, the home-button and home views, and the shared
 * progress dialogs that FmFileProgress hands out, then forwards pause, resume, orientation and
 * locale changes to those views. At creation it counts launches and starts a version check only
 * when neither the last check nor the last update is under ten days old. It then either restores
 * the web storage list from saved state, or clears it and broadcasts a request for storage
 * providers to announce themselves; replies arrive in onBroadcastReceiver, which appends each new
 * provider to WebStorageAPI's parallel lists.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.liveupdate.FmVersionChecker;
import com.privenex.filemanager.tiffany.UiHomeButton;
import com.privenex.filemanager.tiffany.UiTiffanyHome;
import com.privenex.filemanager.userInfo.UserInfo;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.database.WebFileManager;
import com.privenex.registration.UserPatternConfig;
import com.privenex.uxcontrol.uicontrol.UiFileCreateFragment;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;

import java.util.Locale;

public class FmFileHomeActivity extends Activity implements  UiUnitView.OnCommandListener
{
    IMultiWindow mMultiWindow;

	UiTiffanyHome   m_oUiTiffanyHome = null;
	UiHomeButton	m_oUiHomeButton = null;
	Menu			oMenu = null;
	private FmVersionChecker m_oVersionChecker;
	private Activity m_oContext;
	
	// Progress Bar
	private UiProgressDialog m_oProgressDialog = null;
	private UiProgressDialog m_oTransferProgressDialog = null;	
	private UiFileCreateFragment m_oFileCreateFragment = null;
	private UiUnit_Progressbar m_oTitleProgressbar = null;
	
	// functions
	private LinearLayout m_oHomeTopLayout = null;
	private LinearLayout m_oHome = null;
	/**
	 * Set true when initWebstorage registers the receiver. A second call flips it back to false
	 * without registering again, but still sends the broadcast.
	 */
	private boolean init_registered = false;

	/**
	 * Locale last seen, so onConfigurationChanged refreshes text only when the locale actually
	 * changes.
	 */
	private Locale m_oLocaleType = null;
	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;


	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		Log.i("PolarisOffice", "PolarisOffice Version Number - " + getString( R.string.app_minor_version ) );
		
		// Warn when the debuggable option is on
		if( PolarisOffice.getInstance().isDebuggable() )
		{
			// Shown before super.onCreate; both buttons only close the dialog.
			AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(this);
			oDialogBuilder.setTitle("warning");
		    oDialogBuilder.setMessage("android debuggable option is true, be careful when you release apk");
		    oDialogBuilder.setPositiveButton(android.R.string.ok, null);
		    oDialogBuilder.setNegativeButton(android.R.string.no, null);
		    oDialogBuilder.create();
		    oDialogBuilder.show();
		}
		super.onCreate(savedInstanceState);

		m_oContext = this;
		m_oLocaleType = getResources().getConfiguration().locale;
		
		UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
		int nValue = oPatternConfig.getIntPreference(this, FmFileDefine.PreferenceUserPattern.EXEC_DIRECTLY, -1);

		// A stored -1, or no value at all since the default is -1, leaves the counter off. Any
		// value from 0 up counts this launch, so 3 becomes 4.
		if(nValue >= 0)
		{
			++nValue;
			oPatternConfig.setIntPreference(this, FmFileDefine.PreferenceUserPattern.EXEC_DIRECTLY, nValue);
		}

		setContentView( R.layout.frame_activity_filemanager_home );
			
		m_oUiHomeButton = new UiHomeButton(this);
		m_oHomeTopLayout = (LinearLayout)findViewById(R.id.frame_activity_home_empty_space);
		m_oHome =(LinearLayout)findViewById(R.id.frame_activity_home);

		updateCheck();
		// 공통 프로그래스바를 만든다.
		createProgressDialog();

		WebStorageAPI oldApi = null;
		if(savedInstanceState != null)
			oldApi = (WebStorageAPI)savedInstanceState.getParcelable("WebStorageAPILists");
		// With no saved WebStorageAPI this is a fresh start: provider lists are rebuilt by
		// broadcast and WebFileManager's stored entries are deleted. Otherwise the parcel saved by
		// onSaveInstanceState is copied back, and no broadcast or receiver registration happens.
		if(oldApi == null)
   		{
   			initWebstorage();
   			WebFileManager webManager = WebFileManager.getInstance(this);
   			webManager.deleteAll();
   		}
   		else
   			WebStorageAPI.getInstance().setInfo(oldApi);
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		WebStorageAPI webAPI = WebStorageAPI.getInstance();
		// This key must match the one onCreate reads.
		outState.putParcelable("WebStorageAPILists", webAPI);
	}

	
	public void updateCheck()
	{
		SharedPreferences pref = getSharedPreferences("update_info", MODE_PRIVATE);

		long nPreviousCheckTime = pref.getLong("latest_check_time", 0);
		long nPreviousUpdateTime = pref.getLong("latest_update_time", 0);

		// 10 * 24 * 60 * 60 * 1000L is 864,000,000 ms, ten days, and the last factor makes the
		// product long. A missing time defaults to 0, so the elapsed time is huge and the flag is
		// false.
		UserInfo.isVersionCheckedToday = ( (System.currentTimeMillis() - nPreviousCheckTime ) < 10 * 24 * 60 * 60 * 1000L );
        UserInfo.isUpdateConfirmedTodaty = ( (System.currentTimeMillis() - nPreviousUpdateTime ) < 10 * 24 * 60 * 60 * 1000L );

        // The checker is created only when both times are ten days old or more, so
        // m_oVersionChecker can stay null.
        if(!UserInfo.isVersionCheckedToday && !UserInfo.isUpdateConfirmedTodaty)
        {
    		m_oVersionChecker = new FmVersionChecker(this);
    		m_oVersionChecker.checkVersion();
        }
	}

	public void initWebstorage()
	{
		if( !init_registered )
		{
			init_registered = true;
			WebStorageAPI webAPI = WebStorageAPI.getInstance();
			webAPI.clear();
			// The receiver takes only FM_INIT_ACTION broadcasts from senders that hold the
			// webstorage permission.
			registerReceiver(onBroadcastReceiver, new IntentFilter("com.privenex.filemanager.webstorage.FM_INIT_ACTION"), "com.privenex.filemanager.webstorage.PERMISSION", null);
		}
		else
			init_registered = false;

		AddWebStorage();
	}
	
    private void AddWebStorage()
    {
    	Intent i = new Intent("com.privenex.filemanager.webstorage.CONNECTION");
    	i.putExtra("com.privenex.filemanager.webstorage.FM_PACKAGE", "com.privenex.PolarisOfficeStdForTablet");
    	i.putExtra("com.privenex.filemanager.webstorage.FM_ACTION", "com.privenex.filemanager.webstorage.FM_INIT_ACTION");
    	// 0x20 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which lets provider apps in the stopped
    	// state receive the request. setFlags replaces any other flags on the intent.
    	if( Build.VERSION.SDK_INT > 11 )
    	{
    		final int FLAG_INCLUDE_STOPPED_PACKAGES = 0x00000020;
    		i.setFlags( FLAG_INCLUDE_STOPPED_PACKAGES );
    	}
    	// Only receivers holding the webstorage permission get this request. The intent names
    	// FM_INIT_ACTION as the reply action, which onBroadcastReceiver handles.
    	sendBroadcast( i, "com.privenex.filemanager.webstorage.PERMISSION" );
    }
	
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		oMenu = menu;
		// Menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.mainmenu_home, menu );

		return super.onCreateOptionsMenu( menu );
	}
	
	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		return super.onPrepareOptionsMenu( menu );
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.menu_home_mainmenu_newfile:
			{
				createNewFile();
				break;
			}
			case R.id.start_mw_launcher_split:
			{
				ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
				MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
				break;
			}
			case R.id.start_mw_launcher:
			{
				// mMultiWindow is only read here; the window is finished only when it is set and
				// not maximized.
				if( mMultiWindow != null )
				{
					if( !mMultiWindow.isMaximized() )
						mMultiWindow.finish();
				}
				break;
			}
			case R.id.menu_home_mainmenu_help:
			{
				Intent oHelpIntent = new Intent( this, FmHelpActivity.class );
            	startActivity( oHelpIntent );
            	break;
			}
			case R.id.menu_home_mainmenu_settings:
			{
				Intent oSettingIntent = new Intent( this, FmSettingActivity.class );
            	startActivity( oSettingIntent );
            	break;
			}
			
			default:
			{
				break;
			}
		}
		
		// Every item, handled or not, still goes to the superclass, and its result is returned.
		return super.onOptionsItemSelected( item );
	}

	public void createNewFile()
	{
		String strCurrentPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		
		if(strCurrentPath != null)
		{
			// 전달되는 settiongPath 라스트문자가 /로 끝나지 않을 경우는 붙여준다.
			if(strCurrentPath.charAt(strCurrentPath.length() - 1) != '/')
			{
				strCurrentPath += "/";
			}
			
			m_oFileCreateFragment = UiFileCreateFragment.newInstance(strCurrentPath);
			// Kept in m_oFileCreateFragment so onLocale can dismiss and reopen it.
			m_oFileCreateFragment.show( getFragmentManager(), "create" );
		}
	}

	public void updateBG()
    {
    	getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.home_bg_actionbar));
    	m_oHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_bg));
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// m_oUiTiffanyHome is created in onResume, so this call relies on a resume having come
		// before the change.
		m_oUiHomeButton.handleOrientationChange();

		m_oUiTiffanyHome.handleOrientationChange();
		
		updateBG();
		// A null stored locale is only recorded; onLocale runs only when a known locale differs
		// from the new one.
		if( m_oLocaleType == null )
		{
			m_oLocaleType = newConfig.locale;
		}
		else if( m_oLocaleType.equals( newConfig.locale ) == false )
		{
			m_oLocaleType = newConfig.locale;
			onLocale();
		}

		// Invalidating makes onCreateOptionsMenu inflate the menu again with the new
		// configuration's resources.
		invalidateOptionsMenu();
		super.onConfigurationChanged( newConfig );
	}

	@Override
	public void onResume()
	{
		// Runs on every resume: only missing dialogs are created, but both are handed to
		// FmFileProgress each time.
		createProgressDialog();
		
		// The home view is built on the first resume; later resumes only forward to it.
		if(m_oUiTiffanyHome != null)
 			m_oUiTiffanyHome.onResume();
 		else
		{
			m_oUiTiffanyHome = new UiTiffanyHome(this);
			m_oUiTiffanyHome.createView();
		}
		
		super.onResume();
	}

	@Override
	public void onPause()
	{
		if(m_oUiTiffanyHome != null)
 			m_oUiTiffanyHome.onPause();

		if(m_oUiHomeButton != null)
			m_oUiHomeButton.onPause();
		
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		if(m_oUiTiffanyHome != null)
		{
			m_oUiTiffanyHome.onDestroy();
			m_oUiTiffanyHome = null;
		}
		
		if( Build.VERSION.SDK_INT >= 7 )
		{
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered. That happens when onCreate restored saved state and skipped
			// initWebstorage, and the exception is ignored here.
			try
			{ 
				unregisterReceiver(onBroadcastReceiver);
			}
			catch( IllegalArgumentException e ){}
		}
		else
		{
			unregisterReceiver( onBroadcastReceiver );
		}
		
		if( m_oUiHomeButton != null )
		{
			m_oUiHomeButton.onDestroy();
			m_oUiHomeButton = null;
		}
		
		// Set only when updateCheck started a check.
		if(m_oVersionChecker != null)
			m_oVersionChecker.onStopService(-1);
		
		System.gc();
		
		super.onDestroy();
	}
	
	
	@Override
	public void onActionModeFinished( ActionMode mode )
	{
	}

	protected void createProgressDialog()
	{
		// Each dialog is created once per activity and then reused. The transfer dialog also sends
		// its commands to this activity's onCommand, which does nothing with them.
		if(m_oProgressDialog == null)
		{
			m_oProgressDialog = new UiProgressDialog(this);
			m_oProgressDialog.createView( getText( R.string.string_progress_app_name_version ), false);
			m_oProgressDialog.setProgressText( getText( R.string.string_progress_app_name_version ), getText(R.string.string_progress_loading));
		}  
		
		if(m_oTransferProgressDialog == null)
		{
			m_oTransferProgressDialog = new UiProgressDialog(this);
			m_oTransferProgressDialog.createView( getText( R.string.string_progress_app_name_version ), true );
			m_oTransferProgressDialog.setProgressText( getText( R.string.string_progress_app_name_version ), getText(R.string.string_progress_loading) );
			m_oTransferProgressDialog.registerCommandListener( this );
		}
		
		FmFileProgress.setProgress(m_oProgressDialog, m_oTitleProgressbar);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
	        Object... a_aoArgs) 
	{
	}

	public void onLocale()
	{
		// Tiffany
		TextView oTextView = (TextView) findViewById( R.id.home_tiffany_mainmenu_recentfiles_text );
		oTextView.setText( R.string.string_accountlist_mainmenu_recentdocuments );
		if(m_oUiHomeButton != null)
			m_oUiHomeButton.onLocale();
		CoNotification.onLocale( this );
		// An open create dialog is dismissed and built again so it shows strings for the new
		// locale. dismissAllowingStateLoss avoids a failure if the state was already saved.
		if( m_oFileCreateFragment != null && m_oFileCreateFragment.isVisible())
		{
			m_oFileCreateFragment.dismissAllowingStateLoss();
			createNewFile();
		}
	}
	
	public void onLayoutChanged( Rect rect )
	{
	}
	
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev )
	{
		final int action = ev.getAction();
		// ACTION_MASK drops the pointer index bits: a second finger going down is reported as
		// 0x0105, which masks to 5, ACTION_POINTER_DOWN.
		switch(action&MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			{
				// Multi-touch events are consumed without being dispatched
				if( ev.getPointerCount() >= 2 )
					return true;
				break;
			}
			default:
			{
				break;
			}
		}

		return super.dispatchTouchEvent( ev );
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Registered by initWebstorage and unregistered in onDestroy; it fills WebStorageAPI's lists.
	 */
	protected BroadcastReceiver onBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent ) 
		{
			if (intent.getAction().equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_INIT_ACTION")) 
			{
				String ws_name = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_NAME");
				Bitmap ws_icon1 = intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON1");
				Bitmap ws_icon2 = intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON2");
				Bitmap ws_icon3 = intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON3");
				Bitmap ws_icon4 = intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON4");
				Bitmap ws_icon5 = intent.getParcelableExtra("com.privenex.filemanager.webstorage.WS_ICON5");
				String ws_action = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_ACTION");
				boolean ws_no_size = intent.getBooleanExtra("com.privenex.filemanager.webstorage.WS_NO_SIZE", false);
				String ws_url_signup = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_URL_SIGNUP");
				String ws_url_terms = intent.getStringExtra("com.privenex.filemanager.webstorage.WS_URL_TERMS");
				// Missing sign-up or terms URLs become empty strings, so the values added to those
				// lists here are never null.
				if( ws_url_signup == null )
					ws_url_signup = "";
				if( ws_url_terms == null )
					ws_url_terms = "";
				
				// The name, the action and the first three icons are required. Icons 4 and 5 may
				// be null and are still stored.
				if (ws_name != null && ws_icon1 != null && ws_icon2 != null && ws_icon3 != null && ws_action != null)
				{
					// A name already known is ignored, so a provider that answers twice is listed
					// once. Each accepted reply appends to every list, so index i refers to the
					// same provider in all of them.
					if( !WebStorageAPI.getInstance().WSNameList.contains(ws_name))
					{
						WebStorageAPI.getInstance().WSNameList.add(ws_name);
						WebStorageAPI.getInstance().WSIcon1List.add(ws_icon1);
						WebStorageAPI.getInstance().WSIcon2List.add(ws_icon2);
						WebStorageAPI.getInstance().WSIcon3List.add(ws_icon3);
						WebStorageAPI.getInstance().WSIcon4List.add(ws_icon4);
						WebStorageAPI.getInstance().WSIcon5List.add(ws_icon5);
						WebStorageAPI.getInstance().WSActionList.add(ws_action);
						WebStorageAPI.getInstance().WSNoSize.add(new Boolean(ws_no_size));
						WebStorageAPI.getInstance().WSUrlSignup.add(ws_url_signup);
						WebStorageAPI.getInstance().WSUrlTerms.add(ws_url_terms);
					}
				}
			}
		}
    };
}
