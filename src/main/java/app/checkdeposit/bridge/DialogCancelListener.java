/*
 * Dialog button listener that cancels its dialog, so any cancel listener set on that dialog runs
 * before it is dismissed.
 */
package app.checkdeposit.bridge;

import android.content.DialogInterface;

import com.solteto.nxcheckdeposit.views.CheckDepositWebView;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(CheckDepositWebView checkDepositWebView){
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
