/*
 * Drives a single check deposit screen. It collects an account, an amount, a reason and an
 * optional received date, starts a camera activity for the front and back check images, and sends
 * the deposit for verification. All taps reach onClick, which dispatches by view id. Image taps
 * run the camera permission flow, account and reason taps open picker dialogs (the reason list is
 * fetched from a service first), and the review tap builds and sends a request. ReviewHandler and
 * ReasonCodeHandler receive the replies; they either open the review confirmation screen with the
 * data gathered in dataHolder and depositData, or show an alert. checkSide, accountNumber,
 * reasonCode and the image bytes in dataHolder are state set by earlier steps and read later, at
 * permission grant or submit time.
 */
package app.checkdeposit.bridge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.util.Base64;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.model.AccountItem;
import app.model.CheckData;
import app.model.ReasonItem;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.res.BoolRes;
import app.res.IdRes;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import com.solteto.netx360.R;
import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivity;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivityTablet;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.BundleUtils;
/**
 * Also serves as a DialogInterface.OnShowListener whose onShow recolors dialog buttons. Its fields
 * and setters are public. Picker and reason fragments receive a reference to this instance
 * (depositFragment, checkFragment or listener), and setAccountInfo and setReasonText apply values
 * to the form.
 */
public class CheckDepositFragment extends AbsCheckDepositFragment implements DialogInterface.OnShowListener {
    public EditText amountText;
    public Button cancelButton, reviewButton;
    public ImageView chooseReasonArrow, chooseAccountArrow;
    public TextView accountSelectionText, reasonText, accountText;
    /**
     * When true, tapping the reason text sets a fixed label instead of calling the reason code
     * service, and setReasonText hides the reason arrow.
     */
    public boolean reasonLocked = false;
    /**
     * 1 when the tapped image's tag is FRONT (any case), 2 for any other tag. It is kept on the
     * instance so a camera launch after a permission grant uses the side from the tap that asked
     * for the permission.
     */
    public int checkSide;
    /**
     * Filled on each review tap with account, name, amount, reason and received date, then handed
     * to the review confirmation screen.
     */
    public AccountItem depositData;
    public int osVersion;
    public String deviceModel = null;
    public List<ReasonItem> reasonCodes, defaultReasonCodes;
    /**
     * Both are set together by setAccountInfo. When accountNumber is null or blank, the review tap
     * falls back to the visible account text as the account number.
     */
    public String accountNumber = null, accountName = null;
    /**
     * Sent as REASON_CODE_CHAR_1 and copied to depositData.reasonCodeChar on review; it may be
     * null, and it is then sent as null.
     */
    public String reasonCode;
    /**
     * A non-empty value makes openReviewScreen pass checkLayoutEnabled as the string "true"; null
     * or empty gives "false".
     */
    public String checkNumber;
    public String appVersion;
    public String appName;
    public LinearLayout receivedDateField;
    public TextView receivedDateText;
    /**
     * Two-digit month, two-digit day and four-digit year separated by slashes. The same pattern
     * writes the received date and parses it back when the date field is tapped, so the two stay
     * compatible.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each creation starts with an empty CheckData and AccountItem, so check data never
        // carries over from an earlier fragment instance.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        dataHolder = new CheckData();
        deviceModel = Build.MODEL;
        PackageInfo pInfo = null;
        // If the package lookup fails, only a log entry is written; appVersion and appName stay
        // null and are later sent that way in the reason code request.
        try {
            pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception", "Exception caught", e);
        }
        if (pInfo != null) {
            appVersion = pInfo.versionName;
            appName = pInfo.applicationInfo.loadLabel(requireActivity().getPackageManager()).toString();
        }
        PrintStream out = System.out;
        // The SDK level, device model, app version and app label gathered here are only used as
        // fields of the reason code request.
        osVersion = Build.VERSION.SDK_INT;
        depositData = new AccountItem();
        // Phones get a frameless light Holo dialog style; when the isTablet resource is true, the
        // default dialog style is kept.
        if(!requireActivity().getResources().getBoolean(BoolRes.isTablet))
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.check_capture_layout, container, false);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard appears, so
        // the layout stays fixed while the amount is typed.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        accountText = (TextView) v.findViewById(app.res.IdRes.account_text);
        accountText.setOnClickListener(this);

        amountText = (EditText) v.findViewById(app.res.IdRes.amount_text);
        amountText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is handled first and returns false, so the event is not consumed. The
                // keyboard is hidden, the amount is formatted and focus is dropped.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    BundleUtils.applyAmountFormat(amountText);
                    amountText.clearFocus();
                    return false;
                }

                // Done has already returned above, so this branch fires for the Search action or a
                // hardware Enter key-down. Without Shift it enables the review button and consumes
                // the event; with Shift it falls through and returns false.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE)
                        || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (event == null || !event.isShiftPressed()) {
                        reviewButton.setEnabled(true);
                        amountText.clearFocus();
                        return true; // consume.
                    }
                }
                return false; // pass on to other listeners.
            }
        });

        amountText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused the field shows the raw amount for editing; losing focus reapplies
                // the display format. This is why the click paths call clearFocus before reading
                // or leaving the field.
                if (hasFocus)
                    BundleUtils.removeAmountFormat(amountText);
                else
                    BundleUtils.applyAmountFormat(amountText);
            }
        });

        // No sign, decimal point allowed: typed input is limited to digits and a single decimal
        // point.
        amountText.setKeyListener(new DigitsKeyListener(false, true));
        amountText.setSelection(amountText.getText().length());

        /* Disable Cut, copy, select All options from menu items */
        if (!(appInstance.getAppName().equals("NetX360"))) {
            // For any app name other than the one tested here, returning false from
            // onCreateActionMode keeps the selection action mode from starting at all.
            amountText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                public void onDestroyActionMode(ActionMode mode) {
                }
            });
        }

        reasonText = (TextView) v.findViewById(app.res.IdRes.reason_text);
        // A disabled view delivers no clicks, so the reason flow stays unavailable until
        // setReasonText enables this view.
        reasonText.setEnabled(false);
        reasonText.setOnClickListener(this);

        chooseAccountArrow = (ImageView) v.findViewById(app.res.IdRes.choose_account_arrow);
        chooseAccountArrow.setOnClickListener(this);

        chooseReasonArrow = (ImageView) v.findViewById(app.res.IdRes.choose_reason_arrow);
        // Only shown, never given a click listener; the reason flow starts solely from taps on
        // reasonText.
        chooseReasonArrow.setVisibility(View.VISIBLE);


        reviewButton = (Button) v.findViewById(app.res.IdRes.review_button);
        reviewButton.setOnClickListener(this);

        cancelButton = (Button) v.findViewById(app.res.IdRes.cancel_button);
        cancelButton.setOnClickListener(this);

        // INVISIBLE hides the cancel button for the one tested app name but keeps its space in the
        // layout; other apps show it.
        if(appInstance.getAppName().equals("NetX360")){
            cancelButton.setVisibility(View.INVISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        // frontImage and backImage are inherited fields. onClick tells the two sides apart by each
        // view's tag, not by its id.
        frontImage = (ImageView) v.findViewById(app.res.IdRes.front_imageView);
        frontImage.setVisibility(View.VISIBLE);
        frontImage.setOnClickListener(this);

        backImage = (ImageView) v.findViewById(app.res.IdRes.back_imageView);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        receivedDateField = (LinearLayout) v.findViewById(app.res.IdRes.checkRcvdField);
        receivedDateText = (TextView) v.findViewById(app.res.IdRes.chkReceived_date);

        // The received date field appears only when the bundle flag ENABLE_CHECK_RECEIVED_DATE
        // equals "true" in any case and the app name matches. It then starts at today's date and
        // becomes tappable; otherwise it is removed from the layout.
        Boolean receivedDate = "true".equalsIgnoreCase(((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE")) && (appInstance.getAppName().equals("NetX360"));
        if (receivedDate) {
            receivedDateText.setOnClickListener(this);
            Date today = Calendar.getInstance().getTime();
            final String postDate = dateFormat.format(today);
            receivedDateText.setText(postDate);
            receivedDateField.setVisibility(View.VISIBLE);
        } else {
            receivedDateField.setVisibility(View.GONE);
        }
        return v;
    }


    /**
     * Picker callback: the chosen Date goes through dateFormat, so only month, day and year reach
     * the field and any time of day is dropped.
     */
    public DateTimeListener dateListener = new DateTimeListener() {

        @Override
        public void onDateTimeSet(Date data) {

            String postDate = dateFormat.format(data);
            receivedDateText.setText(postDate);

        }

    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        // Every tap on any wired control first pings the workbook keep-alive, when a workbook view
        // exists, and calls appInstance.restart() before dispatching by view id.
        if (workbookView != null)
            workbookView.pingKeepAlive();
        appInstance.restart();
        Connector connector;
        if ((v.getId() == app.res.IdRes.front_imageView) || (v.getId() == app.res.IdRes.back_imageView)) {
            amountText.clearFocus();
            // On an emulator an image tap does nothing beyond clearing the amount focus.
            if (!isEmulator()) {// check whether device is emulator
                // start the activity with result when finished capturing the
                // check
                String buttonTag = v.getTag().toString();// get the Tag value
                if ((buttonTag != null) && buttonTag.equalsIgnoreCase("FRONT"))
                    checkSide = 1;
                else
                    checkSide = 2;

                // Camera permission flow. Request code 0 here must match the case 0 in onRequestPermissionsResult, which
                // starts the camera once the permission is granted.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // With a rationale due, the bundle's CAMERA entry is marked DENIED and the
                    // permission is asked again. Later, when no rationale is due and the bundle
                    // already says DENIED, only an explanatory alert shows and no request is made.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                        ((ScreenController)activity).getBundle().putString(Manifest.permission.CAMERA, "DENIED");
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        if(!"DENIED".equalsIgnoreCase(((ScreenController)activity).getBundle().getString(Manifest.permission.CAMERA)))
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        else
                            showAlert("NetX360", "In order to work properly, NetX360 needs permission to access your Camera.", "OK");
                    }

                } else {
                    FragmentActivity activity = requireActivity();
                    Intent cameraIntent;
                    // Non-debug runs launch the tablet camera activity, and debug runs launch the
                    // other class. EXTRA_IS_TABLET is the inverse of isDebug(), so the extra
                    // always matches the class chosen.
                    if(!appInstance.isDebug())
                        cameraIntent = new Intent(activity,
                                SingleFragmentActivityTablet.CheckDepositCameraActivity.class);
                    else
                        cameraIntent = new Intent(activity,
                                SingleFragmentActivity.CheckDepositCameraActivity.class);
                    cameraIntent.putExtra("EXTRA_CHECK_SIDE", checkSide);
                    cameraIntent.putExtra("EXTRA_IS_TABLET",
                            !appInstance.isDebug());
                    // Started from the hosting activity with request code 1, the same value
                    // getRequestCode returns, so the result arrives at the activity rather than
                    // this fragment.
                    activity.startActivityForResult(cameraIntent, 1);
                }
            }
        } else if (v.getId() == app.res.IdRes.account_text || v.getId() == app.res.IdRes.choose_account_arrow) {
            // The dialog class depends on the app name: a search fragment for the tested name and
            // a picker otherwise, each given a back reference to this fragment and the home
            // screen. With a null app name no dialog opens.
            ScreenFragment accDialog = null;
            amountText.clearFocus();
            FragmentManager manager = getFragmentManager();

            if (appInstance.getAppName() != null) {
                if (appInstance.getAppName().equals("NetX360")) {
                    accDialog = new AccountSearchFragment();
                    ((AccountSearchFragment)accDialog).depositFragment = this;
                } else {
                    accDialog = new AccountPickerFragment();
                    ((AccountPickerFragment)accDialog).checkFragment = this;
                }
                accDialog.homeScreen = homeScreen;
                accDialog.show(manager, "checkDeposit");
            }
            // Recorded on every account tap so that setAccountInfo knows which view to write the
            // chosen account name into.
            accountSelectionText = accountText;
        } else if (v.getId() == app.res.IdRes.review_button) {
            if (amountText.getText() != null) {
                String amountVal = amountText.getText().toString().trim();
                // Blank or whitespace-only text skips straight to the fill-all-fields message
                // without any amount check.
                if (amountVal != null && (!amountVal.trim().equals(""))) {
                    double enteredAmount = 0.0;
                    try {
                        // Clean, parse, format, clean and parse again. The same chain builds the
                        // submitted amount string below, so the threshold test and the sent value
                        // share one normalisation.
                        enteredAmount = Double.parseDouble(BundleUtils.cleanAmount(BundleUtils.formatAmount(Double.parseDouble(BundleUtils.cleanAmount(amountVal)))));
                    } catch (NumberFormatException e) {
                        // Text such as "." keeps 0.0.
                    }
                    // Anything under one cent, zero and unreadable text included, is rejected
                    // with the greater-than-zero message.
                    if (enteredAmount >= 0.01) {
                        // A failure from createPage logs the page and closes it, then shows the
                        // error message; no request is built or sent.
                        ErrorInfo errInfo = getCurrentPage();
                        connector = createPage("SubmitCheckService", errInfo);
                        if (errInfo.isError()) {
                            openPage("onClick()", errInfo);
                            finishPage();
                            showSnackbar(errInfo.message, getView(), null);
                            return;
                        }
                        // The progress indicator appears before the empty-field check, which is
                        // why that path calls finishPage before its message.
                        showProgress("Verifying...", null);
                        ParamMap paramMap = connector.getRequest();
                        String accNumberVal;
                        // A selected account number wins; without one, the visible account text is
                        // sent as the account.
                        if (accountNumber == null || accountNumber.trim().equals(""))
                            accNumberVal = accountText.getText() == null ? "" : accountText.getText().toString().trim();
                        else
                            accNumberVal = accountNumber;

                        String amount = BundleUtils.cleanAmount(BundleUtils.formatAmount(Double.parseDouble(BundleUtils.cleanAmount(amountText.getText() == null ? "" : amountText.getText().toString().trim()))));
                        String reason = reasonText.getText() == null ? "" : reasonText.getText().toString().trim();
                        depositData.accountNumber = accNumberVal;
                        depositData.accountName = accountName;
                        depositData.amount = amount;
                        depositData.reasonCode = reason;
                        depositData.reasonCodeChar = reasonCode;
                        // depositData already holds the new values at this point even when the
                        // submission is stopped for an empty account, amount or reason.
                        if ("".equals(accNumberVal) || "".equals(amount) || "".equals(reason)) {
                            finishPage();
                            showSnackbar("Please make sure all fields properly filled before reviewing deposit.", getView(), null);
                        } else {
                            // The received date is read from the view even when its field is
                            // hidden and always stored on depositData. It is only sent as
                            // CHECK_RECEIVED_DATE under the same flag and app name test that
                            // showed the field.
                            String receivedDate = "";
                            if(receivedDateText.getText()!=null)
                                receivedDate = receivedDateText.getText().toString().trim();
                            depositData.receivedDate = receivedDate;
                            paramMap.map.put("ACCOUNT_1", accNumberVal);
                            paramMap.map.put("AMOUNT_1", amount);
                            paramMap.map.put("REASON_CODE_1", reason);
                            paramMap.map.put("REASON_CODE_CHAR_1", reasonCode);
                            paramMap.map.put("TOTAL_AMOUNT", amount);
                            paramMap.map.put("IQAIMAGE", "true");
                            if ("true".equalsIgnoreCase(((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE")) && (appInstance.getAppName().equals("NetX360"))) {
                                paramMap.map.put("CHECK_RECEIVED_DATE", receivedDate);
                            }
                            String ibdId, rrNum;
                            if (appInstance.getAppName().equals("NetX360")) {
                                // Bundle.getString gives null for a missing key, so an absent
                                // ibdId or rrNum is put into the request as null.
                                ibdId = ((ScreenController) activity).getBundle().getString("ibdId");
                                paramMap.map.put("IBD_ID", ibdId);
                                rrNum = ((ScreenController) activity).getBundle().getString("rrNum");
                                paramMap.map.put("RR_NUM", rrNum);
                            }
                            byte[] frontImageInByte = dataHolder.frontImageBytes;
                            byte[] backImageInByte = dataHolder.backImageBytes;
                            // Base64-encode both check images
                            if (frontImageInByte != null && backImageInByte != null) {

                                String frontImageString = Base64.encodeToString(
                                        frontImageInByte, Base64.DEFAULT);
                                String backImageString = Base64.encodeToString(
                                        backImageInByte, Base64.DEFAULT);
                                paramMap.map.put("FRONT_IMAGE", frontImageString);
                                paramMap.map.put("BACK_IMAGE", backImageString);
                            }
                            // The request goes to connector.disconnect with a new ReviewHandler,
                            // whose handleMessage receives a SessionState in msg.obj.
                            connector.disconnect(paramMap, new CheckDepositFragment.ReviewHandler());
                        }
                    } else {
                        showSnackbar("Amount value should be greater than zero.", getView(), null);
                    }
                } else {
                    showSnackbar("Please make sure all fields are properly filled before reviewing the deposit.", getView(), null);
                }
            }

        } else if (v.getId() == app.res.IdRes.cancel_button) {
            // Finishes the whole hosting activity, not just this dialog.
            requireActivity().finish();
        } else if (v.getId() == app.res.IdRes.reason_text) {
            amountText.clearFocus();
            // A locked reason only sets the fixed label and makes no service call.
            if (reasonLocked) {
                reasonText.setText("Check Deposit");
            } else {
                // Otherwise a GET request to BaseCheckService carries the account number plus
                // device and app details, and ReasonCodeHandler turns the reply into a reason
                // picker.
                ErrorInfo errInfo = getCurrentPage();
                connector = createPage("BaseCheckService", errInfo);
                if (errInfo.isError()) {
                    openPage("onClick()", errInfo);
                    showSnackbar(errInfo.message, getView(), null);
                } else {
                    if (workbookView != null)
                        workbookView.pingKeepAlive();
                    ParamMap paramMap = connector.getRequest();
                    paramMap.rootName = "GET";
                    System.out.print("AccountNumber is .... : " + accountNumber);
                    paramMap.rootName = "GET";
                    paramMap.map.put("ACCOUNT_NUMBER",
                            accountNumber);
                    paramMap.map.put("DEVICE_CATEGORY", "DROID");
                    paramMap.map.put("APP_VERSION", appVersion);
                    paramMap.map.put("APP_NAME", appName);
                    paramMap.map.put("DEVICE_MODEL", deviceModel);
                    paramMap.map.put("DEVICE_OS_VERSION", String.valueOf(osVersion));
                    showProgress("Verifying...", null);
                    connector.disconnect(paramMap, new CheckDepositFragment.ReasonCodeHandler());
                }
            }
        } else if (v.getId() == app.res.IdRes.chkReceived_date) {
            // Existing text seeds the picker through dateFormat.parse; empty text opens the picker
            // with its own default date.
            String postDate = receivedDateText.getText().toString();
            Date dateValue;
            FragmentManager manager = requireActivity().getSupportFragmentManager();
            if(postDate!=null && !postDate.equalsIgnoreCase("")){
                try {
                    dateValue = dateFormat.parse(postDate);
                    // The picker settings match in both branches; only showWithDate versus show
                    // differs.
                    SlideDateTimePicker picker = new SlideDateTimePicker(manager);
                    picker.listener = dateListener;
                    picker.initialDate = null;
                    picker.minDate = null;
                    picker.maxDate = null;
                    picker.is24HourView = false;
                    picker.is24HourView = true;
                    picker.isCancellable = false;
                    picker.themeResId = 0;
                    picker.indicatorColor = 0;
                    picker.showWithDate(dateValue);
                } catch (ParseException e) {
                    // an unparsable date opens no picker
                }

            }else{
                SlideDateTimePicker picker = new SlideDateTimePicker(manager);
                picker.listener = dateListener;
                picker.initialDate = null;
                picker.minDate = null;
                picker.maxDate = null;
                picker.is24HourView = false;
                picker.is24HourView = true;
                picker.isCancellable = false;
                picker.themeResId = 0;
                picker.indicatorColor = 0;
                picker.show();
            }
        }
    }

    /**
     * Shares the fragment's own dataHolder and depositData objects, home screen and workbook view
     * with the review screen instead of building new ones.
     */
    public void openReviewScreen() {
        ReviewConfirmationFragment reviewPage = new ReviewConfirmationFragment();
        reviewPage.checkInfo = dataHolder;
        reviewPage.depositInfo = depositData;
        reviewPage.homeScreen = homeScreen;
        reviewPage.checkLayoutEnabled = (checkNumber != null && !checkNumber.equalsIgnoreCase("")) ? "true" : "false";
        reviewPage.workbookView = workbookView;
        reviewPage.show(getFragmentManager(), "reviewScreen");
    }

    // Handles the response of the check submission.
    public class ReviewHandler extends Handler {
        /**
         * Every reply first closes the page via finishPage. When isReady() returns true the reply
         * is handled as a failure: its ErrorInfo is logged through openPage and its message shown,
         * and a message containing "Connection timed out" also logs a feature action.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState sessionState = (SessionState) msg.obj;
                if (sessionState.isReady()) {
                    ErrorInfo errInfo = sessionState.getListener();

                    if (errInfo.message != null && (errInfo.message.contains("Connection timed out"))) {
                        logFeatureAction("RCDDEPTIMOUT", "CheckDeposit review failed - Single check deposit", "Success", "");
                    }
                    openPage("handleMessage()", errInfo);
                    showSnackbar(errInfo.message, getView(), null);
                } else {
                    // "0" copies the check fields from the reply into dataHolder and opens the
                    // review screen. 20007 or 20008 gives a Continue/Cancel alert tied to the
                    // session. 20025 or 20026 asks for a check number. Any other code logs an
                    // error and shows a single OK alert.
                    String returnCode = sessionState.getParam("RETURN_CODE");
                    String detailedMessage = sessionState.getParam("DETAILED_MESSAGE");
                    // A reply without RETURN_CODE makes this equals call throw, which lands in the
                    // catch below and shows the generic message.
                    if (returnCode.equals("0")) {
                        dataHolder.abaNumber = sessionState.getParam("ABANUMBER");
                        dataHolder.enterpriseId = sessionState.getParam("ENTERPRISE_ID");
                        dataHolder.checkAccountNumber = sessionState.getParam("CHECK_ACCOUNT_NUMBER");
                        dataHolder.amount = sessionState.getParam("CHECK_AMOUNT");
                        dataHolder.checkNumber = sessionState.getParam("CHECK_NUMBER");
                        dataHolder.cutoffTime = sessionState.getParam("CHECK_PROCESS_CUTOFF_TIME");
                        dataHolder.sessionId = sessionState.getParam("SESSION_ID");
                        dataHolder.frontImage = sessionState.getParam("FRONT_IMAGE");
                        dataHolder.backImage = sessionState.getParam("BACK_IMAGE");
                        openReviewScreen();
                    } else if (returnCode.equals("20007") ||  returnCode.equals("20008") ) {
                        showAlert(CheckDepositFragment.this,
                                appInstance.getAppName(), sessionState.getParam("DETAILED_MESSAGE"), true, "Continue", "Cancel", sessionState);
                    } else if(returnCode.equals("20025") || returnCode.equals("20026")){
                        showCheckNumberDialog(CheckDepositFragment.this,
                                appInstance.getAppName(), sessionState.getParam("EMPTY_CHK_MESSAGE"),true, "Continue", "Cancel", sessionState);
                    } else {
                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.reset();
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + detailedMessage;
                        openPage("handleMessage()",
                                errorInfo);
                        String detailedMsg = sessionState
                                .getParam("DETAILED_MESSAGE");
                        if (detailedMsg != null && !(detailedMsg.trim()
                                .equals(""))) {
                            detailedMessage = detailedMsg;

                        } else {
                            // With no DETAILED_MESSAGE the code is appended. For return code "31",
                            // the alert reads "The system is currently not available, please try
                            // again later. (Code 31)".
                            detailedMessage = "The system is currently not available, please try again later."
                                    + " (Code " + returnCode + ")";
                        }
                        showAlert(CheckDepositFragment.this,
                                appInstance.getAppName(),
                                detailedMessage, false, "OK", null,
                                null);
                    }

                }
            } catch (Exception exp) {
                // Any exception from the reply, such as a failed cast or a missing parameter, is
                // reported and ends in the same generic unavailable alert.
                reportError("handleMessage()", exp);
                showAlert(CheckDepositFragment.this,
                        appInstance.getAppName(), "The system is currently not available, please try again later.", false, "OK", null, null);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, the camera request, is handled. A denial or an empty result array
        // does nothing, leaving the user to tap the image again.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant this picks the same camera activity class as a normal tap,
                    // and EXTRA_IS_TABLET reports the device type. The side used is the
                    // checkSide stored on the tap that asked for the permission.
                    FragmentActivity activity = requireActivity();
                    Intent cameraIntent = new Intent(activity, !appInstance.isDebug()
                            ? SingleFragmentActivityTablet.CheckDepositCameraActivity.class
                            : SingleFragmentActivity.CheckDepositCameraActivity.class);
                    cameraIntent.putExtra("EXTRA_CHECK_SIDE", checkSide);
                    cameraIntent.putExtra("EXTRA_IS_TABLET",
                            !appInstance.isDebug());
                    activity.startActivityForResult(cameraIntent, 1);
                }
            }
        }
    }

    @Override
    public int getRequestCode() {
        // Matches the request code used when the camera activity is started.
        return 1;
    }

    /**
     * With dual set, Continue runs ConfirmAmountListener with the session and Cancel runs
     * CheckDepositCancelDismissListener. Otherwise the single button is placed in the negative
     * slot with CancelFragmentListener.
     */
    public static void showAlert(final CheckDepositFragment base,
                                 final String title, final String message, boolean dual, final String confirmText,
                                 final String cancelText, final SessionState session) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(base.requireActivity());
        alertDialog.setTitle(title);
        // For a 20026 session with a null or empty message, a fixed amount-mismatch text replaces
        // the message.
        if (session != null && session.getParam("RETURN_CODE").equals("20026") && (message == null || message.equalsIgnoreCase("")))
            alertDialog.setMessage("The amount you entered does not match the amount on the check. Enter the amount on check to continue");
        else
            alertDialog.setMessage(message);

        if (dual) {
            alertDialog.setPositiveButton(confirmText, new ConfirmAmountListener(base, session));
            alertDialog.setNegativeButton(cancelText, new CheckDepositCancelDismissListener(base));
        } else
            alertDialog.setNegativeButton(confirmText, new CancelFragmentListener(base));
        // Showing Alert Message
        alertDialog.show();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The cast and both getButton calls assume an AlertDialog that has both a positive and a
        // negative button; getButton returns null for a button never set.
        AlertDialog alert = (AlertDialog) dialog;
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    public static void showCheckNumberDialog(final CheckDepositFragment base,
                                             final String title, String message, boolean dual, final String confirmText,
                                             final String cancelText, final SessionState session) {

        // The dialog shows an input field from a custom layout, and the message is prefixed with a
        // newline. An empty message falls back to text asking for the check number manually.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(base.requireActivity());
        View promptsView = LayoutInflater.from(base.requireActivity()).inflate(
                R.layout.fragment_custom_alert, null);

        final EditText userInput = (EditText) promptsView
                .findViewById(IdRes.editTextDialogUserInput);

        // set fragment_custom_alert layout to alertdialog builder
        alertDialog.setView(promptsView);
        alertDialog.setTitle(title);
        alertDialog.setMessage((message == null || message.equalsIgnoreCase("")) ? "\nWe are unable to read the check number from the image. Please enter the check number manually or skip to proceed further without the check number." : "\n" + message);

        String confirmMsg2 = confirmText;
        if (dual) {
            // In dual mode the dialog cannot be cancelled by back or an outside touch, so the user
            // has to choose Continue or Cancel.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(confirmMsg2, new AmountEntryListener(
                    base, userInput, session));

            alertDialog.setNegativeButton(cancelText, new DismissFragmentListener(
                    base));
        } else
            alertDialog.setNegativeButton(confirmMsg2, new QuestionCancelListener(
                    base));

        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // AlertDialog creates its buttons only during show(), so the positive button is fetched
        // afterwards and starts disabled.
        Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setEnabled(false);

        // The watcher receives the dialog itself along with the fragment, giving it access to the
        // dialog while the check number is typed.
        userInput.addTextChangedListener(new SecondaryFieldWatcher(base, dialog));
    }

    public class ReasonCodeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // As in ReviewHandler, isReady() true means failure: the error is logged through
            // openPage, timeouts log a feature action, and the message is recorded with logEvent.
            try {
                finishPage();
                SessionState sessionState = (SessionState) msg.obj;

                if (sessionState.isReady()) {
                    ErrorInfo errInfo = sessionState.getListener();
                    openPage("handleMessage()", errInfo);
                    if (errInfo.message != null && (errInfo.message.contains("Connection timed out"))) {
                        logFeatureAction("RCDDEPTIMOUT", "CheckDeposit reasoncode failed - Single check deposit", "Success", "");
                    }
                    logEvent(errInfo.message);
                } else {
                    String returnCode = sessionState.getParam("RETURN_CODE");
                    String responseMessage = sessionState.getParam("MESSAGE");
                    String detailedMessage = null;
                    // On "0", each REASON_CODE_MORE child becomes a ReasonItem, with
                    // FULL_DESCRIPTION as label and SOURCE_CODE as value. The list is also handed
                    // to the workbook view as pendingItems.
                    if (returnCode.equals("0")) {
                        NodeGroup reasonCodeData = sessionState.getGroup("REASON_CODE_MORE");
                        reasonCodes = new ArrayList<>();
                        // Default reason codes
                        defaultReasonCodes = new ArrayList<>();
                        ArrayList<Node> nodesReason = (ArrayList<Node>) reasonCodeData
                                .getChildren();
                        if (nodesReason != null && nodesReason.size() > 0) {
                            Node reasonNode;
                            ReasonItem reason;
                            for (int i = 0; i < nodesReason.size(); i++) {
                                reasonNode = nodesReason.get(i);
                                reason = new ReasonItem();
                                reasonNode.getAttribute("FACT_CODE");
                                reason.label = reasonNode
                                        .getAttribute("FULL_DESCRIPTION");
                                reason.value = reasonNode
                                        .getAttribute("SOURCE_CODE");
                                reasonCodes.add(reason);
                            }
                            if (workbookView != null)
                                workbookView.pendingItems = reasonCodes;
                            // Default reason codes
                            NodeGroup reasonCodeData2 = sessionState.getGroup("REASON_CODE_DEFAULT");
                            ArrayList<Node> nodesReason2 = (ArrayList<Node>) reasonCodeData2.getChildren();
                            for (int i = 0; i < nodesReason2.size(); i++) {
                                reasonNode = nodesReason2.get(i);
                                reason = new ReasonItem();
                                reasonNode.getAttribute("FACT_CODE");
                                reason.label = reasonNode.getAttribute("FULL_DESCRIPTION");
                                reason.value = reasonNode.getAttribute("SOURCE_CODE");
                                defaultReasonCodes.add(reason);
                            }

                            if (reasonCodes == null) {
                                startHostScreen("The reason codes are not available, please close Check Deposit then try again.", null, null);
                                return;
                            }

                            // The picker shows only reasonCodes, and this fragment is its listener
                            // for the chosen reason.
                            ReasonCodeFragment reasonDialog = new ReasonCodeFragment();
                            reasonDialog.reasons = reasonCodes;
                            reasonDialog.listener = CheckDepositFragment.this;
                            reasonDialog.show(getFragmentManager(), "reasoncode");
                        } else {
                            // An empty or missing REASON_CODE_MORE list shows a plain no-results
                            // alert whose Ok button only cancels it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

                            if (appInstance.getAppName() != null) {
                                builder.setTitle(appInstance.getAppName());
                            }
                            builder.setMessage("There are no results available");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();

                                }
                            });
                            builder.show();
                        }

                    } else {
                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.reset();
                        // The logged text uses the reply's MESSAGE; the user alert prefers
                        // DETAILED_MESSAGE and otherwise appends the return code to the generic
                        // text.
                        errorInfo.message = "Received unsuccessful returnCode: "
                                + returnCode + " message:"
                                + responseMessage;
                        openPage("handleMessage()",
                                errorInfo);

                        detailedMessage = sessionState.getParam("DETAILED_MESSAGE");

                        if (detailedMessage == null || detailedMessage.trim().equals("")) {
                            detailedMessage = "The system is currently not available, please try again later." + " (Code " + returnCode + ")";
                        }
                        showAlert(CheckDepositFragment.this,
                                appInstance.getAppName(),
                                detailedMessage, false, "OK", null,
                                null);
                    }

                }
            } catch (Exception exp) {
                // Unlike ReviewHandler, exceptions here are only logged, not reported, before the
                // generic alert.
                Log.e("Exception", "Exception caught", exp);
                showAlert(
                        CheckDepositFragment.this, appInstance.getAppName(),
                        "The system is currently not available, please try again later.", false, "OK", null, null);
            }

        }
    }

    /**
     * accountSelectionText is assigned only by an account tap, so this must follow that tap;
     * before it, the field is null.
     */
    public void setAccountInfo(String accName, String accNumber) {
        accountSelectionText.setText(accName);
        this.accountNumber = accNumber;
        this.accountName = accName;
    }

    /**
     * Enabling the view is what makes it clickable and lets the reason flow start. The arrow's
     * visibility follows reasonLocked each time a reason is set.
     */
    public void setReasonText(String reasonText) {
        this.reasonText.setText(reasonText);
        this.reasonText.setEnabled(true);
        if (reasonLocked)
            chooseReasonArrow.setVisibility(View.INVISIBLE);
        else
            chooseReasonArrow.setVisibility(View.VISIBLE);
    }

}
