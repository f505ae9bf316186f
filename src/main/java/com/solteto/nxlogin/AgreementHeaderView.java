/*
 * Shows the header of the terms screen. On first acceptance it also records the agreement and
 * routes to a login screen. onCreateView fills the region label from the MyPrefs shared
 * preferences. It then chooses between a read-only "Terms of Use" header and an acceptance header
 * with the agree button, and aligns the heading differently on phones and tablets. onClick handles
 * both the agree button and the back arrow, since both use this fragment as their listener.
 */
package com.solteto.nxlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solteto.netx360.R;
import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

public class AgreementHeaderView extends ScreenFragment implements PageView, Button.OnClickListener {

	/**
	 * Value of Region1 from MyPrefs, or an empty string when nothing is saved.
	 */
	public String region;
	public SharedPreferences prefs;
	public TextView regionLabel;

	@Override
	public void onClick(View view) {
		// Both listeners are registered in onCreateView, so the view id tells which control was
		// tapped.
		int id = view.getId();
		if (id == ResourceIds.id_agreementheaderview_agree_button) {

			// The same ErrorInfo is passed to whichever dispatch runs and is checked afterwards,
			// so a failed navigation ends in an anonymous error screen.
			ErrorInfo error = this.getCurrentPage();

			// The router must be a PreferenceStore, or this cast throws ClassCastException.
			PreferenceStore pref = (PreferenceStore)((ScreenController) activity).getRouter();

			pref.savePreference("AGREEMENT_IND", "YES");

			pref.savePreference("NEW_TAC_VERSION", " 1.0.0");

			// app version used to pick the next login screen
			String app = this.lookup("activeAppVersion");
			
		      // The AppVersionLogin bundle value takes priority: "v3", in any letter case, goes to
		      // the web login screen whatever activeAppVersion holds.
		      String value = ((ScreenController) activity).getBundle().getString("AppVersionLogin");
		      
		      if (("v3").equalsIgnoreCase(value))
		      {
		    	  String screenName="UserIdWebLoginScreen";
		    	  dispatch(screenName, null, error);
		      }
		      else
		      {
		    	  // Otherwise activeAppVersion decides: "v1" opens UserIdScreen, while "v2", null
		    	  // or any other value opens UserIdNewScreen.
		    	  if (("v1").equalsIgnoreCase(app)) {

		    		  String screenName = "UserIdScreen";
		    		  dispatch(screenName, null, error);
		    	  } else if (("v2").equalsIgnoreCase(app)){

		    		  String screenName = "UserIdNewScreen";
		    		  dispatch(screenName, null, error);
		    	  } else {

		    		  String screenName = "UserIdNewScreen";
		    		  dispatch(screenName, null, error);
		    	  }
		      }

			if (error.isError()) {
				openAnonymousScreen(error.message, null, null);
			}

		} else if (id == ResourceIds.detail_back) {
			super.handleBackPress();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_agreement_header_view,
				container, false);

		Button agreebutton = (Button) view
				.findViewById(ResourceIds.id_agreementheaderview_agree_button);

		TextView headingText = (TextView) view.findViewById(ResourceIds.id_heading_Text);
		ImageView back = (ImageView) view.findViewById(ResourceIds.detail_back);

		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		region = prefs.getString("Region1", "");
		regionLabel = (TextView) view.findViewById(ResourceIds.RegionLabel);
		regionLabel.setText(region);

		// When AGREEMENT_IND already has a saved value, the terms are shown for reading only: the
		// agree button is removed and the back arrow is made visible.
		if (hasSavedValue("AGREEMENT_IND")) {
			headingText.setText("Terms of Use");

			// Phones get a left-aligned heading with 24 pixels of left padding, and tablets centre
			// it.
			if(!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
				headingText.setGravity(Gravity.LEFT);
				headingText.setPadding(24, 0, 0, 0);
			} else {
				headingText.setGravity(Gravity.CENTER);
				headingText.setPadding(0, 0, 0, 0);
			}
			// The 18 is in scaled pixels, and it is applied only in the read-only case.
			headingText.setTextSize(18);
			agreebutton.setVisibility(View.GONE);

			back.setVisibility(View.VISIBLE);
		} else {
			headingText.setText("NetX360 Terms & Conditions");

			if(!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
				headingText.setGravity(Gravity.LEFT);
				headingText.setPadding(24, 0, 0, 0);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)headingText.getLayoutParams();
				// -1 is RelativeLayout.TRUE, so the heading is centred in its parent by a layout
				// rule instead of by gravity.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				headingText.setLayoutParams(layoutParams);
				headingText.setPadding(0, 0, 0, 0);
			}
		}
		back.setOnClickListener(this);
		agreebutton.setOnClickListener(this);

		return view;
	}

}
