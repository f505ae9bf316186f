/*
 * Lists households from a paged search service in a sectioned, alphabet-indexed grid, and shows
 * the chosen household's details: in a dialog on phones, or in a side panel with an account-number
 * grid on tablets. loadHouseholds sends a request, and SearchResponseHandler stores the reply, the
 * next scroll key and the hasMorePages flag, then calls refreshHouseholdGrid so the grid reads its
 * rows back through getLinkedRowsFor and getListMapsFor. The first load, searches, reloads and
 * load-more requests all share the scrollKey, householdRows, searchResponse and searchPending
 * fields, so each entry point resets some of them before it calls loadHouseholds. Tapping an
 * account number, or the tablet's group navigation button, sends a verification request whose
 * handler caches the result and dispatches to another screen.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the data source for both grids, because every grid setup sets gridConfig.dataSource to
 * this. It also listens to both search view classes, and receives clicks from the tablet action
 * buttons.
 */
public class HouseholdFragment extends ScreenFragment implements PageView,
        SearchView.OnQueryTextListener, android.widget.SearchView.OnCloseListener,
        android.widget.SearchView.OnQueryTextListener {

    /**
     * householdRows collects rows across pages of the same search, and null means the next read
     * starts a new list. accountRows is built again from accountNumList each time the account grid
     * asks for rows.
     */
    public LinkedList<HashMap<String, String>> householdRows, accountRows;
    public HouseholdDetailFragment detailFragment = null;
    /**
     * These hold the values shown in the tablet detail panel. address is encoded into the map
     * intent, and groupDesc is sent by verifyGroup when the navigation button is tapped.
     */
    public String address, dayPhone, groupDesc;
    /**
     * accountNumList holds the selected household's comma-separated account numbers, which
     * getLinkedRowsFor splits into account rows. accountShortName and accountNumber come from the
     * account verification reply.
     */
    public String accountShortName, accountNumber, accountNumList = "Account list";
    /**
     * scrollKey is the paging token from the last search reply. A null or blank value means the
     * next request starts at the first page and onStatusUpdate does not page further.
     */
    public String userId, scrollKey;
    /**
     * Both grids are created lazily. A null value tells refreshHouseholdGrid and showDetails to
     * build the grid and add it to its container, instead of updating it in place.
     */
    public ConfigSectionFragment householdGrid = null;
    public ConfigSectionFragment accountGrid = null;
    /**
     * The same SectionConfig object is handed to every grid built here, and each setup overwrites
     * its row layout, data source and section key before constructing a grid.
     */
    public SectionConfig gridConfig = new SectionConfig();
    /**
     * Set once a household reply succeeds. After that, showLoading leaves the existing rows in
     * place instead of loading again.
     */
    public boolean householdsLoaded;
    public ArrayList<Node> groupResults;
    public android.widget.SearchView searchView;

    public LinearLayout detailPanel;

    public View rootView;
    public ImageView locationButton, wbNavButton, callButton;
    /**
     * listedResponse remembers which reply has already been turned into rows, so getLinkedRowsFor
     * appends each reply only once, however often the grid asks.
     */
    public SessionState searchResponse = null, listedResponse = null;
    /**
     * searchPending is true from a search request until its reply arrives. hasMorePages is true
     * when the last reply had return code "90" and a non-blank scroll key.
     */
    public boolean searchPending, hasMorePages;
    /**
     * The row map of the last tapped household. showDetails adds a "fromHH" entry and passes the
     * map to the phone dialog.
     */
    public HashMap selectedGroup;
    public String queryString;
    /**
     * Rebuilt for each household request, and extended by the reply handler with the return code
     * before it is passed to logFeatureAction.
     */
    public String responseLog;
    public String searchTerm;
    /**
     * Set by onQueryTextSubmit and cleared by showLoading and reloadPage. While it is true,
     * loadHouseholds sends the typed term with a result limit, instead of the default group query.
     */
    public Boolean isSearching = false;

    /**
     * The grids pass these tags back to the data-source callbacks, which compare against them to
     * decide which rows or bindings to return.
     */
    public String householdGridTag = "HHListGrid";
    public String accountGridTag = "accListGrid";

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Updates the household grid after a reply. The first call builds the grid with its alphabet
     * index and sections titled by "groupDesc", then commits the transaction that places it in its
     * container. Later calls update the existing grid in place.
     */
    public static void refreshHouseholdGrid(HouseholdFragment fragment) {
        // A reply has arrived, so a search no longer counts as pending, and reloadPage may start
        // another load.
        if (fragment.isSearching) {
            fragment.searchPending = false;
        }
        androidx.fragment.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        BaseSectionFragment baseSectionFragment = fragment.householdGrid;
        // The grid's first visible item is kept in gridConfig so the scroll position can be
        // carried into the rebuilt or refreshed grid.
        if (baseSectionFragment != null)
            fragment.gridConfig.scrollPosition = baseSectionFragment.firstVisibleItem;
        Bundle bundleOf = new Bundle();
        bundleOf.putBoolean("enablePullToRefresh", true);
        SessionState sessionState = fragment.searchResponse;
        if (sessionState != null) {
            String asString = sessionState.getParam("OVERALL_RETURN_CODE");
            String str = fragment.scrollKey;
            // Load more is offered only when the reply's overall return code is "90" and a
            // non-blank scroll key is held. A "0" reply or an empty key leaves the flag unset.
            if (str != null && str.trim().length() > 0 && asString != null && asString.equalsIgnoreCase("90"))
                bundleOf.putBoolean("enableLoadMore", true);
        }
        SectionConfig sectionConfig = fragment.gridConfig;
        sectionConfig.rowLayout = R.layout.cntcts_hh_row_view;
        sectionConfig.headerLayout = R.layout.cntcts_section_view;
        sectionConfig.dataSource = fragment;
        sectionConfig.sectionKey = fragment.householdGridTag;
        if (fragment.householdGrid == null) {
            ConfigSectionFragment configSectionFragment = new ConfigSectionFragment(sectionConfig, bundleOf);
            fragment.householdGrid = configSectionFragment;
            configSectionFragment.stickyEnabled = true;
            fragment.householdGrid.setArguments(fragment.householdGrid.arguments);
            fragment.householdGrid.setArguments(bundleOf);
            fragment.householdGrid.indexMode = "alphabet";
            fragment.householdGrid.sectionTitle = "groupDesc";
            fragment.householdGrid.alphabetEnabled = true;
            fragment.householdGrid.showSectionList = true;
            fragment.householdGrid.dividerEnabled = true;
            transaction.replace(ViewIds.cntctsAccGridContainer, fragment.householdGrid, null);
            transaction.commit();
            return;
        }
        ConfigSectionFragment baseSectionFragment1 = fragment.householdGrid;
        // With more pages the grid is refreshed, and otherwise its sections are reloaded.
        // hasMorePages is set by the reply handler before this method runs, so it reflects the
        // reply just received.
        baseSectionFragment1.loadMoreEnabled = fragment.hasMorePages;
        if (baseSectionFragment1.loadMoreEnabled)
            baseSectionFragment1.refresh();
        else
            baseSectionFragment1.reloadSections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates the household layout and wires both search listeners. On tablets it also wires
        // the detail panel buttons, then builds the grids in one transaction.
        rootView = inflater.inflate(R.layout.cntcts_hh_view, viewGroup, false);
        android.widget.SearchView searchView = (android.widget.SearchView) rootView.findViewById(ViewIds.searchView);
        this.searchView = searchView;
        searchView.setOnCloseListener(this);
        this.searchView.setOnQueryTextListener(this);
        // isTablet is read from a resource, so phones and tablets take different branches here and
        // throughout the fragment.
        if (!isTablet(requireActivity()))
            this.searchView.setBackgroundColor(Color.WHITE);
        // Only the tablet layout has the detail panel and action buttons. The panel stays
        // invisible until onItemResult shows a chosen household.
        if (isTablet(requireActivity())) {
            detailPanel = (LinearLayout) rootView.findViewById(ViewIds.cntcts_detail_view);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(ViewIds.contactsHHGrid);
            locationButton = (ImageView) rootView.findViewById(ViewIds.id_loc);
            locationButton.setOnClickListener(this);
            wbNavButton = (ImageView) rootView.findViewById(ViewIds.id_cntcts_hh_wb_nav);
            wbNavButton.setOnClickListener(this);
            callButton = (ImageView) rootView.findViewById(ViewIds.call_action_img);
            callButton.setOnClickListener(this);
            detailPanel.setVisibility(View.INVISIBLE);
        }
        // Unlike refreshHouseholdGrid, this always builds a new household grid, so a recreated
        // view gets its own grid fragment with load more enabled from the start.
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        BaseSectionFragment baseSectionFragment = householdGrid;
        if (baseSectionFragment != null)
            baseSectionFragment.firstVisibleItem = baseSectionFragment.firstVisibleItem;
        Bundle bundleOf = new Bundle();
        bundleOf.putBoolean("enablePullToRefresh", true);
        bundleOf.putBoolean("enableLoadMore", true);
        SectionConfig sectionConfig = gridConfig;
        sectionConfig.rowLayout = R.layout.cntcts_hh_row_view;
        sectionConfig.headerLayout = R.layout.cntcts_section_view;
        sectionConfig.dataSource = this;
        sectionConfig.sectionKey = householdGridTag;
        ConfigSectionFragment configSectionFragment = new ConfigSectionFragment(sectionConfig, bundleOf);
        householdGrid = configSectionFragment;
        configSectionFragment.stickyEnabled = true;
        householdGrid.setArguments(householdGrid.arguments);
        householdGrid.setArguments(bundleOf);
        householdGrid.alphabetEnabled = true;
        householdGrid.dividerColor = "#BCBCBC";
        householdGrid.indexMode = "alphabet";
        householdGrid.sectionTitle = "groupDesc";
        householdGrid.dividerEnabled = true;
        householdGrid.showSectionList = true;
        transaction.replace(ViewIds.cntctsHHGridContainer, householdGrid, null);
        // On tablets, the account grid is built in the same transaction, using the account row
        // layout and tag, so both grids are committed together below.
        if (isTablet(requireActivity())) {
            BaseSectionFragment baseSectionFragment1 = accountGrid;
            if (baseSectionFragment1 != null)
                gridConfig.scrollPosition = baseSectionFragment1.firstVisibleItem;
            Bundle bundleOf2 = new Bundle();
            bundleOf2.putBoolean("enablePullToRefresh", true);
            SectionConfig sectionConfig1 = gridConfig;
            sectionConfig1.rowLayout = R.layout.acc_list_row_view;
            sectionConfig1.dataSource = this;
            sectionConfig1.sectionKey = accountGridTag;
            ConfigSectionFragment configSectionFragment1 = new ConfigSectionFragment(sectionConfig1, bundleOf2);
            accountGrid = configSectionFragment1;
            configSectionFragment1.stickyEnabled = true;
            accountGrid.setArguments(accountGrid.arguments);
            accountGrid.interceptTouches = true;
            accountGrid.setArguments(bundleOf2);
            transaction.replace(ViewIds.contactsHHAccListContainer, accountGrid, null);
        }
        transaction.commit();
        return rootView;
    }

    /**
     * Shows the details of the selected household, or verifies the selected account number
     * before opening it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onItemResult(HashMap item, int position, String sectionName) {
        // A household tap stores the row as the selection, takes its account list and shows the
        // details. On tablets it also fills the panel text from the same row keys that
        // getLinkedRowsFor wrote.
        if (householdGridTag.equals(sectionName)) {
            if (isTablet(requireActivity())) {
                detailPanel.setVisibility(View.VISIBLE);
                // The detail view is scrolled back to the top, so a newly chosen household is read
                // from its start.
                ScrollView scrollView = (ScrollView) getView().findViewById(ViewIds.detailView);
                scrollView.smoothScrollTo(0, 0);
            }
            String selectedDesc = String.valueOf(item.get("groupDesc"));
            selectedGroup = item;
            String groupN = String.valueOf(item.get("groupDesc"));
            // accountNumList must be set before showDetails runs, because the account grid reads
            // it when it asks getLinkedRowsFor for rows.
            accountNumList = String.valueOf(item.get("acctNumList"));
            showDetails();

            if (isTablet(requireActivity())) {
                groupDesc = String.valueOf(item.get("groupDesc"));
                TextView grpDesc = (TextView) getView().findViewById(ViewIds.id_hh_entity_name);
                TextView hHDesc = (TextView) getView().findViewById(ViewIds.id_cntcts_hh_name);
                grpDesc.setText(groupDesc);
                hHDesc.setText(groupDesc);
                String numAccgroup = String.valueOf(item.get("numAcct"));
                TextView tV1 = (TextView) getView().findViewById(ViewIds.id_hh_acc_num);
                tV1.setText(numAccgroup);
                address = String.valueOf(item.get("address"));
                TextView hHAddr = (TextView) getView().findViewById(ViewIds.id_cntcts_hh_Addr);
                hHAddr.setText(address);
                dayPhone = String.valueOf(item.get("dayPhone"));
                TextView hHphone = (TextView) getView().findViewById(ViewIds.id_cntcts_hh_work_num);
                hHphone.setText(dayPhone);
            }
        } // this is the account list section key
        else if (accountGridTag.equals(sectionName)) {
            String accountNumber = String.valueOf(item.get("list"));
            ErrorInfo errorInfo = getCurrentPage();
            // createPage reports problems through errorInfo. On error, the page is opened with
            // that error and no request is sent.
            Connector connector = createPage("VerifyAccountService", errorInfo);
            if (errorInfo.isError()) {
                openPage("onClick()", errorInfo);
            } else {
                ParamMap paramMap = connector.getRequest();
                paramMap.map.put("ACCOUNT_NUMBER", accountNumber);
                showProgress("Verifying...", null);
                PrintStream printStream = System.out;
                paramMap.toString();
                connector.disconnect(paramMap, new AccountLookupHandler());
            }
        }
    }

    /**
     * Stores the selected account as the last accessed one and opens the accounts screen.
     */
    public void openAccount(String shortName, String accountNumber) {
        // The last accessed account and short name go into the cache before dispatching. A null or
        // empty short name is stored as "", so no earlier name stays behind.
        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
        if (shortName != null && !"".equals(shortName)) {
            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", shortName);
        } else {
            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", "");
        }
        ErrorInfo listener = getCurrentPage();
        dispatch("AccountsScreen", getListeners(), listener);
    }

    /**
     * Shows the selected household: as a dialog on phones, in the account grid on tablets.
     */
    public void showDetails() {
        // On phones, a dialog receives selectedGroup as its parameter map with "fromHH" set to
        // "true", so onItemResult must set selectedGroup first.
        if (!isTablet(requireActivity())) {
            detailFragment = new HouseholdDetailFragment();
            detailFragment.homeScreen = homeScreen;
            Mark screenIntent = getListeners();
            selectedGroup.put("fromHH", "true");
            ((ScreenIntent) screenIntent).paramMap = selectedGroup;
            ((ScreenIntent) screenIntent).putExtra("TAG", "ContactsDetailsView");
            detailFragment.intentFactory = screenIntent;
            detailFragment.listener = this;
            detailFragment.show(getFragmentManager(), "phoneHHDetailView");
        } else {
            // On tablets, the account grid is built once in its container and updated in place
            // afterwards, with the same load-more rule as the household grid.
            androidx.fragment.app.FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            if (accountGrid != null)
                gridConfig.scrollPosition = accountGrid.firstVisibleItem;
            Bundle bundleOf = new Bundle();
            bundleOf.putBoolean("enablePullToRefresh", true);
            if (searchResponse != null) {
                String asString = searchResponse.getParam("OVERALL_RETURN_CODE");
                String str = scrollKey;
                if (str != null && str.trim().length() > 0 && asString != null && asString.equalsIgnoreCase("90"))
                    bundleOf.putBoolean("enableLoadMore", true);
            }
            SectionConfig sectionConfig = gridConfig;
            sectionConfig.rowLayout = R.layout.acc_list_row_view;
            sectionConfig.dataSource = this;
            sectionConfig.sectionKey = accountGridTag;
            if (accountGrid == null) {
                ConfigSectionFragment configSectionFragment = new ConfigSectionFragment(sectionConfig, bundleOf);
                accountGrid = configSectionFragment;
                configSectionFragment.stickyEnabled = true;
                accountGrid.setArguments(accountGrid.arguments);
                accountGrid.setArguments(bundleOf);
                accountGrid.interceptTouches = true;
                transaction.replace(ViewIds.cntctsAccGridContainer, accountGrid, null);
                transaction.commit();
                return;
            }
            ConfigSectionFragment configSectionFragment = accountGrid;
            // Load more for the account grid follows hasMorePages, which the household reply
            // handler sets.
            configSectionFragment.loadMoreEnabled = hasMorePages;
            if (configSectionFragment.loadMoreEnabled) {
                int scrollPos = sectionConfig.scrollPosition;
                configSectionFragment.refresh();
            } else {
                configSectionFragment.reloadSections();
            }

        }
    }

    /**
     * Sends one household request and returns. The reply arrives later in SearchResponseHandler,
     * which stores it and refreshes the grid.
     */
    public void loadHouseholds() {
        String serviceName = "GetTotalHouseholdsService";
        // While searching, searchPending stays true until the search handler gets an answer, and
        // reloadPage starts no load in that window.
        if (isSearching) {
            searchPending = true;
        }
        ErrorInfo listener = getCurrentPage();
        Connector connector = createPage(serviceName, listener);
        if (listener.isError()) {
            openPage("onClick()", listener);
            logEvent(listener.message);
            return;
        }
        ParamMap paramMap = connector.getRequest();
        userId = ((ScreenController) activity).getBundle().getString("USER_ID");
        // The default query asks for groups of type A or G. A search replaces it with the user's
        // term and adds a limit of 25 results.
        queryString = "grpTypeCd: A OR grpTypeCd:G";
        if (isSearching) {
            queryString = searchTerm;
            paramMap.map.put("MAX_RESULT", "25");
        }

        String userIdN = userId;
        paramMap.map.put("USER_ID", userIdN);
        String queryStringN = queryString;
        paramMap.map.put("QUERY_STRING", queryStringN);
        // The scroll key is sent only when it is non-blank. A first-page request omits it, and a
        // load-more request continues after the previous reply.
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            String scrollKeyN = scrollKey;
            paramMap.map.put("SCROLL_KEY", scrollKeyN);
        }
        String domain = "GROUP";
        paramMap.map.put("DOMAIN", domain);
        // This log string is rebuilt for each request. SearchResponseHandler appends the return
        // code and sends it with logFeatureAction.
        responseLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:"
                + queryString + ";userId:" + userId + ";scrollKey:" + scrollKey + ";domain:GROUP;";
        showProgress("Verifying..", null);
        // The handler keeps the service name so it can check that the reply belongs to the
        // household request before it marks households loaded and refreshes the grid.
        connector.disconnect(paramMap, new SearchResponseHandler(serviceName));
    }

    @Override
    public void onClick(View view) {
        // appInstance.restart() runs for every click, before the view id is checked.
        int id = view.getId();
        appInstance.restart();

        // The map button opens a view intent for the household address, URI-encoded, so "12 Main
        // St" is sent as "12%20Main%20St".
        if (id == ViewIds.id_loc) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(address)));
            startActivity(i);
        }
        if (id == ViewIds.id_cntcts_hh_wb_nav) {
            verifyGroup(groupDesc);
        }
    }

    /**
     * Sends the group description as GROUP_ID. GroupLookupHandler caches the matched group and
     * opens the household screen.
     */
    public void verifyGroup(String groupDesc) {
        ParamMap requestObject;
        String groupDescN;

        ErrorInfo errorInfo = getCurrentPage();
        String serviceName = "VerifyGroupService";

        Connector connector = createPage(serviceName, errorInfo);
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
            return;
        }

        requestObject = connector.getRequest();
        groupDescN = groupDesc;
        requestObject.map.put("GROUP_ID", groupDescN);
        String msg = "Verifying...";
        showProgress(msg, null);
        PrintStream printStream = System.out;
        requestObject.toString();
        connector.disconnect(requestObject, new GroupLookupHandler());
    }

    /**
     * Handles the group verification reply. A ready session carries an error that is shown and
     * logged, a non-"0" return code becomes a failure message, and otherwise the first matching
     * group is used.
     */
    public class GroupLookupHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                SessionState sessionState = (SessionState) message.obj;
                if (sessionState.isReady()) {
                    ErrorInfo errInfo = sessionState.getListener();
                    openPage("handleMessage()", errInfo);
                    logEvent(errInfo.message);
                } else {
                    String returnCode = sessionState.getParam("RETURN_CODE");
                    String responseMsg = sessionState.getParam("MESSAGE");
                    if (!returnCode.equals("0")) {
                        ErrorInfo errInfo = getCurrentPage();
                        errInfo.setFailure();
                        errInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + responseMsg;
                        openPage("handleMessage()", errInfo);
                        logEvent(responseMsg);
                    } else {
                        NodeGroup SEARCH_RESULTS = sessionState.getGroup("GROUP");
                        groupResults = (ArrayList<Node>) SEARCH_RESULTS.getChildren();
                        // The first group node's id, description and creator are cached, copied
                        // into the activity bundle and the intent extras, and recorded as a
                        // searchEvent node before the household screen is dispatched. No match
                        // only logs a message.
                        if (groupResults.size() > 0) {
                            Node groupNode = groupResults.get(0);
                            String groupId = groupNode.getAttribute("GROUP_ID");
                            String groupDescription = groupNode.getAttribute("GROUP_DESCRIPTION");
                            String creatorID = groupNode.getAttribute("CREATOR_ID");
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPID", groupId);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID", creatorID);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC", groupDescription);

                            ((ScreenController) activity).getBundle().putString("GROUP_ID", groupId);
                            ((ScreenController) activity).getBundle().putString("GROUP_DESCRIPTION", groupDescription);
                            ((ScreenController) activity).getBundle().putString("CREATOR_ID", creatorID);

                            Mark screenIntent = getListeners();
                            ScreenIntent intentExtras = (ScreenIntent) screenIntent;
                            intentExtras.putExtra("groupId", groupId);
                            intentExtras.putExtra("groupDescription", groupDescription);
                            intentExtras.putExtra("groupCreatorId", creatorID);
                            // data structure for the searchEvent
                            ResultMap searchEventNode = new ResultMap();
                            searchEventNode.setAttribute("GROUP_ID", groupId);
                            searchEventNode.setAttribute("GROUP_DESCRIPTION", groupDescription);
                            searchEventNode.setAttribute("CREATOR_ID", creatorID);
                            ((ScreenController) activity).addNode(featureName, "searchEvent", searchEventNode);
                            ErrorInfo errInfo = getCurrentPage();
                            dispatch("HouseHoldScreen", screenIntent, errInfo);

                        } else {
                            logEvent("ExamplePortal did not recognize the Group Name you entered. Check your entry and submit your request again.");
                        }
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }


    /**
     * Handles household search replies, including first loads, searches and load-more pages, and
     * drives the grid refresh when a reply succeeds.
     */
    public class SearchResponseHandler extends Handler {
        public String serviceName;

        public SearchResponseHandler(String string) {
            super();
            serviceName = string;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                // Any answer, a failure too, ends the pending search, so reloadPage can load again.
                searchPending = false;
                // Only this handler assigns searchResponse, so the grid callbacks and the load-more
                // checks read the last household search response.
                searchResponse = (SessionState) message.obj;
                if (searchResponse.isReady()) {
                    ErrorInfo errInfo = searchResponse.getListener();
                    openPage("handleMessage()", errInfo);
                    logEvent(errInfo.message);
                } else {
                    String responseMessage = searchResponse.getParam("ERROR_MESSAGE");
                    // The first child of SEARCH_RESULTS carries the scroll key and return code.
                    // getLinkedRowsFor reads the entries from the same node.
                    Node node = (Node) searchResponse.getGroup("SEARCH_RESULTS").getChildren().toArray()[0];

                    scrollKey = node.getAttribute("SCROLL_KEY");
                    String asString = node.getAttribute("RETURN_CODE");
                    responseLog += "Response:returnCode:" + asString;
                    // Return codes "0" and "90" count as success. Any other code is shown as a
                    // failure and logged with status "F".
                    if (!asString.equals("0") && !asString.equals("90")) {
                        ErrorInfo errInfo = getCurrentPage();
                        errInfo.setFailure();
                        errInfo.message = "Received unsuccessful returnCode: " + asString + " message:" + responseMessage;
                        openPage("handleMessage()", errInfo);
                        logFeatureAction("CNTCT_HH", responseLog, "F", responseMessage);
                        logEvent(responseMessage);
                    } else if ("GetTotalHouseholdsService".equals(serviceName)) {
                        householdsLoaded = true;
                        // A "90" reply with a non-blank scroll key means another page exists.
                        // Otherwise the key is cleared, so the next request starts again from the
                        // first page and onStatusUpdate stops paging.
                        if (scrollKey != null && scrollKey.trim().length() > 0 && asString.equalsIgnoreCase("90"))
                            hasMorePages = true;
                        else {
                            hasMorePages = false;
                            scrollKey = "";
                        }
                        // The grid refresh comes after hasMorePages is set, because
                        // refreshHouseholdGrid uses the flag to choose between refresh and
                        // reloadSections.
                        refreshHouseholdGrid(HouseholdFragment.this);
                        logFeatureAction("CNTCT_HH", responseLog, "S", responseMessage);
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }


    @Override
    public void showLoading() {
        if (isTablet(requireActivity())) {
            detailPanel.setVisibility(android.view.View.INVISIBLE);
        }
        searchView.setQuery("", false);
        isSearching = false;
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(true);
        searchView.setFocusable(false);
        searchView.clearFocus();
        if (!householdsLoaded) {
            // Rows are cleared first, so the first reply starts a new list instead of adding to
            // old rows.
            householdRows = null;
            loadHouseholds();
        }
        gridConfig.scrollPosition = 0;
    }

    @Override
    public void reloadPage() {
        appInstance.restart();
        householdRows = null;
        accountRows = null;
        scrollKey = "";
        searchView.setQuery("", false);
        isSearching = false;
        if (!searchPending) {
            loadHouseholds();
        }
        gridConfig.scrollPosition = 0;
    }


    @Override
    public HashMap<Integer, String> getStringMap(String sectionName) {
        HashMap<Integer, String> stringMap = new HashMap<Integer, String>();
        stringMap.put(ViewIds.section_id, "##SECTION_NAME##");
        return stringMap;
    }

    @Override
    public List<HashMap<Integer, String>> getListMapsFor(String key) {
        List<HashMap<Integer, String>> listMaps = new ArrayList<HashMap<Integer, String>>();
        HashMap<Integer, String> listMap = null;
        if (key.equals(householdGridTag)) {
            ArrayList<HashMap<Integer, String>> sectionListMaps = new ArrayList<HashMap<Integer, String>>();
            // a single row definition is built, only when there is at least one household row
            Iterator<HashMap<String, String>> iterator = householdRows.iterator();
            if (iterator.hasNext()) {
                HashMap<String, String> householdRow = iterator.next();
                HashMap<Integer, String> SectionDef = new HashMap<Integer, String>();
                SectionDef.put(ViewIds.id_hh_desc, "groupDesc");
                SectionDef.put(ViewIds.id_hh_grp_acc_num, "numAcct");
                SectionDef.put(ViewIds.name_initial, "initials");
                SectionDef.put(ViewIds.section_title, "section_title");
                sectionListMaps.add(SectionDef);
            }
            return sectionListMaps;
        } else if (key.equals(accountGridTag)) {
            for (HashMap<String, String> accountRow : accountRows) {
                listMap = new HashMap<Integer, String>();
                listMap.put(ViewIds.acc_id, accountRow.get("list"));
                listMaps.add(listMap);
            }
        }
        return listMaps;
    }

    /**
     * Populates the grid with the row data for the given section key.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRowsFor(String key) {
        // Builds and returns the row maps the grid displays, using the section key to tell the
        // household grid from the account grid.
        if (key.equals(householdGridTag)) {
            if (householdRows == null)
            {
                householdRows = new LinkedList<HashMap<String, String>>();
            }

            // With no reply yet, or a reply already turned into rows, the existing rows are
            // returned unchanged.
            if(searchResponse == null || searchResponse == listedResponse)
            {
                return householdRows;
            }
            listedResponse = searchResponse;

            // Household entries sit under the ENTRIES group of the first SEARCH_RESULTS child, and
            // each entry's GROUP_DATA child holds the row values.
            NodeGroup SEARCH_RESULTS = ((Node) searchResponse.getGroup("SEARCH_RESULTS").getChildren().toArray()[0]).getGroup("ENTRIES");
            ArrayList<Node> entryNodes = (ArrayList<Node>) SEARCH_RESULTS.getChildren();

            // Rows are appended, not replaced, so each page fetched with a scroll key adds to the
            // list, once: a reply already listed adds nothing when the grid reads its rows again.
            // Callers set householdRows to null to start over on a new search, a reload or the
            // first load.
            for(int i=0; i<entryNodes.size(); i++)
            {
                Node entry = entryNodes.get(i);
                final Node group = entry.getChild("GROUP_DATA");
                if(group != null)
                {
                    // The description is trimmed, a space is added after each comma, and runs of
                    // spaces are collapsed, so "SMITH,JOHN  A" becomes "SMITH, JOHN A".
                    final String groupDesc = group.getAttribute("GROUP_DESC").trim().replaceAll(",", ", ").replaceAll(" +", " ");
                    String initials;
                    // Initials come from the text before the first comma. "SMITH, JOHN A" gives
                    // "SMITH" and then "S", "JOHN SMITH" gives "JS" from its first and last words,
                    // and an empty description gives "--".
                    if (groupDesc.contains(","))
                    {
                        initials = groupDesc.substring(0, groupDesc.indexOf(","));
                    }
                    else
                    {
                        initials = groupDesc;
                    }

                    if (initials.contains(" ")) {
                        String firstNamInt = initials.split(" ")[0].substring(0, 1);
                        String lastNamInt = initials.split(" ")[initials.split(" ").length - 1].substring(0, 1);
                        initials = firstNamInt + lastNamInt;

                    } else {
                        if (initials.length() > 0) {
                            initials = initials.substring(0, 1);
                        } else {
                            initials = "--";
                        }
                    }
                    final String rowInitials = initials;
                    HashMap<String, String> item = new HashMap<String, String>()
                    {
                        {
                            // The displayed description is title-cased from the raw attribute, not
                            // the cleaned text. The count gets a two-space suffix, so "3" is shown
                            // as "3  Accounts".
                            put("groupDesc", toTitleCase(group.getAttribute("GROUP_DESC")));
                            put("numAcct", group.getAttribute("NUM_ACCT")+"  Accounts");
                            put("dayPhone", group.getAttribute("DAY_PHONE_NUMBER"));
                            put("address", group.getAttribute("HH_ADDRESS"));
                            // The comma-separated account numbers stored here become
                            // accountNumList when the row is tapped.
                            put("acctNumList", group.getAttribute("ACC_NUM_LIST"));
                            put("initials", rowInitials);
                    }};

                    householdRows.add(item);
                }
            }
        }
        else {

            // Account rows are rebuilt on every call, and stay empty until a household reply
            // exists.
            accountRows = new LinkedList<HashMap<String, String>>();
            if (searchResponse == null)
            {
                return accountRows;
            }
            else {
                if (accountNumList != null && accountNumList.length() > 0) {
                    // A value without a comma gives one row. "111,222" gives the rows "111" and
                    // "222", and any spaces around a number are kept.
                    if (!accountNumList.contains(",")) {
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("list", accountNumList);
                        accountRows.add(item);
                    } else {
                        String[] accNumList = accountNumList.split(",");
                        for (int i = 0; i < accNumList.length; i++) {

                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("list", accNumList[i]);
                            accountRows.add(item);

                        }
                    }
                }
            }
        }
        // Returns the list built for the key. Any key other than the household tag is treated as
        // the account grid.
        return (key.equals(householdGridTag) ? householdRows : accountRows);
    }

    @Override
    public void onStatusUpdate(int statusCode, String sectionName) {
        if (!hasMorePages)
            return;
        if (sectionName.equals(householdGridTag)) {
            if (scrollKey == null || scrollKey.trim().isEmpty())
                return;
            // hasMorePages is cleared before the request, so repeated status updates send no
            // second request until the reply sets the flag again.
            hasMorePages = false;
            loadHouseholds();
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the search view handle closing itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Typing does nothing here; only a submitted query starts a search.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A new search clears the scroll key, rows and scroll position, so its results replace the
        // list instead of adding to it.
        scrollKey = "";
        householdRows = null;
        gridConfig.scrollPosition = 0;
        searchTerm = query;
        isSearching = true;
        loadHouseholds();
        // Returning false leaves the search view's default submit handling in place.
        return false;
    }

    public static boolean isTablet(Context c) {
        // The boolean resource's value depends on the configuration the device selects, which is
        // how phone and tablet layouts are told apart.
        boolean istablet = c.getResources().getBoolean(BoolRes.isTablet);
        return istablet;
    }

    /**
     * Handles the account verification reply with the same error paths as the group lookup. On
     * success it opens the first ACCOUNT node's account with its short name and number.
     */
    public class AccountLookupHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                SessionState sessionState = (SessionState) message.obj;
                if (sessionState.isReady()) {
                    ErrorInfo errInfo = sessionState.getListener();
                    openPage("handleMessage()", errInfo);
                    logEvent(errInfo.message);
                } else {
                    String returnCode = sessionState.getParam("RETURN_CODE");
                    String responseMsg = sessionState.getParam("MESSAGE");
                    if (!returnCode.equals("0")) {
                        ErrorInfo errInfo = getCurrentPage();
                        errInfo.setFailure();
                        errInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + responseMsg;
                        openPage("handleMessage()", errInfo);
                        logEvent(responseMsg);
                    } else {
                        NodeGroup SEARCH_RESULTS = sessionState.getGroup("ACCOUNT");
                        groupResults = (ArrayList<Node>) SEARCH_RESULTS.getChildren();
                        Node groupNode = groupResults.get(0);
                        accountShortName = groupNode.getAttribute("ACCOUNT_SHORT_NAME");
                        accountNumber = groupNode.getAttribute("ACCOUNT_NUMBER");
                        openAccount(accountShortName, accountNumber);
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

}
