/*
 * Handles the OK tap. It passes the dialog's calendar time, as a new Date, to the static listener
 * on DateTimePickerDialog, and then dismisses the dialog.
 */
package app.search.ui;

import android.view.View;

import java.util.Date;

public class OkClickListener implements View.OnClickListener {

    public final DateTimePickerDialog dialogFragment;

    public OkClickListener(DateTimePickerDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Dispatch 'onDateTimeSet'
        if (DateTimePickerDialog.listener != null) {
           DateTimePickerDialog.listener.onDateTimeSet(new Date(dialogFragment.calendar.getTimeInMillis()));
        } else {
            // With no static listener set, this throw fires before dismiss is reached, so the
            // dialog stays open.
            throw new NullPointerException("Listener no longer exists for mOkButton");
        }
        dialogFragment.dismiss();

    }
}
