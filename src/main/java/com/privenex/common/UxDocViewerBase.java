/*
 * Base activity for the document viewers: it shows a loading dialog, builds the engine interface,
 * object handler, viewer callback and temp folders, then lets the subclass create its handler and
 * listener. openDocument reads the launch extras, initializes the engine once and opens or creates
 * the file; the outcome returns through onLoadComplete or onLoadFail, and a password prompt can
 * reopen the file. Only one viewer is meant to be live: onCreate registers this activity as the
 * current viewer, onResume finishes it if another has taken that place, and finish clears the
 * registration and removes the temp folder. Configuration, locale, SD card, print and action bar
 * events are routed through the shared engine interface and helpers held in fields.
 */
package com.privenex.common;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.helpers.EvClipboardHelper;
import com.privenex.common.helpers.EvPrintHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uicontrol.UiPasswordProtectedFileDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiPopupMenuHelper;
import com.privenex.uxcontrol.uicontrol.UiZoomActionModeCallBack;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastButtons;
import com.privenex.uxcontrol.uicontrol.common.UiObjectToastMenu;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uicontrol.common.UiWikiDictionary;
import com.privenex.uxcontrol.uicontrol.slide.UiInsertShapeDialogFragment;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

/**
 *         Document viewer 공통 사용 View 이다.
 */
public abstract class UxDocViewerBase extends Activity implements UiUnitView.OnCommandListener, UxSdCardHandler, E.EV_EDITMODETYPE, ActionBar.OnNavigationListener, ActionBar.OnMenuVisibilityListener, EvPrintHelper.OnPrintListener {

    public static boolean g_bProgressFlag = false;

    protected UxSurfaceView				m_oSurfaceView	= null;
    /**
     * Read twice: initMemberVariable passes it to the object handler during onCreate, and
     * openDocument uses it to pick the open option. A value set after onCreate therefore changes
     * only the open option, not the handler.
     */
    private int                         m_nViewMode		= 0;
    /**
     * Filled from the "key_filename" extra, but setTitle also overwrites it with the full title
     * text. isReadOnly, the action bar recent list and the password reopen all read it.
     */
    public String                       m_strOpenPath	= null;
    protected int                       m_nDocType		= -1;
    protected boolean					m_bNewFile		= false;
    protected boolean                   m_bPreviewTempFile  = false;
    protected boolean                   m_bGuideFile    = false;
    /**
     * The initial -1 is always replaced in openDocument, which reads "ppt_type" with a default of
     * 0. Only createNewfile uses it.
     */
    private int                         m_nNewPptType       = -1;

    protected ICoDocViewerCB			m_oViewerCB		= null;
    private ImageMaskActionModeCallBack m_ImageMaskActionModeCallBack = null;
    /**
     * Non-null only while the image crop action mode is live: onCreateActionMode sets it and
     * onDestroyActionMode clears it. onImageMaskMode checks it so a second crop mode cannot start,
     * and finishImageMaskMode checks it before finishing.
     */
    private ActionMode				    m_oImageCropMode = null;
    protected CoCoreFunctionInterface	m_oCoreInterface= null;			// Engine interface
    protected UxGestureDetector		    m_oGestureDetector = null;
    protected UiProgressDialog          m_oProgressDialog  = null;
    public Handler						m_oHandler		= null;
    public boolean						m_bLoadComplete = false;

    private Locale 						m_oLocaleType	= null;

    protected boolean					mFindeStatus	= false;
    protected boolean					mSelectionStatus= false;

    Toast 	m_oToast			= null;

    protected UxDialogManager			m_oDialogMgr;				// Dialog Manager
    
    protected UxSdCardListener			m_oSdListener	= null;	// card-status listener
    protected UiMessageDialog           m_oMsgDialog = null;
    protected UiMessageDialog           m_oPasswordReadOnlyDlg = null;
    protected boolean                    m_bWebfile = false;
    public boolean 						m_bProcessingError	= false;
    
    public boolean                      m_bReplaceAll = false;
    
    /**
     * Also serves as a marker in finish: when the temp path fell back to this shared folder, the
     * folder is left in place instead of being emptied.
     */
    private final String DEFAULT_PATH = FmFileDefine.ROOT_FILE_MANAGER_PATH+"/";	// fallback when a folder cannot be created
    /**
     * Built under the app's private files directory in initMemberVariable. It is passed to
     * initializeEngine and emptied and removed in finish, unless it fell back to DEFAULT_PATH.
     */
    private String						m_szTempPath	= null;						// temp folder path
    private String						m_szBookMarkPath= null;						// bookmark folder path
    protected boolean                   mbPrintSave     = false;
    protected boolean                   mbSendSave     = false;
    protected boolean                   m_bDeletedFile     = false;
    protected boolean                   m_bNewTemplateFile  = false;
    
    protected String                    m_strCurrentPath = null;
    
    UiWikiDictionary                    m_oWikiDic       = null;
    
    protected boolean                   m_bExternalFile = false;
    
    protected UxDocViewerBase           m_oActivity           = null;
    
    protected int                       m_nPrintZoom = 0;
    protected UiObjectToastMenu         m_oObjectToastMenu = null;

    protected boolean                    m_bThumbnailSave = true;
    
    protected boolean                    m_bWholePageLoaded = false;
    
    protected UiZoomActionModeCallBack m_oZoomActionMode = null;
    
    protected EvPrintHelper            m_oPrintHelper  = null;
    
