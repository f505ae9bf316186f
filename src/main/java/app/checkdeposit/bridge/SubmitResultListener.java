/*
 * On the dialog button, copies the deposit fields returned in the session state into the owner's
 * check, then switches the owner to its review state.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

import app.ui.contract.SessionState;

public class SubmitResultListener implements
        android.content.DialogInterface.OnClickListener {
    public final SessionState config;
    public final SplitCheckReviewFragment owner;

    public SubmitResultListener(SplitCheckReviewFragment owner, SessionState config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.check.abaNumber = config
                .getParam("ABANUMBER");
        owner.check.enterpriseId = config
                .getParam("ENTERPRISE_ID");
        owner.check.checkAccountNumber = config
                .getParam("CHECK_ACCOUNT_NUMBER");
        owner.check.amount = config
                .getParam("CHECK_AMOUNT");
        owner.check.frontImage = config
                .getParam("FRONT_IMAGE");
        owner.check.backImage = config
                .getParam("BACK_IMAGE");
        // When RETURN_CODE equals this literal, the owner's checkNumberEntered value is kept
        // instead of the session's; any other code takes CHECK_NUMBER.
        if(config
                .getParam("RETURN_CODE").equals(
                        "20026")){
            owner.check.checkNumber = owner.checkNumberEntered;
        }else{
            owner.check.checkNumber = config
                    .getParam("CHECK_NUMBER");
        }
        owner.check.sessionId = config
                .getParam("SESSION_ID");
        owner.check.cutoffTime = config
                .getParam("CHECK_PROCESS_CUTOFF_TIME");

        // Runs last, so the review state sees every copied field.
        this.owner.showReviewState();
    }
}
