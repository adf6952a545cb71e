/*
 * Collects the constants shared across the file manager: fixed paths, preference keys, default
 * names for new files, and groups of integer codes kept in nested classes. The groups cover
 * storage types, sort keys, usage-event codes, result and error codes, operation kinds, flag bits,
 * file types and adapter modes. All the int codes are compile-time constants, so they can serve as
 * `case` labels, as FmFileDomain does with AdapterMode. A static block fills the new-file name map
 * when the class is loaded. Several storage paths are computed from Environment once, at class
 * initialization, and two static helpers wrap storage state and mask operation flags.
 */
package com.privenex.filemanager;

import android.os.Environment;

import java.util.HashMap;
import java.util.Map;

public class FmFileDefine {
    /**
     * Mount-point root; SD_CARD_PATH and USB_PATH below are both paths under it.
     */
    public static final String SYSTEM_ROOT_PATH = "/mnt";
    public static final String WEB_ROOT_PATH = "/";
    /**
     * Parent-directory entry name; it is a relative path token, not an absolute path like the two
     * roots above.
     */
    public static final String UPPER_FOLDER_PATH = "..";
    
    public static final String SEARCH_HISTORY = "search_history";
    
    /**
     * Generic base name for a new file; the map below holds names for specific extensions.
     */
    public static final String DEFAULT_NEW_FILE_NAME = "Untitled";
    /**
     * Keys are lowercase extensions without a leading dot, so an exact HashMap lookup with "DOCX"
     * or ".docx" finds nothing. The map stays mutable after loading, and every entry in it is put
     * by the static block that follows.
     */
    public static final Map<String,String> DEFAULT_NEW_FILE_NAME_MAP = new HashMap<String,String>();
    static{
    	// Runs once when the class is first loaded, so the map is full before any code can read
    	// it; the 2003 and 2007 extension of each format share one name.
    	DEFAULT_NEW_FILE_NAME_MAP.put("doc", "New document");
    	DEFAULT_NEW_FILE_NAME_MAP.put("docx", "New document");
    	DEFAULT_NEW_FILE_NAME_MAP.put("xls", "New sheet");
    	DEFAULT_NEW_FILE_NAME_MAP.put("xlsx", "New sheet");
    	DEFAULT_NEW_FILE_NAME_MAP.put("ppt", "New slide");
    	DEFAULT_NEW_FILE_NAME_MAP.put("pptx", "New slide");
    	DEFAULT_NEW_FILE_NAME_MAP.put("txt", "New text");
    }
    /**
     * Placeholder in the year/month/day slash shape, for a date that cannot be shown.
     */
    public static final String EMPTY_DATE_FORMAT = "----/--/--";
    
    /**
     * Declared as inner, non-static classes, but they hold only static final compile-time
     * constants, so code reads them as FmFileDefine.Type.LOCAL without creating any instance.
     */
    public class Type {
        public static final int LOCAL = 1;
        public static final int ZIP = 2;
        public static final int GOOGLE = 3;
        public static final int BOXNET = 4;
    }
    
    /**
     * Sort keys run 0 to 4 with no gaps, and MAX equals their count (5), so it works as an
     * exclusive upper bound or as an array length indexed by sort key.
     */
    public class Sort {
        public static final int NAME = 0;
        public static final int DATE = 1;
        public static final int SIZE = 2;
        public static final int TYPE = 3;
        public static final int FAVORITE = 4;
        public static final int MAX = 5;
    }
    
