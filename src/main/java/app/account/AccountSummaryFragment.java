/*
 * Shows one account's summary: balance and as-of date, client details, deposits and withdrawals in
 * two tabs, and a top-holdings grid on tablets. onResume calls showLoading, which reloads when the
 * account number in the activity bundle differs from the current one. reloadPage sends
 * asynchronous service requests, and each reply goes to a ResponseHandler keyed by request name.
 * On a reply the handler stores the response and any paging cursor, then creates or refreshes
 * child ConfigSectionFragments, which read their rows back through getLinkedRowsFor and
 * getListMapsFor. onStatusUpdate requests the next money-flow page while a cursor is pending, and
 * onClick handles the map, phone-call and profile actions.
 */
package app.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

import com.solteto.nxaccounts.Tab_AccountWorkBookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the dataSource for all of its child grids and the actionListener for the trade
 * popup, so the grids call back into it for rows, item taps and status updates.
 */
public class AccountSummaryFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    public View rootView;
    /**
     * Account whose data is on screen; showLoading sets it from the activity bundle, and every
     * request sends it as ACCOUNT_NUMBER.
     */
    public String accountNumber = null;
    /**
     * Account number read from the activity bundle on each showLoading call, then compared with
     * accountNumber.
     */
    public String lastAccountNumber = null;
    /**
     * Shared by both money-flow grids; rowLayout, sectionKey, dataSource and scrollPosition are
     * reassigned just before each grid fragment is built with it.
     */
    public SectionConfig gridConfig = new SectionConfig();
    public ConfigSectionFragment withdrawalsGridFragment, depositsGridFragment,
            topHoldingsFragment;
    /**
     * phoneToCall records which number was tapped, so onRequestPermissionsResult can still dial it
     * after the permission prompt returns.
     */
    public String workPhone, cellPhone, phoneToCall, address;
    public TextView workPhoneView, cellPhoneView;
    public Tab_AccountWorkBookView workBookView;
    /**
     * depositsData holds the latest money-flow response, which carries both the DEPOSITS and
     * WITHDRAWALS groups; topHoldingsData holds the latest top-holdings response.
     */
    public SessionState depositsData, topHoldingsData;
    /**
     * loadMorePending is true while the last money-flow response carried a non-blank SCROLL_KEY or
     * SEQ_ID_1; canTrade is computed in onItemResult and handed to the trade dialog.
     */
    public boolean loadMorePending, canTrade;


    /**
     * Paging cursor from the last money-flow response, sent back by loadMoneyFlow; empty strings
     * mean the next request asks for the first page.
     */
    public String scrollKey = "";
    /**
     * The SEQ_ID_* and BUS_CODE values are sent only when seqId1 is non-blank; SEQUENCE_NUMBER and
     * PROCESS_DATE are sent only when scrollKey is non-blank.
     */
    public String seqId1 = "", seqId2 = "", seqId3 = "", seqId4 = "", busCode = "", sequenceNumber = "", processDate = "";
    /**
     * Filter names the grids pass back to the data-source methods; getListMapsFor and
     * onStatusUpdate compare against the same literals, so those would have to change together
     * with these.
     */
    public String depositsGridId = "depositsGrid";
    public String withdrawalsGridId = "withdrawalsGrid";
    public String heatMapGridId = "heatMapGrid";

    /**
     * Row caches built by getLinkedRowsFor, which appends on every call that has data; reloadPage
     * sets them back to null so a new account starts with empty lists.
     */
    public LinkedList<HashMap<String, String>> depositRows = null, withdrawalRows = null;
    public LinkedList<HashMap<String, String>> holdingRows = null;
    /**
     * Lets the previous-balance fallback run only once after a failed summary reply; showLoading
     * sets it back to TRUE when the account changes.
     */
    public Boolean firstLoad = Boolean.TRUE;
    /**
     * Kept so the profile popup opened from onClick can be reached after it is shown.
     */
    public AccountFullProfileFragment profileFragment = null;

    /**
     * Starts a full load for accountNumber. It clears the row caches, scrollKey, seqId1 and the
     * saved scroll position, then sends the balance, detail and first money-flow requests, plus
     * top holdings on tablets. Each request follows the same steps: getCurrentPage supplies an
     * ErrorInfo, and createPage marks it on failure. On failure the error is opened and logged;
     * otherwise ACCOUNT_NUMBER is put in the request and it is sent with a named handler. A
     * failure to create one service does not stop the later requests.
     */
    @Override
    public void reloadPage() {
        appInstance.restart();
        depositRows = null;
        withdrawalRows = null;
        holdingRows = null;
        scrollKey = "";
        seqId1 = "";
        // Without this reset, grids created after the reload would start at the old account's
        // scroll offset.
        gridConfig.scrollPosition = 0;
        ErrorInfo error = getCurrentPage();
        Connector page = createPage("AccountBalanceService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {
            ParamMap request = page.getRequest();
            request.map.put("ACCOUNT_NUMBER", accountNumber);
            showProgress("Verifying...", null);
            page.disconnect(request, new ResponseHandler("getSummary"));
        }
        // A fresh ErrorInfo for each request, so an error from the balance service cannot stop the
        // detail request.
        error = getCurrentPage();
        page = createPage("GetAccountDetailService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {
            ParamMap request = page.getRequest();
            request.map.put("ACCOUNT_NUMBER", accountNumber);
            showProgress("Verifying...", null);
            page.disconnect(request, new ResponseHandler("getAccountDetail"));
        }
        // scrollKey and seqId1 were blanked above, so loadMoneyFlow sends no cursor and gets the
        // first page.
        loadMoneyFlow();
        // Only tablets request top holdings, matching onCreateView, which creates
        // topHoldingsFragment only on tablets.
        if(getActivity().getResources().getBoolean(R.bool.isTablet)) {
            error = getCurrentPage();
            page = createPage("GetAccountSummary", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {
                ParamMap request = page.getRequest();
                request.map.put("ACCOUNT_NUMBER", accountNumber);
                showProgress("Verifying...", null);
                page.disconnect(request, new ResponseHandler("getTopHoldings"));
            }
        }
    }

    // Handles the service response for the named request
    public class ResponseHandler extends Handler {

        /**
         * Chooses the branch handleMessage runs; loadPreviousBalance also uses "getSummary", so
         * its reply fills the same balance views.
         */
        public String requestName;

        public ResponseHandler(String requestName) {
            this.requestName = requestName;
        }

        /**
         * Runs on the handler's thread once the service replies with a SessionState in msg.obj,
         * and calls finishPage before anything else. There are three outcomes: isReady() true is
         * handled as an error from the listener; a RETURN_CODE other than "0" takes the
         * per-request failure path and returns; otherwise the success branch for requestName
         * updates views or grids. Any exception in these steps, such as a missing view or a null
         * parameter, goes to reportError instead of leaving the handler.
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                finishPage();
                SessionState state = (SessionState) msg.obj;
                // A ready state is treated as an error here: its listener's ErrorInfo is opened
                // and logged, and no data is read.
                if (state.isReady()) {
                    ErrorInfo errInfo = state.getListener();
                    openPage("handleMessage()", errInfo);
                    logEvent(errInfo.message);
                } else {
                    // rc.equals below needs RETURN_CODE to be present; if it is absent, the
                    // exception lands in the catch.
                    String rc = state.getParam("RETURN_CODE");
                    String message = state.getParam("MESSAGE");
                    // Root attributes are read once here; the getSummary and getTopHoldings
                    // success branches take their values from this map.
                    Map<String, String> map = state.getRoot().getAttributes();
                    // For example, RETURN_CODE "5" builds a failure message with "5" and MESSAGE,
                    // opens it, runs the request-specific handling below, then returns.
                    if (!rc.equals("0")) {
                        ErrorInfo error = getCurrentPage();
                        error.setFailure();
                        error.message = "Received unsuccessful returnCode: " + rc +
                                " message:" + message;
                        openPage("handleMessage()", error);
                        // A failed money-flow reply still refreshes both grids from that response.
                        // It shows "NO Data" unless TAP_RETURN_CODE is 1 or 2; for example, "3"
                        // updates the grids and then shows the snackbar. If the code is not
                        // numeric, parseInt throws before the grids are touched.
                        if("getAccountMoneyFlow".equals(requestName)) {
                            final int tap_return_code = Integer.parseInt(state.getParam("TAP_RETURN_CODE"));
                            AccountSummaryFragment.updateDepositsGrid(AccountSummaryFragment.this, state);
                            AccountSummaryFragment.updateWithdrawalsGrid(AccountSummaryFragment.this, state);
                            if (tap_return_code != 1 && tap_return_code != 2) {

                                // Empty listener passed to showSnackbar, so any action it offers
                                // does nothing here.
                                View.OnClickListener onClickListener = new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                    }
                                };
                                showSnackbar("NO Data", getView(), onClickListener);
                            }
                        } else {
                            // For detail failures, TAP_RETURN_CODE "1" returns without a snackbar;
                            // any other value, or none, shows the snackbar with no text or action.
                            if ("getAccountDetail".equals(requestName)) {
                                String tap_return_code = state.getParam("TAP_RETURN_CODE");
                                if(tap_return_code != null && tap_return_code.equals("1")){
                                    return;
                                }
                                showSnackbar(null, getView(), null);
                            } else {
                                // The top-holdings grid is refreshed before the TAP_RETURN_CODE
                                // check, so it updates even when the snackbar is skipped.
                                if("getTopHoldings".equals(requestName)) {
                                    String tap_return_code = state.getParam("TAP_RETURN_CODE");
                                    updateTopHoldingsGrid(AccountSummaryFragment.this, state);
                                    if(tap_return_code != null && tap_return_code.equals("1")){
                                        return;
                                    }
                                    showSnackbar(null, getView(), null);
                                } else {
                                    // On the first failed summary after an account load, the
                                    // previous-balance service is tried. Its reply is also named
                                    // getSummary, but firstLoad is already FALSE, so a second
                                    // failure does not start a loop.
                                    if ("getSummary".equals(requestName)) {
                                        if (firstLoad) {
                                            firstLoad = Boolean.FALSE;
                                            loadPreviousBalance();
                                        }
                                    }
                                }
                            }
                        }
                        // Stops the success branches below from reading data out of a failed
                        // reply.
                        return;
                    }
                    // Details come from the first VA_ITEM child; its attributes fill the name,
                    // type, address, birth date and plan views.
                    if ("getAccountDetail".equals(requestName)) {
                        Node child = state.getRoot().getChild("VA_ITEM");
                        TextView name = (TextView) getView().findViewById(R.id.id_client_name);
                        name.setText(child.getAttribute("OWNER_NAME"));
                        TextView type = (TextView) getView().findViewById(R.id.id_account_type);
                        type.setText(child.getAttribute("ACCT_TYPE"));
                        // Joined with one space for the map search in onClick; by Java string
                        // rules, a null attribute becomes the text "null".
                        address = child.getAttribute("ADDRESS_FIELDS_1") + " " + child.getAttribute("ADDRESS_FIELDS_2");
                        TextView address1 = (TextView) getView().findViewById(R.id.id_address1);
                        address1.setText(child.getAttribute("ADDRESS_FIELDS_1"));
                        TextView address2 = (TextView) getView().findViewById(R.id.id_address2);
                        address2.setText(child.getAttribute("ADDRESS_FIELDS_2"));
                        TextView dob = (TextView) getView().findViewById(R.id.id_dob);
                        dob.setText(child.getAttribute("FORMATTED_BIRTH_DATE"));
                        TextView planType = (TextView) getView().findViewById(R.id.plan_type);
                        planType.setText(child.getAttribute("REG_TYPE"));

                        workPhoneView.setText(child.getAttribute("FORMATTED_DAY_PHONE"));
                        cellPhoneView.setText(child.getAttribute("FORMATTED_EVE_PHONE"));
                        // The trimmed text now shown in each phone view becomes the number that
                        // onClick and onRequestPermissionsResult dial.
                        workPhone = workPhoneView.getText().toString().trim();
                        cellPhone = cellPhoneView.getText().toString().trim();

                        // The map and profile icons are made visible here, after address and phone
                        // numbers are filled in.
                        final ImageView mapView = (ImageView) getView().findViewById(R.id.id_location);
                        mapView.setVisibility(View.VISIBLE);
                        final ImageView profile = (ImageView) getView().findViewById(R.id.icon_profile);

                        profile.setVisibility(View.VISIBLE);
                    } else if ("getSummary".equals(requestName)) {
                        // Net worth and as-of date are read from the reply's root attributes.
                        TextView assetValue = (TextView) getView().findViewById(R.id.id_account_value_text);
                        assetValue.setText(map.get("F_NETWORTH"));
                        TextView date = (TextView) getView().findViewById(R.id.id_as_of_date_text);
                        date.setText(map.get("F_ASOFDATE"));
                    } else if ("getAccountMoneyFlow".equals(requestName)) {
                        // Cursor fields are saved before the grids update, because
                        // updateDepositsGrid and updateWithdrawalsGrid read scrollKey and seqId1
                        // to decide on enableLoadMore.
                        scrollKey = state.getParam("SCROLL_KEY");
                        seqId1 = state.getParam("SEQ_ID_1");
                        seqId2 = state.getParam("SEQ_ID_2");
                        seqId3 = state.getParam("SEQ_ID_3");
                        seqId4 = state.getParam("SEQ_ID_4");
                        busCode = state.getParam("BUS_CODE");
                        sequenceNumber = state.getParam("SEQUENCE_NUMBER");
                        processDate = state.getParam("LAST_PROCESS_DATE");
                        // A non-blank SCROLL_KEY or SEQ_ID_1 means more pages. For example,
                        // SCROLL_KEY "  " with an empty SEQ_ID_1 gives loadMorePending false, and
                        // scrollKey is reset to "" so loadMoneyFlow sends no blank key.
                        if ((scrollKey != null && !scrollKey.trim().isEmpty())
                                || (seqId1 != null && !seqId1.trim().isEmpty())) {
                            loadMorePending = true;
                        } else {
                            scrollKey = "";
                            loadMorePending = false;
                        }
                        NodeGroup depIt = state.getGroup("DEPOSITS");
                        NodeGroup withIt = state.getGroup("WITHDRAWALS");
                        // Both grids are fed from this one response; each update method stores it
                        // in depositsData before refreshing.
                        updateDepositsGrid(AccountSummaryFragment.this, state);
                        updateWithdrawalsGrid(AccountSummaryFragment.this, state);
                    } else if ("getTopHoldings".equals(requestName)) {
                        // The top-holdings date comes from AS_OF_DATE on the root, then the grid
                        // rebuilds from this response.
                        TextView asOfDateTop10 = (TextView) getView().findViewById(R.id.id_as_of_date_text_top10);
                        asOfDateTop10.setText(map.get("AS_OF_DATE"));
                        updateTopHoldingsGrid(AccountSummaryFragment.this, state);
                    }
                }
            } catch (Exception e) {
                // Logs through reportError instead of letting the exception leave the handler.
                reportError("handleMessage()", e);
            }
        }

    }

    ;

    /**
     * The map icon works on every device. The phone numbers are handled only on phones, matching
     * onCreateView, which attaches their listeners only there. The profile case is checked on any
     * device, but its listener is attached only on tablets.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_location) {
            // Uri.encode escapes spaces and punctuation in the address so it stays one query
            // value.
            Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address)));
            startActivity(map);
        }
        if (!isTablet(getActivity())) {
            if (id == R.id.id_work_phone) {
                // Set before the permission check so a grant later dials this number and not the
                // other one.
                phoneToCall = workPhone;
                // Permission flow: when a rationale should be shown, the bundle is marked "DENIED"
                // and permission is requested again. With no rationale, it is requested unless the
                // bundle already says "DENIED", in which case only a message is logged. Trace:
                // first tap, bundle empty → request; after one denial, rationale true → mark and
                // request; later with no rationale, marked → log only.
                if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                        ((ScreenController) activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                    } else {
                        if (!"DENIED".equalsIgnoreCase(((ScreenController) activity).getBundle().getString(Manifest.permission.CALL_PHONE))) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                        } else {
                            logEvent("In order to work properly, NetX360 needs permission to access your Phone.");
                        }
                    }
                }
                else {
                    // "N/A" (any case) and empty numbers get no dialog; equalsIgnoreCase with null
                    // returns false, so null reaches the null check on the next line.
                    if(!"N/A".equalsIgnoreCase(workPhone)) {
                        if (workPhone != null && !"".equals(workPhone)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Do you want to make a call?");
                            builder.setTitle("Outgoing Call");
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ACTION_CALL dials without the user pressing call
                                            // again, which is why CALL_PHONE is checked first and
                                            // a confirmation dialog is shown.
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + workPhone));
                                            startActivity(intent);
                                        }
                                    });
                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            builder.show();
                        }
                    }
                }
            }

            // Same flow as the work phone, using cellPhone and the same request code 0.
            if (id == R.id.id_cell_phone) {
                phoneToCall = cellPhone;
                if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                        ((ScreenController) activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                    } else {
                        if (!"DENIED".equalsIgnoreCase(((ScreenController) activity).getBundle().getString(Manifest.permission.CALL_PHONE))) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                        } else {
                            logEvent("In order to work properly, NetX360 needs permission to access your Phone.");
                        }
                    }
                }
                else {
                    if(!"N/A".equalsIgnoreCase(cellPhone)) {
                        if (cellPhone != null && !"".equals(cellPhone)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Do you want to make a call?");
                            builder.setTitle("Outgoing Call");
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + cellPhone));
                                            startActivity(intent);
                                        }
                                    });
                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            builder.show();
                        }
                    }
                }
            }
        }
        // The profile popup gets the account number and tag as extras on the listener returned by
        // getListeners. That same object is given to the popup as its intentFactory before it is
        // shown as a dialog.
        if(id == R.id.icon_profile) {
            profileFragment = new AccountFullProfileFragment();
            profileFragment.homeScreen = homeScreen;
            Mark connector = getListeners();
            ScreenIntent listener = (ScreenIntent) connector;
            listener.putExtra("AccountNumber", accountNumber);
            listener.putExtra("TAG", "AccountFullProfile");
            FragmentManager popUp = getFragmentManager();
            profileFragment.intentFactory = connector;
            profileFragment.show(popUp, "AccountFullProfile");
        }
    }

    /**
     * Request code 0 is used by both phone requests, so this handles either one. Only the first
     * result is checked because a single permission was requested. It dials phoneToCall, which was
     * saved when the phone view was tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && !"N/A".equalsIgnoreCase(phoneToCall)) {
            if (phoneToCall != null && !"".equals(phoneToCall)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Do you want to make a call?");
                builder.setTitle("Outgoing Call");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phoneToCall));
                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * Builds the layout, sets up the deposits/withdrawals tabs and their colours, and adds the
     * child grids in one transaction. When this view is rebuilt while the fragment still holds
     * grids, their first visible row is carried into the new grids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.accounts_summary_view, container, false);
        // ADJUST_NOTHING keeps the soft keyboard from resizing or panning this layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        workPhoneView = (TextView) rootView.findViewById(R.id.id_work_phone);
        cellPhoneView = (TextView) rootView.findViewById(R.id.id_cell_phone);
        if (!isTablet(getActivity())) {
            workPhoneView.setOnClickListener(this);
            cellPhoneView.setOnClickListener(this);
        }

        // setup() must run before addTab on a TabHost found by id, or adding tabs fails.
        TabHost tabs = (TabHost) rootView.findViewById(android.R.id.tabhost);
        tabs.setup();
        TabHost.TabSpec depTS = tabs.newTabSpec("DEPOSITS");
        TabHost.TabSpec withTS = tabs.newTabSpec("WITHDRAWALS");
        depTS.setIndicator("DEPOSITS");
        depTS.setContent(R.id.id_moneyflow_grid);
        withTS.setIndicator("WITHDRAWALS");
        withTS.setContent(R.id.id_moneyflow_grid1);
        tabs.addTab(depTS);
        tabs.addTab(withTS);

        // Child 1 of each default tab indicator is its title TextView. Tab 0 starts selected, so
        // it gets DeepSkyBlue and a tinted background, while tab 1 starts in the unselected
        // colour.
        for(int i=0;i<tabs.getTabWidget().getTabCount();i++)
        {
            TextView tv = (TextView) ((ViewGroup) tabs.getTabWidget().getChildAt(i)).getChildAt(1);
            tv.setTypeface(Typeface.SANS_SERIF);
            if(i == 1) {
                tv.setTextColor(getResources().getColorStateList(R.color.iphone_ugl_rgl));
            } else {
                tv.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));
                tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.DeepSkyBlue), PorterDuff.Mode.SRC_IN);
            }
            // On tablets, tab titles get a fixed text size of 14.
            if(getActivity().getResources().getBoolean(R.bool.isTablet)) {
                tv.setTextSize(14);
            }
        }
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The idle timer restarts on every tab switch, as in reloadPage.
                appInstance.restart();
                // The newly selected tab's title and background are tinted, and the other tab's
                // title is reset. index2 flips 0↔1, which covers exactly the two tabs added above.
                int index = tabs.getCurrentTab();
                TextView tv = (TextView) ((ViewGroup) tabs.getTabWidget().getChildAt(index)).getChildAt(1);
                tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).getBackground().setColorFilter(getResources().getColor(R.color.DeepSkyBlue), PorterDuff.Mode.SRC_IN);
                tv.setTextColor(getResources().getColorStateList(R.color.DeepSkyBlue));
                int index2 = 1;
                if(index == 1) index2 = 0;
                TextView tv2 = (TextView) ((ViewGroup) tabs.getTabWidget().getChildAt(index2)).getChildAt(1);
                tv2.setTextColor(getResources().getColorStateList(R.color.iphone_ugl_rgl));
            }
        });
        // The map icon listener is attached on every device; the icon itself is made visible only
        // after details load.
        ImageView mapView = (ImageView) rootView.findViewById(R.id.id_location);
        mapView.setOnClickListener(this);

        final ImageView profile = (ImageView) rootView.findViewById(R.id.icon_profile);
        // The profile popup opens only on tablets; phones get no listener, so the icon does
        // nothing there.
        if(isTablet(getActivity())) {
            profile.setOnClickListener(this);
        }

        // DRAW SECTION STARTS HERE
        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        // For example, an old withdrawals grid at firstVisibleItem 12 sets scrollPosition to 12
        // before the new grid is built from gridConfig.
        int position = 0;
        if (withdrawalsGridFragment != null) {
            position = withdrawalsGridFragment.firstVisibleItem;
            gridConfig.scrollPosition = position;
        }
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        args.putBoolean("enableLoadMore", true);
        gridConfig.rowLayout = R.layout.accounts_summary_profile_table_cell_view;
        gridConfig.sectionKey = withdrawalsGridId;
        gridConfig.dataSource = this;

        // A new grid is created every time the view is built and placed in the withdrawals tab's
        // container; on phones it also sets interceptTouches.
        withdrawalsGridFragment = new ConfigSectionFragment(gridConfig, args);
        withdrawalsGridFragment.stickyEnabled = true;
        withdrawalsGridFragment.setArguments(withdrawalsGridFragment.arguments);
        withdrawalsGridFragment.setArguments(args);
        if(!isTablet(getActivity()))
           withdrawalsGridFragment.interceptTouches = true;
        ft.add(R.id.id_moneyflow_grid1, withdrawalsGridFragment);
        // The same steps for deposits; gridConfig's sectionKey and scroll position are
        // overwritten, so the withdrawals values set above are no longer in gridConfig.
        if (depositsGridFragment != null) {
            position = depositsGridFragment.firstVisibleItem;
            gridConfig.scrollPosition = position;
        }
        args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        args.putBoolean("enableLoadMore", true);
        gridConfig.rowLayout = R.layout.accounts_summary_profile_table_cell_view;
        gridConfig.sectionKey = depositsGridId;
        gridConfig.dataSource = this;

        depositsGridFragment = new ConfigSectionFragment(gridConfig, args);
        depositsGridFragment.stickyEnabled = true;
        depositsGridFragment.setArguments(depositsGridFragment.arguments);
        depositsGridFragment.setArguments(args);
        if(!isTablet(getActivity()))
            depositsGridFragment.interceptTouches = true;
        ft.add(R.id.id_moneyflow_grid, depositsGridFragment);
        // The tablet-only holdings grid uses its own SectionConfig, five columns and no
        // pull-to-refresh. Its filter heatMapGridId matches neither money-flow id, so the
        // data-source methods route it to their holdings branch.
        if (getActivity().getResources().getBoolean(R.bool.isTablet)) {
            args = new Bundle();
            args.putBoolean("enablePullToRefresh", false);
            SectionConfig sectionConfig = new SectionConfig();
            sectionConfig.rowLayout = R.layout.accounts_summ_top_10_hld_grd_cell;
            sectionConfig.dataSource = this;

            topHoldingsFragment = new ConfigSectionFragment(sectionConfig, args);
            topHoldingsFragment.sectionFilter = heatMapGridId;
            topHoldingsFragment.useGrid = true;
            topHoldingsFragment.spanCount = 5;
            topHoldingsFragment.stickyEnabled = true;
            topHoldingsFragment.orientation = 1;
            topHoldingsFragment.stickyEnabled = true;
            topHoldingsFragment.setArguments(topHoldingsFragment.arguments);
            ft.add(R.id.id_tab_top_holdings, topHoldingsFragment);
        }
        // A single commit adds every child grid created above.
        ft.commit();

        return rootView;
    }

    /**
     * Requests one page of money flow. When both cursors are blank, it gets the first page. For
     * example, scrollKey "K1" with seqId1 "" adds SCROLL_KEY, SEQUENCE_NUMBER and PROCESS_DATE but
     * none of the SEQ_ID_* or BUS_CODE values. The reply is handled as "getAccountMoneyFlow",
     * which saves the next cursor and refreshes both grids.
     */
    public void loadMoneyFlow() {
        ErrorInfo error = getCurrentPage();
        Connector page = createPage("GetAccountMoneyFlowService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {
            ParamMap request = page.getRequest();
            request.map.put("ACCOUNT_NUMBER", accountNumber);
            request.map.put("FILTER", "moneyflow");
            if (scrollKey != null && scrollKey.trim().length() > 0) {
                request.map.put("SCROLL_KEY", scrollKey);
                request.map.put("SEQUENCE_NUMBER", sequenceNumber);
                request.map.put("PROCESS_DATE", processDate);
            }
            if (seqId1 != null && seqId1.trim().length() > 0) {
                request.map.put("SEQ_ID_1", seqId1);
                request.map.put("SEQ_ID_2", seqId2);
                request.map.put("SEQ_ID_3", seqId3);
                request.map.put("SEQ_ID_4", seqId4);
                request.map.put("BUS_CODE", busCode);
            }
            showProgress("Verifying...", null);
            page.disconnect(request, new ResponseHandler("getAccountMoneyFlow"));
        }
    }

    /**
     * Called only from the failed-summary path while firstLoad is TRUE. It asks the
     * previous-balance service for the same account, and a successful reply fills the net-worth
     * and as-of-date views like a normal summary.
     */
    public void loadPreviousBalance() {
        // open service
        ErrorInfo error = getCurrentPage();
        Connector page = createPage("PrevAccountBalanceService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {
            ParamMap request = page.getRequest();
            request.map.put("ACCOUNT_NUMBER", accountNumber);
            showProgress("Verifying...", null);
            page.disconnect(request, new ResponseHandler("getSummary"));
        }
    }

    /**
     * Static and given the fragment explicitly; it stores the response and then creates or
     * refreshes the deposits grid. A new grid is added and committed at once. An existing grid has
     * loadMoreEnabled set from loadMorePending, then refresh() runs while more pages remain and
     * reloadSections() otherwise. enableLoadMore is put in the arguments only when a cursor is
     * non-blank, so a last-page reply omits it.
     */
    public static void updateDepositsGrid(AccountSummaryFragment screen, SessionState state) {
        screen.depositsData = state;
        FragmentManager fm = screen.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The current first visible row is saved into gridConfig, so a grid built from it keeps
        // its place.
        int position = 0;
        if (screen.depositsGridFragment != null) {
            position = screen.depositsGridFragment.firstVisibleItem;
            screen.gridConfig.scrollPosition = position;
        }
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        if(screen.scrollKey != null && screen.scrollKey.trim().length() > 0){
            args.putBoolean("enableLoadMore", true);
        } else if(screen.seqId1 != null && screen.seqId1.trim().length() > 0){
            args.putBoolean("enableLoadMore", true);
        }
        screen.gridConfig.rowLayout = R.layout.accounts_summary_profile_table_cell_view;
        screen.gridConfig.sectionKey = screen.depositsGridId;
        screen.gridConfig.dataSource = screen;
        if (screen.depositsGridFragment == null) {
            screen.depositsGridFragment = new ConfigSectionFragment(screen.gridConfig, args);
            screen.depositsGridFragment.stickyEnabled = true;
            screen.depositsGridFragment.setArguments(screen.depositsGridFragment.arguments);
            screen.depositsGridFragment.setArguments(args);
            if (!isTablet(screen.getActivity()))
                screen.depositsGridFragment.interceptTouches = true;
            ft.add(R.id.id_moneyflow_grid, screen.depositsGridFragment);
            ft.commit();
        } else {
            screen.depositsGridFragment.loadMoreEnabled = screen.loadMorePending;
            if(screen.depositsGridFragment.loadMoreEnabled) {
                screen.depositsGridFragment.refresh();
            } else {
                screen.depositsGridFragment.reloadSections();
            }

        }
    }

    /**
     * Stores the response and creates the holdings grid on first use, with a new SectionConfig
     * each time. An existing grid is reloaded with loadMoreEnabled false, because this list is
     * never paged.
     */
    public static void updateTopHoldingsGrid(AccountSummaryFragment screen, SessionState state) {
        screen.topHoldingsData = state;

        FragmentManager fm = screen.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", false);
        SectionConfig gridConfig = new SectionConfig();

        gridConfig.rowLayout = R.layout.accounts_summ_top_10_hld_grd_cell;
        gridConfig.dataSource = screen;

        if (screen.topHoldingsFragment == null) {
            screen.topHoldingsFragment = new ConfigSectionFragment(gridConfig, args);
            screen.topHoldingsFragment.sectionFilter = screen.heatMapGridId;
            screen.topHoldingsFragment.useGrid = true;
            screen.topHoldingsFragment.spanCount = 5;
            screen.topHoldingsFragment.stickyEnabled = true;
            screen.topHoldingsFragment.orientation = 1;
            screen.topHoldingsFragment.stickyEnabled = true;
            screen.topHoldingsFragment.setArguments(screen.topHoldingsFragment.arguments);
            ft.add(R.id.id_tab_top_holdings, screen.topHoldingsFragment);
            ft.commit();
        } else {
            screen.topHoldingsFragment.loadMoreEnabled = false;
            screen.topHoldingsFragment.reloadSections();
        }
    }

    /**
     * Mirrors updateDepositsGrid for the withdrawals grid. The response goes into depositsData as
     * well, because getLinkedRowsFor reads the WITHDRAWALS group from that same field.
     */
    public static void updateWithdrawalsGrid(AccountSummaryFragment screen, SessionState state) {
        screen.depositsData = state;

        FragmentManager fm = screen.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        int position = 0;
        if (screen.withdrawalsGridFragment != null) {
            position = screen.withdrawalsGridFragment.firstVisibleItem;
            screen.gridConfig.scrollPosition = position;
        }

        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);

        if(screen.scrollKey != null && screen.scrollKey.trim().length() > 0){
            args.putBoolean("enableLoadMore", true);
        } else if(screen.seqId1 != null && screen.seqId1.trim().length() > 0){
            args.putBoolean("enableLoadMore", true);
        }
        screen.gridConfig.rowLayout = R.layout.accounts_summary_profile_table_cell_view;
        screen.gridConfig.sectionKey = screen.withdrawalsGridId;
        screen.gridConfig.dataSource = screen;
        if (screen.withdrawalsGridFragment == null) {
            screen.withdrawalsGridFragment = new ConfigSectionFragment(screen.gridConfig, args);
            screen.withdrawalsGridFragment.stickyEnabled = true;
            screen.withdrawalsGridFragment.setArguments(screen.withdrawalsGridFragment.arguments);
            screen.withdrawalsGridFragment.setArguments(args);
            if(!isTablet(screen.getActivity()))
                screen.withdrawalsGridFragment.interceptTouches = true ;
            ft.add(R.id.id_moneyflow_grid1, screen.withdrawalsGridFragment);
            ft.commit();
        } else {
            screen.withdrawalsGridFragment.loadMoreEnabled = screen.loadMorePending;
            if(screen.withdrawalsGridFragment.loadMoreEnabled) {
                screen.withdrawalsGridFragment.refresh();
            } else {
                screen.withdrawalsGridFragment.reloadSections();
            }
        }
    }

    /**
     * Only SET_TITLE, SYSTEM_SCREEN_CHANGED and ACCT_NUM_CHANGED are accepted; bindNode is where
     * accepted events arrive.
     */
    @Override
    public boolean acceptsEvent(String target, String event) {
        if (event.equals("SET_TITLE"))
            return true;
        if (event.equals("SYSTEM_SCREEN_CHANGED"))
            return true;
        if (event.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    /**
     * SET_TITLE and ACCT_NUM_CHANGED are delivered on the UI thread; SYSTEM_SCREEN_CHANGED is not.
     */
    @Override
    public boolean deliversOnUiThread(String source, String key) {
        if (key.equals("SET_TITLE"))
            return true;
        if (key.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    /*
     * respond procedure for events observed
     */
    @Override
    public void bindNode(String target, String key, Node node) {
        // Of the accepted events, only SYSTEM_SCREEN_CHANGED has an effect: a warning log with
        // SCREEN_NAME. SET_TITLE and ACCT_NUM_CHANGED return without changing any state; account
        // changes are instead picked up by showLoading on resume. Any exception is logged.
        try {
            if (key.equals("SET_TITLE")) {
                String title = node.getAttribute("TITLE");
                return;
            }
            if (key.equals("SYSTEM_SCREEN_CHANGED"))
                logWarning("eventReceived", "Screen changed to: " + node
                        .getAttribute("SCREEN_NAME"));
            if (key.equals("ACCT_NUM_CHANGED")) {
                return;
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
    }

    /**
     * Called from onResume, so returning to this screen after another account was chosen triggers
     * a reload. firstLoad is set back to TRUE so the previous-balance fallback can run once for
     * the new account.
     */
    @Override
    public void showLoading() {
        // Reloads only when the stored account number is non-blank and differs from the current
        // one. Both values are compared trimmed.
        lastAccountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        if (lastAccountNumber != null && !lastAccountNumber.trim().equals("")) {
            if (accountNumber == null || !accountNumber.trim().equals(lastAccountNumber.trim())) {
                accountNumber = lastAccountNumber;
                firstLoad = Boolean.TRUE;
                reloadPage();
            }
        }
    }


    /**
     * Every resume checks for an account change before anything else refreshes.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading();
    }

    /**
     * The settings item is consumed without any action; every other item returns false and goes to
     * other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return false;
    }

    /**
     * Static so the static grid update methods can ask it about the fragment's activity.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Opens the trade popup on the holdings row at pos, using the canTrade value set just before
     * by onItemResult. This fragment is passed as the popup's action listener.
     */
    public void showTradePopup(LinkedList data, int pos) {
        TradeFromHoldingsDialog tradeDialog = new TradeFromHoldingsDialog();
        FragmentManager popUp = getFragmentManager();
        tradeDialog.homeScreen = this.homeScreen;
        tradeDialog.positions = data;
        tradeDialog.positionIndex = pos;
        tradeDialog.canTrade = canTrade;
        tradeDialog.fromHoldings = true;
        tradeDialog.actionListener = this;
        tradeDialog.show(popUp, "TradeFromHoldingsPopUpView");
    }

    /**
     * Acts only for taps on the tablet holdings grid. canTrade is recomputed only when the client
     * entitlement has wirelessTrading "true" and enableTrading "yes"; otherwise it keeps its
     * previous value. The popup opens unless the bundle's isMeetingMode is "true", in any case.
     */
    @Override
    public void onItemResult(HashMap action, int index, String filterName) {
        if (isTablet(getActivity())) {
            if (heatMapGridId.equals(filterName)) {
                Node clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
                String wirelessTrading = clientEntitlement.getAttribute("wirelessTrading");
                String enableTrading = clientEntitlement.getAttribute("enableTrading");
                if ("true".equalsIgnoreCase(wirelessTrading) && "yes".equalsIgnoreCase(enableTrading)) {
                    Node findOneNodes = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
                    // String.valueOf turns an absent map value into the text "null", which is why
                    // the test below compares against "null" instead of testing for null.
                    String glossParCode = String.valueOf(action.get("glossParCode"));
                    String secTyp = String.valueOf(action.get("secTypeProdCd"));
                    String acctTypeTxt = String.valueOf(action.get("acctTypTxt"));
                    String symbol = String.valueOf(action.get("symbol"));
                    String equityTrading = findOneNodes.getAttribute("equityTrading");
                    String mfBuyTrading = findOneNodes.getAttribute("mfBuyTrading");
                    String mfRedeemTrading = findOneNodes.getAttribute("mfRedeemTrading");
                    String mfExchangeTrading = findOneNodes.getAttribute("mfExchangeTrading");

                    // Equity case: glossParCode present and not "G" in any case, type Common
                    // Stock/Stock/Equity, a non-blank symbol, equityTrading "true", and account
                    // type MARGIN, CASH or SHORT. For example, "X", "Stock", "ABC", "true", "CASH"
                    // gives true. Mutual-fund case: any one of the three mutual-fund flags "true"
                    // is enough, whatever the gloss code or symbol.
                    canTrade = (((!glossParCode.trim().equals("null"))
                            && (!glossParCode.toUpperCase().equals("G")) && ((!secTyp.trim().equals("null"))
                            && (secTyp.equalsIgnoreCase("Common Stock") || secTyp.equalsIgnoreCase("Stock") ||secTyp.equalsIgnoreCase("Equity"))
                            && (!symbol.trim().equals("null")) && symbol.trim().length() > 0
                            && "true".equalsIgnoreCase(equityTrading)
                            && (!acctTypeTxt.equals("null")) && (acctTypeTxt.equalsIgnoreCase("MARGIN")
                            || acctTypeTxt.equalsIgnoreCase("CASH") || acctTypeTxt.equalsIgnoreCase("SHORT"))))
                            || ((!secTyp.trim().equals("null")) && secTyp.equalsIgnoreCase("Mutual Fund")
                            && ("true".equalsIgnoreCase(mfBuyTrading)
                            || "true".equalsIgnoreCase(mfRedeemTrading)
                            || "true".equalsIgnoreCase(mfExchangeTrading)))) ? Boolean.TRUE : Boolean.FALSE;
                }
                String isMeetingEnabled = ((ScreenController) activity).getBundle().getString("isMeetingMode");
                if(isMeetingEnabled == null || !isMeetingEnabled.equalsIgnoreCase("true")) {
                    showTradePopup(holdingRows, index);
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        throw null;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Turns cached rows, keyed by display names, into maps keyed by view ids in the row layout. It
     * reads depositRows, withdrawalRows or holdingRows directly, so getLinkedRowsFor must have
     * created those lists first. Any filter name other than the two grid names goes to the
     * holdings branch.
     */
    @Override
    public List<HashMap<Integer, String>> getListMapsFor(String filterName) {
        if (filterName.equals("depositsGrid")) {
            List<HashMap<Integer, String>> myTableGridArrValues = new ArrayList<HashMap<Integer, String>>();
            for (HashMap<String, String> actObj : depositRows) {
                HashMap<Integer, String> map = new HashMap<Integer, String>();
                map.put(R.id.id_activity_process_date, actObj.get("Process Date"));
                map.put(R.id.id_trns_amt, actObj.get("Net Amount"));
                map.put(R.id.id_trns_desc, actObj.get("Entry Description"));
                myTableGridArrValues.add(map);
            }
            return myTableGridArrValues;
        } else if (filterName.equals("withdrawalsGrid")) {
            List<HashMap<Integer, String>> myTableGridArrValues = new ArrayList<HashMap<Integer, String>>();
            for (HashMap<String, String> actObj : withdrawalRows) {
                HashMap<Integer, String> map = new HashMap<Integer, String>();
                map.put(R.id.id_activity_process_date, actObj.get("Process Date"));
                map.put(R.id.id_trns_amt, actObj.get("Net Amount"));
                map.put(R.id.id_trns_desc, actObj.get("Entry Description"));
                myTableGridArrValues.add(map);
            }
            return myTableGridArrValues;
        } else {
            List<HashMap<Integer, String>> myTableGridArrValues = new ArrayList<HashMap<Integer, String>>();
            for (HashMap actObj : holdingRows) {
                HashMap<Integer, String> map = new HashMap<Integer, String>();
                map.put(R.id.id_symbol_name, (String) actObj.get("symbol"));
                map.put(R.id.id_today_gain, (String) actObj.get("todayGain"));
                map.put(R.id.id_today_gain_pct, (String) actObj.get("todayPerGain"));
                // String.valueOf lets a missing market value pass as text, while the other
                // holdings fields are cast directly.
                map.put(R.id.id_market_value, String.valueOf(actObj.get("marketValue")));
                // The two numeric keys carry the font and background colour strings stored under
                // the same keys in getLinkedRowsFor.
                map.put(Integer.parseInt("999999999"), (String) actObj.get("999999999"));
                map.put(Integer.parseInt("888888888"), (String) actObj.get("888888888"));
                myTableGridArrValues.add(map);
            }
            return myTableGridArrValues;
        }
    }

    /**
     * Returns the cached list for filterName and appends a row for each child node of the matching
     * group in the stored response. Because it appends and never clears, calls after new pages add
     * those pages to the list. For example, three DEPOSITS nodes add three maps, and a later page
     * of two makes five. Without a stored response, the list is created if needed and returned as
     * it is.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRowsFor(String filterName) {
        if (filterName.equals(depositsGridId)) {
            final String[] rootNames = {"DEPOSITS"};
            if (depositRows == null) {
                depositRows = new LinkedList<HashMap<String, String>>();
            }
            if (depositsData == null) {
                return depositRows;
            }
            final NodeGroup record = depositsData.getGroup(rootNames[0]);
            if (record != null) {
                final ArrayList<Node> nodeList = (ArrayList<Node>) record.getChildren();
                for (int i = 0; i < nodeList.size(); i++) {
                    final Node node = nodeList.get(i);
                    HashMap item = new HashMap<String, String>() {{
                        put("Process Date", node.getAttribute("PROCESS_DATE"));
                        put("Net Amount", node.getAttribute("NET_AMOUNT"));
                        put("Entry Description", node.getAttribute("ENTRY_DESCRIPTION"));
                    }};
                    depositRows.add(item);
                }
            }
            return depositRows;
        } else if (filterName.equals(withdrawalsGridId)) {
            final String[] rootNames = {"WITHDRAWALS"};
            if (withdrawalRows == null) {
                withdrawalRows = new LinkedList<HashMap<String, String>>();
            }
            // Withdrawals are read from depositsData, which holds the one money-flow response
            // containing both groups.
            if (depositsData == null) {
                return withdrawalRows;
            }
            final NodeGroup record = depositsData.getGroup(rootNames[0]);
            if (record != null) {
                final ArrayList<Node> nodeList = (ArrayList<Node>) record.getChildren();
                for (int i = 0; i < nodeList.size(); i++) {
                    final Node node = nodeList.get(i);
                    HashMap item = new HashMap<String, String>() {{
                        put("Process Date", node.getAttribute("PROCESS_DATE"));
                        put("Net Amount", node.getAttribute("NET_AMOUNT"));
                        put("Entry Description", node.getAttribute("ENTRY_DESCRIPTION"));
                    }};
                    withdrawalRows.add(item);
                }
            }
            return withdrawalRows;
        } else {
            final String[] rootNames = {"TOP10_HOLDING_ITEM"};
            if (holdingRows == null) {
                holdingRows = new LinkedList<>();
            }
            if (topHoldingsData == null) {
                return holdingRows;
            }
            // Keys line up by index with the values array built for each node, so both must keep
            // the same order and length.
            String keysArray[] = new String[]{"symbol", "quantity", "positionDescription",
                    "marketValue", "pctPortfolio", "todayPerGain", "todayGain", "secProdTxt",
                    "glossParCode", "acctTypTxt", "secTypeProdCd", "999999999", "888888888"};
            final NodeGroup record = topHoldingsData.getGroup(rootNames[0]);
            if (record != null) {
                final ArrayList<Node> nodeList = (ArrayList<Node>) record.getChildren();
                for (int i = 0; i < nodeList.size(); i++) {
                    final Node node = nodeList.get(i);

                    HashMap<String,String> item = new HashMap<String, String>();
                    String marketVal = node.getAttribute("MARKET_VALUE");
                    // A sign is moved in front of the dollar sign: "-1200.50" becomes "-$1200.50"
                    // and "300" becomes "$300".
                    if (marketVal.startsWith("-")) {
                        marketVal = "-$" + marketVal.substring(1);
                    } else {
                        marketVal = "$" + marketVal;
                    }
                    String todayGain = node.getAttribute("TODAY_GAIN");
                    if(todayGain == null || todayGain.isEmpty()) {
                        // A missing or empty gain is shown as "0.0".
                        todayGain = "0.0";
                    }
                    String todayPerGain = node.getAttribute("TODAY_PER_GAIN");
                    // Percent text: "1.25" becomes "(1.25%)", and missing or empty becomes
                    // "(0.0%)".
                    String todayPerGainText = "(" + (todayPerGain == null || todayPerGain.isEmpty() ? "0.0" : todayPerGain) + "%)";
                    // Colour applies only when the percentage is non-blank and parses to a
                    // non-zero float; a non-numeric value makes parseFloat throw.
                    boolean isValid = todayPerGain != null && !"".equals(todayPerGain.trim()) && (Float.compare(Float.parseFloat(todayPerGain.trim()), 0F) != 0);
                    // A value containing "-" gets one colour pair and any other valid value gets
                    // another. Zero or missing gets gray text on white. Each colour is stored as
                    // the decimal string of its int value.
                    String fontColor = String.valueOf(isValid ? Color.parseColor(todayPerGain.contains("-") ? "#c62828" : "#43a047") : Color.GRAY);
                    String bgColor = String.valueOf(isValid ? Color.parseColor(todayPerGain.contains("-") ? "#ffcdd2" : "#b2e5b4" ) : Color.WHITE);
                    String[] values = new String[] {
                            node.getAttribute("SYMBOL"), node.getAttribute("QUANTITY"), node.getAttribute("POSITION_DESCRIPTION"), marketVal,
                            node.getAttribute("PCT_PORTFOLIO"), todayPerGainText, todayGain, node.getAttribute("SEC_PROD_TEXT"), node.getAttribute("GLOSS_PAR_CODE"),
                            node.getAttribute("ACCT_TYPE_TXT"), node.getAttribute("SEC_TYPE_PROD_CD"), fontColor, bgColor
                    };
                    // 13 is the length of both keysArray and values, so pair k maps one key to its
                    // value.
                    for (int k = 0; k < 13; k++) {
                        item.put(keysArray[k], values[k]);
                    }
                    holdingRows.add(item);
                }
            }
            return holdingRows;
        }
    }


    /**
     * Runs only while loadMorePending is true, and only for the two money-flow grids, when
     * scrollKey or seqId1 is non-blank. The flag is cleared before loadMoneyFlow is called, so a
     * report from the other grid does not send a second page request. The next reply sets the flag
     * again if it carries another cursor.
     */
    @Override
    public void onStatusUpdate(int count, String filterName) {
        if (!loadMorePending) {
            return;
        }
        if (filterName.equals("depositsGrid") || filterName.equals("withdrawalsGrid")) {
            if (scrollKey == null || scrollKey.trim().isEmpty()) {
                if (seqId1 == null || seqId1.trim().isEmpty())
                    return;
            }
            loadMorePending = false;
            loadMoneyFlow();
        }
    }

}
