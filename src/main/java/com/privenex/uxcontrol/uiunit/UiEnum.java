/*
 * Groups the shared constant sets of the UI unit layer. They are int codes for document kinds;
 * enums naming the events a unit raises, the commands it sends and the styles it can take; and int
 * request codes and string values for starting activities. None of it holds state or has methods.
 */
package com.privenex.uxcontrol.uiunit;

/**
 * The class works only as a namespace: it declares no fields or constructors of its own, and every
 * nested type is static or implicitly static, so none of them needs an instance of UiEnum.
 */
public class UiEnum
{
	// 문서 종류 구분값
	public interface DocumentTypes
	{
		/**
		 * Fields of an interface are implicitly public static final, so these are compile-time int
		 * constants. TYPE_NONE at -1 sits outside the 0 to 7 range of the other kinds, so it can
		 * mark that no kind is set.
		 */
		int TYPE_NONE = -1;
		int TYPE_DOCUMENT = 0;
		int TYPE_SHEET = 1;
		int TYPE_SLIDE = 2;
		int TYPE_TEXT= 3;
		int TYPE_PDF = 4;
		int TYPE_FAVORITE = 5;
		int TYPE_CSV = 6;
		int TYPE_RTF = 7;
	}
	
	// Unit에서 발생되는 Event 구분값
	public enum EUnitEvent
	{
		/**
		 * eUE_None comes first, at ordinal 0, and can stand for no event. Ordinals follow
		 * declaration order, so adding a constant anywhere but the end shifts the ordinal of every
		 * later constant, and anything that stores or switches on ordinal() would have to change
		 * with it.
		 */
		eUE_None,
		
		// Press
		eUE_Click,
		eUE_LongClick,
		eUE_SingleTap,
		eUE_DoubleClick,
		
		// Touch
		eUE_TouchDown,
		eUE_TouchUp,
		eUE_TouchMove,
		eUE_Flick,		// Fast Flicking Event
		
		// Drag
		eUE_DragStarted,
		eUE_DragMove,
		eUE_DragDone,
		
		// ListControl
		eUE_ItemSelected,
		/**
		 * These are constants distinct from eUE_Click and eUE_LongClick, so a handler that must
		 * react to both kinds of press has to test for both constants.
		 */
		eUE_ItemLongClicked,
		
		//EditText
		eUE_EditTextChanged,
		
		//table
		eUE_TableSelect,
	};
	
	// Unit에서 발생되는 Command 구분값
	public enum EUnitCommand
	{
		/**
		 * The runs of constants below are grouped only by the comments between them. Every
		 * constant is a plain member of the same enum with no fields or methods, and constants are
		 * compared by identity.
		 */
		eUC_None,
		
		//EditText
		eUC_EditTextChange,
		eUC_BeforeTextChange,
		eUC_AfterTextChange,
		
		// DialogButton
		eUC_UserValueInput,
		eUC_ShowPanel,
		eUC_FileUpload,
		eUC_FileDownload,
		eUC_FileDelete,
		eUC_Install,
		eUC_SheetSelect,
		eUC_ThumbnailSelect,
		eUC_FindNext,
		eUC_FindPrev,
		eUC_FindOption,
		eUC_Replace,
		eUC_ReplaceAll,
		eUC_SearchEnd,
		eUC_SearchNo,
		eUC_SearchClose,
		eUC_BookclipAdd,
		eUC_BookclipRemove,
		eUC_BookclipExist,
		eUC_ItemSelect,
		eUC_FooterItemSelect,
		eUC_DialogPositiveDismiss,
		eUC_DialogNeutralDismiss,
		eUC_DialogNegativeDismiss,
		
