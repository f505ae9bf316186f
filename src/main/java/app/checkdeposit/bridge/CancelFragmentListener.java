/*
 * Cancels the dialog on a button press; the CheckDepositFragment given to the constructor is not
 * kept.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CancelFragmentListener implements DialogInterface.OnClickListener {

	public CancelFragmentListener(CheckDepositFragment checkDepositFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
