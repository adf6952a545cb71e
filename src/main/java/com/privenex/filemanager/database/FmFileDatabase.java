package com.privenex.filemanager.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.common.CoLog;

/**
 * Read access to the device's file database, the media store's files table that MTPSyncManager
 * keeps in step with the file operations. The folder tree asks it whether a folder has subfolders
 * before the folder is read from storage.
 */
public class FmFileDatabase
{
	private static final String LOG_TAG = "FmFileDatabase";

	private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");

	private final ContentResolver m_oResolver;

	/**
	 * Keeps only the application context, so the instance may outlive the caller's activity.
	 */
	public FmFileDatabase(Context a_oContext)
	{
		m_oResolver = a_oContext.getApplicationContext().getContentResolver();
	}

	/**
	 * True when the database lists at least one folder directly inside a_strPath. A trailing
	 * separator is ignored, so "/sdcard/Docs/" and "/sdcard/Docs" are the same folder. False when
	 * the folder itself is not in the database or the database cannot be read.
	 */
	public boolean hasChild(String a_strPath)
	{
		if( a_strPath == null || a_strPath.length() == 0 )
			return false;

		String strPath = a_strPath;
		if( strPath.length() > 1 && strPath.endsWith("/") )
			strPath = strPath.substring(0, strPath.length() - 1);

		long nFolderId = findId(strPath);
		if( nFolderId < 0 )
			return false;

		boolean bHasChild = false;
		Cursor oCursor = null;
		try
		{
			oCursor = m_oResolver.query(FILES_URI, new String[] { MediaStore.Files.FileColumns._ID },
					MediaStore.Files.FileColumns.PARENT + " = ? AND " + MediaStore.Files.FileColumns.FORMAT + " = ?",
					new String[] { Long.toString(nFolderId), Integer.toString(MtpConstants.FORMAT_ASSOCIATION) }, null);
			bHasChild = oCursor != null && oCursor.moveToFirst();
		}
		catch( RuntimeException e )
		{
			CoLog.e(LOG_TAG, "hasChild " + strPath + " : " + e.getMessage());
		}
		finally
		{
			if( oCursor != null )
				oCursor.close();
		}

		return bHasChild;
	}

	/**
	 * The row id of a_strPath in the files table, or -1 when it has none.
	 */
	private long findId(String a_strPath)
	{
		long nId = -1;
		Cursor oCursor = null;
		try
		{
			oCursor = m_oResolver.query(FILES_URI, new String[] { MediaStore.Files.FileColumns._ID },
					MediaStore.Files.FileColumns.DATA + " = ?", new String[] { a_strPath }, null);
			if( oCursor != null && oCursor.moveToFirst() )
				nId = oCursor.getLong(0);
		}
		catch( RuntimeException e )
		{
			CoLog.e(LOG_TAG, "findId " + a_strPath + " : " + e.getMessage());
		}
		finally
		{
			if( oCursor != null )
				oCursor.close();
		}

		return nId;
	}
}
