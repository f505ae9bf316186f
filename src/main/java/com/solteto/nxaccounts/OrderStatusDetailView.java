/*
 * Shows the details of one order: when the fragment starts, it reads the order's product type from
 * its launch parameters, picks a backend service for it and sends a request carrying the order
 * key, product code and sub-request type. A ResponseHandler receives the reply, checks the return
 * code and, by service name, calls one of the populate methods. Each populate method pairs a label
 * array with response parameters, builds rows and passes them to showDetailGrid, which puts an
 * OrderDetailFragment list into the page. State shared across these steps is orderDetailParams,
 * set in onCreate and needed by onStart, plus the static OrderDetailFragment.rowData and
 * LinearListFragment.savedArgs.
 */
package com.solteto.nxaccounts;

import com.solteto.netx360.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import app.account.ColorIds;
import app.account.ViewIds;
import app.list.adapter.MapListAdapter;
import app.list.fragment.LinearListFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The PageView methods decide which named events this page takes and on which thread; the click
 * and spinner listeners add no behaviour beyond what their bodies show.
 */
public class OrderStatusDetailView extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener 
{
	/**
	 * Launch parameters for the order, taken from the ScreenIntent in onCreate; loadOrderDetail
	 * reads the keys secProdTxt, ordDtlKey and pcsRequestType from it.
	 */
	public HashMap orderDetailParams;
	
    @Override
    public void onClick(View v)
    {
        // No view id has a case, so every click falls through to default and does nothing.
        switch(v.getId())
        {
            default:
                break;
        }
    }
    
    
    @Override
    public void onItemSelected(AdapterView<?> spinner, View spinnerItem, int position, long id)
    {
        throw new NullPointerException();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> spinner) 
    {    
    }
    
    
    /**
     * Returns true only for SET_TITLE and ACCT_NUM_CHANGED; SYSTEM_SCREEN_CHANGED is accepted in
     * acceptsEvent but gets false here. A null fieldName throws from equals.
     */
    @Override
    public boolean deliversOnUiThread(String systemId, String fieldName)
    {
        if(fieldName.equals("SET_TITLE"))
        {
            return true;
        }
        else if(fieldName.equals("ACCT_NUM_CHANGED"))
        {
            return true;
        }
        
        return false;
    }
    
    
    /**
     * Every field name is reported as visible.
     */
    @Override
    public boolean isVisible(String fieldName)
    {
        return true;
    }

	
    /**
     * Accepts the same event names as deliversOnUiThread, plus SYSTEM_SCREEN_CHANGED.
     */
    @Override
    public boolean acceptsEvent(String systemId, String fieldName)
    {
        
        if( fieldName.equals("SET_TITLE"))
        {
            return true;
        }
        else if( fieldName.equals("SYSTEM_SCREEN_CHANGED"))
        {
            return true;
        }
        else if( fieldName.equals("ACCT_NUM_CHANGED"))
        {
            return true;
        }
        
        
        return false;
    }

    
    /**
     * Handles the events that acceptsEvent lets through; only SYSTEM_SCREEN_CHANGED has an effect,
     * writing the node's SCREEN_NAME attribute to the warning log. Any exception from reading the
     * node is logged and not rethrown.
     */
    @Override
    public void bindNode(String systemId, String fieldName, Node node)
    {
        try
        {
            if( fieldName.equals("SET_TITLE"))
            {
                node.getAttribute("TITLE");
                return;
            }
            else if( fieldName.equals("SYSTEM_SCREEN_CHANGED"))
            {
                logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
            }
            else if( fieldName.equals("ACCT_NUM_CHANGED"))
            {
                return;
            }
        }
        catch(Exception x)
        {
            Log.e("Exception", "Exception caught", x);
        }
        
    }

    
    /**
     * Calls appInstance.restart() and then sends the detail request again, so the grid is rebuilt
     * from a fresh response.
     */
    @Override
    public void reloadPage()
    {
        appInstance.restart();
        loadOrderDetail();
    }
    
