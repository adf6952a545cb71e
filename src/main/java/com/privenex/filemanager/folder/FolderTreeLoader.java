package com.privenex.filemanager.folder;

import android.content.Context;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileFilter;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.operator.FmFileOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the subfolders of one tree entry and hangs them under it as new entries. Written for this
 * repo from FolderTreeManager's calls: a local folder (m_nType 0) is listed from the file system,
 * a web folder (m_nType 3) from what the web operator already holds for its path.
 */
public class FolderTreeLoader {

	private static final int TYPE_WEB_STORAGE = 3;

	private static FolderTreeLoader m_oInstance = null;

	private FolderTreeLoader() {
	}

	public static synchronized FolderTreeLoader getInstance() {
		if (m_oInstance == null)
			m_oInstance = new FolderTreeLoader();
		return m_oInstance;
	}

	/**
	 * Each child found becomes an entry whose parent is a_oParent (so it is also appended to the
	 * parent's children, which are then re-sorted by name), inherits the parent's m_nType and gets
	 * its has-child hint. Returns the new entries in name order, or null when the folder cannot
	 * be read.
	 */
	public List<IFolderTreeEntry> loadChildren(Context a_oContext, IFolderTreeEntry a_oParent, FmFileOperator a_oOperator) {
		if (a_oParent == null || a_oParent.getFileItem() == null)
			return null;

		FmFileItem oParentItem = a_oParent.getFileItem();
		String strParentPath = oParentItem.getAbsolutePath();

		List<FmFileItem> listChildItems;
		if (oParentItem.m_nType == TYPE_WEB_STORAGE)
			listChildItems = loadWebFolders(strParentPath, a_oOperator);
		else
			listChildItems = loadLocalFolders(strParentPath);

		if (listChildItems == null) {
			CoLog.d("FolderTreeLoader", "FolderTreeLoader loadChildren failed : " + strParentPath);
			return null;
		}

		List<IFolderTreeEntry> listEntries = new ArrayList<IFolderTreeEntry>();
		for (FmFileItem oItem : listChildItems) {
			oItem.m_nType = oParentItem.m_nType;

			// The entry gets its file item before joining the parent, since the parent sorts its
			// children by the items' names.
			FolderTreeEntry oEntry = new FolderTreeEntry(oItem);
			oEntry.setParent(a_oParent);
			FolderTreeManager.setEntryMighthavaChild(oEntry);
			listEntries.add(oEntry);
		}
		a_oParent.sortChildren();

		Collections.sort(listEntries, new NameCompare());
		CoLog.d("FolderTreeLoader", "FolderTreeLoader loadChildren " + strParentPath + " : " + listEntries.size());

		return listEntries;
	}

	/**
	 * Subfolders of a_strPath, hidden ones left out as FmFileFilter does; null when the folder is
	 * missing or unreadable.
	 */
	private List<FmFileItem> loadLocalFolders(String a_strPath) {
		File oFolder = new File(a_strPath);
		if (!oFolder.isDirectory())
			return null;

		File[] aoFolders = oFolder.listFiles(new FmFileFilter(true));
		if (aoFolders == null)
			return null;

		List<FmFileItem> listItems = new ArrayList<FmFileItem>();
		for (File oFile : aoFolders)
			listItems.add(new FmFileItem(oFile));

		return listItems;
	}

	/**
	 * Folders the web operator holds for a_strPath. The operator may hand back its live list, which
	 * also holds files, so only named folders are taken and each is copied.
	 */
	private List<FmFileItem> loadWebFolders(String a_strPath, FmFileOperator a_oOperator) {
		if (a_oOperator == null)
			return null;

		FmFileListData oListData = a_oOperator.getFolderListAt(a_strPath);
		if (oListData == null)
			return null;

		List<FmFileItem> listItems = new ArrayList<FmFileItem>();
		for (int i = 0; i < oListData.getCount(); i++) {
			FmFileItem oWebItem = oListData.getFileItem(i);
			if (oWebItem == null || !oWebItem.m_bIsFolder || oWebItem.m_strName == null || oWebItem.m_strName.length() == 0)
				continue;

			FmFileItem oItem = new FmFileItem();
			oItem.m_bIsFolder = true;
			oItem.m_strPath = a_strPath;
			oItem.m_strName = oWebItem.m_strName;
			oItem.m_strFileId = oWebItem.m_strFileId;
			oItem.m_nUpdateTime = oWebItem.m_nUpdateTime;
			oItem.serviceType = oWebItem.serviceType;
			listItems.add(oItem);
		}

		return listItems;
	}

	/**
	 * Same order as FolderTreeEntry keeps its children: by item name, ignoring case.
	 */
	private static class NameCompare implements Comparator<IFolderTreeEntry> {
		@Override
		public int compare(IFolderTreeEntry o1, IFolderTreeEntry o2) {
			return o1.getFileItem().m_strName.compareToIgnoreCase(o2.getFileItem().m_strName);
		}
	}
}
