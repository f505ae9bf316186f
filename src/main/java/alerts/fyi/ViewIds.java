/*
 * Holds named int constants in one final class; some get their value in the declaration and the
 * rest are blank finals assigned once in the static block at the end. The two kinds behave
 * differently in Java. An initialized static final int is a constant variable: other classes copy
 * its literal into their own bytecode and may use it as a switch case label. A blank final set in
 * the static initializer is read from this class at run time, and the first such read makes the
 * JVM initialize ViewIds. Names run in ASCII order, and in the spans traced below the values rise
 * with that order, so the block's assignments fall between the declared numbers.
 */
package alerts.fyi;

/**
 * Being final stops subclassing. No constructor is declared, so Java still supplies a public
 * no-argument one and an instance can be created. Such an instance holds no state of its own
 * because every field is static. Keep new fields static final int so callers can keep reading them
 * as ViewIds.NAME without an instance.
 */
public final class ViewIds {
    /**
     * This field gets its value in the declaration, which makes it a constant variable. A switch
     * on an int may therefore use ViewIds.ARGB_4444 as a case label. A class compiled against this
     * one stores the literal 2131296257 itself and does not read the field, so a new number here
     * reaches that class only after it is recompiled.
     */
    public static final int ARGB_4444 = 2131296257;
    public static final int ARGB_8888 = 2131296258;
    public static final int BOTTOM_END = 2131296262;
    public static final int BOTTOM_START = 2131296263;
    /**
     * Uppercase letters sort before lowercase in ASCII, so Ccaddr (2131296267) and RGB_565
     * (2131296280) come before every lowercase-led name, such as accNumber at 2131296296.
     * Neighbours need not be consecutive: BOTTOM_START at 2131296263 and Ccaddr at 2131296267 are
     * four apart.
     */
    public static final int Ccaddr = 2131296267;
    public static final int RGB_565 = 2131296280;
    /**
     * This blank final has no value here; the static block gives it 2131296281, one more than
     * RGB_565 just above. It is not a constant variable, so it cannot be a switch case label. Each
     * read goes through this class at run time, and the first read triggers the class's static
     * initialization.
     */
    public static final int RegionLabel;
    public static final int TOP_END = 2131296289;
    public static final int TOP_START = 2131296290;
    /**
     * 'N' (78) and 'S' (83) sort before '_' (95), which is why accNumber and accShrtName precede
     * acc_id. Their block values, 2131296296 and 2131296298, rise into acc_id at 2131296299,
     * acc_num at 2131296301 and acc_short_name at 2131296302.
     */
    public static final int accNumber;
    public static final int accShrtName;
    public static final int acc_id;
    /**
     * acc_num, accNumber and accountNumber (declared as 2131296342) are three separate fields with
     * three distinct values. Code that compares an int against one of them will not match the
     * other two.
     */
    public static final int acc_num;
    public static final int acc_short_name;
    public static final int accessibility_action_clickable_span = 2131296305;
    /**
     * The 32 accessibility_custom_action_ fields take the consecutive values 2131296306 to
     * 2131296337, in string order of their names and not in numeric order of their suffixes. _0 is
     * 2131296306 and _1 is 2131296307, then _10 to _19 take 2131296308 to 2131296317, and _2 is
     * 2131296318. So _0 + n gives _n only for n = 0 and 1; for n = 2 it yields 2131296308, which
     * is _10.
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
    public static final int accessibility_custom_action_5 = 2131296333;
    public static final int accessibility_custom_action_6 = 2131296334;
    public static final int accessibility_custom_action_7 = 2131296335;
    public static final int accessibility_custom_action_8 = 2131296336;
    public static final int accessibility_custom_action_9 = 2131296337;
    public static final int accountDetail = 2131296340;
    public static final int accountNumber = 2131296342;
    public static final int account_back = 2131296354;
    /**
     * '0' (48) sorts before '_' (95), so action0 comes ahead of the action_ names. Its 2131296383
     * sits below action_add's 2131296386.
     */
    public static final int action0 = 2131296383;
    public static final int action_add = 2131296386;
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
    /**
     * The action_ run mixes the two kinds. action_divider is declared as 2131296398, the block
     * sets action_feedback and action_home to 2131296400 and 2131296402, and action_image is
     * declared again as 2131296403. Moving a field from one kind to the other changes whether it
     * is a compile-time constant, so any switch that uses it as a case label stops or starts
     * compiling.
     */
    public static final int action_feedback;
    public static final int action_home;
    public static final int action_image = 2131296403;
    public static final int action_legal = 2131296404;
    public static final int action_menu_divider = 2131296405;
    public static final int action_menu_presenter = 2131296406;
    public static final int action_mode_bar = 2131296407;
    public static final int action_mode_bar_stub = 2131296408;
    public static final int action_mode_close_button = 2131296409;
    public static final int action_privacy_policy;
    public static final int action_quote;
    public static final int action_remove = 2131296414;
    public static final int action_scroll_zero = 2131296415;
    public static final int action_settings;
    public static final int action_smooth_zero = 2131296418;
    public static final int action_terms_of_use;
    public static final int action_text = 2131296421;
    public static final int actions = 2131296423;
    public static final int activity_chooser_view_content = 2131296424;
    public static final int add = 2131296426;
    public static final int addr = 2131296430;
    public static final int alertTitle = 2131296438;
    /**
     * The block assigns this field 2131296440. Every blank final in the class must be assigned
     * exactly once there or the class fails to compile, so adding or removing such a field means
     * editing both its declaration and the block.
     */
    public static final int alertshome;
    public static final int allIFABG;
    public static final int allifa_header = 2131296465;
    public static final int amount = 2131296467;
    public static final int announcementLayout;
    public static final int announcements_img1 = 2131296475;
    public static final int announcements_img2;
    public static final int asOfDate;
    public static final int asOfDate1;
    public static final int asOfDateText;
    public static final int async = 2131296485;
    /**
     * au_close and au_open are blank finals with the adjacent values 2131296486 and 2131296487.
     * The same close/open pairing, each close one below its open, recurs further down for hk_,
     * ln_, ny_, tk_ and tr_.
     */
    public static final int au_close;
    public static final int au_open;
    public static final int auto = 2131296488;
    /**
     * backToAccountFYI is declared with 2131296495. backToFYISummary, one above it at 2131296496,
     * is set in the block, so only the first of the two may appear as a switch case label.
     */
    public static final int backToAccountFYI = 2131296495;
    public static final int backToFYISummary;
    public static final int back_img;
    public static final int blocking = 2131296508;
    public static final int bottom = 2131296509;
    /**
     * btncelcius gets 2131296517 in the block, while btnfarenheit is declared with 2131296518.
     * Their values are adjacent even though they are different kinds of field.
     */
    public static final int btncelcius;
    public static final int btnfarenheit = 2131296518;
    public static final int buttonHorizontalDivider = 2131296523;
    public static final int buttonPanel = 2131296525;
    public static final int buttonVerticalDivider = 2131296526;
    public static final int call_action_img;
    public static final int cancelButton = 2131296535;
    public static final int cancel_action = 2131296536;
    public static final int cancel_button = 2131296537;
    public static final int cc;
    public static final int center = 2131296557;
    public static final int chanceofrain;
    public static final int checkbox = 2131296573;
    public static final int checked = 2131296574;
    public static final int chip = 2131296588;
    /**
     * chip, chip1, chip2, chip3 and chip_group hold the consecutive values 2131296588 to
     * 2131296592 in that order, because digits sort before '_'.
     */
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int chronometer = 2131296604;
    public static final int citydate;
    public static final int cityname;
    public static final int clear_text = 2131296609;
    public static final int clockContainer = 2131296617;
    public static final int clockdial = 2131296618;
    public static final int closeButton;
    public static final int cntctsAccGridContainer;
    public static final int cntctsHHGridContainer;
    public static final int cntcts_detail_view;
    public static final int comm_back;
    public static final int comment = 2131296642;
    public static final int commenttext;
    public static final int common;
    public static final int confirm_button = 2131296649;
    public static final int contact = 2131296652;
    public static final int contactsAccHHListContainer;
    public static final int contactsDetailView = 2131296654;
    public static final int contactsGridView = 2131296655;
    public static final int contactsHHAccListContainer;
    public static final int contactsHHGrid;
    public static final int contactuser;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int contentPanel = 2131296661;
    public static final int context_menu_button = 2131296663;
    public static final int coordinator = 2131296670;
    public static final int currentCount;
    /**
     * currentime (2131296679) and currenttime (2131296681) are distinct fields with distinct
     * values, both set in the block. Code that reads one never sees the other's number.
     */
    public static final int currentime;
    public static final int currenttime;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int date;
    public static final int datePicker = 2131296695;
    public static final int date_picker_actions = 2131296697;
    public static final int decor_content_parent = 2131296705;
    public static final int default_activity_button = 2131296706;
    /**
     * desc is a constant variable at 2131296723. description and description1 are blank finals set
     * to 2131296726 and 2131296727, so a switch can test desc but not the other two.
     */
    public static final int desc = 2131296723;
    public static final int description;
    public static final int description1;
    public static final int design_bottom_sheet = 2131296728;
    public static final int design_menu_item_action_area = 2131296729;
    public static final int design_menu_item_action_area_stub = 2131296730;
    public static final int design_menu_item_text = 2131296731;
    public static final int design_navigation_view = 2131296732;
    /**
     * The run from detailNameNumber to detail_back is all set in the block, with the consecutive
     * values 2131296737 to 2131296743. It ends just before detail_forwardToAccount, which is
     * declared with 2131296745.
     */
    public static final int detailNameNumber;
    public static final int detailNumber;
    public static final int detailShortName;
    public static final int detailTimeLayout;
    public static final int detailTimeStamp;
    public static final int detailView;
    public static final int detail_back;
    public static final int detail_forwardToAccount = 2131296745;
    public static final int dialog_button = 2131296748;
    public static final int dismiss_button = 2131296761;
    public static final int divider = 2131296764;
    public static final int dobAndemail = 2131296766;
    public static final int doc_back_img;
    public static final int drawer_layout = 2131296779;
    public static final int dropdown_menu = 2131296781;
    public static final int editTextDialogUserInput = 2131296787;
    public static final int edit_query = 2131296806;
    public static final int emailtext;
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
    public static final int exchangename;
    public static final int expand_activities_button = 2131296838;
    public static final int expanded_menu = 2131296841;
    public static final int fade = 2131296843;
    public static final int feed_back_button;
    public static final int feed_cancel;
    public static final int fill = 2131296851;
    public static final int filled = 2131296854;
    public static final int fixed = 2131296857;
    public static final int flagname;
    public static final int floating = 2131296862;
    public static final int forever = 2131296865;
    /**
     * fyiAccountGridContainer is a blank final set to 2131296906. fyiAccountsGridContainer differs
     * by one letter and is declared with 2131296907. They are separate fields whose values differ
     * by one.
     */
    public static final int fyiAccountGridContainer;
    public static final int fyiAccountsGridContainer = 2131296907;
    public static final int fyiDetailsGridContainer;
    public static final int fyiGrid4;
    public static final int fyiSummaryGridContainer;
    public static final int fyiTitle = 2131296911;
    public static final int fyihome;
    public static final int ghost_view = 2131296918;
    public static final int ghost_view_holder = 2131296919;
    public static final int gone = 2131296922;
    public static final int gotofyi;
    public static final int gridLayout = 2131296927;
    public static final int group_divider = 2131296929;
    public static final int headerText;
    public static final int heading = 2131296938;
    public static final int heading1;
    /**
     * highid (2131296960, declared) and highval (2131296961, block) belong to different kinds.
     * lowid (2131297546) and lowval (2131297547) below split the same way.
     */
    public static final int highid = 2131296960;
    public static final int highval;
    public static final int hk_close;
    public static final int hk_open;
    public static final int home = 2131296964;
    public static final int horizontal = 2131296967;
    public static final int hrhand;
    public static final int icon = 2131296989;
    public static final int icon_group = 2131296990;
    public static final int id_acc_entity_name;
    public static final int id_account_header_label = 2131297017;
    /**
     * id_cntcts_acc_Addr through id_cntcts_shortName_categoryCode are sixteen blank finals with
     * the consecutive values 2131297097 to 2131297112. id_cntcts_acc_Addr comes first because
     * uppercase 'A' sorts before 'c'.
     */
    public static final int id_cntcts_acc_Addr;
    public static final int id_cntcts_acc_cell_num;
    public static final int id_cntcts_acc_email_id;
    public static final int id_cntcts_acc_hh_desc;
    public static final int id_cntcts_acc_hh_name;
    public static final int id_cntcts_acc_wb_nav;
    public static final int id_cntcts_acc_work_num;
    public static final int id_cntcts_details_acc_entity_name;
    public static final int id_cntcts_details_acc_type_name;
    public static final int id_cntcts_dob;
    public static final int id_cntcts_entity_name;
    public static final int id_cntcts_hh_Addr;
    public static final int id_cntcts_hh_name;
    public static final int id_cntcts_hh_wb_nav;
    public static final int id_cntcts_hh_work_num;
    public static final int id_cntcts_shortName_categoryCode;
    public static final int id_email_img;
    public static final int id_emailtext;
    public static final int id_feed;
    public static final int id_feed_switch;
    public static final int id_feedback = 2131297148;
    public static final int id_footer_text = 2131297155;
    public static final int id_grid_footer = 2131297162;
    public static final int id_grid_section = 2131297163;
    public static final int id_hh_acc_num;
    public static final int id_hh_desc;
    public static final int id_hh_entity_name;
    public static final int id_hh_grp_acc_num;
    public static final int id_iFATypeDescription;
    public static final int id_ic_action_person;
    public static final int id_left_footer_text = 2131297216;
    public static final int id_loc;
    public static final int id_message_icon = 2131297227;
    public static final int id_message_text = 2131297228;
    public static final int id_message_view = 2131297229;
    public static final int id_mkt_chg_pct;
    public static final int id_mkt_chg_price;
    public static final int id_mkt_id_desc;
    public static final int id_mkt_ind_close;
    /**
     * id_mkt_ind_tile is the one declared constant in this run. Its 2131297253 sits between
     * id_mkt_ind_close (2131297252) and id_mkt_last_price (2131297254), both set in the block.
     */
    public static final int id_mkt_ind_tile = 2131297253;
    public static final int id_mkt_last_price;
    public static final int id_section = 2131297348;
    public static final int id_state;
    public static final int id_tab_acc_search;
    public static final int id_text = 2131297368;
    public static final int id_title = 2131297369;
    public static final int id_totalCount;
    public static final int id_violation_ack_send = 2131297422;
    public static final int id_violation_msg = 2131297423;
    public static final int id_violation_to_display = 2131297424;
    public static final int id_violation_type = 2131297425;
    public static final int ifa;
    public static final int image = 2131297454;
    public static final int info = 2131297466;
    public static final int italic = 2131297494;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    public static final int label = 2131297499;
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    public static final int line1 = 2131297521;
    public static final int line3 = 2131297522;
    public static final int linear1 = 2131297524;
    public static final int linearlayout1 = 2131297527;
    public static final int listMode = 2131297528;
    public static final int listView;
    public static final int list_item = 2131297531;
    public static final int ln_close;
    public static final int ln_open;
    public static final int loginLayout;
    public static final int login_msgs_img1 = 2131297542;
    public static final int login_msgs_img2;
    public static final int lowid = 2131297546;
    public static final int lowval;
    public static final int marketIndicesContainer;
    public static final int market_id = 2131297552;
    public static final int masked = 2131297558;
    public static final int media_actions = 2131297579;
    public static final int message = 2131297587;
    public static final int messagePopupContainer;
    public static final int messageType;
    public static final int messageType1;
    public static final int minhand;
    public static final int mini = 2131297610;
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    public static final int msgCenterWebview;
    public static final int msg_center_image;
    public static final int msg_center_layout = 2131297629;
    public static final int msg_center_text;
    /**
     * Every mtrl_ field is declared with a value, and they run consecutively from 2131297633 to
     * 2131297653, so any of them can serve as a switch case label.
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
    public static final int name;
    public static final int name_initial;
    public static final int navigation_button = 2131297678;
    public static final int navigation_drawer = 2131297679;
    public static final int navigation_header_container = 2131297680;
    public static final int negativeButton = 2131297681;
    public static final int netXLayout;
    public static final int netx_msg_img1 = 2131297687;
    public static final int netx_msg_img2;
    public static final int nextBtn;
    public static final int none = 2131297698;
    public static final int normal = 2131297700;
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    public static final int ny_close;
    public static final int ny_open;
    public static final int off = 2131297711;
    public static final int okButton = 2131297712;
    public static final int on = 2131297713;
    public static final int osinfo = 2131297723;
    public static final int osval;
    public static final int outline = 2131297727;
    public static final int parallax = 2131297736;
    public static final int parentPanel = 2131297739;
    public static final int parent_matrix = 2131297741;
    public static final int parentlayot = 2131297742;
    public static final int partition2;
    public static final int password_toggle = 2131297746;
    public static final int pin = 2131297763;
    public static final int positiveButton = 2131297807;
    public static final int precip;
    public static final int preciptab;
    public static final int previousBtn;
    public static final int prevoiusNextLayout;
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int radio = 2131297851;
    public static final int refresh;
    public static final int relativelayout1 = 2131297871;
    public static final int relativelayout2 = 2131297872;
    public static final int right = 2131297898;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int rowlayout;
    public static final int save_non_transition_alpha = 2131297929;
    public static final int save_overlay_view = 2131297930;
    public static final int scale = 2131297932;
    public static final int screen = 2131297933;
    public static final int scrollIndicatorDown = 2131297935;
    public static final int scrollIndicatorUp = 2131297936;
    public static final int scrollView = 2131297937;
    public static final int scrollable = 2131297938;
    /**
     * searchView and search_button are blank finals set in the block to 2131297940 and 2131297945.
     * The search_ fields around them are declared constants, for example search_badge at
     * 2131297941 and search_close_btn at 2131297946.
     */
    public static final int searchView;
    public static final int search_badge = 2131297941;
    public static final int search_bar = 2131297943;
    public static final int search_button;
    public static final int search_close_btn = 2131297946;
    public static final int search_edit_frame = 2131297947;
    public static final int search_go_btn = 2131297948;
    public static final int search_mag_icon = 2131297949;
    public static final int search_plate = 2131297951;
    public static final int search_src_text = 2131297952;
    public static final int search_voice_btn = 2131297953;
    public static final int sechand;
    public static final int section_id;
    public static final int section_label = 2131297958;
    public static final int section_list = 2131297959;
    public static final int section_title;
    public static final int selectIFAText;
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    public static final int shortcut = 2131298018;
    public static final int shortname;
    public static final int slide = 2131298026;
    public static final int slidingTabLayout = 2131298027;
    public static final int sliding_tabs;
    public static final int smallLabel = 2131298029;
    public static final int snackbar_action = 2131298030;
    public static final int snackbar_text = 2131298031;
    public static final int spacer = 2131298034;
    public static final int spinnerDropDown;
    public static final int spinnerView = 2131298038;
    public static final int split_action_bar = 2131298040;
    public static final int src_atop = 2131298051;
    public static final int src_in = 2131298052;
    public static final int src_over = 2131298053;
    public static final int start = 2131298056;
    public static final int state = 2131298060;
    public static final int status = 2131298065;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int statustext;
    public static final int stretch = 2131298070;
    public static final int subject = 2131298071;
    public static final int submenuarrow = 2131298072;
    public static final int submit;
    public static final int submit_area = 2131298076;
    public static final int subtext = 2131298079;
    public static final int symid = 2131298092;
    public static final int tabMode = 2131298093;
    public static final int tabText = 2131298094;
    public static final int tabweatherlayout;
    /**
     * The eight tag_ fields are declared constants with the consecutive values 2131298118 to
     * 2131298125.
     */
    public static final int tag_accessibility_actions = 2131298118;
    public static final int tag_accessibility_clickable_spans = 2131298119;
    public static final int tag_accessibility_heading = 2131298120;
    public static final int tag_accessibility_pane_title = 2131298121;
    public static final int tag_screen_reader_focusable = 2131298122;
    public static final int tag_transition_group = 2131298123;
    public static final int tag_unhandled_key_event_manager = 2131298124;
    public static final int tag_unhandled_key_listeners = 2131298125;
    public static final int temp;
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
    public static final int textinput_counter = 2131298170;
    public static final int textinput_error = 2131298171;
    public static final int textinput_helper_text = 2131298172;
    public static final int textinput_placeholder = 2131298173;
    public static final int textinput_prefix_text = 2131298174;
    public static final int textinput_suffix_text = 2131298175;
    public static final int textview = 2131298177;
    public static final int tickerview = 2131298180;
    public static final int time = 2131298187;
    public static final int timePicker = 2131298188;
    /**
     * timeStamp (2131298189) and timestamp (2131298196) differ only in case but are separate
     * fields. Java names are case-sensitive, so each must be referenced by its exact spelling.
     */
    public static final int timeStamp;
    public static final int timestamp;
    public static final int title;
    public static final int title1;
    /**
     * titleDividerNoCustom is declared with 2131298199, between title1 (2131298198) and titleName
     * (2131298200), which are both set in the block. One span of numbers thus holds fields of both
     * kinds.
     */
    public static final int titleDividerNoCustom = 2131298199;
    public static final int titleName;
    public static final int title_template = 2131298201;
    public static final int tk_close;
    public static final int tk_open;
    public static final int toaddr = 2131298207;
    public static final int todaydate;
    public static final int todayid = 2131298210;
    public static final int top = 2131298214;
    public static final int topPanel = 2131298215;
    public static final int topic;
    public static final int touch_outside = 2131298224;
    public static final int tr_close;
    public static final int tr_open;
    public static final int transition_current_scene = 2131298255;
    public static final int transition_layout_save = 2131298256;
    public static final int transition_position = 2131298257;
    public static final int transition_scene_layoutid_cache = 2131298258;
    public static final int transition_transform = 2131298259;
    public static final int txtList = 2131298261;
    public static final int txtTitle = 2131298262;
    public static final int type = 2131298263;
    public static final int unchecked = 2131298264;
    public static final int uniform = 2131298265;
    public static final int unlabeled = 2131298266;
    public static final int up = 2131298267;
    /**
     * val1, val2 and value are blank finals assigned 2131298284, 2131298285 and 2131298287. The
     * next field, vertical, is declared with 2131298301, so values are not contiguous here.
     */
    public static final int val1;
    public static final int val2;
    public static final int value;
    public static final int vertical = 2131298301;
    public static final int viewPager = 2131298304;
    public static final int view_offset_helper = 2131298311;
    /**
     * viewPager (2131298304, declared), viewpager (2131298313, block) and workbook_viewpager
     * (2131298358, declared) are three different fields. Only the case of one letter tells the
     * first two apart.
     */
    public static final int viewpager;
    public static final int violation_back = 2131298316;
    public static final int violationsContainer = 2131298320;
    public static final int visible = 2131298321;
    public static final int weathercontainer;
    public static final int weatherimg;
    public static final int weathertile;
    public static final int webView2;
    public static final int webviewHeaderText;
    public static final int withinBounds = 2131298348;
    public static final int workbook_viewpager = 2131298358;
    public static final int wrap_content = 2131298363;
    /**
     * This is the last declaration, closing the ASCII-ordered run of names that began with
     * ARGB_4444.
     */
    public static final int zero_corner_chip = 2131298368;

