/*
 * Shows one account's summary details in a dialog and lets the user go on to that account's
 * screen. onCreate takes the account map and a type code from the launching intent. onCreateView
 * fills the header and places a ConfigSectionFragment grid, with this fragment as its data source,
 * in a child fragment manager. onResume reads three session values through showLoading, sizes the
 * window and, when all three are present, sends IfaSummaryService. SummaryHandler stores the
 * response and loads the grid, which then reads rows from getLinkedRows and getListMaps. The
 * forward button sends VerifyAccountService, whose handler caches the account, dismisses the
 * dialog and dispatches AccountsScreen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.BundleUtils;
/**
 * <p>
 *Custom Dialog to show FYI Summary Details
 */
public class FyiDetailFragment extends ScreenFragment implements PageView, View.OnClickListener {

    /**
     * Raw map taken from the launching intent's paramMap; the code reads its accShortName,
     * accNumber and timeStamp keys.
     */
    public HashMap accountDetails;
    public String scrollKey = null;
    public String ibdInput;
    public String ofcInput;
    public String ipInput = null;
    /**
     * corrNumber, ofcNumber and rrNumber hold the IBD, OFC and IP session values as sent in the
     * summary request; showLoading sets all three to null when any value is blank.
     */
    public String corrNumber;
    public String ofcNumber;
    public String rrNumber = null;
    /**
     * Children of the ACCOUNT group from the latest successful VerifyAccountService response.
     */
    public ArrayList<Node> accountList;
    public FyiFragment detailAdapter;
    public String shortNameText = null, accountNumText = null;
    /**
     * Sent unchanged as IFA_TYPE_CODE, and may be null if the intent had no typecode extra.
     */
    public String ifaTypeCode = null;
    /**
     * Nulling the grid and rows makes the next showIfaSummary build and commit a fresh grid
     * instead of calling reloadSections on the old one, and the request reuses whatever
     * corrNumber, ofcNumber and rrNumber already hold.
     */
    @Override
    public void reloadPage() {

        appInstance.restart();
        detailGridFragment = null;
        detailRows = null;
        requestIfaSummary();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only phones get the frameless Holo Light style. Tablets keep the default dialog look and
        // are sized in onResume.
        if (!this.getActivity().getResources().getBoolean(R.bool.isTablet)) {

            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }

        // accountDetails and ifaTypeCode are set only here. onCreateView, onClick and getLinkedRows all read
        // accountDetails.
        if(intentFactory != null){
            // The cast requires intentFactory to be a ScreenIntent; a different type throws
            // ClassCastException here.
            ScreenIntent screenIntent = (ScreenIntent) intentFactory;
            accountDetails = screenIntent.paramMap;
            ifaTypeCode = screenIntent.getStringExtra("typecode");
        }
    }

