/*
 * Gathers int view ids under short names for the picker package. Most fields hold literal values,
 * which are compile-time constants that javac copies into every class reading them. The last nine
 * are blank finals that take their values from R.id when this class is first initialized. The
 * literal fields can serve as switch case labels, but the R.id-backed ones cannot, since a value
 * set in a static block is not a constant expression. Nothing here changes after class
 * initialization.
 */
package app.search.ui;

import com.solteto.netx360.R;

/**
 * Holds only static final fields and no methods, so each read goes straight to a class field and
 * no instance is needed.
 */
public final class IdResources {
    /**
     * Sits one below accessibility_custom_action_0 (2131296305 against 2131296306), so the
     * accessibility names at the top form an unbroken run of values.
     */
    public static final int accessibility_action_clickable_span = 2131296305;

    /**
     * The four corner ids pair up, and each END value is one below its START value, for example
     * TOP_END 2131296289 and TOP_START 2131296290.
     */
    public static final int TOP_START = 2131296290;
    public static final int TOP_END = 2131296289;
    /**
     * Sorting the four corner fields by value gives BOTTOM_END, BOTTOM_START, TOP_END, TOP_START,
     * which is the same order as sorting their names as strings.
     */
    public static final int BOTTOM_START = 2131296263;
    public static final int BOTTOM_END = 2131296262;

