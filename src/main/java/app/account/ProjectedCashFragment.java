/*
 * Shows projected cash flow for one account as a summary grid and a column chart, each filled from
 * its own service call. showLoading reads the account number from the controller's bundle and,
 * when it differs from currentAccount, starts loadGrid and loadChart. GridHandler and ChartHandler
 * receive the replies, check for failure and RETURN_CODE, then call initGrid or buildChart.
 * initGrid stores the reply in response, which getLinkedRows flattens into gridRows, and
 * getListMaps turns those rows into dollar strings keyed by view id for the grid fragment.
 * buildChart splits PCF_ITEM entries into two per-month series for a WebView-based chart page.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

import app.chart.Alignment;
import app.chart.AxisOptions;
import app.chart.ChartOptions;
import app.chart.ChartTitleOptions;
import app.chart.ChartView;
import app.chart.DataType;
import app.chart.LegendOptions;
import app.chart.Layout;
import app.chart.PlotOptions;
import app.chart.SeriesOptions;
import app.chart.Stacking;
import app.chart.VerticalAlignment;
import app.chart.ViewType;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

public class ProjectedCashFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Built by getLinkedRows and iterated directly by getListMaps, so it must be filled before
	 * getListMaps runs; reloadPage sets it back to null.
	 */
	public LinkedList<HashMap<String, String>> gridRows = null;
	/**
	 * Last successful grid reply; getLinkedRows returns an empty list while this is null.
	 */
	public SessionState response;
	/**
	 * Grid child fragment whose data source is this class; created in onCreateView, and again in
	 * initGrid whenever it is null.
	 */
	public ConfigSectionFragment gridFragment = null;
	public ChartView chartView;
	/**
	 * currentAccount is the account whose data is loaded or loading, and accountNumber is the
	 * latest value read from the bundle; groupName and accountType are read only by loadGrid here.
	 */
	public String currentAccount = null, accountNumber = null, groupName = null, accountType = null;
	public TextView asOfDateView;

	/**
	 * Loads only when the account changes, so repeated calls for the same account don't refetch.
	 * Example: bundle value "123" with currentAccount "123 " trims to equal, so nothing happens;
	 * with currentAccount null both loads start.
	 */
	@Override
	public void showLoading() {
		accountNumber  = ((ScreenController)activity).getBundle().getString("accountNumber");
		String groupId  = ((ScreenController)activity).getBundle().getString("GROUP_ID");
		if ((accountNumber == null) || (accountNumber.trim().equals(""))) {
			//do nothing we got an empty request
			return;
		}
		if ((currentAccount == null) || (!currentAccount.trim().equals(accountNumber))) {
			// Set before the requests go out, because both loaders send currentAccount rather than
			// accountNumber.
			currentAccount = accountNumber;
			loadGrid();
			loadChart();
		}
	}

	@Override
	public void onStop() {
		// marks the lifecycle callback as handled
		super.onStop();
	}

	/**
	 * Called from GridHandler on a successful reply. Keeps the reply for getLinkedRows and writes
	 * "As of <AS_OF_DATE>" when that parameter is non-empty. It then either attaches a new grid
	 * fragment or asks the existing one to reload its sections, which reads back through
	 * getLinkedRows and getListMaps via viewConfig.dataSource.
	 */
	public void initGrid(SessionState response) {
		this.response = response;
		String asOfDate = response.getParam("AS_OF_DATE");
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		Bundle extras = new Bundle();
		extras.putBoolean("enablePullToRefresh", true);
		SectionConfig viewConfig = new SectionConfig();
		viewConfig.rowLayout = R.layout.projected_cash_view_tab;
		viewConfig.dataSource = this;
		// After reloadPage this is null, so a reload builds a fresh fragment and replaces whatever
		// sits in accountProjectedGridContainer.
		if (gridFragment == null) {
			gridFragment = new ConfigSectionFragment(viewConfig, extras);
			gridFragment.setArguments(gridFragment.getArguments());
			if (asOfDate != null && !asOfDate.isEmpty())
				asOfDateView.setText("As of " + asOfDate);
			transaction.replace(R.id.accountProjectedGridContainer, gridFragment, null);
			transaction.commit();
		} else {
			if (asOfDate != null && !asOfDate.isEmpty())
				asOfDateView.setText("As of " + asOfDate);
			gridFragment.reloadSections();
		}
	}

	/**
	 * Builds a new ChartView on each call from a reply whose PCF_ITEM children carry DATE, AMT_IND
	 * and PCF_AMT. Entries with AMT_IND "A" go to pcartList (Announced Income) and all others to
	 * ncartList (Projected Income), so that both lists hold one point per month in the same order.
	 * monthString collects the distinct three-letter month names that become the x-axis
	 * categories.
	 */
	public void buildChart(SessionState response){
		DataType type = DataType.NXChartDataTypeArray;

		chartView = new ChartView(getActivity());
		// Found through the activity's view tree, so this only works once the fragment's layout is
		// attached.
		final FrameLayout chartViewLayout  = (FrameLayout)getActivity().findViewById(R.id.accountProjectedChartContainer);

		// An alpha byte of zero makes the chart background fully transparent.
		chartView.setBackgroundColor(0x00000000); // trans
		chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The chart is drawn by a scripted HTML page, so JavaScript and DOM storage are switched
		// on before it loads.
		WebSettings ws = chartView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setAllowFileAccess(true);
		ArrayList < SeriesOptions > seriesList = new ArrayList < SeriesOptions > ();
		ArrayList < String > monthString = new ArrayList < String > ();
		final SeriesOptions annPrincipal = new SeriesOptions();
		final SeriesOptions prjIncome = new SeriesOptions();
		AxisOptions xAxisOptions = new AxisOptions();
		annPrincipal.points = null;
		prjIncome.points = null;
		ArrayList<Node> monthItemList = (ArrayList<Node>) (response.getGroup("PCF_ITEM").getChildren());
		ArrayList<Node> pcartList = new ArrayList();
		ArrayList<Node> ncartList = new ArrayList();
		// pair each month's announced ("A") and projected entries, padding a missing one with a zero entry
		boolean lastPaired = false;
		// Each pass takes one item and, when the next item has the same month, consumes it too by
		// advancing itemCounter an extra step. Example with Jan A, Jan P, Feb A, Mar P: pass one
		// pairs both Jan items and jumps to Feb; Feb A has no partner, so a zero P entry is added;
		// Mar, being last, is handled after the loop.
		for (int itemCounter=0;itemCounter < (monthItemList.size()-1) ;itemCounter++) {
			Node monthItem = monthItemList.get(itemCounter);
			Node NmonthItem;
			if (itemCounter < (monthItemList.size()-1)) {
				NmonthItem = monthItemList.get(itemCounter + 1);
			}else{
				NmonthItem = new ResultMap();
			}
			// The month is parsed from the characters of DATE at index 4 onward, so a DATE ending
			// in "03" gives 3; a non-numeric tail throws NumberFormatException, which ChartHandler
			// passes to reportError.
			int month1 = Integer.parseInt(monthItem.getAttribute("DATE").substring(4));
			int month2 = Integer.parseInt(NmonthItem.getAttribute("DATE").substring(4));
			DateFormatSymbols symbols = new DateFormatSymbols();
			// Month 1 to 12 indexes getMonths() in the default locale and keeps its first three
			// letters, so 3 gives "Mar" in English; a month outside 1 to 12 throws.
			String monthName= symbols.getMonths()[month1-1].substring(0,3);
			String monthName2= symbols.getMonths()[month2-1].substring(0,3);
			// Labelling the next item here lets the same-month test below compare MON values.
			NmonthItem.setAttribute("MON", monthName2);
			monthItem.setAttribute("MON", monthName);
			// Keeps the categories unique and in first-seen order, which is the order in which
			// points are appended.
			if (!monthString.contains(monthItem.getAttribute("MON"))) {
				monthString.add(monthItem.getAttribute("MON"));
			}
			boolean firstNegative = false;
			if (monthItem.getAttribute("AMT_IND").equalsIgnoreCase("A")) {
				firstNegative = false;
				pcartList.add(monthItem);
			}else{
				firstNegative = true;
				ncartList.add(monthItem);
			}

			// A matching MON completes this month's pair. The partner is filed by its own AMT_IND,
			// so two "A" entries for one month both land in pcartList.
			if (monthItem.getAttribute("MON").equalsIgnoreCase(NmonthItem.getAttribute("MON"))) {
				if (NmonthItem.getAttribute("AMT_IND").equalsIgnoreCase("A")) {
					pcartList.add(NmonthItem);
				}else{
					ncartList.add(NmonthItem);
				}

				// Records whether the partner just consumed is the final item, so the code after
				// the loop does not file that item a second time.
				lastPaired = (itemCounter + 1 == monthItemList.size() - 1);
				itemCounter += (1);

			}else{
				// No partner for this month: a zero entry with the opposite indicator keeps both
				// lists at one point per month.
				Node custom = new ResultMap();
				if (!firstNegative)
				{
					custom.setAttribute("AMT_IND", "P");
					custom.setAttribute("DATE", monthItem.getAttribute("DATE"));
					custom.setAttribute("MON", monthItem.getAttribute("MON"));
					custom.setAttribute("PCF_AMT", "0");
					ncartList.add(custom);
				}
				else {
					custom.setAttribute("AMT_IND", "A");
					custom.setAttribute("DATE", monthItem.getAttribute("DATE"));
					custom.setAttribute("MON", monthItem.getAttribute("MON"));
					custom.setAttribute("PCF_AMT", "0");
					pcartList.add(custom);
				}

			}

		}
		// The loop never takes the final item as monthItem, so it is labelled here and filed unless the loop paired it. An
		// empty PCF_ITEM group makes this get(-1) throw, and ChartHandler's catch reports it.
		Node monthItem = monthItemList.get(monthItemList.size()-1);
		int month1 = Integer.parseInt(monthItem.getAttribute("DATE").substring(4));
		DateFormatSymbols symbols = new DateFormatSymbols();
		String monthName= symbols.getMonths()[month1-1].substring(0,3);
		monthItem.setAttribute("MON", monthName);
		if (!monthString.contains(monthItem.getAttribute("MON"))) {
			monthString.add(monthItem.getAttribute("MON"));
		}
		// Only an unpaired final item is filed here, together with a zero entry carrying the
		// opposite indicator, mirroring the loop's else branch.
		if (!lastPaired) {
			Node custom = new ResultMap();
			custom.setAttribute("DATE", monthItem.getAttribute("DATE"));
			custom.setAttribute("MON", monthItem.getAttribute("MON"));
			custom.setAttribute("PCF_AMT", "0");
			if (monthItem.getAttribute("AMT_IND").equalsIgnoreCase("A")) {
				pcartList.add(monthItem);
				custom.setAttribute("AMT_IND", "P");
				ncartList.add(custom);
			}else{
				ncartList.add(monthItem);
				custom.setAttribute("AMT_IND", "A");
				pcartList.add(custom);
			}
		}
		// Categories follow monthString order, so each x position lines up with the matching point
		// in both lists.
		xAxisOptions.categories =new JSONArray(monthString);
		// Both series read PCF_AMT as the value and MON as the label from the Node objects
		// collected above.
		prjIncome.points = (ArrayList)ncartList;
		prjIncome.showZeroValue = true;
		annPrincipal.points = (ArrayList)pcartList;
		annPrincipal.showZeroValue = true;

		annPrincipal.dataType= type;
		annPrincipal.viewType  = ViewType.NXChartViewTypeColumn;

		prjIncome.enabled = false;
		prjIncome.viewType  = ViewType.NXChartViewTypeColumn;
		prjIncome.seriesName = "Projected Income";
		prjIncome.showNegativeValue = true;
		prjIncome.seriesColor = "#00b2ef";
		prjIncome.xKey = "PCF_AMT";
		prjIncome.yKey = "MON";
		prjIncome.dataType= type;

		// Projected Income is added first, so it comes before Announced Income in seriesList.
		seriesList.add(prjIncome);

		annPrincipal.seriesName = "Announced Income";
		annPrincipal.xKey = "PCF_AMT";
		annPrincipal.yKey = "MON";
		annPrincipal.seriesColor = "#8BA870";
		annPrincipal.showZeroValue = true;
		annPrincipal.showNegativeValue = true;
		annPrincipal.dataType= type;
		seriesList.add(annPrincipal);

		chartView.seriesList = seriesList;
		chartView.dataType = type;

		chartView.setPadding(5, 10, 5, 5);

		ChartTitleOptions titleOptions = new ChartTitleOptions();
		titleOptions.text = " ";
		chartView.titleOptions = titleOptions;
		PlotOptions plotOptions = new PlotOptions();
		plotOptions.stacking = Stacking.NXChartStackingNone;
		plotOptions.enabled = false;
		plotOptions.align =  Alignment.NXChartAlignmentLeft;
		chartView.plotOptions = plotOptions;

		AxisOptions yAxisOptions = new AxisOptions();

		yAxisOptions.visible = true;
		yAxisOptions.alignment = Alignment.NXChartAlignmentCenter;
		yAxisOptions.gridLineColor = "#e0e0e0";
		chartView.yAxisOptions = yAxisOptions;
		chartView.xAxisOptions = xAxisOptions;
		LegendOptions legendOptions = new LegendOptions();
		legendOptions.align = Alignment.NXChartAlignmentRight;
		legendOptions.verticalAlign = VerticalAlignment.NXChartVerticalAlignmentTop;
		legendOptions.borderWidth = 0;
		legendOptions.enabled = true;
		legendOptions.layout = Layout.NXChartLayoutHorizontal;
		legendOptions.itemMarginBottom = 10;

		legendOptions.fontSize = 14;
		legendOptions.fontName = Typeface.SANS_SERIF;
		legendOptions.width = 500;
		legendOptions.itemWidth = 180;
		legendOptions.maxHeight = 300;
		legendOptions.y = 0;
		legendOptions.x = 100;
		legendOptions.floating = true;

		chartView.legendOptions = legendOptions;

		ChartOptions chartOptions = new ChartOptions();
		chartOptions.animation = true;
		chartOptions.height = 300;
		// Half the container's current width, less 40; for example, a 1000-pixel container gives
		// 460.
		int dist = ((chartViewLayout.getWidth()/2 ))-40;
		chartOptions.width = dist;

		chartOptions.borderWidth = 0;
		chartOptions.borderColor = "#FFFFFF";

		chartView.chartOptions = chartOptions;

		// Walks backwards so that removing a child does not shift the indexes still to be visited;
		// only earlier ChartView children are removed.
		for (int i = chartViewLayout.getChildCount() - 1; i >= 0; i--) {
			if (chartViewLayout.getChildAt(i) instanceof ChartView) {
				chartViewLayout.removeViewAt(i);
			}
		}
		chartViewLayout.addView(chartView);

		// Loaded only after every option is set and the view is attached.
		chartView.loadUrl("file:///android_asset/chartView.htm");
		chartView.setOnTouchListener(new MoveTouchListener(this));
	}

	/**
	 * Inflates the layout and keeps the as-of label for initGrid. It also attaches an empty grid
	 * fragment at once, so the grid area exists before any data arrives; getLinkedRows returns an
	 * empty list until response is set.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;

		view = inflater.inflate(R.layout.projected_cash_view, container, false);
		asOfDateView = (TextView) view.findViewById(R.id.asofdate);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		Bundle extras = new Bundle();
		extras.putBoolean("enablePullToRefresh", true);
		SectionConfig viewConfig = new SectionConfig();
		viewConfig.rowLayout = R.layout.projected_cash_view_tab;
		viewConfig.dataSource = this;
		gridFragment = new ConfigSectionFragment(viewConfig, extras);
		gridFragment.setArguments(gridFragment.getArguments());
		transaction.replace(R.id.accountProjectedGridContainer, gridFragment, null);
		transaction.commit();

		return view;
	}

	/**
	 * Creates a connector for GetPrjCashFlowService and, if that step set an error, shows and logs
	 * it and stops. Otherwise it sends the request with a progress message, and the reply is
	 * delivered to GridHandler.
	 */
	public void loadGrid() {
		ErrorInfo listener = getCurrentPage();
		Connector connector = createPage("GetPrjCashFlowService", listener);
		if (listener.isError()) {
			openPage("onClick()", listener);
			logEvent(listener.message);
			return;
		}
		ParamMap request = connector.getRequest();
		// With accountType null, ACCOUNT_NUMBER is sent; with a non-null accountType only the
		// value compared here adds GROUP_NAME, and any other value sends neither key.
		if(accountType!=null){
			if (accountType.equalsIgnoreCase("houesholds")) {
				request.map.put("GROUP_NAME", groupName);
			}
		}else{
			request.map.put("ACCOUNT_NUMBER", currentAccount);
		}
		showProgress("Verifying...", null);
		connector.disconnect(request, new GridHandler());
		return;

	}

	/**
	 * Follows the same pattern as loadGrid for GetProjectedChartService, always keyed by
	 * currentAccount, with the reply going to ChartHandler; its error path does not call logEvent.
	 */
	public void loadChart(){
		ErrorInfo listener = getCurrentPage();
		Connector connector = createPage("GetProjectedChartService", listener);
		if (listener.isError()) {
			openPage("onClick()", listener);
			return;
		}
		ParamMap request = connector.getRequest();
		request.map.put("ACCOUNT_NUMBER", currentAccount);

		showProgress("Verifying...", null);
		connector.disconnect(request, new ChartHandler());
	}

	/**
	 * Receives the chart reply as msg.obj. It hides the loading indicator, sends call failures and
	 * any RETURN_CODE other than "0" to openPage, and otherwise builds the chart; any exception
	 * thrown on the way, including from buildChart, goes to reportError.
	 */
	public class ChartHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				hideLoading();
				SessionState response = (SessionState)msg.obj;
				if (response.isReady()) { // a true result here means the call failed
					ErrorInfo listener = response.getListener();
					openPage("handleMessage()", listener);
					logEvent(listener.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String errorMessage = response.getParam("MESSAGE");
				// Only the exact string "0" counts as success; the code and MESSAGE are both
				// placed in the failure text.
				if (!returnCode.equals("0")) {
					ErrorInfo listener = getCurrentPage();
					listener.setFailure();
					listener.message = "Received unsuccessful returnCode: " + returnCode + " message:" + errorMessage;
					openPage("handleMessage()", listener);
					return;
				}
				buildChart(response);

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Performs the same checks as ChartHandler, but calls finishPage first instead of hideLoading
	 * and passes success to initGrid.
	 */
	public class GridHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();
				SessionState response = (SessionState)msg.obj;
				if (response.isReady()) { // a true result here means the call failed
					ErrorInfo listener = response.getListener();
					openPage("handleMessage()", listener);
					logEvent(listener.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String errorMessage = response.getParam("MESSAGE");
				if (!returnCode.equals("0")) {
					ErrorInfo listener = getCurrentPage();
					listener.setFailure();
					listener.message = "Received unsuccessful returnCode: " + returnCode + " message:" + errorMessage;
					openPage("handleMessage()", listener);
					return;
				}
				initGrid(response);
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Drops the grid fragment, chart view, stored reply and rows, then requests both data sets
	 * again for currentAccount. Because gridFragment is now null, the next initGrid attaches a new
	 * fragment.
	 */
	@Override
	public void reloadPage() {
		gridFragment=null;
		chartView = null;
		response = null;
		gridRows = null;
		loadGrid();
		loadChart();
	}

	/**
	 * Converts each row into a map from view id to display text, with a dollar sign placed after
	 * any leading minus: "-12.5" becomes "-$12.5" and "40" becomes "$40". A missing key becomes
	 * "null" through String.valueOf and shows as "$null". Keys map to ids as written, not by
	 * matching names; for example, totalPrjCash fills id_value_princ1.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> row : gridRows) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			String data=null;
			data = String.valueOf(row.get("annPrincipal"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value1, data);

			data = String.valueOf(row.get("annIncome"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_inc1, data);

			data = String.valueOf(row.get("prjIncome"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_prjcash1, data);

			data = String.valueOf(row.get("totalPrjCash"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_princ1, data);

			data = String.valueOf(row.get("currMoneyFund"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_cash1, data);

			data = String.valueOf(row.get("total"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_tot1, data);

			// The keys ending in 2 come from ANN_PRJ_CF_ITEM and fill the ids ending in 2.
			data = String.valueOf(row.get("annPrincipal2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value2, data);

			data = String.valueOf(row.get("annIncome2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_inc2, data);

			data = String.valueOf(row.get("prjIncome2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_prjcash2, data);

			data = String.valueOf(row.get("totalPrjCash2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_princ2, data);

			data = String.valueOf(row.get("currMoneyFund2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_value_cash2, data);

			data = String.valueOf(row.get("total2"));
			if(data.startsWith("-")){
				data = data.substring(1);
				data="-$"+data;
			}else{
				data="$"+data;
			}
			map.put(R.id.id_tot2, data);
			list.add(map);

		}
		return list;
	}

	/**
	 * Rebuilds gridRows from response, which replaces the previous list. ANN_CF_ITEM children fill
	 * the first eight keys and ANN_PRJ_CF_ITEM children the last eight, all in one map, with each
	 * later child overwriting the same keys. The map is appended once per ANN_PRJ_CF_ITEM child,
	 * so an empty second group yields an empty list.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		gridRows = new LinkedList<HashMap<String, String>>();
		if (response != null) {
			HashMap<String, String> row = new HashMap<String, String>();
			// keys[0..7] match the attribute order in values, and keys[8..15] match the same order
			// in values1.
			String[] keys = {"accountNumber", "shortName", "annPrincipal", "annIncome", "prjIncome", "totalPrjCash", "currMoneyFund", "total",
					"accountNumber2", "shortName2", "annPrincipal2", "annIncome2", "prjIncome2", "totalPrjCash2", "currMoneyFund2", "total2"};
			NodeGroup annCfItem = response.getGroup("ANN_CF_ITEM");
			NodeGroup annPrjCfItem = response.getGroup("ANN_PRJ_CF_ITEM");
			String[] values = null;
			for(Node node : annCfItem.getChildren()){
				node.getAttribute("ACCOUNT_NUMBER");
				node.getAttribute("ANN_PRINCIPAL");
				values = new String[]{node.getAttribute("ACCOUNT_NUMBER"), node.getAttribute("SHORT_NAME"),
						node.getAttribute("ANN_PRINCIPAL"), node.getAttribute("ANN_INCOME"), node.getAttribute("PRJ_INCOME"),
						node.getAttribute("TOTAL_PRJ_CASH"), node.getAttribute("CURR_MONEY_FUND"), node.getAttribute("TOTAL")};

				for (int i = 0; i < values.length; i++) {
					row.put(keys[i], values[i]);
				}
			}
			for(Node node : annPrjCfItem.getChildren()){
				node.getAttribute("ACCOUNT_NUMBER");
				node.getAttribute("ANN_PRINCIPAL");
				String[] values1 = new String[]{node.getAttribute("ACCOUNT_NUMBER"), node.getAttribute("SHORT_NAME"),
						node.getAttribute("ANN_PRINCIPAL"), node.getAttribute("ANN_INCOME"), node.getAttribute("PRJ_INCOME"),
						node.getAttribute("TOTAL_PRJ_CASH"), node.getAttribute("CURR_MONEY_FUND"), node.getAttribute("TOTAL")};
				// i walks the second half of keys while j walks values1 from 0, both covering
				// eight entries.
				for (int i = 8, j = 0; i < 16; i++, j++) {
					row.put(keys[i], values1[j]);
				}
				gridRows.add(row);
			}
		}
		return gridRows;
	}

	@Override
	public boolean acceptsEvent(final String controlName, final String propertyName) {
		// acceptsEvent accepts three property names, while deliversOnUiThread accepts only SET_TITLE and
		// ACCT_NUM_CHANGED.
		if (propertyName.equals("SET_TITLE"))
			return true;
		if (propertyName.equals("SYSTEM_SCREEN_CHANGED"))
			return true;
		if (propertyName.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	/**
	 * Only the settings item is reported as handled, and nothing else is done for it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return false;
	}

	@Override
	public boolean deliversOnUiThread(final String controlName, final String propertyName) {
		if (propertyName.equals("SET_TITLE"))
			return true;
		if (propertyName.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> holderView) {
	}

	/**
	 * Any selection that reaches this listener raises a NullPointerException, because throwing
	 * null does so.
	 */
	@Override
	public void onItemSelected(AdapterView <?> holderView, View selectedView, int position, long id) {
		throw null;
	}

	@Override
	public void onClick(final View touchedView) {
		final int touchedViewId = touchedView.getId();
	}

	/**
	 * Of the three accepted properties, only SYSTEM_SCREEN_CHANGED has an effect here, logging a
	 * warning with SCREEN_NAME; SET_TITLE reads TITLE and returns. Exceptions are logged and not
	 * rethrown.
	 */
	@Override
	public void bindNode(final String controlName, final String propertyName, final Node node) {
		try {
			if (propertyName.equals("SET_TITLE")) {
				String title = node.getAttribute("TITLE");
				return;
			}
			if (propertyName.equals("SYSTEM_SCREEN_CHANGED")) {
				logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
			}
			if (propertyName.equals("ACCT_NUM_CHANGED")) {
				return;
			}
		} catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
		}
	}
}
