/*
 * Gives each color resource a named int constant, so code can pass colors to Android resource
 * lookups by ID. Every value here shares the upper bits 0x7f06 and differs only in its low bits.
 * The fields are listed in roughly ascending value order, with gaps. Most fields are compile-time
 * constants that javac copies into every class that reads them, so a changed number here only
 * takes effect once callers are recompiled. The two exceptions are blank finals set in the static
 * initializer at the end, which makes them real field reads that resolve when the class
 * initializes.
 */
package app.account.search;

/**
 * Resource IDs for Colors
 */
public final class ColorRes {
    
    /**
     * Sits out of value order. 0x7f060114 falls between test_mtrl_calendar_day_selected (0x...113)
     * and tooltip_background_dark (0x...118), so finding a field by its value cannot rely on its
     * position in this file. Its partner tileTitleTextColor, further down, is 0x...115, one above
     * it.
     */
    public static final int tileBgColor = 0x7f060114;
    
    /**
     * Declared without an initializer, so Java requires exactly one assignment to it in the static
     * block below. Its value, 0x7f060028, is therefore not a constant expression. It cannot serve
     * as a switch case label or an annotation value, and each read goes through the field instead
     * of being inlined into the caller.
     */
    public static final int all_acct_tab;
    
    /**
     * The lowest value listed, 0x7f060001. No field in this class uses 0x7f060003, so the next
     * field after Tablet_account_holdings_header_bg (0x...02) is
     * abc_background_cache_hint_selector_material_dark at 0x7f060004.
     */
    public static final int DeepSkyBlue = 0x7f060001;
    
    public static final int Tablet_account_holdings_header_bg = 0x7f060002;
    
    /**
     * The abc_ fields run without gaps from 0x7f060004 to 0x7f06001c, one step per field, 25
     * fields in all. Inserting or removing one by hand would break that one-per-step pattern.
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
    
    public static final int accent_material_dark = 0x7f06001d;
    
    public static final int accent_material_light = 0x7f06001e;
    
    /**
     * From accepttext onward the values still ascend but skip some steps. For example,
     * account_search_hint is 0x7f060024 and actionbar_bg_color is 0x7f060026, so no field here
     * holds 0x...25.
     */
    public static final int accepttext = 0x7f06001f;
    
    public static final int accountName_Label_bg_color = 0x7f060020;
    
    public static final int account_holdings_bg = 0x7f060021;
    
    public static final int account_holdings_grid_seperator = 0x7f060022;
    
    public static final int account_notes = 0x7f060023;
    
    public static final int account_search_hint = 0x7f060024;
    
    /**
     * By value, all_acct_tab (0x7f060028, assigned in the static block) belongs between this field
     * (0x...26) and androidx_core_ripple_material_light (0x...29). That is the slot it would
     * occupy if it were written inline with an initializer.
     */
    public static final int actionbar_bg_color = 0x7f060026;
    
    public static final int androidx_core_ripple_material_light = 0x7f060029;
    
    public static final int androidx_core_secondary_text_default_material_light = 0x7f06002a;
    
    public static final int background_floating_material_dark = 0x7f06002b;
    
    public static final int background_floating_material_light = 0x7f06002c;
    
    public static final int background_material_dark = 0x7f06002d;
    
    public static final int background_material_light = 0x7f06002e;
    
    public static final int bgColor = 0x7f06002f;
    
    public static final int blackColor = 0x7f060031;
    
    public static final int bright_foreground_disabled_material_dark = 0x7f060033;
    
    public static final int bright_foreground_disabled_material_light = 0x7f060034;
    
    public static final int bright_foreground_inverse_material_dark = 0x7f060035;
    
    public static final int bright_foreground_inverse_material_light = 0x7f060036;
    
    public static final int bright_foreground_material_dark = 0x7f060037;
    
    public static final int bright_foreground_material_light = 0x7f060038;
    
    public static final int button_material_dark = 0x7f060039;
    
    public static final int button_material_light = 0x7f06003a;
    
    public static final int cardview_dark_background = 0x7f06003b;
    
    public static final int cardview_light_background = 0x7f06003c;
    
    public static final int cardview_shadow_end_color = 0x7f06003d;
    
    public static final int cardview_shadow_start_color = 0x7f06003e;
    
    public static final int checkbox_themeable_attribute_color = 0x7f06003f;
    
    public static final int color = 0x7f060041;
    
    /**
     * Out of order like tileBgColor. At 0x7f060115 it belongs right after tileBgColor (0x...114)
     * by value, yet it sits between color (0x...41) and confirmationbar (0x...4f).
     */
    public static final int tileTitleTextColor = 0x7f060115;
    
    public static final int confirmationbar = 0x7f06004f;
    
