package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class CancelDialogListener2 implements DialogInterface.OnClickListener {

    public CancelDialogListener2(ReviewConfirmationFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button cancels the dialog, which also fires its cancel listener.
        dialog.cancel();
    }
}
