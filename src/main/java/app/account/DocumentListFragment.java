/*
 * Lists one account's documents of the kind named by the activity bundle's DocView entry, fetches
 * the document behind a tapped row, and hands it to mail or viewer apps. showLoading and
 * reloadPage set the column labels and request fields (docFolder, docType, and
 * busFuncCd/busFuncDocType for image kinds), then start one of four list requests. Each reply
 * reaches a ResponseHandler, whose request name sends it to onStatementsResponse,
 * onClientReportsResponse or onProposalsResponse. Those store the reply in response and reload the
 * child ConfigSectionFragment under a sectionFilter; the list then pulls rows through
 * getLinkedRowsFor (reply nodes to string maps) and getListMapsFor (string maps to view-id maps).
 * A row tap in onItemResult sends a fetch whose reply goes to openDocumentFile or openProposalPdf,
 * which decode base64, save the bytes and open a chooser. docType, response and the cached row
 * lists are shared by all these steps, so docType must be set before a reply arrives.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solteto.nxaccounts.DocumentTypeView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as its own list's data source, since every SectionConfig built here gets dataSource =
 * this, and as the click listener for the back arrow; the activity field is cast to
 * ScreenController wherever bundle values are read.
 */
public class DocumentListFragment extends ScreenFragment implements View.OnClickListener, PageView {
	public View root;
	public TextView titleText;
	public TextView statusText;
	public TextView pagesText;
	public TextView dateText;
	public TextView firstColumnText;
	public TextView secondColumnText;
	public LinearLayout imageGrid;
	public LinearLayout statementGrid;
	/**
	 * Folder code sent as DOC_FOLDER by requestDocumentList and as RECORD_TYPE by
	 * requestAccountReports; set by the view switch and left unchanged for proposal and image
	 * kinds.
	 */
	public String docFolder;
	/**
	 * docTitle becomes the base of the saved file name in openDocumentFile and openProposalPdf;
	 * busFuncCd and busFuncDocType are sent as the third and fourth index values in
	 * searchImageDocuments.
	 */
	public String docTitle, busFuncCd, busFuncDocType;
	/**
	 * Kept across view recreation so its firstVisibleItem can seed the scroll position of the next
	 * list built in onCreateView, showLoading or a response method.
	 */
	public ConfigSectionFragment listView;
	/**
	 * Latest list reply; getLinkedRowsFor reads its groups, and while it is null every row list
	 * comes back empty.
	 */
	public SessionState response;
	/**
	 * Row caches are built lazily by getLinkedRowsFor and set to null by reloadPage and
	 * showLoading, so the next read rebuilds them from the current response.
	 */
	public LinkedList<HashMap<String, String>> statementRows;
	public LinkedList<HashMap<String, String>> performanceRows;
	public LinkedList<HashMap<String, String>> confirmRows;
	public LinkedList<HashMap<String, String>> taxRows;
	public LinkedList<HashMap<String, String>> clientReportRows;
	public LinkedList<HashMap<String, String>> proposalRows;
	public LinkedList<HashMap<String, String>> imageDocRows=null;
	/**
	 * accountNumber is the value sent with list and image searches; requestedAccountNumber is the
	 * raw bundle value read at the start of showLoading.
	 */
	public String accountNumber = null;
	public String requestedAccountNumber = null;
	/**
	 * Picks which block of onStatementsResponse runs and whether onClientReportsResponse or
	 * onProposalsResponse act at all; image kinds all share the value "ImageDocument".
	 */
	public String docType = null;
	/**
	 * Cast to DocumentTypeView when the back arrow is tapped, so whoever sets it must pass an
	 * object of that type.
	 */
	public ScreenFragment parentCallbacks;
	/**
	 * Shown only when a reply's item group is empty and RETURN_CODE is "0"; a MESSAGE other than
	 * "Success" replaces it.
	 */
	public String noDataMessage = "There is no data that meets the specified criteria";
	public DocumentTypeView documentTypeView;
	/**
	 * Reset by requestProposals and extended by each reply in handleMessage; it is passed to
	 * logFeatureAction after a proposal reply.
	 */
	public String responseLog=null;
	/**
	 * Written by openDocumentFile from the reply's format and used as the type of its MediaStore
	 * entry and viewer intents; openProposalPdf uses a fixed PDF type instead.
	 */
	public String mimeType=null;
	/**
	 * When set, receives focus changes from list rows, and the focused row gets a blue background.
	 */
	public View.OnFocusChangeListener externalFocusListener;
	public ImageView backButton;

	@Override
	public void reloadPage() {

		// getLinkedRowsFor appends to a non-null cache, so clearing here keeps rows from an
		// earlier reply from being shown twice.
		statementRows = null;
		performanceRows = null;
		confirmRows = null;
		taxRows = null;
		imageDocRows = null;
		clientReportRows = null;
		proposalRows = null;

		// Switching on a String throws NullPointerException when the bundle has no DocView entry.
		String view = ((ScreenController)activity).getBundle().getString("DocView");
		// Statements, Performance Reports, confirm and tax break out and share requestDocumentList
		// below; every other known view starts its own request and returns, and an unknown view
		// returns with nothing requested.
		switch (view) {
			case "Statements":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				firstColumnText.setVisibility(View.VISIBLE);
				firstColumnText.setText("Date");
				secondColumnText.setVisibility(View.VISIBLE);
				secondColumnText.setText("  Pages");
				titleText.setText("Statements");
				// docFolder and docType are set together: docFolder goes into the request, and
				// docType later selects the block in onStatementsResponse that handles the reply.
				docFolder="StatementsOnly";
				docType="Statements";
				break;
			case "Performance Reports":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				secondColumnText.setVisibility(View.VISIBLE);
				firstColumnText.setVisibility(View.INVISIBLE);
				secondColumnText.setText("Date");
				titleText.setText("Performance Reports");
				docFolder="QPROnly";
				docType="Performance Reports";
				break;
			case "confirm":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				secondColumnText.setText("    Date");
				secondColumnText.setVisibility(View.VISIBLE);
				firstColumnText.setText("Cusip");
				firstColumnText.setVisibility(View.VISIBLE);
				statusText.setVisibility(View.GONE);
				titleText.setText("Confirms");
				docFolder="Confirms";
				docType="confirm";
				break;
			case "tax":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				secondColumnText.setText("    Date");
				secondColumnText.setVisibility(View.VISIBLE);
				firstColumnText.setVisibility(View.INVISIBLE);
				titleText.setText("Tax Documents");
				docFolder="Tax";
				docType="tax";
				break;
			case "client reports":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				secondColumnText.setVisibility(View.INVISIBLE);
				firstColumnText.setText("  Status");
				firstColumnText.setVisibility(View.VISIBLE);
				titleText.setText("Client Meeting Reports");
				// This docFolder value is sent as RECORD_TYPE by requestAccountReports.
				docFolder="I";
				docType="client reports";
				requestAccountReports();
				return;
			// Proposals change no column labels and send no account number; requestProposals reads
			// CORR_NUM and USER_ID from the bundle instead.
			case "proposal":
				statementGrid.setVisibility(View.VISIBLE);
				imageGrid.setVisibility(View.GONE);
				titleText.setText("Proposals");
				docType="proposal";
				requestProposals();
				return;
			// Every image kind sets docType to "ImageDocument" and differs only in title and the
			// busFuncCd/busFuncDocType pair, which searchImageDocuments sends as search index
			// values.
			case "letrOfAuth":
				statementGrid.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				pagesText.setVisibility(View.VISIBLE);
				pagesText.setText("Pages");
				dateText.setVisibility(View.VISIBLE);
				dateText.setText("Date");
				statusText.setVisibility(View.VISIBLE);
				titleText.setText("Letter of Authorization");
				docType="ImageDocument";
				busFuncDocType = "LOAS";
				busFuncCd = "20";
				searchImageDocuments();
				return;
			case "distributions":
				statementGrid.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				pagesText.setVisibility(View.VISIBLE);
				pagesText.setText("Pages");
				dateText.setVisibility(View.VISIBLE);
				dateText.setText("Date");
				statusText.setVisibility(View.VISIBLE);
				titleText.setText("Distributions");
				docType="ImageDocument";
				busFuncCd = "16";
				busFuncDocType = "DIST";
				searchImageDocuments();
				return;
			case "adopForms":
				statementGrid.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				pagesText.setVisibility(View.VISIBLE);
				pagesText.setText("Pages");
				dateText.setVisibility(View.VISIBLE);
				dateText.setText("Date");
				statusText.setVisibility(View.VISIBLE);
				titleText.setText("Adoption Agreement Forms");
				busFuncDocType = "ADOP";
				busFuncCd = "15";
				docType="ImageDocument";
				searchImageDocuments();
				return;
			case "transfrForms":
				statementGrid.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				pagesText.setVisibility(View.VISIBLE);
				pagesText.setText("Pages");
				dateText.setVisibility(View.VISIBLE);
				dateText.setText("Date");
				statusText.setVisibility(View.VISIBLE);
				titleText.setText("Transfer Forms");
				docType="ImageDocument";
				busFuncDocType = "TFRR";
				busFuncCd = "10";
				searchImageDocuments();
				return;
			case "achForms":
				statementGrid.setVisibility(View.GONE);
				imageGrid.setVisibility(View.VISIBLE);
				pagesText.setVisibility(View.VISIBLE);
				pagesText.setText("Pages");
				dateText.setVisibility(View.VISIBLE);
				dateText.setText("Date");
				statusText.setVisibility(View.VISIBLE);
				titleText.setText("ACH Authorization Forms");
				docType="ImageDocument";
				busFuncCd = "12";
				busFuncDocType = "ACHA";
				searchImageDocuments();
				return;
			default:
				return;
		}
		// Reached only by the four cases that break, each of which has already set docFolder.
		requestDocumentList();
	}

