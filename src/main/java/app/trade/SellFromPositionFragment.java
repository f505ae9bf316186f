/*
 * Dialog screen that lists an account's holdings so the user can pick one for the order ticket.
 * onStart sizes the window and calls requestPositions, which sends a GetSellFromPosition request
 * for the bundle's account number with the current scroll key, adding a buy-to-cover flag when the
 * view tag asks for it. ResponseHandler checks the reply, stores it in response, keeps the
 * returned scroll key for the next page and rebuilds the list through showPositionList, which sets
 * this fragment as the list's data source. getLinkedRows appends the reply's HOLDING nodes to
 * holdings and getListMaps turns those into row maps keyed by view id. Picking a row dismisses the
 * dialog and hands that row to the host ticket.
 */
package app.trade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.Mark;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SellFromPositionFragment extends ScreenFragment implements
		PageView, View.OnClickListener {

	/**
	 * Current list fragment; its first visible item is read when the list is rebuilt so the scroll
	 * position carries over.
	 */
	public ConfigSectionFragment rowList = null;
	/**
	 * Rows gathered across pages; null until getLinkedRows first runs, and cleared when a
	 * first-page reply arrives.
	 */
	public LinkedList<HashMap<String, String>> holdings = null;
	/**
	 * Order ticket that receives the chosen position; it must be set before a row is picked, since
	 * onOptionSelected dereferences it.
	 */
	public OrderTicket host;
	/**
	 * Paging key sent with each request; blank means the first page. Every reply replaces it, and
	 * a non-blank value turns on load-more.
	 */
	public String scrollKey = "";
	/**
	 * Taken from the "TAG" extra; it picks the request variant and the heading. It stays "" when
	 * there is no intent.
	 */
	public String viewTag = "";
	public SectionConfig listConfig = new SectionConfig();
	/**
	 * Last reply; getLinkedRows reads its HOLDING group, so it must be set before the list is
	 * built.
	 */
	public SessionState response;
	public View rootView;
	public TextView headingView;

	public TextView acctNoView;
	public TextView accountShortNameView;
	public LinearLayout headingLayout;

	/**
	 * Builds one view-id map per holding, so holdings must already be filled by getLinkedRows.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> displayTemplate = new ArrayList<HashMap<Integer, String>>();

		for (HashMap<String, String> quote : holdings) {
			HashMap<Integer, String> quoteMap = new HashMap<Integer, String>();
			String symbol = String.valueOf(quote.get("symbol"));
			String description = "";
			// String.valueOf turns a missing description into "null", so both a missing value and
			// the literal "null" text are excluded. For example, symbol "ABC" with description "
			// Acme " gives "-Acme", and phones show "ABC-Acme" while tablets show just "ABC".
			if (!String.valueOf(quote.get("description")).equals("null")
					&& !String.valueOf(quote.get("description")).equals("")) {

				description = new StringBuilder("-").append(
						String.valueOf(quote.get("description")).trim()).toString();
			}
			String symbolNameView = symbol + description;
			if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
				quoteMap.put(R.id.symbol, quote.get("symbol"));
			} else
				quoteMap.put(R.id.symbol,
						symbolNameView);
			quoteMap.put(R.id.description,
					description);
			quoteMap.put(R.id.quantity, quote.get("postnQty"));
			quoteMap.put(R.id.value, quote.get("intlSecCurValue"));
			quoteMap.put(R.id.assetType, quote.get("acctTypeTxt"));

			displayTemplate.add(quoteMap);
		}
		return displayTemplate;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The TAG extra is read only when an intent is present, and the intent is cast to
		// ScreenIntent to get it.
		Mark cs = intentFactory;
		if (cs != null) {
			viewTag = ((ScreenIntent) cs).getStringExtra("TAG");
		}
		rootView = inflater.inflate(
				R.layout.select_position_view, container, false);
		headingView = (TextView) rootView
				.findViewById(R.id.heading);

		acctNoView = (TextView) rootView
				.findViewById(R.id.acct_no);

		accountShortNameView = (TextView) rootView
				.findViewById(R.id.acc_short_name);

		headingLayout = (LinearLayout) rootView.findViewById(R.id.heading1);
		// This match is case-sensitive, while requestPositions compares tags ignoring case.
		if (viewTag.equals("BuyToCoverView")) {
			headingView.setText("Select a Position");
		} else {
			headingView.setText("All Positions ");

			headingLayout.setVisibility(View.VISIBLE);

		}

		// The account number from the activity bundle is shown in parentheses, for example
		// "(12345)".
		acctNoView
				.setText(new StringBuilder("(")
						.append(((ScreenController) activity).getBundle().getString(
								"accountNumber")).append(")").toString());
		accountShortNameView.setText(((ScreenController) activity).getBundle()
				.getString("ShortName"));

		// requestFeature has to run before the dialog gets its content. The window is then
		// centered with no offset.
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.gravity = Gravity.CENTER;
		window.setAttributes(windowParams);

		return rootView;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onOptionSelected(HashMap value, int option) {
		// The dialog is dismissed first, then the ticket is flagged as waiting for fund details
		// and given the row map together with the view tag.
		String acctTypeTxt = (String) value.get("symbol");
		dismiss();
		OrderTicket quoteHost = this.host;
		quoteHost.fundDetailPending = true;
		quoteHost.applyQuoteDetails(value, viewTag);
	}

	@Override
	public void onStart() {
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// On tablets the dialog is the screen less 150 px wide and 70 px high, for example
		// 1920x1200 becomes 1770x1130. On phones it fills the screen.
		if (getActivity().getResources().getBoolean(R.bool.isTablet)) {

			windowParams.width = metrics.widthPixels-150; 
			windowParams.height = metrics.heightPixels-70;
		}else{
			
			windowParams.width = metrics.widthPixels;
			windowParams.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(windowParams);

		// Each start fetches again using whatever scroll key is current.
		super.onStart();
		requestPositions();
	}

	public final void showPositionList() {

		// Each call builds a new list fragment and replaces the previous one in the container.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();

		// keep the scroll position of the previous list
		if (rowList != null)
			listConfig.scrollPosition = rowList.firstVisibleItem;
		Bundle args = new Bundle();
		// Pull-to-refresh is always on; load-more is on only while the server has returned a
		// non-blank scroll key.
		args.putBoolean("enablePullToRefresh", true);
		if (scrollKey != null && scrollKey.trim().length() > 0)
			args.putBoolean("enableLoadMore", true);
		listConfig.rowLayout = R.layout.select_position_row_view;
		listConfig.dataSource = this;
		rowList = new ConfigSectionFragment(listConfig, args);
		rowList.stickyEnabled = true;
		rowList.spanCount = 1;
		rowList.orientation = 1;
		// The list fragment is given its own prepared arguments bundle.
		rowList.setArguments(rowList.arguments);
		transaction.replace(R.id.sellfrompostion,
				rowList, null);
		transaction.commit();
	}

	/**
	 * Both branches send the same service request with the account number and scroll key; only the
	 * buy-to-cover branch adds IS_BUY_TO_COVER=YES. Any other tag sends nothing.
	 */
	public void requestPositions() {
		ErrorInfo error = getCurrentPage();
		Connector connector = null;
		ParamMap request = null;
		ResponseHandler rh = null;
		if (viewTag.equalsIgnoreCase("SellFromPositionView")) {
			 connector = createPage("GetSellFromPosition",
					error);
			// If the page cannot be created, the error is shown and logged and no request goes
			// out.
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}
			request = connector.getRequest();

			String accountNumber = ((ScreenController) activity)
					.getBundle().getString("accountNumber");
			request.map.put("ACCOUNT_NUMBER", accountNumber);
			request.map.put("SCROLL_KEY", scrollKey);
			showProgress("Verifying...", null);
			rh = new ResponseHandler();
			// The request is passed to the connector with a new handler, which receives the reply
			// in ResponseHandler.
			connector.disconnect(request, rh);

		} else if (viewTag.equalsIgnoreCase("BuyToCoverView")) {
			connector = createPage("GetSellFromPosition", error);
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}
			request = connector.getRequest();

			String accountNumber = ((ScreenController) activity)
					.getBundle().getString("accountNumber");
			request.map.put("ACCOUNT_NUMBER", accountNumber);
			request.map.put("IS_BUY_TO_COVER", "YES");
			request.map.put("SCROLL_KEY", scrollKey);
			showProgress("Verifying...", null);
			rh = new ResponseHandler();
			connector.disconnect(request, rh);

		}

	}

	/**
	 * Handles a position reply: it stores the reply, moves the paging key, checks the return code
	 * and rebuilds the list.
	 */
	public class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				response = (SessionState) msg.obj;
				// When isReady() returns true, the reply's listener error is shown and logged, and
				// nothing else changes.
				if (response.isReady()) {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String message = response.getParam("MESSAGE");
				// The key this request was sent with; blank means the first page was requested.
				String sentKey = scrollKey;
				// The key is replaced before the return code is checked, so a failed reply still
				// moves the paging key.
				scrollKey = response.getParam("SCROLL_KEY");
				response.getRoot().getAttributes();
				// Any return code other than "0" is reported as a failure, together with the
				// server message.
				if (!returnCode.equals("0")) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
					openPage("handleMessage()", error);

					logEvent(message);
					return;
				}

				// Only a first-page reply clears earlier rows, so load-more pages append while a
				// fresh request starts over.
				if (holdings != null && (sentKey == null || sentKey.trim().length() == 0))
					holdings.clear();
				showPositionList();
			} catch (Exception e) {
				reportError("handleMessage()",e);
			}
		}

	}

	/**
	 * Creates holdings on first use and appends one map per HOLDING child of the current reply.
	 * The from and vals arrays are parallel, with five entries each, and each call appends again;
	 * only ResponseHandler clears the list.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		if (holdings == null) {
			holdings = new LinkedList<HashMap<String, String>>();
		}
		HashMap<String, String> quote = null;

		final String[] from = new String[] { "symbol", "description",
				"postnQty", "intlSecCurValue", "acctTypeTxt" };

		ArrayList<Node> children = (ArrayList<Node>) response
				.getGroup("HOLDING").getChildren();

		for (int i = 0; i < children.size(); i++) {

			Node data = children.get(i);

			quote = new HashMap<String, String>();
			String[] vals = new String[] { data.getAttribute("SYMBOL"),
					data.getAttribute("DESCRIPTION"),
					data.getAttribute("POSTN_QTY"),
					data.getAttribute("INTL_SEC_CUR_VALUE"),
					data.getAttribute("ACCT_TYPE_TXT") };

			int j;
			for (j = 0; j < from.length && j < vals.length; j++)
				quote.put(from[j], vals[j]);
			holdings.add(quote);
		}
		return holdings;
	}

	/**
	 * A new index fetches again with the current scroll key.
	 */
	@Override
	public void onIndexChanged(int index) {

		requestPositions();
	}

	@Override
	public boolean acceptsEvent(String title, String message) {
		if (message.equals("SYSTEM_SCREEN_CHANGED"))
			return true;
		if (message.equals("ACCT_NUM_CHANGED"))
			return true;

		return false;
	}

	@Override
	public boolean deliversOnUiThread(String title, String message) {
		if (message.equals("ACCT_NUM_CHANGED")) {
			return true;
		}
		return false;
	}

	@Override
	public void bindNode(String label, String message, Node node) {
		try {
			if (message.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived",
						"Screen changed to: " + node.getAttribute("SCREEN_NAME"));
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; other items are left to other
		// handlers.
		if (id == R.id.action_settings) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
	
		}

	}

}
