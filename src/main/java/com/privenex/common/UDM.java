/*
 * Holds the app's shared constants in one holder class: negative message IDs, result codes, size
 * limits, panel and thumbnail sizes, locale codes and numbers, context IDs, toolbar indexes, bit
 * masks, and two small data holders, MimeInfo and SaveDocInfo. The class declares no methods; its
 * only executable code is the MimeInfo constructor. Mutable state exists only in the public fields
 * of those two holders, which callers set and read directly. Every int, boolean and String
 * constant here is a compile-time constant, so Java copies its value into each class that reads
 * it. After changing one, recompile every reader, or it keeps the old value.
 */
package com.privenex.common;

import android.net.Uri;

import java.io.File;

/**
 * 사용자 정의 상수
 */
public class UDM {
	
	/**
	 * 사용자 정의 메시지 ID
	 */
	public interface USER_DEFINE_MESSAGE {
		
		/**
		 * Every ID in this interface is negative. They form clusters: roughly -256 to -294, -512
		 * to -532, -768 to -775, -1024 to -1047 and -1287 to -1301. They are not declared in
		 * numeric order: -271 comes before -270, and -279 to -281 appear after -293. Check a new
		 * value against the whole interface, not just its neighbours.
		 */
		public static final int MSG_NOTIFYUPDATE = -256;	
		public static final int MSG_INITIALIZE = -257;
		public static final int MSG_LOADINGPROGRESS_LOADING = -258;
		public static final int MSG_LOADINGPROGRESS_END = -259;
		public static final int MSG_LOADINGPROGRESS_ERROR = -260;
		public static final int MSG_REPLACEALL_DONE = -261;
		public static final int MSG_PAGE_CHANGED = -262;
		public static final int MSG_THUMBNAIL_CREATE = -263;
		public static final int MSG_SEARCH_NO = -265;
		public static final int MSG_SEARCH_END = -266;
		public static final int MSG_SEARCH_FAIL = -267;	
		public static final int MSG_SHOW_SOFTKEYBOARD = -268;	
		public static final int MSG_UPDATE_CARET = -269;
		public static final int MSG_WHOLEPAGE_LOADED = -271;
		public static final int MSG_SAVE_DOCUMENT_RESULT = -270;
		public static final int MSG_THUMBNAIL_UPDATE = -272;
		public static final int MSG_LOADINGPROGRESS_SAVING = -273;
		public static final int MSG_LOADINGPROGRESS_REPLACE = -274;
		public static final int MSG_IMAGE_PROCESSING = -277;
		public static final int MSG_IMAGE_CANNOT_WRITE = -278;
		
		/**
		 * Together with -279 to -281 and -285, declared further down, these fill the range after
		 * -278. In -256 to -294 the only unused values are -264, -275 and -276.
		 */
		public static final int MSG_SEARCH_MOVE = -282;
		public static final int MSG_SCREEN_SIZE_MISMATCH = -283;
		public static final int MSG_THUMBNAIL_LOADING = -284;

		public static final int MSG_THUMBNAIL_SAVED = -286;
		
		public static final int MSG_PAGE_COUNT_CHANGED = -287;
		
		public static final int MSG_UPDATE_BOOKMARK = -288;
		public static final int MSG_PREVIEW_COMPLETE = -289;
		
		public static final int MSG_PREVIEW_CANCEL = -290;
		public static final int MSG_SEARCH_LOADINGPROGRESS_WAIT = -291;
		public static final int MSG_PREVIEW_TIMER = -292;
		public static final int MSG_FINISH_ACTIVITY = -293;
		public static final int MSG_IMAGE_INSERT_FAIL = -279;
		public static final int MSG_SYNC_ZOOM_MODE = -280;
		public static final int MSG_THUMBNAIL_CHECKCOUNT = -281;
		public static final int MSG_LOADINGPROGRESS_WAIT = -285;
		public static final int MSG_TEMP_RESIZE = -294;
		
		/**
		 * The slide-show and focus IDs, -1300 and -1301, sit just past -1299, the save follow-up
		 * declared below.
		 */
		public static final int MSG_CHANGE_SLIDE_SHOW = -1300;
		
		
		public static final int MSG_REQUEST_FOCUS_SURFACE = -1301;
		
