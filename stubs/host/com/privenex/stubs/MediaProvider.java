package com.privenex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's media provider (authority "media") and its media scanner: the files
 * table that MediaStore.Files.getContentUri("external") reads, filled by scan() with one row per
 * file below the storage folder, as the scanner would at boot (_data, _size, date_modified in
 * seconds, title without extension, mime_type, media_type from the mime type). query/insert/delete/update
 * run on that table; the images, audio and video URIs see only their media_type's rows.
 */
public class MediaProvider extends ContentProvider
{
	private static MediaProvider	s_oInstance	= null;

	private SQLiteDatabase	m_oDb;

	/** Registers the provider for this device (in place of an earlier one) and scans a_oRoot into it. */
	public static MediaProvider install(Context a_oContext, File a_oRoot)
	{
		if( s_oInstance != null )
			s_oInstance.m_oDb.close();
		s_oInstance = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		s_oInstance.scan(a_oRoot);
		return s_oInstance;
	}

	@Override
	public boolean onCreate()
	{
		m_oDb = SQLiteDatabase.create(null);
		m_oDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER, date_modified INTEGER, title TEXT, mime_type TEXT, _display_name TEXT, media_type INTEGER)");
		return true;
	}

	/** Adds a row for each file below a_oFolder (hidden ones too: the app's query leaves them out). */
	public void scan(File a_oFolder)
	{
		File[] aoFiles = a_oFolder.listFiles();
		if( aoFiles == null )
			return;
		for( File oFile : aoFiles )
		{
			if( oFile.isDirectory() )
			{
				scan(oFile);
				continue;
			}
			String szName = oFile.getName();
			int nDot = szName.lastIndexOf('.');
			ContentValues oValues = new ContentValues();
			oValues.put(MediaStore.Files.FileColumns.DATA, oFile.getAbsolutePath());
			oValues.put(MediaStore.Files.FileColumns.SIZE, oFile.length());
			oValues.put(MediaStore.Files.FileColumns.DATE_MODIFIED, oFile.lastModified() / 1000);
			oValues.put(MediaStore.Files.FileColumns.TITLE, nDot > 0 ? szName.substring(0, nDot) : szName);
			oValues.put(MediaStore.Files.FileColumns.DISPLAY_NAME, szName);
			String szMime = nDot > 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(szName.substring(nDot + 1).toLowerCase()) : null;
			oValues.put(MediaStore.Files.FileColumns.MIME_TYPE, szMime);
			oValues.put(MediaStore.Files.FileColumns.MEDIA_TYPE, szMime == null ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
					: szMime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
					: szMime.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
					: szMime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
			m_oDb.insertWithOnConflict("files", null, oValues, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	@Override
	public Cursor query(Uri a_oUri, String[] a_aszProjection, String a_szSelection, String[] a_aszArgs, String a_szSortOrder)
	{
		// content://media/external/images|audio|video/media: only the rows of that media type
		int nType = Arrays.asList("", "images", "audio", "video").indexOf(a_oUri.getPathSegments().size() > 1 ? a_oUri.getPathSegments().get(1) : "");
		if( nType > 0 )
			a_szSelection = "media_type = " + (nType == 1 ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : nType == 2 ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
					+ (a_szSelection == null ? "" : " AND (" + a_szSelection + ")");
		Cursor oCursor = m_oDb.query("files", a_aszProjection, a_szSelection, a_aszArgs, null, null, a_szSortOrder);
		oCursor.setNotificationUri(getContext().getContentResolver(), a_oUri);
		return oCursor;
	}

	@Override
	public String getType(Uri a_oUri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri a_oUri, ContentValues a_oValues)
	{
		long nId = m_oDb.insert("files", null, a_oValues);
		return nId < 0 ? null : Uri.withAppendedPath(a_oUri, Long.toString(nId));
	}

	@Override
	public int delete(Uri a_oUri, String a_szSelection, String[] a_aszArgs)
	{
		return m_oDb.delete("files", a_szSelection, a_aszArgs);
	}

	@Override
	public int update(Uri a_oUri, ContentValues a_oValues, String a_szSelection, String[] a_aszArgs)
	{
		return m_oDb.update("files", a_oValues, a_szSelection, a_aszArgs);
	}
}
