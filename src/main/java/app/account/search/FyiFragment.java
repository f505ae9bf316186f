/*
 * Drives a three-level drill-down of service data: a summary list of types with counts, then the
 * accounts for a chosen type, then the column values for one account. Each level builds a request
 * with createPage, sends it through connector.disconnect, and passes the reply to a
 * ServiceResponseHandler. That handler switches which containers are visible and calls
 * applyResponse, which stores the reply in response and reloads or creates the grid for
 * currentView. Each grid has this fragment as its dataSource, so it reads rows back through
 * getLinkedRowsFor and getListMapsFor. currentView must be set before each request, and corrNum,
 * ofcNum and rrNum must come from showLoading before any request is built. On phones the detail
 * level is a FyiDetailFragment dialog instead of a grid, and tapping the detail header on tablets
 * looks up the account and dispatches to another screen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import alerts.fyi.AttentionWebFragment;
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
import java.util.Map;
import java.util.Set;

import app.util.BundleUtils;
public class FyiFragment extends ScreenFragment
        implements PageView,
        View.OnClickListener {

    /**
     * Copied from the bundle's "IP" value by showLoading, and sent as RR_NUM with every summary
     * and account request.
     */
    public String rrNum = null;
    public String ipCode = null;
    /**
     * A new dialog is built on each openDetailScreen call, which happens only on phones.
     */
    public FyiDetailFragment detailScreen = null;
    /**
     * Set as gridConfig.sectionKey when applyResponse configures the summary grid.
     */
    public String summaryGridTag = "summaryGrid";
    public String accountsGridTag = "accountsGrid";
    /**
     * ofcNum and corrNum are copied from the bundle's "OFC" and "IBD" values in showLoading and
     * sent as OFC_NUM and CORR_NUM.
     */
    public String ofcNum;
    public String corrNum;
    /**
     * Taken from TRANS_SEQUENCE_NUMBER when a summary reply succeeds.
     */
    public String transSequenceNumber;
    /**
     * Set when a summary row is tapped. It is reused as IFA_TYPE_CODE for the account-level
     * request and passed to the phone detail dialog as "typecode".
     */
    public String ifaTypeCode = null;
    /**
     * Last reply stored by applyResponse and parsed by getLinkedRowsFor. While it is null, every
     * group yields an empty list.
     */
    public SessionState response;
    /**
     * The account fields come from the tapped account row on tablets. Number and timestamp
     * together choose which node supplies the detail rows, and all three fill the detail header.
     */
    public String accountNumber = null;
    public String accountShortName = null;
    public String accountTimeStamp = null;
    public AttentionWebFragment allItemsScreen = null;
    /**
     * Each list is replaced with a new one every time getLinkedRowsFor runs for its group, and
     * getListMapsFor reads them afterwards.
     */
    public LinkedList<HashMap<String, String>> summaryRows = null;
    public LinkedList<HashMap<String, String>> accountRows = null;
    public LinkedList<HashMap<String, String>> detailRows = null;
    public View fragmentView;
    public ArrayList<Node> accountList;
    /**
     * onCreateView keeps summaryGrid if it already exists but always rebuilds the accounts and
     * detail grids.
     */
    public ConfigSectionFragment summaryGrid = null;
    public ConfigSectionFragment accountsGrid = null;
    public ConfigSectionFragment detailGrid = null;
    /**
     * One config object is shared by all three grids. Its rowLayout, and in applyResponse its
     * sectionKey and scrollPosition, are overwritten just before each grid is built or reloaded.
     */
    public SectionConfig gridConfig = new SectionConfig();
    /**
     * Taken from SCROLL_KEY on every reply. A non-blank value adds enableLoadMore to the args of a
     * newly built grid.
     */
    public String scrollKey = "";
    public String ibdCode;
    public String ofcCode;
    public FrameLayout summaryContainer;
    public FrameLayout accountContainer;
    public FrameLayout detailContainer;
    /**
     * Holds "summary", "accounts" or "details". It is set just before each request, and
     * applyResponse reads it to decide which grid gets the reply.
     */
    public String currentView ="summary";
    /**
     * Raw map of the account row tapped on a phone, handed to the detail dialog as its paramMap.
     */
    public HashMap selectedIfaData;

    /**
     * Inflates the layout, wires the header clicks, and attaches the grids in one transaction.
     * Both grid containers start invisible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fyi_view, container, false);

        // The back arrow on every device reloads the summary level through onClick.
        ImageView backToFYISummary = (ImageView) fragmentView.findViewById(R.id.backToFYISummary);
        backToFYISummary.setOnClickListener(this);

        // The header name and the ifa label only get listeners on tablets, so their onClick
        // branches can run only there.
        if (FyiFragment.isTablet(getActivity())) {
            LinearLayout detailNameNumber = (LinearLayout) fragmentView.findViewById(R.id.detailNameNumber);
            detailNameNumber.setOnClickListener(this);

            TextView ifa = (TextView) fragmentView.findViewById(R.id.ifa);
            ifa.setOnClickListener(this);
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The same args bundle, with pull-to-refresh on, is given to all three grids.
        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);


        summaryContainer = (FrameLayout) fragmentView.findViewById(R.id.fyiSummaryGridContainer);
        accountContainer = (FrameLayout) fragmentView.findViewById(R.id.fyiAccountGridContainer);

        // rowLayout is set before each constructor call, so each grid is built with its own row
        // view.
        gridConfig.rowLayout = R.layout.fyi_rowview;
        gridConfig.dataSource = this;
        // A summary grid that survived from an earlier view is attached again rather than rebuilt.
        if (summaryGrid == null) {
            summaryGrid = new ConfigSectionFragment(gridConfig, args);
            summaryGrid.setArguments(summaryGrid.arguments);
            summaryGrid.sectionFilter = "summary";
            summaryGrid.stickyEnabled = true;
        }

        ft.replace(R.id.fyiSummaryGridContainer, summaryGrid, null);

        gridConfig.rowLayout = R.layout.fyiaccount_rowview;
        gridConfig.dataSource = this;
        accountsGrid = new ConfigSectionFragment(gridConfig, args);
        accountsGrid.setArguments(accountsGrid.arguments);
        accountsGrid.sectionFilter = "accounts";
        accountsGrid.stickyEnabled = true;

        ft.replace(R.id.fyiAccountGridContainer, accountsGrid, null);



        gridConfig.rowLayout = R.layout.fyidetail_rowview;
        gridConfig.dataSource = this;
        detailGrid = new ConfigSectionFragment(gridConfig, args);
        detailGrid.setArguments(detailGrid.arguments);
        detailGrid.sectionFilter = "details";
        detailGrid.stickyEnabled = true;


       // The detail grid is built on every device but attached to fyiGrid4 only on tablets.
       if (FyiFragment.isTablet(getActivity())) {
            ft.replace(R.id.fyiGrid4, detailGrid, null);
        }


        // Allows the commit even after the activity state was saved; such a commit can be lost if
        // the state is restored.
        ft.commitAllowingStateLoss();

        // Both containers stay hidden until a successful reply makes one visible in
        // ServiceResponseHandler.
        accountContainer.setVisibility(View.INVISIBLE);
        summaryContainer.setVisibility(View.INVISIBLE);

        return fragmentView;

    }




    /**
     * Reads the three codes from the host bundle and loads the summary only if each one is
     * non-blank after trimming. For example, an IBD of "  " trims to "" and opens the prompt
     * screen instead.
     */
    @Override
    public void showLoading() {
        // The host activity must implement ScreenController, or this cast throws.
        ibdCode = ((ScreenController) activity).getBundle().getString("IBD");
        ofcCode = ((ScreenController) activity).getBundle().getString("OFC");
        ipCode = ((ScreenController) activity).getBundle().getString("IP");

        if (ibdCode != null && !ibdCode.trim().equals("")
                && ofcCode != null && !ofcCode.trim().equals("")
                && ipCode != null && !ipCode.trim().equals("")) {
            corrNum = ibdCode;
            ofcNum = ofcCode;
            rrNum = ipCode;
            reloadPage();
        } else {
            openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
        }
    }

    /**
     * Receives the map of a tapped row plus the name of its grid. A summary tap requests the
     * accounts of that type. An account tap opens the detail dialog on phones or requests details
     * on tablets.
     */
    @Override
    public void onItemResult(HashMap itemResult, int buttonIndex, String group) {
        if (group.equals("summary")) {

            // createPage reports build problems through this ErrorInfo, which is checked before
            // any request is sent.
            ErrorInfo errors = getCurrentPage();
            //Build a Request
            Connector connector = createPage("IfaSummaryService", errors);
            if (errors.isError()) {
                openPage("onClick()", errors);
                logEvent(errors.message);
            } else {

                // The heading joins description and count as given. Because getLinkedRowsFor
                // already stores the count as " (3)", a row "Margin" shows "Margin (3)".
                ParamMap request = connector.getRequest();
                // Initialize the data for service.
                String curTxt = itemResult.get("iFATypeDescription") + "" +
                        itemResult.get("totalCount");

                ((TextView) fragmentView.findViewById(R.id.heading1)).setText(curTxt);


                request.map.put("CORR_NUM", corrNum);
                request.map.put("OFC_NUM", ofcNum);
                request.map.put("RR_NUM", rrNum);
                request.map.put("USER_TYPE", "ACMECLEAR");
                // The tapped row must contain ifaTypeCode; if it is missing, toString throws here.
                request.map.put("IFA_TYPE_CODE", itemResult.get("ifaTypeCode").toString());

                // Kept for the account-level request, which has no type code of its own in its
                // row.
                ifaTypeCode = itemResult.get("ifaTypeCode").toString();

                // Disconnect from service.
                currentView = "accounts";
                // currentView was switched to "accounts" just above, so applyResponse will fill
                // the accounts grid with this reply.
                showProgress("Verifying...", null);

                // The handler's service name picks which visibility branch runs when the reply, a
                // SessionState in message.obj, arrives.
                connector.disconnect(request, new ServiceResponseHandler("IfaSummaryService"));
            }
        }
        // This is a separate if rather than an else-if, but a group string can match only one of
        // the two names, so at most one branch runs.
        if (group.equals("accounts")) {


            // Phones send no request here. The tapped row is handed to the detail dialog instead.
            if (!isTablet(getActivity())) {
                getCurrentPage();
                Mark listeners = getListeners();
                String iFATypeDescription = (String) itemResult.get("iFATypeDescription");
                ((ScreenIntent) listeners).paramMap = itemResult;
                selectedIfaData = itemResult;
                openDetailScreen();
            }
            else {
                ErrorInfo errors = getCurrentPage();
                //Build a Request
                Connector connector = createPage("IfaSummaryService", errors);
                if (errors.isError()) {
                    openPage("onClick()", errors);
                    logEvent(errors.message);
                } else {

                    ParamMap request = connector.getRequest();
                    // Initialize the data for service.
                    accountShortName = String.valueOf(itemResult.get("accShortName")).trim();
                    accountNumber = String.valueOf(itemResult.get("accNumber")).trim();
                    accountTimeStamp = String.valueOf(itemResult.get("timeStamp")).trim();

                    request.map.put("CORR_NUM", corrNum);
                    request.map.put("OFC_NUM", ofcNum);
                    request.map.put("RR_NUM", rrNum);
                    request.map.put("USER_TYPE", "ACMECLEAR");
                    // Uses the type code saved from the earlier summary tap.
                    request.map.put("IFA_TYPE_CODE", ifaTypeCode);

                    // Disconnect from service.
                    currentView = "details";
                    showProgress("Verifying...", null);

                    // Tagging the handler "IfaDetailsService" fills the detail header. The detail
                    // rows are then cut from the same account list that the accounts level parses.
                    connector.disconnect(request, new ServiceResponseHandler("IfaDetailsService"));


                }
            }
        }
    }

    /**
     * Calls showLoading on every start, so returning to the fragment fetches the summary again.
     */
    @Override
    public void onStart() {
        super.onStart();
        showLoading();
    }


    @Override
    public void reloadPage () {
        // Clearing summaryRows before the request means no stale summary rows remain once the new
        // reply is parsed.
        appInstance.restart();
        summaryRows= null;
        loadItemsForAttention();
    }

    /**
     * Routes the three header clicks: back reloads the summary, the name opens the account, and
     * the ifa label opens the all-items dialog.
     */
    public void onClick(View v) {
        int id = v.getId();
        appInstance.restart();
        if (id == R.id.backToFYISummary) {

            loadItemsForAttention();
        }else if (id == R.id.detailNameNumber) {

            // The number of the account last tapped on a tablet; it is null until such a tap.
            String accountNum = accountNumber;

            ErrorInfo errors = getCurrentPage();

            //Build a Request
            Connector connector = createPage("VerifyAccountService", errors);
            if (errors.isError()) {
                openPage("onClick()", errors);
                logEvent(errors.message);
            } else {

                ParamMap request = connector.getRequest();

                // Initialize the data for service.
                request.map.put("ACCOUNT_NUMBER", accountNum);

                // Disconnect from service.

                showProgress("Verifying...", null);
                connector.disconnect(request, new AccountLookupHandler());

            }
        } else if (id == R.id.ifa) {
            // A new dialog is created per click and shares homeScreen and the listener intent with
            // this fragment.
            allItemsScreen = new AttentionWebFragment();
            allItemsScreen.homeScreen = homeScreen;
            Mark listeners = getListeners();
            ScreenIntent intent = (ScreenIntent) listeners;
                // The three codes ride on the shared intent for the dialog to read.
                intent.putExtra("CorrNum", corrNum);
                intent.putExtra("OfcNum", ofcNum);
                intent.putExtra("RRNum", rrNum);
                intent.putExtra("TAG", "AllItemsForAttention");

            FragmentManager fm = getFragmentManager();
            allItemsScreen.intentFactory = listeners;
            // Shown with the tag "AllFYI" through this fragment's manager.
            allItemsScreen.show(fm, "AllFYI");
        }
    }


    /**
     * Handles the VerifyAccountService reply. On success it records the first returned account and
     * dispatches to AccountsScreen.
     */
    public class AccountLookupHandler extends Handler {
        @Override
        public void handleMessage(Message message) {


            String accountNum = "";
            String shortName = "";
            try {
                // Runs before any check, so it happens for error and success replies alike.
                finishPage();
                SessionState response =
                        (SessionState) message.obj;
                // When isReady is true, the reply is treated as a service error and its ErrorInfo
                // is shown.
                if (response.isReady()) {
                    ErrorInfo serviceInfo = response.getListener();

                    openPage("handleMessage()", serviceInfo);
                    logEvent(serviceInfo.message);


                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String replyMessage = response.getParam("MESSAGE");

                    // A missing RETURN_CODE makes equals throw, and the catch below reports it.
                    if (!returnCode.equals("0")) {
                        ErrorInfo errors = getCurrentPage();
                        errors.setFailure();
                        errors.message = "Received unsuccessful returnCode: "
                                + returnCode + " message:" + replyMessage;
                        openPage("handleMessage()", errors);
                        logEvent(replyMessage);


                    } else {

                        NodeGroup group = response.getGroup("ACCOUNT");
                        accountList = (ArrayList<Node>)group.getChildren();
                        // Only the first ACCOUNT child is used. An empty list throws here and is
                        // reported through the catch.
                        Node account = accountList.get(0);

                        accountNum = account.getAttribute("ACCOUNT_NUMBER");
                        shortName=  account.getAttribute("ACCOUNT_SHORT_NAME");


                       // The account is recorded in the app cache and in the host bundle before
                       // navigating.
                       appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT",accountNum);
                       appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME",shortName);
                       ((ScreenController) activity).getBundle().putString("accountNumber",accountNum);
                       ((ScreenController) activity).getBundle().putString("ShortName",shortName);

                        Mark listeners = getListeners();
                        ScreenIntent intent = (ScreenIntent) listeners;
                        // The extras go on the same listener object that dispatch receives below.
                        intent.putExtra("AccountNum",accountNum);
                        intent.putExtra("ShortName",shortName);

                        Map<String, String> accountParams = new HashMap<>();
                        new HashMap<String, String>();
                        new HashMap<String, String>();
                        if (!BundleUtils.isBlank("ACCOUNT") && accountNum != null) {
                            accountParams.put("ACCOUNT", accountNum);
                        }
                        if (!BundleUtils.isBlank("ACCOUNT_SHORT_NAME") && shortName != null) {
                            accountParams.put("ACCOUNT_SHORT_NAME", shortName);
                        }

                        ErrorInfo errors = getCurrentPage();
                        // The dialog is closed before dispatching to the next screen.
                        dismiss();
                        homeScreen = "RecentlyViewedScreen";
                        // Any dispatch error is left in errors. The return below only ends the
                        // handler early.
                        dispatch("AccountsScreen", listeners, errors);

                        if (errors.isError()) {
                            return;
                        }

                       }
                }
            } catch (Exception e) {
                // Any exception in the handler, including missing groups or parameters, ends up
                // here.
                reportError("handleMessage()", e);
            }


        }
    }

    /**
     * Phone-only path: hands the tapped account row and the saved type code to a new detail
     * dialog. This fragment serves as that dialog's adapter.
     */
    public void openDetailScreen() {

        detailScreen = new FyiDetailFragment();

        Mark listeners = getListeners();
        ScreenIntent intent = (ScreenIntent) listeners;
        intent.paramMap = selectedIfaData;
        intent.putExtra("typecode", ifaTypeCode);

        FragmentManager fm = getFragmentManager();
        detailScreen.intentFactory = listeners;
        detailScreen.detailAdapter = this;
        detailScreen.show(fm, "FYIDetailView");
    }

    /**
     * Requests the summary view for all three codes and marks currentView "summary" so
     * applyResponse fills the summary grid.
     */
    public void loadItemsForAttention() {
        ErrorInfo errors = getCurrentPage();
        //Build a Request
        Connector connector = createPage("ItemForAttentionService", errors);
        if (errors.isError()) {
            openPage("onClick()", errors);
            logEvent(errors.message);
        } else {

            ParamMap request = connector.getRequest();
            // Initialize the data for service.

            request.map.put("CORR_NUM", corrNum);
            request.map.put("OFC_NUM", ofcNum);
            request.map.put("RR_NUM", rrNum);
            request.map.put("USER_TYPE", "ACMECLEAR");
            // VIEW_TYPE "SUMMARY" with ALL_IFA_TYPES_FLAG "false" selects the summary form of the
            // reply that the summary level parses.
            request.map.put("VIEW_TYPE", "SUMMARY");
            request.map.put("ALL_IFA_TYPES_FLAG", "false");
            //Disconnect from service.

            currentView = "summary";
            // The request is sent only after currentView is set, so the reply lands in the summary
            // grid.
            showProgress("Verifying...", null);
            connector.disconnect(request, new ServiceResponseHandler("ItemForAttentionService"));
        }
    }

    /**
     * Shared by the three drill-down requests. serviceName picks which views to show before the
     * reply goes to applyResponse.
     */
    public class ServiceResponseHandler
            extends Handler {
        public String serviceName;

        public ServiceResponseHandler(String serviceName) {
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                SessionState response =
                        (SessionState) message.obj;
                // Service-level errors are shown and the method returns, so applyResponse is
                // skipped.
                if (response.isReady()) {
                    ErrorInfo serviceInfo = response.getListener();
                    openPage("handleMessage()", serviceInfo);
                    logEvent(serviceInfo.message);
                    return;
                }

                String returnCode = response.getParam("RETURN_CODE");
                String replyMessage = response.getParam("MESSAGE");

                response.getParam("TAP_RETURN_CODE");
                // SCROLL_KEY is saved before the return code is checked, so a failed reply also
                // replaces it.
                scrollKey = response.getParam("SCROLL_KEY");

                FrameLayout summaryContainer = (FrameLayout) fragmentView.findViewById(R.id.fyiSummaryGridContainer);
                if (FyiFragment.isTablet(getActivity())) {
                    // detailContainer is assigned only on tablets. IfaDetailsService is requested
                    // only from the tablet branch of onItemResult, so the detail branch below
                    // always finds it set.
                    detailContainer = (FrameLayout) fragmentView.findViewById(R.id.fyiGrid4);
                }
                LinearLayout headerText = (LinearLayout) fragmentView.findViewById(R.id.headerText);
                TextView selectIFAText = (TextView) fragmentView.findViewById(R.id.selectIFAText);
                LinearLayout detailNameNumber = (LinearLayout) fragmentView.findViewById(R.id.detailNameNumber);
                LinearLayout detailTimeStamp = (LinearLayout) fragmentView.findViewById(R.id.detailTimeLayout);


                // After a non-zero code the error page opens, but applyResponse still runs below
                // with the same reply.
                if (!returnCode.equals("0")) {
                    ErrorInfo errors = getCurrentPage();
                    errors.setFailure();
                    errors.message = "Received unsuccessful returnCode: "
                            + returnCode + " message:" + replyMessage;
                    openPage("handleMessage()", errors);
                } else {

                    if (serviceName.equals("ItemForAttentionService")) {
                        transSequenceNumber = response.getParam("TRANS_SEQUENCE_NUMBER");
                        // The summary level hides the heading. On tablets it also hides the detail
                        // pane and shows the select prompt.
                        headerText.setVisibility(View.GONE);
                        summaryContainer.setVisibility(View.VISIBLE);
                        if (FyiFragment.isTablet(getActivity())) {
                            detailContainer.setVisibility(View.GONE);
                            selectIFAText.setVisibility(View.VISIBLE);
                            detailNameNumber.setVisibility(View.GONE);
                            detailTimeStamp.setVisibility(View.GONE);
                        }
                    } else if (serviceName.equals("IfaSummaryService")) {
                        // The accounts level shows the heading set in onItemResult. Its grid still
                        // reaches the screen through the summary container.
                        summaryContainer.setVisibility(View.VISIBLE);
                        headerText.setVisibility(View.VISIBLE);
                        if (FyiFragment.isTablet(getActivity())) {
                            detailContainer.setVisibility(View.GONE);
                            detailNameNumber.setVisibility(View.GONE);
                            selectIFAText.setVisibility(View.VISIBLE);
                            detailTimeStamp.setVisibility(View.GONE);
                        }
                    } else if (serviceName.equals("IfaDetailsService")) {
                        // Fills the detail header from the values saved at tap time. For example,
                        // number "123" shows as "(123)".
                        TextView detailShortName = (TextView) fragmentView.findViewById(R.id.detailShortName);
                        TextView detailNumber = (TextView) fragmentView.findViewById(R.id.detailNumber);
                        TextView detailTimeStamp1 = (TextView) fragmentView.findViewById(R.id.detailTimeStamp);
                        detailShortName.setText(accountShortName);
                        detailNumber.setText("(" + accountNumber + ")");
                        detailTimeStamp1.setText(String.valueOf(accountTimeStamp));
                        detailNameNumber.setVisibility(View.VISIBLE);
                        detailTimeStamp.setVisibility(View.VISIBLE);
                        selectIFAText.setVisibility(View.GONE);
                        detailContainer.setVisibility(View.VISIBLE);

                    } else {
                        // An unknown service name ends here without applying the reply.
                        return;
                    }
                }
                // Reached on success and on a non-zero code alike.
                applyResponse(response);
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    /**
     * Stores the reply and, depending on currentView, reloads the existing grid or creates and
     * attaches a new one. An unknown currentView changes nothing.
     */
    public void applyResponse(SessionState response) {
        if(currentView.equals("summary")){

        this.response = response;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();
        // The current first visible row is saved as scrollPosition so the reloaded list can keep
        // its place.
        if (summaryGrid != null)
            gridConfig.scrollPosition = summaryGrid.firstVisibleItem;

        args.putBoolean("enablePullToRefresh", true);
        // A blank or null scroll key leaves load-more off.
        if (scrollKey != null && scrollKey.trim().length() > 0)
            args.putBoolean("enableLoadMore", true);

        gridConfig.rowLayout = R.layout.fyi_rowview;
        gridConfig.sectionKey = summaryGridTag;
        gridConfig.dataSource = this;

        // An existing grid is only reloaded; the transaction is committed for a new grid only.
        if (summaryGrid != null) {
            // A MESSAGE other than "Success", compared ignoring case, is shown in the grid. A
            // success clears any earlier message.
            if (!this.response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                    summaryGrid.messageText = this.response.getParam("MESSAGE");
            } else {
                summaryGrid.messageText = null;
            }
            summaryGrid.reloadSections();
            // The summary container takes over from the accounts container.
            accountContainer.setVisibility(View.GONE);
            summaryContainer.setVisibility(View.VISIBLE);
        } else {
            summaryGrid = new ConfigSectionFragment(gridConfig, args);

            summaryGrid.sectionFilter = "summary";

            if (!response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                summaryGrid.messageText = response.getParam("MESSAGE");
            }
            summaryGrid.setArguments(summaryGrid.arguments);

            ft.replace(R.id.fyiSummaryGridContainer, summaryGrid,null );

            // Only a newly built grid needs a transaction. The reload path above never commits.
            ft.commitAllowingStateLoss();
        }
        }else if(currentView.equals("accounts")) {

            // The accounts branch mirrors the summary branch but uses the accounts row layout and
            // section key.
            this.response = response;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle args = new Bundle();
            if (accountsGrid != null)
                gridConfig.scrollPosition = accountsGrid.firstVisibleItem;

            args.putBoolean("enablePullToRefresh", true);
            if (scrollKey != null && scrollKey.trim().length() > 0)
                args.putBoolean("enableLoadMore", true);

            gridConfig.rowLayout = R.layout.fyiaccount_rowview;
            gridConfig.sectionKey = accountsGridTag;
            gridConfig.dataSource = this;

            if (accountsGrid != null) {
                // Here a success reply leaves messageText as it was.
                if (!this.response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                        accountsGrid.messageText = this.response.getParam("MESSAGE");
                }
                accountsGrid.reloadSections();
                // The accounts container takes over from the summary container.
                accountContainer.setVisibility(View.VISIBLE);
                summaryContainer.setVisibility(View.GONE);
            } else {
                accountsGrid = new ConfigSectionFragment(gridConfig, args);
                accountsGrid.stickyEnabled = true;

                accountsGrid.sectionFilter = "accounts";

                if (!response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                    accountsGrid.messageText = response.getParam("MESSAGE");
                }
                accountsGrid.setArguments(accountsGrid.arguments);

                ft.replace(R.id.fyiSummaryGridContainer, accountsGrid, null);

                ft.commitAllowingStateLoss();
            }
        }else if(currentView.equals("details")){

            // The details branch sets no scrollPosition or sectionKey, so those keep whatever the
            // previous branch left in gridConfig.
            this.response = response;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Bundle args = new Bundle();
            args.putBoolean("enablePullToRefresh", true);
            gridConfig.rowLayout = R.layout.fyidetail_rowview;

            gridConfig.dataSource = this;


        if (detailGrid != null) {
            // An existing detail grid is reloaded without changing its messageText.
            detailGrid.reloadSections();
        } else {
            detailGrid = new ConfigSectionFragment(gridConfig, args);
            detailGrid.stickyEnabled = true;

            detailGrid.sectionFilter = "details";
            if (!response.getParam("MESSAGE").equalsIgnoreCase("Success")) {
                detailGrid.messageText = response.getParam("MESSAGE");
            }
            detailGrid.setArguments(detailGrid.arguments);
            // As in onCreateView, the detail grid is attached only on tablets. The commit below
            // still runs on phones.
            if (FyiFragment.isTablet(getActivity())) {
                ft.replace(R.id.fyiGrid4, detailGrid, null);

            }
            ft.commitAllowingStateLoss();
            }
        }

    }

    /**
     * Reads the isTablet boolean resource, so the answer follows whichever resource set the device
     * configuration selects.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }


    /**
     * Turns the row maps of a group into maps from view id to text for each row view. It reads the
     * lists that getLinkedRowsFor last built, which must not be null for summary or accounts. An
     * unknown group gives an empty list.
     */
    @Override
    public List<HashMap<Integer, String>> getListMapsFor(String group) {
        ArrayList<HashMap<Integer, String>> listMap = new ArrayList<HashMap<Integer, String>>();

        if (group.equals("summary")) {

            for (HashMap<String, String> rowMap : summaryRows) {
                HashMap<Integer, String> result = new HashMap<Integer, String>();
                result.put(R.id.id_iFATypeDescription, rowMap.get("iFATypeDescription"));
                result.put(R.id.id_totalCount, rowMap.get("totalCount"));
                listMap.add(result);


            }
        }
        else if (group.equals("accounts")) {


                for (HashMap<String, String> rowMap : accountRows) {
                    HashMap<Integer, String> result = new HashMap<Integer, String>();


                    result.put(R.id.accShrtName, rowMap.get("accShortName"));
                    // String.valueOf wraps the joined text, so "123" becomes " (123)" and a
                    // missing number becomes " (null)".
                    result.put(R.id.accNumber,
                            new StringBuilder(" (").append(String.valueOf(rowMap.get("accNumber" )+")")).toString());

                    result.put(R.id.timeStamp, rowMap.get("timeStamp"));
                    listMap.add(result);

                }
            }
            else if (group.equals("details")) {

                  // One output row is made per key of each map; each map holds one column, so rows
                  // follow the order the columns had in the response.
                  for (HashMap<String, String> rowMap : detailRows) {
                    // Each detail map holds a single key, so this loop yields one name/value row
                    // per map.
                    Set<String> ks = rowMap.keySet();
                    for (String k : ks) {

                        HashMap<Integer, String> result = new HashMap<Integer, String>();

                        result.put(R.id.name, k);
                        result.put(R.id.value, rowMap.get(k));
                        listMap.add(result);
                    }
                }


            }

        // Rows come out in the same order as the source lists.
        return listMap;
    }

    /**
     * Rebuilds the row list of a group from the stored reply. A null reply gives an empty list. A
     * parse exception is logged, and the rows added before it are returned.
     */
    @Override
    public LinkedList<HashMap<String,String>> getLinkedRowsFor(String group) {
        if (group.equals("summary")) {
            summaryRows = new LinkedList<HashMap<String, String>>();
            if (response == null) {
                return summaryRows;
            }

            // The values array below is built in the same order, so columns[j] and values[j] form
            // one key/value pair.
            String[] columns = { "iFATypeDescription", "totalCount", "ifaTypeCode" };
            String typeCnt = "";


            try {
                NodeGroup summariesGroup = response.getGroup("IFA_COUNT_AND_SUMMARIES");
                ArrayList<Node> ifaList = (ArrayList<Node>)summariesGroup.getChildren();

                // Only the first IFA_COUNT_AND_SUMMARIES child is read, and an empty list leaves
                // no rows.
                if (ifaList.size() > 0) {
                    NodeGroup summaryItemGroup = ifaList.get(0).getGroup("IFA_COUNT_AND_SUMMARY_ITEM");
                    ArrayList<Node> ifaListItem = (ArrayList<Node>)summaryItemGroup.getChildren();

                    for (int i = 0; i < ifaListItem.size(); i++) {
                        Node node = ifaListItem.get(i);
                        // The count is stored with its brackets, so TOTAL_COUNT "5" becomes "
                        // (5)".
                        typeCnt = "" + " (" + node.getAttribute("TOTAL_COUNT") + ")";

                        HashMap<String,String> rowMap = new HashMap<String,String>();
                        String[] values = {
                                node.getAttribute("IFA_TYPE_DESCRIPTION"),
                                typeCnt,
                                node.getAttribute("IFA_TYPE_CODE") }; for (int j = 0; j < columns.length; j++) {
                            rowMap.put(columns[j], values[j]);
                        }

                        summaryRows.add(rowMap);
                    }
                }
            }
            catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
            }
            return summaryRows;
        }
        else if (group.equals("accounts")) {
            accountRows = new LinkedList<HashMap<String, String>>();
            if (response == null) {
                return accountRows;
            }

            String[] columns = { "accShortName", "accNumber", "timeStamp"};


            try {
                NodeGroup ifaSum = response.getGroup("IFASUMMARIESLIST");
                ArrayList<Node> ifaSumList = (ArrayList<Node>)ifaSum.getChildren();

                    // There is no size check here. An empty list throws, the catch logs it, and
                    // the accounts list stays empty.
                    NodeGroup ifaList = ifaSumList.get(0).getGroup("IFASUMMARIES");
                    ArrayList<Node> ifaListItem = (ArrayList<Node>)ifaList.getChildren();

                    for (int i = 0; i < ifaListItem.size(); i++) {
                        Node node = ifaListItem.get(i);

                        HashMap<String,String> rowMap = new HashMap<String,String>();
                        String[] values = {

                                node.getAttribute("ACCT_SHT_NAME"),
                                node.getAttribute("ACCOUNT_NUMBER"),
                                node.getAttribute("REG_TIME_STAMP")}; for (int j = 0; j < columns.length; j++) {
                            rowMap.put(columns[j], values[j]);
                        }

                        accountRows.add(rowMap);
                    }

            }
            catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
            }
            return accountRows;
        }
        else if (group.equals("details")) {
            detailRows = new LinkedList<HashMap<String, String>>();
            if (response == null) {
                return detailRows;
            }


            try {
                NodeGroup ifaSum = response.getGroup("IFASUMMARIESLIST");
                ArrayList<Node> ifaSumList = (ArrayList<Node>)ifaSum.getChildren();

                NodeGroup ifaList = ifaSumList.get(0).getGroup("IFASUMMARIES");
                ArrayList<Node> ifaListItem = (ArrayList<Node>)ifaList.getChildren();

                for (int i = 0; i < ifaListItem.size(); i++) {
                    Node node = ifaListItem.get(i);

                    // A node is used only when its trimmed number and timestamp equal the values
                    // saved from the tapped row. Rows from every matching node are appended.
                    if(node.getAttribute("ACCOUNT_NUMBER").toString().trim().equals(accountNumber)
                            && node.getAttribute("REG_TIME_STAMP").toString().trim().equals(accountTimeStamp)){

                        NodeGroup diplayColoumns = node.getGroup("DISPLAY_COLOUMNS");
                        ArrayList<Node> diplayColoumnsList = (ArrayList<Node>)diplayColoumns.getChildren();

                        for (int v=0; v<diplayColoumnsList.size(); v++){

                            // Every COLOUMN child becomes its own single-entry map of NAME to
                            // VALUE, keeping the reply's order.
                            NodeGroup coloumns = diplayColoumnsList.get(v).getGroup("COLOUMN");
                            ArrayList<Node> coloumnsList = (ArrayList<Node>)coloumns.getChildren();

                            for (int j=0; j<coloumnsList.size(); j++)
                            {
                                Node colItem = coloumnsList.get(j);
                                HashMap<String,String> rowMap = new HashMap<String,String>();
                                 rowMap.put(colItem.getAttribute("NAME"), colItem.getAttribute("VALUE"));
                                detailRows.add(rowMap);
                              }
                        }

                    }

                }

            }
            catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
            }
            return detailRows;
        }

        // Any other group name falls back to the summary list, which can still be null.
        return summaryRows;
    }


    /**
     * Consumes only the settings item, and does nothing further with it. Any other item returns
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            return true;
        }

        return false;
    }
}