		/**
		 * The sheet IDs run from -512 to -521 and from -528 to -532, so -522 to -527 are unused in
		 * this interface. The four sheet-bar scroll IDs take -528 to -531, and the replace-one ID
		 * sits beside them at -532.
		 */
		public static final int MSG_REPLACEONE_DONE = -532;
		public static final int MSG_SHEET_SHEETBAR_SCROLLRIGHT = -528;
		public static final int MSG_SHEET_SHEETBAR_SCROLLLEFT = -529;
		public static final int MSG_SHEET_SHEETBAR_SCROLFULLRIGHT = -530;
		public static final int MSG_SHEET_SHEETBAR_SCROLFULLLEFT = -531;
		
		
		
		public static final int MSG_SHEET_ETFUNCTION_CHANGED = -512;
		public static final int MSG_SHEET_ETFUNCTION_SELECTION = -513;
		public static final int MSG_SHEET_ETFUNCTION_REQ_FOCUS = -514;
		public static final int MSG_SHEET_ET_SET_CURSOR_POS = -515;
		public static final int MSG_SHEET_INSERT_FUNCTION = -516;

		public static final int MSG_SHEET_PROTECTION_CHANGED = -517;
		public static final int MSG_SHEET_EDITMODE_CHANGED = -518;
		public static final int MSG_SHEET_INVALID_RANGE = -519;
		public static final int MSG_SHEET_ETFUNCTION_ENABLE = -520;
		public static final int MSG_SHEET_ETFUNCTION_DISABLE = -521;
		
		

		public static final int MSG_TTS_STRING=-1031;
		
		/**
		 * Each value from -768 to -775 is used once, split between this block and the thumbnail
		 * undo/redo block below.
		 */
		public static final int MSG_CHANGE_SLIDENOTE=-769;
		public static final int MSG_CHANGE_SLIDENOTE_BTN=-770;
		
		public static final int MSG_SLIDE_MATCHING_PAGE = -768;
		
		
		public static final int MSG_RELOAD_SLIDENOTE=-774;
		public static final int MSG_PAGEMOVE_DIRECT=-775;
		
		
		/**
		 * These three take -771 to -773, between the slide note values -770 and -774 declared
		 * above.
		 */
		public static final int MSG_THUMBNAIL_UNREDO_ADD = -771;
		public static final int MSG_THUMBNAIL_UNREDO_DEL = -772;
		public static final int MSG_THUMBNAIL_UNREDO_MOVE = -773;		
		/**
		 * Edit, ReadOnly 모드 변경 시
		 */
		public static final int MSG_EDIT_MODE = -1040;
		/**
		 * Hide is -1042 and show is -1041, the reverse of the declaration order. Match these by
		 * name, not by which number is larger.
		 */
		public static final int MSG_TOOLBAR_HIDE = -1042;
		public static final int MSG_TOOLBAR_SHOW = -1041;
		
		public static final int MSG_SLIDE_THUMNAIL_SHOW = -1043;
		public static final int MSG_SLIDE_FIT_WIDTH = -1044;
		
		public static final int MSG_BOOKCLIP_PANEL_SHOW = -1045;
		public static final int MSG_BOOKMARK_PANEL_SHOW = -1046;
		public static final int MSG_INSERTSHAPE_PANEL_SHOW = -1047;
		
		
		/**
		 * This block covers -1024 to -1035. Of that range, -1034 is not used in this interface.
		 */
		public static final int MSG_CREATE_TABLE_FAILED = -1024;
		public static final int MSG_CLOSE_SLIDENOTE = -1025;
		
		public static final int MSG_FADEOUT_ZOOMBAR = -1026;
		public static final int MSG_FINISH_ZOOM_ACTION_MODE = -1029;
		public static final int MSG_SHEET_RECALCULATING = -1027;
		public static final int MSG_SHEET_RECALCULATED = -1028;
		public static final int MSG_SHEET_CHECK_FUNCTION_BAR = -1030;
		public static final int MSG_SHEET_FUNTION_CONFIRM = -1031;
		public static final int MSG_SHEET_RECALCULATE = -1032;
		public static final int MSG_SURFACE_CHANGED = -1033;

		public static final int MSG_PRINT_READY = -1035;
		
		public static final int MSG_PROCESS_AFTER_SAVE = -1299;
		
