/*
 * Holds integer color identifiers as public static final int fields in one final class that has no
 * methods, so other code can name a color instead of writing its raw number. Most fields are
 * initialized where declared and are therefore compile-time constants, which the Java compiler
 * copies into every class that reads them. Four fields (black, gray, iphone_ugl_rgl, DeepSkyBlue)
 * are instead assigned in the static block at the end, so code that reads one of them makes the
 * JVM initialize this class and fetch the value at run time. No field changes after class
 * initialization, and the JVM completes that initialization before any thread can read these
 * values.
 */
package app.cashbalance.ui;

/**
 * Color resource ids.
 */
public final class ColorResources {

    /**
     * black is a blank final with no initializer, so the compiler requires the static block to
     * assign it exactly once, and its value comes from that block. Because it is not a constant
     * expression, it cannot be used as a switch case label or an annotation value, unlike red two
     * lines below.
     */
    public static final int black;
    /**
     * gray is also a blank final assigned in the static block, so the same limits as black apply:
     * its value is read at run time, and it cannot be used in a switch label.
     */
    public static final int gray;
    /**
     * red has a literal initializer, so it is a compile-time constant and callers hold the number
     * itself rather than a reference to this field. If you change the value here, other classes
     * pick up the change only when they are recompiled as well.
     */
    public static final int red = 2131099903;
    /**
     * iphone_ugl_rgl is another blank final set in the static block. Reading it from another class
     * triggers initialization of this class if that has not happened yet.
     */
    public static final int iphone_ugl_rgl;
    /**
     * DeepSkyBlue is the first field assigned in the static block. The order of the four
     * assignments there has no effect, because none of them reads another field.
     */
    public static final int DeepSkyBlue;

