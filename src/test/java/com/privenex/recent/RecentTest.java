/*
 * Opens Plan.docx from the documents-by-type screen and checks that it heads both the recent list
 * of that screen and the carousel of the home screen. It then clears recent files in settings and
 * expects only the Guide documents to remain. The home screen is started first and stays
 * underneath: recent starts a fresh documents-by-type screen on top for each look, and carousel
 * finishes every screen above home before reading its items.
 */
package com.privenex.recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmFileHomeActivity;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.tiffany.ThumbnailItem;
import com.privenex.stubs.MediaProvider;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** An opened document is first in the recent list and on the home carousel; clearing in settings empties both. */
@RunWith(RobolectricTestRunner.class)
public class RecentTest {
	@Test
	public void openedDocumentComesFirstAndClearingEmptiesBoth() throws Exception {
		Runner.Host oHost = new Runner.Host();
		Files.put("recent4/Plan.docx");
		MediaProvider.install(RuntimeEnvironment.getApplication(), Runner.Host.storage());
		// Home has to be on the stack before the other screens, since carousel pops back down to
		// this exact instance.
		Activity oHome = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmFileHomeActivity.class));
		oHost.settle(2);
		Activity oByType = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmDocumentTypeFileListActivity.class));
		Files.settle(oHost);
		ListView oFiles = (ListView) oByType.findViewById(R.id.file_list_fragment).findViewById(android.R.id.list);
		// Names with an empty folder match every row under the storage, so this is Plan's row
		// index in the whole list.
		oFiles.performItemClick(null, Files.names(oFiles, "").indexOf("Plan"), 0);
		// The intent is taken off the records, so the Host never starts the launcher; recording
		// Plan as recent happens on the tap itself.
		Intent oOpen = Files.opened(oByType);
		assertEquals(FmLauncherActivity.class.getName(), oOpen.getComponent().getClassName());

		assertEquals("Plan.docx", recent(oHost).get(0));
		assertEquals("Plan.docx", carousel(oHost, oHome).get(0));

		Activity oSettings = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmSettingActivity.class));
		oSettings.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile).performClick();
		((StyleableDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		oHost.settle(1);

		// After clearing, the recent list holds Guide.docx alone and the carousel holds the three
		// Guide files in the order xlsx, pptx, docx.
		assertEquals(Arrays.asList("Guide.docx"), recent(oHost));
		assertEquals(Arrays.asList("Guide.xlsx", "Guide.pptx", "Guide.docx"), carousel(oHost, oHome));
	}

	/** The names the recent list of the documents-by-type screen shows (documents). */
	private static List<String> recent(Runner.Host a_oHost) {
		// Each call starts a new documents-by-type screen, so the recent list is loaded afresh
		// rather than read from an older instance.
		Activity oActivity = a_oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmDocumentTypeFileListActivity.class));
		a_oHost.settle(3);
		ListView oList = (ListView) oActivity.findViewById(R.id.recent_list_fragment).findViewById(android.R.id.list);
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < oList.getAdapter().getCount(); nIndex++ )
			oNames.add(((ThumbnailItem) oList.getAdapter().getItem(nIndex)).getName());
		System.out.println("RECENT " + oNames);
		return oNames;
	}

	/** The names of the home carousel's items once the user is back on a_oHome (what covers it finished). */
	private static List<String> carousel(Runner.Host a_oHost, Activity a_oHome) {
		// Each finish is followed by deliver so the Host drops the finished screen and top moves
		// down one step; the loop ends once home is on top.
		while( a_oHost.top() != a_oHome ) {
			a_oHost.top().finish();
			a_oHost.deliver();
		}
		a_oHost.settle(2);
		// The items are read from private fields by their names, m_oUiTiffanyHome and then
		// m_oThumbnailItems, so renaming either field breaks this at run time.
		List<ThumbnailItem> oItems = ReflectionHelpers.getField(ReflectionHelpers.getField(a_oHome, "m_oUiTiffanyHome"), "m_oThumbnailItems");
		List<String> oNames = new ArrayList<>();
		for( ThumbnailItem oItem : oItems )
			oNames.add(oItem.getName());
		return oNames;
	}
}
