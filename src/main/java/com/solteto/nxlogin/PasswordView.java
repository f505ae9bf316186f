/*
 * Collects the password for the user id held in the controller's bundle and posts it to
 * ValidateUserService. The request also carries the remember-device choice and the app and device
 * fields, and goes through a Connector obtained from createPage. It is signed by adding
 * DATA_IDENTIFIER, computed from the map and a US/Eastern timestamp, before TIME_STAMP is added.
 * PasswordHandler gets the reply on the Handler's thread: a failure clears the field and reopens
 * the page with the message, and any other reply goes to ServiceResponseHandler. Cancel dispatches
 * back to UserIdScreen.
 */
package com.solteto.nxlogin;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.auth.ResourceIds;
import app.auth.ServiceResponseHandler;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The v1 login's last step (PasswordScreen): the password of the verified USER_ID goes to
 * ValidateUserService (signed like the version check), whose "login" reply completes the login.
 * "Remember this device" is sent as REMEMBER_COMPUTER and read back through isBusy().
 */
public class PasswordView extends ScreenFragment implements PageView, View.OnClickListener {

    public EditText passwordField;
    public SwitchCompat rememberSwitch;
    /**
     * Holds the switch state taken at the last non-blank submit; it stays false until then, and
     * isBusy reports it.
     */
    public boolean rememberComputer = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // USER_ID is read from the controller's bundle; if the key is absent, the label reads
        // "Username: null" because Java concatenates a null as text.
        View view = inflater.inflate(R.layout.fragment_password_view, container, false);
        ((TextView) view.findViewById(ResourceIds.id_password_useridtext)).setText(
                "Username: " + ((ScreenController) activity).getBundle().getString("USER_ID"));
        passwordField = (EditText) view.findViewById(ResourceIds.passwordtextvalue);
        rememberSwitch = (SwitchCompat) view.findViewById(ResourceIds.id_passwordview_switch);
        // Both buttons share this fragment as listener, so onClick tells them apart by view id.
        view.findViewById(ResourceIds.id_passwordview_continue_button).setOnClickListener(this);
        view.findViewById(ResourceIds.id_passwordview_cancel_button).setOnClickListener(this);
        return view;
    }

    @Override
    public boolean isBusy() {
        return rememberComputer;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id_passwordview_continue_button) {
            submitPassword();
        } else if (id == ResourceIds.id_passwordview_cancel_button) {
            // The ErrorInfo filled by dispatch is not examined afterwards, so this branch reports
            // nothing about navigation.
            ErrorInfo error = getCurrentPage();
            dispatch("UserIdScreen", null, error);
        }
    }

    /** Sends the password; a blank one sends nothing. */
    public void submitPassword() {
        String password = passwordField.getText().toString();
        // A blank password returns before anything changes, so rememberComputer keeps its previous
        // value.
        if (BundleUtils.isBlank(password)) {
            return;
        }
        rememberComputer = rememberSwitch.isChecked();
        ErrorInfo error = getCurrentPage();
        // createPage reports problems through error rather than through its return value, so error
        // is checked before the connector is used.
        Connector connector = createPage("ValidateUserService", error);
        if (error.isError()) {
            // On failure the typed password is cleared, the page is reopened with the error under
            // the tag "onClick()", and the message is logged.
            passwordField.setText("");
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("USER_ID", ((ScreenController) activity).getBundle().getString("USER_ID"));
        request.map.put("PASSWORD", password);
        request.map.put("REMEMBER_COMPUTER", rememberComputer ? "Yes" : "No");
        // If the package lookup throws, the exception is only logged and APP_VERSION is left out,
        // but the request is still signed and sent.
        try {
            request.map.put("APP_VERSION", getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
        }
        request.map.put("APP_NAME", "NetX360AndroidUniversal");
        request.map.put("DEVICE_CATEGORY", "DROID");
        request.map.put("DEVICE_MODEL", Build.MODEL);
        request.map.put("DEVICE_ID", Build.ID);
        request.map.put("DEVICE_OS_VERSION", Build.VERSION.RELEASE);
        request.map.put("PLATFORM_CODE", "360AN");
        // The pattern gives month-day-year, a comma, 24-hour time and a zone abbreviation; the
        // zone is fixed to US/Eastern, so the value does not depend on the device's zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
        formatter.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        String timeStamp = formatter.format(Calendar.getInstance().getTime());
        // DATA_IDENTIFIER is derived from the map as it stands here plus timeStamp, so every field
        // put above takes part and TIME_STAMP, added next, does not; moving a put across this line
        // changes what is signed.
        request.map.put("DATA_IDENTIFIER", appInstance.getResourceText(appInstance.encodeParams(request.map, timeStamp)));
        request.map.put("TIME_STAMP", timeStamp);
        // The handler's failure path calls finishPage to take this progress indicator down.
        showProgress("Verifying...", null);
        connector.disconnect(request, new PasswordHandler());
    }

    /** A "login" reply with RETURN_CODE 0 completes the login; any other code shows its message. */
    public class PasswordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.obj is cast without a check; any other object type throws
                // ClassCastException, which the catch below reports.
                SessionState response = (SessionState) msg.obj;
                String returnCode = response.getParam("RETURN_CODE");
                // A reply counts as a failure only when it is both not ready and not code "0"; a
                // ready reply with code "5", or a not-ready one with "0", goes on to
                // handleLoginResponse.
                if (!response.isReady() && !"0".equals(returnCode)) {
                    finishPage();
                    passwordField.setText("");
                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    // For code "7" and MESSAGE "Locked", the text is "Received returnCode:7 with
                    // message:Locked".
                    error.message = "Received returnCode:" + returnCode + " with message:" + response.getParam("MESSAGE");
                    openPage("handleMessage()", error);
                    logEvent(response.getParam("MESSAGE"));
                    return;
                }
                // Login completion is handed to ServiceResponseHandler, which receives this view
                // and the service name.
                new ServiceResponseHandler(PasswordView.this, "ValidateUserService").handleLoginResponse(response);
            } catch (Exception e) {
                // Any exception, including a failed cast or one thrown during login handling, is
                // reported under "handleMessage()" instead of leaving the Handler.
                reportError("handleMessage()", e);
            }
        }
    }
}
