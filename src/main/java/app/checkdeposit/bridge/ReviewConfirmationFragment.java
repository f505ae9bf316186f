/*
 * Runs the review-then-confirmation dialog for depositing a single check. onCreateView fills the
 * review screen from depositInfo and checkInfo, which must be set before the view is created, and
 * the submit button sends them through submitDeposit. DepositResponseHandler takes the server
 * reply and does one of three things: it switches the same view into its confirmation state with
 * showConfirmation, it shows a one-button or two-button alert, or it opens a ViolationFragment.
 * After a successful deposit by a logged-in user, subscribeToAlert sends a second request, whose
 * reply goes to SubscribeAlertHandler. The review label's text also acts as shared state, because
 * back navigation reads it to decide whether to reset the deposit form.
 */
package app.checkdeposit.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import com.solteto.netx360.R;
import app.model.AccountItem;
import app.model.CheckData;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenIntent;

import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The fragment is its own click listener, so each clickable view registered in onCreateView and
 * showConfirmation is routed through onClick, which branches on the view id.
 */
public class ReviewConfirmationFragment extends AbsCheckDepositFragment implements View.OnClickListener {
    public Button submitButton;
    public Button cancelButton;
    public View rootView;
    public ImageView frontImageView;
    public ImageView backImageView;
    public TextView amountText, accountText, reasonText;
    public SharedPreferences prefs;
    public TextView statusLabel;
    public TextView dateTimeText;
    public TextView transactionIdText;
    public TextView reviewLabel;
    public TextView regionLabel;
    public TextView makeAnotherDepositLabel;
    /**
     * showViolations assigns this each time violations arrive, replacing any earlier
     * ViolationFragment with a new one.
     */
    public ViolationFragment violationFragment;
    public TextView disclaimerText;
    public TextView cutoffTimeLabel;
    public ImageView navigateBackButton;

    public LinearLayout receivedDateLayout, checkLayout;
    public TextView receivedDateText;
    /**
     * Both must be assigned before onCreateView runs, because it reads them without null checks.
     * On success, DepositResponseHandler overwrites several checkInfo fields with the values the
     * server returns.
     */
    public CheckData checkInfo;
    public AccountItem depositInfo;
    /**
     * Read from the private shared preferences under Region1, empty when absent, and shown as is
     * in the region label.
     */
    public String region;
    public TextView checkNumberText;
    /**
     * Compared case-insensitively with "true"; null or any other value hides the check layout.
     */
    public String checkLayoutEnabled;

