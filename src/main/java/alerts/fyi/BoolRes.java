/*
 * Maps named boolean settings to fixed integer identifiers, held as public static final constants.
 */
package alerts.fyi;

public final class BoolRes {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        /**
         * Because it is assigned in the static block, it cannot be used as a switch case label.
         */
        public static final int isTablet;
        public static final int mtrl_btn_textappearance_all_caps = 2131034116;

        static {
            isTablet = 2131034115;
        }
    }
