/*
 * Runs a workbook screen that holds a single check request page. Account details come from session
 * values in onCreate and are copied into the activity bundle. They are replaced when bindNode
 * receives a searchEvent from the account search dialog that onMissingAccount opens. onCreateView
 * reads the stored region for the options menu and connects the sliding tab strip to the pager.
 * acceptsEvent and deliversOnUiThread each return true for the two event names that bindNode
 * handles.
 */
package com.solteto.nxcheckrequest.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import app.checkdeposit.request.CheckRequestFragment;
import app.checkdeposit.request.ViolationDialogFragment;
import app.checkdeposit.resources.MenuResources;
import app.checkdeposit.resources.ViewIds;
import app.util.BundleUtils;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.WorkbookFragment;

import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

// Workbook screen showing the check request page with a SlidingTabLayout
public class CheckRequestWorkBookView extends WorkbookFragment {
	/**
	 * Created in createPages, which also gives the page a back reference to this workbook through
	 * workBookView.
	 */
	public CheckRequestFragment checkRequestPage;
	public SlidingTabLayout slidingTabs;
	/**
	 * Stays null until createPages runs, and getPageTitles returns it unchanged.
	 */
	public ArrayList<String> tabTitles;        //tab titles
	public AccountSearchCommon accountSearch = null;
	/**
	 * Read in onCreateView from "Region1" and shown as the RegionLabel menu title; it is an empty
	 * string when nothing is stored.
	 */
	public String region;                      //title of the RegionLabel menu item
	public SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Either value can be null, and only non-null values are written into the activity bundle
		// below, so a missing session value leaves the bundle entry as it was.
		accountNumber = BundleUtils.sessionValue(appInstance2, "LAST_ACCESSED_ACCT");
		shortName = BundleUtils.sessionValue(appInstance2, "LAST_ACCESSED_SNAME");

		// When gets back to tab screen, make sure bundle gets
		//the accountNumber from any outside page
		if (accountNumber != null)
		{
			((ScreenController) activity).getBundle().putString("accountNumber",
					accountNumber);
		}

		if (shortName != null)
		{
			((ScreenController) activity).getBundle().putString("ShortName",
					shortName);
		}
	}

	@Override
	public void bindNode(String screenId, String fieldName, Node fieldValue) {
		try {
			if (fieldName.equals("searchEvent"))
			{
				// The search dialog is closed before the selected account is read, so a
				// searchEvent that arrives before onMissingAccount has run finds accountSearch
				// null and ends up in the catch below without updating the account.
				accountSearch.dismiss();
				accountNumber = fieldValue.getAttribute("ACCOUNT");
				shortName = fieldValue.getAttribute("ACCOUNT_SHORT_NAME");
				// Redraws the header from the accountNumber and shortName values that were just
				// set.
				updateAccountHeader();
			}
			// On a new account change, refresh the current page
			else if (fieldName.equals("ON_ACCOUNT_CHANGE")) {
				refreshCurrentPage();
			}
		}
		catch(Exception ex) {
			// Every failure, including a null fieldName or fieldValue, is only logged, so the
			// caller always sees a normal return.
			Log.e("Exception", "Exception caught", ex);
		}
	}

	@Override
	public void onMissingAccount(String tag) {
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = homeScreen;
		Mark screenIntent = getListeners();
		((ScreenIntent) screenIntent).putExtra("TAG", tag);
		FragmentManager fragmentManager = getFragmentManager();
		accountSearch.intentFactory = screenIntent;
		accountSearch.show(fragmentManager, "TradeScreen");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.context_menu, menu);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Region value shown on the RegionLabel menu item
		Context context = requireContext();
		// Private preferences file shared with the tab variant of this screen, which reads the
		// same "Region1" key.
		prefs = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
		region = prefs.getString("Region1","");

		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Make the spinner on the very top setVisibility (hide) with 8 (GONE)
		Spinner spinner = view.findViewById(ViewIds.spinnerDropDown);
		// GONE hides the spinner and also removes the space it would take in the layout.
		spinner.setVisibility(View.GONE);

		if (hostScreen != null) {
			((ScreenIntent) hostScreen).getStringExtra("fromView");
		}

		// tab Sliding layout
		slidingTabs = (SlidingTabLayout) view.findViewById(ViewIds.sliding_tabs);

		slidingTabs.setVisibility(View.VISIBLE);
		// This must come before setViewPager, because populateTabStrip reads the flag while it
		// builds each tab; false keeps the tabs at wrap-content width instead of equal weights.
		slidingTabs.setDistributeEvenly(false);
		// Clears the strip and adds one tab per page of the pager's adapter, so the adapter needs
		// to be set by this point; the single page from createPages gives one "CHECK REQUEST" tab.
		slidingTabs.setViewPager(viewPager);

		// Customize tab indicator color
		slidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return Color.parseColor("#00bfff");
			}
		});

		return view;
	}

	@Override
	public boolean acceptsEvent(String screenId, String fieldName) {
		if (fieldName.equals("searchEvent"))
		{
			return true;
		}
		else if (fieldName.equals("ON_ACCOUNT_CHANGE"))
		{
			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemID = item.getItemId();
		// Reports RegionLabel as handled without doing anything with it; every other item returns
		// false.
		return itemID == ViewIds.RegionLabel;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Updates the header on every resume so that it shows the latest account values.
		updateAccountHeader();
	}

	@Override
	public String getScreenTitle() {
		return "Check Request";
	}

	@Override
	public ArrayList<String> getPageTitles() {
		return tabTitles;
	}

	@Override
	public List<PageView> createPages() {
		// The page list and tabTitles are built together so that the title at index 0 belongs to
		// page 0.
		checkRequestPage = new CheckRequestFragment();
		ViolationDialogFragment violdialog =  new ViolationDialogFragment();
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(checkRequestPage);
		checkRequestPage.workBookView = this;

		tabTitles = new ArrayList<String>();
		tabTitles.add("CHECK REQUEST");
		return pages;
	}

	@Override
	public void onClick(View view) {
		view.getId();
		// Every click opens account search with tag "AC", whichever view was clicked.
		onMissingAccount("AC");
	}

	@Override
	public boolean deliversOnUiThread(String screenId, String fieldName) {
		if (fieldName.equals("searchEvent"))
		{
			return true;
		}
		else if (fieldName.equals("ON_ACCOUNT_CHANGE"))
		{
			return true;
		}
		return false;
	}

}
