/*
 * Confirms the entered amount: it normalises the fragment's amount text and copies the amount,
 * session parameters and a check number into the fragment's dataHolder. It then always opens the
 * review screen. Unlike the entry listener it reads no check-number field and shows no alert, and
 * it takes the check number either from the fragment or from the session.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

import app.ui.contract.SessionState;
import app.util.BundleUtils;

public class ConfirmAmountListener implements DialogInterface.OnClickListener {
	public final CheckDepositFragment fragment;
	public final SessionState service;

	public ConfirmAmountListener(final CheckDepositFragment fragment,
			final SessionState service) {
		this.fragment = fragment;
		this.service = service;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Throws NumberFormatException if the amount text, after cleanAmount, is not a number
		// Double.parseDouble accepts.
		String amountRounded = BundleUtils.cleanAmount(BundleUtils.formatAmount(Double
				.parseDouble((BundleUtils.cleanAmount((fragment.amountText.getText() == null ? ""
						: fragment.amountText.getText().toString().trim()))))));

		// depositData and dataHolder get the same rounded string.
		fragment.depositData.amount = amountRounded;

		fragment.dataHolder.abaNumber = service.getParam("ABANUMBER");
		fragment.dataHolder.enterpriseId = service.getParam("ENTERPRISE_ID");
		fragment.dataHolder.checkAccountNumber = service.getParam("CHECK_ACCOUNT_NUMBER");
		fragment.dataHolder.frontImage = service.getParam("FRONT_IMAGE");
		fragment.dataHolder.backImage = service.getParam("BACK_IMAGE");

		fragment.dataHolder.amount = amountRounded;
		String returnCode = service.getParam("RETURN_CODE");

		// on 20026 the check number entered by the user is kept
		if (returnCode.equals("20026")) {
			fragment.dataHolder.checkNumber = fragment.checkNumber;
		} else {
			// For any other return code the session's CHECK_NUMBER replaces whatever check number
			// the fragment holds.
			fragment.dataHolder.checkNumber = service.getParam("CHECK_NUMBER");
		}

		// sessionId and cutoffTime are set last, after the branch, and openReviewScreen runs only
		// once dataHolder is complete.
		fragment.dataHolder.sessionId = service.getParam("SESSION_ID");
		fragment.dataHolder.cutoffTime = service.getParam("CHECK_PROCESS_CUTOFF_TIME");
		fragment.openReviewScreen();
	}
}
