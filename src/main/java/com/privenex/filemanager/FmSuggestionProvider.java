/*
 * Registers a recent-search suggestions provider under the fixed authority, recording each
 * submitted query, configured once from the constructor.
 */
package com.privenex.filemanager;

import android.content.SearchRecentSuggestionsProvider;

public class FmSuggestionProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.privenex.filemanager.FmSuggestionProvider";
	public final static int MODE = DATABASE_MODE_QUERIES;

	public FmSuggestionProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}
}
