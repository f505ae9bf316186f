package app.myday;

import android.content.DialogInterface;

import app.ui.contract.ScreenController;

/**
 * Dialog listener that marks the update as accepted and closes the dialog.
 */
public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final MyDayFragment owner;

    public DialogDismissListener(final MyDayFragment ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // Sets both pendingTag and the bundle's "update" value to "true" before closing, whichever
        // button this is attached to.
        owner.pendingTag = "true";
        ((ScreenController) owner.activity).getBundle().putString("update","true");
        dialog.cancel();
    }
}
