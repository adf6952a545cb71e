package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * Seek bar standing upright: the minimum is at the bottom and the maximum at the top. It is a
 * SeekBar drawn rotated by -90 degrees, with width and height swapped. Touch changes are reported
 * to its own OnSeekBarChangeListener; setProgress from code reports nothing.
 */
public class VerticalSeekBar extends SeekBar
{
	public interface OnSeekBarChangeListener
	{
		public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
		public void onStartTrackingTouch(VerticalSeekBar seekBar);
		public void onStopTrackingTouch(VerticalSeekBar seekBar);
	}
	
	private OnSeekBarChangeListener m_oListener = null;
	
	public VerticalSeekBar(Context a_oContext)
	{
		super(a_oContext);
	}
	
	public VerticalSeekBar(Context a_oContext, AttributeSet a_oAttrs)
	{
		super(a_oContext, a_oAttrs);
	}
	
	public VerticalSeekBar(Context a_oContext, AttributeSet a_oAttrs, int a_nDefStyle)
	{
		super(a_oContext, a_oAttrs, a_nDefStyle);
	}
	
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
	
	@Override
	protected synchronized void onDraw(Canvas a_oCanvas)
	{
		a_oCanvas.rotate(-90);
		a_oCanvas.translate(-getHeight(), 0);
		super.onDraw(a_oCanvas);
	}
	
	@Override
	public synchronized void setProgress(int a_nProgress)
	{
		super.setProgress(a_nProgress);
		// The rotated thumb is placed in onSizeChanged, so it is laid out again here.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent a_oEvent)
	{
		if( isEnabled() == false )
			return false;
		
		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			if( m_oListener != null )
				m_oListener.onStartTrackingTouch(this);
			trackTouch(a_oEvent);
			return true;
		case MotionEvent.ACTION_MOVE:
			trackTouch(a_oEvent);
			return true;
		case MotionEvent.ACTION_UP:
			trackTouch(a_oEvent);
			if( m_oListener != null )
				m_oListener.onStopTrackingTouch(this);
			return true;
		case MotionEvent.ACTION_CANCEL:
			if( m_oListener != null )
				m_oListener.onStopTrackingTouch(this);
			return true;
		default:
			return super.onTouchEvent(a_oEvent);
		}
	}
	
	private void trackTouch(MotionEvent a_oEvent)
	{
		int nHeight = getHeight() - getPaddingLeft() - getPaddingRight();
		if( nHeight <= 0 )
			return;
		
		// The bar is rotated, so its start padding is at the bottom.
		float fPos = getHeight() - getPaddingLeft() - a_oEvent.getY();
		int nProgress = Math.round(getMax() * fPos / nHeight);
		nProgress = Math.max(0, Math.min(getMax(), nProgress));
		if( nProgress != getProgress() )
		{
			setProgress(nProgress);
			if( m_oListener != null )
				m_oListener.onProgressChanged(this, nProgress, true);
		}
	}
}
