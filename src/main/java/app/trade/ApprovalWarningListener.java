/*
 * Dialog click handler that, whichever button is pressed, logs through the order ticket that
 * approval is needed before sending, then cancels the dialog.
 */
package app.trade;

import android.content.DialogInterface;

public class ApprovalWarningListener implements DialogInterface.OnClickListener {
	public final OrderTicket host;
	
	public ApprovalWarningListener(OrderTicket host){
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		host.logEvent("Please contact your Customer Service Liaison or Account Manager to obtain approval prior to sending this order.");
		dialog.cancel();
	}
}
