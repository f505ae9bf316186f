/*
 * Shows one account's alert detail in a dialog, with the account short name and number taken from
 * the paramMap of the intent that opened it and the region taken from shared preferences. onResume
 * sizes the dialog and calls loadAccountSummary, which sends an IfaSummaryService request whose
 * reply reaches SummaryHandler. A successful reply goes to showDetails, which stores it in
 * response and either creates or reloads the child ConfigSectionFragment. That section fragment
 * has this fragment as its dataSource, and getLinkedRows and getListMaps build its rows from
 * response through the shared detailRows list. The forward arrow sends VerifyAccountService for
 * the account and on success records it and dispatches to AccountsScreen, while the back arrow
 * clears the section state and dismisses.
 */
package alerts.fyi;

import com.solteto.netx360.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.Mark;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.util.BundleUtils;
public class AccountDetailFragment extends ScreenFragment implements PageView,
		OnClickListener {

	/**
	 * ip, ibd and ofc are filled from the activity bundle in showLoading, homeIbd is sent as
	 * CORR_NUM, ifaTypeCode is sent as IFA_TYPE_CODE, and scrollKey is overwritten by every
	 * summary reply.
	 */
	public String ip = null, ifaTypeCode = null, shortName = null,
			accountLabel = null, region, scrollKey, homeIbd, ibd, ofc;
	public TextView regionLabel;
	public SharedPreferences prefs;
	public ArrayList<Node> accounts;
	/**
	 * Set in onCreate only when intentFactory is non-null; the keys accShortName, accNumber and
	 * timeStamp are read from it.
	 */
	public HashMap accountData;
	public SessionState response;
	/**
	 * Built lazily by getLinkedRows and cleared by showDetails; reloadPage and the back arrow set
	 * it to null so the next getLinkedRows starts a new list.
	 */
	public LinkedList<HashMap<String, String>> detailRows = null;
	public AlertsFragment detailsAdapter;
	/**
	 * Null means the next onCreateView or showDetails creates and commits a new section fragment;
	 * otherwise the same instance is reused.
	 */
	public ConfigSectionFragment detailsFragment = null;
	public SectionConfig detailsConfig = new SectionConfig();

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Phones get a frameless full Holo Light dialog; tablets keep the default dialog
			// style.
			if (!requireActivity().getResources().getBoolean(BoolRes.isTablet))
				setStyle(STYLE_NO_FRAME,android.R.style.Theme_Holo_Light);
			if (intentFactory != null) {
				accountData = ((ScreenIntent) intentFactory).paramMap; //Account detail data
				ifaTypeCode = ((ScreenIntent) intentFactory).getStringExtra("typecode");
				
			}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View viewResponse = inflater.inflate(R.layout.alertsdetail_view, container,
				false);
		
		// String.valueOf turns a missing key into the text "null" rather than throwing.
		shortName = String.valueOf(accountData.get("accShortName"));
		// For an accNumber of 12345 this yields " (12345)", shown beside the short name.
		accountLabel = BundleUtils.newBuilder(" (").append(
				String.valueOf(accountData.get("accNumber") + ")"))
				.toString();

		((TextView) viewResponse.findViewById(ViewIds.shortname)).setText(shortName);
		((TextView) viewResponse.findViewById(ViewIds.acc_num)).setText(accountLabel);

		prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		region = prefs.getString("Region1", "");
		
		regionLabel = (TextView) viewResponse.findViewById(ViewIds.RegionLabel);
		regionLabel.setText(region);
		
		((ImageView) viewResponse.findViewById(ViewIds.backToAccountFYI))
		.setOnClickListener(this);
		((ImageView) viewResponse.findViewById(ViewIds.detail_forwardToAccount))
		.setOnClickListener(this);

		// Removes the title bar and centres the dialog with no x or y offset; onResume later sets
		// its width and height.
		Window window = getDialog().getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;  
		params.y = 0;  
		params.gravity = Gravity.CENTER;
		
		window.setAttributes(params);
		
		homeIbd = ((ScreenController) activity).getBundle().getString("home_ibd");
		
		androidx.fragment.app.FragmentManager manager = getChildFragmentManager();
		androidx.fragment.app.FragmentTransaction xact = manager.beginTransaction();
		Bundle args = BundleUtils.booleanBundle("enablePullToRefresh", true);
		detailsConfig.rowLayout = R.layout.fyidetail_rowview;
		detailsConfig.dataSource = this;
		
		// Creating the section fragment only when none exists lets a recreated view reuse the same
		// instance in fyiDetailsGridContainer.
		if (detailsFragment == null) {
			detailsFragment = new ConfigSectionFragment(detailsConfig, args);
			detailsFragment.stickyEnabled = true;
			detailsFragment.setArguments(detailsFragment.arguments);
		}
		xact.replace(ViewIds.fyiDetailsGridContainer, detailsFragment, null);
		xact.commit();
		
		return viewResponse;
	}
	
	   @Override
	 public void reloadPage() 
	   {
		   // Dropping detailRows before the request means the next getLinkedRows builds a new list
		   // rather than appending to the old one.
		   appInstance.restart();
		   detailRows = null;
		   loadAccountSummary();
		    
	  }

	  @Override
	  public void showLoading() { 
		   ibd = ((ScreenController)activity).getBundle().getString("IBD");
		   ofc = ((ScreenController)activity).getBundle().getString("OFC");
		   ip = ((ScreenController)activity).getBundle().getString("IP");
		   
			// trim() makes whitespace-only values count as blank, so "  " for IBD also leads to
			// the prompt and no reload.
			if (ibd == null || ibd.trim().equals("") || ofc == null
					|| ofc.trim().equals("") || ip == null
					|| ip.trim().equals("")) {
				
				this.openAnonymousScreen("Please enter IBD/OFC/IP and Proceed",
						null, null);
			}
			else
			{
				reloadPage();
			}
	     }
	  
	@Override
	public void onResume() {
		// On tablets the dialog is 400 px narrower and 150 px shorter than the screen, for example
		// 1920x1200 gives 1520x1050; on phones it fills the screen.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		if (requireActivity().getResources().getBoolean(BoolRes.isTablet)) {
			params.width = metrics.widthPixels - 400;
			params.height = metrics.heightPixels - 150;
		} else {
			params.width = metrics.widthPixels;
			params.height = metrics.heightPixels;
		}
		getDialog().getWindow().setAttributes(params);
		super.onResume();
		
		// The summary is fetched on every resume, so returning to the dialog requests it again.
		loadAccountSummary();
		
	}
	public void loadAccountSummary()
	{
		// createPage records any setup failure in id; in that case the failure is shown and logged
		// and no request is sent.
		ErrorInfo id = getCurrentPage();
		Connector fcRecomm = createPage("IfaSummaryService", id);
		if (id.isError()) {
			openPage("onClick()", id);
			logEvent(id.message);
		} else {
			ParamMap request = fcRecomm.getRequest();
			// The correspondent number comes from the home_ibd value read in onCreateView, while
			// office and RR are sent as "ALL".
			request.map.put("CORR_NUM", homeIbd);
			request.map.put("OFC_NUM", "ALL");
			request.map.put("RR_NUM", "ALL");
			request.map.put("USER_TYPE", "SOLTETO");
			request.map.put("IFA_TYPE_CODE", ifaTypeCode);
			showProgress("Verifying...", null);
			// The reply is delivered to SummaryHandler, whose serviceName decides that showDetails
			// is called.
			fcRecomm.disconnect(request, new SummaryHandler("IfaSummaryService"));
		}  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case ViewIds.backToAccountFYI:
					// Clearing both fields makes a later showing of this fragment create a new
					// section fragment and new rows.
					detailsFragment = null;
					detailRows = null;
					  dismiss();
				break;
			case ViewIds.detail_forwardToAccount:
				
				String accountNum = String.valueOf(accountData.get("accNumber"));
				ErrorInfo id = getCurrentPage();
				Connector fcRecomm = createPage("VerifyAccountService", id);
				if (id.isError()) {
					openPage("onClick()", id);
					logEvent(id.message);
				} else {
					ParamMap request = fcRecomm.getRequest();
					request.map.put("ACCOUNT_NUMBER", accountNum);
					showProgress("Verifying...", null);
					request.toString();
					fcRecomm.disconnect(request, new AccountHandler());
				}
				break;
		}
	}

	/**
	 * Handles the VerifyAccountService reply: on success it saves the first returned account and
	 * dispatches to AccountsScreen.
	 */
	public class AccountHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			try {
				
				finishPage();
				
				SessionState response = (SessionState) message.obj;
				// When isReady() is true the reply is treated as a failure: the listener's
				// ErrorInfo is shown and logged, and nothing else runs.
				if (response.isReady()) {
					ErrorInfo id = response.getListener();
					openPage("handleMessage()", id);
					logEvent(id.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String statusMessage = response.getParam("MESSAGE");
				
				// A missing RETURN_CODE makes equals throw, and the outer catch reports it through
				// reportError.
				if (!returnCode.equals("0")) {
					ErrorInfo id = getCurrentPage();
					id.setFailure();
					id.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + statusMessage;
					openPage("handleMessage()", id);
					logEvent(statusMessage);
					
				} else {
					NodeGroup accListGroup = response.getGroup("ACCOUNT");
					accounts = (ArrayList) accListGroup.getChildren();
					// Only the first ACCOUNT child is used; an empty list throws and ends in the
					// outer catch.
					Node record = accounts.get(0);
					
					String accountNumber = record.getAttribute("ACCOUNT_NUMBER");
					String accShortName = record.getAttribute("ACCOUNT_SHORT_NAME");
					record.getAttribute("ACCOUNT_NUMBER");
					record.getAttribute("ACCOUNT_SHORT_NAME");
					// The account is stored both in the cache under LAST_ACCESSED_ACCT and
					// LAST_ACCESSED_SNAME and in the activity bundle before navigating.
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", accountNumber);
					appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", accShortName);
					((ScreenController)activity).getBundle().putString("accountNumber",accountNumber);  
					((ScreenController)activity).getBundle().putString("ShortName",accShortName);  
					Mark listeners = getListeners();
					// The listeners object is cast to ScreenIntent so it can carry AccountNum and
					// ShortName to the AccountsScreen dispatch.
					ScreenIntent intent = (ScreenIntent) listeners;
					try {
						intent.putExtra("AccountNum", accountNumber);
						intent.putExtra("ShortName", accShortName);
						
						HashMap<String, Object> input = new HashMap<String, Object>();
						HashMap<String, Object> pageData = new HashMap<String, Object>();
						HashMap<String, HashMap<String, Object>> inputPageData = 
								new HashMap<String, HashMap<String, Object>>();
	
						if (!BundleUtils.isBlank("ACCOUNT"))
							if(accountNumber != null)
								input.put("ACCOUNT", accountNumber);
						if (!BundleUtils.isBlank("ACCOUNT_SHORT_NAME")) 
							if(accShortName != null)
							input.put("ACCOUNT_SHORT_NAME", accShortName);
								
						ErrorInfo i = getCurrentPage();
						
						// The dialog is dismissed before dispatching, and homeScreen is set to
						// FYIDetailsScreen just before AccountsScreen is opened.
						dismiss();
							
						homeScreen = "FYIDetailsScreen";
						dispatch("AccountsScreen",listeners,i); 
						if( ! i.isError()) return;
						openPage("handleMessage()", i);
						logEvent(i.message);

					} catch (Exception e) {
						reportError("handleMessage()", e);
					}
					}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		} // handleMessage
	} // AccountHandler
	/**
	 * serviceName is fixed at construction; only "IfaSummaryService" leads to showDetails, and any
	 * other name ends silently on success.
	 */
	public class SummaryHandler extends Handler {
		public String serviceName;

		public SummaryHandler(String serviceName) {
			this.serviceName = serviceName;
		}

		@Override
		public void handleMessage(Message message) {
			try {
				
				finishPage();
				
				SessionState response = (SessionState) message.obj;
				if (response.isReady()) {
					ErrorInfo id = response.getListener();
					openPage("handleMessage()", id);
					logEvent(id.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String statusMessage = response.getParam("MESSAGE");
				String tapReturnCode = response.getParam("TAP_RETURN_CODE");
				// scrollKey is stored before the return code is checked, so failed replies
				// overwrite it too.
				scrollKey = response.getParam("SCROLL_KEY");

				
				if (!returnCode.equals("0")) {
					ErrorInfo id = getCurrentPage();
					id.setFailure();
					id.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + statusMessage;
					openPage("handleMessage()", id);
				
				} else {
				
				if (serviceName.equals("IfaSummaryService")) {
						AccountDetailFragment.showDetails(AccountDetailFragment.this, response);
				}
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		} // handleMessage
	} // SummaryHandler
	
	/**
	 * Static entry point for a successful summary: stores the reply, empties the existing row list
	 * in place, and either builds the section fragment or calls reloadSections so it pulls rows
	 * again.
	 */
	public static void showDetails(AccountDetailFragment fragment, SessionState response) {
		fragment.response = response;
		// Clearing keeps rows from earlier replies from piling up, because getLinkedRows appends
		// to the same list.
		if (fragment.detailRows != null) {
			fragment.detailRows.clear();
		}
		
		androidx.fragment.app.FragmentManager fm = fragment.getChildFragmentManager();
		androidx.fragment.app.FragmentTransaction xact = fm.beginTransaction();
		Bundle args = BundleUtils.booleanBundle(
				"enablePullToRefresh", true);
		fragment.detailsConfig.rowLayout = R.layout.fyidetail_rowview;
		fragment.detailsConfig.dataSource = fragment;

		if (fragment.detailsFragment == null) {
			fragment.detailsFragment = new ConfigSectionFragment(
					fragment.detailsConfig, args);
			fragment.detailsFragment.stickyEnabled = true;
			fragment.detailsFragment.setArguments(fragment.detailsFragment.arguments);
			// the transaction is only committed when the section fragment is first created
			xact.replace(ViewIds.fyiDetailsGridContainer, fragment.detailsFragment,
					null);
			xact.commit();
		} else {
			fragment.detailsFragment.reloadSections();
		}
	}

	/**
	 * Without a response this returns the current, possibly empty, list. The IFASUMMARIES entry of
	 * the tapped account and time (else the first) under the first IFASUMMARIESLIST child is read,
	 * and the rows are appended to detailRows.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRows() {
		if(detailRows==null){
			detailRows = new LinkedList<HashMap<String, String>>();
		}
		NodeGroup ifaSummariesList = null;
		List<Node> ifaSummaries;
		NodeGroup ifaSummariesGroup;
		List<Node> displayColomns = null;
		List<Node> coloumns;
		Node displayCol ;
		Node summary ;
		Node coloumn;
		Node ifaSummaryListGroup;

		// Before any reply arrives this returns the list without reading anything.
		if(response == null)
			return detailRows;
		try{
			ifaSummariesList = response.getGroup("IFASUMMARIESLIST");
			ifaSummaries = (ArrayList) ifaSummariesList.getChildren();
			ifaSummaryListGroup = ifaSummaries.get(0);
			ifaSummariesGroup = ifaSummaryListGroup.getGroup("IFASUMMARIES");
			// The first summary is the default, used when no entry matches the tapped account.
			summary = (Node) ((ArrayList) ifaSummariesGroup.getChildren()).get(0);
			// The reply lists every account's item of this type: the tapped account and time's is
			// shown, as the tablet panel picks it.
			for (Node each : ifaSummariesGroup.getChildren()) {
				// An entry must match both the account number and the registration time stamp; if
				// several match, the last one wins.
				if (String.valueOf(accountData.get("accNumber")).equals(each.getAttribute("ACCOUNT_NUMBER"))
						&& String.valueOf(accountData.get("timeStamp")).equals(each.getAttribute("REG_TIME_STAMP"))) {
					summary = each;
				}
			}
			// Each COLOUMN under each DISPLAY_COLOUMNS child becomes its own single-entry map of
			// NAME to VALUE; for example display columns with 3 and 2 columns give 5 rows.
			displayColomns = (ArrayList) summary.getGroup("DISPLAY_COLOUMNS").getChildren();
			
			for (int i=0;i<displayColomns.size();i++)
			{
				
				displayCol = displayColomns.get(i);
				coloumns = (ArrayList) displayCol.getGroup("COLOUMN").getChildren();
					for (int j=0;j<coloumns.size();j++)
				{
					HashMap<String, String> detRow = new HashMap<String, String>();
					coloumn = coloumns.get(j);
					detRow.put(coloumn.getAttribute("NAME"), coloumn.getAttribute("VALUE"));
					detailRows.add(detRow);
				}
				
			}
		}catch (Exception e) {
			// A missing group or empty child list throws here; the error is logged and any rows
			// already added are returned.
			Log.e("Exception","Exception caught",e);
		}
		 
		return detailRows;
	}
	
	

	@Override
	public List<HashMap<Integer, String>> getListMaps() {
		ArrayList<HashMap<Integer, String>> values = new ArrayList<HashMap<Integer, String>>();
		Iterator rowIterator = detailRows.iterator(); 
		
		 while(rowIterator.hasNext()) 
		 {
			 Map<String, String> next = (Map<String, String>)rowIterator.next();
			 Iterator entryIterator = next.entrySet().iterator();

			while (entryIterator.hasNext()) {
				HashMap<Integer, String> buffer = new HashMap<Integer, String>();
				Map.Entry<String, String> entry = (Map.Entry<String, String>) entryIterator.next();
				String name = entry.getKey();
				String value = entry.getValue();
				buffer.put(ViewIds.name, name);
				BundleUtils.putAndAdd(ViewIds.value, buffer, value, values,
						buffer);
			}
		}
		return values;
	}
	
	@Override
	public void onOptionSelected(HashMap data, int status) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ViewIds.action_settings) {
			return true;
		}
		return false;
	}
}
