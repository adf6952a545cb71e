package com.privenex.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Scroll view that scrolls its single child both horizontally and vertically by dragging. When the
 * view's size changes (for example when the soft keyboard opens), the scroll is moved so that
 * mSelectedView, the cell being edited, stays visible.
 */
public class FullScrollView extends FrameLayout
{
	/** The view to keep visible; set by the owner on each selection. */
	public View mSelectedView = null;
	
	private final int m_nTouchSlop;
	private float m_fLastX;
	private float m_fLastY;
	private boolean m_bDragging = false;
	
	public FullScrollView(Context a_oContext)
	{
		this(a_oContext, null);
	}
	
	public FullScrollView(Context a_oContext, AttributeSet a_oAttrs)
	{
		super(a_oContext, a_oAttrs);
		m_nTouchSlop = ViewConfiguration.get(a_oContext).getScaledTouchSlop();
	}
	
	/**
	 * The child is measured at its own size in both directions, not clipped to this view.
	 */
	@Override
	protected void measureChild(View a_oChild, int a_nParentWidthMeasureSpec, int a_nParentHeightMeasureSpec)
	{
		int nUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		a_oChild.measure(nUnspecified, nUnspecified);
	}
	
	@Override
	protected void measureChildWithMargins(View a_oChild, int a_nParentWidthMeasureSpec, int a_nWidthUsed,
			int a_nParentHeightMeasureSpec, int a_nHeightUsed)
	{
		int nUnspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		a_oChild.measure(nUnspecified, nUnspecified);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent a_oEvent)
	{
		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_fLastX = a_oEvent.getX();
			m_fLastY = a_oEvent.getY();
			m_bDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move past the touch slop becomes a scroll instead of a tap on a child.
			if( Math.abs(a_oEvent.getX() - m_fLastX) > m_nTouchSlop || Math.abs(a_oEvent.getY() - m_fLastY) > m_nTouchSlop )
				m_bDragging = true;
			break;
		default:
			break;
		}
		return m_bDragging;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent a_oEvent)
	{
		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_fLastX = a_oEvent.getX();
			m_fLastY = a_oEvent.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollByClamped((int)(m_fLastX - a_oEvent.getX()), (int)(m_fLastY - a_oEvent.getY()));
			m_fLastX = a_oEvent.getX();
			m_fLastY = a_oEvent.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			return true;
		default:
			return super.onTouchEvent(a_oEvent);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if( mSelectedView != null )
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					scrollToShow(mSelectedView);
				}
			});
		}
	}
	
	private void scrollToShow(View a_oView)
	{
		Rect oRect = new Rect();
		a_oView.getDrawingRect(oRect);
		offsetDescendantRectToMyCoords(a_oView, oRect);
		
		int nDx = 0;
		int nDy = 0;
		int nLeft = getScrollX();
		int nTop = getScrollY();
		if( oRect.left < nLeft )
			nDx = oRect.left - nLeft;
		else if( oRect.right > nLeft + getWidth() )
			nDx = oRect.right - (nLeft + getWidth());
		if( oRect.top < nTop )
			nDy = oRect.top - nTop;
		else if( oRect.bottom > nTop + getHeight() )
			nDy = oRect.bottom - (nTop + getHeight());
		
		scrollByClamped(nDx, nDy);
	}
	
	private void scrollByClamped(int a_nDx, int a_nDy)
	{
		if( getChildCount() == 0 )
			return;
		
		View oChild = getChildAt(0);
		int nMaxX = Math.max(0, oChild.getWidth() - getWidth());
		int nMaxY = Math.max(0, oChild.getHeight() - getHeight());
		int nX = Math.min(Math.max(0, getScrollX() + a_nDx), nMaxX);
		int nY = Math.min(Math.max(0, getScrollY() + a_nDy), nMaxY);
		scrollTo(nX, nY);
	}
}
