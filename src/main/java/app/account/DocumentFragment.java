/*
 * Shows one account's documents as a list inside a full-screen dialog, fetches whichever document
 * is tapped and offers it to other apps. The "TAG" extra read in onCreate decides, in showLoading,
 * the title, the category and which request goes out: a document list, an image-document search,
 * an account-reports request or a proposals search. Each reply reaches a ResponseHandler named
 * after its service. On a zero return code the handler stores the reply in lastResponse and
 * reloads the child ConfigSectionFragment, which then calls getLinkedRowsFor and getListMapsFor
 * with its section filter to turn the reply's nodes into rows. A tap arrives in onItemResult,
 * which sets documentNamePrefix and requests the document; openImageDocument or openPdfDocument
 * then decodes it, saves it and opens a chooser.
 */
package app.account;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.BaseSectionFragment;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the list's own data source, because config.dataSource is set to this, and as the click
 * listener for the back image.
 */
public class DocumentFragment extends ScreenFragment implements PageView, View.OnClickListener {
    /**
     * Child list that shows the rows. onCreateView and showLoading replace it with a new instance.
     * The show methods build one only when it is null; otherwise they change its sectionFilter and
     * message text and call reloadSections.
     */
    public ConfigSectionFragment listFragment;

    /**
     * Set by openImageDocument to the MIME type chosen for the last saved document;
     * openPdfDocument uses its own local "application/pdf" and leaves this field alone.
     */
    public String mimeType = "";
    public ImageView backView;
    /**
     * Taken from the "accountnumber" extra. It is sent in the document-list, image-search and
     * account-reports requests, and the proposal query becomes "acctNum:<number>" when it is not
     * null.
     */
    public String accountNumber;
    public TextView titleView;
    /**
     * Row caches, one per section key, filled by getLinkedRowsFor. getLinkedRowsFor appends to an
     * existing list, so showLoading sets every cache to null before a new reply arrives; otherwise
     * old rows would stay in front of the new ones.
     */
    public LinkedList<HashMap<String, String>> statementRows;
    public LinkedList<HashMap<String, String>> performanceRows;
    public LinkedList<HashMap<String, String>> confirmRows;
    public LinkedList<HashMap<String, String>> taxRows;
    public LinkedList<HashMap<String, String>> clientReportRows;
    public LinkedList<HashMap<String, String>> proposalRows;
    /**
     * Reply that the show methods last handed to the list. getLinkedRowsFor reads its groups, so
     * it has to be the reply that matches the section filter set in the same step.
     */
    public SessionState lastResponse;
    /**
     * Chooses the screen in showLoading by exact, case-sensitive string match; a value that
     * matches no branch sends no request.
     */
    public String tag;
    /**
     * Sent with busFuncCd as the fourth and third index values in searchImageDocuments;
     * showLoading sets both before it calls that method.
     */
    public String busFuncDocType;
    public String busFuncCd;

    /**
     * Holds the string "true" once onResume has started a load, so later resumes do not call
     * showLoading again for this instance.
     */
    public String loadedFlag;
    /**
     * Sent as DOC_FOLDER to GetDocListService, or as RECORD_TYPE to GetAccountReports for client
     * reports.
     */
    public String docFolder;
    /**
     * Shown by the show methods when the reply's item group is empty and RETURN_CODE is "0".
     */
    public String noDataMessage = "There is no data that meets the specified criteria";
    /**
     * First part of the saved file's name. For example, a tax row whose realDocType is "1099" is
     * saved as "1099(<time>).pdf", where the time is formatted with "EEE, d MMM yyyy,HH:mm".
     */
    public String documentNamePrefix = "";
    /**
     * Built only for ProposalsService. The handler appends the overall return code to it and
     * passes it to logFeatureAction.
     */
    public String requestLog = null;


    /**
     * Also the value getLinkedRowsFor returns for any key it does not handle.
     */
    public LinkedList<HashMap<String, String>> imageDocumentRows = null;
    /**
     * Picks which branch of showDocumentList, showClientReports or showProposals renders a reply;
     * the values are set in showLoading.
     */
    public String category = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The frameless Holo Light style lets the dialog window be stretched over the whole screen
        // in onCreateView and onResume.
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Only read when intentFactory is set. Otherwise tag and accountNumber stay null, and
        // showLoading then matches no branch and sends nothing.
        if(intentFactory != null){
            ScreenIntent screenIntent = (ScreenIntent) intentFactory;
            this.tag = screenIntent.getStringExtra("TAG");
            this.accountNumber = screenIntent.getStringExtra("accountnumber");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the dialog layout and keeps references to the title text and the back image,
        // which showLoading and onClick use later.
        View v = inflater.inflate(R.layout.document_fram_view, container, false);
        titleView = (TextView) v.findViewById(ViewIds.textback);

        backView = (ImageView)v.findViewById(ViewIds.backview);

        backView.setOnClickListener(this);


        // Assumes the fragment is being shown as a dialog. requestFeature has to run before the
        // window gets content, which is why it is called here while the view is still being built.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Puts the window at the origin with FILL gravity; onResume also sets its width and height
        // to the display size.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.x = 0;
        wlp.y = 0;
        wlp.gravity = Gravity.FILL;
        window.setAttributes(wlp);

        // The first list is built without a sectionFilter and gets no rows until a show method
        // sets the filter; showLoading replaces it again on the first resume.
        BaseSectionFragment oldFragment = listFragment;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        SectionConfig config = new SectionConfig();
        // Carries the previous list's first visible item over, so that replacing the list keeps
        // its scroll position.
        if (oldFragment != null) config.scrollPosition = oldFragment.firstVisibleItem;
        Bundle sectionExtras = new Bundle();
        // Extras for pull-to-refresh and load-more, passed to the new section fragment together
        // with the config.
        sectionExtras.putBoolean("enablePullToRefresh", true);
        sectionExtras.putBoolean("enableLoadMore", true);
        config.rowLayout = R.layout.document_phone_row_view;
        config.dataSource = this;
        // The list reads its rows back from this fragment, through getLinkedRowsFor and
        // getListMapsFor, using the row layout given in config.
        listFragment  = new ConfigSectionFragment(config,sectionExtras);
        listFragment.stickyEnabled=true;
        listFragment.dividerEnabled = false;
        listFragment.orientation = 1;
        listFragment.setArguments(listFragment.arguments);
        // Replaces whatever sits in the container; the commit is carried out later on the main
        // thread, not at once.
        transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
        transaction.commit();

        return v;
    }

