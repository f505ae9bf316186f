package app.checkdeposit.resources;

/**
 * Resource ids for boolean values. isTablet picks the dialog style and window width in
 * CheckRequestReviewConfirmFragment.
 */
public final class BooleanResources {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;

    public static final int abc_allow_stacked_button_bar = 0x7f050001;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;

    public static final int isTablet = 0x7f050003;

    public static final int mtrl_btn_textappearance_all_caps = 0x7f050004;
}