    /**
     * Total length of the action bar list, the current document included, so at most four recent
     * files are shown beside it.
     */
    static final private int LIST_NAVIGATION_ITEM_COUNT = 5;
    /**
     * Index 0 always holds the open document's path, and onNavigationItemSelected relies on that.
     * It is null until setCustomActionBar runs.
     */
    private ArrayList<String>           m_oListNavigationRecentItems = null;
    
    private LinkedList<OnOrientationChangeListener>		    m_oOrientationChangedListeners;
    
    private int 	                    mInterfaceHandleAddress	= 0;
    
    private FmFileOperator              m_oFileOperator  = null;
    /**
     * Makes initializeEngine run at most once per activity instance, even if openDocument is
     * called again for a reopen.
     */
    private boolean 	                mIsInit					= false;
    
    protected String 					mTempPath				= "";

    protected EvClipboardHelper         m_oClipBoard = null;
    protected UiPopupMenuHelper         m_oinsertPopupMenuHelper = null;
    protected EvViewerObjectProc        m_oObjectHandler        = null;

    protected UxUserPatternHelper       m_oUserPatternHelper    = null;
    
    protected UiPasswordProtectedFileDialogFragment m_oFragment = null;
    public boolean                      m_bPassword    = false;

    /** Object Toast Menu가 열려 있는지 여부 */
    public boolean isToastMenuAvailable() {
        // Returns false while no toast menu has been created, so callers need no separate null
        // check.
        if( m_oObjectToastMenu != null ) {
            return m_oObjectToastMenu.isShow();
        }
        return false;
    }
    
    /** Object Toast Menu를 닫는다.<br>
     *  Text Cursor 일 때만 닫는다. */
    public void dismissToastMenu() {
        // Only a menu opened for a text cursor is hidden; menus shown for other selection types
        // stay open.
        if( m_oObjectToastMenu != null && m_oObjectToastMenu.isShow() 
                && m_oObjectToastMenu.getSelectType() == UiObjectToastButtons.SelectType.TEXT_CURSOR.ordinal() ) {
            m_oObjectToastMenu.show(false);
        }
    }
    
    /** 
     * <PRE> 
     * 1. MethodName   : getWikiDictionary
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : WikiDictionary를 반환한다.
     * </PRE>
     * @return UiWikiDictionary instance
     */
    public UiWikiDictionary getWikiDictionary() {
        return m_oWikiDic;
    }

    /**
     * 
     * <PRE> 
     * 1. MethodName   : showToast
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 토스트 문구를 보여준다.
     * </PRE>
     * @param a_strToastString - 보일 스트링
     * @param a_nToastDuration - 토스트 길이
     */
    public void showToast(String a_strToastString, int a_nToastDuration) {
        // A single Toast is reused, so rapid calls replace the visible text instead of queueing
        // several toasts. A toast already on screen is cancelled before it is updated and shown
        // again.
        if(m_oToast == null){
            m_oToast = Toast.makeText(this, a_strToastString, a_nToastDuration);
        }else{
            if(m_oToast.getView().isShown()){
                m_oToast.cancel();
            }
            m_oToast.setText(a_strToastString);
            m_oToast.setDuration(a_nToastDuration);
        }
        m_oToast.show();
    }

    /**
     * Same reuse scheme as the string overload, with the text taken from a resource id.
     */
    public void showToast(int a_nToastInt, int a_nToastDuration) {
        if(m_oToast == null){
            m_oToast = Toast.makeText(this, a_nToastInt, a_nToastDuration);
        }else{
            if(m_oToast.getView().isShown()){
                m_oToast.cancel();
            }
            m_oToast.setText(a_nToastInt);
            m_oToast.setDuration(a_nToastDuration);
        }
        m_oToast.show();
    }
    
    /**
     * 
     * <PRE>
     * 1. MethodName   :onLoadComplete
     * 2. ClassName    :UxDocViewerBase
     * 3. Comments     : Load 함수 성공시 불려진다.
     * </PRE>
     */
    protected void onLoadComplete(){
        // Runs only when the engine's protect status has the value 8 bit set. Any read-only dialog
        // still visible is hidden and dropped first, so at most one is on screen.
        if ((m_oCoreInterface.getBWPProtectStatusInfo() & 8) == 8 ) {
            String szTitle = getResources().getString(R.string.string_file_property_readonly);
            String szMsg = getResources().getString(R.string.string_write_password_doc_readonly);
            if( m_oPasswordReadOnlyDlg != null && m_oPasswordReadOnlyDlg.isVisiable() ) {
                m_oPasswordReadOnlyDlg.show(false);
                m_oPasswordReadOnlyDlg = null;
            }
            m_oPasswordReadOnlyDlg = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
            m_oPasswordReadOnlyDlg.createView();
            m_oPasswordReadOnlyDlg.show(true);
        }
    }

