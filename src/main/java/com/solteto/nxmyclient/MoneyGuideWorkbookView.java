/*
 * Sets up a one-page workbook screen on top of TabWorkbookFragment. It names the heading, supplies
 * one untitled page and, once the base view exists, hides the search button, person button and tab
 * host, since a single page needs no tabs. The region stored in shared preferences becomes the
 * title of the RegionLabel menu item. Menu selections go to other named screens, with failures
 * reported through the ErrorInfo from getCurrentPage. Other selections open a quote dialog or
 * reload the page the pager shows.
 */
package com.solteto.nxmyclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ui.contract.PageView;
import app.fieldmap.impl.ErrorInfo;
import app.accounts.ui.MenuResources;
import app.accounts.ui.MoneyGuideFragment;
import app.accounts.ui.ViewIds;
import app.workbook.TabWorkbookFragment;

import androidx.fragment.app.FragmentManager;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoneyGuideWorkbookView  extends TabWorkbookFragment {
	
	
	public SharedPreferences prefs;
	
	public String region;
	@Override
	public String getHeadingTitle() {
		return "Money Guide Pro";
	}
		
	@Override
	public ArrayList<String> getTabTitles() {
		// One empty title for the one page that getTabFragments returns.
		String[] titles = {""};
		ArrayList<String> tabTitleList = new ArrayList<String>();
		tabTitleList.addAll(Arrays.asList(titles));
		return tabTitleList;
	}
	
	@Override
	public List<PageView> getTabFragments() {
		List<PageView> fragmentList = new ArrayList<PageView>();
		MoneyGuideFragment page = new MoneyGuideFragment(); 
		fragmentList.add(page);
		return fragmentList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// call the base
		
		View view = null;
		// The base view is built first, and searchButton, personButton and tabHost are touched
		// only after this returns. GONE frees the tab host's space, while INVISIBLE keeps the
		// buttons' space in the layout.
		view = super.onCreateView(inflater, container, savedInstanceState);
		
		this.searchButton.setVisibility(View.INVISIBLE);
		this.personButton.setVisibility(View.INVISIBLE);
		this.tabHost.setVisibility(View.GONE);
		prefs= requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// A missing key gives an empty string, so the label is blank rather than null. region is
		// read only here, so a later change to the preference shows only after the view is
		// recreated.
		region=prefs.getString("Region1", "");
		return view;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.actionbar_context_menu, menu);
		// Uses region as it was read in onCreateView.
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true consumes the selection; the final false leaves unknown ids to other
		// handlers.
		int item_id = item.getItemId();
		if (item_id == ViewIds.action_feedback) {
			showClickToast("action add");
	    	return true;
		} 			
		else if (item_id == ViewIds.action_privacy_policy) {
			// dispatch fills errorInfo, so isError is checked after it; on failure a fallback
			// screen opens with the message.
			ErrorInfo errorInfo = getCurrentPage();
			dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				String message = new StringBuilder("Unable to navigate to Privacy Policy Screen").append(errorInfo.message).toString();
				openAnonymousScreen(message, null, null);
			}
			return true;
		}
		else if (item_id == ViewIds.action_terms_of_use) {
			ErrorInfo errorInfo = getCurrentPage();
			dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				
				logEvent(new StringBuilder("Unable to navigate to TermsOfUseScreen, reason=")
						.append(errorInfo.message).toString());
				
			}
			return true;
		}
			
		else if (item_id == ViewIds.action_settings) {
	        showClickToast("action add");
	    	return true;
		}
		else if (item_id == ViewIds.action_quote) {
			FragmentManager fm = getFragmentManager();
			QuickQuotesView alertDialog=new QuickQuotesView();
			alertDialog.show(fm, "phonequotes");
			return true;
		}
		else if (item_id == ViewIds.action_home) {
			ErrorInfo errorInfo = getCurrentPage();
			dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				
				logEvent(new StringBuilder("Unable to navigate to DashBoardScreen, reason=")
						.append(errorInfo.message).toString());
				
			}
			return true;
		}
		else if(item_id == ViewIds.refresh){
			
					// Reloads whichever page the pager shows; with one page that is index 0.
					int currentItem = viewPager.getCurrentItem();
					PageView page = this.tabFragments.get(currentItem);
					page.reloadPage();
					return true;

			}
		else if(item_id == ViewIds.RegionLabel){
			// The region label only displays; its click is consumed with no action.
			return true;
		}
		return false;
	}
	public void showClickToast(String name) {
		Toast.makeText(requireActivity(), "Clicked: " + name, Toast.LENGTH_SHORT).show();
	}
	
}
