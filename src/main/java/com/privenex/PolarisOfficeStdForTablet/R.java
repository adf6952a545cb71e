package com.privenex.PolarisOfficeStdForTablet;

// Dimension resource identifiers for dialogs, lists, file manager, home screen, and slide/word views.
public final class R {

	public final static class dimen {
		/** 팝업 Control Job Start **/
		public static final int popup_common_title_control_space = 0x7f090135;
		public static final int popup_common_control_space = 0x7f090136;
		public static final int popup_common_btn_control_space = 0x7f090137;
		public static final int popup_common_between_control_space = 0x7f090138;
		public static final int popup_common_width = 0x7f090139;
		public static final int popup_common_side_margin = 0x7f09013a;
		public static final int popup_fillsborders_margin_bottom = 0x7f09013b;
		public static final int home_empty_space_height = 0x7f09013c;
		public static final int home_tiffany_width = 0x7f09013e;
		public static final int home_tiffany_height = 0x7f09013d;
		public static final int home_recent_documents_text_size = 0x7f09013f;
		public static final int home_document_category_height = 0x7f090140;
		public static final int home_document_category_null_space = 0x7f090141;
		public static final int home_document_category_button_width = 0x7f090142;
		public static final int home_document_category_button_height = 0x7f090143;
		public static final int home_document_category_button_icon_height = 0x7f090144;
		public static final int home_document_category_button_icon_width = 0x7f090145;
		public static final int home_document_category_button_text_width = 0x7f090146;
		public static final int home_document_category_button_text_height = 0x7f090147;
		public static final int home_document_category_button_text_paddingbottom = 0x7f090148;
		public static final int home_document_category_button_text_paddingleft = 0x7f090149;
		public static final int home_document_category_button_text_margintop = 0x7f09014a;
		public static final int home_document_category_button_text_size = 0x7f09014b;
		public static final int toast_menuitem_height = 0x7f09011c;
		public static final int dialog_slide_paragraph_alignment_layout_width = 0x7f09011d;
		public static final int dialog_slide_paragraph_alignment_layout_margin_bottom = 0x7f09011e;
		public static final int dialog_slide_paragraph_alignment_togglebutton_layout_width = 0x7f09011f;
		public static final int dialog_slide_paragraph_alignment_togglebutton_layout_height = 0x7f090120;
		public static final int dialog_slide_paragraph_alignment_togglebutton_layout_line_width= 0x7f090121;
		public static final int dialog_slide_paragraph_group_layout_width = 0x7f090122;
		public static final int dialog_slide_paragraph_group_layout_height = 0x7f090123;
		public static final int dialog_slide_paragraph_group_spacer_width = 0x7f090124;
		public static final int dialog_slide_paragraph_common_textview_layout_height = 0x7f090125;
		public static final int dialog_slide_paragraph_common_textview_text_size = 0x7f090126;
		public static final int dialog_slide_paragraph_common_view_layout_height = 0x7f090128;
		public static final int dialog_slide_paragraph_common_view_layout_width = 0x7f090127;
		public static final int dialog_slide_paragraph_common_view_margin_vertical = 0x7f090129;
		public static final int dialog_slide_font_tablerow_margin_bottom = 0x7f09012a;
		public static final int dialog_slide_font_common_spinner_layout_width = 0x7f09012b;
		public static final int dialog_slide_font_common_spinner_layout_height = 0x7f09012c;
		public static final int dialog_slide_font_common_spinner_layout_margin_right = 0x7f09012d;
		public static final int dialog_slide_font_common_togglebutton_layout_width = 0x7f09012e;
		public static final int dialog_slide_font_common_togglebutton_layout_height = 0x7f09012f;
		public static final int dialog_slide_font_common_togglebutton_layout_line_width = 0x7f090130;
		public static final int gridcontrol_slide_color_item_width = 0x7f090131;
		public static final int gridcontrol_slide_color_item_height = 0x7f090132;
		public static final int gridcontrol_slide_color_icon_width = 0x7f090133;
		public static final int gridcontrol_slide_color_icon_height = 0x7f090134;

