/*
 * Shows last-seven-days transaction statuses filtered by IBD, OFC and IP values from the
 * ScreenController bundle, paging with a PAGING_KEY cursor. showLoading reloads only when the
 * filter changes; reloadPage drops the rows and the list fragment, and loadSummary sends a summary
 * request. ServiceHandler, built with the name of the service it serves, stores summary replies in
 * response, updates pagingKey and hasMore and calls updateView, which creates or refreshes a list
 * that reads rows back through getLinkedRows and getListMaps. Picking a row sends the account to a
 * verification service whose reply caches it and dispatches to the accounts screen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class TransactionStatusFragment extends ScreenFragment implements PageView {
    /**
     * Created by updateView on the first reply after reloadPage, which sets it to null to force a
     * new one.
     */
    public ConfigSectionFragment transactionList = null;
    /**
     * Latest summary reply only; verification replies are kept local to the handler.
     */
    public SessionState response=null;
    /**
     * Reply whose rows were already appended, compared by identity.
     */
    private SessionState rowsResponse = null;
    public  LinkedList<HashMap<String, String>>       transactionRows = null;
    public SectionConfig   listConfig = new SectionConfig();
    public FragmentTransaction t;
    /**
     * Paging cursor sent as PAGING_KEY; set to "0" on reload and when a reply gives no key.
     */
    public  String pagingKey = null;
    public String ibdInput;

    /**
     * ibdNum, ipNum and ofcNum keep the filter last sent; the Input fields hold the values just
     * read from the bundle.
     */
    public String ibdNum;
    public String ofcInput;

    public String ipNum;
    public String ipInput=null;
    public String ofcNum=null;
    /**
     * True while the last summary reply gave a paging key; onIndexChanged clears it while a page
     * request is outstanding.
     */
    public boolean hasMore = true;
    /**
     * ACCOUNT children of the last verification reply; only the first is used.
     */
    public ArrayList<Node> accounts;


    @Override
    public void reloadPage()
    {
        // Nulling rows and list makes getLinkedRows start a new list and updateView build a new
        // list fragment when the reply arrives.
        appInstance.restart();
        pagingKey = "0";
        transactionRows=null;
        transactionList = null;
        loadSummary();
        listConfig.scrollPosition=0;

    }

    @Override
    public void onResume() {
        // marks the lifecycle callback as handled
        super.onResume();

    }

    @Override
    public void showLoading() {

        ibdInput=((ScreenController) activity).getBundle().getString("IBD");
        ofcInput=((ScreenController) activity).getBundle().getString("OFC");
        ipInput=((ScreenController) activity).getBundle().getString("IP");

        // When all three values are null or only spaces, a prompt is shown and nothing is
        // requested.
        if((this.ibdInput==null || this.ibdInput.trim().equals(""))
                && (ofcInput==null || ofcInput.trim().equals(""))
                && (ipInput==null || ipInput.trim().equals("")))
        {
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed",null,null);
        }else if (sameField(ibdNum, ibdInput) &&
                sameField(ipNum, ipInput) &&
                sameField(ofcNum, ofcInput))
        {
            // same filter as the last request: nothing to reload
        }
        else{
            // The new filter is stored before reloading so loadSummary sends it and the next
            // showLoading sees it as unchanged.
            ibdNum=ibdInput;
            ipNum=ipInput;
            ofcNum=ofcInput;
            reloadPage();
        }


    }

    private static boolean sameField(String stored, String input) {
        // Null counts as empty and both sides are trimmed, so null, "" and " " are equal, as are
        // "12" and " 12".
        String a = stored == null ? "" : stored.trim();
        String b = input == null ? "" : input.trim();
        return a.equals(b);
    }

    @Override
    public void onOptionSelected(HashMap selectedOption, int position) {

        // String.valueOf turns a missing account into the text "null", which is then sent as the
        // account number.
        String acctNum = String.valueOf(selectedOption.get("account"));

        ErrorInfo error = getCurrentPage();

        Connector conn = createPage("VerifyAccountService",error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {

            ParamMap paramMap = conn.getRequest();
            paramMap.map.put("ACCOUNT_NUMBER", acctNum);

            showProgress("Verifying...", null);
            // The handler is named for the verification service, so its reply navigates rather
            // than redrawing the list.
            conn.disconnect(paramMap, new TransactionStatusFragment.ServiceHandler("VerifyAccountService"));
        }

    }


    public void updateView() {

        // A new transaction is begun on each call; it is committed only on the path that first
        // creates the list fragment.
        t = getFragmentManager().beginTransaction();


        Bundle args = BundleUtils.booleanBundle( "enablePullToRefresh", true);
        // Load-more is enabled only while the last reply gave a paging key.
        if(hasMore)
            args.putBoolean("enableLoadMore", true);


        listConfig.rowLayout = R.layout.all_account_transaction_status_row_view;
        listConfig.dataSource = this;

        // First call after reloadPage: build and attach the list fragment with a fixed footer.
        if(transactionList == null)  {
            transactionList = new ConfigSectionFragment(listConfig,args);
            if(isTablet(getActivity()))
                transactionList.dividerEnabled =false;
            else
                transactionList.dividerEnabled=true;

            transactionList.stickyEnabled=true;
            transactionList.footerEnabled=true;
            transactionList.spanCount = 1;
            transactionList.orientation = 1;
            transactionList.setArguments(transactionList.arguments);

            transactionList.footerText = "Last 7 Days";

            // The reply's MESSAGE is shown unless it equals "Success" ignoring case; with no reply
            // yet the message is empty.
            if(response!=null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
                transactionList.messageText = response.getParam("MESSAGE");
            else
                transactionList.messageText ="";

            t.replace(ViewIds.id_allAccTransactionStatusGridContainer, transactionList, null);
            t.commitAllowingStateLoss();

        }else  {
            // Existing list: settings are reapplied, then sections reload when no more pages
            // remain, or the list refreshes to show the appended page.
            if(isTablet(getActivity()))
                transactionList.dividerEnabled =false;
            else
                transactionList.dividerEnabled=true;
            transactionList.loadMoreEnabled=hasMore;

            transactionList.footerText = "Last 7 Days";

            if (response!=null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
                transactionList.messageText = response.getParam("MESSAGE");
            else
                transactionList.messageText ="";


            if(!hasMore) {
                transactionList.reloadSections();
            }
            else
            {
                int currentIndex  = listConfig.scrollPosition;
                transactionList.refresh();

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the list is attached later by updateView once a summary reply
        // arrives.
        View v = inflater.inflate(R.layout.all_account_transaction_status,container,false);

        return v;
    }



    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        ArrayList<HashMap<Integer, String>> transactionrows= new ArrayList<HashMap<Integer, String>>();

        // Each stored row becomes a map of view id to display text; transactionRows must already
        // have been created by getLinkedRows.
        for (HashMap<String, String> transactionrow : transactionRows) {
            HashMap<Integer, String> dataMap = new HashMap<Integer,String>();
            BundleUtils.copyValue(transactionrow, "shortName", dataMap, ViewIds.all_acc_transaction_status_acc_name);
            BundleUtils.copyValue(transactionrow, "dates", dataMap, ViewIds.all_acc_transaction_status_date);
            BundleUtils.copyValue(transactionrow, "formattedCheckNum", dataMap, ViewIds.all_acc_transaction_status_formatted_chknum);
            // String.valueOf shows a missing value as the text "null" here, unlike the copyValue
            // fields.
            dataMap.put(ViewIds.all_acc_transaction_status_formatted_reqid, String.valueOf(transactionrow.get("formattedRequestId")));

            String activityName = String.valueOf(transactionrow.get("activityName"));
            // With an activity name the label joins status and activity, so "Open" and "Review"
            // give "Open - Review"; otherwise only the status is copied.
            if(!String.valueOf(transactionrow.get("activityName")).isEmpty() && !BundleUtils.valueEquals(transactionrow,"activityName","null"))

                dataMap.put(ViewIds.all_acc_transaction_status_label, transactionrow.get("status") + " - " + transactionrow.get("activityName"));
            else
                BundleUtils.copyValue(transactionrow, "status", dataMap, ViewIds.all_acc_transaction_status_label);

            BundleUtils.copyValue(transactionrow, "amount", dataMap, ViewIds.all_acc_transaction_status_amount);
            dataMap.put(ViewIds.all_acc_transaction_status_type_label, String.valueOf(transactionrow.get("type")));
            String account = String.valueOf(transactionrow.get("account"));
            // Phones wrap a non-empty account in parentheses, such as "123" to "(123)", and leave
            // the view unset when it is empty; tablets show it as is.
            if(!isTablet(getActivity())) {
                if (!account.equals("")) {
                    account = BundleUtils.concat("(", account, ")");
                    dataMap.put(ViewIds.all_acc_transaction_status_acc_num, account);
                }
            }
            else
            {
                dataMap.put(ViewIds.all_acc_transaction_status_acc_num, account);
            }
            transactionrows.add(dataMap);
        }
        return transactionrows;
    }

    /**
     * Rows from each response are appended to the existing list, once; without a response the list
     * is returned unchanged. tagValues and values are parallel arrays of 13 entries that must stay
     * aligned.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {

        // A fresh list, as after reloadPage, also forgets rowsResponse so the current reply is
        // appended again to the new list.
        if (transactionRows==null) {
            transactionRows = new LinkedList<HashMap<String, String>>();
            rowsResponse = null;
        }

        String[] tagValues={"requestId","status", "account", "type", "dates",
                "lastUpdatedDate","amount","activityStatus", "activityName", "shortName"
                ,"checkNum","formattedCheckNum","formattedRequestId"};

        // With no reply, or a reply already appended, the rows are returned unchanged.
        if(response==null || response==rowsResponse)
            return transactionRows;
        rowsResponse = response;

        // Each DATA_LIST child becomes one row, added after the rows of earlier pages.
        ArrayList<Node> transactions = (ArrayList) response.getGroup("DATA_LIST").getChildren();

        for (int i = 0; i < transactions.size(); i++) {
            Node transaction = transactions.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            String shortname = transaction.getAttribute("SHORT_NAME");
            // SHORT_NAME is kept when non-empty and becomes "" otherwise, so shortName is never
            // null; the other attributes are stored as returned.
            if(shortname != null && shortname.length()>0)
                shortname = transaction.getAttribute("SHORT_NAME");
            else
                shortname = "";

            String[] values={
                    transaction.getAttribute("REQUEST_ID"),
                    transaction.getAttribute("STATUS"),
                    transaction.getAttribute("ACCOUNT"),
                    transaction.getAttribute("TYPE"),
                    transaction.getAttribute("DATES"),
                    transaction.getAttribute("LAST_UPDATE_DATE"),
                    transaction.getAttribute("AMOUNT"),
                    transaction.getAttribute("ACTIVITY_STATUS"),
                    transaction.getAttribute("ACTIVITY_NAME"),
                    shortname ,
                    transaction.getAttribute("CHECK_NUM"),
                    transaction.getAttribute("F_CHECK_NUM"),
                    transaction.getAttribute("F_REQUEST_ID")
            };

            for(int j=0;j<tagValues.length;j++)
            {
                map.put(tagValues[j], values[j]);
            }

            transactionRows.add(map);
        }
        return transactionRows;
    }



    /**
     * Sends one summary request for the last seven days with the current filter and pagingKey; the
     * reply reaches ServiceHandler.
     */
    public void loadSummary() {
        ErrorInfo error = getCurrentPage();

        Connector conn = createPage("GetRCDSummaryService",error);
        if (error.isError())
        {
            openPage("onClick()",error);
            logEvent(error.message);
            return;
        }

        ParamMap paramMap = conn.getRequest();
        paramMap.map.put("IBD_NUM", ibdNum);
        paramMap.map.put("IP_NUM", ipNum);
        paramMap.map.put("OFC_NUM", ofcNum);
        paramMap.map.put("PAGING_KEY", pagingKey);
        // The period is fixed, matching the list's "Last 7 Days" footer.
        paramMap.map.put("TIME_PERIOD", "L7");


        showProgress("Verifying...", null);
        conn.disconnect(paramMap, new ServiceHandler("GetRCDSummaryService"));
    }

    public class ServiceHandler extends Handler {
        /**
         * Chooses how a reply is handled: summary replies update paging and the list, verification
         * replies navigate.
         */
        public String serviceName;
        public ServiceHandler(String name) {
            serviceName = name;
        }


        @Override
        public void handleMessage(Message msg) {
            try {

                finishPage();
                // This local reply shadows the field, so only summary replies replace the
                // fragment's response and therefore the rows the list reads.
                SessionState response = (SessionState)msg.obj;
                if (serviceName.equals("GetRCDSummaryService"))
                    TransactionStatusFragment.this.response = response;

                // An isReady reply carries its own error info, which is shown and logged instead
                // of any data.
                if(response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;
                }

                String returnCode = response.getParam("RETURN_CODE");
                String message =  response.getParam("MESSAGE");
                String tapReturnCode =  response.getParam("TAP_RETURN_CODE");
                // Paging state changes only for summary replies; a blank key stops load-more and
                // resets the cursor to "0".
                if (serviceName.equals("GetRCDSummaryService")) {
                pagingKey = response.getParam("PAGING_KEY");
                if(pagingKey !=null && !pagingKey.trim().isEmpty()){
                    hasMore=true;}
                else
                {
                    hasMore=false;
                    pagingKey = "0";
                }
                }




                // On any code other than "0" the error is shown and the list is redrawn with the
                // reply's MESSAGE, whatever TAP_RETURN_CODE holds and for either service.
                if (!returnCode.equals("0"))
                {
                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", error);

                    if(tapReturnCode != null && !tapReturnCode.equals("-1"))
                        updateView();
                    else
                        updateView();

                    return;
                } else {

                    if (serviceName.equals("VerifyAccountService")) {

                        // Only the first ACCOUNT child is read; an empty group throws and is
                        // reported by the catch.
                        NodeGroup accountsTree = response.getGroup("ACCOUNT");
                        accounts = (ArrayList) accountsTree.getChildren();
                        Node account = accounts.get(0);


                        String acctNum = account.getAttribute("ACCOUNT_NUMBER");
                        String shortName = account.getAttribute("ACCOUNT_SHORT_NAME");

                        ErrorInfo error = getCurrentPage();
                        Mark mark = getListeners();
                        // The verified account number and short name are cached before dispatching
                        // to AccountsScreen with the navigation extras.
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT",acctNum);
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME",shortName);
                        ((ScreenIntent) mark).putExtra("fake", "true");
                        ((ScreenIntent) mark).putExtra("navigateTo", "Transaction Status");
                        dispatch("AccountsScreen", mark,error);
                        return;

                    } else if (serviceName.equals("GetRCDSummaryService")) {

                        updateView();
                        return;
                    }
                }

            } catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }
    }

    @Override
    public void onIndexChanged(int offset)
    {
        // Requests the next page, then clears hasMore so further index events send nothing until
        // the reply's PAGING_KEY sets it again.
        if(!hasMore)
            return;

        loadSummary();
        hasMore=false;
    }

    public static boolean isTablet(Context c)
    {
        // Reads the isTablet boolean resource; dividers and account formatting depend on it.
        return (c.getResources().getBoolean(ResourceIds.isTablet));
    }

}
