package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.privenex.PolarisOfficeStdForTablet.R;

/**
 * On/off slide switch. The sliding part (R.layout.custom_widget_slidebutton_inside) sits at the
 * left when closed and at the right when opened. A tap toggles it; a drag moves it and it snaps
 * to the nearer side on release. A change made by the user calls the click listener and then
 * OnValueChangedListener.onValueChanged(view, bLeft), bLeft being true for the closed (left)
 * position; setOpened changes the position without calling them.
 */
public class UiSlideButton extends FrameLayout
{
	public interface OnValueChangedListener
	{
		public void onValueChanged(View view, boolean bLeft);
	}
	
	private View m_oSlider = null;
	private boolean m_bOpened = false;
	private OnValueChangedListener m_oListener = null;
	
	private final int m_nTouchSlop;
	private float m_fDownX = 0;
	private float m_fDownTranslation = 0;
	private boolean m_bDragging = false;
	
	public UiSlideButton(Context a_oContext)
	{
		this(a_oContext, null);
	}
	
	public UiSlideButton(Context a_oContext, AttributeSet a_oAttrs)
	{
		this(a_oContext, a_oAttrs, 0);
	}
	
	public UiSlideButton(Context a_oContext, AttributeSet a_oAttrs, int a_nDefStyle)
	{
		super(a_oContext, a_oAttrs, a_nDefStyle);
		m_nTouchSlop = ViewConfiguration.get(a_oContext).getScaledTouchSlop();
		m_oSlider = LayoutInflater.from(a_oContext).inflate(R.layout.custom_widget_slidebutton_inside, this, false);
		addView(m_oSlider);
		setClickable(true);
	}
	
	public void setOnValueChangedListener(OnValueChangedListener a_oListener)
	{
		m_oListener = a_oListener;
	}
	
	public boolean isOpened()
	{
		return m_bOpened;
	}
	
	public void setOpened(boolean a_bOpened)
	{
		m_bOpened = a_bOpened;
		m_oSlider.setTranslationX(a_bOpened ? getTravel() : 0);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// The travel is known only after layout.
		if( m_bDragging == false )
			m_oSlider.setTranslationX(m_bOpened ? getTravel() : 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent a_oEvent)
	{
		if( isEnabled() == false )
			return false;
		
		switch( a_oEvent.getActionMasked() )
		{
		case MotionEvent.ACTION_DOWN:
			m_fDownX = a_oEvent.getX();
			m_fDownTranslation = m_oSlider.getTranslationX();
			m_bDragging = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
			
		case MotionEvent.ACTION_MOVE:
		{
			float fDx = a_oEvent.getX() - m_fDownX;
			if( m_bDragging == false && Math.abs(fDx) > m_nTouchSlop )
				m_bDragging = true;
			if( m_bDragging )
				m_oSlider.setTranslationX(Math.max(0, Math.min(getTravel(), m_fDownTranslation + fDx)));
			return true;
		}
			
		case MotionEvent.ACTION_UP:
		{
			boolean bOpened;
			if( m_bDragging )
				bOpened = m_oSlider.getTranslationX() > getTravel() / 2f;
			else
				bOpened = !m_bOpened;
			m_bDragging = false;
			changeByUser(bOpened);
			return true;
		}
			
		case MotionEvent.ACTION_CANCEL:
			m_bDragging = false;
			setOpened(m_bOpened);
			return true;
			
		default:
			return super.onTouchEvent(a_oEvent);
		}
	}
	
	private void changeByUser(boolean a_bOpened)
	{
		boolean bChanged = a_bOpened != m_bOpened;
		setOpened(a_bOpened);
		if( bChanged )
		{
			performClick();
			if( m_oListener != null )
				m_oListener.onValueChanged(this, !a_bOpened);
		}
	}
	
	private int getTravel()
	{
		return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - m_oSlider.getWidth());
	}
}
