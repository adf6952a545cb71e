/*
 * Turns touch and key input on the document surface into calls on the native interface.
 * Single-touch down, up and drag events drive either scroll commands or HID actions, depending on
 * the owning activity's document type. m_nGestureStatus records whether a press is in progress. A
 * confirmed tap stores the string under the touch point for getCurrentSelectedString, and keys the
 * base class leaves unhandled become scroll and page moves.
 */
package com.privenex.viewer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.EvObjectProc;
import com.privenex.common.UxBaseGestureDetector;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.E;

public class UxViewerGestureDetector extends UxBaseGestureDetector 
							implements E.EV_SCROLL_COMMAND_TYPE,
										E.EV_SCROLL_FACTOR_TYPE,
										E.EV_KEY_TYPE,
										E.EV_ZOOM_TYPE,
										E.EV_HID_ACTION,
										E.EV_DOCEXTENSION_TYPE,
										E.EV_EDIT_OBJECT_TYPE
{
	
	/**
	 * The owning activity, cast from the constructor's Context; a context that is not a
	 * UxDocViewerBase makes the constructor throw ClassCastException.
	 */
	UxDocViewerBase m_oContext;
	/**
	 * Null until a tap is confirmed, and also after a tap that found an empty string.
	 */
	protected String m_strCurrentSelectedString = null;
	protected EvObjectProc mEvObjectProc = null;
	
	public UxViewerGestureDetector(Context context, View view) {
		super(context, view);

		m_oContext = (UxDocViewerBase)context;
	}

	@Override
	protected boolean onSingleTouchDownProc(MotionEvent e) 
	{
		// Status 1 marks a press in progress; the up and drag handlers check it.
		m_nGestureStatus = 1;
		
		// document type 38 is driven by HID actions, the others by scrolling
		if(m_oContext.getDocType() != 38)
			m_oNativeInterface.IScroll(6, -1, 0, 0, 1);
		else
			m_oNativeInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0);
		
		return true;
	}

	@Override
	protected boolean onSingleTouchUpProc(MotionEvent e) 
	{
		// The release is forwarded only while the press is still in status 1, and the status
		// returns to 0 in either case.
		if(m_nGestureStatus == 1)
		{
			if(m_oContext.getDocType() != 38)
				m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
			else
				m_oNativeInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0);
		}
		m_nGestureStatus = 0;
		return true;
	}

	@Override
	protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		boolean bConsumed = false;
		
		if(m_oContext.getDocType() == 38)
		{
			// Nothing in this class sets status 4; when it is seen, the drag restarts as a press
			// with the extra argument 27, and the status goes back to 1.
			if( m_nGestureStatus == 4 )
			{
				m_nGestureStatus = 1;
				m_oNativeInterface.IHIDAction(0, (int)e2.getX(), (int)e2.getY(), 27);
			}
			else
			{
				m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0);
			}
			
			bConsumed = true;
		}
		else
		{
			// For other document types, a drag scrolls by the truncated gesture distances only
			// while a press is in progress; otherwise it returns false.
			if(m_nGestureStatus == 1)
			{
				m_oNativeInterface.IScroll(6, -1, (int)distanceX, (int)distanceY, 0);
				bConsumed = true;
			}
		}
		
		return bConsumed;
	}

	@Override
	protected boolean onSingleTapConfirmedProc(MotionEvent e) 
	{
			m_strCurrentSelectedString = m_oNativeInterface.IGetTouchString((int)e.getX(), (int)e.getY());
			// An empty result is turned into null, so callers only need a null check.
			if(m_strCurrentSelectedString != null && m_strCurrentSelectedString.length() == 0)
			{
				m_strCurrentSelectedString = null;
			}
		return true;
	}

	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent e) {
		
		return true;
	}

	@Override
	protected void onLongPressProc(MotionEvent e) 
	{
	}

	@Override
	public boolean onKeyShortcutProc(int a_nKeyCode, KeyEvent a_oEvent) 
	{
		return false;
	}

	@Override
	protected boolean onDoubleTapProc(MotionEvent e) {
		return true;
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// the base class gets the key first
		boolean bConsumed = super.onKeyDown(keyCode, event);		
		if(bConsumed == true)	return bConsumed;
		
		// Only ACTION_DOWN events move the view. The arrow keys scroll with a step of 40, page up
		// and down and home and end call IMovePage with different first arguments, and any other
		// key returns false.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch(keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				m_oNativeInterface.IScroll(0, 40, 0, 0, 0);
				bConsumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				m_oNativeInterface.IScroll(1, 40, 0, 0, 0);
				bConsumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				m_oNativeInterface.IScroll(2, 40, 0, 0, 0);
				bConsumed = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				m_oNativeInterface.IScroll(3, 40, 0, 0, 0);
				bConsumed = true;
				break;
			
			case KeyEvent.KEYCODE_PAGE_DOWN:
				m_oNativeInterface.IMovePage(3, 0);
				bConsumed = true; 
				break;
			case KeyEvent.KEYCODE_PAGE_UP:
				m_oNativeInterface.IMovePage(1, 0);
				bConsumed = true;
				break;
				
			case KeyEvent.KEYCODE_MOVE_HOME:
				m_oNativeInterface.IMovePage(0, 0);
				bConsumed = true;
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				m_oNativeInterface.IMovePage(5, 0);
				bConsumed = true;
				break;
			}
		}

		return bConsumed;
	}
	
	
	
	public String getCurrentSelectedString()
	{
		return m_strCurrentSelectedString;
	}
}
