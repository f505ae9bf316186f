/*
 * Sets up a single-tab FYI alerts screen on TabWorkbookFragment and keeps its header in step with
 * the IBD, OFC and IP values from the controller bundle. getTabFragments and getTabTitles give the
 * base class one alerts page and its title. onCreateView reads the region from "MyPrefs", takes
 * the three bundle values, and hides the tab host and the person and search icons in the action
 * bar's custom view. For the "ON_IBD_CHANGE" method, bindNode re-reads the bundle, writes
 * "ibd/ofc/ip" to the short-name view and refreshes the current tab. The options menu matches the
 * other workbook screens, with the quote item hidden.
 */
package com.solteto.nxmyday;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BundleUtils;
import app.workbook.TabWorkbookFragment;
import alerts.fyi.AlertsFragment;
import alerts.fyi.ViewIds;
import alerts.fyi.MenuRes;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.PageView;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabAlertsWBView extends TabWorkbookFragment {
	
	public SharedPreferences pref;

	public String region;
	
	 /**
	  * ibd, ofc and ip are copied from the ScreenController bundle in onCreateView and again on
	  * each "ON_IBD_CHANGE" event.
	  */
	 public String ibd;
     public String ofc;
     public ImageView personIcon,searchIcon;
     public String ip = null;
	
	@Override
    public List<PageView> getTabFragments() {
		 List<PageView> frags = new ArrayList<PageView>();
		 frags.add(new AlertsFragment());
		 return frags;
	 }
	
	@Override
	public ArrayList<String> getTabTitles() {
		String[] tabTitles = { "FYI Alerts" };

		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.addAll(Arrays.asList(tabTitles));
		return tabNames;
	}

	@Override
	public String getHeadingTitle() {
		return "FYI Alerts";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Super must run first: the view it returns is what this method returns, and the action
		// bar custom view and tab host are used right after it.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#dcc50f")));
		pref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = pref.getString("Region1","");
		
		// The activity must be a ScreenController for these casts to succeed.
		ibd = ((ScreenController)activity).getBundle().getString("IBD");
		ofc = ((ScreenController)activity).getBundle().getString("OFC");
		ip = ((ScreenController)activity).getBundle().getString("IP");
		
		// bindNode writes to this view, so an "ON_IBD_CHANGE" arriving before onCreateView finds
		// it null and ends in the catch block.
		accShortNameView = (TextView) actionBar.getCustomView().findViewById(ViewIds.acc_short_name);
		tabHost.setBackgroundColor(Color.parseColor("#FF5DA918"));
		tabHost.setVisibility(View.GONE);
		personIcon = (ImageView)actionBar.getCustomView().findViewById(ViewIds.id_ic_action_person);
		personIcon.setVisibility(View.GONE);
		searchIcon = (ImageView)actionBar.getCustomView().findViewById(ViewIds.id_tab_acc_search);
		searchIcon.setVisibility(View.GONE);
		return v;
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuRes.actionbar_context_menu, menu);
		// The shared context menu is reused, with only the quote action hidden on this screen.
		menu.findItem(ViewIds.action_quote).setVisible(false);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		ErrorInfo errorInfo;
		
		if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		}

		else if (id == ViewIds.action_privacy_policy) {
			// Each navigation branch passes the ErrorInfo from getCurrentPage to dispatch and
			// checks isError; privacy policy opens an anonymous screen on failure, the others only
			// log.
			errorInfo = getCurrentPage();
			super.dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.openAnonymousScreen("Unable to navigate to Privacy Policy Screen" + errorInfo.message , null, null);
			}
			return true;
		}
		// Terms of Use
		else if (id == ViewIds.action_terms_of_use) {
			errorInfo = getCurrentPage();
			super.dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.logEvent("Unable to navigate to TermsOfUseScreen, reason=" + errorInfo.message );
			}
			return true;
		}

		else if (id == ViewIds.action_settings) {
			return true;
		} else if (id == ViewIds.action_home) {
			errorInfo = getCurrentPage();
			super.dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				super.logEvent("Unable to navigate to DashBoardScreen, reason=" + errorInfo.message );
			}
			return true;
		}
		else if (id == ViewIds.refresh) {
			int pageId = viewPager.getCurrentItem();
			// tabFragments is indexed by pager position; with one tab the index is always 0.
			PageView pg = tabFragments.get(pageId);
			pg.reloadPage();
			return true;
		}  
		else if (id == ViewIds.RegionLabel) {
			return true;
		} 

		return false;
	}
	
	@Override
	public boolean acceptsEvent(String fieldId, String method) {
		// fieldId is ignored, and method must be non-null because equals is called on it; only
		// "ON_IBD_CHANGE" returns true.
		boolean valid = false;
		
		if ((method.equals("ON_IBD_CHANGE"))) {
			valid = true;
		} 

		return valid;
	}

	@Override
	public boolean deliversOnUiThread(String key, String event) {
		// key is ignored. The result is true only when event equals "ON_IBD_CHANGE".
		boolean valid = false;
		
		if ((event.equals("ON_IBD_CHANGE"))) {
			valid = true;
		} 
		return valid;
	}
	
	@Override
	public void bindNode(String fieldId, String method, Node delta) {
		// If any step fails, for example a null bundle or view, the error is logged and the later
		// steps are skipped, so the fields may hold new values while the header still shows old
		// text.
		try {
			if ((method.equals("ON_IBD_CHANGE"))){
			  ibd = ((ScreenController)activity).getBundle().getString("IBD");
		      ofc = ((ScreenController)activity).getBundle().getString("OFC");
		      ip = ((ScreenController)activity).getBundle().getString("IP");
		      // String concatenation turns a missing value into "null"; for example ibd "A", ofc
		      // "B" and ip null give "A/B/null".
		      accShortNameView.setText(ibd + "/" + ofc + "/" + ip);
		      // The refresh comes after the header update, so the reloaded tab follows the new
		      // values.
		      refreshCurrentTab();
			}
		}catch (NullPointerException e) {
			Log.e("Exception","Exception caught",e);
		}catch (Exception e) {
			Log.e("Exception","Exception caught",e);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

}
