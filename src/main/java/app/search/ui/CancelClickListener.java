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
        // The static listener is still required here even though it is not called. A missing
        // listener throws and skips the dismiss.
        if (DateTimePickerDialog.listener == null) {
            throw new NullPointerException("Listener no longer exists for mCancelButton");
        }
        dialogFragment.dismiss();
    }
}
