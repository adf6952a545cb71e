package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

/**
 * Asked when files are dropped onto a folder: copy them there (positive), move them there
 * (neutral) or cancel (negative). The message names the target folder and the number of files.
 * The caller sets the command of each button and the listener.
 */
public class UiDragFileDialog extends UiMessageDialog
{
	private final Activity m_oActivity;
	private final String m_strFolderName;
	private final int m_nFileCount;
	
	public UiDragFileDialog(Activity a_oActivity, String a_strFolderName, int a_nFileCount)
	{
		super(a_oActivity, null, null, EUnitStyle.eUS_Dialog3Button);
		m_oActivity = a_oActivity;
		m_strFolderName = a_strFolderName;
		m_nFileCount = a_nFileCount;
		setTexts();
	}
	
	public boolean isShow()
	{
		return isVisiable();
	}
	
	/**
	 * Reloads title, message and button texts in the current locale.
	 */
	public void onLocale()
	{
		onLocale(EUnitStyle.eUS_Dialog3Button);
		setTexts();
	}
	
	private void setTexts()
	{
		setTitle(m_oActivity.getText(R.string.string_filemanager_drag_title));
		setTextMessage(m_oActivity.getString(R.string.string_filemanager_drag_message, m_nFileCount, m_strFolderName));
		setPositiveText(R.string.string_filemanager_context_copy);
		setNeutralText(R.string.string_filemanager_context_move);
		setNagativeText(R.string.string_common_button_cancel);
	}
}
