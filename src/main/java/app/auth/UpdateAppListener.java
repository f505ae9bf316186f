/*
 * Handles an update prompt's button: it casts the owner's activity to ScreenController, starts a
 * view intent for the store listing, then ends the owner's page with finishPage.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;

/** Opens the app's store page for an update prompt of any login screen (ScreenFragment). */
public class UpdateAppListener implements DialogInterface.OnClickListener {

	/**
	 * The owner's activity field must be a ScreenController, or the cast in onClick throws
	 * ClassCastException.
	 */
	public final ScreenFragment owner;
	public UpdateAppListener(ScreenFragment owner){
		this.owner = owner;	  		
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		.setData(Uri.parse("https://market.android.com/details?id=com.solteto.netx360"));
		
		((ScreenController)owner.activity).getActivity().startActivity(goToMarket);
		
		
		owner.finishPage();
	}

}
