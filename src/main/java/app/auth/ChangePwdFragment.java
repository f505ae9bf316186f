/*
 * Shows a non-cancelable change-password dialog for the user id read from the controller's bundle,
 * with three password fields and save and back buttons. Each edit in a field re-runs
 * updateSaveButton, which enables save only when all three hold exactly eight characters. Save
 * builds a ValidateUserService request through loginView, adding the passwords, device and app
 * details, a time stamp and a derived identifier, then shows progress and hands the request to the
 * connector with a listener. Back dismisses the fragment tagged ChangePwdView.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;

import androidx.fragment.app.DialogFragment;

import com.solteto.nxlogin.UserIdNewView;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class ChangePwdFragment extends ScreenFragment implements View.OnClickListener,View.OnKeyListener {



    /**
     * One instance is shared by all three password fields, so it tells them apart by view id when
     * focus is lost.
     */
    public class FocusListener implements View.OnFocusChangeListener 
    {
        //If any field has focus, show the keyboard.
        //If focus is lost, hide the keyboard.
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Gaining focus on any field this listener is attached to toggles the soft keyboard on
            // implicitly.
            if(hasFocus) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
            }

            //When the field looses focus, hide the keyboard.
            if((v.getId() == ResourceIds.chg_pwd_curr_pwd_val && !hasFocus) 
            	||(v.getId() == ResourceIds.chg_pwd_new_pwd_val && !hasFocus)
            	||(v.getId() == ResourceIds.chg_pwd_retype_pwd_val && !hasFocus)) {                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


	public String userId;
	public EditText currPwdField;
	public EditText newPwdField;
	public EditText retypePwdField;
	public UserIdNewView loginView;
	
	public View rootView;
	
	

	public ChangePwdFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity must implement ScreenController and its bundle should carry USER_ID; a
		// missing key leaves userId null and an empty id label.
		userId = ((ScreenController)activity).getBundle().getString("USER_ID");

		// With the dialog not cancelable, the system back key and outside touches do nothing, so
		// the back image is the only way out.
		this.setCancelable(false);

		rootView = inflater.inflate(R.layout.change_pwd, container, false);

		TextView userIdField = (TextView) rootView.findViewById(ResourceIds.chg_pwd_userid_val);
		userIdField.setText(userId);
		
		currPwdField = (EditText) rootView.findViewById(ResourceIds.chg_pwd_curr_pwd_val);
		newPwdField = (EditText) rootView.findViewById(ResourceIds.chg_pwd_new_pwd_val);
		retypePwdField = (EditText) rootView.findViewById(ResourceIds.chg_pwd_retype_pwd_val);

		// Show the keyboard initially 
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		currPwdField.requestFocus();

		//Set listeners for all input fields and buttons. 
		//The keyboard will be hidden when the focus is lost so we need to show the keyboard
		//when focus is gained.
				
		FocusListener fl = new FocusListener();
		currPwdField.setOnFocusChangeListener(fl);
		newPwdField.setOnFocusChangeListener(fl);
		retypePwdField.setOnFocusChangeListener(fl);

		ImageView backBtn = (ImageView)rootView.findViewById(ResourceIds.chg_pwd_back);
		backBtn.setOnClickListener(this);

		TextView saveBtn = (TextView)rootView.findViewById(ResourceIds.chg_pwd_save);
		saveBtn.setOnClickListener(this);
		// Save starts disabled because all fields start empty; the text watchers below turn it on
		// once updateSaveButton's rule is met.
		saveBtn.setEnabled(false);
		
		// The three watchers are identical and only react after each change, so the button state
		// always follows the current text of all three fields.
		currPwdField.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSaveButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}});
		
		newPwdField.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSaveButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}});
		
		retypePwdField.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
				updateSaveButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
			}});
		
		return rootView;
	}
	

	@Override
	public void onResume() {
        super.onResume();
    }

	public void dismissChangePwdDialog() {
		DialogFragment usInfoFragment = (DialogFragment) this.getFragmentManager().findFragmentByTag("ChangePwdView");

		if (usInfoFragment != null) {
			usInfoFragment.dismiss();
		}

	}

	/**
	 * Re-reads all three fields on every call, so the outcome never depends on which field
	 * changed.
	 */
	public void updateSaveButton() {
		TextView saveBtn = (TextView)rootView.findViewById(ResourceIds.chg_pwd_save);
		String cs = currPwdField.getText().toString();
		String ns = newPwdField.getText().toString();
		String rs = retypePwdField.getText().toString();
		// A value passes only if it is exactly 8 characters and not all whitespace; for example
		// "abc12345" passes, "abc1234" fails on length, and eight spaces fail on the trim check.
		if (cs == null ||ns == null ||rs == null || cs.trim().isEmpty() || ns.trim().isEmpty() || rs.trim().isEmpty() || cs.length() != 8 || ns.length() != 8 || rs.length() != 8) {
			saveBtn.setEnabled(false);
			// The disabled and enabled text colors differ between tablet and phone layouts, chosen
			// from the isTablet resource flag.
			if(getActivity().getResources().getBoolean(ResourceBoolIds.isTablet))
				saveBtn.setTextColor(Color.parseColor("#acacac"));
			else
				saveBtn.setTextColor(Color.parseColor("#66ffffff"));
		} else {
			saveBtn.setEnabled(true);
			if(getActivity().getResources().getBoolean(ResourceBoolIds.isTablet))
				saveBtn.setTextColor(Color.parseColor("#0091ea"));
			else
				saveBtn.setTextColor(Color.parseColor("#ffffff"));
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chg_pwd_save:
			{
				String currPwd = currPwdField.getText().toString();
				String newPwd = newPwdField.getText().toString();
				String retypePwd = retypePwdField.getText().toString();
				// loginView is dereferenced here, so it must be assigned before save can be
				// pressed.
				ErrorInfo errorInfo = loginView.getCurrentPage();
				Connector connector = loginView.createPage("ValidateUserService", errorInfo);
				// If creating the page reports an error, the error is shown and logged and no
				// request is sent.
				if (errorInfo.isError()) {
					loginView.openPage("onClick()", errorInfo);
					loginView.logEvent(errorInfo.message);
				} else {
					ParamMap params = connector.getRequest();
					params.map.put("USER_ID", userId);
					params.map.put("PASSWORD", currPwd);
					params.map.put("NEW_PASSWORD", newPwd);
					params.map.put("CONFIRM_NEW_PASSWORD", retypePwd);
					((ScreenController) loginView.activity).getBundle().putString("ShowLoginMsg", "True");
					try {
						// If the package lookup fails, only a log entry is made, and APP_VERSION
						// below is read from whatever loginView.packageInfo already holds.
						loginView.packageInfo = loginView.getActivity().getPackageManager().getPackageInfo(loginView.getActivity().getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("Exception", "Exception caught", e);
					}
					params.map.put("APP_VERSION", loginView.packageInfo.versionName);
					params.map.put("APP_NAME", "NetX360AndroidUniversal");
					params.map.put("DEVICE_CATEGORY", "DROID");
					params.map.put("DEVICE_MODEL", Build.MODEL);
					params.map.put("DEVICE_ID", Build.ID);
					params.map.put("DEVICE_OS_VERSION", Build.VERSION.RELEASE);
					params.map.put("PLATFORM_CODE", "360AN");
					try {
						// The pattern gives month-day-year, then 24-hour time and the zone name,
						// rendered in US Eastern time rather than the device zone.
						SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
						format.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
						Calendar now = Calendar.getInstance();
						loginView.requestTimeStamp = format.format(now.getTime());
						PrintStream out = System.out;
						String timeStampLog = "requestTimeStamp" + loginView.requestTimeStamp + "  " + now.getTime();
						// Derives the request's data identifier from the parameters and the time stamp
						String requestString = loginView.appInstance.encodeParams(params.map, format.format(now.getTime()));
						String dataIdentifier = loginView.dataIdentifier = loginView.appInstance.getResourceText(requestString);
						params.map.put("DATA_IDENTIFIER", dataIdentifier);
						params.map.put("TIME_STAMP", loginView.requestTimeStamp);
					} catch (Exception e) {
						Log.e("Exception", "Exception caught", e);
					}
					loginView.showProgress("Verifying...", null);
					// The progress indicator is shown first so it is visible while the request is
					// pending; the listener is created as an inner instance bound to loginView.
					connector.disconnect(params, loginView.new ServiceListener(loginView, "ValidateUserService"));
				}
				break;
			}
			
		case R.id.chg_pwd_back:
			{
				// Does nothing when no fragment carries the ChangePwdView tag.
				dismissChangePwdDialog();
				break;
			}
		default:
			break;
		}	
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle has to run here, before the dialog is created, for the frameless style and
        // theme to take effect.
        this.setStyle(STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
        
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// For the current and new password fields it returns true for every key, so no key event
		// on them reaches other handlers; only an Enter key-down moves focus to the next field.
		switch (v.getId())
		{
		case R.id.chg_pwd_curr_pwd_val:{
	
			 if(event.getAction() == KeyEvent.ACTION_DOWN){
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_ENTER:
					newPwdField.requestFocus();
				}
			 }
				return true;
			
		}
		case R.id.chg_pwd_new_pwd_val:{
			
			 if(event.getAction() == KeyEvent.ACTION_DOWN){
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_ENTER:
					retypePwdField.requestFocus();
				}
			 }
				return true;
			
		}
		default:
			// Keys on any other view are not consumed.
			return false;		
		}
	}
}
