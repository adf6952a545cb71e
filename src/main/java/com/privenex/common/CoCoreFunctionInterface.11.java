package com.privenex.common;

import android.graphics.Color;
import android.graphics.Rect;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Implementing the constant interfaces lets their values be used here without qualification.
 */
public class CoCoreFunctionInterface implements
		E,
		E.EV_DOCEXTENSION_TYPE ,
		E.EV_SHEET_FIND_REPLACE ,
		E.EV_ZOOM_TYPE,
		E.EV_KEY_TYPE, 
		E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_MODE,
		E.EV_CELL_INSERT_DELETE,
		E.EV_CELL_DELETE_MODE,
		E.EV_BORDER_STYLE,
		E.EV_BORDER_TYPE,
		E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE,
		E.EV_CARET_MARK,
		E.EV_BULLETNUMBER_TYPE,
		E.EV_BULLET_NUMBERING,
		E.EV_PARAGRAPH_ALIGN,
		E.EV_INDENTATION,
		E.EV_REPLACE_TYPE,
		E.EV_ERROR_CODE,
		E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE,
		E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO,
		E.EV_MOVE_TYPE,
		E.EV_SHEET_EDIT,
		E.EV_SHEET_SHPW_ROWCOL,
		E.EV_SHEET_INSERT_CELL,
		E.EV_SHEET_CHART_TYPE,
		E.EV_SHEET_CHART_SERIES,
		E.EV_SHEET_CHART_LEGEND,
		E.EV_SHEERT_CHART_DIMENSIONS,
		E.EV_SHEET_FORMAT
		{
	
	public enum AlignMode { Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom };
	public enum BulletNumberMode { None, Bullet, Number };
	public enum BulletNumberType { None, Type1, Type2, Type3, Type4, Type5 };
	public enum CellAdjustType	{ None, Height, Width, Height_Width };
	public enum FontPosition { Complex, Normal, SuperScript, SubScript };
	public enum FontRelief 	{ Complex, None, Emboss, Engrave, };
	public enum FrameOrderType { None, Forward, BackWard, Forward_At_Most, Backward_At_Most	};
	public enum ObjectEditingControllerType { None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop };
	public enum ObjectEditingType { None, Moving, Resizing, Rotating };
	/**
	 * Order matters because the engine's numeric type picks the constant by position. The NOT_USED
	 * entries hold places so that URL stays at 3 and UNKNOWN at 9.
	 */
	public enum PdfBookmarkType { PAGE, NOT_USED_1, NOT_USED_2, URL, NOT_USED_4, NOT_USED_5, NOT_USED_6, NOT_USED_7, NOT_USED_8, UNKNOWN, };
	public enum FormatCopyPasteMode{ Copy, Paste, };
	public enum FontStyle {  Other,	Standard, Title1, Title2, Subtitle, StrongHighlight, StrongReference };
	
	/**
	 * Charts pass ordinal() to the engine, so reordering these constants changes what the engine
	 * receives.
	 */
	public enum ChartType	{ Column,  Bar,  Pie,  Line,  Scatter, Area, Doughnut,  Radar, Surface, Bubble, Combination,  Step,  NoDefined };
	public enum ChartAxis	{ X, Y, Z };
	public enum ChartBarType	{ Cluster, Stack, Percent, Standard };
	public enum ChartDimension	{Dimension2D, Dimension3D };
	public enum ChartLegend	{ None, Left, Top, Right, Bottom, RightCorner};	
	public enum ChartStyle	{ None, Style1, Style2, Style3, Style4, Style5, Style6 };
	
	
	/**
	 * Every instance method and the nested setters dereference these. Calling before they are
	 * assigned throws NullPointerException.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	private static CoCoreFunctionInterface m_oThis = null;
	public void setImageFlip()
	{
		EV.BWP_GRAP_ATTR_INFO graphicAtt =  m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// Toggles flip by passing the opposite of the current state. 0x80 is the same flip bit
		// used in ImageProperty.getMask.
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
		Rect oRect = new Rect( 0, 0, 0, 0);
		return oRect;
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
		// The engine takes an int flag, so the boolean is passed as 1 or 0.
		m_oEngineInterface.ISheetFilterCommand( a_nFocusedIndex, a_bFixed ? 1 : 0, a_szCommand);
	}
	
	// Sends a press/release pair outside the document to clear the current touch state
	public void sendEmptyPressEvent( )
	{
		m_oEngineInterface.IHIDAction( 0, -1, -1, 0 );
		m_oEngineInterface.IHIDAction( 2, -1, -1, 0 );
		
		// Redraws after the synthetic press and release so the cleared state becomes visible.
		m_oEngineInterface.IReDraw();
	}
	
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
			// The engine's bookmark type is used directly as an index into PdfBookmarkType, so it
			// must be 0 to 9. Any other value throws ArrayIndexOutOfBoundsException.
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;

			nColor = Color.rgb( (int) item.color[0], (int) item.color[1], (int) item.color[2] );
			nFontStyle = item.font_style;
		}
		
		public void goTo() {
			// Navigation goes through the shared instance, so it acts on whichever document that
			// instance's engine holds.
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark( nItem );
		}
	}
	
	public void setTextDirection( int a_nDirection ) {
		// The mask bit selects the paragraph attribute, and the direction goes in the twelfth
		// value slot. The other slots stay 0.
		m_oEngineInterface.ISetParaAttributeMask( 0x00100000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0 );
	}
	
	public void setTextFlow( int a_nTextFlow ) {
		// Same call as setTextDirection, but with the text-flow bit and the thirteenth value slot.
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

		public boolean equal(FontInfo a_oFontInfo )  {
			
			// A null face on this side matches any face. If this face is set, the other face must
			// not be null, because String.compareTo(null) throws NullPointerException.
			return (( szFontFace == null || szFontFace.compareTo(a_oFontInfo.szFontFace) == 0  ) &&
					( nFontSize == a_oFontInfo.nFontSize ) && ( nFontColor == a_oFontInfo.nFontColor ) && ( nBGColor == a_oFontInfo.nBGColor ) && ( bBold == a_oFontInfo.bBold ) &&
					( bItalic == a_oFontInfo.bItalic ) && ( bOutline == a_oFontInfo.bOutline ) && ( bStrikeout == a_oFontInfo.bStrikeout ) && ( bUnderLine == a_oFontInfo.bUnderLine ) && 
					( eRelirf == a_oFontInfo.eRelirf ) && ( ePosition == a_oFontInfo.ePosition ) );
			
		};

		/// <summary> 변경된 폰트 속성의 엔진 마스크를 만든다 </summary>
		public int makeMaskAtt(FontInfo a_oFontInfo)  {
			// Each differing attribute adds its bit. The face sets two bits (0x3), relief sets
			// 0x30000 and position sets 0x3000. For example, if only size and bold differ, the
			// result is 0x4 | 0x20 = 0x24.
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
		
		public int makeSheetFontAtt(FontInfo a_oFontInfo) {
			// Built only from the argument's flags; this object's fields are not read. Bold plus
			// underline gives 0x400 | 0x100 = 0x500.
			int nAttMask = 0x00000000;

			if (a_oFontInfo.bBold) nAttMask |= 0x400;
			if (a_oFontInfo.bItalic) nAttMask |= 0x200;
			if (a_oFontInfo.bUnderLine) nAttMask |= 0x100;
			if (a_oFontInfo.bStrikeout) nAttMask |= 0x80;
			return nAttMask;
		}

		/// <summary> 응용프로그램의 폰트 정보를 엔진의 폰트 정보로 변환 </summary>
		public int makeFontAtt(FontInfo a_oFontInfo)  {
			// Starts from the engine's current attribute word. Only attributes that differ between
			// this object and the argument are changed, so all other bits pass through untouched.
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

			// Emboss (8) and engrave (4) exclude each other. Each bit is tested before the XOR, so
			// the XOR only ever clears it. Any target other than None or Emboss, including
			// Complex, ends with 4 set.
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
			// Subscript (2) and superscript (1) exclude each other in the same way. Normal clears
			// both, and any other target, including Complex, ends with 1 set.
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

	public static class BulletNumberInfo {
		public BulletNumberMode eMode;
		public BulletNumberType eType;

		public BulletNumberInfo() {
			eMode = BulletNumberMode.None;
			eType = BulletNumberType.None;
		};
	}

	
	
	public static class ParagraphAttribute {
		public int nFirstLineType;
		public int nFirstLineValue;
		public int nLeftMargin;
		public int nRightMargin;
		public int nLineSpaceType;
		public int nLineSpaceValue;
		public int nParaTopValue;
		public int nParaBottomValue;
		public AlignMode HAlign;
		public AlignMode VAlign;
		public int nTextFlow;
		public int nParaBidi;
		
		public int nMask = 0;
	};
	
	public static class ImageProperty {
		public int nBright = 0;
		public int nContrast = 0;
		public int nTransparency = 0;
		public boolean bFlip = false;
		public boolean bMirror = false;
		
		public int getMask( ImageProperty a_oNewInfo ) {
			// Compares the new values against this object. For example, a change in brightness and
			// mirror gives 0x2 | 0x40 = 0x42.
			int nMask = 0;
			
			if( a_oNewInfo.nBright != nBright )	{ nMask = nMask | 0x2; }
			if( a_oNewInfo.nContrast != nContrast )	{ nMask = nMask | 0x4; }
			if( a_oNewInfo.nTransparency != nTransparency )	{ nMask = nMask | 0x1; }
			if( a_oNewInfo.bFlip != bFlip )	{ nMask = nMask | 0x80; }
			if( a_oNewInfo.bMirror != bMirror )	{ nMask = nMask | 0x40; }
			
			return nMask;
		};
	};


	public static class CellProperty {	
		public int nMask;
		public int nBorderStyle;
		public int nBorderThickness;
		public int nBorderColor;
		public int nFillColor;
	};
	
	public static class ParagraphInfo {
		
		public AlignMode eHAlignMode = AlignMode.None;	// HAlign	
		public AlignMode eVAlignMode = AlignMode.None;  // VAlign
		public int nLeftIndent = -1;			// LeftIndent
		public int nRightIndent = -1;			// RightIndent
		public int nFirstLineIndent = -1;		// FirstLineIndent	
		public int nLineSpaceUnit = -1;		// LineSpaceUnit	
		public int nLineSpace = -1;			// LineSpace	
		public int nBeforeParagraph = -1;		// BeforeParagraph
		public int nAfterParagraph = -1;		// AfterParagraph	
		public int nParaDirection = -1;		// Direction
		public int nTextFlow = -1;				// TextFlow
	}; 

	public static class ChartProperty {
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

		public char[] bAxesInfo;
		public char[] bExistAxes;
		public boolean bStacked;
		public boolean bPercent;
		public boolean bCluster;
		public String szFontName;
		
		public float nFontSize;
		public int[] nAlignment;
		
		public int nLabelPos;
		public int nDataLabelFlag;
		
		public int nSerialCount;
		public int nItemCount;  	
		public EV.RANGE oRange;
		public int nMaskChanged;
		
		public int nSeriesIn = 1;
		
		public ChartProperty() {
			nMaskChanged = 0;
		};
		
		/**
		 * An empty or null title also hides the title. The whole property is sent to the engine
		 * again on every call.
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
		 * Only X and Y are stored; Z is ignored, but the chart is still re-sent.
		 */
		public void setAxisLabel( ChartAxis a_eType, String a_szName ) {
			switch( a_eType ) {
			case X : szXAxis = a_szName; break;
			case Y : szYAxis = a_szName; break;
			}
			getInstance().insertChart( this );
		}
		
		public boolean getShowAxisLine( ChartAxis a_eType) {
			// bAxesInfo must be set and hold an entry for each axis ordinal used, which for Z
			// means three entries.
			return ((bAxesInfo[a_eType.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 );
		}
		
		/**
		 * True only when both X and Y show their line; Z is not checked.
		 */
		public boolean getShowAxisLine() {
			return ((bAxesInfo[ChartAxis.X.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 ) &&
					((bAxesInfo[ChartAxis.Y.ordinal()] & AXIS_LINE_SHOW_MASK) != 0 );
		}
		
		public void setShowAxisLine( ChartAxis a_eType, boolean a_bShow ) {
			if( a_bShow ) {
				// The compound assignment narrows the int result back to char implicitly.
				bAxesInfo[a_eType.ordinal()] |= AXIS_LINE_SHOW_MASK;
			}
			else {
				bAxesInfo[a_eType.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			}
			// Chart type and axis arrays come from this object, but alignment comes from the chart
			// property currently returned by the singleton.
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}

		
		public void setShowAxisTitle( ChartAxis a_eType, boolean a_bShow ) {
			if( a_bShow ) {
				bAxesInfo[a_eType.ordinal()] |= AXIS_TITLE_SHOW_MASK;
			}
			else {
				bAxesInfo[a_eType.ordinal()] &= AXIS_TITLE_HIDE_MASK;
			}
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo, m_oThis.getChartProperty().nAlignment );
		}
			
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
	
		public boolean getShowAxisLabel() {
			return ((bAxesInfo[ChartAxis.X.ordinal()] & AXIS_LABEL_SHOW_MASK) != 0 ) &&
			       ((bAxesInfo[ChartAxis.Y.ordinal()] & AXIS_LABEL_SHOW_MASK) != 0 );
		}
		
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
		
		public void setFontName( String a_szFontName ) { 
			szFontName = a_szFontName;
			ChartProperty property = m_oThis.getChartProperty();
			// The name comes from this object, while the size comes from the singleton's current
			// chart property.
			m_oEngineInterface.IChartFontInfo( szFontName, property.nFontSize );
		}
		
		public void setFontSize( float a_nFontSize ) { 
			nFontSize = a_nFontSize;
			ChartProperty property = m_oThis.getChartProperty();
			// The size comes from this object, while the name comes from the singleton's current
			// chart property.
			m_oEngineInterface.IChartFontInfo( property.szFontName, nFontSize );
		}
	};

}