    @Override
    public void showLoading() {

        // Clears every cache so that getLinkedRowsFor starts from new empty lists when the next
        // reply is shown.
        statementRows = null;
        performanceRows = null;
        confirmRows = null;
        taxRows = null;
        clientReportRows = null;
        proposalRows = null;
        imageDocumentRows = null;


        // Swaps in a fresh list for this load. Because listFragment is then non-null, the show
        // methods take their reload branch and only set sectionFilter and the message on this
        // instance.
        BaseSectionFragment oldFragment = listFragment;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        SectionConfig config = new SectionConfig();
        if (oldFragment != null) config.scrollPosition = oldFragment.firstVisibleItem;
        Bundle sectionExtras = new Bundle();
        sectionExtras.putBoolean("enablePullToRefresh", true);
        sectionExtras.putBoolean("enableLoadMore", true);
        config.rowLayout = R.layout.document_phone_row_view;
        config.dataSource = this;
        listFragment  = new ConfigSectionFragment(config,sectionExtras);
        listFragment.stickyEnabled=true;
        listFragment.dividerEnabled = false;
        listFragment.orientation = 1;
        listFragment.setArguments(listFragment.arguments);
        transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
        transaction.commit();

        // Statements, Performance Reports, Confirms and Tax Documents only set docFolder and
        // category here and fall through to requestDocumentList at the end. Every other tag sends
        // its own request and returns.
        if ("Statements".equals(tag)) {
            titleView.setText("Statements");
            docFolder ="StatementsOnly";
            category = "Statements";
        }
        else if ("Transferforms".equals(tag)) {
            titleView.setText("Transfer Forms");
            category="ImageDocument";
            busFuncDocType="TFRR";
            busFuncCd="10";
            searchImageDocuments();
            return;

        }
        else if("Performance Reports".equals(tag)){
            titleView.setText("Performance Reports");
            docFolder ="QPROnly";
            category="Performance Clients";
        }
        else if ("Letter of Authorization".equals(tag)) {
            titleView.setText("Letter of Authorization");
            category="ImageDocument";
            busFuncDocType="LOAS";
            busFuncCd="20";
            searchImageDocuments();
            return;

        }
        else if("Confirms".equals(tag)) {
            titleView.setText("Confirms");
            docFolder = "Confirms";
            category = "confirm";
        }

        else if("Adoption Agreement Forms".equals(tag)) {
            titleView.setText("Adoption Agreement Forms");
            busFuncDocType="ADOP";
            busFuncCd="15";
            category="ImageDocument";
            searchImageDocuments();
            return;

        }
        else if("Tax Documents".equals(tag)) {
            titleView.setText("Tax Documents");
            docFolder = "Tax";
            category = "tax";
        }
        else if("ACH Authorization Forms".equals(tag)) {
            titleView.setText("ACH Authorization Forms");
            category="ImageDocument";
            busFuncCd="12";
            busFuncDocType="ACHA";
            searchImageDocuments();
            return;

        }
        else if("Client Meeting Reports".equals(tag)){
            titleView.setText("Client Meeting Reports");
            docFolder = "I";
            category = "client reports";

            // getCurrentPage supplies an ErrorInfo that createPage fills if it cannot build the
            // connector. On error, openPage is given that ErrorInfo and no request is sent.
            ErrorInfo error = getCurrentPage();
            Connector c = createPage("GetAccountReports", error);
            if (error.isError()) {
                openPage("onClick()", error);
                return;
            }
            ParamMap request = c.getRequest();
            String accountNumberString = accountNumber;
            // The record type comes from docFolder, which is set to "I" just above for client
            // reports.
            request.map.put("ACCOUNT_NUMBER", accountNumberString);
            request.map.put("RECORD_TYPE", docFolder);
            request.map.put("SCROLL_KEY", "0");
            // A progress indicator covers the wait; handleMessage calls finishPage first when the
            // reply arrives.
            showProgress("Verifying...", null);
            // The reply is delivered to ResponseHandler.handleMessage, with the SessionState in
            // message.obj, and routed by the service name given here.
            c.disconnect(request, new ResponseHandler("GetAccountReports"));
            return;

        }
        else if("Distributions".equals(tag)){
            titleView.setText("Distributions");
            category="ImageDocument";
            busFuncCd="16";
            busFuncDocType="DIST";
            searchImageDocuments();
            return;
        }
        else if("Proposals".equals(tag)){
            titleView.setText("Proposals");
            category="proposal";

            ErrorInfo error = getCurrentPage();
            Connector c = createPage("ProposalsService", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
                return;
            }
            ParamMap request = c.getRequest();

            // Reads CORR_NUM and USER_ID from the hosting activity's bundle, so the activity has
            // to be a ScreenController or this cast throws.
            String corrNum = ((ScreenController)activity).getBundle().getString("CORR_NUM");
            request.map.put("CORR_NUM",corrNum);

            String userId = ((ScreenController)activity).getBundle().getString("USER_ID");
            request.map.put("USER_ID",userId);

            // For example, account "12345" gives "PROPOSAL{acctNum:12345}", and a null account
            // gives "PROPOSAL{}".
            String accNum = this.accountNumber!=null ? "acctNum:" + this.accountNumber : "";
            String acctNumStr = "PROPOSAL{" + accNum + "}";

            request.map.put("FIELDED_QUERY_STRINGS",acctNumStr);
            // This text is used only for logging through logFeatureAction in the handler. It
            // repeats the CORR_NUM, USER_ID and query values that are sent, plus fixed search
            // settings that are not put into the request map here.
            requestLog = new StringBuilder()
                    .append( "Request:searchTypes:FULLSEARCH;domain:PROPOSAL;sortFields:PROPOSAL{prpslCrtDt:DESC};outputFormat:JSON;productCode:NXP;siteId:02#NPBB;maxResult:100;corrNum:" )
                    .append( (( ScreenController )activity).getBundle().getString( "CORR_NUM" ) )
                    .append( ";userId:" )
                    .append( (( ScreenController )activity).getBundle().getString( "USER_ID" ) )
                    .append( ";fieldedQueryStrings:" )
                    .append( "PROPOSAL{" )
                    .append( accNum )
                    .append( "};" )
                    .toString();

            showProgress("Verifying...", null);
            c.disconnect(request, new ResponseHandler("ProposalsService"));
            return;
        }
        // Reached only by the four list tags, since every other matched branch returns first; this
        // check repeats those four names.
        if("Statements".equals(tag) || "Performance Reports".equals(tag) || "Confirms".equals(tag) || "Tax Documents".equals(tag)) {
            requestDocumentList();
        }
    }