		public static final int dialog_word_font_titlespacer_height = 0x7f090037;
		public static final int dialog_word_font_tablerow_margin_bottom = 0x7f090038;
		public static final int dialog_word_font_fontstylepreview_layout_height = 0x7f090039;
		public static final int dialog_word_font_common_spinner_layout_width = 0x7f09003a;
		public static final int dialog_word_font_common_spinner_layout_height = 0x7f09003b;
		public static final int dialog_word_font_common_spinner_layout_margin_right = 0x7f09003c;
		public static final int dialog_word_font_common_text_layout_margin_bottom = 0x7f09003d;
		public static final int dialog_word_font_common_text_size = 0x7f09003e;
		public static final int dialog_word_font_common_togglebuttongroup_layout_height = 0x7f09003f;
		public static final int dialog_word_font_common_togglebutton_layout_width = 0x7f090040;
		public static final int dialog_word_font_common_togglebutton_layout_height = 0x7f090041;
		public static final int dialog_word_font_common_togglebutton_layout_margin_right = 0x7f090042;

		public static final int dialog_common_spiner_width=0x7f09002d;
		public static final int dialog_common_spiner_height=0x7f09002e;

		public static final int dialog_common_sort_control_bottommargin = 0x7f0900fd;
		public static final int dialog_common_sort_spiner_width = 0x7f0900fe;
		public static final int dialog_common_sort_spiner_height = 0x7f0900ff;
		public static final int dialog_common_sort_spiner_marginright = 0x7f090100;
		public static final int dialog_common_sort_spiner_landwidth = 0x7f090101;
		public static final int dialog_common_sort_radio_landheight = 0x7f090102;
		public static final int dialog_common_sort_spiner_landmarginbottom = 0x7f090103;
		public static final int dialog_common_sort_radio_landmarginbottom = 0x7f090104;

		public static final int dialog_common_shape_margin_left = 0x7f0900e8;
		public static final int dialog_common_property_item_layout_height = 0x7f0900ec;
		public static final int dialog_common_property_item_title_text_size = 0x7f0900ed;
		public static final int dialog_common_property_item_filename_text_size = 0x7f0900ee;
		public static final int dialog_common_property_item_filename_layout_margin_left = 0x7f0900ef;

		public static final int setting_checkbox_width = 0x7f0900e3;
		public static final int setting_checkbox_height = 0x7f0900e4;
		public static final int edit_slide_view_magine_left = 0x7f0900df;
		public static final int edit_slide_view_magine_top = 0x7f0900e0;
		public static final int edit_slide_view_magine_right = 0x7f0900e1;
		public static final int edit_slide_view_magine_bottom = 0x7f0900e2;

		// Title common
		public static final int dialog_common_title_height=0x7f090033;
		public static final int dialog_common_title_layout_height=0x7f090000;
		public static final int dialog_common_title_padding_top=0x7f090035;
		public static final int dialog_common_title_padding_bottom=0x7f090036;
		public static final int dialog_common_title_padding_left=0x7f090034;
		public static final int dialog_common_title_text_size=0x7f090005;
		public static final int dialog_common_title_text_padding_top=0x7f090003;
		public static final int dialog_common_title_text_padding_left=0x7f090004;
		public static final int dialog_common_title_image_padding_top=0x7f090001;
		public static final int dialog_common_title_image_padding_left=0x7f090002;
		public static final int dialog_common_titleline_margin_horizontal=0x7f090013;

		// File save
		public static final int edit_common_filesave_filename_layout_height=0x7f09002f;
		public static final int edit_common_filesave_filename_margin_bottom=0x7f090030;
		public static final int edit_common_filesave_location_margin_bottom=0x7f090031;
		public static final int edit_common_filesave_file_error_message_height=0x7f090032;
		public static final int dialog_filesave_folderpath_height=0x7f090026;
		public static final int dialog_word_filesave_common_text_size=0x7f090068;
		public static final int dialog_common_togglebutton_layout_width=0x7f090043;
		public static final int dialog_common_togglebutton_layout_height=0x7f090044;
		public static final int dialog_common_togglebutton_layout_margin_right=0x7f090045;

