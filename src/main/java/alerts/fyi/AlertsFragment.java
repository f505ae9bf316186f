/*
 * Drives an alerts screen with three levels: a summary of alert types with counts, the accounts
 * under one type, and on tablets the detail columns of one account. Each level is fetched through
 * a Connector whose reply reaches a ServiceHandler tagged with a service name. The handler sets
 * view visibility and passes the reply to showResponse, which stores it in the shared response
 * field and reloads or creates the grid picked by currentView. The grids then pull their rows back
 * through getLinkedRowsFor and getListMapsFor, which parse that stored response by section tag.
 * currentView must be set before each request is sent, because it is read only when the reply
 * arrives.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the screen and the data source of its grids: each ConfigSectionFragment gets this
 * fragment as dataSource and asks it for rows by its sectionFilter tag.
 */
public class AlertsFragment extends ScreenFragment implements PageView
{
	// set up when the view is created
	public View rootView;
	/**
	 * View references looked up in onCreateView; alertsLayout and fyiLayout trade visibility when
	 * the go-to link is tapped.
	 */
	public LinearLayout alertsLayout;
	public FrameLayout summaryContainer;
	public FrameLayout accountContainer;
	public TextView gotoFyiView;
	public LinearLayout fyiLayout;
	/**
	 * Read from the activity bundle key home_ibd and sent as CORR_NUM on every alerts request, and
	 * as the CorrNum extra for the all-items dialog.
	 */
	public String corrNum;
	/**
	 * ibd, ofc and ip are refreshed in showLoading and are only checked for being blank there.
	 */
	public String ofc;
	public String ibd;
	public String ip = null;
	/**
	 * Taken from TRANS_SEQUENCE_NUMBER of an ItemForAttentionService reply.
	 */
	public String transSequenceNumber;
	public AccountDetailFragment detailFragment=null;
	/**
	 * These tags become the grids' sectionKey in showResponse.
	 */
	public String summaryGridTag="summaryGrid";
	public String accountsGridTag="accountsGrid";
	/**
	 * Alert type code of the last tapped summary row; sent as IFA_TYPE_CODE for the tablet details
	 * request and passed to the phone detail dialog as the typecode extra.
	 */
	public String ifaTypeCode = null;
	/**
	 * Fields of the last account row tapped on a tablet; they fill the detail header, select which
	 * account's columns the details parser keeps, and accNumber is what VerifyAccountService
	 * checks.
	 */
	public String accNumber=null;
	public String accShortName=null;
	public String timeStamp=null;
	public AttentionWebFragment ifaFragment = null;
	
	/**
	 * Row map of the account tapped on a phone, handed to the detail dialog through the listeners.
	 */
	public HashMap selectedTypeMap;
	/**
	 * Each list is rebuilt by getLinkedRowsFor for its tag; getListMapsFor reads whatever the last
	 * build left, so it depends on that build having run first for the same tag.
	 */
	public LinkedList<HashMap<String, String>> summaryList=null;
	public LinkedList<HashMap<String, String>> accountsList=null;
	public LinkedList<HashMap<String, String>> detailsList=null;
	
	/**
	 * Created in onCreateView and recreated in showResponse only when the field is null; otherwise
	 * an existing grid is just reloaded.
	 */
	public ConfigSectionFragment summaryGrid = null;
	public ConfigSectionFragment accountsGrid = null;
	public ConfigSectionFragment detailsGrid=null;
	/**
	 * This one SectionConfig is the config for all three grids. Each setup below and each branch
	 * of showResponse rewrites rowLayout and dataSource on the same object, so it keeps
	 * whatever the last writer set.
	 */
	public SectionConfig gridParams = new SectionConfig();
	/**
	 * Set from SCROLL_KEY on every ServiceHandler reply, failed ones included; a non-blank value
	 * turns on enableLoadMore when a grid is built.
	 */
	public String scrollKey="";
	/**
	 * Last reply handed to showResponse; all three row builders parse this one object, so each new
	 * reply replaces the data every grid reads.
	 */
	public SessionState response;
	/**
	 * One of "summary", "accounts" or "details"; set just before each request so showResponse
	 * knows which grid the reply is for.
	 */
	public String currentView="summary";
	public ArrayList<Node> accountList;

	@Override
	public void reloadPage()
	{
		// Clearing summaryList before the new request keeps the stale rows from being read until
		// the summary is parsed again.
		appInstance.restart();
		summaryList=null;
		loadSummary();
	}

