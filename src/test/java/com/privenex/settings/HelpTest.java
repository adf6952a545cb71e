/*
 * Starts each of four file-manager screens in its own Host, builds its options menu in a RoboMenu
 * and selects that screen's help item. After delivery the help screen must be on top with its
 * WebView loaded from the help/index.html asset, and that asset must exist in the app.
 */
package com.privenex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmFavoriteFileListActivity;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmHelpActivity;
import com.privenex.filemanager.FmSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The Help item of each file-manager screen's menu opens the help screen with the help the app ships. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void helpFromEachMenuOpensTheShippedHelp() throws Exception {
		Class<?>[] aoScreens = { FmFileHomeActivity.class, FmDocumentTypeFileListActivity.class, FmFavoriteFileListActivity.class, FmSettingActivity.class };
		// The settings screen's help item has the local file list's id; the other three screens
		// share the home menu's id.
		int[] anHelp = { R.id.menu_home_mainmenu_help, R.id.menu_home_mainmenu_help, R.id.menu_home_mainmenu_help, R.id.menu_localfilelist_mainmenu_help };
		for( int nIndex = 0; nIndex < aoScreens.length; nIndex++ ) {
			Runner.Host oHost = new Runner.Host();
			Activity oScreen = oHost.start(new Intent(RuntimeEnvironment.getApplication(), aoScreens[nIndex]));
			// onCreateOptionsMenu is called by hand on a RoboMenu, so the item can be found and
			// passed to onOptionsItemSelected.
			RoboMenu oMenu = new RoboMenu(oScreen);
			oScreen.onCreateOptionsMenu(oMenu);
			MenuItem oHelp = oMenu.findItem(anHelp[nIndex]);
			assertNotNull(aoScreens[nIndex].getSimpleName(), oHelp);
			oScreen.onOptionsItemSelected(oHelp);
			// deliver starts the activity that selecting Help asked for, so the Host's top becomes
			// the help screen.
			oHost.deliver();
			assertEquals(FmHelpActivity.class, oHost.top().getClass());
			WebView oView = (WebView) oHost.top().findViewById(R.id.dialog_filemanager_help_webview);
			String szUrl = shadowOf(oView).getLastLoadedUrl();
			// The URL only names the asset; the next line checks that the file is really shipped.
			assertEquals("file:///android_asset/help/index.html", szUrl);
			assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("help/index.html"));
		}
	}
}
