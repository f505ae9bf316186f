package app.checkdeposit.bridge;

import android.content.DialogInterface;

/**
 * When its button is clicked, cancels and then dismisses the dialog it is attached to.
 */
public class ResultDismissListener implements
        android.content.DialogInterface.OnClickListener {
    public ResultDismissListener(SplitCheckReviewFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        dialog.dismiss();
    }
}
