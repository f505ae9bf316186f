/*
 * Presents a feedback form as a dialog fragment: a comments field, an email field, a yes/no
 * contact-back switch and the region stored in shared preferences. Text watchers and
 * EmailFocusListener share the commentsFilled and emailFilled flags, which decide when the submit
 * button is re-enabled and recolored. On submit, onClick checks the comments and then the email
 * pattern. It calls launchEmailClient, which builds a mailto intent and stores appVersion, and
 * then sendFeedback, which puts appVersion into the service request. ResponseHandler receives the
 * service result and clears the form when the return code is "0"; every phone/tablet choice goes
 * through isTablet.
 */
package alerts.fyi;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.solteto.netx360.R;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.SessionState;

public class FeedbackFormFragment extends ScreenFragment implements View.OnClickListener, android.widget.AdapterView.OnItemSelectedListener
{
    public ImageView feedbackButton;
    public EditText commentsField;
    public TextView stateLabel;
    public Button submitButton;
    public SharedPreferences prefs;
    public TextView regionLabel;
    public EditText emailField;
    public String region;
    /**
     * Set to true by the comments watcher once the text is non-empty; it is never set back to
     * false, and together with emailFilled it gates re-enabling the submit button.
     */
    public boolean commentsFilled;
    public boolean emailFilled;
    /**
     * Stays null until launchEmailClient reads the package versionName; sendFeedback sends
     * whatever value it holds at that moment.
     */
    public String appVersion = null;
    public SwitchCompat feedbackSwitch;
    public ImageView cancelButton;
    public View rootView;

