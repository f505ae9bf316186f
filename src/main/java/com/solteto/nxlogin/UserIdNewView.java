package com.solteto.nxlogin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import app.auth.ChangePwdFragment;
import app.auth.ForgotPasswordFragment;
import app.auth.HelpDeskVerifyFragment;
import app.auth.OtpFragment;
import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import app.auth.SecurityVerifyFragment;
import app.auth.ServiceResponseHandler;
import app.auth.UserIdNewConfirmListener;
import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The v2 login (UserIdNewScreen): user id and password go to ValidateUserService, signed like the
 * version check. A "login" reply goes through the app-version check (GetIbdAppVersionsService) to
 * the login completion; a "saInfo" reply asks for the second factor of an unrecognized device:
 * AUTH_TYPE OTP opens OtpFragment, SA SecurityVerifyFragment, HELPDESK HelpDeskVerifyFragment; a
 * reply with PWD_EXPIRED "Y" opens ChangePwdFragment, whose ValidateUserService reply comes back to
 * ServiceListener.
 */
public class UserIdNewView extends ScreenFragment implements PageView, View.OnClickListener {

    public EditText userIdField;
    public EditText passwordField;
    public SwitchCompat rememberUserIdSwitch;
    public Button continueButton;
    public TextView regionLabel;
    public PackageInfo packageInfo = null;
    public String requestTimeStamp;
    public String dataIdentifier;
    public String warningType;
    public String warningMessage;
    public String appUrl;
    /** The view the login continues on, and the login reply kept while the version check runs. */
    public PageView listener;
    public SessionState pendingResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_id_new_view, container, false);

        userIdField = (EditText) view.findViewById(ResourceIds.userid_new);
        passwordField = (EditText) view.findViewById(ResourceIds.password_new);
        rememberUserIdSwitch = (SwitchCompat) view.findViewById(ResourceIds.useridnew_switch);
        continueButton = (Button) view.findViewById(ResourceIds.userid_continue_btn);
        continueButton.setOnClickListener(this);
        view.findViewById(ResourceIds.forgot_password).setOnClickListener(this);
        view.findViewById(ResourceIds.privacy_policy).setOnClickListener(this);

        // The user id is shown upper case, as in the forgot-password form; either field updates Log In.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = userIdField.getText().toString();
                if (!value.equals(value.toUpperCase())) {
                    userIdField.setText(value.toUpperCase());
                    userIdField.setSelection(userIdField.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        };
        userIdField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        regionLabel = LoginRequests.fillForm(this, view, userIdField, rememberUserIdSwitch);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginRequests.resume(this);
    }

    /** Log In is enabled only when both the user id and the password hold a non-blank value. */
    public void updateContinueButton() {
        boolean ready = !BundleUtils.isBlank(userIdField.getText().toString())
                && !BundleUtils.isBlank(passwordField.getText().toString());
        continueButton.setBackground(getResources().getDrawable(ready ? R.drawable.continueshape_enabled : R.drawable.continueshape_disabled));
        continueButton.setEnabled(ready);
        continueButton.setTextColor(Color.parseColor(ready ? "#ffffff" : "#acacac"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.userid_continue_btn) {
            login();
        } else if (id == ResourceIds.forgot_password) {
            ForgotPasswordFragment fragment = new ForgotPasswordFragment();
            fragment.userIdView = this;
            fragment.homeScreen = "UserIdNewScreen";
            fragment.show(getFragmentManager(), "ForgotPasswordView");
        } else if (id == ResourceIds.privacy_policy) {
            LoginRequests.openPrivacyPolicy(this);
        }
    }

    /** Sends the user id and password to ValidateUserService; blank fields send nothing. */
    public void login() {
        String userId = userIdField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (BundleUtils.isBlank(userId) || BundleUtils.isBlank(password)) {
            return;
        }
        Connector connector = LoginRequests.startLogin(this, "ValidateUserService", userId, rememberUserIdSwitch.isChecked());
        if (connector == null) {
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("USER_ID", userId);
        request.map.put("PASSWORD", password);
        request.map.put("DEVICE_TYPE", getActivity().getResources().getBoolean(ResourceBoolIds.isTablet) ? "TABLET" : "PHONE");
        putDeviceFields(request);
        showProgress("Verifying...", null);
        connector.disconnect(request, new ServiceListener(this, "ValidateUserService"));
    }

    /**
     * Adds the app and device fields and signs the request as the version check does: DATA_IDENTIFIER
     * over the fields so far at TIME_STAMP, whose value is kept to check the reply's signature.
     */
    public void putDeviceFields(ParamMap request) {
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception", "Exception caught", e);
        }
        request.map.put("APP_VERSION", packageInfo.versionName);
        request.map.put("APP_NAME", "NetX360AndroidUniversal");
        request.map.put("DEVICE_CATEGORY", "DROID");
        request.map.put("DEVICE_MODEL", Build.MODEL);
        request.map.put("DEVICE_ID", Build.ID);
        request.map.put("DEVICE_OS_VERSION", Build.VERSION.RELEASE);
        request.map.put("PLATFORM_CODE", "360AN");
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
        formatter.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
        requestTimeStamp = formatter.format(Calendar.getInstance().getTime());
        dataIdentifier = appInstance.getResourceText(appInstance.encodeParams(request.map, requestTimeStamp));
        request.map.put("DATA_IDENTIFIER", dataIdentifier);
        request.map.put("TIME_STAMP", requestTimeStamp);
    }

    /** Asks GetIbdAppVersionsService whether this app version may go on for the user's IBD. */
    public void checkAppVersion() {
        LoginRequests.checkAppVersion(this, "onClick()", new ServiceListener(this, "IbdAppVersionService"));
    }

    /** The login completion stores its remember choice: a "login" reply here came from a remembered device. */
    @Override
    public boolean isBusy() {
        return true;
    }

    /** Completes the login with the kept reply. */
    public void completeLogin() {
        new ServiceResponseHandler(listener, "ValidateSecAuthService").handleLoginResponse(pendingResponse);
    }

    /** The optional update: "Update" opens the store, "Not Now" completes the login. */
    @Override
    public void showScreenDialog(String message, ConfirmDialogConfig config, String type) {
        LoginRequests.showUpdate(this, message, new UserIdNewConfirmListener(this));
    }

    /**
     * Puts the second-factor data of a "saInfo" reply into the session: SECURITY_QUESTION, and the
     * EMAIL/SMS/VOICE contacts as *_COUNT and *_CONTACTi, which OtpFragment and ContactListFragment read.
     */
    public void storeSecondFactor(SessionState response) {
        putValue("SECURITY_QUESTION", response.getParam("SECURITY_QUESTION"));
        LoginRequests.storeContacts(this, response);
    }

    /** Keeps the reply's AUTH_TYPE as OTP_ENABLED (Settings > Security reads it) and opens the dialog it names. */
    public void openSecondFactor(SessionState response) {
        storeSecondFactor(response);
        String authType = response.getParam("AUTH_TYPE");
        setEntry("OTP_ENABLED", authType);
        if ("SA".equals(authType)) {
            SecurityVerifyFragment fragment = new SecurityVerifyFragment();
            fragment.homeScreen = "UserIdNewScreen";
            fragment.show(getFragmentManager(), "SAValidationView");
        } else if ("HELPDESK".equals(authType)) {
            HelpDeskVerifyFragment fragment = new HelpDeskVerifyFragment();
            fragment.homeScreen = "UserIdNewScreen";
            fragment.show(getFragmentManager(), "HelpDeskView");
        } else {
            OtpFragment fragment = new OtpFragment();
            fragment.validateMode = true;
            fragment.resumePending = response.getParam("IS_PASSCODE_EXIST");
            fragment.userIdentifier = userIdField.getText().toString();
            fragment.homeScreen = "UserIdNewScreen";
            fragment.show(getFragmentManager(), "OTPValidationView");
        }
    }

    /** Closes the change-password dialog once its new password was taken. */
    public void closeChangePassword() {
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("ChangePwdView");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the replies of ValidateUserService (from this view and from ChangePwdFragment) and of
     * the app-version check ("IbdAppVersionService").
     */
    public class ServiceListener extends Handler {
        public final UserIdNewView view;
        public final String serviceName;

        public ServiceListener(UserIdNewView view, String serviceName) {
            this.view = view;
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                SessionState response = LoginRequests.reply(UserIdNewView.this, msg);
                if (response == null) {
                    return;
                }
                if ("IbdAppVersionService".equals(serviceName)) {
                    handleAppVersion(response);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                if (!verifyWarning(response, returnCode)) {
                    return;
                }
                if ("Y".equals(response.getParam("PWD_EXPIRED"))) {
                    passwordField.setText("");
                    ChangePwdFragment fragment = new ChangePwdFragment();
                    fragment.loginView = view;
                    fragment.homeScreen = "UserIdNewScreen";
                    fragment.show(getFragmentManager(), "ChangePwdView");
                    if (!BundleUtils.isBlank(message)) {
                        logEvent(message);
                    }
                    return;
                }
                if (!"0".equals(returnCode)) {
                    // A wrong password or a locked account: the message is shown and the password
                    // has to be typed again.
                    passwordField.setText("");
                    LoginRequests.showFailure(UserIdNewView.this, returnCode, message);
                    return;
                }
                closeChangePassword();
                if ("saInfo".equalsIgnoreCase(response.getType())) {
                    openSecondFactor(response);
                } else if ("login".equalsIgnoreCase(response.getType())) {
                    listener = view;
                    pendingResponse = response;
                    putValue("IBD", response.getParam("CORR_NUM"));
                    putValue("ELASTIC_SEARCH", response.getParam("ELASTIC_SEARCH"));
                    setEntry("OTP_ENABLED", response.getParam("AUTH_TYPE"));
                    checkAppVersion();
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }

        /**
         * The reply's WARNING_TYPE is trusted only when its DATA_IDENTIFIER matches (BaseApp.postRequest
         * 1); 2 means the reply was not the server's and the app closes; BLOCK closes it too.
         */
        public boolean verifyWarning(SessionState response, String returnCode) {
            warningType = response.getParam("WARNING_TYPE");
            warningMessage = response.getParam("WARNING_MESSAGE");
            if (BundleUtils.isBlank(warningType)) {
                return true;
            }
            Map<String, String> signed = new HashMap<String, String>();
            signed.put("WARNING_TYPE", warningType);
            signed.put("WARNING_MESSAGE", warningMessage);
            signed.put("RETURN_CODE", returnCode);
            signed.put("TIME_STAMP", requestTimeStamp);
            int result = appInstance.postRequest(signed, response.getParam("TIME_STAMP"), response.getParam("DATA_IDENTIFIER"));
            if (result == 1 && !"BLOCK".equals(warningType)) {
                return true;
            }
            String text = result == 1 ? warningMessage : "Netx360 Mobile is unavailable at this time.Please try again later";
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(text).setTitle("MESSAGE");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            return false;
        }

        /** APPLICATION_STATE 1 and 2 prompt for an update, 3 to 5 stop with a message, others log in. */
        public void handleAppVersion(SessionState response) {
            int state = Integer.parseInt(response.getParam("APPLICATION_STATE"));
            appUrl = response.getParam("APP_URL");
            switch (state) {
                case 1:
                    showScreenDialog("A new version of the application is available!", null, "OPTIONAL");
                    break;
                case 2:
                    LoginRequests.showUpdate(UserIdNewView.this, "A new version of the application is required! ", null);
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
                    completeLogin();
                    break;
            }
        }
    }
}
