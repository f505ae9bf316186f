/*
 * Sets up a six-tab account workbook under a green action bar: balances, holdings, orders,
 * activity, transaction status and work status. The current IBD/OFC/IP codes appear in the action
 * bar's custom view. onCreateView reads those codes from the host ScreenController bundle and the
 * region label from shared preferences. On ON_IBD_CHANGE, bindNode re-reads the codes and
 * refreshes only the current tab. The search control opens an account search dialog, and the
 * options menu handles feedback, quotes, refresh and navigation, checking an ErrorInfo after each
 * dispatch.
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
import app.account.search.AllAccountActivityScreen;
import app.account.search.AllAccountHoldingsFragment;
import app.account.search.AccountBalanceFragment;
import app.account.search.OrderSummaryFragment;
import app.account.search.R;
import app.account.search.TransactionStatusFragment;
import app.account.search.WorkStatusFragment;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab_AllAccountWorkbookView extends TabWorkbookFragment {
	
	/**
	 * The single event name matched by acceptsEvent, deliversOnUiThread and bindNode.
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
		
	// The inherited tabbed view is built first, and the later steps restyle its action bar, search
	// button and tab host.
	View view = super.onCreateView(inflater, container, savedInstanceState);
		// The colour string is in AARRGGBB form with an FF alpha, so the bar is fully opaque.
		this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5DA918")));

		searchButton.setImageResource(R.drawable.ic_action_edit);
		tabHost.setBackgroundColor(Color.parseColor("#FF5DA918"));
		// The cast requires the host activity to implement ScreenController. A missing key gives
		// null, which prints as null inside the IBD/OFC/IP text.
		ibdCode = ((ScreenController)activity).getBundle().getString("IBD");
		officeCode = ((ScreenController)activity).getBundle().getString("OFC");
		ipCode = ((ScreenController)activity).getBundle().getString("IP");
		
        // The label lives in the action bar's custom view rather than in the fragment's own
        // layout, so getCustomView must return a view here.
        this.accShortNameView = ((TextView)actionBar.getCustomView().findViewById(R.id.acc_short_name));
		this .accShortNameView.setText(ibdCode+"/"+officeCode+"/"+ipCode);
        pref =requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Stored for onCreateOptionsMenu; an absent Region1 key yields an empty string and a blank
		// label.
		region =pref.getString("Region1","");
        return view;
	}

	@Override
	public String getHeadingTitle() {
		return "IBD/OFF/IP";
	}

	@Override
	public ArrayList<String> getTabTitles() {
		ArrayList<String> tabTitles = new ArrayList<String>();
		// Six titles that match the six fragments from getTabFragments by position; adding or
		// reordering a tab means changing both lists together.
		tabTitles.addAll(Arrays.asList(new String[] {"BALANCES", "HOLDINGS", "ORDERS", "ACTIVITY", "TRANSACTION STATUS", "WORK STATUS"}));
		return tabTitles;
	}

	@Override
	public List<PageView> getTabFragments() {
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(new AccountBalanceFragment());//BALANCES
		pages.add(new AllAccountHoldingsFragment());//HOLDINGS
		pages.add(new OrderSummaryFragment());//ORDERS
		pages.add(new AllAccountActivityScreen());//ACTIVITY
		pages.add(new TransactionStatusFragment());//TRANSACTION STATUS
		pages.add(new WorkStatusFragment());//WORK STATUS
		return pages;
	}

	@Override
	public boolean acceptsEvent(String screenName, String event) {
		// equals is called on event, so it must be non-null; every other event name returns false.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String screenName, String event) {
		// Uses the same single-event test as acceptsEvent.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public void bindNode(String screenName, String event, Node node) {
		// Catching Exception logs any failure from the bundle lookups, the text update or the
		// refresh instead of passing it back to the event's sender.
		try {
			if (event.equals(ON_IBD_CHANGE)) {
				//retrieve the new selected IBD, OFFC & IPC and show on actionbar
				this.ibdCode = ((ScreenController)activity).getBundle().getString("IBD");  
				officeCode = ((ScreenController)activity).getBundle().getString("OFC");
				ipCode = ((ScreenController)activity).getBundle().getString("IP");
				this.accShortNameView.setText(this.ibdCode+"/"+officeCode+"/"+ipCode);
				//refresh the current Tab
				this.refreshCurrentTab();
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// The tab layouts use id_tab_acc_search as the search control, unlike search_button in the
		// single-page workbook.
		if (id == R.id.id_tab_acc_search) {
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
		// The Region label takes the region value captured in onCreateView.
		menuRefresh.setTitle(region);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every matching branch returns true; only unmatched ids return false, which leaves the
		// item to Android's default handling.
		int id = item.getItemId();
		
		if (id == R.id.action_feedback) {

			BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");

			return true;

		} else if (id == R.id.action_privacy_policy) {
			// dispatch gets the page's ErrorInfo, and the result is read from it afterwards, so
			// the isError check has to follow the dispatch call.
			final ErrorInfo errorInfo = this.getCurrentPage();
			dispatch("PrivacyPolicyScreen", null,errorInfo);
			if (errorInfo.isError()) {
				// Only this navigation failure opens a screen with the message; Terms of Use and
				// Dashboard failures are logged instead.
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
		
		else  if (id == R.id.RegionLabel){
			return true;
		}
		
		else if(id ==R.id.refresh){
			// The pager's current position indexes tabFragments, which relies on that list keeping
			// the pager's tab order.
			int currentItem = this.viewPager.getCurrentItem();
			PageView tabFragment = this.tabFragments.get(currentItem);
			tabFragment.reloadPage();
			return true;
			}
		return false;

	}
	
}
