package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.sec.multiwindow.IMultiWindow;
import android.widget.Toast;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener
{

	public EditCtrl m_EditText;
	private UiMessageDialog m_oSaveConfirmDialog;

	private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	private boolean m_bNeedMTPUpdate = false;
	private boolean m_bSavingOnClose = false;
	private boolean m_bMultiExit = false;

	IMultiWindow mMultiWindow;

	/**
	 * Shows the close-time save prompt only when an editor exists and has unsaved changes;
	 * otherwise this method does nothing.
	 */
	public void onSaveAsConfirm()
	{
		if (m_EditText != null && m_EditText.isChanged())
		{
			// The dialog is built once and reused, so later calls only refresh its title and
			// message text.
			if (m_oSaveConfirmDialog == null) {
				m_oSaveConfirmDialog = new UiMessageDialog(this,
						getResources().getString(R.string.string_doc_close_save_confirm_Title),
						getResources().getString(R.string.string_doc_close_save_confirm_message),
						UiEnum.EUnitStyle.eUS_Dialog3Button);
				m_oSaveConfirmDialog.createView();
			} else {
				m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
				m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			}

			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
			m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No, 0);
			m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel, 0);
			// A new listener is registered on every call, after the button commands are set.
			m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener()
			{
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					switch (a_eCommand)
					{
						case eUC_Doc_Close_Save_Confirm:
							m_bSavingOnClose = true;

							// New and web files have no local file to overwrite, so they go
							// through Save As.
							if (m_bNewFile || m_bWebFile)
							{
								if (m_EditText.isChanged())
								{
									m_bNeedMTPUpdate = true;
									showSaveAsDialog();
								}
								else
								{
									Toast.makeText(UxTextEditorActivity.this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								// Existing files are saved in place with no MTP update.
								m_bNeedMTPUpdate = false;
                                SaveProgress saveProgress = new SaveProgress(false);
                                saveProgress.start();
							}
							break;
						case eUC_Doc_Close_Save_No:
							// m_bSavingOnClose is set only by the Confirm case, so the
							// multi-window finish needs an earlier Save choice.
							if (m_bMultiExit && m_bSavingOnClose)
								mMultiWindow.finish();

							finish(); // 저장 없이 종료
							break;
						case eUC_Doc_Close_Save_Cancel: // 취소, 아무일도 안함
							break;

					}
				}
			});
			m_oSaveConfirmDialog.show(true);
		}
	}

}
