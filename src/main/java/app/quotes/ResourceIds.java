/*
 * Holds integer resource ids as constants. WatchListFragment reads isTablet as a boolean resource.
 */
package app.quotes;

public final class ResourceIds {
	public static final int abc_action_bar_embed_tabs=0x7f050000;
	public static final int abc_allow_stacked_button_bar=0x7f050001;
	public static final int abc_config_actionMenuItemAllCaps=0x7f050002;
	public static final int isTablet=0x7f050003;
	public static final int mtrl_btn_textappearance_all_caps=0x7f050004;
}
