/*
 * Shows a one-pick list of the live-update modes in a dialog unit and turns the pick into a status
 * command for one outside listener. The dialog is built lazily by the first show call. List
 * selections come back through this object's onCommand, which is registered on the dialog; there
 * the dialog hides itself and forwards the selected position as the new setting. A cancel only
 * hides it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

import java.util.Arrays;

/**
 * Chooses when live update may download: off (0), over Wi-Fi only (1) or also over mobile data
 * (2). Picking an item closes the dialog and sends eUC_LiveUpdate_StatusChanged with that value as
 * an Integer. The list sits in R.id.list of R.layout.frame_dialog_live_update_chooser.
 */
public class UiLiveUpdateChooserDialog implements UiUnitView.OnCommandListener
{
	private final Activity m_oActivity;
	private final String m_strTitle;
	private final EUnitStyle m_eStyle;
	private UiUnit_Dialog m_oDialog = null;
	private UiUnitView.OnCommandListener m_oCommandListener = null;
	
	/**
	 * Only stores the arguments; the dialog unit is not built until createView or the first show.
	 */
	public UiLiveUpdateChooserDialog(Activity a_oActivity, String a_strTitle, EUnitStyle a_eStyle)
	{
		m_oActivity = a_oActivity;
		m_strTitle = a_strTitle;
		m_eStyle = a_eStyle;
	}
	
	/**
	 * Each call builds a new dialog unit and list and replaces the previous reference, so show
	 * calls it only while none exists.
	 */
	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(m_eStyle, R.layout.frame_dialog_live_update_chooser);
		m_oDialog.setTitle(m_strTitle);
		m_oDialog.registerCommandListener(this);
		
		// Item positions are the stored setting values.
		UiUnit_ListControl.Item[] aoItems = new UiUnit_ListControl.Item[] {
				new UiUnit_ListControl.Item(m_oActivity.getString(R.string.string_filemanager_setting_live_update_off)),
				new UiUnit_ListControl.Item(m_oActivity.getString(R.string.string_filemanager_setting_live_update_wifi)),
				new UiUnit_ListControl.Item(m_oActivity.getString(R.string.string_filemanager_setting_live_update_mobile)) };
		
		// The list's item-select events become eUC_ItemSelect commands, which reach onCommand
		// through the dialog unit this object is registered on.
		UiUnit_ListControl oListControl = new UiUnit_ListControl(m_oActivity, R.layout.frame_context_common_listitem_name, Arrays.asList(aoItems));
		oListControl.setEvent(UiEnum.EUnitEvent.eUE_ItemSelected, EUnitCommand.eUC_ItemSelect);
		m_oDialog.addComponent(R.id.list, oListControl);
	}
	
	public void registerCommandListener(UiUnitView.OnCommandListener a_oCommandListener)
	{
		m_oCommandListener = a_oCommandListener;
	}
	
	public void show(boolean a_bShow)
	{
		if( m_oDialog == null )
			createView();
		m_oDialog.show(a_bShow);
	}
	
	public boolean isVisiable()
	{
		return m_oDialog != null && m_oDialog.isVisible();
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		// The first argument is the selected position, passed on unchanged as the new setting;
		// picking the second row sends 1.
		case eUC_ItemSelect:
			m_oDialog.show(false);
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, EUnitCommand.eUC_LiveUpdate_StatusChanged, (Integer)a_aoArgs[0]);
			break;
		case eUC_DialogNegativeDismiss:
			// Cancel button or back key: nothing changes.
			m_oDialog.show(false);
			break;
		default:
			break;
		}
	}
}