	/**
	 * Inflates the alerts layout and sets up the summary, accounts and details grids.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.alerts_view, container, false);

		alertsLayout = (LinearLayout) rootView.findViewById(ViewIds.alertshome);
		gotoFyiView = (TextView) rootView.findViewById(ViewIds.gotofyi);
		// When the entitlement node exists and ifaEntitlement equals TRUE without regard to case,
		// the go-to link is shown and wired; otherwise phones get a notice dialog and tablets get
		// nothing. With no node, the link keeps its layout visibility.
		Node myPracticeEntitlements=((ScreenController)activity).getBundle().getNode("MyPracticeEntitlement");
		if(myPracticeEntitlements!=null){
			if(myPracticeEntitlements.getAttribute("ifaEntitlement").equalsIgnoreCase("TRUE")){
				gotoFyiView.setVisibility(View.VISIBLE);
				gotoFyiView.setOnClickListener(this);
			}else{
				if(!isTablet(requireActivity())){
					AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
					dialog.setTitle("AdvisorHub");
					dialog.setMessage("You are not entitled to view this feature.");
					dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					// The neutral button has no action of its own; pressing it only closes the
					// dialog.
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}});
					dialog.show();
				}
			}
		}

		fyiLayout = (LinearLayout) rootView.findViewById(ViewIds.fyihome);
		ImageView back = (ImageView)rootView.findViewById(ViewIds.backToFYISummary);
		back.setOnClickListener(this);

		alertsLayout.setOnClickListener(this);
		fyiLayout.setOnClickListener(this);
		corrNum = ((ScreenController)activity).getBundle().getString("home_ibd");

		// Only on tablets are the account header and the ifa link wired to onClick.
		if(isTablet(requireActivity())){
			LinearLayout detailNameNumberLayout = (LinearLayout) rootView.findViewById(ViewIds.detailNameNumber);
			detailNameNumberLayout.setOnClickListener(this);
			TextView ifaName=(TextView)rootView.findViewById(ViewIds.ifa);
			ifaName.setOnClickListener(this);
		}
		
		androidx.fragment.app.FragmentManager fm = getFragmentManager();
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

		Bundle extras = new Bundle();
		extras.putBoolean("enablePullToRefresh", true);
		summaryContainer= (FrameLayout)rootView.findViewById(ViewIds.fyiSummaryGridContainer);
		accountContainer=(FrameLayout)rootView.findViewById(ViewIds.fyiAccountGridContainer);
		
		//summary section
		SectionConfig rhsConfig = gridParams;
		rhsConfig.rowLayout = R.layout.fyi_rowview;
		rhsConfig.dataSource = this;
		// The summary grid is kept if one already exists, while the accounts and details grids are
		// always rebuilt here.
		if (summaryGrid == null) {
			summaryGrid =
					new ConfigSectionFragment(rhsConfig, extras);
			summaryGrid.stickyEnabled = true;
			summaryGrid.setArguments(summaryGrid.arguments);
			summaryGrid.sectionFilter="summary";
		}

        ft.replace(ViewIds.fyiSummaryGridContainer, summaryGrid, null);

		//accounts section
		rhsConfig = gridParams;
		rhsConfig.rowLayout = R.layout.fyiaccount_rowview;
		rhsConfig.dataSource = this;
		accountsGrid =
				new ConfigSectionFragment(rhsConfig, extras);
		accountsGrid.stickyEnabled = true;
		accountsGrid.setArguments(accountsGrid.arguments);
		accountsGrid.sectionFilter="accounts";
        ft.replace(ViewIds.fyiAccountGridContainer, accountsGrid, null);
		
        //details section
		rhsConfig = gridParams;
		rhsConfig.rowLayout = R.layout.fyidetail_rowview;
		rhsConfig.dataSource = this;
		detailsGrid =
				new ConfigSectionFragment(rhsConfig, extras);
		detailsGrid.stickyEnabled = true;
		detailsGrid.sectionFilter="details";
		detailsGrid.setArguments(detailsGrid.arguments);
		// On phones the details grid is created but not placed in any container.
		if(isTablet(requireActivity())){
	        ft.replace(ViewIds.fyiGrid4, detailsGrid, null);
		}
       
		ft.commit();
		// Both grid containers stay hidden until the first reply shows the one it needs.
		accountContainer.setVisibility(View.INVISIBLE);
		summaryContainer.setVisibility(View.INVISIBLE);
		
		return rootView;
	}
	
	
	
	@Override
	public void showLoading()
	{
		// IBD, OFC and IP must each be non-null and non-blank after trimming; for example an IBD
		// of "  " trims to empty and opens the prompt screen instead of loading.
		ibd = ((ScreenController)activity).getBundle().getString("IBD");
		ofc = ((ScreenController)activity).getBundle().getString("OFC");
		ip = ((ScreenController)activity).getBundle().getString("IP");

		if(ibd == null || ibd.trim().equals("") || ofc==null
				|| ofc.trim().equals("") || ip==null ||ip.trim().equals("")) 
		{
			openAnonymousScreen("Please enter IBD/OFC/IP and Proceed", null, null);
		}
		else {
			reloadPage();
		} 
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemResult(HashMap item, int position, String screenTag)
	{
		// A summary tap sets the heading and requests IfaSummaryService for the tapped type;
		// currentView becomes accounts so the reply fills the accounts grid.
		if (screenTag.equals("summary")) {
			HashMap map=item;

			ErrorInfo error = getCurrentPage();
			String screenName = "IfaSummaryService";
			Connector connector = createPage(screenName, error);

			// createPage reports setup failure through the shared ErrorInfo, so it is checked
			// before any request is built.
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
			} else {
				ParamMap params = connector.getRequest();
				TextView tv=(TextView)rootView.findViewById(ViewIds.heading1);
				// totalCount already carries its parentheses from getLinkedRowsFor, so "Margin"
				// with " (3)" shows as "Margin (3)".
				tv.setText(""+map.get("iFATypeDescription")+map.get("totalCount"));	

				params.map.put("CORR_NUM",  corrNum);
				params.map.put("OFC_NUM",  "ALL");
				params.map.put("RR_NUM",  "ALL");
				params.map.put("USER_TYPE",  "SOLTETO");
				String ifaTypeCode=map.get("ifaTypeCode").toString();
				params.map.put("IFA_TYPE_CODE", ifaTypeCode);
				
				this.ifaTypeCode = map.get("ifaTypeCode").toString();
				currentView="accounts";
				showProgress("Verifying...", null);
				connector.disconnect(params, new ServiceHandler(screenName));
			}
		}

		// On phones an account tap opens the detail dialog at once; on tablets it sends a request
		// whose handler is tagged IfaDetailsService, so ServiceHandler takes its details branch.
		if(screenTag.equals("accounts")){
			if(!isTablet(requireActivity())){
				getCurrentPage();
				Mark listeners=getListeners();
				String name =  (String)item.get("iFATypeDescription");
				((ScreenIntent)listeners).paramMap=item;
				selectedTypeMap=item;
				openDetails();
			}else{
				ErrorInfo error = getCurrentPage();
				String screenName = "IfaSummaryService";
				Connector connector = createPage(screenName, error);
				
				
				if (error.isError()) {
					openPage("onClick()", error);
					logEvent(error.message);
				} else {
					ParamMap params = connector.getRequest();
					// String.valueOf turns a missing entry into the text "null"; the trimmed
					// values are later compared with the detail nodes to pick this account.
					accShortName=String.valueOf(item.get("accShortName")).trim();
					accNumber=String.valueOf(item.get("accNumber")).trim();
					timeStamp=String.valueOf(item.get("timeStamp")).trim();
					
					params.map.put("CORR_NUM",  corrNum);
					params.map.put("OFC_NUM",  "ALL");
					params.map.put("RR_NUM",  "ALL");
					params.map.put("USER_TYPE",  "SOLTETO");
					// Reuses the type code stored by the last summary tap.
					String ifaTypeCode=this.ifaTypeCode;
					params.map.put("IFA_TYPE_CODE", ifaTypeCode);
					currentView="details";
					showProgress("Verifying...", null);
					connector.disconnect(params, new ServiceHandler("IfaDetailsService"));
				}
			}
			
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The summary is fetched again every time the fragment resumes.
		reloadPage();
	}

	
	/**
	 * Requests the summary with VIEW_TYPE SUMMARY and ALL_IFA_TYPES_FLAG "false"; it resets
	 * currentView so the reply goes to the summary grid. Called by reloadPage and the back arrow.
	 */
	public void loadSummary() {
		ErrorInfo error = getCurrentPage();

		String screenName = "ItemForAttentionService";
		Connector connector = createPage(screenName, error);
	
		if (error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
		} else {
			ParamMap params = connector.getRequest();
		
			params.map.put("CORR_NUM",  corrNum);
			params.map.put("OFC_NUM",  "ALL");
			params.map.put("RR_NUM",  "ALL");
			params.map.put("USER_TYPE",  "SOLTETO");
			params.map.put("VIEW_TYPE",  "SUMMARY");
			params.map.put("ALL_IFA_TYPES_FLAG", "false");
			
			currentView="summary";
			showProgress("Verifying...", null);
			connector.disconnect(params, new ServiceHandler(screenName));
		}
	}
	
