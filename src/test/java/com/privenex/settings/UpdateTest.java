/*
 * Tests "update now" from the settings About panel against UpdateServer, which StandInServer runs;
 * setUp starts it and tearDown stops it after each test. setUp also writes a 64 KiB package and
 * its MD5 in hex. One test holds the download at 16 KiB, cancels it and resumes from the saved
 * offset, then expects the same bytes handed to the package installer. The other publishes a
 * non-matching hash and expects no install, then publishes the app's own version and expects the
 * "latest version" message. waitFor advances the main looper while the app's worker threads talk
 * to the server.
 */
package com.privenex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.stubs.StandInServer;
import com.privenex.stubs.UpdateServer;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Update now from Settings > About, against the version server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The package the server publishes, and the lowercase hex MD5 of its contents.
	 */
	private File m_oUpdate;
	private String m_szHash;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		m_oUpdate = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Office_1001.apk");
		// 64 × 1024 = 65536 bytes.
		byte[] abFile = new byte[64 * 1024];
		for( int nIndex = 0; nIndex < abFile.length; nIndex++ )
			abFile[nIndex] = (byte) (nIndex * 31 + nIndex / 7);
		Files.write(m_oUpdate.toPath(), abFile);
		// HexFormat.of() writes lowercase hex, the same form as the mismatching hash in the
		// corrupt-file test.
		m_szHash = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(abFile));
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	@Test
	public void aStoppedDownloadResumesThenTheCheckedFileGoesToTheInstaller() throws Exception {
		// Version 1001 is newer than the 1.0.1000 that the app reports in its requests.
		UpdateServer.publish("1001", m_oUpdate, m_szHash);
		// The server pauses after sending 16 × 1024 = 16384 bytes, which leaves a partial download
		// to resume.
		UpdateServer.holdAfter(16 * 1024);
		Runner.Host oHost = new Runner.Host();
		Activity oSetting = updateNow(oHost);
		// Waits until the server is paused and the app's partial file, update.temp in the files
		// directory, holds exactly the 16384 bytes sent.
		waitFor(() -> UpdateServer.held() && new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.temp").length() == 16 * 1024);
		// Cancelling the progress dialog stops the download, and idling runs the cancel's posted
		// work before the server is released.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		UpdateServer.release();
		// Passes once the app has saved a resume offset above 0 in the update_info preferences.
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("update_info", 0).getLong("previous_downloaded_position", 0) > 0);

		oSetting.onBackPressed();
		oHost.deliver();
		oSetting = updateNow(oHost);
		// The second update asks whether to continue the earlier download, and the positive button
		// accepts.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(R.string.string_filemanager_setting_update_continous_download));
		press(DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult oInstall = waitForInstaller(oSetting);

		// The resumed download asks for bytes from 16384 onward, the exact point where the first
		// one stopped, rather than from 0.
		assertEquals(Arrays.asList("GetLastVersion app_version=1.0.1000", "download bytes=0-", "GetLastVersion app_version=1.0.1000", "GetLastVersion app_version=1.0.1000", "download bytes=16384-"), UpdateServer.requests());
		assertEquals(Intent.ACTION_VIEW, oInstall.intent.getAction());
		assertEquals("application/vnd.android.package-archive", oInstall.intent.getType());
		// The installer intent carries a file URI, and its path names the downloaded copy.
		File oInstalled = new File(Uri.parse(oInstall.intent.getDataString()).getPath());
		assertEquals(m_oUpdate.getName(), oInstalled.getName());
		// A byte-for-byte match shows that the two parts were joined at the right offset.
		assertTrue(Arrays.equals(Files.readAllBytes(m_oUpdate.toPath()), Files.readAllBytes(oInstalled.toPath())));
	}

	@Test
	public void aCorruptFileIsNotInstalledAndTheInstalledVersionIsReportedLatest() throws Exception {
		// This hash does not match the file's MD5, so the finished download must not be installed.
		UpdateServer.publish("1001", m_oUpdate, "0123456789abcdef0123456789abcdef");
		Runner.Host oHost = new Runner.Host();
		Activity oSetting = updateNow(oHost);
		// Two requests (the version check and the download) and a closed dialog mean the download
		// has ended.
		waitFor(() -> UpdateServer.requests().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(oSetting).getNextStartedActivityForResult());

		// Version 1000 equals the app's own, so the check should find nothing newer.
		UpdateServer.publish("1000", m_oUpdate, m_szHash);
		oSetting.findViewById(R.id.frame_activity_filemanager_setting_live_update).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogText(R.string.cm_msg_latest_ver));
		// Only a version check is expected; no download follows when nothing is newer.
		assertEquals(Arrays.asList("GetLastVersion app_version=1.0.1000"), UpdateServer.requests());
	}

	/** Settings from the home menu, About, "update now", and OK to downloading over mobile data. */
	private static Activity updateNow(Runner.Host a_oHost) {
		// Starts the home screen only when the host has no activity, and opens settings only when
		// settings is not already on top, so the same helper serves both the first pass and a pass
		// after going back.
		if( a_oHost.top() == null )
			a_oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFileHomeActivity.class));
		if( !(a_oHost.top() instanceof FmSettingActivity) ) {
			shadowOf(a_oHost.top()).clickMenuItem(R.id.menu_home_mainmenu_settings);
			a_oHost.deliver();
		}
		Activity oSetting = a_oHost.top();
		oSetting.findViewById(R.id.filemanager_setting_about_setting).performClick();
		oSetting.findViewById(R.id.frame_activity_filemanager_setting_live_update).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		return oSetting;
	}

	/**
	 * Assumes the latest dialog is a StyleableDialog; any other dialog type fails the cast.
	 */
	private static void press(int a_nButton) {
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(a_nButton).performClick();
	}

	/**
	 * False when the latest dialog has no common message label or its text differs from the given
	 * string resource.
	 */
	private static boolean dialogText(int a_nString) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		TextView oMessage = (TextView) oDialog.findViewById(R.id.dialog_common_label_message);
		return oMessage != null && oMessage.getText().toString().equals(RuntimeEnvironment.getApplication().getString(a_nString));
	}

	/**
	 * A one-element array lets the lambda keep the intent; getNextStartedActivityForResult hands
	 * out each started intent only once, so it must be stored when first seen.
	 */
	private static ShadowActivity.IntentForResult waitForInstaller(Activity a_oActivity) throws InterruptedException {
		ShadowActivity.IntentForResult[] aoFound = new ShadowActivity.IntentForResult[1];
		waitFor(() -> (aoFound[0] = shadowOf(a_oActivity).getNextStartedActivityForResult()) != null);
		return aoFound[0];
	}

	/** Runs the main looper (device time) while the app's worker threads talk to the stand-in (real time). */
	private static void waitFor(BooleanSupplier a_oCondition) throws InterruptedException {
		boolean bDone = a_oCondition.getAsBoolean();
		for( int nStep = 0; nStep < 300 && !bDone; nStep++ ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			bDone = a_oCondition.getAsBoolean();
		}
		assertTrue("server saw " + UpdateServer.requests(), bDone);
	}
}
