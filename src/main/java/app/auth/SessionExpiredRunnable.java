/*
 * Runs on the UI thread when a loaded page reports "notloggedin". It dispatches "UserIdNewScreen"
 * with a fresh ErrorInfo, dismisses any dialog tagged "RedirectWebView", then shows a
 * session-invalid message.
 */
package app.auth;

import app.fieldmap.impl.ErrorInfo;

public class SessionExpiredRunnable implements Runnable {

    public final UserIdWebViewFragment fragment;

    public SessionExpiredRunnable(UserIdWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ErrorInfo error = new ErrorInfo();
        fragment.dispatch("UserIdNewScreen", null, error);

        androidx.fragment.app.DialogFragment webDialog;
        webDialog = (androidx.fragment.app.DialogFragment) fragment.getFragmentManager().findFragmentByTag("RedirectWebView");
        // The tag lookup returns null when no such dialog is in the fragment manager.
        if (webDialog != null) {
            webDialog.dismiss();
        }

        fragment.showMessage(
                "Your last session is no longer valid."
        );
    }
}
