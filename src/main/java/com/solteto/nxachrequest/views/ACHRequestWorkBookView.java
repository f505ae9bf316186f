/*
 * Shows a phone ACH request workbook with a single account page behind a sliding tab strip.
 * onCreate restores the region label from SharedPreferences, and restores the last accessed
 * account number and short name from the session. Non-null values are copied into the host bundle.
 * A click, or a call to onMissingAccount, opens an AccountSearchCommon dialog; its pick comes back
 * to bindNode as a "searchEvent", which dismisses the dialog, keeps the chosen account and redraws
 * the header. accountSearch stays null until onMissingAccount runs, so a "searchEvent" arriving
 * earlier throws inside bindNode's try and is only logged.
 */
package com.solteto.nxachrequest.views;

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

import app.util.BundleUtils;
import app.resources.MenuIds;
import app.resources.ResourceIds;
import ach.request.ui.AccountFragment;
import ach.request.ui.AchRequestFragment;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ScreenIntent;
import app.workbook.WorkbookFragment;

import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.nxcheckdeposit.widgets.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ACHRequestWorkBookView extends WorkbookFragment {

	public String region;
	public SharedPreferences prefs;
	public ArrayList<String> tabTitles;
	public SlidingTabLayout tabLayout;
	public AccountSearchCommon accountSearch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Region comes from key "Region1" in the private "MyPrefs" file and defaults to "", so a
		// missing key gives the region menu item an empty title.
		prefs = this.requireActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		accountNumber = BundleUtils.sessionValue(this.appInstance2, "LAST_ACCESSED_ACCT");
		shortName = BundleUtils.sessionValue(this.appInstance2, "LAST_ACCESSED_SNAME");

		// A null session value leaves the bundle's existing "accountNumber" or "ShortName" entry
		// untouched rather than clearing it.
		if(accountNumber != null){
			((ScreenController)activity).getBundle().putString("accountNumber", accountNumber);
		}
		if(shortName != null){
			((ScreenController)activity).getBundle().putString("ShortName", shortName);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = super.onCreateView(inflater, container, savedInstanceState);

		Spinner spinner = (Spinner) v.findViewById(ResourceIds.spinnerDropDown);
		spinner.setVisibility(View.GONE);
		if (hostScreen != null) {
			((ScreenIntent) hostScreen).getStringExtra("fromView");
		}

		// The tab strip is wired after super.onCreateView returns and follows whatever viewPager
		// holds at that point.
		tabLayout = (SlidingTabLayout) v.findViewById(ResourceIds.sliding_tabs);
		tabLayout.setVisibility(View.VISIBLE);
		tabLayout.setDistributeEvenly(false);
		tabLayout.setViewPager(viewPager);
		// The colorizer ignores the position, so every tab's indicator gets the same colour.
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return Color.parseColor("#00bfff");
			}
		});

		return v;
	}

	@Override
	public String getScreenTitle() {
		return "Ach Request";
	}

	@Override
	public ArrayList<String> getPageTitles() {
		// Null until createPages has run, since that is the only place the list is built; after
		// that it holds one title for the one page.
		return tabTitles;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view makes no difference: every click opens the account search tagged "AC".
		v.getId();
		onMissingAccount("AC");
	}

	@Override
	public List<PageView> createPages() {
		AchRequestFragment oTradeView = new AchRequestFragment();
		AccountFragment account = new AccountFragment();

		// Only the account page is returned, and it keeps a back reference to this workbook
		// through phoneWorkbook.
		ArrayList<PageView> fragments = new ArrayList<PageView>();
		fragments.add(account);
		account.phoneWorkbook = this;

		
		tabTitles = new ArrayList<String>();
		tabTitles.add("ACH REQUEST");

		return fragments;
	}
	
	@Override
	public void onMissingAccount(String TAB_TAG) {
		// A fresh dialog replaces any earlier one, so bindNode dismisses only the latest search.
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = homeScreen;
		// The listener must be a ScreenIntent or the cast throws; the "TAG" extra is put on the
		// same object handed to the dialog as intentFactory, so the dialog can see which tab
		// asked.
		Mark listener = getListeners();
		ScreenIntent intent = (ScreenIntent) listener;
		intent.putExtra("TAG", TAB_TAG);
		FragmentManager fm = requireFragmentManager();
		accountSearch.intentFactory = listener;
		accountSearch.show(fm, "TradeScreen");
	}
	


	@Override
	public void onResume() {
		super.onResume();
		// Calls updateAccountHeader on every resume, the same call bindNode makes after an account
		// is picked.
		updateAccountHeader();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.context_menu, menu);
		menu.findItem(ResourceIds.RegionLabel).setTitle(region);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The region item is consumed with no action; any other item returns false so Android
		// passes it on to other handlers.
		if (id == ResourceIds.RegionLabel) {
			return true;
		}
		return false;

	}


	@Override
	public boolean acceptsEvent(String cID, String eventType) {
		// Accepts the same two events as deliversOnUiThread; change both together.
		if (eventType.equals("searchEvent"))
			return true;
		else if (eventType.equals("ON_ACCOUNT_CHANGE"))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String cID, String eventType) {
		// Returns true for exactly the two events acceptsEvent accepts and false for any other.
		if (eventType.equals("searchEvent"))
			return true;
		else if (eventType.equals("ON_ACCOUNT_CHANGE"))
			return true;
		else
			return false;
	}

	@Override
	public void bindNode(String source_id, String event_id, Node node) {
		try {
			if (event_id.equals("searchEvent")) {
				accountSearch.dismiss();
				// "ACCOUNT" feeds accountNumber and "ACCOUNT_SHORT_NAME" feeds shortName before
				// the header is redrawn.
				accountNumber  = node.getAttribute("ACCOUNT");
				shortName  = node.getAttribute("ACCOUNT_SHORT_NAME");

				updateAccountHeader();
			} else if (event_id.equals("ON_ACCOUNT_CHANGE")) {
				refreshCurrentPage();
			}
		} catch (Exception e) {
			// Any failure in either branch is logged under tag "Exception" and otherwise dropped.
			Log.e("Exception","Exception caught",e);
		}
	}	

}
