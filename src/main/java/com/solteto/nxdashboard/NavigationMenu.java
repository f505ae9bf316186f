/*
 * Builds a navigation drawer and turns its clicks into screen changes. onCreateView reads the
 * client name, last login and entitlement nodes from the controller's bundle. groupChildren turns
 * those entitlements, plus tablet, app-version and notification flags, into an ordered map of
 * group titles to child labels, which feeds SettingsListAdapter. Group expansion and child clicks
 * then either dispatch to named screens or show dialog fragments, using position switches that
 * depend on the order the map was built in. The logout button sends recents data to two services
 * and then asks for confirmation before calling a logout service, and ServiceHandler handles each
 * reply. The listeners rely on activity and appContext from onAttach and on groupChildren from
 * onCreateView, so these must run before any click.
 */
package com.solteto.nxdashboard;

import com.solteto.netx360.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.myday.BooleanIds;
import app.myday.ColorIds;
import app.myday.SettingsListAdapter;
import app.myday.ViewIds;
import alerts.fyi.FeedbackFormFragment;
import alerts.fyi.MarketIndicesFragment;
import alerts.fyi.MessageCenterFragment;
import app.ui.contract.AppContext;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import com.solteto.nxmyclient.RecentlyViewedView;
import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One object serves as the fragment, the page-event receiver, the logout click listener and the
 * list's expand, collapse and child-click listener, so all navigation state sits in the public
 * fields below.
 */
