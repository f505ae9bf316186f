/*
 * Lets a signed-in user change their password through a form with three fields: the current
 * password, the new one and the new one typed again. Text watchers on each field call
 * updateSaveButton, which enables Save only when all three fields hold exactly eight characters.
 * Save builds a ChangePasswordService request and sends it through the connector with a
 * ChangePasswordHandler. On success, that handler stores a SHA-256 hex hash of the new password in
 * the session bundle and closes the form. On failure it clears the fields, and for return code 3
 * it offers a logout, whose reply goes to a second handler instance named LogoutService.
 * onCreateView must run before any listener or handler fires, because they all read the field
 * references it sets.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ChangePasswordFragment extends ScreenFragment implements OnClickListener, OnKeyListener {
	/**
	 * User id read from the session bundle in onCreateView; it is shown in the form and sent as
	 * USER_ID in the request.
	 */
	public String accountUserId;
	public EditText currentPasswordField;
	public EditText newPasswordField;
	public EditText retypePasswordField;
	public View rootView;
	/**
	 * Host used on tablets to switch back to the notifications view; whoever creates this fragment
	 * must set it before Back or a successful save runs on a tablet.
	 */
	public SecuritySettingsFragment parentHost;

	public ChangePasswordFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the user id from the session bundle
		accountUserId = ((ScreenController) activity).getBundle().getString( "USER_ID");

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.change_password, container, false);
		// The user id is only displayed here; the user never edits it.
		TextView useridTxt = (TextView) rootView.findViewById(R.id.chg_pwd_userid_val);
		useridTxt.setText(accountUserId);

		//For EditField

		currentPasswordField = (EditText) rootView.findViewById(R.id.chg_pwd_curr_pwd_val);
		newPasswordField = (EditText) rootView.findViewById(R.id.chg_pwd_new_pwd_val);
		retypePasswordField = (EditText) rootView.findViewById(R.id.chg_pwd_retype_pwd_val);

		/*
		 * 
		 * Auto-Focus to the EditText Control
		 */
		((InputMethodManager) requireActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		// Pan mode keeps the focused field visible when the keyboard opens, instead of resizing
		// the layout.
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		currentPasswordField.requestFocus();
		// Setting listener for all the EditText.
		FieldFocusListener focusListener = new FieldFocusListener();
		// One shared listener shows the keyboard when any of the three fields gains focus and
		// hides it when that field loses focus.
		currentPasswordField.setOnFocusChangeListener(focusListener);
		newPasswordField.setOnFocusChangeListener(focusListener);
		retypePasswordField.setOnFocusChangeListener(focusListener);

		//For ImageView
		ImageView backButton = (ImageView) rootView.findViewById(R.id.chg_pwd_back);
		backButton.setOnClickListener(this);

		//For TextView
		TextView saveButton = (TextView) rootView.findViewById(R.id.chg_pwd_save);
		// Save starts disabled; the text watchers below enable it once updateSaveButton accepts
		// all three fields.
		saveButton.setOnClickListener(this);	 

		//Disable the save button 
		saveButton.setEnabled(false);
		
		/*
		 * Text Change Listeners 
		 */
		currentPasswordField.addTextChangedListener(new TextWatcher() {			 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit in any field re-checks all three fields, so the button always
				// reflects their combined state.
				updateSaveButton();
			}
		});		
		newPasswordField.addTextChangedListener(new TextWatcher() {			 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateSaveButton();
			}
		});		
		retypePasswordField.addTextChangedListener(new TextWatcher() {			 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateSaveButton();
			}
		});	

		return rootView;

	}

	@Override
	public void onResume() {
		super.onResume();

	}
 

	@Override
	public void onClick(View view) {
		// Save and Back share this click handler and are told apart by view id.
		int vID = view.getId();
		if(vID == R.id.chg_pwd_save){

			// The values are sent exactly as typed; no comparison of the new and retyped passwords
			// happens here, and the service receives both.
			String currPasswordText = currentPasswordField.getText().toString();
			String newPasswordText = newPasswordField.getText().toString();
			String retypePasswordText = retypePasswordField.getText().toString();

			/**
			 * Make change password service disconnect call
			 */
			ErrorInfo error = getCurrentPage();  
			// createPage marks error when the service connector can't be set up; the failure is
			// then shown and logged, and nothing is sent.
			Connector connector = createPage("ChangePasswordService", error);
			if(error.isError()){
				openPage("onClick()", error);
				logEvent(error.message);

			}else{
				ParamMap request = connector.getRequest();  

				request.map.put("USER_ID", accountUserId);
				request.map.put("PASSWORD", currPasswordText);
				request.map.put("NEW_PASSWORD", newPasswordText);
				request.map.put("CONFIRM_NEW_PASSWORD", retypePasswordText);
				// The progress indicator is hidden again by finishPage at the start of
				// ChangePasswordHandler.handleMessage.
				showProgress("Verifying...", null);
				// The reply arrives as a Message, and the handler name ChangePasswordService
				// routes it to the change-password branch.
				connector.disconnect(request, new ChangePasswordHandler("ChangePasswordService"));
			}

		} else if(vID == R.id.chg_pwd_back){
			// On tablets this form sits inside the security settings host, so Back switches that
			// host to notifications; on phones the form is a dialog tagged ChgPwdView, which is
			// dismissed if it is found.
			if(isTablet(requireActivity())){
				parentHost.alertFragment.showNotificationsFragment();
			}else{
				DialogFragment dialog = (DialogFragment)getFragmentManager().findFragmentByTag(
						"ChgPwdView");
				if (dialog != null) {

					dialog.dismiss();

				}
			}
		}
	}

	/**
	 * Checks if the app is running on a tablet
	 */
	public static boolean isTablet(Context context) {
		// The value comes from a boolean resource, so the resource system decides between tablet
		// and phone layouts; nothing is measured here.
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * 
	 * Use Theme_Holo_Light without a frame
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frameless Holo Light style applies when the fragment is shown as a dialog on phones.
		setStyle(DialogFragment.STYLE_NO_FRAME, 
				android.R.style.Theme_Holo_Light);
	}

	/**
	 * Handles replies to both the change-password and the logout requests; requestName decides
	 * which branch of handleMessage runs.
	 */
	public class ChangePasswordHandler extends Handler {
		public String requestName;

		public ChangePasswordHandler(String requestName) {
			this.requestName = requestName;
		}

		@Override
		public void handleMessage(Message msg) { 
			try {
				/**
				 * Here the request is complete. Hide the progress indicator
				 */
				finishPage();

				SessionState state = (SessionState) msg.obj;

				// When isReady is true, the state carries an ErrorInfo, which is shown and logged;
				// the method then returns without reading any return code.
				if (state.isReady()) {
					ErrorInfo listener = state.getListener();
					openPage("handleMessage()", listener);
					logEvent(listener.message);
					return;
				}

				if ("ChangePasswordService".equals(requestName)) {
					String returnCode = state.getParam(
							"RETURN_CODE");
					String message = state.getParam(
							"MESSAGE");

					ErrorInfo error = getCurrentPage();
					// RETURN_CODE "0" counts as success; any other value counts as a failure, and
					// "3" also offers a logout.
					if (returnCode.equals("0")) {

						// The new password is read back from the field, which still holds it
						// because the fields are cleared only on failure.
						String newpassword = newPasswordField.getText().toString();

						//Setting the password in the session bundle
						String hashedPassword = null;
						try {
							// Only the hash goes into the bundle under PASSWORD; toHexString turns
							// the 32-byte SHA-256 digest into a 64-character lowercase hex string.
							MessageDigest md = MessageDigest.getInstance("SHA-256");
							byte[] newPwb = newpassword.getBytes(); 
							md.update(newPwb);

							byte byteData[] = md.digest();

							hashedPassword = toHexString(byteData);
						} catch (NoSuchAlgorithmException e) {
						}
						((ScreenController) activity).getBundle().putString("PASSWORD", hashedPassword);

						//Closing the dialog for tablet device
						if( isTablet(requireActivity())){
							// Closes the form the same way the Back button does.
							parentHost.alertFragment.showNotificationsFragment();
						} else {
							DialogFragment dialog = (DialogFragment)getFragmentManager().findFragmentByTag(
									"ChgPwdView");
							if (dialog != null) {

								dialog.dismiss();
							}
						}

						//Alert to display the success message
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
						alertDialogBuilder.setTitle("NetX360");
						alertDialogBuilder.setMessage("Your Password has been changed successfully");
						alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {													

							}
						}
								);

						// The success alert is built on the activity, so it still shows after the
						// form itself has been closed.
						alertDialogBuilder.show();


					}else{  
						error.setFailure();
						// Combines both server values; for example, code 2 with message X becomes
						// "Received returnCode:2 with message:X".
						error.message = "Received returnCode:" + returnCode + " with message:" + message;
						openPage("handleMessage()", error);
						//Erase all the entry values
						currentPasswordField.setText("");
						// Clearing the fields makes the text watchers disable Save again, so the
						// user starts over.
						newPasswordField.setText("");
						retypePasswordField.setText("");

						// Code 3 asks the user whether to log out: OK marks the bundle as not
						// logged in and sends a LOG_OUT request, while Cancel only closes the
						// alert.
						if(returnCode.equals("3")){  
							//Alert offering to log out
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
							alertDialogBuilder.setTitle("NetX360");
							alertDialogBuilder.setMessage(message);
							alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									((ScreenController) activity).getBundle().putString("LoggedIn", "false");  
									// A fresh ErrorInfo is used for the logout request, following
									// the same steps as onClick.
									ErrorInfo error = getCurrentPage();
									/**
									 * Make LOGOUT service disconnect call
									 */

									Connector connector = createPage("LogoutService", error);
									if(error.isError()){
										openPage("onClick()", error);
										logEvent(error.message);

									}else{
										ParamMap request = connector.getRequest();

										request.map.put("ACTION", "LOG_OUT");
										showProgress("Logging out...", null);

										// The same handler class is reused under the name
										// LogoutService, so its reply reaches the logout branch
										// below.
										connector.disconnect(request, new ChangePasswordHandler("LogoutService"));

									} 
								}
							});
							alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}  
							});
							alertDialogBuilder.show();	
						}else {
							logEvent(message);
						}
					}
				}
				// A handler carries only one name, so at most one of these two branches runs for a
				// given reply.
				if ("LogoutService".equals(requestName)) {
					String returnCode = state.getParam(
							"RETURN_CODE");
					String message = state.getParam(
							"MESSAGE");

					ErrorInfo error = getCurrentPage();
					if (returnCode.equals("0")) { 
						appInstance = (AppContext) ((ScreenController) activity)
								.getActivity().getApplication();
						// After a successful logout, the application session is cleared before the
						// app moves to UserIdNewScreen.
						appInstance.clearSession();
						dispatch("UserIdNewScreen", null,	getCurrentPage());

					} else {  
						error.setFailure();
						error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
						openPage("handleMessage()", error);
						logEvent(message);

					} 
				}
			} catch (Exception e) {
				// Any exception raised while handling the reply is passed to reportError instead
				// of escaping the handler.
				reportError("handleMessage()", e);
			}  
		}
	}

	/**
	 * Update save button status along with font color 
	 */
	public void updateSaveButton(){

TextView saveButton = (TextView) rootView.findViewById(R.id.chg_pwd_save);
String currPassTemp = currentPasswordField.getText().toString();
String newPassTemp = newPasswordField.getText().toString();
String retypePassTemp = retypePasswordField.getText().toString();
String enabledFlag="true";
// Save is enabled only when each field is exactly eight characters long and not all whitespace;
// for example, "abc12345" in all three enables it, while "abc1234" (seven characters) or eight
// spaces disables it. The three fields don't have to match.
if(currPassTemp ==null || newPassTemp==null || retypePassTemp ==null ||
		currPassTemp.trim().isEmpty() || newPassTemp.trim().isEmpty() || retypePassTemp.trim().isEmpty() || 
		currPassTemp.length() != 8 || newPassTemp.length() != 8 || retypePassTemp.length() != 8 )
{
	enabledFlag="false";
}
else
	enabledFlag="true";
	

if (enabledFlag.equalsIgnoreCase("false")) {
saveButton.setEnabled(false);
// Phones and tablets use different text colors for the enabled and disabled states.
if (!isTablet(requireActivity()))
	saveButton.setTextColor(Color.parseColor("#66ffffff"));
else
	saveButton.setTextColor(Color.parseColor("#acacac"));
} else {
saveButton.setEnabled(true);
if (!isTablet(requireActivity()))
	saveButton.setTextColor(Color.parseColor("#ffffff"));
else
	saveButton.setTextColor(Color.parseColor("#0091ea"));
}


	}

	/**
	 * Focus listener for field
	 */
	public class FieldFocusListener implements OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if(hasFocus) 
				((InputMethodManager) requireActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
								InputMethodManager.SHOW_IMPLICIT,0);
			int vID = v.getId(); 

			// Any of the three fields losing focus hides the keyboard for its window; the next
			// field gaining focus shows it again.
			if((vID == R.id.chg_pwd_curr_pwd_val && !hasFocus)
					|| (vID == R.id.chg_pwd_new_pwd_val && !hasFocus)
					|| (vID == R.id.chg_pwd_retype_pwd_val && !hasFocus)){
				InputMethodManager imm = (InputMethodManager)requireActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}		

		}

	}

	/**
	 * Converts the given byte array to a lowercase hex string
	 */
	public static String toHexString(byte[] b) {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			// Masking with 0xFF turns a signed byte into 0..255, so byte -1 gives "ff";
			// single-digit results get a leading zero, so 10 gives "0a".
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1)
				sb.append('0');
			sb.append(hex);
		}
		return sb.toString();
	}

	@Override 
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		{
			int vID = v.getId();

			// Enter on the current-password field moves focus to the new-password field, and Enter
			// there moves it on to the retype field.
			if(vID == R.id.chg_pwd_curr_pwd_val) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					// perform action on key press		        
					newPasswordField.requestFocus();

				}
				// For these two fields every key event is reported as consumed, whatever the key;
				// other views return false, so their keys pass on.
				return true;
			} 
			else if(vID == R.id.chg_pwd_new_pwd_val) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER))
				{
					// perform action on key press
					retypePasswordField.requestFocus();

				}
				return true;
			} 
			return false;
		}
	}

}
