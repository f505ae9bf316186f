/*
 * Tabbed variant of the Opportunities workbook: it supplies four tabs, colors the action bar and
 * tab host, and shows the IBD, OFC and IP codes from the screen controller's bundle as a
 * slash-joined label in the action bar's custom view. Tab titles and tab fragments are paired by
 * position, and here Funds Due is last rather than second. Menu selections open dialogs or
 * dispatch to named screens, and each dispatch reports failure in a shared ErrorInfo. An
 * ON_IBD_CHANGE event makes bindNode re-read the codes, rewrite the label and refresh the current
 * tab.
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
import app.workbook.TabWorkbookFragment;

import androidx.fragment.app.FragmentManager;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab_OpportunitiesWorkBookView extends TabWorkbookFragment {
	
	/**
	 * Title for the region menu item, taken from the "Region1" preference in onCreateView; it is
	 * empty when the key is absent.
	 */
	public String regionName;
	public SharedPreferences prefs;
	/**
	 * The three code fields are set from the controller bundle in onCreateView and on every
	 * ON_IBD_CHANGE, and they are used only to build the label.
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

		
		 searchButton.setImageResource(R.drawable.ic_action_edit);
		 // The tab host uses the same color string as the action bar drawable, so the tabs and the
		 // bar match.
		 tabHost.setBackgroundColor(Color.parseColor("#6abe28"));
		  
		
		ibdCode = ((ScreenController) activity).getBundle().getString("IBD");
        ofcCode=  ((ScreenController) activity).getBundle().getString("OFC");
        ipCode=  ((ScreenController) activity).getBundle().getString("IP");
		
		// The label lives in the action bar's custom view, not in v, so that custom view must
		// already be set by the superclass's onCreateView.
		View actionBarView = actionBar.getCustomView();
        accShortNameView = (TextView) actionBarView.findViewById(ViewIds.acc_short_name);
		// An absent bundle key prints as "null": IBD "A1", OFC "B2" and no IP give "A1/B2/null".
		String shortAcctName=ibdCode+"/"+ofcCode+"/"+ipCode;
		accShortNameView.setText(shortAcctName);
        
        return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(MenuIds.actionbar_context_menu, menu);

		// RegionLabel must be present in actionbar_context_menu, or setTitle runs on null.
		MenuItem region = menu.findItem(ViewIds.RegionLabel);
		region.setTitle(regionName);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// A matched id returns true to consume the event, and anything else returns false so other
		// handlers get it; settings is consumed without doing anything.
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

			// dispatch writes its outcome into the ErrorInfo from getCurrentPage, which is then
			// tested to see whether the named screen could be opened.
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
				// A failed privacy-policy navigation opens a screen with the message, while the
				// home and terms-of-use cases only log.
				openAnonymousScreen(
						BundleUtils.newBuilder(
								"Unable to navigate to Privacy Policy Screen")
								.append(err.message).toString(), null, null);
			}
			return true;
		} else if (id == ViewIds.refresh) {
			
			// The pager position indexes tabFragments directly, so the pager's items and
			// tabFragments must share one order.
			int position = viewPager.getCurrentItem();

			tabFragments.get(position).reloadPage();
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
		// The tab layout's search control has its own id, id_tab_acc_search, and each click shows
		// a new account search dialog tagged IbdOfcFilter.
		if (id == ViewIds.id_tab_acc_search) {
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
	public ArrayList<String> getTabTitles() {
		// Your list of Tab titles
		String[] titles = { "Cash Positions", "Market Value",
				"Net Worth","Funds Due" };
		ArrayList<String> tabTitles = new ArrayList<String>();
		tabTitles.addAll(Arrays.asList(titles));
		return tabTitles;
	}

	@Override
	public List<PageView> getTabFragments() {
		// Your List of Tabbed Fragments
		List<PageView> tabFragments = new ArrayList<PageView>();
		tabFragments.add(new CashPositionsScreen());
		tabFragments.add(new MarketValueFragment());
		tabFragments.add(new NetWorthFragment());
		tabFragments.add(new FundsDueScreen());

		return tabFragments;
	}

	@Override
	public String getHeadingTitle() {
		return "Opportunities";
	}

	@Override
	public boolean acceptsEvent(String source, String event) {
		// Only ON_IBD_CHANGE is accepted, and deliversOnUiThread answers true for that same event
		// because bindNode edits a view for it.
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
		// Exceptions from the bundle reads, the label update or the refresh are logged and not
		// passed back to the caller of bindNode.
		try {

			if (eventName.equals("ON_IBD_CHANGE")) {
				ibdCode = ((ScreenController) activity).getBundle().getString("IBD");
				ofcCode=  ((ScreenController) activity).getBundle().getString("OFC");
				ipCode=  ((ScreenController) activity).getBundle().getString("IP");
				accShortNameView.setText(ibdCode+"/"+ofcCode+"/"+ipCode);
				// The current tab is refreshed only after the label shows the new codes.
				refreshCurrentTab();
			
			}

		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}
}
