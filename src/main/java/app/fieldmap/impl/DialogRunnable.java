/*
 * Binds the host's pendingTask dialog to the controller under the host's flowId when run on the UI
 * thread; unlike DialogResetTask it leaves pendingTask set.
 */
package app.fieldmap.impl;

import app.ui.contract.ScreenController;

public class DialogRunnable implements Runnable
{
	public final ScreenFragment  host;
	
	public DialogRunnable(ScreenFragment  host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		ScreenController	frame  = (ScreenController) this.host.activity;
			
		frame.bindListener(host.flowId,  (androidx.fragment.app.DialogFragment) host.pendingTask);
	}   
}
