/*
 * Shows a household group's accounts as a one-column grid of net worth rows, and lets a chosen
 * account be verified before moving to an accounts screen. showLoading reads GROUP_ID and
 * CREATOR_ID from the controller's bundle and, when the group id changes, reloadPage sends
 * GetGroupBalanceService. Each reply goes to a ServiceHandler tagged with its service name, which
 * stores the SessionState in response. On return code "0" for the balance request,
 * showNetworthGrid builds a grid with this fragment as its data source. getLinkedRows turns
 * response into rows, and getListMaps must run after it. onOptionSelected sends
 * VerifyAccountService; its success caches the account and dispatches to AccountsScreen.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.util.BundleUtils;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentTransaction;

public class AccountBalancesFragment extends ScreenFragment implements PageView,
        View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Read from the bundle on every showLoading and sent as CREATOR_ID with each balance request.
     */
    public String creatorId;
    /**
     * Group whose balances are loaded; showLoading compares it with groupIdInput so the same group
     * is not fetched twice.
     */
    public String groupId;
    public String groupIdInput;
    /**
     * Current grid child fragment; null until the first grid is built and again after reloadPage,
     * which also skips the scroll carry-over in showNetworthGrid.
     */
    public ConfigSectionFragment gridFragment = null;
    /**
     * One config shared by every grid rebuild, so its scrollPosition carries the scroll offset
     * from the old grid to the new one.
     */
    public SectionConfig gridConfig = new SectionConfig();
    public LinkedList<HashMap<String, String>> rows = null;
    /**
     * Last reply from either service; a VerifyAccountService reply replaces it too, so
     * getLinkedRows reads ACC_BALANCES from whichever reply came last.
     */
    public SessionState response;
    public ArrayList<Node> accountList;


    /**
     * Clears the grid and rows before asking again, and puts the scroll back at the top for the
     * new group.
     */
    @Override
    public void reloadPage() {
        this.appInstance.restart();
        this.gridFragment = null;
        this.rows = null;
        requestGroupBalance();
        this.gridConfig.scrollPosition = 0;
    }

    /**
     * A missing or blank GROUP_ID does nothing and keeps the old data; ids are compared trimmed,
     * so " G1 " after "G1" does not reload, but the untrimmed input is what gets stored.
     */
    @Override
    public void showLoading() {
        this.groupIdInput = ((ScreenController) this.activity).getBundle().getString("GROUP_ID");
        creatorId = ((ScreenController) this.activity).getBundle().getString("CREATOR_ID");
        if (this.groupIdInput != null && !this.groupIdInput.trim().equals("")) {
            if (this.groupId == null || !this.groupId.trim().equals(this.groupIdInput.trim())) {
                this.groupId = this.groupIdInput;
                reloadPage();
            }
        }
    }

    /**
     * Verifies the account in the selected row map; the index is not used, and a failure to create
     * the service is shown and logged without sending anything.
     */
    @Override
    public void onOptionSelected(HashMap map, int selectedIndex) {
        String value = (String) map.get("account");
        ErrorInfo error = getCurrentPage();
        Connector service = createPage("VerifyAccountService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap request = service.getRequest();

        // The "account" key matches the row maps that getLinkedRows builds.
        request.map.put("ACCOUNT_NUMBER", value);
        showProgress("Verifying...", null);
        service.disconnect(request, new ServiceHandler("VerifyAccountService"));

    }

    /**
     * Handles one reply per request; serviceName picks the branch, so it must be one of the two
     * names compared below.
     */
    public class ServiceHandler extends Handler {
        public String serviceName;

        @Override
        public void handleMessage(Message message) {
            ErrorInfo error;
            Mark mark;
            try {
                // Runs first, so it happens for every reply, whatever the outcome.
                AccountBalancesFragment.this.finishPage();
                AccountBalancesFragment.this.response = (SessionState) message.obj;
                // When isReady is true, the reply's own ErrorInfo is shown and logged and nothing
                // else happens.
                if (AccountBalancesFragment.this.response.isReady()) {
                    error = AccountBalancesFragment.this.response.getListener();
                    AccountBalancesFragment.this.openPage("handleMessage()", error);
                    AccountBalancesFragment.this.logEvent(error.message);
                    return;
                }
                String returnCode = AccountBalancesFragment.this.response.getParam("RETURN_CODE");
                String returnMessage = AccountBalancesFragment.this.response.getParam("MESSAGE");
                String tapErrorCode = AccountBalancesFragment.this.response.getParam("TAP_RETURN_CODE");
                AccountBalancesFragment.this.response.getRoot().getAttributes();
                // Only "0" counts as success; a missing RETURN_CODE throws here and ends in
                // reportError.
                if (returnCode.equals("0")) {
                    // A successful balance reply only redraws the grid and returns before the
                    // navigation step.
                    if (this.serviceName.equals("GetGroupBalanceService")) {
                        AccountBalancesFragment.this.showNetworthGrid();
                        return;
                    } else if (this.serviceName.equals("VerifyAccountService")) {
                        // Only the first ACCOUNT child is used for the cached number and short
                        // name.
                        NodeGroup accountResults = AccountBalancesFragment.this.response.getGroup("ACCOUNT");
                        AccountBalancesFragment.this.accountList = (ArrayList<Node>) accountResults.getChildren();
                        Node result = accountList.get(0);
                        String accountNumber = result.getAttribute("ACCOUNT_NUMBER");
                        String acctShortName = result.getAttribute("ACCOUNT_SHORT_NAME");
                        error = AccountBalancesFragment.this.getCurrentPage();

                        mark = AccountBalancesFragment.this.getListeners();
                        // The cache writes happen before navigation, so the next screen can read
                        // LAST_ACCESSED_ACCT and LAST_ACCESSED_SNAME.
                        AccountBalancesFragment.this.appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
                        AccountBalancesFragment.this.appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", acctShortName);
                    } else {

                        return;
                    }
                } else {
                    // Failure text is built from the reply, e.g. code "5" and message "Bad" give
                    // "Received unsuccessful returnCode: 5 message:Bad".
                    ErrorInfo error2 = AccountBalancesFragment.this.getCurrentPage();
                    error2.setFailure();
                    error2.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMessage;
                    AccountBalancesFragment.this.openPage("handleMessage()", error2);
                    if (this.serviceName.equals("VerifyAccountService")) {
                        AccountBalancesFragment.this.logEvent(returnMessage);
                    } else if (this.serviceName.equals("GetGroupBalanceService")) {
                        // For balance failures, a TAP_RETURN_CODE of "1001" still draws the grid
                        // from this reply; any other value shows a snackbar instead.
                        if (tapErrorCode != null && tapErrorCode.equals("1001")) {
                            AccountBalancesFragment.this.showNetworthGrid();
                        } else {
                            AccountBalancesFragment.this.showSnackbar(null, getView(), null);
                        }
                    }
                    return;
                }
            } catch (Exception e) {
                AccountBalancesFragment.this.reportError("handleMessage()", e);
                return;
            }

            // A verified account opens the balances of the accounts screen.
            ScreenIntent mark1 = (ScreenIntent) mark;
            // Reached only after a successful VerifyAccountService reply, the one path that sets
            // mark and error; the listener mark is treated as a ScreenIntent and handed to
            // dispatch for AccountsScreen.
            try {
                mark1.putExtra("fake", "true");
                mark1.putExtra("navigateTo", "Balances");

                AccountBalancesFragment.this.dispatch("AccountsScreen", mark, error);

            } catch (Exception e) {
                AccountBalancesFragment.this.reportError("handleMessage()", e);

            }
        }

        public ServiceHandler(String serviceName) {
            this.serviceName = serviceName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the grid is added later by showNetworthGrid into its
        // container.
        View networthView = inflater.inflate(R.layout.household_account_networth, container, false);
        return networthView;
    }

    /**
     * Reuses the same list, cleared each call, and adds one row per ACC_BALANCES child; e.g. a
     * child with ACCOUNT_SHORT_NAME "Joint" and ACCOUNT "123" gives a row with
     * accountShortName=Joint and account=123.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        HashMap<String, String> row;
        if (this.rows == null) {
            this.rows = new LinkedList<>();
        } else {
            this.rows.clear();
        }
        // labels and rowData are paired by position, so a new field must go at the same index in
        // both arrays.
        String[] labels = new String[]{"accountShortName", "account", "fundAvailableForTrade", "totalBalance", "netWorth", "formatedNetWorth"};
        NodeGroup netWorthList = this.response.getGroup("ACC_BALANCES");
        ArrayList<Node> networthAccountList = (ArrayList) netWorthList.getChildren();
        for (int i = 0; i < networthAccountList.size(); i++) {
            Node contact = networthAccountList.get(i);
            row = new HashMap<>();
            String[] rowData = new String[]{contact.getAttribute("ACCOUNT_SHORT_NAME"), contact.getAttribute("ACCOUNT"), contact.getAttribute("FUNDS_AVAILABLE_TRADE"), contact.getAttribute("TOTAL_BALANCE"), contact.getAttribute("NET_WORTH"), contact.getAttribute("F_NET_WORTH")};
            for (int j = 0; j < labels.length; j++) {
                row.put(labels[j], rowData[j]);
            }
            this.rows.add(row);
        }
        return this.rows;
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    /**
     * Ignores the index and requests the same group and creator again.
     */
    @Override
    public void onIndexChanged(int selectedIndex) {
        requestGroupBalance();
    }

    /**
     * Builds a new ConfigSectionFragment on every call and swaps it in for the old one.
     */
    public void showNetworthGrid() {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        if (this.gridFragment != null) {
            BaseSectionFragment gridFragment = this.gridFragment;
            // Saves the old grid's first visible item so the rebuilt grid opens at the same place.
            this.gridConfig.scrollPosition = gridFragment.firstVisibleItem;
        }
        Bundle gridFragmentArgs = BundleUtils.booleanBundle("enablePullToRefresh", true);
        this.gridConfig.rowLayout = R.layout.households_networth_row_view;
        this.gridConfig.dataSource = this;
        this.gridFragment = new ConfigSectionFragment(this.gridConfig, gridFragmentArgs);
        this.gridFragment.stickyEnabled = true;
        ConfigSectionFragment configSectionFragment = this.gridFragment;
        // A grid with one span gives a single column of rows.
        configSectionFragment.useGrid = true;
        configSectionFragment.spanCount = 1;
        configSectionFragment.orientation = 1;
        configSectionFragment.setArguments(configSectionFragment.arguments);
        transaction.replace(ViewIds.householdNetworthGridContainer, this.gridFragment, null);
        transaction.commit();
    }

    /**
     * Requests the group's balances with GET_ACCT_LIST set to "Y"; if the service cannot be
     * created, the error is shown and logged instead.
     */
    public void requestGroupBalance() {
        ErrorInfo error = getCurrentPage();
        Connector service = createPage("GetGroupBalanceService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap request = service.getRequest();
        request.map.put("GROUP_ID", this.groupId);
        request.map.put("CREATOR_ID", this.creatorId);
        request.map.put("GET_ACCT_LIST", "Y");
        showProgress("Verifying...", null);
        service.disconnect(request, new ServiceHandler("GetGroupBalanceService"));
    }

    /**
     * Maps each row from getLinkedRows to view ids, so it needs rows built first; short names
     * longer than 30 characters are cut to 30 and followed by ".....", e.g. 35 characters become
     * 30 plus the dots.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> list = new ArrayList<>();
        for (HashMap<String, String> row : this.rows) {
            HashMap<Integer, String> value = new HashMap<>();
            // String.valueOf turns a missing short name into the text "null".
            String accountShortName = String.valueOf(row.get("accountShortName"));
            if (accountShortName.length() > 30) {
                accountShortName = accountShortName.substring(0, 30) + ".....";
            }
            value.put(ViewIds.acct_short_name, String.valueOf(accountShortName));
            BundleUtils.copyValue(row, "account", value, Integer.valueOf(ViewIds.acct_no));
            BundleUtils.copyValue(row, "formatedNetWorth", value, Integer.valueOf(ViewIds.netWorth));
            list.add(value);
        }
        return list;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
