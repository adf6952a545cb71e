/*
 * Collects enums and constant sets for spreadsheet cell formats, selection, charts, insert and
 * delete modes, borders, view modes and find-and-replace. It also holds small objects for sheet,
 * number, currency, percent, font, fill-border and hyperlink settings. Each holder is created by
 * its getter on first call and the same object is returned afterwards, so all callers of one
 * UserClasses instance share and change it; clear() restores the constructor values in place. The
 * sheet, font, fill-border and hyperlink holders are inner classes needing an enclosing instance,
 * while the CellFormat holders are static.
 */
package com.privenex.common;

import java.util.ArrayList;

public class UserClasses {
    
    /**
     * Each format-type enum here ends in a COMBINED constant; being last, its ordinal equals the
     * count of the other constants.
     */
    public enum CELL_FORMAT
    {
    	CELL_FORMAT_GENERAL,
    	CELL_FORMAT_NUMBER,
    	CELL_FORMAT_CURRENCY,
    	CELL_FORMAT_DATE,
    	CELL_FORMAT_TIME,
    	CELL_FORMAT_PERCENTAGE,
    	CELL_FORMAT_FRACTION,
    	CELL_FORMAT_SCIENTIFIC,
    	CELL_FORMAT_TEXT,
    	CELL_FORMAT_COMBINED,
    }

    public enum CELL_FORMAT_CURRENCY_TYPE
    {
    	CURRENCY_NONE,
    	CURRENCY_KRW,
    	CURRENCY_USD,
    	CURRENCY_GBP,
    	CURRENCY_EUR,
    	CURRENCY_JPY,
    	CURRENCY_CNY,	
    	CURRENCY_COMBINED,
    }

    /**
     * The first constant, NEGATIVE_BRACKETS_RED, is the default that the number and currency
     * holders start from and return to on clear().
     */
    public enum CELL_FORMAT_NEGATIVE_TYPE
    {
    	NEGATIVE_BRACKETS_RED,
    	NEGATIVE_BRACKETS_BLACK,
    	NEGATIVE_RED,
    	NEGATIVE_SIGN_BLACK,
    	NEGATIVE_SIGN_RED,
    	NEGATIVE_COMBINED,
    }

    public enum CELL_FORMAT_DATE_TYPE
    {
    	DATETYPE_DATE_1,
    	DATETYPE_DATE_2,
    	DATETYPE_DATE_3,
    	DATETYPE_DATE_4,
    	DATETYPE_DATE_5,
    	DATETYPE_DATE_6,
    	DATETYPE_DATE_7,
    	DATETYPE_DATE_8,
    	DATETYPE_DATE_9,
    	DATETYPE_DATE_COMBINED,
    }

    public enum CELL_FORMAT_TIME_TYPE
    {
    	TIME_TYPE_TIME_1,
    	TIME_TYPE_TIME_2,
    	TIME_TYPE_TIME_3,
    	TIME_TYPE_TIME_4,
    	TIME_TYPE_TIME_COMBINED,
    }
    				
    public enum CELL_FORMAT_FRACTION_TYPE
    {
    	FRACTION_TYPE_UPTO_1_DIGIT,
    	FRACTION_TYPE_UPTO_2_DIGIT,
    	FRACTION_TYPE_UPTO_3_DIGIT,
    	FRACTION_TYPE_BY_2,
    	FRACTION_TYPE_BY_4,
    	FRACTION_TYPE_BY_8,
    	FRACTION_TYPE_BY_16,
    	FRACTION_TYPE_BY_10,
    	FRACTION_TYPE_BY_100,
    	FRACTION_TYPE_COMBINED,
    }
    
    public enum CELL_SELECT_MODE
    {
    	SELECT_MODE_TABLE,
    	SELECT_MODE_ROWS,
    	SELECT_MODE_COLUMNS,
    	SELECT_MODE_ONE_CELL,
    	SELECT_MODE_ALL_CELLS,    
    }
    
    public enum CHART_TYPE
    {
    	CHART_TYPE_COLUMN,
    	CHART_TYPE_BAR,
    	CHART_TYPE_PIE,
    	CHART_TYPE_LINE,    
    }
    			
