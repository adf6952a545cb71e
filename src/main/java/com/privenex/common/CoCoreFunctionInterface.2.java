package com.privenex.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmSettingActivity;
import com.privenex.filemanager.MTPSyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE
        , E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT , E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE
        , E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE
        , E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL
        , E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT
{
    // Lookup tables mapping enum ordinals to switch case numbers
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE;

    private final String    LOG_CAT                     = "CoCoreFunctionInterface";
    
    public enum TableStyle
    {
        Style_NONE,
        Style_1,
        Style_2,
        Style_3,
        Style_4,
        Style_5,
        Style_6
    }

    private static ICoEngineInterface           m_oEngineInterface      = null; 
    private static CoCoreFunctionInterface      m_oThis                 = null;
    private UserClasses                         m_oUserClasses          = null;
    
    protected EV.BWP_OP_INFO                    m_oBWPInfo              = null;
    private int                                 m_nDocumentType         = 0;
    
    ArrayList<String> m_oBookClipList           = null;
    boolean m_bReflowMode = false;
    ArrayList<String> m_aszKeyList              = null;
    boolean m_bSortByRows                       = false;
    ArrayList<String> m_szFontList              = null;
    ArrayList<String> m_szChartFontList         = null;
    
    private String m_szTempPath                 = null;             //! Working Path
    private String m_szBookMarkPath             = null;             //! Bookmark Path
    
    private final int DEFAULT_MSG_DELAY_TIME    = 300;              //! handler post delay time
    private final int SAVE_MSG_DELAY_TIME       = 1000;             //! handler post delay time for saving
    private Handler m_oHandler                  = new Handler();

    private int m_nViewMode                     = 3;
    private boolean m_bCropmode                 = false;

    /**
     * Builds the VIEW_MODE lookup table on first use and caches it in the static field. Each
     * NoSuchFieldError catch lets the rest of the table fill even if a constant is absent.
     * Constants that are not set stay 0.
     */
    static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE()
    {
        int[] is = $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE;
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
    
    public CoCoreFunctionInterface()
    {
        // The engine interface is static, so every instance shares it.
        m_oEngineInterface = ICoEngineInterface.getInterface();
        
        m_oUserClasses = new UserClasses();
        m_oThis = this;
    }

    /**
     * Created lazily. Because the constructor also assigns m_oThis, the most recently constructed
     * instance becomes the one returned here.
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
     * Resets per-document state after the engine closes. m_szBookMarkPath, m_nViewMode and
     * m_szChartFontList are not reset.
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

    public void closeEngine()
    {
        // Does nothing if the engine was never initialized. IClose runs before IFinalize, and
        // state is cleared only after both.
        if(m_oEngineInterface.getIsInitialized() == true)
        {
            m_oEngineInterface.IClose();
            m_oEngineInterface.IFinalize();
            clearVariables();
        }
    }

    /**
     * Returns true while the engine is initialized.
     */
    public boolean isCloseEngine()
    {
        return m_oEngineInterface.getIsInitialized();
    }

    public void initializeEngine(int a_nDisplayWidth, int a_nDisplayHeight,String a_szTempPath, String a_szBookMarkPath)
    {
        // The paths are stored first, because createNewfile and open pass them on to the engine.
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

    public void changeMode(int a_nViewMode, int a_nDisplayWidth, int a_nDisplayHeight, boolean a_bRedraw)
    {
        int nRedraw = (a_bRedraw ? 1 : 0);

        // Leaving reflow mode when switching back to page view
        if( a_nViewMode == 1 )
        	if( m_bReflowMode == true ) 
                m_bReflowMode = false; 
        m_oEngineInterface.IChangeViewMode(a_nViewMode, a_nDisplayWidth, a_nDisplayHeight, nRedraw);
    }

    public void setZoom(int a_nZoomRatio)
    {
    	// Zoom with everything else 0, so no centre point is given.
    	m_oEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    public void setZoom(int a_nZoomRatio , int a_nCenterPosX, int a_nCenterPosY)
    {
       // The same call, but with the two flags before the coordinates set to 1 and the zoom
       // centred on the given point.
       m_oEngineInterface.ISetZoom(0, a_nZoomRatio, 0, 0, 0, 0, 0, 1, 1, a_nCenterPosX, a_nCenterPosY);
    }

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

    public void createNewfile(String a_szFilePath, int a_nWidth, int a_nHeight, int a_nPptType, int a_nLocale, int a_bLandscape) 
    {
          m_oEngineInterface.INewDocument(a_szFilePath, a_nWidth, a_nHeight, 32, a_nPptType, a_nLocale, a_bLandscape, m_szTempPath,m_szBookMarkPath);
    }

    public void open(String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int a_bLandScape)
    {
        m_oEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape, m_szTempPath,m_szBookMarkPath);
    }
    
    public void open(String a_strFilePath, String a_strPassword, int a_bLandScape)
    {
        m_oEngineInterface.IOpenEx(a_strFilePath, a_strPassword);
    }

    public void Cancel()
    {
        m_oEngineInterface.ICancel();
    }

    public void findText(String a_szText, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward)
    {
        // Sheet documents use the sheet find engine with option flags
        if(m_nDocumentType == 5 ||
                m_nDocumentType == 20 ||
                m_nDocumentType == 38)
        {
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
            m_oEngineInterface.ISheetFindReplace(a_szText, null, nOptions);
        }
        else
        {
            int nCase = (a_bMatchCase ? 1 : 0);
            int nWholeWord = (a_bMatchWhole ? 1 : 0);
            // The text engine takes backward as 0/1, the inverse of a_bFindForward.
            int nBackward = (a_bFindForward ? 0 : 1);

            m_oEngineInterface.ISearchStart(a_szText, nWholeWord, nCase, nBackward, 1);
        }
    }

    public void findTextStop(){
        m_oEngineInterface.ISearchStop();
    }

    /**
     * Reuses one list instance: callers still holding the list from an earlier call will see it
     * cleared and refilled. A count of 0 or less gives an empty list.
     */
    public ArrayList<String> getBookClipList()
    {
        if(m_oBookClipList == null)
            m_oBookClipList = new ArrayList<String>();
        else
            m_oBookClipList.clear();
        
        ArrayList<String> szList = m_oBookClipList;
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

    public int addBookClip(String a_szName)
    {
        // The first argument of IBookmarkEditor selects the action: 0 adds, 1 applies, 2 deletes.
        // This method always returns 0, whatever the engine does.
        m_oEngineInterface.IBookmarkEditor(0, a_szName);
        return 0;
    }

    public void applyBookClip(String a_szClipName)
    {
        m_oEngineInterface.IBookmarkEditor(1, a_szClipName);
    }

    public ArrayList<String> deleteBookClip(String a_szName)
    {
        m_oEngineInterface.IBookmarkEditor(2, a_szName);
        // Returns the list reread from the engine, which is the same instance getBookClipList
        // hands out.
        return getBookClipList();
    }
    
    private void deletePreviewImage(String a_szFullPath)
    {
        Context oContext = PolarisOffice.getInstance().getApplicationContext();
        
        if(oContext != null)
        {
            // The thumbnail file is named after the recent-file ID. An ID of 0 or less means there
            // is no thumbnail to delete.
            int nId = FmFileRecent.getInstance().getRecentID(oContext, a_szFullPath);
            
            if(nId > 0)
            {
                String szThumbName = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/" + String.valueOf(nId) + ".png";
                File oFile = new File(szThumbName);
                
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
    
    private String m_szSavePath = null;
    public String saveDocument(String a_szFullPath)
    {
        if(a_szFullPath != null && !a_szFullPath.equals(""))
        {
            deletePreviewImage(a_szFullPath);
            Boolean bCreateBackup = FmSettingActivity.getFmSetting_BackupFile(PolarisOffice.getInstance().getApplicationContext()); 
            // The backup is copied now, before the delayed save runs, so it holds the file's
            // contents from before this save.
            if(bCreateBackup)
            	createBackupFile(a_szFullPath);
            
            m_szSavePath = a_szFullPath;
        	// The save runs 1000 ms later on this handler's thread. The runnable reads
        	// m_szSavePath when it runs, not the argument, so whatever path was assigned last
        	// before then is the one saved.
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
        
        // Returns as soon as the save is queued, not after it finishes. A null or empty path
        // returns null and queues nothing.
        return a_szFullPath;
    }
    
    public String saveDocumentAs(String a_szFullPath)
    {
        if(a_szFullPath != null && !a_szFullPath.equals(""))
        {
            deletePreviewImage(a_szFullPath);
            m_szSavePath = a_szFullPath;
            // Same delayed save as saveDocument, but Save As makes no backup file.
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
            int i = filename.lastIndexOf(".");
            if ( i > -1 )
            {
                parh = filename.substring(0, i);
                extension = filename.substring(i+1);
            }
            oFileSrc = file1;
            // For "/sd/a.docx" this gives "/sd/a_bak.docx". The split is at the last dot in the
            // full path.
            oFileDst = new File(parh + "_bak" + "." + extension);

            // MTPSyncManager DB 인스턴스를 생성한다.
            Context oContext = PolarisOffice.getInstance().getApplicationContext();
            if (oContext != null)
                MTPSyncManager.createDataBaseInstance(oContext);
            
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
                FileOutputStream out = new FileOutputStream(oFileDst); 
                FileChannel fcin = in.getChannel();  
                FileChannel fcout = out.getChannel();  
                long size = fcin.size();  
                // Copies the whole source in one transfer from offset 0 to size.
                fcin.transferTo(0, size, fcout);  
                fcout.close();  
                fcin.close();  
                in.close();  
                out.close();
            }
            
            // 변경된 정보를 저장한다.
            if (oContext != null)
            {
                MTPSyncManager.updateFileCreated(oFileDst.getAbsolutePath());
                // MTP DB 인스턴스를 해제한다.
                MTPSyncManager.releaseDataBaseInstance();
            }
    	}

    	catch (NullPointerException e)
        {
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
    	
    public void insertHyperText(String a_szText, String a_szURL)
    {
            // a_szURL must not be null, and an empty URL inserts nothing.
            if(a_szURL.equals("") == false)
                m_oEngineInterface.IHyperlinkEditor(a_szText, a_szURL);
    }
    
    public void removeHyperlink(EV.HYPERLINK_INFO hyperlink)
	{
        // With an empty link, empty text and URL are passed. Otherwise the existing text is kept
        // and only the URL is blanked.
        if("".equals(hyperlink.szHyperLink))
        {
            m_oEngineInterface.IHyperlinkEditor("", "");
        }
        else
        {
            m_oEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
        }
	}

    public UserClasses.HyperTextInfo getHyperTextInfo(int a_nPosX, int a_nPosY)
    {
        UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
        // Cleared before filling so no field keeps a value from an earlier lookup.
        oInfo.clear();

        EV.HYPERLINK_INFO oEInfo = m_oEngineInterface.IGetHyperLinkInfoEx(a_nPosX,a_nPosY);
        oInfo.szName = oEInfo.szHyperText;
        oInfo.szUrl = oEInfo.szHyperLink;

        return oInfo;
    }
    
    public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle)
    {
        
        // Posts the table creation when at least one count is positive. It runs 300 ms later with
        // black as the colour, and the style's ordinal runs from Style_NONE = 0 to Style_6 = 6.
        if(a_nRowsCount > 0 || a_nColsCount > 0)
        {
            m_oHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The counts and style are final so the delayed runnable can capture them.
                    m_oEngineInterface.ICreateTable(a_nRowsCount, a_nColsCount, Color.BLACK, a_eStyle.ordinal());
                }
            }, DEFAULT_MSG_DELAY_TIME);
        }
    }

    public void replaceText(String a_szOri, boolean a_bMatchCase, boolean a_bMatchWhole, boolean a_bFindForward, String a_szDest, UserClasses.REPLACE_MODE a_oReplaceMode)
    {
        CoLog.d(LOG_CAT, "orgText = "+a_szOri + "DstText = "+a_szDest);
        
        // The log call above runs first. A null or empty search string returns before the engine
        // is called.
        if(a_szOri == null || a_szOri.length() == 0)
            return;

        int nCase = (a_bMatchCase ? 1 : 0);
        int nWhole = (a_bMatchWhole ? 1 : 0);

        int nOptions = 0;
        
        // Sheet documents use the sheet find/replace engine with option flags
        if(m_nDocumentType == 5 ||
                m_nDocumentType == 20)
        {
            if(a_bMatchCase)
                nOptions |= 2;
            if(a_bMatchWhole)
                nOptions |= 4;
            if(a_bFindForward == false)
                nOptions |= 8;
        }
        
        // The switch does not use REPLACE_MODE ordinals directly. It goes through the lookup
        // table, so cases 1, 2 and 3 depend on that table's contents, and any mode it leaves at 0
        // falls into default and does nothing.
        switch($SWITCH_TABLE$com$privenex$common$UserClasses$REPLACE_MODE()[a_oReplaceMode.ordinal()])
        {
            case 1:
                if(m_nDocumentType == 5 ||
                        m_nDocumentType == 20)
                {
                    // Bit 1 asks the sheet engine for a find with no replacement text, and 0x20
                    // and 0x10 in the later cases select the two replace variants. The text path
                    // signals the same three cases with a last argument of 0, 1 or 2.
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

    public void getThumbNail(int a_nPageIndex, boolean a_bLandScape)
    {
        // Editor mode 3 renders 176x132 slide-list images. Other modes use 191x135 for landscape
        // and the swapped 135x191 for portrait.
        if(m_oEngineInterface.mEditorMode == 3)
        {
            int slideListWidth = 176;
            int slideListHeight = 132;
            m_oEngineInterface.ISlideObjStartEx(slideListWidth, slideListHeight, a_nPageIndex);
        }
            
        /*
         * 세로, 가로 미리보기 처리
         * */
        else
        {
            if( a_bLandScape )  
            m_oEngineInterface.IGetPageThumbnail(a_nPageIndex, 191, 135);
            else 
            m_oEngineInterface.IGetPageThumbnail(a_nPageIndex, 135, 191);
        }
    }
    
}
