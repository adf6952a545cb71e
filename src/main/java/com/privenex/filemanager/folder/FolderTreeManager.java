/*
 * Static helper that drives expand, collapse, refresh and selection on a flat FolderTreeEntries
 * list, where each entry's descendants follow it with greater depth. notifyCurrentData must run
 * first: it stores the context, the list and the file operator as weak references. Every public
 * operation returns early (false, null or nothing) when one of them is missing or has been
 * collected. Children are loaded through FolderTreeLoader on first expand, and updateFolderList
 * reloads a loaded folder and merges the difference into the list. The registered listener is told
 * which folder, and its parent, to show.
 */
package com.privenex.filemanager.folder;

import android.content.Context;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.database.FmFileDatabase;
import com.privenex.filemanager.operator.FmFileOperator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class FolderTreeManager {

	private static int m_nDepth;
	/**
	 * Created lazily by getFileDBInstance and kept for later calls, even after the context
	 * changes.
	 */
	private static FmFileDatabase m_oFileDB = null;
	/**
	 * Weak references keep the manager from holding the Context or the list alive, so each use
	 * checks get() again.
	 */
	private static WeakReference<Context> m_oContextRef = null;
	private static WeakReference<FolderTreeEntries> m_oFolderEntriesRef = null;
	private static WeakReference<FmFileOperator> m_oFileOperatorRef = null;

	/**
	 * Replaces all three references at once; call it again whenever the screen's list or operator
	 * changes.
	 */
	public static void notifyCurrentData(Context a_oCurContext, FolderTreeEntries a_oCurEntries, FmFileOperator a_oCurOperator) {
		m_oContextRef = new WeakReference<Context>(a_oCurContext);
		m_oFolderEntriesRef = new WeakReference<FolderTreeEntries>(a_oCurEntries);
		m_oFileOperatorRef = new WeakReference<FmFileOperator>(a_oCurOperator);
	}

	/**
	 * Builds the database from the current context on the first call; returns null if the context
	 * is gone and no database exists yet.
	 */
	private static FmFileDatabase getFileDBInstance() {
		if (m_oFileDB == null) {
			if (m_oContextRef.get() != null)
				m_oFileDB = new FmFileDatabase(m_oContextRef.get());
		}
		return m_oFileDB;
	}

	/**
	 * Stores the database's answer to whether this path has a child as the hint that hasChildren
	 * uses before loading.
	 */
	public static void setEntryMighthavaChild(IFolderTreeEntry entry) {
		String strPath = entry.getFileItem().getAbsolutePath();
		boolean bHasChild = getFileDBInstance().hasChild(strPath);
		entry.mightHaveChild(bHasChild);
	}

	private static TreeListView.OnExpandStateChangedListener mOnExpandStateChangedListener = null;
	public static void setOnExpandStateChangedListener(TreeListView.OnExpandStateChangedListener listener) {
		mOnExpandStateChangedListener = listener;
	}

	/**
	 * On the first expand, children are loaded once. A folder that turns out empty returns false
	 * without being marked expanded. If the loader returns null, the entry stays unloaded but is
	 * still marked expanded. An entry that is already loaded is only marked expanded.
	 */
	public static boolean expand (IFolderTreeEntry a_oExpendedEntry) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return false;
		}

		if (a_oExpendedEntry == null)
			return false;

		CoLog.d("FolderTreeManager", "FolderTreeManager expand");
		CoLog.d("FolderTreeManager", "FolderTreeManager a_oExpendedEntry : " + a_oExpendedEntry.getFileItem().getPath() + " | " + a_oExpendedEntry.getFileItem().m_strName + " depth : " + a_oExpendedEntry.getDepth());

		if (!a_oExpendedEntry.isLoaded()) {
			CoLog.d("FolderTreeManager", "FolderTreeManager expand haven't loaded yet");

			List<IFolderTreeEntry> childEntries = FolderTreeLoader.getInstance().loadChildren(m_oContextRef.get(), a_oExpendedEntry, m_oFileOperatorRef.get());
			if (childEntries != null) {
				FolderTreeEntries newChildEntries = new FolderTreeEntries(childEntries);

				// Marked loaded before the empty check, so an empty folder is not reloaded on
				// every later expand and hasChildren then reports false.
				a_oExpendedEntry.setLoaded(true);
				if (newChildEntries.getEntryCount() <= 0) {
					CoLog.d("FolderTreeManager", "FolderTreeManager expand no child");
					return false;
				}

				m_oFolderEntriesRef.get().addEntries(newChildEntries);
			}
		}
		// Also expands any ancestors whose ancestor flag is false.
		a_oExpendedEntry.setExpandedItself(true);

		return true;
	}

	public static boolean collapse(IFolderTreeEntry a_oCollapsedEntry) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return false;
		}

		if (a_oCollapsedEntry == null)
			return false;

		CoLog.d("FolderTreeManager", "FolderTreeManager collapse");
		CoLog.d("FolderTreeManager", "FolderTreeManager a_oCollapsedEntry : " + a_oCollapsedEntry.getFileItem().getPath() + " | " + a_oCollapsedEntry.getFileItem().m_strName + " depth : " + a_oCollapsedEntry.getDepth());

		// Only a direct child holding focus is caught: focus then moves to the collapsed entry,
		// and the listener shows its contents with the parent item, or null at the root.
		if (a_oCollapsedEntry.hasChildren() == true && isChildFocused((FolderTreeEntry) a_oCollapsedEntry)) {
			m_oFolderEntriesRef.get().setFocusPosition(m_oFolderEntriesRef.get().findEntryIndex(a_oCollapsedEntry));
			if (mOnExpandStateChangedListener != null) {
				if (a_oCollapsedEntry.getParent() != null)
					mOnExpandStateChangedListener.onShowFolderContents(a_oCollapsedEntry.getFileItem(), a_oCollapsedEntry.getParent().getFileItem());
				else
					mOnExpandStateChangedListener.onShowFolderContents(a_oCollapsedEntry.getFileItem(), null);
			}
		}

		a_oCollapsedEntry.setExpandedItself(false);

		// The focus index is read before the sweep and written back after it.
		int nCheckedPostion = m_oFolderEntriesRef.get().getFocusPosition();
		// Starts at 1 because index 0 holds the root, which has no parent. One forward pass is
		// enough because parents come before their descendants. Example: collapsing A with
		// expanded child B and grandchild C hides B (its parent is not expanded), then C (its
		// parent is hidden). Entries that have children keep their own expanded flag.
		for (int i = 1; i < m_oFolderEntriesRef.get().getEntryCount(); i++) {

			IFolderTreeEntry oEntry = m_oFolderEntriesRef.get().getEntry(i);

			CoLog.d("FolderTreeManager", "FolderTreeManager oEntry[" + i + "] : " + oEntry.getFileItem().getPath() + " | " + oEntry.getFileItem().m_strName + " depth : " + oEntry.getDepth());

			if (oEntry.getParent() != null) {
				CoLog.d("FolderTreeManager", "FolderTreeManager parent[" + i + "] : " + oEntry.getParent().getFileItem().getPath() + " | " + oEntry.getParent().getFileItem().m_strName + " depth : " + oEntry.getParent().getDepth());
			} else
			{
				CoLog.d("FolderTreeManager", "FolderTreeManager parent[" + i + "] : null");
			}

			if (oEntry.getParent() != null && (!oEntry.getParent().isExpandedItself() || !oEntry.getParent().isExpandedAncestor())) {
				oEntry.setExpandedAncestor(false);

				if (!oEntry.hasChildren()) {
					oEntry.setExpandedItself(false);
				}
			}
		}
		m_oFolderEntriesRef.get().setFocusPosition(nCheckedPostion);

		return true;
	}

	/**
	 * Acts only in local adapter mode and for entries that are not a storage root. An entry whose
	 * file exists and is present in the MTP database is returned as is. Otherwise it walks up to
	 * the nearest such ancestor, or to the storage root, refreshing each level. It focuses and
	 * selects that entry, notifies the listener and returns it.
	 */
	public static IFolderTreeEntry performEntryJob(IFolderTreeEntry a_oSelectedEntry) {
		IFolderTreeEntry oEntry = null;
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return oEntry;
		}

		oEntry = a_oSelectedEntry;
		CoLog.d("FolderTreeManager", "FolderTreeManager performEntryJob");
		CoLog.d("FolderTreeManager", "FolderTreeManager a_oSelectedEntry : " + a_oSelectedEntry.getFileItem().getPath() + " | " + a_oSelectedEntry.getFileItem().m_strName + " depth : " + a_oSelectedEntry.getDepth());

		if (m_oFileOperatorRef.get().getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL) {
			return oEntry;
		}

		if (FmFileUtil.isLocalStorageRootPath(oEntry.getFileItem())) {
			return oEntry;
		}

		File oFile = new File(oEntry.getFileItem().getAbsolutePath());
		// Opened here and released on both exit paths below.
		MTPSyncManager.createDataBaseInstance(m_oContextRef.get());
		if (oFile.exists() && MTPSyncManager.isFieldExist(oFile.getAbsolutePath())) {
			MTPSyncManager.releaseDataBaseInstance();
			return oEntry;
		}

		// Walk up the tree until an existing, synced ancestor (or the storage root) is found
		while (true) {
			IFolderTreeEntry oParent = oEntry.getParent();
			if (oParent != null) {
				File oParentFile = new File(oParent.getFileItem().getAbsolutePath());
				if (oParentFile.exists() && MTPSyncManager.isFieldExist(oParentFile.getAbsolutePath())) {
					int position = m_oFolderEntriesRef.get().findEntryIndex(oParent);
					m_oFolderEntriesRef.get().setFocusPosition(position);
					// The previous selection is not cleared here.
					oParent.setSelected(true);
					updateFolderList(oParent.getFileItem().getAbsolutePath());

					if (oParent.getParent() != null) {
						mOnExpandStateChangedListener.onShowFolderContents(oParent.getFileItem(), oParent.getParent().getFileItem());
					} else {
						mOnExpandStateChangedListener.onShowFolderContents(oParent.getFileItem(), null);
					}

					oEntry = oParent;
					break;
				}
			}

			if (FmFileUtil.isLocalStorageRootPath(oEntry.getFileItem())) {
				m_oFolderEntriesRef.get().setFocusPosition(m_oFolderEntriesRef.get().findEntryIndex(oEntry));
				oEntry.setSelected(true);
				updateFolderList(oEntry.getFileItem().getAbsolutePath());

				if (oEntry.getParent() != null) {
					mOnExpandStateChangedListener.onShowFolderContents(oEntry.getFileItem(), oEntry.getParent().getFileItem());
				} else {
					mOnExpandStateChangedListener.onShowFolderContents(oEntry.getFileItem(), null);
				}

				break;
			}

			// Refreshes the parent so the vanished child is dropped from the list before the next
			// level up is checked.
			updateFolderList(oParent.getFileItem().getAbsolutePath());
			oEntry = oParent;
		}
		MTPSyncManager.releaseDataBaseInstance();

		return oEntry;
	}

	/**
	 * Strips one trailing "/" unless the path equals the root entry's path, so "dir/a/" matches
	 * the entry for "dir/a". An entry that is not loaded only gets its child hint refreshed and
	 * returns true. A loaded entry is reloaded and diffed against its old children.
	 */
	public static boolean updateFolderList(String a_oUpdatePath) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return false;
		}

		if (!a_oUpdatePath.equals(m_oFolderEntriesRef.get().getEntry(0).getFileItem().getAbsolutePath())) {
			if (a_oUpdatePath.substring(a_oUpdatePath.length() - 1, a_oUpdatePath.length()).equals("/")) {
				a_oUpdatePath = a_oUpdatePath.substring(0, a_oUpdatePath.length() - 1);
			}
		}

		FolderTreeEntry oUpdateEntry = m_oFolderEntriesRef.get().findEntryByPath(a_oUpdatePath);
		if (oUpdateEntry == null) {
			return false;
		}

		if (!oUpdateEntry.isLoaded()) {
			setEntryMighthavaChild(oUpdateEntry);
			return true;
		}

		FolderTreeEntries newChildEntries = null;
		FolderTreeEntries oldChildEntries = new FolderTreeEntries(oUpdateEntry.getChildren());
		List<IFolderTreeEntry> childEntries = FolderTreeLoader.getInstance().loadChildren(m_oContextRef.get(), oUpdateEntry, m_oFileOperatorRef.get());
		if (childEntries != null) {
			newChildEntries = new FolderTreeEntries(childEntries);
		} else {
			return false;
		}

		// For an old child that is still present, the freshly loaded duplicate is dropped from the
		// new list and from the entry's child list, so the old entry keeps its state. For an old
		// child that vanished, the child is removed from the flat list with all its descendants
		// and from the child list.
		int nCurrentFolderIndex = 0;
		while(nCurrentFolderIndex < oldChildEntries.getEntryCount()) {
			FolderTreeEntry oFolderEntry = (FolderTreeEntry) oldChildEntries.getEntry(nCurrentFolderIndex);
			if(newChildEntries.existSameFileItem(oFolderEntry)) {
				FolderTreeEntry oRemoveEntry = newChildEntries.findEntryByPath(oFolderEntry.getFileItem().getAbsolutePath());

				if (oRemoveEntry != null) {
					newChildEntries.removeEntry(oRemoveEntry);
					oUpdateEntry.removeChild(oRemoveEntry);
				}
			} else {
				FolderTreeEntry oRemoveEntry = m_oFolderEntriesRef.get().findEntryByPath(oFolderEntry.getFileItem().getAbsolutePath());
				if (oRemoveEntry != null) {
					removeEntryIncludeChildEntries(oRemoveEntry);
					oUpdateEntry.removeChild(oRemoveEntry);
				}
			}

			nCurrentFolderIndex++;
		}

		// Whatever remains is genuinely new. Each entry is passed to addEntry with its index in
		// the new list, from last to first.
		if (newChildEntries.getEntryCount() > 0) {
			for (int i = newChildEntries.getEntryCount() - 1; i >= 0; i--) {
				m_oFolderEntriesRef.get().addEntry((FolderTreeEntry) newChildEntries.getEntry(i), i);
			}
		}

		return true;
	}

	/**
	 * Sets the focus index and the selected flag; other entries' selection is left as is.
	 */
	public static void selectEntry(IFolderTreeEntry a_oEntry) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return;
		}

		m_oFolderEntriesRef.get().setFocusPosition(m_oFolderEntriesRef.get().findEntryIndex(a_oEntry));
		a_oEntry.setSelected(true);
	}

	/**
	 * Relies on descendants following directly with greater depth. It removes the entry, then
	 * keeps removing whatever slides into the same index. It stops at the end of the list or at an
	 * entry whose depth is at most the start's. Example: A (depth 1) followed by B (2), C (3) and
	 * D (1) removes A, B and C and stops at D.
	 */
	public static void removeEntryIncludeChildEntries(FolderTreeEntry a_oFolderEntry) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return;
		}

		if (a_oFolderEntry == null) {
			return;
		}

		int nRemovingEntryIndex = m_oFolderEntriesRef.get().findEntryIndex(a_oFolderEntry);
		int nSearchDepth = a_oFolderEntry.getDepth();
		FolderTreeEntry oRemovingEntry = a_oFolderEntry;

		while (oRemovingEntry != null) {
			m_oFolderEntriesRef.get().removeEntry(oRemovingEntry);

			if (nRemovingEntryIndex >= m_oFolderEntriesRef.get().getEntryCount()) {
				break;
			}

			oRemovingEntry = (FolderTreeEntry) m_oFolderEntriesRef.get().getEntry(nRemovingEntryIndex);
			if (oRemovingEntry.getDepth() <= nSearchDepth) {
				break;
			}
		}
	}

	/**
	 * True only when the focused entry is a direct child; a negative focus index means no focus
	 * and gives false.
	 */
	private static boolean isChildFocused(FolderTreeEntry a_oEntry) {
		if (m_oFolderEntriesRef == null || m_oFolderEntriesRef.get() == null ||
				m_oContextRef == null || m_oContextRef.get() == null ||
				m_oFileOperatorRef == null || m_oFileOperatorRef.get() == null) {
			return false;
		}

		int nFocusPosition = m_oFolderEntriesRef.get().getFocusPosition();
		if( nFocusPosition < 0 ) {
			return false;
		}

		return a_oEntry.getChildren().contains(m_oFolderEntriesRef.get().getEntry(nFocusPosition));
	}

	/**
	 * Static value, separate from each entry's own depth.
	 */
	public static void setDepth(int a_nDepth) {
		m_nDepth = a_nDepth;
	}

	public static int getDepth() {
		return m_nDepth;
	}
}