		/**
		 * 현재 화면의 viewer 또는 editor 상태를 판단한다 
		 */		
		public static final int MSG_WORD_EDITOR_UI_SHOW = -1287;
		/**
		 * The six UI IDs give one editor value and one viewer value for each of word, sheet and
		 * slide. The values -1290 to -1295, between the sheet editor and sheet viewer IDs, are
		 * unused here.
		 */
		public static final int MSG_WORD_VIEWER_UI_SHOW = -1288;
		public static final int MSG_SHEET_EDITOR_UI_SHOW = -1289;
		public static final int MSG_SHEET_VIEWER_UI_SHOW = -1296;
		public static final int MSG_SLIDE_EDITOR_UI_SHOW = -1297;
		public static final int MSG_SLIDE_VIEWER_UI_SHOW = -1298;
		

	}

	/**
	 * 결과 값 정의
	 */
	public interface USER_DEFINE_RESULT {
		/**
		 * Success is 0 and failure is 1, the reverse of reading an int as a boolean. Test a result
		 * by comparing it with SUCCEED rather than treating nonzero as success.
		 */
		public static final int SUCCEED = 0;
		public static final int FAILED = 1;
	}
	
	public static final int BOOKMARK_NAME_LENGTH = 40;
	
	public static final java.lang.String KEY_MAXIMUM_POWER_SAVING_MODE ="maximum_power_saving"; 
	/**
	 * URL and name limits are both 694 but are separate constants, so changing one leaves the
	 * other as it is.
	 */
	public static final int HYPERLINK_URL_LENGTH = 694;
	public static final int HYPERLINK_NAME_LENGTH = 694;

	/**
	 * 테이블 최대 설정 값 
	 */
	public static final int TABLE_MAX_ROWS = 30; 
	/**
	 * With TABLE_MAX_ROWS these bounds allow 1 to 30 rows by 1 to 20 columns, so the largest table
	 * is 30 × 20 = 600 cells.
	 */
	public static final int TABLE_MAX_COLS = 20; 
	public static final int TABLE_MIN_ROWS = 1;
	public static final int TABLE_MIN_COLS = 1;
	/**
	 * Both split limits are 7, well below the 30-row and 20-column table limits.
	 */
	public static final int TABLE_MAX_SPLIT_ROWS = 7;
	public static final int TABLE_MAX_SPLIT_COLS = 7;

	public static final int FILENAME_MAX_LEN 	= 60;
	/**
	 * The prefix is five characters long. A name built as prefix plus base and kept within
	 * FILENAME_MAX_LEN leaves 60 - 5 = 55 characters for the base.
	 */
	public static final String FILENAME_PREFIX	= "Copy_";
	
	public static final int SHEETNAME_MAX_LEN	= 31;
	
	/**
	 * The preference names are fixed strings that choose which SharedPreferences file is opened.
	 * Renaming one makes values already stored under the old name unreachable.
	 */
	public static final String MULTIPLE_SAVE_AND_EXIT = "save_and_exit";	
	//개별 Backup설정에 대한 SharedPreference name
	public static final String PREF_SETTING_BACKUP= "SETTING_CREATE_BACKUP";	
	//설정에 대한 SharedPreference name
	public static final String PREF_SETTING ="PREF_SETTING";
	
	
	
	/**
	 * Document Type
	 */
	public static enum DocumentType
	{
		/**
		 * Ordinals follow declaration order, WORD 0 through TEXT 4. Inserting or reordering
		 * constants changes ordinal() and compareTo results, and renaming one changes its name()
		 * string.
		 */
		WORD, SHEET, SLIDE, PDF, TEXT
	};
	
