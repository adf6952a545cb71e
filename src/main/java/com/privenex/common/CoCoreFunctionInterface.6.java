package com.privenex.common;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Implementing these constant interfaces brings their constants into scope without qualification.
 */
public class CoCoreFunctionInterface implements com.privenex.evengine.E, com.privenex.evengine.E.EV_DOCEXTENSION_TYPE,
		com.privenex.evengine.E.EV_SHEET_FIND_REPLACE, com.privenex.evengine.E.EV_ZOOM_TYPE,
		com.privenex.evengine.E.EV_KEY_TYPE, com.privenex.evengine.E.EV_WORD_CELL_MERGE_SEP,
		com.privenex.evengine.E.EV_CELL_INSERT_MODE, com.privenex.evengine.E.EV_CELL_INSERT_DELETE,
		com.privenex.evengine.E.EV_CELL_DELETE_MODE, com.privenex.evengine.E.EV_BORDER_STYLE,
		com.privenex.evengine.E.EV_BORDER_TYPE, com.privenex.evengine.E.EV_MASK_ATT,
		com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE, com.privenex.evengine.E.EV_CARET_MARK,
		com.privenex.evengine.E.EV_BULLETNUMBER_TYPE, com.privenex.evengine.E.EV_BULLET_NUMBERING,
		com.privenex.evengine.E.EV_PARAGRAPH_ALIGN, com.privenex.evengine.E.EV_INDENTATION,
		com.privenex.evengine.E.EV_REPLACE_TYPE, com.privenex.evengine.E.EV_ERROR_CODE,
		com.privenex.evengine.E.EV_STATUS, com.privenex.evengine.E.EV_EDIT_CURSOR_MODE,
		com.privenex.evengine.E.EV_CLIPBOARD_MODE, com.privenex.evengine.E.EV_REDO_UNDO,
		com.privenex.evengine.E.EV_MOVE_TYPE, com.privenex.evengine.E.EV_SHEET_EDIT,
		com.privenex.evengine.E.EV_SHEET_SHPW_ROWCOL, com.privenex.evengine.E.EV_SHEET_INSERT_CELL,
		com.privenex.evengine.E.EV_SHEET_CHART_TYPE, com.privenex.evengine.E.EV_SHEET_CHART_SERIES,
		com.privenex.evengine.E.EV_SHEET_CHART_LEGEND, com.privenex.evengine.E.EV_SHEERT_CHART_DIMENSIONS,
		com.privenex.evengine.E.EV_SHEET_FORMAT
{
	// Static, so one engine interface is shared by every instance. It starts as null, and every
	// method dereferences it.
	private static ICoEngineInterface m_oEngineInterface = null;
	// Values 5 and 20 send the border methods down the sheet path, which uses ISheetBorder. Any
	// other value uses ISetBorder.
	private int					m_nDocumentType;
	

    // Packs one 4-bit style per side into nMask: left at bit 20, top 16, right 12, bottom 8,
    // vertical 4, horizontal 0. Bits 0x01..0x20 of a_nMaskChangePostion pick the sides in that
    // same order. For example, on a non-sheet document with only left set to SOLID, nMask is
    // 0x00EFFFFF and nApplyMask is 0x01 | 0xC00 = 0xC01.
    public void setBorderStyle(int a_nMaskChangePostion, final UserClasses.BORDER_STYLE a_eLStyle, final UserClasses.BORDER_STYLE a_eTStyle, final UserClasses.BORDER_STYLE a_eRStyle, final UserClasses.BORDER_STYLE a_eBStyle,
    														 		final UserClasses.BORDER_STYLE a_eVStyle, final UserClasses.BORDER_STYLE a_eHStyle)
	{
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		
		int nLeftMask = 0;
		int nTopMask = 0;
		int nRightMask = 0;
		int nBottomMask = 0;
		int nVerticalMask = 0;
		int nHorizontalMask = 0;
		
		// document types 5 and 20 are sheet documents
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();		
			
			// Reads the current packed border style so unselected sides can be written back as
			// they are.
			int nSheetMask = sheetFormatInfo.dwBorderStyle;
	
			nLeftMask = (nSheetMask >> 20) & 0x0f;		//20-23  	-- LEFTBORDER	 	-- 0x00f00000
			nTopMask = (nSheetMask >> 16) & 0x0f;		//16-19  	-- TOPBORDER	 	-- 0x000f0000
			nRightMask = (nSheetMask >> 12) & 0x0f;		//12-15  	-- RIGHTBORDER	 	-- 0x0000f000
			nBottomMask = (nSheetMask >> 8) & 0x0f;		//08-11  	-- BOTTOMBORDER	 	-- 0x00000f00
			nVerticalMask = (nSheetMask >> 4) & 0x0f;	//04-07  	-- VERTICALBORDER	 	-- 0x000000f0
			nHorizontalMask = nSheetMask & 0x0f;		//00-03  	-- HORIZONTALBORDER	 	-- 0x0000000f
		}
		else
		{
			// For non-sheet documents every nibble starts as 0x0f. Sides whose bit is clear keep
			// that value, and only the side bits in nApplyMask show which nibbles the caller
			// chose.
			nLeftMask = nTopMask = nRightMask = nBottomMask = nVerticalMask = nHorizontalMask = 0x0f;
		}
		
		// The style for a selected side must not be null, because switching on a null enum throws
		// NullPointerException. Styles for unselected sides are never read.
		if((a_nMaskChangePostion & 0x01) == 0x01)
		{
			switch(a_eLStyle)
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 20;
			nApplyMask |= 0x01;
		}
		else
		{
			// When a side's bit is clear, its nibble is copied unchanged from the current value
			// (sheet) or the 0x0f filler. This keeps a whole-word write to dwBorderStyle from
			// altering sides the caller did not pick.
			nMask |= nLeftMask << 20;
		}
		
		// The reset means a style that no case matches packs as 0 instead of the previous side's
		// value.
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x02) == 0x02)
		{
			switch(a_eTStyle)
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 16;
			nApplyMask |= 0x02;
		}
		else
		{
			nMask |= nTopMask << 16;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x04) == 0x04)
		{
			switch(a_eRStyle)
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 12;
			nApplyMask |= 0x04; 
		}
		else
		{
			nMask |= nRightMask << 12;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x08) == 0x08)
		{
			switch(a_eBStyle)
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle << 8;
			nApplyMask |= 0x08;
		}
		else
		{
			nMask |= nBottomMask << 8;
		}
		
		nStyle = 0;
	
		if((a_nMaskChangePostion & 0x10) == 0x10) 
		{
			switch (a_eVStyle) 
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}

			nMask |= nStyle << 4;
			nApplyMask |= 0x10;
		} 
		else 
		{
			nMask |= nVerticalMask << 4;
		}
		
		nStyle = 0;
		
		if((a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch(a_eHStyle)
			{
			case NONE:	nStyle = 0x00;	break;
			case DASH_HAIR:	nStyle = 0x01; break;
			case DASH_0_02:	nStyle = 0x02; break;
			case DASH_0_05:	nStyle = 0x03; break;
			case DASH_0_08:	nStyle = 0x04; break;
			case DASH_0_11:	nStyle = 0x05; break;
			case DASH_0_14:	nStyle = 0x06; break;
			case DASH_0_17:	nStyle = 0x07; break;
			case DOT_0_02:	nStyle = 0x08; break;
			case DOT_0_05:	nStyle = 0x09; break;
			case DOT_0_08:	nStyle = 0x0a; break;
			case DOT_0_11:	nStyle = 0x0b; break;
			case DOT_0_14:	nStyle = 0x0c; break;
			case DOT_0_17:	nStyle = 0x0d; break;
			case SOLID: 	nStyle = 0x0e; break;
			case BOLD: 	nStyle = 0x0f; break;
			}
			
			nMask |= nStyle;
			nApplyMask |= 0x20;
		}
		else
		{
			nMask |= nHorizontalMask;
		}
		
		// If no side bit is set, the engine is not called at all.
		if(nApplyMask != 0)
		{
			if(m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				// The format info is fetched again here, so only dwBorderStyle changes from what
				// the engine currently holds.
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				sheetFormatInfo.dwBorderStyle = nMask;
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				// The flags added here differ by call: this style call adds 0x400 | 0x800,
				// setBorderColor adds 0x200 | 0x800, and setBorder sends 0x100 and then 0x800
				// alone.
				nApplyMask |= 0x400 | 0x800;
				// This is a style-only call, so every colour and the fill are passed as 0.
				m_oEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}
		}
	}
	
    // Only the low six bits of a_nMaskChangePostion count, so nApplyMask equals
    // a_nMaskChangePostion & 0x3f. Any higher bits are dropped.
    public void setBorderColor(int a_nMaskChangePostion, final int a_nLeftColor, final int a_nTopColor, final int a_nRightColor, final int a_nBottomColor, final int a_nHorizonColor, final int a_nVerticalColor, final int a_nBDownDiaColor, final int a_nBUpDiaColor)
	{
		int nApplyMask = 0;
		
		if((a_nMaskChangePostion & 0x01) != 0)
			nApplyMask |= 0x01;
		
		if((a_nMaskChangePostion & 0x02) != 0)
			nApplyMask |= 0x02;
		
		if((a_nMaskChangePostion & 0x04) != 0)
			nApplyMask |= 0x04;
		
		if((a_nMaskChangePostion & 0x08) != 0)
			nApplyMask |= 0x08;
		
		if((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x10;
		
		if((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x20;
		
		if(nApplyMask != 0)
		{
			if(m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				// On sheets, all six colours are written whichever bits are set. The two diagonal
				// colours are not used.
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				nApplyMask |= 0x200 | 0x800;
				// The style argument is -1 here. The horizontal colour goes before the vertical
				// one, the reverse of this method's own parameter order.
				m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor,	a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0);
			}
		}
	}
	
	// Applies all six side styles with no per-side mask, so every side is overwritten.
	// a_oBorderInfo and each of its six style fields must not be null.
	public void setBorder(final UserClasses.FillBorderInfo a_oBorderInfo)
	{
		int nStyle = 0;
		int nMask = 0;
		
		switch(a_oBorderInfo.eLStyle)
		{
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		// nStyle is not reset between the six switches; each case in them assigns it.
		nMask |= nStyle << 20;
		
		switch(a_oBorderInfo.eTStyle)
		{
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 16;
		
		switch(a_oBorderInfo.eRStyle)
		{
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 12;
		
		switch(a_oBorderInfo.eBStyle)
		{
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 8;
		
		switch(a_oBorderInfo.eVStyle)
		{ 
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle << 4;
		
		switch(a_oBorderInfo.eHStyle)
		{
		case NONE:	nStyle = 0x00;	break;
		case DASH_HAIR:	nStyle = 0x01; break;
		case DASH_0_02:	nStyle = 0x02; break;
		case DASH_0_05:	nStyle = 0x03; break;
		case DASH_0_08:	nStyle = 0x04; break;
		case DASH_0_11:	nStyle = 0x05; break;
		case DASH_0_14:	nStyle = 0x06; break;
		case DASH_0_17:	nStyle = 0x07; break;
		case DOT_0_02:	nStyle = 0x08; break;
		case DOT_0_05:	nStyle = 0x09; break;
		case DOT_0_08:	nStyle = 0x0a; break;
		case DOT_0_11:	nStyle = 0x0b; break;
		case DOT_0_14:	nStyle = 0x0c; break;
		case DOT_0_17:	nStyle = 0x0d; break;
		case SOLID: 	nStyle = 0x0e; break;
		case BOLD: 	nStyle = 0x0f; break;
		}
		
		nMask |= nStyle;
		
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			sheetFormatInfo.dwBorderStyle = nMask;
			
			sheetFormatInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetFormatInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetFormatInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetFormatInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetFormatInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;
			sheetFormatInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			
			m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			
			// A fill colour of 0 leaves the sheet fill unchanged.
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISheetSetColor(a_oBorderInfo.nFillColor);
		}
		else
		{
			int nApplyMask = 0x100;
			// The fill colour goes to the engine here even when it is 0. The follow-up ISetColors
			// call is made only for a non-zero fill.
			m_oEngineInterface.ISetBorder(nApplyMask, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_oBorderInfo.nFillColor);
			
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1, false);
			
			// This 0x800 call always comes last, after the fill and colour calls.
			m_oEngineInterface.ISetBorder(0x800, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}
}
