/*
 * Handles a tap on a slide thumbnail. If the tapped page differs from the checked one, it makes
 * the tapped page the displayed and checked page, ends any drag in progress and scrolls the list
 * to it. If the checked page is tapped again in a document without a password, it either ends a
 * drag begun by the long-press listener or opens a popup to duplicate or delete that page. The
 * drag owner's m_bIsStartDrag flag is shared with ThumbnailLongClickListener and decides which of
 * those two actions runs.
 */
package com.privenex.uxcontrol.uicontrol.slide;

import android.graphics.Rect;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.common.UiToastButton;
import com.privenex.uxcontrol.uicontrol.common.UiViewerThumbnailPanel;

import java.util.ArrayList;

class ThumbnailClickListener implements View.OnClickListener{

	/*****************************************************
	 * Constructor
	 *****************************************************/
	ThumbnailClickListener(UiSlideThumbnailPanel.ThumbnailAdapter oAdapter) {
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
	public void onClick(View v) {
		// Reads the currently checked row first, so the comparison below assumes the list has a
		// checked item.
		UiViewerThumbnailPanel.PageItem oOldCheckItem = m_oAdapter.m_oListAdapter.getItem(m_oAdapter.m_oDndOwner.getNativeView().getCheckedItemPosition());;
		
		int nOldPageIndex = oOldCheckItem.m_nIndex;
		int nPageIndex = ((UiViewerThumbnailPanel.PageItem)v.getTag()).m_nIndex;
		
		if( nOldPageIndex != nPageIndex )		// 이전 페이지와 클릭, 롱 클릭 페이지가 달라야 함 
		{
			// Sets the old page and then the new one, so the page left displayed is always the
			// tapped page.
			UiSlideThumbnailPanel.m_oCoreInterface.setDisplayPage( nOldPageIndex );
			m_oAdapter.m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
			UiSlideThumbnailPanel.m_oCoreInterface.setDisplayPage( nPageIndex );
			m_oAdapter.m_oDndOwner.getNativeView().stopDragging();
			// Clearing the flag here means a later tap on this page opens the popup instead of
			// only ending a drag.
			m_oAdapter.m_oDndOwner.m_bIsStartDrag = false;
			m_oAdapter.m_oDndOwner.getNativeView().setItemChecked(nPageIndex, true);
			m_oAdapter.m_oDndOwner.getNativeView().smoothScrollToPosition(nPageIndex);
		}		
		
		else 
		{
			// PW Document에서 Context Menu 동작 안되게.
			if(UiSlideThumbnailPanel.m_oCoreInterface.isPasswordDoc() == false )
			{
				// The long-click listener sets this flag, and Android still delivers the click
				// when the finger lifts, so that click ends the drag rather than opening the
				// popup.
				if( m_oAdapter.m_oDndOwner.m_bIsStartDrag )	// drag 및 long 클릭을 했다면 pop up이 나타나지 않은 상태로 다시 드래그 할 때 사용
				{
					m_oAdapter.m_oDndOwner.getNativeView().stopDragging();
					m_oAdapter.m_oDndOwner.m_bIsStartDrag = false;
				}
				else
				{
					Rect oRect = new Rect();
					// Screen coordinates anchor the popup: with left 100, right 300 and bottom
					// 500, it is placed at (200, 500), centred under the thumbnail.
					v.getGlobalVisibleRect( oRect );
					
					Rect oViewRect = new Rect();
					// This rectangle is relative to the thumbnail's parent, unlike the screen
					// rectangle above.
					oViewRect.set(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					
					ArrayList<Integer> listButtonTextResources = new ArrayList<Integer>();
					int buttonCount;
					
					listButtonTextResources.add( R.string.string_slide_contextmenu_thumnail_duplicate_slide );
					
					// With a single page the delete entry is left out, so buttonCount always
					// equals the number of labels in the list.
					if (UiSlideThumbnailPanel.m_oCoreInterface.getPageCount() == 1) {
						buttonCount = 1;
					} else {
						listButtonTextResources.add( R.string.string_slide_contextmenu_thumnail_delete );
						buttonCount = 2;
					}

					// The page index travels with the popup, and UiSlideThumbnailPanel.m_oThis
					// receives its button presses.
					UiToastButton oButtons = new UiToastButton.Builder(m_oAdapter.m_oContext, R.layout.toast_menu_popup, m_oAdapter.m_oDndOwner.getNativeView())
						.button( buttonCount, listButtonTextResources )
						.index(nPageIndex)
						.position( (oRect.right+oRect.left)/2, oRect.bottom )
						.registerListener( UiSlideThumbnailPanel.m_oThis )
						.fixedRect(oViewRect)
						.build();
					
					oButtons.create();
					oButtons.show( true );
				}
			}
		}
	}
}
