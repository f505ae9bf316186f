/*
 * Shows a frameless, non-cancelable dialog where a user whose id is already known enters a PIN and
 * a new password twice, then sends them to ForgotPasswordService. onCreateView wires the three
 * fields so that every edit reruns updateContinueButton, which enables Continue only when the
 * lengths are right. onClick sends the request with a ResponseHandler, and that handler's
 * handleMessage reads the reply. Success, or return code 3, shows a dialog whose OK calls
 * closeForgotPassword. The caller fills in the public userId and controller fields before use:
 * userId goes into the label and the request, and controller receives closeAll.
 */
package app.auth;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import androidx.fragment.app.DialogFragment;

public class NewPasswordFragment extends ScreenFragment implements OnClickListener,OnKeyListener 
{
	/**
	 * Receives closeAll when the screen closes; nothing in this class assigns it, so it must be
	 * set before closeForgotPassword runs.
	 */
	public PageView controller;
	public View rootView;
	public EditText pinField,newPasswordField,retypePasswordField;
	/**
	 * Displayed in the user id label and sent as USER_ID with each request.
	 */
	public String userId;

	 @Override
	public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 // DialogFragment applies setStyle only if it is called before the dialog is built, which
		 // is why it happens in onCreate and not in onCreateView.
		 setStyle(STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
	 }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.forgot_password1, container, false);
		// Back presses and outside touches cannot dismiss the dialog; only Cancel, or OK on a
		// result dialog, closes it.
		setCancelable(false);
		TextView userIdLabel = (TextView) this.rootView.findViewById(R.id.frgt_pwd_userid_val);	  						   
		userIdLabel.setText(userId);
		
		pinField = (EditText) this.rootView.findViewById(R.id.frgt_pwd_pin_val);
		pinField.setOnKeyListener(this);
		
		newPasswordField = (EditText) rootView.findViewById(R.id.frgt_pwd_new_pwd_val);
		newPasswordField.setOnKeyListener(this);
		
		retypePasswordField = (EditText) rootView.findViewById(R.id.frgt_pwd_retype_pwd_val);
		retypePasswordField.setOnKeyListener(this);
		
		// Asks for the soft keyboard to open at once, so the PIN field that takes focus next is
		// ready for typing.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		
	    pinField.requestFocus();
		// A single listener instance is shared by all three fields; it hides the keyboard whenever
		// any of them loses focus.
		KeyboardFocusListener kbFocListener = new KeyboardFocusListener();
		pinField.setOnFocusChangeListener(kbFocListener);	
		newPasswordField.setOnFocusChangeListener(kbFocListener); 
		retypePasswordField.setOnFocusChangeListener(kbFocListener);
		 
		TextView cancelView = (TextView) this.rootView.findViewById(R.id.frgt_pwd_cancel);
		cancelView.setOnClickListener(this);
		
		final Button continueView = (Button) this.rootView.findViewById(R.id.frgt_pwd_continue);
		continueView.setOnClickListener(this);
		
		// Continue starts disabled, and only updateContinueButton can turn it on after a field
		// changes.
		continueView.setEnabled(false);
		
		// Each of the three watchers reruns the full check after every edit, so the button state
		// always reflects all three fields, not just the one edited.
		pinField.addTextChangedListener(new TextWatcher() {
			  public void afterTextChanged(Editable s) {
				 
				  updateContinueButton();
			  }
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			  public void onTextChanged(CharSequence s, int start,int before, int count) {}
			});
		
		newPasswordField.addTextChangedListener(new TextWatcher() {
			  public void afterTextChanged(Editable s) {
				 
				  updateContinueButton();
			  }
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			  public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
		
		retypePasswordField.addTextChangedListener(new TextWatcher() {
			  public void afterTextChanged(Editable s) {
				 
				  updateContinueButton();
			  }
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			  public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
		
		return rootView;
		
	}
	/**
	 * Continue is enabled only when the PIN is exactly 4 characters, both passwords are exactly 8,
	 * and none is blank after trimming. For example, "1234", "abcd1234", "abcd1234" enables it
	 * with white text, while a PIN of four spaces fails the trim test and leaves it disabled. The
	 * two passwords are not compared here; both are sent.
	 */
	public void updateContinueButton()
	{  
		   
		   TextView loginView = (TextView) this.rootView.findViewById(R.id.frgt_pwd_continue);
		   String pin = pinField.getText().toString();
		   String newPassword = newPasswordField.getText().toString();
		   String retypePassword = retypePasswordField.getText().toString();
		   String colorString = null;
		   
		   if (pin !=null && newPassword!=null && retypePassword!=null
				   && (!pin.trim().isEmpty()) && (!newPassword.trim().isEmpty()) && (!retypePassword.trim().isEmpty()) && pin.length()==4 && newPassword.length()==8 && retypePassword.length()==8) {
		      loginView.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
		      loginView.setEnabled(true);
		      colorString = "#ffffff";				  
		   } else { 
		      loginView.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled)); 
		      loginView.setEnabled(false);
		      // An ARGB value, so the disabled label gets dimmed, partly transparent black text.
		      colorString = "#66000000";
		   }
		   loginView.setTextColor(Color.parseColor(colorString));
		
	}
	
	//Closing the ForgotPassword View
	public void closeForgotPassword()
	{
		//Close the ForgotPasswordFragment View
		DialogFragment forgotPwdDialog = (DialogFragment) getFragmentManager().findFragmentByTag("NewPasswordView");
		// The fragment tagged "NewPasswordView" is dismissed only if it is found, but
		// controller.closeAll runs either way.
		if(forgotPwdDialog!=null)
		forgotPwdDialog.dismiss();
		
		//Call closeAll on the controller
		controller.closeAll();
	}
	
	@Override
	public void onResume() {
        super.onResume();
    }

	/**  Hides the soft keyboard when one of the text fields of this screen loses focus.
	 *  Implements OnFocusChangeListener
	 *  Implements onFocusChange(View v, boolean hasFocus) method.
	 * */
	public class KeyboardFocusListener implements OnFocusChangeListener
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if ((v.getId() == R.id.frgt_pwd_pin_val && !hasFocus) || (v.getId() == R.id.frgt_pwd_new_pwd_val && !hasFocus) || (v.getId() == R.id.frgt_pwd_retype_pwd_val && !hasFocus)){ 
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
			}		
		}
	}
	
	@Override
	public void onClick(View v) {

		int id = v.getId();
		 
		if (id == R.id.frgt_pwd_continue) 
		{
			String pin = pinField.getText().toString();
			String newPassword = newPasswordField.getText().toString();
			String retypePassword = retypePasswordField.getText().toString();
			
			// createPage may mark this ErrorInfo as failed; in that case the error is shown and
			// logged, and no request is sent.
			ErrorInfo listener = getCurrentPage();
			
    	 	Connector c = createPage("ForgotPasswordService",listener);
			if (listener.isError()) {
				openPage("onClick()",listener);
				logEvent(listener.message);
				return;
			}
			
			ParamMap req = c.getRequest();
			req.map.put("USER_ID", userId);
			req.map.put("PIN", pin);
			req.map.put("NEW_PASSWORD", newPassword);
			req.map.put("CONFIRM_NEW_PASSWORD", retypePassword);
			// The progress message stays up until ResponseHandler.handleMessage calls finishPage
			// at the start of its reply handling.
			showProgress("Verifying...",null);
			c.disconnect(req, new ResponseHandler("ForgotPasswordService"));
			
		} else if (id == R.id.frgt_pwd_cancel) {
			closeForgotPassword();
		} 

	}

	/**
	 * serviceName, fixed at construction, decides which branch of handleMessage reads the reply;
	 * this fragment builds it only with ForgotPasswordService.
	 */
	public class ResponseHandler extends Handler {
		/** Handles the responses of ForgotPasswordService and LogoutService from the server **/
		public String serviceName;
		public ResponseHandler(String sName) {
			serviceName = sName; 
		}

		@Override
		public void handleMessage(Message msg) 
		{
			try {
				// finishPage runs first on every reply, before any branch can return early.
				finishPage();
				
				SessionState state = (SessionState) msg.obj;				
				// When the session state reports isReady, the reply carries its own ErrorInfo,
				// which is shown and logged, and no return code is read.
				if (state.isReady()) {
					ErrorInfo listener = state.getListener();
					openPage("handleMessage()",listener);
					logEvent(listener.message);
					return;
				}
				
				if ("ForgotPasswordService".equals(serviceName)) 
				{
					String returnCode = state.getParam("RETURN_CODE");
					String message = state.getParam("MESSAGE");
									
					ErrorInfo listener = getCurrentPage();
					
					// Any code other than "0" counts as failure, and all three fields are cleared
					// so the user must type again. Code "3" also shows the server message in a
					// dialog whose OK closes the screen; other codes are only logged. A missing
					// RETURN_CODE makes equals throw, and that lands in reportError.
					if (!returnCode.equals("0")) 
					{
						listener.setFailure();
						listener.message = "Received returnCode:" + returnCode + " with message:" + message;
						openPage("handleMessage()",listener);
						pinField.setText("");
						newPasswordField.setText("");
						retypePasswordField.setText("");
						
						if(returnCode.equals("3"))
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							
							builder.setTitle("AcmeTrade");
							builder.setMessage(message);
							builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
										closeForgotPassword();
									
								}
							});
							
							builder.show();
						}
						else
						{
							logEvent(message);
						}
						return;
					} 
					else
					{
						//Creating a dialog message on success to notify the user that the password has been changed
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());						
						builder.setTitle("AcmeTrade");
						builder.setMessage("Password changed successfully");
						builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
									closeForgotPassword();
								
							}
						});
				
						builder.show();
						return;
					}
				}
				
				
				if ("LogoutService".equals(serviceName)) {
					String returnCode = state.getParam("RETURN_CODE");
					String message = state.getParam("MESSAGE");
					ErrorInfo listener = getCurrentPage();
					if (!returnCode.equals("0")) {
						listener.setFailure();
						listener.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
						openPage("handleMessage()",listener);
						logEvent(message);
					} else {
						// A successful logout moves to the UserIdNewScreen page.
						dispatch("UserIdNewScreen",null,getCurrentPage());
					}
					return;
				}
			}
			catch(Exception ex) {
				// Any exception in reply handling, including a bad cast of msg.obj, is passed to
				// reportError instead of propagating.
				reportError("handleMessage()", ex);
			}
		}
	}

	/**
	 * Returns false for every key, so the fields handle all key events themselves.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int id = v.getId();
		
		return false;
	}
	
}
