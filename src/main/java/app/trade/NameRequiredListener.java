/*
 * Dialog click handler that, whichever button is pressed, logs through the order ticket that the
 * short-sell approver's name is required, then cancels the dialog.
 */
package app.trade;

import android.content.DialogInterface;

public class NameRequiredListener implements DialogInterface.OnClickListener {
	public final OrderTicket host;
	
	public NameRequiredListener(OrderTicket host){
		this.host = host;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int item) {
		host.logEvent("You must enter the name of the person that approved the short sell.");
		dialog.cancel();
	}
}
