/*
 * Base class for the document engine's Java-side interface. getInterface lazily creates and shares
 * one concrete instance, and every instance builds its own EV holder and native bridge in the
 * constructor. The class keeps per-session state (the init flag, suspend counter, editor and view
 * modes, and the native handle). A few calls are forwarded straight to Native, and the long list
 * of document, sheet, slide, PDF and editing operations is left abstract for the concrete
 * subclass. The lifecycle runs IInitialize pushing the heap size, then OnInitComplete setting the
 * init flag, then OnFinalizeComplete detaching listeners and restoring the mode fields to their
 * starting values.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class ICoEngineInterface implements E, E.EV_EDITMODETYPE, E.EV_DOCEXTENSION_TYPE, E.EV_VIEWMODE_TYPE
{
	/**
	 * Holds the object returned by getInterface; it stays null until the first call to that
	 * method.
	 */
	static protected ICoEngineInterface mInterface = null;
	
	/**
	 * Default heap size that IInitialize sends to the native side and IGetInitialHeapSize reports.
	 * ISetHeapSize forwards its argument without touching this field, so IGetInitialHeapSize keeps
	 * returning this field's value.
	 */
	protected int mHeapSize = 60;
	protected boolean mbInit = false;
	/**
	 * Integer counter rather than a flag; OnFinalizeComplete resets it to 0.
	 */
	protected int mbSuspend = 0;
	/**
	 * Starts at 0 and is set by ISetEditorMode_Editor; OnFinalizeComplete restores it to 0.
	 */
	public int mEditorMode = 0;
	/**
	 * Starts at 3, and OnFinalizeComplete restores 3, so a finalized interface reports the same
	 * view mode as a new one.
	 */
	public int m_nViewMode = 3;
	/**
	 * Only setNativeInterfaceHandle writes this cached address. It is separate from the value
	 * getJNIInterfaceHandleValue asks the native layer for, so the two can differ.
	 */
	protected int mNativeInterfaceHandle = 0;
	/**
	 * Starts false and is reported as is by didSingleTouchUp.
	 */
	protected boolean m_bDidSingleTouchUp = false;

	protected EV Ev;
	protected EvNative Native;
	
	/**
	 * Each instance gets a fresh EV and passes itself to EvNative.getInstance, which ties the
	 * bridge to this interface before any subclass constructor body runs.
	 */
	protected ICoEngineInterface()
	{
		Ev = new EV();
		Native = EvNative.getInstance(this);
	}

	/**
	 * The first call creates an EvCompInterfaceMsg and later calls return that same object,
	 * because nothing in this class sets mInterface back to null. The null check is not
	 * synchronized.
	 */
	public static ICoEngineInterface getInterface()
	{
		if (mInterface == null) {
			mInterface = new EvCompInterfaceMsg(); 
	    }
		return mInterface;
	}

	/**
	 * Shares the EV holder built in the constructor; SetUIInfoUpdate fills its caret info event
	 * and IClose clears it.
	 */
	public EV EV() {
		return Ev;
    }
	
	// Maps the file extension to the engine's document type code; 255 when the extension is not supported
	public int getDocFileExtentionType(String filePath)
	{
		// Only the text from the last dot onward is compared, after lowercasing, and an exact
		// match is required. For example, "Report.DOCX" gives ".docx" and returns 18. "notes" has
		// no dot and stays 255. "a.tar.gz" gives ".gz" and stays 255.
		int ev_DOCEXTENSIONTYPE = 255;
		int nIndex = filePath.lastIndexOf('.');
		if (nIndex >= 0) {
			String strExt = filePath.substring(nIndex).toLowerCase();
			// Several extensions share a code: ".csv" maps to 5 like ".xls", and both ".txt" and
			// ".text" map to 12. A dot inside a directory name with none in the file name yields a
			// suffix such as ".dir/file", which matches nothing and returns 255.
			if(strExt.compareTo(".doc") == 0) 						ev_DOCEXTENSIONTYPE = 2;
			else if(strExt.compareTo(".docx") == 0) 				ev_DOCEXTENSIONTYPE = 18;
			else if(strExt.compareTo(".ppt") == 0) 					ev_DOCEXTENSIONTYPE = 1;
			else if(strExt.compareTo(".pptx") == 0) 				ev_DOCEXTENSIONTYPE = 19;
			else if(strExt.compareTo(".pps") == 0) 					ev_DOCEXTENSIONTYPE = 39;
			else if(strExt.compareTo(".xls") == 0) 					ev_DOCEXTENSIONTYPE = 5;
			else if(strExt.compareTo(".xlsx") == 0) 				ev_DOCEXTENSIONTYPE = 20;
			else if(strExt.compareTo(".pdf") == 0) 					ev_DOCEXTENSIONTYPE = 6;
			else if(strExt.compareTo(".csv") == 0) 					ev_DOCEXTENSIONTYPE = 5;
			else if(strExt.compareTo(".txt") == 0 || strExt.compareTo(".text") == 0) 			ev_DOCEXTENSIONTYPE = 12;
		}
		return ev_DOCEXTENSIONTYPE;
	}
	
	/**
	 * Package-private hooks that each concrete subclass must supply for starting and stopping its
	 * timer.
	 */
	abstract void OnTimerStart();
	abstract void OnTimerStop();
	
	/**
	 * Returns the native layer's font file list directly, with no caching or copying here.
	 */
	public String[] getFontFileList()
	{
		return Native.GetFontFileList();
	}
	
	public boolean didSingleTouchUp()
	{
		return m_bDidSingleTouchUp;
	}
	
	/**
	 * Sends the size straight to the native side; mHeapSize, which IInitialize and
	 * IGetInitialHeapSize use, is left as it was.
	 */
	public void ISetHeapSize(int a_nHeapSize)
	{
		Native.ISetHeapSize(a_nHeapSize);
	}
	
	public void ISetLocale(int a_nLocale)
	{
		Native.ISetLocale(a_nLocale);
	}
	
	public int IGetInitialHeapSize()
	{
		return mHeapSize;
	}
	
	/**
	 * Returns the handle value produced by the native layer; that value is what
	 * SetInterfaceHandleAddress and deleteInterfaceHandle take as their address argument.
	 */
	public int IInitInterfaceHandleAddress()
	{
		return Native.IInitInterfaceHandle();
	}
	
	public void deleteInterfaceHandle(int interfaceHandleAddress)
	{
		Native.IDeleteInterfaceHandle(interfaceHandleAddress);
	}
	
	public void SetInterfaceHandleAddress(int InterfaceHandleAddress, String tempPath)
	{
		// The UI info update runs only when the native layer accepts the handle. On false, the
		// caret info is not fetched and the temp folder is not set.
		if(Native.ISetInterfaceHandle(InterfaceHandleAddress))
		{
			SetUIInfoUpdate(tempPath, InterfaceHandleAddress);
		}
	}
	
	private void SetUIInfoUpdate(String tempPath, int address)
	{
		// Fills the caret info event object owned by Ev first, then registers the temp folder for
		// the same handle address.
		Native.IGetCaretInfo(Ev.getCaretInfoEvent());
		Native.setTempFolder(tempPath, address);
	}
	
	public int getNativeInterfaceHandle()
	{
		return mNativeInterfaceHandle;
	}
	
	/**
	 * Stores the address locally only; nothing is sent to the native layer.
	 */
	public void setNativeInterfaceHandle(int Address)
	{
		mNativeInterfaceHandle = Address;
	}
	
	/**
	 * Queries the native layer each time instead of returning the cached mNativeInterfaceHandle.
	 */
	public int getJNIInterfaceHandleValue()
	{
		return Native.IGetInterfaceHandleValue();
	}
	
	abstract public void ISetListener(EvListener.ViewerListener vl, EvListener.EditorListener el, EvListener.WordEditorListener wel, EvListener.PptEditorListener pel, EvListener.SheetEditorListener sel, EvListener.PdfViewerListener plv);
	/**
	 * The preview listener goes straight to Native, unlike the other listeners, which go through
	 * the abstract ISetListener.
	 */
	public void ISetPreviewListener(EvListener.PreviewListener PvL) {
		Native.SetPreViewListener(PvL);
	}
	
	boolean isInit()
	{
		return mbInit;
	}
	
	/**
	 * Sets the init flag whatever error code is passed; the code is not inspected here.
	 */
	void OnInitComplete(int EEV_ERROR_CODE)
	{
		mbInit = true;
	}
	
	void OnFinalizeComplete()
	{
		// Clears all six listener slots on the native bridge before the local state is reset.
		Native.SetListener(null, null, null, null, null, null);
		mbInit = false;
		// Resets the suspend counter and both mode fields to their field-initializer values.
		// mHeapSize and mNativeInterfaceHandle are left untouched.
		mbSuspend = 0;
		mEditorMode = 0;
		m_nViewMode = 3;
	}
	
	/**
	 * In this class the width and height are not used; the only step is pushing mHeapSize, 60
	 * unless changed, to the native layer.
	 */
	public void IInitialize(int a_nWidth, int a_nHeight)
	{
		Native.ISetHeapSize(mHeapSize);
	}
	
	/**
	 * Public read of the same flag that the package-private isInit returns.
	 */
	public boolean getIsInitialized()
	{
		return mbInit;
	}
	
	/**
	 * Records the mode locally; no native call is made here.
	 */
	public void ISetEditorMode_Editor(int a_nEditMode)
	{
		mEditorMode = a_nEditMode;
	}
	
	/**
	 * Returns a fixed endpoint string. Each Sub variant returns the matching endpoint on the
	 * alternate host.
	 */
	public String IGetVersionCheckerURL()
	{
		return "https://versionmgr1.docsuite.example/api/CheckNewVersion.aspx";
	}
	
	public String IGetVersionInfoURL()
	{
		return "https://versionmgr1.docsuite.example/api/GetLastVersion.aspx";
	}
	
	public String IGetVersionInfoSubURL()
	{
		return "https://versionmgr2.docsuite.example/api/GetLastVersion.aspx";
	}
	
	public String IGetUserInfoURL()
	{
		return "https://usermgr1.docsuite.example/api/AddUserInfo.aspx";
	}
	
	public String IGetUserInfoSubURL()
	{
		return "https://usermgr2.docsuite.example/api/AddUserInfo.aspx";
	}
	
	public String IGetNoticeInfoURL()
	{
		return "https://usermgr1.docsuite.example/api/GetNoticeInfo.aspx";
	}
	
	public String IGetNoticeInfoSubURL()
	{
		return "https://usermgr2.docsuite.example/api/GetNoticeInfo.aspx";
	}
	
	abstract public void IOpen(String strPath, int a_nDocType, int a_nWidth, int a_nHeight, int a_nDpiX, int a_nDpiY, String a_strPassword, String a_strEncoding);
	/**
	 * Only the EV holder is cleared here; the init flag, modes and handle stay as they are.
	 */
	public void IClose()
	{
		Ev.clear();
	}
	abstract public void IFinalize();
	abstract public void IOpenEx(String strPath, String a_strPassword);
	abstract public void INewDocument(String strPath, int a_nDocType, int a_nWidth, int a_nHeight, int a_nDpiX, int a_nDpiY, int a_nLineSpaceValue, String a_strEncoding, String a_strTemplate);
	abstract public void ISaveDocument(String strPath);
	abstract public void IReDraw();
	abstract public int IGetDocType();
	
	abstract public void IPivotScreen(int a_nPivot, int a_nPage, int a_nDpi);
	abstract public void IChangeScreen(int a_nWidth, int a_nHeight, int a_nDpi);
	abstract public void IZoomInOut(int a_nZoom, int a_nDpi);
	/**
	 * Empty by default; the on/off value is ignored unless a subclass overrides this method.
	 */
	public void IScreenCaptureModeOnOff(int a_bOn) {}
	abstract public void IGetPageThumbnail(int nPage, int nX, int nY);
	abstract public void IPrint( int nStartPage, int nEndPage, int nCopies, String strNum );
	abstract public void ISetPrint(int a_nStartPage, int a_nEndPage, int a_nCopies, String a_strNums, int a_nPrintedPages);
	abstract public void ISetPrintEx(int a_nStartPage, int a_nEndPage, int a_nCopies, String a_strNums, int a_nPrintedPages, int a_nOption, String a_strHeaderLabel, String a_strFooterLabel);
	abstract public void IMovePage(int a_nFromPage, int a_nToPage);
	
	/**
	 * Returns an int status, while most setters in this list return nothing.
	 */
	abstract public int ISetResetUndoData();
	abstract public void ISetPrintMode();
	abstract public void ISetScreenMode(int a_nScreenMode);
	abstract public void ISetWebMode();
	abstract public int IsWebMode();
	abstract public void ISetViewMode(int a_nViewMode);
	abstract public int IIsShowMemoSetting();
	abstract public int IIsContinuePageView_Editor();
	
	abstract public EV.CONFIG_INFO IGetConfig();
	abstract public void ISetColumn(int a_nColumn, int a_nSpacing);
	abstract public int IGetColumn();
	abstract public void ICreateTable(int a_nCol, int a_nRow, int a_nStyle, int a_bApply);
	abstract public void ISetCompBackColor(int a_nType, int a_nRed, int a_nGreen, int a_nBlue, long a_lFrom, long a_lTo, int a_nPatternIndex, int a_nAngle, int a_bApply);
	abstract public void ISetCroppingMode(int a_bCrop, int a_bApply);
	abstract public void ISetProperties(EV.PROPERTIES a_PROPERTIES);
	
	abstract public void ISetObjPos(int a_nLevel);
	abstract public void ISetObjResize(int a_nWidth, int a_nHeight);
	abstract public void ISetObjTextEdit();
	abstract public void ISetObjectAttribute(int a_nAlignType, int a_nDistType, int a_nWidth, int a_nHeight, int a_nRotate, int a_bReserved, int a_bApply, int a_nLineStyle, int a_nLineWidth, int a_nLineColor, int a_nReserved2);
	abstract public void ISetMultiSelect(int a_nMultiSelect);
	abstract public void ISetMultiObjectAlign(int a_nAlignType);

	abstract public void ISetShadowStyle(int a_nShadowStyle);

	abstract public void IScroll(int a_nFlag, int a_nScrollType,  int a_nPosX, int a_nPosY, int a_nInputType);
	abstract public void IFlick(int a_nInitDist, int a_nInputType);

	abstract public void ISetTextWrapType(int a_nWrapType);
	abstract public int IGetTextWrapType();
	abstract public int IGetBWPCellStatusInfo();
	abstract public int IGetBWPProtectStatusInfo();
	/**
	 * Takes a caller-supplied int array and returns a boolean, so any size values can only come
	 * back through that array.
	 */
	abstract public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] SizeInfo);
	abstract public int IGetBWPChartStyle();
	abstract public EV.BWP_CHART IGetBwpChart();
	abstract public void ISetBwpChart(int a_nChartType, int a_nDataSourceType, String[] a_strLocationInfo, String[] a_strGeneralInfo, String[] a_strTitle, int a_nXTitle, int a_nYTitle, int a_nStyle, String a_strChartTitle, String a_strXAxisTitle, String a_strYAxisTitle, int a_nReserved1, int a_nReserved2, int a_nReserved3, int a_nReserved4, int a_nReserved5, int a_bApply);
	abstract public int IGetCellType();
	abstract public EV.CELL_PROPERTY IGetCellProperty_Editor();
	abstract public void ISetCellProperty(int a_nValue1, int a_nValue2, int a_nValue3, int a_nValue4, int a_nValue5);
	abstract public EV.BWP_OP_INFO IGetBWPOpInfo_Editor();

	abstract public EV.SCREEN_INFO IGetScreenPos();
	abstract public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();
	abstract public EV.GUI_BORDER_EVENT IGetBorderProperty();
	abstract public void ISetBorder(int a_nReserved1, int a_nReserved2, int a_nReserved3, int a_nReserved4, int a_nReserved5, int a_nLineWidth, int a_nLineType, int a_nFormError, int a_bApply, int a_nBorderType, int a_nLineColor);

	abstract public void IGetMasterSlideImage(int a_nType, int a_nMaxWidth);

	abstract public EV.PROPERTIES IGetProperties();

	abstract public void IChangeDisplay(int a_nDisplayMode);
	abstract public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();

	abstract public void INoMarginView();

	abstract public int IIsItalicAttr();
	abstract public EV.CARET_INFO IGetCaretInfo_Editor();
	abstract public EV.BULLET_TYPE IGetBulletType_Editor();
	abstract public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor();
	abstract public void ISetParaAttribute(int a_nAlign, int a_nLeftIndent, int a_nRightIndent, int a_nFirstIndent, int a_nLineSpace, int a_nSpaceBefore, int a_nSpaceAfter, int a_nReserved1, int a_nReserved2, int a_bApply);
	abstract public void ISetParaAttributeMask(int a_nMask, int a_nAlign, int a_nLeftIndent, int a_nRightIndent, int a_nFirstIndent, int a_nLineSpace, int a_nLineSpaceValue, int a_nSpaceBefore, int a_nSpaceAfter, int a_nReserved1, int a_nReserved2, int a_nReserved3, int a_bApply);
	abstract public void ISetLineSpace(int a_nLineSpace);
	abstract public EV.FONT_INFO IGetFontAttInfo_Editor();
	abstract public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
	abstract public void IGetNextCommentText();
	abstract public void IGetPrevCommentText();

	abstract public EV.SHEET_FORMAT_INFO IGetFormatInfo();
	abstract public int IGetSheetCount();
	abstract public boolean IIsBidiSheet();
	/**
	 * Returns nothing, so any sheet data can only reach the caller through the SHEET_INFO object
	 * passed in for the given index.
	 */
	abstract public void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int index);
	abstract public int IGetCurrentSheetIndex();
	abstract public String[] IGetSheetNameList();
	abstract public String[] IGetSystemFontNames();
	abstract public int IGetSystemFontCount();
	abstract public String[] IGetUseFontNames();
	abstract public int IGetUseFontCount();
	/**
	 * IGetPaperInfo returns void, so any result comes back through the passed PAPER_INFO;
	 * ISetPaperInfo takes the same type along with a paper number.
	 */
	abstract public void IGetPaperInfo(EV.PAPER_INFO paperInfo);
	abstract public void ISetPaperInfo(int nPaper, EV.PAPER_INFO paperInfo);

	abstract public void IInputChar(int a_nCharCode);
	abstract public void ICharInput();
	abstract public void ICharInsert(int a_nCharCode, int a_nReserved);
	abstract public void IInsertString(String a_strText, int a_nParam1, int a_nParam2, int a_nParam3);
	abstract public int IsInsertBookmark_Editor();
	abstract public String IGetMarkString();
	abstract public int ICanInsertBookmark();
	abstract public void IBookmarkEditor(int bNew, String strName);
	abstract public int IGetBookmarkCount_Editor();
	abstract public String IGetBookmarkInfo_Editor(int idx);
	abstract public EV.BOOKMARK_LABEL IGetBookmarkLabel(int idx);
	abstract public void ISetBookmarkLabel(EV.BOOKMARK_LABEL bookmarkLabel, int idx);
	abstract public void IRemoveBookMark(String strName);
	abstract public void IRemoveAllBookMark();
	abstract public void IBookMarkOnOff(int bShow);
	abstract public void ISaveBookMark();
	abstract public void IMemo(int nStart, String strName, int paraIndex, int runCount, int x, int y, int bApply);
	abstract public String IGetCommentText();
	/**
	 * Returns void and takes an android.graphics.Rect, so any position can only come back through
	 * that Rect.
	 */
	abstract public void IGetCurCommentPos(Rect curCommentPos);
	abstract public boolean ICanCellDelete_Editor();
	abstract public void ICellInsertDelete(int nType, int a_nUp);
	abstract public void ICellMergeSeparate(int nType, int a_nUp, int a_nDown);
	abstract public void ICellEqualWidthHeight(int nType);
	abstract public int IGetApplyCellCount();
	abstract public void ISetObjDelete();
	abstract public void IHIDAction(int a_nX, int a_nY, int a_nParam1, int a_nParam2);
	abstract public EV.CARET_POS IGetCaretPos();
	abstract public int IGetEditorMode_Editor();
	abstract public long IGetEditStauts_Editor();
	abstract public boolean IDocumentModified_Editor();
	abstract public boolean IPageModified_Editor(int a_nPage);
	abstract public void IParagraphAlign(int nAlign);
	abstract public void IIndentation(int nAlign);
	abstract public void IHyperLink(int nChar, int nX, int nY);
	abstract public void IHyperLinkEnd();
	abstract public void ISelectAll();
	abstract public void ISetMemoView(int a_nMode, int a_nX, int a_nY);
	abstract public int IGetViewOption();
	abstract public EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor();
	abstract public void IHyperlinkEditor(String strText, String strUrl);
	abstract public void ISetColors(int a_nReserved0, int a_nReserved1, int a_nReserved2, boolean a_bFont);
	abstract public void IPopupOffset(int a_nParam1, int a_nParam2, int a_nParam3, int a_nParam4, int a_nPopupHeight);

	abstract public int IGetLineSpaceUnitChange(int a_nPxlSize);

	abstract public void IGetDualViewPosForSlideShow(int a_nPxlSize1, int a_nPxlSize2);

	abstract public void ICanExtendSortRange();
	abstract public void ISetSortRange(EV.RANGE range);

	abstract public int IGetSortRange(EV.RANGE range, int a_nType);

	/**
	 * Takes a short array together with a count, and returns an int alongside the array.
	 */
	abstract public int IGetCellMarkRectInfo(short cellRect[], int a_nCount);
	abstract public EV.SHEET_CELL_INFO IGetCellInfo();
	abstract public boolean IGetCurrentTableMaxRowColInfo_Editor(int maxRowCol[]);

	/**
	 * The array parameter comes after the check-only flag; the method returns nothing, so any
	 * points can only come back through that array.
	 */
	abstract public void IGetMultiSelectPointInfo(int a_nIsCheckOnly, int multiSelectPoint[]);
	abstract public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
	abstract public void IEditPageRedrawBitmap();
	abstract public void IClearAttrUndoMarkingInfo();

	abstract public void ISlideShow(int a_nAddr1, int a_nAddr2, int a_nCanvasWidth, int a_nCanvasHeight, int a_nIsLastPage);
	abstract public void ISlideAddMove(int a_nAddr, int a_nPageIdx, int a_nDirection);
	abstract public void ISlideShowPlay(int a_nSync);
	abstract public int IGetTableStyleNum();
	abstract public void IChartTitleInfo(int curPos, int nTitle, boolean xValue, boolean xxValue);
	abstract public void IChartAxesInfo(int curPos, char[] xValue, char[] yValue, int ii[]);
	abstract public void IChartDataLabelInfo(int nIndex, int curPos, int xValue, int p1, int xxValue, int yValue);
	abstract public void IChartFontInfo(String strFont, float fPoint);
	/**
	 * Takes and returns the same SHEET_HYPERLINK_INFO type, so callers must check whether the
	 * returned object is the one they passed in.
	 */
	abstract public EV.SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo(EV.SHEET_HYPERLINK_INFO info);
	abstract public int IGetTextMarkRectInfo(short arRects[], int nCount);
	abstract public void ISetClearAllPen();
	abstract public void IDeletePenDataForSlideShow();
	abstract public int IIsPenDataForSlideShow();
	abstract public int IGetFontStyle();
	abstract public void ISetTableStyleNum(int nStyle);

	abstract public EV.HYPERLINK_INFO IGetHyperLinkInfoEx(int a_nPxlSize1, int a_nPxlSize2);
	abstract public boolean IIsComplexColumn();
	abstract public int IIsLastSlideShow();

	abstract public void ISetPenMode(int nMode);
	abstract public void ISetPenColor(int a_nColor);
	abstract public void ISetPenSize(int nSize);
	abstract public void ISetPenTransparency(int a_nTransparency);
	/**
	 * The X and Y arrays travel with a separate count, a_nCnt.
	 */
	abstract public void ISetPenPosition(int a_nXPos[], int a_nYPos[], int a_nCnt);

	abstract public void ISetFormCopyPaste(int a_nMode);

	abstract public EV.GUI_SHEET_CHART_EVENT IGetChartInfo();

	abstract public void ISetChartStyle(int a_nIndex);
	abstract public void ISetLineShape(int start_Point_x, int start_Point_y, int end_Point_x, int end_Point_y);
	abstract public EV.CHART_FONTDATA IGetChartFontData();
	abstract public EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo();
	abstract public EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo();
	abstract public EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo();
	abstract public void ISetShapeStyle(int a_nStyle);
	abstract public void IInsertShapeStyle(int a_nIndex, int a_nIndex2);
	abstract public int IGetShapeStyleNum();
	abstract public void ISetShapeStyleNum(int a_nStyle);
	abstract public void ISetTemplateShape(int a_nIndex, int a_nIndex2);
	abstract public void IInsertTextBox();
	abstract public void IChangeViewMode(int a_nViewMode, int a_bApply, int a_bExtend, int a_nReserved);

	abstract public void IClearFrameSet();
	abstract public void ISetFrameGroup(int a_nVal);
	abstract public void IRotateFrame(int a_nAngle);

	abstract public void ISetFontStyle(int a_nFontStyle);

	abstract public void ISheetPageBreak();
	abstract public void ISheetSetAlignment(int a_nAlignment, int a_nType);
	abstract public void ISheetSetColor(int a_nType);
	abstract public void ISheetFormat(int a_nRow, int a_nCol, int a_nBorder, int a_nBgColor, int a_nRowHeight, int a_nColWidth, int a_bCellDivide, int a_bReplaceText);
	abstract public void ISheetBorder(EV.SHEET_FORMAT_INFO formatInfo);
	abstract public void ISheetClear(int a_nType);
	abstract public void ISheetEdit(int a_nType, String a_strText, int a_nParam1, int a_nParam2, int a_nParam3, int a_nParam4);
	abstract public void ISheetFindReplace(String a_strFind, String a_strReplace, int a_nOption);
	abstract public void ISheetFixFrame();
	abstract public void ISheetFocus();
	abstract public void ISheetFunction(int a_nFunction);
	abstract public void ISheetInputField(int a_nField);
	abstract public void ISheetInsertCell(int a_nType, int a_bInsert);
	/**
	 * Mixes int flags with boolean flags, for example a_bApply is boolean here but an int in most
	 * other setters, so callers must match each parameter's type exactly.
	 */
	abstract public void ISheetInsertChart(int a_nChartType, EV.RANGE range, int a_nSeriesIn, String a_strTitle, String a_strXAxisTitle, String a_strYAxisTitle, int a_nLegend, int a_nStyle, boolean a_bXAxisTitle, boolean a_bYAxisTitle, boolean a_bTitle, int a_nReserved, boolean a_bApply);
	abstract public void ISheetInsertColumns(int a_nColumn, int a_nCount, int a_bInsert);
	abstract public void ISheetInsertRows(int a_nRow, int a_nCount, int a_bInsert);
	abstract public void ISheetMerge();
	abstract public void ISheetProtection();
	abstract public void ISheetRecalculate();
	abstract public void ISheetSetRowColSize(int a_nType, int a_nIndex, int a_nSize);
	abstract public void ISheetShowHideRowCol(int a_nType, int a_nIndex, int a_bShow);
	abstract public void ISheetWrap();
	abstract public void IRotatePage(int a_nCurPage, int a_nFlag);

	abstract public void ISheetSort(int a_bAsc, int a_nSortBy, int a_nOrientation ,int a_bStatusBar);

	abstract public void ISetFontAttribute(String a_strFaceName, int a_nSize, int a_bBold, int a_bItalic, int a_bUnderline, int a_bStrikeout, int a_nColor, int a_bApply);
	abstract public void IShowHideImage(int a_bShow);
	/**
	 * Returns void with an int array last, so any rectangle values can only come back through
	 * a_nRect.
	 */
	abstract public void IGetPDFAnnotRectForView(int a_nX, int a_nY, int a_nScrWidth, int a_nScrHeight, int a_nDPI, int a_nXY, int[] a_nRect);
	abstract public void IGotoAnnotation(int a_nPdfAnnot, int a_nType, int a_nIndex, int a_nPage, float a_fLeft, float a_fTop, float a_fRight, float a_fBottom);
	abstract public void IAnnotationShow(boolean a_bShow);
	abstract public int IGetPDFBookmarkCount(long a_nBookmarkHandle);
	/**
	 * The bookmark handle is a long, unlike the int interface handles above; the list item comes
	 * back through the passed object because the method returns void.
	 */
	abstract public void IGetPDFBookmarkList(long a_nBookmarkHandle, int a_nIndex, EV.PDF_BOOKMARK_LIST_ITEM item);
	abstract public void IGotoPDFBookmark(long a_nBookmarkHandle);
	abstract public void IGetTextToSpeachString(boolean a_bCurrentPage);
	abstract public void ITextPlay(int a_nParam1, int a_nParam2, int a_nParam3, int a_nParam4);

	/**
	 * The int argument bWait is passed as a number, not a boolean, in keeping with the other int
	 * flags in this class.
	 */
	abstract public void IThreadSuspend(int bWait);

	abstract public int ISetBookClip(EV.BOOK_CLIP bookClip);
	abstract public void IGetBookClipName(int a_nIndex, EV.BOOK_CLIP bookClip);
	abstract public int IGetBookClipCount(EV.BOOK_CLIP bookClip);
	abstract public void IApplyBookMark();
	abstract public void IApplyBookClip(EV.BOOK_CLIP bookClip);
	abstract public void IDeleteBookClip(EV.BOOK_CLIP bookClip);
	abstract public String IGetSlideNoteString_Editor(int a_nMode);
	abstract public void IRedoUndo(int a_nRedoUndo);
	abstract public void ICancel();
	abstract public void ISetReplace( String strsrc, int imode, int param1, int param2, String strtrg, int ManualOption);
	abstract public void ISheetFilter();
	abstract public void ISheetFilterCommand(int a_nColumn, int a_nReserved1, String strSearch);
	/**
	 * Same abstract public contract as its neighbours; only the modifier order differs, which Java
	 * treats the same.
	 */
	public abstract boolean ISheetFilterIsRunning();
	abstract public void ISlideObjStart(int a_bFull, int a_nSelectId, int a_bObjTextEdit);
	abstract public void ISlideObjStartEx(int a_nSlideObj, int a_nSlideIndex, int a_nSlideCount);
	abstract public void IThumbnail(int a_nPageNum, int a_nSlideCount, int a_bUseMemberAlbumSlideThumbnail, int a_nStartPage, int a_nWidth);
	/**
	 * Takes both a file path and a Bitmap; which one is used is decided by the subclass.
	 */
	abstract public void IImageInsert(String a_strFilePath, Bitmap bitmap, int a_nIsLinkType, int a_nAlignType, boolean bMakeFrameOnly);
	abstract public void IInsertShape(int a_nFormData);
	abstract public void IInsertShapeEx(int nGroup, int nShape, int nPageNum, int bHeaderFooter);
	abstract public int IsStartOfSentence_Editor();
	abstract public String IGetTouchString(int a_nLangType, int a_bIcon);
	abstract public String IGetSeparateMarkString_Editor();
	abstract public String IGetCaretBeforeString(int a_nChar);
	abstract public String IGetCaretAfterString(int a_nChar);
	abstract public void IBulletNumbering(int a_nType, int a_numberingStartValue, int a_bIcon);
	abstract public void ICaretShow(int a_bShow);
	abstract public void ICaretMark(int a_bStartIme, int a_bStopIme);
	abstract public void ICaretMove(int a_bTextBox, boolean a_bHyp, boolean a_bShift);
	abstract public void ISellectAll();
	abstract public void ISearchStart(String a_strFiled, int a_bCaseSensitive, int a_nIsRegexpMatch, int a_nIsPdf, int a_nDirection);
	abstract public void ISearchStop();
	abstract public void ISetImageEffect(int a_nBrightNess, int a_nContrast, int a_nTransparency, int a_nGrayScale, int a_nColorReversal, int a_bReserved);
	abstract public void ISetModeStatus(int a_nModeType);

	abstract public void ISetPreview(int a_nType, int a_nPageNum, String a_strMsg);
	abstract public void ISetPreviewTimerCB();
	abstract public void IExitPreview();
	abstract public void ISlideNoteInput(int a_nTextType,	String a_strNote, int a_nRegType);
	abstract public void ISlideNote(int a_nTextType,	int a_nCountOrExit, int a_nRegType);
	abstract public void ISetPageMap(int a_nMapPage, int a_nPageNum, int a_nSlideCount, int a_bUseMemberAlbumSlideThumbnail, int a_nZoomLevel, int a_nReserved);
	abstract public void IFindWordNextByPos(int a_nPtX, int a_nPtY);
	abstract public void IFindWordStop();
	abstract public void IFindWordNext(int a_nDirection);
	abstract public void IFindWordStart(int a_nUseSelection, int a_nTouchType);
	/**
	 * Takes eleven int arguments in a fixed order (status, screen size, PDF flag, page type,
	 * offsets, spacing, zoom scale, margin), so callers must keep that order.
	 */
	abstract public void ISetZoom(int a_nStatusType, int a_nScreenWidth, int a_nScreenHeight, int a_nIsPdf, int a_nPageType, 
								  int a_nPageOffsetX, int a_nPageOffsetY, int a_nSpaceX, int a_nSpaceY, int a_nZoomScale,
								  int a_nRestMargin);
	public abstract void IEditDocument(int a_Action, int a_nChar1, int a_nChar2, String a_strWord);

	/**
	 * Last abstract member; a concrete subclass such as the one getInterface creates must
	 * implement every abstract method above to be instantiable.
	 */
	public abstract void ISlideObjInsert(int a_nReg1, int a_nIsPdf, int a_nClientCkey);
}
