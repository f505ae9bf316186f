package app.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.ui.contract.ScreenController;

/** This class implements onClickListener */
public class UpdateAppListener implements DialogInterface.OnClickListener {

	public final OtpFragment owner;
	public UpdateAppListener(OtpFragment owner){
		this.owner = owner;	  		
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// owner.activity must be a ScreenController, or the cast below throws before the dialog is
		// dismissed.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		.setData(Uri.parse("https://market.android.com/details?id=com.example.acmetrade"));
		
		((ScreenController)owner.activity).getActivity().startActivity(goToMarket);
		
		
		owner.dismissDialog();
	}

}