    /**
     * Codes run without gaps from 1001 to 1079. From DOC03 through ETC, each format takes a block
     * of five, always ordered create, open, open failed, save, save failed. For example, the DOC07
     * block starts at 1003 + 5 = 1008. A new code must not reuse a value already taken.
     */
    public class PreferenceUserPattern {
		public static final int EXEC_DIRECTLY	= 1001;
		public static final int EXEC_INDIRECTLY   = 1002;
		public static final int DOC03_CREATE_ALL  = 1003;
		public static final int DOC03_OPEN_ALL	= 1004;
		public static final int DOC03_OPEN_FAILED = 1005;
		public static final int DOC03_SAVE_ALL	= 1006;
		public static final int DOC03_SAVE_FAILED = 1007;
		public static final int DOC07_CREATE_ALL  = 1008;
		public static final int DOC07_OPEN_ALL	= 1009;
		public static final int DOC07_OPEN_FAILED = 1010;
		public static final int DOC07_SAVE_ALL	= 1011;
		public static final int DOC07_SAVE_FAILED = 1012;
		public static final int DOC10_CREATE_ALL  = 1013;
		public static final int DOC10_OPEN_ALL	= 1014;
		public static final int DOC10_OPEN_FAILED = 1015;
		public static final int DOC10_SAVE_ALL	= 1016;
		public static final int DOC10_SAVE_FAILED = 1017;
		public static final int PPT03_CREATE_ALL  = 1018;
		public static final int PPT03_OPEN_ALL	= 1019;
		public static final int PPT03_OPEN_FAILED = 1020;
		public static final int PPT03_SAVE_ALL	= 1021;
		public static final int PPT03_SAVE_FAILED = 1022;
		public static final int PPT07_CREATE_ALL  = 1023;
		public static final int PPT07_OPEN_ALL	= 1024;
		public static final int PPT07_OPEN_FAILED = 1025;
		public static final int PPT07_SAVE_ALL	= 1026;
		public static final int PPT07_SAVE_FAILED = 1027;
		public static final int PPT10_CREATE_ALL  = 1028;
		public static final int PPT10_OPEN_ALL	= 1029;
		public static final int PPT10_OPEN_FAILED = 1030;
		public static final int PPT10_SAVE_ALL	= 1031;
		public static final int PPT10_SAVE_FAILED = 1032;
		public static final int XLS03_CREATE_ALL  = 1033;
		public static final int XLS03_OPEN_ALL	= 1034;
		public static final int XLS03_OPEN_FAILED = 1035;
		public static final int XLS03_SAVE_ALL	= 1036;
		public static final int XLS03_SAVE_FAILED = 1037;
		public static final int XLS07_CREATE_ALL  = 1038;
		public static final int XLS07_OPEN_ALL	= 1039;
		public static final int XLS07_OPEN_FAILED= 1040;
		public static final int XLS07_SAVE_ALL	= 1041;
		public static final int XLS07_SAVE_FAILED= 1042;
		public static final int XLS10_CREATE_ALL  = 1043;
		public static final int XLS10_OPEN_ALL	= 1044;
		public static final int XLS10_OPEN_FAILED= 1045;
		public static final int XLS10_SAVE_ALL	= 1046;
		public static final int XLS10_SAVE_FAILED= 1047;
		public static final int PDF_CREATE_ALL	= 1048;
		public static final int PDF_OPEN_ALL		= 1049;
		public static final int PDF_OPEN_FAILED	= 1050;
		public static final int PDF_SAVE_ALL		= 1051;
		public static final int PDF_SAVE_FAILED	= 1052;
		public static final int TXT_CREATE_ALL	= 1053;
		public static final int TXT_OPEN_ALL		= 1054;
		public static final int TXT_OPEN_FAILED	= 1055;
		public static final int TXT_SAVE_ALL		= 1056;
		public static final int TXT_SAVE_FAILED	= 1057;
		public static final int HWP_CREATE_ALL	= 1058;
		public static final int HWP_OPEN_ALL		= 1059;
		public static final int HWP_OPEN_FAILED	= 1060;
		public static final int HWP_SAVE_ALL		= 1061;
		public static final int HWP_SAVE_FAILED	= 1062;
		public static final int ETC_CREATE_ALL	= 1063;
		public static final int ETC_OPEN_ALL		= 1064;
		public static final int ETC_OPEN_FAILED	= 1065;
		public static final int ETC_SAVE_ALL		= 1066;
		public static final int ETC_SAVE_FAILED	= 1067;
		/**
		 * After the ETC block, each code stands alone rather than in a group of five.
		 */
		public static final int MP3_OPEN_ALL		= 1068;
		public static final int AVI_OPEN_ALL		= 1069;
		public static final int APK_OPEN_ALL		= 1070;
		public static final int PRINT_ALL		  	= 1071;
		public static final int PRINT_FAILED		= 1072;
		public static final int MGT_FILE		  	= 1073;
		public static final int CLOUD01_CONN		= 1074;
		public static final int CLOUD02_CONN		= 1075;
		public static final int CLOUD03_CONN		= 1076;
		public static final int CLOUD04_CONN		= 1077;
		public static final int CLOUD05_CONN		= 1078;
		public static final int END_FAILED 			= 1079;
    }
    
