/*
 * Stores the check number typed into amountField on the split-check review fragment and refills
 * its check object from session parameters. It then either shows the fragment's alert, when
 * RETURN_CODE is 20026, or switches the fragment to its review state. The amount is taken from the
 * session's CHECK_AMOUNT parameter, not from any text the user entered.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.contract.SessionState;

public class RetryAmountListener implements DialogInterface.OnClickListener {
	public final SplitCheckReviewFragment fragment;
	public final EditText amountField;
	public final SessionState service;

	public RetryAmountListener(SplitCheckReviewFragment fragment,
			EditText amountField, SessionState service) {
		this.fragment = fragment;
		this.amountField = amountField;
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The typed check number is stored on the fragment first, then copied into
		// check.checkNumber below.
		fragment.checkNumberEntered = amountField.getText().toString();

		fragment.check.abaNumber = service.getParam("ABANUMBER");
		fragment.check.enterpriseId = service.getParam("ENTERPRISE_ID");
		fragment.check.checkAccountNumber = service.getParam("CHECK_ACCOUNT_NUMBER");
		// The amount comes as-is from the session parameter and is not passed through BundleUtils,
		// unlike the single-check listeners.
		fragment.check.amount = service.getParam("CHECK_AMOUNT");
		fragment.check.checkNumber = fragment.checkNumberEntered;
		fragment.check.sessionId = service.getParam("SESSION_ID");
		fragment.check.cutoffTime = service.getParam("CHECK_PROCESS_CUTOFF_TIME");
		fragment.check.frontImage = service.getParam("FRONT_IMAGE");
		fragment.check.backImage = service.getParam("BACK_IMAGE");

		String returncode = service.getParam("RETURN_CODE");
		// check is fully filled before this branch, so the alert path and showReviewState see the
		// same values.
		if (returncode.equals("20026")) {
			SplitCheckReviewFragment.showAlert(fragment,
					fragment.appInstance.getAppName(),
					service.getParam("AMT_MIS_MATCH_MESSAGE"), true,
					"Continue", "Cancel", service);
		} else {

			fragment.showReviewState();
		}
	}

}
