package com.privenex.uxcontrol.uicontrol.sheet;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UxDocEditorBase;

/**
 * Sets the height of the current cell's row, from 0 to 409, the tallest row a sheet allows.
 */
public class UiRowHeightDialog extends UiCellSizeDialog
{
	private static final int MAX_ROW_HEIGHT = 409;
	
	public UiRowHeightDialog(UxDocEditorBase a_oActivity)
	{
		super(a_oActivity, R.string.string_sheet_rowheight, MAX_ROW_HEIGHT);
	}
	
	@Override
	protected int getCurrentSize()
	{
		return m_oCoreInterface.getSheetRowHeight();
	}
	
	@Override
	protected void applySize(int a_nSize)
	{
		m_oCoreInterface.setRowHeight(a_nSize, false);
	}
}