	/**
	 * Language String
	 */
	public class LocaleStr {
		/**
		 * Codes are either a bare language or language_COUNTRY with an underscore, the shape
		 * Locale.toString() produces, e.g. pt_BR. Bare en stands for UK English and en_US for US
		 * English. Nothing in this class maps these strings to LocaleType numbers. The fields are
		 * compile-time constants, so UDM.LocaleStr.NAME works without an instance even though this
		 * is an inner class.
		 */
		public static final String DML_STR_ARABIC			= "ar";
		public static final String DML_STR_BRAZILIAN_PORTUGUESE		= "pt_BR";
		public static final String DML_STR_BULGARIAN		= "bg";
		public static final String DML_STR_CANADIAN_FRENCH			= "fr_CA";
		public static final String DML_STR_CHINESE			= "zh";
		public static final String DML_STR_CROATIAN			= "hr";
		public static final String DML_STR_CZECH			= "cs";
		public static final String DML_STR_DANISH			= "da";
		public static final String DML_STR_DUTCH			= "nl";
		public static final String DML_STR_DUTCH_BELGIUM			= "nl_BE";
		public static final String DML_STR_ENGLISH_AUSTRAILIA			= "en_AU";
		public static final String DML_STR_ENGLISH_CANADA			= "en_CA";
		public static final String DML_STR_ENGLISH_IRELAND			= "en_IE";
		public static final String DML_STR_ESTONIAN			= "et";
		public static final String DML_STR_FINNISH			= "fi";
		public static final String DML_STR_FRENCH			= "fr";
		public static final String DML_STR_FRENCH_BELGIUM			= "fr_BE";
		public static final String DML_STR_FRENCH_SWITZERLAND		= "fr_CH";
		public static final String DML_STR_GERMAN			= "de";
		public static final String DML_STR_GERMAN_SWITZERLAND		= "de_CH";
		public static final String DML_STR_GREEK			= "el_GR";
		public static final String DML_STR_HEBREW			= "iw";
		public static final String DML_STR_HUNGARIAN		= "hu";
		public static final String DML_STR_ICELANDIC		= "is";
		public static final String DML_STR_ITALIAN			= "it";
		public static final String DML_STR_ITALIAN_SWITZERLAND		= "it_CH";
		public static final String DML_STR_JAPANESE			= "ja";
		public static final String DML_STR_KAZAKHSTAN			= "kk";
		public static final String DML_STR_KOREAN			= "ko";
		public static final String DML_STR_LATVIAN			= "lv";
		public static final String DML_STR_LITHUANIAN			= "lt";
		public static final String DML_STR_MACEDONIAN_FYROM			= "mk";
		public static final String DML_STR_NORWEGIAN			= "no";
		public static final String DML_STR_POLISH			= "pl";
		public static final String DML_STR_PORTUGUESE		= "pt";
		public static final String DML_STR_ROMANIAN			= "ro";
		public static final String DML_STR_RUSSIAN			= "ru";
		public static final String DML_STR_RUSSIAN_ISRAEL			= "ru_IL";
		public static final String DML_STR_SERBIAN			= "sr";
		public static final String DML_STR_SLOVAK			= "sk";
		public static final String DML_STR_SLOVENIAN		= "sl";
		public static final String DML_STR_SPANISH			= "es";
		public static final String DML_STR_SPANISH_MEXICO			= "es_MX";
		public static final String DML_STR_SWEDISH			= "sv";
		public static final String DML_STR_S_CHINESE		= "zh_CN";
		public static final String DML_STR_TURKISH			= "tr";
		public static final String DML_STR_T_CHINESE_HK		= "zh_HK";
		public static final String DML_STR_T_CHINESE_TW		= "zh_TW";
		public static final String DML_STR_UK_ENGLISH		= "en";
		public static final String DML_STR_US_ENGLISH		= "en_US";
		public static final String DML_STR_VIETNAMESE		= "vi";
	}
	
	/**
	 * 컨텍스트 ID
	 */
	public interface UDM_CONTEXT_ID {
		/**
		 * These are consecutive plain numbers, 0 to 15, not bit flags, so they cannot be
		 * OR-combined the way the mask interfaces below can. Values 9 to 14 are the slide forms of
		 * image, shape, chart, textbox, line and group (2 to 6 and 8). 15 is text inside a table.
		 */
		public static final int CONTEXT_NONE 	= 0;
		public static final int CONTEXT_TEXT 	= 1;
		public static final int CONTEXT_IMAGE 	= 2;
		public static final int CONTEXT_SHAPE 	= 3;
		public static final int CONTEXT_CHART 	= 4;
		public static final int CONTEXT_TEXTBOX = 5;
		public static final int CONTEXT_LINE 	= 6;
		public static final int CONTEXT_TABLE 	= 7;
		public static final int CONTEXT_GROUP 	= 8;
		public static final int CONTEXT_SLIDE_IMAGE 	= 9;
		public static final int CONTEXT_SLIDE_SHAPE 	= 10;
		public static final int CONTEXT_SLIDE_CHART 	= 11;
		public static final int CONTEXT_SLIDE_TEXTBOX 	= 12;
		public static final int CONTEXT_SLIDE_LINE		= 13;
		public static final int CONTEXT_SLIDE_GROUP		= 14;
		public static final int CONTEXT_TEXT_IN_TABLE	= 15;
	}	
	
