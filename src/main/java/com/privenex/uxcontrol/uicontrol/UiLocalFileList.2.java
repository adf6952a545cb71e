package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.Menu;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UiLocalFileList extends Object implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{
	Activity m_oActivity = null;
	protected int m_nHolderId = 0;
	FmFileOperator m_oFileOperator = null;
	boolean m_bShowFileExt = false;
	protected Menu m_oMenu = null;

	int m_nAdapterPrevMode = -1;
	
	UiLocalFileList m_oThis = null;
	
	private String m_strAbsolutePath = null;
	private UiPasswordDialog m_oPasswordDlg;
	
	int m_nAdapterMode;
	private FmFavorite m_oFavoriteInstance;
	private FmFileDragListener m_oFileDragListener;
	
	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode)
	{
		m_oActivity = a_oActivity;
		
		// Reuses the operator the domain already holds for this mode and creates one only when
		// none exists.
		m_oFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode); 
		if ( m_oFileOperator == null )
			m_oFileOperator = FmFileDomain.instance().createOperator( m_oActivity, a_nAdapterMode );
		
		m_oFileOperator.SexExtStorageMode(false);
		m_oFileOperator.setEventListener( m_oActivity, this);
		m_oFileOperator.setMenu( m_oMenu );
		
		m_bShowFileExt = FmSettingActivity.getFmSetting_FileExtension( a_oActivity );

		m_nAdapterMode = a_nAdapterMode;
		
		m_oThis = this;
		
		//Favorite
		m_oFavoriteInstance = FmFavorite.getInstance();
		m_oFavoriteInstance.createFavoriteDbHelper(m_oActivity);
		
		//Thumbnail
		ThumbnailDbAdapter.getInstance().createDbHelper(m_oActivity);
		ThumbnailDbAdapter.getInstance().createQueue(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP, 3);
		
		m_oFileDragListener = new FmFileDragListener(m_oThis);
	}
	
	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderId)
	{
		this(a_oActivity, a_nAdapterMode);
		// The holder id is set after the delegated constructor returns, so it is still 0 while
		// that constructor runs.
		m_nHolderId = a_nHolderId;
	}
	
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
	{
		switch ( a_eFileOperation )
		{
		case 1:
			updateListControl();
			break;
			
		case 4:
			updateListView();
			break;
		
		case 32:
		case 64:
		case 256:
			updateListControlwithoutStopProgress();
			break;
			
		case 4096:
			// Fall back to the previous adapter mode, or close when there is none
			a_nIndex = m_nAdapterPrevMode;
			if ( m_nAdapterPrevMode == -1 )
			{
				m_oActivity.finish();
				break;
			}
		// Case 4096 falls through to here only when a previous mode exists, so a_nIndex then holds
		// that previous adapter mode rather than the event's own index.
		case 65536:
			boolean bUpdate = false;
			switch ( a_nIndex )
			{
			case 3:
				bUpdate = true;
				break;
			}
			// The tree state is refreshed before the mode change, so the tree is already disabled
			// or enabled when the new list appears.
			refreshTreeViewEnableState(a_nIndex);
			changeFileAdapeteMode( a_nIndex, bUpdate );
			break;
		
		case 512:
			// bUpdate is scoped to the whole switch, but its initializer in case 65536 does not
			// run when control jumps straight to 512, so it must be assigned here.
			bUpdate = false;
			switch ( a_nIndex )
			{
			case 2:
				bUpdate = true;
				break;

			}
			refreshTreeViewEnableState(a_nIndex);
			changeZipMode( a_nIndex, bUpdate );
			break;
			
		case 268435456:
			CoNotification.Error( m_oActivity, R.string.string_localfilelist_mainmenu_newfolder, a_nIndex );
			break;
			
		case 1048576:
			//Zip file extract
			onCommand(null, UiEnum.EUnitCommand.eUC_File_ContextExtract, a_nIndex);
			break;
			
		case 2:
			//Zip file preview
			onCommand(null, UiEnum.EUnitCommand.eUC_File_Preview_Zip, a_strName);
			break;
		default:
			break;
		}
	}
	
	private void refreshTreeViewEnableState(int adapterMode) {
		ViewGroup treeViewHolder = (ViewGroup) m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_foldertree);
		// Expects the holder to exist and its first child to be a TreeListView; otherwise this
		// throws.
		TreeListView treeView = (TreeListView) treeViewHolder.getChildAt(0);
		
		boolean enableTreeView = true;
		
		// The folder tree is disabled in zip mode
		if(adapterMode == 2) {
			enableTreeView = false;
		}
		treeView.setEnabled(enableTreeView);
		treeView.setAlpha(enableTreeView ? 1.f : 0.3f);
	}

	@Override
	public void onZipEvent(boolean a_bResult)
	{
		if(a_bResult)
		{
			// The list control is refreshed only when updateFileList returns 0.
			if (m_oFileOperator.updateFileList() == 0)
			{
				updateListControl();
			}
		}
		else
		{
			// Progress stops on every failed zip event, but the password dialog opens only when a
			// path is recorded and getType reports -2.
			FmFileProgress.stopProgress();
			if(m_strAbsolutePath != null)
			{
				if( FmFileUnzip.getType(m_strAbsolutePath) == -2 )
				{
					m_oPasswordDlg.createView( true );
					m_oPasswordDlg.registerCommandListener( this );
					m_oPasswordDlg.show( true );
				}
				
			}
		}
	}

	public int getAdaptorMode()
	{
		return m_oFileOperator.getAdapterMode();
	}
	
	public int getAdaptorPrevMode()
	{
		return m_nAdapterPrevMode;
	}
	
	public String getCurrentPath()
	{
		// Returns null instead of throwing when no operator is set.
		return m_oFileOperator == null ? null : m_oFileOperator.getCurrentPath();
	}
	
	@Override
	public boolean isExist( String name )
	{
		return m_oFileOperator == null ? false : m_oFileOperator.isExist( name );
	}
	
	/**
	 * Returns 0, meaning no context menu, when the operator, the list data or the item is missing,
	 * and always in modes 1 and 2.
	 */
	private int getContextArrayID( int a_nIndex )
	{
		int nArrayID = 0;
		
		if ( m_oFileOperator == null )
			return nArrayID;
		
		//	지금은 어떤 Folder/File 명인지 알아본다.
		FmFileListData oFmFileList	= m_oFileOperator.getFileListData();
		if ( oFmFileList == null )
			return nArrayID;
		
		FmFileItem oFileItem = oFmFileList.getFileItem( a_nIndex );
		if ( oFileItem == null )
			return nArrayID;
		
		//	선택된 File 명과 Adapter Mode에 따라 Context Menu 가 다르다.
		//	그래서 각 Menu String Array 정보를 구분한다.
		int nAdapterMode = m_oFileOperator.getAdapterMode();
		switch ( nAdapterMode )
		{
		case 2:
		case 1:
			break;
			
		case 0:
			if ( oFileItem.m_bIsFolder == false )		//	this is File.
			{
				//	Zip File
				if ( oFileItem.getFileExtType() == 23 )
				{
					nArrayID = R.array.filemanager_contextmenu_localfile_zip_names;
				}
				else
				{
					nArrayID = R.array.filemanager_contextmenu_localfile_default_names;
				}
			}
			else //	this is Folder.
			{
				// The ".." entry stands for the parent folder and gets its own menu.
				if ( "..".equals(oFileItem.m_strName) )
					nArrayID = R.array.filemanager_contextmenu_localupperfolder_names;
				else
					nArrayID = R.array.filemanager_contextmenu_localfolder_names;
			}
			break;
			
		default:
			if ( oFileItem.m_bIsFolder == false )
				nArrayID = R.array.filemanager_contextmenu_webfile_names;
			else
				nArrayID = R.array.filemanager_contextmenu_webfolder_names;
		}

		return nArrayID;
	}

}
