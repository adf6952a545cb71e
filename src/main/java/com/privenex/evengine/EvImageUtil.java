package com.privenex.evengine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.common.CoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Image helpers for the native engine. EvNative hands the single instance to the engine at
 * start-up (IBeginNative), and the engine calls these methods to decode images embedded in or
 * inserted into a document, to scale them and to write them out.
 */
public class EvImageUtil
{
	private static final String LOG_CAT = "EvImageUtil";
	private static EvImageUtil m_oInstance = null;

	private EvImageUtil()
	{
	}

	public static EvImageUtil getEvImageUtil()
	{
		if( m_oInstance == null )
			m_oInstance = new EvImageUtil();
		return m_oInstance;
	}

	/**
	 * Decodes an image file; null when it is not a readable image.
	 */
	public Bitmap decodeFile(String a_strPath)
	{
		return BitmapFactory.decodeFile(a_strPath);
	}

	/**
	 * Decodes image data held in memory; null when it is not a readable image.
	 */
	public Bitmap decodeBytes(byte[] a_aData)
	{
		if( a_aData == null )
			return null;
		return BitmapFactory.decodeByteArray(a_aData, 0, a_aData.length);
	}

	/**
	 * A copy of the bitmap scaled to the given size, filtered.
	 */
	public Bitmap scale(Bitmap a_oBitmap, int a_nWidth, int a_nHeight)
	{
		if( a_oBitmap == null || a_nWidth <= 0 || a_nHeight <= 0 )
			return null;
		return Bitmap.createScaledBitmap(a_oBitmap, a_nWidth, a_nHeight, true);
	}

	/**
	 * Writes the bitmap to a_strPath: JPEG when the path ends in .jpg or .jpeg, PNG otherwise.
	 * Missing parent folders are created. False when the file cannot be written.
	 */
	public boolean save(Bitmap a_oBitmap, String a_strPath)
	{
		if( a_oBitmap == null || a_strPath == null )
			return false;
		String strLower = a_strPath.toLowerCase(Locale.US);
		Bitmap.CompressFormat eFormat = ( strLower.endsWith(".jpg") || strLower.endsWith(".jpeg") ) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream oOut = null;
		try
		{
			File oParent = new File(a_strPath).getParentFile();
			if( oParent != null && !oParent.exists() )
				oParent.mkdirs();
			oOut = new FileOutputStream(a_strPath);
			return a_oBitmap.compress(eFormat, 100, oOut);
		}
		catch( IOException e )
		{
			CoLog.e(LOG_CAT, "save: " + e.getMessage());
			return false;
		}
		finally
		{
			if( oOut != null )
			{
				try { oOut.close(); } catch( IOException e ) { }
			}
		}
	}
}