    /**
     * Runs before onStart, so orderDetailParams is set here before loadOrderDetail reads it.
     */
    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        if(intentFactory != null)
        {
        	// intentFactory must be a ScreenIntent; any other type makes this cast throw a
        	// ClassCastException.
        	ScreenIntent intent = (ScreenIntent)intentFactory;
        	orderDetailParams = intent.paramMap;
        }
    }
    
    
    /**
     * The inflated layout has to contain the accountOrderDetailsGridContainer view, because
     * showDetailGrid places the list fragment into that container.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedState )
    {
        View view = inflater.inflate(R.layout.accounts_order_detail_view, container, false);
        return view;
    }
    
    
    /**
     * Reports the settings action as handled without doing anything; every other item returns
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle item selection
        return item.getItemId() == ViewIds.action_settings;
    }
    
    
/**
 * Sends the detail request each time the fragment starts, so returning to the page fetches and
 * redraws the order again.
 */
@Override
public void onStart()
{
	super.onStart();
	loadOrderDetail();
}

/**
 * List fragment that shows the detail rows; its items come from the static rowData, which
 * showDetailGrid assigns before committing the fragment.
 */
public static class OrderDetailFragment extends LinearListFragment {

	/**
	 * Static, so all instances share it; the most recent showDetailGrid call decides what any
	 * OrderDetailFragment lists when it builds its items.
	 */
	public static LinkedList<HashMap<String, String>> rowData;
	/**
	 * Draws each row map through one of two bindings chosen by its viewType entry: "0" fills the
	 * label and value views, and any other value fills the type and date views.
	 */
	public static class DetailRowAdapter extends MapListAdapter {
		/**
		 * The populate methods give each row a viewType of 1 or higher, so their rows always take
		 * the branch that inflates accounts_order_detail_row_view.
		 */
		@Override
		public MapViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			View itemView = null;

			if (viewType != 0) {

				itemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.accounts_order_detail_row_view, parent, false);

			}
			LinearViewHolder vh = new LinearViewHolder(itemView, this);
			return vh;
		}

		@Override
		public void onBindViewHolder(MapViewHolder holder, final int position) {
			MapViewHolder mapH = holder;
			HashMap<String, String> hash = items.get(position);
			// A row without a viewType entry throws here, and so does a row whose viewType is not
			// "0" and is not one of the other accepted cases. String.valueOf shows a null value as
			// the text null.
			if (hash.get("viewType").equalsIgnoreCase("0")) {
				mapH.setText(String.valueOf(hash.get("key")),
						ViewIds.label);
				mapH.setText(String.valueOf(hash.get("value")),
						ViewIds.value);
			} else {
				// Rows whose edit entry is "yes", in any letter case, get a white background; the
				// null check keeps rows without that key from throwing.
				if (hash.get("edit") != null && hash.get("edit").equalsIgnoreCase("yes")) {
					mapH.itemView.setBackgroundResource(ColorIds.whiteColor);
				}
				mapH.setText(String.valueOf(hash.get("key")),
						ViewIds.type);
				mapH.setText(String.valueOf(hash.get("value")),
						ViewIds.date);
			}
		}

		/**
		 * Every row must hold a decimal viewType string, because parseInt throws a
		 * NumberFormatException on a missing or non-numeric value. For example, the third row
		 * built by populateOrderRows holds "3" and reports view type 3.
		 */
		@Override
		public int getItemViewType(int position) {
			HashMap<String, String> hash = items.get(position);
			return Integer.parseInt(hash.get("viewType"));
		}
	}

	/**
	 * Returns the shared static list itself, not a copy, so later changes to rowData are visible
	 * to this fragment.
	 */
	@Override
	public LinkedList<HashMap<String, String>> createItems() {
		return rowData;
	}

	/**
	 * A new DetailRowAdapter is created on each call, and its context is set to the host activity,
	 * which can be null if the fragment is not attached.
	 */
	@Override
	public MapListAdapter createAdapter() {
		FragmentActivity activity = getActivity();
		MapListAdapter adapter = new DetailRowAdapter();
		adapter.context = activity;
		return adapter;
	}

	@Override
	public void onItemSelected2(HashMap arg0, int arg1) {

	}
}

/**
 * Inner, not static, so handleMessage can call the outer page's methods and pass
 * OrderStatusDetailView.this to the populate methods. The no-argument Handler constructor binds it
 * to the Looper of the creating thread; loadOrderDetail creates it from onStart, which is the main
 * thread.
 */
