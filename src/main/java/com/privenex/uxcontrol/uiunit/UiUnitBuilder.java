package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.widget.SpinnerAdapter;

/**
 * Creates styled units for one activity.
 */
public class UiUnitBuilder
{
	private Activity m_oActivity;
	
	public UiUnitBuilder(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}
	
	/**
	 * a_nLayoutId is the dialog's content layout, or 0 to set the content later with
	 * setNativeView.
	 */
	public UiUnit_Dialog createDialog(UiEnum.EUnitStyle a_eStyle, int a_nLayoutId)
	{
		return new UiUnit_Dialog(m_oActivity, a_eStyle, a_nLayoutId);
	}
	
	public UiUnit_Spinner createSpinner(UiEnum.EUnitStyle a_eStyle, SpinnerAdapter a_oAdapter)
	{
		return new UiUnit_Spinner(m_oActivity, a_eStyle, a_oAdapter);
	}
}
