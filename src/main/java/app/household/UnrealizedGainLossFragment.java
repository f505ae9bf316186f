/*
 * Shows a paged list of unrealized gain/loss positions for one group, with short-term, long-term
 * and net totals. showLoading detects a change of group and calls reloadPage, which clears paging
 * and row state and calls requestSummary to send GetGroupUglSummary. UnrealizedResponseHandler
 * stores each reply in lastResponse, advances paging, fills the totals and calls renderSummary to
 * replace the child list fragment, whose data source is this fragment. getLinkedRows turns the UGL
 * nodes into named columns, and getListMaps formats them differently on tablets and phones. Every
 * reply that arrives is applied, whatever the order.
 */
package app.household;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class UnrealizedGainLossFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
    public TextView shortTermGl;
    public TextView longTermGl;
    public TextView totalGl;
    public View rootView;
    public HoldingsTabsFragment binding;
    public String creatorId;
    public String loadedGroupId;
    public String groupId;
    /**
     * Latest reply received; getLinkedRows reads its UGL group.
     */
    public SessionState lastResponse;
    /**
     * Accumulated rows; nulled by reloadPage and appended to by every getLinkedRows call.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    public ConfigSectionFragment adapter = null;
    public String pageNumber = "0";
    public String scrollKey = null;
	/**
	 * Shared list configuration reused by every new list fragment, so scrollPosition survives a
	 * rebuild.
	 */
	public SectionConfig adapterState = new SectionConfig();

    /**
     * Nulling adapter keeps renderSummary from copying the old list's scroll position, so a
     * reloaded list starts from 0; pageNumber "0" and a null scroll key make the request ask for
     * the first page.
     */
    @Override
    public void reloadPage()
    {
    	appInstance.restart();
    	adapter = null;
    	pageNumber = "0";
    	scrollKey = null;
    	rows = null;
    	requestSummary();
    	adapterState.scrollPosition = 0;
	
    }

    @Override
    public void showLoading() {
        groupId = (((ScreenController) activity).getBundle().getString("GROUP_ID"));
        creatorId = (((ScreenController) activity).getBundle().getString("CREATOR_ID"));

        if (groupId == null || groupId.trim().equals("")) {
            return;
        }

        // Exact comparison without trimming: a loaded "42" against a bundle " 42" counts as a new
        // group and triggers a reload.
        if (loadedGroupId == null || !loadedGroupId.equals(groupId)) {
            loadedGroupId = groupId;
            reloadPage();
        }
    }

    @Override
    public void onResume()
	{
		super.onResume();
	}

	/**
	 * Replaces the list with a new fragment on every reply, saving the previous list's first
	 * visible item into the shared adapterState first. Load-more is enabled only when
	 * MORE_AVAILABLE is exactly "true".
	 */
	public void renderSummary(SessionState response){

		String formattedAsOfDate = response.getParam("FORMATTED_AS_OF_DATE");
		FragmentManager fragmentManager = this.getChildFragmentManager();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
	 
		if (adapter != null)
		{
			adapterState.scrollPosition = adapter.firstVisibleItem; 
		}

		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);

			if ((response.getParam("MORE_AVAILABLE") != null) && (!response.getParam("MORE_AVAILABLE").trim().equals(""))) {
				if (response.getParam("MORE_AVAILABLE").equals("true")) {
					args.putBoolean("enableLoadMore", true);
				}
			}
        adapterState.rowLayout = R.layout.households_ugl_row_view;
        adapterState.dataSource = this;
        adapter = new ConfigSectionFragment(adapterState, args);
		adapter.stickyEnabled = true;
       	
		// On tablets the as-of date appears in the label in binding's root view; on phones it
		// becomes the footer, with dividers between rows.
		if (isTablet(getActivity())){
			TextView asOfDate = (TextView) binding.rootView.findViewById(R.id.asofdate);
			if ((formattedAsOfDate != null) && (!formattedAsOfDate.isEmpty())){
				asOfDate.setText(formattedAsOfDate);
				asOfDate.setVisibility(View.VISIBLE);
			}			
		}
		else{
			adapter.dividerEnabled = true;

			if ((formattedAsOfDate != null) && (!formattedAsOfDate.isEmpty())){
				adapter.footerText = formattedAsOfDate;
			}
		}

		adapter.setArguments(adapter.arguments);
	
        transaction.replace(R.id.id_groupUglGridContainer, adapter, null);

		transaction.commit();

	}

    // ========================================================
    // ******* INTERNAL METHODS
    // ========================================================
    public void requestSummary() {
    	
    	// When creating the connector reports an error, the error is opened and logged and nothing
    	// is sent.
    	ErrorInfo info = getCurrentPage();
        Connector connector = createPage("GetGroupUglSummary", info);
        if (info.isError()) {
            openPage("onClick()",info);
    		logEvent(info.message);
            return;
        }

        ParamMap params = connector.getRequest();

        params.map.put("GROUP_ID", loadedGroupId);
        params.map.put("GROUP_CREATOR_ID", creatorId);            
        params.map.put("PAGE_NUMBER",pageNumber);
        if (scrollKey != null)
        	params.map.put("SCROLL_KEY",scrollKey);
        
        // Unlike a page-size-limited request, no MAX_ITEMS parameter is included; only group,
        // creator, page and an optional scroll key go out.
        showProgress("Verifying...", null);
        connector.disconnect(params, new UnrealizedResponseHandler());

        
    }

 

      public static boolean isTablet(Context context) {

        return context.getResources().getBoolean(R.bool.isTablet);

    }
    
    
	/**
	 * Phones have fewer cells, so values are combined. The symbol is joined with the unit cost:
	 * "ABC" and "12.5" give "ABC 12.5", and a missing unit cost gives "ABC null". The gain is
	 * joined with the percentage: "100" and "5" give "100(5%)", but "N/A" leaves "100". Tablets
	 * show the percentage and unit cost in their own cells.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {

		ArrayList<HashMap<Integer, String>> rs = new ArrayList<HashMap<Integer, String>>();
		
		for (HashMap<String, String> row : rows){
			HashMap<Integer, String> vm = new HashMap<Integer, String>();
			
			if (isTablet(getActivity())){
				
			vm.put(R.id.id_ugl_symbol, String.valueOf(row.get("symbol")));
			}
			else
			{
				String val1 = String.valueOf(row.get("symbol"));
				String vall = String.valueOf(row.get("symbol"));
				String val2 = String.valueOf(row.get("unitCost"));
				val1 = val1 + " " +  row.get("unitCost");

				vm.put(R.id.id_ugl_symbol, val1);
			}

            vm.put(R.id.id_ugl_description, String.valueOf(row.get("description")));
            vm.put(R.id.id_ugl_quantity, String.valueOf(row.get("quantity")));
            vm.put(R.id.id_ugl_current_total_cost,String.valueOf( row.get("totalCost")));

            if (isTablet(getActivity())){
                vm.put(R.id.id_ugl_gain_loss, String.valueOf(row.get("gainLossAmount")));
            }
            else {
                String val1 = String.valueOf(row.get("gainLossAmount"));
                String val2 = String.valueOf(row.get("changePct"));
                if (!val2.equals("N/A"))
                {
                    val1 = val1 + "(" + val2 + "%)";
                }
                vm.put(R.id.id_ugl_gain_loss, val1);
            }
            if (isTablet(getActivity())){
                vm.put(R.id.id_ugl_pct_change, String.valueOf(row.get("changePct")));
                vm.put(R.id.id_ugl_unit_cost, String.valueOf(row.get("unitCost")));
            }
			rs.add(vm);
			
		}
		
		return rs;
	
		
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates the layout; on tablets the parent's as-of label is hidden until renderSummary
        // has a date to show.
        this.rootView = inflater.inflate(R.layout.households_ugl_view,container,
                false);
        
        if (isTablet(getActivity())){
			TextView asOfDate = (TextView) binding.rootView.findViewById(R.id.asofdate);
			asOfDate.setVisibility(View.INVISIBLE);
        }

        return this.rootView;
    }
	
    /**
     * Appends every child of the reply's UGL group to rows, or returns rows as they are when there
     * is no reply or group. Names and getAttribute calls are paired by position: the eleventh
     * call, CHANGE_PCT, lands in colNames[10] "changePct", which getListMaps reads for the
     * percentage.
     */
    @Override
	public LinkedList<HashMap<String, String>> getLinkedRows() { 
		
		if (rows == null)
			rows = new LinkedList<HashMap<String, String>>();
		
		
		String[] colNames = { "symbol","cusip","description","quantity","accountNumber",
				"assetType","gainLossAmount","uglPct","totalCost","mktValue",
				"changePct","annualIncome","currYield","unitCost","price",
				"assetPct","portfolioPct","term","dispMethod","dispCoveredUncovered",
				"costFlag","dispLotStatus","side","tradeDt","isExpandable"
		};
		// Every slot is rewritten for each node before copying, so reusing this array carries
		// nothing from one row to the next.
		String[] colValues = new String[colNames.length];

		if (lastResponse != null){
			NodeGroup uglNodes = lastResponse.getGroup("UGL");

			if (uglNodes == null){
				return rows;
			}
			ArrayList<Node> allRows = (ArrayList<Node>) uglNodes.getChildren();

			for (int i = 0; i < allRows.size(); i++){


				Node rowNode = allRows.get(i);
		
				HashMap<String, String> row = new HashMap<String, String>();
				int index = 0;
				colValues[index++] = rowNode.getAttribute("SYMBOL");

				colValues[index++] = rowNode.getAttribute("CUSIP");

				colValues[index++] = rowNode.getAttribute("DESCRIPTION");

				colValues[index++] = rowNode.getAttribute("QUANTITY");

				colValues[index++] = rowNode.getAttribute("ACCOUNT_NUMBER");

				colValues[index++] = rowNode.getAttribute("ASSET_TYPE");

				colValues[index++] = rowNode.getAttribute("GAIN_LOSS_AMOUNT");

				colValues[index++] = rowNode.getAttribute("UGL_PCT");

				colValues[index++] = rowNode.getAttribute("TOTAL_COST");

				colValues[index++] = rowNode.getAttribute("MKT_VALUE");

				colValues[index++] = rowNode.getAttribute("CHANGE_PCT");

				colValues[index++] = rowNode.getAttribute("ANNUAL_INCOME");

				colValues[index++] = rowNode.getAttribute("CURR_YIELD");

				colValues[index++] = rowNode.getAttribute("UNIT_COST");

				colValues[index++] = rowNode.getAttribute("PRICE");

				colValues[index++] = rowNode.getAttribute("ASSET_PCT");

				colValues[index++] = rowNode.getAttribute("PORTFOLIO_PCT");

				colValues[index++] = rowNode.getAttribute("TERM");

				colValues[index++] = rowNode.getAttribute("DISP_METHOD");

				colValues[index++] = rowNode.getAttribute("DISP_COVERED_UNCOVERED");

				colValues[index++] = rowNode.getAttribute("COST_FLAG");

				colValues[index++] = rowNode.getAttribute("DISP_LOT_STATUS");

				colValues[index++] = rowNode.getAttribute("SIDE");

				colValues[index++] = rowNode.getAttribute("TRADE_DT");

				colValues[index++] = rowNode.getAttribute("IS_EXPANDABLE");

		
				for (int colIndex = 0; colIndex < colNames.length; colIndex++){
					row.put(colNames[colIndex], colValues[colIndex]);
				}
			rows.add(row);
		
		}
	}

		return rows;
	}


	    /**
	     * Requests the next page with the stored pageNumber and scrollKey; rows are kept, so the
	     * results extend the list.
	     */
	    @Override
	public void onIndexChanged(int index) {
        requestSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // ======================================================
    // ***** INTERNAL CLASS
    // ======================================================

    public class UnrealizedResponseHandler extends Handler  {
        @Override
        public void handleMessage(Message msg) {

        	try {
	            // Dismisses the progress shown by requestSummary before anything in the reply is
	            // examined.
	            finishPage();
	
	            lastResponse = (SessionState) msg.obj;
	            if (lastResponse.isReady()) {
	                
	                ErrorInfo connectorResponse = lastResponse.getListener();
                    openPage("handleMessage()",connectorResponse);	
	        		logEvent(connectorResponse.message);
	                return;
	            }
	
	            String returnCode = lastResponse.getParam("RETURN_CODE");
	            String message = lastResponse.getParam("MESSAGE");
	            String tapReturnCode = lastResponse.getParam("TAP_RETURN_CODE");

	            // Paging advances whenever MORE_AVAILABLE is non-blank: PAGE_NUMBER "0" makes the
	            // next request ask for "1". A non-numeric value throws into the catch below.
	            if ((lastResponse.getParam("MORE_AVAILABLE") != null) && (!lastResponse.getParam("MORE_AVAILABLE").trim().equals(""))) {
						if (lastResponse.getParam("PAGE_NUMBER") != null) {
							pageNumber = lastResponse.getParam("PAGE_NUMBER");
							int pn = Integer.parseInt(pageNumber);
							pageNumber = String.valueOf(pn + 1);
						}

						if (lastResponse.getParam("SCROLL_KEY") != null) {
							scrollKey = lastResponse.getParam("SCROLL_KEY");
						}
	
	        }


            shortTermGl = (TextView) getView().findViewById(
                    R.id.id_ugl_short_term_g_l);
            longTermGl = (TextView) getView().findViewById(
                    R.id.id_ugl_long_term_g_l);
            totalGl = (TextView) getView().findViewById(
                    R.id.id_ugl_total_g_l);

            if ((lastResponse.getParam("SHORT_TERM_TOTAL") != null) && (!lastResponse.getParam("SHORT_TERM_TOTAL").trim().equals(""))) {
            	String glVal = "$" + lastResponse.getParam("SHORT_TERM_TOTAL");
                shortTermGl.setText(glVal);
            }
            if ((lastResponse.getParam("LONG_TERM_TOTAL") != null) && (!lastResponse.getParam("LONG_TERM_TOTAL").trim().equals(""))) {
            	String glVal = "$" + lastResponse.getParam("LONG_TERM_TOTAL");
            	longTermGl.setText(glVal);
            }
            if ((lastResponse.getParam("NET_GL") != null) && (!lastResponse.getParam("NET_GL").trim().equals(""))) {
            	String glVal = "$" + lastResponse.getParam("NET_GL");
            	totalGl.setText(glVal);
            }

            // A null RETURN_CODE throws and is reported by the catch. Any code other than "0"
            // opens a failure and blanks the totals; TAP_RETURN_CODE "1" still renders the list,
            // otherwise a snackbar appears.
            if (!returnCode.equals("0")) {
                
	            ErrorInfo connectorResponse = getCurrentPage();
	            connectorResponse.setFailure();
	            connectorResponse.message = "Received unsuccessful returnCode: "+ returnCode + " message:" + message;
                openPage("handleMessage()",connectorResponse);	

                shortTermGl.setText("");
                longTermGl.setText("");
                totalGl.setText("");
                if (isTablet(getActivity())){
        			TextView asOfDate = (TextView) binding.rootView.findViewById(R.id.asofdate);
        			asOfDate.setVisibility(View.INVISIBLE);
                }
                if ((tapReturnCode != null) && (tapReturnCode.equals("1"))) {
                	renderSummary(lastResponse);
                } else {
                	showSnackbar(null, getView(), null);
                }
                
	            return;
            }
            
            

            renderSummary(lastResponse);

        	}
        	catch(Exception e) {
        		// Catches every exception from handling a reply and reports it, so parsing or view
        		// lookup problems stay inside this handler.
        		reportError("handleMessage()", e	);
        	}			
			
        }
        
    }
}
