/*
 * Shows a household group's summary: profile details, a pie chart of holdings, an account balance
 * grid, and tabbed deposit and withdrawal grids. On start, showLoading reads the group and creator
 * IDs from the controller's bundle and, only when the group changed, reloadPage clears cached
 * state and sends four service requests. Each request carries a ServiceResponseHandler tagged with
 * a service name, and that tag picks the branch that fills text views, draws the chart, or stores
 * the response and rebuilds grids through the static update methods. The grids are
 * ConfigSectionFragments that call back into getLinkedRowsFor and getListMapsFor to turn response
 * nodes into row maps. Money flow paging uses the scrollKey and transSequenceNumber cursors from
 * the last response, and canLoadMore lets only one extra page fetch run at a time.
 */
package app.household;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentTransaction;

/**
 * Serves as the data source for all three grids, since gridConfig.dataSource is set to this before
 * each fragment is built, and as the click listener for the location icon.
 */
public class HouseholdSummaryScreen

    extends ScreenFragment implements PageView, View.OnClickListener
{

    /**
     * The pie chart now inside the tab_chart frame; showPositionChart removes and destroys the old
     * one before adding a new one, so repeated responses never stack charts.
     */
    public ChartView chartView;
    /**
     * Joined from the two address lines of a successful profile response; onClick does nothing
     * while this is still null.
     */
    public String address;
    public String groupId;
    public String creatorId;
    /**
     * The group whose data is shown and sent as GROUP_ID in every request; showLoading compares
     * it, trimmed, with the bundle's group ID to decide whether to reload.
     */
    public String currentGroupId;
    //grid section control
    public SessionState moneyFlowResponse = null;
    /**
     * Paging cursor from the last money flow response; blank means the first page is requested or
     * no further page exists.
     */
    public String scrollKey = "";
    public String transSequenceNumber = "";
    /**
     * Null until a grid is first built; the static update methods create and attach a fragment
     * when the field is null, and otherwise refresh the existing one.
     */
    public ConfigSectionFragment depositsAdapter, withdrawalsAdapter, balancesAdapter;
    public String balanceGridKey = "balanceGrid";
    public String depositsGridKey = "depositsGrid";
    public String withdrawalsGridKey = "withdrawalsGrid";
    /**
     * One config object reused by all three grids, so each setup rewrites rowLayout, sectionKey
     * and dataSource immediately before constructing its fragment.
     */
    public SectionConfig gridConfig = new SectionConfig(); 
    /**
     * Money flow rows accumulate here across pages because getLinkedRowsFor appends to the list;
     * it is set back to null on reload and after a failed money flow response.
     */
    public LinkedList<HashMap<String, String>> depositRows = null;
    public LinkedList<HashMap<String, String>> withdrawalRows = null;
    /**
     * Unlike the money flow lists, this list is cleared before every rebuild, so it always mirrors
     * only the latest balance response.
     */
    public LinkedList<HashMap<String, String>> balanceRows = null;
    /**
     * False while a page fetch is in flight or once the server returns no cursor; onStatusUpdate
     * does nothing while it is false.
     */
    public boolean canLoadMore = true;
    public SessionState balanceResponse;
    /**
     * Children of the ACCOUNT group from the last verify-account response; only the first entry is
     * used.
     */
    public ArrayList<Node> accountList;


    /**
     * Starts the screen over for the current group. Nulling the adapters makes the update methods
     * build fresh fragments instead of refreshing stale ones, and nulling the row lists drops rows
     * from the previous group.
     */
    @Override
    public void reloadPage()
    {
        //null out everything
        appInstance.restart();
        depositsAdapter = null;
        withdrawalsAdapter = null;
        balancesAdapter = null;
        depositRows = null;
        withdrawalRows = null;
        balanceRows = null;
        // Empty cursors make the first money flow request leave out SCROLL_KEY and
        // TRANS_SEQUENCE_NUMBER, so paging starts from the beginning.
        scrollKey = "";
        transSequenceNumber = "";
            
        //reset scroll positions 
        gridConfig.scrollPosition = 0; 

        // The four requests go out back to back, each with its own handler, so each response
        // updates only its own part of the screen.
        fetchCompositions();
        fetchAccountProfile();
        fetchGroupBalance();
        fetchGroupMoneyFlow();
    }  


    /**
     * Inflates the layout, sets up two tabs for the money flow grids, colours their titles, and
     * attaches the balance, withdrawal and deposit grid fragments in one child-fragment
     * transaction.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle icicle)
    {
        View view = inflater.inflate(R.layout.household_summary, parent, false);
        final TabHost tabHost = (TabHost)view.findViewById(android.R.id.tabhost);
        tabHost.setup();
        
        // The tab tags are the same strings as the indicator labels.
        TabHost.TabSpec t1Spec_=tabHost.newTabSpec("DEPOSITS");
        TabHost.TabSpec t2Spec_=tabHost.newTabSpec("WITHDRAWALS");
        
        t1Spec_.setIndicator("DEPOSITS"); 
        t1Spec_.setContent(ViewIds.tab_moneyFlow_grid);
        t2Spec_.setIndicator("WITHDRAWALS");
        t2Spec_.setContent(ViewIds.tab_moneyFlow_grid1);
        
        tabHost.addTab(t1Spec_);
        tabHost.addTab(t2Spec_);
        
        TextView tabTitle;
        // Styles each tab's title, taken as the second child of the tab indicator view. The tab at
        // index 1 starts in the iphone_ugl_rgl colour; index 0 gets DeepSkyBlue, and the current
        // tab's background is tinted the same blue.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++)
        {
            ViewGroup tabViewGroup = (ViewGroup)tabHost.getTabWidget().getChildAt(i);
            tabTitle = (TextView)tabViewGroup.getChildAt(1);
            tabTitle.setTypeface(Typeface.SANS_SERIF);
            
            if(i==1)
            {
                tabTitle.setTextColor(getResources().getColorStateList(ColorResources.iphone_ugl_rgl));
            }
            else
            {
                tabTitle.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(ColorResources.DeepSkyBlue), PorterDuff.Mode.SRC_IN);

            }
            // On tablet layouts the tab titles are set to text size 14.
            if(getActivity().getResources().getBoolean(ResourceIds.isTablet))
            {
               tabTitle.setTextSize(14);
            }
        }
        
        // Highlights the newly selected tab, then flips the index with (n == 1) ? 0 : 1 to dim the
        // other one. This relies on there being exactly two tabs: selecting tab 0 dims tab 1, and
        // selecting tab 1 dims tab 0.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
        {
            @Override
            public void onTabChanged(String tabId)
            {
                int tabNumber = tabHost.getCurrentTab();
                TextView tabTitle = (TextView)((ViewGroup)tabHost.getTabWidget().getChildAt(tabNumber)).getChildAt(1);
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(ColorResources.DeepSkyBlue), PorterDuff.Mode.SRC_IN);
                tabTitle.setTextColor(getResources().getColorStateList(ColorResources.DeepSkyBlue));
                tabNumber = (tabNumber == 1) ? 0 : 1;
                tabTitle = (TextView)((ViewGroup)tabHost.getTabWidget().getChildAt(tabNumber)).getChildAt(1);
                tabTitle.setTextColor(getResources().getColorStateList(ColorResources.iphone_ugl_rgl));
            }
        });
        ((ImageView)view.findViewById(ViewIds.icon_location)).setOnClickListener(this); 
        // All three grid fragments are put in place by this one transaction and committed together
        // at the end.
        FragmentTransaction tabContentTransaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = BundleUtils.booleanBundle("enablePullToRefresh",true);
        // The balance grid gets pull-to-refresh only, with no load-more, because onStatusUpdate
        // never pages balances.
        gridConfig.rowLayout = (R.layout.householdsummary_accounts_row_view);
        gridConfig.sectionKey = balanceGridKey;
        gridConfig.dataSource = this;  
        balancesAdapter = new ConfigSectionFragment(gridConfig,bundle );
        balancesAdapter.stickyEnabled = true;
        balancesAdapter.orientation = LinearLayout.VERTICAL;
        balancesAdapter.setArguments(balancesAdapter.arguments);
        balancesAdapter.setArguments(bundle);
        tabContentTransaction.replace(ViewIds.tab_accBal_values,balancesAdapter,null);
        
        //withdrawals
        if(withdrawalsAdapter != null)
        {
            //reset scroll positions 
            gridConfig.scrollPosition = withdrawalsAdapter.firstVisibleItem; 
        }
       
        // The money flow grids enable load-more so that reaching the end of the list can reach
        // onStatusUpdate and fetch the next page.
        bundle = BundleUtils.booleanBundle("enablePullToRefresh",true,"enableLoadMore",true);
        gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
        gridConfig.sectionKey = withdrawalsGridKey;
        gridConfig.dataSource = this;  
        withdrawalsAdapter = new ConfigSectionFragment(gridConfig, bundle);
        withdrawalsAdapter.stickyEnabled = true;
        withdrawalsAdapter.setArguments(withdrawalsAdapter.arguments);
        withdrawalsAdapter.setArguments(bundle);
        tabContentTransaction.replace(ViewIds.tab_moneyFlow_grid1, withdrawalsAdapter, null);
        if(depositsAdapter != null)
        {
            //reset scroll positions 
            gridConfig.scrollPosition = depositsAdapter.firstVisibleItem; 
        }
        
         bundle = BundleUtils.booleanBundle("enablePullToRefresh",true, "enableLoadMore", true);
        gridConfig.rowLayout = R.layout.moneyflow_withdrawal_row_view;
        gridConfig.sectionKey = depositsGridKey;
        gridConfig.dataSource = this;  
        depositsAdapter = new ConfigSectionFragment(gridConfig, bundle);
        depositsAdapter.stickyEnabled = true;
        depositsAdapter.setArguments(depositsAdapter.arguments);
        depositsAdapter.setArguments(bundle);
        tabContentTransaction.replace(ViewIds.tab_moneyFlow_grid, depositsAdapter, null);
        tabContentTransaction.commit();
        
        return view;
    }

    /**
     * Runs from onStart. It reloads only when the bundle holds a non-blank GROUP_ID that differs
     * from currentGroupId after trimming. For example, current "G1" and bundle "G1 " count as
     * equal, so nothing is fetched.
     */
    @Override 
    public void showLoading() 
    {
        // Re-arms paging on every start, even when no reload follows.
        canLoadMore = true;
        
        groupId = ((ScreenController)activity).getBundle().getString("GROUP_ID"); 
        creatorId = ((ScreenController)activity).getBundle().getString("CREATOR_ID");
        if(groupId != null && !groupId.trim().equals(""))
        {
            if(currentGroupId == null || !currentGroupId.trim().equals(groupId.trim()))
            {
                currentGroupId = groupId;
                
                reloadPage();
            }
        }
    }
   
    /**
     * Only taps on the balance grid act. The row's Account value is sent as ACCOUNT_NUMBER to
     * VerifyAccountService, and the handler's VerifyAccountService branch opens the accounts
     * screen. String.valueOf turns a missing value into the text "null" instead of throwing.
     */
    @Override
    public void onItemResult(HashMap data, int position, String sectionKey)
    {
        if (sectionKey.equals(balanceGridKey)) 
        {
            String accountNumber = String.valueOf(data.get("Account"));
            // createPage reports problems through this ErrorInfo; on error, openPage and logEvent
            // run and no request is sent.
            ErrorInfo error = getCurrentPage();
            Connector client = createPage("VerifyAccountService", error);
            if (error.isError())
            {
                openPage("onClick()", error);
                logEvent(error.message);
            }
            else
            {
                ParamMap request = client.getRequest();
                request.map.put("ACCOUNT_NUMBER", accountNumber);
                showProgress("Verifying...", null);
                client.disconnect(request, new ServiceResponseHandler("VerifyAccountService"));
                
            }

        }
       
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        showLoading();
    }

    /**
     * Builds the holdings pie chart from the POSITION group. Each node gets a MON label from its
     * ASSET_TYPE_CODE: S Equity, O Options, M Mutual Funds, B Fixed Income, N Annuities, C Cash, X
     * Others, and any other code an empty string.
     */
    public void showPositionChart(SessionState response)
    {
       
        ArrayList<Node>pie=((ArrayList<Node>)response.getGroup("POSITION").getChildren());
        String currentStatus="";
        ArrayList<String>assetTypes = new ArrayList<String>();
        for(int i=0 ; i<pie.size();i++)
        {
        	Node node = pie.get(i);
        	currentStatus=node.getAttribute("ASSET_TYPE_CODE");
        	node.setAttribute("MON",currentStatus.equals("S")?"Equity":
        		(currentStatus.equals("O")?"Options":(currentStatus.equals("M")?"Mutual Funds":
        			(currentStatus.equals("B")?"Fixed Income":(currentStatus.equals("N")?"Annuities":
        				(currentStatus.equals("C")?"Cash":(currentStatus.equals("X")?"Others":""
        				)))))));
        	if(!assetTypes.contains(node.getAttribute("MON")))
        	{
        		assetTypes.add(node.getAttribute("MON"));
        	}
        }
       
        
        
        // The old chart is detached and destroyed before the new one is created, so the frame
        // holds a single chart.
        FrameLayout frame =(FrameLayout) getActivity().findViewById(ViewIds.tab_chart);
        if (chartView != null)
        {
            frame.removeView(chartView);
            chartView.destroy();
        }
        chartView = new ChartView(getActivity());
    
        // The chart is a web view running a page from the app's assets, so JavaScript and DOM
        // storage are turned on; the cache mode serves cached content when it exists and otherwise
        // goes to the network.
        WebSettings settings = chartView.getSettings();
       
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        chartView.setLayoutParams(new RelativeLayout.LayoutParams(frame.getLayoutParams()));
        chartView.series = new SeriesOptions();
        chartView.series.seriesName = "MarketValue";
        chartView.series.viewType=ViewType.NXChartViewTypePie;
        // The position nodes themselves are the chart points. Each slice takes its size from
        // UNFORMTD_MKTVAL and its label from the MON attribute set above, and zero-value slices
        // are hidden.
        chartView.series.points=pie;
        chartView.series.xKey="UNFORMTD_MKTVAL";
        chartView.series.yKey="MON";
        chartView.series.seriesColor="#00b2ef";
        chartView.series.showZeroValue=false;
        
        chartView.setPadding(0, 0, 0, 0);
       
        ChartTitleOptions titleOptions = new ChartTitleOptions();
        titleOptions.text = " ";
        titleOptions.x = 0;
        titleOptions.subtitle="#FFFFFF";
        chartView.titleOptions = titleOptions;
        
        // Plot options keep slices visible when a legend item is clicked and select the slice
        // instead.
        PlotOptions plotOptions = new PlotOptions();
        plotOptions.enabled=false;
        plotOptions.hideSliceOnLegendClick=false;
        plotOptions.selectSliceOnLegendClick=true;
        chartView.plotOptions = plotOptions;
       
        ChartOptions chartOptions = new ChartOptions();
        chartOptions.gradientColor=true;
        chartOptions.height = 200;
        chartOptions.borderColor="#FFFFFF";
        chartOptions.borderWidth=0;
        chartOptions.ignoreHiddenSeries=true;
        chartView.chartOptions = chartOptions;
        
        // The legend sits at the top right in a vertical layout 150 wide, shifted by x = -100 and
        // y = 40, with up to 350 of height.
        LegendOptions legendOptions = new LegendOptions();
        legendOptions.align=Alignment.NXChartAlignmentRight;
        legendOptions.verticalAlign=VerticalAlignment.NXChartVerticalAlignmentTop;
        legendOptions.borderWidth=0;
        legendOptions.enabled=true;
        legendOptions.width = 150;
        legendOptions.itemMarginBottom=5;
        legendOptions.layout=Layout.NXChartLayoutVertical;
        legendOptions.itemWidth = 20;
        legendOptions.maxHeight = 350;
        legendOptions.y=40;
        legendOptions.x=-100; 
        chartView.legendOptions = legendOptions;
        frame.addView(chartView);
        
        // The page is loaded only after every option is set and the view is in the frame.
        chartView.loadUrl("file:///android_asset/chartView.htm");
        
        // swallow move events so the chart does not scroll
        chartView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
               // Any other action returns false, so taps still reach the chart's web content.
               return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }
    
    /**
     * All four fetch methods follow the same steps: get the ErrorInfo holder, create the named
     * service, fill the request map, show progress, and send it with a handler tagged by a name.
     * The tag must match the handler's branch string exactly, since an unmatched tag only stops
     * the progress.
     */
    public void fetchCompositions()
    {
        ErrorInfo error = getCurrentPage();
        Connector client = createPage("GetConspositionsService", error);
        if(!error.isError())
        {
            ParamMap request = client.getRequest();
            request.map.put("GROUP_ID", currentGroupId);
            request.map.put("CREATOR_ID", creatorId);
            // Caps the compositions request at 20 items.
            request.map.put("MAX_ITEMS", "20");
            
            
            showProgress("Verifying...", null);
            client.disconnect(request, new ServiceResponseHandler("getConspositions"));
        }
        else
        {
            openPage("onClick()", error);
            showSnackbar(error.message, getView(),null);
        }
    }
    /**
     * Its response sets the net worth text and, through updateBalanceGrid, the grid built from the
     * ACC_BALANCES group.
     */
    public void fetchGroupBalance()
    {
        ErrorInfo error = getCurrentPage();
        Connector client = createPage("GetGroupBalanceService", error);
        if(!error.isError())
        {
            ParamMap request = client.getRequest();
            request.map.put("GROUP_ID", currentGroupId);
            request.map.put("CREATOR_ID", creatorId);
            request.map.put("GET_ACCT_LIST", "Y");
            
            
            showProgress("Verifying...", null);
            client.disconnect(request, new ServiceResponseHandler("getGroupBalance"));
        }
        else
        {
            openPage("onClick()", error);
            showSnackbar(error.message, getView(),null);
        }
    }
    /**
     * Requests one page of money flow. The cursors are added only when non-blank, so after a
     * response that carried SCROLL_KEY "K" the next call sends SCROLL_KEY=K, while a fresh reload
     * sends neither.
     */
    public void fetchGroupMoneyFlow()
    {
        
        ErrorInfo error = getCurrentPage();
        Connector client = createPage("GetGroupMoneyFlowService", error);
        if(!error.isError())
        {
            ParamMap request = client.getRequest();
            request.map.put("GROUP_ID", currentGroupId);
            request.map.put("CREATOR_ID", creatorId);
            request.map.put("FILTER", "moneyflow");
            if(scrollKey != null && scrollKey.trim().length() > 0)
            {
                request.map.put("SCROLL_KEY", scrollKey);
            }
            if(transSequenceNumber != null && transSequenceNumber.trim().length() > 0)
            {
                request.map.put("TRANS_SEQUENCE_NUMBER", transSequenceNumber);
            }
            
            
            showProgress("Verifying...", null);
            client.disconnect(request, new ServiceResponseHandler("getGroupMoneyFlow"));
        }
        else
        {
            openPage("onClick()", error);
            showSnackbar(error.message, getView(),null);
        }
    }
    /**
     * Its response fills the name, address and phone fields and shows the location icon.
     */
    public void fetchAccountProfile()
    {
        ErrorInfo error = getCurrentPage();
        Connector client = createPage("GetAccountProfileService", error);
        if(!error.isError())
        {
            ParamMap request = client.getRequest();
            request.map.put("GROUP_ID", currentGroupId);
            request.map.put("CREATOR_ID", creatorId);
            
            
            showProgress("Verifying...", null);
            client.disconnect(request, new ServiceResponseHandler("getAccountProfile"));
        }
        else
        {
            openPage("onClick()", error);
            showSnackbar(error.message, getView(),null);
        }
    }

    /**
     * Turns the name-keyed rows into maps keyed by view id for the grid to bind. Deposits and
     * withdrawals bind the same four columns to the same ids; balances bind three. The row lists
     * are null until getLinkedRowsFor runs, so the grid has to call that first.
     */
    @Override
    public List<HashMap<Integer, String>> getListMapsFor(String sectionKey) 
    {
        if (sectionKey.equals(depositsGridKey)) 
        {
            final List<HashMap<Integer, String>> gridData = new ArrayList<HashMap<Integer, String>>();
            HashMap<Integer, String> rowData;
            for(HashMap<String, String> row : depositRows)
            {
                rowData = new HashMap<Integer, String>();
                {
                    BundleUtils.copyValue(row, "Account Short Name", rowData, ViewIds.tab_acc_name);
                    BundleUtils.copyValue(row, "Process Date", rowData, ViewIds.tab_date);
                    BundleUtils.copyValue(row, "Base Net Amount", rowData, ViewIds.tab_baseNetAmount);
                    BundleUtils.copyValue(row, "Entry Description", rowData, ViewIds.tab_entryDescription);
                }
                gridData.add(rowData);

            }

            return gridData;
        }
        else if(sectionKey.equals(withdrawalsGridKey))
        {
            final List<HashMap<Integer, String>> gridData = new ArrayList<HashMap<Integer, String>>();
            HashMap<Integer, String> rowData;
            for(HashMap<String, String> row : withdrawalRows)
            {
                rowData = new HashMap<Integer, String>();
                {
                    BundleUtils.copyValue(row, "Account Short Name", rowData, ViewIds.tab_acc_name);
                    BundleUtils.copyValue(row, "Process Date", rowData, ViewIds.tab_date);
                    BundleUtils.copyValue(row, "Base Net Amount", rowData, ViewIds.tab_baseNetAmount);
                    BundleUtils.copyValue(row, "Entry Description", rowData, ViewIds.tab_entryDescription);
                }
                gridData.add(rowData);

            }

            return gridData;
        }
        else
        {
            // Any key other than the two money flow keys lands in this branch, which is how
            // balanceGridKey is served.
            List<HashMap<Integer, String>> gridData = new ArrayList<HashMap<Integer, String>>();
            HashMap<Integer, String> rowData;
            for(HashMap<String, String> row : balanceRows)
            {
                rowData = new HashMap<Integer, String>();
                {
                    BundleUtils.copyValue(row, "Account Short Name", rowData, ViewIds.tab_acc_short_name);
                    BundleUtils.copyValue(row, "Formatted Net Worth", rowData, ViewIds.tab_formattedNetworth);
                    BundleUtils.copyValue(row, "Account", rowData, ViewIds.tab_acc_num);
                }
                gridData.add(rowData);
                

            }

            return gridData;
        }
    }
    
    /**
     * Builds the name-keyed rows from the stored responses. Deposit and withdrawal rows are
     * appended to the existing lists, so each page adds to what is already there; balance rows are
     * cleared first and rebuilt.
     */
    @Override
    @SuppressWarnings("unchecked")
    public LinkedList<HashMap<String, String>> getLinkedRowsFor(String sectionKey)
    {
        if (sectionKey.equals(depositsGridKey))
        {
            if(depositRows == null) 
            {
                depositRows = new LinkedList<HashMap<String, String>>();
            }
            // keys and the attribute array below are parallel: index j pairs keys[j] with the j-th
            // attribute. For example, j = 14 stores BASE_NET_AMOUNT under "Base Net Amount".
            String[] keys = {"Account Short Name", "Account Number", "Security Description",
                    "Process Date", "Symbol", "Cusip",
                    "Buy Sell", "Price", "Trade Date", "Settlement Date",
                    "Quantity", "Entry Description", "Transaction Code", 
                    "Transaction", "Base Net Amount", "Trans Net Amount"};
            // Before any money flow response, or when the group is absent, the list comes back
            // with no new rows.
            if(moneyFlowResponse != null) 
            {
	            NodeGroup group = moneyFlowResponse.getGroup("DEPOSITS");
	            if(group != null) 
	            {
	            	ArrayList<Node> children = (ArrayList<Node>) group.getChildren();
	            	HashMap<String, String> rowData;
	            	for(int i=0; i < children.size(); i++) 
	            	{
	            		Node node = children.get(i);
	            		rowData = new HashMap<String, String>();
	            		String str[] = {node.getAttribute("ACCOUNT_SHORT_NAME"), node.getAttribute("ACCOUNT_NUMBER"),
	            		        node.getAttribute("SECURITY_DESCRIPTION"), node.getAttribute("PROCESS_DATE"),
	            			    node.getAttribute("SYMBOL"), node.getAttribute("CUSIP"),
	            			    node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"),
	            			    node.getAttribute("TRADE_DATE"), node.getAttribute("SETTLEMENT_DATE"),
	            			    node.getAttribute("QUANTITY"), node.getAttribute("ENTRY_DESCRIPTION"),
	            			    node.getAttribute("TRANSACTION_CODE"), node.getAttribute("TRANSACTION"),
	            			    node.getAttribute("BASE_NET_AMOUNT"), node.getAttribute("TRANS_NET_AMOUNT")};
	            		// The bound 16 matches the length of both arrays.
	            		for(int j = 0; j < 16; j++) 
	            		{			    
	            			rowData.put(keys[j], str[j]);
	            		}
	            		depositRows.add(rowData);
	            	}
	            }
	        }
            return depositRows;
          
        }
        else if(sectionKey.equals(withdrawalsGridKey))
        {
            if(withdrawalRows == null) 
            {
                withdrawalRows = new LinkedList<HashMap<String, String>>();
            }
            String[] keys = {"Account Short Name", "Account Number", "Security Description",
                    "Process Date", "Symbol", "Cusip",
                    "Buy Sell", "Price", "Trade Date", "Settlement Date",
                    "Quantity", "Entry Description", "Transaction Code", 
                    "Transaction", "Base Net Amount", "Trans Net Amount"};
            if(moneyFlowResponse != null) 
            {
	            NodeGroup group = moneyFlowResponse.getGroup("WITHDRAWALS");
	            if(group != null) 
	            {
	            	ArrayList<Node> children = (ArrayList<Node>) group.getChildren();
	            	HashMap<String, String> rowData;
	            	for(int i=0; i < children.size(); i++) 
	            	{
	            		Node node = children.get(i);
	            		rowData = new HashMap<String, String>();
	            		String str[] = {node.getAttribute("ACCOUNT_SHORT_NAME"), node.getAttribute("ACCOUNT_NUMBER"),
	            		        node.getAttribute("SECURITY_DESCRIPTION"), node.getAttribute("PROCESS_DATE"),
	            			    node.getAttribute("SYMBOL"), node.getAttribute("CUSIP"),
	            			    node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"),
	            			    node.getAttribute("TRADE_DATE"), node.getAttribute("SETTLEMENT_DATE"),
	            			    node.getAttribute("QUANTITY"), node.getAttribute("ENTRY_DESCRIPTION"),
	            			    node.getAttribute("TRANSACTION_CODE"), node.getAttribute("TRANSACTION"),
	            			    node.getAttribute("BASE_NET_AMOUNT"), node.getAttribute("TRANS_NET_AMOUNT")};
	            		for(int j = 0; j < 16; j++) 
	            		{			    
	            			rowData.put(keys[j], str[j]);
	            		}
	            		withdrawalRows.add(rowData);
	            	}
	            }
	        }
            return withdrawalRows;
        }
        else
        {
        	if(balanceRows == null) 
            {
                balanceRows = new LinkedList<HashMap<String, String>>();
            }
            balanceRows.clear();
            // Six parallel columns here. For example, j = 2 stores FUNDS_AVAILABLE_TRADE under
            // "Funds Available", and j = 5 stores F_NET_WORTH under "Formatted Net Worth".
            String[] keys = {"Account Short Name", "Account", "Funds Available",
                    "Total Balance", "Net Worth", "Formatted Net Worth"};
            if(balanceResponse != null) 
            {
	            NodeGroup group = balanceResponse.getGroup("ACC_BALANCES");
	            if(group != null) 
	            {
	            	ArrayList<Node> children = (ArrayList<Node>) group.getChildren();
	            	HashMap<String, String> rowData;
	            	for(int i=0; i < children.size(); i++) 
	            	{
	            		Node node = children.get(i);
	            		rowData = new HashMap<String, String>();
	            		String str[] = {node.getAttribute("ACCOUNT_SHORT_NAME"), node.getAttribute("ACCOUNT"),
	            		        node.getAttribute("FUNDS_AVAILABLE_TRADE"),
	            			    node.getAttribute("TOTAL_BALANCE"), node.getAttribute("NET_WORTH"),
	            			    node.getAttribute("F_NET_WORTH")};
	            		for(int j = 0; j < 6; j++) 
	            		{			    
	            			rowData.put(keys[j], str[j]);
	            		}
	            		balanceRows.add(rowData);
	            	}
	            }
	        }
            return balanceRows;
        }
    }
    
    /**
     * Fetches the next money flow page for either money flow grid. It returns early when a fetch
     * is already running or when both cursors are blank. Clearing canLoadMore before the fetch
     * blocks repeat calls until the response handler sets it again.
     */
    @Override
    public void onStatusUpdate(int bottom, String sectionKey)
    {
        if (!canLoadMore)
        {
            return;
        }
        if (sectionKey.equals(depositsGridKey) || sectionKey.equals(withdrawalsGridKey)) //only scroll in moneyflow
        {
            if((scrollKey == null || scrollKey.trim().isEmpty()) && (transSequenceNumber == null || transSequenceNumber.trim().isEmpty()))
            {
                return;
            }
            canLoadMore = false;
            fetchGroupMoneyFlow();
        }
    }

    /**
     * Stores the response and rebuilds the deposits grid. The current first visible row is saved
     * as the scroll position, and load-more is enabled only if a cursor exists. An existing
     * fragment is refreshed when more pages remain and has its sections reloaded otherwise.
     */
    public static void updateDepositsGrid(HouseholdSummaryScreen page, SessionState response) 
    {
        page.moneyFlowResponse = response;
        FragmentTransaction transaction = page.getChildFragmentManager().beginTransaction();
        //reset scroll positions 
        if(page.depositsAdapter != null)
        {
            page.gridConfig.scrollPosition = page.depositsAdapter.firstVisibleItem;
        }   
        
        Bundle bundle = BundleUtils.booleanBundle("enablePullToRefresh",true);
        // Either cursor is enough: a blank SCROLL_KEY with TRANS_SEQUENCE_NUMBER "7" still enables
        // load-more through the second branch.
        if(page.scrollKey != null && page.scrollKey.trim().length() > 0)
        {
            bundle.putBoolean("enableLoadMore",true);
        }
        else if(page.transSequenceNumber != null && page.transSequenceNumber.trim().length() > 0)
        {
            bundle.putBoolean("enableLoadMore",true);
        }
        
        page.gridConfig.rowLayout = (R.layout.moneyflow_withdrawal_row_view);
        page.gridConfig.sectionKey = page.depositsGridKey;
        page.gridConfig.dataSource = page;  
        // A new fragment is shown as a one-column vertical grid in the deposits tab.
        if(page.depositsAdapter == null)
        {
            page.depositsAdapter = new ConfigSectionFragment(page.gridConfig, bundle);
            page.depositsAdapter.stickyEnabled = true;
            page.depositsAdapter.useGrid = true;
            page.depositsAdapter.spanCount = 1;
            page.depositsAdapter.orientation = LinearLayout.VERTICAL;
            page.depositsAdapter.setArguments(page.depositsAdapter.arguments);
            page.depositsAdapter.setArguments(bundle);
            transaction.replace(ViewIds.tab_moneyFlow_grid, page.depositsAdapter, null);
            transaction.commit();
        }
        else
        {
            // The fragment's load-more flag follows canLoadMore, which the handler has just set
            // from the cursors.
            page.depositsAdapter.loadMoreEnabled = page.canLoadMore;
            if(page.canLoadMore)
            {
                page.depositsAdapter.refresh();
            }
            else
            {
                page.depositsAdapter.reloadSections();
            }
        }
    }
    
    /**
     * Same steps as updateDepositsGrid for the withdrawals tab. Both methods store the same
     * response, and each grid reads its own group from it.
     */
    public static void updateWithdrawalsGrid(HouseholdSummaryScreen page, SessionState response) 
    {
        page.moneyFlowResponse = response;
        FragmentTransaction transaction = page.getChildFragmentManager().beginTransaction();
        //reset scroll positions 
        if(page.withdrawalsAdapter != null)
        {
            page.gridConfig.scrollPosition = page.withdrawalsAdapter.firstVisibleItem;
        }   
        
        Bundle bundle = BundleUtils.booleanBundle("enablePullToRefresh",true);
        if(page.scrollKey != null && page.scrollKey.trim().length() > 0)
        {
            bundle.putBoolean("enableLoadMore",true);
        }
        else if(page.transSequenceNumber != null && page.transSequenceNumber.trim().length() > 0)
        {
            bundle.putBoolean("enableLoadMore",true);
        }
        
        page.gridConfig.rowLayout = (R.layout.moneyflow_withdrawal_row_view);
        page.gridConfig.sectionKey = page.withdrawalsGridKey;
        page.gridConfig.dataSource = page;  
        if(page.withdrawalsAdapter == null)
        {
            page.withdrawalsAdapter = new ConfigSectionFragment(page.gridConfig, bundle);
            page.withdrawalsAdapter.stickyEnabled = true;
            page.withdrawalsAdapter.useGrid = true;
            page.withdrawalsAdapter.spanCount = 1;
            page.withdrawalsAdapter.orientation = LinearLayout.VERTICAL;
            page.withdrawalsAdapter.setArguments(page.withdrawalsAdapter.arguments);
            page.withdrawalsAdapter.setArguments(bundle);
            transaction.replace(ViewIds.tab_moneyFlow_grid1, page.withdrawalsAdapter, null);
            transaction.commit();
        }
        else
        {
            page.withdrawalsAdapter.loadMoreEnabled = page.canLoadMore;
            if(page.canLoadMore)
            {
                page.withdrawalsAdapter.refresh();
            }
            else
            {
                page.withdrawalsAdapter.reloadSections();
            }
        }
    }


    /**
     * Stores the balance response and rebuilds the balance grid. No scroll position is saved, and
     * an existing fragment always has its sections reloaded, which rebuilds balanceRows from
     * scratch.
     */
    public static void updateBalanceGrid(HouseholdSummaryScreen page, SessionState response) 
    {
        page.balanceResponse = response;
        FragmentTransaction transaction = page.getChildFragmentManager().beginTransaction();

        Bundle bundle = BundleUtils.booleanBundle("enablePullToRefresh", true);
        if(page.scrollKey != null && page.scrollKey.trim().length() > 0)
        {
            bundle.putBoolean("enableLoadMore",true);
        }
        
        page.gridConfig.rowLayout = (R.layout.householdsummary_accounts_row_view);
        page.gridConfig.sectionKey = page.balanceGridKey;
        page.gridConfig.dataSource = page;  
        if(page.balancesAdapter == null)
        {
            page.balancesAdapter = new ConfigSectionFragment(page.gridConfig, bundle);
            page.balancesAdapter.stickyEnabled = true;
            page.balancesAdapter.useGrid = true;
            page.balancesAdapter.spanCount = 1;
            page.balancesAdapter.orientation = LinearLayout.VERTICAL;
            page.balancesAdapter.setArguments(page.balancesAdapter.arguments);
            page.balancesAdapter.setArguments(bundle);
            transaction.replace(ViewIds.tab_accBal_values, page.balancesAdapter, null);
            transaction.commit();
        }
        else
        {
            page.balancesAdapter.reloadSections();
        }
        
    }

    /**
     * Receives each service result as a SessionState in message.obj; serviceName, fixed when the
     * request is sent, chooses which part of the screen to update.
     */
    public class ServiceResponseHandler extends Handler
    {
        public String serviceName;

        public ServiceResponseHandler(String name)
        {
        	serviceName = name;
        }

        @Override
        public void handleMessage(Message message)
        {
            try
            {
                // finishPage runs first, so the progress ends before any parsing that might throw.
                finishPage();
                SessionState response = (SessionState)message.obj;
                // When isReady() is true, the error from getListener is shown and none of the
                // service branches run.
                if (response.isReady())
                {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    showSnackbar(error.message, getView(),null);
                }
                else
                {
                    String returnCode = response.getParam("RETURN_CODE");
                    String errMessage = response.getParam("MESSAGE");
                    String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                    final Map<String, String> rootAttrs = response.getRoot().getAttributes();
                    // RETURN_CODE "0" is the only success path; any other value goes to the
                    // failure branch below.
                    if (returnCode.equals("0"))
                    {   
                        if ("getAccountProfile".equals(serviceName))
                        {
                            ((TextView)getView().findViewById(ViewIds.tab_client_name)).setText(rootAttrs.get("ACCOUNT_SHORT_NAME"));
                            ((TextView)getView().findViewById(ViewIds.tab_address1)).setText(rootAttrs.get("ADDRESS_FIELDS_2"));
                            ((TextView)getView().findViewById(ViewIds.tab_address)).setText(rootAttrs.get("ADDRESS_FIELDS_1"));
                            // The two address lines are joined with a space, and onClick uses the
                            // result for the map search.
                            address = rootAttrs.get("ADDRESS_FIELDS_1")+" "+rootAttrs.get("ADDRESS_FIELDS_2");
                            ((TextView)getView().findViewById(ViewIds.tab_cell_phone)).setText(rootAttrs.get("EVE_PHONE_NUMBER"));
                            ((TextView)getView().findViewById(ViewIds.tab_work_phone)).setText(rootAttrs.get("DAY_PHONE_NUMBER"));
                            ((ImageView)getView().findViewById(ViewIds.icon_location)).setVisibility(View.VISIBLE);
                        }
                        else if("getGroupBalance".equals(serviceName))
                        {
                            ((TextView)getView().findViewById(ViewIds.tab_acc_netWorth)).setText(rootAttrs.get("NET_WORTH"));
                            updateBalanceGrid(HouseholdSummaryScreen.this, response);
                        }
                        else if("getConspositions".equals(serviceName))
                        {
                            showPositionChart(response);
                        }
                        else if("getGroupMoneyFlow".equals(serviceName))
                        {
                            // Both blank cursors end paging: canLoadMore becomes false and
                            // scrollKey is reset to "". Any non-blank cursor keeps paging on, and
                            // the next onStatusUpdate sends it back.
                            scrollKey = response.getParam("SCROLL_KEY");
                            transSequenceNumber = response.getParam("TRANS_SEQUENCE_NUMBER");
                            if((scrollKey == null || scrollKey.trim().isEmpty()) && (transSequenceNumber == null || transSequenceNumber.trim().isEmpty()))
                            {
                                canLoadMore = false;
                                scrollKey = "";
                            }
                            else
                            {
                                canLoadMore = true;
                            }
                            // Both grids are rebuilt from the same response, since deposits and
                            // withdrawals arrive together.
                            updateDepositsGrid(HouseholdSummaryScreen.this, response);
                            updateWithdrawalsGrid(HouseholdSummaryScreen.this, response);
                        }
                        else if ("VerifyAccountService".equals(serviceName))
                        {   
                            // Caches the first account's number and short name under
                            // LAST_ACCESSED_ACCT and LAST_ACCESSED_SNAME, then dispatches to
                            // AccountsScreen with navigateTo set to "Summary".
                            final NodeGroup account = response.getGroup("ACCOUNT");
                            accountList = (ArrayList<Node>) account.getChildren();
                            Node accountNode = accountList.get(0);
                            String accountNumber = accountNode.getAttribute("ACCOUNT_NUMBER");
                            String accountShortName = accountNode.getAttribute("ACCOUNT_SHORT_NAME");
                            ErrorInfo error= getCurrentPage();
                            Mark listener = getListeners();
                            
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accountShortName);
                            ScreenIntent intent = (ScreenIntent)listener;
                            intent.putExtra("fake", "true");
                            intent.putExtra("navigateTo", "Summary");
                            dispatch("AccountsScreen",listener,error);
                        }
                    }
                    else
                    {
                        // On failure, the shared ErrorInfo is reset and filled with the return
                        // code and message before openPage shows it.
                        ErrorInfo error = getCurrentPage();
                        error.reset();
                        error.message = "Received unsuccessful returnCode: " + returnCode
                            + " message:" + errMessage;
                        openPage("handleMessage()", error);
                        if ("getGroupMoneyFlow".equals(serviceName)) 
                        {
                            // Nulling both lists makes the rebuilt grids start from a fresh empty
                            // list instead of the rows of earlier pages.
                            depositRows = null;
                            withdrawalRows = null;
                            updateDepositsGrid(HouseholdSummaryScreen.this, response);
                            updateWithdrawalsGrid(HouseholdSummaryScreen.this, response);
                        }
                        else if("getGroupBalance".equals(serviceName))
                        {
                            // The balance list and net worth text are blanked before the grid is
                            // rebuilt.
                            balanceRows = null;
                            ((TextView)getView().findViewById(ViewIds.tab_acc_netWorth)).setText(" ");
                            updateBalanceGrid(HouseholdSummaryScreen.this, response);
                        }
                        else if("getAccountProfile".equals(serviceName))
                        {
                            ((TextView)getView().findViewById(ViewIds.tab_client_name)).setText(" ");
                            ((TextView)getView().findViewById(ViewIds.tab_address1)).setText(" ");
                            ((TextView)getView().findViewById(ViewIds.tab_address)).setText(" ");
                            ((TextView)getView().findViewById(ViewIds.tab_cell_phone)).setText(" ");
                            ((TextView)getView().findViewById(ViewIds.tab_work_phone)).setText(" ");
                            ((ImageView)getView().findViewById(ViewIds.icon_location)).setVisibility(View.INVISIBLE);
                        }
                        else if("getConspositions".equals(serviceName))
                        {
                            // The chart is only hidden, not destroyed; the next successful
                            // compositions response replaces it.
                            if (chartView != null)
                            {
                                chartView.setVisibility(View.INVISIBLE);
                            }
                        }
                        // A snackbar with no message is shown unless TAP_RETURN_CODE is "100" or
                        // "1". For example, a missing code or "5" shows it, and "100" does not.
                        String tapCysErrorCode = tapReturnCode;
                        if (tapCysErrorCode == null
                            || (!tapCysErrorCode.equals("100") && !tapCysErrorCode.equals("1")))
                        {
                            showSnackbar(null, getView(),null);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception thrown while handling the response goes to reportError, so one bad
                // response does not crash the message loop.
                reportError("handleMessage()", e);
            }
        }
    }

    @Override
    public void onClick(View v) 
    {
        // Opens a map search for the profile address through an ACTION_VIEW intent. Uri.encode
        // escapes spaces and other characters in the address before it is appended to the query.
        if(v.getId() == ViewIds.icon_location && address != null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BundleUtils.newBuilder("http://maps.google.com/maps?q=").append(Uri.encode(address)).toString()));
            startActivity(intent);
        }
    }
}