	public void openDetails(){
		// The dialog gets the selected row and type code through the listeners and uses this
		// fragment as its detailsAdapter; it is shown under the tag FYIDetailView.
		detailFragment=new AccountDetailFragment();
		Mark listeners=getListeners();
		((ScreenIntent)listeners).paramMap=selectedTypeMap;
		((ScreenIntent)listeners).putExtra("typecode", ifaTypeCode);
		androidx.fragment.app.FragmentManager fm = getFragmentManager();
		detailFragment.intentFactory = listeners;
		detailFragment.detailsAdapter = this;
		
		detailFragment.show(fm, "FYIDetailView");
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View button)
	{
		// Each id is checked by its own if, and a view id matches at most one branch.
		int id = button.getId();
		
		if(id==ViewIds.backToFYISummary){
			loadSummary();
		}
		
		if(id==ViewIds.detailNameNumber) {
			// Uses the account stored by the last tablet account tap; its reply goes to
			// AccountHandler.
			String accNumber = this.accNumber;
			ErrorInfo error = getCurrentPage();
			Connector connector = createPage("VerifyAccountService", error);
			if (error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
			} else {
				ParamMap params = connector.getRequest();
				params.map.put("ACCOUNT_NUMBER",  accNumber);
				showProgress("Verifying...", null);
				connector.disconnect(params, new AccountHandler());
			}		
		}
		
		if(id==ViewIds.gotofyi){
			alertsLayout.setVisibility(View.GONE);
			fyiLayout.setVisibility(View.VISIBLE);
		}
		if(id == ViewIds.ifa){
			// The all-items dialog gets the correspondent number with office and rep set to ALL,
			// and shares this fragment's homeScreen.
			ifaFragment = new AttentionWebFragment();
			ifaFragment.homeScreen = homeScreen;
			Mark listeners=getListeners();
			((ScreenIntent)listeners).putExtra("CorrNum", corrNum);
			((ScreenIntent)listeners).putExtra("OfcNum", "ALL");
			((ScreenIntent)listeners).putExtra("RRNum", "ALL");
			((ScreenIntent)listeners).putExtra("TAG", "AllItemsForAttention");
			androidx.fragment.app.FragmentManager fm = getFragmentManager();
			ifaFragment.intentFactory = listeners;
			ifaFragment.show(fm, "AllItemsForAttention");
		}
	}	
		
	
	
