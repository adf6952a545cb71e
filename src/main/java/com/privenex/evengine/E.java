package com.privenex.evengine;

/**
 * The engine's protocol constants, grouped in nested constant interfaces so a class can implement
 * a group and use its names unqualified. The app code passes and compares most protocol values as
 * plain numbers (each documented where it is used), so only the names it actually refers to are
 * declared; the remaining groups stay empty and serve as markers in implements lists.
 */
public interface E
{
	public interface EDVA_PAGE_INFO_TYPE
	{
	}

	public interface EV_BORDER_STYLE
	{
	}

	public interface EV_BORDER_TYPE
	{
	}

	public interface EV_BULLETNUMBER_TYPE
	{
	}

	public interface EV_BULLET_NUMBERING
	{
	}

	public interface EV_CARET_MARK
	{
	}

	public interface EV_CELL_DELETE_MODE
	{
	}

	public interface EV_CELL_INSERT_DELETE
	{
	}

	public interface EV_CELL_INSERT_MODE
	{
	}

	public interface EV_CHAR_INPUT
	{
	}

	public interface EV_CLIPBOARD_MODE
	{
	}

	public interface EV_DOCEXTENSION_TYPE
	{
	}

	public interface EV_EDITMODETYPE
	{
	}

	public interface EV_EDIT_CURSOR_MODE
	{
	}

	public interface EV_EDIT_OBJECT_BASE_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_POINT_TYPE
	{
	}

	public interface EV_EDIT_OBJECT_TYPE
	{
	}

	public interface EV_ERROR_CODE
	{
	}

	public interface EV_FRAME_ALIGN_TYPE
	{
	}

	/**
	 * Ids of the engine's draw callbacks (OnDrawBitmap). The ids the app handles are grouped in
	 * blocks from 0x000 to 0x4FF; eEV_GUI_MAX_EVENT lies past all of them. It is the same value
	 * UxSurfaceView uses for "no callback id", and EvNative keeps it away from the listeners.
	 */
	public interface EV_GUI_EVENT
	{
		public static final int eEV_GUI_MAX_EVENT = 0xFFFF;
	}

	public interface EV_HID_ACTION
	{
	}

	public interface EV_INDENTATION
	{
	}

	public interface EV_KEY_TYPE
	{
	}

	public interface EV_MASK_ATT
	{
	}

	public interface EV_MOVE_TYPE
	{
	}

	public interface EV_NOTIFY_CODE
	{
	}

	public interface EV_PARAGRAPH_ALIGN
	{
	}

	public interface EV_PROGRESS_TYPE
	{
	}

	public interface EV_REDO_UNDO
	{
	}

	public interface EV_REPLACE_TYPE
	{
	}

	public interface EV_RES_STRING_ID
	{
	}

	public interface EV_SCROLL_COMMAND_TYPE
	{
	}

	public interface EV_SCROLL_FACTOR_TYPE
	{
	}

	public interface EV_SEARCH_TYPE
	{
	}

	public interface EV_SHEERT_CHART_DIMENSIONS
	{
	}

	public interface EV_SHEET_CELL_TYPE
	{
	}

	public interface EV_SHEET_CHART_LEGEND
	{
	}

	public interface EV_SHEET_CHART_SERIES
	{
	}

	public interface EV_SHEET_CHART_TYPE
	{
	}

	public interface EV_SHEET_EDIT
	{
	}

	public interface EV_SHEET_EDITOR_STATUS
	{
	}

	public interface EV_SHEET_FIND_REPLACE
	{
	}

	public interface EV_SHEET_FORMAT
	{
	}

	public interface EV_SHEET_INSERT_CELL
	{
	}

	public interface EV_SHEET_SHPW_ROWCOL
	{
	}

	public interface EV_SLIDE_TEMPLATE_TYPE
	{
	}

	public interface EV_STATUS
	{
	}

	public interface EV_UNREDO_ACTION
	{
	}

	public interface EV_VIEWMODE_TYPE
	{
	}

	public interface EV_VIEW_MODE
	{
	}

	public interface EV_VKEYS
	{
	}

	public interface EV_WORD_CELL_MERGE_SEP
	{
	}

	public interface EV_ZOOM_TYPE
	{
	}

	/**
	 * Codes of the engine's user notifications (OnCoreNotify). The notify code is the ordinal.
	 */
	public enum EV_CORENOTIFY
	{
		/** The multi-selection limit was exceeded. */
		LIMIT_MULTISELECT
	}
}
