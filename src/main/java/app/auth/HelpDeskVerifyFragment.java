/*
 * Shows a one-time passcode dialog and runs a two-step check with the server. Continue sends the
 * passcode and the "remember this computer" choice to the validate service, and SecAuthHandler
 * handles the reply. A "0" reply of type "login" is stored in lastResponse, two of its values are
 * copied into the session, and requestIbdAppVersion starts the version check. IbdVersionHandler
 * then either shows an update dialog, logs a message, or passes lastResponse to
 * ServiceResponseHandler to finish the login. lastResponse must be set by the first step before
 * the second step, or the "Not Now" listener, reads it.
 */
package app.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
public class HelpDeskVerifyFragment extends ScreenFragment implements View.OnClickListener {
    /**
     * Copied from the switch on each Continue click and sent as "Yes"/"No"; it is false until the
     * first click.
     */
    public boolean rememberComputer=false;
    /**
     * Kept as a string because it goes straight into the request map; it becomes "true" once the
     * user confirms the return-code-10 dialog and is not reset to "false" afterwards.
     */
    public String forceOutSession = "false";
    /**
     * Filled from APP_URL on every version reply that reaches the state switch, before any update
     * dialog is shown.
     */
    public String appUrl;

    // sets the superclass's call flag without delegating
    @Override
    public void onResume() {
        super.onResume();
    }

    public View rootView;
    public EditText passcodeField;
    /**
     * The successful login reply from the validate step, held until the version check decides
     * whether login may continue; null before that.
     */
    public SessionState lastResponse;
    /**
     * Both handler constructors overwrite this with the PageView they receive, and every caller
     * here passes this fragment.
     */
    public PageView session;
    public SwitchCompat rememberSwitch;
    public Button continueButton;
    public ImageView closeButton;


    /**
     * Returns the switch value read at the last Continue click rather than any request state.
     */
    @Override
    public boolean isBusy () {
        return rememberComputer;
    }

    /** The login this passcode led to is done. */
    @Override
    public void closeAll() {
        dismissAllowingStateLoss();
    }

