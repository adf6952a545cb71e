/*
 * Opens the filemanager.db SQLite database and defines the recentopen table: one row per unique
 * _data value, with a thumbnail blob or path and a last_opened number. An upgrade to a newer
 * version drops and recreates the table, discarding stored rows.
 */
package com.privenex.filemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFileDBHelper extends SQLiteOpenHelper
{
	public RecentFileDBHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion)
	{
		super(a_oContext, "filemanager.db", a_oCursorFactory, a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDB)
	{
		a_oDB.execSQL("CREATE TABLE recentopen(" 
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "_data TEXT UNIQUE, "
		+ "thumbnail_data BLOB, "
		+ "last_opened INTEGER, "
		+ "thumbnail_path TEXT" 
		+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_oDB, int a_nOldVersion, int a_nNewVersion)
	{
		a_oDB.execSQL("DROP TABLE IF EXISTS recentopen");
		onCreate(a_oDB);
	}

}
