package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitViewContainer;

import java.util.List;

/**
 * Quick menu of a file list while files are checked: an action mode on the action bar (title,
 * send / extract items; in zip preview, adapter mode 2, the zip menu with extract and the
 * encoding choices) and a soft key panel under the list (move, copy, delete, send, properties;
 * delete only for web storage, adapter mode 3; none in zip preview) placed in
 * R.id.holder_panel_filemanager_localfilelist_softkey. Every choice is sent to the registered
 * listener as the command of the checked files. When the user closes the action mode himself,
 * the file list drops its checks (zip preview: the preview is left).
 */
public class UiFileQuickMenu extends UiUnitViewContainer implements ActionMode.Callback
{
	private static final String LOG_TAG = "UiFileQuickMenu";

	private int m_nAdapterMode;
	private final UiLocalFileList m_oLocalFileList;

	private ActionMode m_oActionMode = null;
	private Menu m_oActionMenu = null;
	private CharSequence m_szTitle = null;
	private boolean m_bVisible = false;
	// set while show(false) finishes the action mode, so that its end is not taken as the user's
	private boolean m_bClosing = false;

	/**
	 * a_oListControl is the list or grid control whose checked items the menu works on; the
	 * checked items themselves are read from a_oLocalFileList's operator.
	 */
	public UiFileQuickMenu(Activity a_oActivity, int a_nAdapterMode, UiUnitView a_oListControl, UiLocalFileList a_oLocalFileList)
	{
		super(a_oActivity);
		m_nAdapterMode = a_nAdapterMode;
		m_oLocalFileList = a_oLocalFileList;
	}

	/**
	 * Builds the soft key panel of the adapter mode in the activity's soft key holder.
	 */
	public void createView()
	{
		ViewGroup oHolder = (ViewGroup)m_oActivity.findViewById(R.id.holder_panel_filemanager_localfilelist_softkey);
		if( oHolder != null && getNativeView() != null && getNativeView().getParent() == oHolder )
			oHolder.removeView(getNativeView());

		int nLayoutId = 0;
		if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
			nLayoutId = R.layout.frame_panel_webstorage_softkey;
		else if( m_nAdapterMode != FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
			nLayoutId = R.layout.frame_panel_filemanager_softkey;

		if( nLayoutId == 0 )
		{
			setNativeView(null);
			return;
		}

		setNativeView(m_oActivity.getLayoutInflater().inflate(nLayoutId, oHolder, false));
		if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE )
		{
			addSoftKey(R.id.holder_webstorage_softkey_delete, R.string.string_filemanager_context_delete, EUnitCommand.eUC_File_CheckedDelete);
			// the properties of cloud files come from the plug-in (FmWebFileOperator.getProperty)
			addSoftKey(R.id.holder_filemanager_softkey_info, R.string.string_filemanager_context_properties, EUnitCommand.eUC_File_ContextProperties);
		}
		else
		{
			addSoftKey(R.id.holder_filemanager_softkey_move, R.string.string_filemanager_context_move, EUnitCommand.eUC_File_CheckedMove);
			addSoftKey(R.id.holder_filemanager_softkey_copy, R.string.string_filemanager_context_copy, EUnitCommand.eUC_File_CheckedCopy);
			addSoftKey(R.id.holder_filemanager_softkey_delete, R.string.string_filemanager_context_delete, EUnitCommand.eUC_File_CheckedDelete);
			addSoftKey(R.id.holder_filemanager_softkey_send, R.string.string_filemanager_context_sendfiles, EUnitCommand.eUC_File_CheckedSend);
			addSoftKey(R.id.holder_filemanager_softkey_info, R.string.string_filemanager_context_properties, EUnitCommand.eUC_File_ContextProperties);
		}

		getNativeView().setVisibility(View.GONE);
		if( oHolder != null )
			oHolder.addView(getNativeView());
	}

	private void addSoftKey(int a_nHolderId, int a_nTextId, EUnitCommand a_eCommand)
	{
		UiUnitView oKey = new UiUnitView(m_oActivity);
		Button oButton = new Button(m_oActivity);
		oButton.setText(a_nTextId);
		oKey.setNativeView(oButton);
		oKey.setEvent(EUnitEvent.eUE_Click, a_eCommand);
		addComponent(a_nHolderId, oKey);
	}

	@Override
	public void show(boolean a_bShow)
	{
		m_bVisible = a_bShow;
		if( getNativeView() != null )
			getNativeView().setVisibility(a_bShow ? View.VISIBLE : View.GONE);

		if( a_bShow )
		{
			if( m_oActionMode == null )
				m_oActionMode = m_oActivity.startActionMode(this);
			if( m_oActionMode != null && m_szTitle != null )
				m_oActionMode.setTitle(m_szTitle);
		}
		else if( m_oActionMode != null )
		{
			m_bClosing = true;
			m_oActionMode.finish();
			m_bClosing = false;
			m_oActionMode = null;
			m_oActionMenu = null;
		}
	}

