/*
 * Takes the verification code the user received and sends it as PASS_CODE to the ValidateOTP
 * service, or sends the user back to RequestIVCScreen for a new code. ValidateOtpHandler handles
 * the SessionState response. It stores the SA_SETUP value in the bundle under SA_SETUP_STATUS,
 * then moves to PasswordScreen on return code 0 or opens an error page otherwise.
 */
package com.solteto.nxlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.auth.ResourceIds;
import com.solteto.netx360.R;
import app.util.BundleUtils;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

public class ValidateOTPView extends ScreenFragment implements PageView, View.OnClickListener {

    /**
     * Set only when the new-code link is clicked.
     */
    public InputMethodManager inputMethodManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.confirm_ivc_layout, container, false);
        Button continueButton = (Button) rootView.findViewById(ResourceIds.validateotpview_continue_button);
        continueButton.setOnClickListener(this);

        TextView ppButton = rootView.findViewById(ResourceIds.id_privacy_policy_label);
        ppButton.setOnClickListener(this);

        TextView ivbButton = rootView.findViewById(ResourceIds.new_ivc_code);
        ivbButton.setOnClickListener(this);



        return rootView;
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == ResourceIds.validateotpview_continue_button) {

            TextView otp = getView().findViewById(ResourceIds.id_validateotpview_otpvalue);
            final String otpstring = otp.getText().toString();

            // A blank code ends the click without a request. If the connector cannot be created,
            // the field is cleared before the error page opens.
            if ( BundleUtils.isBlank( otpstring ) )
                return;

            ErrorInfo error = getCurrentPage();
            final Connector c = createPage( "ValidateOTP", error );

            if ( error.isError() )
            {
                otp.setText( "" );
                openPage( "onClick()", error );
                logEvent( error.message );
                return;
            }

            final ParamMap paramMap = c.getRequest();
            paramMap.map.put("PASS_CODE", otpstring);
            final ValidateOtpHandler uidResponseHandler = new ValidateOtpHandler();
            // The handler is built in onClick on the UI thread, so the no-argument Handler
            // constructor ties its replies to the main looper.
            startRequest("Verifying...");
            c.disconnect(paramMap, uidResponseHandler);
        }
        else if (id == ResourceIds.id_privacy_policy_label)
        {
            ErrorInfo error = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, error);
            if (error.isError())
                openAnonymousScreen( "Unable to navigate to Privacy Policy Screen" + error.message, null, null );

            return;
        }
        else if (id == ResourceIds.new_ivc_code)
        {
            // The keyboard is hidden using the clicked link's window token before the screen
            // changes.
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            ErrorInfo error = getCurrentPage();
            dispatch("RequestIVCScreen", null, error);
            if (error.isError())
                openAnonymousScreen( "Unable to navigate to Privacy Policy Screen" + error.message, null, null );

            return;
        }
    }

    public class ValidateOtpHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {

                // Loading is hidden first, so it is cleared on every path, including the exception
                // path.
                hideLoading();

                final SessionState result = (SessionState) message.obj;

                if ( result.isReady() )
                {
                    final ErrorInfo error = result.getListener();
                    openPage( "handleMessage()", error );
                    logEvent( error.message );
                    return;
                }

                final String returnCode = result.getParam("RETURN_CODE");
                final String errmsg = result.getParam("MESSAGE");
                // This value is stored before the return code is checked, so a failed response
                // also overwrites SA_SETUP_STATUS.
                final String sassetup = result.getParam("SA_SETUP");
                ((ScreenController)activity).getBundle().putString("SA_SETUP_STATUS",sassetup);

                // The code is compared as the string "0". Example: code "2" with message "m"
                // yields "Received returnCode:2 with message:m".
                if (!returnCode.equals("0")) {
                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received returnCode:" + returnCode + " with message:" + errmsg;
                    openPage( "handleMessage()", error );
                    logEvent( errmsg );
                    return;
                }
                ErrorInfo error = getCurrentPage();
                dispatch("PasswordScreen", null, error);
                // If navigation fails, the user stays on this screen and only a log entry is
                // written.
                if (error.isError())
                    logEvent( "UserIdView: unable to navigate to PasswordScreen" );
            }
            catch (Exception e)
            {
                // Any exception, such as message.obj not being a SessionState, is passed to
                // reportError.
                reportError( "handleMessage()", e );
            }
        }
    }
}
