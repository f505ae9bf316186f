/*
 * Shows the accounts with the top balances by net worth for an IBD, OFC and IP entered elsewhere,
 * in a grid hosted by a child ConfigSectionFragment, and lets the user open one of them.
 * showLoading reads the three numbers from the activity's bundle and, when they changed, calls
 * loadTop10Balances, which sends GetTop10Balances with a ResponseHandler and resets the scroll
 * position. The handler keeps the formatted as-of date and calls updateGrid, which stores the
 * response and either attaches a new grid or reloads the existing one. getLinkedRows flattens the
 * T10_BAL_BY_NW_ITEM group into string maps, and getListMaps maps those to view ids for tablet or
 * phone rows. Tapping a row sends VerifyAccountService and, on success, caches the account and
 * dispatches to AccountsScreen.
 */
package app.opportunities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.BundleUtils;

import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.NodeGroup;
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

public class NetWorthFragment extends ScreenFragment implements PageView {

    /**
     * Row layout, data source and scroll position for the grid; this fragment is the data source.
     */
    public SectionConfig rowConfig;
    /**
     * Response last handed to updateGrid; getLinkedRows flattens its group, and while it is null
     * returns the cached rows.
     */
    public SessionState response;

    /**
     * Cache of the flattened response. Null means getLinkedRows starts a new list.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    /**
     * Child grid fragment; null makes the next updateGrid build and attach a new one, which
     * reloadPage relies on.
     */
    public ConfigSectionFragment gridAdapter = null;
    /**
     * Raw values from the activity bundle, read by showLoading before the blank check.
     */
    public String ibdNumber;
    public String ofcNumber;
    public String ipNumber = null;
    /**
     * Values of the last request; showLoading compares them after trimming to skip unchanged
     * input, and loadTop10Balances sends them.
     */
    public String selectedIbd = null;
    public String selectedOfc = null;
    public String selectedIp = null;
    /**
     * Children of the ACCOUNT group from the last successful VerifyAccountService response.
     */
    public ArrayList<Node> accounts;
    /**
     * Formatted as-of date from the last GetTop10Balances response, shown as footer when not
     * blank.
     */
    public String asOfDate;

    public NetWorthFragment() {
        rowConfig = new SectionConfig();
    }

