/*
 * Holds named int ids for views, in two kinds of field. Fields with a literal at their declaration
 * are compile-time constants, and blank finals get their number from the static block at the end
 * of the class. Both kinds draw on one ascending sequence, so listing all names in ASCII order
 * lists the values from 0x7f090001 up to 0x7f090840, with some values in between held by no field
 * here. There are no methods, and every field is final, so other code can only read these values.
 * Reading a blank final from another class first initializes this class, which runs the static
 * block, while reading a constant does not.
 */
package app.account.search;

/**
 * View identifiers referenced from layouts and code.
 */
public final class ViewIds {

	/**
	 * Each value is a plain int literal, so the field is a compile-time constant. javac copies the
	 * number into every class that reads it, and that class keeps the old number until it is
	 * recompiled itself. Such fields may be used as switch case labels and annotation values.
	 * Reading one from elsewhere does not initialize this class.
	 */
	public static final int ARGB_4444 = 0x7f090001;
	/**
	 * The upper 16 bits are 0x7f09 in every value here, and 0x7f is below 0x80, so each value
	 * stays positive as a signed int. For example, 0x7f090001 is 2131296257 and 0x7f090002 is
	 * 2131296258.
	 */
	public static final int ARGB_8888 = 0x7f090002;
	/**
	 * This field has no initializer and is set in the static block below, so it is not a constant
	 * expression. Every read is a field access at run time, and the first such read initializes
	 * this class. It cannot be a switch case label or an annotation value. Code that needs that
	 * must compare with if instead.
	 */
	public static final int AllWorkStatusGridContainer;
	/**
	 * Fields stay sorted by name in ASCII order, with capitals before lowercase, and their values
	 * rise along that order. The blank finals keep their place in the sequence:
	 * AllWorkStatusGridContainer gets 0x7f090003, between ARGB_8888 at 0x7f090002 and BOTTOM_END
	 * at 0x7f090006.
	 */
	public static final int BOTTOM_END = 0x7f090006;
	/**
	 * BOTTOM_END and BOTTOM_START share the prefix BOTTOM_ and then compare 'E' (69) with 'S'
	 * (83), so END gets 0x7f090006 and START gets 0x7f090007. The next field, Ccaddr, jumps to
	 * 0x7f09000b, and no field in this class holds 0x7f090008 to 0x7f09000a. A new name sorted
	 * between these two could take one of those values and keep the ascending order without
	 * renumbering anything else.
	 */
	public static final int BOTTOM_START = 0x7f090007;
	/**
	 * Ccaddr starts with 'C' (67), after 'B' (66) and before 'D' (68), so it lands between
	 * BOTTOM_START and Doctype. It is a different id from the lowercase cc at 0x7f09012b, which
	 * sorts among the lowercase names far below.
	 */
	public static final int Ccaddr = 0x7f09000b;
	/**
	 * Doctype and DocumentTypename agree up to 'Doc' and then compare 't' (116) with 'u' (117), so
	 * Doctype takes 0x7f09000d and DocumentTypename takes 0x7f09000e. The similar lowercase
	 * docTypeCde (0x7f0901ff) and docTypeFrametype (0x7f090200) are separate ids again, so
	 * matching these fields by spelling alone is not enough.
	 */
	public static final int Doctype = 0x7f09000d;
	public static final int DocumentTypename = 0x7f09000e;
	/**
	 * Proposa, Proposal, Proposals and Proposalss are four separate ids, 0x7f090014 through
	 * 0x7f090017. None is an alias of another, so picking the wrong one still compiles but refers
	 * to a different view.
	 */
	public static final int Proposa = 0x7f090014;
	/**
	 * Proposa is a prefix of Proposal, which is a prefix of Proposals, and a shorter prefix always
	 * sorts first, which yields the four consecutive values. The lowercase proposals at 0x7f090624
	 * is yet another id, apart from all four.
	 */
	public static final int Proposal = 0x7f090015;
	public static final int Proposals = 0x7f090016;
	public static final int Proposalss = 0x7f090017;
	/**
	 * RGB_565 comes before RegionLabel because 'G' (71) is below 'e' (101), and uppercase letters
	 * sort before every lowercase letter in ASCII. ARGB_4444, ARGB_8888 and RGB_565 take their
	 * numbers from the same sequence as the other view ids. For example, 0x7f090018 is 2131296280,
	 * which is 2131296256 plus 24.
	 */
	public static final int RGB_565 = 0x7f090018;
	/**
	 * RegionLabel gets 0x7f090019 in the static block. That fits between RGB_565 at 0x7f090018 and
	 * ScrollView at 0x7f090020, so the numbering follows name order however the field is
	 * initialized.
	 */
	public static final int RegionLabel;
	/**
	 * ScrollView and scrollView (0x7f090691) are different fields with different ids, because Java
	 * names are case-sensitive. The same holds for other names that differ only in case.
	 */
	public static final int ScrollView = 0x7f090020;
	/**
	 * TOP_END sorts before TOP_START for the same reason as the BOTTOM_ pair, 'E' before 'S'.
	 * ScrollView (0x7f090020), TOP_END and TOP_START are consecutive. Then 0x7f090023 is skipped,
	 * and UploadButton takes 0x7f090024.
	 */
	public static final int TOP_END = 0x7f090021;
	public static final int TOP_START = 0x7f090022;
	/**
	 * UploadButton (0x7f090024) is unrelated to the lowercase upload_img_button (0x7f0907dd) and
	 * uploadHeading (0x7f0907dc). Its capital U places it among the uppercase names at the start
	 * of the sequence.
	 */
	public static final int UploadButton = 0x7f090024;
	public static final int WorkStatusGridContainer = 0x7f090025;
	/**
	 * accContentImage is the first name that starts with a lowercase letter. 'a' is 97 and 'W' is
	 * 87, so WorkStatusGridContainer at 0x7f090025 is the last uppercase name, and this field
	 * follows at 0x7f090026. Every uppercase-initial field in the class, including the two blank
	 * finals among them, has a value at or below 0x7f090025.
	 */
	public static final int accContentImage = 0x7f090026;
	public static final int accDetail = 0x7f090027;
	/**
	 * accNumber, acc_num and accountNumber are three unrelated ids, 0x7f090028, 0x7f09002d and
	 * 0x7f090056. The first two are read at run time and only the last is a constant.
	 */
	public static final int accNumber;
	public static final int accShrtName;
	/**
	 * acc_id is a constant between two blank finals, accShrtName (0x7f09002a) and acc_num
	 * (0x7f09002d). In ASCII 'S' (83) sorts before '_' (95), and after 'acc_' the letter 'i' comes
	 * before 'n'. No field here holds 0x7f09002c, so acc_id and acc_num are not adjacent in value.
	 */
	public static final int acc_id = 0x7f09002b;
	public static final int acc_num;
	/**
	 * acc_short_name (0x7f09002e), accShrtName (0x7f09002a) and short_name (0x7f0906e1) are three
	 * different ids, and all three are assigned in the static block. A switch over view ids can
	 * use none of them as a case label.
	 */
	public static final int acc_short_name;
	/**
	 * acceptpreview follows acc_short_name because after 'acc' the underscore (95) sorts before
	 * 'e' (101). It is a constant at 0x7f090030, and no field here holds 0x7f09002f, the value
	 * between them.
	 */
	public static final int acceptpreview = 0x7f090030;
	/**
	 * accessibility_action_clickable_span (0x7f090031) sorts before the
	 * accessibility_custom_action_ fields because, after the shared prefix, 'a' comes before 'c'.
	 * It sits one below the start of that group, so a range test for the custom actions has to
	 * begin at 0x7f090032, not at this field.
	 */
	public static final int accessibility_action_clickable_span = 0x7f090031;
	/**
	 * Names sort as strings, so _10 to _19 sit between _1 and _2, and the values follow that
	 * string order, not the numeric suffix. Adding N to the value of _0 gives the wrong field:
	 * 0x7f090032 + 2 is 0x7f090034, which is _10. _2 is 0x7f09003e.
	 */
	public static final int accessibility_custom_action_0 = 0x7f090032;
	public static final int accessibility_custom_action_1 = 0x7f090033;
	/**
	 * The 32 accessibility_custom_action_ fields fill 0x7f090032 to 0x7f090051 with no gap: 0x51
	 * minus 0x32 is 31, plus one gives 32. A test such as id >= 0x7f090032 && id <= 0x7f090051
	 * matches exactly this group. However, an id's offset inside the range is its place in string
	 * order, not its suffix. Offset 11, for example, is _19 at 0x7f09003d.
	 */
	public static final int accessibility_custom_action_10 = 0x7f090034;
	public static final int accessibility_custom_action_11 = 0x7f090035;
	public static final int accessibility_custom_action_12 = 0x7f090036;
	public static final int accessibility_custom_action_13 = 0x7f090037;
	public static final int accessibility_custom_action_14 = 0x7f090038;
	public static final int accessibility_custom_action_15 = 0x7f090039;
	public static final int accessibility_custom_action_16 = 0x7f09003a;
	public static final int accessibility_custom_action_17 = 0x7f09003b;
	public static final int accessibility_custom_action_18 = 0x7f09003c;
	public static final int accessibility_custom_action_19 = 0x7f09003d;
	/**
	 * After _2 at 0x7f09003e come _20 to _29, then _3 at 0x7f090049, then _30 and _31. Only from
	 * _4 (0x7f09004c) to _9 (0x7f090051) does each next suffix also take the next value. Mapping
	 * an action number to an id therefore needs these named fields or a table, not arithmetic.
	 */
	public static final int accessibility_custom_action_2 = 0x7f09003e;
	public static final int accessibility_custom_action_20 = 0x7f09003f;
	public static final int accessibility_custom_action_21 = 0x7f090040;
	public static final int accessibility_custom_action_22 = 0x7f090041;
	public static final int accessibility_custom_action_23 = 0x7f090042;
	public static final int accessibility_custom_action_24 = 0x7f090043;
	public static final int accessibility_custom_action_25 = 0x7f090044;
	public static final int accessibility_custom_action_26 = 0x7f090045;
	public static final int accessibility_custom_action_27 = 0x7f090046;
	public static final int accessibility_custom_action_28 = 0x7f090047;
	public static final int accessibility_custom_action_29 = 0x7f090048;
	public static final int accessibility_custom_action_3 = 0x7f090049;
	public static final int accessibility_custom_action_30 = 0x7f09004a;
	public static final int accessibility_custom_action_31 = 0x7f09004b;
	public static final int accessibility_custom_action_4 = 0x7f09004c;
	public static final int accessibility_custom_action_5 = 0x7f09004d;
	public static final int accessibility_custom_action_6 = 0x7f09004e;
	public static final int accessibility_custom_action_7 = 0x7f09004f;
	public static final int accessibility_custom_action_8 = 0x7f090050;
	/**
	 * _9 is the last custom action. accountActivityGridContainer follows at 0x7f090052 because
	 * after 'acc' the letter 'e' (101) sorts before 'o' (111). That puts every accessibility_ name
	 * ahead of every name starting with 'account'.
	 */
	public static final int accessibility_custom_action_9 = 0x7f090051;
	public static final int accountActivityGridContainer = 0x7f090052;
	public static final int accountBalanceGridContainer = 0x7f090053;
	public static final int accountDetail = 0x7f090054;
	public static final int accountName = 0x7f090055;
	public static final int accountNumber = 0x7f090056;
	/**
	 * accountOrderDetailsGridContainer gets 0x7f090058 in the static block. accountNumber is
	 * 0x7f090056, and 0x7f090057 is unused here. accountOrdersGridContainer is 0x7f090059, because
	 * after 'accountOrder' the capital 'D' (68) sorts before 's' (115). The two names differ only
	 * from that letter on, yet they are different ids, and only the second is a constant.
	 */
	public static final int accountOrderDetailsGridContainer;
	public static final int accountOrdersGridContainer = 0x7f090059;
	public static final int accountProjectedChartContainer = 0x7f09005a;
	public static final int accountProjectedGridContainer = 0x7f09005b;
	/**
	 * accountProjectedGridContainer1 and accountProjectedGridContainer2 come straight after
	 * accountProjectedGridContainer (0x7f09005b), since a prefix sorts before its extensions. They
	 * take 0x7f09005c and 0x7f09005d. Then 0x7f09005e is skipped before
	 * accountSearchGridContainer.
	 */
	public static final int accountProjectedGridContainer1 = 0x7f09005c;
	public static final int accountProjectedGridContainer2 = 0x7f09005d;
	public static final int accountSearchGridContainer = 0x7f09005f;
	public static final int accountSummaryGridContainer = 0x7f090060;
	public static final int accountSummaryLinkBtn = 0x7f090061;
	public static final int account_back = 0x7f090062;
	/**
	 * account_viewpager (0x7f09006b) precedes accounts (0x7f09006c, static block) because '_' (95)
	 * sorts before 's' (115). Between account_back at 0x7f090062 and this field, the eight values
	 * 0x7f090063 to 0x7f09006a belong to no field in this class.
	 */
	public static final int account_viewpager = 0x7f09006b;
	/**
	 * accounts is a blank final, so a switch over view ids cannot use it as a case label. The id
	 * must be checked with an explicit comparison.
	 */
	public static final int accounts;
	public static final int acct_holdings_viewpager = 0x7f090072;
	public static final int achForms = 0x7f090078;
	/**
	 * action0 sorts before every action_ name because the digit '0' (48) is below '_' (95). After
	 * its value 0x7f09007f the sequence jumps to 0x7f090082 for action_add, and no field here
	 * holds 0x7f090080 or 0x7f090081.
	 */
	public static final int action0 = 0x7f09007f;
	public static final int action_add = 0x7f090082;
	public static final int action_bar = 0x7f090083;
	public static final int action_bar_activity_content = 0x7f090084;
	public static final int action_bar_container = 0x7f090085;
	public static final int action_bar_root = 0x7f090086;
	public static final int action_bar_spinner = 0x7f090087;
	public static final int action_bar_subtitle = 0x7f090088;
	public static final int action_bar_title = 0x7f090089;
	public static final int action_check_deposit = 0x7f09008a;
	public static final int action_container = 0x7f09008b;
	public static final int action_context_bar = 0x7f09008c;
	public static final int action_divider = 0x7f09008e;
	/**
	 * action_feedback, action_heatmapView and action_home take 0x7f090090 to 0x7f090092, between
	 * the constants action_divider (0x7f09008e) and action_image (0x7f090093). Both kinds of field
	 * are interleaved within the same name range.
	 */
	public static final int action_feedback;
	public static final int action_heatmapView;
	public static final int action_home;
	public static final int action_image = 0x7f090093;
	/**
	 * action_legal gets 0x7f090094 in the static block, between the constants action_image
	 * (0x7f090093) and action_menu_divider (0x7f090095). A switch over the action_ ids can name
	 * those two neighbours as cases but must test action_legal with if.
	 */
	public static final int action_legal;
	public static final int action_menu_divider = 0x7f090095;
	public static final int action_menu_presenter = 0x7f090096;
	public static final int action_mode_bar = 0x7f090097;
	public static final int action_mode_bar_stub = 0x7f090098;
	public static final int action_mode_close_button = 0x7f090099;
	public static final int action_new_note = 0x7f09009b;
	/**
	 * action_privacy_policy (0x7f09009c) and action_quote (0x7f09009d) fill the values between the
	 * constants action_new_note (0x7f09009b) and action_remove (0x7f09009e). In decimal,
	 * 0x7f09009c is 2131296256 plus 156, which is 2131296412.
	 */
	public static final int action_privacy_policy;
	public static final int action_quote;
	public static final int action_remove = 0x7f09009e;
	public static final int action_scroll_zero = 0x7f09009f;
	/**
	 * action_search (0x7f0900a0) and action_settings (0x7f0900a1) sit between action_scroll_zero
	 * (0x7f09009f) and action_smooth_zero (0x7f0900a2). The letter after 'action_s' sets the
	 * order: 'c' in scroll, 'e' in search and settings, 'm' in smooth. Search comes before
	 * settings because 'a' (97) is below 't' (116).
	 */
	public static final int action_search;
	public static final int action_settings;
	public static final int action_smooth_zero = 0x7f0900a2;
	/**
	 * action_terms_of_use gets 0x7f0900a3, and action_text follows at 0x7f0900a5, with 0x7f0900a4
	 * unused here. After 'action_te', the 'r' (114) of terms sorts before the 'x' (120) of text.
	 */
	public static final int action_terms_of_use;
	public static final int action_text = 0x7f0900a5;
	public static final int action_trade = 0x7f0900a6;
	/**
	 * actions (0x7f0900a7) comes right after action_trade (0x7f0900a6). The names agree up to
	 * 'action', and then '_' (95) sorts before 's' (115). Despite the shared stem, actions has no
	 * relation by value to any action_ id.
	 */
	public static final int actions = 0x7f0900a7;
	public static final int activity_chooser_view_content = 0x7f0900a8;
	public static final int add = 0x7f0900aa;
	public static final int addNote = 0x7f0900ab;
	public static final int addr = 0x7f0900ae;
	public static final int adopForms = 0x7f0900b5;
	public static final int alertTitle = 0x7f0900b6;
	public static final int alertshome = 0x7f0900b8;
	/**
	 * allAccountActivityGridContainer (0x7f0900bb, read at run time) and
	 * accountActivityGridContainer (0x7f090052, constant) are distinct ids. One cannot stand in
	 * for the other.
	 */
	public static final int allAccountActivityGridContainer;
	/**
	 * allIFABG (0x7f0900bc) is the constant between the blank finals
	 * allAccountActivityGridContainer (0x7f0900bb) and all_acc_section_id (0x7f0900bd). After
	 * 'all', the capitals 'A' (65) and 'I' (73) sort before '_' (95), so both camel-case names
	 * precede the all_ group. allaccountOrdersGridContainer, with a lowercase 'a', follows that
	 * group.
	 */
	public static final int allIFABG = 0x7f0900bc;
	public static final int all_acc_section_id;
	public static final int all_acc_transaction_status_acc_name;
	public static final int all_acc_transaction_status_acc_num;
	public static final int all_acc_transaction_status_amount;
	public static final int all_acc_transaction_status_date;
	public static final int all_acc_transaction_status_formatted_chknum;
	public static final int all_acc_transaction_status_formatted_reqid;
	public static final int all_acc_transaction_status_label;
	public static final int all_acc_transaction_status_type_label;
	/**
	 * Every all_work_status_* id is read at run time. The matching work_status_* fields further
	 * down are constants, for example work_status_date_initiated at 0x7f09082f. Only the latter
	 * group can be named in case labels, and the two groups never share a value.
	 */
	public static final int all_work_status_acc_num;
	public static final int all_work_status_date_initiated;
	public static final int all_work_status_description;
	public static final int all_work_status_dt_init_userId;
	public static final int all_work_status_dt_last_userId;
	public static final int all_work_status_last_update;
	public static final int all_work_status_request_id;
	public static final int all_work_status_status;
	/**
	 * allaccountOrdersGridContainer (0x7f0900ce) comes after every all_ field because 'a' (97)
	 * sorts after '_' (95). It is a different id from accountOrdersGridContainer (0x7f090059), and
	 * of the two only the latter is a constant.
	 */
	public static final int allaccountOrdersGridContainer;
	public static final int allacct_grid_Layout1;
	public static final int allacct_pie_Layout;
	/**
	 * allifa_header is a constant at 0x7f0900d1, right after the blank final allacct_pie_Layout
	 * (0x7f0900d0), because after 'all' the 'a' of allacct sorts before the 'i' of allifa.
	 * allifa_header and allIFABG (0x7f0900bc) differ in case and are separate ids.
	 */
	public static final int allifa_header = 0x7f0900d1;
	public static final int amount = 0x7f0900d3;
	public static final int announcementLayout = 0x7f0900da;
	public static final int announcements_img1 = 0x7f0900db;
	public static final int announcements_img2 = 0x7f0900dc;
	/**
	 * asOfDate, asOfDate1, asOfDateText and asofdate are four ids: 0x7f0900df, 0x7f0900e0,
	 * 0x7f0900e2 and 0x7f0900e3. The '1' (49) of asOfDate1 sorts before the 'T' (84) of
	 * asOfDateText, and the capital 'O' puts the camel-case names ahead of asofdate. No field here
	 * holds 0x7f0900e1.
	 */
	public static final int asOfDate = 0x7f0900df;
	public static final int asOfDate1 = 0x7f0900e0;
	public static final int asOfDateText = 0x7f0900e2;
	public static final int asofdate = 0x7f0900e3;
	public static final int async = 0x7f0900e5;
	public static final int au_close = 0x7f0900e6;
	public static final int au_open = 0x7f0900e7;
	public static final int auto = 0x7f0900e8;
	/**
	 * backToAccountFYI (0x7f0900ef) and backToFYISummary (0x7f0900f0) are assigned in the static
	 * block, and 'A' sorts before 'F'. The constants back_img (0x7f0900f3) and backview
	 * (0x7f0900f4) follow, because 'T' (84) sorts before '_' (95) and '_' sorts before 'v' (118).
	 */
	public static final int backToAccountFYI;
	public static final int backToFYISummary;
	public static final int back_img = 0x7f0900f3;
	public static final int backview = 0x7f0900f4;
	/**
	 * balances is read at run time and holds 0x7f0900f5. id_tab_balances (0x7f090452) and
	 * id_allacctbal_balances (0x7f090325) are separate ids, and none of the three can stand in for
	 * another.
	 */
	public static final int balances;
	public static final int blocking = 0x7f0900fc;
	public static final int bottom = 0x7f0900fd;
	public static final int bottomlayer = 0x7f090103;
	public static final int btncelcius = 0x7f090105;
	public static final int btnfarenheit = 0x7f090106;
	public static final int button = 0x7f090107;
	/**
	 * button21 and button22 (0x7f090109 and 0x7f09010a) follow button (0x7f090107) because a
	 * prefix sorts first, and 0x7f090108 belongs to no field here. buttonHorizontalDivider comes
	 * next at 0x7f09010b, since the digit '2' (50) sorts before 'H' (72).
	 */
	public static final int button21 = 0x7f090109;
	public static final int button22 = 0x7f09010a;
	public static final int buttonHorizontalDivider = 0x7f09010b;
	public static final int buttonPanel = 0x7f09010d;
	public static final int buttonVerticalDivider = 0x7f09010e;
	/**
	 * buttonstate (0x7f09010f), buttonstate11q (0x7f090110), buttonstateee (0x7f090111) and
	 * buttonstateee1 (0x7f090112) run in that order. The bare prefix comes first, then '1' (49)
	 * before 'e' (101), then buttonstateee before its own extension. Each is a different constant.
	 */
	public static final int buttonstate = 0x7f09010f;
	public static final int buttonstate11q = 0x7f090110;
	public static final int buttonstateee = 0x7f090111;
	public static final int buttonstateee1 = 0x7f090112;
	public static final int call_action_img = 0x7f090115;
	public static final int cancelButton = 0x7f090117;
	public static final int cancel_action = 0x7f090118;
	/**
	 * cancelButton, cancel_action, cancel_button and cancelbtn take 0x7f090117, 0x7f090118,
	 * 0x7f090119 and 0x7f09011d. After 'cancel' the order is 'B' (66), then '_' (95), then 'b'
	 * (98). cancelButton and cancel_button differ only in case and separator, yet they are
	 * different ids.
	 */
	public static final int cancel_button = 0x7f090119;
	public static final int cancelbtn = 0x7f09011d;
	public static final int canceltext = 0x7f09011e;
	public static final int cc = 0x7f09012b;
	public static final int center = 0x7f09012d;
	public static final int chanceofrain = 0x7f090132;
	public static final int checkbox = 0x7f09013d;
	public static final int checked = 0x7f09013e;
	public static final int chip = 0x7f09014c;
	public static final int chip1 = 0x7f09014d;
	public static final int chip2 = 0x7f09014e;
	public static final int chip3 = 0x7f09014f;
	public static final int chip_group = 0x7f090150;
	public static final int choose = 0x7f090158;
	public static final int chronometer = 0x7f09015c;
	public static final int citydate = 0x7f09015e;
	public static final int cityname = 0x7f09015f;
	public static final int clear_text = 0x7f090161;
	public static final int client = 0x7f090162;
	public static final int clientMeetReports = 0x7f090163;
	public static final int clientName = 0x7f090164;
	public static final int clients = 0x7f090165;
	public static final int clockContainer = 0x7f090169;
	public static final int clockdial = 0x7f09016a;
	public static final int closeButton = 0x7f09016e;
	public static final int closeLabel = 0x7f09016f;
	public static final int cntctsAccGridContainer = 0x7f090173;
	public static final int cntctsHHGridContainer = 0x7f090174;
	public static final int cntcts_detail_view = 0x7f090175;
	public static final int col1 = 0x7f09017a;
	public static final int col2 = 0x7f09017b;
	public static final int col3 = 0x7f09017c;
	public static final int col4 = 0x7f09017d;
	public static final int coloredLine = 0x7f09017f;
	public static final int comm_amt_line = 0x7f090180;
	public static final int comm_back = 0x7f090181;
	public static final int comment = 0x7f090182;
	public static final int commenttext = 0x7f090183;
	public static final int commission_on_trades = 0x7f090184;
	public static final int commission_on_trades_lbl = 0x7f090185;
	public static final int commission_on_trades_val = 0x7f090186;
	/**
	 * common gets 0x7f090187 at run time, between the constants commission_on_trades_val
	 * (0x7f090186) and confirm (0x7f090188). After 'comm', the 'i' of commission sorts before the
	 * 'o' of common. 'comm' sorts before 'conf' because 'm' is below 'n'.
	 */
	public static final int common;
	public static final int confirm = 0x7f090188;
	public static final int confirm_button = 0x7f090189;
	public static final int confirmationbar = 0x7f09018a;
	public static final int confirms = 0x7f09018b;
	public static final int contact = 0x7f09018c;
	public static final int contactsAccHHListContainer = 0x7f09018d;
	public static final int contactsDetailView = 0x7f09018e;
	public static final int contactsGridView = 0x7f09018f;
	public static final int contactsHHAccListContainer = 0x7f090190;
	public static final int contactsHHGrid = 0x7f090191;
	public static final int contactuser = 0x7f090192;
	public static final int container = 0x7f090193;
	public static final int content = 0x7f090194;
	public static final int contentPanel = 0x7f090195;
	public static final int context_menu_button = 0x7f090197;
	public static final int coordinator = 0x7f09019e;
	public static final int count = 0x7f0901a1;
	public static final int currentCount = 0x7f0901a3;
	/**
	 * currentDayValue, currentMonth and currentMonthValue take 0x7f0901a4 to 0x7f0901a6. They lie
	 * between the constants currentCount (0x7f0901a3) and currentime (0x7f0901a7), since each
	 * capital after 'current' sorts before the lowercase 'i'. currenttime (0x7f0901a9) is another
	 * id, and 0x7f0901a8 is unused here.
	 */
	public static final int currentDayValue;
	public static final int currentMonth;
	public static final int currentMonthValue;
	public static final int currentime = 0x7f0901a7;
	public static final int currenttime = 0x7f0901a9;
	public static final int cusip = 0x7f0901aa;
	public static final int custom = 0x7f0901ab;
	public static final int customPanel = 0x7f0901ac;
	public static final int customTab = 0x7f0901ad;
	public static final int cut = 0x7f0901ae;
	/**
	 * date is read at run time, while date1 right after it is the constant 0x7f0901b6. date gets
	 * 0x7f0901b5, one below.
	 */
	public static final int date;
	public static final int date1 = 0x7f0901b6;
	public static final int datePicker = 0x7f0901b7;
	public static final int date_picker_actions = 0x7f0901b9;
	public static final int decor_content_parent = 0x7f0901c1;
	public static final int default_activity_button = 0x7f0901c2;
	public static final int deletetext = 0x7f0901c6;
	public static final int deposit_camera_surfaceView = 0x7f0901cb;
	public static final int deposit_header_text = 0x7f0901d0;
	public static final int desc = 0x7f0901d3;
	public static final int descrip = 0x7f0901d5;
	public static final int description = 0x7f0901d6;
	public static final int description1 = 0x7f0901d7;
	public static final int design_bottom_sheet = 0x7f0901d8;
	public static final int design_menu_item_action_area = 0x7f0901d9;
	public static final int design_menu_item_action_area_stub = 0x7f0901da;
	public static final int design_menu_item_text = 0x7f0901db;
	public static final int design_navigation_view = 0x7f0901dc;
	/**
	 * detailNameNumber, detailNumber, detailShortName, detailTimeLayout and detailTimeStamp take
	 * 0x7f0901e1 to 0x7f0901e5 from the static block. The constant detailView follows at
	 * 0x7f0901e6. Only detailView can be a case label, not any of these five.
	 */
	public static final int detailNameNumber;
	public static final int detailNumber;
	public static final int detailShortName;
	public static final int detailTimeLayout;
	public static final int detailTimeStamp;
	public static final int detailView = 0x7f0901e6;
	/**
	 * detail_back (0x7f0901e7, static block) and detail_back_button (0x7f0901e8, constant) are
	 * different ids, even though one name is a prefix of the other. detail_forwardToAccount
	 * (0x7f0901e9) is again a blank final. The camel-case detail names come before these because
	 * capitals sort before '_' (95).
	 */
	public static final int detail_back;
	public static final int detail_back_button = 0x7f0901e8;
	public static final int detail_forwardToAccount;
	public static final int dialog_button = 0x7f0901ec;
	public static final int dismiss_button = 0x7f0901f9;
	public static final int distributions = 0x7f0901fa;
	public static final int dividendLabel = 0x7f0901fb;
	public static final int divider = 0x7f0901fc;
	public static final int divider_line = 0x7f0901fd;
	public static final int dobAndemail = 0x7f0901fe;
	public static final int docTypeCde = 0x7f0901ff;
	public static final int docTypeFrametype = 0x7f090200;
	public static final int doc_back_img = 0x7f090201;
	public static final int documentlistGridContainer = 0x7f090202;
	public static final int documentpagesGridContainer = 0x7f090203;
	public static final int donetext = 0x7f090204;
	public static final int drawer_layout = 0x7f09020b;
	public static final int dropDownText = 0x7f09020c;
	public static final int dropdown_menu = 0x7f09020d;
	public static final int editTextDialogUserInput = 0x7f090213;
	public static final int edit_note = 0x7f090220;
	public static final int edit_query = 0x7f090226;
	public static final int edoc = 0x7f090229;
	public static final int emailtext = 0x7f09022b;
	public static final int end = 0x7f09022c;
	public static final int end_padder = 0x7f09022e;
	public static final int error_button = 0x7f090240;
	public static final int errorid = 0x7f090241;
	public static final int exchangename = 0x7f090242;
	public static final int executingIp = 0x7f090243;
	public static final int exit_meeting_mode = 0x7f090245;
	public static final int expand_activities_button = 0x7f090246;
	public static final int expanded_menu = 0x7f090249;
	public static final int fade = 0x7f09024b;
	public static final int feed_back_button = 0x7f09024c;
	public static final int feed_cancel = 0x7f09024d;
	public static final int filename = 0x7f09024f;
	public static final int filename1 = 0x7f090250;
	public static final int filetype = 0x7f090251;
	public static final int filetype1 = 0x7f090252;
	public static final int fill = 0x7f090253;
	public static final int filled = 0x7f090256;
	public static final int fixed = 0x7f090259;
	public static final int flagname = 0x7f09025b;
	public static final int flashauto = 0x7f09025c;
	public static final int floating = 0x7f09025e;
	public static final int focustext = 0x7f09025f;
	public static final int forever = 0x7f090261;
	public static final int formname = 0x7f090264;
	public static final int frame1 = 0x7f090267;
	public static final int frontviewimg = 0x7f090282;
	/**
	 * futureSettlement (0x7f090289) and fyiAccountGridContainer (0x7f09028a) are blank finals,
	 * while fyiAccountsGridContainer (0x7f09028b) is a constant. The last two differ by one 's'
	 * and refer to different views. futureSettlement comes first because 'u' (117) sorts before
	 * 'y' (121).
	 */
	public static final int futureSettlement;
	public static final int fyiAccountGridContainer;
	public static final int fyiAccountsGridContainer = 0x7f09028b;
	/**
	 * fyiDetailsGridContainer (0x7f09028c), fyiGrid4 (0x7f09028d) and fyiSummaryGridContainer
	 * (0x7f09028e) are read at run time, in the order 'D', 'G', 'S'. fyiTitle (0x7f09028f) ends
	 * this run as a constant, and fyihome (0x7f090290) follows it because capital 'T' is below
	 * 'h'.
	 */
	public static final int fyiDetailsGridContainer;
	public static final int fyiGrid4;
	public static final int fyiSummaryGridContainer;
	public static final int fyiTitle = 0x7f09028f;
	public static final int fyihome = 0x7f090290;
	public static final int getBalance = 0x7f090294;
	public static final int ghost_view = 0x7f090296;
	public static final int ghost_view_holder = 0x7f090297;
	public static final int gone = 0x7f09029a;
	public static final int gotofyi = 0x7f09029b;
	public static final int greyLine = 0x7f09029e;
	public static final int gridLayout = 0x7f09029f;
	public static final int group_divider = 0x7f0902a1;
	public static final int header = 0x7f0902a5;
	/**
	 * headerText gets 0x7f0902a7 and sits between the constants header (0x7f0902a5) and heading
	 * (0x7f0902aa), because after 'head' the 'e' sorts before 'i'. heading1 (0x7f0902ab) is again
	 * a blank final. Of these four, only header and heading can be case labels.
	 */
	public static final int headerText;
	public static final int heading = 0x7f0902aa;
	public static final int heading1;
	public static final int highid = 0x7f0902c0;
	public static final int highval = 0x7f0902c1;
	public static final int hk_close = 0x7f0902c2;
	public static final int hk_open = 0x7f0902c3;
	public static final int home = 0x7f0902c4;
	public static final int horizontal = 0x7f0902c7;
	public static final int householdHoldingDetailGridContainer1 = 0x7f0902cc;
	public static final int householdsSearchGridContainer = 0x7f0902d7;
	public static final int hrhand = 0x7f0902d8;
	public static final int i_holdings_chg_per = 0x7f0902d9;
	public static final int icon = 0x7f0902dd;
	public static final int icon_group = 0x7f0902de;
	public static final int icon_profile = 0x7f0902e1;
	/**
	 * id_Acc_no, id_IBD_edit_text, id_IP_edit_text and id_OFC_edit_text get 0x7f0902e3 to
	 * 0x7f0902e6. The capital after 'id_' places them before the constant id_Prjheader
	 * (0x7f0902e7) and before every id_ name that continues in lowercase. id_IBD precedes id_IP
	 * because 'B' (66) is below 'P' (80).
	 */
	public static final int id_Acc_no;
	public static final int id_IBD_edit_text;
	public static final int id_IP_edit_text;
	public static final int id_OFC_edit_text;
	public static final int id_Prjheader = 0x7f0902e7;
	public static final int id_Prjheader1 = 0x7f0902e8;
	public static final int id_Prjheader2 = 0x7f0902e9;
	public static final int id_Qclose = 0x7f0902ea;
	public static final int id_Qdesc = 0x7f0902eb;
	public static final int id_Qlast = 0x7f0902ec;
	public static final int id_Qtitle = 0x7f0902ed;
	/**
	 * id_TransactionStatusGridContainer is a constant, while
	 * id_allAccTransactionStatusGridContainer (0x7f090312) is assigned in the static block. Code
	 * that handles both in one switch can list only this one as a case.
	 */
	public static final int id_TransactionStatusGridContainer = 0x7f0902ee;
	public static final int id_acc_entity_name = 0x7f0902ef;
	public static final int id_accbal_legal_disclaimer = 0x7f0902f0;
	public static final int id_accbal_lmv = 0x7f0902f1;
	public static final int id_accholdings_legal_disclaimer = 0x7f0902f2;
	public static final int id_accountHoldingsGridContainer = 0x7f0902f3;
	public static final int id_accountNotesGridContainer = 0x7f0902f4;
	public static final int id_accountRglGridContainer = 0x7f0902f5;
	public static final int id_accountUglGridContainer = 0x7f0902f6;
	public static final int id_account_header = 0x7f0902f8;
	public static final int id_account_header_label = 0x7f0902f9;
	public static final int id_account_name_label = 0x7f0902fa;
	/**
	 * The three id_account_order_detail_ fields alternate in kind. cancel_label (0x7f0902fc) is a
	 * blank final, header_label (0x7f0902fd) is a constant, and navigation (0x7f0902fe) is a blank
	 * final. The order 'c', 'h', 'n' sets their values. A switch over this group can name only
	 * header_label.
	 */
	public static final int id_account_order_detail_cancel_label;
	public static final int id_account_order_detail_header_label = 0x7f0902fd;
	public static final int id_account_order_detail_navigation;
	public static final int id_account_search = 0x7f0902ff;
	public static final int id_account_type = 0x7f090302;
	public static final int id_account_valuation_disclaimer = 0x7f090303;
	public static final int id_account_value_text = 0x7f090304;
	public static final int id_accountbal_networth = 0x7f090305;
	public static final int id_acct_value_label = 0x7f090307;
	public static final int id_activity_entry_desc_label = 0x7f090309;
	public static final int id_activity_net_amount = 0x7f09030a;
	public static final int id_activity_process_date = 0x7f09030b;
	public static final int id_activity_quantity = 0x7f09030c;
	public static final int id_activity_symbol_and_sec_desc = 0x7f09030d;
	public static final int id_add_button = 0x7f09030e;
	public static final int id_address1 = 0x7f09030f;
	public static final int id_address2 = 0x7f090310;
	/**
	 * This field gets 0x7f090312 at run time. id_allPositions, the constant declared next, is
	 * 0x7f090313, so the two kinds share one ascending sequence.
	 */
	public static final int id_allAccTransactionStatusGridContainer;
	public static final int id_allPositions = 0x7f090313;
	/**
	 * The nine id_allacc_activity_ fields run from 0x7f090314 to 0x7f09031c without a gap, and all
	 * are assigned in the static block. symbol (0x7f09031b) sorts before symbol_and_sec_desc
	 * (0x7f09031c) as its prefix. None of them shares a value with the constant id_activity_
	 * fields at 0x7f090309 to 0x7f09030d.
	 */
	public static final int id_allacc_activity_acc_num;
	public static final int id_allacc_activity_acc_shrt_name;
	public static final int id_allacc_activity_entry_desc_label;
	public static final int id_allacc_activity_net_amount;
	public static final int id_allacc_activity_process_date;
	public static final int id_allacc_activity_quantity;
	public static final int id_allacc_activity_sec_desc;
	public static final int id_allacc_activity_symbol;
	public static final int id_allacc_activity_symbol_and_sec_desc;
	/**
	 * id_allacc_search_display (0x7f09031d, static block) and id_allacc_search_pop_up (0x7f09031e,
	 * constant) are neighbours in value but differ in how they are read. 'd' sorts before 'p'.
	 */
	public static final int id_allacc_search_display;
	public static final int id_allacc_search_pop_up = 0x7f09031e;
	/**
	 * id_allacchbs_asOfDate (0x7f09031f) through id_allacctbal_networth (0x7f090326) are eight
	 * blank finals with consecutive values. After 'allacc', the 'h' of allacchbs sorts before the
	 * 'o' of allaccount, which sorts before the 't' of allacctbal. The constant id_amt follows at
	 * 0x7f090327.
	 */
	public static final int id_allacchbs_asOfDate;
	public static final int id_allacchbs_legal_disclaimer;
	public static final int id_allaccountBalanceGridContainer;
	public static final int id_allaccount_valuation_disclaimer;
	public static final int id_allacctbal_acct_number;
	public static final int id_allacctbal_acct_sname;
	public static final int id_allacctbal_balances;
	public static final int id_allacctbal_networth;
	public static final int id_amt = 0x7f090327;
	public static final int id_annHigh = 0x7f090328;
	public static final int id_annhighval = 0x7f090329;
	public static final int id_annlow = 0x7f09032a;
	public static final int id_annlowval = 0x7f09032b;
	public static final int id_asOf = 0x7f09032c;
	public static final int id_as_of_date_label = 0x7f09032e;
	public static final int id_as_of_date_text = 0x7f09032f;
	public static final int id_as_of_date_text_top10 = 0x7f090330;
	public static final int id_ask = 0x7f090331;
	public static final int id_askexchange = 0x7f090332;
	public static final int id_askexchval = 0x7f090333;
	public static final int id_asksize = 0x7f090334;
	public static final int id_askval = 0x7f090335;
	public static final int id_asval = 0x7f090338;
	public static final int id_back = 0x7f090339;
	public static final int id_backBtn = 0x7f09033a;
	public static final int id_bid = 0x7f09033b;
	public static final int id_bidexchange = 0x7f09033c;
	public static final int id_bidexchval = 0x7f09033d;
	public static final int id_bidsize = 0x7f09033e;
	public static final int id_bidval = 0x7f09033f;
	public static final int id_bsizeval = 0x7f090340;
	public static final int id_cell_phone = 0x7f090342;
	public static final int id_chane_order = 0x7f090343;
	public static final int id_client_name = 0x7f090346;
	public static final int id_close = 0x7f090347;
	public static final int id_closeval = 0x7f090348;
	public static final int id_cntcts_acc_Addr = 0x7f090349;
	public static final int id_cntcts_acc_cell_num = 0x7f09034a;
	public static final int id_cntcts_acc_email_id = 0x7f09034b;
	public static final int id_cntcts_acc_hh_desc = 0x7f09034c;
	public static final int id_cntcts_acc_hh_name = 0x7f09034d;
	public static final int id_cntcts_acc_wb_nav = 0x7f09034e;
	public static final int id_cntcts_acc_work_num = 0x7f09034f;
	public static final int id_cntcts_details_acc_entity_name = 0x7f090350;
	public static final int id_cntcts_details_acc_type_name = 0x7f090351;
	public static final int id_cntcts_dob = 0x7f090352;
	public static final int id_cntcts_entity_name = 0x7f090353;
	public static final int id_cntcts_hh_Addr = 0x7f090354;
	public static final int id_cntcts_hh_name = 0x7f090355;
	public static final int id_cntcts_hh_wb_nav = 0x7f090356;
	public static final int id_cntcts_hh_work_num = 0x7f090357;
	public static final int id_cntcts_shortName_categoryCode = 0x7f090358;
	public static final int id_combinedDocs = 0x7f090359;
	public static final int id_commom_view = 0x7f09035a;
	public static final int id_commom_view1 = 0x7f09035b;
	public static final int id_commom_view2 = 0x7f09035c;
	public static final int id_date = 0x7f09035e;
	public static final int id_desc = 0x7f09035f;
	public static final int id_divd = 0x7f090362;
	public static final int id_divdval = 0x7f090363;
	public static final int id_dob = 0x7f090364;
	public static final int id_documentsGridContainer = 0x7f090365;
	public static final int id_documentsGridDetailContainer1 = 0x7f090366;
	public static final int id_edit_button = 0x7f090368;
	public static final int id_email_img = 0x7f090369;
	public static final int id_emailtext = 0x7f09036a;
	public static final int id_emptyQclose = 0x7f09036b;
	public static final int id_emptyQlast = 0x7f09036c;
	public static final int id_emptypctchange = 0x7f09036d;
	public static final int id_error = 0x7f090370;
	public static final int id_expiration_date = 0x7f090379;
	public static final int id_feed = 0x7f09037a;
	public static final int id_feed_switch = 0x7f09037b;
	public static final int id_feedback = 0x7f09037c;
	public static final int id_field1 = 0x7f09037d;
	public static final int id_field2 = 0x7f09037e;
	public static final int id_field3 = 0x7f09037f;
	public static final int id_field4 = 0x7f090380;
	public static final int id_field5 = 0x7f090381;
	public static final int id_field6 = 0x7f090382;
	public static final int id_footer_text = 0x7f090383;
	public static final int id_grid = 0x7f090388;
	public static final int id_grid1 = 0x7f090389;
	public static final int id_grid_footer = 0x7f09038a;
	public static final int id_grid_section = 0x7f09038b;
	public static final int id_grid_view = 0x7f09038c;
	public static final int id_hh_acc_num = 0x7f090393;
	public static final int id_hh_desc = 0x7f090394;
	public static final int id_hh_entity_name = 0x7f090395;
	public static final int id_hh_grp_acc_num = 0x7f090396;
	public static final int id_holdings_action_icon = 0x7f09039d;
	public static final int id_holdings_chg_price = 0x7f09039e;
	public static final int id_holdings_description = 0x7f09039f;
	public static final int id_holdings_last_price = 0x7f0903a0;
	public static final int id_holdings_memo = 0x7f0903a1;
	public static final int id_holdings_memo_img = 0x7f0903a2;
	public static final int id_holdings_position_value = 0x7f0903a3;
	public static final int id_holdings_quantity = 0x7f0903a4;
	public static final int id_holdings_symbol = 0x7f0903a5;
	public static final int id_householdholdingChartContainer1 = 0x7f0903b4;
	/**
	 * id_iFATypeDescription (0x7f0903b6) is a blank final between the constants
	 * id_householdholdingChartContainer1 (0x7f0903b4) and id_ic_action_person (0x7f0903b7). After
	 * 'id_i', the capital 'F' sorts before 'c'. It is a distinct id from ifa (0x7f0904ab).
	 */
	public static final int id_iFATypeDescription;
	public static final int id_ic_action_person = 0x7f0903b7;
	public static final int id_last = 0x7f0903b9;
	public static final int id_lastsaleexchange = 0x7f0903bc;
	public static final int id_lastsaleexchval = 0x7f0903bd;
	public static final int id_lastval = 0x7f0903be;
	public static final int id_left_footer_text = 0x7f0903c0;
	public static final int id_legal = 0x7f0903c1;
	public static final int id_loc = 0x7f0903c2;
	public static final int id_location = 0x7f0903c3;
	public static final int id_market_value = 0x7f0903c7;
	public static final int id_mcap = 0x7f0903c8;
	public static final int id_messageText = 0x7f0903c9;
	public static final int id_messageType = 0x7f0903ca;
	public static final int id_message_icon = 0x7f0903cb;
	public static final int id_message_text = 0x7f0903cc;
	public static final int id_message_view = 0x7f0903cd;
	/**
	 * id_mktVal gets 0x7f0903e0 in the static block. The constant before it, id_message_view, is
	 * 0x7f0903cd. id_mkt_chg_pct follows at 0x7f0903e1, because after 'id_mkt' the capital 'V'
	 * (86) sorts before '_' (95). mktValue (0x7f09054c) is a separate id.
	 */
	public static final int id_mktVal;
	public static final int id_mkt_chg_pct = 0x7f0903e1;
	public static final int id_mkt_chg_price = 0x7f0903e2;
	public static final int id_mkt_id_desc = 0x7f0903e3;
	public static final int id_mkt_ind_close = 0x7f0903e4;
	public static final int id_mkt_ind_tile = 0x7f0903e5;
	public static final int id_mkt_last_price = 0x7f0903e6;
	public static final int id_moneyflow_duration_label = 0x7f0903e7;
	public static final int id_moneyflow_grid = 0x7f0903e8;
	public static final int id_moneyflow_grid1 = 0x7f0903e9;
	public static final int id_moneyflow_label = 0x7f0903ea;
	public static final int id_mv_header = 0x7f0903eb;
	public static final int id_mval = 0x7f0903ec;
	public static final int id_name = 0x7f0903ed;
	public static final int id_nav = 0x7f0903ee;
	public static final int id_navval = 0x7f0903ef;
	public static final int id_oder_nav_icon = 0x7f0903f1;
	public static final int id_open = 0x7f0903f2;
	public static final int id_openval = 0x7f0903f3;
	/**
	 * id_order_date (0x7f090403) is a blank final, id_order_date_label (0x7f090404) is a constant,
	 * and id_order_date_rep (0x7f090405) is a blank final again. The bare name sorts first as a
	 * prefix, then 'l' before 'r'. A view and its label are thus ids of different kinds, and a
	 * switch can list only the label.
	 */
	public static final int id_order_date;
	public static final int id_order_date_label = 0x7f090404;
	public static final int id_order_date_rep;
	/**
	 * Quantity and type follow the same pattern. id_order_quantity (0x7f090406) and id_order_type
	 * (0x7f090408) are read at run time, while their _label fields (0x7f090407 and 0x7f090409) are
	 * constants.
	 */
	public static final int id_order_quantity;
	public static final int id_order_quantity_label = 0x7f090407;
	public static final int id_order_type;
	public static final int id_order_type_label = 0x7f090409;
	public static final int id_pctchange = 0x7f09040f;
	public static final int id_pctchg = 0x7f090410;
	public static final int id_pctchgval = 0x7f090411;
	/**
	 * id_pctportfolio gets 0x7f090412 at run time, between the constants id_pctchgval (0x7f090411)
	 * and id_peratio (0x7f090413). After 'id_pct', 'c' (99) sorts before 'p' (112), and 'id_pc'
	 * sorts before 'id_pe' because 'c' is below 'e'.
	 */
	public static final int id_pctportfolio;
	public static final int id_peratio = 0x7f090413;
	public static final int id_peval = 0x7f090414;
	public static final int id_pop = 0x7f090415;
	public static final int id_popval = 0x7f090416;
	/**
	 * id_position_desc (0x7f090418) and id_position_descr (0x7f09041a) are separate blank finals.
	 * id_position_desc_label (0x7f090419) falls between them, because after the shared 'desc' the
	 * '_' (95) sorts before 'r' (114). id_position_descr_label (0x7f09041b) closes the group.
	 * Using desc where descr was meant still compiles but points at another view.
	 */
	public static final int id_position_desc;
	public static final int id_position_desc_label = 0x7f090419;
	public static final int id_position_descr;
	public static final int id_position_descr_label = 0x7f09041b;
	public static final int id_prevclose = 0x7f09041c;
	public static final int id_prevcloseval = 0x7f09041d;
	public static final int id_profile_frame = 0x7f090420;
	public static final int id_profile_label = 0x7f090421;
	public static final int id_profile_layout = 0x7f090422;
	public static final int id_qty = 0x7f090423;
	public static final int id_qty_header = 0x7f090424;
	public static final int id_quotes_next = 0x7f090426;
	public static final int id_rgl_closed_td = 0x7f09042e;
	public static final int id_rgl_clsd_td = 0x7f09042f;
	public static final int id_rgl_ctc = 0x7f090430;
	public static final int id_rgl_cur_tot_cost = 0x7f090431;
	public static final int id_rgl_description = 0x7f090432;
	public static final int id_rgl_gain_loss = 0x7f090433;
	public static final int id_rgl_gain_loss_amt = 0x7f090434;
	public static final int id_rgl_long_term_g_l = 0x7f090435;
	public static final int id_rgl_long_term_gain_loss = 0x7f090436;
	public static final int id_rgl_opening_td = 0x7f090437;
	public static final int id_rgl_opng_td = 0x7f090438;
	public static final int id_rgl_prcds = 0x7f090439;
	public static final int id_rgl_proceeds = 0x7f09043a;
	public static final int id_rgl_short_term_g_l = 0x7f09043b;
	public static final int id_rgl_short_term_gain_loss = 0x7f09043c;
	public static final int id_rgl_symbol = 0x7f09043d;
	public static final int id_rgl_total = 0x7f09043e;
	public static final int id_rgl_total_g_l = 0x7f09043f;
	public static final int id_row_view = 0x7f090440;
	public static final int id_sec = 0x7f090442;
	public static final int id_section = 0x7f090444;
	/**
	 * id_short_status (0x7f090449) is assigned in the static block. The constants id_section
	 * (0x7f090444) and id_state (0x7f09044b) sit on either side, because after 'id_s' the 'h'
	 * sorts between 'e' and 't'.
	 */
	public static final int id_short_status;
	public static final int id_state = 0x7f09044b;
	public static final int id_sym = 0x7f09044c;
	public static final int id_symbol = 0x7f09044d;
	public static final int id_symbol_name = 0x7f090450;
	/**
	 * id_tab_acc_search (0x7f090451) is the only one of the five id_tab_ fields assigned in the
	 * static block. The other four, 0x7f090452 to 0x7f090455, are constants.
	 */
	public static final int id_tab_acc_search;
	public static final int id_tab_balances = 0x7f090452;
	public static final int id_tab_money_flow = 0x7f090453;
	public static final int id_tab_profile = 0x7f090454;
	public static final int id_tab_top_holdings = 0x7f090455;
	public static final int id_tdy = 0x7f090456;
	public static final int id_tdyval = 0x7f090457;
	public static final int id_text = 0x7f090458;
	/**
	 * id_title (0x7f090459) and title (0x7f090795) are separate blank finals with separate ids.
	 * Neither is a compile-time constant.
	 */
	public static final int id_title;
	public static final int id_today_gain = 0x7f09045a;
	public static final int id_today_gain_pct = 0x7f09045b;
	public static final int id_top_holdings_label = 0x7f09045c;
	public static final int id_tot1 = 0x7f09045d;
	public static final int id_tot2 = 0x7f09045e;
	/**
	 * id_totalCount (0x7f09045f) comes after id_tot1 and id_tot2 (0x7f09045d and 0x7f09045e)
	 * because digits sort before letters. It is a blank final. The next constant, id_tradesize, is
	 * 0x7f090462, leaving 0x7f090460 and 0x7f090461 unused here.
	 */
	public static final int id_totalCount;
	public static final int id_tradesize = 0x7f090462;
	public static final int id_tradesizeval = 0x7f090463;
	public static final int id_transaction_activity_status_label = 0x7f090464;
	public static final int id_transaction_formatted_check_num = 0x7f090465;
	public static final int id_transaction_formatted_request_id = 0x7f090466;
	public static final int id_transaction_status_amount = 0x7f090467;
	public static final int id_transaction_status_date_time = 0x7f090468;
	public static final int id_transaction_status_type_label = 0x7f090469;
	public static final int id_trns_amt = 0x7f09046a;
	public static final int id_trns_desc = 0x7f09046b;
	public static final int id_ugl_ctc = 0x7f09046c;
	public static final int id_ugl_current_total_cost = 0x7f09046d;
	public static final int id_ugl_description = 0x7f09046e;
	public static final int id_ugl_gain_loss = 0x7f09046f;
	public static final int id_ugl_gain_loss_amt = 0x7f090470;
	public static final int id_ugl_long_term_g_l = 0x7f090471;
	public static final int id_ugl_long_term_gain_loss = 0x7f090472;
	public static final int id_ugl_pct_cge = 0x7f090473;
	public static final int id_ugl_pct_change = 0x7f090474;
	public static final int id_ugl_qty = 0x7f090475;
	public static final int id_ugl_quantity = 0x7f090476;
	public static final int id_ugl_short_term_g_l = 0x7f090477;
	public static final int id_ugl_short_term_gain_loss = 0x7f090478;
	public static final int id_ugl_symbol = 0x7f090479;
	public static final int id_ugl_total = 0x7f09047a;
	public static final int id_ugl_total_g_l = 0x7f09047b;
	public static final int id_ugl_unit_cost = 0x7f09047c;
	public static final int id_ugl_unt_cst = 0x7f09047d;
	/**
	 * id_valuation_disclaimer (0x7f090482) is one of four disclaimer ids, each a different view.
	 * The others are id_account_valuation_disclaimer (0x7f090303),
	 * id_allaccount_valuation_disclaimer (0x7f090322) and watchlist_valuation_disclaimer
	 * (0x7f090819). This field and the all-account one are read at run time, and the other two are
	 * constants.
	 */
	public static final int id_valuation_disclaimer;
	public static final int id_value1 = 0x7f090484;
	public static final int id_value2 = 0x7f090485;
	public static final int id_value_cash1 = 0x7f090486;
	public static final int id_value_cash2 = 0x7f090487;
	public static final int id_value_inc1 = 0x7f090488;
	public static final int id_value_inc2 = 0x7f090489;
	public static final int id_value_princ1 = 0x7f09048a;
	public static final int id_value_princ2 = 0x7f09048b;
	public static final int id_value_prjcash1 = 0x7f09048c;
	public static final int id_value_prjcash2 = 0x7f09048d;
	/**
	 * The four id_violation_ fields take 0x7f09048e to 0x7f090491 in the static block. The
	 * constant id_vol follows at 0x7f090492, because 'i' sorts before 'o'. violation_type
	 * (0x7f09080f) is a different id from id_violation_type.
	 */
	public static final int id_violation_ack_send;
	public static final int id_violation_msg;
	public static final int id_violation_to_display;
	public static final int id_violation_type;
	public static final int id_vol = 0x7f090492;
	public static final int id_volval = 0x7f090493;
	public static final int id_watch = 0x7f090494;
	public static final int id_watchlistContainer = 0x7f090495;
	public static final int id_watchlistContainer1 = 0x7f090496;
	public static final int id_wk = 0x7f0904a5;
	public static final int id_wkval = 0x7f0904a6;
	public static final int id_work_phone = 0x7f0904a7;
	public static final int id_yield = 0x7f0904a8;
	public static final int id_yieldval = 0x7f0904a9;
	/**
	 * ifa gets 0x7f0904ab at run time. It sorts after every id_ name because 'd' is below 'f', and
	 * before image (0x7f0904ae).
	 */
	public static final int ifa;
	public static final int image = 0x7f0904ae;
	public static final int imagedoc = 0x7f0904b7;
	public static final int imagesContainer = 0x7f0904b8;
	public static final int individualDocType = 0x7f0904b9;
	public static final int info = 0x7f0904ba;
	public static final int initiateCheck = 0x7f0904be;
	public static final int is_accbal_cmb = 0x7f0904c3;
	public static final int is_accbal_fundtowithdraw = 0x7f0904c4;
	public static final int is_accbal_housesurplus = 0x7f0904c5;
	public static final int is_accbal_mtd = 0x7f0904c6;
	public static final int is_accbal_pcf = 0x7f0904c7;
	public static final int is_accbal_smv = 0x7f0904c8;
	public static final int is_accbal_todayschange = 0x7f0904c9;
	public static final int is_accbal_totequity = 0x7f0904ca;
	public static final int is_accbal_totfedcall = 0x7f0904cb;
	public static final int is_accbal_totsma = 0x7f0904cc;
	public static final int is_accbal_ytd = 0x7f0904cd;
	public static final int italic = 0x7f0904d6;
	public static final int item_touch_helper_previous_elevation = 0x7f0904d7;
	public static final int labe2 = 0x7f0904da;
	public static final int label = 0x7f0904db;
	public static final int label2 = 0x7f0904dc;
	public static final int labeled = 0x7f0904de;
	public static final int largeLabel = 0x7f0904df;
	public static final int layout_root = 0x7f0904e4;
	public static final int left = 0x7f0904e5;
	public static final int legal_navigateback = 0x7f0904ec;
	public static final int letrOfAuth = 0x7f0904ed;
	public static final int line1 = 0x7f0904f1;
	public static final int line3 = 0x7f0904f2;
	public static final int linear1 = 0x7f0904f4;
	public static final int linearlayout1 = 0x7f0904f7;
	public static final int listMode = 0x7f0904f8;
	public static final int listView = 0x7f0904fa;
	public static final int list_item = 0x7f0904fb;
	public static final int listview = 0x7f0904fe;
	public static final int listviewheader = 0x7f090500;
	public static final int ln_close = 0x7f090501;
	public static final int ln_open = 0x7f090502;
	public static final int loginLayout = 0x7f090505;
	public static final int login_msgs_img1 = 0x7f090506;
	public static final int login_msgs_img2 = 0x7f090507;
	public static final int lowid = 0x7f09050a;
	public static final int lowval = 0x7f09050b;
	public static final int marketIndicesContainer = 0x7f09050f;
	public static final int market_id = 0x7f090510;
	public static final int marketcaplabel = 0x7f090511;
	public static final int marketcapval = 0x7f090512;
	public static final int masked = 0x7f090516;
	public static final int media_actions = 0x7f09052b;
	public static final int meeting_mode = 0x7f09052c;
	public static final int memo_back_button = 0x7f09052f;
	public static final int message = 0x7f090533;
	public static final int messagePopupContainer = 0x7f090534;
	public static final int messageType = 0x7f090535;
	public static final int messageType1 = 0x7f090536;
	public static final int minhand = 0x7f090549;
	public static final int mini = 0x7f09054a;
	public static final int mkt = 0x7f09054b;
	/**
	 * mktValue (0x7f09054c) and month (0x7f090551) are blank finals, while mkt (0x7f09054b) before
	 * them and month_grid (0x7f090552) after them are constants. month is a prefix of every month_
	 * name, so it sorts ahead of all of them.
	 */
	public static final int mktValue;
	public static final int month;
	public static final int month_grid = 0x7f090552;
	public static final int month_navigation_bar = 0x7f090553;
	public static final int month_navigation_fragment_toggle = 0x7f090554;
	public static final int month_navigation_next = 0x7f090555;
	public static final int month_navigation_previous = 0x7f090556;
	public static final int month_title = 0x7f090557;
	public static final int monthlystatements = 0x7f090559;
	public static final int msgCenterWebview = 0x7f09055b;
	public static final int msg_center_image = 0x7f09055c;
	public static final int msg_center_layout = 0x7f09055d;
	public static final int msg_center_text = 0x7f09055e;
	public static final int mtrl_calendar_day_selector_frame = 0x7f090561;
	public static final int mtrl_calendar_days_of_week = 0x7f090562;
	public static final int mtrl_calendar_frame = 0x7f090563;
	public static final int mtrl_calendar_main_pane = 0x7f090564;
	public static final int mtrl_calendar_months = 0x7f090565;
	public static final int mtrl_calendar_selection_frame = 0x7f090566;
	public static final int mtrl_calendar_text_input_frame = 0x7f090567;
	public static final int mtrl_calendar_year_selector_frame = 0x7f090568;
	public static final int mtrl_card_checked_layer_id = 0x7f090569;
	public static final int mtrl_child_content_container = 0x7f09056a;
	public static final int mtrl_internal_children_alpha_tag = 0x7f09056b;
	public static final int mtrl_motion_snapshot_view = 0x7f09056c;
	public static final int mtrl_picker_fullscreen = 0x7f09056d;
	public static final int mtrl_picker_header = 0x7f09056e;
	public static final int mtrl_picker_header_selection_text = 0x7f09056f;
	public static final int mtrl_picker_header_title_and_selection = 0x7f090570;
	public static final int mtrl_picker_header_toggle = 0x7f090571;
	public static final int mtrl_picker_text_input_date = 0x7f090572;
	public static final int mtrl_picker_text_input_range_end = 0x7f090573;
	public static final int mtrl_picker_text_input_range_start = 0x7f090574;
	public static final int mtrl_picker_title_text = 0x7f090575;
	public static final int multiAutoCompleteTextView = 0x7f090577;
	public static final int multiply = 0x7f090578;
	/**
	 * myReviewGridContainer (0x7f090579) precedes myradiogroup (0x7f090584) because capital 'R'
	 * (82) is below 'r' (114). Its value is read at run time.
	 */
	public static final int myReviewGridContainer;
	public static final int myradiogroup = 0x7f090584;
	/**
	 * name (0x7f090585) and name_initial (0x7f090586) are neighbours of different kinds: name
	 * comes from the static block, and name_initial is a constant. id_name (0x7f0903ed) is yet
	 * another id.
	 */
	public static final int name;
	public static final int name_initial = 0x7f090586;
	/**
	 * navigate_back (0x7f090589, static block) and navigateback (0x7f09058a, constant) differ by
	 * one underscore and are separate ids, since '_' sorts before 'b'. search_navigateback and
	 * legal_navigateback are different ids again.
	 */
	public static final int navigate_back;
	public static final int navigateback = 0x7f09058a;
	public static final int navigation_button = 0x7f09058e;
	public static final int navigation_drawer = 0x7f09058f;
	public static final int navigation_header_container = 0x7f090590;
	public static final int negativeButton = 0x7f090591;
	public static final int netAmt = 0x7f090592;
	public static final int netWorth = 0x7f090593;
	public static final int netWorthLabel = 0x7f090594;
	public static final int netXLayout = 0x7f090595;
	/**
	 * networth (0x7f090596) is read at run time, while netWorth (0x7f090593) and netWorthLabel
	 * (0x7f090594) are constants, and the case difference makes them separate ids. netXLayout
	 * (0x7f090595) falls in between, because 'W' (87) is below 'X' (88) and 'X' is below 'w'
	 * (119).
	 */
	public static final int networth;
	public static final int netx_msg_img1 = 0x7f090597;
	public static final int netx_msg_img2 = 0x7f090598;
	public static final int nextBtn = 0x7f0905a0;
	public static final int none = 0x7f0905a2;
	public static final int noofpages = 0x7f0905a3;
	public static final int normal = 0x7f0905a4;
	public static final int notification_background = 0x7f0905a6;
	public static final int notification_main_column = 0x7f0905a7;
	public static final int notification_main_column_container = 0x7f0905a8;
	public static final int ny_close = 0x7f0905ac;
	public static final int ny_open = 0x7f0905ad;
	public static final int off = 0x7f0905af;
	public static final int okButton = 0x7f0905b0;
	public static final int on = 0x7f0905b1;
	public static final int osinfo = 0x7f0905bb;
	public static final int osval = 0x7f0905bc;
	public static final int outline = 0x7f0905bf;
	public static final int page = 0x7f0905c4;
	public static final int page1 = 0x7f0905c5;
	public static final int page_cnt = 0x7f0905c6;
	public static final int parallax = 0x7f0905c8;
	public static final int parentPanel = 0x7f0905cb;
	public static final int parent_matrix = 0x7f0905cd;
	public static final int parentlayot = 0x7f0905ce;
	public static final int partition2 = 0x7f0905cf;
	public static final int password_toggle = 0x7f0905d2;
	public static final int pdf = 0x7f0905d6;
	public static final int pelabel = 0x7f0905d8;
	public static final int pending = 0x7f0905d9;
	public static final int perfReports = 0x7f0905dc;
	public static final int performance = 0x7f0905dd;
	public static final int performances = 0x7f0905de;
	public static final int peval = 0x7f0905df;
	public static final int pin = 0x7f0905e3;
	public static final int plan_type = 0x7f0905e4;
	public static final int pop_up_title = 0x7f0905e6;
	public static final int popup = 0x7f0905e7;
	public static final int positiveButton = 0x7f09060f;
	public static final int precip = 0x7f090611;
	public static final int preciptab = 0x7f090612;
	public static final int preview = 0x7f090613;
	public static final int previewimage = 0x7f090614;
	public static final int previewtext = 0x7f090615;
	public static final int previousBtn = 0x7f090616;
	public static final int prevoiusNextLayout = 0x7f090617;
	public static final int price = 0x7f090618;
	public static final int profile_header = 0x7f09061e;
	public static final int progress_circular = 0x7f090620;
	public static final int progress_horizontal = 0x7f090621;
	public static final int progressbar = 0x7f090622;
	public static final int proposalTile = 0x7f090623;
	public static final int proposals = 0x7f090624;
	public static final int prpsId = 0x7f090625;
	public static final int prpslCrtDt = 0x7f090626;
	public static final int prpslNm = 0x7f090627;
	public static final int prpslTitle = 0x7f090628;
	public static final int quantity = 0x7f090629;
	/**
	 * quantityValue (0x7f09062a) is a blank final right after the constant quantity (0x7f090629).
	 * id_order_quantity and id_holdings_quantity are separate ids again.
	 */
	public static final int quantityValue;
	public static final int quickLink = 0x7f09062c;
	public static final int quickquotesContainer = 0x7f09062d;
	public static final int quote_add_button = 0x7f09062e;
	public static final int quote_back_button = 0x7f09062f;
	public static final int quote_cancel = 0x7f090630;
	public static final int quoteheader = 0x7f090631;
	public static final int quotelayout = 0x7f090632;
	public static final int quotes = 0x7f090633;
	public static final int quotesDetailContainer = 0x7f090634;
	public static final int radio = 0x7f09063b;
	public static final int rd = 0x7f09063f;
	public static final int rd_2 = 0x7f090640;
	/**
	 * refresh (0x7f09064c) comes from the static block, while refresh_button right after it
	 * (0x7f09064d) is a constant. The prefix rule puts them in this order.
	 */
	public static final int refresh;
	public static final int refresh_button = 0x7f09064d;
	public static final int relativelayout1 = 0x7f09064f;
	public static final int relativelayout2 = 0x7f090650;
	public static final int retakepreview = 0x7f090661;
	/**
	 * revenueChartContainer gets 0x7f090664. retakepreview (0x7f090661) precedes it because 't' is
	 * below 'v', and right (0x7f09066a) follows it because 'e' is below 'i'.
	 */
	public static final int revenueChartContainer;
	public static final int right = 0x7f09066a;
	public static final int right_icon = 0x7f090670;
	public static final int right_side = 0x7f090671;
	public static final int rounded = 0x7f090672;
	public static final int row_index_key = 0x7f090673;
	public static final int rowlayout = 0x7f090674;
	public static final int saveText = 0x7f090687;
	public static final int save_non_transition_alpha = 0x7f090689;
	public static final int save_overlay_view = 0x7f09068a;
	public static final int scale = 0x7f09068c;
	public static final int screen = 0x7f09068d;
	public static final int scrollIndicatorDown = 0x7f09068f;
	public static final int scrollIndicatorUp = 0x7f090690;
	public static final int scrollView = 0x7f090691;
	public static final int scrollable = 0x7f090692;
	public static final int search = 0x7f090693;
	public static final int searchView = 0x7f090694;
	public static final int search_badge = 0x7f090695;
	public static final int search_bar = 0x7f090697;
	/**
	 * search_button (0x7f090699) is the only blank final among the search_ ids. search_bar before
	 * it is 0x7f090697, and search_close_btn after it is 0x7f09069a. A switch over the search_ ids
	 * here can list each of them as a case except this one.
	 */
	public static final int search_button;
	public static final int search_close_btn = 0x7f09069a;
	public static final int search_edit_frame = 0x7f09069b;
	public static final int search_go_btn = 0x7f09069c;
	public static final int search_mag_icon = 0x7f09069d;
	public static final int search_navigateback = 0x7f09069e;
	public static final int search_plate = 0x7f09069f;
	public static final int search_src_text = 0x7f0906a0;
	public static final int search_voice_btn = 0x7f0906a1;
	public static final int sechand = 0x7f0906a3;
	public static final int section_id = 0x7f0906a5;
	public static final int section_label = 0x7f0906a6;
	public static final int section_list = 0x7f0906a7;
	public static final int section_title = 0x7f0906a9;
	public static final int segmented2 = 0x7f0906ba;
	public static final int select = 0x7f0906bb;
	/**
	 * selectIFAText (0x7f0906bc) sits between the constants select (0x7f0906bb) and
	 * select_dialog_listview (0x7f0906bd). The bare prefix comes first, then capital 'I' (73)
	 * before '_' (95). selected (0x7f0906be) follows because '_' is below 'e'.
	 */
	public static final int selectIFAText;
	public static final int select_dialog_listview = 0x7f0906bd;
	public static final int selected = 0x7f0906be;
	/**
	 * seperator10 to seperator12 sort right after seperator1, so seperator2 is 0x7f0906cb, not
	 * 0x7f0906c8. Computing a separator id from its number by offset gives the wrong view.
	 */
	public static final int seperator1 = 0x7f0906c7;
	public static final int seperator10 = 0x7f0906c8;
	public static final int seperator11 = 0x7f0906c9;
	public static final int seperator12 = 0x7f0906ca;
	public static final int seperator2 = 0x7f0906cb;
	public static final int seperator3 = 0x7f0906cc;
	public static final int seperator4 = 0x7f0906cd;
	public static final int seperator5 = 0x7f0906ce;
	public static final int seperator6 = 0x7f0906cf;
	public static final int seperator7 = 0x7f0906d0;
	public static final int seperator8 = 0x7f0906d1;
	public static final int seperator9 = 0x7f0906d2;
	public static final int settlementDt = 0x7f0906dd;
	/**
	 * short_name (0x7f0906e1), shortcut (0x7f0906e2) and shortname (0x7f0906e3) rise in ASCII name
	 * order, because '_' (95) sorts before 'c' (99) and 'n' (110). short_name and shortname are
	 * different ids.
	 */
	public static final int short_name;
	public static final int shortcut = 0x7f0906e2;
	/**
	 * shortname gets 0x7f0906e3 at run time, two above short_name. short_name and shortname are
	 * both blank finals that differ only by the underscore. The constant shortcut lies between
	 * them in value.
	 */
	public static final int shortname;
	public static final int slide = 0x7f0906ea;
	public static final int slidingTabLayout = 0x7f0906eb;
	public static final int sliding_tabs = 0x7f0906ec;
	public static final int smallLabel = 0x7f0906ed;
	public static final int snackbar_action = 0x7f0906ee;
	public static final int snackbar_text = 0x7f0906ef;
	public static final int spacer = 0x7f0906f2;
	public static final int spinnerDropDown = 0x7f0906f4;
	public static final int spinnerText = 0x7f0906f5;
	public static final int spinnerView = 0x7f0906f6;
	public static final int split_action_bar = 0x7f0906f8;
	public static final int src_atop = 0x7f090703;
	public static final int src_in = 0x7f090704;
	public static final int src_over = 0x7f090705;
	public static final int start = 0x7f090708;
	public static final int state = 0x7f09070c;
	public static final int statement = 0x7f09070d;
	public static final int statements = 0x7f09070e;
	public static final int status = 0x7f090711;
	public static final int status_bar_latest_event_content = 0x7f090712;
	public static final int statustext = 0x7f090714;
	public static final int stretch = 0x7f090716;
	public static final int subject = 0x7f090717;
	public static final int submenuarrow = 0x7f090718;
	public static final int submit = 0x7f090719;
	public static final int submit_area = 0x7f09071c;
	public static final int subtext = 0x7f09071f;
	/**
	 * symbol, symbolDesc and symbolPrice are read at run time, at 0x7f090723, 0x7f090724 and
	 * 0x7f090727, and no field here holds 0x7f090725 or 0x7f090726. symbolSearchBtn (0x7f090728)
	 * is a constant, and symbolSearchGridContainer (0x7f090729) is not. symbol_search (0x7f09072b)
	 * follows all the camel-case symbol names because '_' sorts after every capital.
	 */
	public static final int symbol;
	public static final int symbolDesc;
	public static final int symbolPrice;
	public static final int symbolSearchBtn = 0x7f090728;
	public static final int symbolSearchGridContainer;
	public static final int symbol_search;
	public static final int symid = 0x7f09072c;
	public static final int tabMode = 0x7f09072d;
	public static final int tabText = 0x7f09072e;
	public static final int tabs = 0x7f090744;
	public static final int tabweatherlayout = 0x7f090745;
	public static final int tag_accessibility_actions = 0x7f090746;
	public static final int tag_accessibility_clickable_spans = 0x7f090747;
	public static final int tag_accessibility_heading = 0x7f090748;
	public static final int tag_accessibility_pane_title = 0x7f090749;
	public static final int tag_screen_reader_focusable = 0x7f09074a;
	public static final int tag_transition_group = 0x7f09074b;
	public static final int tag_unhandled_key_event_manager = 0x7f09074c;
	public static final int tag_unhandled_key_listeners = 0x7f09074d;
	public static final int takepicture = 0x7f09074e;
	public static final int tapfocus = 0x7f09074f;
	/**
	 * taxDocs (0x7f090751), taxes (0x7f090752) and taxs (0x7f090753) are three separate constants.
	 * Capital 'D' sorts first, then 'e' before 's'.
	 */
	public static final int taxDocs = 0x7f090751;
	public static final int taxes = 0x7f090752;
	public static final int taxs = 0x7f090753;
	public static final int temp = 0x7f090754;
	public static final int test_checkbox_android_button_tint = 0x7f090755;
	public static final int test_checkbox_app_button_tint = 0x7f090756;
	public static final int test_radiobutton_android_button_tint = 0x7f090757;
	public static final int test_radiobutton_app_button_tint = 0x7f090758;
	public static final int text = 0x7f090759;
	public static final int text2 = 0x7f09075b;
	/**
	 * textField10 to textField18 come right after textField1, so textField2 is 0x7f090767, not
	 * 0x7f09075e. Iterating by adding to the value of textField1 does not visit the fields in
	 * numeric order.
	 */
	public static final int textField1 = 0x7f09075d;
	public static final int textField10 = 0x7f09075e;
	public static final int textField11 = 0x7f09075f;
	public static final int textField12 = 0x7f090760;
	public static final int textField13 = 0x7f090761;
	public static final int textField14 = 0x7f090762;
	public static final int textField15 = 0x7f090763;
	public static final int textField16 = 0x7f090764;
	public static final int textField17 = 0x7f090765;
	public static final int textField18 = 0x7f090766;
	public static final int textField2 = 0x7f090767;
	public static final int textField3 = 0x7f090768;
	public static final int textField4 = 0x7f090769;
	public static final int textField5 = 0x7f09076a;
	public static final int textField6 = 0x7f09076b;
	public static final int textField7 = 0x7f09076c;
	public static final int textField8 = 0x7f09076d;
	public static final int textField9 = 0x7f09076e;
	public static final int textSpacerNoButtons = 0x7f09076f;
	public static final int textSpacerNoTitle = 0x7f090770;
	public static final int textView2 = 0x7f090774;
	public static final int text_input_end_icon = 0x7f090776;
	public static final int text_input_start_icon = 0x7f090778;
	public static final int textback = 0x7f090779;
	public static final int textinput_counter = 0x7f09077a;
	public static final int textinput_error = 0x7f09077b;
	public static final int textinput_helper_text = 0x7f09077c;
	public static final int textinput_placeholder = 0x7f09077d;
	public static final int textinput_prefix_text = 0x7f09077e;
	public static final int textinput_suffix_text = 0x7f09077f;
	public static final int texture = 0x7f090780;
	public static final int textview = 0x7f090781;
	public static final int tickerview = 0x7f090784;
	public static final int tickimage = 0x7f090785;
	public static final int time = 0x7f09078b;
	public static final int timePicker = 0x7f09078c;
	/**
	 * timeStamp (0x7f09078d, read at run time) and timestamp (0x7f090794, constant) differ only in
	 * case but refer to different views.
	 */
	public static final int timeStamp;
	public static final int timestamp = 0x7f090794;
	/**
	 * title is read at run time, while title1 right after it is the constant 0x7f090796. title is
	 * 0x7f090795, one below.
	 */
	public static final int title;
	public static final int title1 = 0x7f090796;
	public static final int titleDividerNoCustom = 0x7f090797;
	public static final int titleName = 0x7f090798;
	public static final int title_template = 0x7f090799;
	public static final int tk_close = 0x7f09079a;
	public static final int tk_open = 0x7f09079b;
	public static final int toaddr = 0x7f09079f;
	public static final int todayLabel = 0x7f0907a0;
	public static final int todaydate = 0x7f0907a1;
	public static final int todayid = 0x7f0907a2;
	public static final int top = 0x7f0907a6;
	public static final int topPanel = 0x7f0907a7;
	public static final int topic = 0x7f0907aa;
	public static final int toplayer = 0x7f0907ab;
	public static final int touch_outside = 0x7f0907b0;
	public static final int tr_close = 0x7f0907b1;
	public static final int tr_open = 0x7f0907b2;
	public static final int trade_confirm = 0x7f0907c3;
	public static final int trade_confirm_label = 0x7f0907c4;
	public static final int trade_confirm_value = 0x7f0907c5;
	public static final int trade_from_holdings_container = 0x7f0907c6;
	public static final int transfrForms = 0x7f0907cc;
	public static final int transition_current_scene = 0x7f0907cf;
	public static final int transition_layout_save = 0x7f0907d0;
	public static final int transition_position = 0x7f0907d1;
	public static final int transition_scene_layoutid_cache = 0x7f0907d2;
	public static final int transition_transform = 0x7f0907d3;
	public static final int txtList = 0x7f0907d5;
	public static final int txtTitle = 0x7f0907d6;
	/**
	 * type gets 0x7f0907d7 in the static block, one above the constant txtTitle (0x7f0907d6) and
	 * one below unchecked (0x7f0907d8). txtTitle comes first because 'x' (120) sorts before 'y'
	 * (121).
	 */
	public static final int type;
	public static final int unchecked = 0x7f0907d8;
	public static final int uniform = 0x7f0907d9;
	public static final int unlabeled = 0x7f0907da;
	public static final int up = 0x7f0907db;
	public static final int uploadHeading = 0x7f0907dc;
	public static final int upload_img_button = 0x7f0907dd;
	public static final int val1 = 0x7f0907ec;
	public static final int val2 = 0x7f0907ed;
	/**
	 * value is a blank final at 0x7f0907ef, and value1 to value12 after it are all constants. val2
	 * (0x7f0907ed) comes before it, since 'val2' differs from 'value' at '2' (50), which is below
	 * 'u' (117). 0x7f0907ee is unused here.
	 */
	public static final int value;
	/**
	 * value10 to value12 sort between value1 and value2, so value2 is 0x7f0907f4. The numeric
	 * suffix cannot be used to compute an id.
	 */
	public static final int value1 = 0x7f0907f0;
	public static final int value10 = 0x7f0907f1;
	public static final int value11 = 0x7f0907f2;
	public static final int value12 = 0x7f0907f3;
	public static final int value2 = 0x7f0907f4;
	public static final int value3 = 0x7f0907f5;
	public static final int value4 = 0x7f0907f6;
	public static final int value5 = 0x7f0907f7;
	public static final int value6 = 0x7f0907f8;
	public static final int value7 = 0x7f0907f9;
	public static final int value8 = 0x7f0907fa;
	public static final int value9 = 0x7f0907fb;
	public static final int vertical = 0x7f0907fd;
	public static final int viewPager = 0x7f090800;
	public static final int view_offset_helper = 0x7f090807;
	public static final int viewing = 0x7f090808;
	public static final int viewpager = 0x7f090809;
	/**
	 * violation_back (0x7f09080c) and violationsContainer (0x7f090810) are read at run time, while
	 * violation_description (0x7f09080d) and violation_type (0x7f09080f) between them are
	 * constants. 'violation_' sorts before 'violations' because '_' (95) is below 's' (115).
	 */
	public static final int violation_back;
	public static final int violation_description = 0x7f09080d;
	public static final int violation_type = 0x7f09080f;
	public static final int violationsContainer;
	public static final int visible = 0x7f090811;
	public static final int volLabel = 0x7f090813;
	public static final int watchlist_back = 0x7f090816;
	public static final int watchlist_valuation_disclaimer = 0x7f090819;
	public static final int watchlistcontainer = 0x7f09081b;
	public static final int weathercontainer = 0x7f09081d;
	public static final int weatherimg = 0x7f09081e;
	public static final int weathertile = 0x7f09081f;
	public static final int webView1 = 0x7f090820;
	public static final int webView2 = 0x7f090821;
	public static final int webviewHeaderText = 0x7f090824;
	public static final int withinBounds = 0x7f09082c;
	public static final int wkLabel = 0x7f09082d;
	/**
	 * The seven work_status_ constants run from 0x7f09082f to 0x7f090835 with no gap. This group
	 * has no acc_num field, unlike all_work_status_, so the two groups differ in size and not only
	 * in prefix.
	 */
	public static final int work_status_date_initiated = 0x7f09082f;
	public static final int work_status_description = 0x7f090830;
	public static final int work_status_dt_init_userId = 0x7f090831;
	public static final int work_status_dt_last_userId = 0x7f090832;
	public static final int work_status_last_update = 0x7f090833;
	public static final int work_status_request_id = 0x7f090834;
	public static final int work_status_status = 0x7f090835;
	/**
	 * workbook_viewpager and workbook_viewpager1 are constants, but workbook_viewpager2 is
	 * assigned in the static block. A switch over all three pagers can name only the first two.
	 */
	public static final int workbook_viewpager = 0x7f090836;
	public static final int workbook_viewpager1 = 0x7f090837;
	/**
	 * workbook_viewpager2 gets 0x7f090838, after workbook_viewpager1 at 0x7f090837. Being a blank
	 * final, it is not inlined into callers.
	 */
	public static final int workbook_viewpager2;
	public static final int wrap_content = 0x7f09083b;
	/**
	 * yearToDate and ytd (0x7f09083f) are separate ids, and only ytd can be named in a case label.
	 */
	public static final int yearToDate;
	public static final int yesterday = 0x7f09083d;
	public static final int yieldLabel = 0x7f09083e;
	public static final int ytd = 0x7f09083f;
	/**
	 * zero_corner_chip is the last name and has the highest value, 0x7f090840 (2131298368). Every
	 * id here therefore has low 16 bits between 0x0001 and 0x0840, that is 1 to 2112.
	 */
	public static final int zero_corner_chip = 0x7f090840;

