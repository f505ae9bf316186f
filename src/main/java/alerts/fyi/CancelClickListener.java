/*
 * Dialog button listener that only cancels the dialog it is attached to; the tile passed to the
 * constructor is not stored.
 */
package alerts.fyi;

import android.content.DialogInterface;

import com.solteto.nxmyday.WeatherTileVc;

public class CancelClickListener implements DialogInterface.OnClickListener {
     

  
   public CancelClickListener(WeatherTileVc weatherTileVc)
   {
       
   }
   
   @Override
   public void onClick(DialogInterface dialog, int id)  
   {        
        dialog.cancel();
   }
   

}