		public static final int dialog_word_bulletsnumbering_tab_layout_width=0x7f090058;
		public static final int dialog_word_bulletsnumbering_tab_layout_height=0x7f090059;
		public static final int dialog_word_bulletsnumbering_tab_layout_margin_bottom=0x7f09005a;
		public static final int dialog_word_bulletsnumbering_togglebuttongroup_layout_margin_bottom=0x7f09005b;
		public static final int dialog_word_bulletsnumbering_restart_layout_margin_top=0x7f09005d;
		public static final int dialog_word_bulletsnumbering_restart_layout_height=0x7f09005c;
		public static final int dialog_word_bulletsnumbering_restart_layout_margin_bottom=0x7f09005e;
		public static final int dialog_word_bulletsnumbering_restart_text_size=0x7f09005f;
		public static final int dialog_word_bulletsnumbering_restart_layout_margin_left=0x7f090061;
		public static final int dialog_word_bulletsnumbering_restart_layout_margin_right=0x7f090062;
		public static final int dialog_word_bulletsnumbering_togglebutton_layout_height=0x7f090060;

		public static final int dialog_word_cellsplit_common_text_size=0x7f090063;
		public static final int dialog_word_tableinsert_x_margin_horizontal=0x7f090064;
		public static final int dialog_word_tableinsert_preview_layout_width=0x7f090065;
		public static final int dialog_word_tableinsert_preview_layout_height=0x7f090066;
		public static final int dialog_word_tableinsert_common_layout_margin_vertical=0x7f090067;
		public static final int dialog_word_hyperlinkinsert_common_text_size=0x7f090069;

		public static final int dialog_word_paragraph_preview_layout_height=0x7f090048;
		public static final int dialog_word_paragraph_preview_layout_margin_bottom=0x7f090047;
		public static final int dialog_word_paragraph_alignment_layout_margin_bottom=0x7f090049;
		public static final int dialog_word_paragraph_common_textview_layout_height=0x7f09004a;
		public static final int dialog_word_paragraph_common_textview_margin_bottom=0x7f09004b;
		public static final int dialog_word_paragraph_common_textview_text_size=0x7f09004c;
		public static final int dialog_word_paragraph_common_textview_text_size_small=0x7f09004d;
		public static final int dialog_word_paragraph_common_view_layout_width=0x7f09004e;
		public static final int dialog_word_paragraph_common_view_layout_height=0x7f09004f;
		public static final int dialog_word_paragraph_common_view_margin_vertical=0x7f090050;
		public static final int dialog_word_paragraph_common_view_margin_vertical_bottom=0x7f090051;
		public static final int dialog_word_paragraph_group_layout_width=0x7f090052;
		public static final int dialog_word_paragraph_group_layout_height=0x7f090053;
		public static final int dialog_word_paragraph_group_spacer_width=0x7f090054;
		public static final int dialog_word_paragraph_titlespacer_height=0x7f090046;
		public static final int dialog_word_paragraphcolumns_tab_layout_height=0x7f090056;
		public static final int dialog_word_paragraphcolumns_tab_layout_margin_bottom=0x7f090057;
		public static final int dialog_word_paragraph_togglebutton_layout_height=0x7f090055;

		public static final int gridcontrol_submenu_layout_margin_top = 0x7f09008a;
		public static final int gridcontrol_submenu_layout_margin_bottom = 0x7f09008c;
		public static final int gridcontrol_submenu_layout_margin_left = 0x7f09008b;
		public static final int gridcontrol_submenu_layout_margin_right = 0x7f09008d;

		public static final int gridcontrol_submenu_layout_padding_left = 0x7f09008e;
		public static final int gridcontrol_submenu_layout_padding_right = 0x7f090090;
		public static final int gridcontrol_submenu_layout_padding_top = 0x7f09008f;
		public static final int gridcontrol_submenu_layout_padding_bottom = 0x7f090091;

		public static final int gridcontrol_submenu_item_layout_width = 0x7f090086;
		public static final int gridcontrol_submenu_item_layout_height = 0x7f090087;
		public static final int gridcontrol_submenu_item_icon_width = 0x7f090088;
		public static final int gridcontrol_submenu_item_icon_height = 0x7f090089;
		public static final int gridcontrol_submenu_item_spacing_horizontal = 0x7f090092;
		public static final int gridcontrol_submenu_item_spacing_vertical = 0x7f090093;

		public static final int iss_w = 0x7f090168;
		public static final int iss_h = 0x7f090169;