    /**
     * Requires accountDetails to be set, so intentFactory must have been non-null in onCreate;
     * otherwise the first get throws NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fyidetail_view, container, false);

        //Display account details
        shortNameText = String.valueOf(accountDetails.get("accShortName"));
        // The ")" is joined onto the map value before String.valueOf, so accNumber 12345 gives "
        // (12345)" and a missing key gives " (null)".
        accountNumText = " (" +  String.valueOf(accountDetails.get("accNumber")+")");

        TextView shortName = (TextView) rootView.findViewById(R.id.shortname);
        TextView accountNum = (TextView) rootView.findViewById(R.id.acc_num);

        shortName.setText(shortNameText);
        accountNum.setText(accountNumText);

        ImageView backButton = (ImageView) rootView.findViewById(R.id.backToAccountFYI);
        backButton.setOnClickListener(this);

        ImageView forwardButton = (ImageView) rootView.findViewById(R.id.detail_forwardToAccount);
        forwardButton.setOnClickListener(this);

        // Window.requestFeature only takes effect before content is added to the window, so it is
        // done here, before this view is returned.
        Window tablet = getDialog().getWindow();
        tablet.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = tablet.getAttributes();
        // Zero offsets with CENTER gravity keep the dialog centred on screen.
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        tablet.setAttributes(params);

        // The grid's container is in this dialog's own view, which only the child manager searches.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Bundle bundleArgs = new Bundle();
        bundleArgs.putBoolean("enablePullToRefresh", true);
        // With dataSource set to this fragment, the grid gets its rows from getLinkedRows and
        // getListMaps.
        this.gridConfig.rowLayout = R.layout.fyidetail_rowview;
        this.gridConfig.dataSource = this;
        // An existing grid is reused when the view is recreated. It is only rebuilt after
        // reloadPage clears it.
        if(detailGridFragment == null) {
            detailGridFragment = new ConfigSectionFragment(gridConfig, bundleArgs);
            detailGridFragment.stickyEnabled = true;
            detailGridFragment.setArguments(detailGridFragment.arguments);
        }
        fragmentTransaction.replace(R.id.fyiDetailsGridContainer, detailGridFragment, null);
        // commitAllowingStateLoss lets the commit go ahead even after the host's state has been
        // saved, at the cost of the change not being restored with that state.
        fragmentTransaction.commitAllowingStateLoss();
        return rootView;
    }

    /**
     * Runs at the start of every onResume, so the session values are re-read each time the dialog
     * comes back. corrNumber is the flag onResume checks. For example, IBD "  " trims to "", so
     * the prompt opens, corrNumber is null and no request is sent. The casts require the host
     * activity to be a ScreenController.
     */
    @Override
    public void showLoading() {

        // Retrieve folder details (corrNumber, ofcNumber, rrNumber) from the session store
        ibdInput = ((ScreenController)activity).getBundle().getString("IBD");
        ofcInput = ((ScreenController)activity).getBundle().getString("OFC");
        ipInput = ((ScreenController)activity).getBundle().getString("IP");

        // All three session values must be non-blank. Otherwise the prompt opens and corrNumber,
        // ofcNumber and rrNumber are cleared.
        if(ibdInput == null
                || ibdInput.trim().equals("")
                || ofcInput == null
                || ofcInput.trim().equals("")
                || ipInput == null
                || ipInput.trim().equals("")) {
            this.openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
            corrNumber = null;
            ofcNumber = null;
            rrNumber = null;
        } else {
            corrNumber = ibdInput;
            ofcNumber = ofcInput;
            rrNumber = ipInput;
        }
    }

    /**
     * On tablets the window is inset: a 1920x1200 display gives 1520x1050. Phones use the full
     * display size.
     */
    @Override
    public void onResume() {
        showLoading();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Resources resource = getActivity().getResources();

        if(resource.getBoolean(R.bool.isTablet)) {
            lp.width = dm.widthPixels - 400;
            lp.height = dm.heightPixels - 150;
        } else {
            lp.width = dm.widthPixels;
            lp.height = dm.heightPixels;
        }
        window.setAttributes(lp);

        super.onResume();
        // corrNumber is non-null only when showLoading found all three session values non-blank.
        if (corrNumber != null) {
            requestIfaSummary();
        }
    }

    /**
     * Rebuilt from summaryResponse on each getLinkedRows call, and read by getListMaps.
     */
    public LinkedList<HashMap<String, String>> detailRows = null;
    /**
     * Shared by onCreateView and showIfaSummary. Whichever runs first with it null creates and
     * commits the grid.
     */
    public ConfigSectionFragment detailGridFragment = null;
    public SectionConfig gridConfig = new SectionConfig();
    /**
     * Latest successful summary response, null until the first one arrives. getLinkedRows returns
     * no rows while it is null.
     */
    public SessionState summaryResponse;

