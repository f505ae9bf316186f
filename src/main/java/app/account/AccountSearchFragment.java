package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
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

public class AccountSearchFragment extends ScreenFragment implements PageView {
	public ArrayList<Node> accounts;
	public LinkedList<HashMap<String, String>> accountResults = null;
	public SessionState searchResponse;
	public String scrollKey = null;
	public ConfigSectionFragment listFragment = null;
	public String searchQuery = null;
	/**
	 * Starting at "90" makes the first searchAccounts call go through.
	 */
	public String overallReturnCode = "90";
	public String callerScreen = null;
	public Boolean firstResponse = true;
	public String serviceLog = null;

	public class SearchHandler extends Handler {

		// Handle the search response
		@Override
		public void handleMessage(Message in) {
			try {

				searchResponse = (SessionState) in.obj;

				// When isReady() is true, the reply is treated as an error taken from
				// getListener().
				if (searchResponse.isReady()) {
					ErrorInfo error = searchResponse.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					Intent intent = new Intent();
					intent.setAction("AccountsLoaded");
					appInstance.getAppContext().sendBroadcast(intent);
					return;

				}

				// Check the OVERALL_RETURN_CODE returned by the service call
				String overallReturnCode = searchResponse.getParam("OVERALL_RETURN_CODE");

				// Check the ERROR response for the service call
				String overallReturnMessage = searchResponse.getParam("ERROR_MESSAGE");

				serviceLog += "Response:returnCode:" + overallReturnCode;

				//The OVERALL_RETURN_CODE s/b 0 for success or 90 when there are more results  
				if (overallReturnCode.equals("0") || overallReturnCode.equals("90")) {
					// Extract all the services group from the response
					NodeGroup servicesGroup = searchResponse.getGroup("SEARCH_RESULTS");

					// Only the first SEARCH_RESULTS child is read. An empty group throws here,
					// which the catch below reports.
					Node search_Results = (Node) servicesGroup.getChildren().toArray()[0];

					String searchTerms = search_Results.getAttribute("SEARCHTERMS");

					// The first reply drops whatever rows were present, including recents from
					// loadRecentAccounts. Later replies keep them, so a scroll-key page adds to
					// the earlier rows.
					if (firstResponse) {
						accountResults = null;
						firstResponse = false;
					}

					// Only show results that belong to the current query
					if (searchQuery.trim().equals(searchTerms)) {
						// Retrieve the scroll key
						scrollKey = search_Results.getAttribute("SCROLL_KEY");
						showSearchResults();
					}

					logFeatureAction("ACC_SEARCH", serviceLog, "S", overallReturnMessage);
				} else {
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					logFeatureAction("ACC_SEARCH", serviceLog, "F", overallReturnMessage);
					error.message = "Received unsuccessful returnCode: " + overallReturnCode + " message:" + overallReturnMessage;
					openPage("handleMessage()", error);
					// The failure path clears paging state, redraws the now empty list and sends
					// AccountsLoaded to match the LoadingStarted sent in searchAccounts.
					listFragment = null;
					accountResults = null;
					scrollKey = null;
					showSearchResults();
					Intent intent = new Intent();
					intent.setAction("AccountsLoaded");
					appInstance.getAppContext().sendBroadcast(intent);

				}

			} catch (Exception x) {
				reportError("handleMessage()", x);
				Intent intent = new Intent();
				intent.setAction("AccountsLoaded");
				appInstance.getAppContext().sendBroadcast(intent);
			}

		}

	}

	// Shows the most recently used accounts
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// An existing list is kept, so recents add to it.
		if (accountResults == null)
			accountResults = new LinkedList<HashMap<String, String>>();
		Node r = ((ScreenController) activity).getBundle().getNode("RECENTS");

