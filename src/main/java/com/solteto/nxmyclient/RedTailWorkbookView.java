/*
 * Hosts one RedTailScreen page in a TabWorkbookFragment, gives the page a back-reference, and
 * hides the base's search button, person button and tab host. The region from shared preferences
 * titles a menu item. Each time the menu is prepared, the disclaimer item is visible only while
 * the current page's webLayout is present and not GONE. Choosing it opens a small untitled dialog
 * near the top right with fixed disclaimer text. Refresh reloads the page only while that layout
 * is on screen; other items go to named screens or open feedback or quote dialogs.
 */
package com.solteto.nxmyclient;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import alerts.fyi.FeedbackFormFragment;
import app.ui.contract.PageView;
import app.fieldmap.impl.ErrorInfo;
import com.solteto.netx360.R;
import app.accounts.ui.MenuResources;
import app.accounts.ui.RedTailScreen;
import app.accounts.ui.ViewIds;
import app.workbook.TabWorkbookFragment;

import androidx.fragment.app.FragmentManager;

import com.solteto.nxquotes.QuickQuotesView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RedTailWorkbookView extends TabWorkbookFragment {

	public SharedPreferences prefs;
	
	public String region;
	
	/**
	 * The view returned by the base onCreateView.
	 */
	public View contentView = null;
	
	/**
	 * The menu from the latest onCreateOptionsMenu call.
	 */
	public Menu optionsMenu = null;
	
	@Override
	public String getHeadingTitle() {
		return "RedTail";
	}
	
	@Override
	public ArrayList<String> getTabTitles() {
		String[] titles = {""};
		ArrayList<String> tabTitleList = new ArrayList<String>();
		tabTitleList.addAll(Arrays.asList(titles));
		return tabTitleList;
	}

	@Override
	public List<PageView> getTabFragments() {
		 List<PageView> fragmentList = new ArrayList<PageView>();
		 RedTailScreen page = new RedTailScreen();
		 // The back-reference is set before the page is handed to the base class.
		 page.workbookView = this;
		 fragmentList.add(page);
		 return fragmentList;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater,container,savedInstanceState);
		// Turns on the options-menu callbacks for this fragment.
		setHasOptionsMenu(true);
		
		this.searchButton.setVisibility(View.INVISIBLE);
		this.personButton.setVisibility(View.INVISIBLE);
		this.tabHost.setVisibility(View.GONE);
		prefs= requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region=prefs.getString("Region1", "");
		return contentView;
		
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		PrintStream o = System.out;
		LinearLayout error=null;
		// The cast below needs the current page to be a RedTailScreen, as getTabFragments
		// supplies.
		int currentItem = viewPager.getCurrentItem();
		PageView page = this.tabFragments.get(currentItem);
		error = ((RedTailScreen) page).webLayout;
		// Android calls this before the menu is shown, so the item follows the page's state.
		// Example: an INVISIBLE webLayout is not GONE, so the disclaimer shows; null or GONE hides
		// it.
		if (error == null || error.getVisibility() == View.GONE) {
			menu.findItem(ViewIds.disclaimer).setVisible(false);
		} else {
			menu.findItem(ViewIds.disclaimer).setVisible(true);
		}

	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuResources.actionbar_context_menu1, menu);
		this.optionsMenu = menu;
		// Uses region as it was read in onCreateView.
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();
		if (item_id == ViewIds.action_feedback) {
			// The feedback dialog is shown either way; errorInfo only decides whether a failure is
			// logged.
			ErrorInfo errorInfo = getCurrentPage();
			FragmentManager fm = getFragmentManager();
			FeedbackFormFragment alertDialog=new FeedbackFormFragment();
			alertDialog.show(fm, "tablet_feedback");
			if (errorInfo.isError()) {
				logEvent(new StringBuilder("Unable to navigate to FeedbackScreen, reason=")
						.append(errorInfo.message).toString());
			}
			return true;
		} 			
		else if (item_id == ViewIds.action_privacy_policy) {
			ErrorInfo errorInfo = getCurrentPage();
			// dispatch fills errorInfo, so isError is checked after it; on failure a fallback
			// screen opens with the message.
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
	        Toast.makeText(requireActivity(), "Clicked: action add", Toast.LENGTH_SHORT).show();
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
					int currentItem = viewPager.getCurrentItem();
					PageView redtailscreen=this.tabFragments.get(currentItem);
					LinearLayout webLayout=((RedTailScreen) redtailscreen).webLayout;
					// isShown is stricter than the check in onPrepareOptionsMenu. The layout and
					// every ancestor must be VISIBLE and attached, so an INVISIBLE layout is not
					// reloaded.
					if(webLayout != null && webLayout.isShown()){
						redtailscreen.reloadPage();
					}
					return true;

			}
		else if(item_id == ViewIds.RegionLabel){
			// The region label only displays; its click is consumed with no action.
			return true;
		}
		else if (item_id == ViewIds.disclaimer) {
			Dialog dialog = new Dialog(requireActivity());
			// requestFeature must come before setContentView, or Android throws.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.quotes_disclaimer);
			TextView header = (TextView) dialog.findViewById(ViewIds.header);
			header.setVisibility(View.GONE);

			TextView body = (TextView) dialog.findViewById(ViewIds.watchlist_valuation_disclaimer);
			body.setText("SOME ASSETS DISPLAYED MAY BE HELD AWAY FROM EXAMPLE CLEARING. "
					+ "DATA DISPLAYED ON THIS SITE MAY BE PROVIDED BY A THIRD PARTY PROVIDER. "
					+ "EXAMPLE CLEARING, ITS AFFILIATES AND THE THIRD PARTY PROVIDER MAKE NO REPRESENTATIONS OR WARRANTIES TO ANY PERSON OR ENTITY WITH RESPECT TO THE SERVICES, THE SITE AND THE DATA OR ASSET INFORMATION AND SPECIFICALLY DISCLAIMS ANY EXPRESS OR IMPLIED WARRANTIES WITH RESPECT TO THE SERVICES, THE SITE AND THE DATA OR ANY ASSET INFORMATION CONTAINED HEREIN, INCLUDING, WITHOUT LIMITATION, WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND NON-INFRINGEMENT. "
					+ "EXAMPLE CLEARING, ITS AFFILIATES AND THE THIRD PARTY PROVIDER DO NOT WARRANT, GUARANTEE OR MAKE ANY REPRESENTATIONS REGARDING THE USE, OR THE RESULTS OF THE USE, OF THE SERVICES, THE SITE, AND ANY DATA OR ASSET INFORMATION CONTAINED HEREIN NOR THAT SUCH DATA OR ASSET INFORMATION WILL BE ERROR-FREE IN TERMS OF CORRECTNESS, ACCURACY, RELIABILITY, VALUATION OR OTHERWISE.");
			// Leaves the screen behind the dialog undimmed.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			body.setPadding(0, 20, 0, 0);
			// The size is in sp; the 20 of top padding above is in pixels.
			body.setTextSize(13);
			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			// Anchored to the top-right corner, 100 pixels down from the top edge.
			layoutParams.y = 100;
			dialog.getWindow().setAttributes(layoutParams);
			dialog.show();
			return true;
		}
		return false;
	}
	
}