    /**
     * Every failure code here is negative and every other code is zero or positive, so a sign test
     * tells them apart.
     */
    public class searchResult {
        public static final int UPDATE_LIST = 0;
        public static final int SUCCESS = 1;
        public static final int SELECT_ITEM = 2;
        
        public static final int FAIL = -1;
        public static final int FAIL_USER_CANCEL = -2;
        public static final int FAIL_NO_RESULT = -3;
    }
    
    /**
     * Unlike searchResult, a sign test cannot separate outcomes here, because FAIL_UNKNOWN is 0.
     * The negative codes from -1 to -18 each appear once but are not declared in numeric order, so
     * check the whole list before picking a value for a new code.
     */
    public class webhardResult {
        public static final int FAIL_NETWORK_CONNECTION = -1;
        public static final int FAIL_INVALID_PATH = -3;
        public static final int FAIL_LOGIN = -5;
        public static final int FAIL_INSUFFICIENT_MEMORY = -9;
        
        public static final int SUCCESS = 1;
        public static final int NONE = 2;

        public static final int FAIL_DUPLICATE = -2;
        public static final int FAIL_SIZE_OVER = -4;
        public static final int FAIL_USER_CANCEL = -6;
        public static final int FAIL_THREAD_DEAD = -7;
        public static final int FAIL_NOT_SUPPORT_TYPE = -8;
        public static final int FAIL_UPLOAD = -10;
        public static final int FAIL_DOWNLOAD = -11;
        public static final int FAIL_READ_TIME_OUT = -12;
        public static final int FAIL_400_BAD_REQUEST = -13;
        public static final int FAIL_403_FORBIDDEN = -14;
        public static final int FAIL_RENAME = -15;
        public static final int FAIL_RENAME_DUPLICATION = -16;
        /**
         * Zero counts as a failure in this group, even though SUCCESS is the positive 1.
         */
        public static final int FAIL_UNKNOWN = 0;
        public static final int FAIL_UPLOAD_SIZE_OVER = -17;
        public static final int FAIL_UNAUTHORIZED = -18;
    }
    
    /**
     * Six distinct values, 100 through 105, one per dialog.
     */
    public class Request {
        public static final int DIALOG_RECENT_FILE = 100;
        public static final int DIALOG_ADD_GOOGLE = 101;
        public static final int DIALOG_ADD_BOXNET = 102;
        public static final int DIALOG_USER_REGISTE = 103;
        public static final int DIALOG_OPEN_DOCUMENT = 104;
        public static final int DIALOG_SHOW_PROPERTY = 105;
    }
    
    /**
     * Three ranges: SUCCESS is 0, failures run from -1 to -22, and progress stages run from 1 to
     * 3, so the sign alone separates failure, success and progress.
     */
    public class Result {
        public static final int SUCCESS = 0;
        
        public static final int FAIL_UNKNOWN = -1;
        public static final int FAIL_SAMEDIR = -2;
        public static final int FAIL_DUPLICATE = -3;
        public static final int FAIL_SRC_NOT_EXIST = -4;
        public static final int FAIL_SRC_NOT_DEFINED = -5;
        public static final int FAIL_INVALID_OPERATION = -6;
        public static final int FAIL_USER_CANCELED = -7;
        public static final int FAIL_ALREADY_EXIST = -8;
        public static final int FAIL_NETWORK_ERROR = -9;
        public static final int FAIL_INVALID_FILENAME = -10;
        public static final int FAIL_INVALID_FILELENGTH = -11;
        public static final int FAIL_RECURSIVE_FOLDER = -12;
        public static final int FAIL_INSUFFICIENT_MEMORY = -13;
        public static final int FAIL_WEBSTORAGE_BUSY = -14;
        public static final int FAIL_RENAME_ERROR = -15;
        public static final int FAIL_INVAILD_ADDRESS = -16;
        /**
         * The space after the minus is still a unary minus, so the value is -17.
         */
        public static final int FAIL_INVALID_PASSWORD = - 17;
        public static final int FAIL_MAX_FILENAME = -18;
        public static final int FAIL_ACCESS_TO_PREF = -19;
        public static final int FAIL_NOTHING_CHANGED = -20;
        public static final int FAIL_SRC_IS_SUBDIR = -21;
        public static final int FAIL_COPY = -22;
        