	@Override
	public View onCreateView(LayoutInflater aInflater,
			ViewGroup insertInto, Bundle savedInstanceState) {

		// Inflated without attaching, because the fragment framework attaches the returned view
		// itself.
		root = aInflater.inflate(R.layout.document_list_view,
				insertInto, false);

		backButton = (ImageView) root.findViewById(ViewIds.id_back);
		backButton.setOnClickListener(this);


		imageGrid = (LinearLayout)root.findViewById(ViewIds.id_grid);
		statementGrid = (LinearLayout)root.findViewById(ViewIds.id_grid1);
		titleText = (TextView) root.findViewById( ViewIds.individualDocType );
		statusText = (TextView) root.findViewById( ViewIds.status);
		pagesText = (TextView) root.findViewById( ViewIds.page);
		dateText = (TextView) root.findViewById( ViewIds.date);
		firstColumnText = (TextView) root.findViewById( ViewIds.page1);
		secondColumnText = (TextView) root.findViewById( ViewIds.date1);

		// A list fragment is installed before any request returns; with response still null its
		// row lists come back empty.
		FragmentManager mgr = getChildFragmentManager();
		FragmentTransaction xact = mgr.beginTransaction();
		SectionConfig config = new SectionConfig();
		if( listView != null ) {
			config.scrollPosition = listView.firstVisibleItem;
		}
		Bundle args = new Bundle();
		// These flags go into the list's constructor; setArguments then receives the list's own
		// arguments field.
		args.putBoolean("enablePullToRefresh",true);
		args.putBoolean("enableLoadMore",true);
		config.rowLayout = R.layout.doc_row_view;
		config.dataSource = this;
		listView = new ConfigSectionFragment(config,args);
		listView.stickyEnabled = true;
		listView.orientation = 1;
		listView.setArguments(listView.arguments);
		// Replacing rather than adding keeps one list in the container when the view is recreated;
		// commit runs the change later on the main thread, not at once.
		xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);
		xact.commit();

