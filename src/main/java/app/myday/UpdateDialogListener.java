/*
 * Dialog button handler that records an accepted update by setting the owner's cachedText and the
 * shared bundle's "update" entry to "true", then cancels the dialog.
 */
package app.myday;

import android.content.DialogInterface;

import app.ui.contract.ScreenController;

public class UpdateDialogListener implements DialogInterface.OnClickListener
{
    public final PhoneMyDayFragment owner;

    @Override public void onClick(DialogInterface dialog, int which)
    {
        this.owner.cachedText = "true";
        ((ScreenController)this.owner.activity).getBundle().putString("update", "true");
        dialog.cancel();
    }

    public UpdateDialogListener(PhoneMyDayFragment owner)
    {
        this.owner = owner;
    }
}
