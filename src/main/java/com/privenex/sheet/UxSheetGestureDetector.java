/*
 * Turns touches and keys on the sheet view into editor actions, extending the shared editor
 * gesture detector. Touch and tap handlers check the object handler's current object type and
 * action to decide whether to run the base behavior or call the sheet editor directly. Key-down
 * moves the caret through ICaretMove direction codes, key-up handles shortcuts for find, close,
 * memo, insert menu, inline cell mode and Enter, and any key not claimed here falls through to the
 * base class.
 */
package com.privenex.sheet;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.EvCaretTask;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UiCoreEventListener;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxEditorGestureDetector;

public class UxSheetGestureDetector extends UxEditorGestureDetector{

	private final int KEYCODE_CLIPBOARD_SAMSUNG = 214;
	private UxSheetEditorActivity    m_oEditor            = null;
	protected UiCoreEventListener     m_oUiEventListener = null;
	
	public UxSheetGestureDetector(Context context, View view, UiCoreEventListener a_oListener, EvCaretTask a_oCaretHandler, EvObjectProc a_oObjectHandler) {
		super(context, view, a_oCaretHandler, a_oObjectHandler);
		// The context must be the sheet editor activity, otherwise this cast throws
		// ClassCastException.
		m_oEditor = (UxSheetEditorActivity)context;
		m_oUiEventListener = a_oListener;
	}
	