	// Assigned here rather than inline, so these are not compile-time constants.
	static {
		// This block runs once, when the class is initialized, and it must assign each blank final
		// declared above exactly once. A missing or doubled assignment is a compile error. None of
		// these statements reads another field, so their order here has no effect. Plain int
		// assignments cannot throw, so class initialization cannot fail at this point.
		AllWorkStatusGridContainer = 0x7f090003;
		// RegionLabel and AllWorkStatusGridContainer are the two uppercase-initial blank finals.
		// Both values fall inside the uppercase range that ends at 0x7f090025.
		RegionLabel = 0x7f090019;
		// accNumber (0x7f090028) and accShrtName (0x7f09002a) are two apart, and no field in this
		// class holds 0x7f090029.
		accNumber = 0x7f090028;
		accShrtName = 0x7f09002a;
		acc_num = 0x7f09002d;
		acc_short_name = 0x7f09002e;
		accountOrderDetailsGridContainer = 0x7f090058;
		// accounts takes 0x7f09006c, one above the constant account_viewpager (0x7f09006b). Giving
		// it a value a constant already uses would raise no compile error, since these are plain
		// ints, but both names would then find the same view.
		accounts = 0x7f09006c;
		action_feedback = 0x7f090090;
		action_heatmapView = 0x7f090091;
		action_home = 0x7f090092;
		action_legal = 0x7f090094;
		action_privacy_policy = 0x7f09009c;
		action_quote = 0x7f09009d;
		action_search = 0x7f0900a0;
		action_settings = 0x7f0900a1;
		action_terms_of_use = 0x7f0900a3;
		allAccountActivityGridContainer = 0x7f0900bb;
		all_acc_section_id = 0x7f0900bd;
		all_acc_transaction_status_acc_name = 0x7f0900be;
		all_acc_transaction_status_acc_num = 0x7f0900bf;
		all_acc_transaction_status_amount = 0x7f0900c0;
		all_acc_transaction_status_date = 0x7f0900c1;
		all_acc_transaction_status_formatted_chknum = 0x7f0900c2;
		all_acc_transaction_status_formatted_reqid = 0x7f0900c3;
		all_acc_transaction_status_label = 0x7f0900c4;
		all_acc_transaction_status_type_label = 0x7f0900c5;
		all_work_status_acc_num = 0x7f0900c6;
		all_work_status_date_initiated = 0x7f0900c7;
		all_work_status_description = 0x7f0900c8;
		all_work_status_dt_init_userId = 0x7f0900c9;
		all_work_status_dt_last_userId = 0x7f0900ca;
		all_work_status_last_update = 0x7f0900cb;
		all_work_status_request_id = 0x7f0900cc;
		all_work_status_status = 0x7f0900cd;
		allaccountOrdersGridContainer = 0x7f0900ce;
		allacct_grid_Layout1 = 0x7f0900cf;
		allacct_pie_Layout = 0x7f0900d0;
		backToAccountFYI = 0x7f0900ef;
		backToFYISummary = 0x7f0900f0;
		balances = 0x7f0900f5;
		// common is 0x7f090187. In decimal that is 2131296256 plus 391, which is 2131296647.
		common = 0x7f090187;
		currentDayValue = 0x7f0901a4;
		currentMonth = 0x7f0901a5;
		currentMonthValue = 0x7f0901a6;
		// date gets 0x7f0901b5. It must not take the value of the constant date1 (0x7f0901b6), or
		// both names would refer to the same view.
		date = 0x7f0901b5;
		detailNameNumber = 0x7f0901e1;
		detailNumber = 0x7f0901e2;
		detailShortName = 0x7f0901e3;
		detailTimeLayout = 0x7f0901e4;
		detailTimeStamp = 0x7f0901e5;
		detail_back = 0x7f0901e7;
		detail_forwardToAccount = 0x7f0901e9;
		futureSettlement = 0x7f090289;
		fyiAccountGridContainer = 0x7f09028a;
		fyiDetailsGridContainer = 0x7f09028c;
		fyiGrid4 = 0x7f09028d;
		fyiSummaryGridContainer = 0x7f09028e;
		headerText = 0x7f0902a7;
		heading1 = 0x7f0902ab;
		id_Acc_no = 0x7f0902e3;
		id_IBD_edit_text = 0x7f0902e4;
		id_IP_edit_text = 0x7f0902e5;
		id_OFC_edit_text = 0x7f0902e6;
		id_account_order_detail_cancel_label = 0x7f0902fc;
		id_account_order_detail_navigation = 0x7f0902fe;
		// id_allAccTransactionStatusGridContainer (0x7f090312) lies 36 (0x24) above the constant
		// id_TransactionStatusGridContainer (0x7f0902ee). Every name with a capital right after
		// 'id_' sorts before the names with a lowercase letter there.
		id_allAccTransactionStatusGridContainer = 0x7f090312;
		id_allacc_activity_acc_num = 0x7f090314;
		id_allacc_activity_acc_shrt_name = 0x7f090315;
		id_allacc_activity_entry_desc_label = 0x7f090316;
		id_allacc_activity_net_amount = 0x7f090317;
		id_allacc_activity_process_date = 0x7f090318;
		id_allacc_activity_quantity = 0x7f090319;
		id_allacc_activity_sec_desc = 0x7f09031a;
		id_allacc_activity_symbol = 0x7f09031b;
		id_allacc_activity_symbol_and_sec_desc = 0x7f09031c;
		id_allacc_search_display = 0x7f09031d;
		id_allacchbs_asOfDate = 0x7f09031f;
		id_allacchbs_legal_disclaimer = 0x7f090320;
		id_allaccountBalanceGridContainer = 0x7f090321;
		id_allaccount_valuation_disclaimer = 0x7f090322;
		id_allacctbal_acct_number = 0x7f090323;
		id_allacctbal_acct_sname = 0x7f090324;
		id_allacctbal_balances = 0x7f090325;
		id_allacctbal_networth = 0x7f090326;
		id_iFATypeDescription = 0x7f0903b6;
		id_mktVal = 0x7f0903e0;
		id_order_date = 0x7f090403;
		id_order_date_rep = 0x7f090405;
		id_order_quantity = 0x7f090406;
		id_order_type = 0x7f090408;
		id_pctportfolio = 0x7f090412;
		id_position_desc = 0x7f090418;
		id_position_descr = 0x7f09041a;
		id_short_status = 0x7f090449;
		id_tab_acc_search = 0x7f090451;
		id_title = 0x7f090459;
		id_totalCount = 0x7f09045f;
		id_valuation_disclaimer = 0x7f090482;
		id_violation_ack_send = 0x7f09048e;
		id_violation_msg = 0x7f09048f;
		id_violation_to_display = 0x7f090490;
		id_violation_type = 0x7f090491;
		ifa = 0x7f0904ab;
		mktValue = 0x7f09054c;
		month = 0x7f090551;
		myReviewGridContainer = 0x7f090579;
		// name is 0x7f090585, one below name_initial. The compiler checks only that each blank
		// final here is assigned exactly once. It would not catch a value equal to another
		// field's.
		name = 0x7f090585;
		navigate_back = 0x7f090589;
		networth = 0x7f090596;
		quantityValue = 0x7f09062a;
		refresh = 0x7f09064c;
		revenueChartContainer = 0x7f090664;
		search_button = 0x7f090699;
		selectIFAText = 0x7f0906bc;
		short_name = 0x7f0906e1;
		shortname = 0x7f0906e3;
		symbol = 0x7f090723;
		symbolDesc = 0x7f090724;
		symbolPrice = 0x7f090727;
		symbolSearchGridContainer = 0x7f090729;
		symbol_search = 0x7f09072b;
		// timeStamp gets 0x7f09078d. timePicker is 0x7f09078c and timestamp is 0x7f090794, and no
		// field in this class holds any value between these two.
		timeStamp = 0x7f09078d;
		// title gets 0x7f090795, one below the constant title1 (0x7f090796), which keeps the
		// values in name order.
		title = 0x7f090795;
		type = 0x7f0907d7;
		value = 0x7f0907ef;
		violation_back = 0x7f09080c;
		// violationsContainer gets 0x7f090810, just below the constant visible (0x7f090811),
		// because after 'vi' the 'o' (111) sorts before 's' (115).
		violationsContainer = 0x7f090810;
		// workbook_viewpager2 follows workbook_viewpager1 (0x7f090837) in value, as its name
		// follows it in sort order.
		workbook_viewpager2 = 0x7f090838;
		// yearToDate (0x7f09083c) is the highest value assigned in this block, below yesterday
		// (0x7f09083d), which is declared right after it.
		yearToDate = 0x7f09083c;
	}
}
