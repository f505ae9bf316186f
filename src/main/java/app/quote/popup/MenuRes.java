/*
 * Holds integer ids of menu resources as public constants. watchlist_context_menu gets its value
 * in the static block, so unlike the other fields it is not a constant expression and is read from
 * this class at run time.
 */
package app.quote.popup;

/*  Menu Res  */
public final class MenuRes {

  public static final int market_clock_menu=2131558412;
  public static final int mkt_indices_menu=2131558417;
  public static final int weather_context_menu=2131558421;
  public static final int cntcts_menu=2131558407;
  public static final int msg_center_menu=2131558418;
  public static final int grid_options=2131558410;
  public static final int menu_main=2131558415;
  public static final int actionbar_context_menu=2131558401;
  public static final int watchlist_context_menu;

  static {
    watchlist_context_menu = 2131558420;
  }

}
