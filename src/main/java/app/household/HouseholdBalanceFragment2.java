/*
 * Shows a household's balance figures and a monthly net-balance column chart for the group id in
 * the host activity's bundle. showLoading sends a balance request and a group-summary request,
 * each with its own Handler subclass; each handler reads the SessionState from message.obj, routes
 * failures to the error page, and on success fills the balance views or builds the chart. State
 * shared between steps lives in fields: loadedGroupId decides whether showLoading reloads, and
 * tapReturnCode, set by the balance handler, chooses which panel updateBalanceViews shows.
 */
package app.household;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.AxisOptions;
import app.chart.Alignment;
import app.chart.ChartOptions;
import app.chart.ChartTitleOptions;
import app.chart.ChartView;
import app.chart.DataType;
import app.chart.PlotOptions;
import app.chart.SeriesOptions;
import app.chart.Stacking;
import app.chart.ViewType;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.solteto.netx360.R;

public class HouseholdBalanceFragment2 extends ScreenFragment 
		implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener
	{
	
    /**
     * loadedGroupId is the group last requested and is compared against groupId to skip reloads;
     * tapReturnCode is written by GroupBalanceHandler before updateBalanceViews reads it.
     */
    public String loadedGroupId, groupId, creatorId, tapReturnCode;
    public TextView networthView, longMarketValueView, shortMarketValueView,
    moneyFundsBalanceView, totalEquityView, cashAvailableView ,
    accountValueView, annuityValueView, buyingPowerView, fundsDueView;
    
    public LinearLayout mainView, messageView;
	/**
	 * Last balance response, kept after GroupBalanceHandler has processed it.
	 */
	public SessionState balanceResponse;
	   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
	   
	    // Inflated with attachToRoot false because the fragment returns the view itself.
	    View householdBalView = inflater.inflate(R.layout.household_balance, container, false);
	    
	  // Cached here so updateBalanceViews can fill them later without further lookups.
	  networthView = (TextView)householdBalView.findViewById(R.id.id_hhbal_networth);
	  longMarketValueView = (TextView)householdBalView.findViewById(R.id.id_hhbal_lmv);
	  shortMarketValueView = (TextView)householdBalView.findViewById(R.id.is_hhbal_smv);
	  moneyFundsBalanceView = (TextView)householdBalView.findViewById(R.id.is_hhmoney_fund_bal);
	  totalEquityView = (TextView)householdBalView.findViewById(R.id.is_hhtot_equity);
	  cashAvailableView = (TextView)householdBalView.findViewById(R.id.is_hhcash_available);
	  accountValueView = (TextView)householdBalView.findViewById(R.id.is_hhacct_value);
	  annuityValueView = (TextView)householdBalView.findViewById(R.id.is_hhannuity_value);
	  buyingPowerView = (TextView)householdBalView.findViewById(R.id.is_hhbuying_power);
	  fundsDueView = (TextView)householdBalView.findViewById(R.id.is_hhfunds_due);  
	  
	  // messageView and mainView are toggled against each other by updateBalanceViews.
	  messageView =(LinearLayout) householdBalView.findViewById(R.id.household_message_view);
	  mainView= (LinearLayout) householdBalView.findViewById(R.id.household_main_view); 
	  
	  return householdBalView;
	}
	@Override
	public void onClick(View view)
		{
		}
	
	@Override
	public void showLoading()	
	{
        // Both ids come from the host activity's bundle, so the activity must implement
        // ScreenController.
        groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
        creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
       
        // A null or blank group id stops here and sends no request.
        if((groupId ==null) || (groupId.trim().equals(""))){
        	openAnonymousScreen("Please enter Account Number and Proceed", null,null);
        	
        	return;
        }
        // only reload when the group has changed
        if((loadedGroupId ==null) || (!loadedGroupId.trim().equals(groupId.trim()))){
        	// Recorded before the requests go out, so a second call for the same group, even with
        	// different surrounding whitespace, sends nothing.
        	loadedGroupId = groupId;
        	// The balance request is sent first; the summary request below then uses the same
        	// loadedGroupId.
        	loadHouseholdBalance(); 
            ErrorInfo error = getCurrentPage();
            Connector connector = createPage("GetGroupSummaryService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
                return;
            }
            ParamMap input = connector.getRequest();
            input.map.put("GROUP_ID", loadedGroupId);
            // The "netBalance" filter is the request whose NET_BALANCE_ITEM group
            // showNetBalanceChart plots.
            input.map.put("FILTER_CODE", "netBalance");
            showProgress("Verifying...", null);
            // The request map and a GroupSummaryHandler are handed over together; that handler
            // builds the chart.
            connector.disconnect(input, new GroupSummaryHandler());
        }
}
	
	@Override
	public void reloadPage(){
		// Restarts the application instance, then requests the balance again for loadedGroupId;
		// the summary chart is not requested here.
		appInstance.restart();
		loadHouseholdBalance();
	}
	
	@Override
	public void onResume()
		{
		super.onResume();
		}
	
	public void loadHouseholdBalance()	
		{
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("GetGroupBalanceService", error);
		
		if(error.isError())
			{
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}
		ParamMap input = connector.getRequest();
		input.map.put("GROUP_ID", loadedGroupId);
		input.map.put("CREATOR_ID", creatorId);
		input.map.put("GET_ACCT_LIST", "Y");
		showProgress("Verifying...", null);
		// GroupBalanceHandler receives the result for this request.
		connector.disconnect(input, new GroupBalanceHandler());
	}
	
	/**
	 * Receives the balance SessionState in message.obj and shows either the error page, the
	 * message panel or the balance figures.
	 */
	public class GroupBalanceHandler extends Handler
		{
		@Override
		public void handleMessage(Message message) 
			{
			try	{
				// Runs before any check so progress ends on every path.
				finishPage(); 
				balanceResponse=(SessionState)message.obj;
				// When isReady() is true, the listener's ErrorInfo is shown and logged and no
				// fields are read.
				if (balanceResponse.isReady()) {
				    ErrorInfo error = balanceResponse.getListener();
				    openPage("handleMessage()", error);
				    logEvent(error.message);
				    return;
				}
				String returnCode = balanceResponse.getParam("RETURN_CODE");
				String aMessage = balanceResponse.getParam("MESSAGE");
				// Stored in the field because updateBalanceViews reads tapReturnCode rather than
				// taking it as a parameter.
				tapReturnCode= balanceResponse.getParam("TAP_RETURN_CODE");
				balanceResponse.getRoot().getAttributes();
				// Only "0" counts as success; any other code opens the error page.
				if (!returnCode.equals("0")) {
				    ErrorInfo error = getCurrentPage();
				    error.setFailure();
				    error.message =
				        "Received unsuccessful returnCode: " + returnCode +
				        " message:" + aMessage;
				    openPage("handleMessage()", error);
				    
			       	// With a failure code and TAP_RETURN_CODE "1", updateBalanceViews still runs
			       	// and switches to the message panel; otherwise only the message is logged.
			       	if((tapReturnCode != null) && (tapReturnCode.equals("1"))){
				       updateBalanceViews( balanceResponse);
					}
			       	else
			       		logEvent(aMessage);
			       	
				    return; 
				}
				
				updateBalanceViews(balanceResponse); 
				} 
			catch (Exception exception) { reportError("handleMessage()", exception); } 
			}
	}
