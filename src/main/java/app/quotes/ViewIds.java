/*
 * Supplies a fixed table of int ids as public static final fields of a final class that has no
 * methods. The only code that runs is the static initializer at the end, once per class loader,
 * the first time something initializes the class, such as a read of a blank id. Nothing writes to
 * the fields after that, and the implicit constructor makes instances that hold no state. The
 * values span BOTTOM_END = 2131296262 up to zero_corner_chip = 2131298368, a spread of 2106, so
 * the difference of any two ids fits easily in an int, while the sum of any two overflows it.
 * Every number is a literal, and the class neither derives nor checks any of them.
 */
package app.quotes;

/**
 * Holds int view and menu ids in one flat class with two kinds of field. Fields with an inline
 * constant initializer are compile-time constants, so javac copies their values into every class
 * that reads them. Fields declared blank and set in the static block are not, so readers fetch
 * them from this class at run time. The two kinds share one numbering: id_bid = 2131297083 is
 * inline, while id_bidexchval = 2131297085 is set in the block.
 */
public final class ViewIds {

    /**
     * Every field in this run is a blank final. Each must be assigned exactly once in the static
     * block at the end of the class, or the class does not compile. Adding a declaration here
     * without an assignment there, or assigning it twice, is a compile error.
     */
    public static final int action_settings;
    /**
     * navigate_back = 2131297673 comes from the static block, where it sits between
     * multiAutoCompleteTextView = 2131297655 and pelabel = 2131297752. Because it is blank, it
     * cannot be an annotation element value or appear anywhere else Java demands a constant
     * expression.
     */
    public static final int navigate_back;

    /**
     * id_Qclose = 2131297002 and id_close = 2131297095 are different fields with different
     * numbers, as are id_Qlast = 2131297004 and id_last = 2131297209. The capital Q alone tells
     * each pair apart, so a one-letter slip selects the other id and still compiles.
     */
    public static final int id_Qclose;
    public static final int id_Qdesc;
    public static final int id_Qlast;
    public static final int id_Qtitle;

    public static final int id_annhighval;
    public static final int id_annlowval;
    public static final int id_asOf;
    /**
     * The ask ids alternate between the two kinds in one unbroken run: id_ask = 2131297073 and
     * id_askexchange = 2131297074 are inline, id_askexchval = 2131297075 is blank, id_asksize =
     * 2131297076 is inline and id_askval = 2131297077 is blank. Code that reads id_askexchange
     * compiles in 2131297074, while code that reads id_askexchval loads 2131297075 from this class
     * at run time.
     */
    public static final int id_askexchval;
    public static final int id_askval;
    public static final int id_asval;
    public static final int id_bidexchval;
    public static final int id_bidval;
    /**
     * id_bsizeval = 2131297088 is one above id_bidval = 2131297087 because "id_bs" sorts after
     * every "id_bi" name, including the inline id_bidexchange = 2131297084 and id_bidsize =
     * 2131297086 that interleave with the blank bid ids.
     */
    public static final int id_bsizeval;
    /**
     * id_closeval = 2131297096 is blank, yet it sits directly above the inline id_close =
     * 2131297095, so the two fields of this pair are read in different ways.
     */
    public static final int id_closeval;

