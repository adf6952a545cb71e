/*
 * Lets the user walk local folders inside a dialog unit and reports the folder on display as the
 * destination of a copy or move. The current path and its sorted sub folder names are the shared
 * state. setCurrentPath rebuilds both, the inner adapter draws rows from the name list, and row
 * clicks feed new paths back into setCurrentPath. The dialog is built lazily on the first show.
 * initialize resets the title and path for a new pick, and only the positive button reports a
 * path.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileFilter;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitBuilder;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks the destination folder of a copy or move of the checked files. The user browses the local
 * storage from the file manager root (a ".." row goes up, a folder row opens it); the positive
 * button sends eUC_File_FolderSelect with the absolute path of the folder shown. Content layout
 * R.layout.frame_dialog_select_folder, folder list placed in R.id.holder_dialog_common_folder_list.
 */
public class UiSelectFolderDialog implements UiUnitView.OnCommandListener, AdapterView.OnItemClickListener
{
	private static final String PARENT_FOLDER = "..";

	private final Activity m_oActivity;
	private boolean m_bCopy;
	private UiUnit_Dialog m_oDialog = null;
	private ListView m_oFolderListView = null;
	private FolderListAdapter m_oAdapter = null;
	private UiUnitView.OnCommandListener m_oCommandListener = null;

	/**
	 * Only setCurrentPath changes this; a null or non-directory request falls back to the file
	 * manager root.
	 */
	private String m_strCurPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
	/**
	 * Row data for the adapter: each index equals the list position, with ".." at position 0 when
	 * present.
	 */
	private final ArrayList<String> m_oFolderNames = new ArrayList<String>();

	/**
	 * a_bCopy: the folder is for a copy (true) or a move (false); it only changes the title.
	 */
	public UiSelectFolderDialog(Activity a_oActivity, boolean a_bCopy)
	{
		m_oActivity = a_oActivity;
		m_bCopy = a_bCopy;
	}

	public void createView()
	{
		UiUnitBuilder oBuilder = new UiUnitBuilder(m_oActivity);
		m_oDialog = oBuilder.createDialog(EUnitStyle.eUS_Dialog2Button, R.layout.frame_dialog_select_folder);
		m_oDialog.registerCommandListener(this);

		m_oFolderListView = new ListView(m_oActivity);
		m_oAdapter = new FolderListAdapter();
		m_oFolderListView.setAdapter(m_oAdapter);
		m_oFolderListView.setOnItemClickListener(this);

		UiUnitView oListUnit = new UiUnitView(m_oActivity);
		oListUnit.setNativeView(m_oFolderListView);
		m_oDialog.addComponent(R.id.holder_dialog_common_folder_list, oListUnit);

		// Runs last, once the dialog unit exists, because updateTitle uses it without a check, and
		// once the adapter is attached, so the first listing is drawn.
		initialize(m_bCopy);
	}

	/**
	 * Re-arms the dialog for another pick: copy or move title, back at the file manager root.
	 */
	public void initialize(boolean a_bCopy)
	{
		m_bCopy = a_bCopy;
		updateTitle();
		setCurrentPath(FmFileDefine.ROOT_FILE_MANAGER_PATH);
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

	public boolean isShow()
	{
		return m_oDialog != null && m_oDialog.isVisible();
	}

	public void onLocale()
	{
		if( m_oDialog != null )
			updateTitle();
	}

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		// The path reported is the folder on display when OK is pressed; the dialog is hidden
		// before the listener runs.
		case eUC_DialogPositiveDismiss:
			m_oDialog.show(false);
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, EUnitCommand.eUC_File_FolderSelect, m_strCurPath);
			break;

