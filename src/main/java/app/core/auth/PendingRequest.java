package app.core.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.SplashView;

/** Handles the "UPDATE" button of the mandatory-update dialog shown by SplashView. */
public class PendingRequest implements DialogInterface.OnClickListener
{
    public final SplashView view;

    public PendingRequest(SplashView view)
    {
        this.view = view;
    }

    /** Passes the mandatory update to the view, which opens the store listing. */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        view.onMessage("MANDATORY");
    }
}
