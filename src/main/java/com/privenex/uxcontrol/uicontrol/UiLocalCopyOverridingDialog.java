package com.privenex.uxcontrol.uicontrol;

import android.content.Context;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

/**
 * Asked when a file pasted (copied or moved) into a local folder has the name of a file already
 * there: overwrite it (positive) or skip it (negative). Its content layout
 * R.layout.frame_dialog_localcopy_overriding holds the message in R.id.dialog_common_label_message.
 */
public class UiLocalCopyOverridingDialog extends UiMessageDialog
{
	public UiLocalCopyOverridingDialog(Context a_oContext, CharSequence a_szTitle, CharSequence a_szMessage)
	{
		super(a_oContext, a_szTitle, a_szMessage, EUnitStyle.eUS_Dialog2Button);
		m_nContentLayoutId = R.layout.frame_dialog_localcopy_overriding;
		setButtonTexts();
	}
	
	public boolean isShow()
	{
		return isVisiable();
	}
	
	/**
	 * Reloads the button texts in the current locale; the caller sets title and message again.
	 */
	public void onLocale()
	{
		onLocale(EUnitStyle.eUS_Dialog2Button);
		setButtonTexts();
	}
	
	private void setButtonTexts()
	{
		setPositiveText(R.string.string_filemanager_web_download_overriding_positive);
		setNagativeText(R.string.string_filemanager_web_download_overriding_neutral);
	}
}
