package com.privenex.common;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

public class CoCoreFunctionInterface implements
											com.privenex.evengine.E,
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
	// Static, so every instance shares one engine. It starts null and nothing shown assigns it, so
	// getFillBorderStyles needs it set beforehand or the first engine call fails.
	private static ICoEngineInterface m_oEngineInterface	=	null;
	// Starts null. getFillBorderStyles dereferences it without a check, so it must be assigned
	// before that method runs.
	private UserClasses				m_oUserClasses				=	null;
	
	// Reads the current border and fill properties from the engine. It copies the colours and
	// thickness as they are, decodes the packed per-side styles into BORDER_STYLE values, and
	// returns the object obtained from m_oUserClasses.
	public UserClasses.FillBorderInfo getFillBorderStyles() {
		// The engine is queried again on each call, so the result reflects the border state at the
		// time of the call.
		EV.GUI_BORDER_EVENT	oBorderInfo = m_oEngineInterface.IGetBorderProperty();

		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		// The two mask checks below only ever set their flags to true, never back to false, so any
		// value left from an earlier call has to be reset here first.
		oInfo.clear();

		// Bit 0x20 marks an inner horizontal border and 0x10 an inner vertical one. A mask of 0x30
		// sets both flags, and 0x10 sets only the vertical one.
		if((oBorderInfo.nBorderMask & 0x20) == 0x20)
			oInfo.isExistHorizontalBorder = true;
		if((oBorderInfo.nBorderMask & 0x10) == 0x10)
			oInfo.isExistVerticalBorder = true;
		
		oInfo.nBorderThickness		= oBorderInfo.nBorderThickness;
		// The full mask is copied as well, so callers can still test bits other than the two
		// decoded above.
		oInfo.nBorderMask			= oBorderInfo.nBorderMask;
		oInfo.nFillColor			= oBorderInfo.nCellColor;
		oInfo.nLColor				= oBorderInfo.nBorderLeftColor;
		oInfo.nTColor				= oBorderInfo.nBorderTopColor;
		oInfo.nRColor				= oBorderInfo.nBorderRightColor;
		oInfo.nBColor				= oBorderInfo.nBorderBottomColor;
		oInfo.nHColor				= oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor				= oBorderInfo.nBorderVerticalColor;
		oInfo.nBorderThickness		= oBorderInfo.nBorderThickness;

		// nBorderStyle packs one 4-bit style per side: L, T, R, B, V, H from high to low
		switch((byte)(oBorderInfo.nBorderStyle >> 20&0xf))
		{
			case 0: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			// The 0xf mask limits the value to 0-15 and all sixteen are listed, so this branch is
			// never taken and eLStyle always gets a value.
			default: break;
		}
		
		// Top style, bits 16-19. The value mapping is the same as for the left side.
		switch((byte)(oBorderInfo.nBorderStyle >>16&0xf))
		{
			case 0: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		// Right style, bits 12-15. The value mapping is the same as for the left side.
		switch((byte)(oBorderInfo.nBorderStyle >>12&0xf))
		{
			case 0: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		// Bottom style, bits 8-11. The value mapping is the same as for the left side.
		switch((byte)(oBorderInfo.nBorderStyle >>8&0xf))
		{
			case 0: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		// Inner vertical style, bits 4-7. It is stored in eVStyle, which pairs it with nVColor and
		// the 0x10 mask flag.
		switch((byte)(oBorderInfo.nBorderStyle >>4&0xf))
		{
			case 0: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}
		
		// Inner horizontal style, the lowest four bits. It is stored in eHStyle, which pairs it
		// with nHColor and the 0x20 mask flag.
		switch((byte)(oBorderInfo.nBorderStyle&0xf))
		{
			case 0: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE; break;
			case 1: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN; break;
			case 2: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM; break;
			case 3: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED; break;
			case 4: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED; break;
			case 5: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK; break;
			case 6: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE; break;
			case 7: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR; break;
			case 8: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH; break;
			case 9: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT; break;
			case 10: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT; break;
			case 11: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT; break;
			case 12: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT; break;
			case 13: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT; break;
			case 14: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX; break;
			case 15: oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID; break;
			default: break;
		}

		// Every style field is set by one of the switches above, since each covers all sixteen
		// values of its 4-bit field.
		return oInfo;
	}
}
