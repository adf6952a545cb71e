/*
 * Drives the storage screen through StorageScreen on an emptied storage root, and checks each
 * organising step both on disk under m_oRoot and in what the list and tree show. Each step works
 * through the screen's menus, soft keys, dialogs and touches. Copy, move, drag and delete finish
 * off the main thread, so their results are awaited with until. The steps depend on one another:
 * Box holds c.txt before the drag clash, and the final delete expects only Box and c to remain.
 */
package com.privenex.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** New folder, rename, delete, copy and move with paste and by drag and drop, a name clash. */
@RunWith(RobolectricTestRunner.class)
public class OrganiseTest {
	@Test
	public void newFolderRenameCopyMoveDelete() throws Exception {
		StorageScreen oScreen = new StorageScreen();
		File oRoot = oScreen.m_oRoot;
		oScreen.file("a.txt", "a", 1000000000000L);
		oScreen.file("b.txt", "b", 1000000000000L);
		// The files are written before open, so the first listing already shows them.
		oScreen.open();

		// new folder
		shadowOf(oScreen.m_oActivity).clickMenuItem(R.id.menu_localfilelist_mainmenu_newfolder);
		// Settling lets the name dialog appear before its edit field is looked up.
		oScreen.m_oHost.settle(1);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.holder_edit_common_simpleedit_edit).findFocus()).setText("Box");
		oScreen.press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(oRoot, "Box").isDirectory());
		// Names show without extensions, and the folder comes first: Box, then a, then b.
		assertEquals(Arrays.asList("Box", "a", "b"), StorageScreen.names(oScreen.list()));
		oScreen.tap(oScreen.tree(), "My Files");
		assertEquals(Arrays.asList("My Files", "Box"), StorageScreen.names(oScreen.tree()));

		// rename: a taken name is refused, a free one taken
		oScreen.doubleTap("a");
		// Row 1 is a because Box takes row 0; the double tap put a rename field into that row.
		EditText oRename = (EditText) oScreen.list().getChildAt(1).findViewById(R.id.rename);
		oRename.setText("b");
		oRename.onEditorAction(EditorInfo.IME_ACTION_DONE);
		oScreen.m_oHost.settle(1);
		// Renaming a to b clashes with b.txt, so nothing is renamed.
		assertTrue(new File(oRoot, "a.txt").exists());
		oScreen.doubleTap("a");
		oRename = (EditText) oScreen.list().getChildAt(1).findViewById(R.id.rename);
		oRename.setText("c");
		oRename.onEditorAction(EditorInfo.IME_ACTION_DONE);
		oScreen.m_oHost.settle(1);
		// The typed name c keeps the .txt extension of a.txt.
		assertTrue(new File(oRoot, "c.txt").exists());
		assertFalse(new File(oRoot, "a.txt").exists());

		// copy with paste into Box, again: the clash is overwritten
		for( int nTime = 0; nTime < 2; nTime++ ) {
			// Fresh content on each pass tells which copy ended up in Box.
			oScreen.file("c.txt", "c" + nTime, 1000000000000L);
			oScreen.check("c");
			oScreen.softKey(R.id.holder_filemanager_softkey_copy);
			oScreen.pasteInto("Box");
			if( nTime == 1 )
				oScreen.press(DialogInterface.BUTTON_POSITIVE);
			String szExpected = "c" + nTime;
			oScreen.until(() -> szExpected.equals(oScreen.text("Box/c.txt")));
		}
		// Copying leaves the source as it was.
		assertEquals("c1", oScreen.text("c.txt"));

		// move with paste
		oScreen.check("b");
		oScreen.softKey(R.id.holder_filemanager_softkey_move);
		oScreen.pasteInto("Box");
		// A move must both create the target and remove the source.
		oScreen.until(() -> new File(oRoot, "Box/b.txt").exists() && !new File(oRoot, "b.txt").exists());
		assertEquals(Arrays.asList("Box", "c"), StorageScreen.names(oScreen.list()));

		// drag c onto Box in the tree and copy: the clash is skipped
		oScreen.file("c.txt", "c2", 1000000000000L);
		oScreen.dragOnto("c", "Box");
		// The positive button of the first dialog the drop raises chooses copy.
		oScreen.press(DialogInterface.BUTTON_POSITIVE);
		String szClash = oScreen.m_oActivity.getString(R.string.string_filemanager_copy_overriding);
		oScreen.until(() -> oScreen.dialogTexts().contains(szClash));
		// The negative answer to the overwrite question skips the file, so c1 stays.
		oScreen.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("c1", oScreen.text("Box/c.txt"));

		// delete a file and a folder
		oScreen.check("Box");
		oScreen.check("c");
		oScreen.softKey(R.id.holder_filemanager_softkey_delete);
		// The delete confirmation mentions the count of checked items, 2; a failure message lists
		// the dialog's texts.
		assertTrue(oScreen.dialogTexts().toString(), oScreen.dialogTexts().stream().anyMatch(s -> s.contains("2")));
		oScreen.press(DialogInterface.BUTTON_POSITIVE);
		// Deletion finishes off the main thread, so both the disk and the list must be empty
		// before the final assert.
		oScreen.until(() -> oRoot.list().length == 0 && StorageScreen.names(oScreen.list()).isEmpty());
		assertEquals(Arrays.asList(), StorageScreen.names(oScreen.list()));
	}
}
