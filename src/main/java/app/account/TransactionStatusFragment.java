/*
 * Shows a paged list of transaction status records for the account number found in the hosting
 * activity's bundle. showLoading reloads only when that account changes, and reloadPage clears
 * paging state and calls requestSummary. requestSummary sends a GetRCDSummaryService request that
 * ResponseHandler answers: the handler stores summaryResponse, updates pagingKey and hasMorePages,
 * then calls showList to build or refresh a ConfigSectionFragment with this fragment as its data
 * source. getLinkedRows turns DATA_LIST nodes into string maps, and getListMaps re-keys them by
 * view id; getListMaps needs getLinkedRows to have filled transactionRows first. onIndexChanged
 * asks for the next page.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

public class TransactionStatusFragment extends ScreenFragment implements PageView {

    /**
     * Sent as ACCOUNT_NUMBER; showLoading compares it with the bundle value so that the same
     * account does not reload.
     */
    public String accountNumber = null;
    public String selectedAccountNumber = null;
    /**
     * Sent as PAGING_KEY. reloadPage sets it to "0", and the handler replaces it with the server's
     * key, or "0" when that key is blank.
     */
    public String pagingKey = null;

    /**
     * Null until showList first builds it. reloadPage nulls it so that the next showList builds
     * and attaches a new list instead of refreshing the old one.
     */
    public ConfigSectionFragment listView = null;
    /**
     * Latest response, set by the handler: showList reads MESSAGE from it and getLinkedRows reads
     * DATA_LIST.
     */
    public SessionState summaryResponse = null;
    /**
     * Collects rows across pages, because getLinkedRows appends to it; only reloadPage sets it
     * back to null.
     */
    public LinkedList<HashMap<String, String>> transactionRows = null;
    public SectionConfig listAdapterData = new SectionConfig();

    /**
     * Starts true. The handler sets it from whether PAGING_KEY came back, and onIndexChanged turns
     * it false while a page request is outstanding.
     */
    public boolean hasMorePages = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; showList later places the list fragment in the
        // grid container.
        return inflater.inflate(
                R.layout.transaction_status_view,
                container,
                false
        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {
        // Requires the hosting activity to be a ScreenController; any other activity throws
        // ClassCastException here.
        selectedAccountNumber = ((ScreenController)this.activity).getBundle().getString("accountNumber");
        // Compares after trimming, so " 123 " after "123" does nothing. A null or blank bundle
        // value shows the prompt and keeps the current list.
        if (selectedAccountNumber != null && !selectedAccountNumber.trim().equals("")) {
            if (accountNumber == null || !accountNumber.trim().equals(selectedAccountNumber.trim())) {
                // Stores the untrimmed value, which is what requestSummary sends.
                accountNumber = selectedAccountNumber;
                reloadPage();
            }
        }
        else
            openAnonymousScreen("Please enter Account Number and Proceed",null, null);
    }

    @Override
    public void reloadPage() {
        appInstance.restart();
        // "0" is the key used for the first request after a reload.
        pagingKey = "0";
        listView = null;
        transactionRows = null;
        requestSummary();
        // Scroll position is reset only after the request has been issued.
        listAdapterData.scrollPosition = 0;
    }

    public final void showList() {
        FragmentManager fragmentManager = getFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Pull-to-refresh is always requested. Load-more depends on a non-blank pagingKey, and
        // after any handled response that key is either the server key or "0".
        Bundle bundle = BundleUtils.booleanBundle("enablePullToRefresh", true);
        if (this.pagingKey != null && this.pagingKey.trim().length() > 0) {
            bundle.putBoolean("enableLoadMore", true);
        }
        // The same listAdapterData object is reused on every call, with this fragment as
        // dataSource so the list can reach the PageView methods.
        Object containerView = listAdapterData;
        ((SectionConfig) containerView).rowLayout = R.layout.transaction_status_row_view;
        ((SectionConfig) containerView).dataSource = this;
        // For later pages, the existing list's flags and message are updated. It is refreshed
        // while more pages remain; otherwise reloadSections is called.
        if (listView != null) {
            ConfigSectionFragment fragment = this.listView;
            fragment.loadMoreEnabled = hasMorePages;
            fragment.dividerEnabled = true;
            // Shows MESSAGE unless it is missing or equals Success ignoring case, so "SUCCESS"
            // gives an empty message.
            if (this.summaryResponse != null && this.summaryResponse.getParam("MESSAGE") != null && !this.summaryResponse.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                this.listView.messageText = this.summaryResponse.getParam("MESSAGE");
            }
            else {
                this.listView.messageText = "";
            }
            this.listView.footerText = "Last 7 Days";
            if (this.hasMorePages) {
                this.listView.refresh();
            }
            else {
                this.listView.reloadSections();
            }
        }
        else {
            // On first display, the list is built from the shared config and bundle.
            this.listView = new ConfigSectionFragment( (SectionConfig) containerView, bundle);
            this.listView.dividerEnabled = true;
            // The isTablet boolean resource decides the final divider setting: off on tablets, on
            // elsewhere.
            if (this.getActivity().getResources().getBoolean(ResourceIds.isTablet)) {
                this.listView.dividerEnabled = false;
            }
            else {
                this.listView.dividerEnabled = true;
            }
            // The list is a grid with a single column.
            this.listView.useGrid = true;
            this.listView.spanCount = 1;
            if (this.summaryResponse != null && this.summaryResponse.getParam("MESSAGE") != null && !this.summaryResponse.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                this.listView.messageText = this.summaryResponse.getParam("MESSAGE");
            }
            else {
                this.listView.messageText = "";
            }
            this.listView.orientation = 1;
            this.listView.setArguments(this.listView.arguments);
            this.listView.footerText = "Last 7 Days";

            // replace removes any fragment already in the container, so a list rebuilt after
            // reloadPage takes the old one's place.
            fragmentTransaction.replace(ViewIds.id_TransactionStatusGridContainer, listView, null);

            // commit only schedules the transaction, so the list is attached on a later pass of
            // the main thread, not by the time showList returns.
            fragmentTransaction.commit();

        }
        return;
    }

    public void requestSummary() {
        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage(
                "GetRCDSummaryService", errorInfo
        );
        // If createPage leaves an error in errorInfo, it is shown and no request is sent.
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            showSnackbar(errorInfo.message, getView(), null);
            return;
        }
        ParamMap requestValues = connector.getRequest();
        requestValues.map.put("ACCOUNT_NUMBER", accountNumber);
        requestValues.map.put("TIME_PERIOD", "L7");
        requestValues.map.put("PAGING_KEY", pagingKey);

        showProgress("Verifying...", null);
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, and handleMessage runs there.
        connector.disconnect(requestValues, new ResponseHandler());
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> rowList = new ArrayList<>();
        for (HashMap<String, String> transRow : transactionRows) {
            HashMap<Integer, String> row = new HashMap<>();
            BundleUtils.copyValue(transRow, "dates", row, ViewIds.id_transaction_status_date_time);
            BundleUtils.copyValue(transRow, "formattedCheckNum", row, ViewIds.id_transaction_formatted_check_num);
            // String.valueOf turns a missing formattedRequestId into the text "null" instead of
            // leaving the cell out.
            row.put(ViewIds.id_transaction_formatted_request_id, String.valueOf(transRow.get("formattedRequestId")));

            // Shows status alone when activityName is empty or valueEquals matches "null";
            // otherwise it shows "status - activityName", for example "Pending - Review".
            if (String.valueOf(transRow.get("activityName")).isEmpty() || BundleUtils.valueEquals(transRow, "activityName", "null"))
                BundleUtils.copyValue(transRow, "status", row, ViewIds.id_transaction_activity_status_label);
            else row.put(ViewIds.id_transaction_activity_status_label, transRow.get("status") + " - " + transRow.get("activityName"));

            BundleUtils.copyValue(transRow, "amount", row, ViewIds.id_transaction_status_amount);
            BundleUtils.copyValue(transRow, "type", row, ViewIds.id_transaction_status_type_label);
            rowList.add(row);
        }
        return rowList;
    }

    @Override
    public void onIndexChanged(int index) {
        // Because of this early return, the XOR below always turns true into false.
        if (!hasMorePages) return;
        requestSummary();
        // blocks further page requests until the response sets it again
        hasMorePages ^= true;
    }

    /**
     * Handles one service response: it stores the response, updates paging state, then shows
     * either an error or the list.
     */
    public class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                // Assumes message.obj is a SessionState; any other object throws
                // ClassCastException, which the catch below reports.
                summaryResponse = (SessionState) message.obj;
                // A true isReady is the failure path: the listener's ErrorInfo is shown and no
                // list is drawn.
                if (summaryResponse.isReady()) {
                    ErrorInfo error = summaryResponse.getListener();
                    openPage("handleMessage()", error);
                    showSnackbar(error.message, getView(), null);

                } else {
                    String returnCode = summaryResponse.getParam("RETURN_CODE");
                    String tapReturnCode = summaryResponse.getParam("TAP_RETURN_CODE");
                    String replyMessage = summaryResponse.getParam("MESSAGE");
                    pagingKey = summaryResponse.getParam("PAGING_KEY");
                    // A missing or blank PAGING_KEY ends paging, with hasMorePages false and the
                    // key reset to "0". Any other key is kept for the next request and turns
                    // paging back on.
                    if (pagingKey == null || pagingKey.trim().isEmpty()) {
                        hasMorePages = false;
                        pagingKey = "0";
                    } else {
                        hasMorePages = true;
                    }
                    // A null RETURN_CODE throws NullPointerException here and reaches reportError.
                    // For any code other than "0", the list is shown only when TAP_RETURN_CODE is
                    // "1"; otherwise MESSAGE is logged.
                    if (!returnCode.equals("0")) {
                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.reset();
                        // For example, code "5" with MESSAGE "Denied" gives "Received unsuccessful
                        // returnCode: 5 message:Denied".
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + replyMessage;

                        openPage("handleMessage()", errorInfo);
                        if (tapReturnCode !=null && tapReturnCode.equals("1")){
                            showList();
                        }
                        else
                            logEvent(replyMessage);
                        return;
                    } else {
                        showList();
                    }
                }
            } catch (Exception e) {
                // Any exception in the steps above, including the casts and a null code, is passed
                // to reportError.
                reportError("handleMessage()", e);
            }
        }
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (transactionRows == null)
            transactionRows = new LinkedList();
            // Only the allocation above depends on the null check; the code from here on runs on
            // every call.
            String[] allindex = {"requestId", "status", "account", "type", "dates", "lastUpdatedDate", "amount", "activityStatus", "activityName", "shortName", "checkNum", "formattedCheckNum", "formattedRequestId"};
            // The cast requires getChildren to return an ArrayList.
            ArrayList<Node> uiRows = (ArrayList<Node>) summaryResponse.getGroup("DATA_LIST").getChildren();
            for (int i = 0; i < uiRows.size(); i++) {
                Node uiRow = uiRows.get(i);
                HashMap<String, String> transRow = new HashMap<>();
                // Null nodes are skipped, so there can be fewer rows than nodes.
                if (uiRow != null) {
                    // Position j pairs allindex[j] with this array's value; for example, index 11
                    // puts F_CHECK_NUM under formattedCheckNum. Both arrays must keep the same
                    // order and length.
                    String[] allValues = {uiRow.getAttribute("REQUEST_ID"), uiRow.getAttribute("STATUS"), uiRow.getAttribute("ACCOUNT"), uiRow.getAttribute("TYPE"), uiRow.getAttribute("DATES"), uiRow.getAttribute("LAST_UPDATE_DATE"), uiRow.getAttribute("AMOUNT"), uiRow.getAttribute("ACTIVITY_STATUS"), uiRow.getAttribute("ACTIVITY_NAME"), uiRow.getAttribute("SHORT_NAME"), uiRow.getAttribute("CHECK_NUM"), uiRow.getAttribute("F_CHECK_NUM"), uiRow.getAttribute("F_REQUEST_ID")};
                    for (int j = 0; j < allindex.length; j++) {
                        transRow.put(allindex[j], allValues[j]);
                    }
                    transactionRows.add(transRow);
                }
            }

        return transactionRows;
    }
}
