/*
 * Toast.makeText must run on a thread with a Looper, so this runnable carries the activity and
 * text for posting, for example through runOnUiThread.
 */
package app.checkdeposit.bridge;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the given message as a short {@link Toast}.
 */

public class ToastRunnable implements Runnable
{

    public final Activity activity;

    public final String message;

    public ToastRunnable(CameraFragment fragment, Activity activity, String message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override public void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
