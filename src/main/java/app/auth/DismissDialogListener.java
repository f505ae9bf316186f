package app.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.SplashView;

//
/////////////////////////////////////////////////////////////////////
// "Not Now" of SplashView's optional-update dialog: dismisses it and lets the view go on.
/////////////////////////////////////////////////////////////////////
public class DismissDialogListener implements DialogInterface.OnClickListener
{
    public final SplashView view;

    public DismissDialogListener(SplashView view)
    {
        super();
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Every button dismisses the dialog, whatever its which value; declining the update goes on
        // to the next screen.
        dialog.dismiss();
        view.notifyStatus(false, "OPTIONAL");
    }
}
