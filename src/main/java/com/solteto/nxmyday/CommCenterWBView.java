/*
 * Runs the communications center as a one-page workbook screen. createPages adds a single
 * CommCenterFragment and appends its title to the shared titles list, which getPageTitles returns
 * unchanged, so titles stay empty until createPages has run. onCreateView tints the shared header,
 * strips controls on phones, and reads the saved region that onCreateOptionsMenu shows on the
 * region item. Menu handling follows the other workbook screens, except that refresh does nothing
 * here.
 */
package com.solteto.nxmyday;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.workbook.WorkbookFragment;
import alerts.fyi.BoolRes;
import alerts.fyi.CommCenterFragment;
import alerts.fyi.MenuRes;
import alerts.fyi.ViewIds;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.PageView;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class CommCenterWBView extends WorkbookFragment {
	public SharedPreferences prefs;
	public String region;
	/**
	 * Filled only by createPages, which adds one entry each time it runs.
	 */
	public ArrayList<String> titles = new ArrayList<>();
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == ViewIds.action_feedback)
		{
			BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");
			return true;

		}
		else if(id == ViewIds.action_privacy_policy)
		{

			// The ErrorInfo is handed to dispatch and inspected after it. A failed privacy-policy
			// navigation opens an anonymous screen with the message, while the terms and home
			// branches only log the failure.
			ErrorInfo err = this.getCurrentPage();

			this.dispatch("PrivacyPolicyScreen", null, err);
			if (err.isError()) {
				String msg = BundleUtils.newBuilder("Unable to navigate to Privacy Policy Screen").append(err.message).toString();
				this.openAnonymousScreen(msg, null, null);
			}  			
			return true;
		}
		else if(id == ViewIds.action_terms_of_use)
		{
			ErrorInfo err = this.getCurrentPage();
			this.dispatch("TermsOfUseScreen", null, err);
			if (err.isError()) {
				this.logEvent("Unable to navigate to TermsOfUseScreen, reason=" + err.message);
			}  			
			return true;
		}
		else if(id == ViewIds.action_settings)
		{

			return true;

		}
		else if(id == ViewIds.action_home)
		{
			ErrorInfo err = this.getCurrentPage();

			this.dispatch("DashBoardScreen", null, err);
			if (err.isError()) {
				this.logEvent("Unable to navigate to DashBoardScreen, reason=" + err.message);
			}  
			return  true;
		}
		else if( id == ViewIds.refresh)
		{


			// Refresh is consumed without reloading anything on this screen.
			return true;
		}
		else if( id == ViewIds.RegionLabel)
		{

			return  true;
		}

		else
		{
			return false;
		}




	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuRes.msg_center_menu, menu);
		final MenuItem cancelItem = menu.findItem(ViewIds.RegionLabel);
		cancelItem.setTitle(region);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{


		View test = super.onCreateView(inflater, container, savedInstanceState);

		LinearLayout topic_common=(LinearLayout) test.findViewById(ViewIds.common);
		topic_common.setBackgroundColor(Color.parseColor("#19a280"));

      	// isTablet is a boolean resource. Only when it is false are the spinner and search button
      	// hidden and the action bar recolored, so tablets keep the base class styling for those.
      	if(!(requireActivity().getResources().getBoolean(BoolRes.isTablet))) {
			Spinner spinner_dashbrd = (Spinner) test.findViewById(ViewIds.spinnerDropDown);
			spinner_dashbrd.setVisibility(View.GONE);
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#19a280")));

			searchButton = (ImageButton) test.findViewById(ViewIds.search_button);
			searchButton.setVisibility(View.GONE);
		}

		// Read after the view is built. The empty default means a missing "Region1" key leaves the
		// region menu title blank.
		prefs=requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region=prefs.getString("Region1","");
		return test;
	}

	@Override
	public String getScreenTitle()
	{
		return "Communications Center";
	}
	@Override
	public ArrayList<String> getPageTitles() {
		return titles;
	}


	@Override
	public List<PageView> createPages() {



		titles.add("Communications Center");
		final List<PageView> pages = new ArrayList<PageView>();
		CommCenterFragment communication = new CommCenterFragment();
		pages.add(communication);
		return pages;
	}
}
