package com.privenex.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture handling shared by the viewers and editors: a two-finger pinch zooms the document around
 * the fingers' midpoint, within the core's zoom range, and a fling is passed to the engine as a
 * flick with the fling's velocity. Subclasses that filter these gestures call through super.
 */
public abstract class UxBaseGestureDetector extends UxGestureDetector
{
	private static final String LOG_CAT = "UxBaseGestureDetector";
	
	/** Finger distance when the pinch started, and the zoom ratio then. */
	private float m_fStartDistance = 0;
	private int m_nStartZoomRatio = 0;
	private int m_nLastZoomRatio = 0;
	
	public UxBaseGestureDetector(Context a_oContext, View a_oView)
	{
		super(a_oContext, a_oView);
	}
	
	@Override
	protected boolean onMultiTouchDownProc(MotionEvent e)
	{
		if( e.getPointerCount() < 2 )
			return false;
		
		m_nGestureStatus = 2;
		m_fStartDistance = distance(e);
		m_nStartZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
		m_nLastZoomRatio = m_nStartZoomRatio;
		return true;
	}
	
	@Override
	protected boolean onMultiTouchDragProc(MotionEvent e)
	{
		if( e.getPointerCount() < 2 || m_fStartDistance <= 0 )
			return false;
		
		// The zoom follows the change of the finger distance: twice the distance, twice the zoom.
		int nZoomRatio = (int)(m_nStartZoomRatio * distance(e) / m_fStartDistance);
		nZoomRatio = Math.max(m_oCoreInterface.getMinZoomRatio(), Math.min(m_oCoreInterface.getMaxZoomRatio(), nZoomRatio));
		if( nZoomRatio != m_nLastZoomRatio )
		{
			m_nLastZoomRatio = nZoomRatio;
			int nCenterX = (int)((e.getX(0) + e.getX(1)) / 2);
			int nCenterY = (int)((e.getY(0) + e.getY(1)) / 2);
			m_oCoreInterface.setZoom(nZoomRatio, nCenterX, nCenterY);
		}
		return true;
	}
	
	@Override
	protected boolean onMultiTouchUpProc(MotionEvent e)
	{
		CoLog.d(LOG_CAT, "pinch " + m_nStartZoomRatio + " -> " + m_nLastZoomRatio);
		m_fStartDistance = 0;
		// The finger still down starts a fresh touch on its next drag.
		m_nGestureStatus = 4;
		return true;
	}
	
	@Override
	protected boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		m_oNativeInterface.IFlick((int)velocityX, (int)velocityY);
		return true;
	}
	
	private static float distance(MotionEvent e)
	{
		float fDx = e.getX(0) - e.getX(1);
		float fDy = e.getY(0) - e.getY(1);
		return (float)Math.sqrt(fDx * fDx + fDy * fDy);
	}
}