    /**
     * From here to the end of the field list, every field has a literal initializer, so each is a
     * constant expression that can appear in switch labels and annotation values.
     */
    public static final int copy_right = 2131099729;
    public static final int privacy_color = 2131099899;
    public static final int login_background = 2131099790;
    public static final int login_logo = 2131099791;
    public static final int default_color = 2131099731;
    /**
     * The names mix camelCase, snake_case and leading capitals, and callers refer to each field by
     * its exact name, so renaming a field breaks every use of it.
     */
    public static final int accountName_Label_bg_color = 2131099680;
    public static final int account_notes = 2131099683;
    public static final int actionbar_bg_color = 2131099686;
    public static final int spinner_bg_color = 2131099912;
    public static final int account_search_hint = 2131099684;
    public static final int continue_button = 2131099728;
    public static final int tab_selected_color = 2131099920;
    public static final int tileTitleTextColor = 2131099925;
    public static final int tileBgColor = 2131099924;
    public static final int user_name = 2131099934;
    /**
     * blackColor is a separate constant from black and holds a different number, and nothing links
     * the two. Changing one leaves the other as it is, so check which one a caller reads before
     * you edit either.
     */
    public static final int blackColor = 2131099697;
    /**
     * whiteColor, like blackColor, stands on its own, and its value is inlined into callers at
     * compile time.
     */
    public static final int whiteColor = 2131099937;
    public static final int tabcursorcolor = 2131099921;
    /**
     * bgColor is a plain literal constant. Its value comes before blackColor's numerically even
     * though it is declared after it, so the order of declarations does not follow the order of
     * the values.
     */
    public static final int bgColor = 2131099695;
    public static final int account_holdings_grid_seperator = 2131099682;
    public static final int account_holdings_bg = 2131099681;
    public static final int Tablet_account_holdings_header_bg = 2131099650;
    public static final int focusline = 2131099778;
    public static final int color = 2131099713;
    public static final int edit_text = 2131099775;
    /**
     * These four search_url_text fields are not declared in the order of their values: text,
     * selected, pressed and normal hold rising-then-falling numbers. A field's position in the
     * list therefore tells you nothing about its number, and a value must be checked on its own
     * line.
     */
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_btn_colored_text_material = 2131099655;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    /**
     * Each light and dark pair is listed with light first, yet in this pair light holds the larger
     * number. Do not infer one field's value from its partner's.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099653;
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;
    public static final int abc_btn_colored_borderless_text_material = 2131099654;
    public static final int abc_color_highlight_material = 2131099656;
    public static final int abc_decor_view_status_guard_light = 2131099658;
    public static final int abc_decor_view_status_guard = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099660;
    public static final int abc_hint_foreground_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099664;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_secondary_text_material_light = 2131099670;
    public static final int abc_secondary_text_material_dark = 2131099669;
    /**
     * From here the fields are listed mostly in ascending numeric order, but the list is not fully
     * sorted (for example red, near the top, falls between radiobutton_themeable_attribute_color
     * and ripple_material_dark). A search by value must scan the whole list.
     */
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    public static final int androidx_core_ripple_material_light = 2131099689;
    public static final int androidx_core_secondary_text_default_material_light = 2131099690;
    public static final int background_floating_material_dark = 2131099691;
    public static final int background_floating_material_light = 2131099692;
    public static final int background_material_dark = 2131099693;
    public static final int background_material_light = 2131099694;
    public static final int bright_foreground_disabled_material_dark = 2131099699;
    public static final int bright_foreground_disabled_material_light = 2131099700;
    public static final int bright_foreground_inverse_material_dark = 2131099701;
    public static final int bright_foreground_inverse_material_light = 2131099702;
    public static final int bright_foreground_material_dark = 2131099703;
    public static final int bright_foreground_material_light = 2131099704;
    public static final int button_material_dark = 2131099705;
    public static final int button_material_light = 2131099706;
    public static final int cardview_dark_background = 2131099707;
    public static final int cardview_light_background = 2131099708;
    public static final int cardview_shadow_end_color = 2131099709;
    public static final int cardview_shadow_start_color = 2131099710;
    public static final int checkbox_themeable_attribute_color = 2131099711;
    public static final int design_bottom_navigation_shadow_color = 2131099732;
    public static final int design_box_stroke_color = 2131099733;
    public static final int design_dark_default_color_background = 2131099734;
    public static final int design_dark_default_color_error = 2131099735;
    public static final int design_dark_default_color_on_background = 2131099736;
    public static final int design_dark_default_color_on_error = 2131099737;
    public static final int design_dark_default_color_on_primary = 2131099738;
    public static final int design_dark_default_color_on_secondary = 2131099739;
    public static final int design_dark_default_color_on_surface = 2131099740;
    public static final int design_dark_default_color_primary = 2131099741;
    public static final int design_dark_default_color_primary_dark = 2131099742;
    public static final int design_dark_default_color_primary_variant = 2131099743;
    public static final int design_dark_default_color_secondary = 2131099744;
    public static final int design_dark_default_color_secondary_variant = 2131099745;
    public static final int design_dark_default_color_surface = 2131099746;
    public static final int design_default_color_background = 2131099747;
    public static final int design_default_color_error = 2131099748;
    public static final int design_default_color_on_background = 2131099749;
    public static final int design_default_color_on_error = 2131099750;
    public static final int design_default_color_on_primary = 2131099751;
    public static final int design_default_color_on_secondary = 2131099752;
    public static final int design_default_color_on_surface = 2131099753;
    public static final int design_default_color_primary = 2131099754;
    public static final int design_default_color_primary_dark = 2131099755;
    public static final int design_default_color_primary_variant = 2131099756;
    public static final int design_default_color_secondary = 2131099757;
    public static final int design_default_color_secondary_variant = 2131099758;
    public static final int design_default_color_surface = 2131099759;
    public static final int design_error = 2131099760;
    public static final int design_fab_shadow_end_color = 2131099761;
    public static final int design_fab_shadow_mid_color = 2131099762;
    public static final int design_fab_shadow_start_color = 2131099763;
    public static final int design_fab_stroke_end_inner_color = 2131099764;
    public static final int design_fab_stroke_end_outer_color = 2131099765;
    public static final int design_fab_stroke_top_inner_color = 2131099766;
    public static final int design_fab_stroke_top_outer_color = 2131099767;
    public static final int design_icon_tint = 2131099768;
    public static final int design_snackbar_background_color = 2131099769;
    public static final int dim_foreground_disabled_material_dark = 2131099770;
    public static final int dim_foreground_disabled_material_light = 2131099771;
    public static final int dim_foreground_material_dark = 2131099772;
    public static final int dim_foreground_material_light = 2131099773;
    public static final int error_color_material_dark = 2131099776;
    public static final int error_color_material_light = 2131099777;
    public static final int foreground_material_dark = 2131099779;
    public static final int foreground_material_light = 2131099780;
    public static final int highlighted_text_material_dark = 2131099786;
    public static final int highlighted_text_material_light = 2131099787;
    public static final int material_blue_grey_800 = 2131099797;
    public static final int material_blue_grey_900 = 2131099798;
    public static final int material_blue_grey_950 = 2131099799;
    public static final int material_deep_teal_200 = 2131099801;
    public static final int material_deep_teal_500 = 2131099802;
    public static final int material_grey_100 = 2131099803;
    public static final int material_grey_300 = 2131099804;
    public static final int material_grey_50 = 2131099805;
    public static final int material_grey_600 = 2131099806;
    public static final int material_grey_800 = 2131099807;
    public static final int material_grey_850 = 2131099808;
    public static final int material_grey_900 = 2131099809;
    public static final int material_on_background_disabled = 2131099810;
    public static final int material_on_background_emphasis_high_type = 2131099811;
    public static final int material_on_background_emphasis_medium = 2131099812;
    public static final int material_on_primary_disabled = 2131099813;
    public static final int material_on_primary_emphasis_high_type = 2131099814;
    public static final int material_on_primary_emphasis_medium = 2131099815;
    public static final int material_on_surface_disabled = 2131099816;
    public static final int material_on_surface_emphasis_high_type = 2131099817;
    public static final int material_on_surface_emphasis_medium = 2131099818;
    public static final int material_on_surface_stroke = 2131099819;
    public static final int material_slider_active_tick_marks_color = 2131099820;
    public static final int material_slider_active_track_color = 2131099821;
    public static final int material_slider_halo_color = 2131099822;
    public static final int material_slider_inactive_tick_marks_color = 2131099823;
    public static final int material_slider_inactive_track_color = 2131099824;
    public static final int material_slider_thumb_color = 2131099825;
    /**
     * The mtrl_ fields below are ordinary literal constants like the rest; the compiler copies
     * their values into callers, and they do not cause this class to be initialized.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099832;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099833;
    public static final int mtrl_bottom_nav_item_tint = 2131099834;
    public static final int mtrl_bottom_nav_ripple_color = 2131099835;
    public static final int mtrl_btn_bg_color_selector = 2131099836;
    public static final int mtrl_btn_ripple_color = 2131099837;
    public static final int mtrl_btn_stroke_color_selector = 2131099838;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099839;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099840;
    public static final int mtrl_btn_text_color_disabled = 2131099841;
    public static final int mtrl_btn_text_color_selector = 2131099842;
    public static final int mtrl_btn_transparent_bg_color = 2131099843;
    public static final int mtrl_calendar_item_stroke_color = 2131099844;
    public static final int mtrl_calendar_selected_range = 2131099845;
    public static final int mtrl_card_view_foreground = 2131099846;
    public static final int mtrl_card_view_ripple = 2131099847;
    public static final int mtrl_chip_background_color = 2131099848;
    public static final int mtrl_chip_close_icon_tint = 2131099849;
    public static final int mtrl_chip_surface_color = 2131099850;
    public static final int mtrl_chip_text_color = 2131099851;
    public static final int mtrl_choice_chip_background_color = 2131099852;
    public static final int mtrl_choice_chip_ripple_color = 2131099853;
    public static final int mtrl_choice_chip_text_color = 2131099854;
    public static final int mtrl_error = 2131099855;
    public static final int mtrl_fab_bg_color_selector = 2131099856;
    public static final int mtrl_fab_icon_text_color_selector = 2131099857;
    public static final int mtrl_fab_ripple_color = 2131099858;
    public static final int mtrl_filled_background_color = 2131099859;
    public static final int mtrl_filled_icon_tint = 2131099860;
    public static final int mtrl_filled_stroke_color = 2131099861;
    public static final int mtrl_indicator_text_color = 2131099862;
    public static final int mtrl_navigation_item_background_color = 2131099863;
    public static final int mtrl_navigation_item_icon_tint = 2131099864;
    public static final int mtrl_navigation_item_text_color = 2131099865;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099866;
    public static final int mtrl_outlined_icon_tint = 2131099868;
    public static final int mtrl_outlined_stroke_color = 2131099869;
    public static final int mtrl_popupmenu_overlay_color = 2131099870;
    public static final int mtrl_scrim_color = 2131099871;
    public static final int mtrl_tabs_colored_ripple_color = 2131099872;
    public static final int mtrl_tabs_icon_color_selector = 2131099873;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099874;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099875;
    public static final int mtrl_tabs_ripple_color = 2131099876;
    public static final int mtrl_text_btn_text_color_selector = 2131099877;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099878;
    public static final int mtrl_textinput_disabled_color = 2131099879;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099880;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099881;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099882;
    /**
     * None of these fields is read anywhere within this class, so how they are used depends
     * entirely on the code that refers to them by name.
     */
    public static final int notification_action_color_filter = 2131099888;
    public static final int notification_icon_bg_color = 2131099889;
    public static final int notification_material_background_media_default_color = 2131099890;
    public static final int primary_dark_material_dark = 2131099891;
    public static final int primary_dark_material_light = 2131099892;
    public static final int primary_material_dark = 2131099893;
    public static final int primary_material_light = 2131099894;
    public static final int primary_text_default_material_dark = 2131099895;
    public static final int primary_text_default_material_light = 2131099896;
    public static final int primary_text_disabled_material_dark = 2131099897;
    public static final int primary_text_disabled_material_light = 2131099898;
    public static final int radio_button_selected_color = 2131099900;
    public static final int radio_button_unselected_color = 2131099901;
    public static final int radiobutton_themeable_attribute_color = 2131099902;
    public static final int ripple_material_dark = 2131099904;
    public static final int ripple_material_light = 2131099905;
    public static final int secondary_text_default_material_dark = 2131099906;
    public static final int secondary_text_default_material_light = 2131099907;
    public static final int secondary_text_disabled_material_dark = 2131099908;
    public static final int secondary_text_disabled_material_light = 2131099909;
    public static final int switch_color = 2131099913;
    public static final int switch_thumb_disabled_material_dark = 2131099914;
    public static final int switch_thumb_disabled_material_light = 2131099915;
    public static final int switch_thumb_material_dark = 2131099916;
    public static final int switch_thumb_material_light = 2131099917;
    public static final int switch_thumb_normal_material_dark = 2131099918;
    public static final int switch_thumb_normal_material_light = 2131099919;
    /**
     * These two fields are declared and initialized like any other constant here, and nothing in
     * this class treats them differently.
     */
    public static final int test_mtrl_calendar_day = 2131099922;
    public static final int test_mtrl_calendar_day_selected = 2131099923;
    /**
     * tooltip_background_dark and tooltip_background_light are the last literal constants. Any
     * field added after them with an initializer likewise becomes a compile-time constant.
     */
    public static final int tooltip_background_dark = 2131099928;
    public static final int tooltip_background_light = 2131099929;

    static {
        // The static initializer runs once, when the JVM first initializes this class, for example
        // on the first read of one of the four blank finals from another class. Reads of the
        // literal-initialized fields elsewhere are inlined and do not trigger it, so this block
        // may never run in a program that reads only those fields.
        DeepSkyBlue = 2131099649;
        // black is assigned here and nowhere else. Assigning it a second time, or leaving it
        // unassigned, is a compile error for a blank static final.
        black = 2131099696;
        // gray follows the same rule: this is its only assignment, and its value cannot be seen
        // before the block runs.
        gray = 2131099781;
        // If you add another blank final field, you must also assign it in this block, or the
        // class will not compile.
        iphone_ugl_rgl = 2131099789;
    }
}
