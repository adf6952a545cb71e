package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmWebStorageAccount;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.ArrayList;

/**
 * The web storage accounts listed in the settings menu (in R.id.holder_filemanager_account_list of
 * the settings activity), below the fixed entries. m_nFocusedIndex is the highlighted account, -1
 * for none; the activity sets it and calls updateList. Tapping an account highlights it and sends
 * eUC_Account_Storage_chosen with the account index.
 */
public class UiFileSettingAccountList implements UiUnitView.OnCommandListener
{
	public int m_nFocusedIndex = -1;
	
	private final Activity m_oActivity;
	private UiUnit_ListControl m_oListControl = null;
	private final ArrayList<UiUnit_ListControl.Item> m_oItems = new ArrayList<UiUnit_ListControl.Item>();
	private UiUnitView.OnCommandListener m_oCommandListener = null;
	
	/**
	 * a_nAdapterMode is the list mode of the file list that opened the settings; every account is
	 * listed whatever the mode.
	 */
	public UiFileSettingAccountList(Activity a_oActivity, int a_nAdapterMode)
	{
		m_oActivity = a_oActivity;
	}
	
	public void createView()
	{
		loadItems();
		m_oListControl = new UiUnit_ListControl(m_oActivity, R.layout.frame_listcontrol_filemanager_setting, m_oItems);
		m_oListControl.setEvent(UiEnum.EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
		m_oListControl.registerCommandListener(this);
		
		ViewGroup oHolder = (ViewGroup)m_oActivity.findViewById(R.id.holder_filemanager_account_list);
		oHolder.removeAllViews();
		oHolder.addView(m_oListControl.getNativeView());
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	/**
	 * Reloads the accounts and shows m_nFocusedIndex as the highlighted one.
	 */
	public void updateList()
	{
		loadItems();
		if( m_oListControl != null )
			m_oListControl.getAdapter().notifyDataSetChanged();
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if( a_eCommand != EUnitCommand.eUC_ItemSelect )
			return;
		
		m_nFocusedIndex = (Integer)a_aoArgs[0];
		updateList();
		if( m_oCommandListener != null )
			m_oCommandListener.onCommand(a_oView, EUnitCommand.eUC_Account_Storage_chosen, m_nFocusedIndex);
	}
	
	private void loadItems()
	{
		FmWebStorageAccount.loadAccountList(m_oActivity);
		
		// The adapter keeps this same list, so it is refilled in place.
		m_oItems.clear();
		int nCount = FmWebStorageAccount.getAllAccountCount();
		for( int nIndex = 0; nIndex < nCount; nIndex++ )
		{
			UiUnit_ListControl.Item oItem = new UiUnit_ListControl.Item(FmWebStorageAccount.getID(nIndex));
			oItem.setSelected(nIndex == m_nFocusedIndex);
			m_oItems.add(oItem);
		}
	}
}
