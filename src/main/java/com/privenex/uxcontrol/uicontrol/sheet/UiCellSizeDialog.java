package com.privenex.uxcontrol.uicontrol.sheet;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocEditorBase;
import com.privenex.uxcontrol.customwidget.UiHorizontalNumberPicker;
import com.privenex.uxcontrol.uicontrol.common.UiCustomInputKeypadDialog;

/**
 * Sets one size of the current cell (column width or row height) through the number keypad. The
 * field starts with the current size; OK applies the typed whole number, kept between 0 and the
 * largest size the subclass allows.
 */
abstract class UiCellSizeDialog implements UiCustomInputKeypadDialog.UiCustomInputKeypadDialogListener
{
	protected final UxDocEditorBase m_oActivity;
	protected final CoCoreFunctionInterface m_oCoreInterface;
	private final int m_nTitleId;
	private final int m_nMaxSize;
	private UiCustomInputKeypadDialog m_oDialog = null;
	
	UiCellSizeDialog(UxDocEditorBase a_oActivity, int a_nTitleId, int a_nMaxSize)
	{
		m_oActivity = a_oActivity;
		m_oCoreInterface = a_oActivity.getCoreInterface();
		m_nTitleId = a_nTitleId;
		m_nMaxSize = a_nMaxSize;
	}
	
	protected abstract int getCurrentSize();
	
	protected abstract void applySize(int a_nSize);
	
	public void createView()
	{
		m_oDialog = new UiCustomInputKeypadDialog(m_oActivity, m_nTitleId, this,
				getCurrentSize(), 0, m_nMaxSize, UiHorizontalNumberPicker.UniversialButtonType.None);
		m_oDialog.setFormatter(new UiHorizontalNumberPicker.Formatter()
		{
			@Override
			public String format(float a_fValue)
			{
				return Integer.toString((int)a_fValue);
			}
		});
	}
	
	public void show(boolean a_bShow)
	{
		if( a_bShow )
			m_oDialog.show();
		else
			m_oDialog.dismiss();
	}
	
	@Override
	public void onValueChanged(float a_nValue)
	{
		applySize((int)a_nValue);
	}
}