        /**
         * Progress stages are positive and start at 1, so they never collide with SUCCESS (0) or
         * with any failure code.
         */
        public static final int PROGRESS_INIT = 1;
        public static final int PROGRESS_IN = 2;
        public static final int PROGRESS_END = 3;
    }
    
    /**
     * Values run from 0 to 9 with 4 left out; they do not share a numbering with Result.
     */
    public class OperationResult {
        public static final int SUCCESS = 0;
        public static final int FAIL = 1;
        public static final int CANCEL = 2;
        public static final int WOULDBLOCK = 3;
        public static final int NEEDCONFIRM = 5;
        public static final int LENGTHOVER = 6;
        public static final int NEEDPASSWORD = 7;
        public static final int NOT_SUPPORT = 8;
        public static final int FILE_EXIST = 9;
    }

    /**
     * Sequential states from 0 to 8.
     */
    public class UIUpdateHandlerState {
        public static final int UI_UPDATE_INIT_STATE = 0;
        public static final int UI_UPDATE_FILE_LIST = 1;
        public static final int UI_UPDATE_PROG_START = 2;
        public static final int UI_UPDATE_PROG_INC = 3;
        public static final int UI_UPDATE_PROG_VAL = 4;
        public static final int UI_UPDATE_PROG_END = 5;
        public static final int UI_UPDATE_ERROR_TOAST = 6;
        public static final int UI_UPDATE_WEB_PROG_START = 7;
        public static final int UI_UPDATE_FAIL = 8;
    }
    
    /**
     * Off is 0, and the two connection kinds take 1 and 2.
     */
    public class LiveUpdateStatus {
        public static final int LIVEUPDATE_OFF = 0;
        public static final int LIVEUPDATE_WIFI = 1;
        public static final int LIVEUPDATE_MOBILE = 2;
    }

    /**
     * Bit flags: FOLDER is bit 0 (0x01) and FILE is bit 4 (0x10). DEFAULT is 17 = 0x11 = FOLDER |
     * FILE, so a test such as `(filter & FILE) != 0` holds for both FILE and DEFAULT.
     */
    public class FilterType {
        public static final int FOLDER = 1;
        public static final int FILE = 16;
        public static final int DEFAULT = 17; //folder,file
    }

    /**
     * Indices 0 through 6, one per color category.
     */
    public class preferenceColor {
        public static final int FONT_COLORS = 0;                 //CustomColor
        public static final int FONT_HIGHLIGHT_COLORS = 1;
        public static final int FILL_COLORS = 2;
        public static final int LINE_COLORS = 3;
        public static final int SHAPE_LINE_COLORS = 4;
        public static final int TABLE_FILL_COLORS = 5;
        public static final int TABLE_LINE_COLORS = 6;
    }

    /**
     * Each value is a single distinct bit, so several flags can be OR-ed into one int. For
     * example, UPDATE_LOCAL_LIST | CHANGE_BACK = 0x1001. CLEAR_LIST (bit 24) and ERROR_SHOW (bit
     * 28) lie above the mask in getOperationMode, so that method strips them.
     */
    public class FileOperation {
        public static final int UPDATE_LOCAL_LIST = 0x0001;         /**< 로컬파일 카테고리 UI업데이트 필요함을 알린다.**/
        public static final int PREVIEW_ZIPFILE = 0x0002;           /**< 압축파일의 preview관련 UI처리 필요.**/
        public static final int UPDATE_BY_OBSERVER = 0x0004;        /**< 저장소 변경 커맨드 완료후 리스트 업데이트 필요.**/
        public static final int MOVE_LOCAL_PATH = 0x0010;           /**< 로컬파일에서 path변경.**/
        public static final int UPDATE_BIG_LOCAL_LIST = 0x0020;     /**< 로컬파일 카테고리 UI업데이트 필요함을 알린다.(To FmRecentFileFragment)**/
        public static final int UPDATE_BIG_WEB_LIST = 0x0040;       /**< 웹파일 카테고리 UI업데이트 필요함을 알린다.(To FmRecentFileFragment)**/

