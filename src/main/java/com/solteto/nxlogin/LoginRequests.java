package com.solteto.nxlogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.auth.ResourceIds;
import app.auth.UpdateAppListener;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import java.util.ArrayList;

/** The request and reply steps the v1, v2 and web login views share. */
final class LoginRequests {

    /** A login form shows the default background and no loader when it comes back. */
    static void resume(ScreenFragment view) {
        if (((ScreenController) view.activity).getBundle().getString("BG_IMAGE") == null) {
            ((ScreenController) view.activity).getBundle().putString("BG_IMAGE", "background");
        }
        view.dismissLoader();
    }

    /** Shows the region and fills in the remembered user id (remember on); returns the region label. */
    static TextView fillForm(ScreenFragment view, View layout, EditText field, SwitchCompat remember) {
        TextView region = (TextView) layout.findViewById(ResourceIds.RegionLabel);
        region.setText(view.getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Region1", ""));
        String lastUserId = view.lookup("LAST_USER_ID");
        if (!BundleUtils.isBlank(lastUserId)) {
            field.setText(lastUserId);
            remember.setChecked(true);
        }
        return region;
    }

    /** Opens the privacy policy from a login form's link. */
    static void openPrivacyPolicy(ScreenFragment view) {
        ErrorInfo error = view.getCurrentPage();
        view.dispatch("PrivacyPolicyScreen", null, error);
        if (error.isError()) {
            view.openAnonymousScreen("Unable to navigate to Privacy Policy Screen" + error.message, null, null);
        }
    }

    /** The service's connector, or null after the reason it could not be made is shown and logged. */
    static Connector connect(ScreenFragment view, String service, String procedure) {
        ErrorInfo error = view.getCurrentPage();
        Connector connector = view.createPage(service, error);
        if (error.isError()) {
            view.openPage(procedure, error);
            view.logEvent(error.message);
            return null;
        }
        return connector;
    }

    /**
     * Starts a login of userId with no session cookie but a remembered device's SACookie; USER_ID goes
     * into the session and the remembered user id follows remember. Returns connect's connector.
     */
    static Connector startLogin(ScreenFragment view, String service, String userId, boolean remember) {
        view.appInstance.clearSession();
        String saCookie = view.lookup("SA_COOKIE");
        if (!BundleUtils.isBlank(saCookie)) {
            view.appInstance.setFlag("SACookie=" + saCookie, false);
        }
        Connector connector = connect(view, service, "onClick()");
        if (connector != null) {
            view.putValue("USER_ID", userId);
            if (remember) {
                view.setEntry("LAST_USER_ID", userId);
            } else {
                view.removeSavedValue("LAST_USER_ID");
            }
        }
        return connector;
    }

    /** Asks GetIbdAppVersionsService whether this app version may go on for the user's IBD. */
    static void checkAppVersion(ScreenFragment view, String procedure, Handler handler) {
        Connector connector = connect(view, "GetIbdAppVersionsService", procedure);
        if (connector == null) {
            return;
        }
        ParamMap request = connector.getRequest();
        request.map.put("IBD_ID", ((ScreenController) view.activity).getBundle().getString("IBD"));
        request.map.put("APP_VERSION", ((ScreenController) view.activity).getBundle().getString("CURRENT_APP_VERSION"));
        request.map.put("PLATFORM_CODE", "360AN");
        request.map.put("APP_NAME", "Netx360AndroidUniversal");
        view.showProgress("Verifying...", null);
        connector.disconnect(request, handler);
    }

    /** The reply in msg once the loader is closed, or null after a failed call is shown and logged. */
    static SessionState reply(ScreenFragment view, Message msg) {
        view.finishPage();
        SessionState response = (SessionState) msg.obj;
        if (response.isReady()) {
            ErrorInfo error = response.getListener();
            view.openPage("handleMessage()", error);
            view.logEvent(error.message);
            return null;
        }
        return response;
    }

    /** Shows a reply's non-zero RETURN_CODE with its message and logs the message. */
    static void showFailure(ScreenFragment view, String returnCode, String message) {
        ErrorInfo error = view.getCurrentPage();
        error.setFailure();
        error.message = "Received returnCode:" + returnCode + " with message:" + message;
        view.openPage("handleMessage()", error);
        view.logEvent(message);
    }

    /** Puts the reply's EMAIL/SMS/VOICE contacts into the session as *_COUNT and *_CONTACTi. */
    @SuppressWarnings("unchecked")
    static void storeContacts(ScreenFragment view, SessionState response) {
        for (String type : new String[] {"EMAIL", "SMS", "VOICE"}) {
            ArrayList<Node> contacts = response.getGroup(type + "_CONTACT") == null ? new ArrayList<Node>()
                    : (ArrayList<Node>) response.getGroup(type + "_CONTACT").getChildren();
            view.putValue(type + "_COUNT", String.valueOf(contacts.size()));
            for (int i = 0; i < contacts.size(); i++) {
                view.putNode(type + "_CONTACT" + i, contacts.get(i));
            }
        }
    }

    /** The update prompt: optional ("Update" opens the store, "Not Now" notNow), or required (UPDATE). */
    static void showUpdate(ScreenFragment view, String message, DialogInterface.OnClickListener notNow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getActivity());
        builder.setMessage(message);
        builder.setTitle(notNow == null ? "MESSAGE" : "CONFIRMATION");
        builder.setPositiveButton(notNow == null ? "UPDATE" : "Update", new UpdateAppListener(view));
        if (notNow != null) {
            builder.setNegativeButton("Not Now", notNow);
        }
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }
}