    public static final int id_divdval;
    public static final int id_emptyQclose;
    public static final int id_emptyQlast;
    public static final int id_emptypctchange;
    /**
     * id_error = 2131297136 and errorid = 2131296833 are separate ids despite the shared word.
     * Both are blank and set in the static block.
     */
    public static final int id_error;
    public static final int id_footer_text;
    public static final int id_lastsaleexchval;
    public static final int id_lastval;
    public static final int id_left_footer_text;
    public static final int id_legal;
    /**
     * id_mval = 2131297260, id_name = 2131297261 and id_navval = 2131297263 are blank, while
     * id_nav = 2131297262 between them is inline. The order holds because "mval" sorts before
     * "name", "name" before "nav", and "nav" before "navval".
     */
    public static final int id_mval;
    public static final int id_name;
    public static final int id_navval;
    /**
     * Unlike the close pair, both fields here are blank: id_open = 2131297266 and id_openval =
     * 2131297267 both get their values in the static block.
     */
    public static final int id_open;
    public static final int id_openval;
    /**
     * id_pctchange = 2131297295 (blank) sorts before id_pctchg = 2131297296 (inline) because
     * "pctcha" is less than "pctchg" at the sixth letter. id_pctchgval = 2131297297 (blank)
     * follows as the longer name with the same prefix.
     */
    public static final int id_pctchange;
    public static final int id_pctchgval;
    /**
     * id_peval = 2131297300 is a different field from peval = 2131297759 further down. Swapping
     * the two compiles without complaint and yields a different id.
     */
    public static final int id_peval;
    public static final int id_popval;
    public static final int id_prevcloseval;
    public static final int id_quotes_next;

    /**
     * id_sym = 2131297356 and symid = 2131298092 are separate blank ids, far apart because their
     * names sort under "id_" and "sym" respectively.
     */
    public static final int id_sym;

    public static final int id_tdyval;
    public static final int id_tradesizeval;

    /**
     * id_valuation_disclaimer = 2131297410 and watchlist_valuation_disclaimer = 2131298329 are
     * distinct ids, and each is set once in the static block.
     */
    public static final int id_valuation_disclaimer;
    /**
     * id_volval = 2131297427 is one above the inline id_vol = 2131297426, and the blank id_watch =
     * 2131297428 follows at once, so these three consecutive numbers mix both kinds.
     */
    public static final int id_volval;
    public static final int id_watch;

    public static final int id_wkval;
    public static final int id_yieldval;

    /**
     * Reading any of these blank ids from another class triggers initialization of ViewIds,
     * which runs the whole static block once. Reading only inline constants such as id_bid never
     * initializes this class.
     */
    public static final int symid;

    public static final int textField1;
    public static final int textField2;

    /**
     * quotesDetailContainer = 2131297844 is blank but lies just above the inline quotes =
     * 2131297843, since a name that extends "quotes" sorts after it.
     */
    public static final int quotesDetailContainer;

    /**
     * multiAutoCompleteTextView = 2131297655 sorts before the inline multiply = 2131297656
     * because, after the shared "multi", uppercase A comes before lowercase p.
     */
    public static final int multiAutoCompleteTextView;
    public static final int listviewheader;
    public static final int popup;
    /**
     * listview = 2131297534 comes from the static block, while its neighbours listMode =
     * 2131297528 and list_item = 2131297531 are inline. Uppercase M, then underscore, then
     * lowercase v give that order, and listviewheader = 2131297536 follows listview as its
     * extension.
     */
    public static final int listview;

    public static final int closeLabel;
    /**
     * desc = 2131296723 is blank while description = 2131296726 is inline, though the one name is
     * a prefix of the other. The shorter name takes the smaller number.
     */
    public static final int desc;
    public static final int error_button;
    public static final int errorid;
    public static final int pelabel;
    public static final int peval;

