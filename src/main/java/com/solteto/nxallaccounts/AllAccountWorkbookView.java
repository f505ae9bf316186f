/*
 * Builds a six-page workbook (balances, holdings, orders, activity, transaction status, work
 * status) scoped to the IBD, OFC and IP values held in the host bundle. onCreateView colours the
 * action bar and header, shows the three values joined by slashes, and prepares a legal disclaimer
 * dialog that onClick dismisses. The search button opens an AccountSearchDialog; an
 * "ON_IBD_CHANGE" event makes bindNode reread the three values, redraw the header and refresh the
 * current page. onPrepareOptionsMenu takes the disclaimer text from the selected page's title for
 * the legal item. The other menu items dispatch to named screens, open quotes or feedback, or
 * reload the visible page.
 */
package com.solteto.nxallaccounts;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import app.account.search.AccountBalanceFragment;
import app.account.search.AllAccountActivityScreen;
import app.account.search.AllAccountHoldingsFragment;
import app.account.search.AccountSearchDialog;
import app.account.search.R;
import app.account.search.MenuRes;
import app.account.search.OrderSummaryFragment;
import app.account.search.ViewIds;
import app.account.search.TransactionStatusFragment;
import app.account.search.WorkStatusFragment;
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

public class AllAccountWorkbookView extends WorkbookFragment {

	public String region;
	public SharedPreferences prefs;
	/**
	 * Filled from the bundle in onCreateView and again on each ON_IBD_CHANGE; they only feed the
	 * header text.
	 */
	public String ibd, ofc, ip = null;
	public TextView disclaimerText;

	public ImageView backButton;
	public Dialog legalDialog;
	/**
	 * Set in onPrepareOptionsMenu from the selected page's title and read when the legal item is
	 * chosen; null or empty means no disclaimer is shown.
	 */
	public String legalText = null;

	public AllAccountWorkbookView() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#FF5DA918"))); // Green	
		LinearLayout ll=(LinearLayout)v.findViewById(ViewIds.common);
		ll.setBackgroundColor(Color.parseColor("#FF5DA918")); // Green
		searchButton.setBackgroundResource(R.drawable.ic_action_edit);
		
		
		prefs = this.requireActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");

		ibd = ((ScreenController) activity).getBundle().getString("IBD");
		ofc = ((ScreenController) activity).getBundle().getString("OFC");
		ip = ((ScreenController) activity).getBundle().getString("IP");
		
		accountShortName = (TextView) v.findViewById(ViewIds.acc_short_name);
		// Null bundle values print as "null"; for IBD "12", OFC "A" and IP "7" the header reads
		// "12/A/7".
		accountShortName.setText(ibd + "/" + ofc + "/" + ip);
		
		// Created once per view and reused for every legal tap; its back button sends clicks to
		// this fragment's onClick, which dismisses it.
		legalDialog = new Dialog(this.requireActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		legalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		legalDialog.setContentView(R.layout.allaccount_legal_disclaimer);

		disclaimerText = (TextView) legalDialog
				.findViewById(ViewIds.id_valuation_disclaimer);
		backButton = (ImageView) legalDialog
				.findViewById(ViewIds.navigate_back);
		backButton.setOnClickListener(this);

		return v;
	}

	@Override
	public String getScreenTitle() {
		return "IBD/OFF/IP";
	}

	@Override
	public ArrayList<String> getPageTitles() {
		
		// The title at index i labels the page at index i of createPages, six of each, so both
		// lists must change together.
		String[] array = {"Balances","Holdings",
		"Orders",
		"Activity",
		"Transaction Status",
		"Work Status" };
		ArrayList<String> oList = new ArrayList<String>();
		oList.addAll(Arrays.asList(array));
		return oList;
	}

