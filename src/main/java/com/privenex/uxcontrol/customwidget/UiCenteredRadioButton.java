package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Radio button that shows only an icon, centred in the button, instead of the radio mark and a
 * text. The icon follows the button's state (checked, pressed) when it is a state list.
 */
public class UiCenteredRadioButton extends RadioButton
{
	private Drawable m_oDrawable = null;
	
	public UiCenteredRadioButton(Context a_oContext)
	{
		this(a_oContext, null);
	}
	
	public UiCenteredRadioButton(Context a_oContext, AttributeSet a_oAttrs)
	{
		super(a_oContext, a_oAttrs);
		// No radio mark: the icon stands for the button.
		setButtonDrawable(null);
	}
	
	public void setDrawable(int a_nResId)
	{
		setDrawable(a_nResId != 0 ? getResources().getDrawable(a_nResId, getContext().getTheme()) : null);
	}
	
	public void setDrawable(Drawable a_oDrawable)
	{
		if( m_oDrawable != null )
			m_oDrawable.setCallback(null);
		
		m_oDrawable = a_oDrawable;
		if( m_oDrawable != null )
		{
			m_oDrawable.setCallback(this);
			m_oDrawable.setState(getDrawableState());
		}
		invalidate();
	}
	
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		if( m_oDrawable != null )
		{
			m_oDrawable.setState(getDrawableState());
			invalidate();
		}
	}
	
	@Override
	protected boolean verifyDrawable(Drawable a_oWho)
	{
		return a_oWho == m_oDrawable || super.verifyDrawable(a_oWho);
	}
	
	@Override
	protected void onDraw(Canvas a_oCanvas)
	{
		super.onDraw(a_oCanvas);
		if( m_oDrawable == null )
			return;
		
		int nWidth = m_oDrawable.getIntrinsicWidth();
		int nHeight = m_oDrawable.getIntrinsicHeight();
		if( nWidth < 0 || nHeight < 0 )
		{
			nWidth = getWidth();
			nHeight = getHeight();
		}
		int nLeft = (getWidth() - nWidth) / 2;
		int nTop = (getHeight() - nHeight) / 2;
		m_oDrawable.setBounds(nLeft, nTop, nLeft + nWidth, nTop + nHeight);
		m_oDrawable.draw(a_oCanvas);
	}
}
