/*
 * Shows a frameless, non-cancelable security-question dialog. The user types an answer, and
 * Continue or Enter sends it through a Connector together with a remember-computer flag.
 * ValidateSecAuthHandler branches on the reply's RETURN_CODE. On "0" with a login-type reply, it
 * stores the reply in lastResponse and calls fetchAppVersions. AppVersionHandler then reads
 * APPLICATION_STATE: it shows an update dialog, logs a notice, or passes lastResponse to
 * ServiceResponseHandler. Both handler constructors overwrite lastRequest, and the version step
 * depends on lastResponse having been stored first. A one-second timer task starts when the view
 * is created and is stopped on success or by closeValidation.
 */
package app.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import app.util.BundleUtils;

import java.io.PrintStream;
import java.util.Timer;

/**
 * Acts as the click handler for Continue and Cancel, and as the key handler for the answer field,
 * so onClick and onKey tell views apart by id.
 */
public class SecurityVerifyFragment extends ScreenFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Every edit to this field re-runs the text watcher, which enables Continue when there is text
     * and disables it when the field is empty.
     */
    public EditText answerEditText;
    public TextView continueButton, questionTextView;
    public TextView regionLabel;
    public String appUrl, region;
    public SharedPreferences sharedPreferences;
    /**
     * Stays null until a "0" reply of type login arrives; AppVersionHandler reads it in both its
     * error branch and its continue-login branch.
     */
    public SessionState lastResponse;
    /**
     * Overwritten by each ValidateSecAuthHandler and AppVersionHandler constructor; in this class
     * the value passed in is always this fragment.
     */
    public PageView lastRequest;
    /**
     * Read from the switch at each submit and sent as "Yes" or "No"; it is false until the first
     * submit.
     */
    public boolean rememberComputer = false;

    /**
     * Kept as a string because it goes straight into the request map; it is set to "true" only
     * when the user accepts the return-code "10" dialog, and nothing here sets it back.
     */
    public String forceOutSession = "false";
    /**
     * A single Timer serves the fragment's whole life; once cancel is called, java.util.Timer
     * rejects further scheduling on it.
     */
    public final Timer timer = new Timer();
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog no frame and the Holo light theme, so the inflated layout supplies all
        // the visible chrome.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view;

        view = inflater.inflate(R.layout.sa_new_layout, container, false);

        // Back presses and outside touches can't dismiss the dialog; only Cancel, the return-code
        // "3" dialog or closeAll close it.
        setCancelable(false);
        // A window feature must be requested before the window's content is set, which is why this
        // runs here rather than after the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With no stored region the label shows an empty string.
        region = sharedPreferences.getString("Region1", "");

        regionLabel = (TextView) view.findViewById(ResourceIds.RegionLabel);
        regionLabel.setText(region);

        continueButton = (TextView) view.findViewById(ResourceIds.continue_sa_vfy_idnty);
        continueButton.setOnClickListener(this);
        // Continue starts disabled so that an empty answer can't be sent by click; the watcher
        // below is the only code here that enables it.
        continueButton.setTextColor(Color.parseColor("#acacac"));
        continueButton.setEnabled(false);

        TextView cancelButton = (TextView) view.findViewById(ResourceIds.cancel_sa_vfy_idnty);
        cancelButton.setOnClickListener(this);

        answerEditText = (EditText) view.findViewById(ResourceIds.sa_ans_vfy_idnty);
        answerEditText.setOnKeyListener(this);

        answerEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field itself rather than s; typing "a" gives length 1 and enables
                // Continue, and deleting back to "" gives 0 and disables it.
                String text = answerEditText.getText().toString();
                int textlength = text.length();

                if (textlength > 0) {
                    // Phones swap the background drawable and the text color, while tablets change
                    // only the text color, so both branches must be edited together.
                    if (!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
                        continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
                        continueButton.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        continueButton.setTextColor(Color.parseColor("#0091ea"));
                    }
                    continueButton.setEnabled(true);
                } else {
                    if (!getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)) {
                        continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled));
                        continueButton.setTextColor(Color.parseColor("#acacac"));
                    } else {
                        continueButton.setTextColor(Color.parseColor("#66000000"));
                    }
                    continueButton.setEnabled(false);
                }
            }
        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard implicitly and then focuses the field so typing can start at
        // once.
        imm.showSoftInput(answerEditText, InputMethodManager.SHOW_IMPLICIT);
        answerEditText.requestFocus();

        // Hides the keyboard whenever the answer field loses focus, including when Cancel clears
        // focus.
        FocusKeyboardListener focusListener = new FocusKeyboardListener();
        answerEditText.setOnFocusChangeListener(focusListener);

        questionTextView = (TextView) view.findViewById(ResourceIds.sa_question_vfy_idnty);
        ScreenController screenController = (ScreenController) activity;
        // The question text comes from the hosting activity's bundle, so the activity must
        // implement ScreenController and hold SECURITY_QUESTION.
        String question = screenController.getBundle().getString("SECURITY_QUESTION");

        questionTextView.setText(question);

        IdleTimeoutTask idleTimeoutTask = new IdleTimeoutTask(this);
        // A zero delay and a 1000 ms period mean the first run happens immediately and later runs
        // follow every second on the timer's own thread.
        timer.scheduleAtFixedRate(idleTimeoutTask, 0, 1000);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The timer is cancelled only when the fragment manager finds "SAValidationView"; purge then drops the
     * cancelled task.
     */
    public void closeValidation() {
        // When no fragment carries the tag, the method does nothing at all.
        // dismissAllowingStateLoss lets this run from handler callbacks even after state has been
        // saved.
        androidx.fragment.app.DialogFragment saValidationView = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("SAValidationView");
        if (saValidationView != null) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            saValidationView.dismissAllowingStateLoss();
        }
    }


    /** The login this question led to is done. */
    @Override
    public void closeAll() {
        // Delegates to closeValidation, so the same tag lookup decides whether anything closes.
        closeValidation();
    }

    public void onClick(View v) {

        int view = v.getId();

        if (view == ResourceIds.continue_sa_vfy_idnty) {
            submitAnswer();

        } else if (view == ResourceIds.cancel_sa_vfy_idnty) {
            // Clearing focus first fires FocusKeyboardListener, which hides the keyboard before
            // the dialog goes away.
            answerEditText.clearFocus();
            closeValidation();
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean status = false;
        int view = v.getId();
        if (view == ResourceIds.sa_ans_vfy_idnty) {
            // Checking ACTION_DOWN submits once per Enter press rather than on both down and up;
            // returning true consumes the key.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                submitAnswer();
                status = true;
            }
        }
        return status;
    }

    public void submitAnswer() {
        // Progress is shown before the blank check, so every exit path below calls finishPage.
        showProgress("Verifying...", null);

        SwitchCompat remember = ((SwitchCompat) getView().findViewById(ResourceIds.sa_vfy_idnty_rembr_switch));
        // The switch is read at submit time, so a toggle made after Continue doesn't affect the
        // request already sent.
        rememberComputer = remember.isChecked();

        TextView answerTextView = (TextView) getView().findViewById(ResourceIds.sa_ans_vfy_idnty);
        String answer = answerTextView.getText().toString();
        // When BundleUtils.isBlank(answer) holds, no request is sent.
        if (BundleUtils.isBlank(answer)) {
            finishPage();
            return;
        }

        // createPage fills the ErrorInfo from getCurrentPage; when it reports an error, the answer
        // is cleared, the error is opened and nothing is sent.
        ErrorInfo error = getCurrentPage();
        Connector conn = createPage("ValidateSecAuthService", error);

        if (error.isError()) {
            answerTextView.setText("");
            openPage("onClick()", error);
            finishPage();
            logEvent(error.message);
        } else {

            String bool = rememberComputer ? "Yes" : "No";
            ParamMap params = conn.getRequest();
            params.map.put("SECURITY_ANSWER", answer);
            params.map.put("REMEMBER_COMPUTER", bool);

            // Call the service
            conn.disconnect(params,
                    new ValidateSecAuthHandler(this, "ValidateSecAuthService"));
        }
    }

    @Override
    public boolean isBusy() {
        // Returns the remember-computer choice from the last submit, which is false before any
        // submit.
        return rememberComputer;
    }

    /**
     * Called only from the "0" login branch of ValidateSecAuthHandler, after lastResponse is
     * stored.
     */
    public void fetchAppVersions() {
        ErrorInfo error = getCurrentPage();

        // The handler below is given "IbdAppVersionService", not this name, and AppVersionHandler
        // matches on that exact string, so the two literals must stay in step.
        String service = "GetIbdAppVersionsService";
        Connector conn = createPage(service, error);

        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {

            ParamMap params = conn.getRequest();
            ScreenController screenCtrl = (ScreenController) activity;
            // Both values come from the controller bundle, not from the reply that just arrived.
            String currentAppVersion = screenCtrl.getBundle().getString("CURRENT_APP_VERSION");
            String currentIbd = screenCtrl.getBundle().getString("IBD");

            params.map.put("IBD_ID", currentIbd);
            params.map.put("APP_VERSION", currentAppVersion);
            params.map.put("PLATFORM_CODE", "360AN");
            params.map.put("APP_NAME", "Netx360AndroidUniversal");

            // Progress appears only after the error check passes, so the error path shows none.
            showProgress("Verifying...", null);

            // Call the service
            conn.disconnect(params,
                    new AppVersionHandler(this, "IbdAppVersionService"));

        }
    }

    @Override
    public void showScreenDialog(final String dlgMsg, final ConfirmDialogConfig config,
                                 final String inputData) {

    // show update dialog   
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    // Update goes to UpdateAppListener and Not Now to SecAuthDialogListener, and both receive this
    // fragment.
    alertDialog.setMessage(dlgMsg);
    alertDialog.setTitle("CONFIRMATION");
       
    // Setting Positive "Update" Button  
    alertDialog.setPositiveButton("Update",   
            new UpdateAppListener(this)  
         );  
       
    // Setting Negative "Not Now" Button  
    alertDialog.setNegativeButton("Not Now",   
            new SecAuthDialogListener(this) );  
    alertDialog.show();  
  
}

