/*
 * Drives the symbol tab. A typed symbol is sent with the IBD/OFC/IP numbers in an
 * AllAccountSymbolHoldingService request, and the reply fills the symbol header and a
 * ConfigSectionFragment grid of holding rows. The grid reads its data back through getLinkedRows
 * and getListMaps and asks for further pages via onIndexChanged, which resends the request with
 * the last SCROLL_KEY. The accumulated rows, scroll key, grid fragment and latest response are
 * shared between these paths; a new search, a changed number set or a reload clears the rows and
 * scroll key first. Choosing a row sends VerifyAccountService and, on success, caches the account
 * and dispatches to the accounts screen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.BundleUtils;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SymbolSearchFragment extends ScreenFragment implements View.OnKeyListener, View.OnTouchListener {
    public TextView symbolTextView;
    public TextView symbolDescView;
    public TextView symbolPriceView;
    /**
     * Numbers used by the last request; loadHoldings sends these, not the fields below, which only
     * hold the latest bundle read.
     */
    public String lastIbdNumber, lastOfcNumber, lastIpNumber;
    public String ibdNumber, ofcNumber, ipNumber;
    /**
     * Null means the rows are rebuilt from the next response; getLinkedRows creates the list.
     */
    public LinkedList<HashMap<String, String>> accountRows = null;
    /**
     * The response whose HOLDING rows were last appended, so repeated reads of the same response
     * add nothing.
     */
    private SessionState rowsResponse = null;
    /**
     * Empty asks for the first page; a non-empty key from the last reply asks for the page after
     * it.
     */
    public String scrollKey = "";
    public String accountType = null;
    public boolean canLoadMore = true;
    public TextView asOfDateView;


    public ConfigSectionFragment gridFragment = null;

    //Input Param;
    public String symbolId = null;
    /**
     * Set on every loadHoldings call, even a blank one, while symbolId changes only for a
     * non-blank symbol.
     */
    public String requestedSymbolId = null;
    //Return Values
    public String symbolDescription = null;
    public String symbol = null;
    public String price = null;
    public SessionState response;

    public SectionConfig gridSettings = new SectionConfig();
    public TextView symbolSearchView;
    public ArrayList<Node> accountList;
    public String disclaimerText = null;
    public String valuationDisclaimer = null;
    public String disclaimer = null;
    public String asOfText = null;
    public View rootView;
    public AllAccountHoldingsFragment tabFragment;

    @Override
    public String getTitle() {
        if (disclaimerText != null && valuationDisclaimer != null && disclaimer != null)
            return disclaimerText;
        return null;
    }

    /**
     * Builds a new grid after a reset (gridFragment null) or updates the existing one. Throws
     * NullPointerException when the fragment has no fragment manager.
     */
    public static void populateGrid(SymbolSearchFragment sf) {

        FragmentManager fm = sf.getFragmentManager();
        if (fm == null) {
            throw new NullPointerException();
        }
        FragmentTransaction ft = fm.beginTransaction();

        Bundle args;
        // The scroll position of an existing grid is saved before the shared settings are reused.
        if (sf.gridFragment != null)
            sf.gridSettings.scrollPosition = sf.gridFragment.firstVisibleItem;
        args = BundleUtils.booleanBundle("enablePullToRefresh", true);

        // Load-more goes into the arguments only when a scroll key exists, and those arguments
        // matter only when a new grid is built.
        if (sf.scrollKey != null && sf.scrollKey.trim().length() > 0)
            args.putBoolean("enableLoadMore", true);

        sf.gridSettings.rowLayout = R.layout.holdings_symbol_row_view;
        sf.gridSettings.dataSource = sf;

        if (sf.gridFragment == null) {
            sf.gridFragment = new ConfigSectionFragment(sf.gridSettings, args);
            sf.gridFragment.stickyEnabled = true;
            if (isTablet(sf.getActivity()))
                sf.gridFragment.dividerEnabled = false;
            else sf.gridFragment.dividerEnabled = true;
            // A MESSAGE other than Success, compared case-insensitively, is shown as the grid's
            // message text.
            if (!sf.response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                sf.gridFragment.messageText = sf.response.getParam("MESSAGE");

            }
            sf.gridFragment.setArguments(sf.gridFragment.arguments);
            ft.replace(R.id.symbolSearchGridContainer, sf.gridFragment, null);
            // commitAllowingStateLoss lets the replace go through even if the activity has already
            // saved its state.
            ft.commitAllowingStateLoss();
        } else {
            if (isTablet(sf.getActivity()))
                sf.gridFragment.dividerEnabled = false;
            else sf.gridFragment.dividerEnabled = true;
            // the grid shows this reply's message too (the first search's grid is the one onCreateView built)
            sf.gridFragment.messageText = sf.response.getParam("MESSAGE").equalsIgnoreCase("Success") ? null : sf.response.getParam("MESSAGE");
            // the grid takes over the current load-more state
            if (sf.gridFragment.loadMoreEnabled = sf.canLoadMore) {
                sf.gridFragment.refresh();
            } else sf.gridFragment.reloadSections();
        }
    }

    @Override
    public void reloadPage() {
        // Drops the grid, rows and scroll key and reloads the current symbol from page one. The
        // zero position is kept because populateGrid copies firstVisibleItem only from an existing
        // grid.
        appInstance.restart();
        gridFragment = null;
        accountRows = null;
        scrollKey = "";
        loadHoldings(symbolId);
        gridSettings.scrollPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.all_account_holdings_symbol_search, container, false);
        symbolSearchView = (TextView) rootView.findViewById(R.id.symbol_search);
        symbolSearchView.setOnKeyListener(this);
        symbolSearchView.setOnTouchListener(this);
        // AllCaps upper-cases the typed symbol before it is sent.
        symbolSearchView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            throw new NullPointerException();
        }
        FragmentTransaction ft = fm.beginTransaction();

        // On tablets the as-of date lives in the parent's layout, so tabFragment must be set
        // before this view is created. asOfDateView stays null on phones, and each later use is
        // guarded by isTablet.
        if (isTablet(getActivity())) {
            asOfDateView = (TextView) tabFragment.rootView.findViewById(R.id.id_allacchbs_asOfDate);
            asOfDateView.setVisibility(View.VISIBLE);
        }
        if (gridFragment != null)
            gridSettings.scrollPosition = gridFragment.firstVisibleItem;
        // The first grid offers both pull-to-refresh and load-more; populateGrid adds load-more
        // later only when a scroll key exists.
        Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true, "enableLoadMore", true);
        gridSettings.rowLayout = R.layout.holdings_symbol_row_view;
        gridSettings.dataSource = this;
        // An empty grid is placed at creation; a reply replaces it only after a reset has set
        // gridFragment to null, otherwise it is updated in place.
        gridFragment = new ConfigSectionFragment(gridSettings, args);
        if (isTablet(getActivity()))
            gridFragment.dividerEnabled = false;
        else gridFragment.dividerEnabled = true;
        gridFragment.stickyEnabled = true;
        gridFragment.setArguments(gridFragment.arguments);
        ft.replace(R.id.symbolSearchGridContainer, gridFragment, null);
        ft.commitAllowingStateLoss();


        return rootView;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void showLoading() {
        // The numbers are re-read from the activity bundle each time; onResume also lands here.
        ibdNumber = ((ScreenController) activity).getBundle().getString("IBD");
        ofcNumber = ((ScreenController) activity).getBundle().getString("OFC");
        ipNumber = ((ScreenController) activity).getBundle().getString("IP");
        // If any of the three numbers is missing or blank, a prompt screen opens and no request is
        // sent.
        if (ibdNumber == null || ibdNumber.trim().equals("") || ofcNumber == null || ofcNumber.trim().equals("")
                || ipNumber == null || ipNumber.trim().equals("")
                ) {
            String message = "Please enter IBD/OFC/IP and Proceed";
            openAnonymousScreen(message, null, null);
        } else {
            // The same three numbers, compared trimmed, as the last request mean nothing reloads,
            // so returning to the tab keeps the current results.
            if (lastIbdNumber != null && lastIbdNumber.trim().equals(ibdNumber.trim())
                    && lastOfcNumber != null && lastOfcNumber.trim().equals(ofcNumber.trim())
                    && lastIpNumber != null && lastIpNumber.trim().equals(ipNumber.trim())
                    ) {
                return;
            } else {
                lastIbdNumber = ibdNumber;
                lastOfcNumber = ofcNumber;
                lastIpNumber = ipNumber;
                accountRows = null;
                scrollKey = "";
                if (gridFragment != null) {
                    // The grid stays but offers no load-more until populateGrid sets it from the
                    // next reply's canLoadMore.
                    gridFragment.loadMoreEnabled = false;
                }
                // symbolId may still be null before any search, and then loadHoldings sends
                // nothing.
                loadHoldings(symbolId);
                gridSettings.scrollPosition = 0;
            }
        }


    }

    @Override
    public void onOptionSelected(HashMap rowData, int action) {
        // The AccountNumber key matches the rows built by getLinkedRows.
        String accountNumber = (String) rowData.get("AccountNumber");
        ErrorInfo error = getCurrentPage();
        Connector connector = createPage("VerifyAccountService", error);

        // If page creation reported an error, the error page opens and no verify request goes out.
        if (error.isError()) {
            String message = "onClick()";
            openPage(message, error);
            logEvent(error.message);
        } else {
            ParamMap request = connector.getRequest();
            request.map.put("ACCOUNT_NUMBER", accountNumber);
            String message = "Verifying...";
            showProgress(message, null);
            // The handler's name selects the verify branch when the reply arrives.
            connector.disconnect(request, new ResponseHandler("VerifyAccountService"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running showLoading on resume picks up numbers changed on another screen.
        showLoading();
    }

    /**
     * Sends nothing for a null or blank symbol. A non-blank symbol that differs from the stored
     * one drops the grid, rows and scroll key. The same symbol keeps them, which is how paging
     * works: with symbol IBM stored and scrollKey K2, calling loadHoldings("IBM") sends SCROLL_KEY
     * K2, and the reply's rows are appended.
     */
    public void loadHoldings(String symbolId) {
        requestedSymbolId = symbolId;
        if (!(symbolId == null || symbolId.trim().length() <= 0)) {
            if (this.symbolId != null && this.symbolId.trim().length() > 0) {
                if (!this.symbolId.equals(symbolId)) {
                    this.gridFragment = null;
                    this.accountRows = null;
                    this.scrollKey = "";
                }
            }
            this.symbolId = symbolId;

            ErrorInfo error = getCurrentPage();
            Connector connector = createPage("AllAccountSymbolHoldingService",
                    error);

            if (error.isError()) {
                String message = "onClick()";
                openPage(message, error);
                logEvent(error.message);
            } else {
                ParamMap request = connector.getRequest();
                ((ScreenController) activity)
                        .getBundle().getString("USER_ID");
                // These last-accepted numbers are null if showLoading has never passed its check.
                request.map.put("CORR_NUM", lastIbdNumber);
                request.map.put("OFC_NUM", lastOfcNumber);
                request.map.put("RR_NUM", lastIpNumber);
                request.map.put("SYMBOL_ID", symbolId);
                request.map.put("SCROLL_KEY", scrollKey);
                // ACCOUNT_TYPE comes from an earlier reply and is sent only when non-blank; no
                // reset path clears it.
                if (accountType != null && accountType.trim().length() > 0) {
                    request.map.put("ACCOUNT_TYPE", accountType);
                }
                String message = "Verifying...";
                showProgress(message, null);
                request.toString();
                connector.disconnect(request, new ResponseHandler("AllAccountSymbolHoldingService"));
            }
        }
    }

    /**
     * One handler is made per request, and requestName picks which reply branch runs.
     */
    public class ResponseHandler extends Handler {

        public String requestName;

        public ResponseHandler(String requestName) {
            this.requestName = requestName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // finishPage runs before anything is read, so it still runs when parsing later
                // throws.
                finishPage();
                response = (SessionState) msg.obj;

                // When isReady() is true, the reply's ErrorInfo opens as an error page and nothing
                // else is parsed.
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    String where = "handleMessage()";
                    openPage(where, error);
                    logEvent(error.message);
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String msgText = response.getParam("MESSAGE");
                    if (requestName.equals("VerifyAccountService")) {
                        // Return code 0 is success; only the first ACCOUNT node is used.
                        if (returnCode.equals("0")) {
                            NodeGroup accountGroups = response
                                    .getGroup("ACCOUNT");
                            accountList = (ArrayList<Node>) accountGroups
                                    .getChildren();
                            String nodeType = "fake";
                            Node singleElement = accountList.get(0);
                            String accountNumber = singleElement.getAttribute("ACCOUNT_NUMBER");
                            String shortName = singleElement.getAttribute("ACCOUNT_SHORT_NAME");
                            ErrorInfo error = getCurrentPage();
                            Mark mark = getListeners();
                            // The account number and short name are cached under the LAST_ACCESSED
                            // keys before navigating.
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);

                            try {
                                // The mark must be a ScreenIntent; a failed cast or dispatch is
                                // caught and reported here.
                                ScreenIntent in = (ScreenIntent) mark;
                                in.putExtra(nodeType, "true");
                                in.putExtra("navigateTo", "Holdings");
                                dispatch("AccountsScreen", mark, error);
                            } catch (Exception e) {
                                String where = "handleMessage()";
                                reportError(where, e);
                            }

                        } else {
                            logEvent(msgText);
                        }
                    } else if (requestName.equals("AllAccountSymbolHoldingService")) {
                        valuationDisclaimer = response.getParam("VALUATION_DISCLAIMER");
                        disclaimer = response.getParam("DISCLAIMER");
                        // Both parts are joined with a blank line (CRLF twice) into the text shown
                        // in the parent's dialog.
                        disclaimerText = valuationDisclaimer + "\r\n\r\n" + disclaimer;
                        if (isTablet(getActivity())) {
                            Boolean disclExists = false;
                            if (disclaimerText != null && disclaimer != null && valuationDisclaimer != null) {
                                disclExists = true;
                            }
                            // On tablets the link shows only when both parts exist; INVISIBLE
                            // keeps its space in the layout.
                            tabFragment.legalDisclaimerLink.setVisibility(disclExists ? View.VISIBLE : View.INVISIBLE);
                        }

                        String tapReturnCode = response
                                .getParam("TAP_RETURN_CODE");
                        // Only the phone layout has a separate symbol view; on tablets
                        // symbolTextView is never looked up.
                        if (!isTablet(getActivity()))
                            symbolTextView = (TextView) getView().findViewById(R.id.symbol);
                        symbolDescView = (TextView) getView().findViewById(R.id.symbolDesc);
                        symbolPriceView = (TextView) getView().findViewById(R.id.symbolPrice);
                        // The data path runs only for return code 0; every other code goes to the
                        // failure branch.
                        if (returnCode.equals("0") && !returnCode.equals("90")) {
                            if (response.getParam("SCROLL_KEY") != null
                                    && response.getParam("SCROLL_KEY")
                                    .trim().length() > 0) {
                                // A non-blank key is kept for the next page request; anything else
                                // resets it to empty.
                                scrollKey = response.getParam("SCROLL_KEY");
                            } else {
                                scrollKey = "";
                            }
                            if (response.getParam("ACCOUNT_TYPE") != null
                                    && response.getParam("ACCOUNT_TYPE").trim()
                                    .length() > 0) {
                                // Only a non-blank value replaces the stored account type, so an
                                // earlier one carries over.
                                accountType = response
                                        .getParam("ACCOUNT_TYPE");
                            }
                            // With no AS_OF_DATE, asOfText keeps the previous reply's text.
                            if (!(response.getParam("AS_OF_DATE") == null || response.getParam("AS_OF_DATE").trim().isEmpty()))
                                asOfText = "As of " + response.getParam("AS_OF_DATE");


                            if (isTablet(getActivity()) && asOfText != null)
                                asOfDateView.setText(asOfText);
                            symbolDescription = response.getParam("SYMBOL_DESCRIPTION");
                            symbol = response.getParam("SYMBOL");
                            price = response.getParam("PRICE");
                            // An empty key ends paging: with SCROLL_KEY blank, canLoadMore turns
                            // false and onIndexChanged sends nothing more.
                            if (scrollKey == null || scrollKey.trim().isEmpty()) {
                                scrollKey = "";
                                canLoadMore = false;
                            } else {
                                canLoadMore = true;

                            }
                            if (!isTablet(getActivity()))
                                symbolTextView.setText(symbol);
                            symbolDescView.setText(symbolDescription);
                            symbolPriceView.setText("$" + price);
                            // Called after response and canLoadMore are set, so the grid reads
                            // this reply's rows and paging state.
                            populateGrid(SymbolSearchFragment.this);
                        } else {
                            // On failure the error page opens, the header texts are cleared and
                            // the grid is redrawn from the rows already held.
                            ErrorInfo error = getCurrentPage();
                            error.setFailure();
                            error.message = "Received unsuccessful returnCode: "
                                    + returnCode + " message:" + msgText;
                            String where = "handleMessage()";
                            openPage(where, error);
                            if (!isTablet(getActivity()))
                                symbolTextView.setText("");
                            if (isTablet(getActivity())) {
                                asOfText = "";
                                asOfDateView.setText(asOfText);
                            }
                            symbolDescView.setText("");
                            symbolPriceView.setText("");
                            populateGrid(SymbolSearchFragment.this);
                            if (tapReturnCode != null && tapReturnCode.equals("1005")) {
                                tapReturnCode.equals("-1");
                            }

                        }

                    }
                }
            } catch (Exception e) {
                // An exception anywhere in the parsing above is reported here rather than thrown
                // to the Handler.
                String where = "handleMessage()";
                reportError(where, e);
            }
        }
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        List<HashMap<Integer, String>> data = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> accountRow : accountRows) {
            HashMap<Integer, String> record = new HashMap<Integer, String>();

            String accountNumber = String.valueOf(accountRow.get("AccountNumber"));
            record.put(R.id.acc_num, String.valueOf(accountRow.get("AccountNumber")));
            String quant = String.valueOf(accountRow.get("Quantity"));
            record.put(R.id.quantityValue, String.valueOf(accountRow.get("Quantity")));
            String accShortName = String
                    .valueOf(accountRow.get("ShortName"));
            record.put(R.id.acc_short_name, String.valueOf(accountRow.get("ShortName")));
            String mktValue = String.valueOf(accountRow.get("MarketValue"));
            BundleUtils.copyValue(accountRow, "MarketValue", record, R.id.mktValue);
            data.add(record);
        }
        return data;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // Rows accumulate: the HOLDING children of each response are appended once. The list is
        // reset to null only when a new search or number set starts.
        if (accountRows == null) {
            accountRows = new LinkedList<HashMap<String, String>>();
            rowsResponse = null;
        }
        // The same response is never appended twice. For example, a first reply with 20 HOLDING
        // nodes gives 20 rows, a repeat read still gives 20, and a next-page reply with 15 nodes
        // gives 35.
        if (response == null || response == rowsResponse)
            return accountRows;
        rowsResponse = response;
        String[] fieldIds = {"AccountNumber", "ShortName", "Quantity", "MarketValue"};
        NodeGroup accountGroups = response
                .getGroup("HOLDING");
        ArrayList<Node> myList = (ArrayList<Node>) accountGroups.getChildren();
        for (int i = 0; i < myList.size(); i++) {
            Node singleElement = myList.get(i);
            HashMap<String, String> accountRow = new HashMap<String, String>();

            String accName = singleElement.getAttribute("ACCOUNT_SHORT_NAME");
            // A missing or empty short name becomes an empty string.
            if (accName != null && accName.length() > 0)
                accName = singleElement.getAttribute("ACCOUNT_SHORT_NAME");
            else accName = "";
            String values[] = {
                    singleElement.getAttribute("ACCOUNT_NUMBER"),
                    accName,
                    singleElement.getAttribute("QUANTITY"),
                    singleElement.getAttribute("MARKET_VALUE")
            };
            // The four values pair with fieldIds by position.
            for (int j = 0; j < 4; j++) {
                accountRow.put(fieldIds[j], values[j]);
            }
            accountRows.add(accountRow);
        }
        return accountRows;

    }

    @Override
    public void onIndexChanged(int i) {
        // Called by the grid for another page; once canLoadMore is false nothing is sent,
        // otherwise the current symbol and scrollKey are reused.
        if (!canLoadMore)
            return;
        loadHoldings(symbolId);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        String searchSymbol = "";
        // Enter and the search key count only on ACTION_DOWN, so one key press sends one request.
        if ((v.getId() == R.id.symbol_search)
                && (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH))) {
            symbolSearchView.clearFocus();
            searchSymbol = symbolSearchView.getText().toString();
            // Blank input still consumes the key but sends no request.
            if (searchSymbol == null || searchSymbol.trim().length() <= 0)
                return true;
            else {
                // Even a repeat of the same symbol starts over: a new grid, empty rows and the
                // first page.
                gridFragment = null;
                accountRows = null;
                scrollKey = "";
                loadHoldings(searchSymbol);
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; a release within its
            // width of the right edge clears the field.
            int DRAWABLE_RIGHT = 2;
            if (event.getX() >= (symbolSearchView.getWidth() - symbolSearchView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                symbolSearchView.setText("");
                return true;
            }
        }
        return false;
    }
}
