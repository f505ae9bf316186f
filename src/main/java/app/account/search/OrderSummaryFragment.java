/*
 * Shows a sticky, date-sectioned list of orders filtered by the IBD, OFC and IP values held in the
 * ScreenController bundle, paging through them with a scroll key. showLoading compares those
 * values with the last ones sent and, only when they change, reloadPage clears paging state and
 * loadOrders sends a request whose reply reaches OrderHandler. The handler stores the reply in
 * response, updates scrollKey and hasMore, and calls refreshView. The list fragment has this class
 * as its data source, so it pulls rows back through getLinkedRows and getListMaps. Selecting a row
 * with one of the accepted product codes opens OrderDetailFragment for that row.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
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
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OrderSummaryFragment extends ScreenFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{

    /**
     * Latest reply stored by OrderHandler; getLinkedRows appends its ORDER_SUMMARY rows once.
     */
    public SessionState  response;
    /**
     * Rebuilt by each onCreateView; refreshView and getListMaps dereference it, so they rely on
     * the view having been created first.
     */
    public ConfigSectionFragment orderList = null;
    /**
     * Rows accumulated across pages, keyed by the tagValues names in getLinkedRows, which creates
     * the list on first use.
     */
    public LinkedList<HashMap<String, String>>  orderRows = null;
    /**
     * Paging cursor sent as SCROLL_KEY; empty asks for the first page, and OrderHandler replaces
     * it from each reply.
     */
    public String scrollKey = "";
    public SectionConfig listConfig = new SectionConfig();
    /**
     * True while the last reply returned a non-blank scroll key; it gates onIndexChanged and the
     * list's load-more.
     */
    public boolean hasMore = true;
    public String rrNum=null;
    /**
     * The Input fields hold the values just read from the bundle by showLoading; corrNum, ofcNum
     * and rrNum keep the filter actually sent as CORR_NUM, OFC_NUM and RR_NUM.
     */
    public String ipInput=null;
    public String ibdInput;
    public String ofcInput;
    public String corrNum;
    public String ofcNum;
    public OrderDetailFragment detailFragment=null;
    /**
     * Row map chosen in onOptionSelected; showDetail hands it to the detail screen.
     */
    public HashMap selectedOrder;
    /**
     * Reply whose rows were already appended, compared by identity so repeated getLinkedRows calls
     * for the same reply add nothing.
     */
    private SessionState appendedResponse = null;

    @Override
    public void reloadPage()
    {

        // Paging restarts from the first page; load-more stays off until refreshView sets it again
        // from the next reply.
        appInstance.restart();
        scrollKey = "";
        if(orderList!=null) {
            orderList.loadMoreEnabled=false;
            hasMore=true;
        }
        // appendedResponse is not reset here, but the next reply is a new object, so its rows are
        // still appended to the emptied list.
        orderRows.clear();
        listConfig.scrollPosition=0;
        loadOrders();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_account_order_status_view,container,false);

        FragmentTransaction t = getFragmentManager().beginTransaction();

        // Carries the previous list's first visible row into listConfig so the rebuilt list can
        // return to the same place.
        if(orderList!=null) {
            listConfig.scrollPosition = orderList.firstVisibleItem;
        }
        // Pull-to-refresh and load-more are both requested here; load-more is then limited by
        // loadMoreEnabled, taken from hasMore.
        Bundle args = BundleUtils.booleanBundle( "enablePullToRefresh", true,"enableLoadMore", true);

        listConfig.rowLayout = R.layout.all_account_order_status_row_view;
        listConfig.headerLayout= R.layout.all_account_order_section_view;
        listConfig.dataSource = this;
        orderList = new ConfigSectionFragment(listConfig, args);
        orderList.stickyEnabled=true;
        orderList.loadMoreEnabled=hasMore;
        orderList.alphabetEnabled=true;
        // Rows are grouped into sticky sections by their ordDatetimeStr value, the same key
        // getListMaps maps to the date views.
        orderList.sectionTitle="ordDatetimeStr";
        orderList.indexMode = "date";
        orderList.orientation = 1;

        // Tablets draw no dividers; refreshView applies the same rule on every refresh.
        if(isTablet(getActivity()))
            orderList.dividerEnabled =false;
        else
            orderList.dividerEnabled=true;

        orderList.messageText ="";

        orderList.setArguments(orderList.arguments);

        t.replace(ViewIds.allaccountOrdersGridContainer, orderList, null);
        // commitAllowingStateLoss lets the replacement run even after the activity has saved its
        // state, at the cost of losing that change if the state is restored.
        t.commitAllowingStateLoss();


        return v;
    }



    @Override
    public void showLoading() {

        // The hosting activity must implement ScreenController, since the filter values are read
        // from its bundle.
        ibdInput=((ScreenController) activity).getBundle().getString("IBD");
        ofcInput=((ScreenController) activity).getBundle().getString("OFC");
        ipInput=((ScreenController) activity).getBundle().getString("IP");

        // When all three values are null or only spaces, a prompt is shown and nothing is
        // requested.
        if((ibdInput==null || ibdInput.trim().equals(""))
                && (ofcInput==null || ofcInput.trim().equals(""))
                && (ipInput==null || ipInput.trim().equals("")))
        {
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed",null,null);
        }
        else if (sameField(corrNum, ibdInput) &&
                sameField(ofcNum, ofcInput) &&
                sameField(rrNum, ipInput))
        {
            // same filter as the last request: nothing to reload
        }
        else {
            // The new filter is stored before reloading so loadOrders sends it and the next
            // showLoading sees it as unchanged; for example IBD " 12 " after "12" counts as the
            // same and reloads nothing.
            corrNum = ibdInput;
            ofcNum = ofcInput;
            rrNum=ipInput;
            reloadPage();
        }



    }




    @Override
    public HashMap<Integer, String> getLocalizedStrings() {
        HashMap<Integer, String> mapStr = new HashMap<Integer, String>();
        // Only the section header view gets a localized string, given as this placeholder text.
        mapStr.put(ViewIds.all_acc_section_id, "##SECTION_NAME##");
        return mapStr;
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        ArrayList<HashMap<Integer, String>> orderrows= new ArrayList<HashMap<Integer, String>>();
        // With alphabetEnabled, which onCreateView sets, the result is one template that maps each
        // view id to a row key name rather than to row values.
        if(orderList.alphabetEnabled){
            HashMap<Integer, String> mapArea = new HashMap<Integer, String>();

            mapArea.put(ViewIds.id_order_quantity,"strOrdQty");
            mapArea.put(ViewIds.id_position_desc,"secDivDistypTxt");
            mapArea.put(ViewIds.id_position_descr,"postnDesc");
            mapArea.put( ViewIds.id_order_type,"transaction");
            mapArea.put(ViewIds.id_order_date,"ordDatetimeStr");
            mapArea.put(ViewIds.id_short_status,"shortStatus");
            mapArea.put(ViewIds.id_order_date_rep,"ordDatetimeStr");
            mapArea.put(ViewIds.id_Acc_no,"customerAcctId");
            mapArea.put(ViewIds.short_name,"accShortName");

            orderrows.add(mapArea);

        }else {
            // Otherwise each stored row becomes a map of view id to display text, where a value
            // equal to the text "null" shows as empty and others are trimmed.
            for (HashMap<String, String> orderrow : orderRows) {
                HashMap<Integer, String> dataMap = new HashMap<Integer, String>();

                String postnTypTxt = (!BundleUtils.valueEquals(orderrow, "postnDesc", "null")) ? String.valueOf(orderrow.get("postnDesc")).trim() : "";
                dataMap.put(ViewIds.id_position_desc, !BundleUtils.valueEquals(orderrow, "secDivDistypTxt", "null") ? String.valueOf(orderrow.get("secDivDistypTxt")).trim() : "");
                dataMap.put(ViewIds.id_position_descr, postnTypTxt);
                dataMap.put(ViewIds.short_name, !BundleUtils.valueEquals(orderrow, "accShortName", "null") ? String.valueOf(orderrow.get("accShortName")).trim() : "");
                // The account id is wrapped in parentheses and left empty when it is "null" or
                // empty; for example " 4567 " becomes "(4567)".
                dataMap.put(ViewIds.id_Acc_no, !BundleUtils.valueEquals(orderrow, "customerAcctId", "null") && !BundleUtils.valueEquals(orderrow, "customerAcctId", "") ? BundleUtils.newBuilder("(").append(String.valueOf(orderrow.get("customerAcctId")).trim()).append(")").toString() : "");
                dataMap.put(ViewIds.id_order_quantity, !BundleUtils.valueEquals(orderrow, "strOrdQty", "null") ? String.valueOf(orderrow.get("strOrdQty")).trim() : "");


                // These fields go through BundleUtils.copyValue without the "null" filtering
                // above; the order date feeds both date views.
                BundleUtils.copyValue(orderrow, "transaction", dataMap, ViewIds.id_order_type);
                BundleUtils.copyValue(orderrow, "ordDatetimeStr", dataMap, ViewIds.id_order_date);
                BundleUtils.copyValue(orderrow, "shortStatus", dataMap, ViewIds.id_short_status);
                BundleUtils.copyValue(orderrow, "ordDatetimeStr", dataMap, ViewIds.id_order_date_rep);


                orderrows.add(dataMap);
            }
        }


        return orderrows;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows(){

        // Created on first call so the list view and reloadPage have an object to work on.
        if (orderRows==null)
            orderRows = new LinkedList<HashMap<String, String>>();

        // With no reply yet, or a reply already appended, the current rows are returned so
        // repeated data-source calls do not duplicate a page.
        if(response==null || response==appendedResponse)
            return orderRows;
        appendedResponse = response;


        // Row keys paired by index with the attribute values read below, so both arrays must
        // change together; secProdTxt is the key onOptionSelected checks.
        String[] tagValues={"transaction","ordDatetimeStr", "shortStatus", "strOrdQty", "secDivDistypTxt",
                "postnDesc", "customerAcctId", "accShortName","secProdTxt","ordDtlKey","pcsRequestType"};


        // Each child of the ORDER_SUMMARY group becomes one row, added after the rows of earlier
        // pages.
        ArrayList<Node> orderEntries = (ArrayList) response.getGroup("ORDER_SUMMARY").getChildren();
        for (int i = 0; i < orderEntries.size(); i++){
            Node order = orderEntries.get(i);

            HashMap<String, String> map = new HashMap<String, String>();

            String[] values={
                    order.getAttribute("TRANSACTION"),
                    order.getAttribute("ORD_DATE_STR"),
                    order.getAttribute("SHORT_STATUS"),
                    order.getAttribute("STR_ORD_QTY"),
                    order.getAttribute("SEC_DIV_DIST_TXT"),
                    order.getAttribute("POSTN_DESC"),
                    order.getAttribute("CUST_ACCT_ID"),
                    order.getAttribute("ACCT_SHORT_NAME"),
                    order.getAttribute("SEC_PRD_TXT"),
                    order.getAttribute("ORD_DTL_KEY"),
                    order.getAttribute("PCS_REQ_TYPE")
            };

            for(int j=0;j<tagValues.length;j++)
            {
                map.put(tagValues[j], values[j]);
            }

            orderRows.add(map);
        }


        return orderRows;
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        throw new NullPointerException();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }


    /**
     * Called by the list as it moves through its index; asks for the next page with the current
     * scrollKey only while the last reply gave one.
     */
    @Override
    public void onIndexChanged(int offset)
    {
        if(!hasMore)
            return;

        loadOrders();
    }

    @Override
    public void onOptionSelected(HashMap selectedOption, int position) {

        appInstance.restart();
        ErrorInfo error = getCurrentPage();
        Mark mark = getListeners();

        // Only rows whose secProdTxt is one of six accepted product names open a detail; any other
        // value is just logged.
        String prodCode= (String) selectedOption.get("secProdTxt");

        if(prodCode != null && !prodCode.equals("") && (prodCode.equals("Equity") || prodCode.equals("Mutual Fund") || prodCode.equals("Annuity") || prodCode.equals("Int Sec") || prodCode.equals("Fixed Income")|| prodCode.equals("Option")))
        {
            String detailTag="Tab_AllAccountsOrderDetail";
            ((ScreenIntent) mark).paramMap=selectedOption;


            // Tablets pass a blank TAG extra and phones pass the detail tag; the dialog itself is
            // shown under the detail tag either way.
            boolean isTab = isTablet(getActivity());
            // selectedOrder must be set before showDetail, which reads it.
            selectedOrder=selectedOption;
            showDetail((isTab)? " " : detailTag);

        }else
        {

            logEvent(" Invalid ProdCode");
        }

    }


    @Override
    public void onResume() {
        // marks the lifecycle callback as handled
        super.onResume();

    }


    /**
     * Sends one page request with the filter fields and scrollKey, which must already be set; the
     * reply arrives later in OrderHandler.
     */
    public void loadOrders() {

        ErrorInfo error = getCurrentPage();

        Connector conn = createPage("AllAccountOrderSummaryService",error);
        // On a page-creation error the error is shown and logged and no request is sent.
        if (error.isError())
        {
            openPage("onClick()",error);
            logEvent(error.message);
            return;
        }


        ParamMap paramMap = conn.getRequest();
        paramMap.map.put("CORR_NUM", corrNum);
        paramMap.map.put("RR_NUM", rrNum);
        paramMap.map.put("OFC_NUM", ofcNum);
        paramMap.map.put("SCROLL_KEY",scrollKey);


        showProgress("Verifying....", null);

        // The request map and a new OrderHandler are handed over together; the handler receives
        // the SessionState reply in msg.obj.
        conn.disconnect(paramMap, new OrderHandler());
    }


    /**
     * Applies one loadOrders reply to the outer fragment's fields and redraws the list.
     */
    public class OrderHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            try {

                // The progress shown by loadOrders is closed before the reply is inspected, so it
                // ends on every path, including exceptions.
                finishPage();

                response = (SessionState)msg.obj;

                // An isReady reply carries its own error info, which is shown and logged instead
                // of any rows.
                if(response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()",error);
                    logEvent(error.message);
                    return;
                }

                String returnCode = response.getParam("RETURN_CODE");
                String message =  response.getParam("MESSAGE");
                scrollKey = response.getParam("SCROLL_KEY");
                // A non-blank SCROLL_KEY means another page exists and is kept for the next
                // request; otherwise the key becomes empty and load-more stops.
                if(scrollKey !=null && scrollKey.trim().length()>0)
                    hasMore=true;
                else
                {
                    scrollKey="";
                    hasMore=false;
                }


                response.getRoot().getAttributes();


                // Any code other than "0" is shown as a failure; code "1" still redraws the list,
                // other codes only log the message. A missing RETURN_CODE makes equals throw,
                // which the catch reports.
                if (!returnCode.equals("0"))
                {


                    ErrorInfo error =getCurrentPage();
                    error.setFailure();
                    error.message =  "Received unsuccessful returnCode: "+returnCode + " message:" + message;
                    openPage("handleMessage()",error);
                    if (returnCode.equals("1"))
                    {
                        refreshView();
                    }else
                        logEvent(message);


                    return;
                }


                // On success the list redraws, pulling the new rows through getLinkedRows and
                // getListMaps.
                refreshView();



            }catch(Exception ex)
            {
                reportError("handleMessage()",ex);
            }
        }
    }

    /**
     * Opens OrderDetailFragment for selectedOrder, giving it the ScreenIntent that carries the row
     * map and the TAG extra; the detail reports back through orderListener.
     */
    public void showDetail( String tagName) {
        detailFragment = new OrderDetailFragment();
        detailFragment.homeScreen  = this.homeScreen;
        detailFragment.orderListener=this;
        Mark mark = getListeners();
        HashMap map = selectedOrder;
        ((ScreenIntent) mark).paramMap = map;
        ((ScreenIntent) mark).putExtra("TAG",tagName);
        FragmentManager manager = getFragmentManager();
        detailFragment.intentFactory = mark;
        detailFragment.show(manager, "Tab_AllAccountsOrderDetail");
    }

    /**
     * Consumes only the settings item, returning true; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_settings) {
            return true;
        }

        return false;
    }


    private static boolean sameField(String stored, String input)
    {
        // Null counts as empty and both sides are trimmed, so null matches "  " and "12" matches "
        // 12 ".
        return (stored == null ? "" : stored.trim()).equals(input == null ? "" : input.trim());
    }

    public static boolean isTablet(Context c)
    {
        // Reads the isTablet boolean resource; divider display depends on it.
        return (c.getResources().getBoolean(ResourceIds.isTablet));
    }

    public final void refreshView()
    {
        // Divider and load-more settings are reapplied from the device type and hasMore; with more
        // pages the list refreshes, otherwise it reloads its sections.
        if(isTablet(getActivity()))
            orderList.dividerEnabled =false;
        else
            orderList.dividerEnabled=true;


        orderList.loadMoreEnabled=hasMore;

        if(hasMore)
        {
            int currentIndex = listConfig.scrollPosition;
            orderList.refresh();
        }else
            orderList.reloadSections();

    }



}