	@Override
	public List<PageView> createPages() {
		ArrayList<PageView> pageViews = new ArrayList<PageView>();

		AccountBalanceFragment balanceFrag = new AccountBalanceFragment();
		AllAccountHoldingsFragment holdingsFrag = new AllAccountHoldingsFragment();
		OrderSummaryFragment orderSummaryFrag = new OrderSummaryFragment();
		AllAccountActivityScreen activityFrag = new AllAccountActivityScreen();
		TransactionStatusFragment transactionFrag= new TransactionStatusFragment();
		WorkStatusFragment workStatusFrag = new WorkStatusFragment();
		
		// This order must line up with the six titles in getPageTitles.
		pageViews.add(balanceFrag);
		pageViews.add(holdingsFrag);
		pageViews.add(orderSummaryFrag);
		pageViews.add(activityFrag);
		pageViews.add(transactionFrag);
		pageViews.add(workStatusFrag);
		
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
			
			// tErrorInfo is taken from the current page, handed to dispatch and checked
			// afterwards; for the privacy policy an error opens an anonymous screen with the
			// message plus tErrorInfo.message.
			ErrorInfo tErrorInfo;
			Mark listener = null;
			String SCREEN_NAME = "PrivacyPolicyScreen";

			tErrorInfo = getCurrentPage();
			dispatch(SCREEN_NAME, listener,
					tErrorInfo);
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
			dispatch(SCREEN_NAME, listener,
					tErrorInfo);
			// A failed navigation to terms of use is only logged, with the reason appended after
			// "reason=".
			if (tErrorInfo.isError()) {
				String msg = BundleUtils
						.newBuilder("Unable to navigate to TermsOfUseScreen, reason=")
						.append(tErrorInfo.message).toString();
				logEvent(msg);
			}
			return true;



		}
		if (id == ViewIds.action_settings) {
			return true;
		}

		if (id == ViewIds.action_quote) {
			FragmentManager fm = requireFragmentManager();
			QuickQuotesView quote = new QuickQuotesView();
			quote.show(fm, "phonequotes");

			return true;
		}
		
		if(id == ViewIds.action_legal){
			// The window is undimmed and centred before each show; the dialog opens only for
			// non-null, non-empty legalText, but the item is consumed either way.
			legalDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams p = legalDialog.getWindow().getAttributes();
			p.gravity = Gravity.CENTER;
			legalDialog.getWindow().setAttributes(p);
			if(legalText != null && !legalText.isEmpty()){
				disclaimerText.setText(legalText);
				legalDialog.show();
			}
			return true;
		}

		if (id == ViewIds.action_home) {
			ErrorInfo tErrorInfo;
			Mark listener = null;
			String SCREEN_NAME = "DashBoardScreen";

			tErrorInfo = getCurrentPage();
			dispatch(SCREEN_NAME, listener,
					tErrorInfo);
			if (tErrorInfo.isError()) {
				String msg = BundleUtils
						.newBuilder("Unable to navigate to DashBoardScreen, reason=")
						.append(tErrorInfo.message).toString();
				logEvent(msg);
			}
			return true;
		}
		if (id == ViewIds.refresh) {
			// Reloads the entry of pages at the pager's current index, so pages and the pager must
			// stay in the same order.
			int currentPos = viewPager.getCurrentItem();
			pages.get(currentPos).reloadPage();
			return true;
		}

		if (id == ViewIds.RegionLabel) {
			return true;
		}
		return false;

	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// A null title hides the legal item; an empty title leaves it visible, but choosing it
		// then shows nothing because the legal action also rejects empty text.
		legalText = pages.get(selectedPosition).getTitle();
		menu.findItem(ViewIds.action_legal)
				.setVisible(legalText == null ? false : true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuRes.allaccount_context_menu, menu);
		// The shared menu is trimmed: heat map and search entries are removed before the region
		// title is set.
		menu.removeItem(ViewIds.action_heatmapView);
		menu.removeItem(ViewIds.action_search);

		menu.findItem(ViewIds.RegionLabel).setTitle(region);
	}

	@Override
	public boolean acceptsEvent(String sourceID, String eventID) {
		// Only ON_IBD_CHANGE is accepted; keep this in step with deliversOnUiThread.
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
				// Values are reread from the bundle, not the event node, so the bundle must
				// already hold the new filter when the event is delivered.
				ibd = ((ScreenController) activity).getBundle().getString("IBD");
				ofc = ((ScreenController) activity).getBundle().getString("OFC");
				ip = ((ScreenController) activity).getBundle().getString("IP");
				accountShortName.setText(ibd + "/" + ofc + "/" + ip);
				refreshCurrentPage();
			}
		} catch (Exception e) {
			// Any failure while redrawing or refreshing is logged under tag "Exception" and
			// swallowed.
			Log.e("Exception", "Exception caught", e);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == ViewIds.search_button) {
			// Tag "IbdOfcFilter" names the filter dialog in the fragment manager.
			AccountSearchDialog fragment = new AccountSearchDialog();
			FragmentManager fm = requireFragmentManager();
			fragment.show(fm, "IbdOfcFilter");
		}

		// Both this id and the dialog's back button close the disclaimer.
		if (id == ViewIds.id_allacc_search_display) {
			this.legalDialog.dismiss();
		}
		
		if(id == ViewIds.navigate_back){
			this.legalDialog.dismiss();
		}

	}

}
