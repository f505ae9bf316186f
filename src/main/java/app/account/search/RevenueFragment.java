/*
 * Shows a revenue summary grid, and on tablets a column chart, for the IBD, OFC and IP values in
 * the hosting activity's bundle. Every onResume runs showLoading, which requires all three values
 * to be non-blank before calling reloadPage. reloadPage drops the grid fragment and rows and sends
 * a summary request, plus a chart request when the isTablet resource is true.
 * SummaryResponseHandler hands its response to populateGrid, which commits a new
 * ConfigSectionFragment or refreshes the existing one; getLinkedRows builds rows from rsp and
 * getListMaps converts them, so getLinkedRows must run first. ChartResponseHandler passes its
 * response to loadChart, which places a ChartView in the activity's chart container.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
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
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * The summary handler keeps its response in the rsp field, which getLinkedRows reads; the chart
 * handler draws from its own response.
 */
public class RevenueFragment extends ScreenFragment implements PageView, View.OnClickListener{

    /**
     * Grid rows keyed by display label. They are null after reloadPage until getLinkedRows
     * rebuilds them from rsp.
     */
    public LinkedList<HashMap<String, String>> rows = null;

    /**
     * Request identifiers sent to both services. They are set only by showLoading, after all three
     * bundle values pass its non-blank check.
     */
    public String ibdNum,ofcNum;
    public String ipNum = null;
    /**
     * Raw bundle values read in showLoading, kept even when the check fails; the ...Num fields
     * then keep their earlier values.
     */
    public String ipInput = null;
    public String ofcInput;
    public String ibdInput;
    /**
     * getLinkedRows returns an empty list while this is null; each later summary response replaces
     * it.
     */
    public SessionState rsp;
    /**
     * The currentMonth label of the inflated layout, written with revMon after a successful
     * summary response.
     */
    public TextView month;
    /**
     * Grid fragment shared by onCreateView and populateGrid. reloadPage sets it to null, so the
     * next populateGrid creates and commits a fresh one instead of refreshing.
     */
    public ConfigSectionFragment fragment = null;

    /**
     * One config object reused by every grid fragment this screen creates; both creation paths set
     * the same row layout and make this fragment the data source.
     */
    public SectionConfig gridconfig = new SectionConfig();
    /**
     * Built only on a successful summary; while it is null, String.valueOf in getListMaps turns it
     * into the text "null".
     */
    public StringBuffer revMon;



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.month:

                break;
        }
    }




    /**
     * Initial data load
     */
    @Override
    public void reloadPage() {
        appInstance.restart();

        // Clearing these makes populateGrid build a new grid fragment instead of refreshing the
        // old one, and leaves rows null until getLinkedRows runs.
        this.fragment = null;
        this.rows = null;

        ErrorInfo errorInfo = getCurrentPage();

        //Connect to response handler services
        Connector connector = createPage("AllAccountCommSummaryService", errorInfo);
        if (errorInfo.isError()){
            openPage("onClick()",errorInfo);
            logEvent(errorInfo.message);
        }else {
            // The summary service takes CORR_NUM and RR_NUM, while the chart request below sends
            // the same ibdNum and ipNum as IBD_NUM and IP_NUM.
            ParamMap parameterMap =connector.getRequest();
            parameterMap.map.put("CORR_NUM", (this.ibdNum));
            parameterMap.map.put("OFC_NUM", (this.ofcNum));
            parameterMap.map.put("RR_NUM", (this.ipNum));

            // Progress is shown only for the summary request; SummaryResponseHandler calls
            // finishPage, the chart handler does not.
            showProgress("Verifying...",null);
            // The response comes back as a Message whose obj SummaryResponseHandler casts to
            // SessionState.
            connector.disconnect(parameterMap, new SummaryResponseHandler());
        }

        // The chart is requested whenever the isTablet boolean resource is true, even if the
        // summary request above failed.
        if (getActivity().getResources().getBoolean(ResourceIds.isTablet)) {

            errorInfo = getCurrentPage();
            //Connect to response handler services
            Connector chartConnector = createPage("GetCommSummaryService", errorInfo);
            if (errorInfo.isError()) {
                openPage("onClick()", errorInfo);
                logEvent(errorInfo.message);
            } else {

                ParamMap parameterMap = chartConnector.getRequest();
                parameterMap.map.put("IBD_NUM", (this.ibdNum));
                parameterMap.map.put("OFC_NUM", (this.ofcNum));
                parameterMap.map.put("IP_NUM", (this.ipNum));

                chartConnector.disconnect(parameterMap, new ChartResponseHandler());
            }
        }

    }


    /** Service response handlder */
    public class SummaryResponseHandler extends Handler {


        public SummaryResponseHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Called before anything else, so it runs even when the cast or a later step
                // throws.
                finishPage();

                rsp = (SessionState)msg.obj;
                // A true isReady is the failure path: the listener's ErrorInfo is shown and logged
                // and the grid is left untouched.
                if ( rsp.isReady() == true )
                {
                    ErrorInfo errorInfo = rsp.getListener();
                    // keep the original error info
                    openPage("handleMessage()",errorInfo);
                    logEvent(errorInfo.message);
                }else {


                    // If getParam yields null for RETURN_CODE, the equals call below throws and
                    // the catch block reports it.
                    String returncode = rsp.getParam("RETURN_CODE");
                    String message = rsp.getParam("MESSAGE");
                    String tapReturnCode = rsp.getParam("TAP_RETURN_CODE");
                    rsp.getRoot().getAttributes();



                    // A nonzero code always opens an error page; the grid is still populated when
                    // TAP_RETURN_CODE is null or "100", but revMon and the month label keep their
                    // old values.
                    if (!returncode.equals("0")) {

                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: " + returncode + " message:" + message;
                        // keep the original error info
                        openPage("handleMessage()", errorInfo);
                        if (tapReturnCode != null && !tapReturnCode.equals("100")) {
                            logEvent(message);
                        }else {
                            populateGrid(RevenueFragment.this, rsp);
                        }
                        return;
                    }


                    populateGrid(RevenueFragment.this, rsp);

                    // monthText holds YEAR_TO_DATE and yearText holds CURRENT_MONTH, and the
                    // buffer is yearText, a space, then monthText: values "A" and "B" give "A B".
                    String monthText = rsp.getParam("YEAR_TO_DATE");
                    String yearText = rsp.getParam("CURRENT_MONTH");
                    // If getParam yields null for CURRENT_MONTH, new StringBuffer(null) throws
                    // after the grid is already populated, and the catch block reports it.
                    revMon= new StringBuffer(yearText);
                    revMon.append(" ");
                    revMon.append(monthText);
                    month.setText(String.valueOf(revMon));




                }

            }
            catch (Exception ex) {
                // Any exception, including a failed cast of msg.obj, is reported here instead of
                // leaving the Handler.
                reportError("handleMessage()", ex);
            }
        }
    }



    /** Service response handlder */
    public class ChartResponseHandler extends Handler {


        public ChartResponseHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {


                SessionState rsp = (SessionState)msg.obj;
                // As in the summary handler, a true isReady only shows and logs the error; nothing
                // is drawn.
                if ( rsp.isReady() == true )
                {
                    ErrorInfo errorInfo = rsp.getListener();
                    // keep the original error info
                    openPage("handleMessage()",errorInfo);
                    logEvent(errorInfo.message);
                }else {


                    String returncode = rsp.getParam("RETURN_CODE");
                    String message = rsp.getParam("MESSAGE");
                    String tapReturnCode = rsp.getParam("TAP_RETURN_CODE");
                    rsp.getRoot().getAttributes();


                    if (!returncode.equals("0")) {

                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: " + returncode + " message:" + message;
                        // keep the original error info
                        openPage("handleMessage()", errorInfo);
                        // TAP_RETURN_CODE "-1" or "98" only logs the message; any other value, or
                        // none, still draws the chart from the failed response after the error
                        // page opens.
                        if (tapReturnCode != null && tapReturnCode.equals("-1")) {
                            logEvent(message);
                        }else if(tapReturnCode != null && tapReturnCode.equals("98")){
                            logEvent(message);
                        }else {
                            loadChart(RevenueFragment.this, rsp);
                        }
                        return;
                    }

                    loadChart(RevenueFragment.this, rsp);


                }

            }
            catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }
    }


    /**
     * Create view
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without attaching; the returned view is what the fragment shows.
        View revenueView = inflater.inflate(R.layout.my_revenue_view, container, false);

        month=(TextView)revenueView.findViewById( R.id.currentMonth);

        /** create section elements */
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        ConfigSectionFragment sectionFragment;
        Bundle extras = new Bundle();
        // Pull-to-refresh is switched on through the extras given to the grid fragment;
        // populateGrid builds the same extras.
        extras.putBoolean("enablePullToRefresh", true);

        this.gridconfig.rowLayout = R.layout.myrevenue_rowview;
        this.gridconfig.dataSource = this;
        // An existing fragment is reused as is; only a new one gets sticky headers and the setArguments
        // call.
        sectionFragment = fragment;
        if ( sectionFragment == null ) {
            sectionFragment = fragment = new ConfigSectionFragment(gridconfig, extras);
            sectionFragment.stickyEnabled = true;
            sectionFragment.setArguments(sectionFragment.arguments);
        }
        // commitAllowingStateLoss lets the commit go through even after the host's state has been
        // saved, though the change is then not part of that saved state.
        fragmentTransaction.replace(R.id.myReviewGridContainer, sectionFragment, null);
        /** commit element additions */
        fragmentTransaction.commitAllowingStateLoss();


        return revenueView;
    }

    @Override
    public void showLoading() {
        // The activity must be a ScreenController, or these casts throw ClassCastException.
        ibdInput = ((ScreenController)activity).getBundle().getString("IBD");
        ofcInput= ((ScreenController)activity).getBundle().getString("OFC");
        ipInput=((ScreenController)activity).getBundle().getString("IP");

        // Whitespace-only values count as missing: " " trims to "" and fails the check, as does
        // null.
        if(ibdInput != null && !ibdInput.trim().equals("") && ofcInput != null && !ofcInput.trim().equals("")
                && ipInput != null && !ipInput.trim().equals("")){

            ibdNum=ibdInput;
            ofcNum=ofcInput;
            ipNum=ipInput;
            reloadPage();
        }else {

            // Without all three values no request is sent, and a prompt screen opens instead.
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null,null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reruns the full load, so returning to the screen refetches the data and
        // rebuilds the grid fragment.
        showLoading();

    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> listMaps = new ArrayList<>();
        // rows must already hold the result of getLinkedRows; while it is null this loop throws
        // NullPointerException.
        for (HashMap<String, String> row : rows) {
            HashMap<Integer, String> fieldValues = new HashMap<Integer, String>();

            // The map is added before it is filled; the list holds the same object, so the puts
            // below still show up.
            listMaps.add(fieldValues);

            // Keys are view IDs of the row layout; Grand Total, though built by getLinkedRows, is
            // not put into any view.
            fieldValues.put(R.id.title, row.get("Title"));
            fieldValues.put(R.id.currentDayValue, row.get("Current Day Value"));
            fieldValues.put(R.id.currentMonthValue, row.get("Current Month Value"));
            fieldValues.put(R.id.futureSettlement, row.get("Future Settlement"));
            fieldValues.put(R.id.yearToDate, row.get("Year To Date"));
            // Every row gets the same revMon text in both month views.
            fieldValues.put(R.id.month, String.valueOf(revMon));
            fieldValues.put(R.id.currentMonth, String.valueOf(revMon));


        }
        return listMaps;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // A new list replaces rows on every call, so the grid reflects only the current rsp and
        // never appends to earlier rows.
        rows = new LinkedList<HashMap<String, String>>();


        if(rsp==null){
            return rows;
        }

        // fields and values are parallel: entry i of one pairs with entry i of the other, so both
        // must keep the same six-entry order.
        final String[] fields = new String[] {
                "Title", "Current Day Value", "Current Month Value", "Future Settlement", "Year To Date","Grand Total"
        };

        try {
            // The raw cast needs getChildren to return an ArrayList; otherwise ClassCastException
            // is logged below and an empty list is returned.
            ArrayList<Node> revenueRows = (ArrayList) rsp.getGroup("COMM_INFO_REVENUE").getChildren();

            // Children are read from last to first: nodes A, B, C become rows C, B, A.
            for (int i = revenueRows.size() - 1; i >= 0; --i) {
                Node revenueNode = revenueRows.get(i);
                HashMap<String, String> row = new HashMap<String, String>();

                // Four amounts get a dollar prefix, so "1,200" becomes "$1,200", and an attribute
                // that comes back null becomes "$null". TITLE and GRAND_TOTAL are copied
                // unchanged.
                String values[] = new String[] {
                        revenueNode.getAttribute("TITLE"),
                        "$" + revenueNode.getAttribute("CURRENT_DAY_VALUE"),
                        "$" + revenueNode.getAttribute("CURRENT_MONTH_VALUE"),
                        "$" + revenueNode.getAttribute("FUTURE_SETTLEMENT"),
                        "$" + revenueNode.getAttribute("YEAR_TO_DATE"),
                        revenueNode.getAttribute("GRAND_TOTAL"),
                };
                for (int index = 0; index < values.length; ++index) {
                    row.put(fields[index], values[index]);
                }
                rows.add(row);
            }
        } catch (Exception ex) {
            // Rows added before the failure stay in the list and are still returned.
            Log.e("Exception", "Exception caught", ex);
        }
        return rows;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; false leaves every other item to other
            // handlers.
            return true;
        }

        return false;
    }
    /**
     * Static, so it acts only through the screen argument. It stores rsp on the screen for
     * getLinkedRows, then either creates and commits a grid fragment or refreshes the existing
     * one.
     */
    public static void populateGrid(RevenueFragment screen, SessionState rsp) {
        /** keep the response for the grid data source */
        screen.rsp = rsp;
        /** configure and load section fragment */
        FragmentManager fragmentManager = screen.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        BaseSectionFragment sectionFragment;
        Bundle extras = new Bundle();
        extras.putBoolean("enablePullToRefresh", true);
        SectionConfig config = screen.gridconfig;
        config.rowLayout = R.layout.myrevenue_rowview;
        config.dataSource = screen;

        // reloadPage nulls screen.fragment, so the first summary response after a reload takes the
        // create branch; only a further call before the next reload reaches refresh.
        sectionFragment = screen.fragment;
        if ( sectionFragment == null ) {
            screen.fragment = new ConfigSectionFragment(config, extras);
            screen.fragment.stickyEnabled = true;
            screen.fragment.setArguments(screen.fragment.arguments);
            // screen.rsp was just set, so this tests the passed-in rsp. A null rsp, or MESSAGE
            // "Success" in any case such as "SUCCESS", clears messageText; if getParam yields null
            // for MESSAGE, equalsIgnoreCase throws.
            if ( screen.rsp == null || screen.rsp.getParam("MESSAGE").equalsIgnoreCase("Success") ) {
                screen.fragment.messageText = "";
            }
            fragmentTransaction.replace(R.id.myReviewGridContainer, screen.fragment, null);
            /** commit element additions */
            fragmentTransaction.commitAllowingStateLoss();



        } else {
            /** refresh grid */

            sectionFragment.refresh();
        }
    }

    /**
     * Builds a column chart from the COMM_INFO nodes of rsp and swaps it into the activity's
     * revenueChartContainer.
     */
    public static void loadChart(RevenueFragment screen, SessionState rsp) {

        // The container is looked up through getActivity(), not through this fragment's own view.
        FrameLayout subRootView = (FrameLayout) screen.getActivity().findViewById(R.id.revenueChartContainer);

        if (screen.rsp != null && !screen.rsp.getParam("MESSAGE").equalsIgnoreCase("Success")) {
            screen.rsp.getParam("MESSAGE");
        }

        // ChartView exposes WebSettings and loadUrl; the settings below are applied before the
        // page is loaded at the end.
        ChartView chartView = new ChartView(screen.getActivity());

                        /*Setting Chart */

        WebSettings setting =chartView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached resources are used whenever present, even if expired, and the network only
        // otherwise.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setAllowFileAccess(true);

        ArrayList<SeriesOptions> seriesList = new ArrayList<SeriesOptions>();

        ArrayList<String> categories = new ArrayList<String>();
        ArrayList<Node> nodeList = new ArrayList<Node>();

        SeriesOptions serData = new SeriesOptions();
        AxisOptions xAxis = new AxisOptions();


            serData.points = null;

            // Read in the same reverse order as getLinkedRows. Attributes are set on the
            // response's own nodes, so the response gains MON and MVAL.
            List revenueRows = (ArrayList) rsp.getGroup("COMM_INFO").getChildren();

            for (int i = revenueRows.size() - 1; i >= 0; --i) {
                Node revenueNode = (Node) revenueRows.get(i);



                // MON is the first three characters of COMM_MONTH, so "March" gives "Mar". A
                // shorter value makes substring throw, and the exception reaches the chart
                // handler's catch.
                revenueNode.setAttribute("MON", revenueNode.getAttribute("COMM_MONTH").substring(0,3));
                categories.add(revenueNode.getAttribute("MON"));
                // MVAL drops thousands separators, so "1,234.50" becomes "1234.50".
                revenueNode.setAttribute("MVAL", revenueNode.getAttribute("TOTAL_CURR_DAY_AMT").replace(",",""));

                nodeList.add(revenueNode);


            }

            // categories and nodeList are filled in the same loop, so each x label lines up with
            // its point.
            xAxis.categories = new JSONArray(categories);

            serData.points = nodeList;
            serData.showZeroValue = true;
            serData.enabled = false;
            serData.viewType = ViewType.NXChartViewTypeColumn;
            serData.showNegativeValue = true;
            serData.seriesColor = "#00b2ef";
            serData.xKey="MVAL";
            serData.yKey="MON";
            serData.dataType= DataType.NXChartDataTypeArray;

        seriesList.add(serData);
        chartView.seriesList = seriesList;

        chartView.setPadding(0, 0, 0, 0);

        ChartTitleOptions title = new ChartTitleOptions();
        title.text = " ";
        chartView.titleOptions = title;

        PlotOptions plotOptions = new PlotOptions();
        plotOptions.stacking = Stacking.NXChartStackingNone;
        plotOptions.enabled = false;
        plotOptions.showInLegend = false;
        plotOptions.align = Alignment.NXChartAlignmentLeft;
        chartView.plotOptions = plotOptions;

        AxisOptions yAxis = new AxisOptions();
        yAxis.title = "Total Revenue";
        yAxis.visible = true;
        yAxis.alignment = Alignment.NXChartAlignmentCenter;
        chartView.yAxisOptions = yAxis;
        chartView.xAxisOptions = xAxis;

        ChartOptions configs = new ChartOptions();
        configs.gradientColor = true;
        configs.height = 250.0F;
        // Half the container width minus 40: a 1000-pixel container gives 460. Before layout
        // getWidth returns 0, which gives -40.
        configs.width = subRootView.getWidth() / 2 - 40;
        configs.borderWidth = 0.0F;
        configs.borderColor = "#FFFFFF";
        chartView.chartOptions = configs;

        // Clearing first keeps repeated loads from stacking charts in the container.
        subRootView.removeAllViews();
        subRootView.addView(chartView);

        // Loaded last, after the series and all option objects have been set on chartView.
        chartView.loadUrl("file:///android_asset/chartView.htm");


        chartView.setOnTouchListener(new MoveTouchListener(screen));
    }

}