		public static final int iss_line_tmargin = 0x7f09016a;
		public static final int iss_line_lmargin = 0x7f09016b;
		public static final int iss_line_rmargin = 0x7f09016c;
		public static final int iss_line_gap = 0x7f09016d;
		public static final int iss_line_gap_half = 0x7f09016e;

		public static final int iss_button_r_margin = 0x7f090170;
		public static final int iss_seperator_h = 0x7f09016f;

		public static final int horizontal_number_picker_item_width = 0x7f090166;

		public static final int dialog_memo_width = 0x7f090160;
		public static final int dialog_memo_height = 0x7f090161;
		public static final int dialog_memo_text_padding_width = 0x7f090162;
		public static final int dialog_memo_text_padding_top = 0x7f090163;
		public static final int dialog_memo_text_padding_bottom = 0x7f090164;
		public static final int dialog_memo_textsize = 0x7f090165;

		public static final int dialog_multi_object_dialog_width = 0x7f090171;
		public static final int dialog_multi_object_align_width = 0x7f090172;
		public static final int dialog_multi_object_align_3button_width = 0x7f090173;
		public static final int dialog_multi_object_align_3button_width_center = 0x7f090174;
		public static final int dialog_multi_object_align_2button_width = 0x7f090175;
		public static final int dialog_message_content_width = 0x7f090176;
		public static final int dialog_message_content_text_line_height = 0x7f090177;
		public static final int dialog_message_content_text_line_space = 0x7f090178;
		public static final int text_editor_margin_leftright = 0x7f090179;
		public static final int text_editor_margin_top = 0x7f09017a;
		public static final int text_editor_margin_bottom = 0x7f09017b;
		public static final int dialog_sheet_insertcell_width = 0x7f090180;
		public static final int dialog_sheet_insertcell_position_top = 0x7f090181;

		public static final int popup_function_list_width = 0x7f090182;
		public static final int popup_function_list_height = 0x7f090183;

		public static final int dialog_sheet_functioninsert_subtitle_layout_height = 0x7f090109;
		public static final int dialog_sheet_functioninsert_subtitle_padding_left = 0x7f09010a;
		public static final int dialog_sheet_functioninsert_subtitle_text_size = 0x7f09010b;

		// textView_FileManager_currentPath
		public static final int textview_filemanager_currentpath_layout_height = 0x7f090111;
		public static final int textview_filemanager_currentpath_text_size = 0x7f090112;

		/* Setting View */
		public static final int setting_menu_width=0x7f0901bd;
		public static final int setting_menu_left_margin=0x7f0901be;
		public static final int setting_main_frame_width=0x7f0901bf;
		public static final int setting_main_frame_height=0x7f0901c0;

		public static final int fastscroll_track_width=0x7f0901e2;
		public static final int fastscroll_overlay_width=0x7f0901e3;
		public static final int fastscroll_overlay_height=0x7f0901e4;
		public static final int fastscroll_thumb_width=0x7f0901e5;
		public static final int fastscroll_thumb_height=0x7f0901e6;

