/*
 * Declares two int constants whose values, 2131558408 and 2131558410, skip 2131558409.
 */
package app.res;

public final class MenuRes {
    public static final int context_menu = 2131558408;
    public static final int grid_options = 2131558410;
}
