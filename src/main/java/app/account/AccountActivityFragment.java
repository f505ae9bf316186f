/*
 * Shows a paged list of account activity, grouped by date, for the account number found in the
 * host controller's bundle. showLoading resets the paging state when that number changes and calls
 * fetchActivities. fetchActivities sends the account number plus any paging cursor (scroll key or
 * sequence IDs) left by the last response. ResponseHandler stores the new cursor, sets canLoadMore
 * and hands the response to applyResponse. applyResponse creates or refreshes a child
 * ConfigSectionFragment, which pulls its rows back through getLinkedRows and getListMaps because
 * this fragment is its dataSource.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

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

public class AccountActivityFragment extends ScreenFragment implements PageView, View.OnClickListener {
    /**
     * Paging cursor from the service. ResponseHandler treats a blank value here, together with a
     * blank seqId1, as the last page.
     */
    public String scrollKey = null;
    /**
     * LAST_PROCESS_DATE from the previous response. It is sent back as PROCESS_DATE and is null on
     * the first request.
     */
    public String processDate = null;
    public String sequenceNumber = null;
    public String accountNumber = null;
    public String enteredAccountNumber = null;
    /**
     * Second paging cursor. fetchActivities sends these five values together, and only when seqId1
     * is non-blank.
     */
    public String seqId1 = null, seqId2 = null, seqId3 = null, seqId4 = null, busCode = null;
    /**
     * ResponseHandler sets this from the cursor. onIndexChanged fetches only while it is true and
     * then turns it off, so no further fetch starts until the next response sets it again.
     */
    public boolean canLoadMore = true;


    /**
     * Latest service response, read by getLinkedRows when the list asks for rows.
     */
    public SessionState response;
    /**
     * Rows collected across pages. getLinkedRows appends each response's ACTIVITY children, and
     * the resets in showLoading and reloadPage set it back to null.
     */
    public LinkedList<HashMap<String, String>> activityRows = null;
    /**
     * Child list fragment. While it is null, the next applyResponse builds and attaches a new one
     * instead of refreshing.
     */
    public ConfigSectionFragment listAdapter = null;
    /**
     * One config object reused by every list fragment this class creates, so scrollPosition
     * carries over between them.
     */
    public SectionConfig adapterConfig = new SectionConfig();

    /**
     * Renders a response into the list. ResponseHandler calls it after a successful reply and
     * after a failed reply whose TAP_RETURN_CODE is "2".
     */
    public static void applyResponse(AccountActivityFragment activityFragment, SessionState response) {
        activityFragment.response = response;
        String asOfDate = response.getParam("FORMATTED_AS_OF_DATE");
        FragmentTransaction ft = activityFragment.getFragmentManager().beginTransaction();
        // The current scroll position is saved before the list is replaced or refreshed, so the
        // config can carry it forward.
        if (activityFragment.listAdapter != null)
            activityFragment.adapterConfig.scrollPosition = activityFragment.listAdapter.firstVisibleItem;
        Bundle options = new Bundle();
        options.putBoolean("enablePullToRefresh", true);
        // Load-more is offered only while one of the two cursors is non-blank. These options are
        // used only when a new list fragment is built below.
        if (activityFragment.scrollKey != null && activityFragment.scrollKey.trim().length() > 0)
            options.putBoolean("enableLoadMore", true);
        else if (activityFragment.seqId1 != null && activityFragment.seqId1.trim().length() > 0)
            options.putBoolean("enableLoadMore", true);
        SectionConfig config = activityFragment.adapterConfig;
        config.rowLayout = R.layout.account_activity_row_view;
        config.headerLayout = R.layout.account_orders_section_view;
        config.dataSource = activityFragment;
        // With no list yet (first page or after a reset), a new one is built and swapped into the
        // container. Otherwise the existing one is updated in place.
        if (activityFragment.listAdapter == null) {
            ConfigSectionFragment tmp = activityFragment.listAdapter = new ConfigSectionFragment(config, options);

            tmp.stickyEnabled = true;
            tmp.alphabetEnabled = true;
            tmp.sectionTitle = "Process Date";
            tmp.indexMode = "date";
            tmp.setArguments(tmp.arguments);
            if (isTablet(activityFragment.getContext()))
                activityFragment.listAdapter.dividerEnabled = false;
            else
                activityFragment.listAdapter.dividerEnabled = true;
            // The footer is set only when the as-of date is non-empty. An empty value leaves the
            // existing footer as it is.
            if (asOfDate != null && !asOfDate.isEmpty())
                activityFragment.listAdapter.footerText = (asOfDate);
            activityFragment.listAdapter.stickyEnabled = true;
            ft.replace(R.id.accountActivityGridContainer, activityFragment.listAdapter);
            ft.commit();
        } else {
            if (isTablet(activityFragment.getContext()))
                activityFragment.listAdapter.dividerEnabled = false;
            else
                activityFragment.listAdapter.dividerEnabled = true;
            // Tying loadMoreEnabled to canLoadMore stops the list from offering another page once
            // the last response had no cursor.
            activityFragment.listAdapter.loadMoreEnabled = activityFragment.canLoadMore;
            if (asOfDate != null && !asOfDate.isEmpty())
                activityFragment.listAdapter.footerText = (asOfDate);
            // While more pages exist the list is refreshed; after the last page its sections are
            // reloaded instead.
            if (activityFragment.canLoadMore) {
                ConfigSectionFragment dataFragment = activityFragment.listAdapter;
                int scrollPosition = activityFragment.adapterConfig.scrollPosition;
                dataFragment.refresh();
            } else
                activityFragment.listAdapter.reloadSections();
        }
    }

    /**
     * Restarts the app instance, clears the cursors, rows and response, and fetches the first
     * page. Because listAdapter is null, the reply builds a new list fragment. scrollKey becomes
     * "", which fetchActivities treats as absent.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();
        listAdapter = null;
        scrollKey = "";
        processDate = null;
        sequenceNumber = null;
        activityRows = null;
        response = null;
        seqId1 = null;
        seqId2 = null;
        seqId3 = null;
        seqId4 = null;
        busCode = null;
        fetchActivities();
        adapterConfig.scrollPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_view, container, false);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The scroll position of any earlier list fragment is kept before it is replaced.
        if (listAdapter != null) {
            adapterConfig.scrollPosition = listAdapter.firstVisibleItem;
        }
        Bundle options = new Bundle();
        options.putBoolean("enablePullToRefresh", true);
        // Unlike applyResponse, load-more is always enabled here, whatever the cursor state.
        options.putBoolean("enableLoadMore", true);
        SectionConfig config = adapterConfig;
        config.rowLayout = R.layout.account_activity_row_view;
        config.headerLayout = R.layout.account_orders_section_view;
        config.dataSource = this;
        ConfigSectionFragment tmp = listAdapter = new ConfigSectionFragment(config, options);

        tmp.stickyEnabled = true;
        tmp.alphabetEnabled = true;
        tmp.sectionTitle = "Process Date";
        tmp.indexMode = "date";
        if (isTablet(getContext()))
            listAdapter.dividerEnabled = false;
        else
            listAdapter.dividerEnabled = true;
        listAdapter.setArguments(listAdapter.arguments);
        listAdapter.stickyEnabled = true;
        ft.replace(R.id.accountActivityGridContainer, listAdapter);
        ft.commit();

        return view;
    }

    /**
     * Reads the account number from the controller's bundle. A blank value opens a screen that
     * prompts for one. A refetch happens only when the trimmed value differs from the last
     * account, so "123 " and "123" count as the same and nothing reloads.
     */
    @Override
    public void showLoading() {
        enteredAccountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        if (enteredAccountNumber == null || enteredAccountNumber.trim().equals("")) {
            String title = "Please enter Account Number and Proceed";
            openAnonymousScreen(title, null, null);
        } else {
            if (accountNumber == null || !accountNumber.trim().equals(enteredAccountNumber.trim())) {
                // The untrimmed entered value is stored and later sent as ACCOUNT_NUMBER.
                accountNumber = enteredAccountNumber;
                scrollKey = "";
                processDate = null;
                sequenceNumber = null;
                activityRows = null;
                response = null;
                listAdapter = null;
                seqId1 = null;
                seqId2 = null;
                seqId3 = null;
                seqId4 = null;
                busCode = null;
                fetchActivities();
                adapterConfig.scrollPosition = 0;
            }
        }
    }

    /**
     * Opens a detail dialog for the tapped row, passing that row's field map.
     */
    @Override
    public void onOptionSelected(HashMap option, int positionPath) {
        TradeDetailFragment fragment = new TradeDetailFragment(option);
        fragment.homeScreen = this.homeScreen;
        fragment.show(getFragmentManager(), "dialog");
     }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds and sends one page request. If createPage flags an error on the ErrorInfo, the error
     * page and a snackbar are shown and nothing is sent.
     */
    public void fetchActivities() {
        ErrorInfo listener = getCurrentPage();
        String url = "AccountActivityService";
        Connector api = createPage(url, listener);
        if (listener.isError()) {
            openPage("onClick()", listener);
            showSnackbar(listener.message, getView(), null);
            return;
        }
        ParamMap request = api.getRequest();
        request.map.put("ACCOUNT_NUMBER", accountNumber);
        if ((sequenceNumber != null) && (sequenceNumber.trim().length() > 0))
            request.map.put("SEQUENCE_NUMBER", sequenceNumber);
        // PROCESS_DATE is always put, even when null on the first page. SEQUENCE_NUMBER and
        // SCROLL_KEY above are put only when non-blank.
        request.map.put("PROCESS_DATE", processDate);
        if ((scrollKey != null) && (scrollKey.trim().length() > 0))
            request.map.put("SCROLL_KEY", scrollKey);


        // The sequence IDs travel as a group once SEQ_ID_1 is non-blank. The other four may still
        // be null.
        if ((seqId1 != null) && (seqId1.trim().length() > 0)) {
            request.map.put("SEQ_ID_1", seqId1);
            request.map.put("SEQ_ID_2", seqId2);
            request.map.put("SEQ_ID_3", seqId3);
            request.map.put("SEQ_ID_4", seqId4);
            request.map.put("BUS_CODE", busCode);
        }
        showProgress("Verifying...", null);
        // The reply arrives as a Message handled by ResponseHandler, which hides the progress
        // indicator and updates the cursor.
        api.disconnect(request, new ResponseHandler());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the isTablet boolean resource. Both list setups use it to hide row dividers on
     * tablets.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public HashMap<Integer, String> getLocalizedStrings() {
        HashMap<Integer, String> localized = new HashMap<>();
        localized.put(R.id.section_id, "##SECTION_NAME##");
        return localized;
    }


    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> renderedRows = new ArrayList<>();
        for (HashMap<String, String> cmap: activityRows) {
            HashMap<Integer, String> rendered = new HashMap<>();
            if (!String.valueOf(cmap.get("Security Description")).equals("null"))
                String.valueOf(cmap.get("Security Description"));
            String.valueOf(cmap.get("Symbol")).equals("null");
            if (listAdapter.alphabetEnabled ) {
                rendered.put(R.id.id_activity_entry_desc_label, "Entry Description");
                rendered.put(R.id.id_activity_process_date, "Process Date");
                rendered.put(R.id.id_activity_net_amount, "Net Amount");
                rendered.put(R.id.id_activity_symbol_and_sec_desc, "Security Description");
                rendered.put(R.id.id_activity_quantity, "Quantity");
            } else {
                rendered.put(R.id.id_activity_entry_desc_label, cmap.get("Entry Description"));
                rendered.put(R.id.id_activity_process_date, cmap.get("Process Date"));
                rendered.put(R.id.id_activity_net_amount, cmap.get("Net Amount"));
                rendered.put(R.id.id_activity_symbol_and_sec_desc, cmap.get("Security Description"));
                rendered.put(R.id.id_activity_quantity, cmap.get("Quantity"));
            }
            renderedRows.add(rendered);
            // With header labels only a single row is rendered
            if (listAdapter.alphabetEnabled == true)
                break;
        }
        return renderedRows;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        String [] headers = {
                "Process Date", "Net Amount", "Entry Description", "Activity Description",
                "Security Description", "Symbol", "Account Type", "Quantity",
                "Price", "Settlement Date", "executing IP",
                "Trade Confirm Label", "Trade Confirm Value",
                "Trade Confirm Button", "Cusip",
                "commissionOnTradesLabel", "commissionOnTrades"
        };
        // The list is created lazily. With no response yet it is returned unchanged, possibly
        // empty.
        if (activityRows == null)
            activityRows = new LinkedList<>();
        SessionState eventObj = this.response;
        if (eventObj == null)
            return activityRows;
        NodeGroup group = eventObj.getGroup("ACTIVITY");
        // Each child of the ACTIVITY group becomes one row; null children are skipped.
        ArrayList<Node> children = (ArrayList<Node>) group.getChildren();
        try {
            for (int i = 0; i < children.size(); ++i) {
                Node child = children.get(i);
                HashMap<String, String> map = new HashMap<>();
                if (child != null) {
                    // The "Security Description" entry joins symbol and description, treating null
                    // or the text "null" (any case) as missing. Symbol " ABC " with "Alpha Corp"
                    // gives "ABC Alpha Corp". A missing symbol gives "Alpha Corp". A missing
                    // description gives "ABC" followed by two spaces.
                    String [] items = {
                            child.getAttribute("PROCESS_DATE"), child.getAttribute("NET_AMOUNT"),
                            child.getAttribute("ENTRY_DESCRIPTION"), child.getAttribute("ACTIVITY_DESCRIPTION"),
                            (child.getAttribute("SYMBOL") == null || child.getAttribute("SYMBOL").equalsIgnoreCase("null")? "":
                                    child.getAttribute("SYMBOL").trim() + " " ) +
                                    (child.getAttribute("SECURITY_DESCRIPTION") == null ||
                                        child.getAttribute("SECURITY_DESCRIPTION").equalsIgnoreCase("null")? " ":
                                        child.getAttribute("SECURITY_DESCRIPTION").trim()),
                            child.getAttribute("SYMBOL"), child.getAttribute("ACCOUNT_TYPE"),
                            child.getAttribute("QUANTITY"), child.getAttribute("PRICE"),
                            child.getAttribute("SETTLEMENT_DATE"), child.getAttribute("EXECUTING_IP"),
                            child.getAttribute("TRADE_CONFIRM_LABEL"), child.getAttribute("TRADE_CONFIRM_VALUE"),
                            child.getAttribute("TRADE_CONFIRM_BUTTON_ENABLED"), child.getAttribute("CUSIP"),
                            child.getAttribute("COMMISSION_ON_TRADES_LABEL"), child.getAttribute("COMMISSION_ON_TRADES")};
                    for (int j = 0; j < items.length; ++j)
                        map.put(headers[j], items[j]);
                    activityRows.add(map);
                }
            }
        } catch (Exception ignored) { }
        return activityRows;
    }

    @Override
    public void onIndexChanged(int atIndex) {
        if (!canLoadMore)
            return;
        fetchActivities();
        canLoadMore = !canLoadMore;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that called fetchActivities. Every exception is routed to reportError.
     */
    public class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            try {
                finishPage();
                SessionState response = (SessionState) msg.obj;
                // When isReady is true, the handler shows the listener's error and skips the
                // response entirely.
                if (response.isReady()) {
                    ErrorInfo info = response.getListener();
                    openPage("handleMessage()", info);
                    showSnackbar(info.message, getView(), null);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                String tapReturnCode = response.getParam("TAP_RETURN_CODE");
                response.getRoot().getAttributes();
                // Any RETURN_CODE other than "0" marks the page as failed. A missing RETURN_CODE
                // throws here and ends in the catch below.
                if ((returnCode.equals("0")) == false) {
                    ErrorInfo listener = getCurrentPage();
                    listener.setFailure();
                    listener.message = ("Received unsuccessful returnCode: " + returnCode
                            +" message:" + message);
                    openPage("handleMessage()", listener);
                    // With TAP_RETURN_CODE "2" the response is still rendered, but without
                    // updating the cursor fields.
                    if ((tapReturnCode != null ) && (tapReturnCode.equals("2") == true))
                        AccountActivityFragment.applyResponse(AccountActivityFragment.this, response);
                    else  {
                        showSnackbar( null, getView(), null);
                    }
                    return;
                }
                // The cursor fields are overwritten even with null, so each reply fully replaces
                // the previous cursor.
                seqId1 = response.getParam("SEQ_ID_1");
                seqId2 = response.getParam("SEQ_ID_2");
                seqId3 = response.getParam("SEQ_ID_3");
                seqId4 = response.getParam("SEQ_ID_4");
                busCode = response.getParam("BUS_CODE");
                scrollKey = response.getParam("SCROLL_KEY");
                processDate = response.getParam("LAST_PROCESS_DATE");
                sequenceNumber = response.getParam("SEQUENCE_NUMBER");

                // Paging ends only when both cursors are blank. For example, SCROLL_KEY "" and
                // SEQ_ID_1 "  " set canLoadMore to false and leave scrollKey as "".
                if ((((scrollKey == null) || (scrollKey.trim().isEmpty()))) && (((seqId1 == null) || (seqId1.trim().isEmpty())))) {
                    scrollKey = "";
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }

                // applyResponse reads the cursor fields just stored to decide load-more and
                // refresh behaviour.
                AccountActivityFragment.applyResponse(AccountActivityFragment.this, response);
            } catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
