/*
 * Builds a settings screen on WorkbookFragment with a single page, an AlertSettingsFragment titled
 * "Settings". onCreateView lets the base class build the workbook layout, then hides its common
 * bar, drop-down spinners and search button, styles the action bar and loads the region from
 * preferences. The menu handlers follow SettingsView's, but onCreateView turns the options menu
 * off.
 */
package com.solteto.nxdashboard;

import com.solteto.netx360.R;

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
import android.widget.Spinner;

import app.fieldmap.impl.ErrorInfo;
import app.myday.AlertSettingsFragment;
import app.myday.MenuIds;
import app.myday.ViewIds;
import app.ui.contract.PageView;
import app.util.BundleUtils;
import app.workbook.WorkbookFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsWorkBookView extends WorkbookFragment {
	public SharedPreferences prefs;
	public String region;
	@Override
	public ArrayList<String> getPageTitles() {
		// One title for the one page that createPages returns; each list has a single entry.
		String[] titleNamesArray = { "Settings" };
		ArrayList titlelist = new ArrayList();
		List titlenamelist = Arrays.asList(titleNamesArray);
		titlelist.addAll(titlenamelist);
		return titlelist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		// These views and the inherited actionBar, searchButton and spinner fields are
		// dereferenced directly, so super.onCreateView must have made them available, or this
		// method throws.
		LinearLayout llCommon = (LinearLayout) rootView
				.findViewById(ViewIds.common);
		llCommon.setVisibility(View.GONE);
		prefs = requireActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// Region comes from "MyPrefs" under "Region1", or an empty string when unset; it becomes
		// the region menu item's title.
		region = prefs.getString("Region1", "");

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#263238")));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setTitle("Settings");
		// With custom display enabled above, the settings_title layout is shown in the bar.
		actionBar.setCustomView(R.layout.settings_title);
		Spinner spinner1 = (Spinner) rootView
				.findViewById(ViewIds.spinnerDropDown);
		spinner1.setVisibility(View.GONE);
		this.searchButton.setVisibility(View.GONE);
		this.spinner.setVisibility(View.GONE);
		// With this set to false, the framework does not call the menu callbacks below for this
		// fragment unless it is turned back on.
		setHasOptionsMenu(false);
		return rootView;
	}

	@Override
	public List<PageView> createPages() {
		ArrayList<PageView> pages = new ArrayList<PageView>();
		// The only page, matching the single title from getPageTitles.
		pages.add(new AlertSettingsFragment());
		return pages;
	}

	@Override
	public String getScreenTitle() {
		return "Settings";
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.dashboard_context_menu, menu);
		menu.findItem(ViewIds.action_home).setVisible(true);
		menu.findItem(ViewIds.action_settings).setVisible(false);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		int id = paramMenuItem.getItemId();
		ErrorInfo errorInfo = null;
		if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		} else if (id == ViewIds.action_privacy_policy) {
			errorInfo = getCurrentPage();
			dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				openAnonymousScreen(BundleUtils.newBuilder("Unable to navigate to Privacy Policy Screen").append(errorInfo.message).toString(), null, null);
			}
			return true;
		} else if (id == ViewIds.action_terms_use) {
			errorInfo = getCurrentPage();
			dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to TermsOfUseScreen, reason=").append(errorInfo.message).toString());
			}
			return true;
		} else if (id == ViewIds.action_home) {
			errorInfo = getCurrentPage();
			dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to DashBoardScreen, reason=").append(errorInfo.message).toString());
			}
			return true;
		} else if (id == ViewIds.RegionLabel) {
			return true;
		}
		return false;
	}

}
