package app.checkdeposit.bridge;

import android.content.DialogInterface;

/**
 * Cancels and dismisses the dialog when its button is pressed.
 */
public class CancelDismissListener implements DialogInterface.OnClickListener{

    public CancelDismissListener(SplitCheckDepositFragment fragment)
    {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // cancel() also dismisses the dialog and fires its cancel listener.
        dialog.cancel();
        dialog.dismiss();
    }

}
