package com.privenex.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privenex.Runner;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.stubs.StorageProvider;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does for the cloud tests: start the app with the folder plug-in, add an account on the home screen. */
class CloudUser {
	static final String ID = "me@example.com";
	static final String PASSWORD = "secret";

	final Runner.Host m_oHost = new Runner.Host();
	final File m_oCloud = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cloud");

	/** Installs the plug-in, starts the app and skips the registration: the home screen is on top. */
	CloudUser start() {
		m_oCloud.mkdirs();
		// A device starts the app in a new process; here the login manager (a singleton) would keep
		// the toast it made for an earlier test's Activity.
		org.robolectric.util.ReflectionHelpers.setField(com.privenex.filemanager.webstorage.login.FmLoginManager.getInstance(), "m_oToast", null);
		StorageProvider.install(RuntimeEnvironment.getApplication(), m_oCloud, Collections.singletonMap(ID, PASSWORD));
		m_oHost.start(Runner.Host.launcherIntent());
		m_oHost.settle(5);
		m_oHost.top().findViewById(R.id.btn_later).performClick();
		m_oHost.settle(2);
		return this;
	}

	/** The cloud button's account list, opened when it is not showing. */
	ListView accounts() {
		PopupWindow oPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if( oPopup == null || !oPopup.isShowing() ) {
			m_oHost.top().findViewById(R.id.btn_web).performClick();
			m_oHost.settle(1);
			oPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		return (ListView) oPopup.getContentView().findViewById(android.R.id.list);
	}

	/** Add account, pick the plug-in's service, type id and password, accept mobile data. */
	void addAccount(String a_szPassword) throws InterruptedException {
		((android.view.View) accounts().getParent()).findViewById(android.R.id.button1).performClick();
		m_oHost.settle(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		m_oHost.settle(1);
		AlertDialog oAdd = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) oAdd.findViewById(R.id.id)).setText(ID);
		((EditText) oAdd.findViewById(R.id.password)).setText(a_szPassword);
		oAdd.getButton(Dialog.BUTTON_POSITIVE).performClick();
		m_oHost.settle(1);
		Dialog oConfirm = ShadowDialog.getLatestDialog();
		if( oConfirm instanceof StyleableDialog && oConfirm.isShowing() )
			((StyleableDialog) oConfirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps the account row a_szId in the cloud button's list: the account's file browser opens. */
	android.app.Activity browse() throws InterruptedException {
		ListView oList = accounts();
		oList.measure(0, 0);
		oList.layout(0, 0, 400, 400);
		oList.performItemClick(oList.getChildAt(0), 0, 0);
		settle();
		return m_oHost.top();
	}

	/** Runs the device until a_oDone holds (bounded): for work on the app's own threads. */
	void until(java.util.function.BooleanSupplier a_oDone) throws InterruptedException {
		for( int nTry = 0; nTry < 100 && !a_oDone.getAsBoolean(); nTry++ )
			settle();
		if( !a_oDone.getAsBoolean() )
			throw new AssertionError("not done");
	}

	/**
	 * Runs the device until the app's web storage threads are done and their results are handed on
	 * (a result may start the next thread, e.g. the list after a new folder).
	 */
	void settle() throws InterruptedException {
		m_oHost.settle(1);
		for( int nWait = 0; nWait < 500; nWait++ ) {
			boolean bAlive = WebStorageAPI.getInstance().checkThreadAlive();
			Thread.sleep(10);
			m_oHost.settle(1);
			if( !bAlive && !WebStorageAPI.getInstance().checkThreadAlive() )
				break;
		}
	}
}