    public enum CHART_LEGEND
    {
    	CHART_LEGEND_NONE,
    	CHART_LEGEND_ON_LEFT,
    	CHART_LEGEND_ON_TOP,
    	CHART_LEGEND_ON_RIGHT,
    	CHART_LEGEND_ON_BOTTOM,
    	CHART_LEGEND_ON_RIGHTCORNER,    
    }

    public enum CHART_SERIES
    {
    	CHART_SERIES_IN_ROWS,
    	CHART_SERIES_IN_COLUMNS,    
    }
    
    public enum INSERT_MODE
    {
    	INSERT_LEFT,
    	INSERT_RIGHT,
    	INSERT_TOP,
    	INSERT_BOTTOM,
    	MOVE_HORIZONTAL,
    	MOVE_VERTICAL,    
    }
        
    public enum DELETE_MODE
    {
    	DELETE_ROW,
    	DELETE_COL,    
    }
    
    /**
     * BORDER_STYLE_NONE is the value every style field of FillBorderInfo starts with and returns
     * to on clear().
     */
    public enum BORDER_STYLE
    {
    	BORDER_STYLE_NONE,
    	BORDER_STYLE_THIN,
    	BORDER_STYLE_MEDIUM,
    	BORDER_STYLE_DASHED,
    	BORDER_STYLE_DOTTED,
    	BORDER_STYLE_THICK,
    	BORDER_STYLE_DOUBLE,
    	BORDER_STYLE_HAIR,
    	BORDER_STYLE_MEDIUMDASH,
    	BORDER_STYLE_DASHDOT,
    	BORDER_STYLE_MEDIUMDASHDOT,
    	BORDER_STYLE_DASHDOTDOT,
    	BORDER_STYLE_MEDIUMDASHDOTDOT,
    	BORDER_STYLE_SLANTEDDASHDOT,
    	BORDER_STYLE_COMPLEX,
    	BORDER_STYLE_SOLID,    
    }
    
    public enum VIEW_MODE
    {
    	VIEW_FIT_TO_WIDTH,
        VIEW_FIT_TO_HEIGHT,
        VIEW_FIT_TO_ORIGIN,
        VIEW_FIT_TO_WHOLE_PAGE,
        VIEW_FIT_TO_REFLOW_TEXT,
        VIEW_FIT_TO_CHANGE_TEXT_ONLY,
    }
    
    
    public enum REPLACE_MODE
    {
    	FIND_ONLY,
    	REPLACE_CURRENT_ONLY,
    	REPLACE_ALL,
    }
    
    
    /**
     * Plain int constants 0, 1 and 2 in a final class rather than an enum. A parameter of this
     * kind is therefore an ordinary int, and the compiler does not limit it to these three values.
     */
    public static final class CELL_CLEAR_MODE
    {
		public static final int CELL_CLEAR_CONTENT			= 0;
		public static final int CELL_CLEAR_FORMAT			= 1;
		public static final int CELL_CLEAR_ALL				= 2;
	}
    
    /**
     * Each mask is a single distinct bit, so masks combine with | and are tested with &. For
     * example, MASK_BOLD | MASK_ITALIC is 0x20 | 0x40 = 0x60, and 0x60 & MASK_UNDERLINE is 0.
     * Interface fields are implicitly public static final.
     */
    public interface FONT_STYLE
	{
		public static final int MASK_HFONT        =    0x00000001;
		public static final int MASK_EFONT        =    0x00000002;
		public static final int MASK_HSIZE        =    0x00000004;
		public static final int MASK_ESIZE        =    0x00000008;
		public static final int MASK_NORMAL       =    0x00000010;
		public static final int MASK_BOLD         =    0x00000020;
		public static final int MASK_ITALIC       =    0x00000040;
		public static final int MASK_UNDERLINE    =    0x00000080;
		public static final int MASK_STRIKEOUT    =    0x00000100;
		public static final int MASK_OUTLINE      =    0x00000200;
		/**
		 * Bits 0x400 and 0x800 are not assigned, so the sequence jumps from 0x200 to 0x1000.
		 */
		public static final int MASK_SUBSCRIPT    =    0x00001000;
		public static final int MASK_SUPERSCRIPT  =    0x00002000;
		public static final int MASK_TEXTCOLOR    =    0x00004000;
		public static final int MASK_TEXTBGCOLOR  =    0x00008000;
		public static final int MASK_EMBOSS       =    0x00010000;
		public static final int MASK_ENGRAVE      =    0x00020000;
	}
	
