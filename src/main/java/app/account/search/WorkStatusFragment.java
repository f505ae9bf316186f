/*
 * Shows a paged work-status list for the IBD, OFC and IP numbers read from the hosting
 * controller's bundle, and opens an account when a row is chosen. showLoading checks and compares
 * those numbers, reloadPage resets paging and calls fetchWorkStatus, and the reply reaches
 * ServiceResponseHandler, which stores it in response, updates pagingKey and hasMorePages, and
 * calls showWorkStatusList. The list fragment then pulls rows back through getLinkedRows and
 * getListMaps, which append each new response to statusRows. onIndexChanged requests the next
 * page, and onOptionSelected sends VerifyAccountService, whose reply caches the account and
 * dispatches to AccountsScreen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.fieldmap.impl.ErrorInfo;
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

public class WorkStatusFragment extends ScreenFragment implements PageView {
	/**
	 * Null means showWorkStatusList must build and attach a new list fragment; reloadPage sets it
	 * back to null.
	 */
	public ConfigSectionFragment listFragment = null;
	/**
	 * Rows from every page fetched since the last reload, in arrival order; built lazily by
	 * getLinkedRows.
	 */
	public LinkedList<HashMap<String, String>> statusRows = null;
	/**
	 * Latest reply from either service, written by the handler and read by getLinkedRows and for
	 * the list's message text.
	 */
	public SessionState response = null;
	/**
	 * Reply whose rows were last appended, compared by identity so one reply is never appended
	 * twice.
	 */
	private SessionState rowsResponse = null;
	public SectionConfig listConfig = new SectionConfig();

	/**
	 * Values read from the bundle on the latest showLoading call; the saved copies below are the
	 * ones sent with requests.
	 */
	public String ibdNum, ofcNum;
	public String savedIbdNum, savedOfcNum, savedIpNum, ipNum;
	public boolean hasMorePages = true;
	/**
	 * Set to "0" on reload and on the last page; any non-blank value is sent as PAGING_KEY.
	 */
	public String pagingKey = null;
	public FragmentTransaction fragmentTransaction;
	public ArrayList<Node> accountList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflatedScreenView = inflater.inflate(
				R.layout.all_work_status_view, container, false);
		return inflatedScreenView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void showLoading() {
		ibdNum = ((ScreenController) activity).getBundle().getString("IBD");
		ofcNum = ((ScreenController) activity).getBundle()
				.getString("OFC");
		ipNum = ((ScreenController) activity).getBundle().getString("IP");
		// The prompt appears only when all three numbers are null or blank; one filled value is
		// enough to go on, e.g. IBD "", OFC null, IP "123" proceeds.
		if (ibdNum == null || (ibdNum != null && ibdNum.trim().equals(""))) {
			if ((ofcNum == null)
					|| (ofcNum != null && ofcNum.trim().equals(""))) {
				if ((ipNum == null)
						|| (ipNum != null && ipNum.trim().equals(""))) {
					openAnonymousScreen(
							"Please enter IBD/OFC/IP and Proceed", null, null);
					return;
				}
			}
		}
		// Reload is skipped only when all three saved values are non-null and their trimmed text
		// equals the new values, so a number absent from the bundle makes every call reload.
		if ((savedIbdNum != null && savedIbdNum.trim().equals(ibdNum))
				&& (savedOfcNum != null && savedOfcNum.trim().equals(ofcNum))
				&& (savedIpNum != null && savedIpNum.trim().equals(ipNum))) {
			return;
		} else {
			// Saved before reloadPage because fetchWorkStatus sends the saved values, not the raw
			// ones.
			savedIbdNum = ibdNum;
			savedOfcNum = ofcNum;
			savedIpNum = ipNum;
			reloadPage();
		}
	}

	@Override
	public void reloadPage() {
		appInstance.restart();
		pagingKey = "0";
		// Clearing rows and the fragment makes getLinkedRows start a fresh list and
		// showWorkStatusList create a new fragment.
		statusRows = null;
		listFragment = null;
		fetchWorkStatus();
		listConfig.scrollPosition = 0;
	}

	/**
	 * One handler per request; serviceName picks which branch of handleMessage processes the
	 * SessionState carried in msg.obj.
	 */
	public class ServiceResponseHandler extends Handler {
		public String serviceName;

		public ServiceResponseHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// Called before any branch, so it runs on every path, including those that end in
				// an exception.
				finishPage();
				response = (SessionState) msg.obj;

				// When the reply reports ready, the ErrorInfo from its listener is shown and
				// logged, and the return-code checks are skipped.
				if (response.isReady()) {
					ErrorInfo errInfo = response.getListener();
					openPage("handleMessage", errInfo);
					logEvent(errInfo.message);
					return;
				}

				final String returnCode = response.getParam("RETURN_CODE");
				final String TapReturnCode = response
						.getParam("TAP_RETURN_CODE");
				final String message = response.getParam("MESSAGE");
				// A non-"0" code opens the failure page; then the message is logged if
				// TAP_RETURN_CODE is present and not "1", else the list is still shown. E.g.
				// RETURN_CODE "5" with TAP "1" shows both. A missing RETURN_CODE throws here and
				// ends in reportError.
				if (!returnCode.equals("0")) {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + message;
					
					openPage("handleMessage()", error);
					if (TapReturnCode != null && !TapReturnCode.equals("1")) {
						logEvent(message);
					} else {
						showWorkStatusList();
					}
					return;
				}
				// Only the first ACCOUNT child is used; an empty group throws and is reported by
				// the outer catch.
				if (serviceName.equals("VerifyAccountService")) {
					NodeGroup grp = response.getGroup("ACCOUNT");
					accountList = (ArrayList<Node>) grp.getChildren();
					String accountId = "";
					String accountName = "";
					Node account = accountList.get(0);

					accountId = account
							.getAttribute("ACCOUNT_NUMBER");
					accountName = account
							.getAttribute("ACCOUNT_SHORT_NAME");
					ErrorInfo errInfo = getCurrentPage();
					Mark target = getListeners();

					appInstance.getCacheManager()
							.getCache().putString("LAST_ACCESSED_ACCT",
									accountId);
					appInstance.getCacheManager()
							.getCache().putString("LAST_ACCESSED_SNAME",
									accountName);

					try {
						// If the target is not a ScreenIntent the cast fails and is reported,
						// after the cache has already been written.
						ScreenIntent intent = (ScreenIntent) target;
						intent.putExtra("fake", "true");
						intent.putExtra("navigateTo", "Work Status");
						dispatch("AccountsScreen", target, errInfo);
					} catch (Exception e) {
						reportError("handleMessage()", e);
					}

				} else if (serviceName.equals("GetWorkStatusService")) {

					// A non-blank key marks more pages and is sent with the next fetch; blank or
					// absent marks the last page and resets the key to "0".
					pagingKey = response.getParam("PAGING_KEY");
					if (pagingKey != null && !pagingKey.trim().isEmpty()) {
						hasMorePages = true;
					} else {
						hasMorePages = false;
						pagingKey = "0";
					}
					showWorkStatusList();
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
				return;
			}

		}

	}

	public void fetchWorkStatus() {

		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("GetWorkStatusService", error);

		// When createPage flags an error the request is never built or sent.
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap request = connector.getRequest();
		request.map.put("IBD_NUM", savedIbdNum);
		request.map.put("OFC_NUM", savedOfcNum);
		request.map.put("IP_NUM", savedIpNum);
		// After a reload this sends "0", since the check only rejects null or blank keys.
		if (pagingKey != null && pagingKey.trim().length() > 0)
			request.map.put("PAGING_KEY", pagingKey);
		// Fixed seven-day period, matching the "Last 7 Days" footer on the list.
		request.map.put("TIME_PERIOD", "L7");
		this.showProgress("Verifying....", null);
		connector.disconnect(request, new ServiceResponseHandler(
				"GetWorkStatusService"));

	}

	public void showWorkStatusList() {

		// The transaction is committed only in the branch that creates the fragment; the update
		// branch changes the existing fragment directly.
		fragmentTransaction = getFragmentManager().beginTransaction();

		Bundle listArgs = new Bundle();
		listArgs.putBoolean("enablePullToRefresh", true);

		// This flag matters only when the fragment is created; later pages set loadMoreEnabled
		// instead.
		if (hasMorePages) {
			listArgs.putBoolean("enableLoadMore", true);
		}
		listConfig.rowLayout = R.layout.all_work_status_row_view;
		listConfig.dataSource = this;
		if (listFragment == null) {

			listFragment = new ConfigSectionFragment(listConfig, listArgs);
			if (isTablet(getActivity())) {
				listFragment.dividerEnabled = false;
			} else {
				listFragment.dividerEnabled = true;
			}
			listFragment.useGrid = true;
			listFragment.spanCount = 1;
			listFragment.orientation = 1;
			listFragment.setArguments(listFragment.arguments);
			listFragment.footerText = ("Last 7 Days");
			listFragment.stickyEnabled = true;
			// Show the service message unless it reports success.
			listFragment.messageText = response == null
					|| response.getParam("MESSAGE") == null
					|| response.getParam("MESSAGE").equalsIgnoreCase("Success") ? ""
					: response.getParam("MESSAGE");
			fragmentTransaction.replace(
					ViewIds.AllWorkStatusGridContainer, listFragment,
					null);
			// Allows the replace even after the activity's state has been saved, at the cost of it
			// being lost if that state is restored.
			fragmentTransaction.commitAllowingStateLoss();

		} else {
			if (isTablet(getActivity())) {
				listFragment.dividerEnabled = false;
			} else {
				listFragment.dividerEnabled = true;
			}
			listFragment.loadMoreEnabled = hasMorePages;
			listFragment.footerText = ("Last 7 days");
			listFragment.stickyEnabled = true;
			// With more pages the fragment refreshes; on the last page it reloads its sections.
			if (hasMorePages) {
				int index = listConfig.scrollPosition;
				listFragment.refresh();
			} else {
				listFragment.reloadSections();
			}

		}
	}

	@Override
	public void onIndexChanged(int cursor) {
		// Load-more callback: ignored on the last page, otherwise fetches with the current
		// pagingKey so the new rows are appended.
		if (!hasMorePages) {
			return;
		}
		fetchWorkStatus();
	}

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
		// statusRows must already be built by getLinkedRows. String.valueOf turns a missing key
		// into the text "null", e.g. an absent account becomes "null" and is then replaced by " ".
		for (HashMap<String, String> map : statusRows) {
			HashMap<Integer, String> listItem = new HashMap<Integer, String>();
			listItem.put(ViewIds.all_work_status_last_update, String.valueOf(map.get("lastUpdatedDate")));
			listItem.put(ViewIds.all_work_status_description, String.valueOf(map.get("type")));
			listItem.put(ViewIds.all_work_status_status, String.valueOf(map.get("activityStatus")));
			listItem.put(ViewIds.all_work_status_date_initiated, String.valueOf(map.get("dates")));
			listItem.put(ViewIds.all_work_status_request_id, String.valueOf(map.get("requestId")));
			final String accNum = String.valueOf(map.get("account"));
			if (!"null".equals(accNum)) {
				listItem.put(ViewIds.all_work_status_acc_num, accNum);
			} else {
				listItem.put(ViewIds.all_work_status_acc_num, " ");
			}
			list.add(listItem);
			// The map is already in the list, so these puts still reach it; phones add " on "
			// after the user ids and replace the request id with formattedRequestId.
			if (isTablet(getActivity())) {
				listItem.put(ViewIds.all_work_status_dt_last_userId, String.valueOf(map.get("updatedUserId")));
				listItem.put(ViewIds.all_work_status_dt_init_userId,
						String.valueOf(map.get("initiatedUserId")));
				listItem.put(ViewIds.all_work_status_request_id,
						String.valueOf(map.get("requestId")));
			} else {
				listItem.put(ViewIds.all_work_status_dt_last_userId, String.valueOf(map.get("updatedUserId")+ " on "));
				listItem.put(ViewIds.all_work_status_dt_init_userId, String.valueOf(map.get("initiatedUserId")+ " on "));
				listItem.put(ViewIds.all_work_status_request_id,
						String.valueOf(map.get("formattedRequestId")));
			}
		}
		return list;
	}

	public static boolean isTablet(Context context) {
		// Device class comes from a boolean resource, so it can differ by resource qualifiers.
		return context.getResources().getBoolean(ResourceIds.isTablet);
	}

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {

		// Rows keep adding up across pages. The rows of each response are appended once, and only
		// reloadPage clears them.
		if (statusRows == null) {
			statusRows = new LinkedList<HashMap<String, String>>();
			// Cleared so the current reply is read into the new list.
			rowsResponse = null;
		}
		// Keys are matched by position with the values array below, so both must keep the same
		// order and length.
		final String[] params = { "requestId", "status", "account", "type",
				"dates", "lastUpdatedDate", "amount", "activityStatus",
				"shortName", "checkNum", "formattedCheckNum",
				"formattedRequestId", "initiatedUserId", "updatedUserId" };
		// Nothing to add when no reply has arrived or this reply's rows are already in the list.
		if (response == null || response == rowsResponse)
			return statusRows;
		rowsResponse = response;

		NodeGroup grp = response.getGroup("DATA_LIST");
		if (grp == null)
			return statusRows;

		ArrayList<Node> loans = (ArrayList<Node>) grp.getChildren();
		for (int i = 0; i < loans.size(); i++) {
			Node loan = loans.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			String shortName, shortNameRaw = loan.getAttribute("SHORT_NAME");
			if (shortNameRaw == null || (shortNameRaw.length() < 0))
				shortName = "";
			else
				shortName = loan.getAttribute("SHORT_NAME");
			// Each attribute fills the key at the same index in params, e.g. index 5 holds
			// LAST_UPDATE_DATE under lastUpdatedDate.
			final Object[] values = { loan.getAttribute("REQUEST_ID"),
					loan.getAttribute("STATUS"), loan.getAttribute("ACCOUNT"),
					loan.getAttribute("TYPE"), loan.getAttribute("DATES"),
					loan.getAttribute("LAST_UPDATE_DATE"),
					loan.getAttribute("AMOUNT"),
					loan.getAttribute("ACTIVITY_STATUS"), shortName,
					loan.getAttribute("CHECK_NUM"),
					loan.getAttribute("F_CHECK_NUM"),
					loan.getAttribute("F_REQUEST_ID"),
					loan.getAttribute("INITIATED_USER_ID"),
					loan.getAttribute("UPDATED_USER_ID") };

			for (int j = 0; j < params.length; j++) {
				map.put(params[j], (String) values[j]);
			}
			statusRows.add(map);
		}
		return statusRows;
	}

	@Override
	public void onOptionSelected(HashMap values, int position) {
		// A row without an account sends the text "null" as ACCOUNT_NUMBER.
		String accountNumber =  String.valueOf(values.get("account"));
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("VerifyAccountService", error);
		// Same guard as fetchWorkStatus: a page error stops the verify request from being sent.
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);

		} else {
			ParamMap request = connector.getRequest();
			request.map.put("ACCOUNT_NUMBER", accountNumber);
			showProgress("Verifying...", null);
			connector.disconnect(request, new ServiceResponseHandler(
					"VerifyAccountService"));
		}

	}

}
