/*
 * Runs a check request screen: it verifies an account, loads that account's check request data,
 * collects amount, release date, memo, reason and printer, and sends the request for review,
 * submission or approval. Control flows from showLoading through AccountVerifyHandler to
 * initCheckRequest, whose reply in CheckRequestHandler stores verifiedResponse and calls
 * populateAccount to fill the form. Input listeners write into two shared maps: requestValues
 * holds service parameter codes and displayValues holds the text shown by the review and confirm
 * dialogs. The review button validates the input and opens the review dialog. submitRequest then
 * sends CheckRequestService or CheckReqApproveService depending on flowMode, and a successful
 * reply opens the confirm dialog and subscribes to alerts.
 */
package app.checkdeposit.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.BundleUtils;
import app.checkdeposit.resources.BooleanResources;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import com.solteto.netx360.R;
import app.checkdeposit.resources.ViewIds;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import com.solteto.nxcheckrequest.views.CheckRequestWorkBookView;
import com.solteto.nxcheckrequest.views.Tab_CheckRequestWorkBookView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 * Checkrequest Initial Screen
 *
 *
 */
public class CheckRequestFragment extends ScreenFragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, View.OnFocusChangeListener,
		CompoundButton.OnCheckedChangeListener {
	public Spinner printerSpinner, reasonSpinner;
	public ArrayAdapter<String> printerAdapter;
	/**
	 * Children of the ACCOUNT group from the verify reply; only the first entry is read.
	 */
	public ArrayList<Node> accounts;
	/**
	 * Reply of a successful CheckReqInitService call; populateAccount fills the form only when
	 * this is non-null, and the review dialog receives it as requestData.
	 */
	public SessionState verifiedResponse;
	public EditText memoEdit, amountEdit, commentEdit;
	public View rootView;
	public RelativeLayout contentLayout;
	public EditText focusedEdit;
	/**
	 * Fields that already carry a TextWatcher, so onFocusChange attaches at most one watcher per
	 * field.
	 */
	private final List<View> watchedEdits = new ArrayList<View>();
	public String accountShortName;

	/**
	 * Set to this fragment in onCreateView and given to both spinners as their selection listener.
	 */
	public CheckRequestFragment itemListener = null;
	public TextView releaseDateText = null;

	public TextView cashAvailableText, addressText, clearAllButton,
			cancelButton;
	public ViolationDialogFragment violationFragment = null;
	public CheckRequestReviewConfirmFragment confirmFragment;
	public List<String> printerDescriptions = null, reasonDescriptions = null;
	public CheckBox legalCheckBox;

	public TextView cashAvailableView, pendingWithdrawalsText;
	/**
	 * Names and six-line addresses are built by populateAccount; onCheckedChanged switches the
	 * shown address between the payee and legal values. accountNumber is the number sent to the
	 * init and alert services, and enteredAccountNumber is the value last read from the controller
	 * bundle.
	 */
	public String payeeName, legalName, payeeAddress, legalAddress,
			accountNumber = null, enteredAccountNumber = null;
	/**
	 * Maps a shown description to its code for both reason and printer entries; because one map
	 * holds both lists, a printer description equal to a reason description replaces that reason's
	 * code.
	 */
	public HashMap<String, String> codeByDescription;
	/**
	 * Every release date is formatted and parsed with this pattern, both in the maps and in the
	 * 30-day check.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * requestValues keys are service parameter names that submitRequest copies into the request;
	 * displayValues keys are read by the review and confirm dialogs. populateAccount replaces
	 * requestValues and defaultValues with new maps, but displayValues is created once, so its
	 * entries outlive a clear.
	 */
	public Map<String, String> defaultValues = null, requestValues,
			displayValues = new HashMap<String, String>();
	/**
	 * todayDate is set by setTodayDate and is the base for the 30-day limit and the date picker;
	 * flowMode equal to "Review" (any case) selects the submit path in submitRequest, and any
	 * other value selects the approval path, which sends ruleOverrideText.
	 */
	public String todayDate, flowMode, ruleOverrideText;

	public Button reviewButton;
	public RelativeLayout addressLayout;

	public ImageButton releaseDateArrow;

	public CheckRequestWorkBookView workBookView;
	public Tab_CheckRequestWorkBookView tabWorkBookView;

	/**
	 * Date picker callback, created in the constructor and handed to every SlideDateTimePicker
	 * opened by onClick.
	 */
	public DateTimeListener accountlistener = null;

	/**
	 * Reads a boolean resource. The result chooses the dialog theme, which workbook view handles a
	 * missing account, and whether the amount is formatted before review.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(BooleanResources.isTablet);
	}

	/**
	 * requestValues exists from construction so the date listener and text watchers have a map to
	 * write into before populateAccount replaces it.
	 */
	public CheckRequestFragment() {
		requestValues = new HashMap<String, String>();
		accountlistener = new DateTimeListener() {
			@Override
			public void onDateTimeSet(Date date) {
				// Formatting with dateFormat drops the time part, so the picked date is stored as
				// month, day and year in both maps and on screen.
				String selectedDate = dateFormat.format(date);
				releaseDateText.setText(selectedDate);
				requestValues.put("RELEASE_DATE", selectedDate);
				displayValues.put("ReleaseDate", selectedDate);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// phones show this screen with the Holo Light theme
		if (!isTablet(requireActivity()))
			setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}

	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is not attached here (false) because the fragment returns it and the framework
		// attaches it.
		rootView = inflate.inflate(R.layout.check_request_fragment, container,
				false);
		Button nextButton = rootView.findViewById(ViewIds.chkReq_review);
		nextButton.setOnClickListener(this);
		contentLayout = rootView.findViewById(ViewIds.checkRequestLayout);

		itemListener = this;
		LinearLayout sampleLayout = rootView.findViewById(ViewIds.sample);

		cashAvailableView = rootView.findViewById(ViewIds.cashMgmtAvail);
		pendingWithdrawalsText = rootView.findViewById(ViewIds.pendngWithdrwl);
		cashAvailableText = rootView.findViewById(ViewIds.fundAvailToWithdrw);
		addressText = rootView.findViewById(ViewIds.deliverAddress);
		reasonSpinner = rootView.findViewById(ViewIds.requestReason);
		TextView deliveryMethodSpinner = rootView
				.findViewById(ViewIds.modOfDelivery);
		printerSpinner = rootView.findViewById(ViewIds.printLocatn);
		releaseDateText = rootView.findViewById(ViewIds.releaseDate);
		releaseDateText.setOnClickListener(this);

		releaseDateArrow = rootView.findViewById(ViewIds.releaseDate_arrow);
		releaseDateArrow.setOnClickListener(this);

		memoEdit = rootView.findViewById(ViewIds.memoChkStub);
		legalCheckBox = rootView.findViewById(ViewIds.legalAdr_ChkBox);
		legalCheckBox.setOnCheckedChangeListener(this);
		addressLayout = rootView.findViewById(ViewIds.addrInd);
		clearAllButton = rootView.findViewById(ViewIds.clearAll);
		clearAllButton.setOnClickListener(this);
		cancelButton = rootView.findViewById(ViewIds.Cancel);
		cancelButton.setOnClickListener(this);
		amountEdit = rootView.findViewById(ViewIds.amtValue);
		amountEdit.setOnFocusChangeListener(this);
		// Switching the window to adjust-resize lets the keyboard shrink the layout so the touched
		// field stays visible; returning false keeps the normal touch handling, such as focus and
		// cursor placement.
		amountEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				amountEdit.requestLayout();
				requireActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				return false;
			}
		});

		// The tag is the key that the watcher added in onFocusChange writes under; the AMOUNT tag
		// also turns amount formatting off and on around focus.
		amountEdit.setTag("AMOUNT");

		commentEdit = rootView.findViewById(ViewIds.enterComments);
		commentEdit.setOnFocusChangeListener(this);
		// Comment text is stored under FUTURE_DATE_COMMENTS in both maps once its watcher is
		// attached.
		commentEdit.setTag("FUTURE_DATE_COMMENTS");
		commentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				commentEdit.requestLayout();
				requireActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				return false;
			}
		});
		// Same view as found above; here it gets focus and touch listeners and the MEMO_ON_CHECK
		// tag, the key syncMemo also writes.
		memoEdit = rootView.findViewById(ViewIds.memoChkStub);
		memoEdit.setOnFocusChangeListener(this);
		memoEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				memoEdit.requestLayout();
				requireActivity().getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				return false;
			}
		});
		memoEdit.setTag("MEMO_ON_CHECK");

		reviewButton = rootView.findViewById(ViewIds.chkReq_review);
		reviewButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void showLoading() {

		enteredAccountNumber = ((ScreenController) activity).getBundle()
				.getString("accountNumber");
		if (enteredAccountNumber == null
				|| "".equals(enteredAccountNumber.trim())) {
			return;
		}
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("VerifyAccountService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
		} else {
			ParamMap request = connector.getRequest();

			request.map.put("ACCOUNT_NUMBER", enteredAccountNumber);

			showProgress("Verifying...", null);

			request.toString();
			connector.disconnect(request, new AccountVerifyHandler());
		}
		// Runs after the send call on both paths, so afterwards accountNumber holds the entered
		// value unless the old value differs from it only by surrounding spaces. initCheckRequest,
		// reached from the reply handler, reads this field.
		if (accountNumber == null
				|| !accountNumber.trim().equals(enteredAccountNumber)) {
			accountNumber = enteredAccountNumber;
		}
	}

	/**
	 * Opens the violation dialog with the whole reply as its message source; CheckRequestHandler
	 * uses it with screen type "initial" when the init service reports a severe block.
	 */
	public void showViolationView(String screenType, SessionState response) {
		violationFragment = new ViolationDialogFragment();
		violationFragment.homeScreen = this.homeScreen;
		violationFragment.messageSource = response;
		violationFragment.screenType = screenType;
		FragmentManager fm = this.getFragmentManager();
		violationFragment.parentScreen = this;

		violationFragment.parentScreen = this;
		violationFragment.show(fm, "ViolationView");
	}

	/**
	 * Turns each RULE_VIOLATION child into a row with keys level, code and description, closes any
	 * open confirm dialog, and shows the rows in a violation dialog. LEVEL "S" gives "Severe", "A"
	 * gives "Approval Required", and anything else, null included, gives "Warning"; for example
	 * levels A and W leave acknowledged false, while A and S set it true.
	 */
	public void showViolationList(SessionState response) {
		LinkedList<Map<String, String>> gridDataList = new LinkedList<Map<String, String>>();

		String[] fromList = { "level", "code", "description" };
		String returnMsg = "";
		boolean isSevere = false;
		returnMsg = response.getParam("RETURN_MESSAGE");
		NodeGroup ruleGroup = response
				.getGroup("RULE_VIOLATION");
		ArrayList<Node> nodes = (ArrayList<Node>) ruleGroup.getChildren();
		Map<String, String> keyMap = new HashMap<String, String>();
		for (int i = 0; i < nodes.size(); i++) {
			Node ruleNode = nodes.get(i);
			Map<String, String> map = new HashMap<String, String>();

			if ("S".equalsIgnoreCase(ruleNode.getAttribute("LEVEL")))
				isSevere = true;

			String[] mapDataList = {
					"S".equalsIgnoreCase(ruleNode
							.getAttribute("LEVEL")) ? "Severe"
							: "A".equalsIgnoreCase(ruleNode
									.getAttribute("LEVEL")) ? "Approval Required"
									: "Warning",
							ruleNode.getAttribute("CODE"),
							ruleNode.getAttribute("DESCRIPTION") };

			// fromList and mapDataList line up by index, so each of the three keys takes the value
			// built at the same position.
			for (int j = 0; j < fromList.length; j++) {
				map.put(fromList[j], mapDataList[j]);
			}

			gridDataList.add(map);
		}
		if (confirmFragment != null)
			confirmFragment.dismiss();
		violationFragment = new ViolationDialogFragment();
		violationFragment.homeScreen = this.homeScreen;

		// The listener object is cast to ScreenIntent to carry the rows under "violationList", and
		// the same object becomes the dialog's intentFactory.
		Mark mkb = getListeners();

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("violationList", gridDataList);

		((ScreenIntent) mkb).paramMap = map;

		violationFragment.returnMessage = returnMsg;
		violationFragment.acknowledged = isSevere;
		FragmentManager fm = getFragmentManager();
		violationFragment.intentFactory = mkb;

		violationFragment.parentScreen = this;
		violationFragment.show(fm, "ViolationView");
	}

	/**
	 * Shown after a successful submit or approve reply; any earlier confirm dialog is closed first
	 * so only one is open, and the new one shows the reply together with displayValues.
	 */
	public void showConfirmView(SessionState response) {
		if (confirmFragment != null)
			confirmFragment.dismiss();
		confirmFragment = new CheckRequestReviewConfirmFragment();
		confirmFragment.host = this;
		confirmFragment.requestData = response;
		confirmFragment.viewMode = "ConfirmView";
		confirmFragment.requestFields = displayValues;
		confirmFragment.homeScreen = this.homeScreen;
		Mark markb = this.getListeners();
		FragmentManager fm = this.getFragmentManager();
		confirmFragment.intentFactory = markb;
		confirmFragment.show(fm, "ConfirmView");
	}

	/**
	 * Handles the VerifyAccountService reply. When isReady() is false the reply's codes are read;
	 * when true, the reply's ErrorInfo is opened and logged. Any exception, such as a missing
	 * RETURN_CODE or an empty ACCOUNT group, ends in reportError.
	 */
	public class AccountVerifyHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			try {
				// Called before any branch, so it runs for every reply, including ones that later
				// throw.
				finishPage();

				SessionState response = (SessionState) message.obj;
				if (!response.isReady()) {
					String returnCode = response.getParam("RETURN_CODE");
					String returnMessage = response.getParam("MESSAGE");

					// A non-zero code marks the page as failed. The invalid-account text gets a
					// non-cancelable dialog whose OK calls onMissingAccount("AC") on the tablet or
					// phone workbook view; other messages are only logged.
					if (!returnCode.equals("0")) {
						ErrorInfo error = getCurrentPage();
						error.setFailure();
						error.message = "Received unsuccessful returnCode: "
								+ returnCode + " message:" + returnMessage;
						openPage("handleMessage()", error);

						if (returnMessage
								.contains("The account number is not valid")) {
							AlertDialog.Builder btBuilder = new AlertDialog.Builder(
									requireActivity());
							btBuilder
									.setMessage(returnMessage)
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface btDialog,
														int btid) {
													if (isTablet(requireActivity())) {
														tabWorkBookView
																.onMissingAccount("AC");
													} else {
														workBookView
																.onMissingAccount("AC");
													}

												}
											});
							btBuilder.create().show();
						} else {
							logEvent(returnMessage);
						}

						// Runs for every non-zero code: it clears the inputs and refills them only
						// if a verifiedResponse from an earlier init reply exists.
						populateAccount();
						return;
					}

					// Only the first account is examined; its owner name is put into the
					// controller bundle under OWNER for other screens to read.
					NodeGroup accountGroup = response.getGroup("ACCOUNT");
					accounts = (ArrayList<Node>) accountGroup.getChildren();
					Node node = accounts.get(0);
					String dbAccountNo = node.getAttribute("ACCOUNT_NUMBER");
					String accStatus = node.getAttribute("STATUS");

					String ownerName = node
							.getAttribute("ACCOUNT_OWNER_NAME");

					((ScreenController) activity).getBundle().putString(
							"OWNER", ownerName);
					node.getAttribute("STATUS");

					// Status "C" hides the form and shows a non-cancelable dialog whose OK does
					// nothing, and initCheckRequest is not called; any other status, null
					// excepted, shows the form and starts the init request.
					if (accStatus.equalsIgnoreCase("C")) {
						contentLayout.setVisibility(View.GONE);

						AlertDialog.Builder btBuilder = new AlertDialog.Builder(
								requireActivity());
						btBuilder
								.setMessage(
										"Account "
												+ dbAccountNo
												+ " is closed.Please contact your Customer Service Liaison "
												+ "or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						btBuilder.create().show();

					} else {
						contentLayout.setVisibility(View.VISIBLE);
						initCheckRequest();
					}

					node.getAttribute("ACCOUNT_NUMBER");
					node.getAttribute("ACCOUNT_SHORT_NAME");
					accountShortName = node.getAttribute("ACCOUNT_SHORT_NAME");

					if (getCurrentPage().isError()) {
						return;
					}
				} else {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
				}

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}

		}
	}

	/**
	 * Sends CheckReqInitService for accountNumber; the handler is given the service name because
	 * CheckRequestHandler serves three services and branches on that name.
	 */
	public void initCheckRequest() {
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("CheckReqInitService", error);
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
		} else {
			ParamMap request = connector.getRequest();

			request.map.put("ACCOUNT_NUMBER", accountNumber);

			showProgress("Verifying...", null);

			connector.disconnect(request, new CheckRequestHandler(
					"CheckReqInitService"));
		}

	}

	/**
	 * In Review mode, requestValues is normalized in place and every entry is copied into a
	 * CheckRequestService request. Otherwise violationFragment is dismissed, so a violation dialog
	 * must have been created earlier, and only the override text goes to CheckReqApproveService.
	 */
	public void submitRequest() {
		if ("Review".equalsIgnoreCase(flowMode)) {

			// The stored amount text is replaced with its cleanAmount form, the same form onClick
			// parses as a double.
			String formattedAmount = BundleUtils
					.cleanAmount(requestValues.get("AMOUNT"));
			requestValues.put("AMOUNT", formattedAmount);
			// PRINTER_LOC_CD holds the code chosen through codeByDescription; OFFICE_PRINTER_ID is
			// blanked unless that code equals IBD, ignoring case. The next two fixed values
			// overwrite whatever the maps held.
			if (!"IBD".equalsIgnoreCase(requestValues.get("PRINTER_LOC_CD")))
				requestValues.put("OFFICE_PRINTER_ID", "");
			requestValues.put("CUT_OFF_TIME_ACK", "");
			requestValues.put("DELIVERY_METHOD_CD", "MAIL");
			// This is the same map object, not a copy, so the changes above stay in requestValues
			// after the call.
			Map<String, String> requestDataMap = requestValues;
			ErrorInfo error = getCurrentPage();
			"Review".equalsIgnoreCase(flowMode);
			Connector connector = createPage(
					"CheckRequestService", error);
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
			} else {
				ParamMap request = connector.getRequest();
				Iterator<Entry<String, String>> keyItr = requestDataMap
						.entrySet().iterator();
				Entry<String, String> keyTemp = null;

				while (keyItr.hasNext()) {
					keyTemp = keyItr.next();
					request.map.put(keyTemp.getKey(), keyTemp.getValue());
				}

				String logReq = "*********************request****************************"
						+ request;
				showProgress("Verifying...", null);
				connector.disconnect(request,
						new CheckRequestHandler("CheckRequestService"));
			}
		} else {
			violationFragment.dismiss();
			ErrorInfo error = getCurrentPage();
			Connector connector = createPage(
					"CheckReqApproveService", error);
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
			} else {
				ParamMap request = connector.getRequest();
				request.map.put("RULE_OVERIDE_TEXT", ruleOverrideText);

				showProgress("Verifying...", null);

				connector.disconnect(request,
						new CheckRequestHandler("CheckReqApproveService"));
			}
		}
	}

	/**
	 * Shared reply handler for CheckReqInitService, CheckRequestService and
	 * CheckReqApproveService; serviceName decides which branches apply.
	 */
	public class CheckRequestHandler extends Handler {
		public String serviceName;

		public CheckRequestHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message message) {
			try {

				finishPage();
				SessionState response = (SessionState) message.obj;
				if (!response.isReady()) {
					String returnCode = response.getParam("RETURN_CODE");
					String returnMessage = response.getParam("MESSAGE");
					String NXSErrorCode = response.getParam("TAP_RETURN_CODE");
					String errorMsg = response.getParam("RETURN_MESSAGE");

					String iraFlag = response.getParam("IRA_ACCOUNT_IND");
					String ampsCode = response.getParam("AMPS_RETURN_CODE");

					response.getRoot().getAttributes();

					AlertDialog.Builder btBuilder;
					AlertDialog dialog;
					// A non-zero code first checks two exact RETURN_MESSAGE texts, ignoring case;
					// either one hides the form behind a non-cancelable dialog with a no-op OK.
					// The branch always returns afterwards.
					if (!returnCode.equals("0")) {

						if (!"Invalid account Number"
								.equalsIgnoreCase(errorMsg)
								&& !"Invalid Social Security Number on the delivering account"
										.equalsIgnoreCase(errorMsg)) {
							// Init with TAP_RETURN_CODE -11 hides the form; the dialog is
							// cancelable, so only pressing Ok moves to DashBoardScreen, while
							// cancelling leaves the hidden form in place.
							if ("CheckReqInitService".equals(serviceName)
									&& "-11".equalsIgnoreCase(NXSErrorCode)) {
								contentLayout.setVisibility(View.GONE);

								btBuilder = new AlertDialog.Builder(requireActivity());
								btBuilder
										.setMessage(errorMsg)
										.setCancelable(true)
										.setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														ErrorInfo error = getCurrentPage();
														dispatch(
																"DashBoardScreen",
																null, error);

													}
												});
								dialog = btBuilder.create();
								dialog.show();
								;
							} else if ("CheckReqInitService"
									.equals(serviceName)
									&& (errorMsg != null
											&& !"".equalsIgnoreCase(errorMsg) && errorMsg
												.contains("Check disbursement from your account has been blocked due to a severe rule violation. The severe rule violation(s) are listed below."))) {
								showViolationView("initial", response);
							} else if ("CheckRequestService"
									.equals(serviceName)
									&& returnCode.equalsIgnoreCase("1")
									&& ("3002"
											.equalsIgnoreCase(NXSErrorCode) || "3001"
											.equalsIgnoreCase(NXSErrorCode))) {
								showViolationList(response);
							} else {
								// Every other failure shows the form and logs RETURN_MESSAGE; the
								// one exception is the exact unavailable-service MESSAGE arriving
								// with an empty or null RETURN_MESSAGE, where MESSAGE is logged
								// instead.
								contentLayout.setVisibility(View.VISIBLE);

								if ((returnMessage != null && !returnMessage
										.equalsIgnoreCase(""))
										&& (errorMsg == null || errorMsg
												.equalsIgnoreCase(""))
										&& returnMessage
												.equalsIgnoreCase("NetX360 Mobile is unavailable at this time.  Please try again later.")) {
									logEvent(returnMessage);
									return;

								}

								logEvent(errorMsg);
							}
						} else {
							contentLayout.setVisibility(View.GONE);

							btBuilder = new AlertDialog.Builder(requireActivity());
							btBuilder
									.setMessage(errorMsg)
									.setCancelable(false)
									.setPositiveButton(
											"OK",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});
							dialog = btBuilder.create();
							dialog.show();
							;

						}
						return;

					} else {
						// For any of the three services, IRA_ACCOUNT_IND "Y" hides the form and
						// stops before any success handling.
						if ("Y".equalsIgnoreCase(iraFlag)) {
							contentLayout.setVisibility(View.GONE);
							logEvent("Check Request not available for Retirement accounts");

							return;
						}
						// A successful submit or approve opens the confirm dialog and then
						// subscribes the account to alerts.
						if ("CheckReqApproveService".equals(serviceName)
								|| "CheckRequestService"
										.equalsIgnoreCase(serviceName)) {

							showConfirmView(response);
							subscribeAlerts();
							return;
						} else if ("CheckReqInitService"
								.equals(serviceName)) {
							// Stored before populating, because populateAccount and the review
							// dialog read the reply from this field. AMPS code "04" with a
							// RETURN_MESSAGE shows a cancelable dialog; only Continue shows and
							// fills the form, and cancelling leaves it hidden.
							verifiedResponse = response;

							if ("04".equalsIgnoreCase(ampsCode)
									&& (errorMsg != null)) {
								contentLayout.setVisibility(View.GONE);
								btBuilder = new AlertDialog.Builder(requireActivity());
								btBuilder
										.setMessage(errorMsg)
										.setCancelable(true)
										.setPositiveButton(
												"Continue",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														contentLayout
																.setVisibility(View.VISIBLE);
														populateAccount();
													}

												});
								dialog = btBuilder.create();
								dialog.show();
								;
							} else {
								populateAccount();
							}
						}

					}
				} else {
					// For the three service names passed in this class, the error message is
					// always logged.
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					if (!("Winlogin").equals(serviceName))
						logEvent(error.message);
				}

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}

		}
	}

	/**
	 * Sends an alert subscription for accountNumber, taking the user, session and IBD ids from the
	 * controller bundle and using fixed values for the other fields. It uses connect with a POST
	 * root, unlike the other requests here, and its reply goes to SubscribeAlertHandler.
	 */
	public void subscribeAlerts() {
		String uId = null, sId = null, ibdId = null;
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("SubscribeAlertService",
				error);
		if (error.isError()) {
			openPage("onClick()", error);
			showSnackbar(null, getView(), null);
		} else {

			ParamMap request = connector.getRequest();

			uId = ((ScreenController) activity).getBundle().getString("USER_ID");
			sId = ((ScreenController) activity).getBundle().getString("SESSION_ID");

			request.rootName = "POST";
			request.map.put("USER_ID", uId);
			ibdId = ((ScreenController) activity).getBundle().getString("IBD");
			request.map.put("IBD_ID", ibdId);
			request.map.put("PRODUCT_CODE", "NXP");
			request.map.put("DEVICE_CATEGORY", "AND");
			request.map.put("SITE_ID", "NT123456");
			request.map.put("ALERT_CODE", "chkRqst");
			request.map.put("SUB_STATUS", "S");
			request.map.put("SESSION_ID", sId);
			request.map.put("STATUSCDLIST", "DP");
			request.map.put("ACCOUNT_NUMBER", accountNumber);
			showProgress("Verifying...", null);

			connector.connect(request, new SubscribeAlertHandler(
					"SubscribeAlertService"));
		}

	}

	/**
	 * Reads the RESULTS node of the subscription reply and shows a Notification dialog with
	 * MESSAGE only when FAILURE equals "true", ignoring case; success stays silent. A missing
	 * FAILURE attribute throws and is reported through reportError.
	 */
	public class SubscribeAlertHandler extends Handler {
		public String serviceName;

		public SubscribeAlertHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message message) {

			try {
				finishPage();
				SessionState response = (SessionState) message.obj;
				if (!response.isReady()) {

					if ("SubscribeAlertService".equals(serviceName)) {

						HashMap<String, String> resMap = new HashMap<String, String>();
						HashMap<String, String> reqMap = new HashMap<String, String>();
						HashMap<String, String> staticMap = new HashMap<String, String>();

						Node childNode = response.getNode("RESULTS");
						String ercode = childNode
								.getAttribute("ERROR_CODE");
						String message1 = childNode
								.getAttribute("MESSAGE");
						final String failure = childNode
								.getAttribute("FAILURE");

						if (failure.equalsIgnoreCase("true")) {
							AlertDialog.Builder alert = new AlertDialog.Builder(
									CheckRequestFragment.this.requireActivity());

							// Setting Dialog Title
							alert.setTitle("Notification");

							alert.setMessage(message1);

							alert.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									});

							// Showing Alert Message
							alert.show();
						}

					}
				} else {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case ViewIds.chkReq_review:
			// Clearing focus lets the focus listener reapply the amount format if the field had
			// focus; phones also apply it directly before the amount is read.
			amountEdit.clearFocus();

			if (!isTablet(requireActivity()))
				BundleUtils.applyAmountFormat(amountEdit);

			boolean isAmountValid = false, isDateValid = true;

			if (amountEdit.getText() != null) {
				String enteredAmount = amountEdit.getText().toString().trim();
				if (enteredAmount != null
						&& !enteredAmount.trim().equals("")) {
					// The amount is rounded and then formatted again before the comparison. A
					// value that rounds to 0.00, or text that is no number, is rejected.
					String roundedAmount = "0";
					try {
						roundedAmount = BundleUtils
								.formatAmount(Double.parseDouble(BundleUtils
										.cleanAmount(enteredAmount)));
					} catch (NumberFormatException e) {
						// Text such as "." is taken as 0.
					}
					double amount = Double.parseDouble(BundleUtils
							.cleanAmount(roundedAmount));
					if (amount > 0.0d) {
						isAmountValid = true;
					} else {
						isAmountValid = false;
						logEvent("Amount value should be greater than zero.");
					}
				} else {
					logEvent("Please Enter Amount ");
				}
			}

			// The day count is whole milliseconds divided by 86,400,000 and truncated; a release
			// date 31 days ahead gives 2,678,400,000 / 86,400,000 = 31 and fails, while 30 days
			// passes. Past dates give a negative count and pass, and a parse failure or empty
			// todayDate leaves the count at 0.
			if (releaseDateText.getText() != null
					&& !releaseDateText.getText().toString()
							.equalsIgnoreCase("")) {
				String relDate = releaseDateText.getText().toString();
				int daysDiff = 0;
				try {
					if (todayDate != null
							&& !todayDate.equalsIgnoreCase("")) {
						Date todayDate = dateFormat.parse(this.todayDate);
						Date relsDate = dateFormat.parse(relDate);
						final long ONE_DAY = 1000 * 60 * 60 * 24;
						long diff = (relsDate.getTime() - todayDate.getTime())
								/ ONE_DAY;

						daysDiff = (int) diff;
					}
				} catch (ParseException e) {
				}

				if (daysDiff > 30) {
					isDateValid = false;
				}
			}

			// Checks run in order: amount, then release date and its 30-day limit, then memo, and
			// only the first failure is logged; an invalid amount reports nothing about date or
			// memo. When all pass, the review dialog gets verifiedResponse, which is still null if
			// the init reply never succeeded.
			if (isAmountValid == true) {
				if ((releaseDateText.getText() != null && !releaseDateText
						.getText().toString().trim().equalsIgnoreCase(""))
						&& isDateValid == true) {
					if (memoEdit.getText() != null
							&& !memoEdit.getText().toString().trim()
									.equalsIgnoreCase("")) {
						SessionState response = verifiedResponse;
						confirmFragment = new CheckRequestReviewConfirmFragment();
						confirmFragment.host = this;
						confirmFragment.requestData = response;
						confirmFragment.viewMode = "ReviewView";
						confirmFragment.requestFields = displayValues;
						confirmFragment.homeScreen = this.homeScreen;
						Mark markb = this.getListeners();
						FragmentManager fm = this.getFragmentManager();
						confirmFragment.intentFactory = markb;
						confirmFragment.show(fm, "ReviewView");

						return;
					} else {
						logEvent("Enter Memo on Check Stub");
					}
				} else {
					if (releaseDateText.getText() != null
							&& !releaseDateText.getText().toString()
									.trim().equalsIgnoreCase("")) {
						if (isDateValid == false) {
							logEvent("Release Date may not exceed 30 days");
						}
					} else {
						logEvent("Enter Release Date");
					}
				}
			}

			return;

		// Clears the inputs and refills them from the stored init reply, which also reselects the
		// default spinner items.
		case ViewIds.clearAll:
			populateAccount();
			return;
		case ViewIds.Cancel:
			ErrorInfo error = getCurrentPage();
			dispatch("DashBoardScreen", null, error);
			return;

		// The picker opens on the shown release date and uses it as the minimum, so an earlier
		// date cannot be picked once a later one is shown; with no text it uses todayDate, or the
		// current date if todayDate is null. A date that fails to parse is logged and no picker
		// opens.
		case ViewIds.releaseDate:
		case ViewIds.releaseDate_arrow:
			String relDate = releaseDateText.getText().toString();
			if (relDate != null && !relDate.equalsIgnoreCase("")) {
				try {
					Date mDate = dateFormat.parse(relDate);

					FragmentManager fm = requireActivity().getSupportFragmentManager();
					DateTimeListener listener = this.accountlistener;

					SlideDateTimePicker fragment = new SlideDateTimePicker(fm);
					fragment.listener = listener;
					fragment.initialDate = null;
					fragment.minDate = null;
					fragment.maxDate = null;
					fragment.is24HourView = false;
					fragment.is24HourView = true;
					fragment.isCancellable = false;
					fragment.themeResId = 0;
					fragment.indicatorColor = 0;

					fragment.minDate = mDate;
					fragment.showWithDate(mDate);

				} catch (ParseException e) {
					Log.e("Exception", "Exception caught", e);
				}
			} else {
				try {
					Date mDate = dateFormat.parse(this.todayDate != null ? this.todayDate
							: dateFormat.format(new Date()));

					FragmentManager fm = requireActivity().getSupportFragmentManager();
					DateTimeListener listener = this.accountlistener;

					SlideDateTimePicker fragment = new SlideDateTimePicker(fm);
					fragment.listener = listener;
					fragment.initialDate = null;
					fragment.minDate = null;
					fragment.maxDate = null;
					fragment.is24HourView = false;
					fragment.is24HourView = true;
					fragment.isCancellable = false;
					fragment.themeResId = 0;
					fragment.indicatorColor = 0;
					fragment.minDate = mDate;
					fragment.show();

				} catch (ParseException e) {
					Log.e("Exception", "Exception caught", e);
				}
			}
			break;
		}

	}

	/**
	 * The legal address is used only when the box is checked and the address has text besides line
	 * breaks; a legal address with six empty lines is "\n\n\n\n\n", which strips to "", so the
	 * payee values stay even when checked. The indicator goes to requestValues as Y or N.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked && legalAddress != null
				&& !legalAddress.replace("\n", "").equalsIgnoreCase("")) {
			addressText.setText(legalAddress);
			displayValues.put("NAME_ON_CHECK", legalName);
			displayValues.put("Address", legalAddress);
			requestValues.put("USE_LEGAL_ADDR_IND", "Y");
			return;

		}
		addressText.setText(payeeAddress);
		displayValues.put("Address", payeeAddress);
		displayValues.put("NAME_ON_CHECK", payeeName);
		requestValues.put("USE_LEGAL_ADDR_IND", "N");
	}

	/**
	 * Always clears amount, comments, date and the legal box first, then refills only when
	 * verifiedResponse is set. Unchecking the box fires onCheckedChanged, which writes into the
	 * old requestValues just before that map is replaced below.
	 */
	public void populateAccount() {
		if (confirmFragment != null)
			confirmFragment.dismiss();
		setTodayDate();
		amountEdit.setText("");
		commentEdit.setText("");
		releaseDateText.setText("");
		legalCheckBox.setChecked(false);
		if (verifiedResponse != null) {
			try {
				contentLayout.setVisibility(View.VISIBLE);
				SessionState response = verifiedResponse;
				String overallCashAvailable, pendingWithdrwals, totalFundsAvailable, loaIndicator;
				String futureDatePending;

				defaultValues = new HashMap<String, String>();
				requestValues = new HashMap<String, String>();
				overallCashAvailable = response
						.getParam("OVERALL_CASH_AVAILABLE");
				pendingWithdrwals = response.getParam("PENDING_WITHDRAWALS");
				totalFundsAvailable = response
						.getParam("TOTAL_FUNDS_AVAILABLE");
				loaIndicator = response.getParam("LOA_IND");
				futureDatePending = response
						.getParam("PENDING_FUTURE_DATE_REQUEST");
				// Only a notice; a pending future-dated request does not stop the form from
				// filling.
				if ("Y".equalsIgnoreCase(futureDatePending)) {
					logEvent("Account has future date request(s) pending");
				}

				setTodayDate();
				cashAvailableView.setText(overallCashAvailable);
				BundleUtils.applyAmountFormat(cashAvailableView);

				pendingWithdrawalsText.setText(pendingWithdrwals);
				BundleUtils.applyAmountFormat(pendingWithdrawalsText);

				cashAvailableText.setText(totalFundsAvailable);
				BundleUtils.applyAmountFormat(cashAvailableText);
				amountEdit.setText("");
				Calendar now = Calendar.getInstance();
				String selectedDate = dateFormat.format(now.getTime());
				// The release date starts at today and goes into both maps, so an untouched date
				// field still reaches the request.
				releaseDateText.setText(selectedDate);
				requestValues.put("RELEASE_DATE", selectedDate);
				displayValues.put("ReleaseDate", selectedDate);

				commentEdit.setText("");

				String legalAddrressIndicatorString = response
						.getParam("LEGAL_ADDR_INDICATOR");
				// Values other than "true" or "false" leave the checkbox and address opacity as
				// they were.
				if ("true".equalsIgnoreCase(legalAddrressIndicatorString)) {
					legalCheckBox.setEnabled(true);
					legalCheckBox.setClickable(true);
					addressLayout.setAlpha(1f);
				} else if ("false"
						.equalsIgnoreCase(legalAddrressIndicatorString)) {
					legalCheckBox.setEnabled(false);
					legalCheckBox.setClickable(false);
					addressLayout.setAlpha(0.5f);
				}

				Node node = response.getRoot();

				Node childNode = node.getChild("PAYEE_ADDRESS");

				// The first payee address line also becomes the name printed on the check.
				if (childNode.getAttribute("ADDRESS_LINE1") != null) {

					payeeName = childNode.getAttribute("ADDRESS_LINE1");
				} else {
					payeeName = "";
				}
				String addressLine1_accountAdd = "";
				String addressLine2_accountAdd = "";
				String addressLine3_accountAdd = "";
				String addressLine4_accountAdd = "";
				String addressLine5_accountAdd = "";
				String addressLine6_accountAdd = "";

				if (childNode.getAttribute("ADDRESS_LINE1") != null) {
					addressLine1_accountAdd = childNode
							.getAttribute("ADDRESS_LINE1");
				} else {
					addressLine1_accountAdd = "";
				}
				if (childNode.getAttribute("ADDRESS_LINE2") != null) {
					addressLine2_accountAdd = childNode
							.getAttribute("ADDRESS_LINE2");
				} else {
					addressLine2_accountAdd = "";
				}
				if (childNode.getAttribute("ADDRESS_LINE3") != null) {
					addressLine3_accountAdd = childNode
							.getAttribute("ADDRESS_LINE3");
				} else {
					addressLine3_accountAdd = "";
				}
				if (childNode.getAttribute("ADDRESS_LINE4") != null) {
					addressLine4_accountAdd = childNode
							.getAttribute("ADDRESS_LINE4");
				} else {
					addressLine4_accountAdd = "";
				}
				if (childNode.getAttribute("ADDRESS_LINE5") != null) {
					addressLine5_accountAdd = childNode
							.getAttribute("ADDRESS_LINE5");
				} else {
					addressLine5_accountAdd = "";
				}

				if (childNode.getAttribute("ADDRESS_LINE6") != null) {
					addressLine6_accountAdd = childNode
							.getAttribute("ADDRESS_LINE6");
				} else {
					addressLine6_accountAdd = "";
				}

				// The legal name is likewise the first legal address line.
				Node childNode1 = node.getChild("LEGAL_ADDRESS");
				if (childNode1.getAttribute("ADDRESS_LINE1") != null) {
					legalName = childNode1.getAttribute("ADDRESS_LINE1");
				} else {
					legalName = "";
				}

				String add1_legalAdd = "";
				String add2_legalAdd = "";
				String add3_legalAdd = "";
				String add4_legalAdd = "";
				String add5_legalAdd = "";
				String add6_legalAdd = "";

				if (childNode1.getAttribute("ADDRESS_LINE1") != null) {
					add1_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE1");
				} else {
					add1_legalAdd = "";
				}
				if (childNode1.getAttribute("ADDRESS_LINE2") != null) {
					add2_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE2");
				} else {
					add2_legalAdd = "";
				}
				if (childNode1.getAttribute("ADDRESS_LINE3") != null) {
					add3_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE3");
				} else {
					add3_legalAdd = "";
				}
				if (childNode1.getAttribute("ADDRESS_LINE4") != null) {
					add4_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE4");
				} else {
					add4_legalAdd = "";
				}
				if (childNode1.getAttribute("ADDRESS_LINE5") != null) {
					add5_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE5");
				} else {
					add5_legalAdd = "";
				}
				if (childNode1.getAttribute("ADDRESS_LINE6") != null) {
					add6_legalAdd = childNode1
							.getAttribute("ADDRESS_LINE6");
				} else {
					add6_legalAdd = "";
				}

				// "".equalsIgnoreCase(null) is false, so a null value passes the first test and is
				// stopped by the null test; only non-empty defaults are stored.
				if (!"".equalsIgnoreCase(node
						.getAttribute("DEFAULT_PAY_REASON_CODE"))
						&& node.getAttribute("DEFAULT_PAY_REASON_CODE") != null
						)
					defaultValues.put("DEFAULT_PAY_REASON_CODE", node
							.getAttribute("DEFAULT_PAY_REASON_CODE"));

				if (!"".equalsIgnoreCase(node
						.getAttribute("DEFAULT_DEFAULT_PRINTER_LOCATION"))
						&& node.getAttribute("DEFAULT_DEFAULT_PRINTER_LOCATION") != null
						)
					defaultValues.put("DEFAULT_DEFAULT_PRINTER_LOCATION", node
							.getAttribute("DEFAULT_DEFAULT_PRINTER_LOCATION"));

				if (!"".equalsIgnoreCase(node
						.getAttribute("DEFAULT_DELIVERY_METHOD"))
						&& node.getAttribute("DEFAULT_DELIVERY_METHOD") != null
						)
					defaultValues.put("DEFAULT_DELIVERY_METHOD", node
							.getAttribute("DEFAULT_DELIVERY_METHOD"));
				payeeAddress = (addressLine1_accountAdd != null ? addressLine1_accountAdd : "")
						+ "\n"
						+ (addressLine2_accountAdd != null ? addressLine2_accountAdd : "")
						+ "\n"
						+ (addressLine3_accountAdd != null ? addressLine3_accountAdd : "")
						+ "\n"
						+ (addressLine4_accountAdd != null ? addressLine4_accountAdd : "")
						+ "\n"
						+ (addressLine5_accountAdd != null ? addressLine5_accountAdd : "")
						+ "\n"
						+ (addressLine6_accountAdd != null ? addressLine6_accountAdd
								: "");

				legalAddress = (add1_legalAdd != null ? add1_legalAdd : "")
						+ "\n" + (add2_legalAdd != null ? add2_legalAdd : "")
						+ "\n" + (add3_legalAdd != null ? add3_legalAdd : "")
						+ "\n" + (add4_legalAdd != null ? add4_legalAdd : "")
						+ "\n" + (add5_legalAdd != null ? add5_legalAdd : "")
						+ "\n" + (add6_legalAdd != null ? add6_legalAdd : "");

				addressText.setText(payeeAddress);
				displayValues.put("Address", payeeAddress);

				requestValues.put("USE_LEGAL_ADDR_IND", "N");

				displayValues.put("NAME_ON_CHECK", payeeName);
				Node payReasonsNode = node.getChild("PAY_REASONS");

				NodeGroup reasonNodeList = payReasonsNode.getGroup("PAY_REASON");
				ArrayList<Node> reasonNodes = (ArrayList<Node>) reasonNodeList
						.getChildren();
				codeByDescription = new HashMap<String, String>();
				reasonDescriptions = new ArrayList<String>();
				// A description listed twice keeps the code of its last entry in the map but
				// appears twice in the spinner.
				for (int i = 0; i < reasonNodes.size(); i++) {
					Node reasonNode = reasonNodes.get(i);

					if (reasonNode != null) {
						reasonDescriptions
								.add(reasonNode.getAttribute("DESCRIPTION"));
						codeByDescription
								.put(reasonNode.getAttribute("DESCRIPTION"),

								reasonNode.getAttribute("CODE"));
					}
				}

				if (reasonDescriptions != null && reasonDescriptions.size() > 0) {
					ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(
							requireActivity(), R.layout.spinner_view,
							ViewIds.text, reasonDescriptions);
					dayAdapter
							.setDropDownViewResource(R.layout.spinner_dropdown);
					// Selecting an item reports it to onItemSelected, which stores the code under
					// the spinner tag and, for reasons, fills the memo.
					reasonSpinner.setAdapter(dayAdapter);
					reasonSpinner.setTag("REASON_CODE");
					reasonSpinner.setOnItemSelectedListener(itemListener);
					selectDefaultSpinnerItem(reasonSpinner);
				}

				Node printerLocationsNode = node
						.getChild("PRINTER_LOCATIONS");
				NodeGroup printerNodeList = printerLocationsNode
						.getGroup("PRINTER_LOCATION");
				ArrayList<Node> printerNodes = (ArrayList<Node>) printerNodeList
						.getChildren();

				printerDescriptions = new ArrayList<String>();
				for (int i = 0; i < printerNodes.size(); i++) {
					Node printerNode = printerNodes.get(i);

					if (printerNode != null) {
						printerDescriptions
								.add(printerNode.getAttribute("DESCRIPTION"));
						codeByDescription
								.put(printerNode.getAttribute("DESCRIPTION"),
										printerNode.getAttribute("CODE"));
					}
				}

				if (printerDescriptions != null
						&& printerDescriptions.size() > 0) {
					printerAdapter = new ArrayAdapter<String>(requireActivity(),
							R.layout.spinner_view,
							ViewIds.text, printerDescriptions);
					printerAdapter
							.setDropDownViewResource(R.layout.spinner_dropdown);
					printerSpinner.setAdapter(printerAdapter);
					printerSpinner.setTag("PRINTER_LOC_CD");
					printerSpinner.setOnItemSelectedListener(itemListener);

					selectDefaultSpinnerItem(printerSpinner);
				}
			} catch (Exception ex) {
			}

		}

	}

	@Override
	public void onFocusChange(View focusedView, boolean isFocused) {

		// Only tagged fields are handled, and the cast assumes they are EditTexts, which holds for
		// the amount, comment and memo fields tagged in onCreateView.
		if (focusedView.getTag() != null) {
			focusedEdit = (EditText) focusedView;
			// Gaining focus removes the amount format for editing, and losing focus puts it back.
			if ("AMOUNT".equalsIgnoreCase(focusedView.getTag().toString())) {
				if (isFocused)
					BundleUtils.removeAmountFormat(amountEdit);
				else
					BundleUtils.applyAmountFormat(amountEdit);
			}

			// A watcher is added once per field, on its first focus change. It writes into
			// whatever requestValues and displayValues hold at the moment the text changes.
			if (!watchedEdits.contains(focusedEdit)) {
			watchedEdits.add(focusedEdit);
			focusedEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String capturedValue = s.toString();
					// The key comes from the view passed to this listener, not from focusedEdit,
					// so each watcher keeps writing under its own field's tag; typing "25" in the
					// amount stores AMOUNT="25" in both maps.
					requestValues.put(String.valueOf(focusedView.getTag()),
							capturedValue);
					displayValues.put(String.valueOf(focusedView.getTag()),
							capturedValue);
				}
			});
			}

		}

	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View arg1, int arg2,
			long arg3) {
		String spinnerName = String.valueOf(spinner.getTag());
		String spinnerValue = String.valueOf(spinner.getSelectedItem());
		String selCode = codeByDescription.get(spinnerValue);
		requestValues.put(spinnerName, selCode);
		displayValues.put(spinnerName, spinnerValue);
		syncMemo(spinnerName, spinnerValue);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Sets the text field only; RELEASE_DATE in the maps is not touched here.
	 */
	public final void setTodayDate() {
		Calendar now = Calendar.getInstance();
		todayDate = dateFormat.format(now.getTime());
		releaseDateText.setText(todayDate);
	}

	/**
	 * For the reason and printer spinners, selects the entry whose code equals the default code,
	 * ignoring case; the loop does not stop, so the last match wins. With no default or no match
	 * it selects index 0, and spinners with other tags are left alone. For codes [A, B] and
	 * default "b", index 1 is selected.
	 */
	public final void selectDefaultSpinnerItem(View spinner) {
		String spinnerTag = String.valueOf(spinner.getTag());
		boolean selected = false;
		if (spinnerTag.equalsIgnoreCase("REASON_CODE")) {
			Spinner repaymentCombo = (Spinner) spinner;
			if (defaultValues != null
					&& defaultValues.get("DEFAULT_PAY_REASON_CODE") != null) {
				int i = 0;
				for (String value : reasonDescriptions) {
					String defaultValue = defaultValues
							.get("DEFAULT_PAY_REASON_CODE");

					if (defaultValue
							.equalsIgnoreCase(codeByDescription.get(value))) {
						repaymentCombo.setSelection(i);
						selected = true;
					}
					i++;
				}
			}

			if (selected)
				return;
		} else if (spinnerTag.equalsIgnoreCase("PRINTER_LOC_CD")) {
			Spinner repaymentCombo = (Spinner) spinner;
			if (defaultValues != null
					&& defaultValues.get("DEFAULT_DEFAULT_PRINTER_LOCATION") != null) {
				int i = 0;
				for (String value : printerDescriptions) {
					String defaultValue = defaultValues
							.get("DEFAULT_DEFAULT_PRINTER_LOCATION");

					if (defaultValue
							.equalsIgnoreCase(codeByDescription.get(value))) {
						repaymentCombo.setSelection(i);
						selected = true;
					}
					i++;
				}
			}

			if (selected)
				return;
		} else {
			return;
		}
		Spinner repaymentCombo = (Spinner) spinner;
		repaymentCombo.setSelection(0);
	}

	/**
	 * Only reason changes reach this; the memo text and both map entries become the reason
	 * description, replacing any memo typed before.
	 */
	public final void syncMemo(String spinnerName, String value) {
		
		if(spinnerName.equalsIgnoreCase("REASON_CODE")){
			memoEdit.setText(value);
			requestValues.put("MEMO_ON_CHECK", value);
			displayValues.put("MEMO_ON_CHECK", value);
		}
	}
}