    /**
     * marketcaplabel = 2131297553 and marketcapval = 2131297554 are blank, and the inline masked =
     * 2131297558 follows them because "mar" sorts before "mas".
     */
    public static final int marketcaplabel;
    public static final int marketcapval;
    public static final int todayLabel;
    public static final int RegionLabel;
    public static final int dividendLabel;
    public static final int wkLabel;
    public static final int volLabel;
    public static final int yieldLabel;
    public static final int textField3;
    public static final int textField4;
    public static final int textField5;
    public static final int textField6;
    public static final int textField7;
    public static final int textField8;
    public static final int textField9;
    public static final int textField10;
    public static final int textField11;
    public static final int textField12;
    public static final int textField13;
    /**
     * The seperator fields are declared out of order (1, 3, 2, 5, 4 and so on), which has no
     * effect. Each value comes only from its assignment in the static block.
     */
    public static final int seperator1;
    public static final int seperator3;
    public static final int seperator2;
    public static final int seperator5;
    public static final int seperator4;
    public static final int seperator7;
    public static final int seperator6;
    public static final int seperator9;
    public static final int seperator8;
    public static final int textField15;
    public static final int seperator11;
    public static final int textField16;
    public static final int seperator10;
    public static final int textField17;
    public static final int textField18;
    public static final int seperator12;
    /**
     * textField14 is declared last of its group, after seperator12, yet its value 2131298146 sits
     * between textField13 = 2131298145 and textField15 = 2131298147. Declaration position never
     * decides a number.
     */
    public static final int textField14;
    public static final int quote_back_button;
    public static final int watchlist_back;
    /**
     * quote_cancel = 2131297840 and its blank neighbours quote_add_button and quote_back_button
     * sort ahead of the inline quoteheader = 2131297841, because underscore comes before lowercase
     * h.
     */
    public static final int quote_cancel;
    public static final int quote_add_button;
    public static final int quickquotesContainer;
    /**
     * watchlistcontainer = 2131298331 follows watchlist_back = 2131298326 and
     * watchlist_valuation_disclaimer = 2131298329, because underscore sorts before lowercase c.
     */
    public static final int watchlistcontainer;
    public static final int watchlist_valuation_disclaimer;

    /**
     * From here on, values are given inline and are compile-time constants. Changing one of these
     * numbers has no effect in an already-compiled class that reads it, because that class keeps
     * its own copy. Every reader must be recompiled with this class.
     */
    public static final int id_section = 2131297348;
    /**
     * Declaration order in this run is not value order: id_section = 2131297348 and id_tradesize =
     * 2131297378 are declared before id_bid = 2131297083. Moving a line changes nothing, since
     * each number is its own literal.
     */
    public static final int id_tradesize = 2131297378;
    public static final int id_bid = 2131297083;
    public static final int id_ask = 2131297073;
    public static final int id_last = 2131297209;
    public static final int id_close = 2131297095;
    public static final int id_pop = 2131297301;
    public static final int id_bidsize = 2131297086;
    public static final int id_asksize = 2131297076;
    public static final int id_mcap = 2131297224;
    public static final int id_peratio = 2131297299;
    public static final int id_tdy = 2131297366;
    public static final int id_divd = 2131297122;
    public static final int id_wk = 2131297445;
    public static final int id_vol = 2131297426;
    public static final int id_yield = 2131297448;
    public static final int id_pctchg = 2131297296;
    public static final int id_prevclose = 2131297308;

    /**
     * id_bidexchange = 2131297084 and id_askexchange = 2131297074 each sit one below a blank field
     * with a longer name, id_bidexchval = 2131297085 and id_askexchval = 2131297075.
     */
    public static final int id_bidexchange = 2131297084;
    public static final int id_askexchange = 2131297074;
    /**
     * Numbers follow the character order of the names, with uppercase before lowercase, across
     * both kinds of field: id_annHigh = 2131297064, id_annhighval = 2131297065, id_annlow =
     * 2131297066, id_annlowval = 2131297067. Where neighbours are consecutive like these, no
     * number lies between them.
     */
    public static final int id_annHigh = 2131297064;
    public static final int id_annlow = 2131297066;
    public static final int id_lastsaleexchange = 2131297212;
    public static final int id_nav = 2131297262;
    /**
     * id_grid_footer = 2131297162 and the blank id_footer_text = 2131297155 are unrelated numbers,
     * and the shared word does not tie them.
     */
    public static final int id_grid_footer = 2131297162;
    public static final int id_grid_section = 2131297163;
    public static final int id_ic_action_person = 2131297207;
    public static final int id_message_icon = 2131297227;
    public static final int id_message_text = 2131297228;
    public static final int id_message_view = 2131297229;
    public static final int id_tab_acc_search = 2131297361;
    /**
     * The four violation ids take 2131297422 to 2131297425 in a row, and id_vol = 2131297426
     * follows directly, since "vi" sorts before "vo".
     */
    public static final int id_violation_ack_send = 2131297422;
    public static final int id_violation_msg = 2131297423;
    public static final int id_violation_to_display = 2131297424;
    public static final int id_violation_type = 2131297425;

