/*
 * Shows a paged list of household account activity and lets the user open an account from it.
 * showLoading reads the group and creator ids and, when the group changes, calls reloadPage, which
 * clears the paging state and calls fetchActivity to send GetGroupActivityService for up to 20
 * items. ServiceResponseHandler stores the returned scroll key and sequence number and passes the
 * response to showActivityGrid, which rebuilds the grid fragment. The grid then pulls its rows
 * back through getLinkedRows and getListMaps. Selecting a row sends VerifyAccountService, and that
 * reply caches the account and dispatches to the accounts screen.
 */
package app.household;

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
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentTransaction;

public class HouseholdActivityFragment extends ScreenFragment implements PageView {
    /**
     * Activity rows accumulated across pages; null means the next getLinkedRows call starts a
     * fresh list.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    public ConfigSectionFragment gridAdapter = null;
    public SectionConfig gridConfig = new SectionConfig();
    public View view;
    public String groupId;
    /**
     * Paging cursor from the last response. Blank means the first page; a non-blank value turns on
     * load-more and is sent back as SCROLL_KEY.
     */
    public String scrollKey = "";
    public String creatorId;
    public String transSequenceNumber = "";
    /**
     * Latest response, set by showActivityGrid and read by getLinkedRows.
     */
    public SessionState response;
    public ArrayList<Node> accounts;
    /**
     * Group id of the data now loaded; showLoading compares against it to avoid refetching the
     * same group.
     */
    public String loadedGroupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.household_activity, container, false);
        return view;
    }

    @Override
    public void reloadPage() {
        // Clearing rows, the paging keys and gridAdapter makes fetchActivity ask for the first
        // page. It also makes showActivityGrid start at scroll position 0 instead of copying the
        // old grid's first visible item.
        appInstance.restart();
        rows = null;
        scrollKey = "";
        transSequenceNumber = "";
        gridAdapter = null;
        gridConfig.scrollPosition = 0;
        fetchActivity();
    }

    @Override
    public void showLoading() {
        // The ids are read from the controller's bundle on every call, but a fetch happens only
        // when the group id is non-blank and differs from loadedGroupId after trimming; for
        // example, calls with " G1" and then "G1" reload once.
        groupId = ((ScreenController) activity).getBundle().getString("GROUP_ID");
        creatorId = ((ScreenController) activity).getBundle().getString("CREATOR_ID");
        if (groupId != null && !groupId.trim().equals("")) {
            if (loadedGroupId == null || !loadedGroupId.trim().equals(groupId.trim())) {
                loadedGroupId = groupId;
                reloadPage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Appends the rows of the latest response; the list is only cleared on reload.
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (rows == null) {
            rows = new LinkedList<HashMap<String, String>>();
        }
        // keySet and valueSet are matched by index, so both must keep the same order and the 17
        // entries the copy loop expects; for example, index 12 maps TRANS_CODE to transactionCode.
        String[] keySet = {"Process Date", "accountNumber", "accountShortName", "securityDescription",
                "symbol", "cusip", "buySell", "price", "tradeDate",
                "settlementDate", "quantity", "entryDescription", "transactionCode", "transaction", "baseNetAmount", "transactionNetAmount", "transactionDescription"};
        // Each child of the ACTIVITY group becomes one row; with 20 rows already held and 20 new
        // children, 40 rows are returned.
        List children = (ArrayList) response.getGroup("ACTIVITY").getChildren();
        for (int idx = 0; idx < children.size(); ++idx) {
            Node node = (Node) children.get(idx);

            HashMap<String, String> row = new HashMap<>();
            String[] valueSet =
                    {node.getAttribute("PROCESS_DATE"), node.getAttribute("ACCOUNT_NUMBER"),
                            node.getAttribute("ACCOUNT_SHORT_NAME"),
                            node.getAttribute("SECURITY_DESCRIPTION"),
                            node.getAttribute("SYMBOL"), node.getAttribute("CUSIP"),
                            node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"),
                            node.getAttribute("TRADE_DATE"),
                            node.getAttribute("SETTLEMENT_DATE"),
                            node.getAttribute("QUANTITY"),
                            node.getAttribute("ENTRY_DESCRIPTION"),
                            node.getAttribute("TRANS_CODE"),
                            node.getAttribute("TRANSACTION"),
                            node.getAttribute("BASE_NET_AMOUNT"),
                            node.getAttribute("TRANS_NET_AMOUNT"),
                            node.getAttribute("TRANS_DESCRIPTION")};

            for (int fidx = 0; fidx < 17; ++fidx) {
                row.put(keySet[fidx], valueSet[fidx]);
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Called with each activity response to be shown. It stores the response for getLinkedRows and
     * replaces the grid child fragment with a new ConfigSectionFragment built on the shared
     * gridConfig.
     */
    public static void showActivityGrid(HouseholdActivityFragment accInst, SessionState res) {
        String act = res.getParam("FORMATTED_AS_OF_DATE");
        accInst.response = res;
        FragmentTransaction t = accInst.getChildFragmentManager().beginTransaction();

        Bundle configBundle = new Bundle();
        BaseSectionFragment bgf = accInst.gridAdapter;
        // The old grid's first visible item is carried into the new grid so that appending a page
        // keeps the scroll position. After reloadPage, gridAdapter is null and the position stays
        // 0.
        if (bgf != null) {
            accInst.gridConfig.scrollPosition = bgf.firstVisibleItem;
        }
        configBundle.putBoolean("enablePullToRefresh", true);
        // Load-more is offered only while the server has returned a non-blank scroll key, which
        // onIndexChanged then sends back.
        if (accInst.scrollKey != null && accInst.scrollKey.trim().length() > 0) {
            configBundle.putBoolean("enableLoadMore", true);
        }

        accInst.gridConfig.rowLayout = R.layout.household_activity_row_view;

        accInst.gridConfig.dataSource = accInst;
        accInst.gridAdapter = new ConfigSectionFragment(accInst.gridConfig, configBundle);

        // Dividers are turned off on tablets, as read from the ResourceIds.isTablet boolean
        // resource.
        if (HouseholdActivityFragment.isTablet(accInst.getActivity()))
            accInst.gridAdapter.dividerEnabled = false;
        else
            accInst.gridAdapter.dividerEnabled = true;


        // The formatted as-of date becomes the grid footer when it is present.
        if (act != null && !act.isEmpty())
            accInst.gridAdapter.footerText = act;

        accInst.gridAdapter.stickyEnabled = true;
        accInst.gridAdapter.setArguments(accInst.gridAdapter.arguments);

        t.replace(ViewIds.householdActivityGridContainer, accInst.gridAdapter, null);
        t.commit();
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }

    /**
     * Requires rows to have been built by getLinkedRows; turns each row into display strings keyed
     * by view id. String.valueOf turns a missing value into the text "null", so only symbol and
     * accountShortName are checked and replaced with empty text.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> dataList = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> item : rows) {

            HashMap<Integer, String> row = new HashMap<>();

            String descValue = String.valueOf(item.get("securityDescription"));
            String newVal = "";
            String securityShortName = newVal;
            // Example: symbol " ABC " and description "Acme" give "ABC Acme"; with no symbol the
            // result is " Acme".
            String symbolValue = String.valueOf(item.get("symbol")).equals("null") ? ""
                    : String.valueOf(item.get("symbol"))
                    .trim();
            symbolValue = symbolValue + " " + descValue;
            String accountNumberValue = String.valueOf(item.get("accountNumber"));
            if (!String.valueOf(item.get("accountShortName"))
                    .equals("null"))
                securityShortName = String.valueOf(
                        item.get("accountShortName"))
                        .trim();
            // With short name "Joint" and number "123", tablets show "Joint (123)" and phones show
            // "Joint(123)". The same text fills both account fields below.
            accountNumberValue = isTablet(getActivity()) ?
                    securityShortName + " (" + String.valueOf(item.get("accountNumber")) + ")"
                    : securityShortName + "(" + String.valueOf(item.get("accountNumber")) + ")";
            // Phones prefix the net amount with "$"; tablets show it as received.
            String transactionNetAmountValue = isTablet(getActivity()) ?
                    String.valueOf(item.get("transactionNetAmount"))
                    : "$" + String.valueOf(item.get("transactionNetAmount"));

            String quantityValue = String.valueOf(item.get("quantity"));

            row.put(ViewIds.id_household_activity_account_name, accountNumberValue);
            row.put(ViewIds.id_household_activity_process_date, String.valueOf(item.get("Process Date")));
            row.put(ViewIds.id_household_activity_acc_desc, accountNumberValue);
            row.put(ViewIds.id_household_activity_account_desc, String.valueOf(item.get("securityDescription")));
            row.put(ViewIds.id_household_activity_entry_desc_label, String.valueOf(item.get("transactionDescription")));
            row.put(ViewIds.id_household_activity_net_amount, transactionNetAmountValue);
            row.put(ViewIds.id_household_activity_symbol_and_sec_desc, symbolValue);
            row.put(ViewIds.id_household_activity_quantity, quantityValue);
            dataList.add(row);
        }
        return dataList;
    }

    @Override
    public void onIndexChanged(int index) {
        fetchActivity();
    }

    @Override
    public void onOptionSelected(HashMap data, int index) {
        String accId = (String) data.get("accountNumber");
        ErrorInfo ei = getCurrentPage();
        Connector c = createPage("VerifyAccountService", ei);

        if (ei.isError()) {
            openPage("onClick()", ei);
            logEvent(ei.message);
        } else {
            ParamMap hmand = c.getRequest();
            hmand.map.put("ACCOUNT_NUMBER", accId);
            showProgress("Verifying...", null);
            c.disconnect(hmand, new ServiceResponseHandler("VerifyAccountService"));
        }
    }

    /**
     * Requests one page of group activity for loadedGroupId; the result comes back through
     * ServiceResponseHandler.
     */
    public void fetchActivity() {
        ErrorInfo ei = getCurrentPage();

        Connector c = createPage("GetGroupActivityService", ei);

        if (ei.isError()) {
            openPage("onClick()", ei);
            logEvent(ei.message);
        } else {
            ParamMap hmand = c.getRequest();
            ((ScreenController) activity).getBundle().getString("GROUP_ID");
            ((ScreenController) activity).getBundle().getString("CREATOR_ID");

            hmand.map.put("GROUP_ID", loadedGroupId);
            hmand.map.put("CREATOR_ID", creatorId);
            // Continuation parameters are sent only after a response has supplied a non-blank
            // scroll key. The first request after reloadPage carries neither of them.
            if (scrollKey != null && scrollKey.trim().length() > 0) {
                hmand.map.put("SCROLL_KEY", scrollKey);
                hmand.map.put("DURATION_CODE", "2");
            }
            if (transSequenceNumber != null && transSequenceNumber.trim().length() > 0) {
                hmand.map.put("TRANS_SEQUENCE_NUMBER", transSequenceNumber);
            }
            // Page size requested per call: 20 items.
            hmand.map.put("MAX_ITEMS", "20");
            showProgress("Verifying...", null);
            c.disconnect(hmand, new ServiceResponseHandler("GetGroupActivityService"));
        }
    }

    /**
     * Routes a service reply by the service name it was created with. Any exception thrown while
     * handling is passed to reportError.
     */
    public class ServiceResponseHandler extends Handler {
        public String serviceName;

        public ServiceResponseHandler(String serviceName) {
            super();
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // finishPage runs first on every reply.
                finishPage();
                SessionState response = (SessionState) message.obj;
                // When isReady() is true, the listener's ErrorInfo is shown and logged and the
                // reply is otherwise ignored.
                if (response.isReady()) {
                    ErrorInfo ei = response.getListener();
                    openPage("handleMessage()", ei);
                    logEvent(ei.message);
                    return;
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String returnMessage = response.getParam("MESSAGE");
                    String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                    // Paging keys are stored before the return code is checked, so a failing reply
                    // still updates them.
                    scrollKey = response.getParam("SCROLL_KEY");
                    transSequenceNumber = response.getParam("TRANS_SEQUENCE_NUMBER");
                    if (!returnCode.equals("0")) {
                        ErrorInfo ei = getCurrentPage();
                        ei.setFailure();
                        ei.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMessage;
                        openPage("handleMessage()", ei);
                        if (serviceName.equals("VerifyAccountService")) {
                            logEvent(returnMessage);
                        } else if (serviceName.equals("GetGroupActivityService")) {
                            // For activity, a non-zero return code with TAP_RETURN_CODE "100"
                            // still shows the grid. Any other failure shows a snackbar after the
                            // error page.
                            if (tapReturnCode != null && tapReturnCode.equals("100")) {
                                showActivityGrid(HouseholdActivityFragment.this, response);
                            } else {
                                showSnackbar(null, getView(), null);
                            }

                        }
                        return;
                    }
                    if (serviceName.equals("GetGroupActivityService")) {
                        showActivityGrid(HouseholdActivityFragment.this, response);
                    } else if (serviceName.equals("VerifyAccountService")) {
                        // Only the first ACCOUNT node is used; an empty group throws and ends in
                        // reportError.
                        NodeGroup g = response.getGroup("ACCOUNT");
                        List nodes = (ArrayList) g.getChildren();
                        accounts = (ArrayList<Node>) nodes;
                        Node node = accounts.get(0);
                        String accountNumber = node.getAttribute("ACCOUNT_NUMBER");
                        String accountShortName = node.getAttribute("ACCOUNT_SHORT_NAME");

                        ErrorInfo ei = getCurrentPage();
                        Mark mark = getListeners();
                        // The account number and short name are cached before dispatching to
                        // AccountsScreen with navigateTo set to Activity.
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accountShortName);
                        ((ScreenIntent) mark).putExtra("fake", "true");
                        ((ScreenIntent) mark).putExtra("navigateTo", "Activity");
                        dispatch("AccountsScreen", mark, ei);
                    }
                }
            } catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }
    }
}
