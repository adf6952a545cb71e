package com.privenex.uxcontrol.uicontrol;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileDragShadowBuilder;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects the list and grid controls to the current FmFileOperator. Results follow the operator's
 * convention: 0 means done and 1 means not done, so the overrides that only return 1 report the
 * call as not handled.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener,
        FmFileUnzip.IZipEventListener {
    private String m_strSearchPath;
    Activity m_oActivity = null;
    UiUnit_ListControl m_oLocalFileList = null;
    UiUnit_GridControl m_oLocalGridList = null;
    FmFileOperator m_oFileOperator = null;
    boolean m_bShowFileExt = false;
    protected Menu m_oMenu = null;
    boolean m_bSyncMode = false;
    UiFileQuickMenu m_oFileQuickMenu = null;
    private int m_nCheckedCheckBoxCount = 0;
    UiSelectFolderDialog m_oSelectFolderDlg = null;
    UiMessageDialog m_oDeleteMsgDialog = null;
    FmFileItem m_oSrcItem = null;
    int m_nDragItemCount = 0;
    FileListAdapter m_oAdapter = null;
    FileGridAdapter m_oGridAdapter = null;
    public boolean m_bListViewMode = true;
    private boolean m_bSearchResult = false;
    int m_nAdapterMode;
    private FmFileDragListener m_oFileDragListener;

    @Override
    public int makeFileList(String a_strPath) {
        return 1;
    }

    @Override
    public int sort(final int a_nSortType, final boolean a_bAscending) {
        int nResult = 1;
        String strProgressMessage = m_oActivity.getResources().getString(R.string.string_filemanager_progress_localfile_sorting);
        FmFileProgress.setProgressText(null, strProgressMessage);
        FmFileProgress.startProgress();

        // Fast scroll is enabled only for sort type 0.
        if (a_nSortType == 0) {
            m_oLocalFileList.getNativeView().setFastScrollEnabled(true);
        } else {
            m_oLocalFileList.getNativeView().setFastScrollEnabled(false);
        }

        // A nonzero result means the sort failed, so the progress started above is stopped here
        // because no list update follows.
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

        m_oFileOperator.makeNewFile(a_oContext, a_strFileName);
        updateListControl();
        return 1;
    }

    @Override
    public int makeNewFolder(final Context a_oContext, String a_strFolderName) {

        FmFileListData oFmFileList = m_oFileOperator.getFileListData();

        // 이미 해당 이름의 폴더가 있는지 검사한다.
        if (oFmFileList.existFolderName(a_strFolderName)) {
            // A duplicate name is reported by toast and returns 1 without calling the operator.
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
        return m_oFileOperator == null ? 1 : m_oFileOperator.onSelect(a_oActivity, a_strFilePath);
    }

    @Override
    public int onSelectFolder(Activity a_oActivity, String a_strPath) {
        int nResult = 1;
        if (m_oFileOperator != null) {
            m_oFileOperator.onSelectFolder(a_oActivity, a_strPath);
            // Marks the list as a search result for this path.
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

    public void onResume(final Activity a_oActivity) {
        // Stored first because everything below reads m_oActivity, not the argument.
        m_oActivity = a_oActivity;
        if (m_oFileOperator.getAdapterMode() == 3) {
            if (m_oFileOperator != null)
                m_oFileOperator.initFileOperatorThreadEvent();
        } else if (m_oFileOperator.getAdapterMode() == 0 && m_oFileOperator instanceof FmLocalFileOperator)
            ((FmLocalFileOperator) m_oFileOperator).startObserving();

        boolean bShowExt = FmSettingActivity.getFmSetting_FileExtension(m_oActivity);

        // A changed extension setting only redraws the current list, and this branch skips the
        // reload path below.
        if (m_bShowFileExt != bShowExt) {
            m_bShowFileExt = bShowExt;
            FmFileProgress.startProgress();
            updateListControl();
        } else if (m_oFileOperator.getAdapterMode() != 1 || m_oFileOperator.getFileListData().getCount() != FmFileRecent.getInstance().getRecentFileCount(m_oActivity)) {
            // The recent list is only reloaded when the number of recent files changed.
            m_oFileOperator.setEventListener(m_oActivity, this);
            m_oFileOperator.clearFileList();
            // A result of 3 skips the immediate list update and focus request. The folder tree and
            // the delayed resume below still run.
            if (m_oFileOperator.makeFileList(null) != 3) {
                updateListControl();
                requestFocus();
            }
            // The folder tree root depends on the mode: "/" for 3, ROOT_FILE_MANAGER_PATH for 0
            // and 5. Mode 1 returns here, so the delayed operator resume is never posted for it.
            if (getAdaptorMode() == 3) {
                m_oFileOperator.onUpdateFolderTree("/");
            } else if (getAdaptorMode() == 0 || getAdaptorMode() == 5) {
                m_oFileOperator.onUpdateFolderTree(FmFileDefine.ROOT_FILE_MANAGER_PATH);
            } else if (getAdaptorMode() == 1) {
                return;
            }
            // Handler() binds to the calling thread's Looper, so onResume must run on a thread
            // that has one. The operator's own onResume fires 500 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    m_oFileOperator.onResume();
                }
            }, 500);
        }
    }

    /**
     * Mirrors onResume: mode 0 stops observing. Open dialogs are closed while the activity is
     * paused.
     */
    public void onPause(final Activity a_oActivity) {
        m_oFileOperator.onPause();

        if (m_oFileOperator.getAdapterMode() == 0) {

            if (m_oFileOperator instanceof FmLocalFileOperator)
                ((FmLocalFileOperator) m_oFileOperator).stopObserving();
            notifyTouchToLocalFileList();
        }
        if (m_oSelectFolderDlg != null && m_oSelectFolderDlg.isShow()) {
            m_oSelectFolderDlg.show(false);
        }
        // The drag listener must already be set by this point.
        m_oFileDragListener.onPause();
        if (m_oDeleteMsgDialog != null && m_oDeleteMsgDialog.isVisiable()) {
            m_oDeleteMsgDialog.show(false);
        }
    }

    private boolean m_bListEnterDown = false;
    private boolean m_bGridEnterDown = false;
    /**
     * Returns true only when a grid control exists.
     */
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
     * An existing grid is dropped and list mode restored. The list control is rebuilt from the
     * current path only when makeFileList returns 0.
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
            public boolean onItemLongClick(AdapterView<?> a_oAdapterView, View a_oView, int a_nPosition, long a_nId) {	
                
                // While this flag is set, a long press is not consumed and starts no drag.
                if (m_bListEnterDown)
                	return false;
		        
                // Any pending rename is cancelled before the selection changes under it.
                if (m_oAdapter != null)
                 m_oAdapter.cancelRenameifprocessing();
                FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                ArrayList<FmFileItem> oItems = new ArrayList<FmFileItem>();
                FmFileItem oFileItem = (FmFileItem) oFmFileList.getFileItem(a_nPosition);
                // No drag starts for folders in sync mode, or for any operator mode other than 0
                // outside sync mode.
                if (oFileItem.getFileName() == ".." || (m_bSyncMode && oFileItem.m_bIsFolder) || (!m_bSyncMode && m_oFileOperator.getAdapterMode() != 0)) {
                    return false;
                }
                boolean bSelect = false;
                // The drag payload is every selected item, plus the pressed item at the end when
                // it is not already selected. Example: with 2 items selected, pressing an
                // unselected third gives 3 items, and the first selected item becomes m_oSrcItem.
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
                // The class loader is set on both the bundle and the intent so the FmFileItem
                // parcelables can be unmarshalled when the clip is read.
                Bundle oBundle = new Bundle(oItems.size());
                oBundle.setClassLoader(FmFileItem.class.getClassLoader());
                oBundle.putParcelableArrayList("com.privenex.PolarisOfficeStdForTablet.FileItems", oItems);
                oIntent.putExtras(oBundle);
                oIntent.setExtrasClassLoader(FmFileItem.class.getClassLoader());
                // The clip text is empty. The files travel only as the intent extras under the
                // "FileItems" key.
                ClipData.Item oItem = new ClipData.Item("", oIntent, null);
                ClipData oData = new ClipData("file", new String[] {"application/octet-stream"}, oItem);

                // Kept on the instance so the drag's first item and size outlive this callback.
                m_oSrcItem = oItems.get(0);
                m_nDragItemCount = oItems.size();

                // The pressed item is marked selected and focused so it shows as part of the drag.
                if (bSelect == false) {
                    oFileItem.m_bIsSelected = true;
                    oFileItem.m_bIsFocused = true;
                    m_oAdapter.notifyDataSetChanged();
                }

                // In sync mode m_oActivity must be an FmFileSyncActivity, or this cast throws.
                if (m_bSyncMode) {
                    ((FmFileSyncActivity) m_oActivity).setDrag(m_oFileOperator.getAdapterMode());
                }

                // The shadow shows the first item and the total count.
                FmFileDragShadowBuilder oShadowBuilder = new FmFileDragShadowBuilder(m_oActivity, oItems.get(0), oItems.size());
                a_oView.startDrag(oData, oShadowBuilder, null, 0);
                return true;
            }
        });
    }

    /**
     * Clears the list's enter flag so it cannot block long presses after switching to grid.
     */
    public void createGridView() {
        m_bListViewMode = false;
        m_oFileQuickMenu = null;
        m_bListEnterDown  = false;
        if (m_oFileOperator.makeFileList(getCurrentPath()) == 0)
            createGridControl();

        m_oLocalGridList.getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> a_oAdapterView, View a_oView, int a_nPosition, long a_nId) {
        		
        		if (m_bGridEnterDown)
        			return false;
       
                FmFileListData oFmFileList = m_oFileOperator.getFileListData();
                ArrayList<FmFileItem> oItems = new ArrayList<FmFileItem>();
                // Same payload rules as the list handler: the selected items, plus the pressed one
                // if it is not among them.
                FmFileItem oFileItem = (FmFileItem) oFmFileList.getFileItem(a_nPosition);
                if (oFileItem.getFileName() == ".." || (m_bSyncMode && oFileItem.m_bIsFolder) || (!m_bSyncMode && m_oFileOperator.getAdapterMode() != 0)) {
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
     * Releases the current operator before fetching the one for the new mode. If the domain has
     * none, one is created and an update is forced. Returns whether the caller must rebuild the
     * file list.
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
     * The start path depends on the mode: "/" for 3, ROOT_FILE_MANAGER_PATH for 0, and null for
     * any other mode.
     */
    public void remakeFileList() {
        m_oFileOperator.clearFileList();
        if (m_nAdapterMode == 3) {
            m_oFileOperator.makeFileList("/");
        } else if (m_nAdapterMode == 0) {
            m_oFileOperator.makeFileList(FmFileDefine.ROOT_FILE_MANAGER_PATH);
        } else {
            m_oFileOperator.makeFileList(null);
        }
    }

    public void setListAdapter() {
    	
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        
        // The grid adapter is rebuilt only when both the grid control and a grid adapter already
        // exist. Otherwise a new list adapter is set. Either way the adapter wraps the current
        // operator's file list.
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
     * Order matters: the operator is switched first, so the menu, listener, rebuild and adapter
     * below all bind to the new operator.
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

        // The adapter is recreated even without a rebuild, because the operator may have changed.
        setListAdapter();
        m_oLocalFileList.getNativeView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        updateActionbarTitle();
        m_oActivity.invalidateOptionsMenu();

    }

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
        // In zip mode (2) the operator drives the quick menu's action menu instead of the options
        // menu, and the favorite title is hidden.
        if (m_nAdapterMode == 2) {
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

    public void setTitleSelect(View v) {
        FmFileListData oFmFileList = m_oFileOperator.getFileListData();
        List<FmFileItem> olistSelectedFiles = oFmFileList.getSelectedFileItems();

        if (oFmFileList.getFileItem(0) == null)
            return;

        // Toggles select-all. When every selectable entry is selected, the selection is cleared;
        // otherwise everything is selected. A leading ".." entry is not counted: 10 entries with
        // ".." first need 9 selected to clear.
        if ((oFmFileList.getFileItem(0).m_strName == ".." && oFmFileList.getCount() - 1 == olistSelectedFiles.size()) || (oFmFileList.getFileItem(0).m_strName != ".." && oFmFileList.getCount() == olistSelectedFiles.size())) {
            oFmFileList.clearSelectedFileItems();
            m_nCheckedCheckBoxCount = 1;
            m_oAdapter.onCheckedMultiCheckbox(false);
            m_oAdapter.notifyDataSetChanged();
            ((ImageView) v.findViewById(R.id.filelist_title_checkimage)).setBackgroundResource(R.drawable.filemanager_title_ico_checkbox);
        } else {
            oFmFileList.setAllFileItems();
            m_nCheckedCheckBoxCount = oFmFileList.getCheckedCount();
            // The quick menu is shown when it does not exist yet or is hidden. Its title is then
            // set to the checked count.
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
        // Mode 2 is skipped because its operator keeps the quick menu's action menu set in
        // changeZipMode.
        if (m_oFileOperator != null && m_oFileOperator.getAdapterMode() != 2)
            m_oFileOperator.setMenu(m_oMenu);
    }

    private void changeMenu() {
        if (m_oMenu != null) {
            MenuInflater inflater = m_oActivity.getMenuInflater();

            int nMenuID = getMenuID();

            // Menu ID 0 means the mode has no menu, so the menu is emptied. Otherwise the resource
            // is inflated into the existing menu.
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

    /**
     * Maps the operator mode to a menu resource: 0 local, 1 recent, 2 zip, 3 web. Any other mode
     * gives 0.
     */
    public int getMenuID() {
        int nRet;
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
}
