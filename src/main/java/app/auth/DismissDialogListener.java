package app.auth;

import android.content.DialogInterface;

import com.solteto.nxlogin.SplashView;

//
/////////////////////////////////////////////////////////////////////
// Dismisses the dialog when one of its buttons is clicked.
/////////////////////////////////////////////////////////////////////
public class DismissDialogListener implements DialogInterface.OnClickListener
{
    /**
     * The view argument is accepted but never used.
     */
    public DismissDialogListener(SplashView view)
    {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Every button dismisses the dialog, whatever its which value.
        dialog.dismiss();
    }
}
