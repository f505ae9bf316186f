/*
 * Shows one account's holdings in a paged grid and opens memo and trade dialogs from its rows.
 * showLoading reads the account number from the controller bundle, and reloadPage clears paging
 * and row state before requestHoldings sends a 20-item request. HoldingsResponseHandler parses the
 * reply into scrollKey, hasMoreRows and disclaimer, then calls showResponse, which creates the
 * ConfigSectionFragment grid or refreshes the existing one. The grid gets this fragment as its
 * data source: getLinkedRows turns the latest response into field maps, getListMaps turns those
 * into per-view text, and onIndexChanged fetches the next page while hasMoreRows is set.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AccountPositionsFragment extends ScreenFragment implements PageView, View.OnClickListener {

    /**
     * Its holdingsView holds the as-of date label and it takes the disclaimer toggle; onCreateView
     * and the tablet branches of showResponse and the handler dereference it, so it must be
     * assigned first.
     */
    public AccountHoldingsFragment accountFragment;
    /**
     * Rows built by getLinkedRows, one map per holding keyed by field name; successive pages are
     * appended and only reloadPage resets it to null.
     */
    public LinkedList<HashMap<String, String>> holdingRows = null;
    public MemoFragment memoDialog;
    /**
     * Last reply that reached showResponse; getLinkedRows reads its HOLDING group, and stays empty
     * while this is null.
     */
    public SessionState sessionState;
    /**
     * Valuation disclaimer, joined with the quote disclaimer when one is present; it doubles as
     * the page title through getTitle.
     */
    public String disclaimer = null;
    /**
     * Row last opened in a memo dialog; a memo click with no tag reuses it.
     */
    public HashMap<String, String> selectedRow = new HashMap<String, String>();
    /**
     * Account whose holdings are loaded; requestHoldings sends this value, not accountNumber.
     */
    public String lastAccountNumber = null;
    public String accountNumber = null;
    public ConfigSectionFragment holdingsGrid = null;
    public Node entitlements;
    /**
     * Paging key from the last reply; empty means the first page is requested and load-more stays
     * off.
     */
    public String scrollKey = "";
    /**
     * True while the server reports more pages; onIndexChanged clears it for each request in
     * flight so one scroll asks only once.
     */
    public boolean hasMoreRows = true;
    public View rootView;
    public SectionConfig gridConfig = new SectionConfig();

    @Override
    public void showLoading() {
        // The hosting activity must be a ScreenController, since the account number and later the
        // meeting-mode flag come from its bundle.
        ScreenController controller = (ScreenController) activity;

        /* get the account number from bundle */
        accountNumber = controller.getBundle().getString("accountNumber");

        if (accountNumber != null && !accountNumber.trim().equals("")) {
            // Same account as before: rows are kept and only the tablet disclaimer toggle is
            // refreshed from the stored text.
            if (lastAccountNumber != null && lastAccountNumber.trim().equals(accountNumber)) {
                if (isTablet(getActivity())) {
                    // if device is Tablet
                    disclaimer = disclaimer;
                    boolean isDisclaimerVisible = false;
                    if (disclaimer != null)
                        isDisclaimerVisible = true;
                    accountFragment.setDisclaimerVisible(isDisclaimerVisible);
                }
            } else {
                // Remembered before reloadPage so requestHoldings sends the new account.
                lastAccountNumber = accountNumber;
                reloadPage();
            }
        } else {
            // No usable account number, so no request is made and this message screen is opened.
            String message = "Please enter Account Number and Proceed";
            openAnonymousScreen(message, null, null);
        }
    }

    @Override
    public void reloadPage() {
        appInstance.restart();
        scrollKey = "";
        // Nulling both the rows and the grid makes getLinkedRows start a new list and showResponse
        // build a new grid, not refresh the old one.
        holdingRows = null;
        holdingsGrid = null;
        // Runs after scrollKey is cleared, so the request asks for the first page.
        requestHoldings();
        gridConfig.scrollPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {

        /* inflate the view */
        rootView = inflater.inflate(R.layout.account_holdings_view, container, false);

            // Tablets show the as-of date in a header label, hidden until showResponse fills it;
            // phones show it in the grid footer.
            if (isTablet(getActivity())) {
                // hide the AS OF date on tablets
                ((TextView) accountFragment.holdingsView.findViewById(ViewIds.asofdate)).setVisibility(View.INVISIBLE);
            }

        /* create and add the holding grid fragment if doesn't exist */
        /* otherwise just update the configuration if necessary */
        FragmentTransaction tran = getFragmentManager().beginTransaction();

        /* preserve grid state if it's been created */
        SectionConfig config = new SectionConfig();
        Bundle gridArgs = null;

        // Captures the scroll position of an existing grid before it is reattached below.
        if (holdingsGrid != null) {
            config.scrollPosition = holdingsGrid.firstVisibleItem;
        }

        /* only pass arguments when initially creating the list fragment */
            gridArgs = new Bundle();
            // Pull-to-refresh is always requested; load-more only when a paging key is pending,
            // e.g. scrollKey "ABC" adds it, "" or null does not.
            gridArgs.putBoolean("enablePullToRefresh", true);
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            gridArgs.putBoolean("enableLoadMore", true);
        }
        config.rowLayout = R.layout.account_holdings_row_view;
        config.dataSource = this;

        // The grid is built once and reused across view recreations; the replace below reattaches
        // whichever instance is held.
        if (holdingsGrid == null) {
            holdingsGrid = new ConfigSectionFragment(config, gridArgs);
            holdingsGrid.stickyEnabled = true;
            // Tablets use the header label for the as-of date, so the footer is turned off there.
            if (isTablet(getActivity())) {
                holdingsGrid.footerEnabled = false;
            } else {
                holdingsGrid.footerEnabled = true;
            }
            holdingsGrid.setArguments(holdingsGrid.arguments);
        }

        /* activate the account holdings grid */
        tran.replace(ViewIds.id_accountHoldingsGridContainer, holdingsGrid, null);

        /* commit the transaction */
        tran.commit();

        // The grid is attached to this view through the committed transaction, not through the
        // returned view itself.
        return rootView;

    }

    @Override
    public String getTitle() {
        // The page title is the disclaimer text, null until a successful reply is parsed.
        return disclaimer;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showResponse(SessionState response) {
        // Stored first because getLinkedRows, called by the grid, reads rows from this state.
        sessionState = response;
        // Placed in the tablet header label or the phone grid footer; null or empty leaves both
        // untouched.
        String asOfDate = response.getParam("FORMATTED_AS_OF_DATE");

        /* create and add the holding grid fragment if doesn't exist */
         /* otherwise just update the configuration if necessary */
        FragmentTransaction tran = getFragmentManager().beginTransaction();

        /* preserve grid state if it's been created */
        SectionConfig config = new SectionConfig();
        Bundle gridArgs = null;

        if (holdingsGrid != null) {
            config.scrollPosition = holdingsGrid.firstVisibleItem;
        }

        /* only pass arguments when initially creating the list fragment */
        gridArgs = new Bundle();
        gridArgs.putBoolean("enablePullToRefresh", true);
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            gridArgs.putBoolean("enableLoadMore", true);
        }
        config.rowLayout = R.layout.account_holdings_row_view;
        config.dataSource = this;

        // First reply after a reload: a new grid is built and attached, and the transaction is
        // committed only in this branch.
        if (holdingsGrid == null) {
            holdingsGrid = new ConfigSectionFragment(config, gridArgs);
            holdingsGrid.stickyEnabled = true;

            holdingsGrid.footerEnabled = true;

            holdingsGrid.setArguments(holdingsGrid.arguments);

            // Footer is set true above then turned off for tablets, where the as-of date goes into
            // the header label instead.
            if (isTablet(getActivity())) {
                holdingsGrid.footerEnabled = false;
                TextView viewAsOfDate = (TextView) accountFragment.holdingsView.findViewById(ViewIds.asofdate);
                if (asOfDate != null && !asOfDate.isEmpty()) {
                    viewAsOfDate.setText(asOfDate);
                    viewAsOfDate.setVisibility(View.VISIBLE);
                }
            } else if (asOfDate != null && !asOfDate.isEmpty()) {
                holdingsGrid.footerText = asOfDate;
            }

            /* activate the account holdings grid */
            tran.replace(ViewIds.id_accountHoldingsGridContainer, holdingsGrid, null);

            /* commit the transaction */
            tran.commit();
        } else {

            // Existing grid: load-more follows the latest reply, so the last page turns it off.
            holdingsGrid.loadMoreEnabled = hasMoreRows;
            holdingsGrid.footerEnabled = true;
            if (isTablet(getActivity())) {
                holdingsGrid.footerEnabled = false;
                TextView view = (TextView) accountFragment.holdingsView.findViewById(ViewIds.asofdate);

                if (asOfDate != null && !asOfDate.isEmpty()) {
                    view.setText(asOfDate);
                    view.setVisibility(View.VISIBLE);
                }
            } else if (asOfDate != null && !asOfDate.isEmpty()) {
                holdingsGrid.footerText = asOfDate;
            }

            // With more pages the grid refreshes; on the last page it reloads its sections
            // instead.
            if (hasMoreRows) {
                holdingsGrid.refresh();
            } else {
                holdingsGrid.reloadSections();
            }
        }


    }

    public void requestHoldings() {
        // Filled by createPage on failure; an error shows a snackbar and skips the request
        // entirely.
        ErrorInfo error = getCurrentPage();
        Connector fixService = createPage("AccountHoldingsService", error);

        if (error.isError()) {
            openPage("onClick()", error);
            String message = error.message;
            showSnackbar(message, getView(), null);
            return;
        }

        ParamMap request = fixService.getRequest();
        // Account, page size of 20 and the current paging key make up the request.
        request.map.put("ACCOUNT_NUMBER", lastAccountNumber);
        request.map.put("MAX_ITEMS", "20");
        request.map.put("SCROLL_KEY", scrollKey);
        showProgress("Verifying...", null);
        // The reply arrives as a SessionState in msg.obj and is handled by
        // HoldingsResponseHandler.handleMessage.
        fixService.disconnect(request, new HoldingsResponseHandler());

    }

    /**
     * Inner handler that parses a holdings reply into the outer fragment's fields; any exception
     * thrown while parsing is passed to reportError.
     */
    public class HoldingsResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Ends the page progress started by requestHoldings before any branch runs.
                finishPage();
                SessionState response = (SessionState) msg.obj;

                // A ready state is the failure path here: its listener error is opened and shown
                // in a snackbar, and no fields change.
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);

                    String message = error.message;
                    showSnackbar(message, getView(), null);
                } else {
                    // A missing RETURN_CODE makes the equals test below throw, which lands in the
                    // catch and reportError.
                    String returnCode = response.getParam("RETURN_CODE");
                    String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                    String messageCode = response.getParam("MESSAGE");
                    scrollKey = response.getParam("SCROLL_KEY");

                    // Tablet Display purpose Start
                    if (response.getParam("VALUATION_DISCLAIMER") != null &&
                            response.getParam("QUOTE_DISCLAIMER") != null &&
                            response.getParam("QUOTE_DISCLAIMER").trim().length() > 2) {
                        // The quote disclaimer is appended after a blank line only when it has
                        // more than two characters after trimming; otherwise the valuation text
                        // alone is used, even if null.
                        disclaimer = response.getParam("VALUATION_DISCLAIMER") + "\r\n\r\n" + response.getParam("QUOTE_DISCLAIMER");
                    } else {
                        disclaimer = response.getParam("VALUATION_DISCLAIMER");
                    }


                    // Tablets toggle the disclaimer area on whenever some disclaimer text exists.
                    if (AccountPositionsFragment.isTablet(getActivity())) {
                        boolean isDisclaimerVisible = false;
                        if (disclaimer != null)
                            isDisclaimerVisible = true;
                        accountFragment.setDisclaimerVisible(isDisclaimerVisible);
                    }

                    // A blank or missing key ends paging; normalising it to "" keeps later trim
                    // calls from failing on null.
                    if (scrollKey != null && !scrollKey.trim().isEmpty()) {
                        hasMoreRows = true;
                    } else {
                        scrollKey = "";
                        hasMoreRows = false;
                    }

                    response.getRoot().getAttributes();

                    // Return code "0" is the only success and the only path that renders rows.
                    if (returnCode.equals("0")) {
                        showResponse(response);
                    } else {
                        // Any other code records a failure page whose message includes the code
                        // and the server message.
                        ErrorInfo error = getCurrentPage();
                        error.setFailure();
                        error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + messageCode;

                        openPage("handleMessage()", error);

                        // TAP_RETURN_CODE "2" suppresses the snackbar; any other value, or none,
                        // shows it.
                        boolean isOk = (tapReturnCode != null && tapReturnCode.equals("2"));
                        if (!isOk) {
                            String message = null;
                            showSnackbar(message, getView(), null);
                        } else if (!tapReturnCode.equals("2")) {
                            showResponse(response);
                        }
                    }
                }
            } catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }
    }

    /**
     * memoDialog must be set first; both memo click branches create it just before calling this.
     */
    public void showMemoDialog() {
        memoDialog.homeScreen = homeScreen;
        memoDialog.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View v) {
        appInstance.restart();
        int id = v.getId();
        String tag = (String) v.getTag();

        // Memo text button: its tag is the row index as a decimal string, e.g. "3" picks the
        // fourth row; a non-numeric tag throws and an index past the end throws rather than
        // returning null.
        if (id == ViewIds.id_holdings_memo) {
            if (tag != null && holdingRows.get(Integer.parseInt(tag)) != null) {
                selectedRow = holdingRows.get(Integer.parseInt(tag));
            }
            memoDialog = new MemoFragment(selectedRow);
            showMemoDialog();

        } else if (id == ViewIds.id_holdings_memo_img) {
            // Memo image button: the tag must be present here, as there is no null check.
            selectedRow = holdingRows.get(Integer.parseInt(tag));
            memoDialog = new MemoFragment(selectedRow);
            showMemoDialog();
        } else if (id == ViewIds.id_holdings_action_icon) {
            // Row index comes from the action icon's own tag.
            int position = Integer.parseInt((String) ((ImageView) v.findViewById(ViewIds.id_holdings_action_icon)).getTag());

            float x = v.getX();
            float y = v.getY();
            ScreenController controller = (ScreenController) activity;
            String isMeetingMode = controller.getBundle().getString("isMeetingMode");
            // The trade popup opens unless isMeetingMode equals "true" in any case; a missing flag
            // also allows it.
            if ((isMeetingMode != null && !isMeetingMode.equalsIgnoreCase("true")) || isMeetingMode == null) {
                showTradePopup(holdingRows, position);
            }
        }
    }

    /**
     * Gives the dialog the whole row list and the chosen index, with trading enabled.
     */
    public void showTradePopup(LinkedList rows, int index) {
        TradeFromHoldingsDialog tradePopUp = new TradeFromHoldingsDialog();
        FragmentManager fragmentManager = getFragmentManager();

        tradePopUp.homeScreen = homeScreen;
        tradePopUp.positions = rows;
        tradePopUp.canTrade = true;
        tradePopUp.positionIndex = index;

        tradePopUp.show(fragmentManager, "TradeFromHoldingsPopUpView");

    }

    /**
     * Reads a boolean resource, so the answer follows the device's resource qualifiers.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        int i = 0;
        // Lazily creates the list so callers always get a non-null list, empty before the first
        // reply.
        if (holdingRows == null) {
            holdingRows = new LinkedList<HashMap<String, String>>();
        }

        if (sessionState == null) {
            return holdingRows;
        }
        SessionState state = sessionState;

        // Output keys, paired by position with the attribute array below; both hold 46 entries and
        // must stay in the same order.
        String[] fields =
                {"symbol", "description", "postnQty", "positionValue",
                        "quantity", "changePrice", "pctChange", "lastPrice", "cusipId",
                        "acctTypTxt", "actyDt", "secProdTxt", "settledQty", "strSpRating",
                        "exchCde", "strPoolFctrAmt", "formattedEvePhone", "denomCurr",
                        "strMsRating", "secrCat", "divident", "shortTermCapGain",
                        "longTermCapGain", "intlSecCurValue", "penMktVal", "intlSecCurValueBase",
                        "intlMemoSttlLiqVal", "intlFedTCallAmt", "intlHouseCallAmt",
                        "intlMemoSegQty", "intlMemoReorgQty", "intlMemoPendPaperQty",
                        "intlMemoPendTrnsQty", "intlMemoLegalTrnsQty", "intlMemoSafekeepingQty",
                        "intlMemoPendSplitQty", "mfCatgCd", "fundInformation", "glossParCode",
                        "secTypeProdCd", "intlMemoTransferQty", "unsettledTrdQty", "nonNegtransitqty", "memoloanqty", "SecurityType", "intlmgnloanamt"};

        // No HOLDING group leaves the list as it was.
        NodeGroup holdingNodes = state.getGroup("HOLDING");
        if (holdingNodes != null) {
            ArrayList<Node> holdings = (ArrayList<Node>) holdingNodes.getChildren();


            // Each call appends the current reply's holdings to the existing list, which is how
            // pages accumulate between reloads.
            for (i = 0; i < holdings.size(); i++) {
                Node node = holdings.get(i);
                String[] values =
                        {node.getAttribute("SYMBOL"),
                                node.getAttribute("DESCRIPTION"),
                                node.getAttribute("POSTN_QTY"),
                                node.getAttribute("POSITION_VALUE"),
                                node.getAttribute("QUANTITY"),
                                node.getAttribute("CHANGE_PRICE"),
                                node.getAttribute("PCT_CHANGE"),
                                node.getAttribute("LAST_PRICE"),
                                node.getAttribute("CUSIP_ID"),
                                node.getAttribute("ACCT_TYPE_TXT"),
                                node.getAttribute("ACTY_DATE"),
                                node.getAttribute("SEC_PRD_TXT"),
                                node.getAttribute("SETTLED_QTY"),
                                node.getAttribute("STR_SP_RATING"),
                                node.getAttribute("EXCH_CDE"),
                                node.getAttribute("STR_POOL_FCTR_AMT"),
                                node.getAttribute("FMTD_EVE_PHONE"),
                                node.getAttribute("DENOM_CURR"),
                                node.getAttribute("STR_MS_RATING"),
                                node.getAttribute("SECR_CAT"),
                                node.getAttribute("DIVIDENT"),
                                node.getAttribute("SHRT_TERM_CAP_GAIN"),
                                node.getAttribute("LONG_TERM_CAP_GAIN"),
                                node.getAttribute("INTL_SEC_CUR_VALUE"),
                                node.getAttribute("PEN_MKT_VALUE"),
                                node.getAttribute("INTL_SEC_CUR_VALUE_BASE"),
                                node.getAttribute("INTL_MEMO_STTL_LIQ_VAL"),
                                node.getAttribute("INTL_FED_CALL_AMT"),
                                node.getAttribute("INTL_HOUSE_CALL_AMT"),
                                node.getAttribute("INTL_MEMO_SEG_QTY"),
                                node.getAttribute("INTL_MEMO_REORG_QTY"),
                                node.getAttribute("INTL_MEMO_PEND_PAPER_QTY"),
                                node.getAttribute("INTL_MEMO_PEND_TRANS_QTY"),
                                node.getAttribute("INTL_MEMO_LEGAL_TRANS_QTY"),
                                node.getAttribute("INTL_MEMO_SAFE_KEEPING_QTY"),
                                node.getAttribute("INTL_MEMO_PEND_SPLIT_QTY"),
                                node.getAttribute("MF_CATG_CD"),
                                node.getAttribute("FUND_INFO"),
                                node.getAttribute("GLOSS_PAR_CODE"),
                                node.getAttribute("SEC_TYPE_PRD_CD"),
                                node.getAttribute("INTL_MEMO_TRANSFER_QTY"),
                                node.getAttribute("UNSETTLED_TRD_QTY"),
                                node.getAttribute("NON_NEG_TRANSIT_QTY"),
                                node.getAttribute("MEMO_LOAN_QTY"),
                                node.getAttribute("SEC_TYPE"),
                                node.getAttribute("INTL_MGN_LOAN_AMT")};

                // Missing attributes are stored as null, which getListMaps later sees as the text
                // "null" through String.valueOf.
                HashMap<String, String> mappedValues = new HashMap<String, String>();
                for (int j = 0; j < fields.length; j++) {
                    mappedValues.put(fields[j], values[j]);
                }

                holdingRows.add(mappedValues);
            }
        }

        return holdingRows;
    }

    @Override
    public void onIndexChanged(int index) {
        // Without more pages a scroll to the end does nothing.
        if (!hasMoreRows) {
            return;
        }

        requestHoldings();
        // Flips true to false so repeated index changes do not send duplicate requests; the
        // handler sets it back only if the reply carries a paging key.
        hasMoreRows = !hasMoreRows;
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        // Requires holdingRows to be built, as getLinkedRows does, since a null list would throw
        // here; each row becomes a map from view id to display text.
        ArrayList<HashMap<Integer, String>> mapList = new ArrayList<HashMap<Integer, String>>();

        for (HashMap<String, String> entry : holdingRows) {
            HashMap<Integer, String> data = new HashMap<Integer, String>();

            String chgPrice = String.valueOf(entry.get("changePrice"));
            String pctChng = String.valueOf(entry.get("pctChange"));
            String sysmbol = String.valueOf(entry.get("symbol"));

            // A blank or missing symbol, seen as "null", falls back to the CUSIP.
            if (sysmbol.trim().length() > 0 && !sysmbol.trim().equalsIgnoreCase("null")) {
                data.put(ViewIds.id_holdings_symbol, String.valueOf(entry.get("symbol")));
            } else {
                data.put(ViewIds.id_holdings_symbol, String.valueOf(entry.get("cusipId")));
            }

            // Phones prefix the value with "$"; tablets show it as sent.
            if (!isTablet(getActivity())) {
                data.put(ViewIds.id_holdings_position_value, "$" + String.valueOf(entry.get("positionValue")));
            } else {
                data.put(ViewIds.id_holdings_position_value, String.valueOf(entry.get("positionValue")));
            }

            String desc = String.valueOf(entry.get("description"));

            // Description is omitted when blank or missing, leaving the view without text.
            if (desc.trim().length() > 0 && !desc.trim().equalsIgnoreCase("null")) {
                data.put(ViewIds.id_holdings_description, desc);
            }

            data.put(ViewIds.id_holdings_quantity, String.valueOf(entry.get("quantity")));

            String lastPrice = String.valueOf(entry.get("lastPrice"));
            // Last price skips only the exact lowercase "null", unlike the case-insensitive checks
            // around it.
            if (lastPrice.trim().length() > 0 && !lastPrice.trim().equals("null")) {
                data.put(ViewIds.id_holdings_last_price, lastPrice);
            }

            // A missing change price becomes an empty string, and a blank one puts no entry at
            // all.
            if (chgPrice.trim().length() > 0) {
                if (chgPrice.trim().equalsIgnoreCase("null")) {
                    data.put(ViewIds.id_holdings_chg_price, "");
                } else {
                    data.put(ViewIds.id_holdings_chg_price, chgPrice);
                }
            }

            if (pctChng.trim().length() > 0) {
                if (pctChng.trim().equalsIgnoreCase("null")) {
                    data.put(ViewIds.i_holdings_chg_per, "");
                } else if (isTablet(getActivity())) {
                    data.put(ViewIds.i_holdings_chg_per, pctChng);
                } else {
                    // Phones add a percent sign, e.g. "1.25" becomes "1.25%"; tablets keep "1.25".
                    data.put(ViewIds.i_holdings_chg_per, pctChng + "%");
                }
            }

            // Annuities and money funds get the "false" marker in place of the memo control;
            // tablets use the image view, phones the text view.
            if (isTablet(getActivity())) {
                if (String.valueOf(entry.get("secTypeProdCd")).equalsIgnoreCase("ANNUITY") || String.valueOf(entry.get("secTypeProdCd")).equalsIgnoreCase("MONEY FUND"))
                    data.put(ViewIds.id_holdings_memo_img, "memoimagefalse");
                else
                    data.put(ViewIds.id_holdings_memo_img, "image");
            } else {
                if (String.valueOf(entry.get("secTypeProdCd")).equalsIgnoreCase("ANNUITY") || String.valueOf(entry.get("secTypeProdCd")).equalsIgnoreCase("MONEY FUND"))
                    data.put(ViewIds.id_holdings_memo, "memofalse");
                else
                    data.put(ViewIds.id_holdings_memo, "Memo");
            }
            ScreenController controller = (ScreenController) activity;
            boolean enableActionIcon = false;

            // Entitlements are read from the bundle node for every row; a missing node would throw
            // here.
            entitlements = controller.getBundle().getNode("MyClientEntitlement");
            String tradeEntitlement = entitlements.getAttribute("wirelessTrading");
            String enableTrading = entitlements.getAttribute("enableTrading");

            // Trading needs wirelessTrading "true" and enableTrading "yes"; otherwise every row
            // gets the disabled marker.
            if ("true".equalsIgnoreCase(tradeEntitlement) && "yes".equalsIgnoreCase(enableTrading)) {
                String code = String.valueOf(entry.get("glossParCode"));
                String proCode = String.valueOf(entry.get("secTypeProdCd"));
                String accTy = String.valueOf(entry.get("acctTypTxt"));

                String symbol = String.valueOf(entry.get("symbol"));
                String equityTrading = entitlements.getAttribute("equityTrading");

                String mutualFundTradeEntitlement = entitlements.getAttribute("mfBuyTrading");
                String mfRedeemEntitlement = entitlements.getAttribute("mfRedeemTrading");
                String mfExchangeEntitlement = entitlements.getAttribute("mfExchangeTrading");
                // Rows with a glossParCode of "G" or none never trade; others enable the icon for
                // Common Stock, Stock or Equity with a symbol, equity entitlement and a MARGIN,
                // CASH or SHORT account, or for a Mutual Fund with any of buy, redeem or exchange
                // entitlement, e.g. code "X", Mutual Fund, redeem "true" gives "image".
                if (!code.trim().equals("null") && !code.toUpperCase().equals("G") && ((!proCode.trim().equals("null") && (proCode.equalsIgnoreCase("Common Stock") || proCode.equalsIgnoreCase("Stock") || proCode.equalsIgnoreCase("Equity")) && !symbol.trim().equals("null") && symbol.trim().length() > 0 && "true".equalsIgnoreCase(equityTrading) &&
                        !accTy.equals("null") && (accTy.equalsIgnoreCase("MARGIN") || accTy.equalsIgnoreCase("CASH") || accTy.equalsIgnoreCase("SHORT"))) || (!proCode.trim().equals("null") && proCode.equalsIgnoreCase("Mutual Fund") && ("true".equalsIgnoreCase(mutualFundTradeEntitlement) || "true".equalsIgnoreCase(mfRedeemEntitlement) || "true".equalsIgnoreCase(mfExchangeEntitlement))))) {
                    enableActionIcon = true;
                }

                // "image" shows the trade icon and "memoimagefalse" marks it as disabled, the same
                // marker used for the memo image.
                if (enableActionIcon) {
                    data.put(ViewIds.id_holdings_action_icon, "image");
                } else {
                    data.put(ViewIds.id_holdings_action_icon, "memoimagefalse");
                }
            } else {
                data.put(ViewIds.id_holdings_action_icon, "memoimagefalse");
            }

            mapList.add(data);
        }

        return mapList;
    }
}
