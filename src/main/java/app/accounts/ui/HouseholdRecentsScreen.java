/*
 * Lists recently viewed household groups and opens the one the user taps. getLinkedRows reads the
 * children of the RECENTS node's GROUP from the session bundle into rows keyed Id, Name and
 * Creator. getListMaps turns those rows into view-id maps for the row layout, so getLinkedRows
 * must fill rows before getListMaps runs. onResume builds a fresh ConfigSectionFragment with this
 * screen as its data source each time. A row tap sends the row's Name as GROUP_ID to a verify
 * service; GroupVerifyHandler stores the first returned group in the cache, the session bundle and
 * intent extras, and dispatches to HouseHoldScreen.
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

public class HouseholdRecentsScreen extends ScreenFragment {

    /**
     * Filled only by getLinkedRows and reused across calls; null until the first call.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    /**
     * The grid fragment currently in the container; onResume reads its scroll position before
     * replacing it.
     */
    public ConfigSectionFragment recentsGrid = null;
    public RecentlyViewedView recentlyViewedView;
    /**
     * Children of the GROUP returned by the verify call; only the first element is read.
     */
    public ArrayList<Node> groups;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstance) {

        final View view = inflater.inflate(R.layout.recents_households, container, false);
        return view;
    }

    /**
     * Produces one map per entry in rows, in the same order, holding only the Name under
     * ViewIds.acc_name. rows must be non-null, so getLinkedRows has to have run first. For rows
     * [{Id:7, Name:A, Creator:9}] the result is [{acc_name:A}].
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> rowMaps = new ArrayList<HashMap<Integer, String>>();
        for (HashMap<String, String> row : rows) {
            HashMap<Integer, String> viewRow = new HashMap<Integer, String>();
            viewRow.put(ViewIds.acc_name, row.get("Name"));
            rowMaps.add(viewRow);
        }
        return rowMaps;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {

        // The existing list is emptied first, so every call leaves only the current group's
        // entries.
        if (rows == null)
            rows = new LinkedList<HashMap<String, String>>();
        else
            rows.clear();
        NodeGroup nodeGroup;
        Node node;
        ArrayList<Node> accounts;
        HashMap<String, String> zip = null;
        // When the RECENTS node or its GROUP is absent, the method returns the just-emptied list,
        // so callers see no rows rather than stale ones.
        node = ((ScreenController) activity).getBundle().getNode("RECENTS");
        if (node != null) {

            nodeGroup = node.getGroup("GROUP");
            if (nodeGroup != null) {
                accounts = (ArrayList<Node>) nodeGroup.getChildren();
                // toKeys and the rowValues array built below are parallel: index 0 maps ID to Id,
                // 1 maps NAME to Name, 2 maps CREATOR_ID to Creator.
                final String[] toKeys = {"Id", "Name", "Creator"};
                for (int i = 0; i < accounts.size(); i++) {
                    // Skips null children and children whose NAME is null or empty, so every row
                    // carries a non-empty Name; children with NAME values A, empty and missing
                    // yield one row. ID and CREATOR_ID are not checked and may be stored as null.
                    if (accounts.get(i) != null && accounts.get(i).getAttribute("NAME") != null && !accounts.get(i).getAttribute("NAME").isEmpty() && !accounts.get(i).getAttribute("NAME").equals("")) {
                        // Reuses node for the current child; the RECENTS node is no longer needed
                        // once its group was read.
                        if ((node = accounts.get(i)) != null) {
                            zip = new HashMap<String, String>();
                            final String[] rowValues = {node.getAttribute("ID"),
                                    node.getAttribute("NAME"), node.getAttribute("CREATOR_ID")};
                            for (int j = 0; j < toKeys.length; j++) {
                                final String key = toKeys[j];
                                zip.put(key, rowValues[j]);
                            }
                            rows.add(zip);
                        }
                    }
                }
            }
        }

        return rows;

    }

    /**
     * Handles a tap on a row: the row's Name becomes the GROUP_ID of a VerifyGroupService request.
     * For rows built by getLinkedRows the Name is non-empty, so String.valueOf does not turn a
     * null into the text null.
     */
    @Override
    public void onOptionSelected(HashMap rowMap, int position) {

        final String name;
        ErrorInfo error;
        ParamMap paramMap;
        name = String.valueOf(rowMap.get("Name"));
        error = getCurrentPage();
        Connector conn = createPage("VerifyGroupService", error);
        // If creating the connector failed, the error page is shown and logged and no request is
        // sent.
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {
            paramMap = conn.getRequest();

            paramMap.map.put("GROUP_ID", name);

            // Shown before the request goes out; the handler calls finishPage first when the reply
            // arrives.
            showProgress("Verifying...", null);
            // Handle the response in GroupVerifyHandler.
            conn.disconnect(paramMap, new GroupVerifyHandler());
        }
    }

    /**
     * Rebuilds and replaces the recents grid on every resume instead of keeping the old fragment.
     */
    @Override
    public void onResume() {
        super.onResume();

        final FragmentTransaction xactor;
        xactor = getFragmentManager().beginTransaction();

        final SectionConfig section = new SectionConfig();
        // Carries the previous grid's first visible row into the new one so the list keeps its
        // place; on the first resume no grid exists and the SectionConfig default applies.
        if (recentsGrid != null)
            section.scrollPosition = recentsGrid.firstVisibleItem;
        final Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        section.rowLayout = R.layout.household_recents_row_view;

        // Registers this screen as the section's data source; getLinkedRows and getListMaps are
        // the overrides above.
        section.dataSource = this;

        recentsGrid = new ConfigSectionFragment(section, args);

        recentsGrid.stickyEnabled = true;
        recentsGrid.dividerEnabled = true;

        recentsGrid.setArguments(recentsGrid.arguments);
        xactor.replace(ViewIds.householdRecentsGridContainer, recentsGrid, null);
        // commitAllowingStateLoss does not throw when the activity state is already saved, at the
        // cost that this replacement can be lost if that state is later restored.
        xactor.commitAllowingStateLoss();
    }

    /**
     * Receives the verify reply, with a SessionState in msg.obj.
     */
    public class GroupVerifyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            String groupId = null;
            String groupDescription = null;
            String creatorId = null;

            ScreenIntent intent;

            try {
                // Runs before any branch, so it happens on success, on error and when a later step
                // throws.
                finishPage();
                final SessionState state;
                state = (SessionState) msg.obj;

                // When isReady() is true, the listener's ErrorInfo is opened as an error page and
                // logged; otherwise the reply's RETURN_CODE and MESSAGE parameters decide the
                // outcome.
                if (state.isReady()) {
                    ErrorInfo error = state.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                } else {
                    final String returnCode;

                    returnCode = state.getParam("RETURN_CODE");
                    final String message;
                    message = state.getParam("MESSAGE");
                    // Only the code 0 counts as success; a missing RETURN_CODE makes equals throw,
                    // which the catch below reports.
                    if (returnCode.equals("0")) {

                        Node node = null;
                        NodeGroup nodeGroup;
                        nodeGroup = state.getGroup("GROUP");
                        // A reply without GROUP throws here, and that also ends in reportError.
                        groups = (ArrayList<Node>) nodeGroup.getChildren();
                        if (groups.size() > 0) {

                            // Only the first returned group is used; further children are ignored.
                            node = groups.get(0);

                            //Code to store values in cache
                            groupId = node.getAttribute("GROUP_ID");
                            groupDescription = node.getAttribute("GROUP_DESCRIPTION");
                            creatorId = node.getAttribute("CREATOR_ID");

                            // The same three values go to the cache, the session bundle and
                            // intent extras, each under different key names.
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPID", groupId);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID", creatorId);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC", groupDescription);
                            ((ScreenController) activity).getBundle().putString("GROUP_ID", groupId);
                            ((ScreenController) activity).getBundle().putString("GROUP_DESCRIPTION", groupDescription);
                            ((ScreenController) activity).getBundle().putString("CREATOR_ID", creatorId);
                            // The listener is cast to ScreenIntent and carries the three values
                            // under camel-case keys into HouseHoldScreen.
                            intent = (ScreenIntent) getListeners();
                            intent.putExtra("groupId", groupId);
                            intent.putExtra("groupDescription", groupDescription);
                            intent.putExtra("groupCreatorId", creatorId);

                            // Collected here but not passed on
                            HashMap<String, String> rootParams = new HashMap<String, String>();
                            if (!BundleUtils.isBlank("GROUP_ID") && groupId != null) {
                                rootParams.put("GROUP_ID", groupId);
                            }
                            if (!BundleUtils.isBlank("GROUP_DESCRIPTION") && groupDescription != null) {
                                rootParams.put("GROUP_DESCRIPTION", groupDescription);
                            }
                            if (!BundleUtils.isBlank("CREATOR_ID") && creatorId != null) {
                                rootParams.put("CREATOR_ID", creatorId);
                            }
                            // The recently viewed view is closed before navigating; if
                            // recentlyViewedView was never set, the exception goes to reportError.
                            recentlyViewedView.dismiss();
                            final ErrorInfo error;
                            error = getCurrentPage();
                            // Assigned before dispatch, so it is in place when HouseHoldScreen
                            // opens.
                            homeScreen = "RecentlyViewedScreen";
                            dispatch("HouseHoldScreen", intent, error);
                            // A failed dispatch is only logged; no error page is opened.
                            if (error.isError()) {
                                logEvent("unable to navigate to HouseHoldScreen, reason=" + error.message);
                            }

                        } else {
                            // Code 0 with an empty GROUP is treated as an unrecognised group name
                            // and only logged.
                            logEvent("ClientPortal did not recognize the Group Name you entered. Check your entry and submit your request again.");
                        }
                    } else {

                        // Any code other than 0 builds a failure carrying both the code and the
                        // server message; code 12 with message Bad id gives Received unsuccessful
                        // returnCode: 12 message:Bad id.
                        ErrorInfo error = getCurrentPage();
                        error.setFailure();
                        error.message = "Received unsuccessful returnCode: " + returnCode +
                                " message:" + message;
                        openPage("handleMessage()", error);
                        logEvent(message);
                    }
                }
            } catch (Exception e) {
                // Catches every exception from the steps above, including the casts and lookups on
                // absent values, so none of them escapes to the Looper.
                reportError("handleMessage()", e);
            }
        }
    }
}
