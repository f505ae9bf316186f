/*
 * Builds the account workbook: a tabbed set of account pages (summary, balances, holdings,
 * activity, orders, transaction status, notes, projected cash, work status, and documents unless
 * the client entitlement marks shared access), plus an options menu whose trade, deposit and note
 * items are gated by the "MyClientEntitlement" node. onCreate copies the last accessed account
 * from session values into the screen controller's bundle. onResume then either sends a
 * GetLandingInfo request, whose LandingInfoHandler reply may replace that account number, or
 * directly records the account in the RECENTS list and refreshes the header. Search results and
 * account-change events arrive through bindNode. The notes page's add-note permission arrives
 * through setNotesInfo, which, with onPageChanged, toggles the add-note and new-note menu items;
 * both need optionsMenu, which onCreateOptionsMenu caches.
 */
package com.solteto.nxaccounts;

import com.solteto.netx360.R;

import androidx.fragment.app.FragmentManager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BundleUtils;
import app.account.AccountActivityFragment;
import app.account.AccountBalanceFragment2;
import app.account.AccountDocumentsFragment;
import app.account.AccountHoldingsFragment;
import app.account.AccountNotesFragment;
import app.account.AccountOrdersFragment;
import app.account.AccountSummaryFragment;
import app.account.MenuIds;
import app.account.ProjectedTabsFragment;
import app.account.ResourceIds;
import app.account.ViewIds;
import app.account.TransactionStatusFragment;
import app.account.WorkStatusFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.Mark;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ListGroup;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ResultMap;
import app.fieldmap.impl.ScreenIntent;
import app.workbook.WorkbookFragment;

import com.solteto.nxquotes.QuickQuotesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabbed account workbook. Titles from getPageTitles and pages from createPages are matched by
 * index, so both must list the same pages in the same order. Index 6 (Notes) and the landing
 * indexes in onResume depend on that order.
 */
public class AccountWorkBookView extends WorkbookFragment 
{   
    public TextView valuationDisclaimerText;
    public ImageView navigateBackButton;
    public Dialog legalDisclaimerDialog;
    /**
     * Created by onMissingAccount; a searchEvent handled in bindNode dismisses it.
     */
    public AccountSearchCommon accountSearch = null;
    public SessionState landingResult;
    /**
     * Set by setNotesInfo; its ADD_NOTES_IND param, compared to "true", decides whether the
     * add-note and new-note menu items may be shown.
     */
    public SessionState notesInfo;   
    public SharedPreferences preferences;
    public String region;
    /**
     * Cached in onCreateOptionsMenu; onPageChanged and setNotesInfo read it without a null check,
     * so they rely on the menu having been created first.
     */
    public Menu optionsMenu;   
    /**
     * Title of the selected page, cached by onPrepareOptionsMenu and shown as the disclaimer text;
     * while it is null the legal item opens nothing.
     */
    public String legalText = null;
    public String landingScreenName;
    /**
     * Session value "ENABLE_STREAMLINE_RCD"; a case-insensitive "true" sends check deposit to the
     * web screen, and any other value, including null, sends it to the regular screen.
     */
    public String streamlineCheckDepositEnabled;

    /**
     * Set to true when a new note is asked for from the menu, or when onResume finds the home
     * screen is NotesScreen.
     */
    public Boolean newNoteRequested;
    
