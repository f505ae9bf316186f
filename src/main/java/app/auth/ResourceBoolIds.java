/*
 * Holds integer ids of boolean resources as constants; isTablet alone gets its value in a static
 * initializer block rather than inline.
 */
package app.auth;

public final class ResourceBoolIds
{
	public final static int isTablet;
	public final static int mtrl_btn_textappearance_all_caps = 2131034116;
	public final static int abc_config_actionMenuItemAllCaps = 2131034114;
	public final static int abc_action_bar_embed_tabs = 2131034112;
	public final static int abc_allow_stacked_button_bar = 2131034113;

	static {
		isTablet = 2131034115;
	}
}
