/*
 * Confirm handler for alerts built by SplitCheckDepositFragment.showAlert with allowCancel true.
 * It closes the dialog and stores the typed amount in normalized form. It then copies the check
 * fields of the server's SessionState into the fragment's deposit data and opens a fresh review
 * dialog over the fragment's splits.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.ui.contract.SessionState;

import app.util.BundleUtils;

public class AmountConfirmListener implements DialogInterface.OnClickListener {

    public final SplitCheckDepositFragment fragment;
    public final SessionState response;

    public AmountConfirmListener(SplitCheckDepositFragment fragment, SessionState response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        String amountString = fragment.amountText.getText() == null ? "" : fragment.amountText.getText().toString().trim();
        String amountValue = BundleUtils.cleanAmount(amountString);
        // Cleaning, parsing and reformatting give the split and the deposit data the same
        // normalized text; text that Double.parseDouble can't read throws NumberFormatException
        // here.
        String formattedAmount = BundleUtils.cleanAmount(BundleUtils.formatAmount(Double.parseDouble(amountValue)));
        fragment.currentSplit.amount = formattedAmount;
        fragment.depositData.abaNumber = response.getParam("ABANUMBER");
        fragment.depositData.enterpriseId = response.getParam("ENTERPRISE_ID");
        fragment.depositData.checkAccountNumber = response.getParam("CHECK_ACCOUNT_NUMBER");
        fragment.depositData.amount = formattedAmount;
        fragment.depositData.checkNumber = response.getParam("CHECK_NUMBER");
        fragment.depositData.sessionId = response.getParam("SESSION_ID");
        fragment.depositData.cutoffTime = response.getParam("CHECK_PROCESS_CUTOFF_TIME");

        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        // A review dialog already shown under this tag is dismissed first, and the new one opens
        // in editing mode over the parent's check data.
        DialogFragment prev = (DialogFragment) fm.findFragmentByTag("splitCheckReview");
        if (prev != null) {
            prev.dismiss();
        }
        SplitCheckReviewFragment review = new SplitCheckReviewFragment();
        review.splits = fragment.splits;
        review.editing = true;
        review.check = fragment.splitCheckFragment.dataHolder;
        review.show(fm, "splitCheckReview");

    }
}