		return root;
	}
	/**
	 * Resets the rows, installs a fresh list, then, only if the bundle has an account number,
	 * repeats the reloadPage view switch and starts a request. After this listView is non-null, so
	 * replies take the branches of the response methods that reuse it.
	 */
	@Override
	public void showLoading() {

		statementRows = null;
		performanceRows = null;
		imageDocRows = null;
		confirmRows = null;
		taxRows = null;
		clientReportRows=null;
		proposalRows = null;
		FragmentManager mgr = getChildFragmentManager();
		FragmentTransaction xact = mgr.beginTransaction();
		SectionConfig config = new SectionConfig();
		if( listView != null ) {
			config.scrollPosition = listView.firstVisibleItem;
		}
		Bundle args = new Bundle();
		args.putBoolean("enablePullToRefresh",true);
		args.putBoolean("enableLoadMore",true);
		// Any DOCTYPE other than "eDocuments", including none, gives the grid row layout.
		if("eDocuments".equalsIgnoreCase(((ScreenController)activity).getBundle().getString("DOCTYPE"))){
			config.rowLayout = R.layout.doc_row_view;}
		else{
			config.rowLayout = R.layout.docu_grid_view;}
		config.dataSource = this;
		listView = new ConfigSectionFragment(config,args);
		listView.stickyEnabled = true;
		listView.orientation = 1;
		listView.setArguments(listView.arguments);
		xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);
		xact.commit();

		// Getting the account number
		String oAccountNumber = ((ScreenController)activity).getBundle().getString("accountNumber");
		requestedAccountNumber = oAccountNumber;
		// A null or blank account number ends here, leaving the new list empty with no request
		// sent.
		if(oAccountNumber!=null && !oAccountNumber.trim().equals("")) {
		//check if the account selected on the page is changed
			String accountNumber = this.accountNumber;
			if(accountNumber!=null && accountNumber.trim().equals(requestedAccountNumber)) {
				if(!this.accountNumber.trim().equals(requestedAccountNumber)){
					openAnonymousScreen("Please enter Account Number and Proceed",null,null);
					return;
				}
			}
			// Stored before the switch because every request builder reached from it reads this
			// field.
			this.accountNumber = oAccountNumber;

			String view = ((ScreenController)activity).getBundle().getString("DocView");
			// This switch mirrors the one in reloadPage, so changes to a view have to be made
			// in both.
			switch (view) {
				case "Statements":
					statementGrid.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					firstColumnText.setVisibility(View.VISIBLE);
					firstColumnText.setText("Date");
					secondColumnText.setVisibility(View.VISIBLE);
					secondColumnText.setText("  Pages");
					titleText.setText("Statements");
					docFolder="StatementsOnly";
					docType="Statements";
					break;
				case "Performance Reports":
					statementGrid.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					secondColumnText.setVisibility(View.VISIBLE);
					firstColumnText.setVisibility(View.INVISIBLE);
					secondColumnText.setText("Date");
					titleText.setText("Performance Reports");
					docFolder="QPROnly";
					docType="Performance Reports";
					break;

				case "confirm":
					statementGrid.setVisibility(View.VISIBLE);

					imageGrid.setVisibility(View.GONE);
					secondColumnText.setText("    Date");
					secondColumnText.setVisibility(View.VISIBLE);

					firstColumnText.setText("Cusip");
					firstColumnText.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.GONE);

					titleText.setText("Confirms");
					docFolder="Confirms";
					docType="confirm";
					break;
				case "tax":
					statementGrid.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					secondColumnText.setText("    Date");
					secondColumnText.setVisibility(View.VISIBLE);

					firstColumnText.setVisibility(View.INVISIBLE);
					titleText.setText("Tax Documents");

					docFolder="Tax";
					docType="tax";
					break;

				case "client reports":
					statementGrid.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					secondColumnText.setVisibility(View.INVISIBLE);
					firstColumnText.setText("  Status");
					firstColumnText.setVisibility(View.VISIBLE);

					titleText.setText("Client Meeting Reports");
					docFolder="I";
					docType="client reports";
					requestAccountReports();
					return;
				case "proposal":
					statementGrid.setVisibility(View.VISIBLE);
					imageGrid.setVisibility(View.GONE);
					titleText.setText("Proposals");
					docType="proposal";
					requestProposals();
					return;
				case "letrOfAuth":
					statementGrid.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					pagesText.setVisibility(View.VISIBLE);
					pagesText.setText("Pages");
					dateText.setVisibility(View.VISIBLE);
					dateText.setText("Date");
					statusText.setVisibility(View.VISIBLE);
					titleText.setText("Letter of Authorization");
					docType="ImageDocument";
					busFuncDocType = "LOAS";
					busFuncCd = "20";
					searchImageDocuments();
					return;
				case "distributions":
					statementGrid.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					pagesText.setVisibility(View.VISIBLE);
					pagesText.setText("Pages");
					dateText.setVisibility(View.VISIBLE);
					dateText.setText("Date");
					statusText.setVisibility(View.VISIBLE);
					titleText.setText("Distributions");
					docType="ImageDocument";
					busFuncCd = "16";
					busFuncDocType = "DIST";
					searchImageDocuments();
					return;
				case "adopForms":
					statementGrid.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					pagesText.setVisibility(View.VISIBLE);
					pagesText.setText("Pages");
					dateText.setVisibility(View.VISIBLE);
					dateText.setText("Date");
					statusText.setVisibility(View.VISIBLE);
					titleText.setText("Adoption Agreement Forms");
					busFuncDocType = "ADOP";
					busFuncCd = "15";
					docType="ImageDocument";
					searchImageDocuments();
					return;
				case "transfrForms":
					statementGrid.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					pagesText.setVisibility(View.VISIBLE);
					pagesText.setText("Pages");
					dateText.setVisibility(View.VISIBLE);
					dateText.setText("Date");
					statusText.setVisibility(View.VISIBLE);
					titleText.setText("Transfer Forms");
					docType="ImageDocument";
					busFuncDocType = "TFRR";
					busFuncCd = "10";
					searchImageDocuments();
					return;
				case "achForms":
					statementGrid.setVisibility(View.GONE);
					imageGrid.setVisibility(View.VISIBLE);
					pagesText.setVisibility(View.VISIBLE);
					pagesText.setText("Pages");
					dateText.setVisibility(View.VISIBLE);
					dateText.setText("Date");
					statusText.setVisibility(View.VISIBLE);
					titleText.setText("ACH Authorization Forms");
					docType="ImageDocument";
					busFuncCd = "12";
					busFuncDocType = "ACHA";
					searchImageDocuments();
					return;
				default:
					return;
			}
			requestDocumentList();
		}
	}

	/**
	 * A tapped row can start up to two fetches. Image rows send GetImageDocument; rows whose
	 * viewDoc is "true" send RetrieveDoc; client report rows send GetPDFDoc; proposal rows send
	 * ProposalDocService. For example an image row has no viewDoc key, so viewDoc is null: after
	 * the image fetch it goes to the else branch, matches neither target there, and nothing more
	 * is sent.
	 */
	@Override
	public void onItemResult( HashMap map, int position, String target) {
		String viewDoc =(String) map.get("viewDoc");
		// The tapped row's own name field names the saved file.
		String titleKey = target.equals("taxes") ? "realDocType" : target.equals("ImageDocument") ? "documentNme" : target.equals("ClientReportsData") ? "reportname" : target.equals("proposall") ? "clientName" : "docType";
		// String.valueOf turns a missing name into the text "null", which then becomes part of the
		// file name.
		docTitle = String.valueOf(map.get(titleKey));
		if(target.equals("ImageDocument")){
			String documentId = (String)map.get("documentId");
			String docTypeDesc= (String)map.get("docTypeDesc");
			String busFuncDocType = (String)map.get("busFuncDocType");

			// createPage reports failure through the ErrorInfo passed in; on error the message is
			// shown and logged and no request is sent.
			ErrorInfo error = getCurrentPage();
			Connector conn = createPage("GetImageDocument",error);

			if(error.isError()) {
				openPage("onClick()",error);
				logEvent(error.message);
			}
			else {
				ParamMap request = conn.getRequest();
				// Three values from the row are sent: documentId, docTypeDesc, and the row's own
				// busFuncDocType (not the field of the same name).
				request.map.put( "DOCID", documentId);
				request.map.put( "REALDOCTYPE", docTypeDesc);
				request.map.put( "DOCTYPE", busFuncDocType);
				showProgress("Verifying...",null);
				// The handler given here receives the reply, and its name decides the route taken
				// in handleMessage.
				conn.disconnect( request , new ResponseHandler( "GetImageDocument" ) );
			}
		}

		// Only statement, performance, confirm and tax rows carry a viewDoc value, so only those
		// reach RetrieveDoc.
		if(viewDoc!=null && viewDoc.equalsIgnoreCase("true")){
			String docId =	(String) map.get("docId");
			ErrorInfo error = getCurrentPage();
			Connector conn = createPage("RetrieveDoc",error);

			if(error.isError()) {
				openPage("onClick()",error);
				logEvent(error.message);
			}
			else {
				ParamMap request = conn.getRequest();
				request.map.put( "DOC_ID", docId);
				showProgress("Verifying...",null);
				conn.disconnect( request , new ResponseHandler( "RetrieveDoc" ) );
			}
		}
		else {
			if(target.equals("ClientReportsData")){
				String reportId = (String)map.get("reportId");

				ErrorInfo error = getCurrentPage();
				Connector conn = createPage("GetPDFDoc",error);

				if(error.isError()) {
					openPage("onClick()",error);
					logEvent(error.message);
				}
				else {
					ParamMap request = conn.getRequest();
					request.map.put( "REPORT_ID", reportId);
					showProgress("Verifying...",null);
					// The handler is named RetrieveDoc, so handleMessage sends the report reply to
					// openDocumentFile just like a statement.
					conn.disconnect( request , new ResponseHandler( "RetrieveDoc" ) );
				}
			}

			if(target.equals("proposall")){
				String imageDocId = (String)map.get("imageDocId");
				ErrorInfo error = getCurrentPage();
				Connector conn = createPage("ProposalDocService",error);

				if(error.isError()) {
					openPage("onClick()",error);
					logEvent(error.message);
				}
				else {
					ParamMap request = conn.getRequest();
					request.map.put( "DOC_ID",imageDocId);
					showProgress("Verifying...",null);
					conn.disconnect( request , new ResponseHandler( "ProposalDocService" ) );
				}
			}
			else if(viewDoc!=null && viewDoc.equalsIgnoreCase("false")){
				logEvent("Not Entitled to View the document");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it asks the parent to show page 1, and clicks on any
		// other view do nothing.
		int aId = v.getId();
		if (aId == ViewIds.id_back) {
			documentTypeView = (DocumentTypeView) parentCallbacks;
			documentTypeView.selectPage(1);
		}

	}


	/**
	 * Handles replies to GetDocListService and SearchImageDocuments, and only the block whose
	 * docType matches runs. Each block stores the reply, points the list at a sectionFilter, sets
	 * its message and reloads it. messageText is only assigned here, never cleared, so a message
	 * stays until showLoading installs a new list. A missing item group throws on getChildren, and
	 * handleMessage turns that into reportError.
	 */
	public void onStatementsResponse(SessionState res) {
		if(docType.equals("Statements")){
			response = res;

			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			// config and args are used only when listView is null; otherwise the existing list is
			// reused and only its filter and message change.
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);
			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){
				listView = new ConfigSectionFragment(config,args);
				listView.stickyEnabled = true;
				// Example: an empty STATEMENTS_DOC_ITEM with RETURN_CODE "0" and MESSAGE "Success"
				// shows noDataMessage, while MESSAGE "No documents" would replace it with that
				// text.
				if(response.getGroup("STATEMENTS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);

				xact.commit();
			}
			else {
				// Only the statements block installs a row focus listener on a reused list; the
				// image block sets it through config before the list is built.
				listView.focusListener = new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean b) {
						if(externalFocusListener != null) {
							externalFocusListener.onFocusChange(view, b);
							view.setBackgroundResource(android.R.color.holo_blue_dark);
						}
					}
				};
			}
			// Set after the if/else so a newly built list and a reused one both get the filter and
			// the reload.
			listView.sectionFilter = "statement";
			if(response.getGroup("STATEMENTS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
				if(listView.messageText==null)
					listView.messageText= noDataMessage;
			}
			if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
				listView.messageText = response.getParam("MESSAGE");
			listView.reloadSections();
		}		
		if(docType.equals("Performance Reports")){
			response = res;
			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);
			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){
				listView = new ConfigSectionFragment(config,args);
				listView.stickyEnabled = true;
				listView.sectionFilter = "Performance Reports";
				// In this newly built branch the no-data message is set without first checking for
				// an earlier message, and the branch ends without reloadSections.
				if(response.getGroup("STATEMENTS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0"))
					listView.messageText= noDataMessage;
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);

				xact.commit();
			}
			else {
				listView.sectionFilter = "Performance Reports";
				if(response.getGroup("STATEMENTS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.reloadSections();
			}
		}
		if(docType.equals("confirm")){
			response = res;

			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);
			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){
				listView = new ConfigSectionFragment(config,args);
				listView.stickyEnabled = true;
				// Confirms read CONFIRMS_DOC_ITEM under filter "confirms"; getLinkedRowsFor and
				// getListMapsFor must use the same filter string.
				listView.sectionFilter = "confirms";
				if(response.getGroup("CONFIRMS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0"))
					listView.messageText= noDataMessage;
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);

				xact.commit();
			}
			else {
				listView.sectionFilter = "confirms";
				if(response.getGroup("CONFIRMS_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.reloadSections();
			}
		}
		if(docType.equals("tax")){
			response = res;

			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);

			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){

				listView = new ConfigSectionFragment(config,args);
				// The filter is "taxes" while docType is "tax"; onItemResult reads the tax row
				// title from realDocType through this filter name.
				listView.sectionFilter = "taxes";
				if(response.getGroup("TAX_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0"))
					listView.messageText= noDataMessage;
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.stickyEnabled = true;
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);
				xact.commit();
			}
			else {
				listView.sectionFilter = "taxes";
				if(response.getGroup("TAX_DOC_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.reloadSections();
			}

		}
		if(docType.equals("ImageDocument")){
			response = res;

			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			// Set on config before the list is built, so it takes effect only when this block
			// creates a new list.
			config.focusChangeListener = new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {
					if(externalFocusListener != null) {
						externalFocusListener.onFocusChange(view, b);
						view.setBackgroundResource(android.R.color.holo_blue_dark);
					}
				}
			};
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);

			// Image documents use the grid row layout, which shows the status, pages and date
			// cells filled by getListMapsFor.
			config.rowLayout = R.layout.docu_grid_view;
			config.dataSource = this;
			if(listView==null){

				listView = new ConfigSectionFragment(config,args);
				listView.sectionFilter = "ImageDocument";
				if(response.getGroup("IMAGE_DOC_DATA").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0"))
					listView.messageText= noDataMessage;
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.stickyEnabled = true;
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);
				xact.commit();
			}
			else {
				listView.sectionFilter = "ImageDocument";
				if(response.getGroup("IMAGE_DOC_DATA").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.reloadSections();
			}

		}
	}


	/**
	 * Handles GetAccountReports replies, but only while docType is still "client reports", so a
	 * reply that arrives after the user has switched views is dropped.
	 */
	public void onClientReportsResponse(SessionState res) {
		if(docType.equals("client reports")){
			response = res;
			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}
			Bundle args = new Bundle();
			args.putBoolean("enablePullToRefresh",true);
			args.putBoolean("enableLoadMore",true);
			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){
				listView = new ConfigSectionFragment(config,args);
				listView.sectionFilter = "ClientReportsData";
				listView.stickyEnabled = true;
				// A newly built list does not look at MESSAGE here; only the reuse branch replaces
				// the message.
				if(response.getGroup("REPORT_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0"))
					listView.messageText= noDataMessage;
				listView.orientation = 1;
				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);

				xact.commit();
			}
			else {
				listView.sectionFilter = "ClientReportsData";
				if(response.getGroup("REPORT_ITEM").getChildren().size()==0 && response.getParam("RETURN_CODE").equals("0")){
					if(listView.messageText==null)
						listView.messageText= noDataMessage;
				}
				if(response.getParam("MESSAGE") != null && !response.getParam("MESSAGE").equalsIgnoreCase("Success"))
					listView.messageText = response.getParam("MESSAGE");
				listView.reloadSections();
			}

		}
	}

	/**
	 * Handles ProposalsService replies while docType is "proposal". An OVERALL_RETURN_CODE of "1"
	 * throws, so the list is not reloaded and handleMessage reports the exception through
	 * reportError. A missing OVERALL_RETURN_CODE throws as well, from the equalsIgnoreCase call.
	 */
	public void onProposalsResponse(SessionState res) {
		if(docType.equals("proposal")){
			response = res;
			FragmentManager mgr = getChildFragmentManager();
			FragmentTransaction xact = mgr.beginTransaction();
			SectionConfig config = new SectionConfig();
			if( listView != null ) {
				config.scrollPosition = listView.firstVisibleItem;
			}

			Bundle args = new Bundle();
			// Unlike the other lists, enableLoadMore is not set here.
			args.putBoolean("enablePullToRefresh",true);
			config.rowLayout = R.layout.doc_row_view;
			config.dataSource = this;
			if(listView==null){
				listView = new ConfigSectionFragment(config,args);
				listView.sectionFilter = "proposall";
				listView.stickyEnabled = true;
				listView.orientation = 1;
				String overallReturnCode = response.getParam("OVERALL_RETURN_CODE");
				if(overallReturnCode.equalsIgnoreCase("1"))
					throw new NullPointerException();

				listView.setArguments(listView.arguments);
				xact.replace(ViewIds.householdHoldingDetailGridContainer1,listView,null);
				xact.commit();
			}
			else {
				listView.sectionFilter = "proposall";
				String overallReturnCode = response.getParam("OVERALL_RETURN_CODE");
				if(overallReturnCode.equalsIgnoreCase("1"))
					throw new NullPointerException();
				listView.reloadSections();
			}

		}
	}


	/**
	 * Asks for client meeting reports for accountNumber, with docFolder as RECORD_TYPE and a fixed
	 * SCROLL_KEY of "0"; the reply comes back under the name GetAccountReports.
	 */
	public void requestAccountReports() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("GetAccountReports",error);

		if(error.isError()) {
			openPage("onClick()",error);
			return;
		}

		ParamMap request = conn.getRequest();
		request.map.put("ACCOUNT_NUMBER",accountNumber);
		request.map.put("RECORD_TYPE",docFolder);
		request.map.put("SCROLL_KEY","0");
		showProgress("Verifying...",null);
		conn.disconnect( request , new ResponseHandler( "GetAccountReports" ) );
	}

	/**
	 * Searches proposals by the CORR_NUM and USER_ID from the bundle rather than by account;
	 * either may be null if the bundle lacks it.
	 */
	public void requestProposals() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("ProposalsService",error);
		if(error.isError()) {
			openPage("onClick()",error);
			logEvent(error.message);
			return;
		}
		ParamMap request = conn.getRequest();

		String corrNum= ((ScreenController)activity).getBundle().getString("CORR_NUM");
		request.map.put( "CORR_NUM", corrNum);
		String userId= ((ScreenController)activity).getBundle().getString("USER_ID");
		request.map.put( "USER_ID", userId);
		// With the empty filter, fieldedQueryStrings ends as "PROPOSAL{}". sortfields appears only
		// in responseLog and is not put into the request.
		String fieldedQueryStrings="";
		String sortfields = "PROPOSAL{"+"prpslCrtDt:DESC"+"}";
		fieldedQueryStrings = "PROPOSAL{"+fieldedQueryStrings+"}";

		request.map.put( "FIELDED_QUERY_STRINGS", fieldedQueryStrings);

		// Overwrites responseLog for each proposal search, and handleMessage appends the return
		// code to it before logging.
		this.responseLog = "Request:searchTypes:FULLSEARCH;domain:PROPOSAL;sortFields:"+sortfields+";outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:100;corrNum:"+((ScreenController)activity).getBundle().getString("CORR_NUM")+";userId:"+((ScreenController)activity).getBundle().getString("USER_ID")+";fieldedQueryStrings:"+fieldedQueryStrings+";";
		showProgress("Verifying...",null);
		conn.disconnect( request , new ResponseHandler( "ProposalsService" ) );
	}
	/**
	 * Sends four index name and value pairs, matching INDEXCOUNT "4": a fixed view-by choice,
	 * accountNumber, and the busFuncCd/busFuncDocType pair set by the view switch.
	 */
	public void searchImageDocuments() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("SearchImageDocuments",error);
		if(error.isError()) {
			openPage("onClick()",error);
			return;
		}
		ParamMap request = conn.getRequest();
		request.map.put("ISINDEXVALUESRQRD","Y");
		request.map.put("INDEXCOUNT","4");
		request.map.put("INDEXNAME1","ViewBy");
		request.map.put("INDEXVALUE1","Account Number");
		request.map.put("INDEXNAME2","AcctNum");
		request.map.put("INDEXVALUE2",accountNumber);
		request.map.put("INDEXNAME3","BusFuncCd");
		request.map.put("INDEXVALUE3",busFuncCd);
		request.map.put("INDEXNAME4","BusFuncDocTyp");
		request.map.put("INDEXVALUE4",busFuncDocType);
		showProgress("Verifying...",null);
		conn.disconnect( request , new ResponseHandler( "SearchImageDocuments" ) );
	}
	/**
	 * Lists the documents in docFolder for accountNumber over the fixed period value
	 * Last_18_Months; the reply is routed to onStatementsResponse.
	 */
	public void requestDocumentList() {
		ErrorInfo error = getCurrentPage();
		Connector conn = createPage("GetDocListService",error);

		if(error.isError()) {
			openPage("onClick()",error);
			return;
		}

		ParamMap request = conn.getRequest();
		request.map.put("DOC_FOLDER",docFolder);
		request.map.put("TIME_PERIOD", "Last_18_Months");
		request.map.put("ACCOUNT_NUMBER",accountNumber);
		showProgress("Verifying...",null);
		conn.disconnect( request , new ResponseHandler( "GetDocListService" ) );
	}
	/**
	 * Converts the cached row maps into maps from view id to text for each row, so
	 * getLinkedRowsFor must have filled the cache first, or size() throws on null. A filter
	 * matching no branch falls through to the proposal rows. docTitle is rewritten for each row
	 * and ends holding the last row's name until a tap sets it again.
	 */
	@Override
	public List<HashMap<Integer, String>> getListMapsFor(String aSectionFilter) {
		if(aSectionFilter.equals("statement")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = statementRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = statementRows.iterator();
			while (it.hasNext()) {
				item = it.next();
				docTitle = String.valueOf(item.get("docType"));
				HashMap<Integer, String> map = new HashMap<>();
				map.put(ViewIds.monthlystatements,item.get("docType"));
				map.put(ViewIds.date,item.get("pagecnt"));
				// Cells a kind has no value for get spaces, which keeps them blank rather than
				// showing text left from another row.
				map.put(ViewIds.status,     "      ");
				// The id_back cell carries a format tag instead of display text: "PDF" for these
				// rows, and "PDF" or "OFCDOC" for image rows.
				map.put(ViewIds.id_back,"PDF");
				map.put(ViewIds.page_cnt,item.get("statementDate"));
				mapList.add(map);
			}
			return mapList;
		}
		if(aSectionFilter.equals("Performance Reports")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = performanceRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = performanceRows.iterator();
			while (it.hasNext()) {
				item = it.next();
				docTitle = String.valueOf(item.get("docType"));
				HashMap<Integer, String> map = new HashMap<>();
				map.put(ViewIds.monthlystatements,item.get("docType"));
				map.put(ViewIds.date,item.get("statementDate"));
				map.put(ViewIds.id_back,"PDF");
				mapList.add(map);
			}
			return mapList;
		}
		if(aSectionFilter.equals("confirms")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = confirmRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = confirmRows.iterator();
			while (it.hasNext()) {
				item = it.next();

				docTitle = String.valueOf(item.get("docType"));

				HashMap<Integer, String> map = new HashMap<>();
				map.put(ViewIds.monthlystatements,item.get("symbol"));
				map.put(ViewIds.date,item.get("tradedate"));
				map.put(ViewIds.page_cnt,item.get("cusip"));
				map.put(ViewIds.id_back,"PDF");
				mapList.add(map);
			}
			return mapList;
		}
		if(aSectionFilter.equals("taxes")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = taxRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = taxRows.iterator();
			while (it.hasNext()) {
				item = it.next();
				docTitle = String.valueOf(item.get("realDocType"));

				HashMap<Integer, String> map = new HashMap<>();

				map.put(ViewIds.monthlystatements,item.get("realDocType"));
				map.put(ViewIds.date,item.get("taxYear"));
				map.put(ViewIds.page_cnt,     "       " );
				map.put(ViewIds.id_back,"PDF");
				mapList.add(map);
			}
			return mapList;
		}
		if(aSectionFilter.equals("ClientReportsData")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = clientReportRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = clientReportRows.iterator();
			while (it.hasNext()) {
				item = it.next();
				docTitle = String.valueOf(item.get("reportname"));
				HashMap<Integer, String> map = new HashMap<>();

				map.put(ViewIds.monthlystatements,item.get("reportname"));
				map.put(ViewIds.page_cnt,item.get("status"));
				map.put(ViewIds.date,     "       "  );
				map.put(ViewIds.id_back,"PDF");
				mapList.add(map);
			}
			return mapList;
		}
		if(aSectionFilter.equals("ImageDocument")) {
			ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
			int cnt = imageDocRows.size();
			HashMap<String, String> item;
			Iterator<HashMap<String, String>> it = imageDocRows.iterator();
			while (it.hasNext()) {
				item = it.next();
				// A missing format becomes the text "null", which is not "PDF", so such rows get
				// the OFCDOC tag.
				String format = String.valueOf(item.get("format"));
				docTitle = String.valueOf(item.get("documentNme"));

				HashMap<Integer, String> map = new HashMap<>();
				map.put(ViewIds.monthlystatements,item.get("documentNme"));
				map.put(ViewIds.status,item.get("status"));
				map.put(ViewIds.date,item.get("numOfPg"));
				map.put(ViewIds.page_cnt,item.get("crtTs"));
				// Example: format "pdf" or "PDF" gives "PDF"; "docx" gives "OFCDOC".
				if(format.equalsIgnoreCase("PDF")){
					map.put(ViewIds.id_back,"PDF");
				}
				else
					map.put(ViewIds.id_back, "OFCDOC");
				mapList.add(map);
			}
			return mapList;
		}

		// Reached only for the proposal filter in practice; proposal rows fill the type cell with
		// the title and the date cell with the client name.
		ArrayList<HashMap<Integer, String>>mapList = new ArrayList<>();
		int cnt = proposalRows.size();
		HashMap<String, String> item;
		Iterator<HashMap<String, String>> it = proposalRows.iterator();
		while (it.hasNext()) {
			item = it.next();
			docTitle = String.valueOf(item.get("clientName"));
			HashMap<Integer, String> map = new HashMap<>();
			map.put(ViewIds.type,item.get("prpslTitle"));
			map.put(ViewIds.date,item.get("clientName"));
			map.put(ViewIds.id_back,"PDF");
			mapList.add(map);
		}
		return mapList;
	}
	/**
	 * Builds each row cache lazily from response, appending one map per node in reply order. Each
	 * names array lines up index by index with the attribute values read from a node, so a key
	 * added to one must be added to the other at the same position and the loop bound raised to
	 * match. With response null an empty cache is returned.
	 */
	@Override
	public LinkedList<HashMap<String, String>> getLinkedRowsFor(String aSectionFilter) {
		if(aSectionFilter.equals("statement")) {
			if(statementRows==null)
				statementRows = new LinkedList<>();
			if(response==null)
				return statementRows;
			String[] names = new String[] { "docId","docType","statementDate","pagecnt","realDocType","viewDoc"};
			NodeGroup itemGroup = response.getGroup("STATEMENTS_DOC_ITEM");
			// Only the statements filter tolerates a missing group; the other filters throw if
			// their group is absent.
			if(itemGroup == null) return statementRows;
			ArrayList<Node> itemNodes = (ArrayList<Node>)itemGroup.getChildren();
			for(int i=0;i<itemNodes.size();i++) {
				Node node = itemNodes.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("DOC_ID"),
						node.getAttribute("DOC_TYPE"),
						node.getAttribute("STATEMENT_DATE"),
						node.getAttribute("PAGE_CNT"),
						node.getAttribute("REAL_DOC_TYPE"),
						node.getAttribute("VIEW_DOC")
				};
				for(int j=0;j<6;j++)
					map.put(names[j], values[j]);
				statementRows.add(map);
			}			
			return statementRows;
		}
		// This is the only filter compared without regard to case.
		if(aSectionFilter.equalsIgnoreCase("Performance Reports")) {
			if(performanceRows==null)
				performanceRows = new LinkedList<>();
			if(response==null)
				return performanceRows;
			String[] names1 = new String[] { "docId","docType","statementDate","viewDoc"};
			ArrayList<Node> itemNodes1 = (ArrayList<Node>)response.getGroup("STATEMENTS_DOC_ITEM").getChildren();
			for(int i=0;i<itemNodes1.size();i++) {
				Node node = itemNodes1.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("DOC_ID"),
						node.getAttribute("DOC_TYPE"),
						node.getAttribute("STATEMENT_DATE"),
						node.getAttribute("VIEW_DOC")
				};
				for(int j=0;j<4;j++)
					map.put(names1[j], values[j]);
				performanceRows.add(map);
			}	
			return performanceRows;
		}
		if(aSectionFilter.equals("confirms")) {
			if(confirmRows==null)
				confirmRows = new LinkedList<>();
			if(response==null)
				return confirmRows;
			String[] names1 = new String[] { "docId","docType","tradedate","symbol","viewDoc","cusip"};
			ArrayList<Node> itemNodes1 = (ArrayList<Node>)response.getGroup("CONFIRMS_DOC_ITEM").getChildren();
			for(int i=0;i<itemNodes1.size();i++) {
				Node node = itemNodes1.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("DOC_ID"),
						node.getAttribute("DOC_TYPE"),
						node.getAttribute("TRADEDATE"),
						node.getAttribute("SYMBOL"),
						node.getAttribute("VIEW_DOC"),
						node.getAttribute("CUSIP")
				};
				for(int j=0;j<6;j++)
					map.put(names1[j], values[j]);
				confirmRows.add(map);
			}			
			return confirmRows;
		}
		if(aSectionFilter.equals("taxes")) {
			if(taxRows==null)
				taxRows = new LinkedList<>();
			if(response==null)
				return taxRows;
			String[] names1 = new String[] { "docId","realDocType","taxYear","viewDoc"};
			ArrayList<Node> itemNodes1 = (ArrayList<Node>)response.getGroup("TAX_DOC_ITEM").getChildren();
			for(int i=0;i<itemNodes1.size();i++) {
				Node node = itemNodes1.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("DOC_ID"),
						node.getAttribute("REAL_DOC_TYPE"),
						node.getAttribute("TAX_YEAR"),
						node.getAttribute("VIEW_DOC")
				};
				for(int j=0;j<4;j++)
					map.put(names1[j], values[j]);
				taxRows.add(map);
			}	
			return taxRows;
		}
		if(aSectionFilter.equals("ClientReportsData")) {
			if(clientReportRows==null)
				clientReportRows = new LinkedList<>();
			if(response==null)
				return clientReportRows;
			String[] names1 = new String[] { "reportname","templatename","status","reportId"};
			ArrayList<Node> itemNodes1 = (ArrayList<Node>)response.getGroup("REPORT_ITEM").getChildren();
			for(int i=0;i<itemNodes1.size();i++) {
				Node node = itemNodes1.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("REPORT_NAME"),
						node.getAttribute("TEMPLATE_NAME"),
						node.getAttribute("STATUS"),
						node.getAttribute("REPORT_ID")
				};
				for(int j=0;j<4;j++)
					map.put(names1[j], values[j]);
				clientReportRows.add(map);
			}			
			return clientReportRows;
		}
		if(aSectionFilter.equals("proposall")) {
			if(proposalRows==null)
				proposalRows = new LinkedList<>();
			if(response==null)
				return proposalRows;
			// Reads the first child of SEARCH_RESULTS, then its ENTRIES group, and takes each
			// entry's PROPOSAL_DATA child; an empty SEARCH_RESULTS makes toArray()[0] throw
			// ArrayIndexOutOfBoundsException.
			String[] names1 = new String[] { "prpslTitle","clientName","prpslCrtDt","prpslRefId","docTypeCde","imageDocId"};
			ArrayList<Node> itemNodes1 = (ArrayList<Node>)((Node)response.getGroup("SEARCH_RESULTS").getChildren().toArray()[0]).getGroup("ENTRIES").getChildren();

			for(int i=0;i<itemNodes1.size();i++) {
				Node node = itemNodes1.get(i).getChild("PROPOSAL_DATA");
				HashMap<String, String> map = new HashMap<>();
			String clientName;

				String referenceId="";
			// A CLIENT_NAME given as the text "null" is treated like a missing one and becomes
			// empty, so no row shows "null" as the client.
			if(node.getAttribute("CLIENT_NAME")!=null && !node.getAttribute("CLIENT_NAME").equalsIgnoreCase("null")){
				clientName = node.getAttribute("CLIENT_NAME");
			}
			else
				clientName = "";
			String createdDate = "";
			// Missing created date, type code and reference id become empty strings, while title
			// and image document id are stored as they are, possibly null.
			if(node.getAttribute("PROPOSAL_CREATED_DATE")!=null){
				createdDate = node.getAttribute("PROPOSAL_CREATED_DATE");
			}
			String docTypeCode = "";
			if(node.getAttribute("DOC_TYPE_CODE")!=null){
				docTypeCode = node.getAttribute("DOC_TYPE_CODE");
			}
			if(node.getAttribute("PROPOSAL_REFERENCE_ID")!=null){
				referenceId = node.getAttribute("PROPOSAL_REFERENCE_ID");
			}

				String[] values = new String[] {
						node.getAttribute("PROPOSALS_TITLE"),
						clientName,
						createdDate,
						referenceId,
						docTypeCode,
						node.getAttribute("IMAGE_DOC_ID")
				};

				for(int j=0;j<6;j++) {
					map.put(names1[j], values[j]);
				}
				proposalRows.add(map);
			}	
			return proposalRows;
		}

		// This block has no return of its own; it falls through to the shared return below, which
		// also serves any unknown filter, giving imageDocRows as it stands, possibly null.
		if(aSectionFilter.equals("ImageDocument")) {
			if(imageDocRows==null)
				imageDocRows = new LinkedList<>();
			if(response==null)
				return imageDocRows;
			String[] names = new String[] { "documentNme","crtTs","format","documentId","docTypeDesc","busFuncDocType","status","numOfPg"};
			ArrayList<Node> itemNodes = (ArrayList<Node>)response.getGroup("IMAGE_DOC_DATA").getChildren();
			for(int i=0;i<itemNodes.size();i++) {
				Node node = itemNodes.get(i);
				HashMap<String, String> map = new HashMap<>();
				String[] values = new String[] {
						node.getAttribute("DOCUMENTNME"),
						node.getAttribute("CRTTS"),
						node.getAttribute("FORMAT"),
						node.getAttribute("DOCUMENTID"),
						node.getAttribute("DOCTYPEDESC"),
						node.getAttribute("BUSFUNCDOCTYPE"),
						node.getAttribute("STATUS"),
						node.getAttribute("NUMOFPG")
				};
				for(int j=0;j<8;j++)
					map.put(names[j], values[j]);
				imageDocRows.add(map);
			}
		}
		return imageDocRows;
	}

	/**
	 * Inner class so that replies can reach the fragment's fields and methods; one is built per
	 * request, and its name chooses the route for the reply.
	 */
	public class ResponseHandler extends Handler {
		public String requestName;
		public ResponseHandler(String name) {
			requestName = name;
		}
		@Override
		public void handleMessage(Message msg) {
			try {
				// Called before the reply is inspected so that it runs on error replies as well as
				// successful ones.
				finishPage();
				SessionState res = (SessionState)msg.obj;
				if(res.isReady()) { // Report error
					ErrorInfo thisError = res.getListener();
					openPage("handleMessage()",thisError);
					logEvent( thisError.message );				
					return;
				}
				String overallReturnCode = res.getParam("OVERALL_RETURN_CODE");
				String retCode = res.getParam("RETURN_CODE");
				String retMessage = res.getParam("MESSAGE");
				String tap_retCode = res.getParam("TAP_RETURN_CODE");
				// If no proposal search has run, responseLog is null and Java concatenation puts
				// the text "null" at the front; the log also keeps growing with each reply until
				// requestProposals resets it.
				DocumentListFragment.this.responseLog = DocumentListFragment.this.responseLog+"Response:returnCode:"+overallReturnCode;
				res.getRoot().getAttributes();

				if(retCode != null) {
					if(!retCode.equals("0")) {
						ErrorInfo thisError = getCurrentPage();
						thisError.setFailure();
						thisError.message = "Received unsuccessful returnCode: "+retCode+" message:"+retMessage;
						openPage("handleMessage()",thisError);
						// Example: RETURN_CODE "5" with TAP_RETURN_CODE "1002" on a
						// GetDocListService reply shows the error and still calls
						// onStatementsResponse, which may then show the reply's MESSAGE in the
						// list.
						if(tap_retCode != null && tap_retCode.equals("1002")){
							if(requestName.equals("GetDocListService"))
								onStatementsResponse(res);
							else if(requestName.equals("GetAccountReports"))
								onClientReportsResponse(res);
						}
						else if(requestName.equals("GetImageDocument"))
							openDocumentFile(DocumentListFragment.this, res);
						return;
					}

					else{
						if(requestName.equals("GetDocListService")) {
							onStatementsResponse(res);
							return;
						}
						if(requestName.equals("GetAccountReports")) {
							onClientReportsResponse(res);
							return;
						}
						if(requestName.equals("RetrieveDoc")) {
							openDocumentFile(DocumentListFragment.this, res);
							return;
						}
						if(requestName.equals("ProposalDocService")) {
							openProposalPdf(DocumentListFragment.this, res);
							return;
						}
						if(requestName.equals("GetImageDocument")) {
							openDocumentFile(DocumentListFragment.this, res);
							return;
						}
						// Image searches share onStatementsResponse, where the "ImageDocument"
						// block matches because the view switch set docType to that value.
						if(requestName.equals("SearchImageDocuments")) {
							onStatementsResponse(res);
							return;
						}
					}
				}
				else if(overallReturnCode != null) {
					if(!overallReturnCode.equals("0")) {
						ErrorInfo thisError = getCurrentPage();
						thisError.setFailure();
						thisError.message = "Received unsuccessful returnCode: "+overallReturnCode+" message:"+retMessage;
						openPage("handleMessage()",thisError);
						// A failed proposal search still goes to onProposalsResponse and is logged
						// with status "F"; a successful one is logged with "S".
						if(requestName.equals("ProposalsService")) {
							onProposalsResponse(res);
							logFeatureAction("DOC_TB_FRAME",DocumentListFragment.this.responseLog,"F",retMessage);
							}
						return;
					}
					else{
						if(requestName.equals("ProposalsService")){
							onProposalsResponse(res);
							logFeatureAction("DOC_TB_FRAME",DocumentListFragment.this.responseLog,"S",retMessage);
						}
						return;
					}
				}
			}
			catch(Exception e) {
				reportError("handleMessage()",e);
			}
		}
	}

	/**
	 * This decodes the base64 payload and writes it to the app's external files folder below API 29
	 * (Q), or through MediaStore from Q on. It then offers a chooser of mail and viewer
	 * apps. IMAGE_STR is used together with FORMAT; without IMAGE_STR, DOC_DATA is read and
	 * treated as PDF.
	 */
	public static void openDocumentFile(DocumentListFragment frag, SessionState res) {
		Uri uri = null;
		OutputStream output = null;
		int i=-1;
		// A non-zero return code is only logged here; the method goes on to decode whatever
		// payload the reply holds.
		String returnCode = res.getParam("RETURN_CODE");
		if(returnCode!=null && !returnCode.equals("0")){
			frag.logEvent(res.getParam("MESSAGE"));
		}
		String base64Image = res.getParam("IMAGE_STR");
		String format = "pdf";
		if(base64Image!=null){
			format = res.getParam("FORMAT");
			// A reply with IMAGE_STR but no FORMAT throws at toLowerCase, which the calling
			// handleMessage reports through reportError.
			format = format.toLowerCase();
		}
		else {
			base64Image = res.getParam("DOC_DATA");
		}

		// Maps the extension to an index, then the index to a MIME type. Example: FORMAT "PNG"
		// gives "png", index 7 and image/png. An unlisted format such as "bmp" keeps index -1,
		// which falls to the PDF type while the file still ends in ".bmp".
		switch (format){
			case "tiff":
				i=0;break;
			case "pdf":i=1;break;
			case "xlsx":i=2;break;
			case "doc":i=3;break;
			case "docx":i=4;break;
			case "gif":i=5;break;
			case "jpg":i=6;break;
			case "png":i=7;break;
			case "ppt":i=8;break;
			case "pptx":i=9;break;
			case "rtf":i=10;break;
			case "txt":i=11;break;
			case "xls":i=12;break;
			case "xlsb":i=13;break;
			case "xltx":i=14;break;
			default: break;
		}

		switch (i){

			case 0:frag.mimeType = "image/tiff";
				break;
			case 1: frag.mimeType = "application/pdf";
				break;
			case 2:frag.mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
				break;
			case 3:frag.mimeType = "application/msword";
				break;
			case 4:frag.mimeType="application/vnd.openxmlformats-officedocument.wordprocessingml.document";
				break;
			case 5:frag.mimeType="image/gif";
				break;
			case 6:frag.mimeType="image/jpeg";
				break;
			case 7:frag.mimeType="image/png" ;
				break;
			case 8:frag.mimeType="application/vnd.ms-powerpoint";
				break;
			case 9:frag.mimeType="application/vnd.openxmlformats-officedocument.presentationml.presentation";
				break;
			case 10:frag.mimeType="application/rtf";
				break;
			case 11:frag.mimeType="text/plain";
				break;
			case 12:frag.mimeType="application/vnd.ms-excel";
				break;
			case 13:frag.mimeType="application/vnd.ms-excel.sheet.binary.macroEnabled.12";
				break;
			case 14:frag.mimeType="application/vnd.openxmlformats-officedocument.spreadsheetml.template";
				break;
			default:
				frag.mimeType = "application/pdf";
				break;
		}
		// The timestamp makes each save a new name, for example docTitle followed by the weekday,
		// day, month, year and time in parentheses; the default locale sets the day and month
		// names.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy,HH:mm");
		String dt = sdf.format(Calendar.getInstance().getTime());
		String shareFileName = frag.docTitle;
		shareFileName = shareFileName+"("+dt+")";

		// android.util.Base64 throws IllegalArgumentException on malformed input, which ends the
		// call before any file is written.
		byte[] dataBytes = Base64.decode(base64Image, Base64.DEFAULT);

			String baseFolder = frag.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
			// Releases before Q take the file path branch, and the URI built later for this branch
			// must point to the same file.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				try {
					if (baseFolder != null) {
						// Rejects a base folder that contains a parent-directory step in either
						// slash style; this is logged and no chooser is shown.
						if (baseFolder.indexOf("../") >= 0
								|| baseFolder.indexOf("..\\") >= 0
								|| baseFolder.indexOf("/..") >= 0
								|| baseFolder.indexOf("\\..") >= 0) {
							frag.logFeatureAction("DocTabFrame", "Path Manipulation found in  filepath of addWebview "
									+ baseFolder, "F", "Failure");
							return;
						}
					}
					File folder = new File(baseFolder);
					File file = new File(folder,shareFileName+"."+format);
					// docTitle comes from reply data, so a title such as "../x" could place the
					// file outside the folder; the canonical-path check catches that and returns
					// before writing.
					if (!isInsideFolder(folder, file)) {
						frag.logFeatureAction("DocTabFrame", "Path Manipulation found in  filepath of addWebview "
								+ file.getPath(), "F", "Failure");
						return;
					}
					// Write failures are logged, and no chooser is shown.
					FileOutputStream outputStream = new FileOutputStream(file);                 // Creating a file output stream to write the data
					try {
						outputStream.write(dataBytes);
					} finally {
						outputStream.close();
					}

				} catch (Exception e) {
					Log.e("Exception", "Exception caught", e);
					return;
				}

			}
		else {
			// From Q on the bytes go into a new MediaStore Files entry named like the pre-Q file.
			// Any exception in this block is dropped without logging and execution goes on to the
			// chooser with uri as it stands, which stays null if the insert failed.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, shareFileName+"."+format);
			values.put(MediaStore.MediaColumns.MIME_TYPE, frag.mimeType);

			ContentResolver resolver = frag.getActivity().getApplicationContext().getContentResolver();
			ParcelFileDescriptor parcelFileDescriptor = null;
			try {

				uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);              // Insert the content values to the content resolver to get the URI.
				if (uri != null) {
					// Mode "w" opens the new entry for writing; the finally block closes the
					// stream and then the descriptor, logging any close failure.
					parcelFileDescriptor = resolver.openFileDescriptor(uri, "w");
					if (parcelFileDescriptor != null) {
						FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
						output = new FileOutputStream(fd);

						output.write(dataBytes);                                                        // Write the decoded data to the output stream
						output.flush();
					}
				}
			} catch (Exception e) {

			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						Log.e("Exception", "IOException caught", e);
					}
				}
				if (parcelFileDescriptor != null) {
					try {
						parcelFileDescriptor.close();
					} catch (IOException e) {
						Log.e("Exception", "IOException caught", e);
					}
				}
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			uri = Uri.fromFile(new File(frag.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+shareFileName+"."+format));
		}

		// The chooser is built around an empty mailto SENDTO intent carrying the file as
		// EXTRA_STREAM, so mail apps are offered to send it.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("mailto:?subject=" + "" + "&body=" + "" + "&bcc=" + "" + "&to=" + ""));
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

		Intent openInIntent = new Intent(Intent.ACTION_VIEW);
		openInIntent.setDataAndType(uri, frag.mimeType);

		Intent chooser = Intent.createChooser(sendIntent, "Open in...");

		List<Intent> extraIntents = new ArrayList<>();
		PackageManager pm = frag.getActivity().getApplicationContext().getPackageManager();
		// Each app that resolves the mail intent is granted read and write access to the uri,
		// since the receiver needs a grant to open it.
		List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() > 0) {
			for (ResolveInfo activity : activities) {
				if ((pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)) != null) {
					String packageName = activity.activityInfo.packageName;
					frag.getActivity().getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
		}
		// For each viewer app that can show this uri and type, its launch intent is turned into an
		// ACTION_VIEW intent for the file, falling back to a package-only intent when the app has
		// no launch entry; these are added to the chooser as initial intents.
		activities = pm.queryIntentActivities(openInIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() > 0) {
			for (ResolveInfo activity : activities) {
				if ((pm.queryIntentActivities(openInIntent, PackageManager.MATCH_DEFAULT_ONLY)) != null) {
					Intent sIntent = pm.getLaunchIntentForPackage(activity.activityInfo.packageName);
					if (sIntent == null) sIntent = new Intent().setPackage(activity.activityInfo.packageName);
					frag.getActivity().getApplicationContext().grantUriPermission(activity.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					sIntent.setAction(Intent.ACTION_VIEW);
					sIntent.setDataAndType(uri, frag.mimeType);
					extraIntents.add(sIntent);
				}
			}
		}

		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));

		try {
			// If no app takes the chooser, a short toast tells the user instead of the exception
			// reaching handleMessage.
			frag.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Log.e("Exception", "Exception caught", e);
		Toast.makeText(frag.getActivity().getApplicationContext(), "NO application available to open file", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compares canonical paths, so ".." steps and links are resolved first. A separator is
	 * appended to the base so a sibling with the same prefix fails: base "/a/files" accepts
	 * "/a/files/x.pdf" but not "/a/files2/x.pdf". getCanonicalPath can throw IOException, which
	 * the callers' catch logs before returning.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Follows the same save-and-share steps as openDocumentFile, but reads the payload from
	 * IMAGE_STRING, always writes a ".pdf" file with the PDF type, and leaves frag.mimeType
	 * untouched. A missing or malformed payload makes the decode throw before anything is saved.
	 */
	public static void openProposalPdf(DocumentListFragment frag, SessionState res) {
		Uri uri = null;
		OutputStream output = null;

		String base64Image = res.getParam("IMAGE_STRING");

		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy,HH:mm");
		String dt = sdf.format(Calendar.getInstance().getTime());
		String shareFileName = frag.docTitle;
		shareFileName = shareFileName+"("+dt+")";

		byte[] dataBytes = Base64.decode(base64Image, Base64.DEFAULT);

		String baseFolder = frag.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
		// Before Q the file is written under the app's external files folder, and the uri built
		// after this block points to that same path.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			try {
				if (baseFolder != null) {
					if (baseFolder.indexOf("../") >= 0
							|| baseFolder.indexOf("..\\") >= 0
							|| baseFolder.indexOf("/..") >= 0
							|| baseFolder.indexOf("\\..") >= 0) {
						frag.logFeatureAction("DocTabFrame", "Path Manipulation found in  filepath of addDocWebview "
								+ baseFolder, "F", "Failure");
						return;
					}
				}
				File folder = new File(baseFolder);
				File file = new File(folder,shareFileName+"."+"pdf");
				if (!isInsideFolder(folder, file)) {
					frag.logFeatureAction("DocTabFrame", "Path Manipulation found in  filepath of addDocWebview "
							+ file.getPath(), "F", "Failure");
					return;
				}
				FileOutputStream outputStream = new FileOutputStream(file);                 // Creating a file output stream to write the data
				try {
					outputStream.write(dataBytes);
				} finally {
					outputStream.close();
				}

			} catch (Exception e) {
				Log.e("Exception", "Exception caught", e);
				return;
			}

		}
		else {
			// From Q on the PDF becomes a MediaStore entry; as in openDocumentFile, a failure here
			// is dropped and uri may stay null for the intents below.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, shareFileName+"."+"pdf");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");

			ContentResolver resolver = frag.getActivity().getApplicationContext().getContentResolver();
			ParcelFileDescriptor parcelFileDescriptor = null;
			try {

				uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);              // Insert the content values to the content resolver to get the URI.
				if (uri != null) {
					parcelFileDescriptor = resolver.openFileDescriptor(uri, "w");
					if (parcelFileDescriptor != null) {
						FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
						output = new FileOutputStream(fd);

						output.write(dataBytes);                                                        // Write the decoded data to the output stream
						output.flush();
					}
				}
			} catch (Exception e) {

			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						Log.e("Exception", "IOException caught", e);
					}
				}
				if (parcelFileDescriptor != null) {
					try {
						parcelFileDescriptor.close();
					} catch (IOException e) {
						Log.e("Exception", "IOException caught", e);
					}
				}
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			uri = Uri.fromFile(new File(frag.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+"/"+shareFileName+"."+"pdf"));
		}

		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("mailto:?subject=" + "" + "&body=" + "" + "&bcc=" + "" + "&to=" + ""));
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

		Intent openInIntent = new Intent(Intent.ACTION_VIEW);
		// The viewer intent names the PDF type explicitly, so only apps that handle PDFs are added
		// to the chooser.
		openInIntent.setDataAndType(uri, "application/pdf");

		Intent chooser = Intent.createChooser(sendIntent, "Open in...");

		List<Intent> extraIntents = new ArrayList<>();

		PackageManager pm = frag.getActivity().getApplicationContext().getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);

		if (activities.size() > 0) {
			for (ResolveInfo activity : activities) {
				if ((pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY)) != null) {
					String packageName = activity.activityInfo.packageName;
					frag.getActivity().getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
		}
		activities = pm.queryIntentActivities(openInIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities.size() > 0) {
			for (ResolveInfo activity : activities) {
				if ((pm.queryIntentActivities(openInIntent, PackageManager.MATCH_DEFAULT_ONLY)) != null) {
					Intent sIntent = pm.getLaunchIntentForPackage(activity.activityInfo.packageName);
					if (sIntent == null) sIntent = new Intent().setPackage(activity.activityInfo.packageName);
					frag.getActivity().getApplicationContext().grantUriPermission(activity.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					sIntent.setAction(Intent.ACTION_VIEW);
					sIntent.setDataAndType(uri, "application/pdf");
					extraIntents.add(sIntent);
				}
			}
		}

		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[0]));

		try {
			// A missing handler leads to the same toast as in openDocumentFile.
			frag.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Log.e("Exception", "Exception caught", e);
		Toast.makeText(frag.getActivity().getApplicationContext(), "NO application available to open file", Toast.LENGTH_SHORT).show();
		}

	}

}
