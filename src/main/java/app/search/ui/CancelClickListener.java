package app.search.ui;

import android.view.View;

/**
 * Handles the Cancel click. It closes the dialog without notifying the listener.
 */
public class CancelClickListener implements View.OnClickListener {
    public final DateTimePickerDialog dialogFragment;

    public CancelClickListener(DateTimePickerDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(View view) {
        // The static listener is not called here, so the dialog is dismissed whether or not one
        // is set.
        dialogFragment.dismiss();
    }
}