		case eUC_DialogNegativeDismiss:
			m_oDialog.show(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_nId)
	{
		// The row name decides the step: ".." moves to the parent, and any other name is joined to
		// the current path. At /a/b, ".." gives /a and "c" gives /a/b/c.
		String strName = m_oFolderNames.get(a_nPosition);
		if( PARENT_FOLDER.equals(strName) )
			setCurrentPath(new File(m_strCurPath).getParent());
		else
			setCurrentPath(new File(m_strCurPath, strName).getAbsolutePath());
	}

	private void updateTitle()
	{
		m_oDialog.setTitle(m_bCopy ? R.string.string_filemanager_context_copy : R.string.string_filemanager_context_move);
	}

	/**
	 * Lists the sub folders of a_strPath, with a ".." row below the file manager root's level.
	 */
	private void setCurrentPath(String a_strPath)
	{
		// File.getParent returns null at the file system root, and a folder may vanish between
		// listing and click; both cases land on the file manager root instead.
		if( a_strPath == null || new File(a_strPath).isDirectory() == false )
			a_strPath = FmFileDefine.ROOT_FILE_MANAGER_PATH;
		m_strCurPath = a_strPath;

		m_oFolderNames.clear();
		// No ".." row is added at a local storage root or where the path has no parent, so no
		// upward step is offered from those places.
		if( FmFileUtil.isLocalStorageRootPath(m_strCurPath) == false && new File(m_strCurPath).getParent() != null )
			m_oFolderNames.add(PARENT_FOLDER);

		// list returns null when the folder cannot be read, and the list then holds at most the
		// ".." row. Sorting ignores case, so B, a, c is shown as a, B, c.
		String[] astrFolders = new File(m_strCurPath).list(new FmFileFilter(true));
		if( astrFolders != null )
		{
			Arrays.sort(astrFolders, String.CASE_INSENSITIVE_ORDER);
			m_oFolderNames.addAll(Arrays.asList(astrFolders));
		}

		if( m_oDialog != null && m_oDialog.getNativeView() != null )
		{
			View oPathView = m_oDialog.getNativeView().findViewById(R.id.textview_curerent_folder_path);
			// instanceof also rejects a null lookup, so a layout without the path label is
			// skipped.
			if( oPathView instanceof TextView )
				((TextView)oPathView).setText(m_strCurPath);
		}

		if( m_oAdapter != null )
			m_oAdapter.notifyDataSetChanged();
		// Jumps back to the first row so a new folder is not shown scrolled to the old position.
		if( m_oFolderListView != null )
			m_oFolderListView.setSelection(0);
	}

	private class FolderListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return m_oFolderNames.size();
		}

		@Override
		public Object getItem(int a_nPosition)
		{
			return m_oFolderNames.get(a_nPosition);
		}

		@Override
		public long getItemId(int a_nPosition)
		{
			return a_nPosition;
		}

		@Override
		public View getView(int a_nPosition, View a_oConvertView, ViewGroup a_oParent)
		{
			// Rows are recycled, so every field is written on each call.
			View oView = a_oConvertView;
			if( oView == null )
				oView = m_oActivity.getLayoutInflater().inflate(R.layout.frame_listcontrol_common_filesaveas_listitem, a_oParent, false);

			String strName = m_oFolderNames.get(a_nPosition);
			ImageView oIconView = (ImageView)oView.findViewById(R.id.folder_icon);
			TextView oNameView = (TextView)oView.findViewById(R.id.folder_name);
			TextView oModifiedView = (TextView)oView.findViewById(R.id.folder_modified);

			oNameView.setText(strName);
			if( PARENT_FOLDER.equals(strName) )
			{
				oIconView.setBackgroundResource(R.drawable.ico_file_folder_upfolder);
				// Cleared explicitly because a recycled row may still show a date from a folder
				// row.
				oModifiedView.setText("");
			}
			else
			{
				oIconView.setBackgroundResource(R.drawable.ico_file_folder_normal_normal);
				oModifiedView.setText(android.text.format.DateFormat.getDateFormat(m_oActivity).format(new File(m_strCurPath, strName).lastModified()));
			}
			return oView;
		}
	}
}