        /**
         * Declared before UPDATE_WEB_LIST although its bit (0x200) is the higher one; order of
         * declaration does not matter for flags.
         */
        public static final int CHANGE_ZIPMODE = 0x0200;            /**< 압축파일의 업데이트 필요.**/
        public static final int UPDATE_WEB_LIST = 0x0100;           /**< 웹파일 카테고리 UI업데이트(To FmMainActivity) 필요함을 알린다.**/
        public static final int CHANGE_BACK = 0x1000;
        public static final int CHANGE_STORAGE = 0x10000;
        public static final int EXTRACT_ZIPFILE = 0x100000;
        public static final int CLEAR_LIST = 0x1000000;
        public static final int ERROR_SHOW = 0x10000000;
    }

    /**
     * NONE (-1) marks that no operation is set. The other codes run from 0 to 31 in no declared
     * order, so scan the whole list before adding one.
     */
    public class Operation {
        public static final int NONE = -1; // initailize value
        public static final int CUT = 0;
        public static final int COPY = 1;
        public static final int PASTE = 2;
        public static final int DELETE = 3;
        public static final int RENAME = 4;
        public static final int SEND = 5;
        public static final int PROPERTY = 6;
        
        public static final int PROGRESSGOINGGESTURE = 19;
        public static final int MULTIDELETE = 20;
        public static final int COPYPROGRESS = 18;
        public static final int REFERSH = 17;
        public static final int AUTH = 21;
        public static final int SEARCH = 22;
        public static final int ZIP_PREVIEW = 23;
        public static final int ZIP_EXTRACT = 24;
        public static final int RENAME_FOLDER = 25;
        public static final int DELETE_FOLDER = 16;
        public static final int LOGIN = 10;
        public static final int UPLOAD = 11;
        public static final int DOWNLOAD = 12;
        public static final int NEWFOLDER = 13;
        public static final int NEWFILE = 14;
        /**
         * DOWNLOADnSAVE and DOWNLOADnVIEW share the value 15, so a comparison against either one
         * matches both, and the two cannot be separate `case` labels in one switch.
         */
        public static final int DOWNLOADnSAVE = 15;
        public static final int DOWNLOADnVIEW = 15;
        public static final int MAKE_BIG_FILE_LIST = 26;
        public static final int MAKE_BIG_FILE_PROGRESS_END = 27;
        public static final int EXPAND_FOLDER = 28;
        public static final int GET_PROPERTY = 29;
        public static final int DOWNLOAD_NEXT = 30;
        public static final int RENAME_DOWNLOAD_PATH = 31;
    }

    /**
     * NONE is zero and COPY_YIELD is bit 0.
     */
    public class FileOperationMode {
        public static final int NONE = 0x00;
        public static final int COPY_YIELD  = 0x01;
    }

