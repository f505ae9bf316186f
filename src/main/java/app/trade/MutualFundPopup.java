/*
 * Lets the user search mutual funds for the account number held in the host activity's bundle, and
 * request a quote for the fund they pick. onResume sizes the dialog and calls showLoading, which
 * starts searchFunds only when the account differs from the one last searched. ServiceHandler
 * receives both the "GetMfSymbolList" and the "GetMfSymbolDetail" responses. On return code "0" or
 * "90" it either rebuilds the fund grid or passes the detail response to presenter. A "90" list
 * response stores the last row's MF_NAME in securityName, which turns on load-more and makes the
 * next search send SECURITY_NAME. Rows keep accumulating in fundRows until a new search resets
 * them.
 */
package app.trade;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import android.widget.EditText;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MutualFundPopup extends ScreenFragment implements View.OnClickListener,
		PageView, View.OnKeyListener {

	/**
	 * Rows build up over successive getLinkedRows calls; only a new search, from the key handler
	 * or for another account, sets this back to null.
	 */
	public LinkedList<HashMap<String, String>> fundRows = null;
	/**
	 * Holds the RETURN_CODE of the last response; "90" makes searchFunds add SECURITY_NAME to the
	 * next request.
	 */
	public String returnCode;
	/**
	 * Holds the latest response; getLinkedRows reads its MF_SYMBOL_LIST, so it must be set before
	 * rows are pulled.
	 */
	public SessionState serviceResponse;
	/**
	 * Only "BUY" and "REDEEM" add a TRADE_TYPE to the detail request.
	 */
	public String tradeType;
	public String securityName = "";
	/**
	 * A non-empty keyword is reused as-is by searchFunds; null or "" makes it read the search
	 * field.
	 */
	public String searchKeyword = "";
	/**
	 * Holds the account last searched, which showLoading compares with the bundle's accountNumber
	 * to decide whether to search again.
	 */
	public String currentAccount = null;
	public String accountNumber = null;
	/**
	 * When the grid is rebuilt, its firstVisibleItem is carried into rowConfig so the scroll
	 * position survives.
	 */
	public ConfigSectionFragment fundGrid = null;
	/**
	 * Shared by every grid that showFundGrid builds.
	 */
	public SectionConfig rowConfig = new SectionConfig();

	public MutualFundTradeFragment presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mf_fund_popup_view, container, false);

		EditText searchField = (EditText) v.findViewById(R.id.mf_symbol_search);
		// Prefills the field with the last keyword, so reopening the dialog shows the previous
		// search.
		searchField.setText(searchKeyword);
		searchField.setOnKeyListener(this);
		searchField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// Popup Alignment
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);

		return (v);
	}

	@Override
	public void showLoading() {
		// A missing or blank account number only shows a prompt; no search is made.
		accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
		if (accountNumber == null || accountNumber.trim().equals("")) {
			openAnonymousScreen(
					"Please enter Account Number and Proceed", null,
					null);
		} else {
			// The first time, currentAccount is null, so it searches without a reset. A changed
			// account clears the search state first. The same account, compared after trimming so
			// that "123 " matches "123", does nothing and keeps the existing grid.
			if (currentAccount == null
					|| !currentAccount.trim().equals(accountNumber.trim())) {
				if (currentAccount != null) {
					searchKeyword = null;
					securityName = null;
					fundRows = null;
					fundGrid = null;
					returnCode = null;
				}
				currentAccount = accountNumber;
				searchFunds();
			}
		}
	}

	@Override
	public void onResume() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
			attributes.width = metrics.widthPixels - 300;
			attributes.height = metrics.heightPixels - 100;
		} else {
			attributes.width = metrics.widthPixels;
			attributes.height = metrics.heightPixels;
		}
		window.setAttributes(attributes);

		// marks the start callback as handled
		super.onResume();
		// Runs after super.onResume; searchFunds needs getView() to find the search field.
		showLoading();
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * The requestName given to the constructor decides what a successful response leads to:
	 * "MfSymbolList" rebuilds the grid and "MfSymbolDetail" goes to presenter.
	 */
	public class ServiceHandler extends Handler {
		public String requestName;

		public ServiceHandler(String requestName) {
			this.requestName = requestName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {

				// Runs before the response is examined, on every message.
				finishPage();
				serviceResponse = (SessionState) msg.obj;

				// When isReady is true, the ErrorInfo from getListener is opened as a page and
				// logged, and no return codes are read.
				if (serviceResponse.isReady()) {
					ErrorInfo errorInfo = serviceResponse.getListener();
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);
				} else {
					returnCode = serviceResponse.getParam("RETURN_CODE");
					String message = serviceResponse.getParam("MESSAGE");
					String tapReturnCode = serviceResponse.getParam("TAP_RETURN_CODE");
					NodeGroup node = serviceResponse.getGroup("MF_SYMBOL_LIST");
					// Only a "90" response with a symbol group sets securityName, taken from the
					// last child; with 25 children it comes from index 24. Every other response
					// clears it to "".
					if (node != null	&& returnCode.equals("90")) {
						ArrayList<Node> children = (ArrayList<Node>) node.getChildren();
						Node msgNode = children.get(children.size() - 1);
						securityName = msgNode.getAttribute("MF_NAME");
					}else {
						securityName = "";
					}
					if (returnCode.equals("0") || returnCode.equals("90")) {
						if ("MfSymbolList".equals(requestName)) {
							showFundGrid();
						} else {
							if ("MfSymbolDetail".equals(requestName)) {
								presenter.onSymbolQuoteResult(serviceResponse);
							}
						}

					} else {
						ErrorInfo errorInfo = getCurrentPage();
						errorInfo.setFailure();
						errorInfo.message = "Received unsuccessful returnCode: "
								+ returnCode + " message:" + message;
						openPage("handleMessage()", errorInfo);
						// Every failure first opens the error page. A detail request with code
						// "50" or "59" then only logs. Otherwise TAP_RETURN_CODE "1" still shows
						// the grid, and anything else shows a snackbar.
						if ("MfSymbolDetail".equals(requestName)
								&& (returnCode.equals("50") || returnCode.equals("59"))) {
							logEvent(message);

						}else if(tapReturnCode != null && tapReturnCode.equals("1")){
							showFundGrid();
						}
						else
							showSnackbar(null, getView(), null);
					}
				}

			} catch (Exception err) {
				// Any exception thrown while handling the response is reported rather than
				// rethrown.
				reportError("handleMessage()", err);
			}
		}
	}

	/**
	 * Builds a new grid fragment each time and replaces the previous one in the container.
	 */
	public void showFundGrid() {
		FragmentTransaction trans = getChildFragmentManager().beginTransaction();

		if (fundGrid != null) {
			this.rowConfig.scrollPosition = fundGrid.firstVisibleItem;
		}

		Bundle fundArgs = new Bundle();
		fundArgs.putBoolean("enablePullToRefresh", true);

		// Load-more is enabled only when securityName is non-blank, which happens only after a
		// "90" list response.
		if (securityName != null && securityName.trim().length() > 0) {
			fundArgs.putBoolean("enableLoadMore", true);
		}

		this.rowConfig.rowLayout = R.layout.mf_fund_popup_row_view;
		// The popup itself is the grid's data source.
		this.rowConfig.dataSource = this;
		this.fundGrid = new ConfigSectionFragment(
				this.rowConfig, fundArgs);

		fundGrid.stickyEnabled = true;
		fundGrid.spanCount = 1;
		// vertical
		fundGrid.orientation = 1;
		fundGrid.setArguments(fundGrid.arguments);
		trans.replace(R.id.mfFundPopoverGridContainer,
				this.fundGrid, null);
		trans.commit();

	}

	@Override
	public void onOptionSelected(HashMap rowData, int viewId) {
		// The symbol id is used when present; otherwise the CUSIP id goes into SYMBOL_ID.
		String symbolId = (String) rowData.get("symbolId");
		String cusipId = (String) rowData.get("cusipId");

		ErrorInfo errorInfo = getCurrentPage();
		Connector quoteService = createPage("GetMfSymbolDetail", errorInfo);

		if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
		} else {
			ParamMap request = quoteService.getRequest();
			request.map.put("ACCOUNT_NUMBER", currentAccount);

			// For example, a row with symbolId null and cusipId "X1" sends "X1".
			request.map.put("SYMBOL_ID", symbolId != null ? symbolId : cusipId);

			if (tradeType.equals("BUY")) {
				request.map.put("TRADE_TYPE", "Buy");
			} else if (tradeType.equals("REDEEM")) {
				request.map.put("TRADE_TYPE", "Redeem");
			}
			showProgress("Verifying...", null);

			quoteService.disconnect(request,
					new ServiceHandler("MfSymbolDetail"));
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		return id == R.id.action_settings;
	}

	public void searchFunds() {
		TextView searchField = (TextView) getView()
				.findViewById(R.id.mf_symbol_search);
		// Once a keyword is held, later searches ignore edits in the field until a reset sets it
		// back to null.
		if(searchKeyword == null || searchKeyword.equals("")){
		searchKeyword = searchField.getText().toString();}
		ErrorInfo errorInfo = getCurrentPage();
		Connector fundService = createPage("GetMfSymbolList", errorInfo);

		if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
		} else {
			ParamMap request = fundService.getRequest();
			request.map.put("ACCOUNT_NUMBER", currentAccount);
			request.map.put("SEARCH_KEYWORD", searchKeyword);

			// SECURITY_NAME is sent only after a "90" response, carrying the name taken from that
			// response's last row.
			if (returnCode != null && !returnCode.equals("")) {
				if (returnCode.equals("90")) {
					request.map.put("SECURITY_NAME", securityName);
				}
			}

			showProgress("Verifying...", null);
			fundService.disconnect(request,
					new ServiceHandler("MfSymbolList"));
		}
	}

	/**
	 * Turns each accumulated row into a map keyed by the row layout's view ids, keeping only name,
	 * symbol and CUSIP, in row order.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer,String>> listMaps = new ArrayList<HashMap<Integer,String>>();

		Iterator<HashMap<String, String>> i = fundRows.iterator();
		while(i.hasNext()){
			HashMap<String, String> map = i.next();
			HashMap<Integer,String> mapData = new HashMap<Integer,String>();
			mapData.put(R.id.mf_fund_nme, map.get("mfName"));
			mapData.put(R.id.id_mf_fund_symbl, map.get("symbolId"));
			mapData.put(R.id.id_mf_fund_cusp, map.get("cusipId"));
			listMaps.add(mapData);
		}
		return listMaps;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Each call adds every child of the current response's symbol group to the existing list,
		// so rows from successive responses build up in order.
		if (fundRows == null) {
			fundRows = new LinkedList<HashMap<String, String>>();
		}
		// fields and values are parallel arrays; index f pairs, for example, fields[2] "cusipId"
		// with CUSIP_ID.
		String[] fields = { "symbolId", "clsToNewInvInd", "cusipId",
				"currencyCd", "isinValue", "mfCatgCd", "mfFamilyName",
				"mfFeesWaivedInd", "mfName", "ntfEligibilityInd" };
		NodeGroup fundList = serviceResponse.getGroup("MF_SYMBOL_LIST");

		if (fundList != null) {
			ArrayList<Node> funds = (ArrayList<Node>) fundList.getChildren();

			for (int i = 0; i < funds.size(); i++) {
				Node fund = funds.get(i);
				HashMap<String, String> rowData = new HashMap<String, String>();
				String[] values = { fund.getAttribute("SYMBOL_ID"),
						fund.getAttribute("CLS_TO_NEW_INV_IND"),
						fund.getAttribute("CUSIP_ID"),
						fund.getAttribute("CURRENCY_CD"),
						fund.getAttribute("IS_IN_VALUE"),
						fund.getAttribute("MF_CATG_CD"),
						fund.getAttribute("MF_FAMILY_NAME"),
						fund.getAttribute("MF_FEES_WAIVER_IND"),
						fund.getAttribute("MF_NAME"),
						fund.getAttribute("NTF_ELIGIBILITY_IND") };

				for (int f = 0; f < fields.length; f++) {
					rowData.put(fields[f], values[f]);
				}

				fundRows.add(rowData);
			}

		}
		return fundRows;
	}

	/**
	 * Any index change repeats the search with the current keyword, account and securityName; the
	 * index itself is ignored.
	 */
	@Override
	public void onIndexChanged(int index) {
		searchFunds();
	}

	@Override
	public void bindNode(String subscriber, String topic, Node topicNode) {
		try {
			// Only screen changes are logged; account changes are accepted but not acted on here.
			if (topic.equals("SYSTEM_SCREEN_CHANGED")) {
				String screenName = topicNode.getAttribute("SCREEN_NAME");
				logWarning("eventReceived", "Screen changed to: " + screenName);
			}
		} catch (Exception err) {
			Log.e("Exception", "Exception caught", err);
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter or Search (on key down) starts a new search
		if (view.getId() == R.id.mf_symbol_search	&& (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH))) {
				// Resetting the keyword makes searchFunds read the field again. Clearing
				// securityName, returnCode and the rows starts paging over, and returning true
				// consumes the key.
				searchKeyword = null;
				securityName = null;
				fundRows = null;
				fundGrid = null;
				returnCode = null;
				searchFunds();
				return true;
			}
		return false;
	}

	@Override
	public boolean acceptsEvent(String subscriber, String topic) {
		// Both topics are accepted; any other topic is refused.
		if (topic.equals("SYSTEM_SCREEN_CHANGED")) {
			return true;
		}

		else if (topic.equals("ACCT_NUM_CHANGED")) {

			return true;

		} else {

			return false;

		}

	}

	@Override
	public boolean deliversOnUiThread(String s, String topic) {

		// Only account-number changes are flagged for delivery on the UI thread.
		if (topic.equals("ACCT_NUM_CHANGED")) {
		return true;
}
		else
		{return false; }
	}

}
