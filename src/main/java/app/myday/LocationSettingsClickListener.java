/*
 * Dialog button handler that sends the user to the system location-source settings screen,
 * launching it through the given fragment, then cancels the dialog that was clicked.
 */
package app.myday;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final MyDayFragment fragment;
    public LocationSettingsClickListener(MyDayFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(intent);
        dialog.cancel();
    }
}
