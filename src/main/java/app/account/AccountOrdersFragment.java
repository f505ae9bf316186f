/*
 * Shows an account's order summary as a sectioned list and opens a detail screen for a chosen
 * order. showLoading reads the account number from the controller's bundle; when it changed,
 * reloadPage clears the list state and fetchOrders sends a GetOrderSummaryService request.
 * OrderSummaryHandler takes the reply, keeps its SCROLL_KEY for paging and calls bindOrders.
 * bindOrders creates or refreshes a ConfigSectionFragment whose data source is this fragment, so
 * rows come back through getLinkedRows and getListMaps. orderRows, scrollKey, hasMoreOrders and
 * ordersGridAdapter are the state shared across these calls.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class AccountOrdersFragment extends ScreenFragment implements
        PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Latest reply from the order summary service; getLinkedRows reads its ORDER_SUMMARY group, so
     * it must be set before rows are pulled.
     */
    public SessionState orderResponse;
    /**
     * Account whose orders are loaded; showLoading compares the bundle's account against it and
     * fetchOrders sends it as ACCOUNT_NUMBER.
     */
    public String previousAccountNumber = null;
    public String accountNumber = null;
    /**
     * Null until the first successful reply is bound; bindOrders creates the list fragment when it
     * is null, and reloadPage nulls it to force a new one.
     */
    public ConfigSectionFragment ordersGridAdapter = null;
    /**
     * Rows gathered across pages; getLinkedRows appends to it and reloadPage resets it to null.
     */
    public LinkedList<HashMap<String, String>> orderRows = null;
    /**
     * Paging key from the last reply; empty means the next request starts at the first page.
     */
    public String scrollKey = "";
    public SectionConfig gridOptions = new SectionConfig();
    public HashMap selectedOrder;
    public OrderDetailFragment statusDetailFragment = null;
    /**
     * True when the last reply carried a non-blank SCROLL_KEY, so another page can be requested.
     */
    public boolean hasMoreOrders;

    @Override
    public void reloadPage() {
        appInstance.restart();
        // Dropping the adapter, key and rows makes the next reply build a new list from the first
        // page instead of adding to the old one.
        this.ordersGridAdapter = null;
        this.scrollKey = "";
        this.orderRows = null;
        fetchOrders();
        // fetchOrders only sends the request, so this reset is done before the reply is bound.
        gridOptions.scrollPosition = 0;
    }

    @Override
    public void showLoading() {
        accountNumber = ((ScreenController) this.activity).getBundle().getString("accountNumber");

        // A blank or missing account passes a prompt message to openAnonymousScreen and fetches
        // nothing.
        if (accountNumber == null || accountNumber.trim().equals("")) {
            this.openAnonymousScreen("Please enter Account Number and Proceed", null, null);

        } else {
            // Fetches only when the account differs from the one last loaded; for example,
            // previous "123" with bundle "123" skips the request, while "456" reloads.
            if (previousAccountNumber == null ||
                    !previousAccountNumber.trim().equals(accountNumber)) {
                previousAccountNumber = accountNumber;
                this.homeScreen = "AccountOrderStatusView";
                reloadPage();
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOptionSelected(HashMap map, int position) {
        boolean res;
        appInstance.restart();
        ErrorInfo errorState = getCurrentPage();
        Mark eventListener = this.getListeners();
        String prodCodeStr = (String) map.get("secProdTxt");
        // Only rows whose secProdTxt is one of the six listed product labels open a detail; a
        // missing, empty or other label is logged and ignored.
        if (prodCodeStr == null || prodCodeStr.equals("") || !(prodCodeStr.equals("Equity") ||
                prodCodeStr.equals("Mutual Fund") || prodCodeStr.equals("Annuity") || prodCodeStr.equals("Int Sec") || prodCodeStr.equals("Fixed Income") || prodCodeStr.equals("Option")))
        {
            logEvent(" Invalid ProdCode");
            return;
        } else {
            // The chosen row map reaches the detail screen through the listener's paramMap, which
            // showOrderDetail sets again from selectedOrder.
            ScreenIntent intent = (ScreenIntent) eventListener;
            intent.paramMap = map;
            res = isTablet(this.getActivity());
            this.selectedOrder = map;
            showOrderDetail("OrderStatusDetailView");
        }


    }


    public void fetchOrders() {
        ErrorInfo errorState = getCurrentPage();
        // createPage records any setup failure in errorState; on error the page is opened with it,
        // its message is shown and no request is sent.
        Connector connector = createPage("GetOrderSummaryService", errorState);
        if (errorState.isError()) {
            openPage("onClick()", errorState);
            showSnackbar(errorState.message, getView(), null);
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("ACCOUNT_NUMBER", previousAccountNumber);

        // The first page goes out without SCROLL_KEY; later pages pass the key from the previous
        // reply.
        if (!scrollKey.isEmpty() && scrollKey.trim().length() > 0) {
            request.map.put("SCROLL_KEY", scrollKey);
        }
        showProgress("Verifying...", null);
        // The reply arrives later in OrderSummaryHandler, not when this call returns.
        connector.disconnect(request, new OrderSummaryHandler());

    }

    /**
     * Handles the order summary reply; any exception raised while handling it is passed to
     * reportError.
     */
    public class OrderSummaryHandler extends Handler {
        public OrderSummaryHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            String message;
            String code;
            String tapReturnCode;

            try {
                finishPage();
                orderResponse = (SessionState) msg.obj;
                // When isReady returns true the reply is treated as a failure: its listener's
                // error info opens the page and its message is shown.
                if (orderResponse.isReady()) {
                    ErrorInfo errorInfo = orderResponse.getListener();
                    openPage("handleMessage()", errorInfo);
                    showSnackbar(errorInfo.message, getView(), null);
                    return;
                }
                code = orderResponse.getParam("RETURN_CODE");
                message = orderResponse.getParam("MESSAGE");
                tapReturnCode = orderResponse.getParam("TAP_RETURN_CODE");
                orderResponse.getRoot().getAttributes();
                // RETURN_CODE "0" is success: a blank SCROLL_KEY marks the last page and is stored
                // as empty, otherwise more pages remain; the rows are then bound.
                if (code.equals("0")) {
                scrollKey = orderResponse.getParam("SCROLL_KEY");
                if (scrollKey.isEmpty() || scrollKey.trim().length() <= 0) {
                    hasMoreOrders = false;
                    scrollKey = "";
                } else {
                    hasMoreOrders = true;
                }
                bindOrders(AccountOrdersFragment.this, orderResponse);}
               else {
                    // On any other code the page opens with a message built from the code and
                    // MESSAGE; TAP_RETURN_CODE "1001" still binds the returned rows, "98" only
                    // logs the message, and anything else shows a snackbar with no text.
                    ErrorInfo errorInfo = getCurrentPage();
                    errorInfo.reset();
                    errorInfo.message = "Received unsuccessful returnCode: " + code +
                            " message:" + message;
                    openPage("handleMessage()", errorInfo);
                        if (tapReturnCode != null && tapReturnCode.equals("1001")) {
                           bindOrders(AccountOrdersFragment.this, orderResponse);
                    } else if (tapReturnCode != null &&
                            tapReturnCode.equals("98")) {
                        logEvent(message);
                    } else {
                        showSnackbar(null, getView(), null);
                    }
                    return;
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
                return;
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View orderView = inflater.inflate(
                R.layout.accounts_order_view, container, false);

        return orderView;
    }

    /**
     * Turns each ORDER_SUMMARY child node into a map keyed by mobileList and appends it to
     * orderRows, so pages pile up until reloadPage clears the list.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (this.orderRows == null) {
            this.orderRows = new LinkedList<HashMap<String, String>>();
        }

        // Keys pair with the values array by position, so both arrays must keep the same order and
        // a length of ten.
        String[] mobileList = new String[]{"transaction",
                "ordDatetimeStr",
                "shortStatus",
                "strOrdQty",
                "secDivDistypTxt",
                "postnDesc",
                "ordDt2",
                "ordDtlKey",
                "secProdTxt",
                "pcsRequestType"};

        ArrayList<Node> rows = (ArrayList) this.orderResponse.getGroup("ORDER_SUMMARY").getChildren();
        for (int i = 0; i < rows.size(); i++) {

            Node node = rows.get(i);
            HashMap<String, String> list = new HashMap<>();
            String estPrice;
            // String.valueOf turns a null attribute into "null", so a missing value, or a literal
            // "null" in any case, becomes an empty string.
            String attributeValue = String.valueOf(node.getAttribute("POSTN_DESC"));
            if (String.valueOf(node.getAttribute("POSTN_DESC")).equalsIgnoreCase("null")) {
                estPrice = "";
            } else {
                estPrice = String.valueOf(node.getAttribute("POSTN_DESC"));
            }
            String securityType = String.valueOf(node.getAttribute("SEC_DIV_DISTYP_TXT"));
            if (String.valueOf(node.getAttribute("SEC_DIV_DISTYP_TXT")).equalsIgnoreCase("null")) {
                securityType = "";
            } else {
                securityType = String.valueOf(node.getAttribute("SEC_DIV_DISTYP_TXT"));
            }
            // The ordDt2 entry is the order date-time string with one leading space.
            String[] values = new String[]{node.getAttribute("TRANSACTION"),
                    node.getAttribute("ORD_DATE_TIME_STR"),
                    node.getAttribute("SHORT_STATUS"),
                    node.getAttribute("STR_ORD_QTY"),
                    estPrice,
                    securityType,
                    (" " + node.getAttribute("ORD_DATE_TIME_STR")),
                    node.getAttribute("ORD_DTL_KEY"),
                    node.getAttribute("SEC_PRD_TXT"),
                    node.getAttribute("PCS_RQST_TYPE")};
            // Copies all ten pairs; an attribute that is null itself is stored as a null value.
            int index = 0;
            while (index < 10) {
                list.put(mobileList[index], values[index]);
                index++;
            }
            this.orderRows.add(list);

        }

        return this.orderRows;

    }

    /**
     * Builds a new OrderDetailFragment for each choice, gives it the current homeScreen and the
     * listener carrying selectedOrder plus the TAG extra, and shows it through the child fragment
     * manager.
     */
    public void showOrderDetail(String screenKey)
    {

        this.statusDetailFragment = new OrderDetailFragment();
        statusDetailFragment.homeScreen = homeScreen;

        OrderDetailFragment screen = this.statusDetailFragment;
        Mark eventlistener = this.getListeners();
        HashMap selectData = selectedOrder;
        ScreenIntent intent = (ScreenIntent) eventlistener;
        intent.paramMap = selectData;
        intent.putExtra("TAG", screenKey);
        FragmentManager manager = getChildFragmentManager();

        screen.intentFactory = eventlistener;
        screen.parentListener = this;// this to return from fragment to parent.
        screen.show(manager, "OrderStatusDetailView");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onIndexChanged(int position) {
        // Requests the next page only while more orders exist, then clears hasMoreOrders so
        // repeated calls send nothing until the reply sets it again.
        if(!hasMoreOrders)
            return;
        fetchOrders();
        hasMoreOrders = !hasMoreOrders;
    }

    @Override
    public HashMap<Integer, String> getLocalizedStrings() {
        // Maps the section id view to a fixed placeholder string.
        HashMap<Integer, String> stringMap = new HashMap<>();
        stringMap.put(ViewIds.section_id, "##SECTION_NAME##");

        return stringMap;
    }

    /**
     * With alphabetEnabled, which bindOrders sets on creation, returns one map from view ids to
     * row key names; otherwise one map per row from view ids to that row's values. Both forms map
     * the order date to two views. ordersGridAdapter must exist first, and the per-row form needs
     * orderRows non-null.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> list = new ArrayList<>();
        if (ordersGridAdapter.alphabetEnabled) {
            HashMap<Integer,String> map = new HashMap<Integer,String>();
            map.put(ViewIds.id_order_quantity, "strOrdQty");
            map.put(ViewIds.id_position_desc, "postnDesc");
            map.put(ViewIds.id_position_descr, "secDivDistypTxt");
            map.put(ViewIds.id_order_type, "transaction");
            map.put(ViewIds.id_short_status, "shortStatus");
            map.put(ViewIds.id_order_date, "ordDatetimeStr");
            map.put(ViewIds.id_order_date_rep, "ordDatetimeStr");
            list.add(map);

        } else {
            for (HashMap<String, String> file : this.orderRows) {
                HashMap<Integer,String> item = new HashMap<Integer,String>();
                item.put(ViewIds.id_order_quantity, file.get("strOrdQty"));
                item.put(ViewIds.id_position_desc, file.get("postnDesc"));
                item.put(ViewIds.id_position_descr, file.get("secDivDistypTxt"));
                item.put(ViewIds.id_order_type, file.get("transaction"));
                item.put(ViewIds.id_short_status, file.get("shortStatus"));
                item.put(ViewIds.id_order_date, file.get("ordDatetimeStr"));
                item.put(ViewIds.id_order_date_rep, file.get("ordDatetimeStr"));
                list.add(item);
            }
        }

        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the settings item, with no other action; any other item reports not
        // handled.
        return item.getItemId() == ViewIds.action_settings;
    }

    /**
     * Shows the current orders in the list fragment, creating it on the first bind and updating it
     * on later ones.
     */
    public static void bindOrders(AccountOrdersFragment fragment,
                                  SessionState orderResponse)
    {
        AccountOrdersFragment orderFragment = fragment;
        SessionState response = orderResponse;
        String lastUpdateDate = response.getParam("AS_OF_DATE");

        // Uses the manager this fragment belongs to, so the list is placed in
        // accountOrdersGridContainer through that manager.
        FragmentManager fm = orderFragment.getFragmentManager();
        FragmentTransaction mtfragment = fm.beginTransaction();
        ConfigSectionFragment gridFragmentParent = orderFragment.ordersGridAdapter;
        // Pull to refresh is always on; load more is flagged only while a non-blank scroll key
        // remains, and a flag never set reads back as false from the Bundle.
        Bundle pullToRefreshBundle = new Bundle();
        pullToRefreshBundle.putBoolean("enablePullToRefresh", true);
        if (orderFragment.scrollKey != null && orderFragment.scrollKey.trim().length() > 0) {
            pullToRefreshBundle.putBoolean("enableLoadMore", true);
        }

        SectionConfig sectionConfig = new SectionConfig();
        sectionConfig.rowLayout = R.layout.account_orders_row_view;
        sectionConfig.headerLayout = R.layout.account_orders_section_view;
        sectionConfig.dataSource = orderFragment;
        if (orderFragment.ordersGridAdapter != null) {
            sectionConfig.scrollPosition = orderFragment.ordersGridAdapter.firstVisibleItem;
        }

        // if adapter is null, create and insert a fragment
        if (orderFragment.ordersGridAdapter == null) {
            // First bind: the list is set up sticky, one column, divided and alphabet-indexed by
            // ordDatetimeStr in date mode, with this fragment as its data source through
            // sectionConfig.
            orderFragment.ordersGridAdapter = new ConfigSectionFragment(sectionConfig, pullToRefreshBundle);
            orderFragment.ordersGridAdapter.stickyEnabled = true;
            orderFragment.ordersGridAdapter.spanCount =1;
            orderFragment.ordersGridAdapter.dividerEnabled = true;
            orderFragment.ordersGridAdapter.alphabetEnabled = true;
            orderFragment.ordersGridAdapter.sectionTitle = "ordDatetimeStr";
            orderFragment.ordersGridAdapter.indexMode = "date";
            orderFragment.ordersGridAdapter.orientation =1;

                // Tablets hide the dividers; phones keep them.
                if(isTablet(orderFragment.getActivity()))
            {
                orderFragment.ordersGridAdapter.dividerEnabled=false;
            }
                else {
                    orderFragment.ordersGridAdapter.dividerEnabled=true;
                }
            // The footer reads "As of " plus AS_OF_DATE, only when that date is non-empty.
            if (lastUpdateDate != null && !lastUpdateDate.isEmpty()) {
                orderFragment.ordersGridAdapter.footerText = "As of " + lastUpdateDate;
            }
            ConfigSectionFragment gridFragment = orderFragment.ordersGridAdapter;
                    gridFragment.setArguments(gridFragment.arguments);
            // replace swaps any fragment already in the container for the new list.
            mtfragment.replace(ViewIds.accountOrdersGridContainer,orderFragment.ordersGridAdapter,null);
            mtfragment.commit();
        }

        else {
            if(isTablet(orderFragment.getActivity()))
            {
                orderFragment.ordersGridAdapter.dividerEnabled=false;
            }
            else {
                orderFragment.ordersGridAdapter.dividerEnabled=true;
            }
            // Later binds reuse the list, updating load more from the bundle flag and setting the
            // footer to the bare AS_OF_DATE with no "As of" prefix.
            orderFragment.ordersGridAdapter.loadMoreEnabled = pullToRefreshBundle.getBoolean("enableLoadMore");
             if (lastUpdateDate != null && !lastUpdateDate.isEmpty()) {
                orderFragment.ordersGridAdapter.footerText = lastUpdateDate;
            }

            // With more pages pending the list is refreshed; otherwise its sections are reloaded.
            if (orderFragment.hasMoreOrders) {
                gridFragmentParent.refresh();

            } else {

                gridFragmentParent.reloadSections();


            }
        }
    }

    /**
     * Reads the isTablet boolean resource, which can vary with the device configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }

}
