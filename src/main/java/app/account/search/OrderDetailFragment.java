/*
 * Shows one order's details in a dialog and lets the user cancel the order or jump to its account.
 * onStart resets rows and calls loadOrderDetail, which picks a detail service from the product
 * text in orderDetails. The ServiceHandler named for that service sends a successful reply to a
 * static populate method, which appends one labelled row per field and calls setupList to show
 * them. The cancel button leads through showConfirmDialog to cancelOrder, whose reply either
 * confirms, opens the violation dialog through showViolations, or reports an error. Fields such as
 * rows, secProduct and currentResponse carry state between these steps.
 */
package app.account.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Serves as a dialog fragment, as the list's data source through PageView, and as the click
 * listener of its own back and navigation buttons.
 */
public class OrderDetailFragment extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {
    @Override
    public void reloadPage() {
        // The rows are cleared and the request is sent again.
        appInstance.restart();
        // Populate methods only append to rows, so without this fresh list the reloaded fields
        // would follow the old ones.
        rows = new LinkedList<HashMap<String, String>>();
        loadOrderDetail();
    }

    /**
     * Accounts returned by VerifyAccountService; only the first one is used for navigation.
     */
    public ArrayList<Node> accounts;
    public String cancelLabel;
    public DialogFragment cancelDialog;
    /**
     * Parameters the dialog was opened with, taken in onCreate from the intent's paramMap. The
     * keys read here are secProdTxt, ordDtlKey, pcsRequestType and customerAcctId.
     */
    public HashMap orderDetails;
    /**
     * Product text copied from orderDetails by loadOrderDetail. It picks the detail service and
     * the cancel service, and decides whether the cancel button may appear.
     */
    public String secProduct;
    /**
     * Entitlement attribute. The cancel button shows only when it equals "True" ignoring case, so
     * the button stays hidden when the entitlement node is missing and this stays null.
     */
    public String wirelessTrading;
    public Button cancelLabelButton;
    public Node clientEntitlement;
    public ImageView backButton;
    public Button navigationButton;
    /**
     * Approval code and key value from the last violation reply. cancelOrder sends apprCode, or
     * "00" when it is null or empty, so a repeated cancel after violations carries the returned
     * values.
     */
    public String apprCode = null;
    public String keyValue= null;
    public String violationTopDisplay= null;
    /**
     * Detail response stored by the equity and fund populate methods; showViolations passes it on
     * to the violation dialog.
     */
    public SessionState response;
    /**
     * Latest reply of either cancel service.
     */
    public SessionState cancelResponse;
    /**
     * Screen whose reloadPage runs after a confirmed cancellation closes this dialog.
     */
    public OrderSummaryFragment orderListener;
    /**
     * Most recent reply of any service, set by the handler, setupList and showViolations.
     * cancelOrder copies the order fields from whatever reply this holds at that moment.
     */
    public SessionState currentResponse;
    /**
     * Detail rows in display order, each a map holding a single label-to-value entry.
     */
    public LinkedList<HashMap<String, String>> rows = null;
    public ViolationFragment violationDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get a frameless dialog with a full theme, and onStart then stretches it over the
        // whole display.
        if (!isTablet(getContext())) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }

        // intentFactory must be a ScreenIntent. Its paramMap becomes orderDetails, which
        // loadOrderDetail reads in onStart.
        if (intentFactory != null) {
            orderDetails = ((ScreenIntent)intentFactory).paramMap;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.all_account_order_detail_view, container, false);
        backButton = (ImageView) myView.findViewById(R.id.detail_back);
        backButton.setOnClickListener(this);
        // The navigation button is only looked up on tablets. On phones navigationButton stays
        // null, so the navigation branch of onClick cannot fire.
        if (isTablet(getContext())) {
            navigationButton = (Button) myView.findViewById(R.id.id_account_order_detail_navigation);
            navigationButton.setOnClickListener(this);
        }

        Window window = getDialog().getWindow();
        // Window.requestFeature has to be called before the window's content is set, so the title
        // is removed here while the view is still being built.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The dialog is centred with zero offsets; its size is set later, in onStart.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // The activity must be a ScreenController holding the session bundle.
        clientEntitlement = ((ScreenController)activity).getBundle().getNode("MyClientEntitlement");
        if (null != clientEntitlement) {
            wirelessTrading = clientEntitlement.getAttribute("wirelessTrading");
        }

        cancelLabelButton = (Button) myView.findViewById(R.id.id_account_order_detail_cancel_label);
        // Hidden until a populate method finds the order cancellable; INVISIBLE still keeps the
        // button's space in the layout.
        cancelLabelButton.setVisibility(View.INVISIBLE);

                cancelLabelButton.setOnClickListener(new View.OnClickListener() {
                                                         @Override
                                                         public void onClick(View v) {
                                                             // Token "0" builds the OK/Cancel question whose OK
                                                             // runs cancelOrder.
                                                             showConfirmDialog("You are about to cancel an order.Do you wish to continue ?", "0");
                                                         }
                                                     });


        return myView;
    }


    @Override
    public void onStart() {
        // Sizing is done before super.onStart shows the dialog. For example, a tablet with a
        // 1920×1200 display gets a 1620×1050 window, while a phone fills the display.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        if (isTablet(getContext())) {
            params.width = displayMetrics.widthPixels - 300;
            params.height = displayMetrics.heightPixels - 150;
        } else {
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;
        }
        getDialog().getWindow().setAttributes(params);
        super.onStart();

        rows = null;
        // every load starts from an empty list of rows
        rows = new LinkedList<HashMap<String, String>>();
        // onStart runs again whenever the dialog becomes visible, so the order is fetched again
        // each time.
        loadOrderDetail();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.detail_back) {
            // Back closes the dialog found under the tag "Tab_AllAccountsOrderDetail", so this
            // fragment has to be shown with that tag for back to work. The result is also kept in
            // cancelDialog for the navigation branch.
            cancelDialog = (DialogFragment) getFragmentManager().findFragmentByTag("Tab_AllAccountsOrderDetail");
            if (cancelDialog != null)
                cancelDialog.dismiss();
        }

        // Tablet only: closes the dialog, then asks VerifyAccountService about the order's
        // account. A successful reply switches to the accounts screen.
        if (id == R.id.id_account_order_detail_navigation) {
            if (cancelDialog == null) {
                cancelDialog = (DialogFragment) getFragmentManager().findFragmentByTag("Tab_AllAccountsOrderDetail");
            }
            cancelDialog.dismiss();
            // The account number comes from the parameters the dialog was opened with, not from
            // the detail reply.
            String ordAcctNo = (String) orderDetails.get("customerAcctId");

            ErrorInfo error = getCurrentPage();
            Connector connector;
            connector = createPage("VerifyAccountService", error);
            // On a page error the request is not sent; the error is shown and logged instead.
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {
                ParamMap sendMap = connector.getRequest();
                sendMap.map.put("ACCOUNT_NUMBER", ordAcctNo);
                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("VerifyAccountService"));
            }

        }
    }



    /**
     * Runs only after the user confirms. Only Equity and Mutual Fund have a cancel service, so
     * nothing is sent for any other product. Each branch builds its request from fields of
     * currentResponse and sends it through a ServiceHandler named after the service.
     */
    public void cancelOrder() {
        if("Equity".equals(secProduct)) {
            ErrorInfo error = getCurrentPage();
            Connector connector;
            connector = createPage("CancelEquityOrderService", error);


            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {
                ParamMap sendMap = connector.getRequest();
                // Sent empty on every equity cancel.
                sendMap.map.put("CALL_LTR_TXT", "");
                String dCode = currentResponse.getParam("DURATION_CODE");
                // The order's duration code goes out as ORDER_TIF.
                sendMap.map.put("ORDER_TIF", dCode);
                String ordDresponsetlKey = currentResponse.getParam("ORDER_DTL_KEY");
                sendMap.map.put("ORDER_DTL_KEY", ordDresponsetlKey);
                String ACCOUNT_NUMBER = currentResponse.getParam("ACCOUNT_NUMBER");
                sendMap.map.put("ACCOUNT_NUMBER", ACCOUNT_NUMBER);
                String TRANSACTION = currentResponse.getParam("TRANSACTION");
                sendMap.map.put("TRANSACTION", TRANSACTION);
                String SYMBOL_ID = currentResponse.getParam("SYMBOL_ID");
                sendMap.map.put("SYMBOL_ID", SYMBOL_ID);
                String ACCT_TYP_TXT = currentResponse.getParam("ACCT_TYP_TXT");
                sendMap.map.put("ACCT_TYP_TXT", ACCT_TYP_TXT);
                String PLAN_TYPE = currentResponse.getParam("PLAN_TYPE");
                sendMap.map.put("PLAN_TYPE", PLAN_TYPE);
                String RR_NAME = currentResponse.getParam("RR_NAME");
                sendMap.map.put("RR_NAME", RR_NAME);
                String SEC_DESC_TXT = currentResponse.getParam("SEC_DESC_TXT");
                sendMap.map.put("SEC_DESC_TXT", SEC_DESC_TXT);
                String DIGITAL_SIGNATURES_FLG = currentResponse.getParam("DIGITAL_SIGNATURES_FLG");
                String STR_QTY = currentResponse.getParam("STR_QTY");
                sendMap.map.put("STR_QTY", STR_QTY);

                String SUB_REQUEST_TYPE_CODE = currentResponse.getParam("SUB_REQUEST_TYPE_CODE");
                sendMap.map.put("SUB_REQUEST_TYPE_CODE", SUB_REQUEST_TYPE_CODE);
                String CHKG_ACTY_REF_NUM = currentResponse.getParam("CHKG_ACTY_REF_NUM");
                sendMap.map.put("CHKG_ACTY_REF_NUM", CHKG_ACTY_REF_NUM);
                String ORDER_DATE_TIME = currentResponse.getParam("ORDER_DATE_TIME");
                sendMap.map.put("ORDER_DATE_TIME", ORDER_DATE_TIME);
                String DURATION_DATE = currentResponse.getParam("DURATION_DATE");
                sendMap.map.put("DURATION_DATE", DURATION_DATE);
                String IPO_PRC = currentResponse.getParam("IPO_PRC");
                // A missing price or "N/A" is sent as an empty LIMIT_PRICE. For example, IPO_PRC
                // "25.50" goes out as LIMIT_PRICE "25.50".
                if(null != IPO_PRC && !IPO_PRC.equals("N/A")){
                    String LIMIT_PRICE = currentResponse.getParam("IPO_PRC");
                    sendMap.map.put("LIMIT_PRICE", LIMIT_PRICE);
                } else {
                    sendMap.map.put("LIMIT_PRICE", "");
                }

                String ODL_AMT = currentResponse.getParam("ODL_AMT");
                // The stop price follows the same rule, taken from ODL_AMT.
                if(null != ODL_AMT && !ODL_AMT.equals("N/A")){
                    String STOP_PRICE = currentResponse.getParam("ODL_AMT");
                    sendMap.map.put("STOP_PRICE", STOP_PRICE);
                } else {
                    sendMap.map.put("STOP_PRICE", "");
                }


                // apprCode is set only by showViolations. So a first attempt sends "00", and a
                // retry after violations sends the returned code.
                if (null != apprCode && apprCode.length() > 0) {
                    sendMap.map.put("ORDER_APPR_CODE", apprCode);
                } else {
                    sendMap.map.put("ORDER_APPR_CODE", "00");
                }

                if (null != keyValue && keyValue.length() > 0) {
                    sendMap.map.put("KEY_VALUE", keyValue);
                } else {
                    sendMap.map.put("KEY_VALUE", "");
                }
                String KEY_VALUE = currentResponse.getParam("KEY_VALUE");
                sendMap.map.put("KEY_VALUE", KEY_VALUE);


                showProgress("Verifying...", null);
                // The reply reaches handleMessage, which confirms, shows violations or reports
                // failure depending on the return code.
                connector.disconnect(sendMap, new ServiceHandler("CancelEquityOrderService"));
            }
        }



        // Mutual fund cancels send a different set of fields, including reference numbers and the
        // security name, but no prices.
        if("Mutual Fund".equals(secProduct)) {
            ErrorInfo error = getCurrentPage();
            Connector connector;
            connector = createPage("CancelMutualFundOrderService", error);


            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {
                ParamMap sendMap = connector.getRequest();
                String SHORT_SAT = currentResponse.getParam("SHORT_SAT");
                sendMap.map.put("SHORT_SAT", SHORT_SAT);
                String ORDER_PREV_REF_NUMBER = currentResponse.getParam("ORDER_PREV_REF_NUMBER");
                sendMap.map.put("ORDER_PREV_REF_NUMBER", ORDER_PREV_REF_NUMBER);
                String ORDER_REF_NUMBER = currentResponse.getParam("ORDER_REF_NUMBER");
                sendMap.map.put("ORDER_REF_NUMBER", ORDER_REF_NUMBER);
                String ORDER_DTL_KEY = currentResponse.getParam("ORDER_DTL_KEY");
                sendMap.map.put("ORDER_DTL_KEY", ORDER_DTL_KEY);
                String ACCOUNT_NUMBER = currentResponse.getParam("ACCOUNT_NUMBER");
                sendMap.map.put("ACCOUNT_NUMBER", ACCOUNT_NUMBER);
                String SECURITY_NAME = currentResponse.getParam("SECURITY_NAME");
                sendMap.map.put("SECURITY_NAME", SECURITY_NAME);
                String CORR_NUM = currentResponse.getParam("CORR_NUM");
                sendMap.map.put("CORR_NUM", CORR_NUM);
                String ORDER_DATE_TIME = currentResponse.getParam("ORDER_DATE_TIME");
                sendMap.map.put("ORDER_DATE_TIME", ORDER_DATE_TIME);

                // Same approval-code fallback as in the equity branch.
                if (null != apprCode && apprCode.length() > 0) {
                    sendMap.map.put("ORDER_APPR_CODE", apprCode);
                } else {
                    sendMap.map.put("ORDER_APPR_CODE", "00");
                }

                if (null != keyValue && keyValue.length() > 0) {
                    sendMap.map.put("KEY_VALUE", keyValue);
                } else {
                    sendMap.map.put("KEY_VALUE", "");
                }
                String KEY_VALUE = currentResponse.getParam("KEY_VALUE");
                sendMap.map.put("KEY_VALUE", KEY_VALUE);

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("CancelMutualFundOrderService"));
            }
        }
    }

    /**
     * Handles a cancel reply whose RETURN_CODE is 1, 2 or 3. Any other code, or none, changes
     * nothing on screen beyond the fields saved below. Codes 1 and 2 open the violation dialog
     * with its default button; code 3 also sets useOkLabel.
     */
    public void showViolations(SessionState orderResponse) {
        currentResponse = orderResponse;
        String returnCode = orderResponse.getParam("RETURN_CODE");
        // Saved here so that a later cancelOrder can send them back.
        keyValue = currentResponse.getParam("KEY_VALUE");
        apprCode = currentResponse.getParam("ORDER_APPR_CODE");
        boolean success = false;
        violationTopDisplay = currentResponse.getParam("VIOLATION_TOP_DISPLAY");

        if (null != returnCode &&
                (returnCode.equals("1") || returnCode.equals("2") || returnCode.equals("3"))) {
            if (returnCode.equals("3")) {
                success = true;
            }
            LinkedList<HashMap<String, String>> violationRows
                    = new LinkedList<HashMap<String, String>>();
            String[] fieldNamesV = new String[]{"violationType", "violationMsg"};
            // The VIOLATION group must exist for these codes. Each child becomes one row holding
            // violationType and violationMsg.
            ArrayList<Node> groupV = (ArrayList<Node>) currentResponse.getGroup("VIOLATION").getChildren();
            HashMap row = new HashMap<String, String>();
            for (int i = 0; i < groupV.size(); i++) {
                Node current = groupV.get(i);
                // A fresh map for each violation, so the rows never share entries.
                row = new HashMap<String, String>();
                String[] fieldValuesV = new String[]{current.getAttribute("VIOLATION_TYPE"), current.getAttribute("VIOLATION_MSG")};
                for (int j = 0; j < fieldValuesV.length; j++) {
                    row.put(fieldNamesV[j], fieldValuesV[j]);
                }
                violationRows.add(row);
            }



            violationDialog = new ViolationFragment();
            violationDialog.homeScreen = homeScreen;
            // The shared listener intent carries paramMap and the "ViolationView" tag to the
            // dialog as its intentFactory.
            Mark listener = getListeners();
            HashMap paramMap = new HashMap<String, Object>();
            // Products other than Equity and Mutual Fund leave "code" unset.
            if("Equity".equals(secProduct)){
                paramMap.put("code","Equity");
            } else if("Mutual Fund".equals(secProduct)) {
                paramMap.put("code","Mutual Fund");
            }
            paramMap.put("list",violationRows);
            // This is the stored detail response, not the cancel reply just received.
            paramMap.put("response",response);
            paramMap.put("keyValue",keyValue);
            paramMap.put("apprCode",apprCode);
            paramMap.put("violationType",violationTopDisplay);

            ((ScreenIntent)listener).paramMap = paramMap;
            ((ScreenIntent)listener).putExtra("TAG","ViolationView");
            FragmentManager violationManager = getFragmentManager();
            violationDialog.intentFactory = listener;
            violationDialog.ackFragment = this;

            if (success) {
                violationDialog.useOkLabel = true;
            }
            // Shown through the parent fragment manager under the tag "ViolationView".
            violationDialog.show(violationManager, "ViolationView");

        }
    }
    /**
     * Chooses a detail service from secProduct and sends the order key, product text and request
     * type. Equity and Option share GetOrderDetailService, so both come back as equity rows. An
     * unmatched product sends nothing and shows no progress. orderDetails and its secProdTxt must
     * be set before this runs.
     */
    public void loadOrderDetail(){
        Connector connector;

        ParamMap sendMap;

        secProduct = (String)orderDetails.get("secProdTxt");
        if(secProduct.equals("Equity")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                // Every branch sends the same three fields; only the service name differs.
                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                // The handler carries the service name so that its reply can be routed to the
                // matching populate method.
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailService"));
            }
        } else if(secProduct.equals("Mutual Fund")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailServiceMf", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailServiceMf"));
            }
        } else if(secProduct.equals("Annuity")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailAnniutyService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailAnniutyService"));
            }
        }  else if(secProduct.equals("Fixed Income")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailFIService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailFIService"));
            }
        } else if(secProduct.equals("Option")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailService"));
            }
        } else if(secProduct.equals("Int Sec")) {
            ErrorInfo error = getCurrentPage();
            connector = createPage("GetOrderDetailIntSecService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {


                sendMap = connector.getRequest();
                if (null != orderDetails ) {
                    String ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    sendMap.map.put("ORDER_DTL_KEY",ordDtlKey);
                    ordDtlKey = (String) orderDetails.get("ordDtlKey");
                    String secProdTxt = (String) orderDetails.get("secProdTxt");
                    sendMap.map.put("PRODUCT_CODE", secProdTxt);
                    String pcsRequestType = (String) orderDetails.get("pcsRequestType");
                    sendMap.map.put("SUBREQUEST_TYPE_CODE", pcsRequestType);

                }

                showProgress("Verifying...", null);
                connector.disconnect(sendMap, new ServiceHandler("GetOrderDetailIntSecService"));
            }
        }
    }



    /**
     * Reads a boolean resource, so the result follows whichever resource variant the device's
     * configuration selects. It drives the dialog style and size, the navigation button and the
     * number of list columns.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Current list fragment. Each setupList replaces it, reading its first visible item before the
     * swap.
     */
    public ConfigSectionFragment primarySectionFragment = null;


    public SectionConfig listConfig = new SectionConfig();
    /**
     * Load-more is turned on only when this holds non-blank text; it starts empty.
     */
    public String loadMoreText = "";

    /**
     * Each call replaces the list fragment in the container, carrying over the previous list's first
     * visible item as its scroll position.
     */
    public final void setupList(SessionState result){
        currentResponse = result;

        // The list's container is in this dialog's own view, which only the child manager searches.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // On the first call there is no previous fragment, so the config keeps whatever scroll
        // position it already has.
        if (null != primarySectionFragment) listConfig.scrollPosition = primarySectionFragment.firstVisibleItem;

        Bundle args = new Bundle();
        args.putBoolean("enablePullToRefresh", true);
        if (null != loadMoreText && loadMoreText.trim().length() > 0) args.putBoolean("enableLoadMore", true);
        listConfig.rowLayout = R.layout.all_account_order_detail_row_view;;
        // The list reads its rows back from this fragment through the PageView methods.
        listConfig.dataSource = this;
        primarySectionFragment = new ConfigSectionFragment(listConfig, args);
        primarySectionFragment.setArguments(primarySectionFragment.arguments);

        primarySectionFragment.stickyEnabled = true;
        // Tablets get a two-column grid; phones get a single column.
        if (isTablet(getContext())) {
            primarySectionFragment.spanCount = 2;
            primarySectionFragment.useGrid = true;
        } else {
            primarySectionFragment.spanCount = 1;
        }
        primarySectionFragment.orientation = RecyclerView.VERTICAL;
        fragmentTransaction.replace(R.id.accountOrderDetailsGridContainer, primarySectionFragment);
        fragmentTransaction.commit();

    }

    /**
     * Token "1" builds the post-cancel confirmation with a single Ok button. "0" builds the
     * pre-cancel question with OK and Cancel. Any other token, such as "error" from the handler,
     * shows only the message.
     */
    public void showConfirmDialog(String message, String token) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage(message);
        if (token.equals("1")) {
            alertDialogBuilder.setTitle("Cancel Order Confirmation");
            alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Closes the detail dialog found by its tag, and reloads the order
                            // list only when that dialog is still found.
                            DialogFragment fragmentDialog = (DialogFragment) getFragmentManager().findFragmentByTag("Tab_AllAccountsOrderDetail");
                            arg0.cancel();
                            if (fragmentDialog != null) {
                                fragmentDialog.dismiss();
                                orderListener.reloadPage();
                            }

                        }
                    });
        } else if (token.equals("0")) {
            alertDialogBuilder.setTitle("Cancel Order");
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // This is the only place the cancel request is sent from, after the user
                    // confirms.
                    cancelOrder();

                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                }
            });
        }
        alertDialogBuilder.show();
    }

    //Internal class that handles the backend's response to a service call.
    public class ServiceHandler extends Handler{
        /**
         * Selects the reply branch in handleMessage, so it must match the name given to
         * createPage.
         */
        public String serviceName;
        public ServiceHandler(String serviceName){
            this.serviceName = serviceName;
        }

        /**
         * A Handler built without a Looper binds to the creating thread's looper. These handlers
         * are created from UI callbacks, so replies are handled on the main thread.
         */
        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                currentResponse = (SessionState) message.obj;
                // When isReady reports true, the reply's error info is shown and logged and
                // nothing else happens.
                if (currentResponse.isReady()) {
                    ErrorInfo error = currentResponse.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;
                }
                // A null RETURN_CODE makes the equals calls below throw, and the outer catch
                // reports it.
                String returnCode = currentResponse.getParam("RETURN_CODE");
                String replyMessage = currentResponse.getParam("MESSAGE");
                currentResponse.getRoot().getAttributes();
                // Cancel replies: 0 confirms, 1 to 3 carry violations, and any other code is shown
                // as an error dialog.
                if ("CancelEquityOrderService".equals(serviceName) || "CancelMutualFundOrderService".equals(serviceName)) {
                    cancelResponse =  currentResponse;
                    if (returnCode.equals("0")) {
                        //just close this dialog. The parent fragment, order fragment, has to be refreshed
                        String conformation = null;
                        // The confirmation text comes from TRADE_DESC for equity orders and from
                        // CONFIRM_TO_DISPLAY for fund orders.
                        if ("CancelEquityOrderService".equals(serviceName)) {
                            conformation = currentResponse.getParam("TRADE_DESC");
                        } else if ("CancelMutualFundOrderService".equals(serviceName)) {
                            conformation = currentResponse.getParam("CONFIRM_TO_DISPLAY");

                        }
                        showConfirmDialog(conformation, "1");
                        return;
                    } else if (returnCode.equals("1") || returnCode.equals("2") || returnCode.equals("3")) {

                        showViolations(currentResponse);
                        return;
                    } else {
                        ErrorInfo error = getCurrentPage();
                        // The page error is marked as a failure and shown. The server message then
                        // appears in a message-only dialog.
                        error.setFailure();
                        error.message = "Received unsuccessful returnCode: "+returnCode+" message:"+replyMessage;
                        openPage("handleMessage()", error);
                        showConfirmDialog(replyMessage, "error");
                        return;
                    }
                }
                // Detail replies with code 0 are routed by service name. Option orders come
                // through GetOrderDetailService, so they get equity rows.
                if (returnCode.equals("0")) {
                    if ("GetOrderDetailService".equals(serviceName)) {
                        populateEquityDetails(OrderDetailFragment.this, currentResponse);
                    } else if ("GetOrderDetailServiceMf".equals(serviceName)) {
                        populateMutualFundDetails(OrderDetailFragment.this, currentResponse);
                    } else if ("GetOrderDetailAnniutyService".equals(serviceName)) {
                        populateAnnuityDetails(OrderDetailFragment.this, currentResponse);
                    } else if ("GetOrderDetailFIService".equals(serviceName)) {
                        populateFixedIncomeDetails(OrderDetailFragment.this, currentResponse);
                    } else if ("GetOrderDetailIntSecService".equals(serviceName)) {
                        populateIntSecDetails(OrderDetailFragment.this, currentResponse);
                    } else if (serviceName.equals("VerifyAccountService")) {
                        // Only the first account is used. An empty ACCOUNT group throws, and the
                        // outer catch reports it.
                        NodeGroup groupR = currentResponse.getGroup("ACCOUNT");
                        accounts = (ArrayList<Node>)groupR.getChildren();
                        Node child = accounts.get(0);
                        String accountNumber = child.getAttribute("ACCOUNT_NUMBER");
                        String accountShortName = child.getAttribute("ACCOUNT_SHORT_NAME");

                        ErrorInfo sendError = getCurrentPage();
                        Mark listeners = getListeners();
                        try {
                            // The account is cached as the last one accessed before switching to
                            // the accounts screen, with navigateTo set to Orders.
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
                            appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accountShortName);
                             ((ScreenIntent)listeners).putExtra("fake", "true");
                            ((ScreenIntent)listeners).putExtra("navigateTo", "Orders");
                            dispatch("AccountsScreen", listeners, sendError);

                        } catch (Exception exception) {
                            reportError("handleMessage()", exception);
                        }

                    }
                }else {

                    // Any non-zero detail or verify code records a failure that holds both the
                    // code and the message.
                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received unsuccessful returnCode: "+returnCode+" message:"+replyMessage;
                    openPage("handleMessage()", error);
                    logEvent(replyMessage);
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }


    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        ArrayList<HashMap<Integer, String>> result = new ArrayList<>();
        for (HashMap<String, String> singleRow : rows) {
            for (String key : singleRow.keySet()) {
                HashMap<Integer, String> singleRowInfo = new HashMap<Integer, String>();
                singleRowInfo.put(R.id.type, String.valueOf(key));
                singleRowInfo.put(R.id.date, singleRow.get(key));
                result.add(singleRowInfo);
            }
        }
        return result;
    }
    /**
     * Pairs labels with response fields by index, so adding a field means inserting into both
     * arrays at the same position; here both hold 27. It also records CANCEL and the response,
     * which the cancel button and showViolations use.
     */
    public static void populateEquityDetails(OrderDetailFragment orderDetailFragment, SessionState response){
        HashMap<String,String> fundAssetValues2 = new HashMap<String,String>();
        String[] fieldNames2 = new String[]{"Transaction", "Description", "Status", "Date", "Symbol", "Location", "Order Type", "Order Qty", "Stop Price", "Limit Price","Execution Price","Duration","Acct Type",
                "Sales Credit","Solicited","Exchange","Ref Num","P/A Indicator","IP1","IP2","Trailers/Comments","IBD Order Receipt","Order Received From",
                "Discretion Exercised","Notes","Solteto Order Receipt","Solteto Order  Received From"};
        orderDetailFragment.cancelLabel = response.getParam("CANCEL");
        orderDetailFragment.response = response;
        String[] fieldValues2 = new String[]{response.getParam("TRANSACTION"), response.getParam("SEC_DESC_TXT"), response.getParam("SHORT_SAT"),(response.getParam("ORDER_DATE_TIME")),
                response.getParam("SYMBOL_ID"), response.getParam("DOC_LOCATION"), response.getParam("PLAN_TYPE"), response.getParam("STR_QTY"), response.getParam("ODL_AMT"), response.getParam("IPO_PRC")
                ,response.getParam("TRADE_PRICE"),response.getParam("DURATION_CODE"), response.getParam("ACCT_TYP_TXT"), response.getParam("SALES_CREDIT"),response.getParam("APPL_DIFF_ADR_IND"), response.getParam("NME_TXT1")
                , response.getParam("CHKG_ACTY_REF_NUM"), response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("RR1"), response.getParam("RR2"), response.getParam("COMMENTS_ON_CONFIRM"), response.getParam("IBD_ORDER_RECEIPT")
                , response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"), response.getParam("SEC_DISCRETION_EXCERCISED"), response.getParam("SEC_TERMS_AND_CONDITIONS"), response.getParam("SOLTETO_ORDER_RECEIPT"), response.getParam("SEC_PER_ORD_RCV_FROM_NAME")};

        // One row per field, appended to rows. Rows are replaced with an empty list in onStart
        // and reloadPage before each load.
        for (int j = 0; j < fieldValues2.length; j++) {
            // A separate single-entry map per field keeps the display order, and a repeated label
            // never overwrites an earlier one.
            HashMap<String, String> fundAsset = new HashMap<>();
            fundAsset.put(fieldNames2[j], fieldValues2[j]);
            orderDetailFragment.rows.add(fundAsset);

        }
        orderDetailFragment.setupList(response);

        // The button appears only when CANCEL is "Cancel", the product is Equity and
        // wirelessTrading is true ignoring case. An Option order loaded through the same service
        // keeps it hidden.
        if( "Cancel".equals(orderDetailFragment.cancelLabel) && "Equity".equals(orderDetailFragment.secProduct) && "True".equalsIgnoreCase(orderDetailFragment.wirelessTrading))
            orderDetailFragment.cancelLabelButton.setVisibility(View.VISIBLE);

    }
    /**
     * Same scheme as the equity version, with 25 fund fields paired by index.
     */
    public static void populateMutualFundDetails(OrderDetailFragment orderDetailFragment, SessionState response){
        HashMap<String,String> fundAssetValues2 = new HashMap<String,String>();
        String[] fieldNames2 = new String[]{"Description", "ID Type", "Security ID", "CUSIP/CINS", "Ref Num", "Status", "Transaction",
                "Order Qty","Order Amt", "Acct Type","Solicited", "Org Input Src", "Reinvest",  "Nav Indicator", "Principal", "Net Amount",
                "IP1", "IP2", "As Of Date", "IBD Order Receipt", "Order Received From", "Discretion Exercised",
                "Notes", "Solteto Order Receipt","Solteto Order Receveied From"};
        orderDetailFragment.response = response;
        orderDetailFragment.cancelLabel = response.getParam("CANCEL");
        String[] fieldValues2 = new String[]{response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"),
                response.getParam("SECURITY_NAME"), response.getParam("CUSIP_ID"), response.getParam("TRANSH_MSTCRD_REF_NUM"), response.getParam("SHORT_SAT")
                ,response.getParam("TRANSACTION"),response.getParam("ORDER_QUANTITY"), response.getParam("ORDER_AMOUNT"), response.getParam("ACCT_TYP_TXT")
                , response.getParam("APPL_DIFF_ADR_IND"), response.getParam("TRANSACTION_SOURCE"), response.getParam("REINVEST"), response.getParam("NAV_IND")
                , response.getParam("PRINCIPAL"), response.getParam("NET_AMT") , response.getParam("RR1"), response.getParam("RR2"),
                response.getParam("AS_OF_DATE"), response.getParam("IBD_ORDER_RECEIPT") , response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"),
                response.getParam("SEC_DISCRETION_EXCERCISED"), response.getParam("SEC_TERMS_AND_CONDITIONS"), response.getParam("SOLTETO_ORDER_RECEIPT")
                , response.getParam("SEC_PER_ORD_RCV_FROM_NAME")};

        for (int j = 0; j < fieldValues2.length; j++) {
            HashMap<String, String> fundAsset = new HashMap<>();
            fundAsset.put(fieldNames2[j], fieldValues2[j]);
            orderDetailFragment.rows.add(fundAsset);

        }
        orderDetailFragment.setupList(response);
        // Same three conditions, with Mutual Fund as the product.
        if( "Cancel".equals(orderDetailFragment.cancelLabel) && "Mutual Fund".equals(orderDetailFragment.secProduct) && "True".equalsIgnoreCase(orderDetailFragment.wirelessTrading))
            orderDetailFragment.cancelLabelButton.setVisibility(View.VISIBLE);

    }

    /**
     * Ten annuity fields paired by index. Unlike the equity and fund versions, it sets neither
     * response nor cancelLabel, so the cancel button stays hidden.
     */
    public static void populateAnnuityDetails(OrderDetailFragment orderDetailFragment, SessionState response){
        HashMap<String,String> fundAssetValues2 = new HashMap<String,String>();
        String[] fieldNames2 = new String[]{"Description", "ID Type", "Security ID", "Ref Num", "Status", "Request ID", "Transaction",
                "Sponser Name", "Sponser ID","Investment Amt"};

        String[] fieldValues2 = new String[]{response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"), response.getParam("SECURITY_NAME"),
                response.getParam("CHKG_ACTY_REF_NUM"), response.getParam("SHORT_SAT"), response.getParam("FI_ID"), response.getParam("TRANSACTION"), response.getParam("VENDOR_CODE"), response.getParam("VENDOR_NAME"),
                response.getParam("TRADE_PRICE")};

        for (int j = 0; j < fieldValues2.length; j++) {
            HashMap<String, String> fundAsset = new HashMap<>();
            fundAsset.put(fieldNames2[j], fieldValues2[j]);
            orderDetailFragment.rows.add(fundAsset);

        }
        orderDetailFragment.setupList(response);
    }

    /**
     * 38 fixed income fields paired by index, with no cancel handling.
     */
    public static void populateFixedIncomeDetails(OrderDetailFragment orderDetailFragment, SessionState response){
        HashMap<String,String> fundAssetValues2 = new HashMap<String,String>();
        String[] fieldNames2 = new String[]{"Description", "ID Type", "Security ID", "Ref Num", "Status", "Exchange", "Transaction",
                "Acct Type", "Order Qty","Exec Qty", "Price","Execution Price","P/A Indicator", "Solicited",
                "Executing Acct", "Maturity Date","Bond Type", "Settelment Date","IP#", "Duration",
                "Broker", "Commision", "Sales Credit", "TRN Fee", "Misc Fee",
                "Accrued Int", "Other Fee", "Perhsing Srv Chg", "Principal", "Net Amount",
                "Comm Type", "IP1", "IP2", "IBD Order Receipt", "Order Receveied From",
                "Discretion Exercised", "Solteto Order Receipt", "Solteto Order Receveied From"};

        String[] fieldValues2 = new String[]{response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"), response.getParam("SECURITY_NAME"),
                response.getParam("CHKG_ACTY_REF_NUM"), response.getParam("SHORT_SAT"), response.getParam("NME_TXT1"),response.getParam("TRANSACTION"), response.getParam("ACCT_TYP_TXT"), response.getParam("STR_QTY")
                ,response.getParam("EXEC_QTY"),response.getParam("IPO_PRC"),response.getParam("TRADE_PRICE"),
                response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("APPL_DIFF_ADR_IND"), response.getParam("EXECUTING_ACCT"), response.getParam("MATURITY_DATE")
                ,response.getParam("BOND_TYPE"), response.getParam("SETTLEMENT_DATE"), response.getParam("IP_NUMBER"), response.getParam("DURATION_CODE"),
                response.getParam("BROKER_ID"), response.getParam("COMMISSION"), response.getParam("SALES_CREDIT"), response.getParam("TRN_FEE"), response.getParam("MISC_FEE"),
                response.getParam("ACCRUED_INT"), response.getParam("OTHER_FEE"), response.getParam("SOLTETO_SRV_CHG"), response.getParam("PRINCIPAL"), response.getParam("NET_AMT"),
                response.getParam("COMM_TYPE"), response.getParam("RR1"), response.getParam("RR2"), response.getParam("IBD_ORDER_RECEIPT"), response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"),
                response.getParam("SEC_DISCRETION_EXCERCISED"), response.getParam("SOLTETO_ORDER_RECEIPT"), response.getParam("SEC_PER_ORD_RCV_FROM_NAME")};

        for (int j = 0; j < fieldValues2.length; j++) {
            HashMap<String, String> fundAsset = new HashMap<>();
            fundAsset.put(fieldNames2[j], fieldValues2[j]);
            orderDetailFragment.rows.add(fundAsset);

        }
        orderDetailFragment.setupList(response);

    }

    /**
     * 19 fields for Int Sec orders paired by index, with no cancel handling.
     */
    public static void populateIntSecDetails(OrderDetailFragment orderDetailFragment, SessionState response){
        HashMap<String,String> fundAssetValues2 = new HashMap<String,String>();
        String[] fieldNames2 = new String[]{"Description", "ID Type", "Security ID", "CUSIP/CINS", "Ref Num", "Status", "Transaction",
                "Trade Date", "Execution Qty", "Execution Price", "Trade Price Currency", "Clearing Only",
                "P/A Indicator", "Acct Type", "Solicited", "Block Trade Id", "Principal" , "IP1", "IP2"};

        String[] fieldValues2 = new String[]{response.getParam("SEC_DESC_TXT"), response.getParam("SECURITY_ID"), response.getParam("SECURITY_NAME"),
                response.getParam("CUSIP_ID"), response.getParam("REFERENCE_NUM"),response.getParam("SHORT_SAT"),response.getParam("TRANSACTION"), response.getParam("STR_TRD_DT"), response.getParam("STR_QTY")
                ,response.getParam("IPO_PRC"),response.getParam("CURRENCY_CD"),response.getParam("DVP_RVP_CLR_NUM"),
                response.getParam("PRINCIPAL_AGENCY_IND"), response.getParam("ACCT_TYP_TXT"),  response.getParam("APPL_DIFF_ADR_IND"), response.getParam("BLOCK_TRADE_ID")
                ,response.getParam("STR_PRINCIPAL"), response.getParam("RR1"), response.getParam("RR2")};

        for (int j = 0; j < fieldValues2.length; j++) {
            HashMap<String, String> fundAsset = new HashMap<>();
            fundAsset.put(fieldNames2[j], fieldValues2[j]);
            orderDetailFragment.rows.add(fundAsset);

        }
        orderDetailFragment.setupList(response);
    }

    @Override
    public boolean isVisible(String elementName) {
        // Every element is reported as visible.
        return true;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // Creates the list lazily if the list asks before onStart has set it.
        if (null == rows) rows = new LinkedList<HashMap<String, String>>();
        if (null == currentResponse) return rows;
        return rows;
    }

    @Override
    public void onIndexChanged(int index) {

    }




    /**
     * Accepts title, screen-change and account-number events and refuses all others.
     */
    @Override
    public boolean acceptsEvent(String matcherName, String eventName) {
        if (eventName.equals("SET_TITLE"))
            return true;
        if (eventName.equals("SYSTEM_SCREEN_CHANGED"))
            return true;
        if (eventName.equals("ACCT_NUM_CHANGED")) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; every other item is left unhandled.
        if (id == R.id.action_settings) {
            return true;
        }
        return false;
    }

    /**
     * Only the screen-change event has an effect: a logged warning with the new screen name.
     * Exceptions are logged, not rethrown.
     */
    @Override
    public void bindNode(String elementName, String eventName, Node node) {

        try {
            if (eventName.equals("SET_TITLE")) {
                String title = node.getAttribute("TITLE");
                return;
            }
            if (eventName.equals("SYSTEM_SCREEN_CHANGED")) {
                String screenName = node.getAttribute("SCREEN_NAME");
                logWarning("eventReceived", "Screen changed to: " + screenName);
            }
            if (eventName.equals("ACCT_NUM_CHANGED")) {
                return;
            }
        } catch (Exception ex) {
            Log.e("Exception", "Exception caught", ex);
        }
    }

    @Override
    public boolean deliversOnUiThread(String elementName, String eventName) {
        if (eventName.equals("SET_TITLE"))
            return true;
        if (eventName.equals("ACCT_NUM_CHANGED")) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        throw new NullPointerException();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
