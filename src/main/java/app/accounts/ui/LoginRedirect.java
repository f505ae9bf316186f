/*
 * Runnable that sends the user back to a login screen through the owning fragment's dispatch. The
 * login screen is picked from the bundle's AppVersionLogin and the owner's activeAppVersion. Only
 * the non-v3 path logs that the session is no longer valid.
 */
package app.accounts.ui;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.ScreenController;

public class LoginRedirect implements Runnable {
    public final MoneyGuideFragment owner;

    public LoginRedirect(MoneyGuideFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        String loginType;
        ErrorInfo ei = new ErrorInfo();
        String activeAppVersion = this.owner.lookup("activeAppVersion");
        String appVersionLogin = ((ScreenController)this.owner.activity).getBundle().getString("AppVersionLogin");
        // For v3 logins, the flag set in the bundle lets the web login screen show a timeout
        // alert.
        if ("v3".equalsIgnoreCase(appVersionLogin)) {
            ((ScreenController)this.owner.activity).getBundle().putString("showTimeoutAlert", "true");
            this.owner.dispatch("UserIdWebLoginScreen", null, ei);
        } else {
            // Any version other than v1, including a missing one, picks the same screen as v2.
            if ("v1".equalsIgnoreCase(activeAppVersion)) {
                loginType = "UserIdScreen";
            } else if ("v2".equalsIgnoreCase(activeAppVersion)) {
                loginType = "UserIdNewScreen";
            } else {
                loginType = "UserIdNewScreen";
            }
            this.owner.dispatch(loginType, null, ei);
            this.owner.logEvent("Your last session is no longer valid.");
        }
    }
}
