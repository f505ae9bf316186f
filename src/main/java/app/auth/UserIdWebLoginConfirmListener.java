package app.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.UserIdWebLoginView;

/** This class implements onClickListener, which is used to handle the OK button of a dialog shown by UserIdWebLoginView.*/
public class UserIdWebLoginConfirmListener implements DialogInterface.OnClickListener {
	
	public final UserIdWebLoginView view;
	
	/**  Create UserIdWebLoginConfirmListener.
	 * @param view  the view whose saved response is handled */
	public UserIdWebLoginConfirmListener(UserIdWebLoginView view) {
		this.view = view;
	}

	/** User action of clicking OK button */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// savedResponse is handled as a GetUserProfileService reply. Both fields are read when OK
		// is tapped, not when the listener is built.
		ServiceResponseHandler handler = new ServiceResponseHandler(view.responseListener,"GetUserProfileService");
		handler.handleLoginResponse(view.savedResponse);
	}
}
