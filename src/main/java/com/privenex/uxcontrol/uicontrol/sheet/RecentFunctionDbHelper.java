package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Keeps up to MAX_NUM_OF_RECENT (20) recently used functions in SQLite, one row per function name.
 */
public class RecentFunctionDbHelper extends SQLiteOpenHelper {

	public interface Columns {
		static final String ID = BaseColumns._ID;
		static final String FUNC_NAME = "name"; 			// 함수 이름 (키로 지정)
		static final String FUNC_FORMAT = "format"; 	// 함수 형식
		static final String FUNC_DESCRIPTION = "description"; 	// 함수 설명
	};
	private static final String DATABASE_NAME = "recent_function_db.db";
	private static final String TABLE_NAME = "recent_function_table";
	private static final String LOG_TAG = "RecentFunctionDbHelper.java";
	private static int MAX_NUM_OF_RECENT = 20;
	private SQLiteDatabase m_oDb = null;

	public RecentFunctionDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) {
		super (a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDb) {
		// Name and format are both UNIQUE. Inserting a new name whose format already exists hits
		// the constraint, and SQLiteDatabase.insert then returns -1 without adding the row.
		a_oDb.execSQL ("CREATE TABLE " + TABLE_NAME + " ("
            + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ Columns.FUNC_NAME + " TEXT UNIQUE NOT NULL, "
			+ Columns.FUNC_FORMAT + " TEXT UNIQUE NOT NULL, "
			+ Columns.FUNC_DESCRIPTION + " TEXT NOT NULL "
        + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion) {
		// Any version increase drops the table, so every stored recent function is lost on
		// upgrade.
		if( a_nNewVersion > a_nOldVersion ){
			a_oDb.execSQL ("DROP TABLE IF EXISTS " + TABLE_NAME );
			onCreate(a_oDb);
		}
	}
	
	//============================================================================================//
	// RecentFunctionDbHelper 사용 함수. 모음 
	//============================================================================================//

	/**
	 * 해당 함수 이름이 이미 있는지 확인 
	 * @param a_strFuncName - 조사할 함수 이름  
	 * @return true -> 함수가 이미 있다, false -> db에 함수가 처음 등장
	 */
	public boolean IsExist(String a_strFuncName){
		// Each public method first closes the handle left open by the previous call, then opens
		// its own.
		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();		
		Cursor cursor = m_oDb.query(TABLE_NAME
				, null
				, Columns.FUNC_NAME + " = ?"  
				, new String[] { a_strFuncName }
				, null
				, null
				, null);
		int nNumberOfRows = cursor.getCount();
		cursor.close();
		m_oDb.close();
		return nNumberOfRows > 0;
	}


	/**
	 * 데이터 삽입. 같은 이름이 있으면 update, 없으면 개수 확인 후 삽입한다.
	 * 
	 * @param a_strFuncName - 함수 이름 ( 키로 사용 )
	 * @param a_strFuncFormat - 함수 형식
	 * @param a_strFuncDescription - 사용하지 않음 ( 빈 문자열 저장 )
	 */
	public void InsertFavorite( String a_strFuncName, String a_strFuncFormat, String a_strFuncDescription ) {
		/* DB 초기화 */
		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put( Columns.FUNC_NAME, a_strFuncName );
		values.put( Columns.FUNC_FORMAT, a_strFuncFormat );
		// The description argument is ignored; an empty string is always stored.
		values.put( Columns.FUNC_DESCRIPTION, "" );
		
		// 1. 중복 케이스 정리
		Cursor oCursor = m_oDb.query(TABLE_NAME, null
				, Columns.FUNC_NAME + " = ?"  
				, new String[] { a_strFuncName }, null, null, null);
		
		// An existing name is removed and inserted again as the newest row, so the row count
		// does not grow.
		if( oCursor != null && oCursor.getCount() > 0 ) {
			// 2. 있으면 삭제 후 다시 삽입 수행
			m_oDb.delete(TABLE_NAME
					, Columns.FUNC_NAME + " = ?" 
					, new String[] {a_strFuncName});
			m_oDb.insert(TABLE_NAME, null, values);
		} else {
			// 3. 변경할 데이터가 없으면 개수 확인후 데이터 삭제 -> 삽입 수행
			oCursor.close();
			
			// When the table already holds 20 rows, the first row of this unordered query is
			// deleted before the insert, so the count stays at 20.
			oCursor = m_oDb.query(TABLE_NAME	
					, new String[] {Columns.ID, Columns.FUNC_NAME}
					, null, null, null, null, null);
			
			if( oCursor != null && oCursor.getCount() >= MAX_NUM_OF_RECENT ){
				oCursor.moveToFirst();			// 자동 이동. 널체크 코드는 필요없음.
				m_oDb.delete(TABLE_NAME
						, Columns.FUNC_NAME + " = ?"   
						, new String[] {oCursor.getString(oCursor.getColumnIndex(Columns.FUNC_NAME))});
			}
			
			m_oDb.insert(TABLE_NAME, null, values);
		}
		
		if( oCursor != null )
			oCursor.close();
		
		m_oDb.close();
	}

	/**
	 * 해당 함수 이름에 대한 데이터만 Update  
	 * 값이 없을 경우 insert를 진행하지 않는다.    
	 * @param a_strFuncName - 조사할 함수 이름
	 * @return - 0 : 해당 데이터 없음, N : 수정된 개수 
	 */
	public int updateFavorite( String a_strFuncName, String a_strFuncFormat, String a_strFuncDescription ){
		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put( Columns.FUNC_NAME, a_strFuncName );
		values.put( Columns.FUNC_FORMAT, a_strFuncFormat );
		values.put( Columns.FUNC_DESCRIPTION, "" );
		
		// Returns the number of rows changed. 0 means no row has that name, and nothing is
		// inserted.
		int nNumberOfRows = m_oDb.update(TABLE_NAME
				, values
				, Columns.FUNC_NAME + " = ?"  
				, new String[] { a_strFuncName }
				);
		m_oDb.close();
		return nNumberOfRows;
	}
		
	
	/**
	 * 데이터 Set을 가져와 Cursor로 반환한다.
	 * 
	 * @return Cursor
	 */
	public Cursor getFunctionListCursor() {
		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();

		Cursor cursor = m_oDb.query(TABLE_NAME
				, new String[] { Columns.ID, Columns.FUNC_NAME, Columns.FUNC_FORMAT, Columns.FUNC_DESCRIPTION }
				, null
				, null
				, null
				, null
				, null);
		
		// The cursor is returned open and positioned on the first row, and the caller must close
		// it. The database handle stays open until the next method call closes it.
		cursor.moveToFirst();
		return cursor;
	}
	
}
