/*
 * Runs a tablet file browser screen that puts a folder tree beside the inherited file list, with
 * account switching, search, and drag-and-drop of files onto tree folders. onCreate builds the
 * list and the tree, links them through the file operator and FolderTreeManager, and registers an
 * account-change receiver that onDestroy unregisters. The action-bar spinner picks the local store
 * (position 0) or a web storage account (position n maps to account n-1); each switch changes the
 * list's adapter mode and rebuilds the tree through updateFolderTreeList. Search goes through the
 * menu's SearchView and a result dialog, with suggestions read from a content provider. A drop on
 * a tree row opens a copy/move dialog whose choice comes back through onCommand.
 */
package com.privenex.filemanager;

import android.app.ActionBar;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.folder.FolderTreeEntries;
import com.privenex.filemanager.folder.FolderTreeEntry;
import com.privenex.filemanager.folder.FolderTreeManager;
import com.privenex.filemanager.folder.IFolderTreeEntry;
import com.privenex.filemanager.folder.TreeListAdapter;
import com.privenex.filemanager.folder.TreeListView;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.receiver.AccountChangeReceiver;
import com.privenex.filemanager.receiver.IFmBroadcastReceiver;
import com.privenex.filemanager.search.FmSearchHistory;
import com.privenex.filemanager.search.SuggestionAdapter;
import com.privenex.filemanager.search.UiSearchresultDialog;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.filemanager.webstorage.login.FmLoginManager;
import com.privenex.filemanager.webstorage.login.uiLogin;
import com.privenex.uxcontrol.uicontrol.UiDragFileDialog;
import com.privenex.uxcontrol.uicontrol.UiFilePropertyFragment;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FmFileTreeListActivity extends FmFileListActivity
		implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSuggestionListener, 
					ActionBar.OnNavigationListener, View.OnClickListener, FmLoginManager.ILoginListener, UiSearchresultDialog.ISearchresultListener, View.OnTouchListener, IFmBroadcastReceiver.IBroadcastReceiverListener {
	
	private final static String LOG_TAG = "FmFileListActivity.java";
	
	/**
	 * Set only after onCreate has built the tree; updateFolderTreeList does nothing while it is
	 * false, so an early call from updateActionbarList during onCreate does not touch the unbuilt
	 * tree.
	 */
	boolean m_bTreeCreated = false;
	private TreeListView m_oTreeListView;
	private FolderTreeListAdapter m_oAdapter;
	private OnSeparatorDragListener m_oSeparatorDragListener;
	private StorageAdapter             mSpinnerAdapter;
	
	/**
	 * True when the activity was started in web storage mode; the first onNavigationItemSelected
	 * call consumes it to select the current account's spinner row instead of the local entry.
	 */
	private boolean m_bInitWebMode; 
	/**
	 * Height in pixels of the band at the top and bottom of the tree where a drag makes the tree
	 * scroll.
	 */
	private final int SCROLLRANGE = 100;
	/**
	 * Position offset passed to smoothScrollByOffset on each drag location event inside a scroll
	 * band.
	 */
	private final int SCROLLSPEED = 1;
	
	/**
	 * Suggestion cursor owned by this activity; every path that replaces it closes the old one
	 * first, and onPause closes it, leaving setupSearchView to reopen it when the menu is next
	 * prepared.
	 */
	private Cursor m_oCursor;
	uiLogin m_oUiLogin;
	
	/**
	 * Chooses between the normal menu and the expanded search menu in onPrepareOptionsMenu; set by
	 * enterSearchMode and cleared when search closes, on a folder result click, or on a
	 * configuration change.
	 */
	private boolean m_bSearchMode = false;
	private UiSearchresultDialog m_oSearchResult;
	SearchView m_oSearchView;
	private SearchManager m_oSearchManager;
	private SuggestionAdapter    m_oSuggestionAdapter;	
	/**
	 * Path taken from the launch intent's defaultpath when that file exists and its extension type
	 * is 23; onResume opens it once through the file list and then clears it.
	 */
	private String				 zipFilePath	 = null;
	private GuideRelayoutWindow mGuideDialog = null;
	View mActionContainer = null;
	private UiDragFileDialog		m_oDragFileDialog;
	private View			 m_oDragSelectionView;
	/**
	 * Source and target of the last drop on a tree row, set by FileDragListener and read by
	 * onCommand once the drag dialog returns the user's choice.
	 */
	private FmFileItem 		m_oSrcItem;
	private FmFileItem 		m_oDestItem;
	
	/**
	 * Drag-hover expansion state: the flag is set on each drag location event and cleared on
	 * start, drop or end; the position is the hovered row, or -1 once it has been expanded.
	 */
	private boolean 			m_bFolderExpandDragActive;
	private final int 			m_nTimeToFolderExpand = 1500;
	private int 				m_nFolderExpandPosition;
	
	// 드래그가 머무른 폴더를 지연 후 펼친다.
	private Handler m_oFolderExpandDragHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expands only if the drag is still active and still over the row the message was
			// posted for. Example: hovering row 4 posts a message at 0 ms; moving to row 5 at 800
			// ms sets the position to 5, so the row 4 message arriving at 1500 ms is ignored and
			// row 5 expands only after its own 1500 ms delay.
			if ( msg.what == FmFileDefine.Operation.EXPAND_FOLDER && m_bFolderExpandDragActive && m_nFolderExpandPosition != -1 )
			{
				int nPosition = msg.arg1;
				if ( m_nFolderExpandPosition == nPosition )
				{
					m_oTreeListView.expand(m_nFolderExpandPosition);
					// Resetting to -1 and clearing the flag stops the other delayed messages
					// already queued for the same row from expanding it again.
					m_nFolderExpandPosition = -1;
					m_bFolderExpandDragActive = false;
				}
			}
		}
	};
	
	IMultiWindow mMultiWindow;
	
	@Override
	public void onCreate ( Bundle oBundle )
	{
		// 메인 Frame Holder를 연결하고 그 안에 파일 관련 Layout을 load한다.
		setContentView(R.layout.frame_activity_filemanager_tree_localfilelist);		
		m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);
		View.inflate(this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerList);

		// intent는 최초 생성시에만 사용하자.
		Intent oIntent = getIntent();
		// The intent extras are read only here, so a later intent does not change the starting
		// adapter mode or default path.
		int nAdapterMode = oIntent.getIntExtra ( "adaptermode", 0 );
		String defaultPath = oIntent.getStringExtra( "defaultpath" );
		// In web storage mode the favorite column header is hidden; setTitleClickListener, called
		// below, then skips giving it a click listener because it checks for GONE.
		if ( nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
		{
			m_bInitWebMode = true;
			LinearLayout oTitleFavorite = (LinearLayout)findViewById(R.id.filelist_title_favorite);
			if ( oTitleFavorite != null )
				oTitleFavorite.setVisibility(View.GONE);
		}
		createProgressDialog();
		
		// File list UI를 생성한다.
		m_oLocalFileList = new UiLocalFileList(this, nAdapterMode, R.id.holder_listcontrol_filemanager_localfilelist);
		m_oLocalFileList.createView();
		m_oLocaleType = getResources().getConfiguration().locale;
		
		m_oToast = Toast.makeText(this, null, Toast.LENGTH_SHORT );
		FmFileUtil.setMessageHandler( m_oHanlder );	
		
		// 각 Item의 Sort Mark를 refresh하고 List Title부분에 event를 설정한다.
		refreshSortMark();
		setTitleClickListener();

		getActionBar().setDisplayHomeAsUpEnabled(true);		
		
		// for folder tree
		
		LinearLayout oSeparatorOpen = (LinearLayout)findViewById(R.id.frame_linearlayout_filemanager_separator_open);
		LinearLayout oSeparatorClosed = (LinearLayout)findViewById(R.id.frame_linearlayout_filemanager_separator_closed);
		LinearLayout oTreeHolder = (LinearLayout) findViewById(R.id.holder_listcontrol_filemanager_foldertree);
		RelativeLayout oTreeLayoutHolder = (RelativeLayout) findViewById(R.id.holder_relativelayout_filemanager_foldertree);
		
		int orientation = getResources().getConfiguration().orientation;
		
		// One touch listener is shared by the open and the closed separator, so a tap on either
		// one toggles the same tree holder between its closed 16-pixel width and its default
		// width.
		m_oSeparatorDragListener = new OnSeparatorDragListener(oSeparatorOpen,oSeparatorClosed, oTreeLayoutHolder, orientation );
		oSeparatorOpen.setOnTouchListener(m_oSeparatorDragListener);
		oSeparatorClosed.setOnTouchListener(m_oSeparatorDragListener);
		m_oTreeListView = new TreeListView(this);
		m_oAdapter = new FolderTreeListAdapter();
		m_oTreeListView.setAdapter(m_oAdapter);					
		m_oTreeListView.setDivider(getResources().getDrawable(android.R.color.transparent));
		m_oTreeListView.setDividerHeight(0);
		m_oTreeListView.setSelector(android.R.color.transparent);
		// This listener on the whole tree handles drag start and auto-scroll and sets up hover
		// expansion; drops are handled by the FileDragListener that each row gets in
		// FolderTreeListAdapter.getView.
		m_oTreeListView.setOnDragListener(new TreeDragListener());
		m_oTreeListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
		// When the tree changes expansion on its own, the list shows the chosen folder and
		// refreshes only when showFolderContents returns 0.
		FolderTreeManager.setOnExpandStateChangedListener(new TreeListView.OnExpandStateChangedListener() {			
			@Override
			public void onShowFolderContents(FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFoler) {
				int nResult = m_oLocalFileList.getFileOperator().showFolderContents(FmFileTreeListActivity.this, a_oSelectedFolder, a_oUpperFoler);
				if ( nResult == 0 )
					m_oLocalFileList.updateListControl();					
			}
		});
		
		// The base onCreate runs only after the file list, toast, handler and tree view exist.
		super.onCreate(oBundle);
		
		// 각각의 Dialog를 생성한다.
		if ( m_oSearchResult == null )
			m_oSearchResult = new UiSearchresultDialog( this, this );
		m_oUiLogin = new uiLogin(this, this);
		
		// List navigation is turned on before updateActionbarList, which may switch back to
		// standard mode and set a plain title when no web account exists.
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		updateActionbarList ();
		m_oTreeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    @Override 
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 

		    	// zip 관련 임시파일 처리를 한다.
		    	int nCurr = m_oLocalFileList.getAdaptorMode();
				int nPrev = m_oLocalFileList.getAdaptorPrevMode();				
				if ( nCurr == 2 ) 
				{
					FmFileUnzip.instance().RemoveZipTemp();
					m_oLocalFileList.changeFileAdapeteMode( 0, false );
				}
				else if ( nCurr == 1 )
				{
					if ( nPrev == 0 )
						m_oLocalFileList.changeFileAdapeteMode( 0, false );
					else
						m_oLocalFileList.changeFileAdapeteMode( 3, false );
				}
				
				IFolderTreeEntry oParent;
				// A top-level entry (the root or an added external root) has no parent, so null is
				// passed as the upper folder.
				IFolderTreeEntry oEntry = (IFolderTreeEntry)m_oAdapter.getItem(position);
				int nResult = -1;
				
				if ( oEntry.getParent() != null ) { 
					oParent = oEntry.getParent(); 
					nResult = m_oLocalFileList.getFileOperator().showFolderContents(FmFileTreeListActivity.this, oEntry.getFileItem(), oParent.getFileItem());
				} else {
					nResult = m_oLocalFileList.getFileOperator().showFolderContents(FmFileTreeListActivity.this, oEntry.getFileItem(),null); 
				}
				boolean refreshTreeList = false;
				// A row that is already expanded is not collapsed by a click; the adapter is
				// notified only when expand reports that it changed the rows.
				if ( oEntry.isExpandedItself() == false ) { 
					refreshTreeList = m_oTreeListView.expand(position); 
				}
				m_oTreeListView.requestFocus();
				if ( refreshTreeList ) { 
					m_oAdapter.notifyDataSetChanged(); 
				 } 
				// A result of 3 from showFolderContents skips the list refresh; other results
				// refresh it.
				if ( nResult != 3 )
					m_oLocalFileList.updateListControl();				
		    } 
		}); 
		
		// for folder tree
		FmFileItem oRootItem = new FmFileItem();
		if ( m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
			oRootItem.m_strPath = "/";
		else
			oRootItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		oRootItem.m_nType = m_oLocalFileList.getAdaptorMode();
		FolderTreeEntry oRootEntry = new FolderTreeEntry(oRootItem);					
		FolderTreeEntries folerTreeEntires = m_oTreeListView.createFolderTreeInfoWith(oRootEntry);
		m_oAdapter.add(oRootEntry);
		
		// External SDCard를 목록에 추가한다.
		if ( m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )
		{
			// External card and USB roots are added as parentless siblings at depth 1 only in
			// local mode, only when present, and only when they are not already under the main
			// root, so they are not listed twice.
			if ( FmFileUtil.isExistSDCard() && ! FmFileUtil.isSubPath( FmFileDefine.ROOT_FILE_MANAGER_PATH , "/mnt/extSdCard" ) )
			{
				FmFileItem oExtRootItem = new FmFileItem();
				oExtRootItem.m_strPath = "/mnt/extSdCard";
				oExtRootItem.m_nType = 0;					
				FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);					
				oExtRootEntry.setParent(null);
				folerTreeEntires.addEntry( oExtRootEntry, 1 );
				m_oAdapter.add(oExtRootEntry);
			}
			
			if ( FmFileUtil.isExistUSB() && ! FmFileUtil.isSubPath( FmFileDefine.ROOT_FILE_MANAGER_PATH , "/mnt/UsbDriveA" ) )
			{
				FmFileItem oExtRootItem = new FmFileItem();
				oExtRootItem.m_strPath = "/mnt/UsbDriveA";
				oExtRootItem.m_nType = 0;					
				FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);					
				oExtRootEntry.setParent(null);
				folerTreeEntires.addEntry( oExtRootEntry, 1 );
				m_oAdapter.add(oExtRootEntry);
			}
		}
			
		if ( m_broadCastMediaReceiver != null ) 
			m_broadCastMediaReceiver.setTreeListView( m_oTreeListView );
		// FolderTreeManager receives the tree info and file operator before the root is expanded,
		// since expansion goes through the manager.
		FolderTreeManager.notifyCurrentData( m_oContext, folerTreeEntires, m_oLocalFileList.getFileOperator() );
		FolderTreeManager.expand( oRootEntry );				
		oTreeHolder.addView(m_oTreeListView);
		
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener(m_oTreeListView);		
		m_bTreeCreated = true;
		// The list starts at the root's absolute path; a default path below may move it deeper.
		m_oLocalFileList.setPath( oRootItem.getAbsolutePath() );
		m_oTreeListView.setOnTouchListener(this);
		
		
		if ( defaultPath != null )
		{
			// defaultPath must start with ROOT_FILE_MANAGER_PATH, because that many characters are
			// cut off before splitting. For a tail of "a/b/c.zip" the loop expands ROOT+"a", then
			// ROOT+"a/b", then ROOT+"a/b/c.zip", each appended straight after the root string,
			// opening every level down to the target.
			String [] pieces = defaultPath.substring( FmFileDefine.ROOT_FILE_MANAGER_PATH.length() ).split("/");
			StringBuilder builder = new StringBuilder( FmFileDefine.ROOT_FILE_MANAGER_PATH );
			for( String piece : pieces )
			{
				builder.append( piece);
				m_oTreeListView.onExpandFolder(  builder.toString() );
				builder.append( "/" );
			}
			File oFileItem = new File ( defaultPath );
			// The list moves to the target's parent folder, with a trailing "/", unless that
			// parent equals the root path ignoring case, in which case it stays at the root.
			if( ! oFileItem.getParent().equalsIgnoreCase( oRootItem.m_strPath ) )
				m_oLocalFileList.setPath( oFileItem.getParent() + "/");
			
	        if ( oFileItem.exists() && FmFileUtil.getExtType(oFileItem.getName()) == 23 )
	    		zipFilePath = defaultPath;
		}
		
		m_oSearchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
		// The receiver gets its own hash code as the verification value, and
		// onBroadcastingReceived answers by rebuilding the account list; it is unregistered in
		// onDestroy.
		m_broadCastAccountchangeReceiver = new AccountChangeReceiver(null, null);
		m_broadCastAccountchangeReceiver.setReceiveListener(this, m_broadCastAccountchangeReceiver.hashCode() );
		registerReceiver( m_broadCastAccountchangeReceiver, m_broadCastAccountchangeReceiver.getIntentFilter());
	}
	
	/**
	 * Gives each list column header the sort click listener; these headers belong to the inflated
	 * list layout, so this must run again every time that layout is inflated again.
	 */
	public void setTitleClickListener()
	{
		LinearLayout oTitleType = (LinearLayout)findViewById(R.id.filelist_title_type);
		if ( oTitleType != null )
			oTitleType.setOnClickListener(ClickListener);
		LinearLayout oTitleName = (LinearLayout)findViewById(R.id.filelist_title_name);
		if ( oTitleName != null )
			oTitleName.setOnClickListener(ClickListener);
		LinearLayout oTitleSize = (LinearLayout)findViewById(R.id.filelist_title_size);
		if ( oTitleSize != null )
			oTitleSize.setOnClickListener(ClickListener);
		LinearLayout oTitleDate = (LinearLayout)findViewById(R.id.filelist_title_date);
		if ( oTitleDate != null )
			oTitleDate.setOnClickListener(ClickListener);

		Configuration config = getResources().getConfiguration();

		// On screens whose smallest width is exactly 600dp the date column header is hidden to
		// leave room for the other columns.
		if( config.smallestScreenWidthDp == 600)
			oTitleDate.setVisibility(View.GONE);
		
		LinearLayout oTitleFavorite = (LinearLayout)findViewById(R.id.filelist_title_favorite);
		// A favorite header hidden for web storage gets no click listener, so it cannot trigger
		// favorite sorting.
		if ( oTitleFavorite != null && oTitleFavorite.getVisibility() != View.GONE  )
			oTitleFavorite.setOnClickListener(ClickListener);

		
		LinearLayout oTitleCheck = (LinearLayout)findViewById(R.id.filelist_title_checked);
		if ( oTitleCheck != null )
			oTitleCheck.setOnClickListener(ClickListener);
	}		
	@Override
	public void onCommand ( UiUnitView a_oView, EUnitCommand a_eCommand, Object...a_aoArgs ) {
		switch ( a_eCommand )
		{
		case eUC_Drag_Move:
		case eUC_Drag_Copy:
			{
				// Any pending asynchronous operation is cleared first, so only the one set below
				// is run by the copy call.
				FmFileOperatorSync.clearAsyncOperation();
				
				FmFileListData oFmFileList = m_oLocalFileList.getFileOperator().getFileListData();
				List<FmFileItem> olistSelectedFiles = oFmFileList.getSelectedFileItems();
				// Without both a source and a target from a drop there is nothing to transfer, so
				// the command does nothing.
				if ( m_oSrcItem == null || m_oDestItem == null )
					break;
					
				// With nothing selected in the list, the operation gets the dragged item's path
				// and no list; with a selection, it gets the target folder's path and the selected
				// items.
				if ( olistSelectedFiles.isEmpty() )
				{
					if ( a_eCommand == EUnitCommand.eUC_Drag_Move )
						FmFileOperatorSync.setAsyncOperation( m_oLocalFileList.getFileOperator(), null, EUnitCommand.eUC_File_ContextMove, m_oSrcItem.getAbsolutePath(), null );
					else if ( a_eCommand == EUnitCommand.eUC_Drag_Copy )
						FmFileOperatorSync.setAsyncOperation( m_oLocalFileList.getFileOperator(), null, EUnitCommand.eUC_File_ContextCopy, m_oSrcItem.getAbsolutePath(), null );
				}
				else
				{
					if ( a_eCommand == EUnitCommand.eUC_Drag_Move )	
						FmFileOperatorSync.setAsyncOperation( m_oLocalFileList.getFileOperator(), null, EUnitCommand.eUC_File_ContextMove, m_oDestItem.getAbsolutePath(), olistSelectedFiles  );
					else if ( a_eCommand == EUnitCommand.eUC_Drag_Copy )
						FmFileOperatorSync.setAsyncOperation( m_oLocalFileList.getFileOperator(), null, EUnitCommand.eUC_File_ContextCopy, m_oDestItem.getAbsolutePath(), olistSelectedFiles  );
				}
				
				// The operator's copy call starts the prepared operation toward the target folder;
				// a return of 1 shows the copy failure notification for both copy and move.
				if ( m_oLocalFileList.getFileOperator().copy(this, null, m_oDestItem.getAbsolutePath() )  == 1 )
					CoNotification.Error( this, R.string.string_filemanager_context_copy, R.string.string_filemanager_copy_fail_msg );
			}
			break;
		case eUC_Drag_Cancel:
			m_oLocalFileList.updateListControl();
			break;
		default:
			super.onCommand(a_oView, a_eCommand, a_aoArgs);
			break;
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu)
	{
		// The base activity builds the menu first; this override only changes which items are
		// visible for the current adapter mode and search state.
		boolean bResult = super.onPrepareOptionsMenu(menu);
		
		int nCurrentAdapterMode = m_oLocalFileList.getAdaptorMode();	
		
		if ( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
			// Outside search the dummy search item is shown as an entry button and the real search
			// item is hidden; in search mode it is the other way round, and most other actions are
			// hidden.
			if ( ! m_bSearchMode ) {
				menu.findItem(R.id.menu_localfilelist_mainmenu_dummy_search).setVisible(true);
				menu.findItem(R.id.menu_localfilelist_mainmenu_newfile).setVisible(true);
				menu.findItem(R.id.menu_localfilelist_mainmenu_newfolder).setVisible(true);
				menu.findItem(R.id.menu_localfilelist_mainmenu_search).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_settings).setVisible(true);

				// Only the view mode not currently in use is offered: list mode offers grid, grid
				// mode offers list.
				if ( m_oLocalFileList.m_bListViewMode ) {
					menu.findItem(R.id.menu_localfilelist_mainmenu_listview).setVisible( false );
					menu.findItem(R.id.menu_localfilelist_mainmenu_gridview).setVisible( true );
				}
				else {
					menu.findItem(R.id.menu_localfilelist_mainmenu_listview).setVisible( true );
					menu.findItem(R.id.menu_localfilelist_mainmenu_gridview).setVisible( false );
				}
			} else {
				menu.findItem(R.id.menu_localfilelist_mainmenu_dummy_search).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_newfile).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_newfolder).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_search).setVisible(true);
				menu.findItem(R.id.menu_localfilelist_mainmenu_settings).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_help).setVisible(false);
				menu.findItem(R.id.menu_localfilelist_mainmenu_listview).setVisible( false );
				menu.findItem(R.id.menu_localfilelist_mainmenu_gridview).setVisible( false );				
			}
			// The SearchView is taken from the mode's real search item every time the menu is
			// prepared; setupSearchView then uses this instance.
			m_oSearchView = (SearchView)menu.findItem(R.id.menu_localfilelist_mainmenu_search).getActionView();
		} else if ( FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE == nCurrentAdapterMode )	{
			if ( ! m_bSearchMode ) {
				menu.findItem(R.id.menu_webfilelist_mainmenu_dummy_search).setVisible(true);
				menu.findItem(R.id.menu_webfilelist_mainmenu_newfile).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_newfolder).setVisible(true);
				menu.findItem(R.id.menu_webfilelist_mainmenu_refresh).setVisible(true);
				menu.findItem(R.id.menu_webfilelist_mainmenu_search).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_settings).setVisible(true);
				menu.findItem(R.id.menu_webfilelist_mainmenu_updownload).setVisible(true);
			} else {
				menu.findItem(R.id.menu_webfilelist_mainmenu_dummy_search).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_newfile).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_newfolder).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_refresh).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_search).setVisible(true);
				menu.findItem(R.id.menu_webfilelist_mainmenu_settings).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_updownload).setVisible(false);
				menu.findItem(R.id.menu_webfilelist_mainmenu_help).setVisible(false);
			}
			m_oSearchView = (SearchView)menu.findItem(R.id.menu_webfilelist_mainmenu_search).getActionView();
		}
		
		// The favorite column header is shown only in local mode and hidden for any other mode.
		if ( nCurrentAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL )
		{
			LinearLayout oTitleFavorite = (LinearLayout)findViewById(R.id.filelist_title_favorite);
			if ( oTitleFavorite != null )
				oTitleFavorite.setVisibility(View.VISIBLE);
		} else {
			LinearLayout oTitleFavorite = (LinearLayout)findViewById(R.id.filelist_title_favorite);
			if ( oTitleFavorite != null )
				oTitleFavorite.setVisibility(View.GONE);
		}

		setupSearchView();
		
		// In search mode the search view is expanded right away, so the user does not need a
		// second tap.
		if ( m_bSearchMode == true )
			m_oSearchView.setIconified(false);
		
		return bResult;
	}
	
	/**
	 * Wires this activity as the search view's query, close, click and suggestion listener and
	 * gives it a new suggestion adapter on a fresh cursor of the five most recent queries. Because
	 * it runs on every menu preparation, the cursor it replaces is closed first.
	 */
	public void setupSearchView()
	{
		m_oSearchView.setOnQueryTextListener(this); 
		m_oSearchView.setOnClickListener(this);
		m_oSearchView.setOnCloseListener(this);
		m_oSearchView.setQueryRefinementEnabled(true);
		m_oSearchView.setOnSuggestionListener(this);
		m_oSearchView.setMaxWidth(450);
		m_oSearchView.setSearchableInfo( m_oSearchManager.getSearchableInfo(getComponentName()) );
		if ( m_oCursor != null )
		{
			m_oCursor.close();
			m_oCursor = null;
		}
		m_oCursor = getSuggestionsCursor(m_oSearchManager.getSearchableInfo(getComponentName()), null, 5);
		m_oSuggestionAdapter = new SuggestionAdapter(this, m_oCursor);
		m_oSearchView.setSuggestionsAdapter(m_oSuggestionAdapter);	
		m_oSearchView.setOnSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View a_oView) {
				// The focused view at this moment is taken to be the search text field; its
				// horizontal scrolling is turned on only while the text change has inserted
				// characters.
				final SearchView.SearchAutoComplete mQueryText = (SearchView.SearchAutoComplete)m_oSearchView.findFocus();
				mQueryText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence a_oText, int a_nStart, int a_nBefore, int a_nCount) {
						if ( a_nCount == 0 )
							mQueryText.setHorizontallyScrolling(false);
						else
							mQueryText.setHorizontallyScrolling(true);
					}				
					@Override
					public void beforeTextChanged(CharSequence a_oText, int a_nStart, int a_nCount, int a_nAfter) {}
					@Override
					public void afterTextChanged(Editable a_oText) {}	
				});
				// Opening search switches the action bar to standard navigation and sets a title
				// naming the current web account or the local browser, replacing the spinner while
				// search is open.
				m_oLocalFileList.notifyTouchToLocalFileList();
				ActionBar actionBar = m_oContext.getActionBar();
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				String strSearchTitle;				
				if ( m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
					strSearchTitle = String.format( (String)getText( R.string.string_filemanager_search_title ), FmWebStorageAccount.m_strCurrentID  );
				else
					strSearchTitle = String.format( (String)getText( R.string.string_filemanager_search_title ), getText( R.string.string_filemanager_file_browser_name ) );
				m_oContext.setTitle(strSearchTitle);
				
				String strQuery = m_oSearchView.getQuery().toString();
				if ( strQuery == null || strQuery.length() == 0 )
					m_oSearchView.setQuery("", false);
			}
		});
		
		// Returning true for every drag event makes the search view accept the whole drag
		// sequence, and its drops do nothing.
		m_oSearchView.setOnDragListener(new View.OnDragListener() {			
			@Override
			public boolean onDrag(View a_oView, DragEvent a_oEvent) {
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View a_oView) {
		// A click on the search view clears the query only while no result dialog is on screen, so
		// an open result list keeps its query.
		if (!m_oSearchResult.getDialog().isShowing())
			m_oSearchView.setQuery("",false);
	}	
	
	@Override
	public boolean onClose() {
		boolean bConsumed = true;
		
		if ( m_oSearchView.getQuery().length() > 0 ) {
			if ( m_oSearchResult != null ) {
				m_oSearchResult.getDialog().dismiss();
				m_oSearchResult.getNoResultDialog().dismiss();
			}
			m_oSearchView.setQuery(null, false);
		} else {
			m_oLocalFileList.notifyTouchToLocalFileList();
			
			if ( m_oSearchResult != null ) {
				m_oSearchResult.getDialog().dismiss();
				m_oSearchResult.getNoResultDialog().dismiss();

				FmWebStorageAccount.loadAccountList(this);
				// With no web accounts the spinner would list only the local entry, so standard
				// navigation with a plain title is used; otherwise list navigation comes back with
				// no title.
				if (FmWebStorageAccount.getAllAccountCount() == 0) {
					getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					setTitle(getText(R.string.string_filemanager_file_browser_name));
				} else {
					getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
					setTitle(null);
				}
					
				if (m_bSearchMode == true) {
					m_bSearchMode = false;
					m_oSearchView.setIconified(true);
					invalidateOptionsMenu();
				}
				
			}
			bConsumed = false;
		}
		
		return bConsumed;
	}
	
	@Override
	public boolean onQueryTextChange(String a_strQuery)
	{
		// Limits the query to 60 characters with a toast. Example: 57 characters shows a warning
		// with 3 remaining; 61 characters is cut to 60 and set back into the view, which comes
		// back here with exactly 60 and shows the maximum-length toast; under 56 any toast is
		// removed.
		if ( a_strQuery.length() != 0 )
		{
			if ( a_strQuery.length() > 60 )
			{
				a_strQuery = a_strQuery.substring(0, 60 );
				m_oSearchView.setQuery(a_strQuery, false);
				String strToastMsg = this.getResources().getString(R.string.string_slidenote_max_length,  60);
				m_oToast.setText(strToastMsg);
				// A toast already on screen is cancelled before show so the new text appears at
				// once instead of being queued.
				if( m_oToast.getView().isShown() )
					m_oToast.cancel();				
				m_oToast.show();
			}
			else if ( a_strQuery.length() < 56 )
			{
				if( m_oToast.getView().isShown() )
					m_oToast.cancel();				
			}
			else if ( a_strQuery.length() >= 56 && a_strQuery.length() < 60 )
			{
				String strToastMsg = String.format( getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(60 - a_strQuery.length())  );
				m_oToast.setText(strToastMsg);
				if( m_oToast.getView().isShown() )
					m_oToast.cancel();				
				m_oToast.show();
			}
			else if ( a_strQuery.length() == 60 )
			{
				String strToastMsg = this.getResources().getString(R.string.string_slidenote_max_length,  60 );
				m_oToast.setText(strToastMsg);
				if( m_oToast.getView().isShown() )
					m_oToast.cancel();				
				m_oToast.show();				
			}
			
			if ( m_oCursor != null )
			{
				m_oCursor.close();
				m_oCursor = null;
			}
			// Suggestions are queried again for every change, filtered by the current text and
			// limited to five rows, and the old cursor is closed first.
			m_oCursor = getSuggestionsCursor(m_oSearchManager.getSearchableInfo(getComponentName()), a_strQuery, 5);
			
			if ( m_oCursor != null )
			{
				int nCursorCnt = m_oCursor.getCount();
				// The highlight text is updated only when the new cursor has rows.
				if ( nCursorCnt > 0 )
				{
					m_oSuggestionAdapter.setSpannableText(a_strQuery);
				}
			}
			m_oSuggestionAdapter.changeCursor(m_oCursor);
			// Submit is possible only with text; the empty branch below disables it and removes
			// the highlight from the unfiltered suggestions.
			m_oSearchView.setSubmitButtonEnabled(true);
		}
		else
		{
			if ( m_oCursor != null )
			{
				m_oCursor.close();
				m_oCursor = null;
			}	
			m_oCursor = getSuggestionsCursor(m_oSearchManager.getSearchableInfo(getComponentName()), null, 5);
			
			if ( m_oCursor != null )
			{
				int nCursorCnt = m_oCursor.getCount();
				if ( nCursorCnt > 0 )
				{
					m_oSuggestionAdapter.setSpannableText(null);
				}
				
			}
			m_oSuggestionAdapter.changeCursor(m_oCursor);
			m_oSearchView.setSubmitButtonEnabled(false);
		}
	
		// Any change to the query closes an open result dialog, because its results no longer
		// match the text.
		if ( m_oSearchResult.getDialog().isShowing() )
			m_oSearchResult.getDialog().dismiss();
		
		// Returning false lets the SearchView also run its default handling of the change.
		return false;
	}
	
	
	@Override
	public boolean onQueryTextSubmit(String a_strQuery) {	
		if (m_oSearchResult == null || !m_oSearchResult.getDialog().isShowing()) {
			m_oSearchResult = new UiSearchresultDialog( this, this );
			m_oSearchResult.setMaxHeight();
			m_oSearchResult.search(a_strQuery, m_oLocalFileList.getAdaptorMode() );
	        // The query is saved to the recent-query history under the provider authority, where
	        // getSuggestionsCursor later finds it.
	        FmSearchHistory suggestions = new FmSearchHistory(this, "com.privenex.filemanager.FmSuggestionProvider", 1, getContentResolver());
	        suggestions.saveRecentQuery(a_strQuery, null);
	        m_oSearchResult.show(true);			        
	        // Clearing the searchable info detaches the view from the system search setup after
	        // submit; setupSearchView restores it on the next menu preparation.
	        m_oSearchView.setSearchableInfo(null);
	        m_oSearchView.setIconified(false);
	        m_oSearchView.setSubmitButtonEnabled(false);
	        m_oSearchView.clearFocus();
	        // Sends a broadcast with a custom action to hide the soft keyboard now that results
	        // are displayed.
	        Intent imeHideIntent = new Intent();
	        imeHideIntent.setAction("intent.action.ime.hide");
	        sendBroadcast ( imeHideIntent );	        
		}
		return false; 
	}
	
	@Override
	public boolean onSuggestionClick(int a_nIndex) {
		// Copies the suggestion's display1 text into the query and submits it, which runs
		// onQueryTextSubmit; a text over 60 characters is not used at all.
		if(a_nIndex>=0) {
			Cursor oCursor = (Cursor)m_oSearchView.getSuggestionsAdapter().getItem(a_nIndex);
			String strQuery = null;
			if(oCursor!=null){
			    int nIndex = oCursor.getColumnIndex("display1");
			    strQuery = oCursor.getString(nIndex);
			}
			if ( strQuery != null && strQuery.length() <= 60 )
				m_oSearchView.setQuery(strQuery, true);
		}
		return false;
	}
	
	@Override
	public boolean onSuggestionSelect(int a_nIndex) {
		return false;
	}
		
	public Cursor getSuggestionsCursor(SearchableInfo searchable, String query, int limit)	{
		Cursor cursor = null;
    	if (searchable != null) {
    		String authority = searchable.getSuggestAuthority();
    		if (authority != null) {
    			Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).query("").fragment("");
    			String contentPath = searchable.getSuggestPath();
    			if (contentPath != null) {
    				uriBuilder.appendEncodedPath(contentPath);
    			}
    			uriBuilder.appendPath( "suggestions" );
    			String selection = null;
    			// 작은따옴표를 이스케이프하여 SQL 문이 깨지지 않게 한다.
    			if (query != null)
    				selection = "display1 LIKE '%" + query.replace("'", "''") + "%'";
    			Uri uri = uriBuilder.build();
    			// The row limit is appended to the sort order string, giving "date DESC LIMIT 5"
    			// for a limit of 5, so the newest entries come first.
    			Cursor oCursor = getContentResolver().query(uri, new String[] { "display1" }, 
    					selection, null, "date DESC LIMIT " + limit);
    			if ( oCursor != null )
    				cursor = oCursor;
    		}
    	}
    	return cursor;
    }	
	
	@Override
	public void onBackPressed()  {		
		if ( m_oLocalFileList.isRenameMode() )
			m_oLocalFileList.cancelRenameifprocessing(); 
		else if ( ! m_oSearchView.isIconified() ) {
			m_oSearchView.setQuery("",false);
			m_oSearchView.setIconified(true);
			m_oSearchResult.getDialog().dismiss();
		}
		else {
			UiFilePropertyFragment fragment = (UiFilePropertyFragment) getFragmentManager().findFragmentByTag("property");
			if ( fragment != null ) 
			{
				getFragmentManager().beginTransaction().remove(fragment).commit();
				m_oLocalFileList.updateListView();
			}
			else
				super.onBackPressed();
		}		
	}
	
	@Override
	public void onLogin(boolean bSuccess, String a_strErrorMessage) {
		// Both outcomes stop the login progress; after success the list leaves grid view if
		// needed, switches to adapter mode 3 and rebuilds the tree for it.
		FmFileProgress.stopProgress();
		if ( bSuccess ) {
			if ( m_oLocalFileList.getLocalGridList() ) {
				m_oFileManagerList.removeAllViews();				
				m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);				
				View.inflate(this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerList);
				m_oLocalFileList.createView();	
				refreshSortMark();
				setTitleClickListener();
			}
			m_oLocalFileList.changeFileAdapeteMode( 3, true );
			updateFolderTreeList();
		} else {
			ActionBar actionBar = getActionBar();
			// After a failed login the spinner is put back on position 0, the local entry, so it
			// does not point at the account that failed.
			if ( actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST)
				actionBar.setSelectedNavigationItem (0);
		}
	}

	@Override
	public void onAuth(boolean a_bSuccess, String a_strErrorMessage) {
		FmFileProgress.stopProgress();
		// A successful authorization can add an account, so the spinner list and the menu are
		// rebuilt.
		if ( a_bSuccess == true )	{			
			updateActionbarList ();
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean bResult = true;
		
		// While the file list's action mode is active, menu items are not handled here or by the
		// base class.
		if ( m_oLocalFileList != null && m_oLocalFileList.isActionModeEnabled() )  {
			bResult = false;
		}
		else {			
			if ( m_oSearchView != null && m_oSearchView.isShown() )
				m_oSearchView.clearFocus();
			
			int nID = item.getItemId();
			switch (nID) {
			case R.id.menu_webfilelist_mainmenu_dummy_search:
			case R.id.menu_localfilelist_mainmenu_dummy_search:
				enterSearchMode();
				break;
			case R.id.menu_localfilelist_mainmenu_listview:				
				// Switching views replaces the holder's contents with a freshly inflated layout;
				// the list layout carries the column headers, so the sort marks and header
				// listeners must be set again, which the grid layout does not need.
				m_oFileManagerList.removeAllViews();				
				m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);				
				View.inflate(this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerList);
				m_oLocalFileList.createView();	
				refreshSortMark();
				setTitleClickListener();
				invalidateOptionsMenu();
				break;
			case R.id.menu_localfilelist_mainmenu_gridview:
				m_oFileManagerList.removeAllViews();
				m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);								
				View.inflate(this, R.layout.frame_activity_filemanager_grid_localfilelist, m_oFileManagerList);
				m_oLocalFileList.createGridView();
				invalidateOptionsMenu();				
				break;
			case R.id.menu_localfilelist_mainmenu_add_account:				
				m_oUiLogin.setLoginListener();
				m_oUiLogin.Auth(null);
				break;
			}
			
			// Each item, including those handled above, is also passed to the base class, whose
			// result is returned.
			bResult = super.onOptionsItemSelected( item );
		}
		return bResult;
	}
	
	@Override
	public boolean onNavigationItemSelected(int a_nItemPosition, long a_nItemId) {		
		m_oLocalFileList.notifyTouchToLocalFileList();
		
		int nItemPosition = a_nItemPosition;
        // The first callback after starting in web mode selects the spinner row of the current
        // account when its name matches; selecting it makes the action bar call back here again
        // through the normal branch. Without a match the list falls back to local mode 0.
        if ( m_bInitWebMode )
        {
        	m_bInitWebMode = false;
			int index = FmWebStorageAccount.m_nCurrentItemIndex;
			if ( mSpinnerAdapter.getItem(index+1).equals(FmWebStorageAccount.m_strCurrentID) )
				getActionBar().setSelectedNavigationItem(index+1);
			else
			{
				m_oLocalFileList.changeFileAdapeteMode( 0, true );
				updateFolderTreeList();
			}
				
        }
        else {
        	// Spinner position n maps to account n-1; a position whose account no longer exists is
        	// treated as the local entry. Example: with accounts A and B the spinner holds local,
        	// A, B, so position 2 selects account index 1.
        	if ( nItemPosition != 0  &&
        			FmWebStorageAccount.getID( nItemPosition-1 ) == null )
        		nItemPosition = 0;
        	
			if ( nItemPosition == 0 ) 	{
				if ( m_oLocalFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
					m_oLocalFileList.changeFileAdapeteMode( 0, true );
					updateFolderTreeList();				
				}
			} else {				
				// Switching happens only when the list is not yet in web mode or shows a different
				// account, so selecting the current entry again does not reload anything.
				if ( m_oLocalFileList.getAdaptorMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE 
						|| FmWebStorageAccount.m_nCurrentItemIndex != (nItemPosition-1) ) {
					
					FmWebStorageAccount.setCurrentAccount( m_oContext, nItemPosition - 1);
					
					// Web storage content is shown in list view, so a grid view is replaced by the
					// list layout before the mode changes.
					if ( m_oLocalFileList.getLocalGridList() )	{						
						m_oFileManagerList.removeAllViews();
						m_oFileManagerList = (LinearLayout)findViewById(R.id.holder_relativelayout_filemanager_localfilelist);
						View.inflate(this, R.layout.frame_activity_filemanager_localfilelist, m_oFileManagerList);
						m_oLocalFileList.createView();							
						refreshSortMark();							
						setTitleClickListener();						
					}					
					m_oLocalFileList.changeFileAdapeteMode( 3, true );
					updateFolderTreeList();
				}
			}
		}
		return true;
	}
	
	public void updateActionbarTitle ( String a_strTitle ){
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        m_oContext.setTitle(a_strTitle);
	}
	
	/**
	 * Builds the spinner entries as the local label followed by every account ID, and replaces the
	 * adapter only when the entry count changed. With one entry (no accounts) it uses a standard
	 * title instead and rebuilds the tree, which is a no-op until onCreate has built it.
	 */
	public void updateActionbarList () {
		FmWebStorageAccount.loadAccountList(this);
		
		// ActionBar
		String[] astrAccountName = null; 
		astrAccountName = new String[ FmWebStorageAccount.getAllAccountCount()+1 ];		
		astrAccountName[ 0 ] = getString( R.string.string_filemanager_file_browser_name );
		
		for ( int i = 1; i < astrAccountName.length; i++ ) {
			astrAccountName[i] = FmWebStorageAccount.getID( i-1 );
		}
			
        ActionBar actionBar = getActionBar();
    	if ( actionBar.getNavigationItemCount() != astrAccountName.length ) {
    		
    		if ( astrAccountName.length == 1 ) { 
    			m_oContext.setTitle( getText( R.string.string_filemanager_file_browser_name ) );
    			actionBar.setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
    			updateFolderTreeList();
    		} else {
    			m_oContext.setTitle( null );
    			actionBar.setNavigationMode (ActionBar.NAVIGATION_MODE_LIST);	
    		}
	        
	        ArrayList<String> navList = new ArrayList<String>();
	        navList.addAll( Arrays.asList( astrAccountName ) );
	                
	        mSpinnerAdapter = new StorageAdapter( this, navList );
	        // Setting list navigation callbacks makes the action bar call onNavigationItemSelected
	        // for the selected entry.
	        actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);    		
    	}    	
	}
	
	/**
	 * Refreshes the spinner labels in place, for example after a language change; the adapter's
	 * list is cleared and refilled, so positions and selection stay as they are. With no accounts
	 * only the plain title is reset.
	 */
	public void updateNavigationList () {
		FmWebStorageAccount.loadAccountList(this);
		
		// ActionBar
		String[] astrAccountName = null; 
		astrAccountName = new String[ FmWebStorageAccount.getAllAccountCount()+1 ];
        
        if ( astrAccountName.length != 1 )
        {
        	
    		astrAccountName[ 0 ] = getString( R.string.string_filemanager_file_browser_name );
        	for ( int i = 1; i < astrAccountName.length; i++ ) 
    			astrAccountName[i] = FmWebStorageAccount.getID( i-1 );
        	// The list returned by getStorageNames is the adapter's own list, so changing it and
        	// notifying is enough without a new adapter.
        	if ( mSpinnerAdapter != null ) {
	        	List<String> navList = mSpinnerAdapter.getStorageNames();
	        	navList.clear();
		        navList.addAll( Arrays.asList( astrAccountName ) );
		        mSpinnerAdapter.notifyDataSetChanged();
        	}
        }
        else
        	m_oContext.setTitle( getText( R.string.string_filemanager_file_browser_name ) );
	}
	
	/**
	 * Rebuilds the tree from a new root for the current adapter mode: the adapter is cleared and
	 * reseeded, the manager is given the new tree info, external roots are added in local mode,
	 * the root is expanded and the adapter is rebuilt. The update and expansion listeners are
	 * registered again so they point at the new tree.
	 */
	public void updateFolderTreeList () {
		if ( m_bTreeCreated ) {
			// for folder tree
			FmFileItem oRootItem = new FmFileItem();
			if ( m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
				oRootItem.m_strPath = "/";
			else
				oRootItem.m_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;			
			oRootItem.m_nType = m_oLocalFileList.getAdaptorMode();
			FolderTreeEntry oRootEntry = new FolderTreeEntry(oRootItem);							
			m_oTreeListView.initAdapter();
			m_oAdapter.add(oRootEntry);
			
			FolderTreeEntries folerTreeEntires = m_oTreeListView.createFolderTreeInfoWith(oRootEntry);
			FolderTreeManager.notifyCurrentData( m_oContext, folerTreeEntires, m_oLocalFileList.getFileOperator() );
			
			// External SDCard를 목록에 추가한다.
			if ( m_oLocalFileList.getAdaptorMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL ) {
				if ( FmFileUtil.isExistSDCard() && ! FmFileUtil.isSubPath( FmFileDefine.ROOT_FILE_MANAGER_PATH , "/mnt/extSdCard" ) ) {
					FmFileItem oExtRootItem = new FmFileItem();
					oExtRootItem.m_strPath = "/mnt/extSdCard";
					oExtRootItem.m_nType = 0;					
					FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);					
					oExtRootEntry.setParent(null);
					folerTreeEntires.addEntry( oExtRootEntry, 1 );
					m_oAdapter.add(oExtRootEntry);
				}
				
				if ( FmFileUtil.isExistUSB() && ! FmFileUtil.isSubPath( FmFileDefine.ROOT_FILE_MANAGER_PATH , "/mnt/UsbDriveA") ) {
					FmFileItem oExtRootItem = new FmFileItem();
					oExtRootItem.m_strPath = "/mnt/UsbDriveA";				
					oExtRootItem.m_nType = 0;					
					FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);					
					oExtRootEntry.setParent(null);
					folerTreeEntires.addEntry( oExtRootEntry, 1 );
					m_oAdapter.add(oExtRootEntry);
				}
			}	
			FolderTreeManager.expand( oRootEntry );
			m_oTreeListView.reconstructAdapter();
			
			m_oLocalFileList.getFileOperator().setNotifyUpdateListener(m_oTreeListView);			
			FolderTreeManager.setOnExpandStateChangedListener(new TreeListView.OnExpandStateChangedListener() {
				@Override
				public void onShowFolderContents( FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFoler ) {
					 int nResult = m_oLocalFileList.getFileOperator().showFolderContents(FmFileTreeListActivity.this, a_oSelectedFolder, a_oUpperFoler );
					 if ( nResult == 0 )
						m_oLocalFileList.updateListControl();					
				}
			});			
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		// The base class sees the new configuration first; then navigation mode is chosen from the
		// account count as in onClose.
		super.onConfigurationChanged(newConfig);
		
		if (FmWebStorageAccount.getAllAccountCount() == 0) {
			getActionBar().setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
			setTitle(getText(R.string.string_filemanager_file_browser_name));				
		} else {
			getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			setTitle(null);
		}	
		
		// for locale change
		if ( m_oLocaleType == null )
			m_oLocaleType = newConfig.locale;
		else if ( ! m_oLocaleType.equals(newConfig.locale)) {
			m_oLocaleType = newConfig.locale;
			onLocale();
		}
			
		// The separator recomputes its widths for the new orientation.
		m_oSeparatorDragListener.setOrientation(newConfig.orientation);

		if ( m_bSearchMode == true ) {			
			// The flag is cleared before onClose, so onClose's own search-mode branch is skipped;
			// the view is collapsed and the keyboard hidden here instead.
			m_bSearchMode = false;
			onClose();

			if(m_oSearchView != null)
				m_oSearchView.setIconified(true);
			Intent imeHideIntent = new Intent();
			imeHideIntent.setAction("intent.action.ime.hide");
			sendBroadcast ( imeHideIntent );
		}
		
		invalidateOptionsMenu();
		if ( m_oLocalFileList != null && m_oLocalFileList.getFileSaveDialog() != null ) {
			m_oLocalFileList.getFileSaveDialog().onOnrientationChanged( newConfig.orientation );
		}
		
		if ( m_oSearchResult != null ) {
			m_oSearchResult.getDialog().dismiss();
		}
	}
	
	/**
	 * Refreshes texts for a new language: the menu is rebuilt, running progress dialogs are
	 * restarted with the same kind, column headers and the tree title are relabeled, and open
	 * dialogs and the spinner are updated.
	 */
	private void onLocale() {
		invalidateOptionsMenu();
		boolean bNormalProgress = FmFileProgress.isShowNormalProgress();
		boolean bTransferProgress = FmFileProgress.isShowTransferProgress();
		// Stopping and restarting the progress dialog makes it show in the new language; the kind
		// that was showing is restarted, normal taking precedence over transfer.
		if (bNormalProgress || bTransferProgress)	{
			FmFileProgress.stopProgress();
		}
		if (bNormalProgress) {
			FmFileProgress.startProgress();
		} else if (bTransferProgress) {
			FmFileProgress.startTransferProgress();
		}
		FmFileProgress.relocaleText();

		if ( m_oLocalFileList.m_bListViewMode )	{
			TextView	oTitleTyle = (TextView)findViewById(R.id.filelist_title_type_textview);
			TextView	oTitleName = (TextView)findViewById(R.id.filelist_title_name_textview);
			TextView	oTitleSize = (TextView)findViewById(R.id.filelist_title_size_textview);
			TextView	oTitleDate = (TextView)findViewById(R.id.filelist_title_date_textview);
			if ( oTitleTyle != null )
				oTitleTyle.setText(R.string.string_filemanager_contextmenu_filesort_type);
			if ( oTitleName != null )
				oTitleName.setText(R.string.string_filemanager_contextmenu_filesort_name);
			if ( oTitleSize != null )
				oTitleSize.setText(R.string.string_filemanager_contextmenu_filesort_size);
			if ( oTitleDate != null )
				oTitleDate.setText(R.string.string_filemanager_contextmenu_property_modified);
		}
		
		if (m_oFolderCreateDialog != null && m_oFolderCreateDialog.isShow())
			m_oFolderCreateDialog.onLocale();
		
		if ( m_oFileCreateFragment != null && m_oFileCreateFragment.isVisible() == true )
			m_oFileCreateFragment.onLocale();
		
		// folder tree title
		TextView oFolderTreeTitle = (TextView)findViewById(R.id.string_filemanager_foldertree_title);
		oFolderTreeTitle.setText( R.string.fm_property_type_folder );
		
		// navigation item
		updateNavigationList();
		
		if ( m_oLocalFileList != null )
			m_oLocalFileList.onLocale();
		
		m_oUiLogin.setLoginListener();
		m_oUiLogin.onLocale();
	
		if (m_oDragFileDialog != null && m_oDragFileDialog.isShow())
			m_oDragFileDialog.onLocale();
		
		CoNotification.onLocale(this);
		
		// An open file-creation fragment is dismissed and opened again so it is rebuilt with the
		// new language's texts.
		if ( m_oFileCreateFragment != null && m_oFileCreateFragment.isVisible() == true ) {
			m_oFileCreateFragment.dismissAllowingStateLoss();
			createNewFile();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The job pending for the focused tree entry is run, the adapter is rebuilt, and the entry
		// returned by the manager is selected, so the tree reflects changes made while the
		// activity was paused.
		IFolderTreeEntry oFocusEntry = m_oTreeListView.getFocusEntry();		
		IFolderTreeEntry oEntry = FolderTreeManager.performEntryJob(oFocusEntry);
		m_oTreeListView.reconstructAdapter();
		FolderTreeManager.selectEntry(oEntry);
		
		// A zip path kept from the launch intent is opened only after the activity has resumed,
		// and cleared so it opens once.
		if ( zipFilePath != null && zipFilePath.length() > 0 )
		{
			m_oLocalFileList.onSelect( m_oContext, zipFilePath );
			zipFilePath = null;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if ( m_oLocalFileList.notifyTouchToLocalFileList()) 
				return true;
		}
		return false;
	}

	@Override
	public void onSearchresultDismiss() {		
		// After the results close, submit is enabled only if the query still has text, so the same
		// query can be searched again.
		if ( m_oSearchResult != null &&  m_oSearchResult.getDialog().isShowing() )
			m_oSearchResult.getDialog().dismiss();
		String strQuery = m_oSearchView.getQuery().toString();
		if ( strQuery != null && strQuery.length() > 0 )
			m_oSearchView.setSubmitButtonEnabled(true);	
		else
			m_oSearchView.setSubmitButtonEnabled(false);
	}

	@Override
	public void onSearchresultClick( String a_strFilePath ) {
		 // Opening a file from the results collapses the search view first, then hands the path to
		 // the file list.
		 if ( a_strFilePath != null ) {	        	
			 m_oSearchView.setIconified(true);
			 m_oSearchView.clearFocus();
			 m_oLocalFileList.onSelect( m_oContext, a_strFilePath );
		 }
	}
	
	@Override
	public void onSearchresultFolderClick(String a_strFilePath) {
		if (a_strFilePath != null) {	        	
			m_oSearchView.setIconified(true);
			m_oSearchView.clearFocus();
			
			// Opening a folder from the results leaves search mode: the action bar gets its
			// navigation back as in onClose and the menu is rebuilt before the list moves to the
			// folder.
			if (m_oSearchResult != null) {
				FmWebStorageAccount.loadAccountList(this);
				
				if (FmWebStorageAccount.getAllAccountCount() == 0) {
					getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					setTitle(getText(R.string.string_filemanager_file_browser_name));
				} else {
					getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);				
					setTitle(null);
				}
					
				if (m_bSearchMode == true) {
					m_bSearchMode = false;
					invalidateOptionsMenu();
				}
			}
			 m_oLocalFileList.onSelectFolder( m_oContext, a_strFilePath );
		}
	}
	
	@Override
	public void onPause() {
		// Collapsing the search view and hiding the drag dialog keeps them from staying open over
		// a paused screen; the suggestion cursor is closed to free it.
		if ( m_oSearchView != null && !m_oSearchView.isIconified() )
			m_oSearchView.setIconified(true);
		
		if ( m_oDragFileDialog != null )
		{
			if ( m_oDragFileDialog.isShow() )
			{
				m_oDragFileDialog.show(false);
			}
		}
		if ( m_oCursor != null ) {
			m_oCursor.close();
			m_oCursor = null;
		}
		
		super.onPause();
	}	
	
	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		
		// The action mode gets the rename title only while a rename is in progress.
		if ( m_oLocalFileList.isRenameMode() )  {
			String strTitle = (String)getText(R.string.string_filemanager_context_rename);
			mode.setTitle(strTitle);
		}
	}

	@Override
	public void onBroadcastingReceived(int verification) {
		updateActionbarList(); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made at the end of onCreate.
		unregisterReceiver( m_broadCastAccountchangeReceiver );
	}

	/**
	 * Spinner adapter over a list of names it does not copy, where position 0 is the local store
	 * and position n is account n-1; updateNavigationList edits that list in place.
	 */
	private static class StorageAdapter extends BaseAdapter {
		private Context mContext;
        private List<String> mStorageNames;

		public StorageAdapter(Context context, List<String> storageNames) {
			mContext = context;
			mStorageNames = storageNames;
		}

		public List<String> getStorageNames() {
			return mStorageNames;
		}
		
		@Override
		public int getCount() {
			return mStorageNames.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mStorageNames.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.navigation_spinner_item, parent, false);
			} else {
				view = convertView;
			}
			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			tv.setTextColor(mContext.getResources().getColor(R.color.common_navigationbar_text_color));
			tv.setText(mStorageNames.get(position));
			return view;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			final View view;
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.popupmenu_list_item, parent, false);
			} else {
				view = convertView;
			}

			// The account list is reloaded for each drop-down row, so the icon follows the current
			// account data.
			FmWebStorageAccount.loadAccountList(mContext);
			// The account at position-1 gives the server type, used as an index into the web
			// storage name list to pick the row icon.
			int serviceType = FmWebStorageAccount.getAccountServerType(position-1);			
			
			TextView tv = (TextView) view.findViewById(android.R.id.text1);
			tv.setTextColor(mContext.getResources().getColor(R.color.common_navigationbar_text_color));
			tv.setText(mStorageNames.get(position));
			
			int drawableResourceId;
			// Position 0 always gets the local storage icon; other rows get an icon by
			// case-insensitive match of the service name, or a generic icon when no name matches.
			if (position == 0) {
				drawableResourceId = R.drawable.ico_file_local_storage;
			} else if (WebStorageAPI.getInstance().WSNameList.get(serviceType).equalsIgnoreCase("Dropbox")) {
				drawableResourceId = R.drawable.ico_file_dropbox;				
			} else if (WebStorageAPI.getInstance().WSNameList.get(serviceType).equalsIgnoreCase("Google Docs")) {
				drawableResourceId = R.drawable.ico_file_google;
			} else if (WebStorageAPI.getInstance().WSNameList.get(serviceType).equalsIgnoreCase("Box.net")) {
				drawableResourceId = R.drawable.ico_file_box;
			} else {
				drawableResourceId = R.drawable.ico_file_etc;
			}
			
			ImageView iv = (ImageView) view.findViewById(android.R.id.icon);
			iv.setImageResource(drawableResourceId);

			return view;
		}
	}
	
	/**
	 * Tree row adapter that marks rows selected by the list's checked state, attaches a drop
	 * listener to each row, and handles key control of the tree. A collapse or expand by key
	 * remembers the row, and the next time that row is drawn it gets focus and selection back
	 * once.
	 */
	private class FolderTreeListAdapter extends TreeListAdapter<IFolderTreeEntry> {
		int m_nSelectedPosition = 0;
		boolean m_bRememberSelection = false;
		
		public FolderTreeListAdapter() {
			super(FmFileTreeListActivity.this, R.id.name);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = super.getView(position, convertView, parent);
			FolderTreeEntry item = (FolderTreeEntry)getItem(position);
			// The entry's selected flag follows the list's checked state each time the row is
			// drawn, so a reused view shows the right state.
			item.setSelected( m_oTreeListView.isItemChecked(position) );
			view.setOnDragListener(new FileDragListener());
			// The key listener is set on the whole tree on every row draw; each one replaces the
			// last, so one is active at a time.
			m_oTreeListView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keycode, KeyEvent keyevent) {
					boolean bConsumed = false;
				        // Only key-down events are handled. Left or minus collapses the selected
				        // row; right, plus, or shift+equals expands it; space clicks the expand
				        // indicator of the selected row. Other keys are not consumed.
				        if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
				        	CoLog.i("keycode", "FmFileTreeListActivity : " + keycode + " " + KeyEvent.keyCodeToString(keycode));
				        	if (keyevent != null)
				        		CoLog.i("keycode", "FmFileTreeListActivity : " + keyevent.toString());
				        	switch (keycode) {
				        	case KeyEvent.KEYCODE_DPAD_LEFT:
							case KeyEvent.KEYCODE_MINUS:
				        	{
								int nPos = m_oTreeListView.getSelectedItemPosition();
				        		if (m_oTreeListView.collapse(nPos)) {
				        			m_bRememberSelection = true;
				        			m_nSelectedPosition = nPos;
				        			bConsumed = true;
								}
				        		return bConsumed;
				        	}
				        	case KeyEvent.KEYCODE_SPACE:
				        	{
				        			// Space reads the row position from the selected view's holder
				        			// and calls the indicator click listener; the key is reported
				        			// as consumed even when nothing was done.
				        			if (mOnIndicatorClickListener != null) {
										View oSelectedView = m_oTreeListView.getSelectedView();
										if (oSelectedView == null) return bConsumed;
										ListItemViewHolder listItemHolder = (ListItemViewHolder) oSelectedView.getTag();
										if (listItemHolder == null) return bConsumed;
										m_nSelectedPosition = listItemHolder.getPosition();
										m_bRememberSelection = true;
										mOnIndicatorClickListener.onClick(null, m_nSelectedPosition);
				        			}
				        	}
							return true;
				        	case KeyEvent.KEYCODE_DPAD_RIGHT:
							case KeyEvent.KEYCODE_PLUS:
				        	{
				        		break;
				        	}

							// Equals with shift is treated as plus and reaches the expand step
							// below; equals without shift falls through to the default and is not
							// consumed.
							case KeyEvent.KEYCODE_EQUALS:
								if(keyevent.isShiftPressed()==true)
									break;
							default:
								return bConsumed;
				        	}
				        	// Right, plus and shift+equals expand the selected row; the row is
				        	// remembered only when expand reports a change.
				        	int nPos = m_oTreeListView.getSelectedItemPosition();
					        	if (m_oTreeListView.expand(nPos)) {
					        		m_bRememberSelection = true;
							m_nSelectedPosition = nPos;
							bConsumed = true;
					        }
				        }
				    		return bConsumed;
				}
			});
			
			// The remembered row, once drawn again after the adapter rebuild, takes focus back and
			// is marked selected; the flag is cleared so this happens once.
			if(m_bRememberSelection && position == m_nSelectedPosition){
				m_bRememberSelection = false;
				m_oTreeListView.requestFocus();
			((IFolderTreeEntry)getItem(position)).setSelected(true);
			}
			
			return view;
		}		
	}
	
	/**
	 * Drag listener on the whole tree: accepts drags whose clip label is "file", auto-scrolls near
	 * the edges, and schedules delayed expansion of the hovered folder. The drop itself is left to
	 * the row under the finger.
	 */
	private class TreeDragListener implements View.OnDragListener{

		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean bConsumed = true;
			switch (event.getAction()) {
			
			case DragEvent.ACTION_DRAG_STARTED:
				{
					m_bFolderExpandDragActive = false;
					
					// A drag without the "file" label is refused at start, so the tree gets no
					// further events from it.
					if ( event.getClipDescription() == null || event.getClipDescription().getLabel() == null || ! event.getClipDescription().getLabel().equals("file") )
						bConsumed = false;
				
				}
				break;
				
			case DragEvent.ACTION_DRAG_ENTERED:
				{
					bConsumed = false;
				}
				break;

			case DragEvent.ACTION_DRAG_ENDED:
			case DragEvent.ACTION_DROP:
				{					
					// The end or drop of a drag stops hover expansion, so queued messages do
					// nothing when they arrive.
					m_bFolderExpandDragActive = false;
					bConsumed = false;
				}
				break;
				
			case DragEvent.ACTION_DRAG_LOCATION:				
				{
					m_bFolderExpandDragActive = true;
					
					// Coordinates are relative to the tree view. Example: in a 600-pixel-high
					// tree, y above 500 scrolls down and y below 100 scrolls up.
					int viewBottom = v.getHeight();
					int dragPositionY = (int) event.getY(); 
					int viewTop = 0;
					
					if ( dragPositionY > viewBottom -SCROLLRANGE  )
						m_oTreeListView.smoothScrollByOffset(SCROLLSPEED);
					
					if (  dragPositionY < viewTop +SCROLLRANGE  )
						m_oTreeListView.smoothScrollByOffset(-SCROLLSPEED);
					
					int nPosition = m_oTreeListView.pointToPosition( (int)event.getX(), (int)event.getY() );					
					if ( nPosition != AdapterView.INVALID_POSITION  )
					{
						// The child index is the adapter position minus the first visible
						// position; the folder position is taken from the row's view holder tag.
						View view = m_oTreeListView.getChildAt(nPosition - m_oTreeListView.getFirstVisiblePosition());
						if ( view != null && view.getTag() != null )
						{
							Object oTag = view.getTag();
							m_nFolderExpandPosition = ((TreeListAdapter.ListItemViewHolder)oTag).getPosition();
							
							Message msg = Message.obtain();
							msg.what = FmFileDefine.Operation.EXPAND_FOLDER;
							msg.arg1 = m_nFolderExpandPosition;
							
							// A new delayed message is posted on every location event; the handler
							// expands only when the hover still matches the message's position.
							m_oFolderExpandDragHandler.sendMessageDelayed ( msg, m_nTimeToFolderExpand );
						}						
					}
					bConsumed = false;
				}
				break;
			
			case DragEvent.ACTION_DRAG_EXITED:
				bConsumed = false;
				break;
			
			default:
				bConsumed = false;
			}		
			return bConsumed;
		}
	}

	
	/**
	 * Drop listener attached to each tree row: highlights the row while a "file" drag is over it,
	 * and on drop records the dragged and target items and opens the copy/move/cancel dialog.
	 */
	private class FileDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			boolean bConsumed = false;
			switch(event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					if (	event.getClipDescription() != null &&  
							event.getClipDescription().getLabel() != null &&
							event.getClipDescription().getLabel().equals("file") ) {						
						bConsumed = true;
					} 
					break;
					
				case DragEvent.ACTION_DRAG_ENTERED:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					// The highlight is on the row's focusable area when it has one, otherwise on
					// the row itself; exit and drop clear whichever one was highlighted.
					if ( m_oDragSelectionView != null  )
						m_oDragSelectionView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					else
						v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					m_oDragSelectionView = v.findViewById(R.id.focusable_area);
					if ( m_oDragSelectionView != null )
						m_oDragSelectionView.setBackgroundResource(R.drawable.filemanager_selected_pressed);
					else
						v.setBackgroundResource(R.drawable.filemanager_selected_pressed);
					break;
				case DragEvent.ACTION_DROP:
				{
					if ( m_oDragSelectionView != null  )
						m_oDragSelectionView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					else
						v.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					
					// The target row's adapter position comes from its view holder tag and is used
					// to find the tree entry that receives the drop.
					TreeListAdapter.ListItemViewHolder holder = (TreeListAdapter.ListItemViewHolder)v.getTag();
					int nPosition = holder.getPosition(); 
					
					// The dragged items arrive as a parcelable list in the extras of the clip's
					// first intent; the class loader is set so FmFileItem objects can be
					// unparceled.
					Bundle oBundle = event.getClipData().getItemAt(0).getIntent().getExtras();
					if(oBundle.getClassLoader() == null) 
						oBundle.setClassLoader( FmFileItem.class.getClassLoader());
					
					List<FmFileItem> oItems = oBundle.getParcelableArrayList("com.privenex.PolarisOfficeStdForTablet.FileItems");
					
					// Only the first dragged item is kept as the source; the item count is shown
					// in the dialog.
					m_oSrcItem = oItems.get(0);
					IFolderTreeEntry entry = (IFolderTreeEntry)m_oAdapter.getItem(nPosition);
					m_oDestItem = entry.getFileItem();
					
					m_oDragFileDialog = new UiDragFileDialog(FmFileTreeListActivity.this, m_oDestItem.getFileName(), oItems.size() );
					m_oDragFileDialog.createView();
					// The dialog's positive, neutral and negative buttons send copy, move and
					// cancel back to onCommand, which performs the transfer.
					m_oDragFileDialog.setPositiveDismissCommand( EUnitCommand.eUC_Drag_Copy, 0 );
					m_oDragFileDialog.setNeutralDismissCommand( EUnitCommand.eUC_Drag_Move, 0 );
					m_oDragFileDialog.setNagativeDismissCommand( EUnitCommand.eUC_Drag_Cancel, 0 );
					m_oDragFileDialog.registerCommandListener(FmFileTreeListActivity.this);
					m_oDragFileDialog.show(true);
					bConsumed = false;
				}
				break;
				default :
					break;
			}
			
			return bConsumed;
		}
	};
	
	/**
	 * Touch handler for the separator between tree and list: a tap shorter than 500 ms toggles the
	 * tree between a 16-pixel closed width and its default width, and a drag resizes it to the
	 * finger's screen X within allowed limits.
	 */
	private class OnSeparatorDragListener implements View.OnTouchListener {		
	
		private int 			m_nOrientation = Configuration.ORIENTATION_UNDEFINED;
		private boolean 		m_bClosed = false;
		private int				m_nPrevX = 0;		
		private View 			m_oSeparatorOpen, m_oSeparatorClosed;
		private View 			m_oViewBeingResized;
		private TextView 		m_oFolerTreeTitle;
		/**
		 * The upper width limit for dragging, read from resources and read again when orientation
		 * changes.
		 */
		private int 				m_nFoldertreeMaxWidth = 0;
		/**
		 * Never changed in this class, so widths below the minimum show the max-style separator
		 * image.
		 */
		private boolean			bIgnoreMinImage = true;
		
		public OnSeparatorDragListener(View a_oSeparatorOpen, View a_oSeparatorClosed, View a_oViewBeingResized, int a_nOrientation) {
			m_oSeparatorClosed = a_oSeparatorClosed;			
			m_oViewBeingResized = a_oViewBeingResized;
			m_nOrientation = a_nOrientation;
			m_oSeparatorOpen = a_oSeparatorOpen;
			m_nFoldertreeMaxWidth = getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_max_width);
			m_oFolerTreeTitle = (TextView)findViewById(R.id.string_filemanager_foldertree_title);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean bConsumed = true;			
			ViewGroup.LayoutParams layoutParams = m_oViewBeingResized.getLayoutParams();			
			
			CoLog.d( LOG_TAG, "OnSeparatorDrag event: " + event.getAction() );
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				m_nPrevX = (int)event.getRawX();
				checkBarStatus(m_nPrevX,true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The time between press and release marks a tap. Example: a 300 ms press on an
				// open tree sets its width to 16 and shows the closed separator; another tap on a
				// closed tree opens it to the default width.
				if ( event.getEventTime() - event.getDownTime() < 500 ) {
					m_bClosed = layoutParams.width == 16;					
					if (m_bClosed) {
						layoutParams.width = getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_width);
						m_oSeparatorClosed.setVisibility( View.GONE );	
						m_oFolerTreeTitle.setVisibility( View.VISIBLE );
						checkBarStatus(layoutParams.width,false);
					}
					else {
						layoutParams.width = 16;
						m_oSeparatorClosed.setVisibility( View.VISIBLE );
						m_oFolerTreeTitle.setVisibility( View.GONE );
					}
				}
				else {
					// After a long press or drag only the separator image is updated for the final
					// position; the width was already set during the moves.
					checkBarStatus((int)event.getRawX(), false);
				}
				m_oViewBeingResized.setLayoutParams(layoutParams);
				// In grid view the grid is asked to lay out again for the changed width.
				if ( m_oLocalFileList.getLocalGridList() )
				{					
					CoLog.d( LOG_TAG, "OnSeparatorDragListener run" );
					m_oLocalFileList.requestGridViewByThread();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				layoutParams = m_oViewBeingResized.getLayoutParams();
				// The finger's screen X is used directly as the new width; it is applied only
				// within limits and only when it differs from the press position, which also hides
				// the closed separator.
				int nWidth = (int)event.getRawX();
				if ( checkBarStatus( nWidth , true ) && m_nPrevX != nWidth )
				{
					m_oSeparatorClosed.setVisibility( View.GONE );
					layoutParams.width = nWidth;					
					m_oViewBeingResized.setLayoutParams(layoutParams);
				}
				break;
			default:
				bConsumed = false;
			}
			return bConsumed;
		}
		
		/**
		 * Sets the separator image for the given width and pressed state and returns true only
		 * when the width lies between the minimum and the maximum. Example in landscape with a
		 * 400-pixel maximum: 150 is below the 200 minimum and returns false, while 300 returns
		 * true.
		 */
		public boolean checkBarStatus ( int a_nWidth, boolean a_bPressed  )
		{
			boolean bInRange = false;
			int MinWidth;
			
			// The minimum width is 200 pixels in landscape or undefined orientation and 100 pixels
			// in portrait.
			if ( m_nOrientation == Configuration.ORIENTATION_UNDEFINED || m_nOrientation == Configuration.ORIENTATION_LANDSCAPE )
				MinWidth = 200; 
			else
				MinWidth = 100;
			
			if ( a_nWidth < MinWidth  )
			{
				if ( ! bIgnoreMinImage )
				{
					if ( a_bPressed )
						m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_min_pressed );
					else
						m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_min_normal );
				}
				else
				{
					if ( a_bPressed )
						m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_max_pressed );
					else
						m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_max_normal );
				}
			}
			else if ( a_nWidth > m_nFoldertreeMaxWidth )
			{
				if ( a_bPressed )
					m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_max_pressed );
				else
					m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_max_normal );
			}
			else
			{
				if ( a_bPressed )
					m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_pressed );
				else
					m_oSeparatorOpen.setBackgroundResource( R.drawable.filemanager_tree_split_normal );
				
				bInRange = true;
			}
			return bInRange;
		}
		
		/**
		 * Updates the orientation and maximum width, then resets an open tree to the default width
		 * for the new screen; a closed tree keeps 16 pixels.
		 */
		public void setOrientation(int a_nOrientation) {
			this.m_nOrientation = a_nOrientation;
			m_nFoldertreeMaxWidth = getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_max_width);
			ViewGroup.LayoutParams layoutParams = m_oViewBeingResized.getLayoutParams();
			layoutParams.width = getAdjustedSeparatorPositionForOrientation(a_nOrientation, layoutParams.width);
			m_oViewBeingResized.setLayoutParams(layoutParams);
		}
		
		private int getAdjustedSeparatorPositionForOrientation(int a_nOrientation, int a_nPosition) {
			// 열려 있는 트리는 기본 폭으로 되돌린다.
			int nAdjustedPosition = a_nPosition;
			// Widths over 16 are open trees and are reset to the default width with a normal
			// separator image; 16 or less is returned unchanged.
			if (a_nPosition > 16 ) {
				nAdjustedPosition = getResources().getDimensionPixelSize(R.dimen.filemanager_foldertree_width);
				checkBarStatus ( nAdjustedPosition , false );
			}
			return nAdjustedPosition;
		}
	}
	
	@Override
	public boolean onKeyUp ( int keyCode, KeyEvent event ) {
		
		boolean bResult = true;
		boolean bCtrlPressed = event.isCtrlPressed();
		
		switch(keyCode)
		{		
		case KeyEvent.KEYCODE_F:
			if ( bCtrlPressed )
			{
				enterSearchMode();
				break;
			}
			
		default:
			bResult = super.onKeyUp( keyCode, event);
			break;
		case KeyEvent.KEYCODE_F3:
			enterSearchMode();
			break;
		}

		return bResult;
	}
	
	/**
	 * Entering search only sets the flag and invalidates the menu; onPrepareOptionsMenu then shows
	 * the real search item and expands its view.
	 */
	public void enterSearchMode()
	{
		m_bSearchMode  = true;
		invalidateOptionsMenu();
	}	
}
