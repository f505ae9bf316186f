/*
 * Shows balance figures for one account, fetched from a remote service, plus a disclaimer popup
 * and an optional check-request button. showLoading decides whether the account in the
 * controller's bundle needs loading, and requestData sends the request. The nested ResponseHandler
 * receives the reply and either shows the error or fills the text views through showBalances.
 * After the first failed reply, requestPreviousData retries once against a second service.
 * onCreateView must run first, because the handler, showBalances and onClick all use the views and
 * dialog it assigns.
 */
package app.account;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.util.BundleUtils;

import java.util.Map;

public class AccountBalanceFragment extends ScreenFragment implements PageView {

	public SessionState response = null;
	/**
	 * Account whose balances were last requested. showLoading compares the bundle's account
	 * against it to skip repeat loads, and both request methods send it as ACCOUNT_NUMBER.
	 */
	public String loadedAccountNumber = null;
	public String accountNumber = null;
	public String todaysChange = null;
	public String valuationDisclaimer = null;
	public Dialog disclaimerDialog;
	/**
	 * Stays true until one non-zero return code has been handled, so the fallback service is tried
	 * at most once per loaded account; showLoading sets it back to true for each new account.
	 */
	public Boolean firstAttempt = true;
	public Node accountEntitlement;

	public TextView netWorthView;

	public TextView longMarketValueView;

	public TextView shortMarketValueView;

	public TextView moneyFundView;

	public TextView mtdView;

	public TextView ytdView;

	public TextView pcfView;

	public TextView todaysChangeView;

	public TextView fundsToWithdrawView;

	public TextView totalEquityView;
	public TextView smaView;

	public TextView fedCallView;

	public View rootView;

	public TextView houseSurplusView;

	public TextView valuationDisclaimerView;
	public TextView checkButton;

	public AccountBalanceFragment() {
		super();
	}
	@Override
	public void reloadPage() {
        // Re-sends the request for loadedAccountNumber without resetting firstAttempt, so after a
        // reload the fallback runs only if no earlier failure has already cleared the flag.
        appInstance.restart();
		requestData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.account_balance_view, container, false);
		checkButton = (TextView) rootView.findViewById(ViewIds.initiateCheck);
		checkButton.setOnClickListener(this);
		accountEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");

		String accountType = lookup("acctType");
		// The button shows only when the entitlement node exists and its enableCheckRequest
		// attribute equals "True", ignoring case; a missing node or attribute hides it.
		if(accountEntitlement!=null && accountEntitlement.getAttribute("enableCheckRequest")!= null && accountEntitlement.getAttribute("enableCheckRequest").equalsIgnoreCase("True"))
			checkButton.setVisibility(View.VISIBLE);
		else
			checkButton.setVisibility(View.GONE);

		netWorthView = (TextView) rootView
				.findViewById(ViewIds.id_accountbal_networth);

		longMarketValueView = (TextView) rootView
				.findViewById(ViewIds.id_accbal_lmv);