    /**
     * createPage reports its failure through the ErrorInfo from getCurrentPage. On error, that
     * message is shown and logged and nothing is sent. Otherwise five parameters are set and the
     * request is handed to a SummaryHandler. The handler is tagged with the service name so it
     * knows to call showIfaSummary.
     */
    public void requestIfaSummary() {
        ErrorInfo errorInfo = this.getCurrentPage();
        Connector connector = createPage("IfaSummaryService", errorInfo);
        if (errorInfo.isError()) {
            this.openPage("onClick()", errorInfo);
            this.logEvent(errorInfo.message);
        } else {
            ParamMap request = connector.getRequest();
            request.map.put("CORR_NUM", corrNumber);
            request.map.put("OFC_NUM",ofcNumber);
            request.map.put("RR_NUM",rrNumber);
            request.map.put("USER_TYPE","EXAMPLEFIRM");
            request.map.put("IFA_TYPE_CODE",ifaTypeCode);
            this.showProgress("Verifying...", null);
            connector.disconnect(request, new SummaryHandler("IfaSummaryService"));
        }
    }

    /**
     * Back only dismisses the dialog. Forward verifies the account first and leaves navigation to
     * AccountVerifyHandler.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.backToAccountFYI){
            this.dismiss();
        } else if (view.getId() == R.id.detail_forwardToAccount) {

            // A missing accNumber key is sent as the text "null".
            String accNumber =  String.valueOf(accountDetails.get("accNumber"));

            ErrorInfo errorInfo = this.getCurrentPage();
            Connector connector = createPage("VerifyAccountService", errorInfo);
            if (errorInfo.isError()) {
                this.openPage("onClick()", errorInfo);
                this.logEvent(errorInfo.message);
            } else {
                ParamMap request = connector.getRequest();
                request.map.put("ACCOUNT_NUMBER", accNumber);
                this.showProgress("Verifying...", null);
                connector.disconnect(request, new AccountVerifyHandler());
            }
        }
    }

    @Override
    public void onOptionSelected(HashMap map, int type) {

    }

    /**
     * action_settings is consumed without doing anything. Every other item returns false so that
     * other handlers may take it.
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
     * Expects detailRows to have been filled by getLinkedRows, since a null list throws here. Each
     * key of each map becomes its own row, so [{A=1,B=2},{C=3}] gives three rows. Rows within one
     * map follow HashMap iteration order, not response order.
     */
    @Override
    public List<HashMap<Integer, String>> getListMaps() {

        ArrayList<HashMap<Integer, String>> rows = new ArrayList<>();
        HashMap<Integer, String> map = null;


        for (Map list : detailRows) {
            Set<String> form = list.keySet();

            for (String key : form) {
                // A new map per key keeps each row a separate object in the list.
                map = new HashMap<>();
                map.put(R.id.name, key);
                map.put(R.id.value, (String) list.get(key));
                rows.add(map);
            }
        }

        return rows;
    }

    /**
     * Only the first IFASUMMARIESLIST child is searched, so get(0) needs at least one child. Every
     * IFASUMMARIES entry that matches the account is used, and each of its DISPLAY_COLOUMNS
     * children becomes one NAME to VALUE map. A repeated NAME in one column group keeps the last
     * VALUE.
     */
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        detailRows = new LinkedList<>();

        if (summaryResponse == null)
            return detailRows;

        NodeGroup ifaSummaryNodeGroup = summaryResponse.getGroup("IFASUMMARIESLIST");
        ArrayList<Node> ifaSummaryList = (ArrayList<Node>) ifaSummaryNodeGroup.getChildren();
        Node ifaSummaryNode = ifaSummaryList.get(0);

        ifaSummaryNodeGroup = ifaSummaryNode.getGroup("IFASUMMARIES");
        ArrayList<Node> ifaSummMultiData = (ArrayList<Node>) ifaSummaryNodeGroup.getChildren();