	/**
	 * 로케일 타입
	 */
	public class LocaleType {
		/**
		 * Numbers run from 0 to 49 with no gaps, so a table indexed by them needs 50 entries, and
		 * a new locale would take 50.
		 */
		public static final int DM_UK_ENGLISH				= 0;						/**< UK English */		// default
		public static final int DM_KOREAN					= 1;						/**< Korean */
		public static final int DM_BULGARIAN				= 2;						/**< Bulgarian */
		public static final int DM_CROATIAN				    = 3;						/**< Croatian */
		public static final int DM_CZECH					= 4;						/**< Czech */
		public static final int DM_DANISH					= 5;						/**< Danish */
		public static final int DM_DUTCH					= 6;						/**< Dutch */
		public static final int DM_FINNISH				    = 7;						/**< Finnish */
		public static final int DM_FRENCH				    = 8;								/**< French */
		public static final int DM_GERMAN			   		= 9;									/**< German */
		public static final int DM_GREEK				   	= 10;						/**< Greek */
		public static final int DM_HUNGARIAN 				= 11;						/**< Hungarian */
		public static final int DM_ICELANDIC				= 12;						/**< Icelandic */
		public static final int DM_ITALIAN			   		= 13;						/**< Italian */
		public static final int DM_MACEDONIAN_FYROM		= 14;						/**< Macedonian(FYROM) */
		public static final int DM_NORWEGIAN				= 15;						/**< Norwegian */
		public static final int DM_POLISH					= 16;						/**< Polish */
		public static final int DM_PORTUGUESE				= 17;						/**< Portuguese */
		public static final int DM_ROMANIAN				    = 18;						/**< Romanian */
		public static final int DM_SERBIAN					= 19;						/**< Serbian */
		public static final int DM_SLOVAK					= 20;						/**< Slovak */
		public static final int DM_SLOVENIAN				= 21;						/**< Slovenian */
		public static final int DM_SPANISH				    = 22;						/**< Spanish */
		public static final int DM_SWEDISH				    = 23;						/**< Swedish */
		public static final int DM_TURKISH					= 24;						/**< Turkish */
		public static final int DM_RUSSIAN					= 25;						/**< Russian */
		public static final int DM_ARABIC					= 26;						/**< Arabic */
		public static final int DM_HEBREW					= 27;						/**< Hebrew */
		public static final int DM_S_CHINESE				= 28;						/**< Simplified Chinese */
		public static final int DM_T_CHINESE_TW 			= 29;						/**< Traditonal Chinese - taiwan */
		public static final int DM_T_CHINESE_HK 			= 30;						/**< Traditonal Chinese - Hong kong */
		public static final int DM_BRAZILIAN_PORTUGUESE		= 31;						/**< Brazilian Portuguese */
		public static final int DM_SPANISH_MEXICO			= 32;						/**< Spanish - Mexico */
		public static final int DM_CANADIAN_FRENCH			= 33;						/**< Canadian French */
		public static final int DM_US_ENGLISH				= 34;						/**< US English */
		public static final int DM_DUTCH_BELGIUM			= 35;						/**< Dutch Belgium */
		public static final int DM_ENGLISH_AUSTRAILIA		= 36;						/**< English(Austrailia) */
		public static final int DM_ENGLISH_CANADA			= 37;						/**< English(Canada) */
		public static final int DM_ENGLISH_IRELAND			= 38;						/**< English(Ireland) */
		public static final int DM_FRENCH_SWIITZERLAND	    = 39;						/**< French(Switzerland) */
		public static final int DM_FRENCH_BELGIUM			= 40;						/**< French(Belgium) */  
		public static final int DM_GERMAN_SWITZERLAND		= 41;						/**< German(Switzerland) */
		public static final int DM_ITALIAN_SWITZERLAND		= 42;						/**< Italian(Switzerland) */
		public static final int DM_RUSSIAN_ISRAEL			= 43;						/**< Russian(Israel) */
		public static final int DM_JAPANESE					= 44;						/**< Japanese */
		public static final int DM_KAZAKHSTAN				= 45;						/**< Kazakhstan */
		public static final int DM_LITHUANIAN				= 46;						/**< Lithuanian */
		public static final int DM_LATVIAN					= 47;						/**< Latvian */
		public static final int DM_ESTONIAN				    = 48;						/**< Estonian */
		public static final int DM_VIETNAMESE				= 49;						/**< Vietnamese */
	}
	
