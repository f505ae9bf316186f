/*
 * Holds int ids for integer resources, each a static final int constant that code passes to the
 * resource system instead of naming the resource itself.
 */
package app.myday;

/**
 * Each field has a constant initializer, so its value is copied into calling code at compile time.
 * Changing a value here therefore takes effect only after every user is recompiled.
 */
public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361794;
    public static final int bottom_sheet_slide_duration = 2131361795;
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int column_count = 2131361797;
    public static final int column_count_my_client_tiles = 2131361798;
    public static final int config_tooltipAnimTime = 2131361799;
    public static final int design_snackbar_text_max_lines = 2131361800;
    public static final int design_tab_indicator_anim_duration_ms = 2131361801;
    /**
     * The values jump from the previous id to this one, so the ids are not a contiguous run. Code
     * must not compute one id by adding an offset to another.
     */
    public static final int hide_password_duration = 2131361806;
    public static final int mtrl_badge_max_character_count = 2131361807;
    public static final int mtrl_btn_anim_delay_ms = 2131361808;
    public static final int mtrl_btn_anim_duration_ms = 2131361809;
    public static final int mtrl_calendar_header_orientation = 2131361810;
    public static final int mtrl_calendar_selection_text_lines = 2131361811;
    public static final int mtrl_calendar_year_selector_span = 2131361812;
    public static final int mtrl_card_anim_delay_ms = 2131361813;
    public static final int mtrl_card_anim_duration_ms = 2131361814;
    public static final int mtrl_chip_anim_duration = 2131361815;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361816;
    public static final int show_password_duration = 2131361817;
    public static final int status_bar_notification_info_maxnum = 2131361818;
}