    protected void onLoadFail(int a_nErrorCode) {

        //Default Error Msg
        int nStrID = R.string.string_errmsg_cannot_open;

        //[protect password] 패스워드 보호된 파일은 패스워드를 물어온다.
        boolean retry = false;
        // Code -22 sets retry and then falls through into the -5 branch on purpose, so both codes
        // reach the password path and only -22 marks the prompt as a retry. That branch returns
        // early, so neither an error message nor the failure pattern log follows. Example: -7
        // selects the view-only message, and 0 or an unlisted code keeps the cannot-open default.
        switch (a_nErrorCode) {
        case -22:
            retry = true;
        case -5:
            // Document type 1 gets the not-supported dialog instead of a prompt. The fragment
            // lookup keeps a second password dialog from stacking on top of one that is already
            // showing.
            if (getDocType() != 1) {
                Fragment fragment = getFragmentManager().findFragmentByTag(UiPasswordProtectedFileDialogFragment.TAG);
                if (fragment == null) {
                    askDocumentPassword(retry);
                }
            } else {
                showNotSupportPasswordDocumnet();
            }
            return;
        case -7:
            nStrID = R.string.string_errmsg_view_only;
            break;
        case -4:
        case -3:
        case -2:
        case -1:
        case 0:
            nStrID = R.string.string_errmsg_cannot_open;
            break;
        default:
            break;
        }
        // nStrID is a resource id assigned in every branch that reaches here, so the error message
        // is posted whenever a handler exists.
        if (m_oHandler != null && nStrID != 0)
            m_oHandler.sendMessage(Utils.createMessage(m_oHandler, UDM.USER_DEFINE_MESSAGE.MSG_LOADINGPROGRESS_ERROR, "ErrorCode", nStrID));


        // Records the failed open for usage logging, under the current document type.
        if(m_oUserPatternHelper != null) {
            m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, UxDocViewerBase.this.getDocType());
        }
    }

    /**
     * 
     * <PRE> 
     * 1. MethodName   : getCoreInterface
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : Core Interface
     * </PRE>
     * @return CoreInterface
     */
    public CoCoreFunctionInterface getCoreInterface(){
        return m_oCoreInterface;
    }
    
    public UxGestureDetector getGestureDetector(){
        return m_oGestureDetector;
    }
    
    public UxDialogManager getDialogManager(){
        return m_oDialogMgr;
    }
    
    private void showLoadingProgress() {
        // Shown at the very start of onCreate, before the layout is set. Cancelling the dialog
        // closes the engine and finishes the activity, which aborts a load still in progress.
        m_oProgressDialog = new UiProgressDialog(this);
        
        CharSequence strTitle = getText(R.string.string_progress_app_name_version);
        m_oProgressDialog.createView(strTitle, false);
        m_oProgressDialog.setProgressText(strTitle, getText(R.string.string_progress_loading));
        m_oProgressDialog.setCanceledOnTouchOutside(false);
        
        m_oProgressDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
            @Override
            public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
                if(a_eCommand == UiEnum.EUnitCommand.eUC_ProgressCancel) {
                    m_oCoreInterface.closeEngine();
                    finish();
                }
            }
        });
        m_oProgressDialog.show(true);
    }
    
    /**
     * Must run after setContentView, because the surface view is looked up by id. The object
     * handler is built before the viewer callback because the callback takes it as an argument.
     */
    private void initMemberVariable(){
        m_oActivity = this;
        m_oLocaleType = getResources().getConfiguration().locale;
        m_oSurfaceView = (UxSurfaceView)findViewById(R.id.UiCoreView);
        
        // Both folders sit under the app's files directory. Each falls back to DEFAULT_PATH when
        // it cannot be created.
        m_szTempPath	= getFilesDir() + "/.polaris_temp/";
        m_szBookMarkPath= getFilesDir() + "/bookmark/";
        
        m_oCoreInterface= CoCoreFunctionInterface.getInstance();
        
        m_oObjectHandler = new EvViewerObjectProc(this, m_oSurfaceView, getViewMode());
        
        m_oViewerCB = new ICoDocViewerCB(m_oSurfaceView, m_oObjectHandler, this);
        m_oSurfaceView.setViewerObjHandler(m_oObjectHandler);
        
        m_oWikiDic = new UiWikiDictionary(this, m_oSurfaceView);
        
        m_oUserPatternHelper = new UxUserPatternHelper(this);
        
        if(makeDirectory(m_szTempPath)==false){
            m_szTempPath = DEFAULT_PATH;
        }
        
        if(makeDirectory(m_szBookMarkPath)==false){
            m_szBookMarkPath = DEFAULT_PATH;
        }
        
        m_oOrientationChangedListeners = new LinkedList<OnOrientationChangeListener>();
        m_oDialogMgr = new UxDialogManager();
        // The handler created here is the one onLoadFail and onConfigurationChanged post to,
        // unless a subclass replaces it in createHandler.
        m_oHandler = new Handler();
        
        m_oZoomActionMode = new UiZoomActionModeCallBack(this);
    }
    
    public UiZoomActionModeCallBack getZoomActionModeCallBack(){
        return m_oZoomActionMode;
    }
    
    public void onImageMaskMode()
    {
        // Crop mode is never started from the sheet editor, and it is not started again while one
        // is already active.
        if(!(this instanceof UxSheetEditorActivity) && m_oImageCropMode == null){
            m_ImageMaskActionModeCallBack = new ImageMaskActionModeCallBack();
            startActionMode(m_ImageMaskActionModeCallBack);
        }
    }

    public void finishImageMaskMode()
    {
        // Finishing the mode leads to onDestroyActionMode, which tells the engine to apply the
        // crop.
        if(m_ImageMaskActionModeCallBack != null && m_oImageCropMode != null){
            m_ImageMaskActionModeCallBack.finish();
        }
    }

    /**
     * 
     * <PRE>
     * 1. MethodName   : openDocument
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 선택된 문서를 여는 함수.
     * </PRE>
     */
    protected void openDocument(){
        // When launched without extras there is nothing to open, so the activity closes at once.
        Bundle bundle = getIntent().getExtras();

        if(bundle==null){
            finish();
            return;
        }
        
        // Cleared for every fresh open; only the password callback sets it to true.
        m_bPassword = false;
        
        m_strOpenPath   = bundle.getString("key_filename");
        m_nDocType      = bundle.getInt("file_type");
        m_bNewFile      = bundle.getBoolean("new_file", false);
        m_bGuideFile    = bundle.getBoolean("guide_file", false);
        m_bPreviewTempFile = bundle.getBoolean("preview_temp_file", false);
        m_nNewPptType   = bundle.getInt("ppt_type", 0);
        m_bWebfile      = bundle.getBoolean("web_file", false);
        m_bExternalFile = bundle.getBoolean("external_file", false);
        m_bNewTemplateFile = bundle.getBoolean("template_file", false);
        m_strCurrentPath   = bundle.getString("current_path");
        
        // The document type goes to both the view and the engine before the engine is initialized
        // or a file is opened.
        m_oSurfaceView.setDocType(m_nDocType);
        m_oCoreInterface.setDocumentType(m_nDocType);
        
        int nWidth	= m_oSurfaceView.getWidth();
        int nHeight = m_oSurfaceView.getHeight();
        
        setEvListener();
        
        // initializeEngine receives the current view size and the temp and bookmark folders
        // resolved in initMemberVariable.
        if( mIsInit == false ) {            
            m_oCoreInterface.initializeEngine( nWidth, nHeight, m_szTempPath, m_szBookMarkPath );
            mIsInit = true;
        }
        
        // Edge width is forced to 0, and the background, edge and outline colors come from the
        // app's color resources before anything is opened.
        EV.PROPERTIES oProperties = m_oCoreInterface.getProperties();
        oProperties.byPageEdgeWidth	= 0;
        Resources resources = getResources();
        oProperties.dwBgColor		= (int)resources.getColor(R.color.doc_bg_color);
        oProperties.dwEdgeColor		= (int)resources.getColor(R.color.doc_edge_color);
        oProperties.dwOutlineColor	= (int)resources.getColor(R.color.doc_outline_color);
        m_oCoreInterface.setProperties(oProperties);
        
        // The engine receives orientation as an int: 1 for landscape, 0 otherwise.
        int bLandScape	= 0;
        if(resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bLandScape = 1;
        }
        
        int locale = Utils.getCurrentLocaleType(resources);
        
        // A new file is created instead of opened. Otherwise view mode 0 or 5 opens with option 0,
        // and any other mode opens with option 32; for example, view mode 5 uses option 0.
        if(m_bNewFile){
            m_oCoreInterface.createNewfile(m_strOpenPath, nWidth, nHeight, m_nNewPptType, locale, bLandScape);
        }
        else if( m_nViewMode == 0 || m_nViewMode == 5 )
        {
            m_oCoreInterface.open(m_strOpenPath, nWidth, nHeight, 0, locale, bLandScape); 
        }
        else
        {
            m_oCoreInterface.open(m_strOpenPath, nWidth, nHeight, 32, locale, bLandScape);
        }
        
        // New, template and guide files are logged as creations; every other file is logged as an
        // open.
        if(m_oUserPatternHelper != null){
            setUserPattern(m_bNewFile||m_bNewTemplateFile||m_bGuideFile, m_nDocType);
        }
    }
    
    protected abstract void createHandler();
    
    public abstract void setEvListener();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: progress dialog, current-viewer registration, layout, members (which need
        // the layout), print helper, SD card listener, and last the subclass handler.
        super.onCreate(savedInstanceState);
        
        showLoadingProgress();
        
        PolarisOffice.getInstance().setCurrentViewer(this);
        
        setContentView(R.layout.main);
        
        getWindow().setBackgroundDrawableResource(R.color.doc_bg_color); 
        
        initMemberVariable();

        //create PrintHelper
        m_oPrintHelper = new EvPrintHelper(this, this);
        
        //	create SdCardListener
        m_oSdListener = new UxSdCardListener(this, this);
        
        // Balanced by unRegisterListener in onDestroy.
        m_oSdListener.registerListener();
        
        createHandler();
    }
    
    @Override
    protected void onResume() {
        // When another viewer has registered itself as current, or none is registered, this
        // instance finishes. Otherwise the action bar list is reset to the open document.
        super.onResume();
        UxDocViewerBase oViewer = PolarisOffice.getInstance().getCurrentViewer();
        if( oViewer == null || oViewer.equals(this) == false )
            finish();
        updateCustomActionBar();
    }

    @Override
    public void onSdCardStatusChanged( boolean a_bRemoved ) {
        // On removal, a one-button dialog replaces any visible one, and every command from it
        // closes the engine and finishes. On reinsertion, a visible dialog is only hidden and its
        // reference is kept.
        if( a_bRemoved )
        {
            String szTitle = getResources().getString(R.string.string_common_bookmark_overwrite_title);
            String szMsg = getResources().getString(R.string.string_sdcard_removed);
            if( m_oMsgDialog != null && m_oMsgDialog.isVisiable() ) {
                m_oMsgDialog.show(false);
                m_oMsgDialog = null;
            }
            m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
            m_oMsgDialog.createView();
            m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
                @Override
                public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
                    m_oCoreInterface.closeEngine();
                    finish();
                }
            });
            m_oMsgDialog.show(true);
        }
        else {
            if( m_oMsgDialog != null && m_oMsgDialog.isVisiable() ) {
                m_oMsgDialog.show(false);
            }
        }
    }
    
    public void showSearchbar(){
        
    }
    
    public void showReplacebar(){
        
    }
    
    public void showDocSelectionBar(){
        
    }
    
    
    @Override
    public void onStop(){
        // Cancels a toast still on screen so it does not linger over other apps after this
        // activity stops.
        if(m_oToast != null && m_oToast.getView().isShown()){
            m_oToast.cancel();
        }
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate. The dialog manager is finalized and released
        // so no dialog outlives the activity.
        m_oSdListener.unRegisterListener();
        
        if(m_oDialogMgr != null)
        {
            m_oDialogMgr.finalize();
            m_oDialogMgr = null;
        }
                
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        // Dismisses an open insert popup so it is not left attached while the activity is paused.
        if ( m_oinsertPopupMenuHelper != null )
            m_oinsertPopupMenuHelper.dismiss();

        super.onPause();
    }
    
    @Override
    public void finish() {
        // The temp folder is emptied and removed unless it is the shared fallback folder. Clearing
        // the current viewer lets a later viewer register without this one.
        if( m_szTempPath.equals(DEFAULT_PATH) == false) {
            deleteDirectory(m_szTempPath);
        }
        PolarisOffice.getInstance().setCurrentViewer(null);
        if(m_oObjectToastMenu!=null){
            m_oObjectToastMenu.finish();
        }
        
        super.finish();
    }
    
    protected boolean makeDirectory(String path){
        // The mkdirs result is ignored; success is judged by the folder existing as a directory,
        // so a folder that already exists also counts as success.
        File f = new File(path);
        f.mkdirs();
        return f.exists() && f.isDirectory();
    }
    
    protected void deleteDirectory(String path){
        // Removes only the files directly inside the folder, then the folder itself. A path that
        // is not a directory is left alone.
        File temp = new File(path);
        if(temp.isDirectory()){
            for(File file : temp.listFiles()){
                file.delete();
            }
            temp.delete();
        }
    }
    
    
    
    @Override
    public void setTitle(CharSequence a_strTitle) {
        // The full text becomes the open path, and only the part after the last '/' is shown.
        // Example: "/sdcard/Docs/a.docx" shows "a.docx", with the read-only suffix appended when
        // isReadOnly, which now checks the path just stored, returns true.
        m_strOpenPath = a_strTitle.toString();

        if(m_strOpenPath != null)
        {
            int nIndex = m_strOpenPath.lastIndexOf('/');
            String strTitle;

            if(nIndex == -1)
                strTitle = m_strOpenPath;
            else
                strTitle = m_strOpenPath.substring(nIndex+1);
            
            String strReadOnly = getResources().getString(R.string.string_common_title_readonly);
            if( isReadOnly() ) {
                strTitle += strReadOnly;
            }
            
            if(strTitle != null){
                super.setTitle(strTitle);
            }
        }
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // onLocale runs only when the locale actually differs from the one recorded; the first
        // configuration just records it.
        if(m_oLocaleType == null){
            m_oLocaleType = newConfig.locale;
        }else if(!m_oLocaleType.equals(newConfig.locale)){
            m_oLocaleType = newConfig.locale;
            onLocale();
        }
        
        // Every registered listener is told the new orientation before the dialog manager and
        // print helper react.
        for(OnOrientationChangeListener oListener : m_oOrientationChangedListeners) {
            oListener.onOnrientationChanged(newConfig.orientation);
        }
        
        m_oDialogMgr.onConfigurationChanged(newConfig);

        m_oPrintHelper.onConfigurationChanged(newConfig);
        
        // In the fit-to-whole-page and fit-to-width zoom modes, a zoom sync message is posted
        // after a 300 ms delay so the new layout can settle before zoom is recomputed.
        if( m_oHandler != null && 
                ( m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE ||
                        m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH ) ){
            m_oHandler.sendEmptyMessageDelayed(UDM.USER_DEFINE_MESSAGE.MSG_SYNC_ZOOM_MODE, 300);
        }
    }
    
    public void onLocale(){
        // Refreshes locale-dependent text in the print helper, notifications, any visible dialog
        // or password fragment and the crop mode title, then relays out the surface view.
        m_oPrintHelper.onLocale();
        
        CoNotification.onLocale(this);
        
        if( m_oPasswordReadOnlyDlg != null && m_oPasswordReadOnlyDlg.isVisiable() ) {
            m_oPasswordReadOnlyDlg.onLocale(UiEnum.EUnitStyle.eUS_Dialog1Button);
        }
        
        if(m_oMsgDialog != null && m_oMsgDialog.isVisiable() ){
            m_oMsgDialog.onLocale(UiEnum.EUnitStyle.eUS_Dialog1Button);
        }
        
        if(m_oFragment != null && m_oFragment.isVisible()) {
            m_oFragment.onLocale();
        }

        if(m_oImageCropMode != null){
            m_oImageCropMode.setTitle(getResources().getString(R.string.string_contextmenu_object_mask));
        }
        
        getSurfaceView().requestLayout();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one RequestPrintIntent uses. The helper is told to go on printing
        // whatever result code comes back.
        if(requestCode == 3){
            m_oPrintHelper.onRequestViewerPrint(true, false);
        }
    }
    
    /**
     * 
     * <PRE>
     * 1. MethodName   : onPrintResult
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : Print 성공 여부를 받음
     * </PRE>
     * @param a_bResult
     * @param a_bCancle
     */
    @Override
    public void onPrintResult( boolean a_bResult, boolean a_bCancle ) {
        // A cancel takes precedence and shows the copy error message. Otherwise only a failed
        // print shows the generic error, and success shows nothing.
        if( a_bCancle ) {
            CoNotification.Error( UxDocViewerBase.this, R.string.filemanager_file_copy_error_msg);
        } else {
            if(!a_bResult){
                CoNotification.Error(UxDocViewerBase.this, R.string.string_common_msg_dialog_message_error);
            }
        }
    }
    
    @Override
    public void RequestPrintIntent(){

        try{
            // The print folder from the helper is sent as the stream extra. If no activity handles
            // the action, an error notification is shown instead of a crash.
            Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(m_oPrintHelper.getPrintdir()));
            intent.putExtra(Intent.EXTRA_TITLE, "PolarisOffice");
            m_oActivity.startActivityForResult(intent,3);
        }catch(ActivityNotFoundException e){
            CoNotification.Error(m_oActivity, R.string.string_common_msg_dialog_message_error);
        }

    }
    
    // Progress Bar config
    /**
     * 
     * <PRE> 
     * 1. MethodName   : showTitleProgress
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : Progress Bar 표시 관련
     * </PRE>
     * @param a_bShow - true, false
     */
    public void showTitleProgress( boolean a_bShow ){
        // Uses the window's indeterminate progress indicator in the title area.
        setProgressBarIndeterminateVisibility(a_bShow);
    }
    
    
    
    /**
     * Empty hook; subclasses override the drawing, long-press and sheet focus or touch callbacks
     * they need.
     */
    public void onDraw(Canvas canvas, Bitmap content)
    {
        
    }
    
    public void onLongPress(int a_nPosX, int a_nPosY)
    {
        
    }
    
    public void onSheetEditFocus()
    {
        
    }
    
    public void onSheetViewTouched()
    {
        
    }
    
    //getter/setter
    public UxSurfaceView getSurfaceView(){
        return m_oSurfaceView;
    }
    
    /**
     * 
     * <PRE>
     * 1. MethodName   :getViewMode
     * 2. ClassName    :UxDocViewerBase
     * 3. Comments     : ViewMode를 반환한다.
     * </PRE>
     * @return
     */
    public int getViewMode(){
        return m_nViewMode;
    }
    
    public void setViewMode(int a_nViewMode){
        m_nViewMode = a_nViewMode; 
    }
    
    public int getDocType(){
        return m_nDocType;
    }
    
    public boolean isNewTemplateFile() {
        return m_bNewTemplateFile;
    }
    
    public boolean isNewFile() {
        return m_bNewFile;
    }
    
    public boolean isGuideFile() {
        return m_bGuideFile;
    }
    
    public boolean isWebFile() {
        return m_bWebfile;
    }
    
    public boolean isExternalFile() {
        return m_bExternalFile;
    }

    /**
     * 
     * <PRE>
     * 1. MethodName   : isReadOnly
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 읽기 전용여부 반환 함수
     * </PRE>
     * @return 읽기 전용이면 true, 쓰기가 가능하면 false
     */
    public boolean isReadOnly()
    {
        // New and template files are never read-only. Any other file is read-only when
        // File.canWrite is false, which includes a path that does not exist.
        boolean bReadOnly = false;
        
        if(!m_bNewFile && !m_bNewTemplateFile) {
            File oFile = new File(m_strOpenPath);
            if(oFile.canWrite() == false)
                bReadOnly = true;
        }
        return bReadOnly;
    }
    
    public void clearNewFile()
    {
        m_bNewFile = false;
    }
    
    public void setSearchMode(boolean a_bSearchMode)
    {
        mFindeStatus = a_bSearchMode;
    }
    
    public void setSelectionMode( boolean a_bSelectionMode )
    {
        mSelectionStatus = a_bSelectionMode;
    }
    
    public boolean getSearchMode()
    {
        return mFindeStatus;
    }
    
    public boolean getSelectionMode()
    {
        return mSelectionStatus;
    }
    
    public void addOrientationChangedListener(OnOrientationChangeListener a_oListener) {
        // Listeners are kept in a LinkedList, so adding one twice notifies it twice; remove drops
        // only the first match.
        m_oOrientationChangedListeners.add(a_oListener);
    }
    
    public void removeOrientationChangedListener(OnOrientationChangeListener a_oListener) {
        m_oOrientationChangedListeners.remove(a_oListener);
    }
    
    /**
     * 
     * <PRE> 
     * 1. MethodName   : getSaveDocInfo
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 현재 문서의 저장 관련 정보를 반환한다.
     * </PRE>
     * @return 현재 문서의 타입과, 열려고 하는 파일의 path 정보
     */
    public UDM.SaveDocInfo getSaveDocInfo() {
        // Copies the current save-related fields into a new object, so later field changes do not
        // alter an info object already returned.
        UDM.SaveDocInfo oInfo = new UDM.SaveDocInfo();
        oInfo.bExternalFile = m_bExternalFile;
        oInfo.bNewFile = m_bNewFile;
        oInfo.bWebFile = m_bWebfile;
        oInfo.bNewTemplateFile = m_bNewTemplateFile;
        oInfo.szOpenPath = m_strOpenPath;
        oInfo.nDocType = m_nDocType;
        return oInfo;
    }

    public void HideBookmarkPanel() {

    }
    
    protected void OnTextToSpeachString(String strTTS) {
        
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Key ups without left Ctrl go straight to the default handling. With it held,
        // keyEventHandle gets the first chance, and unhandled keys fall back to the default.
        boolean result = true;
        // shortcuts are only handled while left Ctrl is held
        if(( (event.getMetaState() & 0x2000)!=0x2000)){
            result = super.onKeyUp(keyCode, event);
        }else {
            result = keyEventHandle(keyCode, event);
            if(result == false){
                result = super.onKeyUp(keyCode, event);
            }
        }
        return result;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event){
        boolean result = true;
        // Shortcuts follow the same rule as onKeyUp: without left Ctrl they get the default
        // handling, and with it keyEventHandle goes first.
        if(( (event.getMetaState() & 0x2000)!=0x2000)){
            result = super.onKeyShortcut(keyCode, event);
        }else {
            result = keyEventHandle(keyCode, event);
            if(result == false){
                result = super.onKeyShortcut(keyCode, event);
            }
        }
        return result;
    }
    
    private boolean keyEventHandle(int keyCode, KeyEvent event){
        boolean bHandled = true;
        // Only E is handled: the surface view is made focusable and focused, then the subclass
        // dummy-event hook runs. Any other key returns false so the caller falls back.
        switch(event.getKeyCode()){
            case KeyEvent.KEYCODE_E:
                if(m_oSurfaceView != null){
                    m_oSurfaceView.setFocusable(true);
                    m_oSurfaceView.requestFocus();
                    sendDummyEvent();
                }
                break;
            default:
                bHandled = false;
                break;
        }
        return bHandled;
    }
    
    public boolean processKeyShortcutEvent(KeyEvent a_oEvent)
    {
        return false;
    }
    
    public void sendDummyEvent(){
        
    }
    
    public void showCursor(){
        
    }
    
    public void onPageLoadComplete()
    {
        // Marks that every page has been loaded; nothing here resets the flag.
        m_bWholePageLoaded = true;
    }
    
    public void setCustomActionBar()
    {
        // Replaces the title with a list of recent documents and registers this activity for menu
        // visibility changes.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        final ActionBar oActionBar = getActionBar();
        
        oActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        getActionBar().addOnMenuVisibilityListener(this);
        
        m_oListNavigationRecentItems = new ArrayList<String>();
        m_oListNavigationRecentItems.add(m_strOpenPath);
        
        // The recent query returns up to five paths. If it contained the open document, removing
        // it leaves at most four, which are all added; otherwise only the first four are taken.
        // Example: five other files give the open document plus four, five entries in all.
        ArrayList<String> oRecentItems = FmFileRecent.getInstance().getOnlyPathLimitedItems(this, LIST_NAVIGATION_ITEM_COUNT);
        if(oRecentItems != null) {
            boolean  recentContainedSelf = oRecentItems.remove(m_strOpenPath);
            if(recentContainedSelf == false) {
                m_oListNavigationRecentItems.addAll(oRecentItems.subList(0, Math.min(oRecentItems.size(), LIST_NAVIGATION_ITEM_COUNT-1)));
            }                
            else {
                m_oListNavigationRecentItems.addAll(oRecentItems);
            }

            // The adapter and navigation callbacks are installed only when the recent query
            // returns a list.
            ActionBarListAdaptor actionBarListAdaptor = new ActionBarListAdaptor(UxDocViewerBase.this, UxDocViewerBase.this, m_oListNavigationRecentItems, UxDocViewerBase.this);
            oActionBar.setListNavigationCallbacks(actionBarListAdaptor, UxDocViewerBase.this);
            getSurfaceView().requestLayout();
        }
    }
    
    private void updateCustomActionBar() {
        
        // Does nothing without an action bar. In list mode, item 0, the open document, is
        // reselected so the list shows it after a return.
        if(getActionBar() == null)
            return;

        if(getActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST)
        {
            getActionBar().setSelectedNavigationItem(0);
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position, long itemId) {
        // Position 0 is the open document and is ignored. Another entry is opened only when its
        // file still exists, and the method always reports the selection as handled.
        if(position != 0 ) {
            File oFile = new File(m_oListNavigationRecentItems.get(position));
            if(oFile.exists()) {                
                execute(oFile.getAbsolutePath());
            }
        }
        
        return true;
        
    }
    
    private void execute(String szFilePath)
    {
        // Opens the file through a file manager operator, with the file's extension type worked
        // out from its path.
        m_oFileOperator = FmFileDomain.instance().createOperator(UxDocViewerBase.this, 0);
        m_oFileOperator.excuteFile(UxDocViewerBase.this, szFilePath, FmFileUtil.getExtType(szFilePath), true, false);
    }

    //[protect password]
    private void askDocumentPassword(boolean retry)
    {
        // The retry flag from onLoadFail goes to the dialog. The fragment is kept in a field so
        // onLocale can refresh it.
        UiPasswordProtectedFileDialogFragment fragment = UiPasswordProtectedFileDialogFragment.newInstance(retry);
        this.m_oFragment = fragment;
        
        fragment.setOnPasswordEnterListener( new UiPasswordProtectedFileDialogFragment.OnPasswordAskedListener() {


            @Override
            public void onPasswordEntered(String password)
            {
                // An entered password sets m_bPassword and reopens the same path with the current
                // orientation; the result again arrives through onLoadComplete or onLoadFail.
                m_bPassword = true;
                int bLandScape  = 0;
                Resources rc = getResources();
                if(rc.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bLandScape = 1;
                }
                
                m_oCoreInterface.open(m_strOpenPath, password, bLandScape);
            }

            @Override
            public void onCanceled()
            {
                // Cancelling closes the engine but leaves the activity open.
                m_oCoreInterface.closeEngine();   
            }
            
        });
        fragment.show(getFragmentManager(), UiPasswordProtectedFileDialogFragment.TAG);
    }
    
    public void onClosedDocument() {
        // Called when the engine reports the document closed; it runs the full finish cleanup.
        this.finish();
    }

    public void setInterfaceHandleAddress(int a_nAddressValue){
        // Only stored and returned here.
        mInterfaceHandleAddress = a_nAddressValue;
    }
    
    public int getInterfaceHandleAddress(){
        return mInterfaceHandleAddress;
    }
    
    public boolean isPrint(){
        return m_oPrintHelper.isPrint();
    }

    public EvPrintHelper getPrintHelper(){
        return m_oPrintHelper;
    }

    public int getPrintBeforeOrientationState(){
        return m_oPrintHelper.getPrintBeforeOrientationState();
    }
    
    /**
     * 
     * <PRE>
     * 1. MethodName   : setUserPattern
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 문서 타입별 유저 패턴로그를 세팅한다.
     * </PRE>
     * @param bCreate 문서 생성 여부
     * @param nDocType 문서 타입
     */
    public void setUserPattern(boolean bCreate, int nDocType) {

        // The same helper records creation or opening of each document type, as chosen by
        // openDocument.
        if (bCreate){
         // create all document user pattern
            m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All, nDocType);
        } else {
         // open all document user pattern
            m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All, nDocType);
        }
    }
    
    /**
     * 
     * <PRE>
     * 1. MethodName   : showNotSupportPasswordDocumnet
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : 패스워드가 설정된 파일은 지원하지 않는다.
     * </PRE>
     */
    public void showNotSupportPasswordDocumnet() {
        String szTitle = getResources().getString(R.string.string_common_msg_dialog_title_error);
        String szMsg = getResources().getString(R.string.string_password_slide_notsupport_ppt);
        
        // Any visible message dialog is replaced. Every command from the new one closes the engine
        // and finishes, so the unsupported file is never shown.
        if( m_oMsgDialog != null && m_oMsgDialog.isVisiable() ) {
            m_oMsgDialog.show(false);
            m_oMsgDialog = null;
        }

        m_oMsgDialog = new UiMessageDialog(this, szTitle, szMsg, UiEnum.EUnitStyle.eUS_Dialog1Button);
        m_oMsgDialog.setNagativeDismissCommand(UiEnum.EUnitCommand.eUC_DialogNegativeDismiss, 0);
        m_oMsgDialog.createView();
        m_oMsgDialog.registerCommandListener(new UiUnitView.OnCommandListener() {
            @Override
            public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
                m_oCoreInterface.closeEngine();
                finish();
            }
        });
        m_oMsgDialog.show(true);

    }
    
    @Override
    public ActionMode startActionMode(android.view.ActionMode.Callback callback) {
        // Requests a layout before the action mode appears so the surface view is measured again
        // for it.
        getSurfaceView().requestLayout();
        return super.startActionMode(callback);
    }

    @Override
    public void onMenuVisibilityChanged(boolean bVisible) {
        // Fires on any menu visibility change while the back stack has entries, whatever the value
        // of bVisible, and tries to close both insert panels.
        if(m_oActivity.getFragmentManager().getBackStackEntryCount() > 0){
            closeInsertChartFragment();
            closeInsertShapeFragment();
        }
    }

    /**
     * 
     * <PRE> 
     * 1. MethodName : closeInsertShapeFragment
     * 2. ClassName : UxDocViewerBase
     * 3. Comments : InsertShape를 닫는다. 
     *               * 도형 삽입창의 방향 전환 중에는 닫지 않고 플래그만 해제한다.
     * </PRE>
     */
    protected void closeInsertShapeFragment()
    {
        if (getFragmentManager() != null) 
        {
            // A panel whose orientation flag is set is kept, and the flag is only cleared, because
            // the flag is consumed by the first call after a rotation. Otherwise the back stack is
            // popped.
            UiInsertShapeDialogFragment oInsertShapeDialogFragment = (UiInsertShapeDialogFragment) getFragmentManager().findFragmentByTag("Insert shape");
            if (getFragmentManager().findFragmentByTag("Insert shape") != null)
            {
                if(oInsertShapeDialogFragment.m_bIsOrientationChanged) {
                    oInsertShapeDialogFragment.m_bIsOrientationChanged = false;
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }
    }
    /**
     * 
     * <PRE> 
     * 1. MethodName   : closeInsertChartFragment
     * 2. ClassName    : UxDocViewerBase
     * 3. Comments     : InsertChart를 닫는다.
     * </PRE>
     */
    protected void closeInsertChartFragment()
    {
        // Pops the top back stack entry whenever a fragment tagged "Insert chart" exists.
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("Insert chart") != null)
        {
            getFragmentManager().popBackStack();
        }
    }
    
    /**
     * Receives the new orientation value from onConfigurationChanged; register through
     * addOrientationChangedListener.
     */
    public interface OnOrientationChangeListener {
        public void onOnrientationChanged(int nOrientation);
    }
    
    /**
     * 
     * <PRE>
     * 1. ClassName : ImageMaskActionModeCallBack
     * 2. Comments  : 이미지 자르기 모드 콜백
     * </PRE>
     */
    private class ImageMaskActionModeCallBack implements ActionMode.Callback {
        /**
         * Storing the mode here is what marks crop mode as active. The inflated menu is empty, so
         * the bar shows only the title.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            m_oImageCropMode = mode;
            
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_empty_actionmode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Sets the mask title and switches the engine into image crop mode each time the mode
            // is prepared.
            mode.setTitle(getResources().getString(R.string.string_contextmenu_object_mask));
            m_oCoreInterface.setImageCropMode();
            
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The menu is empty, so no item click is ever handled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, from finish or the back key, so the crop is always
            // applied before the active marker is cleared.
            m_oCoreInterface.setApplyCrop();
            m_oImageCropMode = null;
        }
        
        public void finish() {
            // Must run only while crop mode is active, because it uses the stored mode directly;
            // finishImageMaskMode checks this before calling.
            m_oImageCropMode.finish();
        }
    }
}
