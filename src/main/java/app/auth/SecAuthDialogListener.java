/*
 * On any button of its dialog, passes the linked SecurityVerifyFragment's last request and
 * response to ServiceResponseHandler's login-response handling for ValidateSecAuthService.
 */
package app.auth;

import android.content.DialogInterface;

public class SecAuthDialogListener implements DialogInterface.OnClickListener{
	
	public final SecurityVerifyFragment fragment;
	
	public SecAuthDialogListener(SecurityVerifyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		new ServiceResponseHandler(fragment.lastRequest, "ValidateSecAuthService").handleLoginResponse(fragment.lastResponse);
	}	
}
