/*
 * Translates touch gestures on the PDF surface into engine HID actions, using m_nGestureStatus as
 * a small state machine. A down from idle sets status 1 and sends touch-down, and drags then send
 * touch-move and notify the scroll listener. A double tap sends its action, sets status 5 and
 * raises a long click for the context menu. A fling sets status 3 and sends a flick. Touch-up
 * sends touch-up only from status 1 or 5, and every up resets the status to 0.
 */
package com.privenex.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.common.EvViewerObjectProc;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;

public class UxPdfViewerGestureDetector extends UxViewerGestureDetector implements E, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_HID_ACTION {

	private final String LOG_CAT = "UxPdfViewerGestureDetector";
	
	private UxPdfViewerActivity 	m_oViewer = null;
	
	/**
	 * Refreshed on every confirmed single tap, and cleared when the engine reports no usable link.
	 */
	private boolean			 m_bHyperLink = false;
	private String			 m_strHyperlinkName = null;
	private String			 m_strHyperlinkUrl = null;
	
	protected EvViewerObjectProc mEvViewerObjectProc = null; // controll object 핸들

	public UxPdfViewerGestureDetector(Context context, View view, EvViewerObjectProc a_oObject) {
		super(context, view);
		m_oViewer = (UxPdfViewerActivity)context;
		mEvViewerObjectProc = a_oObject;
	}
	
	@Override
	protected boolean onSingleTouchDownProc(MotionEvent e) {
		// After a double tap (status 5), the next down is absorbed, so no second touch-down
		// reaches the engine.
		if (m_nGestureStatus == 5){
			return true;
		}
		
		// Only an idle gesture starts a touch. The text mark check runs before the engine sees the
		// touch-down.
		if (m_nGestureStatus == 0) {
			mEvViewerObjectProc.checkTextMarkPoint((int)e.getX(), (int)e.getY(), true);
			
			int ex = (int)e.getX();
			int ey = (int)e.getY();
			
			m_nGestureStatus = 1;
			// touch down
			m_oNativeInterface.IHIDAction(
					0,
					ex,
					ey,
					0);
		}
		return true;
	}

	@Override
	protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Status 4 restarts a touch: the drag point is sent as a new touch-down rather than a
		// move.
		if( m_nGestureStatus == 4 ) {
			m_nGestureStatus = 1;
			
			// EDIT EVENT
			mEvViewerObjectProc.checkTextMarkPoint((int)e2.getX(), (int)e2.getY(), true);
			
			// touch down
			m_oNativeInterface.IHIDAction(
						 0,
						 (int)e2.getX(),
						 (int)e2.getY(),
						 0);
			
		} else if (m_nGestureStatus == 1 || m_nGestureStatus == 5) {
			// touch move
			m_oNativeInterface.IHIDAction(
					1,
					(int)e2.getX(),
					(int)e2.getY(),
					0);
			// notify the listener while scrolling
			if(m_nGestureStatus == 1 && m_oOnScrollListener != null)
				m_oOnScrollListener.onScroll();
		}
		return true;
	}

	@Override
	protected boolean onSingleTouchUpProc(final MotionEvent e) {

		CoLog.d(LOG_CAT, "onSingleTouchUp mTouchState =" + m_nGestureStatus);
		int ex = (int)e.getX();
		int ey = (int)e.getY();
		
		// In status 1, when the object handler reports base type 3 after touch-up, the position is
		// stored and a long click opens the context menu.
		if ( m_nGestureStatus == 1 ) {
			
			mEvViewerObjectProc.checkTextMarkPoint((int)e.getX(), (int)e.getY(), false);
			
			// touch up
			m_oNativeInterface.IHIDAction(2, ex, ey, 0);
			
			if (mEvViewerObjectProc.getObjectBaseType() == 3) {
				mEvViewerObjectProc.setTouchPosition(ex, ey);
				m_oView.performLongClick();
			}
			
		} else if (m_nGestureStatus == 5) {
			m_oNativeInterface.IHIDAction(2, ex, ey, 0);
		}
		// Every path ends idle, including status 3 after a fling, which sends no touch-up.
		m_nGestureStatus = 0;
		return true;
	}

	@Override
	protected boolean onSingleTapConfirmedProc(MotionEvent e) {
		super.onSingleTapConfirmedProc( e );
		
		EV.HYPERLINK_INFO info = m_oNativeInterface.IGetHyperLinkInfo_Editor();
		// A link counts only when bUse is 1 and the link text is non-empty. Anything else clears
		// the stored link.
		if( info != null && info.bUse == 1 && info.szHyperLink != null && info.szHyperLink.length() > 0 )
		{
			m_bHyperLink = true;
			m_strHyperlinkName = info.szHyperText;
			m_strHyperlinkUrl = info.szHyperLink;
		} else
		{
			m_bHyperLink = false;
			m_strHyperlinkName = null;
			m_strHyperlinkUrl = null;
		}
		return true;
	}

	@Override
	public boolean onDoubleTapProc(MotionEvent e) {
		// double tap
		m_oNativeInterface.IHIDAction(3, (int)e.getX(),(int)e.getY(),0);
		// Status 5 makes the following drag send moves and the following up send a touch-up.
		// Returning false leaves the event unconsumed here.
		m_nGestureStatus = 5;
		
		mEvViewerObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
		m_oView.performLongClick();
		
		return false;
	}

	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent e) {
		return true;
	}

	@Override
	protected boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Status 3 makes any later drag send nothing until the next up resets the gesture.
		m_nGestureStatus = 3;
		m_oNativeInterface.IFlick((int)velocityX, (int)velocityY);
		return true;
	}
	
	/**
	 * Optional listener: it stays null until set, and the drag handler checks for null before
	 * calling it.
	 */
	private OnScrollListener m_oOnScrollListener;
	public interface OnScrollListener{
		public void onScroll();
	}
	public void setOnScrollListener(OnScrollListener a_oListener){
		m_oOnScrollListener = a_oListener;
	}
}
