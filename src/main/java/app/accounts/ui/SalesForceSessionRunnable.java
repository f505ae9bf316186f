/*
 * Moves the user to a login screen after a page in SalesForceScreen showed an expired session.
 * AppVersionLogin v3 sets the showTimeoutAlert bundle flag and opens UserIdWebLoginScreen;
 * otherwise activeAppVersion v1 opens UserIdScreen, and any other value, null included, opens
 * UserIdNewScreen and logs a notice.
 */
package app.accounts.ui;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.ScreenController;

public class SalesForceSessionRunnable implements Runnable {
    public final SalesForceScreen screen;

    public SalesForceSessionRunnable(SalesForceScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {


        ErrorInfo error = new ErrorInfo();
        final String screenUrl = screen.lookup("activeAppVersion");


        String appVersionLogin = ((ScreenController) screen.activity).getBundle().getString("AppVersionLogin");

        if ("v3".equalsIgnoreCase(appVersionLogin)) {
            ((ScreenController) screen.activity).getBundle().putString("showTimeoutAlert", "true");
            String screen1 = "UserIdWebLoginScreen";
            screen.dispatch(screen1, null, error);
        } else {
            // This local hides the field, hence this.screen below.
            final String screen;
            if ("v1".equalsIgnoreCase(screenUrl))
                screen = "UserIdScreen";
            else if ("v2".equalsIgnoreCase(screenUrl))
                screen = "UserIdNewScreen";
            else
                screen = "UserIdNewScreen";
            this.screen.dispatch(screen, null, error);

            this.screen.logEvent("Your last session is no longer valid.");
        }
    }
}
