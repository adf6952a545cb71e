package com.privenex.common;

import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.evengine.ICoEngineInterface;

/**
 * Touch and key handler of a document surface view. It registers itself as the view's touch
 * listener and turns the touches into calls of the *Proc methods: single-touch down, drag, up,
 * tap, double tap and long press (through a GestureDetector), and multi-touch down, drag and up
 * while two or more fingers are down. Subclasses send these to the engine.
 *
 * m_nGestureStatus is shared with the subclasses: 0 idle, 1 touching, 2 multi-touch, 3 after a
 * fling, 4 after a multi-touch (the remaining finger's next drag starts a fresh touch), 5 after a
 * double tap, 6 after a long press. Every single-touch up ends the gesture.
 */
public abstract class UxGestureDetector implements View.OnTouchListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener
{
	/** The surface view the detector was created for. */
	protected UxSurfaceView m_oView;
	protected ICoEngineInterface m_oNativeInterface;
	protected CoCoreFunctionInterface m_oCoreInterface;
	protected int m_nGestureStatus = 0;
	protected boolean m_bFreeDrawMode = false;
	/** Pen mode last set through setPenMode: 0 none (touches scroll), 1 pen, 2 eraser. */
	protected int mSavedPenMode = 0;
	
	private final GestureDetector m_oGestureDetector;
	/** True from the second finger down until all fingers are up. */
	private boolean m_bMultiTouch = false;
	private float m_fLastX = 0;
	private float m_fLastY = 0;
	
	/**
	 * a_oView must be the document's UxSurfaceView.
	 */
	public UxGestureDetector(Context a_oContext, View a_oView)
	{
		m_oView = (UxSurfaceView)a_oView;
		m_oNativeInterface = ICoEngineInterface.getInterface();
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oGestureDetector = new GestureDetector(a_oContext, this);
		m_oGestureDetector.setOnDoubleTapListener(this);
		if( m_oView != null )
			m_oView.setOnTouchListener(this);
	}
	
	protected abstract boolean onSingleTouchDownProc(MotionEvent e);
	protected abstract boolean onSingleTouchUpProc(MotionEvent e);
	protected abstract boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	protected abstract boolean onSingleTapConfirmedProc(MotionEvent e);
	protected abstract boolean onDoubleTapProc(MotionEvent e);
	protected abstract boolean onDoubleTapComfirmedProc(MotionEvent e);
	protected abstract void onLongPressProc(MotionEvent e);
	protected abstract boolean onKeyShortcutProc(int a_nKeyCode, KeyEvent a_oEvent);
	
	protected boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	
	protected boolean onMultiTouchDownProc(MotionEvent e)
	{
		return false;
	}
	
	protected boolean onMultiTouchDragProc(MotionEvent e)
	{
		return false;
	}
	
	protected boolean onMultiTouchUpProc(MotionEvent e)
	{
		return false;
	}
	
	/**
	 * Sends a tap-down at a view point without a real touch (e.g. to place the caret).
	 */
	public boolean onSingleTouchDownProc(int a_nX, int a_nY)
	{
		MotionEvent oEvent = obtainEvent(MotionEvent.ACTION_DOWN, a_nX, a_nY);
		boolean bResult = onSingleTouchDownProc(oEvent);
		oEvent.recycle();
		return bResult;
	}
	
