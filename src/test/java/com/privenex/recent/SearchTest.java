/*
 * Starts the file-tree screen with adaptermode 0 and drives its SearchView. A submitted search
 * must show the result dialog listing the matching files from nested folders, whatever their case.
 * Typing the start of an earlier query must offer it as a suggestion, and a query that matches
 * nothing must show the no-result dialog. found and rows read the result list and the suggestion
 * cursor back as plain strings.
 */
package com.privenex.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.SearchView;

import com.privenex.Runner;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.search.UiSearchresultDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A search lists the matching files of all folders below, earlier queries come back as suggestions, no match says so. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void searchSuggestionsAndNoMatch() throws Exception {
		Runner.Host oHost = new Runner.Host();
		// The three budget files differ in case and folder depth; notes.txt must not match.
		Files.put("find11/Budget.xlsx", "find11/old/budget 2.docx", "find11/old/deep/my BUDGET.txt", "find11/notes.txt");
		Intent oIntent = new Intent(RuntimeEnvironment.getApplication(), FmFileTreeListActivity.class).putExtra("adaptermode", 0);
		Activity oActivity = oHost.start(oIntent);
		oHost.settle(1);
		SearchView oSearch = ReflectionHelpers.getField(oActivity, "m_oSearchView");
		oSearch.setIconified(false);

		oSearch.setQuery("budget", true);
		Files.settle(oHost);
		UiSearchresultDialog oResult = ReflectionHelpers.getField(oActivity, "m_oSearchResult");
		assertTrue(oResult.getDialog().isShowing());
		// Sorted without regard to case, "budget 2" precedes "Budget.x" because a space (32) sorts
		// before a dot (46).
		assertEquals(Arrays.asList("budget 2.docx", "Budget.xlsx", "my BUDGET.txt"), found(oResult.getSearchFileList().getListView()));
		// The dialog is tall enough to show the results, not just the first row.
		assertTrue(oResult.getSearchFileList().getListView().getLastVisiblePosition() >= 2);

		oSearch.setQuery("", false);
		oSearch.setQuery("bud", false);
		// "bud" is typed but not submitted; the only suggestion row is the earlier submitted query
		// "budget".
		assertEquals(Arrays.asList("budget"), rows(oSearch.getSuggestionsAdapter().getCursor()));

		oSearch.setQuery("nothing like it", true);
		Files.settle(oHost);
		oResult = ReflectionHelpers.getField(oActivity, "m_oSearchResult");
		assertTrue(oResult.getNoResultDialog().isShowing());
		assertTrue(Runner.Host.texts(oResult.getNoResultDialog().getWindow().getDecorView()).contains("No matching files"));
	}

	/** The names found under find11 (other tests' files may lie elsewhere in the storage). */
	private static List<String> found(ListView a_oList) {
		List<String> oNames = new ArrayList<>();
		for( int nIndex = 0; nIndex < a_oList.getAdapter().getCount(); nIndex++ ) {
			FmFileItem oItem = (FmFileItem) a_oList.getAdapter().getItem(nIndex);
			if( oItem.getAbsolutePath().contains("/find11/") )
				oNames.add(oItem.getFullFileNameForWeb());
		}
		// The sort keeps the expected order independent of the order in which the search found the
		// files.
		oNames.sort(String.CASE_INSENSITIVE_ORDER);
		return oNames;
	}

	private static List<String> rows(Cursor a_oCursor) {
		List<String> oRows = new ArrayList<>();
		// On an empty cursor isAfterLast is true at once, so the result is an empty list.
		for( a_oCursor.moveToFirst(); !a_oCursor.isAfterLast(); a_oCursor.moveToNext() )
			oRows.add(a_oCursor.getString(0));
		return oRows;
	}
}
