/*
 * Stand-in for the 3D GL carousel library (com.nemustech.tiffany.world): an object that shows
 * images. Each image slot keeps the bitmap it was given (its face image) and, until the slot's
 * image resource is deleted, draws it.
 */
package com.nemustech.tiffany.world;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class TFModel extends TFObject
{
	private final SparseArray<Bitmap> m_aFaceImages = new SparseArray<Bitmap>();
	private final SparseArray<Bitmap> m_aImageResources = new SparseArray<Bitmap>();
	private int m_nItemIndex = -1;
	private boolean m_bVisible = true;

	/**
	 * Shows a_oBitmap in slot a_nIndex. The model keeps drawing the bitmap, so the caller must
	 * not free it while it is shown. Returns true when the model cannot use the bitmap (null or
	 * already recycled), telling the caller to drop the slot and free the bitmap.
	 */
	public boolean setImageResource( int a_nIndex, Bitmap a_oBitmap )
	{
		if( a_oBitmap == null || a_oBitmap.isRecycled() )
			return true;
		m_aFaceImages.put( a_nIndex, a_oBitmap );
		m_aImageResources.put( a_nIndex, a_oBitmap );
		TFWorld.requestRender();
		return false;
	}

	/** Stops drawing slot a_nIndex; its face image stays available through getFaceImage. */
	public void deleteImageResource( int a_nIndex )
	{
		m_aImageResources.remove( a_nIndex );
		TFWorld.requestRender();
	}

	public void deleteAllImageResource()
	{
		m_aImageResources.clear();
		TFWorld.requestRender();
	}

	/** The bitmap last given to slot a_nIndex, or null. */
	public Bitmap getFaceImage( int a_nIndex )
	{
		return m_aFaceImages.get( a_nIndex );
	}

	/** Index of the content item bound to this model by its holder, or -1. */
	public int getItemIndex()
	{
		return m_nItemIndex;
	}

	public void setVisibility( boolean a_bVisible )
	{
		m_bVisible = a_bVisible;
		TFWorld.requestRender();
	}

	boolean isVisible()
	{
		return m_bVisible;
	}

	void setItemIndex( int a_nItemIndex )
	{
		m_nItemIndex = a_nItemIndex;
	}

	/** The bitmap drawn for slot a_nIndex, or null when there is none or it was recycled. */
	Bitmap getDrawnImage( int a_nIndex )
	{
		Bitmap oBitmap = m_aImageResources.get( a_nIndex );
		if( oBitmap == null || oBitmap.isRecycled() )
			return null;
		return oBitmap;
	}
}
