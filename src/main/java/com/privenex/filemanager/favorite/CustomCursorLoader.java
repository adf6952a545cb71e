package com.privenex.filemanager.favorite;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

/**
 * Loads the favorite files from the favorites database (FmFavorite) in the background, ordered by
 * the given column, and keeps the delivered cursor until a newer one replaces it or the loader is
 * reset. Rows carry the favorites table columns (_id, filepath, mime_type, _size, date_modified,
 * title).
 */
public class CustomCursorLoader extends AsyncTaskLoader<Cursor>
{
	private final String	m_strSortOrder;
	private final boolean	m_bAscending;
	private Cursor			m_oCursor = null;

	/**
	 * a_strSortOrder is a column (optionally with a COLLATE clause) or null for storage order.
	 */
	public CustomCursorLoader(Context a_oContext, String a_strSortOrder, boolean a_bAscending)
	{
		super(a_oContext);
		m_strSortOrder = a_strSortOrder;
		m_bAscending = a_bAscending;
	}

	@Override
	public Cursor loadInBackground()
	{
		FmFavorite oFavorite = FmFavorite.getInstance();
		oFavorite.createFavoriteDbHelper(getContext());

		Cursor oCursor = oFavorite.getFavoriteFileListCursor(m_strSortOrder, m_bAscending);
		// The rows are read here, in the background, before the favorites database can be reopened
		// by another call.
		if( oCursor != null )
			oCursor.getCount();

		return oCursor;
	}

	@Override
	public void deliverResult(Cursor a_oCursor)
	{
		if( isReset() )
		{
			if( a_oCursor != null )
				a_oCursor.close();
			return;
		}

		Cursor oOldCursor = m_oCursor;
		m_oCursor = a_oCursor;

		if( isStarted() )
			super.deliverResult(a_oCursor);

		if( oOldCursor != null && oOldCursor != a_oCursor && !oOldCursor.isClosed() )
			oOldCursor.close();
	}

	@Override
	protected void onStartLoading()
	{
		if( m_oCursor != null )
			deliverResult(m_oCursor);

		if( takeContentChanged() || m_oCursor == null )
			forceLoad();
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor a_oCursor)
	{
		if( a_oCursor != null && !a_oCursor.isClosed() )
			a_oCursor.close();
	}

	@Override
	protected void onReset()
	{
		super.onReset();
		onStopLoading();

		if( m_oCursor != null && !m_oCursor.isClosed() )
			m_oCursor.close();
		m_oCursor = null;
	}
}
