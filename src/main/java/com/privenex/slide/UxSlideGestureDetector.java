/*
 * Turns touches and hardware keys on a slide view into editor actions. The constructor binds
 * either the slide editor or the slide show editor activity from the context, and most shortcuts
 * need the slide editor one. Key presses go to the base detector first, and only unhandled arrow,
 * paging, Home and End keys reach the object or caret handlers. Shortcuts act on key release and
 * otherwise fall back to the base detector. Touches first make the view focusable and focused,
 * then run the base handling.
 */
package com.privenex.slide;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.EvCaretTask;
import com.privenex.common.EvObjectProc;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxEditorGestureDetector;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class UxSlideGestureDetector extends UxEditorGestureDetector {
	
	/**
	 * After construction exactly one of these two activity fields is non-null, picked by the edit
	 * mode.
	 */
	UxSlideEditorActivity 		m_oSlideActivity 				= null;
	UxSlideEditorShowActivity 	m_oSlideEditorShowActivity 		= null;
	int							m_nEditMode						= 3;
	
	public UxSlideGestureDetector(Context context, View view, EvCaretTask a_oCaretHandler, EvObjectProc a_oObjectHandler, int nEditModeType) {
		super(context, view, a_oCaretHandler, a_oObjectHandler);
		m_nEditMode = nEditModeType;
		// Edit mode 3 belongs to the slide editor; any other mode to the slide show editor
		if( m_nEditMode == 3 )
			m_oSlideActivity = (UxSlideEditorActivity)context;
		else
			m_oSlideEditorShowActivity = (UxSlideEditorShowActivity)context;
	}
	
	@Override
	public boolean onSingleTapConfirmedProc(MotionEvent e) {

		boolean bRet = false;
		
		// With object type 13 the tap is turned into a long click at the touch point and the soft
		// keyboard is hidden, and the base tap handling is skipped.
		if ( mEvObjectProc.getObjectType() == 13 ) {
			
			mEvObjectProc.setTouchPosition( (int)e.getX(), (int)e.getY() );
			
			this.m_oView.performLongClick();			
			
			super.showIme( false );

			bRet = true;
		} else {
						
			// With no object selected and clipboard text present, the tap also raises a long click
			// at the touch point; in the slide show editor the activity field is null, so this
			// never happens there.
			if ( mEvObjectProc.getObjectBaseType() == 0 && m_oSlideActivity != null && m_oSlideActivity.getClipboardManager().hasText() ) 
			{				
	    		int nWidth  	= this.m_oView.getWidth();
	    		int nHeight 	= this.m_oView.getHeight();
	    		
	    		int nLocation[] = new int[2];
	    		this.m_oView.getLocationOnScreen( nLocation );
	    		
    			int nTouchX = (int)e.getX();
	    		int nTouchY = (int)e.getY();

    			mEvObjectProc.setTouchPosition( nTouchX, nTouchY );
    			this.m_oView.performLongClick();
	    		
			}
						
			// The base tap handling still runs after any long click raised above.
			bRet = super.onSingleTapConfirmedProc(e);
		}
		
		return bRet;
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The base detector gets first chance; local routing runs only when it returns false on a
		// key-down event.
		boolean bRet = super.onKeyDown( keyCode, event );

		if ( !bRet )
		{
			if ( event.getAction() == KeyEvent.ACTION_DOWN )
			{
				switch( keyCode )
				{
					// 방향키
				    case KeyEvent.KEYCODE_DPAD_UP:    		// 상
				    case KeyEvent.KEYCODE_DPAD_LEFT:  		// 좌
				    case KeyEvent.KEYCODE_DPAD_RIGHT: 		// 우
				    case KeyEvent.KEYCODE_DPAD_DOWN:  		// 하
				    case KeyEvent.KEYCODE_PAGE_UP:
				    case KeyEvent.KEYCODE_PAGE_DOWN:
				    case KeyEvent.KEYCODE_MOVE_HOME: 		// Home
				    case KeyEvent.KEYCODE_MOVE_END: 		// End
				    {
				    	boolean bObjectSelect = false;
				    	// A null object handler counts as no selection, so keys go to caret
				    	// editing.
				    	if( mEvObjectProc != null )
				    		bObjectSelect = mEvObjectProc.getObjectType() != 0;

				    	if( bObjectSelect )
				    		bRet = processKeyEvent_Object( keyCode, event );
				    	else
				    		bRet = processKeyEvent_Edit( keyCode, event );
				    }
				}
			}
		}

		return bRet;
	}

	/**
	 * Each listed key is consumed even when the caret is disabled and nothing moves; any other key
	 * returns false.
	 */
	private boolean processKeyEvent_Edit( int nKeyCode, KeyEvent event )
	{
		
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			boolean bShiftPressed  = event.isShiftPressed();
			boolean bControlPressed= event.isCtrlPressed();
			boolean bCaretEnable   = m_oCaretTask.isCaretEnable();
			switch( nKeyCode )
			{
			    case KeyEvent.KEYCODE_DPAD_UP:
			    	// Alt turns Up and Down into page moves, and the caret position is refreshed
			    	// in either case.
			    	if( m_bAltPressed ) {
			    		m_oNativeInterface.IMovePage( 1, 0 );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 0, bShiftPressed, bControlPressed );			    						    		
			    	}
			    	updateCaretPos( true, true );
			        return true;

			    case KeyEvent.KEYCODE_DPAD_DOWN:
			    	if( m_bAltPressed ) {
			    		m_oNativeInterface.IMovePage( 3, 0 );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 1, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, true );
			        return true;
			        
			    case KeyEvent.KEYCODE_DPAD_LEFT:
			    	// Alt with Left or Right sends the same move codes as Home and End below.
			    	if( m_bAltPressed && bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 4, bShiftPressed, bControlPressed );
			    	} else if( bCaretEnable ) {
			        	m_oNativeInterface.ICaretMove( 2, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, false );
			        return true;

			    case KeyEvent.KEYCODE_DPAD_RIGHT:
			    	if( m_bAltPressed && bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 5, bShiftPressed, bControlPressed );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 3, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, false );
			        return true;

			    // Paging does not check the caret state and does not call updateCaretPos.
			    case KeyEvent.KEYCODE_PAGE_UP:
			    	m_oNativeInterface.IMovePage( 1, 0 );
			        return true;
			    case KeyEvent.KEYCODE_PAGE_DOWN:
			    	m_oNativeInterface.IMovePage( 3, 0 );
			        return true;
			        
			    case KeyEvent.KEYCODE_MOVE_HOME:
			    	if( bCaretEnable )
			    		m_oNativeInterface.ICaretMove( 4, bShiftPressed, bControlPressed);
			        return true;
			        
			    case KeyEvent.KEYCODE_MOVE_END:
			    	if( bCaretEnable )
			    		m_oNativeInterface.ICaretMove( 5, bShiftPressed, bControlPressed);
			        return true;
			}			
		}
		
		return false;
	}
	
	/**
	 * Handles the same arrow and paging keys as the edit path, but Home and End are not matched,
	 * so with an object selected they return false.
	 */
	private boolean processKeyEvent_Object( int nKeyCode, KeyEvent event )
	{
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			boolean bShiftPressed  = event.isShiftPressed();
			boolean bControlPressed= event.isCtrlPressed();
			boolean bCaretEnable   = m_oCaretTask.isCaretEnable();
			switch( nKeyCode )
			{
			    case KeyEvent.KEYCODE_DPAD_UP:    		// 상
			    	if( m_bAltPressed ) {
			    		m_oNativeInterface.IMovePage( 1, 0 );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 0, bShiftPressed, bControlPressed );			    						    		
			    	}
			    	updateCaretPos( true, true );
			        return true;

			    case KeyEvent.KEYCODE_DPAD_DOWN:  		// 하
			    	if( m_bAltPressed ) {
			    		m_oNativeInterface.IMovePage( 3, 0 );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 1, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, true );
			        return true;
			        
			    case KeyEvent.KEYCODE_DPAD_LEFT:  		// 좌
			    	if( m_bAltPressed && bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 4, bShiftPressed, bControlPressed );
			    	} else if( bCaretEnable ) {
			        	m_oNativeInterface.ICaretMove( 2, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, false );
			        return true;

			    case KeyEvent.KEYCODE_DPAD_RIGHT: 		// 우
			    	if( m_bAltPressed && bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 5, bShiftPressed, bControlPressed );
			    	} else if( bCaretEnable ) {
			    		m_oNativeInterface.ICaretMove( 3, bShiftPressed, bControlPressed );
			    	}
			    	updateCaretPos( true, false );
			        return true;

			    case KeyEvent.KEYCODE_PAGE_UP:
			    	m_oNativeInterface.IMovePage( 1, 0 );
			        return true;
			    case KeyEvent.KEYCODE_PAGE_DOWN:
			    	m_oNativeInterface.IMovePage( 3, 0 );
			        return true;
			}
		}
		return false;
	}
		
	/**
	 * Shortcuts fire on key release. Any key whose modifiers do not match falls through to the
	 * base detector.
	 */
	@Override
	public boolean onKeyUp( int nKeyCode, KeyEvent event ) 
	{
		boolean bRet = false;
		boolean bAltPressed    = event.isAltPressed();
		boolean bControlPressed= event.isCtrlPressed();
		boolean bShiftPressed  = event.isShiftPressed();
		
		// In the slide show editor this returns before any shortcut or base handling.
		if( m_oSlideActivity == null)
			return false;
		
		switch ( nKeyCode ) {
			case KeyEvent.KEYCODE_DPAD_LEFT  : 		// 좌
				// Alt plus Left or Right rotates the frame by one degree, only when rotation is
				// enabled for the selected object.
				if ( bAltPressed && mEvObjectProc.getRectInfo().bRotationEnabled == 1 ) {
	    			int nAngle = mEvObjectProc.getRotateAngle();
	    			// Keeps the angle in 0 to 359: from 0 it becomes -1, then 359.
	    			if ( --nAngle < 0 )	nAngle += 360;
	    			m_oCoreInterface.setFrameRotate( nAngle );
	    			return true;
	    		}	
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT : 		// 우
				if ( bAltPressed && mEvObjectProc.getRectInfo().bRotationEnabled == 1 ) {
	    			int nAngle = mEvObjectProc.getRotateAngle();
	    			// From 359 it becomes 360, then 0.
	    			if ( ++nAngle >= 360 )	nAngle -= 360;
	    			m_oCoreInterface.setFrameRotate( nAngle );
	    			return true;
	    		}
				break;
			case KeyEvent.KEYCODE_F : // [Find]
				if ( bControlPressed ) {
					UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();						
					oController.show();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_G : // [Group]
				if ( bControlPressed ) {
					
					// Ctrl+Shift+G passes false and plain Ctrl+G passes true to SetObjectGroup.
					if ( bShiftPressed ) 
						m_oCoreInterface.SetObjectGroup( false );
					else
						m_oCoreInterface.SetObjectGroup( true );
					
					return true;
				}
				break;
			case KeyEvent.KEYCODE_I : 
				if ( bAltPressed ) {										
					m_oSlideActivity.openInsertMenu( null );
					return true;
				}					
				break;
			case KeyEvent.KEYCODE_N : 
				if ( bAltPressed ) {
					m_oSlideActivity.showSlidenote();
					return true;
				}
				break;
			case KeyEvent.KEYCODE_S :
				if ( bAltPressed ) {
					Intent oIntent = new Intent( m_oSlideActivity, UxSlideShowActivity.class );
					// Shift starts the show from the current slide, otherwise from the first;
					// request code 9 is shared with F5.
					if ( bShiftPressed )
						oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT );
					else
						oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST );
					
					m_oSlideActivity.startActivityForResult( oIntent, 9 );
					return true;
				}
				break;
			case KeyEvent.KEYCODE_F2 : 
				// F2 is consumed only when the activity reports that the slide note took focus.
				if ( m_oSlideActivity.focusSlidenote() ) {
					return true;
				}
				break;
			case KeyEvent.KEYCODE_F4 : 
				// Shift+F4 is checked before Alt or Ctrl, so Shift with Alt+F4 runs find-next and
				// does not close.
				if ( bShiftPressed ) {
					UxDocEditorBase.FindReplaceController oController = m_oEditor.getFindReplaceController();
					oController.findNext();
					return true;
				}	
				if ( bAltPressed || bControlPressed ) {
					// The activity finishes at once only when showCloseConfirm returns false;
					// otherwise it is left open.
					if ( !m_oSlideActivity.showCloseConfirm() ) 
						m_oSlideActivity.finish();
					return true;
				}
				break;
			// F5 needs no modifier and is always consumed; Shift picks the current slide as with
			// Alt+S.
			case KeyEvent.KEYCODE_F5 :
			{
				Intent oIntent = new Intent( m_oEditor, UxSlideShowActivity.class );
				if ( bShiftPressed )
					oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_CURRENT );
				else
					oIntent.putExtra( UiEnum.ACTIVITY_EXTRATYPE.EXTRATYPE_SLIDESHOW, UiEnum.ACTIVITY_EXTRAVALUE.EXTRAVALUE_SLIDESHOW_FIRST );
				
				m_oSlideActivity.startActivityForResult( oIntent, 9 );
				return true;
			}
			default:
				break;
		}
		
		// Reached for keys with no shortcut or whose required modifiers were not held.
		bRet = super.onKeyUp( nKeyCode, event );
		
		return bRet;
	}

	@Override
	public boolean updateCaret() 
	{ 
		return m_oCaretTask.updateCaret(); 
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// The view is made focusable and given focus before handling, so key events reach it after
		// a touch; a null view skips this.
		if ( m_oView != null && !m_oView.isFocused() || m_oView != null && !m_oView.isFocusable())
		{
			m_oView.setFocusable( true );
			m_oView.setFocusableInTouchMode( true );
			m_oView.requestFocus();
		}

		return super.onTouch(v, event);
	}
}
