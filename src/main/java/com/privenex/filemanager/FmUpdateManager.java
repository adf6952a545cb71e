/*
 * Runs an in-app update in four steps: check the network, ask for confirmation when only mobile
 * data is available, bind FmUpdateService with the version, carrier and target-directory details
 * it needs, then act on the result code it broadcasts back. A result arrives through
 * FmUpdateReceiver into onStopService. That method tears down the binding, then either copies the
 * downloaded temp file to the install file and opens the system package installer, or sends an
 * error string id to the caller's handler. The binder, the receiver and the cancel and
 * previous-download flags are shared across these steps. The constructor must run first, because
 * it builds every dialog and the storage path. onActivityResult deletes the update files once the
 * installer returns.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registered as command listener on the network-confirm, progress, registration-lead and
 * continue-download dialogs, so their button presses all arrive in onCommand.
 */
public class FmUpdateManager implements OnCommandListener {

	/**
	 * Non-null only while a download is in progress; every teardown path checks it before
	 * unregistering, so a second stop does not unregister twice.
	 */
	private FmUpdateReceiver mUpdateReceiver;			//FmFileUpdate Receiver class.
	/**
	 * Set asynchronously in onServiceConnected after bindService and cleared on every stop, so it
	 * stays null between bindService and the connection callback.
	 */
	private FmUpdateService m_oUpdateBinder;			//Binder to Download
	/**
	 * Read only by the DOWNLOAD_NETWORK_ERROR case; with either value that case ends in the same
	 * network-failure message.
	 */
	private boolean mIsSubUpdate = false;

	/**
	 * These codes arrive as the "result" extra of the update broadcast and select a branch in
	 * onStopService; -1 is also what a missing extra yields, and what local user-driven stops pass
	 * so that no message is shown.
	 */
	static final int DOWNLOAD_SUCCESS 			=  0;		//SUCCESS
	static final int DOWNLOAD_CANCEL				=  1;		//Canceled Download in process.
	static final int DOWNLOAD_LATEST_VERSION		=  2;		//Already latest version
	static final int DOWNLOAD_CONNECTION_ERROR	=  3;		//No WIFI, LTE, 3G
	static final int DOWNLOAD_NETWORK_ERROR		=  4;		//HttpFail Download
	static final int DOWNLOAD_FILE_WRITE_ERROR	=  5;		//Cannot save file
	static final int DOWNLOAD_CONFIRM_ERROR		=  6;
	static final int DOWNLOAD_HTTP_404_ERROR		=  7;		//The Try to read Files does not exist.
	static final int DOWNLOAD_HTTP_408_ERROR		=  8;		//Request timeout.
	static final int DOWNLOAD_HTTP_500_ERROR		=  9;		//Internal Server ERROR
	static final int DOWNLOAD_FILE_CORRUPTED		= 10;
	static final int DOWNLOAD_PREVIOUS_FILE_DOWNLOADED  = 11;
	static final int DOWNLOAD_UNKNOWN_FAIL		= -1;		//Unknown Download ERROR

	static final int INSTALL_COMPLETED			= 0;

	/**
	 * Created once with empty text and reused, so a new message replaces a toast already on screen
	 * instead of queuing another.
	 */
	Toast m_oToast 			= null;
	/**
	 * Set after a progress-dialog cancel has already stopped the service; the next onStopService
	 * call clears it and returns false before touching any dialog, and onUpdateApk also resets it.
	 */
	private boolean m_bCancel  			= false;

	/**
	 * UPDATE_START is handled by this object's own handler; SHOW_ERROR goes to the caller's
	 * handler with a string resource id in arg1.
	 */
	private static final int UPDATE_START			= 100;
	private static final int SHOW_ERROR				= 200;

	private String m_strVersion;
	/**
	 * Internal files directory with a trailing slash, so file names can be appended directly to
	 * build the full paths passed to the service and the installer.
	 */
	private String m_strUpdateFilePath 	= null;
	/**
	 * Name of the partial download inside internal storage; on success it is copied to the
	 * service's file name and then deleted.
	 */
	private String m_strUpdateAPK		= "update.temp";

