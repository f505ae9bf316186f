package app.checkdeposit.bridge;

import android.content.DialogInterface;

/**
 * The fragment argument is ignored, and a click only cancels.
 */
public class CancelClickListener2 implements DialogInterface.OnClickListener {

	public CancelClickListener2(SplitCheckReviewFragment splitCheckReviewFragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
