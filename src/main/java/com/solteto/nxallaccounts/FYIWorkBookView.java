/*
 * Builds a single-page "For Your Information" workbook scoped to the IBD, OFC and IP values held
 * in the host bundle. onCreateView reads the region, restyles the header and search button, writes
 * the three values joined by slashes into the header and hides the spinner. The search button
 * opens an AccountSearchDialog; an "ON_IBD_CHANGE" event makes bindNode reread the three values
 * from the bundle, redraw the header and refresh the page. Menu items navigate to named screens
 * through dispatch, open quotes or feedback, or reload the visible page.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import app.account.search.FyiFragment;
import app.account.search.AccountSearchDialog;
import app.account.search.MenuRes;
import app.account.search.R;
import app.account.search.ViewIds;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ErrorInfo;
import app.workbook.WorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FYIWorkBookView extends WorkbookFragment {

	public String region;
	public SharedPreferences prefs;
	/**
	 * Used only for the header text; set in onCreateView and again on every ON_IBD_CHANGE.
	 */
	public String IBD,OFC,IP = null;

	public FYIWorkBookView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		prefs = this.requireActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		// Key "Region1" in the private "MyPrefs" file, default "", later titles the region menu
		// item in onCreateOptionsMenu.
		region = prefs.getString("Region1", "");
		
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#69be28"))); // Green
		LinearLayout ll=(LinearLayout)v.findViewById(ViewIds.common);
		ll.setBackgroundColor(Color.parseColor("#69be28")); // Green
		// setPadding takes pixels, so this adds 15 px below the header content.
		ll.setPadding(0, 0, 0, 15);
		searchButton.setBackgroundResource(R.drawable.ic_action_edit);
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A new params object with a 56-pixel left margin replaces the search button's layout
		// params, so any earlier size or margins give way to wrap-content sizing.
		layoutParam.setMargins(56, 0, 0, 0);
		searchButton.setLayoutParams(layoutParam);
		
		
		IBD = ((ScreenController) activity).getBundle().getString("IBD");
		OFC = ((ScreenController) activity).getBundle().getString("OFC");
		IP = ((ScreenController) activity).getBundle().getString("IP");
		
		accountShortName = (TextView) v.findViewById(ViewIds.acc_short_name);
		// Null values print as "null"; IBD "12", OFC "A" and IP "7" give "12/A/7".
		accountShortName.setText(IBD+"/"+OFC+"/"+IP);
		spinner.setVisibility(View.GONE);

		return v;
	}

	@Override
	public String getScreenTitle() {
		return "For Your Information";
	}

	@Override
	public ArrayList<String> getPageTitles() {
		// One title for the one page createPages builds; adding a page means adding a title at the
		// same index.
		String[] array = {"For Your Information"};
		ArrayList<String> oList = new ArrayList<String>();
		oList.addAll(Arrays.asList(array));
		return oList;
	}

	@Override
	public List<PageView> createPages() {
		ArrayList<PageView> pageViews = new ArrayList<PageView>();
		FyiFragment FyiFrag = new FyiFragment();
		pageViews.add(FyiFrag);
		return pageViews;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(requireFragmentManager(), "tablet_feedback");
			return true;
		}
		if (id == ViewIds.action_privacy_policy) {

			// tErrorInfo from the current page is passed to dispatch and checked afterwards; a
			// privacy policy failure opens an anonymous screen, while terms-of-use and home
			// failures below are only logged.
			ErrorInfo tErrorInfo;
			Mark listener = null;
			String SCREEN_NAME = "PrivacyPolicyScreen";

			tErrorInfo = getCurrentPage();
			dispatch(SCREEN_NAME, listener, tErrorInfo);
			if (tErrorInfo.isError()) {
				String msg = "Unable to navigate to Privacy Policy Screen";
				openAnonymousScreen(BundleUtils.newBuilder(msg)
						.append(tErrorInfo.message).toString(), null, null);
			}
			return true;
		}
		if (id == ViewIds.action_terms_of_use) {
			ErrorInfo tErrorInfo;
			Mark listener = null;
			String SCREEN_NAME = "TermsOfUseScreen";
			tErrorInfo = getCurrentPage();
			dispatch(SCREEN_NAME, listener, tErrorInfo);
			if (tErrorInfo.isError()) {
				String msg = BundleUtils
						.newBuilder(
								"Unable to navigate to TermsOfUseScreen, reason=")
						.append(tErrorInfo.message).toString();
				logEvent(msg);
			}
			return true;

		}
		if (id == ViewIds.action_settings) {
			return true;
		}

		// Each tap creates a new quotes dialog and shows it under tag "phonequotes".
		if (id == ViewIds.action_quote) {
			FragmentManager fm = requireFragmentManager();
			QuickQuotesView quote = new QuickQuotesView();
			quote.show(fm, "phonequotes");

			return true;
		}

		if (id == ViewIds.action_home) {
			ErrorInfo tErrorInfo;
			Mark listener = null;
			String SCREEN_NAME = "DashBoardScreen";

			tErrorInfo = getCurrentPage();
			dispatch(SCREEN_NAME, listener, tErrorInfo);
			if (tErrorInfo.isError()) {
				String msg = BundleUtils
						.newBuilder(
								"Unable to navigate to DashBoardScreen, reason=")
						.append(tErrorInfo.message).toString();
				logEvent(msg);
			}
			return true;
		}
		if (id == ViewIds.refresh) {
			// Reloads the entry of pages at the pager's current index; with the single page built
			// here that index is 0.
			int currentPos = viewPager.getCurrentItem();
			pages.get(currentPos).reloadPage();
			return true;
		}
		// The region item is consumed with no action; unknown items return false so Android
		// continues looking for a handler.
		if (id == ViewIds.RegionLabel) {
			return true;
		}
		return false;

	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The action-bar menu is used as inflated, with no items removed; the region item's title
		// comes from the region read in onCreateView.
		inflater.inflate(MenuRes.actionbar_context_menu, menu);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);

	}

	@Override
	public boolean acceptsEvent(String sourceID, String eventID) {
		// Keep this in step with deliversOnUiThread.
		if (eventID.equals("ON_IBD_CHANGE"))
			return true;
		else
			return false;
	}


	@Override
	public boolean deliversOnUiThread(String sourceID, String eventID) {
		// Returns true only for "ON_IBD_CHANGE", matching acceptsEvent.
		if (eventID.equals("ON_IBD_CHANGE"))
			return true;
		else
			return false;
	}


	@Override
	public void bindNode(String source_id, String event_id, Node node) {
		try {
			if (event_id.equals("ON_IBD_CHANGE")) {
				// Read from the bundle, not the node, so the new filter must be stored in the
				// bundle before the event is delivered.
				IBD = ((ScreenController) activity).getBundle().getString("IBD");
				OFC = ((ScreenController) activity).getBundle().getString("OFC");
				IP = ((ScreenController) activity).getBundle().getString("IP");
                accountShortName.setText(IBD+"/"+OFC+"/"+IP);
				refreshCurrentPage();
			}
		} catch (Exception e) {
			// Any exception while redrawing or refreshing is logged under tag "Exception" and
			// swallowed.
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Only the search button is handled; clicks on other views do nothing here, and the dialog
		// is registered as "IbdOfcFilter".
		if(id==ViewIds.search_button){
			AccountSearchDialog fragment = new AccountSearchDialog();
			FragmentManager fm = requireFragmentManager();
			fragment.show(fm, "IbdOfcFilter");
		}

	}
}
