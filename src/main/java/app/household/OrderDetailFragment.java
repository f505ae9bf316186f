/*
 * Shows one household order's details in a dialog, fetches them from a service picked by product
 * type, and lets the user cancel Equity and Mutual Fund orders. onResume resets rows and calls
 * loadOrderDetail. Its reply reaches ResponseHandler, which fills rows through a populate method
 * and calls setupGrid; setupGrid places a ConfigSectionFragment that reads the rows back through
 * getListMaps. A cancel runs from the cancel button to the confirm dialog, then submitCancel, then
 * ResponseHandler, and ends in either a confirmation dialog that reloads refreshTarget or
 * showViolations, which opens a ViolationFragment linked back to this fragment. The response field
 * is shared by all these steps and holds whichever reply was stored last, so the order of replies
 * decides what submitCancel sends.
 */
package app.household;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.solteto.netx360.R;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

/**
 * Acts as the grid's data source and as the click listener for the back and navigation views.
 * orderDetails must be set from the screen intent before onResume runs, because loadOrderDetail
 * reads secProdTxt from it without a null check.
 */
public class OrderDetailFragment extends ScreenFragment
		implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Approval code from the latest violations reply; submitCancel sends it as ORDER_APPR_CODE, or
	 * "00" when it is null or empty.
	 */
	public String approvalCode;
	public String keyValue;

	public boolean cancelRequested;
	/**
	 * Entitlement node from the controller's bundle; its wirelessTrading attribute must equal
	 * "True", ignoring case, for the cancel button to appear.
	 */
	public Node entitlement;
	public String wirelessTrading;
	/**
	 * Latest reply stored by setupGrid, showViolations or ResponseHandler; submitCancel reads the
	 * order fields from it, so they come from whichever reply was stored last.
	 */
	public SessionState response;
	/**
	 * Set from orderDetails' secProdTxt in loadOrderDetail; it picks the detail service, the
	 * cancel service and the violation screen's code.
	 */
	public String productType;
	public ArrayList<Node> accounts;
	/**
	 * CANCEL parameter of the detail reply; only the exact value "Cancel" lets the cancel button
	 * show.
	 */
	public String cancelLabel;
	public String violationType;
	/**
	 * Parameters from the opening screen intent; the keys read here are secProdTxt, ordDtlKey,
	 * pcsRequestType and customerAcctId.
	 */
	public HashMap orderDetails;
	public Button navigationButton;
	public ImageView backButton;
	/**
	 * Detail reply kept apart from response, since response is replaced by later replies; this is
	 * what the violation screen receives.
	 */
	public SessionState detailResponse;
	/**
	 * Order list screen reloaded after a confirmed cancel; it must be set before a cancel
	 * succeeds, because the confirmation dialog's Ok calls it directly.
	 */
	public HouseholdOrderStatusFragment refreshTarget;

	/**
	 * Label/value rows, one single-entry map per detail field, in display order; onResume and
	 * reloadPage replace the list before each fetch, so a repeated fetch starts from an empty
	 * list.
	 */
	public LinkedList<HashMap<String, String>> rows = null;
	/**
	 * Current grid fragment; setupGrid reads its first visible item before replacing it.
	 */
	public ConfigSectionFragment gridAdapter = null;
	/**
	 * With the initial empty value, setupGrid leaves out the enableLoadMore flag.
	 */
	public String loadMoreUrl = "";

	/**
	 * Detail dialog, looked up by tag on the first navigation click and then reused.
	 */
	public DialogFragment detailDialog;
	/**
	 * Kept across grid rebuilds, so the saved scroll position, row layout and data source carry
	 * over to each new grid.
	 */
	public SectionConfig rowConfig = new SectionConfig();
	public Button cancelButton;
	/**
	 * Violation screen last opened by showViolations.
	 */
	public ViolationFragment violationView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones get a frameless light theme; setStyle only takes effect before the dialog is
		// created, which is why it runs in onCreate.
		if (!isTablet(getActivity())) {
			setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
		}
		// intentFactory is cast to ScreenIntent, and its paramMap becomes orderDetails, which
		// loadOrderDetail needs to be non-null.
		if (intentFactory != null) {
			ScreenIntent intent = (ScreenIntent) intentFactory;
			orderDetails = intent.paramMap;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.household_order_detail_view,
				container, false);
		// The back view is wired on every device; the navigation button is looked up and wired
		// only on tablets, so onClick's navigation branch runs only there.
		backButton = (ImageView) view.findViewById(ViewIds.detail_back);
		backButton.setOnClickListener(this);
		if (isTablet(getActivity())) {
			navigationButton = (Button) view
					.findViewById(ViewIds.id_account_order_detail_navigation);
			navigationButton.setOnClickListener(this);
		}
		// The title feature is requested before the dialog window gets its content; requesting it
		// after that makes the window throw.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Offsets are zeroed and gravity is centered so the dialog sits in the middle of the
		// screen; its width and height are set later, in onResume.
		android.view.WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();
		params.x = 0;
		params.y = 0;

		params.gravity = android.view.Gravity.CENTER;

		getDialog().getWindow().setAttributes(params);
		// The entitlement may be absent; wirelessTrading then stays null and the cancel button is
		// never made visible.
		entitlement = ((ScreenController) activity).getBundle()
				.getNode("MyClientEntitlement");
		if(entitlement !=null)
		wirelessTrading = entitlement.getAttribute("wirelessTrading");

		// The button starts invisible; populateEquityDetail or populateMutualFundDetail reveals it
		// once the detail reply allows a cancel.
		cancelButton = (Button) view
				.findViewById(ViewIds.id_hh_order_detail_cancel_label);
		cancelButton.setVisibility(View.INVISIBLE);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap only opens the confirm dialog in mode "0"; the cancel request itself is
				// sent from that dialog's OK button.
				cancelRequested = true;
				String cancelHeader = "You are about to cancel an order.Do you wish to continue ?";
				showConfirmDialog(cancelHeader, "0");

			}
		});

		return view;
	}

	@Override
	public void onResume() {

		// Sizes the window on every resume. Tablets get the screen minus 300 by 150 pixels, so a
		// 1920x1200 screen gives a 1620x1050 dialog; phones fill the screen.
		android.view.WindowManager.LayoutParams params = getDialog()
				.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (isTablet(getActivity())) {
			params.width = metrics.widthPixels - 300;
			params.height = metrics.heightPixels - 150;
		} else {
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(params);
		// rows is replaced after super.onResume and before the fetch, so the populate method
		// appends to an empty list; every resume fetches the details again.
		super.onResume();
		rows = null;
		rows = new LinkedList<HashMap<String, String>>();
		loadOrderDetail();
	}

	/**
	 * Reads a boolean resource, so the answer follows the resource qualifiers of the current
	 * configuration.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources()
				.getBoolean(ResourceIds.isTablet));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back dismisses the dialog found under the tag "Tab_HouseholdOrderDetail" in the parent
		// manager, if there is one.
		if (id == ViewIds.detail_back) {
			DialogFragment dialog = (DialogFragment) getParentFragmentManager().findFragmentByTag("Tab_HouseholdOrderDetail");
			if (dialog != null)
				dialog.dismiss();

		}
		// The detail dialog is dismissed before the account check starts, so the user leaves the
		// detail view even if the request then fails.
		if (id == ViewIds.id_account_order_detail_navigation) {
			if (detailDialog == null)
				detailDialog = (DialogFragment) getParentFragmentManager().findFragmentByTag("Tab_HouseholdOrderDetail");
			detailDialog.dismiss();
			// The account number comes from the opening parameters (customerAcctId), not from the
			// detail reply.
			String accountNumber = (String) orderDetails.get("customerAcctId");
			// createPage reports failure through the ErrorInfo passed to it, so that ErrorInfo is
			// checked before the connector is used; on error it is shown and logged and the click
			// ends.
			ErrorInfo lastError = getCurrentPage();
			Connector nextPage = createPage("VerifyAccountService", lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			payload.map.put("ACCOUNT_NUMBER", accountNumber);
			showProgress("Verifying...", null);

			// The reply arrives at a ResponseHandler named for this service, which stores the
			// first account in the cache and dispatches to AccountsScreen.
			nextPage.disconnect(payload, new ResponseHandler(
					"VerifyAccountService"));
		}
	}

	/**
	 * Builds a fresh grid fragment over rows and swaps it into the container; it runs once per
	 * successful detail reply.
	 */
	public final void setupGrid(SessionState resp) {
		response = resp;
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Before a rebuild, the old grid's first visible item is saved in rowConfig so the new
		// grid can start at the same scroll position.
		if (gridAdapter != null) {
			SectionConfig rowConfig_leSideMenu = rowConfig;
			rowConfig_leSideMenu.scrollPosition = gridAdapter.firstVisibleItem;
		}
		boolean enablePullToRefresh = true;

		Bundle bund = new Bundle();
		bund.putBoolean("enablePullToRefresh", enablePullToRefresh);
		// Load-more is flagged only when loadMoreUrl has non-blank text; pull-to-refresh is always
		// flagged.
		if (loadMoreUrl != null && loadMoreUrl.trim().length() > 0) {
			boolean enableLoadMore = true;
			bund.putBoolean("enableLoadMore", enableLoadMore);
		}

		rowConfig.rowLayout = R.layout.household_order_detail_row_view;
		rowConfig.dataSource = this;
		gridAdapter = new ConfigSectionFragment(rowConfig, bund);
		gridAdapter.setArguments(gridAdapter.arguments);
		gridAdapter.stickyEnabled = true;
		// Tablets show two rows per line in grid mode; phones use a single column.
		if (isTablet(getActivity())) {
			gridAdapter.spanCount = 2;
			gridAdapter.useGrid = true;
		} else {

			gridAdapter.spanCount = 1;
		}
		gridAdapter.orientation = 1;
		// replace removes the previous grid from the container, and commit schedules the change
		// instead of running it at once.
		ft.replace(ViewIds.accountOrderDetailsGridContainer,
				gridAdapter, null);

		ft.commit();
	}

	/**
	 * Sends a cancel for Equity or Mutual Fund orders, taking the order fields from response; for
	 * any other productType it sends nothing. approvalCode and keyValue may hold values from an
	 * earlier violations reply.
	 */
	public void submitCancel() {
		if ("Equity".equals(productType)) {
			ErrorInfo lastError = getCurrentPage();
			Connector nextPage = createPage("CancelEquityOrderService",
					lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			// Every field below is copied from response by parameter name; a parameter missing
			// from the reply is sent as whatever getParam returns for it. CALL_LTR_TXT is always
			// sent empty.
			ParamMap payload = nextPage.getRequest();

			// CALL_LTR_TXT
			payload.map.put("CALL_LTR_TXT", "");
			// ORDER_TIF
			String tif = response.getParam("DURATION_CODE");
			// ORDER_TIF is filled from the reply's DURATION_CODE.
			payload.map.put("ORDER_TIF", tif);
			// ORDER_DTL_KEY
			String orderDtlKey = response.getParam("ORDER_DTL_KEY");
			payload.map.put("ORDER_DTL_KEY", orderDtlKey);
			// ACCOUNT_NUMBER
			String accountNumber = response.getParam("ACCOUNT_NUMBER");
			payload.map.put("ACCOUNT_NUMBER", accountNumber);
			// TRANSACTION
			String trans = response.getParam("TRANSACTION");
			payload.map.put("TRANSACTION", trans);
			// SYMBOL_ID
			String symbol = response.getParam("SYMBOL_ID");
			payload.map.put("SYMBOL_ID", symbol);
			// ACCT_TYP_TXT
			String acctTyp = response.getParam("ACCT_TYP_TXT");
			payload.map.put("ACCT_TYP_TXT", acctTyp);
			// PLAN_TYPE
			String planType = response.getParam("PLAN_TYPE");
			payload.map.put("PLAN_TYPE", planType);
			// RR_NAME
			String rrName = response.getParam("RR_NAME");
			payload.map.put("RR_NAME", rrName);
			// SEC_DESC_TXT
			String secDesc = response.getParam("SEC_DESC_TXT");
			payload.map.put("SEC_DESC_TXT", secDesc);
			// STR_QTY
			String strQty = response.getParam("STR_QTY");
			payload.map.put("STR_QTY", strQty);
			// SUB_REQUEST_TYPE_CODE
			String subReqType = response.getParam("SUB_REQUEST_TYPE_CODE");
			payload.map.put("SUB_REQUEST_TYPE_CODE", subReqType);
			// CHKG_ACTY_REF_NUM
			String chckActyRef = response.getParam("CHKG_ACTY_REF_NUM");
			payload.map.put("CHKG_ACTY_REF_NUM", chckActyRef);
			// ORDER_DATE_TIME
			String orderDateTime = response.getParam("ORDER_DATE_TIME");
			payload.map.put("ORDER_DATE_TIME", orderDateTime);
			// DURATION_DATE
			String durationDate = response.getParam("DURATION_DATE");
			payload.map.put("DURATION_DATE", durationDate);
			// LIMIT_PRICE
			String limitPrecie = response.getParam("IPO_PRC");
			// IPO_PRC becomes LIMIT_PRICE: "25.00" is sent as is, while null or "N/A" is sent as
			// an empty string. STOP_PRICE below follows the same rule with ODL_AMT.
			if (limitPrecie != null && !limitPrecie.equals("N/A")) {
				limitPrecie = response.getParam("IPO_PRC");
				payload.map.put("LIMIT_PRICE", limitPrecie);
			} else {
				payload.map.put("LIMIT_PRICE", "");
			}
			// STOP_PRICE
			String stopPrice = response.getParam("ODL_AMT");
			if (stopPrice != null && !stopPrice.equals("N/A")) {
				stopPrice = response.getParam("ODL_AMT");
				payload.map.put("STOP_PRICE", stopPrice);
			} else {
				payload.map.put("STOP_PRICE", "");
			}

			// A missing or empty approval code is sent as "00"; the same rule applies in the
			// Mutual Fund branch.
			if (approvalCode != null && approvalCode.length() > 0) {
				approvalCode = this.approvalCode;
				payload.map.put("ORDER_APPR_CODE", approvalCode);
			} else {
				payload.map.put("ORDER_APPR_CODE", "00");
			}

			if (keyValue != null && keyValue.length() > 0) {
				keyValue = this.keyValue;
				payload.map.put("KEY_VALUE", keyValue);
			} else {
				payload.map.put("KEY_VALUE", "");
			}
			// This put replaces whatever the branch above stored, so the request's KEY_VALUE is
			// the one in response.
			String responseKeyValue = response.getParam("KEY_VALUE");
			payload.map.put("KEY_VALUE", responseKeyValue);

			showProgress("Verifying...", null);

			// The handler is named for the cancel service, so its reply is read as a cancel
			// result.
			nextPage.disconnect(payload, new ResponseHandler(
					"CancelEquityOrderService"));
		}
		// Mutual Fund sends a different field set, including SHORT_SAT and both order reference
		// numbers, with the same approval code and key value rules.
		if ("Mutual Fund".equals(productType)) {
			ErrorInfo lastError = getCurrentPage();
			Connector nextPage = createPage("CancelMutualFundOrderService",
					lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			// SHORT_SAT
			String shortSat = response.getParam("SHORT_SAT");
			payload.map.put("SHORT_SAT", shortSat);
			// ORDER_PREV_REF_NUMBER
			String orderPrevRefNumber = response
					.getParam("ORDER_PREV_REF_NUMBER");
			payload.map.put("ORDER_PREV_REF_NUMBER", orderPrevRefNumber);
			// ORDER_REF_NUMBER
			String orderRefNumber = response.getParam("ORDER_REF_NUMBER");
			payload.map.put("ORDER_REF_NUMBER", orderRefNumber);
			// ORDER_DTL_KEY
			String ordDetailKey = response.getParam("ORDER_DTL_KEY");
			payload.map.put("ORDER_DTL_KEY", ordDetailKey);
			// ACCOUNT_NUMBER
			String accountNumber = response.getParam("ACCOUNT_NUMBER");
			payload.map.put("ACCOUNT_NUMBER", accountNumber);
			// SECURITY_NAME
			String secName = response.getParam("SECURITY_NAME");
			payload.map.put("SECURITY_NAME", secName);
			// CORR_NUM
			String corrNum = response.getParam("CORR_NUM");
			payload.map.put("CORR_NUM", corrNum);
			// ORDER_DATE_TIME
			String orderDateTime = response.getParam("ORDER_DATE_TIME");
			payload.map.put("ORDER_DATE_TIME", orderDateTime);
			// ORDER_APPR_CODE

			if (approvalCode != null && approvalCode.length() > 0) {
				approvalCode = this.approvalCode;
				payload.map.put("ORDER_APPR_CODE", approvalCode);
			} else {
				payload.map.put("ORDER_APPR_CODE", "00");
			}

			if (keyValue != null && keyValue.length() > 0) {
				keyValue = this.keyValue;
				payload.map.put("KEY_VALUE", keyValue);
			} else {
				payload.map.put("KEY_VALUE", "");
			}
			String responseKeyValue = response.getParam("KEY_VALUE");
			payload.map.put("KEY_VALUE", responseKeyValue);

			showProgress("Verifying...", null);

			nextPage.disconnect(payload, new ResponseHandler(
					"CancelMutualFundOrderService"));
		}
	}

	/**
	 * Handles a cancel reply whose RETURN_CODE is "1", "2" or "3" by opening the violation screen;
	 * for any other code it only stores the reply and its fields.
	 */
	public void showViolations(SessionState response) {
		this.response = response;
		String returnCode = this.response.getParam("RETURN_CODE");
		// keyValue, approvalCode and violationType are taken before the return code is checked, so
		// they are updated whatever the code is.
		keyValue = this.response.getParam("KEY_VALUE");
		approvalCode = this.response.getParam("ORDER_APPR_CODE");
		violationType = this.response.getParam("VIOLATION_TOP_DISPLAY");
		if (returnCode != null
				&& (returnCode.equals("1") || returnCode.equals("2") || returnCode
						.equals("3"))) {
			// Code "3" opens the violation screen in dismiss-only mode.
			boolean dismissOnly = returnCode.equals("3") ? true : false;
			LinkedList<HashMap<String, String>> rowlist = new LinkedList<HashMap<String, String>>();
			String[] keys = new String[] { "violationType", "violationMsg" };

			// Each child of the VIOLATION group becomes one row: a child with VIOLATION_TYPE "X"
			// and VIOLATION_MSG "Y" gives {violationType=X, violationMsg=Y}.
			NodeGroup group = this.response.getGroup("VIOLATION");
			List<Node> nodes = (ArrayList<Node>) group.getChildren();
			HashMap<String, String> map = new HashMap<>();

			for (int i = 0; i < nodes.size(); i++) {
				Node group1 = nodes.get(i);
				map = new HashMap<>();
				String[] values = new String[keys.length];
				values[0] = group1.getAttribute("VIOLATION_TYPE");
				values[1] = group1.getAttribute("VIOLATION_MSG");

				for (int j = 0; j < keys.length; j++) {
					map.put(keys[j], values[j]);
				}
				rowlist.add(map);
			}

			violationView = new ViolationFragment();
			violationView.homeScreen = homeScreen;
			Mark intent = getListeners();
			HashMap violationArgs = new HashMap();

			// The "code" entry is set only for Equity and Mutual Fund; for other product types it
			// is left out.
			if ("Equity".equals(productType)) {
				violationArgs.put("code", "Equity");
			} else if ("Mutual Fund".equals(productType)) {
				violationArgs.put("code", "Mutual Fund");
			}
			violationArgs.put("list", rowlist);
			// The violation screen gets the detail reply, not the cancel reply now held in
			// response, together with the key value, approval code and top violation text.
			violationArgs.put("response", detailResponse);
			violationArgs.put("keyValue", keyValue);
			violationArgs.put("apprCode", approvalCode);
			violationArgs.put("violationType", violationType);
			// The listener intent is reused as the violation screen's intent: its paramMap is
			// replaced by these arguments and it is tagged "ViolationView".
			ScreenIntent screenIntent = ((ScreenIntent) intent);
			screenIntent.paramMap = violationArgs;
			screenIntent.putExtra("TAG", "ViolationView");
			FragmentManager fragmentManager = getParentFragmentManager();
			violationView.intentFactory = intent;
			violationView.violationParent = OrderDetailFragment.this;
			if (dismissOnly) {
				violationView.dismissOnly = true;
			}

			// The screen is shown in the parent manager under "ViolationView", with this fragment
			// set as its violationParent.
			violationView.show(fragmentManager,
					"ViolationView");
		}
	}

	/**
	 * Receives a service reply as msg.obj and routes it by the service name given at construction;
	 * each request creates its own instance.
	 */
	public class ResponseHandler extends Handler {

		public ResponseHandler(String chainName) {
			serviceName = chainName;
		}

		public String serviceName;

		@Override
		public void handleMessage(Message msg) {
			{
				ErrorInfo lastError = null;
				Mark intent = null;
				try {
					// finishPage runs first for every reply, before any check on the reply.
					finishPage();
					response = (SessionState) msg.obj;
					// When isReady() is true, the reply is treated as an error: its listener's
					// ErrorInfo is shown and logged, and nothing else happens.
					if (response.isReady()) {
						ErrorInfo error = response.getListener();
						openPage("handleMessage()", error);
						logEvent(error.message);
						return;
					}
					String returnCode;
					// A reply without RETURN_CODE makes the equals calls below throw, and the
					// outer catch reports that.
					returnCode = response.getParam("RETURN_CODE");
					String messageCode = response.getParam("MESSAGE");
					response.getRoot().getAttributes();

					// Cancel replies: "0" shows the confirmation text (TRADE_DESC for Equity,
					// CONFIRM_TO_DISPLAY for Mutual Fund) in mode "1"; "1" to "3" go to
					// showViolations; any other code is recorded as a failure and shown in the
					// message-only "error" mode.
					if ("CancelEquityOrderService".equals(serviceName)
							|| "CancelMutualFundOrderService"
									.equals(serviceName)) {
						if (returnCode.equals("0")) {
							String cancelResp = null;
							if ("CancelEquityOrderService".equals(serviceName)) {
								cancelResp = response.getParam("TRADE_DESC");

							} else if ("CancelMutualFundOrderService"
									.equals(serviceName)) {
								cancelResp = response
										.getParam("CONFIRM_TO_DISPLAY");
							}
							showConfirmDialog(cancelResp, "1");
						} else if (returnCode.equals("1")
								|| returnCode.equals("2")
								|| returnCode.equals("3")) {

							showViolations(response);
						} else {
							ErrorInfo error = getCurrentPage();
							error.setFailure();
							error.message = "Received unsuccessful returnCode: "
									+ returnCode + " message:" + messageCode;
							openPage("handleMessage()", error);
							showConfirmDialog(messageCode, "error");
						}
						return;
					} else {

						// Detail and account replies: on "0" the service name picks the populate
						// method. "GetOrderDetailService" serves both Equity and Option, so both
						// are shown as equity rows.
						if (returnCode.equals("0")) {
							if ("GetOrderDetailService".equals(serviceName)) {
								populateEquityDetail(OrderDetailFragment.this,
										response);
								return;
							} else if ("GetOrderDetailServiceMf"
									.equals(serviceName)) {
								populateMutualFundDetail(
										OrderDetailFragment.this, response);
								return;
							} else if ("GetOrderDetailAnniutyService"
									.equals(serviceName)) {
								populateAnnuityDetail(OrderDetailFragment.this,
										response);
								return;
							} else if ("GetOrderDetailFIService"
									.equals(serviceName)) {
								populateFixedIncomeDetail(
										OrderDetailFragment.this, response);
								return;
							} else if ("GetOrderDetailIntSecService"
									.equals(serviceName)) {
								populateIntSecDetail(OrderDetailFragment.this,
										response);
								return;
							} else if (serviceName
									.equals("VerifyAccountService")) {
								// The first ACCOUNT child is used, and an empty group makes get(0)
								// throw into the catch. Its number and short name are cached as
								// the last accessed account, and control then falls out of the try
								// to the dispatch below.
								NodeGroup grp = response.getGroup("ACCOUNT");
								accounts = (ArrayList<Node>) grp.getChildren();
								Node account = accounts.get(0);
								String accountNumber = account
										.getAttribute("ACCOUNT_NUMBER");
								String accountName = account
										.getAttribute("ACCOUNT_SHORT_NAME");
								lastError = getCurrentPage();
								intent = getListeners();
								appInstance.getCacheManager()
								.getCache()
								.putString("LAST_ACCESSED_ACCT", accountNumber);
						appInstance.getCacheManager()
								.getCache()
								.putString("LAST_ACCESSED_SNAME", accountName);
							} else {
								// A "0" reply from any other service name ends here with no
								// action.
								return;
							}
						} else {

							// A detail or account reply with a code other than "0" is recorded as
							// a failure with its code and message, then shown and logged.
							ErrorInfo error = getCurrentPage();
							error.setFailure();
							error.message = "Received unsuccessful returnCode: "
									+ returnCode + " message:" + messageCode;
							openPage("handleMessage()", error);
							logEvent(messageCode);
							return;

						}
					}

				} catch (Exception ex) {
					reportError("handleMessage()", ex);
					return;
				}
				// Only the VerifyAccountService branch reaches this point, so intent and lastError
				// hold the values it set; the intent gets "fake" and navigateTo "Orders" before
				// the dispatch to AccountsScreen.
				ScreenIntent irtent = ((ScreenIntent) intent);
				try {

					irtent.putExtra("fake", "true");
					irtent.putExtra("navigateTo", "Orders");
					dispatch("AccountsScreen", intent,
							lastError);

				} catch (Exception ex) {
					reportError("handleMessage()", ex);
					return;
				}
			}
		}
	}

	@Override
	public void reloadPage() {
		// The idle timer restarts before the order detail is requested again.
		appInstance.restart();
		// A new list replaces rows, so the fetch about to run fills it from empty.
		rows = new LinkedList<HashMap<String, String>>();
		loadOrderDetail();
	}

	/**
	 * Picks the detail service from productType: Equity and Option share GetOrderDetailService,
	 * while Mutual Fund, Annuity, Fixed Income and Int Sec each have their own. Any other value
	 * sends nothing and shows no progress.
	 */
	public void loadOrderDetail() {
		String subReqTyp = null;
		String orddetlkey = null;
		String secProdTxt = null;
		// productType is read before any check, so orderDetails must be non-null and hold
		// secProdTxt, or the equals calls throw.
		productType = (String) orderDetails.get("secProdTxt");

		if (productType.equals("Equity")) {
			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailService", lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			// Each branch sends the same three fields from orderDetails: ORDER_DTL_KEY from
			// ordDtlKey, PRODUCT_CODE from secProdTxt and SUBREQUEST_TYPE_CODE from
			// pcsRequestType.
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}
			showProgress("Verifying...", null);
			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailService"));
		} else if (productType.equals("Mutual Fund")) {
			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailServiceMf",
					lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}

			showProgress("Verifying...", null);

			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailServiceMf"));
		} else if (productType.equals("Annuity")) {
			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailAnniutyService",
					lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}
			showProgress("Verifying...", null);

			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailAnniutyService"));
		} else if (productType.equals("Fixed Income")) {
			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailFIService", lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}
			showProgress("Verifying...", null);
			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailFIService"));
		} else if (productType.equals("Option")) {
			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailService", lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}
			showProgress("Verifying...", null);

			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailService"));
		} else if (productType.equals("Int Sec")) {

			ErrorInfo lastError = getCurrentPage();

			Connector nextPage = createPage("GetOrderDetailIntSecService",
					lastError);
			if (lastError.isError()) {
				openPage("onClick()", lastError);
				logEvent(lastError.message);
				return;
			}

			ParamMap payload = nextPage.getRequest();
			if (orderDetails != null) {
				orddetlkey = (String) orderDetails
						.get("ordDtlKey");
				payload.map.put("ORDER_DTL_KEY", orddetlkey);
				subReqTyp = (String) orderDetails
						.get("pcsRequestType");
				secProdTxt = (String) orderDetails.get("secProdTxt");
				payload.map.put("PRODUCT_CODE", secProdTxt);
				payload.map.put("SUBREQUEST_TYPE_CODE", subReqTyp);
			}
			showProgress("Verifying...", null);

			nextPage.disconnect(payload, new ResponseHandler(
					"GetOrderDetailIntSecService"));
		}

	}

	/**
	 * Turns an equity detail reply into 27 label/value rows, appended to display.rows in the order
	 * of keys, then rebuilds the grid. keys and values are paired by index, so a label added to
	 * one array needs its parameter at the same position in the other.
	 */
	public static void populateEquityDetail(OrderDetailFragment display,
			SessionState response) {
		HashMap detailsMap = new HashMap<>();
		String[] keys = { "Transaction", "Description", "Status", "Date",
				"Symbol", "Location", "Order Type",

				"Order Qty", "Stop Price", "Limit Price", "Execution Price",
				"Duration",

				"Acct Type", "Sales Credit", "Solicited",

				"Exchange", "Ref Num",

				"P/A Indicator", "IP1", "IP2", "Trailers/Comments",

				"IBD Order Receipt", "Order Received From",

				"Discretion Exercised", "Notes", "Clearbrook Order Receipt",

				"Clearbrook Order  Received From" };

		String[] values = { 
				response.getParam("TRANSACTION"),
				response.getParam("SEC_DESC_TXT"),
				response.getParam("SHORT_SAT"),
				response.getParam("ORDER_DATE_TIME"),
				response.getParam("SYMBOL_ID"),
				response.getParam("DOC_LOCATION"),
				response.getParam("PLAN_TYPE"),
				response.getParam("STR_QTY"),
				response.getParam("ODL_AMT"),
				response.getParam("IPO_PRC"),
				response.getParam("TRADE_PRICE"),
				response.getParam("DURATION_CODE"),
				response.getParam("ACCT_TYP_TXT"),
				response.getParam("SALES_CREDIT"),
				response.getParam("APPL_DIFF_ADR_IND"),
				response.getParam("NME_TXT1"),
				response.getParam("CHKG_ACTY_REF_NUM"),
				response.getParam("PRINCIPAL_AGENCY_IND"),
				response.getParam("RR1"),
				response.getParam("RR2"),
				response.getParam("COMMENTS_ON_CONFIRM"),
				response.getParam("IBD_ORDER_RECEIPT"),
				response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"),
				response.getParam("SEC_DISCRETION_EXCERCISED"),
				response.getParam("SEC_TERMS_AND_CONDITIONS"),
				response.getParam("SOLTETO_ORDER_RECEIPT"),
				response.getParam("SEC_PER_ORD_RCV_FROM_NAME") };
		// The reply is kept as detailResponse and its CANCEL parameter as cancelLabel, for the
		// button check below and for the violation screen.
		display.cancelLabel = response.getParam("CANCEL");
		display.detailResponse = response;
		// Each row is a one-entry map such as {Status=Open}; display.rows must already be a list,
		// which onResume and reloadPage ensure.
		for (int j = 0; j < keys.length; j++) {
			HashMap row = new HashMap<>();
			row.put(keys[j], values[j]);
			display.rows.add(row);
		}
		display.setupGrid(response);
		// The button shows only when CANCEL is exactly "Cancel", the product is Equity and
		// wireless trading is "True" ignoring case, so an Option order rendered here never gets
		// the button.
		if ("Cancel".equals(display.cancelLabel)) {
			if ("Equity".equals(display.productType)) {
				if ("True".equalsIgnoreCase(display.wirelessTrading)) {
					display.cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Same steps as the equity version with 25 mutual fund rows; the cancel button check requires
	 * Mutual Fund instead of Equity.
	 */
	public static void populateMutualFundDetail(OrderDetailFragment display,
			SessionState response) {
		HashMap detailsMap = new HashMap<>();
		String[] keys = { "Description", "ID Type", "Security ID",
				"CUSIP/CINS", "Ref Num", "Status",
				"Transaction", "Order Qty", "Order Amt",
				"Acct Type", "Solicited", "Org Input Src",
				"Reinvest", "Nav Indicator", "Principal",
				"Net Amount", "IP1", "IP2",
				"As Of Date", "IBD Order Receipt", "Order Received From",
				"Discretion Exercised", "Notes", "Clearbrook Order Receipt",
				"Clearbrook Order Receveied From"

		};

		String[] values = { response.getParam("SEC_DESC_TXT"),
				response.getParam("SECURITY_ID"),
				response.getParam("SECURITY_NAME"),
				response.getParam("CUSIP_ID"),
				response.getParam("TRANSH_MSTCRD_REF_NUM"),
				response.getParam("SHORT_SAT"),
				response.getParam("TRANSACTION"),
				response.getParam("ORDER_QUANTITY"),
				response.getParam("ORDER_AMOUNT"),
				response.getParam("ACCT_TYP_TXT"),
				response.getParam("APPL_DIFF_ADR_IND"),
				response.getParam("TRANSACTION_SOURCE"),
				response.getParam("REINVEST"),
				response.getParam("NAV_IND"),
				response.getParam("PRINCIPAL"),
				response.getParam("NET_AMT"),
				response.getParam("RR1"),
				response.getParam("RR2"),
				response.getParam("AS_OF_DATE"),
				response.getParam("IBD_ORDER_RECEIPT"),
				response.getParam("SEC_IBD_ORD_RCV_FROM_NAME"),
				response.getParam("SEC_DISCRETION_EXCERCISED"),
				response.getParam("SEC_TERMS_AND_CONDITIONS"),
				response.getParam("SOLTETO_ORDER_RECEIPT"),
				response.getParam("SEC_PER_ORD_RCV_FROM_NAME") };
		display.detailResponse = response;
		display.cancelLabel = response.getParam("CANCEL");
		for (int j = 0; j < keys.length; j++) {
			HashMap row = new HashMap<>();
			row.put(keys[j], values[j]);
			display.rows.add(row);

		}

		display.setupGrid(response);
		if ("Cancel".equals(display.cancelLabel)) {
			if ("Mutual Fund".equals(display.productType)) {
				if ("True".equalsIgnoreCase(display.wirelessTrading)) {
					display.cancelButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Builds 10 annuity rows. values is sized from keys, so a key added without its value slot
	 * shows as the text "null" through getListMaps. cancelLabel and detailResponse are not set
	 * here, so the cancel button stays hidden.
	 */
	public static void populateAnnuityDetail(OrderDetailFragment display,
			SessionState response) {
		HashMap detailsMap = new HashMap<>();
		String[] keys = { "Description", "ID Type", "Security ID", "Ref Num",
				"Status", "Request ID", "Transaction", "Sponser Name",
				"Sponser ID", "Investment Amt" };

		String[] values = new String[keys.length];
		values[0] = response.getParam("SEC_DESC_TXT");
		values[1] = response.getParam("SECURITY_ID");
		values[2] = response.getParam("SECURITY_NAME");
		values[3] = response.getParam("CHKG_ACTY_REF_NUM");
		values[4] = response.getParam("SHORT_SAT");
		values[5] = response.getParam("FI_ID");
		values[6] = response.getParam("TRANSACTION");
		values[7] = response.getParam("VENDOR_CODE");
		values[8] = response.getParam("VENDOR_NAME");
		values[9] = response.getParam("TRADE_PRICE");

		for (int j = 0; j < keys.length; j++) {
			HashMap row = new HashMap<>();
			row.put(keys[j], values[j]);
			display.rows.add(row);

		}
		display.setupGrid(response);
	}

	/**
	 * Builds 38 fixed income rows by the same index pairing; there is no cancel handling for this
	 * product.
	 */
	public static void populateFixedIncomeDetail(OrderDetailFragment display,
			SessionState response) {
		HashMap detailsMap = new HashMap<>();
		String[] keys = { "Description", "ID Type", "Security ID", "Ref Num",
				"Status", "Exchange", "Transaction", "Acct Type", "Order Qty",
				"Exec Qty", "Price", "Execution Price", "P/A Indicator",
				"Solicited", "Executing Acct", "Maturity Date", "Bond Type",
				"Settelment Date", "IP#", "Duration", "Broker", "Commision",
				"Sales Credit", "TRN Fee", "Misc Fee", "Accrued Int",
				"Other Fee", "Clearbrook Srv Chg", "Principal", "Net Amount",
				"Comm Type", "IP1", "IP2", "IBD Order Receipt",
				"Order Receveied From", "Discretion Exercised",
				"Clearbrook Order Receipt", "Clearbrook Order Receveied From" };

		String[] values = new String[keys.length];
		values[0] = response.getParam("SEC_DESC_TXT");
		values[1] = response.getParam("SECURITY_ID");
		values[2] = response.getParam("SECURITY_NAME");
		values[3] = response.getParam("CHKG_ACTY_REF_NUM");
		values[4] = response.getParam("SHORT_SAT");
		values[5] = response.getParam("NME_TXT1");
		values[6] = response.getParam("TRANSACTION");
		values[7] = response.getParam("ACCT_TYP_TXT");
		values[8] = response.getParam("STR_QTY");
		values[9] = response.getParam("EXEC_QTY");
		values[10] = response.getParam("IPO_PRC");
		values[11] = response.getParam("TRADE_PRICE");
		values[12] = response.getParam("PRINCIPAL_AGENCY_IND");
		values[13] = response.getParam("APPL_DIFF_ADR_IND");
		values[14] = response.getParam("EXECUTING_ACCT");
		values[15] = response.getParam("MATURITY_DATE");
		values[16] = response.getParam("BOND_TYPE");
		values[17] = response.getParam("SETTLEMENT_DATE");
		values[18] = response.getParam("IP_NUMBER");
		values[19] = response.getParam("DURATION_CODE");
		values[20] = response.getParam("BROKER_ID");
		values[21] = response.getParam("COMMISSION");
		values[22] = response.getParam("SALES_CREDIT");
		values[23] = response.getParam("TRN_FEE");
		values[24] = response.getParam("MISC_FEE");
		values[25] = response.getParam("ACCRUED_INT");
		values[26] = response.getParam("OTHER_FEE");
		values[27] = response.getParam("SOLTETO_SRV_CHG");
		values[28] = response.getParam("PRINCIPAL");
		values[29] = response.getParam("NET_AMT");
		values[30] = response.getParam("COMM_TYPE");
		values[31] = response.getParam("RR1");
		values[32] = response.getParam("RR2");
		values[33] = response.getParam("IBD_ORDER_RECEIPT");
		values[34] = response.getParam("SEC_IBD_ORD_RCV_FROM_NAME");
		values[35] = response.getParam("SEC_DISCRETION_EXCERCISED");
		values[36] = response.getParam("SOLTETO_ORDER_RECEIPT");
		values[37] = response.getParam("SEC_PER_ORD_RCV_FROM_NAME");

		for (int j = 0; j < keys.length; j++) {
			HashMap row = new HashMap<>();
			row.put(keys[j], values[j]);
			display.rows.add(row);

		}
		display.setupGrid(response);
	}

	/**
	 * Builds 19 Int Sec rows by the same index pairing; there is no cancel handling for this
	 * product.
	 */
	public static void populateIntSecDetail(OrderDetailFragment display,
			SessionState response) {
		HashMap detailsMap = new HashMap<>();
		String[] keys = { "Description", "ID Type", "Security ID", "CUSIP/CINS",
				"Ref Num", "Status", "Transaction", "Trade Date",
				"Execution Qty", "Execution Price", "Trade Price Currency",
				"Clearing Only", "P/A Indicator", "Acct Type", "Solicited",
				"Block Trade Id", "Principal", "IP1", "IP2" };

		String[] values = new String[keys.length];
		values[0] = response.getParam("SEC_DESC_TXT");
		values[1] = response.getParam("SECURITY_ID");
		values[2] = response.getParam("SECURITY_NAME");
		values[3] = response.getParam("CUSIP_ID");
		values[4] = response.getParam("REFERENCE_NUM");
		values[5] = response.getParam("SHORT_SAT");
		values[6] = response.getParam("TRANSACTION");
		values[7] = response.getParam("STR_TRD_DT");
		values[8] = response.getParam("STR_QTY");
		values[9] = response.getParam("IPO_PRC");
		values[10] = response.getParam("CURRENCY_CD");
		values[11] = response.getParam("DVP_RVP_CLR_NUM");
		values[12] = response.getParam("PRINCIPAL_AGENCY_IND");
		values[13] = response.getParam("ACCT_TYP_TXT");
		values[14] = response.getParam("APPL_DIFF_ADR_IND");
		values[15] = response.getParam("BLOCK_TRADE_ID");
		values[16] = response.getParam("STR_PRINCIPAL");
		values[17] = response.getParam("RR1");
		values[18] = response.getParam("RR2");

		for (int j = 0; j < keys.length; j++) {
			HashMap row = new HashMap<>();
			row.put(keys[j], values[j]);
			display.rows.add(row);

		}
		display.setupGrid(response);
	}

	/**
	 * Every id is reported as visible.
	 */
	@Override
	public boolean isVisible(String id) {

		return true;
	}

	/**
	 * Flattens rows into the grid's row maps: each label/value entry becomes one map from
	 * ViewIds.type to the label and from ViewIds.date to the value, so {Status=Open} gives type
	 * "Status" and date "Open". A null value becomes the text "null", and rows must not be null
	 * here.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		List<HashMap<Integer, String>> post_list = new ArrayList<HashMap<Integer, String>>();
		for (HashMap<String, String> data_map : rows) {
			for (String key : data_map.keySet()) {
				HashMap<Integer, String> map = new HashMap<Integer, String>();
				map.put(ViewIds.type, String.valueOf(key));
				map.put(ViewIds.date, String.valueOf(data_map.get(key)));

				post_list.add(map);
			}
		}
		return post_list;
	}

	@Override
	public void onIndexChanged(int pos) {
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Created on demand, so callers get a list even before onResume has run.
		if (rows == null)
			rows = new LinkedList<HashMap<String, String>>();
		return rows;
	}

	/**
	 * Accepts exactly three events, SET_TITLE, SYSTEM_SCREEN_CHANGED and ACCT_NUM_CHANGED, and
	 * refuses any other.
	 */
	@Override
	public boolean acceptsEvent(String name, String event) {
		if (event.equals("SET_TITLE"))
			return true;
		if (event.equals("SYSTEM_SCREEN_CHANGED"))
			return true;
		if (event.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; every other item is reported as not
		// handled.
		if (id == ViewIds.action_settings) {
			return true;
		}
		return false;
	}

	/**
	 * SYSTEM_SCREEN_CHANGED is accepted by acceptsEvent but not by this method.
	 */
	@Override
	public boolean deliversOnUiThread(String name, String event) {
		if (event.equals("SET_TITLE"))
			return true;
		if (event.equals("ACCT_NUM_CHANGED"))
			return true;
		return false;
	}

	/**
	 * Of the accepted events, only SYSTEM_SCREEN_CHANGED has an effect: it logs a warning with the
	 * node's SCREEN_NAME. Exceptions raised while reading the node are logged and swallowed.
	 */
	@Override
	public void bindNode(String name, String event, Node rootNode) {
		try {
			if (event.equals("SET_TITLE")) {
				String title = rootNode.getAttribute("TITLE");
				return;
			}
			if (event.equals("SYSTEM_SCREEN_CHANGED")) {
				String screenName = rootNode.getAttribute("SCREEN_NAME");
				logWarning("eventReceived", "Screen changed to: " + screenName);
			}
			if (event.equals("ACCT_NUM_CHANGED")) {

				return;
			}
			return;
		} catch (Exception ex) {
			Log.e("Exception", "Exception caught", ex);
			return;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View viewHeader, int pos,
			long arg3) {
		throw new NullPointerException();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Builds one of three dialogs from the mode in from. "0" asks for confirmation and calls
	 * submitCancel on OK; "1" shows the cancel result and, on Ok, closes the detail dialog and
	 * reloads refreshTarget; any other value shows the message only. from must be non-null.
	 */
	public void showConfirmDialog(String headerLabel, String from) {
		// activity stays set after the detail dialog is closed, as it is when a cancel is sent
		// again from the violation screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(headerLabel);
		if (from.equals("0")) {
			builder.setTitle("Cancel Order");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					submitCancel();

				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		} else if (from.equals("1")) {
			builder.setTitle("Cancel Order Confirmation");
			builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The detail dialog is found by the tag it was shown under,
					// "Tab_HouseholdOrderDetail", in the order list's manager.
					DialogFragment dialog1 = (DialogFragment) refreshTarget.getParentFragmentManager().findFragmentByTag("Tab_HouseholdOrderDetail");
					dialog.cancel();
					// The detail dialog is closed if it is still open (the violation screen has
					// closed it already); the order list is reloaded either way.
					if (dialog1 != null) {

						dialog1.dismiss();

					}
					refreshTarget.reloadPage();

				}
			});

		}
		builder.show();
	}

}
