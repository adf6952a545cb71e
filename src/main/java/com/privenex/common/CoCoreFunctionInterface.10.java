package com.privenex.common;

import android.graphics.Color;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

public class CoCoreFunctionInterface implements

	E, E.EV_DOCEXTENSION_TYPE
	, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE
	, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK
	, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE
	, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_TYPE
	, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT {

	/**
	 * Starts null and is shared by all instances. Every method dereferences it, so it must be
	 * assigned before any call.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;

	private boolean	m_bCropmode;

	/**
	 * cell width & height property 
	 */
	public enum CellAdjustType
	{
		None,
		Height,
		Width,
		Height_Width,
	}

	public void setCellWidthHeight( CellAdjustType a_eType )
	{
		// The ordinal is the engine code, so constant order matters.
		m_oEngineInterface.ICellEqualWidthHeight( a_eType.ordinal() );
	}

	/**
	 * Paragraph Attribute property
	 */
	public static class ParagraphAttribute
	{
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

		public int		nMask;

		public ParagraphAttribute()
		{
			// 0 flags no attributes, so the caller must set the bits it wants applied.
			nMask = 0x00;
		}
	}

	public void setParagraphAttribute( ParagraphAttribute a_oAtt )
	{
		// The call order is VAlign then HAlign, which differs from the field order. Both must be
		// non-null or ordinal() throws.
		m_oEngineInterface.ISetParaAttributeMask( a_oAtt.nMask, a_oAtt.VAlign.ordinal(),
				a_oAtt.HAlign.ordinal(), a_oAtt.nLeftMargin, a_oAtt.nRightMargin,
				a_oAtt.nFirstLineType, a_oAtt.nFirstLineValue, a_oAtt.nLineSpaceType,
				a_oAtt.nLineSpaceValue, a_oAtt.nParaTopValue, a_oAtt.nParaBottomValue,
				a_oAtt.nParaBidi, a_oAtt.nTextFlow );
	}

	public static class CellProperty
	{
		public int	nMask;
		public int	nBorderThickness;
		public int	nBorderStyle;
		public int	nBorderColor;
		public int	nFillColor;
	}

	public void setCellProperty( CellProperty a_oPrpt )
	{
		// Style is passed before thickness, the reverse of the field order.
		m_oEngineInterface.ISetCellProperty( a_oPrpt.nMask, a_oPrpt.nBorderStyle, a_oPrpt.nBorderThickness
				, a_oPrpt.nBorderColor, a_oPrpt.nFillColor );
	}

	public enum ShapeStyle
	{
		None,
		Style_A,
		Style_B,
		Style_C,
		Style_D,
		Style_E,
		Style_F,
		Style_G,
		Style_H,
		Style_I,
		Style_J,
		Style_K,
		Style_L,
		Style_M,
		Style_N,
		Style_O,
		Style_P,
		Style_Q,
		Style_R,
	}

	public void setShapeStyle( ShapeStyle a_eStyle )
	{
		m_oEngineInterface.ISetShapeStyleNum( a_eStyle.ordinal() );
	}

	public ShapeStyle getShapeStyle()
	{
		int nStyle = m_oEngineInterface.IGetShapeStyleNum();
		// Any engine value outside 0..18 throws ArrayIndexOutOfBoundsException.
		ShapeStyle eStyle = ShapeStyle.values()[ nStyle ];
		return eStyle;
	}

	/**
	 * Chart style property 
	 */
	
	public enum ChartType
	{
		Column,
		Bar,
		Pie,
		Line,
		Scatter,
		Area,
		Doughnut,
		Radar,
		Surface,
		Bubble,
		Combination,
		Step,
		NoDefined,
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
	
	public enum ChartBarType
	{
		Cluster,
		Stack,
		Percent,
		Standard,
	}
	
	public enum ChartStyle
	{
		None,
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6
	}
	
	public enum ChartLegend
	{
		None,
		Left,
		Top,
		Right,
		Bottom,
		RightCorner,
	}
	
	public enum ChartDimension
	{
		Dimension2D,
		Dimension3D,
		
	}
	
	public void setChartStyleProperty( ChartProperty a_oProperty )
	{
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT mChartTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		
		// Keeps the chart and border values read from the engine and replaces only the style and
		// the title flag.
		mChartTitleInfo.nChartStyle = a_oProperty.eChartStyle.ordinal();
		mChartTitleInfo.bShowTitle = a_oProperty.bShowTitle;
		m_oEngineInterface.IChartTitleInfo( mChartTitleInfo.nChart, mChartTitleInfo.nChartStyle, mChartTitleInfo.bShowTitle, mChartTitleInfo.bShowBorder );
	}
	/**
	 * insertChart runs first, then the title, axes and font are set on the result.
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
	public void setChartlabelInfo(ChartProperty a_oProperty)
	{
		insertChart(a_oProperty);
	}
	/**
	 * Page layout property
	 */
	public enum WordPageOrientation
	{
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
		 * Returns one bit for each group that differs from this layout: 0x01 paper type, 0x02
		 * margins, 0x04 orientation, 0x08 columns. For example, going from A4 portrait with 1
		 * column to A4 landscape with 2 columns gives 0x04 | 0x08 = 0x0C.
		 */
		public int getMask( WordPageLayout a_oNewInfo )
		{
			int	nMask = 0x00;
			
			if ( a_oNewInfo.ePaperType != ePaperType )
				nMask |= 0x01;
			
			// A User margin type always sets 0x02, because the custom margin values can change
			// while the type stays User. The margin numbers themselves are never compared.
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
		
		public WordPageLayout() 
		{
			// Defaults to a single column, so an unset layout compares as one column in getMask.
			nColumns = 1;
		}
	}

	public WordPageLayout getWordPageLayoutProperties()
	{
		EV.PAPER_INFO oInfo = m_oEngineInterface.EV().getPaperInfo();
		m_oEngineInterface.IGetPaperInfo( oInfo );

		WordPageLayout	oLayout = new WordPageLayout();
		// Each engine number must be a valid ordinal of its enum, or values() throws.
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
	 * Reads the current layout first, so the mask flags only the groups that differ. All fields of
	 * oInfo are still written.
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
		// Always 0 on this path.
		oInfo.a_bAllPage = 0;
		
		m_oEngineInterface.ISetPaperInfo( nMask, oInfo );
	}

	public void setSlideChartProperty( SlideChartProperty a_ePrpt )
	{
		SlideChartProperty oOld = getSlideChartProperty();
		int	nMask = oOld.getMask( a_ePrpt );
		
		m_oEngineInterface.ISetBwpChart( nMask, a_ePrpt.eChartType.ordinal(), a_ePrpt.aszData, a_ePrpt.aszName, a_ePrpt.aszItemName
				, a_ePrpt.nItemCount, a_ePrpt.nSerialCount, a_ePrpt.nSerialIn, a_ePrpt.szTitle, a_ePrpt.szXAxis, a_ePrpt.szYAxis
				, a_ePrpt.eLegend.ordinal(), a_ePrpt.eDimension.ordinal(), a_ePrpt.eBarType.ordinal(), a_ePrpt.eStyleID.ordinal(), a_ePrpt.nX, a_ePrpt.nY );

		// The style is sent in a separate call, after ISetBwpChart, and only when it differs from
		// the current one.
		if ( oOld.eStyleID != a_ePrpt.eStyleID )
			m_oEngineInterface.ISetChartStyle( a_ePrpt.eStyleID.ordinal() );
	}

	public void setSlideChartType( ChartType a_eChartType, ChartDimension a_eDimension, ChartBarType a_eBarType )
	{
		// Only the chart type, dimension and bar type carry values. Every other argument is null
		// or 0.
		m_oEngineInterface.ISetBwpChart( 0x01, a_eChartType.ordinal(), null, null, null, 0, 0, 0, null, null, null, 0, a_eDimension.ordinal(), a_eBarType.ordinal(), 0, 0, 0 );
	}

	public void setSlideChartStyle( ChartStyle a_eStyle )
	{
		m_oEngineInterface.ISetChartStyle( a_eStyle.ordinal() );
	}

	/**
	 * Engine numbers index the enums by declaration order, so reordering constants changes the
	 * mapping. Any exception is swallowed and the fields already assigned are kept. For example,
	 * an out-of-range nLegend leaves eLegend, eBarType and eStyleID null. A null oInfo leaves
	 * every field at its default.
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
	 * SlideShow Pen
	 */
	public enum SlidePenMode
	{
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

	public void setSlideShowPenSize( int a_nSize )
	{
		// Halved with integer division: 10 becomes 5, 7 becomes 3, and 1 becomes 0.
		m_oEngineInterface.ISetPenSize( a_nSize / 2 );
	}

	public void setSlideShowOpacity( int a_nOpacity )
	{
		// Maps a percentage to 0..255. For example, 50 gives 127.5, truncated to 127, and 100
		// gives 255. Nothing is clamped, so 120 gives 306.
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
		// Only 1 means data is available. Any other value gives false.
		return nResult == 1;
	}

	public boolean isAutoHyperlink()
	{
		// A null first result stops evaluation before bAutoHyper is read. Only 1 counts as
		// automatic.
		return GetHyperLinkInfo() != null && GetHyperLinkInfo().bAutoHyper == 1;
	}

	public void deleteSlideShowPenData()
	{
		// Deletion is requested only when pen data exists.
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
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
			
		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nTransparency;

		return oAdjustInfo;
	}

	public void setImageProperty( ImageProperty a_oPrpt )
	{
		ImageProperty	oOld = getImageProperty();
		int	nMask = oOld.getMask( a_oPrpt );
		
		// The flip and mirror booleans are sent as 1 or 0.
		m_oEngineInterface.ISetImageEffect( nMask, a_oPrpt.nBright, a_oPrpt.nContrast,
				a_oPrpt.nTransparency, ( a_oPrpt.bFlip ) ? 0x01 : 0x00, ( !a_oPrpt.bMirror ) ? 0x00 : 0x01 );
	}
	
	/**
	 * Toggles the local flag. Entering sends (1, 0) and leaving without applying sends (0, 0). The
	 * flag tracks only calls made through this instance.
	 */
	public void setImageCropMode()
	{


		if (m_bCropmode) { // 자르기 모드 False
			
			m_oEngineInterface.ISetCroppingMode(0, 0);
			m_bCropmode = false;
			
		}else{
			
			m_oEngineInterface.ISetCroppingMode(1, 0);
			m_bCropmode = true;
		}	
		
	}
	
	/**
	 * Sends (0, 1) and clears the flag, but only while in crop mode. Otherwise nothing happens.
	 */
	public void setApplyCrop()
	{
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
		// A negative value maps to null. Values past the last constant throw.
		return ( nWrapType < 0 ) ? null : TextWrapType.values()[nWrapType];
	}

	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		ShadowStyle oStyle = ShadowStyle.values()[oInfo.nShadowStyle];
		return oStyle;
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

	public void SetObjectGroup( boolean a_bGroup )
	{
		// 1 groups and 2 ungroups.
		if ( a_bGroup )
			m_oEngineInterface.ISetFrameGroup( 1 );
		else
			m_oEngineInterface.ISetFrameGroup( 2 );
	}
	public void setFrameRotate(int a_nAngle)
	{
		// Angles outside 0..359 are ignored without notice, so 360 does nothing.
		if(a_nAngle<0 || a_nAngle>359)
		{
			return ;
		}
		m_oEngineInterface.IRotateFrame(a_nAngle);
	}

	// Toggles the mirror state of the selected image
	public void setImageMirror()
	{
		// Toggles the stored mirror state. The mask is 64 with 0 in the other effect slots, and
		// the last argument is the new mirror value.
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if ( graphicAtt.bMirror == 0 )
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 1 );
		else
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 0 );
	}

	/**
	 * PDF Bookmark
	 */
	public static class PdfBookmarkItem
	{
		public long     nItem;
		public String   strTitle;
		public boolean  bHasKids;
		public PdfBookmarkType      eBookmarkType;
		public String		strUrl;
		public int		nColor;
		public int		nFontStyle;

		PdfBookmarkItem( EV.PDF_BOOKMARK_LIST_ITEM item )
		{
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;
			// Each component is cast to int and packed by Color.rgb with full alpha. Components
			// are expected in 0..255.
			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2]);
			nFontStyle = item.font_style;
		}
		
		public void goTo()
		{
			getInstance().gotoPdfBookmark( nItem );
		}
	}

	public int getPdfBookmarkCount( long a_nItemNo )
	{
		return m_oEngineInterface.IGetPDFBookmarkCount( a_nItemNo );
	}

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

	/**
	 * Format copy & paste 
	 */
	public enum FormatCopyPasteMode
	{
		Copy,
		Paste
	}

	public void setFormatCopyPaste( FormatCopyPasteMode a_eMode )
	{
		m_oEngineInterface.ISetFormCopyPaste( a_eMode.ordinal() );
	}

	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection) 
	{
		m_oEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}
	public void setMemoviewMode(int bShowMemo) 
	{
		m_oEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}
	public void showMemoviewMode(int bForward) 
	{
		m_oEngineInterface.ISetMemoView(2, 0, bForward);
	}
	
	public boolean getMemoSettingVisible()
	{
		int nShow = m_oEngineInterface.IIsShowMemoSetting();
		return nShow == 1 ? true : false;
	}

	public void setTextStyle( TextStyle a_eStyle ) 
	{	
		m_oEngineInterface.ISetFontStyle( a_eStyle.ordinal() );
	}
	
	public void setNoMarginViewMode()
	{
		m_oEngineInterface.INoMarginView();
	}

	public String getCommentText()
	{
		String szComment = m_oEngineInterface.IGetCommentText();
		// An empty string is turned into null, so callers need to check only for null.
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
}