		if (r != null) {
			ArrayList<Node> aNodeList;
			NodeGroup acc = r.getGroup("ACCOUNT");
			String[] path = { "AccountNumber", "ShortName" };

			if (acc != null) {
				aNodeList = (ArrayList<Node>) acc.getChildren();

				int sizeAc = 0;

				if (aNodeList != null) {

					// Only the first 20 recent accounts are read. saveRecentAccount uses the same
					// limit.
					if (aNodeList.size() > 20) {
						sizeAc = 20;
					} else {
						sizeAc = aNodeList.size();
					}

				}


				for (int x = 0; x < sizeAc; x++) {
					if ((aNodeList.get(x).getAttribute("ACCOUNT_NUMBER") != null) && (!aNodeList.get(x).getAttribute("ACCOUNT_NUMBER").isEmpty()) && (!aNodeList.get(x).getAttribute("ACCOUNT_NUMBER").equals("")) && (aNodeList.get(x).getAttribute("NAME") != null) && (!aNodeList.get(x).getAttribute("NAME").isEmpty()) && (!aNodeList.get(x).getAttribute("NAME").equals(""))) {
						Node pay = aNodeList.get(x);
						if (pay != null) {
							// fill in the HashMap using the named fields
							HashMap<String, String> map = new HashMap<String, String>();
							String[] value =
									{
											pay.getAttribute("ACCOUNT_NUMBER"),
											pay.getAttribute("NAME")

									};
							for (int j = 0; j < value.length; j++) {
								map.put(path[j], value[j]);
							}
							accountResults.add(map);
						}
					}

				}

			}


		}
		// The list is rendered only when there is at least one row.
		if ((accountResults.size() != 0)) {
			showSearchResults();
		}

	}

	public final void showSearchResults() {
		Intent intent = new Intent();
		intent.setAction("AccountsLoaded");
		appInstance.getAppContext().sendBroadcast(intent);
		FragmentManager fragments = this.getFragmentManager();
		FragmentTransaction tx;
		if (fragments == null) {
			throw null;
		}
		tx = fragments.beginTransaction();

		//
		// configure the list and handle user interaction
		//

		// section config
		SectionConfig config = new SectionConfig();

		// set the initial scroll position to last location
		if (listFragment != null) {
			// The previous list's first visible row is carried over, so the position survives the
			// rebuild.
			config.scrollPosition = listFragment.firstVisibleItem;
		}

		// optional argument settings for the section
		Bundle arguments = new Bundle();
		arguments.putBoolean("enablePullToRefresh", true);
		// Get OVERALL_RETURN_CODE
		if (searchResponse != null) {
			String overallReturnCode = searchResponse.getParam("OVERALL_RETURN_CODE");

			//Enable Load More if there are more records available for the search query
			if (scrollKey != null) {
				// Load more is offered only with a non-blank scroll key and code "90", so a "0"
				// reply ends paging.
				if (scrollKey.trim().length() > 0) {
					if (overallReturnCode != null) {
						if (overallReturnCode.equalsIgnoreCase("90")) {
							arguments.putBoolean("enableLoadMore", true);
						}
					}
				}
			}
		}

		// layout resource ID of each item in the list
		config.rowLayout = R.layout.account_search_row_view;

		config.dataSource = this;

		// the section object
		listFragment = new ConfigSectionFragment(config, arguments);

		// enable sticky header
		listFragment.stickyEnabled = true;

		// Show the error message for any OVERALL_RETURN_CODE other than 0 or 90
		if (searchResponse != null) {
			String overallReturnCode = searchResponse.getParam("OVERALL_RETURN_CODE");
			//The OVERALL_RETURN_CODE s/b 0 for success or 90 when there are more results 

			if (!overallReturnCode.equals("0") && !overallReturnCode.equals("90")) {
				// For an error code, the list is rebuilt with the service message shown.
				listFragment = null;
				listFragment = new ConfigSectionFragment(config, arguments);

				// enable sticky header
				listFragment.stickyEnabled = true;

				listFragment.messageText = searchResponse.getParam("ERROR_MESSAGE");
			}
		}

		listFragment.setArguments(listFragment.arguments);
		// add the list to its container
		tx.replace(ViewIds.accountSearchGridContainer, listFragment, null);

		tx.commit();

	}

	// Do the service call to perform search
	public void searchAccounts(String searchText) {
		String elasticSearch = ((ScreenController) activity).getBundle().getString("ELASTIC_SEARCH");


		//Don't call the search service again if overallReturnCode = "0" and the search Query is the same 
		if (!"0".equals(overallReturnCode) || searchText == null || !(searchText.equals(searchQuery))) {
			//Fire the event to open the loading screen

			Intent intent = new Intent();
			intent.setAction("LoadingStarted");
			appInstance.getAppContext().sendBroadcast(intent);


			// When a different non-blank query replaces the old one, paging state is reset so the
			// old scroll key is not sent with the new text. A blank previous query keeps the
			// existing rows.
			if (searchQuery != null) {
				if (searchQuery.trim().length() > 0) {
					if (!(searchQuery.equals(searchText))) {
						listFragment = null;
						accountResults = null;
						scrollKey = null;
					}
				}
			}
			searchQuery = searchText;


			ErrorInfo error = getCurrentPage();
			Connector connector;


			// The match is exact and case-sensitive. Any other value uses the service that also
			// sends USER_ID.
			if ("TRUE".equals(elasticSearch)) {
				connector = createPage("SearchAccountsService_BXP3", error);

				if (error.isError()) {
					openPage("onClick()", error);
					logEvent(error.message);
					return;
				}

				// create the parameter set
				ParamMap param = connector.getRequest();

				// Service parameters

				if (scrollKey != null)
					param.map.put("SCROLL_KEY", scrollKey);

				param.map.put("DOMAIN", "ACCOUNT");
				param.map.put("FIELDED_QUERY_STRINGS", "ACCOUNT{STATUS:Open,Pending Closed}");
				param.map.put("QUERY_STRING", searchText);
				// The request part of the log is built here, and the handler appends the return
				// code.
				serviceLog = "Request:type:TYPEAHEAD;maxResults:25;fieldedQueryStrings:ACCOUNT{STATUS:Open,Pending Closed};queryString:" + searchText + ";scrollKey:" + scrollKey + ";domain:ACCOUNT;startIndex:1;";

				// do the service call
				connector.disconnect(param, new SearchHandler());
			} else {
				connector = createPage("SearchAccountsService", error);

				if (error.isError()) {
					openPage("onClick()", error);
					logEvent(error.message);
					return;
				}

				// create the parameter set
				ParamMap param = connector.getRequest();

				String userid = ((ScreenController) activity).getBundle().getString("USER_ID");

				serviceLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;positiveFilter:ACCOUNT{STATUS:Open,Pending Closed};queryString:" + searchText + ";userId:" + userid + ";scrollKey:" + scrollKey + ";domain:ACCOUNT;";
				param.map.put("USER_ID", userid);
				param.map.put("QUERY_STRING", searchText);
				if (scrollKey != null)
					param.map.put("SCROLL_KEY", scrollKey);
				param.map.put("DOMAIN", "ACCOUNT");
				// do the service call
				connector.disconnect(param, new SearchHandler());
			}
		}			     

	}

	// Moves the selected account to the top of the recent accounts
	public void saveRecentAccount() {
		String accType = ((ScreenController) activity).getBundle().getString("accountNumber");
		String shName = ((ScreenController) activity).getBundle().getString("ShortName");


		ResultMap acc = new ResultMap();

		acc.setAttribute("NAME", shName);
		acc.setAttribute("ACCOUNT_NUMBER", accType);

		Node recMain = new ResultMap();

		NodeGroup ac = new ListGroup();
		ArrayList<Node> aNodeList = new ArrayList<Node>();

		if (((ScreenController) activity).getBundle().getNode("RECENTS") != null) {
			recMain = ((ScreenController) activity).getBundle().getNode("RECENTS");
			if (recMain.getGroup("ACCOUNT") != null) {
				ac = recMain.getGroup("ACCOUNT");

				if (ac != null) {

					aNodeList = (ArrayList<Node>) ac.getChildren();
					if (aNodeList != null) {
						int sizeAc = 0;

						if (aNodeList.size() > 20) {
							sizeAc = 20;
						} else {
							sizeAc = aNodeList.size();
						}


						for (int i = 0; i < sizeAc; i++) {
							Node ach = aNodeList.get(i);


							if ((accType != null) && (accType.equals(ach.getAttribute("ACCOUNT_NUMBER")))) {
								// Breaking right after the removal keeps the loop index valid on
								// the shortened list.
								aNodeList.remove(i);
								break;
							}

						}

					}


				}
			}
		}

		// Nothing is saved when the bundle has no accountNumber.
		if (accType != null) {

			if (aNodeList != null) {
				// The chosen account goes to the front, and the list is not trimmed. With 20
				// stored, the 21st entry is saved but loadRecentAccounts shows only the first 20.
				aNodeList.add(0, acc);
				ListGroup group = new ListGroup();
				ac = group;
				for (int i = 0; i < aNodeList.size(); i++) {
					group.addChild(aNodeList.get(i));
				}
			}

			// Without an existing RECENTS node, a new ResultMap is stored holding only this
			// account.
			recMain.putGroup("ACCOUNT", ac);
			putNode("RECENTS", recMain);
		}


	}

	public class VerifyHandler extends Handler {

		// Handle the verify response
		@Override
		public void handleMessage(Message in) {
			try {
				//Sent when all the service calls are done and back on UI thread
				finishPage();

				SessionState response = (SessionState) in.obj;

				// VALIDATE session status
				if (response.isReady()) {
					ErrorInfo error = response.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;

				}

				String strReturnCode = response.getParam("RETURN_CODE");
				String strReturnMessage = response.getParam("MESSAGE");

				if (!strReturnCode.equals("0")) {
					// Return with error template for the user
					ErrorInfo error = getCurrentPage();
					error.setFailure();
					error.message = "Received unsuccessful returnCode: " + strReturnCode + " message:" + strReturnMessage;
					openPage("handleMessage()", error);
					logEvent(strReturnMessage);
					return;
				}

				// Extract all account group from the response'ACCOUNT'
				NodeGroup acctServicesGroup = response.getGroup("ACCOUNT");

				accounts = (ArrayList<Node>) acctServicesGroup.getChildren();

				// Only the first returned account is used. An empty group throws and goes to
				// reportError.
				Node account = accounts.get(0);
				String strAcctNum = account.getAttribute("ACCOUNT_NUMBER");
				String strAcctShortName = account.getAttribute("ACCOUNT_SHORT_NAME");
				String strAcCode = account.getAttribute("ACCT_CATEGORY_CODE");
				String status = account.getAttribute("STATUS");
				String strAcctType = account.getAttribute("ACCOUNT_TYPE");

				((PreferenceStore) ((ScreenController) activity).getRouter()).savePreference("acctType", strAcctType);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", strAcctNum);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", strAcctShortName);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCODE", strAcCode);
				appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACSTATUS", status);

				((ScreenController) activity).getBundle().putString("accountNumber", strAcctNum);
				((ScreenController) activity).getBundle().putString("ShortName", strAcctShortName);				
				((ScreenController) activity).getBundle().putString("acctType", strAcctType);				
				((ScreenController) activity).getBundle().putString("acctcategorycode", strAcCode);				
				((ScreenController) activity).getBundle().putString("status", status);	

				// This runs after the bundle puts above because it reads accountNumber and
				// ShortName from the bundle.
				saveRecentAccount();

				//Recreate and send intent
				ScreenIntent intent = (ScreenIntent) getListeners();

				// pass record data to next screen
				intent.putExtra("AccountNum", strAcctNum);
				intent.putExtra("ShortName", strAcctShortName);


				// save the search key for next phrase
				String queryKey = "searchEvent";
				ResultMap node = new ResultMap();
				node.setAttribute("ACCOUNT", strAcctNum);
				node.setAttribute("ACCOUNT_SHORT_NAME", strAcctShortName);
				ErrorInfo error = getCurrentPage();

				// A TradeScreen caller stays on its screen. A null callerScreen throws here and is
				// reported.
				if (!callerScreen.equalsIgnoreCase("TradeScreen"))
					dispatch("AccountsScreen", intent, error);

				((ScreenController) activity).addNode(featureName, queryKey, node);

				// VALIDATE status
				if (error.isError()) {

				}
			} catch (Exception x) {
				reportError("handleMessage()", x);
			}

		}

	}

	// Verifies the selected account number
	public void verifyAccount(String accountNum) {
		// AccountsLoaded is sent before the verify call, in step with the list broadcasts.
		Intent intent = new Intent();
		intent.setAction("AccountsLoaded");
		appInstance.getAppContext().sendBroadcast(intent);

		// initialize the connector
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("VerifyAccountService", error);

		// VALIDATE any error while creating the page
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}
		// create the parameter set
		ParamMap param = connector.getRequest();

		// Service parameters
		param.map.put("ACCOUNT_NUMBER", accountNum);

		String text = "Verifying...";
		showProgress(text, null);

		// do the service call
		connector.disconnect(param, new VerifyHandler());
	}

	// //////////////////////////////////////////////////////////////////
	//  Callbacks for rendering Search Results as Linked Rows
	// //////////////////////////////////////////////////////////////////

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		try {
			// Create account rows
			if (accountResults == null)
				accountResults = new LinkedList<HashMap<String, String>>();

			if (searchResponse != null) {

				if (searchResponse.getGroup("SEARCH_RESULTS") != null) {
					// Extract the first instance
					Node searchInstances = (Node) searchResponse.getGroup("SEARCH_RESULTS").getChildren().toArray()[0];

					String searchTerms = searchInstances.getAttribute("SEARCHTERMS");
					// This reply belongs to an older query, so an empty list is returned and
					// loading is signalled again until the matching reply arrives.
					if (searchQuery != null && !searchQuery.trim().equals(searchTerms)) {
						accountResults = new LinkedList<HashMap<String, String>>();
						Intent intent = new Intent();
						intent.setAction("LoadingStarted");
						appInstance.getAppContext().sendBroadcast(intent);
						return accountResults;
					} else {

						// Extract the entries group
						NodeGroup searchServicesGroup = searchInstances.getGroup("ENTRIES");

						// The path must match the format for a linked section
						String[] paths = { "AccountNumber", "ShortName", };
						ArrayList<Node> accountNodes = (ArrayList<Node>) searchServicesGroup.getChildren();
						for (int i = 0; i < accountNodes.size(); i++) {
							Node node = accountNodes.get(i);
							Node inner_Node = node.getChild("ACCOUNT_DATA");
							if (inner_Node != null) {
								// fill in the HashMap using the named fields
								HashMap<String, String> map = new HashMap<String, String>();
								String[] values =
										{
												inner_Node.getAttribute("ACCOUNT_NUMBER"),
												inner_Node.getAttribute("SHORT_NAME"),

										};
								for (int j = 0; j < values.length; j++) {
									map.put(paths[j], values[j]);
								}
								accountResults.add(map);
							}

						}
					}
				}
			}

		} catch (Exception x) {
			// ignored: the rows gathered so far are returned
		}
		
		// This code is recorded here, not in the handler, and searchAccounts reads it to decide
		// whether to call again.
		if (searchResponse != null)
			overallReturnCode = searchResponse.getParam("OVERALL_RETURN_CODE") ;
		
		return accountResults;

	}

	// Return the collection of Maps to display
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		// container for the returned maps
		ArrayList<HashMap<Integer, String>> result = new ArrayList<HashMap<Integer, String>>();

		// Pair the 'paths[]' below with the 'fields[]' of the row layout
		String[] paths = { "AccountNumber", "ShortName", };

		int[] fields = { ViewIds.acc_num, ViewIds.acc_short_name, };

		// Positions in paths and fields pair up: AccountNumber goes to acc_num and ShortName to
		// acc_short_name.
		for (HashMap<String, String> data : accountResults) {
			// create a new HashMap for Integer-to-String mapping
			HashMap<Integer, String> map = new HashMap<Integer, String>();

			String AccountNumber = String.valueOf(data.get("AccountNumber"));
			String ShortName = String.valueOf(data.get("ShortName"));
			
			// map Integer field to String data field
			map.put(fields[0], data.get(paths[0])); // Account
			map.put(fields[1], data.get(paths[1])); // Short Name

			result.add(map);

		}
		return result;

	}

	// Create the view to use for the search screen
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle info) {
		return inflater.inflate(R.layout.accounts_search, parent, false);
	}

	// User has clicked an item in the list with specified arguments
	@Override
	public void onOptionSelected(HashMap args, int itemId) {
		// A missing AccountNumber becomes the text "null" through String.valueOf.
		verifyAccount(String.valueOf(args.get("AccountNumber")));

	}

	// Display more items (typically the last item in the list is visible)
	@Override
	public void onIndexChanged(int index) {
		// The same query is reissued, so the stored scroll key fetches the next page.
		searchAccounts(searchQuery);
	}

}
