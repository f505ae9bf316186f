/*
 * Shows a paged list of realized gain/loss lots for one group, with short-term, long-term and net
 * totals above it. showLoading reads GROUP_ID and CREATOR_ID from the controller's bundle and,
 * when the group differs from the loaded one, calls reloadPage, which clears paging and row state
 * and calls requestSummary. requestSummary sends GetGroupRglSummary, and RealizedResponseHandler
 * stores the reply in lastResponse, advances the page number and scroll key, fills the totals and
 * calls renderSummary. renderSummary swaps in a new list fragment whose data source is this
 * fragment, and getLinkedRows and getListMaps turn the RGL nodes of lastResponse into display
 * rows. requestGeneration is raised on each reload and captured by each handler, so replies to
 * requests sent before the latest reload are dropped.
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

public class RealizedGainLossFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Latest reply that passed the generation check; getLinkedRows reads its RGL group and
	 * renderSummary reads its as-of date.
	 */
	public SessionState lastResponse;
    /**
     * Group whose data is loaded; showLoading compares it with the bundle's GROUP_ID so that
     * revisiting the same group does not refetch.
     */
    public String loadedGroupId;
    /**
     * Counter raised by each reloadPage; a handler whose captured value differs from it discards
     * its reply.
     */
    private int requestGeneration = 0;

    public TextView shortTermGl;
    public TextView longTermGl;
    public TextView totalGl;

    public String creatorId;
    public HoldingsTabsFragment binding;
    public String groupId;
    /**
     * Rows accumulated across pages; null after a reload, created lazily by getLinkedRows and
     * appended to on each call, so later pages extend earlier ones.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    public ConfigSectionFragment adapter = null;
    public View rootView;
    /**
     * Sent as PAGE_NUMBER; "0" after a reload and set by the handler to the reply's page plus one.
     */
    public String pageNumber = "0";
    public String scrollKey = null;

	/**
	 * Shared list configuration handed to every new ConfigSectionFragment, which lets
	 * scrollPosition outlive the fragment that recorded it.
	 */
	public SectionConfig adapterState = new SectionConfig();

    /**
     * Clearing adapter matters because renderSummary copies the old list's first visible item only
     * when adapter is non-null, so the reloaded list starts at position 0. The generation is
     * raised before requestSummary, so the new handler captures the new value while handlers
     * already waiting keep the old one.
     */
    @Override
    public void reloadPage()
    {
    	appInstance.restart();
    	requestGeneration++;
    	adapter = null;
    	pageNumber = "0";
    	scrollKey = null;
    	rows = null;
    	requestSummary();
    	adapterState.scrollPosition = 0;
  	
    }

    /**
     * Group ids are compared after trimming: a bundle value of " 42" against a loaded "42" causes
     * no reload, but the untrimmed " 42" becomes loadedGroupId on a real change. A null or blank
     * group sends no request.
     */
    @Override
    public void showLoading() {
        groupId = (((ScreenController) activity).getBundle().getString("GROUP_ID"));
        creatorId = (((ScreenController) activity).getBundle().getString("CREATOR_ID"));

        if (groupId == null || groupId.trim().equals("")) {
            return;
        }

        if (loadedGroupId == null || !loadedGroupId.trim().equals(groupId.trim())) {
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
	 * Runs once per accepted reply and replaces the container's list with a new fragment. The old
	 * list's first visible item is saved into adapterState before the replacement, so it carries
	 * into the new fragment.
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

			// Load-more is turned on only for MORE_AVAILABLE exactly "true"; "false", "TRUE" or "
			// true" leave it off.
			if ((response.getParam("MORE_AVAILABLE") != null) && (!response.getParam("MORE_AVAILABLE").trim().equals(""))) {
				if (response.getParam("MORE_AVAILABLE").equals("true")) {
					args.putBoolean("enableLoadMore", true);
				}
			}

        adapterState.rowLayout = R.layout.households_rgl_row_view;
        adapterState.dataSource = this;

        adapter = new ConfigSectionFragment(adapterState, args);
		
	
		// On tablets the as-of date goes into the label in binding's root view, so binding must be
		// assigned before a reply arrives; on phones it becomes the list footer and rows get
		// dividers.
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
		adapter.stickyEnabled = true;
        adapter.setArguments(adapter.arguments);
        transaction.replace(R.id.id_groupRglGridContainer, adapter, null);

		transaction.commit();	
	}

    // ========================================================
    // ******* INTERNAL METHODS
    // ========================================================
    public void requestSummary() {

    	ErrorInfo info = getCurrentPage();
        Connector connector = createPage("GetGroupRglSummary", info);
        if (info.isError()) {
            openPage("onClick()",info);	
    		logEvent(info.message);
            return;
        }
        ParamMap params = connector.getRequest();
        params.map.put("GROUP_ID", loadedGroupId);
        params.map.put("GROUP_CREATOR_ID", creatorId);            
        params.map.put("PAGE_NUMBER",pageNumber);
        // The scroll key is sent only after a reply has supplied one; reloadPage nulls it so the
        // first page goes without it.
        if (scrollKey != null)
        	params.map.put("SCROLL_KEY",scrollKey);
        

        params.map.put("MAX_ITEMS", "25");
        showProgress("Verifying...", null);
        connector.disconnect(params, new RealizedResponseHandler());

        
    }


      /**
       * Reads the R.bool.isTablet resource, which is chosen by the device's resource qualifiers.
       */
      public static boolean isTablet(Context context) {

        return (context.getResources().getBoolean(R.bool.isTablet));

    }
    

	/**
	 * Builds one view-id-to-text map per row and shows 7 of the 30 stored columns. rows must
	 * already be non-null, which getLinkedRows ensures. String.valueOf turns a missing attribute
	 * into the text "null".
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {

		ArrayList<HashMap<Integer, String>> rs = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> row : rows){
			HashMap<Integer, String> vm = new HashMap<Integer, String>();
			
		
			vm.put(R.id.id_rgl_symbol, String.valueOf(row.get("symbol")));

			vm.put(R.id.id_rgl_description, String.valueOf(row.get("description")));

			vm.put(R.id.id_rgl_proceeds, String.valueOf(row.get("proceeds")));
	
			vm.put(R.id.id_rgl_cur_tot_cost, String.valueOf(row.get("costBasis")));

			vm.put(R.id.id_rgl_gain_loss, String.valueOf(row.get("gainLossAmount")));
	
			vm.put(R.id.id_rgl_closed_td, String.valueOf(row.get("closeTradeDate")));

			vm.put(R.id.id_rgl_opening_td, String.valueOf(row.get("openTradeDate")));

			rs.add(vm);
			}
		
		return rs;
	
	}

    /**
     * On tablets the shared as-of label starts invisible; renderSummary shows it once a reply
     * carries a non-empty date.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.households_rgl_view,container,
                false);
        
        if (isTablet(getActivity())){
			TextView asOfDate = (TextView) binding.rootView.findViewById(R.id.asofdate);
			asOfDate.setVisibility(View.INVISIBLE);
        }


        return this.rootView;
    }
	
    /**
     * Appends every child of the reply's RGL group to rows and returns rows unchanged when there
     * is no reply or no RGL group. colNames and the order of getAttribute calls must line up: the
     * ninth call reads GAIN_LOSS_AMOUNT into slot 8, which is stored under colNames[8]
     * "gainLossAmount". Inserting a column in only one list shifts every later value.
     */
    @Override
	public LinkedList<HashMap<String, String>> getLinkedRows() { 
		
		if (rows == null)
			rows = new LinkedList<HashMap<String, String>>();
		
		
		String[] colNames = { "symbol","cusip","ibdId","description","acctTypeCode","quantity",
				"accountNumber","assetType","gainLossAmount","rglPct","totalCost","origCostAmt",
				"dispProceedsAmt","dispNetAmt","price","openTradeDate","closeTradeDate",
				"proceeds","openCostProceeds","closeCostProceeds","costBasis","purchaseDt",
				"term","closeId","tradeDt","subAcctNum","dispCoveredUncovered",
				"dispMethod","costFlag","dispLotStatus"
		};
		
		// Reused for every node; each slot is overwritten before copying, because index walks all
		// 30 positions.
		String[] colValues = new String[colNames.length];

		if (lastResponse != null){
			NodeGroup rglNodes = lastResponse.getGroup("RGL");

			if (rglNodes == null){
				return rows;
			}
			ArrayList<Node> allRows = (ArrayList<Node>) rglNodes.getChildren();

			for (int i = 0; i < allRows.size(); i++){


				Node rowNode = allRows.get(i);
		
				HashMap<String, String> row = new HashMap<String, String>();
				int index = 0;
				colValues[index++] = rowNode.getAttribute("SYMBOL");

				colValues[index++] = rowNode.getAttribute("CUSIP");

				colValues[index++] = rowNode.getAttribute("IBD_ID");

				colValues[index++] = rowNode.getAttribute("DESCRIPTION");

				colValues[index++] = rowNode.getAttribute("ACCT_TYPE_CODE");

				colValues[index++] = rowNode.getAttribute("QUANTITY");

				colValues[index++] = rowNode.getAttribute("ACCOUNT_NUMBER");

				colValues[index++] = rowNode.getAttribute("ASSET_TYPE");

				colValues[index++] = rowNode.getAttribute("GAIN_LOSS_AMOUNT");

				colValues[index++] = rowNode.getAttribute("RGL_PCT");

				colValues[index++] = rowNode.getAttribute("TOTAL_COST");

				colValues[index++] = rowNode.getAttribute("ORIG_COST_AMT");

				colValues[index++] = rowNode.getAttribute("DISP_PROCEEDS_AMT");

				colValues[index++] = rowNode.getAttribute("DISP_NET_AMT");

				colValues[index++] = rowNode.getAttribute("PRICE");

				colValues[index++] = rowNode.getAttribute("OPEN_TRADE_DATE");

				colValues[index++] = rowNode.getAttribute("CLOSE_TRADE_DATE");

				colValues[index++] = rowNode.getAttribute("PROCEEDS");

				colValues[index++] = rowNode.getAttribute("OPEN_COST_PROCEEDS");

				colValues[index++] = rowNode.getAttribute("CLOSE_COST_PROCEEDS");

				colValues[index++] = rowNode.getAttribute("COST_BASIS");

				colValues[index++] = rowNode.getAttribute("PURCHASE_DT");

				colValues[index++] = rowNode.getAttribute("TERM");

				colValues[index++] = rowNode.getAttribute("CLOSE_ID");

				colValues[index++] = rowNode.getAttribute("TRADE_DT");

				colValues[index++] = rowNode.getAttribute("SUB_ACCT_NUM");

				colValues[index++] = rowNode.getAttribute("DISP_COVERED_UNCOVERED");

				colValues[index++] = rowNode.getAttribute("DISP_METHOD");

				colValues[index++] = rowNode.getAttribute("COST_FLAG");

				colValues[index++] = rowNode.getAttribute("DISP_LOT_STATUS");

		
				for (int colIndex = 0; colIndex < colNames.length; colIndex++){
					row.put(colNames[colIndex], colValues[colIndex]);
				}
			rows.add(row);
		
		}
	}

		return rows;
	}


	/**
	 * Fetches the next page with the current pageNumber and scrollKey, without clearing rows, so
	 * the new results are appended.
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

    public class RealizedResponseHandler extends Handler {
        private final int generation = requestGeneration;

        @Override
        public void handleMessage(Message msg) {

        	try {
	            // Called before the generation check, so the progress shown by requestSummary is
	            // dismissed even for replies that are dropped.
	            finishPage();

	            // A response to a request made before the last reload belongs to an older list.
	            if (generation != requestGeneration) {
	                return;
	            }
	
	            lastResponse = (SessionState) msg.obj;
	            // When isReady() is true, only the listener's ErrorInfo is used: it is opened and
	            // logged, and the lists and totals stay as they were.
	            if (lastResponse.isReady()) {
	                
	                ErrorInfo connectorResponse = lastResponse.getListener();
                    openPage("handleMessage()",connectorResponse);	
	        		logEvent(connectorResponse.message);
	                return;
	            }
	
	            String returnCode = lastResponse.getParam("RETURN_CODE");
	            String message = lastResponse.getParam("MESSAGE");
	            String tapReturnCode = lastResponse.getParam("TAP_RETURN_CODE");

	            // Only blankness of MORE_AVAILABLE is tested, so "false" still advances paging: a
	            // reply with PAGE_NUMBER "2" sets pageNumber to "3". A non-numeric page number
	            // throws and reaches the catch below.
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


            // Each total gets a "$" prefix and is set only when non-blank; a blank value leaves
            // the label's previous text.
            shortTermGl = (TextView) getView().findViewById(
                    R.id.id_rgl_short_term_g_l);
            longTermGl = (TextView) getView().findViewById(
                    R.id.id_rgl_long_term_g_l);
            totalGl = (TextView) getView().findViewById(
                    R.id.id_rgl_total_g_l);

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

            Node groupSummaryNode = lastResponse.getRoot();
            groupSummaryNode.getAttributes();

            // A null RETURN_CODE throws here and is reported by the catch. On any code other than
            // "0", a failure is opened and the totals are cleared; TAP_RETURN_CODE "1" still
            // renders the list, otherwise a snackbar is shown.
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
        		reportError("handleMessage()", e	);
        	}			
			
        }
    }
}