	/**
	 * Locale Internally define
	 */
	public class ConfigEnv {
		/**
		 * Both are constant true, so any if on either is decided when the reading class is
		 * compiled. Flipping one takes effect only after those readers are recompiled.
		 */
		public static final boolean DM_LOCALE_GLOVAL		= true;
		public static final boolean DM_DEF_LOCALE_UKENG		= true;
		
	}
	/**
	 * 썸네일 뷰의 크기 
	 */
	public static final int GRIDVIEW_WORD_THUMBNAIL_WIDTH = 330;
	public static final int GRIDVIEW_WORD_THUMBNAIL_HEIGHT = 340;
	/**
	 * Portrait 135 × 191 has a ratio of about 1.415, close to the 1:√2 of A-series paper. The
	 * landscape pair swaps the two numbers.
	 */
	public static final int WORD_PORTRAIT_THUMBNAIL_WIDTH = 135;
	public static final int WORD_PORTRAIT_THUMBNAIL_HEIGHT = 191;
	public static final int WORD_LANDSCAPE_THUMBNAIL_WIDTH = 191;
	public static final int WORD_LANDSCAPE_THUMBNAIL_HEIGHT = 135;
	
	/**
	 * The slide grid cell, 450 × 260, is wider than tall, unlike the word grid cell of 330 × 340.
	 */
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_WIDTH = 450;
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT = 260;	
	
	/**
	 * 이미지 사이즈 
	 */
	public static final int IMAGE_MIN_WIDTH = 1;
	public static final int IMAGE_MIN_HEIGHT = 1;
	/**
	 * Each side is limited to 1 through 256, so the largest allowed area is 256 × 256 = 65,536.
	 */
	public static final int IMAGE_MAX_WIDTH = 256;
	public static final int IMAGE_MAX_HEIGHT = 256;	
	/**
	 * 슬라이드 썸네일 이미지 사이즈
	 */
	public static final int SLIDE_THUMBNAIL_WIDTH = 176;
	/**
	 * 176 × 132 is exactly 4:3, since both divide by 44 to give 4 and 3. The master image pair, 90
	 * × 73, does not keep that ratio.
	 */
	public static final int SLIDE_THUMBNAIL_HEIGHT = 132;
	public static final int SLIDE_MASTERIMAGE_WIDTH = 90;
	public static final int SLIDE_MASTERIMAGE_HEIGHT = 73;
	/**
	 * 백그라운드 썸네일 변경 프리로딩 앞/뒤 페이지 수
	 */
	public static final int SLIDE_THUMB_PREV_COUNT = 5;
	/**
	 * Counted around a current page, 5 before, the page itself and 10 after make 5 + 1 + 10 = 16
	 * pages. From page 20 that is pages 15 to 30, while page 3 has only 2 pages before it.
	 */
	public static final int SLIDE_THUMB_NEXT_COUNT = 10;	
	
	/**
	 * 패널 크기
	 */
	public static final int TEXTEDITOR_PREPERENCE_WIDTH = 304;
	/**
	 * Some panels share sizes: 304 wide for the text editor preference and custom margin panels,
	 * 298 for bookmark and TOC, and 294 for autofilter and sort. Each is a separate constant, so
	 * changing one leaves its partner unchanged.
	 */
	public static final int TEXTEDITOR_PREPERENCE_HEIGHT = 500;
	public static final int CUSTOMMARGIN_WIDTH = 304;
	public static final int CUSTOMMARGIN_HEIGHT = 430;
	public static final int BOOKMARK_PANEL_WIDTH = 298;
	public static final int BOOKMARK_PANEL_HEIGHT = 300;
	public static final int INSERTTABLE_SUBPANEL_WIDTH = 277;
	public static final int INSERTTABLE_SUBPANEL_HEIGHT = 293;
	public static final int CHART_PANEL_WIDTH = 267;
	public static final int SHAPE_SUBPANEL_WIDTH = 244;
	public static final int SUBPANELS_Y = 66;
	public static final int EDIT_PANEL_WIDTH = 334;
	public static final int EDIT_PANEL_HEIGHT = 495;
	
	
	public static final int FLING_PAGE_HEIGHT = 718;
	
	public static final int CHART_SUBPANEL_WIDTH = 238;	
	
	public static final int INSERTTABLE_WIDTH = 274;
	public static final int INSERTTABLE_HEIGHT = 503;	
	