public class ResponseHandler extends Handler
{
    /**
     * Must be the same service name that loadOrderDetail passed to createPage, because
     * handleMessage uses it to choose the populate method.
     */
    public String serviceName;
    public ResponseHandler(String theName)
    {
        serviceName = theName;
    }
    
    /**
     * Expects msg.obj to be a SessionState; any other type throws on the cast and goes to
     * reportError. finishPage runs first, before any branch.
     */
    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            finishPage();
            SessionState theSession = (SessionState)msg.obj;
            // When isReady() is true, the ErrorInfo from getListener is opened and logged, and the
            // method returns without reading RETURN_CODE or building any rows.
            if(theSession.isReady())
            {
                ErrorInfo errorInfo = theSession.getListener();
                openPage("handleMessage()", errorInfo);
                logEvent(errorInfo.message);
                return;
            }
            
            // A missing RETURN_CODE makes returnCode.equals throw; the catch block then reports it
            // through reportError.
            String returnCode = theSession.getParam("RETURN_CODE");
            String message = theSession.getParam("MESSAGE");

            theSession.getRoot().getAttributes();
            
            // Only the exact string "0" counts as success, and the rows are then built only when
            // serviceName matches one of the five names below; any other name gives no grid and no
            // error.
            if(returnCode.equals("0"))
            {
                if("GetOrderDetailService".equals(serviceName))
                {
                	populateOrderRows(OrderStatusDetailView.this, theSession);
                }
                else if("GetOrderDetailServiceMf".equals(serviceName))
                {
                	populateMutualFundRows(OrderStatusDetailView.this, theSession);
                }
                else if("GetOrderDetailAnniutyService".equals(serviceName))
                {
                	populateAnnuityRows(OrderStatusDetailView.this, theSession);
                }
                else if("GetOrderDetailFIService".equals(serviceName))
                {
                	populateFixedIncomeRows(OrderStatusDetailView.this, theSession);
                }
                else if("GetOrderDetailIntSecService".equals(serviceName))
                {
                	populateIntSecRows(OrderStatusDetailView.this, theSession);
                }

                
            }
            else
            {
                // Reuses the current page's ErrorInfo: reset clears it, and then the message is
                // set to the return code and the server message before the page opens it.
                ErrorInfo errorInfo = getCurrentPage();
                errorInfo.reset();
                errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                openPage("handleMessage()", errorInfo);
                logEvent(message);
            }

        }
        catch(Exception x)
        {
            reportError("handleMessage()", x);
        }
    }
}

/**
 * Uses only aGrid[0] and replaces whatever fragment is already in the grid container, so each
 * response swaps out the previous list.
 */
public final void showDetailGrid(LinkedList<HashMap<String, String>>[] aGrid) 
{
    FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    int containerId = ViewIds.accountOrderDetailsGridContainer;
    LinkedList<HashMap<String, String>> data = aGrid[0];
    OrderDetailFragment detailFragment = new OrderDetailFragment();

    // savedArgs is a static field that is replaced on every call; the new fragment receives this
    // Bundle with pull-to-refresh on and load-more off.
    LinearListFragment.savedArgs = new Bundle();
    LinearListFragment.savedArgs.putBoolean("enablePullToRefresh", Boolean.TRUE);
    LinearListFragment.savedArgs.putBoolean("enableLoadMore", Boolean.FALSE);

    detailFragment.setArguments(LinearListFragment.savedArgs);
    // Assigned through the instance, but rowData is static, so this sets the list for every
    // OrderDetailFragment.
    detailFragment.rowData = data;

    // commit() only schedules the transaction, so the fragment is attached later on the main
    // thread, after rowData has already been set above.
    transaction.replace(containerId, detailFragment);
    transaction.commit();
}

/**
 * Builds the rows for the response of GetOrderDetailService, which is used for both the Equity and
 * Option product types.
 */
