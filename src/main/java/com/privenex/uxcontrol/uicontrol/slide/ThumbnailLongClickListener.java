/*
 * Starts a drag from a long press on a slide thumbnail. If the pressed page is not the checked
 * one, it first makes that page displayed and checked. It then replays a touch-down at the
 * coordinates that ThumbnailTouchListener stored on the adapter, and it sets m_bIsStartDrag so
 * ThumbnailClickListener ends the drag instead of showing its popup.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;

class ThumbnailLongClickListener implements View.OnLongClickListener {

	/*****************************************************
	 * Constructor
	 *****************************************************/
	ThumbnailLongClickListener(UiSlideThumbnailPanel.ThumbnailAdapter oAdapter) {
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
	public boolean onLongClick(View v) {
		UiViewerThumbnailPanel.PageItem oOldCheckItem = m_oAdapter.m_oListAdapter.getItem(m_oAdapter.m_oDndOwner.getNativeView().getCheckedItemPosition());;
		
		int nOldPageIndex = oOldCheckItem.m_nIndex;
		int nPageIndex = ((UiViewerThumbnailPanel.PageItem)v.getTag()).m_nIndex;
		
		if(nOldPageIndex != nPageIndex)		// 이전 페이지와 클릭, 롱클릭 페이지가 달라야 함
		{
			// The same old-then-new order as in ThumbnailClickListener, leaving the pressed page
			// displayed.
			UiSlideThumbnailPanel.m_oCoreInterface.setDisplayPage( nOldPageIndex );
			UiSlideThumbnailPanel.m_oCoreInterface.setDisplayPage( nPageIndex );
			m_oAdapter.m_oDndOwner.getNativeView().setItemChecked(nPageIndex, true);
		}
		
		// start dragging from the position recorded on touch down
		m_oAdapter.m_oDndOwner.getNativeView().onFakeInterceptTouchEvent(MotionEvent.ACTION_DOWN, m_oAdapter.m_nX, m_oAdapter.m_nY, m_oAdapter.m_nRawY, m_oAdapter.m_nIndex);
		m_oAdapter.m_oDndOwner.m_bIsStartDrag = true;		// long 클릭했을때 pop up 나타나지 않은 상태로 다시 드래그
		
		// Returning false leaves the long press unconsumed, so Android still performs the click on
		// release, and that click reads the flag set above.
		return false;
	}
}
