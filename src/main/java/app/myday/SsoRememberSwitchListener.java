/*
 * Dialog button handler that turns remembered SSO login on by saving SSO_REMEMBER_SWITCH as Y,
 * then shows a confirmation dialog pointing to Settings > Security. Unlike the other SSO listeners
 * it neither marks the alert as shown nor dismisses the clicked dialog itself.
 */
package app.myday;

import android.content.DialogInterface;

import app.fieldmap.impl.PreferenceStore;
import app.ui.contract.ScreenController;

import com.solteto.nxdashboard.DashBoardWorkBookView;

public class SsoRememberSwitchListener implements DialogInterface.OnClickListener {
  public final DashBoardWorkBookView view;
  public SsoRememberSwitchListener(DashBoardWorkBookView view) {
    this.view = view;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    ScreenController controller = (ScreenController) view.activity;
    ((PreferenceStore) controller.getRouter()).savePreference("SSO_REMEMBER_SWITCH", "Y");
    view.showScreenDialog("Your preference has been updated. To change your login preference, please go to Settings > Security.", null, "Confirmation");
  }
}