public static void populateOrderRows(OrderStatusDetailView orderStatusDetailView, SessionState response) 
{
	// Holds a single grid because showDetailGrid reads only index 0.
	LinkedList<HashMap<String, String>>[] viewsPerGrid = new LinkedList[1];

	LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	// Labels line up with valueArray by index, and both arrays have 27 entries; adding or removing
	// a field means editing both arrays at the same position and the loop bound.
	String[] keyArray = new String[]
                {
         			"Transaction",
         			"Description", "Status", 
         			"Date", "Symbol",
         			"Location", "Order Type",
         			"Order Qty", "Stop Price",
         			"Limit Price", "Execution Price",
         			"Duration", "Acct Type",
        			"Sales Credit", "Solicited",
         			"Exchange", "Ref Num",
         			"P/A Indicator", "IP1",
        			"IP2", "Trailers/Comments",
         			"IBD Order Receipt", "Order Received From",
        			"Discretion Exercised", "Notes",
         			"Acme Order Receipt", "Acme Order  Received From"
                };

	String[] valueArray = new String[]
                  {
                		  response.getParam("TRANSACTION"),
                		  response.getParam("SEC_DESC_TXT"),  response.getParam("SHORT_SAT"),
                		  response.getParam("ORDER_DATE_TIME"),   response.getParam("SYMBOL_ID"),
                		  response.getParam("DOC_LOCATION"),  response.getParam("PLAN_TYPE"),
                		  response.getParam("STR_QTY"), response.getParam("ODL_AMT"),
                		  response.getParam("IPO_PRC"), response.getParam("TRADE_PRICE"),
                		  response.getParam("DURATION_CODE"), response.getParam("ACCT_TYP_TXT"),
                		  response.getParam("SALES_CREDIT"), response.getParam("APPL_DIFF_ADR_IND"),
                		  response.getParam("NME_TXT1"),  response.getParam("CHKG_ACTY_REF_NUM"),
                		  response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("RR1"),
                		  response.getParam("RR2"),response.getParam("COMMENTS_ON_CONFIRM"),
                		  response.getParam("IBD_ORDER_RECEIPT"), response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"),
                		  response.getParam("SEC_DISCRETION_EXCERCISED"), response.getParam("SEC_TERMS_AND_CONDITIONS"),
                		  response.getParam("SOLTETO_ORDER_RECEIPT"), response.getParam("SEC_PER_ORD_RCV_FROM_NAME")
                  };

	// Adds the entries at indices 1 through 26, each with a viewType equal to its index. For
	// example, i = 2 gives key "Status", the SHORT_SAT value and viewType "2".
	for(int i = 1 ; i < 27 ; i++) 
	{
      HashMap<String, String> row = new HashMap<String, String>();
      row.put("key", keyArray[i]);
      row.put("value", valueArray[i]);
      row.put("viewType", new Integer(i).toString());
      rows.add(row);
	}

	viewsPerGrid[0] = rows;
	orderStatusDetailView.showDetailGrid(viewsPerGrid);

}

/**
 * Builds the rows for the response of GetOrderDetailServiceMf; both arrays have 25 entries,
 * matched by index.
 */
public static void populateMutualFundRows(OrderStatusDetailView orderStatusDetailView, SessionState response) 
{
	LinkedList<HashMap<String, String>>[] viewsPerGrid = new LinkedList[1];

	LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	String[] keyArray = new String[]
               {
		"Description",  "ID Type",
		"Security ID", "CUSIP/CINS",
		"Ref Num", "Status",
		"Transaction", "Order Qty",
		"Order Amt", "Acct Type",
		"Solicited", "Org Input Src",
		"Reinvest", "Nav Indicator",
		"Principal", "Net Amount",
		"IP1", "IP2",
		"As Of Date", "IBD Order Receipt",
		"Order Received From", "Discretion Exercised",
		"Notes", "Acme Order Receipt",
		"Acme Order Receveied From"
           };
	
	String[] valueArray = new String[]
               {
				response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"),
				response.getParam("SECURITY_NAME"), response.getParam("CUSIP_ID"),
				response.getParam("TRANSH_MSTCRD_REF_NUM"), response.getParam("SHORT_SAT"),
				response.getParam("TRANSACTION"), response.getParam("ORDER_QUANTITY"),
				response.getParam("ORDER_AMOUNT"), response.getParam("ACCT_TYP_TXT"),
				response.getParam("APPL_DIFF_ADR_IND"), response.getParam("TRANSACTION_SOURCE"),
				response.getParam("REINVEST"), response.getParam("NAV_IND"),
				response.getParam("PRINCIPAL"), response.getParam("NET_AMT"),
              	response.getParam("RR1"), response.getParam("RR2"),
               	response.getParam("AS_OF_DATE"), response.getParam("IBD_ORDER_RECEIPT"),
               	response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"), response.getParam("SEC_DISCRETION_EXCERCISED"),
               	response.getParam("SEC_TERMS_AND_CONDITIONS"), response.getParam("SOLTETO_ORDER_RECEIPT"),
         		response.getParam("SEC_PER_ORD_RCV_FROM_NAME")
               };

	// Adds indices 1 through 24, each row's viewType being its index, as in populateOrderRows.
	for(int i = 1 ; i < 25 ; i++) 
	{
      HashMap<String, String> row = new HashMap<String, String>();
      row.put("key", keyArray[i]);
      row.put("value", valueArray[i]);
      row.put("viewType", new Integer(i).toString());
      rows.add(row);
	}

	viewsPerGrid[0] = rows;
	orderStatusDetailView.showDetailGrid(viewsPerGrid);

}

