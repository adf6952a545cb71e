/*
 * Builds a two-item context menu for one zip entry of the file list and maps the picked item to an
 * extract or a preview command for a single outside listener. Selections flow from the list
 * control to the dialog unit and from there to this object's onCommand, since each is registered
 * as the listener of the one before it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uicontrol.common.UiContextMenu;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.Arrays;

/**
 * Context menu of a zip file in the file list, titled with the file name. "Extract" sends
 * eUC_File_ContextExtract with the list index; "Preview" sends eUC_File_Preview_Zip with the zip
 * path and the list index.
 */
public class UiZipContextMenu extends UiContextMenu implements UiUnitView.OnCommandListener
{
	/**
	 * Each constant is both the slot in m_oItems and the position the list reports on selection;
	 * reordering the array means changing these together.
	 */
	private static final int ITEM_EXTRACT = 0;
	private static final int ITEM_PREVIEW = 1;
	
	private final Activity m_oActivity;
	private final String m_strZipPath;
	private final int m_nIndex;
	private UiUnitView.OnCommandListener m_oCommandListener = null;
	
	public UiZipContextMenu(Activity a_oActivity, String a_strZipPath, int a_nIndex)
	{
		m_oActivity = a_oActivity;
		m_strZipPath = a_strZipPath;
		m_nIndex = a_nIndex;
	}
	
	@Override
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_DialogContextMenu, 0);
		m_oDialog.setTitle(FmFileUtil.getFileName(m_strZipPath));
		m_oDialog.registerCommandListener(this);
		
		// Replaces any earlier dialog, items and list, which onLocale relies on.
		m_oItems = new UiUnit_ListControl.Item[2];
		m_oItems[ITEM_EXTRACT] = new UiUnit_ListControl.Item(m_oActivity.getString(R.string.string_filemanager_context_extract));
		m_oItems[ITEM_PREVIEW] = new UiUnit_ListControl.Item(m_oActivity.getString(R.string.string_filemanager_extract_preview));
		
		m_oListControl = new UiUnit_ListControl(m_oActivity, R.layout.frame_context_common_listitem_name, Arrays.asList(m_oItems));
		m_oListControl.setEvent(UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect);
		m_oListControl.registerCommandListener(m_oDialog);
		m_oListControl.setDivider(R.drawable.separator);
		m_oDialog.setNativeView(m_oListControl.getNativeView());
	}
	
	@Override
	public void show(boolean a_bShow)
	{
		// Set on each show, so a touch outside the menu closes it. The dialog unit must already
		// exist, so createView has to run first.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.show(a_bShow);
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	/**
	 * Rebuilds the menu in the current locale; a menu that was showing is shown again.
	 */
	public void onLocale()
	{
		if( m_oDialog == null )
			return;
		
		// The visibility is read first so it can be restored, and the old dialog is hidden before
		// createView drops the reference so it is not left on screen.
		boolean bShow = m_oDialog.isVisible();
		m_oDialog.show(false);
		createView();
		if( bShow )
			show(true);
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		// Other commands and a missing listener end here; the clicked view is passed on unchanged.
		if( a_eCommand != UiEnum.EUnitCommand.eUC_ItemSelect || m_oCommandListener == null )
			return;
		
		int nItem = (Integer)a_aoArgs[0];
		if( nItem == ITEM_EXTRACT )
			m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_ContextExtract, m_nIndex);
		else if( nItem == ITEM_PREVIEW )
			m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_Preview_Zip, m_strZipPath, m_nIndex);
	}
}
