/*
 * Loads an account's holdings for the IBD/OFC/IP selection and shows them in a section grid, plus
 * a pie chart on tablets. showLoading compares the selection in the activity bundle with the last
 * one used, and calls reloadPage when it differs. reloadPage sends the service request, and
 * ServiceResponseHandler passes the response to loadHoldings (and showPieChart on tablets). The
 * grid fragment then pulls its rows back through getLinkedRowsFor and getListMapsFor.
 * accountResponse, holdingsList, scrollKey and gridFragment are shared across these steps, and
 * reloadPage clears them so the next response builds a fresh grid.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.Alignment;
import app.chart.ChartOptions;
import app.chart.ChartTitleOptions;
import app.chart.ChartView;
import app.chart.Layout;
import app.chart.LegendOptions;
import app.chart.PlotOptions;
import app.chart.SeriesOptions;
import app.chart.VerticalAlignment;
import app.chart.ViewType;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AccountHoldingsFragment extends ScreenFragment
implements PageView, View.OnClickListener {

	/**
	 * Supplies the root view that holds the as-of date view on tablets.
	 */
	public AllAccountHoldingsFragment presenter;
	public View rootView;
	public TextView asOfDateView;
	/**
	 * Set from the response's SCROLL_KEY; a non-blank value turns on load-more in loadHoldings.
	 */
	public String scrollKey = "";

	/**
	 * The IBD value last sent as CORR_NUM; showLoading compares it with the bundle to decide
	 * whether to reload.
	 */
	public String corrNum;

	public String rrNum = null;

	public String ofcNum;

	public SessionState accountResponse;

	/**
	 * Raw IBD, OFC and IP values read from the activity bundle on each showLoading call.
	 */
	public String ibdNum, ofcValue, ipNum = null;
	/**
	 * Returned by getLinkedRowsFor for any group key other than gridName.
	 */
	public LinkedList<HashMap<String, String>> holdingRows = null;
	public SectionConfig gridConfig = new SectionConfig();

	/**
	 * Section key given to the grid config and matched in getLinkedRowsFor to pick the holdings
	 * rows.
	 */
	public String gridName = "holdingsGrid";

	public boolean loadMoreEnabled = true;
	public ConfigSectionFragment gridFragment = null;
	public LinkedList<HashMap<String, String>> holdingsList = null;
	/**
	 * The response whose positions were last appended to holdingsList; it is compared by identity
	 * so one response is never appended twice.
	 */
	private SessionState appendedResponse = null;

	/**
	 * Stays at its previous value when a response has no AS_OF_DATE.
	 */
	public String asOfText = "";

	// Shows the holdings grid for the given response, creating the grid fragment on first use
	public static void loadHoldings(AccountHoldingsFragment fragment,
			SessionState response) {
		fragment.accountResponse = response;

		FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
		// Saves the grid's first visible row so the rebuilt or refreshed grid can return to it.
		if (fragment.gridFragment != null)
			fragment.gridConfig.scrollPosition = fragment.gridFragment.firstVisibleItem;
		Bundle param = new Bundle();
		param.putBoolean("enablePullToRefresh", true);
		// A blank or null scroll key means no more pages, so load-more is turned off and the key
		// is normalised to "".
		if (fragment.scrollKey != null && fragment.scrollKey.trim().length() > 0) {
			fragment.loadMoreEnabled = true;
			param.putBoolean("enableLoadMore", true);
		} else {
			fragment.scrollKey = "";
			fragment.loadMoreEnabled = false;
		}
		fragment.gridConfig.rowLayout = R.layout.all_account_holding_asset_row_view;
		fragment.gridConfig.sectionKey = fragment.gridName;
		fragment.gridConfig.dataSource = fragment;
		// A value v for AS_OF_DATE gives the text "As of v"; a blank or missing value leaves
		// asOfText unchanged.
		if (fragment.accountResponse.getParam("AS_OF_DATE") != null
				&& !fragment.accountResponse.getParam("AS_OF_DATE").trim()
						.isEmpty()) {
			fragment.asOfText = "As of "
					+ fragment.accountResponse.getParam("AS_OF_DATE");
		}

		// gridFragment is null after reloadPage, so a new fragment is built here; otherwise the
		// existing one is updated in place.
		if (fragment.gridFragment == null) {

			fragment.gridFragment = new ConfigSectionFragment(
					fragment.gridConfig, param);
			fragment.gridFragment.stickyEnabled = true;
			fragment.gridFragment.setArguments(param);
			fragment.gridFragment.dividerEnabled = false;

			// On phones the date goes in the grid footer; on tablets onCreateView shows it in asOfDateView
			// instead.
			if (!isTablet(fragment.getActivity())) {
				if (fragment.asOfText != null && !fragment.asOfText.isEmpty()) {
					fragment.gridFragment.footerText = fragment.asOfText;
				}
			}
			
			// Any MESSAGE other than "Success", compared without case, is shown as the grid's
			// message text.
			if (!fragment.accountResponse.getParam("MESSAGE").equalsIgnoreCase("Success")) {				
				fragment.gridFragment.messageText =  fragment.accountResponse.getParam("MESSAGE");

			}
			trans.replace(
					ViewIds.allacct_grid_Layout1,
					fragment.gridFragment, null);
			// commitAllowingStateLoss lets the replace go through even after the activity has
			// saved its state.
			trans.commitAllowingStateLoss();
		} else {
			// On this path the footer is set whether or not the device is a tablet.
			if (fragment.asOfText != null && !fragment.asOfText.isEmpty()) {
				fragment.gridFragment.footerText = fragment.asOfText;
			}
			fragment.gridFragment.dividerEnabled = false;

			// With more pages the grid is refreshed, which can load more rows; otherwise its
			// sections are just reloaded.
			if (fragment.loadMoreEnabled) {
				int sectionToLoad = fragment.gridConfig.scrollPosition;
				fragment.gridFragment.refresh();
			} else
				fragment.gridFragment.reloadSections();

		}
	}

	@Override
	public void reloadPage() {
		// Clearing gridFragment, holdingsList and scrollKey makes the next response rebuild the
		// grid and start a new row list.
		appInstance.restart();
		gridFragment = null;
		holdingsList = null;
		scrollKey = "";
		// A page error is only logged, and the request is still built and sent.
		ErrorInfo errors = getCurrentPage();
		Connector connector = createPage("GetAllAccountConspositionsService",
				errors);
		if (errors.isError()) {
			logErrorMessage("onClick()", errors.message);
			logEvent(errors.message);
		}
		ParamMap request = connector.getRequest();
		String corrNumKeyName = "CORR_NUM";
		request.map.put(corrNumKeyName, corrNum);
		String rrNumKeyName = "RR_NUM";
		request.map.put(rrNumKeyName, rrNum);
		String ofcNumKeyName = "OFC_NUM";
		request.map.put(ofcNumKeyName, ofcNum);

		showProgress("Verifying...", null);
		// The response comes back to a ServiceResponseHandler tagged with this service name, which
		// handleMessage checks.
		connector.disconnect(request, new ServiceResponseHandler(
				"GetAllAccountConspositionsService"));

		// Resets the saved scroll position so the new results open at the top.
		gridConfig.scrollPosition = 0;
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup parent, Bundle bundle) {

		rootView = i
				.inflate(
						R.layout.all_account_conspos_holding,
						parent, false);
		FragmentTransaction trans = getFragmentManager().beginTransaction();
		// On tablets the as-of date view is taken from the presenter's root view, not this
		// fragment's.
		if (isTablet(getActivity())) {
			asOfDateView = (TextView) presenter.rootView
					.findViewById(ViewIds.id_allacchbs_asOfDate);
			asOfDateView.setVisibility(View.VISIBLE);
		}

		if (gridFragment != null) {
			gridConfig.scrollPosition = gridFragment.firstVisibleItem;
		}
		Bundle param = new Bundle();
		param.putBoolean("enablePullToRefresh", true);
		gridConfig.rowLayout = R.layout.all_account_holding_asset_row_view;
		gridConfig.sectionKey = gridName;
		gridConfig.dataSource = this;
		
		// A new grid fragment is always built here, and it replaces any earlier one in the grid
		// layout.
		gridFragment = new ConfigSectionFragment(gridConfig, param);
		gridFragment.dividerEnabled = false;
		gridFragment.setArguments(param);
		
		trans.replace(
			ViewIds.allacct_grid_Layout1, gridFragment, null);
		trans.commitAllowingStateLoss();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void showLoading() {
		// The selection is re-read from the activity bundle on every call.
		ibdNum = ((ScreenController) activity).getBundle().getString("IBD");
		ofcValue = ((ScreenController) activity).getBundle().getString("OFC");
		ipNum = ((ScreenController) activity).getBundle().getString("IP");
		// If any of the three values is null or blank, the user is prompted instead of a request
		// being sent.
		if (ibdNum == null || ibdNum.trim().equals("") || ofcValue == null
				|| ofcValue.trim().equals("") || ipNum == null
				|| ipNum.trim().equals("")) {
			openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null,
					null);
		} else if (!(corrNum != null && corrNum.trim().equals(ibdNum)
				&& ofcNum != null
				&& ofcNum.trim().equals(ofcValue)
				&& rrNum != null
				&& rrNum.trim().equals(ipNum))) {
			// Reload only when the IBD/OFC/IP selection has changed
			corrNum = ibdNum;
			ofcNum = ofcValue;
			rrNum = ipNum;
			reloadPage();
		}
	}

	public class ServiceResponseHandler extends Handler {

		public String serviceName;

		public ServiceResponseHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				// The message object is expected to be the SessionState that the connector
				// produced.
				accountResponse = (SessionState) msg.obj;
				// A ready response is handled as an error: its listener's errors are opened and
				// logged, and no grid is loaded.
				if (accountResponse.isReady()) {
					ErrorInfo errors = accountResponse.getListener();
					openPage("handleMessage()", errors);
					logEvent(errors.message);
					return;
				}

				String returnCode = accountResponse.getParam("RETURN_CODE");
				String returnMsg = accountResponse.getParam("MESSAGE");
				// scrollKey is updated before the return code is checked, so it also changes on a
				// failed response.
				scrollKey = accountResponse.getParam("SCROLL_KEY");
				String tapReturnCode = accountResponse
						.getParam("TAP_RETURN_CODE");
				accountResponse.getRoot().getAttributes();
				// Any return code other than "0" opens an error page.
				if (!returnCode.equals("0")) {
					ErrorInfo errors = getCurrentPage();
					errors.setFailure();
					errors.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + returnMsg;
					openPage("handleMessage()", errors);
					// A TAP_RETURN_CODE of "-1" only logs the message. Any other value still loads
					// the grid from this response.
					if (tapReturnCode != null && tapReturnCode.equals("-1"))
						logEvent(returnMsg);
					else {
						if (isTablet(getActivity())) {
							showPieChart(accountResponse);
							loadHoldings(AccountHoldingsFragment.this, accountResponse);
						} else
							loadHoldings(AccountHoldingsFragment.this, accountResponse);
					}
					return;
				}
				// On a zero return code, results are shown only for the holdings service.
				if ("GetAllAccountConspositionsService".equals(serviceName)) {
					if (isTablet(getActivity())) {
						showPieChart(accountResponse);
						loadHoldings(AccountHoldingsFragment.this, accountResponse);
					} else
						loadHoldings(AccountHoldingsFragment.this, accountResponse);
				}
			} catch (Exception ex) {
				reportError("handleMessage()", ex);
			}
		}
	}

	@Override
	public void onClick(View val) {
		// The clicked view's id is read, but no action follows.
		int viewId = val.getId();

	}

	public void showPieChart(SessionState resp) {
		ChartOptions chartOptions;
		// Each child of the POSITION group is one holding; the cast requires the children to be an
		// ArrayList.
		List<Node> list = (ArrayList<Node>) resp.getGroup("POSITION").getChildren();
		ArrayList<String> alist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			Node node = list.get(i);
			String assetType = node.getAttribute("ASSET_TYPE_CODE");
			if (assetType == null)
				assetType = "";

			// Stores a display label under MON for the chart: for example "M" becomes "Mutual
			// Funds", and a missing or unknown code becomes "".
			node.setAttribute("MON",
					assetType.equals("S") ? "Equity"
							: assetType.equals("O") ? "Options" : assetType
									.equals("M") ? "Mutual Funds" : assetType
									.equals("B") ? "Fixed Income" : assetType
									.equals("N") ? "Annuities" : assetType
									.equals("C") ? "Cash" : assetType
									.equals("X") ? "Others" : "");
			// Collects each distinct label once, in first-seen order.
			if (!alist.contains(node.getAttribute("MON")))
				alist.add(node.getAttribute("MON"));
		}
		FrameLayout lytGrphPage = (FrameLayout) getActivity().findViewById(
				ViewIds.allacct_pie_Layout);
		// ChartView is configured through WebSettings and later loads a local page, so the chart
		// is drawn by web content.
		final ChartView detailscharts = new ChartView(getActivity());
		final WebSettings settings = detailscharts.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(true);
		detailscharts
				.setLayoutParams(new RelativeLayout.LayoutParams(lytGrphPage
						.getLayoutParams()));

		SeriesOptions seriesOptions = new SeriesOptions();
		seriesOptions.seriesName = "MarketValue";
		seriesOptions.viewType = ViewType.NXChartViewTypePie;
		// Each position is a point: its unformatted market value is the slice size, and its MON
		// label names the slice.
		seriesOptions.points = list;
		seriesOptions.xKey = "UNFORMTD_MKTVAL";
		seriesOptions.yKey = "MON";
		seriesOptions.seriesColor = "#00b2ef";
		seriesOptions.showNegativeValue = true;
		seriesOptions.showZeroValue = true;
		detailscharts.series = seriesOptions;

		detailscharts.setPadding(0, 0, 0, 0);

		ChartTitleOptions titleOptions = new ChartTitleOptions();
		titleOptions.text = " ";
		titleOptions.x = 0f;
		titleOptions.subtitle = "#FFFFFF";

		detailscharts.titleOptions = titleOptions;

		PlotOptions plotOptions = new PlotOptions();
		plotOptions.enabled = false;
		plotOptions.hideSliceOnLegendClick = false;
		plotOptions.selectSliceOnLegendClick = true;

		detailscharts.plotOptions = plotOptions;

		chartOptions = new ChartOptions();
		chartOptions.gradientColor = true;

		chartOptions.height = 400f;
		chartOptions.borderColor = "#FFFFFF";
		chartOptions.borderWidth = 0f;
		chartOptions.ignoreHiddenSeries = true;
		detailscharts.setVerticalScrollBarEnabled(false);
		detailscharts.chartOptions = chartOptions;

		LegendOptions lo = new LegendOptions();
		lo.align = Alignment.NXChartAlignmentRight;
		lo.verticalAlign = VerticalAlignment.NXChartVerticalAlignmentTop;
		lo.borderWidth = 0f;
		lo.enabled = true;
		lo.width = 150f;
		lo.itemMarginBottom = 25f;
		lo.layout = Layout.NXChartLayoutVertical;
		lo.itemWidth = 30f;
		lo.maxHeight = 400f;
		lo.y = 35f;
		lo.x = 0f;
		detailscharts.legendOptions = lo;

		// Walks backwards so removing a child does not shift the indices still to be checked; only
		// earlier charts are removed, which stops repeated calls from stacking them.
		for (int c = lytGrphPage.getChildCount() - 1; c >= 0; c--) {
			if (lytGrphPage.getChildAt(c) instanceof ChartView)
				lytGrphPage.removeViewAt(c);
		}
		lytGrphPage.addView(detailscharts);

		// Loads the chart page from the app's assets after the options are set.
		detailscharts.loadUrl("file:///android_asset/chartView.htm");
		detailscharts.setOnTouchListener(new View.OnTouchListener() {
			// Consumes move events so dragging does not scroll the chart view

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true for ACTION_MOVE consumes drags; other events pass on.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}

		});

	}

	public static boolean isTablet(Context context) {
		// The answer comes from a boolean resource, so the device class is fixed by resource
		// qualifiers.
		return context.getResources().getBoolean(ResourceIds.isTablet);
	}

	@Override
	public void onStatusUpdate(int code, String message) {

	}

	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String forGroup) {
		// Turns each stored holding into a map keyed by view id for the row layout; for example a
		// pctPortfolio of "12.5" is shown as "12.5%".
		ArrayList<HashMap<Integer, String>> testList = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> resp : holdingsList) {
			HashMap<Integer, String> row = new HashMap<Integer, String>();
			row.put(ViewIds.id_title, resp.get("assetCd"));
			row.put(ViewIds.id_pctportfolio,
					resp.get("pctPortfolio") + "%");
			row.put(ViewIds.id_mktVal, resp.get("mktVal"));
				testList.add(row);
		}
		return testList;
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String groupKey) {
		// Rows are appended to the existing list, and only reloadPage sets it back to null, so
		// rows from a later response go after earlier ones.
		if (groupKey.equals(gridName)) {
			// A null list, set by reloadPage, starts a new list and forgets which response was
			// last appended.
			if (this.holdingsList == null) {
				holdingsList = new LinkedList<HashMap<String, String>>();
				appendedResponse = null;
			}
			// Returns the list unchanged when there is no response or this response was already
			// appended, so repeated grid calls do not duplicate rows.
			if (accountResponse == null || accountResponse == appendedResponse)
				return holdingsList;
			appendedResponse = accountResponse;
		
			// Keys line up by index with acctHoldingValues below; both arrays have 11 entries.
			String[] acctHoldingAttributes = { "fixIncTypOrMfCode",
					"familyNme", "assetTypeCde", "assetDesc",
					"unformattedMktVal", "mktVal", "formatMktVal",
					"pctPortfolio", "assetPct", "detailInd","assetCd" };

			List<Node> list = (ArrayList<Node>) accountResponse
					.getGroup("POSITION").getChildren();
			for (int i = 0; i < list.size(); i++) {
				Node node = list.get(i);
				HashMap<String, String> ret = new HashMap<String, String>();
				String assetType = (node.getAttribute("ASSET_TYPE_CODE"));
				// Maps the code to an upper-case label for the row title, for example "B" to
				// "FIXED INCOME"; a missing or unknown code gives "".
				assetType = (assetType != null ? (assetType
						.equals("S") ? "EQUITY"
						: (assetType.equals("O") ? "OPTIONS"
								: (assetType.equals("M") ? "MUTUAL FUNDS"
										: (assetType.equals("B") ? "FIXED INCOME"
												: (assetType.equals("N") ? "ANNUITIES"
														: (assetType
																.equals("C") ? "CASH"
																: (assetType
																		.equals("X") ? "OTHERS"
																		: ""))))))) : "");
				// The raw code is kept under assetTypeCde, and the label goes last, under assetCd.
				String[] acctHoldingValues = {
						node.getAttribute("FXDINC_MF_CODE"),
						node.getAttribute("FAMILY_NAME"),
						node.getAttribute("ASSET_TYPE_CODE"),
						node.getAttribute("ASSET_DESC"),
						node.getAttribute("UNFORMTD_MKTVAL"),
						node.getAttribute("MKT_VAL"),
						node.getAttribute("FORMTD_MKTVAL"),
						node.getAttribute("PCT_PORTFOLIO"),
						node.getAttribute("ASSET_PCT"),
						node.getAttribute("DETAIL_IND"),
						assetType };

				for (int j = 0; j < acctHoldingAttributes.length; j++) {
					ret.put(acctHoldingAttributes[j], acctHoldingValues[j]);
				}
				holdingsList.add(ret);
			}
			return holdingsList;
		} else
			return holdingRows;
	}

	@Override
	public void onItemResult(HashMap item, int itemPosition, String extraKey) {

	}

}
