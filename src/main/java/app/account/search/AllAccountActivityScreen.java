/*
 * Displays paged transaction activity across all accounts for an IBD/OFC/IP triple and lets a
 * selected row open that account. showLoading reads the triple from the host's bundle and, when it
 * differs from the last one fetched, reloadPage clears the paging state and fetchAccountActivity
 * sends an AllAccountActivityService request. ServiceResponseHandler receives each reply, stores
 * the paging cursor (scroll key plus transaction sequence number) and calls updateScreen.
 * updateScreen creates or refreshes a ConfigSectionFragment whose data source is this screen,
 * which supplies rows through getLinkedRows and view bindings through getListMaps. onIndexChanged
 * fetches the next page while canLoadMore holds, and onOptionSelected sends VerifyAccountService,
 * whose success dispatches to AccountsScreen.
 */
package app.account.search;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.NodeGroup;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The fields are shared between the request methods and the response handler, so a reply always
 * updates the same cursor and row list the next request reads.
 */
public class AllAccountActivityScreen extends ScreenFragment implements PageView, View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Raw IBD/OFC/IP values read from the bundle on each showLoading; corrNum, ofcNumber and
	 * rrNumber below hold the triple actually sent to the service.
	 */
	public String ibd, ofc, ip;
	public ArrayList<Node> accounts;
	public String scrollKey = null;
	public boolean canLoadMore = true;
	/**
	 * Together with scrollKey this forms the paging cursor; an empty string in both means no
	 * further page exists.
	 */
	public String transSequenceNumber = null;
	public LinkedList<HashMap<String, String>> activityRows = null;
	/**
	 * Marks the response whose rows were already appended, so getLinkedRows adds each reply's rows
	 * at most once.
	 */
	private SessionState rowsResponse = null;
	public ConfigSectionFragment accountListFragment = null;
	/**
	 * Kept across fragment rebuilds so scrollPosition survives a refresh.
	 */
	public SectionConfig accountListConfig = new SectionConfig();
	public SessionState response;
	public String asOfDate;
	public String corrNum;
	public String ofcNumber;
	public String rrNumber = null;


	/**
	 * Stores the reply as the row source, then builds the list fragment on the first call or
	 * reconfigures the existing one on later calls.
	 */
	private void updateScreen(SessionState response) {
		this.response = response;
		FragmentManager activity = getFragmentManager();
		FragmentTransaction transaction = activity.beginTransaction();
		
		if (accountListFragment != null) {
			// Captures where the user was so a refreshed list can return to that row.
			accountListConfig.scrollPosition = accountListFragment.firstVisibleItem;
		}
		
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		// enableLoadMore depends on scrollKey alone, although canLoadMore also becomes true when
		// only transSequenceNumber is present.
		if (scrollKey != null && scrollKey.trim().length() > 0 ){
			args.putBoolean("enableLoadMore", true);
		}
		
		accountListConfig.rowLayout = R.layout.all_account_activity_row_view;
		accountListConfig.headerLayout = R.layout.all_account_activity_section_view;
		accountListConfig.dataSource = this;
		
		// A null fragment means first load or a reload; the new fragment is swapped into the
		// container and configured once here.
		if (accountListFragment == null) {
			accountListFragment = new ConfigSectionFragment(accountListConfig, args);
			accountListFragment.loadMoreEnabled = canLoadMore;
			accountListFragment.alphabetEnabled = true;
			accountListFragment.sectionTitle = "tradeDate";
			accountListFragment.indexMode = "date";
			if(getContext().getResources().getBoolean(ResourceIds.isTablet) == true){
				accountListFragment.dividerEnabled = false;
			}
			else{
				accountListFragment.dividerEnabled = true;
			}
			accountListFragment.orientation = 1;
			// A MESSAGE other than Success (case-insensitive) is shown in the list as its message
			// text.
			if(!response.getParam("MESSAGE").equalsIgnoreCase("Success"))
				accountListFragment.messageText = response.getParam("MESSAGE");
			
			if (asOfDate != null && asOfDate.trim().length() > 0)
				accountListFragment.footerText = this.asOfDate;

			
			accountListFragment.setArguments(accountListFragment.arguments);
			
		
			transaction.replace(ViewIds.allAccountActivityGridContainer, accountListFragment, null);
			// commitAllowingStateLoss lets the replace go through even when the reply arrives
			// after the activity state was saved.
			transaction.commitAllowingStateLoss();
		} else {
			accountListFragment.loadMoreEnabled = canLoadMore;
			if(getContext().getResources().getBoolean(ResourceIds.isTablet) == true){
				accountListFragment.dividerEnabled = false;
			}
			else{
				accountListFragment.dividerEnabled = true;
			}
			if (asOfDate != null && !asOfDate.isEmpty() )
				accountListFragment.footerText = this.asOfDate;
			
			// With more pages, refresh is used; once the cursor is exhausted, reloadSections is
			// called instead.
			if (canLoadMore)
				accountListFragment.refresh();
			else
				accountListFragment.reloadSections();
		}
	}

	/**
	 * Handles one service reply on the handler's thread; serviceName selects between the verify
	 * and activity branches.
	 */
	public class ServiceResponseHandler extends Handler {

		public String serviceName;

		public ServiceResponseHandler(String serviceName) {
			this.serviceName = serviceName;
		}


		@Override
		public void handleMessage(Message message) {
			try {
				finishPage();
				// Replaces the outer response field, which updateScreen and getLinkedRows read.
				response = (SessionState) message.obj;

				if (response.isReady()) {
					// The local ErrorInfo named response shadows the field, so the outer
					// SessionState is reached through AllAccountActivityScreen.this.
					ErrorInfo response = AllAccountActivityScreen.this.response.getListener();
					openPage("handleMessage()", response);
					logEvent(response.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String replyMessage = response.getParam("MESSAGE");
				String tapReturnCode = response.getParam("TAP_RETURN_CODE");
				response.getRoot().getAttributes();
				
				if (!returnCode.equals("0")) {
					ErrorInfo errorInfo = getCurrentPage();
					errorInfo.setFailure();
					errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + replyMessage;
					openPage("handleMessage()", errorInfo);
					// For the activity service, only a TAP_RETURN_CODE of exactly "100" still
					// renders the list; null, "-1" or any other value just logs the reply message.
					if (serviceName.equals("VerifyAccountService"))
						logEvent(replyMessage);
					else if (serviceName.equals("AllAccountActivityService")) {
						// TAP return code 100 still shows the (empty) activity list
						if (tapReturnCode == null || !tapReturnCode.equals("100") || tapReturnCode.equals("-1"))
							logEvent(replyMessage);
						else 
							updateScreen(response);
					}
					
					return;
				}
				
				// Success path: a return code of "0".
				if (serviceName.equals("VerifyAccountService")) {
					NodeGroup accountListGroup = response.getGroup("ACCOUNT");
					accounts = (ArrayList) (accountListGroup.getChildren());
					// Only the first ACCOUNT child is used.
					Node node = accounts.get(0);
					String accountNumber = node.getAttribute("ACCOUNT_NUMBER");
					String accountShotName = node.getAttribute("ACCOUNT_SHORT_NAME");
					ErrorInfo errorInfo = getCurrentPage();
					ScreenIntent intent = (ScreenIntent) getListeners();
					// The account is cached as last accessed before dispatching, with navigateTo
					// set to Activity.
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accountShotName);
					intent.putExtra("fake", "true");
					intent.putExtra("navigateTo", "Activity");
					dispatch("AccountsScreen", intent, errorInfo);
				} else if (serviceName.equals("AllAccountActivityService")) {
					// The cursor fields are overwritten by every successful reply, so the next
					// fetch continues from this page.
					asOfDate = response.getParam("FORMATTED_AS_OF_DATE");
					scrollKey = response.getParam("SCROLL_KEY");
					transSequenceNumber = response.getParam("TRANS_SEQUENCE_NUMBER");
					
					// Either cursor part non-blank keeps paging on; otherwise both are set to ""
					// so fetchAccountActivity sends no cursor and onIndexChanged stops fetching.
					if ((scrollKey != null && scrollKey.trim().length() > 0) || 
							(transSequenceNumber != null && transSequenceNumber.trim().length() > 0) ) { canLoadMore = true; }
					else { scrollKey = ""; transSequenceNumber = ""; canLoadMore = false; } //when server returns no scroll position => no more records to fetch!
					
					updateScreen(response);
				}


			} catch (Exception exception) {
				reportError("handleMessage()", exception);
			}
		}
		
	}




	/**
	 * Resets to the first page: clearing the fragment forces updateScreen to build a new one, and
	 * clearing rows makes getLinkedRows start an empty list.
	 */
	@Override
	public void reloadPage() {
		//Reset the data lists
		appInstance.restart();
		accountListFragment = null;
		activityRows = null;
		scrollKey = "";
		transSequenceNumber = "";
		fetchAccountActivity();
		
		// Set after the request is sent; since the fragment is now null, updateScreen won't
		// overwrite this 0 with an old firstVisibleItem.
		accountListConfig.scrollPosition = 0;
	}


	/**
	 * Missing or blank IBD, OFC or IP shows a prompt and fetches nothing.
	 */
	@Override
	public void showLoading() {
		this.ibd = ((ScreenController)activity).getBundle().getString("IBD");
		this.ofc = ((ScreenController)activity).getBundle().getString("OFC");
		this.ip = ((ScreenController)activity).getBundle().getString("IP");
		if (ibd == null || ibd.trim().equals("") || ofc == null || ofc.trim().equals("") || ip == null || ip.trim().equals("")) {
			openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
			return;
		}
		// Reloads only when the triple changed; e.g. on the first call corrNum is null, so the
		// triple is stored and a reload fetches page one.
		if(corrNum == null || !corrNum.trim().equals(ibd) || ofcNumber == null || !ofcNumber.trim().equals(ofc) || rrNumber == null || !rrNumber.trim().equals(ip))
		{
			corrNum = ibd;
			ofcNumber = ofc;
			rrNumber = ip;
			reloadPage();
		}
	}


	@Override
	public HashMap<Integer, String> getLocalizedStrings() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(ViewIds.all_acc_section_id, "##SECTION_NAME##");
		return map;
	}


	/**
	 * Returns view-id bindings for the list rows; needs accountListFragment to be non-null.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
		// With alphabetEnabled, a single template mapping each view id to a row key name is
		// returned instead of per-row text.
		if (accountListFragment.alphabetEnabled) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			map.put(ViewIds.id_allacc_activity_acc_shrt_name, "accountShortName");
			map.put(ViewIds.id_allacc_activity_acc_num, "accountNumber");
			map.put(ViewIds.id_allacc_activity_entry_desc_label, "transactionDescription");
			map.put(ViewIds.id_allacc_activity_process_date, "tradeDate");
			map.put(ViewIds.id_allacc_activity_net_amount, "transactionNetAmount");
			map.put(ViewIds.id_allacc_activity_symbol, "symbol");
			map.put(ViewIds.id_allacc_activity_sec_desc, "symbolAndSecDesc");
			map.put(ViewIds.id_allacc_activity_quantity, "quantity");
			list.add(map);
			return list;
		}
		
		// Otherwise each activity row becomes display text; String.valueOf turns a missing value
		// into "null", hence the string comparisons.
		for (HashMap<String, String> hashMap : activityRows) {
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			String accName = null;
			String accNum = String.valueOf(hashMap.get("accountNumber"));
			if(!String.valueOf(hashMap.get("securityDescription")).equals("null") )
				accName = String.valueOf(hashMap.get("securityDescription"));
			else
				accName = "";
			// E.g. symbol "ABC" and description "Widget" give "ABC Widget"; no symbol gives two
			// spaces then "Widget", and account "123" shows as "(123)".
			String symbolAndSecDesc = String.valueOf(hashMap.get("symbol"));
			if(!symbolAndSecDesc.equals("null"))
				symbolAndSecDesc = String.valueOf(hashMap.get("symbol")) + " " + accName;
			else
				symbolAndSecDesc = "  " + accName;
			map.put(ViewIds.id_allacc_activity_acc_shrt_name, String.valueOf(hashMap.get("accountShortName")));
			map.put(ViewIds.id_allacc_activity_acc_num, "(" + accNum + ")");
			map.put(ViewIds.id_allacc_activity_entry_desc_label, String.valueOf(hashMap.get("transactionDescription")));
			map.put(ViewIds.id_allacc_activity_process_date, String.valueOf(hashMap.get("tradeDate")));
			map.put(ViewIds.id_allacc_activity_net_amount, String.valueOf(hashMap.get("transactionNetAmount")));
			map.put(ViewIds.id_allacc_activity_symbol_and_sec_desc, symbolAndSecDesc);
			map.put(ViewIds.id_allacc_activity_quantity, String.valueOf(hashMap.get("quantity")));
			list.add(map);
		}
		return list;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.all_account_activity, container, false);
	}


	/**
	 * The rows of each response are appended to activityRows once and never replaced, so pages
	 * accumulate until reloadPage sets the list to null.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// A null list, as left by reloadPage, starts a new list and forgets the appended-response
		// marker.
		if (activityRows == null) {
			activityRows = new LinkedList<HashMap<String, String>>();
			rowsResponse = null;
		}
		String keys[] = {"accountNumber", "accountShortName", "securityDescription", "symbol", "cusip", "buySell", "price", "tradeDate", "settlementDate", "quantity", "transactionCode", "transaction", "baseNetAmount", "transactionNetAmount", "transactionDescription", "symbolAndSecDesc"};
		// Same response object as last time means its rows are already in the list, so nothing is
		// added.
		if (response == null || response == rowsResponse) {
			return activityRows;
		}
		rowsResponse = response;
		NodeGroup nodeGrp = response.getGroup("ACTIVITY");
		ArrayList<Node> currentList = (ArrayList)(nodeGrp.getChildren());
		for (int i = 0; i < currentList.size(); i++) {
			Node node = currentList.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			String value0 = "";
			if (!(node.getAttribute("ACCOUNT_SHORT_NAME") == null || node.getAttribute("ACCOUNT_SHORT_NAME").length() <= 0)) {
				value0 = node.getAttribute("ACCOUNT_SHORT_NAME");
			}
			String value3 = "";
			if (!String.valueOf(node.getAttribute("SYMBOL")).equals("null")) 
				value3 = String.valueOf(node.getAttribute("SYMBOL"));
			String symbolAndDesc = "";
			if (!String.valueOf(node.getAttribute("SECURITY_DESCRIPTION")).equals("null")) 
				symbolAndDesc = String.valueOf(node.getAttribute("SECURITY_DESCRIPTION"));
			// Trade date falls back to PROCESS_DATE, then to "" when both are absent.
			String tradeDate = "";
			tradeDate = String.valueOf(node.getAttribute("TRADE_DATE"));
			if(tradeDate.equals("null"))
				tradeDate = String.valueOf(node.getAttribute("PROCESS_DATE"));	
			if (!tradeDate.equals("null")) { } else { tradeDate = ""; }
				
			// Must stay in the same order and length (16) as keys, since the loop pairs them by
			// index.
			String value[] = {node.getAttribute("ACCOUNT_NUMBER"), value0, node.getAttribute("SECURITY_DESCRIPTION"), value3, node.getAttribute("CUSIP"),
					node.getAttribute("BUY_SELL"), node.getAttribute("PRICE"), tradeDate,
							node.getAttribute("SETTLEMENT_DATE"), node.getAttribute("QUANTITY"), node.getAttribute("TRANS_CODE"), node.getAttribute("TRANSACTION"),
							node.getAttribute("BASE_NET_AMOUNT"), node.getAttribute("TRANS_NET_AMT"), node.getAttribute("TRANS_DESCRIPTION"), symbolAndDesc
			};
			for(int index=0; index < keys.length; index++){
				map.put(keys[index], value[index]);
			}
			activityRows.add(map);
		}
		return activityRows;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * A tapped row's account number is verified first; the handler then caches it and opens
	 * AccountsScreen.
	 */
	@Override
	public void onOptionSelected(HashMap linkedHashMap, int i) {
		String accountNumber = String.valueOf(linkedHashMap.get("accountNumber"));
		ErrorInfo errorInfo = getCurrentPage();
		Connector page = createPage("VerifyAccountService", errorInfo);
		if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
		} else {
			ParamMap paramMap = page.getRequest();
			paramMap.map.put("ACCOUNT_NUMBER", accountNumber);
			showProgress("Verifying...", null);
			page.disconnect(paramMap, this. new ServiceResponseHandler("VerifyAccountService"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.action_settings) { 
			return true; 
		}
		return false;
	}


	@Override
	public void onClick(View v) {

	}


	/**
	 * Requests the next page using the stored cursor; skipped once the server returned no cursor.
	 */
	@Override
	public void onIndexChanged(int index) {
		if(!canLoadMore)
			return;
		fetchAccountActivity();
	}

	@Override public void onStart() { super.onStart(); }
	
	
	public void fetchAccountActivity() {
		ErrorInfo errorInfo = getCurrentPage();
		Connector page = createPage("AllAccountActivityService", errorInfo);
		if (errorInfo.isError()) {
			openPage("onClick()", errorInfo);
			logEvent(errorInfo.message);
		} else {
			ParamMap paramMap = page.getRequest();
			paramMap.map.put("CORR_NUM", corrNum);
			paramMap.map.put("OFC_NUM", ofcNumber);
			paramMap.map.put("RR_NUM", rrNumber);
			// The cursor is sent only when one part is non-blank, so the first page goes out
			// without it.
			if((scrollKey != null && scrollKey.trim().length() > 0) || (transSequenceNumber != null && transSequenceNumber.trim().length() > 0) ){
				paramMap.map.put("SCROLL_KEY", scrollKey);
				paramMap.map.put("TRANS_SEQUENCE_NUMBER", transSequenceNumber);
			}
			showProgress("Verifying...", null);
			page.disconnect(paramMap, new ServiceResponseHandler("AllAccountActivityService"));
		}
	}
}
