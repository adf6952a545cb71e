/*
 * Keeps a SQLite-backed list of recently opened files, shared through one instance, and mixes
 * bundled guide documents into the lists it returns. Each public query first calls
 * loadRecentFileDB or convertGuideDocumentsInDB. These copy Guide.docx, Guide.xlsx and Guide.pptx
 * from assets into a per-language internal folder and point stored guide rows at the current
 * language's copy. Reads go through getDBItems or getDBItemsAsString, which turn rows into
 * ThumbnailItem objects or path strings, loading a PNG thumbnail named after each row's _id.
 * Writes add, refresh, delete or clear rows in the recentopen table, and a separate listener list
 * lets views hear about preview bitmap changes for a path.
 */
package com.privenex.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.CoLog;
import com.privenex.filemanager.database.RecentFileDBHelper;
import com.privenex.filemanager.tiffany.ThumbnailItem;
import com.privenex.filemanager.tiffany.ThumbnailItem.DocType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class FmFileRecent
{ 
    /**
     * Created eagerly, and getInstance recreates it if it is ever null, so callers share this
     * object together with its helper, list and listeners.
     */
    private static FmFileRecent    oFmFileRecent = new FmFileRecent();
    /**
     * Rebuilt by loadRecentFileDB: it is cleared, then filled with stored paths newest first,
     * keeping only files that still exist on disk.
     */
    public ArrayList<String> m_strRecentFileList = new ArrayList<String>();;
    /**
     * Created lazily by whichever method first needs the database, using the first Context passed
     * in.
     */
    private RecentFileDBHelper m_oRecentDBHelper;
    /**
     * Used both as the row count above which addRecentDB prunes the oldest entry and as the LIMIT
     * in getLimitedItems.
     */
    private final int m_nMaxRecentFileSize = 14;
    private final int m_nDBVersion = 1;
    private final String m_strTableName = "recentopen";
    
    /**
     * Static, so guide extraction after an empty first load runs at most once per process, even if
     * the singleton is replaced.
     */
    private static boolean m_bInitGuideDocument = false;
    
    /**
     * Registered preview listeners; stays null until the first successful add.
     */
    private ArrayList<OnPreviewBitmapDraw> m_PreviewBitmapUsed = null;
    /**
     * 미리보기 비트맵 갱신 알림 인터페이스
     */
    public interface OnPreviewBitmapDraw
    {
    	/**
    	 * Lets each listener decide whether a preview path concerns it; notify calls
    	 * OnPrevieBitmapDraw only where this returns true.
    	 */
    	public boolean isNotify(String previewPath);
        public void OnPrevieBitmapDraw();
    }

    /**
     * 싱글톤패턴 최근 파일 DB 로드
     * @return 최근 파일 DB
     */
    public static FmFileRecent getInstance()
    {
        if(null == FmFileRecent.oFmFileRecent)
        {
            FmFileRecent.oFmFileRecent = new FmFileRecent();
        }

        return FmFileRecent.oFmFileRecent;
    }
    
    /**
     * 최근 파일의 사이즈를 반환한다.
     * @param a_oContext 현재 페이지의 context
     * @return 최근 파일 사이즈
     */
    public int getRecentFileCount(Context a_oContext)
    {
        // The reload first drops rows whose files are gone, so the count covers only existing
        // files.
        loadRecentFileDB(a_oContext);
        return m_strRecentFileList.size();
    }
    
    /**
     * DB 로드
     * @param a_oContext 현재 페이지의 context
     */
    public void loadRecentFileDB(Context a_oContext)
    {
    	// Runs before the query so rows pointing at the other language's guide copies are already
    	// rewritten to the current language's paths.
    	convertGuideDocumentsInDB(a_oContext);
    	
        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
        CoLog.i("FmFileRecent", "SELECT * FROM " + m_strTableName);
        // Only column 0 (_data) is read, and the newest entries come first.
        Cursor oCursor = oDB.rawQuery("SELECT _data, last_opened FROM " + m_strTableName + " ORDER BY last_opened DESC", null);

        m_strRecentFileList.clear();

        if(null != oCursor)
        {
            while(oCursor.moveToNext())
            {
                String strFilePath = oCursor.getString(0);
                File oTempFile = new File(strFilePath);
                // A missing file's row is removed from the table as soon as it is met, with true
                // so the list is loaded again afterwards.
                if (oTempFile.exists())
                    m_strRecentFileList.add(strFilePath);
                else
                    deleteRecentDB(a_oContext, strFilePath, true);
            }

            oCursor.close();
        }
        oDB.close();        
        
        // On the first load in the process with no surviving entries, the guide documents are
        // extracted so they can stand in for recent files.
        if ( !m_bInitGuideDocument)
        {
	        m_bInitGuideDocument = true;
	        if ( m_strRecentFileList.size() == 0 )
	        	initGuideDocument(a_oContext);
        }
    }  
    
    /*
     * 현재 국가 정보 확인
     * 한국이면 true 반환
     * 한국이 아니면 false 반환
     */
    private boolean isKoreanLocal(Context a_oContext)
    {
    	// Tests the configuration's country, not its language: Korean language with another
    	// country counts as non-Korean.
    	final Locale locale = a_oContext.getResources().getConfiguration().locale;
		
		// The comparison ignores case, so "KR" and "kr" both match; any other or empty country
		// falls to the English branch.
		if(locale != null && locale.getCountry().equalsIgnoreCase("kr"))
			return true;
		else
			return false;
    }
    
    /*
     * 가이드 문서 들어있는 assets 경로 반환
     */
    private String GetGuideFilePath(Context a_oContext)
    {
    	// Asset paths are relative to the assets root and end with a slash, so a file name can be
    	// appended directly.
    	String strPath = ""; 
    	if( isKoreanLocal(a_oContext) )
    		strPath = "guide/ko/";
    	else
    		strPath = "guide/en/";
    		
    	return strPath;
    }

    /*
     * 가이드 문선들이 extract 된 내부 경로 반환
     */
    private String GetInternalGuideFilePath(Context a_oContext)
    {
    	String strPath = "";
    	// Absolute internal folder chosen by the same country test; guide lookups, extraction and
    	// isGuideFile all build on it.
    	if( isKoreanLocal(a_oContext) )
    		strPath = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/ko/";
    	else
    		strPath = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/en/";
    			
    	return strPath;    
    }
    
    /*
     * 현재 언어와 반대 언어의 내부 가이드 폴더 경로
     */
    private String GetCounternIternalGuideFilePath(Context a_oContext)
    {
    	String strPath = "";
    	// The test is inverted: this returns the folder of the language not in use, which
    	// convertGuideDocumentsInDB treats as the old location of guide rows.
    	if( !isKoreanLocal(a_oContext) )
    		strPath = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/ko/";
    	else
    		strPath = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/en/";
    			
    	return strPath;    	
    }
    
    /*
     * 가이드 문서 폴더가 존재 하지 않을 경우 액션
     * /assets/guide 에 들어있는 문서를 내부 저장소에 guide 폴더 하위 언어별로 extract
     */
    private void initGuideDocument(Context a_oContext)
    {
    	String strPath = GetInternalGuideFilePath(a_oContext);
    	File oGuideFolder = new File(strPath);
    	// mkdir creates one level only, so the parent guide folder is made first when it is
    	// missing.
    	if ( !oGuideFolder.exists() )
    	{
    		File oGuideRootFolder = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/guide/");
    		if ( !oGuideRootFolder.exists() )
    		{
    			oGuideRootFolder.mkdir();
    		}
    		oGuideFolder.mkdir();
    	}

    	// Each call copies only when the target file is absent, so repeating this after the first
    	// run does no copying.
    	extrtactGuideDocument(a_oContext, "Guide.docx");
    	extrtactGuideDocument(a_oContext, "Guide.xlsx");
    	extrtactGuideDocument(a_oContext, "Guide.pptx");
    }
    
    /**
     * Builds up to three guide items in the fixed order spreadsheet, presentation, document.
     * a_nCount is decremented after each test, so 2 yields the xlsx and pptx items, and 0 or less
     * yields an empty list.
     */
    private ArrayList<ThumbnailItem> getGuideItems(Context a_oContext, int a_nCount)
    {
        ArrayList<ThumbnailItem> oItems = new ArrayList<ThumbnailItem>();
        ThumbnailItem oTempItem;

        if ( a_nCount-- > 0 )
        {
        	oTempItem = getGuideDocument(a_oContext, DocType.Spreadsheet);
        	oItems.add(oTempItem);
        }
        
        if ( a_nCount-- > 0 )
        {
        	oTempItem = getGuideDocument(a_oContext, DocType.Presentation);
        	oItems.add(oTempItem);
        }
        
        if ( a_nCount-- > 0 )
        {
        	oTempItem = getGuideDocument(a_oContext, DocType.Document);
        	oItems.add(oTempItem);
        }
        
        return oItems;
    }
    
    /*
     * 가이드 문서 객체 반환.
     * DocType 에 따라서 docx, xlsx, pptx 중 1개 문서 반환.
     */
    private ThumbnailItem getGuideDocument(Context a_oContext, DocType a_eType)
    {
    	ThumbnailItem oItem = null;
    	
    	// Any type other than the three guide types returns null.
    	if ( a_eType == DocType.Document || a_eType == DocType.Spreadsheet || a_eType == DocType.Presentation )
    	{
    		String strPath = GetInternalGuideFilePath(a_oContext);
	    	String strFullPath = "";
	    	
			if ( a_eType == DocType.Document )
			{
				strFullPath = strPath + "Guide.docx";
			}
			else if ( a_eType == DocType.Spreadsheet )
	    	{
	    		strFullPath = strPath + "Guide.xlsx"; 	
	    	}
	    	else
	    	{
	    		strFullPath = strPath + "Guide.pptx"; 
	    	}
	
	    	oItem = new ThumbnailItem(strFullPath);
	        // The name is the text after the last slash, e.g. .../guide/en/Guide.pptx gives
	        // Guide.pptx.
	        int nLastIndexOfSlush = strFullPath.lastIndexOf("/");
	        oItem.setName(strFullPath.substring(nLastIndexOfSlush + 1, strFullPath.length()));
	        oItem.setType(a_eType);
        }
        
        return oItem;
    }
    
	/**
	 * Returns the full paths of getGuideItems, or null instead of an empty list when a_nCount is
	 * zero or less.
	 */
	private ArrayList<String> getGuideItemNames(Context a_oContext, int a_nCount)
	{
		ArrayList<ThumbnailItem> oGuideItems = getGuideItems(a_oContext, a_nCount);
		ArrayList<String> oItems = null;
		
		if ( oGuideItems != null && oGuideItems.size() > 0)
		{
			oItems = new ArrayList<String>();
			for ( ThumbnailItem oTempItem : oGuideItems )
			{
				oItems.add(oTempItem.getFullPath());
			}
		}
		
		return oItems;
	}
    
    /**
     * 가이드 문서 추출
     * @param a_oContext 현재 페이지의 context
     * @param a_strFilename 가이드 문서
     */
    public void extrtactGuideDocument(Context a_oContext, String a_strFilename)
    {
    	String GuideInternalFilePath = GetInternalGuideFilePath(a_oContext);
    	File oGuideFile = new File(GuideInternalFilePath + a_strFilename);
    	// An existing file is never overwritten, so a copy already extracted stays as it is.
    	if ( !oGuideFile.exists() )
    	{
    		AssetManager oAssetManager = a_oContext.getAssets();
    	
    		try
    		{
    			String strPath = GetGuideFilePath(a_oContext);
    			// The source is the asset for the current country, so the file lands in the
    			// matching language folder.
    			InputStream oInputStream = oAssetManager.open(strPath + a_strFilename);
    		
    			File oTempFile = new File(GuideInternalFilePath + a_strFilename);
    			FileOutputStream oStream = new FileOutputStream(oTempFile);
    		
    			int read = 0;
    			byte[] bytes = new byte[1024];
    		
    			// Copies in 1024-byte chunks until read reports no more data.
    			while ((read = oInputStream.read(bytes)) > 0)
    				oStream.write(bytes, 0, read);
    							
    			oInputStream.close();
    			oStream.close();
    		}
    		catch (IOException e)
    		{
    			// IO errors are only printed; the method returns normally.
    			e.printStackTrace();
    		}
    	}
    }

    /**
     * 최근 파일 DB추가
     * @param a_oContext 현재 페이지의 context
     * @param a_strFilePath 추가할려는 파일의 이름
     */
    public void addRecentDB(Context a_oContext, String a_strFilePath)
    {
        // Stripping a trailing slash keeps one file from being stored under two spellings; the
        // lookups below match _data exactly.
        a_strFilePath = RemoveSlush(a_strFilePath);

        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
        ContentValues oValues = new ContentValues();
        oValues.put("_data", a_strFilePath);
        // Stored in whole seconds; every sort in this class orders by this column.
        oValues.put("last_opened", System.currentTimeMillis() / 1000);

        Cursor oCursor = oDB.rawQuery("SELECT _id, _data, last_opened FROM " + m_strTableName + " ORDER BY last_opened ASC", null);
        long nRowId = -1;

        if(null != oCursor)
        {
            // MaxSize를 넘어가면 Last Opened Time을 기준으로 Oldest Item을 삭제한다.
            if(oCursor.getCount() > m_nMaxRecentFileSize)
            {
                // In ascending order the first row is the oldest. One row at most is removed per
                // call, and the check runs before the insert: at 14 rows nothing is deleted and
                // the insert makes 15; at 15 rows the oldest goes and the insert brings the count
                // back to 15.
                oCursor.moveToFirst();
                String strWhereClause = "_id = \"" + oCursor.getLong(0) + "\"";
                oDB.delete(m_strTableName, strWhereClause, null);
            }
            oCursor.close();
        }    

        // A bound parameter matches the path literally, so this finds only an exact stored path.
        oCursor = oDB.rawQuery("SELECT _data FROM " + m_strTableName + " WHERE _data = ?", new String[] { a_strFilePath });
        // 새로운 Insert인지 Update인지 확인한다. Insert일 경우 Cursor에 아무것도 잡히지 않음.
        if(null != oCursor && oCursor.moveToFirst() && oCursor.getCount() == 1)
        {
            CoLog.i("FmFileRecent", "UPDATE '_data='" + a_strFilePath + "'");
            // Updating rewrites last_opened as well, which moves an existing entry to the front of
            // every newest-first query.
            nRowId = oDB.update(m_strTableName, oValues, "_data=?", new String[] { a_strFilePath });

            if(nRowId < 0)
            {
                oDB.close();
                if(null != oCursor)
                    oCursor.close();
                
                return;
            }
        }
        else
        {
            CoLog.i("FmFileRecent", "INSERT '_data='" + a_strFilePath + "'");
            // insert returns -1 on failure, which the early return below handles by closing both
            // handles.
            nRowId =  oDB.insert(m_strTableName, null, oValues);

            if(nRowId < 0)
            {
                oDB.close();
                if(null != oCursor)
                    oCursor.close();

                return;
            }
        }
       
        if(null != oDB)
            oDB.close();

        if(null != oCursor)
            oCursor.close();
    }

    /**
     * 최근 파일 삭제
     * @param a_oContext 현재 페이지의 context
     * @param a_strPath 삭제할 파일의 경로
     * @param a_fReloadDB DB를 다시 load할 것인지 여부
     */
    public void deleteRecentDB(Context a_oContext, String a_strPath, boolean a_fReloadDB)
    {
        // Normalised the same way as in addRecentDB so the where clause finds the stored row.
        a_strPath = RemoveSlush(a_strPath);

        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
        ContentValues oValues = new ContentValues();
        oValues.put("_data", a_strPath);
        oValues.put("last_opened", System.currentTimeMillis() / 1000);

        CoLog.i("FmFileRecent", "DELETE _data=\"" + a_strPath + "\"");

        // DB에서 삭제될 때 Thumbnail 파일도 삭제한다.
        String strWhereClause = "_data = ?";
        // Removes every row whose path matches exactly.
        int nID = oDB.delete(m_strTableName, strWhereClause, new String[] { a_strPath });

        // Builds the thumbnail file name from the value delete returned and removes that PNG.
        FmFileUtil.deleteFile("/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/" + Integer.toString(nID) + ".png");

        oDB.close();	   

        // With false the in-memory list keeps its old contents until the next loadRecentFileDB.
        if(a_fReloadDB)
            loadRecentFileDB(a_oContext);            
    }

    /**
     * 최근 파일을 클리어한다.
     * @param a_oContext 현재 페이지의 context
     */
    public void clearRecentDB(Context a_oContext)
    {
        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
        CoLog.i("FmFileRecent", "DELETE FROM " + m_strTableName + " WHERE _id > -1");
        // Removes rows rather than dropping the table, so the helper's schema stays usable for
        // later inserts.
        oDB.delete(m_strTableName, "_id > -1", null);
        m_strRecentFileList.clear();

        oDB.close();

        // Thumbnails 디렉토리를 삭제한다.
        File oTempFile = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/");

        if(oTempFile.exists() && oTempFile.isDirectory())
        {
            // Each file directly inside is deleted first, because File.delete does not remove a
            // non-empty directory.
            File[] children = oTempFile.listFiles();
            
            for(File file : children)
            {
                file.delete();
            }

            oTempFile.delete();
        }
        
        // The list was just cleared, so this always runs guide extraction again; that copies only
        // missing files.
        if ( m_strRecentFileList.size() == 0 )
        	initGuideDocument(a_oContext);            
    }

    /**
     * 파일 경로에서 맨 뒤 "/" 문자를 삭제
     * @param a_strString 파일경로
     * @return "/" 문자가 삭제된 파일 경로
     */
    private String RemoveSlush(String a_strString)
    {	
    	// Only one trailing slash is removed, so a path ending in two slashes keeps one, and a
    	// path without a trailing slash comes back unchanged.
    	String strString = a_strString;
    	
        int nLength = strString.length();  
        
        // Remove "/" in the file path
        if(strString.lastIndexOf("/") == (nLength - 1))
            strString = strString.substring(0, nLength - 1);
    	
        return strString;
    }

    /**
     * 질의 문자열로 DB를 조회해서 Thumbnail Item을 추출해준다.
     * @param a_oContext 현재 페이지의 context
     * @param a_strQueryString 질의 문자열
     * @param a_eDocType 타입
     * @return Thumbnail Item
     */
    public ArrayList<ThumbnailItem> getDBItems(Context a_oContext, String a_strQueryString, DocType a_eDocType)
    {
        // Runs a query built by the caller. ConvertToThumbnailItem reads _id from column 0 and the
        // path from column 1, so the query must return its columns in that order.
        ArrayList<ThumbnailItem> oDBItems = null;
        // The reload first prunes rows for deleted files before this query sees the table.
        loadRecentFileDB(a_oContext);
        
        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        ThumbnailItem oItem = null;
        oDBItems = new ArrayList<ThumbnailItem>();
        
        SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
        CoLog.i("FmFileRecent", "getDocList");
        Cursor oCursor = oDB.rawQuery(a_strQueryString, null);

        // Returns null rather than an empty list when nothing matches, so every caller tests for
        // null.
        if(null != oCursor && oCursor.getCount() > 0)
        {
            while(oCursor.moveToNext())
            {
                oItem = ConvertToThumbnailItem(oCursor, a_eDocType);

                oDBItems.add(oItem);
            }

            oCursor.close();
            oDB.close();
            return oDBItems;
        }

        if(null != oCursor)
            oCursor.close();

        oDB.close();
        return null;    
    }
    
    // DB Select로부터 String 으로 Return 해준다. 
    public ArrayList<String> getDBItemsAsString(Context a_oContext, String a_strQueryString)
    {
    	ArrayList<String> oDBItems = null;
    	loadRecentFileDB(a_oContext);
        
        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        oDBItems = new ArrayList<String>();
        
        SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
        CoLog.i("FmFileRecent", "getDocList");
        Cursor oCursor = oDB.rawQuery(a_strQueryString, null);

        if(null != oCursor && oCursor.getCount() > 0)
        {
            while(oCursor.moveToNext())
            {
            	// Column 1 is taken as the path, which the callers' SELECT * queries are assumed
            	// to supply.
            	String strFilePath = oCursor.getString(1);
            	
                oDBItems.add(strFilePath);
            }

            oCursor.close();
            oDB.close();
            return oDBItems;
        }

        if(null != oCursor)
            oCursor.close();

        oDB.close();
        return null;   
    }
    
    /**
     * Compares by full path string, so two items for the same file count as one; a null list or
     * item gives false.
     */
    private boolean hasItem(ArrayList<ThumbnailItem> a_oItems, ThumbnailItem a_oItem)
    {
    	boolean fHasItem = false;
    	
		if ( a_oItems == null || a_oItem == null )
		{
			return fHasItem;
		}
		
		for( ThumbnailItem oItem : a_oItems )
		{
			if ( oItem.getFullPath().equals(a_oItem.getFullPath()) )
			{
				fHasItem = true;
				break;
			}
		}
    
    	return fHasItem;
    }
    
    private void convertGuideDocumentsInDB(Context a_oContext)
    {
    	// Paths for both languages are computed so guide rows stored under the other language can
    	// be moved to this one. E.g. after the country changes from KR to another, rows for
    	// .../guide/ko/Guide.docx become .../guide/en/Guide.docx.
    	String strCountertInternalGuidePath = GetCounternIternalGuideFilePath(a_oContext);
    	String strInternalGuidePath = GetInternalGuideFilePath(a_oContext);
    	File oGuideFolder = new File(strInternalGuidePath);
    	if ( !oGuideFolder.exists() )
    	{
    		File oGuideRootFolder = new File("/data/data/com.privenex.PolarisOfficeStdForTablet/guide/");
    		if ( !oGuideRootFolder.exists() )
    		{
    			oGuideRootFolder.mkdir();
    		}
    		oGuideFolder.mkdir();
    	}

    	// Extraction comes before the rewrite so the rows end up pointing at files that exist;
    	// otherwise loadRecentFileDB would delete them as missing.
    	extrtactGuideDocument(a_oContext, "Guide.docx");
    	extrtactGuideDocument(a_oContext, "Guide.xlsx");
    	extrtactGuideDocument(a_oContext, "Guide.pptx"); 
    	
    	updateData(a_oContext, strCountertInternalGuidePath + "Guide.docx", strInternalGuidePath + "Guide.docx");
    	updateData(a_oContext, strCountertInternalGuidePath + "Guide.xlsx", strInternalGuidePath + "Guide.xlsx");
    	updateData(a_oContext, strCountertInternalGuidePath + "Guide.pptx", strInternalGuidePath + "Guide.pptx");
    }
    
    /**
     * Rewrites _data of every row matching the old path and returns true when at least one row
     * changed. last_opened is untouched, so the entry keeps its place in the ordering.
     */
    private boolean updateData(Context a_oContext, String a_strOldPath, String a_strRecentPath)
    {
    	String strPath = RemoveSlush(a_strOldPath);
        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
    	
    	SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
    	
        ContentValues oValues = new ContentValues();
        oValues.put("_data", a_strRecentPath);
        
        String strWhereClause = "_data = ?";
        int nID = oDB.update(m_strTableName, oValues, strWhereClause, new String[] { strPath });

        oDB.close();

        if ( nID <= 0 )
        {
        	return false;
        }
        
        return true;
    }
    
    /**
     * Returns up to m_nMaxRecentFileSize recent office files, newest first, topped up with guide
     * documents when there is room.
     */
    public ArrayList<ThumbnailItem> getLimitedItems(Context a_oContext)
    {
    	ArrayList<ThumbnailItem> oItems = null;
    	loadRecentFileDB(a_oContext);
    	
        // The '%.ppt%' and '%.xls%' patterns also match any longer extension starting with those
        // letters, such as .pptx or .xlsm.
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.hwp' OR _data LIKE '%.csv' OR _data LIKE '%.rtf'";
        strQuery += " ORDER BY last_opened DESC";
        strQuery += " LIMIT " + m_nMaxRecentFileSize;

        oItems = getDBItems(a_oContext, strQuery, DocType.Document);
        
        if ( oItems == null || oItems.size() <= 0 )
        {
        	// With no recent documents, all three guides are shown.
        	oItems = getGuideItems(a_oContext, 3); 
        }
        else if ( oItems.size() < m_nMaxRecentFileSize )
        {
        	// Fills the remaining room with guides: with 12 recent items the count is 2, so only
        	// the xlsx and pptx guides are considered, and any already present by full path are
        	// skipped.
        	ArrayList<ThumbnailItem> oGuideItems = getGuideItems(a_oContext, m_nMaxRecentFileSize - oItems.size());
        	for( ThumbnailItem oItem : oGuideItems )
        	{
        		if ( !hasItem(oItems, oItem) )
        		{
        			oItems.add(oItem);
        		}
        	}
        }
        
        return oItems;
    }
    
    public ArrayList<String> getOnlyPathLimitedItems(Context a_oContext, int nLimitNum)
    {
    	ArrayList<String> oItems = null;
    	// Only the guide conversion runs here; getDBItemsAsString does the full reload.
    	convertGuideDocumentsInDB(a_oContext);
    	
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.hwp' OR _data LIKE '%.rtf' OR _data LIKE '%.csv'";
        strQuery += " ORDER BY last_opened DESC";
        strQuery += " LIMIT " + nLimitNum;
        
        oItems = getDBItemsAsString(a_oContext, strQuery);
        
        if ( oItems == null || oItems.size() <= 0 )
        {
        	oItems = getGuideItemNames(a_oContext, 3); 
        }
        else if ( oItems.size() < nLimitNum )
        {
        	// nLimitNum minus the size is positive in this branch, so getGuideItemNames returns a
        	// list, not null.
        	ArrayList<String> oGuideItems = getGuideItemNames(a_oContext, nLimitNum - oItems.size());
        	for( String strName : oGuideItems)
        	{
        		// contains uses String.equals, so only an exact path match is skipped.
        		if ( !oItems.contains(strName) ) {
        			oItems.add(strName);
        		}
        	}
        }
        
        return oItems;
    }

    /**
     * Doc파일과 Docx파일의 최근 열었던 아이템을 추출한다. 
     * @param a_oContext 현재 페이지의 context
     * @return Doc, Docx파일의 아이템
     */
    public ArrayList<ThumbnailItem> getDocItems(Context a_oContext)
    {
    	convertGuideDocumentsInDB(a_oContext);

        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' ORDER BY last_opened DESC"; 
        ArrayList<ThumbnailItem> oItems = getDBItems(a_oContext, strQuery, DocType.Document);
        // The document guide is appended unless a row already has the same full path, so this list
        // is never empty.
        ThumbnailItem oItem = getGuideDocument(a_oContext, DocType.Document);
        
        if ( oItems == null || oItems.size() <= 0 )
        {
        	oItems = new ArrayList<ThumbnailItem>();
        	oItems.add(oItem);
        } 
        else
        {
        	if ( !hasItem(oItems, oItem) )
        	{
        		oItems.add(oItem);
        	}
        }
        
        return oItems;
    }

    /**
     * Xls파일과 Xlsx파일의 최근 열었던 아이템을 추출한다. 
     * @param a_oContext 현재 페이지의 context
     * @return Xls, Xlsx파일의 아이템
     */
    public ArrayList<ThumbnailItem> getSheetItems(Context a_oContext)
    {
    	convertGuideDocumentsInDB(a_oContext);

        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.xls%' OR _data LIKE '%.xlsx' ORDER BY last_opened DESC";
        ArrayList<ThumbnailItem> oItems = getDBItems(a_oContext, strQuery, DocType.Spreadsheet);
        // Same rule as getDocItems, using the spreadsheet guide.
        ThumbnailItem oItem = getGuideDocument(a_oContext, DocType.Spreadsheet);
        
        if ( oItems == null || oItems.size() <= 0 ) 
        {
        	oItems = new ArrayList<ThumbnailItem>();
        	oItems.add(oItem);
        } 
        else
        {
        	if ( !hasItem(oItems, oItem) )
        	{
        		oItems.add(oItem);
        	}
        }
        
        return oItems;
    }

    /**
     * Ppt파일과 Pptx파일의 최근 열었던 아이템을 추출한다. 
     * @param a_oContext 현재 페이지의 context
     * @return Ppt, Pptx파일의 아이템
     */
    public ArrayList<ThumbnailItem> getSlideItems(Context a_oContext)
    {
    	convertGuideDocumentsInDB(a_oContext);

        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.ppt%' OR _data LIKE '%.pptx' ORDER BY last_opened DESC";
        ArrayList<ThumbnailItem> oItems = getDBItems(a_oContext, strQuery, DocType.Presentation);
        // Same rule as getDocItems, using the presentation guide.
        ThumbnailItem oItem = getGuideDocument(a_oContext, DocType.Presentation);
        
        if ( oItems == null || oItems.size() <= 0 )
        {
        	oItems = new ArrayList<ThumbnailItem>();
        	oItems.add(oItem);
        } 
        else
        {
        	if ( !hasItem(oItems, oItem) )
        	{
        		oItems.add(oItem);
        	}
        }
        
        return oItems;    
    }

    /**
     * Pdf,Text파일의 최근 열었던 아이템을 추출한다. 
     * @param a_oContext 현재 페이지의 context
     * @return Pdf, Text파일의 아이템
     */
    public ArrayList<ThumbnailItem> getPdfNoteItems(Context a_oContext)
    {
        // Unlike the document, sheet and slide lists, no guide is added here, so this returns null
        // when no PDF or text rows exist.
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.pdf' OR _data LIKE '%.txt' ORDER BY last_opened DESC";
        return getDBItems(a_oContext, strQuery, DocType.PdfNote);
    }

    public ArrayList<ThumbnailItem> getPdfItems(Context a_oContext)
    {
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.pdf' ORDER BY last_opened DESC";
        return getDBItems(a_oContext, strQuery, DocType.PdfNote);
    }

    public ArrayList<ThumbnailItem> getTextItems(Context a_oContext)
    {
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.txt' ORDER BY last_opened DESC";
        return getDBItems(a_oContext, strQuery, DocType.PdfNote);
    }

    /**
     * The given type is set on every item whatever its extension, and null comes back when no row
     * matches; the PDF, text and RTF variants behave the same way.
     */
    public ArrayList<ThumbnailItem> getCsvItems(Context a_oContext)
    {
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.csv' ORDER BY last_opened DESC";
        return getDBItems(a_oContext, strQuery, DocType.Csv);
    }

    public ArrayList<ThumbnailItem> getRtfItems(Context a_oContext)
    {
        String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.rtf' ORDER BY last_opened DESC";
        return getDBItems(a_oContext, strQuery, DocType.Rtf);
    }

    /**
     * 현재 최근 열었던 아이템 정보를 모두 가져온다. 
     * @param a_oContext 현재 페이지의 context
     * @return 아이템 정보
     */
    public ArrayList<ThumbnailItem> getAllItems(Context a_oContext)
    {
        // Passing null as the type makes ConvertToThumbnailItem infer each item's type from its
        // extension.
        String strQuery = "SELECT * FROM recentopen ORDER BY last_opened DESC"; 
        return getDBItems(a_oContext, strQuery, null);  
    }

    /**
     * Thumbnail 정보를 ThumbnailItem으로 변경하여 반환한다.
     * @param a_oCursor 정보
     * @param a_eDocType 타입
     * @return ThumbnailItem
     */
    public ThumbnailItem ConvertToThumbnailItem(Cursor a_oCursor, DocType a_eDocType)
    {
        // Reads the cursor's current row without moving it; the caller advances the cursor.
        if(null == a_oCursor)
            return null;

        String strFullPath = a_oCursor.getString(1);
        ThumbnailItem oTempItem = new ThumbnailItem(strFullPath);
        int nLastIndexOfSlush = strFullPath.lastIndexOf("/");
        oTempItem.setName(strFullPath.substring(nLastIndexOfSlush + 1, strFullPath.length()));
        // An explicit type wins over the extension.
        oTempItem.setType(a_eDocType == null ? getTypeByName(oTempItem.getName()) : a_eDocType);
        
        int nID = a_oCursor.getInt(0);
        oTempItem.m_nId = nID;
        // Thumbnails are PNG files named by the row's _id, e.g. id 7 reads thumbnails/7.png;
        // without that file the item gets no bitmap.
        String strThumbnail = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/" + Integer.toString(nID) + ".png";
        File oTempFile = new File(strThumbnail);
        if (oTempFile.exists())
        {
        	FileInputStream in = null;
        	BufferedInputStream buf = null;
	        try 
	        {
	        	in = new FileInputStream(oTempFile);
	        	buf = new BufferedInputStream(in);
	        	Bitmap oBitmap = BitmapFactory.decodeStream(buf);
	        	
		        oTempItem.setThumbnail(oBitmap);
	        } 
	        catch (Exception e) 
	        {
	        	// A read or decode error is only logged here.
	        	CoLog.e("FmFileRecent:Error reading file->", e.toString());
	        }
	        finally 
	        {
	        	try 
	        	{
	        		in.close();
	        		buf.close();
	        	} 
	        	catch (IOException e) 
	        	{
					// A failure while closing the streams makes the whole conversion return null
					// instead of the item.
					return null;
				} 
			}
        }

        return oTempItem;
    }
    
    /**
     * 파일 이름의 확장자로 문서 타입을 판별한다.
     * @param a_strfileName 파일 이름
     * @return 문서 타입
     */
    private DocType getTypeByName(String a_strfileName)
    {
        // Unmatched extensions keep the Document default, e.g. report.hwp. The match is
        // case-sensitive, so report.PDF also gives Document.
        DocType eDocType = DocType.Document;

        if(a_strfileName.endsWith(".doc") || a_strfileName.endsWith(".docx"))
            eDocType = DocType.Document;

        else if(a_strfileName.endsWith(".xls") || a_strfileName.endsWith(".xlsx"))
            eDocType = DocType.Spreadsheet;

        else if(a_strfileName.endsWith(".ppt") || a_strfileName.endsWith(".pptx"))
            eDocType = DocType.Presentation;

        else if(a_strfileName.endsWith(".pdf") || a_strfileName.endsWith(".txt"))
            eDocType = DocType.PdfNote;

        else if(a_strfileName.endsWith(".rtf"))
            eDocType = DocType.Rtf;

        else if(a_strfileName.endsWith(".csv"))
            eDocType = DocType.Csv;

        return eDocType;
    }

    /**
     * 주어진 Uri에 해당하는 Thumbnail 정보를 DB로 설정한다.
     * @param a_oContext 현재 페이지의 context
     * @param a_strPath 해당 thumbnail url
     * @param a_oThumbnailData thumbnail data
     * @return 항상 false
     */
    public boolean setThumbnailData(Context a_oContext, String a_strPath, Bitmap a_oThumbnailData)
    {
        a_strPath = RemoveSlush(a_strPath);

        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
        CoLog.i("FmFileRecent", "setThumbnailData");

        ByteArrayOutputStream oStream = new ByteArrayOutputStream();
        // Stored as PNG bytes in the row's thumbnail_data column. If no row has this path nothing
        // is written, and the method returns false in every case.
        a_oThumbnailData.compress(Bitmap.CompressFormat.PNG, 100, oStream);
        ContentValues values = new ContentValues();
        values.put("thumbnail_data", oStream.toByteArray()); 

        oDB.update(m_strTableName, values, "_data = ?", new String[] { a_strPath });

        oDB.close();

        return false;
    }

    /**
     * 주어진 Uri에 해당하는 Thumbnail 정보가 DB에 있는지 체크한다.
     * @param a_oContext 현재 페이지의 context
     * @param a_strPath Url
     * @return Thumbnail 정보가 있는지의 여부를 반환
     */
    public boolean isThumbnailExist(Context a_oContext, String a_strPath)
    {
        a_strPath = RemoveSlush(a_strPath);

        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);

        SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
        CoLog.i("FmFileRecent", "isThumbnailExist");

        // The path is used as a LIKE pattern, so % or _ in it act as wildcards. True needs exactly
        // one matching row, and thumbnail_data itself is not checked.
        Cursor oCursor = oDB.rawQuery("SELECT * FROM " + m_strTableName + " WHERE _data LIKE ?", new String[] { a_strPath });

        if (null == oCursor || false == oCursor.moveToNext() || oCursor.getCount() != 1)
        {
            if(null != oCursor)
                oCursor.close();

            oDB.close();

            return false;
        }

        oCursor.close();
        oDB.close();

        return true;
    }

    /**
     * 파일의 URL정보를 이용하여 DB에 있는 파일의 ID를 조회해온다. 
     * @param a_oContext 현재 페이지의 context
     * @param a_strFilePath 파일의 URL
     * @return DB에 있는 파일의 ID
     */
    public int getRecentID(Context a_oContext, String a_strFilePath)
    {
        a_strFilePath = RemoveSlush(a_strFilePath);

        if (m_oRecentDBHelper == null)
            m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
       
        SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
        CoLog.i("FmFileRecent", "getThumbnailID");
        // Same LIKE lookup as isThumbnailExist: zero or several matches give -1, otherwise the
        // row's column 0 id.
        Cursor oCursor = oDB.rawQuery("SELECT * FROM " + m_strTableName + " WHERE _data LIKE ?", new String[] { a_strFilePath });
        
        if (oCursor == null || !oCursor.moveToNext() || oCursor.getCount() != 1)
        {
            if(null != oCursor)
                oCursor.close();
            
            oDB.close();
            return -1;                        
        }   
        else
        {
            int nID = oCursor.getInt(0);

            oCursor.close();
            oDB.close();

            return nID;
        }        
    }
    
    public boolean addPreviewBitmapDrawObject( OnPreviewBitmapDraw previewBitmapDrawObject)
    {
    	boolean bResult = false;
    	if( previewBitmapDrawObject != null)
    	{
    		if( m_PreviewBitmapUsed == null)
    			m_PreviewBitmapUsed = new ArrayList<OnPreviewBitmapDraw>();
    		
    		// indexOf uses equals, so a listener already registered is not added twice and the
    		// call returns false.
    		if( m_PreviewBitmapUsed.size() <= 0 || m_PreviewBitmapUsed.indexOf(previewBitmapDrawObject) == -1)
    		{
    			m_PreviewBitmapUsed.add(previewBitmapDrawObject);
    			bResult = true;
    			CoLog.d("thumbnail debug", "FmFileRecent addPreviewBitmapDrawObject size : " + m_PreviewBitmapUsed.size());
    		}
    	}
    	
    	return bResult;
    }
    
    public boolean removePreviewBitmapDrawObject(OnPreviewBitmapDraw previewBitmapDrawObject)
    {
    	boolean bResult = false;
    	if( previewBitmapDrawObject != null && m_PreviewBitmapUsed != null)
    	{
    		// remove drops the first equal entry and reports whether one was found.
    		bResult = m_PreviewBitmapUsed.remove(previewBitmapDrawObject);
    		CoLog.d("thumbnail debug", "FmFileRecent removePreviewBitmapDrawObject size : " + m_PreviewBitmapUsed.size());
    	}
    	
    	return bResult;
    }
    
    public void notify(String path)
    {
    	if( m_PreviewBitmapUsed != null)
    	{
    		// Listeners are called in registration order, each only when its isNotify accepts the
    		// path.
    		for (OnPreviewBitmapDraw previewBitmedDrawObject : m_PreviewBitmapUsed)
    		{
    			if(previewBitmedDrawObject.isNotify(path))
    			{
    				previewBitmedDrawObject.OnPrevieBitmapDraw();
    			}
    		}
    	}
    }
    
    public boolean isGuideFile(Context a_oContext, String a_strPath)
    {
    	String strPath = GetInternalGuideFilePath(a_oContext);
    	
    	// Exact string comparison against the current country's folder, so a guide path under the
    	// other language folder returns false.
    	if ( a_strPath.equals(strPath + "Guide.docx") || 
    		 a_strPath.equals(strPath + "Guide.xlsx") || 
    		 a_strPath.equals(strPath + "Guide.pptx") ) 
    	{
    		return true;
    	}
    	
    	return false; 
    }
}
