/*
 * Runs a one-page alerts screen on the WorkbookFragment base. onCreateView lets the base build the
 * layout, then recolors the action bar and hides the shared header, both spinners and the search
 * button. It also reads the saved region, which onCreateOptionsMenu later writes into the region
 * menu item. createPages supplies a single AlertsFragment and getPageTitles a matching single
 * title, so page index 0 is the only page. Menu choices either navigate through dispatch, reload
 * the current page, or are consumed with no action.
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
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.workbook.WorkbookFragment;
import alerts.fyi.AlertsFragment;
import alerts.fyi.MenuRes;
import alerts.fyi.ViewIds;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.PageView;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertsWBView extends WorkbookFragment
{

	/**
	 * Opened in onCreateView from the private "MyPrefs" file. region holds that file's "Region1"
	 * value, or an empty string when the key is absent.
	 */
	public SharedPreferences prefs;
	public String region;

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
			// This ErrorInfo is passed to dispatch and checked afterwards. Only the privacy-policy
			// branch shows a failure on screen; the terms and home branches just log it.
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
			// The view pager's current index picks the page to reload. With the one page built by
			// createPages, that index is 0.
			int itemIndex = this.viewPager.getCurrentItem();
			pages.get(itemIndex).reloadPage();
			return true;
		}
	
		else if( id == ViewIds.RegionLabel)
		{

			return  true;
		
		}
	
		else
		{
			// Unknown ids return false so the item can be handled elsewhere.
			return false;
		}
	}	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuRes.mkt_indices_menu, menu);

		final MenuItem cancelItem = menu.findItem(ViewIds.RegionLabel);



		// region is set in onCreateView, so the view must already be built when the menu is
		// created; otherwise the title is null.
		cancelItem.setTitle(region);
		
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {

      View test = super.onCreateView(inflater, container, savedInstanceState);

      actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dcc50f")));
      
	    
	  LinearLayout topic_common=(LinearLayout) test.findViewById(ViewIds.common);
	  topic_common.setVisibility(View.GONE);
      prefs=requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	  region=prefs.getString("Region1","");
    	Spinner spinner_dashbrd = (Spinner) test.findViewById(ViewIds.spinnerDropDown);
    	spinner_dashbrd.setVisibility(View.GONE);
	  searchButton.setVisibility(View.GONE);
	  spinner.setVisibility(View.GONE);
	  

      return test;
  }   
     
	
	@Override
	public String getScreenTitle()
    {
        		
    		return "FYI Alerts";
    		
    }
	
	@Override
	public  ArrayList<String>  getPageTitles()
	{
		
	
		String terms[] ={"FYI Alerts"};
		ArrayList<String> al = new ArrayList<String>();
		al.addAll(Arrays.asList(terms));
		return al;
}
	
	@Override
	public  List<PageView> createPages() {
		 final List<PageView> pages  = new ArrayList<PageView>();
		 AlertsFragment accts_alerts = new AlertsFragment();
	 	 pages.add(accts_alerts);
		 return pages;
	}

}
