/*
 * Shows an account's balance figures in a section grid and lets the user switch to a check
 * request. showLoading reads the entered account number, and when it differs from the last one
 * reloadPage sends a request to AccountBalanceService. BalanceResponseHandler takes the reply:
 * when RETURN_CODE is not "0" and isCurrentBalance is still true, it flips that flag and asks
 * PrevAccountBalanceService instead; on success showBalances stores the reply and refreshes the
 * grid. The grid reads its rows back through getLinkedRows, which rebuilds balanceRows from
 * balanceResponse, and getListMaps, which converts those same rows, so getLinkedRows must run
 * before getListMaps.
 */
package app.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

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

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AccountBalanceFragment2
extends ScreenFragment
implements PageView {
    /**
     * Trimmed account number last sent to a service; showLoading compares new input against it so
     * the same account is not fetched twice.
     */
    public String accountNumber = null;
    /**
     * Raw value read from the controller bundle, kept untrimmed; only its trimmed form is compared
     * or sent.
     */
    public String accountNumberInput = null;
    /**
     * The "MyClientEntitlement" node from the controller bundle; when it is null the check-request
     * button stays hidden.
     */
    public Node entitlements;
    /**
     * One config is shared by every grid this fragment creates, so it carries the scroll position
     * from the old grid to its replacement.
     */
    public SectionConfig gridConfig = new SectionConfig();
    public ConfigSectionFragment balanceGrid = null;
    public TextView checkButton;
    /**
     * Last reply that passed the return-code check; while it is null getLinkedRows returns an
     * empty list.
     */
    public SessionState balanceResponse;
    /**
     * Taken from VALUATION_DISCLAIMER in every reply that reaches the return-code check, and
     * served to the grid as its title.
     */
    public String valuationDisclaimer = null;
    /**
     * Rebuilt on every getLinkedRows call and read by getListMaps.
     */
    public LinkedList<HashMap<String, String>> balanceRows = null;
    /**
     * Chooses the service in reloadPage: true uses AccountBalanceService, false uses
     * PrevAccountBalanceService. A failed current-balance reply sets it false, and a newly entered
     * account number sets it back to true.
     */
    public boolean isCurrentBalance = true;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the returned view is attached by the fragment framework.
        this.rootView = layoutInflater.inflate(R.layout.account_balance_view, viewGroup, false);
        this.checkButton = (TextView)this.rootView.findViewById(ViewIds.initiateCheck);
        this.checkButton.setOnClickListener(this);
        this.entitlements = ((ScreenController)this.activity).getBundle().getNode("MyClientEntitlement");
        this.lookup("acctType");
        // The check-request button shows only when the entitlement's enableCheckRequest is "true"
        // in any letter case.
        if (this.entitlements != null && this.entitlements.getAttribute("enableCheckRequest") != null && this.entitlements.getAttribute("enableCheckRequest").equalsIgnoreCase("True")) {
            this.checkButton.setVisibility(View.VISIBLE);
        } else {
            this.checkButton.setVisibility(View.GONE);
        }
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        // Before replacing an existing grid, its first visible item is saved into gridConfig so
        // the new grid can start at the same place.
        if (this.balanceGrid != null) {
            this.gridConfig.scrollPosition = this.balanceGrid.firstVisibleItem;
        }
        // This first grid is built before any reply exists, with pull-to-refresh and load-more
        // both on; balanceResponse is null, so it starts with no rows.
        Bundle gridArguments = new Bundle();
        gridArguments.putBoolean("enablePullToRefresh", true);
        gridArguments.putBoolean("enableLoadMore", true);
        this.gridConfig.rowLayout = R.layout.balances_view;
        // This fragment serves as the grid's data source through the overridden getLinkedRows,
        // getListMaps and getTitle.
        this.gridConfig.dataSource = this;
        this.balanceGrid = new ConfigSectionFragment(this.gridConfig, gridArguments);
        this.balanceGrid.stickyEnabled = true;
        this.balanceGrid.dividerEnabled = true;
        this.balanceGrid.setArguments(this.balanceGrid.getArguments());
        fragmentTransaction.replace(ViewIds.accountBalanceGridContainer, this.balanceGrid, null);
        fragmentTransaction.commit();
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showLoading() {
        // The account number is read again from the controller bundle on every call, so edits made
        // elsewhere are picked up here.
        this.accountNumberInput = ((ScreenController)this.activity).getBundle().getString("accountNumber");
        this.lookup("acctType");
        // Missing or blank input opens a prompt instead of a request; for example "   " trims to
        // "" and takes the else branch.
        if (this.accountNumberInput != null && !this.accountNumberInput.trim().equals("")) {
            // Reload only when a different account number was entered
            if (this.accountNumber == null || !this.accountNumber.equals(this.accountNumberInput.trim())) {
                this.accountNumber = this.accountNumberInput.trim();
                // A new account always starts from the current-balance service, even if the
                // previous account had fallen back to the previous-balance one.
                this.isCurrentBalance = true;
                this.reloadPage();
            }
        } else {
            this.openAnonymousScreen("Please enter Account Number and Proceed", null, null);
        }
    }

    public void showBalances(SessionState sessionState) {
        this.balanceResponse = sessionState;
        // F_ASOFDATE becomes the grid footer only when it is non-empty.
        String asOfDate = sessionState.getParam("F_ASOFDATE");
        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        if (this.balanceGrid != null) {
            this.gridConfig.scrollPosition = this.balanceGrid.firstVisibleItem;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("enablePullToRefresh", true);
        // Load-more is enabled only when MORE_AVAILABLE is exactly "true", case-sensitive;
        // otherwise the key is never put and Bundle.getBoolean later returns false.
        if (sessionState.getParam("MORE_AVAILABLE") != null && !sessionState.getParam("MORE_AVAILABLE").trim().equals("")) {
            String moreAvailable = sessionState.getParam("MORE_AVAILABLE");
            if (moreAvailable.equals("true")) {
                bundle.putBoolean("enableLoadMore", true);
            }
        }
        this.gridConfig.rowLayout = R.layout.balances_view;
        this.gridConfig.dataSource = this;
        // The entitlement rule from onCreateView is applied again because a failed reply hides the
        // button.
        if (this.entitlements != null && this.entitlements.getAttribute("enableCheckRequest") != null && this.entitlements.getAttribute("enableCheckRequest").equalsIgnoreCase("True")) {
            this.checkButton.setVisibility(View.VISIBLE);
        } else {
            this.checkButton.setVisibility(View.GONE);
        }
        // A grid created here takes the footer text and this bundle's flags. An existing grid
        // (onCreateView always made one) takes the footer text and the load-more flag, then
        // reloads its sections, which read getLinkedRows() again.
        if (this.balanceGrid == null) {
            this.balanceGrid = new ConfigSectionFragment(this.gridConfig, bundle);
            this.balanceGrid.stickyEnabled = true;
            this.balanceGrid.interceptTouches = true;
            if (asOfDate != null && !asOfDate.isEmpty()) {
                this.balanceGrid.footerText = asOfDate;
            }
            this.balanceGrid.setArguments(this.balanceGrid.getArguments());
            this.balanceGrid.dividerEnabled = true;
            fragmentTransaction.replace(ViewIds.accountBalanceGridContainer, this.balanceGrid, null);
            fragmentTransaction.commit();
        } else {
            this.balanceGrid.dividerEnabled = true;
            this.balanceGrid.stickyEnabled = true;
            this.balanceGrid.interceptTouches = true;
            if (asOfDate != null && !asOfDate.isEmpty()) {
                this.balanceGrid.footerText = asOfDate;
            }
            // The flag comes from the bundle, so an existing grid loses load-more whenever this
            // reply lacks MORE_AVAILABLE "true".
            this.balanceGrid.loadMoreEnabled = bundle.getBoolean("enableLoadMore");
            this.balanceGrid.reloadSections();
        }
    }

    @Override
    public void reloadPage() {
        PrintStream out = System.out;
        // Only the current-balance path is handled inline; the fallback path shares
        // fetchPreviousBalance with the handler.
        if (this.isCurrentBalance) {
            ErrorInfo errorInfo = this.getCurrentPage();
            Connector connector = this.createPage("AccountBalanceService", errorInfo);
            // When createPage reports an error through errorInfo, no request is sent; the error is
            // shown and logged.
            if (errorInfo.isError()) {
                this.openPage("onClick()", errorInfo);
                this.logEvent(errorInfo.message);
            } else {
                ParamMap paramMap = connector.getRequest();
                // ACCOUNT_NUMBER carries the trimmed number that showLoading stored.
                paramMap.map.put("ACCOUNT_NUMBER", this.accountNumber);
                // Progress appears before the request, and BalanceResponseHandler calls finishPage
                // first on every reply it handles.
                this.showProgress("Verifying...", null);
                connector.disconnect(paramMap, new BalanceResponseHandler());
            }
        } else {
            this.fetchPreviousBalance();
        }
    }

    /**
     * Same request steps as the current-balance branch of reloadPage, but against
     * PrevAccountBalanceService. Its replies go to the same handler, where isCurrentBalance is
     * already false, so a failure here is logged and no further retry follows.
     */
    public void fetchPreviousBalance() {
        ErrorInfo errorInfo = this.getCurrentPage();
        Connector connector = this.createPage("PrevAccountBalanceService", errorInfo);
        if (!errorInfo.isError()) {
            ParamMap paramMap = connector.getRequest();
            paramMap.map.put("ACCOUNT_NUMBER", this.accountNumber);
            this.showProgress("Verifying...", null);
            connector.disconnect(paramMap, new BalanceResponseHandler());
        } else {
            this.openPage("onClick()", errorInfo);
            this.logEvent(errorInfo.message);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.initiateCheck) {
            // The button is the only view that registers this fragment as its click listener, and
            // it opens the check-request screen.
            this.dispatch("CheckRequestScreen", null, this.getCurrentPage());
        }
    }

    @Override
    public String getTitle() {
        // Returns the disclaimer from the latest reply, or null before any reply has arrived.
        return this.valuationDisclaimer;
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        // Each row's "key" and "value" are placed under the label and value view ids; it reads
        // balanceRows, so getLinkedRows must have filled it first.
        ArrayList<HashMap<Integer, String>> arrayList = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> row : this.balanceRows) {
            HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
            hashMap.put(ViewIds.label, row.get("key"));
            hashMap.put(ViewIds.value, row.get("value"));
            arrayList.add(hashMap);
        }
        return arrayList;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // A new list replaces the old one on each call, so rows never pile up across reloads.
        this.balanceRows = new LinkedList<HashMap<String, String>>();
        if (this.balanceResponse == null) {
            return this.balanceRows;
        }
        String todaysChange = this.balanceResponse.getParam("TODAYSCHANGE");
        // "N/A" is used when TODAYSCHANGE is absent; for example "-12.50" becomes "-$12.50" and
        // "3.10" becomes "$3.10".
        String todaysChangeText = "N/A";
        if (todaysChange != null) {
            StringBuilder stringBuilder;
            String minusSign = "-";
            // Show negative amounts as -$amount
            if (todaysChange.startsWith(minusSign)) {
                todaysChange = todaysChange.substring(1);
                stringBuilder = new StringBuilder();
                stringBuilder.append(minusSign);
                stringBuilder.append("$");
                stringBuilder.append(todaysChange);
                todaysChangeText = stringBuilder.toString();
            } else {
                stringBuilder = new StringBuilder();
                String dollarSign = "$";
                stringBuilder.append(dollarSign);
                stringBuilder.append(todaysChange);
                todaysChangeText = stringBuilder.toString();
            }
        }
        // labels and values are parallel arrays paired by index, for example "Cash Mgmt Balance"
        // with F_MONEYFUNDSAVAILABLE and "Total Fed Call" with TODAYS_FEEDCALL.
        String[] labels = new String[]{"Net Worth", "Long Market Value", "Short Market Value", "Cash Mgmt Balance", "MTD Commission", "YTD Commission", "Projected Cash Flow", "Today's Change", "Funds to Withdraw", "Total Equity", "Total SMA", "Total Fed Call", "House Surplus"};
        String[] values = new String[]{this.balanceResponse.getParam("F_NETWORTH"), this.balanceResponse.getParam("F_LONGMARKETVALUE"), this.balanceResponse.getParam("F_SHORTMARKETVALUE"), this.balanceResponse.getParam("F_MONEYFUNDSAVAILABLE"), this.balanceResponse.getParam("F_COM_MTD"), this.balanceResponse.getParam("F_COM_YTD"), this.balanceResponse.getParam("F_PCF"), todaysChangeText, this.balanceResponse.getParam("F_FUNDS_TO_WITHDRAW"), this.balanceResponse.getParam("F_TOTALEQUITY"), this.balanceResponse.getParam("F_TOTAL_SMA"), this.balanceResponse.getParam("TODAYS_FEEDCALL"), this.balanceResponse.getParam("F_HOUSE_SURPLUS")};
        // The bound of 13 matches both array lengths, so adding a row means editing both arrays
        // and this bound.
        for (int i = 0; i < 13; ++i) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("key", labels[i]);
            hashMap.put("value", values[i]);
            this.balanceRows.add(hashMap);
        }
        return this.balanceRows;
    }

    @Override
    public void onOptionSelected(HashMap hashMap, int position) {
    }

    /**
     * Receives the service reply as a SessionState in message.obj and routes it to error display,
     * fallback or showBalances.
     */
    public class BalanceResponseHandler
    extends Handler {
        public BalanceResponseHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // finishPage runs before any check, so it is called on success, failure and
                // exception paths alike.
                AccountBalanceFragment2.this.finishPage();
                SessionState sessionState = (SessionState)message.obj;
                // When isReady is true, the reply is handled as an error: the ErrorInfo from
                // getListener is shown and logged, and no balances are drawn.
                if (sessionState.isReady()) {
                    ErrorInfo errorInfo = sessionState.getListener();
                    AccountBalanceFragment2.this.openPage("handleMessage()", errorInfo);
                    AccountBalanceFragment2.this.logEvent(errorInfo.message);
                    return;
                }
                String returnCode = sessionState.getParam("RETURN_CODE");
                String responseMessage = sessionState.getParam("MESSAGE");
                String disclaimerKey = "VALUATION_DISCLAIMER";
                // The disclaimer is stored before the return code is checked, so a failed reply
                // still replaces the grid title.
                AccountBalanceFragment2.this.valuationDisclaimer = sessionState.getParam(disclaimerKey);
                sessionState.getRoot().getAttributes();
                String successCode = "0";
                // Any RETURN_CODE other than "0" is a failure, shown as, for example, "Received
                // unsuccessful returnCode: 5 message:" followed by the MESSAGE param.
                if (!returnCode.equals(successCode)) {
                    ErrorInfo errorInfo = AccountBalanceFragment2.this.getCurrentPage();
                    errorInfo.setFailure();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Received unsuccessful returnCode: ");
                    stringBuilder.append(returnCode);
                    stringBuilder.append(" message:");
                    stringBuilder.append(responseMessage);
                    errorInfo.message = stringBuilder.toString();
                    AccountBalanceFragment2.this.openPage("handleMessage()", errorInfo);
                    // The button is hidden on failure; showBalances applies the entitlement rule
                    // again after a successful reply.
                    AccountBalanceFragment2.this.checkButton.setVisibility(View.GONE);
                    // The current balance failed: retry once with the previous balance service
                    if (!AccountBalanceFragment2.this.isCurrentBalance) {
                        AccountBalanceFragment2.this.logEvent(responseMessage);
                    } else {
                        AccountBalanceFragment2.this.isCurrentBalance = false;
                        AccountBalanceFragment2.this.fetchPreviousBalance();
                    }
                    return;
                }
                // Only a reply with RETURN_CODE "0" reaches here and replaces the displayed
                // balances.
                AccountBalanceFragment2.this.showBalances(sessionState);
            }
            catch (Exception exception) {
                AccountBalanceFragment2.this.reportError("handleMessage()", exception);
            }
        }
    }

}
