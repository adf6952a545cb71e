/*
 * Connects the engine interface to native calls. Almost every override hands its arguments
 * straight to a static method on Native, and most query methods pass an object from Ev to Native
 * before returning it. Around this forwarding the class keeps a little Java state: one-shot undo
 * flags for each attribute category, inherited fields for view mode, suspend state and the last
 * touch, and a Handler that calls Native.ITimer over and over. The timer loop runs from
 * OnTimerStart until OnTimerStop or IClose, and it also stops re-posting once IThreadSuspend
 * stores a non-zero value. Setting that value back to zero does not restart the loop on its own.
 * The font, paragraph, object, border/cell and sheet-format setters ask the engine for an undo
 * mark only on their first call after IClearAttrUndoMarkingInfo.
 */
package com.privenex.evengine;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;
import com.privenex.evengine.EV.*;
import com.privenex.evengine.EvListener.*;

@SuppressWarnings("deprecation")
class EvCompInterfaceMsg extends ICoEngineInterface
{
	// Only the first attribute change after clear() asks the engine to record an undo point
	public static class AttrUndoMarkingInfo
	{
		/**
		 * Every flag starts false, so even before any clear() the first setter in each category
		 * asks for an undo mark.
		 */
		public boolean m_bFontAttUndoMarking = false;
		public boolean m_bParagraphAttUndoMarking = false;
		public boolean m_bObjectAttUndoMarking = false;
		public boolean m_bCellAttUndoMarking = false;
		public boolean m_bBorderAttUndoMarking = false;
		/**
		 * Read and set only by ISheetFormat; the paragraph, object and font flags likewise each
		 * belong to one setter.
		 */
		public boolean m_bSheetFormatUndoMarking = false;
		
		/**
		 * Resets all six flags together, so the next setter in every category sends true for its
		 * undo argument again.
		 */
		public void clear()
		{
			m_bFontAttUndoMarking = false;
			m_bParagraphAttUndoMarking = false;
			m_bObjectAttUndoMarking = false;
			m_bCellAttUndoMarking = false;
			m_bBorderAttUndoMarking = false;
			m_bSheetFormatUndoMarking = false;
		}
	}
	/**
	 * Final, so the one instance lives as long as this object; IClearAttrUndoMarkingInfo is the
	 * only place in this class that resets it.
	 */
	protected final AttrUndoMarkingInfo moAttrUndoMarkingInfo = new AttrUndoMarkingInfo(); 
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object. That thread must have a Looper, and every Native.ITimer call from the loop runs on
	 * it.
	 */
	protected final HandlerTask mHandler = new HandlerTask();	
	// Keeps calling the engine timer while alive and not suspended
	@SuppressLint("HandlerLeak")
	protected class HandlerTask extends Handler{
		/**
		 * The only message kind the handler posts or removes.
		 */
		private final static int RUNTIMER = 0;
		/**
		 * Written by setOperationTimer and read on each delivered message; false at creation, so
		 * nothing runs until a start call.
		 */
		private boolean mbAlive = false;
		/**
		 * A start posts one message with no delay. A stop removes queued messages, and any message
		 * still delivered after the stop finds mbAlive false, so it neither calls ITimer nor posts
		 * again.
		 */
		void setOperationTimer(boolean bStart) {
			mbAlive = bStart;
			if( mbAlive ) 
				sendEmptyMessage(RUNTIMER);
			else {
				CoLog.d("EvCompInterfaceMsg","remove timer1");
				removeMessages(RUNTIMER);
			}
		}
    	@Override
		public void handleMessage(Message msg) {
    		// Dropping queued RUNTIMER messages first collapses duplicates. For example, two start
    		// calls queue two messages; handling the first removes the second and posts a single
    		// follow-up, so only one loop keeps running.
    		removeMessages(RUNTIMER);
			switch(msg.what)
			{
			case RUNTIMER:
				// ITimer runs only when the suspend value is exactly 0; any non-zero value,
				// negative ones included, counts as suspended.
				if(mbAlive && mbSuspend == 0)
					Native.ITimer();
				
				// The condition is tested again after ITimer, so a stop or suspend that happens
				// during that call ends the loop. The next message is posted with no delay, so the
				// loop repeats as fast as the Looper delivers it, taking turns with the Looper's
				// other messages.
				if(mbAlive && mbSuspend == 0)
					sendEmptyMessage(RUNTIMER);
			}
		}
	};
	