/**
 * Builds the rows for the response of GetOrderDetailAnniutyService; both arrays have 10 entries,
 * and the trailing comma in valueArray does not add an element.
 */
public static void populateAnnuityRows(OrderStatusDetailView orderStatusDetailView, SessionState response) 
{
	LinkedList<HashMap<String, String>>[] viewsPerGrid = new LinkedList[1];

	LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	String[] keyArray = new String[]
                {
					"Description", "ID Type",
					"Security ID", "Ref Num",
					"Status", "Request ID",
					"Transaction", "Sponser Name",
					"Sponser ID", "Investment Amt" 
               };

	String[] valueArray = new String[]
               {
					response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"),
					response.getParam("SECURITY_NAME"), response.getParam("CHKG_ACTY_REF_NUM"),
					response.getParam("SHORT_SAT"), response.getParam("FI_ID"),
					response.getParam("TRANSACTION"), response.getParam("VENDOR_CODE"),
					response.getParam("VENDOR_NAME"), response.getParam("TRADE_PRICE"),
               };

	// Adds indices 1 through 9. For example, i = 9 gives key "Investment Amt" paired with the
	// TRADE_PRICE value.
	for(int i = 1 ; i < 10 ; i++) 
	{
      HashMap<String, String> row = new HashMap<String, String>();
      row.put("key", keyArray[i]);
      row.put("value", valueArray[i]);
      row.put("viewType", new Integer(i).toString());
      rows.add(row);
	}

	viewsPerGrid[0] = rows;
	orderStatusDetailView.showDetailGrid(viewsPerGrid);

}

/**
 * Builds the rows for the response of GetOrderDetailFIService; both arrays have 38 entries,
 * matched by index.
 */
