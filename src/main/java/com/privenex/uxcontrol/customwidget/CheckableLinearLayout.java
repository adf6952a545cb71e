package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * LinearLayout that can be checked, e.g. as the item of a grid or list in a choice mode. The checked
 * state is shown through state_checked in its own and its children's drawables, and is passed on
 * to the Checkable children (a check box in the item follows the item).
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable
{
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	
	private boolean m_bChecked = false;
	
	public CheckableLinearLayout(Context a_oContext)
	{
		super(a_oContext);
	}
	
	public CheckableLinearLayout(Context a_oContext, AttributeSet a_oAttrs)
	{
		super(a_oContext, a_oAttrs);
	}
	
	public CheckableLinearLayout(Context a_oContext, AttributeSet a_oAttrs, int a_nDefStyle)
	{
		super(a_oContext, a_oAttrs, a_nDefStyle);
	}
	
	@Override
	public void setChecked(boolean a_bChecked)
	{
		if( m_bChecked == a_bChecked )
			return;
		
		m_bChecked = a_bChecked;
		setCheckedChildren(this, a_bChecked);
		refreshDrawableState();
	}
	
	@Override
	public boolean isChecked()
	{
		return m_bChecked;
	}
	
	@Override
	public void toggle()
	{
		setChecked(!m_bChecked);
	}
	
	@Override
	protected int[] onCreateDrawableState(int a_nExtraSpace)
	{
		int[] arrState = super.onCreateDrawableState(a_nExtraSpace + 1);
		if( m_bChecked )
			mergeDrawableStates(arrState, CHECKED_STATE_SET);
		return arrState;
	}
	
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// Children that duplicate the parent state redraw their selectors with it.
		for( int nIndex = 0; nIndex < getChildCount(); nIndex++ )
			getChildAt(nIndex).refreshDrawableState();
	}
	
	/**
	 * Passes the checked state to the Checkable views below a_oGroup (also used by
	 * CheckableFrameLayout).
	 */
	static void setCheckedChildren(ViewGroup a_oGroup, boolean a_bChecked)
	{
		for( int nIndex = 0; nIndex < a_oGroup.getChildCount(); nIndex++ )
		{
			View oChild = a_oGroup.getChildAt(nIndex);
			if( oChild instanceof Checkable )
				((Checkable)oChild).setChecked(a_bChecked);
			else if( oChild instanceof ViewGroup )
				setCheckedChildren((ViewGroup)oChild, a_bChecked);
		}
	}
}
