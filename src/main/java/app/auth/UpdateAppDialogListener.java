/*
 * Dialog button handler that starts a view intent for the app's store listing from the owner's
 * ScreenController activity, then calls finishPage on the owner.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;

public class UpdateAppDialogListener implements DialogInterface.OnClickListener {

	  public final ScreenFragment owner;
      public UpdateAppDialogListener(ScreenFragment owner)
	  {
 		this.owner = owner;	  		
	  }
		
	  @Override
	  public void onClick(DialogInterface dialog, int item) 
	  {
		  // ACTION_VIEW on a web store address lets the system choose any installed app that can
		  // open it.
		  Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://market.android.com/details?id=com.solteto.netx360"));
		  ((ScreenController)owner.activity).getActivity().startActivity(goToMarket);
		  owner.finishPage();
	  }
	
	}
