package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

/**
 * Asked when a file downloaded to local storage meets a file of the same name there (or a name
 * that is too long): the name can be edited, and the positive button saves under the name in the
 * field, replacing the existing file when the name was kept. The positive command carries that
 * file name as its first argument (in place of the one given to setPositiveDismissCommand); the
 * negative button cancels. Content layout R.layout.frame_dialog_file_overriding: message in
 * R.id.dialog_overriding_text_message, name field placed in R.id.holder_edit_overriding_filename.
 */
public class UiFileOverridingDialog extends UiMessageDialog
{
	private final Activity m_oActivity;
	private final CharSequence m_szMessage;
	private final String m_strFileName;
	private EditText m_oFileNameEdit = null;

	private EUnitCommand m_ePositiveCommand = EUnitCommand.eUC_DialogPositiveDismiss;
	private EUnitCommand m_eNegativeCommand = EUnitCommand.eUC_DialogNegativeDismiss;
	private Object[] m_aoNegativeArgs = new Object[0];

	public UiFileOverridingDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage, String a_strFileName)
	{
		super(a_oActivity, a_szTitle, null, EUnitStyle.eUS_Dialog2Button);
		m_oActivity = a_oActivity;
		m_szMessage = a_szMessage;
		m_strFileName = a_strFileName != null ? a_strFileName : "";
		m_nContentLayoutId = R.layout.frame_dialog_file_overriding;
	}

	/**
	 * Builds the dialog for a download started from a file's context menu: save (overwrite) and
	 * cancel.
	 */
	public void createViewForContextDownload()
	{
		createView();
		setPositiveText(R.string.string_filemanager_web_download_overriding_positive);
		setNagativeText(R.string.string_filemanager_web_download_overriding_negative);
	}

	@Override
	protected void onCreateContent(View a_oContentView)
	{
		TextView oMessageView = (TextView)a_oContentView.findViewById(R.id.dialog_overriding_text_message);
		if( oMessageView != null )
			oMessageView.setText(m_szMessage);

		m_oFileNameEdit = new EditText(m_oActivity);
		m_oFileNameEdit.setSingleLine();
		m_oFileNameEdit.setText(m_strFileName);
		// The base name is selected, so typing replaces it and keeps the extension.
		int nDot = m_strFileName.lastIndexOf('.');
		m_oFileNameEdit.setSelection(0, nDot > 0 ? nDot : m_strFileName.length());

		View oHolder = a_oContentView.findViewById(R.id.holder_edit_overriding_filename);
		if( oHolder instanceof ViewGroup )
			((ViewGroup)oHolder).addView(m_oFileNameEdit);
	}

	@Override
	public void setPositiveDismissCommand(EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		m_ePositiveCommand = a_eCommand;
		super.setPositiveDismissCommand(a_eCommand, a_aoArgs);
	}

	@Override
	public void setNagativeDismissCommand(EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		m_eNegativeCommand = a_eCommand;
		m_aoNegativeArgs = a_aoArgs;
		super.setNagativeDismissCommand(a_eCommand, a_aoArgs);
	}

	@Override
	protected boolean onPositive()
	{
		String strFileName = m_oFileNameEdit != null ? m_oFileNameEdit.getText().toString().trim() : m_strFileName;

		// An empty name cannot be saved: the user is told, and the download is cancelled as by
		// the negative button.
		if( strFileName.length() == 0 )
		{
			Toast.makeText(m_oContext, R.string.string_filemanager_web_download_overriding_empty_filename, Toast.LENGTH_SHORT).show();
			if( m_oCommandListener != null && m_eNegativeCommand != null )
				m_oCommandListener.onCommand(null, m_eNegativeCommand, m_aoNegativeArgs);
			return false;
		}

		super.setPositiveDismissCommand(m_ePositiveCommand, strFileName);
		return true;
	}
}
