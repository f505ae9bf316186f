/*
 * Shows one account's contact details in a fragment and lists the account's households below them,
 * loading the households from a service one page at a time. onResume calls refreshView, which
 * fills the views from accountDetails, resets paging and calls fetchHouseholds. The reply reaches
 * ServiceHandler, which stores it in response, updates scrollKey and hasMore and calls
 * setupHouseholdList. The child ConfigSectionFragment then reads rows back from this fragment
 * through getLinkedRowsFor and getListMapsFor. onStatusUpdate asks for the next page while hasMore
 * is set, and the fetched rows accumulate in groupList.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;

import app.ui.contract.Connector;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;

import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the PageView data source for its own household list, so the list fragment calls back
 * into getLinkedRowsFor, getListMapsFor, onItemResult and onStatusUpdate.
 */
public class HouseholdAccountsFragment extends ScreenFragment implements PageView
{ public String entityName, corrNum, accountNumber, dayPhone, email, address , selectedGroupDesc;
   
   /**
    * Set only when intentFactory is non-null. refreshView leaves the views unfilled while it is null.
    */
   public HashMap accountDetails;
   /**
    * Child list showing the households. onCreateView makes a new one each time the view is built,
    * so setupHouseholdList usually updates an existing list rather than creating one.
    */
   public ConfigSectionFragment listFragment = null;
   /**
    * Section key given to the list. onItemResult and onStatusUpdate ignore callbacks whose key
    * differs from it.
    */
   public String listTag = "accHHListGrid";
   public SectionConfig listConfig = new SectionConfig();
   /**
    * Rows gathered across pages. getLinkedRowsFor creates it lazily and appends to it, and
    * refreshView clears it before a fresh first-page fetch.
    */
   public LinkedList<HashMap<String, String>> groupList = null;
   /**
    * Last reply stored by ServiceHandler; getLinkedRowsFor parses it, and while it is null that
    * method returns groupList unchanged.
    */
   public SessionState response;
   /**
    * Built in fetchHouseholds and extended with the return code in handleMessage, then passed to
    * logFeatureAction as the request/response record.
    */
   public String requestLog = null;
   /**
    * Paging cursor. Null or blank means the next request asks for the first page; handleMessage
    * sets it to an empty string once the last page has arrived.
    */
   public String scrollKey = null;
   /**
    * Set only after a reply with return code "90" and a non-blank SCROLL_KEY; onStatusUpdate
    * clears it before fetching, so a page is requested only once.
    */
   public boolean hasMore;
   /**
    * Receives verifyGroup when a household row is tapped, so it must be assigned before the list
    * can be used.
    */
   public AccountsFragment listener;
   public View rootView;
   public ImageView backButton, navButton, emailButton,locationButton, callButton = null;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Resources aResources = requireActivity().getResources();
      // On non-tablet devices the fragment is shown frameless with a full-screen theme.
      if (!aResources.getBoolean(BoolRes.isTablet)) {
         setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
      }
	  // The account fields come from the ScreenIntent's paramMap; without an intentFactory,
	  // accountDetails stays null and refreshView does nothing.
	  if(intentFactory != null){
		  accountDetails = ((ScreenIntent)intentFactory).paramMap;
	  }
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
	   rootView = inflater.inflate(R.layout.detail_view, container, false);
	   backButton = (ImageView) rootView.findViewById(ViewIds.detail_back);
	   backButton.setOnClickListener(this);
	   navButton = (ImageView) rootView.findViewById(ViewIds.id_cntcts_acc_wb_nav);
	   emailButton = (ImageView) rootView.findViewById(ViewIds.id_email_img);
	   locationButton = (ImageView) rootView.findViewById(ViewIds.id_loc);
	   callButton = (ImageView) rootView.findViewById(ViewIds.call_action_img);
	   callButton.setOnClickListener(this);
	   emailButton.setOnClickListener(this);
	   navButton.setOnClickListener(this);
	   locationButton.setOnClickListener(this);
	   TextView TextName = (TextView) rootView.findViewById(ViewIds.titleName);
	   androidx.fragment.app.FragmentManager aManager = getChildFragmentManager();
	   androidx.fragment.app.FragmentTransaction aRequest = aManager.beginTransaction();
	   Bundle flags = new Bundle();
	   // Keeps the scroll position of the previous list when the view is rebuilt, so the new list
	   // can reopen at the same row.
	   if(listFragment != null){
		   listConfig.scrollPosition = listFragment.firstVisibleItem;
	   }
	   flags.putBoolean("enablePullToRefresh", true);
	   flags.putBoolean("enableLoadMore", true);
	   listConfig.rowLayout = R.layout.cntcts_accs_hh_list_row_view;
	   // This fragment is the list's data source, so rows come from getLinkedRowsFor and
	   // getListMapsFor below.
	   listConfig.dataSource = this;
	   listConfig.sectionKey = listTag;
	   listFragment = new ConfigSectionFragment(listConfig, flags);
	   listFragment.stickyEnabled = true;
	   listFragment.interceptTouches = true;
	   listFragment.setArguments(listFragment.arguments);
	   // setArguments replaces the bundle set on the line above, so the list fragment ends with
	   // flags as its arguments.
	   listFragment.setArguments(flags);
	   aRequest.replace(ViewIds.contactsAccHHListContainer, listFragment, null);
	   aRequest.commit();
	   return this.rootView;
   }
   
   /* Fills the detail views from the passed-in account data and loads the account's households. */
   public void refreshView() {
	   TextView orig = null,detailsNameView = null,accountTypeView = null,workPhoneView = null;
	   // Without account data there is nothing to show and no households are fetched.
	   if (accountDetails == null) return;
	   ((TextView)getView().findViewById(ViewIds.id_hh_acc_num)).setVisibility(View.GONE);
	   orig = (TextView)getView().findViewById(ViewIds.id_acc_entity_name);
	   // String.valueOf turns a missing key into the text "null", so absent fields display as
	   // "null" rather than failing.
	   String yycorrNum = String.valueOf(accountDetails.get("entityName"));
	   entityName = String.valueOf(accountDetails.get("entityName"));
	   orig.setText(entityName);
	   
	   accountNumber = String.valueOf(accountDetails.get("accountNumber"));
	   corrNum = String.valueOf(accountDetails.get("corrNum"));
      
	   yycorrNum = String.valueOf(accountDetails.get("entityName"));
	   detailsNameView = (TextView)getView().findViewById(ViewIds.id_cntcts_details_acc_entity_name);
	   // Title plus number, for example entityName "Lee Trust" and accountNumber "7001" give "Lee
	   // Trust  (7001)".
	   detailsNameView.setText((entityName + "  ("+ accountNumber +")"));
      
	   String phone = String.valueOf(accountDetails.get("acctType"));
	   accountTypeView = (TextView)getView().findViewById(ViewIds.id_cntcts_details_acc_type_name);
	   String NamePhone = "";
	   // A missing acctType would print as "null"; comparing against that text leaves the view
	   // empty instead.
	   if(!String.valueOf(accountDetails.get("acctType")).equals("null")){
		   NamePhone = String.valueOf(accountDetails.get("acctType"));
	   }
	   accountTypeView.setText(NamePhone);
      
	   phone = String.valueOf(accountDetails.get("dayPhone"));
	   dayPhone = String.valueOf(accountDetails.get("dayPhone"));
	   workPhoneView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_work_num);
	   workPhoneView.setText(dayPhone);
	     
	   TextView contactView = null;
	   phone = String.valueOf(accountDetails.get("eveningPhone"));
	   String cell = String.valueOf(accountDetails.get("eveningPhone"));
	   contactView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_cell_num);
	   contactView.setText(cell);
	    
	   phone = String.valueOf(accountDetails.get("address"));
	   address = String.valueOf(accountDetails.get("address"));
	   contactView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_Addr);
	   contactView.setText(address);
	    
	   phone = String.valueOf(accountDetails.get("dob"));
	   String dob = String.valueOf(accountDetails.get("dob"));
	   contactView = (TextView)getView().findViewById(ViewIds.id_cntcts_dob);
	   contactView.setText(dob);
	    
	   phone = String.valueOf(accountDetails.get("eMailId"));
	   email = String.valueOf(accountDetails.get("eMailId"));
	   contactView = (TextView)getView().findViewById(ViewIds.id_cntcts_acc_email_id);
	   contactView.setText(email);
	    
	   String errMsg = String.valueOf(accountDetails.get("errorMsg"));
	   String isError = String.valueOf(accountDetails.get("isError"));
	    
	   // The account data can carry its own error flag; when it is "true", the message is logged
	   // but the fields are still shown.
	   if("true".equals(isError)){
		   logEvent( String.valueOf(accountDetails.get("errorMsg")));
	   }
	   // scrollKey is reset to null here, so the request carries no SCROLL_KEY and returns the
	   // first page.
	   scrollKey = null;
	   hasMore = false;
	   // Clearing the rows first makes the new fetch replace the list instead of appending to rows
	   // from an earlier visit. groupList is still null before the list's first callback.
	   if(groupList != null) groupList.clear();
	   fetchHouseholds(corrNum, accountNumber);
   }
   
   @Override
   public void onResume(){
	   super.onResume();
	   refreshView();
   }

   /**
    * posFil is the corrNum and qStr the account number. The request is built from the current
    * page; if creating it reports an error, the error page is opened and nothing is sent. For
    * corrNum "42" the filter becomes "ACCOUNT_GROUP_HOUSEHOLD{corrNum:42}".
    */
   public void fetchHouseholds(String posFil, String qStr){
		ErrorInfo anError = this.getCurrentPage();
		Connector aConnection = this.createPage("GetTotalHHListForAccsService", anError);
		if (anError.isError()) { this.openPage("onClick()", anError); this.logEvent(anError.message); return; }	
		ParamMap aParams = aConnection.getRequest();
		String userId = ((ScreenController)activity).getBundle().getString("USER_ID");
		String positiveFilter = "ACCOUNT_GROUP_HOUSEHOLD{corrNum:"+ posFil + "}";
		aParams.map.put("USER_ID", userId);
		aParams.map.put("QUERY_STRING", qStr);
		aParams.map.put("POSITIVE_FILTER", positiveFilter);
		// SCROLL_KEY is sent only for a non-blank cursor, so null or "" asks for the first page.
		if(scrollKey != null && scrollKey.trim().length() > 0 ){
			aParams.map.put("SCROLL_KEY", scrollKey);
		}
		aParams.map.put("DOMAIN", "ACCOUNT_GROUP_HOUSEHOLD");
		
		// String concatenation prints a null scrollKey as "null" in this log text.
		requestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:200;queryString:" + qStr + ";userId:" + userId + ";positiveFilter:" + positiveFilter + ";scrollKey:" + scrollKey + ";domain:ACCOUNT_GROUP_HOUSEHOLD;";
		this.showProgress("Verifying..", null);
		// Sends the parameters with a handler tagged with the same service name, which
		// handleMessage checks before updating the list.
		aConnection.disconnect(aParams, new ServiceHandler("GetTotalHHListForAccsService"));
	 }
   
   @Override
   public void onClick(View view) {
       // Each branch below is an independent if on the view id, so only the branch matching the
       // tapped view acts. restart runs for every click.
       int id = view.getId();
	   appInstance.restart();
       if( id == ViewIds.detail_back ){
    	   // Closes this screen only when it was shown under the "phoneAccDetailView" tag;
    	   // otherwise the back tap has no effect.
    	   androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) getFragmentManager().findFragmentByTag("phoneAccDetailView");
    	   if(fragment != null){
    		   fragment.dismiss();
		   }
       }
       if( id == ViewIds.id_cntcts_acc_wb_nav ){
    	  // Caches the account number and name before switching screens. An empty name is stored
    	  // as "" so no earlier name is left behind.
    	  appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
    	  if(entityName != null && !"".equals(entityName)){
    		  appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", entityName);
    	  }else{
    		  appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", "");
    	  }
    	  ErrorInfo anError = this.getCurrentPage();
		  this.dispatch("AccountsScreen", this.getListeners(), anError);
       }
 	   if(id == ViewIds.id_loc){	   
 		   Intent mapsAppInt;
 		   // An address of "null" is turned into an empty query. Uri.encode escapes the rest, for
 		   // example "1 Main St" becomes "1%20Main%20St".
 		   mapsAppInt = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( (new StringBuilder()).append("http://maps.google.com/maps?q=").append(Uri.encode("null".equals(address) ? "" : address)).toString() ));
 		   startActivity(mapsAppInt);
 	   }
       if (id == ViewIds.id_email_img) {
 		  Intent intent = new Intent(Intent.ACTION_SEND); // ACTION_SEND
 		  intent.setType("message/rfc822");
 		  intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
 		  intent.putExtra(Intent.EXTRA_SUBJECT, "subject of email");
 		  intent.putExtra(Intent.EXTRA_TEXT, "body of email");
 		// Without a mail app the chooser start throws ActivityNotFoundException, which is only
 		// logged.
 		try {
 		    startActivity(Intent.createChooser(intent, "Send mail..."));
 		} catch (android.content.ActivityNotFoundException ex) {
 			Log.e("Exception", "Exception caught", ex);
 		}
 	  }
       if( id == ViewIds.call_action_img ){
    	   // If the permission is missing and the system says a rationale should be shown, the
    	   // activity bundle is marked "DENIED" and permission is requested again. It is also
    	   // requested while no "DENIED" mark exists. Once the mark exists and no rationale is
    	   // due, only a message is logged. Request code 0 matches onRequestPermissionsResult.
    	   if (androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED) {
     		  if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CALL_PHONE)) {
     			 ((ScreenController)activity).getBundle().putString(Manifest.permission.CALL_PHONE, "DENIED");
     			 requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
     		  }else if(!"DENIED".equalsIgnoreCase(((ScreenController)activity).getBundle().getString(Manifest.permission.CALL_PHONE))){
     			 requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0); 
     		  }else{ logEvent("In order to work properly, FieldDesk needs permission to access your Phone.");}
    	   }else{
    		   // A call is offered only for a dayPhone that is not "N/A", null or empty.
    		   if(!"N/A".equalsIgnoreCase(dayPhone)){
                   if( dayPhone != null && !"".equals(dayPhone)){
 	        		   AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
 	        		   builder.setMessage("Do you want to make a call?");
 	        		   builder.setTitle("Outgoing Call");
 	        		   builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
 	        		   {  @Override public void onClick(DialogInterface dialog, int which) { Intent intent = new Intent(Intent.ACTION_CALL); // ACTION_CALL
 		        		   // ACTION_CALL places the call directly, which is why the CALL_PHONE
 		        		   // check and the confirmation dialog come first.
 		        		   intent.setData(Uri.parse(new StringBuilder().append("tel:").append(dayPhone).toString())); // phone NUMBER
                           startActivity(intent);
 	        		   }});
 	        		   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
 	        		   { @Override public void onClick(DialogInterface dialog, int which) { }});
 	        		   builder.show();
 	        	   }
         	   }
       	   }
	    }
   }
   
   /**
    * Turns each household in groupList into a map from row view id to text, in the same order. It
    * relies on getLinkedRowsFor having created groupList first.
    */
   @Override
   public List<HashMap<Integer,String>> getListMapsFor(String sectionKey) {
	   
      ArrayList<HashMap<Integer,String>> aList = new ArrayList<HashMap<Integer,String>>();
      for(HashMap<String, String> groupDetail: groupList) {
    	 HashMap<Integer,String> rendering = new HashMap<Integer,String>();
         rendering.put(ViewIds.id_cntcts_acc_hh_desc, groupDetail.get("groupDesc"));
         rendering.put(ViewIds.id_cntcts_acc_hh_name, groupDetail.get("groupName"));
        aList.add(rendering);
      }
      return aList;
   }
   
   /**
    * Appends the households from the current response to groupList and returns the whole list, so
    * pages accumulate. For example, 3 entries on the first page and 2 on the next give 5 rows.
    * Entries without GROUP_DATA are skipped.
    */
   @Override
   public LinkedList<HashMap<String, String>> getLinkedRowsFor(String sectionKey) {
	      if(groupList == null ) groupList = new LinkedList<HashMap<String, String>>();
	      if(this.response == null ) return groupList;
	      // The first child of SEARCH_RESULTS holds the result grid, the same node handleMessage
	      // reads SCROLL_KEY from.
	      Object[] aList = this.response.getGroup("SEARCH_RESULTS").getChildren().toArray();
	      Node aCompleteGrid = (Node) aList[0];
	      NodeGroup entries = aCompleteGrid.getGroup("ENTRIES");
	      if(entries == null ) return groupList;
	      ArrayList<Node> nodes = (ArrayList) entries.getChildren();
	      int i=0;
	      for(i=0; i<nodes.size();i++) {
	            Node eachNode = nodes.get(i);
	            Node inside = eachNode.getChild("GROUP_DATA");
	            if(inside != null ){
		            final Node groupData = inside;
		            HashMap<String, String> groupDetail = new HashMap<String, String>() {
		                { put("groupDesc", groupData.getAttribute("GROUP_DESC")); put("groupName", "("+ groupData.getAttribute("GROUP_NAME") +")");}
		            }; 
		            groupList.add(groupDetail);
	            }
	      }
	      return groupList;
   }
   
   @Override
   public void onItemResult(HashMap viewMap, int viewPosition, String sectionKey) {
      if(sectionKey.equals(listTag)) { 
    	// Passes the tapped household's description to the listener. Taps from other sections are
    	// ignored by the key check.
    	selectedGroupDesc = String.valueOf(viewMap.get("groupDesc"));
    	listener.verifyGroup(selectedGroupDesc);
      }
   }
   
   @Override
   public void onStatusUpdate(int percent, String sectionKey) {
	 // Acts as the list's load-more trigger. hasMore is cleared before fetching, so further status
	 // updates while a request is pending send nothing until the reply sets it again.
	 if( !hasMore ) return;
     if(sectionKey.equals(listTag)) {
        if( scrollKey != null && !scrollKey.trim().isEmpty()){
    		hasMore = false;
    		fetchHouseholds(corrNum, accountNumber);
        }
     }
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	     // Request code 0 is the one used in onClick. A grant shows the same call confirmation as
	     // onClick, and a denial does nothing.
	     switch (requestCode) {
	        case 0:{
	           if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	   if(!"N/A".equalsIgnoreCase(dayPhone)){
	                   if(dayPhone != null && !"".equals(dayPhone)){
		        		   AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		        		   builder.setMessage("Do you want to make a call?");
		        		   builder.setTitle("Outgoing Call");
		        		   builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		        		   { @Override public void onClick(DialogInterface dialog, int which) { Intent intent = new Intent(Intent.ACTION_CALL); // ACTION_CALL
			        		   intent.setData(Uri.parse(new StringBuilder().append("tel:").append(dayPhone).toString())); // phone NUMBER
		                       startActivity(intent);
		        		   }});
		        		   builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		        		   {  @Override public void onClick(DialogInterface dialog, int which) { } });
		        		   builder.show();
		        	   }
	        	   }
	           }
	        }
	     }
   }
   
   /**
    * An inner class, so handleMessage writes the outer fragment's response, scrollKey and hasMore
    * directly.
    */
   public class ServiceHandler extends Handler {
	      public String serviceName;
	      public ServiceHandler(String name) { serviceName = name; }
	      @Override
	      public void handleMessage(Message msg) {
	         try {
	        	// finishPage runs first, so it runs on every path, including errors.
	        	finishPage();
	            response = (SessionState) msg.obj;
	            // When isReady is true, the reply is treated as an error: the listener's ErrorInfo
	            // is shown and logged, and the list is left as it is.
	            if(response.isReady()) {
	               ErrorInfo anError = response.getListener();
	               openPage("handleMessage()", anError);
	               logEvent(anError.message);
	               return;
	            }
	            String returnCode = response.getParam("OVERALL_RETURN_CODE");
	            String message = response.getParam("ERROR_MESSAGE");
	            requestLog += "Response:returnCode:" + returnCode ;
	            Node aCompleteGrid = (Node) response.getGroup("SEARCH_RESULTS").getChildren().toArray()[0];
	            // "0" and "90" both count as success. For example, "90" with SCROLL_KEY "k1" sets
	            // hasMore true and scrollKey "k1". "0", or a blank key, sets hasMore false and
	            // scrollKey "", which marks the last page.
	            if(returnCode.equals("0") || returnCode.equals("90") ) { /*there was success.. extract data and add sections to the page*/
	               if("GetTotalHHListForAccsService".equals(serviceName)){
	            	  logFeatureAction("ACC_DETAIL", requestLog,"S", message);
	            	  scrollKey = aCompleteGrid.getAttribute("SCROLL_KEY");
	            	  if( scrollKey.isEmpty() || scrollKey.trim().isEmpty() || !returnCode.equals("90")){
						hasMore = false; scrollKey = "";
	            	  }else{ hasMore = true; }
	            	  setupHouseholdList(HouseholdAccountsFragment.this);
	               }
	            } else {				//If there is a failure..
	               // Any other return code opens an error page with the code and message and logs
	               // the request as failed, without touching the list.
	               ErrorInfo anError = getCurrentPage();
		           anError.setFailure();
	               anError.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
	               openPage("handleMessage()", anError);
	               logFeatureAction("ACC_DETAIL", requestLog,"F", message);
	               return;
	            }
	         } catch(Exception e) {
	            // Any exception in parsing, such as a reply without SEARCH_RESULTS children, ends
	            // here and is reported.
	            reportError("handleMessage()", e);
	         }
	      }
   }

   /**
    * Creates and attaches the list only if none exists. Otherwise, load-more on the existing list
    * follows hasMore: refresh is used while more pages remain, and reloadSections on the last
    * page.
    */
   public static void setupHouseholdList(HouseholdAccountsFragment thisObject ) {
	   androidx.fragment.app.FragmentManager aManager = thisObject.getChildFragmentManager();
	   androidx.fragment.app.FragmentTransaction aRequest = aManager.beginTransaction();
	   if(thisObject.listFragment != null){
		   thisObject.listConfig.scrollPosition = thisObject.listFragment.firstVisibleItem;
	   }
       Bundle flags = new Bundle();
       flags.putBoolean("enablePullToRefresh", true);
       // Load-more is enabled for a newly created list only while a paging cursor exists.
       if( thisObject.scrollKey != null && thisObject.scrollKey.trim().length() > 0){
    	   flags.putBoolean("enableLoadMore", true);
       }
       thisObject.listConfig.rowLayout = R.layout.cntcts_accs_hh_list_row_view;
       thisObject.listConfig.dataSource = thisObject;
       thisObject.listConfig.sectionKey = thisObject.listTag;
       if (thisObject.listFragment == null) {
          thisObject.listFragment = new ConfigSectionFragment(thisObject.listConfig, flags);
          thisObject.listFragment.stickyEnabled = true; 
          thisObject.listFragment.interceptTouches = true;
          thisObject.listFragment.setArguments(thisObject.listFragment.arguments);
          thisObject.listFragment.setArguments(flags);
          aRequest.replace(ViewIds.contactsAccHHListContainer, thisObject.listFragment, null);
    	  aRequest.commit();
       } else {
    	  thisObject.listFragment.loadMoreEnabled = thisObject.hasMore;
    	  if(thisObject.listFragment.loadMoreEnabled){
    		  thisObject.listFragment.refresh();
    	  }else{ 
          	  thisObject.listFragment.reloadSections();
    	  } 
       }
   }
   
}
