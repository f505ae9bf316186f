/*
 * Enables the dialog's positive button only while the watched text field holds at least one
 * character, checking after every edit.
 */
package app.checkdeposit.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

public class SecondaryFieldWatcher implements TextWatcher {
    public final AlertDialog dialog;

    public SecondaryFieldWatcher(CheckDepositFragment owner, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting the last character disables the button, and typing any character, even a space,
        // enables it again; the dialog's button must exist when this runs.
        if (s.toString().length() == 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
                    true);
        }
    }
}
