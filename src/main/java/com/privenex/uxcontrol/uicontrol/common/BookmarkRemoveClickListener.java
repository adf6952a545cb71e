/*
 * A click listener bound to one bookmark row that asks the adapter's owning dialog to remove the
 * bookmark at the index fixed at construction, so it stays correct only while that index still
 * names the same bookmark.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.view.View;

class BookmarkRemoveClickListener implements View.OnClickListener {
	private final UiBookmarkDialogFragment.BookmarkAdapter mAdapter;
	private final int mBookmarkIndex;

	BookmarkRemoveClickListener(UiBookmarkDialogFragment.BookmarkAdapter adapter, int nBookmarkIndex) {
		mAdapter = adapter;
		mBookmarkIndex = nBookmarkIndex;
	}

	@Override
	public void onClick(View v) {
		mAdapter.m_oBookmarkDialog.removeBookMark(mBookmarkIndex);
	}
}
