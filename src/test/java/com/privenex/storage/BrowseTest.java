/*
 * Uses StorageScreen to write files under a storage root and open the browser. The tests check the
 * names shown in the folder tree and the file list. One test sorts the list by size, date (a
 * second press reverses it), type and name, then switches to the grid. One creates a folder and
 * checks where it appears in the tree. One fills folders past 100 entries, with MediaProvider
 * installed, and checks that each file is listed exactly once.
 */
package com.privenex.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.stubs.MediaProvider;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home -> browse shows the folder tree and a folder's files in list and grid; the titles sort. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	@Test
	public void treeListGridAndSorting() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		// Sizes 8, 4 and 2 bytes and times 3, 1 and 2 trillion ms set the expected orders. By
		// size: gamma, alpha, beta. By date: alpha, gamma, beta, then reversed. By extension:
		// docx, pdf, txt, so beta, gamma, alpha.
		oScreen.file("Docs/beta.docx", "12345678", 3000000000000L);
		oScreen.file("Docs/alpha.txt", "1234", 1000000000000L);
		oScreen.file("Docs/gamma.pdf", "12", 2000000000000L);
		oScreen.file("Music/x.txt", "", 1000000000000L);
		oScreen.open();

		assertEquals(Arrays.asList("My Files", "Docs", "Music"), StorageScreen.names(oScreen.tree()));
		oScreen.tap(oScreen.tree(), "Docs");
		// Names are shown without extensions, and the ".." row stays first under every sort.
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));

		oScreen.click(R.id.filelist_title_size);
		assertEquals(Arrays.asList("..", "gamma", "alpha", "beta"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_date);
		assertEquals(Arrays.asList("..", "alpha", "gamma", "beta"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_date);
		assertEquals(Arrays.asList("..", "beta", "gamma", "alpha"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_type);
		assertEquals(Arrays.asList("..", "beta", "gamma", "alpha"), StorageScreen.names(oScreen.list()));
		oScreen.click(R.id.filelist_title_name);
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));

		shadowOf(oScreen.m_oActivity).clickMenuItem(R.id.menu_localfilelist_mainmenu_gridview);
		oScreen.m_oHost.settle(1);
		// The grid keeps the name order of the list.
		assertEquals(Arrays.asList("..", "alpha", "beta", "gamma"), StorageScreen.names(oScreen.list()));
	}

	/** A new folder that sorts last shows in the tree after the listed subfolders of an open sibling. */
	@Test
	public void newLastFolderGoesAfterAnOpenSiblingsSubfolders() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		oScreen.file("A/sub/x.txt", "", 1000000000000L);
		oScreen.open();
		oScreen.tap(oScreen.tree(), "A");
		oScreen.tap(oScreen.tree(), "My Files");
		// Opening A lists its subfolder sub in the tree; tapping My Files afterwards leaves it
		// listed.
		assertEquals(Arrays.asList("My Files", "A", "sub"), StorageScreen.names(oScreen.tree()));

		shadowOf(oScreen.m_oActivity).clickMenuItem(R.id.menu_localfilelist_mainmenu_newfolder);
		oScreen.m_oHost.settle(1);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.holder_edit_common_simpleedit_edit).findFocus()).setText("Z");
		oScreen.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("My Files", "A", "sub", "Z"), StorageScreen.names(oScreen.tree()));
	}

	@Test
	public void bigFoldersListEachFileOnce() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		for( int nIndex = 0; nIndex < 320; nIndex++ ) {
			// Zero-padded names such as f007 give 320 distinct files at the root and 320 in Big,
			// both over 100 entries.
			oScreen.file(String.format("f%03d.txt", nIndex), "", 1000000000000L);
			oScreen.file(String.format("Big/g%03d.txt", nIndex), "", 1000000000000L);
		}
		// Folders of over 100 entries list, in batches, only the files the media scanner knows.
		MediaProvider.install(RuntimeEnvironment.getApplication(), oScreen.m_oRoot);
		oScreen.open();
		// The root has no ".." row; Big, one level down, has one.
		assertListedOnce(oScreen, 320, 0);
		oScreen.tap(oScreen.tree(), "Big");
		assertListedOnce(oScreen, 320, 1);
	}

	/** After the loading thread: the list holds a_nFiles file rows with distinct names and a_nUp ".." rows. */
	private static void assertListedOnce(StorageScreen a_oScreen, int a_nFiles, int a_nUp) throws Exception {
		// Polls until the file operator's async flag clears, that is, until loading has finished.
		a_oScreen.until(() -> !FmFileOperatorSync.getAsyncOperation());
		AbsListView oList = a_oScreen.list();
		int nFiles = 0, nUp = 0;
		HashSet<String> oNames = new HashSet<>();
		for( int nIndex = 0; nIndex < oList.getCount(); nIndex++ ) {
			FmFileItem oItem = (FmFileItem) oList.getItemAtPosition(nIndex);
			nUp += oItem.m_strName.equals("..") ? 1 : 0;
			// Folder rows, including "..", are not counted as files.
			nFiles += oItem.m_bIsFolder ? 0 : 1;
			oNames.add(oItem.m_strName);
		}
		assertEquals(a_nFiles, nFiles);
		assertEquals(a_nUp, nUp);
		// Distinct names equal to the row count means no row is repeated.
		assertEquals(oList.getCount(), oNames.size());
	}
}
