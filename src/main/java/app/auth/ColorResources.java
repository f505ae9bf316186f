/*
 * Declares a flat table of public static final int constants and no behaviour. Each initializer is
 * a literal, so the Java compiler copies each value into any class that uses it, and a changed
 * value takes effect there only after that class is recompiled. Names are listed in ASCII order,
 * and each value is larger than the one above it. Values are not contiguous, so no constant may be
 * computed by adding to or subtracting from a neighbour.
 */
package app.auth;

public final class ColorResources {
    /**
     * This is the only name that starts with a capital letter, and ASCII ordering puts it before
     * every lower-case name. The values 0x7f060002 and 0x7f060003 are not assigned here before the
     * next field.
     */
    public static final int DeepSkyBlue = 0x7f060001;
    /**
     * The abc_ run rises by one per field from 0x7f060004 to 0x7f06001c with no gap. Each _dark
     * and _light variant sits on adjacent values, dark first, as with 0x7f060004 and 0x7f060005.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060006;
    public static final int abc_btn_colored_text_material = 0x7f060007;
    public static final int abc_color_highlight_material = 0x7f060008;
    public static final int abc_decor_view_status_guard = 0x7f060009;
    public static final int abc_decor_view_status_guard_light = 0x7f06000a;
    public static final int abc_hint_foreground_material_dark = 0x7f06000b;
    public static final int abc_hint_foreground_material_light = 0x7f06000c;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000d;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000e;
    public static final int abc_primary_text_material_dark = 0x7f06000f;
    public static final int abc_primary_text_material_light = 0x7f060010;
    public static final int abc_search_url_text = 0x7f060011;
    public static final int abc_search_url_text_normal = 0x7f060012;
    public static final int abc_search_url_text_pressed = 0x7f060013;
    public static final int abc_search_url_text_selected = 0x7f060014;
    public static final int abc_secondary_text_material_dark = 0x7f060015;
    public static final int abc_secondary_text_material_light = 0x7f060016;
    public static final int abc_tint_btn_checkable = 0x7f060017;
    public static final int abc_tint_default = 0x7f060018;
    public static final int abc_tint_edittext = 0x7f060019;
    public static final int abc_tint_seek_thumb = 0x7f06001a;
    public static final int abc_tint_spinner = 0x7f06001b;
    public static final int abc_tint_switch_track = 0x7f06001c;
    /**
     * This dark and light pair is consecutive, and the value 0x7f06001f is skipped after it.
     */
    public static final int accent_material_dark = 0x7f06001d;
    public static final int accent_material_light = 0x7f06001e;
    /**
     * Mixed-case names still follow ASCII order, which is decided at the first differing
     * character. The values 0x7f060021 to 0x7f060025 are not assigned here before
     * actionbar_bg_color.
     */
    public static final int accountName_Label_bg_color = 0x7f060020;
    public static final int actionbar_bg_color = 0x7f060026;
    /**
     * The androidx_core_ pair sits on 0x7f060029 and 0x7f06002a, after 0x7f060027 and 0x7f060028
     * are skipped.
     */
    public static final int androidx_core_ripple_material_light = 0x7f060029;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002a;
    /**
     * Two dark and light pairs fill 0x7f06002b to 0x7f06002e without a gap, and the floating
     * variants come first.
     */
    public static final int background_floating_material_dark = 0x7f06002b;
    public static final int background_floating_material_light = 0x7f06002c;
    public static final int background_material_dark = 0x7f06002d;
    public static final int background_material_light = 0x7f06002e;
    /**
     * bgColor and blackColor are separated by 0x7f060030, which is not assigned here, and
     * 0x7f060032 is skipped after blackColor.
     */
    public static final int bgColor = 0x7f06002f;
    public static final int blackColor = 0x7f060031;
    /**
     * Three dark and light pairs sit on consecutive values from 0x7f060033 to 0x7f060038. ASCII
     * order puts _disabled and _inverse ahead of the plain bright_foreground_material names.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f060033;
    public static final int bright_foreground_disabled_material_light = 0x7f060034;
    public static final int bright_foreground_inverse_material_dark = 0x7f060035;
    public static final int bright_foreground_inverse_material_light = 0x7f060036;
    public static final int bright_foreground_material_dark = 0x7f060037;
    public static final int bright_foreground_material_light = 0x7f060038;
    public static final int button_material_dark = 0x7f060039;
    public static final int button_material_light = 0x7f06003a;
    /**
     * The cardview constants continue directly from 0x7f06003b to 0x7f06003e, with the background
     * entries sorted before the shadow end and start entries.
     */
    public static final int cardview_dark_background = 0x7f06003b;
    public static final int cardview_light_background = 0x7f06003c;
    public static final int cardview_shadow_end_color = 0x7f06003d;
    public static final int cardview_shadow_start_color = 0x7f06003e;
    /**
     * The next field, color, sits on 0x7f060041, so 0x7f060040 is skipped between them.
     */
    public static final int checkbox_themeable_attribute_color = 0x7f06003f;
    public static final int color = 0x7f060041;
    /**
     * This run holds eleven consecutive values, 0x7f060042 to 0x7f06004c. The dark variants come
     * first, then the light ones, each with default, disabled, focused and pressed entries, and a
     * single tint comes last.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f060042;
    public static final int common_google_signin_btn_text_dark_default = 0x7f060043;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f060044;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f060045;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f060046;
    public static final int common_google_signin_btn_text_light = 0x7f060047;
    public static final int common_google_signin_btn_text_light_default = 0x7f060048;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f060049;
    public static final int common_google_signin_btn_text_light_focused = 0x7f06004a;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f06004b;
    public static final int common_google_signin_btn_tint = 0x7f06004c;
    /**
     * continue_button starts at 0x7f060050 because 0x7f06004d to 0x7f06004f are not assigned here.
     * copy_right follows it, and then 0x7f060052 is skipped before default_color.
     */
    public static final int continue_button = 0x7f060050;
    public static final int copy_right = 0x7f060051;
    public static final int default_color = 0x7f060053;
    /**
     * The design_ run is contiguous from 0x7f060054 to 0x7f060079, which is 38 values. The
     * design_dark_ entries come before design_default_ because "da" sorts ahead of "de".
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060054;
    public static final int design_box_stroke_color = 0x7f060055;
    public static final int design_dark_default_color_background = 0x7f060056;
    public static final int design_dark_default_color_error = 0x7f060057;
    public static final int design_dark_default_color_on_background = 0x7f060058;
    public static final int design_dark_default_color_on_error = 0x7f060059;
    public static final int design_dark_default_color_on_primary = 0x7f06005a;
    public static final int design_dark_default_color_on_secondary = 0x7f06005b;
    public static final int design_dark_default_color_on_surface = 0x7f06005c;
    public static final int design_dark_default_color_primary = 0x7f06005d;
    public static final int design_dark_default_color_primary_dark = 0x7f06005e;
    public static final int design_dark_default_color_primary_variant = 0x7f06005f;
    public static final int design_dark_default_color_secondary = 0x7f060060;
    public static final int design_dark_default_color_secondary_variant = 0x7f060061;
    public static final int design_dark_default_color_surface = 0x7f060062;
    public static final int design_default_color_background = 0x7f060063;
    public static final int design_default_color_error = 0x7f060064;
    public static final int design_default_color_on_background = 0x7f060065;
    public static final int design_default_color_on_error = 0x7f060066;
    public static final int design_default_color_on_primary = 0x7f060067;
    public static final int design_default_color_on_secondary = 0x7f060068;
    public static final int design_default_color_on_surface = 0x7f060069;
    public static final int design_default_color_primary = 0x7f06006a;
    public static final int design_default_color_primary_dark = 0x7f06006b;
    public static final int design_default_color_primary_variant = 0x7f06006c;
    public static final int design_default_color_secondary = 0x7f06006d;
    public static final int design_default_color_secondary_variant = 0x7f06006e;
    public static final int design_default_color_surface = 0x7f06006f;
    public static final int design_error = 0x7f060070;
    /**
     * The fab shadow and stroke entries are ordered by name alone: end, mid, start, then
     * end_inner, end_outer, top_inner and top_outer.
     */
    public static final int design_fab_shadow_end_color = 0x7f060071;
    public static final int design_fab_shadow_mid_color = 0x7f060072;
    public static final int design_fab_shadow_start_color = 0x7f060073;
    public static final int design_fab_stroke_end_inner_color = 0x7f060074;
    public static final int design_fab_stroke_end_outer_color = 0x7f060075;
    public static final int design_fab_stroke_top_inner_color = 0x7f060076;
    public static final int design_fab_stroke_top_outer_color = 0x7f060077;
    public static final int design_icon_tint = 0x7f060078;
    public static final int design_snackbar_background_color = 0x7f060079;
    /**
     * Two dim_foreground pairs fill 0x7f06007a to 0x7f06007d, and 0x7f06007e is skipped before
     * edit_text.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f06007a;
    public static final int dim_foreground_disabled_material_light = 0x7f06007b;
    public static final int dim_foreground_material_dark = 0x7f06007c;
    public static final int dim_foreground_material_light = 0x7f06007d;
    public static final int edit_text = 0x7f06007f;
    /**
     * The error_color pair, focusline and the foreground pair run without a gap to 0x7f060084, and
     * then 0x7f060085 is skipped before gray_holo_dark.
     */
    public static final int error_color_material_dark = 0x7f060080;
    public static final int error_color_material_light = 0x7f060081;
    public static final int focusline = 0x7f060082;
    public static final int foreground_material_dark = 0x7f060083;
    public static final int foreground_material_light = 0x7f060084;
    public static final int gray_holo_dark = 0x7f060086;
    public static final int gray_holo_light = 0x7f060087;
    /**
     * The two grid entries are consecutive. The values 0x7f06008c and 0x7f06008d are skipped
     * before login_background.
     */
    public static final int gridEvenRowColor = 0x7f060088;
    public static final int gridOddRowColor = 0x7f060089;
    public static final int highlighted_text_material_dark = 0x7f06008a;
    public static final int highlighted_text_material_light = 0x7f06008b;
    /**
     * The two login_ entries sit on 0x7f06008e and 0x7f06008f, and the next field jumps to
     * 0x7f060095.
     */
    public static final int login_background = 0x7f06008e;
    public static final int login_logo = 0x7f06008f;
    /**
     * Numbered names sort as text, so material_grey_50 comes after material_grey_300 and before
     * material_grey_600. The value 0x7f060098 is skipped between the blue grey and deep teal
     * entries.
     */
    public static final int material_blue_grey_800 = 0x7f060095;
    public static final int material_blue_grey_900 = 0x7f060096;
    public static final int material_blue_grey_950 = 0x7f060097;
    public static final int material_deep_teal_200 = 0x7f060099;
    public static final int material_deep_teal_500 = 0x7f06009a;
    public static final int material_grey_100 = 0x7f06009b;
    public static final int material_grey_300 = 0x7f06009c;
    public static final int material_grey_50 = 0x7f06009d;
    public static final int material_grey_600 = 0x7f06009e;
    public static final int material_grey_800 = 0x7f06009f;
    public static final int material_grey_850 = 0x7f0600a0;
    public static final int material_grey_900 = 0x7f0600a1;
    /**
     * Each material_on_ group, for background, primary and surface, lists disabled,
     * emphasis_high_type and emphasis_medium in the same order. material_on_surface_stroke adds
     * one more value to the last group.
     */
    public static final int material_on_background_disabled = 0x7f0600a2;
    public static final int material_on_background_emphasis_high_type = 0x7f0600a3;
    public static final int material_on_background_emphasis_medium = 0x7f0600a4;
    public static final int material_on_primary_disabled = 0x7f0600a5;
    public static final int material_on_primary_emphasis_high_type = 0x7f0600a6;
    public static final int material_on_primary_emphasis_medium = 0x7f0600a7;
    public static final int material_on_surface_disabled = 0x7f0600a8;
    public static final int material_on_surface_emphasis_high_type = 0x7f0600a9;
    public static final int material_on_surface_emphasis_medium = 0x7f0600aa;
    public static final int material_on_surface_stroke = 0x7f0600ab;
    /**
     * The six material_slider_ values end at 0x7f0600b1, after which 0x7f0600b2 to 0x7f0600b6 are
     * not assigned here.
     */
    public static final int material_slider_active_tick_marks_color = 0x7f0600ac;
    public static final int material_slider_active_track_color = 0x7f0600ad;
    public static final int material_slider_halo_color = 0x7f0600ae;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0600af;
    public static final int material_slider_inactive_track_color = 0x7f0600b0;
    public static final int material_slider_thumb_color = 0x7f0600b1;
    /**
     * mth_tab_widget_text sorts ahead of the mtrl_ run because "h" precedes "r".
     */
    public static final int mth_tab_widget_text = 0x7f0600b7;
    /**
     * The mtrl_ run is contiguous from 0x7f0600b8 to 0x7f0600da, skips 0x7f0600db, and then
     * continues from 0x7f0600dc to 0x7f0600ea.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600b8;
    public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f0600b9;
    public static final int mtrl_bottom_nav_item_tint = 0x7f0600ba;
    public static final int mtrl_bottom_nav_ripple_color = 0x7f0600bb;
    public static final int mtrl_btn_bg_color_selector = 0x7f0600bc;
    public static final int mtrl_btn_ripple_color = 0x7f0600bd;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0600be;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0600bf;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600c0;
    public static final int mtrl_btn_text_color_disabled = 0x7f0600c1;
    public static final int mtrl_btn_text_color_selector = 0x7f0600c2;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0600c3;
    public static final int mtrl_calendar_item_stroke_color = 0x7f0600c4;
    public static final int mtrl_calendar_selected_range = 0x7f0600c5;
    public static final int mtrl_card_view_foreground = 0x7f0600c6;
    public static final int mtrl_card_view_ripple = 0x7f0600c7;
    public static final int mtrl_chip_background_color = 0x7f0600c8;
    public static final int mtrl_chip_close_icon_tint = 0x7f0600c9;
    public static final int mtrl_chip_surface_color = 0x7f0600ca;
    public static final int mtrl_chip_text_color = 0x7f0600cb;
    public static final int mtrl_choice_chip_background_color = 0x7f0600cc;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0600cd;
    public static final int mtrl_choice_chip_text_color = 0x7f0600ce;
    public static final int mtrl_error = 0x7f0600cf;
    public static final int mtrl_fab_bg_color_selector = 0x7f0600d0;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0600d1;
    public static final int mtrl_fab_ripple_color = 0x7f0600d2;
    public static final int mtrl_filled_background_color = 0x7f0600d3;
    public static final int mtrl_filled_icon_tint = 0x7f0600d4;
    public static final int mtrl_filled_stroke_color = 0x7f0600d5;
    public static final int mtrl_indicator_text_color = 0x7f0600d6;
    public static final int mtrl_navigation_item_background_color = 0x7f0600d7;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0600d8;
    public static final int mtrl_navigation_item_text_color = 0x7f0600d9;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0600da;
    public static final int mtrl_outlined_icon_tint = 0x7f0600dc;
    public static final int mtrl_outlined_stroke_color = 0x7f0600dd;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0600de;
    public static final int mtrl_scrim_color = 0x7f0600df;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0600e0;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0600e1;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600e2;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600e3;
    public static final int mtrl_tabs_ripple_color = 0x7f0600e4;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0600e5;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600e6;
    public static final int mtrl_textinput_disabled_color = 0x7f0600e7;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600e8;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0600e9;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600ea;
    /**
     * The three notification_ values begin after 0x7f0600eb to 0x7f0600ef, which are not assigned
     * here.
     */
    public static final int notification_action_color_filter = 0x7f0600f0;
    public static final int notification_icon_bg_color = 0x7f0600f1;
    public static final int notification_material_background_media_default_color = 0x7f0600f2;
    /**
     * The primary_ names form four dark and light pairs on 0x7f0600f3 to 0x7f0600fa, and
     * primary_dark_material_ sorts before primary_material_.
     */
    public static final int primary_dark_material_dark = 0x7f0600f3;
    public static final int primary_dark_material_light = 0x7f0600f4;
    public static final int primary_material_dark = 0x7f0600f5;
    public static final int primary_material_light = 0x7f0600f6;
    public static final int primary_text_default_material_dark = 0x7f0600f7;
    public static final int primary_text_default_material_light = 0x7f0600f8;
    public static final int primary_text_disabled_material_dark = 0x7f0600f9;
    public static final int primary_text_disabled_material_light = 0x7f0600fa;
    /**
     * privacy_color and the three radio entries run without a gap up to 0x7f0600fe. radio_button_
     * sorts before radiobutton_ because the underscore, 0x5f, is lower than the letter b, 0x62.
     */
    public static final int privacy_color = 0x7f0600fb;
    public static final int radio_button_selected_color = 0x7f0600fc;
    public static final int radio_button_unselected_color = 0x7f0600fd;
    public static final int radiobutton_themeable_attribute_color = 0x7f0600fe;
    /**
     * red sits on 0x7f0600ff and the next field on 0x7f060100, so the low part carries into a
     * third hex digit with no gap.
     */
    public static final int red = 0x7f0600ff;
    public static final int ripple_material_dark = 0x7f060100;
    public static final int ripple_material_light = 0x7f060101;
    /**
     * Two secondary pairs fill 0x7f060102 to 0x7f060105, and 0x7f060106 is skipped before
     * selectedcolor.
     */
    public static final int secondary_text_default_material_dark = 0x7f060102;
    public static final int secondary_text_default_material_light = 0x7f060103;
    public static final int secondary_text_disabled_material_dark = 0x7f060104;
    public static final int secondary_text_disabled_material_light = 0x7f060105;
    public static final int selectedcolor = 0x7f060107;
    public static final int spinner_bg_color = 0x7f060108;
    /**
     * switch_color sorts before switch_thumb_ because "c" precedes "t". Six thumb entries follow
     * it in dark and light pairs, up to 0x7f06010f.
     */
    public static final int switch_color = 0x7f060109;
    public static final int switch_thumb_disabled_material_dark = 0x7f06010a;
    public static final int switch_thumb_disabled_material_light = 0x7f06010b;
    public static final int switch_thumb_material_dark = 0x7f06010c;
    public static final int switch_thumb_material_light = 0x7f06010d;
    public static final int switch_thumb_normal_material_dark = 0x7f06010e;
    public static final int switch_thumb_normal_material_light = 0x7f06010f;
    /**
     * The values 0x7f060110 and 0x7f060111 are not assigned here before this test_mtrl_ pair.
     */
    public static final int test_mtrl_calendar_day = 0x7f060112;
    public static final int test_mtrl_calendar_day_selected = 0x7f060113;
    /**
     * The two tile entries sit on 0x7f060114 and 0x7f060115, and 0x7f060116 and 0x7f060117 are
     * skipped after them.
     */
    public static final int tileBgColor = 0x7f060114;
    public static final int tileTitleTextColor = 0x7f060115;
    /**
     * The tooltip pair is followed by a gap from 0x7f06011a to 0x7f06011d before user_name.
     */
    public static final int tooltip_background_dark = 0x7f060118;
    public static final int tooltip_background_light = 0x7f060119;
    public static final int user_name = 0x7f06011e;
    /**
     * The last and largest value, 0x7f060121, comes after 0x7f06011f and 0x7f060120 are skipped.
     */
    public static final int whiteColor = 0x7f060121;
}
