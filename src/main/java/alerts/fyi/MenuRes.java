/*
 * Maps named menus to fixed integer identifiers, each a public static final int fixed when the
 * class initializes.
 */
package alerts.fyi;

public final class MenuRes {
        /**
         * Blank finals like this get their one assignment in the static block, so callers read
         * them at runtime rather than inlining them.
         */
        public static final int actionbar_context_menu;
        public static final int cntcts_menu;
        public static final int grid_options = 2131558410;
        public static final int market_clock_menu;
        public static final int menu_main = 2131558415;
        public static final int mkt_indices_menu;
        public static final int msg_center_menu;
        public static final int weather_context_menu;

        static {
            actionbar_context_menu = 2131558401;
            cntcts_menu = 2131558407;
            market_clock_menu = 2131558412;
            mkt_indices_menu = 2131558417;
            msg_center_menu = 2131558418;
            weather_context_menu = 2131558421;
        }
    }
