/*
 * Binds a fixed int value to each of a long list of names and does nothing else: there are no
 * methods, and no field changes once the class has been initialized. Most fields carry their value
 * in the declaration, while thirty are declared blank and get their values in the one static block
 * at the end, which the JVM runs once, before any of those thirty can be read. The class is final
 * but declares no constructor, so Java supplies a public no-argument one, and an instance would
 * hold no state.
 */
package app.opportunities;

/**
 * This class holds only int ids under fixed names. Declaration order follows Java string order of
 * the names: uppercase sorts before lowercase, and digits sort character by character. Under that
 * order the values strictly increase, so no two names share a value. Code that compares ids with
 * == depends on that uniqueness; a duplicated value would make two names indistinguishable. The
 * numbers are not contiguous: BOTTOM_START is 2131296263 and the next name, Ccaddr, is 2131296267.
 * Never derive one id from another by arithmetic.
 */
public final class ViewIds {
    /**
     * Fields with a literal initializer are constant variables. javac copies the number itself
     * into every class that uses the name. If a number here is edited, classes compiled against
     * the old value keep using it until they are recompiled. These fields also work as switch case
     * labels and annotation values, which the fields assigned in the static block do not.
     */
    public static final int ARGB_4444 = 2131296257;
    /**
     * ARGB_8888 follows ARGB_4444 because the character '4' sorts before '8', and
     * AllWorkStatusGridContainer follows both because uppercase 'R' (code 82) sorts before
     * lowercase 'l' (code 108). The three take the consecutive values 2131296257, 2131296258 and
     * 2131296259. A switch that names two constants with equal values fails to compile with a
     * duplicate case label, which is one place the distinct values are checked.
     */
    public static final int ARGB_8888 = 2131296258;
    /**
     * AllWorkStatusGridContainer (2131296259) and WorkStatusGridContainer (2131296293) are two
     * separate ids, and the lowercase all_work_status_* names further down start at a third value,
     * 2131296454.
     */
    public static final int AllWorkStatusGridContainer = 2131296259;
    /**
     * BOTTOM_END sorts before BOTTOM_START because 'E' comes before 'S'. ARGB_...
     * AllWorkStatusGridContainer ends at 2131296259, so no field of this class holds 2131296260 or
     * 2131296261.
     */
    public static final int BOTTOM_END = 2131296262;
    public static final int BOTTOM_START = 2131296263;
    /**
     * No field of this class holds 2131296268, the number between Ccaddr (2131296267) and Doctype
     * (2131296269). Ccaddr is also a different id from the lowercase addr (2131296430) and toaddr
     * (2131298207).
     */
    public static final int Ccaddr = 2131296267;
    /**
     * Doctype sorts before DocumentTypename because their fourth letters are 't' (116) and 'u'
     * (117). Neither is the same id as the lowercase docTypeCde (2131296767) or docTypeFrametype
     * (2131296768).
     */
    public static final int Doctype = 2131296269;
    public static final int DocumentTypename = 2131296270;
    /**
     * Proposa, Proposal, Proposals and Proposalss each have their own value, 2131296276 to
     * 2131296279. They are four separate ids, and lowercase proposals further down is a fifth
     * (2131297828).
     */
    public static final int Proposa = 2131296276;
    public static final int Proposal = 2131296277;
    public static final int Proposals = 2131296278;
    public static final int Proposalss = 2131296279;
    /**
     * RGB_565 (2131296280) lies far from ARGB_4444 and ARGB_8888 because names starting with 'A'
     * sort before those starting with 'R'. Code that needs these three as one set must list them
     * by name; a numeric range would take in every id between them.
     */
    public static final int RGB_565 = 2131296280;
    /**
     * RegionLabel has no initializer and gets its value in the static block, so it is not a
     * compile-time constant. It cannot be a case label in a switch, because Java requires a
     * constant expression there. Compare it with == or if/else instead. Callers read it at run
     * time rather than having it copied into their own class files. Reading it also triggers
     * initialization of this class, which reading the initialized fields does not.
     */
    public static final int RegionLabel;
    /**
     * Java names are case-sensitive, so ScrollView (2131296288) and scrollView (2131297937) are
     * two different ids. Using one where the other is meant compiles without complaint but refers
     * to a different number.
     */
    public static final int ScrollView = 2131296288;
    /**
     * TOP_END and TOP_START (2131296289 and 2131296290) mirror BOTTOM_END and BOTTOM_START
     * (2131296262 and 2131296263), with END first in both pairs. The distance of 27 between the
     * pairs comes only from the names that happen to sort between them, so mapping one pair onto
     * the other needs explicit names, not an offset. Lowercase top (2131298214) is a third,
     * unrelated id.
     */
    public static final int TOP_END = 2131296289;
    public static final int TOP_START = 2131296290;
    /**
     * TOP_START is 2131296290 and UploadButton 2131296292, so no field here holds 2131296291.
     * UploadButton is not the same id as uploadHeading (2131298268) or upload_img_button
     * (2131298269).
     */
    public static final int UploadButton = 2131296292;
    /**
     * WorkStatusGridContainer is the last name that starts with an uppercase letter. Every such
     * name here, RegionLabel included, has a value from 2131296257 to 2131296293, and
     * accContentImage begins the lowercase names at 2131296294.
     */
    public static final int WorkStatusGridContainer = 2131296293;
    public static final int accContentImage = 2131296294;
    public static final int accDetail = 2131296295;
    /**
     * accNumber (2131296296), acc_num (2131296301), accountNumber (2131296342) and
     * id_account_number (2131297019) are four separate ids, so picking the wrong spelling compiles
     * and silently refers to another value. No field here holds 2131296297, between accNumber and
     * accShrtName.
     */
    public static final int accNumber = 2131296296;
    public static final int accShrtName = 2131296298;
    /**
     * acc_id and acc_num sort after the camel-case acc names because '_' (95) comes after every
     * uppercase letter and before every lowercase one. No field here holds 2131296300, between
     * acc_id (2131296299) and acc_num (2131296301).
     */
    public static final int acc_id = 2131296299;
    public static final int acc_num = 2131296301;
    /**
     * acc_short_name gets 2131296302 in the static block. accShrtName above (2131296298) and
     * short_name and shortname further down are separate ids with their own values, not aliases of
     * this one.
     */
    public static final int acc_short_name;
    /**
     * acceptpreview sorts before the accessibility names because "acce" is followed by 'p', which
     * precedes 's'. It is a separate id from retakepreview (2131297889) and preview (2131297811).
     * The blank final acc_short_name takes 2131296302, and no field here holds 2131296303.
     */
    public static final int acceptpreview = 2131296304;
    /**
     * accessibility_action_clickable_span (2131296305) and tag_accessibility_clickable_spans
     * (2131298119) are distinct ids whose names differ in prefix and in the final s.
     */
    public static final int accessibility_action_clickable_span = 2131296305;
    /**
     * Because of string ordering, the suffixes run 0, 1, 10 to 19, 2, 20 to 29, 3, 30, 31, 4 to 9.
     * accessibility_custom_action_0 = 2131296306 plus 2 gives 2131296308, which is
     * accessibility_custom_action_10, not _2 (2131296318). Index these through an explicit table,
     * never by offset from _0.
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
    /**
     * accountNumber is 2131296342 and accountOrderDetailsGridContainer 2131296344, so no field
     * here holds 2131296343.
     */
    public static final int accountNumber = 2131296342;
    public static final int accountOrderDetailsGridContainer = 2131296344;
    public static final int accountOrdersGridContainer = 2131296345;
    public static final int accountProjectedChartContainer = 2131296346;
    /**
     * The unsuffixed accountProjectedGridContainer sorts before accountProjectedGridContainer1 and
     * accountProjectedGridContainer2 because a name that is a prefix of another comes first. The
     * three are consecutive, 2131296347 to 2131296349, and no field here holds 2131296350 before
     * accountSearchGridContainer.
     */
    public static final int accountProjectedGridContainer = 2131296347;
    public static final int accountProjectedGridContainer1 = 2131296348;
    public static final int accountProjectedGridContainer2 = 2131296349;
    public static final int accountSearchGridContainer = 2131296351;
    public static final int accountSummaryGridContainer = 2131296352;
    public static final int accountSummaryLinkBtn = 2131296353;
    public static final int account_back = 2131296354;
    /**
     * account_back is 2131296354 and account_viewpager 2131296363, so the eight numbers 2131296355
     * to 2131296362 belong to no field here. account_viewpager is a different id from
     * acct_holdings_viewpager (2131296370), viewpager (2131298313) and workbook_viewpager
     * (2131298358).
     */
    public static final int account_viewpager = 2131296363;
    /**
     * accounts sorts after every account_ name because '_' (95) comes before 's' (115), and
     * acct_holdings_viewpager follows because "acco" precedes "acct". No field here holds
     * 2131296365 to 2131296369.
     */
    public static final int accounts = 2131296364;
    public static final int acct_holdings_viewpager = 2131296370;
    public static final int achForms = 2131296376;
    /**
     * action0 sorts before every action_ name because the digit '0' comes before '_' in string
     * order. Its value, 2131296383, is therefore the smallest of the action group.
     */
    public static final int action0 = 2131296383;
    /**
     * action0 is 2131296383 and action_add 2131296386, so no field here holds 2131296384 or
     * 2131296385. action_add is a separate id from add (2131296426) and from id_add_button and
     * quote_add_button.
     */
    public static final int action_add = 2131296386;
    /**
     * action_bar sorts before action_bar_activity_content because it is its prefix; the later ones
     * follow by the letter after "action_bar_" ('a', 'c', 'r', 's', 't'). Together they fill
     * 2131296387 to 2131296393 without a gap.
     */
    public static final int action_bar = 2131296387;
    public static final int action_bar_activity_content = 2131296388;
    public static final int action_bar_container = 2131296389;
    public static final int action_bar_root = 2131296390;
    public static final int action_bar_spinner = 2131296391;
    public static final int action_bar_subtitle = 2131296392;
    public static final int action_bar_title = 2131296393;
    /**
     * action_check_deposit (2131296394) sorts before action_container because "ch" precedes "co",
     * and action_container before action_context_bar because "conta" precedes "conte".
     */
    public static final int action_check_deposit = 2131296394;
    public static final int action_container = 2131296395;
    public static final int action_context_bar = 2131296396;
    /**
     * No field here holds 2131296397, between action_context_bar and action_divider.
     * action_divider (2131296398) differs from action_menu_divider (2131296405), divider
     * (2131296764), divider_line (2131296765) and group_divider (2131296929).
     */
    public static final int action_divider = 2131296398;
    /**
     * action_feedback is assigned at run time, while its neighbours action_divider and
     * action_heatmapView are constants. The same holds for action_home, action_privacy_policy,
     * action_quote, action_settings and action_terms_of_use. None of these six can appear as a
     * case label, so a switch over action ids must test them separately.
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
    /**
     * action_mode_close_button is 2131296409 and action_new_note 2131296411, so 2131296410 belongs
     * to no field here. action_new_note is a different id from addNote (2131296427) and edit_note
     * (2131296800).
     */
    public static final int action_new_note = 2131296411;
    public static final int action_privacy_policy;
    public static final int action_quote;
    public static final int action_remove = 2131296414;
    /**
     * action_scroll_zero (2131296415) and action_smooth_zero (2131296418) are separated by
     * action_search and the blank final action_settings (2131296417), so code that treats the two
     * zero ids as a pair cannot rely on their values being adjacent.
     */
    public static final int action_scroll_zero = 2131296415;
    public static final int action_search = 2131296416;
    public static final int action_settings;
    public static final int action_smooth_zero = 2131296418;
    public static final int action_terms_of_use;
    public static final int action_text = 2131296421;
    public static final int action_trade = 2131296422;
    /**
     * actions sorts after every action_ name because '_' (95) precedes 's' (115).
     * action_terms_of_use takes 2131296419 and action_text 2131296421, so 2131296420 belongs to no
     * field here. action_trade is not the same id as trade_confirm (2131298243).
     */
    public static final int actions = 2131296423;
    public static final int activity_chooser_view_content = 2131296424;
    /**
     * add sorts before addNote and addr because it is their prefix, and addNote before addr
     * because 'N' (78) precedes 'r' (114). No field here holds 2131296428 or 2131296429.
     */
    public static final int add = 2131296426;
    public static final int addNote = 2131296427;
    public static final int addr = 2131296430;
    public static final int adopForms = 2131296437;
    public static final int alertTitle = 2131296438;
    public static final int alertshome = 2131296440;
    public static final int allAccountActivityGridContainer = 2131296443;
    public static final int allIFABG = 2131296444;
    public static final int all_acc_section_id = 2131296445;
    /**
     * The all_acc_transaction_status_* names run from 2131296446 to 2131296453 in the order of
     * their suffixes, after all_acc_section_id because 's' precedes 't'. They are separate from
     * the id_transaction_* names near 2131297380 and from id_allAccTransactionStatusGridContainer
     * (2131297042).
     */
    public static final int all_acc_transaction_status_acc_name = 2131296446;
    public static final int all_acc_transaction_status_acc_num = 2131296447;
    public static final int all_acc_transaction_status_amount = 2131296448;
    public static final int all_acc_transaction_status_date = 2131296449;
    public static final int all_acc_transaction_status_formatted_chknum = 2131296450;
    public static final int all_acc_transaction_status_formatted_reqid = 2131296451;
    public static final int all_acc_transaction_status_label = 2131296452;
    public static final int all_acc_transaction_status_type_label = 2131296453;
    /**
     * Each work_status_* name is currently its all_work_status_* counterpart plus 1896:
     * all_work_status_date_initiated 2131296455 + 1896 = 2131298351, work_status_date_initiated.
     * That follows only from how many numbers lie between the two runs, and
     * all_work_status_acc_num has no counterpart, so map the pairs by name.
     */
    public static final int all_work_status_acc_num = 2131296454;
    public static final int all_work_status_date_initiated = 2131296455;
    public static final int all_work_status_description = 2131296456;
    public static final int all_work_status_dt_init_userId = 2131296457;
    public static final int all_work_status_dt_last_userId = 2131296458;
    public static final int all_work_status_last_update = 2131296459;
    public static final int all_work_status_request_id = 2131296460;
    public static final int all_work_status_status = 2131296461;
    /**
     * allaccountOrdersGridContainer sorts after every all_ name because '_' (95) precedes 'a'
     * (97). Its value, 2131296462, differs from accountOrdersGridContainer (2131296345).
     */
    public static final int allaccountOrdersGridContainer = 2131296462;
    public static final int allacct_grid_Layout1 = 2131296463;
    public static final int allacct_pie_Layout = 2131296464;
    /**
     * allIFABG (2131296444) sorts before every all_ name because 'I' (73) precedes '_' (95), while
     * allifa_header (2131296465) sorts after them. The two names differ in case and suffix and are
     * separate ids.
     */
    public static final int allifa_header = 2131296465;
    public static final int amount = 2131296467;
    public static final int announcementLayout = 2131296474;
    /**
     * announcements_img1 and announcements_img2 (2131296475 and 2131296476), login_msgs_img1 and
     * login_msgs_img2 (2131297542 and 2131297543) and netx_msg_img1 and netx_msg_img2 (2131297687
     * and 2131297688) are each adjacent pairs, but the three pairs lie far apart, so no single
     * offset maps one group onto another.
     */
    public static final int announcements_img1 = 2131296475;
    public static final int announcements_img2 = 2131296476;
    /**
     * asOfDate (2131296479) and asofdate (2131296483) are distinct ids that differ only in letter
     * case. asOfDate1 and asOfDateText are further separate ids between them.
     */
    public static final int asOfDate = 2131296479;
    public static final int asOfDate1 = 2131296480;
    public static final int asOfDateText = 2131296482;
    public static final int asofdate = 2131296483;
    public static final int async = 2131296485;
    /**
     * In each of the six pairs au_, hk_, ln_, ny_, tk_ and tr_, the _close name sorts before _open
     * because 'c' precedes 'o', and _open is currently _close plus one, as in au_close 2131296486
     * and au_open 2131296487. Nothing stops a future name from sorting between a pair, so look
     * each up by name.
     */
    public static final int au_close = 2131296486;
    public static final int au_open = 2131296487;
    public static final int auto = 2131296488;
    public static final int backToAccountFYI = 2131296495;
    public static final int backToFYISummary = 2131296496;
    /**
     * back_img sorts after backToFYISummary because 'T' (84) precedes '_' (95), and no field here
     * holds 2131296497 or 2131296498 between them. back_img (2131296499) is a different id from
     * doc_back_img (2131296769).
     */
    public static final int back_img = 2131296499;
    public static final int backview = 2131296500;
    public static final int balances = 2131296501;
    public static final int blocking = 2131296508;
    /**
     * bottom (2131296509) is a third id beside BOTTOM_END and BOTTOM_START, and bottomlayer
     * (2131296515) is unrelated in value to toplayer (2131298219).
     */
    public static final int bottom = 2131296509;
    public static final int bottomlayer = 2131296515;
    public static final int btncelcius = 2131296517;
    public static final int btnfarenheit = 2131296518;
    public static final int button = 2131296519;
    public static final int button21 = 2131296521;
    public static final int button22 = 2131296522;
    public static final int buttonHorizontalDivider = 2131296523;
    public static final int buttonPanel = 2131296525;
    public static final int buttonVerticalDivider = 2131296526;
    /**
     * No field here holds 2131296520 or 2131296524. The buttonstate names sort as buttonstate,
     * buttonstate11q, buttonstateee, buttonstateee1, 2131296527 to 2131296530, because a prefix
     * comes first and '1' (49) precedes 'e' (101).
     */
    public static final int buttonstate = 2131296527;
    public static final int buttonstate11q = 2131296528;
    public static final int buttonstateee = 2131296529;
    public static final int buttonstateee1 = 2131296530;
    public static final int call_action_img = 2131296533;
    /**
     * cancelButton (2131296535), cancel_action (2131296536), cancel_button (2131296537), cancelbtn
     * (2131296541) and canceltext (2131296542) sort by the character after "cancel": 'B', then
     * '_', then 'b', then 't'. cancelButton and cancel_button differ only in case and separator
     * yet are different ids. No field here holds 2131296538 to 2131296540.
     */
    public static final int cancelButton = 2131296535;
    public static final int cancel_action = 2131296536;
    public static final int cancel_button = 2131296537;
    public static final int cancelbtn = 2131296541;
    public static final int canceltext = 2131296542;
    public static final int cc = 2131296555;
    public static final int center = 2131296557;
    public static final int chanceofrain = 2131296562;
    public static final int checkbox = 2131296573;
    public static final int checked = 2131296574;
    /**
     * chip, chip1, chip2, chip3 and chip_group fill 2131296588 to 2131296592; digits sort before
     * '_', so chip_group comes last. zero_corner_chip (2131298368) is not part of this run.
     */
    public static final int chip = 2131296588;
    public static final int chip1 = 2131296589;
    public static final int chip2 = 2131296590;
    public static final int chip3 = 2131296591;
    public static final int chip_group = 2131296592;
    public static final int choose = 2131296600;
    public static final int chronometer = 2131296604;
    public static final int citydate = 2131296606;
    public static final int cityname = 2131296607;
    public static final int clear_text = 2131296609;
    public static final int client = 2131296610;
    public static final int clientMeetReports = 2131296611;
    /**
     * clientName (2131296612) and id_client_name (2131297094) are separate ids. client,
     * clientMeetReports, clientName and clients sort by the character after "client": none, 'M',
     * 'N', then 's'.
     */
    public static final int clientName = 2131296612;
    public static final int clients = 2131296613;
    public static final int clockContainer = 2131296617;
    public static final int clockdial = 2131296618;
    public static final int closeButton = 2131296622;
    public static final int closeLabel = 2131296623;
    public static final int cntctsAccGridContainer = 2131296627;
    public static final int cntctsHHGridContainer = 2131296628;
    /**
     * cntcts_detail_view (2131296629), contactsDetailView (2131296654) and detailView (2131296742)
     * are three different ids.
     */
    public static final int cntcts_detail_view = 2131296629;
    /**
     * col1 to col4 are consecutive, 2131296634 to 2131296637, because no col name has a two-digit
     * suffix. A col10 would have to sort between col1 and col2, and no number lies between
     * 2131296634 and 2131296635.
     */
    public static final int col1 = 2131296634;
    public static final int col2 = 2131296635;
    public static final int col3 = 2131296636;
    public static final int col4 = 2131296637;
    public static final int coloredLine = 2131296639;
    public static final int comm_amt_line = 2131296640;
    public static final int comm_back = 2131296641;
    public static final int comment = 2131296642;
    public static final int commenttext = 2131296643;
    /**
     * comm_amt_line and comm_back sort before comment because '_' (95) precedes 'e' (101).
     * commission_on_trades sorts before its _lbl and _val forms because it is their prefix; the
     * three are 2131296644 to 2131296646.
     */
    public static final int commission_on_trades = 2131296644;
    public static final int commission_on_trades_lbl = 2131296645;
    public static final int commission_on_trades_val = 2131296646;
    /**
     * common is assigned in the static block (2131296647), between commission_on_trades_val
     * (2131296646) and confirm (2131296648). Treat it as a run-time value, like the other blank
     * finals.
     */
    public static final int common;
    /**
     * confirm (2131296648) sorts before confirm_button, confirmationbar and confirms by the
     * character after "confirm": none, '_', 'a', 's'. trade_confirm (2131298243) is a separate id.
     */
    public static final int confirm = 2131296648;
    public static final int confirm_button = 2131296649;
    public static final int confirmationbar = 2131296650;
    public static final int confirms = 2131296651;
    public static final int contact = 2131296652;
    public static final int contactsAccHHListContainer = 2131296653;
    public static final int contactsDetailView = 2131296654;
    public static final int contactsGridView = 2131296655;
    /**
     * contactsAccHHListContainer (2131296653) and contactsHHAccListContainer (2131296656) use the
     * same words in a different order and are different ids.
     */
    public static final int contactsHHAccListContainer = 2131296656;
    public static final int contactsHHGrid = 2131296657;
    public static final int contactuser = 2131296658;
    public static final int container = 2131296659;
    public static final int content = 2131296660;
    public static final int contentPanel = 2131296661;
    public static final int context_menu_button = 2131296663;
    public static final int coordinator = 2131296670;
    public static final int count = 2131296673;
    /**
     * count is 2131296673 and currentCount 2131296675, so no field here holds 2131296674. Neither
     * is the same id as id_totalCount (2131297375).
     */
    public static final int currentCount = 2131296675;
    public static final int currentDayValue = 2131296676;
    public static final int currentMonth = 2131296677;
    public static final int currentMonthValue = 2131296678;
    /**
     * currentime (2131296679) and currenttime (2131296681) are spelled differently and hold
     * different values. Each name must be used as it stands.
     */
    public static final int currentime = 2131296679;
    public static final int currenttime = 2131296681;
    public static final int cusip = 2131296682;
    public static final int custom = 2131296683;
    public static final int customPanel = 2131296684;
    public static final int customTab = 2131296685;
    public static final int cut = 2131296686;
    public static final int date = 2131296693;
    public static final int date1 = 2131296694;
    /**
     * date, date1, datePicker and date_picker_actions sort by the character after "date": none,
     * '1', 'P', '_'. No field here holds 2131296696. datePicker (2131296695) and timePicker
     * (2131298188) are unrelated values.
     */
    public static final int datePicker = 2131296695;
    public static final int date_picker_actions = 2131296697;
    public static final int decor_content_parent = 2131296705;
    public static final int default_activity_button = 2131296706;
    public static final int deletetext = 2131296710;
    public static final int deposit_camera_surfaceView = 2131296715;
    /**
     * deposit_camera_surfaceView is 2131296715 and deposit_header_text 2131296720, so the four
     * numbers 2131296716 to 2131296719 belong to no field here.
     */
    public static final int deposit_header_text = 2131296720;
    public static final int desc = 2131296723;
    public static final int descrip = 2131296725;
    /**
     * desc (2131296723), descrip (2131296725), description (2131296726) and description1
     * (2131296727) are four ids, each a prefix of the next, and none equals id_desc (2131297119).
     * No field here holds 2131296724.
     */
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
     * detail_back (2131296743) and detail_back_button (2131296744) sort after every camel-case
     * detail name because '_' (95) comes after all uppercase letters.
     */
    public static final int detail_back = 2131296743;
    public static final int detail_back_button = 2131296744;
    public static final int detail_forwardToAccount = 2131296745;
    public static final int dialog_button = 2131296748;
    /**
     * dialog_button is 2131296748 and dismiss_button 2131296761, so the twelve numbers 2131296749
     * to 2131296760 belong to no field here.
     */
    public static final int dismiss_button = 2131296761;
    public static final int distributions = 2131296762;
    public static final int dividendLabel = 2131296763;
    public static final int divider = 2131296764;
    public static final int divider_line = 2131296765;
    public static final int dobAndemail = 2131296766;
    /**
     * docTypeCde (2131296767) and docTypeFrametype (2131296768) differ from the uppercase Doctype
     * (2131296269) and DocumentTypename (2131296270) and from individualDocType (2131297465).
     */
    public static final int docTypeCde = 2131296767;
    public static final int docTypeFrametype = 2131296768;
    public static final int doc_back_img = 2131296769;
    public static final int documentlistGridContainer = 2131296770;
    public static final int documentpagesGridContainer = 2131296771;
    public static final int donetext = 2131296772;
    public static final int drawer_layout = 2131296779;
    /**
     * dropDownText (2131296780) sorts before dropdown_menu (2131296781) because 'D' (68) precedes
     * 'd' (100). spinnerDropDown (2131298036) is a separate id again.
     */
    public static final int dropDownText = 2131296780;
    public static final int dropdown_menu = 2131296781;
    public static final int editTextDialogUserInput = 2131296787;
    /**
     * editTextDialogUserInput is 2131296787 and edit_note 2131296800, so the twelve numbers
     * 2131296788 to 2131296799 belong to no field here. "editT" sorts before "edit_" because 'T'
     * (84) precedes '_' (95).
     */
    public static final int edit_note = 2131296800;
    public static final int edit_query = 2131296806;
    public static final int edoc = 2131296809;
    public static final int emailtext = 2131296811;
    /**
     * end (2131296812) and start (2131298056) lie far apart, and neither equals BOTTOM_END,
     * TOP_END or text_input_end_icon.
     */
    public static final int end = 2131296812;
    public static final int end_padder = 2131296814;
    public static final int error_button = 2131296832;
    public static final int errorid = 2131296833;
    public static final int exchangename = 2131296834;
    public static final int executingIp = 2131296835;
    /**
     * exit_meeting_mode (2131296837) and meeting_mode (2131297580) are separate ids; neither value
     * is derived from the other.
     */
    public static final int exit_meeting_mode = 2131296837;
    public static final int expand_activities_button = 2131296838;
    public static final int expanded_menu = 2131296841;
    public static final int fade = 2131296843;
    /**
     * feed_back_button (2131296844), id_feedback (2131297148) and the blank final action_feedback
     * (2131296400) are three different ids; only the first two can be switch case labels.
     */
    public static final int feed_back_button = 2131296844;
    public static final int feed_cancel = 2131296845;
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
    public static final int forever = 2131296865;
    public static final int formname = 2131296868;
    public static final int frame1 = 2131296871;
    /**
     * frame1 is 2131296871 and frontviewimg 2131296898, so the twenty-six numbers 2131296872 to
     * 2131296897 belong to no field here.
     */
    public static final int frontviewimg = 2131296898;
    public static final int futureSettlement = 2131296905;
    public static final int fyiAccountGridContainer = 2131296906;
    /**
     * fyiAccountGridContainer (2131296906) and fyiAccountsGridContainer (2131296907) differ by one
     * letter and by one in value; the singular sorts first because 'G' (71) precedes 's' (115).
     */
    public static final int fyiAccountsGridContainer = 2131296907;
    public static final int fyiDetailsGridContainer = 2131296908;
    public static final int fyiGrid4 = 2131296909;
    public static final int fyiSummaryGridContainer = 2131296910;
    public static final int fyiTitle = 2131296911;
    public static final int fyihome = 2131296912;
    public static final int getBalance = 2131296916;
    public static final int ghost_view = 2131296918;
    public static final int ghost_view_holder = 2131296919;
    public static final int gone = 2131296922;
    public static final int gotofyi = 2131296923;
    public static final int greyLine = 2131296926;
    public static final int gridLayout = 2131296927;
    public static final int group_divider = 2131296929;
    public static final int header = 2131296933;
    /**
     * headerText (2131296935), deposit_header_text (2131296720) and webviewHeaderText (2131298340)
     * are three separate ids.
     */
    public static final int headerText = 2131296935;
    public static final int heading = 2131296938;
    public static final int heading1 = 2131296939;
    /**
     * highid and highval (2131296960 and 2131296961) form one adjacent pair and lowid and lowval
     * (2131297546 and 2131297547) another; the pairs are 586 apart only because of the names
     * between them.
     */
    public static final int highid = 2131296960;
    public static final int highval = 2131296961;
    public static final int hk_close = 2131296962;
    public static final int hk_open = 2131296963;
    /**
     * home (2131296964), alertshome (2131296440), fyihome (2131296912) and the blank final
     * action_home (2131296402) are four different ids.
     */
    public static final int home = 2131296964;
    public static final int horizontal = 2131296967;
    public static final int householdHoldingDetailGridContainer1 = 2131296972;
    /**
     * householdHoldingDetailGridContainer1 (2131296972) and id_householdholdingChartContainer1
     * (2131297204) differ in prefix, case and wording. No field here holds 2131296973 to
     * 2131296982.
     */
    public static final int householdsSearchGridContainer = 2131296983;
    public static final int hrhand = 2131296984;
    /**
     * i_holdings_chg_per sorts before icon and every id_ name because '_' (95) precedes 'c' (99)
     * and 'd' (100). It is a separate id from id_holdings_chg_price (2131297182).
     */
    public static final int i_holdings_chg_per = 2131296985;
    public static final int icon = 2131296989;
    public static final int icon_group = 2131296990;
    public static final int icon_profile = 2131296993;
    /**
     * The id_ names with an uppercase letter after the underscore, id_Acc_no through
     * id_TransactionStatusGridContainer (2131296995 to 2131297006), sort before every lowercase
     * id_ name.
     */
    public static final int id_Acc_no = 2131296995;
    public static final int id_IBD_edit_text = 2131296996;
    public static final int id_IP_edit_text = 2131296997;
    public static final int id_OFC_edit_text = 2131296998;
    public static final int id_Prjheader = 2131296999;
    public static final int id_Prjheader1 = 2131297000;
    public static final int id_Prjheader2 = 2131297001;
    public static final int id_Qclose = 2131297002;
    public static final int id_Qdesc = 2131297003;
    public static final int id_Qlast = 2131297004;
    public static final int id_Qtitle = 2131297005;
    /**
     * id_TransactionStatusGridContainer (2131297006), id_allAccTransactionStatusGridContainer
     * (2131297042) and the id_transaction_* names near 2131297380 are separate ids.
     */
    public static final int id_TransactionStatusGridContainer = 2131297006;
    public static final int id_acc_entity_name = 2131297007;
    /**
     * id_accbal_legal_disclaimer (2131297008), id_accholdings_legal_disclaimer (2131297010),
     * id_allacchbs_legal_disclaimer (2131297056) and id_legal (2131297217) are four different ids.
     */
    public static final int id_accbal_legal_disclaimer = 2131297008;
    public static final int id_accbal_lmv = 2131297009;
    public static final int id_accholdings_legal_disclaimer = 2131297010;
    public static final int id_accountHoldingsGridContainer = 2131297011;
    public static final int id_accountNotesGridContainer = 2131297012;
    public static final int id_accountRglGridContainer = 2131297013;
    public static final int id_accountUglGridContainer = 2131297014;
    /**
     * id_account_cashvalue, id_account_number, id_account_shortname and
     * id_account_shortname_number are blank finals. They take 2131297015, 2131297019, 2131297024
     * and 2131297025 from the static block, interleaved with the constant id_account_* fields
     * around them.
     */
    public static final int id_account_cashvalue;
    public static final int id_account_header = 2131297016;
    public static final int id_account_header_label = 2131297017;
    public static final int id_account_name_label = 2131297018;
    public static final int id_account_number;
    public static final int id_account_order_detail_cancel_label = 2131297020;
    public static final int id_account_order_detail_header_label = 2131297021;
    public static final int id_account_order_detail_navigation = 2131297022;
    public static final int id_account_search = 2131297023;
    public static final int id_account_shortname;
    public static final int id_account_shortname_number;
    public static final int id_account_type = 2131297026;
    /**
     * id_account_valuation_disclaimer (2131297027), id_allaccount_valuation_disclaimer
     * (2131297058), id_valuation_disclaimer (2131297410) and watchlist_valuation_disclaimer
     * (2131298329) are four different ids.
     */
    public static final int id_account_valuation_disclaimer = 2131297027;
    public static final int id_account_value_text = 2131297028;
    /**
     * id_accountbal_networth sorts after every id_account_ name because '_' (95) precedes 'b'
     * (98), and no field here holds 2131297030. It differs from id_allacctbal_networth, networth
     * and netWorth.
     */
    public static final int id_accountbal_networth = 2131297029;
    public static final int id_acct_value_label = 2131297031;
    public static final int id_activity_entry_desc_label = 2131297033;
    public static final int id_activity_net_amount = 2131297034;
    public static final int id_activity_process_date = 2131297035;
    public static final int id_activity_quantity = 2131297036;
    public static final int id_activity_symbol_and_sec_desc = 2131297037;
    public static final int id_add_button = 2131297038;
    public static final int id_address1 = 2131297039;
    public static final int id_address2 = 2131297040;
    public static final int id_allAccTransactionStatusGridContainer = 2131297042;
    public static final int id_allPositions = 2131297043;
    public static final int id_allacc_activity_acc_num = 2131297044;
    public static final int id_allacc_activity_acc_shrt_name = 2131297045;
    public static final int id_allacc_activity_entry_desc_label = 2131297046;
    public static final int id_allacc_activity_net_amount = 2131297047;
    public static final int id_allacc_activity_process_date = 2131297048;
    public static final int id_allacc_activity_quantity = 2131297049;
    public static final int id_allacc_activity_sec_desc = 2131297050;
    public static final int id_allacc_activity_symbol = 2131297051;
    /**
     * id_allacc_activity_symbol (2131297051) sorts just before
     * id_allacc_activity_symbol_and_sec_desc because it is its prefix.
     * id_activity_symbol_and_sec_desc (2131297037) is a separate id.
     */
    public static final int id_allacc_activity_symbol_and_sec_desc = 2131297052;
    /**
     * id_allacc_search_display is assigned later, to 2131297053. Its neighbour
     * id_allacc_search_pop_up is a constant at 2131297054.
     */
    public static final int id_allacc_search_display;
    public static final int id_allacc_search_pop_up = 2131297054;
    public static final int id_allacchbs_asOfDate = 2131297055;
    public static final int id_allacchbs_legal_disclaimer = 2131297056;
    public static final int id_allaccountBalanceGridContainer = 2131297057;
    public static final int id_allaccount_valuation_disclaimer = 2131297058;
    public static final int id_allacctbal_acct_number = 2131297059;
    public static final int id_allacctbal_acct_sname = 2131297060;
    public static final int id_allacctbal_balances = 2131297061;
    public static final int id_allacctbal_networth = 2131297062;
    public static final int id_amt = 2131297063;
    /**
     * id_annHigh (2131297064) sorts before id_annhighval (2131297065) because 'H' (72) precedes
     * 'h' (104); the high and low names differ in case, so id_annHigh and id_annlow are not
     * spelled alike.
     */
    public static final int id_annHigh = 2131297064;
    public static final int id_annhighval = 2131297065;
    public static final int id_annlow = 2131297066;
    public static final int id_annlowval = 2131297067;
    /**
     * id_asOf (2131297068), id_as_of_date_label (2131297070), asOfDate and id_allacchbs_asOfDate
     * (2131297055) are all different ids. No field here holds 2131297069.
     */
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
     * id_asval (2131297080) differs from id_askval (2131297077) by one letter. No field here holds
     * 2131297078 or 2131297079.
     */
    public static final int id_asval = 2131297080;
    public static final int id_back = 2131297081;
    public static final int id_backBtn = 2131297082;
    /**
     * Each id_bid* name is currently its id_ask* counterpart plus 10, as with id_ask 2131297073
     * and id_bid 2131297083. That distance comes from the names and free numbers that lie between,
     * so map the two groups by name.
     */
    public static final int id_bid = 2131297083;
    public static final int id_bidexchange = 2131297084;
    public static final int id_bidexchval = 2131297085;
    public static final int id_bidsize = 2131297086;
    public static final int id_bidval = 2131297087;
    public static final int id_bsizeval = 2131297088;
    public static final int id_cell_phone = 2131297090;
    public static final int id_chane_order = 2131297091;
    public static final int id_client_name = 2131297094;
    /**
     * id_close (2131297095), id_prevclose (2131297308), id_Qclose (2131297002) and id_emptyQclose
     * (2131297131) are separate ids.
     */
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
    /**
     * id_cntcts_hh_name (2131297109) and id_cntcts_acc_hh_name (2131297101) are different ids.
     */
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
    public static final int id_divd = 2131297122;
    public static final int id_divdval = 2131297123;
    public static final int id_dob = 2131297124;
    public static final int id_documentsGridContainer = 2131297125;
    public static final int id_documentsGridDetailContainer1 = 2131297126;
    public static final int id_edit_button = 2131297128;
    public static final int id_email_img = 2131297129;
    public static final int id_emailtext = 2131297130;
    /**
     * id_emptyQclose, id_emptyQlast and id_emptypctchange (2131297131 to 2131297133) are separate
     * from id_Qclose (2131297002), id_Qlast (2131297004) and id_pctchange (2131297295).
     */
    public static final int id_emptyQclose = 2131297131;
    public static final int id_emptyQlast = 2131297132;
    public static final int id_emptypctchange = 2131297133;
    public static final int id_error = 2131297136;
    /**
     * id_error is 2131297136 and id_expiration_date 2131297145, so no field here holds the eight
     * numbers between.
     */
    public static final int id_expiration_date = 2131297145;
    public static final int id_feed = 2131297146;
    /**
     * id_feed_switch sorts before id_feedback because '_' (95) precedes 'b' (98), so the order is
     * id_feed, id_feed_switch, id_feedback.
     */
    public static final int id_feed_switch = 2131297147;
    public static final int id_feedback = 2131297148;
    /**
     * id_field1 to id_field6 (2131297149 to 2131297154) run in digit order because none has a
     * two-digit suffix.
     */
    public static final int id_field1 = 2131297149;
    public static final int id_field2 = 2131297150;
    public static final int id_field3 = 2131297151;
    public static final int id_field4 = 2131297152;
    public static final int id_field5 = 2131297153;
    public static final int id_field6 = 2131297154;
    public static final int id_footer_text = 2131297155;
    public static final int id_grid = 2131297160;
    public static final int id_grid1 = 2131297161;
    public static final int id_grid_footer = 2131297162;
    public static final int id_grid_section = 2131297163;
    public static final int id_grid_view = 2131297164;
    public static final int id_hh_acc_num = 2131297171;
    public static final int id_hh_desc = 2131297172;
    public static final int id_hh_entity_name = 2131297173;
    public static final int id_hh_grp_acc_num = 2131297174;
    public static final int id_holdings_action_icon = 2131297181;
    public static final int id_holdings_chg_price = 2131297182;
    public static final int id_holdings_description = 2131297183;
    public static final int id_holdings_last_price = 2131297184;
    public static final int id_holdings_memo = 2131297185;
    public static final int id_holdings_memo_img = 2131297186;
    public static final int id_holdings_position_value = 2131297187;
    public static final int id_holdings_quantity = 2131297188;
    public static final int id_holdings_symbol = 2131297189;
    public static final int id_householdholdingChartContainer1 = 2131297204;
    public static final int id_iFATypeDescription = 2131297206;
    public static final int id_ic_action_person = 2131297207;
    public static final int id_last = 2131297209;
    public static final int id_lastsaleexchange = 2131297212;
    public static final int id_lastsaleexchval = 2131297213;
    public static final int id_lastval = 2131297214;
    public static final int id_left_footer_text = 2131297216;
    public static final int id_legal = 2131297217;
    public static final int id_loc = 2131297218;
    public static final int id_location = 2131297219;
    public static final int id_market_value = 2131297223;
    public static final int id_mcap = 2131297224;
    public static final int id_messageText = 2131297225;
    public static final int id_messageType = 2131297226;
    public static final int id_message_icon = 2131297227;
    /**
     * id_messageText (2131297225) and id_message_text (2131297228) differ only in case and
     * separator, and are different ids.
     */
    public static final int id_message_text = 2131297228;
    public static final int id_message_view = 2131297229;
    /**
     * id_market_value (2131297223), id_mktVal (2131297248), id_mval (2131297260) and mktValue
     * (2131297612) are four separate ids. No field here holds 2131297230 to 2131297247.
     */
    public static final int id_mktVal = 2131297248;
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
    public static final int id_mv_header = 2131297259;
    public static final int id_mval = 2131297260;
    public static final int id_name = 2131297261;
    public static final int id_nav = 2131297262;
    public static final int id_navval = 2131297263;
    public static final int id_oder_nav_icon = 2131297265;
    public static final int id_open = 2131297266;
    public static final int id_openval = 2131297267;
    /**
     * The nine id_opporfd, id_oppormv and id_oppornw fields have no initializer; they are set in
     * the static block to 2131297268 through 2131297276. The id_opporrgl and id_opporugl fields
     * that follow are ordinary constants (2131297277 to 2131297282). The same switch restriction
     * applies: only the rgl and ugl names can be case labels.
     */
    public static final int id_opporfd_account_fd;
    public static final int id_opporfd_account_number;
    public static final int id_opporfd_account_shortname;
    public static final int id_oppormv_account_number;
    public static final int id_oppormv_account_shortname;
    public static final int id_oppormv_marketvalue;
    public static final int id_oppornw_account_number;
    public static final int id_oppornw_account_shortname;
    public static final int id_oppornw_networth;
    public static final int id_opporrgl_accountnum = 2131297277;
    public static final int id_opporrgl_ammount = 2131297278;
    public static final int id_opporrgl_pct = 2131297279;
    public static final int id_opporugl_accountnum = 2131297280;
    public static final int id_opporugl_ammount = 2131297281;
    public static final int id_opporugl_pct = 2131297282;
    /**
     * The id_order_* names fill 2131297283 to 2131297289 without a gap, each _label form directly
     * after its base name.
     */
    public static final int id_order_date = 2131297283;
    public static final int id_order_date_label = 2131297284;
    public static final int id_order_date_rep = 2131297285;
    public static final int id_order_quantity = 2131297286;
    public static final int id_order_quantity_label = 2131297287;
    public static final int id_order_type = 2131297288;
    public static final int id_order_type_label = 2131297289;
    /**
     * No field here holds 2131297290 to 2131297294. id_pctchange (2131297295) and id_pctchg
     * (2131297296) are different ids.
     */
    public static final int id_pctchange = 2131297295;
    public static final int id_pctchg = 2131297296;
    public static final int id_pctchgval = 2131297297;
    public static final int id_pctportfolio = 2131297298;
    public static final int id_peratio = 2131297299;
    /**
     * id_peval (2131297300), peval (2131297759) and pelabel (2131297752) are separate ids.
     */
    public static final int id_peval = 2131297300;
    public static final int id_pop = 2131297301;
    public static final int id_popval = 2131297302;
    /**
     * id_position_desc_label sorts before id_position_descr because '_' (95) precedes 'r' (114),
     * so a desc name and its label are adjacent: 2131297304 and 2131297305, then 2131297306 and
     * 2131297307.
     */
    public static final int id_position_desc = 2131297304;
    public static final int id_position_desc_label = 2131297305;
    public static final int id_position_descr = 2131297306;
    public static final int id_position_descr_label = 2131297307;
    public static final int id_prevclose = 2131297308;
    public static final int id_prevcloseval = 2131297309;
    public static final int id_profile_frame = 2131297312;
    public static final int id_profile_label = 2131297313;
    public static final int id_profile_layout = 2131297314;
    public static final int id_qty = 2131297315;
    public static final int id_qty_header = 2131297316;
    public static final int id_quotes_next = 2131297318;
    /**
     * The id_rgl_* names come in near-pairs, such as id_rgl_closed_td and id_rgl_clsd_td or
     * id_rgl_prcds and id_rgl_proceeds, and each name has its own value (2131297326 and
     * 2131297327, 2131297337 and 2131297338).
     */
    public static final int id_rgl_closed_td = 2131297326;
    public static final int id_rgl_clsd_td = 2131297327;
    public static final int id_rgl_ctc = 2131297328;
    public static final int id_rgl_cur_tot_cost = 2131297329;
    public static final int id_rgl_description = 2131297330;
    public static final int id_rgl_gain_loss = 2131297331;
    public static final int id_rgl_gain_loss_amt = 2131297332;
    public static final int id_rgl_long_term_g_l = 2131297333;
    public static final int id_rgl_long_term_gain_loss = 2131297334;
    public static final int id_rgl_opening_td = 2131297335;
    public static final int id_rgl_opng_td = 2131297336;
    public static final int id_rgl_prcds = 2131297337;
    public static final int id_rgl_proceeds = 2131297338;
    public static final int id_rgl_short_term_g_l = 2131297339;
    public static final int id_rgl_short_term_gain_loss = 2131297340;
    public static final int id_rgl_symbol = 2131297341;
    public static final int id_rgl_total = 2131297342;
    public static final int id_rgl_total_g_l = 2131297343;
    public static final int id_row_view = 2131297344;
    public static final int id_sec = 2131297346;
    public static final int id_section = 2131297348;
    public static final int id_short_status = 2131297353;
    public static final int id_state = 2131297355;
    public static final int id_sym = 2131297356;
    public static final int id_symbol = 2131297357;
    public static final int id_symbol_name = 2131297360;
    /**
     * id_tab_acc_search is set in the static block, to 2131297361. The other id_tab_* fields below
     * are constants (2131297362 to 2131297365). A tab-selection switch can name the other four
     * directly, but must check this one with ==.
     */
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
    public static final int id_tot1 = 2131297373;
    public static final int id_tot2 = 2131297374;
    public static final int id_totalCount = 2131297375;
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
    /**
     * For names both sets share, such as _ctc, _description and _symbol, id_ugl_* is currently
     * id_rgl_* plus 60 (id_rgl_ctc 2131297328, id_ugl_ctc 2131297388). The sets differ, though:
     * id_ugl_pct_cge, id_ugl_qty and id_ugl_unit_cost have no id_rgl_ counterpart.
     */
    public static final int id_ugl_ctc = 2131297388;
    public static final int id_ugl_current_total_cost = 2131297389;
    public static final int id_ugl_description = 2131297390;
    public static final int id_ugl_gain_loss = 2131297391;
    public static final int id_ugl_gain_loss_amt = 2131297392;
    public static final int id_ugl_long_term_g_l = 2131297393;
    public static final int id_ugl_long_term_gain_loss = 2131297394;
    public static final int id_ugl_pct_cge = 2131297395;
    public static final int id_ugl_pct_change = 2131297396;
    public static final int id_ugl_qty = 2131297397;
    public static final int id_ugl_quantity = 2131297398;
    public static final int id_ugl_short_term_g_l = 2131297399;
    public static final int id_ugl_short_term_gain_loss = 2131297400;
    public static final int id_ugl_symbol = 2131297401;
    public static final int id_ugl_total = 2131297402;
    public static final int id_ugl_total_g_l = 2131297403;
    public static final int id_ugl_unit_cost = 2131297404;
    public static final int id_ugl_unt_cst = 2131297405;
    public static final int id_valuation_disclaimer = 2131297410;
    /**
     * id_value1 and id_value2 (2131297412 and 2131297413) are adjacent because '2' (50) precedes
     * '_' (95). No field here holds 2131297411.
     */
    public static final int id_value1 = 2131297412;
    public static final int id_value2 = 2131297413;
    public static final int id_value_cash1 = 2131297414;
    public static final int id_value_cash2 = 2131297415;
    public static final int id_value_inc1 = 2131297416;
    public static final int id_value_inc2 = 2131297417;
    public static final int id_value_princ1 = 2131297418;
    public static final int id_value_princ2 = 2131297419;
    public static final int id_value_prjcash1 = 2131297420;
    public static final int id_value_prjcash2 = 2131297421;
    public static final int id_violation_ack_send = 2131297422;
    public static final int id_violation_msg = 2131297423;
    public static final int id_violation_to_display = 2131297424;
    public static final int id_violation_type = 2131297425;
    public static final int id_vol = 2131297426;
    public static final int id_volval = 2131297427;
    public static final int id_watch = 2131297428;
    /**
     * id_watchlistContainer (2131297429) and watchlistcontainer (2131298331) differ in prefix and
     * case.
     */
    public static final int id_watchlistContainer = 2131297429;
    public static final int id_watchlistContainer1 = 2131297430;
    /**
     * id_watchlistContainer1 is 2131297430 and id_wk 2131297445, so the fourteen numbers between
     * belong to no field here. id_wk and id_wkval differ from wkLabel (2131298349).
     */
    public static final int id_wk = 2131297445;
    public static final int id_wkval = 2131297446;
    public static final int id_work_phone = 2131297447;
    public static final int id_yield = 2131297448;
    public static final int id_yieldval = 2131297449;
    public static final int ifa = 2131297451;
    public static final int image = 2131297454;
    public static final int imagedoc = 2131297463;
    public static final int imagesContainer = 2131297464;
    public static final int individualDocType = 2131297465;
    public static final int info = 2131297466;
    public static final int initiateCheck = 2131297470;
    /**
     * The eleven is_accbal_* names fill 2131297475 to 2131297485. Their prefix differs from
     * id_accbal_ by one letter, and id_accbal_lmv (2131297009) is a different id.
     */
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
    public static final int italic = 2131297494;
    public static final int item_touch_helper_previous_elevation = 2131297495;
    /**
     * labe2 and label2 are separate ids, 2131297498 and 2131297500, with label (2131297499)
     * between them. Referring to labe2 gives the first value, not the third.
     */
    public static final int labe2 = 2131297498;
    public static final int label = 2131297499;
    public static final int label2 = 2131297500;
    /**
     * labeled (2131297502) and unlabeled (2131298266) are two separate ids; neither value is
     * derived from the other.
     */
    public static final int labeled = 2131297502;
    public static final int largeLabel = 2131297503;
    public static final int layout_root = 2131297508;
    public static final int left = 2131297509;
    public static final int legal_navigateback = 2131297516;
    public static final int letrOfAuth = 2131297517;
    public static final int line1 = 2131297521;
    /**
     * line3 is line1 plus one (2131297521 and 2131297522) because no line2 exists, so the digit in
     * the name is not an offset.
     */
    public static final int line3 = 2131297522;
    public static final int linear1 = 2131297524;
    public static final int linearlayout1 = 2131297527;
    public static final int listMode = 2131297528;
    /**
     * listView (2131297530) and listview (2131297534) are different ids; only the case of one
     * letter separates the names.
     */
    public static final int listView = 2131297530;
    public static final int list_item = 2131297531;
    public static final int listview = 2131297534;
    public static final int listviewheader = 2131297536;
    public static final int ln_close = 2131297537;
    public static final int ln_open = 2131297538;
    public static final int loginLayout = 2131297541;
    public static final int login_msgs_img1 = 2131297542;
    public static final int login_msgs_img2 = 2131297543;
    public static final int lowid = 2131297546;
    public static final int lowval = 2131297547;
    public static final int marketIndicesContainer = 2131297551;
    public static final int market_id = 2131297552;
    public static final int marketcaplabel = 2131297553;
    public static final int marketcapval = 2131297554;
    public static final int masked = 2131297558;
    public static final int media_actions = 2131297579;
    public static final int meeting_mode = 2131297580;
    public static final int memo_back_button = 2131297583;
    public static final int message = 2131297587;
    public static final int messagePopupContainer = 2131297588;
    /**
     * messageType (2131297589), messageType1 (2131297590) and id_messageType (2131297226) are
     * three different ids.
     */
    public static final int messageType = 2131297589;
    public static final int messageType1 = 2131297590;
    /**
     * messageType1 is 2131297590 and minhand 2131297609, so no field here holds the eighteen
     * numbers between.
     */
    public static final int minhand = 2131297609;
    public static final int mini = 2131297610;
    public static final int mkt = 2131297611;
    public static final int mktValue = 2131297612;
    public static final int month = 2131297617;
    public static final int month_grid = 2131297618;
    public static final int month_navigation_bar = 2131297619;
    public static final int month_navigation_fragment_toggle = 2131297620;
    public static final int month_navigation_next = 2131297621;
    public static final int month_navigation_previous = 2131297622;
    public static final int month_title = 2131297623;
    public static final int monthlystatements = 2131297625;
    public static final int msgCenterWebview = 2131297627;
    public static final int msg_center_image = 2131297628;
    public static final int msg_center_layout = 2131297629;
    public static final int msg_center_text = 2131297630;
    /**
     * The twenty-one mtrl_* names fill 2131297633 to 2131297653 without a gap only because no
     * other name sorts among them.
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
    public static final int multiAutoCompleteTextView = 2131297655;
    public static final int multiply = 2131297656;
    public static final int myReviewGridContainer = 2131297657;
    public static final int myradiogroup = 2131297668;
    public static final int name = 2131297669;
    public static final int name_initial = 2131297670;
    /**
     * navigate_back (2131297673) and navigateback (2131297674) differ only by an underscore and
     * are separate ids, as are legal_navigateback and search_navigateback.
     */
    public static final int navigate_back = 2131297673;
    public static final int navigateback = 2131297674;
    public static final int navigation_button = 2131297678;
    public static final int navigation_drawer = 2131297679;
    public static final int navigation_header_container = 2131297680;
    /**
     * negativeButton (2131297681) and positiveButton (2131297807) are not adjacent.
     */
    public static final int negativeButton = 2131297681;
    public static final int netAmt = 2131297682;
    public static final int netWorth = 2131297683;
    public static final int netWorthLabel = 2131297684;
    public static final int netXLayout = 2131297685;
    /**
     * netWorth (2131297683) and networth (2131297686) differ only in case; netWorthLabel and
     * netXLayout sort between them because 'W' and 'X' precede 'w'.
     */
    public static final int networth = 2131297686;
    public static final int netx_msg_img1 = 2131297687;
    public static final int netx_msg_img2 = 2131297688;
    public static final int nextBtn = 2131297696;
    public static final int none = 2131297698;
    public static final int noofpages = 2131297699;
    public static final int normal = 2131297700;
    public static final int notification_background = 2131297702;
    public static final int notification_main_column = 2131297703;
    public static final int notification_main_column_container = 2131297704;
    public static final int ny_close = 2131297708;
    public static final int ny_open = 2131297709;
    public static final int off = 2131297711;
    public static final int okButton = 2131297712;
    public static final int on = 2131297713;
    /**
     * These four grid containers are assigned in the static block, unlike
     * opportunitiesRglGridContainer and opportunitiesUglGridContainer just below. A switch over
     * the six container ids can use only the last two as case labels. Handle the other four with
     * if/else comparisons.
     */
    public static final int opportunitiesCashpositionsGridContainer;
    public static final int opportunitiesFundsdueGridContainer;
    public static final int opportunitiesMarketValueGridContainer;
    public static final int opportunitiesNetWorthGridContainer;
    public static final int opportunitiesRglGridContainer = 2131297718;
    public static final int opportunitiesUglGridContainer = 2131297719;
    public static final int osinfo = 2131297723;
    public static final int osval = 2131297724;
    public static final int outline = 2131297727;
    public static final int page = 2131297732;
    public static final int page1 = 2131297733;
    public static final int page_cnt = 2131297734;
    public static final int parallax = 2131297736;
    public static final int parentPanel = 2131297739;
    public static final int parent_matrix = 2131297741;
    public static final int parentlayot = 2131297742;
    public static final int partition2 = 2131297743;
    public static final int password_toggle = 2131297746;
    public static final int pdf = 2131297750;
    public static final int pelabel = 2131297752;
    public static final int pending = 2131297753;
    public static final int perfReports = 2131297756;
    public static final int performance = 2131297757;
    public static final int performances = 2131297758;
    public static final int peval = 2131297759;
    public static final int pin = 2131297763;
    public static final int plan_type = 2131297764;
    public static final int pop_up_title = 2131297766;
    public static final int popup = 2131297767;
    /**
     * popup is 2131297767 and positiveButton 2131297807, so no field here holds the thirty-nine
     * numbers between.
     */
    public static final int positiveButton = 2131297807;
    public static final int precip = 2131297809;
    public static final int preciptab = 2131297810;
    public static final int preview = 2131297811;
    public static final int previewimage = 2131297812;
    public static final int previewtext = 2131297813;
    /**
     * previousBtn (2131297814) and prevoiusNextLayout (2131297815) differ in the order of two
     * letters; copy each name exactly.
     */
    public static final int previousBtn = 2131297814;
    public static final int prevoiusNextLayout = 2131297815;
    public static final int price = 2131297816;
    public static final int profile_header = 2131297822;
    /**
     * progress_circular and progress_horizontal sort before progressbar because '_' (95) precedes
     * 'b' (98).
     */
    public static final int progress_circular = 2131297824;
    public static final int progress_horizontal = 2131297825;
    public static final int progressbar = 2131297826;
    /**
     * proposalTile (2131297827) sorts before proposals (2131297828) because 'T' (84) precedes 's'
     * (115).
     */
    public static final int proposalTile = 2131297827;
    public static final int proposals = 2131297828;
    public static final int prpsId = 2131297829;
    public static final int prpslCrtDt = 2131297830;
    public static final int prpslNm = 2131297831;
    public static final int prpslTitle = 2131297832;
    public static final int quantity = 2131297833;
    public static final int quantityValue = 2131297834;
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
    public static final int rd = 2131297855;
    public static final int rd_2 = 2131297856;
    /**
     * refresh is assigned at run time (2131297868), while refresh_button directly below is a
     * constant (2131297869). The two are different ids and are not interchangeable.
     */
    public static final int refresh;
    public static final int refresh_button = 2131297869;
    public static final int relativelayout1 = 2131297871;
    public static final int relativelayout2 = 2131297872;
    public static final int retakepreview = 2131297889;
    public static final int revenueChartContainer = 2131297892;
    public static final int right = 2131297898;
    public static final int right_icon = 2131297904;
    public static final int right_side = 2131297905;
    public static final int rounded = 2131297906;
    public static final int row_index_key = 2131297907;
    public static final int rowlayout = 2131297908;
    public static final int saveText = 2131297927;
    public static final int save_non_transition_alpha = 2131297929;
    public static final int save_overlay_view = 2131297930;
    public static final int scale = 2131297932;
    public static final int screen = 2131297933;
    public static final int scrollIndicatorDown = 2131297935;
    public static final int scrollIndicatorUp = 2131297936;
    /**
     * scrollView here and ScrollView near the top differ only in the case of the first letter and
     * hold different values. Check the exact spelling when wiring code to this id.
     */
    public static final int scrollView = 2131297937;
    public static final int scrollable = 2131297938;
    /**
     * search (2131297939), searchView (2131297940) and search_badge (2131297941) sort by the
     * character after "search": none, 'V', '_'.
     */
    public static final int search = 2131297939;
    public static final int searchView = 2131297940;
    public static final int search_badge = 2131297941;
    public static final int search_bar = 2131297943;
    /**
     * search_button is the only search_* field without an initializer; its value, 2131297945,
     * comes from the static block. It lies between search_bar (2131297943) and search_close_btn
     * (2131297946), so ordering holds even though the assignment is elsewhere.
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
    public static final int sechand = 2131297955;
    public static final int section_id = 2131297957;
    public static final int section_label = 2131297958;
    public static final int section_list = 2131297959;
    public static final int section_title = 2131297961;
    public static final int segmented2 = 2131297978;
    /**
     * select, selectIFAText, select_dialog_listview and selected (2131297979 to 2131297982) sort
     * by the character after "select": none, 'I', '_', 'e'.
     */
    public static final int select = 2131297979;
    public static final int selectIFAText = 2131297980;
    public static final int select_dialog_listview = 2131297981;
    public static final int selected = 2131297982;
    /**
     * In string order seperator10 to seperator12 come between seperator1 and seperator2.
     * seperator2 is 2131297995, so it is not seperator1 + 1 (2131297992, which is seperator10).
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
    /**
     * seperator9 is 2131298002 and settlementDt 2131298013, so no field here holds the ten numbers
     * between.
     */
    public static final int settlementDt = 2131298013;
    /**
     * shortcut sorts between short_name and shortname because '_' (95) precedes 'c' (99), which
     * precedes 'n' (110).
     */
    public static final int short_name = 2131298017;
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
    public static final int src_atop = 2131298051;
    public static final int src_in = 2131298052;
    public static final int src_over = 2131298053;
    public static final int start = 2131298056;
    public static final int state = 2131298060;
    public static final int statement = 2131298061;
    public static final int statements = 2131298062;
    public static final int status = 2131298065;
    public static final int status_bar_latest_event_content = 2131298066;
    public static final int statustext = 2131298068;
    public static final int stretch = 2131298070;
    public static final int subject = 2131298071;
    public static final int submenuarrow = 2131298072;
    public static final int submit = 2131298073;
    public static final int submit_area = 2131298076;
    public static final int subtext = 2131298079;
    /**
     * symbol, symbolDesc, symbolPrice, symbolSearchBtn, symbolSearchGridContainer, symbol_search
     * and symid sort in that order. symbolSearchBtn (2131298088) and symbol_search (2131298091)
     * are different ids.
     */
    public static final int symbol = 2131298083;
    public static final int symbolDesc = 2131298084;
    public static final int symbolPrice = 2131298087;
    public static final int symbolSearchBtn = 2131298088;
    public static final int symbolSearchGridContainer = 2131298089;
    public static final int symbol_search = 2131298091;
    public static final int symid = 2131298092;
    public static final int tabMode = 2131298093;
    public static final int tabText = 2131298094;
    /**
     * tabText is 2131298094 and tabs 2131298116, so the twenty-one numbers between belong to no
     * field here.
     */
    public static final int tabs = 2131298116;
    public static final int tabweatherlayout = 2131298117;
    /**
     * The eight tag_* names fill 2131298118 to 2131298125 without a gap.
     */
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
    /**
     * taxDocs, taxes and taxs are three different ids: 2131298129, 2131298130 and 2131298131.
     */
    public static final int taxDocs = 2131298129;
    public static final int taxes = 2131298130;
    public static final int taxs = 2131298131;
    public static final int temp = 2131298132;
    public static final int test_checkbox_android_button_tint = 2131298133;
    public static final int test_checkbox_app_button_tint = 2131298134;
    public static final int test_radiobutton_android_button_tint = 2131298135;
    public static final int test_radiobutton_app_button_tint = 2131298136;
    /**
     * text is 2131298137 and text2 2131298139, so no field here holds 2131298138.
     */
    public static final int text = 2131298137;
    public static final int text2 = 2131298139;
    /**
     * The textField numbers follow string order: textField1 = 2131298141, then textField10 to
     * textField18, and textField2 only at 2131298151. Never compute textFieldN from textField1
     * plus an offset.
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
    /**
     * textView2 (2131298164) and textview (2131298177) differ in case and suffix and are separate
     * ids.
     */
    public static final int textView2 = 2131298164;
    /**
     * text_input_end_icon (2131298166) and text_input_start_icon (2131298168) differ from the
     * textinput_* names (2131298170 to 2131298175); '_' (95) sorts before 'i' (105).
     */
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
    public static final int tickerview = 2131298180;
    public static final int tickimage = 2131298181;
    public static final int time = 2131298187;
    public static final int timePicker = 2131298188;
    /**
     * timeStamp (2131298189) and timestamp (2131298196) are different ids that differ only by
     * case.
     */
    public static final int timeStamp = 2131298189;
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
    /**
     * top (2131298214), topPanel, topic and toplayer sort by the character after "top": none, 'P',
     * 'i', 'l'.
     */
    public static final int top = 2131298214;
    public static final int topPanel = 2131298215;
    public static final int topic = 2131298218;
    public static final int toplayer = 2131298219;
    public static final int touch_outside = 2131298224;
    public static final int tr_close = 2131298225;
    public static final int tr_open = 2131298226;
    public static final int trade_confirm = 2131298243;
    public static final int trade_confirm_label = 2131298244;
    public static final int trade_confirm_value = 2131298245;
    public static final int trade_from_holdings_container = 2131298246;
    public static final int transfrForms = 2131298252;
    /**
     * The transition_* names fill 2131298255 to 2131298259 without a gap.
     */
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
     * uploadHeading sorts before upload_img_button because 'H' (72) precedes '_' (95).
     */
    public static final int uploadHeading = 2131298268;
    public static final int upload_img_button = 2131298269;
    /**
     * upload_img_button is 2131298269 and val1 2131298284, so no field here holds the fourteen
     * numbers between. No field holds 2131298286 either.
     */
    public static final int val1 = 2131298284;
    public static final int val2 = 2131298285;
    public static final int value = 2131298287;
    /**
     * value10 to value12 (2131298289 to 2131298291) sit between value1 (2131298288) and value2
     * (2131298292). Look the value fields up by name, never by adding to value1.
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
    /**
     * viewPager (2131298304) and viewpager (2131298313) are separate ids. The workbook_viewpager
     * names below are separate again.
     */
    public static final int viewPager = 2131298304;
    public static final int view_offset_helper = 2131298311;
    public static final int viewing = 2131298312;
    public static final int viewpager = 2131298313;
    /**
     * violation_back, violation_description and violation_type sort before violationsContainer
     * because '_' (95) precedes 's' (115). No field here holds 2131298318.
     */
    public static final int violation_back = 2131298316;
    public static final int violation_description = 2131298317;
    public static final int violation_type = 2131298319;
    public static final int violationsContainer = 2131298320;
    public static final int visible = 2131298321;
    public static final int volLabel = 2131298323;
    public static final int watchlist_back = 2131298326;
    public static final int watchlist_valuation_disclaimer = 2131298329;
    public static final int watchlistcontainer = 2131298331;
    public static final int weathercontainer = 2131298333;
    public static final int weatherimg = 2131298334;
    public static final int weathertile = 2131298335;
    /**
     * webView1 and webView2 sort before webviewHeaderText because 'V' (86) precedes 'v' (118).
     */
    public static final int webView1 = 2131298336;
    public static final int webView2 = 2131298337;
    public static final int webviewHeaderText = 2131298340;
    public static final int withinBounds = 2131298348;
    public static final int wkLabel = 2131298349;
    public static final int work_status_date_initiated = 2131298351;
    public static final int work_status_description = 2131298352;
    public static final int work_status_dt_init_userId = 2131298353;
    public static final int work_status_dt_last_userId = 2131298354;
    public static final int work_status_last_update = 2131298355;
    public static final int work_status_request_id = 2131298356;
    public static final int work_status_status = 2131298357;
    /**
     * workbook_viewpager, workbook_viewpager1 and workbook_viewpager2 are consecutive, 2131298358
     * to 2131298360.
     */
    public static final int workbook_viewpager = 2131298358;
    public static final int workbook_viewpager1 = 2131298359;
    public static final int workbook_viewpager2 = 2131298360;
    public static final int wrap_content = 2131298363;
    /**
     * yearToDate (2131298364), ytd (2131298367) and is_accbal_ytd (2131297485) are separate ids.
     */
    public static final int yearToDate = 2131298364;
    public static final int yesterday = 2131298365;
    public static final int yieldLabel = 2131298366;
    /**
     * Integer.MAX_VALUE is 2147483647, so 16185279 numbers remain above zero_corner_chip within a
     * plain int.
     */
    public static final int ytd = 2131298367;
    /**
     * zero_corner_chip holds the largest value in the class, 2131298368. An id added after it in
     * string order must be larger still to keep the ascending order.
     */
    public static final int zero_corner_chip = 2131298368;

