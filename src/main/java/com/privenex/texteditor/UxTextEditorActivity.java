package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.sec.multiwindow.GuideRelayoutWindow;
import android.sec.multiwindow.IMultiWindow;
import android.view.Menu;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;
import com.privenex.common.ActionBarListAdaptor;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.texteditor.manager.TTSManager;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Text editor activity. Holds the editor's state fields and constants,
 * covering the find/replace settings, the text-to-speech and action bar
 * plumbing, and the save and print helpers.
 */
public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener 
{

	private static final int					LIST_NAVIGATION_ITEM_COUNT = 5;

	private static final String					PATH_LINELIST = "/sdcard/Print_lineList";

	public static final String					PREF_ENCODING = "Pref_TE_Encoding";
	public static final String					PREF_TEXTSIZE = "Pref_TE_TextSize";
	public static final String					PREF_THEME = "Pref_TE_Theme";

	/**
	 * The three display modes share one int space, so their values must stay distinct; none of
	 * them uses 0.
	 */
	public static final int						SHOW_FIND_MODE = 2;
	public static final int						SHOW_REPLACE_MODE = 3;
	public static final int						SHOW_TTS_MODE = 1;

	public static final String					TEXTEDITOR_PREFERENCE = "Pref_TextEditor";

	/**
	 * The two progress types must keep different values so that one can be told from the other.
	 */
	public static final int						TYPE_FIND_NEXT_PROGRESS = 0;
	public static final int						TYPE_FIND_PREV_PROGRESS = 1;

	IMultiWindow mMultiWindow;

	/**
	 * Path and name start as empty strings rather than null, so they can be compared or
	 * concatenated before a file is set.
	 */
	private String		m_strFilePath	= "";
	private String		m_strFile		= "";		

	private boolean		m_bWordTTS					= false;		// Tts Mode
	private int			m_nEncoding = 1;
	private int			m_nOrientation = 1;	
	private boolean		m_bProcessingError			= false;		// 에러 처리 중
	private boolean		m_bNewFile					= false;		// New 파일 		
	private boolean		m_bWebFile					= false;
	private UiFileSaveDialog m_oFileSaveDialog = null;
	private boolean		m_bNeedMTPUpdate			= false;
	private Toast m_oToast = null;
	
	public EditCtrl	m_EditText;

	private TTSManager m_TTSmanager;

	private boolean m_bFindDirect;
	private boolean m_bFindMatchCase;
	private boolean m_bFindWhole;

	private BroadcastReceiver m_br;

	/**
	 * As int fields, the find positions start at 0 until a search assigns them.
	 */
	private int m_nFindBeginBlock;
	private int m_nFindBeginPos;
	private int m_nFindBlock;
	private int m_nFindFirstPos;

	private ActionBarListAdaptor m_oActionAdaptor;
	private ArrayList<String> m_oActionListRecentItems;
	private ArrayList<String> m_oActionTitleList;
	private Activity m_oContext;
	private Menu m_oMenu;
	private UiMessageDialog m_oSaveConfirmDialog;
	private TTSActionModeCallback m_oTTSActionModeCallback;
	private ScrollView m_svEdit;
	private View m_viewInScroll;

	private boolean m_bFindSuccess = false;

	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private Locale m_oLocaleType = null;
	
	private EvTextEditorPrintManager m_oPrintManager = null;
	
	private ArrayList<String> m_AvailableCharsetList = null;
	
	private boolean m_bSavingOnClose = false;

	protected UxUserPatternHelper m_oUserPatternHelper = null;

	private String m_strFind = "";
	private Handler m_Handler = null;

	private boolean m_bBeforeChange = false;
	private boolean m_bKeyboard = false;


	CharSequence[] mSupportLangStrs = null;
	int[] mSupportLangIndex = null;

	private GuideRelayoutWindow mGuideDialog = null;

	View mActionContainer = null;

	private boolean m_bMultiExit = false;

	private static final String TEXT_BUF_FILE="/sdcard/textbuf";
	
}
