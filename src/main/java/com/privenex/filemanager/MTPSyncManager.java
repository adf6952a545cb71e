package com.privenex.filemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.PolarisOffice;
import com.privenex.common.CoLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Stands in for the device-specific MTP database helper, which is not part of this repository.
 * It keeps Android's media store in step with the file manager's operations, so created, copied,
 * moved and deleted items show (or stop showing) over MTP. New items are handed to the media
 * scanner; removed ones are deleted from MediaStore.Files. The "database instance" is the context
 * that reaches the media store, held between createDataBaseInstance and releaseDataBaseInstance.
 */
public class MTPSyncManager {
	
	private static final String TAG = "MTPSyncManager";
	
	private static Context s_oContext = null;
	
	public static synchronized void createDataBaseInstance(Context a_oContext) {
		if( a_oContext == null )
			return;
		
		Context oAppContext = a_oContext.getApplicationContext();
		s_oContext = (oAppContext != null) ? oAppContext : a_oContext;
	}
	
	public static synchronized void releaseDataBaseInstance() {
		s_oContext = null;
	}
	
	public static void updateFileCreated(String a_strPath) {
		scan(a_strPath);
	}
	
	public static void updateFolderCreated(String a_strPath) {
		scan(a_strPath);
	}
	
	public static void updateItemDeleted(String a_strPath) {
		remove(a_strPath);
	}
	
	public static void updateItemMoved(String a_strOldPath, String a_strNewPath) {
		remove(a_strOldPath);
		scan(a_strNewPath);
	}
	
	public static void updateFolderRenamed(String a_strOldPath, String a_strNewPath) {
		remove(a_strOldPath);
		scan(a_strNewPath);
	}
	
	public static void updateItemCopied(String a_strSrcPath, String a_strDstPath) {
		scan(a_strDstPath);
	}
	
	/**
	 * Whether the media store lists the path, that is whether it is visible over MTP. When the
	 * media store cannot be asked, an item that exists on disk counts as listed.
	 */
	public static boolean isFieldExist(String a_strPath) {
		ContentResolver oResolver = getResolver();
		
		if( oResolver != null ) {
			Cursor oCursor = null;
			try {
				oCursor = oResolver.query(getFilesUri(), new String[] { MediaStore.Files.FileColumns._ID },
						MediaStore.Files.FileColumns.DATA + "=?", new String[] { a_strPath }, null);
				if( oCursor != null )
					return oCursor.getCount() > 0;
			}
			catch( Exception e ) {
				CoLog.e(TAG, "isFieldExist: " + e.getMessage());
			}
			finally {
				if( oCursor != null )
					oCursor.close();
			}
		}
		
		return new File(a_strPath).exists();
	}
	
	/**
	 * Falls back to the application context when a nested caller already released the instance.
	 */
	private static synchronized Context getContext() {
		if( s_oContext != null )
			return s_oContext;
		
		PolarisOffice oApp = PolarisOffice.getInstance();
		return (oApp != null) ? oApp.getApplicationContext() : null;
	}
	
	private static ContentResolver getResolver() {
		Context oContext = getContext();
		return (oContext != null) ? oContext.getContentResolver() : null;
	}
	
	private static Uri getFilesUri() {
		return MediaStore.Files.getContentUri("external");
	}
	
	/**
	 * Hands the item, and everything inside it for a folder, to the media scanner.
	 */
	private static void scan(String a_strPath) {
		Context oContext = getContext();
		if( oContext == null || a_strPath == null ) {
			CoLog.e(TAG, "scan skipped: " + a_strPath);
			return;
		}
		
		ArrayList<String> aPaths = new ArrayList<String>();
		collectPaths(new File(a_strPath), aPaths);
		if( aPaths.isEmpty() )
			return;
		
		MediaScannerConnection.scanFile(oContext, aPaths.toArray(new String[aPaths.size()]), null, null);
	}
	
	private static void collectPaths(File a_oFile, ArrayList<String> a_aPaths) {
		if( !a_oFile.exists() )
			return;
		
		a_aPaths.add(a_oFile.getAbsolutePath());
		
		File[] aoChildren = a_oFile.listFiles();
		if( aoChildren != null ) {
			for( File oChild : aoChildren )
				collectPaths(oChild, a_aPaths);
		}
	}
	
	/**
	 * Deletes the item's entry, and for a folder those of everything under it.
	 */
	private static void remove(String a_strPath) {
		ContentResolver oResolver = getResolver();
		if( oResolver == null || a_strPath == null ) {
			CoLog.e(TAG, "remove skipped: " + a_strPath);
			return;
		}
		
		try {
			oResolver.delete(getFilesUri(), MediaStore.Files.FileColumns.DATA + "=? OR "
					+ MediaStore.Files.FileColumns.DATA + " LIKE ? ESCAPE '\\'", new String[] { a_strPath,
					a_strPath.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%" });
		}
		catch( Exception e ) {
			CoLog.e(TAG, "remove: " + e.getMessage());
		}
	}
}
