/*
 * Opportunities workbook screen: it supplies four titled pages, colors the action bar, and shows
 * the IBD, OFC and IP codes from the screen controller's bundle as one slash-joined label. Page
 * titles and page objects are matched by list position, so getPageTitles and createPages must keep
 * the same order. Menu items either open dialogs or dispatch to named screens, and each dispatch
 * reports failure through the ErrorInfo it fills in. When an ON_IBD_CHANGE event arrives, bindNode
 * re-reads the three codes, rewrites the label and refreshes the visible page.
 */
package com.solteto.nxopportunities;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BundleUtils;
import app.account.search.AccountSearchDialog;
import app.opportunities.CashPositionsScreen;
import app.opportunities.FundsDueScreen;
import app.opportunities.MarketValueFragment;
import app.opportunities.MenuIds;
import app.opportunities.NetWorthFragment;
import com.solteto.netx360.R;
import app.opportunities.ViewIds;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ErrorInfo;
import app.workbook.WorkbookFragment;

import androidx.fragment.app.FragmentManager;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpportunitiesWorkBookView extends WorkbookFragment {
	
	/**
	 * Title for the region menu item, read from the "Region1" preference in onCreateView; it is
	 * the empty string when that key is missing.
	 */
	public String regionName;
	public SharedPreferences prefs;
	/**
	 * The three code fields are copied from the controller bundle in onCreateView and again on
	 * each ON_IBD_CHANGE, and they feed only the short-name label.
	 */
	public String ibdCode;
	public String ofcCode;
	public String ipCode=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View v = super.onCreateView(inflater, container, bundle);
		
		prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
																// -
																// for
																// private
																// mode
		regionName = prefs.getString("Region1", "");

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#6abe28")));

		LinearLayout actionBarLayout = (LinearLayout) v
				.findViewById(ViewIds.common);
		// The inner action-bar layout gets the same color string as the action bar drawable, so
		// both show one color.
		actionBarLayout.setBackgroundColor(Color.parseColor("#6abe28"));

		searchButton.setBackgroundResource(R.drawable.ic_action_edit);
		ibdCode = ((ScreenController) activity).getBundle().getString("IBD");
        ofcCode=  ((ScreenController) activity).getBundle().getString("OFC");
        ipCode=  ((ScreenController) activity).getBundle().getString("IP");
		
        accountShortName = (TextView) v.findViewById(ViewIds.acc_short_name);
		// A missing key prints as "null": bundle IBD "A1", OFC "B2" and no IP gives the label
		// "A1/B2/null".
		String shortAcctName=ibdCode+"/"+ofcCode+"/"+ipCode;
		accountShortName.setText(shortAcctName);
        
        return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(MenuIds.actionbar_context_menu, menu);

		// The region item must exist in actionbar_context_menu, or setTitle is called on null.
		MenuItem region = menu.findItem(ViewIds.RegionLabel);
		region.setTitle(regionName);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// A handled id returns true to consume the selection, and an unknown id returns false so
		// other handlers can see it. Settings is consumed with no action.
		int id = item.getItemId();

		if (id == ViewIds.action_quote) {
			FragmentManager fragmentManager = getFragmentManager();
			QuickQuotesView ibdOfcSearchDialog = new QuickQuotesView();

			ibdOfcSearchDialog
					.show(fragmentManager, "phonequotes");
			return true;
		}

		if (id == ViewIds.action_feedback) {

			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");

			return true;
		} else if (id == ViewIds.action_home) {

			// The ErrorInfo from getCurrentPage is handed to dispatch and checked afterwards to
			// learn whether navigation to the named screen failed.
			ErrorInfo err = getCurrentPage();
			dispatch("DashBoardScreen", null, err);
			if (err.isError()) {
				logEvent(BundleUtils.newBuilder(
						"Unable to navigate to DashBoardScreen, reason=")
						.append(err.message).toString());
			}
			return true;

		} else if (id == ViewIds.action_settings) {
			return true;

		} else if (id == ViewIds.action_terms_of_use) {
			ErrorInfo err = getCurrentPage();
			dispatch("TermsOfUseScreen", null, err);
			if (err.isError()) {
				logEvent(BundleUtils.newBuilder(
						"Unable to navigate to TermsOfUseScreen, reason=")
						.append(err.message).toString());
			}
			return true;
		} else if (id == ViewIds.action_privacy_policy) {

			ErrorInfo err = getCurrentPage();
			dispatch("PrivacyPolicyScreen", null, err);
			if (err.isError()) {
				// Unlike home and terms of use, a failed privacy-policy navigation opens a screen
				// showing the message instead of only logging it.
				openAnonymousScreen(
						BundleUtils.newBuilder(
								"Unable to navigate to Privacy Policy Screen")
								.append(err.message).toString(), null, null);
			}
			return true;
		} else if (id == ViewIds.refresh) {
			
			// The pager's current index is used directly as an index into pages, which holds only
			// while pages follows the pager's item order.
			int position = viewPager.getCurrentItem();

			pages.get(position).reloadPage();
			return true;
		}
		return false;
	}

	

	/**
	 * Search button click
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.search_button) {
			// Each click builds a new account search dialog and shows it under the tag
			// IbdOfcFilter.
			FragmentManager screenHandler = getFragmentManager();
			AccountSearchDialog ibdOfcSearchDialog = new AccountSearchDialog();

			ibdOfcSearchDialog
					.show(screenHandler, "IbdOfcFilter");

		}
		if(id == ViewIds.id_allacc_search_display)
		{
			throw null;
		}

	}

	@Override
	public ArrayList<String> getPageTitles() {
		// Your list of Tab titles
		String[] titles = { "Cash Positions", "Funds Due", "Market Value",
				"Net Worth" };
		ArrayList<String> tabTitles = new ArrayList<String>();
		tabTitles.addAll(Arrays.asList(titles));
		return tabTitles;
	}

	@Override
	public List<PageView> createPages() {
		// Your List of Tabbed Fragments
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(new CashPositionsScreen());
		pages.add(new FundsDueScreen());
		pages.add(new MarketValueFragment());
		pages.add(new NetWorthFragment());

		return pages;
	}

	@Override
	public String getScreenTitle() {
		return "Opportunities";
	}

	@Override
	public boolean acceptsEvent(String source, String event) {
		// Only ON_IBD_CHANGE is accepted, and it is also the one event deliversOnUiThread answers
		// true for, because bindNode changes a TextView when it handles it.
		if (event.equals("ON_IBD_CHANGE")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean deliversOnUiThread(String source, String event) {
		if (event.equals("ON_IBD_CHANGE")) {
			return true;
		}

		return false;
	}

	@Override
	public void bindNode(String sourceName, String eventName, Node eventNode) {
		// Any exception from reading the bundle, setting the label or refreshing is logged here
		// and not rethrown to the caller of bindNode.
		try {

			if (eventName.equals("ON_IBD_CHANGE")) {
				ibdCode = ((ScreenController) activity).getBundle().getString("IBD");
				ofcCode=  ((ScreenController) activity).getBundle().getString("OFC");
				ipCode=  ((ScreenController) activity).getBundle().getString("IP");
				accountShortName.setText(ibdCode+"/"+ofcCode+"/"+ipCode);
				// Refreshing follows the label update, so the visible page reloads with the new
				// codes in place.
				refreshCurrentPage();
			
			}

		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}
}
