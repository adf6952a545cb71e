package com.privenex.common;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * <pre>
 * 엔진에 함수들을 호출하거나 엔진 호출 시 필요한 데이터를 매핑하기 위한 역할을 수행하는 클래스이다.
 * </pre>
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE,
										E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE,
										E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE,
										E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION,
										E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE,
										E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL,
										E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS,
										E.EV_SHEET_FORMAT
{
	
	/** Engine interface */
	private static ICoEngineInterface		m_oEngineInterface		= null;

	/** 현재 문서 타입 */
	private int	m_nDocumentType;	
	
	/** 채우기/테두리 정보 객체를 제공하는 객체. */
	private UserClasses	m_oUserClasses;
	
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
		 * Standard has ordinal 3. eBarType.ordinal() is sent to the engine for slide charts, so
		 * new constants go after it.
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
		 * Step has ordinal 11. Inserting a constant above it shifts the value sent to
		 * ISheetInsertChart and ISetBwpChart.
		 */
		Step,
		/**
		 * NoDefined is last, with ordinal 12.
		 */
		NoDefined; 
	};
	
	
	/**
	 * 셀 분할
	 * @param row : 분할할 행
	 * @param col : 분할할 열
	 */
	public void separateCell(int row, int col)
	{
		// Nothing happens unless at least one count is positive, so (0, 0) or two negatives are
		// ignored.
		if(row > 0 || col > 0){
			// A negative count is clamped to 0, so (-1, 3) is sent to the engine as (0, 3).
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
		// Document types 5 and 20 take the sheet colour call. Every other type reads the editor
		// status below.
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
		// Only indexes 0 to 4 reach the engine. Any other value is dropped without error.
		if(!(nFunction < 0) && !(nFunction > 4))
			m_oEngineInterface.ISheetFunction(nFunction);
	}
	
	/**
	 * 차트 삽입(Sheet 전용)
	 * @param ePrpt
	 */
	public void insertChart(ChartProperty ePrpt)
	{
		// The chart range is the sheet selection at the time of the call, not a range taken from
		// ePrpt.
		EV.SHEET_CELL_INFO oCellInfo = m_oEngineInterface.IGetCellInfo();
		EV.RANGE oRange = oCellInfo.tSelectedRange;	// 시트 선택 범위
		
		// The caller's bCluster and bStacked are overwritten from eBarType. Percent and Standard
		// both clear the two flags, and bPercent is passed through exactly as the caller set it.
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
		
		// This also overwrites the caller's nSeriesIn on the passed object.
		if(ePrpt.eChartType == ChartType.Surface)	// 표면형은 시리즈 방향을 0으로 고정
			ePrpt.nSeriesIn = 0;
		
		// Enums are sent by ordinal, so the constant order in ChartType and the other enums is
		// part of the engine contract.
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
     * The slide chart is always created with fixed sample content. Only the type, legend,
     * dimension, bar type, style and position come from ePrpt.
     */
    public void insertChart(SlideChartProperty ePrpt) {

        // The data holds 12 values, "1" to "12", which equals 4 items × 3 series.
        String[] dataArr = new String[12];
        for (int i = 0; i < 12; i++) {
            dataArr[i] = Integer.toString(i + 1);
        }

        // The 4 and 3 passed below match the lengths of szItemNames and szSeriesNames. Change the
        // name arrays, the counts and dataArr together.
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
    	EV.SHEET_CELL_INFO  tCellInfo = m_oEngineInterface.IGetCellInfo();
    	EV.SHEET_FORMAT_INFO tFormatInfo = m_oEngineInterface.IGetFormatInfo();
        
        // The info object comes from m_oUserClasses and is filled in place, so every field below
        // overwrites whatever clear() left.
        UserClasses.FillBorderInfo fill_border_info = m_oUserClasses.getFillBorderInfo();
        
    	fill_border_info.clear();
    	
    	// Both inner-border flags start true, and the range checks below only ever turn them off.
    	fill_border_info.isExistHorizontalBorder = true;
    	fill_border_info.isExistVerticalBorder = true;
    	

		
		// && binds tighter than ||, so this reads as (one row and one column selected) or (the
		// active range equals the selected range). In either case the result has no inner borders
		// at all.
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
			
		// Border colours are copied unchanged. Only the packed style word needs decoding.
		fill_border_info.nLColor		= tFormatInfo.dwBorderLeftColor;
		fill_border_info.nTColor		= tFormatInfo.dwBorderTopColor;
		fill_border_info.nRColor		= tFormatInfo.dwBorderRightColor;
		fill_border_info.nBColor		= tFormatInfo.dwBorderBottomColor;
		fill_border_info.nHColor		= tFormatInfo.dwBorderHorizontalColor;
		fill_border_info.nVColor		= tFormatInfo.dwBorderVerticalColor;
		
		// border style
		switch( (byte)((tFormatInfo.dwBorderStyle >> 20) & 0x0F) )
		{
			// dwBorderStyle holds six 4-bit style codes: bits 20-23 left, 16-19 top, 12-15 right,
			// 8-11 bottom, 4-7 vertical, 0-3 horizontal. For example, 0x123456 gives left THIN,
			// top MEDIUM, right DASHED, bottom DOTTED, vertical THICK and horizontal DOUBLE. The
			// 0x0F mask keeps every code in 0-15 after the byte cast, so the sixteen cases cover
			// all inputs and no default is needed.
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
		
		switch( (byte)((tFormatInfo.dwBorderStyle >> 16) & 0x0F) )
		{
			// The top style comes from bits 16-19 and uses the same code table as the left style.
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
		
		
		switch( (byte)((tFormatInfo.dwBorderStyle >> 12) & 0x0F) )
		{
			// The right style comes from bits 12-15.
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
		
		switch( (byte)((tFormatInfo.dwBorderStyle >> 8) & 0x0F) )
		{
			// The bottom style comes from bits 8-11.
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

		switch( (byte)((tFormatInfo.dwBorderStyle >> 4) & 0x0F) )
		{
			// The vertical style comes from bits 4-7, the field next to the lowest one.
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
		
		switch( (byte)(tFormatInfo.dwBorderStyle & 0x0F) )
		{
			// The horizontal style comes from the lowest bits, 0-3, even though horizontal is
			// listed before vertical in the colour fields.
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
}