public class NavigationMenu extends ScreenFragment implements PageView, View.OnClickListener,
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener{
	 public Button logoutButton;
	 /**
	  * Replaced by every reply that reaches ServiceHandler, whichever of the three services sent
	  * it.
	  */
	 public SessionState serviceResponse;
	 /**
	  * Set from the application in onAttach and fetched again after a successful logout;
	  * onChildClick and onGroupExpand call restart on it, so it must be non-null before any menu
	  * click.
	  */
	 public AppContext appContext = null;
	 public ExpandableListView navigationList;
	 public SettingsListAdapter menuAdapter;
	 /**
	  * Holds the keys of groupChildren in insertion order, so the group positions used in
	  * onChildClick and onGroupExpand index into this order.
	  */
	 public List<String> groupTitles;
	 public Boolean isTablet;
	 public LinkedHashMap<String, List<String>> groupChildren;
	 /**
	  * The client entitlement node, with the practice entitlement node attached as a child, so
	  * groupChildren can read both from one node.
	  */
	 public Node entitlements;
	 public RecentlyViewedView recentlyViewedView;

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // attachToRoot is false because the fragment framework adds the returned view to the
		 // container itself.
		 View root = inflater.inflate(R.layout.navigation_menu, container, false);
		 ((AppCompatActivity) requireActivity()).getSupportActionBar();
		 // The client name is upper-cased below without a null check, so the bundle must carry
		 // CLIENT_NAME.
		 String clientName = ((ScreenController)activity).getBundle().getString("CLIENT_NAME");
		 String lastLogin = ((ScreenController) activity).getBundle().getString("LAST_LOGIN");
		 
		 logoutButton = (Button) root.findViewById(ViewIds.id_logout);
		 logoutButton.setOnClickListener(NavigationMenu.this);
		 
		 TextView titleTextView = (TextView) root.findViewById(ViewIds.navigationDraw_clientName);
		 titleTextView.setText(clientName.toUpperCase());
			
		 TextView textView =(TextView)root.findViewById(ViewIds.navigationDraw_lastLogin);
 		 // With no stored last login, the label is made INVISIBLE rather than GONE, so it still
 		 // takes up its layout space.
 		 if(lastLogin == null) {
 		 	textView.setVisibility(View.INVISIBLE);
 		 	
		 }
		 else {
		 textView.setText("Last Login " + lastLogin);
		 }
		 navigationList = (ExpandableListView) root.findViewById(ViewIds.navigationMenuList);

		 // getNode's result is dereferenced on the next line, so MyClientEntitlement must be
		 // present; attaching MyPracticeEntitlement as a child is what lets groupChildren call
		 // getChild on it.
		 entitlements = ((ScreenController)activity).getBundle().getNode("MyClientEntitlement");
		  entitlements.putChild("MyPracticeEntitlement", ((ScreenController)activity).getBundle().getNode("MyPracticeEntitlement"));
		  isTablet = isTabletDevice(requireActivity()) ? true : false;
		  String activeAppVersion = lookup("activeAppVersion");
		  String settings = ((ScreenController)activity).getBundle().getString("enableNotification");
		
		  // The version flag is true only for "v2" and the notification flag only for "true", both
		  // ignoring case; either flag adds the Settings group.
		  LinkedHashMap<String, List<String>> menuMap =  groupChildren(entitlements, isTablet, "v2".equalsIgnoreCase(activeAppVersion), "true".equalsIgnoreCase(settings));
		  groupChildren = menuMap;
		  // Copying from keySet keeps the adapter's group indexes in the LinkedHashMap's insertion
		  // order.
		  groupTitles = new ArrayList<String>(groupChildren.keySet());
		  menuAdapter = new SettingsListAdapter(requireActivity(), groupTitles, groupChildren);
		  navigationList.setAdapter(menuAdapter);
		 navigationList.setOnGroupExpandListener(this);
		 navigationList.setOnGroupCollapseListener(this);
		 navigationList.setOnChildClickListener(this);
		 // Passing null hides the default expand indicators for both groups and children.
		 navigationList.setGroupIndicator(null);
		 navigationList.setChildIndicator(null);
		 navigationList.setChildDivider(getResources().getDrawable(ColorIds.white));
			
		 return root;
	}
	 
	 /**
	  * Builds the menu in a LinkedHashMap, so insertion order fixes the group positions: Home 0,
	  * My Day 1, My Clients 2, My Practice 3, then an optional Settings, then Feedback, Privacy
	  * Statement and Terms of Use. Home, Settings, Feedback, Privacy Statement and Terms of Use
	  * get empty lists, so they act as plain entries that onGroupExpand handles. For example, with
	  * v2 and notifications both false there is no Settings group, and Feedback lands at 4 instead
	  * of 5.
	  */
	 private static LinkedHashMap<String, List<String>> groupChildren(Node entitlements, boolean isTablet, boolean v2, boolean enableNotification) {
			
		 List<String> myDayItems;
		 List<String> homeItems ;
		 List<String> myClientItems;
		 List<String> settingItems;
		 List<String> feedbackItems;
		 List<String> privacyItems;
		 List<String> termsofuse;
		 
		 LinkedHashMap<String, List<String>> menuMap = new LinkedHashMap<String, List<String>>();
			
		 homeItems = new ArrayList<String>();
		 myDayItems = new ArrayList<String>();
		 myClientItems = new ArrayList<String>();
		 settingItems = new ArrayList<String>();
		 feedbackItems = new ArrayList<String>();
		 privacyItems = new ArrayList<String>();
		 termsofuse = new ArrayList<String>();
		
		 // onChildClick reads this group by childPosition, so any reordering here must be mirrored
		 // in its cases; without the tablet-only Clock entry, FYI Alerts moves from 7 to 6.
		 myDayItems.add("Communication Center");
		 myDayItems.add("Get Quotes");
		 myDayItems.add("Watch Lists");
		 myDayItems.add("Market Indices");
		 myDayItems.add("Feedback");
		 myDayItems.add("Search Contacts");
		 if (isTablet) {
			 myDayItems.add("Clock");
		 }
		 	myDayItems.add("FYI Alerts");
			
		 	myClientItems.add("Recently Viewed");
			// Each flag starts as a string that is not "True", so when the entitlement node is
			// null every item gated on these flags stays hidden.
			String enableRedTail = "enableRedTail";
			String enableMgp = "enablenMGP";
			String enableSalesforce = "enablenSF";
			String enableNotes = "enablenNotes";
			String wirelessTrading = "wirelessTrading";
			if(entitlements != null) {
				wirelessTrading = entitlements.getAttribute("wirelessTrading");
				enableNotes = entitlements.getAttribute("enablenNotes");
				enableRedTail = entitlements.getAttribute("enableRedTail");
				enableMgp = entitlements.getAttribute("enablenMGP"); 
				enableSalesforce = entitlements.getAttribute("enablenSF");
			}	
			// Putting the literal first means a missing attribute returns false instead of
			// throwing, so Trade is simply left out.
			if("True".equalsIgnoreCase(wirelessTrading)) {
				 myClientItems.add("Trade");
			}
			// Accounts and Households are always present, but their positions shift with
			// entitlements (Accounts is 1 without Trade and 2 with it), which is why onChildClick
			// matches this group by tag.
			myClientItems.add("Accounts");
			myClientItems.add("Households");
			String enableRDC = null;
			String enableACHRequest = null;
			String enableCheckRequest = null;
			// Each payment item needs its attribute both present and equal to "true", ignoring
			// case; otherwise its local stays null and the item is skipped.
			if(entitlements != null && entitlements.getAttribute("enablenRDC") != null) {
				enableRDC = entitlements.getAttribute("enablenRDC");
			}
			if(entitlements != null && entitlements.getAttribute("enableCheckRequest") != null) {
				enableCheckRequest = entitlements.getAttribute("enableCheckRequest");
			}
			if(entitlements != null && entitlements.getAttribute("enableAchRequest") != null) {
				enableACHRequest = entitlements.getAttribute("enableAchRequest");
			}	
			if(enableRDC != null && enableRDC.equalsIgnoreCase("True")) {
				myClientItems.add("Check Deposit");
			}	
			if(enableCheckRequest != null && enableCheckRequest.equalsIgnoreCase("True")) {
				myClientItems.add("Check Request");
			}
			if(enableACHRequest != null && enableACHRequest.equalsIgnoreCase("True")) {
				myClientItems.add("ACH Request");
			}
			if(enableNotes != null) {
				if(enableNotes.equalsIgnoreCase("True")) {
				}
			}
			// The three integration items below are added only on tablets, each behind its own
			// entitlement flag.
			if(isTablet) {
				if(enableRedTail != null && enableRedTail.equalsIgnoreCase("True")) {
					myClientItems.add("RedTail");
				}
			}
			if(isTablet) {
				if(enableMgp != null && enableMgp.equalsIgnoreCase("True")) {
					myClientItems.add("MoneyGuidePro");
				}
			}
			if(isTablet) {	
				if(enableSalesforce != null && enableSalesforce.equalsIgnoreCase("True")) {
					myClientItems.add("Salesforce");
				}
			}
			// My Practice items are also matched by tag; All Accounts and Opportunities are always
			// present.
			List<String> myPracticeItems = new ArrayList<String>();
			myPracticeItems.add("All Accounts");
			// getChild is dereferenced whenever the entitlement node exists, which relies on
			// onCreateView having attached MyPracticeEntitlement.
			if(entitlements != null && "True".equalsIgnoreCase(entitlements.getChild("MyPracticeEntitlement").getAttribute("ifaEntitlement"))) {
				myPracticeItems.add("FYI");
			}
			 myPracticeItems.add("Opportunities");
			 if(entitlements != null) {
				String commView = entitlements.getChild("MyPracticeEntitlement").getAttribute("allAccountCommSummaryView");
				if(commView != null && commView.equalsIgnoreCase("True") ) {
					myPracticeItems.add("My Revenue");
				}
			}	
			String enableProposals = entitlements != null ? entitlements.getChild("MyPracticeEntitlement").getAttribute("enableProposals") : null;
			if(isTablet && "TRUE".equalsIgnoreCase(enableProposals)) {
			}
			menuMap.put("Home", homeItems);
			menuMap.put("My Day", myDayItems);
			menuMap.put("My Clients", myClientItems);
			menuMap.put("My Practice", myPracticeItems);
		 	// Settings goes between My Practice and Feedback only under one of the two flags;
		 	// onGroupExpand adjusts positions when it is absent.
		 	if(v2 || enableNotification) {
				menuMap.put("Settings", settingItems);
		 	}
			menuMap.put("Feedback", feedbackItems);
			menuMap.put("Privacy Statement", privacyItems);
			menuMap.put("Terms of Use", termsofuse);
			return menuMap ;
	}    
	 @Override
	public void onResume() {
		 super.onResume();
	}
	 @Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		 ErrorInfo info;
		 // The row tag is cast to String and compared with the labels built in groupChildren, so
		 // it must be non-null for groups 2 and 3.
		 String tag = (String) v.getTag();
		 appContext.restart();
		 ((ScreenController) activity).detach();
		 Node entitlements = ((ScreenController)activity).getBundle().getNode("MyPracticeEntitlement");
			
		 switch (groupPosition) {
		 case 1:
			 switch (childPosition) {
			 // Tablets show Communication Center as a dialog fragment; phones dispatch to a full
			 // screen.
			 case 0:
					info = getCurrentPage();
					if (isTabletDevice(requireActivity())) {
						androidx.fragment.app.FragmentManager i = getFragmentManager();
						new MessageCenterFragment().show(i, "comm_center");
					}
					else
					dispatch("CommunicationCenterScreen", null, info);
						break;
			 case 1:
					info = getCurrentPage();
					androidx.fragment.app.FragmentManager i = getFragmentManager();
					new QuickQuotesView().show(i, "phonequotes");
					break;
			 case 2:
			 		info = getCurrentPage();
			 		dispatch("WatchListScreen", null, info);
			 		break;
			 case 3:
			 		info = getCurrentPage();
					if (isTabletDevice(requireActivity())) {
						androidx.fragment.app.FragmentManager i1 = getFragmentManager();
						new MarketIndicesFragment().show(i1, "MarketIndicesView");	
					}
					else
			 			dispatch("MarketIndicesScreen", null, info);
			 		break;
			 case 4:
					info = getCurrentPage();
					androidx.fragment.app.FragmentManager ii = getFragmentManager();
					new FeedbackFormFragment().show(ii, "tablet_feedback");
					break;
			 case 5:
				 	info = getCurrentPage();
				 	dispatch("ContactsScreen", null, info);
			 		break;
			 case 6:
				 	if (isTabletDevice(requireActivity())) {
				 		info = getCurrentPage();
				 		dispatch("MarketClockScreen", null, info);
				 		break;
				 	}
				 	// Phones have no Clock item, so this position is FYI Alerts.
			 case 7:
			 		// Reached from position 7 on tablets and, by fall-through, from position 6 on
			 		// phones.
			 		info = getCurrentPage();
			 		dispatch("AlertsScreen", null, info);
			 		break;
			 	
			 }
			 break;
		 case 2:
			 info = getCurrentPage();
			 // Labels are compared ignoring case; a tag that matches no branch does nothing.
			 if(tag.equalsIgnoreCase("Trade")) {
				 dispatch("TradeScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("Recently Viewed")){
				 // On tablets, Recently Viewed opens as a dialog that gets homeScreen and a
				 // listener tagged RecentlyViewedScreen; the cast requires getListeners to return
				 // a ScreenIntent.
				 if (isTabletDevice(requireActivity())) {
				 recentlyViewedView = new RecentlyViewedView();
				 recentlyViewedView.homeScreen = homeScreen;
			     Mark mark = getListeners();
			     ((ScreenIntent) mark).putExtra("TAG", "RecentlyViewedScreen");
			     androidx.fragment.app.FragmentManager i2 = getFragmentManager();
			     recentlyViewedView.intentFactory = mark;
			     recentlyViewedView.show(i2, "RecentlyViewedView");
			   }
			   else	 
			     dispatch("RecentlyViewedScreen", null, info);
			   // This break leaves the outer switch directly, with the same effect as the other
			   // branches reaching the break after the if chain.
			   break;
			 }
			 else if(tag.equalsIgnoreCase("Accounts")) {
			 		dispatch("AccountsScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("Households")) {
			 		dispatch("HouseHoldScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("Check Deposit")) {
			 		// Check Deposit opens the web screen when ENABLE_STREAMLINE_RCD is "true"
			 		// (ignoring case), and the native screen otherwise.
			 		dispatch(("true".equalsIgnoreCase(((ScreenController) activity).getBundle().getString("ENABLE_STREAMLINE_RCD")))? "CheckDepositWebScreen" : "CheckDepositScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("ACH Request")) {
			 		dispatch("ACHRequestScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("Check Request")) {
			 		dispatch("CheckRequestScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("New Notes")) {
					dispatch("NotesScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("RedTail")) {
					dispatch("RedTailScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("MoneyGuidePro")) {
					dispatch("MoneyGuideScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("Salesforce")) {
					dispatch("SalesForceScreen", null, info);
			 }	
			 
			 break;
		 case 3:
			 info = getCurrentPage();
			 if(tag.equalsIgnoreCase("All Accounts")) {
			 		dispatch("AllAccountsScreen", null, info);
			 }	
			 else if(tag.equalsIgnoreCase("Opportunities")) {
			 		dispatch("OpportunitiesScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("My Revenue")) {
			 		dispatch("MyRevenueScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("FYI")) {
			 		dispatch("FYIScreen", null, info);
			 }
			 else if(tag.equalsIgnoreCase("Proposals")) {
			 		dispatch("ProposalsScreen", null, info);
			 }
			 break;	 
		 
		// Groups 0 and 4 and above have empty child lists, so their clicks arrive through
		// onGroupExpand instead.
		default:
			break;
		}
		return false;
	}
	@Override
	public void onClick(View v) 
	{

		// Only the logout button registers this listener, but the equality check keeps any other
		// view from triggering logout.
		if (v.equals(logoutButton)) {

			 ErrorInfo info = getCurrentPage();
			 // createPage records any setup failure in info, which is checked before the connector
			 // is used.
			 Connector connector = createPage("SendUserDataService", info);
			 if (info.isError()) {
			    openPage("onClick()", info);
			    logEvent(info.message);
			 }
			 else {
				 	ParamMap request = connector.getRequest();
					try {
						// Without a RECENTS node nothing is sent for this service, and logout
						// continues anyway.
						Node root = ((ScreenController)activity).getBundle().getNode("RECENTS");
						if(root!=null){
							NodeGroup ac = root.getGroup("ACCOUNT");
							NodeGroup gp = root.getGroup("GROUP");
							ArrayList<Node> recentAccounts = null;
							if(ac != null)
								recentAccounts = (ArrayList<Node>)ac.getChildren();
							ArrayList<Node> recentGroups = null;
							if(gp != null)
								recentGroups = (ArrayList<Node>)gp.getChildren();
							// A new entry is created after each put, so each array slot holds its
							// own object instead of every slot sharing one object that later puts
							// overwrite.
							JSONObject entry = new JSONObject();
							JSONArray account = new JSONArray();
							JSONObject object = new JSONObject();
							if(recentAccounts != null) {
								int i =0;
								for(i=0;i<recentAccounts.size();i++) {
									Node node = recentAccounts.get(i);
									entry.put("acctNum",node.getAttribute("ACCOUNT_NUMBER"));
									entry.put("name",node.getAttribute("NAME"));
									account.put(i,entry);
									entry=new JSONObject();
								}
							}
							
							JSONArray group = new JSONArray();
							if(recentGroups != null) {
								int i =0;
								for(i=0;i<recentGroups.size();i++) {
									Node node = recentGroups.get(i);
									entry.put("id",node.getAttribute("ID"));
									entry.put("name",node.getAttribute("NAME"));
									entry.put("creator",node.getAttribute("CREATOR_ID"));
									group.put(i,entry);
									entry=new JSONObject();
								}
							}	
							// The payload is one object whose GROUP key holds the group array,
							// such as {"GROUP":[{"id":..,"name":..,"creator":..}]}, sent as
							// JSON_STRING.
							object.put("GROUP", group);
							String jsonString = object.toString();
							request.map.put("JSON_STRING", jsonString);
							// The reply is delivered to a ServiceHandler named for this service,
							// so handleMessage can branch on it.
							connector.disconnect(request, new ServiceHandler("SendUserDataService"));
						}
					}catch (Exception e) {
						reportError("handleMessage()", e);
					}
				}
			
			 // The second request runs whatever the first one's outcome was.
			 ErrorInfo recentsInfo = getCurrentPage();
			 connector = createPage("StoreUsrRecentSvc", recentsInfo);
			 
			 if (recentsInfo.isError()) {
			    openPage("onClick()", recentsInfo);
			    logEvent(recentsInfo.message);
			 }
			 else {
				 	ParamMap request = connector.getRequest();
					try {
						Node root = ((ScreenController)activity).getBundle().getNode("RECENTS");
						if(root!=null){
							
							NodeGroup ac = root.getGroup("ACCOUNT");
							ArrayList<Node> recentAccounts = null;
							if(ac != null)
								recentAccounts = (ArrayList<Node>)ac.getChildren();
							
							JSONObject entry = new JSONObject();
							JSONObject object = new JSONObject();
							
							if(recentAccounts != null) {
								int i =0;
								for(i=0;i<recentAccounts.size();i++) {
									Node node = recentAccounts.get(i);
									
									entry.put("acctNum",node.getAttribute("ACCOUNT_NUMBER"));
									entry.put("name",node.getAttribute("NAME"));
									// Accounts are keyed by 1-based position, so two recent
									// accounts give {"Account1":{...},"Account2":{...}}.
									object.put("Account"+(i+1), entry);
									entry=new JSONObject();
								}
							}
							
							String jsonString = object.toString();
							request.map.put("ACCOUNTS_LIST", jsonString);
							// A progress indicator is shown before sending; ServiceHandler calls
							// finishPage first on every reply.
							showProgress("verifying...", null);
							connector.disconnect(request, new ServiceHandler("StoreUsrRecentSvc"));
						}
					}catch (Exception e) {
						Log.e("Exception", "Exception caught", e);
						
					}
				}
				
			 
			// Both recents requests are sent before this dialog appears, so choosing CANCEL does
			// not undo them.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireActivity());
		 	alertDialogBuilder.setTitle("NetX360");
		 	alertDialogBuilder.setMessage("You have requested to logout and close the application."+ 
		 	"Do you Wish to Continue?").setPositiveButton("OK",
		 		  new DialogInterface.OnClickListener() {
		 		    @Override
					public void onClick(DialogInterface dialog,int id) {
		 		    	((ScreenController) activity).getBundle().putString("LoggedIn", "false");
		 		    	ErrorInfo info = getCurrentPage();
		 		    	Connector connector = createPage("LogoutService", info);
		 		    	if (info.isError()) {
		 		    		openPage("onClick()", info);
		 		    		logEvent(info.message);
		 		    	}
		 		    	else {
		 		    		ParamMap request = connector.getRequest();
		 		    		request.map.put("ACTION", "LOG_OUT");
		 		    		showProgress("Logging out...", null);
		 		    		connector.disconnect(request, new ServiceHandler("LogoutService"));
		 		    	}
		 		    }
		 		  })
		 	.setNegativeButton("CANCEL",	new DialogInterface.OnClickListener() {
		 			@Override
					public void onClick(DialogInterface dialog, int id) {
		 				dialog.cancel();
		 			}
		 		});
		 	alertDialogBuilder.show();	
		}
	}
	/**
	 * One handler is created per request and keyed by service name; the no-argument Handler
	 * constructor binds it to the looper of the creating thread, which is the UI thread in
	 * onClick.
	 */
	public class ServiceHandler extends Handler {
		public String serviceName;
		 public ServiceHandler(String serviceName){
			this.serviceName = serviceName;
		 }
		 @Override
		 public void handleMessage(Message msg) {
			try {
				finishPage();
				serviceResponse = (SessionState) msg.obj;
				// When isReady is true, the reply's ErrorInfo goes to openPage and is logged, and
				// no service-specific handling runs.
				if (serviceResponse.isReady()) {
					ErrorInfo info = serviceResponse.getListener();
					openPage("handleMessage()", info);
					logEvent(info.message);
				}
				else {
					String returnCode;
					String message;
					ErrorInfo info;
					if ("LogoutService".equals(serviceName)) {
						 returnCode = serviceResponse.getParam("RETURN_CODE");
						 message = serviceResponse.getParam("MESSAGE");
						 info = getCurrentPage();
						// Any return code other than "0" is reported as a failure; a missing
						// RETURN_CODE throws and ends in the catch below.
						if (!returnCode.equals("0")) {
							info.setFailure();
							info.message = "Received unsuccessful returnCode: "+ returnCode+ " message:"+message;
							openPage("handleMessage()", info);
							logEvent(message);
						}
						else {
							 // On success the session is cleared and the login screen is picked:
							 // AppVersionLogin "v3" opens the web login, otherwise
							 // activeAppVersion "v1" opens UserIdScreen, and anything else opens
							 // UserIdNewScreen. For example, "v2" with "v1" gives UserIdScreen.
							 appContext = (AppContext) ((ScreenController) activity).getActivity().getApplication();
								appContext.clearSession();
							String activeAppVersion = lookup("activeAppVersion");	
							if("v3".equalsIgnoreCase(((ScreenController) activity).getBundle().getString("AppVersionLogin"))) {
							
								dispatch("UserIdWebLoginScreen", null, info);
	
							}
							else if("v1".equalsIgnoreCase(activeAppVersion))
								dispatch("UserIdScreen", null, info);
							else
								dispatch("UserIdNewScreen", null, info);	
						}
					}
					else if("SendUserDataService".equals(serviceName)){
						 returnCode = serviceResponse.getParam("RETURN_CODE");
						
					}
					else if("StoreUsrRecentSvc".equals(serviceName)){
						 returnCode = serviceResponse.getParam("RETURN_CODE");
					}
				}	
			} 
			catch (Exception e) {
				// Any failure here, including a cast of msg.obj or a null return code, is reported
				// instead of crashing the handler.
				reportError("handleMessage()", e);
			}
		}
	}
	 /**
	  * The value comes from a boolean resource, so the system's resource qualifiers for the
	  * current configuration decide it.
	  */
	 public static boolean isTabletDevice(Context activityContext) {
		 boolean xlarge = ((activityContext.getResources().getBoolean(BooleanIds.isTablet)));
		return xlarge;
			
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		 ErrorInfo info;
		 // Without a Settings group, the groups after My Practice shift up by one.
		 int position = groupPosition  > 3 && groupChildren.get("Settings") == null ? groupPosition + 1 : groupPosition;
		 // For example, without Settings a tap on Feedback at 4 maps to 5, and Terms of Use at 6
		 // maps to 7; groups 1 to 3 just expand and do nothing here.
		 switch (position) {
		 case 0:
				info = getCurrentPage();
				dispatch("DashBoardScreen", null, info);
				// The error is checked after dispatch, since dispatch is what records a failure in
				// info.
				if (info.isError())
					logEvent("Unable to navigate to DashBoardScreen, reason="+info.message);
			
			 break;
		 case 1:
			 
			 break;
		 case 2:
			 
			 break;
		 case 3:
			 
			 break;
		 case 4:
			dispatch("SettingsScreen", null, getCurrentPage());
			
			 break;
		 case 5:
			// Feedback restarts the app context before showing the form, as child clicks do.
			appContext.restart();
			info = getCurrentPage();
			androidx.fragment.app.FragmentManager i = getFragmentManager();
			new FeedbackFormFragment().show(i, "tablet_feedback");
			if (info.isError())
				logEvent("Unable to navigate to FeedbackScreen, reason="+info.message);
				
				
			 break;
		 case 6:
					info = getCurrentPage();
					dispatch("PrivacyPolicyScreen", null, info);
					if (info.isError())
						logEvent("Unable to navigate to PrivacyPolicyScreen, reason="+info.message);
					
					
				 break;	
		 case 7:

					info = getCurrentPage();
					dispatch("TermsOfUseScreen", null, info);
					if (info.isError())
						logEvent("Unable to navigate to TermsOfUseScreen, reason="+info.message);
					
					
				 break;	
							 	
		 }
		 if(groupPosition == 5 || groupPosition == 6)
		 ((ScreenController) activity).detach();
		 
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		appContext = (AppContext) activity.getApplication();
		if(appContext == null)
			{
			Log.e("View.java", "AppInstance==null");
	      
		}
	}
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
	public boolean deliversOnUiThread(String name, String event) {
		 if (event.equals("SET_TITLE"))
			 return true;
		 else if (event.equals("ACCT_NUM_CHANGED"))
			 return true;
		return false;
	}
	@Override
	public void bindNode(String name, String event, Node data) {
		 try {
		 if (event.equals("SET_TITLE")) {
			String message = data.getAttribute("TITLE");
		 		
		 }
		 else if (event.equals("SYSTEM_SCREEN_CHANGED")) {
			 String msg = data.getAttribute("SCREEN_NAME");
			 logWarning("eventReceived", "Screen changed to: "+ msg);
		 }
		 else if (event.equals("ACCT_NUM_CHANGED")) {
			
		 
		 }
		}
		catch (Exception e) {
			Log.e("Exception", "Exception caught", e);
			
		}
	}
	
}
