/*
 * Picks a service in one of three ways: the one given, the only one, or one chosen from a picker.
 * It then shows a reused dialog with id and password fields and checks the input locally. Once the
 * input is valid, it shows the progress indicator and passes the credentials to FmLoginManager,
 * after making this screen the listener again. The progress indicator's cancel command also
 * arrives at onCommand, which cancels both the account operation and the login. The dialog and its
 * edits are built once and kept.
 */
package com.privenex.filemanager.webstorage.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

import java.util.ArrayList;

/**
 * Login UI of a file list screen: asks the web storage account (service, id, password) to add and
 * authenticates it through FmLoginManager. The result reaches the screen's ILoginListener
 * (onAuth, for a cancel too).
 */
public class uiLogin implements UiUnitView.OnCommandListener
{
	private static final String LOG_TAG = "uiLogin";

	private Activity m_oActivity;
	private FmLoginManager.ILoginListener m_oLoginListener;

	/**
	 * Built on the first showAddAccountDialog and kept afterwards; the two edits are created with
	 * it, so all three stay null until then.
	 */
	private UiUnit_Dialog m_oAddAccountDlg = null;
	private UiUnit_Edit m_oIdEdit = null;
	private UiUnit_Edit m_oPasswordEdit = null;
	private AlertDialog m_oServiceChooserDlg = null;
	/**
	 * Service of the dialog in progress; it feeds the dialog title, and checkInput looks it up in
	 * WSNameList to get the service type.
	 */
	private String m_strServiceName = null;
	/**
	 * A single toast is reused, so a new message replaces the one on screen instead of queueing
	 * behind it.
	 */
	private Toast m_oToast = null;

	public uiLogin(Activity a_oActivity, FmLoginManager.ILoginListener a_oLoginListener)
	{
		m_oActivity = a_oActivity;
		m_oLoginListener = a_oLoginListener;
	}

	/**
	 * Makes this screen the receiver of FmLoginManager's results again (another screen may have
	 * taken them over in between).
	 */
	public void setLoginListener()
	{
		FmLoginManager.getInstance().setLoginListener(m_oActivity, m_oLoginListener);
	}

