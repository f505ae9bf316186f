/*
 * Passcode entry dialog for a one-time code: it reads the typed code, sends it to
 * ValidateSecAuthService (or to ForgotSecAuthService when secAuthValidate is false), and reacts to
 * the reply through AuthResponseHandler. A reply code of 0 for a login stores the response as
 * lastResponse and chains into checkAppVersion, whose AppVersionHandler either resumes login
 * through ServiceResponseHandler or, for application states 1 to 5, shows an update dialog or logs
 * a notice. NotNowListener on the optional update dialog also resumes login. The companion
 * OtpFragment held in fragment shares its countdown timer, resend layout and resend flag with this
 * screen, so it must be assigned before the view is created or closeAll runs.
 */
package app.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.io.PrintStream;

import app.util.BundleUtils;
public class OtpVerifyFragment extends ScreenFragment implements PageView, View.OnKeyListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    public View rootView;
    public EditText passcodeField;
    public Button continueButton;
    public android.widget.TextView resendButton;
    /**
     * Companion OTP request fragment; closeAll and onCreateView dereference it without a null
     * check, so it must be set before either runs.
     */
    public OtpFragment fragment;
    public android.widget.ImageView navigateBackView;
    /**
     * Copied from rememberSwitch on each validating Continue tap and sent as REMEMBER_COMPUTER
     * with the value Yes or No.
     */
    public boolean rememberComputer = false;
    public SwitchCompat rememberSwitch;
    /**
     * When equal to true in any letter case, the resend control closes the OTP request dialog
     * instead of asking for a new code; null counts as false.
     */
    public String canCancel;
    /**
     * Overwritten with the given view by each AuthResponseHandler and AppVersionHandler
     * constructor; NotNowListener reads it to resume login.
     */
    public PageView callback;
    public String appUrl;
    public String userId;
    /**
     * Login reply saved on a successful ValidateSecAuthService call; replayed to
     * ServiceResponseHandler when the version check lets login continue.
     */
    public SessionState lastResponse;

    /**
     * True sends the passcode to ValidateSecAuthService; false sends it to ForgotSecAuthService
     * and disables the remember switch, which only takes effect if set before onCreateView.
     */
    public boolean secAuthValidate  = true;
    /**
     * Sent as FORCE_OUT_SESSION; becomes true once the user accepts the return code 10 prompt.
     */
    public String forceOut = "false";


    @Override
    public void closeAll(){
        //Close OTP request dialog on correct OTP
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("RequestOTPView");
        // When the request dialog is already gone, the timer and dismissal are skipped, but
        // fragment.closeAll below still runs.
        if(dialog != null) {
            if (fragment.countdownTimer != null) {  //Kill the timer if already ongoing
                // Cancel stops the countdown so no tick runs against a dismissed dialog, and purge
                // clears cancelled tasks from the timer's queue.
                fragment.countdownTimer.cancel();fragment.countdownTimer.purge();
            }
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the activity
            // has already saved its state, such as when a reply arrives after the app went to the
            // background.
            dialog.dismissAllowingStateLoss();
        }

        fragment.closeAll(); //Close OTP sent dialog i.e. otpfragment
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same dismissal as the first half of closeAll, but without fragment.closeAll, so the
     * companion fragment stays open.
     */
    public void closeOtpRequest(){
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("RequestOTPView");
        if(dialog != null) {
            if (fragment.countdownTimer != null) {  //Kill the timer if already ongoing
                fragment.countdownTimer.cancel();fragment.countdownTimer.purge();
            }
            dialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Asks GetIbdAppVersionsService whether this build may run, sending the version and IBD read
     * from the controller activity's bundle; the reply goes to AppVersionHandler, which decides
     * whether login resumes.
     */
    public void checkAppVersion(){

        ErrorInfo status = getCurrentPage();
        Connector connector = createPage("GetIbdAppVersionsService",status);

        // createPage reports problems through the status it was given, so status must be checked
        // before the connector is used.
        if(status.isError()) {
            openPage("onClick()", status);
            logEvent(status.message);
            return;
        }

        ParamMap extra = connector.getRequest();

        // A key missing from the bundle makes getString return null, which is put into the request
        // as is.
        String CURRENT_APP_VERSION = ((ScreenController)this.activity).getBundle().getString("CURRENT_APP_VERSION");
        String IBD = ((ScreenController)this.activity).getBundle().getString("IBD");

        extra.map.put("IBD_ID", IBD);
        extra.map.put("APP_VERSION", CURRENT_APP_VERSION);
        extra.map.put("PLATFORM_CODE", "360AN");
        extra.map.put("APP_NAME", "Netx360AndroidUniversal");

        showProgress("Verifying...", null);
        // The connector is handed the request and the handler whose handleMessage later receives
        // the SessionState reply.
        connector.disconnect(extra, new AppVersionHandler(this,"IbdAppVersionService"));



    }


    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        // Clearing focus first lets PasscodeFocusListener hide the keyboard; then only the request
        // dialog is closed.
        if(buttonId == ResourceIds.navigate_back ){
            passcodeField.clearFocus();
            this.closeOtpRequest();
        }
        if(buttonId == ResourceIds.otpContinueBTn) {

            if(secAuthValidate) {
                //prepare passcode
                String passcode = passcodeField.getText().toString().replace(" ", "");
                rememberComputer = rememberSwitch.isChecked();


                // If BundleUtils.isBlank judges the code blank, no request is sent and no message
                // is shown.
                if (!BundleUtils.isBlank(passcode)) {
                    //make service connector
                    ErrorInfo status = getCurrentPage();
                    Connector connector = createPage("ValidateSecAuthService", status);
                    if (status.isError()) {
                        // On a connector error the field is emptied so a new code must be typed.
                        passcodeField.setText("");
                        openPage("onClick()", status);
                        logEvent(status.message);
                    } else {

                        String remflag = "";
                        if (rememberComputer) {
                            remflag = "Yes";
                        } else {
                            remflag = "No";
                        }

                        ParamMap extra = connector.getRequest();
                        extra.map.put("PASSCODE", passcode);
                        extra.map.put("REMEMBER_COMPUTER", remflag);


                        showProgress("Verifying...", null);
                        connector.disconnect(extra, new AuthResponseHandler(this,"ValidateSecAuthService"));
                    }
                }
            }else{

                // This path sends the text unchanged, without the space stripping or blank check
                // of the validation path.
                String pincode = passcodeField.getText().toString();

                ErrorInfo status = getCurrentPage();
                Connector connector = createPage("ForgotSecAuthService",status);

                if(status.isError()) {
                    openPage("onClick()", status);
                    logEvent(status.message); //Log a Connectors error
                }else{
                    ParamMap extra = connector.getRequest();
                    extra.map.put("PASSCODE", pincode);
                    showProgress("Verifying...", null);
                    connector.disconnect(extra, new AuthResponseHandler(this,"ForgotSecAuthService"));


                }

            }
        }
        if(buttonId == ResourceIds.codebutton) {
            // When canCancel is not true, resendRequested is raised before requestOtp is called on
            // the companion fragment.
            if (canCancel != null && canCancel.equalsIgnoreCase("true")) {
                closeOtpRequest();
            } else {
                fragment.resendRequested = true;
                fragment.requestOtp();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public boolean onKey(View view, int keycode, KeyEvent event) {

        int buttonId = view.getId();
        if(buttonId == ResourceIds.passcode) {

        }

        // Returning false leaves every key event to the field's default handling.
        return false;
    }

    @Override
    public boolean isBusy() {
        return rememberComputer;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {

        PrintStream out = System.out;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);// no-frame dialog style
    }

    public class PasscodeFocusListener implements android.view.View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Hide the keyboard when the passcode field loses focus
            int id = v.getId();
            if (id == ResourceIds.passcode) {
                if (!hasFocus) {
                    // getActivity comes from the enclosing fragment, so this listener relies on
                    // the fragment still being attached when focus changes.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.otp_verify_passcode, container, false);
        setCancelable(false);//Do not cancel this dialog

        TextView description=(TextView)rootView.findViewById(ResourceIds.phonetype);
        navigateBackView = (android.widget.ImageView)rootView.findViewById(ResourceIds.navigate_back);
        navigateBackView.setOnClickListener(this);


        continueButton=(Button)rootView.findViewById(ResourceIds.otpContinueBTn);
        continueButton.setOnClickListener(this);
        // Starts grey; the text watcher below switches between the enabled and disabled looks as
        // text comes and goes.
        continueButton.setTextColor(Color.parseColor("#acacac"));
        resendButton=(android.widget.TextView)rootView.findViewById(ResourceIds.codebutton);

        resendButton.setOnClickListener(this);
        rememberSwitch = (SwitchCompat)rootView.findViewById(ResourceIds.switchbutton);
        // Read here, so secAuthValidate must be set before the view is built for the switch to be
        // disabled.
        if(!secAuthValidate)
            rememberSwitch.setEnabled(false);

        String text= "Once you have received the code enter it here.";
        description.setText(Html.fromHtml(text));
        passcodeField = (EditText)rootView.findViewById(ResourceIds.passcode);



        passcodeField.setOnKeyListener(this);
        // Keeps layout and the Continue button in step with whether any text is present: typing
        // the first digit centres the text with wide spacing and enables Continue, deleting the
        // last one reverts both.
        passcodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    passcodeField.setGravity(Gravity.CENTER);
                    // Keeps the cursor after the last character once the gravity has changed.
                    passcodeField.setSelection(passcodeField.getText().length());
                    passcodeField.setLetterSpacing(1.0f);
                } else {
                    passcodeField.setLetterSpacing(0.0f);
                    passcodeField.setGravity(Gravity.LEFT);
                }
                if (passcodeField.getText().toString().length() > 0) {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
                    continueButton.setEnabled(true);
                    continueButton.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    // Overrides the plain LEFT gravity set just above, so an empty field ends up
                    // vertically centred and left aligned.
                    passcodeField.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled));
                    continueButton.setEnabled(false);
                    continueButton.setTextColor(Color.parseColor("#acacac"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                String tempEst = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open as the dialog appears; the focus listener hides it again when
        // the field loses focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);  // Force open
        PasscodeFocusListener focusListener = new PasscodeFocusListener();
        passcodeField.setOnFocusChangeListener(focusListener);
        passcodeField.requestFocus();

        // The resend area lives in this layout but is stored on the companion fragment and made
        // visible.
        fragment.resendLayout=(LinearLayout) rootView.findViewById(ResourceIds.resendCode_enable);
        fragment.resendLayout.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Handles replies for ValidateSecAuthService and ForgotSecAuthService by RETURN_CODE: 10
     * offers to force out an existing session, 3 shows the message and closes everything, 0
     * continues, any other code reports a failure.
     */
    public class AuthResponseHandler extends android.os.Handler {
        public String serviceName;
        public PageView listener;

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState response = (SessionState) msg.obj;

                //Check service error
                if (response.isReady()) {
                    ErrorInfo status = response.getListener();
                    openPage("handleMessage()", status);
                    logEvent(status.message);
                    return;
                }
                //Browse service response
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");

                // A null RETURN_CODE would throw here and reach reportError through the catch
                // below.
                if (returnCode.equalsIgnoreCase("10")) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("NetX360");
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {

                            // Resends to ValidateSecAuthService with FORCE_OUT_SESSION true, and a
                            // fresh handler runs that reply through these same branches.
                            forceOut="true";
                            ErrorInfo status = getCurrentPage();
                            Connector connector = createPage("ValidateSecAuthService",status);
                            if(status.isError()) {
                                openPage("onClick()", status);
                                logEvent(status.message);
                                return;
                            }

                            ParamMap extra = connector.getRequest();
                            extra.map.put("FORCE_OUT_SESSION", forceOut);
                            showProgress("Verifying...", null);
                            connector.disconnect(extra, new AuthResponseHandler(OtpVerifyFragment.this,"ValidateSecAuthService"));
                        }
                    });

                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // Cancel only closes this alert, leaving the passcode dialog open.
                            dialog.cancel();
                        }
                    });
                    alertDialogBuilder.show();
                } else if (returnCode.equals("3")) {
                    AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("NetX360");
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // OK closes the request dialog and the companion fragment through
                            // closeAll.
                            closeAll();
                        }
                    });
                    alertDialogBuilder.show();




                } else if (!returnCode.equals("0")) {
                    ErrorInfo status = getCurrentPage();
                    status.setFailure();
                    // Example: code 7 with message Locked becomes Received returnCode:7 with
                    // message:Locked.
                    status.message = "Received returnCode:" + returnCode + " with message:" + message;
                    openPage("handleMessage()", status);
                    logEvent(message);
                    return;


                }else if(returnCode.equals("0")){
                    // A successful validation stops the countdown first, even when the reply is
                    // not a login type.
                    if ("ValidateSecAuthService".equals(serviceName)) {
                        if (fragment.countdownTimer != null) {  //Kill the timer if already ongoing
                            fragment.countdownTimer.cancel();
                            fragment.countdownTimer.purge();
                        }
                        // Only a login type reply is stored and moves on to the version check;
                        // other types end here.
                        if(response.getType().equalsIgnoreCase("login")){
                            lastResponse = response;

                            // Store login details on the listener
                            String iburcode = response.getParam("CORR_NUM");
                            // CORR_NUM is stored under the IBD key on the listener view;
                            // checkAppVersion then reads IBD from the activity bundle.
                            listener.putValue("IBD",iburcode);

                            String Elastic = response.getParam("ELASTIC_SEARCH");
                            listener.putValue("ELASTIC_SEARCH", Elastic);
                            checkAppVersion();

                        }
                    }
                    if ("ForgotSecAuthService".equals(serviceName)) {
                        ErrorInfo status = getCurrentPage();
                        if (!returnCode.equals("0")) {
                            status.setFailure();
                            status.message = "Received returnCode:" + returnCode + " with message:" + message;
                            openPage("handleMessage()", status);
                            logEvent(message);
                        }else{
                            // A successful ForgotSecAuthService reply opens the new password
                            // dialog for the stored userId, with the listener view as its
                            // controller.
                            NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
                            newPasswordFragment.userId = userId;
                            newPasswordFragment.controller = listener;
                            newPasswordFragment.homeScreen = "UserIdNewScreen";
                            newPasswordFragment.show(getFragmentManager(), "NewPasswordView");
                        }
                    }
                }

            } catch (Exception error) {
                // Any exception, such as a missing parameter or a failed cast of msg.obj, is
                // reported rather than escaping the handler.
                reportError("handleMessage()", error);
            }
        }

        public AuthResponseHandler(PageView view,String service) {
            serviceName = service;
            listener = view;
            // Also replaces the enclosing fragment's callback, which NotNowListener later uses.
            callback =view;

        }
    }


    /**
     * Handles the GetIbdAppVersionsService reply, using APPLICATION_STATE to decide whether login
     * continues at once, waits on an update dialog, or stops with a logged notice.
     */
    public class AppVersionHandler extends android.os.Handler {
        public PageView listener;

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState response = (SessionState) msg.obj;
                //Check service error
                if (response.isReady()) {
                    ErrorInfo status = response.getListener();
                    openPage("handleMessage()", status);
                    // Even when the version service itself fails, the error is shown and the saved
                    // login is still resumed, so that failure does not block login.
                    new ServiceResponseHandler(listener,"ValidateSecAuthService").handleLoginResponse(lastResponse);

                    //Browse service response
                }else {

                    String RETURN_CODE = response.getParam("RETURN_CODE");
                    String MESSAGE = response.getParam("MESSAGE");
                    // A missing or non-numeric state makes parseInt throw; the catch reports it
                    // and login is not resumed.
                    int APPLICATION_STATE = Integer.parseInt(response.getParam("APPLICATION_STATE"));
                    // Kept on the fragment, which both update dialogs hand to UpdateAppListener.
                    appUrl = response.getParam("APP_URL");
                    String STATE = response.getParam("RETURN_CODE");


                    // Example: state 1 shows an optional dialog whose Not Now resumes login, 2
                    // shows a dialog with only Update, 3 to 5 just log a notice and leave login
                    // stopped, and 0 or any other value resumes login immediately.
                    switch (APPLICATION_STATE) {
                        case 1:
                            showScreenDialog("A new version of the application is available!", null, "OPTIONAL");
                            break;
                        case 2:
                            showUpdateRequired("A new version of the application is required! ");
                            break;
                        case 3:
                            logEvent("The application is temporarily unavailable. ");
                            break;
                        case 4:
                            logEvent("This is a Beta build to be used only for supporting the debugging of issues and is not intended for actual application usage.");
                            break;
                        case 5:
                            logEvent("This version of Beta is no longer valid. Please download the NetX360 Mobile application from the App Store. Thank you.");
                            break;

                        default:
                            new ServiceResponseHandler(listener,"ValidateSecAuthService").handleLoginResponse(lastResponse);
                        break;
                    }
                }
            } catch (Exception error) {
                reportError("handleMessage()", error);
            }
        }

        public AppVersionHandler(PageView view,String service) {
            listener = view;
            // Like AuthResponseHandler, overwrites the enclosing fragment's callback with view,
            // which NotNowListener reads.
            callback = view;
        }
    }

    @Override
    public void showScreenDialog(String message, ConfirmDialogConfig dialog, String label){
        android.app.AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle("CONFIRMATION");

        // Add the buttons
        builder1.setPositiveButton("Update", new UpdateAppListener(OtpVerifyFragment.this));

        builder1.setNegativeButton("Not Now", new NotNowListener(OtpVerifyFragment.this));
        AlertDialog alert11 = builder1.create();
        // Neither an outside touch nor back closes it, so one of the two buttons must be chosen.
        alert11.setCanceledOnTouchOutside(false);
        alert11.setCancelable(false);
        alert11.show();


    }

    /**
     * Required update prompt with a single Update button; having no Not Now, it never resumes
     * login.
     */
    public void showUpdateRequired(String message){
        android.app.AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(message);
        builder1.setTitle("MESSAGE");

        // Add the buttons
        builder1.setPositiveButton("UPDATE", new UpdateAppListener(OtpVerifyFragment.this));

        AlertDialog alert11 = builder1.create();
        alert11.setCanceledOnTouchOutside(false);
        alert11.setCancelable(false);
        alert11.show();


    }

}