    @Override
    public List<HashMap<Integer, String>> getListMapsFor(String key) {
        // Statement rows show docType, the formatted statement date and the "PDF" label.
        if(key.equals("statement")){
            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : statementRows) {
                int i = statementRows.size();
                // the prefix is overwritten for every row; onItemResult sets it again from the
                // tapped row before that row's document is requested.
                documentNamePrefix = String.valueOf(row.get("docType"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("docType"));
                r.put(ViewIds.status, row.get("statementDateFormatted"));
                r.put(ViewIds.pdf, "PDF");
                rows.add(r);
            }
            return rows;
        }
        // Performance rows show the raw statementDate rather than a formatted date.
        if(key.equals("performance")){
            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : performanceRows) {
                int i = performanceRows.size();
                documentNamePrefix = String.valueOf(row.get("docType"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("docType"));
                r.put(ViewIds.status, row.get("statementDate"));
                r.put(ViewIds.pdf, "PDF");
                rows.add(r);
            }
            return rows;
       }
        // Confirm rows show symbol and cusip, and put tradedate in the page slot. docType is not
        // displayed but still sets the prefix.
        if(key.equals("confirms")){
            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : confirmRows) {
                int i = confirmRows.size();
                documentNamePrefix = String.valueOf(row.get("docType"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("symbol"));
                r.put(ViewIds.status, row.get("cusip"));
                r.put(ViewIds.page, row.get("tradedate"));
                r.put(ViewIds.pdf, "PDF");
                rows.add(r);
            }
            return rows;
        }
        // Tax rows are named by realDocType, because their rows carry no docType field.
        if(key.equals("taxes")){
            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : taxRows) {
                int i = taxRows.size();
                documentNamePrefix = String.valueOf(row.get("realDocType"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("realDocType"));
                r.put(ViewIds.status, row.get("taxYear"));
                r.put(ViewIds.pdf, "PDF");
                rows.add(r);
            }
            return rows;
        }
        if(key.equals("ClientReportsData")){
            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : clientReportRows) {
                int i = clientReportRows.size();
                documentNamePrefix = String.valueOf(row.get("reportname"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("reportname"));
                r.put(ViewIds.status, row.get("status"));
                r.put(ViewIds.pdf, "PDF");
                rows.add(r);
            }
            return rows;
       }
        // Image rows also fill the date and page slots. For example, numOfPg "3" shows as
        // "3pages,".
        if(key.equals("ImageDocument")){

            List<HashMap<Integer, String>> rows = new ArrayList<>();
            for (HashMap<String, String> row : imageDocumentRows) {
                int i = imageDocumentRows.size();
                String format = String.valueOf(row.get("format"));
                documentNamePrefix = String.valueOf(row.get("documentNme"));
                HashMap<Integer, String> r = new HashMap<>();
                r.put(ViewIds.type, row.get("documentNme"));
                r.put(ViewIds.date, String.valueOf(row.get("crtTs")));
                String pages=(row.get("numOfPg"))+"pages,";
                r.put(ViewIds.page,  pages);
                r.put(ViewIds.status, row.get("status"));
                // A format of "pdf" in any case gets the "PDF" label. Any other value gets
                // "OFCDOC", including a missing format, which String.valueOf turns into "null".
                if(format.equalsIgnoreCase("PDF")){
                    r.put(ViewIds.pdf, "PDF");
                }else{
                    r.put(ViewIds.pdf, "OFCDOC");
                }
                rows.add(r);

            }
            return rows;
        }
        // Any other key, including "proposall", falls through to proposal rows, which show only
        // the title and the client name.
        List<HashMap<Integer, String>> rows = new ArrayList<>();
        for (HashMap<String, String> row : proposalRows) {
            int i = proposalRows.size();
            documentNamePrefix = String.valueOf(row.get("clientName"));
            HashMap<Integer, String> r = new HashMap<>();
            r.put(ViewIds.type, row.get("prpslTitle"));
            r.put(ViewIds.date, row.get("clientName"));
            rows.add(r);

        }
        return rows;
    }

    @Override
    public LinkedList<HashMap<String, String>> getLinkedRowsFor(String key) {
        if(key.equals("statement")){
            if (statementRows == null) statementRows = new LinkedList<>();
            SessionState response = lastResponse;
            if (response == null) return statementRows;
            // fields and data are parallel arrays: fields[i] becomes the key for data[i], so any
            // new attribute has to be added to both at the same index.
            String[] fields = {"docId","docType","statementDate","pagecnt", "realDocType", "viewDoc","statementDateFormatted"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("STATEMENTS_DOC_ITEM").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("DOC_ID"),xg.getAttribute("DOC_TYPE"),xg.getAttribute("STATEMENT_DATE"),xg.getAttribute("PAGE_CNT"),
                        xg.getAttribute("REAL_DOC_TYPE"), xg.getAttribute("VIEW_DOC"),xg.getAttribute("STATEMENT_DATE_FORMATTED")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                statementRows.add(row);
            }
            return statementRows;

        }
        // Performance replies are read from the same STATEMENTS_DOC_ITEM group as statements,
        // keeping only four fields.
        if(key.equals("performance")){
            if (performanceRows == null) performanceRows = new LinkedList<>();
            SessionState response = lastResponse;
            if (response == null) return performanceRows;
            String[] fields = {"docId","docType","statementDate","viewDoc"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("STATEMENTS_DOC_ITEM").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("DOC_ID"),xg.getAttribute("DOC_TYPE"),xg.getAttribute("STATEMENT_DATE"),xg.getAttribute("VIEW_DOC")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                performanceRows.add(row);
            }
            return performanceRows;


        }
        // Confirms are read from CONFIRMS_DOC_ITEM, and tradedate, symbol and cusip feed
        // getListMapsFor.
        if(key.equals("confirms")){
            if (confirmRows == null) confirmRows = new LinkedList<>();
            SessionState response = lastResponse;
            if (response == null) return confirmRows;
            String[] fields = {"docId","docType","tradedate","symbol", "viewDoc","cusip"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("CONFIRMS_DOC_ITEM").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("DOC_ID"),xg.getAttribute("DOC_TYPE"),xg.getAttribute("TRADEDATE"),xg.getAttribute("SYMBOL"), xg.getAttribute("VIEW_DOC"),xg.getAttribute("CUSIP")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                confirmRows.add(row);
            }
            return confirmRows;
        }
        // Tax rows keep realDocType under its own key, which both getListMapsFor and onItemResult
        // read.
        if(key.equals("taxes")){
            if (taxRows == null) taxRows = new LinkedList<>();
            SessionState response = lastResponse;
            if (response == null) return taxRows;
            String[] fields = {"docId","realDocType","taxYear", "viewDoc"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("TAX_DOC_ITEM").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("DOC_ID"),xg.getAttribute("REAL_DOC_TYPE"),xg.getAttribute("TAX_YEAR"),xg.getAttribute("VIEW_DOC")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                taxRows.add(row);
            }
            return taxRows;
        }
        // Client report rows keep reportId, which onItemResult sends as REPORT_ID; these rows have
        // no viewDoc field.
        if(key.equals("ClientReportsData")){
            if (clientReportRows == null) clientReportRows = new LinkedList<>();
            SessionState response = lastResponse;
            if (response == null) return clientReportRows;
            String[] fields = {"reportname","templatename","status","reportId"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("REPORT_ITEM").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("REPORT_NAME"),xg.getAttribute("TEMPLATE_NAME"),xg.getAttribute("STATUS"),xg.getAttribute("REPORT_ID")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                clientReportRows.add(row);
            }
            return clientReportRows;
        }
        // This key matches the sectionFilter that showProposals sets.
        if(key.equals("proposall")){
            if(proposalRows == null){
                proposalRows=new LinkedList<HashMap<String, String>>();
            }
            SessionState response = lastResponse;
            if (response != null){
                String[] fields={"prpslTitle", "clientName","prpslCrtDt","prpslRefId", "docTypeCde","imageDocId"};
                // the entries sit under the first search result
                ArrayList<Node> groups = (ArrayList<Node>) ((Node)(response.getGroup("SEARCH_RESULTS").getChildren().toArray())[0]).getGroup("ENTRIES").getChildren();
                for (int g=0;g<groups.size();g++){
                    Node xg2 =  groups.get(g);
                    // Each entry holds its attributes in a PROPOSAL_DATA child, not on the entry
                    // itself.
                    Node xg =  xg2.getChild("PROPOSAL_DATA");

                    HashMap<String, String> row= new HashMap<String,String>();
                    // The client name becomes empty when the attribute is missing or is the
                    // literal text "null" in any case.
                    String camp = (xg.getAttribute("CLIENT_NAME")!=null && !xg.getAttribute("CLIENT_NAME").equalsIgnoreCase("null") ? (xg.getAttribute("CLIENT_NAME")):"");
                    // Created date, document type code and reference id become empty when they are
                    // missing; the title and the image document id can stay null.
                    String phoneNo=(xg.getAttribute("PROPOSAL_CREATED_DATE")!=null ? xg.getAttribute("PROPOSAL_CREATED_DATE"):"");
                    String service=(xg.getAttribute("DOC_TYPE_CODE")!=null ? xg.getAttribute("DOC_TYPE_CODE"):"");
                    String audience=xg.getAttribute("PROPOSAL_REFERENCE_ID")!=null ? xg.getAttribute("PROPOSAL_REFERENCE_ID"):"";
                    // Order matches fields: camp goes to clientName, phoneNo to prpslCrtDt,
                    // audience to prpslRefId and service to docTypeCde.
                    String[] data={xg.getAttribute("PROPOSALS_TITLE"),camp,phoneNo,audience,service,xg.getAttribute("IMAGE_DOC_ID")};
                    for (int i=0; i<fields.length;i++){
                        row.put(fields[i],data[i]);
                    }
                    proposalRows.add(row);
                }

                }
            return proposalRows;
            }
        // Image rows keep documentId, docTypeDesc and busFuncDocType, which onItemResult sends
        // back in GetImageDocument.
        if(key.equals("ImageDocument")){
            if(imageDocumentRows== null){
                    imageDocumentRows = new LinkedList<HashMap<String, String>>();
                }
            SessionState response = lastResponse;
            if (response == null) return imageDocumentRows;
            String[] fields = {"documentNme","crtTs","format","documentId", "docTypeDesc", "busFuncDocType","status","numOfPg"};
            ArrayList<Node> groups = (ArrayList<Node>) response.getGroup("IMAGE_DOC_DATA").getChildren();
            for (int g=0; g<groups.size(); g++) {
                Node xg = groups.get(g);
                HashMap<String, String> row = new HashMap<>();
                String[] data = {xg.getAttribute("DOCUMENTNME"),xg.getAttribute("CRTTS"),xg.getAttribute("FORMAT"),
                        xg.getAttribute("DOCUMENTID"), xg.getAttribute("DOCTYPEDESC"),xg.getAttribute("BUSFUNCDOCTYPE"),xg.getAttribute("STATUS"),xg.getAttribute("NUMOFPG")};
                for (int i=0; i<fields.length; i++) {
                    row.put(fields[i],data[i]);
                }
                imageDocumentRows.add(row);
            }
            return imageDocumentRows;
        }


        // Unhandled keys get the image-document cache as it stands, which may be null.
        return imageDocumentRows;
    }