	@Override
	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void setTitle(String a_strTitle)
	{
		m_szTitle = a_strTitle;
		if( m_oActionMode != null )
			m_oActionMode.setTitle(a_strTitle);
	}

	/**
	 * Title for a_nCount checked files.
	 */
	public void updateTitle(int a_nCount)
	{
		setTitle(m_oActivity.getString(R.string.string_filemanager_actionbar_selected_item, a_nCount));
	}

	/**
	 * Menu of the running action mode (null while hidden); the zip operator keeps it to show the
	 * extract encoding.
	 */
	public Menu getActionMenu()
	{
		return m_oActionMenu;
	}

	/**
	 * Shows or hides an item of the action mode menu (R.id.menu_filemanager_actionmode_*).
	 */
	public void setButtonVisible(int a_nItemId, boolean a_bVisible)
	{
		if( m_oActionMenu == null )
			return;
		MenuItem oItem = m_oActionMenu.findItem(a_nItemId);
		if( oItem != null )
			oItem.setVisible(a_bVisible);
	}

	/**
	 * The list switched operator: the soft keys and the action menu are rebuilt for the new mode.
	 */
	public void setChangeAdapterMode(int a_nAdapterMode)
	{
		if( m_nAdapterMode == a_nAdapterMode )
			return;
		m_nAdapterMode = a_nAdapterMode;

		createView();
		if( getNativeView() != null )
			getNativeView().setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
		if( m_oActionMode != null )
		{
			m_oActionMenu.clear();
			onCreateActionMode(m_oActionMode, m_oActionMenu);
		}
	}

	/**
	 * Texts of the soft keys and the action menu in the current locale.
	 */
	public void onLocale()
	{
		createView();
		if( getNativeView() != null )
			getNativeView().setVisibility(m_bVisible ? View.VISIBLE : View.GONE);
		if( m_oActionMode != null )
		{
			m_oActionMenu.clear();
			onCreateActionMode(m_oActionMode, m_oActionMenu);
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode a_oMode, Menu a_oMenu)
	{
		a_oMode.getMenuInflater().inflate(m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP ? R.menu.mainmenu_zipfilelist : R.menu.menu_file_actionmode, a_oMenu);
		m_oActionMenu = a_oMenu;
		if( m_szTitle != null )
			a_oMode.setTitle(m_szTitle);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode a_oMode, Menu a_oMenu)
	{
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode a_oMode, MenuItem a_oItem)
	{
		int nItemId = a_oItem.getItemId();
		CoLog.d(LOG_TAG, "action item " + nItemId);

		if( nItemId == R.id.menu_filemanager_actionmode_send )
		{
			onCommand(this, EUnitCommand.eUC_File_CheckedSend);
		}
		else if( nItemId == R.id.menu_filemanager_actionmode_extract )
		{
			// Offered only for one checked zip file.
			FmFileListData oData = m_oLocalFileList.getFileOperator().getFileListData();
			List<FmFileItem> oSelected = oData.getSelectedFileItems();
			if( oSelected != null && oSelected.size() == 1 )
				onCommand(this, EUnitCommand.eUC_File_ContextExtract, oData.getPositionItem(oSelected.get(0)));
		}
		else if( nItemId == R.id.extract )
		{
			onCommand(this, EUnitCommand.eUC_File_ZIP_Extract);
		}
		else if( isEncodingItem(nItemId) )
		{
			onCommand(this, EUnitCommand.eUC_File_ZIP_Encoding, nItemId);
		}
		else
		{
			return false;
		}
		return true;
	}

	private boolean isEncodingItem(int a_nItemId)
	{
		if( m_oActionMenu == null || a_nItemId == R.id.zip_encoding )
			return false;
		MenuItem oEncoding = m_oActionMenu.findItem(R.id.zip_encoding);
		SubMenu oSubMenu = oEncoding != null ? oEncoding.getSubMenu() : null;
		return oSubMenu != null && oSubMenu.findItem(a_nItemId) != null;
	}

	@Override
	public void onDestroyActionMode(ActionMode a_oMode)
	{
		m_oActionMode = null;
		m_oActionMenu = null;
		if( m_bClosing )
			return;

		// Closed by the user (done button or back key).
		m_bVisible = false;
		if( getNativeView() != null )
			getNativeView().setVisibility(View.GONE);

		if( m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_ZIP )
			onCommand(this, EUnitCommand.eUC_File_ZIP_Exit_Preview);
		else
			m_oLocalFileList.updateListControlForQuickMenu();
	}
}
