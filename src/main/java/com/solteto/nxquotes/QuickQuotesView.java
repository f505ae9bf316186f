/*
 * A quote lookup screen: text typed into an autocomplete field is searched, results are listed (in
 * quotesList on phones, in a popup on tablets), and picking a symbol or pressing Enter requests
 * quotes for the typed text. search and requestQuote send requests with a ResponseHandler, whose
 * handleMessage stores the reply in response and either appends search rows through
 * handleSearchResults or passes quotes to applyQuoteResponse, which shows a ConfigSectionFragment
 * using this view as data source. getLinkedRows flattens the reply into quoteRows and getListMaps
 * then maps those rows onto view ids, so it needs getLinkedRows to run first.
 */
package com.solteto.nxquotes;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.quotes.QuickQuotesItemClickListener;
import app.quotes.QuickQuotesLayoutListener;
import app.quotes.QuickQuotesScrollListener;
import app.quotes.QuickQuotesTextWatcher;
import app.quotes.WatchListFragment;
import app.search.ui.SymbolListAdapter;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.solteto.netx360.R;
import com.solteto.nxlibrary.DelayAutocompleteView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The listener interfaces are implemented directly: onClick dispatches every button and row
 * control by view id, onKey handles Enter and Search in the field, onLayoutChange records the
 * phone list height, and onFocusChange mirrors focus on searchView; onItemSelected and
 * onNothingSelected do nothing.
 */
public class QuickQuotesView extends ScreenFragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, View.OnKeyListener, View.OnLayoutChangeListener, View.OnFocusChangeListener {
	public DelayAutocompleteView searchView;
	public ListView quotesList;
	public ListView popupList;
	public TextView errorText;
	public TextView popupError;
	/**
	 * Search result rows with keys Description, SymbolId, SymInd and Type; created on the first
	 * search reply and only appended to afterwards, so each new page extends it and a position in
	 * the results list indexes into it.
	 */
	public LinkedList<HashMap<String, String>> searchResults = null;
	/**
	 * Rebuilt by getLinkedRows from the latest response; getListMaps walks it and onClick indexes
	 * it by row tag, so it stays null until getLinkedRows has run once.
	 */
	public LinkedList<HashMap<String, String>> quoteRows;
	public String requestLog; // request to UI log file
	public String scrollKey = null; // returned by server after search is po
	public String returnCode = null; // check if more search results are there
	/**
	 * Row index to return to after another page of results arrives; loadMoreResults sets it to the
	 * row count at the moment paging was triggered.
	 */
	public int scrollPosition;
	public int scrollOffset;
	/**
	 * Set by onKey when the typed text holds a comma and cleared at the end of the phone
	 * multi-symbol pass of getListMaps; while true the phone path uses list_quotes_view rows with
	 * six columns.
	 */
	public boolean multiSymbol;
	/**
	 * Asks handleSearchResults to scroll back to scrollPosition once the next page is bound; set
	 * by the phone scroll listener and cleared when that scroll is posted.
	 */
	public boolean restoreScroll;
	public View rootView;
	/**
	 * Symbol picked from the phone results list; showMessage treats a non-blank value as a quote
	 * request rather than a new search, then resets it to null.
	 */
	public String selectedSymbol = null;
	/**
	 * Fragment that shows quote rows in quickquotesContainer; applyQuoteResponse adds one on the
	 * first reply and afterwards only reloads it.
	 */
	public ConfigSectionFragment quotesFragment;
	public String marketCap = null;
	/**
	 * Tablet only: true from Enter or Search in onKey until the QuoteService reply arrives; while
	 * true showMessage does not open the search popup.
	 */
	public boolean submitPending;
	/**
	 * The quote row whose add or watch button was tapped, looked up in quoteRows by the row tag.
	 */
	public HashMap<String, String> selectedRow = new HashMap<String, String>();
	public ImageView cancelButton;
	public TextView regionLabel,legalLink;
	public String region;
	public SharedPreferences prefs;
	public String legalMessage = null;
	public SymbolListAdapter searchAdapter;
	public ImageView backButton, dialogBackButton;
	public Dialog disclaimerDialog;
	public TextView disclaimerValuation;
	public TextView disclaimerText;
	/**
	 * Phone only: marks that Enter or Search sent a single-symbol quote request; showMessage then
	 * requests a quote and resets it.
	 */
	public boolean enterPressed;
	/**
	 * When non-blank, and no symbol or Enter is pending, showMessage requests a quote instead of
	 * searching, then sets this back to null.
	 */
	public String pendingQuery;
	public RelativeLayout listHeader;
	public View divider;
	public PopupWindow popupWindow = null;
	/**
	 * Height of the phone results list in pixels, kept current by onLayoutChange and used to place
	 * the restored row after paging.
	 */
	public int listHeight;
	/**
	 * Last security type seen: applyQuoteResponse keeps the last non-null SEC_TYPE of SYMBOL_LIST
	 * and the tablet branch of getListMaps overwrites it per row; the value 4 selects the NAV and
	 * POP style rows.
	 */
	public String securityType = null;
	/**
	 * Becomes true when a QuoteService reply carries a non-blank QUOTE_DAY_TIME and is not set
	 * back to false anywhere here; it decides which price columns feed lastPrice and bidPrice.
	 */
	public boolean useLastTrade = false;
	public String quoteDayTime = null;
	/**
	 * Both are filled per row in getListMaps: from last and bid when useLastTrade is true,
	 * otherwise from bid and ask.
	 */
	public float lastPrice;
	public float bidPrice;
	/**
	 * Latest reply from any service, quote or search, stored by ResponseHandler and read by
	 * applyQuoteResponse, getLinkedRows, handleSearchResults and the next-arrow branch of onClick.
	 */
	public SessionState response;
	public String lastTradeTime = null;

