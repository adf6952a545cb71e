package com.privenex.common;

import android.graphics.Bitmap;
import android.os.Handler;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.objects.Shape;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

/**
 * Adapter between the UI and the engine interface: it turns UI enums and indices into the engine's
 * integer codes. The engine field is static, so every instance drives the same engine. Several
 * actions are posted to m_oHandler with a 300 ms delay instead of running at once.
 */
public class CoCoreFunctionInterface implements com.privenex.evengine.E,
								                com.privenex.evengine.E.EV_DOCEXTENSION_TYPE,
								                com.privenex.evengine.E.EV_SHEET_FIND_REPLACE,
								                com.privenex.evengine.E.EV_ZOOM_TYPE,
								                com.privenex.evengine.E.EV_KEY_TYPE,
								                com.privenex.evengine.E.EV_WORD_CELL_MERGE_SEP,
								                com.privenex.evengine.E.EV_CELL_INSERT_MODE,
								                com.privenex.evengine.E.EV_CELL_INSERT_DELETE,
								                com.privenex.evengine.E.EV_CELL_DELETE_MODE,
								                com.privenex.evengine.E.EV_BORDER_STYLE,
								                com.privenex.evengine.E.EV_BORDER_TYPE,
								                com.privenex.evengine.E.EV_MASK_ATT,
								                com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE,
								                com.privenex.evengine.E.EV_CARET_MARK,
								                com.privenex.evengine.E.EV_BULLETNUMBER_TYPE,
								                com.privenex.evengine.E.EV_BULLET_NUMBERING,
								                com.privenex.evengine.E.EV_PARAGRAPH_ALIGN,
								                com.privenex.evengine.E.EV_INDENTATION,
								                com.privenex.evengine.E.EV_REPLACE_TYPE,
								                com.privenex.evengine.E.EV_ERROR_CODE,
								                com.privenex.evengine.E.EV_STATUS,
								                com.privenex.evengine.E.EV_EDIT_CURSOR_MODE,
								                com.privenex.evengine.E.EV_CLIPBOARD_MODE,
								                com.privenex.evengine.E.EV_REDO_UNDO,
								                com.privenex.evengine.E.EV_MOVE_TYPE,
								                com.privenex.evengine.E.EV_SHEET_EDIT,
								                com.privenex.evengine.E.EV_SHEET_SHPW_ROWCOL,
								                com.privenex.evengine.E.EV_SHEET_INSERT_CELL,
								                com.privenex.evengine.E.EV_SHEET_CHART_TYPE,
								                com.privenex.evengine.E.EV_SHEET_CHART_SERIES,
								                com.privenex.evengine.E.EV_SHEET_CHART_LEGEND,
								                com.privenex.evengine.E.EV_SHEERT_CHART_DIMENSIONS,
								                com.privenex.evengine.E.EV_SHEET_FORMAT
{
	private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$INSERT_MODE;
	private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$VIEW_MODE;
	private static ICoEngineInterface	m_oEngineInterface 	= null;
	private UserClasses m_oUserClasses;
	boolean m_bReflowMode;
	private Handler m_oHandler;
	private int m_nViewMode;
	private int m_nDocumentType;

	
	/* Sheet Sort용 */
	ArrayList<String> m_aszKeyList; 			// sort key 리스트
	boolean m_bSortByRows;						// 열단위 or 행단위
	
	public static enum ChartType
	{
		Column, Bar, Pie, Line, Scatter, Area, Doughnut, Radar, Surface, Bubble, Combination, Step, NoDefined
	}
	
	public static enum ChartLegend
	{
		None, Left, Top, Right, Bottom, RightCorner
	}
	
	public static enum ChartDimension
	{
		Dimension2D, Dimension3D
	}
	
	public static enum ChartBarType
	{
		Cluster, Stack, Percent, Standard
	}
	
	public static enum ShapeStyle
	{
		None, Style_A, Style_B, Style_C, Style_D, Style_E, Style_F, Style_G, Style_H, Style_I, Style_J, Style_K, Style_L, Style_M, Style_N, Style_O,
		Style_P, Style_Q, Style_R
	}
	
	public static enum ChartStyle
	{
		None, Style1, Style2, Style3, Style4, Style5, Style6
	}
	
	// Rebuilds the shared key list and returns it, so any earlier reference sees the new contents.
	// Entry 0 is always the "undefined" key, so the list is never empty after this call.
	public ArrayList<String> getKeyDatas(UxDocViewerBase a_oActivity, boolean a_bSortByRows)
	{
		m_bSortByRows = a_bSortByRows;
		int nCount, nStart, nEnd;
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
			// In row mode the labels are 1-based row numbers, e.g. rows 0..2 give "<label> 1",
			// "<label> 2", "<label> 3". In column mode the zero-based columns become letters.
			nCount = oRange.nRow2 - oRange.nRow1 + 1;
			nStart = oRange.nRow1 + 1;
			nEnd = oRange.nRow2 + 1;
		}
		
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
	// 27 -> "AB", 52 -> "BA". Only the lowest digit skips the -1 shift, so letters are counted
	// from zero at that position.
	private String getColumnString(UxDocViewerBase a_oActivity, int nItem)
	{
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
		
		while(dex > 0)
		{
			if(cnt > 0)
			{
				ch = (char)((dex % 26) - 1 + 'A');		
			}
			else
			{
				ch = (char)((dex % 26) + 'A');	
			}
			strRet = ch + strRet;
			dex /= 26;
			cnt++;
		}
		data = data + strRet; 
		return data; 
	}
	
	// Each key is sent to the engine as its position in m_aszKeyList, so getKeyDatas must have
	// built that list first. Position 0 is the "undefined" entry. A negative position means
	// descending; 0 stays 0 either way. Example: the third entry sorted descending is sent as -2.
	public void sortData(String a_nKey1, boolean a_bAsending1, 
			String a_nKey2, boolean a_bAsending2, 
			String a_nKey3, boolean a_bAsending3)
	{
		int nIndex1 = 0, nIndex2 = 0, nIndex3 = 0; 
		
		// The size guards let a key through only when the list holds enough entries, so unused
		// trailing keys stay 0.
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
		
		// The engine flag is 1 for column-wise sorting and 0 for row-wise sorting.
		m_oEngineInterface.ISheetSort(m_bSortByRows == false? 1 : 0, nIndex1, nIndex2, nIndex3);
	}
	
	// Maps the UI enum to the engine's view code. Unmatched values keep the default 3, and both
	// cases 5 and 6 become code 5.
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
	
	// Reads the code the engine holds, not m_nViewMode. Codes 3 and 5 both come back as
	// VIEW_FIT_TO_ORIGIN, so a mode set as 5 is not returned as its original enum.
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
	
	public void setReflowTextMode( )
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{
				// Document types 2 and 18 toggle between web and print mode and record the result
				// in m_bReflowMode. Every other type goes through the view-mode path.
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
	
	public void insertCell(final UserClasses.INSERT_MODE a_eInsertmode)
	{
		int nCellType = 0;
		
		// Types 5 and 20 take the sheet path everywhere in this class. There only the two sheet
		// insert modes are accepted, and any other mode throws here, before anything is posted.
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
		
		// The anonymous Runnable can only capture a final local, so the computed type is copied
		// here.
		final int i = nCellType;
		
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{				
				if(m_nDocumentType != 5 && m_nDocumentType != 20 )
					m_oEngineInterface.ICellInsertDelete(0, i);
				else
					m_oEngineInterface.ISheetInsertCell(1, i);
				
			}
		}, 300);
	}
	
	public void deleteCell(final UserClasses.DELETE_MODE a_eDeletemode)
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{
				if(m_nDocumentType != 5 && m_nDocumentType != 20 )
				{
					int type = 0;
					
					// In the table path, 0 deletes a row and every other mode deletes a column.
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
	
	public void selectCell( final UserClasses.CELL_SELECT_MODE a_eSelectmode)
	{
		m_oEngineInterface.ICaretMark(3, a_eSelectmode.ordinal());
	}
	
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
	
	
	public void reDo()
	{
		m_oHandler.postDelayed(new Runnable(){
			
			@Override
			public void run()
			{	
				m_oEngineInterface.IRedoUndo(0);
				// nCurPage is 1-based while setDisplayPage takes a 0-based index, hence the -1.
				setDisplayPage(m_oEngineInterface.IGetConfig().nCurPage - 1);
			}
		}, 300);
	}
	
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
	
	public void copy()
	{
		m_oEngineInterface.IEditDocument(1, 0, 0, null);
	}
	
	public void cut()
	{
		m_oEngineInterface.IEditDocument(0, 0, 0, null);
	}
		
	public void insertFreeformLine( )
	{
		m_oEngineInterface.IInsertShape(13);
	}
	
	// Shape numbers outside 101..603 are ignored silently. The style goes to the engine as its
	// ordinal, so the order of ShapeStyle constants is part of the engine contract.
	public void insertShape(int a_nShapeNum, ShapeStyle a_eStyle)
	{
		if(a_nShapeNum < 101 || a_nShapeNum > 603)		
			return;
		
		m_oEngineInterface.IInsertShapeStyle(a_nShapeNum, a_eStyle.ordinal());
	}
	
	public void insertShape(int a_nShapeNum, int a_nPosX, int a_nPosY, ShapeStyle a_eStyle)
	{
		if(a_nShapeNum < 101 || a_nShapeNum > 603)		
			return;
		
		m_oEngineInterface.IInsertShapeEx(a_nShapeNum, a_nPosX, a_nPosY, a_eStyle.ordinal());
	}
	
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
	
	public ChartProperty getChartProperty( )
	{
		EV.GUI_SHEET_CHART_EVENT oEChartInfo = m_oEngineInterface.IGetChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		EV.GUI_SHEET_CHART_AXESINFO_EVENT oAxesInfo = m_oEngineInterface.IGetChartAxesInfo();
		EV.CHART_FONTDATA oFontInfo = m_oEngineInterface.IGetChartFontData();
		
		ChartProperty oPrpt = new ChartProperty();
		// The engine indices are used directly as enum ordinals, so a value past the end of
		// ChartType, ChartLegend or ChartDimension throws ArrayIndexOutOfBoundsException.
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
		
		// Font slot 2 wins when it is set. Otherwise the first non-empty name among the used fonts
		// is taken, but only when fRatio is positive. If neither applies, the font fields stay
		// unset.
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
		// An out-of-range chart style falls back to None instead of throwing.
		if(position >= ChartStyle.values().length)
		{
			position = 0;
		}			
		oPrpt.eChartStyle = ChartStyle.values()[position];
		oPrpt.eDimension = ChartDimension.values()[oEChartInfo.nDimension];
		
		// The flags are checked in the order cluster, stacked, percent, so cluster wins when more
		// than one flag is set.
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
		// The engine always receives the larger page number first and the smaller second.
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
	
	// Reuses and clears the shared info object, so earlier callers see it change. A negative
	// current index is clamped to 0. If the index is past the name list, the name becomes "".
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
	
	public void setDisplaySheet(int a_nIndex)
	{
		// The engine expects 1-based positions, so the 0-based index is shifted by one.
		m_oEngineInterface.IMovePage(6, a_nIndex+1);
	}
	
	public void setDisplayPage(int a_nIndex)
	{
		// Indices outside 0..nTotalPages-1 are ignored without moving.
		if (a_nIndex < 0)
			return;
		
		if (a_nIndex >= m_oEngineInterface.IGetConfig().nTotalPages)
			return;
		
		m_oEngineInterface.IMovePage(6, a_nIndex+1);
	}
	
	public void deleteSheet(int a_nTargetSheetIndex)
	{
		m_oEngineInterface.ISheetEdit(2, null, a_nTargetSheetIndex, 0, 0, 0);
	}
	
	public boolean IGetBWPInsAvailAbleWidthHeight_Editor(int[] arr)
	{
		return m_oEngineInterface.IGetBWPInsAvailAbleWidthHeight_Editor(arr);
	}
	
	public UserClasses.SheetNameIndexInfo changeSheetName(String a_strOri, String a_strDst)
	{		
		// Renaming a sheet to its own name skips the engine call and just rereads the sheet info.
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
	
	public UserClasses.SheetNameIndexInfo insertSheet(String a_strname, int nPageCount, boolean a_bCopy)
	{
		// A true a_bCopy is sent as 1 in the last argument. The sheet info is reread so the caller
		// gets the updated list.
		m_oEngineInterface.ISheetEdit(0, a_strname, nPageCount, 0, 0, a_bCopy?1:0);
		return getSheetInfo();
	}
	
	public UserClasses.SheetNameIndexInfo moveSheet(int a_nFromIndex, int a_nToIndex)
	{
		m_oEngineInterface.ISheetEdit(4, null, a_nFromIndex, 1, a_nToIndex, 0);
		return getSheetInfo();
	}
	

}