/**
 * Has only a positive button, so Update is the only listener that can act on this dialog.
 */
public void showForceUpdateDialog(final String dlgMsg) {
	    
	    // show update dialog   
	    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
	    alertDialog.setMessage(dlgMsg);
	    alertDialog.setTitle("MESSAGE");
	       
	    // Setting Positive "UPDATE" Button  
	    alertDialog.setPositiveButton("UPDATE",   
	            new UpdateAppListener(this) );
	    alertDialog.show();  
	  
	}

    /**
     * This class handles the service response received for ValidateSecAuth service
     */

    public class ValidateSecAuthHandler extends Handler {

        /**
         * Must match "ValidateSecAuthService" for the "0" branch to continue the login.
         */
        public String serviceName;
        public PageView request;

        public ValidateSecAuthHandler(PageView request, String serviceName) {
            this.serviceName = serviceName;
            this.request = request;
            // Updates the outer fragment's lastRequest as a side effect of construction.
            lastRequest = request;
        }

        public void handleMessage(Message msg) {

            try {
                // Runs before any branching, so every reply ends the progress started by
                // submitAnswer or by the force-out resend.
                finishPage();

                SessionState response = (SessionState) msg.obj;
                // A ready response is treated as an error here: the question is cleared and the
                // listener's error is opened.
                if (response.isReady()) {
    				/*
    				 * The error response is handled here
    				 */
                    questionTextView.setText("");
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);

                    logEvent(error.message);
                } else {
    				/*
    				 * The return codes of the response are handled here
    				 */
                    String returnCode = response.getParam("RETURN_CODE");
                    String errorMsg = response.getParam("MESSAGE");
                    final String question = response.getParam("SECURITY_QUESTION");

                    // Accepting this dialog resends the validation with FORCE_OUT_SESSION "true"
                    // and a new handler, so that reply comes back through this same method.
                    if (returnCode.equalsIgnoreCase("10")) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("NetX360");
                        alertDialog.setMessage(errorMsg);

                        alertDialog.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                forceOutSession = "true";

                                Connector conn = createPage("ValidateSecAuthService", getCurrentPage());
                                ParamMap paramMap = conn.getRequest();
                                paramMap.map.put("FORCE_OUT_SESSION", forceOutSession);
 
                                showProgress("Verifying...", null);

                                // Call the service
                                conn.disconnect(paramMap,
                                        new ValidateSecAuthHandler(SecurityVerifyFragment.this, "ValidateSecAuthService"));

                            }
                        });

                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes only this alert; the security dialog stays open for
                                // another try.
                                dialog.cancel();
                            }

                        });

                        alertDialog.show();

                    } else if (returnCode.equals("3")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("NetX360");
                        alertDialog.setMessage(errorMsg);

                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK closes the whole verify screen through closeValidation.
                                closeValidation();
                            }
                        });
                        alertDialog.show();
                    } else if (returnCode.equals("0")) {

                        // A successful reply stops the timer even when the type is not login.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        // Only login-type responses go on. lastResponse must be stored before
                        // fetchAppVersions, because AppVersionHandler later hands it to
                        // ServiceResponseHandler.
                        if ("ValidateSecAuthService".equals(serviceName)) {
                            String type = response.getType();

                            if (type.equalsIgnoreCase("login")) {
                                lastResponse = response;
                                String ibd = response.getParam("CORR_NUM");

                                // The CORR_NUM value from the reply is stored on the request under
                                // the key IBD, next to the reply's ELASTIC_SEARCH value.
                                request.putValue("IBD", ibd);
                                request.putValue("ELASTIC_SEARCH", response.getParam("ELASTIC_SEARCH"));
                                fetchAppVersions();
                            }
                        }

                    } else {

                        // Only saInfo replies refresh the question: it is cleared, then set to the
                        // new SECURITY_QUESTION when one is present.
                        if (response.getType().equalsIgnoreCase("saInfo")) {
                            questionTextView.setText("");
                            if (question != null)
                                questionTextView.setText(question);
                        }

                        ErrorInfo error = getCurrentPage();
                        error.setFailure();
                        // For example, code "7" with message "x" gives "Received unsuccessful
                        // returnCode: 7 message:x".
                        error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + errorMsg;
                        openPage("handleMessage()", error);
                        logEvent(errorMsg);
                    }
                }

            } catch (Exception e) {
                // Any exception thrown in the branches above is passed to reportError instead of
                // escaping the handler.
                reportError("handleMessage()", e);
            }
        }

    }

    /**
     * Handles the version-check reply. Depending on APPLICATION_STATE, it either stops with a
     * dialog or notice or resumes the login with lastResponse.
     */
    public class AppVersionHandler extends Handler {
        public String serviceName;
        public PageView request;

        public AppVersionHandler(PageView request, String serviceName) {
            this.serviceName = serviceName;
            this.request = request;
            lastRequest = request;
        }

        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState response = (SessionState) msg.obj;
                if (response.isReady()) {
                    // The error response is handled here
                    questionTextView.setText("");
                    // Even after showing the error, the login continues with the stored
                    // lastResponse.
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);

                    ServiceResponseHandler handler = new ServiceResponseHandler(request, "ValidateSecAuthService");
                    handler.handleLoginResponse(lastResponse);

                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String errorMsg = response.getParam("MESSAGE");

                    if ("IbdAppVersionService".equals(serviceName)) {
                        String applicationState = response.getParam("APPLICATION_STATE");

                        // A missing or non-numeric APPLICATION_STATE makes parseInt throw; the
                        // catch then reports it and the login does not continue.
                        int state = Integer.parseInt(applicationState);
                        // APP_URL is kept in the public appUrl field before either update dialog
                        // is shown.
                        appUrl = response.getParam("APP_URL");
                        returnCode = response.getParam("RETURN_CODE");
                        // States 1 and 2 show update dialogs, states 3 to 5 only log, and any
                        // other value, such as 0, resumes the login through
                        // ServiceResponseHandler.
                        if (state == 1) {
                            showScreenDialog("A new version of the application is available!",
                                    null, "OPTIONAL");
                            PrintStream out = System.out;
                        } else if (state == 2) {
                            showForceUpdateDialog("A new version of the application is required! ");
                        } else if (state == 3) {
                            logEvent("The application is temporarily unavailable. ");
                        } else if (state == 4) {
                            logEvent("This is a Beta build to be used only for supporting the debugging of issues and is not intended for actual application usage.");
                        } else if (state == 5) {
                            logEvent("This version of Beta is no longer valid. Please download the NetX360 Mobile application from the App Store. Thank you.");
                        }else{
                            ServiceResponseHandler handler = new ServiceResponseHandler(request, "ValidateSecAuthService");
                            handler.handleLoginResponse(lastResponse);
                        }
                    }
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

    public class FocusKeyboardListener implements View.OnFocusChangeListener {

        public void onFocusChange(View v, boolean hasFocus) {
            int view = v.getId();
            if (view == ResourceIds.sa_ans_vfy_idnty) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the losing view's window token, so the field
                    // must still be attached when focus changes.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }

}
