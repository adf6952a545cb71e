package com.privenex.uxcontrol.uicontrol.sheet;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UxDocEditorBase;

/**
 * Sets the width of the current cell's column, from 0 to 255, the widest column a sheet allows.
 */
public class UiColumnWidthDialog extends UiCellSizeDialog
{
	private static final int MAX_COLUMN_WIDTH = 255;
	
	public UiColumnWidthDialog(UxDocEditorBase a_oActivity)
	{
		super(a_oActivity, R.string.string_sheet_columnwidth, MAX_COLUMN_WIDTH);
	}
	
	@Override
	protected int getCurrentSize()
	{
		return m_oCoreInterface.getSheetColWidth();
	}
	
	@Override
	protected void applySize(int a_nSize)
	{
		m_oCoreInterface.setColWidth(a_nSize, false);
	}
}
