/*
 * Lets the user pick where an identity verification code is sent, then requests it. onCreateView
 * reads EMAIL_COUNT, SMS_COUNT and VOICE_COUNT from the controller bundle and loads the matching
 * contact nodes into per-channel lists and one combined list. It fills the spinner with labels in
 * the same email, SMS, voice order, behind a "Select..." entry when there is more than one
 * contact. onClick maps the chosen spinner position back into allContacts, builds a RequestOTP
 * request from that node and hands it to the connector with an OtpResponseHandler, asking consent
 * first for SMS and voice. The handler moves on to ConfirmIVCScreen when the response carries
 * return code 0.
 */
package com.solteto.nxlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.ResourceBoolIds;
import app.auth.ResourceIds;
import com.solteto.netx360.R;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.util.ArrayList;

public class RequestOTPView extends ScreenFragment implements PageView, View.OnClickListener,
        AdapterView.OnItemSelectedListener

{
    /**
     * True only when the spinner starts with the "Select..." entry; onClick then subtracts one
     * from the spinner position before indexing allContacts.
     */
    public boolean hasSelectPrompt;
    public Spinner contactSpinner;
    public InputMethodManager inputMethodManager;
    public ImageView closeImage;

    /**
     * The per-channel lists are used only to build spinner labels. onCreateView clears them first,
     * so a recreated view does not add the same contacts twice.
     */
    public ArrayList<Node> emailContacts =
            new ArrayList<Node>();
    public ArrayList<Node> smsContacts =
            new ArrayList<Node>();
    public ArrayList<Node> voiceContacts =
            new ArrayList<Node>();

    /**
     * Holds every contact in spinner order (email, then SMS, then voice), so a spinner position
     * minus the prompt offset is an index into this list.
     */
    public ArrayList<Node> allContacts =
            new ArrayList<Node>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        String email_text = "Email";
        String sms_text = "SMS";
        String voiceCall_text = "VoiceCall";

        View v = inflater.inflate(R.layout.request_ivc_layout, container, false);
        final ArrayList<String> spinnerArrayList = new  ArrayList<String>();
        allContacts.clear();
        emailContacts.clear();
        smsContacts.clear();
        voiceContacts.clear();
        hasSelectPrompt = false;


        // Each count arrives as a string. A missing key skips the channel and "0" adds nothing. A
        // non-numeric value makes Integer.parseInt throw out of onCreateView, because this code
        // sits outside the try. Nodes are looked up as EMAIL_CONTACT0 up to
        // EMAIL_CONTACT(count-1).
        if ( ((ScreenController)activity).getBundle().getString("EMAIL_COUNT") != null)
        {
            String count = ((ScreenController)activity).getBundle().getString("EMAIL_COUNT");
            int c = Integer.parseInt(count);
            for (int i = 0; i < c; ++i)
            {
                allContacts.add(findNode("EMAIL_CONTACT" + i));
                emailContacts.add(findNode("EMAIL_CONTACT" + i));
            }
        }
        if ( ((ScreenController)activity).getBundle().getString("SMS_COUNT") !=null)
        {
            String count = ((ScreenController)activity).getBundle().getString("SMS_COUNT");
            int c = Integer.parseInt(count);
            for (int i = 0; i < c; ++i)
            {
                allContacts.add(findNode("SMS_CONTACT" + i));
                smsContacts.add(findNode("SMS_CONTACT" + i));
            }
        }

        if ( ((ScreenController)activity).getBundle().getString("VOICE_COUNT") != null)
        {
            String count = ((ScreenController)activity).getBundle().getString("VOICE_COUNT");
            int c = Integer.parseInt(count);
            for (int i = 0; i < c; ++i)
            {
                allContacts.add(findNode("VOICE_CONTACT" + i));
                voiceContacts.add(findNode("VOICE_CONTACT" + i));
            }
        }

        try {
            // Contacts follow the "Select..." prompt when there is more than one
            int contact_count = 1;

            // With a single contact, no prompt is added and labels start at index 0, so that
            // contact is shown already selected. Example: two emails and one SMS give
            // ["Select...", "<desc> (Email)", "<desc> (Email)", "<desc> (SMS)"], and position 3
            // maps to allContacts index 2, the SMS contact.
            if (allContacts.size() > 1) {
                spinnerArrayList.add(0, "Select...");
                hasSelectPrompt = true;
            } else
                contact_count = 0;

            if (emailContacts.size() > 0) {

                for (int i = 0; i < emailContacts.size(); i++) {

                    // onClick tests the "(Email)", "(SMS)" and "(VoiceCall)" suffixes to choose a
                    // contact and to decide whether consent is needed, so the label text here and
                    // the checks there must stay in step.
                    spinnerArrayList.add(contact_count, emailContacts.get(i).getAttribute("CONTACT_DESC") + " " + "(" + email_text + ")");
                    contact_count++;
                }
            }

            if (smsContacts.size() > 0) {

                for (int i = 0; i < smsContacts.size(); i++) {

                    spinnerArrayList.add(contact_count, smsContacts.get(i).getAttribute("CONTACT_DESC") + " " + "(" + sms_text + ")");
                    contact_count++;
                }
            }

            if (voiceContacts.size() > 0) {

                for (int i = 0; i < voiceContacts.size(); i++) {

                    spinnerArrayList.add(contact_count, voiceContacts.get(i).getAttribute("CONTACT_DESC") + " " + "(" + voiceCall_text + ")");
                    contact_count++;
                }
            }

        }catch (Exception e) {
            // A failure while building labels, such as a null node from findNode, is only logged.
            // Labels added before it stay in the list and the view is still returned.
            Log.e("Exception", "Exception caught", e);
        }

        Button continueButton = (Button) v.findViewById(ResourceIds.requestivc_continue_button);
        continueButton.setOnClickListener(this);

        TextView continueButtonPP = v.findViewById( ResourceIds.id_privacy_policy_label );
        continueButtonPP.setOnClickListener(this);

        TextView continueButtonConfirm = v.findViewById( ResourceIds.handy_ivc_code );
        continueButtonConfirm.setOnClickListener(this);

        TextView continueButtonWhat = v.findViewById( ResourceIds.whatsivc );
        // The link that explains the code is wired only when the layout contains it; the other
        // three views are used without a null check.
        if(continueButtonWhat != null)
        {
            continueButtonWhat.setOnClickListener(this);
        }

        ((ScreenController)activity).getBundle().getString("USER_ID");

        contactSpinner = v.findViewById(ResourceIds.spinner);
        ArrayAdapter adapter = new
                ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item, spinnerArrayList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Whenever a data change is reported and the adapter then holds exactly one entry (the
        // single-contact case with nothing to choose), the spinner is disabled.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                contactSpinner.setEnabled(adapter.getCount() != 1);
            }
        });

        contactSpinner.setAdapter(adapter);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        return;
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        // The selection is read before the id checks, so it is taken on every click;
        // String.valueOf turns a missing selection into the text "null".
        final String requestValue = String.valueOf(contactSpinner.getSelectedItem());
        int position = contactSpinner.getSelectedItemPosition();
        if (id == ResourceIds.requestivc_continue_button) {

            // If the RequestOTP connector cannot be created, the error page is opened and logged
            // and nothing is sent.
            ErrorInfo error = getCurrentPage();
            final Connector c = createPage( "RequestOTP", error );

            if ( error.isError() )
            {
                openPage( "onClick()", error );
                logEvent( error.message );
                return;
            }

            // Leaving the prompt selected ends the click without sending a request.
            if (requestValue.equals("Select...")){
                // No contact chosen yet
            } else {
                Node node = null;

                if(requestValue.endsWith("(Email)")){
                    // All three branches use the same index arithmetic; the suffix only confirms
                    // that a contact label was chosen. The prefix decrement removes the prompt
                    // offset, so position 1 becomes index 0. If the label ends in none of the
                    // suffixes, node stays null.
                    node = allContacts.get(!hasSelectPrompt ? position : --position);
                } else if(requestValue.endsWith("(SMS)")){
                    node = allContacts.get(!hasSelectPrompt ? position : --position);
                } else if(requestValue.endsWith("(VoiceCall)")){
                    node = allContacts.get(!hasSelectPrompt ? position : --position);
                }

                final String userId = ((ScreenController)activity).getBundle().getString("USER_ID");
                // Each attribute is null when there is no node or the node lacks it, and that null
                // goes into the request map as it is.
                String method = node != null && node.getAttribute("CONTACT_METHOD") != null ? node.getAttribute("CONTACT_METHOD") : null;
                String preference = node != null && node.getAttribute("PREFERENCE_CODE") != null ? node.getAttribute("PREFERENCE_CODE") : null;
                String contactoccurnum = node != null && node.getAttribute("CONTACT_OCC_NUM") != null ? node.getAttribute("CONTACT_OCC_NUM") : null;

                final ParamMap paramMap = c.getRequest();
                paramMap.map.put("USER_ID", userId);
                paramMap.map.put("CONTACT_METHOD", method);
                paramMap.map.put("PREFERENCE_CODE", preference);
                paramMap.map.put("CONTACT_OCC_NUM", contactoccurnum);
                // The handler is created here on the UI thread, so the no-argument Handler
                // constructor binds it to the main looper and handleMessage runs there.
                final OtpResponseHandler uidResponseHandler = new OtpResponseHandler();

                startRequest("Verifying...");

                // SMS and voice contacts need consent before sending. The progress started above
                // is hidden and the dialog is shown. The request is sent only from the "I AGREE"
                // button, which also restarts the progress. CANCEL just closes the dialog and
                // sends nothing.
                if(requestValue.endsWith("(SMS)") || requestValue.endsWith("(VoiceCall)")){
                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(getActivity());
                    dialogBox.setTitle("Identity Verification Code Consent");
                    dialogBox.setMessage("I agree to receive a call or message, such as a prerecorded message, a call or message from an automated dialing system, or text message at the number selected for the purpose of receiving my identification Code for this transaction. " +
                            "Reminder: Normal cell phone charges may apply for delivery of the Identity Verification Code. Contact your help desk for assistance.");
                    dialogBox.setPositiveButton("I AGREE", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            c.disconnect(paramMap, uidResponseHandler);
                            startRequest("Verifying...");
                        }
                    });
                    dialogBox.setNegativeButton("CANCEL", null);
                    hideLoading();
                    dialogBox.show();
                    return;
                }
                // Email contacts are sent at once, without the consent dialog.
                c.disconnect(paramMap, uidResponseHandler);

            }
        } else if (id == ResourceIds.id_privacy_policy_label)
        {
            // If navigation fails, the error message is appended to the text of an anonymous
            // screen.
            ErrorInfo error = getCurrentPage();
            dispatch("PrivacyPolicyScreen", null, error);
            if (error.isError())
                openAnonymousScreen( "Unable to navigate to Privacy Policy Screen" + error.message, null, null );

            return;
        }
        else if (id == ResourceIds.handy_ivc_code)
        {
            // This link goes straight to ConfirmIVCScreen without requesting a new code.
            ErrorInfo error = getCurrentPage();
            dispatch("ConfirmIVCScreen", null, error);
            if (error.isError())
                openAnonymousScreen( "Unable to navigate to Confirm IVC Screen" + error.message, null, null );

            return;
        }else if (id == ResourceIds.whatsivc)
        {
            Dialog dialog;
            // Tablets get a plain dialog and phones a full-screen, title-less theme.
            // requestWindowFeature must run before setContentView, and the close icon can only be
            // found after the content is set.
            if (getActivity().getResources().getBoolean(ResourceBoolIds.isTablet)){
                dialog = new Dialog(getActivity());
            } else {
                dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.whats_ivc_layout);
            closeImage = (ImageView) dialog.findViewById(ResourceIds.close);
            dialog.show();
            closeImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    dialog.dismiss();
                }
            } );
        }
    }

    /**
     * Selection changes need no handling here, because onClick reads the current selection when
     * continue is pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    /**
     * Receives the RequestOTP response as a SessionState in message.obj, and hides the progress
     * first on every path. When isReady() is true, the page opens with the ErrorInfo from
     * getListener. Otherwise, RETURN_CODE "0" dispatches ConfirmIVCScreen and any other code opens
     * an error page.
     */
    public class OtpResponseHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {

                hideLoading();

                final SessionState result = (SessionState) message.obj;

                if ( result.isReady() )
                {
                    ErrorInfo error = result.getListener();
                    openPage( "handleMessage()", error );
                    logEvent( error.message );
                    return;
                }

                final String returnCode = result.getParam("RETURN_CODE");
                final String errmsg = result.getParam("MESSAGE");

                // The code is compared as the string "0". Example: code "3" with message "Bad
                // contact" sets "Received returnCode:3 with message:Bad contact" on a failed
                // ErrorInfo.
                if (!returnCode.equals("0")) {

                    ErrorInfo error = getCurrentPage();
                    error.setFailure();
                    error.message = "Received returnCode:" + returnCode + " with message:" + errmsg;
                    openPage( "handleMessage()", error );
                    logEvent( errmsg );
                    return;
                }

                ErrorInfo error = getCurrentPage();
                dispatch("ConfirmIVCScreen", null, error);
                // If navigation fails, the user stays on this screen and only a log entry is
                // written.
                if (error.isError())
                    logEvent( "RequestOTPView: unable to navigate to ConfirmIVCScreen" );


            }
            catch (Exception e)
            {
                // Any exception, such as message.obj not being a SessionState, is passed to
                // reportError instead of escaping handleMessage.
                reportError( "handleMessage()", e );
            }
        }
    }
}
