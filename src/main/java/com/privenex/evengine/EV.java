package com.privenex.evengine;

import android.graphics.Point;

/**
 * Holds one instance of every data structure the native engine fills in (through the EvNative
 * IGet... calls) and the Java side reads back. The structures are created once and reused for the
 * life of the engine interface, so a getter always returns the same object and a native call
 * overwrites its fields in place. clear() resets them to their initial values when a document is
 * closed. Field names and types follow the engine's structures, so the native side can set them
 * by name.
 */
public class EV
{
	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class BOOKMARK_LABEL
	{
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class BOOK_CLIP
	{
	}

	/**
	 * Bullet state of the paragraph at the caret. nBulletMode and nBulletType index the app's bullet enums.
	 */
	public static class BULLET_TYPE
	{
		public int nBulletType;
		public int nBulletMode;

		void clear()
		{
			nBulletType = 0;
			nBulletMode = 0;
		}
	}

	/**
	 * Chart of a word or slide document. The three string arrays hold the data sheet: series data, item names and series names.
	 */
	public static class BWP_CHART
	{
		public int nChartType;
		public int nDimension;
		public int nLegend;
		public int nBarType;
		public int nStyleID;
		public int nItemCnt;
		public int nSerialCnt;
		public int nSeriesIn;
		public String[] serialData;
		public String[] strItemName;
		public String[] strSerialName;
		public String szTitle;
		public String szXAxis;
		public String szYAxis;

		void clear()
		{
			nChartType = 0;
			nDimension = 0;
			nLegend = 0;
			nBarType = 0;
			nStyleID = 0;
			nItemCnt = 0;
			nSerialCnt = 0;
			nSeriesIn = 0;
			serialData = null;
			strItemName = null;
			strSerialName = null;
			szTitle = null;
			szXAxis = null;
			szYAxis = null;
		}
	}

	/**
	 * Attributes of the selected shape or image. bFlip and bMirror are 0 or 1.
	 */
	public static class BWP_GRAP_ATTR_INFO
	{
		public int nFillColor;
		public int nGradient;
		public int nBorderColor;
		public int nBorderThickness;
		public int nBorderStyle;
		public int nArrowType;
		public int nWidth;
		public int nHeight;
		public int nRate;
		public int nShapeStyle;
		public int nShadowStyle;
		public int nTransparencyPen;
		public int nBright;
		public int nContrast;
		public int nTransparency;
		public int bFlip;
		public int bMirror;

		void clear()
		{
			nFillColor = 0;
			nGradient = 0;
			nBorderColor = 0;
			nBorderThickness = 0;
			nBorderStyle = 0;
			nArrowType = 0;
			nWidth = 0;
			nHeight = 0;
			nRate = 0;
			nShapeStyle = 0;
			nShadowStyle = 0;
			nTransparencyPen = 0;
			nBright = 0;
			nContrast = 0;
			nTransparency = 0;
			bFlip = 0;
			bMirror = 0;
		}
	}

	/**
	 * Editor operation state. nStatusOP is a bit mask; callers test single bits such as 0x20 and 0x800.
	 */
	public static class BWP_OP_INFO
	{
		public int nStatusOP;
		public int nCaretMode;
		public int nObjectType;

		void clear()
		{
			nStatusOP = 0;
			nCaretMode = 0;
			nObjectType = 0;
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class BWP_SPLITCELL_MAXNUM
	{
	}

	/**
	 * Caret rectangle in view pixels. bCaret is the caret mode: 0 none, 1 text caret, 7 object selection.
	 */
	public static class CARET_INFO
	{
		public int bCaret;
		public int nX;
		public int nY;
		public int nWidth;
		public int nHeight;

		void clear()
		{
			bCaret = 0;
			nX = 0;
			nY = 0;
			nWidth = 0;
			nHeight = 0;
		}
	}

	/**
	 * Caret position as paragraph and column, both 0-based.
	 */
	public static class CARET_POS
	{
		public int nParaPos;
		public int nColPos;

		void clear()
		{
			nParaPos = 0;
			nColPos = 0;
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class CELL_PROPERTY
	{
	}

	/**
	 * Chart fonts: fNames holds one name per font slot, fRatio the font size.
	 */
	public static class CHART_FONTDATA
	{
		public String[] fNames = new String[3];
		public float fRatio;

		void clear()
		{
			java.util.Arrays.fill(fNames, null);
			fRatio = 0;
		}
	}

	/**
	 * Document configuration refreshed before every page-move and draw callback.
	 */
	public static class CONFIG_INFO
	{
		public int nCurPage;
		public int nTotalPages;
		public int nZoomRatio;
		public int nMinZoom;
		public int nMaxZoom;
		public int nFitToWidthZoomValue;
		public int nFitToHeightZoomValue;
		public int nReflowState;
		public int bBGLoad;

		void clear()
		{
			nCurPage = 0;
			nTotalPages = 0;
			nZoomRatio = 0;
			nMinZoom = 0;
			nMaxZoom = 0;
			nFitToWidthZoomValue = 0;
			nFitToHeightZoomValue = 0;
			nReflowState = 0;
			bBGLoad = 0;
		}
	}

	/**
	 * Points of the selected object(s), delivered by the engine's OnObjectPoints callback as one
	 * int array and decoded by setValue. ptObjRange describes the selection frame; ptObjPoint holds
	 * up to MAX_OBJECT_POINT extra handle points (text-mark ends, cell handles).
	 */
	public static class EDITOR_OBJECT_POINTARRAY
	{
		public static final int MAX_OBJECT_POINT = 2;

		/**
		 * The selection frame. The low 12 bits of nObjectType are the object type, higher bits
		 * are flags.
		 */
		public static class EDIT_OBJECT_RANGE
		{
			public int nObjectType;
			public int eEditing;
			public Point startPoint = new Point();
			public Point endPoint = new Point();
			public Point sObjectSize = new Point();
			public Point startPointFromPage = new Point();
			public Point editingStartPoint = new Point();
			public Point editingEndPoint = new Point();
			public int nRotateAngle;
			public int nEditingAngle;
			public int eController;
			public int bRotationEnabled;
			public int nFrameID;
			public int nMarkingRectCount;

			void clear()
			{
				nObjectType = 0;
				eEditing = 0;
				startPoint.set(0, 0);
				endPoint.set(0, 0);
				sObjectSize.set(0, 0);
				startPointFromPage.set(0, 0);
				editingStartPoint.set(0, 0);
				editingEndPoint.set(0, 0);
				nRotateAngle = 0;
				nEditingAngle = 0;
				eController = 0;
				bRotationEnabled = 0;
				nFrameID = 0;
				nMarkingRectCount = 0;
			}
		}

		/**
		 * One handle point and the kind of object it belongs to.
		 */
		public static class EDIT_OBJECT_POINT
		{
			public int nObjectType;
			public Point point = new Point();
		}

		public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
		public int nObjPointCnt;
		public EDIT_OBJECT_POINT[] ptObjPoint = new EDIT_OBJECT_POINT[MAX_OBJECT_POINT];
		public int nMultiObj;
		public int bClipEnable;
		public int bPureImage;
		public Point clipStart = new Point();
		public Point clipEnd = new Point();

		public EDITOR_OBJECT_POINTARRAY()
		{
			for( int i = 0; i < MAX_OBJECT_POINT; i++ )
				ptObjPoint[i] = new EDIT_OBJECT_POINT();
		}

		/**
		 * Loads the engine's array and returns this object. Layout: [0] object type, [1] editing
		 * state, [2..3] start, [4..5] end, [6..7] object size, [8..9] start from page, [10..11]
		 * editing start, [12..13] editing end, [14] rotate angle, [15] editing angle, [16]
		 * controller, [17] rotation flag, [18] frame id, [19] marking rect count, [20] multi
		 * object count, [21] clip flag, [22] pure image flag, [23..24] clip start, [25..26] clip
		 * end, [27] point count, then type, x and y for each point. Points past MAX_OBJECT_POINT
		 * are dropped.
		 */
		public EDITOR_OBJECT_POINTARRAY setValue(int[] a_aValue)
		{
			ptObjRange.nObjectType = a_aValue[0];
			ptObjRange.eEditing = a_aValue[1];
			ptObjRange.startPoint.set(a_aValue[2], a_aValue[3]);
			ptObjRange.endPoint.set(a_aValue[4], a_aValue[5]);
			ptObjRange.sObjectSize.set(a_aValue[6], a_aValue[7]);
			ptObjRange.startPointFromPage.set(a_aValue[8], a_aValue[9]);
			ptObjRange.editingStartPoint.set(a_aValue[10], a_aValue[11]);
			ptObjRange.editingEndPoint.set(a_aValue[12], a_aValue[13]);
			ptObjRange.nRotateAngle = a_aValue[14];
			ptObjRange.nEditingAngle = a_aValue[15];
			ptObjRange.eController = a_aValue[16];
			ptObjRange.bRotationEnabled = a_aValue[17];
			ptObjRange.nFrameID = a_aValue[18];
			ptObjRange.nMarkingRectCount = a_aValue[19];
			nMultiObj = a_aValue[20];
			bClipEnable = a_aValue[21];
			bPureImage = a_aValue[22];
			clipStart.set(a_aValue[23], a_aValue[24]);
			clipEnd.set(a_aValue[25], a_aValue[26]);
			nObjPointCnt = a_aValue[27];
			for( int i = 0; i < MAX_OBJECT_POINT; i++ )
			{
				int nBase = 28 + i * 3;
				if( i < nObjPointCnt && nBase + 2 < a_aValue.length )
				{
					ptObjPoint[i].nObjectType = a_aValue[nBase];
					ptObjPoint[i].point.set(a_aValue[nBase + 1], a_aValue[nBase + 2]);
				}
				else
				{
					ptObjPoint[i].nObjectType = 0;
					ptObjPoint[i].point.set(0, 0);
				}
			}
			return this;
		}

		void clear()
		{
			setValue(new int[28]);
		}
	}

	/**
	 * Font attributes at the caret. nFontAtt is a bit mask (0x400 bold, 0x200 italic, 0x100 underline, ...).
	 */
	public static class FONT_INFO
	{
		public String szFontName;
		public int nFSize;
		public int nFontAtt;
		public int nFColor;
		public int nBColor;

		void clear()
		{
			szFontName = null;
			nFSize = 0;
			nFontAtt = 0;
			nFColor = 0;
			nBColor = 0;
		}
	}

	/**
	 * Table cell border state. nBorderMask has one bit per border line.
	 */
	public static class GUI_BORDER_EVENT
	{
		public int nBorderMask;
		public int nBorderStyle;
		public int nBorderThickness;
		public int nBorderLeftColor;
		public int nBorderTopColor;
		public int nBorderRightColor;
		public int nBorderBottomColor;
		public int nBorderHorizontalColor;
		public int nBorderVerticalColor;
		public int nCellColor;
		public int nStyleID;

		void clear()
		{
			nBorderMask = 0;
			nBorderStyle = 0;
			nBorderThickness = 0;
			nBorderLeftColor = 0;
			nBorderTopColor = 0;
			nBorderRightColor = 0;
			nBorderBottomColor = 0;
			nBorderHorizontalColor = 0;
			nBorderVerticalColor = 0;
			nCellColor = 0;
			nStyleID = 0;
		}
	}

	/**
	 * Chart axes, one entry per axis (0 X, 1 Y); bAxesInfo entries are bit flags.
	 */
	public static class GUI_SHEET_CHART_AXESINFO_EVENT
	{
		public char[] bExistAxes = new char[2];
		public char[] bAxesInfo = new char[2];
		public int[] nAlignment = new int[2];

		void clear()
		{
			java.util.Arrays.fill(bExistAxes, (char)0);
			java.util.Arrays.fill(bAxesInfo, (char)0);
			java.util.Arrays.fill(nAlignment, 0);
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class GUI_SHEET_CHART_DATALABELINFO_EVENT
	{
	}

	/**
	 * Sheet chart under the caret; tRange is its data range.
	 */
	public static class GUI_SHEET_CHART_EVENT
	{
		public int nChart;
		public int nSeriesIn;
		public int nLegend;
		public int nDimension;
		public String szTitle;
		public String szXAxis;
		public String szYAxis;
		public boolean bStacked;
		public boolean bCluster;
		public boolean bPercent;
		public RANGE tRange = new RANGE();

		void clear()
		{
			nChart = 0;
			nSeriesIn = 0;
			nLegend = 0;
			nDimension = 0;
			szTitle = null;
			szXAxis = null;
			szYAxis = null;
			bStacked = false;
			bCluster = false;
			bPercent = false;
			tRange.clear();
		}
	}

	/**
	 * Chart title state; sent back to the engine through IChartTitleInfo.
	 */
	public static class GUI_SHEET_CHART_TITLEINFO_EVENT
	{
		public int nChart;
		public int nChartStyle;
		public boolean bShowTitle;
		public boolean bShowBorder;

		void clear()
		{
			nChart = 0;
			nChartStyle = 0;
			bShowTitle = false;
			bShowBorder = false;
		}
	}

	/**
	 * Hyperlink at the caret or at a point. bUse is 1 when a link was found, bAutoHyper 1 for an automatic link.
	 */
	public static class HYPERLINK_INFO
	{
		public int bUse;
		public int bAutoHyper;
		public String szHyperLink;
		public String szHyperText;

		void clear()
		{
			bUse = 0;
			bAutoHyper = 0;
			szHyperLink = null;
			szHyperText = null;
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class INVALID_DRAW_INFO
	{
	}

	/**
	 * Word page layout; a_SizeType and a_MarginType index the app's paper and margin enums.
	 */
	public static class PAPER_INFO
	{
		public int a_SizeType;
		public int a_MarginType;
		public int a_Column;
		public int a_OrientationType;
		public int a_Left;
		public int a_Top;
		public int a_Right;
		public int a_Bottom;
		public int a_bAllPage;

		void clear()
		{
			a_SizeType = 0;
			a_MarginType = 0;
			a_Column = 0;
			a_OrientationType = 0;
			a_Left = 0;
			a_Top = 0;
			a_Right = 0;
			a_Bottom = 0;
			a_bAllPage = 0;
		}
	}

	/**
	 * One PDF outline entry. item is the engine's handle for the entry; color holds red, green and blue.
	 */
	public static class PDF_BOOKMARK_LIST_ITEM
	{
		public long item;
		public String szTitle;
		public boolean HasKids;
		public int BookmarkType;
		public String szURL;
		public float[] color = new float[3];
		public int font_style;

		void clear()
		{
			item = 0;
			szTitle = null;
			HasKids = false;
			BookmarkType = 0;
			szURL = null;
			java.util.Arrays.fill(color, 0);
			font_style = 0;
		}
	}

	/**
	 * Engine display properties: page background, edge and outline colors.
	 */
	public static class PROPERTIES
	{
		public int dwBgColor;
		public int dwEdgeColor;
		public int dwOutlineColor;
		public int byPageEdgeWidth;

		void clear()
		{
			dwBgColor = 0;
			dwEdgeColor = 0;
			dwOutlineColor = 0;
			byPageEdgeWidth = 0;
		}
	}

	/**
	 * Sheet cell range from (nCol1, nRow1) to (nCol2, nRow2), 0-based and inclusive.
	 */
	public static class RANGE
	{
		public int nCol1;
		public int nRow1;
		public int nCol2;
		public int nRow2;
		/** The range's rectangle on screen, in pixels. */
		public int nLeft;
		public int nTop;
		public int nRight;
		public int nBottom;

		void clear()
		{
			nCol1 = 0;
			nRow1 = 0;
			nCol2 = 0;
			nRow2 = 0;
			nLeft = 0;
			nTop = 0;
			nRight = 0;
			nBottom = 0;
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class SCREEN_INFO
	{
	}

	/**
	 * Scroll state: current position and the document size in view pixels.
	 */
	public static class SCROLLINFO_EDITOR
	{
		public int nCurPosX;
		public int nCurPosY;
		public int nWidth;
		public int nHeight;

		void clear()
		{
			nCurPosX = 0;
			nCurPosY = 0;
			nWidth = 0;
			nHeight = 0;
		}
	}

	/**
	 * Paragraph attributes at the caret; the align types are the app's AlignMode ordinals minus two (AlignMode.values()[nHAlignType + 2]).
	 */
	public static class SET_PARAATT_INFO
	{
		public int nHAlignType;
		public int nVAlignType;
		public int nLeftMarginValue;
		public int nRightMarginValue;
		public int FirstLineType;
		public int FirstLineValue;
		public int nLineSpace;
		public int nLineSpaceValue;
		public int ParaTopValue;
		public int ParaBottomValue;
		public int nParaDirection;
		public int nTextFlow;

		void clear()
		{
			nHAlignType = 0;
			nVAlignType = 0;
			nLeftMarginValue = 0;
			nRightMarginValue = 0;
			FirstLineType = 0;
			FirstLineValue = 0;
			nLineSpace = 0;
			nLineSpaceValue = 0;
			ParaTopValue = 0;
			ParaBottomValue = 0;
			nParaDirection = 0;
			nTextFlow = 0;
		}
	}

	/**
	 * Active cell and selection of the sheet, with the active cell's size.
	 */
	public static class SHEET_CELL_INFO
	{
		public RANGE tActiveRange = new RANGE();
		public RANGE tSelectedRange = new RANGE();
		public RANGE tEditTextRange = new RANGE();
		public int wColWidth;
		public int wRowHeight;

		void clear()
		{
			tActiveRange.clear();
			tSelectedRange.clear();
			tEditTextRange.clear();
			wColWidth = 0;
			wRowHeight = 0;
		}
	}

	/**
	 * Format of the active sheet cell. The b-prefixed font flags are ints (non-zero is set); bWrap is a boolean. dwCellType is a bit mask, -1 when unknown.
	 */
	public static class SHEET_FORMAT_INFO
	{
		public int wFormat;
		public int wDecimalPlaces;
		public int bSeparate;
		public int wCurrency;
		public int wNegative;
		public int wDate;
		public int wTime;
		public int wFraction;
		public int wHorizontalAlignment;
		public int wVerticalAlignment;
		public boolean bWrap;
		public String szFontName;
		public int nFontSize;
		public int bBold;
		public int bItalic;
		public int bUnderLine;
		public int bStrikeout;
		public int dwFontColor;
		public int dwFillColor;
		public int dwCellType;
		public int dwBorderStyle;
		public int dwBorderLeftColor;
		public int dwBorderTopColor;
		public int dwBorderRightColor;
		public int dwBorderBottomColor;
		public int dwBorderHorizontalColor;
		public int dwBorderVerticalColor;

		void clear()
		{
			wFormat = 0;
			wDecimalPlaces = 0;
			bSeparate = 0;
			wCurrency = 0;
			wNegative = 0;
			wDate = 0;
			wTime = 0;
			wFraction = 0;
			wHorizontalAlignment = 0;
			wVerticalAlignment = 0;
			bWrap = false;
			szFontName = null;
			nFontSize = 0;
			bBold = 0;
			bItalic = 0;
			bUnderLine = 0;
			bStrikeout = 0;
			dwFontColor = 0;
			dwFillColor = 0;
			dwCellType = 0;
			dwBorderStyle = 0;
			dwBorderLeftColor = 0;
			dwBorderTopColor = 0;
			dwBorderRightColor = 0;
			dwBorderBottomColor = 0;
			dwBorderHorizontalColor = 0;
			dwBorderVerticalColor = 0;
		}
	}

	/**
	 * Filled by the engine; the Java side only passes it through.
	 */
	public static class SHEET_HYPERLINK_INFO
	{
	}

	/**
	 * State of the current sheet: frozen panes and protection, non-zero when set.
	 */
	public static class SHEET_INFO
	{
		public int bFreeze;
		public int bProtectSheet;

		void clear()
		{
			bFreeze = 0;
			bProtectSheet = 0;
		}
	}

	private final BOOKMARK_LABEL m_oBookmarkLabel = new BOOKMARK_LABEL();
	private final BULLET_TYPE m_oBulletType = new BULLET_TYPE();
	private final BWP_CHART m_oBwpChart = new BWP_CHART();
	private final BWP_GRAP_ATTR_INFO m_oBwpGrapAttrInfo = new BWP_GRAP_ATTR_INFO();
	private final BWP_OP_INFO m_oBwpOpInfo = new BWP_OP_INFO();
	private final BWP_SPLITCELL_MAXNUM m_oBwpSplitCellMaxNum = new BWP_SPLITCELL_MAXNUM();
	private final CARET_INFO m_oCaretInfoEvent = new CARET_INFO();
	private final CARET_POS m_oCaretPos = new CARET_POS();
	private final CELL_PROPERTY m_oCellProperty = new CELL_PROPERTY();
	private final CONFIG_INFO m_oConfigInfo = new CONFIG_INFO();
	private final EDITOR_OBJECT_POINTARRAY m_oEditorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
	private final CHART_FONTDATA m_oFontData = new CHART_FONTDATA();
	private final GUI_BORDER_EVENT m_oGuiBorderEvent = new GUI_BORDER_EVENT();
	private final FONT_INFO m_oGuiFontEvent = new FONT_INFO();
	private final SET_PARAATT_INFO m_oGuiSetParaAttEvent = new SET_PARAATT_INFO();
	private final GUI_SHEET_CHART_AXESINFO_EVENT m_oGuiSheetChartAxesInfoEvent = new GUI_SHEET_CHART_AXESINFO_EVENT();
	private final GUI_SHEET_CHART_DATALABELINFO_EVENT m_oGuiSheetChartDataLabelInfoEvent = new GUI_SHEET_CHART_DATALABELINFO_EVENT();
	private final GUI_SHEET_CHART_EVENT m_oGuiSheetChartEvent = new GUI_SHEET_CHART_EVENT();
	private final GUI_SHEET_CHART_TITLEINFO_EVENT m_oGuiSheetChartTitleInfoEvent = new GUI_SHEET_CHART_TITLEINFO_EVENT();
	private final HYPERLINK_INFO m_oHyperLinkInfo = new HYPERLINK_INFO();
	private final INVALID_DRAW_INFO m_oInvalidDrawInfo = new INVALID_DRAW_INFO();
	private final PAPER_INFO m_oPaperInfo = new PAPER_INFO();
	private final PDF_BOOKMARK_LIST_ITEM m_oPdfBookmarkListItem = new PDF_BOOKMARK_LIST_ITEM();
	private final PROPERTIES m_oProperties = new PROPERTIES();
	private final RANGE m_oRange = new RANGE();
	private final SCREEN_INFO m_oScreenInfo = new SCREEN_INFO();
	private final SCROLLINFO_EDITOR m_oScrollInfoEditor = new SCROLLINFO_EDITOR();
	private final SHEET_CELL_INFO m_oSheetCellInfo = new SHEET_CELL_INFO();
	private final SHEET_FORMAT_INFO m_oSheetFormatInfo = new SHEET_FORMAT_INFO();
	private final SHEET_HYPERLINK_INFO m_oSheetHyperLinkInfo = new SHEET_HYPERLINK_INFO();
	private final SHEET_INFO m_oSheetInfo = new SHEET_INFO();

	public BOOKMARK_LABEL getBookmarkLabel()
	{
		return m_oBookmarkLabel;
	}

	public BULLET_TYPE getBulletType()
	{
		return m_oBulletType;
	}

	public BWP_CHART getBwpChart()
	{
		return m_oBwpChart;
	}

	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo()
	{
		return m_oBwpGrapAttrInfo;
	}

	public BWP_OP_INFO getBwpOpInfo()
	{
		return m_oBwpOpInfo;
	}

	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum()
	{
		return m_oBwpSplitCellMaxNum;
	}

	public CARET_INFO getCaretInfoEvent()
	{
		return m_oCaretInfoEvent;
	}

	public CARET_POS getCaretPos()
	{
		return m_oCaretPos;
	}

	public CELL_PROPERTY getCellProperty()
	{
		return m_oCellProperty;
	}

	public CONFIG_INFO getConfigInfo()
	{
		return m_oConfigInfo;
	}

	public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray()
	{
		return m_oEditorObjectPointArray;
	}

	public CHART_FONTDATA getFontData()
	{
		return m_oFontData;
	}

	public GUI_BORDER_EVENT getGuiBorderEvent()
	{
		return m_oGuiBorderEvent;
	}

	public FONT_INFO getGuiFontEvent()
	{
		return m_oGuiFontEvent;
	}

	public SET_PARAATT_INFO getGuiSetParaAttEvent()
	{
		return m_oGuiSetParaAttEvent;
	}

	public GUI_SHEET_CHART_AXESINFO_EVENT getGuiSheetChartAxesInfoEvent()
	{
		return m_oGuiSheetChartAxesInfoEvent;
	}

	public GUI_SHEET_CHART_DATALABELINFO_EVENT getGuiSheetChartDataLabelInfoEvent()
	{
		return m_oGuiSheetChartDataLabelInfoEvent;
	}

	public GUI_SHEET_CHART_EVENT getGuiSheetChartEvent()
	{
		return m_oGuiSheetChartEvent;
	}

	public GUI_SHEET_CHART_TITLEINFO_EVENT getGuiSheetChartTitleInfoEvent()
	{
		return m_oGuiSheetChartTitleInfoEvent;
	}

	public HYPERLINK_INFO getHyperLinkInfo()
	{
		return m_oHyperLinkInfo;
	}

	public INVALID_DRAW_INFO getInvalidDrawInfo()
	{
		return m_oInvalidDrawInfo;
	}

	public PAPER_INFO getPaperInfo()
	{
		return m_oPaperInfo;
	}

	public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem()
	{
		return m_oPdfBookmarkListItem;
	}

	public PROPERTIES getProperties()
	{
		return m_oProperties;
	}

	public RANGE getRange()
	{
		return m_oRange;
	}

	public SCREEN_INFO getScreenInfo()
	{
		return m_oScreenInfo;
	}

	public SCROLLINFO_EDITOR getScrollInfoEditor()
	{
		return m_oScrollInfoEditor;
	}

	public SHEET_CELL_INFO getSheetCellInfo()
	{
		return m_oSheetCellInfo;
	}

	public SHEET_FORMAT_INFO getSheetFormatInfo()
	{
		return m_oSheetFormatInfo;
	}

	public SHEET_HYPERLINK_INFO getSheetHyperLinkInfo()
	{
		return m_oSheetHyperLinkInfo;
	}

	public SHEET_INFO getSheetInfo()
	{
		return m_oSheetInfo;
	}

	/**
	 * Resets every held structure in place, so references callers keep stay valid but read
	 * initial values until the engine fills them again.
	 */
	public void clear()
	{
		m_oBulletType.clear();
		m_oBwpChart.clear();
		m_oBwpGrapAttrInfo.clear();
		m_oBwpOpInfo.clear();
		m_oCaretInfoEvent.clear();
		m_oCaretPos.clear();
		m_oConfigInfo.clear();
		m_oEditorObjectPointArray.clear();
		m_oFontData.clear();
		m_oGuiBorderEvent.clear();
		m_oGuiFontEvent.clear();
		m_oGuiSetParaAttEvent.clear();
		m_oGuiSheetChartAxesInfoEvent.clear();
		m_oGuiSheetChartEvent.clear();
		m_oGuiSheetChartTitleInfoEvent.clear();
		m_oHyperLinkInfo.clear();
		m_oPaperInfo.clear();
		m_oPdfBookmarkListItem.clear();
		m_oProperties.clear();
		m_oRange.clear();
		m_oScrollInfoEditor.clear();
		m_oSheetCellInfo.clear();
		m_oSheetFormatInfo.clear();
		m_oSheetInfo.clear();
	}
}