	/**
	 * Stores the reply, keeps the last non-null SEC_TYPE and LAST_TRADE_TIME_STR among the
	 * SYMBOL_LIST nodes (earlier values stay when a reply lacks them), hides the phone search
	 * list, and then adds or refreshes quotesFragment with a row layout chosen from device type,
	 * multiSymbol and security type. It touches views, so it must run on the main thread.
	 */
	public static void applyQuoteResponse(QuickQuotesView view, SessionState quoteResponse) {
		view.response = quoteResponse;
		for (Node quotesNode : quoteResponse.getGroup("SYMBOL_LIST").getChildren()) {
			HashMap<String, String> rowData = new HashMap<String, String>();
			if (quotesNode.getAttribute("SEC_TYPE") != null) {
				view.securityType = quotesNode.getAttribute("SEC_TYPE");
			}
			if (quotesNode.getAttribute("LAST_TRADE_TIME_STR") != null) {
				view.lastTradeTime = quotesNode.getAttribute("LAST_TRADE_TIME_STR");
			}
		}
		// On phones the results list, its header, divider and error text are hidden and the list's
		// adapter detached, leaving the screen to the quote fragment.
		if (!isTablet(view.getActivity())) {
			view.quotesList.setVisibility(View.GONE);
			if (view.errorText.getText() != null) {
				view.errorText.setVisibility(View.GONE);
			}
			view.quotesList.setAdapter(null);
			view.listHeader.setVisibility(View.GONE);
			view.divider.setVisibility(View.GONE);
		}
		FragmentManager manager = view.getChildFragmentManager();
		if (manager == null) {
			throw null;
		}
		FragmentTransaction transaction = manager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putBoolean("enablePullToRefresh", true);
		SectionConfig c = new SectionConfig();
		// Phone layout choice, for example: multiSymbol true gives list_quotes_view; a single
		// symbol with SEC_TYPE 4 gives quotes_mf_view; any other type, null included, gives
		// quotes_view. Tablets always get quotes_view.
		if (!isTablet(view.getActivity())) {
			if (view.multiSymbol) {
				c.rowLayout = R.layout.list_quotes_view;
			} else {
				c.rowLayout = view.securityType != null && view.securityType.equalsIgnoreCase("4")
						? R.layout.quotes_mf_view
						: R.layout.quotes_view;
			}
			c.dataSource = view;
		} else {
			c.rowLayout = R.layout.quotes_view;
			c.dataSource = view;
			// Clearing submitPending lets showMessage open the tablet popup again for the next
			// typed query.
			view.submitPending = false;
		}
		// A footer only appears for a single phone quote with a known trade time, for example
		// lastTradeTime 4:00 PM gives As of 4:00 PM; every other case gets an empty footer.
		String footerText = !isTablet(view.getActivity()) && view.lastTradeTime != null
				&& !view.lastTradeTime.isEmpty() && !view.multiSymbol ? "As of " + view.lastTradeTime : "";
		// The fragment is created and added only while none has been added (onCreateView makes one
		// that is never added); later responses just refresh it with the new data source and row layout.
		if (view.quotesFragment == null || !view.quotesFragment.isAdded()) {
			ConfigSectionFragment fragment = new ConfigSectionFragment(c, bundle);
			view.quotesFragment = fragment;
			fragment.stickyEnabled = true;
			fragment.setArguments(fragment.arguments);
			if (!isTablet(view.getActivity())) {
				// The legal link text is set only on phones and only when legalMessage, taken from
				// the quote reply's QUOTE_MESSAGE, is non-empty.
				if (view.legalMessage != null && !view.legalMessage.isEmpty()) {
					view.quotesFragment.legalLinkText = "Legal Disclaimer";
				}
			}
			view.quotesFragment.footerText = footerText;
			// The fragment goes into quickquotesContainer under the tag quotes;
			// commitAllowingStateLoss lets the commit proceed even after the activity state was
			// saved, in which case the change can be lost on restore.
			transaction.replace(R.id.quickquotesContainer, view.quotesFragment, "quotes");
			// add to the back stack without a name, then commit
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} else {
			// Refresh path: the existing fragment gets the new footer, legal text and row layout,
			// so a switch between list and detail layouts takes effect before reloadSections is
			// called.
			if (!isTablet(view.getActivity())) {
				if (view.legalMessage != null && !view.legalMessage.isEmpty()) {
					view.quotesFragment.legalLinkText = "Legal Disclaimer";
				}
			}
			view.quotesFragment.footerText = footerText;
			view.quotesFragment.rowLayout = c.rowLayout;
			view.quotesFragment.reloadSections();
		}
	}

