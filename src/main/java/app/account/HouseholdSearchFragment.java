/*
 * Searches groups (households) through a "SearchAccountsService" connector and shows the rows in a
 * ConfigSectionFragment list that uses this fragment as its data source. searchGroups sends the
 * request, SearchHandler checks the reply and calls showResults, which builds a new list fragment;
 * that list then pulls rows through getLinkedRows and getListMaps. The query, scroll key, result
 * rows and last response are shared across these calls. Picking a row sends the group to
 * "VerifyGroupService", and VerifyGroupHandler caches the verified group and dispatches to
 * "HouseHoldScreen". Receivers get "LoadingStarted" and "AccountsLoaded" broadcasts around each
 * load.
 */
package app.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HouseholdSearchFragment extends ScreenFragment implements PageView {
	/**
	 * Rows shown by the list; getLinkedRows appends each page to it, and null means start over
	 * (getLinkedRows recreates it).
	 */
	public LinkedList<HashMap<String, String>> groupResults = null;
	/**
	 * Scroll key from the last accepted response, sent as SCROLL_KEY to fetch the next page;
	 * cleared when the query changes or a search fails.
	 */
	public String scrollKey = null;
	public ConfigSectionFragment listFragment = null;
	public String searchQuery = null;
	/**
	 * Last OVERALL_RETURN_CODE read in getLinkedRows; it starts at "90" so the first searchGroups
	 * call is never skipped as a repeat.
	 */
	public String returnCode = "90";
	public SessionState searchResponse;
	/**
	 * On the first successful search the rows are reset, so rows seeded from RECENTS in onResume
	 * are dropped before search rows are added.
	 */
	public Boolean firstLoad = true;
	/**
	 * Text of the request, later extended with the return code and passed to logFeatureAction; it
	 * is never sent.
	 */
	public String requestLog = null;
	public ArrayList<Node> groups;
	
	@Override
	public void onOptionSelected(HashMap map, int position) {
		// The row's "groupDesc" value is sent as GROUP_ID; search rows fill it from GROUP_DESC and
		// recents rows from NAME.
		String groupName = String.valueOf(map.get("groupDesc"));
		ErrorInfo err = getCurrentPage();
		Connector connector = createPage("VerifyGroupService", err);
		   // If the page could not be created, the error is shown and no request is built.
		   if (err.isError()) {
				openPage("onClick()", err);
				logEvent(err.message);
			   return;
		   }
		ParamMap params = connector.getRequest();
		params.map.put("GROUP_ID", groupName);
		showProgress("Verifying...", null);
		// The reply arrives asynchronously in VerifyGroupHandler.
		connector.disconnect(params, new VerifyGroupHandler());
	}
	
	public class VerifyGroupHandler extends Handler {
		

		@Override
		public void handleMessage(Message message) {
			try {
			
				   // Called before any branch, so it runs on every outcome, including the error
				   // returns.
				   finishPage();
				   
				   SessionState response = (SessionState) message.obj;
				   // A ready response is handled as a failure here, with the error taken from
				   // getListener.
				   if (response.isReady()) {
						   ErrorInfo error = response.getListener();
						   
						   openPage("handleMessage()", error);
						   logEvent(error.message);
					   return;
				   }
				   String retCode = response.getParam("RETURN_CODE");
				   String retMess = response.getParam("MESSAGE");
				   // Only "0" counts as success; a missing RETURN_CODE throws and is caught by the
				   // outer catch.
				   if (!retCode.equals("0")) {
					   ErrorInfo err = getCurrentPage();
					   err.setFailure();
					   err.message = "Received unsuccessful returnCode: " + retCode + " message:" + retMess;
					   openPage("handleMessage()", err);
					   logEvent(retMess); 
					   return;
				   }
				   NodeGroup loggedInNode = response.getGroup("GROUP");
				   groups = (ArrayList<Node>) loggedInNode.getChildren();
				   
				   // Only the first child of the GROUP node is used; an empty list only logs a
				   // message.
				   if (groups.size() > 0) {
						   Node loggedInUserNode = groups.get(0);
						   
						   String grpID = loggedInUserNode.getAttribute("GROUP_ID");
						   String grpDesc= loggedInUserNode.getAttribute("GROUP_DESCRIPTION");
						   String creatorID= loggedInUserNode.getAttribute("CREATOR_ID");
						   
						   // The group is stored both in the cache and in the activity bundle, so
						   // later screens can read the last group accessed.
						   appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPID",grpID);
						   appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID",creatorID);
						   appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC",grpDesc);
						
						   ((ScreenController) activity).getBundle().putString("GROUP_ID", grpID);
						   ((ScreenController) activity).getBundle().putString("GROUP_DESCRIPTION", grpDesc);
					   	   ((ScreenController) activity).getBundle().putString("CREATOR_ID", creatorID);
					   	   // The intent carries the same three values as extras for the household
					   	   // screen.
					   	   ScreenIntent next = (ScreenIntent) getListeners();
					   try {
						   	next.putExtra("groupId", grpID); //navigate
					    	next.putExtra("groupDescription", grpDesc);
					    	next.putExtra("groupCreatorId", creatorID);
					    	
					    	ResultMap result = new ResultMap();
					    	result.setAttribute("GROUP_ID", grpID);
					    	result.setAttribute("GROUP_DESCRIPTION", grpDesc);
					    	result.setAttribute("CREATOR_ID", creatorID);
				    	    ((ScreenController) activity).addNode(featureName, "searchEvent", result);
				    	    ErrorInfo err = getCurrentPage();
					    	dispatch("HouseHoldScreen", next, err);
						
					    	if (err.isError()) {
					    		return;
					    	}
					  } catch (Exception e) {
						  reportError("handleMessage()", e);
					  }
					   
					   
				   }else{
					logEvent("AdvisorDesk did not recognize the Group Name you entered. Check your entry and submit your request again.");
					return;
				}
				   
				   }
				   catch (Exception e) {
						reportError("handleMessage()", e);
				   }
				   
				   
				  
		}
		
	 }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		   return inflater.inflate(R.layout.households_search, container, false);
	   }

	@Override
	public void onResume() {
			super.onResume();
			// Keys for recents rows differ from search row keys; getListMaps reads only
			// "groupDesc", so both kinds of row render.
			String[] columns = { "Id", "groupDesc", "Creator" };

			// Recents are seeded only when there are no rows, so returning to the fragment keeps
			// the existing search results.
			boolean seedRecents = (groupResults == null) || groupResults.isEmpty();
			if (groupResults == null)
				groupResults = new LinkedList<HashMap<String, String>>();
			Node nsp = seedRecents ? ((ScreenController) activity).getBundle().getNode("RECENTS") : null;
			if (nsp != null) {
				NodeGroup loggedInNode = nsp.getGroup("GROUP");
				if (loggedInNode != null) {
					ArrayList<Node> children = (ArrayList<Node>) loggedInNode.getChildren();
					for(int i=0;i<children.size();i++){
						// Children without a NAME are skipped.
						if(children.get(i).getAttribute("NAME")!=null && !children.get(i).getAttribute("NAME").isEmpty() && !children.get(i).getAttribute("NAME").equals("")){
					    Node node = children.get(i);
						if (node == null) {
							continue;
						}

						HashMap<String, String> hashMap = new HashMap<String, String>();
						
						String[] rowRecord = { node.getAttribute("ID"), node.getAttribute("NAME"), node.getAttribute("CREATOR_ID") };

						// A child with ID "7", NAME "Smith" and CREATOR_ID "u1" becomes {Id=7,
						// groupDesc=Smith, Creator=u1}.
						for (int ii = 0; ii < 3; ii++) {
							hashMap.put(columns[ii], rowRecord[ii]);
						}
						groupResults.add(hashMap);
					}
				}
			}
		}
		// showResults(null) builds the list with no response, so getLinkedRows returns the seeded
		// rows unchanged.
		if (groupResults.size() != 0) {
			showResults(null);
		}

	}

	
    /**
     * Replaces the list fragment on every call; the response passed in becomes the one
     * getLinkedRows reads.
     */
    public final void showResults(SessionState response) {
    	Intent intent=new Intent();
		intent.setAction("AccountsLoaded");
		appInstance.getAppContext().sendBroadcast(intent);
    	
    	searchResponse = response;
    	FragmentTransaction transaction = getFragmentManager().beginTransaction();
    	SectionConfig config = new SectionConfig();
    	// Carries the first visible row over from the old list so a reload keeps the scroll
    	// position.
    	if (listFragment != null)
    		config.scrollPosition = listFragment.firstVisibleItem;
    	Bundle configParams = new Bundle();
    	configParams.putBoolean("enablePullToRefresh", true);
    	if (searchResponse != null) {
	        String retCode  = searchResponse.getParam("OVERALL_RETURN_CODE");
	        // "90" means further pages can be requested with the scroll key
	        if ((scrollKey != null) && (scrollKey.trim().length() > 0)&& (retCode != null) && (retCode.equalsIgnoreCase("90")))
	        	configParams.putBoolean("enableLoadMore", true);
    	}
        config.rowLayout = R.layout.household_search_row_view;
        // The new list calls back into getLinkedRows and getListMaps for its rows.
        config.dataSource = this;
        listFragment = new ConfigSectionFragment(config, configParams);
        listFragment.stickyEnabled = true;
        if (searchResponse != null) {
	        String retCode = searchResponse.getParam("OVERALL_RETURN_CODE");
	        // For any code other than "0" or "90", the list is rebuilt to show the response's
	        // ERROR_MESSAGE.
	        if (!retCode.equals("0") && !retCode.equals("90")) {
	        	listFragment = null;
	        	listFragment = new ConfigSectionFragment(config, configParams);
		        listFragment.stickyEnabled = true;
		        listFragment.messageText = searchResponse.getParam("ERROR_MESSAGE");
	        }
        }
        listFragment.setArguments(listFragment.arguments);
        // Swapping the fragment in the container makes the list reload from this data source.
        transaction.replace(ViewIds.householdsSearchGridContainer, listFragment, null);
        transaction.commit();
    }
    
    public void searchGroups(String query) {
    	// A repeat of the same query is dropped only after a final "0" reply. For example, with
    	// returnCode "0" and searchQuery "smith", searchGroups("smith") returns at once; with "90"
    	// it goes on and fetches the next page.
    	if ("0".equals(returnCode)) {
    		if (query != null && query.equals(searchQuery))
    			return;
    	}
    	  	
    	Intent loadingIntent = new Intent();
    	loadingIntent.setAction("LoadingStarted");
    	appInstance.getAppContext().sendBroadcast(loadingIntent);
    	
    	// A changed query clears the rows, scroll key and list, so new results are not appended to
    	// the old ones and paging starts over.
    	if ((searchQuery != null) && (searchQuery.trim().length() > 0))
    		if (!searchQuery.equals(query)) {
    			listFragment = null;
    			groupResults = null;
    			scrollKey = null;
    		}
		searchQuery = query;
		ErrorInfo err = getCurrentPage();
		Connector pageConnector = createPage("SearchAccountsService", err);
		if (err.isError()) {
			openPage("onClick()", err);
			logEvent(err.message);
			return;
		}
		ParamMap params = pageConnector.getRequest();
		String value = null;
		value = ((ScreenController) activity).getBundle().getString("USER_ID");
		params.map.put("USER_ID", value);
		params.map.put("QUERY_STRING", query);
		params.map.put("DOMAIN", "GROUP");
		// The first page is requested without a scroll key.
		if (scrollKey != null)
			params.map.put("SCROLL_KEY", scrollKey);
		requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;positiveFilter:ACCOUNT{STATUS:Open,Pending Closed};queryString:" + query + ";userId:" + value + ";scrollKey:" + scrollKey + ";domain:GROUP;";
		pageConnector.disconnect(params, new SearchHandler());
    }
   
    public class SearchHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
		   try {
				// Kept so the current response can be restored if this reply turns out to be
				// stale.
				SessionState previousResponse = searchResponse;
				searchResponse = (SessionState) message.obj;
				// The "AccountsLoaded" broadcast is sent on this failure path too, giving
				// receivers of "LoadingStarted" a matching end.
				if (searchResponse.isReady()) {
						ErrorInfo error = searchResponse.getListener();
						openPage("handleMessage()", error);
						logEvent(error.message);
						Intent intent=new Intent();
						intent.setAction("AccountsLoaded");
						appInstance.getAppContext().sendBroadcast(intent);
					return;
				}
				String returnCode = searchResponse.getParam("OVERALL_RETURN_CODE");
				String message_ = searchResponse.getParam("ERROR_MESSAGE");
				NodeGroup searchGroup = searchResponse.getGroup("SEARCH_RESULTS");
				Collection<Node> searchResultNodes = searchGroup.getChildren();
				// The first SEARCH_RESULTS child holds SEARCHTERMS, SCROLL_KEY and ENTRIES; if
				// there are no children, the index throws and the catch below handles it.
				Node searchResultNode = (Node) searchResultNodes.toArray()[0];
				String searchTerms = searchResultNode.getAttribute("SEARCHTERMS");
				requestLog = requestLog + "Response:returnCode:" + returnCode;
				// Drops replies for an older query. For example, if "sm" and then "smi" were
				// searched and the "sm" reply arrives, the previous response is restored and
				// nothing is redrawn.
				if (!searchQuery.trim().equals(searchTerms)) {
					searchResponse = previousResponse;
					logFeatureAction("HH_SEARCH", requestLog, "S",
							message_);
					return;
				}
				// The scroll key is updated only from replies that match the current query.
				scrollKey = searchResultNode.getAttribute("SCROLL_KEY"); 
				
				// On a failed search the state is reset and showResults draws the error message.
				if (!returnCode.equals("0") && !returnCode.equals("90")) {
					ErrorInfo err = getCurrentPage();
					err.setFailure();
					err.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message_;
					openPage("handleMessage()", err);
					listFragment = null;
					groupResults = null;
					scrollKey = null;
					showResults(searchResponse);
					Intent intent=new Intent();
					intent.setAction("AccountsLoaded");
					appInstance.getAppContext().sendBroadcast(intent);
					logFeatureAction("HH_SEARCH", requestLog, "F",
					message_);
					return;
				}
				if (firstLoad) {
					groupResults = null;
					firstLoad = false;
				}
				if (searchQuery.trim().equals(searchTerms)) {
					showResults(searchResponse);
				}
				logFeatureAction("HH_SEARCH", requestLog, "S",
						message_);
			} catch (Exception e) {
				reportError("handleMessage()", e);
				Intent intent=new Intent();
				intent.setAction("AccountsLoaded");
				appInstance.getAppContext().sendBroadcast(intent);
			}
		}
    }

	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		// Appends the entries of the current response to groupResults, so pages accumulate across
		// "90" replies.
		if (groupResults == null)
			groupResults = new LinkedList<HashMap<String, String>>();
		if (searchResponse != null) {
			NodeGroup searchGroup = searchResponse.getGroup("SEARCH_RESULTS");
			Collection<Node> searchResultNodes = searchGroup.getChildren();
			Node searchResultNode = (Node) searchResultNodes.toArray()[0];
			String searchTerms = searchResultNode.getAttribute("SEARCHTERMS");
			// When the response is for another query, an empty list is returned and
			// "LoadingStarted" is broadcast while the matching reply is awaited.
			if ((searchQuery != null) && !searchQuery.trim().equals(searchTerms)) {
				groupResults = new LinkedList<HashMap<String, String>>();
				Intent loadingIntent = new Intent();
				loadingIntent.setAction("LoadingStarted");
				appInstance.getAppContext().sendBroadcast(loadingIntent);
				return groupResults; 
			}
			
			NodeGroup entriesGroup = searchResultNode.getGroup("ENTRIES");
			String[] columns = { "groupId", "groupName", "groupDesc", "createdBy"};
			ArrayList<Node> groupEntries = (ArrayList<Node>) entriesGroup.getChildren();
			for (int i = 0; i < groupEntries.size(); i++) {
				Node groupNode = groupEntries.get(i);
				Node groupDataNode = groupNode.getChild("GROUP_DATA");
				// Entries without a GROUP_DATA child are skipped.
				if(groupDataNode != null)
				{
				HashMap<String, String> map = new HashMap<String, String>();
				
				String[] arr = { groupDataNode.getAttribute("GROUP_ID"), groupDataNode.getAttribute("GROUP_NAME"),groupDataNode.getAttribute("GROUP_DESC"),groupDataNode.getAttribute("CREATOR_ID")};
				// For example, GROUP_DATA with GROUP_ID "12" and GROUP_DESC "Smith Family" gives
				// {groupId=12, groupDesc=Smith Family, ...}.
				for (int j = 0; j < 4; j++) {
					map.put(columns[j], arr[j]);
				}
				groupResults.add(map);
			}
			}
		}
		// Saved for the repeat-query check in searchGroups.
		if (searchResponse != null)
			returnCode = searchResponse.getParam("OVERALL_RETURN_CODE");
		
		return groupResults;
	}
	
	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> list = new ArrayList<HashMap<Integer, String>>();
		HashMap<Integer, String> map = null;
		Iterator<HashMap<String, String>> iterator = groupResults.iterator();
		while (iterator.hasNext()) {
			map = new HashMap<Integer, String>();
			
			map.put(ViewIds.acc_short_name, iterator.next().get("groupDesc"));
			
			list.add(map);
		}
		return list;
	}
	@Override
	public void onIndexChanged(int position) {
		// Repeats the current query: with returnCode "90" it requests the next page using the
		// scroll key, and with "0" it returns at once.
		searchGroups(searchQuery);
	}

	
}
