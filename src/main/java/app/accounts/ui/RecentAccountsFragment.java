/*
 * Lists up to 20 recently viewed accounts in a grid section and opens the account the user picks.
 * getLinkedRows builds rows from the RECENTS node in the controller bundle. getListMaps turns
 * those rows into view-id maps for the grid, so getLinkedRows must run first. Picking a row sends
 * its account number to a verify service. ResultHandler then stores the returned account in the
 * cache and bundle and dismisses the recents view. It then moves to the accounts screen, or it
 * reports the failure. onResume rebuilds the grid on every resume and keeps its scroll position.
 */
package app.accounts.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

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
import app.util.BundleUtils;

import com.solteto.netx360.R;
import com.solteto.nxmyclient.RecentlyViewedView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RecentAccountsFragment extends ScreenFragment {

    public RecentlyViewedView recentlyViewedView;
    /**
     * Rows keyed AccountNumber and ShortName; created on first use, refilled by getLinkedRows and
     * read by getListMaps.
     */
    public LinkedList<HashMap<String, String>> recentAccounts = null;
    /**
     * The previous grid, kept so onResume can carry its first visible row into the new one.
     */
    public ConfigSectionFragment gridFragment = null;
    /**
     * Accounts from the last successful verify reply; only the first is opened.
     */
    public ArrayList<Node> accountList;

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // The list is kept between calls and cleared here, so each call holds only the current
        // recents.
        if (recentAccounts == null) {
            recentAccounts = new LinkedList();
        }
        recentAccounts.clear();
        NodeGroup nodeGroup;
        ArrayList<Node> nodeList;
        // A missing RECENTS node or ACCOUNT group leaves the list empty instead of failing.
        Node node = ((ScreenController) activity).getBundle().getNode("RECENTS");
        if (node != null) {
            nodeGroup = node.getGroup("ACCOUNT");
            if (nodeGroup != null) {
                nodeList = (ArrayList<Node>) nodeGroup.getChildren();
                String[] strKeys = {"AccountNumber", "ShortName"};

                // At most the 20 most recent accounts are listed
                int iSize = 0;
                if (nodeList != null) {
                    iSize = nodeList.size();
                    if (iSize > 20) {
                        iSize = 20;
                    }
                }
                for (int j = 0; j < iSize; j++) {
                    if (nodeList != null) {
                        // A node is skipped when it is null or has no non-empty ACCOUNT_NUMBER or
                        // NAME, and skipped nodes still count toward the 20. So 25 children with 3
                        // bad ones among the first 20 give 17 rows.
                        if (!(nodeList.get(j) == null || nodeList.get(j).getAttribute("ACCOUNT_NUMBER") == null ||
                                nodeList.get(j).getAttribute("ACCOUNT_NUMBER").isEmpty() || nodeList.get(j).getAttribute("ACCOUNT_NUMBER").equals("") ||
                                nodeList.get(j).getAttribute("NAME") == null || nodeList.get(j).getAttribute("NAME").isEmpty() ||
                                nodeList.get(j).getAttribute("NAME").equals(""))) {
                            Node accountNode = nodeList.get(j);
                            if (accountNode != null) {
                                // NAME is stored under the ShortName key that the grid reads.
                                String[] strData = {accountNode.getAttribute("ACCOUNT_NUMBER"), accountNode.getAttribute("NAME")};
                                HashMap<String, String> map = new HashMap<>();
                                for (int i = 0; i < strKeys.length; i++) {
                                    map.put(strKeys[i], strData[i]);
                                }
                                recentAccounts.add(map);
                            }
                        }
                    }
                }
            }
        }
        return recentAccounts;
    }

    @Override
    public void onOptionSelected(HashMap optionData, int position) {
        // A missing account number turns into the text "null" through String.valueOf instead of
        // throwing.
        String accountNumber = String.valueOf(optionData.get("AccountNumber"));
        ErrorInfo ei = getCurrentPage();
        // createPage reports failure through ei, and the request is sent only when no error was
        // recorded.
        Connector ioH = createPage("VerifyAccountService", ei);
        if (ei.isError()) {
            openPage("onClick()", ei);
            logEvent(ei.message);
        } else {
            ParamMap rParam = ioH.getRequest();
            rParam.map.put("ACCOUNT_NUMBER", accountNumber);
            showProgress("Verifying...", null);
            // The reply arrives in ResultHandler, which also clears the progress shown here.
            ioH.disconnect(rParam, new ResultHandler());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SectionConfig sectionConfig = new SectionConfig();
        // Only resumes after the first one carry a scroll position; the first build starts at the
        // top.
        if (gridFragment != null) {
            sectionConfig.scrollPosition = gridFragment.firstVisibleItem;
        }
        Bundle settingsArgs = BundleUtils.booleanBundle("enablePullToRefresh", true);
        sectionConfig.rowLayout = R.layout.account_recents_row_view;
        sectionConfig.dataSource = this;
        // A new grid replaces the old one on every resume, with this fragment as its data source.
        gridFragment = new ConfigSectionFragment(sectionConfig, settingsArgs);
        gridFragment.stickyEnabled = true;
        gridFragment.dividerEnabled = true;
        gridFragment.setArguments(gridFragment.arguments);
        fragmentTransaction.replace(ViewIds.accountRecentsGridContainer, gridFragment, null);
        // commitAllowingStateLoss lets the replace run even after state is saved, at the risk of
        // losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> listData = new ArrayList<>();
        // Maps each row's account number and short name onto the row layout's view ids, keeping
        // the order of recentAccounts.
        for (HashMap<String, String> fieldMap : recentAccounts) {
            HashMap<Integer, String> rowMap = new HashMap<>();
            BundleUtils.copyValue(fieldMap, "AccountNumber", rowMap, ViewIds.acc_num);
            BundleUtils.copyValue(fieldMap, "ShortName", rowMap, ViewIds.acc_short_name);
            listData.add(rowMap);
        }
        return listData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recents_accounts, container, false);
        return v;
    }

    public class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                // finishPage runs first, so the progress is cleared whatever the reply holds.
                finishPage();
                SessionState state = (SessionState) msg.obj;
                // When isReady is true the reply counts as an error: the error from getListener is
                // opened and logged and no account is read.
                if (state.isReady()) {
                    ErrorInfo ei = state.getListener();
                    openPage("handleMessage()", ei);
                    logEvent(ei.message);
                } else {
                    String returnCode = state.getParam("RETURN_CODE");
                    String returnMsg = state.getParam("MESSAGE");
                    // Only RETURN_CODE "0" counts as success; a missing code throws and
                    // reportError below reports it.
                    if (returnCode.equals("0")) {
                        NodeGroup accountNodeGroup = state.getGroup("ACCOUNT");
                        accountList = (ArrayList<Node>) accountNodeGroup.getChildren();
                        // Only the first returned account is used; an empty group throws and is
                        // reported below.
                        Node accountNode = accountList.get(0);
                        String strAcctNum = accountNode.getAttribute("ACCOUNT_NUMBER");
                        String strAcctShortName = accountNode.getAttribute("ACCOUNT_SHORT_NAME");

                        // The account is saved in both the cache and the bundle so later screens
                        // can read the last opened account.
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", strAcctNum);
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", strAcctShortName);
                        ((ScreenController) activity).getBundle().putString("accountNumber", strAcctNum);
                        ((ScreenController) activity).getBundle().putString("ShortName", strAcctShortName);
                        ScreenIntent listeners = ((ScreenIntent) getListeners());
                        listeners.putExtra("AccountNum", strAcctNum);
                        listeners.putExtra("ShortName", strAcctShortName);
                        HashMap<String, String> types = new HashMap<>();
                        HashMap<String, String> appValues = new HashMap<>();
                        if (!BundleUtils.isBlank("ACCOUNT")) {
                            if (strAcctNum != null) {
                                types.put("ACCOUNT", strAcctNum);
                            }
                        }
                        if (!BundleUtils.isBlank("ACCOUNT_SHORT_NAME")) {
                            if (strAcctShortName != null) {
                                types.put("ACCOUNT_SHORT_NAME", strAcctShortName);
                            }
                        }
                        ErrorInfo ei = getCurrentPage();
                        // The recents view is dismissed and homeScreen is set before the accounts
                        // screen is dispatched with the intent extras as its mark.
                        recentlyViewedView.dismiss();
                        homeScreen= "RecentlyViewedScreen";
                        dispatch("AccountsScreen", (Mark) listeners, ei);
                        return;
                    }
                    // Any non-zero code ends up here; code 12 with message Denied gives "Received
                    // unsuccessful returnCode: 12 message:Denied", and reset clears earlier error
                    // state first.
                    ErrorInfo ei = getCurrentPage();
                    ei.reset();
                    ei.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMsg;
                    openPage("handleMessage()", ei);
                    logEvent(returnMsg);
                }
            } catch (Exception e) {
                // Any failure while reading the reply, such as a missing field, is reported
                // instead of being thrown on the handler's thread.
                reportError("handleMessage()", e);
            }
        }
    }
}
