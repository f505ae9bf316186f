/*
 * Gives menu resource ids readable names as int constants, so code can pass them wherever Android
 * expects a menu resource id, such as when inflating a menu.
 */
package app.checkdeposit.resources;

public final class MenuResources {

    public static final int account_context_menu = 0x7f0d0000;
    public static final int actionbar_context_menu = 0x7f0d0001;
    public static final int cntcts_menu = 0x7f0d0007;
    public static final int context_menu = 0x7f0d0008;
    public static final int grid_options = 0x7f0d000a;
    public static final int market_clock_menu = 0x7f0d000c;
    public static final int menu_balances_view = 0x7f0d000d;
    public static final int menu_main = 0x7f0d000f;
    public static final int mkt_indices_menu = 0x7f0d0011;
    public static final int msg_center_menu = 0x7f0d0012;
    public static final int notes_menu = 0x7f0d0013;
    public static final int weather_context_menu = 0x7f0d0015;

}
