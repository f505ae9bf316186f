/*
 * Dialog for looking up securities by text and handing the chosen match to the order ticket.
 * onStart sizes the window and calls showLoading, which requires an account number in the activity
 * bundle and searches only when that account differs from the last one searched. searchSymbols
 * reads the text box and sends SymbolLookupService_BXP3 or SymbolLookupService, chosen by the
 * bundle's ELASTIC_SEARCH flag, with the query and scroll key; pressing Enter or Search resets
 * results and paging first. SearchResponseHandler checks the reply, keeps its scroll key and
 * return code, logs the feature action and rebuilds the list through showResultsList, with this
 * fragment serving rows through getLinkedRows and getListMaps.
 */
package app.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SymbolSearchFragment extends ScreenFragment implements
		View.OnClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
	public OrderTicket host;
	/**
	 * Return code of the first search-result node; "90" together with a non-blank scroll key turns
	 * on load-more.
	 */
	public String returnCode = null;
	public String accountNumber = null;
	/**
	 * Rows gathered across pages; set to null for a new search and recreated on the next
	 * getLinkedRows call.
	 */
	public LinkedList<HashMap<String, String>> results = new LinkedList<HashMap<String, String>>();
	public SessionState response;
	public ConfigSectionFragment resultList = null;
	public SectionConfig listConfig = new SectionConfig();
	/**
	 * Whole-reply code; both "0" and "90" count as success.
	 */
	public String overallReturnCode;
	/**
	 * Paging key; while null, no SCROLL_KEY is sent, which is the state after a new search.
	 */
	public String scrollKey = null;
	/**
	 * Last searched text; it pre-fills the search box when the view is created.
	 */
	public String query = null;
	/**
	 * Account last searched; showLoading skips the search when the bundle account matches it.
	 */
	public String lastAccount = null;
	/**
	 * "equity" or another value; it picks the tablet dialog size, and onStart calls equals on it,
	 * so it must be set before then.
	 */
	public String mode;
	/**
	 * Text summary of the current request; the response code is appended and the result goes to
	 * logFeatureAction as success or failure.
	 */
	public String requestLog = null;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View v = inflater
				.inflate(R.layout.equity_symbol_search_popover_view,
						container, false);
		EditText ed = (EditText) v
				.findViewById(R.id.equity_symbol_search);


		ed.setText(query);
		// Enter or Search in this box starts a fresh search through onKey.
		ed.setOnKeyListener(this);
		ed.setSingleLine(true);
		ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.gravity = Gravity.CENTER;

		window.setAttributes(windowParams);

		return v;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		if (results == null) {
			results = new LinkedList<HashMap<String, String>>();
		}
		HashMap<String, String> quote = null;

		final String[] from = new String[] { "symbol", "description",
				"cusip" };

		// With no reply yet, the existing rows are returned unchanged. Otherwise only the first
		// SEARCH_RESULTS node's ENTRIES are read.
		if (response != null) {

			Node symbolQuote = (Node) response.getGroup("SEARCH_RESULTS")
					.getChildren().toArray()[0];
			NodeGroup matchesGroup = symbolQuote.getGroup("ENTRIES");

			final String ELASTIC_SEARCH = ((ScreenController) activity).getBundle().getString("ELASTIC_SEARCH");

			final String[] from_elastic = new String[] { "symbol",
					"description", "cusip", "descr" };

			
			ArrayList<Node> childNodes = (ArrayList<Node>) matchesGroup.getChildren();
			
			for (int i = 0; i < childNodes.size(); i++) {

				Node entry = childNodes.get(i);
				Node securityData = entry.getChild("SECURITY_DATA");

			

				// Entries without SECURITY_DATA are skipped. When ELASTIC_SEARCH is exactly
				// "TRUE", each row has four keys including "descr"; otherwise it has three.
				if (securityData != null) {
					quote = new HashMap<String, String>();

					if ("TRUE".equals(ELASTIC_SEARCH)) {
						String[] vals = new String[] {
								securityData.getAttribute("SYMBOL"),
								securityData.getAttribute("DESCRIPTION"),
								securityData.getAttribute("CUSIP"),
								securityData.getAttribute("DESCR") };

						for (int j = 0; j < from_elastic.length
								&& j < vals.length; j++) {

							quote.put(from_elastic[j], vals[j]);

						}
					} else

					{

						String[] vals = new String[] {
								securityData.getAttribute("SYMBOL"),
								securityData.getAttribute("DESCRIPTION"),
								securityData.getAttribute("CUSIP") };

						for (int j = 0; j < from.length && j < vals.length; j++) {

							quote.put(from[j], vals[j]);

						}
					}

					results.add(quote);
				}
			}
		}

		return results;
	}

	@Override
	public void showLoading() {
		// A blank or missing account shows a prompt screen and no search is made.
		accountNumber = ((ScreenController) activity).getBundle().getString(
				"accountNumber");
		if(accountNumber == null || accountNumber.trim().equals("")) {
			openAnonymousScreen("Please enter Account Number and Proceed", null, null);
			return;
		}
		
			// search again only when the account has changed
			if (lastAccount != null && lastAccount.trim().equals(accountNumber)) {

				return;
			}
			lastAccount = accountNumber;
			searchSymbols();
		
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onOptionSelected(HashMap value, int option) {
		// Unlike the position list, this passes the chosen symbol string as the second argument to
		// applyQuoteDetails.
		String acctTypeTxt = (String) value.get("symbol");
		dismiss();
		OrderTicket quoteHost = this.host;
		quoteHost.fundDetailPending = true;
		quoteHost.applyQuoteDetails(value, acctTypeTxt);
	}

	@Override
	public void onStart() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// On tablets the equity dialog is the screen less 300x100 px and other modes are less
		// 1074x930 px, for example 2560x1600 becomes 1486x670. Phones keep the window's current
		// size.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			if (mode.equals("equity")) {
				windowParams.width = metrics.widthPixels-300;
				windowParams.height = metrics.heightPixels-100;
			} else {
				windowParams.width = metrics.widthPixels-1074;
				windowParams.height = metrics.heightPixels-930;
			}
		}
		
		getDialog().getWindow().setAttributes(windowParams);

		// The search check runs after the base start, on every start.
		super.onStart();
		showLoading();
	}

	public void searchSymbols() {
		Connector connector = null;

		// Reads the view, so this must run after onCreateView.
		TextView ad = (TextView) getView().findViewById(R.id.equity_symbol_search);

		if (ad.getText().toString() != null)
			query = ad.getText().toString();
		else
			query = null;
		final String ELASTIC_SEARCH = ((ScreenController) activity).getBundle().getString("ELASTIC_SEARCH");
		SearchResponseHandler rh = null;
		ErrorInfo error = getCurrentPage();

		if ("TRUE".equals(ELASTIC_SEARCH)) {
			connector = createPage("SymbolLookupService_BXP3",
					error);

			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}

			ParamMap request = connector.getRequest();

			// An empty query sends no QUERY_STRING, and a null scroll key sends no SCROLL_KEY.
			if (query != null && !query.equals(""))
				request.map.put("QUERY_STRING", query);
			if (scrollKey != null)
				request.map.put("SCROLL_KEY", scrollKey);


			String corrNum = ((ScreenController) activity).getBundle().getString("CORR_NUM");

			// CORR_NUM is sent only on the ELASTIC_SEARCH path.
			request.map.put("CORR_NUM", corrNum);

			requestLog = new StringBuilder(
						"Request:type:TYPEAHEAD;maxResults:25;queryString:")
					.append(query).append(";").append("scrollKey:")
					.append(scrollKey)
					.append(";domain:SECURITY_EQUITY;IBD_NUMBER:")
					.append(((ScreenController) activity).getBundle().getString("IBD"))
					.append(";startIndex:1;")
					.toString();

			showProgress("Verifying...", null);
			request.toString();
			rh = new SearchResponseHandler();
			connector.disconnect(request, rh);
		} else {
			connector = createPage("SymbolLookupService",
					error);

			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}

			ParamMap request = connector.getRequest();
			// USER_ID is sent only on the non-ELASTIC_SEARCH path, and it is also written into
			// requestLog.
			String user_id = ((ScreenController) activity).getBundle().getString("USER_ID");
			request.map.put("USER_ID", user_id);
			if (query != null && !query.equals(""))
				request.map.put("QUERY_STRING", query);
			if (scrollKey != null)
				request.map.put("SCROLL_KEY", scrollKey);

			requestLog = new StringBuilder(
					"Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:")
					.append(query)
					.append(";")
					.append("userId:")
					.append(user_id)
					.append(";scrollKey:")
					.append(scrollKey)
					.append(";IBD_NUMBER:511;domain:SECURITY_EQUITY;")
					.toString();

			showProgress("Verifying...", null);
			request.toString();
			rh = new SearchResponseHandler();
			connector.disconnect(request, rh);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_text:
			throw new NullPointerException();

		default:
			break;
		}

	}

	/**
	 * When description is missing or empty, it falls back to "descr", which only ELASTIC_SEARCH
	 * rows carry.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> displayTemplate = new ArrayList<HashMap<Integer, String>>();

		for (HashMap<String, String> quote : results) {
			HashMap<Integer, String> quoteMap = new HashMap<Integer, String>();
			String description = quote.get("description");
			if (description != null && !description.isEmpty()) {
				quoteMap.put(R.id.id_description, quote.get("description"));
			} else {
				quoteMap.put(R.id.id_description, quote.get("descr"));
			}
			String symbol = String.valueOf(quote.get("symbol"));
			// An empty symbol maps to ""; otherwise the stored value is used.
			if (!symbol.isEmpty()) {
				quoteMap.put(R.id.id_symbol, quote.get("symbol"));
			} else {
				quoteMap.put(R.id.id_symbol, "");
			}



			displayTemplate.add(quoteMap);
		}
		return displayTemplate;
	}

	/**
	 * A new index searches again without resetting results, so the next page's rows are appended.
	 */
	@Override
	public void onIndexChanged(int index) {

		searchSymbols();

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (v.getId()) {
		case R.id.equity_symbol_search:
			// On key-down of Enter or Search, results, the list and the scroll key are reset, so
			// the search starts from the first page and no scroll position is carried over. The
			// key is then consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN
                    && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode ==KeyEvent.KEYCODE_SEARCH)) {
				results = null;
				resultList = null;
				scrollKey = null;
				searchSymbols();

				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

    @Override
    public boolean isVisible(String title) {
        // Reports visible for any title.
        return true;
    }

    @Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public class SearchResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// When isReady() returns true, the reply's listener error is shown and logged, and
				// nothing else changes.
				finishPage();
				response = (SessionState) msg.obj;
				if (response.isReady()) {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				overallReturnCode = response.getParam("OVERALL_RETURN_CODE");
				String message = response.getParam("ERROR_MESSAGE");
				NodeGroup searchResultsGroup = response
						.getGroup("SEARCH_RESULTS");
				// The scroll key and return code come from the first result node and are stored
				// before the overall code is checked.
				Node foundNode = (Node) searchResultsGroup.getChildren().toArray()[0];
				scrollKey = foundNode.getAttribute("SCROLL_KEY");
				returnCode = foundNode.getAttribute("RETURN_CODE");

				requestLog = requestLog + "Response:returnCode:" + overallReturnCode;
				// Any overall code other than "0" or "90" is shown as a failure, logged with "F"
				// and the server message, and the list is left as it was.
				if (!overallReturnCode.equals("0")
						&& !overallReturnCode.equals("90")) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: " + overallReturnCode + " message:" + message;
					openPage("handleMessage()", error);
					logFeatureAction("SYMBL_LOOKUP", requestLog, "F", message);
					logEvent(message);


					return;
				}

				// On success the list is rebuilt and the action is logged with "S".
				showResultsList(SymbolSearchFragment.this, response);
				logFeatureAction("SYMBL_LOOKUP", requestLog, "S", message);
			} catch(Exception e){
				reportError("handleMessage()",e);
			}
		}
	}

	/**
	 * Stores the reply on the host first, because the new list reads rows from host.response
	 * through getLinkedRows.
	 */
	public static void showResultsList(SymbolSearchFragment host,
			SessionState response) {
		host.response = response;

		FragmentManager fragmentManager = host.getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();

		// The previous list's first visible item carries the scroll position over to the new list.
		if (host.resultList != null)
			host.listConfig.scrollPosition = host.resultList.firstVisibleItem;
		Bundle args = new Bundle();
		// return code 90 means more results can be loaded
		if (host.scrollKey != null && host.scrollKey.trim().length() > 0
				&& host.returnCode != null &&  host.returnCode.equals("90"))
			args.putBoolean("enableLoadMore", true);
		host.listConfig.rowLayout = R.layout.tab_symbol_search_row;
		host.listConfig.dataSource = host;
		host.resultList = new ConfigSectionFragment(host.listConfig,
				args);
		host.resultList.setArguments(host.resultList.arguments);
		host.resultList.orientation = 1;
		transaction.replace(R.id.id_equitySymbolSearchGridContainer,
				host.resultList, null);
		transaction.commit();
	}

}
