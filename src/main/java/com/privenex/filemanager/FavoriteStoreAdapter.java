/*
 * Binds favorite rows from a cursor's "filepath" and size columns, showing the icon, size,
 * last-modified date and name. The name keeps or drops its extension according to the "FmSetting"
 * preference. A click on the favorite button records the toggled state through FmFavorite and
 * flips the button. It then either tells the fragment's favorite-state listener, or shows progress
 * and restarts the fragment's loader. After that restart, finishLoading calls the update listener,
 * clears the click flag and stops the progress.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.uxcontrol.uicontrol.UiFileListFragment;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class FavoriteStoreAdapter extends MediaStoreAdapter
{
	protected onUpdateListener mOnUpdateListener;
	/**
	 * Set only when a favorite click restarts the loader, so finishLoading skips loads that no
	 * click started.
	 */
	private boolean m_bClick = false;
	
	public FavoriteStoreAdapter( UiFileListFragment a_oMainContext )
	{
		super( a_oMainContext );
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The ViewHolder is stored as the tag so bindView can reuse it when the view is recycled.
		CheckableLinearLayout view = (CheckableLinearLayout)LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);
		view.setTag( new ViewHolder( view ) );
		return view;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		SharedPreferences pref = context.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
		// Defaults to false, so names show without their extension unless the setting is on.
		boolean bShowFileExt = pref.getBoolean("fm_setting_file_extension", false);

		int nPathIdx = cursor.getColumnIndex( "filepath" );
		int nSizeIdx = cursor.getColumnIndex( MediaStore.Files.FileColumns.SIZE );

		final String strFilePath = cursor.getString( nPathIdx );
		long nSize = cursor.getLong( nSizeIdx );
		
		final String strFileName 		 = FmFileUtil.getFileName( strFilePath );
		final String strFilenameWithoutExt = FmFileUtil.getFilenameWithoutExt( strFileName );

		String strFileExtName 	= FmFileUtil.getFileExtString( strFilePath );
		// Lowercasing hands the icon lookup one case, so "PDF" and "pdf" get the same value.
		if(strFileExtName!=null) strFileExtName = strFileExtName.toLowerCase();
		String strFileSize 		= FmFileUtil.getSizeString( nSize );
		
		String strFileDate = "-.-.-.-";
		File oTempFile = new File( strFilePath );
		
		if( oTempFile != null )
		{
			// File.lastModified returns 0 for a missing file, so such a row shows the epoch in
			// local time.
			long nTime = oTempFile.lastModified();
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat( mFragment.getActivity() );
			DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat( mFragment.getActivity() );
			
			Date dateTime = new Date( nTime );
			strFileDate = dateFormat.format( dateTime ) + "\n" + timeFormat.format( dateTime );
		} 
		
		// Kept in a final local because the cursor moves on while other rows bind; the click
		// listener needs this row's own position.
		final int position = cursor.getPosition();
		
		final ViewHolder holder = (ViewHolder)view.getTag();
		{
			holder.getCheckBoxHolder().setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Toggles the row through the ListView's checked state instead of setting the
					// checkbox directly.
					mFragment.getListView().setItemChecked( position, !mFragment.getListView().isItemChecked( position ) );
				}
			});
			
			holder.getIconView().setImageResource( FmFileIcon.getFileResID( strFileExtName ) );
			holder.getSizeView().setText( strFileSize );
			holder.getDateView().setText( strFileDate );
			
			if(bShowFileExt)
				holder.getNameView().setText( strFileName );
			else
				holder.getNameView().setText( strFilenameWithoutExt );

			holder.getView().setCheckableChild( holder.getCheckBox() );
			// Every bound row starts activated, so the first click on a row records isFavorite as
			// "false".
			holder.getFavoriteButton().setActivated( true );
			
			// Built on each click from the button's current state, so isFavorite follows the
			// state the click switches to.
			final String strItemDate = strFileDate;
			holder.getFavoriteButtonHolder().setOnClickListener( new View.OnClickListener()
			{
				public void onClick( View v )
				{
					final FavoriteItem oFavoriteItem = new FavoriteItem.Builder()
						.path( strFilePath )
						.type( MimeTypeMap.getSingleton().getMimeTypeFromExtension( FmFileUtil.getFileExtString( strFilePath ) ) )
						.isFavorite( Boolean.toString( !holder.getFavoriteButton().isActivated() ) )
						.size( strFileSize )
						.modified( strItemDate )
						.title( strFileName )
						.build();
					FmFavorite.getInstance().setFavoriteFile( oFavoriteItem );
					// The flip happens after setFavoriteFile, so the listener below gets the new
					// state.
					holder.getFavoriteButton().setActivated( !holder.getFavoriteButton().isActivated() );
					if(mFragment.getOnFavoriteStateChangeListener()!=null)
					{
						mFragment.getOnFavoriteStateChangeListener().onFavoriteStateChanged(strFilePath, holder.getFavoriteButton().isActivated() );
					}
					else
					{
						// The progress stays up until the reload reaches finishLoading with
						// m_bClick set.
						FmFileProgress.startProgress(0,R.string.string_progress_loading);
						m_bClick = true;
						mFragment.restartLoader();
						
					}
				}
			});
		}
	}
	
	public void finishLoading()
	{
		if(m_bClick)
		{
			if(mOnUpdateListener!=null)
				mOnUpdateListener.restartRecentList();
			m_bClick = false;
			FmFileProgress.stopProgress();
		}
	}
	protected interface onUpdateListener
	{
		void restartRecentList();
	}
	

    protected void setOnUpdateListener( onUpdateListener a_oUpdateListener )
    {
    	mOnUpdateListener = a_oUpdateListener;
    	
    }
	
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
}
