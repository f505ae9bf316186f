/*
 * Timer task that advances an OtpFragment's retryCount by 1000 on each run, doing the work on the
 * UI thread through the fragment's activity. Once retryCount equals 300000, it dismisses any open
 * RequestOTPView dialog, clears otpRequested and calls dismissOtpView.
 */
package app.auth;

import java.util.TimerTask;

import androidx.fragment.app.DialogFragment;

public class SessionTimeoutTask extends TimerTask {
	
	public final OtpFragment session;
	
	public SessionTimeoutTask(OtpFragment otpSession) {
	      super();
	      session = otpSession;
	}
	
	@Override
	public void run()
	{
		Runnable timerTask = new Runnable() {
			@Override
			public void run() {
				
					// The check comes before the increment, so starting from 0 the dismissal
					// happens on the 301st run.
					if (session.retryCount == 300000) {
						if (session.otpRequested) {
							DialogFragment dialog = (DialogFragment)session.getFragmentManager().findFragmentByTag("RequestOTPView");
							if(dialog!=null){
						        // Dismissing with state loss allowed avoids an exception if the
						        // activity has already saved its state.
						        dialog.dismissAllowingStateLoss();
						        session.otpRequested = false;
							}
						}
						session.dismissOtpView();
					} else
					session.retryCount = session.retryCount + 1000;
			}
		};
		
		// The timer runs on a background thread, so the work is posted to the UI thread
		session.activity.runOnUiThread(timerTask);
	      
	}

}
