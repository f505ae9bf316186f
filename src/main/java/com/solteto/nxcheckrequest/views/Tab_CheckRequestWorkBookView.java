/*
 * Runs the tab-based version of the check request screen, built from one page that getTabFragments
 * creates along with its tab title. onCreate loads the session account and short name into the
 * activity bundle and reads the stored region for the options menu. bindNode responds to a
 * searchEvent by closing the account search dialog and updating the header, and responds to
 * ON_ACCOUNT_CHANGE by refreshing the current tab. The dialog's back button depends on account
 * state: with no account it dispatches to the dashboard, and with an account it clears the bundle
 * entry and hides the dialog.
 */
package com.solteto.nxcheckrequest.views;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.checkdeposit.request.CheckRequestFragment;
import app.checkdeposit.request.ViolationDialogFragment;
import app.checkdeposit.resources.MenuResources;
import app.checkdeposit.resources.ViewIds;
import app.util.BundleUtils;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxaccounts.AccountSearchCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//Tab workbook screen showing the check request page
public class Tab_CheckRequestWorkBookView extends TabWorkbookFragment
{
	public CheckRequestFragment checkRequestPage;
	//tab titles
	public ArrayList<String> tabTitles3;
	/**
	 * Assigned only by onMissingAccount; bindNode dismisses it when a searchEvent arrives.
	 */
	public AccountSearchCommon accountSearch = null;
	public String region;
	public SharedPreferences prefs;

// Back goes to the dashboard when no account is set, otherwise hides the dialog
	@Override
	public Dialog onCreateDialog(Bundle b)
	{
		// With accountNumber "12345", back removes "accountNumber" from the bundle and hides the
		// dialog; with null or "", it dispatches "DashBoardScreen" together with the listeners and
		// the current page.
		return new Dialog(requireContext(), getTheme())
		{
			@Override
			public void onBackPressed()
			{
				Boolean isSignInFragment = true;
				// When an account is set, remove it from the bundle
				if ((accountNumber != null) && !accountNumber.equals(""))
				{
					isSignInFragment = false;
					((ScreenController)activity).getBundle().remove("accountNumber");
				}
				if (isSignInFragment)
				{
					// Go to the dashboard screen
					Mark listene = Tab_CheckRequestWorkBookView.this.getListeners();
					ErrorInfo err = Tab_CheckRequestWorkBookView.this.getCurrentPage();
					Tab_CheckRequestWorkBookView.this.dispatch("DashBoardScreen", listene, err);
				}
				else
				{
					// hide() leaves the dialog in place rather than dismissing it.
					hide();
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		accountNumber = BundleUtils.sessionValue(appInstance3, "LAST_ACCESSED_ACCT");
		shortName = BundleUtils.sessionValue(appInstance3, "LAST_ACCESSED_SNAME");
		Context context3 = requireContext();
		// Unlike the non-tab screen, this reads the region in onCreate, so it is ready before
		// onCreateOptionsMenu runs.
		prefs = context3.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
		region = prefs.getString("Region1","");
		// When gets back to tab screen, make sure bundle gets
		//the accountNumber from any outside page
		if (accountNumber != null)
		{
			((ScreenController) activity).getBundle().putString("accountNumber",
					accountNumber);
		}

		// Only non-null session values overwrite the bundle entries, so a missing value keeps
		// whatever the bundle already holds.
		if (shortName != null)
		{
			((ScreenController) activity).getBundle().putString("ShortName",
					shortName);
		}
	}
	@Override
	public List<PageView> getTabFragments() {
		HashMap<String, String> myEntitlementEquity = new HashMap<String, String>();
		HashMap<String, String> myEntitlementMF = new HashMap<String, String>();
		HashMap<String, String> myEntitlementMult = new HashMap<String, String>();
		// get previous screen Trade tab info from module
		Node mycliententitlement =  ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		String equityTrading = mycliententitlement.getAttribute("equityTrading");
		String mfByTrading = mycliententitlement.getAttribute("mfBuyTrading");
		String mfRedeemTrading = mycliententitlement.getAttribute("mfRedeemTrading");
		String mfExchangeTrading = mycliententitlement.getAttribute("mfExchangeTrading");

		checkRequestPage = new CheckRequestFragment();

		ViolationDialogFragment violdialog = new ViolationDialogFragment();
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(checkRequestPage);
		// Gives the page a back reference to this tab workbook; the non-tab screen sets
		// workBookView instead.
		checkRequestPage.tabWorkBookView = this;
		// Built in step with pages, so each title index matches its page index; getTabTitles
		// returns null until this runs.
		tabTitles3 = new ArrayList<String>();
		tabTitles3.add("CHECK REQUEST");
		return pages;
	}

	@Override
	public void bindNode(String screenId, String fieldName, Node fieldValue)
	{
		try {

			// When select new account, it will trigger this action event and
			// together with the accountnumber bundle

			if (fieldName.equals("searchEvent"))
			{
				// If no search dialog has been opened, accountSearch is null here and the
				// resulting exception is logged in the catch below.
				accountSearch.dismiss();

				accountNumber = fieldValue.getAttribute("ACCOUNT");
				shortName = fieldValue.getAttribute("ACCOUNT_SHORT_NAME");

				// Called after both fields are replaced so that the header shows the newly
				// selected account.
				updateAccountHeader();
			}

			// Check if User chose new account
			else if (fieldName.equals("ON_ACCOUNT_CHANGE"))
			{
				// Refresh the current tab to get new data
				refreshCurrentTab();
			}
		}
		catch(Exception ex) {
			// Failures are logged and swallowed, so the event source never sees an exception.
			Log.e("Exception", "Exception caught", ex);
		}
	}

	@Override
	public void onMissingAccount(String tag)
	{
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = this.homeScreen;
		Mark screenIntent = this.getListeners();
		((ScreenIntent)screenIntent).putExtra("TAG", tag);
		FragmentManager fm = this.getFragmentManager();
		accountSearch.intentFactory = screenIntent;
		accountSearch.show(fm, "TradeScreen");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuResources.context_menu, menu);
		MenuItem p = menu.findItem(ViewIds.RegionLabel);
		// Uses the region that onCreate read, which is empty when "Region1" is not stored.
		p.setTitle(region);
	}
	@Override
	public boolean acceptsEvent(String screenId, String fieldName)
	{
		// Accepts exactly the two event names that bindNode handles.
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
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemID = item.getItemId();
		// RegionLabel counts as handled but has no action; every other item returns false.
		return itemID == ViewIds.RegionLabel;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes the header on every resume so that account changes made elsewhere appear.
		updateAccountHeader();
	}
	@Override
	public String getHeadingTitle()
	{
		return "Check Request";
	}
	@Override
	public ArrayList<String> getTabTitles()
	{
		return tabTitles3;
	}

	@Override
	public void onClick(View view)
	{
		view.getId();
		// Any click, whatever the view id, opens account search with tag "AC".
		onMissingAccount("AC");
	}

	@Override
	public boolean deliversOnUiThread(String screenId, String fieldName)
	{
		// Returns true for the same two names as acceptsEvent and false for everything else.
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
