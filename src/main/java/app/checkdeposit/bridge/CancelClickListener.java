/*
 * Dialog button handler that cancels the dialog, then calls submitDeposit(true) on the
 * ReviewConfirmationFragment given to its constructor.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final ReviewConfirmationFragment owner;
    public CancelClickListener(ReviewConfirmationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlog, int which) {
        dlog.cancel();
        owner.submitDeposit(true);
    }

}