public static void populateFixedIncomeRows(OrderStatusDetailView orderStatusDetailView, SessionState response) 
{
	LinkedList<HashMap<String, String>>[] viewsPerGrid = new LinkedList[1];

	LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	String[] keyArray = new String[]
                {
					"Description", "ID Type", 
					"Security ID", "Ref Num",
					"Status", "Exchange",
					"Transaction", "Acct Type",
					"Order Qty", "Exec Qty",
		    		"Price", "Execution Price",
		    		"P/A Indicator", "Solicited",
					"Executing Acct", "Maturity Date",
					"Bond Type", "Settelment Date",
					"IP#", "Duration",
					"Broker", "Commision",
					"Sales Credit", "TRN Fee",
					"Misc Fee", "Accrued Int",
					"Other Fee", "Acme Srv Chg",
					"Principal", "Net Amount",
					"Comm Type", "IP1",
					"IP2", "IBD Order Receipt",
					"Order Receveied From", "Discretion Exercised",
					"Acme Order Receipt", "Acme Order Receveied From" 			

               };

	String[] valueArray = new String[]
               {
		    	   response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"),
		    	   response.getParam("SECURITY_NAME"), response.getParam("CHKG_ACTY_REF_NUM"),
		    	   response.getParam("SHORT_SAT"), response.getParam("NME_TXT1"),
		    	   response.getParam("TRANSACTION"), response.getParam("ACCT_TYP_TXT"),
		    	   response.getParam("STR_QTY"), response.getParam("EXEC_QTY"),
		    	   response.getParam("IPO_PRC"), response.getParam("TRADE_PRICE"),
		    	   response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("APPL_DIFF_ADR_IND"),
		    	   response.getParam("EXECUTING_ACCT"), response.getParam("MATURITY_DATE"),
		    	   response.getParam("BOND_TYPE"), response.getParam("SETTLEMENT_DATE"),
		    	   response.getParam("IP_NUMBER"), response.getParam("DURATION_CODE"),
		    	   response.getParam("BROKER_ID"), response.getParam("COMMISSION"),
		    	   response.getParam("SALES_CREDIT"), response.getParam("TRN_FEE"),
		    	   response.getParam("MISC_FEE"), response.getParam("ACCRUED_INT"),
		    	   response.getParam("OTHER_FEE"), response.getParam("SOLTETO_SRV_CHG"),
		    	   response.getParam("PRINCIPAL"), response.getParam("NET_AMT"),
		    	   response.getParam("COMM_TYPE"), response.getParam("RR1"),
		    	   response.getParam("RR2"), response.getParam("IBD_ORDER_RECEIPT"),
		    	   response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"), response.getParam("SEC_DISCRETION_EXCERCISED"),
		    	   response.getParam("SOLTETO_ORDER_RECEIPT"), response.getParam("SEC_PER_ORD_RCV_FROM_NAME")
               };

	// Adds indices 1 through 37, each with its index as the viewType.
	for(int i = 1 ; i < 38 ; i++) 
	{
      HashMap<String, String> row = new HashMap<String, String>();
      row.put("key", keyArray[i]);
      row.put("value", valueArray[i]);
      row.put("viewType", new Integer(i).toString());
      rows.add(row);
	}

	viewsPerGrid[0] = rows;
	orderStatusDetailView.showDetailGrid(viewsPerGrid);

}

/**
 * Builds the rows for the response of GetOrderDetailIntSecService; both arrays have 19 entries,
 * matched by index.
 */
public static void populateIntSecRows(OrderStatusDetailView orderStatusDetailView, SessionState response) 
{
	LinkedList<HashMap<String, String>>[] viewsPerGrid = new LinkedList[1];

	LinkedList<HashMap<String, String>> rows = new LinkedList<HashMap<String, String>>();

	String[] keyArray = new String[]
                {
	     			"Description", "ID Type",
	     			"Security ID", "CUSIP/CINS",
	     			"Ref Num", "Status",
	     			"Transaction", "Trade Date",
	     			"Execution Qty", "Execution Price",
	     			"Trade Price Currency", "Clearing Only",
	     			"P/A Indicator", "Acct Type",
	     			"Solicited", "Block Trade Id",
	     			"Principal", "IP1",
	     			"IP2"
               };

	String[] valueArray = new String[]
               {
		 			response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"),
		 			response.getParam("SECURITY_NAME"), response.getParam("CUSIP_ID"),
		 			response.getParam("REFERENCE_NUM"), response.getParam("SHORT_SAT"),
		 			response.getParam("TRANSACTION"), response.getParam("STR_TRD_DT"),
		 			response.getParam("STR_QTY"), response.getParam("IPO_PRC"),
		 			response.getParam("CURRENCY_CD"), response.getParam("DVP_RVP_CLR_NUM"),
		 			response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("ACCT_TYP_TXT"),
		 			response.getParam("APPL_DIFF_ADR_IND"), response.getParam("BLOCK_TRADE_ID"),
		 			response.getParam("STR_PRINCIPAL"), response.getParam("RR1"),
		    		response.getParam("RR2")
               };

	// Adds indices 1 through 18. For example, i = 18 gives key "IP2" paired with the RR2 value.
	for(int i = 1 ; i < 19 ; i++) 
	{
      HashMap<String, String> row = new HashMap<String, String>();
      row.put("key", keyArray[i]);
      row.put("value", valueArray[i]);
      row.put("viewType", new Integer(i).toString());
      rows.add(row);
	}

	viewsPerGrid[0] = rows;
	orderStatusDetailView.showDetailGrid(viewsPerGrid);

}
    
