/*
 * Dialog button listener that opens the system location settings screen through the given tile and
 * then cancels the dialog. The tile is used on every click, so it must not be null.
 */
package alerts.fyi;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.solteto.nxmyday.WeatherTileVc;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
     
    public final WeatherTileVc tile;

   public LocationSettingsClickListener(WeatherTileVc weatherTileVc)
   {
       tile = weatherTileVc;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int id)  
   {        
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        tile.startActivity(myIntent);
        dialog.cancel();
   }
   

}
