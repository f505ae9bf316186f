/*
 * Collects IBD, OFC and IP values in a dialog, prefilled from the controller's bundle, builds a
 * fielded account query from them and sends it through one of two search services. The bundle's
 * ELASTIC_SEARCH flag picks the service. onCreateView fills and locks the inputs, onStart sizes
 * the window, onClick validates and dispatches, and SearchResponseHandler handles the reply.
 * Shared fields carry the three numbers, searchRequestLog and searchKey from onClick to the
 * handler. The handler logs success or failure, writes the values and the account total to
 * preferences and the bundle, then adds an ON_IBD_CHANGE node.
 */
package app.account.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.PreferenceStore;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import java.util.Collection;

public class AccountSearchDialog extends ScreenFragment implements View.OnClickListener {

	public EditText ibdInput, ofcInput, ipInput;
	public String ibdNumber, ofcNumber, ipNumber, fieldedQuery;
	/**
	 * Not reset per search, so a response with no usable SEARCH_RESULTS child leaves the total
	 * from an earlier response in place when it is saved.
	 */
	public String totalAccounts = null;
	public String rrIndicator = null;
	public TextView search;
	public String searchRequestLog = null;
	public String searchKey = null;
	public String ibdIndicator;
	public String ofcIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.all_account_search_layout, container,
				false);
		WindowManager.LayoutParams wmlp;
		Window window = getDialog().getWindow();
		// Window features must be requested before the dialog's content is installed, which is why
		// this runs here rather than in onStart.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		wmlp = window.getAttributes();
		wmlp.gravity = Gravity.TOP;
		wmlp.y = 180;

		window.setAttributes(wmlp);

		ibdInput = (EditText) view.findViewById(ViewIds.id_IBD_edit_text);
		ofcInput = (EditText) view.findViewById(ViewIds.id_OFC_edit_text);
		ipInput = (EditText) view.findViewById(ViewIds.id_IP_edit_text);
		ibdNumber = ((ScreenController) activity).getBundle().getString("IBD");
		ofcNumber = ((ScreenController) activity).getBundle().getString("OFC");
		ipNumber = ((ScreenController) activity).getBundle().getString("IP");
		ibdInput.setText(ibdNumber);
		ofcInput.setText(ofcNumber);
		ipInput.setText(ipNumber);
		// Puts the cursor after the prefilled text so typing appends rather than inserts at the
		// start.
		ibdInput.setSelection(ibdInput.getText().length());
		ofcInput.setSelection(ofcInput.getText().length());
		ipInput.setSelection(ipInput.getText().length());
		String isSingleIBD=((ScreenController) activity).getBundle().getString("isSingleIBDUser");
		// Only a present value other than MORE locks the field; a null flag leaves it editable.
		// IBD_IND below can lock the same field independently.
		if(isSingleIBD != null && !isSingleIBD.equalsIgnoreCase("MORE")){
			ibdInput.setEnabled(false);
		}
		ibdIndicator = ((ScreenController) activity).getBundle().getString("IBD_IND");
		ofcIndicator = ((ScreenController) activity).getBundle().getString("OFC_IND");
		rrIndicator = ((ScreenController) activity).getBundle().getString("RR_IND");
		if(ibdIndicator != null && !ibdIndicator.equalsIgnoreCase("MORE")) {
			ibdInput.setEnabled(false);
		}
		if(ofcIndicator != null && !ofcIndicator.equalsIgnoreCase("MORE")) {
			ofcInput.setEnabled(false);
		}
		if(rrIndicator != null && !rrIndicator.equalsIgnoreCase("MORE")) {
			ipInput.setEnabled(false);
		}
		search = (TextView) view.findViewById(ViewIds.id_allacc_search_display);
		search.setOnClickListener(this);
		// Forces the soft keyboard open and resizes the window when the IBD field gains focus, so
		// the top-anchored dialog stays usable.
		ibdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {	
					getDialog().getWindow()
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}
			}
		});
		return view;
	}


	@Override
	public void onStart() {
		WindowManager.LayoutParams wmlp;
		Window window = getDialog().getWindow();
		wmlp = window.getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		boolean isTablet = getActivity().getResources().getBoolean(ResourceIds.isTablet);
		// Example: a 2048 px wide tablet gets a 512 px dialog pinned top-end at y 70, replacing
		// the 180 set in onCreateView; a 1080 px phone gets 730 px.
		int x = metrics.widthPixels;
		if (isTablet) {
			wmlp.width = x / 4;
			wmlp.gravity = Gravity.TOP | Gravity.END;
			wmlp.y = 70;
		} else {
			wmlp.width = x - 350;
		}
		getDialog().getWindow().setAttributes(wmlp);
		// Attributes are applied before the superclass start so the dialog shows with this size.
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.id_allacc_search_display) {
			ibdNumber = ibdInput.getText().toString();
			ofcNumber = ofcInput.getText().toString();
			ipNumber = ipInput.getText().toString();
			// IBD-only query, kept when both OFC and IP are ALL.
			fieldedQuery = "ACCOUNT{STATUS:Open,Pending Closed;IBD:" + ibdNumber + "}";
			// Each trimmed value needs at least 3 characters, so ALL passes this check and is
			// handled by the branches below.
			if ((ibdNumber == null || ibdNumber.trim().length() < 3)
					|| (ipNumber == null || ipNumber.trim().length() < 3)
					|| (ofcNumber == null || ofcNumber.trim().length() < 3)) {
				logEvent("Please enter all fields to continue."
						+ "All fields must have 3 chracters");
			} 
			else if (ibdNumber.trim().equalsIgnoreCase("ALL")) {
				logEvent("You have requested to view data for All IBDs. The system cannot efficiently process your request."
						+ "Please enter a single IBD number to narrow your search results and try again.");
			} 
			else {
				// After the check above the length tests hold, so the choice turns on ALL
				// (compared untrimmed). Example: OFC 123 and IP ALL add only OFFNUM; OFC ALL and
				// IP 456 add only RRNUM.
				if (ofcNumber.trim().length() > 0
						&& !ofcNumber.equalsIgnoreCase("ALL")) {
					fieldedQuery = "ACCOUNT{STATUS:Open,Pending Closed;IBD:" + ibdNumber + ";OFFNUM:" + ofcNumber + "}";
					if (ipNumber.trim().length() > 0
							&& !ipNumber.equalsIgnoreCase("ALL")) {
						fieldedQuery = "ACCOUNT{STATUS:Open,Pending Closed;IBD:" + ibdNumber + ";OFFNUM:" + ofcNumber + ";" + "RRNUM:" + ipNumber + "}";
					}
				} else if (ipNumber.trim().length() > 0
						&& !ipNumber.equalsIgnoreCase("ALL")) {
					fieldedQuery = "ACCOUNT{STATUS:Open,Pending Closed;IBD:" + ibdNumber + ";" + "RRNUM:" + ipNumber + "}";						
				}

			
					// Only the exact, case-sensitive TRUE selects the BXP3 service; anything else,
					// including null, uses the legacy service keyed by USER_ID.
					String BXP3SearchCheck=((ScreenController) activity).getBundle().getString("ELASTIC_SEARCH");
					if(BXP3SearchCheck != null && BXP3SearchCheck.equals("TRUE")){
					ErrorInfo errorInfo = getCurrentPage();
					Connector connector = createPage("SearchAccountsService_BXP3", errorInfo);
					// A page error stops the request; the error is shown and logged instead.
					if (!errorInfo.isError()) {
						ParamMap inputParams = connector.getRequest();
						inputParams.map.put("DOMAIN", "ACCOUNT");
						inputParams.map.put("FIELDED_QUERY_STRINGS", fieldedQuery);
						inputParams.map.put("QUERY_STRING", "status:Open OR (status:Pending AND status:Closed)");
						inputParams.map.put("CORR_NUM", ibdNumber);
						inputParams.map.put("OFF_NUM", ofcNumber);
						inputParams.map.put("RR_NUM", ipNumber);
						// to collect request from searchService
						searchRequestLog = "Request:searchTypes:TYPEAHEAD;maxResults:"+25;
						searchRequestLog+=";fieldedQueryStrings:"+fieldedQuery;
						searchRequestLog+=";queryString:"+"status:Open OR (status:Pending AND status:Closed)";
						searchRequestLog+=";domain:"+"ACCOUNT";
						searchRequestLog+=";startIndex:"+1+";";
						//to collect search details to capture success/fail for search
						searchKey = "IBD:"+ibdNumber+";OFC:"+ofcNumber+";IP:"+ipNumber;
						showProgress("Verifying...",null);
						// The reply is delivered to a new SearchResponseHandler, which reads the
						// fields set just above.
						connector.disconnect(inputParams,new SearchResponseHandler());
					} else {
						openPage("onClick()", errorInfo);
						logEvent(errorInfo.message);
					}
				}else {
					// Sent as is, even if the bundle has no USER_ID.
					String userID=((ScreenController) activity).getBundle().getString("USER_ID");
					ErrorInfo errorInfo = getCurrentPage();
					Connector connector = createPage("SearchAccountsService", errorInfo);
					if (!errorInfo.isError()) {
						ParamMap inputParams = connector.getRequest();
						inputParams.map.put("USER_ID",userID);
						inputParams.map.put("DOMAIN","ACCOUNT");
						inputParams.map.put("POSITIVE_FILTER", fieldedQuery);
						searchRequestLog = "Request:searchTypes:TYPEAHEAD;outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:"+25+";positiveFilter:"+fieldedQuery+";queryString:"+"status:Open OR (status:Pending AND status:Closed)"+";userId:"+userID+";domain:"+"ACCOUNT"+";";
						//to collect search details to capture success/fail for search
						searchKey = "IBD:"+ibdNumber+";OFC:"+ofcNumber+";IP:"+ipNumber;
						showProgress("Verifying...",null);
						connector.disconnect(inputParams,new SearchResponseHandler());
					} else {
						openPage("onClick()", errorInfo);
						logEvent(errorInfo.message);
					}
				}
			}
		}
	}

	public class SearchResponseHandler extends Handler {
		public void handleMessage(Message msg) {
			try {
				// The dialog is closed and the page finished before the reply is examined,
				// whatever its outcome.
				dismiss();
				finishPage();
				SessionState data = (SessionState) msg.obj;

				// A ready state is treated as an error here: its error info is shown and logged,
				// and nothing is saved or logged as a feature action.
				if (data.isReady()) {
					ErrorInfo errorInfo = data.getListener();
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);
				} else {
					String overAllReturnCode = data.getParam("OVERALL_RETURN_CODE");
					String errorMessage=data.getParam("ERROR_MESSAGE");
					//to capture what all response received as part of search request
					searchRequestLog=searchRequestLog+"Response:returnCode:"+overAllReturnCode;
					// Return codes 0 and 90 count as success (S); any other code is a failure (F).
					// A missing code throws here and ends in reportError.
					if (!overAllReturnCode.equals("0") && !overAllReturnCode.equals("90")) {
						logFeatureAction("FILTER_POPUP", searchRequestLog, "F", errorMessage);
						logFeatureAction("IBDOFCIP_CHG", searchKey, "F", errorMessage);
					}else{
						logFeatureAction("FILTER_POPUP", searchRequestLog, "S", errorMessage);
						logFeatureAction("IBDOFCIP_CHG", searchKey, "S", errorMessage);
					}

					NodeGroup response = data.getGroup("SEARCH_RESULTS");
					if (response != null) {
						Collection<Node> searchData = response.getChildren();
						if (searchData != null && !searchData.isEmpty()) {
							// Only the first child's TOTAL attribute is read.
							Node attr = (Node) searchData.toArray()[0];

							if (attr != null) {
								totalAccounts = attr.getAttribute("TOTAL");
							}
						}
					}
					((PreferenceStore) ((ScreenController) activity).getRouter()).savePreference("IBD1",ibdNumber);
					((PreferenceStore) ((ScreenController) activity).getRouter()).savePreference("OFC1",ofcNumber);
					((PreferenceStore) ((ScreenController) activity).getRouter()).savePreference("IP1",ipNumber);
					((PreferenceStore) ((ScreenController) activity).getRouter()).savePreference("totalAcc1",totalAccounts);
					((ScreenController) activity).getBundle().putString("IBD", ibdNumber);
					((ScreenController) activity).getBundle().putString("OFC", ofcNumber);
					((ScreenController) activity).getBundle().putString("IP", ipNumber);
					((ScreenController) activity).getBundle().putString("totalAcc", totalAccounts);
					((ScreenController) activity).addNode(featureName,"ON_IBD_CHANGE", null);
				}
			} catch (Exception e) {
				// Any failure, including a cast of msg.obj or a missing return code, is reported
				// rather than thrown from the handler.
				reportError("handleMessage()", e);
			}
		}
	}
}
