/*
 * Runs the password-recovery dialog: the user enters a user ID and PIN, which are sent with device
 * details, a signed timestamp and an identifier to ValidateUserPINService. The continue button
 * stays disabled until both fields hold text. ValidationHandler stores the reply's return code,
 * message and warning fields on the fragment, then asks the application context to check the
 * warning data. That result picks a blocking alert, an unavailable alert, or
 * handleValidationResponse. On return code 0, handleValidationResponse saves contact or question
 * nodes into the controller bundle and opens the OTP step or the security-question step, passing
 * this fragment as host.
 */
package app.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;

import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import com.solteto.nxlogin.UserIdNewView;

import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ForgotPasswordFragment extends ScreenFragment implements View.OnClickListener ,View.OnKeyListener{
	public UserIdNewView userIdView;
	public EditText userIdField, pinField;
	public Button continueButton;
	public View rootView;
	/**
	 * Reply from the latest service call, set in handleMessage; handleValidationResponse reads it,
	 * so that method can only run after a reply has arrived.
	 */
	public SessionState serviceResponse;
	public PageView serviceListener;
	public ErrorInfo errorResult;
	public String requestSignature;
	public String requestTimeStamp;
	public PackageInfo packageInfo = null;
	public String returnCode;
	public String dataIdentifier;
	public String responseTimeStamp;
	public String warningMessage;
	public String warningType;
	public String returnMessage;
	/**
	 * Stays 0 when no warning check ran; otherwise it holds postRequest's result, where 1 and 2
	 * select the alert branches.
	 */
	public int validationResult = 0;
	public View alertView;
	public SharedPreferences defaultPrefs, appPrefs;
	public TextView regionlstr;
	public String region;
	public String passcodeExists;
	/**
	 * When set before onCreateView, fills the user-ID field and hides it, so only the PIN is
	 * typed.
	 */
	public String presetUserId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.forgot_password, container, false);
		appInstance = (AppContext)(((ScreenController) activity).getActivity().getApplication());
		// Drops any earlier session state before a new recovery attempt starts.
		appInstance.clearSession();
		
		// Back presses and outside taps do not close the dialog; it closes through resetForm or
		// the flows it opens.
		setCancelable(false);
		userIdField = (EditText) rootView.findViewById(ResourceIds.frgt_pwd_userid_val);
		if(presetUserId != null && !presetUserId.trim().isEmpty()){
			userIdField.setText(presetUserId);
			userIdField.setVisibility(View.GONE);
		}else{
			userIdField.setVisibility(View.VISIBLE);
		}
		// Forces upper case. The setText call re-enters onTextChanged, but that second pass sees
		// an upper-case value and does nothing, so it does not loop; the selection is then moved
		// to the end so typing continues after the last character.
		userIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	String value = s.toString();
            	if(!value.equals(value.toUpperCase()))
                {     
            		value= value.toUpperCase();
                    userIdField.setText(value);
                    userIdField.setSelection(userIdField.getText().length());
                }              
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateContinueButton();
            }
        });
		pinField = (EditText) rootView.findViewById(ResourceIds.frgt_pwd_pin_val);
		pinField.setOnKeyListener(this);
		pinField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
        	@Override
        	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	}
        	@Override
        	public void afterTextChanged(Editable s) {
                updateContinueButton();
        	}
        });
		continueButton = (Button) rootView.findViewById(ResourceIds.frgt_pwd_continue);
		continueButton.setOnClickListener(this);
		// Starts disabled because the PIN is empty even when a preset user ID fills the other
		// field; updateContinueButton enables it later.
		continueButton.setEnabled(false);
        continueButton.setTextColor(Color.parseColor("#acacac"));
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        userIdField.requestFocus();
        // One listener serves both fields and tells them apart by view id.
        FocusHideListener focusHideListener = new FocusHideListener();
        pinField.setOnFocusChangeListener(focusHideListener);
        userIdField.setOnFocusChangeListener(focusHideListener);
        TextView save = (TextView)rootView.findViewById(ResourceIds.frgt_pwd_save);
        // This view acts as cancel: onClick clears the password field on userIdView and calls
        // resetForm.
        save.setOnClickListener(this);
        defaultPrefs = getActivity().getApplicationContext().getSharedPreferences("defaultPrefs", Context.MODE_PRIVATE);
		defaultPrefs.edit();
		appPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// Region comes from key Region1 in MyPrefs and falls back to an empty label when it is
		// absent.
		region = appPrefs.getString("Region1", "");
		regionlstr = (TextView) rootView.findViewById(ResourceIds.RegionLabel);
		regionlstr.setText(region);
		return rootView;
	}
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sets a default background key only if none is stored yet, so a value chosen elsewhere is
		// kept.
		if(((ScreenController) activity).getBundle().getString("BG_IMAGE") == null) {
			((ScreenController) activity).getBundle().putString("BG_IMAGE", "background");
		}
		dismissLoader();
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResourceIds.frgt_pwd_save){
			// userIdView must be assigned before this click, because its password field is cleared
			// directly.
			userIdView.passwordField.setText("");
			resetForm();
		}else if (viewId == ResourceIds.frgt_pwd_continue) {
			String userId = userIdField.getText().toString();
			String pin = pinField.getText().toString();
			// createPage reports a failure through this ErrorInfo; on error it is shown and
			// logged, and no request is sent.
			ErrorInfo searchError = getCurrentPage();
			appInstance = (AppContext)(((ScreenController) activity).getActivity().getApplication());
			appInstance.clearSession();
			Connector serviceInvoke = createPage("ValidateUserPINService", searchError);
			if (searchError.isError()) {
				openPage("onClick()", searchError);
				logEvent(searchError.message);
				return;
			}
			ParamMap req = serviceInvoke.getRequest();
			req.map.put("USER_ID", userId);
			req.map.put("PIN", pin);
			if(getActivity().getResources().getBoolean(ResourceBoolIds.isTablet))
				req.map.put("DEVICE_TYPE", "TABLET");
			else
				req.map.put("DEVICE_TYPE", "PHONE");
			try{
				packageInfo = getActivity().getPackageManager().getPackageInfo(
						getActivity().getPackageName(), 0);
			
			}catch (PackageManager.NameNotFoundException e) {
				Log.e("Exception" , "Exception caught",e);
			}
			req.map.put( "APP_VERSION" , packageInfo.versionName);
			req.map.put("APP_NAME", "NetX360AndroidUniversal");
			req.map.put("DEVICE_CATEGORY", "DROID");
			req.map.put("DEVICE_MODEL",Build.MODEL);
			req.map.put("DEVICE_ID", Build.ID);
			req.map.put("DEVICE_OS_VERSION", Build.VERSION.RELEASE);
			req.map.put("PLATFORM_CODE", "360AN");
			try {
				// Month-day-year, a comma, 24-hour time and a zone abbreviation, always in US
				// Eastern time whatever the device zone is.
				SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy,HH:mm:sszzz");
				formatter.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
				Calendar  currentDate = Calendar.getInstance();
				requestTimeStamp = formatter.format(currentDate.getTime());
				// the timestamp text is built but never printed
				PrintStream out = System.out;
				String timeStampLog = "requestTimeStamp"+requestTimeStamp+"  "+currentDate.getTime();
				// Encodes every key put into the map so far, together with the same formatted
				// instant as requestTimeStamp. DATA_IDENTIFIER and TIME_STAMP are added after this
				// step, so they are not part of the encoded input; a parameter put after this line
				// would also be left out.
				String encryptString = appInstance.encodeParams(req.map, formatter.format(currentDate.getTime()));
				requestSignature = appInstance.getResourceText(encryptString);			
				req.map.put("DATA_IDENTIFIER", requestSignature);
				req.map.put("TIME_STAMP", requestTimeStamp);	
			} catch (Exception e) {
				Log.e("Exception" , "Exception caught",e);
			}
			showProgress("Verifying...", null);
			// The reply reaches ValidationHandler, which uses the service name to decide how to
			// process it.
			serviceInvoke.disconnect(req,new ValidationHandler(this, "ValidateUserPINService"));
		}
	}
	/**
	 * Besides keeping the service name, the constructor writes the listener into the fragment's
	 * serviceListener; handleValidationResponse later casts that back to ForgotPasswordFragment as
	 * the host of the next screen.
	 */
	public class ValidationHandler extends Handler {
		public String serviceName;
		public ValidationHandler(PageView listener, String serviceName){
			this.serviceName = serviceName;
			ForgotPasswordFragment.this.serviceListener = listener;
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();		
				serviceResponse = (SessionState) msg.obj;
				// When isReady is true, the reply's ErrorInfo is shown and logged and the rest of
				// the reply is not processed.
				if(serviceResponse.isReady()) {
					ErrorInfo info = serviceResponse.getListener();
					openPage("handleMessage()", info);
					logEvent(info.message);
					return;
				}
				if("ValidateUserPINService".equals(serviceName)){
					// Reset on every reply so that a result from an earlier attempt cannot pick a
					// branch.
					validationResult = 0;
					returnCode = serviceResponse.getParam("RETURN_CODE");
					returnMessage = serviceResponse.getParam("MESSAGE" );
					errorResult = getCurrentPage();
					warningType = serviceResponse.getParam("WARNING_TYPE" );
					warningMessage = serviceResponse.getParam("WARNING_MESSAGE" );
					dataIdentifier = serviceResponse.getParam("DATA_IDENTIFIER" );
					responseTimeStamp = serviceResponse.getParam("TIME_STAMP");
					// The check runs only when a warning type is present. It passes the warning
					// type, warning message, return code and the request timestamp, plus the
					// reply's timestamp and identifier; the int returned picks the branch.
					if(warningType!=null){
						Map<String, String> dataIdentifierArrayList = new HashMap<String, String>();
						dataIdentifierArrayList.put("WARNING_TYPE", warningType);
						dataIdentifierArrayList.put("WARNING_MESSAGE", warningMessage);
						dataIdentifierArrayList.put("RETURN_CODE", returnCode);
						dataIdentifierArrayList.put("TIME_STAMP", requestTimeStamp);
						validationResult = appInstance.postRequest(dataIdentifierArrayList, responseTimeStamp ,	dataIdentifier );
					}
					// Result 1 with type BLOCK shows the warning text in the custom alert with its
					// checkbox hidden, and closing it finishes the activity; result 1 with any
					// other type continues normally.
					if(validationResult == 1){
						if(warningType != null && warningType.equals("BLOCK")){
							alertView = createCustomAlertView();
							TextView dataTextView = (TextView) alertView.findViewById(ResourceIds.textView);
							dataTextView.setText(warningMessage);
							CheckBox checkbox = (CheckBox) alertView.findViewById(ResourceIds.checkBox);
							checkbox.setVisibility(View.GONE);
							TextView close =(TextView) alertView.findViewById(ResourceIds.closeAlert);					
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
							dialogBuilder.setView(alertView); 
							final AlertDialog alertDialog = dialogBuilder.create(); 
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.setCancelable(false);
							alertDialog.show();
							close.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {				
									  alertDialog.dismiss();
									  getActivity().finish();
								}	
							});
						}else{
							handleValidationResponse();
						}
					}else if(validationResult == 2){				
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("Netx360 Mobile is unavailable at this time.Please try again later").setTitle("MESSAGE");
						builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								getActivity().finish();
							}
						});
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.setCancelable(false);
						dialog.show();
					}else {
						handleValidationResponse();	
					}
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}
	/**
	 * Enables the button only when both fields are non-empty, with no trimming, so a lone space
	 * counts; for example, user ID "AB" with an empty PIN leaves it disabled.
	 */
	public void updateContinueButton() {
		String userId = userIdField.getText().toString();
		String pin = pinField.getText().toString();
		if(userId.length() > 0 && pin.length() > 0) {
			 continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_enabled));
             continueButton.setEnabled(true);
             continueButton.setTextColor(Color.parseColor("#ffffff"));
		}
		else{
			continueButton.setBackground(getResources().getDrawable(R.drawable.continueshape_disabled));
            continueButton.setEnabled(false);
            continueButton.setTextColor(Color.parseColor("#acacac"));
		}
	}
	/**
	 * Clears the PIN, then dismisses whatever DialogFragment is registered under tag
	 * ForgotPasswordView; if none is found, nothing more happens.
	 */
	public void resetForm() {
		if(pinField != null && !pinField.getText().toString().isEmpty()){
			pinField.setText("");
		}
		DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("ForgotPasswordView");
		if(dialog != null) {
			dialog.dismiss();
		}
	}
	/**
	 * returnCode must already be set by a reply, since equals is called on it directly.
	 */
	public void handleValidationResponse() {
		if (returnCode.equals("0")) {
			// No QUESTION group, or an empty one, leads to the contact path. All three counts are
			// set to "0" first so that counts from an earlier attempt do not survive.
			if (serviceResponse.getGroup("QUESTION") == null || serviceResponse.getGroup("QUESTION").getChildren().size() <= 0) {
				((ScreenController) activity).getBundle().putString("VOICE_COUNT", "0");
				((ScreenController) activity).getBundle().putString("EMAIL_COUNT", "0");
				((ScreenController) activity).getBundle().putString("SMS_COUNT", "0");
				// Each contact is stored under its group name plus an index; for example, two
				// email nodes become EMAIL_CONTACT0 and EMAIL_CONTACT1, with EMAIL_COUNT "2".
				if(serviceResponse.getGroup("EMAIL_CONTACT") != null){
					ArrayList<Node> emailList = (ArrayList<Node>) serviceResponse.getGroup("EMAIL_CONTACT").getChildren();
					if(emailList.size() > 0) {
						String emailCount = String.valueOf(emailList.size());
						((ScreenController) activity).getBundle().putString("EMAIL_COUNT", emailCount);
						for(int i=0; i<emailList.size(); i++) {
							Node n = emailList.get(i);
							putNode("EMAIL_CONTACT"+i, n);
						}
					}
				}
				if(serviceResponse.getGroup("SMS_CONTACT") != null){
					ArrayList<Node> smsList = (ArrayList<Node>) serviceResponse.getGroup("SMS_CONTACT").getChildren();
					if(smsList.size() > 0) {
						String smsCount = String.valueOf(smsList.size());
						((ScreenController) activity).getBundle().putString("SMS_COUNT", smsCount);
						for(int i=0; i<smsList.size(); i++) {
							Node n = smsList.get(i);
							putNode("SMS_CONTACT"+i, n);
						}
					}
				}
				if(serviceResponse.getGroup("VOICE_CONTACT") != null){
					ArrayList<Node> voiceList = (ArrayList<Node>) serviceResponse.getGroup("VOICE_CONTACT").getChildren();
					if(voiceList.size() > 0) {
						String voiceCount = String.valueOf(voiceList.size());
						((ScreenController) activity).getBundle().putString("VOICE_COUNT", voiceCount);
						for(int i=0; i<voiceList.size(); i++) {
							Node n = voiceList.get(i);
							putNode("VOICE_CONTACT"+i, n);
						}
					}
				}
				// The reply's IS_PASSCODE_EXIST value goes to the OTP fragment as resumePending.
				passcodeExists = serviceResponse.getParam("IS_PASSCODE_EXIST");
				OtpFragment fragment = new OtpFragment();
				fragment.validateMode = false;
				fragment.resumePending = passcodeExists;
				fragment.userIdentifier = userIdField.getText().toString();
				fragment.hostFragment=(ForgotPasswordFragment)serviceListener;
				fragment.homeScreen = "UserIdNewScreen";
				fragment.show( getFragmentManager(), "OTPValidationView");
			}else {
				// Questions are stored as QUESTION0 up to QUESTION(n-1); unlike the contacts, no
				// count is saved.
				ArrayList<Node> questionList = (ArrayList<Node>) serviceResponse.getGroup("QUESTION").getChildren();
				if(questionList.size() > 0) {
					for(int i=0; i<questionList.size(); i++) {
						Node n = questionList.get(i);
						putNode("QUESTION"+i, n);
					}
				}
				SecurityQuestionFragment fragment = new SecurityQuestionFragment();
				fragment.userId = userIdField.getText().toString();
				fragment.parentScreen=(ForgotPasswordFragment)serviceListener;
				fragment.homeScreen = "UserIdNewScreen";
				fragment.show( getFragmentManager(), "SAQuestionCheckView");
			}
		}else {
			// A non-zero code becomes a failure whose message carries both the code and the server
			// text, and it is shown.
			errorResult.setFailure();
			errorResult.message = "Received returnCode:"
					+ returnCode + " with message:" + returnMessage;
			openPage("handleMessage()", errorResult);
			// Code 3 shows the server message, and OK calls resetForm, which clears the PIN and
			// closes the dialog; the early return skips the PIN clearing below. Other codes are
			// logged, and the PIN is cleared so it must be typed again.
			if (returnCode.equals("3")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("NetX360");
				builder.setMessage(returnMessage);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetForm();
					}
				});
				builder.show();
				return;
			}else {
				logEvent(returnMessage);
			}
			if(pinField != null && !pinField.getText().toString().isEmpty()){
				pinField.setText("");
			}
		}
	}
	/**
	 * Hides the soft keyboard when either input field loses focus; focus changes on other views
	 * are ignored.
	 */
	public class FocusHideListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (view.getId() == ResourceIds.frgt_pwd_pin_val) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) ForgotPasswordFragment.this
							.getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			if (view.getId() == ResourceIds.frgt_pwd_userid_val) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) ForgotPasswordFragment.this
							.getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}
	
	/**
	 * The minimum size is 90% of the width and 20% of the height of the visible display frame; for
	 * a 1080x1920 frame that gives 972 by 384.
	 */
	public View createCustomAlertView(){
		Rect displayRectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View customAlertView = inflater.inflate(R.layout.custom_alert_layout, null);
		customAlertView.setMinimumWidth((int)(displayRectangle.width() * 0.9f));
		customAlertView.setMinimumHeight((int)(displayRectangle.height() * 0.2f));
		return customAlertView;
	}
	/**
	 * Returns false so key events are not consumed and still reach normal handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		v.getId();
		return false;
	}
}