/**
 * Depends on tapReturnCode already being set: "1" shows the message panel and clears net worth,
 * any other value, including null, fills every balance field from the response.
 */
public void updateBalanceViews(SessionState response)
	{
	if("1".equals(tapReturnCode))
		{
		messageView.setVisibility(View.VISIBLE);
		mainView.setVisibility(View.GONE); 
		networthView.setText("");
		}	
	
	else
		{
		messageView.setVisibility(View.GONE);
		mainView.setVisibility(View.VISIBLE); 
		
		  networthView.setText(response.getParam("NET_WORTH"));
		  longMarketValueView.setText(response.getParam("LONG_MARKET_VALUE"));
		  shortMarketValueView.setText(response.getParam("SHORT_MARKET_VALUE"));
		  moneyFundsBalanceView.setText(response.getParam("MONEY_FUNDS_BALANCE"));
		  totalEquityView.setText(response.getParam("TOTAL_EQUITY"));
		  cashAvailableView.setText(response.getParam("CASH_AVAILABLE"));
		  accountValueView.setText(response.getParam("ACCOUNT_VALUE"));
		  annuityValueView.setText(response.getParam("ANNUITY_VALUE"));
		  buyingPowerView.setText(response.getParam("BUYING_POWER"));
		  fundsDueView.setText(response.getParam("FUNDS_DUE"));
		}
	}
/**
 * Receives the group summary SessionState and, when RETURN_CODE is "0", passes it to
 * showNetBalanceChart.
 */
public class GroupSummaryHandler extends Handler
	{
	@Override
	public void handleMessage(Message message) 
		{
		try {
		    finishPage();
		    SessionState response = (SessionState)message.obj;
		    if (response.isReady()) {
		        ErrorInfo error = response.getListener();
		        openPage("handleMessage()", error);
		        logEvent(error.message);
		        return;
		    }
		    String returnCode = response.getParam("RETURN_CODE");
		    String aMessage = response.getParam("MESSAGE");
		    response.getRoot().getAttributes();
		    if (!returnCode.equals("0")) {
		        ErrorInfo error = getCurrentPage();
		        error.setFailure();
		        error.message = "Received unsuccessful returnCode: " +
		            returnCode + " message:"+
		            aMessage;
		        openPage("handleMessage()", error);
		        logEvent(aMessage);
		        return;
		    }
		    showNetBalanceChart(response);
		}
		catch (Exception exception) {
			reportError("handleMessage()", exception);
		}
	}
}

