/*
 * Takes the check number the user typed, normalises the amount from the fragment's amount field,
 * and copies both, with session parameters from SessionState, into the fragment's depositData and
 * dataHolder. It then either raises the fragment's two-button alert, when RETURN_CODE is 20026, or
 * opens the review screen. The listener writes straight into the fragment's public fields, so it
 * expects amountText, depositData and dataHolder to be non-null by the time the button is pressed.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.contract.SessionState;
import app.util.BundleUtils;

public class AmountEntryListener implements DialogInterface.OnClickListener {
	public final CheckDepositFragment fragment;
	public final EditText amountField;
	public final SessionState service;

	public AmountEntryListener(CheckDepositFragment fragment,
			EditText amountField, SessionState service) {
		this.fragment = fragment;
		this.amountField = amountField;
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is cancelled before the text is read; only the EditText is read afterwards,
		// not the dialog.
		dialog.cancel();

		// The text of amountField, not of the amount field, becomes the check number.
		fragment.checkNumber = amountField.getText().toString();

		// Throws NumberFormatException if the text, after cleanAmount, is not a number
		// Double.parseDouble accepts.
		String amountRounded = BundleUtils.cleanAmount(BundleUtils.formatAmount(Double
				.parseDouble((BundleUtils.cleanAmount((fragment.amountText.getText() == null ? ""
						: fragment.amountText.getText().toString().trim()))))));

		// The same rounded string goes to depositData here and to dataHolder further down, so both
		// hold one amount.
		fragment.depositData.amount = amountRounded;

		fragment.dataHolder.abaNumber = service.getParam("ABANUMBER");
		fragment.dataHolder.enterpriseId = service.getParam("ENTERPRISE_ID");
		fragment.dataHolder.checkAccountNumber = service.getParam("CHECK_ACCOUNT_NUMBER");
		fragment.dataHolder.amount = amountRounded;
		fragment.dataHolder.checkNumber = fragment.checkNumber;
		fragment.dataHolder.sessionId = service.getParam("SESSION_ID");
		fragment.dataHolder.cutoffTime = service.getParam("CHECK_PROCESS_CUTOFF_TIME");
		fragment.dataHolder.frontImage = service.getParam("FRONT_IMAGE");
		fragment.dataHolder.backImage = service.getParam("BACK_IMAGE");

		String returncode = service.getParam("RETURN_CODE");
		// Every dataHolder field is filled before this branch, so the alert and the review screen
		// work from the same data.
		if (returncode.equals("20026")) {
			CheckDepositFragment.showAlert(fragment,
					fragment.appInstance.getAppName(),
					service.getParam("AMT_MIS_MATCH_MESSAGE"), true,
					"Continue", "Cancel", service);
		} else {
			fragment.openReviewScreen();
		}

	}

}
