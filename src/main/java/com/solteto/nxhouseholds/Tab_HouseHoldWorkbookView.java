/*
 * Shows a household group's workbook as six tabs and adds a meeting mode that locks the screen
 * until a password is confirmed. onCreate copies the last group from session values into the
 * ScreenController bundle; account search results reach bindNode, which writes the bundle and
 * updates RECENTS and the header, as in the non-tabbed workbook. onCreateOptionsMenu stores the
 * menu in a field, and meeting mode needs that field, so the menu must exist before the mode is
 * toggled. Entering meeting mode disables or hides items, the home button and search, and sets
 * "isMeetingMode". Leaving runs promptExitMeetingMode, which restores them only when the SHA-256
 * hex of the typed text matches the bundle's PASSWORD.
 */
package com.solteto.nxhouseholds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;

import app.workbook.TabWorkbookFragment;
import app.household.HouseholdActivityFragment;
import app.household.HouseholdOrderStatusFragment;
import app.household.HouseholdBalanceFragment2;
import app.household.HouseholdSummaryScreen;
import app.household.HoldingsTabsFragment;
import app.household.ProjectedCashFragment2;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tab_HouseHoldWorkbookView extends TabWorkbookFragment {

	public AccountSearchCommon accountSearch = null;
	/**
	 * Region text shown on the RegionLabel item; empty when "Region1" was never stored.
	 */
	public String region;
	public SharedPreferences preferences;
	/**
	 * Set in onCreateOptionsMenu; the meeting mode branches and the password dialog change item
	 * state through it.
	 */
	public Menu menu;
	/**
	 * Holds the text typed into the exit dialog, overwritten on each Done press.
	 */
	public String enteredPassword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		region = preferences.getString("Region1", "");
		// pendingTitle and pendingSubtitle hold the group ID and creator ID here, and each is
		// copied into the bundle only when the session had it.
		pendingTitle = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_GRPID");

		pendingSubtitle = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_CREATORID");
		groupDescription = BundleUtils.sessionValue(appInstance, "LAST_ACCESSED_GRPDESC");
		if (pendingTitle != null)
			((ScreenController) activity).getBundle().putString("GROUP_ID",
					pendingTitle);
		if (groupDescription != null)
			((ScreenController) activity).getBundle().putString("GROUP_DESCRIPTION",
					groupDescription);
		if (pendingSubtitle != null)
			((ScreenController) activity).getBundle().putString("CREATOR_ID",
					pendingSubtitle);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

        // Handled ids return true to consume the click and unknown ids return false; settings and
        // RegionLabel are consumed with no action.
        if (id == ViewIds.action_feedback) {
            BundleUtils.showFeedback(getParentFragmentManager(), "tablet_feedback");
            return true;
        } else if (id == ViewIds.action_privacy_policy) {
            // dispatch fills the ErrorInfo on failure; only the privacy branch opens an anonymous
            // screen with the message, while terms and home only log it.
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
            // Enable Meeting Mode
        } else if (id == ViewIds.meeting_mode) {

            // The start is logged first, then the bundle flag is set for other screens to read,
            // then each item is changed. promptExitMeetingMode undoes every step in the same
            // places, so any item added here must also be restored there.
            logFeatureAction("MEETING_MODE", "S",
                    "Meeting or Presentation Mode started",
                    "Inside Household Workbook");
            ((ScreenController) activity).getBundle().putString("isMeetingMode", "true");
            // The exit item becomes the only way out: the four navigation items stay visible but
            // disabled, while quote and the start item are hidden.
            menu.findItem(ViewIds.exit_meeting_mode).setVisible(true);
            menu.findItem(ViewIds.action_feedback).setEnabled(false);
            menu.findItem(ViewIds.action_privacy_policy).setEnabled(false);
            menu.findItem(ViewIds.action_terms_of_use).setEnabled(false);
            menu.findItem(ViewIds.action_home).setEnabled(false);
            menu.findItem(ViewIds.action_quote).setVisible(false);
            menu.findItem(ViewIds.meeting_mode).setVisible(false);

            ((ScreenController) activity).setActive(true);
            // With home-as-up and the home button off, the action bar gives no route back while
            // the presentation runs; the search button is hidden as well.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            headingView.setText("Presentation in Progress...");

            this.searchButton.setVisibility(View.INVISIBLE);
            return true;
            /* Disable Meeting Mode. */
        } else if (id == ViewIds.exit_meeting_mode) {

            // The mode is not left here; the dialog decides, after checking the password.
            promptExitMeetingMode();
            return true;
        } else if (id == ViewIds.refresh) {
            // Only the tab now showing is reloaded; the pager position indexes getTabFragments'
            // list.
            int current = viewPager.getCurrentItem();
            tabFragments.get(current).reloadPage();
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
			if (tag.equals("searchEvent")) {
				// If accountSearch is null because the dialog was never opened, dismiss throws,
				// the error is logged below, and no group value changes.
				accountSearch.dismiss();

				pendingTitle = parameters.getAttribute("GROUP_ID");
				pendingSubtitle = parameters.getAttribute("CREATOR_ID");
				groupDescription = parameters.getAttribute("GROUP_DESCRIPTION");

				((ScreenController) activity).getBundle().putString("GROUP_ID",
						pendingTitle);
				((ScreenController) activity).getBundle().putString("CREATOR_ID",
						pendingSubtitle);
				((ScreenController) activity).getBundle().putString(
						"GROUP_DESCRIPTION", groupDescription);
				// The recents list is updated before the header; updateRecents reads the three
				// values just put into the bundle.
				updateRecents();
				updateGroupHeader();
			} else if (tag.equals("ON_ACCOUNT_CHANGE"))
				/*
				 * Update the page data since the account attributes changed
				 */
				refreshCurrentTab();

		} catch (Exception e) {
			// Failures are only logged; the bundle may be left partly updated.
			Log.e("Exception", "Exception caught", e);
		}
	}

	/**
	 * Opens the account search dialog for the given tag.
	 */
	@Override
	public void onMissingAccount(String account) {
		// A new dialog is made on each call; the TAG extra carries the caller's value ("HH" from
		// the search tab button), and the listener Mark is cast to ScreenIntent and given to the
		// dialog as intentFactory.
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = homeScreen;

		Mark intent = getListeners();
		((ScreenIntent) intent).putExtra("TAG", account);
		FragmentManager myActivity = getParentFragmentManager();
		accountSearch.intentFactory = intent;
		accountSearch.show(myActivity, "AccountSearch");

	}

	@Override
	public boolean acceptsEvent(String messageId, String tag) {
		// Only the two tags bindNode handles are accepted; messageId is ignored.
		if (tag.equals("searchEvent")) {
			return true;
		} else if (tag.equals("ON_ACCOUNT_CHANGE"))
			return true;
		return false;
	}

	@Override
	public boolean deliversOnUiThread(String messageId, String tag) {
		// Both tags are delivered on the UI thread because bindNode dismisses a dialog and changes
		// views.
		if (tag.equals("searchEvent")) {
			return true;
		} else if (tag.equals("ON_ACCOUNT_CHANGE"))
			return true;
		return false;
	}

	// Puts the selected group record first in the stored RECENTS groups

	public void updateRecents() {
		// The selected group is read back from the bundle, so callers must store GROUP_ID,
		// GROUP_DESCRIPTION and CREATOR_ID first.
		String groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
		String groupDesc = ((ScreenController) activity).getBundle().getString(
				"GROUP_DESCRIPTION");
		String creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
		ResultMap recordMap = new ResultMap();
		// set the ID, NAME and CREATOR_ID of the selected group
		recordMap.setAttribute("ID", groupId);
		recordMap.setAttribute("NAME", groupDesc);
		recordMap.setAttribute("CREATOR_ID", creatorId);

		Node g = new ResultMap();
		new ArrayList<Node>();
		ArrayList<Node> children = new ArrayList<Node>();
		// With no RECENTS node, g stays a new ResultMap and children stays empty, so the stored
		// group holds only the selected record.
		if (((ScreenController) activity).getBundle().getNode("RECENTS") != null) {
			g = ((ScreenController) activity).getBundle().getNode(
					"RECENTS");
			if (g.getGroup("GROUP") != null) {
				NodeGroup gg = g.getGroup("GROUP");
				// Need to make sure not to add duplicate groups, this check
				// will be done by ID attribute
				if (gg != null) {
					children = (ArrayList) gg.getChildren();
					// Entries are matched by ID and the loop stops at the first match, so at most
					// one is removed. Example: [B, A, C] with A selected gives [B, C], then [A, B,
					// C] after the insert below.
					for (int cnt = 0; cnt < children.size(); cnt++) {
						Node record = children.get(cnt);
						// if duplicated then remove it
						if (groupId != null && groupId.equals(record.getAttribute("ID"))) {
							children.remove(cnt);
							break;
						}
					}
				}
			}
		}
		// Without a GROUP_ID nothing is written, so RECENTS keeps its old contents.
		if (groupId != null) {

			children.add(0, recordMap);

			// The children are copied in order into a new ListGroup that replaces GROUP before the
			// node is stored under RECENTS.
			ListGroup list = new ListGroup();
			for (int i = 0; i < children.size(); i++) {
				list.addChild(children.get(i));
			}
			g.putGroup("GROUP", list);

			putNode("RECENTS", g);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(MenuResources.household_context_menu, menu);
        // When the session is an SSO login, the meeting mode item is removed from the menu, so the
        // mode cannot be started.
        String isSSO = lookup("SSO_MODE_LOGIN");
        if (isSSO != null && isSSO.equalsIgnoreCase("true")) {
        	menu.removeItem(ViewIds.meeting_mode);
        }
		// The menu is kept so the option handlers and the exit dialog can change items later.
		this.menu = menu;
		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}

	// Titles of the tab pages
	@Override
	public ArrayList<String> getTabTitles() {
		// The six labels line up by position with the six fragments from getTabFragments; for
		// example, index 1 "BALANCES" pairs with HouseholdBalanceFragment2.
		String labels[] = {"SUMMARY", "BALANCES", "HOLDINGS",
				"ACTIVITY", "ORDERS", "PROJECTED CASH" };
		ArrayList<String> tabTitles = new ArrayList<String>();
		tabTitles.addAll(Arrays.asList(labels));
		return tabTitles;
	}

	@Override
	public List<PageView> getTabFragments() {
		// New fragment instances are added in tab order, which the refresh item depends on when it
		// indexes by pager position.
		ArrayList<PageView> list = new ArrayList<PageView>();

		HouseholdSummaryScreen summaryScreen = new HouseholdSummaryScreen();
		HouseholdBalanceFragment2 balanceFragment2 = new HouseholdBalanceFragment2();
		HoldingsTabsFragment holdingsTabsFragment = new HoldingsTabsFragment();
		HouseholdActivityFragment activityFragment = new HouseholdActivityFragment();
		HouseholdOrderStatusFragment statusFragment = new HouseholdOrderStatusFragment();
		ProjectedCashFragment2 projectedCashFragment2 = new ProjectedCashFragment2();
		// adding the pages in tab order.

		list.add(summaryScreen);
		list.add(balanceFragment2);
		list.add(holdingsTabsFragment);
		list.add(activityFragment);
		list.add(statusFragment);
		list.add(projectedCashFragment2);

		return list;
	}

	/**
	 * @return the HeadingTitle
	 */
	@Override
	public String getHeadingTitle() {
		return "Households";
	}

	@Override
	public boolean isVisible(String screenName) {
		// Reports every screen name as visible.
		return true;
	}

	@Override
	public void onResume() {
		// Runs on every return to the screen, so the current group is moved to the front of
		// RECENTS each time before the header is redrawn.
		super.onResume();
		// Add the selected group to list of Recent views
		updateRecents();
		updateGroupHeader();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the tab search button is handled; it opens the account search with the "HH" tag.
		if (id == ViewIds.id_tab_acc_search) {
			onMissingAccount("HH");
		}
	}

	/**
	 * Method to show alerts to user for password on exiting Meeting Mode
	 */
	public void promptExitMeetingMode() {
		// Each call builds and shows a new dialog; a wrong password calls this method again, so
		// the prompt repeats until the password matches or the user cancels.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

		alert.setTitle("Enter your NetX360 password to exit");
		final EditText input = new EditText(getActivity());
		// The password input type masks the typed characters.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		alert.setView(input);

		alert.setPositiveButton("Done", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				enteredPassword = input.getText().toString();

				String hashedPassword = null;
				MessageDigest md = null;
				try {
					// The typed text is hashed with SHA-256 and written as lowercase hex, two
					// characters per byte, giving 64 characters.
					md = MessageDigest.getInstance("SHA-256");

					md.update(enteredPassword.getBytes());
					byte[] digestOfPassword = md.digest();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < digestOfPassword.length; i++) {

						// Masking with 0xff turns the signed byte into 0 to 255; for example, byte
						// -1 becomes 255, which is "ff".
						int j = (int) 0x00ff & digestOfPassword[i];
						String s = Integer.toHexString(j);
						// toHexString drops leading zeros, so single-digit values are padded; for
						// example, byte 10 gives "a", written as "0a".
						if (s.length() == 1) {
							sb.append('0');

						}
						sb.append(s);

					}
					hashedPassword = sb.toString();
				} catch (NoSuchAlgorithmException e) {
				}
				// The stored PASSWORD must be the same hex form for the match to succeed; the
				// case-insensitive compare also accepts uppercase hex.
				String sso_password = ((ScreenController) activity).getBundle()
						.getString("PASSWORD");

				// A null stored password never matches, so the mode can then be left only through
				// a path other than this dialog.
				if (sso_password != null && sso_password.equalsIgnoreCase(hashedPassword)) {
					/*
					 * On Correct password stop the MeetingMode and enable all
					 * the functions
					 */

					logFeatureAction("MEETING_MODE", "S",
							"Meeting or Presentation Mode exited",
							"Inside Household Workbook");
					((ScreenController) activity).getBundle().putString(
							"isMeetingMode", "false");

					// Each item, action bar flag and view is set back to its state before meeting
					// mode, in the same order as the entry branch in onOptionsItemSelected.
					menu.findItem(ViewIds.exit_meeting_mode).setVisible(false);
					menu.findItem(ViewIds.action_feedback).setEnabled(true);
					menu.findItem(ViewIds.action_privacy_policy).setEnabled(
							true);
					menu.findItem(ViewIds.action_terms_of_use).setEnabled(true);
					menu.findItem(ViewIds.action_home).setEnabled(true);
					menu.findItem(ViewIds.action_quote).setVisible(true);
					menu.findItem(ViewIds.meeting_mode).setVisible(true);

					((ScreenController) activity)
							.setActive(false);
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setHomeButtonEnabled(true);
					actionBar.setDisplayShowCustomEnabled(true);

					headingView.setText("Households");
					searchButton.setVisibility(View.VISIBLE);

				} else {
					// On a mismatch the input is cleared, a new prompt is shown, and a message is
					// logged; the mode stays on.
					input.setText("");
					promptExitMeetingMode();
					logEvent("Please enter your valid password");

				}

			}
		});

		// Cancel only closes the dialog, so meeting mode stays on and the exit item remains the
		// way back.
		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

						// Canceled
						dialog.cancel();
					}
				});
		alert.show();

	}

}
