/*
 * Configures a single-page workbook screen that shows a revenue page under a green header, with
 * the current IBD/OFC/IP codes shown as text. onCreateView reads the region label from shared
 * preferences and the three codes from the host ScreenController's bundle. When an ON_IBD_CHANGE
 * event arrives, bindNode re-reads those codes and refreshes the page. The search button opens an
 * account search dialog. The options menu handles feedback, quotes, refresh and navigation to
 * other screens, and reports navigation failures through an ErrorInfo taken from the current page.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.account.search.AccountSearchDialog;
import app.account.search.R;
import app.account.search.RevenueFragment;
import app.fieldmap.impl.ErrorInfo;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.workbook.WorkbookFragment;

import app.util.BundleUtils;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRevenueWorkBookView extends WorkbookFragment {
	
	/**
	 * The only event name this screen accepts; acceptsEvent, deliversOnUiThread and bindNode all
	 * compare against it.
	 */
	private static final String ON_IBD_CHANGE = "ON_IBD_CHANGE";
	public String ibdCode;
	public String officeCode;
	public String ipCode = null;
	public String region;//region is used to show menu text
	/**
	 * Preferences file opened in onCreateView and used only to read the region label.
	 */
	public SharedPreferences pref;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inherited view is built first; the steps below restyle it and its inherited widgets
		// such as actionBar, searchButton and spinner.
		View view= super.onCreateView(inflater, container, savedInstanceState);
		pref =requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Region shown as the menu label in onCreateOptionsMenu; an absent Region1 key yields an
		// empty string, which gives a blank label.
		region =pref.getString("Region1","");
		this.actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#69be28")));	
		
		LinearLayout common = (LinearLayout)view.findViewById(R.id.common);
		common.setBackgroundColor(Color.parseColor("#69be28"));
		// Padding is in pixels, so the 15 px bottom gap varies in physical size with screen
		// density.
		common.setPadding(0, 0, 0, 15);
		
		searchButton.setBackgroundResource(R.drawable.ic_action_edit);
		LayoutParams layoutParams = new LayoutParams(
		        LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT
		);
		// Margins here are pixels, and only the left edge is offset, by 50.
		layoutParams.setMargins(50, 0, 0, 0);
		searchButton.setLayoutParams(layoutParams);
	
		
		// The host activity must implement ScreenController or this cast throws. A key missing
		// from its bundle returns null, which the concatenation below renders as the text null,
		// e.g. A1/null/null.
		ibdCode = ((ScreenController)activity).getBundle().getString("IBD");
		officeCode = ((ScreenController)activity).getBundle().getString("OFC");
		ipCode = ((ScreenController)activity).getBundle().getString("IP");
		
        this.accountShortName = ((TextView)view.findViewById(R.id.acc_short_name));
		this.accountShortName.setText(ibdCode+"/"+officeCode+"/"+ipCode);
		spinner.setVisibility(View.GONE);
        return view;
	}

	@Override
	public String getScreenTitle() {
		return "My Revenue";
	}

	@Override
	public ArrayList<String> getPageTitles() {
		ArrayList<String> pageTitles = new ArrayList<String>();
		// One title for the one page that createPages builds.
		pageTitles.addAll(Arrays.asList(new String[] {"My Revenue"}));
		return pageTitles;
	}

	@Override
	public List<PageView> createPages() {
		List<PageView> pages = new ArrayList<PageView>();
		pages.add(new RevenueFragment());
		return pages;
	}

	@Override
	public boolean acceptsEvent(String screenName, String event) {
		// equals is called on event, so a null event throws; any name other than ON_IBD_CHANGE
		// returns false.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String screenName, String event) {
		// Same single-event test as acceptsEvent.
		if (event.equals(ON_IBD_CHANGE))
			return true;
		else
			return false;
	}

	@Override
	public void bindNode(String screenName, String event, Node node) {
		// Any failure while re-reading the codes or refreshing is logged and swallowed, so the
		// caller of bindNode never sees it.
		try {
			if (event.equals(ON_IBD_CHANGE)) {
				// The new codes are read from the host bundle rather than from node, and the
				// header text is rebuilt in the same IBD/OFC/IP order as in onCreateView.
				this.ibdCode = ((ScreenController)activity).getBundle().getString("IBD");  
				officeCode = ((ScreenController)activity).getBundle().getString("OFC");
				ipCode = ((ScreenController)activity).getBundle().getString("IP");			
				this.accountShortName.setText(this.ibdCode+"/"+officeCode+"/"+ipCode);
				// Refreshes the visible page after the header text changes.
				this.refreshCurrentPage();
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.search_button){
			AccountSearchDialog accountSearchDlg = new AccountSearchDialog();
			// Opens the account search dialog under the tag IbdOfcFilter, the same tag the tab
			// workbooks use.
			accountSearchDlg.show(getFragmentManager(), "IbdOfcFilter");
		}
		if (id == R.id.id_allacc_search_display && true) {
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		inflater.inflate(R.menu.actionbar_context_menu, menu);
		MenuItem menuRefresh = menu.findItem(R.id.RegionLabel);
		// region was filled in onCreateView, so the label keeps the value read when the view was
		// created until the view is rebuilt.
		menuRefresh.setTitle(region);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; unmatched ids fall through to false so Android continues
		// its normal menu handling.
		int id = item.getItemId();
		if (id == R.id.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(),"tablet_feedback");
			return true;
		}
		
		 else if (id == R.id.action_privacy_policy) {
				// The current page's ErrorInfo is passed to dispatch and checked afterwards, so
				// dispatch reports a failed navigation through it and the check must follow the
				// call.
				final ErrorInfo errorInfo = this.getCurrentPage();
				dispatch("PrivacyPolicyScreen", null,errorInfo);
				// A Privacy Policy failure is shown on a separate screen with the message, while
				// Terms of Use and Dashboard failures below are only logged.
				if (errorInfo.isError()) {
					openAnonymousScreen(BundleUtils.newBuilder("Unable to navigate to Privacy Policy Screen")
							.append(errorInfo.message).toString(),null,null);
				}
				return true;
			}
		 else if (id == R.id.action_terms_of_use) {
				final ErrorInfo errorInfo = this.getCurrentPage();
				dispatch("TermsOfUseScreen", null,errorInfo);
				if (errorInfo.isError()) {
					logEvent(BundleUtils.newBuilder("Unable to navigate to TermsOfUseScreen, reason=")
								.append(errorInfo.message).toString());
				}
				return true;
			}
		 else if (id == R.id.action_settings) {
				return true;
			}
		 else if(id ==R.id.action_quote){
			// The quick-quotes dialog is shown under the tag phonequotes.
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
			// The pager position indexes the pages list, so pages must stay in the order
			// createPages built them.
			int currentItem = this.viewPager.getCurrentItem();
			PageView pageView = this.pages.get(currentItem);
			pageView.reloadPage();
			return true;
			}
		return false;

	}
	
	
}
