package com.privenex.common;

import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;
import java.util.Arrays;
import android.content.Context;
import android.graphics.Color;
import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.EvListener;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.MTPSyncManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import android.graphics.Bitmap;
import com.privenex.common.objects.Shape;
import android.graphics.Rect;


/**
 * The engine reference and the self reference are both static, so every instance built through the
 * constructor shares one engine and replaces the shared instance; getInstance hands back whichever
 * instance was built last.
 */
public class CoCoreFunctionInterface implements E
										, E.EV_DOCEXTENSION_TYPE
										, E.EV_SHEET_FIND_REPLACE
										, E.EV_ZOOM_TYPE
										, E.EV_KEY_TYPE
										, E.EV_WORD_CELL_MERGE_SEP
										, E.EV_CELL_INSERT_MODE
										, E.EV_CELL_INSERT_DELETE
										, E.EV_CELL_DELETE_MODE
										, E.EV_BORDER_STYLE
										, E.EV_BORDER_TYPE
										, E.EV_MASK_ATT
										, E.EV_EDIT_OBJECT_TYPE
										, E.EV_CARET_MARK
										, E.EV_BULLETNUMBER_TYPE
										, E.EV_BULLET_NUMBERING
										, E.EV_PARAGRAPH_ALIGN
										, E.EV_INDENTATION
										, E.EV_REPLACE_TYPE
										, E.EV_ERROR_CODE
										, E.EV_STATUS
										, E.EV_EDIT_CURSOR_MODE
										, E.EV_CLIPBOARD_MODE
										, E.EV_REDO_UNDO
										, E.EV_MOVE_TYPE
										, E.EV_SHEET_EDIT
										, E.EV_SHEET_SHPW_ROWCOL
										, E.EV_SHEET_INSERT_CELL
										, E.EV_SHEET_CHART_TYPE
										, E.EV_SHEET_CHART_SERIES
										, E.EV_SHEET_CHART_LEGEND
										, E.EV_SHEERT_CHART_DIMENSIONS
										, E.EV_SHEET_FORMAT
{
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	/**
	 * Equals the -9999 sentinel that setFontColor and setSheetFontColor test to leave a colour
	 * unchanged, so callers can pass this constant for either colour argument.
	 */
	public static final int UNUSED_ARGUMENT = -9999;


	/**
	 * Written by every constructor call, so getInstance returns the most recently built instance;
	 * ChartProperty's setters also go through it to re-read the current chart.
	 */
	private static CoCoreFunctionInterface m_oThis = null;								// 자신
	/**
	 * Fetched from ICoEngineInterface.getInterface() in the constructor; it is static so the
	 * static nested classes FontInfo and ChartProperty can call the engine without an instance.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;						// engine

    private final String    LOG_CAT                     = "CoCoreFunctionInterface";
    
    /**
     * Stored by initializeEngine and passed to the engine on every open and createNewfile;
     * clearVariables sets it back to null, so initializeEngine has to run again after closeEngine.
     */
    private String m_szTempPath                 = null;             //! Working Path
    private String m_szBookMarkPath             = null;             //! Bookmark Path
    /**
     * Set only through setDocumentType and reset to 0 by clearVariables. Its value picks the
     * engine path in many methods: 5 and 20 take the sheet calls (findText also accepts 38), and 2
     * and 18 toggle reflow through web and print mode.
     */
    private int                                 m_nDocumentType         = 0;
    
    /**
     * Written only by getBWPInfo, which also returns it; clearVariables drops it on close.
     */
    protected EV.BWP_OP_INFO                    m_oBWPInfo              = null;
    /**
     * Local reflow state for document types 2 and 18, where isReflowTextMode reports this flag
     * instead of the engine's config; setReflowTextMode flips it and changeMode with view mode 1
     * clears it.
     */
    boolean m_bReflowMode = false;
    
    /**
     * Used by insertTable; the other posted edits pass a literal 300 ms.
     */
    private final int DEFAULT_MSG_DELAY_TIME    = 300;              //! handler post delay time
    /**
     * Delay before ISaveDocument runs in saveDocument and saveDocumentAs, so the save happens
     * after those methods have returned their path.
     */
    private final int SAVE_MSG_DELAY_TIME       = 1000;             //! handler post delay time for saving
    /**
     * Created with the constructing thread's looper, so all posted runnables run on that thread;
     * the first getInstance call must come from a thread that has a looper, such as the main
     * thread.
     */
    private Handler m_oHandler                  = new Handler();
    /**
     * Sort key labels rebuilt by getKeyDatas; sortData looks up the caller's chosen labels here to
     * get their positions, so getKeyDatas must run before sortData.
     */
    ArrayList<String> m_aszKeyList              = null;
    /**
     * Orientation chosen in getKeyDatas and reused by sortData to pick the engine's sort direction
     * argument.
     */
    boolean m_bSortByRows                       = false;
    
    /**
     * Read by the delayed save runnables when they fire, not when they are posted, so a second
     * save call within the delay makes both pending runnables save to the newer path.
     */
    private String m_szSavePath = null;
    /**
     * System font names filled lazily by getFontFaceList; setFontFace and setSheetFontFace index
     * into it, so a caller's font index refers to this list's order.
     */
    ArrayList<String> m_szFontList              = null;
    /**
     * Replaced with a new list on every getChartFontFaceList call.
     */
    ArrayList<String> m_szChartFontList         = null;
	
	/**
	 * Order matters: the engine's paragraph align code is the ordinal minus 2, so HLeft (ordinal
	 * 2) is engine 0, VTop (6) is 4, and Complex and None map to -2 and -1.
	 */
	public enum AlignMode { Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom };
	/**
	 * Supplies the holder objects (hyperlink, fill and border, sheet names, cell formats) that the
	 * getters clear and then fill.
	 */
	private UserClasses				m_oUserClasses				=	null;

    /**
     * Last engine view number sent by setViewMode and returned by getViewStatus; getViewMode and
     * getZoomViewMode read the engine's own field instead.
     */
    private int m_nViewMode                     = 3;
    /**
     * Toggled by setImageCropMode and cleared by setApplyCrop without asking the engine, so it
     * stays correct only while every crop mode change goes through this class.
     */
    private boolean m_bCropmode                 = false;
    
    /**
     * Reused by getBookClipList, which clears and refills it on every call.
     */
    ArrayList<String> m_oBookClipList           = null;
    // Lookup tables mapping enum ordinals to switch case numbers
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE;
    
    /**
     * The ordinal is sent as the engine's table style number and getTableStyle indexes values()
     * with the engine's number, so the order must follow the engine's numbering.
     */
    public enum TableStyle
    {
    	Style_NONE, Style_1, Style_2, Style_3, 
    	Style_4, Style_5, Style_6;
    }

    /**
     * Builds once a table from each VIEW_MODE ordinal to a fixed case number (FIT_TO_WIDTH 1,
     * FIT_TO_HEIGHT 2, FIT_TO_ORIGIN 3, FIT_TO_WHOLE_PAGE 4, FIT_TO_REFLOW_TEXT 5,
     * FIT_TO_CHANGE_TEXT_ONLY 6) that setViewMode switches on. Each entry has its own try, so a
     * constant missing at run time raises NoSuchFieldError, which is swallowed and leaves a 0 that
     * falls to the switch's default.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE;
        // Built on first use and cached in the static field; two threads racing here would each
        // build the same table.
        if (is == null)
        {
            is = new int[UserClasses.VIEW_MODE.values().length];
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_CHANGE_TEXT_ONLY.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE = is;
        }
        return is;
    }

    /**
     * Builds the REPLACE_MODE lookup table on first use, the same way as the VIEW_MODE one: each
     * constant maps to its declaration position counted from 1, which the switch cases use.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE;
        if (is == null)
        {
            is = new int[UserClasses.REPLACE_MODE.values().length];
            try {
                is[UserClasses.REPLACE_MODE.FIND_ONLY.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.REPLACE_MODE.REPLACE_CURRENT_ONLY.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.REPLACE_MODE.REPLACE_ALL.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            $SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE = is;
        }
        return is;
    }
    
    /**
     * Fetches the engine, creates the holder factory and registers itself as the shared instance,
     * so calling the constructor directly changes what getInstance returns from then on.
     */
    public CoCoreFunctionInterface()
    {
        m_oEngineInterface = ICoEngineInterface.getInterface();
        
        m_oUserClasses = new UserClasses();
        m_oThis = this;
    }

    /**
     * Creates the shared instance on first use without locking; everything else in the class
     * expects to be reached through this method.
     */
    public static CoCoreFunctionInterface getInstance()
    {
        if(m_oThis == null)
        {
            m_oThis = new CoCoreFunctionInterface();
        }

        return m_oThis;
    }
    
    /**
     * Resets per-document state after the engine closes. The bookmark path, the view number, the
     * chart font list and the Handler are kept as they are.
     */
    private void clearVariables()
    {
        m_nDocumentType = 0;
        if(m_aszKeyList != null)
        	m_aszKeyList.clear();
        m_aszKeyList = null;
        m_bCropmode = false;
        m_bReflowMode = false;
        m_bSortByRows = false;
        
        if(m_oBookClipList != null)
            m_oBookClipList.clear();
        m_oBookClipList = null;
        
        if(m_oBWPInfo != null)
        	m_oBWPInfo = null;
        m_szSavePath = null;
        m_szTempPath = null;
        
        // Dropping the font list makes the next getFontFaceList call query the engine again.
        if(m_szFontList != null)
        	m_szFontList.clear();
        m_szFontList = null;
    }
    
    public int getDocumentType()
    {
        return m_nDocumentType;
    }
    
    public void setDocumentType(int a_nDocumentType)
    {
        m_nDocumentType = a_nDocumentType;
    }
    
    public void setEditorType(int a_nEditorType)
    {
        m_oEngineInterface.ISetEditorMode_Editor(a_nEditorType);
    }

    /**
     * Acts only while the engine reports itself initialized, so a second call does nothing; the
     * engine is closed before it is finalized, and the local state is cleared last.
     */
    public void closeEngine()
    {
        if(m_oEngineInterface.getIsInitialized() == true)
        {
            m_oEngineInterface.IClose();
            m_oEngineInterface.IFinalize();
            clearVariables();
        }
    }

    /**
     * Returns the engine's initialized flag as it is, so the result is true while the engine is
     * still running.
     */
    public boolean isCloseEngine()
    {
        return m_oEngineInterface.getIsInitialized();
    }

    /**
     * The paths are stored before the engine starts because open and createNewfile read them
     * later; only the display size goes to the engine here.
     */
    public void initializeEngine(int a_nDisplayWidth, int a_nDisplayHeight,String a_szTempPath, String a_szBookMarkPath)
    {
        m_szTempPath = a_szTempPath;
        m_szBookMarkPath = a_szBookMarkPath;
        m_oEngineInterface.IInitialize(a_nDisplayWidth, a_nDisplayHeight);
    }

    public EV.PROPERTIES getProperties()
    {
        return m_oEngineInterface.IGetProperties();
    }

    public void setProperties(EV.PROPERTIES oProp)
    {
        m_oEngineInterface.ISetProperties(oProp);
    }
    
    public void setListener(EvListener.ViewerListener a_oViewerListener, EvListener.EditorListener a_oEditorListener, EvListener.WordEditorListener a_oWordListener,
    		EvListener.PptEditorListener a_oPptListener, EvListener.SheetEditorListener a_oSheetListener, EvListener.PdfViewerListener a_oPdfListener)
    {
        m_oEngineInterface.ISetListener(a_oViewerListener, a_oEditorListener, a_oWordListener, a_oPptListener, a_oSheetListener, a_oPdfListener);
    }

    /**
     * The redraw flag goes to the engine as 1 or 0. View mode 1 also clears the local reflow flag,
     * so isReflowTextMode reports false for types 2 and 18 afterwards.
     */
    public void changeMode(int a_nViewMode, int a_nDisplayWidth, int a_nDisplayHeight, boolean a_bRedraw)
    {
        int nRedraw = (a_bRedraw ? 1 : 0);

        // Leaving reflow mode when switching back to page view
        if( a_nViewMode == 1 )
        	if( m_bReflowMode == true ) 
                m_bReflowMode = false; 
        m_oEngineInterface.IChangeViewMode(a_nViewMode, a_nDisplayWidth, a_nDisplayHeight, nRedraw);
    }

    /**
     * Sends the ratio with every other argument 0; the overload below differs only in setting the
     * eighth and ninth arguments to 1 and passing a centre point last.
     */
    public void setZoom(int a_nZoomRatio)
    {
    	m_oEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    /**
     * Zooms about the given point: the same engine call as above with the eighth and ninth
     * arguments set to 1 and the centre coordinates as the last two.
     */
    public void setZoom(int a_nZoomRatio , int a_nCenterPosX, int a_nCenterPosY)
    {
       m_oEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 1, 1, a_nCenterPosX, a_nCenterPosY);
    }

    /**
     * Each zoom getter here fetches the engine config again and returns one field, so the value
     * reflects the engine at the time of the call.
     */
    public int getCurrentZoomRatio()
    {
        return m_oEngineInterface.IGetConfig().nZoomRatio;
    }

    public int getMinZoomRatio()
    {
        return m_oEngineInterface.IGetConfig().nMinZoom;
    }

    public int getMaxZoomRatio()
    {
        return m_oEngineInterface.IGetConfig().nMaxZoom;
    }

    public int getFitToWidthRatio()
    {
        return m_oEngineInterface.IGetConfig().nFitToWidthZoomValue;
    }

    public int getFitToHeightRatio()
    {
        return m_oEngineInterface.IGetConfig().nFitToHeightZoomValue;
    }

    public void GetTextToSpeachString(int nSize, int nDir, int nTextline){
    }

    public void GetTextToSpeachString(boolean a_nEnd){
            m_oEngineInterface.IGetTextToSpeachString(a_nEnd);

    }  

    public void SaveBookMark(){
        m_oEngineInterface.ISaveBookMark();
    }

    /**
     * Passes a fixed 32 between the size and the presentation type, plus the stored paths; the
     * temp path is null before initializeEngine and after closeEngine.
     */
    public void createNewfile(String a_szFilePath, int a_nWidth, int a_nHeight, int a_nPptType, int a_nLocale, int a_bLandscape) 
    {
          m_oEngineInterface.INewDocument(a_szFilePath, a_nWidth, a_nHeight, 32, a_nPptType, a_nLocale, a_bLandscape, m_szTempPath,m_szBookMarkPath);
    }

    /**
     * Uses the paths stored by initializeEngine together with the caller's load type, locale and
     * orientation.
     */
    public void open(String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int a_bLandScape)
    {
        m_oEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape, m_szTempPath,m_szBookMarkPath);
    }
    
    /**
     * IOpenEx receives only the path and password; the orientation argument and the stored paths
     * do not reach the engine on this route.
     */
    public void open(String a_strFilePath, String a_strPassword, int a_bLandScape)
    {
        m_oEngineInterface.IOpenEx(a_strFilePath, a_strPassword);
    }

    public void Cancel()
    {
        m_oEngineInterface.ICancel();
    }

    /**
     * Sheet types use ISheetFindReplace with a bit set; other types pass separate 0 or 1 flags to
     * ISearchStart, with a fixed 1 as the last argument.
     */
    public void findText(String a_szText, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward)
    {
        // Sheet documents use the sheet find engine with option flags
        if(m_nDocumentType == 5 ||
                m_nDocumentType == 20 ||
                m_nDocumentType == 38)
        {
            // The bits are 2 for match case, 4 for whole word and 8 for backward; a case-sensitive
            // backward search gives 2|8 = 10, and a plain forward search sends 0.
            int nOptions = 0;

            if(a_bMatchCase)
            {
                nOptions |= 2;
            }

            if(a_bMatchWhole)
            {
                nOptions |= 4;
            }

            if(a_bFindForward == false)
            {
                nOptions |= 8;
            }
            // A null replacement string is passed; replaceText uses the same call and adds bit 1,
            // 0x20 or 0x10 for its modes.
            m_oEngineInterface.ISheetFindReplace(a_szText, null, nOptions);
        }
        else
        {
            // The direction flag is inverted for ISearchStart: forward sends 0 and backward sends
            // 1.
            int nCase = (a_bMatchCase ? 1 : 0);
            int nWholeWord = (a_bMatchWhole ? 1 : 0);
            int nBackward = (a_bFindForward ? 0 : 1);

            m_oEngineInterface.ISearchStart(a_szText, nWholeWord, nCase, nBackward, 1);
        }
    }

    public void findTextStop(){
        m_oEngineInterface.ISearchStop();
    }

    /**
     * Refills the single cached list from the engine on every call, so a list returned earlier is
     * cleared and refilled too; a caller that needs a snapshot has to copy it.
     */
    public ArrayList<String> getBookClipList()
    {
        if(m_oBookClipList == null)
            m_oBookClipList = new ArrayList<String>();
        else
            m_oBookClipList.clear();
        
        ArrayList<String> szList = m_oBookClipList;
        // A count of 0 or below leaves the list empty, and the empty list is still returned rather
        // than null.
        int nRet = m_oEngineInterface.IGetBookmarkCount_Editor();
        
        if(nRet > 0)
        {
            for(int i=0; i<nRet; i++)
            {
                szList.add(m_oEngineInterface.IGetBookmarkInfo_Editor(i));
            }
        }

        return szList;
    }

    /**
     * Sends operation code 0 with the name; applyBookClip sends 1 and deleteBookClip sends 2. The
     * result is 0 whatever the engine does.
     */
    public int addBookClip(String a_szName)
    {
        m_oEngineInterface.IBookmarkEditor(0, a_szName);
        return 0;
    }

    public void applyBookClip(String a_szClipName)
    {
        m_oEngineInterface.IBookmarkEditor(1, a_szClipName);
    }

    /**
     * Rebuilds the cached list after the engine call, so the caller receives the bookmarks as they
     * are after the deletion.
     */
    public ArrayList<String> deleteBookClip(String a_szName)
    {
        m_oEngineInterface.IBookmarkEditor(2, a_szName);
        return getBookClipList();
    }
    
    /**
     * Deletes the cached PNG preview for the file, found in the app's thumbnails folder and named
     * after the file's recent-files id, before the save replaces the document. Nothing happens
     * without an application context or when the recent id is 0 or below.
     */
    private void deletePreviewImage(String a_szFullPath)
    {
        Context oContext = PolarisOffice.getInstance().getApplicationContext();
        
        if(oContext != null)
        {
            int nId = FmFileRecent.getInstance().getRecentID(oContext, a_szFullPath);
            
            if(nId > 0)
            {
                String szThumbName = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/" + String.valueOf(nId) + ".png";
                File oFile = new File(szThumbName);
                
                // Exceptions are printed and swallowed, so a problem with the preview file never
                // stops the save that follows.
                try
                {
                    if(oFile.exists())
                        oFile.delete();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Null or empty paths return null without any work. Otherwise the preview is removed, a backup
     * is made when the backup setting is on, and the engine save is posted 1000 ms later; the
     * returned path means the save was scheduled, not that it has finished.
     */
    public String saveDocument(String a_szFullPath)
    {
        if(a_szFullPath != null && !a_szFullPath.equals(""))
        {
            deletePreviewImage(a_szFullPath);
            // The backup copies the file as it is on disk before this save, because the engine
            // only writes after the delay.
            Boolean bCreateBackup = FmSettingActivity.getFmSetting_BackupFile(PolarisOffice.getInstance().getApplicationContext()); 
            if(bCreateBackup)
            	createBackupFile(a_szFullPath);
            
            // Stored in the field so the posted runnable reads it when it fires.
            m_szSavePath = a_szFullPath;
        	m_oHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    m_oEngineInterface.ISaveDocument(m_szSavePath);
                }
            }, SAVE_MSG_DELAY_TIME);
        }
        else
        {
            a_szFullPath = null;
        }
        
        return a_szFullPath;
    }
    
    /**
     * Same delayed save without a backup; the path is added to the recent-files database
     * immediately, before the engine has written the file.
     */
    public String saveDocumentAs(String a_szFullPath)
    {
        if(a_szFullPath != null && !a_szFullPath.equals(""))
        {
            deletePreviewImage(a_szFullPath);
            m_szSavePath = a_szFullPath;
            m_oHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    m_oEngineInterface.ISaveDocument(m_szSavePath);
                }
            }, SAVE_MSG_DELAY_TIME);
            
            Context oContext = PolarisOffice.getInstance().getApplicationContext();
            
            if(oContext != null)
                FmFileRecent.getInstance().addRecentDB(oContext, a_szFullPath);
        }
        else
        {
            a_szFullPath = null;
        }
        return a_szFullPath;
    }
    /**
     * Copies szFileName to a sibling named with _bak before the extension, replacing any older
     * backup, and tells the MTP sync database about the deleted and created files. On a
     * NullPointerException or IOException a toast is shown and the partial backup is removed.
     */
    public void createBackupFile(String szFileName)
    {
    	File oFileSrc;
    	File oFileDst = null;
    	try
    	{
    		// 원본 파일과 백업할 파일명을 생성한다.
            File file1 = new File(szFileName);
            String filename = szFileName;
            String parh = filename;
            String extension = null;
            // A dot counts only if it comes after the last separator, so '/dir.v2/file' has no
            // extension and gives '/dir.v2/file_bak', while 'a.tar.gz' gives 'a.tar_bak.gz'.
            int i = filename.lastIndexOf(".");
            if ( i > -1 && i > filename.lastIndexOf(File.separator) )
            {
                parh = filename.substring(0, i);
                extension = filename.substring(i+1);
            }
            oFileSrc = file1;
            // For "/sd/a.docx" this gives "/sd/a_bak.docx". The split is at the last dot in the
            // file name, and a name without one gets no extension.
            oFileDst = new File(parh + "_bak" + (extension != null ? "." + extension : ""));

            // MTPSyncManager DB 인스턴스를 생성한다.
            Context oContext = PolarisOffice.getInstance().getApplicationContext();
            // The MTP database instance is opened only when a context exists, and the release at
            // the end uses the same check.
            if (oContext != null)
                MTPSyncManager.createDataBaseInstance(oContext);
            
	    	// An unreadable source, for example one that does not exist, skips the copy entirely:
	    	// no backup file is made and no toast is shown.
	    	if(oFileSrc.canRead())
	    	{
	    		// 백업할 파일에 이미 같은 이름의 파일이 있으면 먼저 지운다. Overwrite
    			if(oFileDst.exists() == true)
    			{
    				oFileDst.delete();
    				// MTP 정보를 DB에서 삭제한다.
                    MTPSyncManager.updateItemDeleted(oFileDst.getAbsolutePath());
    			}
    			// 백업할 파일을 생성한다.
                oFileDst.createNewFile();
                // 원본 파일의 내용물을 Stream으로 읽어서 백업할 파일에 Wirte한다.
                FileInputStream in = new FileInputStream(oFileSrc);  
                FileOutputStream out = null;
                // The nested finally closes the input stream first and still closes the output
                // stream if closing the input throws.
                try
                {
                    out = new FileOutputStream(oFileDst); 
                    FileChannel fcin = in.getChannel();  
                    FileChannel fcout = out.getChannel();  
                    // Closing a stream's channel also closes the stream, so the later close calls
                    // in the finally repeat a close that has already happened, which has no
                    // further effect.
                    long size = fcin.size();  
                    fcin.transferTo(0, size, fcout);  
                    fcout.close();  
                    fcin.close();  
                }
                finally
                {
                    try
                    {
                        in.close();  
                    }
                    finally
                    {
                        if(out != null)
                            out.close();
                    }
                }
                // 변경된 정보를 저장한다.
                if (oContext != null)
                    MTPSyncManager.updateFileCreated(oFileDst.getAbsolutePath());
            }
            
            // MTP DB 인스턴스를 해제한다.
            if (oContext != null)
                MTPSyncManager.releaseDataBaseInstance();
    	}

    	catch (NullPointerException e)
        {
    		// Both handlers report the failure the same way and delete oFileDst when it was
    		// already created, so no half-written backup is left behind.
    		PolarisOffice.showToast(R.string.string_create_backup_failed, true);
    		if(oFileDst!=null)
    			oFileDst.delete();
        }
        catch (IOException e)
        {
        	PolarisOffice.showToast(R.string.string_create_backup_failed, true);
        	if(oFileDst!=null)
    			oFileDst.delete();
        }
    }
    	
    /**
     * An empty URL sends nothing; a null URL throws NullPointerException on the equals call.
     */
    public void insertHyperText(String a_szText, String a_szURL)
    {
            if(a_szURL.equals("") == false)
                m_oEngineInterface.IHyperlinkEditor(a_szText, a_szURL);
    }
    
    /**
     * Removes the link by sending an empty URL: when the stored URL is empty both strings go
     * empty, otherwise the visible text is sent back so it stays in the document.
     */
    public void removeHyperlink(EV.HYPERLINK_INFO hyperlink)
	{
        if("".equals(hyperlink.szHyperLink))
        {
            m_oEngineInterface.IHyperlinkEditor("", "");
        }
        else
        {
            m_oEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
        }
	}

    /**
     * Reads the link at the given point and copies its text and URL into the holder, which is
     * cleared first so nothing from an earlier call remains.
     */
    public UserClasses.HyperTextInfo getHyperTextInfo(int a_nPosX, int a_nPosY)
    {
        UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
        oInfo.clear();

        EV.HYPERLINK_INFO oEInfo = m_oEngineInterface.IGetHyperLinkInfoEx(a_nPosX,a_nPosY);
        oInfo.szName = oEInfo.szHyperText;
        oInfo.szUrl = oEInfo.szHyperLink;

        return oInfo;
    }
    
    /**
     * Posts ICreateTable 300 ms later with Color.BLACK as the colour argument and the style
     * ordinal as the engine style number. It is skipped only when both counts are 0 or below, so
     * one positive count is enough for the call to be posted.
     */
    public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle)
    {
        
        if(a_nRowsCount > 0 || a_nColsCount > 0)
        {
            m_oHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    m_oEngineInterface.ICreateTable(a_nRowsCount, a_nColsCount, Color.BLACK, a_eStyle.ordinal());
                }
            }, DEFAULT_MSG_DELAY_TIME);
        }
    }

    /**
     * Null or empty search text returns before any engine call. Only types 5 and 20 use the sheet
     * call here (findText also includes 38); other types call ISetReplace, whose last argument is
     * 0, 1 or 2 for the three modes.
     */
    public void replaceText(String a_szOri, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward, String a_szDest, UserClasses.REPLACE_MODE a_oReplaceMode)
    {
        CoLog.d(LOG_CAT, "orgText = "+a_szOri + "DstText = "+a_szDest);
        
        if(a_szOri == null || a_szOri.length() == 0)
            return;

        int nCase = (a_bMatchCase ? 1 : 0);
        int nWhole = (a_bMatchWhole ? 1 : 0);

        int nOptions = 0;
        
        // Sheet documents use the sheet find/replace engine with option flags
        if(m_nDocumentType == 5 ||
                m_nDocumentType == 20)
        {
            // The same bits as findText; for example match case plus backward with REPLACE_ALL
            // sends 2|8|0x10 = 26.
            if(a_bMatchCase)
                nOptions |= 2;
            if(a_bMatchWhole)
                nOptions |= 4;
            if(a_bFindForward == false)
                nOptions |= 8;
        }
        
        // The switch table numbers FIND_ONLY 1, REPLACE_CURRENT_ONLY 2 and REPLACE_ALL 3; a mode
        // missing from the table yields 0 and reaches the default, which sends nothing.
        switch($SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE()[a_oReplaceMode.ordinal()])
        {
            case 1:
                if(m_nDocumentType == 5 ||
                        m_nDocumentType == 20)
                {
                    nOptions |= 1;
                    m_oEngineInterface.ISheetFindReplace(a_szOri, null, nOptions);
                }
                else
                    m_oEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, null, 0);
            
                break;
            case 2:
                if(m_nDocumentType == 5 ||
                        m_nDocumentType == 20)
                {
                    nOptions |= 0x20;
                    m_oEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nOptions);
                }
                else
                    m_oEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 1);

                break;
            case 3:
                if(m_nDocumentType == 5 ||
                        m_nDocumentType == 20)
                {
                    nOptions |= 0x10;
                    m_oEngineInterface.ISheetFindReplace(a_szOri, a_szDest, nOptions);
                }
                else
                    m_oEngineInterface.ISetReplace(a_szOri, nWhole, nCase, 0, a_szDest, 2);
                
                break;
            default:
                break;
        }
    }

    /**
     * Editor mode 3 asks the engine for a slide thumbnail at the fixed slide size; every other
     * mode asks for a page thumbnail sized by orientation. Nothing is returned here.
     */
    public void getThumbNail(int a_nPageIndex, boolean a_bLandScape)
    {
        if(m_oEngineInterface.mEditorMode == 3)
        {
            int slideListWidth = UDM.SLIDE_THUMBNAIL_WIDTH;
            int slideListHeight = UDM.SLIDE_THUMBNAIL_HEIGHT;
            m_oEngineInterface.ISlideObjStartEx(slideListWidth, slideListHeight, a_nPageIndex);
        }
            
        /*
         * 세로, 가로 미리보기 처리
         * */
        else
        {
            if( a_bLandScape )  
            m_oEngineInterface.IGetPageThumbnail(a_nPageIndex, UDM.WORD_LANDSCAPE_THUMBNAIL_WIDTH, UDM.WORD_LANDSCAPE_THUMBNAIL_HEIGHT);
            else 
            m_oEngineInterface.IGetPageThumbnail(a_nPageIndex, UDM.WORD_PORTRAIT_THUMBNAIL_WIDTH, UDM.WORD_PORTRAIT_THUMBNAIL_HEIGHT);
        }
    }
	private static int[]						$SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode;

	/**
	 * Builds the AlignMode lookup table on first use, the same way as the VIEW_MODE one: each
	 * constant maps to its declaration position counted from 1, which the switch cases use.
	 */
	static int[] $SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode()
	{
		int[] is = $SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode;
		if (is == null)
		{
			is = new int[AlignMode.values().length];
			try {
				is[AlignMode.Complex.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.None.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.HLeft.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.HRight.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.HCenter.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.HJustfy.ordinal()] = 6;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.VTop.ordinal()] = 7;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.VMiddle.ordinal()] = 8;
			} catch (NoSuchFieldError e) {}
			try {
				is[AlignMode.VBottom.ordinal()] = 9;
			} catch (NoSuchFieldError e) {}
			$SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode = is;
		}
		return is;
	}
	
	/**
	 * insertBulletting sends None as -1 and the others as their ordinal, and getBulletNumberInfo
	 * maps engine types 0..5 back by ordinal, so the order must not change.
	 */
	public enum BulletNumberType
	{
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5,
	}
	
	/**
	 * getFontInfo sets SuperScript for attribute bit 1 and SubScript for bit 2; otherwise the
	 * position keeps its default, Normal.
	 */
	public enum FontPosition
	{
		Complex,
		Normal,
		SuperScript,
		SubScript,
	}
	/**
	 * getFontInfo sets Emboss for attribute bit 8 and Engrave for bit 4; makeFontAtt writes the
	 * same bits back.
	 */
	public enum FontRelief 	{ Complex, None, Emboss, Engrave, };
	
	/**
	 * getFontStyle maps engine ids 1..6 to these by ordinal (1 Standard to 6 StrongReference) and
	 * anything else to Other; setFontStyle sends the ordinal and ignores Other.
	 */
	public enum FontStyle
	{
		Other,
		Standard,
		Title1,
		Title2,
		Subtitle,
		StrongHighlight,
		StrongReference,
	}
	
	/**
	 * Builds a new FontInfo from the engine. Sheet types read the cell format info and leave
	 * background, outline, relief and position at their defaults; other types read the editor font
	 * and decode its attribute bits: 0x400 bold, 0x200 italic, 0x100 underline, 0x80 strikeout,
	 * 0x20 outline.
	 */
	public FontInfo getFontInfo()
	{
		FontInfo	oFont			= new FontInfo();
		
		// 5, 20: 시트 문서
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO	formatInfo	= m_oEngineInterface.IGetFormatInfo();
			
			int nCount = m_oEngineInterface.IGetUseFontCount();
			
			// With no fonts in use szFontFace stays null, which FontInfo.equal and makeMaskAtt
			// treat as matching any face.
			if(nCount> 0)
			{
			
				oFont.szFontFace	= formatInfo.szFontName;
			
			}
			oFont.nFontSize	= formatInfo.nFontSize;
			oFont.nFontColor	= formatInfo.dwFontColor;
			
			if(formatInfo.bBold > 0)
				oFont.bBold = true;
			if(formatInfo.bItalic > 0)
				oFont.bItalic = true;
			if(formatInfo.bUnderLine > 0)
				oFont.bUnderLine = true;
			if(formatInfo.bStrikeout > 0)
				oFont.bStrikeout = true;
		}
		else
		{
			EV.FONT_INFO	AttInfo			= m_oEngineInterface.IGetFontAttInfo_Editor();
			oFont.szFontFace	= AttInfo.szFontName;
			oFont.nFontSize		= AttInfo.nFSize;
			oFont.nFontColor	= AttInfo.nFColor;
			oFont.nBGColor		= AttInfo.nBColor;
			
			if((AttInfo.nFontAtt & 0x400		) == 0x400)		oFont.bBold				= true;
			if((AttInfo.nFontAtt & 0x200		) == 0x200)		oFont.bItalic			= true;
			if((AttInfo.nFontAtt & 0x100		) == 0x100)		oFont.bUnderLine		= true;
			if((AttInfo.nFontAtt & 0x80			) == 0x80)		oFont.bStrikeout		= true;
			if((AttInfo.nFontAtt & 0x20			) == 0x20)		oFont.bOutline			= true;
			// When both 8 and 4 are set, Emboss wins because Engrave is only tested in the else
			// branch.
			if((AttInfo.nFontAtt & 8			) == 8)			oFont.eRelirf			= FontRelief.Emboss;
			else if((AttInfo.nFontAtt & 4		) == 4)			oFont.eRelirf			= FontRelief.Engrave;
			// When both 1 and 2 are set, the second test runs last and the result is SubScript.
			if((AttInfo.nFontAtt & 1			) == 1)			oFont.ePosition			= FontPosition.SuperScript;
			if((AttInfo.nFontAtt & 2			) == 2)			oFont.ePosition			= FontPosition.SubScript;
		}
		
		return oFont;
	}
	
	public FontStyle getFontStyle()
	{
		int nId = m_oEngineInterface.IGetFontStyle();
		// Indexing values() with 1..6 relies on FontStyle keeping its seven constants in this
		// order.
		if(nId > 0 && nId <= 6) return FontStyle.values()[nId];
		return FontStyle.Other;
	}
	
	public void setFontStyle(FontStyle a_eStyle)
	{
		if(a_eStyle != FontStyle.Other)
			m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
	}

	/**
	 * Clamps the size to 6..72 (4 becomes 6, 100 becomes 72) and writes it through setFontInfo,
	 * which calls the engine only if the result differs from the current font.
	 */
	public void setFontSize(int a_nSize)
	{
		FontInfo	oInfo	= getFontInfo();
		if(a_nSize < 6) oInfo.nFontSize = 6;
		else if(a_nSize > 72) oInfo.nFontSize = 72;
		else oInfo.nFontSize = a_nSize;

		setFontInfo(oInfo);
	}
	/**
	 * Each toggle reads the current font, flips one flag and writes it back through setFontInfo,
	 * so the engine's reported state decides which way the toggle goes.
	 */
	public void onToggleFontStyleUnderline()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleItalic()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bItalic = !oFontInfo.bItalic;
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleBold()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bBold = !oFontInfo.bBold;
		setFontInfo(oFontInfo);
	}
	
	/**
	 * Sends the eight colours to ISetBorder with apply mask 1|0x200|0x800 = 0xA01 and width -1.
	 */
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor,
			int a_nVerticalColor, int a_nDownColor, int a_nUpColor )
	{
		int	 nApplyMask = 0;
		nApplyMask	|= 1;
		nApplyMask	|= 0x200;
		nApplyMask	|= 0x800;
		
		int nWidth =-1;
		m_oEngineInterface.ISetBorder( nApplyMask, nWidth, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor,
				a_nVerticalColor, a_nDownColor, a_nUpColor, 0); 
	}
	
	/**
	 * Sheet types set the cell colour directly. Otherwise the editor status decides: with status
	 * bit 0x20 or 0x800 the colour goes through ISetColors, else through ISetBorder with apply
	 * mask 256 and the colour as the last argument. fillCellColor makes the same choice.
	 */
	public void setFillColor(int a_nColorIndex)
	{
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			m_oEngineInterface.ISheetSetColor(a_nColorIndex);
		}
		else
		{
			EV.BWP_OP_INFO 	opInfo			= m_oEngineInterface.IGetBWPOpInfo_Editor();
			
			if( (opInfo.nStatusOP & 0x20) == 0x20 || (opInfo.nStatusOP & 0x800) == 0x800 )
			{
				m_oEngineInterface.ISetColors(1, a_nColorIndex, -1, false);
			}
			else
			{
				m_oEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex);
				
			}
		}
	
	}
	
	/**
	 * Sends code 1 to IRedoUndo immediately, the same code unDo posts with a delay.
	 */
	public void cancelSheetFontUndo()
	{
		m_oEngineInterface.IRedoUndo(1);
	}

	/**
	 * Returns without an engine call when the new info equals the current font. The change mask
	 * comes from comparing old and new; the attribute value is built from the new flags alone for
	 * sheets, and for other types from the engine's current bits with only the changed flags
	 * edited.
	 */
	public void setFontInfo(FontInfo a_oFontInfo)
	{
		FontInfo oOldInfo = getFontInfo();
		if(!a_oFontInfo.equal(oOldInfo))
		{

			int nMaskAtt  = oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt; 
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
				nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
			else
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			
			m_oEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, 0, 0);
		}
	}

	
	/**
	 * Foreground adds mask bit 0x4000 and background 0x8000; for example (red, -9999) sends mask
	 * 0x4000 with background 0, and two -9999 values send mask 0.
	 */
	public void setFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask = 0;
		int FGColor = 0;
		int BGColor = 0;
		
		// -9999: 색상 변경 없음
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if(a_nBackground != -9999)
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor,  0, 0);
	}
	/**
	 * Index -1 means no change. The font list is loaded on first use; an index past its end or an
	 * empty name sends nothing. Mask 3 carries only the face, the same bits makeMaskAtt sets for a
	 * face change.
	 */
	public void setFontFace(int a_nFontIndex)
	{
		if(a_nFontIndex != -1)
		{
			if(m_szFontList == null)
				getFontFaceList();
			
			if(m_szFontList.size() > a_nFontIndex)
			{
				String	szFontName = m_szFontList.get(a_nFontIndex);
				if(szFontName!= null && szFontName.length() > 0 )
				{
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0 , 0, 0);
				}
			}
		}
	}
	
	/**
	 * Forwards the values unchanged with no comparison against the current font.
	 */
	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor,
			int a_nBColor, boolean a_bUndo)
	{
		m_oEngineInterface.ISetFontAttribute(a_szFont,a_nSize, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor,0, 0);
	}
	
	/**
	 * Clamps to 6..72 like setFontSize but sends mask 4 directly, passing the current foreground
	 * and background colours read from the editor font.
	 */
	public void setSheetFontSize(int a_nSize)
	{
		EV.FONT_INFO	AttInfo			= m_oEngineInterface.IGetFontAttInfo_Editor();
		int nFsize;
		if(a_nSize < 6) nFsize = 6;
		else if(a_nSize > 72) nFsize = 72;
		else nFsize = a_nSize;
		
		m_oEngineInterface.ISetFontAttribute(null, nFsize, 4, 0, AttInfo.nFColor, AttInfo.nBColor,0, 0);
	}
	
	/**
	 * Sends only the caller's mask and attribute bits, with face, size and colours 0.
	 */
	public void  setSheetFontStyle(int  a_nMaskAtt  ,int a_nAttInfo)
	{
		m_oEngineInterface.ISetFontAttribute(null, 0, a_nMaskAtt, a_nAttInfo,0, 0, 0, 0);
	}
	
	
	/**
	 * Foreground works as in setFontColor, but a background is sent only for document types 2 and
	 * 18; for other types it is dropped and mask bit 0x8000 stays clear.
	 */
	public void setSheetFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask = 0;
		int FGColor = 0;
		int BGColor = 0;
		
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if(a_nBackground != -9999 )
		{
			if(m_nDocumentType == 2 || m_nDocumentType == 18)
			{
				nMask |= 0x8000;
				BGColor = a_nBackground;
			}
		}
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor,  0, 0);
	}
	
	/**
	 * Same lookup and checks as setFontFace, with the same mask 3 call.
	 */
	public void setSheetFontFace(int a_nFontIndex)
	{
		if(a_nFontIndex != -1)
		{
			if(m_szFontList == null)
				getFontFaceList();
			
			if(m_szFontList.size() > a_nFontIndex)
			{
				String	szFontName = m_szFontList.get(a_nFontIndex);
				if(szFontName!= null && szFontName.length() > 0)
				{
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0 , 0, 0);
				}
			}
		}
	}
	
	
	// 전체 폰트 리스트를 가져온다.
	public ArrayList<String> getFontFaceList()
	{
		
		// Returns the cached list once it has entries, so it is only refreshed after
		// clearVariables. Otherwise it asks the engine for system fonts, skips empty names and
		// renames three names, then returns null if nothing was added; the field keeps the empty
		// list, so the size checks in setFontFace still work.
		if(m_szFontList == null)
		{
			m_szFontList = new ArrayList<String>();
		}
		else if(m_szFontList.size() > 0)
			return m_szFontList;
		
		String[] szEList = m_oEngineInterface.IGetSystemFontNames();
		String szNewName;
		
		for (String szFontName : szEList)
		{
			if(szFontName.length() > 0)
			{
				// 한글 폰트명(굴림,돋움,바탕)은 영문으로 변환
				if( szFontName.equals("굴림" ))			szNewName = "Gulim";
				else if( szFontName.equals("돋움" ))	szNewName = "Dotum";
				else if( szFontName.equals("바탕" ))	szNewName = "Batang";
				else 									szNewName = szFontName;
				
				m_szFontList.add(szNewName);
			}
		}
		return (m_szFontList.size() > 0) ? m_szFontList : null;
	}
	
	// 사용 중인 폰트 리스트를 가져온다.
	public ArrayList<String> getChartFontFaceList()
	{
		// Builds a new list from the fonts the document uses on every call, skipping empty names,
		// and returns null when none remain; no cache is reused and no names are renamed.
		String	szFontName;
		m_szChartFontList = new ArrayList<String>();
		String[] szEList = m_oEngineInterface.IGetUseFontNames();

		for (String aList : szEList)
		{
			if(aList.length() > 0 )
			{
				szFontName = aList;
				m_szChartFontList.add(szFontName);
			}
		}
		
		return (m_szChartFontList.size() > 0) ? m_szChartFontList : null;
	}

	/**
	 * Both fields start as None until getBulletNumberInfo fills them from the engine.
	 */
	public static class BulletNumberInfo {
		public BulletNumberMode eMode;
		public BulletNumberType eType;

		public BulletNumberInfo() {
			eMode = BulletNumberMode.None;
			eType = BulletNumberType.None;
		};
	}
	
	/**
	 * Every numeric field starts at -1 and getParagraphInfo overwrites all of them from the
	 * engine.
	 */
	public static class ParagraphInfo
	{
		public AlignMode eHAlignMode;
		public AlignMode eVAlignMode;
		
		public int nLeftIndent;
		public int nRightIndent;
		public int nFirstLineIndent;

		public int nLineSpaceUnit;
		public int nLineSpace;
		public int nBeforeParagraph;
		public int nAfterParagraph;
		
		public int nParaDirection;
		public int nTextFlow;
		
		public ParagraphInfo()
		{
			eHAlignMode = AlignMode.None;
			eVAlignMode = AlignMode.None;
			
			nLeftIndent =-1;
			 nRightIndent =-1;
			 nFirstLineIndent =-1;

			 nLineSpaceUnit =-1;
			 nLineSpace =-1;
			 nBeforeParagraph =-1;
			 nAfterParagraph =-1;	
			 
			 nParaDirection =-1;
			 nTextFlow =-1;
		}
		
	}
	/**
	 * getBulletNumberInfo indexes this with the engine mode plus 1, so engine -1 is None, 0 Bullet
	 * and 1 Number.
	 */
	public enum BulletNumberMode
	{
		None,
		Bullet,
		Number,
	}
	
	/**
	 * Copies the engine's paragraph attributes into a new ParagraphInfo. Align codes are shifted
	 * by 2 into AlignMode, so engine 0 becomes HLeft and -1 None; a code below -2 or above 6
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public ParagraphInfo getParagraphInfo()
	{
		EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
		ParagraphInfo		oInfo		= new ParagraphInfo();

		oInfo.eHAlignMode	= AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode	= AlignMode.values()[paraInfo.nVAlignType + 2];
	
		oInfo.nLeftIndent		= 	paraInfo.nLeftMarginValue;
		oInfo.nRightIndent		= 	paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent	= 	paraInfo.FirstLineValue;
		
		oInfo.nLineSpaceUnit		= paraInfo.nLineSpace;
		oInfo.nLineSpace			= paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph		= paraInfo.ParaTopValue;
		oInfo.nAfterParagraph		= paraInfo.ParaBottomValue;
		 
		oInfo.nParaDirection	= paraInfo.nParaDirection;
		oInfo.nTextFlow		= paraInfo.nTextFlow; 
		return oInfo;
	}
	
	/**
	 * Reads the current engine attributes, overwrites alignment, margins, first-line value, line
	 * spacing value and the spacing before and after from the argument, and sends them all. The
	 * line-space unit sent is the engine's current one, not a_oParagraphInfo.nLineSpaceUnit.
	 */
	public void setParagraph(ParagraphInfo a_oParagraphInfo)
	{
		EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
		
		// The ordinal is sent with the offset of two that getParagraphInfo reads, so HLeft
		// (ordinal 2) is written as 0.
		paraInfo.nHAlignType = a_oParagraphInfo.eHAlignMode.ordinal() -2 ;
		paraInfo.nVAlignType = a_oParagraphInfo.eVAlignMode.ordinal() -2 ;
		
		paraInfo.nLeftMarginValue	 = a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue	 = a_oParagraphInfo.nRightIndent;
		paraInfo.FirstLineValue		 = a_oParagraphInfo.nFirstLineIndent;
		
		paraInfo.nLineSpaceValue	= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue		= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue	= a_oParagraphInfo.nAfterParagraph;
		
		// The first-line type is reset to 0 on every call, whatever the paragraph had before.
		paraInfo.FirstLineType = 0;
		
		
		m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
				paraInfo.FirstLineType, paraInfo.FirstLineValue, paraInfo.nLineSpace, paraInfo.nLineSpaceValue, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		
	}
	
	/**
	 * Sends only the horizontal code, the ordinal minus 2, so HCenter (ordinal 4) is sent as 2.
	 */
	public void setParagraphAlign(AlignMode a_eHAlign)
	{
		m_oEngineInterface.IParagraphAlign(a_eHAlign.ordinal()-2);
		
	}

	/**
	 * Sheet types map through the switch table to cell codes 265..268 horizontal and 269..271
	 * vertical, defaulting to 265 and 270 for values without a case; (VTop, HCenter) sends (266,
	 * 269). Other types replace both align codes in the current paragraph attributes and resend
	 * every other attribute unchanged.
	 */
	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign)
	{
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			int nHAlign = 265;
			int nVAlign = 270;
			switch($SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode()[a_eVAlign.ordinal()])
			{
			case 7: nVAlign = 269; break;	// VTop
			case 8: nVAlign = 270; break;	// VMiddle
			case 9: nVAlign = 271; break;	// VBottom
			default: break;
			}
			switch($SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode()[a_eHAlign.ordinal()])
			{
			case 3: nHAlign = 265; break;	// HLeft
			case 4: nHAlign = 267; break;	// HRight
			case 5: nHAlign = 266; break;	// HCenter
			case 6: nHAlign = 268; break;	// HJustfy
			default: break;
			}
			m_oEngineInterface.ISheetSetAlignment(nHAlign, nVAlign);
		}
		else
		{
			EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
			
			// The comparisons only skip an assignment that would not change the value; both codes
			// end up as ordinal minus 2.
			if(paraInfo.nVAlignType != a_eVAlign.ordinal() -2) paraInfo.nVAlignType = a_eVAlign.ordinal() -2;
			if(paraInfo.nHAlignType != a_eHAlign.ordinal() -2) paraInfo.nHAlignType = a_eHAlign.ordinal() -2;
		
			m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
					 paraInfo.FirstLineType, paraInfo.FirstLineValue, paraInfo.nLineSpace, paraInfo.nLineSpaceValue, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}

	// 들여쓰기
	public void increaseIndent()
	{
		m_oEngineInterface.IIndentation(0);
	}
	
	// 내어쓰기
	public void decreaseIndent()
	{
		m_oEngineInterface.IIndentation(1);
	}
	
	/**
	 * Sends at most one value: left if it is not -1, else right, else first line, each with its
	 * own mask bit (64, 128, 32). Changing two values takes two calls with -1 in the other
	 * positions.
	 */
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine)
	{
		
		if(a_nLeft != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(64, 0, 0, a_nLeft, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nRight != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(128, 0, 0, 0, a_nRight, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nFirstLine != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(32, 0, 0, 0, 0, 0, a_nFirstLine, 0, 0, 0, 0, 0, 0);
		}
	}
	
	/**
	 * Adds 25 and calls setLinespace; because the new height is not -1 only the line-height branch
	 * runs there, so the spacing before and after passed along are not sent. For example 100
	 * becomes 125.
	 */
	public void increaseLineSpace()
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		setLinespace(paraInfo.nLineSpaceValue+25, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
	}
	
	/**
	 * Lowers by 25 with a floor of 25 and does nothing when the value is already 25 or less; 120
	 * becomes 95, and 40 becomes 25 because 40 - 25 = 15 is raised to the floor.
	 */
	public void decreaseLineSpace()
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		int nReduceSize = 25;

		if (paraInfo.nLineSpaceValue > nReduceSize)
		{
			nReduceSize = paraInfo.nLineSpaceValue - nReduceSize;
			
			if(nReduceSize < 25)
				nReduceSize = 25;
			
			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);			
		}
	}
	
	// 줄간격
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph)
	{
		// Like setParagraphIndent, only the first value that is not -1 is sent. Line height uses
		// mask 16392 (0x4008) with unit 1, spacing before uses 16 and spacing after 4096.
		if(a_nLineHeight != -1)
		{	
			int nMask = 16392;
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 1, a_nLineHeight, 0, 0, 0, 0);
		}
		else if(a_nBeforeParagraph != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 0, 0, a_nBeforeParagraph, 0, 0, 0);
		}
		else if(a_nAfterParagraph != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nAfterParagraph, 0, 0);
		}
	}

	/**
	 * Same mask as a line-height change in setLinespace, but with the caller's unit in place of
	 * the fixed 1.
	 */
	public void setLinespaceUnit(int a_nUnit, int a_nValue)
	{	
		int nMask = 16392;
		m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, a_nUnit, a_nValue, 0, 0, 0, 0);
	}

	/**
	 * The mode index is the engine mode plus 1, so a mode outside -1..1 throws; the type is
	 * range-checked and falls back to None.
	 */
	public BulletNumberInfo getBulletNumberInfo()
	{
		EV.BULLET_TYPE oInfo =  m_oEngineInterface.IGetBulletType_Editor();

		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		
		if(oInfo.nBulletType >= 0 && oInfo.nBulletType <= BulletNumberType.values().length-1)
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		else
			oBulletNumberInfo.eType = BulletNumberType.None;
		
		return oBulletNumberInfo;
	}
	// 불릿
	public void insertBulletting(BulletNumberType a_eType)
	{
		  // None is sent as type -1 and every other type as its ordinal; the first argument 0
		  // here, and 1 in insertNumberring, select which of the two the engine applies.
		  if(a_eType.ordinal()==0)
			  m_oEngineInterface.IBulletNumbering(0, -1, 0);
		  else
			  m_oEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);

	}
	
	// 넘버링
	public void insertNumberring(BulletNumberType a_eType,boolean a_bRestart)
	{
		  // The restart value sent is 1 on every call, whatever a_bRestart holds.
		  int nRestart = 1;
		  if(a_eType.ordinal()==0)
			  m_oEngineInterface.IBulletNumbering(1, -1, nRestart);
		  else
			  m_oEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
	}
	
	/**
	 * <pre>
	 * 차트생성시 막대 스타일 테이블
	 * </pre>
	 */
	public static enum ChartBarType
	{
		/* 막대형 */ Cluster,
		/* 누적형 */ Stack,
		/* %누적형 */ Percent,
		/**
		 * insertChart sets the cluster and stacked flags only for Cluster and Stack; Percent and
		 * Standard both clear them, and bPercent is sent as the property holds it.
		 */
		Standard;
	};
	
	/**
	 * <pre>
	 * 차트생성시 차트타입 테이블
	 * </pre>
	 */
	public static enum ChartType
	{
		/* 세로 막대형 */ Column,
		/* 가로 막대형 */ Bar,
		/* 원형 */ Pie,
		/* 꺾은선 */ Line,
		/* 분산형 */ Scatter,
		/* 영역형 */ Area,
		/* 도넛형 */ Doughnut,
		/* 방사형 */ Radar,
		/* 표면형 */ Surface,
		/* 거품형 */ Bubble,
		/* 혼합형 */ Combination,
		/**
		 * The ordinal is sent as the engine's chart type and getChartProperty and
		 * getSlideChartProperty index values() with the engine's number, so the order must follow
		 * the engine's numbering.
		 */
		Step,
		NoDefined; 
	};
	
	
	/**
	 * 셀 분할
	 * @param row : 분할할 행
	 * @param col : 분할할 열
	 */
	public void separateCell(int row, int col)
	{
		// At least one count must be positive; the other, if negative, becomes 0. (3, -1) is sent
		// as (3, 0) and (0, 0) sends nothing. Operation 1 is used here and 0 in mergeCells.
		if(row > 0 || col > 0){
			if(row < 0)
				row = 0;
			if(col < 0)
				col = 0;
			
			m_oEngineInterface.ICellMergeSeparate(1, row, col);
		}
	}
	
	
	/**
	 * 선택한 셀 또는 그 셀을 포함하는 표의 테두리 또는 바탕색을 적용한다.
	 * @param nColor : 지정할 색상값.
	 */
	public void fillCellColor(int nColor)
	{
		// The same choice as setFillColor: sheets use ISheetSetColor; otherwise the editor status
		// picks ISetColors or an ISetBorder call that carries only the fill colour under mask 256.
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			m_oEngineInterface.ISheetSetColor(nColor);
		}
		else
		{
		    EV.BWP_OP_INFO opInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();
		    
            // 상태값에 0x20 또는 0x800 플래그가 있는 경우
            if( (opInfo.nStatusOP & 0x20) == 0x20 
                            || (opInfo.nStatusOP & 0x800) == 0x800
            )
            {
                m_oEngineInterface.ISetColors(1, nColor, -1, false);
            }
            else
                m_oEngineInterface.ISetBorder
                (
                    256,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    nColor
                 );
		}
	}
	
	
	/**
	 * 적용 대상 셀 개수를 반환
	 */
	public int GetApplyCellCount()
	{
		return m_oEngineInterface.IGetApplyCellCount();
	}
	
	
	/**
	 * 각 단위에 해당하는 enum값을 반환
	 * @param nUnit 변경할 단위  
	 * @return 입력한 단위에 해당하는 enum값
	 */
	public int GetLineSpaceUnitChange(int nUnit)
	{
		return m_oEngineInterface.IGetLineSpaceUnitChange(nUnit);
	}
	
	
	/**
	 * 함수를 삽입한다.
	 * @param nFunction 함수 인덱스(0~4)
	 */
	public void insertSheetFunction(int nFunction)
	{
		// Only indices 0..4 reach the engine; other values are ignored without any notice to the
		// caller.
		if(!(nFunction < 0) && !(nFunction > 4))
			m_oEngineInterface.ISheetFunction(nFunction);
	}
	
	/**
	 * 차트 삽입(Sheet 전용)
	 * @param ePrpt
	 */
	public void insertChart(ChartProperty ePrpt)
	{
		// Takes the sheet's current selection as the data range. The property object is changed in
		// place from eBarType, and also for a Surface chart, so callers see those values after the
		// call.
		EV.SHEET_CELL_INFO oCellInfo = m_oEngineInterface.IGetCellInfo();
		EV.RANGE oRange = oCellInfo.tSelectedRange;	// 시트 선택 범위
		
		if(ePrpt.eBarType == ChartBarType.Cluster){
			ePrpt.bCluster = true;
			ePrpt.bStacked = false;
		} else if (ePrpt.eBarType == ChartBarType.Stack) {
			ePrpt.bCluster = false;
			ePrpt.bStacked = true;
		} else {
			ePrpt.bCluster = false;
			ePrpt.bStacked = false;
		}
		
		if(ePrpt.eChartType == ChartType.Surface)	// 표면형은 시리즈 방향을 0으로 고정
			ePrpt.nSeriesIn = 0;
		
		// Enum values go to the engine as ordinals, so its numbering must follow the declaration
		// order of ChartType, ChartLegend, ChartDimension and ChartStyle.
		m_oEngineInterface.ISheetInsertChart(
						ePrpt.eChartType.ordinal(),
						oRange,
						ePrpt.nSeriesIn,
						ePrpt.szTitle,
						ePrpt.szXAxis,
						ePrpt.szYAxis,
						ePrpt.eLegend.ordinal(),
						ePrpt.eDimension.ordinal(),
						ePrpt.bStacked,
						ePrpt.bPercent,
						ePrpt.bCluster,
						ePrpt.eChartStyle.ordinal(),
						ePrpt.bExternData);
	}
	
    /**
     * Inserts a slide chart filled with placeholder data: the values '1' to '12', three series
     * names, four item names and fixed titles. Only type, legend, dimension, bar type, style and
     * position come from the argument; the 12 values match the 4 items times 3 series passed after
     * the names.
     */
    public void insertChart(SlideChartProperty ePrpt) {

        String[] dataArr = new String[12];
        for (int i = 0; i < 12; i++) {
            dataArr[i] = Integer.toString(i + 1);
        }

        String[] szSeriesNames = new String[] { "Col1", "Col2", "Col3" };
        String[] szItemNames = new String[] { "Item1", "Item2", "Item3", "Item4" };

        m_oEngineInterface.ISetBwpChart(0, ePrpt.eChartType.ordinal(),
                dataArr, szSeriesNames,
                szItemNames, 4, 3, 0,
                "Title", "XAxis", "YAxis",
                ePrpt.eLegend.ordinal(), ePrpt.eDimension.ordinal(), ePrpt.eBarType.ordinal(), ePrpt.eStyleID.ordinal(), ePrpt.nX, ePrpt.nY);
    }
	
	/**
	 * <pre>
	 * 현재선택된 셀이나 (선택된)셀이 속해있는 표에 임의의 문자를 입력.
	 * 만약, 포커스가 셀의 내부일경우, 셀의 모든 데이터를 지우고 입력하는 형태이다.
	 * (포커스가 셀의 시작지점일 경우는 그대로 데이터를 끼우고)
	 * </pre>
	 * 
	 */
	public void sheetCharInput()
	{
		m_oEngineInterface.ICharInput();
	}
	
    /**
     * 시트에서 채우기/테두리 스타일 정보를 제공.
     * 
     * @return 	채우기/테두리 정보.
     */
    public UserClasses.FillBorderInfo getFillBorderStylesForSheet()
    {
    	// Reads both the cell info and the format info. Both inner-border flags start true and are
    	// cleared for a single cell or when the selection equals the active range; otherwise a
    	// one-row selection in a one-row active range has no horizontal inner border, and a
    	// one-column one no vertical.
    	EV.SHEET_CELL_INFO  tCellInfo = m_oEngineInterface.IGetCellInfo();
    	EV.SHEET_FORMAT_INFO tFormatInfo = m_oEngineInterface.IGetFormatInfo();
        
        UserClasses.FillBorderInfo fill_border_info = m_oUserClasses.getFillBorderInfo();
        
    	fill_border_info.clear();
    	
    	fill_border_info.isExistHorizontalBorder = true;
    	fill_border_info.isExistVerticalBorder = true;
    	

		
		// && binds before ||, so this reads as (one row and one column selected) or (active range
		// equal to the selection).
		if((tCellInfo.tSelectedRange.nRow2 - tCellInfo.tSelectedRange.nRow1 == 0) && 
				tCellInfo.tSelectedRange.nCol2 - tCellInfo.tSelectedRange.nCol1 == 0 ||
	
			(tCellInfo.tActiveRange.nRow1 == tCellInfo.tSelectedRange.nRow1 &&
			tCellInfo.tActiveRange.nRow2 == tCellInfo.tSelectedRange.nRow2 &&
			tCellInfo.tActiveRange.nCol1 == tCellInfo.tSelectedRange.nCol1 &&
			tCellInfo.tActiveRange.nCol2 == tCellInfo.tSelectedRange.nCol2 ))
		{
			fill_border_info.isExistHorizontalBorder = false;
			fill_border_info.isExistVerticalBorder = false;
		}
		else if(tCellInfo.tSelectedRange.nRow2 - tCellInfo.tSelectedRange.nRow1 == 0 &&
				tCellInfo.tActiveRange.nRow2 - tCellInfo.tActiveRange.nRow1 == 0)
		{
			fill_border_info.isExistHorizontalBorder = false;
		}
		else if(tCellInfo.tSelectedRange.nCol2 - tCellInfo.tSelectedRange.nCol1 == 0 &&
				tCellInfo.tActiveRange.nCol2 - tCellInfo.tActiveRange.nCol1 == 0)
		{
			fill_border_info.isExistVerticalBorder = false;
		}
		
		// fill color
		fill_border_info.nFillColor		= tFormatInfo.dwFillColor;
			
		fill_border_info.nLColor		= tFormatInfo.dwBorderLeftColor;
		fill_border_info.nTColor		= tFormatInfo.dwBorderTopColor;
		fill_border_info.nRColor		= tFormatInfo.dwBorderRightColor;
		fill_border_info.nBColor		= tFormatInfo.dwBorderBottomColor;
		fill_border_info.nHColor		= tFormatInfo.dwBorderHorizontalColor;
		fill_border_info.nVColor		= tFormatInfo.dwBorderVerticalColor;
		
		// border style
		switch( (byte)((tFormatInfo.dwBorderStyle >> 20) & 0x0F) )
		{
			case 0:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;
			case 15:
				fill_border_info.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;
		}
		
		// Top side, bits 16-19, with the same code table.
		switch( (byte)((tFormatInfo.dwBorderStyle >> 16) & 0x0F) )
		{
			case 0:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;				
			case 15:
				fill_border_info.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;				
		}
		
		
		// Right side, bits 12-15.
		switch( (byte)((tFormatInfo.dwBorderStyle >> 12) & 0x0F) )
		{
			case 0:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;
			case 15:
				fill_border_info.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;				
		}
		
		// Bottom side, bits 8-11.
		switch( (byte)((tFormatInfo.dwBorderStyle >> 8) & 0x0F) )
		{
			case 0:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;
			case 15:
				fill_border_info.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;				
		} 

		// Vertical inner border, bits 4-7.
		switch( (byte)((tFormatInfo.dwBorderStyle >> 4) & 0x0F) )
		{
			case 0:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;
			case 15:
				fill_border_info.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;				
		}
		
		// Horizontal inner border, bits 0-3.
		switch( (byte)(tFormatInfo.dwBorderStyle & 0x0F) )
		{
			case 0:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
				break;
			case 1:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
				break;
			case 2:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
				break;
			case 3:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
				break;
			case 4:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
				break;
			case 5:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
				break;
			case 6:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
				break;
			case 7:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
				break;
			case 8:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
				break;
			case 9:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
				break;
			case 10:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
				break;
			case 11:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
				break;
			case 12:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
				break;
			case 13:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
				break;
			case 14:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
				break;
			case 15:
				fill_border_info.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
				break;
		}	
		
		return fill_border_info;
    }
	
	/**
	 * Non-sheet counterpart of getFillBorderStylesForSheet: the inner-border flags come from mask
	 * bits 0x20 (horizontal) and 0x10 (vertical) of the engine's border property, and the styles
	 * are decoded with the same 4-bit layout. The holder is cleared first, so anything not set
	 * here keeps the value clear() gives it.
	 */
	public UserClasses.FillBorderInfo getFillBorderStyles() {
		EV.GUI_BORDER_EVENT	oBorderInfo = m_oEngineInterface.IGetBorderProperty();

		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		oInfo.clear();

		if((oBorderInfo.nBorderMask & 0x20) == 0x20)
			oInfo.isExistHorizontalBorder = true;
		if((oBorderInfo.nBorderMask & 0x10) == 0x10)
			oInfo.isExistVerticalBorder = true;
		
		oInfo.nBorderThickness		= oBorderInfo.nBorderThickness;
		oInfo.nBorderMask			= oBorderInfo.nBorderMask;
		oInfo.nFillColor			= oBorderInfo.nCellColor;
		oInfo.nLColor				= oBorderInfo.nBorderLeftColor;
		oInfo.nTColor				= oBorderInfo.nBorderTopColor;
		oInfo.nRColor				= oBorderInfo.nBorderRightColor;
		oInfo.nBColor				= oBorderInfo.nBorderBottomColor;
		oInfo.nHColor				= oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor				= oBorderInfo.nBorderVerticalColor;
		oInfo.nBorderThickness		= oBorderInfo.nBorderThickness;

		// nBorderStyle packs one 4-bit style per side: L, T, R, B, V, H from high to low
		switch((byte)(oBorderInfo.nBorderStyle >> 20&0xf))
		{
			case 0: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		switch((byte)(oBorderInfo.nBorderStyle >>16&0xf))
		{
			case 0: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		switch((byte)(oBorderInfo.nBorderStyle >>12&0xf))
		{
			case 0: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		switch((byte)(oBorderInfo.nBorderStyle >>8&0xf))
		{
			case 0: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		switch((byte)(oBorderInfo.nBorderStyle >>4&0xf))
		{
			case 0: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		switch((byte)(oBorderInfo.nBorderStyle&0xf))
		{
			case 0: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}

		return oInfo;
	}
	

    /**
     * a_nMaskChangePostion picks the sides that take a new style: 1 left, 2 top, 4 right, 8
     * bottom, 0x10 vertical, 0x20 horizontal. Sides not picked keep the current sheet style, or
     * are filled with 0xF for other types. With no side picked nothing is sent.
     */
    public void setBorderStyle(int a_nMaskChangePostion, final UserClasses.BORDER_STYLE a_eLStyle, final UserClasses.BORDER_STYLE a_eTStyle, final UserClasses.BORDER_STYLE a_eRStyle, final UserClasses.BORDER_STYLE a_eBStyle,
    														 		final UserClasses.BORDER_STYLE a_eVStyle, final UserClasses.BORDER_STYLE a_eHStyle)
	{
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		
		int nLeftMask = 0;
		int nTopMask = 0;
		int nRightMask = 0;
		int nBottomMask = 0;
		int nVerticalMask = 0;
		int nHorizontalMask = 0;
		
		// document types 5 and 20 are sheet documents
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();		
			
			int nSheetMask = sheetFormatInfo.dwBorderStyle;
	
			nLeftMask = (nSheetMask >> 20) & 0x0f;		//20-23  	-- LEFTBORDER	 	-- 0x00f00000
			nTopMask = (nSheetMask >> 16) & 0x0f;		//16-19  	-- TOPBORDER	 	-- 0x000f0000
			nRightMask = (nSheetMask >> 12) & 0x0f;		//12-15  	-- RIGHTBORDER	 	-- 0x0000f000
			nBottomMask = (nSheetMask >> 8) & 0x0f;		//08-11  	-- BOTTOMBORDER	 	-- 0x00000f00
			nVerticalMask = (nSheetMask >> 4) & 0x0f;	//04-07  	-- VERTICALBORDER	 	-- 0x000000f0
			nHorizontalMask = nSheetMask & 0x0f;		//00-03  	-- HORIZONTALBORDER	 	-- 0x0000000f
		}
		else
		{
			// For non-sheet types the sides not picked are sent as 0xF each; only the apply mask
			// tells the engine which sides to change.
			nLeftMask = nTopMask = nRightMask = nBottomMask = nVerticalMask = nHorizontalMask = 0x0f;
		}
		
		if((a_nMaskChangePostion & 0x01) == 0x01)
		{
			switch(a_eLStyle)
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}
			
			// The shift puts the code where getFillBorderStyles reads it; picking left with THICK
			// on a sheet whose style is 0x00111111 gives 0x00511111.
			nMask |= nStyle << 20;
			nApplyMask |= 0x01;
		}
		else
		{
			nMask |= nLeftMask << 20;
		}
		
		// Reset before each side so a style with no case here is sent as 0 rather than the
		// previous side's code.
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x02) == 0x02)
		{
			switch(a_eTStyle)
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 16;
			nApplyMask |= 0x02;
		}
		else
		{
			nMask |= nTopMask << 16;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x04) == 0x04)
		{
			switch(a_eRStyle)
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 12;
			nApplyMask |= 0x04; 
		}
		else
		{
			nMask |= nRightMask << 12;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x08) == 0x08)
		{
			switch(a_eBStyle)
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 8;
			nApplyMask |= 0x08;
		}
		else
		{
			nMask |= nBottomMask << 8;
		}
		
		nStyle = 0;
	
		if((a_nMaskChangePostion & 0x10) == 0x10) 
		{
			switch (a_eVStyle) 
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}

			nMask |= nStyle << 4;
			nApplyMask |= 0x10;
		} 
		else 
		{
			nMask |= nVerticalMask << 4;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch(a_eHStyle)
			{
			case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
			case BORDER_STYLE_THIN:	nStyle = 0x01; break;
			case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
			case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
			case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
			case BORDER_STYLE_THICK:	nStyle = 0x05; break;
			case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
			case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
			case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
			case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
			case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
			case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
			case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
			case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
			case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
			case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle;
			nApplyMask |= 0x20;
		}
		else
		{
			nMask |= nHorizontalMask;
		}
		
		if(nApplyMask != 0)
		{
			if(m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderStyle = nMask;
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				// Non-sheet types add 0x400|0x800 to the picked bits; picking only left with THICK
				// sends apply mask 0xC01 with style 0x005FFFFF.
				nApplyMask |= 0x400 | 0x800;
				m_oEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}
		}
	}
	
    /**
     * Each picked bit 0x01..0x20 of a_nMaskChangePostion is copied into the apply mask and other
     * bits are dropped, so nothing is sent when none of the six is picked. Sheets overwrite all
     * six colours in the format info whichever sides were picked; other types add 0x200|0x800 and
     * pass width -1 with all eight colours.
     */
    public void setBorderColor(int a_nMaskChangePostion, final int a_nLeftColor, final int a_nTopColor, final int a_nRightColor, final int a_nBottomColor, final int a_nHorizonColor, final int a_nVerticalColor, final int a_nBDownDiaColor, final int a_nBUpDiaColor)
	{
		int nApplyMask = 0;
		
		if((a_nMaskChangePostion & 0x01) != 0)
			nApplyMask |= 0x01;
		
		if((a_nMaskChangePostion & 0x02) != 0)
			nApplyMask |= 0x02;
		
		if((a_nMaskChangePostion & 0x04) != 0)
			nApplyMask |= 0x04;
		
		if((a_nMaskChangePostion & 0x08) != 0)
			nApplyMask |= 0x08;
		
		if((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x10;
		
		if((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x20;
		
		if(nApplyMask != 0)
		{
			if(m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				nApplyMask |= 0x200 | 0x800;
				m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor,	a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0);
			}
		}
	}
	
	/**
	 * Packs all six styles with no change mask. Sheets send the styles and six colours, then the
	 * fill colour unless it is 0, so 0 cannot be set as a fill here. Other types send a fill call
	 * with mask 0x100, then ISetColors for a non-zero fill, then a call with only mask 0x800.
	 */
	public void setBorder(final UserClasses.FillBorderInfo a_oBorderInfo)
	{
		int nStyle = 0;
		int nMask = 0;
		
		switch(a_oBorderInfo.eLStyle)
		{
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 20;
		
		switch(a_oBorderInfo.eTStyle)
		{
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 16;
		
		switch(a_oBorderInfo.eRStyle)
		{
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 12;
		
		switch(a_oBorderInfo.eBStyle)
		{
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 8;
		
		switch(a_oBorderInfo.eVStyle)
		{ 
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 4;
		
		switch(a_oBorderInfo.eHStyle)
		{
		case BORDER_STYLE_NONE:	nStyle = 0x00;	break;
		case BORDER_STYLE_THIN:	nStyle = 0x01; break;
		case BORDER_STYLE_MEDIUM:	nStyle = 0x02; break;
		case BORDER_STYLE_DASHED:	nStyle = 0x03; break;
		case BORDER_STYLE_DOTTED:	nStyle = 0x04; break;
		case BORDER_STYLE_THICK:	nStyle = 0x05; break;
		case BORDER_STYLE_DOUBLE:	nStyle = 0x06; break;
		case BORDER_STYLE_HAIR:	nStyle = 0x07; break;
		case BORDER_STYLE_MEDIUMDASH:	nStyle = 0x08; break;
		case BORDER_STYLE_DASHDOT:	nStyle = 0x09; break;
		case BORDER_STYLE_MEDIUMDASHDOT:	nStyle = 0x0a; break;
		case BORDER_STYLE_DASHDOTDOT:	nStyle = 0x0b; break;
		case BORDER_STYLE_MEDIUMDASHDOTDOT:	nStyle = 0x0c; break;
		case BORDER_STYLE_SLANTEDDASHDOT:	nStyle = 0x0d; break;
		case BORDER_STYLE_COMPLEX: 	nStyle = 0x0e; break;
		case BORDER_STYLE_SOLID: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle;
		
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			sheetFormatInfo.dwBorderStyle = nMask;
			
			sheetFormatInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetFormatInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetFormatInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetFormatInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetFormatInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;
			sheetFormatInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			
			m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISheetSetColor(a_oBorderInfo.nFillColor);
		}
		else
		{
			int nApplyMask = 0x100;
			m_oEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_oBorderInfo.nFillColor);
			
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1, false);
			
			m_oEngineInterface.ISetBorder(0x800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}
	private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE;

	/**
	 * Builds the INSERT_MODE lookup table on first use, the same way as the VIEW_MODE one: each
	 * constant maps to its declaration position counted from 1, which the switch cases use.
	 */
	static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE()
	{
		int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE;
		if (is == null)
		{
			is = new int[UserClasses.INSERT_MODE.values().length];
			try {
				is[UserClasses.INSERT_MODE.INSERT_LEFT.ordinal()] = 1;
			} catch (NoSuchFieldError e) {}
			try {
				is[UserClasses.INSERT_MODE.INSERT_RIGHT.ordinal()] = 2;
			} catch (NoSuchFieldError e) {}
			try {
				is[UserClasses.INSERT_MODE.INSERT_TOP.ordinal()] = 3;
			} catch (NoSuchFieldError e) {}
			try {
				is[UserClasses.INSERT_MODE.INSERT_BOTTOM.ordinal()] = 4;
			} catch (NoSuchFieldError e) {}
			try {
				is[UserClasses.INSERT_MODE.MOVE_HORIZONTAL.ordinal()] = 5;
			} catch (NoSuchFieldError e) {}
			try {
				is[UserClasses.INSERT_MODE.MOVE_VERTICAL.ordinal()] = 6;
			} catch (NoSuchFieldError e) {}
			$SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE = is;
		}
		return is;
	}
	
	/**
	 * The ordinal is sent as the engine's legend position and getChartProperty indexes values()
	 * with the engine's number.
	 */
	public static enum ChartLegend
	{
		None, Left, Top, Right, Bottom, RightCorner
	}
	
	public static enum ChartDimension
	{
		Dimension2D, Dimension3D
	}
	
	/**
	 * The ordinal goes to insertShape and setShapeStyle, and getShapeStyle indexes values() with
	 * the engine's number, so the order must follow the engine.
	 */
	public static enum ShapeStyle
	{
		None, Style_A, Style_B, Style_C, Style_D, Style_E, Style_F, Style_G, Style_H, Style_I, Style_J, Style_K, Style_L, Style_M, Style_N, Style_O,
		Style_P, Style_Q, Style_R
	}
	
	/**
	 * getChartProperty replaces an engine style number beyond Style6 with None before indexing.
	 */
	public static enum ChartStyle
	{
		None, Style1, Style2, Style3, Style4, Style5, Style6
	}
	
	/**
	 * Reads the sort range, stores the orientation for sortData and rebuilds m_aszKeyList: an
	 * 'undefined' label first, then one label per column with its letters, or per row with its
	 * number plus 1. Because of the leading label a key's list position equals its 1-based place
	 * in the range; columns 2..4 give undefined, C, D, E.
	 */
	public ArrayList<String> getKeyDatas(UxDocViewerBase a_oActivity, boolean a_bSortByRows)
	{
		m_bSortByRows = a_bSortByRows;
		int nCount, nStart, nEnd;
		// The range object comes from the engine's factory and is filled in place by
		// IGetSortRange.
		EV.RANGE oRange = m_oEngineInterface.EV().getRange();
		m_oEngineInterface.IGetSortRange(oRange, 0);
		
		if(m_bSortByRows == false)
		{
			nCount = oRange.nCol2 - oRange.nCol1 + 1;
			nStart = oRange.nCol1;
			nEnd = oRange.nCol2; 
		}
		else
		{
			nCount = oRange.nRow2 - oRange.nRow1 + 1;
			nStart = oRange.nRow1 + 1;
			nEnd = oRange.nRow2 + 1;
		}
		
		// An empty or inverted range, where the count is 0 or below, leaves only the 'undefined'
		// label.
		if(nCount > 0)
		{
			if(m_aszKeyList == null)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			else
			{
				m_aszKeyList.clear();	
			}
			
			m_aszKeyList.add(a_oActivity.getResources().getString(R.string.string_sheet_sort_key_undefined));
			for(int nItem = nStart; nItem <= nEnd; nItem++)
			{				
				String data;			
				if(m_bSortByRows == false)
				{
					data = getColumnString(a_oActivity, nItem);
					m_aszKeyList.add(data);	
				}
				else
				{
					data = a_oActivity.getResources().getString(R.string.string_sheet_sort_key_column);
					data = data + " " + nItem;
					m_aszKeyList.add(data);
				}
			}
		}
		else
		{
			if(m_aszKeyList == null)
			{
				m_aszKeyList = new ArrayList<String>();
			}
			else
			{
				m_aszKeyList.clear();
			}
			
			m_aszKeyList.add(a_oActivity.getResources().getString(R.string.string_sheet_sort_key_undefined));
		}
		return m_aszKeyList;
	}
	
	// Builds "<column label> <letters>" from a zero-based column index, e.g. 0 -> "A", 26 -> "AA",
	// 27 -> "AB", 52 -> "BA". Each step carries the quotient minus one, so letters are counted
	// from zero at every position.
	private String getColumnString(UxDocViewerBase a_oActivity, int nItem)
	{
		// The label begins with the localized column word and a space, then the letters built
		// below.
		char ch;
		String data = a_oActivity.getResources().getString(R.string.string_sheet_sort_key_column);
		int dex = nItem, cnt = 0;
		String strRet = "";
		data = data + " ";
		
		if(dex == 0)
		{
			ch = (char)('A');
			data += ch;
			return data;
		}
		
		while(dex >= 0)
		{
			if(cnt > 0)
			{
				ch = (char)((dex % 26) + 'A');		
			}
			else
			{
				ch = (char)((dex % 26) + 'A');	
			}
			strRet = ch + strRet;
			// Worked case 701: 701 % 26 = 25 gives Z, 701 / 26 - 1 = 25 gives Z again, then 25 /
			// 26 - 1 = -1 ends the loop, so 701 is 'ZZ'.
			dex = dex / 26 - 1;
			cnt++;
		}
		data = data + strRet; 
		return data; 
	}
	
	/**
	 * Turns each chosen label back into its position in m_aszKeyList; a descending key is sent
	 * negated, so the second column descending is -2. A null key or the 'undefined' label gives 0,
	 * and a label not in the list gives -1, or 1 when descending. Key 2 needs at least two labels
	 * and key 3 at least three.
	 */
	public void sortData(String a_nKey1, boolean a_bAsending1, 
			String a_nKey2, boolean a_bAsending2, 
			String a_nKey3, boolean a_bAsending3)
	{
		int nIndex1 = 0, nIndex2 = 0, nIndex3 = 0; 
		
		if(a_nKey1 != null && m_aszKeyList != null && m_aszKeyList.size() > 0)
		{
			nIndex1 = m_aszKeyList.indexOf(a_nKey1);
			if(a_bAsending1 == false)
			{
				nIndex1 = nIndex1 * -1;
			}
		}
		
		if(a_nKey2 != null && m_aszKeyList != null && m_aszKeyList.size() > 1)
		{
			nIndex2 = m_aszKeyList.indexOf(a_nKey2);
			if(a_bAsending2 == false)
			{
				nIndex2 = nIndex2 * -1;
			}
		}
		
		if(a_nKey3 != null && m_aszKeyList != null && m_aszKeyList.size() > 2)
		{
			nIndex3 = m_aszKeyList.indexOf(a_nKey3);
			if(a_bAsending3 == false)
			{
				nIndex3 = nIndex3 * -1;
			}
		}
		
		// The first argument is 1 when keys are columns and 0 when they are rows.
		m_oEngineInterface.ISheetSort(m_bSortByRows == false? 1 : 0, nIndex1, nIndex2, nIndex3);
	}
	
	/**
	 * Maps the enum through the switch table to engine view numbers 1..5, where both reflow modes
	 * share 5, with 3 as the default; the number is stored for getViewStatus and sent.
	 */
	public void setViewMode(UserClasses.VIEW_MODE a_eViewmode)
	{		
		m_nViewMode = 3;
		
		switch ( $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE()[a_eViewmode.ordinal()] )
		{
			case 1 :
				m_nViewMode = 1;
				break;
			
			case 2 :
				m_nViewMode = 2;
				break;
			
			case 3 :
				m_nViewMode = 3;
				break;
			
			case 4 :
				m_nViewMode = 4;
				break;
			
			case 5 :
			case 6 :
				m_nViewMode = 5;
				break;
			
			default :
				break;
		}
		
		m_oEngineInterface.ISetViewMode(m_nViewMode);
	}
	
	public int getViewStatus()
	{
		return m_nViewMode;
	}
	
	/**
	 * Reads the engine's m_nViewMode, not the value stored here, and recognises only 1, 2 and 4;
	 * 3, 5 and anything else come back as FIT_TO_ORIGIN, so a reflow mode set through setViewMode
	 * is reported that way.
	 */
	public UserClasses.VIEW_MODE getViewMode()
	{
		UserClasses.VIEW_MODE eRet = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
		int nViewMode = m_oEngineInterface.m_nViewMode;
		
		switch ( nViewMode )
		{
			case 1 :
				eRet = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
				break;
			
			case 2 :
				eRet = UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT;
				break;
			
			case 4 :
				eRet = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
				break;
				
			default :
				eRet = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
				break;
		}
		
		return eRet;
	}
	
	/**
	 * Posted 300 ms later and decided when it runs: types 2 and 18 flip between web and print mode
	 * according to the local flag; other types set the reflow view mode, so a second call does not
	 * switch it back.
	 */
	public void setReflowTextMode( )
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{
				if ( m_nDocumentType == 2 || m_nDocumentType == 18 )
				{
					if ( isReflowTextMode() == false )
					{
						m_oEngineInterface.ISetWebMode();
						m_bReflowMode = true;
					}
					else
					{
						m_oEngineInterface.ISetPrintMode();
						m_bReflowMode = false;
					}
				}
				else
					setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT);
			}
		}, 300);
	}
	
	/**
	 * Non-sheet types map LEFT to 0, RIGHT to 1, BOTTOM to 3 and everything else to 2 for
	 * ICellInsertDelete operation 0. Sheets accept only MOVE_HORIZONTAL (0) and MOVE_VERTICAL (1)
	 * and throw AssertionError at once for any other mode, before anything is posted.
	 */
	public void insertCell(final UserClasses.INSERT_MODE a_eInsertmode)
	{
		int nCellType = 0;
		
		if(m_nDocumentType != 5 && m_nDocumentType != 20 )
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE()[a_eInsertmode.ordinal()])
			{
				case 1:
					nCellType = 0;
					break;
					
				case 2:
					nCellType = 1;
					break;
				
				case 4:
					nCellType = 3;
					break;
					
				default:
					nCellType = 2;
					break;				
			}			
		}
		else
		{
			switch ($SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE()[a_eInsertmode.ordinal()])
			{
				case 5:
					nCellType = 0;
					break;
					
				case 6:
					nCellType = 1;
					break;
					
				default:
					throw new AssertionError( "CoCoreFunctionInterface - insertCell" );
			}
		}
		
		final int i = nCellType;
		
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{				
				// The document type is tested again when the runnable fires, 300 ms after the
				// mapping above was chosen.
				if(m_nDocumentType != 5 && m_nDocumentType != 20 )
					m_oEngineInterface.ICellInsertDelete(0, i);
				else
					m_oEngineInterface.ISheetInsertCell(1, i);
				
			}
		}, 300);
	}
	
	/**
	 * Decided entirely inside the posted runnable: non-sheet types send 0 for DELETE_ROW and 1 for
	 * any other mode; sheets call ISheetInsertRows or ISheetInsertColumns with first argument 0,
	 * where insertRow and insertColumn pass 1.
	 */
	public void deleteCell(final UserClasses.DELETE_MODE a_eDeletemode)
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{
				if(m_nDocumentType != 5 && m_nDocumentType != 20 )
				{
					int type = 0;
					
					if(a_eDeletemode!=UserClasses.DELETE_MODE.DELETE_ROW)
						type = 1;
					else
						type = 0;

					m_oEngineInterface.ICellInsertDelete(1, type );
				}
				else
				{
					if(a_eDeletemode==UserClasses.DELETE_MODE.DELETE_ROW)
						m_oEngineInterface.ISheetInsertRows(0, 1, 0);
					else
						m_oEngineInterface.ISheetInsertColumns(0, 1, 0);
				}
			}
		}, 300);
	}
	
	/**
	 * Sends the select mode's ordinal under caret mark operation 3, so the CELL_SELECT_MODE order
	 * must follow the engine.
	 */
	public void selectCell( final UserClasses.CELL_SELECT_MODE a_eSelectmode)
	{
		m_oEngineInterface.ICaretMark(3, a_eSelectmode.ordinal());
	}
	
	/**
	 * Non-sheet types use ICellMergeSeparate operation 0 (separateCell uses 1); sheets use
	 * ISheetMerge.
	 */
	public void mergeCells( )
	{
		if(m_nDocumentType!=5 && m_nDocumentType!=20 )
		{
			m_oEngineInterface.ICellMergeSeparate(0, 0, 0);
		}
		else
		{
			m_oEngineInterface.ISheetMerge();
		}
	}
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace)
	{
		m_oEngineInterface.IImageInsert(a_szFullPath, a_oBitmap, a_nWidth, a_nHeight, a_bReplace);
	}
	
	
	/**
	 * Posted after 300 ms; after the engine redo the view moves to the current page, subtracting 1
	 * to undo the +1 that setDisplayPage adds.
	 */
	public void reDo()
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{	
				m_oEngineInterface.IRedoUndo(0);
				setDisplayPage(m_oEngineInterface.IGetConfig().nCurPage - 1);
			}
		}, 300);
	}
	
	/**
	 * Same as reDo with undo code 1.
	 */
	public void unDo()
	{
		m_oHandler.postDelayed(new Runnable(){
			@Override
			public void run()
			{		
				m_oEngineInterface.IRedoUndo(1);
				setDisplayPage(m_oEngineInterface.IGetConfig().nCurPage - 1);
			}
		}, 300);
	}
	
	/**
	 * Edit operation 1 here; cut uses 0.
	 */
	public void copy()
	{
		m_oEngineInterface.IEditDocument(1, 0, 0, null);
	}
	
	public void cut()
	{
		m_oEngineInterface.IEditDocument(0, 0, 0, null);
	}
		
	/**
	 * Inserts shape code 13, which lies outside the 101..603 range that insertShape accepts.
	 */
	public void insertFreeformLine( )
	{
		m_oEngineInterface.IInsertShape(13);
	}
	
	/**
	 * Shape numbers outside 101..603, the range spanned by the ShapeType constants, return without
	 * an engine call.
	 */
	public void insertShape(int a_nShapeNum, ShapeStyle a_eStyle)
	{
		if(a_nShapeNum < 101 || a_nShapeNum > 603)		
			return;
		
		m_oEngineInterface.IInsertShapeStyle(a_nShapeNum, a_eStyle.ordinal());
	}
	
	/**
	 * Same range check, with the insertion point passed to the engine.
	 */
	public void insertShape(int a_nShapeNum, int a_nPosX, int a_nPosY, ShapeStyle a_eStyle)
	{
		if(a_nShapeNum < 101 || a_nShapeNum > 603)		
			return;
		
		m_oEngineInterface.IInsertShapeEx(a_nShapeNum, a_nPosX, a_nPosY, a_eStyle.ordinal());
	}
	
	/**
	 * Wraps the engine's graphic attribute info for the current selection in a Shape.
	 */
	public Shape getSelectedShape()
	{	
		return new Shape(getGrapAttrInfo_Editor());
	}
	
	public EV.BWP_GRAP_ATTR_INFO getGrapAttrInfo_Editor()
	{
		return m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
	}
	
	public void setObjectAttribute(int aObjMastAtt
			, int aFillColor
			, int aGradient
			, int aBorderColor
			, int aBorderThick
			, int aBorderStyle
			, int aWidth
			, int aHeight
			, int aArrowType
			, int aRate
			, int aTransparencyPen)
	{
		m_oEngineInterface.ISetObjectAttribute(aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aTransparencyPen);
	}
	
	/**
	 * Makes the same engine call as setObjectAttribute; a_bUndo does not reach the engine.
	 */
	public void setShapeObjectAttribute(int aObjMastAtt
			, int aFillColor
			, int aGradient
			, int aBorderColor
			, int aBorderThick
			, int aBorderStyle
			, int aWidth
			, int aHeight
			, int aArrowType
			, int aRate
			, int aTransparencyPen
			, boolean a_bUndo)
	{
		m_oEngineInterface.ISetObjectAttribute(aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aTransparencyPen);
	}
	
	public void insertTextbox( )
	{
		m_oEngineInterface.IInsertTextBox();
	}
	
	/**
	 * Collects chart, title, axes and font info from four engine calls into a new ChartProperty.
	 * Engine numbers index the enums directly, so an out-of-range chart type, legend or dimension
	 * throws; only the style is clamped to None.
	 */
	public ChartProperty getChartProperty( )
	{
		EV.GUI_SHEET_CHART_EVENT oEChartInfo = m_oEngineInterface.IGetChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		EV.GUI_SHEET_CHART_AXESINFO_EVENT oAxesInfo = m_oEngineInterface.IGetChartAxesInfo();
		EV.CHART_FONTDATA oFontInfo = m_oEngineInterface.IGetChartFontData();
		
		ChartProperty oPrpt = new ChartProperty();
		oPrpt.eChartType = ChartType.values()[oEChartInfo.nChart];
		oPrpt.nSeriesIn = oEChartInfo.nSeriesIn;
		oPrpt.eLegend = ChartLegend.values()[oEChartInfo.nLegend];
		oPrpt.szTitle = oEChartInfo.szTitle;
		oPrpt.szXAxis = oEChartInfo.szXAxis;
		oPrpt.szYAxis = oEChartInfo.szYAxis;
		oPrpt.bExistAxes = oAxesInfo.bExistAxes;
		oPrpt.bAxesInfo = oAxesInfo.bAxesInfo;
		oPrpt.nAlignment = oAxesInfo.nAlignment;
		oPrpt.oRange = oEChartInfo.tRange;
		
		// Font slot 2 is preferred; when it is empty the first non-empty name among the first
		// IGetUseFontCount slots is taken, but only when the ratio is positive, otherwise the font
		// stays unset.
		if(oFontInfo.fNames[2] == null || oFontInfo.fNames[2].isEmpty() )
		{	    
			for(int i = 0; i < m_oEngineInterface.IGetUseFontCount(); i++)
			{	    
				if(oFontInfo.fNames[i] != null && !oFontInfo.fNames[i].isEmpty())
				{	    
					if(oFontInfo.fRatio > 0)
					{	    
						oPrpt.szFontName = oFontInfo.fNames[i];
						oPrpt.nFontSize = oFontInfo.fRatio;
						break;
					}
				}
			}	    
		}
		else
		{	    
			oPrpt.szFontName = oFontInfo.fNames[2];
			oPrpt.nFontSize = oFontInfo.fRatio;
		}
		
		oPrpt.bShowTitle = oTitleInfo.bShowTitle;
		oPrpt.bShowBorder = oTitleInfo.bShowBorder;
		oPrpt.bStacked = oEChartInfo.bStacked;
		oPrpt.bCluster = oEChartInfo.bCluster;
		oPrpt.bPercent = oEChartInfo.bPercent;
		
		int position = oTitleInfo.nChartStyle;
		if(position >= ChartStyle.values().length)
		{
			position = 0;
		}			
		oPrpt.eChartStyle = ChartStyle.values()[position];
		oPrpt.eDimension = ChartDimension.values()[oEChartInfo.nDimension];
		
		// The bar type is rebuilt with Cluster taking priority over Stack, then Percent, and
		// Standard when none of the three flags is set.
		if(oEChartInfo.bCluster)
		{
			oPrpt.eBarType = ChartBarType.Cluster;
		}
		else
		{
			if (oEChartInfo.bStacked)
				oPrpt.eBarType = ChartBarType.Stack;
			else
			{
				if (oEChartInfo.bPercent)
					oPrpt.eBarType = ChartBarType.Percent;
				else
					oPrpt.eBarType = ChartBarType.Standard;
			}
		}
			
		return oPrpt;
	}
	
	/* Print Function */
	
	public void setPrint(int a_nPaperSize, int a_nStartPage, int a_nEndPage, String a_szFilePath, int a_nReturnType)
	{
		// The larger page number is always passed first: (2, 5) is sent as (5, 2), and (5, 2) as
		// it is.
		if (a_nStartPage > a_nEndPage)
		{
			m_oEngineInterface.ISetPrint(a_nPaperSize, a_nStartPage, a_nEndPage, a_szFilePath, a_nReturnType);
		}
		else
		{
			m_oEngineInterface.ISetPrint(a_nPaperSize, a_nEndPage, a_nStartPage, a_szFilePath, a_nReturnType);
		}
	}
	

	public void SetPrintEx(int a_PaperSize, int a_StartPage, int a_EndPage, String a_szFilePath, int a_ReturnType, 
			int a_margin, String a_szPageBoundary, String a_szOutputPath )
	{
		m_oEngineInterface.ISetPrintEx(a_PaperSize, a_StartPage, a_EndPage, a_szFilePath, a_ReturnType, a_margin, a_szPageBoundary, a_szOutputPath);
	}
	
	/**
	 * Refills the holder with all sheet names and the current index; a negative index becomes 0
	 * and an index past the list gives an empty current name.
	 */
	public UserClasses.SheetNameIndexInfo getSheetInfo()
	{
		UserClasses.SheetNameIndexInfo oInfo = m_oUserClasses.getSheetNameIndexInfo();
	
		oInfo.clear();
		String[] tmp = m_oEngineInterface.IGetSheetNameList();	
		for(String string : tmp)
		{
			oInfo.aszSheetNameList.add(string);
		}
		
		oInfo.nCurrentSheetIndex = m_oEngineInterface.IGetCurrentSheetIndex();
	
		if(oInfo.nCurrentSheetIndex < 0)
			oInfo.nCurrentSheetIndex = 0;
		
		if(oInfo.aszSheetNameList.size()> oInfo.nCurrentSheetIndex)
			oInfo.szCurrentSheetName = oInfo.aszSheetNameList.get(oInfo.nCurrentSheetIndex);
		else
			oInfo.szCurrentSheetName = "";
	
		return oInfo;
	}
	
	public String[] GetSheetNameList()
	{
		return m_oEngineInterface.IGetSheetNameList();
	}
	
	/**
	 * Move type 6 with a 1-based target, so sheet index 0 is sent as 1.
	 */
	public void setDisplaySheet(int a_nIndex)
	{
		m_oEngineInterface.IMovePage(6, a_nIndex+1);
	}
	
	/**
	 * Ignores indices outside 0..totalPages-1, then moves with the same +1 as setDisplaySheet.
	 */
	public void setDisplayPage(int a_nIndex)
	{
		if (a_nIndex < 0)
			return;
		
		if (a_nIndex >= m_oEngineInterface.IGetConfig().nTotalPages)
			return;
		
		m_oEngineInterface.IMovePage(6, a_nIndex+1);
	}
	
	/**
	 * ISheetEdit operation 2; insertSheet uses 0, changeSheetName 3 and moveSheet 4.
	 */
	public void deleteSheet(int a_nTargetSheetIndex)
	{
		m_oEngineInterface.ISheetEdit(2, null, a_nTargetSheetIndex, 0, 0, 0);
	}
	
	public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] arr)
	{
		return m_oEngineInterface.IGetBWPInsAvailAbleWidthHeight_Editor(arr);
	}
	
	/**
	 * Equal names only re-read the sheet info. Otherwise the old name's index is looked up first;
	 * a name not in the list gives -1, which is passed to the engine as it is. The info is read
	 * again after the rename.
	 */
	public UserClasses.SheetNameIndexInfo changeSheetName(String a_strOri, String a_strDst)
	{		
		if(a_strOri.equals(a_strDst))
		{
			return getSheetInfo();
		}
		else
		{
			UserClasses.SheetNameIndexInfo oInfo = getSheetInfo();  // 1. 먼저 시트 정보를 갖고 온다.
			int nIndex = oInfo.aszSheetNameList.indexOf(a_strOri); // 2. 변경할 시트명의 index를 알아온다.
			m_oEngineInterface.ISheetEdit(3, a_strDst, nIndex, 0, 0, 0);
			return getSheetInfo(); // 5. 다시 시트정보를 갖고 온다.
		}
	}
	
	/**
	 * The copy flag goes to the engine as 1 or 0, and the refreshed sheet info is returned.
	 */
	public UserClasses.SheetNameIndexInfo insertSheet(String a_strname, int nPageCount, boolean a_bCopy)
	{
		m_oEngineInterface.ISheetEdit(0, a_strname, nPageCount, 0, 0, a_bCopy?1:0);
		return getSheetInfo();
	}
	
	public UserClasses.SheetNameIndexInfo moveSheet(int a_nFromIndex, int a_nToIndex)
	{
		// Source and destination are passed with a fixed 1 between them; the refreshed sheet info
		// is returned.
		m_oEngineInterface.ISheetEdit(4, null, a_nFromIndex, 1, a_nToIndex, 0);
		return getSheetInfo();
	}

    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE;

    /**
     * Builds the CELL_FORMAT_CURRENCY_TYPE lookup table on first use, the same way as the VIEW_MODE one: each
     * constant maps to its declaration position counted from 1, which the switch cases use.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE;
        if (is == null)
        {
            is = new int[UserClasses.CELL_FORMAT_CURRENCY_TYPE.values().length];
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE = is;
        }
        return is;
    }

    /**
     * Builds the CELL_FORMAT_DATE_TYPE lookup table on first use, the same way as the VIEW_MODE one: each
     * constant maps to its declaration position counted from 1, which the switch cases use.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE;
        if (is == null)
        {
            is = new int[UserClasses.CELL_FORMAT_DATE_TYPE.values().length];
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7.ordinal()] = 7;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8.ordinal()] = 8;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_9.ordinal()] = 9;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED.ordinal()] = 10;
            } catch (NoSuchFieldError e) {}
            $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE = is;
        }
        return is;
    }

    /**
     * Builds the CELL_FORMAT_NEGATIVE_TYPE lookup table on first use, the same way as the VIEW_MODE one: each
     * constant maps to its declaration position counted from 1, which the switch cases use.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE;
        if (is == null)
        {
            is = new int[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.values().length];
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            try {
                is[UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED.ordinal()] = 6;
            } catch (NoSuchFieldError e) {}
            $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE = is;
        }
        return is;
    }
    /**
     * setObjectZOrder sends the ordinal, so None is 0 and Backward_At_Most is 4.
     */
    public enum FrameOrderType {
        None,
        Forward,
        BackWard,
        Forward_At_Most,
        Backward_At_Most,
    }

    /**
     * Reverse of the sheet branch of setParagraphAlign for 265..267 and 269..271; 268, which
     * HJustfy sends, and any other code come back as None.
     */
    public AlignMode[] getSheetAlignmentInfo()    {
        AlignMode[] aeMode = new AlignMode[2];
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        switch ( sFormatInfo.wHorizontalAlignment ) {
            case 265:
                aeMode[0] = AlignMode.HLeft;
                break;
            case 266:
                aeMode[0] = AlignMode.HCenter;
                break;
            case 267:
                aeMode[0] = AlignMode.HRight;
                break;
            default:
                aeMode[0] = AlignMode.None;
                break;
        }
        switch ( sFormatInfo.wVerticalAlignment ) {
            case 269:
                aeMode[1] = AlignMode.VTop;
                break;
            case 270:
                aeMode[1] = AlignMode.VMiddle;
                break;
            case 271:
                aeMode[1] = AlignMode.VBottom;
                break;
            default:
                aeMode[1] = AlignMode.None;
                break;
        }
        return aeMode;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Row Height를 구한다.
    // Return Value : 현재 셀의 Row Height 값
    //------------------------------------------------------------------------------
    public int getSheetRowHeight()  {
        EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
        return oInfo.wRowHeight;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Row의 Height를 설정한다.
    // Parameters :
    //     a_nHeight: 설정할 Row Height
    //     a_bAutoFit: 자동 맞춤 여부
    //------------------------------------------------------------------------------
    public void setRowHeight(int a_nHeight, boolean a_bAutoFit)    {
        // 음수는 입력이 안된다.
        int nHeight = (a_nHeight<0)? 0 : a_nHeight;
        // bool 값을 int값으로 변환.
        int bFix = a_bAutoFit ? 1 : 0;

        // 0: row
        m_oEngineInterface.ISheetSetRowColSize( 0, nHeight, bFix );
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Column Width를 구한다.
    // Return Value : 현재 셀의 Column Width 값
    //------------------------------------------------------------------------------
    public int getSheetColWidth() {
        EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
        return oInfo.wColWidth;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Column의 Width를 설정한다.
    // Parameters :
    //     a_nWidth: 설정할 Column Width
    //     a_bAutoFit: 자동 맞춤 여부
    //------------------------------------------------------------------------------
    public void setColWidth(int a_nWidth, boolean a_bAutoFit)   {
        // 음수는 입력이 안된다.
        int nWidth = (a_nWidth<0)? 0 : a_nWidth;
        // bool 값을 int값으로 변환.
        int bFix = a_bAutoFit ? 1 : 0;

        // 1: column
        m_oEngineInterface.ISheetSetRowColSize( 1, nWidth, bFix );
    }
    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체을 리사이즈 한다.
    // Parameters :
    //     a_nWidth: 리사이즈 폭
    //     a_nHeight: 리사이즈 높이
    //------------------------------------------------------------------------------
    public void setObjectResize(int a_nWidth, int a_nHeight)    {

        // Both sizes must be positive; otherwise nothing is sent.
        if(a_nWidth>0 && a_nHeight>0) {
            m_oEngineInterface.ISetObjResize(a_nWidth, a_nHeight);
        }
    }
    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체를 삭제한다.
    //------------------------------------------------------------------------------
    public void setObjectDelete()   {
        // Sheets delete through the same simulated key input that setSheetChartDelete sends,
        // instead of ISetObjDelete.
        if ( m_nDocumentType != 5 && m_nDocumentType != 20 ) {
            m_oEngineInterface.ISetObjDelete();
        }
        else {
            // 2: Delete 키 입력
            m_oEngineInterface.ICharInsert( 2, 1 );
        }
    }
    public void setSheetChartDelete() { // Excel용 Delete 적용
    	m_oEngineInterface.ICharInsert( 2, 1 );
    }

    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체내부의 텍스트 편집모드로 전환한다.
    //------------------------------------------------------------------------------
    public void setObjectTextEdit() {
        m_oEngineInterface.ISetObjTextEdit();
    }

    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체을 Z-Order 기능을 수행한다.
    // Parameters :
    //     a_eOrder : Z-Order 기능 열거 값
    //------------------------------------------------------------------------------
    public void setObjectZOrder(FrameOrderType a_eOrder) {
        // Sends the FrameOrderType ordinal as the engine's position operation.
        m_oEngineInterface.ISetObjPos(a_eOrder.ordinal());
    }

    //------------------------------------------------------------------------------
    // 현재 커서 위치의 셀 포맷 정보를 리턴한다.
    // Return Value : 셀의 포맷 설정 정보
    //------------------------------------------------------------------------------
    public UserClasses.CELL_FORMAT getCellFormat()    {
        // Engine format codes 0..9 map to CELL_FORMAT in the order listed, and any other code
        // stays GENERAL; the setters below write these same codes (0 general, 1 number, 2
        // currency, 3 date, 4 time, 5 percentage, 6 fraction, 7 scientific, 8 text).
        UserClasses.CELL_FORMAT oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        switch ( sFormatInfo.wFormat )    {
            case 0:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
                break;
            case 1:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_NUMBER;
                break;
            case 2:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_CURRENCY;
                break;
            case 3:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_DATE;
                break;
            case 4:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TIME;
                break;
            case 5:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_PERCENTAGE;
                break;
            case 6:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_FRACTION;
                break;
            case 7:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_SCIENTIFIC;
                break;
            case 8:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TEXT;
                break;
            case 9:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_COMBINED;
                break;
            default:
                break;
        }
        return oFormat;
    }
    /**
     * Fills the holder: the separator flag is bSeparate > 0, negative codes 0..5 map to the listed
     * styles, and decimal places are copied; a negative code outside 0..5 leaves what clear() set.
     */
    public UserClasses.CellFormatNumberInfo getFormatNumberInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
        oNumberInfo.clear();
        oNumberInfo.m_bDelimiter = (sFormatInfo.bSeparate > 0);
        switch( sFormatInfo.wNegative )    {
            case 0:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
                break;
            case 1:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
                break;
            case 2:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
                break;
            case 3:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
                break;
            case 4:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
                break;
            case 5:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
                break;
            default:
                break;
        }
        oNumberInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
        return oNumberInfo;
    }
    /**
     * Starts from the current format info so currency, date, time and fraction settings are resent
     * unchanged, switches the format to 1 and writes the separator flag, negative style and
     * decimal places.
     */
    public void setFormatNumberInfo( UserClasses.CellFormatNumberInfo a_oNumberInfo )    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        sFormatInfo.wFormat = 1;
        if ( a_oNumberInfo.m_bDelimiter )
            sFormatInfo.bSeparate = 1;
        else
            sFormatInfo.bSeparate = 0;

        // Table case n is written as code n-1; NEGATIVE_SIGN_BLACK is case 4 and becomes 3, which
        // getFormatNumberInfo maps back to the same constant.
        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE()[a_oNumberInfo.m_eNegativeType.ordinal()] )    {
            case 1:
                sFormatInfo.wNegative = 0;
                break;
            case 2:
                sFormatInfo.wNegative = 1;
                break;
            case 3:
                sFormatInfo.wNegative = 2;
                break;
            case 4:
                sFormatInfo.wNegative = 3;
                break;
            case 5:
                sFormatInfo.wNegative = 4;
                break;
            case 6:
                sFormatInfo.wNegative = 5;
                break;
            default:
                break;
        }
        sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;

        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat,
                sFormatInfo.wDecimalPlaces,
                sFormatInfo.bSeparate,
                sFormatInfo.wCurrency, sFormatInfo.wNegative,
                sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
    }
    /**
     * Currency codes 0..7 and negative codes 0..5 map to the constants listed; unknown codes keep
     * the values clear() set.
     */
    public UserClasses.CellFormatCurrencyInfo getFormatCurrencyInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
        oCurrencyInfo.clear();
        oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
        switch( sFormatInfo.wCurrency )    {
            case 0:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
                break;
            case 1:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;
                break;
            case 2:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;
                break;
            case 3:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;
                break;
            case 4:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;
                break;
            case 5:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;
                break;
            case 6:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;
                break;
            case 7:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;
                break;
            default:
                break;
        }
        switch( sFormatInfo.wNegative )    {
            case 0:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
                break;
            case 1:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
                break;
            case 2:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
                break;
            case 3:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
                break;
            case 4:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
                break;
            case 5:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
                break;
            default:
                break;
        }
        return oCurrencyInfo;
    }
    /**
     * Switches the format to 2; for both currency and negative style, table case n is written as
     * code n-1, so CURRENCY_USD (case 3) is sent as 2. The separator flag is resent as it was.
     */
    public void setFormatCurrencyInfo( UserClasses.CellFormatCurrencyInfo a_oCurrencyInfo )    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        sFormatInfo.wDecimalPlaces = a_oCurrencyInfo.m_nPointerIndex;
        sFormatInfo.wFormat = 2;

        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE()[a_oCurrencyInfo.m_eCurrency.ordinal()] )    {
            case 1:
                sFormatInfo.wCurrency = 0;
                break;
            case 2:
                sFormatInfo.wCurrency = 1;
                break;
            case 3:
                sFormatInfo.wCurrency = 2;
                break;
            case 4:
                sFormatInfo.wCurrency = 3;
                break;
            case 5:
                sFormatInfo.wCurrency = 4;
                break;
            case 6:
                sFormatInfo.wCurrency = 5;
                break;
            case 7:
                sFormatInfo.wCurrency = 6;
                break;
            case 8:
                sFormatInfo.wCurrency = 7;
                break;
            default:
                break;
        }
        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE()[a_oCurrencyInfo.m_eNegativeType.ordinal()] )    {
            case 1:
                sFormatInfo.wNegative = 0;
                break;
            case 2:
                sFormatInfo.wNegative = 1;
                break;
            case 3:
                sFormatInfo.wNegative = 2;
                break;
            case 4:
                sFormatInfo.wNegative = 3;
                break;
            case 5:
                sFormatInfo.wNegative = 4;
                break;
            case 6:
                sFormatInfo.wNegative = 5;
                break;
            default:
                break;
        }
        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, 
            sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
    }

    /**
     * Returns DATE_COMBINED unless the current format is 3; then codes 0..8 give DATE_1..DATE_9
     * and other codes stay COMBINED.
     */
    public UserClasses.CELL_FORMAT_DATE_TYPE getFormatDateInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CELL_FORMAT_DATE_TYPE eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
        if( sFormatInfo.wFormat == 3 )    {
            switch( sFormatInfo.wDate )    {
                case 0:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1;
                    break;
                case 1:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2;
                    break;
                case 2:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3;
                    break;
                case 3:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4;
                    break;
                case 4:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5;
                    break;
                case 5:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6;
                    break;
                case 6:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7;
                    break;
                case 7:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8;
                    break;
                case 8:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_9;
                    break;
                default:
                    break;
            }
        }
        return eDateType;
    }
    /**
     * Case n is written as code n-1, so DATE_COMBINED (case 10) is sent as 9.
     */
    public void setFormatDateInfo( UserClasses.CELL_FORMAT_DATE_TYPE a_eDateType )    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        sFormatInfo.wFormat = 3;

        switch(    $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE()[a_eDateType.ordinal()] )   {
            case 1:
                sFormatInfo.wDate = 0;
                break;
            case 2:
                sFormatInfo.wDate = 1;
                break;
            case 3:
                sFormatInfo.wDate = 2;
                break;
            case 4:
                sFormatInfo.wDate = 3;
                break;
            case 5:
                sFormatInfo.wDate = 4;
                break;
            case 6:
                sFormatInfo.wDate = 5;
                break;
            case 7:
                sFormatInfo.wDate = 6;
                break;
            case 8:
                sFormatInfo.wDate = 7;
                break;
            case 9:
                sFormatInfo.wDate = 8;
                break;
            case 10:
                sFormatInfo.wDate = 9;
                break;
            default:
                break;
        }
        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat,
            sFormatInfo.wDecimalPlaces,
            sFormatInfo.bSeparate,
            sFormatInfo.wCurrency, sFormatInfo.wNegative,
            sFormatInfo.wDate, sFormatInfo.wTime,
            sFormatInfo.wFraction );
    }

    /**
     * Only format 6 is decoded; codes 0..9 map to the listed constants, and the default is
     * COMBINED.
     */
    public UserClasses.CELL_FORMAT_FRACTION_TYPE getFormatFractionInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CELL_FORMAT_FRACTION_TYPE eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;

        if( sFormatInfo.wFormat == 6 )    {
            switch( sFormatInfo.wFraction )    {
                case 0:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT;
                    break;
                case 1:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT;
                    break;
                case 2:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT;
                    break;
                case 3:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2;
                    break;
                case 4:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4;
                    break;
                case 5:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8;
                    break;
                case 6:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16;
                    break;
                case 7:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10;
                    break;
                case 8:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100;
                    break;
                case 9:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
                    break;
                default:
                    break;
            }
        }
        return eFractionType;
    }
	
	/**
	 * Writes fraction codes 0..9 in the same order getFormatFractionInfo reads them, so a value
	 * set here reads back as the same constant.
	 */
	public void setFormatFractionInfo(UserClasses.CELL_FORMAT_FRACTION_TYPE a_eFractionType)
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 6;
		
		switch(a_eFractionType)
		{
			case FRACTION_TYPE_UPTO_1_DIGIT:
				sFormatInfo.wFraction = 0;
				break;
			case FRACTION_TYPE_UPTO_2_DIGIT:
				sFormatInfo.wFraction = 1;
				break;
			case FRACTION_TYPE_UPTO_3_DIGIT:
				sFormatInfo.wFraction = 2;
				break;
			case FRACTION_TYPE_BY_2:
				sFormatInfo.wFraction = 3;
				break;
			case FRACTION_TYPE_BY_4:
				sFormatInfo.wFraction = 4;
				break;
			case FRACTION_TYPE_BY_8:
				sFormatInfo.wFraction = 5;
				break;
			case FRACTION_TYPE_BY_16:
				sFormatInfo.wFraction = 6;
				break;
			case FRACTION_TYPE_BY_10:
				sFormatInfo.wFraction = 7;
				break;
			case FRACTION_TYPE_BY_100:
				sFormatInfo.wFraction = 8;
				break;
			case FRACTION_TYPE_COMBINED:
				sFormatInfo.wFraction = 9;
				break;
			default:
				break;
		}
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
								sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}    
    
	/**
	 * Only format 4 is decoded; codes 0..4 map to TIME_1..TIME_4 and COMBINED.
	 */
	public UserClasses.CELL_FORMAT_TIME_TYPE getFormatTimeInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		UserClasses.CELL_FORMAT_TIME_TYPE eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
		
		if (sFormatInfo.wFormat == 4)
		{
			switch ( sFormatInfo.wTime ) 
			{
				case 0:
					eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1;
					break;
				case 1:
					eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2;
					break;
				case 2:
					eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3;
					break;
				case 3:
					eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4;				
					break;
				case 4:
					eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;			
					break;
				default:
					break;
			}
		}
		
		return eTimeType;
	}
	
	/**
	 * Writes the time codes 0..4 that getFormatTimeInfo reads back.
	 */
	public void setFormatTimeInfo(UserClasses.CELL_FORMAT_TIME_TYPE a_eTimeType)
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 4;
		
		switch (a_eTimeType) 
		{
			case TIME_TYPE_TIME_1:
				sFormatInfo.wTime = 0;				
				break;
				
			case TIME_TYPE_TIME_2:
				sFormatInfo.wTime = 1;
				break;
	
			case TIME_TYPE_TIME_3:
				sFormatInfo.wTime = 2;
				break;
				
			case TIME_TYPE_TIME_4:
				sFormatInfo.wTime = 3;
				break;
				
			case TIME_TYPE_TIME_COMBINED:
				sFormatInfo.wTime = 4;
				break;
				
			default:
				break;
		}
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}

	/**
	 * Sets format 0 and resends every other field as read from the engine.
	 */
	public void setFormatGeneralInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 0;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}
	
    /**
     * Returns 0 both when the format is not 5 and when it has no decimals, so callers cannot tell
     * these apart.
     */
    public int getFormatPercentageInfo()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	if ( sFormatInfo.wFormat != 5 )
    		return 0;
    	else
    		return sFormatInfo.wDecimalPlaces;
    }

    /**
     * The decimal count is sent as given, with no range check.
     */
    public void setFormatPercentInfo(int a_nDecimalPoint)
    {
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 5;
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);    	
    }    
    
    public int getFormatScientificInfo()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	if ( sFormatInfo.wFormat != 7 )
    		return 0;
    	else
    		return sFormatInfo.wDecimalPlaces;
    }

    public void setFormatScientificInfo(int a_nDecimalPoint)
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 7;
		sFormatInfo.wDecimalPlaces = a_nDecimalPoint;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
    }
    
	public void setFormatTextInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 8;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}

    /**
     * Only formats 1, 2, 5 and 7 carry decimal places here; false comes back for other formats and
     * when 30 are already set. true means the new count was sent.
     */
    public boolean increaseDecimalPoint()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	if (sFormatInfo.wFormat == 1 || sFormatInfo.wFormat == 2
    			|| sFormatInfo.wFormat == 5 || sFormatInfo.wFormat == 7)
    	{
    		if ((sFormatInfo.wDecimalPlaces + 1) > 30)	// can only 30 digits maximum
    			return false;
    		
    		sFormatInfo.wDecimalPlaces++;
    		
    		m_oEngineInterface.ISheetFormat ( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
					 sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative,
					 sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
    		
    		return true;
    	}
    	
    	return false;
    }

    /**
     * Same formats as increaseDecimalPoint, with a floor of 0: at 0 it returns false and sends
     * nothing.
     */
    public boolean decreaseDecimalPoint()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	if (sFormatInfo.wFormat == 1 || sFormatInfo.wFormat == 2
    			|| sFormatInfo.wFormat == 5 || sFormatInfo.wFormat == 7)
    	{
    		if ((sFormatInfo.wDecimalPlaces - 1) < 0)	// can only 0 digits minimum
    			return false;
    		
    		sFormatInfo.wDecimalPlaces--;
    		
    		m_oEngineInterface.ISheetFormat ( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces,
					 sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative,
					 sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
    		
    		return true;
    	}
    	
    	return false;
    }
	
	/**
	 * Posted 300 ms later; first argument 1, where deleteCell passes 0 to the same call.
	 */
	public void insertColumn(final boolean a_bAutoFit)
	{
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEngineInterface.ISheetInsertColumns(1, 1, a_bAutoFit==true?1:0);				
			}
		}, 300);

	}
	
	/**
	 * Same pattern as insertColumn for rows.
	 */
	public void insertRow(final boolean a_bAutoFit)
	{
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEngineInterface.ISheetInsertRows(1, 1, a_bAutoFit==true?1:0);			
			}
		}, 300);
	}
	
	/**
	 * Hidden columns are bit 7 of dwCellType, but a value equal to 0xFFFFFFFF is reported as not
	 * hidden even though that bit is set in it.
	 */
	public boolean isSheetColsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo =  m_oEngineInterface.IGetFormatInfo();
		
		return ((oInfo.dwCellType & (1<<7)) != 0 &&  oInfo.dwCellType !=0xFFFFFFFF) ? true : false;
	}
	
	/**
	 * column을 숨기거나 보이게한다.
	 * @param a_bShow	숨길것인지 보이게할것인지.
	 * @param a_bAutoFit	내용에 맞게 자동으로 조절할것인지.
	 */
	public void setColumnVisiable(boolean a_bShow, boolean a_bAutoFit)
	{
		// Selector 1 addresses columns; setRowVisiable uses 0.
		int nShow =  a_bShow==true?1:0;
		int nFit = a_bAutoFit==true?1:0;
		m_oEngineInterface.ISheetShowHideRowCol(1, nShow, nFit);
	}
	
	/**
	 * 현재의 selection영역에 row가 숨겨져 있는지 여부를 반환한다.
	 * @return	row가 숨겨져 있다면 true, 그렇지 않다면 false를 반환한다.
	 */
	public boolean isSheetRowsHidden()
	{
		// Same test as isSheetColsHidden using bit 6.
		EV.SHEET_FORMAT_INFO oInfo =  m_oEngineInterface.IGetFormatInfo();
		
		return ((oInfo.dwCellType & (1<<6)) != 0 &&  oInfo.dwCellType !=0xFFFFFFFF) ? true : false;
	}
	
	
	/**
	 * row를 숨기거나 보이게한다.
	 * @param a_bShow	숨길것인지 보이게할것인지.
	 * @param a_bAutoFit	내용에 맞게 자동으로 조절할것인지.
	 */
	public void setRowVisiable(boolean a_bShow, boolean a_bAutoFit)
	{
		int nShow =  a_bShow==true?1:0;
		int nFit = a_bAutoFit==true?1:0;
		m_oEngineInterface.ISheetShowHideRowCol(0, nShow, nFit);
	}
	
    /**
     * Fills a sheet info from the engine for the current sheet; a nonzero protect flag means
     * protected.
     */
    public boolean isProtectSheet()
    {
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	m_oEngineInterface.IGetSheetInfo(oInfo,m_oEngineInterface.IGetCurrentSheetIndex());
    	return oInfo.bProtectSheet!=0;
    }
    
    /**
     * 인자로 받은 index에 해당하는 Sheet의 Protection정보를 얻어온다.
     * @param a_nIndex	정보를 요구할 Sheet의 Index
     * @return			Protection 정보
     */
    public boolean isProtectSheet(int a_nIndex)
    {
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	m_oEngineInterface.IGetSheetInfo(oInfo, a_nIndex);
    	return oInfo.bProtectSheet!=0;
    }
    
    /**
     * True when any of protect status bits 2, 4 or 8 is set; status 0x6 gives true and 0x1 false.
     */
    public boolean isPasswordDoc()
    {
    	int nStatus=getBWPProtectStatusInfo();
    	
    	return ( (nStatus & (8)) == (8) ||
    				(nStatus & (4)) == (4) ||
    				(nStatus & (2)) == (2));
    }
    
    public void setSheetProtection()
    {
    	m_oEngineInterface.ISheetProtection();
    }
    
    /**
     * Same pattern as isProtectSheet, reading the freeze flag.
     */
    public boolean isFreezeSheet()
    {
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	m_oEngineInterface.IGetSheetInfo(oInfo,m_oEngineInterface.IGetCurrentSheetIndex());
    	return oInfo.bFreeze!=0;
    }
    
    public void setFixFrame()
    {
    	m_oEngineInterface.ISheetFixFrame();
    }
    
    public void recalculate()
    {
    	m_oEngineInterface.ISheetRecalculate();
    }
    
    public void clearSheet(int a_nMode)
    {
    	m_oEngineInterface.ISheetClear(a_nMode);
    }
    
    /**
     * ISheetInsertCell with first argument 0; insertCell passes 1 for sheets.
     */
    public void deleteSheetCell(int a_nMode)
    {
    	m_oEngineInterface.ISheetInsertCell(0, a_nMode);
    	
    }
    
    public boolean isSheetCellLineBreak()
    {
    	EV.SHEET_FORMAT_INFO oFormatInfo =  m_oEngineInterface.IGetFormatInfo();
    	
    	return oFormatInfo.bWrap;
    }

    public int getCurrentPageIndex()
    {
    	return m_oEngineInterface.IGetConfig().nCurPage;
    }

    public int getPageCount()
    {
    	return m_oEngineInterface.IGetConfig().nTotalPages;
    }
    
    /**
     * ISlideAddMove operation 0 on the current page; deleteSlide uses 2, insertSlide 1,
     * moveSlide(boolean) 3 or 4, and moveSlide(int, int) 5.
     */
    public void duplicateSlide()
    {
    	m_oEngineInterface.ISlideAddMove(0, getCurrentPageIndex(), 1);
    }
    
    public void deleteSlide()
    {
    	m_oEngineInterface.ISlideAddMove(2, getCurrentPageIndex(), 1);
    }
    
    /**
     * Slide types outside 0..8 are ignored.
     */
    public void insertSlide(int a_nSlideType)
    {
    	if(a_nSlideType >= 0 && a_nSlideType <= 8)
    		m_oEngineInterface.ISlideAddMove(1, getCurrentPageIndex(), a_nSlideType);
    }
    
    public void moveSlide(boolean a_bMoveNext)
    {
    	if(a_bMoveNext)
    		m_oEngineInterface.ISlideAddMove(3, getCurrentPageIndex(), 1);
    	else
    		m_oEngineInterface.ISlideAddMove(4, getCurrentPageIndex(), 1);
    }
    
    /**
     * Equal indices send nothing; otherwise only the 1-based destination is passed, and the source
     * index does not reach the engine.
     */
    public void moveSlide(int a_nFromIndex, int a_nToIndex)
    {
    	if(a_nFromIndex != a_nToIndex)
    		m_oEngineInterface.ISlideAddMove(5, a_nToIndex+1, 1);
    }
    
    /**
     * Continuous mode is an engine result of 1.
     */
    public boolean getContinousMode()
    {
    	return m_oEngineInterface.IIsContinuePageView_Editor() == 1;
    }
    
    /**
     * Screen mode 0 means continuous and 1 not, the reverse of the 1 that getContinousMode reads
     * as continuous.
     */
    public void setContinousMode(boolean a_bContinue)
    {
    	if(a_bContinue)
    		m_oEngineInterface.ISetScreenMode(0);
    	else
    		m_oEngineInterface.ISetScreenMode(1);	
    }
    
    /**
     * The page index is 1-based here: 1..getPageCount() is valid and 0 returns null.
     */
    public String getSlideNote(int a_nPageIndex)
    {
    	return (a_nPageIndex > 0 && a_nPageIndex <= getPageCount())?
    			m_oEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex):null;
    }
    
    /**
     * Same 1-based range check; null text is sent as an empty string with length 1, other text
     * with its real length.
     */
    public void setSlideNote(int a_nPageIndex, String a_szText)
    {
    	if(a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
    	{
			if(a_szText != null)
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());	
			else
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);	
    	}
    }
    
    /**
     * The start page must be in 1..getPageCount(), otherwise nothing is sent.
     */
    public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage, int a_DualViewWidth, int a_DualViewHeight)
    {
    	if(a_nStartPage > 0 && a_nStartPage <= getPageCount())
    	{
    		m_oEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage, a_DualViewWidth, a_DualViewHeight);    		
    	}
    }
    
    /**
     * Throws AssertionError for sheet types; otherwise fetches the editor op info, keeps it in
     * m_oBWPInfo and returns it.
     */
    public EV.BWP_OP_INFO getBWPInfo()
    {
    	if (m_nDocumentType == 5 || m_nDocumentType == 20)
    		throw new AssertionError("CoCoreFunctionInterface - getBWPInfo");    	
    	
    	m_oBWPInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();
    	
		return m_oBWPInfo;
    }
    
    public long getSheetEditStauts()
    {
    	return m_oEngineInterface.IGetEditStauts_Editor();
    }
    
    public EV.SHEET_CELL_INFO getSheetCellInfo()
    {
    	return m_oEngineInterface.IGetCellInfo();
    }
    
    public EV.SHEET_FORMAT_INFO getSheetFormatInfo()
    {
    	return m_oEngineInterface.IGetFormatInfo();
    }
    
    public void getSheetDetailInfo(EV.SHEET_INFO a_pSheetInfo)
    {
    	m_oEngineInterface.IGetSheetInfo(a_pSheetInfo, m_oEngineInterface.IGetCurrentSheetIndex());
    }
    
    public void sendHidLongEvent(int a_nPosX, int a_nPosY)
    {
    	m_oEngineInterface.IHIDAction(4, a_nPosX, a_nPosY, 0);
    }
    
    public void sendSheetFocusEvent()
    {
    	m_oEngineInterface.ISheetFocus();
    }
    
    public void sendSheetInputField(int a_nEV_SHEET_INPUT_FIELD_TYPE)
    {
    	m_oEngineInterface.ISheetInputField(a_nEV_SHEET_INPUT_FIELD_TYPE);
    }
    
    public int getCurrentSheetIndex()
    {
    	return m_oEngineInterface.IGetCurrentSheetIndex();
    }
    
    /**
     * Clamps the column count to 1..3, so 0 becomes 1 and 5 becomes 3.
     */
    public void setWordColumn(int a_nCount, boolean a_bApplyAllPage)
    {
    	int nCount = a_nCount;
    	if(a_nCount <= 0)
    		nCount = 1;
    	else if(a_nCount > 3)
    		nCount = 3;
    	int nApplyAllPage = a_bApplyAllPage?1:0;
    	m_oEngineInterface.ISetColumn(nCount, nApplyAllPage);
    }
    
    public int getWordColumn()
    {
    	return m_oEngineInterface.IGetColumn();
    }
    
    /**
     * Background loading is finished when bBGLoad is 0.
     */
    public boolean isBGLoadingEnd()
    {
    	return m_oEngineInterface.IGetConfig().bBGLoad == 0;
    }
    
    /**
     * Types 2 and 18 report the local flag kept by setReflowTextMode and changeMode; others read
     * nReflowState from the engine's config info.
     */
    public boolean isReflowTextMode()
    {
    	if ((m_nDocumentType == 2) 
        ||  (m_nDocumentType == 18))
    			return m_bReflowMode;
    	return m_oEngineInterface.EV().getConfigInfo().nReflowState != 0;
    }

    public boolean isModified()
    {
    	return m_oEngineInterface.IDocumentModified_Editor();
    }
    
	public boolean isPageModified(int a_nPageNum) 
	{
		return m_oEngineInterface.IPageModified_Editor(a_nPageNum);
	}
    
    /**
     * Never returns null: a null or empty engine string comes back as an empty string.
     */
    public String getSelectedString()
    {
    	String szStr = m_oEngineInterface.IGetMarkString();
    	if(szStr == null || szStr.length() == 0)
    	{
    		szStr = "";
    	}
    	return szStr;
    }
    
    public String getSelectedSeparateString()
    {
    	String szStr = m_oEngineInterface.IGetSeparateMarkString_Editor();
    	if(szStr == null || szStr.length() == 0)
    	{
    		szStr = "";
    	}
    	return szStr;
    }
    
    public EV.CARET_INFO getCaretInfo()
    {
    	return m_oEngineInterface.IGetCaretInfo_Editor();
    }
    
	/**
	 * Like getViewMode but without FIT_TO_HEIGHT, so engine mode 2 is reported as FIT_TO_ORIGIN.
	 */
	public UserClasses.VIEW_MODE getZoomViewMode()
	{
		UserClasses.VIEW_MODE nMode = null;
		if(m_oEngineInterface.m_nViewMode == 1)
		{
			nMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
		}
		else if(m_oEngineInterface.m_nViewMode == 4)
		{
			nMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
		}
		else
		{
			nMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
		}
		return nMode;
	}
    
    public int getBWPCellStatusInfo()
    {
    	return m_oEngineInterface.IGetBWPCellStatusInfo();
    }
    
    public int getBWPProtectStatusInfo()
    {
    	return m_oEngineInterface.IGetBWPProtectStatusInfo();
    }

    public int GetCellType()
    {
    	return m_oEngineInterface.IGetCellType();
    }
   
	public boolean canInsertBookmark()
	{
		return m_oEngineInterface.IsInsertBookmark_Editor() == 1;
	}
    
    public boolean IsLastSlideShow()
    {
    	return m_oEngineInterface.IIsLastSlideShow() == 1;
    }
    
    public EV.HYPERLINK_INFO GetHyperLinkInfo()
    {
    	return m_oEngineInterface.IGetHyperLinkInfo_Editor();
    }
    
    public void toggleSheetLineBreak()
    {
    	m_oEngineInterface.ISheetWrap();
    }
    
    /**
     * Returns false for a null format info, where isSheetCellLineBreak reads bWrap directly.
     */
    public boolean getSheetWrap()
    {
    	EV.SHEET_FORMAT_INFO oInfo = m_oEngineInterface.IGetFormatInfo();
    	return oInfo != null && oInfo.bWrap;
    }
    
    /**
     * An engine style number outside 0..6 throws ArrayIndexOutOfBoundsException.
     */
    public TableStyle getTableStyle()
    {
    	int nStyle = m_oEngineInterface.IGetTableStyleNum();
    	return TableStyle.values()[nStyle];
    }
    
    public void setTableStyle(TableStyle a_eStyle)
    {
    	int nStyle = a_eStyle.ordinal();
    	m_oEngineInterface.ISetTableStyleNum(nStyle);
    }

	/**
	 * cell width & height property 
	 */
	public enum CellAdjustType
	{
		/**
		 * setCellWidthHeight sends the ordinal, None 0 through Height_Width 3.
		 */
		None,
		Height,
		Width,
		Height_Width,
	}

	public void setCellWidthHeight( CellAdjustType a_eType )
	{
		m_oEngineInterface.ICellEqualWidthHeight( a_eType.ordinal() );
	}

	/**
	 * Paragraph Attribute property
	 */
	public static class ParagraphAttribute
	{
		/**
		 * HAlign and VAlign must be set before setParagraphAttribute reads their ordinals, and
		 * unlike setParagraph no minus-2 offset is applied to them.
		 */
		public AlignMode	HAlign; 
		public AlignMode	VAlign; 
		public int	nLeftMargin; 
		public int	nRightMargin; 
		public int	nFirstLineType; 
		public int	nFirstLineValue; 
		public int	nLineSpaceType; 
		public int	nLineSpaceValue; 
		public int	nParaTopValue; 
		public int	nParaBottomValue; 
		public int	nParaBidi; 
		public int	nTextFlow;

		/**
		 * Starts at 0, so only the bits the caller sets tell the engine which fields to apply.
		 */
		public int		nMask;

		public ParagraphAttribute()
		{
			nMask = 0x00;
		}
	}

	/**
	 * Passes the mask and every field straight through. Bits used elsewhere in this class: 32
	 * first line, 64 left, 128 right, 16 before, 4096 after, 0x4008 line height, 0x100000
	 * direction, 0x200000 text flow.
	 */
	public void setParagraphAttribute( ParagraphAttribute a_oAtt )
	{
		m_oEngineInterface.ISetParaAttributeMask( a_oAtt.nMask, a_oAtt.VAlign.ordinal(),
				a_oAtt.HAlign.ordinal(), a_oAtt.nLeftMargin, a_oAtt.nRightMargin,
				a_oAtt.nFirstLineType, a_oAtt.nFirstLineValue, a_oAtt.nLineSpaceType,
				a_oAtt.nLineSpaceValue, a_oAtt.nParaTopValue, a_oAtt.nParaBottomValue,
				a_oAtt.nParaBidi, a_oAtt.nTextFlow );
	}


	public static class CellProperty {	
		public int nMask;
		public int nBorderStyle;
		public int nBorderThickness;
		public int nBorderColor;
		public int nFillColor;
	};

	public void setCellProperty( CellProperty a_oPrpt )
	{
		m_oEngineInterface.ISetCellProperty( a_oPrpt.nMask, a_oPrpt.nBorderStyle, a_oPrpt.nBorderThickness
				, a_oPrpt.nBorderColor, a_oPrpt.nFillColor );
	}

	public void setShapeStyle( ShapeStyle a_eStyle )
	{
		m_oEngineInterface.ISetShapeStyleNum( a_eStyle.ordinal() );
	}

	public ShapeStyle getShapeStyle()
	{
		int nStyle = m_oEngineInterface.IGetShapeStyleNum();
		return ShapeStyle.values()[ nStyle ];
	}
	
	public enum TextStyle
	{
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6,
	}
	
	/**
	 * Reads the current title info, replaces style and title visibility, and resends them with the
	 * chart number and border flag the engine reported.
	 */
	public void setChartStyleProperty( ChartProperty a_oProperty )
	{
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT mChartTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		
		mChartTitleInfo.nChartStyle = a_oProperty.eChartStyle.ordinal();
		mChartTitleInfo.bShowTitle = a_oProperty.bShowTitle;
		m_oEngineInterface.IChartTitleInfo( mChartTitleInfo.nChart, mChartTitleInfo.nChartStyle, mChartTitleInfo.bShowTitle, mChartTitleInfo.bShowBorder );
	}
	/**
	 * Reinserts the chart through insertChart, which rewrites the bar flags on a_oProperty, then
	 * sends the title, axes and font settings in that order.
	 */
	public void setChartProperty(ChartProperty a_oProperty) {
		insertChart(a_oProperty);
		m_oEngineInterface.IChartTitleInfo(a_oProperty.eChartType.ordinal(), a_oProperty.eChartStyle.ordinal(), a_oProperty.bShowTitle, a_oProperty.bShowBorder);
		m_oEngineInterface.IChartAxesInfo(a_oProperty.eChartType.ordinal(),  a_oProperty.bExistAxes, a_oProperty.bAxesInfo, a_oProperty.nAlignment);

		// Font
		m_oEngineInterface.IChartFontInfo(a_oProperty.szFontName, a_oProperty.nFontSize);
	}
	public void setChartTitleProperty(ChartProperty a_oProperty)
	{
		m_oEngineInterface.IChartTitleInfo(a_oProperty.eChartType.ordinal(), a_oProperty.eChartStyle.ordinal(), a_oProperty.bShowTitle, a_oProperty.bShowBorder);	
	}
	/**
	 * Only reinserts the chart from the property's current values.
	 */
	public void setChartlabelInfo(ChartProperty a_oProperty)
	{
		insertChart(a_oProperty);
	}
	/**
	 * Page layout property
	 */
	public enum WordPageOrientation
	{
		/**
		 * Ordinals are sent as the engine's orientation, paper and margin types, and
		 * getWordPageLayoutProperties indexes values() with the engine's numbers, so these orders
		 * must match the engine.
		 */
		Portrait,
		Landscape,
	}

	public enum WordPaperType
	{
		A3,
		A4,
		A5,
		Letter,
		Etc,
	}

	public enum WordMarginType
	{
		Basic,
		Narrow,
		Wide,
		User, 
	}

	/**
	 * Holds a page layout; getMask compares it with a new one to tell the engine which parts
	 * changed.
	 */
	public static class WordPageLayout
	{
		public WordPaperType        ePaperType;
		public WordMarginType		eMarginType;
		public WordPageOrientation  eOrientation;
		public int nMarginTop;
		public int nMarginLeft;
		public int nMarginRight;
		public int nMarginBottom;
		public int	nColumns;
		
		/**
		 * Bits: 1 paper, 2 margins, 4 orientation, 8 columns. User margins always set bit 2
		 * because the margin values themselves are not compared; same paper, User margins and a
		 * new orientation give 2|4 = 6.
		 */
		public int getMask( WordPageLayout a_oNewInfo )
		{
			int	nMask = 0x00;
			
			if ( a_oNewInfo.ePaperType != ePaperType )
				nMask |= 0x01;
			
			if ( a_oNewInfo.eMarginType == WordMarginType.User )
				nMask |= 0x02;
			else
			{
				if ( a_oNewInfo.eMarginType != eMarginType )
					nMask |= 0x02;
			}
			
			if ( a_oNewInfo.eOrientation != eOrientation )
				nMask |= 0x04;
			
			if ( a_oNewInfo.nColumns != nColumns )
				nMask |= 0x08;
			
			return nMask;
		}
		
		/**
		 * Defaults to one column.
		 */
		public WordPageLayout() 
		{
			nColumns = 1;
		}
	}

	/**
	 * Indexes the enums with engine numbers, so a size, margin or orientation type past the last
	 * constant throws.
	 */
	public WordPageLayout getWordPageLayoutProperties()
	{
		EV.PAPER_INFO oInfo = m_oEngineInterface.EV().getPaperInfo();
		m_oEngineInterface.IGetPaperInfo( oInfo );

		WordPageLayout	oLayout = new WordPageLayout();
		oLayout.ePaperType = WordPaperType.values()[ oInfo.a_SizeType ];
		oLayout.eMarginType = WordMarginType.values()[ oInfo.a_MarginType ];
		oLayout.eOrientation = WordPageOrientation.values()[ oInfo.a_OrientationType ];
		oLayout.nColumns = oInfo.a_Column;
		oLayout.nMarginLeft = oInfo.a_Left;
		oLayout.nMarginTop = oInfo.a_Top;
		oLayout.nMarginRight = oInfo.a_Right;
		oLayout.nMarginBottom = oInfo.a_Bottom;

		return oLayout;
	}

	/**
	 * Builds the mask against the current layout, then sends every field; a_bAllPage is sent as 0
	 * on every call.
	 */
	public void setWordPageLayoutProperties( WordPageLayout a_oLayout )
	{
		WordPageLayout	oPageLayout = getWordPageLayoutProperties();
		int	nMask = oPageLayout.getMask( a_oLayout );

		EV.PAPER_INFO oInfo = m_oEngineInterface.EV().getPaperInfo();
		oInfo.a_Left = a_oLayout.nMarginLeft;
		oInfo.a_Top = a_oLayout.nMarginTop;
		oInfo.a_Right = a_oLayout.nMarginRight;
		oInfo.a_Bottom = a_oLayout.nMarginBottom;
		oInfo.a_Column = a_oLayout.nColumns;
		oInfo.a_MarginType = a_oLayout.eMarginType.ordinal();
		oInfo.a_OrientationType = a_oLayout.eOrientation.ordinal();
		oInfo.a_SizeType = a_oLayout.ePaperType.ordinal();
		oInfo.a_bAllPage = 0;
		
		m_oEngineInterface.ISetPaperInfo( nMask, oInfo );
	}

	/**
	 * Compares with the engine's current chart through SlideChartProperty.getMask and sends only
	 * when something differs; the style is sent separately because getMask has no bit for
	 * eStyleID.
	 */
	public void setSlideChartProperty( SlideChartProperty a_ePrpt )
	{
		SlideChartProperty oOld = getSlideChartProperty();
		int	nMask = oOld.getMask( a_ePrpt );
		
		// Mask 0 asks the engine for a new chart (see insertChart), so an unchanged chart is not
		// sent.
		if ( nMask != 0 )
			m_oEngineInterface.ISetBwpChart( nMask, a_ePrpt.eChartType.ordinal(), a_ePrpt.aszData, a_ePrpt.aszName, a_ePrpt.aszItemName
				, a_ePrpt.nItemCount, a_ePrpt.nSerialCount, a_ePrpt.nSerialIn, a_ePrpt.szTitle, a_ePrpt.szXAxis, a_ePrpt.szYAxis
				, a_ePrpt.eLegend.ordinal(), a_ePrpt.eDimension.ordinal(), a_ePrpt.eBarType.ordinal(), a_ePrpt.eStyleID.ordinal(), a_ePrpt.nX, a_ePrpt.nY );

		if ( oOld.eStyleID != a_ePrpt.eStyleID )
			m_oEngineInterface.ISetChartStyle( a_ePrpt.eStyleID.ordinal() );
	}

	/**
	 * Mask 0x01 is getMask's chart type bit; dimension and bar type are sent alongside it.
	 */
	public void setSlideChartType( ChartType a_eChartType, ChartDimension a_eDimension, ChartBarType a_eBarType )
	{
		m_oEngineInterface.ISetBwpChart( 0x01, a_eChartType.ordinal(), null, null, null, 0, 0, 0, null, null, null, 0, a_eDimension.ordinal(), a_eBarType.ordinal(), 0, 0, 0 );
	}

	public void setSlideChartStyle( ChartStyle a_eStyle )
	{
		m_oEngineInterface.ISetChartStyle( a_eStyle.ordinal() );
	}

	/**
	 * Any exception while copying, such as an engine number outside an enum, is swallowed; the
	 * fields copied after the failing one keep their defaults, so a partly filled object can come
	 * back.
	 */
	public SlideChartProperty getSlideChartProperty()
	{
		SlideChartProperty	oPrpt = new SlideChartProperty();
		EV.BWP_CHART oInfo = m_oEngineInterface.IGetBwpChart();
		
		try
		{
			oPrpt.nItemCount = oInfo.nItemCnt;
			oPrpt.nSerialCount = oInfo.nSerialCnt;
			oPrpt.nSerialIn = oInfo.nSeriesIn;
			oPrpt.aszData = oInfo.serialData;
			oPrpt.aszItemName = oInfo.strItemName;
			oPrpt.aszName = oInfo.strSerialName;
			oPrpt.szTitle = oInfo.szTitle;
			oPrpt.szXAxis = oInfo.szXAxis;
			oPrpt.szYAxis = oInfo.szYAxis;
			oPrpt.eChartType = ChartType.values()[ oInfo.nChartType ];
			oPrpt.eDimension = ChartDimension.values()[ oInfo.nDimension ];
			oPrpt.eLegend = ChartLegend.values()[ oInfo.nLegend ];
			oPrpt.eBarType = ChartBarType.values()[ oInfo.nBarType ];
			oPrpt.eStyleID = ChartStyle.values()[ oInfo.nStyleID ];
		}
		catch ( Exception ex )
		{
		}
		
		return oPrpt;
	}
	public int  getSlideChartStyle()
	{
		
		return m_oEngineInterface.IGetBWPChartStyle();
	}
    
    /**
     * setSlideShowPenMode sends the ordinal, so None is 0.
     */
    public enum SlidePenMode {
        None,
        Ink,
        Erase,
        HighLight
    }

	public void setSlideShowPenMode( SlidePenMode a_eMode )
	{
		m_oEngineInterface.ISetPenMode( a_eMode.ordinal() );
	}
	
	public void setPenMode(int a_eMode)
	{
		m_oEngineInterface.ISetPenMode(a_eMode);
	}
	public void setSlideShowPenColor( int a_nColor )
	{
		m_oEngineInterface.ISetPenColor( a_nColor );
	}

	/**
	 * Sends half the size rounded down, so 5 becomes 2.
	 */
	public void setSlideShowPenSize( int a_nSize )
	{
		m_oEngineInterface.ISetPenSize( a_nSize / 2 );
	}

	/**
	 * Scales a percentage to 0..255 and truncates: 50 gives 127 (127.5 cut) and 100 gives 255.
	 */
	public void setSlideShowOpacity( int a_nOpacity )
	{
		float nAlpha = 255 * ((float)a_nOpacity / 100);
		m_oEngineInterface.ISetPenTransparency( (int) nAlpha );
	}

	public void ISetClearAllPen() {
		m_oEngineInterface.ISetClearAllPen();
		
	}
	public void ISetPenPosition( int[ ] aX, int aY[ ], int nCnt ) {
		m_oEngineInterface.ISetPenPosition( aX, aY, nCnt );
		
	}

	public boolean getSlideShowPenDataAvailable()
	{
		int nResult = m_oEngineInterface.IIsPenDataForSlideShow();
		return nResult == 1;
	}

	/**
	 * Fetches the hyperlink info twice, once for the null check and once for the flag.
	 */
	public boolean isAutoHyperlink()
	{
		return GetHyperLinkInfo() != null && GetHyperLinkInfo().bAutoHyper == 1;
	}

	/**
	 * Deletes only when the engine reports pen data.
	 */
	public void deleteSlideShowPenData()
	{
		if ( getSlideShowPenDataAvailable() )
			m_oEngineInterface.IDeletePenDataForSlideShow();
	}

	public void IGetDualViewPosForSlideShow( int a_nX, int a_nY )
	{
		m_oEngineInterface.IGetDualViewPosForSlideShow( a_nX, a_nY );
	}

	public void getSlideMasterSlideImage( int a_nWidth, int a_nHeight )
	{
		m_oEngineInterface.IGetMasterSlideImage( a_nWidth, a_nHeight );
	}

	/**
	 * Image Property
	 */
	public ImageProperty getImageProperty()
	{
		// Only brightness, contrast and transparency are read; bFlip and bMirror stay false, so
		// setImageProperty treats a requested true flip or mirror as a change.
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
			
		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nTransparency;

		return oAdjustInfo;
	}

	/**
	 * The mask comes from ImageProperty.getMask; flip and mirror are sent as 1 or 0 whatever the
	 * mask holds.
	 */
	public void setImageProperty( ImageProperty a_oPrpt )
	{
		ImageProperty	oOld = getImageProperty();
		int	nMask = oOld.getMask( a_oPrpt );
		
		m_oEngineInterface.ISetImageEffect( nMask, a_oPrpt.nBright, a_oPrpt.nContrast,
				a_oPrpt.nTransparency, ( a_oPrpt.bFlip ) ? 0x01 : 0x00, ( !a_oPrpt.bMirror ) ? 0x00 : 0x01 );
	}
	
	public void setImageCropMode()
	{


		// Entering crop mode sends (1, 0) and leaving sends (0, 0); setApplyCrop leaves with (0,
		// 1).
		if (m_bCropmode) { // 자르기 모드 False
			
			m_oEngineInterface.ISetCroppingMode(0, 0);
			m_bCropmode = false;
			
		}else{
			
			m_oEngineInterface.ISetCroppingMode(1, 0);
			m_bCropmode = true;
		}	
		
	}
	
	public void setApplyCrop()
	{
		// Does nothing unless the local flag says crop mode is on.
		if(m_bCropmode)
		{
			m_oEngineInterface.ISetCroppingMode(0, 1);
			m_bCropmode = false;
		}
		
	}
	
	public boolean getIsCropMode()
	{
		return m_bCropmode;
	}
	
	/**
	 * setTextWrapType sends the ordinal; getTextWrapType maps a negative engine value to null.
	 */
	public enum TextWrapType
	{
		InlineWithText,
		InlineWithLine,
		InlineTopAndBottom,
		Through,
		InlineBack,
	}

	public void setTextWrapType( TextWrapType a_eWrapType )
	{
		m_oEngineInterface.ISetTextWrapType( a_eWrapType.ordinal() );
	}

	public TextWrapType getTextWrapType()
	{
		int nWrapType = m_oEngineInterface.IGetTextWrapType();
		return ( nWrapType < 0 ) ? null : TextWrapType.values()[nWrapType];
	}

	/**
	 * Indexes ShadowStyle with the engine number, so a value past Max throws.
	 */
	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		return ShadowStyle.values()[oInfo.nShadowStyle];
	}

	public void setShadowStyle( ShadowStyle a_eStyle )
	{
		m_oEngineInterface.ISetShadowStyle( a_eStyle.ordinal() );
	}

	
	public void setMultiSelectionMode( boolean a_bMode )
	{
		m_oEngineInterface.ISetMultiSelect( ( a_bMode ) ? 1 : 0 );
	}
	
	public void setMultiObjectAlign( int a_Align )
	{
		m_oEngineInterface.ISetMultiObjectAlign(a_Align);
	}

	/**
	 * true sends 1 and false sends 2.
	 */
	public void SetObjectGroup( boolean a_bGroup )
	{
		if ( a_bGroup )
			m_oEngineInterface.ISetFrameGroup( 1 );
		else
			m_oEngineInterface.ISetFrameGroup( 2 );
	}
	/**
	 * Angles 0..359 are accepted; 360 and negative angles return without a call.
	 */
	public void setFrameRotate(int a_nAngle)
	{
		if(a_nAngle<0 || a_nAngle>359)
		{
			return ;
		}
		m_oEngineInterface.IRotateFrame(a_nAngle);
	}

	// Toggles the mirror state of the selected image
	public void setImageMirror()
	{
		// Mask 64 is the mirror bit of ImageProperty.getMask; the last argument is the opposite of
		// the engine's current state.
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if ( graphicAtt.bMirror == 0 )
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 1 );
		else
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 0 );
	}
	
	/**
	 * Built from the engine's list item; the three colour channels are cast to int for Color.rgb,
	 * and BookmarkType indexes PdfBookmarkType, so a type above 9 throws.
	 */
	public static class PdfBookmarkItem {
		
		public long nItem;
		public String strTitle;
		
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public String strUrl;
		public int nColor;
		public int nFontStyle;
		
		PdfBookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM item) {
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;

			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2] );
			nFontStyle = item.font_style;
		}
		
		/**
		 * Jumps through the shared instance using the item number kept from construction.
		 */
		public void goTo() {
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark( nItem );
		}
	}

	public int getPdfBookmarkCount( long a_nItemNo )
	{
		return m_oEngineInterface.IGetPDFBookmarkCount( a_nItemNo );
	}

	/**
	 * The engine fills the item for the given parent and index, which is then wrapped in a
	 * PdfBookmarkItem.
	 */
	public PdfBookmarkItem getPdfBookmarkList( long a_nItemNo, int a_nIndex )
	{
		EV.PDF_BOOKMARK_LIST_ITEM oOutItem = m_oEngineInterface.EV().getPdfBookmarkListItem();
		m_oEngineInterface.IGetPDFBookmarkList( a_nItemNo, a_nIndex, oOutItem );
		CoLog.d("CoCoreFunctionInterface", " getPdfBookmarkList Title = "+ oOutItem.szTitle + "Item = " + oOutItem.item);
		return new PdfBookmarkItem( oOutItem );
	}
	
	public void getPDFAnnotRectForView(int nAnnotType, int nPageNum, int nLeft, int nTop, int nRight, int nBottom, int[] infoArray)
	{
		m_oEngineInterface.IGetPDFAnnotRectForView(nAnnotType, nPageNum, nLeft, nTop, nRight, nBottom, infoArray);
	}

	public void gotoPdfBookmark( long a_nItemNo )
	{
		CoLog.d("CoCoreFunctionInterface", " gotoPdfBookmark Item = "+ a_nItemNo );
		m_oEngineInterface.IGotoPDFBookmark( a_nItemNo );
	}

	public void setAnnotationVisible(boolean a_bShow)
	{
		m_oEngineInterface.IAnnotationShow( a_bShow );
	}

	public void gotoAnnotation(int a_nAction, int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex, float a_nLeft, float a_nTop, float a_nRight, float a_nBottom)
	{
		m_oEngineInterface.IGotoAnnotation(a_nAction ,a_nAnnotType ,a_nPageNum ,a_nAnnotIndex, a_nLeft, a_nTop, a_nRight, a_nBottom);
	}
	public enum FormatCopyPasteMode{ Copy, Paste, };

	public void setFormatCopyPaste( FormatCopyPasteMode a_eMode )
	{
		m_oEngineInterface.ISetFormCopyPaste( a_eMode.ordinal() );
	}

	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection) 
	{
		m_oEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}
	/**
	 * Memo view mode 1 with only the show flag; showMemoviewMode uses mode 2 with only the
	 * direction.
	 */
	public void setMemoviewMode(int bShowMemo) 
	{
		m_oEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}
	public void showMemoviewMode(int bForward) 
	{
		m_oEngineInterface.ISetMemoView(2, 0, bForward);
	}
	
	/**
	 * True only when the engine returns 1.
	 */
	public boolean getMemoSettingVisible()
	{
		int nShow = m_oEngineInterface.IIsShowMemoSetting();
		return nShow == 1 ? true : false;
	}

	public void setTextStyle( TextStyle a_eStyle ) 
	{	
		// Sends the TextStyle ordinal through the same call setFontStyle uses, so Style1 is 0.
		m_oEngineInterface.ISetFontStyle( a_eStyle.ordinal() );
	}
	
	public void setNoMarginViewMode()
	{
		m_oEngineInterface.INoMarginView();
	}

	public String getCommentText()
	{
		// An empty comment is returned as null, the opposite of getSelectedString's empty-string
		// rule.
		String szComment = m_oEngineInterface.IGetCommentText();
		if ( szComment == null || szComment.length() <= 0 )
			szComment = null;
		
		return szComment;
	}

	public void getPrevCommentText()
	{
		m_oEngineInterface.IGetPrevCommentText();
	}

	public void getNextCommentText()
	{
		m_oEngineInterface.IGetNextCommentText();
	}

	public boolean IsBidiSheet()
	{
		return m_oEngineInterface.IIsBidiSheet();
	}
	public enum ObjectEditingControllerType { None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop };
	public enum ObjectEditingType { None, Moving, Resizing, Rotating };
	/**
	 * Positions matter: the bookmark item indexes this with the engine's type, so PAGE is 0 and
	 * URL 3, and the NOT_USED entries keep that numbering.
	 */
	public enum PdfBookmarkType { PAGE, NOT_USED_1, NOT_USED_2, URL, NOT_USED_4, NOT_USED_5, NOT_USED_6, NOT_USED_7, NOT_USED_8, UNKNOWN, };
	public enum ChartAxis	{ X, Y, Z };
	/**
	 * Mask 0x80 is the flip bit of ImageProperty.getMask; the fifth argument is the opposite of
	 * the engine's current flip state.
	 */
	public void setImageFlip()
	{
		EV.BWP_GRAP_ATTR_INFO graphicAtt =  m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if( graphicAtt.bFlip == 0)
		{
			m_oEngineInterface.ISetImageEffect( 0x00000080, 0, 0, 0, 1, 0);
		}
		else
		{
			m_oEngineInterface.ISetImageEffect( 0x00000080, 0, 0, 0, 0, 0);
		}
	}
	
	public Rect getSheetCommentPosition()
	{
		return new Rect( 0, 0, 0, 0);
	}
	
	public void setSheetFilter()
	{
		m_oEngineInterface.ISheetFilter();		
	}
	
	public boolean getIsSheetFilterEnable()
	{
		return m_oEngineInterface.ISheetFilterIsRunning();
	}
	
	public void setSheetFilterCommand( int a_nFocusedIndex, boolean a_bFixed, String a_szCommand)
	{
		// The fixed flag is sent as 1 or 0 together with the focused index and the command text.
		m_oEngineInterface.ISheetFilterCommand( a_nFocusedIndex, a_bFixed ? 1 : 0, a_szCommand);
	}
	
	// Sends a press/release pair outside the document to clear the current touch state
	public void sendEmptyPressEvent( )
	{
		// Action codes 0 and then 2 are sent at -1, -1, and a redraw is requested after both.
		m_oEngineInterface.IHIDAction( 0, -1, -1, 0 );
		m_oEngineInterface.IHIDAction( 2, -1, -1, 0 );
		
		m_oEngineInterface.IReDraw();
	}
	
	public void setTextDirection( int a_nDirection ) {
		// Mask 0x100000 with the direction in the eleventh, bidi slot.
		m_oEngineInterface.ISetParaAttributeMask( 0x00100000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0 );
	}
	
	public void setTextFlow( int a_nTextFlow ) {
		// Mask 0x200000 with the value in the last, text flow slot.
		m_oEngineInterface.ISetParaAttributeMask( 0x00200000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nTextFlow );
	}
	
	public void ClearAttrUndoMarkingInfo() { m_oEngineInterface.IClearAttrUndoMarkingInfo(); }
	
	public void selectAll() {
		m_oEngineInterface.ISelectAll();
	}
	
	public int IInitInterfaceHandleAddress() {
		return m_oEngineInterface.IInitInterfaceHandleAddress();
	}
	
	public void deleteInterfaceHandle( int interfaceHandleAddress ) {
		m_oEngineInterface.deleteInterfaceHandle( interfaceHandleAddress );
	}
	
	public void SetInterfaceHandleAddress( int InterfaceHandleAddress, String tempPath ) {
		m_oEngineInterface.SetInterfaceHandleAddress( InterfaceHandleAddress, tempPath );
	}
	
	public int getNativeInterfaceHandle() {
		return m_oEngineInterface.getNativeInterfaceHandle();
	}
	
	public void setNativeInterfaceHandle( int Address ) {
		m_oEngineInterface.setNativeInterfaceHandle( Address );
	}
	
	public int getJNIInterfaceHandleValue() {
		return m_oEngineInterface.getJNIInterfaceHandleValue();
	}
	
	public int SetResetUndoData() {
		return m_oEngineInterface.ISetResetUndoData();
	}

	/**
	 * getFontInfo returns one filled from the engine; the font setters edit such an object and
	 * pass it back through setFontInfo.
	 */
	public static class FontInfo{
		public String szFontFace = null;
		public int nFontSize = -1;
		public int nFontColor = -1;
		public int nBGColor = -1;
		public boolean bBold = false;
		public boolean bItalic = false;
		public boolean bUnderLine = false;
		public boolean bStrikeout = false;
		public boolean bOutline = false;
		public FontRelief eRelirf = FontRelief.None;
		public FontPosition ePosition = FontPosition.Normal;

		/**
		 * A null face on this side matches any face; every other field must match exactly.
		 */
		public boolean equal(FontInfo a_oFontInfo )  {
			
			return (( szFontFace == null || szFontFace.compareTo(a_oFontInfo.szFontFace) == 0  ) &&
					( nFontSize == a_oFontInfo.nFontSize ) && ( nFontColor == a_oFontInfo.nFontColor ) && ( nBGColor == a_oFontInfo.nBGColor ) && ( bBold == a_oFontInfo.bBold ) &&
					( bItalic == a_oFontInfo.bItalic ) && ( bOutline == a_oFontInfo.bOutline ) && ( bStrikeout == a_oFontInfo.bStrikeout ) && ( bUnderLine == a_oFontInfo.bUnderLine ) && 
					( eRelirf == a_oFontInfo.eRelirf ) && ( ePosition == a_oFontInfo.ePosition ) );
			
		};

		/// <summary> 변경된 폰트 속성의 엔진 마스크를 만든다 </summary>
		public int makeMaskAtt(FontInfo a_oFontInfo)  {
			// Called on the old font with the new one. Changed fields set: face 0x3, size 0x4,
			// colours 0x4000 and 0x8000, bold 0x20, italic 0x40, outline 0x200, strikeout 0x100,
			// underline 0x80, relief 0x30000, position 0x3000. These differ from the attribute
			// bits getFontInfo decodes; bold is 0x20 here and 0x400 there.
			int nAttInfo = 0;
			
			if( szFontFace != null && szFontFace.compareTo(a_oFontInfo.szFontFace) != 0  ) nAttInfo |= 0x3;
			if( nFontSize != a_oFontInfo.nFontSize ) nAttInfo |= 0x4;
			if( nFontColor != a_oFontInfo.nFontColor ) nAttInfo |= 0x4000;
			if( nBGColor != a_oFontInfo.nBGColor ) nAttInfo |= 0x8000;
			
			if( bBold != a_oFontInfo.bBold ) nAttInfo |= 0x20;
			if( bItalic != a_oFontInfo.bItalic ) nAttInfo |= 0x40;
			if( bOutline != a_oFontInfo.bOutline ) nAttInfo |= 0x200;
			if( bStrikeout != a_oFontInfo.bStrikeout ) nAttInfo |= 0x100;
			if( bUnderLine != a_oFontInfo.bUnderLine ) nAttInfo |= 0x80;
			
			if( eRelirf != a_oFontInfo.eRelirf ) nAttInfo |= 0x30000;
			if( ePosition != a_oFontInfo.ePosition ) nAttInfo |= 0x3000;
			
			return nAttInfo;
		};
		
		/**
		 * Builds the sheet attribute value from the new flags alone, with the bits getFontInfo
		 * reads: bold 0x400, italic 0x200, underline 0x100, strikeout 0x80.
		 */
		public int makeSheetFontAtt(FontInfo a_oFontInfo) {
			int nAttMask = 0x00000000;

			if (a_oFontInfo.bBold) nAttMask |= 0x400;
			if (a_oFontInfo.bItalic) nAttMask |= 0x200;
			if (a_oFontInfo.bUnderLine) nAttMask |= 0x100;
			if (a_oFontInfo.bStrikeout) nAttMask |= 0x80;
			return nAttMask;
		}

		/// <summary> 응용프로그램의 폰트 정보를 엔진의 폰트 정보로 변환 </summary>
		public int makeFontAtt(FontInfo a_oFontInfo)  {
			// Starts from the engine's current attribute bits and edits only flags that differ
			// between this object and a_oFontInfo; turning bold off with current bits 0x600 gives
			// 0x600 ^ 0x400 = 0x200.
			int nAttMask = m_oEngineInterface.IGetFontAttInfo_Editor().nFontAtt;
			
			if( bBold != a_oFontInfo.bBold ) {
				if( a_oFontInfo.bBold ) nAttMask |= 0x400;
				else nAttMask ^= 0x400;
			}
			if( bItalic != a_oFontInfo.bItalic ) {
				if( a_oFontInfo.bItalic ) nAttMask |= 0x200;
				else nAttMask ^= 0x200;
			}
			if( bOutline != a_oFontInfo.bOutline ) {
				if( a_oFontInfo.bOutline ) nAttMask |= 0x20;
				else nAttMask ^= 0x20;
			}
			if( bStrikeout != a_oFontInfo.bStrikeout ) {
				if( a_oFontInfo.bStrikeout ) nAttMask |= 0x80;
				else nAttMask ^= 0x80;
			}
			if( bUnderLine != a_oFontInfo.bUnderLine ) {
				if( a_oFontInfo.bUnderLine ) nAttMask |= 0x100;
				else nAttMask ^= 0x100;
			}

			// Relief and position first clear both of their bits if set, then set the one wanted:
			// Emboss 8 and any other non-None relief 4; SubScript 2 and any other non-Normal
			// position 1.
			if( eRelirf != a_oFontInfo.eRelirf ) {
				if( a_oFontInfo.eRelirf == FontRelief.None ) {
					if( (nAttMask & 8) == 8 ) 
					nAttMask ^= 8;
					if( (nAttMask & 4) == 4 ) 
					nAttMask ^= 4;
				}
				else if( a_oFontInfo.eRelirf == FontRelief.Emboss ) {
					if( (nAttMask & 4) == 4 ) 
					nAttMask ^= 4;
					nAttMask |= 8;
				}
				else {
					if( (nAttMask & 8) == 8 ) 
						nAttMask ^= 8;	
					nAttMask |= 4;
				}
			}
			if( ePosition != a_oFontInfo.ePosition ) {
				if( a_oFontInfo.ePosition == FontPosition.Normal ) {
					if( (nAttMask & 2) == 2 ) 
					nAttMask ^= 2;
					if( (nAttMask & 1) == 1 ) 
					nAttMask ^= 1;
				}
				else if( a_oFontInfo.ePosition == FontPosition.SubScript ) {
					if( (nAttMask & 1) == 1 ) 
					nAttMask ^= 1;
					nAttMask |= 2;
				}
				else {
					if( (nAttMask & 2) == 2 ) 
						nAttMask ^= 2;	
					nAttMask |= 1;
				}
			}
			
			return nAttMask;
		};
	};
	
	/**
	 * getMask bits: transparency 0x1, brightness 0x2, contrast 0x4, mirror 0x40, flip 0x80.
	 */
	public static class ImageProperty {
		public int nBright = 0;
		public int nContrast = 0;
		public int nTransparency = 0;
		public boolean bFlip = false;
		public boolean bMirror = false;
		
		public int getMask( ImageProperty a_oNewInfo ) {
			int nMask = 0;
			
			if( a_oNewInfo.nBright != nBright )	{ nMask = nMask | 0x2; }
			if( a_oNewInfo.nContrast != nContrast )	{ nMask = nMask | 0x4; }
			if( a_oNewInfo.nTransparency != nTransparency )	{ nMask = nMask | 0x1; }
			if( a_oNewInfo.bFlip != bFlip )	{ nMask = nMask | 0x80; }
			if( a_oNewInfo.bMirror != bMirror )	{ nMask = nMask | 0x40; }
			
			return nMask;
		};
	}; 

	/**
	 * Holds a sheet chart's settings. Its setters push each change at once: the title and axis
	 * labels by reinserting the whole chart, the axis flags and fonts through separate calls that
	 * re-read the engine's current chart for the values they do not change.
	 */
	public static class ChartProperty {
		/**
		 * Per-axis bits in bAxesInfo: 1 line, 2 label, 4 title.
		 */
		private final static int AXIS_LINE_SHOW_MASK = 1;	
		private final static int AXIS_LABEL_SHOW_MASK = 2;
		private final static int AXIS_TITLE_SHOW_MASK = 4;	
		private final static int AXIS_TITLE_HIDE_MASK = 0x00000001b;

		public String szTitle;
		public String szXAxis;
		public String szYAxis;
		public boolean bShowBorder;
		
		public boolean bShowTitle;
		public boolean bExternData;
		
		public ChartType eChartType = ChartType.Column;
		public ChartLegend eLegend = ChartLegend.Right;
		public ChartDimension eDimension = ChartDimension.Dimension2D;
		public ChartBarType eBarType = ChartBarType.Cluster;
		public ChartStyle eChartStyle = ChartStyle.None;

		/**
		 * Indexed by ChartAxis ordinal (X 0, Y 1, Z 2); null until getChartProperty fills it, so
		 * the axis getters and setters need a property read from the engine.
		 */
		public char[] bAxesInfo;
		public char[] bExistAxes;
		public boolean bStacked;
		public boolean bPercent;
		public boolean bCluster;
		public String szFontName;
		
		/**
		 * Filled from the engine's font ratio in getChartProperty.
		 */
		public float nFontSize;
		public int[] nAlignment;
		
		public int nLabelPos;
		public int nDataLabelFlag;
		
		public int nSerialCount;
		public int nItemCount;  	
		public EV.RANGE oRange;
		public int nMaskChanged;
		
		/**
		 * Defaults to 1; insertChart sets it to 0 for Surface charts.
		 */
		public int nSeriesIn = 1;
		
		public ChartProperty() {
			nMaskChanged = 0;
		};
		
		/**
		 * A null or empty title hides it; either way the chart is reinserted, which also rewrites
		 * bCluster and bStacked from eBarType.
		 */
		public void setTitle( String a_szTitle ) {
			szTitle = a_szTitle;
			if( szTitle != null && szTitle.length() > 0 ) {
				bShowTitle = true;
			}
			else {
				bShowTitle = false;
			}
			getInstance().insertChart( this );
		}
		
		/**
		 * ChartAxis.Z has no case, so it only reinserts the chart.
		 */
		public void setAxisLabel( ChartAxis a_eType, String a_szName ) {
			switch( a_eType ) {
			case X : szXAxis = a_szName; break;
			case Y : szYAxis = a_szName; break;
			}
			getInstance().insertChart( this );
		}
		
		public boolean getShowAxisLine( ChartAxis a_eType) {
			return ((bAxesInfo[a_eType.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 );
		}
		
		/**
		 * True only when both X and Y show their axis line.
		 */
		public boolean getShowAxisLine() {
			return ((bAxesInfo[ChartAxis.X.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 ) &&
					((bAxesInfo[ChartAxis.Y.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 );
		}
		
		/**
		 * Sets or clears bit 1 on one axis, so 0x07 with false becomes 0x06; the alignment sent is
		 * taken from a new getChartProperty call.
		 */
		public void setShowAxisLine( ChartAxis a_eType, boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[a_eType.ordinal()] |= AXIS_LINE_SHOW_MASK;
			}
			else {
				bAxesInfo[a_eType.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}

		
		/**
		 * Hiding ANDs with 0x1b, which has bit 4 clear, so 0x07 & 0x1b = 0x03 hides the title and
		 * keeps the line and label bits.
		 */
		public void setShowAxisTitle( ChartAxis a_eType, boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[a_eType.ordinal()] |= AXIS_TITLE_SHOW_MASK;
			}
			else {
				bAxesInfo[a_eType.ordinal()] &= AXIS_TITLE_HIDE_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}
			
		/**
		 * Applies the line bit to X and Y together and sends both in one call.
		 */
		public void setShowAxisLine( boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[ChartAxis.X.ordinal()] |= AXIS_LINE_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] |= AXIS_LINE_SHOW_MASK;
			}
			else {
				bAxesInfo[ChartAxis.X.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}
		
		public boolean getShowAxisLabel( ChartAxis a_eType) {
			return (( bAxesInfo[a_eType.ordinal()] & AXIS_LABEL_SHOW_MASK) != 0 );
		}
	
		/**
		 * True only when both X and Y show labels.
		 */
		public boolean getShowAxisLabel() {
			return ((bAxesInfo[ChartAxis.X.ordinal()] & AXIS_LABEL_SHOW_MASK) != 0 ) &&
			       ((bAxesInfo[ChartAxis.Y.ordinal()] & AXIS_LABEL_SHOW_MASK) != 0 );
		}
		
		/**
		 * Same pattern as setShowAxisLine with bit 2.
		 */
		public void setShowAxisLabel( ChartAxis a_eType, boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[a_eType.ordinal()] |= AXIS_LABEL_SHOW_MASK;
			}
			else {
				bAxesInfo[a_eType.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}

		public void setShowAxisLabel( boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[ChartAxis.X.ordinal()] |= AXIS_LABEL_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] |= AXIS_LABEL_SHOW_MASK;
			}
			else {
				bAxesInfo[ChartAxis.X.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}
		
		/**
		 * Keeps the engine's current size by reading the chart again; setFontSize keeps the
		 * engine's current name the same way.
		 */
		public void setFontName( String a_szFontName ) { 
			szFontName = a_szFontName;
			ChartProperty property = m_oThis.getChartProperty();
			m_oEngineInterface.IChartFontInfo( szFontName, property.nFontSize );
		}
		
		public void setFontSize( float a_nFontSize ) { 
			nFontSize = a_nFontSize;
			ChartProperty property = m_oThis.getChartProperty();
			m_oEngineInterface.IChartFontInfo( property.szFontName, nFontSize );
		}
	};
    
    /**
     * Holds a slide chart's data and layout; getMask compares two of these to build the change
     * mask that setSlideChartProperty sends.
     */
    public static class SlideChartProperty {
        public int nSerialIn;
        public int nSerialCount;
        public int nItemCount;
        public int nX;
        public int nY;
        public String[] aszItemName;
        public String szTitle;
        public String[] aszName;
        public String[] aszData;
        public String szXAxis ;
        public String szYAxis ;
        public ChartType eChartType = ChartType.Line;
        public ChartLegend eLegend = ChartLegend.Right;
        public ChartDimension eDimension = ChartDimension.Dimension2D;
        public ChartBarType eBarType = ChartBarType.Cluster;
        public ChartStyle eStyleID = ChartStyle.None;
        
        /**
         * Bits: type 0x01, bar 0x02, title 0x04, x axis 0x08, y axis 0x10, legend 0x20, dimension
         * 0x40, item names 0x80, series names 0x100, data 0x200; there is no bit for eStyleID.
         * Arrays.equals counts two nulls as equal, and a change of title only gives 0x04.
         */
        public int getMask(SlideChartProperty a_oPrpt) {
            int nMask = 0;
            
            // The string fields of a_oPrpt are dereferenced below, so they must be non-null or
            // this throws NullPointerException. The fields of this object may be null.
            if (Arrays.equals(a_oPrpt.aszName, this.aszName) == false) {
                nMask |= 0x100;
            }
            
            if (a_oPrpt.eDimension != this.eDimension) {
                nMask |= 0x40;
            }
            
            if (Arrays.equals(a_oPrpt.aszItemName, this.aszItemName) == false) {
                nMask |= 0x80;
            }
            
            if (a_oPrpt.eLegend != this.eLegend) {
                nMask |= 0x20;
            }
            
            if (a_oPrpt.eBarType != this.eBarType) {
                nMask |= 0x02;
            }
            
            if (a_oPrpt.szTitle.equals(this.szTitle) == false) {
                nMask |= 0x04;
            }
            
            if (a_oPrpt.eChartType != this.eChartType) {
                nMask |= 0x01;
            }
            
            if (Arrays.equals(a_oPrpt.aszData, this.aszData) == false) {
                nMask |= 0x200;
            }
            
            if (a_oPrpt.szXAxis.equals(this.szXAxis) == false) {
                nMask |= 0x08;
            }
            
            if (a_oPrpt.szYAxis.equals(this.szYAxis) == false) {
                nMask |= 0x10;
            }
            
            return nMask;
        }
    }    
    
    public enum TextFlowType {
        None,
        Garo,		
        GaroRotate,	
        Sero,		
        Sero_90,		
        Sero_270, 		
        Sero_RTL,		
        Sero_LTR		
    }  
    
    /**
     * getShadowStyle indexes values() with the engine number, so the declaration order must follow
     * the engine's numbering.
     */
    public enum ShadowStyle {
        None,
        Right,
        Left,
        Bottom,
        Top,
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom,
        
        Max;
        
        /**
         * Maps a 3x3 grid position read row by row, 0 top-left to 8 bottom-right, to a style, with
         * the centre 4 as None; any other index also gives None.
         */
        public static ShadowStyle convertIndexToShadowStyle(int a_nPosition) {
            ShadowStyle eShadowStyle;
            if(a_nPosition == 0)			eShadowStyle = LeftTop;
            else if(a_nPosition == 1)		eShadowStyle = Top;
            else if(a_nPosition == 2)		eShadowStyle = RightTop;
            else if(a_nPosition == 3)		eShadowStyle = Left;
            else if(a_nPosition == 4)		eShadowStyle = None;
            else if(a_nPosition == 5)		eShadowStyle = Right;
            else if(a_nPosition == 6)		eShadowStyle = LeftBottom;
            else if(a_nPosition == 7)		eShadowStyle = Bottom;
            else if(a_nPosition == 8)		eShadowStyle = RightBottom;
            else {
                eShadowStyle = None; 
            }	
            return eShadowStyle;
        }
        
        /**
         * Inverse of convertIndexToShadowStyle, so Bottom gives 7 and LeftTop gives 0.
         */
        public static int convertStyleToIndex(ShadowStyle a_eStyle) {
            // styles without a position (e.g. Max) fall back to the centre index
            int nPosition = 4;
            if (a_eStyle == ShadowStyle.LeftTop) {
                nPosition = 0;
            }
            else if (a_eStyle == ShadowStyle.Top) {
                nPosition = 1;
            }
            else if (a_eStyle == ShadowStyle.RightTop) {
                nPosition = 2;
            }
            else if (a_eStyle == ShadowStyle.Left) {
                nPosition = 3;
            }
            else if (a_eStyle == ShadowStyle.None) {
                nPosition = 4;
            }
            else if (a_eStyle == ShadowStyle.Right) {
                nPosition = 5;
            }
            else if (a_eStyle == ShadowStyle.LeftBottom) {
                nPosition = 6;
            }
            else if (a_eStyle == ShadowStyle.Bottom) {
                nPosition = 7;
            }
            else if (a_eStyle == ShadowStyle.RightBottom) {
                nPosition = 8;
            }

            return nPosition;
        }
    }
    
    /**
     * The hundreds digit groups the families, 1 for lines up to 6 for callouts, and the last two
     * digits count within a group; insertShape accepts 101..603, from the first line to the last
     * callout.
     */
    public static class ShapeType
    {
        /**
         * Code 0 lies outside insertShape's accepted range, so passing it inserts nothing.
         */
        final static int Shape_TYPE_None        = 0;
        
        // ...LINE
        final static int Shape_TYPE_LINE_01    = 101;
        final static int Shape_TYPE_LINE_02    = 102;
        final static int Shape_TYPE_LINE_03    = 103;
        
        // ...BASIC
        final static int Shape_TYPE_BASIC_01    = 201;
        final static int Shape_TYPE_BASIC_02    = 202;
        final static int Shape_TYPE_BASIC_03    = 203;
        final static int Shape_TYPE_BASIC_04    = 204;
        final static int Shape_TYPE_BASIC_05    = 205;
        final static int Shape_TYPE_BASIC_06    = 206;
        final static int Shape_TYPE_BASIC_07    = 207;
        final static int Shape_TYPE_BASIC_08    = 208;
        final static int Shape_TYPE_BASIC_09    = 209;
        final static int Shape_TYPE_BASIC_10    = 210;
        final static int Shape_TYPE_BASIC_11    = 211;
        final static int Shape_TYPE_BASIC_12    = 212;
        final static int Shape_TYPE_BASIC_13    = 213;
        final static int Shape_TYPE_BASIC_14    = 214;
        final static int Shape_TYPE_BASIC_15    = 215;
        final static int Shape_TYPE_BASIC_16    = 216;
        final static int Shape_TYPE_BASIC_17    = 217;
        final static int Shape_TYPE_BASIC_18    = 218;
        final static int Shape_TYPE_BASIC_19    = 219;
        final static int Shape_TYPE_BASIC_20    = 220;
        final static int Shape_TYPE_BASIC_21    = 221;
        final static int Shape_TYPE_BASIC_22    = 222;
        final static int Shape_TYPE_BASIC_23    = 223;
        final static int Shape_TYPE_BASIC_24    = 224;
        final static int Shape_TYPE_BASIC_25    = 225;
        
        // ...ARROWS
        final static int Shape_TYPE_ARROW_01    = 301;
        final static int Shape_TYPE_ARROW_02	= 302;
        final static int Shape_TYPE_ARROW_03    = 303;
        final static int Shape_TYPE_ARROW_04    = 304;
        final static int Shape_TYPE_ARROW_05    = 305;
        final static int Shape_TYPE_ARROW_06    = 306;
        final static int Shape_TYPE_ARROW_07    = 307;
        final static int Shape_TYPE_ARROW_08    = 308;
        final static int Shape_TYPE_ARROW_09    = 309;
        final static int Shape_TYPE_ARROW_10    = 310;
        final static int Shape_TYPE_ARROW_11    = 311;
        final static int Shape_TYPE_ARROW_12    = 312;
        final static int Shape_TYPE_ARROW_13    = 313;
        final static int Shape_TYPE_ARROW_14    = 314;
        final static int Shape_TYPE_ARROW_15    = 315;
        final static int Shape_TYPE_ARROW_16    = 316;
        final static int Shape_TYPE_ARROW_17    = 317;
        final static int Shape_TYPE_ARROW_18    = 318;
        final static int Shape_TYPE_ARROW_19    = 319;
        final static int Shape_TYPE_ARROW_20    = 320;
        final static int Shape_TYPE_ARROW_21    = 321;
        final static int Shape_TYPE_ARROW_22    = 322;
        final static int Shape_TYPE_ARROW_23    = 323;
        final static int Shape_TYPE_ARROW_24    = 324;
        final static int Shape_TYPE_ARROW_25    = 325;
        final static int Shape_TYPE_ARROW_26    = 326;
        final static int Shape_TYPE_ARROW_27    = 327;
        final static int Shape_TYPE_ARROW_28    = 328;
        
        // ...FLOW CHARTS
        final static int Shape_TYPE_FLOW_01    = 401;
        final static int Shape_TYPE_FLOW_02    = 402;
        final static int Shape_TYPE_FLOW_03    = 403;
        final static int Shape_TYPE_FLOW_04    = 404;
        final static int Shape_TYPE_FLOW_05    = 405;
        final static int Shape_TYPE_FLOW_06    = 406;
        final static int Shape_TYPE_FLOW_07    = 407;
        final static int Shape_TYPE_FLOW_08    = 408;
        final static int Shape_TYPE_FLOW_09    = 409;
        final static int Shape_TYPE_FLOW_10    = 410;
        
        // ...STARS AND BANNERS
        final static int Shape_TYPE_BANNER_01        = 501;
        final static int Shape_TYPE_BANNER_02        = 502;
        final static int Shape_TYPE_BANNER_03        = 503;
        final static int Shape_TYPE_BANNER_04        = 504;
        final static int Shape_TYPE_BANNER_05        = 505;
        final static int Shape_TYPE_BANNER_06        = 506;
        final static int Shape_TYPE_BANNER_07        = 507;
        final static int Shape_TYPE_BANNER_08        = 508;
        final static int Shape_TYPE_BANNER_09        = 509;
        final static int Shape_TYPE_BANNER_10        = 510;
        final static int Shape_TYPE_BANNER_11        = 511;
        final static int Shape_TYPE_BANNER_12        = 512;
        final static int Shape_TYPE_BANNER_13        = 513;
        
        // ...CALLOUT
        final static int Shape_TYPE_COMMENT_01    = 601;
        final static int Shape_TYPE_COMMENT_02    = 602;
        final static int Shape_TYPE_COMMENT_03    = 603;
    }

}
