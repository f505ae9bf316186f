/*
 * Shows the user's security question and sends the typed answer to ValidateSecAnswerService.
 * onCreateView fills in the user id and question from the controller bundle and forces the soft
 * keyboard up on the answer field. The continue button and the Enter key in that field both call
 * submitAnswer. SecurityAnswerHandler reads the SessionState response and clears the answer on any
 * failure, showing a replacement question when the server sends one. On return code 0 it saves
 * SA_SETUP_STATUS to the bundle and goes to PasswordScreen.
 */
package com.solteto.nxlogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

public class SecurityQuestionView extends ScreenFragment implements PageView, View.OnClickListener, View.OnKeyListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.sa_layout, container, false);
        Button continueButton = (Button) rootView.findViewById(ResourceIds.securityquestionview_continue_button);
        continueButton.setOnClickListener(this);

        TextView policyLabel = rootView.findViewById(ResourceIds.id_privacy_policy_label);
        policyLabel.setOnClickListener(this);

        EditText qInput = rootView.findViewById( ResourceIds.securityquestiontextvalue );
        qInput.setOnKeyListener( this );

        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, and focus then moves
        // to the answer field so typing lands there.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        qInput.requestFocus();
        TextView userId = (TextView) rootView.findViewById(ResourceIds.id_securityquestion_useridtext);
        TextView securityquestion = (TextView) rootView.findViewById(ResourceIds.id_securityquestion_questiontext);
        userId.setText( "Username: " + ((ScreenController)activity).getBundle().getString("USER_ID") );
        securityquestion.setText(((ScreenController)activity).getBundle().getString("SECURITY_QUESTION"));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The default background key is set only when none is stored, so a value set by an earlier
        // screen is kept.
        if (((ScreenController)activity).getBundle().getString("BG_IMAGE") == null)
            ((ScreenController)activity).getBundle().putString("BG_IMAGE", "background");

        this.dismissLoader();
        return;
    }

    /**
     * Called from both the button and the Enter key. A blank answer returns with no request and no
     * message. If the connector cannot be created, the field is cleared before the error page
     * opens.
     */
    public void submitAnswer()
    {
        TextView sanswer = getView().findViewById(ResourceIds.securityquestiontextvalue);
        final String answer = sanswer.getText().toString();

        if ( BundleUtils.isBlank( answer ) )
            return;

        ErrorInfo error = getCurrentPage();
        final Connector c = createPage( "ValidateSecAnswerService", error );

        if ( error.isError() )
        {
            sanswer.setText( "" );
            openPage( "onClick()", error );
            logEvent( error.message );
            return;
        }

        final ParamMap paramMap = c.getRequest();
        paramMap.map.put("SECURITY_ANSWER", answer);
        final SecurityAnswerHandler sahandler = new SecurityAnswerHandler();

        showProgress("Verifying...", null);
        // The handler is created on the UI thread, since both callers are view callbacks, so its
        // handleMessage runs on the main looper.
        c.disconnect(paramMap, sahandler);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == ResourceIds.securityquestionview_continue_button)
            submitAnswer();

        else if (id == ResourceIds.id_privacy_policy_label)
        {
            ErrorInfo error = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, error);
            if (error.isError())
                openAnonymousScreen( "Unable to navigate to Privacy Policy Screen" + error.message, null, null );

            return;
        }
    }

    // Handle the Enter key as Submit
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;

        switch( v.getId() )
        {
            case R.id.securityquestiontextvalue:
                // Only the key-down event submits, so one Enter press sends one request, not two.
                // Returning true consumes the key, so the field does no further handling of it.
                if ( event.getAction() == KeyEvent.ACTION_DOWN  &&  keyCode == KeyEvent.KEYCODE_ENTER )
                {
                    submitAnswer();
                    result = true;
                }
                break;
        }
        return result;
    }


    public class SecurityAnswerHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {

                // finishPage runs first, so it is called on every path, including the exception
                // path.
                finishPage();

                SessionState result = (SessionState) message.obj;

                // The typed answer is cleared before the error page opens, so a retry starts from
                // an empty field.
                if ( result.isReady() )
                {
                    final TextView sqtv = ( TextView ) getView().findViewById( ResourceIds.securityquestiontextvalue );
                    sqtv.setText( "" );

                    ErrorInfo error = result.getListener();
                    openPage( "handleMessage()", error );
                    logEvent( error.message );
                    return;
                }

                final String returnCode = result.getParam("RETURN_CODE");
                final String errmsg = result.getParam("MESSAGE");
                final String securityquestion = result.getParam( "SECURITY_QUESTION" );

                if ( !returnCode.equals( "0" ) )
                {
                    final TextView sq = ( TextView ) getView().findViewById( ResourceIds.securityquestiontextvalue );
                    sq.setText( "" );

                    // A failed answer may come with a new question; it replaces the shown one only
                    // when the response includes it.
                    if ( securityquestion != null )
                    {
                        final TextView sqv = ( TextView ) getView().findViewById( ResourceIds.id_securityquestion_questiontext );
                        sqv.setText(securityquestion);
                    }

                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + errmsg;
                    openPage( "handleMessage()", error );
                    logEvent( errmsg );
                    return;
                }

                result.getParam("USER_ID");
                // The setup status from a successful response is stored in the controller bundle
                // before navigating.
                final String sasetupstatus = result.getParam("SA_SETUP_STATUS");
                ((ScreenController)activity).getBundle().putString("SA_SETUP_STATUS",sasetupstatus);

                ErrorInfo error = getCurrentPage();
                dispatch("PasswordScreen", null, error);
                // If navigation fails, the user stays on this screen and only a log entry is
                // written.
                if ( error.isError() )
                    logEvent( "Unable to navigate to Password Screen" );
            }
            catch (Exception e)
            {
                // Any exception, such as a cast failure on message.obj, is passed to reportError.
                reportError( "handleMessage()", e );
            }
        }
    }

}