		/* File Management View */
		public static final int filemanager_file_listview_height=0x7f09019c;
		public static final int filemanager_foldertree_width=0x7f090199;
		public static final int filemanager_foldertree_max_width=0x7f09019a;
		public static final int filemanager_foldertree_title_height=0x7f09019b;
		public static final int filemanager_file_gridview_height=0x7f09019e;
		public static final int filemanager_file_gridview_width=0x7f09019d;
		public static final int filemanager_file_gridview_inner_frame_width=0x7f09019f;
		public static final int filemanager_file_gridview_inner_frame_height=0x7f0901a0;
		public static final int filemanager_file_gridview_image_frame_width=0x7f0901a1;
		public static final int filemanager_file_gridview_image_frame_height=0x7f0901a2;
		public static final int filemanager_file_gridview_land_image_width=0x7f0901a3;
		public static final int filemanager_file_gridview_land_image_height=0x7f0901a4;
		public static final int filemanager_file_gridview_checkbox_width=0x7f0901a5;
		public static final int filemanager_file_gridview_textview_width=0x7f0901a6;
		public static final int filemanager_file_property_fragment_width=0x7f0901a7;
		public static final int filemanager_file_property_fragment_height=0x7f0901a8;
		public static final int filemanager_file_property_imageview_height=0x7f0901a9;
		public static final int filemanager_file_property_textview_height=0x7f0901aa;
		public static final int filemanager_file_favorite_recent_width=0x7f0901ab;
		public static final int filemanager_file_favorite_recent_land_imageview_width=0x7f0901ac;
		public static final int filemanager_file_favorite_recent_land_imageview_height=0x7f0901ad;
		public static final int filemanager_file_favorite_recent_land_imageview_margin_left=0x7f0901ae;
		public static final int filemanager_file_favorite_recent_land_imageview_margin_top=0x7f0901af;
		public static final int filemanager_file_favorite_recent_land_imageview_margin_right=0x7f0901b0;
		public static final int filemanager_file_favorite_recent_land_imageview_margin_bottom=0x7f0901b1;
		public static final int filemanager_file_favorite_recent_land_icon_margin_right=0x7f0901b2;
		public static final int filemanager_file_favorite_recent_land_icon_margin_bottom=0x7f0901b3;
		public static final int filemanager_file_favorite_recent_port_imageview_width=0x7f0901b4;
		public static final int filemanager_file_favorite_recent_port_imageview_height=0x7f0901b5;
		public static final int filemanager_file_favorite_recent_port_imageview_margin_left=0x7f0901b6;
		public static final int filemanager_file_favorite_recent_port_imageview_margin_top=0x7f0901b7;
		public static final int filemanager_file_favorite_recent_port_imageview_margin_right=0x7f0901b8;
		public static final int filemanager_file_favorite_recent_port_imageview_margin_bottom=0x7f0901b9;
		public static final int filemanager_file_favorite_recent_port_icon_margin_right=0x7f0901ba;
		public static final int filemanager_file_favorite_recent_port_icon_margin_bottom=0x7f0901bb;
		public static final int filemanager_file_favorite_recent_textveiw_width=0x7f0901bc;

		public static final int setting_right_blank_frame=0x7f0901c1;

		/* Find & Replace Dialog */
		public static final int find_replace_spinner_width=0x7f0901c2;
		public static final int find_replace_edittext_maxwidth=0x7f0901c3;

		/* Search Result View */
		public static final int search_result_height = 0x7f09015c;
		public static final int search_result_width = 0x7f09015d;

		public static final int file_search_frame_width = 0x7f0901db;
		public static final int file_search_text_width = 0x7f0901dc;
		public static final int file_search_filecontext_width = 0x7f0901dd;
		public static final int file_search_list_width = 0x7f0901df;
		public static final int search_result_filesize_margin_width = 0x7f0901de;
		
		/* Slide thumbnail view layout */
		public static final int slide_thumbnail_panel_width = 0x7f090184;
		public static final int slide_thumbnail_item_width = 0x7f090185;
		public static final int slide_thumbnail_item_height = 0x7f090186;
		public static final int slide_thumbnail_insert_button_bottom_width = 0x7f09018b;
		public static final int slide_thumbnail_insert_button_bottom_height = 0x7f09018c;
		public static final int slide_thumbnail_insert_button_masterimage_width = 0x7f09018d;
		public static final int slide_thumbnail_insert_button_masterimage_height = 0x7f09018e;
		
		public static final int slide_slidenote_maxheight = 0x7f09018f;
		public static final int slide_slidenote_text_maxheight = 0x7f090190;
		/* ListControl */
		public static final int listcontrol_common_item_margin_horizontal = 0x7f09006a;
		public static final int listcontrol_filelist_item_name_textsize = 0x7f09006b;
		public static final int listcontrol_filelist_item_name_sizesize 	= 0x7f09006c;
		public static final int listcontrol_filelist_item_info_textsize	 = 0x7f09006d;
		public static final int listcontrol_filelist_item_typewidth 		= 0x7f09006e;
		public static final int listcontrol_filelist_item_sizewidth 		= 0x7f09006f;
		public static final int listcontrol_filelist_item_datewidth 		= 0x7f090070;
		public static final int listcontrol_filelist_item_checkwidth		= 0x7f090071;
		public static final int listcontrol_filelist_item_infowidth 		= 0x7f090072;
		public static final int listcontrol_filemanager_alert_text_size=0x7f090078;

