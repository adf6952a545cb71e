/*
 * Uses the new-file menu of the documents-by-type screen to create a blank document, sheet, slide
 * and text file and a template document, and checks each result. Every path runs through created,
 * which opens the "create" dialog and taps one item, and launched, which takes the intent handed
 * to FmLauncherActivity off the records and unwraps its runIntent extra. A document named "New
 * document 0.doc" is made first, so the numbering of new names can be checked.
 */
package com.privenex.recent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmDocumentTypeFileListActivity;
import com.privenex.filemanager.FmLauncherActivity;
import com.privenex.filemanager.newfile.FmNewFileActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Blank doc, sheet, slide and text, and a template, each go to FmLauncherActivity as a new file of the chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class NewFileTest {
	@Test
	public void blankAndTemplateDocumentsGoToTheLauncher() throws Exception {
		Runner.Host oHost = new Runner.Host();
		String szFolder = Runner.Host.storage().getAbsolutePath() + "/";
		// With this name taken, the blank document must be numbered 1 (New document 1.doc), while
		// the sheet, slide and text still get 0.
		File oTaken = new File(szFolder + "New document 0.doc");
		oTaken.createNewFile();
		try {
			Activity oScreen = oHost.start(new Intent(RuntimeEnvironment.getApplication(), FmDocumentTypeFileListActivity.class));
			assertEquals(szFolder + "New document 1.doc", created(oHost, oScreen, 0, false).getStringExtra("key_filename"));
			assertEquals(szFolder + "New sheet 0.xls", created(oHost, oScreen, 2, false).getStringExtra("key_filename"));
			Intent oSlide = created(oHost, oScreen, 4, true);
			assertEquals(szFolder + "New slide 0.ppt", oSlide.getStringExtra("key_filename"));
			// Confirming the slide layout dialog is expected to put ppt_type 1 into the slide's
			// intent.
			assertEquals(1, oSlide.getIntExtra("ppt_type", 0));
			Intent oText = created(oHost, oScreen, 6, false);
			assertEquals(szFolder + "New text 0.txt", oText.getStringExtra("key_filename"));
			assertTrue(oText.getBooleanExtra("new_file", false));

			// Item 1 opens the template chooser (FmNewFileActivity) instead of launching a
			// document, so created returns null here.
			created(oHost, oScreen, 1, false);
			Activity oTemplates = oHost.top();
			assertEquals(FmNewFileActivity.class, oTemplates.getClass());
			GridView oGrid = (GridView) oTemplates.findViewById(R.id.gridview);
			assertEquals(2, oGrid.getAdapter().getCount());
			// The grid is expected to hold two templates; position 1 is tapped.
			oGrid.performItemClick(null, 1, 1);
			Intent oTemplate = launched(oTemplates);
			assertEquals(szFolder, oTemplate.getStringExtra("current_path"));
			File oCopy = new File(oTemplate.getStringExtra("key_filename"));
			// The copy is named New document 0.docx: the taken name ends in .doc, so it does not
			// push the .docx numbering up.
			assertEquals("New document 0.docx", oCopy.getName());
			// The copy must match the bytes of the app's docx/Report.docx asset.
			assertArrayEquals(Files.readAllBytes(oCopy.toPath()), RuntimeEnvironment.getApplication().getAssets().open("docx/Report.docx").readAllBytes());
		} finally {
			// The taken file lies in the storage other tests use, so it is removed whether or not
			// the assertions pass.
			oTaken.delete();
		}
	}

	/** Opens the new-document list from the menu and picks item a_nItem (a slide's layout dialog is confirmed). */
	private static Intent created(Runner.Host a_oHost, Activity a_oScreen, int a_nItem, boolean a_bSlideDialog) {
		shadowOf(a_oScreen).clickMenuItem(R.id.menu_home_mainmenu_newfile);
		a_oHost.settle(1);
		DialogFragment oCreate = (DialogFragment) a_oScreen.getFragmentManager().findFragmentByTag("create");
		ListView oList = (ListView) ((ViewGroup) oCreate.getView().findViewById(R.id.new_fragment_container)).getChildAt(0);
		// The item's position is also passed as its id.
		oList.performItemClick(null, a_nItem, a_nItem);
		if( a_bSlideDialog )
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Odd items (1 here) open another screen, which only needs a settle; even items launch a
		// document, whose intent is returned.
		if( a_nItem % 2 == 1 ) {
			a_oHost.settle(1);
			return null;
		}
		return launched(a_oScreen);
	}

	/** The document intent that a_oActivity handed to FmLauncherActivity. */
	private static Intent launched(Activity a_oActivity) {
		// Files.opened clears the for-result record and takes the next started activity off the
		// application's records, so the Host does not start FmLauncherActivity.
		Intent oLauncher = com.privenex.recent.Files.opened(a_oActivity);
		assertEquals(FmLauncherActivity.class.getName(), oLauncher.getComponent().getClassName());
		return oLauncher.getParcelableExtra("runIntent");
	}
}