	/**
	 * Sends a tap-up at a view point without a real touch.
	 */
	public boolean onSingleTouchUpProc(int a_nX, int a_nY)
	{
		MotionEvent oEvent = obtainEvent(MotionEvent.ACTION_UP, a_nX, a_nY);
		boolean bResult = onSingleTouchUpProc(oEvent);
		oEvent.recycle();
		return bResult;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean bConsumed = false;
		
		// In free drawing with a pen or eraser the touches draw instead of scrolling.
		if( m_bFreeDrawMode && mSavedPenMode != 0 && onPenEvent(event) )
			return true;
		
		switch( event.getActionMasked() )
		{
		case MotionEvent.ACTION_POINTER_DOWN:
			if( m_bMultiTouch == false )
			{
				m_bMultiTouch = true;
				// The single-touch gesture in progress is dropped, so no tap or long press follows.
				MotionEvent oCancel = MotionEvent.obtain(event);
				oCancel.setAction(MotionEvent.ACTION_CANCEL);
				m_oGestureDetector.onTouchEvent(oCancel);
				oCancel.recycle();
			}
			onMultiTouchDownProc(event);
			return true;
			
		case MotionEvent.ACTION_POINTER_UP:
			// Leaving multi-touch when the second to last finger lifts.
			if( m_bMultiTouch && event.getPointerCount() == 2 )
			{
				onMultiTouchUpProc(event);
				// The remaining finger's drags are measured from where it is now.
				int nRemaining = event.getActionIndex() == 0 ? 1 : 0;
				m_fLastX = event.getX(nRemaining);
				m_fLastY = event.getY(nRemaining);
			}
			return true;
			
		case MotionEvent.ACTION_MOVE:
			if( m_bMultiTouch )
			{
				if( event.getPointerCount() >= 2 )
				{
					onMultiTouchDragProc(event);
				}
				else
				{
					// The gesture detector was cancelled, so the remaining finger's drag is sent
					// here, as a drag from its previous point.
					onSingleTouchDragProc(event, event, m_fLastX - event.getX(), m_fLastY - event.getY());
					m_fLastX = event.getX();
					m_fLastY = event.getY();
				}
				return true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if( m_bMultiTouch )
			{
				m_bMultiTouch = false;
				onSingleTouchUpProc(event);
				return true;
			}
			break;
			
		default:
			break;
		}
		
		bConsumed = m_oGestureDetector.onTouchEvent(event);
		
		int nAction = event.getActionMasked();
		if( nAction == MotionEvent.ACTION_UP || nAction == MotionEvent.ACTION_CANCEL )
			bConsumed |= onSingleTouchUpProc(event);
		
		return bConsumed;
	}
	
	@Override
	public boolean onDown(MotionEvent e)
	{
		return onSingleTouchDownProc(e);
	}
	
	@Override
	public void onShowPress(MotionEvent e)
	{
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return onSingleTouchDragProc(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		onLongPressProc(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return onFlingProc(e1, e2, velocityX, velocityY);
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return onSingleTapConfirmedProc(e);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return onDoubleTapProc(e);
	}
	
	/**
	 * The second tap's up ends the double tap.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		if( e.getActionMasked() == MotionEvent.ACTION_UP )
			return onDoubleTapComfirmedProc(e);
		return false;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	public boolean onKeyDownPreIme(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return false;
	}
	
	public boolean onKeyUpPreIme(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return false;
	}
	
	public boolean onKeyShortcut(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return onKeyShortcutProc(a_nKeyCode, a_oEvent);
	}
	
	/**
	 * Text typed through the input method; only editors handle it.
	 */
	public void onTextChanged(boolean bComposing, CharSequence text, int start, int before, int count)
	{
	}
	
	/**
	 * Tells the input method where the caret is; only editors have one.
	 */
	public void updateCaretPos(boolean softOnly, boolean bConvertAll)
	{
	}
	
	/**
	 * Ends a pending composition; returns whether one was handled.
	 */
	public boolean finishComposingText()
	{
		return false;
	}
	
	/**
	 * Redraws the caret; returns whether a caret was drawn.
	 */
	public boolean updateCaret()
	{
		return false;
	}
	
	/**
	 * Draws with the pen; returns whether the event was used. Only editors draw.
	 */
	public boolean onPenEvent(MotionEvent event)
	{
		return false;
	}
	
	public void setFreeDrawMode(boolean a_bFreeDrawMode)
	{
		m_bFreeDrawMode = a_bFreeDrawMode;
	}
	
	/**
	 * Sets the engine's pen mode (0 off, 1 pen, 2 eraser, as the free-drawing bar uses them).
	 */
	public void setPenMode(int nMode)
	{
		m_oNativeInterface.ISetPenMode(nMode);
		mSavedPenMode = nMode;
	}
	
	private static MotionEvent obtainEvent(int a_nAction, int a_nX, int a_nY)
	{
		long lNow = SystemClock.uptimeMillis();
		return MotionEvent.obtain(lNow, lNow, a_nAction, a_nX, a_nY, 0);
	}
}
