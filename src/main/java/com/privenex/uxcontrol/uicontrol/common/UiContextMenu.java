package com.privenex.uxcontrol.uicontrol.common;

import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

/**
 * Base of the context menus: a dialog unit holding a list control of menu items. A subclass builds
 * the dialog, the items and the list in createView.
 */
public abstract class UiContextMenu
{
	protected UiUnit_Dialog m_oDialog = null;
	protected UiUnit_ListControl.Item[] m_oItems = null;
	protected UiUnit_ListControl m_oListControl = null;
	
	/**
	 * Builds m_oDialog, m_oItems and m_oListControl.
	 */
	public abstract void createView();
	
	/**
	 * Shows (true) or hides (false) the menu. createView must have run.
	 */
	public void show(boolean a_bShow)
	{
		m_oDialog.show(a_bShow);
	}
}
