/*
 * Holds 127 named int constants and nothing else; the class is final and has no methods. Values
 * rise strictly in declaration order, with gaps, so no two names share a value. Because they are
 * compile-time constants, they are copied into each class that uses them, so a changed value takes
 * effect there only after those classes are recompiled.
 */
package app.res;

public final class StringResources {
   /**
    * The abc_ entries take consecutive values, 2131820546 through 2131820572, in declaration
    * order.
    */
   public static final int abc_action_bar_home_description = 2131820546;
   public static final int abc_action_bar_up_description = 2131820547;
   public static final int abc_action_menu_overflow_description = 2131820548;
   public static final int abc_action_mode_done = 2131820549;
   public static final int abc_activity_chooser_view_see_all = 2131820550;
   public static final int abc_activitychooserview_choose_application = 2131820551;
   public static final int abc_capital_off = 2131820552;
   public static final int abc_capital_on = 2131820553;
   public static final int abc_menu_alt_shortcut_label = 2131820554;
   public static final int abc_menu_ctrl_shortcut_label = 2131820555;
   public static final int abc_menu_delete_shortcut_label = 2131820556;
   public static final int abc_menu_enter_shortcut_label = 2131820557;
   public static final int abc_menu_function_shortcut_label = 2131820558;
   public static final int abc_menu_meta_shortcut_label = 2131820559;
   public static final int abc_menu_shift_shortcut_label = 2131820560;
   public static final int abc_menu_space_shortcut_label = 2131820561;
   public static final int abc_menu_sym_shortcut_label = 2131820562;
   public static final int abc_prepend_shortcut_label = 2131820563;
   public static final int abc_search_hint = 2131820564;
   public static final int abc_searchview_description_clear = 2131820565;
   public static final int abc_searchview_description_query = 2131820566;
   public static final int abc_searchview_description_search = 2131820567;
   public static final int abc_searchview_description_submit = 2131820568;
   public static final int abc_searchview_description_voice = 2131820569;
   public static final int abc_shareactionprovider_share_with = 2131820570;
   public static final int abc_shareactionprovider_share_with_application = 2131820571;
   public static final int abc_toolbar_collapse_description = 2131820572;
   /**
    * From here on, values skip numbers between neighbours, for example 2131820572 to 2131820577
    * and 2131820578 to 2131820582.
    */
   public static final int action_empty = 2131820577;
   public static final int action_example = 2131820578;
   public static final int action_large = 2131820582;
   public static final int action_medium = 2131820585;
   public static final int action_scroll_zero = 2131820590;
   public static final int action_settings = 2131820592;
   public static final int action_small = 2131820593;
   public static final int action_smooth_zero = 2131820594;
   public static final int app_name = 2131820599;
   public static final int appbar_scrolling_view_behavior = 2131820601;
   public static final int back_image_label = 2131820602;
   public static final int bottom_sheet_behavior = 2131820604;
   public static final int character_counter_content_description = 2131820606;
   public static final int character_counter_overflowed_content_description = 2131820607;
   public static final int character_counter_pattern = 2131820608;
   public static final int chip_text = 2131820609;
   public static final int clear_text_end_icon_content_description = 2131820610;
   public static final int cutOffTimeStmt = 2131820630;
   public static final int date_picker_title = 2131820631;
   public static final int default_progressbar = 2131820632;
   /**
    * delete_deposit and the deposit_ and deposits_ entries after it run on consecutive values,
    * 2131820634 through 2131820644.
    */
   public static final int delete_deposit = 2131820634;
   public static final int deposit_account_hint = 2131820635;
   public static final int deposit_account_label = 2131820636;
   public static final int deposit_amount_hint = 2131820637;
   public static final int deposit_amount_label = 2131820638;
   public static final int deposit_btn = 2131820639;
   public static final int deposit_details_label = 2131820640;
   public static final int deposit_solved_label = 2131820641;
   public static final int deposit_title_hint = 2131820642;
   public static final int deposit_title_label = 2131820643;
   public static final int deposits_title = 2131820644;
   public static final int error_icon_content_description = 2131820645;
   public static final int exposed_dropdown_menu_content_description = 2131820646;
   public static final int fab_transformation_scrim_behavior = 2131820647;
   public static final int fab_transformation_sheet_behavior = 2131820648;
   public static final int front_image_label = 2131820654;
   public static final int grid_section_active = 2131820660;
   public static final int hello_blank_fragment = 2131820662;
   public static final int hide_bottom_view_on_scroll_behavior = 2131820664;
   public static final int hide_subtitle = 2131820665;
   public static final int holdPeriod = 2131820666;
   public static final int icon_content_description = 2131820667;
   public static final int instruction = 2131820668;
   public static final int item_view_role_description = 2131820669;
   public static final int material_slider_range_end = 2131820677;
   public static final int material_slider_range_start = 2131820678;
   public static final int mtrl_badge_numberless_content_description = 2131820686;
   public static final int mtrl_chip_close_icon_content_description = 2131820687;
   public static final int mtrl_exceed_max_badge_number_content_description = 2131820688;
   public static final int mtrl_exceed_max_badge_number_suffix = 2131820689;
   /**
    * The mtrl_picker_ entries run on consecutive values, 2131820690 through 2131820720.
    */
   public static final int mtrl_picker_a11y_next_month = 2131820690;
   public static final int mtrl_picker_a11y_prev_month = 2131820691;
   public static final int mtrl_picker_announce_current_selection = 2131820692;
   public static final int mtrl_picker_cancel = 2131820693;
   public static final int mtrl_picker_confirm = 2131820694;
   public static final int mtrl_picker_date_header_selected = 2131820695;
   public static final int mtrl_picker_date_header_title = 2131820696;
   public static final int mtrl_picker_date_header_unselected = 2131820697;
   public static final int mtrl_picker_day_of_week_column_header = 2131820698;
   public static final int mtrl_picker_invalid_format = 2131820699;
   public static final int mtrl_picker_invalid_format_example = 2131820700;
   public static final int mtrl_picker_invalid_format_use = 2131820701;
   public static final int mtrl_picker_invalid_range = 2131820702;
   public static final int mtrl_picker_navigate_to_year_description = 2131820703;
   public static final int mtrl_picker_out_of_range = 2131820704;
   public static final int mtrl_picker_range_header_only_end_selected = 2131820705;
   public static final int mtrl_picker_range_header_only_start_selected = 2131820706;
   public static final int mtrl_picker_range_header_selected = 2131820707;
   public static final int mtrl_picker_range_header_title = 2131820708;
   public static final int mtrl_picker_range_header_unselected = 2131820709;
   public static final int mtrl_picker_save = 2131820710;
   public static final int mtrl_picker_text_input_date_hint = 2131820711;
   public static final int mtrl_picker_text_input_date_range_end_hint = 2131820712;
   public static final int mtrl_picker_text_input_date_range_start_hint = 2131820713;
   public static final int mtrl_picker_text_input_day_abbr = 2131820714;
   public static final int mtrl_picker_text_input_month_abbr = 2131820715;
   public static final int mtrl_picker_text_input_year_abbr = 2131820716;
   public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820717;
   public static final int mtrl_picker_toggle_to_day_selection = 2131820718;
   public static final int mtrl_picker_toggle_to_text_input_mode = 2131820719;
   public static final int mtrl_picker_toggle_to_year_selection = 2131820720;
   public static final int navigation_drawer_close = 2131820721;
   public static final int navigation_drawer_open = 2131820722;
   public static final int new_deposit = 2131820723;
   public static final int password_toggle_content_description = 2131820725;
   /**
    * The four path_password entries take consecutive values, 2131820726 through 2131820729.
    */
   public static final int path_password_eye = 2131820726;
   public static final int path_password_eye_mask_strike_through = 2131820727;
   public static final int path_password_eye_mask_visible = 2131820728;
   public static final int path_password_strike_through = 2131820729;
   public static final int search_menu_title = 2131820731;
   public static final int show_subtitle = 2131820732;
   public static final int status_bar_notification_info_overflow = 2131820733;
   public static final int subtitle = 2131820734;
   public static final int take = 2131820736;
   public static final int title_activity_deposit = 2131820737;
   /**
    * title_section1 to title_section5 take consecutive values, 2131820741 to 2131820745, in the
    * same order as their numbers.
    */
   public static final int title_section1 = 2131820741;
   public static final int title_section2 = 2131820742;
   public static final int title_section3 = 2131820743;
   public static final int title_section4 = 2131820744;
   public static final int title_section5 = 2131820745;
}