    static {
        // Each field declared without an initializer must be assigned exactly once, here. A
        // missing or second assignment is a compile error, not a silent zero. No assignment in
        // this block reads another field, so the order of the lines does not matter. The values
        // still follow the declaration order: RegionLabel = 2131296281 sits between RGB_565
        // (2131296280) and ScrollView (2131296288). Keep any new value in that position so the
        // ascending run stays intact.
        RegionLabel = 2131296281;
        // acc_short_name (2131296302) sits between acc_num (2131296301) and acceptpreview
        // (2131296304). The block stores only int literals, so it cannot throw, and class
        // initialization cannot fail here.
        acc_short_name = 2131296302;
        // The six action_* values here (2131296400 to 2131296419) fall between the constant
        // action_* ids in declaration order. For example, action_quote = 2131296413 lies between
        // action_privacy_policy (2131296412) and action_remove (2131296414).
        action_feedback = 2131296400;
        action_home = 2131296402;
        action_privacy_policy = 2131296412;
        action_quote = 2131296413;
        action_settings = 2131296417;
        action_terms_of_use = 2131296419;
        common = 2131296647;
        // id_account_cashvalue (2131297015) sits between id_accountUglGridContainer and
        // id_account_header; id_account_number (2131297019) between id_account_name_label and
        // id_account_order_detail_cancel_label; id_account_shortname and
        // id_account_shortname_number between id_account_search and id_account_type.
        id_account_cashvalue = 2131297015;
        id_account_number = 2131297019;
        id_account_shortname = 2131297024;
        id_account_shortname_number = 2131297025;
        // id_allacc_search_display (2131297053) sits after id_allacc_activity_symbol_and_sec_desc
        // (2131297052).
        id_allacc_search_display = 2131297053;
        // These nine assignments must stay in the same order as the declarations, 2131297268 up to
        // 2131297276. The constant id_opporrgl_accountnum starts at 2131297277, so any value added
        // here must not reach that number.
        id_opporfd_account_fd = 2131297268;
        id_opporfd_account_number = 2131297269;
        id_opporfd_account_shortname = 2131297270;
        id_oppormv_account_number = 2131297271;
        id_oppormv_account_shortname = 2131297272;
        id_oppormv_marketvalue = 2131297273;
        id_oppornw_account_number = 2131297274;
        id_oppornw_account_shortname = 2131297275;
        id_oppornw_networth = 2131297276;
        // id_tab_acc_search (2131297361) sits directly after id_symbol_name (2131297360).
        id_tab_acc_search = 2131297361;
        // The four values here are 2131297714 to 2131297717, directly before
        // opportunitiesRglGridContainer (2131297718) and opportunitiesUglGridContainer
        // (2131297719). The six containers currently occupy one consecutive run. Nothing in this
        // class enforces that, so do not rely on it for range checks.
        opportunitiesCashpositionsGridContainer = 2131297714;
        opportunitiesFundsdueGridContainer = 2131297715;
        opportunitiesMarketValueGridContainer = 2131297716;
        opportunitiesNetWorthGridContainer = 2131297717;
        // refresh (2131297868) follows rd_2 (2131297856), so no field holds 2131297857 to
        // 2131297867.
        refresh = 2131297868;
        // search_button is the last of the thirty assignments; after the block ends, every blank
        // final holds its value.
        search_button = 2131297945;
    }
}
