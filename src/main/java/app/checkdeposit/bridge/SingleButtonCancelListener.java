/*
 * Dialog button listener that cancels its dialog when clicked; the ReviewConfirmationFragment
 * argument is accepted but not stored.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

public class SingleButtonCancelListener implements DialogInterface.OnClickListener {

    public SingleButtonCancelListener(ReviewConfirmationFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
