/*
 * Loads one text file into an EditCtrl, choosing its charset from a stored preference or by
 * inspecting up to the first 45000 bytes, and writes it back through saveFile followed by
 * EditCtrl.saveProcess. Find, replace and replace-all scan the control's block buffers one block
 * at a time. The current search's word, options, origin and first hit are kept in shared fields,
 * so the view step can restore the origin or notice a repeated hit. Each long operation is a
 * Thread subclass whose constructor runs on the caller's thread, shows a non-cancelable progress
 * dialog and sets the control's loading flag. Its run method then posts work to the Handler
 * created in initControls, which dismisses the dialog and clears the flag. The close flags decide
 * whether a completed save finishes the activity, and the action bar's recent-file list is rebuilt
 * on create, on every resume and after each completed save.
 */
package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.sec.multiwindow.MultiWindowManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.CoNotification;
import com.privenex.common.Utils;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text editor activity. Holds the editor's state fields and constants,
 * covering the find/replace settings, the text-to-speech and action bar
 * plumbing, and the save and print helpers.
 * <p>
 * Text editor activity: activity lifecycle, the saved editor preferences,
 * the text change listener and the custom action bar with its recent file list.
 * <p>
 * Single-file text editor screen that loads a file with a detected or chosen charset and runs
 * block-based find, replace and text-to-speech over the edit control.
 */
