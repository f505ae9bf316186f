/*
 * Holds a flat table of named int ids as public static final fields that other code reads by name;
 * there are no methods and no mutable state. Most fields get a literal in their own declaration,
 * which makes them compile-time constants that javac copies into every class reading them. The
 * rest are blank finals filled in by the static block at the end, so their values are read from
 * this class at run time and exist only once it has been initialized. The two kinds sit
 * interleaved in one name-sorted list, and neighbouring names mostly hold neighbouring values.
 */
package app.household;

/**
 * Constant view ids.
 */
public final class ViewIds {
    /**
     * A literal initializer makes this a constant variable, so a class that reads
     * ViewIds.ARGB_4444 gets 2131296257 compiled into its own bytecode and does not load ViewIds
     * for it. Changing a literal here therefore reaches only readers that are recompiled too. This
     * is the smallest value in the table and zero_corner_chip's 2131298368 is the largest, so 0 or
     * -1 can serve as a "no id" marker without matching any field.
     */
    public static final int ARGB_4444 = 2131296257;
    public static final int ARGB_8888 = 2131296258;
    /**
     * Blank final: it has no initializer here and gets 2131296260 from the static block. It is not
     * a constant expression, so javac rejects it as a switch case label or an annotation element,
     * where Amount1 on the next line is accepted. Reading it makes the JVM initialize ViewIds
     * first, which runs the static block once.
     */
    public static final int Amount;
    /**
     * Differs from Amount only by the trailing digit, and the values are one apart (2131296261
     * against 2131296260), so mixing the two up still compiles and quietly selects the other id.
     * The lower-case amount is a third, separate field holding 2131296467, because Java names are
     * case-sensitive.
     */
    public static final int Amount1 = 2131296261;
    public static final int BOTTOM_END = 2131296262;
    public static final int BOTTOM_START = 2131296263;
    public static final int Buttons = 2131296264;
    public static final int Ccaddr = 2131296267;
    public static final int Doctype = 2131296269;
    public static final int DocumentTypename = 2131296270;
    /**
     * Proposa, Proposal, Proposals and Proposalss are four distinct fields with the consecutive
     * values 2131296276 to 2131296279. A single missing or extra letter therefore compiles and
     * yields a neighbouring id rather than an error, so the exact spelling has to be checked
     * against the code that uses it.
     */
    public static final int Proposa = 2131296276;
    public static final int Proposal = 2131296277;
    public static final int Proposals = 2131296278;
    public static final int Proposalss = 2131296279;
    public static final int RGB_565 = 2131296280;
    /**
     * Like Amount, assigned in the static block (2131296281) rather than here. Code that has to
     * branch on it must compare with if/else or equals checks, because it cannot be used as a case
     * label while RGB_565 just above can be.
     */
    public static final int RegionLabel;
    /**
     * Case matters: ScrollView holds 2131296288, while scrollView further down holds 2131297937
     * and scroll holds 2131297934. Auto-completion can easily swap one for another, and the
     * compiler gives no warning because all three are valid ints.
     */
    public static final int ScrollView = 2131296288;
    public static final int TOP_END = 2131296289;
    public static final int TOP_START = 2131296290;
    public static final int UploadButton = 2131296292;
    public static final int WorkStatusGridContainer = 2131296293;
    public static final int accContentImage = 2131296294;
    public static final int accDetail = 2131296295;
    public static final int accNumber = 2131296296;
    /**
     * The short-name family spreads over many spellings with different values: accShortName
     * 2131296297, accShrtName 2131296298, acc_short_name 2131296302, the blank finals accshrtname
     * 2131296366 and acct_short_name 2131296372, plus short_name, shortname and tab_acc_short_name
     * much further down. None of them is an alias of another, so each must be matched to the exact
     * spelling its reader uses.
     */
    public static final int accShortName = 2131296297;
    public static final int accShrtName = 2131296298;
    public static final int acc_id = 2131296299;
    public static final int acc_name = 2131296300;
    public static final int acc_num = 2131296301;
    public static final int acc_short_name = 2131296302;
    public static final int acceptpreview = 2131296304;
    public static final int accessibility_action_clickable_span = 2131296305;
    /**
     * The 32 custom action ids follow text sort order, not numeric order: _0 is 2131296306, _1 is
     * 2131296307, _10 is 2131296308 and _2 is only 2131296318. Computing action N as _0 plus N
     * therefore goes wrong; for N = 2 it gives 2131296308, which is _10. Each id has to be read
     * through its own field.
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
    public static final int accountActivityGridContainer = 2131296338;
    public static final int accountBalanceGridContainer = 2131296339;
    public static final int accountDetail = 2131296340;
    public static final int accountName = 2131296341;
    public static final int accountNumber = 2131296342;
    public static final int accountNumber1 = 2131296343;
    /**
     * A blank final (2131296344) between two inline constants, accountNumber1 at 2131296343 and
     * accountOrdersGridContainer at 2131296345. Its value still falls in the ascending run, but it
     * can only be read at run time, so a switch that covers the two neighbours cannot add a case
     * for this one.
     */
    public static final int accountOrderDetailsGridContainer;
    public static final int accountOrdersGridContainer = 2131296345;
    public static final int accountProjectedChartContainer = 2131296346;
    public static final int accountProjectedGridContainer = 2131296347;
    /**
     * accountProjectedGridContainer1 and 2 are blank finals (2131296348 and 2131296349), while the
     * unsuffixed accountProjectedGridContainer just above is an inline constant (2131296347). Code
     * that handles all three together has to use if/else comparisons, since only the unsuffixed
     * one is a legal case label.
     */
    public static final int accountProjectedGridContainer1;
    public static final int accountProjectedGridContainer2;
    public static final int accountRecentsGridContainer = 2131296350;
    public static final int accountSearchGridContainer = 2131296351;
    public static final int accountSummaryGridContainer = 2131296352;
    public static final int accountSummaryLinkBtn = 2131296353;
    public static final int account_back = 2131296354;
    public static final int account_details = 2131296356;
    public static final int account_opening_alerts = 2131296359;
    public static final int account_opening_layout = 2131296360;
    public static final int account_opening_switch = 2131296361;
    public static final int account_text = 2131296362;
    public static final int account_viewpager = 2131296363;
    public static final int accountsLabel = 2131296365;
    public static final int accshrtname;
    public static final int acctValue;
    public static final int acct_holdings_viewpager = 2131296370;
    public static final int acct_no;
    public static final int acct_short_name;
    public static final int acctvalue;
    public static final int achForms = 2131296376;
    public static final int ack_and_sub = 2131296379;
    public static final int action0 = 2131296383;
    public static final int action_add = 2131296386;
    public static final int action_bar = 2131296387;
    public static final int action_bar_activity_content = 2131296388;
    public static final int action_bar_container = 2131296389;
    public static final int action_bar_root = 2131296390;
    public static final int action_bar_spinner = 2131296391;
    public static final int action_bar_subtitle = 2131296392;
    public static final int action_bar_title = 2131296393;
    public static final int action_check_deposit = 2131296394;
    public static final int action_container = 2131296395;
    public static final int action_context_bar = 2131296396;
    public static final int action_divider = 2131296398;
    /**
     * In the action_ run, action_feedback, action_home, action_privacy_policy, action_quote,
     * action_settings and action_terms_of_use are blank finals, while the other action_ names
     * carry literals. A switch over these ids can list only the literal ones; the six blank ones
     * need if/else comparisons.
     */
    public static final int action_feedback;
    public static final int action_heatmapView = 2131296401;
    public static final int action_home;
    public static final int action_image = 2131296403;
    public static final int action_legal = 2131296404;
    public static final int action_menu_divider = 2131296405;
    public static final int action_menu_presenter = 2131296406;
    public static final int action_mode_bar = 2131296407;
    public static final int action_mode_bar_stub = 2131296408;
    public static final int action_mode_close_button = 2131296409;
    public static final int action_new_note = 2131296411;
    public static final int action_privacy_policy;
    public static final int action_quote;
    public static final int action_remove = 2131296414;
    public static final int action_scroll_zero = 2131296415;
    public static final int action_settings;
    public static final int action_smooth_zero = 2131296418;
    /**
     * action_terms_of_use (blank, 2131296419) and action_terms_use (literal, 2131296420) are two
     * separate ids one apart. Only the second can be a case label, so code that swaps one name for
     * the other may have to change shape as well as spelling.
     */
    public static final int action_terms_of_use;
    public static final int action_terms_use = 2131296420;
    public static final int action_text = 2131296421;
    public static final int action_trade = 2131296422;
    public static final int actions = 2131296423;
    public static final int activity_chooser_view_content = 2131296424;
    public static final int add = 2131296426;
    public static final int addNote = 2131296427;
    public static final int addr = 2131296430;
    /**
     * address (2131296432) and address1 (2131296433) are blank finals. They are unrelated by value
     * to id_address1 and id_address2 (2131297039 and 2131297040) or to the blank tab_address pair,
     * so one prefix cannot stand in for another.
     */
    public static final int address;
    public static final int address1;
    public static final int adopForms = 2131296437;
    public static final int alertTitle = 2131296438;
    public static final int alertsAmountLayout = 2131296439;
    public static final int alertshome = 2131296440;
    public static final int allIFABG = 2131296444;
    public static final int allacct_grid_Layout1;
    public static final int allacct_pie_Layout;
    public static final int allifa_header = 2131296465;
    public static final int amount = 2131296467;
    public static final int amount_text = 2131296468;
    public static final int announcementLayout = 2131296474;
    public static final int announcements_img1 = 2131296475;
    public static final int announcements_img2 = 2131296476;
    public static final int anuityValue;
    public static final int asOfDate = 2131296479;
    public static final int asOfDate1 = 2131296480;
    public static final int asOfDateText = 2131296482;
    /**
     * The lower-case asofdate is a blank final (2131296483), while asOfDate, asOfDate1 and
     * asOfDateText are literals (2131296479, 2131296480, 2131296482). The four are separate ids
     * that differ only in case or suffix.
     */
    public static final int asofdate;
    public static final int async = 2131296485;
    public static final int au_close = 2131296486;
    public static final int au_open = 2131296487;
    public static final int auto = 2131296488;
    /**
     * back is a blank final (2131296493). The names that start with back or end in _back or
     * _button carry their own literal values (back_button is 2131296497), so none of them can be
     * used in place of this one.
     */
    public static final int back;
    public static final int backToAccountFYI = 2131296495;
    public static final int backToFYISummary = 2131296496;
    public static final int back_button = 2131296497;
    public static final int back_imageView = 2131296498;
    public static final int back_img = 2131296499;
    public static final int backview = 2131296500;
    /**
     * balancesChartContainer (2131296502) and baseNetAmount (2131296504) are assigned in the
     * static block. tab_baseNetAmount, also a blank final, holds 2131298103; the shared word in
     * the names does not make the values related.
     */
    public static final int balancesChartContainer;
    public static final int baseNetAmount;
    public static final int blocking = 2131296508;
    public static final int bottom = 2131296509;
    public static final int bottom_layer = 2131296513;
    public static final int bottomlayer = 2131296515;
    public static final int btncelcius = 2131296517;
    public static final int btnfarenheit = 2131296518;
    public static final int button = 2131296519;
    public static final int button1 = 2131296520;
    public static final int button21 = 2131296521;
    public static final int button22 = 2131296522;
    public static final int buttonHorizontalDivider = 2131296523;
    public static final int buttonLayout = 2131296524;
    public static final int buttonPanel = 2131296525;
    public static final int buttonVerticalDivider = 2131296526;
    public static final int buttonstate = 2131296527;
    public static final int buttonstate11q = 2131296528;
    public static final int buttonstateee = 2131296529;
    public static final int buttonstateee1 = 2131296530;
    /**
     * buyingPower (2131296531) is a blank final. is_hhbuying_power, also blank, holds 2131297489,
     * so the two cannot stand in for each other even though the names describe the same thing.
     */
    public static final int buyingPower;
    public static final int call_action_img = 2131296533;
    public static final int cancelButton = 2131296535;
    public static final int cancel_action = 2131296536;
    public static final int cancel_button = 2131296537;
    public static final int cancelbtn = 2131296541;
    public static final int canceltext = 2131296542;
    public static final int cashAvailable;
    public static final int cashBalanceSave = 2131296545;
    public static final int cash_balance_alerts = 2131296548;
    public static final int cash_balance_amount = 2131296549;
    public static final int cash_balance_layout = 2131296550;
    public static final int cash_balance_switch = 2131296551;
    public static final int cash_balance_text = 2131296552;
    public static final int cashmgmtbalance;
    public static final int cc = 2131296555;
    public static final int cellPhone;
    public static final int center = 2131296557;
    public static final int chanceofrain = 2131296562;
    public static final int checkRcvdField = 2131296565;
    public static final int check_deposit_alerts = 2131296567;
    public static final int check_deposit_layout = 2131296568;
    public static final int check_deposit_switch = 2131296569;
    public static final int check_request_alerts = 2131296570;
    public static final int check_request_layout = 2131296571;
    public static final int check_request_switch = 2131296572;
    public static final int checkbox = 2131296573;
    public static final int checked = 2131296574;
    public static final int chevron_image_layout = 2131296575;
    public static final int chg_pwd_back = 2131296576;
    /**
     * Each chg_pwd label id is directly followed by its _val id: chg_pwd_curr_pwd 2131296577 and
     * _val 2131296578, new_pwd 2131296580 and 2131296581. Sorting breaks the pattern at the end,
     * where chg_pwd_userid_val (2131296586) comes before chg_pwd_usrid (2131296587), so "label
     * plus one" is not a rule to rely on.
     */
    public static final int chg_pwd_curr_pwd = 2131296577;
    public static final int chg_pwd_curr_pwd_val = 2131296578;
    public static final int chg_pwd_header = 2131296579;
    public static final int chg_pwd_new_pwd = 2131296580;
    public static final int chg_pwd_new_pwd_val = 2131296581;
    public static final int chg_pwd_retype_pwd = 2131296582;
    public static final int chg_pwd_retype_pwd_val = 2131296583;
    public static final int chg_pwd_save = 2131296584;
    public static final int chg_pwd_text = 2131296585;
    public static final int chg_pwd_userid_val = 2131296586;
    public static final int chg_pwd_usrid = 2131296587;
    public static final int chip = 2131296588;
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int chkNum = 2131296593;
    public static final int chkReceived_date = 2131296594;
    public static final int chklayout = 2131296599;
    public static final int choose = 2131296600;
    public static final int choose_account_arrow = 2131296601;
    public static final int choose_reason_arrow = 2131296602;
    public static final int choose_split_count_arrow = 2131296603;
    public static final int chronometer = 2131296604;
    public static final int citydate = 2131296606;
    public static final int cityname = 2131296607;
    public static final int clear_text = 2131296609;
    public static final int client = 2131296610;
    public static final int clientMeetReports = 2131296611;
    /**
     * clientName is a blank final (2131296612) set between the literals client (2131296610),
     * clientMeetReports (2131296611) and clients (2131296613). All four names start the same way,
     * so they need to be told apart by exact spelling.
     */
    public static final int clientName;
    public static final int clients = 2131296613;
    public static final int clock = 2131296616;
    public static final int clockContainer = 2131296617;
    public static final int clockdial = 2131296618;
    public static final int closeButton = 2131296622;
    public static final int closeLabel = 2131296623;
    public static final int close_btn = 2131296624;
    public static final int close_camera = 2131296626;
    public static final int cntctsAccGridContainer = 2131296627;
    public static final int cntctsHHGridContainer = 2131296628;
    public static final int cntcts_detail_view = 2131296629;
    public static final int code = 2131296630;
    public static final int codeTxt = 2131296631;
    public static final int coloredLine = 2131296639;
    public static final int comm_amt_line = 2131296640;
    public static final int comm_back = 2131296641;
    public static final int comment = 2131296642;
    public static final int commenttext = 2131296643;
    public static final int commission_on_trades = 2131296644;
    public static final int commission_on_trades_lbl = 2131296645;
    public static final int commission_on_trades_val = 2131296646;
    public static final int common = 2131296647;
    public static final int confirm = 2131296648;
    public static final int confirm_button = 2131296649;
    public static final int confirmationbar = 2131296650;
    public static final int confirms = 2131296651;
    public static final int contact = 2131296652;
    public static final int contactsAccHHListContainer = 2131296653;
    public static final int contactsDetailView = 2131296654;
    public static final int contactsGridView = 2131296655;
    public static final int contactsHHAccListContainer = 2131296656;
    public static final int contactsHHGrid = 2131296657;
    public static final int contactuser = 2131296658;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int contentPanel = 2131296661;
    public static final int context_menu_button = 2131296663;
    public static final int continue_button = 2131296666;
    public static final int control = 2131296669;
    public static final int coordinator = 2131296670;
    public static final int count = 2131296673;
    public static final int currentCount = 2131296675;
    public static final int currentime = 2131296679;
    public static final int currentloc = 2131296680;
    public static final int currenttime = 2131296681;
    public static final int cusip = 2131296682;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int cutofftime_label = 2131296687;
    public static final int dailyBalanceGridContainer = 2131296688;
    public static final int dashBoardWelcomeTextView = 2131296690;
    public static final int dashboardFrame = 2131296691;
    public static final int dashboardScrollView = 2131296692;
    /**
     * date is a blank final (2131296693), while date1 right after it is a literal (2131296694).
     * id_date (2131297118) and the blank tab_date (2131298107) are further, unrelated ids with a
     * similar name.
     */
    public static final int date;
    public static final int date1 = 2131296694;
    public static final int datePicker = 2131296695;
    public static final int dateReceived = 2131296696;
    public static final int date_picker_actions = 2131296697;
    public static final int date_time = 2131296698;
    public static final int date_time_layout = 2131296699;
    public static final int date_time_layout_seperator = 2131296700;
    public static final int date_time_text = 2131296701;
    public static final int decor_content_parent = 2131296705;
    public static final int default_activity_button = 2131296706;
    public static final int degree = 2131296707;
    public static final int deletetext = 2131296710;
    public static final int deposit_camera_progressContainer = 2131296714;
    public static final int deposit_camera_surfaceView = 2131296715;
    public static final int deposit_camera_takePictureButton = 2131296716;
    public static final int deposit_disclaimer_layout = 2131296717;
    public static final int deposit_disclaimer_text = 2131296718;
    public static final int deposit_header_layout = 2131296719;
    public static final int deposit_header_text = 2131296720;
    public static final int deposit_submitted_text = 2131296721;
    public static final int depositsGridContainer = 2131296722;
    public static final int desc = 2131296723;
    public static final int descTxt = 2131296724;
    public static final int descrip = 2131296725;
    public static final int description = 2131296726;
    public static final int description1 = 2131296727;
    public static final int design_bottom_sheet = 2131296728;
    public static final int design_menu_item_action_area = 2131296729;
    public static final int design_menu_item_action_area_stub = 2131296730;
    public static final int design_menu_item_text = 2131296731;
    public static final int design_navigation_view = 2131296732;
    public static final int detailNameNumber = 2131296737;
    public static final int detailNumber = 2131296738;
    public static final int detailShortName = 2131296739;
    public static final int detailTimeLayout = 2131296740;
    public static final int detailTimeStamp = 2131296741;
    public static final int detailView = 2131296742;
    /**
     * detail_back is a blank final (2131296743) and detail_back_button is a literal one higher
     * (2131296744). As a prefix of the longer name it is easy to pick by accident, and doing so
     * changes the value by one.
     */
    public static final int detail_back;
    public static final int detail_back_button = 2131296744;
    public static final int detail_forwardToAccount = 2131296745;
    public static final int details_table = 2131296746;
    public static final int dialog_button = 2131296748;
    public static final int disclaimer = 2131296757;
    public static final int disclaimer_msg_text_layout = 2131296758;
    public static final int dismiss_button = 2131296761;
    public static final int distributions = 2131296762;
    public static final int dividendLabel = 2131296763;
    public static final int divider = 2131296764;
    public static final int divider_line = 2131296765;
    public static final int dobAndemail = 2131296766;
    public static final int docTypeFrametype = 2131296768;
    public static final int doc_back_img = 2131296769;
    public static final int documentlistGridContainer = 2131296770;
    public static final int documentpagesGridContainer = 2131296771;
    public static final int donetext = 2131296772;
    public static final int drawer_layout = 2131296779;
    public static final int dropDownText = 2131296780;
    public static final int dropdown_menu = 2131296781;
    public static final int editTextDialogUserInput = 2131296787;
    public static final int edit_arrow = 2131296789;
    public static final int edit_back_imageView = 2131296790;
    public static final int edit_delete_ico = 2131296793;
    /**
     * edit_delete_icon_HH (2131296795) is assigned in the static block. The similar literal
     * edit_delete_ico holds 2131296793, so the suffix and the spelling of "icon" select different
     * numbers.
     */
    public static final int edit_delete_icon_HH;
    public static final int edit_front_imageView = 2131296796;
    public static final int edit_image_layout = 2131296798;
    public static final int edit_label = 2131296799;
    public static final int edit_note = 2131296800;
    public static final int edit_query = 2131296806;
    public static final int edoc = 2131296809;
    public static final int emailtext = 2131296811;
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
    /**
     * entryDescription is a blank final (2131296818). tab_entryDescription, also blank, and the
     * literal id_activity_entry_desc_label hold other values; none is derived from this one.
     */
    public static final int entryDescription;
    public static final int entry_group = 2131296819;
    public static final int error_button = 2131296832;
    public static final int errorid = 2131296833;
    public static final int exchangename = 2131296834;
    public static final int executingIp = 2131296835;
    public static final int exit_meeting_mode;
    public static final int expand_activities_button = 2131296838;
    public static final int expand_icon = 2131296839;
    public static final int expandedListItem = 2131296840;
    public static final int expanded_menu = 2131296841;
    public static final int fNetWorth = 2131296842;
    public static final int fade = 2131296843;
    public static final int feed_back_button = 2131296844;
    public static final int feed_cancel = 2131296845;
    public static final int field = 2131296846;
    public static final int filename = 2131296847;
    public static final int filename1 = 2131296848;
    public static final int filetype = 2131296849;
    public static final int filetype1 = 2131296850;
    public static final int fill = 2131296851;
    public static final int filled = 2131296854;
    public static final int fixed = 2131296857;
    public static final int flagname = 2131296859;
    public static final int flashauto = 2131296860;
    public static final int floating = 2131296862;
    public static final int focustext = 2131296863;
    public static final int footerview = 2131296864;
    public static final int forever = 2131296865;
    public static final int formname = 2131296868;
    public static final int fragmentContainer = 2131296870;
    public static final int frame1 = 2131296871;
    public static final int front_imageView = 2131296897;
    public static final int frontviewimg = 2131296898;
    /**
     * fundsDue is a blank final (2131296903), and is_hhfunds_due is another blank final with
     * 2131297491. Both are read when the class is loaded rather than baked into callers, so
     * changing either only requires recompiling this class.
     */
    public static final int fundsDue;
    public static final int fyiAccountGridContainer = 2131296906;
    public static final int fyiAccountsGridContainer = 2131296907;
    public static final int fyiDetailsGridContainer = 2131296908;
    public static final int fyiGrid4 = 2131296909;
    public static final int fyiSummaryGridContainer = 2131296910;
    public static final int fyiTitle = 2131296911;
    public static final int fyihome = 2131296912;
    public static final int getBalance = 2131296916;
    public static final int ghost_view = 2131296918;
    public static final int ghost_view_holder = 2131296919;
    public static final int go_to_notifications = 2131296920;
    public static final int go_to_security = 2131296921;
    public static final int gone = 2131296922;
    public static final int gotofyi = 2131296923;
    public static final int greyLine = 2131296926;
    public static final int gridLayout = 2131296927;
    public static final int groupImage = 2131296928;
    public static final int group_divider = 2131296929;
    public static final int header = 2131296933;
    public static final int header1 = 2131296934;
    public static final int headerText = 2131296935;
    public static final int heading = 2131296938;
    public static final int heading1 = 2131296939;
    public static final int highid = 2131296960;
    public static final int highval = 2131296961;
    public static final int hk_close = 2131296962;
    public static final int hk_open = 2131296963;
    public static final int home = 2131296964;
    public static final int horizontal = 2131296967;
    public static final int horizontal_line = 2131296968;
    public static final int houesholdprojectedcontainer;
    public static final int householdActivityGridContainer;
    public static final int householdHoldingDetailGridContainer;
    /**
     * householdHoldingDetailGridContainer1 is the literal member of its family (2131296972). It
     * lies between the blank unsuffixed version (2131296971) and the blank suffix-4 version
     * (2131296973), so only this one of the three can be a case label.
     */
    public static final int householdHoldingDetailGridContainer1 = 2131296972;
    public static final int householdHoldingDetailGridContainer4;
    public static final int householdNetworthGridContainer;
    public static final int householdOrdersGridContainer;
    public static final int householdRecentsGridContainer = 2131296976;
    public static final int household_balances_layout;
    public static final int household_balances_message_view;
    public static final int household_balances_viewpager;
    public static final int household_holdings_viewpager;
    public static final int household_main_view;
    public static final int household_message_view;
    public static final int householdsSearchGridContainer = 2131296983;
    public static final int hrhand = 2131296984;
    public static final int i_holdings_chg_per = 2131296985;
    public static final int ibd_ofc_ip_label = 2131296987;
    public static final int icon = 2131296989;
    public static final int icon_group = 2131296990;
    /**
     * icon_location (2131296991) and id_Acc_no (2131296995) are blank finals. id_Acc_no is
     * separate from acc_num (2131296301) and the blank acct_no (2131296371), and Java treats its
     * capital A as significant.
     */
    public static final int icon_location;
    public static final int icon_profile = 2131296993;
    public static final int id_Acc_no;
    public static final int id_Prjheader = 2131296999;
    public static final int id_Prjheader1 = 2131297000;
    public static final int id_Prjheader2 = 2131297001;
    public static final int id_Qclose = 2131297002;
    public static final int id_Qdesc = 2131297003;
    public static final int id_Qlast = 2131297004;
    public static final int id_Qtitle = 2131297005;
    public static final int id_TransactionStatusGridContainer = 2131297006;
    public static final int id_acc_entity_name = 2131297007;
    public static final int id_accbal_legal_disclaimer = 2131297008;
    public static final int id_accbal_lmv = 2131297009;
    public static final int id_accholdings_legal_disclaimer = 2131297010;
    public static final int id_accountHoldingsGridContainer = 2131297011;
    public static final int id_accountNotesGridContainer = 2131297012;
    public static final int id_accountRglGridContainer = 2131297013;
    public static final int id_accountUglGridContainer = 2131297014;
    public static final int id_account_header = 2131297016;
    public static final int id_account_header_label = 2131297017;
    public static final int id_account_name_label = 2131297018;
    public static final int id_account_order_detail_cancel_label = 2131297020;
    public static final int id_account_order_detail_header_label = 2131297021;
    /**
     * id_account_order_detail_navigation (2131297022) is a blank final between literal neighbours
     * id_account_order_detail_header_label (2131297021) and id_account_search (2131297023).
     */
    public static final int id_account_order_detail_navigation;
    public static final int id_account_search = 2131297023;
    public static final int id_account_type = 2131297026;
    public static final int id_account_valuation_disclaimer = 2131297027;
    public static final int id_account_value_text = 2131297028;
    public static final int id_accountbal_networth = 2131297029;
    public static final int id_accounts = 2131297030;
    public static final int id_acct_value_label = 2131297031;
    public static final int id_activity_entry_desc_label = 2131297033;
    public static final int id_activity_net_amount = 2131297034;
    public static final int id_activity_process_date = 2131297035;
    public static final int id_activity_quantity = 2131297036;
    public static final int id_activity_symbol_and_sec_desc = 2131297037;
    public static final int id_add_button = 2131297038;
    public static final int id_address1 = 2131297039;
    public static final int id_address2 = 2131297040;
    public static final int id_amt = 2131297063;
    public static final int id_annHigh = 2131297064;
    public static final int id_annhighval = 2131297065;
    public static final int id_annlow = 2131297066;
    public static final int id_annlowval = 2131297067;
    public static final int id_asOf = 2131297068;
    public static final int id_as_of_date_label = 2131297070;
    public static final int id_as_of_date_text = 2131297071;
    public static final int id_as_of_date_text_top10 = 2131297072;
    public static final int id_ask = 2131297073;
    public static final int id_askexchange = 2131297074;
    public static final int id_askexchval = 2131297075;
    public static final int id_asksize = 2131297076;
    public static final int id_askval = 2131297077;
    /**
     * id_asset_type (2131297078) and id_asset_type1 (2131297079) are both blank finals, so neither
     * of them can be a case label.
     */
    public static final int id_asset_type;
    public static final int id_asset_type1;
    public static final int id_asval = 2131297080;
    public static final int id_back = 2131297081;
    public static final int id_backBtn = 2131297082;
    public static final int id_bid = 2131297083;
    public static final int id_bidexchange = 2131297084;
    public static final int id_bidexchval = 2131297085;
    public static final int id_bidsize = 2131297086;
    public static final int id_bidval = 2131297087;
    public static final int id_bsizeval = 2131297088;
    public static final int id_cancel = 2131297089;
    public static final int id_cell_phone = 2131297090;
    public static final int id_chane_order = 2131297091;
    public static final int id_clientName_label = 2131297093;
    public static final int id_client_name = 2131297094;
    public static final int id_close = 2131297095;
    public static final int id_closeval = 2131297096;
    public static final int id_cntcts_acc_Addr = 2131297097;
    public static final int id_cntcts_acc_cell_num = 2131297098;
    public static final int id_cntcts_acc_email_id = 2131297099;
    public static final int id_cntcts_acc_hh_desc = 2131297100;
    public static final int id_cntcts_acc_hh_name = 2131297101;
    public static final int id_cntcts_acc_wb_nav = 2131297102;
    public static final int id_cntcts_acc_work_num = 2131297103;
    public static final int id_cntcts_details_acc_entity_name = 2131297104;
    public static final int id_cntcts_details_acc_type_name = 2131297105;
    public static final int id_cntcts_dob = 2131297106;
    public static final int id_cntcts_entity_name = 2131297107;
    public static final int id_cntcts_hh_Addr = 2131297108;
    public static final int id_cntcts_hh_name = 2131297109;
    public static final int id_cntcts_hh_wb_nav = 2131297110;
    public static final int id_cntcts_hh_work_num = 2131297111;
    public static final int id_cntcts_shortName_categoryCode = 2131297112;
    public static final int id_combinedDocs = 2131297113;
    public static final int id_commom_view = 2131297114;
    public static final int id_commom_view1 = 2131297115;
    public static final int id_commom_view2 = 2131297116;
    public static final int id_date = 2131297118;
    public static final int id_desc = 2131297119;
    public static final int id_detail = 2131297121;
    public static final int id_divd = 2131297122;
    public static final int id_divdval = 2131297123;
    public static final int id_dob = 2131297124;
    public static final int id_documentsGridContainer = 2131297125;
    public static final int id_documentsGridDetailContainer1 = 2131297126;
    public static final int id_edit_button = 2131297128;
    public static final int id_email_img = 2131297129;
    public static final int id_emailtext = 2131297130;
    public static final int id_emptyQclose = 2131297131;
    public static final int id_emptyQlast = 2131297132;
    public static final int id_emptypctchange = 2131297133;
    public static final int id_error = 2131297136;
    public static final int id_expiration_date = 2131297145;
    public static final int id_feed = 2131297146;
    public static final int id_feed_switch = 2131297147;
    public static final int id_feedback = 2131297148;
    public static final int id_field1 = 2131297149;
    public static final int id_field2 = 2131297150;
    public static final int id_field3 = 2131297151;
    public static final int id_field4 = 2131297152;
    public static final int id_field5 = 2131297153;
    public static final int id_field6 = 2131297154;
    public static final int id_footer_text = 2131297155;
    /**
     * id_formatMktVal (2131297156) and id_formatprice (2131297157) are blank finals. id_mktVal and
     * id_price, further down, are separate blank finals with their own values, not shared ones.
     */
    public static final int id_formatMktVal;
    public static final int id_formatprice;
    public static final int id_grid = 2131297160;
    public static final int id_grid1 = 2131297161;
    public static final int id_grid_footer = 2131297162;
    public static final int id_grid_section = 2131297163;
    public static final int id_grid_view = 2131297164;
    /**
     * id_groupRglGridContainer (2131297165) and id_groupUglGridContainer (2131297166) are blank
     * finals, while the account versions id_accountRglGridContainer (2131297013) and
     * id_accountUglGridContainer (2131297014) are literals. Code that treats group and account
     * grids alike can switch only on the account pair.
     */
    public static final int id_groupRglGridContainer;
    public static final int id_groupUglGridContainer;
    public static final int id_hh_acc_num = 2131297171;
    public static final int id_hh_desc = 2131297172;
    public static final int id_hh_entity_name = 2131297173;
    public static final int id_hh_grp_acc_num = 2131297174;
    /**
     * id_hh_order_detail_cancel_label (2131297175) is a blank final. Its account counterpart,
     * id_account_order_detail_cancel_label, is a literal (2131297020), so the two differ both in
     * value and in whether a switch can use them.
     */
    public static final int id_hh_order_detail_cancel_label;
    public static final int id_hh_violation_msg = 2131297176;
    public static final int id_hh_violation_type = 2131297177;
    /**
     * id_hhbal_lmv (2131297178) and id_hhbal_networth (2131297179) are blank finals. The account
     * forms id_accbal_lmv (2131297009) and id_accountbal_networth (2131297029) are literals and
     * are spelled differently, so the hh versions cannot be obtained by swapping a prefix.
     */
    public static final int id_hhbal_lmv;
    public static final int id_hhbal_networth;
    public static final int id_hold_date = 2131297180;
    public static final int id_holdings_action_icon = 2131297181;
    public static final int id_holdings_chg_price = 2131297182;
    public static final int id_holdings_description = 2131297183;
    public static final int id_holdings_last_price = 2131297184;
    public static final int id_holdings_memo = 2131297185;
    public static final int id_holdings_memo_img = 2131297186;
    public static final int id_holdings_position_value = 2131297187;
    public static final int id_holdings_quantity = 2131297188;
    public static final int id_holdings_symbol = 2131297189;
    public static final int id_household_activity_acc_desc;
    public static final int id_household_activity_acc_num = 2131297196;
    public static final int id_household_activity_account_desc;
    public static final int id_household_activity_account_name;
    public static final int id_household_activity_entry_desc_label;
    public static final int id_household_activity_net_amount;
    public static final int id_household_activity_process_date;
    public static final int id_household_activity_quantity;
    public static final int id_household_activity_symbol_and_sec_desc;
    public static final int id_householdholdingChartContainer1 = 2131297204;
    public static final int id_households = 2131297205;
    public static final int id_iFATypeDescription = 2131297206;
    public static final int id_ic_action_person = 2131297207;
    public static final int id_last = 2131297209;
    public static final int id_last_login_label = 2131297210;
    public static final int id_lastsaleexchange = 2131297212;
    public static final int id_lastsaleexchval = 2131297213;
    public static final int id_lastval = 2131297214;
    public static final int id_left_footer_text = 2131297216;
    public static final int id_legal = 2131297217;
    public static final int id_loc = 2131297218;
    public static final int id_location = 2131297219;
    public static final int id_logout = 2131297221;
    public static final int id_logout_dash = 2131297222;
    public static final int id_market_value = 2131297223;
    public static final int id_mcap = 2131297224;
    public static final int id_messageText = 2131297225;
    public static final int id_messageType = 2131297226;
    public static final int id_message_icon = 2131297227;
    public static final int id_message_text = 2131297228;
    public static final int id_message_view = 2131297229;
    /**
     * id_mktVal is a blank final (2131297248). The literals id_market_value (2131297223) and
     * id_mval (2131297260) are distinct ids whose names point at the same idea.
     */
    public static final int id_mktVal;
    public static final int id_mkt_chg_pct = 2131297249;
    public static final int id_mkt_chg_price = 2131297250;
    public static final int id_mkt_id_desc = 2131297251;
    public static final int id_mkt_ind_close = 2131297252;
    public static final int id_mkt_ind_tile = 2131297253;
    public static final int id_mkt_last_price = 2131297254;
    public static final int id_moneyflow_duration_label = 2131297255;
    public static final int id_moneyflow_grid = 2131297256;
    public static final int id_moneyflow_grid1 = 2131297257;
    public static final int id_moneyflow_label = 2131297258;
    public static final int id_mval = 2131297260;
    public static final int id_name = 2131297261;
    public static final int id_nav = 2131297262;
    public static final int id_navval = 2131297263;
    public static final int id_oder_nav_icon = 2131297265;
    public static final int id_open = 2131297266;
    public static final int id_openval = 2131297267;
    /**
     * The order ids alternate by kind: id_order_date 2131297283 (blank), id_order_date_label
     * 2131297284 (literal), id_order_date_rep 2131297285 (blank), id_order_quantity 2131297286
     * (blank), its label 2131297287 (literal), id_order_type 2131297288 (blank), its label
     * 2131297289 (literal). The _label ids can be case labels and the others cannot.
     */
    public static final int id_order_date;
    public static final int id_order_date_label = 2131297284;
    public static final int id_order_date_rep;
    public static final int id_order_quantity;
    public static final int id_order_quantity_label = 2131297287;
    public static final int id_order_type;
    public static final int id_order_type_label = 2131297289;
    public static final int id_pct_total_val;
    public static final int id_pctchange = 2131297295;
    public static final int id_pctchg = 2131297296;
    public static final int id_pctchgval = 2131297297;
    public static final int id_pctportfolio;
    public static final int id_peratio = 2131297299;
    public static final int id_peval = 2131297300;
    public static final int id_pop = 2131297301;
    public static final int id_popval = 2131297302;
    public static final int id_position = 2131297303;
    /**
     * The same alternation holds here: id_position_desc 2131297304 and id_position_descr
     * 2131297306 are blank, while their _label forms 2131297305 and 2131297307 are literals. desc
     * and descr are separate ids, not spellings of one.
     */
    public static final int id_position_desc;
    public static final int id_position_desc_label = 2131297305;
    public static final int id_position_descr;
    public static final int id_position_descr_label = 2131297307;
    public static final int id_prevclose = 2131297308;
    public static final int id_prevcloseval = 2131297309;
    /**
     * id_price is a blank final (2131297310). The literal price (2131297816) and the blank
     * id_formatprice are separate values.
     */
    public static final int id_price;
    public static final int id_profile_frame = 2131297312;
    public static final int id_profile_label = 2131297313;
    public static final int id_profile_layout = 2131297314;
    public static final int id_qty = 2131297315;
    public static final int id_quotes_next = 2131297318;
    /**
     * Each rgl quantity exists twice: one spelling as a blank final and a nearby spelling as a
     * literal. id_rgl_closed_td 2131297326 is blank and id_rgl_clsd_td 2131297327 is a literal;
     * id_rgl_proceeds 2131297338 is blank and id_rgl_prcds 2131297337 is a literal. The two
     * spellings never share a value, so readers must use the one their counterpart code expects.
     */
    public static final int id_rgl_closed_td;
    public static final int id_rgl_clsd_td = 2131297327;
    public static final int id_rgl_ctc = 2131297328;
    public static final int id_rgl_cur_tot_cost;
    public static final int id_rgl_description;
    public static final int id_rgl_gain_loss;
    public static final int id_rgl_gain_loss_amt = 2131297332;
    public static final int id_rgl_long_term_g_l;
    public static final int id_rgl_long_term_gain_loss = 2131297334;
    public static final int id_rgl_opening_td;
    public static final int id_rgl_opng_td = 2131297336;
    public static final int id_rgl_prcds = 2131297337;
    public static final int id_rgl_proceeds;
    public static final int id_rgl_short_term_g_l;
    public static final int id_rgl_short_term_gain_loss = 2131297340;
    public static final int id_rgl_symbol;
    public static final int id_rgl_total = 2131297342;
    public static final int id_rgl_total_g_l;
    public static final int id_row_view = 2131297344;
    public static final int id_sec = 2131297346;
    public static final int id_secDesc;
    public static final int id_section = 2131297348;
    public static final int id_shares;
    public static final int id_short_status;
    public static final int id_sign = 2131297354;
    public static final int id_state = 2131297355;
    public static final int id_sym = 2131297356;
    public static final int id_symbol;
    public static final int id_symbol_name = 2131297360;
    public static final int id_tab_acc_search;
    public static final int id_tab_balances = 2131297362;
    public static final int id_tab_money_flow = 2131297363;
    public static final int id_tab_profile = 2131297364;
    public static final int id_tab_top_holdings = 2131297365;
    public static final int id_tdy = 2131297366;
    public static final int id_tdyval = 2131297367;
    public static final int id_text = 2131297368;
    public static final int id_title = 2131297369;
    public static final int id_today_gain = 2131297370;
    public static final int id_today_gain_pct = 2131297371;
    public static final int id_top_holdings_label = 2131297372;
    public static final int id_tot1;
    public static final int id_tot2;
    public static final int id_totalCount = 2131297375;
    public static final int id_total_mktval = 2131297376;
    public static final int id_tradeQty;
    public static final int id_tradesize = 2131297378;
    public static final int id_tradesizeval = 2131297379;
    public static final int id_transaction_activity_status_label = 2131297380;
    public static final int id_transaction_formatted_check_num = 2131297381;
    public static final int id_transaction_formatted_request_id = 2131297382;
    public static final int id_transaction_status_amount = 2131297383;
    public static final int id_transaction_status_date_time = 2131297384;
    public static final int id_transaction_status_type_label = 2131297385;
    public static final int id_trns_amt = 2131297386;
    public static final int id_trns_desc = 2131297387;
    public static final int id_ugl_ctc = 2131297388;
    /**
     * The ugl fields repeat that split: id_ugl_current_total_cost 2131297389 is blank and
     * id_ugl_ctc 2131297388 is a literal; id_ugl_unit_cost 2131297404 is blank and id_ugl_unt_cst
     * 2131297405 is a literal. Swapping a long spelling for its short one changes the value by one
     * or two and also changes whether a switch can use it.
     */
    public static final int id_ugl_current_total_cost;
    public static final int id_ugl_description;
    public static final int id_ugl_gain_loss;
    public static final int id_ugl_gain_loss_amt = 2131297392;
    public static final int id_ugl_long_term_g_l;
    public static final int id_ugl_long_term_gain_loss = 2131297394;
    public static final int id_ugl_pct_cge = 2131297395;
    public static final int id_ugl_pct_change;
    public static final int id_ugl_qty = 2131297397;
    public static final int id_ugl_quantity;
    public static final int id_ugl_short_term_g_l;
    public static final int id_ugl_short_term_gain_loss = 2131297400;
    public static final int id_ugl_symbol;
    public static final int id_ugl_total = 2131297402;
    public static final int id_ugl_total_g_l;
    public static final int id_ugl_unit_cost;
    public static final int id_ugl_unt_cst = 2131297405;
    public static final int id_valuation_disclaimer = 2131297410;
    public static final int id_value1;
    public static final int id_value2;
    public static final int id_value_cash1;
    public static final int id_value_cash2;
    public static final int id_value_inc1;
    public static final int id_value_inc2;
    public static final int id_value_princ1;
    public static final int id_value_princ2;
    public static final int id_value_prjcash1;
    public static final int id_value_prjcash2;
    /**
     * The four id_violation_ blank finals take the contiguous values 2131297422 to 2131297425,
     * directly after the id_value block. The literal violation_ ids further down are separate
     * numbers.
     */
    public static final int id_violation_ack_send;
    public static final int id_violation_msg;
    public static final int id_violation_to_display;
    public static final int id_violation_type;
    public static final int id_vol = 2131297426;
    public static final int id_volval = 2131297427;
    public static final int id_watch = 2131297428;
    public static final int id_welcome = 2131297444;
    public static final int id_wk = 2131297445;
    public static final int id_wkval = 2131297446;
    public static final int id_work_phone = 2131297447;
    public static final int id_yield = 2131297448;
    public static final int id_yieldval = 2131297449;
    public static final int ifa = 2131297451;
    public static final int image = 2131297454;
    public static final int image1 = 2131297455;
    public static final int image2 = 2131297456;
    public static final int image3 = 2131297457;
    public static final int image4 = 2131297458;
    public static final int image_layout = 2131297460;
    public static final int image_layout1 = 2131297461;
    public static final int image_preview = 2131297462;
    public static final int imagedoc = 2131297463;
    public static final int imagesContainer = 2131297464;
    public static final int individualDocType = 2131297465;
    public static final int info = 2131297466;
    public static final int infoicon = 2131297469;
    public static final int initiateCheck = 2131297470;
    public static final int initiateViolation = 2131297471;
    public static final int instruction_text = 2131297472;
    public static final int is_accbal_cmb = 2131297475;
    public static final int is_accbal_fundtowithdraw = 2131297476;
    public static final int is_accbal_housesurplus = 2131297477;
    public static final int is_accbal_mtd = 2131297478;
    public static final int is_accbal_pcf = 2131297479;
    public static final int is_accbal_smv = 2131297480;
    public static final int is_accbal_todayschange = 2131297481;
    public static final int is_accbal_totequity = 2131297482;
    public static final int is_accbal_totfedcall = 2131297483;
    public static final int is_accbal_totsma = 2131297484;
    public static final int is_accbal_ytd = 2131297485;
    public static final int is_hhacct_value;
    public static final int is_hhannuity_value;
    public static final int is_hhbal_smv;
    public static final int is_hhbuying_power;
    public static final int is_hhcash_available;
    public static final int is_hhfunds_due;
    public static final int is_hhmoney_fund_bal;
    public static final int is_hhtot_equity;
    public static final int italic = 2131297494;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    public static final int labe2 = 2131297498;
    public static final int label = 2131297499;
    public static final int label2 = 2131297500;
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout1 = 2131297505;
    public static final int layout2 = 2131297506;
    public static final int layout_1 = 2131297507;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    public static final int legal_navigateback = 2131297516;
    public static final int letrOfAuth = 2131297517;
    public static final int level = 2131297518;
    public static final int levelTxt = 2131297519;
    public static final int line1 = 2131297521;
    public static final int line3 = 2131297522;
    public static final int linear1 = 2131297524;
    public static final int linearlayout1 = 2131297527;
    public static final int listMode = 2131297528;
    public static final int listTitle = 2131297529;
    public static final int listView = 2131297530;
    public static final int list_item = 2131297531;
    public static final int list_view = 2131297532;
    public static final int listview = 2131297534;
    public static final int listview_background_shape = 2131297535;
    public static final int listviewheader = 2131297536;
    public static final int ln_close = 2131297537;
    public static final int ln_open = 2131297538;
    public static final int log_backgrd = 2131297539;
    public static final int log_img_view = 2131297540;
    public static final int loginLayout = 2131297541;
    public static final int login_msgs_img1 = 2131297542;
    public static final int login_msgs_img2 = 2131297543;
    public static final int longMarketvalue;
    public static final int lowid = 2131297546;
    public static final int lowval = 2131297547;
    public static final int make_another_deposit = 2131297548;
    public static final int marketIndicesContainer = 2131297551;
    public static final int market_id = 2131297552;
    public static final int marketcaplabel = 2131297553;
    public static final int marketcapval = 2131297554;
    public static final int marketheader = 2131297555;
    public static final int marketlayout = 2131297556;
    public static final int markettime = 2131297557;
    public static final int masked = 2131297558;
    /**
     * mbDate (2131297578) is a blank final and media_actions on the next line is a literal
     * (2131297579), so adjacent values do not imply the same kind of declaration.
     */
    public static final int mbDate;
    public static final int media_actions = 2131297579;
    public static final int meeting_mode;
    public static final int memo_back_button = 2131297583;
    public static final int menu_item_delete_deposit = 2131297584;
    public static final int menu_item_new_deposit = 2131297585;
    public static final int menu_item_show_subtitle = 2131297586;
    public static final int message = 2131297587;
    public static final int messagePopupContainer = 2131297588;
    public static final int messageType = 2131297589;
    public static final int messageType1 = 2131297590;
    public static final int minhand = 2131297609;
    public static final int mini = 2131297610;
    /**
     * moneyflow_grid (2131297615) and moneyflow_grid1 (2131297616) are blank finals.
     * id_moneyflow_grid and id_moneyflow_grid1 are literals (2131297256, 2131297257), and
     * tab_moneyFlow_grid and tab_moneyFlow_grid1 are blank finals again; the six names are six
     * different values.
     */
    public static final int moneyflow_grid;
    public static final int moneyflow_grid1;
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    /**
     * monthlyBalanceGridContainer (2131297624) is a blank final, while dailyBalanceGridContainer
     * is a literal (2131296688). Code that picks a grid by period can switch on the daily id but
     * has to compare the monthly one.
     */
    public static final int monthlyBalanceGridContainer;
    public static final int monthlystatements = 2131297625;
    public static final int msgCenterWebview = 2131297627;
    public static final int msg_center_image = 2131297628;
    public static final int msg_center_layout = 2131297629;
    public static final int msg_center_text = 2131297630;
    public static final int msg_status = 2131297631;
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
    public static final int multiAutoCompleteTextView = 2131297655;
    public static final int multiply = 2131297656;
    public static final int my_client_tiles = 2131297659;
    public static final int my_client_title = 2131297660;
    public static final int my_day_tiles = 2131297661;
    public static final int my_day_title = 2131297662;
    public static final int my_practice_allAccTile = 2131297664;
    public static final int my_practice_container = 2131297665;
    public static final int my_practice_tiles = 2131297666;
    public static final int my_practice_title = 2131297667;
    public static final int myradiogroup = 2131297668;
    public static final int name = 2131297669;
    public static final int name_initial = 2131297670;
    public static final int navigate_back = 2131297673;
    public static final int navigateback = 2131297674;
    public static final int navigationDraw_clientName = 2131297675;
    public static final int navigationDraw_lastLogin = 2131297676;
    public static final int navigationMenuList = 2131297677;
    public static final int navigation_button = 2131297678;
    public static final int navigation_drawer = 2131297679;
    public static final int navigation_header_container = 2131297680;
    public static final int negativeButton = 2131297681;
    public static final int netAmt = 2131297682;
    /**
     * netWorth is a blank final (2131297683), and the literal netWorthLabel right after it holds
     * 2131297684. Adding or dropping "Label" moves the value by one.
     */
    public static final int netWorth;
    public static final int netWorthLabel = 2131297684;
    public static final int netXLayout = 2131297685;
    public static final int netx_msg_img1 = 2131297687;
    public static final int netx_msg_img2 = 2131297688;
    public static final int nextBtn = 2131297696;
    public static final int none = 2131297698;
    public static final int noofpages = 2131297699;
    public static final int normal = 2131297700;
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    public static final int notifications = 2131297705;
    public static final int notifications_titlebar = 2131297706;
    public static final int notifications_view = 2131297707;
    public static final int ny_close = 2131297708;
    public static final int ny_open = 2131297709;
    public static final int nyse = 2131297710;
    public static final int off = 2131297711;
    public static final int okButton = 2131297712;
    public static final int on = 2131297713;
    public static final int osinfo = 2131297723;
    public static final int osval = 2131297724;
    public static final int outline = 2131297727;
    public static final int page = 2131297732;
    public static final int page1 = 2131297733;
    public static final int page_cnt = 2131297734;
    public static final int pager = 2131297735;
    public static final int parallax = 2131297736;
    public static final int parentPanel = 2131297739;
    public static final int parent_matrix = 2131297741;
    public static final int parentlayot = 2131297742;
    public static final int partition2 = 2131297743;
    public static final int password_toggle = 2131297746;
    public static final int pdf = 2131297750;
    public static final int pelabel = 2131297752;
    public static final int perfReports = 2131297756;
    public static final int performance = 2131297757;
    public static final int performances = 2131297758;
    public static final int peval = 2131297759;
    public static final int photo_frame_layout = 2131297761;
    public static final int photoloading = 2131297762;
    public static final int pin = 2131297763;
    public static final int plan_type = 2131297764;
    public static final int popUpCloseBtnBar = 2131297765;
    public static final int pop_up_title = 2131297766;
    public static final int popup = 2131297767;
    public static final int positiveButton = 2131297807;
    public static final int precip = 2131297809;
    public static final int preciptab = 2131297810;
    public static final int preview = 2131297811;
    public static final int previewimage = 2131297812;
    public static final int previewtext = 2131297813;
    public static final int previousBtn = 2131297814;
    public static final int prevoiusNextLayout = 2131297815;
    public static final int price = 2131297816;
    public static final int profile_header = 2131297822;
    public static final int progress_circle = 2131297823;
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int progressbar = 2131297826;
    /**
     * The lower-case proposals (2131297828) is separate from the capitalised Proposals
     * (2131296278) near the top. The two names differ only in the first letter's case.
     */
    public static final int proposals = 2131297828;
    public static final int quantity = 2131297833;
    public static final int quickLink = 2131297836;
    public static final int quickquotesContainer = 2131297837;
    public static final int quote_add_button = 2131297838;
    public static final int quote_back_button = 2131297839;
    public static final int quote_cancel = 2131297840;
    public static final int quoteheader = 2131297841;
    public static final int quotelayout = 2131297842;
    public static final int quotes = 2131297843;
    public static final int quotesDetailContainer = 2131297844;
    public static final int radio = 2131297851;
    public static final int rcd_weblayout = 2131297853;
    public static final int rcd_webview = 2131297854;
    public static final int rd = 2131297855;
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
    /**
     * refresh is a blank final (2131297868), and refresh_button is a literal one higher
     * (2131297869). The shorter name is a prefix of the longer one, so auto-completion can offer
     * either.
     */
    public static final int refresh;
    public static final int refresh_button = 2131297869;
    public static final int relativelayout1 = 2131297871;
    public static final int relativelayout2 = 2131297872;
    public static final int remDev_text = 2131297880;
    public static final int remeber_device_lbl = 2131297881;
    public static final int retake_photo = 2131297888;
    public static final int retakepreview = 2131297889;
    public static final int review_button = 2131297895;
    public static final int review_label = 2131297896;
    public static final int review_navigateback = 2131297897;
    public static final int right = 2131297898;
    public static final int rightArrow = 2131297899;
    public static final int rightArrow1 = 2131297900;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int rowlayout = 2131297908;
    public static final int saveText = 2131297927;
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
    public static final int search = 2131297939;
    public static final int searchView = 2131297940;
    public static final int search_badge = 2131297941;
    public static final int search_bar = 2131297943;
    /**
     * search_button (2131297945) is the only blank final among the search_ ids on these lines; its
     * literal neighbours hold 2131297943 and 2131297946.
     */
    public static final int search_button;
    public static final int search_close_btn = 2131297946;
    public static final int search_edit_frame = 2131297947;
    public static final int search_go_btn = 2131297948;
    public static final int search_mag_icon = 2131297949;
    public static final int search_navigateback = 2131297950;
    public static final int search_plate = 2131297951;
    public static final int search_src_text = 2131297952;
    public static final int search_voice_btn = 2131297953;
    public static final int sec_rembr_dev_switch = 2131297954;
    public static final int sechand = 2131297955;
    /**
     * section_id is a blank final (2131297957), and the literals section_label, section_list and
     * section_title follow at 2131297958, 2131297959 and 2131297961.
     */
    public static final int section_id;
    public static final int section_label = 2131297958;
    public static final int section_list = 2131297959;
    public static final int section_title = 2131297961;
    public static final int security_back = 2131297962;
    public static final int security_changePwd = 2131297963;
    public static final int security_chg_pwd = 2131297964;
    public static final int security_email = 2131297965;
    public static final int security_email_txt = 2131297966;
    public static final int security_items = 2131297967;
    public static final int security_organization_name = 2131297968;
    public static final int security_organization_text = 2131297969;
    public static final int security_otpcode = 2131297970;
    public static final int security_sa = 2131297971;
    public static final int security_sso_back = 2131297972;
    public static final int security_sso_signon_switch = 2131297973;
    public static final int security_sso_signon_text = 2131297974;
    public static final int segmented2 = 2131297978;
    public static final int select = 2131297979;
    public static final int selectIFAText = 2131297980;
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    /**
     * The separators sort as text, so two-digit numbers come before 2: seperator1 is 2131297991,
     * seperator10 to 12 are 2131297992 to 2131297994, seperator2 is 2131297995, and seperator9 is
     * 2131298002. seperator1 plus 1 is therefore seperator10, not seperator2.
     */
    public static final int seperator1 = 2131297991;
    public static final int seperator10 = 2131297992;
    public static final int seperator11 = 2131297993;
    public static final int seperator12 = 2131297994;
    public static final int seperator2 = 2131297995;
    public static final int seperator3 = 2131297996;
    public static final int seperator4 = 2131297997;
    public static final int seperator5 = 2131297998;
    public static final int seperator6 = 2131297999;
    public static final int seperator7 = 2131298000;
    public static final int seperator8 = 2131298001;
    public static final int seperator9 = 2131298002;
    public static final int settings_adaptive_webview = 2131298003;
    public static final int settings_alert_pwd = 2131298004;
    public static final int settings_notify_icon = 2131298005;
    public static final int settings_otp = 2131298006;
    public static final int settings_sa = 2131298007;
    public static final int settings_security_icon = 2131298008;
    public static final int settings_view = 2131298009;
    public static final int settings_webviewHeader = 2131298010;
    public static final int settings_webview_cancel = 2131298011;
    public static final int settings_webview_container = 2131298012;
    public static final int settlementDt = 2131298013;
    public static final int settngs_pwd_cancel = 2131298014;
    public static final int settngs_pwd_ok = 2131298015;
    /**
     * shortMarketvalue (2131298016) and short_name (2131298017) are blank finals. The literal
     * shortname at 2131298019 is a third id that differs from short_name only by the underscore.
     */
    public static final int shortMarketvalue;
    public static final int short_name;
    public static final int shortcut = 2131298018;
    public static final int shortname = 2131298019;
    public static final int slide = 2131298026;
    public static final int slidingTabLayout = 2131298027;
    public static final int sliding_tabs = 2131298028;
    public static final int smallLabel = 2131298029;
    public static final int snackbar_action = 2131298030;
    public static final int snackbar_text = 2131298031;
    public static final int spacer = 2131298034;
    public static final int spinnerDropDown = 2131298036;
    public static final int spinnerText = 2131298037;
    public static final int spinnerView = 2131298038;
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
    public static final int state = 2131298060;
    public static final int statement = 2131298061;
    public static final int statements = 2131298062;
    public static final int status = 2131298065;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int status_label = 2131298067;
    public static final int statustext = 2131298068;
    public static final int stretch = 2131298070;
    public static final int subject = 2131298071;
    public static final int submenuarrow = 2131298072;
    public static final int submit = 2131298073;
    public static final int submit_area = 2131298076;
    public static final int submit_button = 2131298077;
    public static final int submit_button_layout = 2131298078;
    public static final int subtext = 2131298079;
    public static final int symbolSearchBtn = 2131298088;
    public static final int symid = 2131298092;
    public static final int tabMode = 2131298093;
    public static final int tabText = 2131298094;
    public static final int tab_accBal_values;
    public static final int tab_acc_name;
    public static final int tab_acc_netWorth;
    public static final int tab_acc_num;
    public static final int tab_acc_short_name;
    public static final int tab_address;
    public static final int tab_address1;
    /**
     * tab_asset (2131298102) is a literal in the middle of the blank tab_ run, so a switch over
     * tab ids can include it while its neighbours tab_address1 (2131298101) and tab_baseNetAmount
     * (2131298103) cannot be included.
     */
    public static final int tab_asset = 2131298102;
    public static final int tab_baseNetAmount;
    public static final int tab_cell_phone;
    public static final int tab_chart;
    public static final int tab_client_name;
    public static final int tab_date;
    public static final int tab_entryDescription;
    public static final int tab_formattedNetworth;
    public static final int tab_moneyFlow_grid;
    public static final int tab_moneyFlow_grid1;
    public static final int tab_profile = 2131298112;
    public static final int tab_summary = 2131298113;
    public static final int tab_work_phone;
    public static final int tabs = 2131298116;
    public static final int tabweatherlayout = 2131298117;
    public static final int tag_accessibility_actions = 2131298118;
    public static final int tag_accessibility_clickable_spans = 2131298119;
    public static final int tag_accessibility_heading = 2131298120;
    public static final int tag_accessibility_pane_title = 2131298121;
    public static final int tag_screen_reader_focusable = 2131298122;
    public static final int tag_transition_group = 2131298123;
    public static final int tag_unhandled_key_event_manager = 2131298124;
    public static final int tag_unhandled_key_listeners = 2131298125;
    public static final int takepicture = 2131298126;
    public static final int tapfocus = 2131298127;
    public static final int tapscreen = 2131298128;
    public static final int taxDocs = 2131298129;
    public static final int taxes = 2131298130;
    public static final int taxs = 2131298131;
    public static final int temp = 2131298132;
    public static final int test_checkbox_android_button_tint = 2131298133;
    public static final int test_checkbox_app_button_tint = 2131298134;
    public static final int test_radiobutton_android_button_tint = 2131298135;
    public static final int test_radiobutton_app_button_tint = 2131298136;
    public static final int text = 2131298137;
    public static final int text1 = 2131298138;
    public static final int text2 = 2131298139;
    /**
     * The text fields follow text sort order: textField1 is 2131298141, textField10 to 18 are
     * 2131298142 to 2131298150, textField2 is 2131298151 and textField9 is 2131298158. A field's
     * number is not an offset from textField1; for example textField1 plus 1 gives textField10.
     */
    public static final int textField1 = 2131298141;
    public static final int textField10 = 2131298142;
    public static final int textField11 = 2131298143;
    public static final int textField12 = 2131298144;
    public static final int textField13 = 2131298145;
    public static final int textField14 = 2131298146;
    public static final int textField15 = 2131298147;
    public static final int textField16 = 2131298148;
    public static final int textField17 = 2131298149;
    public static final int textField18 = 2131298150;
    public static final int textField2 = 2131298151;
    public static final int textField3 = 2131298152;
    public static final int textField4 = 2131298153;
    public static final int textField5 = 2131298154;
    public static final int textField6 = 2131298155;
    public static final int textField7 = 2131298156;
    public static final int textField8 = 2131298157;
    public static final int textField9 = 2131298158;
    public static final int textSpacerNoButtons = 2131298159;
    public static final int textSpacerNoTitle = 2131298160;
    public static final int textView2 = 2131298164;
    public static final int textView3 = 2131298165;
    public static final int text_input_end_icon = 2131298166;
    public static final int text_input_start_icon = 2131298168;
    public static final int textback = 2131298169;
    public static final int textinput_counter = 2131298170;
    public static final int textinput_error = 2131298171;
    public static final int textinput_helper_text = 2131298172;
    public static final int textinput_placeholder = 2131298173;
    public static final int textinput_prefix_text = 2131298174;
    public static final int textinput_suffix_text = 2131298175;
    public static final int texture = 2131298176;
    public static final int textview = 2131298177;
    public static final int ticker = 2131298179;
    public static final int tickerview = 2131298180;
    public static final int tickimage = 2131298181;
    public static final int tile1 = 2131298182;
    public static final int tile2 = 2131298183;
    public static final int tile3 = 2131298184;
    public static final int tileTitle = 2131298185;
    public static final int tilelayout = 2131298186;
    public static final int time = 2131298187;
    public static final int timePicker = 2131298188;
    public static final int timeStamp = 2131298189;
    public static final int timerhead = 2131298195;
    public static final int timestamp = 2131298196;
    public static final int title = 2131298197;
    public static final int title1 = 2131298198;
    public static final int titleDividerNoCustom = 2131298199;
    public static final int titleName = 2131298200;
    public static final int title_template = 2131298201;
    public static final int tk_close = 2131298202;
    public static final int tk_open = 2131298203;
    public static final int toaddr = 2131298207;
    public static final int todayLabel = 2131298208;
    public static final int todaydate = 2131298209;
    public static final int todayid = 2131298210;
    public static final int top = 2131298214;
    public static final int topPanel = 2131298215;
    public static final int topic = 2131298218;
    public static final int toplayer = 2131298219;
    public static final int totalAccount = 2131298220;
    /**
     * totalEquityValue (2131298221) is a blank final. The literal is_accbal_totequity (2131297482)
     * and the blank is_hhtot_equity (2131297493) are separate ids with similar meaning in their
     * names.
     */
    public static final int totalEquityValue;
    public static final int total_account_text = 2131298222;
    public static final int total_amount_text = 2131298223;
    public static final int touch_outside = 2131298224;
    public static final int tr_close = 2131298225;
    public static final int tr_open = 2131298226;
    public static final int trade_confirm = 2131298243;
    public static final int trade_confirm_label = 2131298244;
    public static final int trade_confirm_value = 2131298245;
    public static final int trade_from_holdings_container = 2131298246;
    public static final int transaction_id_layout = 2131298249;
    public static final int transaction_id_layout_seperator = 2131298250;
    public static final int transaction_id_text = 2131298251;
    public static final int transfrForms = 2131298252;
    public static final int transition_current_scene = 2131298255;
    public static final int transition_layout_save = 2131298256;
    public static final int transition_position = 2131298257;
    public static final int transition_scene_layoutid_cache = 2131298258;
    public static final int transition_transform = 2131298259;
    public static final int txtList = 2131298261;
    public static final int txtTitle = 2131298262;
    /**
     * type is a blank final (2131298263) between the literals txtTitle (2131298262) and unchecked
     * (2131298264). The literal plan_type, violation_type and the id_ type fields are separate
     * values.
     */
    public static final int type;
    public static final int unchecked = 2131298264;
    public static final int uniform = 2131298265;
    public static final int unlabeled = 2131298266;
    public static final int up = 2131298267;
    public static final int uploadHeading = 2131298268;
    public static final int upload_img_button = 2131298269;
    public static final int val1 = 2131298284;
    public static final int val2 = 2131298285;
    public static final int value = 2131298287;
    /**
     * The value fields also sort as text: value is 2131298287, value1 is 2131298288, value10 to 12
     * are 2131298289 to 2131298291, value2 is 2131298292 and value9 is 2131298299. To reach value2
     * from value1 you add 4, not 1.
     */
    public static final int value1 = 2131298288;
    public static final int value10 = 2131298289;
    public static final int value11 = 2131298290;
    public static final int value12 = 2131298291;
    public static final int value2 = 2131298292;
    public static final int value3 = 2131298293;
    public static final int value4 = 2131298294;
    public static final int value5 = 2131298295;
    public static final int value6 = 2131298296;
    public static final int value7 = 2131298297;
    public static final int value8 = 2131298298;
    public static final int value9 = 2131298299;
    public static final int vertical = 2131298301;
    public static final int view1 = 2131298303;
    public static final int viewPager = 2131298304;
    /**
     * view_1 (2131298305) and view_2 (2131298306) are blank finals. view1, without the underscore,
     * is a literal at 2131298303, so the underscore selects both a different value and a different
     * kind of field.
     */
    public static final int view_1;
    public static final int view_2;
    public static final int view_below_accountopening = 2131298307;
    public static final int view_below_cashbalance = 2131298308;
    public static final int view_below_checkdeposit = 2131298309;
    public static final int view_below_checkrequest = 2131298310;
    public static final int view_offset_helper = 2131298311;
    public static final int viewing = 2131298312;
    public static final int viewpager = 2131298313;
    public static final int violation1 = 2131298314;
    public static final int violationText = 2131298315;
    public static final int violation_back;
    public static final int violation_description = 2131298317;
    public static final int violation_heading = 2131298318;
    public static final int violation_type = 2131298319;
    public static final int violationsContainer;
    public static final int visible = 2131298321;
    public static final int voilation_comments = 2131298322;
    public static final int volLabel = 2131298323;
    public static final int wallpaper = 2131298324;
    public static final int watchlist_back = 2131298326;
    public static final int watchlist_valuation_disclaimer = 2131298329;
    public static final int watchlistcontainer = 2131298331;
    public static final int watermark_text = 2131298332;
    public static final int weathercontainer = 2131298333;
    public static final int weatherimg = 2131298334;
    public static final int weathertile = 2131298335;
    public static final int webView1 = 2131298336;
    public static final int webView2 = 2131298337;
    public static final int webviewHeaderText = 2131298340;
    public static final int webviewlayout = 2131298342;
    public static final int withdrawalGridContainer = 2131298346;
    public static final int withinBounds = 2131298348;
    public static final int wkLabel = 2131298349;
    /**
     * workPhone is a blank final (2131298350). id_work_phone (2131297447) is a literal and
     * tab_work_phone (2131298114) is a blank final, so the three phone ids differ in both value
     * and kind.
     */
    public static final int workPhone;
    public static final int work_status_date_initiated = 2131298351;
    public static final int work_status_description = 2131298352;
    public static final int work_status_dt_init_userId = 2131298353;
    public static final int work_status_dt_last_userId = 2131298354;
    public static final int work_status_last_update = 2131298355;
    public static final int work_status_request_id = 2131298356;
    public static final int work_status_status = 2131298357;
    public static final int workbook_viewpager = 2131298358;
    public static final int workbook_viewpager1 = 2131298359;
    /**
     * workbook_viewpager_households (2131298361) is a blank final. The literal workbook_viewpager
     * and workbook_viewpager1 hold 2131298358 and 2131298359.
     */
    public static final int workbook_viewpager_households;
    public static final int wrap_content = 2131298363;
    public static final int yieldLabel = 2131298366;
    /**
     * The last and largest value in the table, 2131298368. A range check from 2131296257 to here
     * covers every field, but the values inside skip numbers (for example 2131296258 is followed
     * by 2131296260), so looping over that range reaches numbers that no field holds.
     */
    public static final int zero_corner_chip = 2131298368;