	/**
	 * Reads the isTablet boolean resource, so the answer follows the resource qualifiers of the
	 * current configuration; every phone/tablet branch in this class goes through here, and the
	 * context passed in must be non-null.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(!isTablet(getActivity()))
		{
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(isTablet(getActivity()))
		{
		rootView = inflater.inflate(R.layout.quotes_service_view,
				container, false);
		searchView = (DelayAutocompleteView) rootView
				.findViewById(R.id.multiAutoCompleteTextView);
		searchView.setOnFocusChangeListener(this);
		searchView.setAutoCompleteDelay(1000);
		searchView.setThreshold(1); // set threshold to 1 letter
		searchView.setTextColor(Color.WHITE);
		// A drop-down height of 0 keeps the field's own suggestion list out of view; results
		// appear in quotesList or the tablet popup instead.
		searchView.setDropDownHeight(0);
		searchView.setOnClickListener(this);
		
		
		}
		else
		{
			rootView = inflater.inflate(R.layout.quotes_service_view,
					container, false);
			searchView = (DelayAutocompleteView) rootView
					.findViewById(R.id.multiAutoCompleteTextView);
			searchView.setOnFocusChangeListener(this);
			searchView.setAutoCompleteDelay(1000);
			searchView.setThreshold(1); // set threshold to 1 letter
			searchView.setTextColor(Color.WHITE);
			searchView.setDropDownHeight(0);
			searchView.setOnClickListener(this);
			quotesList = (ListView) rootView
					.findViewById(R.id.listview);
			// The layout listener keeps listHeight current for the scroll restore that
			// handleSearchResults performs after paging.
			quotesList.addOnLayoutChangeListener(this);
        }
		
		// Region comes from the private MyPrefs file under the key Region1; if it was never stored
		// the label shows empty text.
		prefs = getActivity().getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);

		region=prefs.getString("Region1", "");
		regionLabel=(TextView)rootView.findViewById(R.id.RegionLabel);
		regionLabel.setText(region);
		
																			
		appInstance.restart();
		
		// One adapter is shared by the search field and, on phones, the results list;
		// handleSearchResults later replaces it with one built over searchResults.
		searchAdapter = new SymbolListAdapter(getActivity(),
				R.layout.autocomplete, R.id.symid,R.id.desc, this);
		searchView.setAdapter(searchAdapter);
												
		if (!isTablet(getActivity())) {
			listHeader = (RelativeLayout) rootView
					.findViewById(R.id.listviewheader);
			divider = rootView.findViewById(R.id.divider);
			quotesList.setAdapter(searchAdapter);
			errorText = (TextView) rootView
					.findViewById(R.id.errorid);

			quotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					// Tapping a phone result puts its symbol in the search field, using SymbolId
					// when non-blank and SymInd otherwise; handleSearchResults stores blanks as
					// empty strings, so neither key is null for rows it built. Any exception, such
					// as a position beyond searchResults, is logged and the tap ignored.
					try {
						if (searchResults != null) {
							if (searchResults.get(position) != null) {
								HashMap<String, String> row = searchResults
										.get(position);
								if (row.get("SymbolId").trim() != null
										&& !row.get("SymbolId").trim()
												.isEmpty()) {
									// selectedSymbol is set before the text changes; showMessage
									// checks it to request a quote rather than search again.
									selectedSymbol = row.get("SymbolId");
									searchView.setText(selectedSymbol);
								} else if (row.get("SymInd").trim() != null
										&& !row.get("SymInd").trim().isEmpty()) {
									selectedSymbol = row.get("SymInd");
									searchView.setText(selectedSymbol);
								}
							}
						}
					} catch (Exception e) {

						Log.e("Exception", "Exception caught", e);
					}
				}
			});

			quotesList.setOnScrollListener(new AbsListView.OnScrollListener() {

				public int visibleCount;
				public int scrollState;
				public int firstVisible;
				public int totalCount;

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					this.scrollState = scrollState;
					// Example: 25 rows, first visible row 18 and 7 child views give 25 - 18 = 7,
					// equal to the visible count, so once the list is idle the next page is
					// requested with totalCount 25; while rows below remain, the difference is
					// larger.
					int k = 0;
					k = totalCount - firstVisible;
					// the last row is visible and scrolling stopped: load the next page
					if (k == visibleCount
							&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						restoreScroll = true;
						loadMoreResults(totalCount);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					this.firstVisible = firstVisibleItem;
					// The visible count comes from the child views actually laid out, not from the
					// visibleItemCount argument.
					this.visibleCount = view.getChildCount();
					this.totalCount = totalItemCount;

				}
			});
		}
		// Back and cancel buttons exist on both device types and are handled in onClick, the back
		// button by reference and cancel by id.
		backButton = (ImageView) rootView
				.findViewById(R.id.quote_back_button);
		backButton.setOnClickListener(this);
		cancelButton = (ImageView) rootView
				.findViewById(R.id.quote_cancel);
		cancelButton.setOnClickListener(this);
		
		
		// Text changes go to QuickQuotesTextWatcher and Enter or Search keys to onKey.
		searchView.addTextChangedListener(new QuickQuotesTextWatcher(this));
		searchView.setOnKeyListener(this);
		searchView.setOnClickListener(this);
		if(isTablet(getActivity()))
		{
			searchView.setTextColor(Color.BLACK);
			// Window.requestFeature only takes effect before the window's content is set, so the
			// title bar is removed while the view is still being created.
			getDialog().getWindow().requestFeature(
					Window.FEATURE_NO_TITLE);
			// The tablet legal link starts hidden; the tablet branch of getListMaps shows it once
			// a valid quote row arrives and legalMessage is non-empty.
			legalLink=(TextView) rootView.findViewById(R.id.id_legal);
			legalLink.setVisibility(View.INVISIBLE);
			
			// Creating dialog the disclaimer
			disclaimerDialog = new Dialog(getActivity());
			disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			disclaimerDialog
					.setContentView(R.layout.quotes_disclaimer);
			disclaimerText = (TextView) disclaimerDialog
					.findViewById(R.id.watchlist_valuation_disclaimer);

			// Adding legal link
			
			legalLink.setOnClickListener(this);
		}
		
		if (!isTablet(getActivity())) {
			getDialog().getWindow().requestFeature(
					Window.FEATURE_NO_TITLE);
			// Creating dialog the disclaimer
			disclaimerDialog = new Dialog(getActivity(),
					android.R.style.Theme_Translucent_NoTitleBar);
			disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			disclaimerDialog
					.setContentView(R.layout.quotes_disclaimer);
			disclaimerValuation = (TextView) disclaimerDialog
					.findViewById(R.id.id_valuation_disclaimer);
			dialogBackButton = (ImageView) disclaimerDialog
					.findViewById(R.id.navigate_back);
			dialogBackButton.setOnClickListener(this);

		}

		
		 if (getFragmentManager() == null) throw
                 null;
		ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
		Bundle bundle = new Bundle();
		bundle.putBoolean("enablePullToRefresh", true);
		// Unlike applyQuoteResponse, this layout choice ignores securityType.
		SectionConfig c = new SectionConfig();
		if (!isTablet(getActivity())) {
			c.rowLayout = multiSymbol ? R.layout.list_quotes_view
					: R.layout.quotes_view;
			c.dataSource = this;
		} else {
			c.rowLayout = R.layout.quotes_view;
			c.dataSource = this;
			submitPending = false;

		}

		(quotesFragment = new ConfigSectionFragment(c, bundle)).stickyEnabled = true;
		ConfigSectionFragment fragment = new ConfigSectionFragment(
				c, bundle);
		quotesFragment = fragment;
		fragment.stickyEnabled = true;
		fragment.setArguments(fragment.arguments);

		return rootView;
	}

	
	
	/**
	 * Tablet only: inflates list_quotes, points popupList and popupError at its views, and
	 * replaces any popup already showing with a new 950 by 750 pixel window placed at 180, 160
	 * from the top-left. The window is created non-focusable, so typing stays in searchView; row
	 * clicks, scrolling and layout changes of the popup list go to the QuickQuotes listener
	 * classes, each given this view.
	 */
	public static void showSearchPopup(QuickQuotesView view) {
		if (isTablet(view.getActivity())) {
			// create the popup window
			LayoutInflater layoutInflater = (LayoutInflater) view.getActivity()
					.getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(
					R.layout.list_quotes,
					(ViewGroup) view.getView()
							.findViewById(R.id.popup),
					false);
			view.popupError = (TextView) popupView
					.findViewById(R.id.errorid);
			view.popupList = (ListView) popupView
					.findViewById(R.id.listview);
			view.popupList.addOnLayoutChangeListener(new QuickQuotesLayoutListener(view));
			view.popupList.setAdapter(view.searchAdapter);
			if (view.popupWindow != null && view.popupWindow.isShowing()) {
				view.popupWindow.dismiss();
			}
			view.popupWindow = new PopupWindow(popupView, 950,
					750, false);
			view.popupWindow.showAtLocation(view.rootView, Gravity.TOP
					| Gravity.LEFT, 180, 160);

			view.popupWindow.setWindowLayoutMode(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			view.popupList.setOnItemClickListener(new QuickQuotesItemClickListener(view));
			view.popupList.setOnScrollListener(new QuickQuotesScrollListener(view));
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
		homeScreen = "QuickQuotesView";
		if (isTablet(getActivity())) {
			int width = getResources().getDisplayMetrics().widthPixels - 50;
			int hight = getResources().getDisplayMetrics().heightPixels - 50;
			getDialog().getWindow().setLayout(width, hight);

		}

	}
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		Collection<Node> quotesSchemaList = null;
		quoteRows = new LinkedList<HashMap<String, String>>();
		if (response != null) {
			if (!isTablet(getActivity())) {
				if (multiSymbol) {
					// Column names only loosely match attributes: close1 holds CHANGE, and
					// pctchange wraps PCT_CHANGE, so 1.25 becomes (1.25%), or (null%) when the
					// attribute is missing.
					String[] schemaColumnNames = { "symid", "desc", "last",
							"close1", "pctchange", "symretcode" };

					try {
						quotesSchemaList = response
								.getGroup("SYMBOL_LIST")
								.getChildren();

						for (Node quotesNode : quotesSchemaList) {
							HashMap<String, String> rowData = new HashMap<String, String>();
							String arr[] = { quotesNode.getAttribute("ID"),
									quotesNode.getAttribute("DESCRIPTION"),
									quotesNode.getAttribute("LAST"),
									quotesNode.getAttribute("CHANGE"),
									"(" + quotesNode.getAttribute("PCT_CHANGE")
											+ "%)",
									quotesNode.getAttribute("SYM_RET_CODE") };
							for (int j = 0; j < 6; j++) {
								rowData.put(schemaColumnNames[j], arr[j]);
							}
							quoteRows.add(rowData);
						}
					} catch (Exception e) {

						Log.e("Exception", "Exception caught", e);
					}
				} else {

					String[] schemaColumnNames = { "symid", "desc", "last",
							"close1", "pctchange", "open", "close", "total",
							"52wk", "volume", "mktcap", "peratio", "ask",
							"bid", "bidsize", "asksize", "askexchange",
							"bidexchange", "lastsaleexchange", "tradesize",
							"yield", "dividend", "symretcode", "yearhigh",
							"yearlow" , "asofDate"};

					try {
						quotesSchemaList = response
								.getGroup("SYMBOL_LIST")
								.getChildren();
						for (Node quotesNode : quotesSchemaList) {
							HashMap<String, String> rowData = new HashMap<String, String>();
							// marketCap is rewritten for each node, empty when MARKET_CAP is
							// absent, so after the loop the field holds the last node's value.
							if (quotesNode.getAttribute("MARKET_CAP") != null) {
								marketCap = quotesNode.getAttribute("MARKET_CAP");
							} else {
								marketCap = "";
							}
							
							// Further mappings: total repeats LAST, 52wk joins YEAR_HIGH and
							// YEAR_LOW as high - low, bidsize takes BID_PRC and asksize ASK_PRC,
							// and the exchange and trade-size columns become empty strings rather
							// than null when absent.
							String arr[] = {
									quotesNode.getAttribute("ID"),
									quotesNode.getAttribute("DESCRIPTION"),
									quotesNode.getAttribute("LAST"),
									quotesNode.getAttribute("CHANGE"),
									"(" + quotesNode.getAttribute("PCT_CHANGE")
											+ "%)",
									quotesNode.getAttribute("OPEN"),
									quotesNode.getAttribute("CLOSE"),
									quotesNode.getAttribute("LAST"),
									quotesNode.getAttribute("YEAR_HIGH")
											+ " - "
											+ quotesNode.getAttribute("YEAR_LOW"),
									quotesNode.getAttribute("VOLUME"),
									marketCap,
									quotesNode.getAttribute("PE_RATIO"),
									quotesNode.getAttribute("ASK"),
									quotesNode.getAttribute("BID"),
									quotesNode.getAttribute("BID_PRC"),
									quotesNode.getAttribute("ASK_PRC"),
									(quotesNode.getAttribute("ASK_EXCHANGE") != null
											? quotesNode
													.getAttribute("ASK_EXCHANGE")
											: ""),
									(quotesNode.getAttribute("BID_EXCHANGE") != null
											? quotesNode
													.getAttribute("BID_EXCHANGE")
											: ""),
									(quotesNode.getAttribute("TRADE_EXCHANGE") != null
											? quotesNode
													.getAttribute("TRADE_EXCHANGE")
											: ""),
									(quotesNode.getAttribute("TRADE_SIZE") != null
											? quotesNode
													.getAttribute("TRADE_SIZE")
											: ""),
									quotesNode.getAttribute("YIELD"),
									quotesNode.getAttribute("DIVIDENT"),
									quotesNode.getAttribute("SYM_RET_CODE"),
									quotesNode.getAttribute("YEAR_HIGH"),
									quotesNode.getAttribute("YEAR_LOW"), 
									quotesNode.getAttribute("LAST_TRADE_TIME_STR")};
							// The bound of 26 must match both arrays; a mismatch throws
							// ArrayIndexOutOfBoundsException into the catch, leaving quoteRows
							// short.
							for (int j = 0; j < 26; j++) {
								rowData.put(schemaColumnNames[j], arr[j]);
							}
							quoteRows.add(rowData);
						}
					} catch (Exception e) {
						Log.e("Exception", "Exception caught", e);
					}
				}
			} else {
				// Tablet columns are the phone detail set plus secType before asofDate, so index
				// 25 holds SEC_TYPE and 26 holds LAST_TRADE_TIME_STR.
				String[] schemaColumnNames = { "symid", "desc", "last",
						"close1", "pctchange", "open", "close", "total",
						"52wk", "volume", "mktcap", "peratio", "ask", "bid",
						"bidsize", "asksize","askexchange", "bidexchange",
						"lastsaleexchange", "tradesize", "yield", "dividend",
						"symretcode", "yearhigh", "yearlow" , "secType" , "asofDate"};
				
				try {
					quotesSchemaList = response
							.getGroup("SYMBOL_LIST")
							.getChildren();
					
					for (Node quotesNode : quotesSchemaList) {
						HashMap<String, String> rowData = new HashMap<String, String>();
						if (quotesNode.getAttribute("MARKET_CAP") != null) {
							marketCap = quotesNode.getAttribute("MARKET_CAP");
						} else {
							marketCap="";
						}
						String arr[] = {
								quotesNode.getAttribute("ID"),
								quotesNode.getAttribute("DESCRIPTION"),
								quotesNode.getAttribute("LAST"),
								quotesNode.getAttribute("CHANGE"),
								"(" + quotesNode.getAttribute("PCT_CHANGE")
										+ "%)",
								quotesNode.getAttribute("OPEN"),
								quotesNode.getAttribute("CLOSE"),
								quotesNode.getAttribute("LAST"),
								quotesNode.getAttribute("YEAR_HIGH")
								+ " - "
								+ quotesNode.getAttribute("YEAR_LOW"),

								quotesNode.getAttribute("VOLUME"), marketCap,
								quotesNode.getAttribute("PE_RATIO"),
								quotesNode.getAttribute("ASK"),
								quotesNode.getAttribute("BID"),
								quotesNode.getAttribute("BID_PRC"),
								quotesNode.getAttribute("ASK_PRC"),
								(quotesNode.getAttribute("ASK_EXCHANGE") != null
								? quotesNode
										.getAttribute("ASK_EXCHANGE")
										: ""),
								(quotesNode.getAttribute("BID_EXCHANGE") != null
										? quotesNode
												.getAttribute("BID_EXCHANGE")
												: ""),
							    (quotesNode.getAttribute("TRADE_EXCHANGE") != null
												? quotesNode.getAttribute("TRADE_EXCHANGE")
												: ""), 
									(quotesNode.getAttribute("TRADE_SIZE") != null
														? quotesNode
																.getAttribute("TRADE_SIZE")
																: ""),
								quotesNode.getAttribute("YIELD"),
								quotesNode.getAttribute("DIVIDENT"),
								quotesNode.getAttribute("SYM_RET_CODE"),
								quotesNode.getAttribute("YEAR_HIGH"),
								quotesNode.getAttribute("YEAR_LOW"),
								quotesNode.getAttribute("SEC_TYPE"), 
								quotesNode.getAttribute("LAST_TRADE_TIME_STR")};
						
						
						for (int j = 0; j < 27; j++) {
							rowData.put(schemaColumnNames[j], arr[j]);
							
						}

						quoteRows.add(rowData);
					}
					
				} catch (Exception e) {
					Log.e("Exception", "Exception caught", e);
				}
			}

		}
		return quoteRows;

	}
			
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> keysList = new ArrayList<HashMap<Integer, String>>();
		HashMap<Integer, String> map = null;

		if (!isTablet(getActivity())) {
			if (multiSymbol) {
				for (HashMap<String, String> rowData : quoteRows) {
					if (String.valueOf(rowData.get("symretcode"))
							.equalsIgnoreCase("1")
							|| String.valueOf(rowData.get("symretcode"))
									.equalsIgnoreCase("9")) {
						map = new HashMap<Integer, String>();
						map.put(R.id.id_Qtitle, rowData.get("symid"));

						map.put(R.id.id_Qdesc, "");
						map.put(R.id.id_emptyQlast,
								"visible");
						map.put(R.id.id_emptyQclose,
								"visible");
						map.put(R.id.id_emptypctchange,
								"visible");
						map.put(R.id.id_error, "visible");
						map.put(R.id.error_button, "image");
						map.put(R.id.id_quotes_next,
								"disable");
						// Key -1 cannot clash with generated view ids, which are positive; it
						// carries the QuotesError marker for the row.
						map.put(-1, "QuotesError");
						keysList.add(map);

					} else {
						map = new HashMap<Integer, String>();
						map.put(R.id.id_Qtitle, rowData.get("symid"));
						map.put(R.id.id_Qdesc, rowData.get("desc"));
						map.put(R.id.id_Qlast, rowData.get("last"));
						map.put(R.id.id_Qclose, rowData.get("close1"));
						map.put(R.id.id_pctchange, rowData.get("pctchange"));
						map.put(R.id.id_watch,
								"visible");
						// Valid multi-symbol rows get the next arrow and add button, whereas error
						// rows disable the next arrow.
						map.put(R.id.id_quotes_next,
								"image");

						map.put(R.id.quote_add_button, "image");
						keysList.add(map);
					}
				}

				// Clearing multiSymbol here means the next reply lays out as a single-symbol quote
				// unless onKey sees a comma again.
				multiSymbol = false;
			} else {
				for (HashMap<String, String> rowData : quoteRows) {
					if (String.valueOf(rowData.get("symretcode"))
							.equalsIgnoreCase("1")
							|| String.valueOf(rowData.get("symretcode"))
									.equalsIgnoreCase("9")) {
						map = new HashMap<Integer, String>();

						HashMap<String, String> quoteRow2 = rowData;
						map.put(R.id.id_Qtitle, quoteRow2.get("symid"));
						map.put(R.id.id_Qdesc, "");
						map.put(R.id.id_emptyQlast,
								"visible");
						map.put(R.id.id_emptyQclose,
								"visible");
						map.put(R.id.id_emptypctchange,
								"visible");
						map.put(R.id.id_openval, "");
						map.put(R.id.id_closeval, "");
						map.put(R.id.id_tdyval, "");
						map.put(R.id.id_wkval, "");
						map.put(R.id.id_volval, "");
						map.put(R.id.id_mval, "");
						map.put(R.id.id_peval, "");
						map.put(R.id.id_askval, "");
						map.put(R.id.id_bidval, "");
						map.put(R.id.id_bsizeval, "");
						map.put(R.id.id_asval, "");
						map.put(R.id.id_yieldval, "");
						map.put(R.id.id_divdval, "");
						map.put(R.id.id_bidexchval, "");
						map.put(R.id.id_askexchval, "");
						map.put(R.id.id_lastval, "");
						map.put(R.id.id_lastsaleexchval, "");
						map.put(R.id.id_tradesizeval, "");
						map.put(R.id.id_error, "visible");
						map.put(R.id.error_button, "image");
						keysList.add(map);
						// An error row sets the fragment footer to a single space, replacing any
						// As of text.
						quotesFragment.footerText = " ";

					} else {
						map = new HashMap<Integer, String>();
						HashMap<String, String> quoteRow = rowData;
						if (this.useLastTrade) {
							// parseNumber expects numeric text, e.g. last 1,234.50 gives 1234.5; a
							// null or non-numeric value throws out of getListMaps, since this loop
							// has no catch.
							this.lastPrice = parseNumber(quoteRow.get("last"));
							this.bidPrice = parseNumber(quoteRow.get("bid"));
						} else {
							this.lastPrice = parseNumber(quoteRow.get("bid"));
							this.bidPrice = parseNumber(quoteRow.get("ask"));
						}

						float closeSellPrice = parseNumber(quoteRow.get("close1"));
						// previousClose subtracts close1, which holds CHANGE, from lastPrice: with
						// useLastTrade, last 10.50 and change 0.25 give 10.25; without it the bid
						// stands in as the price.
						float previousClose = this.lastPrice - closeSellPrice;
						map.put(R.id.id_Qtitle, quoteRow.get("symid"));
						map.put(R.id.id_Qdesc, quoteRow.get("desc"));
						map.put(R.id.id_Qlast, quoteRow.get("last"));
						map.put(R.id.id_Qclose, quoteRow.get("close1"));
						map.put(R.id.id_pctchange, quoteRow.get("pctchange"));

						// Security type 4 replaces the open/close detail block with NAV
						// (lastPrice), POP (bidPrice), the annual range, percent change and
						// previous close.
						if (this.securityType != null && this.securityType.equalsIgnoreCase("4")) {
							map.put(R.id.id_navval,
									String.valueOf(this.lastPrice));
							map.put(R.id.id_popval,
									String.valueOf(this.bidPrice));
							map.put(R.id.id_annhighval, quoteRow.get("yearhigh"));
							map.put(R.id.id_annlowval, quoteRow.get("yearlow"));
							map.put(R.id.id_pctchgval, quoteRow.get("pctchange"));
							map.put(R.id.id_prevcloseval,
									String.valueOf(previousClose));

							map.put(R.id.quote_add_button, "image");
							
							map.put(R.id.id_watch,
									"visible");

						} else {
							map.put(R.id.id_openval, quoteRow.get("open"));
							map.put(R.id.id_closeval, quoteRow.get("close"));
							map.put(R.id.id_tdyval, quoteRow.get("total"));
							map.put(R.id.id_wkval, quoteRow.get("52wk"));
							map.put(R.id.id_volval, quoteRow.get("volume"));
							map.put(R.id.id_mval, quoteRow.get("mktcap"));
							map.put(R.id.id_peval, quoteRow.get("peratio"));
							map.put(R.id.id_askval, quoteRow.get("ask"));
							map.put(R.id.id_bidval, quoteRow.get("bid"));
							map.put(R.id.id_bsizeval, quoteRow.get("bidsize"));
							map.put(R.id.id_asval, quoteRow.get("asksize"));
							map.put(R.id.id_askexchval, quoteRow.get("askexchange"));
							map.put(R.id.id_bidexchval, quoteRow.get("bidexchange"));
							map.put(R.id.id_lastval, quoteRow.get("last"));
							map.put(R.id.id_lastsaleexchval, quoteRow.get("lastsaleexchange"));
							map.put(R.id.id_tradesizeval, quoteRow.get("tradesize"));
							map.put(R.id.id_yieldval, quoteRow.get("yield"));
							map.put(R.id.id_divdval, quoteRow.get("dividend"));
							
							map.put(R.id.quote_add_button, "image");
							
							map.put(R.id.id_watch,
									"visible");
							// Phone detail rows carry their own As of text from
							// LAST_TRADE_TIME_STR in the left footer view, whose tap onClick
							// handles by id.
							map.put(R.id.id_left_footer_text, "As of " + quoteRow.get("asofDate"));
							

						}

						keysList.add(map);
					}
				}
			}
		} else {
			for (HashMap<String, String> rowData : quoteRows) {
				// securityType is overwritten for every tablet row; String.valueOf turns a missing
				// secType into the text null, which is not 4, so that row uses the standard
				// layout.
				this.securityType = String.valueOf(rowData.get("secType"));
				map = new HashMap<Integer, String>();
				if (String.valueOf(rowData.get("symretcode"))
						.equalsIgnoreCase("1")
						|| String.valueOf(rowData.get("symretcode"))
								.equalsIgnoreCase("9")) {

					HashMap<String, String> quoteRow2 = rowData;
					map.put(R.id.id_Qtitle, quoteRow2.get("symid"));
					map.put(R.id.id_Qdesc, "");
					map.put(R.id.id_emptyQlast, "visible");
					map.put(R.id.id_emptyQclose, "visible");
					map.put(R.id.id_emptypctchange,
							"visible");
					map.put(R.id.id_openval, "");
					map.put(R.id.id_closeval, "");
					map.put(R.id.id_tdyval, "");
					map.put(R.id.id_wkval, "");
					map.put(R.id.id_volval, "");
					map.put(R.id.id_mval, "");
					map.put(R.id.id_peval, "");
					map.put(R.id.id_askval, "");
					map.put(R.id.id_bidval, "");
					map.put(R.id.id_bsizeval, "");
					map.put(R.id.id_asval, "");
					map.put(R.id.id_yieldval, "");
					map.put(R.id.id_divdval, "");
					
					map.put(R.id.id_error, "visible");

					map.put(R.id.error_button, "image");
					keysList.add(map);
				} else {
					// The tablet legal link becomes visible only for a valid quote row with a
					// non-empty legalMessage, and nothing here hides it again.
					if (this.legalMessage != null
							&& !this.legalMessage.isEmpty())
						legalLink.setVisibility(View.VISIBLE);
					HashMap<String, String> quoteRow = rowData;
					if (this.useLastTrade) {
						this.lastPrice = parseNumber(quoteRow.get("last"));
						this.bidPrice = parseNumber(quoteRow.get("bid"));
					} else {
						this.lastPrice = parseNumber(quoteRow.get("bid"));
						this.bidPrice = parseNumber(quoteRow.get("ask"));
					}
					float closeSellPrice = parseNumber(quoteRow.get("close1"));
					float previousClose = this.lastPrice - closeSellPrice;
					map.put(R.id.id_Qtitle, quoteRow.get("symid"));
					map.put(R.id.id_Qdesc, quoteRow.get("desc"));
					// Only the tablet last price gets a dollar sign prefix.
					map.put(R.id.id_Qlast, "$" + quoteRow.get("last"));
					map.put(R.id.id_Qclose, quoteRow.get("close1"));
					map.put(R.id.id_pctchange, quoteRow.get("pctchange"));

					// Tablet rows reuse the same textField slots for both layouts: type 4 hides
					// all twelve separators, puts NAV and POP style labels in textField1 to 6 and
					// values in 7 to 12; other types show eleven separators, put Ask and Bid style
					// labels in 1 to 6 with values in 7 to 12, and add Last, Last Exch and Trade
					// Size pairs in 13 to 18.
					if (this.securityType != null && this.securityType.equalsIgnoreCase("4")) {
							map.put(R.id.seperator1,
									"setVisibilityOFF");
							map.put(R.id.seperator2,
									"setVisibilityOFF");
							map.put(R.id.seperator3,
									"setVisibilityOFF");
							map.put(R.id.seperator4,
									"setVisibilityOFF");
							map.put(R.id.seperator5,
									"setVisibilityOFF");
							map.put(R.id.seperator6,
									"setVisibilityOFF");
							map.put(R.id.seperator7,
									"setVisibilityOFF");
							map.put(R.id.seperator8,
									"setVisibilityOFF");
							map.put(R.id.seperator9,
									"setVisibilityOFF");
							map.put(R.id.seperator10,
									"setVisibilityOFF");
							map.put(R.id.seperator11,
									"setVisibilityOFF");
							map.put(R.id.seperator12,
									"setVisibilityOFF");
							map.put(R.id.textField1, "NAV");
							map.put(R.id.textField2, "POP");
							map.put(R.id.textField3, "Annual High");
							map.put(R.id.textField4, "Annual Low");
							map.put(R.id.textField5, "% Change");
							map.put(R.id.textField6, "Previous Close");

							map.put(R.id.textField7,
									String.valueOf(this.lastPrice));
							map.put(R.id.textField8,
									String.valueOf(this.bidPrice));
							map.put(R.id.textField9, quoteRow.get("yearhigh"));
							map.put(R.id.textField10, quoteRow.get("yearlow"));
							map.put(R.id.textField11, quoteRow.get("pctchange"));
							map.put(R.id.textField12,
									String.valueOf(previousClose));
							map.put(R.id.quote_add_button, "image");
							map.put(R.id.id_asOf, "As of " + quoteRow.get("asofDate"));
							map.put(R.id.id_watch,
									"visible");

					} else {

						map.put(R.id.seperator1, "setVisibilityON");
						map.put(R.id.seperator2, "setVisibilityON");
						map.put(R.id.seperator3, "setVisibilityON");
						map.put(R.id.seperator4, "setVisibilityON");
						map.put(R.id.seperator5, "setVisibilityON");
						map.put(R.id.seperator6, "setVisibilityON");
						map.put(R.id.seperator7, "setVisibilityON");
						map.put(R.id.seperator8, "setVisibilityON");
						map.put(R.id.seperator9, "setVisibilityON");
						map.put(R.id.seperator10, "setVisibilityON");
						map.put(R.id.seperator11, "setVisibilityON");
						map.put(R.id.id_open,
								"Open");
						map.put(R.id.closeLabel,
								"Close");
						map.put(R.id.todayLabel,
								"Today");
						map.put(R.id.wkLabel,
								"52WK");
						map.put(R.id.volLabel,
								"Vol");
						map.put(R.id.yieldLabel,
								"Yield");
						map.put(R.id.dividendLabel,
								"Dividend");
						map.put(R.id.marketcaplabel,
								"Mkt Cap");
						map.put(R.id.pelabel,
								"P/E");
						map.put(R.id.textField1,
								"Ask");
						map.put(R.id.textField2,
								"Bid");
						map.put(R.id.textField3,
								"Ask Size");
						map.put(R.id.textField4,
								"Bid Size");
						map.put(R.id.textField5,
								"Ask Exch");
						map.put(R.id.textField6,
								"Bid Exch");
						map.put(R.id.textField13,
								"Last");
						map.put(R.id.textField15,
								"Last Exch");
						map.put(R.id.textField17,
								"Trade Size");

						map.put(R.id.id_openval, quoteRow.get("open"));
						map.put(R.id.id_closeval, quoteRow.get("close"));
						map.put(R.id.id_tdyval, quoteRow.get("total"));
						map.put(R.id.id_wkval, quoteRow.get("52wk"));
						map.put(R.id.id_volval, quoteRow.get("volume"));
						map.put(R.id.marketcapval, quoteRow.get("mktcap"));
						map.put(R.id.peval, quoteRow.get("peratio"));
						map.put(R.id.textField7, quoteRow.get("ask"));
						map.put(R.id.textField8, quoteRow.get("bid"));
						map.put(R.id.textField9, quoteRow.get("asksize"));
						map.put(R.id.textField10, quoteRow.get("bidsize"));
						map.put(R.id.textField11, quoteRow.get("askexchange"));
						map.put(R.id.textField12, quoteRow.get("bidexchange"));
						map.put(R.id.textField14, quoteRow.get("last"));
						map.put(R.id.textField16, quoteRow.get("lastsaleexchange"));
						map.put(R.id.textField18, quoteRow.get("tradesize"));
						map.put(R.id.id_yieldval, quoteRow.get("yield"));
						map.put(R.id.id_divdval, quoteRow.get("dividend"));
						map.put(R.id.quote_add_button, "image");
						map.put(R.id.id_asOf, "As of " + quoteRow.get("asofDate"));
						map.put(R.id.id_watch,
								"visible");
					}
					keysList.add(map);
				}
			}
		}
		return keysList;
	}

	

	