/**
 * Picks a service from secProdTxt by exact, case-sensitive match: Equity and Option use
 * GetOrderDetailService, and Int Sec, Fixed Income, Annuity and Mutual Fund each use their own
 * service. Any other value sends no request and shows no progress.
 */
public void loadOrderDetail()
{
	ErrorInfo errorInfo;
	ParamMap request;
	Connector detailConnector;
	ResponseHandler handler;

	String productType = (String)orderDetailParams.get("secProdTxt");
	if (productType.equals("Equity"))
	{
		errorInfo = getCurrentPage();
		// createPage reports failure through errorInfo, so the isError check must come before the
		// connector is used.
		detailConnector = createPage("GetOrderDetailService", errorInfo);
		// When createPage fails, the error is opened and logged and the method returns, so no
		// progress is shown and no handler is created.
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		
		// Every branch fills the request the same way: ORDER_DTL_KEY from ordDtlKey, PRODUCT_CODE
		// from secProdTxt and SUBREQUEST_TYPE_CODE from pcsRequestType.
		request = detailConnector.getRequest();
		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		// The progress indicator is shown before the request goes out; handleMessage calls
		// finishPage when the reply arrives.
		showProgress("Verifying...", null);
		// This name must match the createPage name above, so that handleMessage sends the reply to
		// populateOrderRows.
		handler = new ResponseHandler("GetOrderDetailService");
		detailConnector.disconnect(request, handler);		
	}
	
	else if (productType.equals("Int Sec"))
	{
		errorInfo = getCurrentPage();
		detailConnector = createPage("GetOrderDetailIntSecService", errorInfo);
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		request = detailConnector.getRequest();
		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		showProgress("Verifying...", null);
		handler = new ResponseHandler("GetOrderDetailIntSecService");
		detailConnector.disconnect(request, handler);
	}
	else if (productType.equals("Fixed Income"))
	{
		errorInfo = getCurrentPage();
	    detailConnector = createPage("GetOrderDetailFIService", errorInfo);
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		request = detailConnector.getRequest();
		
		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		showProgress("Verifying...", null);
		handler = new ResponseHandler("GetOrderDetailFIService");
		detailConnector.disconnect(request, handler);
	}
	else if (productType.equals("Annuity"))
	{
		errorInfo = getCurrentPage();
	    detailConnector = createPage("GetOrderDetailAnniutyService", errorInfo);
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		request = detailConnector.getRequest();

		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		showProgress("Verifying...", null);
		handler = new ResponseHandler("GetOrderDetailAnniutyService");
		detailConnector.disconnect(request, handler);
	}
	else if (productType.equals("Mutual Fund"))
	{
		errorInfo = getCurrentPage();
	    detailConnector = createPage("GetOrderDetailServiceMf", errorInfo);
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		request = detailConnector.getRequest();
		
		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		showProgress("Verifying...", null);
		handler = new ResponseHandler("GetOrderDetailServiceMf");
		detailConnector.disconnect(request, handler);
	}

	else if (productType.equals("Option"))
	{
		// Option uses the same service and handler name as Equity, so its reply is also drawn by
		// populateOrderRows.
		errorInfo = getCurrentPage();
		detailConnector = createPage("GetOrderDetailService", errorInfo);
		if( errorInfo.isError() )
		{
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
			return;
		}
		
		request = detailConnector.getRequest();
		if( orderDetailParams != null)
		{
			String ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			request.map.put("ORDER_DTL_KEY", ordDtlKey);
			ordDtlKey = (String)orderDetailParams.get("ordDtlKey");
			String productCode = (String)orderDetailParams.get("secProdTxt");
			request.map.put("PRODUCT_CODE", productCode);
			String requestType = (String)orderDetailParams.get("pcsRequestType");
			request.map.put("SUBREQUEST_TYPE_CODE", requestType);
		}
		showProgress("Verifying...", null);
		handler = new ResponseHandler("GetOrderDetailService");
		detailConnector.disconnect(request, handler);
	}
}

}
