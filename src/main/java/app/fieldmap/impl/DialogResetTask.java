/*
 * Passes the screen's pendingTask dialog to the controller's setContext on the UI thread, then
 * nulls the field so later prepare or clearCache calls skip it.
 */
package app.fieldmap.impl;

import app.ui.contract.ScreenController;

public class DialogResetTask implements Runnable 
{
	public final ScreenFragment	screen;

	public DialogResetTask(ScreenFragment		screen)
	{
		this.screen = screen;
	}

	@Override
	public void run() 
	{
		ScreenController	frame  = (ScreenController) this.screen.activity;

		frame.setContext((androidx.fragment.app.DialogFragment) screen.pendingTask);

		screen.pendingTask = null;
	}
}
