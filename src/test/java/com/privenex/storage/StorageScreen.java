/*
 * Wraps the device storage screen for tests. The constructor empties the storage root, file writes
 * test files under it, and open starts the screen. The other methods find the tree and the list
 * (or grid) and act on rows by their shown names. Every action ends with settle(1), so the next
 * lookup sees its result. Work that finishes off the main thread is awaited with until.
 */
package com.privenex.storage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.Runner;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

/** The device storage screen as the home screen's browse button opens it, on an emptied storage. */
class StorageScreen {
	/**
	 * The host runs activities and the main thread for every action below.
	 */
	final Runner.Host m_oHost = new Runner.Host();
	final File m_oRoot = Runner.Host.storage();
	Activity m_oActivity;

	StorageScreen() throws Exception {
		// Files from an earlier test must not show up, so the root is emptied first.
		clear(m_oRoot);
	}

	File file(String a_szPath, String a_szText, long a_nModified) throws Exception {
		File oFile = new File(m_oRoot, a_szPath);
		// Creating the parents lets nested paths such as Box/Sub/y.txt work.
		oFile.getParentFile().mkdirs();
		Files.write(oFile.toPath(), a_szText.getBytes("UTF-8"));
		// A fixed modification time keeps the shown dates the same from run to run.
		oFile.setLastModified(a_nModified);
		return oFile;
	}

	/** UiHomeButton's intent for the browse button: adapter mode 0. */
	Activity open() {
		Intent oIntent = new Intent(RuntimeEnvironment.getApplication(), FmFileTreeListActivity.class);
		oIntent.putExtra("adaptermode", 0);
		m_oActivity = m_oHost.start(oIntent);
		m_oHost.settle(1);
		return m_oActivity;
	}

