/*
 * Runs a dialog that finds an account and hands it to a check-deposit screen. onCreateView wires
 * the views and must run before onStart, which fills the list from the bundle's RECENTS node.
 * Typing schedules PollTask, and Enter calls performSearch. Both lead to searchAccounts, whose
 * replies AccountSearchHandler parses; updateSearchResults then appends them to searchResults, and
 * the scroll listener requests further pages. Tapping a row, or pressing Enter on nine
 * alphanumerics, calls verifyAccount; AccountVerifyHandler checks the account, stores it, updates
 * recents and gives it to depositFragment or else parentFragment before dismissing. lastQuery,
 * scrollKey, returnCode and searchResponse are shared by these paths.
 */
package app.checkdeposit.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.model.AccountItem;
import app.model.AccountListAdapter;
import app.res.BoolRes;
import app.res.IdRes;
import com.solteto.netx360.R;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class AccountSearchFragment extends ScreenFragment implements View.OnKeyListener, AdapterView.OnItemClickListener {

    /**
     * Children of the ACCOUNT group from the latest successful verify reply; only element 0 is
     * read.
     */
    public ArrayList<Node> accountRecords;
    public TextView searchInput;
    public ListView listView;
    public ProgressBar progressBar;
    public LinearLayout messageView;
    public TextView messageText;
    /**
     * OVERALL_RETURN_CODE of the latest search reply; "0" and "90" count as success, and the
     * scroll listener asks for another page only when it is "90".
     */
    public String returnCode=null;
    public ImageView navigateBackIcon, clearTextIcon;
    /**
     * Text of the latest search request; a reply is shown only if its SEARCHTERMS equals this
     * trimmed, so replies for older text are dropped.
     */
    public String lastQuery = null;
    public Boolean firstSearch = true;
    /**
     * Starts at "90" so the first searchAccounts call always sends; a query is skipped only when
     * this is "0" and the text equals lastQuery.
     */
    public String overallReturnCode = "90"; //default
    /**
     * Text summary of the request, extended with the reply code and passed to logFeatureAction.
     */
    public String requestLog = null;
    public int scrollPosition;
    /**
     * Paging token from the latest reply, sent with the next request for the same query and
     * cleared when the query changes.
     */
    public String scrollKey;
    public List<AccountItem> recentAccounts;
    public List<AccountItem> searchResults;
    /**
     * Set to "enter" only by onKey; performSearch verifies directly only in that state and then
     * resets it.
     */
    public String keyAction = "anyKeyPressed";
    public int listHeight;
    /**
     * Set when the list stops at its end; updateSearchResults then posts a ScrollAdjuster 100 ms
     * later and clears it.
     */
    public Boolean loadMorePending = false;
    public TextView regionLabel;
    public String region;
    /**
     * Drives PollTask every 500 ms; a cancelled Timer cannot schedule again, so each cancel is
     * followed by a new Timer.
     */
    public Timer searchTimer = new Timer();
    /**
     * afterTextChanged replaces the timer only when this is nonzero; otherwise it adds the task to
     * the existing timer.
     */
    public int timerState = 0;
    public SharedPreferences preferences;
    public SessionState searchResponse;
    /**
     * The verify handler and its dialogs write to this target when it is set, otherwise to
     * parentFragment.
     */
    public CheckDepositFragment depositFragment;
    public SplitCheckDepositFragment parentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style, theme;
        // Phones get a frameless dialog with the Holo Light theme; tablets get a titleless dialog
        // with theme 0, so DialogFragment picks its default theme.
        if (!getActivity().getResources().getBoolean(BoolRes.isTablet)) {
            style = STYLE_NO_FRAME;
            theme = android.R.style.Theme_Holo_Light;
        } else {
            style = STYLE_NO_TITLE;
            theme = 0;
        }
        setStyle(style, theme);
    }

    @Override
    public void onStart() {
        // Needs a shown dialog: getDialog() is dereferenced directly.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean tablet = getActivity().getResources().getBoolean(BoolRes.isTablet);
        // tablet dialog formatting
        if (tablet) {
            wlp.gravity = Gravity.CENTER_HORIZONTAL;
            // On tablets the window is a third of the screen wide and 200 px shorter than it, e.g.
            // 1920x1200 gives 640 x 1000.
            wlp.width = metrics.widthPixels /3;
            wlp.height = (metrics.heightPixels -200);
            window.setAttributes(wlp);
        }

        super.onStart();

        // create recent accounts list
		if (recentAccounts==null) {
			recentAccounts = new LinkedList<AccountItem>();
		}
		Node node = ((ScreenController)activity).getBundle().getNode("RECENTS");
		if (node!=null) {
			NodeGroup group = node.getGroup("ACCOUNT");
			if (group!=null) {
				int i=0, sz=0;
				ArrayList<Node>list = (ArrayList<Node>)group.getChildren();
				if (list!=null) {
					// Reads at most the first 20 recent entries.
					sz = (list.size()>20)? 20 : list.size();
				}
				for (i=0; i<sz; i++) {
					// Skips entries whose ACCOUNT_NUMBER or NAME is null or empty.
					if(list.get(i).getAttribute("ACCOUNT_NUMBER")!= null && !list.get(i).getAttribute("ACCOUNT_NUMBER").isEmpty() &&!list.get(i).getAttribute("ACCOUNT_NUMBER").equals("") && list.get(i).getAttribute(("NAME")) != null && !list.get(i).getAttribute(("NAME")).isEmpty() && !list.get(i).getAttribute(("NAME")).equals("")) {
						Node arNode = list.get(i);
						if (arNode!=null) {
							AccountItem ai = new AccountItem();
							for (int j=0; j<2; j++) {
								ai.accountID = arNode.getAttribute("ACCOUNT_NUMBER");
								ai.setName(arNode.getAttribute("NAME"));
								ai.setShortName(arNode.getAttribute("NAME"));
							}
							recentAccounts.add(ai);
						}
					}
				}
			}
		}
        // Uses listView from onCreateView; with no recents the list keeps its current adapter.
        if (recentAccounts.size() != 0) listView.setAdapter(new AccountListAdapter(getActivity(), recentAccounts));
    }

    // Handler definitions. One is for searching. The other is for user verification upon successful search.
    public class AccountSearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Results have arrived.
                searchResponse = (SessionState) msg.obj;

                // A ready state is treated as a failed call: its ErrorInfo from getListener is
                // shown and logged, and no results are parsed.
                if (searchResponse.isReady()) {
                    ErrorInfo failInfo = searchResponse.getListener();
                    openPage("handleMessage()", failInfo);
                    logEvent(failInfo.message);
                    return;
                }

                returnCode = searchResponse.getParam("OVERALL_RETURN_CODE");
                String errorMessage = searchResponse.getParam("ERROR_MESSAGE");
                requestLog += "Response:returnCode:" + returnCode;
                if (returnCode.equals("0") || returnCode.equals("90")) {
                    NodeGroup accountRoot = searchResponse.getGroup("SEARCH_RESULTS");
                    // Takes the first child of SEARCH_RESULTS; an empty group throws, and the
                    // catch below reports it.
                    Node searchRoot = (Node)accountRoot.getChildren().toArray()[0];
                    scrollKey = searchRoot.getAttribute("SCROLL_KEY");
                    String searchQuery = searchRoot.getAttribute("SEARCHTERMS"); // returned by response
                    if (firstSearch) {
                        firstSearch = false;
                    }
                    //checking if last query matched with searced terms to update results
                    if (lastQuery!=null && lastQuery.trim().equals(searchQuery)) {
                        updateSearchResults(AccountSearchFragment.this);
                    }
                    logFeatureAction("CHECK_ACC", requestLog, "S", errorMessage);
                } else {
                    // The failure path still calls updateSearchResults, which shows ERROR_MESSAGE
                    // in the message view because returnCode is not "0" or "90".
                    ErrorInfo failInfo = getCurrentPage();
                    failInfo.setFailure();//set failure
                    failInfo.message = "Received unsuccessful returnCode: " + returnCode +
                            " message:" + errorMessage;
                    openPage("handleMessage()", failInfo);
                    updateSearchResults(AccountSearchFragment.this);
                    logFeatureAction("CHECK_ACC", requestLog, "F", errorMessage);
                }
            } catch (final Exception e) {
                // Any exception, including a missing return code, is reported here instead of
                // crashing the handler.
                reportError("handleMessage()", e);
            }
        }
    }

    public void performSearch() {
        // Stops pending polling so the same text is not searched again by the timer.
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
            searchTimer = new Timer();
        }
        searchInput.clearFocus();
        String accountNumber = searchInput.getText().toString();
        // Enter on exactly nine letters or digits verifies at once, e.g. "AB1234567"; "AB12345"
        // with Enter, or nine characters typed without Enter, runs a list search instead.
        if (accountNumber != null && accountNumber.length() == 9 && keyAction.equalsIgnoreCase("enter") && accountNumber.matches("^[a-zA-Z0-9]*$")) {
            keyAction = "anyKeyPressed";
            verifyAccount(accountNumber);
        } else if (accountNumber != null && accountNumber.trim().length() > 0) {
            searchAccounts(accountNumber);
        }
    }

    public void searchAccounts(String accountNumber) {
        // The bundle flag ELASTIC_SEARCH equal to "TRUE" selects SearchAccountsService_BXP3; any
        // other value selects SearchAccountsService, which also sends USER_ID.
        String elasticSearch=((ScreenController)activity).getBundle().getString("ELASTIC_SEARCH");
        boolean isESearch="TRUE".equals(elasticSearch);
        // The same text is sent again unless the last reply said "0"; this is how a "90" reply
        // lets scrolling fetch the next page for the same query.
        if (!"0".equals(overallReturnCode) || !accountNumber.equals(lastQuery)) {
            progressBar.setVisibility(View.VISIBLE);
            // A different, non-blank previous query resets results and the scroll key so pages of
            // two queries are not mixed.
            if (lastQuery != null && lastQuery.trim().length() > 0 && !lastQuery.equals(accountNumber)) {
                searchResults = new ArrayList<AccountItem>();
                scrollKey = null;
            }
            lastQuery = accountNumber;
            // createPage reports problems through this ErrorInfo, checked right after each call.
            ErrorInfo ci = getCurrentPage();
            Connector newCon;
            ParamMap pm;
            AccountSearchHandler osh;
            if(isESearch){
                newCon = createPage("SearchAccountsService_BXP3", ci);
                if (ci.isError()) {
                    openPage("onClick()", ci);
                    logEvent(ci.message);
                } else {
                    pm = newCon.getRequest();
                    if(scrollKey != null){	
                        pm.map.put("SCROLL_KEY", scrollKey);
                    }
                    pm.map.put("DOMAIN", "ACCOUNT");
                    pm.map.put("FIELDED_QUERY_STRINGS", "ACCOUNT{STATUS:Open,Pending Closed}");
                    pm.map.put("QUERY_STRING", accountNumber);
                    // Built only for logging; the extra fields listed here are not put into the
                    // request map.
                    requestLog = "Request:" +"type:TYPEAHEAD" +
                            ";maxResults:25" +
                            ";fieldedQueryStrings:ACCOUNT{STATUS:Open,Pending Closed}" +
                            ";queryString:" + accountNumber + ";scrollKey:" + scrollKey +
                            ";domain:ACCOUNT" +
                            ";startIndex:1;";
                    osh = new AccountSearchHandler();
                    // Hands the request map and a new AccountSearchHandler to the connector; the
                    // reply is processed in that handler.
                    newCon.disconnect(pm, osh);
                }
            }else{
                newCon = createPage("SearchAccountsService", ci);
                if (ci.isError()) {
                    openPage("onClick()", ci);
                    logEvent(ci.message);
                } else {
                    pm = newCon.getRequest();

                    String userId = ((ScreenController)activity).getBundle().getString("USER_ID");
                    pm.map.put("USER_ID", userId);
                    pm.map.put("QUERY_STRING", accountNumber);
                    if(scrollKey != null){
                        pm.map.put("SCROLL_KEY", scrollKey);
                    }
                    pm.map.put("DOMAIN", "ACCOUNT");
                    requestLog = "Request:" +
                            "searchTypes:TYPEAHEAD" +
                            ";outputFormat:JSON" +
                            ";productCode:NXP" +
                            ";siteId:02#NPBB" +
                            ";maxResult:25" +
                            ";positiveFilter:ACCOUNT{STATUS:Open,Pending Closed}" +
                            ";queryString:" + accountNumber +
                            ";userId:" + userId+
                            ";scrollKey:" + scrollKey +
                            ";domain:ACCOUNT" +
                            ";";
                    osh = new AccountSearchHandler();
                    newCon.disconnect(pm, osh);
                }
            }
        }
    }

    /**
     * Moves the account stored in the bundle under accountNumber and ShortName to the front of
     * RECENTS/ACCOUNT, e.g. [A, B, C] with B chosen becomes [B, A, C].
     */
    public void saveRecentAccount() {

        String accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        String nickName = ((ScreenController) activity).getBundle().getString("ShortName");
        ArrayList<Node> list = new ArrayList<Node>();
        // Without a RECENTS node this fresh ResultMap and an empty list are used, so the new entry
        // becomes the only one.
        Node mainNode = new ResultMap();
        ResultMap mainNode1 = new ResultMap();
        NodeGroup group = new ListGroup();

        mainNode1.setAttribute("NAME", nickName);
        mainNode1.setAttribute("ACCOUNT_NUMBER", accountNumber);
        Node rootNode = ((ScreenController) activity).getBundle().getNode("RECENTS");
        if (rootNode != null) {
            mainNode = ((ScreenController) activity).getBundle().getNode("RECENTS");
            if (mainNode.getGroup("ACCOUNT") != null) {
                group = mainNode.getGroup("ACCOUNT");
                if (group != null) {
                    list = (ArrayList<Node>) group.getChildren();
                    if (list != null) {
                        // Only the first 20 entries are checked for a duplicate.
                        int sz = (list.size() > 20) ? 20 : list.size();
                        for (int i = 0; i < sz; i++) {
                            Node node = list.get(i);
                            if (accountNumber != null) {
                                if (accountNumber.equals(node.getAttribute("ACCOUNT_NUMBER"))) {
                                    list.remove(i);
                                    // Stops after the first match because removal shifts later
                                    // indexes.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // A null account number leaves RECENTS unchanged.
        if (accountNumber != null) {
            if (list != null) {
                list.add(0, mainNode1);
                // Rebuilds the group from the reordered list before storing it back with putNode.
                ListGroup nodeGroup = new ListGroup();
                group = nodeGroup;
                for (int i = 0; i < list.size(); i++) {
                    nodeGroup.addChild(list.get(i));
                }
            }
            mainNode.putGroup("ACCOUNT", group);
            putNode("RECENTS", mainNode);
        }
    }

    @Override
    public void onClick(View v) {
        int aid = v.getId();
        if (aid == IdRes.search_navigateback) {
            dismiss();
        }

        // The clear icon empties non-blank text and the result list; when the text is already
        // blank it closes the dialog.
        if (aid == IdRes.clear_text) {
            if (searchInput != null && searchInput.getText() != null && searchInput.getText().toString().trim().length() > 0) {
                if (searchResults != null && searchResults.size() != 0) {
                    searchResults = new ArrayList<AccountItem>();
                }
                searchInput.setText("");
            } else dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountItem item = (AccountItem) parent.getItemAtPosition(position);
        String newAccount = item.accountID;
        // Verifies the tapped row's account; list rows come from recents or search results.
        verifyAccount(newAccount);
    }

    public void verifyAccount(String accountNumber) {
        ErrorInfo ci = getCurrentPage();
        // The verify reply goes to AccountVerifyHandler; a createPage error is shown and logged
        // instead.
        Connector newCon = createPage("VerifyAccountService", ci);
        if (ci.isError()) {
            openPage("onClick()", ci);
            logEvent(ci.message);
        } else {
            ParamMap pm = newCon.getRequest();
            pm.map.put("ACCOUNT_NUMBER", accountNumber);
            showProgress("Verifying...", null);
            AccountVerifyHandler nfh = new AccountVerifyHandler();
            newCon.disconnect(pm, nfh);
        }
    }

    // Handler definitions. One is for searching.
    // The other is for user verification upon successful search.
    public class AccountVerifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Runs first, before any early return below.
                finishPage();

                // Results have arrived.
                SessionState params = (SessionState)msg.obj;

                if (params.isReady()) {
                    ErrorInfo failInfo = params.getListener();
                    openPage("handleMessage()", failInfo);
                    logEvent(failInfo.message);
                    return;
                }

                String rc = params.getParam("RETURN_CODE");
                String message = params.getParam("MESSAGE");
                // Only RETURN_CODE "0" is success; anything else is shown with MESSAGE.
                if (rc.equals("0")) {
                    NodeGroup accountRoot = params.getGroup("ACCOUNT");
                    accountRecords = (ArrayList<Node>)accountRoot.getChildren();
                    Node acctNode = accountRecords.get(0);
                    String accNumber = acctNode.getAttribute("ACCOUNT_NUMBER");
                    acctNode.getAttribute("ACCOUNT_SHORT_NAME");
                    // The ACCOUNT_TYPE value held here decides below whether the reason is locked
                    // to Check Deposit.
                    String accOneLineShortName = acctNode.getAttribute("ACCOUNT_TYPE");
                    String accOwnerName = acctNode.getAttribute("ACCOUNT_OWNER_NAME");
                    String corrNum = acctNode.getAttribute("CORR_NUM");
                    String rrNum = acctNode.getAttribute("RR_NUM");
                    String custodianCode =  acctNode.getAttribute("CUSTODIAN_CODE");
                    // show() does not block, so processing continues and the account is still
                    // applied below; pressing OK later clears it on whichever target is set.
                    if (custodianCode!=null && custodianCode.equalsIgnoreCase("BNYM")) {
                        AlertDialog.Builder accCustode = new AlertDialog.Builder(getActivity());
                        accCustode.setMessage("Mobile Check Deposit is not available for Bank Custody accounts.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (depositFragment!=null) {
                                            depositFragment.accountSelectionText.setText("");
                                            depositFragment.accountName = "";
                                            depositFragment.accountNumber = "";
                                        } else if (parentFragment!=null) {
                                            parentFragment.setAccount("", "");
                                        }
                                    }
                                });
                        AlertDialog alertCust = accCustode.create();
                        alertCust.show();
                    }
                    // For a deposit fragment, or splits with index below 2, the firm (CORR_NUM)
                    // and RR number become the reference stored in the bundle.
                    if (depositFragment!=null || parentFragment.currentSplitIndex<2) {
                        ((ScreenController)activity).getBundle().putString("ibdId", corrNum);
                        ((ScreenController)activity).getBundle().putString("rrNum", rrNum);
                    }

                    acctNode.getAttribute("OFC_NUM");
                    String state = acctNode.getAttribute("STATUS");
                    acctNode.getAttribute("STATUS");
                    // A closed status ("C", any case) shows a non-blocking alert whose OK clears
                    // the selection, as above.
                    if (state.equalsIgnoreCase("C")) {
                        AlertDialog.Builder status = new AlertDialog.Builder(getActivity());
                        status.setMessage("Account " + accNumber + " is closed." + "Please contact your Customer Service Liaison or Account Manager for assistance.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (depositFragment!=null) {
                                            depositFragment.accountSelectionText.setText("");
                                            depositFragment.accountName = "";
                                            depositFragment.accountNumber = "";
                                        } else if (parentFragment!=null) {
                                            parentFragment.setAccount("", "");
                                        }
                                    }
                                });
                        AlertDialog alert = status.create();
                        alert.show();
                    }
                    String lastIbdId = ((ScreenController)activity).getBundle().getString("ibdId");
                    // After the step above, the stored ibdId equals corrNum whenever it was just
                    // written. For later splits, an account is accepted only if its firm matches
                    // the stored one; otherwise the split alert is shown.
                    if(parentFragment==null || (!parentFragment.backPressed && !parentFragment.hasSplits && parentFragment.currentSplitIndex<2) || corrNum.equals(lastIbdId)) {
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT",accNumber);
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME",accOwnerName);
                        ((ScreenController)activity).getBundle().putString("accountNumber",accNumber);
                        ((ScreenController)activity).getBundle().putString("ShortName",accOwnerName);
                        // Must follow the bundle writes above, since saveRecentAccount reads
                        // accountNumber and ShortName from the bundle.
                        saveRecentAccount();
                    } else {
                        // Non-blocking: the code below still sets the account on parentFragment,
                        // and OK clears it afterwards.
                        AlertDialog.Builder split = new AlertDialog.Builder(getActivity());
                        split.setMessage("Your request cannot be processed as entered. " +
                                "Check deposits split between introducing firms are not allowed.").setCancelable(false )
                                .setTitle("Account")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        parentFragment.setAccount("", "");
                                    }
                                });
                        AlertDialog alert = split.create();
                        alert.show();
                    }
                    // Display text such as "JOHN SMITH (123456789)".
                    String sname = accOwnerName + " (" + accNumber + ")";
                    // True when ACCOUNT_TYPE is present and is not RETIREMENT after trimming,
                    // ignoring case; only then is the reason locked to "Check Deposit".
                    boolean checkDeposit = accOneLineShortName!=null && !accOneLineShortName.trim().equalsIgnoreCase("RETIREMENT");

                    if (depositFragment!=null) {
                        depositFragment.setAccountInfo(sname, accNumber);
                        depositFragment.reasonLocked = checkDeposit;
                        depositFragment.setReasonText(checkDeposit?"Check Deposit":null);
                        depositFragment.reasonCode = "CSR";
                    } else {
                        parentFragment.setAccount(sname, accNumber);
                        parentFragment.isCheckDeposit = checkDeposit;
                        parentFragment.setReason(checkDeposit?"Check Deposit":null);
                        parentFragment.checkType = "CSR";
                    }
                    dismiss();
                } else {
                    ErrorInfo failInfo = getCurrentPage();
                    failInfo.setFailure();
                    failInfo.message = "Received unsuccessful returnCode: " + rc +
                            " message:" + message;
                    openPage("handleMessage()", failInfo);
                    logEvent(message);
                }
            } catch (final Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    /**
     * Static helper taking the fragment explicitly; it does nothing until a search reply exists.
     */
    public static void updateSearchResults(AccountSearchFragment caller) {
        if(caller.searchResponse!=null) {
            caller.progressBar.setVisibility(View.GONE);
            if(caller.returnCode.equals("0") || caller.returnCode.equals("90")) {
                // Stored so searchAccounts can tell whether the same query still has pages left.
                caller.overallReturnCode = caller.searchResponse.getParam("OVERALL_RETURN_CODE");
                NodeGroup accountRoot = null;
                accountRoot = caller.searchResponse.getGroup("SEARCH_RESULTS");
                Node searchRoot = (Node)accountRoot.getChildren().toArray()[0];

                NodeGroup acctNode = searchRoot.getGroup("ENTRIES");
                ArrayList<Node> entryNodes = (ArrayList<Node>)acctNode.getChildren();
                // Entries without ACCOUNT_DATA are skipped; others are appended, so pages
                // accumulate until searchAccounts resets the list.
                for (int i = 0; i < entryNodes.size(); i++) {
                    Node account_data = entryNodes.get(i).getChild("ACCOUNT_DATA");
                    if (account_data != null) {
                        String accNumber = account_data.getAttribute("ACCOUNT_NUMBER");
                        String accName = account_data.getAttribute("SHORT_NAME");
                        String[] account = new String[]{accNumber, accName};
                        AccountItem ai = new AccountItem();
                        ai.accountID = account[0];
                        ai.setName(account[1]);
                        ai.setShortName(account[1]);
                        caller.searchResults.add(ai);
                    }
                }
                if (caller.loadMorePending) {
                    caller.listView.postDelayed(new ScrollAdjuster(caller), 100);
                    caller.loadMorePending = false;
                }
                caller.messageView.setVisibility(View.GONE);
                caller.listView.setVisibility(View.VISIBLE);
                // A new adapter holding the whole accumulated list replaces the old one each time.
                caller.listView.setAdapter(new AccountListAdapter(caller.getActivity(), caller.searchResults));
            } else {
                String message = caller.searchResponse.getParam("ERROR_MESSAGE");
                caller.messageText.setText(message);
                caller.listView.setVisibility(View.GONE);
                caller.messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_deposit_account_search, container, false);
        // Created here so search and clear paths always have a list to add to.
        searchResults = new ArrayList<AccountItem>();
        progressBar = (ProgressBar) v.findViewById(IdRes.progressbar);
        messageText = (TextView) v.findViewById(IdRes.id_message_text);
        messageView = (LinearLayout) v.findViewById(IdRes.id_message_view);

        searchInput = (TextView) v.findViewById(IdRes.id_account_search);
        searchInput.setOnKeyListener(this);
        searchInput.setShowSoftInputOnFocus(true);
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Region text comes from the "MyPrefs" preferences under "Region1", empty if absent.
        region = preferences.getString("Region1", "");
        regionLabel = (TextView) v.findViewById(IdRes.RegionLabel);
        regionLabel.setText(region);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text schedules polling, starting at once and repeating every 500
                // ms; clearing the field schedules nothing.
                if (s.toString().length() > 0) {
                    if (searchTimer != null) {
                        if (timerState != 0) {
                            searchTimer.cancel();
                            searchTimer.purge();
                            searchTimer = new Timer();
                            timerState = 0;
                        }
                        searchTimer.scheduleAtFixedRate(new PollTask(AccountSearchFragment.this), 0, 500);
                        return;
                    }
                }
                if (s.toString().length() > 0 && searchResults.size() != 0) {
                    searchResults = new ArrayList<AccountItem>();
                }

            }
        });
        navigateBackIcon = (ImageView) v.findViewById(IdRes.search_navigateback);
        navigateBackIcon.setOnClickListener(this);
        clearTextIcon = (ImageView) v.findViewById(IdRes.clear_text);
        clearTextIcon.setOnClickListener(this);
        listView =  (ListView) v.findViewById(IdRes.list_view);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the list's current height after every layout pass.
                listHeight = listView.getHeight();
            }
        });
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Latest values from onScroll, read when scrolling stops.
            public int scrollState, firstVisibleItem, visibleItemCount, totalItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
                // load the next page when scrolling stops at the end of the list
                if (((totalItemCount - firstVisibleItem) == visibleItemCount) && scrollState == 0) {
                    loadMorePending = true;
                    scrollPosition = totalItemCount;
                    // Pages only when the reply gave a non-blank scroll key and code "90";
                    // loadMorePending is set either way.
                    if(scrollKey != null && scrollKey.trim().length() > 0 && returnCode != null && returnCode.equals("90")) {
                        if(searchInput != null) searchAccounts(searchInput.getText().toString());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                // Uses the number of attached row views, not the count passed in.
                this.visibleItemCount = view.getChildCount();
                this.totalItemCount = totalItemCount;
            }
        });
        return v;
    }

    @Override
    public void onOptionSelected(HashMap values, int index) {
        // String.valueOf turns a missing "AccountNumber" into the text "null", which is then
        // verified.
        String newAccount = String.valueOf(values.get("AccountNumber"));
        verifyAccount(newAccount);
    }

    @Override
    public void onIndexChanged(int index) {

        // Repeats the last query, resending it unless the last reply was "0".
        searchAccounts(lastQuery);
    }

    //The boolean value set here will determine if the keyevent is consumed or not.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter or Search in the search field is consumed; other keys return
        // false and reach the field normally.
        if (v.getId() == IdRes.id_account_search && event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)) {
            keyAction = (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) ? "enter" : "anyKeyPressed";
            performSearch();
            return true;
        }
        return false;
    }
}
