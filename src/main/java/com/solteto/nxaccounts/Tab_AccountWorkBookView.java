/*
 * Runs the account workbook: a tabbed screen of account pages with an options menu, an account
 * search dialog, a landing-info request and a meeting (presentation) mode. onCreate copies the
 * last-accessed account and short name from the session into the activity bundle. When the
 * bundle's landing name is one of four codes, loadLandingInfo posts a request whose
 * ResponseHandler may replace the account number from the reply. That path and onResume both end
 * in refreshRecentAccounts and updateAccountHeader, which put the current account first in the
 * bundle's RECENTS group. Leaving meeting mode needs the entered password's SHA-256 hex to match
 * the bundle's PASSWORD value.
 */
package com.solteto.nxaccounts;

import androidx.fragment.app.FragmentManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.util.BundleUtils;
import app.account.AccountActivityFragment;
import app.account.AccountBalanceFragment;
import app.account.AccountHoldingsFragment;
import app.account.AccountNotesFragment;
import app.account.AccountOrdersFragment;
import app.account.AccountProfileFragment;
import app.account.AccountSummaryFragment;
import app.account.MenuIds;
import app.account.ProjectedCashFragment;
import app.account.ViewIds;
import app.account.TransactionStatusFragment;
import app.account.WorkStatusFragment;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.workbook.TabWorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_AccountWorkBookView	extends TabWorkbookFragment	{

	
	/**
	 * Built in onCreateView to hold the tab host, so the tab strip can scroll sideways.
	 */
	public HorizontalScrollView scrollView;
	
	/**
	 * Stored by onCreateOptionsMenu; onTabSelected, startMeetingMode, updateAccountData and the
	 * exit dialog all call findItem on it, so they rely on the menu having been created first.
	 */
	public Menu menu;
	
	/**
	 * Read from the bundle in onCreate and onResume; only "Pro", "Act", "Tra" or "Wrk", in any
	 * case, start loadLandingInfo.
	 */
	public String landingScreenName;
	public String region;
	public AccountSearchCommon accountSearch = null;
	public SharedPreferences prefs;
	/**
	 * Holds the last text typed into the exit dialog; it stays set after the check.
	 */
	public String enteredPassword = "";
	/**
	 * Session value; "true" in any case sends the check deposit action to the web screen instead
	 * of the native one.
	 */
	public String streamlineEnabled;
	/**
	 * Set by updateAccountData; its ADD_NOTES_IND param decides the note menu items in
	 * onTabSelected.
	 */
	public SessionState accountData;
	/**
	 * Read in onCreateOptionsMenu and reused by the exit dialog to decide whether check deposit
	 * comes back.
	 */
	public Node clientEntitlement;
	/**
	 * Set to true when the home screen is NotesScreen or the new-note action is chosen.
	 */
	public Boolean notesRequested;
	/**
	 * The last reply handed to ResponseHandler.
	 */
	public SessionState landingResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The region defaults to an empty string and later becomes the RegionLabel menu title.
		prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		
		// accountNumber and shortName are inherited fields; each is copied into the bundle only
		// when not null, so a missing session value leaves the bundle entry as it was.
		this.accountNumber = BundleUtils.sessionValue(appInstance3, "LAST_ACCESSED_ACCT");
		this.shortName = BundleUtils.sessionValue(appInstance3, "LAST_ACCESSED_SNAME");
		
		streamlineEnabled = BundleUtils.sessionValue(appInstance3,"ENABLE_STREAMLINE_RCD");
		
		if (accountNumber != null)
			((ScreenController) activity).getBundle().putString("accountNumber", accountNumber);
		
		if(shortName != null)
			((ScreenController) activity).getBundle().putString("ShortName", shortName);
		
		// Landing names that are not one of the four codes do nothing here; onResume repeats the
		// same test.
		landingScreenName = ((ScreenController) activity).getBundle().getString("LANDING_SCREEN_NAME");
		
		
		if(landingScreenName != null && (landingScreenName.equalsIgnoreCase("Pro") || landingScreenName.equalsIgnoreCase("Act") || 
				landingScreenName.equalsIgnoreCase("Tra") || landingScreenName.equalsIgnoreCase("Wrk") ))
		{
			loadLandingInfo();
		}

		
	}
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuIds.account_context_menu,menu);
		
		// Under SSO login the meeting mode item is removed from the menu, so the menu cannot start
		// meeting mode.
		String ssoMode=lookup("SSO_MODE_LOGIN");
		
			
		if(ssoMode!=null && ssoMode.equalsIgnoreCase("true")){
			menu.removeItem(ViewIds.meeting_mode);
		}
		
		this.menu = menu; 
		clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		
		// Check deposit is shown only when enablenRDC is "True"; otherwise the item keeps its
		// inflated visibility.
		if(clientEntitlement != null && clientEntitlement.getAttribute("enablenRDC") != null &&
				clientEntitlement.getAttribute("enablenRDC").equalsIgnoreCase("True"))
				this.menu.findItem(ViewIds.action_check_deposit).setVisible(true);
		
		// Unlike check deposit, new note is hidden explicitly whenever enablenNotes is not "True".
		if(clientEntitlement != null && clientEntitlement.getAttribute("enablenNotes") != null &&
				clientEntitlement.getAttribute("enablenNotes").equalsIgnoreCase("True"))
				this.menu.findItem(ViewIds.action_new_note).setVisible(true);

		else
			this.menu.findItem(ViewIds.action_new_note).setVisible(false);
			
		this.menu.findItem(ViewIds.RegionLabel).setTitle(region);		
		
		// The isMeetingMode flag lives in the bundle, so a re-created menu comes back in meeting
		// mode.
		String isMeetingMode = ((ScreenController) activity).getBundle().getString("isMeetingMode");
		if(isMeetingMode != null && isMeetingMode.equalsIgnoreCase("true")){
			startMeetingMode();
		}
		
	}

	@Override
	public void onResume() {

		super.onResume();
		
		// homeScreen is inherited from the workbook base class.
		if(homeScreen.equals("NotesScreen"))
			notesRequested = true;

		landingScreenName = ((ScreenController) activity).getBundle().getString("LANDING_SCREEN_NAME");
		
		// Same landing test as onCreate. When it matches, the recents and header update runs from
		// ResponseHandler, or from loadLandingInfo without a notification id, instead of here.
		if(landingScreenName != null && (landingScreenName.equalsIgnoreCase("Pro") || landingScreenName.equalsIgnoreCase("Act") ||
				landingScreenName.equalsIgnoreCase("Tra") || landingScreenName.equalsIgnoreCase("Wrk")))
		{
			loadLandingInfo();
		}
		else
		{			
			refreshRecentAccounts();	
			updateAccountHeader();
		}
	}

	@Override
	public ArrayList<String> getTabTitles() {
		// sharing defaults to "false" when the entitlement or its mSharing attribute is missing;
		// "false" picks the 11-title list ending in DOCUMENTS, and any other value, e.g. "true",
		// picks the 10-title list. NOTES is index 7 in both, which onTabSelected and the new-note
		// action rely on.
		Node clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		String sharing = "false";
		if(clientEntitlement != null && clientEntitlement.getAttribute("mSharing") != null)
			sharing = clientEntitlement.getAttribute("mSharing");
		String[] sharingArray = {"SUMMARY", "PROFILE", "BALANCES", "HOLDINGS", "ACTIVITY", "ORDERS", "TRANSACTION STATUS", "NOTES", "PROJECTED CASH", "WORK STATUS", "DOCUMENTS"};
		String[] nonSharingArray = {"SUMMARY", "PROFILE", "BALANCES", "HOLDINGS", "ACTIVITY", "ORDERS", "TRANSACTION STATUS", "NOTES", "PROJECTED CASH", "WORK STATUS"};
		String[] aryTabHeader = null;
		if(sharing.equalsIgnoreCase("false")){
			aryTabHeader = sharingArray;
		}else{ 
			aryTabHeader = nonSharingArray;
		}
		ArrayList<String> tabList = new ArrayList<String>();
		tabList.addAll(Arrays.asList(aryTabHeader));
		return tabList;

	}

	@Override
	public List<PageView> getTabFragments() {
		List<PageView> fragments = new ArrayList<PageView>();

		// Fragment order must match getTabTitles; the summary and notes pages get a reference back
		// to this workbook.
		AccountSummaryFragment accSumFragment = new AccountSummaryFragment();
		accSumFragment.workBookView = this;
		fragments.add(accSumFragment);
		fragments.add(new AccountProfileFragment());
		fragments.add(new AccountBalanceFragment());
		fragments.add(new AccountHoldingsFragment());
		fragments.add(new AccountActivityFragment());
		fragments.add(new AccountOrdersFragment());
		fragments.add(new TransactionStatusFragment());
		AccountNotesFragment accNotesFragment = new AccountNotesFragment();
		accNotesFragment.hostFragment = this;
		fragments.add(accNotesFragment);
		fragments.add(new ProjectedCashFragment());
		fragments.add(new WorkStatusFragment());

		Node clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
		String sharing = "false";
		if(clientEntitlement != null && clientEntitlement.getAttribute("mSharing") != null)
			sharing = clientEntitlement.getAttribute("mSharing");
		
		// Same sharing test as getTabTitles, so the title count and the fragment count agree (11
		// or 10).
		if(sharing.equalsIgnoreCase("false")) {
			DocumentTypeView docView = new DocumentTypeView();
			
			fragments.add(docView);
		}

		return fragments;		
	}

	@Override
	public void bindNode(String source, String type, Node params) {
		try {
			// accountSearch is the dialog created by onMissingAccount. Any exception in either
			// branch is only logged.
			if (type.equals("searchEvent")) { // user intends to perform an account search

				accountSearch.dismiss();
				accountNumber = params.getAttribute("ACCOUNT");
				shortName = params.getAttribute("ACCOUNT_SHORT_NAME");
				refreshRecentAccounts();
				updateAccountHeader();
				
			}else if(type.equals("ON_ACCOUNT_CHANGE")){
				refreshCurrentTab();
			}
		} catch (Exception e) {
			Log.e("Exception","Exception caught",e);
		}		
	}

	
	@Override
	public void onTabSelected(int itemId) {
		
		// Index 7 is the NOTES tab. On it, when ADD_NOTES_IND is "true", the add-note item
		// replaces new note; otherwise both items stay as they were. On any other tab add-note and
		// heatmap are hidden and new note returns if notes are allowed.
		if(itemId==7)
		{
			if(accountData != null && accountData.getParam("ADD_NOTES_IND").equals("true"))
			{
				
				this.menu.findItem(ViewIds.addNote).setVisible(true);	
				this.menu.findItem(ViewIds.action_new_note).setVisible(false);
			}
		}else
		{
			this.menu.findItem(ViewIds.addNote).setVisible(false);	
				
			if(accountData != null && accountData.getParam("ADD_NOTES_IND").equals("true"))
			{
				this.menu.findItem(ViewIds.action_new_note).setVisible(true);
			}
			this.menu.findItem(ViewIds.action_heatmapView).setVisible(false);
		}
		
	}
	
	@Override
	public void onMissingAccount(String tag) {
		// A new search dialog is built on each call; the listener is cast to ScreenIntent so the
		// caller's tag travels with it as the dialog's intent factory.
		this.accountSearch = new AccountSearchCommon();
		this.accountSearch.homeScreen = this.homeScreen;
		Mark marker = this.getListeners();
		((ScreenIntent) marker).putExtra("TAG", tag);
		FragmentManager manager = getChildFragmentManager();
		this.accountSearch.intentFactory = marker;
		this.accountSearch.show(manager, "AccountSearch");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (item.getItemId() == ViewIds.action_feedback){
			BundleUtils.showFeedback(this.getChildFragmentManager(),"tablet_feedback");
			return true;
			
		}else if (item.getItemId() == ViewIds.action_privacy_policy) {
			// dispatch fills the ErrorInfo from getCurrentPage; a privacy policy failure opens a
			// message screen, while the other navigation failures below are only logged.
			ErrorInfo anError = getCurrentPage() ;
			dispatch("PrivacyPolicyScreen", null, anError);
			if ( anError.isError() ) {
				String msg = BundleUtils.newBuilder("Unable to navigate to Privacy Policy Screen").append(anError.message).toString();
				openAnonymousScreen(msg, null, null);
			}
			return true;
		}
		else if (item.getItemId() == ViewIds.action_terms_of_use) {
			ErrorInfo anError = getCurrentPage() ;
			dispatch("TermsOfUseScreen",null, anError);
			if(anError.isError()){				
				StringBuilder aMsg = BundleUtils.newBuilder("Unable to navigate to TermsOfUseScreen, reason=")
				.append(anError.message);
				logEvent(aMsg.toString());
			}
			return true;
			
		}
		else if (item.getItemId() == ViewIds.action_settings) { 
			return true;
		}
		
		else if(item.getItemId() == ViewIds.action_new_note) {
			// If NOTES is already showing, the current page is cleared for a new note; otherwise
			// switching to tab 7 brings it up.
			notesRequested = true;
			if(tabHost.getCurrentTab()==7){
				int index=viewPager.getCurrentItem();
				PageView currentView=tabFragments.get(index);
				currentView.clearState();
				}
				else{ 
					tabHost.setCurrentTab(7);
				}
			
			return true;
		} 
		
		else if (item.getItemId() == ViewIds.action_trade) { // Select the Trade screen
			ErrorInfo anError = getCurrentPage() ;
			dispatch("TradeScreen",null,anError);
			if(anError.isError()){
				StringBuilder aMsg = BundleUtils.newBuilder("Unable to navigate to TradeScreen, reason=")
											.append(anError.message);
				logEvent(aMsg.toString());		
			}
			return true;
			
		} else if (item.getItemId() == ViewIds.action_quote) { // select the Quote View Screen  
			FragmentManager fm = getChildFragmentManager();
			QuickQuotesView lFrag = new QuickQuotesView();
			lFrag.show(fm,"phonequotes");
			return true;
			
		} else if (item.getItemId() == ViewIds.action_check_deposit) { // select check deposit screen
					
			ErrorInfo anError = getCurrentPage() ;			
			String screenName = "true".equalsIgnoreCase(streamlineEnabled) ? "CheckDepositWebScreen" : "CheckDepositScreen";
			dispatch(screenName, null, anError);
			return true;
			
		}else if (item.getItemId() == ViewIds.action_legal) {
			return true;
			
		} else if (item.getItemId() == ViewIds.action_home) { //Select the home screen
			ErrorInfo anError = getCurrentPage() ;			
			dispatch("DashBoardScreen",null, anError);
			if(anError.isError()){				
				StringBuilder aMsg = BundleUtils.newBuilder("Unable to navigate to DashBoardScreen, reason=")
											.append(anError.message);
				logEvent(aMsg.toString());
			}
			return true;
		} 
		
		else if (item.getItemId() == ViewIds.refresh) { // reloads the data of the current tab
			// viewPager's current item indexes tabFragments, so the two lists must stay in the
			// same order.
			int index=viewPager.getCurrentItem();
			PageView currentView=tabFragments.get(index);
			currentView.reloadPage();	
			return true;
		} else if(item.getItemId() == ViewIds.addNote){
			int index=viewPager.getCurrentItem();
			PageView currentView=tabFragments.get(index);
			currentView.clearState();
			return true;
		}
		else if(item.getItemId() == ViewIds.meeting_mode){
			startMeetingMode();
			return true;			
		}
		else if(item.getItemId() == ViewIds.exit_meeting_mode){
			exitMeetingMode();
			return true;			
		}
		else if(item.getItemId() == ViewIds.RegionLabel)
		{
			return true;
		}
		
		return false;

	}
	

	

	/**
	 * Records the feature action, sets the bundle flag, then hides or disables navigation items
	 * and action bar controls; the exit dialog's success branch reverses these steps.
	 */
	public void startMeetingMode() {
		
		logFeatureAction("MEETING_MODE", "S", 
				"Meeting or Presentation Mode started", "Inside Account Workbook");
		((ScreenController) activity).getBundle().putString("isMeetingMode","true");
		this.menu.findItem(ViewIds.refresh).setVisible(false);
		this.menu.findItem(ViewIds.exit_meeting_mode).setVisible(true);
		this.menu.findItem(ViewIds.action_feedback).setEnabled(false);
		this.menu.findItem(ViewIds.action_privacy_policy).setEnabled(false);
		this.menu.findItem(ViewIds.action_terms_of_use).setEnabled(false);
		this.menu.findItem(ViewIds.action_home).setEnabled(false);
		this.menu.findItem(ViewIds.action_trade).setVisible(false);
		this.menu.findItem(ViewIds.action_quote).setVisible(false);
		this.menu.findItem(ViewIds.action_check_deposit).setVisible(false);
		this.menu.findItem(ViewIds.meeting_mode).setVisible(false);
		
		((ScreenController) activity).setActive(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		headingView.setText("Presentation in Progress...");
		searchButton.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Builds a GetLandingInfo request; if page creation fails, the error is shown and logged and
	 * no request is sent.
	 */
	public void loadLandingInfo()
	{
		ErrorInfo anError = getCurrentPage() ;
		Connector connector  =  createPage("GetLandingInfo", anError);
		if ( anError.isError() ) {
			openPage("onClick()", anError);
			logEvent(anError.message);
			return;
		}
		
		
		ParamMap request  = connector.getRequest() ;
		// The request goes out with root name "POST", carrying the bundle's session and
		// notification ids.
		request.rootName = "POST";
		
		String ntfnId = ((ScreenController) activity).getBundle().getString("NTFNID");
		String sessionId = ((ScreenController) activity).getBundle().getString("SESSION_ID");
		
		request.map.put("SESSION_ID", sessionId);
		request.map.put("NTFNID", ntfnId);
		
		// The request is sent only with a notification id. The session id may be null. Without
		// one, once the view exists (onResume), the landing name is dropped and the recents and
		// header are refreshed here.
		if(ntfnId!=null) {
		showProgress("Verifying...", null);
		connector.connect(request,new ResponseHandler("GetLandingInfo"));
		}
		else if(getView()!=null) {
		((ScreenController) activity).getBundle().remove("LANDING_SCREEN_NAME");
		refreshRecentAccounts();
		updateAccountHeader();
		}
		
	}
	
	
	/**
	 * Puts the bundle's current account at the head of the RECENTS ACCOUNT group. Example: group
	 * [A, B, C] with current B; the scan finds B at index 1, removes it, then inserts it at 0,
	 * giving [B, A, C]. Without a RECENTS node the list starts empty and becomes [B]. When the
	 * account number is null nothing is stored.
	 */
	public void refreshRecentAccounts() {
		String aAccount = ((ScreenController) activity).getBundle().getString("accountNumber");	
		String aShortName = ((ScreenController) activity).getBundle().getString("ShortName");
		ResultMap accountNodeInfo = new ResultMap();
		accountNodeInfo.setAttribute("NAME", aShortName);
		accountNodeInfo.setAttribute("ACCOUNT_NUMBER", aAccount);
		Node recentsNode = new ResultMap();
		NodeGroup accountsListGroup = new ListGroup();
		ArrayList<Node> iChildNodes = new ArrayList<Node>();
		if(((ScreenController) activity).getBundle().getNode("RECENTS") != null)
		{
		 	recentsNode = ((ScreenController) activity).getBundle().getNode("RECENTS");
		 	if(recentsNode.getGroup("ACCOUNT") != null) {
				accountsListGroup = recentsNode.getGroup("ACCOUNT");
				if (accountsListGroup != null) {
					// The children are cast to ArrayList and changed in place before being copied
					// into a new group.
					iChildNodes = (ArrayList<Node>) accountsListGroup.getChildren();
					if(iChildNodes != null) {
						// only the first 20 recent entries are checked for a duplicate
						int size = (iChildNodes.size()>20 ? 20:iChildNodes.size());
						for(int i=0;i<size;i++) {
							Node childNode= iChildNodes.get(i);
							if(aAccount != null) {
								if(aAccount.equals(childNode.getAttribute("ACCOUNT_NUMBER"))) {
									iChildNodes.remove(i);
									break;
								}
							}
						}
					}
				}
			}
		}
		if(aAccount!=null){
		if (iChildNodes != null) 
		{
			iChildNodes.add(0, accountNodeInfo);
			// A fresh ListGroup receives the reordered children and replaces the old group under
			// ACCOUNT.
			ListGroup newListGroup = new ListGroup();
			accountsListGroup = newListGroup;
			for(int iCount = 0; iCount< iChildNodes.size(); ++iCount) {
				newListGroup.addChild(iChildNodes.get(iCount));
			}
		}
		recentsNode.putGroup("ACCOUNT", accountsListGroup);
		
		// putNode stores the updated RECENTS node for later reads of the bundle's RECENTS.
		putNode("RECENTS",recentsNode);	
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class builds parentLayout and tabHost; tabHost must be removed from its parent
		// first, since Android lets a view have only one parent. Adding the scroller at index 0
		// keeps the tab strip at the top.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		scrollView = new HorizontalScrollView(getActivity());
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// wrap the tab strip in a horizontal scroller
		parentLayout.removeView(tabHost);
		scrollView.addView(tabHost);
		parentLayout.addView(scrollView, 0);
		return view;
	}

	@Override
	public boolean acceptsEvent(String source, String type) {
		// Accepts the same two event types that bindNode handles.
		if (type.equals("searchEvent")) {
			return true;
		}else if(type.equals("ON_ACCOUNT_CHANGE")){
			return true;
		}
		return false;
	}

	@Override
	public String getHeadingTitle() {
		return "Accounts";
	}

	@Override
	public void onClick(View v) {
		// The account search button opens the search dialog with tag "AC".
		if(v.getId() == ViewIds.id_tab_acc_search) {
			onMissingAccount("AC");
		}
	}

	/**
	 * Shows a password dialog; meeting mode ends only through its Done button with a matching
	 * password.
	 */
	public void exitMeetingMode() {
		
		// dialog box for password
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Enter your NetX360 password to exit");
		        
        // Set up the input
        final EditText input = new EditText(getActivity());
        // Specify the type of input expected; this, for example, sets the input as a password, and will mask the text
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        builder.setView(input);
				
        // Set up the buttons
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() { 
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// The typed text is hashed with SHA-256 over its default-charset bytes, and each
            	// byte becomes two lowercase hex digits. For example 0x0a gives "a", padded to
            	// "0a", so the 32-byte digest yields 64 characters. If SHA-256 is unavailable the
            	// hash stays null.
            	enteredPassword = input.getText().toString();
				String hashedEnteredPassword = null;
				try{					
					MessageDigest md = MessageDigest.getInstance("SHA-256");
				    md.update(enteredPassword.getBytes());
				 
				    byte byteData[] = md.digest();
				 
				    //convert the byte to hex format
				    StringBuffer sb = new StringBuffer();
				    for (int i = 0; i < byteData.length; i++) {
				    	String hex = Integer.toHexString(0xff & byteData[i]);
				   	     if(hex.length() == 1) sb.append('0');
				   	     sb.append(hex);
				    }
				    hashedEnteredPassword = sb.toString();
				}
				catch(NoSuchAlgorithmException e){
					hashedEnteredPassword = null;
				}				
	        	// The comparison ignores case, so an upper-case hex value in the bundle still
	        	// matches.
	        	String password_from_server = ((ScreenController) activity).getBundle().getString("PASSWORD");
	        	
	    		if(password_from_server.equalsIgnoreCase(hashedEnteredPassword)){
	    			logFeatureAction("MEETING_MODE", "S", 
	    					"Meeting or Presentation Mode exited", "Inside Account Workbook");
	    			((ScreenController) activity).getBundle().putString("isMeetingMode", "false");
	    			menu.findItem(ViewIds.refresh).setVisible(true);
	    			menu.findItem(ViewIds.exit_meeting_mode).setVisible(false);
	    			menu.findItem(ViewIds.action_feedback).setEnabled(true);
	    			menu.findItem(ViewIds.action_privacy_policy).setEnabled(true);
	    			menu.findItem(ViewIds.action_terms_of_use).setEnabled(true);
	    			menu.findItem(ViewIds.action_home).setEnabled(true);
	    			menu.findItem(ViewIds.action_trade).setVisible(true);
	    			menu.findItem(ViewIds.action_quote).setVisible(true);
	    			// Check deposit returns only with the same enablenRDC entitlement test used in
	    			// onCreateOptionsMenu.
	    			if(clientEntitlement != null && clientEntitlement.getAttribute("enablenRDC") != null
	    					&& clientEntitlement.getAttribute("enablenRDC").equalsIgnoreCase("True"))
	    				menu.findItem(ViewIds.action_check_deposit).setVisible(true);
	    			menu.findItem(ViewIds.meeting_mode).setVisible(true);			
	    			
	    			((ScreenController) activity).setActive(false);
	    			actionBar.setDisplayHomeAsUpEnabled(true);
	    			actionBar.setHomeButtonEnabled(true);
	    			actionBar.setDisplayShowCustomEnabled(true);
	    			headingView.setText("Accounts");
	    			searchButton.setVisibility(View.VISIBLE);
	    		}
	    		else{
	    			// On a mismatch the field is cleared and a fresh dialog is opened, so the user
	    			// is asked again until a match or Cancel.
	    			input.setText("");
	    			exitMeetingMode();
	    			logEvent("Please enter your valid password");
	    		}    			   			
            }
        });
        // Cancel only closes the dialog; meeting mode stays on.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();		
	}

	@Override
	public boolean deliversOnUiThread(String source, String type) {
		// Same event types as acceptsEvent and bindNode.
		if (type.equals("searchEvent")) {
			return true;
		}else if(type.equals("ON_ACCOUNT_CHANGE")){
			return true;
		}
		return false;
	}

	/**
	 * Stores the account state and shows add-note only when ADD_NOTES_IND is "true"; new note is
	 * hidden in both cases. The menu must already exist.
	 */
	public void updateAccountData(SessionState state)
	{
		accountData = state;
		
		String addNotes = state.getParam("ADD_NOTES_IND");
		
		MenuItem addNotMenu = menu.findItem(ViewIds.addNote);
		MenuItem actionNotMenu = menu.findItem(ViewIds.action_new_note);
		
		if(addNotes.equals("true"))
		{
			addNotMenu.setVisible(true);
		}
		
		else
			addNotMenu.setVisible(false);
		
		actionNotMenu.setVisible(false);

	}


	/**
	 * Handles the connector's reply on this handler's thread; the tag holds the request name, and
	 * only "GetLandingInfo" replies are parsed.
	 */
	public class ResponseHandler extends Handler{

		public String tag;

		@Override
		public void handleMessage(Message msg) {			
			try{
				
				finishPage();
				 landingResponse = (SessionState)msg.obj;			 				
				// In that case the error is shown and logged, and recents and header are not
				// refreshed.
				if(landingResponse.isReady()){//error scenario
					
					ErrorInfo anError = landingResponse.getListener() ;
					openPage("handleMessage()", anError);
					logEvent(anError.message);				
				}
				else
				{
				if("GetLandingInfo".equals(tag)){
					
					Map<String, String> landingInfo = new HashMap<String, String>();
					Map<String, Map<String, String>> screensParamsMap = new HashMap<String, Map<String, String>>();
					Map<String, String> screenParamMap = new HashMap<String, String>();
					Node nResultNode = landingResponse.getNode("RESULTS");
					String error_code=nResultNode.getAttribute("ERROR_CODE");
					String message=nResultNode.getAttribute("MESSAGE");
					// On FAILURE "false" with a MESSAGE, everything after its first four
					// characters becomes the account number; a 12-character message yields its
					// last 8. The landing name is removed whatever the result, so a later onResume
					// does not send the request again.
					if(nResultNode.getAttribute("FAILURE").equalsIgnoreCase("false")){
						if(message!=null){
							accountNumber = message.substring(4);
							((ScreenController) activity).getBundle().putString("accountNumber", accountNumber);	
																							
						}
					}
					
					((ScreenController) activity).getBundle().remove("LANDING_SCREEN_NAME");
									
				}
				// Runs for every reply that is not an error, whatever its tag.
				refreshRecentAccounts();
				updateAccountHeader();
					}
				
				}
			catch(Exception exp){
			// Any exception while reading the reply, such as a missing RESULTS node, goes to
			// reportError.
			reportError("handleMessage()", exp);
			} 

		}

		/**
		 * The tag chooses how handleMessage reads the reply.
		 */
		public ResponseHandler(String tag) {	
			this.tag = tag;		
		}

	}
	
}
