/*
 * Creates a FavoriteCursorLoader ordered by the fragment's sort mode and hands each loaded cursor
 * to a FavoriteStoreAdapter. For TYPE sort the result is wrapped so rows are reordered by
 * file-extension text. For FAVORITE sort the wrapper keeps the loaded order. Each wrapper builds a
 * SparseIntArray from list position to wrapped row once, at construction, and remaps
 * moveToPosition through it. If the list's fade-out animation is still running, the swap waits
 * until it ends and then fades the list in; otherwise the swap and finishLoading happen at once.
 */
package com.privenex.filemanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.widget.ListView;

import com.privenex.filemanager.favorite.CustomCursorLoader;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteStoreLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor>
{    
	private UiFileListFragment mFragment;
	private FavoriteStoreAdapter mAdapter;	

	public FavoriteStoreLoaderCallback( UiFileListFragment a_oMainContext, FavoriteStoreAdapter a_oAdapter )
	{
		mFragment = a_oMainContext;
		mAdapter = a_oAdapter;
	}

	@Override
    public Loader<Cursor> onCreateLoader( int id, Bundle args )
    {
		// The mode is read here for the SQL order and read again in loadInBackground to choose a
		// wrapper.
		UiFileListFragment.SortMode sortMode = mFragment.getSortMode();		
		String	 orderBy  = null;
		
		switch( sortMode )
		{
		case TYPE:
			orderBy = MediaStore.Files.FileColumns.MIME_TYPE;
			break;
			
		case SIZE:
			orderBy = MediaStore.Files.FileColumns.SIZE;
			break;
	
		case DATE:
			orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED;
			break;
			
		default:
			// The default also covers FAVORITE, which gets title order with COLLATE LOCALIZED.
			orderBy = MediaStore.Files.FileColumns.TITLE + " COLLATE LOCALIZED";
			break;
		}
		
		return new FavoriteCursorLoader( mFragment, orderBy, mFragment.isSortOrderAscending() );
    }
	
    @Override
    public void onLoadFinished( final Loader<Cursor> loader, final Cursor data )
    {
    	ListView listView = (ListView)mFragment.getView().findViewById( android.R.id.list );
    	// The list view's tag holds the fade-out animator; null means no fade is set up.
    	ObjectAnimator fadeOutAnimator = (ObjectAnimator)listView.getTag();
    	
    	if( fadeOutAnimator != null && fadeOutAnimator.isRunning() == true )
    	{
    		// The new rows replace the old ones only after the fade-out ends, and then
    		// fadeInListView shows them.
    		fadeOutAnimator.addListener( new AnimatorListenerAdapter()
    		{
    			@Override
    			public void onAnimationEnd( Animator animation )
    			{
    				mAdapter.swapCursor( data );
    				mFragment.fadeInListView();
    			}
    		});
    	}
    	else
    	{
    		mAdapter.swapCursor( data );
    		mAdapter.finishLoading();
    	}
    }
    
    @Override
    public void onLoaderReset( Loader<Cursor> loader )
    {
        // Passing null drops the old cursor so the adapter no longer holds it.
        mAdapter.swapCursor( null );
    }
    
    private static final class EntryTypeComparator implements Comparator<Entry>
    {
    	private boolean mAscending;
    	
    	public EntryTypeComparator( boolean ascending )
    	{
    		mAscending = ascending;
    	}
    	
    	@Override
    	public int compare(Entry object1, Entry object2) {
    		int i = 0;
    		
    		// i is +1 or -1: "doc" against "pdf" gives a negative compareTo, so ascending puts doc
    		// first and descending puts pdf first.
    		if( mAscending == true )
    		{
    			i = 1;
    		}
    		else
    		{
    			i = -1;
    		}
    		
    		// lastIndexOf gives -1 when there is no dot, so +1 yields 0 and the whole path is
    		// compared. "/a/b.txt" gives "txt", and the comparison is case-sensitive, so "PDF"
    		// sorts before "doc".
    		String ext1 = object1.path.substring(object1.path.lastIndexOf(".")+1);
    		String ext2 = object2.path.substring(object2.path.lastIndexOf(".")+1);
    		return ext1.compareTo(ext2) * i;
    	}
    }
    
    private static class Entry {
    	/**
    	 * The row index in the wrapped cursor before any sorting.
    	 */
    	public int position;
    	public String path;
    	
    	public Entry( int a_position, String a_path )
    	{
    		position = a_position;
    		path = a_path;
    	}
    }
    
    private static class FavoriteCursorLoader extends CustomCursorLoader
    {
    	private UiFileListFragment mFragment;
    	
    	public FavoriteCursorLoader( UiFileListFragment fragment, String sortOrder, boolean ascending )
    	{
    		super( fragment.getActivity(), sortOrder, ascending );
    		mFragment = fragment;
    	}
    	
    	public Cursor loadInBackground()
    	{
    		Cursor result = null;
    		Cursor c = super.loadInBackground();
    		
    		if( c == null )
    		{
    			result = null;
    		}
    		else if( c.getCount() == 0 )
    		{
    			// An empty cursor is returned unwrapped because the wrappers' do-while loops read
    			// a row before testing moveToFirst's result, so they need at least one row.
    			result = c;
    		}
    		else
    		{
            	UiFileListFragment.SortMode sortMode = mFragment.getSortMode();
            	boolean ascendingSortOrder = mFragment.isSortOrderAscending();
            	
            	if( sortMode == UiFileListFragment.SortMode.TYPE )
            	{
            		result = new TypeCursorWrapper( c, ascendingSortOrder );
            	}
            	else if( sortMode == UiFileListFragment.SortMode.FAVORITE )
            	{
            		result = new FavoriteCursorWrapper( c, ascendingSortOrder );
            	}
            	else
            	{
            		result = c;
            	}
    		}
    		
    		return result;
    	}
    }
    
    private static class FavoriteCursorWrapper extends CursorWrapper
    {    	
		private SparseIntArray mPositionMap;
		
		public FavoriteCursorWrapper( Cursor cursor, boolean ascending )
		{
			super( cursor );
			buildPositionMap( ascending );
		}
		
		private void buildPositionMap( boolean ascending )
		{
			mPositionMap = new SparseIntArray();

			Cursor cursor = getWrappedCursor();
			int dataColumnIndex = cursor.getColumnIndex( "filepath" );
			String path;
			List<Entry> map = new ArrayList<Entry>();
			
			cursor.moveToFirst();
			do
			{
				path = cursor.getString( dataColumnIndex );				
				map.add( new Entry( cursor.getPosition(), path ) );
			}
			while( cursor.moveToNext() == true );
			
			// There is no sort here, so position i maps to row i and the wrapped cursor's order is
			// kept.
			for( int i=0; i<map.size(); i++ )
			{
				mPositionMap.append( i, map.get( i ).position );
			}
		}
		
		@Override
		public boolean moveToPosition( int position )
		{
			// SparseIntArray.get returns 0 for a missing key, so a position outside 0..count-1
			// lands on the first row. Only moveToPosition is remapped; CursorWrapper passes other
			// moves straight to the wrapped cursor.
			int pos = mPositionMap.get( position );
			return super.moveToPosition( pos );
		}
    }
    
    private static class TypeCursorWrapper extends CursorWrapper
    {
		private SparseIntArray mPositionMap;
		
		public TypeCursorWrapper( Cursor cursor, boolean ascending )
		{
			super( cursor );
			buildPositionMap( ascending );
		}
		
		private void buildPositionMap( boolean ascending )
		{
			mPositionMap = new SparseIntArray();

			Cursor cursor = getWrappedCursor();
			int dataColumnIndex = cursor.getColumnIndex( "filepath" );
			String path;
			List<Entry> map = new ArrayList<Entry>();
			
			cursor.moveToFirst();
			do
			{
				path = cursor.getString( dataColumnIndex );
				map.add( new Entry( cursor.getPosition(), path ) );
			}
			while( cursor.moveToNext() == true );
			
			// Collections.sort is stable, so rows that share an extension keep their SQL order.
			Collections.sort( map, new EntryTypeComparator( ascending ) );
			
			for( int i=0; i<map.size(); i++ )
			{
				// For rows "a.pdf", "b.doc" and "c.txt" sorted ascending, the map becomes 0→1,
				// 1→0, 2→2.
				mPositionMap.append( i, map.get( i ).position );
			}
		}
		
		@Override
		public boolean moveToPosition( int position )
		{
			// This remaps the same way as in FavoriteCursorWrapper, falling back to row 0 for an
			// unknown position.
			int pos = mPositionMap.get( position );
			return super.moveToPosition( pos );
		}
    }
}
