/*
 * Asks the user to re-enter a password before the security settings open. The OK button, enabled
 * only while the field has text, sends the password to a verification service.
 * PasswordResponseHandler then opens the SecuritySettingsFragment, reports an error, or on return
 * code "3" shows a message and logs the user out. The logout request reuses the same handler class
 * under the name "LogoutService", whose success path clears the session and dispatches to a login
 * screen. Both dismissal paths find the dialog by the tag "VerifyPasswordView", so it must be
 * shown under that tag.
 */
package app.myday;

import com.solteto.netx360.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import com.solteto.nxdashboard.SettingsView;

public class PasswordDialogFragment extends ScreenFragment implements View.OnClickListener {

    public EditText passwordInput;
    public TextView cancelButton, okButton;
    /**
     * settingsView supplies the fragment manager on the phone path, and settingsFragment is called
     * on the tablet path. Neither is set here, so the caller must assign the one the device needs
     * before a successful reply arrives.
     */
    public SettingsView settingsView;
    public AlertSettingsFragment settingsFragment;

    public PasswordDialogFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.settings_pwd_alert, container, false);

        passwordInput = (EditText) view.findViewById(R.id.settings_alert_pwd);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // okButton is assigned further down in onCreateView. This is still in time because
                // the callback only runs when the text changes, after that assignment. An empty
                // field disables OK and greys it out.
                if (passwordInput.getText().toString().length() > 0) {
                    okButton.setEnabled(true);
                    okButton.setTextColor(Color.parseColor("#0091ea"));
                } else {
                    okButton.setEnabled(false);
                    okButton.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
        cancelButton = (TextView) view.findViewById(R.id.settngs_pwd_cancel);
        cancelButton.setOnClickListener(this);

        okButton = (TextView) view.findViewById(R.id.settngs_pwd_ok);
        okButton.setOnClickListener(this);

        // Phones drop the dialog title bar. The feature has to be requested here, before the
        // dialog's content is set.
        if(!isTablet(requireActivity())) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return view;

    }

    @Override
    public void onClick(View view) {
        // The two ids are tested separately. Cancel only dismisses the dialog found by tag, and
        // does nothing if no fragment carries that tag.
        int id = view.getId();
        if (id == R.id.settngs_pwd_cancel) {

            androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("VerifyPasswordView");
            if (fragment != null) {
                fragment.dismiss();
            }
        }
        if (id == R.id.settngs_pwd_ok) {

            // Get a handle to the current page
            ErrorInfo page = getCurrentPage();

            // A setup error is shown and logged, and no request goes out.
            Connector connector = createPage("VerifyPasswordService", page);
            if (page.isError()) {
                openPage("onClick()", page);
                logEvent(page.message);
            } else {
                // The typed password goes into the request under PASSWORD exactly as entered. The
                // handler is named "VerifyPasswordService", so a successful reply takes the
                // verification branch.
                ParamMap pm = connector.getRequest();
                String value = passwordInput.getText().toString();
                pm.map.put("PASSWORD", value);
                // Show progress dialog
                showProgress("Verifying...", null);
                // Send the request with a response handler.
                connector.disconnect(pm, new PasswordResponseHandler(this, "VerifyPasswordService"));
            }
        }
    }

    // Handler is reporting any errors that occurred during connect call
    public class PasswordResponseHandler extends Handler {
        /**
         * Selects which success branch handleMessage takes: "LogoutService" or
         * "VerifyPasswordService".
         */
        public String serviceName;

        public PasswordResponseHandler(PageView sfrag, String serviceName) {
            super();
            this.serviceName = serviceName;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Closes the progress indicator shown before the request was sent.
                finishPage();
                SessionState sessionState = (SessionState) msg.obj;
                // isReady marks an error reply here. It is shown and logged, and no return code is
                // read.
                if (sessionState.isReady()) {
                    ErrorInfo errorInfo = sessionState.getListener();
                    openPage("handleMessage()", errorInfo); // Don't do anything else
                    logEvent(errorInfo.message);
                } else {

                    // Return codes are compared as strings: "3" forces a logout, any other value
                    // besides "0" is an error, and only "0" reaches the per-service handling. A
                    // null RETURN_CODE throws and ends in reportError.
                    String returnCode = sessionState.getParam("RETURN_CODE");
                    String message = sessionState.getParam("MESSAGE");
                    if (returnCode.equals("3")) {

                        // The reply's message is shown in a dialog whose OK button starts the
                        // logout; closing it any other way sends nothing.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());

                        alertDialog.setTitle("NetX360");
                        alertDialog.setMessage(message);
                        alertDialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        ((ScreenController)activity).getBundle().putString("LoggedIn", "false");
                                        // Get a handle to the current page
                                        ErrorInfo errorInfo = getCurrentPage();

                                        // LoggedIn was already set to "false" above, so it stays
                                        // that way even if building the logout request fails.
                                        Connector connector = createPage("LogoutService", errorInfo);
                                        if (errorInfo.isError()) {
                                            openPage("onClick()", errorInfo);
                                            logEvent(errorInfo.message);
                                        } else {
                                            ParamMap pm = connector.getRequest();

                                            pm.map.put("ACTION", "LOG_OUT");

                                            // Show progress dialog
                                            showProgress("Logging out...", null);

                                            // The logout reply comes back to this same handler
                                            // class and, with code "0", takes the LogoutService
                                            // branch below.
                                            connector.disconnect(pm, new PasswordResponseHandler(PasswordDialogFragment.this, "LogoutService"));


                                        }


                                    }
                                });

                        // The method returns without dismissing the password dialog, so it stays
                        // open behind the message.
                        alertDialog.show();
                        return;
                    }

                    if (!returnCode.equals("0")) {
                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.setFailure();
                        // For example, code "5" with message "Locked" produces "Received
                        // returnCode:5 with message:Locked".
                        errorInfo.message = "Received returnCode:" + returnCode + " with message:" + message;
                        openPage("handleMessage()", errorInfo);
                        // The password dialog is closed after the error is shown, so it does not
                        // stay open.
                        androidx.fragment.app.DialogFragment fragment1 = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("VerifyPasswordView");
                        if (fragment1 != null) {
                            fragment1.dismiss();
                        }
                        logEvent(message);
                        return;
                    }

                    if ("LogoutService".equals(serviceName)) {
                        // clearSession on the application object drops session state before a
                        // login screen is shown.
                        appInstance = (AppContext) ((ScreenController) activity).getActivity().getApplication();
                        appInstance.clearSession();

                        // An AppVersionLogin of "v3" (any case) selects the web login screen; any
                        // other value, or none, selects UserIdNewScreen.
                        if ("v3".equalsIgnoreCase(((ScreenController)activity).getBundle().getString("AppVersionLogin")))
                        {
                            dispatch("UserIdWebLoginScreen", null, PasswordDialogFragment.this.getCurrentPage());

                        }
                        else
                        {
                            dispatch("UserIdNewScreen", null, PasswordDialogFragment.this.getCurrentPage());
                        }
                    }
                    else if ("VerifyPasswordService".equals(serviceName)) {
                        //Show the next screen, which is security screen and close this dialog

                            androidx.fragment.app.DialogFragment fragment2 = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("VerifyPasswordView");
                            // The password dialog closes before the security settings appear.
                            if (fragment2 != null) {
                                fragment2.dismiss();
                            }
                            // Load the screen into the content view area
                            if (isTablet(requireActivity())) {
                                // On tablets the security settings replace the notifications area
                                // inside AlertSettingsFragment, using the fragment it built in
                                // onCreateView.
                                settingsFragment.showNotificationsFragment();
                            } else {
                                // On phones a new SecuritySettingsFragment is shown as its own
                                // dialog, tagged "Security", through settingsView's fragment
                                // manager.
                                androidx.fragment.app.FragmentManager fragmentManager = settingsView
                                        .getFragmentManager();
                                SecuritySettingsFragment securitySettingsFragment = new SecuritySettingsFragment();
                                securitySettingsFragment.show(fragmentManager, "Security");
                            }
                    }
                }

            } catch (Exception e) {
                // Any exception, such as a failed cast of msg.obj, is reported instead of leaving
                // the handler.
                reportError("handleMessage()", e);
            }
        }
    }

    /**
     * Device type comes from a boolean resource, so it follows whichever resource qualifiers
     * define R.bool.isTablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
