package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Small indeterminate progress indicator (for a title bar). show(true) makes it visible and
 * spinning, show(false) removes it from the layout.
 */
public class UiUnit_Progressbar extends UiUnitView
{
	public UiUnit_Progressbar(Activity a_oActivity)
	{
		super(a_oActivity);
	}
	
	@Override
	protected void createNativeView(int a_nResourceId)
	{
		ProgressBar oProgressBar = new ProgressBar(m_oActivity, null, android.R.attr.progressBarStyleSmall);
		oProgressBar.setIndeterminate(true);
		// Hidden until a progress starts.
		oProgressBar.setVisibility(View.GONE);
		setNativeView(oProgressBar);
	}
	
	@Override
	public ProgressBar getNativeView()
	{
		return (ProgressBar)super.getNativeView();
	}
}
