/*
 * Shows an account's realized gain/loss lots in a paged grid, together with short-term, long-term
 * and net totals. showLoading reads accountNumber from the controller's bundle. A new value goes
 * through reloadPage, which resets paging and calls fetchSummary to send GetRglSummary for 20
 * items from pageNumber and scrollKey. RealizedGainLossResponseHandler stores the reply, builds
 * the disclaimer, advances paging, fills the totals and calls populateGrid, which attaches a new
 * grid that reads through getLinkedRows and getListMaps. onIndexChanged fetches the next page, and
 * rows accumulate across pages until reloadPage clears them.
 */
package app.account;

import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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

public class RealizedGainLossFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Must be assigned before use on tablets, because showLoading, onCreateView, populateGrid and
     * the handler all reach into its holdingsView or its disclaimer toggle.
     */
    public AccountHoldingsFragment parentScreen;
    public LinkedList<HashMap<String, String>> rows = null;
    public SessionState response;
    public String accountId = null;
    public String accountNumber = null;
    public ConfigSectionFragment gridFragment = null;
    public TextView shortTermGainLossView;
    public TextView longTermGainLossView;
    public TextView totalGainLossView;
    public String asOfDate;
    /**
     * Page to request next, as a decimal string: "0" after reloadPage, then one more than the
     * PAGE_NUMBER of each reply that reports MORE_AVAILABLE.
     */
    public String pageNumber = "0";
    /**
     * Continuation key copied from the last reply that carried one; it is sent only when non-null.
     */
    public String scrollKey = null;

    /**
     * Shared by every grid this fragment creates, so scrollPosition carries over from one grid to
     * the next.
     */
    public SectionConfig gridSettings = new SectionConfig();
    /**
     * Null when the reply had no VALUATION_DISCLAIMER. It is also returned as the title and
     * decides the parent's disclaimer visibility on tablets.
     */
    public String disclaimer = null;

    /**
     * appInstance.restart() runs first; then the grid and all paging state are dropped, so the
     * next reply starts a new list from page 0.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();
        gridFragment = null;
        pageNumber = "0";
        scrollKey = null;
        rows = null;


        fetchSummary();
        // With gridFragment null, populateGrid skips copying an old grid's position, so the new
        // grid starts from this 0.
        gridSettings.scrollPosition = 0;
    }

    @Override
    public void showLoading() {

        accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        if (accountNumber == null || accountNumber.trim().equals("")) {
            openAnonymousScreen("Please enter Account Number and Proceed", null, null);
            return;
        }
        // Same account as already loaded: no request is sent, and on tablets only the parent's
        // disclaimer visibility is refreshed from the cached disclaimer.
        if (accountId != null && accountId.trim().equals(accountNumber)) {
            if (isTablet(getActivity())) {
                if (disclaimer != null) {
                    parentScreen.setDisclaimerVisible(true);
                } else {
                    parentScreen.setDisclaimerVisible(false);
                }
            }
            return;
        }
        accountId = accountNumber;
        reloadPage();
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
     * Always replaces the grid with a new one and carries over the old grid's first visible item,
     * so the list keeps its place after a page is appended.
     */
    public void populateGrid(SessionState response) {

        asOfDate = response.getParam("FORMATTED_AS_OF_DATE");

        FragmentTransaction t = getFragmentManager().beginTransaction();


        if (gridFragment != null) {
            gridSettings.scrollPosition = gridFragment.firstVisibleItem;
        }


        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);

        // Load-more is enabled only when MORE_AVAILABLE is exactly "true"; values such as "TRUE"
        // or "yes" leave it off.
        if (response.getParam("MORE_AVAILABLE") != null && (!response.getParam("MORE_AVAILABLE").trim().equals(""))) {
            if (response.getParam("MORE_AVAILABLE").equals("true")) {

                args.putBoolean("enableLoadMore", true);

            }
        }


        gridSettings.rowLayout = R.layout.account_rgl_row_view;
        gridSettings.dataSource = this;

        gridFragment = new ConfigSectionFragment(gridSettings, args);
        gridFragment.dividerEnabled = true;
        gridFragment.stickyEnabled = true;


        // Tablets show the as-of date in the parent's view and turn dividers off; phones put the
        // date in the grid footer.
        if (isTablet(getActivity())) {

            gridFragment.dividerEnabled = false;


            TextView asOfTextView = (TextView) parentScreen.holdingsView.findViewById(R.id.asofdate);
            if (asOfDate != null && (!asOfDate.isEmpty())) {
                asOfTextView.setText(asOfDate);
                asOfTextView.setVisibility(View.VISIBLE);
            }


        } else {
            if (asOfDate != null && (!asOfDate.isEmpty())) {
                gridFragment.footerText = asOfDate;
            }


        }
        gridFragment.setArguments(gridFragment.arguments);
        t.replace(R.id.id_accountRglGridContainer, gridFragment, null);
        t.commit();

    }

    /**
     * Sends the current paging state unchanged, so the same method serves the first load after
     * reloadPage and later load-more requests from onIndexChanged.
     */
    public void fetchSummary() {


        ErrorInfo viewInfo = getCurrentPage();
        Connector connector = createPage("GetRglSummary", viewInfo);
        if (viewInfo.isError()) {
            openPage("onClick()", viewInfo);
            showSnackbar(viewInfo.message, getView(), null);
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("ACCOUNT_ID", accountId);
        request.map.put("PAGE_NUMBER", pageNumber);
        if (scrollKey != null) {
            request.map.put("SCROLL_KEY", scrollKey);
        }
        request.map.put("MAX_ITEMS", "20");

        showProgress("Verifying...", null);
        connector.disconnect(request, new RealizedGainLossResponseHandler());
    }

    @Override
    public void onIndexChanged(int index) {
        fetchSummary();
    }

    /**
     * Reads the isTablet boolean resource, so the result follows the resource qualifiers of the
     * current device configuration.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.accountsrgl_view, container, false);

        // Hides the parent's as-of date until populateGrid has a date to show.
        if (isTablet(getActivity())) {

            TextView asOfTextView = (TextView) parentScreen.holdingsView.findViewById(R.id.asofdate);
            asOfTextView.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    /**
     * The title is the disclaimer text, which is null when the last reply had none.
     */
    @Override
    public String getTitle() {
        return disclaimer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Appends every RGL child of the current response to rows without clearing the list, so
     * earlier pages stay until reloadPage nulls rows; a missing RGL group returns rows unchanged.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        if (rows == null) {
            rows = new LinkedList<>();
        }
        // keys and values are parallel arrays of 30 entries each: entry j of keys names attribute
        // j of values, so any new field must go at the same position in both.
        String[] keys = {"symbol", "cusip", "ibdId", "description", "acctTypeCode", "quantity", "accountNumber", "assetType", "gainLossAmount", "rglPct", "totalCost", "origCostAmt", "dispProceedsAmt", "dispNetAmt", "price", "openTradeDate", "closeTradeDate", "proceeds", "openCostProceeds", "closeCostProceeds", "costBasis","purchaseDt","term","closeId","tradeDt","subAcctNum","dispCoveredUncovered","dispMethod","costFlag","dispLotStatus"};
        if (response != null) {

            NodeGroup itemsNodeGroup = response.getGroup("RGL");
            if (itemsNodeGroup == null) {
                return rows;
            }
            ArrayList<Node> nodes = (ArrayList<Node>) itemsNodeGroup.getChildren();


            for (int i = 0; i < nodes.size(); i++) {
                Node detailNode = nodes.get(i);
                HashMap<String, String> nodeDetails = new HashMap<String, String>();


                String[] values = {detailNode.getAttribute("SYMBOL"), detailNode.getAttribute("CUSIP"), detailNode.getAttribute("IBD_ID"),
                        detailNode.getAttribute("DESCRIPTION"),
                        detailNode.getAttribute("ACCT_TYPE_CODE"),
                        detailNode.getAttribute("QUANTITY"),
                        detailNode.getAttribute("ACCOUNT_NUMBER"),
                        detailNode.getAttribute("ASSET_TYPE"),
                        detailNode.getAttribute("GAIN_LOSS_AMOUNT"),
                        detailNode.getAttribute("RGL_PCT"),
                        detailNode.getAttribute("TOTAL_COST"),
                        detailNode.getAttribute("ORIG_COST_AMT"),
                        detailNode.getAttribute("DISP_PROCEEDS_AMT"),
                        detailNode.getAttribute("DISP_NET_AMT"),
                        detailNode.getAttribute("PRICE"),
                        detailNode.getAttribute("OPEN_TRADE_DATE"),
                        detailNode.getAttribute("CLOSE_TRADE_DATE"),
                        detailNode.getAttribute("PROCEEDS"),
                        detailNode.getAttribute("OPEN_COST_PROCEEDS"),
                        detailNode.getAttribute("CLOSE_COST_PROCEEDS"),
                        detailNode.getAttribute("COST_BASIS"),
                        detailNode.getAttribute("PURCHASE_DT"),
                        detailNode.getAttribute("TERM"),
                        detailNode.getAttribute("CLOSE_ID"),
                        detailNode.getAttribute("TRADE_DT"),
                        detailNode.getAttribute("SUB_ACCT_NUM"),
                        detailNode.getAttribute("DISP_COVERED_UNCOVERED"),
                        detailNode.getAttribute("DISP_METHOD"),
                        detailNode.getAttribute("COST_FLAG"),
                        detailNode.getAttribute("DISP_LOT_STATUS")

                };


                for (int j = 0; j < keys.length; j++) {
                    nodeDetails.put(keys[j], values[j]);
                }
                rows.add(nodeDetails);
            }
        }

        return rows;
    }


    /**
     * Picks seven of the stored fields for the row layout; unlike the totals, these values are
     * shown without a "$" prefix.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        List<HashMap<Integer, String>> listItems = new ArrayList<>();


        for (HashMap<String, String> dataItem : rows) {
            HashMap<Integer, String> listItem = new HashMap<>();

            listItem.put(R.id.id_rgl_symbol, dataItem.get("symbol"));
            listItem.put(R.id.id_rgl_description, dataItem.get("description"));
            listItem.put(R.id.id_rgl_proceeds, dataItem.get("proceeds"));
            listItem.put(R.id.id_rgl_cur_tot_cost, dataItem.get("costBasis"));
            listItem.put(R.id.id_rgl_gain_loss, dataItem.get("gainLossAmount"));
            listItem.put(R.id.id_rgl_closed_td, dataItem.get("closeTradeDate"));
            listItem.put(R.id.id_rgl_opening_td, dataItem.get("openTradeDate"));


            listItems.add(listItem);
        }

        return listItems;
    }

    /**
     * Handles the GetRglSummary reply. The response goes into the field first, so getLinkedRows
     * can read it once populateGrid builds the grid.
     */
    public class RealizedGainLossResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {


            try {
                // Called first so that it runs on every path, including the early returns.
                finishPage();
                response = (SessionState) msg.obj;
                if (response.isReady()) {
                    ErrorInfo info = response.getListener();
                    openPage("handleMessage()", info);
                    showSnackbar(info.message, getView(), null);
                    return;
                }
                //Some important fields taken from response root node
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                String tapReturnCode = response.getParam("TAP_RETURN_CODE");


                // The quote disclaimer is appended after a blank line only when it is longer than
                // two characters after trimming. Example: VALUATION "V" with QUOTE "Q1" gives just
                // "V", while QUOTE "Quote" gives "V", a blank line, then "Quote".
                if (response.getParam("VALUATION_DISCLAIMER") != null && (response.getParam("QUOTE_DISCLAIMER") != null) && (response.getParam("QUOTE_DISCLAIMER").trim().length() > 2)) {
                    disclaimer = response.getParam("VALUATION_DISCLAIMER") + "\r\n\r\n" + response.getParam("QUOTE_DISCLAIMER");
                } else {
                    disclaimer = response.getParam("VALUATION_DISCLAIMER");
                }

                if (isTablet(getActivity())) {
                    if (disclaimer != null) {
                        parentScreen.setDisclaimerVisible(true);
                    } else {
                        parentScreen.setDisclaimerVisible(false);
                    }

                }


                // Paging advances only when MORE_AVAILABLE is non-blank; otherwise pageNumber and
                // scrollKey keep their current values.
                if (response.getParam("MORE_AVAILABLE") != null && (!response.getParam("MORE_AVAILABLE").trim().equals(""))) {

                    if (response.getParam("PAGE_NUMBER") != null) {

                        // The next request asks for the following page
                        pageNumber = response.getParam("PAGE_NUMBER");
                        // Example: PAGE_NUMBER "2" makes the next request ask for "3"; a
                        // non-numeric value throws and ends in reportError.
                        int tempPage = Integer.parseInt(pageNumber);
                        tempPage = tempPage + 1;
                        pageNumber = String.valueOf(tempPage);
                    }
                    if (response.getParam("SCROLL_KEY") != null) {
                        scrollKey = response.getParam("SCROLL_KEY");
                    }
                }


                // These lookups need the fragment's view; if the view is gone, getView() returns
                // null and the resulting exception goes to reportError.
                shortTermGainLossView = (TextView) getView().findViewById(R.id.id_rgl_short_term_g_l);
                longTermGainLossView = (TextView) getView().findViewById(R.id.id_rgl_long_term_g_l);
                totalGainLossView = (TextView) getView().findViewById(R.id.id_rgl_total_g_l);


                String shtTrmGainLss = null;
                String lngTrmGainLoss = null;
                String totalGainLoss = null;


                // Each total is written only when its parameter is non-blank, so a missing one
                // leaves the view's earlier text in place.
                if ((response.getParam("SHORT_TERM_TOTAL") != null) && (!response.getParam("SHORT_TERM_TOTAL").trim().equals(""))) {
                    shtTrmGainLss = "$" + response.getParam("SHORT_TERM_TOTAL");
                    shortTermGainLossView.setText(shtTrmGainLss);
                }
                if ((response.getParam("LONG_TERM_TOTAL") != null) && (!response.getParam("LONG_TERM_TOTAL").trim().equals(""))) {
                    lngTrmGainLoss = "$" + response.getParam("LONG_TERM_TOTAL");
                    longTermGainLossView.setText(lngTrmGainLoss);
                }
                if ((response.getParam("NET_GL") != null) && (!response.getParam("NET_GL").trim().equals(""))) {
                    totalGainLoss = "$" + response.getParam("NET_GL");
                    totalGainLossView.setText(totalGainLoss);
                }
                // Non-zero return code: report the failure and clear the totals
                if (!returnCode.equals("0")) {
                    ErrorInfo err = getCurrentPage();
                    err.setFailure();
                    err.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", err);

                    shortTermGainLossView.setText("");
                    longTermGainLossView.setText("");
                    totalGainLossView.setText("");

                    if (isTablet(RealizedGainLossFragment.this.getActivity())) {
                        TextView asOfTextView = (TextView) parentScreen.holdingsView.findViewById(R.id.asofdate);
                        asOfTextView.setVisibility(View.INVISIBLE);
                    }

                    // With TAP_RETURN_CODE "1" the grid is still built from the reply after the
                    // error page opens; otherwise only a snackbar is shown.
                    if (tapReturnCode != null && tapReturnCode.equals("1")) {
                        populateGrid(response);
                    } else {
                        showSnackbar(null, getView(), null);
                    }
                    return;
                }
                // On the success path the totals stay set and the grid is rebuilt with this
                // reply's rows appended.
                populateGrid(response);

            } catch (Exception e) {
                reportError("handleMessage()", e);
            }

        }
    }

}
