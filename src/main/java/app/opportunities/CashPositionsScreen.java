/*
 * Shows the accounts with their available cash for an IBD/OFC/IP triple and opens account details
 * when a row is chosen. showLoading reads the three inputs from the host controller's bundle; when
 * they differ from the last query it calls loadData, which sends GetTop20CashPositions with a
 * CashPositionsHandler. On success the handler calls showResponse, which stores the reply and
 * creates or reloads a ConfigSectionFragment whose dataSource is this screen, so the list reads
 * its rows back through getLinkedRows and getListMaps. Choosing a row sends VerifyAccountService,
 * and its reply caches the account and dispatches to AccountsScreen.
 */
package app.opportunities;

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

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CashPositionsScreen extends ScreenFragment implements PageView {
    /**
     * Last reply handed to showResponse; getLinkedRows builds rows from it, and while it is null
     * the list stays empty.
     */
    public SessionState response;
    /**
     * FORMATTED_AS_OF_DATE of the last successful list reply, used as the footer when not blank;
     * failure replies leave it as it was.
     */
    public String asOfDate;
    /**
     * Row cache with the keys accountNumber, shortName and cashAvailable; null marks it stale, and
     * getListMaps iterates it directly, so getLinkedRows must have filled it first.
     */
    public LinkedList<HashMap<String,String>> rows = null;
    /**
     * When null, showResponse builds and attaches a new list fragment; otherwise it only updates
     * and reloads this one.
     */
    public ConfigSectionFragment listFragment = null;
    public String ibd;
    public String ofc;
    /**
     * Inputs of the last query sent; showLoading compares fresh inputs with these to skip a repeat
     * load.
     */
    public String ibdNumber = null;
    public String ofcNumber = null;
    public String ipNumber = null;
    public String ip = null;
    /**
     * Children of the ACCOUNT group from the latest VerifyAccountService reply; only the first one
     * is read.
     */
    public ArrayList<Node> accounts;
    /**
     * Shared by every list fragment this screen creates, so resetting scrollPosition here affects
     * the next display.
     */
    public SectionConfig listConfig = new SectionConfig();


    @Override
    public void reloadPage()
    {
        appInstance.restart();
        // Clearing rows and listFragment makes the next showResponse build a fresh fragment and
        // swap it into the container instead of reloading the old one.
        rows = null;
        listFragment = null;
        loadData();
        // The list returns to the top for the reloaded data.
        listConfig.scrollPosition=0;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.opportunities_cashpositions_view, container, false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle listArgs = new Bundle();
        listArgs.putBoolean("enablePullToRefresh", true);
        listConfig.rowLayout = R.layout.opportunities_cashpositions_row_view;
        // The list fragment gets its data from this screen, so the data source is set before the
        // fragment is built from listConfig.
        listConfig.dataSource = this;
        rows = null;
        // Because listFragment is non-null from here on, the first showResponse takes its reload
        // branch rather than creating a second fragment.
        listFragment = new ConfigSectionFragment(listConfig, listArgs);

        listFragment.stickyEnabled = true;
        listFragment.setArguments(listFragment.getArguments());
        listFragment.setArguments(listArgs);
        // Tablets draw rows without dividers; phones keep them.
        if (isTablet(getActivity())) {
            listFragment.dividerEnabled = false;
        } else {
            listFragment.dividerEnabled = true;
        }
        transaction.replace(R.id.opportunitiesCashpositionsGridContainer, listFragment);
        transaction.commit();
        return v;
    }


    @Override
    public void showLoading() {

        // Call the Service to retrieve the grid if entered IBD + OFC
        ibd = ((ScreenController) this.activity).getBundle().getString("IBD");

        ofc = ((ScreenController) this.activity).getBundle().getString("OFC");

        ip = ((ScreenController) this.activity).getBundle().getString("IP");

        // All three inputs must be present and not blank; if any one is missing the user is asked
        // for all three and nothing is loaded.
        if((ibd!=null)&&(!ibd.trim().equals("")))
        {
            if((ofc!=null)&&(!ofc.trim().equals("")))
            {
                if((ip!=null)&&(!ip.trim().equals("")))
                {
                    // Both the stored numbers and the new inputs are trimmed before comparing.
                    if ((ibdNumber != null) && (ibdNumber.trim().equals(ibd.trim())) && (ofcNumber != null) && (ofcNumber.trim().equals(ofc.trim())) && (ipNumber != null) && (ipNumber.trim().equals(ip.trim()))
                    )
                    {
                        // The same IBD/OFC/IP is already loaded
                    }
                    else
                    {
                        // The new inputs become the stored query before loadData copies them into
                        // the request, so this order matters.
                        ibdNumber = ibd;
                        ofcNumber = ofc;
                        ipNumber = ip;
                        // rows is reset before the new query to keep old accounts out.
                        rows = null;
                        loadData();
                        listConfig.scrollPosition=0;
                    }

                }
                else {
                    // Screen level edit for IP Number
                    openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);

                }

            }
            else {
                // Screen level edit for OFC Number
                openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);

            }


        }
        else {
            // Screen level edit for IBD Number
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);

        }


    }

    @Override
    public void onOptionSelected(HashMap map, int row) {

        // When a row is clicked, fetch the account number from the map and pass to the server
        // to retrieve the account details for that particular account

        final String acctNumber = String.valueOf(map.get("accountNumber"));
        // createPage reports a setup failure through this holder, which is checked right after the
        // call.
        ErrorInfo error = getCurrentPage();

        Connector connector = createPage("VerifyAccountService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap input = connector.getRequest();
        // A row without accountNumber sends the text "null", because String.valueOf turns a null
        // into that string.
        input.map.put("ACCOUNT_NUMBER", acctNumber);
        showProgress("Verifying...", null);
        // The handler's name selects the account-details branch in handleMessage when the reply
        // arrives.
        connector.disconnect(input, new CashPositionsHandler("VerifyAccountService"));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Every start repeats the input check, which reloads only when IBD, OFC or IP differ from
        // the last query.
        showLoading();
    }



    public static boolean isTablet(Context currentPage)    {
        // Reads the boolean resource from the given context's resources.
        return  currentPage.getResources().getBoolean(R.bool.isTablet);
    }


    public void loadData()
    {
        ErrorInfo error = getCurrentPage();
        Connector connector = createPage("GetTop20CashPositions", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }

        ParamMap input = connector.getRequest();
        // These are the stored values, so showLoading must set ibdNumber, ofcNumber and ipNumber
        // first; after reloadPage they repeat the last query.
        input.map.put("IBD_NUM", ibdNumber);
        input.map.put("OFC_NUM", ofcNumber);
        input.map.put("IP_NUM", ipNumber);
        showProgress("Verifying", null);


        // The name GetTop20CashPositions routes the reply to the branch that saves the as-of date
        // and calls showResponse.
        connector.disconnect(input, new CashPositionsHandler("GetTop20CashPositions"));
    }


    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {

        // The rows are rebuilt from the response on each call. A null response or a missing
        // TOP20_CASH_POS_ITEM group returns what is already there.
        if (this.rows == null) {
            this.rows = new LinkedList<HashMap<String, String>>();
        }

        // Keys line up by index with the data array built for each account below, so keys[2],
        // cashAvailable, takes CASH_AVAILABLE.
        String[] keys = new String[] {"accountNumber", "shortName", "cashAvailable" };
        if (this.response == null) {
            return this.rows;
        }
        // A reply without the TOP20_CASH_POS_ITEM group leaves the cached rows untouched.
        NodeGroup group = response.getGroup("TOP20_CASH_POS_ITEM");
        if (group == null) {
            return this.rows;
        }
        ArrayList<Node> accounts = (ArrayList<Node>) group.getChildren();
        // A fresh list replaces the cache so rows from an earlier reply are not mixed in.
        this.rows = new LinkedList<HashMap<String, String>>();
        for (int i = 0; i < accounts.size(); i++) {
            Node account = accounts.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            String shortName=account.getAttribute("SHORT_NAME");
            // A missing or empty SHORT_NAME becomes an empty string, while a missing
            // ACCOUNT_NUMBER or CASH_AVAILABLE stays null in the map.
            if(shortName!= null && shortName.length()>0)
            {
                shortName =    account.getAttribute("SHORT_NAME");
            }
            else
            {
                shortName ="";
            }

            // put account based data in a array
            String[] data = new String[] {
                    account.getAttribute("ACCOUNT_NUMBER"),shortName, account.getAttribute("CASH_AVAILABLE")
            } ;

            for (int j = 0; j < data.length; j++) {
                // Get the key value map and its corresponding data...Load them into rows
                String key = keys[j];
                String datum = data[j];
                map.put(key, datum);

            }

            this.rows.add(map);
        }

        return this.rows;
    }


    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        String shortName;
        String funds;
        String accountNumber;
        ArrayList<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> accountHashMap : rows) {


            HashMap<Integer, String> accountRecordHashMap = new HashMap();
            // String.valueOf turns a missing value into the text "null", which the tablet label
            // and the cash cell can then show.
            accountNumber=String.valueOf(accountHashMap.get("accountNumber"));
            shortName =  String.valueOf(accountHashMap.get("shortName"));
            funds =   String.valueOf(accountHashMap.get("cashAvailable"));

            // Add data to the current presentation layer field
            if (isTablet(getActivity())) {

                // Tablets show one combined label, e.g. shortName AB and accountNumber 1001 give
                // "AB(1001)".
                accountRecordHashMap.put(R.id.id_account_shortname_number, shortName + "(" + accountNumber + ")");

            }
            else
            {
                // Phones fill two separate views with the raw map values, which may be null.
                accountRecordHashMap.put(R.id.id_account_number, accountHashMap.get("accountNumber"));
                accountRecordHashMap.put(R.id.id_account_shortname, accountHashMap.get("shortName"));
            }
            // The cash view is filled on both layouts.
            accountRecordHashMap.put(R.id.id_account_cashvalue, funds);
            listMaps.add(accountRecordHashMap);

        }

        return listMaps;
    }



    /**
     * Handles replies for both requests; requestName, fixed at construction, chooses which branch
     * processes a successful reply.
     */
    public class CashPositionsHandler extends Handler {
        public String requestName;

        public CashPositionsHandler(String requestName) {
            this.requestName = requestName;
        }


        @Override
        public void handleMessage(Message msg) {
            ErrorInfo error;
            Mark ot = null;

            String acctNumber=null;
            String shortName =null;
            try {
                // Close the progress dialog
                finishPage();

                // The reply is expected in msg.obj as a SessionState.
                SessionState response = (SessionState) msg.obj;
                // A true isReady is handled as a failed exchange: the listener's error is shown
                // and logged and the reply's content is not read.
                if (response.isReady()) {
                    error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;

                }

                String returncode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                response.getRoot().getAttributes();

                // Any RETURN_CODE other than "0" is a failure; a missing RETURN_CODE throws inside
                // the try and ends in reportError.
                if (!returncode.equals("0")) {
                    error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received unsuccessful returnCode: " + returncode + " message:" + message;
                    openPage("handleMessage()", error);

                    // With a TAP_RETURN_CODE present and not "1", the failed reply still goes to
                    // showResponse so the list reflects it; with no code or "1" only the message
                    // is logged.
                    if (tapReturnCode != null && !tapReturnCode.equals("1"))
                    {
                        showResponse(CashPositionsScreen.this, response);
                    }
                    else
                    {
                        logEvent(message);
                    }

                    return;
                }


                if (requestName.equals("VerifyAccountService")) {
                    NodeGroup group = response.getGroup("ACCOUNT");
                    if (group == null) {
                        return;
                    }

                    CashPositionsScreen.this.accounts = (ArrayList<Node>) group.getChildren();
                    // Only the first account of the group is used; an empty group makes get(0)
                    // throw, which the catch reports.
                    Node account = CashPositionsScreen.this.accounts.get(0);
                     acctNumber= account.getAttribute("ACCOUNT_NUMBER");
                     shortName = account.getAttribute("ACCOUNT_SHORT_NAME");
                    error = getCurrentPage();
                    // The extras below are put through a ScreenIntent cast, so getListeners must
                    // return one.
                    ot=getListeners();

                    // The account number and short name are saved in the app cache as the last
                    // accessed account before navigating.
                    appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", acctNumber);
                    appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
                    // Display the account details
                    ((ScreenIntent)ot).putExtra("fake","true");
                    ((ScreenIntent)ot).putExtra("navigateTo", "Summary");
                    // AccountsScreen opens with the extras fake=true and navigateTo=Summary.
                    dispatch("AccountsScreen",ot, error);

                    return;
                } else

                    if (requestName.equals("GetTop20CashPositions")) {
                        // The date is stored before showResponse so a new fragment's footer shows
                        // this reply's date.
                        asOfDate = response.getParam("FORMATTED_AS_OF_DATE");
                        showResponse(CashPositionsScreen.this, response);
                        return;

                    }

            } catch (Exception ex) {
                // Any exception, such as a null reply or a missing parameter, is reported here
                // instead of leaving the handler.
                reportError("handleMessage()", ex);
            }
        }
    }

    public static void showResponse(CashPositionsScreen activity, SessionState response) {
        // Stored first because the rows the list reads are built from this field by getLinkedRows.
        activity.response = response;
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        Bundle listArgs = new Bundle();
        listArgs.putBoolean("enablePullToRefresh", true);
        activity.listConfig.rowLayout = R.layout.opportunities_cashpositions_row_view;
        activity.listConfig.dataSource = activity;
        // After reloadPage the fragment is null, so a new one is set up and swapped in; otherwise
        // the existing one is updated and reloaded.
        if (activity.listFragment == null) {
            activity.listFragment = new ConfigSectionFragment(activity.listConfig, listArgs);


            if (isTablet(activity.getActivity())) {
                activity.listFragment.dividerEnabled = false;
            } else {
                activity.listFragment.dividerEnabled = true;
            }

            activity.listFragment.stickyEnabled = true;
            // Any MESSAGE other than Success, ignoring case, becomes the list's message text; this
            // is set only when a new fragment is created.
            if (!(response.getParam("MESSAGE").equalsIgnoreCase(("Success")))){
                activity.listFragment.messageText=response.getParam("MESSAGE");
            }

            // A missing or blank date leaves the footer as it was.
            if ((activity.asOfDate != null) && (activity.asOfDate.trim().length()>0)){
                activity.listFragment.footerText=activity.asOfDate;
            }
            activity.listFragment.setArguments(activity.listFragment.getArguments());
            activity.listFragment.setArguments(listArgs);
            transaction.replace(R.id.opportunitiesCashpositionsGridContainer, activity.listFragment);
            transaction.commit();
        }
        else {

            if (isTablet(activity.getActivity())) {
                activity.listFragment.dividerEnabled = false;
            } else {
                activity.listFragment.dividerEnabled = true;
            }
            if ((activity.asOfDate != null) && (activity.asOfDate.trim().length()>0)){
                activity.listFragment.footerText=activity.asOfDate;
            }
            activity.listFragment.reloadSections();
        }
    }


}
