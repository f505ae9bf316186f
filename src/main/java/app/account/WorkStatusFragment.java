/*
 * Shows an account's work-status requests in a paged list with sticky headers and a "Last 7 Days"
 * footer. showLoading reads the account number from the activity bundle and, when it has changed,
 * calls reloadPage. reloadPage resets paging and calls fetchWorkStatus, which sends a
 * GetWorkStatusService request. ResponseHandler stores the reply in response, updates pagingKey
 * and hasMore, and calls reloadWorkStatus. The list fragment then pulls data back: getLinkedRows
 * appends each new response's DATA_LIST once, and getListMaps maps the rows to view ids.
 * onIndexChanged requests the next page while hasMore allows.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WorkStatusFragment extends ScreenFragment implements PageView {

    /**
     * The account that rows belong to. showLoading compares it with the bundle's number to decide
     * whether to reload.
     */
    public String       accountNumber        = null;
    public String       currentAccountNumber = null;
    /**
     * Sent as PAGING_KEY. It is set to "0" by reloadPage and whenever a reply carries no key.
     */
    public String       pagingKey            = null;
    public ConfigSectionFragment listFragment         = null;
    public SessionState          response             = null;
    /**
     * Rows gathered across pages. It is null until getLinkedRows creates it, and reloadPage sets
     * it back to null.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    /**
     * The last response already copied into rows, so repeated getLinkedRows calls with the same
     * response add nothing.
     */
    private SessionState appendedResponse = null;
    public SectionConfig         listConfig           = new SectionConfig();
    /**
     * True while the last reply carried a paging key. onIndexChanged sets it to false as soon as
     * it sends a request.
     */
    public boolean      hasMore = true;

    @Override
    public void reloadPage() {
        appInstance.restart();
        // "0" is not blank, so the first request after a reload sends PAGING_KEY=0.
        pagingKey = "0";
        rows = null;
        // Clearing listFragment makes reloadWorkStatus build a new list fragment when the reply
        // arrives, instead of refreshing the old one.
        listFragment = null;
        fetchWorkStatus();
        listConfig.scrollPosition = 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_status_view, container, false);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // save current scroll position
        if (listFragment != null) listConfig.scrollPosition = listFragment.firstVisibleItem;
        Bundle spinnerArgs = new Bundle();
        spinnerArgs.putBoolean("enablePullToRefresh", true);
        spinnerArgs.putBoolean("enableLoadMore", true);
        listConfig.rowLayout = R.layout.work_status_row_view;
        listConfig.dataSource = this;
        // A new list fragment is built on every view creation. It pulls its data from this class
        // through listConfig.dataSource.
        listFragment = new ConfigSectionFragment(listConfig, spinnerArgs);
        listFragment.stickyEnabled = true;
        listFragment.useGrid = true;
        listFragment.spanCount = 1;
        // Empty when there is no response yet, no MESSAGE, or MESSAGE equals "Success" ignoring
        // case. Otherwise the service message is shown in the list.
        listFragment.messageText = response == null || response.getParam("MESSAGE") == null || response.getParam("MESSAGE").equalsIgnoreCase("Success") ? "" : response.getParam("MESSAGE");
        listFragment.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Dividers are shown on phones and hidden on tablets.
        listFragment.dividerEnabled = isTablet(getContext())?false:true;
        listFragment.footerText = "Last 7 Days";
        listFragment.setArguments(listFragment.arguments);

        transaction.replace(ViewIds.WorkStatusGridContainer, listFragment, null);
        transaction.commit();

        return view;
    }

    @Override
    public void showLoading() {
        // The cast requires the host activity to implement ScreenController.
        String number = ((ScreenController) activity).getBundle().getString("accountNumber");
        currentAccountNumber = number;
        // A missing or blank number opens a prompt screen and loads nothing.
        if (number != null && !number.trim().equals("")) {
            // reload only when the account number has changed
            if (accountNumber == null || !accountNumber.trim().equals(currentAccountNumber)) {
                // The new number is stored before reloadPage so that fetchWorkStatus sends it.
                // Example: moving from account 123 to 456 reloads once, and a second showLoading
                // with 456 does nothing.
                accountNumber = currentAccountNumber;
                reloadPage();
            }
        } else {
            openAnonymousScreen("Please enter Account Number and Proceed", null, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called from ResponseHandler after a reply. It builds the list fragment if reloadPage cleared
     * it, and otherwise updates the existing one.
     */
    public final void reloadWorkStatus() {

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle spinnerArgs = new Bundle();
        spinnerArgs.putBoolean("enablePullToRefresh", true);
        if (pagingKey != null && pagingKey.trim().length() > 0) {
            spinnerArgs.putBoolean("enableLoadMore", true);
        }
        listConfig.rowLayout = R.layout.work_status_row_view;
        listConfig.dataSource = this;

        if (listFragment == null) {
            listFragment = new ConfigSectionFragment(listConfig, spinnerArgs);
            if (isTablet(getContext())) {
                listFragment.dividerEnabled = false;
            } else {
                listFragment.dividerEnabled = true;
            }
            listFragment.stickyEnabled = true;
            listFragment.useGrid = true;
            listFragment.spanCount = 1;
            listFragment.messageText = response == null || response.getParam("MESSAGE") == null || response.getParam("MESSAGE").equalsIgnoreCase("Success") ? "" : response.getParam("MESSAGE");
            listFragment.orientation = Configuration.ORIENTATION_PORTRAIT;
            listFragment.setArguments(listFragment.arguments);
            listFragment.footerText = "Last 7 Days";
            transaction.replace(ViewIds.WorkStatusGridContainer, listFragment, null);
            transaction.commit();
        } else {
            // On an existing fragment, load-more follows hasMore as set by the latest reply.
            listFragment.loadMoreEnabled = hasMore;
            listFragment.stickyEnabled = true;
            listFragment.footerText = "Last 7 Days";
            // When more pages remain the list refreshes; on the last page it rebuilds its sections
            // instead.
            if (hasMore) {
                int pos = listConfig.scrollPosition;
                listFragment.refresh();
            } else {
                listFragment.reloadSections();
            }
        }
    }

    public void fetchWorkStatus() {
        // createPage reports problems through the ErrorInfo from getCurrentPage. On error, the
        // page is opened with that error, a snackbar shows the message, and no request is sent.
        ErrorInfo listener = getCurrentPage();
        Connector conn = createPage("GetWorkStatusService",listener);
        if (listener.isError()) {
            openPage("onClick()", listener);
            showSnackbar(listener.message, getView(),null);
            return;
        }
        ParamMap request = conn.getRequest();
        request.map.put("ACCOUNT_NUMBER", accountNumber);
        // TIME_PERIOD is fixed at "L7" for every request.
        request.map.put("TIME_PERIOD", "L7");
        if (pagingKey != null && pagingKey.trim().length() > 0) {
            request.map.put("PAGING_KEY", pagingKey);
        }
        showProgress("Verifying...",null);
        // The ResponseHandler is created here with Handler's no-argument constructor. That binds
        // it to the current thread's Looper, so this method has to run on a thread that has one.
        conn.disconnect(request, new ResponseHandler());
    }

    public static boolean isTablet(Context c) {
        return (c.getResources().getBoolean(ResourceIds.isTablet));
    }


    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        Integer dt_last_user_col_id = ViewIds.work_status_dt_last_userId;
        Integer dt_init_user_col_id = ViewIds.work_status_dt_init_userId;
        ArrayList<HashMap<Integer, String>> list = new ArrayList<>();
        for (HashMap<String,String> row: rows) {
            HashMap<Integer,String> listMap = new HashMap<>();

            // A missing key becomes the text "null" here and in the entries below.
            listMap.put(ViewIds.work_status_last_update, String.valueOf(row.get("lastUpdatedDate")));
            listMap.put(ViewIds.work_status_date_initiated, String.valueOf(row.get("dates")));
            listMap.put(ViewIds.work_status_description, String.valueOf(row.get("type")));
            listMap.put(ViewIds.work_status_status,row.get("activityStatus")+"");
            // Tablets get the raw requestId and bare user ids. Phones get formattedRequestId and
            // the user ids with " on " appended, so "U1" becomes "U1 on ".
            if (isTablet(getContext())) {
                listMap.put(ViewIds.work_status_request_id, String.valueOf(row.get("requestId")));
                listMap.put(dt_init_user_col_id, String.valueOf(row.get("initiatedUserId")));
                listMap.put(dt_last_user_col_id, String.valueOf(row.get("updatedUserId")));
            }
            else {
                listMap.put(ViewIds.work_status_request_id, String.valueOf(row.get("formattedRequestId")));
                listMap.put(dt_init_user_col_id,row.get("initiatedUserId")+" on ");
                listMap.put(dt_last_user_col_id,row.get("updatedUserId")+" on ");
            }
            list.add(listMap);
        }
        return list;
    }


    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (rows == null) rows = new LinkedList<HashMap<String, String>>();

        // attributes[j] is the row key for the node attribute at values[j], so the two arrays must
        // keep the same order and length.
        String[] attributes = new String[]{"requestId", "status", "account", "type", "dates", "lastUpdatedDate", "amount", "activityStatus", "shortName","checkNum","formattedCheckNum","formattedRequestId","initiatedUserId","updatedUserId"};

        // Example: the first call after the page-1 reply appends its items, and a second call
        // returns the same list unchanged. After the page-2 reply, its items are appended after
        // page 1's.
        if (response == null || response == appendedResponse) return rows;
        // The response is marked before parsing, so it is never appended twice, even when
        // DATA_LIST is missing.
        appendedResponse = response;
        NodeGroup list = response.getGroup("DATA_LIST");
        if (list == null) return rows;
        ArrayList<Node> tags = (ArrayList<Node>) list.getChildren();
        for (int i = 0; i < tags.size(); i++) {

            Node node = tags.get(i);
            HashMap<String, String> row = new HashMap<String, String>();

            // Null children are skipped and add no row.
            if (node != null) {
                String[] values = new String[]{node.getAttribute("REQUEST_ID"), node.getAttribute("STATUS"), node.getAttribute("ACCOUNT"), node.getAttribute("TYPE"), node.getAttribute("DATES"), node.getAttribute("LAST_UPDATE_DATE"), node.getAttribute("AMOUNT"), node.getAttribute("ACTIVITY_STATUS"), node.getAttribute("SHORT_NAME"), node.getAttribute("CHECK_NUM"), node.getAttribute("F_CHECK_NUM"), node.getAttribute("F_REQUEST_ID"),node.getAttribute("INITIATED_USER_ID"),node.getAttribute("UPDATED_USER_ID")};
                for (int j = 0; j < attributes.length; j++) {
                    row.put(attributes[j], values[j]);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public void onIndexChanged(int index) {
        // Fetches only when the last reply reported another page. Setting hasMore to false right
        // after the request stops further index changes from sending duplicates until the reply
        // sets it again.
        if (!hasMore) {
            return;
        }
        fetchWorkStatus();
        hasMore = !hasMore;
    }

    public class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                response = (SessionState) msg.obj;
                // When isReady() is true, the response's own ErrorInfo is reported and the rest of
                // the reply is not processed.
                if (response.isReady()) {
                    ErrorInfo listener = response.getListener();
                    openPage("handleMessage()", listener);
                    showSnackbar(listener.message, getView(),null);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                String message = response.getParam("MESSAGE");
                // Example: a PAGING_KEY of "25" keeps hasMore true and is sent on the next fetch.
                // A missing or blank key sets hasMore to false and pagingKey to "0".
                pagingKey = response.getParam("PAGING_KEY");
                if (pagingKey == null || pagingKey.trim().isEmpty()) {
                    hasMore = false;
                    pagingKey = "0";
                } else {
                    hasMore = true;
                }
                // If RETURN_CODE is missing, equals throws here, and the catch below passes the
                // exception to reportError.
                if (!returnCode.equals("0")) {
                    ErrorInfo listener = getCurrentPage();
                    listener.setFailure();
                    listener.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", listener);
                    // A failing reply with TAP_RETURN_CODE "1" still redraws the list; any other
                    // failing reply only logs the message.
                    if (tapReturnCode != null && tapReturnCode.equals("1")) {
                        reloadWorkStatus();
                    } else {
                        logEvent(message);
                    }
                    return;
                }
                reloadWorkStatus();
            } catch (Exception e) {
                reportError("handleException", e);
            }
        }

    }

}
