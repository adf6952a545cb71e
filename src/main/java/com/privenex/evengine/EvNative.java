/*
 * Bridges Java to a native document engine whose library the static initializer loads. getInstance
 * keeps one shared instance, and the class declares the native entry points for viewing, editing,
 * sheets, slides and PDF. Its private methods forward engine events to whichever listeners are
 * registered. Construction stores the engine interfaces in static fields, builds an ordered list
 * of system font files, starts the native side with code-conversion and image helpers, then
 * installs an interface handle if the engine returns a nonzero one. SetListener and
 * SetPreViewListener install the receivers, and draw and page-move events refresh configuration
 * and screen state through native getters before the viewer listener hears of them.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.privenex.common.CoLog;
import com.privenex.common.TargetModelFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing E.EV_GUI_EVENT is what brings in the unqualified eEV_GUI_MAX_EVENT constant used in
 * OnDrawBitmap, since no other supertype or import declares it.
 */
public class EvNative implements E.EV_GUI_EVENT
{
    /**
     * Created lazily by getInstance and never cleared in this class, so after the first call each
     * getInstance call only swaps the static interface it was given.
     */
    private static EvNative	m_oInstance = null;

    /**
     * Static, so every instance shares it; the main-interface getInstance overwrites it, and it
     * receives init, finalize and timer callbacks.
     */
    private static ICoEngineInterface mInterface = null;
    /**
     * Also static; the preview getInstance overwrites it, and it receives only the preview timer
     * callbacks, including the stop sent by OnExitPreviewMode.
     */
    private static ICoEngineInterfacePrev mInterfacePrev = null;

    /**
     * Tag for CoLog output; here it is only used when OnDrawBitmap receives eEV_GUI_MAX_EVENT.
     */
    private String LOG_CAT = "EvNative";

    /**
     * Each listener receives one family of events: viewer events go here, general editor events to
     * mEvListener, and word, slide, sheet and PDF events to their own listeners. All of them stay
     * null until SetListener is called.
     */
    private EvListener.ViewerListener mDvListener = null;
    private EvListener.EditorListener mEvListener = null;
    private EvListener.WordEditorListener  mEvWordListener = null;
    private EvListener.PptEditorListener   mEvPptListener = null;
    private EvListener.SheetEditorListener mEvSheetListener = null;
    private EvListener.PdfViewerListener	mEvPdfViewerListener = null;
    /**
     * Fetched once from its static getter in the constructor and handed to IBeginNative along with
     * mEvImageUtil.
     */
    private EvCodeConversion	mEvCodeConversion = null;
    private EvImageUtil			mEvImageUtil = null;
    /**
     * Ordered font file paths built once by MakeSystemFontFileNames. GetFontFileList returns this
     * same array, so a caller that changes its elements changes the stored list.
     */
    private String[]            mSystemFontFilePaths = null;
    private EvListener.PreviewListener     mPvListener = null;
    /**
     * Name fragments for fonts moved to the front of the font list, in this order. Each is matched
     * as a case-insensitive regular expression anywhere in the file name, so "DroidSans" also
     * matches every file whose name merely contains it.
     */
    private String[]       standardPriorityfont = {"DroidSansFallBack", "DroidSans"};
    /**
     * Used instead of standardPriorityfont when TargetModelFeature reports a Japanese target,
     * putting files containing "droidsansjapanese" ahead of the fallback font.
     */
    private String[]       japanesePriorityfont = {"droidsansjapanese", "DroidSansFallBack", "DroidSans"};
    
    /**
     * don't touch the font list members!!
     */
    String ignoreString[] = {"times","androidclock","clockopia","bold",
            "code2000","italic","ebook","iris","subset","it","light","medium","helveticaregular",
            "helveticaul","Oblique"};
    
    /**
     * Whole-file exclusions matched against the end of the lowercased name. Because each entry is
     * used as a regular expression, its dot matches any character. This removes DroidSans.ttf even
     * though it matched the DroidSans priority fragment.
     */
    String ignoreFontFile[] = {"DroidSans.ttf"};
    
    /**
     * Runs when the class is initialized, before any native method here can be called; without it
     * the first native call would throw UnsatisfiedLinkError.
     */
    static 
	{
		System.loadLibrary("polarisoffice_tablet");
	}
    
	/**
	 * Order matters here: the helpers are fetched and the font list is built before IBeginNative,
	 * and IBeginNative runs before IInitInterfaceHandle. The asserts only act when assertions are
	 * enabled. Otherwise a second construction overwrites both static interfaces, possibly with
	 * null.
	 */
	EvNative(ICoEngineInterface a_interface, ICoEngineInterfacePrev a_oPrevInterface) 
	{
		assert(mInterface==null);
		assert(mInterfacePrev==null);
        mInterface = a_interface;
        mInterfacePrev = a_oPrevInterface;
		
        // Both helpers must exist before IBeginNative, which receives them as arguments.
        mEvCodeConversion = EvCodeConversion.getCodeConversion();
        mEvImageUtil = EvImageUtil.getEvImageUtil();
        
        MakeSystemFontFileNames();
        
        IBeginNative(mEvCodeConversion, mEvImageUtil);
        
        // A zero handle is treated as no handle and ISetInterfaceHandle is skipped; its boolean
        // result is not checked.
        int iInterfaceHandle = IInitInterfaceHandle();
        if( iInterfaceHandle!=0 )
            ISetInterfaceHandle(iInterfaceHandle);
    }

