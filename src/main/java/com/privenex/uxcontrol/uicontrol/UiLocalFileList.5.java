package com.privenex.uxcontrol.uicontrol;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmListDragListener;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

/**
 *
 * Local파일 리스트 관련된 주요 View를 control함
 *
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{

	Activity m_oActivity = null;													// ListControl을 포함하는 Activity
	private UiFilePropertyFragment m_oFilePropertyFragment;
	UiUnit_ListControl m_oLocalFileList = null;										// Local 파일 List Unit
	UiUnit_GridControl m_oLocalGridList = null;													// Local 파일 Grid Unit
	protected int m_nHolderId = 0;
	FmFileOperator m_oFileOperator = null;

	boolean m_bSyncMode = false;
	UiFileQuickMenu m_oFileQuickMenu = null;
	private int m_nCheckedCheckBoxCount = 0;

	private String m_strSearchPath;
	private boolean m_bSearchResult = false;

	String m_strTitle;
	UiSelectFolderDialog m_oSelectFolderDlg = null;

	private FmFileDragListener m_oFileDragListener;

	FmFileItem m_oSrcItem = null;
	FmFileItem m_oDestItem = null;
	String m_strDragDestPath = null;
	int m_nDragItemCount = 0;
	UiLocalFileList m_oThis = null;

	private boolean m_bDrag = false;

	// adapter
	FileListAdapter m_oAdapter = null;
	FileGridAdapter m_oGridAdapter = null;

	LinearLayout m_oMainLayout = null;


	/**
	 * Local 파일 리스트 View 생성
	 */
	protected void createListControl()
	{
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

		// Index 0 puts the list before any other children of the holder.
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
					// Thumbnails are requested only when scrolling stops, not while the grid is
					// moving.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						CoLog.d("UiLocalFileList", "onScrollStateChanged SCROLL_STATE_IDLE");
						requestGridViewByThread();
						break;
				}

				mLastScrollState = scrollState;
			}

			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// No visible items at position 0 means the grid has not laid out children yet.
				// Thumbnails are requested here as well as when scrolling stops.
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
		// The quick menu exists in modes 0, 3 and 2. When a grid control is present, the menu is
		// bound to the grid instead of the list.
		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == 2 )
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

		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == 2)
		{
			// The menu is created only when it is being shown. A hide request before creation does
			// nothing.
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

		if (isEnableCheckBoxByAdapterMode() || m_oFileOperator.getAdapterMode() == 2)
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

		if (m_oFileQuickMenu == null || m_oFileOperator == null || m_oFileOperator.getFileListData() == null )
		{
			return;
		}

		boolean bIncludedFolder = m_oFileOperator.getFileListData().IsFolderIncluded();
		// adapter mode 3에서는 항상 폴더가 포함된 것으로 처리
		if( m_oFileOperator.getAdapterMode() == 3 )
		{
			bIncludedFolder = true;
		}

		// 폴더가 선택된경우엔 감추기
		m_oFileQuickMenu.setButtonVisible(R.id.menu_filemanager_actionmode_send, !bIncludedFolder);
		// 아닌경우엔 zip파일인경우 추출 버튼 보여주기

		if( bIncludedFolder == false && m_oFileOperator.getFileListData().getSelectedFileItems().size() == 1 )
		{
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
		// This is true only while a quick menu exists and is visible.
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
		// Check boxes and the grid quick menu are allowed only in adapter modes 0 and 3.
		if (m_oFileOperator.getAdapterMode() == 0
				|| m_oFileOperator.getAdapterMode() == 3)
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
		boolean bIsEnable = false;

		// Only the listed ext types return true. Any other value, including unknown ones, is
		// treated as unsupported.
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
		// Only modes 0 and 3 use check boxes. In other modes, the selection and count are left
		// untouched.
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

			// The title check-box icon is reset only for the list in FmFileListActivity.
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

	@Override
	public void onLocale()
	{
		if( m_oSelectFolderDlg != null )
			m_oSelectFolderDlg.onLocale();

		if (m_oFileOperator != null)
		{
			m_oFileOperator.onLocale();
		}

		// dismissAllowingStateLoss avoids the exception that dismiss throws if the activity state
		// was already saved.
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
		// It returns false when no list adapter has been created, as in grid-only use.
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
	 * This resets all drag state together, so a later drag never sees a stale source, destination
	 * or count.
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
			updateListView();

			if (m_bSearchResult == true)
			{
				updateSearchResult();
			}
			else
			{
				m_oLocalFileList.getNativeView().setSelection(0);
			}
			// Progress is stopped before the selection is cleared. Upload and download buttons are
			// reset only on the list path in the sync activity.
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
		FmFileListData oFileList = m_oFileOperator.getFileListData();

		if (oFileList.getCount() > 0)
		{
			FmFileItem oItem = oFileList.getFileItemWithFullName(m_strSearchPath);

			if (oItem != null)
			{
				int nIndex = oFileList.getPositionItem(oItem);
				// The list jumps straight to the item, but the grid scrolls smoothly to it.
				if( m_oLocalGridList == null )
					m_oLocalFileList.getNativeView().setSelection(nIndex);
				else
					m_oLocalGridList.getNativeView().smoothScrollToPosition(nIndex);

				// The search flag is cleared only once the searched item is found. If the list is
				// empty or the item is absent, later updates try to locate it again.
				m_bSearchResult = false;
			}
		}
	}

	public void updateListControlForQuickMenu()
	{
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
			updateListView();
			// Unlike updateListControl, this always resets to the top and ignores a pending search
			// result.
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
		// The list control is created lazily on the first update. createListControl builds an
		// adapter only if the control has none.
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
		// Posting to the grid's view queue runs the thumbnail request on the UI thread after
		// pending layout, so the visible range is up to date. This call needs createGridControl to
		// have run first.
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
			// Zip browsing sets its own title and standard navigation. Every other mode only
			// broadcasts the account-change intent and leaves the title unchanged here.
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
					// In web storage mode, the title is the current account ID and the icon
					// follows the service name.
					strMainTitle = FmWebStorageAccount.m_strCurrentID;

					ImageView oTitleIcon = (ImageView)m_oActivity.findViewById(R.id.sync_webfolder_icon);

					int serviceType = FmWebStorageAccount.m_nCurrentServiceType;

					String serviceName = null;

					// The service type is used as an index, so it is bounds-checked against
					// WSNameList. Out-of-range or missing names fall back to the generic icon.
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

		if (strMainTitle == null)
		{
			// This clears m_strTitle before the comparison below, so compareToIgnoreCase is never
			// called on a stale title with a null argument. A null main title only comes from
			// modes other than 0 to 3, where strSubTitle is also null.
			setTitle(null);
		}

		if (strSubTitle != null)
		{
			// A zip root path of "/" adds nothing. Any other relative path is appended directly to
			// the zip title without a separator.
			if (strSubTitle.compareToIgnoreCase("/") != 0)
			{
				strMainTitle = new StringBuilder(String.valueOf(strMainTitle)).append(strSubTitle).toString();
			}
		}

		// The first title is always applied. After that, setTitle is skipped when the new title
		// matches the stored one ignoring case, so repeated updates do not touch the activity
		// title.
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

		if (a_szTitle == null)
		{
			m_strTitle = null;
			m_oActivity.setTitle(m_strTitle);
			return;
		}

		m_strTitle = a_szTitle.toString();

		int nIndex = m_strTitle.lastIndexOf("/");

		if (nIndex == -1)
		{
			m_oActivity.setTitle(m_strTitle);
			return;
		}

		nIndex = m_strTitle.substring(0, nIndex).lastIndexOf("/");

		// Takes the last path segment and drops the final character, which assumes the title ends
		// with "/". For example, "Docs/Work/" gives a last "/" at index 9 and a previous "/" at 4,
		// so the title shown is "Work". With no earlier "/", nIndex is -1 and the slice starts at
		// 0.
		m_oActivity.setTitle(m_strTitle.substring(nIndex + 1, m_strTitle.length() - 1));
	}
}
