/*
 * Collects a user id, starts a login through LoginRequests.startLogin, and posts the id to
 * ValidateUserIdService with the device type, the bundle's CURRENT_APP_VERSION and the platform
 * code. Filling the form and resume handling are delegated to LoginRequests. UserIdHandler unwraps
 * the reply through LoginRequests.reply and shows a failure for any RETURN_CODE other than "0".
 * Otherwise it stores what the next screen needs in the session, then dispatches to that screen.
 */
package com.solteto.nxlogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

/**
 * The v1 login's first step (UserIdScreen): the user id goes to ValidateUserIdService, whose reply
 * names the device check: AUTH_TYPE SA puts SECURITY_QUESTION in the session and opens
 * SecurityQuestionScreen, IVC puts the EMAIL/SMS/VOICE contacts (*_COUNT, *_CONTACTi) in it and
 * opens RequestIVCScreen, NONE (a remembered device) goes straight to PasswordScreen.
 */
public class UserIdView extends ScreenFragment implements PageView, View.OnClickListener {

    public EditText userIdField;
    public SwitchCompat rememberSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_id_view, container, false);
        userIdField = (EditText) view.findViewById(ResourceIds.id_useridview_textvalue);
        rememberSwitch = (SwitchCompat) view.findViewById(ResourceIds.id_useridview_switch);
        ((Button) view.findViewById(ResourceIds.useridview_continue_button)).setOnClickListener(this);
        view.findViewById(ResourceIds.id_loginheaderview_privacypolicy_button).setOnClickListener(this);
        LoginRequests.fillForm(this, view, userIdField, rememberSwitch);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume handling is shared with the other login screens through LoginRequests.resume.
        LoginRequests.resume(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons route here, and the view id decides between sending the user id and opening
        // the privacy policy.
        if (id == ResourceIds.useridview_continue_button) {
            submitUserId();
        } else if (id == ResourceIds.id_loginheaderview_privacypolicy_button) {
            LoginRequests.openPrivacyPolicy(this);
        }
    }

    /** Sends the user id; a blank one sends nothing. */
    public void submitUserId() {
        // The id is trimmed before the blank check and before sending, so "  abc " goes out as
        // "abc".
        String userId = userIdField.getText().toString().trim();
        if (BundleUtils.isBlank(userId)) {
            return;
        }
        // startLogin receives the remember switch state along with the id; a null connector means
        // nothing is sent.
        Connector connector = LoginRequests.startLogin(this, "ValidateUserIdService", userId, rememberSwitch.isChecked());
        if (connector == null) {
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("USER_ID", userId);
        // DEVICE_TYPE follows the isTablet boolean resource: "TABLET" when it is true, "PHONE"
        // otherwise.
        request.map.put("DEVICE_TYPE", getActivity().getResources().getBoolean(ResourceBoolIds.isTablet) ? "TABLET" : "PHONE");
        // Unlike the password step, this request carries no DATA_IDENTIFIER or TIME_STAMP, and
        // APP_VERSION is read from the bundle's CURRENT_APP_VERSION rather than from the package
        // manager.
        request.map.put("APP_VERSION", ((ScreenController) activity).getBundle().getString("CURRENT_APP_VERSION"));
        request.map.put("PLATFORM_CODE", "360AN");
        showProgress("Verifying...", null);
        connector.disconnect(request, new UserIdHandler());
    }

    /** Routes by the reply's AUTH_TYPE after storing what the next screen reads. */
    public class UserIdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null from LoginRequests.reply ends handling with no navigation.
                SessionState response = LoginRequests.reply(UserIdView.this, msg);
                if (response == null) {
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                // Any code other than "0", including a missing one, goes to showFailure with the
                // reply's MESSAGE, and no screen is dispatched.
                if (!"0".equals(returnCode)) {
                    LoginRequests.showFailure(UserIdView.this, returnCode, response.getParam("MESSAGE"));
                    return;
                }
                String authType = response.getParam("AUTH_TYPE");
                // PasswordScreen is the default, so AUTH_TYPE NONE, a missing AUTH_TYPE or any
                // unknown value goes straight to the password step.
                String screen = "PasswordScreen";
                if ("SA".equals(authType)) {
                    // The question is stored before dispatch so that it is already in the session
                    // when SecurityQuestionScreen opens.
                    putValue("SECURITY_QUESTION", response.getParam("SECURITY_QUESTION"));
                    screen = "SecurityQuestionScreen";
                } else if ("IVC".equals(authType)) {
                    LoginRequests.storeContacts(UserIdView.this, response);
                    screen = "RequestIVCScreen";
                }
                // A navigation failure is only logged, with the name of the target screen.
                ErrorInfo error = getCurrentPage();
                dispatch(screen, null, error);
                if (error.isError()) {
                    logEvent("UserIdView: unable to navigate to " + screen);
                }
            } catch (Exception e) {
                // Exceptions from reading the reply or from navigation are reported under
                // "handleMessage()" rather than leaving the Handler.
                reportError("handleMessage()", e);
            }
        }
    }
}