        for (int i = 0; i < ifaSummMultiData.size(); i++) {
            ifaSummaryNode = ifaSummMultiData.get(i);
            // Only the response side is trimmed, so ACCOUNT_NUMBER " 12345 " matches accNumber
            // 12345, while a padded map value never matches. Both the account number and the
            // timestamp must match.
            if (ifaSummaryNode.getAttribute("ACCOUNT_NUMBER").toString().trim().equals(String.valueOf(accountDetails.get("accNumber")))
                    && ifaSummaryNode.getAttribute("REG_TIME_STAMP").toString().trim().equals(String.valueOf(accountDetails.get("timeStamp")))) {
                ifaSummaryNodeGroup = ifaSummaryNode.getGroup("DISPLAY_COLOUMNS");
                ArrayList<Node> ifaColumns = (ArrayList<Node>) ifaSummaryNodeGroup.getChildren();
                for (int j = 0; j < ifaColumns.size(); j++) {
                    ifaSummaryNodeGroup = ifaColumns.get(j).getGroup("COLOUMN");
                    ArrayList<Node> ifaColumn = (ArrayList<Node>) ifaSummaryNodeGroup.getChildren();
                    HashMap<String, String> temp = new HashMap<>();
                    for (int k = 0; k < ifaColumn.size(); k++) {
                        ifaSummaryNode = ifaColumn.get(k);
                        temp.put(ifaSummaryNode.getAttribute("NAME"), ifaSummaryNode.getAttribute("VALUE"));
                    }
                    detailRows.add(temp);
                }
            }
        }
        return detailRows;
    }

    /**
     * Every response first calls finishPage. When isReady is true, the ErrorInfo from getListener
     * is shown and logged. Otherwise a RETURN_CODE other than "0" is shown as an error; for
     * example, code 8 with MESSAGE x gives "Received unsuccessful returnCode: 8 message:x". Only a
     * zero code for IfaSummaryService goes on to showIfaSummary. Any exception, including a
     * missing RETURN_CODE failing on equals, goes to reportError.
     */
    public class SummaryHandler extends Handler {
        public String serviceName;

        @Override
        public void handleMessage(Message message) {
            try {
                FyiDetailFragment.this.finishPage();
                SessionState result = (SessionState) message.obj;
                if (result.isReady()) {
                    ErrorInfo errorInfo = result.getListener();
                    FyiDetailFragment.this.openPage("handleMessage()", errorInfo);
                    FyiDetailFragment.this.logEvent(errorInfo.message);
                } else {
                    String returnCode = result.getParam("RETURN_CODE");
                    String returnMsg = result.getParam("MESSAGE");
                    String tapReturnCode = result.getParam("TAP_RETURN_CODE");
                    // Stored before the return code is checked, so it is updated even on a failed
                    // response.
                    scrollKey = result.getParam("SCROLL_KEY");

                    if (!(returnCode.equals("0"))) {                // error due back end
                        ErrorInfo errorInfo = FyiDetailFragment.this.getCurrentPage();
                        errorInfo.reset();
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMsg;
                        FyiDetailFragment.this.openPage("handleMessage()", errorInfo);
                    } else if (serviceName.equals("IfaSummaryService")) {
                        showIfaSummary(FyiDetailFragment.this,result);
                    }
                }
            } catch (Exception e) {
                FyiDetailFragment.this.reportError("handleMessage()", e);
            }
        }


        public SummaryHandler(String serviceName) {
            super();
            this.serviceName = serviceName;
        }
    }

    /**
     * summaryResponse is stored before the grid is created or reloaded so that getLinkedRows sees
     * the new data when the grid reads its rows. With no grid yet, one is built and committed with
     * the same settings as in onCreateView. Otherwise reloadSections makes the existing grid read
     * again.
     */
    public static void showIfaSummary( FyiDetailFragment fyiDetailFragment,SessionState result)
    {
        fyiDetailFragment.summaryResponse = result;

        FragmentManager fm = fyiDetailFragment.getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        Bundle bundleArgs = new Bundle();
        bundleArgs.putBoolean("enablePullToRefresh", true);
        fyiDetailFragment.gridConfig.rowLayout = R.layout.fyidetail_rowview;
        fyiDetailFragment.gridConfig.dataSource = fyiDetailFragment;

        if(fyiDetailFragment.detailGridFragment == null) {
            fyiDetailFragment.detailGridFragment = new ConfigSectionFragment(fyiDetailFragment.gridConfig, bundleArgs);
            fyiDetailFragment.detailGridFragment.stickyEnabled = true;
            fyiDetailFragment.detailGridFragment.setArguments(fyiDetailFragment.detailGridFragment.arguments);
            fragmentTransaction.replace(R.id.fyiDetailsGridContainer, fyiDetailFragment.detailGridFragment, null);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fyiDetailFragment.detailGridFragment.reloadSections();
        }
    }

    /**
     * Handles the response received for VerifyAccountService
     */
    public class AccountVerifyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                FyiDetailFragment.this.finishPage();
                SessionState result = (SessionState) message.obj;

                if (result.isReady()) {
                    ErrorInfo errorInfo = result.getListener();
                    FyiDetailFragment.this.openPage("handleMessage()", errorInfo);
                    FyiDetailFragment.this.logEvent(errorInfo.message);
                } else {
                    String returnCode = result.getParam("RETURN_CODE");
                    String returnMsg = result.getParam("MESSAGE");
                    String accNumber;
                    String accShortName;

                    if (!(returnCode.equals("0"))) {     // error due back end

                        ErrorInfo errorInfo = FyiDetailFragment.this.getCurrentPage();
                        errorInfo.reset();
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + returnMsg;
                        FyiDetailFragment.this.openPage("handleMessage()", errorInfo);
                        FyiDetailFragment.this.logEvent(returnMsg);
                    } else {
                        NodeGroup tempGroup = result.getGroup("ACCOUNT");
                        accountList = (ArrayList<Node>) tempGroup.getChildren();
                        // get(0) requires the ACCOUNT group to have at least one child; an empty
                        // group throws and is caught by the outer handler.
                        Node accData = accountList.get(0);
                        accNumber = accData.getAttribute("ACCOUNT_NUMBER");
                        accShortName = accData.getAttribute("ACCOUNT_SHORT_NAME");

                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accNumber);
                        appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accShortName);
                        ((ScreenController)activity).getBundle().putString("accountNumber", accNumber);
                        ((ScreenController)activity).getBundle().putString("ShortName", accShortName);
                        Mark intent = getListeners();
                        // putExtra works on the same object that is passed to dispatch, so the
                        // extras reach AccountsScreen.
                        ScreenIntent screenIntent = (ScreenIntent) intent;

                        try {
                            screenIntent.putExtra("AccountNum",accNumber);
                            screenIntent.putExtra("ShortName",accShortName);
                            Map<String, String> eventData = new HashMap<>();
                            new HashMap<>();
                            new HashMap<>();
                            if (!BundleUtils.isBlank("ACCOUNT") && accNumber != null) {
                                eventData.put("ACCOUNT", accNumber);
                            }
                            if (!BundleUtils.isBlank("ACCOUNT_SHORT_NAME") && accShortName != null) {
                                eventData.put("ACCOUNT_SHORT_NAME", accShortName);
                            }
                            ErrorInfo errorInfo = FyiDetailFragment.this.getCurrentPage();
                            // The dialog is dismissed before dispatch, so a dispatch error is
                            // shown through openPage after the dialog has closed.
                            FyiDetailFragment.this.dismiss();
                            // Open Account Screen
                            FyiDetailFragment.this.homeScreen = "FYIDetailsScreen";
                            FyiDetailFragment.this.dispatch("AccountsScreen", intent, errorInfo);
                            if (errorInfo.isError()) {
                                FyiDetailFragment.this.openPage("handleMessage()", errorInfo);
                                FyiDetailFragment.this.logEvent(errorInfo.message);
                            }
                        } catch (Exception e) {
                            reportError("handleMessage()", e);
                        }
                    }
                }
            } catch (Exception e) {
                FyiDetailFragment.this.reportError("handleMessage()", e);
            }
        }
    }
}
