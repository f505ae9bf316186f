/*
 * Builds a one-tab workbook that holds a revenue page, with the tab strip hidden and the
 * IBD/OFC/IP codes shown in the green action bar's custom view. onCreateView loads the region
 * label from shared preferences and the codes from the host ScreenController bundle. On
 * ON_IBD_CHANGE, bindNode reloads the codes and refreshes the current tab. The menu handlers cover
 * feedback, quotes, refresh, the region label and navigation screens, and each dispatch reports
 * failure through the current page's ErrorInfo.
 */
package com.solteto.nxallaccounts;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import app.account.search.AccountSearchDialog;
import app.account.search.R;
import app.account.search.RevenueFragment;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab_MyRevenueWorkBookView extends TabWorkbookFragment {
	/**
	 * The only event name this screen handles, compared in acceptsEvent, deliversOnUiThread and
	 * bindNode.
	 */
	private static final String ON_IBD_CHANGE = "ON_IBD_CHANGE";
	public String ibdCode;
	public String officeCode;
	public String ipCode = null;
	public String region;
	public SharedPreferences pref;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	// The base view is built before anything is restyled or looked up in the action bar.
	View view= super.onCreateView(inflater, container, savedInstanceState);
		pref =requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Empty string when Region1 is absent, which leaves the menu label blank.
		region =pref.getString("Region1","");
		this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5DA918")));
		
		searchButton.setImageResource(R.drawable.ic_action_edit);
		
		// The host must implement ScreenController for this cast. A key absent from its bundle
		// yields null, printed as null within the label, e.g. 001/null/null.
		ibdCode = ((ScreenController)activity).getBundle().getString("IBD");
		officeCode = ((ScreenController)activity).getBundle().getString("OFC");
		ipCode = ((ScreenController)activity).getBundle().getString("IP");
        this.accShortNameView = ((TextView)actionBar.getCustomView().findViewById(R.id.acc_short_name));
		this .accShortNameView.setText(ibdCode+"/"+officeCode+"/"+ipCode);
		tabHost.setBackgroundColor(Color.parseColor("#FF5DA918"));
		// The tab strip is hidden, so the single revenue page is shown without tabs.
		tabHost.setVisibility(View.GONE);
        return view;
	}
	@Override
	public String getHeadingTitle() {
		return "My Revenue";
	}
	@Override
	public ArrayList<String> getTabTitles() {
		ArrayList<String> tabTitles = new ArrayList<String>();
		// A single empty title keeps the title list the same length as the one-fragment list from
		// getTabFragments.
		tabTitles.addAll(Arrays.asList(new String[] {""}));
		return tabTitles;
	}

	@Override
	public List<PageView> getTabFragments() {
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(new RevenueFragment());
		return pages;
	}

	@Override
	public boolean acceptsEvent(String screenName, String event) {
		// A null event throws from equals; names other than ON_IBD_CHANGE return false.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String screenName, String event) {
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public void bindNode(String screenName, String event, Node node) {
		// Any exception from the lookups, the label update or the refresh is logged and swallowed
		// here.
		try {
			if (event.equals(ON_IBD_CHANGE)) {
				// Codes come from the host bundle rather than from node, and the label is rebuilt
				// in IBD/OFC/IP order.
				this.ibdCode = ((ScreenController)activity).getBundle().getString("IBD");  
				officeCode = ((ScreenController)activity).getBundle().getString("OFC");
				ipCode = ((ScreenController)activity).getBundle().getString("IP");			
				this.accShortNameView .setText(this.ibdCode+"/"+officeCode+"/"+ipCode);
				this.refreshCurrentTab();
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// The search control in the tab layout opens the account search dialog tagged
		// IbdOfcFilter.
		if(id == R.id.id_tab_acc_search){
			AccountSearchDialog accountSearchDlg = new AccountSearchDialog();
			accountSearchDlg.show(getFragmentManager(), "IbdOfcFilter");
		}
		if (id == R.id.id_allacc_search_display && true) {
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		inflater.inflate(R.menu.actionbar_context_menu, menu);
		MenuItem menuRefresh = menu.findItem(R.id.RegionLabel);
		// The title comes from region as read in onCreateView.
		menuRefresh.setTitle(region);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each matched id returns true; unmatched ids return false for default handling.
		int id = item.getItemId();

		if (id == R.id.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");
			return true;
		} else if (id == R.id.action_privacy_policy) {
			// The current page's ErrorInfo is handed to dispatch and read afterwards, so the
			// isError check must follow the call.
			final ErrorInfo errorInfo = this.getCurrentPage();
			dispatch("PrivacyPolicyScreen", null,errorInfo);
			if (errorInfo.isError()) {
				// Privacy Policy failures open a message screen; the Terms of Use and Dashboard
				// branches only log.
				this.openAnonymousScreen(
						BundleUtils.newBuilder("Unable to navigate to Privacy Policy Screen")
								.append(errorInfo.message).toString(),null,null);
			}
			return true;
		} else if (id == R.id.action_terms_of_use) {
			final ErrorInfo errorInfo = this.getCurrentPage();
			dispatch("TermsOfUseScreen", null,errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to TermsOfUseScreen, reason=")
								.append(errorInfo.message).toString());
			}
			return true;
		} else if (id == R.id.action_settings) {
			return true;
		}
		else if(id ==R.id.action_quote){
			FragmentManager itemNumber=getFragmentManager();
			QuickQuotesView quotesView = new QuickQuotesView();
			quotesView.show(itemNumber, "phonequotes");
			return true;
		}
		else if (id == R.id.action_home) {
			final ErrorInfo errorInfo = this.getCurrentPage();
			dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to DashBoardScreen, reason=")
								.append(errorInfo.message).toString());
			}
			return true;
		}
		else  if (id == R.id.RegionLabel) {
			return true;
		}
		
		else if(id ==R.id.refresh){
			// With a single page the pager sits at position 0, which indexes the one entry of
			// tabFragments.
			int currentItem = this.viewPager.getCurrentItem();
			PageView tabFragment = this.tabFragments.get(currentItem);
			tabFragment.reloadPage();
			return true;
		}
		return false;
	}
	
}