    @Override
    public void onItemResult(HashMap data, int position, String sectionName) {

        // viewDoc exists only in statement, performance, confirm and tax rows. For image, report
        // and proposal rows it is null, so those rows never take the RetrieveDoc branch or the
        // not-entitled log.
        String index =  (String)data.get("viewDoc");
        // the tapped row's own name field names the saved file.
        String prefixKey = sectionName.equals("taxes") ? "realDocType" : sectionName.equals("ImageDocument") ? "documentNme" : sectionName.equals("ClientReportsData") ? "reportname" : sectionName.equals("proposall") ? "clientName" : "docType";
        documentNamePrefix = String.valueOf(data.get(prefixKey));

        // Image rows request GetImageDocument with the row's id and types. With viewDoc null, none
        // of the branches below do anything more for them.
        if(sectionName.equals("ImageDocument")) {

            String docId = (String)data.get("documentId");
            String realDocType = (String)data.get("docTypeDesc");
            String docType = (String)data.get("busFuncDocType");
            ErrorInfo error = getCurrentPage();
            Connector c = createPage("GetImageDocument", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
            } else {
                ParamMap request = c.getRequest();
                request.map.put("DOCID", docId);
                request.map.put("REALDOCTYPE", realDocType);
                request.map.put("DOCTYPE", docType);


                showProgress("Verifying...", null);
                c.disconnect(request, new ResponseHandler("GetImageDocument"));
            }
        }

        // "true" in any case means the document may be fetched by docId through RetrieveDoc.
        if (index != null && index.equalsIgnoreCase("true")) {

            String docId = (String)data.get("docId");
            ErrorInfo error = getCurrentPage();
            Connector c = createPage("RetrieveDoc", error);
            if (error.isError()) {
                openPage("onClick()", error);
                logEvent(error.message);
                return;
            }
            ParamMap request = c.getRequest();
            request.map.put("DOC_ID", docId);

            showProgress("Verifying...", null);
            c.disconnect(request, new ResponseHandler("RetrieveDoc"));

        }else{
            // Report PDFs are requested from GetPDFDoc, but the handler is named "RetrieveDoc", so
            // the reply opens through openImageDocument.
            if(sectionName.equals("ClientReportsData")) {
                String reportId = (String)data.get("reportId");
                ErrorInfo error = getCurrentPage();
                Connector c = createPage("GetPDFDoc", error);
                if (error.isError()) {
                    openPage("onClick()", error);
                    logEvent(error.message);
                } else {
                    ParamMap request = c.getRequest();
                    request.map.put("REPORT_ID", reportId);

                    showProgress("Verifying...", null);
                    c.disconnect(request, new ResponseHandler("RetrieveDoc"));
                }
            }
            // A proposal's imageDocId is sent as DOC_ID, and its reply opens through
            // openPdfDocument.
            if(sectionName.equals("proposall")){
                String imageDocId = (String)data.get("imageDocId");
                ErrorInfo error = getCurrentPage();
                Connector c = createPage("ProposalDocService", error);
                if (error.isError()) {
                    openPage("onClick()", error);
                    logEvent(error.message);
                    return;
                }
                ParamMap request = c.getRequest();
                request.map.put("DOC_ID",imageDocId);
                showProgress("Verifying...", null);
                c.disconnect(request, new ResponseHandler("ProposalDocService"));
            } else if (index != null && index.equalsIgnoreCase("false")) {
                logEvent("Not Entitled to View the document");
            }
        }
    }

