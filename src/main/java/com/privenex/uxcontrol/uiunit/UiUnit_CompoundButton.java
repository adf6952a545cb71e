package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Button made of a whole layout (for example a sheet tab). Click, single tap, double tap and
 * long click on the layout's root are sent as the commands mapped with setEvent.
 */
public class UiUnit_CompoundButton extends UiUnitView
{
	public UiUnit_CompoundButton(Activity a_oActivity, int a_nLayoutId)
	{
		super(a_oActivity, a_nLayoutId);
	}
	
	@Override
	public ViewGroup getNativeView()
	{
		return (ViewGroup)super.getNativeView();
	}
}
