/*
 * Runs one scenario against an account whose files live in a plug-in folder inside the app's
 * cache. After each user step, CloudUser.settle runs the device until the web storage threads are
 * done. The result is then checked both on disk and in the names the list shows. The helpers find
 * the list as the first child of its holder view and lay it out at 1280 by 2000 so its rows exist.
 * row and doubleTap locate a row by its index among those names.
 */
package com.privenex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.search.UiSearchresultDialog;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** An account's files: list, refresh, new folder, rename, properties, delete, search, open. */
@RunWith(RobolectricTestRunner.class)
public class CloudFilesTest {
	@Test
	public void browseAndManageCloudFiles() throws Exception {
		CloudUser oUser = new CloudUser();
		File oCloud = oUser.m_oCloud;
		new File(oCloud, "Docs").mkdirs();
		Files.write(new File(oCloud, "notes.txt").toPath(), "hello cloud".getBytes("UTF-8"));
		oUser.start();
		oUser.addAccount(CloudUser.PASSWORD);
		Activity oBrowser = oUser.browse();
		// Files are listed without their extension, so notes.txt shows as notes.
		assertEquals(Arrays.asList("Docs", "notes"), names(oBrowser));

		// refresh shows what the plug-in's folder got meanwhile
		Files.write(new File(oCloud, "later.txt").toPath(), "x".getBytes("UTF-8"));
		shadowOf(oBrowser).clickMenuItem(R.id.menu_webfilelist_mainmenu_refresh);
		oUser.settle();
		assertEquals(Arrays.asList("Docs", "later", "notes"), names(oBrowser));

		shadowOf(oBrowser).clickMenuItem(R.id.menu_webfilelist_mainmenu_newfolder);
		oUser.settle();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.holder_edit_common_simpleedit_edit).findFocus()).setText("Box");
		press(DialogInterface.BUTTON_POSITIVE);
		oUser.settle();
		assertTrue(new File(oCloud, "Box").isDirectory());
		assertEquals(Arrays.asList("Box", "Docs", "later", "notes"), names(oBrowser));

		// rename: a double tap on the row, a new name
		doubleTap(oBrowser, "later");
		oUser.settle();
		// After the double tap the row holds an editor with the id rename. IME_ACTION_DONE submits
		// it, and the file keeps its .txt extension.
		EditText oRename = (EditText) row(oBrowser, "later").findViewById(R.id.rename);
		oRename.setText("renamed");
		oRename.onEditorAction(EditorInfo.IME_ACTION_DONE);
		oUser.settle();
		assertTrue(new File(oCloud, "renamed.txt").exists());
		assertEquals(Arrays.asList("Box", "Docs", "notes", "renamed"), names(oBrowser));

		// properties of a checked file: size and date
		row(oBrowser, "renamed").findViewById(R.id.check_holder).performClick();
		// The info soft key shows the properties in a DialogFragment tagged property. The one-byte
		// file later.txt ("x") gives "1 Byte".
		softKey(oUser, oBrowser, R.id.holder_filemanager_softkey_info);
		View oPanel = ((DialogFragment) oBrowser.getFragmentManager().findFragmentByTag("property")).getView();
		assertEquals("1 Byte", ((TextView) oPanel.findViewById(R.id.size)).getText().toString());
		assertFalse(((TextView) oPanel.findViewById(R.id.last_modified)).getText().toString().isEmpty());

		softKey(oUser, oBrowser, R.id.holder_webstorage_softkey_delete);
		press(DialogInterface.BUTTON_POSITIVE);
		oUser.settle();
		assertFalse(new File(oCloud, "renamed.txt").exists());
		assertEquals(Arrays.asList("Box", "Docs", "notes"), names(oBrowser));

		// search below the account's root, into folders not opened yet
		Files.write(new File(oCloud, "Docs/old notes.txt").toPath(), "y".getBytes("UTF-8"));
		shadowOf(oBrowser).clickMenuItem(R.id.menu_webfilelist_mainmenu_dummy_search);
		oUser.settle();
		// The search view and its result dialog are private fields of the browser, read by
		// reflection.
		SearchView oSearch = ReflectionHelpers.getField(oBrowser, "m_oSearchView");
		oSearch.setIconified(false);
		oSearch.setQuery("notes", true);
		UiSearchresultDialog oResult = ReflectionHelpers.getField(oBrowser, "m_oSearchResult");
		ListView oFound = oResult.getSearchFileList().getListView();
		// The search runs on the app's own threads, so until repeats settle until both matches
		// appear. Their order is not fixed, hence the sort.
		oUser.until(() -> oFound.getAdapter().getCount() == 2);
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < 2; nIndex++ )
			oNames.add(((FmFileItem) oFound.getAdapter().getItem(nIndex)).getFullFileNameForWeb());
		oNames.sort(null);
		assertEquals(Arrays.asList("notes.txt", "old notes.txt"), oNames);
		oResult.getDialog().dismiss();
		oUser.settle();

		// a tap on a document downloads it and opens it
		AbsListView oList = list(oBrowser);
		int nPosition = names(oBrowser).indexOf("notes");
		oList.performItemClick(oList.getChildAt(nPosition), nPosition, 0);
		oUser.settle();
		assertTrue(oUser.m_oHost.top() instanceof UxTextEditorActivity);
		// The download is written under the web temp folder with its full name before the text
		// editor opens it.
		assertEquals("hello cloud", new String(Files.readAllBytes(new File(FmFileDefine.WEB_TEMP_PATH, "notes.txt").toPath()), "UTF-8"));
	}

	/**
	 * StyleableDialog gives its buttons by a_nWhich. For any other dialog, BUTTON_POSITIVE clicks
	 * the view positiveButton and every other value clicks negativeButton.
	 */
	private static void press(int a_nWhich) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		if( oDialog instanceof StyleableDialog )
			((StyleableDialog) oDialog).getButton(a_nWhich).performClick();
		else
			oDialog.findViewById(a_nWhich == DialogInterface.BUTTON_POSITIVE ? R.id.positiveButton : R.id.negativeButton).performClick();
	}

	private static void softKey(CloudUser a_oUser, Activity a_oActivity, int a_nHolderId) throws InterruptedException {
		((ViewGroup) a_oActivity.findViewById(a_nHolderId)).getChildAt(0).performClick();
		a_oUser.settle();
	}

	/**
	 * Sends two down-up pairs 100 ms apart, each 10 ms long, at x 300 and the row's vertical
	 * middle. The loop runs for nAt equal to nTime and nTime plus 100.
	 */
	private static void doubleTap(Activity a_oActivity, String a_szName) {
		AbsListView oList = list(a_oActivity);
		View oRow = row(a_oActivity, a_szName);
		long nTime = android.os.SystemClock.uptimeMillis();
		for( long nAt = nTime; nAt < nTime + 200; nAt += 100 ) {
			float fY = oRow.getTop() + oRow.getHeight() / 2f;
			oList.dispatchTouchEvent(MotionEvent.obtain(nAt, nAt, MotionEvent.ACTION_DOWN, 300, fY, 0));
			oList.dispatchTouchEvent(MotionEvent.obtain(nAt, nAt + 10, MotionEvent.ACTION_UP, 300, fY, 0));
		}
	}

	static AbsListView list(Activity a_oActivity) {
		return (AbsListView) ((ViewGroup) a_oActivity.findViewById(R.id.holder_listcontrol_filemanager_localfilelist)).getChildAt(0);
	}

	/**
	 * An unlisted name gives indexOf -1, and getChildAt then returns null.
	 */
	static View row(Activity a_oActivity, String a_szName) {
		return list(a_oActivity).getChildAt(names(a_oActivity).indexOf(a_szName));
	}

	/** The names the file list shows, top to bottom. */
	static List<String> names(Activity a_oActivity) {
		AbsListView oList = list(a_oActivity);
		// Only rows that fit the 2000-pixel height get views, so names lists at most one screen of
		// the list.
		oList.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		oList.layout(0, 0, 1280, 2000);
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < oList.getChildCount(); nIndex++ )
			oNames.add(((TextView) oList.getChildAt(nIndex).findViewById(R.id.name)).getText().toString());
		return oNames;
	}
}
