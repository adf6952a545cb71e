/*
 * Loads document files from the external MediaStore files table for a fragment's list and hands
 * the cursor to that fragment's adapter. onCreateLoader builds the query from the selected
 * document type, an optional title filter in the args bundle and the fragment's sort settings. The
 * background load then either returns the cursor as sorted by SQL or wraps it to reorder rows by
 * extension or to group favorites. onLoadFinished holds back the swap while a fade-out on the list
 * view is running, and setDocumentType restarts loader 0 whenever the type changes.
 */
package com.privenex.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment.SortMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor>{

	protected final UiFileListFragment mFragment;
	protected final CursorAdapter mAdapter;
	/**
	 * Index into the extension pattern table in onCreateLoader; it starts at 0, the .doc/.docx
	 * group.
	 */
	private int mDocumentType;
	private int mPreDocumentType;
	
	public MediaStoreLoaderCallback(UiFileListFragment fragment, CursorAdapter adapter) {
		this.mFragment = fragment;
		this.mDocumentType = 0;
		this.mAdapter = adapter;
	}

	/**
	 * Restarts only when the type actually changes; the restart passes null args, so any title
	 * filter from a previous load is dropped.
	 */
	public void setDocumentType(int nDocumentType) {
		mPreDocumentType = mDocumentType;
		mDocumentType = nDocumentType;
		
		if(mPreDocumentType != mDocumentType){
			mFragment.getLoaderManager().restartLoader(0, null, this);
		}
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri = MediaStore.Files.getContentUri("external");
		
		String filterString = null;
		
		if(args!=null){
			filterString = args.getString("filter");
		}
		
		String[] PROJECTION = new String[] {
				MediaStore.Files.FileColumns._ID,				// 0
				MediaStore.Files.FileColumns.DATA,				// 1
				MediaStore.Files.FileColumns.SIZE,				// 2
				MediaStore.Files.FileColumns.DATE_MODIFIED		// 3
		};
		
		
		String[] selectionArgs = null;
		
		// Each document type becomes one or more LIKE patterns on the file path; for example, type
		// 0 gives %.doc and %.docx.
		switch( mDocumentType )
		{
			case 0:
				selectionArgs = new String[]{"%.doc","%.docx"};
				break;
			case 1:
				selectionArgs = new String[]{"%.xls","%.xlsx"};
				break;
			case 2:
				selectionArgs = new String[]{"%.ppt","%.pptx"};
				break;
			case 3:
				selectionArgs = new String[]{"%.txt"};
				break;
			case 4:
				selectionArgs = new String[]{"%.pdf"};
				break;
		}
		
		StringBuilder selection = new StringBuilder();
		
		// LIKE '%/.%' matches any path containing "/.", so files inside dot-directories are
		// excluded as well as dot-files.
		selection.append(MediaStore.Files.FileColumns.DATA + " NOT LIKE '%/.%'"); // hidden file
		
		String strJoin = 	MediaStore.Files.FileColumns.DATA + " LIKE ?";
		selection.append(" AND (").append(strJoin);
		
		// Adds one "_data LIKE ?" per extra pattern, ORed inside the parentheses, so that the
		// placeholders line up one-to-one with selectionArgs.
		if(selectionArgs.length>1){
			for(int cnt =1 ; cnt < selectionArgs.length ; ++cnt){
				selection.append(" OR ").append(strJoin);
			}
		}
		selection.append(")");
		if(filterString!=null){
			// filter text is passed as a bound argument, not written into the SQL
			selection.append(" AND ").append(MediaStore.Files.FileColumns.TITLE + " LIKE ?");
			// With type 1 and filter "abc", the args become %.xls, %.xlsx and %abc%, matching the
			// two path placeholders followed by the title placeholder.
			String[] argsWithFilter = new String[selectionArgs.length + 1];
			System.arraycopy(selectionArgs, 0, argsWithFilter, 0, selectionArgs.length);
			argsWithFilter[selectionArgs.length] = "%" + filterString + "%";
			selectionArgs = argsWithFilter;
		}
		
		SortMode eSortMode = mFragment.getSortMode();
		String strOrderBy = null;
		switch(eSortMode) {
		case SIZE:
			strOrderBy = MediaStore.Files.FileColumns.SIZE;
			break;
		case DATE:
			strOrderBy = MediaStore.Files.FileColumns.DATE_MODIFIED;
			break;
		case TYPE:
			strOrderBy = MediaStore.Files.FileColumns.MIME_TYPE;
			break;
		case NAME:
			strOrderBy = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED";
			break;
			
		case FAVORITE:
		default:
			strOrderBy = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED";
			break;
		}
		// FAVORITE always queries ascending because FavoriteCursorWrapper applies the requested
		// direction itself; TYPE still orders by MIME type in SQL, but TypeCursorWrapper reorders
		// the rows by extension afterward.
		String strOrder = !mFragment.isSortOrderAscending() && eSortMode != SortMode.FAVORITE ? " DESC" : " ASC";
		
		return new MediaStoreCursorLoader(mFragment, uri,
				PROJECTION, 
				selection.toString(), 
				selectionArgs, 
				strOrderBy + strOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
		ListView listView = (ListView) (mFragment.getView().findViewById(android.R.id.list));
		// The fragment keeps its fade-out animator in the list view's tag; while it is running,
		// the swap and a fade-in are deferred until the animation ends.
		ObjectAnimator fadeOutAnimator = (ObjectAnimator) listView.getTag();
		if (fadeOutAnimator == null || !fadeOutAnimator.isRunning()) {
			mAdapter.swapCursor(data);
		} else {
			fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mAdapter.swapCursor(data);
					mFragment.fadeInListView();
				}
			});
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Removes the adapter's reference to the old cursor when the loader is reset.
		mAdapter.swapCursor(null);
	}
	
	/**
	 * Runs the query on the loader's background thread and applies the extension or favorite
	 * reordering there, reading the fragment's sort settings at load time.
	 */
	private static class MediaStoreCursorLoader extends CursorLoader {

		private UiFileListFragment mFragment;
		
		public MediaStoreCursorLoader(UiFileListFragment fragment, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			super(fragment.getActivity(), uri, projection, selection, selectionArgs, sortOrder);
			this.mFragment = fragment;
		}
		
		@Override
		public Cursor loadInBackground() {
			Cursor oOrigCursor = super.loadInBackground();
			if (oOrigCursor == null) {
				return null;
			}
			// An empty cursor is returned unwrapped because both wrappers read the first row in a
			// do-while loop and need at least one row.
			if (oOrigCursor.getCount() == 0) {
				return oOrigCursor;
			}

			SortMode eSortMode = mFragment.getSortMode();
			boolean ascendingSortOrder = mFragment.isSortOrderAscending();

			if (eSortMode == SortMode.TYPE) {
				return new TypeCursorWrapper(oOrigCursor, ascendingSortOrder);
			}
			if (eSortMode == SortMode.FAVORITE) {
				return new FavoriteCursorWrapper(oOrigCursor, ascendingSortOrder);
			}
			else {
				return oOrigCursor;
			}
		}
	}

	/**
	 * Puts favorites first when ascending and last when descending by mapping display positions to
	 * wrapped rows; moveToPosition is its only override.
	 */
	private static class FavoriteCursorWrapper extends CursorWrapper{

		private SparseIntArray mPositionMap;

		public FavoriteCursorWrapper(Cursor cursor, boolean ascendingSortOrder) {
			super(cursor);
			buildPositionMap(ascendingSortOrder);
		}

		private void buildPositionMap(boolean ascendingSortOrder) {
			mPositionMap = new SparseIntArray();

			Cursor cursor = getWrappedCursor();
			final int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

			List<Entry> oEntryList = new ArrayList<Entry>();

			List<String> oFavoriteList = FmFavorite.getInstance().getFavoriteFileList("isfavorite",	ascendingSortOrder);

			// With rows A (favorite), B, C (favorite), D: ascending walks forward, inserting
			// favorites at the growing front index and appending the others, which gives A, C, B,
			// D. Descending walks backward, inserting non-favorites at the front index and
			// appending favorites, which gives D, B, C, A.
			if (ascendingSortOrder) {
				cursor.moveToFirst();
				int nIndex = 0;
				do {
					String path = cursor.getString(pathIndex);
					if (oFavoriteList.contains(path)) {
						oEntryList.add(nIndex++, new Entry(cursor.getPosition(), path));
					} else {
						oEntryList.add(new Entry(cursor.getPosition(), path));
					}
				} while (cursor.moveToNext());
			} else {
				cursor.moveToLast();
				int nIndex = 0;
				do {
					String path = cursor.getString(pathIndex);
					if (oFavoriteList.contains(path)) {
						oEntryList.add(new Entry(cursor.getPosition(), path));
					} else {
						oEntryList.add(nIndex++, new Entry(cursor.getPosition(), path));
					}
				} while (cursor.moveToPrevious());
			}

			// Display position i maps to the wrapped row index of the i-th entry; keys arrive in
			// increasing order, which suits SparseIntArray.append.
			for (int i = 0; i < oEntryList.size(); i++) {
				mPositionMap.append(i, oEntryList.get(i).position);
			}
		}

		@Override
		public boolean moveToPosition(int position) {
			// Translates the requested display position into a wrapped row before moving.
			final int overridePosition = mPositionMap.get(position);
			return super.moveToPosition(overridePosition);
		}
	}
	
	private static class TypeCursorWrapper extends CursorWrapper {

		private SparseIntArray mPositionMap;

		public TypeCursorWrapper(Cursor cursor, boolean ascendingSortOrder) {
			super(cursor);
			buildPositionMap(ascendingSortOrder);
		}

		/**
		 * Collects every row with its path, sorts the rows by extension and records the sorted
		 * order as the display-to-row map.
		 */
		private void buildPositionMap(boolean ascendingSortOrder) {
			mPositionMap = new SparseIntArray();
			
			Cursor cursor = getWrappedCursor();
			final int pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);

			List<Entry> oEntryList = new ArrayList<Entry>();

			cursor.moveToFirst();
			do {
				String path = cursor.getString(pathIndex);
				oEntryList.add(new Entry(cursor.getPosition(), path));
			} while (cursor.moveToNext());

			// Collections.sort is stable, so files with the same extension keep the order the SQL
			// query returned.
			Collections.sort(oEntryList, new EntryTypeComparator(ascendingSortOrder));
			
			for (int i = 0; i < oEntryList.size(); i++) {
				mPositionMap.append(i, oEntryList.get(i).position);
			}
		}

		@Override
		public boolean moveToPosition(int position) {
			final int overridePosition = mPositionMap.get(position);
			return super.moveToPosition(overridePosition);
		}
	}
	
	private static final class EntryTypeComparator implements Comparator<Entry> {

		private boolean mAscending;

		public EntryTypeComparator(boolean ascending) {
			this.mAscending = ascending;
		}

		@Override
		public int compare(Entry object1, Entry object2) {
			// Compares the text after the last dot, case-sensitively; a path with no dot compares
			// as a whole. For a.pdf vs b.doc, "pdf".compareTo("doc") is positive, so .doc sorts
			// first when ascending and last when descending.
			int flag = mAscending ? 1 : -1;
			String ext1 = object1.path.substring(object1.path.lastIndexOf(".") + 1);
			String ext2 = object2.path.substring(object2.path.lastIndexOf(".") + 1);
			return ext1.compareTo(ext2) * flag;
		}

	}
	
	/**
	 * Pairs a row index in the wrapped cursor with that row's path, which the position maps and
	 * the comparator use.
	 */
	private static class Entry {
		public int position;
		public String path;

		public Entry(int position, String path) {
			this.position = position;
			this.path = path;
		}
	}
}
