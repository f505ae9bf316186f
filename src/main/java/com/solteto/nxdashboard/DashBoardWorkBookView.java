/*
 * Builds a dashboard screen that stacks three page fragments, in a tablet or phone variant, into
 * rows of one scrolling frame, and wires the action bar, header labels and a logout or feedback
 * control. Calls to backend services go through createPage, which returns a Connector, and
 * disconnect, which takes a ServiceResponseHandler; the handler branches on the service name when
 * the reply arrives. onResume restores the saved scroll offset and requests a survey. A logout
 * click first posts the user's recents to two services, then asks for confirmation, and logout()
 * sends the request whose reply clears the session and opens a login screen. Scroll offsets go
 * back into the controller bundle through onScrollChanged, which ScrollListenerAttacher registers
 * by way of the static instance field.
 */
package com.solteto.nxdashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.myday.MyDayFragment;
import app.myday.PhoneMyDayFragment;
import app.myday.MyPracticeFragment;
import app.myday.MyClientFragment;
import app.myday.PracticeFragment;
import app.myday.ColorIds;
import app.myday.ViewIds;
import com.solteto.netx360.R;
import app.myday.MenuIds;
import app.myday.TabletMyClientFragment;
import app.myday.ScrollToPositionTask;
import app.myday.ShowDisclaimerTask;
import app.myday.SsoAlertClickListener;
import app.myday.SsoNoRememberListener;
import app.myday.SsoRememberSwitchListener;
import app.fieldmap.impl.ConfirmDialogConfig;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.Connector;
import app.ui.contract.SessionState;
import app.ui.contract.AppContext;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.util.BundleUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoardWorkBookView extends ScreenFragment implements PageView, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

	public FrameLayout scrollView;
	/**
	 * Set in onCreateView before ScrollListenerAttacher is posted, because the attacher registers
	 * this static reference, not its own view field, as the scroll listener.
	 */
	public static DashBoardWorkBookView instance;
	public ActionBar actionBar;
	/**
	 * Holds the page fragments that were last created. onDestroyView removes exactly these
	 * instances, so the list must be the one whose elements were added in onCreateView.
	 */
	public List<PageView> fragments;
	public TextView logoutView;
	public TextView feedbackView;
	/**
	 * False while the constructor runs, so the list built there is always the phone set;
	 * onCreateView assigns this field before it rebuilds the list.
	 */
	public boolean isTablet;
	public FragmentManager fragmentManager;
	public ArrayList<Node> surveyDetails;
	public String region;
	public SessionState serviceResponse;
	public AppContext appContext = null;
	public SharedPreferences prefr;
	/**
	 * Set to true only by the OK button of the logout confirmation. The LogoutService reply reads
	 * it to tell a requested logout from an expired session, then resets it.
	 */
	public boolean logoutPending = false;
	
	/**
	 * isTablet is still false here, so this builds phone pages; onCreateView replaces the list
	 * once the device type is known.
	 */
	public DashBoardWorkBookView() {
		fragments = createFragments();
		int size = fragments.size();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(MenuIds.dashboard_context_menu, menu);
		// Settings are hidden only when the version equals "v1" and enableNotification equals
		// "false", both ignoring case. For example "V1" with "FALSE" hides the item, "v1" with
		// null shows it, and "v2" shows it whatever the flag is.
		String version = lookup("activeAppVersion");
		MenuItem settings = menu.findItem(ViewIds.action_settings);
		String showNotification = ((ScreenController)activity).getBundle().getString("enableNotification");
		
		// region is read from the "Region1" preference in onCreateView and defaults to an empty
		// title.
		MenuItem regionLabel = menu.findItem(ViewIds.RegionLabel);
		regionLabel.setTitle(region);	
		
		// settings are hidden for application v1 when notifications are disabled.
		if("v1".equalsIgnoreCase(version)){
			if (showNotification!=null && showNotification.equalsIgnoreCase("false"))
				settings.setVisible(false);
			else
				settings.setVisible(true);
		} else {
			settings.setVisible(true);
		}
	}

	// Sets up the fragment when it is initially created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dashboard_view, container, false);
		
		Window window = getActivity().getWindow();
		// let the window draw the status bar background so its color can be set
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// finally change the color
		window.setStatusBarColor(getActivity().getResources().getColor(ColorIds.dashboardStatusBarColor));
		
		actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		// The fixed colour is parsed as ARGB, so the bar is opaque dark grey.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff2c2c2c")));
		actionBar.setLogo(R.drawable.app_logo);
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		// tablets take the labels from the layout, phones from the custom action bar view
		// (isDebug() is true on a phone, narrower than 600dp)
		isTablet = !appContext.isDebug();
		String clientName = ((ScreenController)activity).getBundle().getString("CLIENT_NAME");
		String lastLogin = ((ScreenController)activity).getBundle().getString("LAST_LOGIN");
		
		// Both branches get this custom view; only phones show it, and they set it again.
		actionBar.setCustomView(R.layout.actionbar);
		
		
		// Private preferences file; a missing "Region1" key gives an empty string rather than
		// null.
		prefr = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefr.getString("Region1", "");
		
		TextView clientNameLabel;
		TextView lastLoginLabel;
		TextView actionView;
		
		// Exactly one of feedbackView or logoutView is assigned per branch. The other keeps its
		// old value, which is null on first creation, so onClick matches only the control that
		// exists.
		if(isTablet){
			clientNameLabel = (TextView)rootView.findViewById(ViewIds.id_clientName_label);
			lastLoginLabel = (TextView)rootView.findViewById(ViewIds.id_last_login_label);
			actionView = (TextView) rootView.findViewById(ViewIds.id_feedback);
			feedbackView = actionView;
			actionBar.setDisplayShowCustomEnabled(false);
		}else{
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.actionbar);
			clientNameLabel = (TextView)actionBar.getCustomView().findViewById(ViewIds.id_clientName_label);
			lastLoginLabel = (TextView)actionBar.getCustomView().findViewById(ViewIds.id_last_login_label);
			actionView = (TextView) actionBar.getCustomView().findViewById(ViewIds.id_logout_dash);
			logoutView = actionView;
		} // phone

		actionView.setOnClickListener(this);

		clientNameLabel.setText(clientName);
		
		// INVISIBLE keeps the label's space in the layout. A value such as "10:15" shows as "Last
		// Login 10:15".
		if (lastLogin == null) {
			lastLoginLabel.setVisibility(View.INVISIBLE);
		} else {
			lastLoginLabel.setText("Last Login " + lastLogin);
		}

		// walk through the fragment list and load the view.
		LinearLayout dashboardFrame = (LinearLayout)rootView.findViewById(ViewIds.dashboardFrame);

		// Each row fills the frame's width and is only as tall as its page.
		LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Recreated here so the variant matches isTablet; assigning the field makes onDestroyView
		// remove the same fragments that are added below.
		List<PageView> fragmentList = fragments = createFragments();
		for (int index = 0; index < fragmentList.size(); ++index) {
			LinearLayout linear = new LinearLayout(getActivity());
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setLayoutParams(paramsLL);
			// A generated id gives each row a distinct container, so each of the three
			// transactions places its page in its own row.
			linear.setId(View.generateViewId());
			// getFragmentManager() is the manager that hosts this fragment, not its child manager,
			// so the pages are not torn down with the dashboard automatically.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.add(linear.getId(), (Fragment) fragmentList.get(index), "someTag1");
			fragmentTransaction.commit();
			dashboardFrame.addView(linear);
		}

		instance = this;
		scrollView = (FrameLayout) rootView.findViewById(ViewIds.dashboardScrollView);
		// post() delays registration until the scroll view is attached, so its ViewTreeObserver is
		// the live one; afterwards every scroll reaches onScrollChanged.
		scrollView.post(new ScrollListenerAttacher(this));

		// In SSO login mode, ask once whether the firm credentials should be remembered.
		fragmentManager = getActivity().getSupportFragmentManager();
		String mode =  lookup("SSO_MODE_LOGIN");
		String value = lookup("SSO_REMEMBER_SWITCH");
		String showAlert = lookup("SSO_ALERT_SHOWN");
		
		// The dialog appears only when SSO mode is "true", the remember switch is null or "N", and
		// the alert flag is not "true". For example, with mode "TRUE" and switch "Y" nothing is
		// shown.
		if ((null != mode) && (mode.equalsIgnoreCase("true"))){
			if ((null == value) || ("N".equalsIgnoreCase(value))){
				if ((null == showAlert) || (!"true".equalsIgnoreCase(showAlert))){
					String alertMsg = "In the future, do you prefer to login using your firm credentials?";
					String title = "Login Method Changed";
					// The title is not "Confirmation", so showScreenDialog gives this dialog Yes
					// and No buttons.
					showScreenDialog(alertMsg, null, title);
				}
			}
		}
		
		return rootView;
	}

	/** The pages it added to the activity's fragment manager go when the dashboard does (another screen). */
	@Override
	public void onDestroyView() {
		// isRemoving() is true only when this fragment itself is being removed. When just the view
		// is torn down, the pages stay so they can be reused; commitAllowingStateLoss lets the
		// removal run even after state has been saved.
		if (isRemoving()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (PageView page : fragments) {
				transaction.remove((Fragment) page);
			}
			transaction.commitAllowingStateLoss();
		}
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Privacy and terms reuse this ErrorInfo and log its message if navigation fails. Settings
		// passes a separate getCurrentPage() result that is not inspected. RegionLabel is consumed
		// without any action.
		ErrorInfo errInfo = getCurrentPage();
		if (id == ViewIds.action_settings) {
			dispatch("SettingsScreen", null, getCurrentPage());
			return true;
		} else if (id == ViewIds.action_privacy_policy) {
			dispatch("PrivacyPolicyScreen", null, errInfo);
			if (errInfo.isError()) {
				logEvent("unable to navigate to PrivacyPolicyScreen, reason="+errInfo.message);
			}
			return true;
		} else if(id == ViewIds.action_terms_use){
			dispatch("TermsOfUseScreen", null, errInfo);
			if (errInfo.isError()) {
				logEvent("unable to navigate to TermsOfUseScreen, reason="+errInfo.message);
			}
			return true;
		} else if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		} else if (id == ViewIds.RegionLabel) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Supplies a default background name only when none has been set, leaving an existing
		// choice intact.
		if (((ScreenController)activity).getBundle().getString("BG_IMAGE") == null) {
			((ScreenController)activity).getBundle().putString("BG_IMAGE", "background");
		}
		getController().resume();
		String pointX = ((ScreenController)activity).getBundle().getString("dashboardScrollPointX");
		String pointY = ((ScreenController)activity).getBundle().getString("dashboardScrollPointY");
		// restore the last scroll position of the dashboard
		if (pointY != null) {
			int xCoord = Integer.parseInt(pointX);
			int yCoord = Integer.parseInt(pointY);
			scrollView.post(new ScrollToPositionTask(this, xCoord, yCoord));
		}

		ErrorInfo errInfo = getCurrentPage();
		// This runs on every resume, so the survey is requested again each time the dashboard
		// comes back into view.
		Connector connector = createPage(
				"AustralianIbdDisclosureService", errInfo);
		if (errInfo.isError()) {
			openPage("onClick()", errInfo);
			logEvent(errInfo.message);
		} else {
			ParamMap request = connector.getRequest();
			request.map.put("REQUEST_NAME", "survey");
			request.map.put("TASK_NAME", "getSurvey");
			request.map.put("SURVEY_ID", "S17");
			// The reply comes back through the AustralianIbdDisclosureService branch of
			// ServiceResponseHandler.
			connector.disconnect(request,
					new ServiceResponseHandler("AustralianIbdDisclosureService"));
		}
	}

	@Override
	public void bindNode(String beanId, String event,
			Node data) {
		// Every exception is caught and logged, including one from a null event, so no event can
		// escape to the caller.
		try {
			if (event.equals("SET_TITLE")) {
				String title = data.getAttribute("TITLE");
				return;
			}
			if (event.equals("SYSTEM_SCREEN_CHANGED")) {
				String screenName = data.getAttribute("SCREEN_NAME");
				logWarning("eventReceived", "Screen changed to: " + screenName);
			}

			if (event.equals("ACCT_NUM_CHANGED")) {
				throw new NullPointerException();
			}

		} catch (Exception e) {
			Log.e("Exception","Exception caught",e);
		}
	}

	@Override
	public boolean acceptsEvent(String beanId, String event) {
		// Accepts exactly three events; these must stay in step with the branches in bindNode and
		// with deliversOnUiThread.
		if (event.equals("SET_TITLE"))
			return true;
		if (event.equals("SYSTEM_SCREEN_CHANGED"))
			return true;
		if (event.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	@Override
	public void showScreenDialog(String message, ConfirmDialogConfig config, String screenName) {
		final Activity activity = getActivity();
		
		AlertDialog.Builder contactUsDialog = new AlertDialog.Builder(activity);
		contactUsDialog.setMessage(message);
		contactUsDialog.setTitle(screenName);
		contactUsDialog.setCancelable(false);

		// screenName must not be null because it is compared here. "Confirmation", ignoring case,
		// gets a single Ok button; any other title gets Yes and No. The dialog cannot be
		// cancelled, so the user has to pick a button.
		if (screenName.equalsIgnoreCase("Confirmation")) {
			contactUsDialog.setPositiveButton("Ok", new SsoAlertClickListener(this));
		} else {
			contactUsDialog.setPositiveButton("Yes", new SsoRememberSwitchListener(this));
			contactUsDialog.setNegativeButton("No", new SsoNoRememberListener(this));
		}
		contactUsDialog.show();
	}
		
	@Override
	public boolean deliversOnUiThread(String beanId, String event) {
		// Returns true for two of the three accepted events; SYSTEM_SCREEN_CHANGED returns false.
		if (event.equals("SET_TITLE"))
			return true;
		if (event.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The cast throws if the Application is not an AppContext. appContext is needed by
		// onCreateView and sendSurveyRequest, which both run after attach.
		appContext = (AppContext)activity.getApplication();
		if(appContext == null){
			Log.e("View.java", "AppInstance==null");
		}
	}

	public List<PageView> createFragments() {
		// The raw list holds Fragments but is returned as List<PageView>. Callers cast each
		// element back to Fragment, so every page class has to be both. Order is always my-day,
		// practice, client, and each page gets an empty arguments Bundle.
		ArrayList list = new ArrayList();
		Fragment lastFragment;
		if (isTablet) {
			Fragment myDay = new MyDayFragment();
			myDay.setArguments(new Bundle());
			list.add(myDay);
			Fragment practice = new MyPracticeFragment();
			practice.setArguments(new Bundle());
			list.add(practice);
			lastFragment = new TabletMyClientFragment();
			lastFragment.setArguments(new Bundle());
		} else {
			Fragment myDay = new PhoneMyDayFragment();
			myDay.setArguments(new Bundle());
			list.add(myDay);
			Fragment practice = new PracticeFragment();
			practice.setArguments(new Bundle());
			list.add(practice);
			lastFragment = new MyClientFragment();
			lastFragment.setArguments(new Bundle());
		}
		list.add(lastFragment);
		return list;
	}

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that created it; here that is the UI thread in onResume, onClick and logout.
	 */
	public class ServiceResponseHandler extends Handler {
		public String serviceName;

		public ServiceResponseHandler(String svcName) {
			serviceName = svcName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Runs before the null check, so it happens for every reply, including an empty
				// one.
				finishPage();
				serviceResponse = (SessionState) msg.obj;
				if (null == serviceResponse)
					return;
				// When isReady() is true, the error info from getListener() goes to openPage and
				// no service-specific branch runs. Its message is logged for every service except
				// Winlogin.
				if (serviceResponse.isReady()) {
					ErrorInfo errInfo = serviceResponse.getListener();
					openPage("handleMessage()", errInfo);
					if (!"Winlogin".equals(serviceName)){
						if ( errInfo.message != null) {
							logEvent(errInfo.message);
						}
					}
					return;
				}
				
				if ("LogoutService".equals(serviceName)) {
					String returnCode = serviceResponse.getParam("RETURN_CODE");
					String message = serviceResponse.getParam("MESSAGE");
					ErrorInfo errInfo = getCurrentPage();
					// A missing RETURN_CODE throws here and ends in reportError. Any code other
					// than "0" marks the page as failed and stops before the session is cleared.
					if (!returnCode.equals("0")) {
						errInfo.setFailure();
						errInfo.message = "Received unsuccessful returnCode: "
								+ returnCode + " message:" + message;
						openPage("handleMessage()", errInfo);
						logEvent(message);
						return;
					}

					// logged out; reopen the login screen matching the active version.
					appContext = (AppContext)((ScreenController)activity).getActivity().getApplication();
					appContext.clearSession();
										
					final String activeVersion = lookup("activeAppVersion");		
					String appVersionLogin = ((ScreenController)activity).getBundle().getString("AppVersionLogin");
					// logoutPending is set when the user asked to log out; otherwise the session timed out.
					if (!logoutPending){
						// A timed-out v3 login leaves a flag in the bundle for the next screen to
						// show; other versions just log the notice.
						if ("v3".equalsIgnoreCase(appVersionLogin))
							((ScreenController)activity).getBundle().putString("showTimeoutAlert", "true");
						else
							logEvent("Your last session is no longer valid.");
					} else {
						logoutPending = false;
					}
					
					// have to close all the fragments here.
					List<Fragment> fragments = fragmentManager.getFragments();
					if (fragments != null) {
						for (Fragment fragment : fragments) {
							FragmentManager fm = fragmentManager;
							FragmentTransaction ft = fm.beginTransaction();
							ft.remove(fragment);
							ft.commit();
						}
					}

					// appVersionLogin "v3" takes priority, so "V3" with active version "v1" still
					// opens UserIdWebLoginScreen. Otherwise "v1" opens UserIdScreen, and any other
					// value, including null, opens UserIdNewScreen.
					if ("v3".equalsIgnoreCase(appVersionLogin))
						dispatch("UserIdWebLoginScreen", null, errInfo);
					else if ("v1".equalsIgnoreCase(activeVersion))
						dispatch("UserIdScreen", null, errInfo);
					else if ("v2".equalsIgnoreCase(activeVersion))
						dispatch("UserIdNewScreen", null, errInfo);
					else
						dispatch("UserIdNewScreen", null, errInfo);
					
				} else if("SendUserDataService".equals(serviceName)){
					
					serviceResponse.getParam("RETURN_CODE");
				
				}else if("StoreUsrRecentSvc".equals(serviceName)){
					
					serviceResponse.getParam("RETURN_CODE");
					
				}else if("AustralianIbdDisclosureService".equals(serviceName)){
					
					 String returnCode = serviceResponse.getParam("RETURN_CODE");
					 // Only the first survey record is used. If the list is empty, surveyDesc
					 // stays null and the disclaimer task is still posted with null.
					 if(returnCode.equals("0")){
						 NodeGroup responseNode = serviceResponse.getGroup("SURVEY_DETAIL_LIST");
							 surveyDetails= (ArrayList<Node>) responseNode.getChildren();
						 int size  = surveyDetails.size();
						 String surveyId = null;
						 String surveyDesc =null;
						 String surveyUrl = null;
						 String surveyName = null;
							 if(size>0)
							 {
								 Node record = surveyDetails.get(0);
								 surveyId =   record.getAttribute("SURVEY_ID");
								 surveyName =   record.getAttribute("SURVEY_NAME");
								 surveyDesc = record.getAttribute("SURVEY_DESC");
								 surveyUrl =  record.getAttribute("SURVEY_URL");
							 }
								final String indication=  surveyDesc;
								getActivity().runOnUiThread(new ShowDisclaimerTask(DashBoardWorkBookView.this, indication));
					 }
				} else if("Winlogin".equalsIgnoreCase(serviceName)){
					
				}
				
			} catch (Exception e) {
				// Exceptions from any branch, such as a missing return code or a failed cast of
				// getChildren(), are reported instead of thrown out of the handler.
				reportError("handleMessage()", e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both recents requests are sent before the user confirms, and each is sent only when the
		// bundle holds a RECENTS node; the confirmation dialog follows in every case.
		if (v.equals(logoutView)) {

			ErrorInfo errInfo = getCurrentPage();
			Connector connector = createPage(
					"SendUserDataService", errInfo);
			if (errInfo.isError()) {
				openPage("onClick()", errInfo);
				logEvent(errInfo.message);
			}
			else {
				ParamMap request = connector.getRequest();
				try{
				Node bNode = ((ScreenController)activity).getBundle().getNode("RECENTS");
				
					if(bNode !=null){
						NodeGroup nGroupAcct  = bNode.getGroup("ACCOUNT");
						NodeGroup nGroupGrp = bNode.getGroup("GROUP");
						
						ArrayList<Node> listAccount = null;
						if(nGroupAcct != null)
							listAccount = (ArrayList<Node>) nGroupAcct.getChildren();
						
						ArrayList<Node> listGroup = null;		
						if(nGroupGrp != null)
							listGroup = (ArrayList<Node>) nGroupGrp.getChildren();
						
						
						JSONObject jsonObjAcct = new JSONObject();
						JSONArray jArrAcct = new JSONArray();
						JSONObject jsonFOArray = new JSONObject();
						JSONArray jArrGroup = new JSONArray();
						
						
						
						if(listAccount != null){
						
							for (int i = 0; i < listAccount.size(); i++) {
								Node node = listAccount.get(i);
								
								jsonObjAcct.put("acctNum", node.getAttribute("ACCOUNT_NUMBER"));
								jsonObjAcct.put("name", node.getAttribute("NAME"));
								jArrAcct.put(i, jsonObjAcct);
								// A fresh object after each put keeps array entries from sharing
								// and overwriting one JSONObject.
								jsonObjAcct = new JSONObject();
							}
							

						}
						
						if(listGroup != null){
						
							for (int i = 0; i < listGroup.size(); i++) {
								Node node = listGroup.get(i);
								jsonObjAcct.put("id", node.getAttribute("ID"));
								jsonObjAcct.put("name", node.getAttribute("NAME"));
								jsonObjAcct.put("creator", node.getAttribute("CREATOR_ID"));
								jArrGroup.put(i, jsonObjAcct);
								jsonObjAcct = new JSONObject();
							}
						}
					
						// The payload has the form {"GROUP":[{"id":…,"name":…,"creator":…},…]};
						// with no groups it is {"GROUP":[]}.
						jsonFOArray.put("GROUP", jArrGroup);

						String jsonString  = jsonFOArray.toString();
						request.map.put("JSON_STRING", jsonString);
						connector.disconnect(request,
								new ServiceResponseHandler(
										"SendUserDataService"));
					}
				} catch (Exception e) {
					reportError("handleMessage()", e);
				}
			}
			
			
			
			
			ErrorInfo storeErrinfo = getCurrentPage();
			Connector storeconnector = createPage(
					"StoreUsrRecentSvc", storeErrinfo);
			if (storeErrinfo.isError()) {
				openPage("onClick()", storeErrinfo);
				logEvent(storeErrinfo.message);
			}
			else {
				ParamMap request = storeconnector.getRequest();
				
				try{
				
					Node bNode = ((ScreenController)activity).getBundle().getNode("RECENTS");
				
					if(bNode !=null){
						NodeGroup nGroupAcct  = bNode.getGroup("ACCOUNT");
						
						ArrayList<Node> listAccount = null;
						if(nGroupAcct != null)
							listAccount = (ArrayList<Node>) nGroupAcct.getChildren();
						
						JSONObject jsonObjAcct = new JSONObject();
						JSONObject jsonFOArray = new JSONObject();
						
						
						if(listAccount != null){
							for (int i = 0; i < listAccount.size(); i++) {
								Node node = listAccount.get(i);
								
								jsonObjAcct.put("acctNum", node.getAttribute("ACCOUNT_NUMBER"));
								jsonObjAcct.put("name", node.getAttribute("NAME"));
								// Keys are 1-based, so two accounts give
								// {"Account1":{…},"Account2":{…}}.
								jsonFOArray.put("Account"+(i+1), jsonObjAcct);
								jsonObjAcct = new JSONObject();
							}
							
						}
						
						String jsonString  = jsonFOArray.toString();
						request.map.put("ACCOUNTS_LIST", jsonString);
						// finishPage in the handler runs when the reply arrives.
						showProgress("verifying...", null);
						storeconnector.disconnect(request,new ServiceResponseHandler("StoreUsrRecentSvc"));
					}
				} catch (Exception e) {
					Log.e("Exception","Exception caught",e);
				}
			}
			
		AlertDialog.Builder contactUsDialog = new AlertDialog.Builder(getActivity());
		contactUsDialog.setTitle("NetX360");
		contactUsDialog.setMessage("You have requested to logout and close the application. Do you Wish to Continue?");
		contactUsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Set before logout() so the LogoutService reply treats this as a requested logout,
			// not a timeout.
			logoutPending = true;
			logout();
			}
		});
		contactUsDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			}
			
		});
			contactUsDialog.show();
		}
		
		// On a phone feedbackView is null on first creation, and v.equals(null) is false, so only
		// the tablet control opens feedback here.
		if (v.equals(feedbackView)) {
			BundleUtils.showFeedback(getFragmentManager(), "feedback");
		}
	}
 
	public void sendSurveyRequest(String params) throws UnsupportedEncodingException, URISyntaxException {
		HttpsURLConnection conn = null;
		BufferedReader in = null;
		// Posts params to the URL formed from appContext.getVersion() plus "dbsrest/survey?". An
		// IOException is swallowed and nothing is returned, so the caller cannot see the result;
		// finally closes the reader and disconnects on every path.
		try {
			String urlStr = "";
			urlStr = appContext.getVersion();

			urlStr += "dbsrest/survey?";

			java.net.URL url = new java.net.URL(urlStr);

			conn = (HttpsURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", "Android");
			conn.setRequestProperty("Content-Type","Application/JSON");
			conn.setRequestProperty("Accept", "application/json");
			
			String cookieVal = ((AppContext)(((ScreenController)activity).getActivity().getApplication())).getSessionCookies();
			// A null cookie value is passed through as a null header value.
			if(cookieVal==null)
				conn.setRequestProperty("Cookie", null);
			else
				conn.setRequestProperty("Cookie", cookieVal);

			conn.setDoOutput(true);

			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			// writeBytes writes only the low byte of each char, so params go out as one byte per
			// character.
			wr.writeBytes(params);
			wr.flush();
			wr.close();

			// Reading the response code sends the request. On 302 a new connection to the Location
			// target is opened with the same method and headers, and it is that connection's
			// stream that is read below.
			int responseCode = conn.getResponseCode();
			StringBuilder output = new StringBuilder();
			String line = "";

			// Open new connection in case of redirect
			if (responseCode == 302) {
				String redirectUrl = conn.getHeaderField("Location");
				conn.disconnect();
				conn = (HttpsURLConnection) new URL(redirectUrl).openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("User-Agent", "Android");
				conn.setRequestProperty("Content-Type", "Application/JSON");
				conn.setRequestProperty("Accept", "application/json");
			}

			InputStream content = conn.getInputStream();
			String dataPost = "Request URL " + url
					+ System.getProperty("line.separator");
			dataPost += "Request Parameters " + params
					+ System.getProperty("line.separator");
			dataPost += "Response Code " + responseCode
					+ System.getProperty("line.separator");
			dataPost += "Type " + "POST";

			in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			StringBuilder response = new StringBuilder();
			while ((line = in.readLine()) != null) {
				response.append(line);
			}
			in.close();
		}
		 catch (IOException e) {
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null)
				conn.disconnect();
		}
}
	
	public void logout() {
		((ScreenController)activity).getBundle().putString("LoggedIn", "false");
		
		ErrorInfo errInfo = getCurrentPage();
		Connector connector = createPage(
				"LogoutService", errInfo);
		if (errInfo.isError()) {
			openPage("onClick()", errInfo);
			logEvent(errInfo.message);
			
		} else {
			ParamMap request = connector.getRequest();
			// The reply is handled in the LogoutService branch, which clears the session and
			// chooses the login screen.
			request.map.put("ACTION", "LOG_OUT");
			showProgress("verifying...", null);
			connector.disconnect(request,
					new ServiceResponseHandler("LogoutService"));
		}
	}
	/**
	 * Runs sendSurveyRequest off the UI thread with the first parameter; doInBackground always
	 * returns null.
	 */
	public class SurveyTask extends AsyncTask {
		@Override
		public Double doInBackground(Object... params) {
			String[] paramDirs = (String[]) params;
			try {
				sendSurveyRequest(paramDirs[0]);
			} catch (UnsupportedEncodingException | URISyntaxException e) {
			}
			return null;
		}

		@Override
		public void onPostExecute(Object result) {
			result = (Double) result;
		}

	}
	public void onScrollChanged() {
		// Called for any scroll in the view tree. Offsets are stored as decimal strings, so
		// scrollY 480 becomes "480", which onResume parses back.
		int xCoord = scrollView.getScrollX();
		int yCoord = scrollView.getScrollY();
		
		String newX = Integer.toString(xCoord);
		String newY = Integer.toString(yCoord);
		
		((ScreenController)activity).getBundle().putString("dashboardScrollPointX", newX);
		((ScreenController)activity).getBundle().putString("dashboardScrollPointY", newY);
	}
}
