package app.core.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.SplashView;

/** Handles the "Update" button of the optional-update dialog shown by SplashView. */
public class ActionListener implements DialogInterface.OnClickListener
{
    public final SplashView view;

    public ActionListener(SplashView view)
    {
        this.view = view;
    }

    /** Reports the confirmed optional update to the view, which opens the store listing. */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        view.notifyStatus(true, "OPTIONAL");
    }
}
