/*
 * Dialog button handler that opens the system location settings screen from its owning fragment,
 * then closes the dialog.
 */
package app.myday;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class LocationSettingsListener implements DialogInterface.OnClickListener
{
    public final PhoneMyDayFragment owner;

    @Override public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.owner.startActivity(intent);
        // Cancelled only after the settings screen is started.
        dialog.cancel();
    }

    public LocationSettingsListener(PhoneMyDayFragment owner)
    {
        this.owner = owner;
    }
}
