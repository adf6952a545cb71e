package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Toolbar inflated from a layout. Units added with addComponent go into holders of that layout
 * and their commands reach the toolbar's listener.
 */
public class UiUnit_Toolbar extends UiUnitViewContainer
{
	public UiUnit_Toolbar(Activity a_oActivity, int a_nLayoutId)
	{
		super(a_oActivity, a_nLayoutId);
	}
	
	/**
	 * The layout's root view, which holds the toolbar's buttons.
	 */
	@Override
	public ViewGroup getNativeView()
	{
		return (ViewGroup)super.getNativeView();
	}
}
