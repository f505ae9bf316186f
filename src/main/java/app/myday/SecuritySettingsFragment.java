/*
 * Shows a security settings screen with a remember-device switch and links that open setup pages
 * in a web view. onCreateView wires the views, sets the switch from the stored
 * REMEMBER_DEVICE_SWITCH value and picks the passcode or security-question layout from
 * OTP_ENABLED. Toggling the switch saves the preference, sets rememberDeviceChoice and calls
 * saveRememberDevice, which sends a RememberDeviceService request; RememberDeviceHandler then
 * resets the switch on failure, or rewrites the stored SA_COOKIE and webViewCookiesStored values
 * on success. isSwitchChecked is shared by the handler and saveRememberDevice so that a switch
 * reset made by the handler sends no second request.
 */
package app.myday;

import com.solteto.netx360.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

public class SecuritySettingsFragment extends ScreenFragment
{

    public ImageView leftbackbtn;
    public SwitchCompat rememberDeviceSwitch;
    /**
     * One-shot skip flag: when true, the next saveRememberDevice call clears it and returns
     * without sending a request.
     */
    public Boolean isSwitchChecked = false;


    /**
     * Value sent as screenIndicator in the setup path built by onClick.
     */
    public String currentScreen;
    public String newScreenObject;
    /**
     * Text of the clicked link, passed by openWebScreen as the web screen's title, so it must be
     * set before openWebScreen runs.
     */
    public String updatedLabel;
    /**
     * Either "TABLET" or "PHONE", set at the end of onCreateView and sent as deviceModel in every
     * setup path.
     */
    public  String deviceType;


    /**
     * Not assigned in this class; the tablet paths of onClick and openWebScreen call it, so the
     * host must set it first.
     */
    public AlertSettingsFragment alertFragment;
    public TextView changePwdView;
    public TextView otpCodeView;
    public TextView saCodeView;
    public TextView emailView;
    public TextView emailTxtView;

    public String remeberDevice_Switch;
    /**
     * "Yes" or "No", set only by the switch listener and null until the user toggles the switch;
     * it is sent as REMEMBER_COMPUTER and decides how the handler treats cookies.
     */
    public String rememberDeviceChoice;

    @Override
    public View onCreateView(LayoutInflater lInflter, ViewGroup lContainer, Bundle lSavedInstanceState){
        View layoutView = lInflter.inflate(R.layout.security_view, lContainer, false);

        // The back button is looked up and wired only on phones, so leftbackbtn stays null on
        // tablets.
        if(!isTablet(requireActivity())){
            leftbackbtn = (ImageView)layoutView.findViewById(ViewIds.security_back);
            leftbackbtn.setOnClickListener(this);
        }

        rememberDeviceSwitch = (SwitchCompat) layoutView.findViewById(ViewIds.sec_rembr_dev_switch);

        // Only a stored value of "Y" (any case) checks the switch; null or any other value leaves
        // it unchecked.
        remeberDevice_Switch = lookup("REMEMBER_DEVICE_SWITCH");


        if ((remeberDevice_Switch != null) && remeberDevice_Switch.equalsIgnoreCase("Y")) {
            rememberDeviceSwitch.setChecked(true);
        } else {
            rememberDeviceSwitch.setChecked(false);
        }

        ((ScreenController)activity).getBundle().getString("AppVersionLogin");

        // The listener is attached after the initial setChecked, so restoring the stored state
        // neither saves a preference nor sends a request.
        rememberDeviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("REMEMBER_DEVICE_SWITCH", "Y");
                    rememberDeviceChoice = "Yes";
                } else {
                    ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("REMEMBER_DEVICE_SWITCH", "N");
                    rememberDeviceChoice = "No";
                }