		// Main Toolbar
		eUC_ShowToolbarInfo,
		// Docs MainToolbar
		eUC_WordToolbarSave,
		eUC_WordToolbarUndo,
		eUC_WordToolbarRedo,
		eUC_WordToolbarEdit,
		eUC_WordToolbarFont,
		eUC_WordToolbarParagraph,
		eUC_WordToolbarBulletNumberedList,
		eUC_WordToolbarInsert,
		eUC_WordToolbarFillsBorders,
		eUC_WordToolbarFillsLines,
		eUC_WordToolbarTable,
		eUC_WordToolbarsetFocus,
		// Sheet MainToolbar
		eUC_SheetToolbarSave,
		eUC_SheetToolbarUndo,
		eUC_SheetToolbarRedo,
		eUC_SheetToolbarClipboard,
		eUC_SheetToolbarFont,
		eUC_SheetToolbarAlignment,
		eUC_SheetToolbarNumbers,
		eUC_SheetToolbarInsert,
		eUC_SheetToolbarFillsBorder,
		eUC_SheetToolbarEditChart,
		eUC_SheetToolbarCells,
		eUC_SheetToolbarDisable, 
		eUC_SheetToolbarEnable,
		eUC_SheetSelectSheet,
		eUC_SheetAddSheet,
		eUC_SheetRemoveSheet,
		eUC_SheetRenameSheet,
		eUC_SheetMoveSheet,
		eUC_SheetContext,
		eUC_SheetMergeConfirm,
		// Slide MainToolbar
		eUC_SlideToolbarSave,
		eUC_SlideToolbarUndo,
		eUC_SlideToolbarRedo,
		eUC_SlideToolbarEdit,
		eUC_SlideToolbarFont,
		eUC_SlideToolbarParagaph,
		eUC_SlideToolbarBulletNumbering,
		eUC_SlideToolbarInsert,
		eUC_SlideToolbarFillsBorders,
		eUC_SlideToolbarFillsLines,
		eUC_SlideToolbarTable,
		// Zoom
    	eUC_ZoomLevelChange,
    	eUC_FontSizeChange,
    	eUC_IncreaseZoom,
    	eUC_DecreaseZoom,
    	// Slide
    	eUC_SlideNoteShow,
    	// Table
    	eUC_TableChange,
    	// Font Style
    	eUC_FontStyleBold,
    	eUC_FontStyleItalic,
    	eUC_FontStyleUnderline,
    	eUC_FontStyleStrike,
    	eUC_FontStyleOutline,
    	eUC_FontStyleEmboss,
    	eUC_FontStyleEngrave,
    	eUC_FontPositionNormal,
    	eUC_FontPositionSubscript,
    	eUC_FontPositionSuperscript,
    	// Align
    	eUC_AlignmentTop,
    	eUC_AlignmentCenterVertical,
    	eUC_AlignmentBottom,
    	eUC_AlignmentLeft,
    	eUC_AlignmentCenterHorizontal,
    	eUC_AlignmentRight,
    	eUC_AlignmentJustify,
    	// bullet
    	eUC_BulletTabSelect,
    	// numbering
    	eUC_NumberingTabSelect,
    	// character bullet
    	eUC_BulletNone,
    	eUC_BulletCircle,
    	eUC_BulletRectangle,
    	eUC_BulletDiamond,
    	eUC_BulletCheck,
    	eUC_BulletArrow,
    	// numbered list
    	eUC_NumberingNone,
    	eUC_NumberingArabic,
    	eUC_NumberingCircledArabic,
    	eUC_NumberingUppercase,
    	eUC_NumberingLowercase,
    	eUC_NumberingRoman,
    	// border
    	eUC_BorderInit,
    	eUC_BorderTop,
    	eUC_BorderMiddle,
    	eUC_BorderBottom,
    	eUC_BorderLeft,
    	eUC_BorderCenter,
    	eUC_BorderRight,
    	eUC_BorderALL,
    	eUC_BorderNone,
    	eUC_BorderThin,
    	eUC_BorderMedium,
    	// Columns
    	eUC_ColumnsTypeOne,
    	eUC_ColumnsTypeTwo,
    	eUC_ColumnsTypeThree,
    	eUC_ColumnsApplyToCurrent,
    	eUC_ColumnsApplyToAll,
    	
    	// Function
    	eUC_FunctionChange,
    	eUC_FunctionContextStart,
    	eUC_FunctionOk,
    	eUC_FunctionCommaAdd,
    	
    	// Sheet
    	eUC_SheetAdd,
    	
    	// Slide
    	eUC_SlideTypeSelect,
    	eUC_SlideAdd,
    	eUC_SlideDelete,
    	eUC_SlideDuplicate,
    	
    	// Chart
    	eUC_ChartVerticalBar,
    	eUC_ChartHorizontalBar,
    	eUC_ChartPie,
    	eUC_ChartLine,
    	
    	// sort
		eUC_SortPrimaryAscending,
		eUC_SortPrimaryDescending,
		eUC_SortSecondaryAscending,
		eUC_SortSecondaryDescending,
		eUC_SortFinalAscending,
		eUC_SortFinalDescending,

