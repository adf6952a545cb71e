package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

/**
 * File operations offered both by the file operators (FmFileOperator and its subclasses) and by
 * the file list UI that forwards them (UiLocalFileList). Results follow the operators' codes:
 * 0 done, 1 failed or not supported, 3 finishing later through the event listener.
 */
public interface IFmFileOperation
{
	/** Builds the list of a_strPath; null rebuilds the current folder. */
	int makeFileList(String a_strPath);
	int updateFileList();
	int sort(int a_nSortType, boolean a_bAscending);
	int refresh(Context a_oContext);

	int makeNewFile(Context a_oContext, String a_strFileName);
	int makeNewFolder(Context a_oContext, String a_strFolderName);
	int rename(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName);
	int renameFolder(Context a_oContext, FmFileItem a_oOldItem, String a_strNewName);
	int copy(Context a_oContext, String a_strSrcPath, String a_strDestPath);
	int deleteFile(Context a_oContext, FmFileItem a_oFileItem);
	boolean isExist(String a_strFileName);

	int upload();
	int download(String a_strDestName, FmFileItem a_oSrcItem, boolean a_bOverWrite);

	/** Opens the item at a_nIndex of the current list: enters a folder or runs a file. */
	int onSelect(Activity a_oActivity, int a_nIndex);
	int onSelect(Activity a_oActivity, String a_strPath);
	int onSelectFolder(Activity a_oActivity, String a_strPath);
	/** Back key: goes up one folder; a result other than 0 means nothing was left to go back to. */
	int onClrKey(Activity a_oActivity);

	/** Starts counting folders, files and bytes of the items; the result goes to the property listener. */
	int getProperty(ArrayList<FmFileItem> a_listFileItem);
	void cancelPropertyThread();
	/** Cancels the running operation; true when nothing is left running. */
	boolean cancelAction();
	/** Re-reads the texts of open dialogs after a locale change. */
	void onLocale();
}
