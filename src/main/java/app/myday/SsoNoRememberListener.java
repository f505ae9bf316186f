/*
 * Dialog button handler for declining remembered SSO login. It marks the SSO alert as shown and
 * sets SSO_REMEMBER_SWITCH to N, both through the controller's router cast to PreferenceStore. It
 * then drops the saved webViewCookiesStored and mobileSSOContext values and dismisses the dialog.
 */
package app.myday;

import android.content.DialogInterface;

import app.fieldmap.impl.PreferenceStore;
import app.ui.contract.ScreenController;

import com.solteto.nxdashboard.DashBoardWorkBookView;

public class SsoNoRememberListener implements DialogInterface.OnClickListener {
  public final DashBoardWorkBookView view;

  public SsoNoRememberListener(DashBoardWorkBookView view) {
    this.view = view;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    ((PreferenceStore) ((ScreenController) view.activity).getRouter()).savePreference("SSO_ALERT_SHOWN", "true");
    ((PreferenceStore) ((ScreenController) view.activity).getRouter()).savePreference("SSO_REMEMBER_SWITCH", "N");
    view.removeSavedValue("webViewCookiesStored");
    view.removeSavedValue("mobileSSOContext");
    dialog.dismiss();
  }
}
