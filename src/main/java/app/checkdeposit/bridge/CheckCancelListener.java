/*
 * When its button is clicked, closes the dialog it is attached to by cancelling it.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CheckCancelListener implements
        android.content.DialogInterface.OnClickListener {
    public CheckCancelListener(SplitCheckDepositFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