		// Slideshow - slidenote
		eUC_SlideNote,
		
		//Cloud
		//Main
    	eUC_Account_Add,
    	eUC_Account_Edit,
    	eUC_Account_Chosen_Edit,
    	eUC_Account_Chosen_Delete,
    	
		//AddAccount
    	eUC_Account_Delete_Comfirm,
    	eUC_Account_Login,
    	eUC_Account_Name_Edit_Comfirm,
    	eUC_Account_Password_Edit_Comfirm,
    	eUC_Account_GoFileBrowser,
    	eUC_Account_Storage_chosen,
    	eUC_Account_Invalid_Address,
    	eUC_Account_Invalid_Password,
    	eUC_Account_not_exist,
    	
		//FileBrowser
    	eUC_File_NewFolder,
    	eUC_File_SelectAccount,
    	eUC_File_Rename,
    	eUC_File_SaveDialog_Dismiss,
    	eUC_File_SaveAs,
    	eUC_File_SaveAsOverwite,
    	
    	// ContextDialog
		eUC_File_ContextMove,
		eUC_File_ContextPaste,
		eUC_File_ContextCopy,
		eUC_File_ContextSend,
		eUC_File_ContextExtract,		
		eUC_File_ContextRename,
		eUC_File_ContextDelete,
		eUC_File_ContextProperties,
		eUC_File_ContextDownload,
		eUC_File_Download,
		eUC_File_Download_ByOne,
		
		eUC_File_Big_Folder_Loading,
		
		//zip
		eUC_File_ZIP_Encoding,
		eUC_File_ZIP_Extract,
		eUC_File_ZIP_Exit_Preview,
		eUC_File_ZIP_Select,
		eUC_File_PptTypeIndex,
		eUC_File_TemplateTypeString,
		
		// Checked Items
		eUC_File_CheckedSend,
		eUC_File_CheckedMove,
		eUC_File_CheckedCopy,
		eUC_File_CheckedDelete,
		eUC_File_FolderSelect,
		eUC_File_CheckedFileDelete_Confirm,
		
		//Webstorage
		eUC_Web_ViewFile,
		eUC_Web_DownloadFile,
		eUC_Web_GetList,
		
		//Left Panel
		eUC_LeftPanelOpen,
		eUC_LeftPanelClose,
		
		eUC_ProgressCancel,
		
		// #SETTING
		eUC_Setting_ClearRecentFiles,
		eUC_Setting_ClearRecentFiles_Confirm,
		eUC_Setting_ChangeDefaultFileFormat,
		eUC_Setting_ChangeCustomZoom,
		
		eUC_Doc_Close_Save_Confirm,
		eUC_Doc_Close_Save_No,
		eUC_Doc_Close_Save_Cancel,
		
		eUC_Doc_Edit_Print_Save_Confirm,
		eUC_Doc_Edit_Send_Save_Confirm,
		
		eUC_File_Rename_Exttype,
		
		//Edit Cell Format
		eUC_CellFormat_Separator,
		
		eUC_Resize_Ratio,
		
		//File Progress Dialog
		eUC_Download_Overwrite,
		eUC_Download_Overwrite_ByOne,
		eUC_Download_Skip,
		eUC_Download_Cancel,
		
		eUC_Copy_Overwrite,
		eUC_Copy_Cancel,
		
		eUC_Drag_Move,
		eUC_Drag_Copy,
		eUC_Drag_Cancel,
		
		eUC_Zip_Password_Confirm,
		eUC_Zip_Password_Ok,
		eUC_Zip_Password_Cancel,		
		
		eUC_Save_to_2003_format_Confirm,
		eUC_Save_to_2003_format_No,
		
		eUC_Account_Login_Fail,
		eUC_Account_Add_Check_Network,
		
		eUC_File_Close_Actionbar,
		eUC_File_Property_Close,
		eUC_File_Inline_Rename,
		
		eUC_File_Drag_Begin,
		eUC_Start_Anyway,
		eUC_ColorPicker_ColorChanged,
		
		eUC_Edit_Anyway,
		eUC_Edit_Cancel,
		
		eUC_File_Preview_Zip,
		
		eUC_TTS_Show_Play_Button,
		eUC_TTS_Show_Stop_Button,
		eUC_TTS_Select_Play_Complete,
		eUC_TTS_Not_Enable,

