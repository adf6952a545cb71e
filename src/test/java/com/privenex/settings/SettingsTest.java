/*
 * Runs the file manager's settings screen end to end. A small document is written and recorded as
 * recent, and the home screen opens settings through its menu. The test then sets the backup and
 * extension choices, picks a live-update mode, clears the recent list, and visits the about, EULA
 * and open-source panels. It then leaves settings and opens a new settings activity, so the
 * checked boxes, the status text and the disabled clear button must come from stored values.
 * openSettings and text are the only helpers, and Runner.Host tracks which activity is on top.
 */
package com.privenex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings from the home menu; each panel shows; the general choices are kept and shown again; clear recent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void panelsShowChoicesAreKeptAndClearRecentEmptiesTheList() throws Exception {
		Application oApp = RuntimeEnvironment.getApplication();
		// A real file on disk, so the recent entry points at a path that exists.
		File oDocument = new File(oApp.getFilesDir(), "letter.txt");
		Files.write(oDocument.toPath(), "text".getBytes());
		Runner.Host oHost = new Runner.Host();
		oHost.start(new Intent(oApp, FmFileHomeActivity.class));
		// Recorded after the home screen has started, so clearing recent files later has one entry
		// to remove and the zero count is a real change.
		FmFileRecent.getInstance().addRecentDB(oApp, oDocument.getPath());
		Activity oSetting = openSettings(oHost);
		// Each choice is clicked once and both must then read true, so the test expects both to be
		// off by default.
		oSetting.findViewById(R.id.frame_activity_filemanager_setting_backup_file).performClick();
		((CheckBox) oSetting.findViewById(R.id.frame_activity_filemanager_setting_checkbox02)).performClick();
		oSetting.findViewById(R.id.frame_activity_filemanager_setting_live_update).performClick();
		// The live-update row opens a dialog whose R.id.list container holds the modes list as its
		// first child; picking row 0 is expected to store 0, which settings later shows as the
		// "off" status.
		ListView oModes = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getChildAt(0);
		oModes.performItemClick(null, 0, 0);
		assertTrue(FmSettingActivity.getFmSetting_BackupFile(oApp) && FmSettingActivity.getFmSetting_FileExtension(oApp));
		// The default of -1 tells a missing key apart from a stored 0.
		assertEquals(0, oApp.getSharedPreferences("FmSetting", 0).getInt("fm_setting_liveupdate", -1));

		// Clearing asks for confirmation, and only the positive button of that StyleableDialog
		// empties the list.
		oSetting.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile).performClick();
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, FmFileRecent.getInstance().getRecentFileCount(oApp));

		oSetting.findViewById(R.id.filemanager_setting_about_setting).performClick();
		// The About panel shows the app_minor_version string in its version text view.
		assertEquals(oApp.getString(R.string.app_minor_version), text(oSetting, R.id.frame_activity_filemanager_setting_version_textview));
		oSetting.findViewById(R.id.filemanager_setting_eula_setting).performClick();
		WebView oEula = (WebView) oSetting.findViewById(R.id.dialog_filemanager_setting_eula_content_webview);
		// The EULA panel loads the bundled asset page, read back through the WebView shadow's last
		// loaded URL.
		assertEquals("file:///android_asset/eula/index.html", shadowOf(oEula).getLastLoadedUrl());
		oSetting.findViewById(R.id.filemanager_setting_opensource_setting).performClick();
		assertTrue(oSetting.findViewById(R.id.frame_activity_filemanager_setting_license_webview).isShown());

		// Back closes settings, and deliver lets the host process that, so openSettings finds the
		// home screen on top again.
		oSetting.onBackPressed();
		oHost.deliver();
		// A new settings activity that has to read every choice back from what was stored.
		oSetting = openSettings(oHost);
		assertTrue(((CheckBox) oSetting.findViewById(R.id.frame_activity_filemanager_setting_checkbox01)).isChecked());
		assertTrue(((CheckBox) oSetting.findViewById(R.id.frame_activity_filemanager_setting_checkbox02)).isChecked());
		assertEquals(oApp.getString(R.string.string_filemanager_setting_live_update_off), text(oSetting, R.id.frame_activity_filemanager_setting_live_update_status_text));
		// The clear button is disabled because the recent list is now empty.
		assertTrue(!oSetting.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile).isEnabled());
	}

	/**
	 * Clicks the settings item in the home menu through the activity's shadow, then delivers the
	 * started activity. The type check fails with a clear message if something else opened, before
	 * callers cast or query views.
	 */
	private static Activity openSettings(Runner.Host a_oHost) {
		shadowOf(a_oHost.top()).clickMenuItem(R.id.menu_home_mainmenu_settings);
		a_oHost.deliver();
		assertEquals(FmSettingActivity.class, a_oHost.top().getClass());
		return a_oHost.top();
	}

	/**
	 * Throws a NullPointerException if the id is missing from the layout, and a ClassCastException
	 * if the view is not a TextView.
	 */
	private static String text(Activity a_oActivity, int a_nId) {
		View oView = a_oActivity.findViewById(a_nId);
		return ((TextView) oView).getText().toString();
	}
}