    @Override
    public void onResume() {
        // Stretches the dialog to the full display width and height on every resume.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;

        getDialog().getWindow().setAttributes(params);

        super.onResume();
        // listFragment is already set by onCreateView, so this loads once per instance, the first
        // time the fragment resumes.
        if (listFragment != null  && !"true".equals(loadedFlag)){
            loadedFlag = "true";
            showLoading();
        }
    }

    /**
     * One handler is built per request. It is bound to the looper of the thread that creates it,
     * and serviceName decides how the reply is shown.
     */
    public class ResponseHandler extends Handler {

        public String serviceName;

        public ResponseHandler(String actualServiceName){
            serviceName = actualServiceName;

        }
        @Override
        public void handleMessage(Message message){
            SessionState response = null;
            try {
                // finishPage runs before the reply is inspected, so it runs for every reply,
                // including failed ones.
                finishPage();
                response = (SessionState)message.obj;
                // A reply that reports isReady is treated as a failure: its listener's ErrorInfo
                // is opened and logged, and nothing is displayed.
                if(response.isReady()){
                    ErrorInfo error = response.getListener();
                    openPage("handleMessage()", error);
                    logEvent(error.message);
                    return;
                }else{
                    // RETURN_CODE is checked first. OVERALL_RETURN_CODE is consulted only when
                    // RETURN_CODE is absent, and that second path serves only ProposalsService.
                    String overAllReturnCode = response.getParam("OVERALL_RETURN_CODE");
                    String returnCode = response.getParam("RETURN_CODE");
                    String replyMessage = response.getParam("MESSAGE");
                    String tapCode = response.getParam("TAP_RETURN_CODE");
                    requestLog += "Response:returnCode:" + overAllReturnCode;

                    response.getRoot().getAttributes();
                    if(returnCode != null){
                        if(returnCode.equals("0")){
                            // Routes success by service: the document list and the image search go
                            // to showDocumentList, account reports to showClientReports,
                            // RetrieveDoc and GetImageDocument to openImageDocument, and
                            // ProposalDocService to openPdfDocument.
                            if(serviceName.equals("GetDocListService")){
                                showDocumentList(response);
                            }else if(serviceName.equals("GetAccountReports")){
                                showClientReports(response);
                            }else if(serviceName.equals("RetrieveDoc") || serviceName.equals("GetImageDocument")){
                                openImageDocument(DocumentFragment.this, response);
                            }else if(serviceName.equals("ProposalDocService")){

                                openPdfDocument(DocumentFragment.this, response);
                            }else if(serviceName.equals("SearchImageDocuments")){
                                showDocumentList(response);
                            }


                        }else{
                            // For example, returnCode "8" with message "Busy" opens an error
                            // reading "Received unsuccessful returnCode: 8 message:Busy".
                            ErrorInfo error = getCurrentPage();
                            error.reset();
                            error.message = "Received unsuccessful returnCode: " + returnCode + " message:" + replyMessage;
                            openPage("handleMessage()", error);

                            // With TAP_RETURN_CODE "1002", the document list or the reports are
                            // still shown after the error. For any other tap code, only
                            // GetImageDocument still goes on to open its payload.
                            if(tapCode != null && tapCode.equals("1002")){
                                if(serviceName.equals("GetDocListService")){
                                    showDocumentList(response);
                                }else if(serviceName.equals("GetAccountReports")){
                                    showClientReports(response);
                                }
                            }else{
                                if(serviceName.equals("GetImageDocument")){
                                    openImageDocument(DocumentFragment.this, response);
                                }
                            }


                        }
                    }else if(overAllReturnCode != null){
                        // Proposal results are shown on success and on failure alike; only the
                        // status passed to logFeatureAction differs, "S" or "F".
                        if(overAllReturnCode.equals("0")){
                            if(serviceName.equals("ProposalsService")){
                                showProposals(response);
                                logFeatureAction("DOC_FRAME", requestLog, "S", replyMessage);
                            }
                        }else{
                            ErrorInfo error=getCurrentPage();
                            error.reset();
                            error.message="Received unsuccessful returnCode: " + overAllReturnCode + " message:" + replyMessage;
                            openPage("handleMessage()",error);
                            if(serviceName.equals("ProposalsService")){
                                showProposals(response);

                            }
                            logFeatureAction("DOC_FRAME", requestLog, "F", replyMessage);

                        }
                    }
                }
            }catch(Exception e){
                // Any exception while the reply is handled, such as a missing parameter, goes to
                // reportError, and the screen stays as it was.
                reportError("handleMessage()", e);
            }
        }
    }
    public void showDocumentList(SessionState response){
        // category must have been set by showLoading, because each check here calls
        // category.equals. Every branch stores the reply, sets the section filter to the matching
        // row key and then builds or reloads the list.
        if(category.equals("Statements")){
            lastResponse = response;
            FragmentManager fm ;
            FragmentTransaction transaction;

            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            // The scroll position and the config are only used when a new list has to be built, in
            // the null branch.
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            // When showLoading has already put a list in place, the else branch runs and only sets
            // the filter and the message before reloadSections.
            if (listFragment == null) {
                listFragment  = new ConfigSectionFragment(config,sectionExtras);
                listFragment.sectionFilter = "statement";
                listFragment.stickyEnabled=true;
                // the reply must carry a RETURN_CODE parameter, since it is compared without a null
                // check.
                if (((ArrayList<Node>) lastResponse.getGroup("STATEMENTS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    // Statements set the no-data text only when no message is set yet; the other
                    // categories overwrite it.
                    if (listFragment.messageText == null) listFragment.messageText = noDataMessage;
                }
                // A MESSAGE other than "Success", in any case, replaces whatever message text was
                // set just before.
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "statement";
                if (((ArrayList<Node>) lastResponse.getGroup("STATEMENTS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    if (listFragment.messageText == null) listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.reloadSections();
            }

        }

        // Performance reports use the same STATEMENTS_DOC_ITEM group as statements, with the
        // "performance" filter.
        if(category.equals("Performance Clients")){
            lastResponse = response;
            FragmentManager fm ;
            FragmentTransaction transaction;

            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment  = new ConfigSectionFragment(config,sectionExtras);
                listFragment.sectionFilter = "performance";
                listFragment.stickyEnabled=true;
                if (((ArrayList<Node>) lastResponse.getGroup("STATEMENTS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "performance";
                if (((ArrayList<Node>) lastResponse.getGroup("STATEMENTS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.reloadSections();
            }

        }

        // Confirms check CONFIRMS_DOC_ITEM for the empty case and use the "confirms" filter.
        if(category.equals("confirm")){
            lastResponse = response;
            FragmentManager fm ;
            FragmentTransaction transaction;
            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment  = new ConfigSectionFragment(config,sectionExtras);
                listFragment.stickyEnabled=true;
                listFragment.sectionFilter = "confirms";
                if (((ArrayList<Node>) lastResponse.getGroup("CONFIRMS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "confirms";
                if (((ArrayList<Node>) lastResponse.getGroup("CONFIRMS_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.reloadSections();
            }

        }
        // Tax documents check TAX_DOC_ITEM and use the "taxes" filter.
        if(category.equals("tax")){
            lastResponse = response;
            FragmentManager fm ;
            FragmentTransaction transaction;

            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment  = new ConfigSectionFragment(config,sectionExtras);
                listFragment.sectionFilter = "taxes";
                if (((ArrayList<Node>) lastResponse.getGroup("TAX_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0" )) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.stickyEnabled=true;
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "taxes";
                if (((ArrayList<Node>) lastResponse.getGroup("TAX_DOC_ITEM").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.reloadSections();
            }

        }
        // Image documents from any of the image tags share this branch and check IMAGE_DOC_DATA.
        if(category.equals("ImageDocument")){
            lastResponse = response;
            FragmentManager fm ;
            FragmentTransaction transaction;
            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment  = new ConfigSectionFragment(config,sectionExtras);
                listFragment.sectionFilter = "ImageDocument";
                if (((ArrayList<Node>) lastResponse.getGroup("IMAGE_DOC_DATA").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.stickyEnabled=true;
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "ImageDocument";
                if (((ArrayList<Node>) lastResponse.getGroup("IMAGE_DOC_DATA").getChildren()).size()==0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                if(lastResponse.getParam("MESSAGE") != null && !lastResponse.getParam("MESSAGE").equalsIgnoreCase("Success")){
                    listFragment.messageText=lastResponse.getParam("MESSAGE");
                }
                listFragment.reloadSections();
            }

        }
    }
    public void showClientReports(SessionState response) {


        // Client reports check REPORT_ITEM for the no-data text and, unlike showDocumentList,
        // never show the reply's MESSAGE.
        if (category.equals("client reports")) {
            lastResponse = response;
            FragmentManager fm;
            FragmentTransaction transaction;

            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            sectionExtras.putBoolean("enablePullToRefresh", true);
            sectionExtras.putBoolean("enableLoadMore", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment = new ConfigSectionFragment(config, sectionExtras);
                listFragment.sectionFilter = "ClientReportsData";
                listFragment.stickyEnabled = true;
                if (((ArrayList<Node>) lastResponse.getGroup("REPORT_ITEM").getChildren()).size() == 0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                listFragment.orientation = 1;
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "ClientReportsData";
                if (((ArrayList<Node>) lastResponse.getGroup("REPORT_ITEM").getChildren()).size() == 0 && lastResponse.getParam("RETURN_CODE").equals("0")) {
                    listFragment.messageText = noDataMessage;
                }
                listFragment.reloadSections();
            }

        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case ViewIds.backview:
                // Back dismisses the dialog registered under "OrderStatusDetailView1" in the
                // parent fragment manager; if none is found, the tap does nothing.
                DialogFragment dialogFragment =  (DialogFragment) getFragmentManager().findFragmentByTag("OrderStatusDetailView1");
                if (dialogFragment != null) dialogFragment.dismiss();
                break;
        }
    }
    public void showProposals(SessionState response) {
        // Only runs from the OVERALL_RETURN_CODE path of the handler, which already knows that
        // parameter is non-null, so equalsIgnoreCase here cannot fail on null.
        if (category.equals("proposal")) {
            lastResponse = response;
            FragmentManager fm;
            FragmentTransaction transaction;

            fm = getChildFragmentManager();
            transaction = fm.beginTransaction();

            SectionConfig config = new SectionConfig();
            if (listFragment != null) config.scrollPosition = listFragment.firstVisibleItem;
            Bundle sectionExtras = new Bundle();
            // Proposals pass only the pull-to-refresh extra, with no load-more.
            sectionExtras.putBoolean("enablePullToRefresh", true);
            config.rowLayout = R.layout.document_phone_row_view;
            config.dataSource = this;
            if (listFragment == null) {
                listFragment = new ConfigSectionFragment(config, sectionExtras);
                listFragment.sectionFilter = "proposall";
                listFragment.stickyEnabled = true;
                listFragment.orientation = 1;
                // An overall return code of "1" means no hits; the list shows "No results found"
                // in place of rows.
                if(lastResponse.getParam("OVERALL_RETURN_CODE").equalsIgnoreCase("1")){
                    listFragment.messageText = "No results found";
                }
                listFragment.setArguments(listFragment.arguments);
                transaction.replace(ViewIds.householdHoldingDetailGridContainer1, listFragment, null);
                transaction.commit();
            } else {
                listFragment.sectionFilter = "proposall";
                listFragment.orientation = 1;
                if(lastResponse.getParam("OVERALL_RETURN_CODE").equalsIgnoreCase("1")){
                    listFragment.messageText = "No results found";
                }
                listFragment.reloadSections();
            }

        }
    }

    /**
     * Searches the image store by four name/value index pairs: view type, account number,
     * business-function code and document type.
     */
    public void searchImageDocuments(){
        ErrorInfo error = getCurrentPage();
        Connector c = createPage("SearchImageDocuments", error);
        if (error.isError()) {
            openPage("onClick()", error);
            return;
        }
        ParamMap request = c.getRequest();
        request.map.put("ISINDEXVALUESRQRD", "Y");
        // INDEXCOUNT has to equal the number of INDEXNAMEn/INDEXVALUEn pairs below, so adding a
        // pair means raising it.
        request.map.put("INDEXCOUNT", "4");
        request.map.put("INDEXNAME1", "ViewBy");
        request.map.put("INDEXVALUE1", "Account Number");
        request.map.put("INDEXNAME2", "AcctNum");
        request.map.put("INDEXVALUE2", accountNumber);
        request.map.put("INDEXNAME3", "BusFuncCd");
        request.map.put("INDEXVALUE3", busFuncCd);
        request.map.put("INDEXNAME4", "BusFuncDocTyp");
        request.map.put("INDEXVALUE4", busFuncDocType);
        showProgress("Verifying...", null);
        c.disconnect(request, new ResponseHandler("SearchImageDocuments"));
    }
    /**
     * Requests the list for docFolder and accountNumber over a fixed "Last_18_Months" period; the
     * reply is shown by showDocumentList.
     */
    public void requestDocumentList(){
        ErrorInfo error = getCurrentPage();
        Connector c = createPage("GetDocListService", error);
        if (error.isError()) {
            openPage("onClick()", error);
            return;
        }
        ParamMap request = c.getRequest();
        request.map.put("DOC_FOLDER", docFolder);
        request.map.put("TIME_PERIOD", "Last_18_Months");
        request.map.put("ACCOUNT_NUMBER", accountNumber);
        showProgress("Verifying...", null);
        c.disconnect(request, new ResponseHandler("GetDocListService"));
    }
    /**
     * Canonical paths resolve ".." and links before the prefix test. The separator is added so
     * that, for example, folder "/x/files" does not match "/x/files2/a.pdf".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
    }
    /**
     * Static, so it works on the fragment passed in: it decodes the payload, saves it, and opens a
     * chooser that offers both mailing it and viewing it.
     */
    public static void openImageDocument(DocumentFragment currentActivity, SessionState response) {
        Uri uri=null;
        String mimeType ="" ;
        // A non-zero RETURN_CODE is only logged. The payload is still processed, which is how
        // GetImageDocument failures in the handler end up here.
        String result = response.getParam("RETURN_CODE");
        if(result != null){
            if(!result.equals("0")){
                String message = response.getParam("MESSAGE");
                currentActivity.logEvent(message);
            }
        }

        String jsondata;
        // IMAGE_STR comes with a FORMAT parameter, which must be present since it is lowercased.
        // Without IMAGE_STR, DOC_DATA is used and treated as PDF.
        jsondata = response.getParam("IMAGE_STR");
        String format;
        if(jsondata != null){
            format = response.getParam("FORMAT");
            format = format.toLowerCase();
        }else{
            jsondata = response.getParam("DOC_DATA");
            format = "pdf";
        }


        // file extension to a type code, then the type code to a MIME type; anything unknown is treated as PDF
        int formatCode = -1;
        // For example, FORMAT "PNG" becomes "png", code 7 and "image/png". Code 1 and unmatched
        // formats both reach the default, "application/pdf".
        switch(format) {
            case "docx": formatCode = 4; break;
            case "tiff": formatCode = 0; break;
            case "pdf": formatCode = 1; break;
            case "xlsx": formatCode = 2; break;
            case "doc": formatCode = 3; break;
            case "txt": formatCode = 11; break;
            case "rtf": formatCode = 10; break;
            case "pptx": formatCode = 9; break;
            case "ppt": formatCode = 8; break;
            case "xls": formatCode = 12; break;
            case "xlsb": formatCode = 13; break;
            case "xltx": formatCode = 14; break;
            case "png": formatCode = 7; break;
            case "jpg": formatCode = 6; break;
            case "gif": formatCode = 5; break;
            default: break;
        }
        switch(formatCode){

            case 0: mimeType = "image/tiff"; break;
            case 2: mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"; break;
            case 3: mimeType = "application/msword"; break;
            case 4: mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; break;
            case 5: mimeType = "image/gif"; break;
            case 6: mimeType = "image/jpeg"; break;
            case 7: mimeType = "image/png"; break;
            case 8: mimeType = "application/vnd.ms-powerpoint"; break;
            case 9: mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation"; break;
            case 10: mimeType = "application/rtf"; break;
            case 11: mimeType = "text/plain"; break;
            case 12: mimeType = "application/vnd.ms-excel"; break;
            case 13: mimeType = "application/vnd.ms-excel.sheet.binary.macroEnabled.12"; break;
            case 14: mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.template"; break;
            default: mimeType = "application/pdf"; break;
        }
        currentActivity.mimeType = mimeType;

        // The time formatted from this pattern becomes part of the file name, so a name contains
        // commas, spaces and a colon.
        String format1 = new SimpleDateFormat("EEE, d MMM yyyy,HH:mm").format(Calendar.getInstance().getTime());
        String documentName = currentActivity.documentNamePrefix+"("+format1+")";

        // Decodes the payload with Base64.DEFAULT; the saved file is exactly these bytes.
        byte[] base64decodeddata = Base64.decode(jsondata, Base64.DEFAULT);
        // Saves into this app's own folder on external storage, which getExternalFilesDir(null)
        // returns.
        String outputLoc = currentActivity.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();


        // only releases before Q take the direct-file path; Q and later go through MediaStore.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){

        try{
                    // Refuses a folder path that contains a ".." segment with either slash and
                    // logs the refusal with logFeatureAction.
                    if(outputLoc != null && (outputLoc.indexOf("../")>=0 ||outputLoc.indexOf("..\\")>=0 || outputLoc.indexOf("/..")>=0 || outputLoc.indexOf("\\..")>=0)) {
                        currentActivity.logFeatureAction("DocFrameView", "Path Manipulation found in  filepath of addWebview "+outputLoc, "F", "Failure");
                        return;
                    }

                    // documentName comes from row data, so the resulting path is checked to stay
                    // directly under the output folder before anything is written.
                    File file_raw = new File(outputLoc,documentName+"."+format);
                    if (!isInsideFolder(new File(outputLoc), file_raw)) {
                        currentActivity.logFeatureAction("DocFrameView", "File name outside output folder in addWebview "+documentName, "F", "Failure");
                        return;
                    }
                    // a write failure anywhere in this block is logged and no share chooser is
                    // launched.
                    FileOutputStream fos=new FileOutputStream(file_raw);
                    try {
                        fos.write(base64decodeddata);
                    } finally {
                        fos.close();
                    }
                }
                catch(Exception e3){
                    Log.e("Exception", "Exception caught", e3);
                    return;
                }



        }else{

            // From Q on, the file is added to MediaStore's external files collection under the
            // same display name and the MIME type chosen above.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, documentName+"."+format);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, currentActivity.mimeType);
            ContentResolver resolver = (currentActivity.getActivity()).getApplicationContext().getContentResolver();
            OutputStream fos = null;
            try {

                Uri	contentUri = MediaStore.Files.getContentUri("external");
                // insert can return null, in which case nothing is written and uri stays null for
                // the chooser.
                uri = resolver.insert(contentUri, contentValues);
                if(uri!=null) {
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
                    if(pfd != null){
                        FileDescriptor fd = pfd.getFileDescriptor();
                        fos = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                        fos.write(base64decodeddata);
                        fos.flush();
                    }
                }

            } catch (Exception e) {

            } finally {
                // only the stream is closed; closing the auto-close stream built on the descriptor
                // also closes that descriptor.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("Exception", "IOException caught", e);
                    }
                }

            }
        }
        // The chooser is built around a mailto SENDTO intent that carries the saved file as
        // EXTRA_STREAM.
        Intent target = new Intent(Intent.ACTION_SENDTO);
        target.setData(Uri.parse("mailto:?subject=&body=&bcc=&to="));

        Uri attachmentUrl;
        // Before Q the attachment is a file URI rebuilt from the same folder and name; from Q on
        // it is the MediaStore URI.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            attachmentUrl = Uri.fromFile(new File(new StringBuilder().append(currentActivity.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath()).append("/").append(documentName).append(".").append(format).toString()));
        }else{
            attachmentUrl=uri;
        }
        target.putExtra(Intent.EXTRA_STREAM,attachmentUrl);
        Intent openDoc = new Intent(Intent.ACTION_VIEW);
        openDoc.setDataAndType(attachmentUrl,currentActivity.mimeType);


      	Intent intent = Intent.createChooser(target,
                "Open in...");
        List<Intent> targetShareIntents=new ArrayList<Intent>();
        PackageManager pm = (currentActivity.getActivity()).getApplicationContext().getPackageManager();

        // Every app that can handle the mail intent is granted read and write access to the
        // attachment.
        List<ResolveInfo> services = pm.queryIntentActivities(target,PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo resolveInfo: services) {
            if(pm.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)!=null) {
                String packageName = resolveInfo.activityInfo.packageName;
                (currentActivity.getActivity()).getApplicationContext().grantUriPermission(packageName, attachmentUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }


        // each app that can view the document type is offered in the chooser through its launch
        // intent (or a plain intent for its package), rewritten to ACTION_VIEW on the attachment,
        // and granted access to it first.
        List<ResolveInfo> servicesOpen = pm.queryIntentActivities(openDoc,PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo resolveInfo: servicesOpen) {
            if(pm.queryIntentActivities(openDoc, PackageManager.MATCH_DEFAULT_ONLY)!=null) {
                Intent intentWhatsapp = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                if (intentWhatsapp == null) intentWhatsapp = new Intent().setPackage(resolveInfo.activityInfo.packageName);

                (currentActivity.getActivity()).getApplicationContext().grantUriPermission(resolveInfo.activityInfo.packageName, attachmentUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intentWhatsapp.setAction(Intent.ACTION_VIEW);
                intentWhatsapp.setDataAndType(attachmentUrl,currentActivity.mimeType);
                targetShareIntents.add(intentWhatsapp);
            }

        }

        // The view intents are placed in the chooser ahead of the mail targets.
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
        try {
            // If no app can take the chooser, a short toast reports it and the saved file is left
            // in place.
            currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("Exception", "Exception caught", ex);
            Toast.makeText(currentActivity.getActivity().getApplicationContext(), "NO application available to open file", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Like openImageDocument, but always writes a PDF from IMAGE_STRING, does not look at the
     * return code and does not change the mimeType field.
     */
    public static void openPdfDocument(DocumentFragment currentActivity, SessionState response) {
        String jsondata= response.getParam("IMAGE_STRING");
        Uri uri = null;
        String format1 = new SimpleDateFormat("EEE, d MMM yyyy,HH:mm").format(Calendar.getInstance().getTime());
        String documentName = currentActivity.documentNamePrefix+"("+format1+")";


        String format="pdf";


        String formatDoc="application/pdf";


        byte[] base64decodeddata = Base64.decode(jsondata, Base64.DEFAULT);
        String outputLoc = currentActivity.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath();


        // Uses the same path checks and the same save split at Q as openImageDocument, with fixed
        // pdf format and type.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){

        try{
                    // Same ".." refusal on the output folder, logged under the addDocWebview text.
                    if(outputLoc != null && (outputLoc.indexOf("../")>=0 ||outputLoc.indexOf("..\\")>=0 || outputLoc.indexOf("/..")>=0 || outputLoc.indexOf("\\..")>=0)) {
                        currentActivity.logFeatureAction("DocFrameView", "Path Manipulation found in  filepath of addDocWebview "+outputLoc, "F", "Failure");
                        return;
                    }

                    File file_raw = new File(outputLoc,documentName+"."+format);
                    if (!isInsideFolder(new File(outputLoc), file_raw)) {
                        currentActivity.logFeatureAction("DocFrameView", "File name outside output folder in addDocWebview "+documentName, "F", "Failure");
                        return;
                    }
                    // as in openImageDocument, write errors are logged and no chooser is shown.
                    FileOutputStream fos=new FileOutputStream(file_raw);
                    try {
                        fos.write(base64decodeddata);
                    } finally {
                        fos.close();
                    }
                }
                catch(Exception e3){
                    Log.e("Exception", "Exception caught", e3);
                    return;
                }

        }else{

            // MediaStore entry typed "application/pdf", with the same display name pattern as the
            // file path.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, documentName+"."+format);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, formatDoc);
            ContentResolver resolver = (currentActivity.getActivity()).getApplicationContext().getContentResolver();
            OutputStream fos = null;
            try {

                Uri	contentUri = MediaStore.Files.getContentUri("external");
                uri = resolver.insert(contentUri, contentValues);
                if(uri!=null) {
                    ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w");
                    if(pfd != null){
                        FileDescriptor fd = pfd.getFileDescriptor();
                        fos = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                        fos.write(base64decodeddata);
                        fos.flush();
                    }
                }

            } catch (Exception e) {

            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e("Exception", "IOException caught", e);
                    }
                }

            }
        }
        // Same chooser construction as openImageDocument: a mail intent with the attachment, plus
        // view intents for apps that can open PDFs.
        Intent target = new Intent(Intent.ACTION_SENDTO);
        target.setData(Uri.parse("mailto:?subject=&body=&bcc=&to="));

        Uri attachmentUrl;
        // Before Q a file URI is rebuilt from the folder and name; from Q on the MediaStore URI,
        // possibly null, is used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            attachmentUrl = Uri.fromFile(new File(new StringBuilder().append(currentActivity.getActivity().getApplicationContext().getExternalFilesDir(null).getAbsolutePath()).append("/").append(documentName).append(".").append(format).toString()));
        }else{
            attachmentUrl=uri;
        }
        target.putExtra(Intent.EXTRA_STREAM,attachmentUrl);
        Intent openDoc = new Intent(Intent.ACTION_VIEW);
        openDoc.setDataAndType(attachmentUrl,formatDoc);


        Intent intent = Intent.createChooser(target, "Open in...");
        List<Intent> targetShareIntents=new ArrayList<Intent>();
        PackageManager pm = (currentActivity.getActivity()).getApplicationContext().getPackageManager();

        // Apps that can take the mail intent are granted read and write access to the attachment.
        List<ResolveInfo> services = pm.queryIntentActivities(target,PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo resolveInfo: services) {
            if (pm.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                String packageName = resolveInfo.activityInfo.packageName;
                (currentActivity.getActivity()).getApplicationContext().grantUriPermission(packageName, attachmentUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }


        // Apps that can view a PDF are granted access and added to the chooser as ACTION_VIEW
        // intents on the attachment.
        List<ResolveInfo> servicesOpen = pm.queryIntentActivities(openDoc,PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo resolveInfo: servicesOpen) {
            if(pm.queryIntentActivities(openDoc, PackageManager.MATCH_DEFAULT_ONLY)!=null) {
                Intent intentWhatsapp = pm.getLaunchIntentForPackage(resolveInfo.activityInfo.packageName);
                if (intentWhatsapp == null) intentWhatsapp = new Intent().setPackage(resolveInfo.activityInfo.packageName);

                (currentActivity.getActivity()).getApplicationContext().grantUriPermission(resolveInfo.activityInfo.packageName, attachmentUrl, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intentWhatsapp.setAction(Intent.ACTION_VIEW);
                intentWhatsapp.setDataAndType(attachmentUrl,formatDoc);
                targetShareIntents.add(intentWhatsapp);
            }

        }

        // These view intents appear in the chooser ahead of the mail targets.
        intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
        try {
            // A missing handler is caught, logged and reported with a short toast.
            currentActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("Exception", "Exception caught", ex);
            Toast.makeText(currentActivity.getActivity().getApplicationContext(), "NO application available to open file", Toast.LENGTH_SHORT).show();
        }
    }
}
