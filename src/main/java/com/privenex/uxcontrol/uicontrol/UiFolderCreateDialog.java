package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnit_Edit;

/**
 * Asks the name of a new folder in the current folder of the file list. The name field
 * (R.id.holder_edit_common_simpleedit_edit in R.layout.frame_dialog_common_simpleedit) starts with
 * the default folder name; OK stays disabled, with the reason in
 * R.id.holder_edit_common_simpleedit_error, while the name is empty, holds a character a file name
 * cannot hold, or is already used in the folder. OK sends eUC_File_NewFolder with the trimmed name.
 */
public class UiFolderCreateDialog extends UiMessageDialog
{
	/** Characters a file or folder name cannot contain. */
	private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";
	
	private final Activity m_oActivity;
	private UiLocalFileList m_oLocalFileList = null;
	private UiUnit_Edit m_oEdit = null;
	private TextView m_oErrorView = null;
	
	public UiFolderCreateDialog(Activity a_oActivity)
	{
		super(a_oActivity, a_oActivity.getText(R.string.string_filemanager_foldercreate), null, EUnitStyle.eUS_Dialog2Button);
		m_oActivity = a_oActivity;
		m_nContentLayoutId = R.layout.frame_dialog_common_simpleedit;
	}
	
	/**
	 * The list whose current folder receives the new folder; used to find names already taken.
	 */
	public void setUiLocalFileList(UiLocalFileList a_oLocalFileList)
	{
		m_oLocalFileList = a_oLocalFileList;
	}
	
	public boolean isShow()
	{
		return isVisiable();
	}
	
	/**
	 * Reloads the title and the button texts in the current locale.
	 */
	public void onLocale()
	{
		setTitle(m_oActivity.getText(R.string.string_filemanager_foldercreate));
		onLocale(null);
	}
	
	@Override
	protected void onCreateContent(View a_oContentView)
	{
		m_oEdit = new UiUnit_Edit(m_oActivity, 0);
		m_oEdit.setText(m_oActivity.getText(R.string.string_filemanager_foldercreate_name));
		m_oEdit.setSelectionAll();
		m_oEdit.getNativeView().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				updateState();
			}
		});
		
		ViewGroup oEditHolder = (ViewGroup)a_oContentView.findViewById(R.id.holder_edit_common_simpleedit_edit);
		oEditHolder.addView(m_oEdit.getNativeView());
		m_oErrorView = (TextView)a_oContentView.findViewById(R.id.holder_edit_common_simpleedit_error);
	}
	
	@Override
	public void createView()
	{
		super.createView();
		updateState();
	}
	
	@Override
	protected boolean onPositive()
	{
		String strName = getName();
		if( getErrorMessageId(strName) != 0 )
			return false;
		
		setPositiveDismissCommand(EUnitCommand.eUC_File_NewFolder, strName);
		return true;
	}
	
	private String getName()
	{
		return m_oEdit == null ? "" : m_oEdit.getText().toString().trim();
	}
	
	/**
	 * 0 when the name can be used, else the message saying why not.
	 */
	private int getErrorMessageId(String a_strName)
	{
		if( a_strName.length() == 0 )
			return R.string.string_filemanager_foldercreate_name;
		
		for( int nIndex = 0; nIndex < a_strName.length(); nIndex++ )
		{
			if( INVALID_NAME_CHARS.indexOf(a_strName.charAt(nIndex)) >= 0 )
				return R.string.string_accountlist_keyboard_error_invalid_char;
		}
		
		if( m_oLocalFileList != null )
		{
			String strPath = m_oLocalFileList.getCurrentPath();
			if( strPath != null )
			{
				if( strPath.endsWith("/") == false )
					strPath += "/";
				if( m_oLocalFileList.isExist(strPath + a_strName) )
					return R.string.string_filemanager_file_errmsg_duplication;
			}
		}
		return 0;
	}
	
	private void updateState()
	{
		int nErrorId = getErrorMessageId(getName());
		if( m_oDialog != null )
			m_oDialog.setButtonEnable(DialogInterface.BUTTON_POSITIVE, nErrorId == 0);
		
		if( m_oErrorView != null )
		{
			// An empty name only disables OK; the other cases say what is wrong.
			if( nErrorId == 0 || getName().length() == 0 )
			{
				m_oErrorView.setVisibility(View.GONE);
			}
			else
			{
				m_oErrorView.setText(nErrorId);
				m_oErrorView.setVisibility(View.VISIBLE);
			}
		}
	}
}