    /**
     * Side 1 loads the front drawable and side 2 the back; any other value does nothing. On an
     * emulator neither image is set, so the image views keep their layout defaults.
     */
    private void updateImage(int side) {
        if (!isEmulator()) {
            if (side == 1) {
                frontImageView.setImageDrawable(checkInfo.frontDrawable);
            } else if (side == 2) {
                backImageView.setImageDrawable(checkInfo.backDrawable);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the Holo light theme; onCreateDialog picks this theme up through
        // getTheme().
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {

                // The label reads Confirmation only after showConfirmation has run. Back after a
                // finished deposit therefore clears the form and closes the dialog, while back
                // during review keeps the default dialog behaviour.
                if (reviewLabel.getText().toString().equalsIgnoreCase("confirmation")) {
                    workbookView.resetForm();
                    dismiss();
                } else {
                    super.onBackPressed();
                }
            }
        };
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.review_confirmation_view, container, false);
        Activity activity = getActivity();
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        region = prefs.getString("Region1", "");
        regionLabel = (TextView) rootView.findViewById(R.id.RegionLabel);
        regionLabel.setText(region);

        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        // showViolations later copies this value into the ViolationFragment it creates.
        homeScreen = "CheckDepositScreen";

        // For the app name compared here, the cancel button is made invisible but keeps its layout
        // space. Other apps can cancel, which finishes the whole host activity.
        if (appInstance.getAppName().equals("NetX360")) {
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        navigateBackButton = (ImageView) rootView.findViewById(R.id.review_navigateback);
        navigateBackButton.setOnClickListener(this);

        statusLabel = (TextView) rootView.findViewById(R.id.status_label);
        statusLabel.setOnClickListener(this);

        makeAnotherDepositLabel = (TextView) rootView.findViewById(R.id.make_another_deposit);
        makeAnotherDepositLabel.setOnClickListener(this);


        frontImageView = (ImageView) rootView.findViewById(R.id.front_imageView);
        frontImageView.setVisibility(View.VISIBLE);
        frontImageView.setOnClickListener(this);

        backImageView = (ImageView) rootView.findViewById(R.id.back_imageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(this);

        accountText = (TextView) rootView.findViewById(R.id.account_text);
        accountText.setText(depositInfo.accountName);

        amountText = (TextView) rootView.findViewById(R.id.amount);

        String formattedAmount = "";
        // The amount is shown only when it is not blank. The raw value is cleaned, parsed and
        // reformatted by BundleUtils, then prefixed with a dollar sign. Double.parseDouble throws
        // NumberFormatException if the cleaned text is not a number.
        if (depositInfo.amount != null && !depositInfo.amount.trim().equals("")) {
            String cleanAmount = BundleUtils.cleanAmount(depositInfo.amount);
            double d = Double.parseDouble(cleanAmount);
            formattedAmount = BundleUtils.formatAmount(d);
            amountText.setText("$" + formattedAmount);
        }

        reasonText = (TextView) rootView.findViewById(R.id.reason);
        reasonText.setText(depositInfo.reasonCode);

        receivedDateLayout = (LinearLayout) rootView.findViewById(R.id.checkRcvdField);
        receivedDateText = (TextView) rootView.findViewById(R.id.chkReceived_date);
        // Uses the same flag and app-name test as submitDeposit, so the received date is shown
        // exactly when it is also sent.
        String enableReceivedDate = ((ScreenController) this.activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
        if ("true".equalsIgnoreCase(enableReceivedDate) && appInstance.getAppName().equals("NetX360")) {
            receivedDateText.setText(depositInfo.receivedDate);
            receivedDateLayout.setVisibility(View.VISIBLE);
        } else {
            receivedDateLayout.setVisibility(View.GONE);
        }
        //Fetch CutOff time label from view and set the cutoff time
        cutoffTimeLabel = (TextView) rootView.findViewById(R.id.cutofftime_label);
        // Replaces the @CUTOFFTIME placeholder in the label with the check's cutoff time, passing
        // "3 PM EST" as the fallback argument.
        BundleUtils.fillPlaceholder(cutoffTimeLabel, "@CUTOFFTIME", checkInfo.cutoffTime, "3 PM EST", null);
        disclaimerText = (TextView) rootView.findViewById(R.id.deposit_disclaimer_text);

        reviewLabel = (TextView) rootView.findViewById(R.id.review_label);

        checkLayout = (LinearLayout) rootView.findViewById(R.id.chklayout);
        if ("true".equalsIgnoreCase(this.checkLayoutEnabled)) {
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            checkLayout.setVisibility(View.GONE);
        }

        checkNumberText = (TextView) rootView.findViewById(R.id.chkNum);
        checkNumberText.setText(checkInfo.checkNumber);
        // The images are set last, through updateImage, which skips them on emulators.
        updateImage(1);
        updateImage(2);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Every click, whatever its target, refreshes the workbook keep-alive and restarts
        // appInstance before the id is examined.
        if (workbookView != null)
            workbookView.pingKeepAlive();
        appInstance.restart();
        int id = v.getId();
        // Submit sends the request without the duplication flag; DepositResponseHandler deals with
        // a reply that asks the user to confirm.
        if (id == R.id.submit_button) {
            submitDeposit(false);
        }
        // This runs on every click, after a submit has already started, so an open dialog tagged
        // AccountFullProfile is closed whatever was clicked.
        final DialogFragment customFragment = (DialogFragment) getFragmentManager().findFragmentByTag("AccountFullProfile");
        if (customFragment != null) customFragment.dismiss();
        // Other apps finish the activity. Otherwise, if the label still reads REVIEW in any case,
        // the form is kept; any other text, such as the Confirmation set by showConfirmation,
        // resets the form before the dialog closes.
        if (id == R.id.review_navigateback) {
            if (!appInstance.getAppName().equals("NetX360")) {
                getActivity().finish();
            } else {
                if (!reviewLabel.getText().toString().equalsIgnoreCase("REVIEW")) {
                    workbookView.resetForm();
                }
                this.dismiss();
            }
        }
        if (id == R.id.status_label)
            this.verifyAccount(depositInfo.accountNumber != null ? depositInfo.accountNumber.trim() : "");
        // The form is reset before dismissing, so the workbook is ready for a new check.
        if (id == R.id.make_another_deposit) {
            workbookView.resetForm();
            this.dismiss();
        }
        if (id == R.id.review_label) {
            if (!appInstance.getAppName().equals("NetX360")) {
                getActivity().finish();
            } else {
                dispatch("DashBoardScreen", null, getCurrentPage());

            }
        }
        // Cancel finishes the host activity, not just this dialog.
        if (id == R.id.cancel_button) {
            getActivity().finish();
        }

    }

    /*
     * Checks whether the device is a real one or emulator.
     */
    @Override
    public boolean isEmulator() {
        // Matches a product of exactly "sdk" or one containing "_sdk" or "sdk_". For example,
        // "sdk_gphone_x86" matches through "sdk_".
        return Build.PRODUCT != null && (Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.contains("_sdk") || Build.PRODUCT.contains("sdk_"));

    }

    /**
     * Passing true adds ALLOW_DUPLICATION=true to the request; with false the key is left out
     * entirely rather than sent as false.
     */
    public void submitDeposit(boolean allowDuplication) {

        ErrorInfo info = getCurrentPage();
        Connector connector = createPage("DepositCheckService", info);
        // createPage reports failure through info. On error the snackbar shows its message and the
        // method returns before any progress indicator starts, so nothing needs hiding.
        if (info.isError()) {
            openPage("onClick()", info);
            showSnackbar(info.message, getView(), null);
            return;
        }
        showProgress("Verifying...", null);

        ParamMap map = connector.getRequest();
        map.map.put("ACCOUNT_1", depositInfo.accountNumber);
        map.map.put("AMOUNT_1", depositInfo.amount);
        map.map.put("REASON_CODE_1", depositInfo.reasonCode);
        map.map.put("REASON_CODE_CHAR_1", depositInfo.reasonCodeChar);
        map.map.put("CHECK_NUMBER", checkInfo.checkNumber);
        // Only one check is deposited, so the total amount is sent as the same value as the check
        // amount.
        map.map.put("CHECK_AMOUNT", checkInfo.amount);
        map.map.put("TOTAL_AMOUNT", checkInfo.amount);
        map.map.put("ENTERPRISE_ID", checkInfo.enterpriseId);
        map.map.put("ABANUMBER", checkInfo.abaNumber);
        map.map.put("SESSION_ID", checkInfo.sessionId);
        map.map.put("IQAIMAGE", "true");
        String enableReceivedDate = ((ScreenController) this.activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
        if ("true".equalsIgnoreCase(enableReceivedDate) && appInstance.getAppName().equals("NetX360")) {
            map.map.put("CHECK_RECEIVED_DATE", depositInfo.receivedDate);
        }
        // IBD_ID and RR_NUM are read from the host bundle keys ibdId and rrNum and are sent only
        // for this app name; other apps send neither key.
        if (appInstance.getAppName().equals("NetX360")) {
            String ibdId = ((ScreenController) this.activity).getBundle().getString("ibdId");
            map.map.put("IBD_ID", ibdId);
            String rrNum = ((ScreenController) this.activity).getBundle().getString("rrNum");
            map.map.put("RR_NUM", rrNum);
        }

        map.map.put("CHECK_ACCOUNT_NUMBER", checkInfo.checkAccountNumber);
        if (allowDuplication)
            map.map.put("ALLOW_DUPLICATION", "true");

        // Images are attached only when both byte arrays exist; if either is null, neither image
        // key is sent. Ready-made image strings are used when both are non-empty. Otherwise both
        // byte arrays are Base64-encoded with DEFAULT flags, which wrap the output into lines.
        if (checkInfo.frontImageBytes != null && checkInfo.backImageBytes != null) {

            if (checkInfo.frontImage != null && !checkInfo.frontImage.equalsIgnoreCase("")
                    && checkInfo.backImage != null && !checkInfo.backImage.equalsIgnoreCase("")) {
                map.map.put("FRONT_IMAGE", checkInfo.frontImage);
                map.map.put("BACK_IMAGE", checkInfo.backImage);

            } else {
                String frontImage = Base64.encodeToString(checkInfo.frontImageBytes,
                        Base64.DEFAULT);
                map.map.put("FRONT_IMAGE", frontImage);
                String backImage = Base64.encodeToString(checkInfo.backImageBytes,
                        Base64.DEFAULT);
                map.map.put("BACK_IMAGE", backImage);
            }

        }

        // A Handler built with no arguments binds to the current thread's Looper, so the reply's
        // handleMessage runs on that thread.
        DepositResponseHandler handler = new DepositResponseHandler();
        connector.disconnect(map, handler);

    }

    /**
     * Turns the review screen into the confirmation screen in place: it hides the check photos and
     * the submit button, shows the transaction and date rows, and changes the label that back
     * navigation reads.
     */
    public void showConfirmation() {

       /* Start of hiding few Layouts once the check has been validated */
        View view = (LinearLayout) rootView.findViewById(R.id.photo_frame_layout);
        view.setVisibility(View.GONE);

        view = (LinearLayout) rootView.findViewById(R.id.transaction_id_layout);
        view.setVisibility(View.VISIBLE);
        view = (LinearLayout) rootView.findViewById(R.id.deposit_disclaimer_layout);
        view.setVisibility(View.VISIBLE);
        view = rootView.findViewById(R.id.transaction_id_layout_seperator);
        view.setVisibility(View.VISIBLE);

        view = (LinearLayout) rootView.findViewById(R.id.date_time_layout);
        view.setVisibility(View.VISIBLE);
        view = rootView.findViewById(R.id.date_time_layout_seperator);
        view.setVisibility(View.VISIBLE);

        transactionIdText = (TextView) rootView.findViewById(R.id.transaction_id_text);
        // The check's enterprise id is shown as the transaction id.
        transactionIdText.setText(checkInfo.enterpriseId);

        dateTimeText = (TextView) rootView.findViewById(R.id.date_time_text);
        // Stamps the deposit time as the current moment, stores it on checkInfo, and formats it
        // with the check's own dateFormat.
        Date date = checkInfo.depositDate = new Date();
        dateTimeText.setText(checkInfo.dateFormat.format(date).toString());


        submitButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.INVISIBLE);
        TextView makeAnotherDepositButton = (TextView) rootView.findViewById(R.id.make_another_deposit);
        makeAnotherDepositButton.setVisibility(View.VISIBLE);
        TextView statusLabel = (TextView) rootView.findViewById(R.id.status_label);
        if (!appInstance.getAppName().equals("NetX360")) {
            statusLabel.setVisibility(View.INVISIBLE);
        } else {
            statusLabel.setVisibility(View.VISIBLE);

        }
        makeAnotherDepositButton.setVisibility(View.VISIBLE);
        // onBackPressed and the navigate-back click both depend on this text no longer being
        // REVIEW.
        reviewLabel.setText("Confirmation");
        navigateBackButton.setImageResource(R.drawable.ic_action_cancel);
        navigateBackButton.setOnClickListener(this);


        LinearLayout l = (LinearLayout) rootView.findViewById(R.id.deposit_header_layout);
        l.setBackgroundColor(Color.parseColor("#a7ffeb"));
        l.setGravity(Gravity.CENTER);
        TextView depositHeaderText = (TextView) rootView.findViewById(R.id.deposit_header_text);
        depositHeaderText.setVisibility(View.GONE);
        TextView depositSuccessMessageText = (TextView) rootView.findViewById(R.id.deposit_submitted_text);
        depositSuccessMessageText.setVisibility(View.VISIBLE);
        cutoffTimeLabel.setVisibility(View.GONE);
        String holdPeriod = checkInfo.holdPeriod;
        //Set the disclaimer to include the hold period label
        BundleUtils.fillPlaceholder(disclaimerText, "@HOLDPERIOD", holdPeriod, "5", null);
        logFeatureAction("RCDCONFIRMSC", "Check deposit confirmation screen - Single check deposit Enterprise ID: " + checkInfo.enterpriseId, "Success", "");

    }

    /*
     * Shows an alert with two buttons when confirm is set, otherwise with a single button.
     */
    public static void showAlert(ReviewConfirmationFragment fragment, String title, String message, boolean confirm,
                                 String firstButtonText, String secondButtonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // With confirm, the first text labels the positive button and the second the negative one.
        // Without it, only a negative button with the first text is added and secondButtonText is
        // ignored.
        if (confirm) {
            builder.setPositiveButton(firstButtonText, new CancelClickListener(fragment));
            builder.setNegativeButton(secondButtonText, new CancelDialogListener(fragment));
        } else {
            builder.setNegativeButton(firstButtonText, new SingleButtonCancelListener(fragment));
        }
        builder.show();
    }

    /**
     * Builds one map per VIOLATION child node, keyed level, code and description. The list reaches
     * a new ViolationFragment through the ScreenIntent returned by getListeners.
     */
    public static void showViolations(ReviewConfirmationFragment fragment, SessionState res) {

        LinkedList<HashMap<String, String>> violationList = new LinkedList<HashMap<String, String>>();

        String violationValues[] = {"", "", ""};
        String violationTags[] = {"level", "code", "description"};
        // The acknowledgement button is shown only when ALLOWABLE_DEPOSIT equals Y, ignoring case.
        boolean isApproved = res.getParam("ALLOWABLE_DEPOSIT").equalsIgnoreCase("Y");
        ArrayList<Node> nodes = (ArrayList) res.getNode("VIOLATIONS").getGroup("VIOLATION").getChildren();

        Node node;
        HashMap<String, String> violation = new HashMap<String, String>();
        for (int num = 0; num < nodes.size(); num++) {

            node = nodes.get(num);
            // Each node needs a new map, because the list keeps references to them. Reusing the
            // violationValues array is fine, since its strings are copied into each map.
            violation = new HashMap<String, String>();
            // RULE_LEVEL S maps to Severe, A to Approval Required, and anything else, including a
            // missing attribute, to Warning. For example, a node with RULE_LEVEL "a" gets level
            // "Approval Required".
            violationValues[0] = "S".equalsIgnoreCase(node.getAttribute("RULE_LEVEL")) ? "Severe" :
                    "A".equalsIgnoreCase(node.getAttribute("RULE_LEVEL")) ? "Approval Required" :
                            "Warning";
            violationValues[1] = node.getAttribute("RULE_CODE");
            violationValues[2] = node.getAttribute("RULE_MESSAGE");

            for (int t = 0; t < violationTags.length; t++) {
                violation.put(violationTags[t], violationValues[t]);
            }

            violationList.add(violation);
        } // for loop

        fragment.violationFragment = new ViolationFragment();
        fragment.violationFragment.homeScreen = fragment.homeScreen;


        // The cast assumes getListeners returns a ScreenIntent; the violation list travels in its
        // paramMap under the key violationList.
        Mark nextMark = fragment.getListeners();
        HashMap<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("violationList", violationList);
        ((ScreenIntent) nextMark).paramMap = requestMap;
        fragment.violationFragment.violationText = "Your request has certain Violations";
        fragment.violationFragment.showAckButton = isApproved;
        FragmentManager fm = fragment.getFragmentManager();
        fragment.violationFragment.intentFactory = nextMark;
        // Gives the violation dialog a reference back to this fragment.
        fragment.violationFragment.violationFragmentRef = fragment;
        fragment.violationFragment.show(fm, "ViolationView");

    }

    /**
     * Subscribes the deposited account to a deposit alert. In this code it is called only from
     * DepositResponseHandler, after a successful deposit while the user is logged in.
     */
    public void subscribeToAlert() {

        ErrorInfo info = getCurrentPage();
        Connector connector = createPage("SubscribeAlertService", info);
        if (info.isError()) {
            openPage("onClick()", info);
            // Unlike submitDeposit, the snackbar here is given no message when setup fails.
            showSnackbar(null, getView(), null);
            return;
        }


        ParamMap map = connector.getRequest();
        // User, session and IBD values come from the host activity's bundle; the IBD key read here
        // is IBD, not the ibdId read in submitDeposit.
        String userId = ((ScreenController) this.activity).getBundle().getString("USER_ID");
        String sessionId = ((ScreenController) this.activity).getBundle().getString("SESSION_ID");
        String accountNumber = depositInfo.accountNumber;
        // The request root is named POST, and the remaining literal keys are sent unchanged with
        // every subscription.
        map.rootName = "POST";
        map.map.put("USER_ID", userId);
        String ibdId = ((ScreenController) this.activity).getBundle().getString("IBD");
        map.map.put("IBD_ID", ibdId);
        map.map.put("PRODUCT_CODE", "NXP");
        map.map.put("DEVICE_CATEGORY", "AND");
        map.map.put("SITE_ID", "NT123456");
        map.map.put("ALERT_CODE", "chkDpst");
        map.map.put("SUB_STATUS", "S");
        map.map.put("SESSION_ID", sessionId);
        map.map.put("STATUSCDLIST", "DPX");
        map.map.put("ACCOUNT_NUMBER", accountNumber);

        showProgress("Verifying...", null);
        SubscribeAlertHandler handler = new SubscribeAlertHandler("SubscribeAlertService");
        // This request goes through connect, whereas submitDeposit uses disconnect.
        connector.connect(map, handler);


    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Every path first hides the progress indicator started in submitDeposit and calls finishPage.
     * Any exception thrown while reading the reply is passed to reportError.
     */
    public class DepositResponseHandler extends Handler {

        @Override
        public void handleMessage(final Message msg) {

            try {
                hideLoading();
                finishPage();
                SessionState res = (SessionState) msg.obj;
                // A reply whose isReady is true is handled as a failure: the error info is opened
                // and its message shown. A message containing "Connection timed out" is also
                // logged as a timeout action.
                if (res.isReady()) {
                    ErrorInfo info = res.getListener();
                    openPage("handleMessage()", info);
                    if (info.message != null && info.message.contains("Connection timed out")) {
                        logFeatureAction("RCDDEPTIMOUT", "CheckDeposit submit failed - Single check deposit", "Success", "");
                    }
                    showSnackbar(info.message, getView(), null);
                    return;
                }
                String retCode = res.getParam("RETURN_CODE");
                String detailMsg = res.getParam("DETAILED_MESSAGE");
                res.getRoot().getAttributes();
                // Return code 0 means success. The server's check values overwrite checkInfo
                // before showConfirmation, so the confirmation screen and the hold-period
                // disclaimer show them.
                if (retCode.equals("0")) {
                    checkInfo.abaNumber = res.getParam("ABANUMBER");
                    checkInfo.checkAccountNumber = res.getParam("CHECK_ACCOUNT_NUMBER");
                    checkInfo.amount = res.getParam("CHECK_AMOUNT");
                    checkInfo.checkNumber = res.getParam("CHECK_NUMBER");
                    checkInfo.holdPeriod = res.getParam("CHECK_HOLD_PERIOD");
                    showConfirmation();
                    if (appInstance.getLoginState()) {
                        subscribeToAlert();
                    }
                } else if (retCode.equals("20020") || retCode.equals("20007")) {
                    showAlert(ReviewConfirmationFragment.this, appInstance.getAppName(), detailMsg, true, "Continue", "Cancel");
                } else if (retCode.equals("40006")) {
                    showViolations(ReviewConfirmationFragment.this, res);
                } else {
                    showAlert(ReviewConfirmationFragment.this, appInstance.getAppName(), detailMsg, false, "OK", null);
                }
            } catch (Exception ex) {
                reportError("handleMessage()", ex);
            }
        }

    }

    /**
     * Only the isReady failure path opens the error info. Any other reply just clears the progress
     * indicator and shows nothing to the user.
     */
    public class SubscribeAlertHandler extends Handler {

        public SubscribeAlertHandler(String serviceName) {

        }

        @Override
        public void handleMessage(final Message msg) {

            try {
                hideLoading();
                finishPage();
                SessionState res = (SessionState) msg.obj;
                if (res.isReady()) {
                    ErrorInfo info = res.getListener();
                    openPage("handleMessage()", info);

                    return;
                }
            } catch (Exception ex) {
                // Logs the exception to logcat before passing it to reportError.
                Log.e("Exception", "Exception caught", ex);
                reportError("handleMessage()", ex);
            }
        }
    }
}
