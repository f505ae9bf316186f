/*
 * Maps names to fixed int identifiers so other code can refer to each id by a readable field
 * instead of a literal number. The class holds only public static final int fields and one static
 * initializer, with no methods and no mutable state. Fields that carry their value on the
 * declaration line are constant variables, whose values are copied into each class that reads them
 * when that class is compiled. The rest are blank finals that take their value only when the
 * static initializer runs. Both kinds are read the same way by name, but only the first kind may
 * appear where Java requires a constant expression.
 */
package app.auth;

/**
 * Being final, the class cannot be subclassed, so no other type can add or hide fields under these
 * names. It declares no constructor, so the implicit public no-argument one exists, but an
 * instance would carry nothing because every field is static.
 */
public final class ResourceIds {
   /**
    * Fields are listed in the character order of their names, so the upper-case names sort ahead
    * of the lower-case ones, and in this stretch the ids climb with that order: BOTTOM_END is
    * 2131296262 and BOTTOM_START right after it is 2131296263.
    */
   public static final int BOTTOM_END = 2131296262;
   public static final int BOTTOM_START = 2131296263;
   /**
    * RegionLabel is a blank final: it is declared without a value, and the static initializer
    * gives it 2131296281, which falls between BOTTOM_START (2131296263) and TOP_END (2131296289)
    * just as its name sorts between them. Because it is not a constant variable, it cannot be a
    * switch case label or an annotation element value, so code that branches on it must compare
    * with if statements.
    */
   public static final int RegionLabel;
   /**
    * The numbers are not packed. After BOTTOM_START at 2131296263 the next value is RegionLabel's
    * 2131296281, and TOP_END follows at 2131296289, so code must not derive one id from another by
    * adding an offset.
    */
   public static final int TOP_END = 2131296289;
   public static final int TOP_START = 2131296290;
   /**
    * acc_short_name and every other field given a value on its own line is a constant variable.
    * The Java language copies 2131296302 into each class that reads acc_short_name when that class
    * is compiled, so a new number here reaches those classes only after they are recompiled.
    * Reading such a field also does not start this class's initialization.
    */
   public static final int acc_short_name = 2131296302;
   public static final int accessibility_action_clickable_span = 2131296305;
   /**
    * Numbered suffixes sort as text, not as numbers, and the ids follow that text order across the
    * consecutive run 2131296306 to 2131296337. Tracing it: _0 is 2131296306 and _1 is 2131296307,
    * but _10 is 2131296308, and _2 is only reached at 2131296318. Computing action n as the _0
    * value plus n therefore gives the wrong field for every n from 2 to 31. For example,
    * 2131296306 + 2 yields 2131296308, the value of _10.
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
   /**
    * accountDetail is 2131296340 and accountNumber is 2131296342, so even two neighbouring names
    * need not hold adjacent ids.
    */
   public static final int accountDetail = 2131296340;
   public static final int accountNumber = 2131296342;
   /**
    * action0 (2131296383) sorts ahead of action_add (2131296386) because the digit 0 comes before
    * the underscore in character order. A run of action_ names therefore does not start right at
    * action0's value.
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
   public static final int action_feedback = 2131296400;
   public static final int action_home = 2131296402;
   public static final int action_image = 2131296403;
   public static final int action_menu_divider = 2131296405;
   public static final int action_menu_presenter = 2131296406;
   public static final int action_mode_bar = 2131296407;
   public static final int action_mode_bar_stub = 2131296408;
   public static final int action_mode_close_button = 2131296409;
   public static final int action_privacy_policy = 2131296412;
   public static final int action_quote = 2131296413;
   public static final int action_remove = 2131296414;
   public static final int action_scroll_zero = 2131296415;
   public static final int action_settings = 2131296417;
   public static final int action_smooth_zero = 2131296418;
   public static final int action_terms_of_use = 2131296419;
   public static final int action_text = 2131296421;
   public static final int actions = 2131296423;
   public static final int activity_chooser_view_content = 2131296424;
   /**
    * adaptive_webview is another blank final, set to 2131296425 in the static initializer. Its
    * neighbours, activity_chooser_view_content (2131296424) and add (2131296426), are constants,
    * so the numbers run on unbroken here even though the values are assigned in different places.
    */
   public static final int adaptive_webview;
   public static final int add = 2131296426;
   public static final int adjust_height = 2131296435;
   public static final int adjust_width = 2131296436;
   public static final int alertTitle = 2131296438;
   public static final int amount = 2131296467;
   public static final int async = 2131296485;
   public static final int auto = 2131296488;
   public static final int blocking = 2131296508;
   public static final int bottom = 2131296509;
   public static final int buttonHorizontalDivider = 2131296523;
   public static final int buttonPanel = 2131296525;
   public static final int buttonVerticalDivider = 2131296526;
   /**
    * cancelButton (2131296535), cancel_action (2131296536) and cancel_button (2131296537) are
    * three different ids. Only the underscore and letter case tell cancelButton and cancel_button
    * apart, and a wrong spelling still compiles if the other name exists.
    */
   public static final int cancelButton = 2131296535;
   public static final int cancel_action = 2131296536;
   public static final int cancel_button = 2131296537;
   public static final int cancel_reset = 2131296538;
   /**
    * cancel_sa_vfy_idnty and cancel_verify_tab get 2131296539 and 2131296540 in the static
    * initializer, directly after cancel_reset's constant 2131296538. The static block therefore
    * fills slots inside the same numbering rather than using a separate range.
    */
   public static final int cancel_sa_vfy_idnty;
   public static final int cancel_verify_tab;
   public static final int center = 2131296557;
   /**
    * checkBox (2131296563) and checkbox (2131296573) differ only in letter case but hold different
    * ids, and the capital-B one is the blank final. Java names are case-sensitive, so picking the
    * wrong spelling compiles and quietly refers to the other id.
    */
   public static final int checkBox;
   public static final int checkbox = 2131296573;
   public static final int checked = 2131296574;
   /**
    * In the chg_pwd_ group, each name without a _val suffix is a constant, and its _val partner is
    * a blank final one higher. For example, chg_pwd_curr_pwd is 2131296577 and
    * chg_pwd_curr_pwd_val is set to 2131296578 later. A switch that must handle both halves of a
    * pair has to use if–else comparisons for the _val names. Note that chg_pwd_userid_val
    * (2131296586) pairs by value with chg_pwd_usrid (2131296587), whose spelling differs.
    */
   public static final int chg_pwd_back;
   public static final int chg_pwd_curr_pwd = 2131296577;
   public static final int chg_pwd_curr_pwd_val;
   public static final int chg_pwd_header = 2131296579;
   public static final int chg_pwd_new_pwd = 2131296580;
   public static final int chg_pwd_new_pwd_val;
   public static final int chg_pwd_retype_pwd = 2131296582;
   public static final int chg_pwd_retype_pwd_val;
   public static final int chg_pwd_save;
   public static final int chg_pwd_text = 2131296585;
   public static final int chg_pwd_userid_val;
   public static final int chg_pwd_usrid = 2131296587;
   public static final int chip = 2131296588;
   public static final int chip1 = 2131296589;
   public static final int chip2 = 2131296590;
   public static final int chip3 = 2131296591;
   public static final int chip_group = 2131296592;
   public static final int chronometer = 2131296604;
   public static final int clear_text = 2131296609;
   /**
    * close, closeAlert and close_btn are all blank finals (2131296620, 2131296621 and 2131296624),
    * while the nearby clear_text and codeval are constants. Reading any of the three from another
    * class first runs this class's static initializer if it has not run yet.
    */
   public static final int close;
   public static final int closeAlert;
   public static final int close_btn;
   public static final int codebutton;
   public static final int codeval = 2131296633;
   public static final int common = 2131296647;
   public static final int confirm_button = 2131296649;
   public static final int container = 2131296659;
   public static final int content = 2131296660;
   public static final int contentPanel = 2131296661;
   public static final int context_menu_button = 2131296663;
   public static final int continue_reset = 2131296667;
   public static final int continue_sa_vfy_idnty;
   public static final int coordinator = 2131296670;
   public static final int copyright = 2131296671;
   public static final int custom = 2131296683;
   public static final int customPanel = 2131296684;
   public static final int customTab = 2131296685;
   public static final int cut = 2131296686;
   public static final int dark = 2131296689;
   public static final int date = 2131296693;
   public static final int datePicker = 2131296695;
   public static final int date_picker_actions = 2131296697;
   public static final int decor_content_parent = 2131296705;
   public static final int default_activity_button = 2131296706;
   /**
    * desc (blank final, 2131296723) and description (constant, 2131296726) are separate ids, so
    * one cannot stand in for the other.
    */
   public static final int desc;
   public static final int description = 2131296726;
   public static final int design_bottom_sheet = 2131296728;
   public static final int design_menu_item_action_area = 2131296729;
   public static final int design_menu_item_action_area_stub = 2131296730;
   public static final int design_menu_item_text = 2131296731;
   public static final int design_navigation_view = 2131296732;
   public static final int detail_back;
   public static final int deviceListDropDown;
   public static final int dialog_button = 2131296748;
   public static final int dismiss_button = 2131296761;
   public static final int drawer_layout = 2131296779;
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
   public static final int fixed_text;
   public static final int floating = 2131296862;
   public static final int forever = 2131296865;
   /**
    * forgot_password and forgot_userid are blank finals set to 2131296866 and 2131296867, directly
    * after the constant forever at 2131296865.
    */
   public static final int forgot_password;
   public static final int forgot_userid;
   public static final int frgt_pwd_cancel;
   public static final int frgt_pwd_continue;
   /**
    * The frgt_pwd_ group repeats the chg_pwd_ pattern: frgt_pwd_new_pwd is 2131296883 and
    * frgt_pwd_new_pwd_val is 2131296884, then frgt_pwd_pin is 2131296885 and frgt_pwd_pin_val is
    * 2131296886. The _cancel, _continue, _sa_cancel, _save and _userid_val names are blank finals
    * as well. Within this group, only frgt_pwd_new_pwd, frgt_pwd_pin, frgt_pwd_retype_pwd,
    * frgt_pwd_text and frgt_pwd_usrid are constants.
    */
   public static final int frgt_pwd_new_pwd = 2131296883;
   public static final int frgt_pwd_new_pwd_val;
   public static final int frgt_pwd_pin = 2131296885;
   public static final int frgt_pwd_pin_val;
   public static final int frgt_pwd_retype_pwd = 2131296887;
   public static final int frgt_pwd_retype_pwd_val;
   public static final int frgt_pwd_sa_cancel;
   public static final int frgt_pwd_save;
   public static final int frgt_pwd_text = 2131296891;
   public static final int frgt_pwd_userid_val;
   public static final int frgt_pwd_usrid = 2131296893;
   public static final int ghost_view = 2131296918;
   public static final int ghost_view_holder = 2131296919;
   public static final int gone = 2131296922;
   public static final int gridLayout = 2131296927;
   public static final int group_divider = 2131296929;
   public static final int handy_ivc_code;
   public static final int heading = 2131296938;
   public static final int headingText;
   /**
    * Every helpDesk_ field is a blank final, assigned the consecutive values 2131296953 to
    * 2131296957 in the static initializer, so none of this group can serve as a case label.
    */
   public static final int helpDesk_Cancel;
   public static final int helpDesk_Continue;
   public static final int helpDesk_passcode;
   public static final int helpDesk_phoneNum;
   public static final int helpDesk_switch;
   public static final int home = 2131296964;
   public static final int icon = 2131296989;
   public static final int icon_group = 2131296990;
   public static final int icon_only = 2131296992;
   /**
    * Names with the id_ prefix mix both kinds. id_agreementheaderview_agree_button (2131297041) is
    * a blank final, while id_footer_text (2131297155) is a constant. The large jump between them
    * shows the prefix does not reserve a contiguous block.
    */
   public static final int id_agreementheaderview_agree_button;
   public static final int id_footer_text = 2131297155;
   public static final int id_grid_footer = 2131297162;
   public static final int id_grid_section = 2131297163;
   public static final int id_heading_Text;
   public static final int id_ic_action_person = 2131297207;
   public static final int id_left_footer_text = 2131297216;
   public static final int id_loginheaderview_privacypolicy_button = 2131297220;
   public static final int id_message_icon = 2131297227;
   public static final int id_message_text = 2131297228;
   public static final int id_message_view = 2131297229;
   /**
    * id_password_useridtext and the three id_passwordview_ fields hold the consecutive constants
    * 2131297290 to 2131297293, so all four can appear as case labels in one switch.
    */
   public static final int id_password_useridtext = 2131297290;
   public static final int id_passwordview_cancel_button = 2131297291;
   public static final int id_passwordview_continue_button = 2131297292;
   public static final int id_passwordview_switch = 2131297293;
   /**
    * id_privacy_policy_label (2131297311), privacy_policy (2131297821) and action_privacy_policy
    * (2131296412) are three similar names with three different values. Only the last is a
    * constant.
    */
   public static final int id_privacy_policy_label;
   public static final int id_remember30day_text = 2131297325;
   public static final int id_section = 2131297348;
   /**
    * id_security_question_switch (2131297349) is a constant. The next two,
    * id_securityquestion_questiontext and id_securityquestion_useridtext, are blank finals set to
    * 2131297350 and 2131297351, and their names lack the underscore that the switch name has.
    */
   public static final int id_security_question_switch = 2131297349;
   public static final int id_securityquestion_questiontext;
   public static final int id_securityquestion_useridtext;
   public static final int id_tab_acc_search = 2131297361;
   public static final int id_useridview_remembertext = 2131297406;
   public static final int id_useridview_switch = 2131297407;
   public static final int id_useridview_textvalue = 2131297408;
   public static final int id_validateotpview_otpvalue;
   public static final int id_violation_ack_send = 2131297422;
   public static final int id_violation_msg = 2131297423;
   public static final int id_violation_to_display = 2131297424;
   public static final int id_violation_type = 2131297425;
   public static final int image = 2131297454;
   public static final int imageView = 2131297459;
   public static final int info = 2131297466;
   public static final int italic = 2131297494;
   public static final int item_touch_helper_previous_elevation = 2131297495;
   public static final int label = 2131297499;
   public static final int labeled = 2131297502;
   public static final int largeLabel = 2131297503;
   public static final int layout_root = 2131297508;
   public static final int left = 2131297509;
   public static final int light = 2131297520;
   public static final int line1 = 2131297521;
   public static final int line3 = 2131297522;
   public static final int linear1 = 2131297524;
   public static final int listMode = 2131297528;
   public static final int listlayout;
   public static final int list_item = 2131297531;
   public static final int log_backgrd;
   public static final int log_img_view;
   public static final int logintext = 2131297544;
   public static final int masked = 2131297558;
   public static final int media_actions = 2131297579;
   public static final int message = 2131297587;
   public static final int mini = 2131297610;
   public static final int month_grid = 2131297618;
   public static final int month_navigation_bar = 2131297619;
   public static final int month_navigation_fragment_toggle = 2131297620;
   public static final int month_navigation_next = 2131297621;
   public static final int month_navigation_previous = 2131297622;
   public static final int month_title = 2131297623;
   /**
    * The mtrl_ fields are all constants, holding one consecutive value per name in text order from
    * 2131297633 (mtrl_calendar_day_selector_frame) to 2131297653 (mtrl_picker_title_text).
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
   /**
    * navigate_back is a blank final at 2131297673, a few values below the constant
    * navigation_button at 2131297678.
    */
   public static final int navigate_back;
   public static final int navigation_button = 2131297678;
   public static final int navigation_drawer = 2131297679;
   public static final int navigation_header_container = 2131297680;
   public static final int negativeButton = 2131297681;
   public static final int new_ivc_code;
   public static final int new_pwd = 2131297692;
   public static final int new_pwd_txt = 2131297693;
   public static final int none = 2131297698;
   public static final int normal = 2131297700;
   public static final int notification_background = 2131297702;
   public static final int notification_main_column = 2131297703;
   public static final int notification_main_column_container = 2131297704;
   public static final int off = 2131297711;
   public static final int okButton = 2131297712;
   public static final int on = 2131297713;
   /**
    * otpContinueBTn and otpSendCode are blank finals set to 2131297725 and 2131297726. Their
    * irregular capitalisation is part of the name and must be matched exactly wherever they are
    * referenced.
    */
   public static final int otpContinueBTn;
   public static final int otpSendCode;
   public static final int outline = 2131297727;
   public static final int parallax = 2131297736;
   public static final int parentPanel = 2131297739;
   public static final int parent_matrix = 2131297741;
   public static final int parentlayot = 2131297742;
   /**
    * passcode (2131297744), helpDesk_passcode (2131296955) and the constant pin (2131297763) are
    * distinct ids.
    */
   public static final int passcode;
   public static final int password_new;
   public static final int password_toggle = 2131297746;
   public static final int passwordtextvalue = 2131297747;
   public static final int phonetype;
   public static final int pin = 2131297763;
   public static final int popUpCloseBtnBar = 2131297765;
   public static final int positiveButton = 2131297807;
   public static final int privacy_policy;
   public static final int progress_circle;
   public static final int progress_circular = 2131297824;
   public static final int progress_horizontal = 2131297825;
   public static final int radio = 2131297851;
   public static final int refresh = 2131297868;
   public static final int requestivc_continue_button;
   public static final int resendCode_enable;
   public static final int reset_text = 2131297887;
   public static final int retype_pwd = 2131297890;
   public static final int retype_pwd_txt = 2131297891;
   public static final int right = 2131297898;
   public static final int right_icon = 2131297904;
   public static final int right_side = 2131297905;
   public static final int rounded = 2131297906;
   public static final int row_index_key = 2131297907;
   /**
    * In the sa_ group the roles flip compared with chg_pwd_: the bare name is the blank final and
    * the _text name is the constant. sa_ans1 is set to 2131297909 and sa_ans1_text is 2131297910.
    * The same step of one holds for ans2, ans3 and the three ques pairs; for example, sa_ques3 is
    * 2131297920 and sa_ques3_text is 2131297921.
    */
   public static final int sa_ans1;
   public static final int sa_ans1_text = 2131297910;
   public static final int sa_ans2;
   public static final int sa_ans2_text = 2131297912;
   public static final int sa_ans3;
   public static final int sa_ans3_text = 2131297914;
   public static final int sa_ans_vfy_idnty;
   public static final int sa_ques1;
   public static final int sa_ques1_text = 2131297917;
   public static final int sa_ques2;
   public static final int sa_ques2_text = 2131297919;
   public static final int sa_ques3;
   public static final int sa_ques3_text = 2131297921;
   /**
    * sa_question_vfy_idnty (2131297922) and sa_vfy_idnty_rembr_switch (2131297924) are blank
    * finals on either side of the constant sa_vfy_idnty_rembr (2131297923). Constants and blank
    * finals interleave value by value rather than occupying separate ranges.
    */
   public static final int sa_question_vfy_idnty;
   public static final int sa_vfy_idnty_rembr = 2131297923;
   public static final int sa_vfy_idnty_rembr_switch;
   public static final int sa_vfy_idnty_text = 2131297925;
   public static final int save_non_transition_alpha = 2131297929;
   public static final int save_overlay_view = 2131297930;
   public static final int scale = 2131297932;
   public static final int screen = 2131297933;
   public static final int scrollIndicatorDown = 2131297935;
   public static final int scrollIndicatorUp = 2131297936;
   public static final int scrollView = 2131297937;
   public static final int scrollable = 2131297938;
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
   public static final int section_label = 2131297958;
   public static final int section_list = 2131297959;
   public static final int securityquestiontextvalue;
   public static final int securityquestionview_cancel_button = 2131297976;
   public static final int securityquestionview_continue_button;
   public static final int select_dialog_listview = 2131297981;
   public static final int selected = 2131297982;
   public static final int shortcut = 2131298018;
   public static final int slide = 2131298026;
   public static final int slidingTabLayout = 2131298027;
   public static final int sliding_tabs = 2131298028;
   public static final int smallLabel = 2131298029;
   public static final int snackbar_action = 2131298030;
   public static final int snackbar_text = 2131298031;
   public static final int spacer = 2131298034;
   /**
    * spinner is a blank final set to 2131298035, one below the constant spinnerDropDown at
    * 2131298036, and spinnerView then jumps to 2131298038.
    */
   public static final int spinner;
   public static final int spinnerDropDown = 2131298036;
   public static final int spinnerView = 2131298038;
   public static final int split_action_bar = 2131298040;
   public static final int src_atop = 2131298051;
   public static final int src_in = 2131298052;
   public static final int src_over = 2131298053;
   public static final int standard = 2131298055;
   public static final int start = 2131298056;
   public static final int status = 2131298065;
   public static final int status_bar_latest_event_content = 2131298066;
   public static final int stretch = 2131298070;
   public static final int submenuarrow = 2131298072;
   public static final int submit_area = 2131298076;
   public static final int switchbutton;
   public static final int symid = 2131298092;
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
   public static final int text = 2131298137;
   public static final int text1 = 2131298138;
   public static final int text2 = 2131298139;
   public static final int textSpacerNoButtons = 2131298159;
   public static final int textSpacerNoTitle = 2131298160;
   /**
    * textView is a blank final at 2131298163, yet textView2 and textView3 right after it are
    * constants at 2131298164 and 2131298165. textview with a lower-case v is yet another constant,
    * at 2131298177.
    */
   public static final int textView;
   public static final int textView2 = 2131298164;
   public static final int textView3 = 2131298165;
   public static final int text_input_end_icon = 2131298166;
   public static final int text_input_start_icon = 2131298168;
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
   public static final int toolbar_logo = 2131298212;
   /**
    * toolbar_weblogin (blank final, 2131298213) lies between the constants toolbar_logo
    * (2131298212) and top (2131298214).
    */
   public static final int toolbar_weblogin;
   public static final int top = 2131298214;
   public static final int topPanel = 2131298215;
   public static final int touch_outside = 2131298224;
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
   public static final int userId_frgtIdPwd = 2131298273;
   /**
    * The fields from userid_continue_btn to useridnew_switch are all blank finals with the
    * consecutive values 2131298274 to 2131298279. userId_frgtIdPwd just before them, spelled with
    * a capital I, is a constant at 2131298273.
    */
   public static final int userid_continue_btn;
   public static final int userid_new;
   public static final int userid_weblogin;
   public static final int userid_webloginlayout;
   public static final int userid_webview_container;
   public static final int useridnew_switch;
   public static final int useridtext = 2131298280;
   public static final int useridview_continue_button = 2131298281;
   public static final int validateotpview_continue_button;
   public static final int value = 2131298287;
   public static final int viewPager = 2131298304;
   public static final int view_offset_helper = 2131298311;
   public static final int violation_back = 2131298316;
   public static final int violationsContainer = 2131298320;
   public static final int visible = 2131298321;
   /**
    * webView2, weblogin_back, webview and webview_cancel are blank finals. webView2 (2131298337)
    * and webview (2131298339) differ only by case and a digit, so the exact spelling decides which
    * id is used.
    */
   public static final int webView2;
   public static final int weblogin_back;
   public static final int webview;
   public static final int webview_cancel;
   public static final int whatsivc;
   public static final int wide = 2131298344;
   public static final int withinBounds = 2131298348;
   public static final int workbook_viewpager = 2131298358;
   /**
    * workbook_viewpager1 (blank final, 2131298359) follows workbook_viewpager (constant,
    * 2131298358), and the trailing digit alone separates the two names.
    */
   public static final int workbook_viewpager1;
   public static final int wrap_content = 2131298363;
   public static final int zero_corner_chip = 2131298368;

