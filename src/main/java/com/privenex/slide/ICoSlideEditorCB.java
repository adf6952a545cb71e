/*
 * Receives slide-editor callbacks from the engine and turns them into UI updates. The
 * object-point, table-insert and IME callbacks refresh the slide toolbar through a
 * UxSlideCoreStatusHelper taken from the editor. Table results 1 and 2 also post a
 * create-table-failure message to the editor's handler. Thumbnails take two calls that share
 * m_oBitmapThumbnail: OnPptGetSlidesBitmap allocates a buffer, and OnPptDrawSlidesBitmap acts only
 * on a buffer left by that call, posting a copy for the page and freeing the buffer. The remaining
 * slide callbacks only log or return null.
 */
package com.privenex.slide;

import android.content.Context;
import android.graphics.Bitmap;

import com.privenex.common.CoLog;
import com.privenex.common.EvObjectProc;
import com.privenex.common.ICoDocEditorCB;
import com.privenex.common.Utils;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;

public class ICoSlideEditorCB extends ICoDocEditorCB implements EvListener.PptEditorListener
{
	/**
	 * Cached at construction. Each toolbar-refreshing callback fetches it again while it is null
	 * and does nothing further until one is available.
	 */
	UxSlideCoreStatusHelper m_oToolbarUpdater = null;
	/**
	 * Pixel buffer handed out by OnPptGetSlidesBitmap and released by OnPptDrawSlidesBitmap. It is
	 * null outside that window or after a failed allocation.
	 */
	Bitmap	m_oBitmapThumbnail	= null;

	private final String LOG_CAT = "ICoSlideEditorCB";

	public ICoSlideEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_oClipoardHelper)
	{
		super(a_context, a_oObj, a_oClipoardHelper);

		m_oToolbarUpdater = (UxSlideCoreStatusHelper)m_oEditor.getToolBarUpdater();
	}


	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param)
	{
		CoLog.d(LOG_CAT, "OnObjectPoints");
		if( m_oToolbarUpdater == null )
			m_oToolbarUpdater = (UxSlideCoreStatusHelper) m_oEditor.getToolBarUpdater();

		// Super's point handling also sits inside this check, so without an updater the whole
		// event is dropped, not just the refresh.
		if( m_oToolbarUpdater != null )
		{
			super.OnObjectPoints(param);
			m_oToolbarUpdater.update();
		}
	}

	////////////////////// Table Cell Handler //////////////////////
	@Override
	public void OnInsertTableMode(int EEV_TABLE_RESULT)
	{
		CoLog.d(LOG_CAT, "OnInsertTableMode");
		if( m_oToolbarUpdater == null )
			m_oToolbarUpdater = (UxSlideCoreStatusHelper) m_oEditor.getToolBarUpdater();

		if( m_oToolbarUpdater != null )
		{
			m_oToolbarUpdater.update();

			// Results 1 and 2 take the same failure path; any other value gets only the toolbar
			// refresh above.
			switch( EEV_TABLE_RESULT)
			{
			case 1 :
			{
				m_oEditor.m_oHandler.sendEmptyMessage( MSG_CREATE_TABLE_FAILED );
			}
			break;
			case 2 :
			{
				m_oEditor.m_oHandler.sendEmptyMessage( MSG_CREATE_TABLE_FAILED );
			}
			break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnIMEInsertMode()
	{
		CoLog.d(LOG_CAT, "OnIMEInsertMode");
		if( m_oToolbarUpdater == null )
			m_oToolbarUpdater = (UxSlideCoreStatusHelper) m_oEditor.getToolBarUpdater();

		if( m_oToolbarUpdater != null )
			m_oToolbarUpdater.update();
	}

	@Override
	public void OnPptSlidenoteStart()
	{
		CoLog.d(LOG_CAT, "OnPptSlidenoteStart");
	}

	@Override
	public void OnPptSlideexInsert()
	{
		CoLog.d(LOG_CAT, "OnPptSlideexInsert");
	}

	@Override
	public void OnPptSlideMovePrev()
	{
		CoLog.d(LOG_CAT, "OnPptSlideMovePrev");
	}

	@Override
	public void OnPptSlideMoveNext()
	{
		CoLog.d(LOG_CAT, "OnPptSlideMoveNext");
	}

	@Override
	public void OnPptSlideDelete()
	{
		CoLog.d(LOG_CAT, "OnPptSlideDelete");
	}
	
	@Override
	public Bitmap OnPptGetSlidesBitmap( int bBitmapImage, int nPageNum, int w, int h, String str)
	{
		CoLog.d(LOG_CAT, "OnPptGetSlidesBitmap");
		
		// A buffer that was never drawn is recycled before a new one replaces it, so repeated
		// requests free its native pixel memory.
		if( m_oBitmapThumbnail != null && !m_oBitmapThumbnail.isRecycled() )
			m_oBitmapThumbnail.recycle();
		
		m_oBitmapThumbnail = null;
		
		// A zero or negative size returns null without allocating. RGB_565 takes 2 bytes per
		// pixel, so 200 by 150 needs 60,000 bytes, and an OutOfMemoryError also yields null.
		if ( w > 0 && h > 0 )
		{
			try{
				m_oBitmapThumbnail = Bitmap.createBitmap( w, h, Bitmap.Config.RGB_565 );
			}catch( OutOfMemoryError e ) {
				m_oBitmapThumbnail	= null;
			}
			
			return m_oBitmapThumbnail;
		}
		
		return null;		
	}
	
	@Override
	public Bitmap OnPptSlideShowGetBitmap( int w, int h )
	{
		return null;
	}

	@Override
	public void OnPptDrawSlidesBitmap( int nPageNum )
	{
		if( m_oBitmapThumbnail != null )
		{
			if (m_oBitmapThumbnail.getWidth() > 0 && m_oBitmapThumbnail.getHeight() > 0)
			{
				// A separate immutable copy is posted so the buffer can be recycled right below.
				Utils.sendThumbnailMessage( m_oEditor.m_oHandler, MSG_THUMBNAIL_UPDATE, nPageNum, Bitmap.createBitmap(m_oBitmapThumbnail) );

				m_oBitmapThumbnail.recycle();
				m_oBitmapThumbnail	= null;
			}
		}
	}

	@Override
	public void OnPptSlideShowDrawBitmap()
	{
	}
	
	@Override
	public Bitmap OnPptGetSlidenoteBitmap( int w, int h )
	{
		CoLog.d(LOG_CAT, "OnPptGetSlidenoteBitmap");
		return null;
	}

	@Override
	public void OnPptOnDrawSlidenote( int pageNum )
	{
		CoLog.d(LOG_CAT, "OnPptOnDrawSlidenote");
	}

}
