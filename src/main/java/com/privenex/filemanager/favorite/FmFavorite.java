/*
 * Gives the app one shared entry point to the favorites database. The helper is kept in a static
 * field and is created on first use by any guarded method that finds it null, always on the
 * application context. setFavoriteFile compares an item's flag with whether its path already has a
 * row, then inserts or deletes to match. The other methods query or delete by path through the
 * helper.
 */
package com.privenex.filemanager.favorite;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;

import com.privenex.PolarisOffice;
import com.privenex.filemanager.FmFileItem;

import java.util.ArrayList;

public class FmFavorite {
	
	private final static int FAVORITE_DB_VERSION = 1;
	
	private static FmFavoriteDbHelper m_oFavoriteDbHelper;

	private static final FmFavorite m_oInstance = new FmFavorite();
	public static FmFavorite getInstance(){
		return m_oInstance;
	}
	
	private FmFavorite(){
		
	}
	
	/**
	 * The argument is ignored, and the helper is built on the application context. A second call
	 * keeps the existing helper.
	 */
	public void createFavoriteDbHelper(Context a_oContext){
		if(m_oFavoriteDbHelper == null){
			m_oFavoriteDbHelper = new FmFavoriteDbHelper(PolarisOffice.getInstance().getApplicationContext(), null, FAVORITE_DB_VERSION);
		}
	}
	
	public boolean isFavoriteFile(String a_strFilePath){
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			
			if(m_oFavoriteDbHelper == null){
				return false;
			}
		}
		
		return m_oFavoriteDbHelper.isFavorite(a_strFilePath);
	}
	
	public boolean deleteFileFromFavoriteList(String a_strFilePath){
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			
			if(m_oFavoriteDbHelper == null){
				return false;
			}
		}
		
		m_oFavoriteDbHelper.deleteFavorite(a_strFilePath);
		return true;
	}
	
	public ArrayList<String> getFavoriteFileList(String orderBy, boolean isAscending){
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			
			if(m_oFavoriteDbHelper == null){
				return null;
			}
		}
		
		// This stays null when no cursor comes back. Callers therefore get null for a failed query
		// but an empty list when no row is flagged.
		ArrayList<String> arrFavoriteFileList = null;

		Cursor cursor = m_oFavoriteDbHelper.getFavoriteFileList(orderBy, isAscending);
		
		if(cursor != null ){
			arrFavoriteFileList = new ArrayList<String>();
			
			while(cursor.moveToNext()){
				arrFavoriteFileList.add(cursor.getString(cursor.getColumnIndex("filepath")));
			}
			cursor.close();
		}
		
		return arrFavoriteFileList;
	}
	
	public Cursor getFavoriteFileListCursor(String orderBy, boolean isAscending){
		return m_oFavoriteDbHelper.getFavoriteFileList(orderBy, isAscending);
	}
	
	public FmFileItem getFavoriteFileInfo(){
		return null;
	}

	public boolean setFavoriteFile(FavoriteItem a_oFavoriteItem){
		if (m_oFavoriteDbHelper == null) {
			createFavoriteDbHelper(null);
			if(m_oFavoriteDbHelper == null){
				return false;
			}
		}
		
		boolean bIsExist = false;
		boolean bIsFavorite = false;
		
		bIsExist = m_oFavoriteDbHelper.IsExist(a_oFavoriteItem.path);
		// Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
		// counts as not a favorite.
		bIsFavorite = Boolean.parseBoolean(a_oFavoriteItem.isFavorite);

		// Example: a stored path with isFavorite "false" is deleted, and an unstored path with
		// "true" is inserted. An unstored path with "false" leaves the table unchanged, and true
		// is returned in every case.
		if(bIsExist && bIsFavorite){ //already stored, nothing to do
		}else if(bIsExist && !bIsFavorite){  //delete
			m_oFavoriteDbHelper.deleteFavorite(a_oFavoriteItem.path);
		}else if(!bIsExist && bIsFavorite){ //insert
			m_oFavoriteDbHelper.InsertFavorite(a_oFavoriteItem);
		}
		
		return true;
	}
	
	public CursorLoader getCursorLoader(Context a_oContex){
		return m_oFavoriteDbHelper.getCursorLoader(a_oContex);
	}
}
