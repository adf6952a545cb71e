package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.Utils;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * <PRE>
 * Text editor activity: activity lifecycle, the saved editor preferences,
 * the text change listener and the custom action bar with its recent file list.
 * </PRE>
 */
public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener,
                                                                ActionBar.OnNavigationListener,
                                                                EvTextEditorPrintManager.OnPrintListener,
                                                                UiUnitView.OnCommandListener{

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen on is also registered, but only screen off ends the TTS action mode and drops
            // its callback.
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {                //$NON-NLS-1$
                if(m_oTTSActionModeCallback != null){
                    m_oTTSActionModeCallback.m_oMode.finish();
                    m_oTTSActionModeCallback = null;
                }
            }
        }
    }

    private String         m_strFilePath         = "";                                             //$NON-NLS-1$   
    public EditCtrl       m_EditText;
    private TTSManager     m_TTSmanager;      
    
    
    private boolean        m_bWordTTS = false;

    private Activity m_oContext;
    private Menu m_oMenu;
    
    private BroadcastReceiver m_br;
    // Custom Action Bar
    private ArrayList<String> m_oActionListRecentItems;         // 최근문서 실제경로 리스트
    private ArrayList<String> m_oActionTitleList;               // 최근문서 제목 리스트
    private ActionBarListAdaptor m_oActionAdaptor;              // 드랍다운 리스트 Adaptor
    

	private boolean m_bNewFile			= false;
    private boolean m_bWebFile			= false;

	private Toast m_oToast							= null;

	private Locale m_oLocaleType					= null;


	// Print Manager
    private EvTextEditorPrintManager m_oPrintManager     = null;
    protected UxUserPatternHelper    m_oUserPatternHelper= null;

    private String m_strFind = "";                                                                 //$NON-NLS-1$

	private ScrollView m_svEdit;

	private View m_viewInScroll;

    private Handler m_Handler = null;
    
    private boolean m_bBeforeChange=false;
	
	public boolean getTtsMode(){
		return m_bWordTTS;
	}
	
	public boolean getSearchMode(){
	    return m_EditText.getSearchMode();
	}
	
	public int getPrefFontSize(){
	     SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	    // 10 is used when no size has been saved yet.
	    return pref.getInt("Pref_TE_TextSize", 10);
	}
	
	public EditCtrl.UiTextEditorTheme getPrefTheme(){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	    int nCurOrdinal = pref.getInt("Pref_TE_Theme", 0);
	    
	    // A stored ordinal at or beyond the number of themes falls back to the first theme instead
	    // of throwing.
	    if(nCurOrdinal>= EditCtrl.UiTextEditorTheme.values().length){
	        nCurOrdinal=0;
	    }

	    return EditCtrl.UiTextEditorTheme.values()[nCurOrdinal];
	}
	
    public int getPrefEncoding(){
         SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
        return pref.getInt("Pref_TE_Encoding", 0);
    }
	
	public void setPrefFontSize(int a_nFontSize){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
	        SharedPreferences.Editor editor = pref.edit();
	        editor.putInt("Pref_TE_TextSize", a_nFontSize);
            editor.commit();
	}
	
	public void setPrefTheme(EditCtrl.UiTextEditorTheme a_eTheme){
	        SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // The theme is stored by ordinal, so reordering the theme constants changes which
            // theme saved values map to.
            editor.putInt("Pref_TE_Theme", a_eTheme.ordinal());
            editor.commit();
	}
	
	public void setPrefEncoding(int a_nEncoding){
            SharedPreferences pref = getSharedPreferences("Pref_TextEditor", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("Pref_TE_Encoding", a_nEncoding);
            editor.commit();
    }
	
	public void setEditorPreference(int a_nFontSize, EditCtrl.UiTextEditorTheme a_oTheme, int a_nEncoding){
	        m_EditText.setEditPreference(a_nFontSize, a_oTheme, a_nEncoding);
	}
	
	public void setSearchMode(boolean a_bSearch){
	    m_EditText.setFindMode(a_bSearch);
	    // The soft keyboard is hidden both when search mode is entered and when it is left.
	    m_EditText.hideSoftKeyboard();
	}
	
	public void setFindData(String a_sData) {
	    m_strFind = a_sData;
    }
	
	private void setEventHandler(){
		m_TTSmanager.registerCommandListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_oContext = this;
		
		// remove leftover buffer files
		File buffer = new File("/sdcard/textbuf");
		if(buffer.exists()){
			buffer.delete();
		}
		File linelist = new File("/sdcard/Print_lineList");
		if(linelist.exists()){
			linelist.delete();
		}
		
		PolarisOffice.getInstance().setTextEditor( this );
		
		setContentView( R.layout.main_texteditor );
		
		loadAvailableCharsetList();
		
		// The controls must exist before the listener is attached, and the file path must be read
		// from the intent before the action bar lists it.
		initControls();
		
		setEventListener();
		
		m_oLocaleType = getResources().getConfiguration().locale;
		m_oUserPatternHelper = new UxUserPatternHelper(this);
		setValueFromIntent();
		
		invalidateOptionsMenu();
        
		m_oToast = Toast.makeText(this, "", 0);
		
		setCustomActionBar();
		
	
	    m_oPrintManager = new EvTextEditorPrintManager(m_EditText,2,this, this);
	    IntentFilter filter= new IntentFilter();
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
	    filter.addAction(Intent.ACTION_SCREEN_ON);
	    m_br = new ScreenReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime; this one is
        // unregistered in onDestroy.
        registerReceiver(m_br, filter);
	}

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        m_EditText.setShowSoftKeyBoard(true);
    }

	@Override
	protected void onDestroy() {
	    // The text is saved on every destroy, before the receiver is unregistered.
	    m_EditText.saveProcess(m_strFilePath,false,true);
        if (m_br != null) unregisterReceiver(m_br);
		super.onDestroy();
	}

	@Override
	public void finish() {
	    // Clears the shared editor reference set in onCreate, so the instance is no longer reached
	    // after finishing.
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
		
		m_Handler = new Handler();
		
		m_svEdit = (ScrollView)findViewById(R.id.svEdit);
		ViewGroup.LayoutParams svLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout llScroll = new LinearLayout(this);
		llScroll.setLayoutParams(svLp);
		m_svEdit.addView(llScroll);
		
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
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras; a missing key_filename leaves the path null.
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
	    m_EditText.addTextChangedListener(new TextWatcher() {   
            
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When beforeTextChanged has already reported the deletion, only the inserted
                // count goes on, with before forced to 0, so the removed span is not counted
                // twice; the flag is then cleared for the next edit.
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
                // The menu is null until it has been created, so this runs only after that; save
                // is enabled only while the text differs from the saved state.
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
		// Entry 0 is always the currently open file, so the drop-down starts on it.
		m_oActionListRecentItems.add(m_strFilePath);						// 현재 오픈된 항목 페스를 추가

		// 최근항목 파일들중에서 현재 오픈된 항목의 path와 다른 4개를 추가
        ArrayList<String> oRecentItem = FmFileRecent.getInstance().getOnlyPathLimitedItems(this, 5);
        // The current path is asked for up to 5 recent paths. If the current file was among them,
        // removing it leaves at most 4, which are all kept; otherwise only the first 4 are taken.
        // Either way the list holds at most 5 entries, e.g. 5 returned without the current path
        // gives the current path plus 4.
        boolean recentContainedSelf = oRecentItem.remove(m_strFilePath);         //피라미터와 같은 Path 삭제
        if(!recentContainedSelf){
            m_oActionListRecentItems.addAll(oRecentItem.subList(0, Math.min(oRecentItem.size(), 4)));
        }else{
            m_oActionListRecentItems.addAll(oRecentItem);
        }

		// Titles are built in the same order as the paths, so a position in the drop-down indexes
		// both lists alike.
		m_oActionTitleList = new ArrayList<String>(m_oActionListRecentItems.size());
		for(String str : m_oActionListRecentItems)
			m_oActionTitleList.add( Utils.getFullName(str));

		// Adaptor 적용
		m_oActionAdaptor = new ActionBarListAdaptor(this, this, m_oActionTitleList, this);
		oActionBar.setListNavigationCallbacks(m_oActionAdaptor, this);
	}
}
