package app.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.UserIdNewView;

/** This class implements onClickListener, which is used to handle the OK button of a dialog shown by UserIdNewView.*/
public class UserIdNewConfirmListener implements DialogInterface.OnClickListener
{
	
	public final UserIdNewView view;
	
	/**  Create UserIdNewConfirmListener.
	 * @param view  the view whose pending response is handled */
	public UserIdNewConfirmListener(UserIdNewView view) {
		this.view = view;
	}

	/** User action of clicking OK button */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// view.listener and view.pendingResponse are read when OK is tapped, so both must be set
		// before the dialog is shown.
		ServiceResponseHandler handler = new ServiceResponseHandler(view.listener,"ValidateSecAuthService");
		handler.handleLoginResponse(view.pendingResponse);
	}
}
