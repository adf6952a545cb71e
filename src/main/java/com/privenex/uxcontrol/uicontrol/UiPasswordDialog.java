package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

/**
 * Asks the password of an encrypted zip file. OK sends eUC_Zip_Password_Ok with the list index of
 * the file and the typed password; Cancel sends eUC_Zip_Password_Cancel. After a wrong password the
 * dialog is built again with createView(true), which shows the "valid password" prompt.
 */
public class UiPasswordDialog extends UiMessageDialog
{
	private final int m_nIndex;
	private boolean m_bRetry = false;
	private EditText m_oPasswordEdit = null;
	
	public UiPasswordDialog(Context a_oContext, int a_nIndex)
	{
		super(a_oContext, a_oContext.getText(R.string.string_filemanager_list_title_zip_file), null, EUnitStyle.eUS_Dialog2Button);
		m_nIndex = a_nIndex;
		m_nContentLayoutId = R.layout.frame_dialog_password;
		setNagativeDismissCommand(EUnitCommand.eUC_Zip_Password_Cancel, m_nIndex);
	}
	
	/**
	 * a_bRetry: the previous password was wrong; the prompt asks for a valid one.
	 */
	public void createView(boolean a_bRetry)
	{
		m_bRetry = a_bRetry;
		clearDuplication();
		setTextMessage(getPrompt());
		createView();
	}
	
	@Override
	protected void onCreateContent(View a_oContentView)
	{
		m_oPasswordEdit = (EditText)a_oContentView.findViewById(R.id.password);
	}
	
	@Override
	protected boolean onPositive()
	{
		String strPassword = m_oPasswordEdit != null ? m_oPasswordEdit.getText().toString() : "";
		// The typed password goes with the command, so it is set just before the command is sent.
		setPositiveDismissCommand(EUnitCommand.eUC_Zip_Password_Ok, m_nIndex, strPassword);
		return true;
	}
	
	public boolean isShow()
	{
		return isVisiable();
	}
	
	/**
	 * Reloads title, prompt and button texts in the current locale.
	 */
	public void onLocale()
	{
		setTitle(m_oContext.getText(R.string.string_filemanager_list_title_zip_file));
		setTextMessage(getPrompt());
		onLocale(EUnitStyle.eUS_Dialog2Button);
	}
	
	private CharSequence getPrompt()
	{
		return m_oContext.getText(m_bRetry ? R.string.string_filemanager_extract_file_valid_password : R.string.string_filemanager_extract_file_password);
	}
}
