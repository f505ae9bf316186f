/*
 * Cancels the dialog when its button is clicked; the SplitCheckReviewFragment constructor argument
 * is discarded.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class SplitReviewCancelListener implements DialogInterface.OnClickListener {

	public SplitReviewCancelListener(SplitCheckReviewFragment splitCheckReviewFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