    // Creates the grid on first use, otherwise refreshes the existing one.
    public static void updateGrid(final NetWorthFragment fragment,
                                  SessionState sessionState) {
        // Stored before any grid work so a reload reads this response through getLinkedRows.
        fragment.response = sessionState;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager == null) {
            // Throwing null raises a NullPointerException, so a missing manager ends the call
            // before the grid changes.
            throw null;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
        fragment.rowConfig.rowLayout = R.layout.opportunities_networth_row_view;
        fragment.rowConfig.dataSource = fragment;

        // A new grid is built only on the first call or after reloadPage cleared gridAdapter.
        if (fragment.gridAdapter == null) {
            fragment.gridAdapter = new ConfigSectionFragment(
                    fragment.rowConfig, args
            );

            fragment.gridAdapter.stickyEnabled = true;
            // Tablets hide row dividers, phones show them.
            if (NetWorthFragment.isTablet(fragment.getContext())) {
                fragment.gridAdapter.dividerEnabled = false;
            } else {
                fragment.gridAdapter.dividerEnabled = true;
            }
            // A MESSAGE other than Success, ignoring case, becomes the grid's message text; only a
            // new grid receives it.
            if (!fragment.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
                fragment.gridAdapter.messageText = fragment.response.getParam("MESSAGE");

            // Footer changes only for a non-blank date.
            if (fragment.asOfDate != null && fragment.asOfDate.trim().length() > 0) {
                fragment.gridAdapter.footerText = fragment.asOfDate;
            }
            fragment.gridAdapter.setArguments(fragment.gridAdapter
                    .arguments);

            // Places the grid in the net-worth container in place of any fragment there;
            // commitAllowingStateLoss lets this run after state was saved, though the change is
            // then not kept on restore.
            fragmentTransaction.replace(
                    ViewIds.opportunitiesNetWorthGridContainer,
                    fragment.gridAdapter, null
            );
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // Existing grid: update divider and footer, then reloadSections with response already
            // holding the new data.
            if (NetWorthFragment.isTablet(fragment.getContext())) {
                fragment.gridAdapter.dividerEnabled = false;
            } else {
                fragment.gridAdapter.dividerEnabled = true;
            }
            if (fragment.asOfDate != null && fragment.asOfDate.trim().length() > 0) {
                fragment.gridAdapter.footerText = fragment.asOfDate;
            }
            fragment.gridAdapter.reloadSections();
        }
    }


    @Override
    public void reloadPage() {
        appInstance.restart();
        // Clearing the grid and rows makes the next response build a fresh grid, using the last
        // selected IBD, OFC and IP.
        gridAdapter = null;
        rows = null;

        loadTop10Balances();

        // The grid returns to the top on reload; set after the request is sent.
        rowConfig.scrollPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Attaches a grid at once; data comes later through updateGrid, which reloads this adapter
        // instead of replacing it.
        View rootView = inflater
                .inflate(R.layout.opportunities_networth_view, container, false);

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            throw null;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
        rowConfig.rowLayout = R.layout.opportunities_networth_row_view;
        rowConfig.dataSource = this;
        gridAdapter = new ConfigSectionFragment(rowConfig, args);
        gridAdapter.stickyEnabled = true;
        if (isTablet(getContext())) {
            gridAdapter.dividerEnabled = false;
        } else {
            gridAdapter.dividerEnabled = true;
        }

        gridAdapter.setArguments(gridAdapter.arguments);
        // Replaces the arguments set on the line above, so the grid keeps the pull-to-refresh
        // bundle.
        gridAdapter.setArguments(args);

        fragmentTransaction.replace(
                ViewIds.opportunitiesNetWorthGridContainer, gridAdapter,
                null
        );
        fragmentTransaction.commitAllowingStateLoss();

        return rootView;
    }


    @Override
    public void showLoading() {
        // The activity must be a ScreenController, or the cast throws.
        String ibd = ((ScreenController) activity)
                .getBundle().getString("IBD");
        String ofc = ((ScreenController) activity)
                .getBundle().getString("OFC");
        String ip = ((ScreenController) activity)
                .getBundle().getString("IP");

        ibdNumber = ibd;
        ofcNumber = ofc;
        ipNumber = ip;

        // Any value that is null or blank after trimming shows a prompt and sends nothing.
        if (ibdNumber == null
                || ibdNumber.trim().equals("")
                || ofcNumber == null
                || ofcNumber.trim().equals("")
                || ipNumber == null
                || ipNumber.trim().equals("")) {
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
        } else {
            // Matching values after trimming mean the grid already shows them; for example a
            // stored OFC "7 " and new "7" are equal, so nothing is sent.
            if (selectedIbd != null
                    && selectedIbd.trim().equals(ibdNumber.trim())
                    && selectedOfc != null
                    && selectedOfc.trim().equals(ofcNumber.trim())
                    && selectedIp != null
                    && selectedIp.trim().equals(ipNumber.trim())) {
                // ignore, already rendered;
            } else {
                // ibd, ofc or ip changed, reload
                selectedIbd = ibdNumber;
                selectedOfc = ofcNumber;
                selectedIp = ipNumber;

                // Drops the cached rows and restarts the grid at the top for the new selection.
                rows = null;
                loadTop10Balances();

                rowConfig.scrollPosition = 0;
            }
        }
    }

    @Override
    public void onOptionSelected(final HashMap item, int position) {
        // Same key as getLinkedRows writes; a missing value becomes the text "null" through
        // String.valueOf and is sent as is.
        String accountNumber = String.valueOf(item.get("accountNumber"));
        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("VerifyAccountService",
                errorInfo);

        // Setup errors from createPage are shown and logged, and no request goes out.
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
        } else {
            ParamMap actionRequest = connector.getRequest();
            actionRequest.map.put("ACCOUNT_NUMBER", accountNumber);


            showProgress("Verifying...", null);

            // The service name passed here picks the success branch in handleMessage.
            connector.disconnect(actionRequest, new ResponseHandler(
                    "VerifyAccountService"));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles the reply to one service call by serviceName; as an inner class it writes this
     * fragment's fields.
     */
    public class ResponseHandler extends Handler {
        public String serviceName;

        public ResponseHandler(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            // Exceptions, such as a null RETURN_CODE or an empty ACCOUNT group, fall through to
            // reportError below.
            try {
                finishPage();

                SessionState sessionState = (SessionState) msg.obj;

                // A ready state is treated as an error: the ErrorInfo from getListener is opened
                // and logged.
                if (sessionState.isReady()) {
                    ErrorInfo errInfo = sessionState.getListener();

                    openPage("handleMessage()", errInfo);
                    logEvent(errInfo.message);
                } else {
                    String returnCd = sessionState.getParam("RETURN_CODE");
                    String message = sessionState.getParam("MESSAGE");
                    String tapReturnCode = sessionState.getParam("TAP_RETURN_CODE");

                    sessionState.getRoot().getAttributes();

                    // Only "0" is success.
                    if (!returnCd.equals("0")) {
                        ErrorInfo errorInfo = getCurrentPage();

                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: "
                                + returnCd + " message:" + message;

                        openPage("handleMessage()", errorInfo);
                        // Every non-null code other than "-1" passes the last test, so it
                        // refreshes the grid; for example "1005" or "3" refresh, while null or
                        // "-1" only log the message.
                        if (tapReturnCode != null && (tapReturnCode.equals("100") || tapReturnCode.equals("1005") || !tapReturnCode.equals("-1"))) {
                            updateGrid(NetWorthFragment.this, sessionState);
                        } else {
                            logEvent(message);
                        }
                    } else {

                        if (serviceName.equals("VerifyAccountService")) {

                            NodeGroup accountGroup = sessionState
                                    .getGroup("ACCOUNT");
                            // No ACCOUNT group ends the call without navigation.
                            if (accountGroup == null) {
                                return;
                            }

                            accounts = (ArrayList<Node>) accountGroup
                                    .getChildren();

                            // Only the first account is used; an empty group throws here and is
                            // reported by the catch.
                            final Node account = accounts.get(0);

                            final String accountNumber = account.getAttribute(
                                    "ACCOUNT_NUMBER"
                            );
                            final String shortName = account.getAttribute(
                                    "ACCOUNT_SHORT_NAME"
                            );

                            final ErrorInfo errorInfo = getCurrentPage();
                            final Mark listeners = getListeners();

                            // Caches the account number and short name under LAST_ACCESSED_ACCT
                            // and LAST_ACCESSED_SNAME before navigating.
                            appInstance.getCacheManager().getCache().putString(
                                    "LAST_ACCESSED_ACCT", accountNumber
                            );
                            appInstance.getCacheManager().getCache().putString(
                                    "LAST_ACCESSED_SNAME", shortName
                            );

                            ((ScreenIntent) listeners).putExtra(
                                    "fake", "true"
                            );
                            ((ScreenIntent) listeners).putExtra(
                                    "navigateTo", "Balances"
                            );

                            // getListeners must return a ScreenIntent for the casts; its extras
                            // fake=true and navigateTo=Balances travel with the dispatch to
                            // AccountsScreen.
                            dispatch("AccountsScreen", listeners, errorInfo);

                        } else if (serviceName.equals("GetTop10Balances")) {
                            // Must be set before updateGrid, which copies it into the footer.
                            asOfDate = sessionState.getParam("FORMATTED_AS_OF_DATE");
                            updateGrid(NetWorthFragment.this, sessionState);
                        }
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    /**
     * Sends selectedIbd, selectedOfc and selectedIp as IBD_NUM, OFC_NUM and IP_NUM, so callers set
     * them first.
     */
    public void loadTop10Balances() {
        ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("GetTop10Balances",
                errorInfo);

        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
        } else {
            ParamMap actionRequest = connector.getRequest();

            actionRequest.map.put("IBD_NUM", selectedIbd);
            actionRequest.map.put("OFC_NUM", selectedOfc);
            actionRequest.map.put("IP_NUM", selectedIp);

            showProgress("Verifying", null);

            connector.disconnect(actionRequest, new ResponseHandler(
                    "GetTop10Balances"));
        }
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        // Local list shadowing the field; the loop reads this.rows, which must already be
        // non-null, as getLinkedRows leaves it.
        List<HashMap<Integer, String>> rows = new ArrayList<>();
        HashMap<Integer, String> listMap = null;

        for (HashMap<String, String> row : this.rows) {
            listMap = new HashMap<>();

            String accountNumber = String.valueOf(row.get("accountNumber"));
            String accountShortName = String.valueOf(row.get("shortName"));
            // Reads the networth key that getLinkedRows fills from NET_WORTH; a missing value
            // becomes "null".
            String networth = String.valueOf(row.get("networth"));
            int position = ViewIds.id_account_cashvalue;

            // Tablet rows show one combined cell, for example "Trust" and "456" give "Trust(456)";
            // phone rows use separate number and name cells.
            if (isTablet(getContext())) {
                listMap.put(ViewIds.id_account_shortname_number,
                        accountShortName + "(" + accountNumber + ")");
            } else {
                listMap.put(ViewIds.id_oppornw_account_number,
                        accountNumber);
                listMap.put(ViewIds.id_oppornw_account_shortname,
                        accountShortName);

                position = ViewIds.id_oppornw_networth;
            }

            // The value goes to id_account_cashvalue on tablets and to id_oppornw_networth on
            // phones.
            listMap.put(position, networth);
            rows.add(listMap);
        }
        return rows;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // Lazily creates the cache so the result is never null.
        if (rows == null) {
            rows = new LinkedList<>();
        }
        String[] keys = new String[]{"accountNumber", "shortName",
                "networth"};
        // Without a response or its group, the earlier cached list is returned unchanged.
        if (response == null) {
            return rows;
        }

        NodeGroup group = response.getGroup("T10_BAL_BY_NW_ITEM");

        if (group == null) {
            return rows;
        }

        ArrayList<Node> accounts = (ArrayList<Node>) group.getChildren();
        Node node;

        // Rebuilds the list with one entry per child, in response order.
        rows = new LinkedList<>();
        for (int i = 0; i < accounts.size(); i++) {
            node = accounts.get(i);
            HashMap<String, String> entry = new HashMap<>();

            String shortName = node.getAttribute("SHORT_NAME");

            // A null or empty SHORT_NAME becomes an empty string; ACCOUNT_NUMBER and NET_WORTH are
            // stored as returned, null included.
            if (shortName == null || shortName.length() <= 0) {
                shortName = "";
            } else {
                shortName = node.getAttribute("SHORT_NAME");
            }

            String[] values = new String[3];
            values[0] = node.getAttribute("ACCOUNT_NUMBER");
            values[1] = shortName;
            values[2] = node.getAttribute("NET_WORTH");

            // keys and values share positions: 0 account number, 1 short name, 2 net worth.
            for (int j = 0; j < keys.length; j++) {
                entry.put(keys[j], values[j]);
            }
            rows.add(entry);
        }

        return rows;
    }

    /**
     * Reads the boolean resource ResourceIds.isTablet; a null context throws.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(
                ResourceIds.isTablet
        );
    }
}
