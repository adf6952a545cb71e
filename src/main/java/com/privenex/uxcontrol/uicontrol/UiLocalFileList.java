/*
 * Connects the file manager's list and grid views to the FmFileOperator for the current adapter
 * mode, which it takes from FmFileDomain or has FmFileDomain create. Taps, keys, drags and dialog
 * buttons all become EUnitCommand values that go into onCommand. onCommand records the pending
 * copy, move, delete or download in FmFileOperatorSync and then calls the operator. The operator
 * reports back through onEvent and onZipEvent, which refresh the views. The two inner adapters
 * read and write the outer fields for checked count, quick menu, pending rename name and index,
 * and drag source, so a checkbox tap, a rename confirmation and a drop all work on the same state,
 * and updateListControl resets most of it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileDragShadowBuilder;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileItemViewWrapper;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileListIndexer;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmListDragListener;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.favorite.FavoriteItem;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.FmZipFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.thumbnail.ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE;
import com.privenex.thumbnail.ThumbnailResultListener;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the UI command listener, the file-operation interface, and the listener
 * for both file-operator and unzip events, so all those callbacks arrive on this object.
 *
 * Routes list, dialog and menu commands for the local file list to the file operator, and receives
 * file-operation and unzip events.
 *
 * Connects the list and grid controls to the current FmFileOperator. Results follow the operator's
 * convention: 0 means done and 1 means not done, so the overrides that only return 1 report the
 * call as not handled.
 *
 * Local파일 리스트 관련된 주요 View를 control함
 *
 * Builds list and grid items from the file operator's data and handles selection, rename, delete,
 * zip and thumbnail requests. m_nAdapterMode chooses the upload, download and rename paths.
 *
 * List control for local files. It answers unit commands, file operations and unzip events, and
 * keeps the checked-item count that drives the quick menu.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{

	/**
	 * Replaced in onResume with the activity passed in, so later dialogs, toasts and resource
	 * lookups use the current instance. onToastText is the only method here that checks it for
	 * null.
	 */
	Activity m_oActivity = null;													// ListControl을 포함하는 Activity
	
	/**
	 * List control.
	 */
	UiUnit_ListControl m_oLocalFileList			= null;
	/**
	 * Non-null only while the grid is built. updateListControl,
	 * updateListControlwithoutStopProgress, clearCheckedCheckBoxCount and createQuickMenu test it
	 * to choose between grid and list handling. createView sets it back to null when it returns to
	 * the list.
	 */
	UiUnit_GridControl m_oLocalGridList = null;													// Local 파일 Grid Unit
    /**
     * Id of the layout that receives the list view. With 0, createListControl uses the default
     * list holder; any other value is looked up as given.
     */
    protected int               m_nHolderId             = 0;		
	
	/**
	 * FmFileOperator
	 */
	FmFileOperator m_oFileOperator				= null;

    /** 파일명 확장자 표시 */
    boolean m_bShowFileExt = false;
    /**
     * Options menu given to setMenu; it is still null when the constructor passes it to the
     * operator. changeMenu inflates into it, and in zip mode the operator gets the quick menu's
     * action menu instead.
     */
    protected Menu              m_oMenu                 = null;
    int                         m_nContextIndex;	
	
	/**
	 * Position of the pending rename. It is kept with m_strTempFileName so that
	 * eUC_File_Rename_Exttype, which arrives later from a confirmation dialog as a separate
	 * command, can finish the rename with the same item and name.
	 */
	int m_nTempFileIndex						= 0;
	
	/**
	 * Remembers which copy or move command opened the folder dialog. eUC_File_FolderSelect reads
	 * it to record the checked items as a move or a copy, then resets it to eUC_None.
	 */
	EUnitCommand m_eMultiOperationStatus;
    /**
     * One toast shared by onToastText and the rename text watcher, so a new message replaces the
     * visible one instead of queueing behind it.
     */
    Toast                       m_oToast                = null;
    /**
     * In sync mode a long press may drag files but not folders, and only files get check boxes.
     * Outside sync mode, dragging is allowed only in local adapter mode.
     */
    boolean                     m_bSyncMode             = false;
    UiFileQuickMenu             m_oFileQuickMenu        = null;
	/**
	 * Number of checked items, kept by the adapters' onCheckedMultiCheckbox. The quick menu opens
	 * when the count goes from 0 to 1 and closes when it falls back to 0, so the count must stay
	 * equal to the number of items with m_bIsSelected set. clearCheckedCheckBoxCount resets both
	 * together.
	 */
	private int m_nCheckedCheckBoxCount = 0;

    /**
     * Mode that CHANGE_BACK returns to. -1 means there is no earlier mode, and CHANGE_BACK then
     * finishes the activity.
     */
    int                         m_nAdapterPrevMode = -1;

    /**
     * Built on first use and kept. Later copy or move requests call initialize with the copy flag
     * instead of creating a new dialog.
     */
    UiSelectFolderDialog        m_oSelectFolderDlg      = null;
    /**
     * Latest delete confirmation, kept so onPause can hide it if it is still visible.
     */
    UiMessageDialog             m_oDeleteMsgDialog      = null;
	/**
	 * Source item of a pending download. eUC_File_SaveAs stores it with m_strNewFileName and
	 * m_strDestPath, and eUC_File_Download and eUC_Download_Overwrite read all three again after a
	 * confirmation dialog returns.
	 */
	FmFileItem m_srcFile;
	String m_strTempFileName					= null;
    String      				m_strNewFileName;
    String                		m_strDestPath;
    /**
     * Last title given to setTitle. updateTitle compares the new title with it, ignoring case, and
     * skips the update when they match.
     */
    String						m_strTitle;

    /**
     * Drag state. A long press sets the source item and the count; the drag listeners fill in the
     * destination item and path through the setters below; clearDragItems resets all four.
     */
    FmFileItem 					m_oSrcItem 				= null;
    FmFileItem					m_oDestItem 			= null;
    String 						m_strDragDestPath		= null;
    int 						m_nDragItemCount		= 0;

    /**
     * Alias of this for use inside anonymous classes. It is also handed to the drag listeners, the
     * section indexer and confirmation dialogs.
     */
    UiLocalFileList m_oThis = null;

	// adapter
	FileListAdapter m_oAdapter = null;
    /**
     * Grid adapter. setListAdapter replaces it only when both the grid control and an earlier grid
     * adapter exist.
     */
    FileGridAdapter             m_oGridAdapter          = null;

    /**
     * Holder that contains the list view. createListControl also gives it the holder drag
     * listener, which handles drops on the empty part of the list.
     */
    LinearLayout                m_oMainLayout           = null;

    /**
     * False after createGridView and true again once createView rebuilds the list.
     */
    public boolean                     m_bListViewMode         = true;
    private boolean                    m_bDrag                 = false;
    /**
     * Edit field of an inline list rename that is waiting for the extension-change confirmation.
     * When it is non-null, eUC_File_Rename_Exttype finishes the rename through the list adapter;
     * when it is null, it uses the stored name and index.
     */
    private TextView                   m_oRenameView;
    /**
     * Path of the archive being extracted. onZipEvent reads it after a failed extraction to decide
     * whether to ask for a password again.
     */
    private String                     m_strAbsolutePath       = null;
    /**
     * True while Enter is held on the list. The list's long-click listener returns false
     * meanwhile, so a held Enter key does not start a drag.
     */
    private boolean                    m_bListEnterDown        = false;

    // true while the Enter key is held down on the grid
    private boolean m_bGridEnterDown = false;
    /**
     * Path handed to onSelectFolder. While m_bSearchResult is set, the next updateListControl
     * scrolls to this path instead of to the top.
     */
    private String                     m_strSearchPath;
    private boolean                    m_bRenameViewMode       = false;
    /**
     * Password dialog of the last encrypted extraction. onZipEvent shows it again when extraction
     * fails for a password-protected archive.
     */
    private UiPasswordDialog           m_oPasswordDlg;

    private UiFilePropertyFragment	   m_oFilePropertyFragment;

    private UiFileSaveDialog           m_oFileSaveDialog       = null;

    private boolean                    m_bSearchResult         = false;
    private boolean                    bHasExtStorage          = false;

    /**
     * Copy of the mode given to setOperatorMode. remakeFileList, renameFile and
     * showUploadDownloadButton read this field instead of asking the operator.
     */
    int                                m_nAdapterMode;
    private FmFavorite                 m_oFavoriteInstance;
    private FmFileDragListener         m_oFileDragListener;
	
	/**
	 * Takes the shared operator for the mode, or creates one, and registers this object as its
	 * event listener so list changes come back through onEvent. It then sets up the favorites and
	 * thumbnail databases. The thumbnail queue for this request type is created here, with
	 * argument 3, before any grid asks for thumbnails.
	 */
	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode)
	{
		m_oActivity = a_oActivity;
		
		m_oFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode); 
		if ( m_oFileOperator == null )
			m_oFileOperator = FmFileDomain.instance().createOperator( m_oActivity, a_nAdapterMode );
		
		// External storage mode starts off; SetExtStorage can turn it on later.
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
		
		// Item views in both adapters use this listener for drops onto a file. The holders use
		// FmListDragListener instead, for drops on empty space.
		m_oFileDragListener = new FmFileDragListener(m_oThis);
	}
	
	/**
	 * Same as the two-argument constructor, but createListControl will place the list into the
	 * holder with this id.
	 */
	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderId)
	{
		this(a_oActivity, a_nAdapterMode);
		m_nHolderId = a_nHolderId;
	}
	
	/**
	 * Dispatches operator events: three kinds of list refresh, storage and zip mode switches,
	 * error display, and zip extract or preview, which are turned into commands for onCommand.
	 */
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
	{
		switch ( a_eFileOperation )
		{
		case FmFileDefine.FileOperation.UPDATE_LOCAL_LIST:
			updateListControl();
			break;
			
		// Only redraws the rows. Checks, selection scroll and progress stay as they are, unlike
		// UPDATE_LOCAL_LIST, which clears them.
		case FmFileDefine.FileOperation.UPDATE_BY_OBSERVER:
			updateListView();
			break;
		
		// Large lists and web lists refresh without stopping the progress indicator, so it keeps
		// running while loading continues.
		case FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST:
		case FmFileDefine.FileOperation.UPDATE_BIG_WEB_LIST:
		case FmFileDefine.FileOperation.UPDATE_WEB_LIST:
			updateListControlwithoutStopProgress();
			break;
			
		case FmFileDefine.FileOperation.CHANGE_BACK:
			// Fall back to the previous adapter mode, or close when there is none
			a_nIndex = m_nAdapterPrevMode;
			if ( m_nAdapterPrevMode == -1 )
			{
				m_oActivity.finish();
				break;
			}
		// Case CHANGE_BACK falls through to here only when a previous mode exists, so a_nIndex then holds
		// that previous adapter mode rather than the event's own index.
		case FmFileDefine.FileOperation.CHANGE_STORAGE:
			boolean bUpdate = false;
			// Only mode 3 forces the file list to be rebuilt. Other modes are rebuilt only when
			// setOperatorMode has to create a new operator.
			switch ( a_nIndex )
			{
			case 3:
				bUpdate = true;
				break;
			}
			refreshTreeViewEnableState(a_nIndex);
			changeFileAdapeteMode( a_nIndex, bUpdate );
			break;
		
		case FmFileDefine.FileOperation.CHANGE_ZIPMODE:
			// bUpdate is scoped to the whole switch, but its initializer in case CHANGE_STORAGE does not
			// run when control jumps straight to CHANGE_ZIPMODE, so it must be assigned here.
			bUpdate = false;
			// Mode 2 forces a rebuild here; refreshTreeViewEnableState also greys out the folder
			// tree for that mode.
			switch ( a_nIndex )
			{
			case 2:
				bUpdate = true;
				break;

			}
			refreshTreeViewEnableState(a_nIndex);
			changeZipMode( a_nIndex, bUpdate );
			break;
			
		// a_nIndex is passed to the notification as the message argument, shown under the
		// new-folder title.
		case FmFileDefine.FileOperation.ERROR_SHOW:
			CoNotification.Error( m_oActivity, R.string.string_localfilelist_mainmenu_newfolder, a_nIndex );
			break;
			
		// a_nIndex is the list position of the archive; it is handled as if the extract item had
		// been picked from the context menu.
		case FmFileDefine.FileOperation.EXTRACT_ZIPFILE:
			//Zip file extract
			onCommand(null, UiEnum.EUnitCommand.eUC_File_ContextExtract, a_nIndex);
			break;
			
		// a_strName is passed on as the command's argument.
		case FmFileDefine.FileOperation.PREVIEW_ZIPFILE:
			//Zip file preview
			onCommand(null, UiEnum.EUnitCommand.eUC_File_Preview_Zip, a_strName);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The first child of the tree holder must be the TreeListView. Example: mode 2 disables the
	 * tree at alpha 0.3; every other mode enables it at full opacity.
	 */
	private void refreshTreeViewEnableState(int adapterMode) {
		ViewGroup treeViewHolder = (ViewGroup) m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_foldertree);
		TreeListView treeView = (TreeListView) treeViewHolder.getChildAt(0);
		
		boolean enableTreeView = true;
		
		// The folder tree is disabled in zip mode
		if(adapterMode == 2) {
			enableTreeView = false;
		}
		treeView.setEnabled(enableTreeView);
		treeView.setAlpha(enableTreeView ? 1.f : 0.3f);
	}

	/**
	 * On success the operator's list is reloaded, and the views refresh only if the reload returns
	 * 0. On failure the progress stops, and if the archive reports type -2, the value
	 * eUC_File_ContextExtract treats as password-protected, the existing password dialog is shown
	 * again. That dialog must already have been created by an earlier extract attempt.
	 */
	@Override
	public void onZipEvent(boolean a_bResult)
	{
		if(a_bResult)
		{
			if (m_oFileOperator.updateFileList() == 0)
			{
				updateListControl();
			}
		}
		else
		{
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

	/**
	 * Asks the operator rather than reading m_nAdapterMode; after setOperatorMode the two hold the
	 * same mode.
	 */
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
		return m_oFileOperator == null ? null : m_oFileOperator.getCurrentPath();
	}
	
	@Override
	public boolean isExist( String name )
	{
		return m_oFileOperator == null ? false : m_oFileOperator.isExist( name );
	}
	
	/**
	 * Picks the context-menu string array for the item at a_nIndex from the operator's current
	 * mode. It returns 0 when there is no operator, no list data or no item, and also for modes 1
	 * and 2.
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
			// Example in mode 0: a file with extension type 23 gets the zip menu, any other file
			// the default file menu, the '..' entry the upper-folder menu, and other folders the
			// folder menu.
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
				if ( "..".equals(oFileItem.m_strName) )
					nArrayID = R.array.filemanager_contextmenu_localupperfolder_names;
				else
					nArrayID = R.array.filemanager_contextmenu_localfolder_names;
			}
			break;
			
		// Every mode other than 0, 1 and 2 uses the web file or web folder menu.
		default:
			if ( oFileItem.m_bIsFolder == false )
				nArrayID = R.array.filemanager_contextmenu_webfile_names;
			else
				nArrayID = R.array.filemanager_contextmenu_webfolder_names;
		}

		return nArrayID;
	}
	
    /////////////////////////////////////////////////////////////////////////////////////////
	// START - Context Menu
    /////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Context Menu Handler~
	 */
	@Override
    public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object...a_aoArgs)
    {
		// Each case reads its arguments by position from a_aoArgs and casts them; a caller must
		// send the types that case expects. Internal calls pass a null view, so only
		// eUC_ItemSelect may use a_oView.
		FmFileListData oFmFileList = null;
		FmFileItem oFileItem = null;
		
		switch (a_eCommand) {
		// Add for item selected event.
		case eUC_ItemSelect:
			// Needs the view for the click sound; the item is then opened through OnSelectItem.
			a_oView.getNativeView().playSoundEffect(SoundEffectConstants.CLICK);
			int nIndex = (Integer)a_aoArgs[0];
			OnSelectItem(nIndex);
			break;
			
			
		// The previous pending operation is cleared first, then this single item's path is
		// recorded as the source. Nothing is copied yet: the copy or move runs when the folder
		// dialog sends eUC_File_FolderSelect, which keeps this recorded source for context
		// commands.
		case eUC_File_ContextMove:// fall through...
		case eUC_File_ContextCopy:
			FmFileOperatorSync.clearAsyncOperation();
			
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, a_eCommand, oFileItem.getAbsolutePath(), null);
			
			// The copy flag is true for copy and false for move, both when the dialog is first
			// built and when it is reused.
			if(m_oSelectFolderDlg == null)
			{
				if(a_eCommand == EUnitCommand.eUC_File_ContextCopy)
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, true);
				else
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, false);

				m_oSelectFolderDlg.createView();
				m_oSelectFolderDlg.registerCommandListener(this);
			}
			
			else
			{
				if(a_eCommand == EUnitCommand.eUC_File_ContextCopy)
					m_oSelectFolderDlg.initialize(true);
				else
					m_oSelectFolderDlg.initialize(false);
			}
			
			m_oSelectFolderDlg.show(true);
			// Stored so eUC_File_FolderSelect knows which operation opened the dialog.
			m_eMultiOperationStatus = a_eCommand;
			
			// Notify the user while background music is playing
			AudioManager oAudioManager				= (AudioManager)m_oActivity.getSystemService(Context.AUDIO_SERVICE);
			if(oAudioManager.isMusicActive())
			{
				onToastText(m_oActivity.getString(R.string.string_filemanager_copy_bgm_notification));
			}
			break;
			
		// Unlike the context variant, no source is recorded here. eUC_File_FolderSelect later
		// records all checked items together with the chosen destination.
		case eUC_File_CheckedMove:// fall through...
		case eUC_File_CheckedCopy:
			FmFileOperatorSync.clearAsyncOperation();
			
			if (m_oSelectFolderDlg == null) {
				if (a_eCommand == EUnitCommand.eUC_File_CheckedCopy) {
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, true);
				} else {
					m_oSelectFolderDlg = new UiSelectFolderDialog(m_oActivity, false);
				}

				m_oSelectFolderDlg.createView();
				m_oSelectFolderDlg.registerCommandListener(this);
			}

			else {
				if (a_eCommand == EUnitCommand.eUC_File_CheckedCopy)
					m_oSelectFolderDlg.initialize(true);
				else
					m_oSelectFolderDlg.initialize(false);
			}

			m_oSelectFolderDlg.show(true);
			m_eMultiOperationStatus = a_eCommand;
			oAudioManager = (AudioManager) m_oActivity.getSystemService(Context.AUDIO_SERVICE);
		    if(oAudioManager.isMusicActive()){
		      onToastText(m_oActivity.getString(R.string.string_filemanager_copy_bgm_notification));
		    }
			break;
			
		// Argument is the archive's list position. The sync database is created before anything is
		// unzipped.
		case eUC_File_ContextExtract :
			nIndex = (Integer)a_aoArgs[0];
			MTPSyncManager.createDataBaseInstance(m_oActivity);
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileUnzip oFmFileUnzip = FmFileUnzip.instance();
			m_strAbsolutePath = oFileItem.getAbsolutePath();
			
			// The archive type decides the path: -2 opens a password dialog that returns as
			// eUC_Zip_Password_Ok; any other type extracts at once.
			int type = FmFileUnzip.getType(m_strAbsolutePath);

			// password-protected archive
			if (type == -2) {
				m_oPasswordDlg = new UiPasswordDialog(m_oActivity, nIndex);
				m_oPasswordDlg.createView(false);
				m_oPasswordDlg.registerCommandListener(this);
				m_oPasswordDlg.show(true);
			}
			
			else {
				// Extraction shows a progress indicator that cannot be cancelled. Its commands go
				// to the operator, and onZipEvent stops it on failure.
				FmFileProgress.setInstantProgressMode();
				FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
				FmFileProgress.registerCommandListener(this.getFileOperator());
				FmFileProgress.setCancelEnable(false);

				// The target folder sits next to the archive and is named after it without its
				// extension; for example, path '/a/b' and name 'doc' give '/a/b/doc/'.
				String strNewPath = oFileItem.getPath() + "/" + oFileItem.getFileName() + "/";
				oFmFileUnzip.unzipFile(m_strAbsolutePath, strNewPath, this);
			}
			break;
			
		// Argument is the item's list position. A second request while the save dialog is showing
		// returns at once, so the open dialog is not rebuilt.
		case eUC_File_ContextDownload :
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
							
			// check dialog instance
			if(m_oFileSaveDialog != null && m_oFileSaveDialog.isShow())
				return;	
			
			// The dialog is built once with the orientation at that time and reused; each request
			// resets its file name and source item.
			if(m_oFileSaveDialog == null)
				m_oFileSaveDialog = new UiFileSaveDialog(m_oActivity, m_oActivity.getResources().getConfiguration().orientation);
			
			m_oFileSaveDialog.setFileName(oFileItem.getFullFileName());			
			m_oFileSaveDialog.createViewForDownload();
			m_oFileSaveDialog.setOriginFilePath(oFileItem);
			m_oFileSaveDialog.registerCommandListener(this);
			m_oFileSaveDialog.show(true);
			break;
			
		// Unlike the other context cases, the argument is the FmFileItem itself rather than a list
		// position.
		case eUC_File_ContextSend :
			if(a_aoArgs != null)
			{
				oFileItem = (FmFileItem)a_aoArgs[0];					
				FmFileUtil.onAttachFile(m_oActivity, oFileItem.getAbsolutePath());											
			}
			break;
		// Sends the paths of all selected items; an empty list sends nothing.
		case eUC_File_CheckedSend :
			oFmFileList = m_oFileOperator.getFileListData();
			if(oFmFileList.getCount() > 0)
			{
				List<String> oFileItemList = oFmFileList.getSelectedFilePaths();
				FmFileUtil.onAttachFileList(m_oActivity, oFileItemList);
			}
			break;
				
		// Pending thumbnail requests are cancelled while holding the thumbnail adapter's lock, so
		// none is left running while the property fragment opens.
		case eUC_File_ContextProperties :

			synchronized(ThumbnailDbAdapter.getInstance())
			{	
				ThumbnailDbAdapter.getInstance().cancelAll(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP);
			}

	        // Any fragment already tagged 'property' is removed first, so only one property
	        // fragment is shown at a time.
	        Fragment prev = m_oActivity.getFragmentManager().findFragmentByTag("property");
	        if (prev != null) 
	            m_oActivity.getFragmentManager().beginTransaction().remove(prev).commit();
	        
			oFmFileList = m_oFileOperator.getFileListData();
			m_oFilePropertyFragment = UiFilePropertyFragment.newInstance(oFmFileList.getSelectedFileItems());
			m_oFilePropertyFragment.registerCommandListener(this);
			m_oFilePropertyFragment.show(m_oActivity.getFragmentManager(), "property");
			break;
		
		// Positive button of the single-item delete dialog; the index comes from
		// setPositiveDismissCommand. Result 0 refreshes the list and shows the success message,
		// result 1 shows the delete error, and any other code shows nothing.
		case eUC_FileDelete:
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, null);

			int nResult = m_oFileOperator.deleteFile(m_oActivity, oFileItem);
			if(nResult == 0) this.updateListControl();
			
			if(nResult == 0){
				CoNotification.Error(m_oActivity, R.string.string_contextmenu_object_delete, R.string.filemanager_file_folder_delete_success);
			}
			else if(nResult == 1){
				CoNotification.Error(m_oActivity, R.string.string_contextmenu_object_delete, R.string.filemanager_file_delete_error_msg);
			}
			break;
			
		// Copies the pending source into the item at the given position. Result 1 shows the
		// file-exists message.
		case eUC_File_ContextPaste:
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
						
			int nErrorCode = m_oFileOperator.copy(m_oActivity, null, oFileItem.getAbsolutePath());
			if(nErrorCode == 1)
			{
				// Error
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_paste, R.string.filemanager_file_exist_error_msg);
			}
			break;
			
		// Arguments are the new name and the position. Folders are renamed at once. A file asks
		// for confirmation only when extensions are shown, the extension type changes and
		// FmWebStorageAccount.getServiceType() is not -1. The confirmation returns as
		// eUC_File_Rename_Exttype, which reads the name and index stored here.
		case eUC_File_Rename:
			m_strTempFileName = new String((String)a_aoArgs[0]);
			m_nTempFileIndex = (Integer)a_aoArgs[1];
			
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
			String strOldName = oFileItem.getFullFileName();
			
			if(oFileItem.m_bIsFolder)
			{
				renameFile(m_strTempFileName, m_nTempFileIndex, oFileItem.m_bIsFolder);			
				return;
			}
			
			if(m_bShowFileExt == true && FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName) && FmWebStorageAccount.getServiceType() != -1)
			{
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Rename_Exttype);
			}
			else
			{
				renameFile(m_strTempFileName, m_nTempFileIndex, oFileItem.m_bIsFolder);
			}
			break;
			
		// In web storage mode only the selected items are handed to FmFileOperatorSync; other
		// modes record a delete operation for them. deleteFile then gets a null item, so the
		// operator works from that recorded state.
		case eUC_File_CheckedFileDelete_Confirm :
			if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
			{
				oFmFileList = m_oFileOperator.getFileListData();
				FmFileOperatorSync.setSelectedFileItems(oFmFileList.getSelectedFileItems());	
			}
			else
			{
				oFmFileList = m_oFileOperator.getFileListData();
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, null, oFmFileList.getSelectedFileItems());
			}
			
			if (m_oFileOperator.deleteFile(m_oActivity, null) == 0) {
				this.updateListControl();
			}
			break;
			
		// Also the negative button of the multi-delete dialog. updateListControl clears every
		// check, so cancelling the delete also deselects all items.
		case eUC_File_Close_Actionbar:
			if (m_oFileQuickMenu != null) {
				m_oFileQuickMenu.show(false);
			}
			updateListControl();
			break;
			
		case eUC_File_CheckedDelete:
			openDeleteConfirmPopup();
			break;
			
		// m_oRenameView is set only by the list adapter's editor action, so non-null means an
		// inline list rename that the adapter finishes. Otherwise the stored name and index are
		// renamed as a file.
		case eUC_File_Rename_Exttype:{
			if(m_oRenameView != null)
				m_oAdapter.renameFile();
			else
				renameFile(m_strTempFileName, m_nTempFileIndex, false);
			break;
		}
		
		// Arguments are the archive's position and the typed password. The target folder is built
		// the same way as for eUC_File_ContextExtract.
		case eUC_Zip_Password_Ok :
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileUnzip oFmFileUnzip2 = FmFileUnzip.instance();
			m_strAbsolutePath=oFileItem.getAbsolutePath();
			
			FmFileProgress.setInstantProgressMode();
			FmFileProgress.startProgress(0, R.string.string_filemanager_context_extract_with_filename);
			FmFileProgress.registerCommandListener(this.getFileOperator());
			String strNewPath = oFileItem.getPath() + "/" + oFileItem.getFileName()+ "/";
			
			oFmFileUnzip2.unzipEncryptionFile(m_strAbsolutePath, strNewPath, this, (String)a_aoArgs[1]);		

			break;
		// Argument is the chosen encoding id. It is stored for extraction, and the listing is
		// reloaded through the zip operator; the cast fails if the current operator is not an
		// FmZipFileOperator.
		case eUC_File_ZIP_Encoding :	
			int itemId = (Integer) a_aoArgs[0];
			FmFileProgress.setInstantProgressMode();
			FmFileProgress.startProgress(0,	R.string.string_filemanager_context_extract_with_filename);
			FmFileUnzip.instance().setExtractEncodingtype(itemId);
			((FmZipFileOperator) getFileOperator()).refreshZip();
			break;
		// Switches storage to mode 0 to leave the archive view, then looks up the last opened
		// archive by path in the reloaded list and extracts it.
		case eUC_File_ZIP_Extract :
			FmFileUnzip.instance().RemoveZipTemp();
			onEvent(FmFileDefine.FileOperation.CHANGE_STORAGE, 0,null);
			
			String strFileName=FmFileUnzip.instance().getLastZipFile();
			
			extractFile(strFileName);
			break;
			
		// Runs only when the drag stored both a source and a destination. With no checked items
		// only the dragged item is recorded as the source; otherwise all checked items are
		// recorded with the destination path. The copy then targets the destination item's path,
		// and result 1 shows the copy-failure message.
		case eUC_Drag_Move:// fall through...
		case eUC_Drag_Copy:
			FmFileOperatorSync.clearAsyncOperation();
			
			oFmFileList = m_oFileOperator.getFileListData();
			List<FmFileItem> olistSelectedFiles = oFmFileList.getSelectedFileItems();
			
			if( m_oSrcItem != null && m_oDestItem != null) {
				
				if(olistSelectedFiles.isEmpty()) {
					if(UiEnum.EUnitCommand.eUC_Drag_Move == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextMove, m_oSrcItem.getAbsolutePath(), null);
					} else if(UiEnum.EUnitCommand.eUC_Drag_Copy == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextCopy, m_oSrcItem.getAbsolutePath(), null);
					}
				} 
				else {
					if(UiEnum.EUnitCommand.eUC_Drag_Move == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextMove, m_oDestItem.getAbsolutePath(), olistSelectedFiles);
					} else if(UiEnum.EUnitCommand.eUC_Drag_Copy == a_eCommand) {
						FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, UiEnum.EUnitCommand.eUC_File_ContextCopy, m_oDestItem.getAbsolutePath(), olistSelectedFiles);
					}
				}
				
				if(m_oFileOperator.copy(m_oActivity, null, m_oDestItem.getAbsolutePath()) == 1) {
					CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
				}
			}
			break;
			
		// Only shows a toast with the item's path. Editing a name on double tap is started by the
		// list adapter's gesture detector instead.
		case eUC_File_Inline_Rename: {
			int position = (Integer)a_aoArgs[0];
			FmFileItem item = (FmFileItem) m_oLocalFileList.getCustomAdapter().getItem(position);
			onToastText("Double tap event occured" + item.getAbsolutePath());
			break;
		}
		// Builds a new item view for the drag shadow instead of using the one on screen. The item
		// travels inside an Intent in the ClipData, so the drop target can read it back.
		case eUC_File_Drag_Begin: {
			int nIndex2 = (Integer)a_aoArgs[0];
			View dragView = m_oLocalFileList.getCustomAdapter().getView(nIndex2, null, null);
			
			FmFileListData oFmFileList2 = m_oFileOperator.getFileListData();
			FmFileItem oFileItem2 = oFmFileList2.getFileItem(nIndex2);
			
			// 데이터 생성 
			Intent shareIntent = new Intent();
			shareIntent.putExtra("file", oFileItem2);
			
			ClipData.Item item = new ClipData.Item("", shareIntent, null);
			String[] MIME_TYPE = {"application/octet-stream"};
			ClipData data = new ClipData("file", MIME_TYPE, item);
		
			View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(dragView);
			dragView.startDrag(data, dragShadowBuilder, null, 0x00);
			break;
		}
			
		// Refreshing the list also clears the drag state and any checks.
		case eUC_Drag_Cancel :
			updateListControl();
			break;
			
		// Reached from the extension-change confirmation. Uses the destination folder, name and
		// source stored by eUC_File_SaveAs or eUC_Download_Overwrite. Result 5 asks whether to
		// overwrite, result 6 shows the long-name error; the dialog's buttons come back as
		// eUC_Download_Overwrite or eUC_Download_Cancel.
		case eUC_File_Download : {
			String strDestFullPath = m_strDestPath + m_strNewFileName;
			
			// SetOperation
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strDestFullPath, null);

			int nCondResult = m_oFileOperator.download(strDestFullPath, m_srcFile, false);
			if(5 == nCondResult || 
			   6 == nCondResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nCondResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}

				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strDestFullPath));
				oOverridingDialog.createViewForContextDownload();
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}

			break;
		}
			
		// Arguments are the destination path and the source item. They are split into folder and
		// name and stored, so the confirmation commands can continue later. If the new name's
		// extension type differs from the source's, confirmation is asked and this case stops; a
		// yes then arrives as eUC_File_Download.
		case eUC_File_SaveAs : {
			String strDestFullPath = (String)a_aoArgs[0];
			m_strDestPath = FmFileUtil.getPath(strDestFullPath);
			m_srcFile = (FmFileItem)a_aoArgs[1];
			m_strNewFileName = FmFileUtil.getFileName(strDestFullPath);
			
			// Ext Type checkFileName
			if(FmFileUtil.getExtType(m_strNewFileName) != FmFileUtil.getExtType(m_srcFile.getAbsolutePath()))
			{	
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Download, EUnitCommand.eUC_Download_Cancel);
				break;
			}
			
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strDestFullPath, null);
			
			// Same result handling as eUC_File_Download: 5 and 6 open the overwrite dialog with
			// different texts, and other results need no dialog.
			int nDownloadResult = m_oFileOperator.download(strDestFullPath, m_srcFile, false);
			if(5 == nDownloadResult || 6 == nDownloadResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nDownloadResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}
				
				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strDestFullPath));
				oOverridingDialog.createViewForContextDownload();
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}
			break;
		}
		
		// The delete is recorded first and then confirmed. The dialog's positive button sends
		// eUC_FileDelete with the same index, which performs the delete.
		case eUC_File_ContextDelete : {
			nIndex = (Integer)a_aoArgs[0];
			oFmFileList = m_oFileOperator.getFileListData();
			oFileItem = oFmFileList.getFileItem(nIndex);
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, a_eCommand, oFileItem.getAbsolutePath(), null);
			
			CharSequence szTitle = m_oActivity.getResources().getString(R.string.string_filemanager_context_delete);
			CharSequence szMessage = m_oActivity.getResources().getString(R.string.filemanager_file_delete_msg);
			UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
			
			// The dialog is built for each request, so its positive command carries the index of
			// the item chosen now.
			m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, szTitle, szMessage, usButton);
			m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_FileDelete, nIndex);
			m_oDeleteMsgDialog.createView();
			m_oDeleteMsgDialog.setTextMessage(szMessage);
			m_oDeleteMsgDialog.registerCommandListener(this);
			m_oDeleteMsgDialog.show(true);
			break;
		}
		
		// The handler belongs to the calling thread's looper, so exitZipPreview runs on a later
		// pass of that loop, after this command has returned.
		case eUC_File_ZIP_Exit_Preview : {
			// Leave the zip preview on the handler's thread
			Handler oExitPreviewHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (UiLocalFileList.this.m_oFileOperator != null) {
						UiLocalFileList.this.m_oFileOperator.exitZipPreview();
					}
				}
			};
			oExitPreviewHandler.sendEmptyMessage(0);
			break;
		}
		
		// Opens the single checked entry as if it had been tapped; with zero or several checked
		// entries nothing happens.
		case eUC_File_ZIP_Select : {
			oFmFileList = m_oFileOperator.getFileListData();
			List<FmFileItem> olistSelected = oFmFileList.getSelectedFileItems();
			if(olistSelected.size() == 1)
			{
				FmFileItem item = olistSelected.get(0);
				int index = oFmFileList.getPositionItem(item);
				m_oFileOperator.onSelect(m_oActivity, index);
			}
			break;
		}
		
		// Argument is the chosen folder path. Checked copy or move records the selected items now;
		// for single-item context commands the source recorded earlier is kept. The copy call
		// handles both moves and copies, and result 1 shows the copy-failure message.
		case eUC_File_FolderSelect : {
			String szDestFolderPath = new String((String)a_aoArgs[0]);
			oFmFileList = m_oFileOperator.getFileListData();
			
			if(m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedMove)
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextMove, szDestFolderPath, oFmFileList.getSelectedFileItems());
			}
			else if(m_eMultiOperationStatus == EUnitCommand.eUC_File_CheckedCopy)
			{
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextCopy, szDestFolderPath, oFmFileList.getSelectedFileItems());
			}
			
			if(m_oFileOperator.copy(m_oActivity, null, szDestFolderPath) == 1)
			{
				// Error
				CoNotification.Error(m_oActivity, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg);
			}
			m_eMultiOperationStatus = EUnitCommand.eUC_None;
			break;
		}
		
		// Argument is the name confirmed in the dialog. If it equals the pending name, the
		// existing file at the destination is deleted before downloading again. If the extension
		// type changed, confirmation is asked and the new name stored, so eUC_File_Download
		// continues with it.
		case eUC_Download_Overwrite : {
			String strNewFileName = new String((String)a_aoArgs[0]);
			String strNewFilePath = m_strDestPath + strNewFileName;
			
			// check the original file
			if(strNewFileName != null && strNewFileName.equals(m_strNewFileName))
			{
				new File(strNewFilePath).delete();
			}
			
			// Ext Type checkFileName
			if(FmFileUtil.getExtType(strNewFileName) != FmFileUtil.getExtType(m_strNewFileName))
			{
				// Confirm
				CoNotification.Confirm(m_oActivity, this, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, EUnitCommand.eUC_File_Download, EUnitCommand.eUC_Download_Cancel);
				m_strNewFileName = strNewFileName;
				break;
			}
			
			FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_FileDownload, strNewFilePath, null);
			
			int nDownloadResult = m_oFileOperator.download(strNewFilePath, m_srcFile, false);
			if(5 == nDownloadResult || 6 == nDownloadResult)
			{
				String confirmTitle = null;
				String confirmText = null;
				
				if(5 == nDownloadResult)
				{
					confirmTitle = m_oActivity.getResources().getString(R.string.string_common_msg_dialog_title_confirm);
					confirmText = m_oActivity.getResources().getString(R.string.string_common_filesave_overwrite);
				} else {
					confirmTitle = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_title);
					confirmText = m_oActivity.getResources().getString(R.string.string_filedownload_longfile_error_msg);
				}
				
				UiFileOverridingDialog oOverridingDialog = new UiFileOverridingDialog(m_oActivity, confirmTitle, confirmText, FmFileUtil.getFileName(strNewFilePath));
				oOverridingDialog.createViewForContextDownload();
				m_strNewFileName = strNewFileName;
				
				oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Download_Overwrite, 0);
				oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Download_Cancel, 0);
				oOverridingDialog.registerCommandListener(this);
				oOverridingDialog.show(true);
			}
			break;
		}
		
		// Drops the recorded download and its list iterator, so no later step continues the
		// cancelled download.
		case eUC_Download_Cancel :
			FmFileOperatorSync.clearAsyncOperation();
			FmFileOperatorSync.DestroyListIterator();
			break;
			
		// Redraws the list rows once the property fragment is closed.
		case eUC_File_Property_Close :
			if(m_oLocalFileList.getAdapter() != null)
			{
				m_oLocalFileList.getAdapter().notifyDataSetChanged();
			}
			break;
			
		default:
			break;
    }
	}

    @Override
    public int makeFileList(String a_strPath) {
        return 1;
    }

    /**
     * Fast scroll stays on only for sort type 0. Progress starts before sorting; a failed sort
     * stops it here, while a successful one refreshes through updateListControl, which stops it,
     * and returns 0.
     */
    @Override
    public int sort(final int a_nSortType, final boolean a_bAscending) {
        int nResult = 1;
        String strProgressMessage = m_oActivity.getResources().getString(R.string.string_filemanager_progress_localfile_sorting);
        FmFileProgress.setProgressText(null, strProgressMessage);
        FmFileProgress.startProgress();

        if (a_nSortType == 0) {
            m_oLocalFileList.getNativeView().setFastScrollEnabled(true);
        } else {
            m_oLocalFileList.getNativeView().setFastScrollEnabled(false);
        }

        if (m_oFileOperator.sort(a_nSortType, a_bAscending) != 0)
            FmFileProgress.stopProgress();
        else {
            updateListControl();
            nResult = 0;
        }
        return nResult;
    }

    @Override
    public int makeNewFile(final Context a_oContext, final String a_strFileName) {

        // The list is refreshed whatever the result, and the operator's result is returned
        // unchanged.
        int nResult = m_oFileOperator.makeNewFile(a_oContext, a_strFileName);
        updateListControl();
        return nResult;
    }

    @Override
    public int makeNewFolder(final Context a_oContext, String a_strFolderName) {

        // Duplicate folder names are rejected before the operator is asked: a toast is shown and 1
        // returned. The list refreshes only when the operator returns 0.
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();

        // 이미 해당 이름의 폴더가 있는지 검사한다.
        if (oFmFileList.existFolderName(a_strFolderName)) {
            String strMessage = m_oActivity.getResources().getString(R.string.string_filemanager_file_errmsg_duplication);
            onToastText(strMessage);
            return 1;
        }
        int nResult = m_oFileOperator.makeNewFolder(a_oContext, a_strFolderName);
        if (nResult == 0) {
            updateListControl();
        }
        return nResult;
    }

    @Override
    public int onSelect(Activity a_oActivity, int position) {
        return 1;
    }

    @Override
    public int onSelect(Activity a_oActivity, String a_strFilePath) {
        // Returns 1 when there is no operator, otherwise whatever the operator returns for the
        // path.
        return m_oFileOperator == null ? 1 : m_oFileOperator.onSelect(a_oActivity, a_strFilePath);
    }

    /**
     * Hands the path to the operator and flags a search result, so the refresh that follows
     * scrolls to that path instead of to the top. Returns 1 only when there is no operator.
     */
    @Override
    public int onSelectFolder(Activity a_oActivity, String a_strPath) {
        int nResult = 1;
        if (m_oFileOperator != null) {
            m_oFileOperator.onSelectFolder(a_oActivity, a_strPath);
            m_bSearchResult = true;
            m_strSearchPath = a_strPath;

            nResult = 0;
            updateListControl();
        }
        return nResult;
    }

    @Override
    public int copy(Context a_oContext, String a_nSrcPath, String a_strDestPath) {
        return 1;
    }

    @Override
    public int rename(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
        return 1;
    }

    @Override
    public int renameFolder(Context a_oContext, FmFileItem a_oOldFileItem, String a_strNewName) {
        return 1;
    }

    @Override
    public int deleteFile(Context a_oContext, FmFileItem a_oFileItem) {
        return 1;
    }

    @Override
    public int upload() {
        return 1;
    }

    @Override
    public int download(String a_strDestName, FmFileItem a_strSrcName, boolean a_bOverWrite) {
        return 1;
    }

    @Override
    public int updateFileList() {
        return 1;
    }

    @Override
    public int onClrKey(final Activity a_oActivity) {
        int nResult = 1;
        // The key goes to the operator with the stored activity, not the argument; only result 0
        // refreshes the list.
        nResult = m_oFileOperator.onClrKey(m_oActivity);
        if (nResult != 0)
            return 1;
        else {
            updateListControl();
            nResult = 0;
        }
        return nResult;
    }

    @Override
    public int refresh(final Context a_oContext) {
        return m_oFileOperator.refresh(a_oContext);
    }

    /**
     * Stores the activity, then restarts the operator's thread events in web storage mode or the
     * file observer in local mode. A changed extension setting only refreshes the current list.
     * Otherwise the list is cleared and rebuilt, except in recent-files mode when the list count
     * still equals the recent-file count.
     */
    public void onResume(final Activity a_oActivity) {
        m_oActivity = a_oActivity;
        if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
            if (m_oFileOperator != null)
                m_oFileOperator.initFileOperatorThreadEvent();
        } else if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oFileOperator instanceof FmLocalFileOperator)
            ((FmLocalFileOperator) m_oFileOperator).startObserving();

        boolean bShowExt = FmSettingActivity.getFmSetting_FileExtension(m_oActivity);

        if (m_bShowFileExt != bShowExt) {
            m_bShowFileExt = bShowExt;
            FmFileProgress.startProgress();
            updateListControl();
        } else if (m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES || m_oFileOperator.getFileListData().getCount() != FmFileRecent.getInstance().getRecentFileCount(m_oActivity)) {
            // The recent list is only reloaded when the number of recent files changed.
            m_oFileOperator.setEventListener(m_oActivity, this);
            m_oFileOperator.clearFileList();
            // Result 3 skips the immediate refresh and focus request; for any other result the
            // list is redrawn at once.
            if (m_oFileOperator.makeFileList(null) != 3) {
                updateListControl();
                requestFocus();
            }
            // The folder tree is reloaded from '/' in web storage and from the file manager root
            // in local modes. Recent-files mode returns here and never schedules the delayed
            // operator resume.
            if (getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
                m_oFileOperator.onUpdateFolderTree("/");
            } else if (getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL || getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER) {
                m_oFileOperator.onUpdateFolderTree(FmFileDefine.ROOT_FILE_MANAGER_PATH);
            } else if (getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES) {
                return;
            }
            // The operator's own onResume runs 500 ms later on this thread's looper, after the
            // list has been rebuilt.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    m_oFileOperator.onResume();
                }
            }, 500);
        }
    }

    public void onPause(final Activity a_oActivity) {
        // Pauses the operator. In local mode it also stops the file observer and cancels any
        // inline rename; then it hides the folder and delete dialogs so they are not left on
        // screen.
        m_oFileOperator.onPause();

        if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {

            if (m_oFileOperator instanceof FmLocalFileOperator)
                ((FmLocalFileOperator) m_oFileOperator).stopObserving();
            notifyTouchToLocalFileList();
        }
        if (m_oSelectFolderDlg != null && m_oSelectFolderDlg.isShow()) {
            m_oSelectFolderDlg.show(false);
        }
        m_oFileDragListener.onPause();
        if (m_oDeleteMsgDialog != null && m_oDeleteMsgDialog.isVisiable()) {
            m_oDeleteMsgDialog.show(false);
        }
    }
    public boolean getLocalGridList() {
        if (m_oLocalGridList != null)
            return true;
        else
            return false;
    }

    public Activity getActivity() {
        return m_oActivity;
    }

    /**
     * Switches back from the grid: the grid reference and its state are dropped, the quick menu is
     * reset, and the list control is rebuilt when the file list is remade with result 0. Without a
     * grid the list control is built only once. The long-click listener is attached again on each
     * call.
     */
    public void createView() {
        if (m_oLocalGridList != null) {
            m_oLocalGridList = null;
            m_bListViewMode = true;
            m_oFileQuickMenu = null;
            m_bGridEnterDown = false;
            if (m_oFileOperator.makeFileList(getCurrentPath()) == 0)
                createListControl();
        }

        if (m_oLocalFileList == null) createListControl();

        m_oLocalFileList.getNativeView().setItemsCanFocus(true);
        m_oLocalFileList.getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Starts a drag of the pressed item together with all checked items. It returns false,
            // with no drag, while Enter is held, for '..', for folders in sync mode, and outside
            // local mode when not in sync mode.
            public boolean onItemLongClick(AdapterView<?> a_oAdapterView, View a_oView, int a_nPosition, long a_nId) {	
                
                if (m_bListEnterDown)
                	return false;
		        
                // An inline rename in progress is cancelled before the drag begins.
                if (m_oAdapter != null)
                 m_oAdapter.cancelRenameifprocessing();
                FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                ArrayList<FmFileItem> oItems = new ArrayList<FmFileItem>();
                FmFileItem oFileItem = (FmFileItem) oFmFileList.getFileItem(a_nPosition);
                if (oFileItem.getFileName() == ".." || (m_bSyncMode && oFileItem.m_bIsFolder) || (!m_bSyncMode && m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)) {
                    return false;
                }
                // The pressed item is added only if it is not already checked. Example: with A and
                // B checked, pressing C drags A, B and C, while pressing A drags A and B.
                boolean bSelect = false;
                if (oFmFileList.getSelectedFileItems() != null && oFmFileList.getSelectedFileItems().size() != 0) {
                    List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
                    for (int i = 0; i < oListItem.size(); i++) {
                        if (oFileItem.getAbsolutePath().compareTo(oListItem.get(i).getAbsolutePath()) == 0)
                            bSelect = true;
                        oItems.add(oListItem.get(i));
                    }
                    if (bSelect == false)
                        oItems.add(oFileItem);
                } else {
                    oItems.add(oFileItem);
                }

                Intent oIntent = new Intent();
                // Items travel as parcelables under a fixed key. The class loader is set on both
                // bundle and intent, so the receiver can rebuild FmFileItem objects.
                Bundle oBundle = new Bundle(oItems.size());
                oBundle.setClassLoader(FmFileItem.class.getClassLoader());
                oBundle.putParcelableArrayList("com.privenex.PolarisOfficeStdForTablet.FileItems", oItems);
                oIntent.putExtras(oBundle);
                oIntent.setExtrasClassLoader(FmFileItem.class.getClassLoader());
                ClipData.Item oItem = new ClipData.Item("", oIntent, null);
                ClipData oData = new ClipData("file", new String[] {"application/octet-stream"}, oItem);

                // The first item and the total count are stored for the drop handlers and used for
                // the drag shadow.
                m_oSrcItem = oItems.get(0);
                m_nDragItemCount = oItems.size();

                // A pressed item that was not checked is marked selected, so it is highlighted
                // while it is dragged.
                if (bSelect == false) {
                    oFileItem.m_bIsSelected = true;
                    oFileItem.m_bIsFocused = true;
                    m_oAdapter.notifyDataSetChanged();
                }

                // The sync activity is told which side the drag started from.
                if (m_bSyncMode) {
                    ((FmFileSyncActivity) m_oActivity).setDrag(m_oFileOperator.getAdapterMode());
                }

                FmFileDragShadowBuilder oShadowBuilder = new FmFileDragShadowBuilder(m_oActivity, oItems.get(0), oItems.size());
                a_oView.startDrag(oData, oShadowBuilder, null, 0);
                return true;
            }
        });
    }

    /**
     * Grid counterpart of createView: it resets the list's Enter flag, builds the grid control
     * after a successful list remake or when it is still missing, and attaches the same drag
     * logic. The grid's listener does not cancel a rename and does not notify the sync activity.
     */
    public void createGridView() {
        m_bListViewMode = false;
        m_oFileQuickMenu = null;
        m_bListEnterDown  = false;
        if (m_oFileOperator.makeFileList(getCurrentPath()) == 0)
            createGridControl();

        if (m_oLocalGridList == null) createGridControl();

        m_oLocalGridList.getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> a_oAdapterView, View a_oView, int a_nPosition, long a_nId) {
        		
        		if (m_bGridEnterDown)
        			return false;
       
                FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                ArrayList<FmFileItem> oItems = new ArrayList<FmFileItem>();
                FmFileItem oFileItem = (FmFileItem) oFmFileList.getFileItem(a_nPosition);
                if (oFileItem.getFileName() == ".." || (m_bSyncMode && oFileItem.m_bIsFolder) || (!m_bSyncMode && m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)) {
                    return false;
                }
                boolean bSelect = false;
                if (oFmFileList.getSelectedFileItems() != null && oFmFileList.getSelectedFileItems().size() != 0) {
                    List<FmFileItem> oListItem = oFmFileList.getSelectedFileItems();
                    for (int i = 0; i < oListItem.size(); i++) {
                        if (oFileItem.getAbsolutePath().compareTo(oListItem.get(i).getAbsolutePath()) == 0)
                            bSelect = true;
                        oItems.add(oListItem.get(i));
                    }
                    if (bSelect == false)
                        oItems.add(oFileItem);
                } else {
                    oItems.add(oFileItem);
                }

                Intent oIntent = new Intent();
                Bundle oBundle = new Bundle(oItems.size());
                oBundle.setClassLoader(FmFileItem.class.getClassLoader());
                oBundle.putParcelableArrayList("com.privenex.PolarisOfficeStdForTablet.FileItems", oItems);
                oIntent.putExtras(oBundle);
                oIntent.setExtrasClassLoader(FmFileItem.class.getClassLoader());
                ClipData.Item oItem = new ClipData.Item("", oIntent, null);
                ClipData oData = new ClipData("file", new String[] {"application/octet-stream"}, oItem);

                m_oSrcItem = oItems.get(0);
                m_nDragItemCount = oItems.size();

                if (bSelect == false) {
                    oFileItem.m_bIsSelected = true;
                    oFileItem.m_bIsFocused = true;
                    m_oGridAdapter.notifyDataSetChanged();
                }

                FmFileDragShadowBuilder oShadowBuilder = new FmFileDragShadowBuilder(m_oActivity, oItems.get(0), oItems.size());
                a_oView.startDrag(oData, oShadowBuilder, null, 0);
                return true;
            }
        });

    }

    public FmFileOperator getFileOperator() {
        return m_oFileOperator;
    }

    public UiUnit_ListControl getLocalListControl() {
        return m_oLocalFileList;
    }

    public UiUnit_GridControl getLocalGridControl() {
        return m_oLocalGridList;
    }

    /**
     * The current operator is released before the one for the new mode is fetched. When none
     * exists a new one is created, and the update flag is forced to true so the new operator's
     * list gets built. Returns whether the caller should rebuild the list.
     */
    public boolean setOperatorMode(int a_nAdapterMode, boolean a_bUpdate) {
        m_nAdapterMode = a_nAdapterMode;

        FmFileDomain.instance().releaseOperator(m_oFileOperator);

        m_oFileOperator = FmFileDomain.instance().getOperator(a_nAdapterMode);

        if (m_oFileOperator == null) {

            m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, a_nAdapterMode);
            a_bUpdate = true;
        }

        return a_bUpdate;
    }

    /**
     * The start folder depends on the mode: '/' in web storage, the file manager root in local
     * mode, and null for every other mode.
     */
    public void remakeFileList() {
        m_oFileOperator.clearFileList();
        if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {
            m_oFileOperator.makeFileList("/");
        } else if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
            m_oFileOperator.makeFileList(FmFileDefine.ROOT_FILE_MANAGER_PATH);
        } else {
            m_oFileOperator.makeFileList(null);
        }
    }

    /**
     * Builds a new adapter over the current operator's file list, because that list belongs to the
     * operator that was just swapped in. The grid branch runs only when both the grid control and
     * an earlier grid adapter exist; otherwise the list adapter is replaced.
     */
    public void setListAdapter() {
    	
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        
        if ((m_oLocalGridList != null) && (m_oGridAdapter != null )){
            m_oGridAdapter = new FileGridAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_griditem_localfilelist,
                    oFmFileList.m_oFileAdapter.getFileList(), m_oLocalGridList);
            m_oLocalGridList.setCustomAdapter(m_oGridAdapter);

        } else{
            m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList);
            m_oLocalFileList.setCustomAdapter(m_oAdapter);
        
        }
    }

    /**
     * Order matters: the operator is swapped first; menu, quick menu, listener and storage flag
     * are then pointed at it; the list is rebuilt if needed; and only then is the adapter
     * replaced, because it reads that list. Finally the title is refreshed and the options menu
     * invalidated.
     */
    public void changeFileAdapeteMode(int a_nAdapterMode, boolean a_bUpdate) {
        boolean bUpdate = setOperatorMode(a_nAdapterMode, a_bUpdate);
        m_oFileOperator.setMenu(m_oMenu);
        if (m_oFileQuickMenu != null)
            m_oFileQuickMenu.setChangeAdapterMode(m_nAdapterMode);
        m_oFileOperator.setEventListener(m_oActivity, this);
        m_oFileOperator.SexExtStorageMode(false);

        if (bUpdate) {
            remakeFileList();
        }

        setListAdapter();
        m_oLocalFileList.getNativeView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        updateActionbarTitle();
        m_oActivity.invalidateOptionsMenu();

    }

    /**
     * Like changeFileAdapeteMode, but it sets no menu or storage flag first and refreshes the
     * views itself. In zip mode it opens the quick menu with the zip caption, gives the operator
     * the quick menu's action menu and hides the favorite title view; any other mode shows that
     * view again.
     */
    public void changeZipMode(int a_nAdapterMode, boolean a_bUpdate) {

        boolean bUpdate = setOperatorMode(a_nAdapterMode, a_bUpdate);
        if (m_oFileQuickMenu != null)
            m_oFileQuickMenu.setChangeAdapterMode(m_nAdapterMode);
        m_oFileOperator.setEventListener(m_oActivity, this);

        if (bUpdate) {
            remakeFileList();
        }

        setListAdapter();
        m_oLocalFileList.getNativeView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        updateListControl();
        if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP) {
            showQuickMenuWithTitle(true, m_oActivity.getResources().getString(R.string.string_filemanager_list_title_zip_file));
            m_oFileOperator.setMenu(m_oFileQuickMenu.getActionMenu());
            final View view = m_oActivity.findViewById(R.id.filelist_title_favorite);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            final View view = m_oActivity.findViewById(R.id.filelist_title_favorite);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public List<String> getSelectedItemList() {
        return m_oFileOperator.getFileListData().getSelectedFilePaths();
    }

    public List<FmFileItem> getSelectedItems() {
        return m_oFileOperator.getFileListData().getSelectedFileItems();
    }

    /**
     * Handles the title checkbox. Everything counts as checked when the selected count equals the
     * item count, less one if the first item is '..'. Example: 10 items led by '..' with 9
     * selected clears all; otherwise every item is selected and the quick menu is shown with the
     * new count.
     */
    public void setTitleSelect(View v) {
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        List<FmFileItem> olistSelectedFiles = oFmFileList.getSelectedFileItems();

        if (oFmFileList.getFileItem(0) == null)
            return;

        if ((oFmFileList.getFileItem(0).m_strName == ".." && oFmFileList.getCount() - 1 == olistSelectedFiles.size()) || (oFmFileList.getFileItem(0).m_strName != ".." && oFmFileList.getCount() == olistSelectedFiles.size())) {
            oFmFileList.clearSelectedFileItems();
            // The count is set to 1 so that onCheckedMultiCheckbox(false) lowers it to 0 and hides
            // the quick menu.
            m_nCheckedCheckBoxCount = 1;
            m_oAdapter.onCheckedMultiCheckbox(false);
            m_oAdapter.notifyDataSetChanged();
            ((ImageView) v.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox);
        } else {
            oFmFileList.setAllFileItems();
            m_nCheckedCheckBoxCount = oFmFileList.getCheckedCount();
            if (m_oFileQuickMenu == null || m_oFileQuickMenu != null && !m_oFileQuickMenu.isVisible()) {
                showQuickMenu(true);
            }
            checkEnableSend();
            m_oFileQuickMenu.updateTitle(m_nCheckedCheckBoxCount);
            m_oAdapter.notifyDataSetChanged();
            ((ImageView) v.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox_all);
        }
    }

    public void setMenu(Menu menu) {
        m_oMenu = menu;
        // In zip mode the operator keeps the quick menu's action menu set by changeZipMode, so the
        // activity's menu is not passed on.
        if (m_oFileOperator != null && m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
            m_oFileOperator.setMenu(m_oMenu);
    }

    private void changeMenu() {
        if (m_oMenu != null) {
            MenuInflater inflater = m_oActivity.getMenuInflater();

            // Menu id 0 clears the menu. Any other id is inflated into the existing menu, which is
            // then handed to the operator.
            int nMenuID = getMenuID();

            if (nMenuID == 0)
                m_oMenu.clear();
            else {
                inflater.inflate(nMenuID, m_oMenu);
                if (m_oFileOperator != null) {
                    m_oFileOperator.setMenu(m_oMenu);
                }
            }
        }
    }

    public int getMenuID() {
        int nRet;
        // Maps operator modes 0 to 3 to their menu resources; any other mode gives 0, which
        // changeMenu treats as an empty menu.
        switch (m_oFileOperator.getAdapterMode()) {
        case 0:
            nRet = R.menu.mainmenu_localfilelist;
            break;
        case 2:
            nRet = R.menu.mainmenu_zipfilelist;
            break;
        case 1:
            nRet = R.menu.mainmenu_recentfilelist;
            break;
        case 3:
            nRet = R.menu.mainmenu_webfilelist;
            break;
        default:
            nRet = 0;
            break;

        }
        return nRet;
    }


	/**
	 * Local 파일 리스트 View 생성
	 */
	protected void createListControl()
	{
		// Creates the list unit and maps item select to eUC_ItemSelect and double click to
		// eUC_File_Inline_Rename. The native list is inserted at index 0 of its holder. An adapter
		// is created only if the control does not have one yet.
		m_oLocalFileList = new UiUnit_ListControl(m_oActivity, 0, null);
		m_oLocalFileList.setGestureEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect);
		m_oLocalFileList.setGestureEvent( UiEnum.EUnitEvent.eUE_DoubleClick, UiEnum.EUnitCommand.eUC_File_Inline_Rename);

		ListView oListView = m_oLocalFileList.getNativeView();
		oListView.setChoiceMode( ListView.CHOICE_MODE_MULTIPLE );
		oListView.setSelector(R.drawable.dropdown_selector_common);
		oListView.setLongClickable(true);
		oListView.setFastScrollEnabled(true);
		oListView.setLayoutParams(new TableLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));

		//drag listener
		if( m_nHolderId == 0 ){
			m_oMainLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_localfilelist);
		}else{
			m_oMainLayout  = (LinearLayout)m_oActivity.findViewById( m_nHolderId );
		}

		m_oMainLayout.addView(oListView, 0);
		MakeHolderDragListener(m_oMainLayout);
		m_oLocalFileList.registerCommandListener(this);

		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		if(m_oLocalFileList.getAdapter() == null)
		{
			m_oAdapter = new FileListAdapter( m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList );
			m_oLocalFileList.setCustomAdapter(m_oAdapter);
		}
	}

	/**
	 * Local 파일 그리드 View 생성
	 */
	public void createGridControl()
	{
		// The grid has as many columns as fit the fixed column width from resources. Thumbnails
		// are requested when scrolling stops and when onScroll reports an empty visible range at
		// position 0. The thumbnail listener is registered before the grid is attached.
		m_oLocalGridList = new UiUnit_GridControl(m_oActivity, 0, null);
		m_oLocalGridList.setGestureEvent( UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect );

		GridView oGridView = m_oLocalGridList.getNativeView();
		oGridView.setChoiceMode( GridView.CHOICE_MODE_MULTIPLE );
		oGridView.setLongClickable(true);
		oGridView.setNumColumns(GridView.AUTO_FIT);
		int nWidth = m_oActivity.getResources().getDimensionPixelSize(R.dimen.filemanager_file_gridview_width);
		oGridView.setColumnWidth(nWidth);

		oGridView.setOnScrollListener( new AbsListView.OnScrollListener()
		{
			private int mLastScrollState;

			public void onScrollStateChanged(AbsListView view,int scrollState)
			{
				switch( scrollState )
				{
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						CoLog.d("UiLocalFileList", "onScrollStateChanged SCROLL_STATE_IDLE");
						requestGridViewByThread();
						break;
				}

				mLastScrollState = scrollState;
			}

			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Position 0 with no visible items is reported before the grid lays out any cells;
				// the request is posted to the view, so it runs after that layout.
				if( firstVisibleItem == 0 && visibleItemCount == 0 )
				{
					CoLog.d("UiLocalFileList", "onScroll run");
					requestGridViewByThread();
				}
			}
		});

		oGridView.setRecyclerListener(new AbsListView.RecyclerListener()
		{
			@Override
			public void onMovedToScrapHeap(View v)
			{
			}
		} );

		ThumbnailDbAdapter.getInstance().setThumbnailListener(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP, new ThumbnailListener());

		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(R.id.holder_listcontrol_filemanager_grid_localfilelist);
		oMainLayout.addView(oGridView, 0);

		//drag listener
		MakeHolderDragListener(oMainLayout);

		m_oLocalGridList.registerCommandListener(this);

		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		if(m_oLocalGridList.getAdapter() == null)
		{
			m_oGridAdapter = new FileGridAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_griditem_localfilelist, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalGridList);
			m_oLocalGridList.setCustomAdapter(m_oGridAdapter);
		}
	}

	/**
	 * 리스트 홀더에 대한 drag & drop 이벤트 리스너(리스트의 빈 부분에 대한 처리를 위해)
	 */
	public void MakeHolderDragListener(View a_oView)
	{
		a_oView.setOnDragListener(new FmListDragListener(m_oThis));
	}


	/**
	 * 파일리스트에 대한 descent item 관련 버튼 생성
	 */
	public void createQuickMenu()
	{
		// Built only in local, web storage or zip mode. It is attached to the grid when one
		// exists, otherwise to the list.
		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
		{
			// descent item 관련 버튼(공유, 보내기, 삭제 등)
			if( m_oLocalGridList != null)
				m_oFileQuickMenu = new UiFileQuickMenu(m_oActivity, m_oFileOperator.getAdapterMode(), m_oLocalGridList, this);
			else
				m_oFileQuickMenu = new UiFileQuickMenu(m_oActivity, m_oFileOperator.getAdapterMode(), m_oLocalFileList, this);
			m_oFileQuickMenu.createView();
			m_oFileQuickMenu.registerCommandListener(this);
		}
	}

	/**
	 * 파일리스트에 대한 descent item 관련 버튼 보이기 설정
	 * @param a_bShow descent item 관련 버튼 보이기 설정값
	 */
	public void showQuickMenu(boolean a_bShow)
	{
		// SyncActivity에서는 사용하지 않음
		if (m_oActivity instanceof FmFileSyncActivity)
		{
			return;
		}

		// The quick menu is created on the first show; hiding never creates it.
		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
		{
			if (a_bShow == true && m_oFileQuickMenu == null)
			{
				createQuickMenu();
			}

			if (m_oFileQuickMenu != null)
			{
				m_oFileQuickMenu.show(a_bShow);
			}
		}
	}

	/**
	 * Descent Item 관련 버튼 보이기 설정 및 해당 화면의 타이틀 설정
	 * @param a_bShow Descent Item 관련 버튼 보이기 설정
	 * @param a_strTitle 해당 화면의 타이틀
	 */
	public void showQuickMenuWithTitle(boolean a_bShow, String a_strTitle)
	{
		// SyncActivity에서는 사용하지 않음
		if (m_oActivity instanceof FmFileSyncActivity)
		{
			return;
		}

		// The title is set on every call after show, including calls that hide the menu.
		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP)
		{
			if (a_bShow == true && m_oFileQuickMenu == null)
			{
				createQuickMenu();
			}
			if (m_oFileQuickMenu != null)
			{
				m_oFileQuickMenu.show(a_bShow);
				m_oFileQuickMenu.setTitle(a_strTitle);
			}
		}
	}

	/**
	 * 사진목록에 대한 descent item 관련 버튼 생성
	 */
	public void createQuickMenuForGrid()
	{
		// Unlike createQuickMenu it does not create the menu in zip mode.
		if (isEnableCheckBoxByAdapterMode())
		{
			m_oFileQuickMenu = new UiFileQuickMenu(m_oActivity, m_oFileOperator.getAdapterMode(), m_oLocalGridList, this);
			m_oFileQuickMenu.createView();
			m_oFileQuickMenu.registerCommandListener(this);
		}
	}

	/**
	 * 사진목록에 대한 descent item 관련 버튼 보이기 설정
	 * @param a_bShow descent item 관련 버튼 보이기 설정값
	 */
	public void showQuickMenuForGrid(boolean a_bShow)
	{
		// SyncActivity에서는 사용하지 않음
		if (m_oActivity instanceof FmFileSyncActivity)
		{
			return;
		}
		if (isEnableCheckBoxByAdapterMode())
		{
			if (a_bShow == true && m_oFileQuickMenu == null)
			{
				createQuickMenuForGrid();
			}

			if (m_oFileQuickMenu != null)
			{
				m_oFileQuickMenu.show(a_bShow);
			}
		}
	}


	/**
	 * 파일 보내기가 가능한지 여부에 따라 descent item.보내기 버튼 보이기 설정
	 */
	public void checkEnableSend()
	{

		// Returns at once without a quick menu, operator or list data. Send is visible only when
		// no folder is selected.
		if (m_oFileQuickMenu == null || m_oFileOperator == null || m_oFileOperator.getFileListData() == null )
		{
			return;
		}

		boolean bIncludedFolder = m_oFileOperator.getFileListData().IsFolderIncluded();
		// adapter mode 3에서는 항상 폴더가 포함된 것으로 처리
		if( m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
		{
			bIncludedFolder = true;
		}

		// 폴더가 선택된경우엔 감추기
		m_oFileQuickMenu.setButtonVisible(R.id.menu_filemanager_actionmode_send, !bIncludedFolder);
		// 아닌경우엔 zip파일인경우 추출 버튼 보여주기

		if( bIncludedFolder == false && m_oFileOperator.getFileListData().getSelectedFileItems().size() == 1 )
		{
			// Extract is offered only when exactly one file is selected and its extension type is
			// 23; every other selection hides it.
			FmFileItem oSingleFile = m_oFileOperator.getFileListData().getSelectedFileItems().get( 0 );
			if( oSingleFile.getFileExtType() == 23 )
				m_oFileQuickMenu.setButtonVisible(R.id.menu_filemanager_actionmode_extract, true);
			else
				m_oFileQuickMenu.setButtonVisible(R.id.menu_filemanager_actionmode_extract, false);
		}else{
			m_oFileQuickMenu.setButtonVisible(R.id.menu_filemanager_actionmode_extract, false);
		}
	}

	/**
	 * Descent ITem.관련 버튼들의 활성화 여부를 결정
	 */
	public boolean isActionModeEnabled()
	{
		if (m_oFileQuickMenu != null && m_oFileQuickMenu.isVisible())
		{
			return true;
		}
		return false;
	}

	/**
	 * 현재 adapter mode에서 check box를 사용할 수 있는지 여부
	 */
	private boolean isEnableCheckBoxByAdapterMode()
	{
		if (m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL
				|| m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
		{
			return true;
		}

		return false;
	}

	/**
	 * 지원하지 않는 형식의 파일들을 선택불가능하게 설정(회색화)
	 * @param a_nExtType 파일 확장자 타입
	 */
	private boolean IsEnableExtentionType(int a_nExtType)
	{
		// Extension types allowed here. In web storage mode OnSelectItem refuses to open an item
		// whose type is not in this list.
		boolean bIsEnable = false;

		switch (a_nExtType)
		{
			case 1:
			case 4:
			case 7:
			case 8:
			case 11:
			case 12:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
			case 26:
			case 30:
			case 31:
				bIsEnable = true;
				break;

			default:
				bIsEnable = false;
				break;
		}

		return bIsEnable;
	}

	/**
	 * check된 items 개수 초기화 및 descent item 관련 버튼 숨김
	 */
	private void clearCheckedCheckBoxCount()
	{
		// Does nothing outside local and web storage modes, so checks made in other modes stay
		// set. It hides whichever quick menu matches the current view, clears selection and count,
		// and in the file list activity resets the title checkbox image.
		if (isEnableCheckBoxByAdapterMode())
		{
			if (m_oFileQuickMenu != null && m_oLocalGridList == null)
			{
				showQuickMenu(false);
			}
			else if (m_oFileQuickMenu != null && m_oLocalGridList != null)
			{
				showQuickMenuForGrid(false);
			}

			m_oFileOperator.getFileListData().clearSelectedFileItems();
			m_nCheckedCheckBoxCount = 0;

			if (m_oActivity instanceof FmFileListActivity && m_oLocalGridList == null)
			{
				ImageView ivCheck = (ImageView) ((FmFileListActivity) m_oActivity).getFilemanagerList().findViewById(R.id.filelist_title_checkimage);
				ivCheck.setBackgroundResource(R.drawable.filemanager_title_ico_checkbox);
			}
		}

	}

	/**
	 * 모든 아이템들의 포커스 해제
	 */
	public void clearCheckedItemFocus()
	{
		if (isEnableCheckBoxByAdapterMode())
		{
			m_oFileOperator.getFileListData().clearFocusedFileItems();
		}
	}

	/**
	 * Passes the locale change on to the folder dialog, operator, drag listener and quick menu.
	 * The property fragment is dismissed instead; dismissAllowingStateLoss does not throw if the
	 * activity state was already saved.
	 */
	@Override
	public void onLocale()
	{
		if( m_oSelectFolderDlg != null )
			m_oSelectFolderDlg.onLocale();

		if (m_oFileOperator != null)
		{
			m_oFileOperator.onLocale();
		}

		if (m_oFilePropertyFragment != null && m_oFilePropertyFragment.isVisible())
		{
			m_oFilePropertyFragment.dismissAllowingStateLoss();
		}

		if (m_oFileDragListener != null)
		{
			m_oFileDragListener.onLocale();
		}

		if (m_oFileQuickMenu != null)
		{
			m_oFileQuickMenu.onLocale();
		}
	}

	//==========================================================
	// about drag
	//==========================================================
	/**
	 * 리스트 뷰의 touch에 대한 이벤트 처리를 위해
	 */
	@SuppressWarnings("unused")
	public boolean notifyTouchToLocalFileList()
	{
		// Cancels an inline rename in the list adapter and returns whether one was active; grid
		// renames are not touched.
		return m_oAdapter != null ? m_oAdapter.cancelRenameifprocessing() : false;
	}

	@SuppressWarnings("unused")
	public  boolean cancelRenameifprocessing()
	{
		return m_oAdapter != null ? m_oAdapter.cancelRenameifprocessing() : false;
	}

	public FmFileItem getDragSrcItem()
	{
		return m_oSrcItem;
	}

	public void setDragDestItem( FmFileItem a_oDestItem )
	{
		m_oDestItem = a_oDestItem;
	}

	public FmFileItem getDragDestItem()
	{
		return m_oDestItem;
	}

	public void setDragDestPath( String a_strDragDestPath )
	{
		m_strDragDestPath = a_strDragDestPath;
	}

	public String getDragDestPath()
	{
		return m_strDragDestPath;
	}

	public int getDragFileCount()
	{
		return m_nDragItemCount;
	}

	/**
	 * Called by the list refreshes, so a finished or abandoned drag leaves no old source or
	 * destination behind.
	 */
	public void clearDragItems()
	{
		m_oSrcItem = null;
		m_oDestItem = null;
		m_strDragDestPath = null;
		m_nDragItemCount = 0;
	}

	public void setDrag(boolean a_bDrag)
	{
		m_bDrag = a_bDrag;
	}

	public boolean getDrag()
	{
		return m_bDrag;
	}

	/**
	 *  파일리스트 업데이트시 도는 메소드
	 */
	public void updateListControl()
	{

		// 파일 List
		if( m_oLocalGridList == null )
		{
			// Full refresh used after most operations: the rows are redrawn, the view scrolls to
			// the searched path or the top, progress stops, all checks clear and the quick menu
			// hides, and the drag state is reset. In the sync activity the upload or download
			// button is also disabled.
			updateListView();

			if (m_bSearchResult == true)
			{
				updateSearchResult();
			}
			else
			{
				m_oLocalFileList.getNativeView().setSelection(0);
			}
			FmFileProgress.stopProgress();
			clearCheckedCheckBoxCount();

			if (m_oActivity instanceof FmFileSyncActivity)
			{
				showUploadDownloadButton(false);
			}

			clearDragItems();
		}
		// 그리드 List
		else
		{
			updateGridView();

			if (m_bSearchResult == true)
			{
				updateSearchResult();
			}
			else
			{
				m_oLocalGridList.getNativeView().setSelection(0);
			}
			FmFileProgress.stopProgress();
			clearCheckedCheckBoxCount();

			clearDragItems();
		}
	}

	public void updateSearchResult()
	{
		// Looks for the item whose full name equals the searched path. The list jumps to it while
		// the grid scrolls smoothly. If the item is not found the flag stays set, so a later
		// refresh tries again.
		FmFileListData oFileList = m_oFileOperator.getFileListData();

		if (oFileList.getCount() > 0)
		{
			FmFileItem oItem = oFileList.getFileItemWithFullName(m_strSearchPath);

			if (oItem != null)
			{
				int nIndex = oFileList.getPositionItem(oItem);
				if( m_oLocalGridList == null )
					m_oLocalFileList.getNativeView().setSelection(nIndex);
				else
					m_oLocalGridList.getNativeView().smoothScrollToPosition(nIndex);

				m_bSearchResult = false;
			}
		}
	}

	public void updateListControlForQuickMenu()
	{
		// Lighter refresh after a quick-menu action: no scroll reset, no progress stop and no drag
		// reset.
		if( m_oLocalGridList == null )
		{
			updateListView();
			clearCheckedCheckBoxCount();
		}
		else
		{
			updateGridView();
			clearCheckedCheckBoxCount();
		}
	}


	/**
	 ********************************************************
	 * @brief.
	 *
	 *
	 *	progress를 멈추지 않고 리스트 업데이트
	 *********************************************************
	 */
	public void updateListControlwithoutStopProgress()
	{

		// 파일 List
		if( m_oLocalGridList == null )
		{
			// Always scrolls to the top, even when a search result is pending, and leaves the
			// progress indicator running.
			updateListView();
			m_oLocalFileList.getNativeView().setSelection(0);
			clearCheckedCheckBoxCount();

			if (m_oActivity instanceof FmFileSyncActivity)
			{
				showUploadDownloadButton(false);
			}
			clearDragItems();
		}
		// 그리드 List
		else
		{
			updateGridView();
			m_oLocalGridList.getNativeView().setSelection(0);
			clearCheckedCheckBoxCount();

			clearDragItems();
		}
	}

	/**
	 * 파일 리스트 업데이트
	 */
	public void updateListView()
	{
		// Creates the list control if it is missing, so the first refresh event also builds the
		// view.
		if (m_oLocalFileList == null)
		{
			createListControl();
		}

		if (m_oLocalFileList.getAdapter() != null)
		{
			m_oLocalFileList.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * 사진보기 업데이트
	 */
	public void updateGridView()
	{
		// Creates the grid control if it is missing, redraws the cells, then asks for thumbnails
		// of the visible cells.
		if (m_oLocalGridList == null)
		{
			createGridControl();
		}

		if (m_oLocalGridList.getGridAdapter() != null)
		{
			m_oLocalGridList.getGridAdapter().notifyDataSetChanged();
		}

		// thread작업
		CoLog.d("UiLocalFileList", "updateGridView run");
		requestGridViewByThread();
	}

	public void requestGridViewByThread()
	{
		// Posted to the grid view's queue, so it runs on the UI thread after pending layout, when
		// the first and last visible positions are current.
		m_oLocalGridList.getNativeView().post( new Runnable(){

			public void run()
			{
				requestThumbnailForGrid(-1);
			}
		});
	}

	/**
	 ********************************************************
	 * @brief ActionbarBar 제목 업데이트
	 *
	 * @return void
	 *********************************************************
	 */
	public void updateActionbarTitle()
	{
		// zip 파일의 browser mode 관련 설정
		switch (m_oFileOperator.getAdapterMode())
		{
			// In mode 2 the action bar returns to standard navigation and shows the zip caption;
			// every other mode only sends the account-change broadcast.
			case 2:
				{
					String strMainTitle = m_oActivity.getResources().getString(R.string.string_filemanager_list_title_zip_file);
					m_oActivity.getActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
					m_oActivity.setTitle(strMainTitle);
				}
				break;
			// 일반 디렉토리 browse
			default:
				{
					Intent oAccountChangeIntent = new Intent("polaris.filemanager.intent.account.change");
					m_oActivity.sendBroadcast(oAccountChangeIntent);
				}
				break;
		}

	}

	/**
	 * 사진목록탭 또는 파일목록탭의 현재 path에 따라 화면에 title을 update함
	 */
	public void updateTitle()
	{
		// Main title by mode: fixed captions for 0 and 1, the zip caption plus the path inside the
		// archive for 2, and the current account id with a service icon for 3. Example: zip
		// caption 'Zip' and path '/docs/' give 'Zip/docs/', which setTitle then shortens to
		// 'docs'.
		String strMainTitle = null;
		String strSubTitle = null;

		switch (m_oFileOperator.getAdapterMode())
		{
			case 0:
				{
					strMainTitle = m_oActivity.getResources().getString(R.string.string_filemanager_list_title_file_browser);
				}
				break;
			case 1:
				{
					strMainTitle = m_oActivity.getResources().getString(R.string.string_filemanager_list_title_recent_files);
				}
				break;
			// zip 파일의 browser mode 관련 설정
			case 2:
				{
					strMainTitle = m_oActivity.getResources().getString(R.string.string_filemanager_list_title_zip_file);
					String strCurPath = m_oFileOperator.getFileListData().m_strCurPath;
					strSubTitle = FmFileUnzip.getReleativePath(strCurPath);

				}
				break;

			// webstorage의 case
			case 3:
				{
					strMainTitle = FmWebStorageAccount.m_strCurrentID;

					ImageView oTitleIcon = (ImageView)m_oActivity.findViewById(R.id.sync_webfolder_icon);

					int serviceType = FmWebStorageAccount.m_nCurrentServiceType;

					String serviceName = null;

					// The service type is used as an index into the web storage API's name list
					// only when it is inside the list's bounds; a missing or unknown name gets the
					// generic icon.
					if( WebStorageAPI.getInstance().WSNameList != null
							&& serviceType >= 0
							&& serviceType < WebStorageAPI.getInstance().WSNameList.size() )
						serviceName = WebStorageAPI.getInstance().WSNameList.get(serviceType);

					int iconResourceId ;

					if(serviceName != null && serviceName.length() > 0)
					{
						if(serviceName.equalsIgnoreCase("Dropbox"))
							iconResourceId = R.drawable.ico_file_dropbox;
						else if(serviceName.equalsIgnoreCase("Google Docs"))
							iconResourceId = R.drawable.ico_file_google;
						else if(serviceName.equalsIgnoreCase("Box.net"))
							iconResourceId = R.drawable.ico_file_box;
						else
							iconResourceId = R.drawable.ico_file_etc;
					}
					else
						iconResourceId = R.drawable.ico_file_etc;

					oTitleIcon.setImageResource(iconResourceId);
				}
				break;
			default:
				break;
		}

		// A mode with no main title clears the title.
		if (strMainTitle == null)
		{
			setTitle(null);
		}

		if (strSubTitle != null)
		{
			// A subtitle of '/' means the archive root and is not appended.
			if (strSubTitle.compareToIgnoreCase("/") != 0)
			{
				strMainTitle = strMainTitle + strSubTitle;
			}
		}

		// The first title is stored and set. Later calls return early when the new title equals
		// the stored one, ignoring case.
		if (m_strTitle == null)
		{
			m_strTitle = strMainTitle;
		}
		else if (m_strTitle.compareToIgnoreCase(strMainTitle) == 0)
		{
			return;
		}

		setTitle( strMainTitle );
	}

	public void setSyncMode(boolean a_bSyncMode)
	{
		m_bSyncMode = a_bSyncMode;
	}

	public boolean getSyncMode()
	{
		return m_bSyncMode;
	}

	public void setTitle(CharSequence a_szTitle)
	{

		// null clears both the stored and the shown title.
		if (a_szTitle == null)
		{
			m_strTitle = null;
			m_oActivity.setTitle(m_strTitle);
			return;
		}

		m_strTitle = a_szTitle.toString();

		// A title without '/' is shown whole. Otherwise the text between the second-to-last '/'
		// and the final character is shown, which expects the title to end in '/'. Example:
		// 'Zip/docs/' has its last '/' at 8 and the previous one at 3, so characters 4 to 7,
		// 'docs', are shown.
		int nIndex = m_strTitle.lastIndexOf("/");

		if (nIndex == -1)
		{
			m_oActivity.setTitle(m_strTitle);
			return;
		}

		nIndex = m_strTitle.substring(0, nIndex).lastIndexOf("/");

		m_oActivity.setTitle(m_strTitle.substring(nIndex + 1, m_strTitle.length() - 1));
	}
    
    public List<UiUnit_ListControl.Item> makeListControlItem()
    {
        // Builds rows for the generic list control. Folders get only name and icon. Files get the
        // name with or without extension according to the setting, and a detail line of date,
        // three spaces and size; in web storage mode the size is left out.
        m_bShowFileExt = FmSettingActivity.getFmSetting_FileExtension(m_oActivity);
        
        final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        int nFileCount = oFmFileList.getCount();
        UiUnit_ListControl.Item[] oItems = new UiUnit_ListControl.Item[nFileCount];
        FmFileItem oFileItem;
        boolean bShowSize = true;
        
        if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
        	bShowSize = false;
        
        for(int nCount = 0; nCount < nFileCount; nCount++)
        {
        	oFileItem = oFmFileList.getFileItem(nCount);
        	if( oFileItem.m_bIsFolder )
        	{
        		oItems[nCount] = new UiUnit_ListControl.Item(oFileItem.getFullFileName(), oFileItem.getFileResID());
        	}else{
        		String strFileName;
        		if(m_bShowFileExt)
        		    strFileName = oFileItem.getFullFileName();
        		else
        		    strFileName = oFileItem.getFileName();
        		
        		if(bShowSize)
        		    oItems[nCount] = new UiUnit_ListControl.Item(strFileName, oFileItem.getDateString(m_oActivity) + "   " + oFileItem.getSizeString(), oFileItem.getFileResID());
        		else
        		    oItems[nCount] = new UiUnit_ListControl.Item(strFileName, oFileItem.getDateString(m_oActivity), oFileItem.getFileResID());
        	}
		}
        
        return Arrays.asList(oItems);
    }
    
    private void renameFile( String a_strNewName, int a_nFileIndex, boolean a_bFolder)
    {
		// Unusable names are rejected before the operator is called. Folders in web storage use
		// renameFolder; everything else uses rename.
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		FmFileItem oFileItem = oFmFileList.getFileItem(a_nFileIndex);
		
		int nReturn;
		
		if(!FmFileUtil.isAvailableFilename(a_strNewName))
    	{
			CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_fine_name_error);
    	}
		else
        {
			if(a_bFolder && m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE)
				nReturn = m_oFileOperator.renameFolder(m_oActivity, oFileItem, a_strNewName);
			else
				nReturn = m_oFileOperator.rename(m_oActivity, oFileItem, a_strNewName);
			
			// On success the list refreshes, except for folders renamed in local mode. Result -18
			// shows the name-length message, 9 the name-exists message, 3 nothing, and any other
			// code a generic error.
			if(nReturn == 0) 
	        {
				if(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && a_bFolder)
					{}
				else
					updateListControl();
	        }
	        else if( nReturn == -18 )
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_name_max_error);
	        else if ( nReturn == 3 )
	        	/* DoNothing */;
	        else if ( nReturn == 9 )
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.filemanager_file_exist_error_msg);
	        else
	        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_rename, R.string.string_common_msg_dialog_message_error);
        }
    }

    /**
     * Reuses one toast: the first call creates it, later calls replace its text and cancel it if
     * it is still showing before showing it again.
     */
    public void onToastText(String a_strToastText)
	{
		if(m_oActivity == null)
			return;

		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(m_oActivity, a_strToastText, Toast.LENGTH_SHORT);
		}
		else
		{
			m_oToast.setText(a_strToastText);
			if(m_oToast.getView().isShown())
				m_oToast.cancel();
		}

		m_oToast.show();
	}
    
	public void SetExtStorage(boolean bHasExtStorage)
	{
		this.bHasExtStorage = bHasExtStorage;
		m_oFileOperator.SexExtStorageMode(this.bHasExtStorage);
	}
    
    /**
     * Returns -1 without an operator; otherwise it clears the list and returns the operator's
     * makeFileList result. The views are not refreshed here.
     */
    public int setFileList( final String a_strPath )
    {
    	int nReturn;
    	
    	if( m_oFileOperator == null )
    		nReturn =-1;
    	else
    	{
	    	m_oFileOperator.clearFileList();
	    	nReturn = m_oFileOperator.makeFileList( a_strPath );
    	}
    	
    	return nReturn;
    }
    
	/**
	 * Only changes the current path stored in the list data; no files are reloaded.
	 */
	public void setPath(String a_strPath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		oFmFileList.m_strCurPath = a_strPath;
	}
    
    /**
     * Casts the activity to FmFileSyncActivity, so each caller here checks that first. Local mode
     * toggles the upload button, web storage the download button, and other modes nothing.
     */
    private void showUploadDownloadButton( boolean a_bShow )
    {
    	if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )
        	((FmFileSyncActivity)m_oActivity).setEnableUploadBtn(a_bShow);
    	else if ( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
    		((FmFileSyncActivity)m_oActivity).setEnableDownloadBtn(a_bShow);
    }
    
    /**
     * Shows the property fragment for one path. If one was already shown, the list is redrawn and
     * the new fragment appears without animation.
     */
    private void animateShowPropertyFragment(String path) {
        UiFilePropertyFragment fragment = (UiFilePropertyFragment) m_oActivity.getFragmentManager().findFragmentByTag("property");
        boolean shouldAnimate = true;
        if ( fragment != null ) {
            updateListView();
            shouldAnimate = false;
        } 
        Fragment previousFragment = m_oActivity.getFragmentManager().findFragmentByTag("property");
        if ( previousFragment != null )
            m_oActivity.getFragmentManager().beginTransaction().remove(previousFragment).commit();    
        
        UiFilePropertyFragment.newInstance(m_oFileOperator.getFileListData().getFileItem(path)).show(m_oActivity.getFragmentManager(), "property");
        // First opening: tree and list slide left by the tree's width while the tree fades out,
        // and the property panel slides in from x offset 297 while fading in. When it ends the
        // tree is hidden and the list's translation reset to 0.
        if ( shouldAnimate ) {
            int duration = m_oActivity.getResources().getInteger(android.R.integer.config_longAnimTime);
            final View treeViewHolder = m_oActivity.findViewById(R.id.holder_relativelayout_filemanager_foldertree);
            final View fileListViewHolder = m_oActivity.findViewById(R.id.holder_relativelayout_filemanager_localfilelist);
            View propertyFragmentHolder = m_oActivity.findViewById(R.id.property_fragment);
            treeViewHolder.setTag(Integer.valueOf(treeViewHolder.getWidth()));
            PropertyValuesHolder treeTranslationXHolder = PropertyValuesHolder.ofFloat("translationX", 0.0F, -treeViewHolder.getWidth());
            PropertyValuesHolder fadeOutHolder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F );
            PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F );
            PropertyValuesHolder propertyTranslationXHolder = PropertyValuesHolder.ofFloat("translationX", 297.0F, 0.0F);
            ObjectAnimator treeHolderViewAnimator =  ObjectAnimator.ofPropertyValuesHolder(treeViewHolder, treeTranslationXHolder, fadeOutHolder);
            ObjectAnimator fileListHolderViewAnimator =  ObjectAnimator.ofPropertyValuesHolder(fileListViewHolder, treeTranslationXHolder);
            ObjectAnimator propertyFragmentHolderAnimator =  ObjectAnimator.ofPropertyValuesHolder(propertyFragmentHolder, propertyTranslationXHolder, fadeInHolder);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(duration);
            set.playTogether( treeHolderViewAnimator, fileListHolderViewAnimator, propertyFragmentHolderAnimator );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    treeViewHolder.setVisibility(View.GONE);
                    fileListViewHolder.setTranslationX(0.0F);
                }
            });
            set.start();
        }        
    }
    
	/**
	 * Finds the first item whose absolute path matches, ignoring case, and extracts it by
	 * position; if nothing matches, nothing happens.
	 */
	public void extractFile(String a_strAbsolutePath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		int nFileCount = oFmFileList.getCount();
		FmFileItem oFileItem;

		for(int nIndex = 0; nIndex < nFileCount; nIndex++)
		{
			oFileItem = oFmFileList.getFileItem(nIndex);
			
			String strLocalFile = oFileItem.getAbsolutePath();
			if(strLocalFile.compareToIgnoreCase(a_strAbsolutePath) == 0)
			{
				onCommand(null, EUnitCommand.eUC_File_ContextExtract, nIndex);
				break;
			}
		}
	}

	/**
	 * Same lookup as extractFile, but the operator's preview command gets both the path and the
	 * position.
	 */
	public void previewZipFile(String a_strAbsolutePath)
	{
		final FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		int nFileCount = oFmFileList.getCount();
		FmFileItem oFileItem;

		for(int nIndex = 0; nIndex < nFileCount; nIndex++)
		{
			oFileItem = oFmFileList.getFileItem(nIndex);
			
			String strLocalFile = oFileItem.getAbsolutePath();
			if(strLocalFile.compareToIgnoreCase(a_strAbsolutePath) == 0)
			{
				m_oFileOperator.onCommand(null, EUnitCommand.eUC_File_Preview_Zip, a_strAbsolutePath, nIndex);
				break;
			}
		}
	}
    
    private void onBeginRenameMode() {
        m_bRenameViewMode = true;
    }

    private void onEndRenameMode() {
        m_bRenameViewMode = false;
    }

    public boolean isRenameMode(){
        return m_bRenameViewMode;
    }
    
    public UiFileSaveDialog getFileSaveDialog() {
        return m_oFileSaveDialog;
    }    
    
    /**
     * Extension types that get thumbnails in the grid; cells of other types keep their default
     * image.
     */
    private boolean IsEnableGridView(int a_nExtType) {
        boolean bGridAble;
        
        switch(a_nExtType)
        {
            case 4:
            case 11:
            case 12:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 24:
            case 25:
            case 30:
            case 31:
                bGridAble = true;
                break;
            default:
                bGridAble = false;
                break;
        }
        
        return bGridAble;
    }
    
    /**
     * Returns when there is no grid. Paths are taken from the adapter's item list and filtered by
     * IsEnableGridView, then sent as one batch request, after which the queue priority is set to
     * 0. With -1, nothing is requested until the grid has a valid last visible position.
     */
    public void requestThumbnailForGrid(int a_nPosition) {
        if ( m_oLocalGridList == null )
            return;
            
        GridView gridview = m_oLocalGridList.getNativeView();
        FileGridAdapter adapter = (FileGridAdapter)gridview.getAdapter();

        int firstVisiblePosition = gridview.getFirstVisiblePosition();        
        int lastVisiblePosition = gridview.getLastVisiblePosition();
        FmFileItem item = null;
        
        ArrayList<String> arrPath = new ArrayList<String>();
        
        CoLog.d("UiLocalFileList", "requestThumbnailForGrid Pos: " + a_nPosition 
                + " ,firstVisiblePosition: " + firstVisiblePosition
                + " ,lastVisiblePosition: " + lastVisiblePosition);

       // -1 requests thumbnails for all visible items
       if ( a_nPosition == -1 ) {
           if ( lastVisiblePosition == GridView.INVALID_POSITION )
               return;

           // cancel all pending requests
           synchronized (ThumbnailDbAdapter.getInstance()) {
               ThumbnailDbAdapter.getInstance().cancelAll(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP);
           }

           // Example: visible positions 4 to 11 give eight candidates, and only those whose type
           // is enabled for thumbnails are sent.
           for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
               item = (FmFileItem)adapter.m_oItemList.get(i);
               if ( IsEnableGridView(item.m_nExtType) == false)
                   continue;                
               arrPath.add(item.getAbsolutePath());
           }
        } else {
            item = (FmFileItem)adapter.m_oItemList.get(a_nPosition);

            if ( IsEnableGridView(item.m_nExtType) == false )
                return;

            arrPath.add(item.getAbsolutePath());
        }
       
        CoLog.d("UiLocalFileList", "requestThumbnail() :" + arrPath.toString());

        ThumbnailDbAdapter.getInstance().requestThumbnail(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP, arrPath);
        ThumbnailDbAdapter.getInstance().setQueuePriority(E_THUMBNAIL_REQ_TYPE.REQTYPE_MYCLIP , 0);
     }
    
    @Override public int getProperty(ArrayList<FmFileItem> a_listFileItem) { return 0; };
    @Override public void cancelPropertyThread() { }
    @Override public boolean cancelAction() { return true; };

    public void requestFocus() {
        if ( m_oLocalFileList != null )
            m_oLocalFileList.getNativeView().requestFocus();
    }  

	/**
	 * The message is filled in with the number of selected items. Yes sends
	 * eUC_File_CheckedFileDelete_Confirm; No sends eUC_File_Close_Actionbar, which also clears the
	 * selection.
	 */
	public void openDeleteConfirmPopup()
	{
		FmFileListData FmFileList = m_oFileOperator.getFileListData();
		List<FmFileItem> olistSelectedFiles = FmFileList.getSelectedFileItems();

		int nTitleId = R.string.string_filemanager_context_delete;
		final int nMessageId = R.string.filemanager_filefolder_multi_delete_msg;

		String strMsg = String.format(m_oActivity.getString(nMessageId), Integer.toString(olistSelectedFiles.size()));
		m_oDeleteMsgDialog = new UiMessageDialog(m_oActivity, m_oActivity.getText(nTitleId), strMsg, EUnitStyle.eUS_Dialog2Button);

		// Show dialog
		m_oDeleteMsgDialog.createView();
		m_oDeleteMsgDialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedFileDelete_Confirm, 0);
		m_oDeleteMsgDialog.setNagativeDismissCommand( EUnitCommand.eUC_File_Close_Actionbar, 0 );
		m_oDeleteMsgDialog.registerCommandListener(this);
		m_oDeleteMsgDialog.show(true);
	}
	
    /**
     * Opens the item through the operator and handles the result: 0 refreshes and, for folders,
     * shows the path relative to the root, or to the archive in zip mode; 3 does the same without
     * stopping progress; 7 asks for a password; 8 reports an unsupported file.
     */
    public void OnSelectItem(int a_nIndex)
    {
        int nOperationResult;
        
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        FmFileItem oFileItem = oFmFileList.getFileItem(a_nIndex);
        
        // In web storage, types not listed by IsEnableExtentionType are refused before the
        // operator is called.
        if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && IsEnableExtentionType(oFileItem.m_nExtType) == false)
        	CoNotification.Error(m_oActivity, R.string.string_filemanager_context_download, R.string.string_filemanager_web_upload_fail_not_support);
        else
        {
	        // In the sync activity the list is locked for the call; a tap while it is locked gets
	        // result 1 and is ignored, and the lock is released at the end.
	        if(m_oActivity instanceof FmFileSyncActivity){
				if(((FmFileSyncActivity) m_oActivity).isLockSyncListOperation() == false){
					((FmFileSyncActivity) m_oActivity).lockSyncListOperation(true);
					nOperationResult = m_oFileOperator.onSelect(m_oActivity, a_nIndex);
				}else
					nOperationResult = 1;
	        }else{
	        	nOperationResult = m_oFileOperator.onSelect(m_oActivity, a_nIndex);
		        // Grid thumbnails are requested again right after the selection, before the result
		        // is handled.
		        if(m_oLocalGridList != null) {
		            requestGridViewByThread();
		        }
	        }
	
			if(nOperationResult == 0)
			{
				updateListControl();

		    	if(oFileItem.m_bIsFolder)
		    	{
		    		String strPath = null;
		    		if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
		    			strPath = FmFileUnzip.getReleativePath(m_oFileOperator.getCurrentPath());
		    		else
		    			strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		    		onToastText(strPath);
		    	}
			}

	    	if(nOperationResult == 3 )
	    	{
	    		updateListControlwithoutStopProgress();

		    	if(oFileItem.m_bIsFolder)
		    	{
		    		String strPath = null;
		    		if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
		    			strPath = FmFileUnzip.getReleativePath(m_oFileOperator.getCurrentPath());
		    		else
		    			strPath = FmFileUtil.getReleativePath(FmFileDefine.ROOT_FILE_MANAGER_PATH, m_oFileOperator.getCurrentPath());
		    		onToastText(strPath);
		    	}	    		
	    	}
	    	else if(nOperationResult == 7)
	    	{
				final UiPasswordDialog oPasswordDlg = new UiPasswordDialog(m_oActivity, a_nIndex);
				oPasswordDlg.createView(false);
				oPasswordDlg.registerCommandListener(this);
				oPasswordDlg.show(true);
	    	}
	    	else if(nOperationResult == 8)
	    	{
	    		CoNotification.Error(m_oActivity, R.string.string_filemanager_list_title_zip_file, R.string.string_filemanager_web_upload_fail_not_support);
	    	}
	    	
	        if(m_oActivity instanceof FmFileSyncActivity)
	        	((FmFileSyncActivity) m_oActivity).lockSyncListOperation(false);
        }
    }

    /***********************************
     * Custom Adapter for Grid
     */
    class FileGridAdapter extends UiCustomAdapter<FmFileItem> {
        /**
         * Grid adapter. It keeps the view wrapper for each file path so thumbnail callbacks can
         * find the cell, and sends taps through its own gesture detector.
         */
        private List<FmFileItem> m_oItemList;
        /**
         * Maps each path to the wrapper that last showed it. getView replaces the entry on every
         * bind, and ThumbnailListener looks it up to place a loaded bitmap.
         */
        private Map<String, FmFileItemViewWrapper> m_oFileMap;
        private CustomeGestureDetector m_oCustomGestureDetector;
        private GestureDetector m_oGestureDetector;
        View.OnTouchListener m_oTouchListener;
        View.OnTouchListener m_oGestureListener;
        TextView.OnEditorActionListener m_oEditorActionListener;
        InputMethodManager m_oImm;
        SoftInputResultReceiver m_oInputStatusReceiver;
        Handler m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((EditText) msg.obj).requestFocus();
            }
        };

        boolean m_bIsWaitingForInput = false;
        boolean m_bIsKeyboardAccepted = false;

        /**
         * @param a_oContext
         * @param a_nItemViewResourceId
         * @param a_oItemList
         * @brief UiCustomAdapter class 생성자 add the key to set item selected
         */
        public FileGridAdapter(Context a_oContext, int a_nItemViewResourceId, List<FmFileItem> a_oItemList, UiUnit_GridControl a_oOwner) {
            super(a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);

            m_oItemList = a_oItemList;
            m_oFileMap = new HashMap<String, FmFileItemViewWrapper>();
            m_oCustomGestureDetector = new CustomeGestureDetector();

            m_oGestureDetector = new GestureDetector(m_oCustomGestureDetector);
            // Item views only record which cell was touched and never consume the event; the
            // grid-level listener then feeds the detector.
            m_oTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    m_oCustomGestureDetector.setEventView(v);
                    return false;
                }
            };

            // After the first down, events go to the detector only while the touched cell matches
            // the one recorded at the last down. A down that cancels a running rename is consumed.
            m_oGestureListener = new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false) {
                        return false;
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false
                                && cancelRenameifprocessing() == true) {
                            return true;
                        } else {
                            return m_oGestureDetector.onTouchEvent(event);
                        }
                    }
                }
            };

            m_oGridOwner.getNativeView().setOnTouchListener(m_oGestureListener);

            // On Done or Enter, editing ends and the new name and index go into the outer fields.
            // Folders and files whose extension type is unchanged are renamed at once; other files
            // wait for eUC_File_Rename_Exttype. Unlike the list adapter, this check does not
            // depend on the extension setting.
            m_oEditorActionListener = new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean bResult = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // action done
                        onEndRenameMode();
                        TextView oNameView = ((FmFileItemViewWrapper) v.getTag()).getNameView();
                        EditText oRenameView = ((FmFileItemViewWrapper) v.getTag()).getRenameView();
                        m_nTempFileIndex = ((FmFileItemViewWrapper) v.getTag()).getPosition();
                        oNameView.setVisibility(View.VISIBLE);
                        oRenameView.setVisibility(View.GONE);
                        m_oAdapter.setRenamePosition(-1);
                        m_strTempFileName = oRenameView.getText().toString();

                        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                        FmFileItem oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
                        String strOldName = oFileItem.getFullFileName();
                        if (oFileItem.m_bIsFolder) {
                            renameFile(m_strTempFileName, m_nTempFileIndex, true);
                        } else {
                            if (FmFileUtil.getExtType(m_strTempFileName) == FmFileUtil.getExtType(strOldName)) {
                                renameFile(m_strTempFileName, m_nTempFileIndex, false);
                            } else {
                                CoNotification.Confirm(m_oActivity, m_oThis, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg,
                                        UiEnum.EUnitCommand.eUC_File_Rename_Exttype);
                            }
                        }

                        m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
                        m_oInputStatusReceiver.setTargetView(null);
                        bResult = true;
                    }
                    return bResult;
                }

            };
            m_oImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m_oInputStatusReceiver = new SoftInputResultReceiver();

            // With this flag true, the detector's single-tap handlers do not select anything.
            m_bIsKeyboardAccepted = true;
            m_oGridOwner.setKeyboardEventAccepted(m_bIsKeyboardAccepted);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

        }

        /**
         * @brief getViewByPosition
         * @param View
         * @param ViewGroup
         * @return View; Adapter에 의해 Wrapping된 listitem
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Binds a cell: the wrapper is reused from the view tag and stored again under the
            // item's path, the name is shown, and the picture frame is chosen from the item's
            // default grid resource. Folders show only the plain image.
            FmFileItem oItem = (FmFileItem) getItem(position);

            // get the view of list item layout

            LayoutInflater oInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = oInflater.inflate(R.layout.frame_listcontrol_filemanager_griditem_localfilelist, parent, false);
                m_oWrapper = new FmFileItemViewWrapper(convertView);
                convertView.setTag(m_oWrapper);
            } else {
                m_oWrapper = (FmFileItemViewWrapper) convertView.getTag();
            }

            if (m_oFileMap.containsKey(oItem.getAbsolutePath())) {
                m_oFileMap.remove(oItem.getAbsolutePath());
            }
            m_oFileMap.put(oItem.getAbsolutePath(), m_oWrapper);
            m_oWrapper.setPosition(position);

            convertView.setBackgroundColor(Color.TRANSPARENT);

            // 파일 정보 표시
            TextView oNameView = m_oWrapper.getNameView();
            ImageView oImageView = m_oWrapper.getImageView();
            ImageView oIconView = m_oWrapper.getIconView();

            if (oNameView != null && oNameView.getVisibility() != View.GONE) {
                if (m_bShowFileExt) {
                    oNameView.setText(oItem.getFullFileName());
                } else {
                    oNameView.setText(oItem.getFileName());
                }
            }

            m_oWrapper.getImageBackgroundView().setBackgroundResource(android.R.color.transparent);

            if (oImageView != null) {

                if (oItem.m_bIsFolder) {
                    oImageView.setVisibility(View.VISIBLE);
                    oImageView.setImageResource(oItem.getFileGridResID());

                    m_oWrapper.getPortThumb().setVisibility(View.GONE);
                    m_oWrapper.getLandThumb().setVisibility(View.GONE);

                } else {
                    int nResId = oItem.getFileGridResID();
                    if (nResId != -1) {
                        oImageView.setImageResource(nResId);
                    }

                    // Document, pdf and text defaults use the portrait frame, presentation and
                    // sheet defaults the landscape frame, and anything else the plain image view.
                    if (nResId == R.drawable.grid_default_thumbnail_doc || nResId == R.drawable.grid_default_thumbnail_pdf
                            || nResId == R.drawable.grid_default_thumbnail_txt) {
                        oImageView.setVisibility(View.GONE);

                        m_oWrapper.getPortThumb().setVisibility(View.VISIBLE);
                        m_oWrapper.getPortThumbBitmap().setImageResource(nResId);

                        m_oWrapper.getLandThumb().setVisibility(View.GONE);

                    } else if (nResId == R.drawable.grid_default_thumbnail_present || nResId == R.drawable.grid_default_thumbnail_sheet) {
                        oImageView.setVisibility(View.GONE);

                        m_oWrapper.getPortThumb().setVisibility(View.GONE);

                        m_oWrapper.getLandThumb().setVisibility(View.VISIBLE);
                        m_oWrapper.getLandThumbBitmap().setImageResource(nResId);

                    } else {
                        oImageView.setVisibility(View.VISIBLE);
                        oImageView.setImageResource(nResId);

                        m_oWrapper.getPortThumb().setVisibility(View.GONE);
                        m_oWrapper.getLandThumb().setVisibility(View.GONE);
                    }

                }
            }

            if (oIconView != null) {
                if (oItem.m_bIsFolder) {
                    oIconView.setVisibility(View.INVISIBLE);
                } else {
                    oIconView.setVisibility(View.VISIBLE);
                    oIconView.setImageResource(oItem.getFileResID());
                }
            }

            LinearLayout oCheckHolder = m_oWrapper.getCheckHolder();
            CheckBox oCheckBox = m_oWrapper.getCheckBox();
            oCheckBox.setEnabled(true);
            oCheckBox.setChecked(false);
            oCheckBox.setTag(oItem);
            oCheckHolder.setTag(m_oWrapper);

            if (oItem.m_bIsFolder && oNameView.getText() == "..") {
                oCheckBox.setVisibility(View.INVISIBLE);
            } else {
                oCheckBox.setVisibility(View.VISIBLE);
            }
            oCheckBox.setChecked(oItem.m_bIsSelected);

            // Tapping the check area flips the item's selection, updates the shared count and
            // quick menu and redraws. Thumbnails are then requested again, because the redraw
            // rebinds cells to their default images.
            oCheckHolder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CheckBox oCheckBox = ((FmFileItemViewWrapper) v.getTag()).getCheckBox();
                    if (oCheckBox.getVisibility() == View.INVISIBLE) {
                        return;
                    }

                    boolean bChecked = false;
                    if (oCheckBox.isChecked()) {
                        bChecked = false;
                    } else {
                        bChecked = true;
                    }
                    oCheckBox.setChecked(bChecked);
                    FmFileItem oItem = (FmFileItem) oCheckBox.getTag();
                    if (oItem.m_bIsSelected != bChecked) {
                        oItem.m_bIsSelected = bChecked;
                        oItem.m_bIsFocused = bChecked;
                        onCheckedMultiCheckbox(bChecked);
                        notifyDataSetChanged();

                        m_oLocalGridList.getNativeView().post(new Runnable() {
                            @Override
                            public void run() {
                                CoLog.d("UiLocalFileList", "onClick run");
                                requestThumbnailForGrid(-1);
                            }
                        });
                    }
                }
            });

            convertView.setOnDragListener(m_oFileDragListener);
            convertView.setOnTouchListener(m_oTouchListener);

            // Space toggles the check of the selected cell like a tap. Enter press and release set
            // and clear m_bGridEnterDown for the long-click guard. The listener is attached again
            // on every bind.
            m_oGridOwner.getNativeView().setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keycode, KeyEvent keyevent) {
                    boolean bValue = false;

                    if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {

                        switch (keycode) {
                            case KeyEvent.KEYCODE_SPACE: {

                                FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oGridOwner.getNativeView().getSelectedView().getTag();
                                CheckBox oCheckBox = oWrapper.getCheckBox();
                                if (oCheckBox.getVisibility() == View.INVISIBLE)
                                    return true;
                                boolean bChecked = false;
                                if (oCheckBox.isChecked())
                                    bChecked = false;
                                else
                                    bChecked = true;
                                FmFileItem oItem;
                                oItem = (FmFileItem) oCheckBox.getTag();
                                oItem.m_bIsSelected = bChecked;
                                oItem.m_bIsFocused = bChecked;
                                onCheckedMultiCheckbox(bChecked);
                                notifyDataSetChanged();
                                bValue = true;
                            }
                            break;
                            case KeyEvent.KEYCODE_ENTER:
                                m_bGridEnterDown = true;
                                break;
                        }
                    }
                    else if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                        switch (keycode) {
                            case KeyEvent.KEYCODE_ENTER:
                                m_bGridEnterDown = false;
                                break;
                        }
                    }
                    return bValue;

                }
            });

            return convertView;
        }

        /**
         * Keeps m_nCheckedCheckBoxCount current: the first check, 0 to 1, shows the grid quick
         * menu; the last uncheck, 1 to 0, hides it; other changes only recheck Send and Extract.
         * Unlike the list version it does not update the quick menu's title.
         */
        private void onCheckedMultiCheckbox(boolean bIsChecked) {
            if (bIsChecked) {
                m_nCheckedCheckBoxCount++;
                if (m_nCheckedCheckBoxCount == 1) {
                    showQuickMenuForGrid(true);
                    checkEnableSend();
                } else {
                    checkEnableSend();
                }
            } else {
                m_nCheckedCheckBoxCount--;
                if (m_nCheckedCheckBoxCount == 0) {
                    showQuickMenuForGrid(false);
                } else {
                    checkEnableSend();
                }
            }
        }

        /**
         * Returns true only when an edit field was active; it hides the keyboard, shows the name
         * again and forgets the target.
         */
        public boolean cancelRenameifprocessing() {
            boolean bResult = false;
            if (m_oInputStatusReceiver.getTargetView() != null) {
                FmFileItemViewWrapper oRenameViewWrapper = (FmFileItemViewWrapper) m_oInputStatusReceiver.getTargetView().getTag();
                m_oImm.hideSoftInputFromWindow(oRenameViewWrapper.getRenameView().getWindowToken(), 0, m_oInputStatusReceiver);
                oRenameViewWrapper.getNameView().setVisibility(View.VISIBLE);
                oRenameViewWrapper.getRenameView().setVisibility(View.GONE);
                m_oInputStatusReceiver.setTargetView(null);
                bResult = true;
            }

            return bResult;
        }

        private FmFileItemViewWrapper m_oWrapper;

        class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
            /**
             * Cell touched most recently, set by the item touch listener. m_oPreGestureView holds
             * the cell seen at the last down, and a tap selects only when both match a still valid
             * position.
             */
            private View m_oView = null;

            private View m_oPreGestureView = null;

            private boolean m_bShowPress = false;
            private boolean m_bSingleTapUp = false;

            public CustomeGestureDetector() {

            }

            public void setEventView(View a_oView) {
                m_oView = a_oView;

            }

            public View getEventView() {
                return m_oView;
            }

            /**
             * True when the current touch is on the same cell as the last down.
             */
            public boolean IsAvailableViewSelected() {
                if (m_oView != null && m_oPreGestureView == m_oView) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent a_oMotionEvent) {
                m_oPreGestureView = m_oView;
                m_bShowPress = false;
                m_bSingleTapUp = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                m_bShowPress = true;

            }

            /**
             * Selects on tap-up only after press feedback was shown, and marks the tap as handled
             * so onSingleTapConfirmed does not select it again. Positions at or beyond the
             * adapter's count are dropped and the state reset.
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                if (m_bIsKeyboardAccepted == false) {

                    if (m_oView == null) {
                        m_oPreGestureView = null;
                        m_bSingleTapUp = false;
                        m_bShowPress = false;
                    } else {
                        if (m_oGridOwner == null)
                            return false;

                        if (m_bShowPress) {
                            FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

                            if (oWrapper != null) {
                                if (oWrapper.getPosition() >= m_oGridOwner.getCustomAdapter().getCount()) {
                                    m_oPreGestureView = null;
                                    m_oView = null;
                                    m_bSingleTapUp = false;
                                    m_bShowPress = false;
                                    return false;
                                }

                                m_oGridOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, Integer.valueOf(oWrapper.getPosition()));
                                m_oPreGestureView = null;
                                m_oView = null;
                                m_bShowPress = false;
                                m_bSingleTapUp = true;
                            }
                        }
                    }
                }
                return false;
            }

            /**
             * Handles quick taps that never showed press feedback, where onSingleTapUp did not
             * select.
             */
            @Override
            public boolean onSingleTapConfirmed(MotionEvent a_oMotionEvent) {
                if (m_bIsKeyboardAccepted == false) {
                    if (m_oView == null) {
                        m_oPreGestureView = null;
                        m_bSingleTapUp = false;
                        m_bShowPress = false;
                    } else {
                        if (m_oGridOwner == null)
                            return false;

                        if (m_bSingleTapUp == false) {
                            FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

                            if (oWrapper != null) {
                                if (oWrapper.getPosition() >= m_oGridOwner.getCustomAdapter().getCount()) {
                                    m_oPreGestureView = null;
                                    m_oView = null;
                                    m_bSingleTapUp = false;
                                    m_bShowPress = false;
                                    return false;
                                }
                                m_oGridOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, Integer.valueOf(oWrapper.getPosition()));
                                m_oPreGestureView = null;
                                m_oView = null;
                                m_bSingleTapUp = false;
                                m_bShowPress = false;

                            }
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            /**
             * Clears press state so the tap-up after a long press does not select too.
             */
            @Override
            public void onLongPress(MotionEvent e) {
                m_bShowPress = false;

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        }

        /**
         * Receives the keyboard's show and hide results. Its target view marks the edit field in
         * rename, which cancelRenameifprocessing reads.
         */
        public class SoftInputResultReceiver extends ResultReceiver {
            View m_oTargetView = null;

            public SoftInputResultReceiver() {
                super(null);
            }

            /**
             * Setting a target also moves focus to it when it is not focused yet.
             */
            public void setTargetView(View a_oView) {
                m_oTargetView = a_oView;
                if (m_oTargetView != null) {
                    if (m_oTargetView.isFocused() == false) {
                        m_oTargetView.requestFocus();
                    }
                }
            }

            public View getTargetView() {
                return m_oTargetView;
            }

            @Override

            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                switch (resultCode) {
                    case InputMethodManager.RESULT_SHOWN:
                        break;
                    case InputMethodManager.RESULT_HIDDEN:
                        break;
                }
            }
        }
    }

	/**
	 * List adapter with a section index for fast scroll, inline rename with a length-limiting text
	 * watcher, a favorite star and check box per row, and hardware keys: Space toggles a check, F2
	 * or Ctrl/Alt+R renames, F5 toggles the star, Delete deletes, and Backspace acts on the first
	 * item.
	 */
	class FileListAdapter extends UiCustomAdapter<FmFileItem> implements SectionIndexer
	{

        FmFileItemViewWrapper m_oWrapper;
		private FmFileListIndexer		mIndexer;		// 인덱서
        boolean m_bIsKeyboardAccepted = false;
        /**
         * Position being renamed, or -1. getView hides that row's date.
         */
        private int m_nRenamePosition = -1;
        Handler m_oHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((EditText) msg.obj).requestFocus();
            }
        };

        boolean m_bIsWaitingForInput = false;
        private CustomeGestureDetector m_oCustomGestureDetector = new CustomeGestureDetector();
        private GestureDetector m_oGestureDetector = new GestureDetector(m_oCustomGestureDetector);

		// 터치된 항목 뷰를 제스처 감지기에 알려준다.
		View.OnTouchListener m_oTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_oCustomGestureDetector.setEventView(v);
				return false;
			}
		};

        /**
         * Same routing as the grid's listener. In addition, a down while the owner's rename flag
         * is set cancels the rename and consumes the event.
         */
        View.OnTouchListener m_oGestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean bRet = true;
                if (event.getAction() != MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false) {
                    bRet = false;
                } else {
                    // rename 중이면 rename 종료하기..
                    if (event.getAction() == MotionEvent.ACTION_DOWN && m_oCustomGestureDetector.IsAvailableViewSelected() == false
                            && cancelRenameifprocessing() == true) {
                        bRet = true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN && m_oOwner.m_bIsRenameProcess == true
                            && cancelRenameifprocessing() == true) {
                        bRet = true;
                    } else {
                        bRet = m_oGestureDetector.onTouchEvent(event);
                    }
                }
                return bRet;
            }
        };

        CustumedTextWatcher m_oTextWatcher;

        TextView.OnEditorActionListener m_oEditorActionListener;

        InputMethodManager m_oImm;

        SoftInputResultReceiver m_oInputStatusReceiver;

		// Receives the soft keyboard's show/hide results for the rename view.
		public class SoftInputResultReceiver extends ResultReceiver
		{
            View m_oTargetView = null;
			
			public SoftInputResultReceiver() 
			{
				super( null );
			}

            public void setTargetView(View a_oView) {
                m_oTargetView = a_oView;
                if (m_oTargetView != null) {
                    if (m_oTargetView.isFocused() == false) {
                        m_oTargetView.requestFocus();
                    }
                }
            }

            public View getTargetView() {
                return m_oTargetView;
            }

			@Override
			protected void onReceiveResult(final int resultCode, Bundle resultData) {

				super.onReceiveResult(resultCode, resultData);
				switch (resultCode) {
				case InputMethodManager.RESULT_SHOWN:
					break;
				case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				{
					break;
				}
				case InputMethodManager.RESULT_HIDDEN:
					break;
				case InputMethodManager.RESULT_UNCHANGED_SHOWN:
					break;
				}
			}
		}

		/**
		 * Attaches the gesture listener to the owner list and builds the editor listener, keyboard
		 * receiver and text watcher. It clears the owner's rename flag and registers the indexer
		 * as a data observer, so the sections follow list changes.
		 */
		public FileListAdapter(Context a_oContext, int a_nItemViewResourceId, List<FmFileItem> a_oItemList, UiUnit_ListControl a_oOwner ) {  
			
			super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);

			m_oOwner.getNativeView().setOnTouchListener(m_oGestureListener);
			
			m_oEditorActionListener = new TextView.OnEditorActionListener(){
				
				@Override
				public boolean onEditorAction(TextView a_oView, int actionId, KeyEvent event) {
					boolean bResult = false;
					// On Done or Enter, the index, typed name and field are stored. A file whose
					// extension type changes while extensions are shown waits for
					// eUC_File_Rename_Exttype, which comes back through m_oAdapter.renameFile;
					// everything else is renamed now. Returning true consumes the editor action.
					if ( actionId == EditorInfo.IME_ACTION_DONE || ( null != event && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) { // 완료 버튼을 클릭하면
						
						m_nTempFileIndex = ( (FmFileItemViewWrapper) a_oView.getTag()).getPosition();
						
						FmFileListData oFmFileList = m_oFileOperator.getFileListData();
						FmFileItem oFileItem = oFmFileList.getFileItem( m_nTempFileIndex);
						String strOldName = oFileItem.getFullFileName();
						EditText oRenameView = ((FmFileItemViewWrapper) a_oView.getTag()).getRenameView();
						
						m_strTempFileName = oRenameView.getText().toString();
						m_oRenameView = a_oView;
						

						if(!oFileItem.m_bIsFolder && m_bShowFileExt && (FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName))){    // 확장자가 바뀌었을 때 확인 메세지 박스
							CoNotification.Confirm(m_oActivity, m_oThis, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, UiEnum.EUnitCommand.eUC_File_Rename_Exttype);
							bResult = true;
						}else{
							// 리네임 처리
							bResult = renameFile();
						}
					}
					
					return bResult;
				}
			};
			
			m_oImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			m_oInputStatusReceiver = new SoftInputResultReceiver();
			m_oTextWatcher = new CustumedTextWatcher(UDM.FILENAME_MAX_LEN);
			m_oOwner.m_bIsRenameProcess = false;
			
			// 키보드 이벤트 수신 요청
			m_bIsKeyboardAccepted = true;
			m_oOwner.setKeyboardEventAccepted(m_bIsKeyboardAccepted);

			// 인덱서 적용
			mIndexer = new FmFileListIndexer(m_oThis);
			registerDataSetObserver(mIndexer);
		}
		public void setRenamePosition(int a_nPosition){
			m_nRenamePosition = a_nPosition;
		}
		
		/**
		 * Finishes the rename started in m_oRenameView. An unchanged name only restores the row
		 * and hides the keyboard. Otherwise, with extensions hidden, the file's own extension is
		 * appended; for example, typing 'report' for 'draft.txt' gives 'report.txt'. The outer
		 * renameFile does the work, then keyboard, target, rename flag and field are cleared.
		 */
		private boolean renameFile(){
			boolean bResult = false;
			onEndRenameMode();
			TextView oNameView = ((FmFileItemViewWrapper) m_oRenameView.getTag()).getNameView();
			EditText oRenameView = ((FmFileItemViewWrapper) m_oRenameView.getTag()).getRenameView();
			m_nTempFileIndex = ((FmFileItemViewWrapper) m_oRenameView.getTag()).getPosition();
			oNameView.setVisibility(View.VISIBLE);
			oRenameView.setVisibility(View.GONE);
			m_nRenamePosition = -1;
			
			m_strTempFileName = oRenameView.getText().toString();
			if(m_strTempFileName.equals(oNameView.getText().toString())) {    // 현재와 같을때는 변경하지 않고, 레이아웃만 되돌린다.
				m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
				m_oRenameView = null;
			} else {
					FmFileListData oFmFileList = m_oFileOperator.getFileListData();
					FmFileItem oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
					String strOldName = oFileItem.getFullFileName();
			
					if(m_bShowFileExt == false && oFileItem.m_bIsFolder == false && oFileItem.m_strExt.length() > 0) {    // 확장자를 숨긴 상태이면 원래 확장자를 붙인다.
						m_strTempFileName += "." + oFileItem.m_strExt;
					}
					
					if(oFileItem.m_bIsFolder) {    // 폴더
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, true);
					} else if(m_bShowFileExt && (FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName))) {
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, false);
					} else {
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, false);
					}
					
					m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
					m_oInputStatusReceiver.setTargetView(null);
					m_oOwner.m_bIsRenameProcess = false;
					m_oRenameView = null;
					bResult = true;
			}
			
			return bResult;
		}

		/**
		 * Binds a row: name, star, size, date, icon, check box and background. It then attaches
		 * the row's listeners and the list's key listener again.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)	
		{
			final FmFileItem oItem = getItem(position);
			
			LayoutInflater oInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (convertView == null)	
			{
				convertView = oInflater.inflate(R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, parent, false);		
				m_oWrapper = new FmFileItemViewWrapper(convertView);
				convertView.setTag(m_oWrapper);			
			} 
			else 
			{
				m_oWrapper = (FmFileItemViewWrapper) convertView.getTag();
			}
			
			m_oWrapper.setPosition(position);
			
			TextView oNameView = m_oWrapper.getNameView();
			EditText oRenameView = m_oWrapper.getRenameView();
			oRenameView.setOnEditorActionListener(m_oEditorActionListener);
			oRenameView.setTag(m_oWrapper);
			TextView oCommentView = m_oWrapper.getCommentView();
			TextView oSizeView = m_oWrapper.getSizeView();
			TextView oDateView = m_oWrapper.getDateView();
			ImageView oImageView = m_oWrapper.getImageView();
			
			// 파일/폴더 이름 설정
			if(oNameView != null && oNameView.getVisibility() != View.GONE)
			{
				if(m_bShowFileExt)
					oNameView.setText(oItem.getFullFileName());
				else
					oNameView.setText(oItem.getFileName());
					
				oNameView.requestLayout();
			}
			
			// 즐겨찾기 버튼 처리
			ImageButton oFavoriteButton = m_oWrapper.getFavoriteBtn();
			// Stars appear only for files outside web storage and zip modes; their image shows
			// whether the path is in the favorites store.
			if ( oItem.m_bIsFolder != true
					&& m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE
					&& m_oFileOperator.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
			{
				oFavoriteButton.setVisibility(View.VISIBLE);
				
				if ( m_oFavoriteInstance.isFavoriteFile( oItem.getAbsolutePath() ) )    // 즐겨찾기 파일여부 
					oFavoriteButton.setBackgroundResource( R.drawable.filemanager_list_ico_favorite_pressed );
				else
					oFavoriteButton.setBackgroundResource( R.drawable.filemanager_list_ico_favorite_normal );
			}
			else
			{
				oFavoriteButton.setVisibility(View.GONE);
			}

			if(oRenameView != null && oRenameView.getVisibility() != View.GONE)    // 이름을 바꾸려 -> 보여지고 있을때
			{
				oRenameView.requestFocus();
			}
			
			if(oCommentView != null) {
				oCommentView.setVisibility(View.GONE);
			}
			
			if(oSizeView != null) {
				if(oItem.m_bIsFolder) {
					oSizeView.setVisibility(View.INVISIBLE);
				} else {
					oSizeView.setVisibility(View.VISIBLE);
					
					if(m_oFileOperator != null && m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE) {    // 최근문서 경우 처리.
						String Size = oItem.getSizeString(); 
						if(Size != null && Size.length() >= 0) {
							oSizeView.setText(oItem.getSizeString());
						} else {
							oSizeView.setVisibility(View.INVISIBLE);
						}
							
					} else {
						oSizeView.setText(oItem.getSizeString());
					}
				}
			}
			
			// Besides '..', the row being renamed and items of extension type 34 also hide the
			// date.
			if(oDateView != null) {
				
				if(oItem.m_strName.equalsIgnoreCase("..") || m_nRenamePosition == position || oItem.m_nExtType == 34)    // '상위폴더' 에는 날짜 표시하지 않음
					oDateView.setVisibility(View.INVISIBLE);
				else {
					oDateView.setVisibility(View.VISIBLE);
					oDateView.setText(oItem.getDateString(m_oActivity));
				}
			}

			if(oImageView != null) {
				oImageView.setImageResource(oItem.getFileResID());
			}
			LinearLayout oCheckHolder = m_oWrapper.getCheckHolder();
			CheckBox oCheckBox = m_oWrapper.getCheckBox();
			oCheckBox.setTag(oItem);
			oCheckBox.setEnabled(true);
			oCheckBox.setChecked(false);
			oCheckHolder.setTag(m_oWrapper);

			// Check box visibility: in sync mode only files get one; otherwise only modes that
			// allow checking show it, and never for '..'.
			if(m_bSyncMode) {
				if (oItem.m_bIsFolder)
					oCheckBox.setVisibility(View.INVISIBLE);
				else
					oCheckBox.setVisibility(View.VISIBLE);
			} else {
				if (isEnableCheckBoxByAdapterMode() == false)
					oCheckBox.setVisibility(View.INVISIBLE);
				else if (oItem.m_bIsFolder == true && "..".equals(oNameView.getText().toString()))
					oCheckBox.setVisibility(View.INVISIBLE);
				else
					oCheckBox.setVisibility(View.VISIBLE);
			}
			oCheckBox.setChecked(oItem.m_bIsSelected);
			
			// Tapping the check area flips selection, updates the count and quick menu, refreshes
			// the title's select-all icon outside the sync activity, and redraws.
			oCheckHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox oCheckBox = ((FmFileItemViewWrapper) v.getTag()).getCheckBox();
					if (oCheckBox.getVisibility() == View.INVISIBLE) {
						return;
					}
					boolean bResult;
					if(oCheckBox.isChecked()) {
						bResult = false;
					} else {
						bResult = true;
					}
					FmFileItem oItem = (FmFileItem) oCheckBox.getTag();
					if ( oItem.m_bIsSelected != bResult ) {
						oItem.m_bIsSelected = bResult;
						oItem.m_bIsFocused = bResult;
						onCheckedMultiCheckbox( bResult );
						if(m_oActivity instanceof FmFileSyncActivity) {
						} else {
							checkAllItemsChecked();
						}
						notifyDataSetChanged();
					}
				}
			});

			convertView.setOnDragListener(m_oFileDragListener);

			// 제스처 감지를 위한 터치 리스너
			convertView.setOnTouchListener(m_oTouchListener);

			// 파일매니저 이미지 즐겨찾기 처리
			LinearLayout oFavoriteHolder = m_oWrapper.getFavoriteHolder();
			if(!(m_oActivity instanceof FmFileSyncActivity)) {
				if ( oFavoriteHolder != null )
				{
					oFavoriteHolder.setVisibility(View.VISIBLE);
					oFavoriteButton.setFocusable( false );
					oFavoriteButton.setClickable( false );
					// 폴더에서는 즐겨찾기 버튼을 숨긴다.
					if ( oItem.m_bIsFolder )    // 폴더인 경우
					{
						oFavoriteHolder.setEnabled( false );
						oFavoriteButton.setVisibility( View.INVISIBLE );
					}
					else
					{
						oFavoriteHolder.setEnabled( true );
						oFavoriteButton.setVisibility( View.VISIBLE );
					}
					oFavoriteHolder.setTag( oItem );
				}
			} else {
				oFavoriteHolder.setVisibility(View.GONE);
			}
			// Tapping the favorite area toggles the star; the holder's tag carries the item.
			oFavoriteHolder.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View a_oView) {
					toggleFavorite( a_oView );
				}
			});

			if(m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE 
					|| m_oFileOperator.getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP) {    // 최근문서 에서는 별표 없앰.
				oFavoriteButton.setVisibility(View.GONE);
				oFavoriteHolder.setVisibility(View.GONE);
			}
			
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int buttonBackgroundImageResID = oTArray.getResourceId(3, 0);    // 버튼 배경 이미지
            oTArray.recycle();
            
            // This theme background is replaced a few steps later by the selected or default
            // selector.
            convertView.setBackgroundResource(buttonBackgroundImageResID);
            
			// 파일매니저 이미지 상세정보 선택
			ImageButton oImageButton = m_oWrapper.getInfoBtn();
			if ( oItem.m_bPropertySelected )
			{
				oImageButton.setBackgroundResource( R.drawable.filemanager_list_ico_info_selected );
			}
			else
			{
				oImageButton.setBackgroundResource( R.drawable.filemanager_list_ico_info_normal );
			}
			if ( oItem.m_bIsSelected )
			{
				convertView.setBackgroundResource( R.drawable.file_selector );
			}
			else
			{
				convertView.setBackgroundResource( R.drawable.dropdown_selector_common );
			}
			// 하드웨어 키보드 이벤트 처리
			m_oOwner.getNativeView().setOnKeyListener( new View.OnKeyListener() {
				// DEL 키가 눌린 뒤 떼어졌을 때만 상위 폴더로 이동하기 위한 플래그
				private boolean m_bIsDelKeyDown = false;
			    // Backspace acts on release only after its press was seen here, and then opens the
			    // first item if its extension type is 8. Space and Delete act on the selected row;
			    // Delete with nothing checked checks that row first, so the confirmation counts
			    // it. Enter press and release set and clear m_bListEnterDown.
			    public boolean onKey(View v, int keycode, KeyEvent keyevent) {
			    	
			    	if ( keyevent.getAction() == KeyEvent.ACTION_DOWN ) { // 키가 눌렸을때
			    		switch ( keycode ) {
			    		case KeyEvent.KEYCODE_DEL:	// Backspace
			    			m_bIsDelKeyDown = true;
			    			break;	
		    			
			    		case KeyEvent.KEYCODE_SPACE:
			    		{			    			
			    			CheckBox oCheckBox2 = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getCheckBox();
							if (oCheckBox2.getVisibility() == View.INVISIBLE) {
								return true;
							}
			    			
							boolean oCheconfirmResultckResult;
							if(oCheckBox2.isChecked()) {
								oCheconfirmResultckResult = false;
							} else {
								oCheconfirmResultckResult = true;
							}
							FmFileItem oItem = (FmFileItem)oCheckBox2.getTag();
							oItem.m_bIsSelected = oCheconfirmResultckResult;
							oItem.m_bIsFocused = oCheconfirmResultckResult;
							onCheckedMultiCheckbox( oCheconfirmResultckResult );
							
							if(m_oActivity instanceof FmFileSyncActivity) {
							} else {
								checkAllItemsChecked();
							}
							
							notifyDataSetChanged();			
							return true;
			    		}
		    			case KeyEvent.KEYCODE_ENTER:
		    				m_bListEnterDown = true;
		    				return false;			    			
			    		}
			    	} else if ( keyevent.getAction() == KeyEvent.ACTION_UP ) {    // 키를 떼었을때
			    		boolean bAltPressed = keyevent.isAltPressed();
			    		boolean bCtrlPressed = keyevent.isCtrlPressed();
			    		
			    		switch ( keycode ) {
		    			
			    		case KeyEvent.KEYCODE_F2:	// [F2] 선택-이름바꾸기
			    		{
			    			View oView = m_oOwner.getNativeView().getSelectedView();
			    			enterRenameMode(oView, true);
			    			return true;
			    		}

			    		case KeyEvent.KEYCODE_DEL:	// Backspace
			    			if ( !m_bIsDelKeyDown )
			    			{	
			    				return false;
			    			}
			    			
			    			m_bIsDelKeyDown = false;    // flag false;
			    			
			    			FmFileItem oFileItem = m_oFileOperator.getFileListData().getFileItem(0);
			    			
			    			if ( ( oFileItem != null ) && ( oFileItem.getFileExtType() == 8 ) )
			    			{
			    				OnSelectItem( 0 );
			    			}
			    				
			    			return true;
			    			
			    		case KeyEvent.KEYCODE_R:
			    		{
			    			if ( ( bCtrlPressed ) || ( bAltPressed ) )
			    			{
			    				View oView = m_oOwner.getNativeView().getSelectedView();
			    				enterRenameMode( oView, true );
				    			return true;
			    			}
			    			break;
			    		}
		    			
			    		case KeyEvent.KEYCODE_F5:
			    		{
			    			View oView = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getFavoriteHolder();
			    			toggleFavorite( oView );
				    		
			    			return true;
			    		}
		    			
			    		case KeyEvent.KEYCODE_ENTER:
		    				m_bListEnterDown = false;
		    				return false;
		    				
			    		case KeyEvent.KEYCODE_FORWARD_DEL: // Delete 키 - 삭제
			    		{
			    			FmFileListData FmFileList = m_oFileOperator.getFileListData();
			    			List<FmFileItem> olistSelectedFiles = FmFileList.getSelectedFileItems();
			    			if ( olistSelectedFiles.size() == 0 )
			    			{
			    				if ( m_oOwner == null )
			    					return false;
			    				CheckBox oCheckBox2 = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getCheckBox();
			    				if (oCheckBox2.getVisibility() == View.INVISIBLE) {
									return true;
								}
			    				
			    				FmFileItem oItem = (FmFileItem)oCheckBox2.getTag();
								oItem.m_bIsSelected = true;
								oItem.m_bIsFocused = true;
			    			}
			    			
			    			openDeleteConfirmPopup();
				    		
			    			return true;
		    			}
			    		}
			    	}
			    	
		    		return false;
			    }
			});

			return convertView;
		}

		// 체크 개수를 갱신하고 퀵메뉴(또는 업로드/다운로드 버튼)와 보내기 버튼 상태를 갱신한다.
		private void onCheckedMultiCheckbox( boolean a_bChecked )
		{
			// Any check change cancels a rename first. Example: 0 to 1 shows the quick menu, or in
			// the sync activity the upload or download button; 1 to 0 hides it; other changes only
			// recheck Send and Extract. The quick menu title shows the count whenever the menu is
			// visible.
			cancelRenameifprocessing();
			if ( a_bChecked ) // Check 상태일때
			{
				m_nCheckedCheckBoxCount++;
				if ( m_nCheckedCheckBoxCount == 1 ) // 첫번째 체크 상태일때 Quick Menu Layout을 호출한다.
				{ 
					if(m_oActivity instanceof FmFileSyncActivity) {
						showUploadDownloadButton(true);
					} else {
						showQuickMenu( true );
						checkEnableSend();
					}
				}
				else if(!(m_oActivity instanceof FmFileSyncActivity)) {
					checkEnableSend();
				}
			}
			else // Check 를 해제 하였을때
			{
				m_nCheckedCheckBoxCount--;
				if ( m_nCheckedCheckBoxCount == 0 )
				{					
					if(m_oActivity instanceof FmFileSyncActivity) {
						showUploadDownloadButton(false);
					} else {
						showQuickMenu(false);
					}
				}
				else if(!(m_oActivity instanceof FmFileSyncActivity)) {
					checkEnableSend();
				}
			}
			
			if ( m_oFileQuickMenu != null && m_oFileQuickMenu.isVisible() ) {
				
				m_oFileQuickMenu.updateTitle( m_nCheckedCheckBoxCount );
			}
		}

		public void checkAllItemsChecked()
		{
			// Compares the selected count with the checkable count, which is the item count less
			// one when the first item is '..'. Example: 6 items led by '..' with 5 selected show
			// the all-checked icon.
			int checkableCount = 0;
			FmFileListData oFmFileList = m_oFileOperator.getFileListData();
			int checkedCount = oFmFileList.getSelectedFileItems().size();
			if (oFmFileList.getFileItem(0).m_strName == "..")
				checkableCount = oFmFileList.getCount() -1;
			else if (oFmFileList.getFileItem(0).m_strName != "..")
				checkableCount = oFmFileList.getCount();

			// when all items checkable is same as checked count, set select all title. otherwise not.
			if (checkableCount == checkedCount)
				((ImageView)m_oActivity.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox_all);
			else
				((ImageView)m_oActivity.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox);
		}

		public boolean cancelRenameifprocessing()
		{
			// Returns false when no edit field is active. Otherwise it also shows the date again
			// on screens whose smallest width is exactly 600dp, resets the rename position and
			// clears the owner's rename flag.
			if (m_oInputStatusReceiver.getTargetView() == null)
				return false;

			FmFileItemViewWrapper oRenameViewWrapper = (FmFileItemViewWrapper) m_oInputStatusReceiver.getTargetView().getTag();
			m_oImm.hideSoftInputFromWindow(oRenameViewWrapper.getRenameView().getWindowToken(), 0, m_oInputStatusReceiver);
			oRenameViewWrapper.getNameView().setVisibility(View.VISIBLE);
			oRenameViewWrapper.getRenameView().setVisibility(View.GONE);

        	Configuration config = m_oActivity.getResources().getConfiguration();
        	if (config.smallestScreenWidthDp == 600)
        		oRenameViewWrapper.getDateView().setVisibility(View.VISIBLE);

			m_oAdapter.setRenamePosition(-1);
			m_oInputStatusReceiver.setTargetView(null);
			this.m_oOwner.m_bIsRenameProcess = false;
			onEndRenameMode();
			return true;
		}

		public boolean enterRenameMode(View a_oTargetView, boolean a_bShowSoftInputImplicit)
		{
			// Refused while an async operation is pending, in the sync activity, while any item is
			// checked, or for a missing view, an out-of-range position or '..'. The name is
			// swapped for the edit field, filled in and selected up to the extension, and the
			// keyboard is shown.
			if( FmFileOperatorSync.getAsyncOperation() ) return false;
			if( m_oActivity instanceof FmFileSyncActivity ) return false;
			if( m_nCheckedCheckBoxCount > 0 ) return false;

			if( a_oTargetView == null )
				return false;

			FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) a_oTargetView.getTag();
			if( oWrapper == null )
				return false;

			if( oWrapper.getPosition() >= this.m_oOwner.getCustomAdapter().getCount() )
				return false;

			FmFileItem oFileItem = (FmFileItem)this.m_oOwner.getCustomAdapter().getItem(oWrapper.getPosition());
			if( oFileItem.m_strName == "..") return false;
			onBeginRenameMode();

			// Change to Rename View
			View oRenameView = oWrapper.getRenameView();
			oRenameView.setVisibility(View.VISIBLE);
			oWrapper.getNameView().setVisibility(View.GONE);

        	Configuration config = m_oActivity.getResources().getConfiguration();
        	if (config.smallestScreenWidthDp == 600)
        		oWrapper.getDateView().setVisibility(View.GONE);

			m_nRenamePosition = oWrapper.getPosition();

			// File Name Limit Length Setting
			String result;
			String oFileName = oFileItem.getFileName();
			String oFileExt = oFileItem.m_strExt;

			// File Name Limit Setting
			int limit;
			// A file with an extension is limited to 59 characters of name plus extension;
			// everything else uses UDM.FILENAME_MAX_LEN. Over the limit, a file's base name is cut
			// to FILENAME_MAX_LEN minus the extension length minus one for the dot; for a 'docx'
			// file that is FILENAME_MAX_LEN − 5 characters. The text watcher's extension size also
			// counts that dot.
			if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
				limit = 59;
			else
				limit = UDM.FILENAME_MAX_LEN;

			if (oFileName.length() + oFileExt.length() > limit)
			{
				if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0) {
					result = oFileName.substring(0, UDM.FILENAME_MAX_LEN - oFileExt.length() - 1);
				}
				else
					result = oFileName;

				// File Name + FileExt view
				if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
					result += "." + oFileExt;

			}
			else
			{
				result = oFileName;

				// File Name + FileExt view
				if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
					result += "." + oFileExt;
			}

			// Tell the TextWatcher the extension length
			if (!oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0)
				m_oTextWatcher.setExtSize(oFileItem.m_strExt.length() + 1);
			else
				m_oTextWatcher.setExtSize(oFileItem.m_strExt.length());

			// Select File Name except File Ext
			((EditText) oRenameView).setText(result);
			// With the extension shown and the name under the limit, only the base name is
			// selected; otherwise the whole text. Example: 'notes.txt' gives a selection from 0 to
			// 5.
			int nDirection = 0;
			if (m_bShowFileExt && !oFileItem.m_bIsFolder && oFileItem.m_strExt.length() > 0 && oFileName.length() + oFileExt.length() < limit)
				nDirection = oFileName.length();
			else
				nDirection = result.length();

			((EditText) oRenameView).setSelection(0, nDirection);

			// Set Text Properties
			((EditText) oRenameView).setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
			((TextView) oRenameView).setImeOptions(EditorInfo.IME_ACTION_DONE);

			// Setting the receiver's target marks this view as the one being renamed, which
			// cancelRenameifprocessing looks up later. The watcher is removed before it is added,
			// so it is attached only once.
			m_oInputStatusReceiver.setTargetView(a_oTargetView);
			((EditText) oRenameView).removeTextChangedListener(m_oTextWatcher);
			((EditText) oRenameView).addTextChangedListener(m_oTextWatcher);

			oRenameView.requestFocus();

			if( a_bShowSoftInputImplicit )
				m_oImm.showSoftInput(oRenameView, InputMethodManager.SHOW_IMPLICIT, m_oInputStatusReceiver);
			else
				m_oImm.showSoftInput(oRenameView, 0, m_oInputStatusReceiver);

			this.m_oOwner.m_bIsRenameProcess = true;
			return true;
		}

		/**
		 * Works on the holder view whose tag is the item, and does nothing unless both holder and
		 * star are visible. It builds a favorite record with path, MIME type from the extension,
		 * size, modified time and title, marks it with the opposite of the current state, saves
		 * it, and repaints the star from the stored state.
		 */
		public void toggleFavorite(View a_oTargetView)
		{
			if (a_oTargetView == null || a_oTargetView.getVisibility() != View.VISIBLE)
				return;

			//1. File Path
			FmFileItem oItem = (FmFileItem) a_oTargetView.getTag();
			String strFileFullPath = oItem.getAbsolutePath();

			//2. Favorite Button View
			ImageButton oFavoriteBtn = (ImageButton) a_oTargetView.findViewById(R.id.favorite);
			if( null == oFavoriteBtn || oFavoriteBtn.getVisibility() != View.VISIBLE )
				return;

			FavoriteItem oFavoriteItem = new FavoriteItem.Builder().path(oItem.getAbsolutePath())
					.type(MimeTypeMap.getSingleton().getMimeTypeFromExtension(FmFileUtil.getFileExtString(oItem.getFullFileName())))
					.size(Long.toString(oItem.m_nSize)).modified(oItem.m_strUpdateTime).title(oItem.getFileName()).build();

			oFavoriteItem.setFavorite(Boolean.toString(m_oFavoriteInstance.isFavoriteFile(oItem.getAbsolutePath()) ? false : true));

			m_oFavoriteInstance.setFavoriteFile(oFavoriteItem);

			if (m_oFavoriteInstance.isFavoriteFile(strFileFullPath))
				oFavoriteBtn.setBackgroundResource(R.drawable.filemanager_list_ico_favorite_pressed);
			else
				oFavoriteBtn.setBackgroundResource(R.drawable.filemanager_list_ico_favorite_normal);
		}

		/**
		 * The three section methods pass straight to FmFileListIndexer, which the list uses for
		 * fast scroll.
		 */
		public int getPositionForSection(int section) {
			return mIndexer.getPositionForSection(section);
		}

		public int getSectionForPosition(int position) {
			return mIndexer.getSectionForPosition(position);
		}

		public Object[] getSections() {
			return mIndexer.getSections();
		}

		/**
		 * Same tap handling as the grid detector. In addition, a double tap starts inline rename
		 * on the touched row and scrolling cancels a rename in progress.
		 */
		class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener
		{
			private View m_oView = null;
			private View m_oPreGestureView = null;
			private boolean m_bShowPress= false;
			private boolean m_bSingleTapUp = false;
			public CustomeGestureDetector()
			{
			}

			public void setEventView(View a_oView)
			{
				m_oView = a_oView;
			}

			public View getEventView()
			{
				return m_oView;
			}

			public boolean IsAvailableViewSelected()
			{
				if (m_oView == null || m_oPreGestureView != m_oView)
					return false;
				else
					return true;
			}

			/**
			 * If rename cannot start, all gesture state is reset; either way the recorded down
			 * view is cleared.
			 */
			public boolean onDoubleTap(MotionEvent e)
			{
				boolean bResult = enterRenameMode(m_oView, false);
				if (!bResult) {
					m_oPreGestureView = null;
					m_oView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				}

				m_oPreGestureView = null;

				return bResult;
			}

			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if( m_bIsKeyboardAccepted == true )
					return false;

				if (m_oView == null) {
					m_oPreGestureView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				} else if (m_oOwner != null && m_bSingleTapUp == false)
				{
					FmFileItemViewWrapper oWrapper = null;
					oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

					if (oWrapper != null)
					{
						// The view's position may no longer exist in the adapter
						if (oWrapper.getPosition() >= m_oOwner.getCustomAdapter().getCount()) {
							m_oPreGestureView = null;
							m_oView = null;
							m_bSingleTapUp = false;
							m_bShowPress = false;
							return false;
						}

						m_oOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, oWrapper.getPosition());

						m_oPreGestureView = null;
						m_oView = null;
						m_bSingleTapUp = false;
						m_bShowPress = false;
					}
				}

				return false;
			}

			public boolean onDown(MotionEvent e)
			{
				m_oPreGestureView = m_oView;
				m_bShowPress = false;
				m_bSingleTapUp = false;
				return false;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				return false;
			}

			public void onLongPress(MotionEvent e)
			{
				m_bShowPress = false;
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				if (m_oOwner.m_bIsRenameProcess)
				{
					cancelRenameifprocessing();
				}
				return false;
			}

			public void onShowPress(MotionEvent e)
			{
				m_bShowPress = true;
			}

			public boolean onSingleTapUp(MotionEvent e)
			{
				if( m_bIsKeyboardAccepted == true )
					return false;

				if (m_oView == null) {
					m_oPreGestureView = null;
					m_bSingleTapUp = false;
					m_bShowPress = false;
				} else if (m_oOwner != null && m_bShowPress)
				{
					FmFileItemViewWrapper oWrapper = null;
					oWrapper = (FmFileItemViewWrapper) m_oView.getTag();

					if (oWrapper != null)
					{
						// The view's position may no longer exist in the adapter
						if (oWrapper.getPosition() >= m_oOwner.getCustomAdapter().getCount()) {
							m_oPreGestureView = null;
							m_oView = null;
							m_bSingleTapUp = false;
							m_bShowPress = false;
							return false;
						}

						m_oOwner.handleEventFromAdapter(UiEnum.EUnitEvent.eUE_ItemSelected, oWrapper.getPosition());

						m_oPreGestureView = null;
						m_oView = null;
						m_bShowPress = false;
						m_bSingleTapUp = true;
					}
				}

				return false;
			}
		}

		/**
		 * Keeps the rename text within the length limit while typing. onTextChanged records where
		 * and how many characters a change added; afterTextChanged deletes the excess from the end
		 * of that insertion and shows toasts near or at the limit.
		 */
		class CustumedTextWatcher implements TextWatcher
		{
			private int m_nLength;
			private int m_nPosition;
			private int m_nMax;
			private int m_nExtSize;

			public CustumedTextWatcher(int a_nMax)
			{
				m_nMax = a_nMax;
			}

			/**
			 * The limit is FILENAME_MAX_LEN, less the extension and dot when extensions are
			 * hidden, because renameFile appends the extension back when saving.
			 */
			public void setExtSize(int size) {
				m_nExtSize = size;

				m_nMax = UDM.FILENAME_MAX_LEN;
				if( !m_bShowFileExt )
					m_nMax -= m_nExtSize;
			}

			public void afterTextChanged(Editable s)
			{
				if( m_oToast == null ) {
					m_oToast = Toast.makeText(m_oActivity, "", Toast.LENGTH_SHORT);
				}

				// Example with m_nMax 10: pasting '123' at position 9 into 9 characters gives 12;
				// m_nLength is 3 and the excess 2, so characters 10 to 12 are deleted and 10
				// remain.
				if (s.length() > m_nMax)
				{
					// delete added text
					s.delete(m_nPosition + (m_nLength - (s.length() - m_nMax)), m_nPosition + m_nLength);

					// toast popup : character limit(Max length)
					String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
				else if (s.length() < m_nMax -10)
				{
					// More than 10 characters below the limit, any toast is cancelled. Within 10
					// below, the toast shows how many remain, for example 5 with limit 100 and 95
					// typed. At the limit the limit message is shown.
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
				}
				else if (s.length() >= m_nMax - 10 && s.length() < m_nMax)
				{
					// toast popup : Under "X" Character can input
					String strToastMsg = String.format((m_oActivity.getText(R.string.filemanager_filename_alert_msg)).toString(), Integer.toString(m_nMax - s.length()));
					m_oToast.setText(strToastMsg);
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
				else if (s.length() == m_nMax)
				{
					// toast popup : Max Length Toast
					String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_filename_limit_msg);
					m_oToast.setText(strToastMsg);
					if( m_oToast.getView().isShown() )
						m_oToast.cancel();
					m_oToast.show();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// m_nLength is the net number of characters added, negative for deletions.
				// afterTextChanged uses it only when the text is over the limit.
				m_nPosition = start;
				m_nLength = count - before;
			}
		}
	}

	// thumbnail callback
	private final class ThumbnailListener implements ThumbnailResultListener
	{
		@Override
		public void onCancelLoadingAll(int a_eCallerReqType)
		{
			return;
		}

		@Override
		public void onCancelLoading(int a_eRequestType)
		{
			return;
		}

		/**
		 * Puts a loaded bitmap into the cell that last showed its path, provided that cell is
		 * still visible and the bitmap is usable. The cancel callbacks above need no action.
		 */
		@Override
		public void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_nResult)
		{
			// The grid control may already be gone
			if (m_oLocalGridList == null)
				return;

			GridView oLocalGridView = m_oLocalGridList.getNativeView();
			if (oLocalGridView == null )
				return;

			FileGridAdapter oAdapter = (FileGridAdapter) oLocalGridView.getAdapter();

			if( oAdapter == null )
				return;

			FmFileItemViewWrapper oWrapper = (FmFileItemViewWrapper) oAdapter.m_oFileMap.get(a_strFilePath);
			if(oWrapper != null)
			{
				int pos = oWrapper.getPosition();

				// Skip items outside the visible range
				int nTotalItemCnt = oAdapter.getCount();
				CoLog.d("UiLocalFileList", "onLoadThumbnail() : FilePath: "+ a_strFilePath
						+" ,pos: "+ pos + " ,Item Total: "+ nTotalItemCnt + " ,F: "+ oLocalGridView.getFirstVisiblePosition() + " ,L: "+ oLocalGridView.getLastVisiblePosition());
				// The wrapper's position can be out of date after the cell is reused, so positions
				// outside the visible range or past the adapter's end are dropped.
				if( pos < oLocalGridView.getFirstVisiblePosition() || pos > oLocalGridView.getLastVisiblePosition() || pos > (nTotalItemCnt - 1))
					return;

				// A null or recycled bitmap, or one with zero width or height, is not shown.
				if(	a_oThumbnail == null || (a_oThumbnail != null && (a_oThumbnail.isRecycled() || a_oThumbnail.getWidth() == 0 || a_oThumbnail.getHeight() == 0)))
					return;

				oWrapper.getImageView().setVisibility(View.GONE);
				FmFileItem item = (FmFileItem)oAdapter.getItem(pos);

				int fileType = item.getFileExtType();
				// For these types the frame follows the bitmap's shape: a bitmap taller than wide,
				// such as 300×400, goes to the portrait frame; square or wider ones go to the
				// landscape frame.
				if(fileType == 24 ||
					fileType == 4 ||
					fileType == 20 ||
					fileType == 25 ||
					fileType == 18 ||
					fileType == 19 ||
					fileType == 17 ||
					fileType == 21 ||
					fileType == 31 ||
					fileType == 30 ||
					fileType == 11)
				{
					int width = a_oThumbnail.getWidth();
					int height = a_oThumbnail.getHeight();
					if (width < height)
					{
						oWrapper.getPortThumbBitmap().setImageBitmap(a_oThumbnail);
						oWrapper.getPortThumb().setVisibility(View.VISIBLE);
						oWrapper.getLandThumb().setVisibility(View.GONE);
					}
					else
					{
						oWrapper.getLandThumbBitmap().setImageBitmap(a_oThumbnail);
						oWrapper.getPortThumb().setVisibility(View.GONE);
						oWrapper.getLandThumb().setVisibility(View.VISIBLE);
					}
				}
				else if(fileType == 12 ||
						fileType == 22)
				{
					oWrapper.getImageView().setVisibility(View.VISIBLE);
					oWrapper.getImageView().setImageBitmap(a_oThumbnail);
					oWrapper.getPortThumb().setVisibility(View.GONE);
					oWrapper.getLandThumb().setVisibility(View.GONE);
				}
				else
				{
					oWrapper.getLandThumbBitmap().setImageBitmap(a_oThumbnail);
					oWrapper.getPortThumb().setVisibility(View.GONE);
					oWrapper.getLandThumb().setVisibility(View.VISIBLE);
				}
			}
		}
	}}
