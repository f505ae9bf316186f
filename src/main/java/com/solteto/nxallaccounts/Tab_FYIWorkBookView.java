/*
 * Builds a one-tab workbook that shows an FYI page, with the tab strip hidden and the current
 * IBD/OFC/IP codes displayed in the green action bar's custom view. onCreateView takes the codes
 * from the host ScreenController bundle and the region label from shared preferences. When
 * ON_IBD_CHANGE arrives, bindNode reloads the codes and refreshes the current tab. The search
 * control opens the account search dialog. Menu items cover feedback, quotes, refresh, the region
 * label and navigation screens, whose failures come back through an ErrorInfo.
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
import app.account.search.FyiFragment;
import app.account.search.R;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab_FYIWorkBookView extends TabWorkbookFragment {
	
	/**
	 * Event name shared by acceptsEvent, deliversOnUiThread and bindNode; no other event is
	 * accepted.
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
	// The action bar, search button and tab host are restyled only after the base tabbed view is
	// built.
	View view= super.onCreateView(inflater, container, savedInstanceState);
		this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF5DA918")));
		pref =requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// An absent Region1 key gives an empty string, so the menu label is blank.
		region =pref.getString("Region1","");			
		searchButton.setImageResource(R.drawable.ic_action_edit);
		// The host activity must implement ScreenController; null values from missing keys appear
		// as the text null in the joined label.
		ibdCode = ((ScreenController)activity).getBundle().getString("IBD");
		officeCode = ((ScreenController)activity).getBundle().getString("OFC");
		ipCode = ((ScreenController)activity).getBundle().getString("IP");
        this.accShortNameView = ((TextView)actionBar.getCustomView().findViewById(R.id.acc_short_name));
		this .accShortNameView.setText(ibdCode+"/"+officeCode+"/"+ipCode);
		tabHost.setBackgroundColor(Color.parseColor("#FF5DA918"));
		// The tab strip is tinted and then hidden, so only the single FYI page shows; the tint
		// matters only if the strip is made visible again.
		tabHost.setVisibility(View.GONE);
        return view;
	}

	@Override
	public String getHeadingTitle() {
		return "For Your Information";
	}

	@Override
	public ArrayList<String> getTabTitles() {
		ArrayList<String> tabTitles = new ArrayList<String>();
		// One title for the single FyiFragment from getTabFragments.
		tabTitles.addAll(Arrays.asList(new String[] {"For Your Information"}));
		return tabTitles;
	}

	@Override
	public List<PageView> getTabFragments() {
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(new FyiFragment());
		return pages;
	}

	@Override
	public boolean acceptsEvent(String screenName, String event) {
		// equals on event throws for a null event; only ON_IBD_CHANGE returns true.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String screenName, String event) {
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public void bindNode(String screenName, String event, Node node) {
		// Failures while updating the codes, the label or the tab are logged under the tag
		// Exception and not rethrown.
		try {
			if (event.equals(ON_IBD_CHANGE)) {
				// Codes are re-read from the host bundle rather than from node, and the label is
				// rebuilt in IBD/OFC/IP order.
				this.ibdCode = ((ScreenController)activity).getBundle().getString("IBD");
				officeCode = ((ScreenController)activity).getBundle().getString("OFC");
				ipCode = ((ScreenController)activity).getBundle().getString("IP");
				this.accShortNameView.setText(this.ibdCode+"/"+officeCode+"/"+ipCode);
				// With one tab, this refreshes the only page.
				this.refreshCurrentTab();
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// Opens the search dialog tagged IbdOfcFilter from the tab layout's search control.
		if(id == R.id.id_tab_acc_search){
			AccountSearchDialog accountSearchDlg = new AccountSearchDialog();
			accountSearchDlg.show(getFragmentManager(), "IbdOfcFilter");
		}
		if (id == R.id.id_allacc_search_display && true) {
		    return;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		inflater.inflate(R.menu.actionbar_context_menu, menu);
		
		MenuItem menuRefresh = menu.findItem(R.id.RegionLabel);
		// Sets the region captured in onCreateView as the Region label's title.
		menuRefresh.setTitle(region);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled ids return true; anything else ends in false, which leaves the item to Android's
		// default handling.
		int id = item.getItemId();

		if (id == R.id.action_feedback) {
			
			BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");
			return true;
			
		} else if (id == R.id.action_privacy_policy) {
			// dispatch receives the current page's ErrorInfo, which is checked afterwards. A
			// failure here opens a message screen, while the Terms of Use and Dashboard failures
			// below are only logged.
			final ErrorInfo errorInfo = this.getCurrentPage();
			dispatch("PrivacyPolicyScreen", null,errorInfo);	
			if (errorInfo.isError()) {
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
		else if(id ==R.id.refresh){
			// The pager position indexes tabFragments; with one tab it is position 0.
			int currentItem = this.viewPager.getCurrentItem();
			PageView tabFragment = this.tabFragments.get(currentItem);
			tabFragment.reloadPage();
			return true;
			}
		else if (id == R.id.RegionLabel) {
			return true;
		}
		
		return false;

	}
	
}
