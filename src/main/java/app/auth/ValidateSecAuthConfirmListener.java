package app.auth;

import android.content.DialogInterface;

/** This class implements onClickListener, which is used to handle the OK button of a dialog shown by OtpFragment.*/
public class ValidateSecAuthConfirmListener implements DialogInterface.OnClickListener
{
	public final OtpFragment owner;
	
	/**  Create ValidateSecAuthConfirmListener.
	 * @param owner  the fragment whose validation response is handled */
	public ValidateSecAuthConfirmListener(OtpFragment owner)
	{
		this.owner = owner;
	}

	/** User action of clicking OK button */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// activeListener and validationResponse are read at click time, not at construction, so
		// they must be set before OK is tapped.
		ServiceResponseHandler handler = new ServiceResponseHandler(owner.activeListener,"ValidateSecAuthService");
		handler.handleLoginResponse(owner.validationResponse);
	}
}
