/*
 * Holds named int constants, each a compile-time constant that is inlined into the classes that
 * read it. The values ascend in declaration order, with gaps such as 2131558402 to 2131558406.
 */
package app.trade;

public final class MenuResources {
    public static final int account_context_menu = 2131558400;
    public static final int actionbar_context_menu = 2131558401;
    public static final int cntcts_menu = 2131558407;
    public static final int grid_options = 2131558410;
    public static final int market_clock_menu = 2131558412;
    public static final int menu_balances_view = 2131558413;
    public static final int menu_main = 2131558415;
    public static final int mkt_indices_menu = 2131558417;
    public static final int msg_center_menu = 2131558418;
    public static final int notes_menu = 2131558419;
    public static final int weather_context_menu = 2131558421;
}
