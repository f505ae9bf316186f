/*
 * Shows a household group's projected cash flow as a single row that pairs two data sets, under an
 * "As of" date. onCreateView attaches an empty list fragment at once. showLoading then reads
 * GROUP_ID and, when it changes, requestProjectedCash sends GetPrjCashFlowService for lastGroupId.
 * ResponseHandler passes a reply with return code "0" to applyResponse, which stores it, sets the
 * date text and either adds a new list fragment or reloads the existing one. getLinkedRows merges
 * the first ANN_CF_ITEM node and the first ANN_PRJ_CF_ITEM node into one row. getListMaps then
 * maps that row's twelve amounts to view ids with a "$" builder.
 */
package app.household;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.util.BundleUtils;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentTransaction;

public class ProjectedCashFragment2 extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The config and arguments built here are used only when listFragment is null, as after
     * reloadPage. Otherwise the existing fragment keeps its config and only reloadSections is
     * called.
     */
    public static void applyResponse(ProjectedCashFragment2 projectedCashFragment2, SessionState response) {
        projectedCashFragment2.response = response;
        String lastUpdate = response.getParam("AS_OF_DATE");
        SectionConfig gridConfig;
        gridConfig = new SectionConfig();

        Bundle gridFragmentArgs = BundleUtils.booleanBundle("enablePullToRefresh", true);

        gridConfig.rowLayout = R.layout.projected_cash_view_tab;
        gridConfig.dataSource = projectedCashFragment2;
        FragmentTransaction transaction = projectedCashFragment2.getChildFragmentManager().beginTransaction();
        if (projectedCashFragment2.listFragment == null) {
            projectedCashFragment2.listFragment = new ConfigSectionFragment(gridConfig, gridFragmentArgs);
            // A null or empty AS_OF_DATE leaves the previous date text in place; "X" would show as
            // "As of X".
            if (lastUpdate != null && !lastUpdate.isEmpty()) {
                projectedCashFragment2.asOfView.setText("As of " + lastUpdate);
            }
            projectedCashFragment2.listFragment.dividerEnabled = true;
            projectedCashFragment2.listFragment.setArguments(projectedCashFragment2.listFragment.arguments);
            transaction.replace(ViewIds.houesholdprojectedcontainer, projectedCashFragment2.listFragment, null);
            transaction.commit();
        } else {
            projectedCashFragment2.listFragment.dividerEnabled = true;
            if (lastUpdate != null && !lastUpdate.isEmpty()) {
                projectedCashFragment2.asOfView.setText("As of " + lastUpdate);
            }
            projectedCashFragment2.listFragment.reloadSections();
        }
    }

    /**
     * Set in onCreateView and usually present when the first reply arrives; reloadPage clears it
     * so the next reply adds a fresh one.
     */
    public ConfigSectionFragment listFragment = null;
    public TextView asOfView;
    /**
     * Replaced with a new list on every getLinkedRows call.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    /**
     * Null until a successful reply; while null, getLinkedRows returns an empty list.
     */
    public SessionState response;
    public String groupId = null;
    /**
     * Id last requested; it is what the request sends, so reloadPage asks for it again.
     */
    public String lastGroupId = null;

    /**
     * Has no service tag because only GetPrjCashFlowService uses it.
     */
    public class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            ErrorInfo error;
            try {
                // Runs before any check, so it happens for every reply.
                ProjectedCashFragment2.this.finishPage();
                SessionState response = (SessionState) message.obj;
                if (response.isReady()) {
                    error = response.getListener();
                    ProjectedCashFragment2.this.openPage("handleMessage()", error);
                    ProjectedCashFragment2.this.logEvent(error.message);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String returnMessage = response.getParam("MESSAGE");
                // Only "0" is success; a missing RETURN_CODE throws and goes to reportError.
                if (returnCode.equals("0")) {
                    ProjectedCashFragment2.applyResponse(ProjectedCashFragment2.this, response);
                    return;
                }
                // Failure text, e.g. code "5" and message "Bad", gives "Received unsuccessful
                // returnCode: 5 message:Bad".
                error = ProjectedCashFragment2.this.getCurrentPage();
                error.setFailure();
                error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMessage;
                ProjectedCashFragment2.this.openPage("handleMessage()", error);
            } catch (Exception e) {
                ProjectedCashFragment2.this.reportError("handleMessage()", e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.household_projected, container, false);
        asOfView = (TextView) view.findViewById(ViewIds.asofdate);
        Bundle gridFragmentArgs = BundleUtils.booleanBundle("enablePullToRefresh", true);
        SectionConfig gridConfig = new SectionConfig();
        gridConfig.rowLayout = R.layout.projected_cash_view_tab;
        gridConfig.dataSource = this;
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        listFragment = new ConfigSectionFragment(gridConfig, gridFragmentArgs);
        listFragment.setArguments(listFragment.arguments);
        transaction.replace(ViewIds.houesholdprojectedcontainer, this.listFragment, null);
        transaction.commit();
        return view;
    }

    /**
     * Returns at most one row, and an empty list when response is null, either group is missing,
     * or either child list is null or empty.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        HashMap<String, String> row;
        LinkedList<HashMap<String, String>> rows = new LinkedList<>();
        this.rows = rows;
        if (this.response == null) {
            return rows;
        }
        row = new HashMap<>();
        // The first eight keys take the ANN_CF_ITEM node's values; the keys ending in 2 take the
        // ANN_PRJ_CF_ITEM node's values in the same order.
        String[] rowLabels = new String[]{"accountNumber", "shortName", "annPrincipal", "annIncome", "prjIncome", "totalPrjCash", "currMoneyFund", "total", "accountNumber2", "shortName2", "annPrincipal2", "annIncome2", "prjIncome2", "totalPrjCash2", "currMoneyFund2", "total2"};
        NodeGroup routeParam = this.response.getGroup("ANN_CF_ITEM");
        NodeGroup projectedcashflow = this.response.getGroup("ANN_PRJ_CF_ITEM");
        if (routeParam == null || projectedcashflow == null) {
            return rows;
        }
        ArrayList<Node> detail = (ArrayList) routeParam.getChildren();
        ArrayList<Node> list = (ArrayList) projectedcashflow.getChildren();
        if (detail == null || detail.isEmpty() || list == null || list.isEmpty()) {
            return rows;
        }
        Node contact = detail.get(0);
        contact.getAttribute("ACCOUNT_NUMBER");
        contact.getAttribute("ANN_PRINCIPAL");
        String[] rowData = new String[]{contact.getAttribute("ACCOUNT_NUMBER"), contact.getAttribute("SHORT_NAME"), contact.getAttribute("ANN_PRINCIPAL"), contact.getAttribute("ANN_INCOME"), contact.getAttribute("PRJ_INCOME"), contact.getAttribute("TOTAL_PRJ_CASH"), contact.getAttribute("CURR_MONEY_FUND"), contact.getAttribute("TOTAL")};
        int a = 0;
        int b = 0;
        // a and b advance together from 0 to 7, so rowData[2], ANN_PRINCIPAL, lands under
        // annPrincipal.
        while (a < 8) {
            row.put(rowLabels[b], rowData[a]);
            a++;
            b++;
        }
        contact = list.get(0);
        contact.getAttribute("ACCOUNT_NUMBER");
        contact.getAttribute("ANN_PRINCIPAL");
        String[] rowData1 = new String[]{contact.getAttribute("ACCOUNT_NUMBER"), contact.getAttribute("SHORT_NAME"), contact.getAttribute("ANN_PRINCIPAL"), contact.getAttribute("ANN_INCOME"), contact.getAttribute("PRJ_INCOME"), contact.getAttribute("TOTAL_PRJ_CASH"), contact.getAttribute("CURR_MONEY_FUND"), contact.getAttribute("TOTAL")};
        b = 0;
        // a walks labels 8 to 15 while b walks values 0 to 7; e.g. a=10, b=2 puts the projected
        // node's ANN_PRINCIPAL under annPrincipal2.
        for (a = 8; a < 16; a++) {
            row.put(rowLabels[a], rowData1[b]);
            b++;
        }
        this.rows.add(row);
        return this.rows;
    }

    /**
     * A blank or missing GROUP_ID opens a prompt and leaves lastGroupId unchanged; trimmed ids are
     * compared, so " G1 " after "G1" sends nothing.
     */
    @Override
    public void showLoading() {
        this.groupId = ((ScreenController) this.activity).getBundle().getString("GROUP_ID");
        if (this.groupId == null || this.groupId.trim().equals("")) {
            openAnonymousScreen("Please enter Group id", null, null);
        } else if (this.lastGroupId == null || !this.lastGroupId.trim().equals(this.groupId.trim())) {
            this.lastGroupId = this.groupId;
            requestProjectedCash();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A failure to create the service is shown and logged instead of sending.
     */
    public void requestProjectedCash() {
        ErrorInfo error = getCurrentPage();
        Connector service = createPage("GetPrjCashFlowService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap request = service.getRequest();
        request.map.put("GROUP_ID", this.lastGroupId);
        showProgress("Verifying...", null);
        service.disconnect(request, new ResponseHandler());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    /**
     * Drops the list fragment, reply and rows so the next reply rebuilds the list through
     * applyResponse's new-fragment branch.
     */
    @Override
    public void reloadPage() {
        this.listFragment = null;
        this.response = null;
        this.rows = null;
        requestProjectedCash();
    }

    /**
     * Needs rows from getLinkedRows; accountNumber and shortName are not copied. The view ids do
     * not follow the key names one for one, e.g. totalPrjCash goes to id_value_princ1 and
     * currMoneyFund to id_value_cash1.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> list = new ArrayList<>();
        for (HashMap<String, String> row : this.rows) {
            HashMap<Integer, String> value = new HashMap<>();
            BundleUtils.copyValue(row, "annPrincipal", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value1));
            BundleUtils.copyValue(row, "annIncome", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_inc1));
            BundleUtils.copyValue(row, "prjIncome", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_prjcash1));
            BundleUtils.copyValue(row, "totalPrjCash", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_princ1));
            BundleUtils.copyValue(row, "currMoneyFund", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_cash1));
            BundleUtils.copyValue(row, "total", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_tot1));
            BundleUtils.copyValue(row, "annPrincipal2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value2));
            BundleUtils.copyValue(row, "annIncome2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_inc2));
            BundleUtils.copyValue(row, "prjIncome2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_prjcash2));
            BundleUtils.copyValue(row, "totalPrjCash2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_princ2));
            BundleUtils.copyValue(row, "currMoneyFund2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_value_cash2));
            BundleUtils.copyValue(row, "total2", BundleUtils.newBuilder("$"), value, Integer.valueOf(ViewIds.id_tot2));
            list.add(value);
        }
        return list;
    }

    /**
     * Reports the settings item as handled and takes no other action; every other item returns
     * false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == ViewIds.action_settings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int selectedIndex, long id) {
        throw new NullPointerException();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
