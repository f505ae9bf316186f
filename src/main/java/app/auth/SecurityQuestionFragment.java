/*
 * Security question dialog for the forgot password flow: it fills three question labels from nodes
 * QUESTION0 to QUESTION2, enables Continue only when all three answers have visible text, and
 * sends the answers to ForgotSecAuthService. SecurityAnswerResponseHandler turns a 0 reply into
 * the NewPasswordFragment dialog, clears the answers on any other code, and on code 3 lets the
 * user close this dialog and reset the parent ForgotPasswordFragment. Cancel clears the parent's
 * pin field and dismisses this dialog, which is looked up by its tag SAQuestionCheckView.
 */
package app.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;

public class SecurityQuestionFragment extends ScreenFragment implements View.OnClickListener, View.OnKeyListener {
    public EditText answer1Field;
    public EditText answer2Field;
    public EditText answer3Field;
    public Button continueButton;
    public String userId;
    /**
     * Optional; when set, closeAll resets its form and Cancel clears its pin field.
     */
    public ForgotPasswordFragment parentScreen;

    @Override
    public void closeAll(){
        //Close security question dialog
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("SAQuestionCheckView");
        if(dialog != null) {
            // A plain dismiss, which throws if the activity has already saved its state.
            dialog.dismiss();
        }

        // The parent form is reset even when the dialog was not found.
        if(parentScreen != null){
            parentScreen.resetForm();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forgot_pwd_sa, container, false);

        setCancelable(false);//Do not cancel this dialog
        Dialog dialog = getDialog();
        // Requested here, before the returned view becomes the dialog content, since window
        // features must be requested before content is set; getDialog is null if this fragment is
        // not shown as a dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        //Cancel button
        android.widget.TextView cancel = (android.widget.TextView)rootView.findViewById(ResourceIds.frgt_pwd_sa_cancel);
        cancel.setOnClickListener(this);

        android.widget.TextView sa_ques1 = (android.widget.TextView)rootView.findViewById(ResourceIds.sa_ques1);
        android.widget.TextView sa_ques2 = (android.widget.TextView)rootView.findViewById(ResourceIds.sa_ques2);
        android.widget.TextView sa_ques3 = (android.widget.TextView)rootView.findViewById(ResourceIds.sa_ques3);

        // Question i comes from node QUESTIONi, e.g. i equal to 0 reads QUESTION0 into sa_ques1;
        // three passes match the three label views.
        for(int i =0;i < 3 ;i++){
            String question = this.findNode("QUESTION"+i).getAttribute("SA_QUESTION");
            if(i ==0){
                sa_ques1.setText(question);
            }else if(i ==1){
                sa_ques2.setText(question);
            }else if(i ==2){
                sa_ques3.setText(question);
            }
        }


        answer1Field =(EditText) rootView.findViewById(ResourceIds.sa_ans1);
        answer1Field.setOnKeyListener(this);
        // Each answer field re-runs updateContinueButton after every change, so Continue reflects
        // all three fields together.
        answer1Field.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {




            }
        });

        answer2Field =(EditText) rootView.findViewById(ResourceIds.sa_ans2);
        answer2Field.setOnKeyListener(this);
        answer2Field.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        answer3Field =(EditText) rootView.findViewById(ResourceIds.sa_ans3);
        answer3Field.setOnKeyListener(this);
        answer3Field.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        InputMethodManager imm;
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard without forcing it, unlike the passcode dialog's forced open.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        Activity activity1 = getActivity();
        // Applies to the hosting activity's window, so the layout does not resize or pan for the
        // keyboard, and the setting stays after this dialog closes.
        activity1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


        // Must be assigned before any answer text changes, since the watchers call
        // updateContinueButton, which uses it.
        continueButton = (Button) rootView.findViewById(ResourceIds.frgt_pwd_continue);
        continueButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);// no-frame dialog style
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int viewId = v.getId();

        // Returning false leaves every key to the fields' default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();

        if(buttonId == ResourceIds.frgt_pwd_continue){
            // Answers are sent exactly as typed, including leading or trailing spaces, although
            // the Continue check trims them.
            String ans1 = answer1Field.getText().toString();
            String ans2 = answer2Field.getText().toString();
            String ans3 = answer3Field.getText().toString();

            ErrorInfo status = getCurrentPage();
            Connector connector = createPage("ForgotSecAuthService",status);

            // createPage reports problems through status, which must be checked before the
            // connector is used.
            if(status.isError()) {
                openPage("onClick()", status);
                logEvent(status.message); //Log a Connectors error
            }else{
                ParamMap extra = connector.getRequest();
                extra.map.put("SECURITY_ANSWER1",ans1);
                extra.map.put("SECURITY_ANSWER2",ans2);
                extra.map.put("SECURITY_ANSWER3",ans3);
                showProgress("Verifying...",null);
                // The connector is handed the request and the handler that receives the
                // SessionState reply.
                connector.disconnect(extra, new SecurityAnswerResponseHandler(this,"ForgotSecAuthService"));
            }


        }

        if(buttonId == ResourceIds.frgt_pwd_sa_cancel){
            // The parent's pin is cleared only if it has text; the dialog is then dismissed
            // without resetForm, unlike closeAll.
            if(parentScreen != null && parentScreen.pinField != null && !parentScreen.pinField.getText().toString().isEmpty()){
                parentScreen.pinField.setText("");
            }


            androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)getFragmentManager().findFragmentByTag("SAQuestionCheckView");
            if(dialog != null){
                dialog.dismiss();
            }
        }

    }


    /**
     * Replies arrive here as a SessionState in msg.obj; the branch is picked by the service name
     * given to the constructor.
     */
    public class SecurityAnswerResponseHandler extends android.os.Handler {
        public PageView listener;
        public String serviceName;


        @Override
        public void handleMessage( Message msg ) {
            try {
                finishPage();

                SessionState response = (SessionState)msg.obj;
                //Check service error
                if(response.isReady()) {
                    ErrorInfo status = response.getListener();
                    openPage("handleMessage()",status);
                    logEvent(status.message);
                    return;
                }

                if("ForgotSecAuthService".equals(serviceName)){

                    String returnCode = response.getParam("RETURN_CODE");
                    String message = response.getParam("MESSAGE");
                    ErrorInfo status = getCurrentPage();
                    // Example: code 5 with message Wrong answers clears all three fields and sets
                    // Received returnCode:5 with message:Wrong answers before showing it.
                    if (!returnCode.equals("0")) {
                        answer1Field.setText("");
                        answer2Field.setText("");
                        answer3Field.setText("");
                        status.setFailure();
                        status.message = "Received returnCode:" + returnCode + " with message:" + message;
                        openPage("handleMessage()", status);
                        // Code 3 also shows the message and, on OK, closes this dialog and resets
                        // the parent form; other non-zero codes are only logged.
                        if(returnCode.equals("3")){
                            AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("NetX360");
                            alertDialogBuilder.setMessage(message);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    closeAll();
                                }
                            });
                            alertDialogBuilder.show();

                        }else{
                            logEvent(message);
                        }
                        return;



                    }else{

                        // Success opens the new password dialog for the stored userId, with the
                        // listener view as its controller and UserIdNewScreen as its home screen.
                        NewPasswordFragment newPasswordFragment = new NewPasswordFragment();
                        newPasswordFragment.userId = userId;
                        newPasswordFragment.controller = listener;
                        newPasswordFragment.homeScreen = "UserIdNewScreen";
                        newPasswordFragment.show(getFragmentManager(), "NewPasswordView");
                    }


                }

                // Runs for a handler built with LogoutService; code 0 dispatches to
                // UserIdNewScreen, any other code is reported as a failure.
                if("LogoutService".equals(serviceName)){

                    String returnCode = response.getParam("RETURN_CODE");
                    String message = response.getParam("MESSAGE");
                    ErrorInfo status = getCurrentPage();
                    if (!returnCode.equals("0")) {
                        status.setFailure();
                        status.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                        openPage("handleMessage()", status);
                        logEvent(message);
                        return;

                    }
                    dispatch("UserIdNewScreen", null, getCurrentPage());

                }

            }

            catch( Exception error ) {
                // Any exception, such as a null RETURN_CODE, is reported instead of escaping the
                // handler.
                reportError( "handleMessage()", error );
            }
        }

        public SecurityAnswerResponseHandler( PageView view, String service ) {
            listener =view;
            serviceName = service;
        }
    }

    /**
     * Enables Continue only when each answer has a non-whitespace character; e.g. answers a, b and
     * two spaces leave it disabled because the third trims to empty.
     */
    public void updateContinueButton(){
        String ans1 = answer1Field.getText().toString();
        String ans2 = answer2Field.getText().toString();
        String ans3 = answer3Field.getText().toString();

        if(ans1 != null && ans2 != null && ans3 != null && !ans3.trim().isEmpty() && !ans2.trim().isEmpty() && !ans1.trim().isEmpty() ){
            continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
            continueButton.setEnabled(true);
            continueButton.setTextColor(Color.parseColor("#ffffff"));
        }else{
            continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled));
            continueButton.setEnabled(false);
            // Disabled text uses a semi-transparent white rather than the grey used on the
            // passcode dialog.
            continueButton.setTextColor(Color.parseColor("#66ffffff"));
        }
    }



}