	public static boolean isTablet(Context context) {
		// Read from a boolean resource, so the device class is chosen by resource qualifiers.
		return context.getResources().getBoolean(BoolRes.isTablet);
	}
	
	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String screenTag)
	{
		// Turns the cached string-keyed rows into maps keyed by view id; an unknown tag gives an
		// empty list.
		ArrayList<HashMap<Integer, String>> rowListMaps=new ArrayList<HashMap<Integer, String>>();
		if(screenTag.equals("summary")){
			for(HashMap row:summaryList){
				HashMap<Integer, String> rowItems = new HashMap<Integer, String>();
				rowItems.put(ViewIds.id_iFATypeDescription, (String)row.get("iFATypeDescription"));
				rowItems.put(ViewIds.id_totalCount, (String)row.get("totalCount"));
				rowListMaps.add(rowItems);
			}
		}else if(screenTag.equals("accounts")){
			for(HashMap row:accountsList){
				HashMap rowItems = new HashMap();
				rowItems.put(ViewIds.accShrtName, row.get("accShortName"));
				// The number is wrapped in parentheses, so "12345" shows as " (12345)"; a missing
				// number becomes " (null)" through string concatenation.
				rowItems.put(ViewIds.accNumber, " (" + String.valueOf((String)row.get("accNumber")+")"));
				rowItems.put(ViewIds.timeStamp, row.get("timeStamp"));
				rowListMaps.add(rowItems);
			}
		}else if(screenTag.equals("details")){
			// Each key of a details row becomes its own name and value row; details rows hold one
			// entry each, so each column yields one displayed row.
			for(HashMap row:detailsList){
				Iterator<String> keys=row.keySet().iterator();
				while(keys.hasNext()){
					String name=keys.next();
					HashMap rowItems = new HashMap();
					rowItems.put(ViewIds.name, name);
					rowItems.put(ViewIds.value, row.get(name));
					rowListMaps.add(rowItems);
				}
				
			}
		}

		return rowListMaps;
	}
	
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String screenTag)
	{
		// Each tag builds a fresh list and stores it in its field; with no response the list stays
		// empty, and a parse exception is logged and whatever rows were added so far are returned.
		if(screenTag.equals("summary")){
			summaryList=new LinkedList<HashMap<String,String>>();
			if (response == null) {
				return summaryList;
			}
			HashMap<String, String> rowItems=null;
			try {
				String[] rowKeys={"iFATypeDescription","totalCount", "ifaTypeCode"};
                String[] values=null;
                String iFATypeDescription="";
                String totalCount="";
                ArrayList<Node> childGroupNodes=(ArrayList<Node>)response.getGroup("IFA_COUNT_AND_SUMMARIES").getChildren();
                // Only the first child group is read; each of its items becomes a row, with
                // TOTAL_COUNT 7 stored as " (7)".
                if (childGroupNodes.size()>0){
                	Node childGroupNode=childGroupNodes.get(0);
                	NodeGroup sub=childGroupNode.getGroup("IFA_COUNT_AND_SUMMARY_ITEM");
                	ArrayList<Node> subNodes= (ArrayList<Node>)sub.getChildren();
                    for (int i=0;i<subNodes.size();i++){
                    	childGroupNode=subNodes.get(i);
                    	iFATypeDescription=childGroupNode.getAttribute("IFA_TYPE_DESCRIPTION");
                    	totalCount=" ("+childGroupNode.getAttribute("TOTAL_COUNT")+")";
                    	rowItems = new HashMap<String, String>();

                    	values=new String[]{iFATypeDescription,totalCount, childGroupNode.getAttribute("IFA_TYPE_CODE")};
            			for (int k = 0 ; k < rowKeys.length; k++){
            				rowItems.put(rowKeys[k], values[k]);
            			}
            			summaryList.add(rowItems);
                    }
                }
                
			} catch(Exception ex) {
				Log.e("Exception", "Exception caught", ex);
			}
			return summaryList;
		}else if(screenTag.equals("accounts")){
			accountsList=new LinkedList<HashMap<String,String>>();
			if (response == null) {
				return accountsList;
			}
			HashMap<String, String> rowItems=null;
			try
			{
				String[] rowKeys={"accShortName","accNumber","timeStamp"};
				String accShortName="";
				String accNumber="";
				String[] values=null;
				String timeStamp="";
				
				
				
				ArrayList<Node> childGroupNodes=(ArrayList<Node>)response.getGroup("IFASUMMARIESLIST").getChildren();
				// An empty summaries list makes get(0) throw, which the catch turns into an empty
				// accounts list.
				Node list=childGroupNodes.get(0);
				childGroupNodes=(ArrayList<Node>)list.getGroup("IFASUMMARIES").getChildren();
				for(int i=0;i<childGroupNodes.size();i++){
					Node another=childGroupNodes.get(i);
					accShortName=another.getAttribute("ACCT_SHT_NAME");
					accNumber=another.getAttribute("ACCOUNT_NUMBER");
					timeStamp=another.getAttribute("REG_TIME_STAMP");
					rowItems = new HashMap<String, String>();

					values=new String[]{accShortName,accNumber,timeStamp};
            		for (int k = 0 ; k < rowKeys.length; k++){
            			rowItems.put(rowKeys[k], values[k]);
            		}
            		accountsList.add(rowItems);
				}
			}
			catch(Exception ex)
			{
				Log.e("Exception", "Exception caught", ex);
			}
			return accountsList;
		}else if(screenTag.equals("details")){
			detailsList=new LinkedList<HashMap<String,String>>();
			if (response == null) {
				return detailsList;
			}
			HashMap<String, String> rowItems=null;
			try
			{
				ArrayList<Node> childGroupNodes=(ArrayList<Node>)response.getGroup("IFASUMMARIESLIST").getChildren();
				Node list=childGroupNodes.get(0);
				childGroupNodes=(ArrayList<Node>)list.getGroup("IFASUMMARIES").getChildren();
				for(int i=0;i<childGroupNodes.size();i++){
					Node childGroupNode=childGroupNodes.get(i);
					
					// Keeps only summaries whose trimmed ACCOUNT_NUMBER and REG_TIME_STAMP equal
					// the stored tapped values; every matching summary adds rows, each holding one
					// NAME to VALUE pair.
					if(childGroupNode.getAttribute("ACCOUNT_NUMBER").toString().trim().equals(accNumber) && childGroupNode.getAttribute("REG_TIME_STAMP").toString().trim().equals(timeStamp)) {
					
					ArrayList<Node> displayColList = (ArrayList<Node>)childGroupNode.getGroup("DISPLAY_COLOUMNS").getChildren();
					for(int z=0;z<displayColList.size();z++){
					Node colName=displayColList.get(z);
					
						ArrayList<Node> colList=(ArrayList<Node>)colName.getGroup("COLOUMN").getChildren();					

						for (int j=0;j<colList.size();j++) {
							Node nodeName=colList.get(j);
							rowItems = new HashMap<String, String>();
							rowItems.put(nodeName.getAttribute("NAME"), nodeName.getAttribute("VALUE"));
							detailsList.add(rowItems);
						}
						
				}
				
			}
				}
			}
			catch(Exception ex)
			{
				Log.e("Exception", "Exception caught", ex);
			}
			return detailsList;
		}
		// An unknown tag returns the current summaryList without rebuilding it.
		return summaryList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Every menu item restarts the app instance; the return value is true only for the
		// settings item.
		appInstance.restart();

		return id == ViewIds.action_settings;
	}

	
	// ============================= Handlers ===================================

	// Do what must be done after the Transaction Service call
	@SuppressWarnings("unused")
	public class ServiceHandler extends Handler
	{
		/**
		 * One handler is created per request; its service name chooses the branch that arranges
		 * the views for the reply.
		 */
		public ServiceHandler(String screenName) {
			this.serviceName = screenName;
		}
		
		public String serviceName;

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			try {
				// finishPage runs first so the progress shown before the request ends on every
				// path.
				finishPage();

				SessionState status = (SessionState) msg.obj;

				// A ready status carries an ErrorInfo rather than data and is routed to the error
				// page.
				if (status.isReady()) {
					// See if it's a ErrorInfo that was returned
					ErrorInfo error = status.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
				} else {
					
					String returnCode = status.getParam("RETURN_CODE");
					String message = status.getParam("MESSAGE");
					String tapResponseCode = status.getParam("TAP_RETURN_CODE");
					// scrollKey is overwritten before the return code is checked, so failed
					// replies change it too.
					scrollKey=status.getParam("SCROLL_KEY");
					FrameLayout summaryContainer = (FrameLayout)rootView.findViewById(ViewIds.fyiSummaryGridContainer);
					FrameLayout detailsContainer = (FrameLayout)rootView.findViewById(ViewIds.fyiGrid4);
					
					
					final LinearLayout headerLayout = (LinearLayout) rootView
							.findViewById(ViewIds.headerText);
					final TextView selectIFALayout = (TextView) rootView
							.findViewById(ViewIds.selectIFAText);
					final LinearLayout detailNameNumber = (LinearLayout) rootView
							.findViewById(ViewIds.detailNameNumber);
					final LinearLayout detailLayout = (LinearLayout) rootView
							.findViewById(ViewIds.detailTimeLayout);
					// A return code other than "0" shows an error page and skips showResponse,
					// leaving the grids on their previous data.
					if (!returnCode.equals("0")) {
						ErrorInfo error = getCurrentPage();
						error.reset();
						error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
						openPage("handleMessage()", error);
					}else if(serviceName.equals("ItemForAttentionService")){
						transSequenceNumber = status.getParam("TRANS_SEQUENCE_NUMBER");
						headerLayout.setVisibility(View.GONE);
						// Uses the container looked up just above, which shadows the field of the
						// same name.
						summaryContainer.setVisibility(View.VISIBLE);
						if(isTablet(requireActivity())){
							detailsContainer.setVisibility(View.GONE);
							selectIFALayout.setVisibility(View.VISIBLE);
							detailNameNumber.setVisibility(View.GONE);
							detailLayout.setVisibility(View.GONE);
						}
					}else if(serviceName.equals("IfaSummaryService")) {
						summaryContainer.setVisibility(View.VISIBLE);
						headerLayout.setVisibility(View.VISIBLE);
						if(isTablet(requireActivity())){
							detailsContainer.setVisibility(View.GONE);
							detailNameNumber.setVisibility(View.GONE);
							selectIFALayout.setVisibility(View.VISIBLE);
							detailLayout.setVisibility(View.GONE);

						}
					}
					else if (serviceName.equals("IfaDetailsService")) {
						TextView detailShortName = (TextView) rootView
								.findViewById(ViewIds.detailShortName);
						TextView detailNumber = (TextView) rootView
								.findViewById(ViewIds.detailNumber);
						TextView detailTimeStamp = (TextView) rootView
								.findViewById(ViewIds.detailTimeStamp);

						// The header is filled from the fields stored when the account row was
						// tapped.
						detailShortName.setText(accShortName);
						detailNumber.setText("(" + accNumber + ")");
						detailTimeStamp.setText(String.valueOf(timeStamp));
						detailNameNumber.setVisibility(View.VISIBLE);
						detailLayout.setVisibility(View.VISIBLE);
						selectIFALayout.setVisibility(View.GONE);
						detailsContainer.setVisibility(View.VISIBLE);
					} 
					else {
						// An unrecognized service name ends here without updating any grid.
						return;
					}
					  showResponse(AlertsFragment.this, status);
					}
			} catch (Exception ex) {
				// Any exception, such as a missing parameter, is reported instead of crashing the
				// handler.
				reportError("handleMessage()", ex);
			}
		}
	}

	public class AccountHandler extends Handler {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			try {

				finishPage();

				// This local shadows the response field, so the verification reply never replaces
				// the grid data.
				SessionState response = (SessionState) msg.obj;

				if (response.isReady()) {
					// See if it's an ErrorInfo that was returned
					ErrorInfo error = response.getListener();

					openPage("handleMessage()", error);
					logEvent(error.message);

				}
				else {
					// Isolate the fields we need from the SessionState
					String returnCode = response.getParam("RETURN_CODE");
					String message = response.getParam("MESSAGE");

					// A non-"0" return code shows an error page and logs the service message.
					if (! returnCode.equals("0")) {
						ErrorInfo error = getCurrentPage();
						error.reset();
						error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
						openPage("handleMessage()", error);
						logEvent(message);
					} else {
						NodeGroup nodeGroup= response.getGroup("ACCOUNT");
						accountList=(ArrayList<Node>) nodeGroup.getChildren();
						// Only the first ACCOUNT child is used; its number and short name go to
						// the cache, the activity bundle and the intent extras.
						Node accObject = accountList.get(0);
						String accountNumber = accObject.getAttribute("ACCOUNT_NUMBER");
						String accountShortName = accObject.getAttribute("ACCOUNT_SHORT_NAME");
						appInstance.getCacheManager().getCache()
								.putString("LAST_ACCESSED_ACCT",
										accountNumber);
						appInstance.getCacheManager().getCache()
								.putString("LAST_ACCESSED_SNAME",
										accountShortName);

						((ScreenController)activity).getBundle().putString("accountNumber", accountNumber);
						((ScreenController)activity).getBundle().putString("ShortName", accountShortName);

						Mark listeners = getListeners();

						((ScreenIntent) listeners).putExtra(
								"AccountNum", accountNumber);
						((ScreenIntent) listeners).putExtra(
								"ShortName", accountShortName);
						
						Map<String, String> masterMap = new HashMap<String, String>();
						if (!BundleUtils.isBlank("ACCOUNT")
								&& accountNumber != null)
							masterMap.put("ACCOUNT",
									accountNumber);
						if (!BundleUtils.isBlank("ACCOUNT_SHORT_NAME")
								&& accountShortName != null)
							masterMap.put("ACCOUNT_SHORT_NAME",
									accountShortName);

						ErrorInfo error = getCurrentPage();
						boolean isLocal = false;
						boolean isGlobal = false;
						// The fragment is dismissed before dispatching, and homeScreen is set so
						// the accounts screen records this return point.
						dismiss();
						homeScreen = "RecentlyViewedScreen";
						dispatch("AccountsScreen", listeners, error);

						if (error.isError())
							;
					}
				}
			} catch (Exception ex) {
				reportError("handleMessage()", ex);
			}
		}
	}
	
	/**
	 * Stores the reply, saves the scroll position of an existing grid into the shared config, and
	 * either reloads that grid and returns, or builds a new one and commits its placement at the
	 * end. An unknown currentView returns without storing the reply.
	 */
	public static void showResponse(AlertsFragment that, SessionState response) {
		androidx.fragment.app.FragmentManager fm;
		androidx.fragment.app.FragmentTransaction ft;
		
		if (that.currentView.equals("summary")) {
			that.response = response;

			Bundle extras;

			fm = that.getFragmentManager();
			ft = fm.beginTransaction();

			extras = new Bundle();
			if (that.summaryGrid != null)
				that.gridParams.scrollPosition = that.summaryGrid
				.firstVisibleItem;
			extras.putBoolean("enablePullToRefresh", true);

			// Load-more is offered only while the service returns a non-blank scroll key.
			if(that.scrollKey!=null && !that.scrollKey.trim().isEmpty())
				extras.putBoolean("enableLoadMore", true);

			SectionConfig lhsConfig = that.gridParams; 
			lhsConfig.rowLayout = R.layout.fyi_rowview;
			lhsConfig.sectionKey = that.summaryGridTag;
			lhsConfig.dataSource = that;

			if (that.summaryGrid != null) {

				// The service message is shown on the grid only when it is not "Success", compared
				// without case; a "Success" reply clears the one an earlier reply left.
				if(!that.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					that.summaryGrid.messageText=that.response.getParam("MESSAGE");
				else
					that.summaryGrid.messageText=null;
				that.summaryGrid.reloadSections();
				// Reloading the summary grid also hides the accounts grid, which is how the back
				// arrow returns to the summary.
				that.accountContainer.setVisibility(View.GONE);
				that.summaryContainer.setVisibility(View.VISIBLE);
				return;
			}
			else{

				SectionConfig config = lhsConfig;

				that.summaryGrid =
						new ConfigSectionFragment(config, extras);

				that.summaryGrid.sectionFilter="summary";
				if(!that.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					that.summaryGrid.messageText=that.response.getParam("MESSAGE");
				that.summaryGrid.setArguments(that.summaryGrid.arguments);
				ft.replace(ViewIds.fyiSummaryGridContainer, that.summaryGrid, null);
			}
		}else if(that.currentView.equals("accounts")){
			that.response = response;

			Bundle extras;

			fm = that.getFragmentManager();
			ft = fm.beginTransaction();

			extras = new Bundle();
			if (that.accountsGrid != null)
				that.gridParams.scrollPosition = that.accountsGrid
				.firstVisibleItem;
			extras.putBoolean("enablePullToRefresh", true);

			if(that.scrollKey!=null && !that.scrollKey.trim().isEmpty())
				extras.putBoolean("enableLoadMore", true);

			SectionConfig lhsConfig = that.gridParams; 
			lhsConfig.rowLayout = R.layout.fyiaccount_rowview;
			lhsConfig.sectionKey = that.accountsGridTag;
			lhsConfig.dataSource = that;

			if (that.accountsGrid != null) {

				if(!that.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					that.accountsGrid.messageText=that.response.getParam("MESSAGE");
				else
					that.accountsGrid.messageText=null;
				that.accountsGrid.reloadSections();
				// The accounts path shows its container and hides the summary one in the same
				// step.
				that.accountContainer.setVisibility(View.VISIBLE);
				that.summaryContainer.setVisibility(View.GONE);
				return;
			}
			else{

				SectionConfig config = lhsConfig;

				that.accountsGrid =
						new ConfigSectionFragment(config, extras);

				that.accountsGrid.stickyEnabled = true;
				that.accountsGrid.sectionFilter="accounts";
				if(!that.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					that.accountsGrid.messageText=that.response.getParam("MESSAGE");
				that.accountsGrid.setArguments(that.accountsGrid.arguments);
				ft.replace(ViewIds.fyiSummaryGridContainer, that.accountsGrid, null);
			}
		}else if(that.currentView.equals("details")){
			that.response = response;

			Bundle extras;

			fm = that.getFragmentManager();
			ft = fm.beginTransaction();

			extras = new Bundle();
			extras.putBoolean("enablePullToRefresh", true);

			// The details branch sets no sectionKey or scroll position, so the config keeps what
			// the last summary or accounts reply left.
			SectionConfig lhsConfig = that.gridParams; 
			lhsConfig.rowLayout = R.layout.fyidetail_rowview;
			lhsConfig.dataSource = that;

			if (that.detailsGrid != null) {
				// An existing details grid is only reloaded; its message text is not updated.
				that.detailsGrid.reloadSections();
				return;
			}
			else{

				SectionConfig config = lhsConfig;	

				that.detailsGrid =
						new ConfigSectionFragment(config, extras);

				that.detailsGrid.stickyEnabled = true;
				that.detailsGrid.sectionFilter="details";
				if(!that.response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					that.detailsGrid.messageText=that.response.getParam("MESSAGE");
				that.detailsGrid.setArguments(that.detailsGrid.arguments);
				// On phones the new details grid is not placed, and the empty transaction is still
				// committed below.
				if(isTablet(that.requireActivity())){
					ft.replace(ViewIds.fyiGrid4, that.detailsGrid, null);
				}
			}
		}else{
			return;
		}

		// Reached only when a grid was newly built; the reload paths return before this, leaving
		// their begun transactions uncommitted.
		ft.commit();
	}
}