                // When the handler resets the switch after a failure, this listener runs again: it
                // saves the restored value and choice, and saveRememberDevice then returns early
                // because the handler set isSwitchChecked.
                saveRememberDevice();
            }
        });

        changePwdView = (TextView)layoutView.findViewById(ViewIds.security_chg_pwd);
        changePwdView.setOnClickListener(this);

        otpCodeView = (TextView)layoutView.findViewById(ViewIds.security_otpcode);
        otpCodeView.setOnClickListener(this);

        saCodeView = (TextView)layoutView.findViewById(ViewIds.security_sa);
        saCodeView.setOnClickListener(this);

        emailView = (TextView)layoutView.findViewById(ViewIds.security_email);
        emailView.setOnClickListener(this);

        emailTxtView = (TextView)layoutView.findViewById(ViewIds.security_email_txt);
        emailTxtView.setOnClickListener(this);

        LinearLayout otpLayoutContainer = (LinearLayout)layoutView.findViewById(ViewIds.settings_otp);
        LinearLayout saLayoutContainer = (LinearLayout)layoutView.findViewById(ViewIds.settings_sa);

        String otpEnabled = lookup("OTP_ENABLED");

        TextView remDevText = (TextView)layoutView.findViewById(ViewIds.remDev_text);

        // The second half of this test needs H or P, which already rules out N, SA and PSA, so the
        // passcode layout appears only for Y, OTP, H or P in any case. For example, "PSA" or a
        // null value shows the security-question layout.
        if ((otpEnabled != null) && (("Y".equalsIgnoreCase(otpEnabled) || "OTP".equalsIgnoreCase(otpEnabled)) || (!"N".equalsIgnoreCase(otpEnabled) && !"SA".equalsIgnoreCase(otpEnabled) && !"PSA".equalsIgnoreCase(otpEnabled) && ("H".equalsIgnoreCase(otpEnabled) || "P".equalsIgnoreCase(otpEnabled))))) {
            saLayoutContainer.setVisibility(View.GONE);
            otpLayoutContainer.setVisibility(View.VISIBLE);
            remDevText.setText("Would you like to access NetX360 from this device in the future without the need for a One-Time Passcode?");
        } else {
            saLayoutContainer.setVisibility(View.VISIBLE);
            otpLayoutContainer.setVisibility(View.GONE);
            remDevText.setText("Would you like to access NetX360 from this device in the future without the need for answering a Security Question?");
        }

        // Set here because the setup paths built in onClick append it, and clicks only arrive
        // after this method returns.
        if (isTablet(this.requireActivity())) {
            deviceType = "TABLET";
        } else {
            deviceType = "PHONE";
        }

        return layoutView;
    }

    /**
     * Sends the current rememberDeviceChoice to RememberDeviceService and leaves the reply to
     * RememberDeviceHandler. The switch listener is the only caller, so the choice is set before
     * this runs.
     */
    public void saveRememberDevice(){
        // The switch was reset after a failed request; skip the call that reset triggered.
        if(Boolean.TRUE.equals(isSwitchChecked)){
            isSwitchChecked = false;
            return ;
        }

        ErrorInfo lInfo;
        // The ErrorInfo filled in by createPage; if it reports an error, the error is shown and
        // logged and no request is sent.
        lInfo = getCurrentPage();

        Connector serviceClient = createPage("RememberDeviceService", lInfo);

        if (lInfo.isError()) {
            openPage("onClick()", lInfo);
            logEvent(lInfo.message);

        } else {

            ParamMap paramMap = serviceClient.getRequest();
            paramMap.map.put("REMEMBER_COMPUTER", rememberDeviceChoice);

            // Turning the option off also sends any stored SA_COOKIE; turning it on, or having no
            // stored cookie, sends only REMEMBER_COMPUTER.
            if ((rememberDeviceChoice != null) && rememberDeviceChoice.equalsIgnoreCase("No") && lookup("SA_COOKIE") != null) {
                String saCookieValue = lookup("SA_COOKIE");
                paramMap.map.put("SA_COOKIE", saCookieValue);
            }

            showProgress("Verifying...", null);
            // The name chosen here routes handleMessage into the RememberDeviceService branch,
            // which expects message.obj to be a SessionState.
            Handler lHandler = new RememberDeviceHandler("RememberDeviceService");
            serviceClient.disconnect(paramMap, lHandler);
        }
    }


    /**
     * Builds a SettingsWebFragment for a setup path, using updatedLabel as the title and this
     * fragment as its back-reference. Tablets show it through alertFragment. Phones show it as a
     * dialog tagged "SettingsRedirectWebView", the tag that the web fragment's cancel button and
     * SessionExpiredRunnable use to dismiss it.
     */
    public void openWebScreen(String path) {
        SettingsWebFragment webFragment = new SettingsWebFragment();
        webFragment.pagePath = path;
        webFragment.securityFragment = this;
        webFragment.title = updatedLabel;
        webFragment.homeScreen = "SettingsScreen";
        if (isTablet(this.requireActivity())) {
            this.alertFragment.showNotifications(webFragment);
        } else {
            webFragment.show(this.getFragmentManager(), "SettingsRedirectWebView");
        }
    }

    @Override
    public void onClick(View paramView){
        int i = paramView.getId();

        // Runs on every click, before any of the id checks below.
        appInstance.restart();

        if (i == ViewIds.security_back){
            // Dismisses whatever dialog fragment is registered under the tag "Security"; nothing
            // happens if none is found.
            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("Security");
            if (dialog != null) {
                dialog.dismiss();
            }
        }


        if(i == ViewIds.security_chg_pwd) {
            // The password screen gets this fragment as parentHost and is shown the same way as
            // web screens: through alertFragment on tablets, as a dialog elsewhere.
            ChangePasswordFragment verifyFragment = new ChangePasswordFragment();
            verifyFragment.parentHost = this;
            verifyFragment.homeScreen = "SettingsScreen";

            if (isTablet(this.requireActivity())) {
                alertFragment.showNotifications(verifyFragment);
            } else {
                verifyFragment.show(getFragmentManager(), "ChgPwdView");
            }
        }


        if(i == ViewIds.security_otpcode){
            // Each setup link records its indicator and its own label, then builds the same path
            // with a different screenIndicator and the deviceType found in onCreateView.
            currentScreen = "OTP_SETUP";
            if (otpCodeView != null) {
                String screenLabel = otpCodeView.getText().toString();
                updatedLabel = screenLabel;
            }

            String url = "nxpsa/NetxPostSecuritySetup.do?screenIndicator=" + currentScreen + "&siteId=02%23NPBB&deviceModel=" + deviceType;
            openWebScreen(url);
        }


        if(i == ViewIds.security_sa){
            currentScreen = "SA_SETUP";
            if (saCodeView != null) {
                String screenLabel = saCodeView.getText().toString();
                updatedLabel = screenLabel;
            }

            String url = "nxpsa/NetxPostSecuritySetup.do?screenIndicator=" + currentScreen + "&siteId=02%23NPBB&deviceModel=" + deviceType;
            openWebScreen(url);
        }

        // The email link and its text view open the same email setup page.
        if(i== ViewIds.security_email || i== ViewIds.security_email_txt){
            currentScreen = "EMAIL_SETUP";

            if (emailView != null) {
                String screenLabel = emailView.getText().toString();
                updatedLabel = screenLabel;
            }

            String url = "nxpsa/NetxPostSecuritySetup.do?screenIndicator=" + currentScreen + "&siteId=02%23NPBB&deviceModel=" + deviceType;
            openWebScreen(url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Frameless style because the fragment is also shown as a dialog on phones.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }


    /**
     * Reads a boolean resource, so the answer comes from the resource set that Android picks for
     * the device's configuration.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getBoolean(BooleanIds.isTablet));
    }


    /**
     * Handles the reply to the remember-device request. The no-argument Handler constructor binds
     * it to the looper of the thread that creates it, here the thread running the switch listener,
     * so the switch can be changed from handleMessage. serviceName picks the reply branch; an
     * unknown name returns without doing anything.
     */
    public class RememberDeviceHandler extends Handler {
        public String serviceName;

        public RememberDeviceHandler(String lServiceName) {
            super();
            this.serviceName = lServiceName;
        }

        @Override
        public void handleMessage(Message message){
            try {
                finishPage();
                SessionState session = (SessionState) message.obj;

                // Here isReady() marks a failed call. When the switch will change, the flag is set
                // before setChecked, so the listener's call to saveRememberDevice returns without
                // sending a new request.
                if (session.isReady()) {
                    ErrorInfo info = session.getListener();
                    isSwitchChecked = rememberDeviceSwitch.isChecked();
                    rememberDeviceSwitch.setChecked(false);
                    // The logged text is the server's message, or a fixed unavailability text when
                    // that message is null or empty.
                    String errorMessage = " ";
                    openPage("handleMessage()", info);

                    if ((info.message == null) || info.message.isEmpty()) {
                        errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";
                    } else {
                        errorMessage = info.message;
                    }

                    logEvent(errorMessage);
                    return;
                }

                if (("RememberDeviceService").equals(this.serviceName)) {

                    String returnCode = session.getParam("RETURN_CODE");
                    String messageVal = session.getParam("MESSAGE");
                    ErrorInfo info = getCurrentPage();

                    // Any return code other than "0" counts as a rejection.
                    if (!returnCode.equals("0")) {
                        boolean isChecked = false;
                        // On failure the switch is reset to the value before the rejected choice,
                        // with the same one-shot skip flag as above.
                        if ("No".equalsIgnoreCase(rememberDeviceChoice)) {
                            // "No" means the user had just turned the option off, so the switch
                            // goes back to checked; "Yes" puts it back to unchecked.
                            isChecked = true;
                        }

                        // The flag is set only when setChecked will actually change the state and
                        // fire the listener. For example, if the switch is off after a rejected
                        // "No", the target is true, so the flag becomes true and the listener's
                        // save call is skipped.
                        isSwitchChecked = rememberDeviceSwitch.isChecked() != isChecked;
                        rememberDeviceSwitch.setChecked(isChecked);
                        String errorMessage = " ";

                        info.reset();
                        // The page error carries both the code and the raw message, while logEvent
                        // below gets only the user-facing text.
                        info.message = "Received returnCode:" + returnCode + " with message:" + messageVal;
                        openPage("handleMessage()", info);

                        if ((messageVal == null) || messageVal.isEmpty()) {
                            errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";
                        } else {
                            errorMessage = messageVal;
                        }

                        logEvent(errorMessage);
                        return;
                    }

                    // A successful reply also removes any stored "dfp" value.
                    if (lookup("dfp") != null) {
                        removeSavedValue("dfp");
                    }

                    // Rebuilds the stored cookie string without its SACookie entries. For example,
                    // "a=1;SACookie=x;b=2" splits into three parts, and the result is "a=1;b=2;".
                    String secAuthCookie = session.getParam("SA_COOKIE");
                    String webViewCookie = null;
                    String storedCookie = lookup("webViewCookiesStored");

                    if (storedCookie != null) {
                        for (int length = 0; length < storedCookie.split(";").length; length++) {
                            if (!storedCookie.split(";")[length].contains("SACookie")) {
                                if (webViewCookie == null) {
                                    webViewCookie = storedCookie.split(";")[length] + ";";
                                } else {
                                    webViewCookie = webViewCookie + storedCookie.split(";")[length] + ";";
                                }
                            }
                        }
                    }


                    if("No".equalsIgnoreCase(rememberDeviceChoice)){
                        removeSavedValue("SA_COOKIE");
                    }

                    // When the option is turned on and the server returns a cookie, the cookie is
                    // stored and appended. Continuing the example above with cookie c gives
                    // "a=1;b=2;SACookie=c;".
                    if (secAuthCookie != null && ("Yes").equalsIgnoreCase(rememberDeviceChoice)){
                        ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("SA_COOKIE", secAuthCookie);
                        if (webViewCookie == null) {
                            webViewCookie = "SACookie=" + secAuthCookie + ";";
                        } else {
                            webViewCookie = webViewCookie + "SACookie=" + secAuthCookie + ";";
                        }
                    }

                    // If nothing was built (no stored cookies and no new cookie),
                    // webViewCookiesStored keeps its earlier value.
                    if(webViewCookie !=null){
                        ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("webViewCookiesStored", webViewCookie);
                    }

                } else  if("RememberDeviceRestService".equals(this.serviceName)){
                    // Reached only by a handler created with the name RememberDeviceRestService.
                    // On failure it sets the skip flag and resets the switch from the stored
                    // preference instead of from the choice.
                    String returnCode = session.getParam("RETURN_CODE");
                    String messageVal = session.getParam("MESSAGE");
                    ErrorInfo info = getCurrentPage();

                    if (!returnCode.equals("0")) {
                        isSwitchChecked = true;

                        if ((lookup("REMEMBER_DEVICE_SWITCH") != null) && lookup("REMEMBER_DEVICE_SWITCH").equalsIgnoreCase("Y")) {
                            rememberDeviceSwitch.setChecked(true);
                        } else {
                            rememberDeviceSwitch.setChecked(false);
                        }
                        String errorMessage = " ";

                        info.reset();
                        info.message = "Received returnCode:" + returnCode + " with message:" + messageVal;
                        openPage("handleMessage()", info);

                        if ((messageVal == null) || messageVal.isEmpty()) {
                            errorMessage = "Netx360 Mobile is unavailable at this time.Please try again later";
                        } else {
                            errorMessage = messageVal;
                        }

                        logEvent(errorMessage);
                        return;
                    }

                    String secAuthCookie = session.getParam("SA_COOKIE");
                    String uid = session.getParam("UID");
                    String webViewCookie = null;
                    String storedCookie = lookup("webViewCookiesStored");

                    // Turning the option off removes the stored SA_COOKIE and keeps only the
                    // non-SACookie entries of the stored string.
                    if("No".equalsIgnoreCase(rememberDeviceChoice)){
                        removeSavedValue("SA_COOKIE");
                        if (storedCookie != null) {
                            for (int length = 0; length < storedCookie.split(";").length; length++) {
                                if (!storedCookie.split(";")[length].contains("SACookie")) {
                                    if (webViewCookie == null) {
                                        webViewCookie = storedCookie.split(";")[length] + ";";
                                    } else {
                                        webViewCookie = webViewCookie + storedCookie.split(";")[length] + ";";
                                    }
                                }
                            }
                        }
                    }

                    // Turning the option on drops both the SACookie and _uid_ entries before
                    // appending fresh ones. With nothing stored, uid u1 and cookie s1 give
                    // "_uid_=u1;SACookie=s1;".
                    if (secAuthCookie != null && "Yes".equalsIgnoreCase(rememberDeviceChoice)) {
                        ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("SA_COOKIE", secAuthCookie);

                        if (storedCookie != null) {
                            for (int length = 0; length < storedCookie.split(";").length; length++) {
                                if (!storedCookie.split(";")[length].contains("SACookie") && !storedCookie.split(";")[length].contains("_uid_")) {
                                    if (webViewCookie == null) {
                                        webViewCookie = storedCookie.split(";")[length] + ";";
                                    } else {
                                        webViewCookie = webViewCookie + storedCookie.split(";")[length] + ";";
                                    }
                                }
                            }
                        }

                        if (webViewCookie == null) {
                            webViewCookie = "_uid_=" + uid + ";SACookie=" + secAuthCookie + ";";
                        } else {
                            webViewCookie = webViewCookie + ";_uid_=" + uid + ";SACookie=" + secAuthCookie + ";";
                        }
                    }

                    if(webViewCookie !=null){
                        ((PreferenceStore)((ScreenController)SecuritySettingsFragment.this.activity).getRouter()).savePreference("webViewCookiesStored", webViewCookie);
                    }

                } else {
                    return;
                }

                // Reached only after a successful reply in one of the two known branches.
                Log.d("LOG", "Remembered device successfully");

            } catch (Exception e) {
                // Any exception thrown while handling the reply is passed to reportError and not
                // rethrown.
                reportError("handleMessage()", e);
            }
        }
    }

}