   // These ids are assigned at class initialization, so they are not compile-time constants.
   static {
      // Each blank final declared above must be assigned exactly once in this block. Leaving one
      // out or assigning it twice is a compile error, so adding a blank final needs both a
      // declaration and a line here. The assignments run in textual order during class
      // initialization, and the fields cannot change afterwards.
      RegionLabel = 2131296281;
      adaptive_webview = 2131296425;
      cancel_sa_vfy_idnty = 2131296539;
      cancel_verify_tab = 2131296540;
      checkBox = 2131296563;
      chg_pwd_back = 2131296576;
      chg_pwd_curr_pwd_val = 2131296578;
      chg_pwd_new_pwd_val = 2131296581;
      chg_pwd_retype_pwd_val = 2131296583;
      chg_pwd_save = 2131296584;
      chg_pwd_userid_val = 2131296586;
      close = 2131296620;
      closeAlert = 2131296621;
      close_btn = 2131296624;
      codebutton = 2131296632;
      continue_sa_vfy_idnty = 2131296668;
      desc = 2131296723;
      detail_back = 2131296743;
      deviceListDropDown = 2131296747;
      fixed_text = 2131296858;
      forgot_password = 2131296866;
      forgot_userid = 2131296867;
      frgt_pwd_cancel = 2131296881;
      frgt_pwd_continue = 2131296882;
      frgt_pwd_new_pwd_val = 2131296884;
      frgt_pwd_pin_val = 2131296886;
      frgt_pwd_retype_pwd_val = 2131296888;
      frgt_pwd_sa_cancel = 2131296889;
      frgt_pwd_save = 2131296890;
      frgt_pwd_userid_val = 2131296892;
      handy_ivc_code = 2131296932;
      headingText = 2131296940;
      helpDesk_Cancel = 2131296953;
      helpDesk_Continue = 2131296954;
      helpDesk_passcode = 2131296955;
      helpDesk_phoneNum = 2131296956;
      helpDesk_switch = 2131296957;
      id_agreementheaderview_agree_button = 2131297041;
      id_heading_Text = 2131297170;
      id_privacy_policy_label = 2131297311;
      id_securityquestion_questiontext = 2131297350;
      id_securityquestion_useridtext = 2131297351;
      id_validateotpview_otpvalue = 2131297409;
      listlayout = 2131297533;
      log_backgrd = 2131297539;
      log_img_view = 2131297540;
      navigate_back = 2131297673;
      new_ivc_code = 2131297691;
      otpContinueBTn = 2131297725;
      otpSendCode = 2131297726;
      passcode = 2131297744;
      password_new = 2131297745;
      phonetype = 2131297760;
      privacy_policy = 2131297821;
      progress_circle = 2131297823;
      requestivc_continue_button = 2131297885;
      resendCode_enable = 2131297886;
      sa_ans1 = 2131297909;
      sa_ans2 = 2131297911;
      sa_ans3 = 2131297913;
      sa_ans_vfy_idnty = 2131297915;
      sa_ques1 = 2131297916;
      sa_ques2 = 2131297918;
      sa_ques3 = 2131297920;
      sa_question_vfy_idnty = 2131297922;
      sa_vfy_idnty_rembr_switch = 2131297924;
      securityquestiontextvalue = 2131297975;
      securityquestionview_continue_button = 2131297977;
      spinner = 2131298035;
      switchbutton = 2131298082;
      textView = 2131298163;
      toolbar_weblogin = 2131298213;
      userid_continue_btn = 2131298274;
      userid_new = 2131298275;
      userid_weblogin = 2131298276;
      userid_webloginlayout = 2131298277;
      userid_webview_container = 2131298278;
      useridnew_switch = 2131298279;
      validateotpview_continue_button = 2131298286;
      webView2 = 2131298337;
      weblogin_back = 2131298338;
      webview = 2131298339;
      webview_cancel = 2131298341;
      whatsivc = 2131298343;
      // This is the last assignment, so every blank final has its value once the block ends. Other
      // threads that read these fields after initialization completes see the assigned values, not
      // zero.
      workbook_viewpager1 = 2131298359;
   }
}