    /**
     * Builds mSystemFontFilePaths from /system/fonts in three passes: priority fonts first, then
     * every other file in directory order, then removal of ignored names. Example for a
     * non-Japanese target with DroidSans.ttf, DroidSansFallback.ttf, DroidSans-Bold.ttf and
     * Roboto-Regular.ttf. The fallback comes first, then DroidSans.ttf and DroidSans-Bold.ttf,
     * then Roboto-Regular.ttf. The ignore pass drops DroidSans-Bold ("bold") and DroidSans.ttf,
     * leaving the fallback followed by Roboto-Regular.
     */
    private void MakeSystemFontFileNames()
    {
        List<String> fontPaths = new ArrayList<String>();
        File sefontDir = new File("/system/fonts/");

        // File.listFiles gives no guaranteed order, so the order within each pass follows whatever
        // order the file system returns.
        File[] fontFiles = sefontDir.listFiles();
        int fontCount = fontFiles.length;
        
        List<String> fontPriorityList = new ArrayList<String>();
        // Chooses the priority fragments for this target and copies them into fontPriorityList, so
        // the loop below treats both cases the same way.
        if(TargetModelFeature.isJapaneseTarget())
        {
	        for(String fontpriority : japanesePriorityfont)
	        {
	        	fontPriorityList.add(fontpriority);
	        }
        }
        else
        {
        	 for(String fontpriority : standardPriorityfont)
 	        {
 	        	fontPriorityList.add(fontpriority);
 	        }
        }
   
        // priority fonts go first in the list
        for(String strPriorityfont : fontPriorityList)
        {
            // Thanks to the contains check, a file that matches several fragments is placed only
            // under the first one it matches. DroidSansFallback.ttf matches both DroidSansFallBack
            // and DroidSans, but it lands under DroidSansFallBack because that fragment is tried
            // first.
            for(File fontfile : fontFiles)
            {
                String fontName = fontfile.getName().toLowerCase();
                // The fragment is spliced into a regular expression, so any regex metacharacter in
                // a fragment would act as syntax rather than as a literal character.
                if(fontName.matches("(?i).*"+strPriorityfont+".*"))
                {                    
                    if(fontfile.getAbsolutePath() != null && !fontPaths.contains(fontfile.getAbsolutePath()))
                    {
                        fontPaths.add(fontfile.getAbsolutePath());
                    }
                }
            }
        }
        
        // Appends each file not already placed. After this pass every file in the directory
        // appears in fontPaths exactly once, with priority files first.
        for(File fontfile : fontFiles)
        {
            if(fontfile.getAbsolutePath() != null && !fontPaths.contains(fontfile.getAbsolutePath()))
            {
                fontPaths.add(fontfile.getAbsolutePath());
            }
        }
        
        // drop fonts matching the ignore lists
        for( int i = 0; i < fontCount; i++ )
        {
            if(!fontPaths.contains(fontFiles[i].getAbsolutePath()))
            {
                continue;
            }
            
            String fontName = fontFiles[i].getName().toLowerCase();
            boolean bMatch = false;
            for( String strIgnore : ignoreString )
            {
                // This is a substring match on the whole name, extension included. Short fragments
                // such as "it" or "light" therefore exclude any file whose name contains those
                // letters anywhere.
                if(fontName.matches("(?i).*"+strIgnore+".*"))
                {
                    bMatch = true;
                    break;
                }
            }
            
            for( String strIgnoreFile : ignoreFontFile )
            {
                // The pattern has a leading .* but no trailing one, so only names that end with
                // the entry match.
                if( fontName.matches("(?i).*"+strIgnoreFile) )
                {
                    bMatch = true;
                    break;
                }
            }
            
            // Removal is by path value, so it works whichever pass placed the file in the list.
            if(bMatch && fontFiles[i].getAbsolutePath() != null)
            {
                fontPaths.remove(fontFiles[i].getAbsolutePath());
            }
            
        }
        // Copies the list into a plain array in its final order; if no fonts remain, the result is
        // a zero-length array.
        int fontNameSize = fontPaths.size();
        mSystemFontFilePaths = new String[fontNameSize];
        for( int i = 0; i < fontNameSize; i++ )
        {
            mSystemFontFilePaths[i] = fontPaths.get(i);
        }
    }

	/**
	 * Builds the shared instance on first use, with only the main interface. Later calls keep that
	 * instance and replace mInterface, leaving mInterfacePrev as it was.
	 */
	static EvNative getInstance(ICoEngineInterface oInterface)
	{
		if( m_oInstance == null )
		{
			m_oInstance = new EvNative(oInterface, null);
		}
		else
		{
			mInterface = oInterface;
		}
		return m_oInstance;
	}
	/**
	 * Preview counterpart of the method above. The first call constructs the instance with a null
	 * main interface, and later calls only replace mInterfacePrev. Whichever overload runs first
	 * decides which interface the constructor stores.
	 */
	static EvNative getInstance(ICoEngineInterfacePrev oPrevInterface)
	{
		if( m_oInstance == null )
		{
			m_oInstance = new EvNative(null, oPrevInterface);
		}
		else
		{
			mInterfacePrev = oPrevInterface;
		}
		return m_oInstance;
	}
    
    /**
     * Replaces all six listeners at once. Passing null for one silences the callbacks that
     * null-check that listener, and any listener not passed again is overwritten too.
     */
    void SetListener( EvListener.ViewerListener DvL, EvListener.EditorListener EvL, EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL, EvListener.SheetEditorListener EvSL,EvListener.PdfViewerListener EvPDFL)
    {
        mDvListener = DvL;
        mEvListener = EvL;
        mEvWordListener = EvWL;
        mEvPptListener = EvPL;
        mEvSheetListener = EvSL;
        mEvPdfViewerListener = EvPDFL;
    }
    
    /**
     * Kept separate from SetListener, so a SetListener call does not clear the preview listener.
     */
    void SetPreViewListener( EvListener.PreviewListener PvL)
    {
        mPvListener = PvL;
    }
    
    /**
     * Returns the stored array itself rather than a copy.
     */
    String[] GetFontFileList()
    {
        return mSystemFontFilePaths;
    }

	/**
	 * Lifecycle results go to the main interface, not to a listener, and are dropped when that
	 * interface is null.
	 */
	private void OnInitComplete(int EEV_ERROR_CODE)
	{
        if( mInterface != null )
        {
            mInterface.OnInitComplete(EEV_ERROR_CODE);
        }
    }

	private void OnFinalizeComplete() 
	{
        if( mInterface != null )
        {
            mInterface.OnFinalizeComplete();
        }
    }
    	
	/**
	 * Viewer events such as load, close, progress and search go to mDvListener and are dropped
	 * when it is null.
	 */
	private void OnLoadComplete()
	{
		if( mDvListener != null )
		{
            mDvListener.OnLoadComplete();
        }
    }
	
	private void OnTotalLoadComplete()
    {
        if( mDvListener != null )
        {
            mDvListener.OnTotalLoadComplete();
        }
    }
	
	/**
	 * The error code is passed through unchanged.
	 */
	private void OnLoadFail(int EEV_ERROR_CODE)
	{
        if( mDvListener != null )
        {
            mDvListener.OnLoadFail(EEV_ERROR_CODE);
        }
    }
    	
	private void OnCloseDoc() 
	{
        if( mDvListener != null )
        {
            mDvListener.OnCloseDoc();
        }
    }
	
	/**
	 * Refreshes the configuration object held by mInterface.EV() through IGetConfig before the
	 * listener is told of the move, so the listener reads settings that match the new page.
	 * mInterface must be set here because it is used without a null check.
	 */
	private void OnPageMove( int nCurrentPage, int nTotalPage, int nErrorCode )
	{
        IGetConfig(mInterface.EV().getConfigInfo());
        if( mDvListener != null )
        {
            mDvListener.OnPageMove(nCurrentPage, nTotalPage, nErrorCode);
        }
	}
	
