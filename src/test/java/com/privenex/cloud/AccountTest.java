package com.privenex.cloud;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.stubs.StorageProvider;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home cloud button lists the plug-in's service; accounts are added with their password and removed. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Test
	public void addAndRemoveAccount() throws Exception {
		CloudUser oUser = new CloudUser().start();
		assertEquals(0, oUser.accounts().getCount());

		oUser.addAccount("wrong");
		assertEquals("Login failed. Check the ID and password.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, oUser.accounts().getCount());

		oUser.addAccount(CloudUser.PASSWORD);
		ListView oList = oUser.accounts();
		assertEquals(1, oList.getCount());
		// The popup's list has not been laid out yet, so measure and layout create the row view
		// that getChildAt(0) reads.
		oList.measure(0, 0);
		oList.layout(0, 0, 400, 400);
		assertEquals(CloudUser.ID, ((TextView) oList.getChildAt(0).findViewById(R.id.name)).getText().toString());

		oList.getChildAt(0).findViewById(R.id.delete_button).performClick();
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The delete runs on web storage threads, so settle waits for them before the count is
		// read.
		oUser.settle();
		assertEquals(0, oUser.accounts().getCount());

		// A password with spaces around it is passed on as typed.
		StorageProvider.install(RuntimeEnvironment.getApplication(), oUser.m_oCloud, Collections.singletonMap(CloudUser.ID, " secret "));
		oUser.addAccount(" secret ");
		assertEquals(1, oUser.accounts().getCount());
	}
}