	@Override
	public void onClick(View v) {
		
		final int id = v.getId();
		appInstance.restart();
		String rowNumber = (String)v.getTag();

		if (id == R.id.id_quotes_next) {
			// The next arrow opens QuotesView for one SYMBOL_LIST node: the node at the tag index
			// is stored as DATA, QUOTE_DAY_TIME goes into the activity bundle as QDT, and
			// QUOTE_MESSAGE becomes both legalMessage and the detail's disclaimer text.
			// getChildren must return an ArrayList for the cast to succeed.
			NodeGroup quotesGroup = response.getGroup("SYMBOL_LIST");
			String quoteDayTime = response.getParam("QUOTE_DAY_TIME");
			this.legalMessage = response.getParam("QUOTE_MESSAGE");
			putNode("DATA", ((ArrayList<Node>) quotesGroup.getChildren()).get(Integer.parseInt(rowNumber)));
			((ScreenController) activity).getBundle().putString("QDT", quoteDayTime);
			FragmentManager manager = getFragmentManager();
			QuotesView quoteDetails = new QuotesView();
			quoteDetails.disclaimerText=legalMessage;
			quoteDetails.show(manager, "Quotedetail");

			
		}

		// Tablet legal link: the disclaimer dialog is pinned top-right, 100 pixels down, without
		// dimming, and shown only when a legal message exists.
		if (id == R.id.id_legal) {
			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp=disclaimerDialog.getWindow().getAttributes();
            lp.gravity=Gravity.RIGHT | Gravity.TOP;
            lp.y=100;
            disclaimerDialog.getWindow().setAttributes(lp);
			String link_txt = legalMessage;
			if (link_txt != null) {
				disclaimerText.setText(link_txt);
				disclaimerDialog.show();
			}

		}

		// Matched by reference to the back button rather than by id; dismiss closes this screen.
		if (v.equals(backButton)) {
			dismiss();

		}

		// The add and watch buttons act the same: each opens WatchListFragment for the symid of
		// the tapped row.
		if (id == R.id.quote_add_button) {
			selectedRow = quoteRows.get(Integer.parseInt(rowNumber));
			String selectedSymbol = selectedRow.get("symid");
			WatchListFragment addToWatchList = new WatchListFragment(
					selectedSymbol);
			addToWatchList.show(getFragmentManager(), "addtowatchlist");

		}
		if (id == R.id.id_watch) {
			selectedRow = quoteRows.get(Integer.parseInt(rowNumber));
			String selectedSymbol = selectedRow.get("symid");
			WatchListFragment addToWatchList = new WatchListFragment(
					selectedSymbol);
			addToWatchList.show(getFragmentManager(), "addtowatchlist");

		}

		// A phone footer tap centres the disclaimer and shows the legal message in
		// disclaimerValuation, if there is one.
		if (id == R.id.id_footer_text) {
			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp=disclaimerDialog.getWindow().getAttributes();
			lp.gravity=Gravity.CENTER;
            disclaimerDialog.getWindow().setAttributes(lp);
			String link_txt = legalMessage;
			if (link_txt != null) {
				disclaimerValuation.setText(link_txt);
				disclaimerDialog.show();
			}

		}
		// The left footer tap only moves the disclaimer dialog to the centre; it does not show it.
		if (id == R.id.id_left_footer_text) {
			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams lp=disclaimerDialog.getWindow().getAttributes();
			lp.gravity=Gravity.CENTER;
            disclaimerDialog.getWindow().setAttributes(lp);
			

		}
		if (id == R.id.navigate_back) {
			disclaimerDialog.dismiss();

		}
		if (id == R.id.quote_cancel) {
			searchView.setText("");
		}

		// A tap on the search field closes any open tablet popup and asks for the soft keyboard
		// with SHOW_IMPLICIT.
		if(id == R.id.multiAutoCompleteTextView)
		{
			if(isTablet(getActivity())){
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} 
			}
			final InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT);
			
		}

	}
	/**
	 * Removes every comma and then parses, e.g. 12,345.6 gives 12345.6; null input, or text such
	 * as N/A that is still not a number, throws.
	 */
	public final float parseNumber(String value) {
		  return Float.valueOf(value.replaceAll(",", ""));
	  }
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Paging entry point for the phone scroll listener: records totalCount as the row to return
	 * to, and repeats the current search only when the last reply gave a non-blank scroll key and
	 * return code 90; otherwise nothing is sent and restoreScroll stays set until the next results
	 * arrive.
	 */
	public void loadMoreResults(int totalCount) {
		scrollPosition = totalCount;
		if (scrollKey != null && scrollKey.trim().length() > 0) {
			if (returnCode != null && returnCode.equals("90")) {
				String queryString = searchView.getText().toString();
				search(queryString);
			}
		}
	}

	/**
	 * Sends a typeahead search for queryString. ELASTIC_SEARCH equal to TRUE, in that exact case,
	 * selects SearchQuotesService_BXP3, sending CORR_NUM under CORR_NUM; any other value selects
	 * SearchQuotesService, which adds USER_ID and sends CORR_NUM under IBD_NUM. Both add
	 * SCROLL_KEY only when an earlier reply set one, which is how loadMoreResults gets the next
	 * page.
	 */
	public void search(String queryString) {
		String isElasticSearch = ((ScreenController) activity)
				.getBundle().getString("ELASTIC_SEARCH");
		ErrorInfo errorInfo = getCurrentPage();
		if (("TRUE").equals(isElasticSearch)) {
			Connector service = createPage(
					"SearchQuotesService_BXP3", errorInfo);
			// createPage reports problems through errorInfo; on error no request is sent and
			// openPage and logEvent report it instead.
			if (!errorInfo.isError()) {
				ParamMap serviceRequest = service.getRequest();
				searchView.getText().toString();
				if (scrollKey != null) {
					serviceRequest.map.put("SCROLL_KEY", scrollKey);
				}
				if (searchView.getText().toString() != null) {
					serviceRequest.map.put("QUERY_STRING", queryString);
				}

				serviceRequest.map.put("DOMAIN", "SECURITY");
				String corrNumber = ((ScreenController) activity)
						.getBundle().getString("CORR_NUM");
				serviceRequest.map.put("CORR_NUM", corrNumber);
				// requestLog is rebuilt for each search and later completed with the return code
				// in ResponseHandler before logFeatureAction records it.
				requestLog = "Request:type:TYPEAHEAD;maxResults:25;queryString:"
						+ queryString
						+ ";scrollKey:"
						+ scrollKey
						+ ";domain:SECURITY;IBD_NUMBER:"
						+ ((ScreenController) activity)
								.getBundle().getString("IBD")
						+ ";startIndex:1;";
				serviceRequest.toString();
				showProgress("Verifying...", null);

				// The handler is named after the service so handleMessage can tell search replies
				// from quote replies.
				service.disconnect(serviceRequest,
						new ResponseHandler("SearchQuotesService_BXP3"));
			} else {
				openPage("onClick()", errorInfo);
				logEvent(errorInfo.message);
			}
		} else {
			Connector service = createPage("SearchQuotesService", errorInfo);
			if (!errorInfo.isError()) {
				ParamMap serviceRequest = service.getRequest();
				String userID = ((ScreenController) activity)
						.getBundle().getString("USER_ID");
				searchView.getText().toString();
				if (scrollKey != null) {
					serviceRequest.map.put("SCROLL_KEY", scrollKey);
				}
				serviceRequest.map.put("USER_ID", userID);
				if (searchView.getText().toString() != null) {
					serviceRequest.map.put("QUERY_STRING", queryString);
				}

				serviceRequest.map.put("DOMAIN", "SECURITY");
				String corrNumber = ((ScreenController) activity)
						.getBundle().getString("CORR_NUM");
				serviceRequest.map.put("IBD_NUM", corrNumber);
				requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:"
						+ queryString
						+ ";userId:"
						+ userID
						+ ";scrollKey:"
						+ scrollKey
						+ ";domain:SECURITY;IBD_NUMBER:"
						+ ((ScreenController) activity)
								.getBundle().getString("IBD") + ";";
				serviceRequest.toString();
				showProgress("Verifying...", null);

				service.disconnect(serviceRequest,
						new ResponseHandler("SearchQuotesService"));
			} else {
				openPage("onClick()", errorInfo);
				logEvent(errorInfo.message);
			}
		}
	}

	@Override
	public void showMessage(final String message) {

		if (isTablet(getActivity()) && pendingQuery == null && !submitPending) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					showSearchPopup(QuickQuotesView.this);
					
					}
			});
		}
		if (selectedSymbol != null && selectedSymbol.trim().length() > 0
				|| enterPressed) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isTablet(getActivity())) {
						quotesList.setVisibility(View.GONE);
						
						listHeader.setVisibility(View.GONE);
						divider.setVisibility(View.GONE);

					}
					requestQuote();
					selectedSymbol = null;
				}
			});

			// enterPressed is cleared at once on this thread, whereas selectedSymbol is cleared
			// only when the posted runnable runs after requestQuote.
			enterPressed = false;

		} else if (pendingQuery != null && pendingQuery.trim().length() > 0) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					requestQuote();
					pendingQuery = null;
				}
			});

		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isTablet(getActivity())) {
						quotesList.setVisibility(View.VISIBLE);
						
						listHeader.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);

					}

					search(message);
					
				}
			});
		} 
	}
	/**
	 * Sends the whole search text as SYMBOL, so a comma-separated list goes in one request; on
	 * error nothing is sent and the error is reported through openPage and logEvent.
	 */
	public void requestQuote() {
		ErrorInfo errorInfo = getCurrentPage();
		Connector service = createPage("QuoteService", errorInfo);
		if (!errorInfo.isError()) {
			ParamMap serviceRequest = service.getRequest();
			String symbolName = searchView.getText().toString();
			serviceRequest.map.put("SYMBOL", symbolName);
			showProgress("Verifying...", null);
			service.disconnect(serviceRequest,
					new ResponseHandler("QuoteService"));
		} else {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
		}
	}
	
	
	/**
	 * These two overrides return false for any arguments, and bindNode and onOptionSelected below
	 * do nothing.
	 */
	@Override
	public boolean deliversOnUiThread(String oldValue, String newValue) {
		return false;
	}

	@Override
	public boolean acceptsEvent(String oldName, String newName) {
		return false;
	}

	@Override
	public void bindNode(String group, String nodeName, Node node) {
		
	}

	@Override
	public void onOptionSelected(HashMap fieldMap, int option) {
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports the settings item as handled and every other item as not handled.
		return item.getItemId() == R.id.action_settings;
	}

	/**
	 * Handles one service reply per message, the reply being the SessionState in msg.obj;
	 * serviceName, fixed at construction, picks the branch and is compared without regard to case.
	 */
	public class ResponseHandler extends Handler {
		public String serviceName = null;

		public ResponseHandler(String name) {
			this.serviceName = name;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				// submitPending is cleared for every QuoteService reply, successful or not, before
				// the reply is examined, so a failed quote does not leave the tablet popup
				// blocked.
				if (serviceName.equalsIgnoreCase("QuoteService")) {
					submitPending = false;
				}
				response = (SessionState) msg.obj;
				// isReady true is the error path here: the reply's listener ErrorInfo goes to
				// openPage and no data is applied.
				if (response.isReady()) {
					ErrorInfo errorInfo = response.getListener();
					openPage("handleMessage()", errorInfo);

				} else {
					// This local returnCode shadows the field, which is set only from the
					// SEARCH_RESULTS node below through QuickQuotesView.this. A missing
					// RETURN_CODE makes equals throw, and the outer catch passes that to
					// reportError.
					String returnCode = response
							.getParam("RETURN_CODE");
					String message = response.getParam("MESSAGE");
					requestLog = requestLog + "Response:returnCode:"
							+ returnCode;
					// Both 0 and 90 count as success; 90 is also the value loadMoreResults checks
					// on the field.
					if (returnCode.equals("0") || returnCode.equals("90")) {

						if (serviceName.equalsIgnoreCase("QuoteService")) {

							if (popupError != null)
								popupError.setVisibility(View.GONE);
							if (!isTablet(getActivity()))
								errorText.setVisibility(View.GONE);
							quoteDayTime = response
									.getParam("QUOTE_DAY_TIME");
							// A non-blank QUOTE_DAY_TIME switches useLastTrade on; a blank one
							// leaves the earlier setting.
							if (quoteDayTime != null
									&& quoteDayTime.trim().length() > 0) {
								useLastTrade = true;
							}
							legalMessage = response
									.getParam("QUOTE_MESSAGE");
							applyQuoteResponse(QuickQuotesView.this, response);

						} else if (serviceName
								.equalsIgnoreCase("SearchQuotesService")
								|| serviceName
										.equalsIgnoreCase("SearchQuotesService_BXP3")) {
							if (popupError != null)
								popupError.setVisibility(View.GONE);
							if (!isTablet(getActivity()))
								errorText.setVisibility(View.GONE);

							NodeGroup searchResultNodeGroup = response
									.getGroup("SEARCH_RESULTS");
							// Only the first SEARCH_RESULTS child is read; an empty group makes
							// the array access throw into the catch.
							Node resultsNode = (Node) searchResultNodeGroup
									.getChildren().toArray()[0];
							scrollKey = resultsNode.getAttribute("SCROLL_KEY");
							QuickQuotesView.this.returnCode = resultsNode
									.getAttribute("RETURN_CODE");
							handleSearchResults();
							logFeatureAction("SEARCH_QUOTE", requestLog, "S",
									message);

						}

					} else {
						// A failure marks the current page's ErrorInfo as failed with code and
						// message, reports and logs it, and for search services shows the message
						// inline, in the popup on tablets or in errorText on phones, hiding the
						// list. Quote failures get no inline message here.
						ErrorInfo errorInfo = getCurrentPage();
						errorInfo.setFailure();
						errorInfo.message = "Received unsuccessful returnCode: "
								+ returnCode + " message:" + message;
						openPage("handleMessage()", errorInfo);
						logFeatureAction("SEARCH_QUOTE", requestLog, "F",
								message);
						if ((isTablet(getActivity()) && (serviceName
								.equalsIgnoreCase("SearchQuotesService") || serviceName
								.equalsIgnoreCase("SearchQuotesService_BXP3")))) {
							if (message != null) {
								popupError.setVisibility(View.VISIBLE);
								popupList.setVisibility(View.GONE);
								popupError.setText(message);

							}

						} else {
							if (!isTablet(getActivity())
									&& (serviceName
											.equalsIgnoreCase("SearchQuotesService") || serviceName
											.equalsIgnoreCase("SearchQuotesService_BXP3"))) {
								if (message != null) {
									errorText.setVisibility(View.VISIBLE);
									quotesList.setVisibility(View.GONE);
									quotesList.setAdapter(null);
									errorText.setText(message);

								}

							}
						}

					}
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}

		}
		
	}

	
	@SuppressWarnings("unchecked")
	public void handleSearchResults() {
		if (searchResults == null) {
			searchResults = new LinkedList<HashMap<String, String>>();
		}
		Node groupResultsNode = (Node) response
				.getGroup("SEARCH_RESULTS")
				.getChildren().toArray()[0];
		NodeGroup entriesGroup = groupResultsNode.getGroup("ENTRIES");
		String[] schemaColumnNames = { "Description", "SymbolId", "SymInd",
				"Type" };
		ArrayList<Node> resultsObjectGroup = (ArrayList<Node>) entriesGroup.getChildren();
		HashMap<String, String> rowData;

		for (int i = 0; i < resultsObjectGroup.size(); i++) {
			Node symbolNode = resultsObjectGroup.get(i);
			Node securityDataNode = symbolNode.getChild("SECURITY_DATA");
			rowData = new HashMap<String, String>();

			String arr[] = { securityDataNode.getAttribute("DESCRIPTION"),
					securityDataNode.getAttribute("SYMBOL"),
					securityDataNode.getAttribute("SYM_IND"),
					securityDataNode.getAttribute("TYPE") };

			for (int k = 0; k < 4; k++) {
				// Null, empty and the literal text null all become empty strings, e.g. SYM_IND
				// null gives an empty SymInd, so the phone row click can test with isEmpty when
				// falling back from SymbolId to SymInd.
				if (arr[k] == null || arr[k].isEmpty() || arr[k].equals("")
						|| arr[k].equalsIgnoreCase("null"))
					arr[k] = "";
				rowData.put(schemaColumnNames[k], arr[k]);
			}

			searchResults.add(rowData);
		}
		searchResults = searchResults;
		if (isTablet(getActivity())) {
			if (searchResults == null) {
				return;
			}
			// A new adapter is built for every reply over the same growing list, so the popup
			// shows all pages loaded so far.
			searchAdapter = new SymbolListAdapter(getActivity(),
					R.layout.autocomplete, R.id.symid,R.id.desc,
					searchResults, this);

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchView.setAdapter(searchAdapter);
					searchView.setDropDownHeight(0);
					popupList.setAdapter(searchAdapter);
					// After 100 ms the row at scrollPosition is placed scrollOffset minus 74 dp
					// from the list top; restoreScroll is cleared at once, not when the delayed
					// call runs.
					if (restoreScroll) {
						popupList.postDelayed(new Runnable() {
							public void run() {
								final float dpValue = 74; // size
								int height = (int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, dpValue,
										Resources.getSystem().getDisplayMetrics()); // dp
																					// size
																					// in
																					// pixels

								popupList.setSelectionFromTop(scrollPosition,
										scrollOffset - height);
							}
						}, 100);
						restoreScroll = false;
					}
				}
			});
		} else if (!isTablet(getActivity())) {
			if (searchResults == null) {
				return;
			}
			searchAdapter = new SymbolListAdapter(getActivity(),
					R.layout.autocomplete, R.id.symid,R.id.desc,
					searchResults, this);

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					searchView.setAdapter(searchAdapter);

					quotesList.setAdapter(searchAdapter);
					if (restoreScroll) {
						quotesList.postDelayed(new Runnable() {
							public void run() {
								// Phone example: at density 2, 60 dp is 120 px, so with listHeight
								// 900 the first row of the new page, at index scrollPosition,
								// lands 780 px from the top, near the bottom where the user
								// stopped.
								final float dpValue = 60; // size
								int height = (int) TypedValue.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP, dpValue,
										Resources.getSystem().getDisplayMetrics()); // dp
																					// size
																					// in
																					// pixels

								quotesList.setSelectionFromTop(scrollPosition,
										listHeight - height);
							}
						}, 100);
						restoreScroll = false;
					}
					// Disabling the search drop down
					searchView.setDropDownHeight(0);
				}
			});
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.multiAutoCompleteTextView) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode==KeyEvent.KEYCODE_SEARCH))) {
				if (!isTablet(getActivity())) {
					quotesList.setAdapter(null);
				}
				String queryString = searchView.getText().toString();
				// a comma means several symbols were entered
				if (!isTablet(getActivity())) {
					if (queryString.contains(",")) {
						multiSymbol = true;
					} else {
						enterPressed = true;
					}
				} else {
					// Tablet only: blocks the search popup in showMessage until the quote
					// response is handled.
					submitPending = true;
				}
				requestQuote();
			}
		}
		return false;

	}

	
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// v is quotesList here, the only view this listener is added to, and findViewById on a
		// view also matches the view itself, so this records the list's own height.
		listHeight = v.findViewById(R.id.listview).getHeight();
	}
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			searchView.requestFocus();
		}
		else
		{
			searchView.clearFocus();
		}
	}

}