    /**
     * Codes run from 0x001 to 0x023, each used once. From 0x01a onward the declaration order
     * differs from the numeric order (0x01c comes before 0x01b, and 0x01d comes after 0x01f).
     */
    public class FileType {
    	public static final int AUDIO			= 0x001;			/**< audio 파일 타입.**/
    	public static final int BOX				= 0x002;			/**< box 파일 타입.**/
    	public static final int CONTACT			= 0x003;			/**< contact 파일 타입.**/
    	public static final int DOCX			= 0x004;			/**< docx 파일 타입.**/
    	public static final int DRM				= 0x005;			/**< drm 파일 타입.**/
    	public static final int ETC				= 0x006;			/**< 그외의 파일 타입.아이콘 처리시 사용**/
    	public static final int FOLDER			= 0x007;			/**< 폴더 파일 타입.**/
    	public static final int FOLDER_UP		= 0x008;			/**< 최상단폴더로 가기 버튼 .**/
    	public static final int GOOGLE			= 0x009;			/**< google 파일 타입.**/
    	public static final int GOOGLE_SMALL	= 0x00a;			/**< google small 파일 타입.**/
    	public static final int HWP				= 0x00b;			/**< hwp 파일 타입.**/
    	public static final int IMG				= 0x00c;			/**< image 파일 타입.**/
    	public static final int INSTALL			= 0x00d;			/**< apk 파일 타입.**/
    	public static final int INTERNET		= 0x00e;			/**< internet shortcut 파일 타입.**/
    	public static final int NOT_IMG			= 0x00f;			/**< 모든 파일 타입.**/
    	public static final int NOT_TXT			= 0x010;			/**< 이미지 제외한 모든 파일 타입.**/
    	public static final int PDF				= 0x011;			/**< pdf 파일 타입.**/
    	public static final int PPT				= 0x012;			/**< ppt 파일 타입.**/
    	public static final int PPTX			= 0x013;			/**< pptx 파일 타입.**/
    	public static final int SHEET			= 0x014;			/**< sheet 파일 타입.**/
    	public static final int TXT				= 0x015;			/**< txt 파일 타입.**/
    	public static final int VIDEO			= 0x016;			/**< video 파일 타입.**/
    	public static final int ZIP				= 0x017;			/**< zip 파일 타입.**/
    	public static final int WORD			= 0x018;			/**< word 파일 타입.**/
    	public static final int XLSX			= 0x019;			/**< xlsx 파일 타입.**/
    	public static final int PPS				= 0x01a;			/**< pps 파일 타입.**/
    	public static final int EPUB			= 0x01c;			/**< epub 타입.**/
    	public static final int VNT				= 0x01b;			/**< vnt 타입.**/
    	public static final int CSV				= 0x01e;			/**< csv 타입.**/
    	public static final int RTF				= 0x01f;			/**< rtf 타입.**/
    	public static final int WEB_ARCHIVE_XML	= 0x01d;			/**< WEB Archive XML파일 타입.**/
    	public static final int VCS				= 0x020;			/**< vcs(vCalendar 파일 타입.**/
        public static final int ICS				= 0x021;			/**< ics파일 타입.**/
        public static final int STORAGE			= 0x022;			/**< Storage 파일 타입.**/
        public static final int SNB				= 0x023;			/**< snb 파일 타입.**/

    }//end of FileType

    /**
     * FmFileDomain maps the five modes 0, 1, 2, 3 and 5 to operators. Value 4 is unassigned, and
     * MAX (6) and NONE (7) have no case there, so its lookups return null for them.
     */
    public class AdapterMode {
        public static final int ADAPTER_MODE_LOCAL = 0x00;           /**< 로컬 파일 모드.**/
        public static final int ADAPTER_MODE_RECENT_FILES = 0x01;    /**< 빅파일 응용 프로그램의 파일 모드.**/
        public static final int ADAPTER_MODE_ZIP = 0x02;             /**< 압축 파일 모드.**/
        public static final int ADAPTER_MODE_WEB_STORAGE= 0x03;      /**< 웹파일 모드.**/
        public static final int ADAPTER_MODE_MAX= 0x06;
        public static final int ADAPTER_MODE_LOCAL_FOLDER = 0x05;   /**< 로컬 폴더 모드.**/
        public static final int ADAPTER_MODE_NONE = 0x07;
    }

    /**
     * NONE (-1) is set apart from the two count selectors, 0 and 1.
     */
    public class FolderSizeCalc {
        public static final int NONE = -1;
        public static final int FILE_COUNT = 0;
        public static final int FOLDER_COUNT = 1;
    }

    /**
     * Forwards to Environment.getExternalStorageState, which returns a state string such as
     * Environment.MEDIA_MOUNTED.
     */
    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
    