	AbsListView tree() {
		// The tree is the first child of its holder view.
		return (AbsListView) ((ViewGroup) m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_foldertree)).getChildAt(0);
	}

	AbsListView list() {
		ViewGroup oHolder = (ViewGroup) m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_localfilelist);
		// In grid view the list holder is absent, so the grid holder is used instead.
		if( oHolder == null )
			oHolder = (ViewGroup) m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_grid_localfilelist);
		return (AbsListView) oHolder.getChildAt(0);
	}

	/** The names the list (or grid) shows, top to bottom. */
	static List<String> names(AbsListView a_oList) {
		return names(a_oList, R.id.name);
	}

	static List<String> names(AbsListView a_oList, int a_nNameId) {
		// Measuring and laying out at 1280 x 2000 makes the list create its rows; only rows that
		// fit into those 2000 pixels are counted.
		a_oList.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		a_oList.layout(0, 0, 1280, 2000);
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < a_oList.getChildCount(); nIndex++ )
			oNames.add(((TextView) a_oList.getChildAt(nIndex).findViewById(a_nNameId)).getText().toString());
		return oNames;
	}

	/** A tap on the row showing a_szName. */
	void tap(AbsListView a_oList, String a_szName) {
		tap(a_oList, a_szName, R.id.name);
	}

	void tap(AbsListView a_oList, String a_szName, int a_nNameId) {
		// indexOf gives a position among the visible children.
		int nPosition = names(a_oList, a_nNameId).indexOf(a_szName);
		if( nPosition < 0 )
			throw new AssertionError(a_szName + " not in " + names(a_oList));
		// Adding the first visible position turns the child index into the adapter position that
		// performItemClick expects.
		a_oList.performItemClick(a_oList.getChildAt(nPosition), nPosition + a_oList.getFirstVisiblePosition(), 0);
		m_oHost.settle(1);
	}

	/** A tap on the check box of the row showing a_szName. */
	void check(String a_szName) {
		AbsListView oList = list();
		int nPosition = names(oList).indexOf(a_szName);
		oList.getChildAt(nPosition).findViewById(R.id.check_holder).performClick();
		m_oHost.settle(1);
	}

	void click(int a_nViewId) {
		m_oActivity.findViewById(a_nViewId).performClick();
		m_oHost.settle(1);
	}

	/** Presses a button (DialogInterface.BUTTON_*) of the dialog on top. */
	void press(int a_nWhich) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// A StyleableDialog exposes its buttons by the DialogInterface constant; other dialogs are
		// searched for their positive or negative button view.
		if( oDialog instanceof StyleableDialog )
			((StyleableDialog) oDialog).getButton(a_nWhich).performClick();
		else
			oDialog.findViewById(a_nWhich == DialogInterface.BUTTON_POSITIVE ? R.id.positiveButton : R.id.negativeButton).performClick();
		m_oHost.settle(1);
	}

	/** Runs the device until a_oDone holds (file operations run on their own threads). */
	void until(java.util.function.BooleanSupplier a_oDone) throws InterruptedException {
		// Up to 100 rounds of 50 ms sleep plus a settle, about five seconds in all, before the
		// last check throws.
		for( int nTry = 0; nTry < 100 && !a_oDone.getAsBoolean(); nTry++ ) {
			Thread.sleep(50);
			m_oHost.settle(1);
		}
		if( !a_oDone.getAsBoolean() )
			throw new AssertionError("not done");
	}

	void tapFile(String a_szName) {
		tap(list(), a_szName);
	}

	/** A double tap on the file list's row a_szName. */
	void doubleTap(String a_szName) {
		touch(a_szName, 2);
	}

	private void touch(String a_szName, int a_nTaps) {
		AbsListView oList = list();
		View oRow = oList.getChildAt(names(oList).indexOf(a_szName));
		long nTime = android.os.SystemClock.uptimeMillis();
		// One down and up pair per tap, 100 ms apart; for two taps the pairs start at nTime and at
		// nTime + 100.
		for( long nAt = nTime; nAt < nTime + 100 * a_nTaps; nAt += 100 ) {
			// The touch lands at the vertical middle of the row, at x 300.
			float fY = oRow.getTop() + oRow.getHeight() / 2f;
			oList.dispatchTouchEvent(MotionEvent.obtain(nAt, nAt, MotionEvent.ACTION_DOWN, 300, fY, 0));
			oList.dispatchTouchEvent(MotionEvent.obtain(nAt, nAt + 10, MotionEvent.ACTION_UP, 300, fY, 0));
		}
		m_oHost.settle(1);
	}

	/** A soft key under the list (shown while files are checked). */
	void softKey(int a_nHolderId) {
		((ViewGroup) m_oActivity.findViewById(a_nHolderId)).getChildAt(0).performClick();
		m_oHost.settle(1);
	}

	/** In the folder dialog of copy / move: opens a_szFolder (under the storage root) and pastes. */
	void pasteInto(String a_szFolder) {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// Folder rows in the dialog show their names in folder_name rather than name.
		tap((AbsListView) ((ViewGroup) oDialog.findViewById(R.id.holder_dialog_common_folder_list)).getChildAt(0), a_szFolder, R.id.folder_name);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	String text(String a_szPath) {
		try {
			// Any failure, such as a missing file, returns null; the waits therefore call equals
			// on the expected string, which is never null.
			return new String(Files.readAllBytes(new File(m_oRoot, a_szPath).toPath()), "UTF-8");
		} catch( Exception e ) {
			return null;
		}
	}

	List<String> dialogTexts() {
		Dialog oDialog = ShadowDialog.getLatestDialog();
		// Returns an empty list when no dialog exists or the latest one has closed.
		return oDialog == null || !oDialog.isShowing() ? new ArrayList<String>() : Runner.Host.texts(oDialog.getWindow().getDecorView());
	}

	/**
	 * Long-presses the list row a_szName and drops it on the tree row a_szFolder: Android hands the
	 * drop target the clip the list started the drag with (label "file", the items in its intent).
	 */
	void dragOnto(String a_szName, String a_szFolder) {
		AbsListView oList = list();
		int nPosition = names(oList).indexOf(a_szName);
		// The long click lets the list start its drag. The clip is then built here to match the
		// one the drop target receives from the platform.
		oList.getOnItemLongClickListener().onItemLongClick(oList, oList.getChildAt(nPosition), nPosition, 0);
		ArrayList<FmFileItem> oItems = new ArrayList<>();
		oItems.add((FmFileItem) oList.getItemAtPosition(nPosition));
		Intent oIntent = new Intent().putParcelableArrayListExtra("com.privenex.PolarisOfficeStdForTablet.FileItems", oItems);
		ClipData oClip = new ClipData("file", new String[] { "application/octet-stream" }, new ClipData.Item("", oIntent, null));
		AbsListView oTree = tree();
		if( names(oTree).indexOf(a_szFolder) < 0 )
			throw new AssertionError(a_szFolder + " not in " + names(oTree));
		View oRow = oTree.getChildAt(names(oTree).indexOf(a_szFolder));
		// The tree row gets ACTION_DRAG_STARTED first and then ACTION_DROP, both carrying the
		// clip.
		for( int nAction : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP } )
			oRow.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(nAction).setClipDescription(oClip.getDescription()).setClipData(oClip).build());
		m_oHost.settle(1);
	}

	/**
	 * Searches depth first and returns the first view of the class, or null.
	 */
	static <T> T find(View a_oView, Class<T> a_oClass) {
		if( a_oClass.isInstance(a_oView) )
			return a_oClass.cast(a_oView);
		if( a_oView instanceof ViewGroup )
			for( int nIndex = 0; nIndex < ((ViewGroup) a_oView).getChildCount(); nIndex++ ) {
				T oFound = find(((ViewGroup) a_oView).getChildAt(nIndex), a_oClass);
				if( oFound != null )
					return oFound;
			}
		return null;
	}

	static void clear(File a_oFolder) {
		// listFiles returns null for a path that is not a readable directory; nothing is deleted
		// then.
		File[] aoFiles = a_oFolder.listFiles();
		if( aoFiles != null )
			for( File oFile : aoFiles ) {
				// A directory must be emptied before delete can remove it.
				if( oFile.isDirectory() )
					clear(oFile);
				oFile.delete();
			}
	}
}
