package com.solteto.nxlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;

import java.util.ArrayList;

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
        ((TextView) view.findViewById(ResourceIds.RegionLabel)).setText(
                getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Region1", ""));
        String lastUserId = lookup("LAST_USER_ID");
        if (!BundleUtils.isBlank(lastUserId)) {
            userIdField.setText(lastUserId);
            rememberSwitch.setChecked(true);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (((ScreenController) activity).getBundle().getString("BG_IMAGE") == null) {
            ((ScreenController) activity).getBundle().putString("BG_IMAGE", "background");
        }
        dismissLoader();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.useridview_continue_button) {
            submitUserId();
        } else if (id == ResourceIds.id_loginheaderview_privacypolicy_button) {
            ErrorInfo error = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, error);
            if (error.isError()) {
                openAnonymousScreen("Unable to navigate to Privacy Policy Screen" + error.message, null, null);
            }
        }
    }

    /** Sends the user id; a blank one sends nothing. */
    public void submitUserId() {
        String userId = userIdField.getText().toString().trim();
        if (BundleUtils.isBlank(userId)) {
            return;
        }
        // A new login starts with no session cookie; a remembered device's SACookie is kept.
        appInstance.clearSession();
        String saCookie = lookup("SA_COOKIE");
        if (!BundleUtils.isBlank(saCookie)) {
            appInstance.setFlag("SACookie=" + saCookie, false);
        }
        ErrorInfo error = getCurrentPage();
        Connector connector = createPage("ValidateUserIdService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
            return;
        }
        if (rememberSwitch.isChecked()) {
            setEntry("LAST_USER_ID", userId);
        } else {
            removeSavedValue("LAST_USER_ID");
        }
        putValue("USER_ID", userId);
        ParamMap request = connector.getRequest();
        request.map.put("USER_ID", userId);
        request.map.put("DEVICE_TYPE", getActivity().getResources().getBoolean(ResourceBoolIds.isTablet) ? "TABLET" : "PHONE");
        request.map.put("APP_VERSION", ((ScreenController) activity).getBundle().getString("CURRENT_APP_VERSION"));
        request.map.put("PLATFORM_CODE", "360AN");
        showProgress("Verifying...", null);
        connector.disconnect(request, new UserIdHandler());
    }

    /** Routes by the reply's AUTH_TYPE after storing what the next screen reads. */
    public class UserIdHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                SessionState response = (SessionState) msg.obj;
                if (response.isReady()) {
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;
                }
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                if (!"0".equals(returnCode)) {
                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received returnCode:" + returnCode + " with message:" + message;
                    openPage("handleMessage()", error);
                    logEvent(message);
                    return;
                }
                String authType = response.getParam("AUTH_TYPE");
                String screen = "PasswordScreen";
                if ("SA".equals(authType)) {
                    putValue("SECURITY_QUESTION", response.getParam("SECURITY_QUESTION"));
                    screen = "SecurityQuestionScreen";
                } else if ("IVC".equals(authType)) {
                    for (String type : new String[] {"EMAIL", "SMS", "VOICE"}) {
                        ArrayList<Node> contacts = response.getGroup(type + "_CONTACT") == null ? new ArrayList<Node>()
                                : (ArrayList<Node>) response.getGroup(type + "_CONTACT").getChildren();
                        putValue(type + "_COUNT", String.valueOf(contacts.size()));
                        for (int i = 0; i < contacts.size(); i++) {
                            putNode(type + "_CONTACT" + i, contacts.get(i));
                        }
                    }
                    screen = "RequestIVCScreen";
                }
                ErrorInfo error = getCurrentPage();
                dispatch(screen, null, error);
                if (error.isError()) {
                    logEvent("UserIdView: unable to navigate to " + screen);
                }
            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }
}
