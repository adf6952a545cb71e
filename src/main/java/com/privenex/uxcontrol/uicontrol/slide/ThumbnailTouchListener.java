/*
 * Records where each thumbnail touch starts, so a later long press can begin a drag from that
 * exact point. On touch-down it stores the local X and Y, the screen Y and the page index on the
 * shared adapter, which ThumbnailLongClickListener reads.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;

class ThumbnailTouchListener implements View.OnTouchListener {

	/*****************************************************
	 * Constructor
	 *****************************************************/
	ThumbnailTouchListener(UiSlideThumbnailPanel.ThumbnailAdapter oAdapter) {
		m_oAdapter = oAdapter;
	}
	
	/******************************************************
	 * Property & Variables
	 ******************************************************/
	final UiSlideThumbnailPanel.ThumbnailAdapter m_oAdapter;
	
	/*****************************************************
	 * Override methods
	 *****************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			// X and Y are relative to the thumbnail view, while RawY is relative to the screen.
			m_oAdapter.m_nX = (int) event.getX();
			m_oAdapter.m_nY = (int) event.getY();
			m_oAdapter.m_nRawY = (int) event.getRawY();
			// The page index comes from the PageItem tag rather than the list position.
			m_oAdapter.m_nIndex = ((UiViewerThumbnailPanel.PageItem)v.getTag()).m_nIndex;
		}
		
		// Returning false leaves the event to Android, so click and long-press detection still
		// run.
		return false;
	}
}
