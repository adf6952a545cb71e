/*
 * Shows a folder tree as a flat single-choice list. The full tree is kept in a FolderTreeEntries
 * object. After a change, reconstructAdapter walks its entries in order and copies into the
 * TreeListAdapter only those whose parent is expanded along the whole chain, plus the two fixed
 * mount-path roots. Item clicks, indicator clicks, expand/collapse calls and folder-update
 * callbacks change tree state through the static FolderTreeManager, and all but plain item clicks
 * then rebuild the adapter. The shared depth in FolderTreeManager is reset to 0 on construction
 * and set to the depth of the entry last acted on. setAdapter must receive a TreeListAdapter
 * before anything reads mAdapter, and createFolderTreeInfoWith must run before the tree-based
 * methods have anything to show.
 */
package com.privenex.filemanager.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;

import java.util.List;

/*
 * @class TreeListView
 * 
 * This is a class that is inherited ListView class.
 * 
 */
public class TreeListView extends ListView implements FmFileOperator.IUpdateFolderListListener,
        TreeListAdapter.OnIndicatorClickListener {
    /**
     * Assumed height of each row, used by setScrollingPosition to turn a position into pixel top
     * and bottom; e.g. position 3 spans 168 to 224.
     */
    public static final int TREELIST_CONVERTVIEW_HEIGHT = 56;

    /**
     * Full tree including collapsed entries, while the adapter holds only the visible subset. It
     * stays null until createFolderTreeInfoWith runs, and getFocusedEntryDepth, getFocusEntry,
     * onExpandFolder and getEntryByPath read it without a null check, so they must be called only
     * after that.
     */
    private FolderTreeEntries m_oFolderTree = null;

    private TreeListAdapter<IFolderTreeEntry> mAdapter;

    /**
     * Cached tree depth from FolderTreeEntries.lastDepth, refreshed by updateLastDepth at the end
     * of every reconstructAdapter.
     */
    private int m_nLastDepth = 0;

    Context m_oContext = null;

    public TreeListView(Context context) {
        super(context);

        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        m_oContext = context;
        // Resets the shared static depth, so a new view starts at depth 0 even if an earlier tree
        // left it deeper.
        FolderTreeManager.setDepth(0);
    }

    public TreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        m_oContext = context;
        FolderTreeManager.setDepth(0);
    }

    public TreeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        m_oContext = context;
        FolderTreeManager.setDepth(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a TreeListAdapter is accepted because the rest of the class uses its typed insert,
        // clear and getItem and its indicator listener; anything else throws
        // IllegalArgumentException before the list is touched.
        if (adapter instanceof TreeListAdapter<?>) {
            this.mAdapter = (TreeListAdapter<IFolderTreeEntry>)adapter;
        } else {
            throw new IllegalArgumentException();
        }
        // Makes this view receive indicator clicks through onClick.
        mAdapter.setOnIndicatorClickListener(this);
        super.setAdapter(adapter);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        IFolderTreeEntry item = (IFolderTreeEntry)getItemAtPosition(position);
        IFolderTreeEntry selectedEntry = null;

        // selectEntry receives whatever performEntryJob returns rather than the clicked item.
        // Selection and depth are stored before the normal click dispatch, so click listeners see
        // the updated state.
        selectedEntry = FolderTreeManager.performEntryJob(item);
        FolderTreeManager.selectEntry(selectedEntry);

        FolderTreeManager.setDepth(item.getDepth());

        return super.performItemClick(view, position, id);
    }

    public void initAdapter() {
        mAdapter.clear();
    }

    /**
     * Reuses the existing tree object when there is one, emptying it and inserting the root at
     * index 0, so a reference returned earlier still points at the live tree. Focus goes back to
     * the root either way, and the adapter is not rebuilt here.
     */
    public FolderTreeEntries createFolderTreeInfoWith(FolderTreeEntry a_oRootEntry) {
        if (m_oFolderTree == null) {
            m_oFolderTree = new FolderTreeEntries(a_oRootEntry);
        } else {
            m_oFolderTree.removeAllChildren();
            m_oFolderTree.addEntry(a_oRootEntry, 0);
        }
        m_oFolderTree.setFocusPosition(0);

        return m_oFolderTree;
    }

    public void ShowExtRootEntry(String rootPath, boolean show) {
        if (show) {
            AddExtRootEntry(rootPath);
        } else {
            removeRootEntry(rootPath);
        }
    }

    /**
     * Adds a mount-path root at tree index 1, right after the main root. It has no parent, so
     * reconstructAdapter keeps it visible through its path match. Nothing changes when there is no
     * tree, the path is not one of the two accepted mount paths, it is already present, or
     * FmFileUtil.isSubPath reports the external card path under ROOT_FILE_MANAGER_PATH.
     */
    private void AddExtRootEntry(String rootPath) {
        String extSdcardPath = "/mnt/extSdCard";
        String usbPath = "/mnt/UsbDriveA";
        if (m_oFolderTree == null) {
            return;
        }
        if (!rootPath.equals(extSdcardPath) && !rootPath.equals(usbPath)) {
            return;
        }
        FolderTreeEntries folerTreeEntires = m_oFolderTree;
        if (folerTreeEntires.findEntryByPath(rootPath) != null) {
            return;
        }

        if (FmFileUtil.isSubPath(FmFileDefine.ROOT_FILE_MANAGER_PATH, extSdcardPath)) {
            return;
        }

        FmFileItem oExtRootItem = new FmFileItem();
        oExtRootItem.m_strPath = rootPath;
        oExtRootItem.m_nType = 0;
        FolderTreeEntry oExtRootEntry = new FolderTreeEntry(oExtRootItem);
        oExtRootEntry.setParent(null);

        CoLog.d("TreeListView", "TreeListView AddExtRootEntry : " + rootPath);
        // add external sdcard
        folerTreeEntires.addEntry(oExtRootEntry, 1);
        reconstructAdapter();
    }

    /**
     * Removes a mount-path root and all its descendants through FolderTreeManager. The list is
     * rebuilt only when the entry was found; unknown paths and a missing tree are ignored.
     */
    private void removeRootEntry(String rootPath) {
        String extSdcardPath = "/mnt/extSdCard";
        String usbPath = "/mnt/UsbDriveA";
        if (m_oFolderTree == null) {
            return;
        }

        if (!rootPath.equals(extSdcardPath) && !rootPath.equals(usbPath)) {
            return;
        }

        FolderTreeEntries folerTreeEntires = m_oFolderTree;
        FolderTreeEntry extRoot = folerTreeEntires.findEntryByPath(rootPath);
        if (extRoot != null) {
            FolderTreeManager.removeEntryIncludeChildEntries(extRoot);
            CoLog.d("TreeListView", "TreeListView removeRootEntry : " + rootPath);
            reconstructAdapter();
        }
    }

    /**
     * Returns true only after FolderTreeManager.expand succeeds, the list is rebuilt and the
     * shared depth is set to the entry's depth. An invalid position, no adapter, no item, or an
     * entry that is already expanded returns false with nothing changed.
     */
    public boolean expand(int position) {
        if (position == ListView.INVALID_POSITION) {
            return false;
        }
        // adapter == null / selected item is null
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            return false;
        }
        if (mAdapter.getItem(position).isExpandedItself() == true) {
            return false;
        }

        // The cast expects adapter items to be FolderTreeEntry instances, the type
        // FolderTreeManager.expand takes.
        FolderTreeEntry oSelectedEntry = (FolderTreeEntry)mAdapter.getItem(position);

        if (oSelectedEntry == null) {
            return false;
        }
        if (!FolderTreeManager.expand(oSelectedEntry)) {
            return false;
        }

        reconstructAdapter();

        int nDepth = oSelectedEntry.getDepth();
        FolderTreeManager.setDepth(nDepth);

        return true;
    }

    /**
     * Mirrors expand. It returns false on an invalid position, a missing or empty adapter, a
     * missing item, or an entry that is not expanded. Otherwise it collapses through
     * FolderTreeManager and rebuilds so the descendants drop out of the list. The manager's result
     * is not checked, so true follows once the preconditions pass.
     */
    public boolean collapse(int position) {
        if (position == ListView.INVALID_POSITION) {
            return false;
        }
        // adapter == null / adapter is empty / selected item is null
        if (mAdapter == null || mAdapter.isEmpty() || mAdapter.getItem(position) == null) {
            return false;
        }
        if (mAdapter.getItem(position).isExpandedItself() == false) {
            return false;
        }

        IFolderTreeEntry oSelectedEntry = mAdapter.getItem(position);

        FolderTreeManager.collapse(oSelectedEntry);

        reconstructAdapter();

        int nDepth = oSelectedEntry.getDepth();
        FolderTreeManager.setDepth(nDepth);

        return true;
    }

    /**
     * For a collapsed row whose expand succeeds, the row ends collapsed again after two rebuilds.
     * For an expanded row, expand returns false and only the collapse runs.
     */
    public void refresh(int position) {
        expand(position);
        collapse(position);
    }

    /**
     * Handles indicator clicks. It runs the entry's job first, then toggles by the expanded state
     * read after that job.
     */
    @Override
    public void onClick(View view, int position) {
        IFolderTreeEntry entry = mAdapter.getItem(position);
        FolderTreeManager.performEntryJob(entry);
        if (entry.isExpandedItself()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    /**
     * Callback shape for supplying the child entries of parentEntry.
     */
    public interface OnLoadChildrenListener {
        public List<IFolderTreeEntry> onLoadChildren(TreeListView listView, FolderTreeEntry parentEntry);
    }

    public interface OnExpandStateChangedListener {
        public void onShowFolderContents(FmFileItem a_oFolderItem, FmFileItem a_oSelectedItem);
    }

    /**
     * operator의 interface method
     */
    @Override
    public boolean onUpdateFolderList(String a_oUpdatePath) {

        // updateFolderList reports whether the tree changed in a way that needs a rebuild; false
        // leaves the list untouched.
        if (FolderTreeManager.updateFolderList(a_oUpdatePath) == true) // need UI update?
        {
            // UI array re-create
            reconstructAdapter();
            return true;
        }
        return false;
    }

    /**
     * operator의 interface method
     */
    @Override
    public boolean onUpdateFolderList(FmFileListData a_oUpdateFolderList) {
        // Updates the tree for every folder in the list, even once a rebuild is known to be
        // needed, then rebuilds at most once. E.g. with three folders where only the second
        // reports a change, all three are updated, bRefresh turns true at index 1, and one rebuild
        // follows.
        int nUpdateFolderCount = a_oUpdateFolderList.getCount();
        boolean bRefresh = false;

        for (int nFolderIndex = 0; nFolderIndex < nUpdateFolderCount; nFolderIndex++) {
            FmFileItem oFolder = a_oUpdateFolderList.getFileItem(nFolderIndex);

            if (FolderTreeManager.updateFolderList(oFolder.getAbsolutePath()) == true && bRefresh == false) // need UI
                                                                                                            // update?
            {
                bRefresh = true;
            }
        }

        if (bRefresh == true) {
            reconstructAdapter();
        }

        return bRefresh;
    }

    /**
     * Rebuilds the visible list from the tree in tree order. Index 0 is always inserted. Each
     * later entry is inserted when its parent is both expanded and itself visible
     * (isExpandedAncestor), or when its path is one of the two mount paths. Inserted entries are
     * marked visible, so a child's test sees the flag set for its parent earlier in the same pass
     * when the parent comes first in the tree.
     */
    public void reconstructAdapter() {
        CoLog.d("TreeListView", "TreeListView reconstructAdapter");
        mAdapter.clear();

        if (m_oFolderTree != null && m_oFolderTree.getEntryCount() > 0) {
            mAdapter.insert(m_oFolderTree.getEntry(0), 0);
            // insertIndex counts rows added so far, so entries are appended in tree order with no
            // gaps.
            int insertIndex = 1;
            for (int i = 1; i < m_oFolderTree.getEntryCount(); i++) {
                IFolderTreeEntry oEntry = m_oFolderTree.getEntry(i);
                IFolderTreeEntry oParent = oEntry.getParent();

                CoLog.i("TreeListView",
                        "[" + i + "] oEntry path : " + oEntry.getFileItem().m_strPath + " name : "
                                + oEntry.getFileItem().m_strName);
                if (oParent != null) {
                    CoLog.i("TreeListView",
                            "[" + i + "] oParent path : " + oParent.getFileItem().m_strPath + " name : "
                                    + oParent.getFileItem().m_strName + "ExpandedItself : " + oParent.isExpandedItself()
                                    + " ExpandedAncestor : " + oParent.isExpandedAncestor());
                } else {
                    CoLog.i("TreeListView", "[" + i + "] oParent null");
                }

                // E.g. a root expanded with children A and B, where A is collapsed: A passes and
                // goes to row 1 marked visible, A's child fails and is marked hidden, and B goes
                // to row 2.
                if (oParent != null && oParent.isExpandedItself() && oParent.isExpandedAncestor()) {
                    CoLog.i("TreeListView", "[" + i + "] insert!! at " + insertIndex);
                    mAdapter.insert(oEntry, insertIndex);
                    oEntry.setExpandedAncestor(true);
                    insertIndex++;
                    // lastChild is reset, then set only when the entry is its parent's final
                    // child, e.g. index 1 of 2 children.
                    oEntry.lastChild(false);

                    if (i > 0) {
                        if (oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1) {
                            oEntry.lastChild(true);
                        }
                    }

                } else if (oEntry.getFileItem().getAbsolutePath().equals("/mnt/extSdCard")) {
                    // Mount-path roots are shown regardless of any expansion; the null check on
                    // the parent in the last-child step lets a parentless root skip that step.
                    CoLog.i("TreeListView", "[" + i + "] insert!! at " + insertIndex + "ext");
                    mAdapter.insert(oEntry, insertIndex);
                    oEntry.setExpandedAncestor(true);
                    insertIndex++;
                    oEntry.lastChild(false);

                    if (i > 0) {
                        if (oParent != null && oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1) {
                            oEntry.lastChild(true);
                        }
                    }
                } else if (oEntry.getFileItem().getAbsolutePath().equals("/mnt/UsbDriveA")) {
                    CoLog.i("TreeListView", "[" + i + "] insert!! at " + insertIndex + "ext");
                    mAdapter.insert(oEntry, insertIndex);
                    oEntry.setExpandedAncestor(true);
                    insertIndex++;
                    oEntry.lastChild(false);
                    if (i > 0) {
                        if (oParent != null && oParent.getChildren().indexOf(oEntry) == oParent.getChildCount() - 1) {
                            oEntry.lastChild(true);
                        }
                    }
                } else {
                    // Hidden entries are flagged so their descendants also fail the parent test
                    // later in the pass.
                    oEntry.setExpandedAncestor(false);
                }
            }
        }
        // Update last depth after all change tree data
        updateLastDepth();

        // UI Update
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the value as of the last reconstructAdapter or updateLastDepth call; nothing is
     * recomputed here.
     */
    public int getLastDepth() {
        return m_nLastDepth;
    }

    /**
     * Reads the focus index from the tree but the entry from the adapter, so the index is used as
     * a visible-row position. A negative focus falls back to row 0, and 0 is returned when there
     * is no adapter or no item.
     */
    public int getFocusedEntryDepth() {
        int nDepth = 0;
        if (mAdapter != null) {
            int nFocusPosition = m_oFolderTree.getFocusPosition();
            if (nFocusPosition < 0) {
                nFocusPosition = 0;
            }
            IFolderTreeEntry oFocusEntry = mAdapter.getItem(nFocusPosition);
            if (oFocusEntry != null) {
                nDepth = oFocusEntry.getDepth();
            }
        }

        return nDepth;
    }

    /**
     * Same lookup as getFocusedEntryDepth but returns the entry itself, or null when there is no
     * adapter.
     */
    public IFolderTreeEntry getFocusEntry() {
        IFolderTreeEntry oEntry = null;

        if (mAdapter == null) {
            return oEntry;
        }

        int nFocusPosition = m_oFolderTree.getFocusPosition();
        if (nFocusPosition < 0) {
            nFocusPosition = 0;
        }
        oEntry = mAdapter.getItem(nFocusPosition);
        if (oEntry == null) {
            oEntry = null;
        }

        return oEntry;
    }

    /**
     * A trailing slash is stripped unless the path equals the root's own path, so "a/b/" matches
     * an entry stored as "a/b". On a match the entry is expanded and selected, the list is rebuilt
     * and then scrolled to the entry's new row; an unknown path returns false.
     */
    @Override
    public boolean onExpandFolder(String a_oExpandPath) {
        boolean bResult = false;
        String strPath = a_oExpandPath;

        if (!strPath.equals(m_oFolderTree.getEntry(0).getFileItem().getAbsolutePath())
                && strPath.substring(strPath.length() - 1, strPath.length()).equals("/")) {
            strPath = strPath.substring(0, strPath.length() - 1);
        }

        FolderTreeEntry oExpandEntry = m_oFolderTree.findEntryByPath(strPath);

        if (oExpandEntry != null) {
            FolderTreeManager.expand(oExpandEntry);
            FolderTreeManager.selectEntry(oExpandEntry);
            reconstructAdapter();
            int nFocusedPosition = mAdapter.getPosition(oExpandEntry);
            setScrollingPosition(nFocusedPosition);

            bResult = true;
        }
        return bResult;
    }

    /**
     * Scrolls only when the target row falls outside the view. Rows above are brought to the top,
     * and rows below are placed one row height above the bottom. Row edges are estimated as
     * multiples of 56 and compared against half of computeVerticalScrollOffset. E.g. position 10
     * in a 448-high view with offset 0 has its bottom at 616 > 448, so the row is scrolled to y
     * 392.
     */
    public void setScrollingPosition(int a_nFocusPostion) {
        int nScrollOffset = computeVerticalScrollOffset();
        nScrollOffset = nScrollOffset / 2;

        if (a_nFocusPostion < 0) {
            a_nFocusPostion = 0;
        }

        int nFocusListBottom = (a_nFocusPostion + 1) * TREELIST_CONVERTVIEW_HEIGHT;
        int nFocusListTop = a_nFocusPostion * TREELIST_CONVERTVIEW_HEIGHT;
        int nListViewHeight = getHeight();

        if (nFocusListTop - nScrollOffset < 0) {
            smoothScrollToPositionFromTop(a_nFocusPostion, 0, 300);
        } else if (nFocusListBottom - nScrollOffset > nListViewHeight) {
            /*
             * remainder refers to the distance to limit the movement of conditions.
             * TreeListView should be separated considering a equal split the whole tree view height 56 integral multiple of.
             */
            smoothScrollToPositionFromTop(a_nFocusPostion, nListViewHeight - TREELIST_CONVERTVIEW_HEIGHT, 300);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the view is disabled, every touch is reported handled and never reaches the list,
        // so no clicks or scrolling happen.
        if (isEnabled() == false) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Searches the full tree, so collapsed entries are found too.
     */
    public IFolderTreeEntry getEntryByPath(String a_strPath) {
        return m_oFolderTree.findEntryByPath(a_strPath);
    }

    /**
     * Does nothing when no tree exists, so the previous value is kept.
     */
    public void updateLastDepth() {
        if (m_oFolderTree != null) {
            m_nLastDepth = m_oFolderTree.lastDepth();
        }
    }
}
