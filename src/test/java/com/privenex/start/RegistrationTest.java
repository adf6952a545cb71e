/*
 * Runs the registration screen against StandInServer, which is started before and stopped after
 * each test. A first address is accepted and recorded. The same address, sent again from a later
 * host, gets the already-registered message. The address reader.example.com leaves the register
 * button disabled, and a stopped server yields the network error message. Replies come from worker
 * threads, so waits poll with real sleeps between looper runs.
 */
package com.privenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.registration.UserRegistrationActivity;
import com.privenex.stubs.StandInServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** An e-mail registered with the server stand-in, the same one again, an invalid one, the server down. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	@Before
	public void startServer() throws Exception {
		StandInServer.start();
	}

	@After
	public void stopServer() {
		StandInServer.stop();
	}

	@Test
	public void registersAnAddressOnceThenItIsAlreadyRegistered() throws Exception {
		Runner.Host oHost = new Runner.Host();
		oHost.start(Runner.Host.launcherIntent());
		oHost.settle(3);
		register(oHost, "reader@example.com");
		// Registration is done once the file home is on top.
		waitFor(oHost, () -> oHost.top() instanceof FmFileHomeActivity);
		assertEquals(Arrays.asList("reader@example.com"), StandInServer.registeredEmails());

		// A second host launched after the registration goes straight home.
		Runner.Host oNext = new Runner.Host();
		oNext.start(Runner.Host.launcherIntent());
		oNext.settle(3);
		assertEquals(FmFileHomeActivity.class, oNext.top().getClass());

		// The registration screen is opened directly, since the launcher no longer shows it.
		Activity oAgain = oNext.start(new Intent(RuntimeEnvironment.getApplication(), UserRegistrationActivity.class));
		register(oNext, "reader@example.com");
		// Waits for an alert whose message is not empty, the server's reply to the repeat.
		waitFor(oNext, () -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		assertEquals(oAgain.getString(R.string.string_user_registration_error_regist_email_exist), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anInvalidAddressCannotBeSentAndAServerDownIsANetworkError() throws Exception {
		Runner.Host oHost = new Runner.Host();
		oHost.start(Runner.Host.launcherIntent());
		oHost.settle(3);
		((EditText) oHost.top().findViewById(R.id.et_email)).setText("reader.example.com");
		assertFalse(oHost.top().findViewById(R.id.btn_register).isEnabled());

		// With the server down, sending yields the network error message.
		StandInServer.stop();
		register(oHost, "reader@example.com");
		waitFor(oHost, () -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		assertEquals(oHost.top().getString(R.string.string_user_registration_error_regist_network), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Fills the field and presses the button on the current top activity without waiting; callers
	 * poll afterwards.
	 */
	private static void register(Runner.Host a_oHost, String a_szEmail) {
		((EditText) a_oHost.top().findViewById(R.id.et_email)).setText(a_szEmail);
		a_oHost.top().findViewById(R.id.btn_register).performClick();
	}

	/** The registration runs on worker threads: real time passes while the looper runs. */
	private static void waitFor(Runner.Host a_oHost, BooleanSupplier a_oDone) throws InterruptedException {
		// At most 100 polls 100 ms apart, about ten seconds. On timeout it returns silently, and
		// the caller's next assertion reports the failure.
		for( int nStep = 0; nStep < 100 && !a_oDone.getAsBoolean(); nStep++ ) {
			Thread.sleep(100);
			a_oHost.settle(1);
		}
	}
}
