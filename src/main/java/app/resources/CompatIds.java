/*
 * Holds int identifiers of boolean resources; AchFragment passes isTablet to
 * getResources().getBoolean to decide whether to format the amount a second time.
 */
package app.resources;

public final class CompatIds
{

    public static final int abc_action_bar_embed_tabs = 2131034112; // bool;
    public static final int abc_allow_stacked_button_bar = 2131034113; // bool;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114; // bool;
    public static final int isTablet = 2131034115; // bool;
    public static final int mtrl_btn_textappearance_all_caps = 2131034116; // bool;

}
