/*
 * Builds the file list for a file-sync screen and places it in a holder layout looked up by ID. It
 * labels the list through a title view chosen by the file operator's adapter mode.
 * createListControl wires the list, its adapter and drag handling, then updates the title, sets a
 * progress message and starts a refresh of the operator.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

public class UiLocalSyncList extends UiLocalFileList
{
	// Constructor
	public UiLocalSyncList( Activity a_oActivity, int a_nAdapterMode, int a_nHolderID )
	{
		super( a_oActivity, a_nAdapterMode, a_nHolderID );
	}
	
	@Override
	protected void createListControl()
	{
		// 리스트 컨트롤을 만든다.
		m_oLocalFileList = new UiUnit_ListControl( m_oActivity, 0, null );
		
		m_oLocalFileList.getNativeView().setSelector( R.drawable.dropdown_selector_common );
		m_oLocalFileList.getNativeView().setLongClickable( true );
		
		LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById( m_nHolderId );
		
		// Index 0 places the list before any views the holder already contains.
		oMainLayout.addView( m_oLocalFileList.getNativeView(), 0 );
		
		MakeHolderDragListener(oMainLayout);
		
		// registerCommandListener
		m_oLocalFileList.registerCommandListener( this );
		
		// Get File List
		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		
		// ListAdapter를 설정한다.
		if( m_oLocalFileList.getAdapter() == null )
		{
			// Only the first call creates an adapter and stores it in m_oAdapter; later calls keep
			// the existing one.
			UiLocalFileList.FileListAdapter oAdapter = new FileListAdapter( m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList );
			m_oLocalFileList.setCustomAdapter( oAdapter );
			m_oAdapter = oAdapter;
		}
		
		updateTitle();		
	
		//Wait Progress 
		FmFileProgress.setProgressText( null, m_oActivity.getText(R.string.string_filemanager_progress_localfile_refresh_web_filelist).toString() );
		
		getFileOperator().refresh( null );
	}

	@Override
	public void setTitle( CharSequence a_szTitle )
	{
		// If the adapter mode has no matching title view, the title is dropped and m_strTitle
		// keeps its old value.
		TextView oView = getTitleTextView();
		
		if( oView != null )
		{
			// A null title clears the shown text but leaves the previous m_strTitle in place.
			if( a_szTitle == null )
				oView.setText( null );
			else
			{
				m_strTitle = a_szTitle.toString();
				oView.setText( a_szTitle );
			}
		}
	}
	
	protected TextView getTitleTextView()
	{
		TextView oView = null;
		
		// Adapter modes 0 and 2 show the local list title, mode 3 the remote one
		switch ( m_oFileOperator.getAdapterMode() )
		{
			case 0 :
			case 2 :
				oView = (TextView) m_oActivity.findViewById( R.id.frame_textview_filemanager_filesync_localfilelist_title );
				break;
			
			case 3 :
				oView = (TextView) m_oActivity.findViewById( R.id.frame_textview_filemanager_filesync_remotefilelist_title );
				break;
		}
		
		// Null for any adapter mode other than 0, 2 or 3, and also when the view is absent from
		// the activity's current layout.
		return oView;
	}
}