		eUC_Multiple_Save,
		eUC_Multiple_Close,
		eUC_Multiple_Cancel,
		
		eUC_ShapeStyle_Select_None,
		eUC_ShapeStyle_Select_Normal,
		eUC_ShapeStyle_Select_Bold,
		
		eUC_Sheet_Linebreak,
		eUC_ShapePanel_Hide,
		eUC_Custom_Margin,
		eUC_Custom_Margin_Cancel,
		
		eUC_LiveUpdate_StatusChanged,
		eUC_LiveUpdate_Confirm,
		eUC_LiveUpdate_Cancel,
		
		eUC_Update_Leading_Registration,
    	eUC_Update_Previous_Download_OK,
    	/**
    	 * This constant is the last one and has no trailing comma. A new command appended after it
    	 * needs a comma added here, and appending at the end leaves all existing ordinals
    	 * unchanged.
    	 */
    	eUC_Update_Previous_Download_NO
		
	}
	/**
	 * eUS_None is marked as an invalid style, so it can serve as the value when no real style
	 * applies. The rest follow the same ordinal rules as the other enums.
	 */
	public enum EUnitStyle
	{
		eUS_None, // invalid style
		eUS_ToolbarWord, 
		eUS_ToolbarSlide, 
		eUS_ToolbarSheet, 
		eUS_ToolbarFind,
		eUS_ToolbarReplace,
		eUS_ToolbarFileSync,
		eUS_ToolbarSheetTabControl,
		eUS_ToggleButtonGroupRadio,
		eUS_ToggleButtonGroupCheckBox,
		
		eUS_DialogNoButton,
		eUS_Dialog1Button,
		eUS_Dialog2Button,
		eUS_Dialog3Button,
		eUS_Dialog1CancelButton, 
		eUS_DialogContextMenu, 
		eUS_DialogContextMenuNoTitle,
		eUS_DialogContextMenuButton,
		eUS_DialogSpinner,
		eUS_DialogSpinnerButton,
		eUS_DialogSpinnerDropDown,
		eUS_DialogSpinnerFontDropDown,
		eUS_DialogSpinnerGridDropDown,
		eUS_DialogFregment,
		
		eUS_SpinnerList,
		eUS_SpinnerGrid,
		eUS_SpinnerListButton,
		eUS_SpinnerFontList,
		eUS_SpinnerDropDown,
		eUS_SpinnerCompositedDropDown,
		eUS_SpinnerGridDropDown,
		//submenu
		eUS_SubmenuToolbar,
		eUS_SubmenuSearchOption, 
		eUS_Submenu_Align_Center, 
		eUS_Submenu_Align_Left, 
		eUS_Submenu_Align_Right,
		
		eUS_Viewer,
		eUS_Word,
		eUS_Sheet,
		eUS_Slide,
		eUS_Bookclip,
		eUS_Bookmark, 
		
		//table selection
		eUS_InsertTable_Word, 
		eUS_InsertTable_SLIDE,
		
		eUS_SoftInputShown,
		eUS_SoftInputHidden
	}
	/**
	 * The request codes are distinct ints from 7 to 11, declared out of numeric order with
	 * REQ_GET_CONTENT last. A new code must not reuse any of these values, or results that share a
	 * code could not be told apart.
	 */
	public static class ACTIVITY_REQUEST
	{
		public static final int REQ_ACTION_IMAGE_CAPTURE = 8;
		public static final int REQ_ACTION_SLIDESHOW = 9;
		public static final int REQ_ACTION_VIDEO_CAPTURE = 10;
		public static final int REQ_ACTION_SAVE_FOR_RESTART = 11;
		public static final int REQ_GET_CONTENT = 7;
		
	}

	/**
	 * Being static but not final, this String is read from the field at each use rather than
	 * inlined, and any assignment to it changes what every reader sees.
	 */
	public static class ACTIVITY_EXTRATYPE
	{
		public static String EXTRATYPE_SLIDESHOW = "SlideShow Type";
	}
	
	/**
	 * Both values are Strings, so matching them against text received from elsewhere needs equals
	 * rather than ==.
	 */
	public static class ACTIVITY_EXTRAVALUE
	{
		public static String EXTRAVALUE_SLIDESHOW_FIRST	= "First";
		public static String EXTRAVALUE_SLIDESHOW_CURRENT = "Current";
	}
	
}