    static {
        // The JVM runs this block once, when ViewIds is first initialized, for instance on the
        // first read of a blank final such as Amount. Reading a literal field does not trigger it,
        // because that value is already compiled into the caller. Java requires each blank final
        // to be assigned exactly once here: dropping an assignment or adding a second one is a
        // compile error. The assignments follow the declaration order, and the values slot into
        // the same ascending run as the literal fields.
        Amount = 2131296260;
        RegionLabel = 2131296281;
        accountOrderDetailsGridContainer = 2131296344;
        accountProjectedGridContainer1 = 2131296348;
        accountProjectedGridContainer2 = 2131296349;
        accshrtname = 2131296366;
        acctValue = 2131296369;
        acct_no = 2131296371;
        acct_short_name = 2131296372;
        acctvalue = 2131296375;
        action_feedback = 2131296400;
        action_home = 2131296402;
        action_privacy_policy = 2131296412;
        action_quote = 2131296413;
        action_settings = 2131296417;
        action_terms_of_use = 2131296419;
        // Changing a value in this block only requires recompiling ViewIds, because readers fetch
        // these fields at run time. Changing a literal in a declaration also requires recompiling
        // every reader, or the readers keep the old number they copied in.
        address = 2131296432;
        address1 = 2131296433;
        allacct_grid_Layout1 = 2131296463;
        allacct_pie_Layout = 2131296464;
        anuityValue = 2131296477;
        asofdate = 2131296483;
        back = 2131296493;
        balancesChartContainer = 2131296502;
        baseNetAmount = 2131296504;
        buyingPower = 2131296531;
        cashAvailable = 2131296544;
        cashmgmtbalance = 2131296554;
        cellPhone = 2131296556;
        clientName = 2131296612;
        date = 2131296693;
        detail_back = 2131296743;
        edit_delete_icon_HH = 2131296795;
        entryDescription = 2131296818;
        exit_meeting_mode = 2131296837;
        fundsDue = 2131296903;
        // The household assignments cover 2131296969 to 2131296982 except 2131296972. That value
        // belongs to the literal householdHoldingDetailGridContainer1, so a new value chosen in
        // this range would collide with it.
        houesholdprojectedcontainer = 2131296969;
        householdActivityGridContainer = 2131296970;
        householdHoldingDetailGridContainer = 2131296971;
        householdHoldingDetailGridContainer4 = 2131296973;
        householdNetworthGridContainer = 2131296974;
        householdOrdersGridContainer = 2131296975;
        household_balances_layout = 2131296977;
        household_balances_message_view = 2131296978;
        household_balances_viewpager = 2131296979;
        household_holdings_viewpager = 2131296980;
        household_main_view = 2131296981;
        household_message_view = 2131296982;
        icon_location = 2131296991;
        id_Acc_no = 2131296995;
        // Each value here lies one step or more away from the literal fields declared next to it;
        // for instance id_account_order_detail_navigation's 2131297022 sits between the literals
        // 2131297021 and 2131297023. Reusing such a neighbour's number would give two names the
        // same id.
        id_account_order_detail_navigation = 2131297022;
        id_asset_type = 2131297078;
        id_asset_type1 = 2131297079;
        id_formatMktVal = 2131297156;
        id_formatprice = 2131297157;
        id_groupRglGridContainer = 2131297165;
        id_groupUglGridContainer = 2131297166;
        id_hh_order_detail_cancel_label = 2131297175;
        id_hhbal_lmv = 2131297178;
        id_hhbal_networth = 2131297179;
        id_household_activity_acc_desc = 2131297195;
        id_household_activity_account_desc = 2131297197;
        id_household_activity_account_name = 2131297198;
        id_household_activity_entry_desc_label = 2131297199;
        id_household_activity_net_amount = 2131297200;
        id_household_activity_process_date = 2131297201;
        id_household_activity_quantity = 2131297202;
        id_household_activity_symbol_and_sec_desc = 2131297203;
        id_mktVal = 2131297248;
        id_order_date = 2131297283;
        id_order_date_rep = 2131297285;
        id_order_quantity = 2131297286;
        id_order_type = 2131297288;
        id_pct_total_val = 2131297294;
        id_pctportfolio = 2131297298;
        id_position_desc = 2131297304;
        id_position_descr = 2131297306;
        id_price = 2131297310;
        // The rgl blank finals take 2131297326, 329, 330, 331, 333, 335, 338, 339, 341 and 343.
        // The missing numbers in that span, 327, 328, 332, 334, 336, 337, 340 and 342, are held by
        // the literal short spellings such as id_rgl_clsd_td and id_rgl_total.
        id_rgl_closed_td = 2131297326;
        id_rgl_cur_tot_cost = 2131297329;
        id_rgl_description = 2131297330;
        id_rgl_gain_loss = 2131297331;
        id_rgl_long_term_g_l = 2131297333;
        id_rgl_opening_td = 2131297335;
        id_rgl_proceeds = 2131297338;
        id_rgl_short_term_g_l = 2131297339;
        id_rgl_symbol = 2131297341;
        id_rgl_total_g_l = 2131297343;
        id_secDesc = 2131297347;
        id_shares = 2131297352;
        id_short_status = 2131297353;
        id_symbol = 2131297357;
        id_tab_acc_search = 2131297361;
        id_tot1 = 2131297373;
        id_tot2 = 2131297374;
        id_tradeQty = 2131297377;
        // The ugl blank finals take 2131297389, 390, 391, 393, 396, 398, 399, 401, 403 and 404.
        // The literal spellings fill 388, 392, 394, 395, 397, 400, 402 and 405, so the two sets
        // together cover 388 to 405 without overlap.
        id_ugl_current_total_cost = 2131297389;
        id_ugl_description = 2131297390;
        id_ugl_gain_loss = 2131297391;
        id_ugl_long_term_g_l = 2131297393;
        id_ugl_pct_change = 2131297396;
        id_ugl_quantity = 2131297398;
        id_ugl_short_term_g_l = 2131297399;
        id_ugl_symbol = 2131297401;
        id_ugl_total_g_l = 2131297403;
        id_ugl_unit_cost = 2131297404;
        // These fourteen assignments give id_value1 through id_violation_type the unbroken run
        // 2131297412 to 2131297425. The order of lines here matches the declarations, so the 1 and
        // 2 fields of each prefix get adjacent numbers.
        id_value1 = 2131297412;
        id_value2 = 2131297413;
        id_value_cash1 = 2131297414;
        id_value_cash2 = 2131297415;
        id_value_inc1 = 2131297416;
        id_value_inc2 = 2131297417;
        id_value_princ1 = 2131297418;
        id_value_princ2 = 2131297419;
        id_value_prjcash1 = 2131297420;
        id_value_prjcash2 = 2131297421;
        id_violation_ack_send = 2131297422;
        id_violation_msg = 2131297423;
        id_violation_to_display = 2131297424;
        id_violation_type = 2131297425;
        // The is_hh assignments take 2131297486 to 2131297493, continuing directly from
        // is_accbal_ytd's literal 2131297485.
        is_hhacct_value = 2131297486;
        is_hhannuity_value = 2131297487;
        is_hhbal_smv = 2131297488;
        is_hhbuying_power = 2131297489;
        is_hhcash_available = 2131297490;
        is_hhfunds_due = 2131297491;
        is_hhmoney_fund_bal = 2131297492;
        is_hhtot_equity = 2131297493;
        // longMarketvalue, mbDate, meeting_mode, the moneyflow pair and
        // monthlyBalanceGridContainer take scattered values (2131297545 to 2131297624) because
        // each sits at its own sorted place in the name list.
        longMarketvalue = 2131297545;
        mbDate = 2131297578;
        meeting_mode = 2131297580;
        moneyflow_grid = 2131297615;
        moneyflow_grid1 = 2131297616;
        monthlyBalanceGridContainer = 2131297624;
        netWorth = 2131297683;
        refresh = 2131297868;
        search_button = 2131297945;
        section_id = 2131297957;
        shortMarketvalue = 2131298016;
        short_name = 2131298017;
        // The tab_ assignments fill 2131298095 to 2131298114 except 2131298102, 2131298112 and
        // 2131298113, which the literal tab_asset, tab_profile and tab_summary hold.
        tab_accBal_values = 2131298095;
        tab_acc_name = 2131298096;
        tab_acc_netWorth = 2131298097;
        tab_acc_num = 2131298098;
        tab_acc_short_name = 2131298099;
        tab_address = 2131298100;
        tab_address1 = 2131298101;
        tab_baseNetAmount = 2131298103;
        tab_cell_phone = 2131298104;
        tab_chart = 2131298105;
        tab_client_name = 2131298106;
        tab_date = 2131298107;
        tab_entryDescription = 2131298108;
        tab_formattedNetworth = 2131298109;
        tab_moneyFlow_grid = 2131298110;
        tab_moneyFlow_grid1 = 2131298111;
        tab_work_phone = 2131298114;
        totalEquityValue = 2131298221;
        // type, the view_ pair, the violation pair and workPhone take values from 2131298263 to
        // 2131298350 that interleave with the literal fields declared around them.
        type = 2131298263;
        view_1 = 2131298305;
        view_2 = 2131298306;
        violation_back = 2131298316;
        violationsContainer = 2131298320;
        workPhone = 2131298350;
        // The last assignment gives workbook_viewpager_households 2131298361. This is the highest
        // value set in the block, and it stays below zero_corner_chip's literal 2131298368.
        workbook_viewpager_households = 2131298361;
    }
}
