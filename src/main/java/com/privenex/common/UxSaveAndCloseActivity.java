package com.privenex.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Started for a result when a document is opened while another one is open and the user chose to
 * close the open one with saving. With unsaved changes it asks "save changes?" (save, don't save,
 * cancel); otherwise, or after the answer, it closes the open document and waits until that is
 * gone. RESULT_OK: the open document is closed, the new one may start. RESULT_CANCELED: the open
 * document stays, either because the user cancelled or because it needs a new name to be saved
 * (new, template, guide, read-only or web file): then the editor is brought back with its own save
 * dialog.
 */
public class UxSaveAndCloseActivity extends Activity implements UiUnitView.OnCommandListener
{
	/** How often the closing document is checked, in ms. */
	private static final int CLOSE_CHECK_INTERVAL = 100;
	
	private UxDocViewerBase m_oViewer = null;
	private UiMessageDialog m_oSaveConfirmDialog = null;
	private final Handler m_oHandler = new Handler();
	
	/** Ends this activity with RESULT_OK once the viewer has been destroyed. */
	private final Runnable m_oCloseCheck = new Runnable()
	{
		@Override
		public void run()
		{
			if( PolarisOffice.getInstance().getCurrentViewer() == m_oViewer )
			{
				m_oHandler.postDelayed(this, CLOSE_CHECK_INTERVAL);
				return;
			}
			setResult(RESULT_OK);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_oViewer = PolarisOffice.getInstance().getCurrentViewer();
		if( m_oViewer == null )
		{
			setResult(RESULT_OK);
			finish();
			return;
		}
		
		if( m_oViewer instanceof UxDocEditorBase && m_oViewer.getCoreInterface().isModified() )
		{
			m_oSaveConfirmDialog = new UiMessageDialog(this, getString(R.string.string_doc_close_save_confirm_Title),
					getString(R.string.string_doc_close_save_confirm_message), UiEnum.EUnitStyle.eUS_Dialog3Button);
			m_oSaveConfirmDialog.createView();
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
			m_oSaveConfirmDialog.setPositiveDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm);
			m_oSaveConfirmDialog.setNeutralDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_No);
			m_oSaveConfirmDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_Doc_Close_Save_Cancel);
			m_oSaveConfirmDialog.registerCommandListener(this);
			m_oSaveConfirmDialog.show(true);
		}
		else
		{
			closeViewer();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		m_oHandler.removeCallbacks(m_oCloseCheck);
		if( m_oSaveConfirmDialog != null )
			m_oSaveConfirmDialog.show(false);
		super.onDestroy();
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_Doc_Close_Save_Confirm:
			saveAndCloseEditor((UxDocEditorBase)m_oViewer);
			break;
		case eUC_Doc_Close_Save_No:
			closeViewer();
			break;
		case eUC_Doc_Close_Save_Cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The editor answers "save" as to its own prompt: a document saved in place closes itself when
	 * that save has finished; one that needs a file name is brought back, its editor asking for the name.
	 */
	private void saveAndCloseEditor(UxDocEditorBase a_oEditor)
	{
		if( a_oEditor.isGuideFile() || a_oEditor.isNewFile() || a_oEditor.isNewTemplateFile()
				|| a_oEditor.isReadOnly() || a_oEditor.isWebFile() )
		{
			Intent oIntent = new Intent(this, a_oEditor.getClass());
			oIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(oIntent);
			a_oEditor.onCommand(null, UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		// The editor's own answer saves in place (a password document through save-as) and closes.
		a_oEditor.onCommand(null, UiEnum.EUnitCommand.eUC_Doc_Close_Save_Confirm, 0);
		m_oHandler.postDelayed(m_oCloseCheck, CLOSE_CHECK_INTERVAL);
	}
	
	/**
	 * Closes the document without saving and waits until the viewer is gone.
	 */
	private void closeViewer()
	{
		m_oViewer.getCoreInterface().closeEngine();
		m_oViewer.finish();
		m_oHandler.postDelayed(m_oCloseCheck, CLOSE_CHECK_INTERVAL);
	}
}
