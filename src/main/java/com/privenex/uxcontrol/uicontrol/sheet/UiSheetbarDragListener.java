/*
 * Drag listener for sheet-bar tab views that reorders sheets when a tab button is dropped on
 * another tab. It only reacts when the drag's local state is a UiUnit_CompoundButton. On enter and
 * move it shows and positions the activity's indicator, and it hides the indicator when the drag
 * ends. Near either screen edge it posts scroll messages to the sheet bar's handler, and on drop
 * it moves the dragged sheet to the target's index.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;

import com.privenex.common.UDM;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uiunit.UiUnit_CompoundButton;

public class UiSheetbarDragListener implements View.OnDragListener {
	private UiSheetbar m_oSheetbar = null;
	private UxSheetEditorActivity m_oActivity;
	/**
	 * Read once in the constructor; later display changes are not picked up.
	 */
	private int m_nScreenWidth = 0;
	/**
	 * Pixel width of the edge zones that trigger auto-scrolling.
	 */
	private final int SCROLLRANGE = 100;
	/**
	 * Sent in arg1 as the scroll amount for each location event.
	 */
	private final int SCROLLMOVEMENT = 20;
	
	public UiSheetbarDragListener(UiSheetbar a_oSheetbar, UxSheetEditorActivity a_oActivity) {
		m_oSheetbar = a_oSheetbar;
		m_oActivity= a_oActivity;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		m_oActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		m_nScreenWidth   = displayMetrics.widthPixels;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		// Returning false declines the drag, so no further drag events arrive here.
		if( m_oActivity.m_bPassword == true )	return false;
		
		boolean bEventHandled = false;
		int nAction = event.getAction();
		int nViewPosition[] = new int[2];
		
		v.getLocationOnScreen(nViewPosition);
		// Example: on a 1280 px screen, a view at x 1150 and 100 wide has right 1250 > 1180, so
		// the bar scrolls right.
		int nViewRightX = nViewPosition[0]+v.getWidth();
		int nViewLeftX  = nViewPosition[0];
		
		Object state = event.getLocalState();
		if(state instanceof UiUnit_CompoundButton) {
			UiUnit_CompoundButton oSheetbarButton = (UiUnit_CompoundButton)state;
			switch(nAction) {
				case DragEvent.ACTION_DRAG_ENDED:
					m_oActivity.showSheetbarIndicator(false);
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					m_oActivity.showSheetbarIndicator(true);
					m_oActivity.setIndicatorX(nViewPosition[0]);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					// 화면 가장자리 근처에서는 시트바를 스크롤함
					if(nViewRightX > m_nScreenWidth-SCROLLRANGE) {
						Message oMsg = new Message();
						oMsg.what = UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLRIGHT;
						oMsg.arg1 = SCROLLMOVEMENT;
						m_oSheetbar.getHandler().sendMessage(oMsg);
					} else if(nViewLeftX < SCROLLRANGE) {
						Message oMsg = new Message();
						oMsg.what = UDM.USER_DEFINE_MESSAGE.MSG_SHEET_SHEETBAR_SCROLLLEFT;
						oMsg.arg1 = SCROLLMOVEMENT;
						m_oSheetbar.getHandler().sendMessage(oMsg);
					}
					m_oActivity.setIndicatorX(nViewPosition[0]);
					break;
				case DragEvent.ACTION_DROP:
					// Both indices come from the sheet bar's own lookup, using the dragged
					// button's native view and the target view.
					int nDragSheetIndex = m_oSheetbar.getIndexFromView(oSheetbarButton.getNativeView());
					int nTarSheetIndex = m_oSheetbar.getIndexFromView(v);
					m_oSheetbar.moveSheet(nDragSheetIndex, nTarSheetIndex);
					break;
			}
			// Returning true, including for ACTION_DRAG_STARTED, keeps Android sending this view
			// the later events of the drag.
			bEventHandled = true;
		}
		return bEventHandled;
	}
}