    /**
     * Reads the region from the "MyPrefs" preferences and the account number, short name and
     * streamline flag from session values, then builds the legal disclaimer dialog once so every
     * later legal request reuses it.
     */
    @Override
    public void onCreate (Bundle savedInstanceState)    
    {    
        super.onCreate(savedInstanceState);    
        this.preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        this.region = preferences.getString("Region1", "");
        this.accountNumber = BundleUtils.sessionValue(this.appInstance2, "LAST_ACCESSED_ACCT");
        this.shortName = BundleUtils.sessionValue(this.appInstance2, "LAST_ACCESSED_SNAME");
        this.streamlineCheckDepositEnabled = BundleUtils.sessionValue(this.appInstance2, "ENABLE_STREAMLINE_RCD");
        
        // Only non-null values are written, so a missing session value leaves any existing bundle
        // entry in place; saveRecentAccount later reads these bundle keys.
        if (this.accountNumber != null)
        {
            ((ScreenController)this.activity ).getBundle().putString("accountNumber", accountNumber);
        }
        if (this.shortName != null)
        {
            ((ScreenController)this.activity ).getBundle().putString("ShortName", shortName);
        }
        
        this.legalDisclaimerDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
        legalDisclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        legalDisclaimerDialog.setContentView(R.layout.account_legal_disclaimer);
        this.valuationDisclaimerText = (TextView)legalDisclaimerDialog.findViewById(ViewIds.id_account_valuation_disclaimer);
        this.navigateBackButton = (ImageView) legalDisclaimerDialog.findViewById(ViewIds.navigateback);
        // The fragment is the click listener; onClick recognises this view id and dismisses the
        // dialog.
        navigateBackButton.setOnClickListener(this);
    }

    
    
    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)    
    {    
        // Inflate the menu; this adds items to the action bar if it is present.    
        inflater.inflate(MenuIds.account_context_menu, menu); 
        // The meeting-mode item is removed on devices whose isTablet resource is false, so it
        // appears only on tablets.
        Resources res = getActivity().getResources();
        boolean isTablet = res.getBoolean(ResourceIds.isTablet);
        if (isTablet == false)
        {
            menu.removeItem(ViewIds.meeting_mode);
        }
        this.optionsMenu = menu; 

        MenuItem itemRegion = optionsMenu.findItem(ViewIds.RegionLabel);
        // Shows the "Region1" preference read in onCreate, or an empty title when it was never
        // stored.
        itemRegion.setTitle(region);
        Node clientEntitlement = ((ScreenController)this.activity ).getBundle().getNode("MyClientEntitlement");
        if (clientEntitlement != null)
        {
            String wirelessTrading = clientEntitlement.getAttribute("wirelessTrading");
            String equityTrading = clientEntitlement.getAttribute("equityTrading");
            String mfBuyTrading = clientEntitlement.getAttribute("mfBuyTrading");
            String mfRedeemTrading = clientEntitlement.getAttribute("mfRedeemTrading");
            String mfExchangeTrading = clientEntitlement.getAttribute("mfExchangeTrading"); 
            // This method can only show the check deposit item, so when the flag is not "True" its
            // visibility is left as the menu resource set it.
            if (clientEntitlement.getAttribute("enablenRDC") != null && clientEntitlement.getAttribute("enablenRDC").equalsIgnoreCase("True"))
            {
                optionsMenu.findItem(ViewIds.action_check_deposit).setVisible(true);
            }
            if (clientEntitlement.getAttribute("enablenNotes") != null && clientEntitlement.getAttribute("enablenNotes").equalsIgnoreCase("True"))
            {
                optionsMenu.findItem(ViewIds.action_new_note).setVisible(true);
            }
            else
            {
                optionsMenu.findItem(ViewIds.action_new_note).setVisible(false);
            }
            // Trade is shown when wirelessTrading is "True" and at least one of the equity, fund
            // buy, fund redeem or fund exchange flags is "TRUE", case ignored; for example
            // wireless "true", equity "false", fund buy "TRUE" shows it.
            if (wirelessTrading.equalsIgnoreCase("True") && (equityTrading.equalsIgnoreCase("TRUE") || mfBuyTrading.equalsIgnoreCase("TRUE") || mfRedeemTrading.equalsIgnoreCase("TRUE") || mfExchangeTrading.equalsIgnoreCase("TRUE")))
            {
                optionsMenu.findItem(ViewIds.action_trade).setVisible(true);
            }
        }
    }
    /**
     * Each handled item returns true and unknown ids return false, so the framework can pass them
     * on. Navigation items call dispatch with null data and the ErrorInfo from getCurrentPage,
     * then inspect that same ErrorInfo for failure.
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item)    
    {    
        int id = item.getItemId();    
        if (id == ViewIds.action_feedback)    
        {    
            FragmentManager fm = this.getChildFragmentManager();   
            BundleUtils.showFeedback(fm, "tablet_feedback"); 
            return true;    
        }
        else if (id == ViewIds.action_check_deposit)
        {
            Mark data = null;    
            ErrorInfo errorInfo = this.getCurrentPage();
            boolean streamline = "true".equalsIgnoreCase(streamlineCheckDepositEnabled);
            if (streamline)
            {
                dispatch("CheckDepositWebScreen", data, errorInfo);
            }
            else
            {
                dispatch("CheckDepositScreen", data, errorInfo);
            }
            return true;    
        }
        else if (id == ViewIds.action_privacy_policy)
        {
            Mark data = null;
            ErrorInfo errorInfo = this.getCurrentPage();
            dispatch("PrivacyPolicyScreen", data, errorInfo);
            // A failure here is shown to the user through openAnonymousScreen, while the terms,
            // trade and home branches only log their failures.
            if (errorInfo.isError())
            {
                String err = "Unable to navigate to Privacy Policy Screen";
                err = BundleUtils.newBuilder(err).append(errorInfo.message).toString();
                openAnonymousScreen(err, null, null);
            }
            return true;    
        }
        else if (id == ViewIds.action_terms_of_use)
        {
            Mark data = null;
            ErrorInfo errorInfo = this.getCurrentPage();
            dispatch("TermsOfUseScreen", data, errorInfo);
            if (errorInfo.isError())
            {
                String err = "Unable to navigate to TermsOfUseScreen, reason=";
                err = BundleUtils.newBuilder(err).append(errorInfo.message).toString(); 
                logEvent(err);
            }
            return true; 
        }
        else if (id == ViewIds.action_settings)    
        {    
            return true;    
        }
        else if (id == ViewIds.action_new_note)
        {
            // Index 6 is the Notes page in both page lists, so this jumps to Notes with a new note
            // flagged.
            newNoteRequested = true;
            spinner.setSelection(6);
            return true;
        }
        else if (id == ViewIds.action_trade)
        {
            Mark data = null;
            ErrorInfo errorInfo = this.getCurrentPage();
            String targetClass = "TradeScreen";
            dispatch(targetClass, data, errorInfo);
            if (errorInfo.isError())
            {
                String err = "Unable to navigate to TradeScreen, reason=";
                err = BundleUtils.newBuilder(err).append(errorInfo.message).toString(); 
                logEvent(err);
            }
            return true;
        }
        else if (id == ViewIds.action_quote)
        {
            FragmentManager fm = this.getChildFragmentManager();                     
            QuickQuotesView  Your_Quotes_Frag = new QuickQuotesView ();
            Your_Quotes_Frag.show(fm, "phonequotes");
            return true;
        }
        else if (id == ViewIds.action_legal)
        {
            // The dialog is centered without dimming behind it. It is shown only once onPrepareOptionsMenu has
            // cached a legal text for the current page.
            this.legalDisclaimerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = this.legalDisclaimerDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
            this.legalDisclaimerDialog.getWindow().setAttributes(wmlp);
            // Without a cached legal text the item is still consumed, but no dialog appears.
            if (this.legalText != null)
            {
                this.valuationDisclaimerText.setText(this.legalText); 
                this.legalDisclaimerDialog.show();
            }
            return true;
        }
        else if (id == ViewIds.action_home)
        {
            Mark data = null;    
            ErrorInfo errorInfo = this.getCurrentPage();        
            String targetClass = "DashBoardScreen";
            dispatch(targetClass, data, errorInfo);
            if (errorInfo.isError())
            {
                String err = "Unable to navigate to DashBoardScreen, reason=";
                err = BundleUtils.newBuilder(err).append(errorInfo.message).toString(); 
                logEvent(err);
            }
            return true;
        }        
        else if (id == ViewIds.refresh)        
        {            
            // Only the page currently shown by the view pager is reloaded.
            int current = this.viewPager.getCurrentItem();
            PageView connector = this.pages.get(current);
            connector.reloadPage();
            return true;        
        }
        else if (id == ViewIds.RegionLabel)
        {
            return true;
        }
        else if (id == ViewIds.addNote)
        {
            // The add-note item asks the current page to clearState; it is visible only on Notes,
            // per onPageChanged and setNotesInfo.
            int current = this.viewPager.getCurrentItem();
            PageView connector = this.pages.get(current);
            connector.clearState();
            return true;        
        }

        return false;        
    } 
 
    /**
     * The legal item is visible only when the page at selectedPosition has a non-empty title; for
     * example a title of "" hides it. The title is cached as legalText for the action_legal
     * branch.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(ViewIds.action_legal);
        PageView connector = this.pages.get(selectedPosition);
        this.legalText = connector.getTitle();
        item.setVisible(this.legalText != null && !this.legalText.isEmpty());
    }

    /**
     * A landing code selects a tab before the landing request runs: Act opens Activity (3), Tra
     * opens Transaction Status (5), Wrk opens Work Status (8), and Pro opens Summary (0). Any
     * other code or none skips the request and records the account at once.
     */
    @Override
    public void onResume ()
    {
        super.onResume();
        if(homeScreen.equals("NotesScreen"))
        {
        	newNoteRequested= true;
        }      
    
        landingScreenName = ((ScreenController)this.activity ).getBundle().getString("LANDING_SCREEN_NAME");
        if(landingScreenName != null && (landingScreenName.equalsIgnoreCase("Pro") || landingScreenName.equalsIgnoreCase("Act") || landingScreenName.equalsIgnoreCase("Tra") || landingScreenName.equalsIgnoreCase("Wrk")))
        {
            if (landingScreenName.equalsIgnoreCase("Act"))
            {
            	spinner.setSelection(3);
            }
            else if (landingScreenName.equalsIgnoreCase("Tra"))
            {
            	spinner.setSelection(5);
            }
            else if (landingScreenName.equalsIgnoreCase("Wrk"))
            {
            	spinner.setSelection(8);
            }
            else
            {
            	spinner.setSelection(0);
            }
            ErrorInfo errorInfo = this.getCurrentPage();
            // createPage reports failure through errorInfo; on failure the error page opens and
            // the message is logged, and neither the RECENTS list nor the header is updated.
            Connector connector = this.createPage("GetLandingInfo", errorInfo); 
            if (errorInfo.isError())
            {
                this.openPage("onClick()", errorInfo);
                String errorResponse = errorInfo.message;
                this.logEvent(errorResponse); 
            }
            else 
            {
                ParamMap request = connector.getRequest();
                // The request carries the bundle's SESSION_ID and NTFNID under a "POST" root.
                request.rootName = "POST";                                              
                String notificationId = ((ScreenController)this.activity ).getBundle().getString("NTFNID");
                String sessionId = ((ScreenController)this.activity ).getBundle().getString("SESSION_ID");
                request.map.put("SESSION_ID", sessionId);
                request.map.put("NTFNID", notificationId);              
                String messageName = "GetLandingInfo";  
                // The request is sent only with a notification id; the progress shown here is
                // closed by finishPage in LandingInfoHandler. Without an id, the landing name is
                // dropped at once so the next resume does not repeat this branch.
                if(notificationId != null)
                {
                    this.showProgress("Verifying...", null);
                    connector.connect(request, new LandingInfoHandler( messageName));
                }
                else
                {
                    ((ScreenController)this.activity ).getBundle().remove("LANDING_SCREEN_NAME");
                    saveRecentAccount();
                    updateAccountHeader();
                }
            }  
        }        
        else
        {
            saveRecentAccount();
            updateAccountHeader();
        }
    }
    /**
     * Handler for the GetLandingInfo reply; the tag given at construction selects which reply
     * fields are read.
     */
    public class LandingInfoHandler extends Handler
    {

        public String requestTag;   
       
        public LandingInfoHandler(String tag)
        {
            requestTag = tag;
        }
        /**
         * Closes the progress first. When isReady() is true on the reply, its ErrorInfo is opened
         * and logged, and the method returns without touching the account or the header.
         */
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
            	AccountWorkBookView.this.finishPage();
                landingResult = (SessionState) msg.obj;
                if(landingResult.isReady())
                {
                    ErrorInfo err = landingResult.getListener();
                    openPage("handleMessage()", err);
                    logEvent(err.message);
                    return;
                }
                // The landing name is removed after a GetLandingInfo reply so the next onResume does not
                // repeat the landing request.
                if("GetLandingInfo".equals(requestTag))
                {
                	Map<String,String> titleAttributes = new HashMap<String,String>();
                	Map<String,String> tabsAttributes = new HashMap<String,String>();
                	Map<String,String> listAttributes = new HashMap<String,String>();

                	Node results = landingResult.getNode("RESULTS");
                	String errorCode = results.getAttribute("ERROR_CODE");
                	String landingAccountNumber = results.getAttribute("MESSAGE");
                	// Only a FAILURE of "false" with a MESSAGE replaces the account; the first
                	// four characters are dropped, so a MESSAGE of "XXXX1234" gives "1234".
                	if( results.getAttribute("FAILURE").equalsIgnoreCase("false") && landingAccountNumber != null)
                	{
                		accountNumber = landingAccountNumber.substring(4);
                		((ScreenController)AccountWorkBookView.this.activity ).getBundle().putString("accountNumber", accountNumber);
                	}                  
                	((ScreenController)AccountWorkBookView.this.activity ).getBundle().remove("LANDING_SCREEN_NAME");
                }
            // Runs for every reply that reaches this point, so the account in the bundle is
            // recorded in RECENTS and the header refreshed even when no new number came back.
            saveRecentAccount();
            updateAccountHeader();
            }
            catch (Exception ex)    
            {    
                // Any exception, such as a reply missing its RESULTS node, is passed to
                // reportError instead of escaping the handler.
                reportError("handleMessage()", ex);               
            }       
        }
    }
    
    
	/**
	 * Nine titles are always listed, and Documents is added as a tenth when mSharing is absent or
	 * "false" in any case. For example mSharing "TRUE" gives nine titles, which matches the nine
	 * pages createPages builds for the same node.
	 */
	@Override
	public ArrayList<String> getPageTitles()
	{
        Node node = ((ScreenController)this.activity ).getBundle().getNode("MyClientEntitlement");
        String mSharing = "false";
        if(node != null && node.getAttribute("mSharing") != null)
        {
            mSharing = node.getAttribute("mSharing");
        }
         String[] accountTitles = {"Summary", "Balances", "Holdings", "Activity", "Orders", "Transaction Status","Notes","Projected Cash","Work Status"};
		if (mSharing.equalsIgnoreCase("false"))
		{
			accountTitles = new String[]{"Summary", "Balances", "Holdings", "Activity", "Orders", "Transaction Status","Notes","Projected Cash","Work Status","Documents"};
		}
		ArrayList<String> titles = new ArrayList<String>();
		titles.addAll(Arrays.asList(accountTitles));
		return titles;
	}
    
	@Override
	public List<PageView> createPages()
	{
		List<PageView>fragments = new ArrayList<PageView>();
	
		fragments.add(new AccountSummaryFragment());
		fragments.add(new AccountBalanceFragment2());
		fragments.add(new AccountHoldingsFragment());
		fragments.add(new AccountActivityFragment());
		fragments.add(new AccountOrdersFragment());
		fragments.add(new TransactionStatusFragment());
		AccountNotesFragment notesFragment = new AccountNotesFragment();
		// The notes page gets this fragment as its host so it can reach this view's methods.
		notesFragment.hostFragment = this;
		fragments.add(notesFragment);
		fragments.add(new ProjectedTabsFragment());
		fragments.add(new WorkStatusFragment());
		// Documents page is left out for clients with shared access
		Node node = ((ScreenController)this.activity ).getBundle().getNode("MyClientEntitlement");
		String mSharing = "false";
		if(node != null && node.getAttribute("mSharing") != null)
		{
			mSharing = node.getAttribute("mSharing");
		}

		if (mSharing.equalsIgnoreCase("false"))
		{
			fragments.add(new AccountDocumentsFragment());
		}

		return fragments;
	}
	

    /**
     * A searchEvent takes the chosen ACCOUNT and ACCOUNT_SHORT_NAME from the node, refreshes the
     * header and records the recent account; ON_ACCOUNT_CHANGE only refreshes the current page.
     * Any exception is logged and swallowed.
     */
    @Override
    public void bindNode(String object, String gId, Node node)    
    {    
        try
        {
            if(gId.equals("searchEvent"))
            {
                accountSearch.dismiss();
                accountNumber = node.getAttribute("ACCOUNT");
                shortName = node.getAttribute("ACCOUNT_SHORT_NAME");
                this.updateAccountHeader();
                saveRecentAccount();
            } 
            else if(gId.equals("ON_ACCOUNT_CHANGE"))
            {
            	refreshCurrentPage();
            }
        }
        catch(Exception of)
        {
        	Log.e("Exception", "Exception caught", of);
        }
    }
    /**
     * Page 6 is Notes. There, add-note is shown and new-note hidden when ADD_NOTES_IND is "true".
     * On any other page add-note is hidden and new-note shown if allowed. Nothing here hides
     * new-note off the Notes page.
     */
    @Override
    public void onPageChanged(int value)
    {
        if( value == 6)
        {
            if(notesInfo != null && notesInfo.getParam("ADD_NOTES_IND").equals("true"))
            {
                MenuItem itemAddNote = optionsMenu.findItem(ViewIds.addNote);
                MenuItem itemNewNote = optionsMenu.findItem(ViewIds.action_new_note);
                itemAddNote.setVisible(true);
                itemNewNote.setVisible(false);
            }
        }
        else
        {
            MenuItem itemAddNote = optionsMenu.findItem(ViewIds.addNote);
            MenuItem itemNewNote = optionsMenu.findItem(ViewIds.action_new_note);
            itemAddNote.setVisible(false);
            if(notesInfo != null && notesInfo.getParam("ADD_NOTES_IND").equals("true"))
            {
                itemNewNote.setVisible(true);
            }
        }
    }
    /**
     * Opens the account search dialog with this screen's homeScreen, and passes the listeners
     * intent tagged with the caller's tag; the cast requires getListeners to return a
     * ScreenIntent.
     */
    @Override
    public void onMissingAccount(String tag)
    {       
        accountSearch = new AccountSearchCommon();  
        accountSearch.homeScreen = homeScreen;
        Mark listeners = this.getListeners();
        ((ScreenIntent) listeners).putExtra("TAG", tag);
        FragmentManager fm = this.getChildFragmentManager();                     
        accountSearch.intentFactory = listeners;
        accountSearch.show(fm, "AccountSearch");
    } 
    
    
    
    /**
     * Moves the bundle's current account to the front of the RECENTS "ACCOUNT" list and stores
     * RECENTS again through putNode. For example [A, B, C] with current B becomes [B, A, C]. A
     * null account number stores nothing.
     */
    public void saveRecentAccount ()
    {
    	
        String acctNum = ((ScreenController)this.activity ).getBundle().getString("accountNumber");
        String acctShortName = ((ScreenController)this.activity ).getBundle().getString("ShortName");
        
        ResultMap recentAcct = new ResultMap();
        recentAcct.setAttribute("NAME", acctShortName);
        recentAcct.setAttribute("ACCOUNT_NUMBER", acctNum);

        // Defaults used when no RECENTS node exists, so the first save produces a one-entry list.
        Node recentGroup = new ResultMap();
        NodeGroup accountGroup = new ListGroup();
        ArrayList<Node> recentAcctsList = new ArrayList<Node>();
        
        if (((ScreenController)this.activity ).getBundle().getNode("RECENTS") != null )
        {
        	recentGroup  = ((ScreenController)this.activity ).getBundle().getNode("RECENTS");
        	if ( recentGroup.getGroup("ACCOUNT") != null)
            {
                accountGroup  = recentGroup.getGroup("ACCOUNT");
                if (accountGroup != null)
                {
                    recentAcctsList = (ArrayList<Node>) accountGroup.getChildren();
                    if(recentAcctsList != null)
                    {
                        // Only the first 20 entries are searched for the current account, and only
                        // the first match is removed.
                        int numRecentsToProcess = (recentAcctsList.size() > 20) ? 20 : recentAcctsList.size();
                        for (int j =0; j < numRecentsToProcess; j ++)
                        {
                            Node item = recentAcctsList.get(j);
                            if((acctNum != null) && (acctNum.equals(item.getAttribute("ACCOUNT_NUMBER"))))
                            {
                            	recentAcctsList.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        if(acctNum != null)
        {
            if(recentAcctsList != null)
            {
            	recentAcctsList.add(0, recentAcct);
                // A new ListGroup is rebuilt from the list, with the new entry at index 0, and
                // replaces the stored ACCOUNT group.
                ListGroup nodeGroup = new ListGroup();
                accountGroup = nodeGroup;
                int j = 0;
                while (j < recentAcctsList.size())
                {
                	nodeGroup.addChild(recentAcctsList.get(j));
                    j ++;
                }   
            }
            recentGroup.putGroup("ACCOUNT", accountGroup);
            this.putNode("RECENTS", recentGroup);
        }
    }
	/**
	 * Only searchEvent and ON_ACCOUNT_CHANGE reach bindNode.
	 */
	@Override
	public boolean acceptsEvent(String object, String gId)
	{
		if (gId.equals("searchEvent"))return true;
		if (gId.equals("ON_ACCOUNT_CHANGE"))return true;

		return false;
	}

	/**
	 * Both accepted events are delivered on the UI thread, since bindNode dismisses a dialog and
	 * updates views.
	 */
	@Override
	public boolean deliversOnUiThread(String object, String gId)
	{
		if (gId.equals("searchEvent"))return true;
		if (gId.equals("ON_ACCOUNT_CHANGE"))return true;

		return false;
	}

	@Override
	public String getScreenTitle()
	{
		return "Accounts";
	}


	/**
	 * The disclaimer's back button dismisses the dialog; a click on any other view opens the
	 * account search with tag "AC".
	 */
	@Override
	public void onClick(View v)
	{
	    if (v.getId() == ViewIds.navigateback)
	    {
	    	legalDisclaimerDialog.dismiss();
	    }
	    else
	    {
		    this.onMissingAccount("AC");
	    }
	}

	/**
	 * Add-note follows ADD_NOTES_IND being "true", and new-note is hidden in every case. Needs
	 * optionsMenu already created and the param present, since both are dereferenced.
	 */
	public void setNotesInfo(SessionState sessionState)
	{
		this.notesInfo = sessionState;
        String addNotesIndFlag = notesInfo.getParam("ADD_NOTES_IND");
        MenuItem itemAddNote = optionsMenu.findItem(ViewIds.addNote);
        MenuItem itemNewNote = optionsMenu.findItem(ViewIds.action_new_note);
        if(addNotesIndFlag.equals("true"))
        {
            itemAddNote.setVisible(true);
        }
        else
        {
            itemAddNote.setVisible(false);
        }
        itemNewNote.setVisible(false);
		
	}      
}
