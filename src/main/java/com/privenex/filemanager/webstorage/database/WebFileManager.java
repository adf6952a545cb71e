/*
 * Caches file listings from web storage services in a local SQLite table, with one row per file or
 * folder keyed by service number, user id, path and name. insertWebFiles saves a listing by
 * updating or inserting each item after a duplicate lookup. getWebFiles, getWebFile and
 * getWebFolder read rows back, and the rename and delete methods rewrite or remove stored paths so
 * the cache follows changes made on the service. Each public reader first trims the table to the
 * most recently accessed rows. All public methods are synchronized on the one instance, and each
 * database step closes the helper in its finally block, so every later step in the same call
 * reopens the database.
 */
package com.privenex.filemanager.webstorage.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

public class WebFileManager {
	/**
	 * Returned by checkDuplicateFile when its query throws. insertWebFiles then neither inserts
	 * nor updates the item, and deleteFile deletes nothing.
	 */
	private static final int DUPLICATE_CHECK_ERROR = -2;
	/**
	 * Returned when no row matches. Any value of 0 or above is instead the _id of the matching
	 * row.
	 */
	private static final int DUPLICATE_CHECK_NOTDUP = -1;
	
	/**
	 * Row cap applied by shrinkDataBase. It counts rows across all services and users together,
	 * and only the read methods apply it, so inserts can push the table past the cap until the
	 * next read.
	 */
	private static final int MAX_KEEPING_FILE_COUNT = 4096;
	
	private static volatile WebFileManager mWebFileManager = null;
	private static WebFileDBHelper mWebFileDBHelper = null;

	/**
	 * Creates the instance on first use. Only the context from that first call builds the database
	 * helper; contexts passed later are ignored.
	 */
	public static synchronized WebFileManager getInstance(Context context) {
		if (mWebFileManager == null) {
			synchronized (WebFileManager.class) {
				if (mWebFileManager == null)
					mWebFileManager = new WebFileManager(context);
			}
		}
		return mWebFileManager;
	}

	private WebFileManager(Context context) {
		mWebFileDBHelper = new WebFileDBHelper(context);
	}
	
	/**
	 * 서비스의 경로가 이미 탐색된 경로인가
	 */
	public synchronized boolean isNavigated(int nService, String userId, String path) {
		Cursor cursor = null;

		try {
			// The trim runs before the lookup, so a path whose rows were just evicted as least
			// recently accessed reads as not navigated.
			shrinkDataBase();

			SQLiteDatabase db = mWebFileDBHelper.getReadableDatabase();

			StringBuilder strSql = new StringBuilder();
			strSql.append("SELECT * ");
			strSql.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME);
			strSql.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService);
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ");

			cursor = db.rawQuery(strSql.toString(), new String[] { String.valueOf(userId), String.valueOf(path) });

