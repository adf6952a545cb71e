package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import com.privenex.common.Utils;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener {
	
	private String m_strFilePath = "";
	private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	
	/**
	 * Save Dialog
	 */
	private UiFileSaveDialog m_oFileSaveDialog = null;
	private boolean m_bNeedMTPUpdate = false;
	
	private void showSaveAsDialog(){
		// Builds a new dialog only when none is showing, so repeated calls never stack a second
		// dialog.
		if ( m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow() ) {
			m_oFileSaveDialog = null;
			
			int nOrientation = getResources().getConfiguration().orientation;
			
			m_oFileSaveDialog = new UiFileSaveDialog( this, nOrientation );
			// Web files get no default save folder taken from their own path.
			if ( m_bWebFile == false ) {
				m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strFilePath ) );	// 원본 문서 path?
			}
			m_oFileSaveDialog.setFileName( m_strFilePath );
			
			// New files have the whole file name selected.
			if ( m_bNewFile == true ) {
				m_oFileSaveDialog.setSelectFilenameAll(true);
			} else {
				m_oFileSaveDialog.setSelectFilenameAll(false);
			}
			
			m_oFileSaveDialog.createView();
			
			m_oFileSaveDialog.registerCommandListener( new UiUnitView.OnCommandListener() {
				
				@Override
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
					switch(a_eCommand){
					case eUC_File_SaveDialog_Dismiss:
						// Closing the dialog clears the pending MTP update flag.
						m_bNeedMTPUpdate = false;
						break;
					case eUC_File_SaveAs:
						String szFilePath = (String)a_aoArgs[0];
						
						// A null or empty path keeps the current m_strFilePath, but the save below
						// still starts and uses the old path.
						if ( ( szFilePath != null ) && ( szFilePath.length() > 0 ) ) {
							m_strFilePath = szFilePath;
						}
						new SaveProgress(false).start();
						break;
					}
					
				}
			} );
			
			m_oFileSaveDialog.show( true );
		}
	}

}
