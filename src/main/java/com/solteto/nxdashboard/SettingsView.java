/*
 * Shows the settings screen that leads to alert notifications and security settings, and handles
 * its options menu. On phones the fragment styles the action bar and owns the menu; on tablets it
 * has no menu and passes row clicks to the AlertSettingsFragment held in settingsFragment,
 * swapping child fragments in that fragment's notifications container. On phones a notifications
 * click posts an alert-subscription request through a Connector, and ServiceResponseHandler parses
 * the reply into four subscription flags before opening NotificationsFragment with them. A
 * security click opens either an SSO fragment or a password dialog, depending on the
 * SSO_MODE_LOGIN lookup.
 */
package com.solteto.nxdashboard;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.myday.AlertSettingsFragment;
import app.myday.BooleanIds;
import app.myday.MenuIds;
import app.myday.PasswordDialogFragment;
import app.myday.SecuritySsoFragment;
import app.myday.ViewIds;
import app.cashbalance.ui.NotificationsFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class SettingsView extends ScreenFragment {
	/**
	 * Last reply received by ServiceResponseHandler, overwritten by each message.
	 */
	public SessionState serviceResponse;
	public ActionBar actionBar;
	public SharedPreferences prefs;
	public String region;
	public RelativeLayout notificationsLayout;
	public RelativeLayout securityLayout;
	public View divider;
	/**
	 * Read only on tablets, where onClick dereferences it on every click, so it has to be assigned
	 * before a row can be tapped there.
	 */
	public AlertSettingsFragment settingsFragment;

	/**
	 * Subscription flags kept as strings, starting at "false" and set from each alerts reply.
	 * Because they are fields, a reply that lacks an alert code leaves the value from an earlier
	 * reply in place; all four are handed to NotificationsFragment.
	 */
	public String newAccountSubscribed = "false";
	public String checkRequestSubscribed = "false";
	public String checkDepositSubscribed = "false";
	public String custSubscribed = "false";
	/**
	 * Raw "enableNotification" value from the activity bundle; only a case-insensitive "true"
	 * makes the notifications row visible.
	 */
	public String notificationsEnabled;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isTablet = isTablet(requireActivity());
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		if (!isTablet) {
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// On this screen the settings item is hidden and home is shown; the region item's title is
		// the value onCreateView read from preferences.
		inflater.inflate(MenuIds.dashboard_context_menu, menu);
		menu.findItem(ViewIds.action_home).setVisible(true);
		menu.findItem(ViewIds.action_settings).setVisible(false);
		menu.findItem(ViewIds.RegionLabel).setTitle(region);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		int id = paramMenuItem.getItemId();
		// dispatch reports failure by filling in this errorInfo, which is why it is checked after
		// each call. Returning true consumes the item; the region item is consumed with no action,
		// and unknown ids return false so the host can handle them.
		ErrorInfo errorInfo = getCurrentPage();
		if (id == ViewIds.action_feedback) {
			BundleUtils.showFeedback(getFragmentManager(), "tablet_feedback");
			return true;
		} else if (id == ViewIds.action_privacy_policy) {
			dispatch("PrivacyPolicyScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("unable to navigate to PrivacyPolicyScreen, reason=").append(errorInfo.message).toString());
			}
			return true;
		} else if (id == ViewIds.action_terms_use) {
			dispatch("TermsOfUseScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("unable to navigate to TermsOfUseScreen, reason=").append(errorInfo.message).toString());
			}
			return true;
		} else if (id == ViewIds.action_home) {
			dispatch("DashBoardScreen", null, errorInfo);
			if (errorInfo.isError()) {
				logEvent(BundleUtils.newBuilder("Unable to navigate to DashBoardScreen, reason=").append(errorInfo.message).toString());
			}
			return true;
		} else if (id == ViewIds.RegionLabel) {
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Region comes from the private "MyPrefs" file under "Region1", and is an empty string
		// when unset.
		View theView = inflater.inflate(R.layout.settings_view, container, false);
		Context context = requireActivity();

		prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");

		boolean isTablet = isTablet(context);
		// Action bar styling and the Settings title are applied only on phones; on tablets the
		// action bar is not touched here.
		if (!isTablet) {
			actionBar = ((AppCompatActivity) context).getSupportActionBar();
			actionBar.show();
			actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#263238")));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setTitle("Settings");
		}

		notificationsLayout = (RelativeLayout) theView.findViewById(ViewIds.go_to_notifications);
		divider = theView.findViewById(ViewIds.divider);
		notificationsEnabled = ((ScreenController) activity).getBundle().getString("enableNotification");
		// The row and its divider are only ever made visible here; any other value, including
		// null, keeps the layout's own visibility.
		if (notificationsEnabled != null && notificationsEnabled.equalsIgnoreCase("true")) {
			notificationsLayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		securityLayout = (RelativeLayout) theView.findViewById(ViewIds.go_to_security);
			String activeAppVersion = lookup("activeAppVersion");
		// The security row is hidden only for app version "v1", compared case-insensitively; a
		// null or any other version shows it.
		if ("v1".equalsIgnoreCase(activeAppVersion)) {
			securityLayout.setVisibility(View.GONE);
		} else {
			securityLayout.setVisibility(View.VISIBLE);
		}

		// Both rows route to this fragment's onClick, which tells them apart by view id.
		notificationsLayout.setOnClickListener(this);
		securityLayout.setOnClickListener(this);
		return theView;
	}

	@Override
	public void onClick(View paramView) {
		// appInstance.restart() runs for every click, before either the tablet or the phone
		// branch.
		int id = paramView.getId();
		appInstance.restart();
		PasswordDialogFragment passwordDialog;
		
		// Tablet branch: every action goes through settingsFragment's FragmentManager, and the
		// method returns at the end, so the phone code below never runs on tablets.
		if (isTablet(requireActivity())) {
			androidx.fragment.app.FragmentManager fragmentManager = settingsFragment.getFragmentManager();
			androidx.fragment.app.FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
			// Every click other than security clears notificationsShown; a security click keeps
			// its current value, which decides below whether the password dialog opens.
			if (id != ViewIds.go_to_security) {
				settingsFragment.notificationsShown = false;
			}

			if (id == ViewIds.go_to_notifications) {
				// Puts settingsFragment's prepared notificationSettings into the
				// notifications_view container, replacing whatever child was there.
				fragTransaction.replace(ViewIds.notifications_view,
						settingsFragment.notificationSettings, null);
				fragTransaction.commit();
			}

			if (id == ViewIds.go_to_security) {
				String login = settingsFragment.lookup("SSO_MODE_LOGIN");
				// With SSO login the SSO fragment takes the same container in its own transaction.
				// Otherwise the password dialog opens only while notificationsShown is false, and
				// it is linked back to settingsFragment rather than to this view.
				if (login != null && login.equalsIgnoreCase("true")) {
					SecuritySsoFragment securitySsoFragment = new SecuritySsoFragment();
					androidx.fragment.app.FragmentTransaction ssoTransaction = settingsFragment.getFragmentManager().beginTransaction();
					ssoTransaction.replace(ViewIds.notifications_view, securitySsoFragment, null);
					ssoTransaction.commit();
				} else {
					if (settingsFragment.notificationsShown == false) {
						passwordDialog = new PasswordDialogFragment();
						passwordDialog.homeScreen = "SettingsScreen";
						passwordDialog.settingsFragment = settingsFragment;
						passwordDialog.show(fragmentManager, "VerifyPasswordView");
					}
				}
			}

			// Back dismisses the whole settings fragment.
			if (id == ViewIds.back_button) {
				settingsFragment.dismiss();
			}
			return;
		}

        if (id == ViewIds.go_to_notifications) {
			ErrorInfo errorInfo;
			Connector connector;
			ParamMap requestMap;
			String userid;
			String SessionId;
			String IBDID;
			// createPage reports failure through errorInfo; on failure the error page and a
			// snackbar are shown and no request is sent.
			errorInfo = getCurrentPage();
			connector = createPage("GetAlertsSubscriptionService", errorInfo);
			if (errorInfo.isError()) {
				openPage("onClick()", errorInfo);
				showSnackbar(null, getView(), null);
			} else {
				requestMap = connector.getRequest();
				// User, session and IBD values come from the activity bundle; the product, device
				// and site codes are fixed strings.
				userid = ((ScreenController)activity).getBundle().getString("USER_ID");
				SessionId = ((ScreenController)activity).getBundle().getString("SESSION_ID");
				requestMap.rootName = "POST";
				requestMap.map.put("USER_ID", userid);
				IBDID = ((ScreenController)activity).getBundle().getString("IBD");
				requestMap.map.put("IBD_ID", IBDID);
				requestMap.map.put("PRODUCT_CODE", "NXP");
				requestMap.map.put("DEVICE_CATEGORY", "AND");
				requestMap.map.put("SITE_ID", "NT123456");
				requestMap.map.put("SESSION_ID", SessionId);
				// The handler name passed here must equal the "getAlertsSubscriptionService"
				// string that handleMessage checks; otherwise the reply is not parsed, and the
				// dialog opens with the current flags.
				showProgress("Verifying...", null);
				connector.connect(requestMap, new
							ServiceResponseHandler("getAlertsSubscriptionService"));
				
			}
		}

        if (id == ViewIds.go_to_security) {
			// Phone security path: with SSO login the SSO fragment opens as a dialog; otherwise
			// the password dialog always opens and points back to this view through settingsView.
			String login = lookup("SSO_MODE_LOGIN");
			if (login != null && login.equalsIgnoreCase("true")) {
				androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
				SecuritySsoFragment securitySsoFragment = new SecuritySsoFragment();
				securitySsoFragment.show(fragmentManager, "SecuritySSO");
			} else {
				androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
				passwordDialog = new PasswordDialogFragment();
				passwordDialog.homeScreen = "SettingsScreen";
				passwordDialog.settingsView = this;
				passwordDialog.show(fragmentManager, "VerifyPasswordView");
			}
        }

    }

	/**
	 * Reads the isTablet boolean resource, so the device class is whatever the resource qualifiers
	 * select for the current configuration.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(BooleanIds.isTablet);
	}

	/**
	 * Receives a Connector reply on the Handler's looper; serviceName selects which reply format
	 * is parsed.
	 */
	public class ServiceResponseHandler extends Handler {
		public String serviceName;

		@Override
		public void handleMessage(Message msg) {
			try {
				// finishPage runs first on every reply, before the response is inspected.
				finishPage();
				serviceResponse = (SessionState) msg.obj;
				// When isReady() is true, the response's ErrorInfo goes to openPage and its
				// message is logged unless the service is "Winlogin". The method then returns
				// without opening NotificationsFragment.
				if (serviceResponse.isReady()) {
					ErrorInfo errorInfo = serviceResponse.getListener();
					openPage("handleMessage()", errorInfo);
					if (!"Winlogin".equals(serviceName) && errorInfo.message != null) {
						logEvent(errorInfo.message);
					}
					return;
				}
				if ("getAlertsSubscriptionService".equals(serviceName)) {
					Node results_res = serviceResponse.getNode("RESULTS");
					String errorCode = results_res.getAttribute("ERROR_CODE");
					String StatusReason = results_res.getAttribute("MESSAGE");
					String failure = results_res.getAttribute("FAILURE");
					// Parsing goes on only when FAILURE equals "false", ignoring case. If
					// getAttribute returns null here, the call throws and control lands in the
					// catch below.
					if (failure.equalsIgnoreCase("false")) {
						ArrayList<Node> customerSubscriptions = (ArrayList) serviceResponse.getGroup("CUST_SUBC_LIST").getChildren();
						// Each customer subscription overwrites custSubscribed and the two bundle
						// values, so after the loop they hold the last entry's values. For
						// example, entries with SUBSCRIBED "true" then "false" leave
						// custSubscribed as "false".
						for (int i = 0; i < customerSubscriptions.size(); i++) {
							custSubscribed = customerSubscriptions.get(i).getAttribute("SUBSCRIBED");
							String alertCode = customerSubscriptions.get(i).getAttribute("ALERT_CODE");
							String alertValue = customerSubscriptions.get(i).getAttribute("MEETS_OR_EXCEED_VAL");
							String alertMeasure = customerSubscriptions.get(i).getAttribute("MEASURE");
							((ScreenController)activity).getBundle().putString("custSubscMeetsOrExceedsValue", alertValue);
							((ScreenController)activity).getBundle().putString("custSubscMeasure", alertMeasure);
							String alertDesc = customerSubscriptions.get(i).getAttribute("ALERT_DESC");
						}
						ArrayList<Node> subscriptions = (ArrayList) serviceResponse.getGroup("SUBSC_LIST").getChildren();
						if (subscriptions != null && subscriptions.size() > 0) {
							for (int i = 0; i < subscriptions.size(); i++) {
								String alertCode = subscriptions.get(i).getAttribute("ALERT_CODE");
								// Only the NEWACCT, CHKRQST and CHKDPST codes set a flag, matched
								// case-insensitively. Other codes are skipped, and a repeated code
								// keeps its last SUBSCRIBED value.
								if (alertCode != null && alertCode.equalsIgnoreCase("NEWACCT")) {
									newAccountSubscribed = subscriptions.get(i).getAttribute("SUBSCRIBED");
								} else if (alertCode != null && alertCode.equalsIgnoreCase("CHKRQST")) {
									checkRequestSubscribed = subscriptions.get(i).getAttribute("SUBSCRIBED");
								} else if (alertCode != null && alertCode.equalsIgnoreCase("CHKDPST")) {
									checkDepositSubscribed = subscriptions.get(i).getAttribute("SUBSCRIBED");
								}
								String alertDesc = subscriptions.get(i).getAttribute("ALERT_DESC");
							}
						}
					}
				}
			} catch (Exception e) {
				// Errors are reported but not rethrown, so execution still reaches the dialog
				// below with whatever flags were set before the failure.
				reportError("handleMessage()", e);
			}
			androidx.fragment.app.FragmentManager fragmentManager = getFragmentManager();
			// The dialog gets the four flags as they stand; a reply that was not parsed leaves
			// them at their earlier values, which are "false" on first use.
			NotificationsFragment newFragment = new NotificationsFragment();
			newFragment.accountOpeningFlag = newAccountSubscribed;
			newFragment.checkRequestFlag = checkRequestSubscribed;
			newFragment.checkDepositFlag = checkDepositSubscribed;
			newFragment.cashFlag = custSubscribed;
			newFragment.show(fragmentManager, "Notifications");
		}

		/**
		 * content becomes serviceName, the tag that handleMessage compares against.
		 */
		public ServiceResponseHandler(String content) {
			this.serviceName = content;
		}
	}
}
