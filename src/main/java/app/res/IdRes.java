/*
 * Declares a flat table of public static final int constants, one per name, with no state and no
 * methods. Every value is distinct within the class, so any two of them can appear as case labels
 * in one switch. Values mostly climb in declaration order but with gaps, and the whole table lies
 * between 2131296262 and 2131298368. That range does not overlap the values in the neighbouring
 * BoolRes and MenuRes classes.
 */
package app.res;

/**
 * The class is final and declares no constructor, so Java supplies a default public one. Every
 * member is static, so callers read fields through the class name and need no instance.
 */
public final class IdRes {
    /**
     * Each field is a constant variable, so Java copies its value into every class that reads it
     * when that class is compiled. Changing a number here reaches callers only once they are
     * recompiled as well. Reading a field does not trigger initialization of IdRes.
     */
    public static final int BOTTOM_END = 2131296262;
    public static final int BOTTOM_START = 2131296263;
    public static final int Buttons = 2131296264;
    /**
     * Values are not contiguous: Buttons is 2131296264 but RegionLabel is 2131296281, a jump of
     * 17. Stepping from one constant to the next by adding 1 does not hold across the whole table.
     */
    public static final int RegionLabel = 2131296281;
    public static final int TOP_END = 2131296289;
    public static final int TOP_START = 2131296290;
    public static final int acc_num = 2131296301;
    public static final int acc_short_name = 2131296302;
    public static final int accessibility_action_clickable_span = 2131296305;
    /**
     * The 32 accessibility_custom_action constants fill the unbroken run 2131296306 to 2131296337,
     * ordered by the text of their names rather than by numeric suffix. _0 is 2131296306 and _1 is
     * 2131296307, but then _10 is 2131296308. Computing action n as _0 + n works only for n of 0
     * and 1; for n = 2 it yields 2131296308, which is _10, while _2 is 2131296318.
     */
    public static final int accessibility_custom_action_0 = 2131296306;
    public static final int accessibility_custom_action_1 = 2131296307;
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
     * Suffix 2 appears only after _10 through _19 have taken 2131296308 to 2131296317. No single
     * formula over _0 covers both index 1 and index 2, so mapping an index to one of these
     * constants needs an explicit per-suffix table.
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
    public static final int accessibility_custom_action_3 = 2131296329;
    public static final int accessibility_custom_action_30 = 2131296330;
    public static final int accessibility_custom_action_31 = 2131296331;
    public static final int accessibility_custom_action_4 = 2131296332;
    /**
     * _31 at 2131296331 is the last of the thirties, so _4 follows at 2131296332. _9 closes the
     * run at 2131296337, which is 31 above _0.
     */
    public static final int accessibility_custom_action_5 = 2131296333;
    public static final int accessibility_custom_action_6 = 2131296334;
    public static final int accessibility_custom_action_7 = 2131296335;
    public static final int accessibility_custom_action_8 = 2131296336;
    public static final int accessibility_custom_action_9 = 2131296337;
    public static final int account_details = 2131296356;
    public static final int account_text = 2131296362;
    public static final int ack_and_sub = 2131296379;
    public static final int action0 = 2131296383;
    public static final int action_add = 2131296386;
    /**
     * action_bar through action_bar_title take seven consecutive values, 2131296387 to 2131296393,
     * while action_container jumps to 2131296395. A shared name prefix does not guarantee a
     * gap-free block, so a prefix test on names is not a numeric range test.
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
    public static final int action_remove = 2131296414;
    public static final int action_scroll_zero = 2131296415;
    public static final int action_smooth_zero = 2131296418;
    public static final int action_text = 2131296421;
    public static final int actions = 2131296423;
    public static final int activity_chooser_view_content = 2131296424;
    public static final int add = 2131296426;
    public static final int alertTitle = 2131296438;
    public static final int amount = 2131296467;
    public static final int amount_text = 2131296468;
    public static final int async = 2131296485;
    public static final int auto = 2131296488;
    public static final int back_imageView = 2131296498;
    public static final int blocking = 2131296508;
    public static final int bottom = 2131296509;
    public static final int bottom_layer = 2131296513;
    public static final int button = 2131296519;
    public static final int buttonHorizontalDivider = 2131296523;
    public static final int buttonLayout = 2131296524;
    public static final int buttonPanel = 2131296525;
    public static final int buttonVerticalDivider = 2131296526;
    public static final int cancelButton = 2131296535;
    public static final int cancel_action = 2131296536;
    public static final int cancel_button = 2131296537;
    /**
     * Because all values are distinct, a switch on an id can list any of these names as cases.
     * Adding a constant that duplicates an existing value would make such a switch fail to compile
     * with a duplicate case label.
     */
    public static final int center = 2131296557;
    public static final int checkRcvdField = 2131296565;
    public static final int checkbox = 2131296573;
    public static final int checked = 2131296574;
    public static final int chevron_image_layout = 2131296575;
    public static final int chip = 2131296588;
    /**
     * chip, chip1, chip2, chip3 and chip_group take 2131296588 to 2131296592 in a row. Here chipN
     * equals chip + N for N from 1 to 3, e.g. chip2 = 2131296588 + 2 = 2131296590, but this
     * relation holds only inside this run.
     */
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int chkNum = 2131296593;
    public static final int chkReceived_date = 2131296594;
    public static final int chklayout = 2131296599;
    public static final int choose_account_arrow = 2131296601;
    public static final int choose_reason_arrow = 2131296602;
    public static final int choose_split_count_arrow = 2131296603;
    public static final int chronometer = 2131296604;
    public static final int clear_text = 2131296609;
    public static final int close_camera = 2131296626;
    public static final int code = 2131296630;
    public static final int codeTxt = 2131296631;
    public static final int confirm_button = 2131296649;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int contentPanel = 2131296661;
    public static final int context_menu_button = 2131296663;
    public static final int continue_button = 2131296666;
    public static final int control = 2131296669;
    public static final int coordinator = 2131296670;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int cutofftime_label = 2131296687;
    public static final int date = 2131296693;
    public static final int datePicker = 2131296695;
    public static final int date_picker_actions = 2131296697;
    /**
     * Declaration order and value order part here: date_picker_actions above is 2131296697, while
     * dateReceived is 2131296696, one less. Code that assumes the fields are listed in rising
     * value order, such as a binary search over them in this order, would miss one of the two.
     */
    public static final int dateReceived = 2131296696;
    public static final int date_time = 2131296698;
    public static final int date_time_layout = 2131296699;
    public static final int date_time_layout_seperator = 2131296700;
    public static final int date_time_text = 2131296701;
    public static final int decor_content_parent = 2131296705;
    public static final int default_activity_button = 2131296706;
    /**
     * deposit_camera_progressContainer through deposit_submitted_text take eight consecutive
     * values, 2131296714 to 2131296721, with desc at 2131296723. The value 2131296722 is held by
     * no name here, so it would match none of the constants in this class.
     */
    public static final int deposit_camera_progressContainer = 2131296714;
    public static final int deposit_camera_surfaceView = 2131296715;
    public static final int deposit_camera_takePictureButton = 2131296716;
    public static final int deposit_disclaimer_layout = 2131296717;
    public static final int deposit_disclaimer_text = 2131296718;
    public static final int deposit_header_layout = 2131296719;
    public static final int deposit_header_text = 2131296720;
    public static final int deposit_submitted_text = 2131296721;
    public static final int desc = 2131296723;
    public static final int descTxt = 2131296724;
    public static final int description = 2131296726;
    public static final int design_bottom_sheet = 2131296728;
    public static final int design_menu_item_action_area = 2131296729;
    public static final int design_menu_item_action_area_stub = 2131296730;
    public static final int design_menu_item_text = 2131296731;
    public static final int design_navigation_view = 2131296732;
    public static final int details_table = 2131296746;
    public static final int dialog_button = 2131296748;
    public static final int disclaimer_msg_text_layout = 2131296758;
    public static final int dismiss_button = 2131296761;
    public static final int drawer_layout = 2131296779;
    public static final int dropdown_menu = 2131296781;
    public static final int editTextDialogUserInput = 2131296787;
    public static final int edit_arrow = 2131296789;
    public static final int edit_back_imageView = 2131296790;
    public static final int edit_front_imageView = 2131296796;
    public static final int edit_image_layout = 2131296798;
    public static final int edit_label = 2131296799;
    public static final int edit_query = 2131296806;
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
    public static final int entry_group = 2131296819;
    public static final int expand_activities_button = 2131296838;
    public static final int expanded_menu = 2131296841;
    public static final int fade = 2131296843;
    public static final int fill = 2131296851;
    public static final int filled = 2131296854;
    public static final int fixed = 2131296857;
    public static final int floating = 2131296862;
    public static final int focustext = 2131296863;
    public static final int footerview = 2131296864;
    public static final int forever = 2131296865;
    public static final int fragmentContainer = 2131296870;
    public static final int front_imageView = 2131296897;
    public static final int ghost_view = 2131296918;
    public static final int ghost_view_holder = 2131296919;
    public static final int gone = 2131296922;
    public static final int gridLayout = 2131296927;
    public static final int group_divider = 2131296929;
    public static final int home = 2131296964;
    public static final int icon = 2131296989;
    public static final int icon_group = 2131296990;
    /**
     * Gaps widen here: icon_group is 2131296990, id_account_search is 2131297023, and
     * id_footer_text is 2131297155, 132 higher still. The class has 420 constants spread over a
     * span of 2106, so neither the count nor a position in the listing predicts a value.
     */
    public static final int id_account_search = 2131297023;
    public static final int id_footer_text = 2131297155;
    public static final int id_grid_footer = 2131297162;
    public static final int id_grid_section = 2131297163;
    public static final int id_left_footer_text = 2131297216;
    public static final int id_message_icon = 2131297227;
    public static final int id_message_text = 2131297228;
    public static final int id_message_view = 2131297229;
    public static final int id_section = 2131297348;
    public static final int image = 2131297454;
    public static final int image_layout = 2131297460;
    public static final int image_layout1 = 2131297461;
    public static final int image_preview = 2131297462;
    public static final int info = 2131297466;
    public static final int infoicon = 2131297469;
    public static final int initiateViolation = 2131297471;
    public static final int instruction_text = 2131297472;
    public static final int italic = 2131297494;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    public static final int label = 2131297499;
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    public static final int level = 2131297518;
    public static final int levelTxt = 2131297519;
    /**
     * line1 and line3 are adjacent values, 2131297521 and 2131297522, with no line2 between them.
     * A numeric suffix in a name does not predict the value's offset.
     */
    public static final int line1 = 2131297521;
    public static final int line3 = 2131297522;
    public static final int linear1 = 2131297524;
    public static final int listMode = 2131297528;
    public static final int list_item = 2131297531;
    public static final int list_view = 2131297532;
    public static final int listview_background_shape = 2131297535;
    public static final int make_another_deposit = 2131297548;
    public static final int masked = 2131297558;
    public static final int media_actions = 2131297579;
    public static final int menu_item_delete_deposit = 2131297584;
    public static final int menu_item_new_deposit = 2131297585;
    public static final int menu_item_show_subtitle = 2131297586;
    public static final int message = 2131297587;
    public static final int mini = 2131297610;
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    /**
     * mtrl_calendar_day_selector_frame through mtrl_picker_title_text form an unbroken run of 21
     * values, 2131297633 to 2131297653. Their order tracks the names' characters, so
     * mtrl_card_checked_layer_id (2131297641) lands between the calendar and child entries.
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
    public static final int navigateback = 2131297674;
    public static final int navigation_button = 2131297678;
    public static final int navigation_drawer = 2131297679;
    public static final int navigation_header_container = 2131297680;
    public static final int negativeButton = 2131297681;
    public static final int none = 2131297698;
    public static final int normal = 2131297700;
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    /**
     * off (2131297711) and on (2131297713) differ by 2, with okButton between them at 2131297712.
     * Nothing in the table ties a value's size to what its name reads as, so code must compare
     * against the exact named constant, not a range or offset.
     */
    public static final int off = 2131297711;
    public static final int okButton = 2131297712;
    public static final int on = 2131297713;
    public static final int outline = 2131297727;
    public static final int pager = 2131297735;
    public static final int parallax = 2131297736;
    public static final int parentPanel = 2131297739;
    public static final int parent_matrix = 2131297741;
    public static final int password_toggle = 2131297746;
    public static final int photo_frame_layout = 2131297761;
    public static final int photoloading = 2131297762;
    public static final int pin = 2131297763;
    public static final int positiveButton = 2131297807;
    public static final int preview = 2131297811;
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int progressbar = 2131297826;
    public static final int radio = 2131297851;
    public static final int rcd_weblayout = 2131297853;
    public static final int rcd_webview = 2131297854;
    /**
     * rd_2 through rd_7 take 2131297856 to 2131297861, so within this run rd_n = 2131297856 + (n -
     * 2); for example, rd_5 = 2131297859. There is no rd_0 or rd_1, and the run breaks at reason,
     * 2131297863, two above rd_7.
     */
    public static final int rd_2 = 2131297856;
    public static final int rd_3 = 2131297857;
    public static final int rd_4 = 2131297858;
    public static final int rd_5 = 2131297859;
    public static final int rd_6 = 2131297860;
    public static final int rd_7 = 2131297861;
    public static final int reason = 2131297863;
    public static final int reason_code = 2131297864;
    public static final int reason_text = 2131297865;
    public static final int rect = 2131297866;
    public static final int retake_photo = 2131297888;
    public static final int review_button = 2131297895;
    public static final int review_label = 2131297896;
    public static final int review_navigateback = 2131297897;
    public static final int right = 2131297898;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int save_image = 2131297928;
    public static final int save_non_transition_alpha = 2131297929;
    public static final int save_overlay_view = 2131297930;
    public static final int scale = 2131297932;
    public static final int screen = 2131297933;
    public static final int scroll = 2131297934;
    public static final int scrollIndicatorDown = 2131297935;
    public static final int scrollIndicatorUp = 2131297936;
    public static final int scrollView = 2131297937;
    public static final int scrollable = 2131297938;
    /**
     * search_button through search_voice_btn fill nine consecutive values, 2131297945 to
     * 2131297953, but search_badge (2131297941) and search_bar (2131297943) stand apart. A range
     * check from search_badge to search_voice_btn would also admit the unnamed values 2131297942
     * and 2131297944.
     */
    public static final int search_badge = 2131297941;
    public static final int search_bar = 2131297943;
    public static final int search_button = 2131297945;
    public static final int search_close_btn = 2131297946;
    public static final int search_edit_frame = 2131297947;
    public static final int search_go_btn = 2131297948;
    public static final int search_mag_icon = 2131297949;
    public static final int search_navigateback = 2131297950;
    public static final int search_plate = 2131297951;
    public static final int search_src_text = 2131297952;
    public static final int search_voice_btn = 2131297953;
    public static final int section_label = 2131297958;
    public static final int section_list = 2131297959;
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    public static final int shortcut = 2131298018;
    public static final int slide = 2131298026;
    public static final int slidingTabLayout = 2131298027;
    public static final int smallLabel = 2131298029;
    public static final int snackbar_action = 2131298030;
    public static final int snackbar_text = 2131298031;
    public static final int spacer = 2131298034;
    /**
     * split_action_bar through split_screen_review_label occupy eight consecutive values,
     * 2131298040 to 2131298047. src_atop then resumes at 2131298051, leaving three numbers
     * unnamed.
     */
    public static final int split_action_bar = 2131298040;
    public static final int split_cancel_button = 2131298041;
    public static final int split_count = 2131298042;
    public static final int split_count_text = 2131298043;
    public static final int split_label = 2131298044;
    public static final int split_review_cancel_button = 2131298045;
    public static final int split_review_cutofftime_label = 2131298046;
    public static final int split_screen_review_label = 2131298047;
    public static final int src_atop = 2131298051;
    public static final int src_in = 2131298052;
    public static final int src_over = 2131298053;
    public static final int start = 2131298056;
    public static final int status = 2131298065;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int status_label = 2131298067;
    public static final int stretch = 2131298070;
    public static final int submenuarrow = 2131298072;
    public static final int submit_area = 2131298076;
    public static final int submit_button = 2131298077;
    public static final int submit_button_layout = 2131298078;
    public static final int symid = 2131298092;
    public static final int tabMode = 2131298093;
    public static final int tabText = 2131298094;
    public static final int tabs = 2131298116;
    /**
     * The eight tag_ constants run unbroken from 2131298118 to 2131298125. tapfocus resumes two
     * higher at 2131298127, so 2131298126 matches no constant.
     */
    public static final int tag_accessibility_actions = 2131298118;
    public static final int tag_accessibility_clickable_spans = 2131298119;
    public static final int tag_accessibility_heading = 2131298120;
    public static final int tag_accessibility_pane_title = 2131298121;
    public static final int tag_screen_reader_focusable = 2131298122;
    public static final int tag_transition_group = 2131298123;
    public static final int tag_unhandled_key_event_manager = 2131298124;
    public static final int tag_unhandled_key_listeners = 2131298125;
    public static final int tapfocus = 2131298127;
    public static final int tapscreen = 2131298128;
    public static final int test_checkbox_android_button_tint = 2131298133;
    public static final int test_checkbox_app_button_tint = 2131298134;
    public static final int test_radiobutton_android_button_tint = 2131298135;
    public static final int test_radiobutton_app_button_tint = 2131298136;
    public static final int text = 2131298137;
    public static final int text2 = 2131298139;
    public static final int textSpacerNoButtons = 2131298159;
    public static final int textSpacerNoTitle = 2131298160;
    public static final int text_input_end_icon = 2131298166;
    public static final int text_input_start_icon = 2131298168;
    public static final int texture = 2131298176;
    /**
     * This is the second place where listing order and value order differ. texture, declared just
     * above, is 2131298176, while textinput_counter through textinput_suffix_text fill 2131298170
     * to 2131298175 beneath it, and textview resumes at 2131298177.
     */
    public static final int textinput_counter = 2131298170;
    public static final int textinput_error = 2131298171;
    public static final int textinput_helper_text = 2131298172;
    public static final int textinput_placeholder = 2131298173;
    public static final int textinput_prefix_text = 2131298174;
    public static final int textinput_suffix_text = 2131298175;
    public static final int textview = 2131298177;
    public static final int time = 2131298187;
    public static final int timePicker = 2131298188;
    public static final int title = 2131298197;
    public static final int titleDividerNoCustom = 2131298199;
    public static final int title_template = 2131298201;
    public static final int top = 2131298214;
    public static final int topPanel = 2131298215;
    public static final int total_amount_text = 2131298223;
    public static final int touch_outside = 2131298224;
    public static final int transaction_id_layout = 2131298249;
    public static final int transaction_id_layout_seperator = 2131298250;
    public static final int transaction_id_text = 2131298251;
    /**
     * transition_current_scene through transition_transform run from 2131298255 to 2131298259, and
     * type through up run from 2131298263 to 2131298267. The three numbers between, 2131298260 to
     * 2131298262, belong to no name in this class.
     */
    public static final int transition_current_scene = 2131298255;
    public static final int transition_layout_save = 2131298256;
    public static final int transition_position = 2131298257;
    public static final int transition_scene_layoutid_cache = 2131298258;
    public static final int transition_transform = 2131298259;
    public static final int type = 2131298263;
    public static final int unchecked = 2131298264;
    public static final int uniform = 2131298265;
    public static final int unlabeled = 2131298266;
    public static final int up = 2131298267;
    /**
     * value, at 2131298287, sits 20 above up (2131298267), one of the wider gaps late in the
     * table. view1 follows 16 higher, at 2131298303.
     */
    public static final int value = 2131298287;
    public static final int view1 = 2131298303;
    public static final int viewPager = 2131298304;
    public static final int view_offset_helper = 2131298311;
    public static final int violation1 = 2131298314;
    public static final int violationText = 2131298315;
    public static final int violation_back = 2131298316;
    public static final int violation_heading = 2131298318;
    public static final int violationsContainer = 2131298320;
    public static final int visible = 2131298321;
    public static final int voilation_comments = 2131298322;
    public static final int watermark_text = 2131298332;
    public static final int withinBounds = 2131298348;
    public static final int wrap_content = 2131298363;
    /**
     * zero_corner_chip holds the largest value in the class, 2131298368, which is 2106 above
     * BOTTOM_END's 2131296262, the smallest. With 420 constants over that span, most numbers in
     * the range belong to no name here.
     */
    public static final int zero_corner_chip = 2131298368;
}
