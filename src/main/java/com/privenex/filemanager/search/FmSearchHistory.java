package com.privenex.filemanager.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.net.Uri;
import android.text.TextUtils;

import com.privenex.common.CoLog;

/**
 * Writes search queries into the recent-suggestions table of a SearchRecentSuggestionsProvider
 * (here FmSuggestionProvider), through the given content resolver and on the calling thread, so a
 * query is in the history as soon as saveRecentQuery returns. The history keeps the newest
 * MAX_HISTORY_COUNT queries.
 */
public class FmSearchHistory
{
	private static final String LOG_TAG = "FmSearchHistory";

	/** Entries kept; older ones are dropped after each save. */
	public static final int MAX_HISTORY_COUNT = 250;

	private final ContentResolver	m_oResolver;
	private final Uri				m_oSuggestionsUri;
	private final boolean			m_bTwoLineDisplay;

	/**
	 * a_strAuthority and a_nMode must match the provider's setupSuggestions call; a_nMode holding
	 * DATABASE_MODE_2LINES lets saveRecentQuery store a second line.
	 */
	public FmSearchHistory(Context a_oContext, String a_strAuthority, int a_nMode, ContentResolver a_oResolver)
	{
		m_oResolver = a_oResolver;
		m_oSuggestionsUri = Uri.parse("content://" + a_strAuthority + "/suggestions");
		m_bTwoLineDisplay = (a_nMode & SearchRecentSuggestionsProvider.DATABASE_MODE_2LINES) != 0;
	}

	/**
	 * Stores a_strQuery as the newest entry; an existing entry with the same text is replaced. An
	 * empty query is ignored. a_strLine2, the second display line, is stored only in two-line mode.
	 */
	public void saveRecentQuery(String a_strQuery, String a_strLine2)
	{
		if( TextUtils.isEmpty(a_strQuery) )
			return;

		ContentValues oValues = new ContentValues();
		oValues.put("display1", a_strQuery);
		if( m_bTwoLineDisplay )
			oValues.put("display2", a_strLine2);
		oValues.put("query", a_strQuery);
		oValues.put("date", System.currentTimeMillis());

		try
		{
			m_oResolver.insert(m_oSuggestionsUri, oValues);
			m_oResolver.delete(m_oSuggestionsUri, "_id IN (SELECT _id FROM suggestions ORDER BY date DESC LIMIT -1 OFFSET " + MAX_HISTORY_COUNT + ")", null);
		}
		catch( RuntimeException e )
		{
			CoLog.e(LOG_TAG, "saveRecentQuery : " + e.getMessage());
		}
	}
}
