/*
 * Stores favorite files in one SQLite table keyed by a unique file path, with the flag and file
 * details kept as text. Each read and write first closes the database held in m_oDb, then opens a
 * fresh readable or writable one. Callers close it again afterwards, except after
 * getFavoriteFileList, which leaves it open for the returned cursor. Methods that touch m_oDb are
 * synchronized, so one call's close does not interleave with another call's query. A row counts as
 * a favorite when its isfavorite column equals String.valueOf(true).
 */
package com.privenex.filemanager.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.common.CoLog;

public class FmFavoriteDbHelper extends SQLiteOpenHelper {
    /**
     * Column names for the table. ID is named _id, the column name Android cursor adapters expect.
     */
    public interface Columns {

        public final static String ID = "_id";
    	public final static String FILE_PATH = "filepath";
    	public final static String IS_FAVORITE = "isfavorite";
    	public final static String MIME_TYPE = "mime_type";
    	public final static String SIZE = "_size";
    	public final static String DATE_MODIFIED = "date_modified";
    	public final static String TITLE = "title";
    }
	
	private static final String 	DATABASE_NAME 	= "favoritedb.db";
	private static final String 	TABLE_NAME 		= "favorite_table";
	
	private SQLiteDatabase m_oDb = null;

	/**
	 * Passes a fixed database file name; the version decides whether onUpgrade runs.
	 */
	public FmFavoriteDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) {
		super(a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDb) {
		StringBuilder strSql = new StringBuilder();

		strSql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
		
		// filepath is UNIQUE, so inserting a path that already has a row fails.
		// FmFavorite.setFavoriteFile checks IsExist before inserting.
		strSql.append(Columns.ID )
		.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(Columns.FILE_PATH)
		.append(" TEXT UNIQUE NOT NULL, ")
		.append(Columns.IS_FAVORITE)
		.append( " TEXT NOT NULL, ")
		.append(Columns.MIME_TYPE)
		.append(" TEXT, ")
		.append(Columns.SIZE)
		.append(" TEXT, ")
		.append(Columns.DATE_MODIFIED)
		.append( " TEXT NOT NULL, ")
		.append(Columns.TITLE)
		.append(" TEXT NOT NULL ")
		.append(");");
		a_oDb.execSQL(strSql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion) {
		// Any version increase discards all stored favorites, because the table is dropped before
		// it is recreated.
		if (a_nNewVersion > a_nOldVersion) {
			// 테이블을 DROP하고 다시 생성한다.
			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(a_oDb);
		}
	}
	
	/**
	 * Returns null instead of throwing when the query fails. The database stays open so the caller
	 * can read the cursor, and the caller must then close both.
	 */
	private synchronized Cursor queryToDb(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,String having, String orderBy){
		if( m_oDb != null ) {
			if( m_oDb.isOpen() ) {
				m_oDb.close();
			}
		}
		Cursor cursor = null;
		m_oDb = getReadableDatabase();
		
		try {
			 cursor = m_oDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cursor;
	}

	private synchronized void closeDb(){
		try {
			m_oDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Matches on path alone, so a row whose flag is not "true" still counts as existing.
	 */
	public synchronized boolean IsExist(String a_strFilePath) {
		int nNumberOfRows = 0; 
		Cursor cursor = queryToDb(TABLE_NAME, null,
				Columns.FILE_PATH + " = ?",new String[] { a_strFilePath },null, null, null );
		
		nNumberOfRows = cursor.getCount();
		cursor.close();
		closeDb();
		
		if(nNumberOfRows > 0){
			return true;
		}else{
			return false;
		}
		
	}

	public synchronized long InsertFavorite(FavoriteItem a_oFavoriteItem) {
		if( m_oDb != null ) {
			if( m_oDb.isOpen() ) {
				m_oDb.close();
			}
		}
		m_oDb = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(Columns.FILE_PATH, a_oFavoriteItem.path);
		cv.put(Columns.IS_FAVORITE, a_oFavoriteItem.isFavorite);
		cv.put(Columns.MIME_TYPE, a_oFavoriteItem.type);
		cv.put(Columns.SIZE, a_oFavoriteItem.size);
		cv.put(Columns.DATE_MODIFIED, a_oFavoriteItem.modified);
		cv.put(Columns.TITLE, a_oFavoriteItem.title);
		
		CoLog.i("FavoriteDbHelper", "insert path : "+ a_oFavoriteItem.path + " isFavorite : "+ a_oFavoriteItem.isFavorite +" mine tyep : "+a_oFavoriteItem.type + " date modified : "+ a_oFavoriteItem.modified + " title : "+ a_oFavoriteItem.title);
		// SQLiteDatabase.insert returns the new row id, or -1 when a NOT NULL or UNIQUE constraint
		// rejects the row.
		long nRecordId = m_oDb.insert(TABLE_NAME, null, cv); 
		m_oDb.close();
		return nRecordId;
	}

	public synchronized int updateFavorite(FavoriteItem a_oFavoriteItem) {
		if( m_oDb != null ) {
			if( m_oDb.isOpen() ) {
				m_oDb.close();
			}
		}
		m_oDb = getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(Columns.FILE_PATH, a_oFavoriteItem.path);
		cv.put(Columns.IS_FAVORITE, a_oFavoriteItem.isFavorite);
		cv.put(Columns.MIME_TYPE, a_oFavoriteItem.type);
		cv.put(Columns.SIZE, a_oFavoriteItem.size);
		cv.put(Columns.DATE_MODIFIED, a_oFavoriteItem.modified);
		cv.put(Columns.TITLE, a_oFavoriteItem.title);
		
		CoLog.i("FavoriteDbHelper", "insert path : "+ a_oFavoriteItem.path + " isFavorite : "+ a_oFavoriteItem.isFavorite +" mine tyep : "+a_oFavoriteItem.type + " date modified : "+ a_oFavoriteItem.modified + " title : "+ a_oFavoriteItem.title);
		
		// Rows are matched by path, so the path itself cannot be changed through this call. The
		// result is the number of rows changed, which is 0 when the path is not stored.
		int nUpdatedItemCount = m_oDb.update(TABLE_NAME, cv, Columns.FILE_PATH + " = ?", new String[] { a_oFavoriteItem.path });
		m_oDb.close();
		return nUpdatedItemCount;
	}
	
	public synchronized boolean isFavorite(String a_strFilePath) {
		// Requires both the path and a flag equal to "true", unlike IsExist.
		Cursor cursor = queryToDb(TABLE_NAME, new String[] { Columns.IS_FAVORITE },
				Columns.FILE_PATH + " = ? AND " + Columns.IS_FAVORITE + " = ?",new String[] { a_strFilePath, String.valueOf(true) },null, null, null );

		int count = cursor.getCount();
		cursor.close();
		closeDb();

		if(count > 0){
			return true;
		}else{
			return false;
		}
	}

	public synchronized int deleteFavorite(String a_strFilePath) {
		if( m_oDb != null ) {
			if( m_oDb.isOpen() ) {
				m_oDb.close();
			}
		}
		m_oDb = getWritableDatabase();
		
		CoLog.i("FavoriteDbHelper", "deleteFavorite "+a_strFilePath);
		// Returns the number of removed rows: 0 when the path was not stored, and at most 1
		// because filepath is UNIQUE.
		int nDeletedItemCount = m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });
		m_oDb.close();
		return nDeletedItemCount;
	}
	
	/**
	 * The returned cursor reads from the database opened in queryToDb.
	 * FmFavorite.getFavoriteFileList reads it to the end and closes it within the same method.
	 */
	public Cursor getFavoriteFileList(String sortOrder, boolean isAscending) {
		Cursor cursor = queryToDb(TABLE_NAME, new String[] { Columns.ID, Columns.FILE_PATH, Columns.MIME_TYPE, Columns.SIZE,
				Columns.DATE_MODIFIED, Columns.TITLE },
			Columns.IS_FAVORITE + " = ?", new String[] { String.valueOf(true) }, null, null, getOrderBy(sortOrder, isAscending));
		
		return cursor;
	}
	
	/**
	 * sortOrder goes into the SQL unchanged, so it must be a column name. For example, "title"
	 * with isAscending false gives "title DESC", and null gives no ordering.
	 */
	public String getOrderBy(String sortOrder, boolean isAscending){
		if(sortOrder == null){
			return null;
		}
		
		String strAsc = isAscending ? " ASC" : " DESC";
		
		return sortOrder + strAsc;
		
	}
	
	public CursorLoader getCursorLoader(Context a_oContex){
		Uri uri = MediaStore.Files.getContentUri(DATABASE_NAME);
		String[] PROJECTION = new String[] { Columns.ID, Columns.FILE_PATH, Columns.IS_FAVORITE, Columns.MIME_TYPE, Columns.SIZE, Columns.DATE_MODIFIED, Columns.TITLE };
		
		return new CursorLoader(a_oContex, uri, PROJECTION, Columns.IS_FAVORITE + " = ?", new String[] { String.valueOf(true) }, null );
	}
}