		public static final int listcontrol_filemanager_item_icon_padding=0x7f090079;
		public static final int listcontrol_filemanager_item_icon_layout_width=0x7f09007a;
		public static final int listcontrol_filemanager_item_icon_layout_height=0x7f09007b;
		public static final int listcontrol_filemanager_item_filename_text_size=0x7f09007c;
		public static final int listcontrol_filemanager_item_filename_text_layout_margin_left=0x7f09007d;
		public static final int listcontrol_filemanager_item_date_text_size=0x7f09007e;
		public static final int listcontrol_filemanager_item_filesize_text_size=0x7f09007f;
		public static final int listcontrol_filemanager_item_filesize_layout_margin_right=0x7f090080;
		public static final int listcontrol_submenu_item_icon_layout_width=0x7f090081;
		public static final int listcontrol_submenu_item_icon_margin_right=0x7f090082;
		public static final int listcontrol_submenu_item_text_margin_right=0x7f090083;
		public static final int listcontrol_submenu_item_layout_height=0x7f090084;
		public static final int listcontrol_submenu_item_margin_bottom=0x7f090085;

		public static final int new_file_port_image_padding_left=0x7f09014c;
		public static final int new_file_port_image_padding_right=0x7f09014d;
		public static final int new_file_port_image_padding_top=0x7f09014e;
		public static final int new_file_port_image_gridview_verticalSpacing=0x7f09014f;
		public static final int new_file_port_image_frame_width=0x7f090154;
		public static final int new_file_port_image_frame_height=0x7f090155;
		public static final int new_file_port_image_height=0x7f090156;
		public static final int new_file_land_image_padding_left=0x7f090150;
		public static final int new_file_land_image_padding_right=0x7f090151;
		public static final int new_file_land_image_padding_top=0x7f090152;
		public static final int new_file_land_image_gridview_verticalSpacing=0x7f090153;
		public static final int new_file_land_image_frame_width=0x7f090157;
		public static final int new_file_land_image_frame_height=0x7f090158;
		public static final int new_file_land_image_height=0x7f090159;
		public static final int new_file_port_image_view_height=0x7f090191;
		public static final int new_file_port_text_view_height=0x7f090192;
		public static final int new_file_land_image_view_height=0x7f090193;
		public static final int new_file_land_text_view_height=0x7f090194;
		public static final int new_file_port_image_name_text_size=0x7f090195;

		public static final int dialog_filenamager_setting_list_height=0x7f090115;
		public static final int dialog_filenamager_setting_textview_width=0x7f090116;
		public static final int dialog_filenamager_setting_textview_width_port=0x7f090117;
		public static final int dialog_filenamager_setting_category_font_size=0x7f090118;
		public static final int dialog_filenamager_setting_main_font_size=0x7f090119;
		public static final int dialog_filenamager_setting_sub_font_size=0x7f09011a;
		public static final int dialog_filenamager_setting_menu_list_height=0x7f090113;
		public static final int dialog_filenamager_setting_menu_list_marginleft=0x7f090114;
		
		/* Home Navigator button margin */
		public static final int home_navigator_land_magin_bottom = 0x7f0901cf;
		public static final int home_navigator_port_magin_right = 0x7f0901d0;
		public static final int home_navigator_port_magin_top = 0x7f0901d1;
		public static final int home_navigator_land_icon_magin = 0x7f0901d2;

		/* Home Circular & Linear Visual Holder Location */
		public static final int home_circularholder_width = 0x7f0901d3;
		public static final int home_circularholder_locate_x = 0x7f0901d4;
		public static final int home_circularholder_locate_y = 0x7f0901d5;
		public static final int home_circularholder_locate_z = 0x7f0901d6;
		public static final int home_linearholder_locate_x = 0x7f0901d7;
		public static final int home_linearholder_locate_y = 0x7f0901d8;
		public static final int home_linearholder_locate_z = 0x7f0901d9;
		public static final int home_linearholder_look = 0x7f0901da;

		// home recent search result
		public static final int home_document_category_listitem_height=0x7f09015a;
		
		public static final int home_recent_shadow_bg=0x7f09015b;
	}
}
