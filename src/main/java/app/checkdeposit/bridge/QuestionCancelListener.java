package app.checkdeposit.bridge;

import android.content.DialogInterface;

/**
 * When its button is clicked, closes the dialog it is attached to by cancelling it.
 */
public class QuestionCancelListener implements
        android.content.DialogInterface.OnClickListener {
    public QuestionCancelListener(CheckDepositFragment owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
