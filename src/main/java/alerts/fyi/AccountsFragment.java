/*
 * Shows a searchable, paged list of accounts and, on tablets, a detail pane with a paged list of
 * the households that contain the chosen account. Each search builds a Connector request from the
 * session bundle and the shared scroll keys, and a SearchResponseHandler stores the answer in
 * lastResponse, updates the paging flags and redraws one grid. Both grids pull their rows back
 * through getLinkedRowsFor and getListMapsFor, and report taps and scrolling to the end through
 * onItemResult and onStatusUpdate. Tapping an account runs VerifyAccountService, whose handler
 * then opens a detail dialog on phones or loads the household list on tablets. Tapping a household
 * runs VerifyGroupService and dispatches to the household screen.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own search listener for both SearchView types, its own click listener and the data
 * source of both ConfigSectionFragment grids, so most state sits in public fields that the
 * handlers below read and write.
 */
public class AccountsFragment extends ScreenFragment implements PageView, SearchView.OnQueryTextListener,
		android.widget.SearchView.OnCloseListener, android.widget.SearchView.OnQueryTextListener {
	
	/**
	 * Children of the last verify reply; VerifyGroupHandler and VerifyAccountHandler each read
	 * only the first entry.
	 */
	public ArrayList<Node> arrRes;
	/**
	 * Taken from CORR_NUM of the verified account and reused by onStatusUpdate when it requests
	 * the next household page.
	 */
	public String CorrNum = null;
	/**
	 * Latest reply stored by SearchResponseHandler or VerifyAccountHandler; getLinkedRowsFor and
	 * the show-grid methods read rows and OVERALL_RETURN_CODE from it, and null means there are no
	 * rows yet.
	 */
	public SessionState lastResponse=null;
	/**
	 * Section key of the account grid, compared against the key argument in every data-source and
	 * grid callback.
	 */
	public String accGridKey="accListGrid";
	public String accountNumber;
	public String entityName;
	/**
	 * True while the results belong to a typed query; it swaps the default query for searchTerm
	 * and caps MAX_RESULT at 25, and showLoading and reloadPage clear it.
	 */
	public Boolean searchActive = Boolean.FALSE;
	public String userId;
	public String address;
	public String email;
	/**
	 * Paging cursor of the household search; null or blank asks for the first page, and it becomes
	 * an empty string once the last page has arrived.
	 */
	public String householdScrollKey = null;
	/**
	 * ACCOUNT_NUMBER of the last verified account, written to the cache when the web navigation
	 * image is tapped.
	 */
	public String lastAccessedAccount;
	/**
	 * TOTAL attribute of the last account answer, shown in the footer next to the number of loaded
	 * rows.
	 */
	public String totalCount = null;
	
	/**
	 * Set once any account search answer has been processed; from then on showLoading no longer
	 * starts a fresh search on resume.
	 */
	public boolean searchCompleted;
	/**
	 * True while a typed account search waits for its answer; it blocks onQueryTextSubmit from
	 * sending a second request.
	 */
	public boolean queryPending;
	/**
	 * Query last submitted in the search box, sent as QUERY_STRING while searchActive is true.
	 */
	public String searchTerm = null;

	/**
	 * QUERY_STRING of the most recent request, also written into requestLog.
	 */
	public String searchQuery = null;
  
	/**
	 * Built for each request and extended with the return code when the answer arrives, then
	 * passed to logFeatureAction with status S or F.
	 */
	public String requestLog = null;
	public ImageView webNavImage;
	/**
	 * GROUP_DESC of the last tapped household row, passed to verifyGroup as the group id.
	 */
	public String groupDescription;
	public ImageView locationImage;
	public ImageView emailImage;
	
	/**
	 * Load-more flag of the account grid; true only after an answer with return code 90 and a
	 * non-blank scroll key.
	 */
	public boolean hasMoreResults;
	
	/**
	 * Load-more flag of the household grid, kept by the same rule as hasMoreResults.
	 */
	private boolean householdHasMore;
	
	/**
	 * Paging cursor of the account search, sent as SCROLL_KEY when it is not blank.
	 */
	public String accountScrollKey = null;
	
	public ConfigSectionFragment accountGrid = null;
	public ConfigSectionFragment householdGrid = null;
	
	/**
	 * One configuration object shared by both grid constructors; each construction sets rowLayout,
	 * dataSource and sectionKey just before use, because the same object is rewritten for the
	 * other grid.
	 */
	public SectionConfig gridConfig = new SectionConfig();
	
	/**
	 * button to make a call 
	 */
	public ImageView callActionImage = null;
	
  public android.widget.SearchView searchView;
  
  public LinearLayout detailLayout;
  
  public String householdGridKey = "accHHListGrid";
  
  /**
   * Phone-only dialog that shows the tapped account; it is created anew for each tap.
   */
  public HouseholdAccountsFragment detailFragment = null;
		
	/**
	 * Account rows in display form; null makes the next getLinkedRowsFor call start a new list
	 * before it appends the entries of lastResponse.
	 */
	public LinkedList<HashMap<String, String>> accountItems = null;

  public View rootView;

  /**
   * Row map of the last tapped account; showAccountDetails adds accountNumber, corrNum and fromHH
   * to it and sends it on as the dialog parameters.
   */
  public HashMap accountData;


	/**
	 * Inflates the screen, wires the search box and, on tablets only, the four action images to
	 * this fragment, then places both grids in a single fragment transaction.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.cntcts_acc_view, container, false);

    // use our class as listener for typing and selecting search terms
    searchView = (android.widget.SearchView) rootView.findViewById(ViewIds.searchView);
		searchView.setOnCloseListener(this);
		searchView.setOnQueryTextListener(this);
		
		// On phones the search box gets a white background; tablets keep the layout's own colour.
		if (!isTablet(requireActivity())){
			searchView.setBackgroundColor(Color.WHITE);
		}
		
    if (isTablet(requireActivity())) {
      detailLayout = (LinearLayout) rootView.findViewById(ViewIds.cntcts_detail_view);
      webNavImage = (ImageView) rootView.findViewById(ViewIds.id_cntcts_acc_wb_nav);
      emailImage = (ImageView) rootView.findViewById(ViewIds.id_email_img);
      locationImage = (ImageView) rootView.findViewById(ViewIds.id_loc);
      
      callActionImage = (ImageView) rootView.findViewById(ViewIds.call_action_img);
      callActionImage.setOnClickListener(this);
      emailImage.setOnClickListener(this);
      webNavImage.setOnClickListener(this);
      locationImage.setOnClickListener(this);
      
      // The detail pane stays hidden until onItemResult fills it for a tapped account.
      detailLayout.setVisibility(View.INVISIBLE);
      
    }

		androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
											
		// When the view is rebuilt while an old grid still exists, its first visible row is kept
		// so the new grid opens at the same place.
		if (accountGrid != null) 
		  gridConfig.scrollPosition = accountGrid.firstVisibleItem;

		// Both grids start with pull-to-refresh and load-more turned on; showAccountGrid and
		// showHouseholdList later turn load-more on only when another page exists.
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		args.putBoolean("enableLoadMore", true);
		
		// gridConfig is one shared object. The account values are set and the account grid is
		// created before the household branch below overwrites rowLayout, dataSource and
		// sectionKey; headerLayout keeps the account value.
		gridConfig.rowLayout = R.layout.cntcts_acc_row_view;
		gridConfig.headerLayout = R.layout.cntcts_section_view;
		gridConfig.dataSource = this;
		gridConfig.sectionKey = accGridKey;
		
		accountGrid = new ConfigSectionFragment(gridConfig, args);
		accountGrid.stickyEnabled = true;
		accountGrid.alphabetEnabled = true;
	  accountGrid.indexMode = "alphabet";
	  accountGrid.sectionTitle = "shortName";
	  accountGrid.dividerColor = "#BCBCBC";
    accountGrid.dividerEnabled = true;
    accountGrid.showSectionList = true;
		accountGrid.setArguments(accountGrid.arguments);
		accountGrid.setArguments(args);
		
		// Replacing, rather than adding, drops any grid left in the container from an earlier
		// view.
		transaction.replace(ViewIds.cntctsAccGridContainer, accountGrid, null);

    // The household grid exists only on tablets, where it sits in the detail pane.
    if (isTablet(requireActivity())) {
      if (householdGrid != null) 
        gridConfig.scrollPosition = householdGrid.firstVisibleItem;

      Bundle householdArgs = new Bundle();
      householdArgs.putBoolean("enablePullToRefresh", true);
      householdArgs.putBoolean("enableLoadMore", true);
      
      gridConfig.rowLayout = R.layout.cntcts_accs_hh_list_row_view;
      
      gridConfig.dataSource = this;
      gridConfig.sectionKey = householdGridKey;
      
      householdGrid = new ConfigSectionFragment(gridConfig, householdArgs);
      householdGrid.stickyEnabled = true;
      householdGrid.interceptTouches = true;
      householdGrid.setArguments(householdGrid.arguments);
  
      householdGrid.messageText = "";
      
      householdGrid.setArguments(householdArgs);

      transaction.replace(ViewIds.contactsAccHHListContainer, householdGrid, null);      
    }
    
		// A single commit places both grids together; on phones it places only the account grid.
		transaction.commit();

		return rootView;
	}

	
	 /**
   * This method handles when the user types something in the search text box.
   */
  @Override
	public boolean onQueryTextChange(String newText) {

		// if the search text box is empty
		if (newText != null && newText.equals("")) {

		}
		// Returns false without acting on the text, so typing alone sends no request and a search
		// starts only from onQueryTextSubmit.
		return false;
	}
  

  /**
   * On phones opens the detail dialog with the tapped row's data. On tablets requests one page of
   * the households that contain the account, filtered by corrNum, searched with accNum and paged
   * by householdScrollKey.
   */
  public void showAccountDetails(String corrNum, String accNum){
    
    // Phone path; accountNumber and CorrNum were set by onItemResult and VerifyAccountHandler
    // before this runs.
    if (!isTablet(requireActivity())){
      
      detailFragment = new HouseholdAccountsFragment();
      detailFragment.homeScreen = homeScreen;

      // add the extras for the details screen
      Mark no = getListeners();
      accountData.put("accountNumber", accountNumber);
      accountData.put("corrNum", this.CorrNum);
      // The dialog reports back to this fragment through its listener field.
      detailFragment.listener = this;
      
      accountData.put("fromHH","false");
      // open the details fragment screen
      ScreenIntent intent = (ScreenIntent) no;
      intent.paramMap = accountData;
      intent.putExtra("TAG", "ContactsDetailsView");

      androidx.fragment.app.FragmentManager childManager = getFragmentManager();
      detailFragment.intentFactory = no;
      detailFragment.show(childManager, "phoneAccDetailView");
    }else{
      
      // Tablet path; createPage fills errInfo on failure, and then the error is shown and logged
      // and no request goes out.
      ErrorInfo errInfo = getCurrentPage();
      Connector c = createPage(
          "GetTotalHHListForAccsService", errInfo);
      if (errInfo.isError()) {
        openPage("onClick()", errInfo);
        logEvent(errInfo.message);
        return;
      }
      ParamMap params = c.getRequest();

       // Limits the search to the households of this account; for example corrNum 123 gives
       // ACCOUNT_GROUP_HOUSEHOLD{corrNum:123}.
       String household = "ACCOUNT_GROUP_HOUSEHOLD{corrNum:"
          + corrNum + "}";
       searchQuery = accNum;
      params.map.put("USER_ID", userId);
      params.map.put("QUERY_STRING", searchQuery);
      params.map.put("POSITIVE_FILTER", household);
      // Only a non-blank key is sent, so a null or empty cursor asks for the first page.
      if(householdScrollKey != null && householdScrollKey.trim().length() > 0){
          params.map.put("SCROLL_KEY", householdScrollKey);
      }
      
      params.map.put("DOMAIN", "ACCOUNT_GROUP_HOUSEHOLD");
      requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:200;queryString:"+searchQuery+";userId:"+userId+";positiveFilter:"+household+";scrollKey:"+householdScrollKey+";domain:ACCOUNT_GROUP_HOUSEHOLD;";

      
      showProgress("Verifying..", null);
      // The answer arrives in a SearchResponseHandler tagged with the service name, which then
      // takes the household path.
      c.disconnect(params, new SearchResponseHandler("GetTotalHHListForAccsService"));
    }
  }

  /**
   * Sends one page of the account search. The ELASTIC_SEARCH bundle value picks the service: with
   * TRUE the request carries no USER_ID and an empty default query, otherwise USER_ID comes from
   * the bundle and the default query filters by status. A typed search replaces the default query
   * with searchTerm and caps MAX_RESULT at 25.
   */
  public void showAccountDetailsSearch(){

    String isElasticSearch = ((ScreenController) activity).getBundle().getString("ELASTIC_SEARCH");
    // Marks the typed search as running until its answer is handled.
    if (searchActive) {
      queryPending = true;
    }
    ErrorInfo errInfo = getCurrentPage();
    Connector connect;
    
    if ("TRUE".equals(isElasticSearch)){
      connect = createPage(
        "GetTotalIbdOffIpAccsService_BXP3", errInfo);
      // On a createPage failure queryPending is cleared again, so that a later submit can still
      // send a request.
      if (errInfo.isError()) {
        queryPending = false;
        openPage("onClick()", errInfo);
        logEvent(errInfo.message);
        return;
      }
      ParamMap params = connect.getRequest();
      // The default query on this path is empty, so a page with no typed term is requested with an
      // empty QUERY_STRING.
      searchQuery = "";
      if (searchActive) {
        searchQuery = searchTerm;
        params.map.put("MAX_RESULT", "25");
      }
      
      // A non-blank cursor makes this a load-more request for the next page; a blank one starts
      // again at the first page.
      if(accountScrollKey != null && accountScrollKey.trim().length() > 0){
          params.map.put("SCROLL_KEY", accountScrollKey);
      }
      params.map.put("QUERY_STRING", searchQuery);
      params.map.put("DOMAIN", "ACCOUNT");
      requestLog = "Request:type:TYPEAHEAD;maxResults:25;queryString:"+searchQuery+";scrollKey:"+accountScrollKey+";domain:ACCOUNT;startIndex:1;";
      
      showProgress("Verifying..", null);
      connect.disconnect(params, new SearchResponseHandler("GetTotalIbdOffIpAccsService_BXP3"));
    }else{
      connect = createPage(
          "GetTotalIbdOffIpAccsService", errInfo);
      if (errInfo.isError()) {
        queryPending = false;
        openPage("onClick()", errInfo);
        logEvent(errInfo.message);
        return;
      }
      ParamMap params = connect.getRequest();

      // userId is kept in the field because the household search in showAccountDetails sends it as
      // well.
      userId = ((ScreenController) activity).getBundle().getString(
          "USER_ID");
      // Default query used for the initial list and for its load-more pages when no term is typed.
      searchQuery = "status:Open OR (status:Pending AND status:Closed)";
      if (searchActive) {
        searchQuery = searchTerm;
        params.map.put("MAX_RESULT", "25");
      }
      params.map.put("USER_ID", userId);
      params.map.put("QUERY_STRING", searchQuery);
      if(accountScrollKey != null && accountScrollKey.trim().length() > 0){
          params.map.put("SCROLL_KEY", accountScrollKey);
      }
      params.map.put("DOMAIN", "ACCOUNT");
      requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:25;queryString:"+searchQuery+";userId:"+userId+";scrollKey:"+accountScrollKey+";domain:ACCOUNT;";
      
      showProgress("Verifying..", null);
      connect.disconnect(params, new SearchResponseHandler("GetTotalIbdOffIpAccsService"));  
    }
    
  }
  
  /**
   * Returning true consumes the close event, so the SearchView skips its default clearing and
   * collapsing.
   */
  @Override
  public boolean onClose() {
    return true;
  }

  // used when submitting the query
  @Override
  public boolean onQueryTextSubmit(String query) {

    // A new query restarts paging: both cursors are emptied, accountItems is dropped so rows are
    // rebuilt from scratch, and the grid goes back to the top.
    accountScrollKey = "";
    householdScrollKey = "";
    accountItems = null;
    gridConfig.scrollPosition = 0;
   
    searchTerm = query;

    searchActive = true;
    
    // queryPending is set by showAccountDetailsSearch while a search runs and cleared when the
    // account answer arrives. A second submit before the answer arrives only updates searchTerm and sends
    // no second request.
    if (!queryPending) {
      showAccountDetailsSearch();
    } 
    // Returning false lets the SearchView carry out its default submit action as well.
    return false;
  }
  
  /**
   * Looks up a household by the value passed as GROUP_ID; VerifyGroupHandler then stores the group
   * and opens the household screen.
   */
  public void verifyGroup(String groupName) {
    ErrorInfo errInfo = getCurrentPage();
    Connector c = createPage(
        "VerifyGroupService", errInfo);
    if (errInfo.isError()) {
      openPage("onClick()", errInfo);
      logEvent(errInfo.message);
      return;
    }
    ParamMap params = c.getRequest();
    params.map.put("GROUP_ID", groupName);
    showProgress("Verifying...", null);
    c.disconnect(params, new VerifyGroupHandler());
  }

	  /**
	   * Handles the VerifyGroupService reply: it stops on an error reply or a RETURN_CODE other
	   * than "0", and otherwise saves the first group's id, description and creator to the cache
	   * and session bundle before dispatching to HouseHoldScreen.
	   */
	  public class VerifyGroupHandler extends Handler{

		    @Override
		    public void handleMessage(Message msg) {

		      try {
		    	// The progress indicator is closed first, so it disappears on every path below.
		    	finishPage();
		        SessionState response = (SessionState) msg.obj;

		        // When isReady is true the reply is handled as a failure: its ErrorInfo is shown
		        // and logged.
		        if (response.isReady()) {
		          ErrorInfo errorInfo = response
		              .getListener();
		          openPage("handleMessage()", errorInfo);
		          logEvent(errorInfo.message);
		          return;
		        }
		        
		        String returnCode = response
		            .getParam("RETURN_CODE");
		        String message = response.getParam("MESSAGE");

		        // Any code other than "0" is shown as an error that includes the server message.
		        if (!returnCode.equals("0")) {
		          ErrorInfo errorInfo = getCurrentPage();
		          errorInfo.reset();
		          errorInfo.message = "Received unsuccessful returnCode: "
		        	  + returnCode
		              + " message:"
		              + message;
		          openPage("handleMessage()", errorInfo);
		          logEvent(message);
		          return;
		        }
		        
		        NodeGroup group = response
		            .getGroup("GROUP");

		        arrRes = (ArrayList<Node>) group
		            .getChildren();
		        // An empty group only logs the not-recognized message and stays on this screen.
		        if(arrRes.size()>0)
		        {
		        	Node node = arrRes.get(0);
		        	String groupId = node.getAttribute("GROUP_ID");
		        	String groupDescription = node
		                .getAttribute("GROUP_DESCRIPTION");
		        	String creatorId = node.getAttribute("CREATOR_ID");
		        	
		        	// The cache keeps the last group so it can be read after this screen is gone.
		        	appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPID", groupId);
		        	appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_CREATORID", creatorId);
		        	appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_GRPDESC", groupDescription);
		        	
		        	((ScreenController) activity).getBundle().putString("GROUP_ID", groupId);
		        	((ScreenController) activity).getBundle().putString("GROUP_DESCRIPTION", groupDescription);
		        	((ScreenController) activity).getBundle().putString("CREATOR_ID", creatorId);
		        	
		        	// The listener object carries the group extras as the intent for the household
		        	// screen.
		        	Mark no = getListeners();
		            ScreenIntent intent = (ScreenIntent) no;
		            // add the extras for the household screen
		            intent.putExtra("groupId", groupId);
		            intent.putExtra("groupDescription", groupDescription);
		            intent.putExtra("groupCreatorId", creatorId);
		            
		            // Records the chosen group as a searchEvent under featureName.
		            ResultMap searchNode = new ResultMap();
		    		searchNode.setAttribute("GROUP_ID", groupId);
		    		searchNode.setAttribute("GROUP_DESCRIPTION", groupDescription);
		    		searchNode.setAttribute("CREATOR_ID", creatorId);
		    	
		    		((ScreenController)
		    		activity).addNode(featureName, "searchEvent", searchNode);
		        	
					ErrorInfo errInfo = getCurrentPage();
					dispatch("HouseHoldScreen", no, errInfo);
					if (errInfo.isError()) {
					}
		        } 
		        else
		        {
		        	 logEvent("AdvisorHub did not recognize the Group Name you entered. Check your entry and submit your request again.");
		        }

		      } catch (Exception e) {
		        // Any exception while reading the reply, such as a missing group or attribute, is
		        // reported instead of escaping the handler.
		        reportError("handleMessage()", e);
		      }
		    }

		  }
	  
  /**
   * Handles the replies of all three search services; serviceName selects the account or household
   * path, so one class serves both paging flows.
   */
  public class  SearchResponseHandler extends Handler{

    public String serviceName;
    
    public SearchResponseHandler(String serviceName) {
      this.serviceName = serviceName;
    }

    @Override
    public void handleMessage(Message msg) {
      try {
        // Closes the progress indicator before anything else, so it disappears even when the reply
        // is an error.
        finishPage();
        // Household replies leave queryPending unchanged, since only account searches set it.
        if (!"GetTotalHHListForAccsService".equals(serviceName)) {
          queryPending = false;
        }
        lastResponse = (SessionState) msg.obj;

        // When isReady is true the reply is handled as a failure and nothing is redrawn.
        if (lastResponse.isReady()) {
          ErrorInfo errorInfo = lastResponse
              .getListener();
          openPage("handleMessage()", errorInfo);
          logEvent(errorInfo.message);
          return;
        }

        String returnCode = lastResponse.getParam("OVERALL_RETURN_CODE");
        String message = lastResponse.getParam("ERROR_MESSAGE");
        
        requestLog = requestLog + "Response:returnCode:"+returnCode;

        NodeGroup group = lastResponse.getGroup("SEARCH_RESULTS");
        // Only the first SEARCH_RESULTS child is read; it carries SCROLL_KEY and TOTAL here and
        // ENTRIES for getLinkedRowsFor.
        Node resultNode = (Node) group.getChildren().toArray()[0];
        
        // Code 90 falls through to the success path as 0 does; every other non-zero code is logged
        // with status F.
        if (!returnCode.equals("0")) {
          if(returnCode.equals("90"))
          {

          }
          else{
            
            logFeatureAction("CNTCT_ACC", requestLog, "F", message);
            
            // A household failure empties groupItems and redraws the list, so households of an
            // earlier account do not remain; an account failure shows an error dialog instead.
            if("GetTotalHHListForAccsService".equals(serviceName)){
              groupItems = null;
              showHouseholdList();
            }else{
              ErrorInfo errInfo = getCurrentPage();
              errInfo.reset();
              errInfo.message = "Received unsuccessful returnCode: "
                  + returnCode
                  + " message:"
                  + message;
              openPage("handleMessage()", errInfo);
              logEvent(message);
            }
            return;
          }
        }

        // Both account services share this path; which one ran depends only on the ELASTIC_SEARCH
        // choice.
        if("GetTotalIbdOffIpAccsService".equals(serviceName) || "GetTotalIbdOffIpAccsService_BXP3".equals(serviceName)){
          searchCompleted = true;
          accountScrollKey = resultNode.getAttribute("SCROLL_KEY");
          totalCount = resultNode.getAttribute("TOTAL");
          // Paging goes on only when the code is 90 and SCROLL_KEY is not blank; for example code
          // 0 with key abc sets hasMoreResults false and empties the key, so onStatusUpdate
          // requests nothing more.
          if(accountScrollKey.isEmpty() || accountScrollKey.trim().isEmpty() || !returnCode.equals("90")){
            hasMoreResults = false;
            accountScrollKey = "";
          }else{
            hasMoreResults = true;
          }
          
          logFeatureAction("CNTCT_ACC", requestLog, "S", message);
          
          // Creates the grid the first time, otherwise refreshes it from the new lastResponse.
          showAccountGrid();
          
        }else if("GetTotalHHListForAccsService".equals(serviceName)){
          
          logFeatureAction("CNTCT_ACC", requestLog, "S", message);
          
          // Same paging rule as the account path, applied to the household cursor and flag.
          householdScrollKey =  resultNode.getAttribute("SCROLL_KEY");
          if(householdScrollKey.isEmpty() || householdScrollKey.trim().isEmpty() || !returnCode.equals("90")){
            householdHasMore = false;
            householdScrollKey = "";
          }else{
            householdHasMore = true;
          }
         
          // The household list is drawn only on tablets, the only place where its grid exists.
          if (isTablet(requireActivity())){
            showHouseholdList();
          }
        }
        
      } catch (Exception e) {
        reportError("handleMessage()", e);
      }
    }
  }
	
  /**
   * Handles the VerifyAccountService reply by taking CORR_NUM and ACCOUNT_NUMBER from the first
   * ACCOUNT child, then calls showAccountDetails to open the phone dialog or load the household
   * list.
   */
  public class VerifyAccountHandler extends Handler{
	    @Override
	    public void handleMessage(Message msg) {
	      try {
	        finishPage();
	        // This reply also replaces lastResponse, which the grids read their rows from.
	        lastResponse = (SessionState) msg.obj;

	        if (lastResponse.isReady()) {
	          ErrorInfo errorInfo = lastResponse
	              .getListener();
	          openPage("handleMessage()", errorInfo);
	          logEvent(errorInfo.message);
	          return;
	        }
	        String returnCode = lastResponse
	            .getParam("RETURN_CODE");
	        String message = lastResponse
	            .getParam("MESSAGE");

	        if (!returnCode.equals("0")) {
	          ErrorInfo errorInfo = getCurrentPage();
	          errorInfo.reset();
	          errorInfo.message = "Received unsuccessful returnCode: "
	              + returnCode
	              + " message:"
	              + message;
	          openPage("handleMessage()", errorInfo);
	          logEvent(message);
	          return;
	        }

	        NodeGroup group = lastResponse.getGroup("ACCOUNT");
	        arrRes = (ArrayList<Node>) group.getChildren();
	        // An empty ACCOUNT group makes get(0) throw, and the catch below reports it.
	        Node node = arrRes.get(0);
	        CorrNum = node.getAttribute("CORR_NUM");
	        lastAccessedAccount = node.getAttribute("ACCOUNT_NUMBER");
	        
	        // The number passed on is accountNumber from the tapped row, set in onItemResult.
	        showAccountDetails(CorrNum,accountNumber);
	        
	      } catch (Exception e) {
	        reportError("handleMessage()", e);
	      }
	    }
	 }

  /**
   * Day phone of the tapped account, as shown in the tablet detail pane.
   */
  public String workPhone;

	  /**
	   * Tap callback from either grid, told apart by scrollKey. An account tap resets household
	   * paging, verifies the account and, on tablets, fills the detail pane from the row map; a
	   * household tap verifies the group by its description.
	   */
	  @Override
		public void onItemResult(HashMap itemData, int position, String scrollKey) {
		  if (scrollKey.equals(accGridKey)) {
	      // Null makes the following household search start at the first page.
	      householdScrollKey = null;
        
	      if (isTablet(requireActivity())){
	        detailLayout.setVisibility(View.VISIBLE);
          // Brings the detail pane back to its top for the new account.
          ScrollView scrollView = (ScrollView)getView().findViewById(ViewIds.detailView);
          scrollView.smoothScrollTo(0, 0);
	      }
	      
		    // Drops the previous account's households so the new list is rebuilt from the next
		    // reply.
		    groupItems = null;
		    // String.valueOf turns a missing acctNum into the text "null".
		    accountNumber = String.valueOf(itemData.get("acctNum"));
		    
		    accountData = itemData;
		    
	      ErrorInfo errInfo = getCurrentPage();

	      Connector c = createPage(
	          "VerifyAccountService", errInfo);
	      // On a createPage failure the error is shown and no verify request is sent, but the
	      // detail pane below is still filled.
	      if (errInfo.isError()) {
	        openPage("onClick()", errInfo);
	      } else {
	        ParamMap params = c.getRequest();
	        params.map.put("ACCOUNT_NUMBER", accountNumber);
	        showProgress("Verifying...", null);
	        c.disconnect(params,
	            new VerifyAccountHandler());
	      }
	      
	      // The pane is filled right away from the tapped row and does not wait for the verify
	      // reply.
	      if(isTablet(requireActivity())){
		      String entityName = String.valueOf(itemData.get("entityName"));
		      this.entityName = String.valueOf(itemData.get("entityName"));
		      TextView tvEntityName = ((TextView) getView().findViewById(ViewIds.id_acc_entity_name));
		      tvEntityName.setText(entityName);
		      
		      entityName = String.valueOf(itemData.get("entityName"));
		      String acctNum = accountNumber;
		      TextView tvNameAcctNum = (TextView) getView().findViewById(ViewIds.id_cntcts_details_acc_entity_name);
	        // For example entity ALPHA with account 123 is shown as "ALPHA  (123)", with two
	        // spaces.
	        tvNameAcctNum.setText(new StringBuilder().append(entityName).append("  (").append(acctNum).append(")").toString());
	        
	        // A missing acctType becomes "null" through String.valueOf, which is shown as an empty
	        // text.
	        String acctType = String.valueOf(itemData.get("acctType")).equals("null") ? "" :String.valueOf(itemData.get("acctType"));
          TextView tvAcctType = (TextView) getView().findViewById(ViewIds.id_cntcts_details_acc_type_name);
          tvAcctType.setText(acctType);
	        
		      workPhone = String.valueOf(itemData.get("dayPhone"));
		      TextView tvWorkPhone = (TextView) getView().findViewById(ViewIds.id_cntcts_acc_work_num);
		      tvWorkPhone.setText(workPhone);
		      
		      String cellNum = String.valueOf(itemData.get("eveningPhone"));
		      TextView tvCellNum = ((TextView) getView().findViewById(ViewIds.id_cntcts_acc_cell_num));
		      tvCellNum.setText(cellNum);
		      
		      this.address = String.valueOf(itemData.get("address"));
		      TextView tvAddress = ((TextView) getView().findViewById(ViewIds.id_cntcts_acc_Addr));
	        tvAddress.setText(this.address);	        
	        
	        String dob = String.valueOf(itemData.get("dob"));
	        TextView tvDob = ((TextView) getView().findViewById(ViewIds.id_cntcts_dob));
          tvDob.setText(dob);
          
          this.email = String.valueOf(itemData.get("eMailId"));
          TextView tvEmail = ((TextView) getView().findViewById(ViewIds.id_cntcts_acc_email_id));
          tvEmail.setText(this.email);
          
	      }

	    } else if(scrollKey.equals(householdGridKey)){
	        // A household row carries groupDesc, which verifyGroup sends as GROUP_ID.
	        groupDescription = String.valueOf(itemData.get("groupDesc"));
	        verifyGroup(groupDescription);
        }
		}

  /**
   * Household rows in display form; null makes the next getLinkedRowsFor call start a new list
   * from lastResponse.
   */
  public LinkedList<HashMap<String, String>> groupItems = null;

  
  /**
   * Each resume resets the search box through showLoading, which starts the first account search
   * only if none has completed yet.
   */
  @Override
  public void onResume() {
    super.onResume();
    showLoading();
  }
  
  /**
   * Tablet mode comes from a boolean resource, so its value follows the resource configuration of
   * the device.
   */
  public static boolean isTablet(Context context) {
    return context.getResources().getBoolean(BoolRes.isTablet);
  }
  
  /**
   * Every key gets the same map, which binds the section header view to the ##SECTION_NAME##
   * placeholder.
   */
  @Override
  public HashMap<Integer, String> getStringMap(String key) {

    HashMap<Integer, String> config = new HashMap<Integer, String>();
    config.put(ViewIds.section_id, "##SECTION_NAME##");
    return config;
  }

  /**
   * Called when section fragment wants data
   */
  @Override
  public List<HashMap<Integer, String>> getListMapsFor(String key) {

    List<HashMap<Integer, String>> data = new ArrayList<HashMap<Integer, String>>();

    // accountItems must already have been built by getLinkedRowsFor; a null list throws here.
    if (key.equals(accGridKey)) {
      ArrayList<HashMap<Integer, String>> accountRows = new ArrayList<HashMap<Integer, String>>();
      Iterator<HashMap<String, String>> iter = accountItems.iterator();
      // a single row maps the view ids to the keys of the account items
      if (iter.hasNext()) {
        HashMap<String, String> cbi = iter.next();

        HashMap<Integer, String> row = new HashMap<Integer, String>();

        row.put(ViewIds.id_cntcts_entity_name, "entityName");
        row.put(ViewIds.id_cntcts_shortName_categoryCode, "categoryCodeShortName");
        row.put(ViewIds.name_initial, "initials");
        row.put(ViewIds.section_title, "section_title");
      
        accountRows.add(row);
      }
      
      return accountRows;
      
    } else if (key.equals(householdGridKey)) {

      // groupItems must already have been built by getLinkedRowsFor; each entry yields its
      // description and bracketed name.
      Iterator<HashMap<String, String>> iter = groupItems.iterator();
      while (iter.hasNext()) {
        HashMap<String, String> cbi = iter.next();

        HashMap<Integer, String> row = new HashMap<Integer, String>();

        row.put(ViewIds.id_cntcts_acc_hh_desc, cbi.get("groupDesc"));
        row.put(ViewIds.id_cntcts_acc_hh_name, cbi.get("groupName"));

        data.add(row);
      }
    }

    return data;

  }

  /**
   * Puts the search UI back in its idle state: the query is emptied without a submit, the box is
   * collapsed and focus is dropped so the keyboard does not open.
   */
  @Override
  public void showLoading() {

    if (isTablet(requireActivity())) {
      detailLayout.setVisibility(View.INVISIBLE);
    }
    searchView.setQuery("",false);
    searchActive = false;
    searchView.setIconifiedByDefault(false);
    searchView.setIconified(true);
    searchView.setFocusable(false);
    searchView.clearFocus();
    
    // The first account search runs only until an answer has been processed; after that, resumes
    // keep the loaded rows.
    if (!searchCompleted) {
      accountItems = null;
      showAccountDetailsSearch();
    }
    // The grid opens at its top after the reset.
    gridConfig.scrollPosition = 0;
  }

  /**
   * Turns the entries of lastResponse into row maps for the requested grid and appends them to the
   * cached list; with no reply yet it returns the current list, which may be empty.
   */
  @Override
  public LinkedList<HashMap<String, String>> getLinkedRowsFor(String key) {
    if (key.equals(accGridKey)) {

      if (accountItems == null) accountItems = new LinkedList<HashMap<String, String>>();

      // Before any reply the new empty list is returned, so the grid shows no rows.
      if (lastResponse == null) return accountItems;

      NodeGroup group = lastResponse.getGroup("SEARCH_RESULTS");
      Node resultNode = (Node) group.getChildren().toArray()[0];

      NodeGroup entriesGroup = resultNode.getGroup("ENTRIES");
      ArrayList<Node> accountError = (ArrayList<Node>) entriesGroup.getChildren();

      for (int i=0; i < accountError.size(); i++) {
        Node entryNode = accountError.get(i);
        // Entries without an ACCOUNT_DATA child add no row.
        final Node node = entryNode.getChild("ACCOUNT_DATA");

        if (node != null) {
          // Commas get a space after them and runs of spaces shrink to one; the name is then cut
          // before the first comma. For example "ALPHA,BETA  GAMMA" becomes "ALPHA", whose
          // initials are "A".
          String entityName = node.getAttribute("ENTITY_NAME").trim().replaceAll(",", ", ").replaceAll(" +", " ");
          if (entityName.contains(",")) {
            entityName = entityName.substring(0, entityName.indexOf(","));
          }
          String initials = "--";
          // Several words give the first letters of the first and last word, for example "ALPHA
          // BETA GAMMA" gives "AG"; an empty name keeps "--".
          if(entityName.length() > 0 && entityName.contains(" "))
          {
              initials = entityName.split(" ")[0].substring(0, 1) + entityName.split(" ")[entityName.split(" ").length-1].substring(0, 1);
          }
          else if(entityName.length() > 0){
            initials = entityName.substring(0, 1);
          }
          final String nameInitials = initials;

          // The anonymous map subclass reads its values from the final node and nameInitials
          // captured above.
          HashMap<String, String> categoryCodeShortName = new HashMap<String, String>() {
            {
              put("entityName", toTitleCase(node.getAttribute("ENTITY_NAME")));
              put("shortName", node.getAttribute("SHORT_NAME"));
              put("categoryCode", node.getAttribute("CATEGORY_CODE"));
              put("acctNum", node.getAttribute("ACCOUNT_NUMBER"));
              put("dayPhone", node.getAttribute("DAY_PHONE_NUMBER"));
              put("eveningPhone", node.getAttribute("EVE_PHONE_NUMBER"));
              put("dob", node.getAttribute("FORMATTED_BIRTH_DATE"));
              put("eMailId", node.getAttribute("EMAIL_ID"));
              put("acctType", node.getAttribute("ACCT_TYPE"));
              put("address", node.getAttribute("ACCOUNT_ADDRESS"));
              put("initials", nameInitials);
              // For example SHORT_NAME X with CATEGORY_CODE Y gives "X (Y)", the text bound to the
              // row's second view.
              put("categoryCodeShortName", String.format("%s (%s)", node.getAttribute("SHORT_NAME"),node.getAttribute("CATEGORY_CODE")));
            }
          };

         accountItems.add(categoryCodeShortName);
        }
      }

      return accountItems;
      
    } else {

      // Every key other than accGridKey takes the household branch.
      if (groupItems == null) groupItems = new LinkedList<HashMap<String, String>>();

      if (lastResponse == null) return groupItems;

      NodeGroup group = lastResponse.getGroup("SEARCH_RESULTS");
      Node resultNode = (Node) group.getChildren().toArray()[0];
      NodeGroup errorGroup = resultNode.getGroup("ENTRIES");
      // A reply without ENTRIES leaves the list as it is, which is empty after a failure cleared
      // it.
      if(errorGroup == null){
        return groupItems;
      }
      ArrayList<Node> groupError = (ArrayList<Node>) errorGroup.getChildren();

      for (int i=0; i < groupError.size(); i++) {
        Node entryNode = groupError.get(i);
        final Node node = entryNode.getChild("GROUP_DATA");
        if (node != null) {
          HashMap<String, String> groupDescription = new HashMap<String, String>() {
            {
              put("groupDesc", node.getAttribute("GROUP_DESC"));
              // The group name is shown wrapped in parentheses, for example "(X)".
              put("groupName", '('+node.getAttribute("GROUP_NAME")+')');
            }
          };

          groupItems.add(groupDescription);

        }
      }

      return groupItems;
    }
  }

  /**
   * Called by a grid as it scrolls toward its end; asks for the next page of that grid when one is
   * known to exist.
   */
  @Override
  public void onStatusUpdate(int position, String scrollKey) {
    
    // hasMoreResults serves the account grid and householdHasMore the household grid. Each is cleared before each load-more
    // request, so repeated scroll callbacks send only one request until a response sets it again.
    if(scrollKey.equals(householdGridKey) ? !householdHasMore : !hasMoreResults){
      return;
    }
    
    // A blank cursor means there is no further page, even if the flag is set.
    if (scrollKey.equals(accGridKey)) {
      if(accountScrollKey == null || accountScrollKey.trim().isEmpty()){
        return;
      }

      // Cleared before sending, so repeated callbacks wait for the reply before paging again.
      hasMoreResults = false;
      showAccountDetailsSearch();

    } else if(scrollKey.equals(householdGridKey)){
      if(householdScrollKey == null || householdScrollKey.trim().isEmpty()){
        return;
      }
      householdHasMore = false;
      // Requests the next household page with the stored corrNum, account number and
      // householdScrollKey.
      showAccountDetails(CorrNum, accountNumber);
      
    }
  }

  
  /**
   * Household Screen
   * Shows the household list grid of the selected account, or refreshes it if it already exists.
   */
  public void showHouseholdList() {

    // Tablet only, since the household grid lives in the detail pane.
    if (isTablet(requireActivity())) {

      androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    
      if (householdGrid != null) 
        gridConfig.scrollPosition = householdGrid.firstVisibleItem;

      Bundle args = new Bundle();
      args.putBoolean("enablePullToRefresh", true);
      
      if(lastResponse != null){
        String returnCode = lastResponse
          .getParam("OVERALL_RETURN_CODE");
        
        // Load-more is switched on only with a non-blank cursor and return code 90 in the last
        // reply.
        if(householdScrollKey != null && householdScrollKey.trim().length() > 0 && returnCode != null && returnCode.equalsIgnoreCase("90")){
            args.putBoolean("enableLoadMore", true);
        }  
      }
      
      // The shared gridConfig is set back to household values because the account grid may have
      // rewritten it.
      gridConfig.rowLayout = R.layout.cntcts_accs_hh_list_row_view;
      
      if(isTablet(requireActivity())){
        gridConfig.dataSource = this;
      }
      
      gridConfig.sectionKey = householdGridKey;
      
      // The first call creates and commits the grid; later calls reuse it and only change
      // load-more and refresh, so args built above take effect only at creation.
      if(householdGrid == null){
        
        householdGrid = new ConfigSectionFragment(gridConfig, args);
        householdGrid.stickyEnabled = true;
        householdGrid.interceptTouches = true;
        householdGrid.setArguments(householdGrid.arguments);
        
        householdGrid.setArguments(args);
        
        transaction.replace(ViewIds.contactsAccHHListContainer, householdGrid, null);
        transaction.commit();
      }else{
        
       householdGrid.loadMoreEnabled= householdHasMore;
        
        // With more pages the grid is refreshed; otherwise its sections are rebuilt from the final
        // list.
        if(householdHasMore){
          householdGrid.refresh();
        }else{
          householdGrid.reloadSections();
        }
        
      }
    }
  }
  
  
  /**
   * Shows the accounts grid, or refreshes it if it already exists.
   */
  public void showAccountGrid() {

    // A shown answer ends the typed search, so another submit may send a request.
    if(searchActive){
      queryPending = false;
    }
    androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
                  
    if (accountGrid != null) 
      gridConfig.scrollPosition = accountGrid.firstVisibleItem;

    Bundle args = new Bundle();
    args.putBoolean("enablePullToRefresh", true);
    
    if(lastResponse != null){
      String returnCode = lastResponse
        .getParam("OVERALL_RETURN_CODE");
      
      if(accountScrollKey != null && accountScrollKey.trim().length() > 0 && returnCode != null && returnCode.equalsIgnoreCase("90")){
          args.putBoolean("enableLoadMore", true);
      }  
    }
    
    // The shared gridConfig is set back to account values because the household grid may have
    // rewritten it.
    gridConfig.rowLayout = R.layout.cntcts_acc_row_view;
    gridConfig.headerLayout = R.layout.cntcts_section_view;
    gridConfig.dataSource = this;
    gridConfig.sectionKey = accGridKey;
    
    // The first call creates and commits the grid; later calls only update load-more and refresh
    // it.
    if(accountGrid == null){
      accountGrid = new ConfigSectionFragment(gridConfig, args);
      accountGrid.stickyEnabled = true;
      accountGrid.setArguments(accountGrid.arguments);

      accountGrid.setArguments(args);
      
      accountGrid.indexMode = "alphabet";
      accountGrid.sectionTitle = "shortName";
      accountGrid.alphabetEnabled = true;
      accountGrid.showSectionList = true;
      accountGrid.dividerEnabled = true;
      transaction.replace(ViewIds.cntctsAccGridContainer, accountGrid, null);
      transaction.commit();
    }else{
      accountGrid.loadMoreEnabled= hasMoreResults;
      
      if(hasMoreResults){
        accountGrid.refresh();
      }else{
        accountGrid.reloadSections();
      }
    // For example 50 loaded rows with TOTAL 120 shows "50 of 120"; the footer is set only when the
    // grid already exists.
    accountGrid.footerText = String.format("%d of %s", accountItems.size(), totalCount);
    }
  }

  

  /**
   * Handles the tablet action images; appInstance.restart runs on every click before the view id
   * is checked.
   */
  @Override
  public void onClick(View v) {
    
    int id = v.getId();
    
    appInstance.restart();
    
    // Stores the last account and its name, or an empty string when there is no name, before
    // dispatching to AccountsScreen.
    if (id == ViewIds.id_cntcts_acc_wb_nav){
      appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", lastAccessedAccount);
      appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME",(entityName != null && !"".equals(entityName) ? entityName : ""));
      
      ErrorInfo errorInfo = getCurrentPage();
      dispatch("AccountsScreen", getListeners(), errorInfo);
    }

    // Opens a map view of the address stored by the last account tap.
    if(id == ViewIds.id_loc){
      // The address is URL-encoded and appended to the map query.
      startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
              Uri.parse(new StringBuilder().append("http://maps.google.com/maps?q=").append(Uri.encode(address)).toString())));
    }
    // Offers a chooser of mail apps prefilled with the account's address; if no app can take the
    // intent the exception is only logged.
    if(id == ViewIds.id_email_img){        	
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
        emailIntent.setType("message/rfc822"); 
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject of email"); 
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body of email"); 
		try{  
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }catch(ActivityNotFoundException ex)  
		{  
          Log.e("Exception", "Exception caught", ex);  
        }  
    }
  }

 /**
  * Full reset of the list: both cursors and both cached row lists are cleared, typed-search mode
  * ends and the box is emptied without a submit, then the first account page is fetched.
  */
 @Override
 public void reloadPage() {
   appInstance.restart();
   accountScrollKey = "";
   householdScrollKey = "";
   accountItems = null;
   groupItems = null;
   searchActive = false;
   searchView.setQuery("", false);
   showAccountDetailsSearch();
   // Set after the request is sent; the grid is redrawn only when the reply arrives, and then
   // opens at the top.
   gridConfig.scrollPosition = 0;
 }

}