	protected EvCompInterfaceMsg()
	{
		super();
	}
	/**
	 * After this call, the next setter in each attribute category passes true for its undo
	 * argument, and later calls pass false until the next clear.
	 */
	public void IClearAttrUndoMarkingInfo()
	{
		moAttrUndoMarkingInfo.clear();
	}
	@Override
	void OnTimerStart()
	{
		// Calling start again while the loop runs is harmless, because handleMessage removes
		// queued duplicates.
		mHandler.setOperationTimer(true);
	}
	@Override
	void OnTimerStop()
	{
		mHandler.setOperationTimer(false);
	} 
	@Override
	public void ISetHeapSize(int a_nHeapSize)
	{
		super.ISetHeapSize(a_nHeapSize);
	}
	@Override
	public void ISetListener(ViewerListener DvL, EditorListener EvL, WordEditorListener EvWL, PptEditorListener EvPL, SheetEditorListener EvSL,PdfViewerListener EvPDFL)
	{
		// All six listeners go to the native side in one call; none are stored in Java here.
		Native.SetListener(DvL, EvL, EvWL, EvPL, EvSL, EvPDFL);
	}
	@Override
	protected void OnInitComplete(int EEV_ERROR_CODE)
	{
		super.OnInitComplete(EEV_ERROR_CODE);
	}
	@Override
	public void IInitialize(int a_nWidth, int a_nHeight)
	{
		// Superclass setup runs before the native initialization, which adds fixed extra arguments
		// after the width and height.
		super.IInitialize(a_nWidth, a_nHeight);
		Native.IInitialize(a_nWidth, a_nHeight, 8,1,1,16,0,0);
	}
	@Override
	public void IFinalize()
	{
		// The native finalize runs only when isInit() reports true; otherwise the call does
		// nothing.
		if(isInit())
			Native.IFinalize();
	}
	@Override
	public void IOpen(String a_sFilePath, int a_nWidth, int a_nHeight, int EEV_FILE_LOAD_TYPE, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath)
	{
		// The seven positional native arguments between the load type and the locale are always
		// sent as zero.
		Native.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, 0, 0, 0, 0, 0, 0, 0, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath);
	}
	@Override
	public void IOpenEx(String a_sFilePath, String a_sPassword)
	{
		Native.IOpenEx(a_sFilePath, a_sPassword);
	}
	@Override
	public void IClose()
	{
		// The native close runs first, then the timer loop is stopped, then the superclass close
		// runs. The loop therefore ends after a close even if OnTimerStop is never called.
		Native.IClose();
		mHandler.setOperationTimer(false);
		super.IClose();
	}
	@Override
	public void IMovePage(int EEV_MOVE_TYPE, int a_nPage)
	{
		Native.IMovePage(EEV_MOVE_TYPE, a_nPage);
	}
	@Override
	public void IZoomInOut(int a_bI, int EEV_KEY_TYPE)
	{
		Native.IZoomInOut(a_bI, EEV_KEY_TYPE);
	}
	@Override
	public void IFlick(int a_nVelocityX, int a_nVelocityY)
	{
		Native.IFlick(a_nVelocityX, a_nVelocityY);
	}
	@Override
	public void ISetZoom(int EEV_ZOOM_TYPE, int a_nScale, int a_nSx, int a_nSy, int a_nEx, int a_nEy, int EEV_KEY_TYPE, int a_bStep, int a_bHaveZoomCenter, int a_nZoomCenterX, int a_nZoomCenterY)
	{
		// Every zoom call overwrites m_nViewMode with the fixed value 3 before forwarding,
		// replacing whatever ISetViewMode stored earlier.
		m_nViewMode = 3;
		Native.ISetZoom(EEV_ZOOM_TYPE, a_nScale, a_nSx, a_nSy, a_nEx, a_nEy, EEV_KEY_TYPE, a_bStep, a_bHaveZoomCenter, a_nZoomCenterX, a_nZoomCenterY);
	}
	@Override
	public void IScroll(int EEV_SCROLL_COMMAND_TYPE, int EEV_SCROLL_FACTOR_TYPE, int a_nOffsetX, int a_nOffsetY, int EEV_KEY_TYPE)
	{
		Native.IScroll(EEV_SCROLL_COMMAND_TYPE, EEV_SCROLL_FACTOR_TYPE, a_nOffsetX, a_nOffsetY, EEV_KEY_TYPE);
	}
	@Override
	public void IRotatePage(int EEV_ROTATE_TYPE, int a_nAngle)
	{
		Native.IRotatePage(EEV_ROTATE_TYPE, a_nAngle);
	}
	@Override
	public void IRotateFrame(int a_nAngle)
	{
		Native.IRotateFrame(a_nAngle);
	}
	@Override
	public void IReDraw()
	{
		Native.IReDraw();
	}
	@Override
	public void ISetViewMode(int EEV_VIEWMODE_TYPE)
	{
		// The Java copy is stored before the native call, so m_nViewMode holds the value from
		// whichever of ISetViewMode or ISetZoom ran last.
		m_nViewMode = EEV_VIEWMODE_TYPE;
		Native.ISetViewMode(EEV_VIEWMODE_TYPE);
	}
	@Override
	public void IChangeScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		// Two trailing zero arguments are appended to the native call.
		Native.IChangeScreen(bLandScape, a_nWidth, a_nHeight, 0,0);
	}
	@Override
	public void IChangeDisplay(int EEV_DISPLAY_MODE_TYPE)
	{
	}
	@Override
	public void IPivotScreen(int bLandScape, int a_nWidth, int a_nHeight)
	{
		Native.IPivotScreen(bLandScape, a_nWidth, a_nHeight);
	}
	@Override
	public void IScreenCaptureModeOnOff(int a_bOn)
	{
	}	
	@Override
	public void ISetPageMap(int EEV_PAGEMAP_COMMAND_TYPE, int a_bDrawContents, int EEV_PAGEMAP_POSITION_TYPE, int a_bGenerateDrawEvt, int a_nRowMargin, int a_nColMargin)
	{
		Native.ISetPageMap(EEV_PAGEMAP_COMMAND_TYPE, a_bDrawContents, EEV_PAGEMAP_POSITION_TYPE, a_bGenerateDrawEvt, a_nRowMargin, a_nColMargin);
	}
	@Override
	public void IThumbnail(int EEV_THUMBNAIL_MODE_TYPE, int a_nPages, int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		Native.IThumbnail(EEV_THUMBNAIL_MODE_TYPE, a_nPages, a_nWidth, a_nHeight, a_nStartPage);
	}
	@Override
	public void IGetPageThumbnail(int a_nPageNum, int a_nWidth, int a_nHeight)
	{
		Native.IGetPageThumbnail(a_nPageNum, a_nWidth, a_nHeight);
	}
	@Override
	public void IBookMarkOnOff(int a_bOn)
	{
		Native.IBookMarkOnOff(a_bOn);
	}
	@Override
	public void ISaveBookMark()
	{
		Native.ISaveBookMark();
	}
	@Override
	public void IApplyBookMark()
	{
		Native.IApplyBookMark();
	}
	@Override
	public void IRemoveBookMark(String a_sFilePath)
	{
		Native.IRemoveBookMark(a_sFilePath);
	}
	@Override
	public void IRemoveAllBookMark()
	{
		Native.IRemoveAllBookMark();
	}
	@Override
	public void IHyperLink(int EEV_HYPERLIK_MODE, int a_nXPos, int a_nYPos)
	{
		Native.IHyperLink(EEV_HYPERLIK_MODE, a_nXPos, a_nYPos);
	}
	@Override
	public void IHyperLinkEnd()
	{
		Native.IHyperLinkEnd();
	}
	@Override
	public void ISearchStart(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, int a_bFixedZoom)
	{
		Native.ISearchStart(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_bFixedZoom);
	}
	@Override
	public void ISearchStop()
	{
		Native.ISearchStop();
	}
	@Override
	public void IFindWordStart(int a_nXpos, int a_nYpos)
	{
		Native.IFindWordStart(a_nXpos, a_nYpos);
	}
	@Override
	public void IFindWordNext(int a_bDirUp)
	{
		Native.IFindWordNext(a_bDirUp);
	}
	@Override
	public void IFindWordNextByPos(int a_nXpos, int a_nYpos)
	{
		Native.IFindWordNextByPos(a_nXpos, a_nYpos);
	}
	@Override
	public void IFindWordStop()
	{
		Native.IFindWordStop();
	}
	@Override
	public void IMemo(int EEV_MEMO_TYPE, String a_sText, int a_nSelIndex, int a_nXpos, int a_nYpos, int a_nIconW, int a_nIconH)
	{
	}
	@Override
	public void ITextPlay(int EEV_TEXTPLAY_TYPE, int a_bAction, int a_nSYPos, int a_nEYPos)
	{
	}
	@Override
	public void IPrint(int EEV_PRIT_PAPER_TYPE, int a_nStartPage,
			int a_nEndPage, String a_sFilePath)
	{
	}
	@Override
	public void IThreadSuspend(int a_bSuspend)
	{
		// The timer loop reads mbSuspend. For example, after IThreadSuspend(1) the next RUNTIMER
		// message skips ITimer and does not post again. A later IThreadSuspend(0) leaves the loop
		// stopped until OnTimerStart calls setOperationTimer(true).
		mbSuspend = a_bSuspend;
		Native.IThreadSuspend(a_bSuspend);
	}
	@Override
	public void ICancel()
	{
		Native.ICancel();
	};
	 
	@Override
	public CONFIG_INFO IGetConfig()
	{
		// Returns Ev's config object without any native call, unlike IGetProperties below.
		return Ev.getConfigInfo();
	}
	@Override
	public PROPERTIES IGetProperties()
	{
		// Calls Ev.getProperties() twice: once to hand the object to the native query, and once
		// for the return value.
		Native.IGetProperties(Ev.getProperties());
		return Ev.getProperties();
	}
	@Override
	public void ISetProperties(PROPERTIES a_Properties)
	{
		Native.ISetProperties(a_Properties);
	}
	@Override
	public void IChangeViewMode(int EEV_VIEW_MODE, int nWidth, int nHeight, int bDraw)
	{
		Native.IChangeViewMode(EEV_VIEW_MODE, nWidth, nHeight, bDraw);
	}

	/*
	 * Edit Engine JNI Adaptor
	 */
	@Override
	public void INewDocument(String a_sFilePath, int a_nWidth, int a_nHeight, int a_eLoadType, int a_eNewTemplatePPT, int a_nLocale, int bLandScape, String a_sTempPath, String a_sBookMarkPath)
	{
		Native.INewDocument(a_sFilePath, a_nWidth, a_nHeight, a_eLoadType, a_eNewTemplatePPT, a_nLocale, bLandScape, a_sTempPath, a_sBookMarkPath);
	}
	@Override
	public void ISaveDocument(String a_pszFilePath)
	{
		// Logs the target path before the native save, so the path appears in the log even if the
		// save fails.
		CoLog.d("EvCompinterface","ISaveDocument = " + a_pszFilePath);
		Native.ISaveDocument(a_pszFilePath);
	}	
	@Override
	public void IEditDocument(  int EEV_EDIT_DOCUMENT, int nNative, int nDataType, String data )
	{		
		Native.IEditDocument( EEV_EDIT_DOCUMENT, nNative, nDataType, data );
	}	
	
	@Override
	public void ISetFontAttribute(String a_pszFont, int a_nFSize, int a_nMaskAtt, int a_nFontAtt, int a_nFColor, int a_nBColor, int a_nWidth, int a_nHeight)
	{
		// The undo argument is the negated flag. Right after a clear, the first font change passes
		// true and the next ones pass false; for example clear, bold, italic sends true then
		// false.
		Native.ISetFontAttribute(a_pszFont, a_nFSize, a_nMaskAtt, a_nFontAtt, a_nFColor, a_nBColor, a_nWidth, a_nHeight, !moAttrUndoMarkingInfo.m_bFontAttUndoMarking);
		
		// The flag is set only after the native call returns normally, so if that call throws, the
		// next font change still asks for an undo mark.
		moAttrUndoMarkingInfo.m_bFontAttUndoMarking = true;
	}
	@Override
	public void ISetObjectAttribute(int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor,
			int aBorderThick, int aBorderStyle, int aWidth,  int aHeight,  
			int aArrowType, int aRate, int aTransparencyPen)
	{
		// Same one-shot undo rule as font attributes, tracked by its own flag, so an object change
		// after a font change still passes true.
		Native.ISetObjectAttribute(aObjMastAtt, aFillColor, aGradient, aBorderColor, aBorderThick, aBorderStyle, aWidth, aHeight, aArrowType, aRate, aTransparencyPen, !moAttrUndoMarkingInfo.m_bObjectAttUndoMarking);
		moAttrUndoMarkingInfo.m_bObjectAttUndoMarking = true;
	}
	@Override
	public void ICreateTable(int a_nRow, int a_nCol, int a_nColor, int a_nStyleNum)
	{
		Native.ICreateTable(a_nRow, a_nCol, a_nColor, a_nStyleNum);
	}
	@Override
	public void IRedoUndo(int EEV_REDO_UNDO)
	{
		Native.IRedoUndo(EEV_REDO_UNDO);
	}
	@Override
	public void IInputChar(int a_wCode)
	{
		Native.IInputChar(a_wCode);
	}
	@Override
	public void ICaretMove(int EEV_CARET_MOVE, boolean a_bShift, boolean a_bCtrl)
	{
		// Turns the two booleans into 0/1 ints for the native call; for example shift true and
		// ctrl false become 1 and 0. Both branches overwrite the initial values.
		int _ishift = 0;
		int _ictrl = 0;
		if( a_bShift )
			_ishift = 1;
		else
			_ishift = 0;
		if( a_bCtrl )
			_ictrl = 1;
		else
			_ictrl = 0;
		Native.ICaretMove(EEV_CARET_MOVE,_ishift,_ictrl);
	}
	@Override
	public void ICaretShow(int a_bCaret)
	{
		Native.ICaretShow(a_bCaret);
	}
	@Override
	public CARET_POS IGetCaretPos()
	{
		// Same pattern as the other getters: the object from Ev.getCaretPos() goes to the native
		// query, and the getter is called again for the return value.
		Native.IGetCaretPos(Ev.getCaretPos());
		return Ev.getCaretPos();
	}
	@Override
	public void ICaretMark(int EEV_CARET_MARK, int nSelectMode)
	{
		Native.ICaretMark(EEV_CARET_MARK, nSelectMode);
	}
	@Override
	public void IBulletNumbering(int EEV_BULLET_NUMBERIG, int EEV_BULLETNUMBER_TYPE, int bNumberReset)
	{
		Native.IBulletNumbering(EEV_BULLET_NUMBERIG, EEV_BULLETNUMBER_TYPE, bNumberReset);
	}
	@Override
	public void IImageInsert(String a_pImgPath, Bitmap a_bitmap, int a_nWidth, int a_nHeight ,boolean a_bReplace)
	{
		// Both the path and the bitmap are forwarded unchanged; which one the engine uses is left
		// to the native side.
		Native.IImageInsert(a_pImgPath,a_bitmap, a_nWidth, a_nHeight,a_bReplace);
	}
	@Override
	public void IInsertString(String aszTemp,int nCompType,int nPos, int nStrLen)
	{
		// Position and length are forwarded as given; nothing here checks that they fall within
		// aszTemp.
		Native.IInsertString(aszTemp , nCompType , nPos,  nStrLen);
	}
	@Override
	public void IParagraphAlign(int EEV_PARAGRAPH_ALIGN)
	{
		Native.IParagraphAlign(EEV_PARAGRAPH_ALIGN);
	}
	@Override
	public void ISetModeStatus(int EEV_VIEW_MODE)
	{
	   Native.ISetModeStatus(EEV_VIEW_MODE);
	}
	@Override
	public void IEditPageRedrawBitmap()
	{
		Native.IEditPageRedrawBitmap();
	}	
	
	@Override
	public void IShowHideImage(int EEV_WORD_SHOW_HIDE)
	{
		Native.IShowHideImage(EEV_WORD_SHOW_HIDE);
	}
	
	@Override
	public void IHIDAction(int EEV_HID_ACTION, int a_nXPos, int a_nYPos, int a_wModifiers)
	{
		// remember whether the last touch action was a release
		if(EEV_HID_ACTION == 2)
			m_bDidSingleTouchUp = true;
		else
			m_bDidSingleTouchUp = false;
		
		// Any action value other than 2 resets m_bDidSingleTouchUp to false, so the flag reflects
		// only the most recent call.
		Native.IHIDAction(EEV_HID_ACTION, a_nXPos, a_nYPos, a_wModifiers);
	}
	@Override
	public void ICharInsert(int EEV_CHAR_IPUT, int a_wCode)
	{
		Native.ICharInsert(EEV_CHAR_IPUT, a_wCode);
	}	
	@Override
	public void ICellInsertDelete(int EEV_CELL_ISERT_DELETE, int a_nCellType)
	{
		Native.ICellInsertDelete(EEV_CELL_ISERT_DELETE, a_nCellType);
	}
	@Override
	public void ICellMergeSeparate(int EEV_WORD_CELL_MERGE_SEP, int a_nRow, int a_nCol)
	{
		Native.ICellMergeSeparate(EEV_WORD_CELL_MERGE_SEP,a_nRow,a_nCol);
	}
	@Override
	public void ICellEqualWidthHeight(int EEV_WORD_CELL_WIDTH_HEIGHT)
	{
		Native.ICellEqualWidthHeight(EEV_WORD_CELL_WIDTH_HEIGHT);
	}
	@Override
	public void IIndentation(int EEV_IDENTATION)
	{
		Native.IIndentation(EEV_IDENTATION);
	}	
	@Override
	public void IBookmarkEditor(int EEV_BOOKMARK_EDITOR_MODE, String a_pszBookmark)
	{
		Native.IBookmarkEditor(EEV_BOOKMARK_EDITOR_MODE, a_pszBookmark);
	}
	@Override
	public void IHyperlinkEditor(String a_pszHyperText, String a_pszHyperLink)
	{
		Native.IHyperlinkEditor(a_pszHyperText, a_pszHyperLink);
	}
	@Override
	public void IPopupOffset(int EEV_POPUP_ONOFF, int a_nLeft, int a_nRight, int a_nTop, int a_nBottom)
	{
		Native.IPopupOffset(EEV_POPUP_ONOFF, a_nLeft, a_nRight, a_nTop, a_nBottom);
	}
	@Override
	public void ISetParaAttribute(int a_VAlign, int a_HAlign, int a_nLeftMargineValue, int a_nRightMarginValue, int a_nFirstLineType, int a_nFirstLineValue, int a_nLineSpace, int a_nLineSpaceValue, int a_nParaTopValue, int a_nParaBottomValue)
	{
		// Unlike ISetParaAttributeMask, this setter sends no undo argument and leaves the
		// paragraph undo flag unchanged.
		Native.ISetParaAttribute(a_VAlign, a_HAlign, a_nLeftMargineValue, a_nRightMarginValue, a_nFirstLineType, a_nFirstLineValue, a_nLineSpace, a_nLineSpaceValue, a_nParaTopValue, a_nParaBottomValue);
	}
	@Override
	public void ISetReplace(String a_sFind, int a_bMathchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode)
	{
		Native.ISetReplace(a_sFind, a_bMathchWord, a_bCase, a_bDirUp, a_sReplace, bReplaceMode);
	}
	@Override
	public void ISetWebMode()
	{
		Native.ISetWebMode();
	}
	@Override
	public void ISetPrintMode()
	{
		Native.ISetPrintMode();
	}	
	/*
	 * PRESENTATION
	 */
	@Override
	public void ISelectAll()
	{
		Native.ISelectAll();
	}
	@Override
	public void ISetLineSpace(int a_LineSpaceType)
	{
		Native.ISetLineSpace(a_LineSpaceType);
	}
	@Override
	public void ISetLineShape(int EEV_BORDER_STYLE, int a_LineThickness, int EEV_LIE_ARROW_TYPE,	int a_LineColor)
	{
		Native.ISetLineShape(EEV_BORDER_STYLE, a_LineThickness, EEV_LIE_ARROW_TYPE, a_LineColor);
	}
	@Override
	public void ISetTemplateShape(int a_nShapeType, int a_nShapeColor)
	{
		Native.ISetTemplateShape(a_nShapeType, a_nShapeColor);
	}
	@Override
	public void ISetColors(int nMask, int nForeColor, int nBackColor, boolean abApplyCell)
	{
		Native.ISetColors(nMask, nForeColor, nBackColor, false);
	}
	@Override
	public void ISlideAddMove(int EV_SLIDE_ADD_TYPE, int a_nCurrentPageNumber, int EEV_SLIDE_TEMPLATE_TYPE)
	{
		Native.ISlideAddMove(EV_SLIDE_ADD_TYPE, a_nCurrentPageNumber, EEV_SLIDE_TEMPLATE_TYPE);
	}	
	@Override
	public void IInsertTextBox()
	{
		Native.IInsertTextBox();
	}
	@Override
	public void ISetScreenMode(int EV_SCREENMODE_TYPE)
	{
		Native.ISetScreenMode(EV_SCREENMODE_TYPE);
	}
	@Override
	public void IInsertShape(int a_nShape)
	{
		Native.IInsertShape(a_nShape);
	}
	@Override
	public void IInsertShapeEx(int a_nShape, int a_nPosX, int a_nPosY, int a_nStyleNum)
	{
		Native.IInsertShapeEx(a_nShape, a_nPosX, a_nPosY, a_nStyleNum);
	}
	@Override
	public void IInsertShapeStyle(int a_nShape, int a_nStyleNum)
	{
		Native.IInsertShapeStyle(a_nShape, a_nStyleNum);
	}
	@Override
	public void ISlideShow(int a_Width, int a_Height, int a_StartPage,int a_DualViewWidth,int a_DualViewHeight)
	{
		Native.ISlideShow(a_Width, a_Height, a_StartPage, a_DualViewWidth,a_DualViewHeight);
	}
	@Override
	public void ISlideNote(int a_Width, int a_Height, int a_PageNum)
	{
		Native.ISlideNote(a_Width, a_Height, a_PageNum);
	}
	@Override
	public void ISlideShowPlay(int a_PlayType)
	{
		Native.ISlideShowPlay(a_PlayType);
	}
	@Override
	public void ISlideNoteInput(int a_nSlidePage, String a_pszSlideNote, int a_nLen)
	{
		Native.ISlideNoteInput(a_nSlidePage, a_pszSlideNote, a_nLen);
	}
	@Override
	public void ISlideObjStart(int a_Width, int a_Height, int a_PageCnt)
	{
		Native.ISlideObjStart(a_Width, a_Height, a_PageCnt);
	}
	@Override
	public void ISlideObjStartEx(int a_Width, int a_Height, int a_PageNum)
	{
		Native.ISlideObjStartEx(a_Width, a_Height, a_PageNum);
	}
	@Override
	public void ISlideObjInsert(int a_Width, int a_Height, int a_PageCnt)
	{
		Native.ISlideObjInsert(a_Width, a_Height, a_PageCnt);
	}
	@Override
	public void ISetObjTextEdit()
	{
		Native.ISetObjTextEdit();
	}
	@Override
	public void ISetObjDelete()
	{
		Native.ISetObjDelete();
	}
	@Override
	public SCREEN_INFO IGetScreenPos()
	{
		// Returns Ev's screen info with no native query, so it holds whatever the object held
		// last.
		return Ev.getScreenInfo();				
	}
	@Override
	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath)
	{
		// The native call gets the fixed values 16 and 0 in addition to the given size and path.
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, 0);
	}
	@Override
	public void ISetPreviewTimerCB()
	{
		Native.ISetPreviewTimerCB();
	}
	@Override
	public void IExitPreview()
	{
		Native.IExitPreview();
	}
	@Override
	public BOOKMARK_LABEL IGetBookmarkLabel(int a_nIndex)
	{
		// The index and the object from Ev go to the native query together; the getter is called
		// again for the return value.
		Native.IGetBookmarkLabel(a_nIndex, Ev.getBookmarkLabel());		
		return Ev.getBookmarkLabel();
	}
	@Override
	public void ISetBookmarkLabel(BOOKMARK_LABEL a_pLabel, int a_bSaveBookmarkInfo)
	{
		Native.ISetBookmarkLabel(a_pLabel, a_bSaveBookmarkInfo);
	}
	@Override
	public void ISetObjResize(int a_nSizeX, int a_nSizeY)
	{
		Native.ISetObjResize(a_nSizeX, a_nSizeY);
	}
	@Override
	public void ISetObjPos(int a_nSendToType)
	{
		Native.ISetObjPos(a_nSendToType);
	}
	@Override
	public CARET_INFO IGetCaretInfo_Editor()
	{
		// No native query is made here, unlike IGetFontAttInfo_Editor and the other getters that
		// call Native first.
		return Ev.getCaretInfoEvent();
	}
	@Override
	public FONT_INFO IGetFontAttInfo_Editor()
	{
		Native.IGetFontAttInfo(Ev.getGuiFontEvent());
		return Ev.getGuiFontEvent();
	}
	@Override
	public BWP_OP_INFO IGetBWPOpInfo_Editor()
	{
		Native.IGetBWPOpInfo(Ev.getBwpOpInfo());
		return Ev.getBwpOpInfo();
	}
	@Override
	public BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor()
	{
		Native.IGetBWPSplitCellMaxNum(Ev.getBwpSplitCellMaxNum());
		return Ev.getBwpSplitCellMaxNum();
	}
	@Override
	public BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor()
	{
		Native.IGetBWPGrapAttrInfo(Ev.getBwpGrapAttrInfo());
		return Ev.getBwpGrapAttrInfo();
	}
	@Override
	public INVALID_DRAW_INFO IGetInvalidRect_Editor() {
		Native.IGetInvalidRect(Ev.getInvalidDrawInfo());
		return Ev.getInvalidDrawInfo();
	}
	@Override
	public boolean IDocumentModified_Editor()
	{
		return Native.IDocumentModified();
	}
	@Override
	public boolean IPageModified_Editor(int a_nPageNum)
	{
		return Native.IPageModified(a_nPageNum);
	}
	@Override
	public int IGetEditorMode_Editor()
	{
		// Answers from the Java field mEditorMode without calling Native.
		return mEditorMode;
	}
	
	public boolean ICanCellDelete_Editor()
	{
		return Native.ICanCellDelete();
	}
	
	@Override
	public HYPERLINK_INFO IGetHyperLinkInfo_Editor()
	{
		// Returns null whenever the native query reports false, so callers must check for null;
		// IGetHyperLinkInfoEx reports the same case through bUse instead.
		if( !Native.IGetHyperLinkInfo(Ev.getHyperLinkInfo()) )
		{
			return null;
		}
		return Ev.getHyperLinkInfo();
	}
	@Override
	public SET_PARAATT_INFO IGetParaAttInfo_Editor()
	{
		Native.IGetParaAttInfo(Ev.getGuiSetParaAttEvent());
		return Ev.getGuiSetParaAttEvent();
	}
	
	@Override
	public SCROLLINFO_EDITOR IGetScrollInfo_Editor()
	{
		// Like IGetScreenPos, returns Ev's object with no native refresh.
		return Ev.getScrollInfoEditor();
	}
	
	@Override
	public long IGetEditStauts_Editor()
	{
		return Native.IGetEditStauts();
	}	
	@Override
	public BULLET_TYPE IGetBulletType_Editor()
	{
		Native.IGetBulletType(Ev.getBulletType());
		return Ev.getBulletType();
	}
	
	@Override
	public CELL_PROPERTY IGetCellProperty_Editor()
	{
		Native.IGetCellProperty(Ev.getCellProperty());
		return Ev.getCellProperty();
	}
	
	@Override
	public String IGetSlideNoteString_Editor(int a_nPageNum)
	{
		return Native.IGetSlideNoteString(a_nPageNum);
	}
	
	@Override
	public int IGetBookmarkCount_Editor()
	{
		return Native.IGetBookmarkCount_Editor();
	}
	
	@Override
	public String IGetBookmarkInfo_Editor(int a_nIndex)
	{
		return Native.IGetBookmarkInfo_Editor(a_nIndex);
	}

	@Override
	public int IIsItalicAttr()
	{
		return Native.IIsItalicAttr();
	}	
	
	@Override
	public void ISellectAll()
	{
		Native.ISellectAll();
	}
	
	@Override
	public int IsInsertBookmark_Editor()
	{
		return Native.IsInsertBookmark_Editor();
	}
	
	/*
	 * Sheet Editor Section
	 */
	@Override
	public void ISheetSetColor(int a_lColor)
	{
		Native.ISheetSetColor(a_lColor);
	}
	
	@Override
	public void ISheetSetAlignment(int a_nHAlignment, int a_nVAlignment)
	{
		Native.ISheetSetAlignment(a_nHAlignment, a_nVAlignment);
	}
	@Override
	public void ISheetFormat(int a_nFormat, int a_nDecimalPlaces, int a_bSeparate, int a_nCurrency, int a_nNegative, int a_nDate, int a_nTime, int a_nFraction)
	{
		// The sheet-format undo flag follows the same one-shot rule: true on the first call after
		// a clear, false afterwards.
		Native.ISheetFormat(a_nFormat, a_nDecimalPlaces, a_bSeparate, a_nCurrency, a_nNegative, a_nDate, a_nTime, a_nFraction,	!moAttrUndoMarkingInfo.m_bSheetFormatUndoMarking);
		
		moAttrUndoMarkingInfo.m_bSheetFormatUndoMarking = true;
	}
	@Override
	public void ISheetFunction(int a_nFunctionIndex)
	{
		Native.ISheetFunction(a_nFunctionIndex);
	}	
	@Override
	public void ISheetRecalculate()
	{
		Native.ISheetRecalculate();
	}
	@Override
	public void ISheetEdit(int EEV_SHEET_EDIT, String a_szSheetName, int a_nSheetIndex, int a_nSheets, int a_nMoveIndex, int a_bCopy)
	{
		Native.ISheetEdit(EEV_SHEET_EDIT, a_szSheetName, a_nSheetIndex, a_nSheets, a_nMoveIndex, a_bCopy);
	}
	@Override
	public void ISheetFixFrame()
	{
		Native.ISheetFixFrame();
	}
	@Override
	public void ISheetPageBreak()
	{
		Native.ISheetPageBreak();
	}
	@Override
	public void ISheetProtection()
	{
		Native.ISheetProtection();
	}
	@Override
	public void ISheetInsertCell(int a_bInsert, int EEV_SHEET_ISERT_CELL)
	{
		Native.ISheetInsertCell(a_bInsert, EEV_SHEET_ISERT_CELL);
	}
	@Override
	public void ISheetInsertRows(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Native.ISheetInsertRows(a_bInsert, a_nCount, a_bAutoFit);
	}
	@Override
	public void ISheetInsertColumns(int a_bInsert, int a_nCount, int a_bAutoFit)
	{
		Native.ISheetInsertColumns(a_bInsert, a_nCount, a_bAutoFit);
	}
	@Override
	public void ISheetClear(int EEV_SHEET_CLEAR)
	{
		Native.ISheetClear(EEV_SHEET_CLEAR);
	}
	@Override
	public void ISheetShowHideRowCol(int EEV_SHEET_SHOW_ROWCOL, int a_nValue, int a_bAutoFit)
	{
		Native.ISheetShowHideRowCol(EEV_SHEET_SHOW_ROWCOL, a_nValue, a_bAutoFit);
	}
	@Override
	public void ISheetSetRowColSize(int EV_GUI_EVENT, int a_nValue, int a_bAutoFit)
	{
		Native.ISheetSetRowColSize(EV_GUI_EVENT, a_nValue, a_bAutoFit);
	}
	@Override
	public void ISheetSort(int a_bSortByRow, int a_nKey1, int a_nKey2, int a_nKey3)
	{
		Native.ISheetSort(a_bSortByRow, a_nKey1, a_nKey2, a_nKey3);
	}
	@Override
	public void ISheetFindReplace(String a_pszFindText, String a_pszReplaceText, int a_nFlag)
	{
		Native.ISheetFindReplace(a_pszFindText, a_pszReplaceText, a_nFlag);
	}
	@Override
	public void ISheetFocus()
	{
		Native.ISheetFocus();
	}
	@Override
	public void ISheetInputField(int a_bCancel)
	{
		Native.ISheetInputField(a_bCancel);
	}
	@Override
	public void ISheetMerge()
	{
		Native.ISheetMerge();
	}
	@Override
	public void ISheetWrap()
	{
		Native.ISheetWrap();
	}	
	@Override
	public void ISheetFilter()
	{
		Native.ISheetFilter();
	}
	@Override
	public void ISheetFilterCommand(int a_nIndexedCell, int a_nFixedItem, String a_szCommandString)
	{
		Native.ISheetFilterCommand(a_nIndexedCell, a_nFixedItem, a_szCommandString);
	}
	@Override
	public boolean ISheetFilterIsRunning() {
		return Native.ISheetFilterIsRunning();
	}
	@Override
	public void ISheetInsertChart(int a_nChartType, RANGE a_tRange, int a_nSeriesIn, String a_szTitle, String a_szXAxis, String a_szYAxis, int a_nLegend, int a_nDimension,	
								boolean a_bStacked, boolean a_bPercent, boolean a_bCluster, int a_nStyle, boolean a_bExternData)
	{
		// Range, titles and style flags are forwarded unchanged; nothing here checks the RANGE
		// object or the strings for null.
		Native.ISheetInsertChart(a_nChartType, a_tRange, a_nSeriesIn, a_szTitle, a_szXAxis, a_szYAxis, a_nLegend, a_nDimension,	
								a_bStacked, a_bPercent, a_bCluster, a_nStyle, a_bExternData);
	}
	@Override
	public void IChartTitleInfo(int a_nChartType, int a_nChartStyle, boolean a_bShowTitle, boolean a_bShowBorder) {		
		
		Native.IChartTitleInfo(a_nChartType, a_nChartStyle, a_bShowTitle, a_bShowBorder);
	}	
	@Override
	public void IChartAxesInfo(int a_nChartType, char[] a_bExistAxes, char[] a_bAxesInfo, int[] a_nAlignment) {
		// The arrays are passed by reference, and their lengths are not checked against each other
		// here.
		Native.IChartAxesInfo(a_nChartType, a_bExistAxes, a_bAxesInfo, a_nAlignment);
	}
	@Override
	public void IChartFontInfo(String a_fName, float a_fSize)
	{
		Native.IChartFontInfo(a_fName, a_fSize);
	}
	@Override
	public void IChartDataLabelInfo(int a_nChartType, int a_nFlag, int a_nLabelPos,	int a_bEnableNumFmt, int a_nDecPlaces, int a_nNegativeType)
	{	
		Native.IChartDataLabelInfo(a_nChartType, a_nFlag, a_nLabelPos, 	a_bEnableNumFmt, a_nDecPlaces, a_nNegativeType);
	}
	public void ICharInput()
	{
		Native.ICharInput();
	}
	@Override
	public void ISheetBorder(SHEET_FORMAT_INFO a_pInfo)
	{
		Native.ISheetBorder(a_pInfo);
	}
	@Override
	public int IGetSheetCount()
	{
		return Native.IGetSheetCount();		
	}
	@Override
	public int IGetCurrentSheetIndex()
	{
		return Native.IGetCurrentSheetIndex();
	}
	@Override
	public String[] IGetSheetNameList()
	{
		return Native.IGetSheetNameList();
	}
	@Override
	public void ICanExtendSortRange()
	{
		Native.ICanExtendSortRange();
	}
	@Override
	public int IGetSortRange(RANGE a_ppRange, int a_bExtendRange)
	{
		// The RANGE argument is passed with the extend flag, and the native int result is returned
		// unchanged.
		return Native.IGetSortRange(a_ppRange, a_bExtendRange);
	}
	@Override
	public void ISetSortRange(RANGE a_pRange)
	{
		Native.ISetSortRange(a_pRange);
	}	
	
	@Override
	public SHEET_CELL_INFO IGetCellInfo()
	{
		Native.IGetCellInfo(Ev.getSheetCellInfo());
		return Ev.getSheetCellInfo();
	}
	
	@Override
	public SHEET_FORMAT_INFO IGetFormatInfo()
	{
		Native.IGetFormatInfo(Ev.getSheetFormatInfo());
		return Ev.getSheetFormatInfo();		
	}
	
	@Override
	public void IGetSheetInfo(SHEET_INFO a_pSheetInfo, int a_nIndex)
	{
		Native.IGetSheetInfo(a_pSheetInfo, a_nIndex);		
	}
	
	@Override
	public SHEET_HYPERLINK_INFO IGetSheetHyperLinkInfo(SHEET_HYPERLINK_INFO hyperLinkInfo)
	{
		Native.IGetSheetHyperLinkInfo(Ev.getSheetHyperLinkInfo());
		return Ev.getSheetHyperLinkInfo();		
	}
	
	@Override
	public GUI_SHEET_CHART_EVENT IGetChartInfo()
	{
		// The chart getters keep a single reference in a local, so the object returned is exactly
		// the one handed to the native query, and the Ev getter runs only once.
		GUI_SHEET_CHART_EVENT chartInfo = Ev.getGuiSheetChartEvent();
		Native.IGetChartInfo(chartInfo);
		return chartInfo;		
	}
	@Override
	public GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo() {
		GUI_SHEET_CHART_TITLEINFO_EVENT chartTitleInfo = Ev.getGuiSheetChartTitleInfoEvent();
		Native.IGetChartTitleInfo(chartTitleInfo);
		return chartTitleInfo;		
	}
	@Override
	public GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo() {
		GUI_SHEET_CHART_AXESINFO_EVENT chartAxesInfo = Ev.getGuiSheetChartAxesInfoEvent();
		Native.IGetChartAxesInfo(chartAxesInfo);
		return chartAxesInfo;		
	}
	
	@Override
	public CHART_FONTDATA IGetChartFontData() {
		CHART_FONTDATA chartFontData = Ev.getFontData();
		Native.IGetChartFontData(chartFontData);
		return chartFontData;		
	}
	@Override
	public GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo() {
		GUI_SHEET_CHART_DATALABELINFO_EVENT chartDataLabelInfo = Ev.getGuiSheetChartDataLabelInfoEvent();
		Native.IGetChartDataLabelInfo(chartDataLabelInfo);
		return chartDataLabelInfo;		
	}
	
	@Override
	public String IGetCommentText()
	{
		return Native.IGetCommentText();
	}
	@Override
	public void IGetPrevCommentText()
	{
		Native.IGetPrevCommentText();
	}
	@Override	
	public void IGetNextCommentText()
	{
		Native.IGetNextCommentText();
	}
	@Override
	public boolean IIsBidiSheet()
	{
		return Native.IIsBidiSheet();
	}	
	@Override
	public int IGetUseFontCount()
	{
		return Native.IGetUseFontCount();
	}
	@Override
	public String[] IGetUseFontNames()
	{
		return Native.IGetUseFontNames();
	}
	@Override
	public int IGetSystemFontCount()
	{
		return Native.IGetSystemFontCount();
	}
	@Override
	public String[] IGetSystemFontNames()
	{
		return Native.IGetSystemFontNames();
	}
	
	/*
	 * Sheet Editor Section End
	 */
	
	/*
	 * Word Editor Section
	 */	
	@Override
	public GUI_BORDER_EVENT IGetBorderProperty()
	{
		// Same pattern as IGetTableStyleNum, which issues this query and then reads only nStyleID.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		return Ev.getGuiBorderEvent();
	}
	@Override
	public int ISetBookClip(BOOK_CLIP a_pClip)
	{
		// Returns the native int result unchanged; any meaning of its values is defined on the
		// native side.
		return Native.ISetBookClip(a_pClip);
	}
	@Override
	public void IGetBookClipName(int a_nIndex, BOOK_CLIP a_pClip)
	{
		Native.IGetBookClipName(a_nIndex, a_pClip);
	}	
	@Override
	public int IGetBookClipCount(BOOK_CLIP a_pClip)
	{
		return Native.IGetBookClipCount(a_pClip);
	}
	@Override
	public void IApplyBookClip(BOOK_CLIP a_pClip)
	{
		Native.IApplyBookClip(a_pClip);
	}
	@Override
	public void IDeleteBookClip(BOOK_CLIP a_pClip)
	{
		Native.IDeleteBookClip(a_pClip);
	}
	@Override
	public int IsStartOfSentence_Editor()
	{
		return Native.IIsStartOfSentence_Editor();
	}	
	/*
	 * Word Editor Section End
	 */	
	public void ISetColumn(int a_nColCnt, int a_bAllPage)
	{
		Native.ISetColumn(a_nColCnt, a_bAllPage);
	}
	public int IGetColumn()
	{
		return Native.IGetColumn();
	}
	
	public  void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int nFakeCaretIndex)
	{
		// Locking this object serializes concurrent calls to this method with each other and with
		// any other code that synchronizes on this instance. No other forwarder in this class
		// takes the lock.
		synchronized( this )
		{
			Native.ISetCompBackColor(a_nStart1, a_nEnd1, a_nStart2, a_nEnd2, a_dwColor1, a_dwColor2, a_bApplyFlag, a_bDirectDraw, nFakeCaretIndex);
		}
	}
	
	@Override
	public HYPERLINK_INFO IGetHyperLinkInfoEx(int a_nX, int a_nY)
	{		
		// Never returns null. bUse is set to 1 when the native query at (a_nX, a_nY) succeeds and
		// to 0 otherwise, and the same object is returned in both cases.
		if(!Native.IGetHyperLinkInfoEx(a_nX, a_nY, Ev.getHyperLinkInfo()))
		{
			Ev.getHyperLinkInfo().bUse = 0;
		}
		else
		{
			Ev.getHyperLinkInfo().bUse = 1;
		}
		
		return Ev.getHyperLinkInfo();
	}
	
	public String IGetCaretBeforeString(int a_length)
	{
		return Native.IGetCaretBeforeString(a_length);
	}
	
	@Override
	public String IGetCaretAfterString(int a_length)
	{
		return Native.IGetCaretAfterString(a_length);
	}
	
	// 프린트 하기 준비 함수
	public void ISetPrint(int a_PaperSize, int a_StartPage, int a_EndPage,String a_szFilePath, int a_ReturnType)
	{
		Native.ISetPrint(a_PaperSize, a_StartPage, a_EndPage,a_szFilePath, a_ReturnType);
	}
	
	public void ISetPrintEx(int a_PaperSize, int a_StartPage, int a_EndPage,String a_szFilePath, int a_ReturnType, int a_nMarginType, String a_szPrintPageBoundary, String a_szPdfOutPutPath)
	{
		// Extends ISetPrint with a margin type, a page-boundary string and a PDF output path,
		// forwarded in that order after the return type.
		Native.ISetPrintEx(a_PaperSize, a_StartPage, a_EndPage,a_szFilePath, a_ReturnType, a_nMarginType, a_szPrintPageBoundary, a_szPdfOutPutPath );
	}
	
	@Override
	//sheet -> 구분자 리턴
	public String IGetSeparateMarkString_Editor()
	{
		return Native.IGetSeparateMarkString_Editor();
	}
	
	@Override
	public String IGetMarkString()
	{
		return Native.IGetMarkString();
	}
	@Override
	public String IGetTouchString(int nSx, int nSy)
	{
		return Native.IGetTouchString(nSx, nSy);
	}
	@Override
	public void IGetTextToSpeachString(boolean bEnd)
	{
		Native.IGetTextToSpeachString(bEnd);
	}
	@Override
	public int IGetCellType()
	{
		return Native.IGetCellType();
	}
	@Override
	public int IGetBWPCellStatusInfo()
	{
		return Native.IGetBWPCellStatusInfo();
	}
	@Override
	public boolean IIsComplexColumn()
	{
		return Native.IIsComplexColumn();
	}	
	@Override
	public void ISetBwpChart(int nMaskType, int nChartType, String[] serialDataArray, String[] serialNameArray, String[] itemNameArray,
			int nItemCnt, int nSerialCnt, int nSerialIn, String szTitle, String szXAxis, String szYAxis, int nLegend, int nDimension, int nBarType, int nStyleID,  int nX, int nY)
	{
		// The three string arrays and the counts are forwarded as given; nothing here checks that
		// nItemCnt or nSerialCnt match the array lengths.
		Native.ISetBwpChart(nMaskType, nChartType, serialDataArray, serialNameArray, itemNameArray, nItemCnt, nSerialCnt, nSerialIn, szTitle, szXAxis, szYAxis, 
				nLegend, nDimension, nBarType, nStyleID, nX, nY);	
	}
	@Override
	public BWP_CHART IGetBwpChart()
	{
		Native.IGetBwpChart(Ev.getBwpChart());
		return Ev.getBwpChart();
	}	
	@Override
	public void ISetChartStyle(int aStyleID)
	{
		Native.ISetChartStyle(aStyleID);
	}
	@Override
	public void ISetPenMode(int nMode)
	{
		Native.ISetPenMode(nMode);
	}
	@Override
	public void ISetPenColor(int nColor)
	{
		Native.ISetPenColor(nColor);
	}
	@Override
	public void ISetPenSize(int nSize)
	{
		Native.ISetPenSize(nSize);
	}
	@Override
	public void ISetPenTransparency(int a_nTransparency)
	{
		Native.ISetPenTransparency(a_nTransparency);
	}
	@Override
	public void ISetClearAllPen()
	{
		Native.ISetClearAllPen();
	}
	@Override
	public void ISetPenPosition(int[] aX, int[] aY, int nCnt) 
	{
		// nCnt is forwarded separately from the arrays; nothing here checks it against aX.length
		// or aY.length.
		Native.ISetPenPosition(aX, aY, nCnt);
	}
	@Override
	public int IIsPenDataForSlideShow()
	{
		return Native.IIsPenDataForSlideShow();
	}
	@Override
	public void IDeletePenDataForSlideShow() 
	{
		Native.IDeletePenDataForSlideShow();
	}
	@Override
	public void IGetDualViewPosForSlideShow(int a_nX, int a_nY)
	{ 
		Native.IGetDualViewPosForSlideShow(a_nX, a_nY);
	}
	@Override
	public int IIsLastSlideShow()
	{
		return Native.IIsLastSlideShow();
	}
	@Override
	public int IIsContinuePageView_Editor()
	{
		return Native.IIsContinuePageView_Editor();
	}
	@Override
	public void IGetMasterSlideImage(int nWidth, int nHeight)
	{
		Native.IGetMasterSlideImage(nWidth, nHeight);
	}
	@Override
	public void IGetPaperInfo(PAPER_INFO a_pPaperInfo)
	{
		Native.IGetPaperInfo(a_pPaperInfo);
	}
	@Override
	public void ISetPaperInfo(int mask, PAPER_INFO aPPaper)
	{		
		// Unpacks ten fields of aPPaper into separate native arguments, so a null aPPaper throws
		// NullPointerException before the native call.
		Native.ISetPaperInfo(mask,aPPaper.a_SizeType, aPPaper.a_MarginType, aPPaper.a_Column, aPPaper.a_OrientationType, 
				aPPaper.a_Left, aPPaper.a_Top, aPPaper.a_Right, aPPaper.a_Bottom, aPPaper.a_bAllPage);				
	}
	@Override
	public int IGetShapeStyleNum()
	{
		return Native.IGetShapeStyleNum();
	}
	@Override
	public void ISetShapeStyleNum(int aNStyleNum)
	{
		Native.ISetShapeStyleNum(aNStyleNum);
	}
	@Override
	public int IGetTableStyleNum()
	{
		// No separate native getter is used: the full border property is queried and only its
		// nStyleID field is returned.
		Native.IGetBorderProperty(Ev.getGuiBorderEvent());
		return Ev.getGuiBorderEvent().nStyleID;
	}
	@Override
	public void ISetTableStyleNum(int aNStyleNum)
	{
		Native.ISetTableStyleNum(aNStyleNum);
	}
	@Override
	public void ISetTextWrapType(int aType)
	{
		Native.ISetTextWrapType(aType);
	}
	@Override
	public int IGetTextWrapType()
	{
		return Native.IGetTextWrapType();
	}
	@Override
	public int IGetBWPChartStyle()
	{
		return Native.IGetBWPChartStyle();
	}
	@Override
	public void ISetMemoView(int nMemoMode, int bShowMemo, int nDirection)
	{
		Native.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}
	@Override
	public void ISetFormCopyPaste(int nMode)
	{
		Native.ISetFormCopyPaste(nMode);
	}
	@Override
	public int IIsShowMemoSetting()
	{
		return Native.IIsShowMemoSetting();
	}
	@Override
	public void ISetFontStyle(int nStyleID)
	{
		Native.ISetFontStyle(nStyleID);
	}
	@Override
	public void ISetBorder(int nBMask, int nBStyle, int nBLeftColor, int nBTopColor, int nBRightColor, int nBBottomColor, int nBHoriColor, int nBVertColor,
			int nBDownDiaColor, int nBUpDiaColor, int nBCellColor)
	{
		// The one-shot undo flag for this call is the border flag, which ISetCellProperty also
		// uses.
		Native.ISetBorder(nBMask, nBStyle, nBLeftColor, nBTopColor, nBRightColor, nBBottomColor, nBHoriColor, 
				nBVertColor, nBDownDiaColor, nBUpDiaColor, nBCellColor, !moAttrUndoMarkingInfo.m_bBorderAttUndoMarking);
		
		moAttrUndoMarkingInfo.m_bBorderAttUndoMarking = true;
	}
	@Override
	public void ISetParaAttributeMask(int aNMask, int aVAlign, int aHAlign, int aNLeftMargineValue,	
									int aNRightMarginValue, int aNFirstLineType, int aNFirstLineValue, int aNLineSpace, 
									int aNLineSpaceValue, int aNParaTopValue, int aNParaBottomValue, int a_nParaBidi, int a_nTextFlow)
	{
		// Paragraph changes made through this masked setter follow the one-shot undo rule;
		// a_nParaBidi and a_nTextFlow are forwarded before the undo argument.
		Native.ISetParaAttributeMask(aNMask, aVAlign, aHAlign, aNLeftMargineValue, aNRightMarginValue, aNFirstLineType,
				aNFirstLineValue, aNLineSpace, aNLineSpaceValue, aNParaTopValue, aNParaBottomValue, a_nParaBidi, a_nTextFlow, !moAttrUndoMarkingInfo.m_bParagraphAttUndoMarking);
		
		moAttrUndoMarkingInfo.m_bParagraphAttUndoMarking = true;
	}
	@Override
	public void ISetImageEffect(int aMask, int aBright, int aContrast, int aTransparency, int aflip, int amirror)
	{
	   Native.ISetImageEffect(aMask, aBright, aContrast, aTransparency, aflip, amirror);
	}
	@Override
	public void ISetShadowStyle(int aStyle)
	{
		Native.ISetShadowStyle(aStyle);	
	}
	@Override
	public void ISetShapeStyle(int aStyle)
	{
		Native.ISetShapeStyle(aStyle);
	}
	@Override
	public int IGetPDFBookmarkCount(long a_item)
	{
		return Native.IGetPDFBookmarkCount(a_item);
	}
	@Override
	public void INoMarginView()
	{
		Native.INoMarginView();
	}
	@Override
	public void IGetPDFBookmarkList(long a_item, int nIndex, PDF_BOOKMARK_LIST_ITEM out_item)
	{
		Native.IGetPDFBookmarkList(a_item, nIndex, out_item);
	}
	@Override
	public void IGetPDFAnnotRectForView(int nAnnotType, int nPageNum, int nLeft, int nTop, int nRight, int nBottom, int[] infoArray)
	{
		Native.IGetPDFAnnotRectForView(nAnnotType, nPageNum, nLeft, nTop, nRight, nBottom, infoArray);
	}
	@Override
	public void IGotoPDFBookmark(long a_item)
	{
		Native.IGotoPDFBookmark(a_item);
	}
	@Override
	public void IGotoAnnotation(int nAction, int nAnnotType, int nPageNum, int nAnnotIndex, float left, float top, float right, float bottom)
	{
		Native.IGotoAnnotation(nAction, nAnnotType, nPageNum, nAnnotIndex, left, top, right, bottom);
	}
	@Override
	public void IAnnotationShow(boolean bEnable)
	{
		Native.IAnnotationShow(bEnable);
	}
	@Override
	public void ISetCellProperty(int nMask, int nBorderStyle, int nBorderThickness, int nBorderColor, int nFillColor)
	{
		// Uses the border undo flag rather than a cell flag. After a clear, ISetBorder followed by
		// ISetCellProperty passes true and then false, because the first call already set the
		// shared flag.
		Native.ISetCellProperty(nMask, nBorderStyle, nBorderThickness, nBorderColor, nFillColor, !moAttrUndoMarkingInfo.m_bBorderAttUndoMarking);
		
		moAttrUndoMarkingInfo.m_bBorderAttUndoMarking = true;
	}
	@Override
	public void ISetMultiObjectAlign(int a_Align)
	{
		Native.ISetMultiObjectAlign(a_Align);
	}
	@Override
	public int IGetFontStyle()
	{
		return Native.IGetFontStyle();
	}
	@Override
	public void ISetMultiSelect(int bMulti)
	{
		Native.ISetMultiSelect(bMulti);
	}
	
	@Override public void ISetCroppingMode(int bCrop,int bApply)
	{
		Native.ISetCroppingMode(bCrop, bApply);
	}
	
	@Override
	public void IGetMultiSelectPointInfo(int index, int[] infoArray)
	{
		Native.IGetMultiSelectPointInfo(index, infoArray);
	}
	
	@Override
	public void ISetFrameGroup(int nGroupType)
	{
		Native.ISetFrameGroup(nGroupType);
	}
	
	public int IsWebMode()
	{
		return Native.IsWebMode();
	}
	
	public int IGetDocType()
	{
		return Native.IGetDocType();
	}
	
	@Override 
	public int IGetTextMarkRectInfo(short[] TextRectInfos, int short_len)
	{
		// Forwards the caller's short buffer with the length it gives and returns the native int
		// unchanged; the buffer's real size is not checked here.
		return Native.IGetTextMarkRectInfo(TextRectInfos, short_len);
	}
	
	@Override 
	public int IGetCellMarkRectInfo(short[] CellRectInfos, int short_len)
	{
		// Same buffer-and-length contract as IGetTextMarkRectInfo, applied to cell marks.
		return Native.IGetCellMarkRectInfo(CellRectInfos,short_len);
	}
	
	@Override
	public void IGetCurCommentPos(Rect a_oRect)
	{
		Native.IGetCurCommentPos(a_oRect);
	}
	@Override
	public int ICanInsertBookmark()
	{
		return Native.ICanInsertBookmark();
	}
	
	@Override
	public void IClearFrameSet()
	{
		Native.IClearFrameSet();
	}
	
	@Override
	public int IGetViewOption()
	{
		return Native.IGetViewOption();
	}
	
	@Override
	public int ISetResetUndoData()
	{
		return Native.ISetResetUndoData();
	}
	
	@Override
	public int IGetLineSpaceUnitChange(int nUnit)
	{
		return Native.IGetLineSpaceUnitChange(nUnit);
	}
    @Override
    public boolean IGetCurrentTableMaxRowColInfo_Editor(int[] arr) {
        
        // The caller's int array is passed by reference and the native boolean is returned
        // unchanged.
        return Native.IGetCurrentTableMaxRowColInfo_Editor(arr);
    }
	@Override
	public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] arr) {
		
		return Native.IGetBWPInsAvailAbleWidthHeight_Editor(arr);
	}

	public boolean IPageModified(int a_nPageNum)
	{
		// Makes the same native call as IPageModified_Editor, so both methods always give the same
		// answer for a given page.
		return Native.IPageModified(a_nPageNum);
	}

	@Override
	public int IGetApplyCellCount() {
		return Native.IGetApplyCellCount();
	}

	@Override
	public int IGetBWPProtectStatusInfo()
	{
	    // Returns the native int as is, with no conversion in Java.
	    return Native.IGetBWPProtectStatusInfo();
	}
}
