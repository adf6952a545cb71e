/*
 * Handles touch, tap and hardware-key input for the word editor's view on top of the shared editor
 * gesture detector. Taps and touches first make sure the view has focus, then defer to the base
 * class. On key-down the base class gets the first try. Arrow, page and home/end keys it leaves
 * unhandled are sent to one of two handlers, chosen by whether an object is selected, which issue
 * caret-move or page-move calls to the native interface. On key-up, several keyboard shortcuts
 * open find, insert or memo features or close the activity, and other keys go to the base class.
 */
package com.privenex.word;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.EvCaretTask;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxEditorGestureDetector;

public class UxWordGestureDetector extends UxEditorGestureDetector {
	
	private UxWordEditorActivity m_oWordEditor = null;
	
	public UxWordGestureDetector(Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObjectHandler) {
		super(context, view, a_oCaret, a_oObjectHandler);
		// The context must be a UxWordEditorActivity, or this cast throws ClassCastException.
		m_oWordEditor = (UxWordEditorActivity)context;
	}

	@Override
	public boolean onSingleTapConfirmedProc(MotionEvent e) {
		// Focus is moved to the view before the base class handles the tap.
		if(!m_oView.isFocused()) {
			m_oView.requestFocus();
		}
		return super.onSingleTapConfirmedProc(e);
	}
	
	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent e) {
		if(!m_oView.isFocused()) {
			m_oView.requestFocus();
		}
		
		return super.onDoubleTapComfirmedProc(e);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only keys the base class leaves unhandled, and only on ACTION_DOWN, reach the navigation
		// switch below.
		boolean bHandled = super.onKeyDown(keyCode, event);
		if( !bHandled )
		{
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch(keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP :
				case KeyEvent.KEYCODE_DPAD_DOWN :		
				case KeyEvent.KEYCODE_DPAD_LEFT :
				case KeyEvent.KEYCODE_DPAD_RIGHT :	
				case 122 : // MOVE HOME
				case 123 : // MOVE END
				case 92: // MOVE PAGE UP
				case 93: // MOVE PAGE DOWN 
					// A null object handler counts as no selection, so navigation then goes to the
					// text-caret handler.
					boolean bObjectSelected = false;
					if( mEvObjectProc != null ) 
					{
						if ( mEvObjectProc.getObjectType() != 0 )
							bObjectSelected = true;
						else
							bObjectSelected = false;
					}
					
					if(bObjectSelected)
						bHandled = processKeyEvent_Object(keyCode, event);
					else
						bHandled = processKeyEvent_Edit(keyCode, event);
				}
			}
		}
		
		return bHandled;
	}

	private boolean processKeyEvent_Edit(int keyCode, KeyEvent event) {
		boolean bResult = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean bShiftPressed = event.isShiftPressed();
			boolean bCtrlPressed = event.isCtrlPressed();
			
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// Alt+Up sends move code 6, the same code as page-up key 92 below. Likewise
					// Alt+Down matches 93 (7), Alt+Left matches 122 (4) and Alt+Right matches 123
					// (5).
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(6, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(0, bShiftPressed, bCtrlPressed);
					// Vertical moves pass true as the second updateCaretPos argument and
					// horizontal moves pass false.
					updateCaretPos(true, true);
					break;
					
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(7, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(1, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, true);
					break;
					
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(m_bAltPressed) 
						m_oNativeInterface.ICaretMove(4, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(2, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, false);
					break;
					
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(5, bShiftPressed, bCtrlPressed); 
					else
						m_oNativeInterface.ICaretMove(3, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, false);
					break;
					
				// Page and home/end moves send their code without calling updateCaretPos
				// afterwards.
				case 92:
					m_oNativeInterface.ICaretMove(6, bShiftPressed, bCtrlPressed);
					break;
					
				case 93:
					m_oNativeInterface.ICaretMove(7, bShiftPressed, bCtrlPressed);
					break;
				
				case 122:
					m_oNativeInterface.ICaretMove(4, bShiftPressed, bCtrlPressed);
					break;
					
				case 123:
					m_oNativeInterface.ICaretMove(5, bShiftPressed, bCtrlPressed);
					break;		
					
				default:
					return false;
			}
			
			return bResult;
		}
		
		return false;
	}

	private boolean processKeyEvent_Object(int keyCode, KeyEvent event) {
		boolean bResult = true;
		// Arrows work as in processKeyEvent_Edit, but the page keys call IMovePage instead, and
		// keys 122/123 fall to default, so home/end return false while an object is selected.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean bShiftPressed = event.isShiftPressed();
			boolean bCtrlPressed = event.isCtrlPressed();
			
			switch(keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(6, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(0, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, true);
					break;
					
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(7, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(1, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, true);
					break;
					
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(m_bAltPressed) 
						m_oNativeInterface.ICaretMove(4, bShiftPressed, bCtrlPressed);
					else
						m_oNativeInterface.ICaretMove(2, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, false);
					break;
					
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(m_bAltPressed)
						m_oNativeInterface.ICaretMove(5, bShiftPressed, bCtrlPressed); 
					else
						m_oNativeInterface.ICaretMove(3, bShiftPressed, bCtrlPressed);
					updateCaretPos(true, false);
					break;
					
				case 92:
					m_oNativeInterface.IMovePage(1, 0);
					break;
					
				case 93:
					m_oNativeInterface.IMovePage(3, 0);
					break;
				default:
					return false;
			}
			
			return bResult;
		}
		
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = true;
		boolean bCtrlPressed = event.isCtrlPressed();
		boolean bAltPressed = event.isAltPressed();
		boolean bShiftPressed = event.isShiftPressed();
		
		switch(keyCode) {
		// Releasing Down always refocuses the surface view and sends a dummy event; it returns
		// true and never reaches the base class.
		case KeyEvent.KEYCODE_DPAD_DOWN :
			m_oWordEditor.getSurfaceView().setFocusable(true);
			m_oWordEditor.getSurfaceView().requestFocus();
			m_oWordEditor.sendDummyEvent();
			break;	
		
		case KeyEvent.KEYCODE_F:	// Ctrl+F -> Find Dialog
			if (bCtrlPressed) {
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.show();
			} else
				bResult = super.onKeyUp(keyCode, event);
			break;
			
		// F5 opens the find controller whatever modifier keys are held.
		case KeyEvent.KEYCODE_F5:	// F5 -> Find Dialog
		{
			UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
			oController.show();
			break;
		}
		
		case KeyEvent.KEYCODE_F4:	// Shift+F4 -> Find Next, Ctrl+F4 / Alt+F4 -> Exit
			// Shift is tested first, so Shift+Ctrl+F4 finds the next match instead of closing.
			if (bShiftPressed) {
				UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
				oController.findNext();
			} else if (bAltPressed || bCtrlPressed) {
				// The activity is finished here only when showCloseConfirm returns false;
				// otherwise nothing more happens in this handler.
				if (!m_oWordEditor.showCloseConfirm()) {
					m_oWordEditor.finish();
				}
			} else {
				bResult = super.onKeyUp(keyCode, event);
			}
			break;
			
		case KeyEvent.KEYCODE_N:	// Alt+N -> Memo
			if (bAltPressed) {	
				// Alt+N passes the fixed arguments (0, 1, 0) to setMemoviewVisible; without Alt
				// the key goes to the base class.
				m_oCoreInterface.setMemoviewVisible(0, 1, 0);
			} else {
				bResult = super.onKeyUp(keyCode, event);
			}
			break;
			
		case KeyEvent.KEYCODE_I:	// Alt+I -> Insert Menu
			if (bAltPressed) {	
				m_oWordEditor.openInsertMenu(null);
			} else {
				bResult = super.onKeyUp(keyCode, event);
			}
			break;
		
		default:
			bResult = super.onKeyUp(keyCode, event);
			break;
		}
		
		return bResult;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		// Make sure the view is focusable and focused so that it receives key input
		if((m_oView != null && !m_oView.isFocused()) || (m_oView != null && !m_oView.isFocusable())) {
			// The test reduces to a non-null view that is either unfocused or not focusable; all
			// three focus calls then run before the base class sees the touch.
			m_oView.setFocusable(true);
			m_oView.setFocusableInTouchMode(true);
			m_oView.requestFocus();
		}

		return super.onTouch(v, e);
	}
	
	@Override
	public boolean updateCaret() {
		// Delegates to the caret task, with no word-specific handling.
		return m_oCaretTask.updateCaret();
	}
}
