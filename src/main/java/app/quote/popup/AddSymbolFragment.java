/*
 * Shows a dialog where the user types a query, sends it to a symbol search service, lists the
 * matching securities in a child section list, and checks a picked symbol with a quote service
 * before handing it to a watchlist screen. Control runs from onKey to searchSymbol, whose
 * ResponseHandler stores the reply in m3Resp and calls setupWatchlistList; the child
 * ConfigSectionFragment then reads rows through getLinkedRows and getListMaps. Picking a row calls
 * onOptionSelected, and a successful QuoteService reply leads to addSymbolAndDismiss. The fields
 * symbols, m3Resp, selectedItem, lastQuery and requestLog carry state between these steps, and
 * strMyWatchlistMode chooses which watchlist fragment receives the symbol.
 */
package app.quote.popup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * This fragment is used to search symbols and add them to a watchlist.
 *
 */
public class AddSymbolFragment 
extends 
ScreenFragment
implements 
PageView, 
View.OnClickListener,
View.OnKeyListener 
{

	/** The selected item. */
	public HashMap selectedItem;

	/** The view. */
	public View rootView;

	/** The last query. */
	public String lastQuery = null;

	/** The requests. */
	public String requestLog = null;

	/** The navigateback. */
	public ImageView navigateback;

	/** The symbols. */
	public LinkedList<HashMap<String, String>> symbols = new LinkedList<>();

	/** The search id. */
	public TextView searchId;

	/** The my watch list fragment. */
	public NewWatchlistFragment myWatchListFragment;

	/** The my watch list edit fragment. */
	public WatchListEditFragment myWatchListEditFragment;

	/** The str my watchlist mode. */
	public String strMyWatchlistMode;

	/** The resp. */
	public SessionState m3Resp;

	/** The section fragment. */
	public ConfigSectionFragment sectionFragment = null;

	/** The section config. */
	public SectionConfig sectionConfig = new SectionConfig();


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the isTablet boolean resource is false, the dialog is frameless and uses a
		// full-screen light theme; tablets keep the default dialog style and get a fixed 800 by
		// 600 window in onStart.
		if (!getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			setStyle(DialogFragment.STYLE_NO_FRAME,
					android.R.style.Theme_Holo_Light);
		}
		if (this.intentFactory != null) {
			final ScreenIntent screenIntent = (ScreenIntent) this.intentFactory;
		}
	}


	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.add_sym_watchlist,
				container, false);

		this.searchId = (TextView) this.rootView.findViewById(ViewIds.id_account_search);
		this.searchId.setOnKeyListener(this);
		this.navigateback = (ImageView) this.rootView.findViewById(ViewIds.search_navigateback);
		this.navigateback.setOnClickListener(this);

		// The title feature is requested here because a window feature has to be requested before
		// the dialog's content is attached; the window is then anchored to the left edge with a
		// 500 pixel x offset.
		final Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		final WindowManager.LayoutParams wParams = window.getAttributes();
		wParams.x = 500;
		wParams.y = 0;
		wParams.gravity = Gravity.LEFT;
		window.setAttributes(wParams);
		return this.rootView;
	}

	/**
	 * Builds one map per matching security from the SEARCH_RESULTS group of m3Resp; rows are
	 * appended to symbols, so the list starts fresh only after searchSymbol has set it to null.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// searchSymbol sets the list to null before each search, so it is recreated empty here
		// and holds only the latest results.
		if (this.symbols == null) {
			this.symbols = new LinkedList<>();
		}

		if (this.m3Resp != null) {
			final NodeGroup signalGroup = this.m3Resp.getGroup("SEARCH_RESULTS");
			final Collection<Node> childsignalNodes = signalGroup.getChildren();

			// Each search-result child holds an ENTRIES group whose children are the individual
			// matches; entries with no SECURITY_DATA child are skipped.
			for (int i=0; i<signalGroup.getChildren().size(); i++) {
				final Node singleNode = (Node) childsignalNodes.toArray()[i];
				final NodeGroup signalSearch = singleNode.getGroup("ENTRIES");

				// The key array starts with three keys; in elastic mode it is swapped for the
				// four-key array, so DESCR is also stored as descr, which getListMaps falls back
				// to when description is empty.
				String[] param = { "symbol", "description", "type"};
				final String elasticSearch = ((ScreenController)(this.activity)).getBundle().getString("ELASTIC_SEARCH");
				final String[] elasticParam = { "symbol", "description", "type", "descr" };

				final ArrayList<Node> childRecordsNode = (ArrayList<Node>) signalSearch.getChildren();
				for (int kids = 0; kids < childRecordsNode.size(); kids++) {
					final Node rnode = childRecordsNode.get(kids);
					final Node recordChildRecordsNode = rnode.getChild("SECURITY_DATA");
					if (recordChildRecordsNode != null) {
						final HashMap<String, String> childrenHashMap = new HashMap<String, String>();
						// Example in elastic mode: SYMBOL ABC, DESCRIPTION empty, TYPE Equity and
						// DESCR ABC Corp give the map symbol=ABC, description="", type=Equity,
						// descr=ABC Corp.
						if ("TRUE".equals(elasticSearch)) {
							param = elasticParam;
							String[] elasticE = { recordChildRecordsNode.getAttribute("SYMBOL"), 
									recordChildRecordsNode.getAttribute("DESCRIPTION"),
									recordChildRecordsNode.getAttribute("TYPE"), recordChildRecordsNode.getAttribute("DESCR")};

							{

								for (int z = 0; z < elasticE.length; z++) {
									childrenHashMap.put(param[z], elasticE[z] );
								}
							} 

						}
						else
						{
							String[] staticE = { recordChildRecordsNode.getAttribute("SYMBOL"), 
									recordChildRecordsNode.getAttribute("DESCRIPTION"),
									recordChildRecordsNode.getAttribute("TYPE") };

							// staticE holds exactly three values, the same count as the three-key
							// array, so the bound of 3 covers both arrays.
							for (int z = 0; z < 3; z++) {
								childrenHashMap.put(param[z], staticE[z]);
							}
						}


						this.symbols.add(childrenHashMap);
					}
				}

			}
		}

		return this.symbols;
	}

	/**
	 * Keeps the chosen row in selectedItem so the QuoteService reply can pass it to
	 * addSymbolAndDismiss; a row with no symbol is sent as the empty string rather than "null".
	 */
	@Override
	public void onOptionSelected(HashMap optionsMap, int groupPosition) {
		this.selectedItem = optionsMap;
		final String symbolStr = String.valueOf(optionsMap.get("symbol") == null ? "" : optionsMap.get("symbol"));
		final ErrorInfo errInfo = getCurrentPage();
		final Connector conn = createPage("QuoteService", errInfo);
		// If createPage reports an error through errInfo, the error is shown and logged and no
		// request is sent.
		if (errInfo.isError()) {

			openPage("onClick()", errInfo);
			logEvent(errInfo.message);
		} else {
			final ParamMap request = conn.getRequest();
			// Add code for symbols
			request.map.put("SYMBOL", symbolStr);
			showProgress("Verifying...", null);
			// The handler is named QuoteService, so handleMessage reads RETURN_CODE and the
			// SYMBOL_LIST group instead of rebuilding the search list.
			conn.disconnect(request,
					new ResponseHandler("QuoteService"));
		}
	}

	/**
	 * The window size has to be set before super.onStart shows the dialog; tablets get 800 by 600
	 * pixels and phones the full display size.
	 */
	@Override
	public void onStart() {
		// setting layout params before showing up
		final WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		if ( getActivity().getResources().getBoolean(BoolRes.isTablet)) {
			params.width = 800;
			params.height = 600;
		} else {
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(params);
		// call super onStart
		super.onStart();
	}

	/**
	 * Setup screen bindings.
	 */
	public final void setupWatchlistList() {
		// Runs after each successful search and replaces any earlier list in the grid container
		// with a new ConfigSectionFragment that uses this fragment as its data source.
		final FragmentManager fm = getChildFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		if (this.sectionFragment != null) {
			// The old list's first visible item is copied into sectionConfig.scrollPosition before
			// the fragment is replaced, so the new list can open at the same place.
			this.sectionConfig.scrollPosition = this.sectionFragment.firstVisibleItem;
		}

		final Bundle arguments = new Bundle();
		arguments.putBoolean("enablePullToRefresh", true);
		this.sectionConfig.rowLayout = R.layout.add_watchlist_row_view;
		this.sectionConfig.headerLayout = R.layout.watchlist_add_symbol_section;
		this.sectionConfig.dataSource = this;
		this.sectionFragment = new ConfigSectionFragment(this.sectionConfig, arguments);

		// With alphabetEnabled set to true, getListMaps takes its template branch, and rows are
		// grouped into sticky sections by their "type" value.
		this.sectionFragment.alphabetEnabled = true;

		this.sectionFragment.showSectionList = false;
		this.sectionFragment.sectionTitle = "type";
		this.sectionFragment.stickyEnabled = true;
		this.sectionFragment.setArguments(this.sectionFragment.getArguments());
		ft.replace(ViewIds.watchlistaddSymbolGridContainer,
				this.sectionFragment, null);
		ft.commit();
	}

	/**
	 * Search symbol.
	 *
	 * @param query
	 *            the query
	 */
	public void searchSymbol(final String query) {
		// The list is cleared before every search, so the new results replace the current rows.
		this.symbols = null;
		// lastQuery is stored so onIndexChanged can run the same search again.
		this.lastQuery = query;		

		// ELASTIC_SEARCH set to "TRUE" selects the BXP3 service, which takes QUERY_STRING and
		// CORR_NUM; otherwise the older service also gets USER_ID and receives the account number
		// as IBD_NUMBER.
		final String elasticSearch = ((ScreenController)(this.activity)).getBundle().getString("ELASTIC_SEARCH");
		final ErrorInfo errInfo = getCurrentPage();
		if ("TRUE".equals(elasticSearch)) {
			final Connector conn = createPage("WatchlistSymbolSearchService_BXP3", errInfo);
			if (errInfo.isError()) {
				openPage("onClick()", errInfo);
				logEvent(errInfo.message);

			} else {
				final ParamMap request = conn.getRequest();
				final String userNumber = ((ScreenController)(this.activity)).getBundle().getString("CORR_NUM");
				request.map.put("QUERY_STRING", query);
				request.map.put("CORR_NUM", userNumber);
				// requestLog keeps a text summary of the request; the response handler appends the
				// return code and passes the result to logFeatureAction.
				this.requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:" + query
						+ ";domain:SECURITY_ALL;IBD_NUMBER:" + userNumber + ";startIndex:1;";
				showProgress("Verifying...", null);

				final PrintStream printStream = System.out;
				String.valueOf(request);
				// This handler has no service name, so handleMessage treats the reply as a search
				// result and calls setupWatchlistList on success.
				conn.disconnect(request, new ResponseHandler());
			}

		} else {
			// Connect to Service
			final Connector conn = createPage("WatchlistSymbolSearchService", errInfo);
			if (errInfo.isError()) {
				openPage("onClick()", errInfo);
				logEvent(errInfo.message);

			} else {
				final ParamMap request = conn.getRequest();
				final String userId = ((ScreenController)(this.activity)).getBundle().getString("USER_ID");
				request.map.put("USER_ID", userId);
				final String userNumber = ((ScreenController)(this.activity)).getBundle().getString("CORR_NUM");
				request.map.put("QUERY_STRING", query);
				request.map.put("IBD_NUMBER", userNumber);
				this.requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:" + query
						+ ";userId:" + userId + ";IBD_NUMBER:" + userNumber + ";domain:SECURITY_ALL;";

				showProgress("Verifying...", null);
				final PrintStream printStream = System.out;
				String.valueOf(request);
				conn.disconnect(request, new ResponseHandler());
			}
		}
	}

	/**
	 * Method to add Symbol to My Watch List.
	 */
	public void addSymbolAndDismiss(final HashMap selectedSymbol) {
		// "newWatchlist" passes the map to refreshSymbolList; "editWatchlist" stores it as
		// pendingSymbol and then applies m3Resp, which at this point holds the QuoteService reply.
		// Any other mode, null included, adds nothing, but the dialog is still dismissed.
		if("newWatchlist".equals(this.strMyWatchlistMode)){
			this.myWatchListFragment.refreshSymbolList(selectedSymbol);
		}else if("editWatchlist".equals(this.strMyWatchlistMode)){
			this.myWatchListEditFragment.pendingSymbol = selectedSymbol;
			this.myWatchListEditFragment.applyDetailsResponse(this.m3Resp);
		}

		// The dialog is looked up by the tag "AddSymbolView", so it closes only if it was shown
		// under that tag.
		final Fragment prev = getFragmentManager().findFragmentByTag("AddSymbolView");
		if (prev != null) {
			final DialogFragment df = (DialogFragment) prev;
			df.dismiss();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// The back arrow closes the dialog the same way as a completed add, without passing any
		// symbol on.
		case ViewIds.search_navigateback:
			final Fragment prev = getFragmentManager().findFragmentByTag("AddSymbolView");
			if (prev != null) {
				final DialogFragment df = (DialogFragment) prev;
				df.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Left empty: a new search or index change reruns searchSymbol instead.
	 */
	@Override
	public void reloadPage() {

	}

	@Override
	public HashMap<Integer, String> getLocalizedStrings() {
		final HashMap<Integer, String> localizedStrings = new HashMap<>();

		// Maps the section_name view to a placeholder token rather than a literal title.
		localizedStrings.put(ViewIds.section_name, "##SECTION_NAME##");

		return localizedStrings;
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		final List<HashMap<Integer, String>> mapList = new ArrayList<>();
		// Without the alphabet index each row becomes its own map. The description falls back to
		// descr only when description is exactly empty: description "" and descr "ABC Corp" give
		// "ABC Corp", but a missing description becomes the text "null", which is not empty and is
		// kept.
		if (!this.sectionFragment.alphabetEnabled){
			for (final HashMap<String, String> row : this.symbols) {
				final HashMap<Integer, String> map = new HashMap<Integer, String>();

				map.put(ViewIds.id,
						String.valueOf(row.get("symbol")));
				String descStr = String.valueOf(row.get("description"));
				descStr = descStr.isEmpty() ? String.valueOf(row.get("descr")) : String.valueOf(row.get("description"));
				map.put(ViewIds.desc,
						String.valueOf(descStr));
				mapList.add(map);
			}
		} else {
			// With the alphabet index on, a single map pairs each view id with a row key name
			// instead of row values.
			final HashMap<Integer, String> map = new HashMap<Integer, String>();

			map.put(ViewIds.id, "symbol");
			map.put(ViewIds.desc, "description");
			mapList.add(map);
		}

		return mapList;
	}

	@Override
	public boolean isVisible(final String identifier) {
		return true;
	}

	/**
	 * Accepts three commands, all handled in bindNode; deliversOnUiThread returns true only for
	 * SET_TITLE and ACCT_NUM_CHANGED and false for SYSTEM_SCREEN_CHANGED.
	 */
	@Override
	public boolean acceptsEvent(final String identifier, final String command) {
		// we're done with built-in commands now we can handle custom ones
		if (command.equals("SET_TITLE")) {
			return true;
		}

		if (command.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		}

		if (command.equals("ACCT_NUM_CHANGED")) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Only the action_settings item is consumed; every other item returns false.
		final int id1 = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id1 == ViewIds.action_settings) {
			return true;
		}
		return false;
	}

	@Override
	public void bindNode(final String identifier, final String command, final Node node) {
		// Exceptions raised while reading the node are logged and not passed on to the caller.
		try {

			if (command.equals("SET_TITLE")) {
				node.getAttribute("TITLE");
				return;
			}

			if (command.equals("SYSTEM_SCREEN_CHANGED")) {
				// A screen change is logged as a warning that includes the node's SCREEN_NAME
				// attribute.
				logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
			}

			if (command.equals("ACCT_NUM_CHANGED")) {
				return;
			}

		} catch (final Exception x) {
			Log.e("Exception", "Exception caught", x);
		}
	}

	@Override
	public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
		// Perform action on Enter key press
		if (view.getId() == ViewIds.id_account_search ) {
			// Enter and the search key count only on key down.
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
					&& (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
				// A blank or whitespace-only query sends no request, but the key is still consumed
				// by returning true.
				this.searchId.clearFocus();
				final String query = String.valueOf(this.searchId.getText());
				if ( query.trim().length() > 0) {
					searchSymbol(query);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean deliversOnUiThread(final String identifier, final String command) {
		// we're done with built-in commands now we can handle custom ones
		if (command.equals("SET_TITLE")) {
			return true;
		}

		if (command.equals("ACCT_NUM_CHANGED")) {
			return true;
		}

		return false;
	}

	@Override
	public void onIndexChanged(final int sectionPosition) {
		// Reruns the last query so the list is rebuilt after the section index changes.
		searchSymbol(this.lastQuery);
	}

	/**
	 * The Class ResponseHandler.
	 */
	public class ResponseHandler extends Handler {

		/** The service name. */
		public String serviceName;

		/**
		 * Instantiates a new response handler.
		 */
		public ResponseHandler() {
			super();
		}

		/**
		 * Instantiates a new response handler.
		 */
		public ResponseHandler(final String name) {
			// serviceName tells quote-check replies apart from search replies; the no-argument
			// constructor leaves it null, and equalsIgnoreCase never matches null, so those
			// replies take the search branch.
			super();
			this.serviceName = name;
		}

		@Override
		public void handleMessage(final Message msg) {
			try {
				// finishPage runs first, before the reply is read, so it has already run even if a
				// later step throws.
				finishPage();
				AddSymbolFragment.this.m3Resp = (SessionState) msg.obj;
				// A reply whose isReady() returns true is handled as an error: the ErrorInfo from
				// getListener is shown and its message logged.
				if (AddSymbolFragment.this.m3Resp.isReady()) {
					final ErrorInfo errInfo = AddSymbolFragment.this.m3Resp.getListener();
					openPage("handleMessage()", errInfo);
					logEvent(errInfo.message);
				} else {
					String returnCode = AddSymbolFragment.this.m3Resp.getParam("OVERALL_RETURN_CODE");
					final String message = AddSymbolFragment.this.m3Resp.getParam("MESSAGE");

					// Quote-check replies report their status in RETURN_CODE rather than
					// OVERALL_RETURN_CODE.
					if("QuoteService".equalsIgnoreCase(this.serviceName))
					{
						returnCode = AddSymbolFragment.this.m3Resp.getParam("RETURN_CODE");
					}
					AddSymbolFragment.this.requestLog = AddSymbolFragment.this.requestLog + "Response:returnCode:" + returnCode;
					AddSymbolFragment.this.m3Resp.getRoot().getAttributes();
					// Both "0" and "90" count as success.
					if (returnCode.equals("0") || returnCode.equals("90")) {
						if("QuoteService".equalsIgnoreCase(this.serviceName))
						{
							final NodeGroup symbolsearchs = AddSymbolFragment.this.m3Resp.getGroup("SYMBOL_LIST");
							final Collection<Node> searchResultSet = symbolsearchs.getChildren();

							// Each SYMBOL_LIST row that has SYM_RET_CODE is checked: "0" adds the
							// selected symbol and closes the dialog, "1" logs an invalid-symbol
							// message, and any other value logs an unavailable message; rows
							// without the code are ignored.
							for (final Node row : searchResultSet) {
								final HashMap<String, String> rowMap = new HashMap<>();
								if (row.getAttribute("SYM_RET_CODE") != null) {
									final String symRetCode = row.getAttribute("SYM_RET_CODE");

									if (symRetCode != null && symRetCode.trim().equalsIgnoreCase("0")) {
										addSymbolAndDismiss(AddSymbolFragment.this.selectedItem);
									} else if (symRetCode != null
											&& symRetCode.trim().equalsIgnoreCase("1")) {
										logEvent("Please enter a valid symbol");
									} else {
										logEvent("Quotedesk is unavailable at this time");
									}
								}
							}
						}else{
							// A successful search rebuilds the list from the new m3Resp and
							// records the request with status "S".
							setupWatchlistList();
							logFeatureAction("WL_SYMBL", AddSymbolFragment.this.requestLog, "S", message);
						}
					} else {
						// Example: return code "12" with message "Bad query" gives "Received
						// unsuccessful returnCode: 12 message:Bad query", and the request is
						// recorded with status "F".
						final ErrorInfo errInfo = getCurrentPage();
						errInfo.setFailure();
						errInfo.message = "Received unsuccessful returnCode: "
								+ returnCode+" message:"+message;
						openPage("handleMessage()", errInfo);
						logEvent(message);
						logFeatureAction("WL_SYMBL", AddSymbolFragment.this.requestLog, "F", message);
					}
				}
			} catch (final Exception x) {
				// Any exception while handling the reply, a null return code included, is passed
				// to reportError instead of being thrown.
				reportError("handleMessage()", x);
			}
		}
	}

}