    /**
     * Handles the reply to the version request; its constructor writes the fragment's session
     * field because it has no session of its own.
     */
    public class IbdVersionHandler extends Handler {
        public String serviceName;
        public IbdVersionHandler(PageView session, String serviceName) {
            this.serviceName = serviceName;
            HelpDeskVerifyFragment.this.session = session;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Called before the reply is cast or read, so it still runs if parsing fails
                // below.
                finishPage();
                SessionState response = (SessionState) message.obj;
                // When isReady is true, the ErrorInfo goes to openPage and login then proceeds
                // with lastResponse without the version check.
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    (new ServiceResponseHandler(session, "ValidateSecAuthService")).handleLoginResponse(lastResponse);
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String statusMessage = response.getParam("MESSAGE");

                    if("IbdAppVersionService".equals(serviceName)){
                        // Integer.parseInt throws on a missing or non-numeric APPLICATION_STATE,
                        // and the catch below reports it, so login does not continue in that case.
                        int appStateCode = Integer.parseInt(response.getParam("APPLICATION_STATE"));
                        appUrl = response.getParam("APP_URL");
                        returnCode = response.getParam("RETURN_CODE");

                        // State 2 allows only Update, 1 offers Update or Not Now, and 3, 4 and 5
                        // only log a message, so login stops for them; any other value, e.g. 0,
                        // falls to default and finishes login.
                        switch (appStateCode) {
                            case 2:
                                showVersionRequiredDialog("A new version of the application is required! ");
                                break;

                            case 1:
                                showScreenDialog("A new version of the application is available!", null, "OPTIONAL");
                                break;

                              case 3:
                                  logEvent("The application is temporarily unavailable. ");
                                  break;

                            case 5:
                                logEvent("This version of Beta is no longer valid. Please download the NetX360 Mobile application from the App Store. Thank you.");
                                break;

                            case 4:
                                logEvent("This is a Beta build to be used only for supporting the debugging of issues and is not intended for actual application usage.");
                                break;

                              default:
                                (new ServiceResponseHandler(session, "ValidateSecAuthService")).handleLoginResponse(lastResponse);
                        }}

                    }
            } catch (Exception e) {
                // Also catches a ClassCastException from message.obj and a NullPointerException
                // from a missing parameter.
                reportError("handleMessage()", e);
            }

        }

    }




    /**
     * Handles replies from the validate service, both the first attempt and the forced re-send
     * from the return-code-10 dialog.
     */
    public class SecAuthHandler extends Handler {
        public String serviceName;
        public PageView session;


        public SecAuthHandler(PageView session, String serviceName) {
            this.serviceName = serviceName;
            this.session = session;
            HelpDeskVerifyFragment.this.session = session;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                finishPage();
                SessionState response = (SessionState) message.obj;
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                } else {
                    String returnCode = response.getParam("RETURN_CODE");
                    String statusMessage = response.getParam("MESSAGE");

                    // A null RETURN_CODE throws here and ends in reportError. Code "10" asks the
                    // user to confirm; Continue re-sends the validation with FORCE_OUT_SESSION
                    // "true" and routes that reply back through a new SecAuthHandler.
                    if (returnCode.equalsIgnoreCase("10")) {
                        AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
                        bldr.setTitle("NetX360");
                        bldr.setMessage(statusMessage);
                        bldr.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                forceOutSession = "true";
                                Connector connector = createPage("ValidateSecAuthService", getCurrentPage());
                                ParamMap reqest = connector.getRequest();
                                reqest.map.put("FORCE_OUT_SESSION", forceOutSession);
                                showProgress("Verifying...", null);
                                connector.disconnect(reqest, new SecAuthHandler(HelpDeskVerifyFragment.this, "ValidateSecAuthService"));
                            }
                        });
                        bldr.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        bldr.show();
                        // Nothing else happens until the user presses a dialog button.
                        return;
                    } else if (!returnCode.equals("0")) {
                        ErrorInfo error = getCurrentPage();
                        error.setFailure();
                        error.message = "Received returnCode:" + returnCode + " with message:" + statusMessage;
                        openPage("handleMessage()", error);
                        logEvent(statusMessage);
                        return;
                    }
                    if (returnCode.equals("0")) {
                        if ("ValidateSecAuthService".equals(serviceName)) {
                            String type = response.getType();
                            // A code "0" reply of any other type is accepted but triggers nothing
                            // further.
                            if (type.equalsIgnoreCase("login")) {
                                // Kept so IbdVersionHandler or the "Not Now" listener can finish
                                // login after the version check.
                                lastResponse = response;
                                String ibd = response.getParam("CORR_NUM");
                                session.putValue("IBD", ibd);
                                String elasticSearchUsage = response.getParam("ELASTIC_SEARCH");
                                session.putValue("ELASTIC_SEARCH", elasticSearchUsage);
                                // Login is not finished here; it waits for the version reply.
                                requestIbdAppVersion();


                            }

                        }


                    }


                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }

        }


    }


    /**
     * Sends the app version check; if createPage reports an error, that error is shown and no
     * request goes out. The IBD and app version are read from the activity's bundle, and the cast
     * throws if the activity is not a ScreenController.
     */
    public void requestIbdAppVersion() {
        ErrorInfo error = getCurrentPage();
        Connector connector = createPage("GetIbdAppVersionsService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap request = connector.getRequest();
        String vers = ((ScreenController) activity).getBundle().getString("CURRENT_APP_VERSION");
        String ibd = ((ScreenController) activity).getBundle().getString("IBD");
        request.map.put("IBD_ID", ibd);
        request.map.put("APP_VERSION", vers);
        request.map.put("PLATFORM_CODE", "360AN");
        request.map.put("APP_NAME", "Netx360AndroidUniversal");
        showProgress("Verifying...", null);
        // The handler name "IbdAppVersionService" is the exact string IbdVersionHandler compares
        // against before it reads APPLICATION_STATE.
        connector.disconnect(request, new HelpDeskVerifyFragment.IbdVersionHandler(HelpDeskVerifyFragment.this,"IbdAppVersionService"));
    }

    /**
     * Ignores callback and messageType; Update goes to UpdateAppListener, and Not Now goes to
     * SecAuthRetryListener, which finishes login.
     */
    @Override
    public void showScreenDialog(String message, ConfirmDialogConfig callback, String messageType) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
        bldr.setMessage(message);
        bldr.setTitle("CONFIRMATION");
        bldr.setPositiveButton("Update", new UpdateAppListener(HelpDeskVerifyFragment.this));
        bldr.setNegativeButton("Not Now", new SecAuthRetryListener(HelpDeskVerifyFragment.this));
        AlertDialog alert = bldr.create();
        // Both back and outside taps are blocked, so login only moves on through one of the
        // buttons.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }


    /**
     * Has a single Update button and no path that continues login.
     */
    public void showVersionRequiredDialog (String message) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(getActivity());
        bldr.setMessage(message);
        bldr.setTitle("MESSAGE");
        bldr.setPositiveButton("UPDATE", new UpdateAppListener(HelpDeskVerifyFragment.this));
        AlertDialog alert = bldr.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless theme to
        // apply.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismisses the fragment tagged "HelpDeskView" if one exists; otherwise the click does
        // nothing.
        if (id == ResourceIds.helpDesk_Cancel) {
            androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("HelpDeskView");
            if (fragment != null) {
                fragment.dismiss();
            }
        } else if (id == ResourceIds.helpDesk_Continue) {

            // Removes every space: both "12  34" and "12 34" become "1234".
            String passcode = this.passcodeField.getText().toString().replace(" ", "");
            // Read at click time, so toggling the switch later does not change a request already
            // sent.
            rememberComputer = rememberSwitch.isChecked();

            // If isBlank reports the stripped passcode blank, no request is sent and no message is
            // shown.
            if (!BundleUtils.isBlank(passcode)) {
                ErrorInfo error = getCurrentPage();
                Connector connector = createPage("ValidateSecAuthService", error);
                if (error.isError()) {
                    // Clears the typed passcode before showing the error.
                    this.passcodeField.setText("");
                    openPage("onClick()", error);
                    logEvent(error.message);
                } else {
                    String rememberingComputer = (this.rememberComputer)? "Yes":"No";

                    ParamMap request = connector.getRequest();
                    request.map.put("PASSCODE", passcode);
                    request.map.put("REMEMBER_COMPUTER", rememberingComputer);
                    showProgress("Verifying...", null);
                    // The reply arrives in SecAuthHandler with the service name it checks before
                    // storing a login.
                    connector.disconnect(request, new SecAuthHandler(HelpDeskVerifyFragment.this, "ValidateSecAuthService"));

                }
            }
        }


    }

    /**
     * Read from a boolean resource, so the answer depends on the resource qualifiers for the
     * device.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(ResourceBoolIds.isTablet);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.help_desk_verify_identity, container, false);
        // Back and outside taps cannot close the dialog; Cancel in onClick is the only way out.
        this.setCancelable(false);
        TextView cancel = (TextView) rootView.findViewById(ResourceIds.helpDesk_Cancel);
        cancel.setOnClickListener(this);

        TextView phoneNum = (TextView) rootView.findViewById(ResourceIds.helpDesk_phoneNum);
        phoneNum.setText(Html.fromHtml("Please call us at <b>" + "1-800-555-0100" + "</b> to get a code."));

        passcodeField = (EditText) rootView.findViewById(ResourceIds.helpDesk_passcode);
        passcodeField.setOnClickListener(this);


        // Non-empty text is centered with letter spacing 1 and enables Continue in white; empty
        // text returns to left alignment and disables Continue in grey.
        passcodeField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length()>0) {
                    passcodeField.setGravity(Gravity.CENTER);
                    // Moves the cursor to the end after the gravity change.
                    passcodeField.setSelection(passcodeField.getText().length());
                    passcodeField.setLetterSpacing(1);
                }
                else {
                    passcodeField.setLetterSpacing(0);
                    passcodeField.setGravity(Gravity.LEFT);
                }

                if (passcodeField.getText().toString().length() > 0) {
                    continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
                    continueButton.setEnabled(true);
                    continueButton.setTextColor((Color.parseColor("#ffffff")));

                } else {
                    // Overrides the LEFT set just above with LEFT plus vertical centering.
                    passcodeField.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled));
                    continueButton.setEnabled(false);
                    continueButton.setTextColor((Color.parseColor("#acacac")));

                }



            }
        });
        // The watcher above uses continueButton, which works because no text change occurs before
        // this assignment.
        continueButton = (Button) rootView.findViewById(ResourceIds.helpDesk_Continue);
        continueButton.setOnClickListener(this);
        // Starts in the disabled grey to match the empty field.
        continueButton.setTextColor(Color.parseColor("#acacac"));

        TextView fixedText;
        rememberSwitch = (SwitchCompat) rootView.findViewById(ResourceIds.helpDesk_switch);
        fixedText=(TextView)rootView.findViewById(ResourceIds.fixed_text);

        SpannableString ss = new SpannableString(Html.fromHtml("This is an unrecognized device. For your security, " +
                "please verify your identity by filling in a One-Time Passcode. What is this?"));

        // Opens an explanation dialog: a plain dialog on tablets and a full-screen theme on
        // phones, closed with its close icon.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Dialog dialog1;
                if(isTablet(getActivity()))
                    dialog1 = new Dialog(getActivity());
                else
                    dialog1 = new Dialog(getActivity(),android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                // The feature must be requested before setContentView, or the call throws.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.whats_this_otp);
                closeButton = (ImageView)dialog1.findViewById(ResourceIds.close);
                dialog1.show();
                // Copied into a final local so the anonymous listener can capture it.
                final Dialog finalDialog = dialog1;
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in blue with no underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#0091ea"));
            }
        };
        PrintStream out = System.out;
        // makes the trailing " What is this?" a link
        ss.setSpan(clickableSpan, 113, 127, 33);
        fixedText.setText(ss);
        // ClickableSpan only receives taps with LinkMovementMethod set; the transparent highlight
        // hides the press color.
        fixedText.setMovementMethod(LinkMovementMethod.getInstance());
        fixedText.setHighlightColor(Color.TRANSPARENT);
        return rootView;
    }
}