/**
 * Builds a column chart of one bar per NET_BALANCE_ITEM child, with abbreviated month names as
 * categories, and replaces whatever the container held.
 */
public void showNetBalanceChart(SessionState result)
	{
	DataType type = DataType.NXChartDataTypeArray;
	// Looked up through the activity, not this fragment's own view.
	FrameLayout chartContainer = (FrameLayout) getActivity().findViewById(R.id.balancesChartContainer);
	ChartView chart = new ChartView(getActivity());
	WebSettings settings = chart.getSettings();
	settings.setJavaScriptEnabled(true); 
	settings.setDomStorageEnabled(true);
	settings.setJavaScriptCanOpenWindowsAutomatically(true);
	settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	settings.setAllowFileAccess(true);
	// The chart copies the container's layout size.
	chart.setLayoutParams(new FrameLayout.LayoutParams(chartContainer.getLayoutParams()));

	SeriesOptions series = new SeriesOptions();
	List<Node> groupList = (ArrayList<Node>) result.getGroup("NET_BALANCE_ITEM").getChildren();
	AxisOptions xAxis = new AxisOptions();
	ArrayList<Node> dataArray = new ArrayList<Node>();
	List<String> months = new ArrayList<String>();
	series.points =null;
	// Children are walked from last to first, so bars appear in reverse of the response order.
	for(int i=groupList.size()-1;i>=0;i--)
		{
		Node listNode =  groupList.get(i);
		String date =listNode.getAttribute("MARKET_VALUE_DATE");
		int mon = Integer.parseInt( date.substring(0,2) );			// month number from the first two characters
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months1 = dfs.getMonths();
		// For a MARKET_VALUE_DATE starting "03", mon is 3 and months1[2] is the default locale's
		// third month, cut to three characters, e.g. "Mar".
		listNode.setAttribute("MON",months1[mon-1].substring(0,3));
		// Categories are de-duplicated in first-seen order, so two items in the same month share
		// one label.
		if(!months.contains(listNode.getAttribute("MON")))
			months.add(listNode.getAttribute("MON"));
		// Thousands separators are removed, so "1,234.50" becomes "1234.50" in MVAL.
		listNode.setAttribute("MVAL",listNode.getAttribute("MARKET_VALUE").replace(",", ""));
		dataArray.add(listNode);
		}
	
	// Month labels become the x-axis categories as a JSON array.
	JSONArray array = new JSONArray(months);
	xAxis.categories = array;
	series.points = dataArray;	
	series.visible = true;
	series.enabled = false;
	series.viewType = ViewType.NXChartViewTypeColumn;
	series.seriesName = " ";
	series.showNegativeValue = true; 
	series.seriesColor = "#00b2ef";
	// xKey and yKey point to the MVAL and MON attributes written in the loop above.
	series.xKey = "MVAL";
	series.yKey = "MON";
	series.dataType = type;
	ArrayList<SeriesOptions> seriesList = new ArrayList<SeriesOptions>();
	seriesList.add(series);
	chart.seriesList = seriesList;
	chart.dataType = type;
	chart.setPadding(0, 0, 0, 0);
	
	ChartTitleOptions titleOptions = new ChartTitleOptions();
	titleOptions.text =" ";
	chart.titleOptions = titleOptions;
	
	 PlotOptions plotOptions = new PlotOptions();
	 plotOptions.stacking = Stacking.NXChartStackingNone;
	 plotOptions.enabled = false;
	 plotOptions.showInLegend = false;
	 plotOptions.align = Alignment.NXChartAlignmentLeft;
	 chart.plotOptions = plotOptions;
	 
	 AxisOptions yAxis = new AxisOptions();
	 yAxis.title = " ";
	 yAxis.visible = true;
	 yAxis.alignment = Alignment.NXChartAlignmentCenter;
	 chart.yAxisOptions = yAxis;
	 
	 chart.xAxisOptions = xAxis;
	 ChartOptions chartOptions = new ChartOptions();
	 chartOptions.gradientColor = true;
	 chartOptions.height = 300f;
	 // Half the container width less 20, e.g. 1080 px gives 520.
	 chartOptions.width = (chartContainer.getWidth() / 2)-20;
	 chartOptions.borderWidth = 0f;
	 chartOptions.borderColor = "#FFFFFF";
	 chart.chartOptions = chartOptions;
	 chart.setBackgroundColor(Color.parseColor("#eeeeee"));
	 // Earlier charts are removed so each successful summary leaves exactly one chart.
	 chartContainer.removeAllViews();
	 chartContainer.addView(chart);
	 // The chart renders through a bundled HTML asset, which needs the JavaScript and file-access
	 // settings applied above.
	 chart.loadUrl("file:///android_asset/chartView.htm");
	 }
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0)
		{
		}
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3)
		{
		// always fails with a NullPointerException
		throw null;
		}
	
}
