/*
 * Builds the tablet ACH request screen from appInstance3's session values, and shows its single
 * account page under the titles in tabTitles2. Its dialog overrides Back: with no account selected
 * it dispatches to "DashBoardScreen", otherwise it only hides the dialog. onMissingAccount opens
 * an AccountSearchCommon dialog. A "searchEvent" in bindNode dismisses that dialog and stores the
 * chosen account, and "ON_ACCOUNT_CHANGE" calls refreshCurrentTab. The region read from
 * SharedPreferences titles the region menu item.
 */
package com.solteto.nxachrequest.views;

import android.app.Dialog;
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
import app.resources.MenuIds;
import app.resources.ResourceIds;
import ach.request.ui.AccountFragment;
import ach.request.ui.AchRequestFragment;
import ach.request.ui.ViolationFragment;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenIntent;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxaccounts.AccountSearchCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tablet counterpart of ACHRequestWorkBookView, built on TabWorkbookFragment with the same single
 * account page.
 */
public class Tab_ACHRequestWorkBookView extends TabWorkbookFragment {

	public AccountSearchCommon accountSearch = null;
    public ArrayList<String> tabTitles2;
    public SharedPreferences prefs;
    public String region;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The anonymous Dialog subclass reads the enclosing fragment's accountNumber at each Back
		// press, so the outcome follows the latest selection.
		return  new Dialog(this.requireActivity(), this.getTheme()) {
			@Override
			public void onBackPressed() {
				// Go to the dashboard only when no account is selected; otherwise just hide
				boolean canGoHome = true;
				// Null and "" both count as no account: accountNumber "" leaves canGoHome true and
				// dispatches home, while "12345" sets it false and the dialog is only hidden.
				if(!(accountNumber == null || accountNumber.equals(""))){
					((ScreenController)activity).getBundle().getString("accountNumber");
					canGoHome = false;
				}
				if(canGoHome){
					// Navigation hands the fragment's listeners and the current page's ErrorInfo
					// to dispatch.
					Mark listener = Tab_ACHRequestWorkBookView.this.getListeners();
					ErrorInfo errorInfo = Tab_ACHRequestWorkBookView.this.getCurrentPage();
					Tab_ACHRequestWorkBookView.this.dispatch("DashBoardScreen", listener, errorInfo);
				}else{
					hide();
				}
			}
		};
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Key "Region1" in the private "MyPrefs" file; a missing key yields "" as the region
		// title.
		prefs = this.requireActivity().getSharedPreferences("MyPrefs",  Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		this.accountNumber = BundleUtils.sessionValue(this.appInstance3, "LAST_ACCESSED_ACCT");
		this.shortName = BundleUtils.sessionValue(this.appInstance3, "LAST_ACCESSED_SNAME");
		// Only non-null session values are copied into the bundle, so a missing one keeps whatever
		// the bundle already held.
		if(accountNumber != null){
			((ScreenController)activity).getBundle().putString("accountNumber", accountNumber);
		}
		if(shortName != null){
			((ScreenController)activity).getBundle().putString("ShortName", shortName);
		}
	}

	@Override
	public List<PageView> getTabFragments() {
		Map<String,String> tradingConfig = new HashMap<String,String>();
		Map<String,String> mfBuyingConfig = new HashMap<String,String>();
		Map<String,String> mfRedeemingConfig = new HashMap<String,String>();

		// The host bundle must hold a "MyClientEntitlement" node; a null node makes the attribute
		// reads throw before any page is built.
		Node entNode = ((ScreenController)activity).getBundle().getNode("MyClientEntitlement");
		entNode.getAttribute("equityTrading");
		entNode.getAttribute("mfBuyTrading");
		entNode.getAttribute("mfRedeemTrading");
		entNode.getAttribute("mfExchangeTrading");

		AchRequestFragment oTradeView = new AchRequestFragment();
		ViolationFragment vFragment = new ViolationFragment();
		AccountFragment account = new AccountFragment();

		// The returned list holds only the account page, which keeps a back reference through
		// tabletWorkbook.
		ArrayList<PageView> pages = new ArrayList<PageView>();
		pages.add(account);
		account.tabletWorkbook = this;

		// Rebuilt on each call with one title to match the one page; getTabTitles returns null
		// before the first call.
		tabTitles2 = new ArrayList<String>();
		tabTitles2.add("ACH REQUEST");

		return pages;
	}

	@Override
	public String getHeadingTitle() {
		return "ACH Request";
	}

	@Override
	public ArrayList<String> getTabTitles() {
		return tabTitles2;
	}
	
	
	@Override
	public void onClick(View v) {
		// Every click opens the account search tagged "AC", regardless of which view was clicked.
		v.getId();
		onMissingAccount("AC");
	}
	
	@Override
	public void bindNode(String source_id, String event_id, Node node) {
		try {
			if (event_id.equals("searchEvent")) {
				// accountSearch is null until onMissingAccount has run; an earlier "searchEvent"
				// throws here and is only logged by the catch below.
				accountSearch.dismiss();
				accountNumber  = node.getAttribute("ACCOUNT");
				shortName  = node.getAttribute("ACCOUNT_SHORT_NAME");
				updateAccountHeader();
			} else if (event_id.equals("ON_ACCOUNT_CHANGE")) {
				// On this screen an account change refreshes the current tab rather than the
				// current page.
				refreshCurrentTab();
			}
		} catch (Exception e) {
			Log.e("Exception","Exception caught",e);
		}
	}
	
	
	@Override
	public void onMissingAccount(String TAB_TAG) {
		// Each call builds a new dialog, so bindNode dismisses only the most recently shown one.
		accountSearch = new AccountSearchCommon();
		accountSearch.homeScreen = homeScreen;
		Mark listener = getListeners();
		// getListeners must return a ScreenIntent; the "TAG" extra set on it reaches the dialog
		// because the same object becomes intentFactory.
		ScreenIntent intent = (ScreenIntent) listener;
		intent.putExtra("TAG", TAB_TAG);
		FragmentManager fm = requireFragmentManager();
		accountSearch.intentFactory = listener;
		accountSearch.show(fm, "TradeScreen");
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the account header on each resume, as bindNode does after a search.
		updateAccountHeader();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.context_menu, menu);
		menu.findItem(ResourceIds.RegionLabel).setTitle(region);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The region item is consumed without action; other items return false so Android keeps
		// looking for a handler.
		if (id == ResourceIds.RegionLabel) {
			return true;
		}
		return false;

	}


	@Override
	public boolean acceptsEvent(String cID, String eventType) {
		// Must accept the same events as deliversOnUiThread.
		if (eventType.equals("searchEvent"))
			return true;
		else if (eventType.equals("ON_ACCOUNT_CHANGE"))
			return true;
		else
			return false;
	}

	@Override
	public boolean deliversOnUiThread(String cID, String eventType) {
		// Returns true for the same two events acceptsEvent accepts; all others get false.
		if (eventType.equals("searchEvent"))
			return true;
		else if (eventType.equals("ON_ACCOUNT_CHANGE"))
			return true;
		else
			return false;
	}
	

}
