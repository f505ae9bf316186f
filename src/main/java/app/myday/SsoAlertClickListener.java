/*
 * Dialog button handler that records in preferences that the SSO alert was shown, removes the
 * saved webViewCookiesStored value and dismisses the dialog.
 */
package app.myday;

import android.content.DialogInterface;

import app.fieldmap.impl.PreferenceStore;
import app.ui.contract.ScreenController;

import com.solteto.nxdashboard.DashBoardWorkBookView;

public class SsoAlertClickListener implements DialogInterface.OnClickListener {
  public final DashBoardWorkBookView view;
  public SsoAlertClickListener(DashBoardWorkBookView view) {
    this.view = view;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    ((PreferenceStore) ((ScreenController) view.activity).getRouter()).savePreference("SSO_ALERT_SHOWN", "true");
    view.removeSavedValue("webViewCookiesStored");
    dialog.dismiss();
  }
}
