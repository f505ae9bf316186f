/*
 * Drives a dialog that edits one watch list: it fetches the list's symbols page by page, shows
 * them in a child grid, lets the user add or remove symbols, and renames or deletes the list.
 * onStart sizes the window and calls reloadPage, which asks loadWatchListDetails to send a request
 * whose reply reaches WatchListHandler. The handler stores the reply in the shared response field
 * and calls applyDetailsResponse, which builds or refreshes the grid; the grid then pulls rows
 * through getLinkedRows and getListMaps. Rows added locally sit in addedRows until Save sends them
 * with addSymbolToWatchList.
 */
package app.quote.popup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchListEditFragment extends ScreenFragment implements View.OnClickListener {

    /**
     * Latest reply from any of the three services; getLinkedRows reads its SYMBOL group to build
     * rows, and applyDetailsResponse reads its MESSAGE.
     */
    public SessionState response;
    public View rootView;
    /**
     * Symbol waiting to become a local row; getLinkedRows turns it into a six-entry row on its
     * next call and clears it.
     */
    public HashMap<String, String> pendingSymbol;
    public WatchlistFragment listener;
    public Node watchListInfo;
    /**
     * addingSymbol and pendingAdd are both set by the add icon, but Save clears addingSymbol first
     * and pendingAdd last, so only pendingAdd decides whether Save sends addedRows. detailsLoaded
     * stops reloadPage from fetching again, and hasMoreData gates paging in onIndexChanged.
     */
    public boolean addingSymbol, pendingAdd, nameEdited, detailsLoaded, hasMoreData;

    public ConfigSectionFragment gridFragment = null;
    public SectionConfig gridConfig = new SectionConfig();

    /**
     * displayRows is everything the grid shows and grows across pages; addedRows holds only the
     * locally added rows that have not been sent yet.
     */
    public LinkedList<HashMap<String, String>> displayRows = null;
    public LinkedList<HashMap<String, String>> addedRows = null;

    /**
     * Values copied from the row being deleted, then sent as the edit request's parameters.
     */
    public String actionCode,modelPortDetailId,corrNum,tradeDate,watchListId,purchasePrice,symbolId,editQuantity;
    /**
     * Set after a local row is removed so that the next getLinkedRows returns displayRows
     * unchanged instead of appending the response rows again.
     */
    public boolean dataChanged;
    public String returnCode;
    public EditText watchListNameField;
    /**
     * Paging cursor taken from the details reply; blank means there are no further pages, and it
     * is only sent when non-blank.
     */
    public String scrollKey = null;
    /**
     * Set after an edit call so that the next successful details load also tells the parent list
     * to reload.
     */
    public boolean reloadAfterError = false;

    @Override
    public void reloadPage() {
        // Only when details are not loaded yet does this start over: it clears the rows, the
        // cursor and the scroll offset, so the fetch that follows rebuilds the list from page one
        // instead of appending to it.
        appInstance.restart();
        if (!detailsLoaded) {
            // force reload.
            displayRows = null;
            scrollKey = "";
            gridConfig.scrollPosition = 0;
            loadWatchListDetails();
        }

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Phones get a frameless full-screen theme; tablets keep the default dialog style and are
        // sized in onStart instead.
        boolean tablet = getActivity().getResources().getBoolean(R.bool.isTablet);
        if (!tablet) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_watchlist, container, false);

        Button deleteButton = (Button) rootView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        Button saveButton = (Button) rootView.findViewById(R.id.id_save);
        saveButton.setOnClickListener(this);

        watchListNameField = (EditText) rootView.findViewById(R.id.watchlist_name);
        watchListNameField.setOnClickListener(this);

        // Forces the soft keyboard open as soon as the dialog's view is built, so the name field
        // is ready to edit.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        ImageView addIcon = (ImageView) rootView.findViewById(R.id.edit_add_icon);
        addIcon.setOnClickListener(this);

        ImageView backIcon = (ImageView) rootView.findViewById(R.id.ic_action_back);
        backIcon.setOnClickListener(this);

        // Center the dialog window without a title.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Show the correct grid fragment.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (gridFragment != null) {
            // Before we replace, update scroll position of old sections.
            gridConfig.scrollPosition = gridFragment.firstVisibleItem;
        }
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        args.putBoolean("enableLoadMore", true);

        gridConfig.rowLayout = R.layout.edit_watch_symbol;
        gridConfig.dataSource = this;
        // The grid reads its rows back from this fragment because it is set as the data source,
        // through getLinkedRows and getListMaps.
        gridFragment = new ConfigSectionFragment(gridConfig, args);
        gridFragment.stickyEnabled = true;
        gridFragment.setArguments(gridFragment.arguments);
        gridFragment.setArguments(args);

        ft.replace(R.id.edit_grid, gridFragment, null);
        ft.commit();

        return rootView;
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Tablets leave a margin around the dialog. For example, on a 1920 by 1200 pixel display
        // the window becomes 1620 by 1000; phones fill the whole display.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            // Adjust fragment window size for display padding on the left and
            // right.
            lp.width = dm.widthPixels - 300;
            // Adjust fragment window size for vertical space for closing the
            // dialog.
            lp.height = dm.heightPixels - 200;
        } else {
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }

        getDialog().getWindow().setAttributes(lp);
        super.onStart();
        // Runs on every start, but reloadPage only fetches while detailsLoaded is false, so
        // returning to the dialog does not fetch the list again after it has loaded.
        reloadPage();
    }


    /**
     * Pushes the current state into the grid. When no grid exists it builds a new one and replaces
     * the container. Otherwise it updates the existing grid in place: a refresh while more pages
     * remain, or a section reload when none do.
     */
    public void applyDetailsResponse(SessionState response) {
        // Remember the response while a symbol is being added.
        if (addingSymbol && pendingSymbol == null) {
            this.response = response;
        }

        // Show the correct grid fragment.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Captures how far the old grid was scrolled so that the rebuilt grid can open at the same
        // row.
        if (gridFragment != null) {
            // Before we replace, update scroll position of old sections.
            gridConfig.scrollPosition = gridFragment.firstVisibleItem;
        }
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        // Load more is offered only when the reply returned a non-blank cursor, meaning another
        // page exists.
        if (scrollKey != null && !scrollKey.trim().isEmpty() && scrollKey.trim().length() > 0)  {
            args.putBoolean("enableLoadMore", true);
        }

        gridConfig.rowLayout = R.layout.edit_watch_symbol;
        gridConfig.dataSource = this;
        if (gridFragment == null) {
            gridFragment = new ConfigSectionFragment(gridConfig, args);
            gridFragment.stickyEnabled = true;
            // The server's MESSAGE is shown only when it is not "Success" and no rows have been
            // built yet, so an empty list can explain itself; any other case shows a blank
            // message.
            if (this.response != null
                    && !this.response.getParam("MESSAGE").equalsIgnoreCase(
                    "Success") && displayRows == null) {
                gridFragment.messageText = this.response.getParam("MESSAGE");
            } else {
                gridFragment.messageText = "";
            }
            gridFragment.setArguments(gridFragment.arguments);
            gridFragment.setArguments(args);

            ft.replace(R.id.edit_grid, gridFragment, null);
            ft.commit();
        } else {
            if (this.response != null
                    && !this.response.getParam("MESSAGE").equalsIgnoreCase(
                    "Success") && displayRows == null) {
                gridFragment.messageText = this.response.getParam("MESSAGE");
            } else {
                gridFragment.messageText = "";
            }
            // Mirrors hasMoreData, which the handler just set from SCROLL_KEY, so the grid stops
            // asking for pages after the last one.
            gridFragment.loadMoreEnabled = hasMoreData;
            if (gridFragment.loadMoreEnabled) {
                int index = gridConfig.scrollPosition;
                gridFragment.refresh();
            } else {
                gridFragment.reloadSections();
            }
        }

    }

    /**
     * Receives every service reply on the thread that owns the handler, and one instance is
     * created per request. serviceName picks the follow-up: details replies refresh the grid, edit
     * replies trigger a full reload, and add replies need nothing beyond the shared error checks.
     */
    public class WatchListHandler extends Handler {

        public String serviceName;

        public WatchListHandler(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The outcome of each reply is handled here after finishPage, because every
                // request showed a progress indicator before it was sent.
                finishPage();

                response = (SessionState) msg.obj;
                // isReady being true is treated as a failed call: its error is shown and logged,
                // and nothing else runs.
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;
                }

                returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                response.getGroup("SYMBOL");
                response.getRoot().getAttributes();
                // Any code other than "0" is reported, but the service still gets its follow-up so
                // that the screen stays in sync with the server.
                if (!returnCode.equals("0")) {
                    ErrorInfo error = getCurrentPage();
                    error.reset();
                    error.message = "Received unsuccessful returnCode: "
                            + returnCode + " message:" + message;
                    openPage("handleMessage()", error);

                    // A failed edit still forces a fresh load, because the server's list may
                    // differ from the local rows.
                    if ("editWatchListService".equals(serviceName)) {
                        detailsLoaded = false;
                        reloadAfterError = true;
                        reloadPage();
                    } else if ("watchListDetailsService".equals(serviceName)) {
                        // A failed details load still counts as loaded, so reloadPage will not
                        // loop on it, and the grid is rebuilt to show the server message.
                        detailsLoaded = true;
                        ((TextView) getView().findViewById(R.id.watchlist_name))
                                .setText(watchListInfo.
                                        getAttribute("NAME"));
                        applyDetailsResponse(response);
                        if (reloadAfterError) {
                            listener.reloadPage();
                        }
                    }

                    return;
                }
                if ("watchListDetailsService".equals(serviceName)) {
                    detailsLoaded = true;

                    ((TextView) getView().findViewById(R.id.watchlist_name))
                            .setText(watchListInfo.getAttribute("NAME"));
                    // A blank or missing cursor marks the last page: hasMoreData goes false and
                    // onIndexChanged stops asking for more.
                    scrollKey = response.getParam("SCROLL_KEY");
                    if (scrollKey == null || scrollKey.trim().isEmpty()) {
                        scrollKey="";
                        hasMoreData = false;
                    } else {
                        hasMoreData = true;
                    }
                    applyDetailsResponse(response);

                    if (reloadAfterError) {
                        listener.reloadPage();
                    }
                    // The flag is cleared only once a details load succeeds, so one successful
                    // load follows each edit call.
                    reloadAfterError = false;

                } else if ("addSymbolToWatchListService".equals(serviceName)) {
                    PrintStream out = System.out;

                } else if ("editWatchListService".equals(serviceName)) {
                    // After an edit succeeds, dropping the grid and the loaded flag makes
                    // reloadPage clear displayRows and fetch page one, and makes
                    // applyDetailsResponse build a brand-new grid.
                    detailsLoaded = false;
                    PrintStream out = System.out;
                    reloadAfterError = true;
                    gridFragment = null;
                    reloadPage();
                }

            } catch (Exception errorx) {
                reportError("handleMessage()", errorx);
                return;
            }
        }
    }

    /**
     * Sends every locally added row in one request with action "A". It returns early when nothing
     * was added, and the reply is only checked for errors.
     */
    public void addSymbolToWatchList() {
        if (addedRows == null) {
            return;
        }
        ErrorInfo error = getCurrentPage();
        Connector conn = createPage("AddSymbolToWatchListService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap params = conn.getRequest();
        // The account number comes from the hosting activity's bundle, so the activity must be a
        // ScreenController.
        String corrNum = ((ScreenController) activity).getBundle()
                .getString("CORR_NUM");
        params.map.put("CORR_NUM", corrNum);
        String networkId = watchListInfo
                .getAttribute("WATCHLIST_ID");
        params.map.put("MODEL_PORT_ID", networkId);
        params.map.put("ACTION_CODE", "A");

        // Rows are keyed "Symbol1", "Symbol2" and so on in addedRows order. For example, two added
        // rows give an object with those two keys, each holding five string fields. String.valueOf
        // turns a missing value into the text "null".
        JSONObject jSymbolList = new JSONObject();
        int i=1;
        try {

            for (HashMap<String, String> symbol : addedRows) {
                JSONObject jSymbol = new JSONObject();
                jSymbol.put("securityType", String.valueOf(symbol.get("SEC_TYPE")));
                jSymbol.put("trdDt", String.valueOf(symbol.get("TRADE_DT")));
                jSymbol.put("qty", String.valueOf(symbol.get("QTY")));
                jSymbol.put("symId", String.valueOf(symbol.get("SYMBOL_ID")));
                jSymbol.put("secPurchasePrc", String.valueOf(symbol.get("PURCHASE_PRC")));

                jSymbolList.put("Symbol" + i, jSymbol);
                i++;
            }
            String finalJSON = String.valueOf(jSymbolList);
            PrintStream out = System.out;
            params.map.put("SYMBOL_LIST", finalJSON);

        } catch (JSONException e) {
            Log.e("Exception", "Exception caught", e);
        }
        this.showProgress("Verifying...", null);
        conn.disconnect(params, new WatchListHandler(
                "addSymbolToWatchListService"));
    }

    /**
     * Requests one page of the list identified by watchListInfo. The first page is sent without a
     * cursor; later pages send the stored SCROLL_KEY, and the handler appends their rows to
     * displayRows.
     */
    public void loadWatchListDetails() {
        ErrorInfo error = getCurrentPage();
        Connector conn = createPage("WatchListDetailsService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }

        ParamMap params = conn.getRequest();
        String networkId = watchListInfo.getAttribute("WATCHLIST_ID");
        params.map.put("WATCHLIST_ID", networkId);
        String portType = watchListInfo.getAttribute("PORT_TYPE");
        params.map.put("PORT_TYPE", portType);
        String modelPortSubType = watchListInfo.
                getAttribute("MODEL_PORT_SUB_TYPE");
        params.map.put("MODEL_PORT_SUB_TYPE", modelPortSubType);
        if (scrollKey != null && !scrollKey.trim().isEmpty()) {
            String scroll = scrollKey;
            params.map.put("SCROLL_KEY", scroll);
        }

        this.showProgress("Verifying...", null);
        conn.disconnect(params, new WatchListHandler("watchListDetailsService"));
    }

    /**
     * Handles every button in the dialog and the per-row delete icons. The dialog is looked up by
     * the tag "WatchlistEditPopUpView" and dismissed only when it is found.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.delete_button) {
            // "D" asks the parent list to delete the whole watch list, not a single symbol.
            listener.manageWatchList("D", null);
            DialogFragment popup = (DialogFragment) getFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
            if (popup != null) {
                popup.dismiss();
            }
        } else if (viewId == R.id.watchlist_name) {
            nameEdited = true;
        } else if (viewId == R.id.ic_action_back) {
            DialogFragment popup = (DialogFragment) getFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
            if (popup != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(watchListNameField.getWindowToken(), 0);
                popup.dismiss();
            }
        } else if (viewId == R.id.id_save) {
           addingSymbol=false;
            // Without a rename, Save either just reloads the parent list or sends the pending
            // additions and asks the parent's workbook view to verify its watch lists.
            if (!nameEdited) {
                DialogFragment popup = (DialogFragment) getFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
                if (popup != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(watchListNameField.getWindowToken(), 0);
                    popup.dismiss();
                }
                if (!pendingAdd) {
                    listener.reloadPage();
                } else {
                    addSymbolToWatchList();
                    listener.workBookView.verifyWatchlists();
                }
            } else {
                // With a rename, any pending additions are sent first, then the parent is asked to
                // rename the list with action "R" and the text from the field.
                String name = String.valueOf(watchListNameField.getText());
                if (pendingAdd) {
                    addSymbolToWatchList();
                }
                listener.manageWatchList("R", name);
                DialogFragment popup = (DialogFragment) getFragmentManager().findFragmentByTag("WatchlistEditPopUpView");
                if (popup != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(watchListNameField.getWindowToken(), 0);
                    popup.dismiss();
                }
                nameEdited=false;
            }
            // Cleared on every Save path so the same additions are not sent twice.
            pendingAdd = false;
        } else if (viewId == R.id.edit_delete_icon) {
            // The row's position is stored as a string in the icon's tag, so it indexes straight
            // into displayRows.
            int i = Integer.parseInt((String) ((ImageView) view.findViewById(R.id.edit_delete_icon)).getTag());

            actionCode="D";
            if(displayRows==null){
                return;
            }
            // Exactly six entries marks a row built locally from pendingSymbol (server rows carry
            // many more keys). Such a row has never reached the server, so it is only removed from
            // both lists and the grid is redrawn without a request.
            if(displayRows.get(i).size()==6){
                addedRows.remove(displayRows.get(i));
                if(displayRows.size()>0) {
                    displayRows.remove(i);
                }
                dataChanged=true;

                applyDetailsResponse(response);
                return;
            }
            // A server row is deleted through the edit service with action "D". The handler then
            // reloads the whole list, so nothing is removed locally here.
            modelPortDetailId = displayRows.get(i).get("WATCHLIST_DETAIL_ID");
            corrNum = ((ScreenController) activity).getBundle().getString("CORR_NUM");
            tradeDate = displayRows.get(i).get("TRADE_DT");
            watchListId = watchListInfo.getAttribute("WATCHLIST_ID");
            purchasePrice = displayRows.get(i).get("PURCHASE_PRC");
            symbolId = displayRows.get(i).get("SYMBOL_ID");
            editQuantity = displayRows.get(i).get("QTY");
            ErrorInfo error = getCurrentPage();
            Connector conn = createPage("EditWatchListService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                showSnackbar(error.message, rootView, null);
                return;
            }
            ParamMap params = conn.getRequest();
            params.map.put("ACTION_CODE", actionCode);
            params.map.put("MODEL_PORT_DTL_ID", modelPortDetailId);
            params.map.put("CORR_NUM",corrNum);
            params.map.put("TRD_DT",tradeDate);
            params.map.put("MODEL_PORT_ID", watchListId);
            params.map.put("SEC_PURCHASE_PRC", purchasePrice);
            params.map.put("SYM_ID", symbolId);
            params.map.put("QTY", editQuantity);

            this.showProgress("Verifying...", null);
            conn.disconnect(params, new WatchListHandler(
                    "editWatchListService"));
        } else if (viewId == R.id.edit_add_icon) {
            // The add dialog fills in the symbol; the row itself appears the next time
            // getLinkedRows runs.
            pendingAdd = true;
            addingSymbol=true;
            openAddSymbolDialog();
        }
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        List<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();

        for (HashMap<String, String> row : displayRows) {

            HashMap<Integer, String> viewData = new HashMap<Integer, String>();

            viewData.put(R.id.edit_symbol, row.get("SYMBOL_ID"));
            viewData.put(R.id.edit_quantity, row.get("QTY"));
            viewData.put(R.id.edit_symdesc, row.get("DESCRIPTION"));
            viewData.put(R.id.edit_price, row.get("PURCHASE_PRC"));
            viewData.put(R.id.edit_delete_icon,"image");
            String date = String.valueOf(row.get("TRADE_DT"));
            viewData.put(R.id.edit_date, date.length()>10?date.substring(0,10):String.valueOf(row.get("TRADE_DT")));

            listMaps.add(viewData);
        }

        return listMaps;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {

        /////////// Handle changes made to the display rows. /////////////


        if (dataChanged) {
            dataChanged=false;
            return displayRows;
        }

        if (displayRows == null) {
            displayRows = new LinkedList<HashMap<String, String>>();
        }

        if (pendingSymbol == null) {
            // With no reply, or return code "1", only the local additions are shown, and only
            // while the add flow is active.
            if (response == null || "1".equals(returnCode)) {
                if (addingSymbol && addedRows != null) {
                    displayRows.addAll(addedRows);
                }
            }
            else {
                Node responseNode = response.getRoot();
                if (responseNode != null) {
                    NodeGroup symbol = responseNode.getGroup("SYMBOL");
                    if (symbol != null) {
                        ArrayList<Node> rows2 = (ArrayList<Node>) symbol.getChildren();

                        // Local additions go at the top, but only when the list starts out empty,
                        // so later pages do not repeat them.
                        if (displayRows.size() == 0) {
                            // Show any symbols that have been added but not
                            // been returned by the server yet.
                            if (addedRows != null) {
                                displayRows.addAll(addedRows);
                            }
                        }

                        int i = 0;
                        while (i < rows2.size()) {

                            final Node singleRow = rows2.get(i);

                            HashMap<String, String> row = new HashMap<String, String>() {
                                {
                                    put("ID", singleRow.getAttribute("ID"));
                                    put("SYMBOL_ID", singleRow.getAttribute("SYMBOL_ID"));
                                    String desc = singleRow.getAttribute("DESCRIPTION");
                                    // Blank descriptions become a single space and a missing
                                    // percent change becomes "0.00". For example, a PCTCHANGE of
                                    // 1.25 is stored as "(1.25%)".
                                    put("DESCRIPTION", desc == null || desc.isEmpty() ? " " : desc);
                                    put("LAST", singleRow.getAttribute("LAST"));
                                    put("CHANGE", singleRow.getAttribute("CHANGE"));
                                    String pctChange = singleRow.getAttribute("PCTCHANGE");
                                    put("PCTCHANGE", "(" + (pctChange == null || pctChange.isEmpty()? "0.00":pctChange) + "%)");
                                    put("VOLUME", singleRow.getAttribute("VOLUME"));
                                    put("MARKETCAP", singleRow.getAttribute("MARKETCAP"));
                                    put("PER_GAIN", singleRow.getAttribute("PER_GAIN"));
                                    put("TODAY_PER_GAIN", singleRow.getAttribute("TODAY_PER_GAIN"));
                                    put("DOLLAR_GAIN", singleRow.getAttribute("DOLLAR_GAIN"));
                                    put("TODAY_DOLLAR_GAIN", singleRow.getAttribute("TODAY_DOLLAR_GAIN"));
                                    put("SEC_TYPE", singleRow.getAttribute("SEC_TYPE"));
                                    put("EX_CODE", singleRow.getAttribute("EX_CODE"));
                                    put("BLK_DELAYED_QUOTE_IND", singleRow.getAttribute("BLK_DELAYED_QUOTE_IND"));
                                    put("LAST_TRADE_TIME", singleRow.getAttribute("LAST_TRADE_TIME"));
                                    put("LAST_TRADE_TIME_STR", singleRow.getAttribute("LAST_TRADE_TIME_STR"));
                                    put("WATCHLIST_DETAIL_ID", singleRow.getAttribute("WATCHLIST_DETAIL_ID"));
                                    put("QTY", singleRow.getAttribute("QTY"));
                                    put("PURCHASE_PRC", singleRow.getAttribute("PURCHASE_PRC"));
                                    put("TRADE_DT", singleRow.getAttribute("TRADE_DT"));
                                    put("ASK_PRC", singleRow.getAttribute("ASK_PRC"));
                                    put("BID_PRC", singleRow.getAttribute("BID_PRC"));
                                }
                            };
                            displayRows.add(row);
                            i++;
                        }
                    }
                }
            }

        } else {
            // Builds a six-key row with zero quantity and price and today's date as MM/dd/yyyy.
            // The delete handler counts on these six keys to tell unsent rows from server rows.
            HashMap<String, String> row = new HashMap<String, String>() {
                {
                    put("SYMBOL_ID", pendingSymbol.get("symbol"));
                    put("DESCRIPTION", pendingSymbol.get("description"));
                    put("QTY", "0.0");
                    put("PURCHASE_PRC", "0.0");
                    Date date1 = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    put("TRADE_DT", String.valueOf(dateFormat.format(date1)));
                    put("SEC_TYPE", pendingSymbol.get("type"));
                }
            };
            pendingSymbol = null;
            if (addedRows == null) {
                addedRows = new LinkedList<HashMap<String, String>>();
            }
            addedRows.add(row);
            displayRows.add(row);

        }

        return displayRows;
    }

    @Override
    public void onIndexChanged(int t) {
        if (!hasMoreData) {
            return;
        }
        if (scrollKey == null || scrollKey.trim().isEmpty()) {
            return;
        }
        // Cleared before the request so that repeated scroll callbacks cannot send duplicate page
        // requests; the handler sets it again from the next SCROLL_KEY.
        hasMoreData=false;
        loadWatchListDetails();
    }


    /**
     * Opens the symbol picker under the tag "AddSymbolView" in "editWatchlist" mode and hands it
     * this fragment so it can report back.
     */
    public void openAddSymbolDialog() {
        AddSymbolFragment dialog = new AddSymbolFragment();
        FragmentManager fm = getFragmentManager();
        dialog.strMyWatchlistMode = "editWatchlist";
        dialog.myWatchListEditFragment=this;
        dialog.show(fm, "AddSymbolView");
    }

}