    /**
     * acc_short_name = 2131296302 precedes accessibility_action_clickable_span = 2131296305
     * because underscore sorts before lowercase e.
     */
    public static final int acc_short_name = 2131296302;
    public static final int accountNumber = 2131296342;
    public static final int add = 2131296426;
    public static final int amount = 2131296467;
    /**
     * The three cancel ids show the full character order: cancelButton = 2131296535 (uppercase B)
     * comes first, then cancel_action = 2131296536 and cancel_button = 2131296537 (underscore).
     */
    public static final int cancel_button = 2131296537;
    public static final int clear_text = 2131296609;
    public static final int confirm_button = 2131296649;
    /**
     * date = 2131296693, datePicker = 2131296695 and date_picker_actions = 2131296697 ascend as
     * the name ends, then continues with uppercase P, then with underscore.
     */
    public static final int date_picker_actions = 2131296697;
    public static final int dialog_button = 2131296748;
    public static final int editTextDialogUserInput = 2131296787;
    public static final int header = 2131296933;
    public static final int heading = 2131296938;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    public static final int search_bar = 2131297943;
    public static final int search_close_btn = 2131297946;
    public static final int search_edit_frame = 2131297947;
    public static final int search_mag_icon = 2131297949;
    public static final int search_voice_btn = 2131297953;
    public static final int transition_current_scene = 2131298255;
    public static final int transition_layout_save = 2131298256;
    public static final int transition_position = 2131298257;
    public static final int transition_scene_layoutid_cache = 2131298258;
    public static final int transition_transform = 2131298259;
    public static final int symbolSearchBtn = 2131298088;
    /**
     * After the shared "parent", parentPanel = 2131297739, parent_matrix = 2131297741 and
     * parentlayot = 2131297742 follow the order uppercase, underscore, lowercase. parallax =
     * 2131297736 comes first because "para" sorts before "pare".
     */
    public static final int parentPanel = 2131297739;
    public static final int buttonPanel = 2131296525;
    /**
     * textSpacerNoButtons = 2131298159 is one above the blank textField9 = 2131298158, since F
     * sorts before S after the shared "text".
     */
    public static final int textSpacerNoButtons = 2131298159;
    /**
     * The scroll ids run scrollIndicatorDown = 2131297935, scrollIndicatorUp = 2131297936,
     * scrollView = 2131297937 and scrollable = 2131297938, so the uppercase V name sorts ahead of
     * the lowercase a name.
     */
    public static final int scrollView = 2131297937;
    public static final int scrollIndicatorUp = 2131297936;
    public static final int contentPanel = 2131296661;
    public static final int topPanel = 2131298215;
    public static final int title_template = 2131298201;
    public static final int alertTitle = 2131296438;
    public static final int textSpacerNoTitle = 2131298160;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int parentlayot = 2131297742;
    public static final int scrollIndicatorDown = 2131297935;
    public static final int positiveButton = 2131297807;
    public static final int negativeButton = 2131297681;
    /**
     * okButton = 2131297712 lies between the inline off = 2131297711 and on = 2131297713, since
     * "ok" sorts after "off" and before "on".
     */
    public static final int okButton = 2131297712;
    public static final int cancelButton = 2131296535;
    public static final int activity_chooser_view_content = 2131296424;
    public static final int default_activity_button = 2131296706;
    public static final int dropdown_menu = 2131296781;
    public static final int expand_activities_button = 2131296838;
    public static final int image = 2131297454;
    public static final int list_item = 2131297531;
    public static final int parallax = 2131297736;
    public static final int parent_matrix = 2131297741;
    public static final int snackbar_action = 2131298030;
    public static final int snackbar_text = 2131298031;
    /**
     * action_text = 2131296421 is the highest action_ id. The blank action_settings = 2131296417
     * falls inside this inline run, between action_scroll_zero = 2131296415 and action_smooth_zero
     * = 2131296418.
     */
    public static final int action_text = 2131296421;
    public static final int text2 = 2131298139;
    public static final int time = 2131298187;
    public static final int action_bar_activity_content = 2131296388;
    public static final int action_bar_container = 2131296389;
    public static final int action_bar_root = 2131296390;
    public static final int action_bar_spinner = 2131296391;
    public static final int action_bar_subtitle = 2131296392;
    public static final int action_bar_title = 2131296393;
    public static final int action_context_bar = 2131296396;
    public static final int action_menu_divider = 2131296405;
    public static final int action_menu_presenter = 2131296406;
    public static final int action_mode_bar_stub = 2131296408;
    public static final int action_mode_close_button = 2131296409;
    /**
     * slide = 2131298026, slidingTabLayout = 2131298027 and sliding_tabs = 2131298028 are
     * consecutive, with the uppercase T name before the underscore name.
     */
    public static final int slidingTabLayout = 2131298027;
    public static final int message = 2131297587;
    public static final int title = 2131298197;

