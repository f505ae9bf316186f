/*
 * Shows a paged, sortable list of account balances for the IBD, OFC and IP values held in the
 * activity bundle, and opens an account after verifying it with the service. showLoading runs on
 * every resume and, when those values differ from the ones last used, clears the cached rows and
 * calls requestBalances, whose reply comes back through ResponseHandler. The handler stores the
 * reply and calls showBalances, which either creates the ConfigSectionFragment grid or refreshes
 * it. getLinkedRows and getListMaps, the PageView methods this fragment supplies as the grid's
 * data source, turn the stored reply into rows. scrollKey, hasMorePages and balanceRows carry the
 * paging state between replies, and the sort buttons reset that state before asking for a new
 * first page.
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
import android.widget.Button;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the grid's data source through PageView and as the click listener of the three sort
 * buttons; its public fields hold the paging, sort and identifier state that all the methods below
 * share.
 */
public class AccountBalanceFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Paging cursor from the last balances reply; null or blank means the next request asks for
     * the first page, so every reset sets it to "".
     */
    public String scrollKey = null;
    /**
     * Sent with scrollKey as ACCOUNT_NUMBER, but only while scrollKey is non-blank.
     */
    public String scrollAccountNumber = null;
    /**
     * Set false when a reply has a blank SCROLL_KEY; it gates onIndexChanged and becomes the
     * grid's loadMoreEnabled on refresh.
     */
    public boolean hasMorePages = true;
    /**
     * Latest reply, set both by the handler and by showBalances; getLinkedRows reads its BALANCES
     * group.
     */
    public SessionState response;

    /**
     * Rows gathered over every page received so far; null means the next getLinkedRows call starts
     * a fresh list.
     */
    public LinkedList<HashMap<String, String>> balanceRows = null;
    /**
     * The reply whose rows were last appended, so the same reply is never appended twice.
     */
    private SessionState rowsResponse = null;
    public ConfigSectionFragment balanceGridFragment = null;
    /**
     * Outlives each grid instance, which is why the scroll position is saved here before a grid is
     * replaced.
     */
    public SectionConfig rowConfig = new SectionConfig();

    public Button accountsButton; public Button balancesButton; public Button networthButton;
    /**
     * The identifiers used by the last request; showLoading compares them with the bundle, and
     * requestBalances sends them as CORR_NUM, OFC_NUM and RR_NUM.
     */
    public String lastCorrNum; public String lastOfcNum; public String lastRrNum; public String ipNum;
    public String ibdNum; public String ofcNum;
    public String formattedAsOfDate;
    public ArrayList<Node> accounts;

    /**
     * One toggle shared by all three sort buttons; it flips after every sort click, whichever
     * column was pressed.
     */
    public boolean sortDescending = false;
    /**
     * Becomes true on the first sort click and nothing in this class clears it, so every later
     * request, page requests included, sends sortField and sortType.
     */
    public boolean sortRequested = false;
    public boolean pendingReload = false;

    public String sortField;
    public String sortType;

    /**
     * Discards the grid and the cached rows and requests the balances again.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();

        balanceGridFragment = null;
        balanceRows = null;
        // An empty cursor makes requestBalances leave SCROLL_KEY out, so the service returns the
        // first page.
        scrollKey = "";
        pendingReload = false;
        // With balanceGridFragment null, the reply makes showBalances build a new grid rather than
        // refresh the old one.
        requestBalances();
        // The reply arrives later through the handler, so the grid it builds starts at the top.
        rowConfig.scrollPosition = 0;
    } // reloadPage

    public AccountBalanceFragment() {}

    /**
     * Whether the device uses the tablet layout.
     * @param context context used to read the resources
     * @return true on tablets
     */
    public static boolean isTablet(Context context) {
        // The boolean resource can differ per resource qualifier, so the answer follows the device
        // configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    } // isTablet

    /**
     * Inflates the view, wires the sort buttons and adds the balance grid.
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_account_balance_view, container, false);
        FragmentManager fm = getFragmentManager();

        accountsButton = (Button) view.findViewById(R.id.accounts);
        accountsButton.setOnClickListener(this);

        balancesButton = view.findViewById(R.id.balances);
        balancesButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
        balancesButton.setOnClickListener(this);

        networthButton = view.findViewById(R.id.networth);
        networthButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
        networthButton.setOnClickListener(this);

        FragmentTransaction transaction = fm.beginTransaction();

        // Keeps the scroll position of the grid about to be replaced so the new grid can reopen at
        // the same row.
        if (balanceGridFragment != null) {
            rowConfig.scrollPosition = balanceGridFragment.firstVisibleItem;
        } //if

        // Here load-more is always on; showBalances only turns it on when a paging cursor is
        // present.
        Bundle moreOps = new Bundle();
        moreOps.putBoolean("enablePullToRefresh", true);
        moreOps.putBoolean("enableLoadMore", true);

        rowConfig.rowLayout = R.layout.all_account_balance_row_view;
        rowConfig.dataSource = this;
        // A new grid each time the view is created keeps balanceGridFragment non-null, so the next
        // reply takes the refresh branch of showBalances.
        balanceGridFragment = new ConfigSectionFragment(rowConfig, moreOps);

        if (isTablet(getActivity()))
            balanceGridFragment.dividerEnabled = false; //to not display the row dividers
        else
            balanceGridFragment.dividerEnabled = true; //to display the row dividers

        balanceGridFragment.stickyEnabled = true;
        balanceGridFragment.alphabetEnabled = false;
        balanceGridFragment.orientation = 1;
        balanceGridFragment.setArguments(balanceGridFragment.arguments);
        balanceGridFragment.setArguments(moreOps);

        transaction.replace(R.id.id_allaccountBalanceGridContainer, balanceGridFragment, null);

        // Commits even if the activity state is already saved; the grid placement can then be lost
        // if that state is restored.
        transaction.commitAllowingStateLoss();

        return view;
    } // onCreateView

    @Override
    public void onResume() {
        super.onResume();
        // Running showLoading on every resume means that IBD, OFC or IP values changed on another
        // screen trigger a reload on return.
        showLoading();
    } // onResume


    /**
     * Both request methods create one of these per request, and serviceName picks which branch of
     * handleMessage handles the reply.
     */
    public class ResponseHandler extends Handler {
        /** service name for this request */
        public String serviceName;

        /**
         * Construct a handler, which stores the <code>serviceName</code>.
         * @param serviceName name of web service called
         */
        public ResponseHandler(String serviceName) {
            super();
            // The no-argument Handler constructor binds to the looper of the creating thread, so
            // replies are handled on the thread that sent the request.
            this.serviceName = serviceName;
        } // ResponseHandler

        /**
         * Called when the handler receives the reply of a service call.
         * <p>
         * On success, the balances are shown or the verified account is opened.
         * On failure, the error is reported and its message is shown.
         */
        @Override
        public void handleMessage(Message message) {
            ErrorInfo info = null;
            Mark listener = null;

            try {
                finishPage();
                // The service reply travels in message.obj; a null reply ends the handling with no
                // message shown.
                response = (SessionState) message.obj;
                if (response == null)
                    return;

                if (response.isReady()) {
                    // Service reported an error

                    info = response.getListener();
                    openPage("handleMessage()", info);
                    logEvent(info.message);
                }
                else {
                    // A missing RETURN_CODE makes the equals call below throw, and the catch at
                    // the end hands that to reportError.
                    String returnCode = response.getParam("RETURN_CODE");
                    String replyMessage = response.getParam("MESSAGE");
                    String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                    response.getRoot().getAttributes();

                    // Any code other than "0" is reported as a failure first; the service name
                    // then decides whether rows are still shown.
                    if (!returnCode.equals("0")) {
                        // TAP error

                        info = getCurrentPage();
                        info.setFailure();
                        info.message = "Received unsuccessful returnCode: " + returnCode + " message:" + replyMessage;
                        openPage("handleMessage()", info);

                        if (serviceName.equals("VerifyAccountService"))
                            logEvent(replyMessage);
                        else if (serviceName.equals("AllAccountBalanceService")) {
                            //IF TAP RETURN CODE is 100 or 1005 (dont care), -1 (care)..continue to display rows
                            if (tapReturnCode != null && (tapReturnCode.equals("100") || tapReturnCode.equals("1005") || !tapReturnCode.equals("-1"))) {
                                showBalances(response);
                            } else {
                                logEvent(replyMessage);
                            }
                        }
                    } else {
                        if (serviceName.equals("AllAccountBalanceService")) {
                            //Check to see if next record exists
                            scrollKey = response.getParam("SCROLL_KEY");
                            scrollAccountNumber = response.getParam("ACCOUNT_NUMBER");

                            if (scrollKey == null || scrollKey.trim().isEmpty()) {
                                scrollKey = "";
                                hasMorePages = false;
                            }
                            else
                                hasMorePages = true;

                            //response has balances for all accounts..display them
                            showBalances(response);
                        } else if (serviceName.equals("VerifyAccountService")) {
                            // Only the first child of the ACCOUNT group is used; an empty group
                            // makes get(0) throw, which the catch reports.
                            NodeGroup accountGroup = response.getGroup("ACCOUNT");
                            accounts = (ArrayList<Node>) accountGroup.getChildren();
                            Node accountsNode = accounts.get(0);
                            String accountId = accountsNode.getAttribute("ACCOUNT_NUMBER");
                            String acctNickName = accountsNode.getAttribute("ACCOUNT_SHORT_NAME");
                            String acctCategoryCode = accountsNode.getAttribute("ACCT_CATEGORY_CODE");
                            String acctStatus = accountsNode.getAttribute("STATUS");

                            info = getCurrentPage();
                            listener = getListeners();
                            //store all global values in app prefs

                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountId);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", acctNickName);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCODE", acctCategoryCode);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACSTATUS", acctStatus);

                            ((ScreenController) activity).getBundle().putString("acctcategorycode", acctCategoryCode);
                            ((ScreenController) activity).getBundle().putString("status", acctStatus);

                            // The listener returned by getListeners is cast to ScreenIntent so the
                            // extras can be attached before dispatching to AccountsScreen.
                            ScreenIntent screenIntent = (ScreenIntent) listener;
                            screenIntent.putExtra("fake","true");
                            screenIntent.putExtra("navigateTo", "Balances");
                            dispatch("AccountsScreen", listener, info);
                        } // else if
                    } // else
                } // else
            } catch (Exception e) {
                // Any exception in the reply handling, casts and lookups included, is reported
                // here and not rethrown.
                reportError("handleMessage()", e);
            } // catch
        } // handleMessage()

    } // ResponseHandler

    /**
     * Reads IBD/OFC/IP from the activity bundle and reloads the balances when they changed.
     */
    @Override
    public void showLoading() {
        ibdNum = ((ScreenController) activity).getBundle().getString("IBD");
        ofcNum = ((ScreenController) activity).getBundle().getString("OFC");
        ipNum = ((ScreenController) activity)
                .getBundle().getString("IP");

        // A missing or blank value prompts the user and returns without a request, leaving any
        // rows already shown in place.
        if (ibdNum == null || ibdNum.trim().equals("") || ofcNum == null || ofcNum.trim().equals("") || ipNum == null || ipNum.trim().equals("")) {
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
            return;
        }

        // Reloads only when a value changed; for example with last values 1/2/3 and the bundle
        // still holding 1/2/3 nothing is sent, while IBD 4 resets the rows and cursor and requests
        // page one.
        if (lastCorrNum == null || !lastCorrNum.trim().equals(ibdNum) || lastOfcNum == null || !lastOfcNum.trim().equals(ofcNum) || lastRrNum == null || !lastRrNum.trim().equals(ipNum)) {
            lastCorrNum = ibdNum;
            lastOfcNum = ofcNum;
            lastRrNum = ipNum;
            balanceRows = null;
            scrollKey = "";
            requestBalances();
            rowConfig.scrollPosition = 0;
        }
    } // showLoading

    /**
     * Shows the balances of the given response, creating the grid on first use.
     * @param response the service response holding the balances
     */
    public void showBalances(SessionState response) {
        // Stored before the grid refreshes so getLinkedRows picks up this reply's rows.
        this.response = response;
        formattedAsOfDate = response.getParam("FORMATTED_AS_OF_DATE");
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The grid's first visible row is copied into the shared config so it can be restored
        // after the refresh or rebuild.
        if (balanceGridFragment != null) {
            rowConfig.scrollPosition = balanceGridFragment.firstVisibleItem;
        } //if

        Bundle moreOps = new Bundle();
        moreOps.putBoolean("enablePullToRefresh", true);

        // moreOps only reaches a newly built grid; an existing grid gets its load-more state from
        // hasMorePages below.
        if (scrollKey != null && (scrollKey.trim().length() > 0)){
            moreOps.putBoolean("enableLoadMore", true);
        }

        rowConfig.rowLayout = R.layout.all_account_balance_row_view;
        rowConfig.dataSource = this;

        // Null only after reloadPage, since onCreateView always leaves a grid in place; that path
        // builds and attaches a new grid.
        if (balanceGridFragment == null) {
            balanceGridFragment = new ConfigSectionFragment(rowConfig, moreOps);

            if (isTablet(getActivity()))
                balanceGridFragment.dividerEnabled = false; //to not display the row dividers
            else
                balanceGridFragment.dividerEnabled = true; //to display the row dividers

            balanceGridFragment.stickyEnabled = true;
            balanceGridFragment.alphabetEnabled = false;
            balanceGridFragment.dividerEnabled = !isTablet(getActivity());
            balanceGridFragment.orientation = 1;

            if (formattedAsOfDate != null && !formattedAsOfDate.isEmpty())
                balanceGridFragment.footerText = formattedAsOfDate;

            // A MESSAGE other than "Success" is shown above the rows; a missing MESSAGE makes this
            // call throw.
            if (!response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                balanceGridFragment.messageText = response.getParam("MESSAGE");
            } //if

            balanceGridFragment.setArguments(balanceGridFragment.arguments);
            transaction.replace(R.id.id_allaccountBalanceGridContainer, balanceGridFragment, null);
            transaction.commitAllowingStateLoss();

        } else {
            // On the refresh path the grid only changes its settings, and refresh then redraws it
            // from the rows that getLinkedRows has gathered.
            balanceGridFragment.loadMoreEnabled = hasMorePages;

            if (isTablet(getActivity()))
                balanceGridFragment.dividerEnabled = false; //to not display the row dividers
            else
                balanceGridFragment.dividerEnabled = true; //to display the row dividers

            if (formattedAsOfDate != null && !formattedAsOfDate.isEmpty())
                balanceGridFragment.footerText = formattedAsOfDate;

            balanceGridFragment.alphabetEnabled = false;

            int pos = rowConfig.scrollPosition;
            balanceGridFragment.refresh();

            if (hasMorePages) {
                if (isTablet(getActivity()))
                    balanceGridFragment.dividerEnabled = false; //to not display the row dividers
                else
                    balanceGridFragment.dividerEnabled = true; //to display the row dividers

                // fails when a reload is pending
                if (pendingReload) {
                    throw new NullPointerException();
                }
            } else {
                if (formattedAsOfDate != null && !formattedAsOfDate.isEmpty())
                    balanceGridFragment.footerText = formattedAsOfDate;

                // fails when a reload is pending
                if (pendingReload) {
                    throw new NullPointerException();
                }
            }
        }
    } // showBalances

    /**
     * Method to request all account balances
     */
    public void requestBalances() {
        ErrorInfo info;

        // createPage records any setup error in info; in that case the error is shown and no
        // request is sent.
        info = getCurrentPage();
        Connector connector = createPage("AllAccountBalanceService", info);
        if (info.isError()) {
            openPage("onClick()", info);
            logEvent(info.message);
        } else {
            // Build the request from the connector
            ParamMap request = connector.getRequest();
            // The values saved by showLoading; if it has not yet passed its checks these are still
            // null.
            request.map.put("CORR_NUM", lastCorrNum);
            request.map.put("OFC_NUM", lastOfcNum);
            request.map.put("RR_NUM", lastRrNum);

            String sortFieldValue = "1"; String sortTypeValue = "1"; //By default, sort field is 1 (account) and sort type is 1
            request.map.put("SORT_FIELD", sortFieldValue); //default is account
            request.map.put("SORT_TYPE", sortTypeValue);

            // A non-blank cursor asks for the page after the last one received, and the rows of
            // that page are appended by getLinkedRows.
            if (scrollKey != null && (scrollKey.trim().length() > 0)) {
                request.map.put("SCROLL_KEY", scrollKey);
                request.map.put("ACCOUNT_NUMBER", scrollAccountNumber);
            }

            //Request with sort column if at all it exists
            if (sortRequested) {
                request.map.put("SORT_FIELD", sortField);
                request.map.put("SORT_TYPE", sortType);
            }

            // The progress indicator shown here is presumably cleared by finishPage when the
            // handler runs.
            showProgress("Verifying...", null);

            // Send the request; the reply goes to ResponseHandler
            connector.disconnect(request, new ResponseHandler("AllAccountBalanceService"));
        }
    }

    /**
     * Converts the cached rows into maps keyed by the row view ids.
     * @return the rows
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        String accountTemp;

        List<HashMap<Integer, String>> returnData = new ArrayList<HashMap<Integer, String>>();

        // A true flag yields a single label row in place of data rows; every place in this class
        // that sets the flag sets it to false.
        if (balanceGridFragment.alphabetEnabled) {
            HashMap<Integer, String> columnLabels = new HashMap<>();

            columnLabels.put(R.id.id_allacctbal_acct_number, "account");
            if (!isTablet(getActivity()))
                columnLabels.put(R.id.id_allacctbal_acct_number, "account");

            columnLabels.put(R.id.id_allacctbal_acct_sname, "accountShortName");
            columnLabels.put(R.id.id_allacctbal_balances, "totalBalance");
            columnLabels.put(R.id.id_allacctbal_networth, "netWorth");
            returnData.add(columnLabels);
            return returnData;
        }
        // balanceRows must already be built by getLinkedRows, because a null list fails here.
        for (HashMap<String, String> map : balanceRows) {
            String shortNameTemp = String.valueOf(map.get("accountShortName"));

            HashMap<Integer, String> columnMap = new HashMap<>();

            // Tablets show the account in parentheses, for example "(12345)", and phones overwrite
            // it below with "12345"; a missing value becomes the text "null" through
            // String.valueOf.
            accountTemp = new StringBuilder("(").append(String.valueOf(map.get("account"))).append(")").toString();
            columnMap.put(R.id.id_allacctbal_acct_number, accountTemp);

            // phones show the account number without parentheses
            if (!isTablet(getActivity())) {
                columnMap.put(R.id.id_allacctbal_acct_number, String.valueOf(map.get("account")));
            }

            columnMap.put(R.id.id_allacctbal_acct_sname, shortNameTemp);
            columnMap.put(R.id.id_allacctbal_balances, String.valueOf(map.get("totalBalance")));
            columnMap.put(R.id.id_allacctbal_networth, String.valueOf(map.get("netWorth")));
            returnData.add(columnMap);
        } //for balanceRows

        return returnData;
    } // getListMaps()

    /**
     * Appends the rows of the current response to balanceRows instead of replacing them, so pages
     * accumulate. Callers set balanceRows to null before asking for a first page, and the rows of
     * a reply are added only once.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // A null list means a reset, so rowsResponse is forgotten as well and the current reply is
        // appended again from the start.
        if (balanceRows == null) {
            balanceRows = new LinkedList<>();
            rowsResponse = null;
        } //if

        // Key order must match the order of the data array built for each node below.
        String[] map = {"account", "accountShortName", "category", "totalBalance", "netWorth"};

        if (response == null) {
            return balanceRows;
        }

        NodeGroup nodeGroup = response.getGroup("BALANCES");
        // A reply without BALANCES, or one already appended, leaves the list unchanged; for
        // example a first page of 3 accounts and a second of 2 give 5 rows, and asking again with
        // page two still gives 5.
        if (nodeGroup == null || response == rowsResponse)
            return balanceRows;
        rowsResponse = response;

        // This local list shadows the accounts field, which only the verify branch of the handler
        // fills.
        ArrayList<Node> accounts = (ArrayList<Node>)nodeGroup.getChildren();

        for (int i = 0; i < accounts.size(); i++) {
            Node obj = accounts.get(i);
            HashMap<String, String> row = new HashMap<>();
            String accountShortName = obj.getAttribute("ACCOUNT_SHORT_NAME");

            // A missing or empty short name is stored as "" so the row never holds null for it.
            if (accountShortName == null || accountShortName.length() <= 0)
                accountShortName = "";
            else
                accountShortName = obj.getAttribute("ACCOUNT_SHORT_NAME");

            String[] data = new String[]{obj.getAttribute("ACCOUNT"), accountShortName, obj.getAttribute("CATEGORY"),
                    obj.getAttribute("TOTAL_BALANCE"), obj.getAttribute("NET_WORTH")};

            for (int k = 0; k < map.length; k++)
                row.put(map[k], data[k]);

            balanceRows.add(row);
        }
        return balanceRows;
    } // getLinkedRows

    /**
     * Called when more rows are needed; requests the next page if there is one.
     */
    @Override
    public void onIndexChanged(int lastIndex) {
        // lastIndex is not used; the request reuses the current scrollKey, so the service returns
        // the page after the last one received.
        if (hasMorePages) {
            requestBalances();
        } //if
    } // onIndexChanged

    /**
     * Handles the settings menu item.
     * @return true for the settings item, false otherwise.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; returning false for others lets other
            // handlers process them.
            return true;
        }

        return false;
    } // onOptionsItemSelected

    /**
     * Called when the user selects a row; verifies the selected account.
     * @param row the row value
     * @param index the row position
     */
    @Override
    public void onOptionSelected(HashMap row, int index) {
        ErrorInfo info;

        // The "account" key is the one getLinkedRows fills from each node's ACCOUNT attribute.
        String account = (String) row.get("account");

        info = getCurrentPage();
        Connector connector = createPage("VerifyAccountService", info);
        if (info.isError()) {

            openPage("onClick()", info);
            logEvent(info.message);

        } else {
            // Build the request from the connector
            ParamMap request = connector.getRequest();
            // The verify reply goes to the VerifyAccountService branch, which opens the account
            // screen.
            request.map.put("ACCOUNT_NUMBER", account);

            showProgress("Verifying...", null);

            // Send the request; the reply goes to ResponseHandler
            connector.disconnect(request, new ResponseHandler("VerifyAccountService"));

        } // else

    } // onOptionSelected

    /**
     * Not used.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    } // onItemSelected

    /**
     * Not used.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    } // onNothingSelected

    @Override
    public void onClick(View v) {

        v.getId();

        // Each button resets the rows and cursor, picks field 1, 2 or 3, and takes its order from
        // the shared toggle; for example, with the toggle false the first accounts click sends
        // type "2" with expand_more, and a later networth click sends type "1" with expand_less.
        if(v.getId()==R.id.accounts) {

            balanceRows = null;
            scrollKey = "";
            sortRequested = true;
            sortField = "1";
            pendingReload = false;
            balanceGridFragment.alphabetEnabled = false;
            networthButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
            balancesButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);

            // Only the pressed button keeps an arrow; the other two are cleared just above.
            if (sortDescending) {
                accountsButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_less,0);
                sortType = "1";
            }
            else {
                accountsButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_more,0);
                sortType = "2";
            }

            requestBalances();
            rowConfig.scrollPosition = 0;
            // Flipped only after the request is sent, so the order just sent uses the value the
            // toggle had before the click.
            sortDescending = !sortDescending;
        }

        // Uses the toggle left by any earlier click, so switching columns does not restart the
        // order at type "2".
        if(v.getId()==R.id.networth) {
            balanceRows = null;
            scrollKey = "";
            sortRequested = true; sortField = "2";
            pendingReload = false;
            balanceGridFragment.alphabetEnabled = false;
            accountsButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
            balancesButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);

            if (sortDescending) {
                networthButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_less,0);
                sortType = "1";
            }
            else {
                networthButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_more,0);
                sortType = "2";
            }
            requestBalances();
            rowConfig.scrollPosition = 0;
            sortDescending = !sortDescending;
        }
        // Same reset and toggle as the other two buttons, with sort field "3".
        if(v.getId()==R.id.balances) {
            balanceRows = null;
            scrollKey = "";
            sortRequested = true; sortField = "3";
            pendingReload = false;
            balanceGridFragment.alphabetEnabled = false;
            accountsButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
            networthButton.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);

            if (sortDescending) {
                balancesButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_less,0);
                sortType = "1";
            }
            else {
                balancesButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.expand_more,0);
                sortType = "2";
            }
            requestBalances();
            rowConfig.scrollPosition = 0;
            sortDescending = !sortDescending;
        } // if

    } // onClick

} // AccountBalanceFragment
