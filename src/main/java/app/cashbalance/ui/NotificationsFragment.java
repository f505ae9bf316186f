/*
 * Shows a notification settings screen whose three switches subscribe or unsubscribe alerts, and
 * whose cash-balance row opens a CashBalanceFragment dialog. onCreateView reads the cash measure
 * and value from the controller bundle, restores switch states from the public flag fields, and
 * only then attaches change listeners. A toggle sets the shared alertCode field and calls
 * sendAlertSubscription, which builds a POST request from bundle values and alertCode, then hands
 * the reply to ResponseHandler. ResponseHandler reports errors through openPage, or shows a dialog
 * when the RESULTS node has FAILURE set to true.
 */
package app.cashbalance.ui;

import com.solteto.netx360.R;
import app.myday.ViewIds;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;


import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.util.HashMap;

public class NotificationsFragment extends ScreenFragment
		implements OnCheckedChangeListener {
	public ImageView backButton;
	public TextView idText;
	public ImageView idDetail;
	public SwitchCompat accountOpeningSwitch;
	public RelativeLayout cashBalanceLayout;
	public TextView cashBalanceText;
	public SwitchCompat checkRequestSwitch;
	public SwitchCompat checkDepositSwitch;
	public RelativeLayout checkDepositLayout;
	public SessionState response;
	public RelativeLayout titleBar;
	/**
	 * Overwritten from the bundle key "IBD" on every sendAlertSubscription call.
	 */
	public String ibdCode;
	public String ofcCode;
	/**
	 * Selects which extra parameters sendAlertSubscription adds; onCheckedChanged sets it before
	 * each send, and "newAcct" is the starting value.
	 */
	public String alertCode = "newAcct";
	/**
	 * Stays null until the first sendAlertSubscription call reads "IP" from the bundle.
	 */
	public String ipAddress = null;
	/**
	 * Only a case-insensitive "true" counts as on; it decides whether updateCashBalanceText shows
	 * the value and the dialog's initialChecked.
	 */
	public String cashFlag;
	/**
	 * Loaded from the bundle in onCreateView; updateCashBalanceText recognises BY_AMT and BY_PCT.
	 */
	public String cashMeasure;
	/**
	 * Threshold kept as text, for example "250".
	 */
	public String cashValue;

	/**
	 * These flags only set the initial switch states, so they must be assigned before onCreateView runs.
	 */
	public String checkDepositFlag;
	public String checkRequestFlag;
	public String accountOpeningFlag;

	@Override
	public View onCreateView(LayoutInflater fltr, ViewGroup root, Bundle bdl) {
		View view = fltr.inflate(R.layout.notifications_view, root, false);

		backButton = (ImageView) view.findViewById(ViewIds.back_button);
		backButton.setOnClickListener(this);
		idText = (TextView) view.findViewById(ViewIds.id_text);
		cashBalanceText = (TextView)view.findViewById(ViewIds.cash_balance_text);
		cashMeasure = ((ScreenController)this.activity).getBundle().getString("custSubscMeasure");
		cashValue = ((ScreenController)this.activity).getBundle().getString("custSubscMeetsOrExceedsValue");
		// Needs cashBalanceText bound and both cash values read first, because the method formats
		// them and writes straight into that view.
		updateCashBalanceText();
		cashBalanceLayout = (RelativeLayout)view.findViewById(ViewIds.cash_balance_layout);
		cashBalanceLayout.setOnClickListener(this);
		accountOpeningSwitch = (SwitchCompat) view.findViewById(ViewIds.account_opening_switch);
		accountOpeningSwitch.setOnClickListener(this);
		// The listener is attached after setChecked(true), so restoring a checked state does not
		// fire onCheckedChanged or send a subscribe ("S") request.
		if ( accountOpeningFlag != null && accountOpeningFlag.equalsIgnoreCase("true")) {
			accountOpeningSwitch.setChecked(true);
		}
		accountOpeningSwitch.setOnCheckedChangeListener(this);
		checkRequestSwitch = (SwitchCompat) view.findViewById(ViewIds.check_request_switch);
		checkRequestSwitch.setOnClickListener(this);
		if (checkRequestFlag != null && checkRequestFlag.equalsIgnoreCase("true")) {
			checkRequestSwitch.setChecked(true);
		}
		checkRequestSwitch.setOnCheckedChangeListener(this);
		checkDepositSwitch = (SwitchCompat) view.findViewById(ViewIds.check_deposit_switch);
		checkDepositSwitch.setOnClickListener(this);
		if (checkDepositFlag != null && checkDepositFlag.equalsIgnoreCase("true")) {
			checkDepositSwitch.setChecked(true);
		}
		checkDepositSwitch.setOnCheckedChangeListener(this);
		checkDepositLayout = (RelativeLayout) view.findViewById(ViewIds.check_deposit_layout);
		View view_checkdeposit = view.findViewById(ViewIds.view_below_checkdeposit);
		// The check deposit row and its divider are shown only when the login flag is set; GONE
		// also removes the space they would take.
		if (appInstance.getLoginFlag()) {
			checkDepositLayout.setVisibility(View.VISIBLE);
			view_checkdeposit.setVisibility(View.VISIBLE);
		} else {
			checkDepositLayout.setVisibility(View.GONE);
			view_checkdeposit.setVisibility(View.GONE);
		}

		// Pop up mode for Tablet
		titleBar = (RelativeLayout) view.findViewById(ViewIds.notifications_titlebar);
		// isTablet is a boolean resource; on a tablet the screen is styled as a popup, so the back
		// button is hidden and the title is recoloured.
		if (getActivity().getResources().getBoolean(ResourceIds.isTablet)) {
			backButton.setVisibility(View.GONE);
			idText.setTextColor(getResources().getColorStateList(ColorResources.black));
			titleBar.setBackgroundColor(getResources().getColor(ColorResources.gray));
			// View.setPadding takes pixels, not dp.
			idText.setPadding(48, 0, 0, 0); // Left padding to title
		}

		idDetail = (ImageView) view.findViewById(ViewIds.id_detail);
		idDetail.setOnClickListener(this);

		RelativeLayout accountOpeningLayout = (RelativeLayout) view.findViewById(ViewIds.account_opening_layout);
		View accountOpeningViewBelow = view.findViewById(ViewIds.view_below_accountopening);
		String workcornerEntitlementValue = ((ScreenController)this.activity).getBundle().getNode("ENTITLEMENTS").getAttribute("WORKCORNER_ENTITLEMENT");
		// Only a case-insensitive "true" reveals the account opening row; otherwise both views
		// keep the visibility set in the layout.
		if ((workcornerEntitlementValue != null) && (workcornerEntitlementValue.length() > 0) && workcornerEntitlementValue.equalsIgnoreCase("true")) {
				accountOpeningLayout.setVisibility(View.VISIBLE);
				accountOpeningViewBelow.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * alertSubStatus is "S" to subscribe or "U" to unsubscribe, as onCheckedChanged passes it.
	 */
	public void sendAlertSubscription(String alertSubStatus) {

		ErrorInfo listener = getCurrentPage();
		Connector conn = createPage("SubscribeAlertService", listener);
		// If createPage flagged an error, it is reported and a snackbar is shown, and no request
		// is sent, so the switch keeps its new position.
		if (listener.isError()) {
			openPage("onClick()", listener);
			showSnackbar(null, getView(), null);
			return;
		}
		ParamMap params = conn.getRequest();
		String userId = ((ScreenController) activity).getBundle().getString(
				"USER_ID");
		ibdCode = ((ScreenController)this.activity).getBundle().getString("IBD");
		ofcCode = ((ScreenController)this.activity).getBundle().getString("OFC");
		ipAddress = ((ScreenController)this.activity).getBundle().getString("IP");

		String sessionId = ((ScreenController) activity).getBundle().getString(
				"SESSION_ID");

		params.rootName = "POST";
		params.map.put("USER_ID", userId);
		String ibd = ((ScreenController)this.activity).getBundle().getString("IBD");
		params.map.put("IBD_ID", ibd);
		params.map.put("PRODUCT_CODE", "NXP");
		params.map.put("DEVICE_CATEGORY", "AND");
		params.map.put("SITE_ID", "NT123456");
		params.map.put("ALERT_CODE", alertCode);
		params.map.put("SUB_STATUS", alertSubStatus);
		// For IBD "I1" and OFC "O7", this becomes "I1-O7-" followed by the IP; a missing value
		// turns into the text null through string concatenation.
		String ibdOfcIp = ibdCode + "-" + ofcCode + "-" + ipAddress;
		params.map.put("IBDOFCIP", ibdOfcIp);
		params.map.put("SESSION_ID", sessionId);
		// incomingCash sends the measure and threshold, chkRqst sends status list DP, and chkDpst
		// sends DPX; newAcct adds nothing extra.
		if (alertCode.equalsIgnoreCase("incomingCash")) {
			params.map.put("MEASSURE", cashMeasure); // e.g. BY_AMT or BY_PCT
			params.map.put("MEETSOREXCEEDVAL", cashValue);
		} else {
			if (alertCode.equalsIgnoreCase("chkRqst")) {
				params.map.put("STATUSCDLIST", "DP");
			} else if (alertCode.equalsIgnoreCase("chkDpst")) {
				params.map.put("STATUSCDLIST", "DPX");
			}
		}
		showProgress("Verifying...", null);

		// The service name must equal the literal that handleMessage checks, or the reply skips
		// the subscription branch.
		ResponseHandler responser = new ResponseHandler(
				"SubscribeAlertService");
		conn.connect(params, responser);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// The checks are separate ifs, but the ids differ, so only one branch acts per click; the
		// dismiss does nothing when no "Notifications" fragment is found.
		if (id == ViewIds.back_button) {
			// Dismiss the notifications pop up if it is shown
			DialogFragment popup = (DialogFragment) getFragmentManager().findFragmentByTag("Notifications");
			if(popup != null) {
				popup.dismiss();
			}

		}
		// The detail icon and the cash balance row open the same dialog with identical setup.
		if(id == ViewIds.id_detail) {
			FragmentManager handler = getChildFragmentManager();
			CashBalanceFragment cashBalanceFragment = new CashBalanceFragment();
			cashBalanceFragment.settings = this;
			// A null or non-"true" cashFlag gives false.
			cashBalanceFragment.initialChecked = (cashFlag != null && cashFlag.equalsIgnoreCase("true")) ? true :false;
			if(cashMeasure != null) {
				cashBalanceFragment.initialMode = cashMeasure;
			}
			Double value = Double.valueOf(0.0);
			// Null or empty text skips parsing; "250" parses to 250.0.
			if((cashValue != null) && (cashValue.length() > 0)) {
				try {
					value = Double.parseDouble(cashValue);
				} catch (NumberFormatException e) {
					// "null", or text such as "." that CashBalanceFragment stored, keeps 0.0.
				}
			}
			// cashValue is passed on only when it is non-null, non-empty and not zero; "0" or
			// "0.00" parse to 0.0 and fall back to the bundle's custSubscMeetsOrExceedsValue.
			String balanceAmount = (
					(cashValue != null) &&  (value != 0.0) &&
					                         (!cashValue.equalsIgnoreCase(""))
				?
				cashValue:((ScreenController)this.activity).getBundle().getString("custSubscMeetsOrExceedsValue")
			);
			cashBalanceFragment.originalAmount = balanceAmount;
			// Shown through the child fragment manager under the tag "CashBalance".
			cashBalanceFragment.show(handler, "CashBalance");
		}

		if(id == ViewIds.cash_balance_layout) {
			FragmentManager handler = getChildFragmentManager();
			CashBalanceFragment cashBalanceFragment = new CashBalanceFragment();
			cashBalanceFragment.settings = this;
			cashBalanceFragment.initialChecked = (cashFlag != null && cashFlag.equalsIgnoreCase("true")) ? true :false;
			if(cashMeasure != null) {
				cashBalanceFragment.initialMode = cashMeasure;
			}
			Double value = Double.valueOf(0.0);
			if((cashValue != null) && (cashValue.length() > 0)) {
				try {
					value = Double.parseDouble(cashValue);
				} catch (NumberFormatException e) {
					// "null", or text such as "." that CashBalanceFragment stored, keeps 0.0.
				}
			}
			String balanceAmount = (
					(cashValue != null) &&  (value != 0.0) &&
					                         (!cashValue.equalsIgnoreCase(""))
				?
				cashValue:((ScreenController)this.activity).getBundle().getString("custSubscMeetsOrExceedsValue")
			);
			cashBalanceFragment.originalAmount = balanceAmount;
			cashBalanceFragment.show(handler, "CashBalance");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs in onCreate so the frameless Holo Light style is set before any dialog or view is
		// created.
		setStyle(STYLE_NO_FRAME,
				android.R.style.Theme_Holo_Light);
	}

	/**
	 * Example: cashFlag "true" with BY_AMT and "250" shows "$250", and BY_PCT with "5" shows "5%";
	 * an empty or "null" value, or a flag that is not "true", clears the text.
	 */
	public void updateCashBalanceText( ) {
		String cBalanceText = "";
		if ((cashValue != null) && (cashValue.length() > 0) && (!cashValue.equalsIgnoreCase("null"))) {
			if ((cashFlag != null) && (cashFlag.equalsIgnoreCase("true"))) {
				if ((cashMeasure != null) && (cashMeasure.equalsIgnoreCase("BY_AMT"))) {
					cBalanceText = "$" + cashValue;
				} else if((cashMeasure != null) && (cashMeasure.equalsIgnoreCase("BY_PCT"))) {
					cBalanceText = cashValue + "%";
				} else {
					// Unknown measure: leave the text as it is
					return;
				}
			}
		}
		this.cashBalanceText.setText(cBalanceText);
	}

	// Subscribes to or unsubscribes from the alert of the toggled switch
	@Override
	public void onCheckedChanged(CompoundButton view , boolean isChecked) {
		// An unrecognised id leaves the previous alertCode in place.
		int id = view.getId();
		if (id == ViewIds.account_opening_switch) {
			alertCode = "newAcct";
		} else if (id == ViewIds.check_request_switch) {
			alertCode = "chkRqst";
		} else if (id == ViewIds.check_deposit_switch) {
			alertCode = "chkDpst";
		}

		String alertSubStatus = isChecked ? "S" : "U";
		// Runs on every checked change once the listeners are attached, including later calls to
		// setChecked.
		sendAlertSubscription(alertSubStatus);

	}

	@SuppressWarnings("unused")
	public class ResponseHandler extends Handler {
		public String serviceName;

		public ResponseHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Called first for every message, before the reply is inspected.
				finishPage();
				response = (SessionState) msg.obj;

				// A ready state is treated as the error path: its listener is passed to openPage
				// and its message is logged.
				if (response.isReady()) {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
				} else if ("SubscribeAlertService".equals(serviceName)) {
					HashMap<String, String> responseUserParams = new HashMap<String, String>();
					responseUserParams = new HashMap<String, String>();
					HashMap<String, String> responseParams = new HashMap<String, String>();
					// ERROR_CODE is read but not used further; only FAILURE equal to "true"
					// produces a visible result.
					Node userco = response.getNode("RESULTS");
					String errorPolicy = userco.getAttribute("ERROR_CODE");
					String replyMessage = userco.getAttribute("MESSAGE");
					String failure = userco.getAttribute("FAILURE");
					if (failure.equalsIgnoreCase("true")) {
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
						alertDialogBuilder.setTitle("Notification");
						alertDialogBuilder.setMessage(replyMessage);
						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										// Only closes the dialog and changes no switch state.
										dialog.cancel();
									}
								});

						// show alert
						alertDialogBuilder.show();
					}
				}
			} catch (Exception e) {
				// Any exception in handling, including a failed cast of msg.obj, goes to
				// reportError under this method label.
				reportError("handleMessage()", e);
			}
		}
	}
}
