/*
 * Shows a household group's workbook: onCreate copies the last group's ID, creator and description
 * from session values into the ScreenController bundle, and the pages, titles and menu are built
 * from that state. Choosing another group runs through onMissingAccount, which opens an account
 * search dialog. Its "searchEvent" result arrives in bindNode, which writes GROUP_ID, CREATOR_ID
 * and GROUP_DESCRIPTION into the bundle, refreshes the header and calls updateRecents.
 * updateRecents reads those same bundle keys and moves the group to the front of the RECENTS node;
 * onResume runs it again. Menu items either dispatch to other screens or show dialogs.
 */
package com.solteto.nxhouseholds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;

import app.workbook.WorkbookFragment;
import app.household.HouseholdActivityFragment;
import app.household.HouseholdOrderStatusFragment;
import app.household.HouseholdBalanceFragment;
import app.household.HouseholdTabsFragment;
import app.household.HoldingsTabsFragment;
import app.household.AccountBalancesFragment;
import app.household.MoneyFlowFragment;
import app.household.ViewIds;
import app.household.MenuResources;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;

import com.solteto.nxaccounts.AccountSearchCommon;
import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HouseholdsWorkbookView extends WorkbookFragment {

	/**
	 * Assigned only in onMissingAccount and dismissed in bindNode; it stays null until the search
	 * dialog has been opened at least once.
	 */
	public AccountSearchCommon accountSearch = null;
	/**
	 * Region text shown on the RegionLabel menu item; empty when "Region1" has never been stored,
	 * which leaves that item with a blank title.
	 */
	public String regionName;
	public SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The private "MyPrefs" file must be read before onCreateOptionsMenu runs, because that
        // method titles the region item from this value.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        regionName = preferences.getString("Region1", "");
        //Restore the last accessed GroupId, CreatorId and GroupDesc
		extraValue = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_GRPID");
		extraText = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_CREATORID");
		groupDescription = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_GRPDESC");
		// Each value is put into the bundle only when the session had it, so a missing session
		// entry leaves whatever the bundle already held for that key.
		if (extraValue != null)
			((ScreenController) activity).getBundle()
					.putString("GROUP_ID", extraValue);
		if (groupDescription != null)
			((ScreenController) activity).getBundle().putString(
					"GROUP_DESCRIPTION", groupDescription);
		if (extraText != null)
			((ScreenController) activity).getBundle()
					.putString("CREATOR_ID", extraText);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

        // Every handled id returns true to consume the click, while unknown ids fall through to
        // false. Settings and RegionLabel are consumed without doing anything.
        if (id == ViewIds.action_feedback) {
            BundleUtils.showFeedback(getParentFragmentManager(), "tablet_feedback");
            return true;
        } else if (id == ViewIds.action_privacy_policy) {
            // dispatch reports failure through the ErrorInfo it is given, so isError is checked
            // afterwards. Only this branch opens an anonymous screen with the message; the terms
            // and home branches just log it.
            ErrorInfo errorInfo = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, errorInfo);
            if (errorInfo.isError()) {
                openAnonymousScreen(new StringBuilder(
                        "Unable to navigate to Privacy Policy Screen")
                        .append(errorInfo.message).toString(), null, null);
            }
            return true;
        } else if (id == ViewIds.action_terms_of_use) {
            ErrorInfo errorInfo = getCurrentPage();
            dispatch("TermsOfUseScreen", null, errorInfo);
            if (errorInfo.isError()) {
                String errorMessage = new StringBuilder(
                        "Unable to navigate to TermsOfUseScreen, reason=")
                        .append(errorInfo.message).toString();

                logEvent(errorMessage);
            }
            return true;
        } else if (id == ViewIds.action_settings) {
            return true;
        } else if (id == ViewIds.action_quote) {
            // The quote dialog is shown on the parent fragment manager under the "phonequotes"
            // tag.
            FragmentManager activity = getParentFragmentManager();
            QuickQuotesView quoteDialogFragment = new QuickQuotesView();
            quoteDialogFragment.show(activity, "phonequotes");
            return true;
        } else if (id == ViewIds.action_home) {

            ErrorInfo errorInfo = getCurrentPage();
            dispatch("DashBoardScreen", null, errorInfo);
            if (errorInfo.isError()) {
                String errorMessage = new StringBuilder(
                        "Unable to navigate to DashBoardScreen, reason=")
                        .append(errorInfo.message).toString();
                logEvent(errorMessage);
            }
            return true;
        } else if (id == ViewIds.refresh) {
            // Only the page now showing is reloaded. The pager position indexes the list built by
            // createPages, so the two orders must stay the same.
            int current = viewPager.getCurrentItem();
            pages.get(current).reloadPage();
            return true;
        } else if (id == ViewIds.RegionLabel) {
            return true;
        }

		return false;

	}

	/**
	 * This method will handle the messages coming from Search Fragment.
	 */
	@Override
	public void bindNode(String messageId, String tag, Node parameters) {
		try {
			// accountSearch must already be set by onMissingAccount. If it is null, dismiss
			// throws, the catch below logs the error, and no group value changes.
			if (tag.equals("searchEvent")) {
				accountSearch.dismiss();

				// The search result carries the creator as CREATOR_ID, which is stored under
				// CREATOR_ID.
				extraValue = parameters.getAttribute("GROUP_ID");
				extraText = parameters.getAttribute("CREATOR_ID");
				groupDescription = parameters.getAttribute("GROUP_DESCRIPTION");

				((ScreenController) activity).getBundle().putString("GROUP_ID", extraValue);
				((ScreenController) activity).getBundle().putString("CREATOR_ID", extraText);
				((ScreenController) activity).getBundle().putString(
						"GROUP_DESCRIPTION", groupDescription);

				// The header is refreshed before updateRecents, which reads the three values just
				// put into the bundle, so those puts must come first.
				updateGroupHeader();
				//Add the selected group to list of Recent views
				updateRecents();

			    
			    } else if (tag.equals("ON_ACCOUNT_CHANGE")) 
				/* Update the page data since the account attributes changed */
			       	refreshCurrentPage();
			     

			} catch (Exception e) {
				// A failure in either branch is only logged. The bundle may be left partly updated
				// if it happens after the first put.
				Log.e("Exception", "Exception caught", e);
			}
		}
	
	@Override
	public boolean acceptsEvent(String messageId, String tag) {
		// Only the two tags handled by bindNode are accepted; messageId is ignored here and in
		// deliversOnUiThread.
		if (tag.equals("searchEvent")) {
			return true;
		} else if(tag.equals("ON_ACCOUNT_CHANGE"))
		      return true;
		return false;
	}
	
	@Override
	public boolean deliversOnUiThread(String messageId, String tag) {
		// Both accepted tags are delivered on the UI thread, since bindNode dismisses a dialog and
		// updates on-screen views.
		if (tag.equals("searchEvent")) {
			return true;
		} else if(tag.equals("ON_ACCOUNT_CHANGE"))
			   return true;
		return false;
	}

	//Puts the selected group record first in the stored RECENTS groups

	public void updateRecents()  {
		// The record is built from the bundle, not from fields, so the caller must store GROUP_ID,
		// GROUP_DESCRIPTION and CREATOR_ID first. The ID goes under "ID" and the description under
		// "NAME".
		String groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
		String groupDesc = ((ScreenController) activity).getBundle().getString("GROUP_DESCRIPTION");
		String creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
		ResultMap recordMap = new ResultMap();
		//set the ID, NAME and CREATOR_ID of the selected group
		recordMap.setAttribute("ID", groupId);
		recordMap.setAttribute("NAME", groupDesc);
		recordMap.setAttribute("CREATOR_ID", creatorId);

		Node g = new ResultMap();
		new ArrayList<Node>();
		ArrayList<Node> children = new ArrayList<Node>();
		// When there is no RECENTS node, g stays a fresh ResultMap and children stays empty, so
		// the stored group holds only the selected record.
		if (((ScreenController) activity).getBundle().getNode("RECENTS") != null) {
			g = ((ScreenController) activity).getBundle()
					.getNode("RECENTS");
			if (g.getGroup("GROUP") != null) {
 				NodeGroup gg = g.getGroup("GROUP");
				//Need to make sure not to add duplicate groups, this check will be done by ID attribute
				if (gg != null) {
					children = (ArrayList) gg.getChildren();
					// Entries are matched by ID, and the loop stops at the first match, so at most
					// one earlier entry is removed. Example: [B, A, C] with groupId A removes
					// index 1, and the insert below gives [A, B, C].
					for (int cnt = 0; cnt < children.size(); cnt++) {
						Node record = children.get(cnt);
						//if duplicated then remove it
						if (groupId != null && groupId.equals(record.getAttribute("ID"))) {
							children.remove(cnt);
							break;
						}
					}
				}
			}
		}
		// With no GROUP_ID in the bundle nothing is written, so RECENTS keeps its old contents.
		if (groupId != null){

			children.add(0, recordMap);
			
			// The children are copied in order into a new ListGroup that replaces GROUP, and the
			// node is then stored back under RECENTS through putNode.
			ListGroup list = new ListGroup();
			for (int i =0;i<children.size();i++){
				list.addChild(children.get(i));
			}
			g.putGroup("GROUP", list);

			putNode("RECENTS", g);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// The context menu must be inflated before the region item can be looked up and titled.
		inflater.inflate(MenuResources.actionbar_context_menu, menu);
	    // RegionLabel only displays the region read in onCreate.
	    menu.findItem(ViewIds.RegionLabel).setTitle(regionName);
	}

	@Override
	public void onMissingAccount(String account) {
		// Each call makes a new dialog and replaces the earlier reference. The TAG extra carries
		// the caller's value, which is "HH" from the search button.
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = homeScreen;
		// getListeners returns a Mark that is cast to ScreenIntent to add the extra, and is then
		// given to the dialog as its intentFactory.
		Mark intent = getListeners();
		((ScreenIntent) intent).putExtra("TAG", account);
		FragmentManager myActivity = getParentFragmentManager();
		accountSearch.intentFactory = intent;
		accountSearch.show(myActivity, "AccountSearch");

	}
	
	//Titles of the tab pages.
	@Override
	public ArrayList<String> getPageTitles() {
	       // The seven labels line up by position with the seven pages from createPages; for
	       // example, index 2 "Accounts(Net Worth)" pairs with AccountBalancesFragment.
	       String labels[] = {"Summary", "Balances", "Accounts(Net Worth)", "Holdings",
			"Activity","Orders", "Projected Cash"};
	        ArrayList<String> tabTitles = new ArrayList<String>();
	        tabTitles.addAll(Arrays.asList(labels));
		return tabTitles;
	}
	@Override
	public List<PageView> createPages() {
		// New page instances are made on each call and added in tab order, which the refresh menu
		// item relies on when it indexes by pager position.
		ArrayList<PageView> list = new ArrayList<PageView>();

		MoneyFlowFragment moneyflow = new MoneyFlowFragment();
		HouseholdBalanceFragment balanceFragment = new HouseholdBalanceFragment();
		AccountBalancesFragment accountsFragment = new AccountBalancesFragment();
		HoldingsTabsFragment holdingsTabsFragment = new HoldingsTabsFragment();
		HouseholdActivityFragment activityFragment = new HouseholdActivityFragment();
		HouseholdOrderStatusFragment statusFragment = new HouseholdOrderStatusFragment();
		HouseholdTabsFragment householdTabFragment = new HouseholdTabsFragment();
		//adding the pages in tab order.

		list.add(moneyflow);
		list.add(balanceFragment);
		list.add(accountsFragment);
		list.add(holdingsTabsFragment);
		list.add(activityFragment);
		list.add(statusFragment);
		list.add(householdTabFragment);

		return list;
	}
	@Override
	public String getScreenTitle() {
		return "Households";
	}
	@Override
	public boolean isVisible(String screenName) {
		// Reports every screen name as visible, whatever the argument.
		return true;
	}
	@Override
	public void onResume() {

		// Runs on every return to the screen as well as after onCreate, so the current group is
		// moved to the front of RECENTS each time.
		super.onResume();
		//Add the selected group to list of Recent views
		updateRecents();
		updateGroupHeader();
	}
	
	@Override
	public void onClick(View v) {
		// Only the search button is handled; it opens the account search with the "HH" tag.
		int id = v.getId();
		if (id == ViewIds.search_button) {
			onMissingAccount("HH");
		}
	}

}
