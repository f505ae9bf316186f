/*
 * Holds integer resource ids as public constants; isTablet gets its value in the static
 * initializer instead of at its declaration.
 */
package app.household;

public final class ResourceIds {
    public static final int mtrl_btn_textappearance_all_caps
          = 0x7f050004;
	public static final int abc_config_actionMenuItemAllCaps = 0x7f050002;
	public static final int isTablet;
	public static final
	int abc_action_bar_embed_tabs = 0x7f050000;
	public static final
	int abc_allow_stacked_button_bar = 0x7f050001;

	static {
		isTablet = 0x7f050003;
	}
}
