/*
 * The "Not Now" button of the optional-update dialog, which finishes login by passing the
 * fragment's stored lastResponse to a ServiceResponseHandler.
 */
package app.auth;

import android.content.DialogInterface;

public class SecAuthRetryListener implements DialogInterface.OnClickListener {
    public final HelpDeskVerifyFragment fragment;

    public SecAuthRetryListener(HelpDeskVerifyFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        (new ServiceResponseHandler(fragment.session, "ValidateSecAuthService")).handleLoginResponse(fragment.lastResponse);
    }

}
