/*
 * Shows a selectable list of third-party accounts for an ACH request and pages it from the
 * "ACHInstructionService" connector. onCreateView installs a ConfigSectionFragment into
 * achGridContainer with this fragment as its data source, then showLoading takes the account
 * number from the parent's bundle. submitRequest sends ACCOUNT_NUMBER and SCROLL_KEY, and
 * AchListHandler stores the response, updates scrollKey, moreData and pageStart, and calls
 * setUpList. The list then pulls rows through getLinkedRows and getListMaps, which rebuild the
 * newest page from lastResponse. onIndexChanged asks for the next page while moreData is set, and
 * AccountLookupHandler checks an account response and starts the list request when the account
 * qualifies.
 */
package ach.request.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.model.AccountItem;
import app.resources.CompatIds;
import app.resources.ResourceIds;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Serves as the list's data source through listConfig.dataSource, and listens for clicks on rows,
 * the search button and the account input.
 */
public class AchRequestFragment extends ScreenFragment implements View.OnClickListener, View.OnKeyListener{

	public String        accountDisplayName;
	public boolean        moreData = true;
	public String accountType;
	public String      accountShortName;
	
	/**
	 * The text watcher cancels and replaces searchTimer only when this is non-zero, and then
	 * resets it to 0.
	 */
	public  int searchState = 0;
	//Timer
	public  Timer searchTimer = new Timer();
	public TextView accountInput;
	public ImageView searchButton;
	public  String fromAddress;
	//Data Model
	public LinkedList<HashMap<String,String>> rows = null;
	/**
	 * Index in rows where the newest page begins. AchListHandler sets it to rows.size() before
	 * that page is built, and getLinkedRows trims rows back to it, so earlier pages survive. For
	 * example, after a 10-row first page the next response sets it to 10.
	 */
	private int pageStart = 0;
	/**
	 * Sent as ACCOUNT_NUMBER. It is set from the bundle in showLoading or from the first ACCOUNT
	 * node in AccountLookupHandler.
	 */
	public String             accountNumber = null;
	/**
	 * Raw "accountNumber" value from the parent's bundle, read on each showLoading call.
	 */
	public String             savedAccountNumber = null;
	public ArrayList<Node>    accountList;
	/**
	 * Decimal row index as a string. getListMaps compares it with each row's position, and onClick
	 * parses it to index rows.
	 */
	public String             selectedRowTag;//Row selected
	/**
	 * Target of openAccountView and dispatch calls from the dialogs and the search views, so it
	 * must be set before those fire.
	 */
	public AccountFragment    searchListener;
	