	/**
	 * The progress type is passed through, and OnProgress below sends the value for the same type.
	 */
	private void OnProgressStart(int EV_PROGRESS_TYPE) 
	{
        if( mDvListener != null )
		{
            mDvListener.OnProgressStart(EV_PROGRESS_TYPE);
        }
    }

	private void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) 
	{
        if( mDvListener != null )
		{
            mDvListener.OnProgress(EV_PROGRESS_TYPE, nProgressValue);
        }
    }
    
	private void OnTerminate()
	{
        if( mDvListener != null )
        {
            mDvListener.OnTerminate();
        }
    }
    
	/**
	 * All four values are passed to the viewer listener unchanged, including the replace-all
	 * count.
	 */
	private void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount)
    {
        if( mDvListener != null )
        {
            mDvListener.OnSearchMode(EEV_SEARCH_TYPE, nCurrentPage, nTotalPage, nReplaceAllCount);
        }
    }
    
	/**
	 * Returns the listener's bitmap for the page at w by h, or null when there is no viewer
	 * listener.
	 */
	private Bitmap GetThumbnailBitmap(int nPageNum, int w, int h)
	{
        if( mDvListener != null )
        {
            return mDvListener.GetThumbnailBitmap(nPageNum, w, h);
        }
        return null;
    }
	
	private void OnDrawThumbnailBitmap(int nPageNum)
	{
        if( mDvListener != null )
        {
            mDvListener.OnDrawThumbnailBitmap(nPageNum);
        }
    }
	
	private void OnPrintMode(String strPrintFile)
	{
        if( mDvListener != null )
        {
            mDvListener.OnPrintMode(strPrintFile);
        }
    }	

	private void OnPrintedCount(int nTotalCount)
	{
        if( mDvListener != null )
        {
            mDvListener.OnPrintedCount(nTotalCount);
        }
    }

	private void OnTextToSpeachString(String strTTS)
	{
		if( mDvListener != null )
        {
            mDvListener.OnTextToSpeachString(strTTS);
        }
	}
	
	/**
	 * Asks the viewer listener for a w by h bitmap, and returns null when none is registered.
	 */
	private Bitmap GetBitmap(int w, int h) 
	{
        if( mDvListener != null )
        {
            return mDvListener.GetBitmap(w, h);
        }
        return null;
    }
    
	/**
	 * Refreshes four state objects from mInterface.EV() in this order: configuration, screen
	 * position, editor scroll info and caret info. Only then does it notify the listener, so a
	 * listener reading them during OnDrawBitmap sees this draw's state. nCurrentMode is not passed
	 * on.
	 */
	private void OnDrawBitmap(int nCallId, int bShowAutomap, int nCurrentMode)
	{
		IGetConfig(mInterface.EV().getConfigInfo());
		
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
	
		// eEV_GUI_MAX_EVENT is only logged and never forwarded, but the four refresh calls above
		// have already run for it.
		if( nCallId == eEV_GUI_MAX_EVENT )
		{
            CoLog.d(LOG_CAT, "CallId == eEV_GUI_MAX_EVENT");
        }
		
        if( mDvListener != null && nCallId != eEV_GUI_MAX_EVENT )
        {
            mDvListener.OnDrawBitmap(nCallId, bShowAutomap);
        }
    }
	
	/**
	 * Returns an empty string rather than null when there is no viewer listener, unlike the bitmap
	 * getters.
	 */
	private String OnGetResStringID(int nStrID)
	{
	    if( mDvListener != null )
	    {
            return mDvListener.OnGetResID(nStrID);
        }
	    return "";
	}
	
	private void OnNotify(int nNotifyCode)
	{
	    if( mDvListener != null )
	    {
            mDvListener.OnNotify(nNotifyCode);
        }
	}
	
	/**
	 * Core notifications go to the editor listener, while OnNotify above sends its codes to the
	 * viewer listener.
	 */
	private void OnCoreNotify(int nNotifyCode)
    {
        if( mEvListener != null )
        {
            mEvListener.OnCoreNotify(nNotifyCode);
        }
    }
	
	/**
	 * Reports the device model string from android.os.Build and needs no listener.
	 */
	private String OnGetDeviceInfo()
	{
	    return android.os.Build.MODEL;
	}
	
	/**
	 * Timer start and stop requests from the main path go to mInterface; the preview versions
	 * further down use mInterfacePrev.
	 */
	private void OnTimerStart() 
	{
        if( mInterface != null )
        {
            mInterface.OnTimerStart();
        }
    }
    
	private void OnTimerStop() 
	{
        if( mInterface != null )
        {
            mInterface.OnTimerStop();
        }
    }
	
	/**
	 * bOk is an int flag passed through unchanged; OnNewDoc below works the same way.
	 */
	private void OnSaveDoc(int bOk)
	{
        if( mEvListener != null )
        {
            mEvListener.OnSaveDoc(bOk);
        }
    }
	
	private void OnBookMarkEditorMode()
	{
        if( mEvListener != null )
        {
            mEvListener.OnBookMarkEditorMode();
        }
    }

	/**
	 * The edit-mode flag and edit-mode type go to the editor listener together.
	 */
	private void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE)
	{
        if( mEvListener != null )
        {
            mEvListener.OnEditOrViewMode(bEditMode, EV_EDITMODETYPE);
        }
    }
	
	private void OnNewDoc(int bOk) 
	{
        if( mEvListener != null )
        {
            mEvListener.OnNewDoc(bOk);
        }
    }
    
	/**
	 * Sends the point data to both the viewer and editor listeners when both are set. For each
	 * one, it loads param into the array object from mInterface.Ev.getEditorObjectPointArray() and
	 * passes on what setValue returns. mInterface must be set whenever either listener is.
	 */
	private void OnObjectPoints(int[] param)
	{
		if(mDvListener != null)
        {
			mDvListener.OnObjectPoints( mInterface.Ev.getEditorObjectPointArray().setValue(param) );
        }

		if(mEvListener != null)
        {
			mEvListener.OnObjectPoints( mInterface.Ev.getEditorObjectPointArray().setValue(param) );
        }
	}
	
	private void OnHidAction(int EEV_HID_ACTION)
	{
	    if( mEvListener != null )
        {
            mEvListener.OnHidAction(EEV_HID_ACTION);
        }
	}
	
	private void OnInsertTableMode(int EEV_TABLE_RESULT) 
	{
        if( mEvListener != null )
        {
            mEvListener.OnInsertTableMode(EEV_TABLE_RESULT);
        }
    }
	
	private void OnIMEInsertMode() 
	{
        if( mEvListener != null )
        {
            mEvListener.OnIMEInsertMode();
        }
    }
	
	/**
	 * The action and the two page numbers are passed through unchanged.
	 */
	private void OnUndoOrRedo(int nAction, int nPage1, int nPage2)
	{
        if( mEvListener != null )
        {
            mEvListener.OnUndoOrRedo(nAction, nPage1, nPage2);
        }
    }
	
	/**
	 * Returns 0 when no editor listener is set, the same value a listener might itself return.
	 */
	private int hasClipBoardData()
	{
	    if( mEvListener != null )
        {
            return mEvListener.hasClipBoardData();
        }
	    return 0;
	}
	
	/**
	 * Returns null when there is no editor listener.
	 */
	private String getClipBoardData()
	{
	    if( mEvListener != null )
        {
            return mEvListener.getClipBoardData();
        }
	    return null;
	}
	
	private void setClipBoardData(String data)
	{
	    if( mEvListener != null )
        {
            mEvListener.setClipBoardData(data);
        }
	}
	
	/**
	 * Forwards to both the editor listener and the PDF listener when both exist; a_nRetMode is
	 * accepted but passed to neither.
	 */
	private void OnEditCopyCut(int caller, int nType, String text, String data, int a_nRetMode)
	{
	    if( mEvListener != null )
        {
            mEvListener.OnEditCopyCut(caller, nType, text, data);
        }

        if(mEvPdfViewerListener != null)
        {       
            mEvPdfViewerListener.OnEditCopyCut(caller, nType, text, data);
        }
	}

	/**
	 * Sheet events all go to mEvSheetListener and are dropped when it is null.
	 */
	private void OnSheetFunction(int EEV_SHEET_EDITOR_STATUS, int EEV_SHEET_FUNCTION_ERROR, int EEV_SHEET_FUNCTION_ERROR_CODE )
	{
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetFunction(EEV_SHEET_EDITOR_STATUS, EEV_SHEET_FUNCTION_ERROR, EEV_SHEET_FUNCTION_ERROR_CODE);
        }
    }
        
    private void OnSheetEdit(int EEV_SHEET_EDIT, int EEV_SHEET_EDITOR_RESULT)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetEdit(EEV_SHEET_EDIT, EEV_SHEET_EDITOR_RESULT);
        }
    }

    private void OnSheetProtection(int EEV_SHEET_EDITOR_RESULT)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetProtection(EEV_SHEET_EDITOR_RESULT);
        }
    }
        
    private void OnSheetSort(int EEV_SHEET_EDITOR_RESULT)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetSort(EEV_SHEET_EDITOR_RESULT);
        }
    }
        
    private void OnSheetFocus()
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetFocus();
        }
    }
        
    private void OnSheetInputField(int EEV_SHEET_EDITOR_RESULT, int EEV_SHEET_IPUTFIELD_RESULT)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetInputField(EEV_SHEET_EDITOR_RESULT, EEV_SHEET_IPUTFIELD_RESULT);
        }
    }
        
    private void OnSheetChart(int EEV_SHEET_EDITOR_STATUS)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetChart(EEV_SHEET_EDITOR_STATUS);
        }
    }
        
    private void OnSheetMemoNavigate(int EEV_SHEET_EDITOR_STATUS)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetMemoNavigate(EEV_SHEET_EDITOR_STATUS);
        }
    }
        
    private void OnSetNameBoxText(String str)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSetNameBoxText(str);
        }
    }

    private String OnGetSystemTime(int nHour, int nMinute, double nSecond)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnGetSystemTime(nHour, nMinute, nSecond);
        }
        
        return null;
    }
    
    private String OnGetSystemDate(int nYear, int nMonth, int nDay)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnGetSystemDate(nYear, nMonth, nDay);
        }
        
        return null;
    }
    
    
    /**
     * Returns the listener's text, or null when no sheet listener is set.
     */
    private String OnGetFormulaFieldText()
    {
        String strTemp = null;
        
        if( mEvSheetListener != null )
        {
            strTemp = mEvSheetListener.OnGetFormulaFieldText();
        }
        
        return strTemp;
    }

    private void OnSetFormulaFieldText(String str)
    {

        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSetFormulaFieldText(str);
        }
    }
    
    /**
     * Returns the listener's array as is, or null without a sheet listener; its length and layout
     * are whatever the listener gives.
     */
    private int[] OnGetFormulaFieldSelection()
    {
        int[] nTempArr = null;
        if( mEvSheetListener != null )
        {
            nTempArr = mEvSheetListener.OnGetFormulaFieldSelection();
        }
        
        return nTempArr;
    }

    private void OnSetFormulaFieldSelection(int nStartPos, int nEndPos)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSetFormulaFieldSelection(nStartPos, nEndPos);
        }
    }
    
    /**
     * Same pattern as the formula selection getter: the listener's array, or null.
     */
    private int[] OnGetSheetScrollIInfo()
    {
        int[] nTempArr = null;
    
        if( mEvSheetListener != null )
        {
            nTempArr = mEvSheetListener.OnGetSheetScrollIInfo();
        }
        
        return nTempArr;

    }
    
    /**
     * bHorizontal is an int flag passed straight through with the value, range and size.
     */
    private void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal)
    {
        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSetSheetScrollIInfo(nValue, nMin, nMax, nSize, bHorizontal);
        }
    }
    
    /**
     * The three arrays are passed through unchanged, with nCount alongside them.
     */
    private void OnSheetAutoFilterMenu(int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount)
    {

        if( mEvSheetListener != null )
        {
            mEvSheetListener.OnSheetAutoFilterMenu(nFocusedIndex, filterObjArr, nFixedItem, nCheckedItem, nCount);
        }
    }

    private void OnSheetAutoFilterIndexCellRect(int[] a_aRect,int a_nCount)
    {
        if( mEvSheetListener != null )
            mEvSheetListener.OnSheetAutoFilterIndexCellRect(a_aRect, a_nCount);
    }
    
	/**
	 * Slide callbacks go to mEvPptListener; the bitmap getters return null when it is not set.
	 */
	private Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, String strSlideTitle)
	{
        if( mEvPptListener != null )
        {
            return mEvPptListener.OnPptGetSlidesBitmap(bBitmapImage, nPageNum, w, h, strSlideTitle);
        }
        
        return null;
    }
		
	private Bitmap OnPptSlideShowGetBitmap(int w, int h)
	{
        if( mEvPptListener != null )
        {
            return mEvPptListener.OnPptSlideShowGetBitmap(w, h);
        }
        
        return null;
    }
	
	private void OnPptDrawSlidesBitmap(int pageNum)
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptDrawSlidesBitmap(pageNum);
        }
    }
	
	private void OnPptSlideShowDrawBitmap()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlideShowDrawBitmap();
        }
    }
	
	private Bitmap OnPptGetSlidenoteBitmap(int w, int h)
	{
        if( mEvPptListener != null )
        {
            return mEvPptListener.OnPptGetSlidenoteBitmap(w, h);
        }
        
        return null;
	}
		
	private void OnPptOnDrawSlidenote(int pageNum)
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptOnDrawSlidenote(pageNum);
        }
    }
	
	private void OnPptSlidenoteStart()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlidenoteStart();
        }
    }
	
	private void OnPptSlideexInsert()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlideexInsert();
        }
    }
	
	private void OnPptSlideMovePrev()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlideMovePrev();
        }
    }
	
	private void OnPptSlideMoveNext()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlideMoveNext();
        }
    }
	
	private void OnPptSlideDelete()
	{
        if( mEvPptListener != null )
        {
            mEvPptListener.OnPptSlideDelete();
        }
    }
	
	
	/**
	 * Word table and memo callbacks go to mEvWordListener and are dropped when it is null.
	 */
	private void OnWordCellInsertMode()
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordCellInsertMode();
        }
    }
	
	private void OnWordCellDeleteMode() 
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordCellDeleteMode();
        }
    }
	
	private void OnWordCellSplitMode(int nResult) 
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordCellSplitMode(nResult);
        }
    }
	
	private void OnWordOneSelectCellMode() 
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordOneSelectCellMode();
        }
    }
	
	private void OnWordMultiSelectCellMode() 
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordMultiSelectCellMode();
        }
    }
	/**
	 * The memo text, its direction value and the four rectangle edges are passed through
	 * unchanged.
	 */
	private void OnWordMemoViewMode(String strMemo, int nExistDirection, int nLeft, int nTop, int nRight, int nBottom) 
	{
        if( mEvWordListener != null )
        {
            mEvWordListener.OnWordMemoViewMode(strMemo, nExistDirection, nLeft, nTop, nRight, nBottom);
        }
	}
    
    /**
     * Preview drawing uses mPvListener, which SetPreViewListener sets rather than SetListener;
     * returns null without it.
     */
    private Bitmap OnGetPreviewBitmap(int w, int h)
    { 
        if( mPvListener != null )
        {
            return mPvListener.OnGetPreviewBitmap(w, h);
        }
        return null;
    }
    
    private void OnDrawPreviewBitmap()
    {
        if( mPvListener != null )
        {
            mPvListener.OnDrawPreviewBitmap();
        }
    }
    
    /**
     * Uses the preview interface, which is set only through the preview getInstance overload; it
     * does nothing until then.
     */
    private void OnPreviewTimerStart() 
    {
        if( mInterfacePrev != null )
        {
            mInterfacePrev.OnTimerStart();
        }
    }
        
    private void OnPreviewTimerStop() 
    {
        if( mInterfacePrev != null )
        {
            mInterfacePrev.OnTimerStop();
        }
    }
    
    /**
     * Stops the preview timer before telling the listener that preview mode ended, so on this path
     * the stop always comes first. Each step is skipped when its receiver is null.
     */
    private void OnExitPreviewMode(int a_nError)
    {
        if( mInterfacePrev != null )
        {
            mInterfacePrev.OnTimerStop();
        }
        
        if( mPvListener != null )
        {
            mPvListener.OnExitPreviewMode(a_nError);
        }
    }
    

    /**
     * pos selects the slot: 0 for previous, 1 for current, 2 for next, and printAnnot runs only
     * after slot 2 is set. Any other pos value does nothing. mEvPdfViewerListener must be set,
     * since it is used without a null check.
     */
    private void OnSetAnnotation(int pos, int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString)
    {
        if(pos == 0)
        {
            mEvPdfViewerListener.OnSetPrevAnnot(nPageNum, nIndex, nType, left, top, right, bottom, strString);

        }
        else if(pos == 1)
        {
            mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType, left, top, right, bottom, strString);
        }
        else if(pos == 2)
        {
           mEvPdfViewerListener.OnSetNextAnnot(nPageNum, nIndex, nType, left, top, right, bottom, strString);
           mEvPdfViewerListener.printAnnot();                  
        } 
        
    }
    
    /**
     * nAction 1 fills the previous slot and 2 the next slot; other values are ignored. Here the
     * text comes before the rectangle, the reverse of OnSetAnnotation, and mEvPdfViewerListener
     * must be set.
     */
    private void OnUpdateAnnotation(int nAction, int nPageNum, int nIndex, int nType,String strString, float left, float top, float right, float bottom)
    {
        if(nAction == 1)
        {
            mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nIndex, nType, strString, left, top,  right,  bottom);
        }
        else if(nAction == 2)
        {
            mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nIndex,nType, strString, left, top,  right,  bottom);
        }
    }
    
    /**
     * mEvPdfViewerListener must be set before this is called, as it is used directly.
     */
    private void OnPDFHyperLink(String strString)
    {
        mEvPdfViewerListener.OnPDFHyperLink(strString);
    }
    
	/**
	 * Called once from the constructor with the two helpers, before any interface handle is
	 * installed.
	 */
	private native void IBeginNative(EvCodeConversion codeConversion, EvImageUtil imageUtil);
	
	//////////////////////////////////////////////////////////////////
	// native common API
	native void ITimer();
	native void ICancel();
	
	native void ISetHeapSize(int nHeapSizeInMegaBytes);
	
	/**
	 * The constructor calls this only with a nonzero handle from IInitInterfaceHandle and does not
	 * check the returned boolean.
	 */
	native boolean ISetInterfaceHandle(int nInterfaceHandle);
	native void IDeleteInterfaceHandle(int nInterfaceHandle);
	native void IThreadSuspend(int nThreadSuspend);
	native void IAnnotationShow(boolean nShow);
	
	/**
	 * Takes the screen type, mode and forced DPI values plus several int flags, in a fixed
	 * positional order.
	 */
	native void IInitialize(int nScreenType, int nMode, int nForceDPIX, int nForceDPIY, int nUseLineBreak, int nUseExtTextOut, int nUseAutoFit, int nAutoFitDPIX);
	native void IFinalize();
	/**
	 * The eight nSpare parameters are part of the signature, so every call must pass all fifteen
	 * arguments in this order.
	 */
	native void IOpen(String strFileName, int nReadOnly, int nDecrypt, int nAllCells, int nCache, int nSpare1, int nSpare2, int nSpare3, int nSpare4, int nSpare5, int nSpare6, int nSpare7, int nSpare8, String strPassword, String strExtractTempPath);
	native void ICaretMove(int nCaretType, int nStartX, int nStartY);
	native void IScroll(int nDir, int nType, int nX, int nY, int bOneScreen);
	native void ICaretShow(int bShow);
	native void ISetScreenMode(int nMode);	
	
	native void IRotatePage(int bLeftRight, int nIndex);
	native void IMovePage(int nSourceIndex, int nDestIndex);
	
	native void IThumbnail(int nIndex, int nPageX, int nPageY, int nThumbnailX, int nThumbnailY);
	native boolean IPageModified(int nIndex);
	native void ISaveDocument(String strPath);
	native void INewDocument(String strDefPath, int nFileType, int nPageX, int nPageY, int nPaperType, int nZoom, int nMasterPageLoad, String strMasterName, String wszMasterPath);
	native void IReDraw();
	/**
	 * Takes both the old and the new page sizes along with the zoom ratio and target rectangle.
	 */
	native void ISetZoom(int nType, int nX, int nY, int nWidth, int nHeight, int nZoomRatio, int nOldPageW, int nOldPageH, int nNewPageW, int nNewPageH, int nOption);
	native void ISetViewMode(int nViewMode);
	native void IChangeDisplay(int nMode);
	
	native void ISetFormCopyPaste(int nMode);
			
	//////////////////////////////////////////////////////////////////
	// native word API
	native void IChangeScreen(int nScreenWidth, int nScreenHeight, int nStatusbar, int nInputBar, int nRuler);
	native int ISetResetUndoData();
	native void IRedoUndo(int bUndo);	
	native void INoMarginView();
	native void ISetWebMode();
	native void ISetTemplateShape(int nType, int nAutoscroll);
	native void ISetPrint(int nType,	int nFitToPage,	int bUseVirtualPrint, String userName, int nLineBreak);
	native void ISetPrintEx(int nType, int nSpAstType,	int bUseVirtualPrint, String userName, int nLineBreak,	int nAutoHyphen, String strSubjectData,	String strDeviceName);	
	native void ISetPrintMode();
	native void ISetPreviewTimerCB();
	native void ISetPreview(int nType, int nResW, int nResH, String strAuthor, int nSpAstType);
	native void IExitPreview();
	native void IPopupOffset(int nX, int nY, int nWidth, int nHeight, int nOption);
	native void IPivotScreen(int nPivot, int nOffsetY, int nOption);
	native void ISetLocale(int nType);

	native void ISetModeStatus(int nStatus);
	native void ISetClearAllPen();
	native void ISetCompBackColor(int nType, int nBackColor, int nSubType, int nOption, long hOneNoteObj, long hOneNoteSetting, int nAlignX, int nAlignY, int nRepStyle);
	native void ICharInsert(int nInAttr, int nNomAttr);
	native void ISetLineShape(int nStartX, int nStartY, int nEndX, int nEndY);
	
    native boolean IDocumentModified();
    /**
     * Supplies the handle the constructor passes to ISetInterfaceHandle; 0 means there is none to
     * set.
     */
    native int IInitInterfaceHandle();
    native void IEditDocument(int nParaID, int nIndex, int nMulti, String strValue);    
	native void IEditPageRedrawBitmap();
	native void ISetReplace(String strFind, int nValue, int nValue2, int nValue3, String strValue, int nOption);
	native void IFlick(int x, int y);
	
	native void IInsertString(String strValue, int nX, int nY, int nType);
	native void IInsertTextBox( );
	native void IShowHideImage( int nShowHide );
	native int IGetCellType();
	native int IGetColumn();
	native void IDeletePenDataForSlideShow();
	native int IGetDocType();
	native int IGetSystemFontCount();
	/**
	 * Takes both a path and a Bitmap, plus a size and a keep-ratio flag.
	 */
	native void IImageInsert(String strPath, Bitmap bitmap, int nHeight, int nWidth, boolean bKeepRatio);
	
	native void ISetShapeStyleNum(int nNum);	
    native int IGetShapeStyleNum();

    native void ISetTableStyleNum(int nNum);	

    native int ICanExtendSortRange();
    native boolean ICanCellDelete();
    native int IGetSheetCount();
    native int IGetCurrentSheetIndex();
    /**
     * The caller supplies the int array; apart from it, the boolean is the only result.
     */
    native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] aInfo);
    
	native void IInsertShape(int nCommand);	
	native String IGetMarkString();

	/**
	 * Getting and setting share the EV.PROPERTIES type, so an object filled here can be passed to
	 * ISetProperties.
	 */
	native void IGetProperties(EV.PROPERTIES prop);
	native void ISetProperties(EV.PROPERTIES prop);	
	
	native void ISetPaperInfo(int nPaperSize, int nWidth, int nHeight, int nOrientation, int nLeftMargin, int nRightMargin, int nTopMargin, int nBottomMargin, int nHeaderMargin, int nFooterMargin);
	native void ISlideNoteInput(int nPageNum, String strMemo, int nOption);
	native String IGetSlideNoteString(int nPageNum);
	native void ISetObjectAttribute(int nType, int nWidth, int nHeight, int nStartX, int nStartY, int nEndX, int nEndY, int nAngle, int nHorzRatio, int nVertRatio, int nOption, boolean bApplyAll);
	native String IGetSeparateMarkString_Editor();
	
	//////////////////////////////////////////////////////////////////	
    native void IChangeViewMode(int nAction, int nIndex, int nFileType, int nOption);
	native void IOpenEx(String strPath, String strPassword);
	native void ISetLineSpace(int nLineSpace);
	native void IInputChar(int nChar);
	native void ISetMemoView(int nAction, int nCommentID, int nPosition);
    native void ISelectAll(); 	
    native void ICaretMark(int nEventX, int nEventY);
    native void IHyperLink(int nAction, int nX, int nY);
    native void IHyperLinkEnd();
    
    //////////////////////////////////////////////////////////////////
    //WBP
    native void IRotateFrame(int nValue);	
    native int IGetUseFontCount();
    native int IGetViewOption();
    native String[] IGetSystemFontNames();
    native String[] IGetUseFontNames();
    native void ICellEqualWidthHeight(int nAction);
    native void ICellInsertDelete(int nInsertORDel, int nDirection);
    native void ICellMergeSeparate(int nMergeOrSeprate, int nColumnCount, int nRowCount);
    /**
     * Takes a caller-owned short array and a count, like IGetCellMarkRectInfo; the int return is a
     * separate result.
     */
    native int IGetTextMarkRectInfo(short[] aRects, int nCount);
    native void IGetPaperInfo(EV.PAPER_INFO paperInfo);
    native void IGetBulletType(EV.BULLET_TYPE bulletType);

    /**
     * Shares EV.RANGE with ISetSortRange and ISheetInsertChart, and also takes an int a_Undo
     * value.
     */
    native int IGetSortRange(EV.RANGE range, int a_Undo);
    
    //////////////////////////////////////////////////////////////////
    //PPT
    native void ISetSortRange(EV.RANGE range);
    native void IGetMasterSlideImage(int nImgType, int nZoomRatioPerLevel);
    native void ISetTextWrapType(int aWrapType);
    native int IGetTextWrapType();
    native void ISlideNote(int aSlideNote,int aOldMode, int aModifyMode );
    native int IGetLineSpaceUnitChange(int nLineSpace);

	
	/**
	 * <p>
	 * 에디터용 Call 함수 **
	 */
	native int IGetEditorMode();
    native void IBookmarkEditor(int a_nPage, String strBookmarkName);
	native String[] IGetBookmarkInfo();
    native void IGetBorderProperty(EV.GUI_BORDER_EVENT property);
    native void ISetBorder(int nDotStyle, int nWeidth, int nColor,int nLeft, int nTop, int nRight, int nBottom, int bActiveLeft, int bActiveTop,int bActiveRight, int bActiveBottom, boolean bAll);
    /**
     * OnDrawBitmap calls this on every draw event with mInterface.EV().getCaretInfoEvent(), after
     * IGetConfig, IGetScreenPos and IGetScrollInfo_Editor.
     */
    native void IGetCaretInfo(EV.CARET_INFO point);	
    native void IGetPageThumbnail(int nIndex, int nThumbnailX, int nThumbnailY);
	native void IGetFontAttInfo(EV.FONT_INFO info);
	native void ISetFontAttribute(String strFontName, int nFontSize, int nStyle, int nUnderLine, int nStrikeThru, int nTextColor, int bShow, int nNodeId, boolean a_bIMEText);	
	native void IBulletNumbering(int nPattern, int nStartNumber, int nLevel);
	native void IGetInvalidRect(EV.INVALID_DRAW_INFO rect);	
    native void IIndentation(int nbIn);
    native void IParagraphAlign(int nAlign);
	native boolean IGetParaAttInfo(EV.SET_PARAATT_INFO info);
	native void ICharInput();
	native void ISearchStart(String strString, int nIsSearchCurrentPage, int nDirection, int bCaseSensitive, int bFindString );
	native void ISearchStop();
	native void ISetParaAttribute(int pBulletSet, int nLeftIndent, int nRightIndent, int nFirstIndent, int nLineSpacing, int nTab, int nListIndent, int nAlign, int nLeftIndentVal, int nRightIndentVal);
	native void ISetParaAttributeMask(int bleft, int bright, int bFirst, int bLinespace, int bTab, int bListIndent, int bAlign, int bToList, int nNumPara, int bLeftData, int bRightData, int nLevel, int ID, boolean bCtr);

	native String IGetBookmarkInfo_Editor(int a_nPage);
	native void IGetFormatInfo(EV.SHEET_FORMAT_INFO format);
	native void IFindWordStart(int pointx, int pointy);
	native void IFindWordStop();
	native void IFindWordNext(int direction);
	native void IFindWordNextByPos(int pointx, int pointy);
	native void IGetTextToSpeachString(boolean isForTTS);
	native void IRemoveBookMark(String agStrBookName);
	native void IRemoveAllBookMark();
	native void IApplyBookMark();
	native int IIsStartOfSentence_Editor();
	
	native int IGetCellMarkRectInfo(short[] aRects, int aCount);
	
	native void IGetBWPOpInfo(EV.BWP_OP_INFO bwpOpInfo);
	native boolean IGetHyperLinkInfo(EV.HYPERLINK_INFO hyberlinkInfo);
	
	native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM maxNumInfo);
	native void IGetCaretPos(EV.CARET_POS po);
	native int IGetBWPCellStatusInfo();
	
	native void IInsertShapeEx(int nCommand, int nPageChange, int nAutoScroll, int nAutoLine);
	
	native void IGetCurCommentPos(Rect rect);
	native void IGetPrevCommentText();
	native void IGetNextCommentText();
	
	native boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] aInfo);
		
	native void ISellectAll();
	
	/**
	 * Also called from OnPageMove and OnDrawBitmap with the configuration object from
	 * mInterface.EV(). Because it returns void, any result comes back only through that object.
	 */
	native void IGetConfig(EV.CONFIG_INFO info);

	native boolean IIsBidiSheet();
	native int IIsContinuePageView_Editor();

	//////////////////////////////////////////////////////////////////
	//Slide PPT
	
	native void ISlideShow(int aCtrlFake, int aScreenWidth, int aStatusbar, int aInputBar, int aRuler);
	native void ISlideShowPlay(int nPageNum);
	native void ISlideObjStart(int aX, int aY, int aType);
	native void ISlideObjStartEx(int aX, int aY, int aType);
	native void ISlideAddMove(int aFromPage, int aToPage, int aType);
	native void ISlideObjInsert(int aX, int aY, int aType);
	native void ISetObjPos(int aPos);
	native void ISetObjResize(int aWidth, int aHeight);
	native void ISetImageEffect(int aBright_Level, int aContrast_Level, int aColor, int aGamma_Level, int aTransparent, int aGrayScale);
	native int IIsPenDataForSlideShow();
	native void IGetDualViewPosForSlideShow( int nSlideShowWidth, int nSlideShowHeight);
	native void ISetObjTextEdit();
	native void ISetObjDelete();
	
	//////////////////////////////////////////////////////////////////
	//SHEET
	
	native void IGetCellInfo(EV.SHEET_CELL_INFO sCellInfo);
	native void ISheetEdit(int nCommand, String strText, int nX, int nY, int nEditX, int nEditY);
	native void ISheetMerge();
	
	native void ISheetInsertCell(int nCommand, int nValue);
	native void ISheetSetAlignment(int horizontalAttr, int verticalAttr);
	native void ISheetFindReplace(String strFind, String strReplace, int nCaseSensitive);

	native void ISheetSort(int clickTouchx, int clickTouchy, int nAscending, int nFixedCol);
    native void ISheetFilterCommand(int nCommand, int nPoint, String strValue);
	native boolean ISheetFilterIsRunning();
    
	native void ISheetClear(int nCommand);
	native void ISheetSetRowColSize(int rowColValue, int sizeValue, int rowColIndex);
	native void ISheetSetColor(int nValue);
	native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT pChartInfo);
	native void IGetChartAxesInfo(EV.GUI_SHEET_CHART_AXESINFO_EVENT a_pChartAxisInfo);
	native void IGetChartTitleInfo(EV.GUI_SHEET_CHART_TITLEINFO_EVENT a_pChartTitleInfo);
	native void IGetChartDataLabelInfo(EV.GUI_SHEET_CHART_DATALABELINFO_EVENT a_DataLabelInfo);
	native void IGetChartFontData(EV.CHART_FONTDATA a_FontData);
	native void IGetSheetInfo(EV.SHEET_INFO sheetinfo, int nIndex);
	native void ISheetFixFrame();
	
	native void ISheetFilter();
	
	//////////////////////////////////////////////////////////////////

	native boolean IIsComplexColumn();

	native void ISheetPageBreak();
	native void ISheetRecalculate();
	native void ISheetProtection();
	
	native void ISheetInsertColumns(int columnWidth, int type, int locationFrom);
	native void ISheetInsertRows(int rowHeight, int type, int locationFrom);
	
	/**
	 * Takes the chart range, type, three titles, legend, style and display flags in one call. The
	 * range uses the same EV.RANGE type as the sort-range methods.
	 */
	native void ISheetInsertChart(int nCommand, EV.RANGE range, int nChartType, String strTitle, String strXTitle, String strYTitle, int nLegend, int nStyle, boolean bSeriesInRow, boolean bGrid, boolean bLabel, int type, boolean bBorder);
	
    /**
     * PDF Viewer native method
     */     
    native void IGotoAnnotation(int nActionType, int annotPage, int annotIndex, int annotType, float left, float top, float right, float bottom);
    
    /**
     * rectInfo is a caller-supplied int array, and since the method returns void, any rectangle
     * comes back only through it.
     */
    native void IGetPDFAnnotRectForView(int nPage, int nAnnotType, int nXPos, int nYPos, int nWidth, int nHeight, int[] rectInfo );
    
    //Bookmark
    native int IGetPDFBookmarkCount(long nBookmarkItem);
    /**
     * Bookmark items are addressed by a long value, the same kind IGetPDFBookmarkCount and
     * IGotoPDFBookmark take, together with an index into that item.
     */
    native void IGetPDFBookmarkList(long nBookmarkItem, int nIndex, EV.PDF_BOOKMARK_LIST_ITEM aPDFBookmarkListItem);
    native void IGotoPDFBookmark(long nBookmarkItem);
    
    native void setTempFolder(String strPath, int nType);
    native void IClose();

	//////////////////////////////////////////////////////////////////
	native void IApplyBookClip(EV.BOOK_CLIP bookClip);
	native void IBookMarkOnOff(int nOnOff);
	native int ICanInsertBookmark();
	/**
	 * Axis bounds are passed as char arrays and axis options as an int array.
	 */
	native void IChartAxesInfo(int nAxis, char[] strMin, char[] strMax, int[] aOption);
	native void IChartDataLabelInfo(int nLabelType, int bSeriesName, int bCategoryName, int bValue, int bPercent, int nOption);
	native void IChartFontInfo(String strFontName, float fFontSize);
	native void IChartTitleInfo(int nTitleType, int nOption, boolean bShow, boolean bOverlay);
	native void IClearFrameSet();
	native void ICreateTable(int nRow, int nColumn, int nColor, int nStyle);
	native void IDeleteBookClip(EV.BOOK_CLIP bookClip);
	native int IGetApplyCellCount();
	native int IGetBWPChartStyle();
	native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO grapAttrInfo);
	native int IGetBWPProtectStatusInfo();
	native int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	native void IGetBookClipName(int nIndex, EV.BOOK_CLIP bookClip);
	native int IGetBookmarkCount_Editor();
	native void IGetBookmarkLabel(int nIndex, EV.BOOKMARK_LABEL bookmarkLabel);
	native boolean IGetBwpChart(EV.BWP_CHART chart);
	native String IGetCaretAfterString(int nLength);
	native String IGetCaretBeforeString(int nLength);
	native void IGetCellProperty(EV.CELL_PROPERTY cellProperty);
	native String IGetCommentText();
	native long IGetEditStauts();
	native int IGetFontStyle();
	native boolean IGetHyperLinkInfoEx(int nX, int nY, EV.HYPERLINK_INFO hyperlinkInfo);
	native int IGetInterfaceHandleValue();
	native void IGetMultiSelectPointInfo(int nIndex, int[] aPoint);
	native void IGetScreenPos(EV.SCREEN_INFO screenInfo);
	native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo);
	native void IGetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO hyperlinkInfo);
	native String[] IGetSheetNameList();
	native String IGetTouchString(int nX, int nY);
	native void IHIDAction(int nAction, int nX, int nY, int nOption);
	native void IHyperlinkEditor(String strLink, String strText);
	native void IInsertShapeStyle(int nShape, int nStyle);
	native int IIsItalicAttr();
	native int IIsLastSlideShow();
	native int IIsShowMemoSetting();
	native void ISaveBookMark();
	native int ISetBookClip(EV.BOOK_CLIP bookClip);
	native void ISetBookmarkLabel(EV.BOOKMARK_LABEL bookmarkLabel, int nIndex);
	/**
	 * Takes three parallel label and unit string arrays plus separate single-value strings and
	 * many int flags, all positional.
	 */
	native void ISetBwpChart(int nChartType, int nChartFlag, String[] aLabels, String[] aUnits, String[] aLabels2, int nChartFlag2, int nChartFlag3, int bUnitIntervalManual, String strLabel, String strUnit, String strLabel2, int nSeries, int nStyle, int nLegend, int nDimension, int nBarType, int nOption);
	native void ISetCellProperty(int nType, int nWidth, int nHeight, int nAlign, int nColor, boolean bApplyAll);
	native void ISetChartStyle(int nStyle);
	native void ISetColors(int nType, int nColor, int nOption, boolean bApply);
	native void ISetColumn(int nColumnCount, int nOption);
	native void ISetCroppingMode(int nAction, int nCropType);
	native void ISetFontStyle(int nStyle);
	native void ISetFrameGroup(int nAction);
	native void ISetMultiObjectAlign(int nAlign);
	native void ISetMultiSelect(int nMultiSelect);
	native void ISetPageMap(int nX, int nY, int nWidth, int nHeight, int nZoom, int nOption);
	native void ISetPenColor(int nColor);
	native void ISetPenMode(int nMode);
	/**
	 * Takes separate x and y arrays with a single count covering both.
	 */
	native void ISetPenPosition(int[] aX, int[] aY, int nCount);
	native void ISetPenSize(int nSize);
	native void ISetPenTransparency(int nTransparency);
	native void ISetShadowStyle(int nStyle);
	native void ISetShapeStyle(int nStyle);
	native void ISheetBorder(EV.SHEET_FORMAT_INFO format);
	native void ISheetFocus();
	native void ISheetFormat(int nFormat, int nDecimal, int nSeparator, int nNegative, int nCurrency, int nDate, int nTime, int nOption, boolean bApply);
	native void ISheetFunction(int nAction);
	native void ISheetInputField(int nAction);
	native void ISheetShowHideRowCol(int nRowCol, int nShowHide, int nIndex);
	native void ISheetWrap();
	native void IZoomInOut(int nZoomIn, int nOption);
	native int IsInsertBookmark_Editor();
	native int IsWebMode();
}
