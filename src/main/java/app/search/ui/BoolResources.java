/*
 * Holds a fixed set of named integer constants for other code to reference; the class has no state
 * or behaviour.
 */
package app.search.ui;

/**
 * Declared final, so no subclass can extend it.
 */
public final class BoolResources {

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_allow_stacked_button_bar = 0x7f050001;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
    public static final int isTablet = 0x7f050003;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f050004;
}
