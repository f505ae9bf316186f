/*
 * Fetches a household group's positions summed by asset type and shows them as a grid, plus a pie
 * chart on tablets. showLoading, which onResume also runs, reads the group from the controller's
 * bundle and calls reloadPage only when that group differs from the one last requested. reloadPage
 * sends the request, and PositionsHandler stores the reply in response and clears rows. showGrid
 * then creates or refreshes the section fragment. That fragment pulls its data back through
 * getLinkedRowsFor and getListMapsFor, because this fragment is its data source.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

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
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The ALL POSITIONS tab of the household holdings: the group's positions summed by asset type
 * (GetConspositionsService), one row each with its market value and share of the portfolio, and on
 * tablets a pie chart of the same. A tap on a row opens HoldingsDetailFragment for that asset type.
 */
public class HouseholdHoldingView extends ScreenFragment implements PageView, View.OnClickListener {

	/** The holdings tabs this page sits in; on tablets the as-of date goes into its header. */
	public HoldingsTabsFragment parentActivity;
	public String groupId;
	public String creatorId;
	/**
	 * The group the shown data was requested for; showLoading compares against it to skip repeat
	 * loads.
	 */
	public String loadedGroupId;
	/**
	 * The last successful reply; it is null after a failed return code.
	 */
	public SessionState response;
	/**
	 * Lazily built rows from response; null means getLinkedRowsFor rebuilds them on its next call.
	 */
	public LinkedList<HashMap<String, String>> rows = null;
	public ConfigSectionFragment gridFragment = null;
	public SectionConfig gridConfig = new SectionConfig();
	public String gridName = "householdHoldingsGrid";
	public ChartView chartView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.household_holding_view, container, false);
	}

	/** Loads when the session's group differs from the one shown; a blank group loads nothing. */
	@Override
	public void showLoading() {
		groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
		creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
		if (groupId == null || groupId.trim().isEmpty()) {
			return;
		}
		// Both sides are trimmed, so " G1" and "G1" count as the same group and cause no reload.
		if (loadedGroupId == null || !loadedGroupId.trim().equals(groupId.trim())) {
			// This is set before the request goes out and nothing here clears it on failure, so a
			// later showLoading for the same group does not request again.
			loadedGroupId = groupId;
			reloadPage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showLoading();
	}

	@Override
	public void reloadPage() {
		appInstance.restart();
		// response still holds the previous reply until a new one arrives, so a grid read now
		// rebuilds from that.
		rows = null;
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("GetConspositionsService", error);
		// On a page error no request is sent; the error page opens and its message is logged.
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}
		ParamMap request = connector.getRequest();
		// The untrimmed group id is what the service receives.
		request.map.put("GROUP_ID", loadedGroupId);
		request.map.put("CREATOR_ID", creatorId);
		showProgress("Verifying...", null);
		connector.disconnect(request, new PositionsHandler());
	}

	public class PositionsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				// This runs first on every reply, whatever its outcome.
				finishPage();
				SessionState reply = (SessionState) msg.obj;
				// A ready state takes the error path: the listener's error opens and is logged,
				// and response, rows and the grid are left as they were.
				if (reply.isReady()) {
					ErrorInfo error = reply.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				String returnCode = reply.getParam("RETURN_CODE");
				// "0".equals keeps a missing code from throwing; a missing code counts as a
				// failure and reads "returnCode: null" in the message.
				if (!"0".equals(returnCode)) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: " + returnCode + " message:"
							+ reply.getParam("MESSAGE");
					openPage("handleMessage()", error);
					response = null;
					rows = null;
					// The grid is still shown, empty because response is null, with the service
					// MESSAGE as its message text.
					showGrid(reply.getParam("MESSAGE"));
					return;
				}
				response = reply;
				// Clearing rows forces the grid's next read to convert the new reply.
				rows = null;
				if (isTablet()) {
					showPieChart(reply);
				}
				showGrid(null);
			} catch (Exception e) {
				// Any exception, including a msg.obj that is not a SessionState, is reported
				// rather than thrown.
				reportError("handleMessage()", e);
			}
		}
	}

	/** Puts the grid in place on the first reply and redraws it on later ones. */
	public void showGrid(String message) {
		String asOf = response == null ? null : response.getParam("AS_OF_DATE");
		// A null or blank AS_OF_DATE gives no text; a value "D" gives "As of D".
		String asOfText = asOf == null || asOf.trim().isEmpty() ? null : "As of " + asOf;
		// On tablets the date goes to the parent's header, and that header is only changed when
		// text exists, so an older date stays visible otherwise.
		if (isTablet() && parentActivity != null && parentActivity.rootView != null) {
			TextView asOfView = (TextView) parentActivity.rootView.findViewById(R.id.asofdate);
			if (asOfView != null && asOfText != null) {
				asOfView.setText(asOfText);
				asOfView.setVisibility(View.VISIBLE);
			}
		}
		// The first call builds the fragment with this config; phones get dividers and the date as
		// a footer.
		if (gridFragment == null) {
			gridConfig.rowLayout = R.layout.household_holding_asset_row_view;
			gridConfig.sectionKey = gridName;
			gridConfig.dataSource = this;
			gridFragment = new ConfigSectionFragment(gridConfig, BundleUtils.booleanBundle("enablePullToRefresh", true));
			gridFragment.dividerEnabled = !isTablet();
			gridFragment.messageText = message;
			gridFragment.footerText = isTablet() ? null : asOfText;
			gridFragment.setArguments(gridFragment.arguments);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.householdHoldingDetailGridContainer, gridFragment, null);
			transaction.commit();
		} else {
			// Later calls reuse the fragment and only update its message and footer before
			// reloading its sections.
			gridFragment.messageText = message;
			gridFragment.footerText = isTablet() ? null : asOfText;
			gridFragment.reloadSections();
		}
	}

	public boolean isTablet() {
		return getResources().getBoolean(ResourceIds.isTablet);
	}

	/** The asset type label the app shows for a position's ASSET_TYPE_CODE ("" for others). */
	public static String assetTypeLabel(String code) {
		// Null is handled first because a switch on a null String throws; codes are
		// case-sensitive, so "s" gives "".
		if (code == null) {
			return "";
		}
		switch (code) {
			case "S": return "Equity";
			case "O": return "Options";
			case "M": return "Mutual Funds";
			case "B": return "Fixed Income";
			case "N": return "Annuities";
			case "C": return "Cash";
			case "X": return "Others";
			default: return "";
		}
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String sectionKey) {
		if (rows == null) {
			rows = new LinkedList<HashMap<String, String>>();
			// A reply without a POSITION group yields an empty list and an empty grid.
			NodeGroup positions = response == null ? null : response.getGroup("POSITION");
			if (positions != null) {
				for (Node node : positions.getChildren()) {
					HashMap<String, String> row = new HashMap<String, String>();
					// assetTypeCde and assetDesc are read back by onItemResult; the other three
					// keys feed the cells.
					row.put("assetTypeCde", node.getAttribute("ASSET_TYPE_CODE"));
					row.put("assetDesc", node.getAttribute("ASSET_DESC"));
					row.put("assetCd", assetTypeLabel(node.getAttribute("ASSET_TYPE_CODE")));
					row.put("mktVal", node.getAttribute("FORMTD_MKTVAL"));
					row.put("pctPortfolio", node.getAttribute("PCT_PORTFOLIO"));
					rows.add(row);
				}
			}
		}
		return rows;
	}

	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String sectionKey) {
		List<HashMap<Integer, String>> cells = new ArrayList<HashMap<Integer, String>>();
		// Cells follow the row order, so a cell's index matches the position passed to
		// onItemResult.
		for (HashMap<String, String> row : getLinkedRowsFor(sectionKey)) {
			HashMap<Integer, String> cell = new HashMap<Integer, String>();
			cell.put(R.id.id_title, row.get("assetCd"));
			// The percent sign is appended, so "12.5" shows as "12.5%".
			cell.put(R.id.id_pctportfolio, row.get("pctPortfolio") + "%");
			cell.put(R.id.id_mktVal, row.get("mktVal"));
			cells.add(cell);
		}
		return cells;
	}

	/** A tap on an asset type opens its positions in the holding detail dialog. */
	@Override
	public void onItemResult(HashMap row, int position, String sectionKey) {
		appInstance.restart();
		HoldingsDetailFragment detail = new HoldingsDetailFragment();
		detail.homeScreen = homeScreen;
		Mark intent = getListeners();
		HashMap<String, String> params = new HashMap<String, String>();
		// The detail dialog receives the tapped row's asset type code and description through the
		// intent's parameter map.
		params.put("assetTypeCde", (String) row.get("assetTypeCde"));
		params.put("assetDesc", (String) row.get("assetDesc"));
		((ScreenIntent) intent).paramMap = params;
		detail.intentFactory = intent;
		detail.show(getParentFragmentManager(), "HouseholdHoldingDetailView");
	}

	/** The positions' market values by asset type as a pie, in the tablet layout's chart frame. */
	public void showPieChart(SessionState reply) {
		FrameLayout frame = (FrameLayout) getView().findViewById(R.id.id_householdholdingChartContainer1);
		// A layout without the chart frame, as on phones, gets no chart.
		if (frame == null) {
			return;
		}
		NodeGroup positions = reply.getGroup("POSITION");
		// The list is a new copy, but its Node objects belong to the reply, so the MON attribute
		// below is written into the reply's nodes too.
		ArrayList<Node> points = positions == null ? new ArrayList<Node>() : new ArrayList<Node>(positions.getChildren());
		for (Node node : points) {
			node.setAttribute("MON", assetTypeLabel(node.getAttribute("ASSET_TYPE_CODE")));
		}
		// Old views are removed first so repeated replies do not stack charts in the frame.
		frame.removeAllViews();
		chartView = new ChartView(getActivity());
		BundleUtils.setUpWebView(chartView);
		SeriesOptions series = new SeriesOptions();
		series.seriesName = "MarketValue";
		series.viewType = ViewType.NXChartViewTypePie;
		series.points = points;
		// xKey and yKey name the node attributes the series reads: the unformatted market value
		// and the MON label written above.
		series.xKey = "UNFORMTD_MKTVAL";
		series.yKey = "MON";
		series.seriesColor = "#00b2ef";
		series.showZeroValue = false;
		chartView.series = series;
		ChartTitleOptions title = new ChartTitleOptions();
		title.text = " ";
		title.subtitle = "#FFFFFF";
		chartView.titleOptions = title;
		PlotOptions plot = new PlotOptions();
		plot.enabled = false;
		plot.selectSliceOnLegendClick = true;
		chartView.plotOptions = plot;
		ChartOptions options = new ChartOptions();
		options.gradientColor = true;
		options.height = 300;
		options.borderColor = "#FFFFFF";
		options.ignoreHiddenSeries = true;
		chartView.chartOptions = options;
		LegendOptions legend = new LegendOptions();
		legend.align = Alignment.NXChartAlignmentRight;
		legend.verticalAlign = VerticalAlignment.NXChartVerticalAlignmentTop;
		legend.enabled = true;
		legend.width = 150;
		legend.layout = Layout.NXChartLayoutVertical;
		chartView.legendOptions = legend;
		frame.addView(chartView);
		// All options are set on chartView before this page is loaded.
		chartView.loadUrl("file:///android_asset/chartView.htm");
		chartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning true consumes move events so the chart's web view gets no drags; other
				// touches pass through.
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
	}

	/**
	 * Row taps arrive through onItemResult, not here.
	 */
	@Override
	public void onClick(View v) {
	}
}
