/*
 * Shows one order's details inside a dialog, fetched from a backend service chosen by product
 * type, and lets the user cancel or change an order that qualifies. requestOrderDetail sends the
 * request through a Connector with a ServiceResponseHandler tagged by service name. The reply is
 * routed to one fill method, which appends label/value rows to rows and rebuilds a child grid
 * whose data source is this fragment. Cancelling runs from a confirm dialog to submitCancelOrder
 * and back through the handler, either to a confirmation or to a violation dialog whose approval
 * code and key value feed the next cancel request. onResume clears the rows and fetches again each
 * time.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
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

public class OrderDetailFragment extends ScreenFragment implements PageView, android.view.View.OnClickListener, android.widget.AdapterView.OnItemSelectedListener {
    /**
     * Each entry is a map holding a single label-to-value pair. The fill methods append to it,
     * getListMaps reads it, and onResume replaces it with an empty list.
     */
    public LinkedList<HashMap<String,String>> rows=null;
    /**
     * Rebuilt on every showDetailList call. Before the old instance is replaced, its first visible
     * item is saved into gridConfig.scrollPosition.
     */
    public ConfigSectionFragment detailGrid=null;
    /**
     * Starts empty. showDetailList turns on load-more only when this holds non-blank text.
     */
    public String nextPage="";
    /**
     * Copied from orderArgs' "secProdTxt" in requestOrderDetail. It chooses the detail service,
     * the cancel service, the violation "code" and whether the change link can show.
     */
    public String productType;
    public SectionConfig gridConfig=new SectionConfig();
    public Button cancelButton;
    /**
     * Holds the detail reply's "CANCEL" param. The cancel button is shown only when this equals
     * "Cancel" exactly.
     */
    public String action;
    /**
     * Cleared when the cancel button is pressed and set from a violation reply. submitCancelOrder
     * sends this value, or "00" when it is null or empty.
     */
    public String apprCode;
    /**
     * Cleared along with apprCode. It is sent as KEY_VALUE only when it is non-empty.
     */
    public String keyValue;
    /**
     * Its reloadPage is called after the user acknowledges a successful cancel, so it must be set
     * before that dialog's Ok is pressed.
     */
    public AccountOrdersFragment parentListener;
    /**
     * The ScreenIntent's paramMap taken in onCreate. It supplies "ordDtlKey", "secProdTxt" and
     * "pcsRequestType" for the detail request.
     */
    public HashMap orderArgs;

    public ImageView backButton;
    public TextView changeOrderLink;
    /**
     * Entitlement attribute. The cancel button needs it to equal "True" in any case. It stays null
     * when the entitlement node is missing.
     */
    public String wirelessTrading;
    public Node entitlement;
    public ViolationFragment dlg=null;
    /**
     * The reply last laid out by the equity or mutual-fund fill. Every field of a cancel request
     * is read from it.
     */
    public SessionState orderDetail;
    public String violationTopDisplay;
    /**
     * Set to true when the cancel button is pressed.
     */
    public boolean cancelPending;
    /**
     * Latest reply from the handler, also set by showDetailList and showViolationDialog.
     * updateChangeButton reads its CHANGE, PLAN_TYPE and TRANSACTION params.
     */
    public SessionState orderResponse;
    /**
     * Maps "OrderDetail" to the latest successful detail reply. onClick reads TRANSACTION from it
     * and passes the whole map to the trade screen.
     */
    public HashMap<String,SessionState> responseMap=new HashMap<String,SessionState>();

    @Override
    public void reloadPage()
    {
        // Restarts the shared appInstance before asking for the detail again. Unlike onResume, it
        // does not reset rows first.
        appInstance.restart();
        requestOrderDetail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The tablet branch keeps the default dialog style. Phones get a frameless light theme,
        // which pairs with the full-screen size set in onResume.
        if(isTablet(getActivity()))
        {

        }
        else
        {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        // With no intentFactory, orderArgs stays null.
        if(intentFactory!=null)
            orderArgs = ((ScreenIntent) intentFactory).paramMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.accounts_order_detail_view, container, false);
        backButton=(ImageView)rootView.findViewById(R.id.detail_back);
        backButton.setOnClickListener(this);
        changeOrderLink=(TextView)rootView.findViewById(R.id.id_chane_order);
        changeOrderLink.setOnClickListener(this);


            // This assumes the fragment is shown as a dialog, because getDialog() is dereferenced
            // directly. The title has to be removed here, before the dialog's content is set, or
            // requestFeature throws.
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams wmlp = window.getAttributes();

            // Origin offsets are zeroed so that centre gravity alone fixes the position.
            wmlp.x = 0;   //x position
            wmlp.y = 0;   //y position

            wmlp.gravity = Gravity.CENTER;
            window.setAttributes(wmlp);

        // The entitlement comes from the controller's shared bundle. When the node is absent,
        // wirelessTrading stays null and the cancel button can never be shown.
        Node node = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");

        entitlement=node;
        if(entitlement!=null) wirelessTrading=entitlement.getAttribute("wirelessTrading");

        cancelButton=(Button)rootView.findViewById(R.id.id_account_order_detail_cancel_label);
        // Hidden until fillEquityDetail or fillMutualFundDetail decides the order may be
        // cancelled.
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Clearing the approval code and key value means a fresh cancel does not reuse
                // approvals from an earlier violation reply.
                cancelPending=true;
                apprCode=null;
                keyValue=null;


                // Mode "0" builds the question dialog whose OK calls submitCancelOrder.
                showConfirmDialog("You are about to cancel an order.Do you wish to continue ?", "0");
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {

        // Sizing happens on every resume. On tablets the dialog is inset by a fixed number of
        // pixels; for example, a 1600x2560 display gives a 1200x2410 window. On phones it fills
        // the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if(isTablet(getActivity()))
        {

            params.width = displayMetrics.widthPixels - 400;
            params.height = displayMetrics.heightPixels - 150;
        }
        else
        {

            params.width = displayMetrics.widthPixels ;
            params.height = displayMetrics.heightPixels;

        }
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // The rows are reset before the request because the fill methods only append. Without
        // this, each resume would add a second copy of every row.
        rows=null;
        rows=new LinkedList<HashMap<String, String>>();

        requestOrderDetail();
    }


    public static boolean isTablet(Context context)
    {
        // The answer comes from a boolean resource, so resource qualifiers decide which devices
        // count as tablets.
        return context.getResources().getBoolean(R.bool.isTablet);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        throw null;
    }
    @Override
    public void onIndexChanged(int index) {

    }
    /**
     * Nothing happens when a selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

    @Override
    public void onClick(View view)
    {

        // Both actions dismiss whatever DialogFragment is registered under
        // "OrderStatusDetailView". If nothing carries that tag, no dialog is closed, but the
        // change action still continues.
        int id=view.getId();
        if(id==R.id.detail_back)
        {
            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("OrderStatusDetailView");
            if (dialogFragment != null)
            {

                dialogFragment.dismiss();

            }
        }
        else if(id==R.id.id_chane_order)
        {
            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("OrderStatusDetailView");
            if (dialogFragment != null)
            {
                dialogFragment.dismiss();


            }

           // This needs an "OrderDetail" entry, which the handler stores only after a successful
           // detail reply. A value with no matching case passes through unchanged.
           String tradeType= responseMap.get("OrderDetail").getParam("TRANSACTION");

            // The matches ignore case. For example, "sell" becomes "SELL FROM POSITION" and "Sell
            // Short" becomes "SELL SHORT".
            if(tradeType.equalsIgnoreCase("Buy")){
                tradeType="BUY";
            }
            else if(tradeType.equalsIgnoreCase("Buy to cover")){
                tradeType="BUY TO COVER";
            }
            else if(tradeType.equalsIgnoreCase("Sell")){
                tradeType="SELL FROM POSITION";
            }
            else if(tradeType.equalsIgnoreCase("Sell Not In Account")){
                tradeType="SELL NOT IN ACCOUNT";
            }
            else if(tradeType.equalsIgnoreCase("Sell short")){
                tradeType="SELL SHORT";
            }
           // The listeners intent carries the whole responseMap plus extras that mark this as a
           // change of an equity order. It is then dispatched to "TradeScreen".
           ErrorInfo info = getCurrentPage();
            Mark listeners=getListeners();

                ((ScreenIntent) listeners).paramMap = responseMap;
                ((ScreenIntent) listeners).putExtra("fake", "true");
                ((ScreenIntent) listeners).putExtra("navigateTo", "EQUITY");
                ((ScreenIntent) listeners).putExtra("fromView", "CHANGEORDER");
                ((ScreenIntent) listeners).putExtra("trade_type", tradeType);
            dispatch("TradeScreen", listeners,info);
        }
    }

    @Override
    public LinkedList<HashMap<String,String>> getLinkedRows()
    {
        // Created lazily so callers never get null, even before onResume has run.
        if(rows==null)
        {
            rows=new LinkedList<HashMap<String, String>>();
        }

        return rows;
    }

    // one grid item per label/value pair of the detail rows
    @Override
    public List<HashMap<Integer,String>> getListMaps()
    {
        // Every fill method puts exactly one pair in each row, so the item count equals the row
        // count. For example, an equity reply yields 27 items in label order. A value is null
        // wherever the reply lacks that param.
        ArrayList<HashMap<Integer,String>> items=new ArrayList<HashMap<Integer, String>>();
        for(HashMap<String,String> row : rows)
        {
            for(String label : row.keySet())
            {
                HashMap<Integer,String> item=new HashMap<Integer, String>();
                item.put(R.id.type, String.valueOf(label));
                item.put(R.id.date, row.get(label));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Each call swaps in a brand-new grid fragment instead of updating the old one. Only the
     * scroll position is carried over, through the shared gridConfig.
     */
    public final void showDetailList(SessionState network) {
        orderResponse=network;

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // On the first call there is no grid yet, so scrollPosition keeps whatever gridConfig
        // already held.
        if(detailGrid!=null)
            gridConfig.scrollPosition=detailGrid.firstVisibleItem;
        Bundle args = new Bundle();
        // Pull-to-refresh is always enabled. Load-more depends on nextPage.
        args.putBoolean("enablePullToRefresh", true);

        if (nextPage != null && nextPage.trim().length() > 0)
            args.putBoolean("enableLoadMore", true);


        gridConfig.rowLayout=R.layout.accounts_order_detail_row_view;
        // The grid pulls its rows back from this fragment through getListMaps and getLinkedRows.
        gridConfig.dataSource=this;
        detailGrid = new ConfigSectionFragment(gridConfig,
                args);
        // The bundle the grid keeps in its own arguments field is registered as its fragment
        // arguments.
        detailGrid.setArguments(detailGrid.arguments);
        detailGrid.stickyEnabled=true;
        // Tablets lay the rows out as a two-column grid; phones use a single column.
        if(isTablet(getActivity())){
            detailGrid.spanCount=2;
            detailGrid.useGrid = true;
        }else{
            detailGrid.spanCount=1;
        }
        detailGrid.orientation=1;

        ft.replace(R.id.accountOrderDetailsGridContainer,detailGrid,
                null);


        // The transaction is committed asynchronously, so the new grid shows up after the current
        // message has finished.
        ft.commit();

    }
    @Override
    public boolean acceptsEvent(String sender, String type) {
        // Only SET_TITLE, SYSTEM_SCREEN_CHANGED and ACCT_NUM_CHANGED are accepted. runAlways is
        // fixed at false, so every other type returns false.
        boolean result = false;
        boolean runAlways=false;

        if (type.equals("SET_TITLE"))	{
            return true;
        }
        if (type.equals("SYSTEM_SCREEN_CHANGED")) {
            return true;
        }

        if (type.equals("ACCT_NUM_CHANGED")) {
            return true;
        }

        if(runAlways)
            result=true;
        return result;
    }
    @Override
    public boolean deliversOnUiThread(String sender, String type) {
        // True only for SET_TITLE and ACCT_NUM_CHANGED. SYSTEM_SCREEN_CHANGED is matched in
        // acceptsEvent but reports false here.
        boolean result = false;

        if (type.equals("SET_TITLE"))	{
            result = true;
        }
        if (type.equals("ACCT_NUM_CHANGED")) {
            result = true;
        }

        return result;
    }
    @Override
    public boolean isVisible(String screenID) {
        // Reports visible for every screen ID.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Claims only the settings item and takes no action on it.
        return id == R.id.action_settings;
    }

    @Override
    public void bindNode(String sender, String type, Node node) {
        // Any exception while reading the node, such as a null node, is logged and not rethrown.
        try
        {
            if (type.equals("SET_TITLE"))	{
                // The title is read, and the method then returns without going on to the other
                // checks.
                String title = node.getAttribute("TITLE");

                return;
            }
            if (type.equals("SYSTEM_SCREEN_CHANGED")) {
                String screenName = node.getAttribute("SCREEN_NAME");

                // A screen change is only logged.
                logWarning("eventReceived", "Screen changed to: " + screenName);
            }
            if (type.equals("ACCT_NUM_CHANGED")) {

            }
        }
        catch(Exception e)
        {
            Log.e("Exception", "Exception caught", e);
        }


    }

    /**
     * One handler is made per request. serviceName tells handleMessage which reply it has and
     * where to send it. The no-argument Handler constructor ties it to the looper of the thread
     * that created it.
     */
    public class ServiceResponseHandler extends Handler
    {
        public ServiceResponseHandler(String string) {
            serviceName = string;
        }
        public String serviceName;

        @Override
        public void handleMessage(Message msgIn) {
            try {


                // finishPage is called first so it runs for every reply, including the failure
                // paths.
                finishPage();
                orderResponse = (SessionState)msgIn.obj;

                // When isReady reports true, the ErrorInfo from getListener is opened and logged,
                // and no return code is looked at.
                if (orderResponse.isReady()) {
                    ErrorInfo info = orderResponse.getListener();

                    openPage("handleMessage()", info);
                    logEvent(info.message);
                    return;
                }
                // A missing RETURN_CODE makes the equals calls below throw. That lands in the
                // catch and goes to reportError.
                String returnCode = orderResponse.getParam("RETURN_CODE");
                String message= orderResponse.getParam("MESSAGE");



                orderResponse.getRoot().getAttributes();

                // Cancel replies: "0" shows a confirmation built from TRADE_DESC for equity or
                // CONFIRM_TO_DISPLAY for funds. "1", "2" or "3" open the violation dialog. Any
                // other code marks the page failed and shows the server message in a dialog with
                // no buttons.
                if("CancelEquityOrderService".equals(serviceName)||"CancelMutualFundOrderService".equals(serviceName))
                {
                    String confMessage=null;
                    if (returnCode.equals("0")) {
                        if("CancelEquityOrderService".equals(serviceName))
                        {
                            confMessage=orderResponse.getParam("TRADE_DESC");

                        }
                        else if("CancelMutualFundOrderService".equals(serviceName))
                        {
                            confMessage=  orderResponse.getParam("CONFIRM_TO_DISPLAY");

                        }
                        showConfirmDialog(confMessage, "1");

                    } else if (returnCode.equals("1") || returnCode.equals("2") || returnCode.equals("3")) {
                        showViolationDialog(orderResponse);

                    } else {
                        ErrorInfo info = getCurrentPage();
                        info.setFailure();
                        info.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;

                        openPage("handleMessage()", info);
                        showConfirmDialog(message, "error");

                    }
                }
                else
                {
                    // Detail replies with "0" go to the fill method that matches the service.
                    // Because options reuse "GetOrderDetailService", they are laid out by
                    // fillEquityDetail.
                    if (returnCode.equals("0")) {
                        if("GetOrderDetailService".equals(serviceName)){
                            fillEquityDetail(OrderDetailFragment.this, orderResponse);
                        }
                        else if("GetOrderDetailServiceMf".equals(serviceName)){
                            fillMutualFundDetail(OrderDetailFragment.this, orderResponse);
                        }
                        else if("GetOrderDetailAnniutyService".equals(serviceName)){
                            fillAnnuityDetail(OrderDetailFragment.this, orderResponse);
                        }
                        else if("GetOrderDetailFIService".equals(serviceName)){
                            fillFixedIncomeDetail(OrderDetailFragment.this, orderResponse);
                        }
                        else if("GetOrderDetailIntSecService".equals(serviceName)){
                            fillIntSecDetail(OrderDetailFragment.this, orderResponse);
                        }


                        // Stored for every product. The change link can still become visible only
                        // for Equity.
                        responseMap.put("OrderDetail",orderResponse);

                        // Must run after the fill, because it reads orderResponse and productType.
                        updateChangeButton();

                    } else {
                        ErrorInfo info = getCurrentPage();
                        info.setFailure();
                        info.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;

                        openPage("handleMessage()", info);
                        logEvent(message);
                        return;
                    }
                }


            } catch (Exception e) {

                // Any exception in the reply handling is reported rather than allowed to escape
                // the handler.
                reportError("handleMessage()", e);

            }
        }

    }

    /**
     * The six product texts recognised here map to five services. Any other product text sends no
     * request, and the progress indicator is never shown.
     */
    public void requestOrderDetail() {
        ErrorInfo info;
        Connector connector;
        ParamMap request;
        ServiceResponseHandler replyHandler;
        // orderArgs must be non-null and contain "secProdTxt" by this point, since equals is
        // called on the result straight away.
        productType= (String)orderArgs.get("secProdTxt");
        if(productType.equals("Equity"))
        {
            info = getCurrentPage();
            // createPage fills info. On error, the failure page is opened and the request is
            // skipped.
            connector = createPage("GetOrderDetailService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                // All branches send the same three keys taken from the list screen's arguments.
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            // The progress indicator shown here is followed by finishPage at the start of
            // handleMessage.
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailService");
            // The request goes out through connector.disconnect together with a handler tagged by
            // the service name. That tag decides which fill method runs later.
            connector.disconnect(request, replyHandler);
        }
        else if(productType.equals("Mutual Fund"))
        {
            info = getCurrentPage();
            // Same steps as the equity branch, tagged "GetOrderDetailServiceMf".
            connector = createPage("GetOrderDetailServiceMf", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailServiceMf");
            connector.disconnect(request, replyHandler);
        }
        else if(productType.equals("Annuity"))
        {
            info = getCurrentPage();
            // Same steps, under the service tag spelled exactly as handleMessage expects it.
            connector = createPage("GetOrderDetailAnniutyService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailAnniutyService");
            connector.disconnect(request, replyHandler);
        }
        else if(productType.equals("Fixed Income"))
        {
            info = getCurrentPage();
            // Same steps for fixed income.
            connector = createPage("GetOrderDetailFIService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailFIService");
            connector.disconnect(request, replyHandler);
        }
        else if(productType.equals("Option"))
        {

            info = getCurrentPage();
            // Options use the equity service and tag, so their replies are laid out as equity
            // orders.
            connector = createPage("GetOrderDetailService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailService");
            connector.disconnect(request, replyHandler);



        }
        else if(productType.equals("Int Sec"))
        {
            info = getCurrentPage();
            // Same steps for international securities.
            connector = createPage("GetOrderDetailIntSecService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);

                return;
            }
            request = connector.getRequest();
            if (orderArgs!=null) {
                request.map.put("ORDER_DTL_KEY", (String)orderArgs.get("ordDtlKey"));
                request.map.put("PRODUCT_CODE", (String)orderArgs.get("secProdTxt"));
                request.map.put("SUBREQUEST_TYPE_CODE", (String)orderArgs.get("pcsRequestType"));
            }
            showProgress("Verifying...", null);

            replyHandler = new ServiceResponseHandler("GetOrderDetailIntSecService");
            connector.disconnect(request, replyHandler);
        }

    }

    public static void fillEquityDetail(OrderDetailFragment od, SessionState response) {

        int size;
        HashMap<String, String> row;

        // Labels and keys are paired by index. For example, "Order Qty" shows STR_QTY, "Stop
        // Price" shows ODL_AMT and "Limit Price" shows IPO_PRC.
        String[] rowLabel = {"Transaction", "Description", "Status", "Date",
                "Symbol", "Location", "Order Type", "Order Qty", "Stop Price",
                "Limit Price", "Execution Price", "Duration", "Acct Type",
                "Sales Credit", "Solicited", "Exchange", "Ref Num",
                "P/A Indicator", "IP1", "IP2", "Trailers/Comments",
                "IBD Order Receipt", "Order Received From",
                "Discretion Exercised", "Notes", "Northfield Order Receipt",
                "Northfield Order  Received From"};

        String[] orderKey = {"TRANSACTION", "SEC_DESC_TXT", "SHORT_SAT",
                "ORDER_DATE_TIME", "SYMBOL_ID", "DOC_LOCATION", "PLAN_TYPE",
                "STR_QTY", "ODL_AMT", "IPO_PRC", "TRADE_PRICE",
                "DURATION_CODE", "ACCT_TYP_TXT", "SALES_CREDIT",
                "APPL_DIFF_ADR_IND", "NME_TXT1", "CHKG_ACTY_REF_NUM",
                "PRINCIPAL_AGENCY_IND", "RR1", "RR2", "COMMENTS_ON_CONFIRM",
                "IBD_ORDER_RECEIPT", "SEC_IBD_ORD_RCV_FROM_NAME",
                "SEC_DISCRETION_EXCERCISED", "SEC_TERMS_AND_CONDITIONS",
                "SOLTETO_ORDER_RECEIPT", "SEC_PER_ORD_RCV_FROM_NAME"};

        String[] orderValue = {
                response.getParam(orderKey[0]), response.getParam(orderKey[1]),
                response.getParam(orderKey[2]), response.getParam(orderKey[3]),
                response.getParam(orderKey[4]), response.getParam(orderKey[5]),
                response.getParam(orderKey[6]), response.getParam(orderKey[7]),
                response.getParam(orderKey[8]), response.getParam(orderKey[9]),
                response.getParam(orderKey[10]),
                response.getParam(orderKey[11]),
                response.getParam(orderKey[12]),
                response.getParam(orderKey[13]),
                response.getParam(orderKey[14]),
                response.getParam(orderKey[15]),
                response.getParam(orderKey[16]),
                response.getParam(orderKey[17]),
                response.getParam(orderKey[18]),
                response.getParam(orderKey[19]),
                response.getParam(orderKey[20]), response.getParam(orderKey[21]),
                response.getParam(orderKey[22]), response.getParam(orderKey[23]),
                response.getParam(orderKey[24]), response.getParam(orderKey[25]),
                response.getParam(orderKey[26]) };

        HashMap<String, String> response1 = new HashMap<String, String>();

            // The count is fixed at 27, so rowLabel and orderValue must each keep exactly 27
            // entries. An extra label without a matching key would throw an out-of-bounds
            // exception.
            size = 27;

            for (int j = 0; j < size; j++) {

                row = new HashMap<String, String>();
                row.put(rowLabel[j], orderValue[j]);
                // Appends to the fragment's rows, which must be non-null; onResume makes sure of
                // this.
                od.rows.add(row);

            }


        // The grid is rebuilt before the cancel button is considered.
        od.action=response.getParam("CANCEL");
        od.orderDetail=response;

        od.showDetailList(response);

        String modeVal= ((ScreenController)od.activity).getBundle().getString("isMeetingMode");
        // The cancel button appears only outside meeting mode, when CANCEL is "Cancel", the
        // product is exactly "Equity" and wirelessTrading is "true" in any case. An option order
        // laid out here therefore never shows it.
        if(modeVal==null ||!(modeVal.equalsIgnoreCase("true"))){
            if(("Cancel".equals(od.action)&&"Equity".equals(od.productType))&&"True".equalsIgnoreCase(od.wirelessTrading))
                od.cancelButton.setVisibility(View.VISIBLE);

        }
    }

    public static void fillMutualFundDetail(OrderDetailFragment od, SessionState response) {


        HashMap<String, String> row=null;

        // 25 labels matched by index to 25 keys; for example, "Order Amt" shows ORDER_AMOUNT. The
        // loop runs to rowLabel.length, so the value array must be at least that long.
        String[] rowLabel = {"Description","ID Type","Security ID","CUSIP/CINS","Ref Num","Status","Transaction",
                "Order Qty","Order Amt","Acct Type","Solicited","Org Input Src","Reinvest","Nav Indicator","Principal","Net Amount",
                "IP1","IP2","As Of Date","IBD Order Receipt","Order Received From","Discretion Exercised",
                "Notes","Northfield Order Receipt","Northfield Order Received From"
        };


        String[] order = {"SEC_DESC_TXT","SECURITY_ID","SECURITY_NAME","CUSIP_ID","TRANSH_MSTCRD_REF_NUM","SHORT_SAT","TRANSACTION",
                "ORDER_QUANTITY","ORDER_AMOUNT","ACCT_TYP_TXT","APPL_DIFF_ADR_IND","TRANSACTION_SOURCE","REINVEST",
                "NAV_IND","PRINCIPAL","NET_AMT","RR1","RR2","AS_OF_DATE","IBD_ORDER_RECEIPT",
                "SEC_IBD_ORD_RCV_FROM_NAME","SEC_DISCRETION_EXCERCISED","SEC_TERMS_AND_CONDITIONS","SOLTETO_ORDER_RECEIPT","SEC_PER_ORD_RCV_FROM_NAME" };

        String[] orderValue = {
                response.getParam(order[0]),response.getParam(order[1]),response.getParam(order[2]),response.getParam(order[3]),response.getParam(order[4])
                ,response.getParam(order[5]),response.getParam(order[6]),response.getParam(order[7]),response.getParam(order[8]),response.getParam(order[9]),response.getParam(order[10]),response.getParam(order[11]),
                response.getParam(order[12]),response.getParam(order[13]),response.getParam(order[14]),response.getParam(order[15]),response.getParam(order[16]),response.getParam(order[17]),response.getParam(order[18]),response.getParam(order[19]),response.getParam(order[20]),response.getParam(order[21]),response.getParam(order[22]),
                response.getParam(order[23]),response.getParam(order[24])
        };

        HashMap<String, String> response1 = new HashMap<String, String>();


        for(int j=0; j< rowLabel.length;j++){
            row=new HashMap<String, String>();
            row.put(rowLabel[j], orderValue[j]);
            od.rows.add(row);



        }

        // Saved before the grid is built. submitCancelOrder later reads SHORT_SAT,
        // ORDER_REF_NUMBER and the other cancel fields from it.
        od.orderDetail = response;

        od.action=response.getParam("CANCEL");
        od.showDetailList(response);


        String modeVal= ((ScreenController)od.activity).getBundle().getString("isMeetingMode");
        if(modeVal==null ||!(modeVal.equalsIgnoreCase("true"))){
            // Same cancel-button rule as the equity fill, but the product must be "Mutual Fund".
            if(("Cancel".equals(od.action)&&"Mutual Fund".equals(od.productType))&&"True".equalsIgnoreCase(od.wirelessTrading))
                od.cancelButton.setVisibility(View.VISIBLE);

        }




    }

    /**
     * Ten label/key pairs, such as "Investment Amt" showing TRADE_PRICE. This fill sets neither
     * action nor orderDetail and does not change the cancel button.
     */
    public static void fillAnnuityDetail(OrderDetailFragment od, SessionState response) {





        HashMap<String, String> row=null;
        String[] rowLabel = {"Description","ID Type","Security ID","Ref Num","Status","Request ID","Transaction",
                "Sponser Name","Sponser ID","Investment Amt"
        };

        String[] order = {"SEC_DESC_TXT","SECURITY_ID","SECURITY_NAME","CHKG_ACTY_REF_NUM","SHORT_SAT","FI_ID","TRANSACTION",
                "VENDOR_CODE","VENDOR_NAME","TRADE_PRICE"
        };

        String[] orderValue = {
                response.getParam(order[0]),response.getParam(order[1]),response.getParam(order[2]),response.getParam(order[3]),response.getParam(order[4])
                ,response.getParam(order[5]),response.getParam(order[6]),response.getParam(order[7]),response.getParam(order[8]),response.getParam(order[9])};
        HashMap<String, String> response1 = new HashMap<String, String>();
        for(int j=0; j< rowLabel.length;j++){
            row=new HashMap<String, String>();
            row.put(rowLabel[j], orderValue[j]);
            od.rows.add(row);

        }

        od.showDetailList(response);
    }

    /**
     * 38 label/key pairs, added in order. It does not touch cancel state.
     */
    public static void fillFixedIncomeDetail(OrderDetailFragment od, SessionState response) {


        HashMap<String, String> row=null;

        String[] rowLabel = {"Description","ID Type","Security ID","Ref Num","Status","Exchange","Transaction",
                "Acct Type","Order Qty","Exec Qty","Price","Execution Price","P/A Indicator","Solicited","Executing Acct",
                "Maturity Date","Bond Type","Settelment Date","IP#","Duration","Broker","Commision","Sales Credit",
                "TRN Fee","Misc Fee","Accrued Int","Other Fee","Northfield Srv Chg","Principal","Net Amount","Comm Type","IP1","IP2","IBD Order Receipt","Order Received From","Discretion Exercised","Northfield Order Receipt","Northfield Order Received From"
        };


        String[] order = {"SEC_DESC_TXT","SECURITY_ID","SECURITY_NAME","CHKG_ACTY_REF_NUM","SHORT_SAT","NME_TXT1","TRANSACTION",
                "ACCT_TYP_TXT","STR_QTY","EXEC_QTY","IPO_PRC","TRADE_PRICE","PRINCIPAL_AGENCY_IND","APPL_DIFF_ADR_IND","EXECUTING_ACCT","MATURITY_DATE",
                "BOND_TYPE","SETTLEMENT_DATE","IP_NUMBER","DURATION_CODE","BROKER_ID","COMMISSION","SALES_CREDIT","TRN_FEE","MISC_FEE","ACCRUED_INT","OTHER_FEE",
                "SOLTETO_SRV_CHG","PRINCIPAL","NET_AMT","COMM_TYPE","RR1","RR2","IBD_ORDER_RECEIPT","SEC_IBD_ORD_RCV_FROM_NAME","SEC_DISCRETION_EXCERCISED",
                "SOLTETO_ORDER_RECEIPT","SEC_PER_ORD_RCV_FROM_NAME" };

        String[] orderValue = {
                response.getParam(order[0]),response.getParam(order[1]),response.getParam(order[2]),response.getParam(order[3]),response.getParam(order[4])
                ,response.getParam(order[5]),response.getParam(order[6]),response.getParam(order[7]),response.getParam(order[8]),response.getParam(order[9]),response.getParam(order[10]),response.getParam(order[11]),
                response.getParam(order[12]),response.getParam(order[13]),response.getParam(order[14]),response.getParam(order[15]),response.getParam(order[16]),response.getParam(order[17]),response.getParam(order[18]),
                response.getParam(order[19]),response.getParam(order[20]),
                response.getParam(order[21]),response.getParam(order[22]),response.getParam(order[23]),response.getParam(order[24]),response.getParam(order[25]),response.getParam(order[26]),response.getParam(order[27]),response.getParam(order[28]),
                response.getParam(order[29]),response.getParam(order[30]),response.getParam(order[31]),response.getParam(order[32]),response.getParam(order[33]),response.getParam(order[34]),response.getParam(order[35]),
                response.getParam(order[36]),response.getParam(order[37])
        };


        HashMap<String, String> response1 = new HashMap<String, String>();

        for(int j=0; j< rowLabel.length;j++){

            row=new HashMap<String, String>();
            row.put(rowLabel[j], orderValue[j]);
            od.rows.add(row);

        }

        od.showDetailList(response);
    }

    /**
     * 19 label/key pairs; for example, "Trade Date" shows STR_TRD_DT. It does not touch cancel
     * state.
     */
    public static void fillIntSecDetail(OrderDetailFragment od, SessionState response) {


        HashMap<String, String> row=null;

        String[] rowLabel = {"Description","ID Type","Security ID","CUSIP/CINS","Ref Num","Status","Transaction",
                "Trade Date","Execution Qty","Execution Price","Trade Price Currency","Clearing Only","P/A Indicator",
                "Acct Type","Solicited","Block Trade Id","Principal","IP1","IP2"
        };

        String[] order = {"SEC_DESC_TXT","SECURITY_ID","SECURITY_NAME","CUSIP_ID","REFERENCE_NUM","SHORT_SAT","TRANSACTION",
                "STR_TRD_DT","STR_QTY","IPO_PRC","CURRENCY_CD","DVP_RVP_CLR_NUM","PRINCIPAL_AGENCY_IND",
                "ACCT_TYP_TXT","APPL_DIFF_ADR_IND","BLOCK_TRADE_ID","STR_PRINCIPAL","RR1","RR2"
        };

        String[] orderValue = {
                response.getParam(order[0]),response.getParam(order[1]),response.getParam(order[2]),response.getParam(order[3]),response.getParam(order[4])
                ,response.getParam(order[5]),response.getParam(order[6]),response.getParam(order[7]),response.getParam(order[8]),response.getParam(order[9]),response.getParam(order[10]),response.getParam(order[11]),
                response.getParam(order[12]),response.getParam(order[13]),response.getParam(order[14]),response.getParam(order[15]),response.getParam(order[16]),response.getParam(order[17]),response.getParam(order[18])
        };


        HashMap<String, String> response1 = new HashMap<String, String>();

        for(int j=0; j< rowLabel.length;j++){

            row=new HashMap<String, String>();
            row.put(rowLabel[j],orderValue[j]);
            od.rows.add(row);

        }

        od.showDetailList(response);
    }

    /**
     * Builds a cancel request only for "Equity" or "Mutual Fund", copying fields from orderDetail,
     * which an earlier equity or fund fill must have set. Other products send nothing.
     */
    public void submitCancelOrder()
    {
        ErrorInfo info;
        Connector connector;
        ParamMap request;
        ServiceResponseHandler replyHandler;
        if("Equity".equals(productType))
        {

                info = getCurrentPage();
            connector = createPage("CancelEquityOrderService", info);
            if (info.isError()) {
                openPage("onClick()", info);
                logEvent(info.message);
                return;
            }
                request = connector.getRequest();

            // The letter text is always sent empty.
            request.map.put("CALL_LTR_TXT","");
            String orderTIf =orderDetail.getParam("DURATION_CODE");
            request.map.put("ORDER_TIF",orderTIf);

            String orderDtlKey=orderDetail.getParam("ORDER_DTL_KEY");

            request.map.put("ORDER_DTL_KEY",orderDtlKey);
            String accountNumebr=orderDetail.getParam("ACCOUNT_NUMBER");
            request.map.put("ACCOUNT_NUMBER", accountNumebr);
                // Only the exact, case-sensitive text "Buy to cover" is sent as "Buy". Every other
                // transaction value, null included, is sent as it is.
                if(orderDetail.getParam("TRANSACTION")!=null && "Buy to cover".equals(orderDetail.getParam("TRANSACTION")))
                {
                    request.map.put("TRANSACTION", "Buy");

                }

                else
                {
                    String param=orderDetail.getParam("TRANSACTION");
			        request.map.put("TRANSACTION", param);

                }
                // A limit price is sent only when IPO_PRC is present and not "N/A". For example, a
                // market order showing "N/A" sends no LIMIT_PRICE key.
                if((orderDetail.getParam("IPO_PRC")!=null )&&(!"N/A".equals(orderDetail.getParam("IPO_PRC"))))
                {
                    String param=orderDetail.getParam("IPO_PRC");
			        request.map.put("LIMIT_PRICE", param);
                }
                // The same rule applies to the stop price, taken from ODL_AMT.
                if((orderDetail.getParam("ODL_AMT")!=null )&&(!"N/A".equals(orderDetail.getParam("ODL_AMT"))))
                {
                    String param=orderDetail.getParam("ODL_AMT");
			        request.map.put("STOP_PRICE", param);
                }

                String param=orderDetail.getParam("SYMBOL_ID");
			    request.map.put("SYMBOL_ID", param);
                param=orderDetail.getParam("ACCT_TYP_TXT");
			    request.map.put("ACCT_TYP_TXT", param);
                param=orderDetail.getParam("PLAN_TYPE");
			    request.map.put("PLAN_TYPE", param);

                param=orderDetail.getParam("RR_NAME");
			    request.map.put("RR_NAME", param);
                param=orderDetail.getParam("SEC_DESC_TXT");
			    request.map.put("SEC_DESC_TXT", param);

                param=orderDetail.getParam("STR_QTY");
			    request.map.put("STR_QTY", param);
                param=orderDetail.getParam("SUB_REQUEST_TYPE_CODE");
			    request.map.put("SUB_REQUEST_TYPE_CODE", param);
                param=orderDetail.getParam("CHKG_ACTY_REF_NUM");
			    request.map.put("CHKG_ACTY_REF_NUM", param);
                param=orderDetail.getParam("ORDER_DATE_TIME");
			    request.map.put("ORDER_DATE_TIME", param);
                param=orderDetail.getParam("DURATION_DATE");
			    request.map.put("DURATION_DATE", param);

                // After a violation reply, the approval code from that reply goes back with the
                // resubmitted cancel. A first attempt sends "00".
                if(apprCode!=null &&apprCode.length()>0)
                {
                    param=apprCode;
                    request.map.put("ORDER_APPR_CODE", param);
                }
                else
                {
                    request.map.put("ORDER_APPR_CODE", "00");
                }
                if(keyValue!=null &&keyValue.length()>0)
                {
                    param=keyValue;
                    request.map.put("KEY_VALUE", param);
                }


            // The reply comes back tagged "CancelEquityOrderService", which routes it to the
            // cancel branch of handleMessage.
            showProgress("Verifying...", null);
                replyHandler = new ServiceResponseHandler("CancelEquityOrderService");


            connector.disconnect(request, replyHandler);

            }

            // A separate if rather than else-if. Since productType cannot equal both texts, at
            // most one request is sent.
            if("Mutual Fund".equals(productType))
            {

                info = getCurrentPage();
                connector = createPage("CancelMutualFundOrderService", info);
                if (info.isError()) {
                    openPage("onClick()", info);
                    logEvent(info.message);
                    return;
                }
                request = connector.getRequest();

                // Fund cancels carry reference and sequence fields in place of the equity pricing
                // fields.
                String param =orderDetail.getParam("SHORT_SAT");
                request.map.put("SHORT_SAT", param);

                param =orderDetail.getParam("ORDER_PREV_REF_NUMBER");
                request.map.put("ORDER_PREV_REF_NUMBER", param);

                param=orderDetail.getParam("ORDER_REF_NUMBER");
                request.map.put("ORDER_REF_NUMBER", param);

                String orderDtlKey=orderDetail.getParam("ORDER_DTL_KEY");
                request.map.put("ORDER_DTL_KEY",orderDtlKey);

                String accountNumebr=orderDetail.getParam("ACCOUNT_NUMBER");
                request.map.put("ACCOUNT_NUMBER", accountNumebr);

                param=orderDetail.getParam("SECURITY_NAME");
                request.map.put("SECURITY_NAME", param);

                param=orderDetail.getParam("CORR_NUM");
                request.map.put("CORR_NUM", param);

                param=orderDetail.getParam("ALLOC_SEQ_NUM");
                request.map.put("ALLOC_SEQ_NUM", param);

                param=orderDetail.getParam("ORDER_DATE_TIME");
                request.map.put("ORDER_DATE_TIME", param);


                // Same approval-code and key-value rule as the equity branch.
                if(apprCode!=null &&apprCode.length()>0)
                {
                    param=apprCode;
                    request.map.put("ORDER_APPR_CODE", param);
                }
                else
                {
                    request.map.put("ORDER_APPR_CODE", "00");
                }
                if(keyValue!=null &&keyValue.length()>0)
                {
                    param=keyValue;
                    request.map.put("KEY_VALUE", param);
                }



            showProgress("Verifying...", null);
                replyHandler = new ServiceResponseHandler("CancelMutualFundOrderService");


            connector.disconnect(request, replyHandler);

            }
        }

    /**
     * Saves the reply's key value, approval code and top display before checking the code. Even
     * when the method returns early, the next cancel submission uses these values.
     */
    public void showViolationDialog(SessionState message) {
        orderResponse=message;
        String value = orderResponse.getParam("RETURN_CODE");


        keyValue = orderResponse.getParam("KEY_VALUE");
        apprCode=orderResponse.getParam("ORDER_APPR_CODE");
        violationTopDisplay=orderResponse.getParam("VIOLATION_TOP_DISPLAY");
        // Only return codes "1", "2" and "3" build the dialog. Code "3" also puts the dialog into
        // acknowledge mode.
        if (value == null
                || (!(value.equals("1") || value.equals("2") || value.equals("3")))) {

            return;
        } else {

            boolean validate=false;
            if(value.equals("3"))
                validate=true;

            LinkedList<HashMap<String,String>> violations=new LinkedList<HashMap<String,String>>();
            HashMap<String,String> viol;
            String[] keys={"violationType","violationMsg"};

            String[]values=null;
            // Each child of the VIOLATION group becomes a map with "violationType" and
            // "violationMsg". For example, two children give a two-entry list. A missing group
            // throws, and handleMessage's catch reports it.
            List<Node> violationNodes = (ArrayList<Node>) orderResponse.getGroup("VIOLATION").getChildren();
            Node violNode=null;

            HashMap<String,String>temp=new HashMap<String,String>();
            for(int i=0;i<violationNodes.size();i++){

                violNode = violationNodes.get(i);
                viol = new HashMap<String,String>();

                values = new String[]{violNode.getAttribute("VIOLATION_TYPE"),  violNode.getAttribute("VIOLATION_MSG")};

                for(int j=0; j< keys.length; j++){

                    viol.put(keys[j],values[j]);

                }

                violations.add(viol);


            }
            // A new dialog is created on each call and kept in dlg.
            dlg = new ViolationFragment();
            dlg.homeScreen=homeScreen;
            Mark listeners=getListeners();
            HashMap< String, Object> params = new HashMap<String, Object>();
            String temp2=null;
            // "code" is set only for Equity or Mutual Fund, the two products that can reach a
            // cancel.
            if("Equity".equals(productType))
            {
                temp2="Equity";
                params.put("code",temp2);
            }
            else if("Mutual Fund".equals(productType))
            {
                temp2="Mutual Fund";
                params.put("code",temp2);
            }

            params.put("list", violations);
            // The dialog receives the order detail, not the violation reply, along with the values
            // it needs to resubmit.
            params.put("response", orderDetail);
            params.put("keyValue", keyValue);
            params.put("apprCode", apprCode);
            params.put("violationType", violationTopDisplay);


            ((ScreenIntent)listeners).paramMap = params;
            ((ScreenIntent) listeners).putExtra("TAG", "ViolationView");
            FragmentManager fragmentManager = getChildFragmentManager();



            // The shared listeners intent, now carrying params and the "ViolationView" tag, is
            // handed to the dialog as its intent source.
            dlg.intentFactory = listeners;

            // Gives the dialog a reference back to this fragment.
            dlg.submitFragment = this;
            if(validate)
                dlg.isAcknowledgeMode = true;
            // Shown on the child fragment manager, so it is tied to this fragment's lifecycle.
            dlg.show(fragmentManager, "ViolationView");


            return;

        }


    }
    public  void showConfirmDialog(String confMessage,String src){

        // src picks the dialog type. "0" asks to confirm the cancel. "1" reports success. Any
        // other value, such as "error", shows only the message with no buttons. A null src throws
        // at the first equals.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // set message

        builder.setMessage(confMessage);

        if(src.equals("0")) //call the service
        {
            builder.setTitle("Cancel Order");

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // The request is sent only after the user agrees.
                            submitCancelOrder();
                        }
                    });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // if this button is clicked, just close

                            // the dialog box and do nothing

                        }
                    });
        }
        else if(src.equals("1"))//show the message
        {
            builder.setTitle("Cancel Order Confirmation");

            builder.setNegativeButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order dialog is looked up again at click time. Only if it is
                            // found is it dismissed and the parent list reloaded, which requires
                            // parentListener to be set.
                            DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("OrderStatusDetailView");

                            dialog.cancel();
                            if (dialogFragment != null)
                            {
                                dialogFragment.dismiss();
                                parentListener.reloadPage();

                            }

                        }
                    });
        }

        // create alert dialog

        AlertDialog alertDialog = builder.create();

        // show it
        alertDialog.show();
    }

    /**
     * The change link is visible only when every condition holds: not in meeting mode; product
     * Equity; wirelessTrading and equityTrading "TRUE"; CHANGE "change"; PLAN_TYPE Stop, Limit,
     * Stop-Limit or Market; TRANSACTION Sell, Sell short, Buy, Sell not in Account or Buy to
     * cover. All comparisons ignore case. For example, an equity Limit Buy with both entitlements
     * is shown. The entitlement node and all three params must be present, or a null dereference
     * throws.
     */
    public void updateChangeButton(){
        Node node = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        String entitlements = node.getAttribute("wirelessTrading");
        String equityTrading = node.getAttribute("equityTrading");
        String modeVal=((ScreenController)activity).getBundle().getString("isMeetingMode");

        if((modeVal!=null)&&(modeVal.equalsIgnoreCase("true"))||!productType.equalsIgnoreCase("Equity")
                || !"TRUE".equalsIgnoreCase(entitlements)||!orderResponse.getParam("CHANGE").equalsIgnoreCase("change")

                || !equityTrading.equalsIgnoreCase("TRUE") ||  !(orderResponse.getParam("PLAN_TYPE").equalsIgnoreCase("Stop")||orderResponse.getParam("PLAN_TYPE").equalsIgnoreCase("Limit")
                || orderResponse.getParam("PLAN_TYPE").equalsIgnoreCase("Stop-Limit")|| orderResponse.getParam("PLAN_TYPE").equalsIgnoreCase("Market"))
                || !(orderResponse.getParam("TRANSACTION").equalsIgnoreCase("Sell")||orderResponse.getParam("TRANSACTION").equalsIgnoreCase("Sell short")||orderResponse.getParam("TRANSACTION").equalsIgnoreCase("Buy")||orderResponse.getParam("TRANSACTION").equalsIgnoreCase("Sell not in Account")||orderResponse.getParam("TRANSACTION").equalsIgnoreCase("Buy to cover"))
                ){
            // INVISIBLE rather than GONE, so the link keeps its space in the layout.
            changeOrderLink.setVisibility(View.INVISIBLE);
        }else {
            changeOrderLink.setVisibility(View.VISIBLE);
        }

    }



}
