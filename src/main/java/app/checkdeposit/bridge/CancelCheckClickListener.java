/*
 * Cancels the dialog on a button press; the SplitCheckReviewFragment given to the constructor is
 * not kept.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CancelCheckClickListener implements DialogInterface.OnClickListener {

	public CancelCheckClickListener(SplitCheckReviewFragment splitCheckReviewFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
