/*
 * Runs on the UI thread when the settings web page shows that the user is no longer logged in. It
 * sends the app to a login screen chosen by the stored AppVersionLogin value and dismisses the
 * "SettingsRedirectWebView" dialog if it is open.
 */
package app.myday;

import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.ScreenController;

public class SessionExpiredRunnable implements Runnable {
    public final SettingsWebFragment fragment;

    @Override
    public void run() {
        ErrorInfo info = new ErrorInfo();

        String appVersionNumber = ((ScreenController) this.fragment.activity).getBundle().getString("AppVersionLogin");

        // For "v3" (any case), the web login screen is shown with showTimeoutAlert set and no
        // message logged; for any other value, including null, the other login screen is shown and
        // a session message is logged.
        if("v3".equalsIgnoreCase(appVersionNumber)){
            ((ScreenController) this.fragment.activity).getBundle().putString("showTimeoutAlert","true");
            SessionExpiredRunnable.this.fragment.dispatch("UserIdWebLoginScreen", null, info);
        } else {
            SessionExpiredRunnable.this.fragment.dispatch("UserIdNewScreen", null, info);
        }

        androidx.fragment.app.DialogFragment FragSettingsDlog = (androidx.fragment.app.DialogFragment) SessionExpiredRunnable.this.fragment.getFragmentManager().findFragmentByTag("SettingsRedirectWebView");

        if (FragSettingsDlog != null) {
            FragSettingsDlog.dismiss();
        }
        if(!"v3".equalsIgnoreCase(appVersionNumber)) {
            SessionExpiredRunnable.this.fragment.logEvent("Your last session is no longer valid.");
        }
    }
    public SessionExpiredRunnable(SettingsWebFragment settingsWebFragment) {
        this.fragment = settingsWebFragment;
    }
}
