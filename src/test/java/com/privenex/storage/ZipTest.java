package com.privenex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A zip shows its entries and extracts; a zip with the traditional password encryption asks
 * for its password, refuses a wrong one and extracts with the right one ("secret"). The archives
 * under src/test/resources were made once with `zip -P`.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipTest {
	@Test
	public void previewExtractAndPassword() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		copy("plain.zip", oScreen);
		copy("locked.zip", oScreen);
		oScreen.open();

		oScreen.tapFile("plain");
		choose(oScreen, R.string.string_filemanager_extract_preview);
		oScreen.until(() -> Arrays.asList("docs", "two").equals(StorageScreen.names(oScreen.list())));
		// the back key closes the zip's action mode, which leaves the preview
		for( int nAction : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP } )
			oScreen.m_oActivity.dispatchKeyEvent(new KeyEvent(nAction, KeyEvent.KEYCODE_BACK));
		oScreen.until(() -> StorageScreen.names(oScreen.list()).contains("plain"));

		oScreen.tapFile("plain");
		choose(oScreen, R.string.string_filemanager_context_extract);
		oScreen.until(() -> "second entry".equals(oScreen.text("plain/two.txt")));
		assertEquals("first", oScreen.text("plain/docs/one.txt"));

		oScreen.tapFile("locked");
		choose(oScreen, R.string.string_filemanager_context_extract);
		password(oScreen, "wrong");
		oScreen.until(() -> oScreen.dialogTexts().contains(oScreen.m_oActivity.getString(R.string.string_filemanager_extract_file_valid_password)));
		assertFalse(new File(oScreen.m_oRoot, "locked/two.txt").exists());
		password(oScreen, "secret");
		oScreen.until(() -> "second entry".equals(oScreen.text("locked/two.txt")));
		assertEquals("first", oScreen.text("locked/docs/one.txt"));
	}

	private static void copy(String a_szName, StorageScreen a_oScreen) throws Exception {
		try( InputStream oIn = ZipTest.class.getResourceAsStream(a_szName) ) {
			Files.copy(oIn, new File(a_oScreen.m_oRoot, a_szName).toPath());
		}
	}

	/** Picks a_nTextId in the zip's context menu. */
	private static void choose(StorageScreen a_oScreen, int a_nTextId) {
		AbsListView oMenu = StorageScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AbsListView.class);
		a_oScreen.tap(oMenu, a_oScreen.m_oActivity.getString(a_nTextId));
	}

	private static void password(StorageScreen a_oScreen, String a_szPassword) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password)).setText(a_szPassword);
		a_oScreen.press(DialogInterface.BUTTON_POSITIVE);
	}
}
