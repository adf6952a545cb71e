package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.sec.multiwindow.IMultiWindow;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.texteditor.manager.TTSManager;
import com.ibm.icu.text.CharsetDetector;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class UxTextEditorActivity extends Activity
	implements EditCtrl.OnErrorListener,
			    ActionBar.OnNavigationListener,
			    EvTextEditorPrintManager.OnPrintListener,
			    UiUnitView.OnCommandListener {

	private static int[] $SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand;

	IMultiWindow mMultiWindow;

	private String m_strFilePath = "";
	
	private		UiMessageDialog 					m_oSaveConfirmDialog;
	
	/** For TTS */
	private TTSManager m_TTSmanager;
	private boolean m_bWordTTS = false;
	public EditCtrl m_EditText;
	private ScrollView m_svEdit;
	private View m_viewInScroll;		// Scrollview자식 dummyView
	private TTSActionModeCallback m_oTTSActionModeCallback;

	private boolean m_bProcessingError = false;
    private boolean m_bNewFile = false;
	private boolean m_bWebFile = false;
	private boolean m_bNeedMTPUpdate = false;
	private Toast m_oToast = null;
	private UiTextEditorFindReplaceActionModeCallBack	m_oFindReplaceCB = null;
	
	private EvTextEditorPrintManager m_oPrintManager = null;
	private ArrayList<String> m_oActionListRecentItems;
	private ArrayList<String>	m_AvailableCharsetList = null;
	
	
	private boolean	m_bSavingOnClose = false;
	
	protected 		UxUserPatternHelper					m_oUserPatternHelper = null;
	
	private			int									m_nFindBeginPos;
	
	private			String								m_strFind = "";
	private int m_nFindBlock;
	private boolean m_bKeyboard = false;
	private boolean m_bMultiExit = false;

    /**
     * This keeps only the detectable charsets that this runtime can also encode or decode, in the
     * detector's order. Each call rebuilds the list.
     */
    private void loadAvailableCharsetList(){
    	m_AvailableCharsetList = new ArrayList<String>();
    	
    	String[] encodingItems = CharsetDetector.getAllDetectableCharsets();

    	for(int i=0; i<encodingItems.length; i++) {
    		if (Charset.isSupported(encodingItems[i])) {
    			m_AvailableCharsetList.add(encodingItems[i]);
    		}
    	}
    }

    /**
     * The dummy child takes the current block height, so the ScrollView has room to scroll. A
     * position of -1 leaves the scroll unchanged.
     */
    public void adjustEditScroll(int nScroll){
    	LinearLayout.LayoutParams llLp = (android.widget.LinearLayout.LayoutParams) m_viewInScroll.getLayoutParams();
		llLp.height = m_EditText.getBlockHeight();
		m_viewInScroll.setLayoutParams(llLp);
    	int nPos = m_EditText.getScrollPos(nScroll);
    	if( nPos != -1)
    		m_svEdit.scrollTo(0, nPos);
    }

	@Override
	protected void onResume() {
		m_TTSmanager.onResume();
		super.onResume();
		setCustomActionBar();
	}

	@Override
	public void onPause() {
		m_TTSmanager.onPause();
		// Records that the soft keyboard was up when paused. This flag is only ever set to true
		// here.
		if (m_EditText.isShowSoftKey())
			m_bKeyboard = true;
		super.onPause();
	}

    /**
     * Returns the first position at or after the end of the TTS selection that is not a space, CR
     * or LF. If only those characters remain, it returns the selection end unchanged. Tabs are not
     * skipped. For example, in "ab  cd" with the selection ending at 2, it returns 4.
     */
    private int getNextStartTTSPos(){
    	int nStart = m_EditText.getTTSSelectEnd();
    	int nEndOfDocument = m_EditText.getText().length();
    	char cCurrentChar;


    	/** whitespace(공백문자)를 Skip하여 다음 TTS 재생할 단어의 위치를 알려준다. */
    	String strContent = m_EditText.getText().toString();
    	int		nWhiteCompressPos = nStart;
    	for(; nWhiteCompressPos < nEndOfDocument; ++nWhiteCompressPos){
    		cCurrentChar = strContent.charAt(nWhiteCompressPos);
    		if ( cCurrentChar == ' ' || cCurrentChar == '\r' || cCurrentChar == '\n'){			// 공백문자인 경우는 건너뛴다.
    			continue;
    		}
    		else {
    			nStart = nWhiteCompressPos;
    			break;
    		}
    	}
    	
    	return nStart;
    }
	private Handler m_Handler = null;
	@Override
	public void onError(int a_nErrorCode) {
		m_bProcessingError = true;
	}

    /**
     * Restarting the find/replace action mode and resetting the dialog texts reloads the strings
     * for the new locale.
     */
    private void onLocale(){
		if (m_oFindReplaceCB != null && m_oFindReplaceCB.ishow())
		{
			m_oFindReplaceCB.finish();
			startActionMode(m_oFindReplaceCB);
		}

		if( m_oSaveConfirmDialog != null && m_oSaveConfirmDialog.isVisiable()){
			m_oSaveConfirmDialog.setTitle(getResources().getString(R.string.string_doc_close_save_confirm_Title));
			m_oSaveConfirmDialog.setTextMessage(getResources().getString(R.string.string_doc_close_save_confirm_message));
			m_oSaveConfirmDialog.setPositiveText(R.string.string_filesave_save);
			m_oSaveConfirmDialog.setNeutralText(R.string.string_filesave_nosave);
			m_oSaveConfirmDialog.setNagativeText(R.string.string_common_button_cancel);
		}
    }

	public interface SAVE_ERROR_CODE {
		int SDCARD_NOT_FOUND = 1;
		int WRITE_NOT_ALLOWED = 2;
		int IOEXCEPTION = 3;
		int INTERNAL_ERROR = 4;
	}

	/**
	 * After any save, the file no longer counts as new or web. The toast is cancelled first if it
	 * is showing, so the message is shown again rather than ignored.
	 */
	private void onSaveComplete(){
		if( m_bNeedMTPUpdate){
			MTPSyncManager.createDataBaseInstance( this);
			MTPSyncManager.updateFileCreated(m_strFilePath);
			MTPSyncManager.releaseDataBaseInstance();
		}

        m_bNewFile = false;
		m_bWebFile = false;

		m_oToast.setText(R.string.string_common_filesave_resultmsg_saved);
		if(m_oToast.getView().isShown())
			m_oToast.cancel();
		m_oToast.show();

		setCustomActionBar();
		updateUndoRedoOptionMenu();

        if (m_bSavingOnClose) {
 		   	   if(m_bMultiExit)
 		 		   mMultiWindow.finish();
 		 	   else
 		 		   finish();
        }
    }
	/**
	 * Every error code falls to default, so all save errors show the same message.
	 */
	private void onSaveError(int a_nErrorCode){
		if(m_oUserPatternHelper != null)
		    m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_Failed, 12);

		switch(a_nErrorCode){
		default:		// error msg 출력
			m_oToast.setText(R.string.string_common_filesave_resultmsg_error);
			if(m_oToast.getView().isShown())
				m_oToast.cancel();
			m_oToast.show();
			break;
		}

	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Position 0 is never opened. A recent path whose file no longer exists is silently
		// ignored.
		if( itemPosition != 0 ) {
			File oFile = new File(m_oActionListRecentItems.get(itemPosition));
			if (oFile.exists())
				execute(m_oActionListRecentItems.get(itemPosition));
		}
		return true;
	}

	private void execute(String szFilePath) {
		FmFileOperator oFileOperator = FmFileDomain.instance().createOperator( this, 0);
		oFileOperator.excuteFile(this, szFilePath, FmFileUtil.getExtType( szFilePath), true, false);
	}

	public void setOnSurfaceChangedListener(UxSurfaceView.OnSurfaceChangedListener a_oListener)
	{	m_EditText.setOnSurfaceChangeListener(a_oListener);	}
	public void removeOnSurfaceChangedListener()
	{	m_EditText.removeSurfaceChangeListener();			}

	public String getTextFilePath(){
		return m_strFilePath;
	}

	public boolean isModified(){
		return m_EditText.isChanged();
	}

    /**
     * This saves synchronously on the calling thread. The MTP flag is cleared so onSaveComplete
     * skips the MTP database. m_bSavingOnClose makes onSaveComplete end the activity, or the
     * multi-window when m_bMultiExit is set.
     */
    public void saveAndClose() {
        m_bNeedMTPUpdate = false;
        m_bSavingOnClose = true;
        saveFile(m_strFilePath);
        m_EditText.saveProcess(m_strFilePath, true, false);
        onSaveComplete();
    }

    /**
     * The constructor runs on the calling thread and shows the dialog. run() searches in the
     * background and hands all view work back to m_Handler. Mode 0 searches forward and mode 1
     * backward. Any other mode leaves nOffset at -1.
     */
    private class FindProgress extends Thread{
		private ProgressDialog pd = null;
		private int nOffset = -1;
		private int nMode;
		FindProgress(int mode){
			nMode = mode;
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	pd.setMessage(new StringBuilder().append(getResources().getString(R.string.string_wordeditor_mainmenu_find)).append("...").toString());
	    	pd.show();
	    	m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
			m_EditText.hideSoftKeyboard();
		}

		@Override
		public void run() {
			switch(nMode){
			case 0:
				nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);
				break;
			case 1:
				nOffset = findPreText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), false);
				break;
			}



			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if( m_EditText.getCurBlock() != m_nFindBlock)
						m_EditText.loadBlock(m_nFindBlock);

				}
			});

			// This runs 500 ms after the block-load runnable, so the view update and the dismissal
			// of the dialog follow the block switch.
			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch(nMode){
					case 0:
						findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, true);
						break;
					case 1:
						findPrevViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset);
						break;
					}
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			}, 500);
		}
	}

	/**
	 * Unlike find, the single replace runs replaceText in the constructor, on the calling thread,
	 * before the thread starts. Only the search for the next match runs in the background.
	 */
	private class ReplaceProgress extends Thread{
		private ProgressDialog pd = null;
		private int nOffset = -1;

		ReplaceProgress(){
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	pd.setMessage(getResources().getString(R.string.string_progress_replacing));
	    	pd.show();
	    	m_EditText.requestFocus();
	    	m_EditText.hideSoftKeyboard();
	    	replaceText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord() );
	    	m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
	    	nOffset = findNextText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord(), true);


			// Both runnables go to the same handler in order, so the block is loaded before
			// findNextViewProcess draws the match.
			m_Handler.post(new Runnable() {
			@Override
			public void run() {
				if( m_EditText.getCurBlock() != m_nFindBlock)
					m_EditText.loadBlock(m_nFindBlock);

			}
		});

		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, false);

				pd.dismiss();
    			m_EditText.setLoadingProgress(false);
			}
		});
		}
	}

	/**
	 * The whole replacement runs off the UI thread. The result is then shown through m_Handler.
	 */
	private class ReplaceAllProgress extends Thread{
		private ProgressDialog pd = null;

		ReplaceAllProgress(){
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	pd.setMessage(getResources().getString(R.string.string_progress_replacing));
	    	pd.show();
			m_EditText.setLoadingProgress(true);
			m_EditText.requestFocus();
		}

		@Override
		public void run() {
			replaceAllText(m_oFindReplaceCB.getFindEditor().getText().toString(), m_oFindReplaceCB.getReplaceEditor().getText().toString(), m_oFindReplaceCB.shouldMatchCase(), m_oFindReplaceCB.shouldMatchWholeWord() );

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// A count of 99 or more is handled as a stopped run. The block and position of
					// the last match are restored, and the user is asked to run it again.
					// Otherwise the view goes back to block 1 and shows the count.
					if( m_oFindReplaceCB.getReplaceCnt() >= 99){
						m_EditText.loadBlock(m_nFindBlock);
						m_EditText.setSelection(m_nFindBeginPos);
						Toast.makeText(UxTextEditorActivity.this, R.string.string_text_editor_replace_all_again, Toast.LENGTH_SHORT).show();
					} else {
						m_EditText.loadBlock(1);
						String resultmsg = getResources().getString(R.string.dialog_copymove_progress_complete);
						Toast.makeText(UxTextEditorActivity.this, new StringBuilder().append(m_oFindReplaceCB.getReplaceCnt()).append(" ").append(resultmsg).toString(), Toast.LENGTH_SHORT).show();
					}
					pd.dismiss();
	    			// The counter is reset so the next replace-all starts from zero.
	    			m_oFindReplaceCB.setReplaceCnt(0);
	    			m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * pos is -1 when undo or redo had nothing to apply. In that case the view is left unchanged
	 * and only the dialog is closed.
	 */
	private class UndoRedoProgress extends Thread{
		private ProgressDialog pd = null;
		private boolean undo;
		private int pos;

		UndoRedoProgress(boolean bUndo){
			undo = bUndo;
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	if(undo)
	    		pd.setMessage(getResources().getString(R.string.string_contextmenu_object_undo));
	    	else
	    		pd.setMessage(getResources().getString(R.string.string_contextmenu_object_redo));
	    	pd.show();
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			if(undo)
				pos = m_EditText.undo();
			else
				pos = m_EditText.redo();

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if(pos != -1){
						m_EditText.undoRedoViewProcess(pos);
					}

					pd.dismiss();
					m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * saveFile runs in the constructor, on the calling thread. saveProcess runs in the background.
	 * onSaveComplete always runs afterwards on m_Handler, after the dialog is dismissed.
	 */
	private class SaveProgress extends Thread{
		private ProgressDialog pd = null;
		private boolean delete = false;

		SaveProgress(boolean bDelete){
			delete = bDelete;
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	pd.setMessage(getResources().getString(R.string.string_progress_saving));
	    	pd.show();
    		saveFile(m_strFilePath);
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			m_EditText.saveProcess(m_strFilePath, true, delete);

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
					onSaveComplete();
				}
			});

		}
	}

	@Override
	public void onPrintResult(boolean a_bResult, boolean a_bCancle) {
		// Cancellation shows the file-copy error. A failed print shows the generic error, and
		// success shows nothing.
		if(a_bCancle){
			CoNotification.Error(this, R.string.filemanager_file_copy_error_msg);
		}
		else 
		{
			if(a_bResult == false)
			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}
	}

	@Override
	public void RequestPrintIntent(){
		try{
			Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
			intent.putExtra("android.intent.extra.STREAM", Uri.parse(m_oPrintManager.getPrintdir()));
			intent.putExtra("android.intent.extra.TITLE", "PolarisOffice");

	   		// Request code 3 ties this print intent to the result handled in onActivityResult.
	   		startActivityForResult(intent, 3);
		}catch(ActivityNotFoundException e){
			CoNotification.Error(UxTextEditorActivity.this, R.string.string_common_msg_dialog_message_error);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code for request 3, including cancel, is passed to the print manager as
		// finished.
		if (requestCode == 3) {
			m_oPrintManager.onRequestViewerPrint(true, false);
		}
	}


	public void find(boolean bNext){
		// Clears the previous search string before a new find starts.
		m_strFind = "";
		m_EditText.hideSoftKeyboard();
		if(bNext){
			new FindProgress(0).start();
		}else{
			new FindProgress(1).start();
		}
	}

	public void replace(boolean bAll){
		m_EditText.hideSoftKeyboard();
		if(bAll){
			(new ReplaceAllProgress()).start();
		}else{
			(new ReplaceProgress()).start();
		}
	}

	
	public EditCtrl getEditCtrl(){
		return m_EditText;
	}
	
	private class ScreenReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The callback is cleared after finishing, so a later screen-off or TTS-finished
			// command does not finish it twice.
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && m_oTTSActionModeCallback != null){
				m_oTTSActionModeCallback.finish();
				m_oTTSActionModeCallback = null;
			}
		}
	}
	/***
	 * TTS Action Mode Callback Class
	 */
	private class TTSActionModeCallback implements ActionMode.Callback {
		private boolean m_bVisible;
		private ActionMode m_oMode;
		
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			m_oMode = mode;
			mode.getMenuInflater().inflate(R.menu.menu_empty_actionmode, menu);
			m_EditText.setTTSMode(true);
			m_EditText.setCursorVisible(false);
			return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			m_bVisible = true;
			return true;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}
		
		/**
		 * Leaving TTS mode stops speech, restores the cursor and clears the TTS selection to 0..0.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			m_TTSmanager.doneTTS();
			m_bVisible = false;
			m_EditText.setTTSMode(false);
			m_EditText.setCursorVisible(true);
			m_bWordTTS = false;
			m_EditText.setTTSSelection(0, 0);
		}
		
		public boolean isVisible(){
			return m_bVisible;
		}
		
		public void finish(){
			m_oMode.finish();
		}
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch($SWITCH_TABLE$com$privenex$uxcontrol$uiunit$UiEnum$EUnitCommand()[a_eCommand.ordinal()]){
		case 234:
			// TTS mode finished: close the TTS action mode
			if( m_oTTSActionModeCallback != null){
				m_oTTSActionModeCallback.finish();
				m_oTTSActionModeCallback = null;
			}
			break;
		default:
			break;
		}
	}
	
	
	public void onLayoutChanged(Rect rect) {
	}
}
