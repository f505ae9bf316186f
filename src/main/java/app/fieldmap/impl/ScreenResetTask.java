/*
 * Passes the screen's pendingCallback dialog to the controller's setContext; the field is read
 * when run executes on the UI thread, not when the task is posted.
 */
package app.fieldmap.impl;

import app.ui.contract.ScreenController;

public class ScreenResetTask implements Runnable
{
	public final ScreenFragment	screen;

	public ScreenResetTask(ScreenFragment		screen)
	{
		this.screen = screen;
	}

	@Override
	public void run() 
	{
		ScreenController	frame  = (ScreenController) this.screen.activity;

		frame.setContext((androidx.fragment.app.DialogFragment) screen.pendingCallback);
	}
}
