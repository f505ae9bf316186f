/*
 * Shows a dialog listing an account's mutual fund holdings for redemption and hands a chosen
 * holding to a trade ticket. On each resume, showLoading compares the account in the controller's
 * bundle with the one already loaded and, when it differs, resets paging state and calls
 * requestRedeemList. Replies arrive in ResponseHandler, which keeps the latest reply in response,
 * stores the next SCROLL_KEY and rebuilds the list fragment through showRedeemGrid with this
 * object as data source. getLinkedRows and getListMaps turn reply nodes into row maps. Picking a
 * row sends a symbol detail request whose reply onSymbolDetailLoaded passes to tradeTicket
 * together with selectedHolding.
 */
package app.trade;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.BundleUtils;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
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

public class RedeemFragment
        extends ScreenFragment
        implements View.OnClickListener {

    /**
     * Holding chosen in onOptionSelected; read by onSymbolDetailLoaded when the detail reply is
     * handled.
     */
    public Node selectedHolding;
    /**
     * Receives fund and position data; it must be assigned before a symbol detail reply is
     * handled, since onSymbolDetailLoaded uses it without a null check.
     */
    public MutualFundTradeFragment tradeTicket;
    /**
     * Most recent reply of any task, overwritten by each ResponseHandler; getLinkedRows reads
     * holdings from it.
     */
    public SessionState response;
    public SessionState redeemResponse;
    /**
     * Rows accumulated across pages; null until getLinkedRows first runs, and reset to null when
     * the account changes.
     */
    public LinkedList<HashMap<String, String>> holdingRows = null;
    /**
     * Paging key sent with each list request; empty asks for the first page, and a non-blank value
     * enables load more in showRedeemGrid.
     */
    public String scrollKey = "";
    /**
     * Account whose holdings are loaded; showLoading compares it with accountNumber to decide
     * whether to reload.
     */
    public String loadedAccountNumber = null;
    public String accountNumber = null;
    /**
     * Header name; keeps its earlier value when the bundle's ShortName is blank.
     */
    public String displayName = null;
    public String shortName = null;
    public ConfigSectionFragment listFragment = null;
    /**
     * Reused across grid rebuilds so the saved scroll position carries over to the next list
     * fragment.
     */
    public SectionConfig listConfig = new SectionConfig();
    /**
     * Holding nodes in list order; onOptionSelected indexes into it, so it must keep the same
     * order as holdingRows.
     */
    public ArrayList<Node> holdings = new ArrayList<Node>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mf_redeem_view, container, false);
        Window window = getDialog().getWindow();
        // requestFeature has to be called before the window's content is set, so it is done while
        // the view is still being created.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Zero offsets with centre gravity place the dialog in the middle of the screen.
        wmlp.x = 0;
        wmlp.y = 0;
        wmlp.gravity = Gravity.CENTER;
        window.setAttributes(wmlp);

        return view;
    }

    @Override
    public void showLoading() {
        // Both values are read on every call, so an account change in the bundle is picked up at
        // the next resume.
        this.accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        this.shortName = ((ScreenController) activity).getBundle().getString("ShortName");

        if (shortName != null && !shortName.trim().equals("")) {
            this.displayName = shortName;
        }

        if (accountNumber != null && !accountNumber.trim().equals("")) {
            // Same account means no request, so resuming keeps the loaded list and paging
            // position. Example: loaded "123" with bundle "123" skips; bundle "456" reloads.
            if (loadedAccountNumber == null ||
                    !loadedAccountNumber.trim().equals(accountNumber)) {
                loadedAccountNumber = accountNumber;
                // Clearing paging and row state first makes the reply start a fresh first page
                // instead of appending to the previous account's rows.
                scrollKey = "";
                holdingRows = null;
                holdings = new ArrayList<Node>();
                requestRedeemList();
            }
        }
    }

    @Override
    public void bindNode(String screenId, String route, Node grpNode) {
        try {
            // Only screen change events are handled, and only by logging; any exception, such as
            // one from a null route, is logged and swallowed.
            if (route.equals("SYSTEM_SCREEN_CHANGED")) {
                logWarning("eventReceived", "Screen changed to: " + grpNode.getAttribute("SCREEN_NAME"));
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
    }

    @Override
    public void onClick(View v) {
        int control = v.getId();

    }

    @Override
    public boolean acceptsEvent(String id, String route) {
        // Events on any other route are not delivered to this fragment.
        if (route.equals("SYSTEM_SCREEN_CHANGED")) {
            return true;
        } else if (route.equals("ACCT_NUM_CHANGED")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean deliversOnUiThread(String id, String route) {
        // Only account changes ask for delivery on the UI thread.
        if (route.equals("ACCT_NUM_CHANGED")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumes only the settings item; returning false leaves every other item to other
        // handlers.
        if (id == R.id.action_settings) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // On a tablet the window is 300 px narrower and 100 px shorter than the screen, e.g.
        // 1920x1200 becomes 1620x1100; otherwise the dialog fills the screen.
        if (getActivity().getResources().getBoolean(ConfigIds.isTablet)) {
            wmlp.width = displaymetrics.widthPixels - 300;
            wmlp.height = displaymetrics.heightPixels - 100;
        } else {
            wmlp.width = displaymetrics.widthPixels;
            wmlp.height = displaymetrics.heightPixels;
        }
        getDialog().getWindow().setAttributes(wmlp);
        super.onResume();

        // Runs on each resume, after super.onResume, so returning to this dialog checks for an
        // account change.
        showLoading();
    }

    public void showRedeemGrid() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Scroll position from the outgoing fragment is stored in the shared config so the
        // replacement opens at the same row.
        if (this.listFragment != null) {
            listConfig.scrollPosition = this.listFragment.firstVisibleItem;
        }

        Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
        // Load more is offered only while a non-blank scroll key is held, which onIndexChanged
        // then sends to fetch the next page.
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            args.putBoolean("enableLoadMore", true);
        }

        this.listConfig.rowLayout = R.layout.mf_redeem_row_view;
        this.listConfig.dataSource = this;
        // A new fragment is built on each call and replaces the previous one in the container.
        this.listFragment = new ConfigSectionFragment(listConfig, args);
        this.listFragment.useGrid = true;
        this.listFragment.spanCount = 1;
        this.listFragment.spanCount = 1;
        this.listFragment.setArguments(this.listFragment.arguments);
        ft.replace(R.id.mfRedeemGridContainer, listFragment, null);
        // commit is asynchronous; the fragment is attached when the manager next executes pending
        // transactions.
        ft.commit();
    }

    public void requestRedeemList() {
        final ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("GetMfRedeemList", errorInfo);
        // When page creation reports an error, the error page is shown and no request is sent.
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
            return;
        }

        ParamMap param = connector.getRequest();
        param.map.put("ACCOUNT_NUMBER", loadedAccountNumber);
        // TRANS_TYPE is sent empty; an empty SCROLL_KEY requests the first page and a stored key
        // requests the page after it.
        param.map.put("TRANS_TYPE", "");
        param.map.put("SCROLL_KEY", scrollKey);

        showProgress("Verifying...", null);
        // The reply is routed by the handler's task name MfRedeemList.
        connector.disconnect(param, new ResponseHandler("MfRedeemList"));
    }

    @Override
    public void onIndexChanged(int index) {

        // The index is ignored; each call requests the page after the stored scroll key, and that
        // reply's rows are appended to holdingRows and holdings.
        requestRedeemList();
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> maps =
                new ArrayList<HashMap<Integer, String>>();

        // holdingRows must be non-null here, which getLinkedRows ensures.
        for (HashMap<String, String> map : holdingRows) {
            HashMap<Integer, String> rowMap = new HashMap<Integer, String>();
            // String.valueOf turns a missing value into the text "null", hence the checks below.
            // Example: symbol missing and cusipId "123" gives "123"; both missing leaves the id
            // field unset.
            String symbol = String.valueOf(map.get("symbol"));
            String cusip = String.valueOf(map.get("cusipId"));

            if (!symbol.equalsIgnoreCase("null") &&
                    !symbol.trim().equals("") && symbol.trim().length() > 0) {
                rowMap.put(R.id.id_redeem_sec_id, symbol);
            } else if (!cusip.equalsIgnoreCase("null") &&
                    !cusip.trim().equals("") && cusip.trim().length() > 0) {
                rowMap.put(R.id.id_redeem_sec_id, cusip);
            }

            BundleUtils.copyValue(map, "description", rowMap, R.id.id_redeem_description);
            BundleUtils.copyValue(map, "quantity", rowMap, R.id.id_redeem_quantity);
            maps.add(rowMap);
        }
        return maps;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // Created once and kept, so rows from each page reply are appended to earlier ones;
        // showLoading resets it for a new account.
        if (holdingRows == null) {
            holdingRows = new LinkedList<HashMap<String, String>>();
        }

        // keys and values have 40 entries each and are paired by position, so a field added to one
        // array must be added at the same index in the other.
        final String[] keys = new String[]{
                "symbol", "description",
                "postnQty", "positionValue",
                "quantity", "changePrice",
                "pctChange", "lastPrice",
                "cusipId", "acctTypTxt",
                "actyDt", "secProdTxt",
                "settledQty", "strSpRating",
                "exchCde", "strPoolFctrAmt",
                "formattedEvePhone", "denomCurr",
                "strMsRating", "secrCat",
                "divident", "shortTermCapGain",
                "longTermCapGain", "intlSecCurValue",
                "penMktVal", "intlSecCurValueBase",
                "intlMemoSttlLiqVal", "intlFedTCallAmt",
                "intlHouseCallAmt", "intlMemoSegQty",
                "intlMemoReorgQty", "intlMemoPendPaperQty",
                "intlMemoPendTrnsQty", "intlMemoLegalTrnsQty",
                "intlMemoSafekeepingQty", "intlMemoPendSplitQty",
                "mfCatgCd", "fundInformation",
                "glossParCode", "secTypeProdCd"
        };
        // Reads the latest reply of any task; with no HOLDING group the existing rows are returned
        // unchanged.
        NodeGroup holdingGroup = response.getGroup("HOLDING");
        if (holdingGroup != null) {
            ArrayList<Node> holdingList =
                    (ArrayList<Node>) holdingGroup.getChildren();
            for (int i = 0; i < holdingList.size(); i++) {
                Node holding = holdingList.get(i);
                HashMap<String, String> row = new HashMap<String, String>();

                final String[] values = new String[]{
                        holding.getAttribute("SYMBOL"), holding.getAttribute("DESCRIPTION"),
                        holding.getAttribute("POSTN_QTY"), holding.getAttribute("POSITION_VALUE"),
                        holding.getAttribute("QUANTITY"), holding.getAttribute("CHANGE_PRICE"),
                        holding.getAttribute("PCT_CHANGE"), holding.getAttribute("LAST_PRICE"),
                        holding.getAttribute("CUSIP_ID"), holding.getAttribute("ACCT_TYPE_TXT"),
                        holding.getAttribute("ACTY_DATE"), holding.getAttribute("SEC_PRD_TXT"),
                        holding.getAttribute("SETTLED_QTY"), holding.getAttribute("STR_SP_RATING"),
                        holding.getAttribute("EXCH_CDE"), holding.getAttribute("STR_POOL_FCTR_AMT"),
                        holding.getAttribute("FMTD_EVE_PHONE"), holding.getAttribute("DENOM_CURR"),
                        holding.getAttribute("STR_MS_RATING"), holding.getAttribute("SECR_CAT"),
                        holding.getAttribute("DIVIDENT"), holding.getAttribute("SHRT_TERM_CAP_GAIN"),
                        holding.getAttribute("LONG_TERM_CAP_GAIN"), holding.getAttribute("INTL_SEC_CUR_VALUE"),
                        holding.getAttribute("PEN_MKT_VALUE"), holding.getAttribute("INTL_SEC_CUR_VALUE_BASE"),
                        holding.getAttribute("INTL_MEMO_STTL_LIQ_VAL"),
                        holding.getAttribute("INTL_FED_CALL_AMT"), holding.getAttribute("INTL_HOUSE_CALL_AMT"),
                        holding.getAttribute("INTL_MEMO_SEG_QTY"), holding.getAttribute("INTL_MEMO_REORG_QTY"),
                        holding.getAttribute("INTL_MEMO_PEND_PAPER_QTY"), holding.getAttribute("INTL_MEMO_PEND_TRANS_QTY"),
                        holding.getAttribute("INTL_MEMO_LEGAL_TRANS_QTY"), holding.getAttribute("INTL_MEMO_SAFE_KEEPING_QTY"),
                        holding.getAttribute("INTL_MEMO_PEND_SPLIT_QTY"), holding.getAttribute("MF_CATG_CD"),
                        holding.getAttribute("FUND_INFO"), holding.getAttribute("GLOSS_PAR_CODE"), holding.getAttribute("SEC_TYPE_PRD_CD")
                };
                for (int j = 0; j < keys.length; j++) {
                    row.put(keys[j], values[j]);
                }
                holdingRows.add(row);
            }
        }
        return holdingRows;
    }

    @Override
    public void onOptionSelected(HashMap holding, int index) {
        // This is the raw map value and may be null; when it is null or blank the CUSIP is sent
        // instead.
        String symbol = (String) holding.get("symbol");

        final ErrorInfo errorInfo = getCurrentPage();
        Connector connector = createPage("GetMfSymbolDetail", errorInfo);
        // On a page error no request is sent, yet selectedHolding is still updated below.
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
        } else {
            ParamMap param = connector.getRequest();
            param.map.put("ACCOUNT_NUMBER", loadedAccountNumber);
            if (symbol == null || symbol.trim().length() == 0) {
                param.map.put("CUSIP_ID", (String) holding.get("cusipId"));
            } else {
                param.map.put("SYMBOL_ID", symbol);
            }

            // The Redeem trade type goes with task name MfSymbolDetail, whose reply is routed to
            // onSymbolDetailLoaded.
            param.map.put("TRADE_TYPE", "Redeem");
            showProgress("Verifying...", null);
            connector.disconnect(param, new ResponseHandler("MfSymbolDetail"));
        }

        // index is used as a position in holdings, which is filled from the same HOLDING children
        // as the rows, in the same order.
        selectedHolding = holdings.get(index);

    }


    /**
     * Handles one reply per request; taskName chooses which branch processes a successful reply.
     */
    public class ResponseHandler extends Handler {
        public String taskName;

        @Override
        public void handleMessage(final Message msg) {
            try {
                // finishPage runs first for every reply, before any branch.
                finishPage();
                // Replaces the shared response that getLinkedRows reads.
                response = (SessionState) msg.obj;
                // When isReady is true, the listener's ErrorInfo is shown and logged and nothing
                // else is updated.
                if (response.isReady()) {
                    final ErrorInfo errorInfo = response.getListener();
                    openPage("handleMessage()", errorInfo);
                    logEvent(errorInfo.message);
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String message = response.getParam("MESSAGE");
                    // The scroll key is taken from every list reply, so the next list request
                    // continues from the latest one.
                    if ("MfRedeemList".equals(taskName)) {
                        scrollKey = response.getParam("SCROLL_KEY");
                    }
                    TextView headerLabel1 = (TextView) getView()
                            .findViewById(R.id.id_redeem_header_label1);
                    // The header is set for every reply that reaches this branch, failures
                    // included.
                    headerLabel1.setText(displayName + "(" + loadedAccountNumber + ")");

                    // Example: RETURN_CODE "5" shows a failure page; a list reply still rebuilds
                    // the grid from rows already held, while other tasks only log the message.
                    if (!returnCode.equals("0")) {
                        final ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                        openPage("handleMessage()", errorInfo);
                        if ("MfRedeemList".equals(taskName)) {
                            showRedeemGrid();
                        } else {
                            logEvent(message);
                        }
                    } else if ("TradeBasCheck".equals(taskName)) {

                    } else if ("MfRedeemList".equals(taskName)) {
                        // On success the grid is rebuilt and holdings updated: the first page
                        // takes the HOLDING child list and later pages append, e.g. 10 then 5
                        // gives 15.
                        showRedeemGrid();
                        redeemResponse = response;
                        NodeGroup holdingGroup = redeemResponse.getGroup("HOLDING");
                        if (holdings.size() > 0) {
                            holdings.addAll(holdingGroup.getChildren());
                        } else {
                            holdings = (ArrayList<Node>) holdingGroup.getChildren();
                        }
                    } else if ("MfSymbolDetail".equals(taskName)) {
                        onSymbolDetailLoaded(response);
                    }
                }
            } catch (final Exception e) {
                // Any exception, such as a missing RETURN_CODE making returnCode.equals throw, is
                // passed to reportError.
                reportError("handleMessage()", e);
            }
        }

        public ResponseHandler(String name) {
            this.taskName = name;
        }
    }

    /**
     * Fills the trade ticket from a symbol detail reply and selectedHolding, requests a quote,
     * then dismisses the ticket's redeem view.
     */
    public void onSymbolDetailLoaded(SessionState symbolInfoReg) {
        MutualFundTradeFragment ticket = tradeTicket;
        Node holding = selectedHolding;
        ticket.fundInfo = symbolInfoReg;
        ticket.positionInfo = holding;
        String key = "SYMBOL_ID";
        String securityId;
        // fall back to the CUSIP when no symbol was returned
        if (symbolInfoReg.getParam("SYMBOL_ID") == null || symbolInfoReg.getParam("SYMBOL_ID").trim().length() <= 0) {
            // With neither id present no quote is requested, but the ticket keeps the fund and
            // position data and the view is still dismissed.
            key = "CUSIP_ID";
            if (symbolInfoReg.getParam("CUSIP_ID") != null && symbolInfoReg.getParam("CUSIP_ID").trim().length() > 0) {
                securityId = symbolInfoReg.getParam(key);
                ticket.quoteService = "QuoteForStockTrade";
                ticket.fetchQuote(securityId);
            }
        } else {
            // Both branches use the same quote service and differ only in which id is sent.
            securityId = symbolInfoReg.getParam(key);
            ticket.quoteService = "QuoteForStockTrade";
            ticket.fetchQuote(securityId);
        }
        DialogFragment dialog = ticket.redeemView;
        // Dismissed only when the ticket holds one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