    /**
     * The 32 custom action ids, suffixes 0 to 31, take consecutive values from 2131296306 to
     * 2131296337. They follow the string order of the names, not the numeric order of the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131296306;
    public static final int accessibility_custom_action_1 = 2131296307;
    /**
     * _10 is 2131296308, two above _0, because "10" sorts before "2" as a string.
     */
    public static final int accessibility_custom_action_10 = 2131296308;
    public static final int accessibility_custom_action_11 = 2131296309;
    public static final int accessibility_custom_action_12 = 2131296310;
    public static final int accessibility_custom_action_13 = 2131296311;
    public static final int accessibility_custom_action_14 = 2131296312;
    public static final int accessibility_custom_action_15 = 2131296313;
    public static final int accessibility_custom_action_16 = 2131296314;
    public static final int accessibility_custom_action_17 = 2131296315;
    public static final int accessibility_custom_action_18 = 2131296316;
    public static final int accessibility_custom_action_19 = 2131296317;
    /**
     * _2 is 2131296318, which is _0 plus 12, because the twelve suffixes 0, 1 and 10 to 19 come
     * before it.
     */
    public static final int accessibility_custom_action_2 = 2131296318;
    public static final int accessibility_custom_action_20 = 2131296319;
    public static final int accessibility_custom_action_21 = 2131296320;
    public static final int accessibility_custom_action_22 = 2131296321;
    public static final int accessibility_custom_action_23 = 2131296322;
    public static final int accessibility_custom_action_24 = 2131296323;
    public static final int accessibility_custom_action_25 = 2131296324;
    public static final int accessibility_custom_action_26 = 2131296325;
    public static final int accessibility_custom_action_27 = 2131296326;
    public static final int accessibility_custom_action_28 = 2131296327;
    public static final int accessibility_custom_action_29 = 2131296328;
    /**
     * _3 is 2131296329, right after _29. _30 and _31 follow at 2131296330 and 2131296331, and then
     * _4 resumes at 2131296332.
     */
    public static final int accessibility_custom_action_3 = 2131296329;
    public static final int accessibility_custom_action_30 = 2131296330;
    public static final int accessibility_custom_action_31 = 2131296331;
    public static final int accessibility_custom_action_4 = 2131296332;
    public static final int accessibility_custom_action_5 = 2131296333;
    public static final int accessibility_custom_action_6 = 2131296334;
    public static final int accessibility_custom_action_7 = 2131296335;
    public static final int accessibility_custom_action_8 = 2131296336;
    /**
     * _9 closes the run at 2131296337. Code that maps an index n to one of these ids cannot just
     * add n to the _0 value, because the order is by string, not by number.
     */
    public static final int accessibility_custom_action_9 = 2131296337;
    /**
     * From here on, the values are fixed literals with gaps between them, for example action0
     * 2131296383 and then action_bar 2131296387, so no id can be computed from a neighbour.
     */
    public static final int action0 = 2131296383;
    /**
     * The seven action_bar ids run without gaps from 2131296387 to 2131296393, in the string order
     * of their suffixes.
     */
    public static final int action_bar = 2131296387;
    public static final int action_bar_activity_content = 2131296388;
    public static final int action_bar_container = 2131296389;
    public static final int action_bar_root = 2131296390;
    public static final int action_bar_spinner = 2131296391;
    public static final int action_bar_subtitle = 2131296392;
    public static final int action_bar_title = 2131296393;
    public static final int action_container = 2131296395;
    public static final int action_context_bar = 2131296396;
    public static final int action_divider = 2131296398;
    public static final int action_image = 2131296403;
    public static final int action_menu_divider = 2131296405;
    public static final int action_menu_presenter = 2131296406;
    public static final int action_mode_bar = 2131296407;
    public static final int action_mode_bar_stub = 2131296408;
    public static final int action_mode_close_button = 2131296409;
    public static final int action_text = 2131296421;
    public static final int actions = 2131296423;
    public static final int activity_chooser_view_content = 2131296424;
    public static final int add = 2131296426;
    public static final int alertTitle = 2131296438;
    /**
     * async 2131296485 and auto 2131296488 are three apart, so even adjacent names need not hold
     * adjacent values.
     */
    public static final int async = 2131296485;
    public static final int auto = 2131296488;
    public static final int blocking = 2131296508;
    public static final int bottom = 2131296509;
    public static final int buttonPanel = 2131296525;
    public static final int cancel_action = 2131296536;
    public static final int cancel_button = 2131296537;
    public static final int center = 2131296557;
    public static final int checkbox = 2131296573;
    public static final int checked = 2131296574;
    /**
     * chip, chip1, chip2, chip3 and chip_group are consecutive, running from 2131296588 to
     * 2131296592.
     */
    public static final int chip = 2131296588;
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int chronometer = 2131296604;
    public static final int clear_text = 2131296609;
    public static final int confirm_button = 2131296649;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int contentPanel = 2131296661;
    public static final int coordinator = 2131296670;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int date_picker_actions = 2131296697;
    public static final int decor_content_parent = 2131296705;
    public static final int default_activity_button = 2131296706;
    public static final int desc = 2131296723;
    /**
     * The five design_ ids are consecutive, from 2131296728 to 2131296732.
     */
    public static final int design_bottom_sheet = 2131296728;
    public static final int design_menu_item_action_area = 2131296729;
    public static final int design_menu_item_action_area_stub = 2131296730;
    public static final int design_menu_item_text = 2131296731;
    public static final int design_navigation_view = 2131296732;
    public static final int dialog_button = 2131296748;
    public static final int dismiss_button = 2131296761;
    public static final int dropdown_menu = 2131296781;
    public static final int editTextDialogUserInput = 2131296787;
    public static final int edit_query = 2131296806;
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
    public static final int expand_activities_button = 2131296838;
    public static final int expanded_menu = 2131296841;
    public static final int fade = 2131296843;
    public static final int fill = 2131296851;
    public static final int filled = 2131296854;
    public static final int fixed = 2131296857;
    public static final int floating = 2131296862;
    public static final int forever = 2131296865;
    public static final int ghost_view = 2131296918;
    public static final int ghost_view_holder = 2131296919;
    public static final int gone = 2131296922;
    public static final int group_divider = 2131296929;
    public static final int home = 2131296964;
    public static final int icon = 2131296989;
    public static final int icon_group = 2131296990;
    /**
     * image jumps to 2131297454, which is 465 above icon_group's 2131296989.
     */
    public static final int image = 2131297454;
    public static final int info = 2131297466;
    public static final int italic = 2131297494;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    public static final int line1 = 2131297521;
    public static final int line3 = 2131297522;
    public static final int listMode = 2131297528;
    public static final int list_item = 2131297531;
    public static final int masked = 2131297558;
    public static final int media_actions = 2131297579;
    public static final int message = 2131297587;
    public static final int mini = 2131297610;
    /**
     * month_grid through month_title hold six consecutive values, from 2131297618 to 2131297623.
     */
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    /**
     * The 21 ids with the mtrl_ prefix run unbroken from 2131297633 to 2131297653.
     * mtrl_calendar_day_selector_frame is the first of them and mtrl_picker_title_text is the
     * last.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297633;
    public static final int mtrl_calendar_days_of_week = 2131297634;
    public static final int mtrl_calendar_frame = 2131297635;
    public static final int mtrl_calendar_main_pane = 2131297636;
    public static final int mtrl_calendar_months = 2131297637;
    public static final int mtrl_calendar_selection_frame = 2131297638;
    public static final int mtrl_calendar_text_input_frame = 2131297639;
    public static final int mtrl_calendar_year_selector_frame = 2131297640;
    public static final int mtrl_card_checked_layer_id = 2131297641;
    public static final int mtrl_child_content_container = 2131297642;
    public static final int mtrl_internal_children_alpha_tag = 2131297643;
    public static final int mtrl_motion_snapshot_view = 2131297644;
    public static final int mtrl_picker_fullscreen = 2131297645;
    public static final int mtrl_picker_header = 2131297646;
    public static final int mtrl_picker_header_selection_text = 2131297647;
    public static final int mtrl_picker_header_title_and_selection = 2131297648;
    public static final int mtrl_picker_header_toggle = 2131297649;
    public static final int mtrl_picker_text_input_date = 2131297650;
    public static final int mtrl_picker_text_input_range_end = 2131297651;
    public static final int mtrl_picker_text_input_range_start = 2131297652;
    public static final int mtrl_picker_title_text = 2131297653;
    public static final int multiply = 2131297656;
    public static final int navigation_header_container = 2131297680;
    /**
     * negativeButton (2131297681) and positiveButton (2131297807) are literal fields, separate
     * from the okButton and cancelButton fields below, which are read from R.id.
     */
    public static final int negativeButton = 2131297681;
    public static final int none = 2131297698;
    public static final int normal = 2131297700;
    /**
     * The three notification_ ids are consecutive, from 2131297702 to 2131297704.
     */
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    public static final int off = 2131297711;
    public static final int on = 2131297713;
    public static final int outline = 2131297727;
    public static final int parallax = 2131297736;
    public static final int parentPanel = 2131297739;
    public static final int parent_matrix = 2131297741;
    public static final int password_toggle = 2131297746;
    public static final int pin = 2131297763;
    public static final int positiveButton = 2131297807;
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int radio = 2131297851;
    public static final int right = 2131297898;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int save_non_transition_alpha = 2131297929;
    public static final int save_overlay_view = 2131297930;
    public static final int scale = 2131297932;
    public static final int screen = 2131297933;
    public static final int scrollIndicatorDown = 2131297935;
    public static final int scrollIndicatorUp = 2131297936;
    public static final int scrollView = 2131297937;
    public static final int scrollable = 2131297938;
    /**
     * The search_ ids are not contiguous. search_bar is 2131297943 and search_button is
     * 2131297945, and search_plate at 2131297951 skips a value after search_mag_icon.
     */
    public static final int search_badge = 2131297941;
    public static final int search_bar = 2131297943;
    public static final int search_button = 2131297945;
    public static final int search_close_btn = 2131297946;
    public static final int search_edit_frame = 2131297947;
    public static final int search_go_btn = 2131297948;
    public static final int search_mag_icon = 2131297949;
    public static final int search_plate = 2131297951;
    public static final int search_src_text = 2131297952;
    public static final int search_voice_btn = 2131297953;
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    public static final int shortcut = 2131298018;
    public static final int slide = 2131298026;
    public static final int smallLabel = 2131298029;
    public static final int snackbar_action = 2131298030;
    public static final int snackbar_text = 2131298031;
    public static final int spacer = 2131298034;
    public static final int split_action_bar = 2131298040;
    /**
     * src_atop, src_in and src_over hold three consecutive values, from 2131298051 to 2131298053.
     */
    public static final int src_atop = 2131298051;
    public static final int src_in = 2131298052;
    public static final int src_over = 2131298053;
    public static final int start = 2131298056;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int stretch = 2131298070;
    public static final int submenuarrow = 2131298072;
    public static final int submit_area = 2131298076;
    public static final int symid = 2131298092;
    public static final int tabMode = 2131298093;
    /**
     * Eight tag_ ids sit together from 2131298118 to 2131298125. The test_ ids follow from
     * 2131298133 to 2131298136, after a gap of eight.
     */
    public static final int tag_accessibility_actions = 2131298118;
    public static final int tag_accessibility_clickable_spans = 2131298119;
    public static final int tag_accessibility_heading = 2131298120;
    public static final int tag_accessibility_pane_title = 2131298121;
    public static final int tag_screen_reader_focusable = 2131298122;
    public static final int tag_transition_group = 2131298123;
    public static final int tag_unhandled_key_event_manager = 2131298124;
    public static final int tag_unhandled_key_listeners = 2131298125;
    public static final int test_checkbox_android_button_tint = 2131298133;
    public static final int test_checkbox_app_button_tint = 2131298134;
    public static final int test_radiobutton_android_button_tint = 2131298135;
    public static final int test_radiobutton_app_button_tint = 2131298136;
    /**
     * text is 2131298137 and text2 is 2131298139, two apart. textSpacerNoButtons sorts after text2
     * because '2' comes before 'S' in character order, and its value of 2131298159 is higher as
     * well.
     */
    public static final int text = 2131298137;
    public static final int text2 = 2131298139;
    public static final int textSpacerNoButtons = 2131298159;
    public static final int textSpacerNoTitle = 2131298160;
    public static final int text_input_end_icon = 2131298166;
    public static final int text_input_start_icon = 2131298168;
    /**
     * The six textinput_ ids are consecutive, from 2131298170 to 2131298175. textview then skips
     * one value to 2131298177.
     */
    public static final int textinput_counter = 2131298170;
    public static final int textinput_error = 2131298171;
    public static final int textinput_helper_text = 2131298172;
    public static final int textinput_placeholder = 2131298173;
    public static final int textinput_prefix_text = 2131298174;
    public static final int textinput_suffix_text = 2131298175;
    public static final int textview = 2131298177;
    public static final int time = 2131298187;
    public static final int title = 2131298197;
    public static final int titleDividerNoCustom = 2131298199;
    public static final int title_template = 2131298201;
    public static final int top = 2131298214;
    public static final int topPanel = 2131298215;
    public static final int touch_outside = 2131298224;
    /**
     * The five transition_ ids are consecutive, from 2131298255 to 2131298259.
     */
    public static final int transition_current_scene = 2131298255;
    public static final int transition_layout_save = 2131298256;
    public static final int transition_position = 2131298257;
    public static final int transition_scene_layoutid_cache = 2131298258;
    public static final int transition_transform = 2131298259;
    public static final int unchecked = 2131298264;
    public static final int uniform = 2131298265;
    public static final int unlabeled = 2131298266;
    public static final int up = 2131298267;
    public static final int view_offset_helper = 2131298311;
    public static final int visible = 2131298321;
    public static final int withinBounds = 2131298348;
    public static final int wrap_content = 2131298363;
    /**
     * zero_corner_chip, at 2131298368, is the largest literal in the class and ends the
     * alphabetical run.
     */
    public static final int zero_corner_chip = 2131298368;
    /**
     * These nine are blank finals. Java requires each one to be assigned exactly once in the
     * static block below, or the class does not compile.
     */
    public static final int timePicker;
    public static final int viewPager;
    public static final int datePicker;
    public static final int slidingTabLayout;
    public static final int tabText;

    /**
     * okButton, cancelButton and the two dividers are read from R.id like the fields above, so
     * they equal the R.id values of the same build.
     */
    public static final int okButton;
    public static final int cancelButton;
    public static final int buttonVerticalDivider;
    public static final int buttonHorizontalDivider;

    static {
        // This block runs once, on first use of IdResources, and it reads the R.id class at that
        // point. Because these assignments are not constant expressions, javac does not inline
        // them into callers.
        timePicker = R.id.timePicker;
        viewPager = R.id.viewPager;
        datePicker = R.id.datePicker;
        slidingTabLayout = R.id.slidingTabLayout;
        tabText = R.id.tabText;
        // Since okButton and cancelButton are not constant expressions, a switch over view ids
        // cannot use them as case labels. Comparisons with == or if still work.
        okButton = R.id.okButton;
        cancelButton = R.id.cancelButton;
        buttonVerticalDivider = R.id.buttonVerticalDivider;
        buttonHorizontalDivider = R.id.buttonHorizontalDivider;
    }
}