	/**
	 * Starts with index -1, an empty name and an empty list. clear() empties the existing list in
	 * place, so a caller still holding that list sees it emptied instead of keeping the old names.
	 */
	public class SheetNameIndexInfo
	{
		public ArrayList<String> aszSheetNameList;
		public int nCurrentSheetIndex;
		public String szCurrentSheetName;
		
		public SheetNameIndexInfo()
		{
			nCurrentSheetIndex = -1;
			szCurrentSheetName = "";
			aszSheetNameList = new ArrayList<String>();
		}
		public void clear()
		{
			nCurrentSheetIndex = -1;
			szCurrentSheetName = "";
			aszSheetNameList.clear();
		}
	}
	
	SheetNameIndexInfo m_oSheetInfo = null;
	/**
	 * The first call creates the holder; later calls return that same object, so changes made by
	 * one caller are seen by the next until clear() is called on it.
	 */
	public SheetNameIndexInfo getSheetNameIndexInfo()
	{
		if(m_oSheetInfo == null)
			m_oSheetInfo = new SheetNameIndexInfo();
		
		return m_oSheetInfo;
	}	
	
	
	/**
	 * The constructor and clear() set the same three defaults: index 0, no delimiter and
	 * NEGATIVE_BRACKETS_RED.
	 */
	public static class CellFormatNumberInfo
	{
		public int m_nPointerIndex;
		public boolean m_bDelimiter;
		public CELL_FORMAT_NEGATIVE_TYPE m_eNegativeType;
		
