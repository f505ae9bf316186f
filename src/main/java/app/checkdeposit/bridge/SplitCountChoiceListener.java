/*
 * Applies the split count chosen in the popup: it reads the checked radio button of the fragment's
 * entry group, shows that button's label and parses it into the split count, then dismisses the
 * dialog.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;
import android.widget.RadioButton;

public class SplitCountChoiceListener implements
        android.content.DialogInterface.OnClickListener {
    public final SplitCheckFragment fragment;

    public SplitCountChoiceListener(SplitCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int selectedEntryRadioID = fragment.entryGroup
                .getCheckedRadioButtonId();
        // find the radiobutton by returned id
        RadioButton radioEntryButton = (RadioButton) fragment.entryGroup
                .findViewById(selectedEntryRadioID);
        fragment.splitCountView.setText(radioEntryButton.getText());
        // The label must be a plain integer; e.g. a button labelled 3 sets splitCount to 3, which
        // later yields three blank entries on continue.
        fragment.splitCount = Integer.parseInt(radioEntryButton.getText()
                .toString());
        dialog.dismiss();
    }
}
