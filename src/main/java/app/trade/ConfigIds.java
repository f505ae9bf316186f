/*
 * Holds integer resource identifiers as static constants; isTablet is set in a static initializer,
 * so it is not a compile-time constant.
 */
package app.trade;

public final class ConfigIds {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int isTablet;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050004;

    static {
        isTablet = 0x7f050003;
    }

}
