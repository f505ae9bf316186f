/*
 * Builds the header for the privacy screens. It is titled "Cookie Policy" when the activity
 * bundle's Privacy value is "E", and "NetX360 Privacy Statement" otherwise. It also shows the
 * saved Region1 value and sends the back arrow to the standard back handling.
 */
package com.solteto.nxlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solteto.netx360.R;
import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

public class PrivacyPolicyHeaderView extends ScreenFragment implements PageView {
	
	public String region;
	public SharedPreferences prefs;
	public TextView regionLabel;
	public TextView headingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy_policy_header_view, container, false);
		
		 String value = ((ScreenController) activity).getBundle().getString("Privacy");
		 
		// A null Privacy value gives the privacy statement title, and the value is only read here,
		// not removed.
		if (value != null && value.equals("E"))
		{
		   headingView = (TextView) view.findViewById(ResourceIds.headingText);
		   headingView.setText("Cookie Policy");
		}
		else
		{
		  headingView = (TextView) view.findViewById(ResourceIds.headingText);
		  headingView.setText("NetX360 Privacy Statement");
		}
		
		ImageView back = (ImageView) view.findViewById(ResourceIds.detail_back);
		back.setOnClickListener(this);
		prefs = this.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		
		region = prefs.getString("Region1","");
		regionLabel = (TextView) view.findViewById(ResourceIds.RegionLabel);
		regionLabel.setText(region);

		// Only phones get left gravity and 24 pixels of left padding, while tablets keep the
		// layout's own alignment.
		if(!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
			headingView.setGravity(Gravity.LEFT);
			headingView.setPadding(24,0,0,0);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// The back arrow is the only control routed here, and taps on other ids are ignored.
		if (v.getId() == ResourceIds.detail_back) {
			super.handleBackPress();
		}
	}

}
