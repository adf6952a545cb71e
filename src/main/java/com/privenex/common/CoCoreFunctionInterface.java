package com.privenex.common;

import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

/**
 * Implementing E and its nested interfaces lets this class use their constants without qualifying
 * them.
 */
public class CoCoreFunctionInterface implements E
										, E.EV_DOCEXTENSION_TYPE
										, E.EV_SHEET_FIND_REPLACE
										, E.EV_ZOOM_TYPE
										, E.EV_KEY_TYPE
										, E.EV_WORD_CELL_MERGE_SEP
										, E.EV_CELL_INSERT_MODE
										, E.EV_CELL_INSERT_DELETE
										, E.EV_CELL_DELETE_MODE
										, E.EV_BORDER_STYLE
										, E.EV_BORDER_TYPE
										, E.EV_MASK_ATT
										, E.EV_EDIT_OBJECT_TYPE
										, E.EV_CARET_MARK
										, E.EV_BULLETNUMBER_TYPE
										, E.EV_BULLET_NUMBERING
										, E.EV_PARAGRAPH_ALIGN
										, E.EV_INDENTATION
										, E.EV_REPLACE_TYPE
										, E.EV_ERROR_CODE
										, E.EV_STATUS
										, E.EV_EDIT_CURSOR_MODE
										, E.EV_CLIPBOARD_MODE
										, E.EV_REDO_UNDO
										, E.EV_MOVE_TYPE
										, E.EV_SHEET_EDIT
										, E.EV_SHEET_SHPW_ROWCOL
										, E.EV_SHEET_INSERT_CELL
										, E.EV_SHEET_CHART_TYPE
										, E.EV_SHEET_CHART_SERIES
										, E.EV_SHEET_CHART_LEGEND
										, E.EV_SHEERT_CHART_DIMENSIONS
										, E.EV_SHEET_FORMAT
{
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	private static final int TRUE = 1;
	private static final int FALSE = 0;
	public static final int UNUSED_ARGUMENT = -9999;


	/**
	 * Static, so one reference is shared by all instances; it stays null until assigned.
	 */
	private static CoCoreFunctionInterface m_oThis = null;								// 자신
	/**
	 * Static and shared like m_oThis; null until an engine interface is assigned.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;						// engine
	
	/**
	 * Blank final: each constructor must assign it exactly once.
	 */
	private final String LOG_CAT;														// log base text
	
	private String m_szTempPath;
	private String m_szBookMarkPath;
	
	private int m_nDocumentType;														// document type
	protected EV.BWP_OP_INFO m_oBWPInfo;

	boolean m_bReflowMode;
	
	/**
	 * Blank final, as is SAVE_MSG_DELAY_TIME; neither can change after a constructor sets it.
	 */
	private final int DEFAULT_MSG_DELAY_TIME;										// Msg 딜레이 Time 설정 값 
	private final int SAVE_MSG_DELAY_TIME;
	
	private Handler m_oHandler;

	ArrayList<String> m_aszKeyList;
	boolean m_bSortByRows;
	
	private String m_szSavePath;
	
	ArrayList<String> m_szFontList;
	ArrayList<String> m_szChartFontList;
	
	public enum AlignMode { Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom };
	
	private UserClasses m_oUserClasses;

	private int m_nViewMode;
	private boolean m_bCropmode;

	ArrayList<String> m_oBookClipList;

}