	public static final int TOC_WIDTH = 298;
	public static final int TOC_HEIGHT = 600;
	
	public static final int AUTOFILTER_WIDTH = 294;
	public static final int AUTOFILTER_HEIGHT = 440;
	
	public static final int COLORPICKER_WIDTH = 293;
	
	public static final int CHART_SUBPANEL_HEIGHT = 621;
	public static final int NUMBERS_SUBPANEL_WIDTH = 324;
	public static final int NUMBERS_SUBPANEL_HEIGHT = 626;
	
	public static final int CREATESLIDE_WIDTH = 450;
	public static final int CREATESLIDE_HEIGHT = 350;	
	
	/* slideshow pointer 크기 설정 윈도우 화면 크기 */
	public static final int SLIDESHOW_POINTER_CONFIG_WIDTH = 230;	
	public static final int ADDSLIDE_WIDTH = 206;
	public static final int ADDSLIDE_HEIGHT = 354;
	
	public static final int SLIDESHOW_CONFIG_WIDTH = 277;
	
	public static final int FUNCTIONS_WIDTH = 443;
	public static final int FUNCTIONS_HEIGHT = 500;
	
	public static final int SORT_WIDTH = 294;
	public static final int SORT_HEIGHT = 500;
	

	
	/**
	 * Holds one file's media details. The constructor sets only fileName and derives fileUri from
	 * it. It leaves mediaType at OTHER, both other URIs null, the MIME type empty and id at -1.
	 * All fields are public and mutable, and fileUri is not recomputed if fileName is reassigned
	 * later.
	 */
	public static class MimeInfo{
		
		public String fileName;
		public int mediaType;
		public Uri fileUri;
		public Uri mediaUri;
		public Uri contentUri;
		public String mimeType;
		public int id;
		public MimeInfo(String fileName){
			this.fileName = fileName;
			this.mediaType = MediaType.OTHER;
			// new File(null) throws NullPointerException, so a null fileName fails here.
			// Uri.fromFile turns the path into a file-scheme URI.
			this.fileUri = Uri.fromFile(new File(fileName));
			this.mediaUri = null;
			this.contentUri = null;
			this.mimeType = "";
			this.id = -1;
		}
	}
	
	/**
	 * Values 0 to 3 are plain numbers, not bits. OTHER, 0, is the value MimeInfo gives mediaType
	 * by default.
	 */
	public class MediaType{
		public static final int OTHER = 0;
		public static final int IMAGE = 1;
		public static final int AUDIO = 2;
		public static final int VIDEO = 3;
		
	}
	
	/**
	 * IDs run from 0 to 10, and the MAX value, 11, is one past the last. An array of length 11
	 * indexed by ID therefore has a slot for every toolbar. The slide and sheet interfaces follow
	 * the same layout.
	 */
	public interface UDM_WORD_TOOLBAR_ID{
		public static final int TOOLBAR_SAVE = 0;
		public static final int TOOLBAR_UNDO = 1;
		public static final int TOOLBAR_REDO = 2;
		public static final int TOOLBAR_EDIT = 3;
		public static final int TOOLBAR_FONT = 4;
		public static final int TOOLBAR_PARAGRAPH = 5;
		public static final int TOOLBAR_BULLET_NUMBERED_LIST = 6;
		public static final int TOOLBAR_INSERT = 7;			
		public static final int TOOLBAR_FILLBORDERS = 8;
		public static final int TOOLBAR_FILLLINES = 9;
		public static final int TOOLBAR_TABLE = 10;
		public static final int TOOLBAR_WORD_MAX = 11;	 // 11개가 word toolbar 개수이다. 
		
	}
	
	/**
	 * Slide IDs match the word IDs value for value. Index 6 is named TOOLBAR_BULLETNUM here
	 * instead of TOOLBAR_BULLET_NUMBERED_LIST.
	 */
	public interface UDM_SLIDE_TOOLBAR_ID{
		public static final int TOOLBAR_SAVE 			= 0;
		public static final int TOOLBAR_UNDO 			= 1;
		public static final int TOOLBAR_REDO 			= 2;
		public static final int TOOLBAR_EDIT 			= 3;
		public static final int TOOLBAR_FONT 			= 4;
		public static final int TOOLBAR_PARAGRAPH		= 5;
		public static final int TOOLBAR_BULLETNUM		= 6;
		public static final int TOOLBAR_INSERT			= 7;	
		public static final int TOOLBAR_FILLBORDERS		= 8;
		public static final int TOOLBAR_FILLLINES		= 9;
		public static final int TOOLBAR_TABLE		 	= 10;
		public static final int TOOLBAR_SLIDE_MAX		 	= 11;// 11개가 slide toolbar 개수이다. 

	}
	