		public CellFormatNumberInfo()
		{
			m_nPointerIndex 	= 0;
			m_bDelimiter 		= false;
			m_eNegativeType		= CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
		public void clear()
		{
			m_nPointerIndex 	= 0;
			m_bDelimiter 		= false;
			m_eNegativeType		= CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
	}
	CellFormatNumberInfo m_oNumberInfo = null;
	public CellFormatNumberInfo getCellFormatNumberInfo()
	{
		if(m_oNumberInfo == null)
			m_oNumberInfo = new CellFormatNumberInfo();
		
		return m_oNumberInfo;
	}
	
	/**
	 * Starts with index 0, CURRENCY_NONE and NEGATIVE_BRACKETS_RED.
	 */
	public static class CellFormatCurrencyInfo
	{
		public int m_nPointerIndex;
		public CELL_FORMAT_CURRENCY_TYPE m_eCurrency;
		public CELL_FORMAT_NEGATIVE_TYPE m_eNegativeType;
		
		public CellFormatCurrencyInfo()
		{
			m_nPointerIndex 	= 0;
			m_eCurrency 		= CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
			m_eNegativeType		= CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
		public void clear()
		{
			m_nPointerIndex 	= 0;
			m_eCurrency 		= CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
			// clear() sets the negative type to NEGATIVE_BRACKETS_RED, as the constructor does.
			m_eNegativeType 	= CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
	}	
	CellFormatCurrencyInfo m_oCurrencyInfo = null;
	public CellFormatCurrencyInfo getCellFormatCurrencyInfo()
	{
		if(m_oCurrencyInfo == null)
			m_oCurrencyInfo = new CellFormatCurrencyInfo();
		
		return m_oCurrencyInfo;
	}
	
	/**
	 * Holds only an index, which is 0 after construction and after clear().
	 */
	public static class CellFormatPercentInfo
	{
		public int m_nPointerIndex;
		
		public CellFormatPercentInfo ()
		{
			m_nPointerIndex 	= 0;
		}
		public void clear()
		{
			m_nPointerIndex 	= 0;
		}
	}
	CellFormatPercentInfo m_oPercentInfo = null;
	public CellFormatPercentInfo getCellFormatPercentInfo()
	{
		if(m_oPercentInfo == null)
			m_oPercentInfo = new CellFormatPercentInfo();
		
		return m_oPercentInfo;
	}
	
	/**
	 * All six ints start at 0 and clear() zeroes them again. The fields are independent, so the
	 * reverse order of assignments in clear() changes nothing.
	 */
	public class FontDlgSelectionInfo
	{
		public int nMaskAtt;
		public int nAttInfo_Face;
		public int nAttInfo_Size;
		public int nAttInfo_Style;
		public int nAttInfo_FGColor;
		public int nAttInfo_BGColor;
		
		public FontDlgSelectionInfo( )
		{
			nMaskAtt = 0;
			nAttInfo_Face = 0;
			nAttInfo_Size = 0;
			nAttInfo_Style = 0;
			nAttInfo_FGColor = 0;
			nAttInfo_BGColor = 0;
		}
		public void clear()
		{
			nAttInfo_BGColor = 0;
			nAttInfo_FGColor = 0;
			nAttInfo_Style = 0;
			nAttInfo_Size = 0;
			nAttInfo_Face = 0;
			nMaskAtt = 0;
		}
	}
	FontDlgSelectionInfo m_oFontDlgInfo = null;
	public FontDlgSelectionInfo getFontDlgSelectionInfo()
	{
		if(m_oFontDlgInfo == null)
			m_oFontDlgInfo = new FontDlgSelectionInfo();
		
		return m_oFontDlgInfo;
	}
	
	/**
	 * The nine color ints, the mask and the thickness all start at -1 rather than 0. The eight
	 * style fields start at BORDER_STYLE_NONE and both flags at false.
	 */
	public class FillBorderInfo
	{
		public int nFillColor;
		public int nLColor;
		public int nTColor;
		public int nRColor;
		public int nBColor;
		public int nHColor;
		public int nVColor;
		public int nUpColor;
		public int nDownColor;
		public int nBorderMask;
		public int nBorderThickness;
		public BORDER_STYLE eLStyle;
		public BORDER_STYLE eTStyle;
		public BORDER_STYLE eRStyle;
		public BORDER_STYLE eBStyle;
		public BORDER_STYLE eHStyle;
		public BORDER_STYLE eVStyle;
		public BORDER_STYLE eUpStyle;
		public BORDER_STYLE eDownStyle;
		
		public boolean isExistHorizontalBorder;
		public boolean isExistVerticalBorder;
		
		public FillBorderInfo()
		{
			nFillColor = -1;
			nLColor = -1;
			nTColor = -1;
			nRColor = -1;
			nBColor = -1;
			nHColor = -1;
			nVColor = -1;
			nUpColor = -1;
			nDownColor = -1;
			
			nBorderMask = -1;
			nBorderThickness = -1;
			
			eLStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eTStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eRStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eBStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eHStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eVStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eUpStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eDownStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			
			isExistHorizontalBorder = false;
			isExistVerticalBorder = false;
		}
		public void clear()
		{
			// clear() resets every field the constructor sets.
			nBorderMask = -1;
			nBorderThickness = -1;
			nDownColor = -1;
			nUpColor = -1;
			nVColor = -1;
			nHColor = -1;
			nBColor = -1;
			nRColor = -1;
			nTColor = -1;
			nLColor = -1;
			nFillColor = -1;
			
			eDownStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eUpStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eVStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eHStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eBStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eRStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eTStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			eLStyle = BORDER_STYLE.BORDER_STYLE_NONE;
			
			isExistVerticalBorder = false;
			isExistHorizontalBorder = false;
		}
	}
	FillBorderInfo m_oFillBorderInfo = null;
	public FillBorderInfo getFillBorderInfo()
	{
		if(m_oFillBorderInfo == null)
			m_oFillBorderInfo = new FillBorderInfo();
		
		return m_oFillBorderInfo;
	}
	
	
	/**
	 * Both strings start empty rather than null, so callers can read length() or compare them
	 * without a null check.
	 */
	public class HyperTextInfo
	{
		public String szUrl;
		public String szName;
		
		public HyperTextInfo()
		{
			szUrl   = "";
			szName  = "";
		}
		
		/**
		 * Package-private, unlike the public clear() of the other info classes, so only code in
		 * com.privenex.common can reset it.
		 */
		void clear()
		{
			szUrl = "";	
			szName = "";
		}
		
	}
	
	/**
	 * Like the other getters, this returns one shared holder per UserClasses instance. Since its
	 * clear() is package-private, code outside the package resets it only by assigning its public
	 * fields.
	 */
	HyperTextInfo m_oHyperTextInfo = null;
	public HyperTextInfo getHyperTextInfo()
	{
		if(m_oHyperTextInfo == null)
			m_oHyperTextInfo = new HyperTextInfo();
		
		return m_oHyperTextInfo;
	}
}
