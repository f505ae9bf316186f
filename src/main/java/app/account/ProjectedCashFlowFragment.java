/*
 * Shows a projected cash flow grid for an account, a household or an IBD id, as chosen by
 * accountType. showLoading reads the selected id from the controller's bundle. When that id
 * differs from the one already loaded, it calls fetchCashFlow, which sends GetPrjCashFlowService
 * with the id and passes the reply to ProjectedCashFlowResponseHandler. On success,
 * populateProjected stores the response and creates or reloads a ConfigSectionFragment whose data
 * source is this fragment. The grid then pulls its rows back through getLinkedRows and
 * getListMaps.
 */
package app.account;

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

public class ProjectedCashFlowFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Flattened reply rows, built by getLinkedRows; getListMaps iterates this list directly, so it
     * must be set before that runs.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    public SessionState response;
    /**
     * accountNumber, groupId/groupName and ibdId hold the ids last sent to the service; the
     * selected* fields hold the latest bundle values, and showLoading compares the two to skip
     * repeat fetches.
     */
    public String accountNumber = null, groupId = null, ibdId = null, groupName = null, selectedAccountNumber = null, selectedGroupId = null,selectedIbd=null;
    /**
     * Null means populateProjected must create and attach a new grid; non-null means it only
     * refreshes the existing one.
     */
    public ConfigSectionFragment gridFragment = null;
    /**
     * Compared case-insensitively against "Accounts", "Households" and "AllAccounts"; it picks
     * both the bundle key and the request parameters, and a null value throws in showLoading and
     * fetchCashFlow.
     */
    public String accountType;

    public ProjectedCashFlowFragment() {
    }

    public ProjectedCashFlowFragment(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores accountType only when the constructor did not set it, as happens when the
        // fragment is recreated through the no-argument constructor.
        if (accountType == null && savedInstanceState != null) {
            accountType = savedInstanceState.getString("accountType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("accountType", accountType);
    }

    /**
     * Dropping the grid first makes the next successful reply build a new grid instead of
     * reloading the old one.
     */
    @Override
    public void reloadPage() {
        gridFragment = null;
        fetchCashFlow();
    }

    /**
     * The bundle key depends on accountType, and an empty value prompts the user instead of
     * fetching. Example: with accountType "Accounts", stored accountNumber "123" and bundle value
     * "123", the method returns without sending a request.
     */
    @Override
    public void showLoading() {
        selectedAccountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        selectedGroupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
        selectedIbd = ((ScreenController) activity).getBundle().getString("IBD");
        if(accountType.equalsIgnoreCase("Accounts")) {
            if (selectedAccountNumber == null || selectedAccountNumber.trim().equals("")) {
                openAnonymousScreen("Please enter Account Number and Proceed", null, null);
                return;
            }
            if (accountNumber != null && accountNumber.trim().equals(selectedAccountNumber))
                return;
            accountNumber = selectedAccountNumber;
            fetchCashFlow();
        }else if(accountType.equalsIgnoreCase("Households")){
            if (selectedGroupId == null || selectedGroupId.trim().equals("")) {
                openAnonymousScreen("Please enter Account Number and Proceed", null, null);
                return;
            }
            if (groupName != null && groupName.trim().equals(selectedGroupId))
                return;
            // The Households branch sets both GROUP_ID and GROUP_NAME to the same bundle value. It
            // goes through reloadPage, so the old grid is discarded, unlike the other two
            // branches.
            groupName = selectedGroupId;
            groupId = selectedGroupId;
            reloadPage();

        }else if(accountType.equalsIgnoreCase("AllAccounts")){
            if (selectedIbd == null || selectedIbd.trim().equals("")) {
                openAnonymousScreen("Please enter Account Number and Proceed", null, null);
                return;
            }
            if (ibdId != null && ibdId.trim().equals(selectedIbd))
                return;
            ibdId = selectedIbd;
            fetchCashFlow();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Attaches an empty grid right away; while response is null, getLinkedRows yields an empty
     * list, and the first reply then reloads this grid rather than replacing it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pcfview = inflater.inflate(R.layout.projected_view, container, false);
        FragmentTransaction t = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        SectionConfig config = new SectionConfig();
        config.rowLayout = R.layout.projected_announced;
        config.dataSource = this;
        gridFragment = new ConfigSectionFragment(config, args);
        gridFragment.stickyEnabled = true;
        gridFragment.dividerEnabled = true;
        gridFragment.setArguments(gridFragment.arguments);
        t.replace(R.id.accountProjectedGridContainer1, gridFragment, null);
        t.commit();
        return pcfview;
    }

    /**
     * Stores the response before touching the grid, so getLinkedRows reads the new data when the
     * grid calls back.
     */
    public static void populateProjected(ProjectedCashFlowFragment fragment, SessionState response) {
        // Because of the literal prefix this string is never null or empty, so the footer is
        // always set, even when AS_OF_DATE is absent.
        String snackBarValue = "As Of " + response.getParam("AS_OF_DATE");
        fragment.response = response;
        FragmentTransaction t = fragment.getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        SectionConfig config = new SectionConfig();
        config.rowLayout = R.layout.projected_announced;
        config.dataSource = fragment;
        //  create the grid on first load, otherwise refresh the existing one
        if (fragment.gridFragment == null) {
            fragment.gridFragment = new ConfigSectionFragment(config, args);
            fragment.gridFragment.stickyEnabled = true;
            if (snackBarValue != null && (!snackBarValue.isEmpty())) {
                fragment.gridFragment.footerText = snackBarValue;
            }
            fragment.gridFragment.dividerEnabled = true;
            fragment.gridFragment.setArguments(fragment.gridFragment.arguments);
            t.replace(R.id.accountProjectedGridContainer1, fragment.gridFragment, null);
            t.commit();
        } else {
            fragment.gridFragment.dividerEnabled = true;
            if (snackBarValue != null && (!snackBarValue.isEmpty())) {
                fragment.gridFragment.footerText = snackBarValue;
            }
            // Reuses the attached grid, updating its footer before asking it to reload its
            // sections.
            fragment.gridFragment.reloadSections();
        }
    }

    /**
     * Turns each row into a map from view id to display text and puts "$" before every amount.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> listItems = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> dataItem : rows) {
            HashMap<Integer, String> listItem = new HashMap<Integer, String>();
            listItem.put(R.id.id_value1, "$" + dataItem.get("annPrincipal"));
            listItem.put(R.id.id_value_inc1, "$" + dataItem.get("annIncome"));
            listItem.put(R.id.id_value_prjcash1, "$" + dataItem.get("prjIncome"));
            listItem.put(R.id.id_value_princ1, "$" + dataItem.get("totalPrjCash"));
            listItem.put(R.id.id_value_cash1, "$" + dataItem.get("currMoneyFund"));
            listItem.put(R.id.id_tot1, "$" + dataItem.get("total"));
            listItems.add(listItem);
        }
        return listItems;
    }

    /**
     * With a response present, rows is rebuilt from scratch on each call, so repeated calls don't
     * duplicate entries; without one, the existing list or a new empty list is returned.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (rows == null) {
            rows = new LinkedList<HashMap<String, String>>();
        }
        if (response != null) {
            rows = new LinkedList<HashMap<String, String>>();
            // keys and values are parallel arrays of 8 entries each: entry i of keys names
            // attribute i of values, so both must keep the same length and order.
            String[] keys = {"accountNumber", "shortName", "annPrincipal", "annIncome", "prjIncome", "totalPrjCash", "currMoneyFund","total"};
            NodeGroup newrows = response.getGroup("ANN_PRJ_CF_ITEM");
            for (Node row : newrows.getChildren()) {
                HashMap<String, String> nodeDetails = new HashMap<String, String>();
                row.getAttribute("ACCOUNT_NUMBER");
                row.getAttribute("ANN_PRINCIPAL");
                String[] values = {row.getAttribute("ACCOUNT_NUMBER"), row.getAttribute("SHORT_NAME"), row.getAttribute("ANN_PRINCIPAL"), row.getAttribute("ANN_INCOME"), row.getAttribute("PRJ_INCOME")
                        , row.getAttribute("TOTAL_PRJ_CASH"), row.getAttribute("CURR_MONEY_FUND"),row.getAttribute("TOTAL")

                };
                for (int i = 0; i < keys.length; i++) {
                    nodeDetails.put(keys[i], values[i]);
                }
                rows.add(nodeDetails);
            }
        }
        return rows;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        throw new NullPointerException();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Only the settings action is reported as handled; every other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return false;
    }

    public void fetchCashFlow() {
        ErrorInfo viewInfo = getCurrentPage();
        Connector connector = createPage("GetPrjCashFlowService", viewInfo);
        // viewInfo is checked after createPage, which receives it, so a failure set there stops
        // the request before any parameters are added.
        if (viewInfo.isError()) {
            openPage("onClick()", viewInfo);
            logEvent(viewInfo.message);
            return;
        }
        ParamMap request = connector.getRequest();
        // Only the id that belongs to the current accountType is sent; any other accountType value
        // sends the request without an id.
        if(accountType.equalsIgnoreCase("Accounts")) {
            request.map.put("ACCOUNT_NUMBER", accountNumber);
        }else if(accountType.equalsIgnoreCase("Households")){
            request.map.put("GROUP_ID", groupId);
            request.map.put("GROUP_NAME", groupName);
        }else if(accountType.equalsIgnoreCase("AllAccounts")){
            request.map.put("IBD_ID", ibdId);
        }
        showProgress("Verifying...", null);
        connector.disconnect(request, new ProjectedCashFlowResponseHandler());
    }

    /**
     * Receives the service reply in msg.obj as a SessionState and sends it either to an error page
     * or to populateProjected.
     */
    public class ProjectedCashFlowResponseHandler extends Handler {

        public ProjectedCashFlowResponseHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs before any branch, so it happens on every path, including the early
                // returns.
                finishPage();
                SessionState response = (SessionState) msg.obj;
                // A true isReady() is handled as a failure, with its ErrorInfo taken from
                // getListener().
                if (response.isReady()) {
                    ErrorInfo info = response.getListener();
                    openPage("handleMessage()", info);
                    logEvent(info.message);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                // Only "0" counts as success. Example: RETURN_CODE "5" with MESSAGE "x" opens an
                // error page saying "Received unsuccessful returnCode: 5 message:x". A missing
                // RETURN_CODE throws here and ends in reportError.
                if (!returnCode.equals("0")) {
                    ErrorInfo err = getCurrentPage();
                    err.setFailure();
                    err.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", err);
                    logEvent(message);
                    return;
                }
                populateProjected(ProjectedCashFlowFragment.this, response);
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    /**
     * Only the msg argument decides; name is not consulted.
     */
    @Override
    public boolean acceptsEvent(String name, String msg) {
        boolean z;
        if (msg.equals("SET_TITLE")) {
            z = true;
        } else if (msg.equals("SYSTEM_SCREEN_CHANGED")) {
            z = true;
        } else {
            z = msg.equals("ACCT_NUM_CHANGED");
        }
        return z;
    }

    @Override
    public boolean deliversOnUiThread(String name, String msg) {
        boolean z;
        // Unlike acceptsEvent, SYSTEM_SCREEN_CHANGED is not accepted here.
        if (msg.equals("SET_TITLE")) {
            z = true;
        } else {
            z = msg.equals("ACCT_NUM_CHANGED");
        }
        return z;
    }

    /**
     * Any exception raised while reading the node is logged here and does not reach the caller.
     */
    @Override
    public void bindNode(String name, String msg, Node node) {
        try {
            if (msg.equals("SET_TITLE")) {
                node.getAttribute("TITLE");
            } else if (msg.equals("SYSTEM_SCREEN_CHANGED")) {
                logWarning("eventReceived", "Screen changed to: " + node.getAttribute("SCREEN_NAME"));
            } else if (msg.equals("ACCT_NUM_CHANGED")) {
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
    }

}
