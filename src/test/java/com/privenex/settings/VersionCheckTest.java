/*
 * Starts the home screen with Wi-Fi connected and no mobile network, and checks the version
 * request it makes to UpdateServer. When 1001 is published, one CheckNewVersion request brings up
 * the "update available" dialog, and a second start right after sends nothing. Clearing
 * update_info makes the check due again; with 1000 published, which equals the app's version, no
 * dialog is shown. waitForAnswer polls latest_check_time, and tearDown stops the server.
 */
package com.privenex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.stubs.StandInServer;
import com.privenex.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home asks the version server when the check is due (Wi-Fi, live update "Wi-Fi only") and offers a newer version only. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void aDueCheckOffersANewerVersionAndNothingWhenLatest() throws Exception {
		Application oApp = RuntimeEnvironment.getApplication();
		ConnectivityManager oNet = (ConnectivityManager) oApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No mobile network and a connected Wi-Fi, so the app sees Wi-Fi only.
		shadowOf(oNet).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(oNet).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StandInServer.start();
		File oUpdate = new File(oApp.getCacheDir(), "Office_1001.apk");
		Files.write(oUpdate.toPath(), new byte[] { 1, 2, 3 });
		// Version 1001 is newer than the app's 1.0.1000.
		UpdateServer.publish("1001", oUpdate, "5289df737df57326fcdd22597afb1fac");

		new Runner.Host().start(new Intent(oApp, FmFileHomeActivity.class));
		waitForAnswer();
		// Exactly one request, and it is a check rather than a download.
		assertEquals(Arrays.asList("CheckNewVersion app_version=1.0.1000"), UpdateServer.requests());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's message label shows the "live update available" string.
		assertEquals(oApp.getString(R.string.string_filemanager_setting_live_update_available), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_label_message)).getText().toString());

		// Checked just now: the next start within the window does not ask again.
		new Runner.Host().start(new Intent(oApp, FmFileHomeActivity.class));
		// Still one request: the check time saved by the first start makes this start skip the
		// server.
		assertEquals(1, UpdateServer.requests().size());

		ShadowDialog.getLatestDialog().dismiss();
		// Clearing update_info also removes latest_check_time, so the next start is due to check
		// again.
		oApp.getSharedPreferences("update_info", 0).edit().clear().commit();
		UpdateServer.publish("1000", oUpdate, "5289df737df57326fcdd22597afb1fac");
		new Runner.Host().start(new Intent(oApp, FmFileHomeActivity.class));
		waitForAnswer();
		assertEquals(Arrays.asList("CheckNewVersion app_version=1.0.1000"), UpdateServer.requests());
		// The answer named no newer version, so no dialog is showing.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Polls until latest_check_time is set, up to 300 rounds of 100 ms looper time plus 20 ms of
	 * sleep. It does not fail on timeout, so the caller's assertions report a missing answer. The
	 * final idle runs UI work posted with the answer, such as showing the dialog.
	 */
	private static void waitForAnswer() throws InterruptedException {
		for( int nStep = 0; nStep < 300 && RuntimeEnvironment.getApplication().getSharedPreferences("update_info", 0).getLong("latest_check_time", 0) == 0; nStep++ ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