public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener 
{

	private static final int					LIST_NAVIGATION_ITEM_COUNT = 5;

	private static final String					PATH_LINELIST = "/sdcard/Print_lineList";

	/**
	 * Keys in the TEXTEDITOR_PREFERENCE file; the preference getters and setters below repeat
	 * these literal strings instead of using the constants, so a renamed key has to change in both
	 * places.
	 */
	public static final String					PREF_ENCODING = "Pref_TE_Encoding";
	public static final String					PREF_TEXTSIZE = "Pref_TE_TextSize";
	public static final String					PREF_THEME = "Pref_TE_Theme";

	public static final int						SHOW_FIND_MODE = 2;
	public static final int						SHOW_REPLACE_MODE = 3;
	public static final int						SHOW_TTS_MODE = 1;

	public static final String					TEXTEDITOR_PREFERENCE = "Pref_TextEditor";

	/**
	 * These values match the modes FindProgress switches on: 0 runs findNextText and 1 runs
	 * findPreText.
	 */
	public static final int						TYPE_FIND_NEXT_PROGRESS = 0;
	public static final int						TYPE_FIND_PREV_PROGRESS = 1;

	IMultiWindow mMultiWindow;

	private String		m_strFilePath	= "";
	private String		m_strFile		= "";		
	// 현재 파일명

	private boolean		m_bWordTTS					= false;		// Tts Mode
	/**
	 * One-based index into m_AvailableCharsetList, read by getCurCharset as m_nEncoding - 1; the
	 * default 1 selects the first available charset.
	 */
	private int			m_nEncoding = 1;
	// 인코딩
	private int m_nOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Set only by onError and not cleared anywhere in this class; while true, onPrepareOptionsMenu
	 * keeps undo and redo disabled whatever the history holds.
	 */
	private boolean m_bProcessingError = false; // 저장 수행중 에러 발생해는지 체크하는 플래그(에러 발생 시 액션바 활성화를 위해 사용)
	/**
	 * New and web files have no writable original, so Save goes through the save-as dialog;
	 * onSaveComplete clears both flags so that later saves overwrite the chosen path.
	 */
	private boolean		m_bNewFile					= false;		// New 파일 		
	private boolean		m_bWebFile					= false;
	/**
	 * Save Dialog
	 */
	private UiFileSaveDialog m_oFileSaveDialog = null;
	/**
	 * Set on the save-as paths and read by onSaveComplete to report the written file to the MTP
	 * sync database; plain saves and dismissing the save dialog clear it.
	 */
	private boolean		m_bNeedMTPUpdate			= false;
	private Toast m_oToast = null;
	
	public  EditCtrl 					m_EditText;														// UX 구현 위해 Public으로...

	/** For TTS */
	private TTSManager m_TTSmanager;

	/**
	 * Parameters of the last search; a call that differs in any of them counts as a new search and
	 * resets the origin fields below.
	 */
	private boolean m_bFindDirect; // 찾기 방향
	private boolean m_bFindMatchCase;
	private boolean m_bFindWhole;

	private BroadcastReceiver m_br;

	/**
	 * Origin block and caret of the current search, restored when the search ends, fails or wraps
	 * back to its first hit.
	 */
	private int m_nFindBeginBlock;
	private int m_nFindBeginPos;
	/**
	 * Block in which the last find or replace-find placed its result; the progress threads load
	 * this block before touching the selection.
	 */
	private int m_nFindBlock;
	/**
	 * Position of the first hit of the current search, computed across blocks, or -1 until one is
	 * found; meeting it again after a success means the search has wrapped around.
	 */
	private int m_nFindFirstPos;

    // Custom Action Bar
    private ActionBarListAdaptor m_oActionAdaptor;              // 드랍다운 리스트 Adaptor
    /**
     * Index 0 always holds the current file's path, and onNavigationItemSelected ignores that
     * position.
     */
    private ArrayList<String> m_oActionListRecentItems;         // 최근문서 실제경로 리스트
    private ArrayList<String> m_oActionTitleList;               // 최근문서 제목 리스트
	private Activity m_oContext;
	private Menu m_oMenu;
	private UiMessageDialog m_oSaveConfirmDialog;
	private TTSActionModeCallback m_oTTSActionModeCallback;
	private ScrollView m_svEdit;
	private View m_viewInScroll;		// Scrollview자식 dummyView

	private boolean m_bFindSuccess = false;										// 메세지 호출 조건이 FindWhat이 설정되어 있어야 되다보니... 한번 cancel 된 상태면, 다시 초기화 설정 되야 될때 SearchAll 선호 되도록 bool 변수

	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private Locale m_oLocaleType = null;
	
	// Print Manager
	private EvTextEditorPrintManager m_oPrintManager = null;
	
	private ArrayList<String> m_AvailableCharsetList = null;
	
	/**
	 * Set when saving is part of closing; onSaveComplete then finishes the multi-window or the
	 * activity.
	 */
	private boolean m_bSavingOnClose = false;
	/**
	 * Set by onSaveError and cleared just before each saveFile call, so callers read it right
	 * afterwards to learn whether the synchronous part of the save failed.
	 */
	private boolean m_bSaveFailed = false;

	protected UxUserPatternHelper m_oUserPatternHelper = null;

	// 이전 검색단어를 기억...
	private String m_strFind = "";
	/**
	 * Created in initControls on the thread running onCreate; background threads post all their UI
	 * work through it.
	 */
	private Handler m_Handler = null;

	/**
	 * Set when beforeTextChanged has already reported a deletion, so the matching onTextChanged
	 * reports only the inserted count.
	 */
	private boolean m_bBeforeChange = false;
	private boolean m_bKeyboard = false;


	CharSequence[] mSupportLangStrs = null;
	int[] mSupportLangIndex = null;

	private GuideRelayoutWindow mGuideDialog = null;

	View mActionContainer = null;

	private boolean m_bMultiExit = false;

	private static final String TEXT_BUF_FILE="/sdcard/textbuf";
	
	
	public boolean getTtsMode(){
		return m_bWordTTS;
	}
	
	public boolean getSearchMode(){
	    return m_EditText.getSearchMode();
	}
	
	/**
	 * Falls back to 10 when no size has been stored.
	 */
	public int getPrefFontSize(){
	     SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	    return pref.getInt("Pref_TE_TextSize", 10);
	}
	
	public EditCtrl.UiTextEditorTheme getPrefTheme(){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	    int nCurOrdinal = pref.getInt("Pref_TE_Theme", 0);
	    
	    // An ordinal that no longer fits the enum, such as one equal to values().length, falls
	    // back to the first theme instead of causing an index exception.
	    if(nCurOrdinal>= EditCtrl.UiTextEditorTheme.values().length){
	        nCurOrdinal=0;
	    }

	    return EditCtrl.UiTextEditorTheme.values()[nCurOrdinal];
	}
	
    /**
     * The default 0 makes getCharset detect the charset; any other value n selects entry n - 1 of
     * m_AvailableCharsetList.
     */
    public int getPrefEncoding(){
         SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
        return pref.getInt("Pref_TE_Encoding", 0);
    }
	
	/**
	 * commit writes synchronously, so the value is stored before the method returns.
	 */
	public void setPrefFontSize(int a_nFontSize){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putInt("Pref_TE_TextSize", a_nFontSize);
            editor.commit();
	}
	
	public void setPrefTheme(EditCtrl.UiTextEditorTheme a_eTheme){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("Pref_TE_Theme", a_eTheme.ordinal());
            editor.commit();
	}
	
	public void setPrefEncoding(int a_nEncoding){
            SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("Pref_TE_Encoding", a_nEncoding);
            editor.commit();
    }
	
	/**
	 * Applies the values to the edit control only; storing them is left to the setPref methods.
	 */
	public void setEditorPreference(int a_nFontSize, EditCtrl.UiTextEditorTheme a_oTheme, int a_nEncoding){
	        m_EditText.setEditPreference(a_nFontSize, a_oTheme, a_nEncoding);
	}
	
	/**
	 * The soft keyboard is hidden whether find mode is being switched on or off.
	 */
	public void setSearchMode(boolean a_bSearch){
	    m_EditText.setFindMode(a_bSearch);
	    m_EditText.hideSoftKeyboard();
	}
	
	/**
	 * The remembered word decides whether the next findNextText or findPreText call counts as a
	 * new search.
	 */
	public void setFindData(String a_sData) {
	    m_strFind = a_sData;
    }
	
	/**
	 * Routes TTS manager commands to this activity's onCommand, where play completion closes the
	 * TTS action mode.
	 */
	private void setEventHandler(){
		m_TTSmanager.registerCommandListener(this);
	}

	/**
	 * Setup order matters: the charset list must exist before setValueFromIntent opens the file,
	 * the edit control and the user-pattern helper must exist before openFile uses them, and
	 * m_strFilePath must be set before setCustomActionBar lists it first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_oContext = this;
		
		// remove leftover buffer files
		File buffer = new File("/sdcard/textbuf");
		// Leftover scratch files at these fixed paths, the same ones named by TEXT_BUF_FILE and
		// PATH_LINELIST, are removed before the session starts.
		if(buffer.exists()){
			buffer.delete();
		}
		File linelist = new File("/sdcard/Print_lineList");
		if(linelist.exists()){
			linelist.delete();
		}
		
		// Registers this activity with the application singleton; finish clears the reference
		// again.
		PolarisOffice.getInstance().setTextEditor( this );
		
		setContentView( R.layout.main_texteditor );
		
		loadAvailableCharsetList();
		
		initControls();
		
		setEventListener();
		
		m_oLocaleType = getResources().getConfiguration().locale;
		m_oUserPatternHelper = new UxUserPatternHelper(this);
		setValueFromIntent();
		
		invalidateOptionsMenu();
        
		// One toast is shared by the find and save messages so that a new message replaces the one
		// on screen; a duration of 0 is Toast.LENGTH_SHORT.
		m_oToast = Toast.makeText(this, "", 0);
		
		setCustomActionBar();
		
	
	    m_oPrintManager = new EvTextEditorPrintManager(m_EditText,2,this, this);
	    IntentFilter filter= new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_SCREEN_ON);
	    // The receiver watches screen on and off and is unregistered in onDestroy.
	    m_br = new ScreenReceiver();
        registerReceiver(m_br, filter);
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        m_EditText.setShowSoftKeyBoard(true);
    }

	@Override
	protected void onDestroy() {
	    m_EditText.saveProcess(m_strFilePath,false,true);
        if (m_br != null) unregisterReceiver(m_br);
		super.onDestroy();
	}

	@Override
	public void finish() {
	    PolarisOffice.getInstance().setTextEditor( null );
		super.finish();
	}
	
	
	/**
	 * init control of TextEditor.
	 */
	private void initControls() {
		// control address to xml file defined;
		m_EditText = (EditCtrl) findViewById(R.id.et_main);
		m_EditText.initialize( this );
		m_EditText.newInfo();
		
		// A Handler built here is bound to the looper of the thread running onCreate, so runnables
		// posted from the worker threads run on the UI thread.
		m_Handler = new Handler();
		
		m_svEdit = (ScrollView)findViewById(R.id.svEdit);
		ViewGroup.LayoutParams svLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		
		// An 8-pixel-wide spacer inside the ScrollView; adjustEditScroll sets its height to the
		// control's block height so that the ScrollView has a range to scroll through.
		m_viewInScroll = new View(this);
		m_viewInScroll.setBackgroundColor(0xF3F3F3);
		LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT);
		m_viewInScroll.setLayoutParams(llLp);
		llScroll.addView(m_viewInScroll);
		
		m_TTSmanager = new TTSManager(this);
		setEventHandler();
	}
	
	/**
	 * get Intent value.
	 */
	private void setValueFromIntent() {
		// Expects key_filename plus the optional new_file and web_file flags, both defaulting to
		// false; the flags must be read before openFile runs because it branches on m_bNewFile.
		Bundle extras = getIntent().getExtras();
		m_strFilePath = extras.getString( "key_filename" );
		m_bNewFile = extras.getBoolean( "new_file", false );
		m_bWebFile = extras.getBoolean( "web_file", false );
			// open the file.
		openFile( m_strFilePath );
	}
	
	
	/**
	 * Application set event handler.
	 */
	private void setEventListener() {
	    // Deletions inside the selected block range are reported from beforeTextChanged; every
	    // other change is reported from onTextChanged with the listener's own counts.
	    m_EditText.addTextChangedListener(new TextWatcher() {   
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: deleting 3 characters at offset 40 inside the block reports (40, 3, 0)
                // from beforeTextChanged, then (40, 0, 0) here, so the removal is not counted
                // twice.
                if(m_bBeforeChange){
                    m_EditText.changedText(s, start, 0, count);
                    m_bBeforeChange=false;
                }else{
                    m_EditText.changedText(s, start, before, count);
                }
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // a deletion inside the selected block is reported here, before the text changes
                if (m_EditText.getEnableInsert() && count > after
                        && m_EditText.getBlockStartOffset() <= start
                        && (start + count) <= m_EditText.getBlockEndOffset()) {

                    m_bBeforeChange=true;
                    m_EditText.changedText(s, start, count, 0);
                } 
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {
                // The menu exists only after onCreateOptionsMenu has run; edits made before then
                // leave it untouched.
                if(m_oMenu != null){
                       MenuItem undo = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
                       undo.setEnabled(m_EditText.hasMoreUndo());

                       MenuItem redo = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
                       redo.setEnabled(m_EditText.hasMoreRedo());

                       MenuItem save = m_oMenu.findItem(R.id.mainmenu_texteditor_save);
                       save.setEnabled(m_EditText.isChanged());
                    }
            }  
        });
	}

	/**
	 * Sets up the action bar with a drop-down list of the current and recent files.
	 */
	public void setCustomActionBar(){

		// ActionBar set
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);

		ActionBar oActionBar = getActionBar();
		oActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// ArrayList add
		m_oActionListRecentItems = new ArrayList<String>();
		m_oActionListRecentItems.add(m_strFilePath);						// 현재 오픈된 항목 페스를 추가

		// 최근항목 파일들중에서 현재 오픈된 항목의 path와 다른 4개를 추가
        ArrayList<String> oRecentItem = FmFileRecent.getInstance().getOnlyPathLimitedItems(this, 5);
        // Five recent paths are requested so that, after the current file is dropped, up to four
        // remain; when the current file was not among them, only the first four are kept. Example:
        // recents A, B, C, D, E with current C give C, A, B, D, E; with current X they give X, A,
        // B, C, D.
        boolean recentContainedSelf = oRecentItem.remove(m_strFilePath);         //피라미터와 같은 Path 삭제
        if(!recentContainedSelf){
            m_oActionListRecentItems.addAll(oRecentItem.subList(0, Math.min(oRecentItem.size(), 4)));
        }else{
            m_oActionListRecentItems.addAll(oRecentItem);
        }

		// Titles are built in the same order as the paths, so one adapter position indexes both
		// lists.
		m_oActionTitleList = new ArrayList<String>(m_oActionListRecentItems.size());
		for(String str : m_oActionListRecentItems)
			m_oActionTitleList.add( Utils.getFullName(str));

		// Adaptor 적용
		m_oActionAdaptor = new ActionBarListAdaptor(this, this, m_oActionTitleList, this);
		// This activity is the navigation listener, so choosing a row calls
		// onNavigationItemSelected.
		oActionBar.setListNavigationCallbacks(m_oActionAdaptor, this);
	}

	/**
	 * Shows the three-button close prompt only when the edit control reports unsaved changes;
	 * otherwise it returns without doing anything.
	 */
	public void onSaveAsConfirm()
	{
		if (m_EditText != null && m_EditText.isChanged())
		{
			// The dialog is created once and reused; its title and message are set again on reuse
			// so a locale change since the last showing is reflected.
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
			// The listener is registered on each call after the buttons and their dismiss commands
			// are set.
			m_oSaveConfirmDialog.registerCommandListener(new UiUnitView.OnCommandListener()
			{
				public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
				{
					switch (a_eCommand)
					{
						case eUC_Doc_Close_Save_Confirm:
							// Marks the save as part of closing, so onSaveComplete finishes the
							// screen once the write succeeds.
							m_bSavingOnClose = true;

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
								m_bNeedMTPUpdate = false;
                                SaveProgress saveProgress = new SaveProgress(false);
                                saveProgress.start();
							}
							break;
						case eUC_Doc_Close_Save_No:
							// When the close came from the multi-window menu, the multi-window is
							// finished as well as the activity.
							if (m_bMultiExit && m_bSavingOnClose)
								mMultiWindow.finish();

							finish(); // 저장 없이 종료
							break;
						case eUC_Doc_Close_Save_Cancel: // 취소
							// Cancel clears both close flags so that a later ordinary save does
							// not finish the activity.
							m_bMultiExit = false;
							m_bSavingOnClose = false;
							break;

					}
				}
			});
			m_oSaveConfirmDialog.show(true);
		}
	}


	/**
	 * OnBackPressed
	 */
	@Override
	public void onBackPressed() {
		// Checks run in order: an open clipboard panel is closed first, then unsaved changes bring
		// up the save prompt, and only otherwise does Back leave the screen.
		if (m_EditText.getClipboardHelper() != null && m_EditText.getClipboardHelper().isClipBoardShowing()) {
			m_EditText.getClipboardHelper().hideClipBoard();
		} else if (m_EditText != null && m_EditText.isChanged()) {
			onSaveAsConfirm();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * OnConfigurationChanged
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only landscape is kept as such; every other orientation value, including undefined, is
		// stored as portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			m_nOrientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			m_nOrientation = Configuration.ORIENTATION_PORTRAIT;
		}

		// language setting changed
		if (m_oLocaleType == null)
			m_oLocaleType = newConfig.locale;
		else if (!m_oLocaleType.equals(newConfig.locale)) {
			// A changed locale rebuilds an open find/replace action mode and relabels a visible
			// save prompt through onLocale.
			m_oLocaleType = newConfig.locale;
			onLocale();
		}

		invalidateOptionsMenu();

		if (m_oFindReplaceCB != null && m_oFindReplaceCB.ishow()) {
			m_oFindReplaceCB.onConfigurationChange();
		}
	}

	public int getOrientation() {
		return m_nOrientation;
	}

	/**
	 * OnCreateOptionsMenu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is cleared before inflating so that repeated calls do not duplicate items, and
		// it is cached in m_oMenu for the text watcher and updateUndoRedoOptionMenu.
		MenuInflater inflater = getMenuInflater();
		if (menu != null) {
			menu.clear();
		}
		inflater.inflate(R.menu.mainmenu_texteditor, menu);

		menu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		menu.findItem(R.id.mainmenu_texteditor_tts).setVisible(true);
		m_oMenu = menu;

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Item states on the cached menu are refreshed at once, before the framework is asked to
	 * rebuild the menu.
	 */
	@Override
	public void invalidateOptionsMenu() {
		if (m_oMenu != null)
			onPrepareOptionsMenu(m_oMenu);

		super.invalidateOptionsMenu();
	}

	/**
	 * OnPrepareOptionsMenu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Show save button in action bar, or move it to overflow in tablet portrait
		if (getResources().getConfiguration().smallestScreenWidthDp == 600 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The test is an exact match: only a smallest width of exactly 600dp in portrait moves
			// Save into the overflow, while 601dp or any landscape layout keeps it on the bar.
			m_oMenu.findItem(R.id.mainmenu_texteditor_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} else {
			m_oMenu.findItem(R.id.mainmenu_texteditor_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// Any error reported through onError disables undo and redo below, whatever the edit
		// history holds.
		boolean bProcessingAvailable = m_bProcessingError ? false : true;

		// 그룹별로 메뉴 활성화
		menu.setGroupEnabled(R.id.mainmenu_common_group_default, true);
		menu.findItem(R.id.mainmenu_texteditor_undo).setEnabled(bProcessingAvailable && m_EditText.hasMoreUndo());
		menu.findItem(R.id.mainmenu_texteditor_redo).setEnabled(bProcessingAvailable && m_EditText.hasMoreRedo());
		// Save follows the unsaved state, while Save As stays enabled even when nothing has
		// changed.
		menu.findItem(R.id.mainmenu_texteditor_save).setEnabled(m_EditText.isChanged());
		menu.findItem(R.id.mainmenu_texteditor_saveas).setEnabled(true);

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * onOptionsItemSelected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The keyboard is hidden before every menu action, including those that open dialogs.
		m_EditText.hideSoftKeyboard();
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.start_mw_launcher_split:
			ComponentName componentName = new ComponentName(m_oContext.getPackageName(), m_oContext.getClass().getName());
			MultiWindowManager.getInstance(m_oContext).startLauncher(m_oContext, componentName);
			break;
		case R.id.start_mw_launcher: {
			// Only a window that is not maximized goes through the save prompt, with both close
			// flags set so that the prompt's outcomes also close the multi-window.
			if (mMultiWindow != null && mMultiWindow.isMaximized() != true) {
				m_bMultiExit = true;
				m_bSavingOnClose = true;
				onSaveAsConfirm();
			}
		}
			break;
		
		case R.id.mainmenu_texteditor_save:
			// New and web files cannot be saved in place: an edited one opens save-as, and an
			// unedited one only shows a toast.
			if (m_bNewFile || m_bWebFile) {
				// new file -> do SaveAs
				if (m_EditText.isChanged()) {
					m_bNeedMTPUpdate = true;
					showSaveAsDialog();
				} else {
					Toast.makeText(this, getString(R.string.string_caution_not_modified), Toast.LENGTH_SHORT).show();
				}
			} else {
				m_bNeedMTPUpdate = false;
				// An existing file is written back to m_strFilePath without asking for a name.
				new SaveProgress(false).start();
			}
			break;

		case R.id.mainmenu_texteditor_undo:
			new UndoRedoProgress(true).start();
			break;

		case R.id.mainmenu_texteditor_redo:
			new UndoRedoProgress(false).start();
			break;

		case R.id.mainmenu_texteditor_find:
			// A new callback is created for each find request and kept so that configuration and
			// locale changes can reach it.
			m_oFindReplaceCB = new UiTextEditorFindReplaceActionModeCallBack(this);
			startActionMode(m_oFindReplaceCB);
			break;

		case R.id.mainmenu_texteditor_perferences:
			Fragment textPreferenceFragment = getFragmentManager().findFragmentByTag("TexteditorPreference");
			// Looking up the fragment tag prevents a second preferences dialog while one is
			// already attached.
			if (textPreferenceFragment == null) {
				UiTextEditorPreferenceFragment oPageDialog = new UiTextEditorPreferenceFragment();
				oPageDialog.show(getFragmentManager(), "TexteditorPreference");
			}
			break;

		case R.id.mainmenu_texteditor_saveas:
			m_bNeedMTPUpdate = true;
			showSaveAsDialog();
			break;

		case R.id.mainmenu_texteditor_tts:
			onTTS();
			break;

		case R.id.mainmenu_texteditor_print:
			m_oPrintManager.print();
			break;

		default:
			break;
		}

		return true;
	}

	/**
	 * Update Undo / Redo / Save Option Menu
	 */
	public void updateUndoRedoOptionMenu() {
		// Applies the same rules as afterTextChanged but checks each item for null; it is called
		// after a save completes.
		if (m_oMenu != null) {
			MenuItem oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_undo);
			if (oItem != null)
				oItem.setEnabled(m_EditText.hasMoreUndo());

			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_redo);
			if (oItem != null)
				oItem.setEnabled(m_EditText.hasMoreRedo());

			oItem = m_oMenu.findItem(R.id.mainmenu_texteditor_save);
			if (oItem != null) {
				oItem.setEnabled(m_EditText.isChanged());
			}
		}
	}

	
	private void showSaveAsDialog(){
		// A new dialog is built only when none is showing, so repeated taps do not stack dialogs;
		// an old hidden instance is dropped.
		if ( m_oFileSaveDialog == null || !m_oFileSaveDialog.isShow() ) {
			m_oFileSaveDialog = null;
			
			int nOrientation = getResources().getConfiguration().orientation;
			
			m_oFileSaveDialog = new UiFileSaveDialog( this, nOrientation );
			// Web files have no local folder to default to, so the dialog keeps its own default
			// path.
			if ( m_bWebFile == false ) {
				m_oFileSaveDialog.setDefaultSavePath( Utils.getPath( m_strFilePath ) );	// 원본 문서 path?
			}
			m_oFileSaveDialog.setFileName( m_strFilePath );
			
			// For a new file the whole name is preselected; for an existing file it is not.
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
						m_bNeedMTPUpdate = false;
						break;
					case eUC_File_SaveAs:
						// The chosen path replaces m_strFilePath only when it is non-empty;
						// otherwise the save writes to the current path.
						String szFilePath = (String)a_aoArgs[0];
						
						if ( ( szFilePath != null ) && ( szFilePath.length() > 0 ) ) {
							m_strFilePath = szFilePath;
						}
						// SaveProgress runs saveFile in its constructor on this thread before its
						// background write starts.
						new SaveProgress(false).start();
						break;
					}
					
				}
			} );
			
			m_oFileSaveDialog.show( true );
		}
	}


	/**
	 * Returns the charset used to read the file. A nonzero setting n picks entry n - 1 of
	 * m_AvailableCharsetList. With 0, BOM-less UTF-16 is tested first and, if found, the control
	 * is marked as Unicode; otherwise ICU's CharsetDetector guesses from the sampled bytes.
	 */
	private String getCharset(byte[] baFileData, int nEncodingSetting)
	{
        String strCharsetName;
        
        if(nEncodingSetting != 0)
        {
            strCharsetName = m_AvailableCharsetList.get(nEncodingSetting - 1);
        }
        else
        {
        	strCharsetName = getNoPrefixUnicodeCharset(baFileData);
        	 
        	if(strCharsetName.isEmpty())
        	{
	        	CharsetDetector oDetector = new CharsetDetector();
	            oDetector.setText(baFileData);
	            CharsetMatch oMatch = oDetector.detect();
	            strCharsetName = oMatch.getName();
        	}
        	else
        		m_EditText.setUnicodeCharset(true);
            
            // A detected name that the runtime cannot decode, and that loadAvailableCharsetList
            // therefore left out, is replaced by UTF-8.
            if(!m_AvailableCharsetList.contains(strCharsetName))
            	strCharsetName = "UTF-8";
        }
        
        return strCharsetName;
    }
	
	// BOM 없는 UTF-16 판별: 짝수(BE) 또는 홀수(LE) 바이트가 모두 0인지 확인
	private String getNoPrefixUnicodeCharset(byte[] baFileData)
	{
		// Empty input would pass both all-zero tests below, so it is rejected first.
		if(baFileData.length == 0)
			return "";
		// Example: bytes 00 41 00 42 have zeros at every even index and give UTF-16BE; 41 00 42 00
		// fail that test, pass the odd-index test and give UTF-16LE; 41 42 fail both and give an
		// empty result, which sends getCharset to the detector.
		boolean bIsUTF16BE = true;
		String strRet = "UTF-16BE";
		for( int i = 0; i < baFileData.length; i +=2 )
		{
			if(baFileData[i] != 0)
			{
				bIsUTF16BE = false;
				break;
			}
		}
		
		if(bIsUTF16BE == false)
		{
			// bIsUTF16BE is reused as the flag for the little-endian test.
			bIsUTF16BE = true;
			strRet = "UTF-16LE";
			for( int i = 1; i < baFileData.length; i +=2 )
			{
				if(baFileData[i] != 0)
				{
					bIsUTF16BE = false;
					break;
				}
			}

			if(bIsUTF16BE == false)
				strRet = "";
		}
			
		
		return strRet;
	}
	
	/**
	 * Reads m_nEncoding, not the stored preference, and returns entry m_nEncoding - 1 of the
	 * available list.
	 */
	public String getCurCharset() { return m_AvailableCharsetList.get(m_nEncoding - 1); }

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
	}

	/**
	 * Returning null means no managed dialog is provided for any id; the dialogs in this class are
	 * created and shown directly.
	 */
	@Override
	protected Dialog onCreateDialog(int a_nId)
	{
		return null;
	}
	
	@Override
	public boolean onKeyUp(int a_nKeyCode, final KeyEvent a_oEvent)
	{
		boolean bRet = true;
		
		// Only the left Ctrl key is tested: Ctrl+E gives the editor focus, Ctrl+M takes focus
		// away, and any other key pressed with left Ctrl falls through to the default handling.
		if((a_oEvent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
		{
			if(a_nKeyCode == KeyEvent.KEYCODE_E)
			{
				m_EditText.setFocusable(true);
				m_EditText.requestFocus();
			}
			else if(a_nKeyCode == KeyEvent.KEYCODE_M)
				m_EditText.clearFocus();
			else
				bRet = super.onKeyUp(a_nKeyCode, a_oEvent);
		}
		else
		{
			bRet = super.onKeyUp(a_nKeyCode, a_oEvent);
		}
		
		return bRet;
	}

	@Override
	public boolean onKeyDown(int a_nKeyCode, KeyEvent a_oEvent)
	{
		boolean bRet = true;
	
		switch(a_nKeyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				bRet = false;
				break;
			default:
				bRet = super.onKeyDown(a_nKeyCode, a_oEvent);
		}
		
		return bRet;
	}

	/**
	 * A new file is only named, not read. An existing file is sampled for charset detection and
	 * then handed to the edit control by path together with the charset. Each failure shows a
	 * toast and records an open failure with the user-pattern helper.
	 */
	private void openFile(String a_strFileName)
	{		
		InputStream oInputStream = null;
		if(m_bNewFile)
		{
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All, 12 );
			m_strFile = Utils.getFileNameFromPath(m_strFilePath);
		}
		else
		{
			try
			{
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All, 12 );
				File oFile = new File(a_strFileName);
				oInputStream = new FileInputStream(oFile);

				if(oInputStream == null)
					throw new FileNotFoundException();
				
				if(oFile.isDirectory())
					throw new IOException();

	  		    // A file longer than Integer.MAX_VALUE bytes goes to the generic catch, which
	  		    // shows the same message as a read error.
	  		    if (oFile.length() > Integer.MAX_VALUE)
	  		    	throw new Exception();
	  		    
	  		    // 인코딩 판별에는 앞부분 45000 바이트만 사용
	  		    int nFileLen = (int) (oFile.length() > 45000 ? 45000 : oFile.length() );
	  		    byte[] baFileData = new byte[nFileLen];
	  		    int nOffset = 0;
	  		    
	  		    // read may return fewer bytes than requested, so the loop continues until the
	  		    // sample is full or the stream ends. Example: a 100000-byte file gives a
	  		    // 45000-byte sample, filled by as many reads as needed.
	  		    while (nOffset < baFileData.length)
				{
	  		          int nReadLength = oInputStream.read(baFileData, nOffset, baFileData.length - nOffset);
	  		          if (nReadLength < 0)
	  		        	  break;

	  		          nOffset += nReadLength;
				}
				
	  		    // A stream that ends before the sample is full is reported as a read error.
	  		    if (nOffset < baFileData.length)
	  		    	throw new IOException("Could not completely read file " + oFile.getName());

				oInputStream.close();
				
				// With preference 0 the charset is detected; otherwise the stored choice is used
				// as is.
				int nEncodingSetting = getPrefEncoding() ;
				// 인코딩 처리...
				String strCharsetName = getCharset(baFileData, nEncodingSetting);
				m_EditText.setReadInfo(a_strFileName, strCharsetName);
				m_EditText.requestFocus();
				m_strFilePath = a_strFileName;
		    	m_strFile = oFile.getName();
				// A freshly opened file counts as unmodified, so Save stays disabled until the
				// first edit.
				m_EditText.setChanged(false);
			}
			catch(FileNotFoundException e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				String strMsg = String.format("%s%s", m_strFile, "cannot found.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				}
			catch(IOException e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				}
			catch(Exception e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			}
			finally {
				// The finally block closes the stream on every path; on success it has already
				// been closed once above.
				if(oInputStream != null)
					try { oInputStream.close(); } catch(IOException e) {}
			}
		}
	}

	/**
	 * Synchronous first step of a save, run on the caller's thread: it checks write permission,
	 * has the control store its text information for the path, and updates the path, name, changed
	 * flag and recent list. Failures go to onSaveError, which sets m_bSaveFailed for callers to
	 * check.
	 */
	private void saveFile(String a_strFileName)
	{
		try
		{			
			File oFile = new File(a_strFileName);
			// An existing file must be writable, and a new one needs a writable parent directory.
			// Paths under the file manager root report error code 1, and all others code 2.
			if ( (oFile.exists() && !oFile.canWrite() ) || ( !oFile.exists() && !oFile.getParentFile().canWrite() ) )
			{
				int nErrorFlag = ( a_strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0 ) ? 1 : 2;
				m_EditText.requestFocus();
				onSaveError(nErrorFlag);
				return;
			}
			
			m_EditText.saveTextInfo(a_strFileName);
			m_strFilePath = a_strFileName;
			m_strFile = oFile.getName();
			m_EditText.setChanged(false);
			
			// Registration in the recent list is skipped when the application context is not
			// available.
			Context oContext = PolarisOffice.getInstance().getApplicationContext();
			if( oContext != null )
				FmFileRecent.getInstance().addRecentDB(oContext, a_strFileName);
			
			if(m_oUserPatternHelper != null)
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, 12 );
		}
		catch (Exception e)
		{
			// Any exception from the steps above is reported as code 4, the INTERNAL_ERROR value.
			onSaveError(4);
			return;
		}

		m_EditText.requestFocus();
	}
	
	/**
	 * Whole-word search using a regex bounded by \b at both ends; Pattern.quote makes characters
	 * such as '.' or '*' in the word match literally. Returns the start of the first whole-word
	 * match at or after a_nCaretPos, or -1. Example: in "cat concat cat" with caret 1, the "cat"
	 * inside "concat" at 7 has no boundary before it, so 11 is returned.
	 */
	private int findWholeWordIndex(String a_strText, String a_strFind, int a_nCaretPos)
	{
	    String strPattern = "\\b" + Pattern.quote(a_strFind) + "\\b"; // 정규식을 이용한 단어 전체 매칭.
	    Pattern oPattern = Pattern.compile(strPattern); 
	    Matcher oMatcher = oPattern.matcher(a_strText);
	    
	    int nIndex = -1;
	    	    
	    if(oMatcher.find(a_nCaretPos))
	    	nIndex = oMatcher.start();
	    
	    return nIndex;
	}

	// 이전 단어 검색에서 쓰이는 단어 전체 매칭.
	private int findWholeWordLastIndex(String a_strText, String a_strFind, int a_nOffset, int a_nBeginPos)
	{
		// Matching is limited to the text before a_nBeginPos. It first tries a whole-word match at
		// or after a_nOffset; failing that, it steps back to each earlier plain occurrence found
		// with lastIndexOf and retries from there, returning -1 once none is left.
		int nIndex = -1;
	    String strPattern = "\\b" + Pattern.quote(a_strFind) + "\\b"; // 정규식을 이용한 단어 전체 매칭.
	    Pattern oPattern = Pattern.compile(strPattern); 
	    
	    Matcher oMatcher = oPattern.matcher(a_strText.substring(0, a_nBeginPos));
	    
	    // Matcher.find(int) resets the matcher and scans forward from the given index, so a hit
	    // may lie after a_nOffset as long as it ends before a_nBeginPos.
	    if(oMatcher.find(a_nOffset))
	    {
	    	nIndex = oMatcher.start();
	    	return nIndex;
	    }
	    
	    while(true)
	    {
	    	if(a_nOffset == -1)
	    		return nIndex;
	    	
	    	a_nOffset = a_strText.lastIndexOf(a_strFind, a_nOffset - 1);
	    	if(a_nOffset == -1)
	    		return nIndex;
	    	
	    	if(oMatcher.find(a_nOffset))
	    	{
	    		nIndex = oMatcher.start();
	    		return nIndex;
	    	}
	    }		    	
	}
	
	/**
	 * Finds the next occurrence forward from the caret and returns its index within the text of
	 * block m_nFindBlock, or -1. The text on screen is searched first; if it has no hit, later
	 * block buffers are fetched with getBlockBufferText, wrapping from the last block to block 1,
	 * until the origin block has been scanned again. For case-insensitive search both the word and
	 * the text are lowercased.
	 */
	public synchronized int findNextText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord, boolean a_bDirect)
	{
		String strText = m_EditText.getText().toString();
		int nIndex = -1;
		int nCaretPos = m_EditText.getSelectionEnd();

		// If the selection holds something other than the search word, the search starts at the
		// selection's start so that the selected text is scanned too; when the selection is the
		// previous match, the search starts after it.
		String strSelText = strText.substring(m_EditText.getSelectionStart(), m_EditText.getSelectionEnd());
		if(strSelText.length() != 0 && strSelText.compareToIgnoreCase(a_strFind) != 0)
			nCaretPos = m_EditText.getSelectionStart();
		
		// A change of word, case, whole-word option or direction starts a new search: the caret
		// and block become the origin and the first-hit marker is cleared.
		if( a_strFind.compareTo(m_strFind) != 0 ||		// 검색 단어가 다르거나
				a_bMatchCase != m_bFindMatchCase ||		// 조건이 다르거나
				a_bMatchWholeWord != m_bFindWhole ||
				m_bFindDirect != a_bDirect)
		{
			m_bFindDirect = a_bDirect;
			m_strFind = a_strFind;
			m_bFindMatchCase = a_bMatchCase;
			m_bFindWhole = a_bMatchWholeWord;
			m_nFindBeginPos = nCaretPos;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.indexOf(a_strFind, nCaretPos);
		if(a_bMatchWholeWord) // 단어 전체 매칭.
			nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);

		int nBlock = m_EditText.getCurBlock();

		while (nIndex == -1)
		{
			// Moves to the next block, or wraps to block 1 after the last one.
			if (nBlock != m_EditText.getBlockCount())
				strText = m_EditText.getBlockBufferText(++nBlock);
			else
			{
				nBlock = 1;
				strText = m_EditText.getBlockBufferText(nBlock);
			}

			// Block 1 is scanned from offset 0 and every later block from offset 15000 of its
			// buffer text.
			if (nBlock == 1)
				nCaretPos = 0;
			else
				nCaretPos = 15000;

			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nIndex = strText.indexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord) // 단어 전체 매칭.
				nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
			
			// The loop stops after the origin block has been scanned again, so a word found
			// nowhere ends with -1 instead of looping forever.
			if (m_nFindBeginBlock == nBlock)
				break;
		}

		// Maps the hit back to a block: in block 1 an index at or past 15000 moves to block 2 with
		// the index unchanged; in a later block an index at or past 30000 moves to the next block
		// and drops by 15000. Example: block 3 with index 31200 becomes block 4 with index 16200.
		if (nBlock == 1)
		{
			if (nIndex >= 15000)
				nBlock++;
		}
		else if (nIndex >= 30000)
		{
			nBlock++;
			nIndex -= 15000;
		}

		m_nFindBlock = nBlock;

		return nIndex;
	}
	
	/**
	 * Runs on the UI thread after the result block is loaded. On -1 it shows the end toast if this
	 * search had succeeded and a_bMessage is set, or the fail toast if it never succeeded, then
	 * returns to the origin. On a hit it selects the match, unless a_bMessage is set and the hit
	 * equals the first hit, which announces the end and returns to the origin.
	 */
	public synchronized void findNextViewProcess(String a_strFind, int a_nIndex, boolean a_bMessage)
	{
		if(a_nIndex == -1)
		{
			// Find Next is disabled here and enabled again only when a toast is shown, so a
			// successful search that ends with a_bMessage false leaves it disabled.
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindNextEnable(false);
				
			// 마지막 검색 단어일때...
			if(m_bFindSuccess) // 한번이라도 Find Success 가 만족 되었을때
			{
				if(a_bMessage) // 명시적으로 메세지 팝업 여부 결정.
				{
					m_oToast.setText(R.string.string_common_search_end);
					if(m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();	// 검색 종료 알림 메시지 출력...
					
					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
				}
			}
			else
			{
				m_oToast.setText(R.string.string_common_search_fail);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
					m_oToast.show();
					
					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
			}

			// The origin block is reloaded only when another block is on screen; the caret then
			// returns to the origin and the success flag is cleared so the next search starts
			// fresh.
			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false;
		}
		else
		{
			// Converts the hit into a position that can be compared across blocks. Example: block
			// 3 with a block start offset of 100 and index 2000 gives 2 * 15000 - 100 + 2000 =
			// 31900.
			int nFindCurPos = (m_EditText.getCurBlock() - 1) * 15000 - m_EditText.getBlockStartOffset() + a_nIndex; // 현재 검색 위치.
			
			if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos && a_bMessage)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				
				m_EditText.setSelection(m_nFindBeginPos); // 처음 시작 위치를 포커싱.
				m_bFindSuccess = false;
			}
			else
			{
				// The first hit of a search is recorded once; later hits only move the selection.
				if( m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;
				
				m_EditText.setSelection(a_nIndex, a_nIndex + a_strFind.length());
				m_bFindSuccess = true;
			}
		}

		return;
	}

	/**
	 * Backward counterpart of findNextText: it searches with lastIndexOf before the caret, then
	 * earlier block buffers, wrapping from block 1 to the last block, and stops after the origin
	 * block has been scanned again. Returns the index within block m_nFindBlock, or -1.
	 */
	public synchronized int findPreText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord, boolean a_bDirect)
	{
		String strText = m_EditText.getText().toString();
		int nIndex = -1;

		// Starts one position before the selection start so that a match beginning exactly at the
		// caret is skipped.
		int nCaretPos = m_EditText.getSelectionStart() - 1;
		
		if( a_strFind.compareTo(m_strFind) != 0 ||		// 검색 단어가 다르거나
				a_bMatchCase != m_bFindMatchCase ||		// 조건이 다르거나
				a_bMatchWholeWord != m_bFindWhole ||
				m_bFindDirect != a_bDirect)
		{
			m_bFindDirect = a_bDirect;
			m_strFind = a_strFind;
			m_bFindMatchCase = a_bMatchCase;
			m_bFindWhole = a_bMatchWholeWord;
			// The origin is the selection start, undoing the minus one above.
			m_nFindBeginPos = nCaretPos + 1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}
		
		String strSelText = strText.substring(m_EditText.getSelectionStart(), m_EditText.getSelectionEnd());
		if(strSelText.length() != 0 && strSelText.compareToIgnoreCase(a_strFind) != 0)
		{
			nCaretPos = m_EditText.getSelectionEnd();
			m_nFindBeginPos = nCaretPos;
		}
		//	현재 선택된 Text가 a_strFind와 다를경우에는 마지막 Selection위치의 값을 현재 검색의 Begin 설정
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.lastIndexOf(a_strFind, nCaretPos);
		// Whole-word refinement runs only when a plain occurrence exists, and it uses that index
		// as its starting point.
		if(a_bMatchWholeWord && nIndex != -1)
			nIndex = findWholeWordLastIndex(strText, a_strFind, nIndex, m_nFindBeginPos);

		int nBlock = m_EditText.getCurBlock();
		
		while (nIndex == -1)
		{
			if (nBlock != 1)
				strText = m_EditText.getBlockBufferText(--nBlock);
			else
			{
				nBlock = m_EditText.getBlockCount();
				strText = m_EditText.getBlockBufferText(nBlock);
			}
	
			// The last block is scanned backward from its end, and every other block from offset
			// 29999.
			if (nBlock == m_EditText.getBlockCount())
				nCaretPos = strText.length();
			else
				nCaretPos = 29999;
	
			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}
	
			nIndex = strText.lastIndexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord && nIndex != -1)
			{
				nIndex = findWholeWordLastIndex(strText, a_strFind, nIndex, Math.min(nCaretPos + 1, strText.length()));
			}
			if (m_nFindBeginBlock == nBlock)
				break;
		}
	
		// Moves the hit to the block before when the whole match ends at or before offset 15000 of
		// the current buffer. Example: block 4, index 500 and a 5-letter word end at 505, giving
		// block 3 and index 15500; when the earlier block is block 1, the index is kept unchanged.
		if (nBlock != 1 && nIndex != -1)
			if (nIndex + a_strFind.length() <= 15000)
			{
				if (--nBlock != 1)
					nIndex += 15000;
			}
	
		m_nFindBlock = nBlock;
	
		return nIndex;
	}
	
	/**
	 * Works like findNextViewProcess without the a_bMessage switch: the end and fail toasts always
	 * show, and Find Previous is the button that is toggled.
	 */
	public synchronized void findPrevViewProcess(String a_strFind, int a_nIndex)
	{
		if(a_nIndex == -1)
		{
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindPrevEnable(false);
			
			// 마지막 검색 단어일때...
			if(m_bFindSuccess)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}
			else
			{
				m_oToast.setText(R.string.string_common_search_fail);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}
			
			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			
			m_EditText.setSelection(m_nFindBeginPos);
			
			m_bFindSuccess = false;
		}
		else
		{
			int nFindCurPos = (m_EditText.getCurBlock() - 1) * 15000 - m_EditText.getBlockStartOffset() + a_nIndex; // 현재 검색 위치.
			
			if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				
				m_EditText.setSelection(m_nFindBeginPos); // 처음 시작 위치를 포커싱.
				m_bFindSuccess = false;
			}
			else
			{
			
				if( m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;
				
				m_EditText.setSelection(a_nIndex, a_nIndex + a_strFind.length());
				m_bFindSuccess = true;
			
			}
		}
		
		return;
	}


	/**
	 * Replaces the current selection only when it equals the search word, ignoring case unless
	 * a_bMatchCase is set; a differing selection is left alone. The delete and insert run between
	 * setUndoOneAction(true) and setUndoOneAction(false) on the control.
	 */
	public synchronized void replaceText(String a_strFind, String a_strReplace, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		int nStartPos = m_EditText.getSelectionStart();
		int nEndPos = m_EditText.getSelectionEnd();
		String strText = m_EditText.getText().toString().substring(nStartPos, nEndPos);

		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		if (strText.equals(a_strFind))
		{
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStartPos, nEndPos);
			m_EditText.getText().insert(nStartPos, a_strReplace);
			m_EditText.setUndoOneAction(false);
			// Marks the document changed so that Save becomes enabled.
			m_EditText.setChanged(true);
		}
	}
	
	
	/**
	 * Forward-only search used by replace all: it starts at m_nFindBeginPos in block m_nFindBlock,
	 * moves through later blocks without wrapping, and returns -1 after the last block. The hit is
	 * mapped to a block as in findNextText and stored in m_nFindBlock.
	 */
	public synchronized int replaceFindText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		String strText = m_EditText.getBlockBufferText(m_nFindBlock);
		int nIndex = -1;
		int nCaretPos = m_nFindBeginPos;
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.indexOf(a_strFind, nCaretPos);

		if(a_bMatchWholeWord)
		{
			nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
		}

		int nBlock = m_nFindBlock;
	
		while (nIndex == -1 && nBlock != m_EditText.getBlockCount())
		{
			strText = m_EditText.getBlockBufferText(++nBlock);
			// Later blocks are scanned from offset 15000, as in findNextText.
			nCaretPos = 15000;

			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nIndex = strText.indexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord)
			{
				nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
			}
		}
	
		if (nBlock == 1)
		{
			if (nIndex >= 15000)
				nBlock++;
		}
		else if (nIndex >= 30000)
		{
			nBlock++;
			nIndex -= 15000;
		}
	
		m_nFindBlock = nBlock;
	
		return nIndex;
	}

	/**
	 * Replaces matches one after another until none is left or 99 replacements have been made in
	 * this pass, keeping the count on the find/replace callback. The whole pass runs between
	 * setUndoOneAction(true) and setUndoOneAction(false).
	 */
	public synchronized void replaceAllText(String a_strFind, String a_strReplace, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		int nCount = 0;
		
		// With a count below 100 the pass starts from block 1 at offset 0; ReplaceAllProgress
		// resets the count to 0 after each pass.
		if (m_oFindReplaceCB.getReplaceCnt() < 100)
		{
			m_nFindBlock = 1;
			m_nFindBeginPos = 0;
		}
		
		m_EditText.setUndoOneAction(true);
		while (true)
		{
			int nIndex;
			nIndex = replaceFindText(a_strFind, a_bMatchCase, a_bMatchWholeWord);

			// The pass stops once the callback's count reaches 99, and ReplaceAllProgress then
			// shows the "replace all again" toast.
			if (nIndex != -1 && m_oFindReplaceCB.getReplaceCnt() < 99)
			{
				m_oFindReplaceCB.setReplaceCnt(++nCount);
				// nIndex % 15000 gives the offset inside the block. Example: index 16200 replaces
				// from 1200 to 1200 plus the word length.
				m_EditText.replaceSubBuffer(m_nFindBlock, nIndex % 15000, nIndex % 15000 + a_strFind.length(), a_strFind, a_strReplace);
				// The next search starts right after the inserted text, so a replacement that
				// contains the search word is not matched again.
				m_nFindBeginPos = a_strReplace.length() + nIndex;
			}
			else
				break;
		}
		m_EditText.setUndoOneAction(false);
	}

	/**
	 * True when the file path matches the external storage root followed by any text; the root
	 * string is used as part of a regular expression.
	 */
	protected boolean IsExternalStorageDirectory()
	{
		String LOCAL_ROOT_PATH = Environment.getExternalStorageDirectory().toString();

		return m_strFilePath.matches(LOCAL_ROOT_PATH + ".*");
	}

	/**
	 * Starts the TTS action mode on the edit control and marks word TTS before the manager begins;
	 * the mode's onDestroyActionMode undoes both.
	 */
	public void onTTS()
	{
		m_oTTSActionModeCallback = new TTSActionModeCallback();
		m_EditText.startActionMode(m_oTTSActionModeCallback);
		m_bWordTTS = true;
		m_TTSmanager.onTTS();
	}

	public void doneTTS()
	{
		m_oTTSActionModeCallback.finish();
	}

    /**
     * Keeps only the ICU-detectable charsets the Java runtime can decode, in ICU's order; the
     * encoding preference indexes this filtered list, so its positions depend on the runtime.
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
     * Makes the spacer as tall as the control's block height so the ScrollView can scroll that
     * far, then scrolls to the control's position for nScroll unless that position is -1.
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
		// The action bar is rebuilt on every resume, so its recent list picks up any change in the
		// recent-file store.
		setCustomActionBar();
	}

	@Override
	public void onPause() {
		m_TTSmanager.onPause();
		// Remembers that the soft keyboard was showing when the activity paused.
		if (m_EditText.isShowSoftKey())
			m_bKeyboard = true;
		super.onPause();
	}

    /**
     * Returns the first position at or after the TTS selection end that is not a space, carriage
     * return or line feed; other whitespace such as tabs is not skipped. If only those characters
     * remain, the selection end itself is returned. Example: in "ab", two spaces, a line feed,
     * "cd", with the selection ending at 2, the result is 5.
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
	/**
	 * Any error code from the edit control sets the processing-error flag; the code itself is not
	 * kept.
	 */
	@Override
	public void onError(int a_nErrorCode) {
		m_bProcessingError = true;
	}

    /**
     * Restarts an open find/replace action mode so that its labels are rebuilt, and relabels a
     * visible save prompt with strings for the new locale.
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

	/**
	 * Codes passed to onSaveError: saveFile uses 1, 2 and 4, and the save paths use 4 after a
	 * failed write.
	 */
	public interface SAVE_ERROR_CODE {
		int SDCARD_NOT_FOUND = 1;
		int WRITE_NOT_ALLOWED = 2;
		int IOEXCEPTION = 3;
		int INTERNAL_ERROR = 4;
	}

	/**
	 * Runs after a successful write. The MTP database hears about the file only on the save-as
	 * paths. The new and web flags are cleared so later saves overwrite the chosen path, the
	 * action bar and menu are refreshed, and a close in progress finishes the multi-window or the
	 * activity.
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
	 * Every code shows the same error toast because the switch has only a default branch; the flag
	 * set here is what SaveProgress and saveAndClose read.
	 */
	private void onSaveError(int a_nErrorCode){
		m_bSaveFailed = true;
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
		// Position 0 is the open file, so choosing it does nothing; every other row is opened
		// through the file manager only if its file still exists.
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
     * Saves synchronously on the calling thread and closes on success: saveFile, then saveProcess,
     * then onSaveComplete, which finishes the screen because m_bSavingOnClose is set. Either
     * failure leaves the activity open, and a failed write marks the document changed again.
     */
    public void saveAndClose() {
        m_bNeedMTPUpdate = false;
        m_bSavingOnClose = true;
        m_bSaveFailed = false;
        saveFile(m_strFilePath);
        if (m_bSaveFailed)
            return;
        if (!m_EditText.saveProcess(m_strFilePath, true, false)) {
            m_EditText.setChanged(true);
            onSaveError(4);
            return;
        }
        onSaveComplete();
    }

    /**
     * The constructor runs on the UI thread: it shows the dialog, sets the control's loading flag
     * and hides the keyboard. run searches on a background thread, then posts the loading of the
     * result block and, 500 ms later, the selection update, the dialog dismissal and the reset of
     * the loading flag.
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



			// Loading the block is posted on its own ahead of the delayed step, so it runs before
			// that step reads the current block.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					if( m_EditText.getCurBlock() != m_nFindBlock)
						m_EditText.loadBlock(m_nFindBlock);

				}
			});

			m_Handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch(nMode){
					case 0:
						// a_bMessage is true here, so an explicit find shows the end and fail
						// toasts.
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
	 * Replaces the selection in the constructor on the UI thread, then finds the next occurrence
	 * on a background thread and shows it without the end-of-search toast.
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
				// With a_bMessage false, running out of matches after a successful search, or
				// returning to the first hit, is not announced.
				findNextViewProcess(m_oFindReplaceCB.getFindEditor().getText().toString(), nOffset, false);

				pd.dismiss();
    			m_EditText.setLoadingProgress(false);
			}
		});
		}
	}

	/**
	 * Runs one replace-all pass of up to 99 replacements on a background thread, then reports the
	 * result on the UI thread.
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
					// After a full pass of 99, the block and caret where the pass stopped are
					// shown and the user is asked to run again; otherwise block 1 is loaded and
					// the count is shown. Either way the count goes back to 0, so the next pass
					// starts again from block 1.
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
	    			m_oFindReplaceCB.setReplaceCnt(0);
	    			m_EditText.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * Undo or redo runs on a background thread, and the returned position is applied on the UI
	 * thread; -1 skips the view update.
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
	 * saveFile runs in the constructor, on the calling thread. Unless it failed, saveProcess runs in
	 * the background and onSaveComplete afterwards on m_Handler, after the dialog is dismissed, or
	 * onSaveError when the file could not be written.
	 */
	private class SaveProgress extends Thread{
		private ProgressDialog pd = null;
		private boolean delete = false;
		private boolean failed = false;

		SaveProgress(boolean bDelete){
			delete = bDelete;
	    	pd = new ProgressDialog(UxTextEditorActivity.this);
	    	pd.setCancelable(false);
	    	pd.setCanceledOnTouchOutside(false);
	    	pd.setMessage(getResources().getString(R.string.string_progress_saving));
	    	pd.show();
    		// The failure flag is cleared just before saveFile so that failed captures only this
    		// save's result.
    		m_bSaveFailed = false;
    		saveFile(m_strFilePath);
    		failed = m_bSaveFailed;
			m_EditText.setLoadingProgress(true);
		}

		@Override
		public void run() {
			// The background write is skipped when saveFile already failed, so bWriteFailed is
			// true only when the write was attempted and did not succeed.
			final boolean bWriteFailed = !failed && !m_EditText.saveProcess(m_strFilePath, true, delete);

			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					// The dialog is dismissed before onSaveComplete, which may finish the
					// activity.
					pd.dismiss();
					m_EditText.setLoadingProgress(false);
					if (bWriteFailed) {
						// saveFile had already cleared the changed flag, so a failed write sets it
						// again to keep the unsaved text marked.
						m_EditText.setChanged(true);
						onSaveError(4);
					}
					else if (!failed)
						onSaveComplete();
				}
			});

		}
	}

	/**
	 * Cancellation shows the copy error message and a failed print shows the generic error; a
	 * successful print shows nothing.
	 */
	@Override
	public void onPrintResult(boolean a_bResult, boolean a_bCancle) {
		if(a_bCancle){
			CoNotification.Error(this, R.string.filemanager_file_copy_error_msg);
		}
		else 
		{
			if(a_bResult == false)
			CoNotification.Error(this, R.string.string_common_msg_dialog_message_error);
		}
	}

	/**
	 * Sends the print directory as a stream URI to an external print action; request code 3 is
	 * matched in onActivityResult, and a missing handler shows the generic error.
	 */
	@Override
	public void RequestPrintIntent(){
		try{
			Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
			intent.putExtra("android.intent.extra.STREAM", Uri.parse(m_oPrintManager.getPrintdir()));
			intent.putExtra("android.intent.extra.TITLE", "PolarisOffice");

	   		startActivityForResult(intent, 3);
		}catch(ActivityNotFoundException e){
			CoNotification.Error(UxTextEditorActivity.this, R.string.string_common_msg_dialog_message_error);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from request 3, whatever its result code, calls onRequestViewerPrint(true,
		// false).
		if (requestCode == 3) {
			m_oPrintManager.onRequestViewerPrint(true, false);
		}
	}


	/**
	 * Clearing the remembered word makes findNextText or findPreText treat this request as a new
	 * search and reset the origin to the current caret.
	 */
	public void find(boolean bNext){
		m_strFind = "";
		m_EditText.hideSoftKeyboard();
		if(bNext){
			new FindProgress(0).start();
		}else{
			new FindProgress(1).start();
		}
	}

	/**
	 * Both branches hide the keyboard first; each kind of replace then runs as its own progress
	 * thread.
	 */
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
	
	/**
	 * Screen-off ends a running TTS action mode and drops the callback; screen-on is registered
	 * but not acted on here.
	 */
	private class ScreenReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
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
		/**
		 * Set by onPrepareActionMode and cleared in onDestroyActionMode; isVisible reports it.
		 */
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
		 * Ending the mode by any route, including finish from the screen receiver or on play
		 * completion, stops TTS, restores the cursor and clears the TTS selection.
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

	/**
	 * Only play completion is handled: it ends the TTS action mode and drops the callback, so a
	 * later completion finds it null and does nothing.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
		switch(a_eCommand){
		case eUC_TTS_Select_Play_Complete:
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