	private UiMessageDialog		m_oNetworkConfirmMsgDialog;
	private UiMessageDialog		m_oNetworkErrorMsgDialog;
	private UiProgressDialog	m_oProgressDlg;
	private UiMessageDialog		m_oCancelMsgDlg;
	private UiMessageDialog		m_oLeadUserRegistrationDlg;
	private UiMessageDialog		m_oContinousDownloadDlg;

	/**
	 * Both flags are sent to the service as extras. A fresh start asks it to look for an earlier
	 * download, and the answer to the continue dialog turns the check off so that question is not
	 * asked again.
	 */
	private boolean 			m_bCheckPreviousDownload = true;
	private boolean 			m_bContinousDownload = false;

	private Activity 			m_oActivity;
	private Handler 			m_oHandler;
	/**
	 * Handler owned by the caller: it receives SHOW_ERROR messages and what=1 when the user
	 * accepts the registration prompt.
	 */
	private Handler 			m_oSettingActivityHandler;

	public FmUpdateManager( Activity a_oActivity, final Handler a_oHandler ) {
		m_oActivity 			= a_oActivity;
		m_oSettingActivityHandler 	= a_oHandler;

		m_strVersion 			= m_oActivity.getResources().getString(R.string.app_minor_version);

		// The no-argument Handler binds to the constructing thread's Looper, so delayed
		// UPDATE_START messages run onUpdateApk on that thread.
		m_oHandler = new Handler() {

			@Override
			public void handleMessage( Message msg ) {
				super.handleMessage(msg);
				switch(msg.what) {
					case UPDATE_START:
							// Every fresh start resets the previous-download flags, so the service
							// always checks for an earlier partial file first.
							m_bCheckPreviousDownload = true;
							m_bContinousDownload = false;
							onUpdateApk(m_strVersion);
						break;

				}
			}

		};

		m_oToast 			= Toast.makeText( m_oActivity, null, Toast.LENGTH_SHORT );
		CharSequence szTitle = m_oActivity.getResources().getString(R.string.cm_update_title);
		CharSequence szMessage = m_oActivity.getResources().getString(R.string.cm_update_message);
		EUnitStyle usButton = EUnitStyle.eUS_Dialog2Button;
		m_oNetworkConfirmMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton );
		// Maps the negative button to eUC_DialogNegativeDismiss, so declining the mobile-data
		// download takes the stop-and-cancel path in onCommand.
		m_oNetworkConfirmMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_DialogNegativeDismiss, 0 );
		m_oNetworkConfirmMsgDialog.createView();
		m_oNetworkConfirmMsgDialog.registerCommandListener( this );

		// Created without a message and without a listener, so its button triggers nothing in this
		// class.
		m_oNetworkErrorMsgDialog = new UiMessageDialog( m_oActivity, m_oActivity.getText( R.string.string_filemanager_setting_update ), null, EUnitStyle.eUS_Dialog1Button );
		m_oNetworkErrorMsgDialog.createView();

		CharSequence strTitle = m_oActivity.getString( R.string.string_filemanager_setting_update );
		CharSequence strMessage = m_oActivity.getString( R.string.cm_setting_update_progress );

		m_oProgressDlg = new UiProgressDialog( m_oActivity );
		m_oProgressDlg.createView( strTitle, false );
		m_oProgressDlg.setProgressText( strTitle, strMessage );
		m_oProgressDlg.setCancelable( true );
		m_oProgressDlg.registerCommandListener( this );

		szTitle = m_oActivity.getResources().getString(R.string.cm_update_title);
		szMessage = m_oActivity.getResources().getString(R.string.filemanager_file_copy_error_msg);
		m_oCancelMsgDlg = new UiMessageDialog(m_oActivity, szTitle, szMessage, EUnitStyle.eUS_Dialog1Button);
		m_oCancelMsgDlg.createView();


		CharSequence szLeadUserRegistrationMessage = m_oActivity.getString( R.string.string_filemanager_setting_update_leading_registration );
		EUnitStyle usLURButtonStyle = EUnitStyle.eUS_Dialog2Button;
		m_oLeadUserRegistrationDlg = new UiMessageDialog( m_oActivity, strTitle, szLeadUserRegistrationMessage, usLURButtonStyle );
		// The positive button issues eUC_Update_Leading_Registration, which onCommand forwards to
		// the caller's handler.
		m_oLeadUserRegistrationDlg.setPositiveDismissCommand(EUnitCommand.eUC_Update_Leading_Registration, 0);
		m_oLeadUserRegistrationDlg.createView();
		m_oLeadUserRegistrationDlg.registerCommandListener( this );

		CharSequence szContinousDownloadDlgMessage = m_oActivity.getString( R.string.string_filemanager_setting_update_continous_download );
		m_oContinousDownloadDlg = new UiMessageDialog( m_oActivity, strTitle, szContinousDownloadDlgMessage, usLURButtonStyle );
		// The two answers map to separate commands; each re-enters onUpdateApk with the
		// previous-download check turned off.
		m_oContinousDownloadDlg.setPositiveDismissCommand(EUnitCommand.eUC_Update_Previous_Download_OK, 0);
		m_oContinousDownloadDlg.setNagativeDismissCommand(EUnitCommand.eUC_Update_Previous_Download_NO, 0);
		m_oContinousDownloadDlg.createView();
		m_oContinousDownloadDlg.registerCommandListener( this );

		// getFilesDir is the same directory that openFileInput, openFileOutput and deleteFile use.
		// That keeps the full paths built here in step with the bare names used there.
		File updateDirectory = m_oActivity.getFilesDir();
		m_strUpdateFilePath = updateDirectory.getAbsolutePath() + "/";
	}

	public void onSendBroadcastMsg() {
		// Broadcast with a setting=close extra aimed at the settings screen; nothing in this class
		// listens for it.
		Intent i = new Intent("com.privenex.docMaster.ACTION_SETTING");
		i.putExtra( "setting", "close" );
		m_oActivity.sendBroadcast(i);
	}

	public void getCurtentVersionName()
	{
		// Reloads the version string that onUpdateApk later sends as CURRENT_VER.
		m_strVersion = m_oActivity.getResources().getString(R.string.app_minor_version);
	}

	public void startUpdate() {
		// Ignores the request while any update dialog is already on screen, so a second flow is
		// never stacked on the first.
		if(m_oNetworkConfirmMsgDialog.isVisiable() || m_oProgressDlg.isShow() || m_oNetworkErrorMsgDialog.isVisiable() || m_oLeadUserRegistrationDlg.isVisiable() || m_oContinousDownloadDlg.isVisiable())
			return;

		// A bound service with a live worker thread means a download is running, so only a wait
		// toast is shown.
		if(m_oUpdateBinder != null && m_oUpdateBinder.isAliveUpdateThread()) {
			if ( m_oToast == null )
				m_oToast = Toast.makeText( m_oActivity, m_oActivity.getResources().getText(R.string.string_filemanager_webstorage_wait), Toast.LENGTH_SHORT);
			else {
				m_oToast.setText(m_oActivity.getResources().getText(R.string.string_filemanager_webstorage_wait));
				// Cancelling a toast that is still showing lets show() redisplay it with the new
				// text straight away.
				if ( m_oToast.getView().isShown() )
					m_oToast.cancel();
			}
			m_oToast.show();
		}
		else {
			// On mobile data the user is asked first; on Wi-Fi the update starts after 100 ms;
			// with no connection an error is shown and any leftover binding is torn down.
			int nNetworkInfo = UiNetworkConnection.getNetworkConnectionInfo(m_oActivity);
			if ( nNetworkInfo == UiNetworkConnection.MOBILE_CONNECTED )
				m_oNetworkConfirmMsgDialog.show(true);
			else if ( nNetworkInfo == UiNetworkConnection.WIFI_CONNECTED )
				m_oHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
			else {
				showError(R.string.cm_err_network_connect);
				if(m_oUpdateBinder != null) {
					// Clears the service's mThreadStatus flag before unbinding, the same order
					// used by every teardown in this class.
					m_oUpdateBinder.mThreadStatus = false;
					m_oActivity.unbindService(mConnection);
					m_oUpdateBinder = null;

					if(mUpdateReceiver != null) {
						m_oActivity.unregisterReceiver(mUpdateReceiver);	//Class Reveiver 삭제
						mUpdateReceiver = null;
					}
				}
			}
		}
	}

	@Override
	public void onCommand( final UiUnitView a_oView, final EUnitCommand a_eCommand, final Object... a_aoArgs ) {
		switch ( a_eCommand ) {
		case eUC_DialogPositiveDismiss:
			// A positive answer (such as accepting mobile data) starts the update through the same
			// delayed UPDATE_START used on Wi-Fi.
			m_oHandler.sendEmptyMessageDelayed(UPDATE_START, 100);
			break;
		case eUC_DialogNegativeDismiss:
			// Passing -1 reaches the default case in onStopService, which hides the progress
			// dialog and shows no error, so the cancel dialog is the only message.
			onStopService(DOWNLOAD_UNKNOWN_FAIL);
			m_oCancelMsgDlg.show(true);
			break;
		case eUC_ProgressCancel:
			onStopService(DOWNLOAD_UNKNOWN_FAIL);
			m_oCancelMsgDlg.show(true);
			// Set only after the stop has run, so the stop above still hides the progress dialog
			// normally.
			m_bCancel = true;
			break;
		case eUC_Update_Leading_Registration:
			m_oSettingActivityHandler.sendEmptyMessageDelayed(1, 100);
			break;
		case eUC_Update_Previous_Download_OK:
			// The service reported an earlier download and the user chose to continue it; turning
			// the check off keeps the service from asking again.
			m_bCheckPreviousDownload = false;
			m_bContinousDownload = true;
			onUpdateApk(m_strVersion);
			break;
		case eUC_Update_Previous_Download_NO:
			m_bCheckPreviousDownload = false;
			m_bContinousDownload = false;
			onUpdateApk(m_strVersion);
			break;
		default	:
			break;
		}
	}

	public void onInstall( final String a_oInstallPath ) {
		// Opens the system package installer through ACTION_VIEW with a file URI and the APK MIME
		// type. Request code 0 returns to onActivityResult, which the owning activity has to
		// forward. Any exception, such as no activity able to handle the intent, is reported as an
		// error.
		final File tempfile = new File( a_oInstallPath );
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(tempfile), "application/vnd.android.package-archive" );
			m_oActivity.startActivityForResult(intent, 0);		// request code 0
		} catch( final Exception e ) {
			e.printStackTrace();
			showError(R.string.cm_error_title);
		}
	}

	/**
	 * Deletes both the temp and the install files whatever the installer result. Existence is
	 * checked on the full path, but deleteFile takes only the bare name.
	 */
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data) {
		switch( requestCode ) {
		case 0:
			File tempFile = new File( m_strUpdateFilePath + m_strUpdateAPK );

			if ( tempFile.exists() )	//temp apk file
				m_oActivity.deleteFile( m_strUpdateAPK );

			final File file = new File(m_strUpdateFilePath + FmUpdateService.mstrFileName );

			if( file.exists() )	// update file
				m_oActivity.deleteFile( FmUpdateService.mstrFileName );
			break;
		}
	}

	/**
	 * Shows the progress dialog before checking connectivity, so the no-network branch relies on
	 * onStopService to hide it again. Registers the result receiver once and binds with
	 * BIND_AUTO_CREATE, which starts the service. Always returns true.
	 */
	public boolean onUpdateApk(String strVersion)  {
		m_bCancel = false;
		m_oProgressDlg.show(true);

		ConnectivityManager netManager = (ConnectivityManager) m_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = netManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = netManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected()) ){
			Intent intent = new Intent(m_oActivity, FmUpdateService.class);				//Service Call
			intent.putExtra("VERSION_INFO_URL", ICoEngineInterface.getInterface().IGetVersionInfoURL());
			intent.putExtra("VERSION_INFO_SUB_URL", ICoEngineInterface.getInterface().IGetVersionInfoSubURL());
			intent.putExtra("CURRENT_VER", strVersion);
			// Configuration reports 0 when the mobile country or network code is undefined, so "0"
			// may be sent.
			intent.putExtra("CURRENT_MCC", Integer.toString(m_oActivity.getResources().getConfiguration().mcc));
			intent.putExtra("CURRENT_MNC", Integer.toString(m_oActivity.getResources().getConfiguration().mnc));
			intent.putExtra("TARGET_DIRECTORY", m_strUpdateFilePath);
			intent.putExtra("Temp APK Name", m_strUpdateAPK);
			intent.putExtra("check_previous_download", m_bCheckPreviousDownload);
			intent.putExtra("continous_download", m_bContinousDownload);

			final IntentFilter intentFilter = new IntentFilter();			//Broadcast
			intentFilter.addAction("com.privenex.polaris.office.ACTION_UPDATE_RESULT");

			// The guard keeps repeated calls, such as a re-entry after the continue dialog, from
			// registering a second receiver.
			if(mUpdateReceiver == null){
				mUpdateReceiver = new FmUpdateReceiver();				//new Receiver Class
				m_oActivity.registerReceiver(mUpdateReceiver, intentFilter);	//register Receiver
			}

			m_oActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}else
			onStopService(DOWNLOAD_CONNECTION_ERROR);

		return true;
	}
	/**
	 * Single completion path for service results and user stops. It returns false only when it
	 * consumes the cancel flag; otherwise it hides progress, handles the code and returns true.
	 */
	public boolean onStopService(int nStatus) {
		if(m_oUpdateBinder != null) {
			m_oUpdateBinder.mThreadStatus = false;
			m_oActivity.unbindService(mConnection);
			m_oUpdateBinder = null;

			if(mUpdateReceiver != null) {
				m_oActivity.unregisterReceiver(mUpdateReceiver);	//Class Reveiver 삭제
				mUpdateReceiver = null;
			}
		}

		if(m_bCancel == true) {
			m_bCancel = false;
			return false;
		}

		if ( m_oProgressDlg == null )
			return true;

		// Hides the dialog, then hides it again if it still reports as shown.
		m_oProgressDlg.show(false);

		if ( m_oProgressDlg.isShow() ) // 다이얼로그가 보일 경우 해제
			m_oProgressDlg.show(false);

		switch( nStatus ) {
		case DOWNLOAD_SUCCESS:		// update file install
			// bCopied becomes true only when the copy loop ends without an IOException. A missing
			// temp file raises FileNotFoundException, which leaves it false.
			boolean bCopied = false;

			try {	// copy the downloaded temp file to the install file
				final FileInputStream fis	= m_oActivity.openFileInput( m_strUpdateAPK );
				// MODE_WORLD_READABLE lets the separate installer process read this file from the
				// app's private directory.
				final FileOutputStream fos 	= m_oActivity.openFileOutput( FmUpdateService.mstrFileName, Context.MODE_WORLD_READABLE );

				byte[] buffer = new byte[1024];

				try {
					int bufferLength = 0;
					// read returns -1 at end of stream, so the loop writes exactly the bytes read,
					// 1 KB at a time.
					while( (bufferLength = fis.read(buffer)) > 0 )
							fos.write(buffer, 0, bufferLength);
					bCopied = true;
				} catch (IOException e) { e.printStackTrace(); }

				try { fis.close(); } catch (IOException e) { e.printStackTrace();	}
				try { fos.close(); } catch (IOException e) { e.printStackTrace();	}

			} catch (FileNotFoundException e)	{ e.printStackTrace();	}

			// The temp file is removed whether or not the copy succeeded.
			File tempFile = new File( m_strUpdateFilePath + m_strUpdateAPK );

			if ( tempFile.exists() )
				m_oActivity.deleteFile( m_strUpdateAPK );

			if ( !bCopied ) {
				showError(R.string.cm_err_file_write);
				break;
			}

			// The check time is recorded only when the installer is actually launched.
			setCheckTime();
			onInstall( m_strUpdateFilePath+ FmUpdateService.mstrFileName );
			break;
		// The service found an earlier download; the user's answer re-enters onUpdateApk through
		// onCommand.
		case DOWNLOAD_PREVIOUS_FILE_DOWNLOADED :
			m_oContinousDownloadDlg.show(true);
			break;
		case DOWNLOAD_FILE_WRITE_ERROR:
			showError(R.string.cm_err_file_write);
			break;
		case DOWNLOAD_CANCEL:		// cancel user touching
			showError(R.string.cm_error_title);
			break;
		case DOWNLOAD_LATEST_VERSION:	//Latest version and setting start-Time
			showError(R.string.cm_msg_latest_ver);
			setCheckTime();
			break;
		// These three HTTP results show the same message as the latest-version case but do not
		// record a check time.
		case DOWNLOAD_HTTP_404_ERROR:	//File not found
		case DOWNLOAD_HTTP_408_ERROR:	//Request timeout
		case DOWNLOAD_HTTP_500_ERROR:	//Interanl Server Error
			showError(R.string.cm_msg_latest_ver);
			break;
		case DOWNLOAD_CONNECTION_ERROR:	//You must connect WIFI, LTE, 3G.
			CoLog.e("FmUpdateManager", "onStopService::CoNotification.Error");
			showError(R.string.cm_err_network_connect);
			break;
		case DOWNLOAD_NETWORK_ERROR:	// Download Fail. Net Fault
			// When mIsSubUpdate is true this falls through to the confirm-error case, which shows
			// the same message.
			if(!mIsSubUpdate) {
				showError(R.string.cm_err_network_fail);
				break;
			}
		case DOWNLOAD_CONFIRM_ERROR:		// DOWNLOAD_CONFIRM_ERROR
			showError(R.string.cm_err_network_fail);
			break;
		// No message is shown; the progress dialog is already hidden at this point.
		case DOWNLOAD_FILE_CORRUPTED:	// 다운로드 한 파일이 CRC 에러를 발생하는 경우
			break;
		default :
			break;
		}

		return true;
	}

	/**
	 * 업데이트 완료시 현재시간 설정.
	 */
	private void setCheckTime() {
		// Stores System.currentTimeMillis() under latest_update_time in the private update_info
		// preferences; commit writes synchronously.
		final SharedPreferences pref = m_oActivity.getSharedPreferences("update_info", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = pref.edit();
		edit.putLong("latest_update_time", System.currentTimeMillis() );
		edit.commit();
	}

	public void showError( final int a_nResourceID ) {
		// Message.obtain takes a pooled message; the caller's handler reads the string id from
		// arg1 and displays it.
		Message oMessage = Message.obtain();
		oMessage.what = SHOW_ERROR;
		oMessage.arg1 = a_nResourceID;
		m_oSettingActivityHandler.sendMessage(oMessage);
	}

	public void onLocale() {
		// Reloads every dialog's text from resources so already-built dialogs follow a locale
		// change.
		if ( m_oNetworkErrorMsgDialog != null ) {
			CharSequence strTitle = m_oActivity.getString( R.string.string_filemanager_setting_update );
			CharSequence strMessage = m_oActivity.getString( R.string.cm_setting_update_progress );
			m_oProgressDlg.setProgressText( strTitle, strMessage );
		}
		if ( m_oCancelMsgDlg != null ) {
			CharSequence strTitle = m_oActivity.getResources().getString(R.string.cm_update_title);
			CharSequence strMessage = m_oActivity.getResources().getString(R.string.filemanager_file_copy_error_msg);
			m_oCancelMsgDlg.setTitle(strTitle);
			m_oCancelMsgDlg.setTextMessage(strMessage);
			m_oCancelMsgDlg.onLocale(EUnitStyle.eUS_Dialog1Button);
		}
		if ( m_oNetworkConfirmMsgDialog != null ) {
			CharSequence strTitle = m_oActivity.getResources().getString(R.string.cm_update_title);
			CharSequence strMessage = m_oActivity.getResources().getString(R.string.cm_update_message);
			m_oNetworkConfirmMsgDialog.setTitle(strTitle);
			m_oNetworkConfirmMsgDialog.setTextMessage(strMessage);
			m_oNetworkConfirmMsgDialog.onLocale(EUnitStyle.eUS_Dialog2Button);
		}
		if ( m_oLeadUserRegistrationDlg != null ) {
			CharSequence strTitle = m_oActivity.getResources().getString( R.string.string_filemanager_setting_update );
			CharSequence strMessage = m_oActivity.getResources().getString( R.string.string_filemanager_setting_update_leading_registration );
			m_oLeadUserRegistrationDlg.setTitle(strTitle);
			m_oLeadUserRegistrationDlg.setTextMessage(strMessage);
			m_oLeadUserRegistrationDlg.onLocale(EUnitStyle.eUS_Dialog2Button);
		}
		if ( m_oContinousDownloadDlg!= null ) {
			CharSequence strTitle = m_oActivity.getResources().getString( R.string.string_filemanager_setting_update );
			CharSequence strMessage = m_oActivity.getResources().getString( R.string.string_filemanager_setting_update_continous_download );
			m_oContinousDownloadDlg.setTitle(strTitle);
			m_oContinousDownloadDlg.setTextMessage(strMessage);
			m_oContinousDownloadDlg.onLocale(EUnitStyle.eUS_Dialog2Button);
		}
	}

	public void cancelUpdate() { //다운로드 밍 업데이트 취소.
		// Same teardown as onStopService, but it hides the progress dialog without handling a
		// result or showing any message.
		if ( m_oUpdateBinder != null )
		{
			m_oUpdateBinder.mThreadStatus = false;
			m_oActivity.unbindService( mConnection );
			m_oUpdateBinder = null;
			if( mUpdateReceiver != null ){
				m_oActivity.unregisterReceiver( mUpdateReceiver );			//Class Receiver 삭제
				mUpdateReceiver = null;
			}
		}
		if ( m_oProgressDlg != null && m_oProgressDlg.isShow() )
		{
			m_oProgressDlg.show(false);
		}
	}

	//Bind architecture. Connect and Complete .
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			// This is the only place the binder becomes non-null; the cast assumes FmUpdateService
			// returns its UpdateBinder.
			m_oUpdateBinder = ((FmUpdateService.UpdateBinder) iservice).getService();
		}
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Android calls this when the service's process ends unexpectedly, not on a normal
			// unbindService.
			m_oUpdateBinder = null;
		}
	};


	/**
	 * A non-static inner receiver, so each result is handled by the manager instance that
	 * registered it.
	 */
	public class FmUpdateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String strAction = intent.getAction();
			// A broadcast without a result extra yields -1, which onStopService treats as the
			// silent default case.
			final int nResult = intent.getIntExtra("result", -1);
			if( strAction != null ){
				if( strAction.equals("com.privenex.polaris.office.ACTION_UPDATE_RESULT")){
					onStopService(nResult);
				}
			}
		}
	}
}