    public FeedbackFormFragment() {
        new EmailFocusListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        appInstance.restart();
         rootView = inflater.inflate(R.layout.feedbackview, container, false);

        // Phones wire the back image, which closes the fragment with dismiss(); tablets wire the
        // cancel image instead, and onClick dismisses the dialog found under the tag
        // "tablet_feedback".
        if (!isTablet(getActivity()))
        {
            feedbackButton = (ImageView) rootView.findViewById(R.id.feed_back_button);
            feedbackButton.setOnClickListener(this);
        }
        submitButton = (Button) rootView.findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        // The region comes from the private "MyPrefs" file under "Region1"; when nothing is
        // stored, the default "" leaves the label blank.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        region = prefs.getString("Region1", "");
        regionLabel = (TextView) rootView.findViewById(R.id.RegionLabel);
        regionLabel.setText(region);

        feedbackSwitch = (SwitchCompat) rootView.findViewById(R.id.id_feed_switch);
        stateLabel = (TextView) rootView.findViewById(R.id.id_state);
        if (isTablet(getActivity()))
        {
            cancelButton = (ImageView) rootView.findViewById(R.id.feed_cancel);
            cancelButton.setOnClickListener(this);
            // The title bar has to be removed before the dialog's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            
        }
        // The label text, not the switch state, is what launchEmailClient and sendFeedback read
        // later: checked shows "Yes" in black, and unchecked shows "No" and keeps the current text
        // color.
        feedbackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                stateLabel.setText("Yes");
                if(isChecked)
                {
                    stateLabel.setText("Yes");
                stateLabel.setTextColor(Color.BLACK);
                }
                else
                {
                    stateLabel.setText("No");

                }               

            }
        });

        commentsField = (EditText) rootView.findViewById(R.id.id_feed);
        commentsField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the text later leaves the flag true, so the flag records that the field
                // was ever filled, not that it is filled now.
                if(s.toString().length() != 0)
                    commentsFilled = true;
            }
        });
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard up as the form opens, so the comments field that takes focus
        // next can be typed into at once.
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

        commentsField.requestFocus(); 
        
		emailField = (EditText) rootView.findViewById(R.id.id_emailtext);
		InputMethodManager inputMgr1 = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMgr1.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
        emailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0)
                    emailFilled = true;
                // The comments watcher never runs this check, so the button is enabled only by an
                // email edit or by the email field gaining focus after both fields have had text;
                // tablet and phone use different text colors.
                if (commentsFilled && emailFilled) {
                    if (isTablet(getActivity())) 
                    {
                        submitButton.setEnabled(true);
                        submitButton.setTextColor(Color.parseColor("#0091ea"));
                    } else {
                        submitButton.setEnabled(true);
                        submitButton
                                .setTextColor(Color.parseColor("#FFFFFF"));

                    }
                }
            }
        });
		
        EmailFocusListener focusListener = new EmailFocusListener();
        emailField.setOnFocusChangeListener(focusListener);
        return rootView;
    }

    @Override
    public void onStart(){
        super.onStart();
        // Tablets show the form as a floating dialog whose window is sized from the
        // feedback_layout_width and feedback_layout_height dimensions and anchored top-center with
        // zero offset; phones keep the full-frame style chosen in onCreate.
        if(isTablet(getActivity()))
        { 
             WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            Resources res = getResources();
            int width = res.getDimensionPixelSize(R.dimen.feedback_layout_width);
            int height = res.getDimensionPixelSize(R.dimen.feedback_layout_height);
              getDialog().getWindow().setLayout(width, height);
              params.x = 0;
              params.y = 0 ;
              params.gravity = Gravity.TOP | Gravity.CENTER;
             getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Builds the FeedBackService request from the form fields and hands it to the connector, with
     * a ResponseHandler that receives the result.
     */
    public void sendFeedback() {
        ErrorInfo errorInfo = getCurrentPage();
        Connector con = createPage("FeedBackService", errorInfo);
        // createPage reports failure through the ErrorInfo passed in, so the check follows the
        // call; on error the page is opened with it, the message is logged and nothing is sent.
        if (errorInfo.isError()) {
            openPage("onClick()", errorInfo);
            logEvent(errorInfo.message);
            return;
        }

        ParamMap sndmap = con.getRequest();

        String emailId = emailField.getText().toString();
        sndmap.map.put("EMAIL_ID", emailId);

        String comments = commentsField.getText().toString();
        sndmap.map.put("COMMENTS", comments);

        String cntct = stateLabel.getText().toString();
        // Only the first character of the label is sent, so "Yes" becomes "Y" and "No" becomes
        // "N"; the label must not be empty.
        char x = cntct.charAt(0);
        String Contact = String.valueOf(x);
        sndmap.map.put("CONTACT_USER", Contact);

        String version = appVersion;
        // Null unless launchEmailClient ran first and read the package version.
        sndmap.map.put("DEVICE_OS_VERSION", version);

        showProgress("Verifying...", null);

        // ResponseHandler.handleMessage expects msg.obj to be a SessionState holding RETURN_CODE
        // and MESSAGE.
        con.disconnect(sndmap, new ResponseHandler());
    }

    @Override
    public void onClick(View v) {
        appInstance.restart();
        // On tablets feedbackButton is never assigned, so this comparison is false there.
        if (v.equals(feedbackButton))
        {
            hideKeyboard();
            dismiss();
        }      

        if (v.equals(submitButton))
        {          
            // The button is enabled again on every submit click, whether or not the flags are set.
            if (isTablet(getActivity())) 
            {
                submitButton.setEnabled(true);
                submitButton.setTextColor(Color.parseColor("#0091ea"));
            } else {
                submitButton.setEnabled(true);
                submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            }
            String emailtext = emailField.getText().toString();
            String commentstext = commentsField.getText().toString();

            // Comments are checked first; an empty comment shows an alert and stops the submit
            // before the email is looked at.
            if (commentstext.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("NetX360");
                builder.setMessage("Please enter your  Comments");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                builder.show();
            } else if (commentstext.isEmpty() && emailtext.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("NetX360");
                builder.setMessage("Please enter your emailid and Comments");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            } else {					
                boolean emailcheck;
                String email = emailtext.toString().trim();
                // The email is trimmed and must match Patterns.EMAIL_ADDRESS; for example, text
                // without an "@" fails and shows the "valid emailid" alert.
                if (TextUtils.isEmpty(email)
                        || !android.util.Patterns.EMAIL_ADDRESS.matcher(email)
                        .matches())
                    emailcheck = false;
                else 
                    emailcheck = true;
                if(emailcheck)
                {
                    // launchEmailClient must run before sendFeedback because it fills appVersion,
                    // which sendFeedback puts in DEVICE_OS_VERSION; a missing email app is caught
                    // there, so the service request is still sent.
                    launchEmailClient();
                    sendFeedback();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("NetX360");
                    builder.setMessage("Please enter valid emailid");
                    builder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.show();
                }             


            }
        }      
        // Tablets show the form under the tag "tablet_feedback", so the dialog is looked up by
        // that tag; if none is found, nothing happens.
        if (v.equals(cancelButton)) {
            DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag(
                    "tablet_feedback");
            if (fragment != null) {

                hideKeyboard();
                fragment.dismiss();
            }
        }
    }

    /**
     * Reads a boolean resource, so the answer depends on the resource set the device selects.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Phones show the form frameless with a full light theme; tablets keep the default dialog
		 // style, which onStart then sizes.
		 if (!isTablet(getActivity()))
                setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);		
    }


    /**
     * Events this screen accepts; deliversOnUiThread covers only SET_TITLE and ACCT_NUM_CHANGED of these.
     */
    @Override
    public boolean acceptsEvent(String key, String e) {
        if (e.equals("SET_TITLE"))
            return true;
        else if (e.equals("SYSTEM_SCREEN_CHANGED"))
            return true;
        else if (e.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;

    }

    @Override
    public boolean deliversOnUiThread(String key, String e) {
        // SYSTEM_SCREEN_CHANGED is accepted but returns false here; its bindNode branch only logs
        // and touches no views.
        if (e.equals("SET_TITLE"))
            return true;
        else if (e.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled although nothing is done; every other item
		// returns false.
		if (id == R.id.action_settings) {
			return true;
		}
		return false;
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The comments field's window token is used; it shares the fragment's window with the
		// email field, so the keyboard closes whichever field has focus.
		imm.hideSoftInputFromWindow(commentsField.getWindowToken(), 0);
	}

	@Override
	public void bindNode(String key, String e, Node data) {
		try {
			if (e.equals("SET_TITLE")) {
                data.getAttribute("TITLE");
			} else if (e.equals("SYSTEM_SCREEN_CHANGED")) {
                // For a SCREEN_NAME of "Home", the warning text is "Screen changed to: Home".
                String scrName = data.getAttribute("SCREEN_NAME");
                String prefix = "Screen changed to: ";
                String info = prefix + scrName;
                logWarning("eventReceived", info);
			} else if (e.equals("ACCT_NUM_CHANGED")) {
			}
		} catch (Exception e1) {
            // Any failure while reading node attributes is logged here and does not reach the
            // caller.
            Log.e("Exception", "Exception caught", e1);
		}
	}

	// Send Email

	public void launchEmailClient() {

		// ACTION_VIEW with a mailto URI lets the user pick an email app, which opens with the
		// subject and body already filled.
		Intent emailIntent = new Intent(Intent.ACTION_VIEW);
		
		CharSequence LoginComment = stateLabel.getText();
		String ContactBack;
		// Any trimmed label equal to "yes" in any case gives "YES"; everything else, including
		// "No", gives "NO".
		if(LoginComment != null && stateLabel.getText().toString().trim().equalsIgnoreCase("YES")){
			ContactBack=  "YES";
		}
		else{
			ContactBack=  "NO";
		}
		
		try {
			// If the package lookup throws, appVersion keeps its earlier value, which is null on
			// the first submit.
			appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
            Log.e("Exception", "Exception caught", e);
		}
		
		
		// The user's email and comments go through Uri.encode, so a comment such as "a & b"
		// becomes "a%20%26%20b" and cannot start a new query parameter; the version and contact
		// values are inserted as they are.
		emailIntent.setData(Uri.parse("mailto:?subject=NETX360-AUTO GENERATED FEEDBACK&body="
				+ "EMAIL_ID:"
				+ "\t\t\t\t\t\t\t\t\t"
				+ Uri.encode(emailField.getText().toString().trim())
				+ "\n\n"
				+ "OS INFO:"
				+ "\t\t\t\t\t\t\t\t\t\tNetX360Android/"
				+ appVersion
				+ "\n\n"
				+ "CONTACT BACK:"
				+"\t\t\t\t"
				+ ContactBack
				+ "\n\n"
				+ "COMMENTS:"
				+"\t\t\t\t\t\t\t"
				+ Uri.encode(commentsField.getText().toString())
				+ "&bcc=&to=feedback@app.example"));
		try {
			// With no app able to take the intent, a toast is shown instead and the caller goes
			// on.
			startActivity(emailIntent);
		} catch (ActivityNotFoundException e) {
            Log.e("Exception", "Exception caught", e);
			Toast.makeText(getActivity(),
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

    /**
     * Every path calls finishPage first; a ready session is treated as an error, a non-zero return
     * code is reported, and only a "0" code clears the form.
     */
    public class ResponseHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();

                SessionState session = (SessionState) msg.obj;

                // A ready session carries an ErrorInfo from getListener, which is opened and
                // logged in place of reading the return code.
                if (session.isReady()) {
                    ErrorInfo errorInfo = session.getListener();
                    openPage("handleMessage()", errorInfo);
                    logEvent(errorInfo.message);
                    return;
                }

                String returnCode = session.getParam("RETURN_CODE");
                String description = session.getParam("MESSAGE");

                // A RETURN_CODE of "5" with MESSAGE "fail" produces "Received unsuccessful
                // returnCode: 5 message:fail"; a missing RETURN_CODE throws here and goes to
                // reportError.
                if (!returnCode.equals("0")) {
                    ErrorInfo errInfo = getCurrentPage();
                    errInfo.reset();
                    errInfo.message = "Received unsuccessful returnCode: " + returnCode
                            + " message:" + description;
                    openPage("handleMessage()", errInfo);
                    logEvent(description);
                    return;
                }

                // Clearing the fields fires the text watchers, but they only set the filled flags
                // on non-empty text, so both flags stay true.
                emailField.setText("");
                commentsField.setText("");
                stateLabel.setEnabled(false);

            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }
    }

	/**
	 * Acts only on the email field: when it gains focus, it re-enables submit if both flags are
	 * set and then hides the keyboard.
	 */
	public class EmailFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (view.getId() == R.id.id_emailtext) {
				if (hasFocus) {
					if (commentsFilled && emailFilled) {
						if (isTablet(getActivity()))
						{
							submitButton.setEnabled(true);
							submitButton.setTextColor(Color
									.parseColor("#0091ea"));
						} else {
							submitButton.setEnabled(true);
							submitButton
									.setTextColor(Color.parseColor("#FFFFFF"));
						}

					}   

					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}

	}

}
