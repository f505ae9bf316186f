/*
 * Button handler that cancels and then dismisses its dialog; the CheckDepositFragment passed to
 * the constructor is not stored.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CheckDepositCancelDismissListener implements DialogInterface.OnClickListener {

	public CheckDepositCancelDismissListener(CheckDepositFragment checkDepositFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}
}