	/**
	 * Saves the current scroll position, then builds or refreshes the list controller. With no
	 * controller, for example after reloadPage or showLoading nulled it, a new one is committed
	 * into achGridContainer, and its args omit enableLoadMore, unlike onCreateView. Otherwise
	 * loadMoreEnabled follows moreData: true calls refresh, false calls reloadSections. The
	 * transaction is begun on every call but committed only in the create branch.
	 */
	public static void setUpList(AchRequestFragment ach){
		FragmentTransaction fts = ach.getFragmentManager().beginTransaction();
		if(ach.listController!=null){
			ach.listConfig.scrollPosition=ach.listController.firstVisibleItem;
		}
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		
		ach.listConfig.rowLayout = R.layout.listview;
		ach.listConfig.dataSource = ach;
		if(ach.listController==null){
			ach.listController = new ConfigSectionFragment(ach.listConfig,args);
			ach.listController.stickyEnabled=true;
			ach.listController.setArguments(ach.listController.arguments);
			
			isTablet(ach.requireActivity());
			ach.listController.dividerEnabled =false;
            ach.listController.stickyEnabled = true;
			fts.replace(ResourceIds.achGridContainer,ach.listController,null);
			fts.commit();
		}else{
			
			isTablet(ach.requireActivity());
			ach.listController.dividerEnabled =false;
			ach.listController.loadMoreEnabled=ach.moreData;
			if(ach.listController.loadMoreEnabled){
				int pos = ach.listConfig.scrollPosition;
				ach.listController.refresh();
			}else{
				ach.listController.reloadSections();
			}
		}
	}
	/**
	 * Reads the boolean resource CompatIds.isTablet from the given context.
	 */
	public static boolean isTablet(Context mcontext){
		return mcontext.getResources().getBoolean(
				CompatIds.isTablet);
	}
	/**
	 * RETURN_CODE and TAP_RETURN_CODE of the latest list response, written by AchListHandler.
	 */
	public String returnCode = null,  tapReturnCode;
	/**
	 * Paging cursor from the last successful response. Null or empty means the next response
	 * starts a fresh rows list, and a blank value from the server is stored as "".
	 */
	public String scrollKey;
	/**
	 * Latest list response. getLinkedRows rebuilds the current page from it, so it must be set
	 * before rows are drawn for that page.
	 */
	public SessionState lastResponse;
	/**
	 * Receives the tapped row's tag and row map in onClick.
	 */
	public AchFragment selection = new AchFragment();
	public ConfigSectionFragment listController = null;
	/**
	 * Shared list settings (row layout, data source, scroll position) handed to each new
	 * ConfigSectionFragment.
	 */
	public SectionConfig listConfig = new SectionConfig();
	public List<AccountItem> items;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,(android.R.style.Theme_Holo_Light));
	}
	@Override
	public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle sis){
		View launch = li.inflate(R.layout.ach_request_fragment, vg, false);
		
		FragmentTransaction fts = getFragmentManager().beginTransaction();
		if(listController!=null){
			listConfig.scrollPosition=listController.firstVisibleItem;
		}
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh", true);
		args.putBoolean("enableLoadMore", true);
		listConfig.rowLayout = R.layout.listview;
		listConfig.dataSource      = this;

		
		listController = new ConfigSectionFragment(listConfig,args);
		listController.stickyEnabled=true;
		listController.setArguments(listController.arguments);
		listController.stickyEnabled=true;
		fts.replace(ResourceIds.achGridContainer,listController,null);
		fts.commit();
		searchButton=(ImageView)launch.findViewById(ResourceIds.search);
		searchButton.setOnClickListener(this);
		
		
		 accountInput = (TextView)launch.findViewById(ResourceIds.id_account_search);
		accountInput.setOnKeyListener(this);
		accountInput.addTextChangedListener(new TextWatcher(){
            
			@Override
			public void afterTextChanged(Editable s) {
				String searchInput = s.toString();
				// Cancel previously pending timer
				if (searchInput.length() >0 ){
                    if (searchTimer != null) {
		                 // A cancelled java.util.Timer cannot schedule again, so it is replaced
		                 // with a new instance.
		                 if (searchState != 0) {
		                   searchTimer.cancel();
		                   searchTimer.purge();
		                   searchTimer = new Timer();
		                   searchState = 0;
		                 }
				         return;
                      }
				}
                // Reached only when searchTimer is null, and items must then be non-null for
                // size().
                if (searchInput.length() > 0 ){
                    if(items.size()!=0){
	                 	items = new ArrayList<AccountItem>();
	                }
				}
			}
		

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			});
		showLoading();
		
		return launch;
	}
	 
  

	@Override
	public void reloadPage() {
		appInstance.restart();
		this.listController=null;
		scrollKey="";
		listConfig.scrollPosition = 0;
	}
	@Override
	public void showLoading(){
		
		final ScreenController parent = (ScreenController) activity;
		savedAccountNumber = parent.getBundle().getString("accountNumber");
		if((savedAccountNumber == null) || savedAccountNumber.trim().equals(""))
		{
		  return;
		}
		
		if(accountNumber == null || !accountNumber.trim().equals(savedAccountNumber))
		{
		    accountNumber = savedAccountNumber;
		    accountInput.setText(accountNumber);
		    accountInput.setText(accountNumber);
		    scrollKey="";
		    rows=null; //clear list;
		    listController=null;
		}
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onDestroy(){
		// Cancels the timer so its background thread ends with the fragment.
		searchTimer.cancel();
		super.onDestroy();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
	
	/**
	 * The connector is created first, but if the current page already holds an error, that error
	 * is shown and logged and nothing is sent. Otherwise the response is delivered to a new
	 * AchListHandler.
	 */
	public void submitRequest(){
		
		ErrorInfo current = getCurrentPage();
		Connector server=createPage("ACHInstructionService",current);
		if(current.isError())
		{
			   this.openPage("onClick()",current);
			   this.logEvent(current.message);
			   return;
		}
				ParamMap params = server.getRequest();
				// An empty scrollKey is still sent as an empty SCROLL_KEY. Only null omits it.
				if(scrollKey!=null)params.map.put("SCROLL_KEY",scrollKey); 
				params.map.put("ACCOUNT_NUMBER",accountNumber);
					this.showProgress("Verifying...",null);
			server.disconnect(params, new AchListHandler());
	}
	
	
	
	/**
	 * Handles an account lookup response: errors are shown, a closed account is stopped with a
	 * dialog, and other accounts trigger submitRequest. Any exception goes to reportError.
	 */
	public class AccountLookupHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				AchRequestFragment.this.finishPage();
				SessionState tap = (SessionState)msg.obj;
				// A true isReady() is treated as an error here: the response's ErrorInfo is opened
				// and its message logged.
				if(tap.isReady())
				{
					ErrorInfo exception = tap.getListener();
					AchRequestFragment.this.openPage("handleMessage()",exception);
					AchRequestFragment.this.logEvent(exception.message);
				}else
				{
					String returnCode = tap.getParam("RETURN_CODE");
					String returnMessage = tap.getParam("MESSAGE");
					// Any code other than "0" marks the current page as failed. If getParam
					// returns null, equals throws and the catch reports it.
					if(!returnCode.equals("0"))
					{
						
						ErrorInfo current = getCurrentPage();
						current.setFailure();
						current.message="Received unsuccessful returnCode: "+returnCode+" message:"+returnMessage;
						AchRequestFragment.this.openPage("handleMessage()",current);
						// Only this message text opens a dialog whose OK returns to the account
						// view. Other failures are just logged.
						if(returnMessage.contains("The account number is not valid"))
					    {
						 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AchRequestFragment.this.requireActivity());
				            alertDialogBuilder
				            .setMessage(returnMessage)
				            .setCancelable(false)
				            .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				              @Override
				              public void onClick(DialogInterface dialog,int id) {
				               //call back to account
				            	isTablet(AchRequestFragment.this.requireActivity());
				            	AchRequestFragment.this.searchListener.openAccountView();
				              } 
				            });
				            AlertDialog alertDialog = alertDialogBuilder.create();
				            alertDialog.show();
						
						}else
						{
						   AchRequestFragment.this.logEvent(returnMessage);
						  
						}
					}else
					{
						  NodeGroup accounts = tap.getGroup("ACCOUNT");
						  // Only the first ACCOUNT child is used. An empty group makes get(0)
						  // throw, which is reported by the catch.
						  accountList = (ArrayList<Node>)accounts.getChildren();
					     
						   Node firstAccount= accountList.get(0);
						   accountNumber =firstAccount.getAttribute("ACCOUNT_NUMBER");
						   String accountstatus = firstAccount.getAttribute("STATUS");
						   fromAddress=firstAccount.getAttribute("ADDRESS_FROM");
						   //Save ADDRESS_FROM to bundle
						   ScreenController parent = (ScreenController) activity;
						   // The response's ADDRESS_FROM is kept in the parent's bundle under
						   // FROM_ADDRESS.
						   parent.getBundle().putString("FROM_ADDRESS",fromAddress);
						   accountType=firstAccount.getAttribute("ACCOUNT_TYPE");
						   
						   // Status "C" in any case shows the closed-account dialog and sends no
						   // list request. A retirement account shows its dialog but still calls
						   // submitRequest, and AchListHandler then skips logging its failure
						   // message.
						   if (accountstatus.equalsIgnoreCase("C"))
						    {
							   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AchRequestFragment.this.requireActivity());
					            alertDialogBuilder
					            .setMessage("Account "+accountNumber+" is closed.Please contact your Customer Service Liaison or Account Manager for assistance.")
					            .setCancelable(false)
					            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
					              @Override
					              public void onClick(DialogInterface dialog,int id) {
					              } 
					            });
					            AlertDialog alertDialog = alertDialogBuilder.create();
					            alertDialog.show();
							 
					            
						   }else
						   {
							 //Handle Retirement accounts, account_type = "RETIREMENT"
							   if("RETIREMENT".equalsIgnoreCase(accountType))
							   {
								   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AchRequestFragment.this.requireActivity());
						            alertDialogBuilder
						            .setMessage("ACH Request not available for Retirement accounts.")
						            .setCancelable(false)
						            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
						              @Override
						              public void onClick(DialogInterface dialog,int id) {
						            	
						              AchRequestFragment.this.searchListener.openAccountView();
						              } 
						            });
						            AlertDialog alertDialog = alertDialogBuilder.create();
						            alertDialog.show();
						            accountInput.setText(accountNumber);
						            submitRequest();
						
							   }else
							   { 
						            accountInput.setText(accountNumber);
						      submitRequest();
							  } } 
						   
						accountShortName = firstAccount.getAttribute("ACCOUNT_SHORT_NAME");
						ErrorInfo current = getCurrentPage();
						if(current.isError())
						{
						   return;
						}
					}
				
				}
			}catch(Exception x){
				// Exceptions in any branch, including casts and missing attributes, are routed to
				// reportError.
				AchRequestFragment.this.reportError("handleMessage()",x);
			}
		}
	}
    /**
     * Handles each list page response and always ends in setUpList unless isReady() is true or an
     * exception occurs.
     */
    public class AchListHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				AchRequestFragment.this.finishPage();
				AchRequestFragment.this.lastResponse = (SessionState)msg.obj;
				// Rows are reset for the first page before the response is checked, so an error
				// response there leaves an empty list; later pages keep the earlier rows.
				if(AchRequestFragment.this.rows==null || AchRequestFragment.this.scrollKey==null || AchRequestFragment.this.scrollKey.isEmpty())
				{
					// Only the first page, a null rows list or an empty scrollKey, starts a new
					// list.
					AchRequestFragment.this.rows = new LinkedList<HashMap<String,String>>();
				}
				// Recorded before any check, so getLinkedRows appends the page after the rows
				// already held. For example, 10 existing rows give pageStart 10.
				AchRequestFragment.this.pageStart = AchRequestFragment.this.rows.size();
				// A true isReady() opens the error page and returns without touching the list.
				if(AchRequestFragment.this.lastResponse.isReady())
				{
					
					ErrorInfo exception = AchRequestFragment.this.lastResponse.getListener();
					AchRequestFragment.this.openPage("handleMessage()",exception);
					return;
				}
				AchRequestFragment.this.returnCode = AchRequestFragment.this.lastResponse.getParam("RETURN_CODE");
					String returnMessage = AchRequestFragment.this.lastResponse.getParam("MESSAGE");
				
				AchRequestFragment.this.lastResponse.getParam("AMPS_RETURN_CODE");
				
				tapReturnCode = AchRequestFragment.this.lastResponse.getParam("TAP_RETURN_CODE");
				
				String finalMessage =  AchRequestFragment.this.lastResponse.getParam("RETURN_MESSAGE");
				// On failure, scrollKey and moreData keep their old values, the error page opens,
				// and the list is still refreshed.
				if(!AchRequestFragment.this.returnCode.equals("0")){

					ErrorInfo exception = AchRequestFragment.this.getCurrentPage();
					exception.setFailure();
						exception.message="Received unsuccessful returnCode: "+AchRequestFragment.this.returnCode+" message:"+returnMessage;
					AchRequestFragment.this.openPage("handleMessage()",exception);
					//For retirement accounts no message is logged
					if((accountType!=null)&&(!accountType.equalsIgnoreCase("RETIREMENT")))
					{
					    // RETURN_MESSAGE is logged when it is non-empty. Otherwise MESSAGE is
					    // logged.
					    if(finalMessage!=null && (!"".equalsIgnoreCase(finalMessage)))
					       AchRequestFragment.this.logEvent(finalMessage);
					    else
					       AchRequestFragment.this.logEvent(returnMessage);
					}
					
					AchRequestFragment.setUpList(AchRequestFragment.this);
					return;
				}
				AchRequestFragment.this.scrollKey = AchRequestFragment.this.lastResponse.getParam("SCROLL_KEY");
				// A blank SCROLL_KEY, for example "  ", becomes "" with moreData false, so
				// setUpList reloads sections instead of enabling load-more.
				if(AchRequestFragment.this.scrollKey == null || AchRequestFragment.this.scrollKey.trim().isEmpty()){
					AchRequestFragment.this.scrollKey="";
					AchRequestFragment.this.moreData = false;
				}else{
					AchRequestFragment.this.moreData = true;
				}
				AchRequestFragment.setUpList(AchRequestFragment.this);
			}catch(Exception x){
				AchRequestFragment.this.reportError("handleMessage()",x);
			}
		}
	}
	
	@Override
	public void onClick(View view){
		if (view.getId() == ResourceIds.rowlayout){
			//Main logic to select the rows in the fragment; 
			if(selectedRowTag!=null){
				RelativeLayout relLayout=(RelativeLayout)this.listController.getView().findViewWithTag(selectedRowTag);
				if(relLayout!=null){
					ImageView cheackImage =(ImageView)relLayout.findViewById(ResourceIds.tickimage);
					cheackImage.setVisibility(View.INVISIBLE);
				}
				RelativeLayout v=(RelativeLayout)view.findViewById(ResourceIds.rowlayout);
				String tag =v.getTag().toString();
				if(! tag.equals(selectedRowTag)){
					ImageView checkImage =(ImageView)view.findViewById(ResourceIds.tickimage);
					checkImage.setVisibility(View.VISIBLE);
					String newTag= (String)((RelativeLayout)view.findViewById(ResourceIds.rowlayout)).getTag();
					selectedRowTag = newTag; 
				}else{
					ImageView cheackImage1=(ImageView)view.findViewById(ResourceIds.tickimage);
					cheackImage1.setVisibility(View.VISIBLE);
				}
			}else{
				// First selection: the tick is set on the view found by the new tag, which may be
				// null if that row is not laid out.
				selectedRowTag = (String)((RelativeLayout)view.findViewById(ResourceIds.rowlayout)).getTag();
				RelativeLayout relLayout1=(RelativeLayout)this.listController.getView().findViewWithTag(selectedRowTag);
				if(relLayout1!=null){
					ImageView cheackImage1 =(ImageView)relLayout1.findViewById(ResourceIds.tickimage);
					cheackImage1.setVisibility(View.VISIBLE);
				}
			}
			        this.selection.unusedText = selectedRowTag;
					// The tag must be a decimal index into rows: "2" picks the third row map, and
					// a non-numeric tag throws NumberFormatException.
					HashMap<String,String> accountItem = this.rows.get(Integer.parseInt(selectedRowTag));
					selection.accountDetails = accountItem;
					// Redrawing lets getListMaps set each row's tick from selectedRowTag.
					listController.reloadSections();
		}
		else if((view.getId()==ResourceIds.search) || (view.getId()==ResourceIds.id_account_search) )
		{
		  searchListener.openAccountView();
		}
	}
	@Override
	public HashMap<Integer,String> getLocalizedStrings(){
		HashMap<Integer,String> items = new HashMap<Integer,String>();
		items.put(ResourceIds.section_id, "##SECTION_NAME##");
		return items;
	}
	
	@Override
	public  List<HashMap<Integer,String>> getListMaps(){
		ArrayList<HashMap<Integer,String>> v = new ArrayList<HashMap<Integer,String>>();
		
		
		HashMap<Integer,String> formData = null;
		int countRows=0;
		Iterator<HashMap<String,String>> i = rows.iterator();
		 while(i.hasNext()){
			formData = new HashMap<Integer,String>();
			HashMap<String,String> items =  i.next();
			formData.put(ResourceIds.formname,items.get("Html Selected Label"));
			//update the ticks whenever the touch event is detected 
			if(((Integer.toString(countRows)).equals(selectedRowTag)))
			    formData.put(ResourceIds.tickimage,"setVisibilityON");
			else
			    formData.put(ResourceIds.tickimage,"setVisibilityOFF");	
		 	v.add(formData);
		 	countRows++;
			
		}
		return v;
	}
	
	//--------------- Callback Methods ---------------------------------------------
	@Override
	public void onOptionSelected(HashMap dataMap, int rowIndex)
	{
	    
		// Sets the tick by index only. Unlike onClick, selection is not updated.
		selectedRowTag = rowIndex+"";
		this.listController.reloadSections();
		
	}
	//--------------- Callback -----------------------------------------------------
	@Override
	public void onIndexChanged(int currentIndex)
	{
		// submitRequest is followed by setting moreData to false, so further index changes send
		// nothing until AchListHandler sets moreData again from the next SCROLL_KEY.
		if(!moreData) return;
		submitRequest();
		moreData = !moreData;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Returning false leaves every key event to the view's default handling.
		return false;
	}
	@Override
	public LinkedList<HashMap<String,String>> getLinkedRows()
	{
		// The same rows list is reused and the latest page's rows are rebuilt on every call, so a
		// caller holding an earlier result sees it change. With no lastResponse the earlier rows are returned.
		if(rows==null)
		{
			rows = new LinkedList<HashMap<String,String>>();
		}
		while(rows.size()>pageStart) rows.removeLast();
		SessionState tap = this.lastResponse;
		if(tap==null) return rows;
		try
		{
			// A single child with INITIATE_REQUEST "N" marks the whole response as not entitled;
			// every row in the list is then cleared below, not just that child's row.
			String[] outputXml = {"Html Selected Label","Sequence Number","Solteto Account","Initiate Request","Account Holder Name"};
			// A missing THIRD_PARTY_ACCOUNTS node or ACCOUNT group leaves only the earlier pages'
			// rows.
			Node thirdAccountTrans = tap.getNode("THIRD_PARTY_ACCOUNTS");
			if(thirdAccountTrans!=null)
			{
				NodeGroup ng = thirdAccountTrans.getGroup("ACCOUNT");
				if(ng!=null)
				{
					ArrayList<Node> children = (ArrayList<Node>) ng.getChildren();
					HashMap<String,String> accountMap = new HashMap<String,String>();
					String initiateFlg=null;
					ArrayList<String> outputTypesList = new ArrayList<String>();
					for(int i=0;i<children.size();i++)
					{
						Node child = children.get(i);
						HashMap<String,String> row = new HashMap<String,String>();
						if(child!=null)
						{
							// Values pair with outputXml by position. The label joins
							// SEQUENCE_NUMBER and HTML_SELECT_LABEL with " - ", so sequence 3 with
							// label X gives "3 - X".
							String [] items = {child.getAttribute("SEQUENCE_NUMBER")+" - "+child.getAttribute("HTML_SELECT_LABEL"),child.getAttribute("SEQUENCE_NUMBER"),child.getAttribute("SOLTETO_ACCOUNT"),child.getAttribute("INITIATE_REQUEST"),child.getAttribute("ACCT_HOLDERS_NAME")};
							for(int j=0;j<5;j++)
							{
								row.put(outputXml[j],items[j]);
								//This is to check the user entitlement to use ACH
								if("N".equalsIgnoreCase(child.getAttribute("INITIATE_REQUEST")))
								       initiateFlg="true";       
							}
							// Null children add no row, so row positions follow only the non-null
							// children.
							rows.add(row);
						}
					}
					//if the user is not entitled to use ACH Services , Display an error message
					if(initiateFlg!=null && ("true".equalsIgnoreCase(initiateFlg)))
					{ 
					   //If user is not entitled then clear the ACH data
					   rows.clear();
					  
					   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.requireActivity());
			            alertDialogBuilder
			            .setMessage("User not entitled to initiate retail ACH request")
			            .setCancelable(false)
			            .setPositiveButton("OK",new DialogInterface.OnClickListener() {
			              @Override
			              public void onClick(DialogInterface dialog,int id) {
			            	  // OK sends the user to "DashBoardScreen" through searchListener,
			            	  // using its current page.
			            	  searchListener.dispatch("DashBoardScreen", null, searchListener.getCurrentPage());
			                } 
			            });
			            AlertDialog alertDialog = alertDialogBuilder.create();
			            alertDialog.show(); 
					}
				}
			}
		}catch(Exception iox){}
		return rows;
	}
	
}