    static {
        // The block runs once, when the JVM first initializes ViewIds, for example on the first
        // read of any blank final above. Each line stores a plain int literal and none reads
        // another field, so the order of the lines does not change the result and the block cannot
        // fail partway.
        RegionLabel = 2131296281;
        accNumber = 2131296296;
        accShrtName = 2131296298;
        acc_id = 2131296299;
        acc_num = 2131296301;
        acc_short_name = 2131296302;
        action_feedback = 2131296400;
        action_home = 2131296402;
        action_privacy_policy = 2131296412;
        action_quote = 2131296413;
        action_settings = 2131296417;
        action_terms_of_use = 2131296419;
        alertshome = 2131296440;
        allIFABG = 2131296444;
        announcementLayout = 2131296474;
        announcements_img2 = 2131296476;
        asOfDate = 2131296479;
        asOfDate1 = 2131296480;
        asOfDateText = 2131296482;
        au_close = 2131296486;
        au_open = 2131296487;
        backToFYISummary = 2131296496;
        back_img = 2131296499;
        btncelcius = 2131296517;
        call_action_img = 2131296533;
        cc = 2131296555;
        chanceofrain = 2131296562;
        citydate = 2131296606;
        cityname = 2131296607;
        closeButton = 2131296622;
        cntctsAccGridContainer = 2131296627;
        cntctsHHGridContainer = 2131296628;
        cntcts_detail_view = 2131296629;
        comm_back = 2131296641;
        commenttext = 2131296643;
        common = 2131296647;
        contactsAccHHListContainer = 2131296653;
        contactsHHAccListContainer = 2131296656;
        contactsHHGrid = 2131296657;
        contactuser = 2131296658;
        // Blank finals are not inlined into other classes, so a new number here reaches every
        // reader on its next run without recompiling those readers. That is the opposite of the
        // declared constants.
        currentCount = 2131296675;
        currentime = 2131296679;
        currenttime = 2131296681;
        date = 2131296693;
        description = 2131296726;
        description1 = 2131296727;
        detailNameNumber = 2131296737;
        detailNumber = 2131296738;
        detailShortName = 2131296739;
        detailTimeLayout = 2131296740;
        detailTimeStamp = 2131296741;
        detailView = 2131296742;
        detail_back = 2131296743;
        doc_back_img = 2131296769;
        emailtext = 2131296811;
        exchangename = 2131296834;
        feed_back_button = 2131296844;
        feed_cancel = 2131296845;
        flagname = 2131296859;
        fyiAccountGridContainer = 2131296906;
        fyiDetailsGridContainer = 2131296908;
        fyiGrid4 = 2131296909;
        fyiSummaryGridContainer = 2131296910;
        fyihome = 2131296912;
        gotofyi = 2131296923;
        headerText = 2131296935;
        heading1 = 2131296939;
        highval = 2131296961;
        hk_close = 2131296962;
        hk_open = 2131296963;
        hrhand = 2131296984;
        id_acc_entity_name = 2131297007;
        id_cntcts_acc_Addr = 2131297097;
        id_cntcts_acc_cell_num = 2131297098;
        id_cntcts_acc_email_id = 2131297099;
        id_cntcts_acc_hh_desc = 2131297100;
        id_cntcts_acc_hh_name = 2131297101;
        id_cntcts_acc_wb_nav = 2131297102;
        id_cntcts_acc_work_num = 2131297103;
        id_cntcts_details_acc_entity_name = 2131297104;
        id_cntcts_details_acc_type_name = 2131297105;
        id_cntcts_dob = 2131297106;
        id_cntcts_entity_name = 2131297107;
        id_cntcts_hh_Addr = 2131297108;
        id_cntcts_hh_name = 2131297109;
        id_cntcts_hh_wb_nav = 2131297110;
        id_cntcts_hh_work_num = 2131297111;
        id_cntcts_shortName_categoryCode = 2131297112;
        id_email_img = 2131297129;
        id_emailtext = 2131297130;
        id_feed = 2131297146;
        id_feed_switch = 2131297147;
        id_hh_acc_num = 2131297171;
        id_hh_desc = 2131297172;
        id_hh_entity_name = 2131297173;
        id_hh_grp_acc_num = 2131297174;
        id_iFATypeDescription = 2131297206;
        id_ic_action_person = 2131297207;
        id_loc = 2131297218;
        id_mkt_chg_pct = 2131297249;
        id_mkt_chg_price = 2131297250;
        id_mkt_id_desc = 2131297251;
        id_mkt_ind_close = 2131297252;
        id_mkt_last_price = 2131297254;
        id_state = 2131297355;
        id_tab_acc_search = 2131297361;
        id_totalCount = 2131297375;
        ifa = 2131297451;
        listView = 2131297530;
        ln_close = 2131297537;
        ln_open = 2131297538;
        loginLayout = 2131297541;
        login_msgs_img2 = 2131297543;
        lowval = 2131297547;
        marketIndicesContainer = 2131297551;
        messagePopupContainer = 2131297588;
        messageType = 2131297589;
        messageType1 = 2131297590;
        minhand = 2131297609;
        msgCenterWebview = 2131297627;
        msg_center_image = 2131297628;
        msg_center_text = 2131297630;
        // name and name_initial get the consecutive values 2131297669 and 2131297670, below
        // navigation_button's declared 2131297678.
        name = 2131297669;
        name_initial = 2131297670;
        netXLayout = 2131297685;
        netx_msg_img2 = 2131297688;
        nextBtn = 2131297696;
        ny_close = 2131297708;
        ny_open = 2131297709;
        osval = 2131297724;
        partition2 = 2131297743;
        precip = 2131297809;
        preciptab = 2131297810;
        previousBtn = 2131297814;
        prevoiusNextLayout = 2131297815;
        refresh = 2131297868;
        rowlayout = 2131297908;
        searchView = 2131297940;
        search_button = 2131297945;
        sechand = 2131297955;
        section_id = 2131297957;
        section_title = 2131297961;
        selectIFAText = 2131297980;
        shortname = 2131298019;
        sliding_tabs = 2131298028;
        spinnerDropDown = 2131298036;
        statustext = 2131298068;
        submit = 2131298073;
        tabweatherlayout = 2131298117;
        temp = 2131298132;
        // timeStamp and timestamp take 2131298189 and 2131298196 here. Each line must use the
        // exact spelling of its declaration, or it names an undeclared field and compilation
        // fails.
        timeStamp = 2131298189;
        timestamp = 2131298196;
        title = 2131298197;
        title1 = 2131298198;
        titleName = 2131298200;
        tk_close = 2131298202;
        tk_open = 2131298203;
        todaydate = 2131298209;
        topic = 2131298218;
        tr_close = 2131298225;
        tr_open = 2131298226;
        val1 = 2131298284;
        val2 = 2131298285;
        value = 2131298287;
        viewpager = 2131298313;
        weathercontainer = 2131298333;
        weatherimg = 2131298334;
        weathertile = 2131298335;
        webView2 = 2131298337;
        // This is the last assignment. Once it runs, class initialization is complete and every
        // blank final holds its value.
        webviewHeaderText = 2131298340;
    }
}