    public static final int action_feedback = 2131296400;


    public static final int action_privacy_policy = 2131296412;
    public static final int action_terms_of_use = 2131296419;

    public static final int checkbox = 2131296573;
    public static final int icon = 2131296989;

    public static final int text = 2131298137;

    /**
     * These four uppercase names sort before any lowercase name, which gives them the smallest
     * values, and BOTTOM_END = 2131296262 is the minimum of the class. The blank RegionLabel =
     * 2131296281 lands between BOTTOM_START = 2131296263 and TOP_END = 2131296289, because R lies
     * between B and T.
     */
    public static final int BOTTOM_END = 2131296262;
    public static final int BOTTOM_START = 2131296263;
    public static final int TOP_END = 2131296289;
    public static final int TOP_START = 2131296290;
    public static final int accessibility_action_clickable_span = 2131296305;
    /**
     * The order is by characters, not by numeric suffix. accessibility_custom_action_1 =
     * 2131296307 is followed by _10 = 2131296308, and _2 = 2131296318 only comes after _19.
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
    /**
     * action0 = 2131296383 precedes action_add = 2131296386 because the digit 0 sorts before
     * underscore.
     */
    public static final int action0 = 2131296383;
    public static final int action_add = 2131296386;
    public static final int action_bar = 2131296387;
    public static final int action_container = 2131296395;
    public static final int action_divider = 2131296398;
    public static final int action_home = 2131296402;
    public static final int action_image = 2131296403;
    public static final int action_mode_bar = 2131296407;
    public static final int action_quote = 2131296413;
    public static final int action_remove = 2131296414;
    public static final int action_scroll_zero = 2131296415;
    public static final int action_smooth_zero = 2131296418;
    public static final int actions = 2131296423;
    public static final int async = 2131296485;
    public static final int auto = 2131296488;
    public static final int blocking = 2131296508;
    public static final int bottom = 2131296509;
    public static final int buttonHorizontalDivider = 2131296523;
    public static final int buttonVerticalDivider = 2131296526;
    public static final int cancel_action = 2131296536;
    public static final int center = 2131296557;
    public static final int checked = 2131296574;
    /**
     * chip = 2131296588, chip1 to chip3 = 2131296589 to 2131296591 and chip_group = 2131296592 are
     * consecutive: the bare name comes first, then the digits, then the underscore.
     */
    public static final int chip = 2131296588;
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int chronometer = 2131296604;
    public static final int common = 2131296647;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int context_menu_button = 2131296663;
    public static final int coordinator = 2131296670;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int date = 2131296693;
    public static final int datePicker = 2131296695;
    public static final int decor_content_parent = 2131296705;
    public static final int description = 2131296726;
    public static final int design_bottom_sheet = 2131296728;
    public static final int design_menu_item_action_area = 2131296729;
    public static final int design_menu_item_action_area_stub = 2131296730;
    public static final int design_menu_item_text = 2131296731;
    public static final int design_navigation_view = 2131296732;
    public static final int dismiss_button = 2131296761;
    /**
     * Unlike its neighbours in this run, divider has no inline value. It is a blank final assigned
     * in the static block, so it is not a compile-time constant and cannot be a switch case label.
     */
    public static final int divider;
    public static final int drawer_layout = 2131296779;
    public static final int edit_query = 2131296806;
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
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
    public static final int gridLayout = 2131296927;
    public static final int group_divider = 2131296929;
    public static final int home = 2131296964;
    public static final int icon_group = 2131296990;
    public static final int info = 2131297466;
    public static final int italic = 2131297494;
    public static final int label = 2131297499;
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    /**
     * line1 = 2131297521 and line3 = 2131297522 are adjacent numbers, so no id of either kind has
     * a value between them.
     */
    public static final int line1 = 2131297521;
    public static final int line3 = 2131297522;
    public static final int linear1 = 2131297524;
    public static final int listMode = 2131297528;
    public static final int masked = 2131297558;
    public static final int media_actions = 2131297579;
    public static final int mini = 2131297610;
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    /**
     * The mtrl_ ids fill 2131297633 to 2131297653 with no gap. Within them,
     * mtrl_calendar_day_selector_frame precedes mtrl_calendar_days_of_week because underscore
     * sorts before lowercase s.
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
    public static final int navigation_button = 2131297678;
    public static final int navigation_drawer = 2131297679;
    public static final int navigation_header_container = 2131297680;
    public static final int none = 2131297698;
    public static final int normal = 2131297700;
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    public static final int off = 2131297711;
    public static final int on = 2131297713;
    public static final int outline = 2131297727;
    public static final int password_toggle = 2131297746;
    public static final int pin = 2131297763;
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int quoteheader = 2131297841;
    public static final int quotelayout = 2131297842;
    public static final int quotes = 2131297843;
    public static final int radio = 2131297851;
    public static final int refresh = 2131297868;
    public static final int right = 2131297898;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int save_non_transition_alpha = 2131297929;
    public static final int save_overlay_view = 2131297930;
    public static final int scale = 2131297932;
    public static final int screen = 2131297933;
    public static final int scrollable = 2131297938;
    public static final int search_badge = 2131297941;
    public static final int search_button = 2131297945;
    public static final int search_go_btn = 2131297948;
    public static final int search_plate = 2131297951;
    public static final int search_src_text = 2131297952;
    public static final int section_label = 2131297958;
    public static final int section_list = 2131297959;
    /**
     * select_dialog_listview = 2131297981 precedes selected = 2131297982 because underscore sorts
     * before lowercase e.
     */
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    public static final int shortcut = 2131298018;
    public static final int slide = 2131298026;
    public static final int sliding_tabs = 2131298028;
    public static final int smallLabel = 2131298029;
    public static final int spacer = 2131298034;
    public static final int spinnerDropDown = 2131298036;
    public static final int spinnerView = 2131298038;
    public static final int split_action_bar = 2131298040;
    public static final int src_atop = 2131298051;
    public static final int src_in = 2131298052;
    public static final int src_over = 2131298053;
    public static final int start = 2131298056;
    public static final int status = 2131298065;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int stretch = 2131298070;
    public static final int submenuarrow = 2131298072;
    public static final int submit_area = 2131298076;
    public static final int tabMode = 2131298093;
    public static final int tabText = 2131298094;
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
     * text_input_end_icon = 2131298166 and text_input_start_icon = 2131298168 sort before
     * textinput_counter = 2131298170 because underscore comes before lowercase i. textview =
     * 2131298177 follows the textinput_ names.
     */
    public static final int text_input_end_icon = 2131298166;
    public static final int text_input_start_icon = 2131298168;
    public static final int textinput_counter = 2131298170;
    public static final int textinput_error = 2131298171;
    public static final int textinput_helper_text = 2131298172;
    public static final int textinput_placeholder = 2131298173;
    public static final int textinput_prefix_text = 2131298174;
    public static final int textinput_suffix_text = 2131298175;
    public static final int textview = 2131298177;
    public static final int timePicker = 2131298188;
    public static final int titleDividerNoCustom = 2131298199;
    public static final int top = 2131298214;
    public static final int touch_outside = 2131298224;
    /**
     * txtList = 2131298261, txtTitle = 2131298262 and type = 2131298263 are consecutive because
     * "tx" sorts before "ty".
     */
    public static final int txtList = 2131298261;
    public static final int txtTitle = 2131298262;
    public static final int type = 2131298263;
    public static final int unchecked = 2131298264;
    public static final int uniform = 2131298265;
    public static final int unlabeled = 2131298266;
    public static final int up = 2131298267;
    public static final int value = 2131298287;
    public static final int viewPager = 2131298304;
    public static final int view_offset_helper = 2131298311;
    public static final int violation_back = 2131298316;
    public static final int violationsContainer = 2131298320;
    public static final int visible = 2131298321;
    public static final int withinBounds = 2131298348;
    public static final int workbook_viewpager = 2131298358;
    public static final int wrap_content = 2131298363;
    public static final int zero_corner_chip = 2131298368;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // Assignments are listed in the names' character order, uppercase first, so RegionLabel
        // comes before action_settings. The values ascend in the same order, from RegionLabel =
        // 2131296281 to yieldLabel = 2131298366. Each statement stands alone, so reordering them
        // changes no value.
        RegionLabel = 2131296281;
        // If a statement that can throw were added to this block, the first reader of a blank id
        // would get ExceptionInInitializerError and every later reader NoClassDefFoundError.
        // Readers of the inline constants would carry on, because their values never come from
        // this class.
        action_settings = 2131296417;
        closeLabel = 2131296623;
        desc = 2131296723;
        dividendLabel = 2131296763;
        // divider is declared among the inline constants but gets its value here. It sits between
        // dividendLabel = 2131296763 and error_button = 2131296832, following the same name order.
        divider = 2131296764;
        error_button = 2131296832;
        // errorid = 2131296833 directly follows error_button = 2131296832 because underscore sorts
        // before lowercase i.
        errorid = 2131296833;
        // The uppercase Q sorts before every lowercase letter. That is why id_Qclose = 2131297002
        // through id_Qtitle = 2131297005 come before id_annhighval = 2131297065.
        id_Qclose = 2131297002;
        id_Qdesc = 2131297003;
        id_Qlast = 2131297004;
        id_Qtitle = 2131297005;
        id_annhighval = 2131297065;
        id_annlowval = 2131297067;
        // id_asOf sorts before id_askexchval because uppercase O comes before lowercase k. The
        // values match that order: 2131297068 before 2131297075.
        id_asOf = 2131297068;
        id_askexchval = 2131297075;
        id_askval = 2131297077;
        id_asval = 2131297080;
        id_bidexchval = 2131297085;
        id_bidval = 2131297087;
        id_bsizeval = 2131297088;
        id_closeval = 2131297096;
        // id_divdval = 2131297123 is one above the inline id_divd = 2131297122, another pair split
        // across the two kinds.
        id_divdval = 2131297123;
        id_emptyQclose = 2131297131;
        id_emptyQlast = 2131297132;
        id_emptypctchange = 2131297133;
        id_error = 2131297136;
        id_footer_text = 2131297155;
        id_lastsaleexchval = 2131297213;
        // id_lastval = 2131297214 comes after the inline id_lastsaleexchange = 2131297212 and the
        // blank id_lastsaleexchval = 2131297213, since "lasts" sorts before "lastv". id_last =
        // 2131297209 itself lies further below.
        id_lastval = 2131297214;
        id_left_footer_text = 2131297216;
        id_legal = 2131297217;
        id_mval = 2131297260;
        id_name = 2131297261;
        id_navval = 2131297263;
        id_open = 2131297266;
        id_openval = 2131297267;
        id_pctchange = 2131297295;
        id_pctchgval = 2131297297;
        id_peval = 2131297300;
        id_popval = 2131297302;
        id_prevcloseval = 2131297309;
        id_quotes_next = 2131297318;
        id_sym = 2131297356;
        id_tdyval = 2131297367;
        id_tradesizeval = 2131297379;
        id_valuation_disclaimer = 2131297410;
        id_volval = 2131297427;
        id_watch = 2131297428;
        id_wkval = 2131297446;
        id_yieldval = 2131297449;
        listview = 2131297534;
        listviewheader = 2131297536;
        marketcaplabel = 2131297553;
        marketcapval = 2131297554;
        multiAutoCompleteTextView = 2131297655;
        navigate_back = 2131297673;
        pelabel = 2131297752;
        peval = 2131297759;
        popup = 2131297767;
        // quickquotesContainer = 2131297837 comes before quote_add_button = 2131297838 because
        // "qui" sorts before "quo".
        quickquotesContainer = 2131297837;
        quote_add_button = 2131297838;
        quote_back_button = 2131297839;
        quote_cancel = 2131297840;
        quotesDetailContainer = 2131297844;
        // The seperator ids are ordered by characters. seperator1 = 2131297991 is followed by
        // seperator10 = 2131297992 through seperator12 = 2131297994, then seperator2 = 2131297995
        // on to seperator9 = 2131298002.
        seperator1 = 2131297991;
        seperator10 = 2131297992;
        seperator11 = 2131297993;
        seperator12 = 2131297994;
        seperator2 = 2131297995;
        seperator3 = 2131297996;
        seperator4 = 2131297997;
        seperator5 = 2131297998;
        seperator6 = 2131297999;
        seperator7 = 2131298000;
        seperator8 = 2131298001;
        seperator9 = 2131298002;
        // symid = 2131298092 falls between the inline symbolSearchBtn = 2131298088 and tabMode =
        // 2131298093, so this blank id sits inside a run of inline ones.
        symid = 2131298092;
        // The textField ids follow the same character order. textField1 = 2131298141 and
        // textField10 through textField18 take 2131298142 to 2131298150, then textField2 =
        // 2131298151 up to textField9 = 2131298158. The numeric suffix therefore does not track
        // the value: textField2 is greater than textField18.
        textField1 = 2131298141;
        textField10 = 2131298142;
        textField11 = 2131298143;
        textField12 = 2131298144;
        textField13 = 2131298145;
        textField14 = 2131298146;
        textField15 = 2131298147;
        textField16 = 2131298148;
        textField17 = 2131298149;
        textField18 = 2131298150;
        textField2 = 2131298151;
        textField3 = 2131298152;
        textField4 = 2131298153;
        textField5 = 2131298154;
        textField6 = 2131298155;
        textField7 = 2131298156;
        textField8 = 2131298157;
        textField9 = 2131298158;
        // todayLabel = 2131298208 sits among inline ids, after titleDividerNoCustom = 2131298199
        // and before top = 2131298214, since "tod" sorts before "top".
        todayLabel = 2131298208;
        volLabel = 2131298323;
        watchlist_back = 2131298326;
        watchlist_valuation_disclaimer = 2131298329;
        watchlistcontainer = 2131298331;
        // wkLabel = 2131298349 lies between the inline withinBounds = 2131298348 and
        // workbook_viewpager = 2131298358, because "wi" sorts before "wk" and "wk" before "wo".
        wkLabel = 2131298349;
        // yieldLabel = 2131298366 is the largest blank value, and only the inline zero_corner_chip
        // = 2131298368 is above it.
        yieldLabel = 2131298366;
    }
}
