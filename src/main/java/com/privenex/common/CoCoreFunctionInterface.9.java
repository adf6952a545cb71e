package com.privenex.common;

import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/*
 * common Function
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP,
														E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE,
														E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE,
														E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL,
														E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT
{
	
	/**
	 * Static, so every instance of this class shares one engine interface.
	 */
	private static ICoEngineInterface	m_oEngineInterface			= null;
	private int							m_nDocumentType;			// Word, Sheet, Slide Type
	protected EV.BWP_OP_INFO			m_oBWPInfo;	
	boolean m_bReflowMode;
	private Handler m_oHandler;
	
	public void setFormatFractionInfo(UserClasses.CELL_FORMAT_FRACTION_TYPE a_eFractionType)
	{
		// Every format setter follows this pattern: read the current format info, change only the
		// fields it owns, then pass all fields back so the rest keep their current values.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 6;
		
		// A null argument throws NullPointerException at the switch; an unlisted constant leaves
		// wFraction as read while still setting wFormat to 6.
		switch(a_eFractionType)
		{
			case FRACTION_TYPE_1_DIGITE:
				sFormatInfo.wFraction = 0;
				break;
			case FRACTION_TYPE_2_DIGITES:
				sFormatInfo.wFraction = 1;
				break;
			case FRACTION_TYPE_3_DIGITES:
				sFormatInfo.wFraction = 2;
				break;
			case FRACTION_TYPE_HALVES:
				sFormatInfo.wFraction = 3;
				break;
			case FRACTION_TYPE_4TH:
				sFormatInfo.wFraction = 4;
				break;
			case FRACTION_TYPE_8TH:
				sFormatInfo.wFraction = 5;
				break;
			case FRACTION_TYPE_16TH:
				sFormatInfo.wFraction = 6;
				break;
			case FRACTION_TYPE_TENTHS:
				sFormatInfo.wFraction = 7;
				break;
			case FRACTION_TYPE_HUNDREDTHS:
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
    
	public UserClasses.CELL_FORMAT_TIME_TYPE getFormatTimeInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		UserClasses.CELL_FORMAT_TIME_TYPE eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
		
		// Any format other than 4, or an unlisted wTime, falls back to TIME_TYPE_TIME_COMBINED.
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

	public void setFormatGeneralInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat = 0;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, 
												sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}
	
    public int getFormatPercentageInfo()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	// Returns 0 both for a non-percent cell and for percent with 0 decimals; callers cannot
    	// tell these apart.
    	if ( sFormatInfo.wFormat != 5 )
    		return 0;
    	else
    		return sFormatInfo.wDecimalPlaces;
    }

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

    public boolean increaseDecimalPoint()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	// Only these four format codes carry decimal places; for any other format nothing is sent
    	// and false is returned.
    	if (sFormatInfo.wFormat == 1 || sFormatInfo.wFormat == 2
    			|| sFormatInfo.wFormat == 5 || sFormatInfo.wFormat == 7)
    	{
    		// The limit is 30 decimal places, so at 30 this returns false without calling the
    		// engine.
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

    public boolean decreaseDecimalPoint()
    {
    	EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
    	
    	if (sFormatInfo.wFormat == 1 || sFormatInfo.wFormat == 2
    			|| sFormatInfo.wFormat == 5 || sFormatInfo.wFormat == 7)
    	{
    		// At 0 decimal places this returns false without calling the engine.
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
	
	public void insertColumn(final boolean a_bAutoFit)
	{
		// The insert runs on the handler's thread 300 ms later, so this returns before the column
		// exists; a_bAutoFit is captured as final for the Runnable.
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEngineInterface.ISheetInsertColumns(1, 1, a_bAutoFit==true?1:0);				
			}
		}, 300);

	}
	
	public void insertRow(final boolean a_bAutoFit)
	{
		// Same 300 ms delayed post as insertColumn; the row is inserted only after this method has
		// returned.
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEngineInterface.ISheetInsertRows(1, 1, a_bAutoFit==true?1:0);			
			}
		}, 300);
	}
	
	public boolean isSheetColsHidden()
	{
		EV.SHEET_FORMAT_INFO oInfo =  m_oEngineInterface.IGetFormatInfo();
		
		// Bit 7 of dwCellType marks hidden columns; the all-ones value is excluded because every
		// bit is set in it, so the bit test alone would report true.
		return ((oInfo.dwCellType & (1<<7)) != 0 &&  oInfo.dwCellType !=0xFFFFFFFF) ? true : false;
	}
	
	/**
	 * column을 숨기거나 보이게한다.
	 * @param a_bShow	숨길것인지 보이게할것인지.
	 * @param a_bAutoFit	내용에 맞게 자동으로 조절할것인지.
	 */
	public void setColumnVisiable(boolean a_bShow, boolean a_bAutoFit)
	{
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
		EV.SHEET_FORMAT_INFO oInfo =  m_oEngineInterface.IGetFormatInfo();
		
		// Same test as isSheetColsHidden but on bit 6, the hidden-rows flag.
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
	
    public boolean isProtectSheet()
    {
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	// Fills the sheet info object for the current sheet before reading its protection flag.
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
    	// Same as isProtectSheet() but for the given sheet index.
    	m_oEngineInterface.IGetSheetInfo(oInfo, a_nIndex);
    	return oInfo.bProtectSheet!=0;
    }
    
    public boolean isPasswordDoc()
    {
    	int nStatus=getBWPProtectStatusInfo();
    	
    	// True when any of bits 8, 4 or 2 is set in the protect status.
    	return ( (nStatus & (8)) == (8) ||
    				(nStatus & (4)) == (4) ||
    				(nStatus & (2)) == (2));
    }
    
    public void setSheetProtection()
    {
    	m_oEngineInterface.ISheetProtection();
    }
    
    public boolean isFreezeSheet()
    {
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	// Reads the freeze flag of the current sheet.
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
    
    public void duplicateSlide()
    {
    	m_oEngineInterface.ISlideAddMove(0, getCurrentPageIndex(), 1);
    }
    
    public void deleteSlide()
    {
    	m_oEngineInterface.ISlideAddMove(2, getCurrentPageIndex(), 1);
    }
    
    public void insertSlide(int a_nSlideType)
    {
    	// Slide types outside 0..8 are ignored without calling the engine.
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
    
    public void moveSlide(int a_nFromIndex, int a_nToIndex)
    {
    	// Equal indices send nothing; the engine receives a_nToIndex + 1, so a target index of 0
    	// is sent as 1.
    	if(a_nFromIndex != a_nToIndex)
    		m_oEngineInterface.ISlideAddMove(5, a_nToIndex+1, 1);
    }
    
    public boolean getContinousMode()
    {
    	return m_oEngineInterface.IIsContinuePageView_Editor() == 1;
    }
    
    public void setContinousMode(boolean a_bContinue)
    {
    	// Continuous view is screen mode 0, page view is screen mode 1.
    	if(a_bContinue)
    		m_oEngineInterface.ISetScreenMode(0);
    	else
    		m_oEngineInterface.ISetScreenMode(1);	
    }
    
    public String getSlideNote(int a_nPageIndex)
    {
    	// Page indexes here are 1-based: valid range is 1..getPageCount(), anything else gives
    	// null.
    	return (a_nPageIndex > 0 && a_nPageIndex <= getPageCount())?
    			m_oEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex):null;
    }
    
    public void setSlideNote(int a_nPageIndex, String a_szText)
    {
    	if(a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
    	{
			// A null text is passed on as an empty string with a length of 1.
			if(a_szText != null)
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());	
			else
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);	
    	}
    }
    
    public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage, int a_DualViewWidth, int a_DualViewHeight)
    {
    	// The start page must lie in 1..getPageCount(); otherwise the show is not started.
    	if(a_nStartPage > 0 && a_nStartPage <= getPageCount())
    	{
    		m_oEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage, a_DualViewWidth, a_DualViewHeight);    		
    	}
    }
    
    public EV.BWP_OP_INFO getBWPInfo()
    {
    	// Document types 5 and 20 must not ask for BWP info; they fail with AssertionError.
    	// Otherwise the result is also kept in m_oBWPInfo.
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
    	EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
    	m_oEngineInterface.IGetSheetInfo(oInfo, m_oEngineInterface.IGetCurrentSheetIndex());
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
    
    public void setWordColumn(int a_nCount, boolean a_bApplyAllPage)
    {
    	int nCount = a_nCount;
    	// Column count is clamped to 1..3, e.g. 0 becomes 1 and 5 becomes 3.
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
    
    public boolean isBGLoadingEnd()
    {
    	// A bBGLoad of 0 means background loading has finished.
    	return m_oEngineInterface.IGetConfig().bBGLoad == 0;
    }
    
    public boolean isReflowTextMode()
    {
    	// For document types 2 and 18 the reflow state comes from the local m_bReflowMode, not
    	// from the engine config.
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
    
    public String getSelectedString()
    {
    	String szStr = m_oEngineInterface.IGetMarkString();
    	// Never returns null; an absent mark string becomes "".
    	if(szStr == null || szStr.length() == 0)
    	{
    		szStr = "";
    	}
    	return szStr;
    }
    
    public String getSelectedSeparateString()
    {
    	String szStr = m_oEngineInterface.IGetSeparateMarkString_Editor();
    	// Never returns null; an absent separate mark string becomes "".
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
    
	public UserClasses.VIEW_MODE getZoomViewMode()
	{
		UserClasses.VIEW_MODE nMode = null;
		// View mode 1 maps to fit-to-width, 4 to whole page, and every other value to origin.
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
    
    public boolean getSheetWrap()
    {
    	EV.SHEET_FORMAT_INFO oInfo = m_oEngineInterface.IGetFormatInfo();
    	// A null format info reads as no wrap.
    	return oInfo != null && oInfo.bWrap;
    }
    
    public enum TableStyle
    {
    	Style_NONE, Style_1, Style_2, Style_3, 
    	Style_4, Style_5, Style_6;
    }
    
    public TableStyle getTableStyle()
    {
    	int nStyle = m_oEngineInterface.IGetTableStyleNum();
    	// The engine must return 0..6 here; any other value makes values()[nStyle] throw
    	// ArrayIndexOutOfBoundsException.
    	TableStyle eStyle = TableStyle.values()[nStyle];
    	return eStyle;
    }
    
    public void setTableStyle(TableStyle a_eStyle)
    {
    	// The enum's ordinal is the engine's style number, so reordering or inserting constants in
    	// TableStyle changes what gets stored; getTableStyle relies on the same order.
    	int nStyle = a_eStyle.ordinal();
    	m_oEngineInterface.ISetTableStyleNum(nStyle);
    }
    
}
