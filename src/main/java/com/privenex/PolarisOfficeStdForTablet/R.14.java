package com.privenex.PolarisOfficeStdForTablet;

public final class R {
	public static final class string {
		public static final int string_word_paragraph = 0x7f0c014e;
		public static final int string_word_paragraph_alignment = 0x7f0c014f;
		public static final int string_word_paragraph_indent = 0x7f0c0150;
		public static final int string_word_paragraph_indent_firstline = 0x7f0c0153;
		public static final int string_word_paragraph_indent_left = 0x7f0c0151;
		public static final int string_word_paragraph_indent_right = 0x7f0c0152;
		public static final int string_word_paragraph_spacing = 0x7f0c0154;
		public static final int string_word_paragraph_spacing_after_paragraph = 0x7f0c0157;
		public static final int string_word_paragraph_spacing_before_paragraph = 0x7f0c0156;
		public static final int string_word_paragraph_spacing_linespacing = 0x7f0c0155;
		public static final int string_word_paragraphcolumns = 0x7f0c0401;
		public static final int string_word_radio_custom = 0x7f0c04db;
		public static final int string_word_radio_letter = 0x7f0c04dc;
		public static final int string_word_style = 0x7f0c0506;
		public static final int string_word_subtoolbar_alignment_center = 0x7f0c00ce;
		public static final int string_word_subtoolbar_alignment_justified = 0x7f0c00d0;
		public static final int string_word_subtoolbar_alignment_left = 0x7f0c00cd;
		public static final int string_word_subtoolbar_alignment_right = 0x7f0c00cf;
		public static final int string_word_subtoolbar_border_all = 0x7f0c00cc;
		public static final int string_word_subtoolbar_border_bottom = 0x7f0c00c9;
		public static final int string_word_subtoolbar_border_inline = 0x7f0c00ca;
		public static final int string_word_subtoolbar_border_left = 0x7f0c00c6;
		public static final int string_word_subtoolbar_border_none = 0x7f0c00c5;
		public static final int string_word_subtoolbar_border_outline = 0x7f0c00cb;
		public static final int string_word_subtoolbar_border_right = 0x7f0c00c7;
		public static final int string_word_subtoolbar_border_top = 0x7f0c00c8;
		public static final int string_word_subtoolbar_bullet_arrow = 0x7f0c00d6;
		public static final int string_word_subtoolbar_bullet_check = 0x7f0c00d5;
		public static final int string_word_subtoolbar_bullet_circle = 0x7f0c00d2;
		public static final int string_word_subtoolbar_bullet_diamond = 0x7f0c00d4;
		public static final int string_word_subtoolbar_bullet_none = 0x7f0c00d1;
		public static final int string_word_subtoolbar_bullet_rectangle = 0x7f0c00d3;
		public static final int string_word_subtoolbar_cell_delete_cell = 0x7f0c03d5;
		public static final int string_word_subtoolbar_cell_delete_columns = 0x7f0c01a6;
		public static final int string_word_subtoolbar_cell_delete_rows = 0x7f0c01a7;
		public static final int string_word_subtoolbar_cell_insert_cell = 0x7f0c03d4;
		public static final int string_word_subtoolbar_cell_insert_columns = 0x7f0c01a4;
		public static final int string_word_subtoolbar_cell_insert_columns_right = 0x7f0c03d6;
		public static final int string_word_subtoolbar_cell_insert_rows = 0x7f0c01a5;
		public static final int string_word_subtoolbar_cell_insert_rows_above = 0x7f0c03d7;
		public static final int string_word_subtoolbar_cell_insert_rows_below = 0x7f0c03d8;
		public static final int string_word_subtoolbar_cell_merge = 0x7f0c01a8;
		public static final int string_word_subtoolbar_cell_merge_cells = 0x7f0c03d9;
		public static final int string_word_subtoolbar_cell_split = 0x7f0c01a9;
		public static final int string_word_subtoolbar_cell_split_cell = 0x7f0c03da;
		public static final int string_word_subtoolbar_fontsize_10 = 0x7f0c0054;
		public static final int string_word_subtoolbar_fontsize_11 = 0x7f0c0055;
		public static final int string_word_subtoolbar_fontsize_12 = 0x7f0c0056;
		public static final int string_word_subtoolbar_fontsize_14 = 0x7f0c0057;
		public static final int string_word_subtoolbar_fontsize_9 = 0x7f0c0053;
		public static final int string_word_subtoolbar_fontsize_Others = 0x7f0c00d7;
		public static final int string_word_subtoolbar_fontstyle_bold = 0x7f0c00d8;
		public static final int string_word_subtoolbar_fontstyle_italic = 0x7f0c00d9;
		public static final int string_word_subtoolbar_fontstyle_underline = 0x7f0c00da;
		public static final int string_word_subtoolbar_indent_decrease = 0x7f0c019c;
		public static final int string_word_subtoolbar_indent_increase = 0x7f0c019b;
		public static final int string_word_subtoolbar_insert_bookmark = 0x7f0c01a2;
		public static final int string_word_subtoolbar_insert_camera = 0x7f0c01a0;
		public static final int string_word_subtoolbar_insert_hyperlink = 0x7f0c01a1;
		public static final int string_word_subtoolbar_insert_image = 0x7f0c019f;
		public static final int string_word_subtoolbar_insert_table = 0x7f0c01a3;
		public static final int string_word_subtoolbar_numbering_circle_num = 0x7f0c0059;
		public static final int string_word_subtoolbar_numbering_lower = 0x7f0c005b;
		public static final int string_word_subtoolbar_numbering_none = 0x7f0c019a;
		public static final int string_word_subtoolbar_numbering_normal_num = 0x7f0c0058;
		public static final int string_word_subtoolbar_numbering_roman = 0x7f0c005c;
		public static final int string_word_subtoolbar_numbering_upper = 0x7f0c005a;
		public static final int string_word_subtoolbar_save = 0x7f0c0194;
		public static final int string_word_subtoolbar_save_as = 0x7f0c0195;
		public static final int string_word_subtoolbar_spacing_decrease = 0x7f0c019d;
		public static final int string_word_subtoolbar_spacing_increase = 0x7f0c019e;
		public static final int string_word_subtoolbar_zoom_100 = 0x7f0c0196;
		public static final int string_word_subtoolbar_zoom_custom = 0x7f0c0197;
		public static final int string_word_subtoolbar_zoom_fit_to_page = 0x7f0c0198;
		public static final int string_word_subtoolbar_zoom_fit_to_width = 0x7f0c0199;
		public static final int string_word_tableinsert = 0x7f0c0164;
		public static final int string_word_tableinsert_columns_hint = 0x7f0c0165;
		public static final int string_word_tableinsert_rows_hint = 0x7f0c0166;
		public static final int string_wordeditor_mainmenu_find = 0x7f0c00ef;
		public static final int string_wordeditor_mainmenu_format = 0x7f0c00f2;
		public static final int string_wordeditor_mainmenu_insert = 0x7f0c00f1;
		public static final int string_wordeditor_mainmenu_reflowtext = 0x7f0c00ee;
		public static final int string_wordeditor_mainmenu_replace = 0x7f0c00f0;
		public static final int string_wordeditor_mainmenu_save = 0x7f0c00eb;
		public static final int string_wordeditor_mainmenu_saveas = 0x7f0c00ec;
		public static final int string_wordeditor_mainmenu_table = 0x7f0c00f3;
		public static final int string_wordeditor_mainmenu_viewmode = 0x7f0c00ea;
		public static final int string_wordeditor_mainmenu_zoom = 0x7f0c00ed;
		public static final int string_write_password_doc_readonly = 0x7f0c0559;
		public static final int template_blank = 0x7f0c0425;
		public static final int template_blank_for_locale = 0x7f0c0436;
		public static final int template_doc_letter = 0x7f0c0426;
		public static final int template_doc_letter_for_locale = 0x7f0c0437;
		public static final int template_doc_manual = 0x7f0c0427;
		public static final int template_doc_manual_for_locale = 0x7f0c0438;
		public static final int template_doc_official_document = 0x7f0c0428;
		public static final int template_doc_official_document_for_locale = 0x7f0c0439;
		public static final int template_doc_report = 0x7f0c0429;
		public static final int template_doc_report_for_locale = 0x7f0c043a;
		public static final int template_doc_resume = 0x7f0c042a;
		public static final int template_doc_resume_for_locale = 0x7f0c043b;
		public static final int template_empty = 0x7f0c0424;
		public static final int template_empty_for_locale = 0x7f0c0435;
		public static final int template_ppt_album = 0x7f0c042b;
		public static final int template_ppt_album_for_locale = 0x7f0c043c;
		public static final int template_ppt_business1 = 0x7f0c042c;
		public static final int template_ppt_business1_for_locale = 0x7f0c043d;
		public static final int template_ppt_business2 = 0x7f0c042d;
		public static final int template_ppt_business2_for_locale = 0x7f0c043e;
		public static final int template_ppt_hierarchy = 0x7f0c042e;
		public static final int template_ppt_hierarchy_for_locale = 0x7f0c043f;
		public static final int template_ppt_process = 0x7f0c042f;
		public static final int template_ppt_process_for_locale = 0x7f0c0440;
		public static final int template_xls_account_book = 0x7f0c0430;
		public static final int template_xls_account_book_for_locale = 0x7f0c0441;
		public static final int template_xls_attendance_book = 0x7f0c0431;
		public static final int template_xls_attendance_book_for_locale = 0x7f0c0442;
		public static final int template_xls_chart = 0x7f0c0432;
		public static final int template_xls_chart_for_locale = 0x7f0c0443;
		public static final int template_xls_meeting_announcement = 0x7f0c0433;
		public static final int template_xls_meeting_announcement_for_locale = 0x7f0c0444;
		public static final int template_xls_report = 0x7f0c0434;
		public static final int template_xls_report_for_locale = 0x7f0c0445;
	}
	public static final class style {
		public static final int ActionbarDropdownItem = 0x7f08002c;
		public static final int ActionbarDropdownItem_text = 0x7f08002d;
		public static final int Context = 0x7f080002;
		public static final int ContextButton = 0x7f080005;
		public static final int ContextNoTitle = 0x7f080003;
		public static final int ContextSpinner = 0x7f080004;
		public static final int Dialog = 0x7f080000;
		public static final int DialogWithoutFooter = 0x7f080001;
		public static final int Polaris = 0x7f08002f;
		public static final int Polaris_Button = 0x7f080030;
		public static final int Polaris_Button_More = 0x7f080031;
		public static final int Polaris_Panel = 0x7f080036;
		public static final int Polaris_Panel_TextEditor = 0x7f080037;
		public static final int Polaris_StyleableDialog = 0x7f080035;
		public static final int Theme_Polaris = 0x7f080039;
		public static final int Theme_Polaris_Common = 0x7f08003b;
		public static final int Theme_Polaris_Home = 0x7f08003a;
		public static final int Theme_Polaris_Pdf = 0x7f08003f;
		public static final int Theme_Polaris_Sheet = 0x7f08003d;
		public static final int Theme_Polaris_Slide = 0x7f08003e;
		public static final int Theme_Polaris_StyleableDialog = 0x7f080007;
		public static final int Theme_Polaris_Text = 0x7f080040;
		public static final int Theme_Polaris_Word = 0x7f08003c;
		public static final int action_menupopup_common = 0x7f08001d;
		public static final int action_menupopup_sheet = 0x7f080024;
		public static final int action_menupopup_slide = 0x7f080020;
		public static final int action_menupopup_word = 0x7f080022;
		public static final int action_menuspinner_common = 0x7f08001e;
		public static final int action_menuspinner_sheet = 0x7f080025;
		public static final int action_menuspinner_slide = 0x7f080021;
		public static final int action_menuspinner_text = 0x7f08001f;
		public static final int action_menuspinner_word = 0x7f080023;
		public static final int actionbar_fm_nav = 0x7f080027;
		public static final int actionbar_nav_text = 0x7f080028;
		public static final int actionbar_nav_title = 0x7f080029;
		public static final int actionbar_nav_title_text = 0x7f08002a;
		public static final int actionbar_text_menu = 0x7f080019;
		public static final int actionbar_text_title = 0x7f080016;
		public static final int actionbar_text_title_homescreen = 0x7f080018;
		public static final int actionbar_text_title_text = 0x7f080017;
		public static final int actionbutton_style = 0x7f08001a;
		public static final int actionoverflow_style = 0x7f08001b;
		public static final int actionoverflow_style_homescreen = 0x7f08001c;
		public static final int common_actionbar_spinner = 0x7f080032;
		public static final int common_dialog_subtitle = 0x7f08002e;
		public static final int common_editText = 0x7f08002b;
		public static final int common_panel_subtitle_text = 0x7f080033;
		public static final int dropdownitem_text = 0x7f080026;
		public static final int myEditText = 0x7f080038;
		public static final int searchResult = 0x7f080006;
		public static final int style_common_actionbar = 0x7f080010;
		public static final int style_home_actionbar = 0x7f080014;
		public static final int style_sheet_actionbar = 0x7f080012;
		public static final int style_slide_actionbar = 0x7f080013;
		public static final int style_text_actionbar = 0x7f080015;
		public static final int style_word_actionbar = 0x7f080011;
		public static final int texteditor_panel_subtitle_text = 0x7f080034;
		public static final int toast_centerbottom_animation = 0x7f08000c;
		public static final int toast_centertop_animation = 0x7f080009;
		public static final int toast_leftbottom_animation = 0x7f08000b;
		public static final int toast_lefttop_animation = 0x7f080008;
		public static final int toast_menu_item = 0x7f08000e;
		public static final int toast_menu_separator = 0x7f08000f;
		public static final int toast_rightbottom_animation = 0x7f08000d;
		public static final int toast_righttop_animation = 0x7f08000a;
	}
	public static final class styleable {
		public static final int ColorPalletteView_itemTypeForBackground = 0;
		public static final int[] ColorPalletteView = {
			0x7f01002a
		};
		public static final int CompoundButton_android_button = 0;
		public static final int Custom_ProgressBar_max = 5;
		public static final int Custom_ProgressBar_maxHeight = 4;
		public static final int Custom_ProgressBar_maxWidth = 2;
		public static final int Custom_ProgressBar_minHeight = 3;
		public static final int Custom_ProgressBar_minWidth = 1;
		public static final int Custom_ProgressBar_progress = 6;
		public static final int Custom_ProgressBar_progressDrawable = 0;
		public static final int Custom_SeekBar_thumb = 0;
		public static final int Custom_SeekBar_thumbOffset = 1;
		public static final int PopupMenuHelper_popupMenuBackground = 0;
		public static final int StyleableDialog_styleableDialogLayout = 0;
		public static final int[] StyleableDialog = {
			0x7f01002b
		};
		public static final int TableView_cellDrawable = 4;
		public static final int TableView_horizontalSpacing = 2;
		public static final int TableView_numColumns = 0;
		public static final int TableView_numRows = 1;
		public static final int TableView_verticalSpacing = 3;
		public static final int ThemeInfomation_customAttribute = 0;
		public static final int ThemeInfomation_getCurrentTheme = 1;
		public static final int TreeListViewExpanderState_state_expanded = 0;
		public static final int TreeListViewExpanderState_state_leaf = 1;
		public static final int TreeListView_expander = 0;
		public static final int TreeListView_indent = 1;
		public static final int buttonDrawable_button = 9;
		public static final int buttonDrawable_checkButton = 7;
		public static final int buttonDrawable_dropdownListSelector = 4;
		public static final int buttonDrawable_inputbox = 8;
		public static final int buttonDrawable_layout_focusable_BG = 20;
		public static final int buttonDrawable_popupBtn02Selector = 0;
		public static final int buttonDrawable_popupBtn03Selector = 1;
		public static final int buttonDrawable_popupBtn07Selector = 2;
		public static final int buttonDrawable_popupInputBox = 6;
		public static final int buttonDrawable_popupListSelector = 3;
		public static final int buttonDrawable_popupTitleLine = 5;
		public static final int buttonDrawable_popuptoastLeftSelector = 15;
		public static final int buttonDrawable_popuptoastRightSelector = 16;
		public static final int buttonDrawable_popuptoastSelector = 14;
		public static final int buttonDrawable_radioButtonSelector = 19;
		public static final int buttonDrawable_thumbnail_bg = 11;
		public static final int buttonDrawable_thumbnail_btn_close = 18;
		public static final int buttonDrawable_thumbnail_btn_open = 17;
		public static final int buttonDrawable_thumbnail_thumbbg = 10;
		public static final int buttonDrawable_thumbnail_thumbbg_normal = 12;
		public static final int buttonDrawable_thumbnail_thumbbg_selected = 13;
		public static final int navigationTextStyle_navigationTextStyle = 0;
		public static final int[] navigationTextStyle = {
			0x7f01002c
		};
		public static final int[] CompoundButton = {
			0x01010107
		};
		public static final int[] Custom_ProgressBar = {
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
			0x7f010021, 0x7f010022
		};
		public static final int[] Custom_SeekBar = {
			0x7f010023, 0x7f010024
		};
		public static final int[] PopupMenuHelper = {
			0x7f010029
		};
		public static final int[] TableView = {
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
		};
		public static final int[] ThemeInfomation = {
			0x7f010015, 0x7f010016
		};
		public static final int[] TreeListView = {
			0x7f010025, 0x7f010026
		};
		public static final int[] TreeListViewExpanderState = {
			0x7f010027, 0x7f010028
		};
		public static final int[] buttonDrawable = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
			0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
		};
	}
	public static final class xml {
		public static final int common_chartimage_property_configuration = 0x7f050000;
		public static final int common_freeform_property_configuration = 0x7f050001;
		public static final int common_group_property_configuration = 0x7f050002;
		public static final int common_image_property_configuration = 0x7f050003;
		public static final int common_line_property_configuration = 0x7f050004;
		public static final int common_multi_property_configuration = 0x7f050005;
		public static final int searchable = 0x7f050006;
		public static final int sheet_cell_property_configuration = 0x7f050007;
		public static final int sheet_chart_property_configuration = 0x7f050008;
		public static final int slide_chart_property_configuration = 0x7f050009;
		public static final int slide_shape_property_configuration = 0x7f05000a;
		public static final int slide_table_cell_property_configuration = 0x7f05000b;
		public static final int slide_table_property_configuration = 0x7f05000c;
		public static final int slide_textmark_property_configuration = 0x7f05000d;
		public static final int word_shape_property_configuration = 0x7f05000e;
		public static final int word_table_cell_property_configuration = 0x7f05000f;
		public static final int word_table_property_configuration = 0x7f050010;
		public static final int word_text_property_configuration = 0x7f050011;
		public static final int word_textmark_property_configuration = 0x7f050012;
	}
}
