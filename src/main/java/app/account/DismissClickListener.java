package app.account;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener
{

	/**
	 * The task argument is not stored by this listener.
	 */
	public DismissClickListener(UploadDetailsFragment.UploadTask uploadTask) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do; the dialog button closes the dialog by itself
	}

}