	@Override
	protected boolean onSingleTouchDownProc(MotionEvent e) {
		
		// Base handling runs before the listener is told the sheet was touched, and the touch is
		// always consumed.
		super.onSingleTouchDownProc(e);
		m_oUiEventListener.notifySheetViewTouched();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmedProc(MotionEvent e) {
		// Taps are forwarded to the base only when checkPopupShow returns true, but every tap is
		// reported as handled.
		if(mEvObjectProc.checkPopupShow())
			super.onSingleTapConfirmedProc(e);

		return true;
	}
	
	@Override
	public void onLongPressProc(MotionEvent e) {		
		// Object types 1, 11 and 12, or type 0 while an action is in progress, go to the editor's
		// own long-press handler, with coordinates truncated to int.
		if( mEvObjectProc.getObjectType() == 1 || mEvObjectProc.getObjectType() == 11
			|| mEvObjectProc.getObjectType() == 12 || (mEvObjectProc.getObjectType() == 0 && mEvObjectProc.getCurrentAction() > 0) ){
			m_oEditor.onLongPress( (int)e.getX(), (int)e.getY() );	
		}else{
			super.onLongPressProc(e);		
		}
	}
	
	@Override
    protected boolean onDoubleTapComfirmedProc(MotionEvent e) {
		
		boolean bResult = false;
        
        // Any action in progress takes the base path. Otherwise only object types 5, 7 and 8 do,
        // and everything else moves focus to the cell editor.
        if(mEvObjectProc.getCurrentAction() != 0){
        	bResult = super.onDoubleTapComfirmedProc(e);
        }else{
        	if( mEvObjectProc.getObjectType() == 5 || mEvObjectProc.getObjectType() == 8 ||
        		mEvObjectProc.getObjectType() == 7 ){
        		bResult = super.onDoubleTapComfirmedProc(e);
        	}else{
        		m_oEditor.onSheetEditFocus();
        		bResult = true;
        	}
        }
        
        return bResult;
        
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean shiftPressed	= event.isShiftPressed();
		boolean ctrlPressed		= event.isCtrlPressed();
		boolean ret				= true;
		
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_DPAD_LEFT			:
			// Direction codes used here: 2 left, 3 right, 0 up, 1 down, 6 page up, 7 page down.
			// Shift and ctrl from the event are passed through.
			m_oNativeInterface.ICaretMove(2, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT		:
			m_oNativeInterface.ICaretMove(3, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_DPAD_UP			:
			m_oNativeInterface.ICaretMove(0, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN			:
			m_oNativeInterface.ICaretMove(1, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_PAGE_UP			:			
			m_oNativeInterface.ICaretMove(6, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_PAGE_DOWN			:
			m_oNativeInterface.ICaretMove(7, shiftPressed, ctrlPressed);
			break;
		case KeyEvent.KEYCODE_TAB				:
			// Tab reads the stored m_bShiftPressed rather than this event's state and passes false
			// for both flags, so it moves one step left or right without extending the selection.
			if(m_bShiftPressed)
				m_oNativeInterface.ICaretMove(2, false, false);
			else
				m_oNativeInterface.ICaretMove(3, false, false);
			break;
			
		default:
			ret = super.onKeyDown( keyCode, event );
		}
		
		return ret;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		boolean altPressed		= event.isAltPressed();
		boolean ctrlPressed		= event.isCtrlPressed();
		boolean shiftPressed	= event.isShiftPressed();
		boolean ret				= true;
		
		switch( keyCode )
		{
		case KeyEvent.KEYCODE_F4:		
			// Shift+F4 finds the next match, and Alt/Ctrl+F4 closes the editor unless
			// showCloseConfirm returns true; plain F4 goes to the base handler.
			if( shiftPressed ){
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.findNext();
				return ret;
			}
			if( altPressed || ctrlPressed ){
				if(!m_oEditor.showCloseConfirm()){
					m_oEditor.finish();
				}
				return ret;
			}
			break;
		case KeyEvent.KEYCODE_F:
			if( ctrlPressed ){
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.show();
				return ret;
			}
			break;
		case KeyEvent.KEYCODE_F5:
			if( shiftPressed ){
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.show();
				return ret;
			}
			break;
		case KeyEvent.KEYCODE_N:
			if( altPressed ){
				m_oCoreInterface.setMemoviewVisible(0, 1, 0);
				return ret;
			}
			break;
		case KeyEvent.KEYCODE_I	:			
			if( altPressed ) {
				m_oEditor.openInsertMenu(null);
				return ret;
			}
			break;
		case KeyEvent.KEYCODE_R	:			
			if( altPressed ) {
				// Alt+R and F2 are consumed only when toggleInlineCellMode returns true; otherwise
				// they reach the base handler.
				if( m_oEditor.toggleInlineCellMode() ) {
					return true;
				}
			}
			break;
		case KeyEvent.KEYCODE_F2	:			
			if( m_oEditor.toggleInlineCellMode() ) {
				return true;
			}
			break;
			
		case KeyEvent.KEYCODE_ENTER:
			// Shift+Enter moves the caret up, and plain Enter asks the listener for edit focus
			// when the object type is 0 or 1. Enter is always consumed, so the base class never
			// sees it.
			if(shiftPressed){
				m_oNativeInterface.ICaretMove(0, false, false);
				return true;
			}else if(mEvObjectProc.getObjectType() == 0 || mEvObjectProc.getObjectType() == 1){
				if(m_oUiEventListener != null){
					m_oUiEventListener.notifySheetEditFocus();
				}
			}
			return true;
		case KeyEvent.KEYCODE_MOVE_HOME:
			if(ctrlPressed){
				// Ctrl+Home and Ctrl+End use codes 4 and 5. Without ctrl, these keys go to the
				// base handler.
				m_oNativeInterface.ICaretMove(4, false, false);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_MOVE_END:
			if(ctrlPressed){
				m_oNativeInterface.ICaretMove(5, false, false);
				return true;
			}
			break;
		}
		
		ret = super.onKeyUp(keyCode, event);
		return ret;
	}
	
	@Override
	public boolean onKeyShortcut(int a_nKeyCode, KeyEvent a_oEvent) {
		
		boolean ret = true;
		
		switch( a_nKeyCode )
		{
		case KeyEvent.KEYCODE_TAB:
			// Tab as a shortcut always moves right and does not check shift.
			m_oNativeInterface.ICaretMove(3, false, false);
			break;
			
		default:
			ret = super.onKeyShortcut(a_nKeyCode, a_oEvent);
		}
		
		return ret;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// && binds tighter than ||, so the null check guards both tests. A present view that is
		// unfocused or not focusable is made focusable, in touch mode too, before base handling.
		if( m_oView != null && !m_oView.isFocused() || m_oView != null && !m_oView.isFocusable()  )		
		{
			m_oView.setFocusable(true);
			m_oView.setFocusableInTouchMode( true );
		}
		
		return super.onTouch(v, e);
	}
}