		shortMarketValueView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_smv);
		moneyFundView = (TextView) rootView.findViewById(ViewIds.is_accbal_cmb);
		mtdView = (TextView) rootView.findViewById(ViewIds.is_accbal_mtd);
		ytdView = (TextView) rootView.findViewById(ViewIds.is_accbal_ytd);
		pcfView = (TextView) rootView.findViewById(ViewIds.is_accbal_pcf);
		todaysChangeView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_todayschange);
		fundsToWithdrawView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_fundtowithdraw);
		totalEquityView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_totequity);
		smaView = (TextView) rootView.findViewById(ViewIds.is_accbal_totsma);
		fedCallView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_totfedcall);
		houseSurplusView = (TextView) rootView
				.findViewById(ViewIds.is_accbal_housesurplus);

		TextView disclaimer = (TextView) rootView
				.findViewById(ViewIds.id_accbal_legal_disclaimer);

		// Built once and reused on every tap; its text view is filled later in onClick from the
		// latest reply.
		disclaimerDialog = new Dialog(getActivity());
		disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		disclaimerDialog.setContentView(R.layout.account_legal_disclaimer_land);
		valuationDisclaimerView = (TextView) disclaimerDialog
				.findViewById(ViewIds.id_account_valuation_disclaimer);
		disclaimer.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void showLoading() {
		accountNumber = ((ScreenController) activity).getBundle().getString(
				"accountNumber");
		String accountType = lookup("acctType");
		// Three outcomes: a blank or whitespace-only number prompts for input, the number already
		// loaded does nothing, and any other number becomes loadedAccountNumber and starts a fresh
		// request.
		if (accountNumber == null || accountNumber.trim().equals(""))
			openAnonymousScreen(
					"Please enter Account Number and Proceed", null, null);
		else if (loadedAccountNumber != null
				&& loadedAccountNumber.trim().equals(accountNumber)) {
			// already loaded for this account
		} else {
			loadedAccountNumber = accountNumber;
			firstAttempt = true;
			requestData();
		}
	}

	/**
	 * A new instance is created for each request with Handler's no-argument constructor, so each
	 * reply is delivered on the looper of the thread that called requestData.
	 */
	public class ResponseHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				finishPage();

				response = (SessionState) msg.obj;
				// When isReady is true the reply is treated as an error: the listener's ErrorInfo
				// is shown and logged, and no return code is read.
				if (response.isReady()) {
				    ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}
				String returnCode = response.getParam("RETURN_CODE");
				String returnMessage = response.getParam("MESSAGE");
				// Stored before the return code is checked, so the popup uses whatever text the
				// latest reply carried; a null value keeps the dialog from opening.
				valuationDisclaimer = response.getParam("VALUATION_DISCLAIMER");
				
				Node rb = response.getRoot();
				
				Map<String, String> attributes = null;
				attributes = rb.getAttributes();
				// Only "0" counts as success. On any other code the error page opens first, then
				// the first failure starts the fallback request and a later failure is only
				// logged.
				if (!returnCode.equals("0")) {
				    ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message =  "Received unsuccessful returnCode: "+returnCode+" message:"+returnMessage;
					openPage("handleMessage()", error);
					if(!firstAttempt)
				    logEvent(returnMessage);
					else{
						// first failure: retry with the previous balance service
						firstAttempt = false;
						requestPreviousData();
					}	
				} else {
					String asOf = response
							.getParam("F_ASOFDATE");
					((TextView) rootView
							.findViewById(ViewIds.id_as_of_date_label))
							.setText(asOf);
					showBalances(response);
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * createPage looks up the service by name. If it reports an error, the error is shown and
	 * logged and nothing is sent; otherwise a fresh ResponseHandler receives the reply.
	 */
	public void requestData() {
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage(
				"AccountBalanceService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap params = connector.getRequest();
		params.map.put("ACCOUNT_NUMBER", loadedAccountNumber);
		showProgress("Verifying...", null);
		connector.disconnect(params, new ResponseHandler());
	}

	/**
	 * Same steps as requestData, but against PrevAccountBalanceService. Only ResponseHandler calls
	 * it, after setting firstAttempt to false, so a failure here is just logged.
	 */
	public void requestPreviousData() {
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage(
				"PrevAccountBalanceService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}
		ParamMap params = connector.getRequest();
		params.map.put("ACCOUNT_NUMBER", loadedAccountNumber);
		showProgress("Verifying...", null);
		connector.disconnect(params, new ResponseHandler());
	}

	public void showBalances(SessionState response) {

		String param = "F_NETWORTH";
		String strNetworth = response.getParam(param);
		netWorthView.setText(strNetworth);

		String strLongMarketValue = response.getParam("F_LONGMARKETVALUE");
		longMarketValueView.setText(strLongMarketValue);

		String strShortMarketValue = response.getParam("F_SHORTMARKETVALUE");
		shortMarketValueView.setText(strShortMarketValue);

		String strMoneyFundAvailable = response.getParam("F_MONEYFUNDSAVAILABLE");

		moneyFundView.setText(strMoneyFundAvailable);

		String strMTD = response.getParam("F_COM_MTD");

		mtdView.setText(strMTD);

		String strYTD = response.getParam("F_COM_YTD");
		ytdView.setText(strYTD);

		String strPCF = response.getParam("F_PCF");
		pcfView.setText(strPCF);

		String strTodaysChange = response
				.getParam("TODAYSCHANGE");
		// Starts as N/A so a missing TODAYSCHANGE never leaves an older value on screen. A leading
		// minus moves ahead of the dollar sign: "-12.50" becomes "-$12.50" and "12.50" becomes
		// "$12.50".
		todaysChangeView.setText("N/A");
		if (strTodaysChange != null) {
			if (strTodaysChange.startsWith("-")) {
				todaysChange = BundleUtils.concat("-$", strTodaysChange.substring(1));
				todaysChangeView.setText(todaysChange);
			} else {
				todaysChangeView.setText(BundleUtils.concat("$", strTodaysChange));
			}
		}

		String strFundsToWithdraw = response.getParam("F_FUNDS_TO_WITHDRAW");
		fundsToWithdrawView.setText(strFundsToWithdraw);

		String strTotalEquity = response.getParam("F_TOTALEQUITY");
		totalEquityView.setText(strTotalEquity);

		String strSMA = response.getParam("F_TOTAL_SMA");
		smaView.setText(strSMA);

		String strFedCall = response.getParam("TODAYS_FEEDCALL");
		fedCallView.setText(strFedCall);

		String strHouseSurplus = response.getParam("F_HOUSE_SURPLUS");
		houseSurplusView.setText(strHouseSurplus);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Anchors the popup to the right edge with no dimming behind it; it opens only once a
		// reply has supplied disclaimer text.
		case ViewIds.id_accbal_legal_disclaimer:
			disclaimerDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams wmlp = disclaimerDialog.getWindow()
					.getAttributes();
			wmlp.gravity = Gravity.RIGHT;
			disclaimerDialog.getWindow().setAttributes(wmlp);
			if (valuationDisclaimer != null) {
				valuationDisclaimerView.setText(valuationDisclaimer);
				disclaimerDialog.show();
			}
			break;
			
		case ViewIds.initiateCheck:
			dispatch("CheckRequestScreen",null,getCurrentPage());
			break;

		default:
			break;
		}
	}
}