    /**
     * The design_ fields run without gaps from 0x7f060054 to 0x7f060079, 38 fields, covering the
     * dark defaults, the plain defaults and the fab, icon and snackbar entries.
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
    
    public static final int design_fab_shadow_end_color = 0x7f060071;
    
    public static final int design_fab_shadow_mid_color = 0x7f060072;
    
    public static final int design_fab_shadow_start_color = 0x7f060073;
    
    public static final int design_fab_stroke_end_inner_color = 0x7f060074;
    
    public static final int design_fab_stroke_end_outer_color = 0x7f060075;
    
    public static final int design_fab_stroke_top_inner_color = 0x7f060076;
    
    public static final int design_fab_stroke_top_outer_color = 0x7f060077;
    
    public static final int design_icon_tint = 0x7f060078;
    
    public static final int design_snackbar_background_color = 0x7f060079;
    
    public static final int dim_foreground_disabled_material_dark = 0x7f06007a;
    
    public static final int dim_foreground_disabled_material_light = 0x7f06007b;
    
    public static final int dim_foreground_material_dark = 0x7f06007c;
    
    public static final int dim_foreground_material_light = 0x7f06007d;
    
    public static final int donetext = 0x7f06007e;
    
    public static final int error_color_material_dark = 0x7f060080;
    
    public static final int error_color_material_light = 0x7f060081;
    
    public static final int foreground_material_dark = 0x7f060083;
    
    public static final int foreground_material_light = 0x7f060084;
    
    public static final int gray_holo_dark = 0x7f060086;
    
    public static final int gray_holo_light = 0x7f060087;
    
    public static final int gridEvenRowColor = 0x7f060088;
    
    public static final int gridOddRowColor = 0x7f060089;
    
    public static final int highlighted_text_material_dark = 0x7f06008a;
    
    public static final int highlighted_text_material_light = 0x7f06008b;
    
    public static final int iphone_ugl_rgl = 0x7f06008d;
    
    /**
     * The material_ fields run from 0x7f060095 to 0x7f0600b1, with 0x...98 skipped between
     * material_blue_grey_950 (0x...97) and material_deep_teal_200 (0x...99).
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
    
    public static final int material_slider_active_tick_marks_color = 0x7f0600ac;
    
    public static final int material_slider_active_track_color = 0x7f0600ad;
    
    public static final int material_slider_halo_color = 0x7f0600ae;
    
    public static final int material_slider_inactive_tick_marks_color = 0x7f0600af;
    
    public static final int material_slider_inactive_track_color = 0x7f0600b0;
    
    public static final int material_slider_thumb_color = 0x7f0600b1;
    
    /**
     * Jumps from 0x...b1 to 0x...b7, so the five values in between have no field in this class.
     */
    public static final int mth_tab_widget_text = 0x7f0600b7;
    
    /**
     * The mtrl_ fields run from 0x7f0600b8 to 0x7f0600ea, 50 fields. Only 0x...db is skipped,
     * between mtrl_on_primary_text_btn_text_color_selector (0x...da) and mtrl_outlined_icon_tint
     * (0x...dc).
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
     * Resumes at 0x...f0 after mtrl_textinput_hovered_box_stroke_color (0x...ea), leaving 0x...eb
     * through 0x...ef without fields here.
     */
    public static final int notification_action_color_filter = 0x7f0600f0;
    
    public static final int notification_icon_bg_color = 0x7f0600f1;
    
    public static final int notification_material_background_media_default_color = 0x7f0600f2;
    
    public static final int primary_dark_material_dark = 0x7f0600f3;
    
    /**
     * A blank final like all_acct_tab, assigned 0x7f0600f4 in the static block. By value it fills
     * the slot between primary_dark_material_dark (0x...f3) and primary_material_dark (0x...f5).
     */
    public static final int primary_dark_material_light;
    
    public static final int primary_material_dark = 0x7f0600f5;
    
    public static final int primary_material_light = 0x7f0600f6;
    
    public static final int primary_text_default_material_dark = 0x7f0600f7;
    
    public static final int primary_text_default_material_light = 0x7f0600f8;
    
    public static final int primary_text_disabled_material_dark = 0x7f0600f9;
    
    public static final int primary_text_disabled_material_light = 0x7f0600fa;
    
    public static final int radio_button_selected_color = 0x7f0600fc;
    
    public static final int radio_button_unselected_color = 0x7f0600fd;
    
    public static final int radiobutton_themeable_attribute_color = 0x7f0600fe;
    
    public static final int red = 0x7f0600ff;
    
    public static final int ripple_material_dark = 0x7f060100;
    
    public static final int ripple_material_light = 0x7f060101;
    
    public static final int secondary_text_default_material_dark = 0x7f060102;
    
    public static final int secondary_text_default_material_light = 0x7f060103;
    
    public static final int secondary_text_disabled_material_dark = 0x7f060104;
    
    public static final int secondary_text_disabled_material_light = 0x7f060105;
    
    public static final int selectedcolor = 0x7f060107;
    
    public static final int spinner_bg_color = 0x7f060108;
    
    public static final int switch_thumb_disabled_material_dark = 0x7f06010a;
    
    public static final int switch_thumb_disabled_material_light = 0x7f06010b;
    
    public static final int switch_thumb_material_dark = 0x7f06010c;
    
    public static final int switch_thumb_material_light = 0x7f06010d;
    
    public static final int switch_thumb_normal_material_dark = 0x7f06010e;
    
    public static final int switch_thumb_normal_material_light = 0x7f06010f;
    
    public static final int tab_selected_color = 0x7f060110;
    
    public static final int tabcursorcolor = 0x7f060111;
    
    public static final int test_mtrl_calendar_day = 0x7f060112;
    
    public static final int test_mtrl_calendar_day_selected = 0x7f060113;
    
    /**
     * Follows test_mtrl_calendar_day_selected (0x...113) in the file, but the values just before
     * it, 0x...114 and 0x...115, belong to the tile fields declared elsewhere in this class.
     */
    public static final int tooltip_background_dark = 0x7f060118;
    
    public static final int tooltip_background_light = 0x7f060119;

    /**
     * white and whiteColor hold the two highest values listed, 0x7f060120 and 0x7f060121. They are
     * distinct IDs, so using one in place of the other makes a lookup resolve a different resource
     * entry.
     */
    public static final int white = 0x7f060120;

    public static final int whiteColor = 0x7f060121;

    static {
        // Runs once, when the class is first initialized. The first read of either blank final
        // triggers that initialization, so callers see the assigned values rather than the default
        // 0. Removing either assignment, or adding a second one, stops the class from compiling.
        all_acct_tab = 0x7f060028;
        primary_dark_material_light = 0x7f0600f4;
    }
}
