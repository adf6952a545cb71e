/*
 * Context menu dialog listing every web storage account; each row shows the account ID and an icon
 * chosen by service name. createView must run before show because it builds the dialog and list
 * held in inherited fields. A selection passes from the list control to the dialog and then to
 * this object, which re-sends it as eUC_File_SelectAccount with the row index to the listener set
 * through registerCommandListener.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.uxcontrol.uicontrol.common.UiContextMenu;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.Arrays;

public class UiAccountSelectContextMenu extends UiContextMenu implements UiUnitView.OnCommandListener {
	private Activity m_oActivity;
	private UiUnitView.OnCommandListener m_oCommandListener;;
	
	public UiAccountSelectContextMenu(Activity a_oActivity) {
		this.m_oActivity = a_oActivity;
		this.m_oCommandListener = null;
	}
		
	@Override
	public void createView() {		
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(UiEnum.EUnitStyle.eUS_DialogContextMenu, 0);
		m_oDialog.setTitle(R.string.string_filemanager_contextmenu_account);
		m_oDialog.registerCommandListener(this);
		
    	// list control
    	int nAccountCount = FmWebStorageAccount.getAllAccountCount();
        m_oItems = new UiUnit_ListControl.Item[nAccountCount];
		
        for (int nCount = 0; nCount < nAccountCount; nCount++) {
        	// Services other than the two checked below keep icon 0.
        	int nIconID = 0;
        	if("google_account".equals(FmWebStorageAccount.getServiceName(nCount)))
        		{
        			nIconID = R.drawable.ico_file_google;
        		}
        	else if("boxnet_account".equals(FmWebStorageAccount.getServiceName(nCount)))
        		{
        			nIconID = R.drawable.ico_file_box;
        		}
			m_oItems[nCount] = new UiUnit_ListControl.Item(FmWebStorageAccount.getID(nCount), nIconID);
		}
				
		m_oListControl = new UiUnit_ListControl(m_oActivity, R.layout.frame_context_account_select_listitem, Arrays.asList(m_oItems));		
		m_oListControl.setEvent(UiEnum.EUnitEvent.eUE_ItemSelected, UiEnum.EUnitCommand.eUC_ItemSelect);
		// The list sends its selection command to the dialog, and the dialog passes it here
		// through the registerCommandListener(this) call above.
		m_oListControl.registerCommandListener(m_oDialog);
		m_oListControl.setMinimumWidth(360);
		m_oListControl.setDivider(R.drawable.separator);
		m_oDialog.setNativeView(m_oListControl.getNativeView());
		
    	// Outside touch mode, such as keyboard navigation, the first row is preselected so focus
    	// is visible; this reads row 0, so it relies on at least one account being listed.
    	if(!m_oListControl.getNativeView().isInTouchMode()) {
    		((UiUnit_ListControl.Item)m_oListControl.getAdapter().getItem(0)).setSelected(true);
    		m_oListControl.getAdapter().notifyDataSetChanged();
    	}
	}

	/**
	 * Method for show Context Menu.
	 * 
	 * @brief show Context Menu
	 * @param boolean a_bShow - show=true, hide=false
	 */
	@Override
	public void show(boolean a_bShow) {
		// Re-applied on every show so that a tap outside the dialog dismisses it.
		m_oDialog.getNativeDialog().setCanceledOnTouchOutside(true);
		m_oDialog.show(a_bShow);
	}

	/**
	 * call back command for list item select.
	 * 
	 * @brief call back command
	 * @param UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs
	 * 
	 * @return void
	 */	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		
		if(a_eCommand == UiEnum.EUnitCommand.eUC_ItemSelect) {
			// The first argument is the row index, and it matches the account index because rows
			// were built in account order.
			int nIndex = (Integer)a_aoArgs[0];
			// The listener field starts null and is called without a check, so a listener has to
			// be registered before any selection arrives.
			m_oCommandListener.onCommand(a_oView, UiEnum.EUnitCommand.eUC_File_SelectAccount, nIndex);
		}
	}

	/**
	  * Method for registering UiAccountSelectContextMenu Command Listener.
	  * 
	  * @brief set Listener for command
	  * @param OnCommandListener a_oOnCommandListener
	  * @return void
	  */
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}
	
}