	/**
	 * Sheet shares only the SAVE, UNDO, REDO, FONT and INSERT positions with the word and slide
	 * sets. Indexes 3, 5, 6 and 8 to 10 name other toolbars here, so an index has meaning only
	 * together with its document type.
	 */
	public interface UDM_SHEET_TOOLBAR_ID{
		public static final int TOOLBAR_SAVE = 0;
		public static final int TOOLBAR_UNDO = 1;
		public static final int TOOLBAR_REDO = 2;
		public static final int TOOLBAR_CLIPBOARD = 3;
		public static final int TOOLBAR_FONT = 4;
		public static final int TOOLBAR_ALIGNMENT = 5;
		public static final int TOOLBAR_NUMBERS = 6;		
		public static final int TOOLBAR_INSERT = 7;
		public static final int TOOLBAR_FILLS_BORDER = 8;
		public static final int TOOLBAR_EDIT_CHART = 9;
		public static final int TOOLBAR_CELLS = 10;
		public static final int TOOLBAR_SHEET_MAX = 11;// 11개가 sheet toolbar 개수이다.
	}
	
	/**
	 * Each value is a distinct power of two, so positions combine with | and are tested with &.
	 * For example, LEFT | RIGHT = 1 + 4 = 5, and 5 & TOP is 0, so top is absent. All six together
	 * give 63.
	 */
	public interface UDM_FILLBORDER_POSTION_MASK {
		public static final int FILLBORDER_POSITION_LEFT = 1;
		public static final int FILLBORDER_POSITION_TOP = 2;
		public static final int FILLBORDER_POSITION_RIGHT = 4;
		public static final int FILLBORDER_POSITION_BOTTOM = 8;
		public static final int FILLBORDER_POSITION_VERTICAL = 16;
		public static final int FILLBORDER_POSITION_HORIZONTAL = 32;		
	}	
	
	/**
	 * 글꼴 대화상자 선택 마스크
	 */
	public interface UDM_FONTDLG_SELECTION_MASK {
		/**
		 * Bits 0 to 13 each mark one font attribute, and NONE is the empty mask. For example,
		 * FONT_FACE | FONT_SIZE | STYLE_BOLD = 1 + 2 + 16 = 19. Every flag together gives 16383,
		 * which fits easily in an int.
		 */
		public static final int FONTDLG_SELECTION_MASK_NONE = 0;
		public static final int FONTDLG_SELECTION_MASK_FONT_FACE = 1;
		public static final int FONTDLG_SELECTION_MASK_FONT_SIZE = 2;
		public static final int FONTDLG_SELECTION_MASK_FONT_COLOR = 4;
		public static final int FONTDLG_SELECTION_MASK_FONT_BGCOLOR = 8;
		public static final int FONTDLG_SELECTION_MASK_STYLE_BOLD = 16;
		public static final int FONTDLG_SELECTION_MASK_STYLE_ITALIC = 32;
		public static final int FONTDLG_SELECTION_MASK_STYLE_UNDERLINE = 64;
		public static final int FONTDLG_SELECTION_MASK_STYLE_STRIKE = 128;
		public static final int FONTDLG_SELECTION_MASK_STYLE_OUTLINE = 256;
		public static final int FONTDLG_SELECTION_MASK_STYLE_EMBOSS = 512;
		public static final int FONTDLG_SELECTION_MASK_STYLE_ENGRAVE = 1024;
		public static final int FONTDLG_SELECTION_MASK_POSITION_NORMAL = 2048;
		public static final int FONTDLG_SELECTION_MASK_POSITION_SUPERSCRIPT = 4096;
		public static final int FONTDLG_SELECTION_MASK_POSITION_SUBSCRIPT = 8192;
	}
	
	/**
	 * 문서 저장 정보
	 */
	public static class SaveDocInfo{
		public boolean bWebFile = false;
		public boolean bNewFile = false;
		public boolean bExternalFile = false;
		public String szOpenPath = null;
		public boolean bSavingOnClose = false;
		public boolean	bNewTemplateFile = false;
		public int nDocType = -1;
	}
	
}
