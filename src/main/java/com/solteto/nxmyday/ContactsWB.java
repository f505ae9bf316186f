/*
 * Runs a two-tab contacts screen on the TabWorkbookFragment base. getTabTitles and getTabFragments
 * return lists in the same order, accounts then households, so tab index 0 pairs with
 * AccountsFragment and index 1 with HouseholdFragment. onCreateView lets the base build the tabs,
 * then reads the saved region, recolors the action bar and tab host, and hides the search and
 * person buttons. onCreateOptionsMenu shows that region on the region item. Menu choices navigate,
 * reload the visible tab, or are consumed with no action.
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

import app.workbook.TabWorkbookFragment;
import alerts.fyi.AccountsFragment;
import alerts.fyi.HouseholdFragment;
import alerts.fyi.MenuRes;
import alerts.fyi.ViewIds;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.PageView;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsWB extends TabWorkbookFragment {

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
			ErrorInfo err = this.getCurrentPage();

			// dispatch receives the ErrorInfo from getCurrentPage and is checked through it
			// afterwards. Only a privacy-policy failure is shown to the user; the terms and home
			// failures are logged.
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
			// The pager index picks which tab to reload from tabFragments, whose order follows
			// getTabFragments.
			int itemIndex = this.viewPager.getCurrentItem();
			tabFragments.get(itemIndex).reloadPage();
			return true;
		}
		else if( id == ViewIds.RegionLabel)
		{

			return  true;
		}

		else
		{
			// Other ids return false so they can be handled elsewhere.
			return false;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuRes.cntcts_menu, menu);
		final MenuItem cancelItem = menu.findItem(ViewIds.RegionLabel);
		// Uses the region read in onCreateView; a missing "Region1" preference gives an empty
		// title.
		cancelItem.setTitle(region);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View test = super.onCreateView(inflater, container, savedInstanceState);
		// These steps come after super.onCreateView, so actionBar, tabHost and the buttons used
		// below are only touched once the base layout exists.
		prefs=requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region=prefs.getString("Region1","");
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9775bc")));
		tabHost.setBackgroundColor(Color.parseColor("#9775bc"));

		searchButton.setVisibility(View.GONE);

		personButton.setVisibility(View.GONE);

		return test;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public String getHeadingTitle() {
		return "Contacts";
	}
	@Override
	public ArrayList<String> getTabTitles() {

		String terms[] ={"ACCOUNTS", "HOUSEHOLDS"};
		ArrayList<String> al = new ArrayList<String>();
		al.addAll(Arrays.asList(terms));
		return al;
	}
	@Override
	public List<PageView> getTabFragments() {
		final List<PageView> pages = new ArrayList<PageView>();

		AccountsFragment mf1 = new AccountsFragment();
		pages.add(mf1);
		HouseholdFragment hs = new HouseholdFragment();
		pages.add(hs);
		return pages;
	}
}
