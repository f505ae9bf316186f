/*
 * Not Now button handler for the update dialog: it resumes login by passing the owner fragment's
 * saved lastResponse to a ServiceResponseHandler built from the owner's callback.
 */
package app.auth;

import android.content.DialogInterface;

public class NotNowListener implements DialogInterface.OnClickListener{
    public final OtpVerifyFragment owner;

    public NotNowListener(OtpVerifyFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick ( DialogInterface dialog, int which )
    {


        new ServiceResponseHandler( owner.callback,"ValidateSecAuthService").handleLoginResponse(owner.lastResponse);
    }
}
