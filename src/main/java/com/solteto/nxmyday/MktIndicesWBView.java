/*
 * Configures a workbook screen that holds one market-indices page and an options menu for
 * navigation. The base WorkbookFragment takes its page from createPages and its tab title from
 * getPageTitles. onCreateView reads the saved region from the "MyPrefs" preferences, tints the
 * action bar and hides the common layout, search button and spinner. onCreateOptionsMenu shows
 * that region as the title of the region item. Each menu choice dispatches to a named screen,
 * reloads the visible page, or is consumed with no action.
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
import android.widget.LinearLayout;

import app.workbook.WorkbookFragment;
import alerts.fyi.MarketIndicesFragment;
import alerts.fyi.ViewIds;
import alerts.fyi.MenuRes;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.PageView;
import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MktIndicesWBView extends WorkbookFragment {
	public SharedPreferences pref;
	/**
	 * Region text read in onCreateView, or an empty string when nothing is stored under "Region1";
	 * used only as the region menu item's title.
	 */
	public String region;
	/**
	 * Only one page is built, so pager position 0 is the only index the refresh action can pass to
	 * pages.get.
	 */
	@Override
    public List<PageView> createPages() {
		 List<PageView> frags = new ArrayList<PageView>();
		 frags.add(new MarketIndicesFragment());
		 return frags;
	}
	
	@Override
	public ArrayList<String> getPageTitles() {
		// Titles line up with createPages by index, so this array must keep the same length and
		// order as that list.
		String[] tabTitles = { "Market Indices" };

		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.addAll(Arrays.asList(tabTitles));
		return tabNames;
	}

	@Override
	public String getScreenTitle() {
		return "Market Indices";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuRes.mkt_indices_menu, menu);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Each navigation branch hands the ErrorInfo from getCurrentPage to dispatch and checks
		// isError afterwards; privacy policy reports a failure by opening an anonymous screen with
		// the message, the other branches only log it.
		ErrorInfo errorInfo;
		
		if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		}

		else if (id == ViewIds.action_privacy_policy) {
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
			// Settings is consumed with no action; returning true keeps the event from being
			// passed on.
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
			// The pager's current index picks the page to reload, which relies on pages being kept
			// in pager order.
			int pageId = viewPager.getCurrentItem();
			PageView pg = pages.get(pageId);
			pg.reloadPage();
			return true;
		}  
		else if (id == ViewIds.RegionLabel) {
			return true;
		}

		// False lets Android's normal menu handling deal with items this screen does not know.
		return false;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view from super is the one searched for the common layout below, so super must run
		// first.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		pref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = pref.getString("Region1","");
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d4d4d")));
		LinearLayout commonLayout = (LinearLayout)v.findViewById(ViewIds.common);
		commonLayout.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		return v;
	}
}
