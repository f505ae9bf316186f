/*
 * Shows a quote for one symbol in a dialog anchored to the right edge of the window. onCreateView
 * inflates the layout and shows or hides the price fields by assetType. onResume sizes the window
 * and calls showLoading, which checks the account number before reloadPage fills the header and
 * puts in a ConfigSectionFragment grid. rowConfig names this fragment as the grid's data source,
 * and getLinkedRows and getListMaps supply its rows through the shared rows list. assetType and
 * quoteData must be set before the view is created and resumed.
 */
package app.trade;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;

import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SymbolQuoteFragment extends ScreenFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	public NodeGroup symbolGroup;

	public ImageView backButton;

	/**
	 * Holds the account number that showLoading last saw.
	 */
	public String lastAccount = null;

	public String accountNumber = null;

	public String assetType;

	/**
	 * Shared row list: getLinkedRows appends to it and getListMaps reads it. reloadPage sets it to
	 * null so that the next getLinkedRows call starts an empty list instead of adding to the old
	 * rows.
	 */
	public LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	public SectionConfig rowConfig = new SectionConfig();

	public ConfigSectionFragment gridAdapter = null;

	public SessionState quoteData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// inflate the view
		View root = inflater.inflate(R.layout.tab_symbol_quote_view, container, false);
		// Initialize the view elements.
		backButton = (ImageView) root.findViewById(R.id.symbol_quote_back);
		if (backButton != null) {
			backButton.setOnClickListener(this);
		}
		// assetType must be set before the view is created, because equals is called on it here.
		// "equity" hides the last and change prices, and any other type shows them.
		if(assetType.equals("equity")){
			((TextView) root.findViewById(R.id.id_last_price)).setVisibility(View.GONE);
			((TextView) root.findViewById(R.id.id_chg_price))
					.setVisibility(View.GONE);
		}else{
			((TextView) root.findViewById(R.id.id_last_price)).setVisibility(View.VISIBLE);
			((TextView) root.findViewById(R.id.id_chg_price))
					.setVisibility(View.VISIBLE);
		}
		// Set the Dialogfragment positions
		Window mWindow = getDialog().getWindow();
		// need to remove the default title of dailog
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		// Moves the dialog to the right edge with no x or y offset.
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.x = 0;
		params.y = 0;
		params.gravity = Gravity.RIGHT;
		mWindow.setAttributes(params);
		return root;
	}

	/**
	 * Set the dialog size on the window and load the quote
	 */
	@Override
	public void onResume() {
		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		System.out.print("***********DisplayMetrics*************" + dm);
		// Set the view dimension for tablet and phone differently, as dialogs
		// capture the whole screen of the phone.
		boolean isTablet = getActivity().getResources().getBoolean(R.bool.isTablet);
		if (isTablet) {
			// On a phone the dialog takes the full display size in pixels. A tablet gets a fixed
			// size in dp, turned into pixels by dpToPx.
			params.width = dpToPx(570);
			// MutualFund gets a shorter tablet dialog, 350 dp instead of 420 dp. At a density of 1
			// that is 570 x 350 px.
			params.height = assetType
					.equals("MutualFund") ? dpToPx(350)
					: dpToPx(420);

		} else {
			params.width = dm.widthPixels;
			params.height = dm.heightPixels;
		}

		getDialog().getWindow().setAttributes(
				params);
		super.onResume();

		// Runs after the window is sized, so the quote is reloaded on every resume.
		showLoading();
		
	}

	/**
	 * Reads the account number and reloads the page when one is present.
	 */
	@Override
	public void showLoading() {

		// The account number comes from the activity's bundle. The cast means the activity must
		// implement ScreenController.
		accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		// A null or blank number, such as "  " which trims to "", opens the prompt screen and
		// returns without reloading.
		if (accountNumber == null || accountNumber.trim().equals("")) {
			openAnonymousScreen("Please enter Account Number and Proceed", null,null);
			return;
		}
		if (lastAccount == null || !lastAccount.trim().equals(accountNumber)) {
			lastAccount = accountNumber;
			
		} 
			// reloadPage runs whether or not the account changed, because lastAccount is only
			// recorded.
			reloadPage();
		

	}

	/**
	 * Rebuilds the quote header and the quote grid from the quote data.
	 */
	@Override
	public void reloadPage() {

		appInstance.restart();
		//Remove old references
		gridAdapter = null;
		// Clearing rows makes getLinkedRows build a fresh list for the new grid.
		rows = null;

		// Populate data only if quote data is present.
		if (quoteData != null) {

			symbolGroup = quoteData.getGroup("SYMBOL");
			// Only the first child of the SYMBOL group is read, so the group must have at least
			// one child.
			Node quote = (Node) ((List) symbolGroup.getChildren()).get(0);
			((TextView) getView().findViewById(R.id.id_symbol))
					.setText(quote.getAttribute("SYMBOL_ID"));
			((TextView) getView().findViewById(R.id.id_symbol_desc))
					.setText(quote.getAttribute("ID"));
			((TextView) getView().findViewById(R.id.id_as_of_date))
					.setText(quoteData.getParam("QUOTE_DAY_TIME_STR_FORMATTED"));
			// Only a MutualFund fills the change and last prices, which onCreateView showed for
			// non-equity types.
			if (assetType
					.equals("MutualFund")) {
				// The color is picked from the text of the change. Exactly "0.0" gives gray, any
				// text with a minus sign such as "-0.25" gives the first parsed color, and
				// anything else, including "0.00", gives the second.
				String changePrice = quote.getAttribute("CHANGE");

				((TextView) getView().findViewById(R.id.id_chg_price))
						.setText(quote.getAttribute("CHANGE"));
				((TextView) getView().findViewById(R.id.id_chg_price))
						.setTextColor(changePrice.equals("0.0") ? Color.GRAY
								: changePrice.contains("-") ? Color
										.parseColor("#C32013") : Color
										.parseColor("#539C1A"));
				((TextView) getView().findViewById(R.id.id_last_price))
						.setText(quote.getAttribute("LAST"));
			} 

			quoteData = quoteData;
			// begin a transaction on the fragment manager
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();

			// This bundle turns off pull-to-refresh for the new grid.
			Bundle dataSourceKey = new Bundle();
			dataSourceKey.putBoolean("enablePullToRefresh", false);

			rowConfig.rowLayout = R.layout.tab_symbol_quote_row;
			rowConfig.dataSource = this;
			gridAdapter = new ConfigSectionFragment(rowConfig,dataSourceKey);
			gridAdapter.setArguments(gridAdapter.arguments);

			// configure the adapter
			if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
				// Tablets lay the quote rows out in two columns and phones in one.
				gridAdapter.spanCount = 2;
			} else {
				gridAdapter.spanCount = 1;
			}
			gridAdapter.useGrid = true;
			gridAdapter.stickyEnabled = true;

			gridAdapter.orientation = OrientationHelper.VERTICAL;
			// replace swaps out any grid already in the container, so repeated reloads keep only
			// one grid.
			ft.replace(R.id.id_leftQuoteGridContainer,
					gridAdapter, null);
			ft.commit();

		}

		// The scroll position is reset even when there is no quote data.
		rowConfig.scrollPosition = 0;
	}

	/** Dismisses the open quote dialog when the back button is clicked **/
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.symbol_quote_back) {
			// Looks for both possible dialog tags. If both are found, only the mutual fund dialog
			// is dismissed.
			DialogFragment f = (DialogFragment) getParentFragmentManager().findFragmentByTag("MFQuoteView");
			DialogFragment equityDialog = (DialogFragment) getParentFragmentManager().findFragmentByTag("EquitySymbolQuoteView");
			if (f != null) {
				f.dismiss();
			} else if (equityDialog != null) {
				equityDialog.dismiss();
			}
		}
	}


	@Override
	public List<HashMap<Integer, String>> getListMaps() {

		ArrayList<HashMap<Integer, String>> tempRows = new ArrayList<HashMap<Integer, String>>();

		// rows must be non-null here, which holds once getLinkedRows has run after a reload.
		for (HashMap<String, String> row : rows) {
			HashMap<Integer, String> tempMap = new HashMap<Integer, String>();

			// Each row from getLinkedRows holds one label, so each row gives one map with the
			// label under R.id.field and the value under R.id.value.
			for (String key : row.keySet()) {
				tempMap.put(R.id.field, String.valueOf(key));
				tempMap.put(R.id.value, row.get(key));
				tempRows.add(tempMap);
			}

		}
		return tempRows;
	}

	/**
	 * 
	 * @return LinkedList<HashMap<String, String>>
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {

		// Needs quoteData with a SYMBOL group of at least one child, the same rule reloadPage
		// keeps.
		symbolGroup = quoteData.getGroup("SYMBOL");
		Node quote = (Node) ((List) symbolGroup.getChildren()).get(0);
		if (rows == null)
			rows = new LinkedList<HashMap<String, String>>();

		// Rows are only appended here, never cleared, so the list starts empty only after
		// reloadPage has set rows to null.
		if (assetType.equals("equity")) {
			String[] labels = { "Last:", "Last Exch:", "Trade Size:", "Market:", "Bid:", "Ask:",
					"Bid Size:", "Ask Size:", "Bid Exch:",
					"Ask Exch:", "Open:",
					"Change:",
					"Close:", "Vol:",
					"High:", "Year High:", "Low:",
					"Year Low:",
					"PE:", "Dividend:", "EPS:", "Yield:", };

			// Values pair with the labels by index, and the loop runs over labels.length, so both
			// arrays must stay the same length, 22 entries each. Some attributes fall back to ""
			// when null, and the others are passed through as they are.
			String[] quoteValues = {
					quote.getAttribute("LAST"),
					quote.getAttribute("TRADE_EXCHANGE") != null ? quote
							.getAttribute("TRADE_EXCHANGE") : "",
					quote.getAttribute("TRADE_SIZE") != null ? quote
							.getAttribute("TRADE_SIZE") : "",
					quote.getAttribute("LAST_TRD_EXCH"),
					quote.getAttribute("BID"), quote.getAttribute("ASK"),
					quote.getAttribute("BID_PRC") != null ? quote
							.getAttribute("BID_PRC") : "",
					quote.getAttribute("ASK_PRC") != null ? quote
							.getAttribute("ASK_PRC") : "",
					quote.getAttribute("BID_EXCHANGE") != null ? quote
							.getAttribute("BID_EXCHANGE") : "",
					quote.getAttribute("ASK_EXCHANGE") != null ? quote
							.getAttribute("ASK_EXCHANGE") : "",
					quote.getAttribute("OPEN"), quote.getAttribute("CHANGE"),
					quote.getAttribute("CLOSE"), quote.getAttribute("VOLUME"),
					quote.getAttribute("HIGH"),
					quote.getAttribute("YEAR_HIGH"), quote.getAttribute("LOW"),
					quote.getAttribute("YEAR_LOW"),
					quote.getAttribute("PE_RATIO"),
					quote.getAttribute("DIVIDENT"),
					quote.getAttribute("EPS"), quote.getAttribute("YIELD") };

			for (int i = 0; i < labels.length; i++) {
				// Each row is a one-entry map, so the LinkedList keeps the label order.
				HashMap<String, String> row = new HashMap<String, String>();
				row.put(labels[i], quoteValues[i]);
				rows.add(row);
			}

		} else {
			// Any assetType other than "equity" gets these six fund rows.
			String[] moneyFundLabels = { "NAV", "Annual High", "POP",
					"Annual Low", "%chg", "Previous Close" };

			String[] moneyFundValues = {
					quote.getAttribute("BID"),
					quote.getAttribute("YEAR_HIGH"),
					quote.getAttribute("BID"),
					quote.getAttribute("YEAR_LOW"),
					quote.getAttribute("CHANGE_PCT"),
					quote.getAttribute("PREVIOUS_CLOSE") };
			for (int i = 0; i < moneyFundLabels.length; i++) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put(moneyFundLabels[i], moneyFundValues[i]);
				rows.add(row);
			}
		}

		return rows;

	}

	@Override
	public boolean isVisible(String input) {
		// Returns true for every input.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed with no further action, and every other item is left
			// unhandled.
			return true;
		}

		return false;
	}

	/** Given dp value, convert to Pixel to the round nearest integer **/

	public int dpToPx(int dp) {

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Same scaling as the fund screen: 570 dp at a density of 2 gives 1140 px.
		int px = Math.round(dp
				* displayMetrics.density);

		return px;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
