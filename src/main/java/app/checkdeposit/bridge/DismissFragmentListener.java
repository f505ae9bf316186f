package app.checkdeposit.bridge;

import android.content.DialogInterface;

/**
 * The fragment argument is ignored, and a click cancels, then dismisses.
 */
public class DismissFragmentListener implements DialogInterface.OnClickListener {

	public DismissFragmentListener(CheckDepositFragment checkDepositFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		dialog.dismiss();
	}

}
