package com.privenex.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.common.CoLog;

import java.io.File;

/**
 * SQLiteOpenHelper class used for creating or updating a database.
 */
public class ThumbnailDbHelper extends SQLiteOpenHelper implements ThumbnailLoader.ThumbnailDbQueryListener {

    private final static String	LOG_TAG			= "ThumbnailDbHelper.java";

    private final static String DATABASE_NAME	= "thumbnaildb.db";
    private final static String TABLE_NAME		= "thumbnaildb";

    private SQLiteDatabase	m_oDb				= null;
    private Cursor			m_oUpgradeCursor	= null;
    private boolean			m_bUpgradeFromPreviousDb	= true;

    private int				m_nCursorCount;
    private PreviousDbData[]	m_arrPreviousDbData;

    public interface Columns {
        public static final String ID = "_id";
        public static final String FILE_PATH = "filepath";
        public static final String THUMBNAIL_PATH = "thumbnailpath";
        public static final String LAST_MODIFIED = "lastmodified";
    }

    public ThumbnailDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) {

        super(a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);
        CoLog.v(LOG_TAG, "&&[ThumbnailDbHelper] - a_nVersion: " + a_nVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE " 	+ TABLE_NAME + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " 	+
                "filepath TEXT UNIQUE NOT NULL, " 			+
                "thumbnailpath TEXT NOT NULL, " 			+
                "lastmodified INTEGER NOT NULL );");

        // Saved rows are copied back only when the old table had at least one row. On a fresh
        // install the array is null and the copy is skipped.
        if(m_arrPreviousDbData != null && m_arrPreviousDbData[0] != null)
            updatePreviousDbData(db);
    }

    /**
     * Reinserts every row captured by fetchCursorData and keeps each old _id, so the thumbnail
     * files named after row ids still match their rows. Returns the row id of the last insert, or
     * -1 if that insert failed. Precondition: element 0 is non-null, because the do-while body
     * runs once before the test.
     */
    private long updatePreviousDbData(SQLiteDatabase db) {

        long nRecordId;
        int i=0;
        ContentValues values;
        // One ContentValues is reused for every row. All four columns are overwritten on each
        // pass, so no value carries over from the previous row.
        values = new ContentValues();
        do
        {
            long lId = m_arrPreviousDbData[i].lId;
            String strFilePath = m_arrPreviousDbData[i].strFilePath;
            String strThumbnailPath = m_arrPreviousDbData[i].strThumbnailPath;
            long lLastModified = m_arrPreviousDbData[i].lLastmodified;

            values.put(Columns.ID, lId);
            values.put(Columns.FILE_PATH, strFilePath);
            values.put(Columns.THUMBNAIL_PATH, strThumbnailPath);
            values.put(Columns.LAST_MODIFIED, lLastModified);

            nRecordId = db.insert(TABLE_NAME, null, values);    //nRecordId is the row id

            // Stops at m_nCursorCount or at the first null slot, whichever comes first.
            i++;
        }while(i < m_nCursorCount && m_arrPreviousDbData[i] != null);

        return nRecordId;
    }

    /**
     * Copies every row of the current table into m_arrPreviousDbData before the table is dropped,
     * then closes the cursor. Returns false and leaves the array untouched when the cursor is null
     * or empty. In the empty case m_nCursorCount becomes 0.
     */
    private boolean fetchCursorData(Cursor oCursor) {

        if(oCursor == null)
            return false;

        // On an empty cursor this move fails, but the count check below returns before any column
        // is read.
        oCursor.moveToFirst();
        m_nCursorCount = oCursor.getCount();

        if(m_nCursorCount == 0) {
            oCursor.close();
            return false;
        }

        m_arrPreviousDbData = new PreviousDbData[m_nCursorCount];

        int i = 0;
        do {
            long lId = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
            String strFilePath = oCursor.getString(oCursor.getColumnIndex(Columns.FILE_PATH));
            String strThumbnailPath = oCursor.getString(oCursor.getColumnIndex(Columns.THUMBNAIL_PATH));
            long lLastModified = oCursor.getLong(oCursor.getColumnIndex(Columns.LAST_MODIFIED));
            m_arrPreviousDbData[i] = new PreviousDbData(lId, strFilePath, strThumbnailPath, lLastModified);
            i++;

        } while(oCursor.moveToNext());

        oCursor.close();
        return true;
    }

    /**
     * Any version increase rebuilds the table. Existing rows are captured first, the table is
     * dropped, and onCreate recreates it and reinserts the captured rows. Nothing happens here
     * when newVersion is not greater.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            if (m_bUpgradeFromPreviousDb == true) {
                // This must run before the DROP below, because after it the rows are gone.
                Cursor oCursor = db.query(TABLE_NAME, null, null, null, null, null, null );
                fetchCursorData(oCursor);
            }

            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

            onCreate(db);
        }
    }

    /**
     * Returns the _id of the row whose file path matches exactly, or -1 when there is none. Like
     * every public query here, it closes any handle left open, opens a fresh one and closes it
     * again before returning.
     */
    public long getRecordIdByFilePath(String a_strFilePath) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in read mode.
        m_oDb = getReadableDatabase();

        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { ThumbnailDbHelper.Columns.ID },
                Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                null, null, null);

        long lRet = -1;
        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
        }
        else {
            oCursor.moveToFirst();
            lRet = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
            oCursor.close();
            m_oDb.close();
        }
        return lRet;
    }
    /**
     * Same as getRecordIdByFilePath, but matched on the thumbnail path. thumbnailpath is not
     * UNIQUE, so with several matches the first row the cursor returns is used.
     */
    public long getRecordIdByThumbnailPath(String a_strThumbnailPath) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in read mode.
        m_oDb = getReadableDatabase();

        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { ThumbnailDbHelper.Columns.ID },
                Columns.THUMBNAIL_PATH + " = ?", new String[] { a_strThumbnailPath },
                null, null, null);

        long lRet = -1;
        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
        }
        else {
            oCursor.moveToFirst();
            lRet = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
            oCursor.close();
            m_oDb.close();
        }
        return lRet;
    }


    /**
     * Returns the stored thumbnail path only while the file's current lastModified equals the
     * saved value. On a mismatch the thumbnail file and its row are both removed and null is
     * returned. Null is also returned when no row exists for the path. A missing file reports
     * lastModified 0, which counts as a mismatch unless 0 was stored.
     */
    public String getThumbnailInfo(String a_strFilePath) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in read mode.
        m_oDb = getReadableDatabase();

        // Target file for getting the file's last modified date and time.
        File oFile = new File(a_strFilePath);

        // Get the last modified date and time of target file.
        long lCurrentLastModified = oFile.lastModified();

        // If there is no such file in the database record, return null.
        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { ThumbnailDbHelper.Columns.LAST_MODIFIED },
                Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                null, null, null);

        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
            return null;
        }
        else {
            oCursor.moveToFirst();

            // If the file is detected as changed, delete not only the database record but also the thumbnail file.

            // Get the last modified date and time from DB and compare it with that of up to date.
            long lSavedLastModified = oCursor.getLong(oCursor.getColumnIndex(Columns.LAST_MODIFIED));
            oCursor.close();

            // The filepath already exists but if the last modified date and time are different, clear that path and modified datetime in DB and delete the thumbnail file.
            oCursor = m_oDb.query(TABLE_NAME, new String[] { ThumbnailDbHelper.Columns.THUMBNAIL_PATH },
                    Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                    null, null, null);

            if(oCursor.getCount() == 0) {
                oCursor.close();
                m_oDb.close();
                return null;
            }
            else {
                oCursor.moveToFirst();

                String szThumbnailPath = oCursor.getString(oCursor.getColumnIndex(Columns.THUMBNAIL_PATH));

                // Any difference counts as a change, including a timestamp earlier than the saved
                // one.
                if(lCurrentLastModified != lSavedLastModified) {

                    // Delete thumbnail file.
                    File oThumbnailFile = new File(szThumbnailPath);
                    oThumbnailFile.delete();

                    // Delete the record in the database.
                    m_oDb.close();
                    // The handle above was opened read-only, and the delete needs a writable one.
                    m_oDb = getWritableDatabase();
                    m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });

                    oCursor.close();
                    m_oDb.close();

                    return null;
                }
                else {
                    oCursor.close();
                    m_oDb.close();

                    return szThumbnailPath;
                }
            }
        }
    }

    /**
     * Returns the stored lastmodified for the path, or -1 when no row exists.
     */
    public long getLastModifiecValue(String a_strFilePath) {
        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in read mode.
        m_oDb = getReadableDatabase();

        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { ThumbnailDbHelper.Columns.LAST_MODIFIED },
                Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                null, null, null);

        long lLastModifiedValue = -1;
        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
        }
        else {
            oCursor.moveToFirst();
            lLastModifiedValue = oCursor.getLong(oCursor.getColumnIndex(Columns.LAST_MODIFIED));
            oCursor.close();
            m_oDb.close();
        }
        return lLastModifiedValue;
    }

    /**
     * Returns the thumbnail path for the file and creates a row when none exists. A new row is
     * first inserted with a "<path>.png" thumbnail path so NOT NULL holds, then updated to the
     * id-based path. For example, row id 42 gives ".../gridthumbnails/42.png". An existing row
     * keeps its stored lastmodified, and only its thumbnail path is rewritten. Returns null when
     * the insert fails.
     */
    public String createThumbnailFilePath(String a_strFilePath) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        // Target file for getting the file's last modified date and time.
        File oFile = new File(a_strFilePath);

        // Get the last modified date and time of target file.
        long lLastModified = oFile.lastModified();

        long lCurrentRowId;
        ContentValues values = new ContentValues();

        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID },
                Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                null, null, null);

        if(oCursor.getCount() > 0) {
            oCursor.moveToFirst();

            lCurrentRowId = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
        }
        else {
            // Put thumbnail file path into values for making thumbnail file path.
            values.put(Columns.FILE_PATH, a_strFilePath);
            // This is a placeholder, because the row id needed for the real path is only known
            // after the insert.
            values.put(Columns.THUMBNAIL_PATH, a_strFilePath+".png");
            values.put(Columns.LAST_MODIFIED, lLastModified);

            lCurrentRowId = m_oDb.insert(TABLE_NAME, null, values);
        }

        // insert returns -1 on failure.
        if(lCurrentRowId == -1) {
            oCursor.close();
            m_oDb.close();

            return null;
        }
        else {
            // Get the thumbnail file path named after the row id with ".png" postfix.
            String szThumbnailFileName = this.getThumbnailFilePath(lCurrentRowId);

            // Put thumbnail file path into values for updating the row.
            values.put(Columns.THUMBNAIL_PATH, szThumbnailFileName);

            // Update the thumbnail file path by update query using the row id.
            m_oDb.update(TABLE_NAME, values, Columns.ID + " = ?", new String[] { Long.toString(lCurrentRowId) });

            oCursor.close();
            m_oDb.close();

            return szThumbnailFileName;
        }
    }

    /**
     * Thumbnail files are named by row id, so one id always maps to the same file. For example, id
     * 7 gives ".../gridthumbnails/7.png".
     */
    public static String getThumbnailFilePath(long a_nID) {
        return "/data/data/com.privenex.PolarisOfficeStdForTablet/gridthumbnails/" + String.valueOf(a_nID) + ".png";
    }

    /**
     * Returns the new row id, or -1 when the insert fails. Failure includes the case where the
     * file path already has a row, since filepath is UNIQUE.
     */
    public long addThumbnailInfo(String a_strFilePath, String a_strThumbnailPath, long a_lLastModified) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        // Insert a new thumbnail record to the database.
        ContentValues values = new ContentValues();
        values.put(Columns.FILE_PATH, a_strFilePath);
        values.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
        values.put(Columns.LAST_MODIFIED, a_lLastModified);

        long lCurrentRowId = m_oDb.insert(TABLE_NAME, null, values);

        m_oDb.close();

        return lCurrentRowId;    //lCurrentRowId is the row id
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 because _id is the primary key.
     */
    public int deleteRecord(long a_nRecordId) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        // delete the record whose id is a_nRecordId
        int nNumberOfRows = m_oDb.delete(TABLE_NAME, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });
        m_oDb.close();

        return nNumberOfRows;
    }

    // Update a record by Query.
    public long updateThumbnailInfo(long a_nRecordId, String a_strFilePath, String a_strThumbnailPath, long a_lLastModified) {

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Columns.FILE_PATH, a_strFilePath);
        values.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
        values.put(Columns.LAST_MODIFIED, a_lLastModified);

        // update returns the count of affected rows, not a row id: 0 when no row has that id, 1
        // otherwise.
        long nRecordId = m_oDb.update(TABLE_NAME, values, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });

        m_oDb.close();

        return nRecordId;
    }

    @Override
    public String OnCreateThumbnailFilePath(String a_strFilePath) {

        return createThumbnailFilePath(a_strFilePath);
    }

    /**
     * Points the moved file's row at its new path and keeps the thumbnail file and lastmodified.
     * Returns false only for null or empty paths, and true even when no row matched.
     */
    public boolean modifyThumbnailAfterMovingFile(String a_strOriFilePath, String a_strDestFilePath){
        if(a_strOriFilePath == null || a_strOriFilePath.equals(""))
            return false;
        if(a_strDestFilePath == null || a_strDestFilePath.equals(""))
            return false;

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        ContentValues values = new ContentValues();

        // Update original filepath to destiniation's filepath
        values.put(Columns.FILE_PATH, a_strDestFilePath);
        m_oDb.update(TABLE_NAME, values, Columns.FILE_PATH + " = ?", new String[] { a_strOriFilePath });

        m_oDb.close();
        return true;
    }

    /**
     * Adds a row for the copy that shares the original's thumbnail path and carries the copy's own
     * lastmodified. Returns false for null or empty paths, or when the original has no row.
     */
    public boolean modifyThumbnailAfterCopyingFile(String a_strOriFilePath, String a_strDestFilePath){
        if(a_strOriFilePath == null || a_strOriFilePath.equals(""))
            return false;
        if(a_strDestFilePath == null || a_strDestFilePath.equals(""))
            return false;

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        //Find thumbnail filepath which is corresponded with original db filepath
        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { Columns.THUMBNAIL_PATH },
                Columns.FILE_PATH + " = ?", new String[] { a_strOriFilePath },
                null, null, null);
        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
            return false;
        }
        oCursor.moveToFirst();
        String szThumbnailPath = oCursor.getString(oCursor.getColumnIndex(Columns.THUMBNAIL_PATH));

        //Create new last modified datetime according to destination file.
        File oFile = new File(a_strDestFilePath);
        long lLastModified = oFile.lastModified();

        ContentValues values = new ContentValues();
        // Copy original db filepath to destiniation's filepath
        values.put(ThumbnailDbHelper.Columns.FILE_PATH, a_strDestFilePath);
        //Set the thumbnail file path of copied file to the same thumbnail file path of original file
        values.put(ThumbnailDbHelper.Columns.THUMBNAIL_PATH, szThumbnailPath);
        //Set the new last modified datetime
        values.put(ThumbnailDbHelper.Columns.LAST_MODIFIED, lLastModified);

        //Create a new database record
        m_oDb.insert(ThumbnailDbHelper.TABLE_NAME, null, values);

        oCursor.close();
        m_oDb.close();

        return true;
    }
    /**
     * Deletes the file's thumbnail file and its row, if a row exists.
     */
    public boolean modifyThumbnailAfterDeletingFile(String a_strFilePath){
        if(a_strFilePath == null || a_strFilePath.equals(""))
            return false;

        // if the m_oDb was open, close it.
        if(m_oDb != null && m_oDb.isOpen())
            m_oDb.close();

        // get the database in write mode.
        m_oDb = getWritableDatabase();

        //Find thumbnail filepath which is corresponded with original db filepath
        Cursor oCursor = m_oDb.query(TABLE_NAME, new String[] { Columns.THUMBNAIL_PATH },
                Columns.FILE_PATH + " = ?", new String[] { a_strFilePath },
                null, null, null);
        if(oCursor.getCount() == 0) {
            oCursor.close();
            m_oDb.close();
        }
        else{
            oCursor.moveToFirst();
            String szThumbnailPath = oCursor.getString(oCursor.getColumnIndex(Columns.THUMBNAIL_PATH));

            //Delete corresponded thumbnail file
            File oThumbnailFile = new File(szThumbnailPath);
            oThumbnailFile.delete();

            //Delete the record in the database.
            m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });

            oCursor.close();
            m_oDb.close();
            return true;
        }
        return false;
    }

    /**
     * Snapshot of one row of the old table, kept across the drop and recreate in onUpgrade.
     */
    private class PreviousDbData {
        public long lId;
        public String strFilePath;
        public String strThumbnailPath;
        public long lLastmodified;

        public PreviousDbData(long a_lId, String a_strFilePath, String a_strThumbnailPath, long a_lLastmodified) {
            lId = a_lId;
            strFilePath = a_strFilePath;
            strThumbnailPath = a_strThumbnailPath;
            lLastmodified = a_lLastmodified;
        }
    }
}