    /**
     * Keeps only the low 24 bits. For example, ERROR_SHOW | UPDATE_LOCAL_LIST = 0x10000001 becomes
     * 0x00000001, and CLEAR_LIST (0x1000000) is dropped the same way.
     */
    public static int getOperationMode(int a_nOperation)
    {
        return (a_nOperation & 0x00FFFFFF);
    }
    
    /**
     * Absolute paths fixed to one package's private data directory, each ending in a slash so a
     * file name can be appended directly.
     */
    public static final String INTERNAL_THUMBNAIL_PATH = "/data/data/com.privenex.PolarisOfficeStdForTablet/thumbnails/";
    public static final String INTERNAL_THUMBNAIL_FOR_GRID_PATH = "/data/data/com.privenex.PolarisOfficeStdForTablet/gridthumbnails/";
    public static final String INTERNAL_GUIDE_PATH = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/";
    public static final String INTERNAL_GUIDE_PATH_KO = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/ko/";
    public static final String INTERNAL_GUIDE_PATH_EN = "/data/data/com.privenex.PolarisOfficeStdForTablet/guide/en/";

    
    /**
     * Relative paths with a trailing slash. For example, GUIDE_FILE_PATH_EN + GUIDE_FILE_WORD
     * gives "guide/en/Guide.docx".
     */
    public static final String _GUIDE_FILE_PATH     = "guide/";
	public static final String GUIDE_FILE_PATH_KO = "guide/ko/";
	public static final String GUIDE_FILE_PATH_EN = "guide/en/";
	public static final String GUIDE_FILE_SHEET 	= "Guide.xlsx";
	public static final String GUIDE_FILE_SLIDE 	= "Guide.pptx";
	public static final String GUIDE_FILE_WORD 	= "Guide.docx";
	public static final String ABOUT_FILE_NAME 	    = "about.html";
	public static final String EULA_FILE_NAME 	    = "eula.txt";
	public static final String LICENSE_FILE_NAME    = "license.html";
	public static final String COPYRIGHT_URL = "http://m.vendor.example/OpensourceLicense.asp";
	/**
	 * Read from Environment once, at class initialization; the value does not change afterwards
	 * even if external storage changes.
	 */
	public static final String ROOT_FILE_MANAGER_PATH  = Environment.getExternalStorageDirectory().toString();
	/**
	 * Fixed strings under SYSTEM_ROOT_PATH, not queried from the platform like the path above.
	 */
	public static final String SD_CARD_PATH  = "/mnt/extSdCard";
    public static final String USB_PATH  = "/mnt/UsbDriveA";
	/**
	 * Both temp paths are built on the same storage root as ROOT_FILE_MANAGER_PATH and end in a
	 * slash, so a file name can be appended directly.
	 */
	public static final String UNZIP_TEMP_PATH  = Environment.getExternalStorageDirectory().toString() + "/temp/";
	public static final String WEB_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/.temp_web/";
	//file list sort preference key
	public static final String FILE_SORT_PREFERENCE = "filesort_config";
	//registed recent file key
	public static final String RECENT_FILE_PREFERENCE = "recent_files";
	//registed google account key
	public static final String GOOGLE_ACCOUNT_PREFERENCE = "google_account";
	//registered boxnet account key
	public static final String BOXNET_ACCOUNT_PREFERENCE = "boxnet_account";
	//registered user info key
	public static final String USER_REGISTRATION_PREFERENCE  = "user_registration";  
	//update info key
	public static final String UPDATE_INFO = "update_info";
	//notice info key
	public static final String NOTICE_INFO = "notice_info";
	//previous download key
    public static final String PREVIOUS_DOWNLOAD = "previous_download";
	//latest check time key
	public static final String LATEST_CHECK_TIME = "latest_check_time";	
	//latest notice check time key
	public static final String LATEST_NOTICE_CHECK_TIME = "latest_notice_check_time";	
	
	//latest update time key
	static public final String LATEST_UPDATE_TIME = "latest_update_time";
	
	/**
	 * Callback outcome codes 1 to 3, separate from every result group above.
	 */
	public static final int NETWORK_CALLBACK_SUCCESS = 1;
	public static final int NETWORK_CALLBACK_FAIL = 2;
	public static final int NETWORK_CALLBACK_CANCEL = 3;
}