			// Any row whose path equals the argument counts. This includes the empty-named folder
			// row that insertWebFiles writes for the listed path itself, so even an empty listing
			// marks the path as navigated.
			if( cursor.getCount() > 0 ) {
				return true;
			}

		} catch(Exception e) {
			// Errors are printed and fall through to false, so a failing database looks the same
			// as an unvisited path.
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
		return false;
	}
	
	/**
	 * Every row written here gets the same accessTime, taken once at entry, which shrinkDataBase
	 * later uses to decide which rows to keep.
	 */
	public synchronized void insertWebFiles(ArrayList<FmFileItem> arList, String userId, String path, int nService) {
		long accessDate = System.currentTimeMillis();

		// 해당 item의 경로도 추가해야 함...
		FmFileItem item;
		// When the first item lies at "/", the folder row is stored at "/" whatever path was
		// passed; otherwise it is stored at the path argument. In both cases its name is empty,
		// which getWebFiles filters out.
		if (arList.size() > 0 && arList.get(0).m_strPath.equals("/") ) {
			item = new FmFileItem();
			
			item.serviceType = nService;
			item.m_strPath = "/";
			item.m_strName = "";
			item.m_bIsFolder = true;
			item.m_nUpdateTime = accessDate;
			
			// Only NOTDUP inserts and only an id of 0 or above updates, so a lookup error (-2)
			// leaves the folder row untouched.
			int nDupId = checkDuplicateFile(item, userId);
			
			if (nDupId == DUPLICATE_CHECK_NOTDUP) {
				insertFile(item, userId, accessDate);
			} else if (nDupId >= 0) {
				updateFile(item, nDupId, accessDate);
			} 
		} else {
			item = new FmFileItem();
			
			item.serviceType = nService;
			item.m_strPath = path;
			item.m_strName = "";
			item.m_bIsFolder = true;
			item.m_nUpdateTime = accessDate;
			
			int nDupId = checkDuplicateFile(item, userId);
			
			if (nDupId == DUPLICATE_CHECK_NOTDUP) {
				insertFile(item, userId, accessDate);
			} else if (nDupId >= 0) {
				updateFile(item, nDupId, accessDate);
			} 
		}
		
		// arList의 각각의 파일 추가
		if(arList == null || arList.size() == 0) return;
		int nArSize = arList.size();
		if( nArSize == 0 ) return;
		// An item counts as the same row only if file id, path, name, ext and webExt all match. A
		// change in any of them adds a new row, and the old row stays until it is trimmed or
		// deleted.
		for(int n = 0; n < nArSize; n++) {
			item = (FmFileItem) arList.get(n);
			int nDupId = checkDuplicateFile(item, userId);
			if (nDupId == DUPLICATE_CHECK_NOTDUP) {
				insertFile(item, userId, accessDate);
			} else if (nDupId >= 0) {
				updateFile(item, nDupId, accessDate);
			} 
		}
	}
	
	/**
	 * Removes a folder's cached contents in two steps: the rows stored directly at path, then
	 * every row deeper below it. The folder's own entry in its parent listing (parent path plus
	 * folder name) matches neither step and is kept.
	 */
	public synchronized void deleteWebFiles(int nService, String userId, String path) {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();
			
			String sqlFolder;

			sqlFolder = new StringBuilder()
					.append("DELETE ")
					.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME)
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?").toString();

			// Exact-path match: the items listed in this folder plus its empty-named folder row.
			db.execSQL(sqlFolder, new Object[] { String.valueOf(userId), String.valueOf(path) });
			
			sqlFolder = new StringBuilder()
					.append("DELETE ")
					.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME)
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND SUBSTR(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ", 1, LENGTH(?)) = ?").toString();

			// Root gives the prefix "/", which starts every path. Otherwise the added slash keeps
			// siblings that share the prefix out. For example "/docs" gives "/docs/", which starts
			// "/docs/a" but not "/docsX".
			String strPrefix = path.equals("/") ? path : ( path + "/");
			// The prefix is bound twice, once for LENGTH and once for the comparison, so SUBSTR
			// cuts exactly as many characters as the prefix has. For root, the prefix "/" matches
			// every row of this service and user.
			db.execSQL(sqlFolder, new Object[] { String.valueOf(userId), strPrefix, strPrefix });
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}
	
	/**
	 * Renames only a non-folder row in one folder; isFolder = 0 keeps a folder with the same name
	 * unchanged. Ext and webExt are not rewritten, so they keep their old values after the rename.
	 */
	public synchronized void renameWebFile(int nService, String userId, String path, String oldName, String newName) {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			String sqlFolder;

			sqlFolder = new StringBuilder()
					.append("UPDATE " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  ")
					.append("   SET " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ? ")
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = " + 0).toString();

			db.execSQL(sqlFolder, new Object[] { String.valueOf(newName), String.valueOf(userId), String.valueOf(path), String.valueOf(oldName) });
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}
	
	/**
	 * Renames a folder with three updates: its entry in the parent listing, the rows stored
	 * directly inside it, and the rows in any deeper subfolder.
	 */
	public synchronized void renameWebFolder(int nService, String userId, String path, String oldName, String newName) {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			String sqlFolder;

			sqlFolder = new StringBuilder()
					.append("UPDATE " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  ")
					.append("   SET " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ? ")
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = " + 1).toString();

			// Step one changes the name of the folder's row in the parent listing; isFolder = 1
			// leaves files with the same name alone.
			db.execSQL(sqlFolder, new Object[] { String.valueOf(newName), String.valueOf(userId), String.valueOf(path), String.valueOf(oldName) });
			
			// Full paths before and after, with no doubled slash at root. For example, path "/a"
			// with old name "b" gives "/a/b", and path "/" gives "/b".
			String strOldPath = path.equals("/") ? ( path + oldName ) : ( path + "/" + oldName );
			String strNewPath = path.equals("/") ? ( path + newName ) : ( path + "/" + newName );
			
			sqlFolder = new StringBuilder()
					.append("UPDATE " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  ")
					.append("   SET " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ")
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ?")
					.toString();

			// Step two moves rows whose path equals the old folder path exactly, including the
			// folder's own empty-named row.
			db.execSQL(sqlFolder, new Object[] { strNewPath, String.valueOf(userId), strOldPath });
			
			// 하위 경로의 앞부분을 새 경로로 바꾼다.
			strOldPath += "/";
			// SQLite SUBSTR is 1-based, so starting at the length of the old path plus slash keeps
			// that slash and everything after it. With old "/a/b/" (length 5), the row "/a/b/c/d"
			// gives SUBSTR "/c/d", and joined to new path "/a/x" this becomes "/a/x/c/d".
			String strPathExpr = "?" + " || " + "SUBSTR(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ", " + strOldPath.length() + ")";
			
			sqlFolder = new StringBuilder()
					.append("UPDATE " + WebFileDBHelper.WEB_FILE_TABLE_NAME + "  ")
					.append("   SET " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = " + strPathExpr + " ")
					.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService)
					.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?")
					.append("   AND SUBSTR(" + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + ", 1, LENGTH(?)) = ?")
					.toString();

			// Parameters follow the placeholders in order: the new path for the concatenation, the
			// user id, then the old prefix twice for the LENGTH and comparison match.
			db.execSQL(sqlFolder, new Object[] { strNewPath, String.valueOf(userId), strOldPath, strOldPath });
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * Returns the cached items of one folder in the order SQLite returns them. If nothing is
	 * cached, or the query fails, the list is empty.
	 */
	public synchronized ArrayList<FmFileItem> getWebFiles(int nService, String userId, String path) {
		ArrayList<FmFileItem> arFileItems = new ArrayList<FmFileItem>();
		Cursor cursor = null;

		try {
			shrinkDataBase();

			SQLiteDatabase db = mWebFileDBHelper.getReadableDatabase();
		
			StringBuilder strSql = new StringBuilder();
			strSql.append("SELECT * ");
			strSql.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME);
			strSql.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService);
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ");
			// The empty-name condition drops the folder's own row that insertWebFiles stores for
			// each listed path.
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " <> " + "\"" + "\"");

			cursor = db.rawQuery(strSql.toString(), new String[] { String.valueOf(userId), String.valueOf(path) });

			while (cursor.moveToNext()) {
				FmFileItem item = new FmFileItem();

				item.m_nType = 2;
				item.serviceType = nService;
				// Columns are read by fixed position, so each INDEX constant in WebFileDBHelper
				// must match the column order in onCreate.
				item.m_strFileId = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID);
				item.contentSrc = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE);
				item.m_bIsFolder = (cursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false;
				item.m_strPath = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH);
				item.m_strName = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME);
				item.m_strExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT);
				item.webExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT);
				item.m_nSize = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE);
				item.m_nUpdateTime = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED);

				arFileItems.add(item);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
		// If reading fails partway, the items read before the failure are still returned.
		return arFileItems;
	}
	
	/**
	 * Matches folders as well as files, since isFolder is not filtered here.
	 */
	public synchronized FmFileItem getWebFile(int nService, String userId, String path, String name) {
		ArrayList<FmFileItem> arFileItems = new ArrayList<FmFileItem>();
		Cursor cursor = null;

		try {
			shrinkDataBase();

			SQLiteDatabase db = mWebFileDBHelper.getReadableDatabase();
		
			StringBuilder strSql = new StringBuilder();
			strSql.append("SELECT * ");
			strSql.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME);
			strSql.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService);
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ? ");

			cursor = db.rawQuery(strSql.toString(), new String[] { String.valueOf(userId), String.valueOf(path), String.valueOf(name) });

			while (cursor.moveToNext()) {
				FmFileItem item = new FmFileItem();

				item.m_nType = 2;
				item.serviceType = nService;
				item.m_strFileId = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID);
				item.contentSrc = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE);
				item.m_bIsFolder = (cursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false;
				item.m_strPath = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH);
				item.m_strName = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME);
				item.m_strExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT);
				item.webExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT);
				item.m_nSize = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE);
				item.m_nUpdateTime = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED);

				arFileItems.add(item);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
		
		// Returns the item only when exactly one row matches. No rows, several rows, or an error
		// all give null.
		if( arFileItems.size() == 1 ) {
			FmFileItem item = new FmFileItem();
			item = arFileItems.get(0);
			return item;
		}
		
		return null;
	}
	
	public synchronized FmFileItem getWebFolder(int nService, String userId, String path, String name) {
		FmFileItem item = null;
		Cursor cursor = null;

		try {
			shrinkDataBase();

			SQLiteDatabase db = mWebFileDBHelper.getReadableDatabase();
		
			StringBuilder strSql = new StringBuilder();
			strSql.append("SELECT * ");
			strSql.append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME);
			strSql.append(" WHERE " + WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + " = " + nService);
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + " = ?");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + " = ? ");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + " = ? ");
			strSql.append("   AND " + WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER + " = " + 1);

			cursor = db.rawQuery(strSql.toString(), new String[] { String.valueOf(userId), String.valueOf(path), String.valueOf(name) });

			// If several folder rows match, each pass replaces item, so the last row read is
			// returned. It stays null when nothing matches.
			while (cursor.moveToNext()) {
				item = new FmFileItem();

				item.m_nType = 2;
				item.serviceType = nService;
				item.m_strFileId = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_FILEID);
				item.contentSrc = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_SOURCE);
				item.m_bIsFolder = (cursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_ISFOLDER) == 1) ? true : false;
				item.m_strPath = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_PATH);
				item.m_strName = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_NAME);
				item.m_strExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_EXT);
				item.webExt = cursor.getString(WebFileDBHelper.WEB_FILE_DB_INDEX_WEBEXT);
				item.m_nSize = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_SIZE);
				item.m_nUpdateTime = cursor.getLong(WebFileDBHelper.WEB_FILE_DB_INDEX_DATE_MODIFIED);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
		
		return item;
	}
	
	/**
	 * 정해진 이상으로 저장한 경우 오래된 파일들을 제거한다.
	 */
	private void shrinkDataBase() {

		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();
			String sql;
			
			// Keeps the rows with the largest accessTime, up to MAX_KEEPING_FILE_COUNT, and
			// deletes the rest in one statement. Because updateFile refreshes accessTime, a
			// listing that is saved again stays among the kept rows.
			sql = "DELETE " +
					"  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME + " " +
					" WHERE _id NOT IN " +
					"(" +
					"SELECT _id" +
					"	FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME + " " +
					"	ORDER BY " + WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED + " DESC LIMIT " + MAX_KEEPING_FILE_COUNT + ")";
			
			// The finally block closes the helper, which is why callers ask for the database only
			// after this call returns.
			db.execSQL(sql);

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * 파일을 삭제한다.
	 */
	public synchronized void deleteFile(FmFileItem fileItem, String userId) {
		// The item must match its stored row on service, user, file id, path, name, ext and
		// webExt. Otherwise nothing is deleted, and a lookup error also deletes nothing.
		int id = checkDuplicateFile(fileItem, userId);

		if (id == DUPLICATE_CHECK_NOTDUP || id == DUPLICATE_CHECK_ERROR)
			return;

		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			String sql = new StringBuilder().append("DELETE ").append("  FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME).append(" WHERE _id").append("=").append(id).toString();

			db.execSQL(sql);

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * 모든 파일을 삭제한다.
	 */
	public synchronized void deleteAll() {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			// Clears rows for every service and user, not just one account.
			String sql = new StringBuilder().append("DELETE FROM " + WebFileDBHelper.WEB_FILE_TABLE_NAME).toString();

			db.execSQL(sql);
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * Uses positional VALUES, so the order here must match the column order in onCreate. The
	 * leading null lets AUTOINCREMENT assign _id, numbers and the folder flag are written inline,
	 * and text fields are bound.
	 */
	private void insertFile(FmFileItem fileItem, String userId, long currntDate) {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			String sql = new StringBuilder().append("INSERT INTO ").append(WebFileDBHelper.WEB_FILE_TABLE_NAME).append(" VALUES (").append("null").append(", ")
					.append(fileItem.serviceType).append(", ").append("?, ").append("?, ")
					.append("?, ").append(fileItem.m_bIsFolder ? "1" : "0").append(", ")
					.append("?, ").append("?, ").append("?, ")
					.append("?, ").append(fileItem.m_nSize).append(", ").append(fileItem.m_nUpdateTime)
					.append(", ").append(currntDate).append(");").toString();

			// String.valueOf turns a null field into the text "null". checkDuplicateFile binds its
			// fields the same way, so such rows still match on later saves.
			db.execSQL(sql, new Object[] { String.valueOf(userId), String.valueOf(fileItem.m_strFileId), String.valueOf(fileItem.contentSrc),
					String.valueOf(fileItem.m_strPath), String.valueOf(fileItem.m_strName), String.valueOf(fileItem.m_strExt), String.valueOf(fileItem.webExt) });

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * Rewrites file id, source, folder flag, size, modified time and access time of the row with
	 * this _id. Service, user, path, name, ext and webExt stay as they are, since the lookup
	 * already matched them.
	 */
	private void updateFile(FmFileItem fileItem, int id, long currntDate) {
		try {
			SQLiteDatabase db = mWebFileDBHelper.getWritableDatabase();

			String sql = new StringBuilder().append("UPDATE ").append(WebFileDBHelper.WEB_FILE_TABLE_NAME).append("   SET ").append(WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID)
					.append(" = ?, ").append(WebFileDBHelper.WEB_FILE_DB_FIELD_SOURCE).append(" = ?, ")
					.append(WebFileDBHelper.WEB_FILE_DB_FIELD_ISFOLDER).append(" = ").append(fileItem.m_bIsFolder ? "1" : "0").append(", ").append(WebFileDBHelper.WEB_FILE_DB_FIELD_SIZE)
					.append(" = ").append(fileItem.m_nSize).append(", ").append(WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_MODIFIED).append(" = ").append(fileItem.m_nUpdateTime).append(", ")
					.append(WebFileDBHelper.WEB_FILE_DB_FIELD_DATE_ACCESSED).append(" = ").append(currntDate).append(" WHERE ").append(WebFileDBHelper.WEB_FILE_DB_FIELD_PKEY).append(" = ")
					.append(id).toString();

			db.execSQL(sql, new Object[] { String.valueOf(fileItem.m_strFileId), String.valueOf(fileItem.contentSrc) });

		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * 파일이 DB에 등록되어 있는지 여부를 확인한다.
	 * 
	 * @return 등록된 항목의 _id, 없으면 DUPLICATE_CHECK_NOTDUP, 오류 시 DUPLICATE_CHECK_ERROR
	 */
	private int checkDuplicateFile(FmFileItem fileItem, String userId) {
		// Both insertWebFiles and deleteFile use the result, choosing between insert, update,
		// delete or skip.
		Cursor cursor = null;

		try {
			SQLiteDatabase db = mWebFileDBHelper.getReadableDatabase();

			// The service number is written into the SQL text inside quotes, while user id, file
			// id, path, name, ext and webExt are bound in that order.
			cursor = db.rawQuery(
					"SELECT *" +
					"  FROM " + 
					WebFileDBHelper.WEB_FILE_TABLE_NAME + 
					" WHERE " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_SERVICE + 
					"= \"" + 
					fileItem.serviceType + 
					"\" " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_USERID + 
					" = ? " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_FILEID + 
					" = ? " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_PATH + 
					" = ? " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_NAME + 
					" = ? " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_EXT + 
					" = ? " + 
					"   AND " + 
					WebFileDBHelper.WEB_FILE_DB_FIELD_WEBEXT + 
					" = ? ", new String[] { String.valueOf(userId), String.valueOf(fileItem.m_strFileId), String.valueOf(fileItem.m_strPath),
							String.valueOf(fileItem.m_strName), String.valueOf(fileItem.m_strExt), String.valueOf(fileItem.webExt) });

			if (cursor.getCount() <= 0)
				return DUPLICATE_CHECK_NOTDUP;

			// When several rows match, the _id of the first row returned is used.
			cursor.moveToFirst();

			return cursor.getInt(WebFileDBHelper.WEB_FILE_DB_INDEX_PKEY);
		} catch(Exception e) {
			// Any exception maps to DUPLICATE_CHECK_ERROR. The helper is still closed in the
			// finally block.
			return DUPLICATE_CHECK_ERROR;
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
			if (mWebFileDBHelper != null)
				mWebFileDBHelper.close();
		}
	}

	/**
	 * Holds the table schema. Each INDEX constant is that column's position in CREATE TABLE, and
	 * both the cursor reads and the positional INSERT depend on those positions.
	 */
	public class WebFileDBHelper extends SQLiteOpenHelper {
		public static final String WEB_FILE_DB_NAME = "PrivenexWebStorageFiles.db";
		public static final int WEB_FILE_DB_VERSION = 1;
		public static final String WEB_FILE_TABLE_NAME = "WebFiles";

		public static final String WEB_FILE_DB_FIELD_PKEY = "_id";
		public static final int WEB_FILE_DB_INDEX_PKEY = 0;

		public static final String WEB_FILE_DB_FIELD_SERVICE = "serviceType";
		public static final int WEB_FILE_DB_INDEX_SERVICE = 1;

		public static final String WEB_FILE_DB_FIELD_USERID = "userId";
		public static final int WEB_FILE_DB_INDEX_USERID = 2;

		public static final String WEB_FILE_DB_FIELD_FILEID = "fileId";
		public static final int WEB_FILE_DB_INDEX_FILEID = 3;

		public static final String WEB_FILE_DB_FIELD_SOURCE = "contentSrc";
		public static final int WEB_FILE_DB_INDEX_SOURCE = 4;

		public static final String WEB_FILE_DB_FIELD_ISFOLDER = "isFolder";
		public static final int WEB_FILE_DB_INDEX_ISFOLDER = 5;

		public static final String WEB_FILE_DB_FIELD_PATH = "path";
		public static final int WEB_FILE_DB_INDEX_PATH = 6;

		public static final String WEB_FILE_DB_FIELD_NAME = "name";
		public static final int WEB_FILE_DB_INDEX_NAME = 7;

		public static final String WEB_FILE_DB_FIELD_EXT = "ext";
		public static final int WEB_FILE_DB_INDEX_EXT = 8;

		public static final String WEB_FILE_DB_FIELD_WEBEXT = "webExt";
		public static final int WEB_FILE_DB_INDEX_WEBEXT = 9;

		public static final String WEB_FILE_DB_FIELD_SIZE = "size";
		public static final int WEB_FILE_DB_INDEX_SIZE = 10;

		public static final String WEB_FILE_DB_FIELD_DATE_MODIFIED = "updateTime";
		public static final int WEB_FILE_DB_INDEX_DATE_MODIFIED = 11;

		public static final String WEB_FILE_DB_FIELD_DATE_ACCESSED = "accessTime";
		public static final int WEB_FILE_DB_INDEX_DATE_ACCESSED = 12;

		public WebFileDBHelper(Context context) {
			super(context, WEB_FILE_DB_NAME, null, WEB_FILE_DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The size and time columns are declared LONG. SQLite gives such columns numeric
			// affinity, so the millisecond values stored in them stay numbers.
			db.execSQL("CREATE TABLE " + WEB_FILE_TABLE_NAME + "("

					+ WEB_FILE_DB_FIELD_PKEY + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + WEB_FILE_DB_FIELD_SERVICE + " INTEGER" + "," + WEB_FILE_DB_FIELD_USERID + " TEXT" + ","
							+ WEB_FILE_DB_FIELD_FILEID + " TEXT" + "," + WEB_FILE_DB_FIELD_SOURCE + " TEXT" + "," + WEB_FILE_DB_FIELD_ISFOLDER + " INTEGER" + "," + WEB_FILE_DB_FIELD_PATH + " TEXT" + ","
							+ WEB_FILE_DB_FIELD_NAME + " TEXT" + "," + WEB_FILE_DB_FIELD_EXT + " TEXT" + "," + WEB_FILE_DB_FIELD_WEBEXT + " TEXT" + "," + WEB_FILE_DB_FIELD_SIZE + " LONG" + ","
							+ WEB_FILE_DB_FIELD_DATE_MODIFIED + " LONG" + "," + WEB_FILE_DB_FIELD_DATE_ACCESSED + " LONG" + ");");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the table and recreates it, so raising WEB_FILE_DB_VERSION discards the whole
			// cache instead of migrating it.
			db.execSQL("DROP TABLE IF EXISTS " + WEB_FILE_TABLE_NAME);
			onCreate(db);
		}
	}
}
