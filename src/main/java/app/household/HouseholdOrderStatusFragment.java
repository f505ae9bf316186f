/*
 * Loads one group's order summary from a remote service, turns each returned order node into a
 * string-keyed row, and shows the rows in a sectioned list fragment placed in a child container.
 * showLoading reads GROUP_ID and CREATOR_ID from the controller bundle and reloads only when the
 * group changes; reloadPage clears list state and calls loadOrderSummary, whose
 * OrderSummaryHandler stores the response in summaryResponse and rebuilds the list through
 * setupOrderGrid. This fragment is the list's data source, supplying rows through getLinkedRows,
 * getListMaps and getLocalizedStrings. A non-blank SCROLL_KEY sets reloadPending, so the next
 * onIndexChanged fetches another page whose rows are appended to orderRows.
 */
package app.household;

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

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HouseholdOrderStatusFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The list fragment currently shown; set to null by reloadPage and replaced by setupOrderGrid,
     * and getListMaps reads its useGrid flag, so it must exist before getListMaps runs.
     */
    public ConfigSectionFragment orderList = null;
    /**
     * Rows gathered by getLinkedRows across every page of the current group; reloadPage sets it to
     * null so a new group starts with no rows.
     */
    public LinkedList<HashMap<String, String>> orderRows = null;
    /**
     * Latest service result, written by OrderSummaryHandler before setupOrderGrid runs;
     * getLinkedRows reads its ORDER_SUMMARY group.
     */
    public SessionState summaryResponse;
    /**
     * Paging key from the last successful response; a blank value means no further page, so
     * SCROLL_KEY is left out of the request and load-more stays off.
     */
    public String scrollKey = "";
    /**
     * Group already loaded, compared with groupIdArg so repeated showLoading calls for the same
     * group do not refetch.
     */
    public String groupId;
    public String creatorId;
    public String groupIdArg;
    public SectionConfig listConfig = new SectionConfig();
    /**
     * Set when a response carried a scroll key and cleared by onIndexChanged once the next page is
     * requested.
     */
    public boolean reloadPending;
    public OrderDetailFragment detailFragment=null;
    /**
     * Order map last chosen in onOptionSelected; openOrderDetail hands it to the detail screen.
     */
    public HashMap selectedOrder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.household_order_status_view, container, false);


        return rootView;
    }

    @Override
    public void showLoading() {
        groupIdArg = ((ScreenController)activity).getBundle().getString("GROUP_ID");
        creatorId = ((ScreenController)activity).getBundle().getString("CREATOR_ID");
        // Both ids are trimmed before comparing, so an argument of " G1 " does not reload a list
        // already showing "G1"; a null or blank argument leaves the current list untouched.
        if (groupIdArg != null && !groupIdArg.trim().equals("")) {
            if (groupId == null || !groupId.trim().equals(groupIdArg.trim())) {
                groupId = groupIdArg;
                // homeScreen is set before the reload because openOrderDetail copies it onto the
                // detail fragment.
                homeScreen = "HouseholdOrderStatusView";
                reloadPage();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        throw new NullPointerException();
    }
    @Override
    public void onOptionSelected(HashMap option, int position) {
        getCurrentPage();
        Mark switchTo = getListeners();

        // The match is exact and case-sensitive against six product texts, so "equity" or a
        // missing secProdTxt only logs " Invalid ProdCode" and opens nothing.
        String secProdTxt = (String) option.get("secProdTxt");
        if (secProdTxt != null && !secProdTxt.equals("")
                && (secProdTxt.equals("Equity") || secProdTxt.equals("Mutual Fund")
                || secProdTxt.equals("Annuity") || secProdTxt.equals("Int Sec")
                || secProdTxt.equals("Fixed Income") || secProdTxt.equals("Option"))) {
            // Navigate to detail order page
            ((ScreenIntent)switchTo).paramMap = option;
            // On a tablet the TAG extra is a single space; otherwise it is
            // "Tab_HouseholdOrderDetail".
            boolean isTabletSize = isTablet(getActivity());
            String navTo = "Tab_HouseholdOrderDetail";
            selectedOrder = option;
            openOrderDetail(isTabletSize == true ? " " : navTo);

        } else {
            String message = " Invalid ProdCode";
            logEvent(message);
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
    @Override
    public void reloadPage() {
        appInstance.restart();
        orderList = null;
        scrollKey = "";
        orderRows = null;
        listConfig.scrollPosition = 0;
        loadOrderSummary();
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        // The two modes differ: list mode returns one map per row holding display text, while grid
        // mode returns a single map whose values are row keys.
        boolean useGrid = orderList.useGrid;

        List<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
        if (!useGrid) {
            for (HashMap<String, String> rowItem : orderRows) {

                // List view, create a HashMap for control values
                HashMap<Integer, String> listMap = new HashMap<Integer, String>();
                // The literal text "null" counts as missing; an account id "12345 " becomes
                // "(12345)", while "null" or "" becomes "".
                String accountNum = (rowItem.get("customerAcctId").equals("null") || rowItem.get("customerAcctId").equals(""))? "" : "(" + String.valueOf(rowItem.get("customerAcctId")).trim() + ")";
                // These fields check only for "null", so an empty value passes through as empty
                // text.
                String distype = rowItem.get("secDivDistypTxt").equals("null")? "" : String.valueOf(rowItem.get("secDivDistypTxt")).trim();
                String desc = rowItem.get("postnDesc").equals("null")? "" : String.valueOf(rowItem.get("postnDesc")).trim();
                String shortName = rowItem.get("accShortName").equals("null")? "" : String.valueOf(rowItem.get("accShortName")).trim();
                String orderQuant = rowItem.get("strOrdQty").equals("null")? "" : String.valueOf(rowItem.get("strOrdQty")).trim();

                listMap.put(R.id.id_Acc_no, accountNum);
                listMap.put(R.id.short_name, shortName);
                listMap.put(R.id.id_order_quantity, orderQuant);
                listMap.put(R.id.id_position_desc, distype);
                listMap.put(R.id.id_position_descr, desc);
                // The order date goes into two views, id_order_date and id_order_date_rep.
                listMap.put(R.id.id_order_type, rowItem.get("transaction"));
                listMap.put(R.id.id_order_date, rowItem.get("ordDatetimeStr"));
                listMap.put(R.id.id_short_status, rowItem.get("shortStatus"));
                listMap.put(R.id.id_order_date_rep, rowItem.get("ordDatetimeStr"));
                listMaps.add(listMap);
            }
        }
        else{
            HashMap<Integer, String> listMap = new HashMap<Integer, String>();
            // Grid mode points account number and short name at formattedAccNo and
            // formattedShortName, which getLinkedRows builds already wrapped and cleaned, in place
            // of the raw keys.
            String orderQuant = "strOrdQty";
            String distype = "secDivDistypTxt";
            String desc = "postnDesc";

            listMap.put(R.id.id_Acc_no, "formattedAccNo");
            listMap.put(R.id.short_name, "formattedShortName");
            listMap.put(R.id.id_order_quantity, orderQuant);
            listMap.put(R.id.id_position_desc,distype);
            listMap.put(R.id.id_position_descr, desc);
            listMap.put(R.id.id_order_type, "transaction");
            listMap.put(R.id.id_order_date, "ordDatetimeStr");
            listMap.put(R.id.id_short_status, "shortStatus");
            listMap.put(R.id.id_order_date_rep, "ordDatetimeStr");
            listMaps.add(listMap);
        }
        return listMaps;
    }

    @Override
    public HashMap<Integer, String> getLocalizedStrings() {

        HashMap<Integer, String> stringMap = new HashMap<Integer, String>();
        // The section header view receives a placeholder token, not literal text.
        stringMap.put(R.id.section_id, "##SECTION_NAME##");
        return stringMap;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // The list is created only when null, so each call appends the current response's orders
        // after those from earlier pages.
        if (orderRows == null) {
            orderRows = new LinkedList<HashMap<String, String>>();
        }
        // keysList and values are paired by index, both 13 long; adding a key needs a value at the
        // same position, or the copy loop reads past the end of values.
        String[] keysList = new String[] { "transaction", "ordDatetimeStr", "shortStatus", "strOrdQty",
                "secDivDistypTxt", "postnDesc", "customerAcctId", "accShortName", "secProdTxt", "ordDtlKey", "pcsRequestType", "formattedAccNo", "formattedShortName"};

        List<Node> nodeList = (ArrayList) summaryResponse.getGroup("ORDER_SUMMARY").getChildren();
        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);
            String accShortName = "";
            // When the account id is missing, formattedAccNo stays null, while formattedShortName
            // defaults to "".
            String custAcctId =null;
            HashMap<String, String> map = new HashMap<String, String>();

            if(!node.getAttribute("ACCT_SHORT_NAME").equals("null") && !node.getAttribute("ACCT_SHORT_NAME").equals("")){
                accShortName = String.valueOf(node.getAttribute("ACCT_SHORT_NAME"));
            }
            if(!node.getAttribute("CUST_ACCT_ID").equals("null") && !node.getAttribute("CUST_ACCT_ID").equals("")){
                // For example CUST_ACCT_ID "98765" gives "(98765)".
                custAcctId="(" + String.valueOf(node.getAttribute("CUST_ACCT_ID") + ")");
            }

            String[] values = new String[] { node.getAttribute("TRANSACTION"), node.getAttribute("ORD_DATE_TIME_STR"),node.getAttribute("SHORT_STATUS"),
                    node.getAttribute("STR_ORD_QTY"), node.getAttribute("SEC_DIV_DISTYP_TXT"),  node.getAttribute("POSTN_DESC"), node.getAttribute("CUST_ACCT_ID"),node.getAttribute("ACCT_SHORT_NAME"),
                    node.getAttribute("SEC_PRD_TXT"), node.getAttribute("ORD_DTL_KEY"), node.getAttribute("PCS_RQST_TYPE"), custAcctId,accShortName};

            for (int k = 0; k < keysList.length; k++) {
                map.put(keysList[k], values[k]);
            }
            orderRows.add(map);
        }
        return orderRows;
    }

    @Override
    public void onIndexChanged(int i) {
        // Only one page is requested per scroll key; the flag is cleared here, and the handler
        // sets it again if the next response carries another key.
        if (reloadPending) {
            loadOrderSummary();
            reloadPending = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds a new list fragment on every call and swaps it into householdOrdersGridContainer.
     * Pull-to-refresh is always on, while load-more is on only while scrollKey is non-blank.
     */
    public final void setupOrderGrid() {

        FragmentManager fragMgr = this.getChildFragmentManager();
        FragmentTransaction trans = fragMgr.beginTransaction();

        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            args.putBoolean("enableLoadMore", true);
        }

        listConfig.rowLayout =  R.layout.household_order_status_row_view;
        listConfig.headerLayout = R.layout.households_orders_section_view;
        listConfig.dataSource = this;

        // After reloadPage orderList is null, so scrollPosition stays at zero; after a page load
        // the old list's first visible item is carried over so the rebuilt list keeps its place.
        if (orderList != null) {
            listConfig.scrollPosition = orderList.firstVisibleItem;
        }

        orderList = new ConfigSectionFragment(listConfig, args);
        orderList.stickyEnabled = true;

        // Tablets get no dividers, grid mode and the alphabet index; phones get dividers and list
        // mode.
        if (isTablet(getActivity()) == true) {
            orderList.dividerEnabled = false;
        }
        else {
            orderList.dividerEnabled = true;
        }

        if (isTablet(getActivity()) == true) {
            orderList.useGrid = true;
            // Grid mode hands one map of row keys, which the list applies to every row.
            orderList.alphabetEnabled = true;
        }

        // Sections are grouped by the ordDatetimeStr row key, with a date index.
        orderList.sectionTitle = "ordDatetimeStr";
        orderList.indexMode = "Date";
        orderList.spanCount = 1;
        orderList.orientation = 1;
        orderList.setArguments(orderList.arguments);


        trans.replace(R.id.householdOrdersGridContainer, orderList, null);
        trans.commit();


    }

    /**
     * Handles the service result in msg.obj. It calls finishPage first and stores the result
     * before any grid is built, so the list reads this response. When isReady is true, the
     * result's ErrorInfo is opened and its message shown; otherwise RETURN_CODE decides the
     * branch.
     */
    public class OrderSummaryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState result = (SessionState) msg.obj;
                summaryResponse = result;
                if (result.isReady() == true) {
                    ErrorInfo errInfo = result.getListener();
                    openPage("handleMessage()", errInfo);
                    showSnackbar(errInfo.message, getView(), null);
                } else {
                    String returnCode = result.getParam("RETURN_CODE");
                    String message = result.getParam("MESSAGE");
                    String tapReturnCode = result.getParam("TAP_RETURN_CODE");
                    result.getRoot().getAttributes();

                    // Return code "0" is success: a non-blank scroll key marks another page as
                    // pending, otherwise scrollKey is reset to "" so later requests leave it out.
                    if (returnCode.equals("0")) {
                        scrollKey = result.getParam("SCROLL_KEY");
                        if (scrollKey.isEmpty() == false && scrollKey.trim().length() > 0) {
                            reloadPending = true;
                        }
                        else {
                            reloadPending = false;
                            scrollKey = "";
                        }
                        setupOrderGrid();
                    } else {
                        // On failure the page error is recorded and opened first. Then
                        // TAP_RETURN_CODE "1001" still builds the list, "98" only logs the
                        // message, and any other code shows a snackbar with null text.
                        ErrorInfo errorPage = getCurrentPage();
                        errorPage.setFailure();
                        errorPage.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                        openPage("handleMessage()", errorPage);
                        if (tapReturnCode != null && tapReturnCode.equals("1001")) {
                            setupOrderGrid();
                        } else if(tapReturnCode != null && tapReturnCode.equals("98")) {
                            logEvent(message);
                        } else {
                            showSnackbar(null, getView(), null);
                        }
                    }
                }
            }
            catch(Exception e) {
                // Any exception thrown while handling the result, including the cast of msg.obj,
                // is passed to reportError and not rethrown from the handler.
                reportError("handleMessage()", e);
            }
        }
    }


    public void loadOrderSummary() {
        // If createPage leaves an error in errorInfo, the error is opened and logged and no
        // request is sent.
        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("GetGroupOrderSummaryService", errorInfo);
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
            return;
        }

        ParamMap request = connector.getRequest();
        request.map.put("GROUP_ID", groupId);
        request.map.put("CREATOR_ID",creatorId);
        // A blank key such as "  " is left out, so the service returns the first page.
        if (scrollKey.isEmpty() == false && scrollKey.trim().length() > 0) {
            request.map.put("SCROLL_KEY", scrollKey);
        }

        showProgress("Verifying...", null);
        // The response arrives in a new OrderSummaryHandler.
        connector.disconnect(request, new OrderSummaryHandler());
    }

    /**
     * Creates a new detail fragment on each call, passes this fragment as refreshTarget, and sets
     * selectedOrder and the TAG extra on the listener intent. It then shows the fragment under the
     * tag "Tab_HouseholdOrderDetail" through the parent fragment manager.
     */
    public void openOrderDetail(String tag) {
        detailFragment = new OrderDetailFragment();
        detailFragment.homeScreen = homeScreen;
        Mark parent = getListeners();
        ((ScreenIntent)parent).paramMap = selectedOrder;
        ((ScreenIntent)parent).putExtra("TAG", tag);
        FragmentManager fragMgr = getParentFragmentManager();
        detailFragment.refreshTarget = this;
        detailFragment.intentFactory = parent;
        detailFragment.show(fragMgr, "Tab_HouseholdOrderDetail");
    }
    /**
     * Reads a boolean resource, so the result follows the resource qualifiers of the device
     * configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