	/**
	 * Starts adding an account of the web storage service a_strServiceName (a name of
	 * WebStorageAPI.WSNameList). With null the user picks the service first.
	 */
	public void Auth(String a_strServiceName)
	{
		ArrayList<String> listName = WebStorageAPI.getInstance().WSNameList;
		if( listName.isEmpty() )
		{
			showToast("Cannot find available web service.\nPlease retry.");
			return;
		}

		if( a_strServiceName != null )
		{
			showAddAccountDialog(a_strServiceName);
			return;
		}

		// With only one service there is nothing to choose, so the picker is skipped.
		if( listName.size() == 1 )
		{
			showAddAccountDialog(listName.get(0));
			return;
		}

		// The names are copied when the picker is built, so a tapped index maps to the list as it
		// was at that moment.
		final String[] astrNames = listName.toArray(new String[listName.size()]);
		m_oServiceChooserDlg = new AlertDialog.Builder(m_oActivity)
			.setTitle(R.string.string_accountlist_mainmenu_addaccount)
			.setItems(astrNames, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface a_oDialog, int a_nWhich)
				{
					a_oDialog.dismiss();
					showAddAccountDialog(astrNames[a_nWhich]);
				}
			})
			.create();
		m_oServiceChooserDlg.show();
	}

	/**
	 * Reloads the texts of the open add-account dialog in the current locale.
	 */
	public void onLocale()
	{
		// Only dialogs still showing are updated; the add dialog gets its texts applied again each
		// time it is shown.
		if( m_oServiceChooserDlg != null && m_oServiceChooserDlg.isShowing() )
			m_oServiceChooserDlg.setTitle(R.string.string_accountlist_mainmenu_addaccount);

		if( m_oAddAccountDlg != null && m_oAddAccountDlg.isVisible() )
			applyTexts();
	}

	private void showAddAccountDialog(String a_strServiceName)
	{
		m_strServiceName = a_strServiceName;

		if( m_oAddAccountDlg == null )
		{
			UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
			m_oAddAccountDlg = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_accountlist_addaccount);

			m_oIdEdit = new UiUnit_Edit(m_oActivity, 0);
			m_oIdEdit.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			m_oPasswordEdit = new UiUnit_Edit(m_oActivity, 0);
			m_oPasswordEdit.getNativeView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			m_oAddAccountDlg.addComponent(R.id.holder_edit_accountlist_addaccount_accountname, m_oIdEdit);
			m_oAddAccountDlg.addComponent(R.id.holder_edit_accountlist_addaccount_password, m_oPasswordEdit);
			m_oAddAccountDlg.registerCommandListener(this);
		}

		// The fields are cleared on every showing, so a reopened dialog never keeps an earlier id
		// or password.
		m_oIdEdit.setText("");
		m_oPasswordEdit.setText("");
		applyTexts();
		m_oAddAccountDlg.showWithKeypad(true);
	}

	private void applyTexts()
	{
		// The title is the add-account string, then " - ", then the service name.
		m_oAddAccountDlg.setTitle(m_oActivity.getString(R.string.string_accountlist_mainmenu_addaccount) + " - " + m_strServiceName);
		View oContent = m_oAddAccountDlg.getNativeView();
		if( oContent != null )
		{
			TextView oMessage = (TextView)oContent.findViewById(R.id.addaccount_enter_emailpassword);
			if( oMessage != null )
				oMessage.setText(R.string.string_accountlist_addaccount_msg);
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_DialogPositiveDismiss:
			// The dialog stays open while the input is not valid, with the reason in a toast.
			if( checkInput() )
			{
				// The dialog closes only after checkInput passes; the id is trimmed here just as
				// in checkInput, so the id checked and the id sent are the same.
				m_oAddAccountDlg.show(false);
				startAuth(m_oIdEdit.getText().toString().trim(), m_oPasswordEdit.getText().toString());
			}
			break;

		case eUC_DialogNegativeDismiss:
			m_oAddAccountDlg.show(false);
			break;

		// Comes from the progress indicator that startAuth registered this object with.
		case eUC_ProgressCancel:
			FmWebStorageAccount.cancelAccountOperation(m_oActivity);
			FmWebStorageAccount.cancelLogin();
			break;

		default:
			break;
		}
	}

	private boolean checkInput()
	{
		String strId = m_oIdEdit.getText().toString().trim();
		String strPassword = m_oPasswordEdit.getText().toString();

		int nError = 0;
		// The checks run in order and the first failure wins: empty id, malformed address, empty
		// password, then an account already stored for this service and id. A valid address with
		// an empty password therefore reports the empty-password message.
		if( strId.length() == 0 )
			nError = R.string.string_accountlist_account_email_error_empty_urser_name;
		else if( Patterns.EMAIL_ADDRESS.matcher(strId).matches() == false )
			nError = R.string.string_accountlist_account_email_error_invalidaddress;
		else if( strPassword.length() == 0 )
			nError = R.string.string_accountlist_account_email_error_empty_password;
		else if( FmWebStorageAccount.isExist(m_oActivity, WebStorageAPI.getInstance().WSNameList.indexOf(m_strServiceName), strId) )
			nError = R.string.string_filemanager_contextmenu_account_exist;

		if( nError != 0 )
		{
			showToast(m_oActivity.getString(nError));
			return false;
		}
		return true;
	}

	private void startAuth(String a_strId, String a_strPassword)
	{
		CoLog.d(LOG_TAG, "Auth " + m_strServiceName + " " + a_strId);

		// The results of this request come to this screen's listener.
		setLoginListener();

		// The progress text is the login string, formatted with the id as its argument.
		String strProgressMsg = String.format(m_oActivity.getText(R.string.string_progress_login).toString(), a_strId);
		FmFileProgress.setProgressText(null, strProgressMsg);
		FmFileProgress.startProgress();
		FmFileProgress.registerCommandListener(this);

		FmLoginManager.getInstance().authAccount(m_strServiceName, a_strId, a_strPassword);
	}

	private void showToast(String a_strMessage)
	{
		// The first call creates the toast. Later calls change its text and cancel it if it is
		// still on screen, then show it again.
		if( m_oToast == null )
		{
			m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
		}
		else
		{
			m_oToast.setText(a_strMessage);
			if( m_oToast.getView() != null && m_oToast.getView().isShown() )
				m_oToast.cancel();
		}
		m_oToast.show();
	}
}
