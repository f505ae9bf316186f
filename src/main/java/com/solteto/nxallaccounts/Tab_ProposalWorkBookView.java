/*
 * Turns the shared tab workbook into a screen with no tabs. The base class builds the action bar,
 * an empty tab host and an empty pager, and this subclass recolors the bar, hides the tabs and
 * shows the session's IBD, OFC and IP. That text is drawn at creation and again on each
 * ON_IBD_CHANGE event, which is both accepted and delivered on the UI thread.
 */
package com.solteto.nxallaccounts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.search.AccountSearchDialog;
import app.account.search.R;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.util.BundleUtils;
import app.workbook.TabWorkbookFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Proposals workbook (tablets; ProposalsScreen, from the navigation menu's Proposals entry):
 * the practice workbooks' green bar with the heading and the IBD/OFC/IP, whose search button opens
 * the IBD/OFC/IP filter, and their menu. It has no pages of its own: proposals are opened per
 * account, from the account workbook's documents.
 */
public class Tab_ProposalWorkBookView extends TabWorkbookFragment {

	private static final String ON_IBD_CHANGE = "ON_IBD_CHANGE";
	public String region;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Super must run first because it sets actionBar, searchButton and tabHost, which the
		// following lines use; with empty lists it adds no tabs and no pages.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5DA918")));
		// Falls back to an empty string when no region was saved; onCreateOptionsMenu uses this
		// value as the region item's title.
		region = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Region1", "");
		searchButton.setImageResource(R.drawable.ic_action_edit);
		// The base class looks this view up only in its header methods, so it is found here before
		// showSelection writes to it.
		accShortNameView = (TextView) actionBar.getCustomView().findViewById(R.id.acc_short_name);
		showSelection();
		tabHost.setVisibility(View.GONE);
		return view;
	}

	/** Shows the session's IBD/OFC/IP in the bar. */
	public void showSelection() {
		// Each part is read from the bundle on every call; a missing key is joined in as the text
		// null.
		accShortNameView.setText(((ScreenController) activity).getBundle().getString("IBD") + "/"
				+ ((ScreenController) activity).getBundle().getString("OFC") + "/"
				+ ((ScreenController) activity).getBundle().getString("IP"));
	}

	@Override
	public String getHeadingTitle() {
		return "Proposals";
	}

	@Override
	public ArrayList<String> getTabTitles() {
		return new ArrayList<String>();
	}

	@Override
	public List<PageView> getTabFragments() {
		return new ArrayList<PageView>();
	}

	@Override
	public boolean acceptsEvent(String screenName, String event) {
		return ON_IBD_CHANGE.equals(event);
	}

	@Override
	public boolean deliversOnUiThread(String screenName, String event) {
		return ON_IBD_CHANGE.equals(event);
	}

	@Override
	public void bindNode(String screenName, String event, Node node) {
		if (ON_IBD_CHANGE.equals(event)) {
			showSelection();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.id_tab_acc_search) {
			new AccountSearchDialog().show(getFragmentManager(), "IbdOfcFilter");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.actionbar_context_menu, menu);
		menu.findItem(R.id.RegionLabel).setTitle(region);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Maps the privacy policy, terms of use and home items to their screens; any other item
		// gives null.
		String screen = id == R.id.action_privacy_policy ? "PrivacyPolicyScreen"
				: id == R.id.action_terms_of_use ? "TermsOfUseScreen" : id == R.id.action_home ? "DashBoardScreen" : null;
		if (id == R.id.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		}
		if (screen != null) {
			ErrorInfo errorInfo = getCurrentPage();
			dispatch(screen, null, errorInfo);
			// A failed dispatch is only logged, and the item still counts as handled.
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to " + screen + ", reason=").append(errorInfo.message).toString());
			}
			return true;
		}
		// Settings and the region label count as handled with no action; any other item returns
		// false.
		return id == R.id.action_settings || id == R.id.RegionLabel;
	}
}
