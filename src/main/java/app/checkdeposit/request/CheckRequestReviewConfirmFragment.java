/*
 * Shows a check request either for review before submission or as a confirmation after it, chosen
 * by viewMode ("ReviewView" or "ConfirmView", case-insensitive). The caller sets viewMode, host,
 * requestFields and, for the confirmation, requestData before the view is created: onCreateView
 * inflates the matching layout, and populateViews fills it from those fields. onResume then sizes
 * the dialog window and, in review mode, fills in the account label from the activity bundle.
 * Clicks are passed back to the host CheckRequestFragment to edit, submit, cancel or navigate
 * elsewhere.
 */
package app.checkdeposit.request;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;

import app.util.BundleUtils;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.ui.contract.Mark;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;

import app.checkdeposit.resources.BooleanResources;
import com.solteto.netx360.R;
import app.checkdeposit.resources.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CheckRequestReviewConfirmFragment extends ScreenFragment implements View.OnClickListener{

    /**
     * The request form that opened this dialog; onClick uses it to submit, to restore the account,
     * and for cache access and navigation.
     */
    public CheckRequestFragment host;
    public Button reviewButton;
    public TextView editText;
    public TextView confirmNoteText,confirmAmountText,confirmRequestIdText,accountNumberText,confirmNameText,confirmAddressText,confirmReleaseDateText,cancelText;

    public TextView reviewAmountText,reviewAddressText,reviewReleaseDateText,reviewCommentsText,reviewReasonText,reviewMemoText,reviewPrinterLocationText ;

    /**
     * Values returned for the submitted request (AMOUNT, SOLTETO_ACCOUNT_NUMBER, RETURN_MESSAGE,
     * ENTERPRISE_ID); only the confirmation view reads them.
     */
    public SessionState requestData;

    public String viewMode;
    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
    public String accountNumber= null;
    /**
     * Values entered on the form, keyed by names such as Address, AMOUNT and ReleaseDate; a
     * missing key reads as null.
     */
    public Map<String,String> requestFields = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style is applied only on phones. Tablets keep the default style.
        if (!requireActivity().getResources().getBoolean(BooleanResources.isTablet)) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Tablets get the screen width less 100 px, so a 1200 px screen gives an 1100 px dialog;
        // phones use the full width.
        params.width = (requireActivity().getResources().getBoolean(BooleanResources.isTablet))
                ? (metrics.widthPixels - 100)
                : metrics.widthPixels;

        getDialog().getWindow().setAttributes(params);

        // The account label is set here in review mode because populateViews sets it only for the
        // confirmation view. With a short name of "Joint" and account "123" it reads "Joint
        // (123)".
        accountNumber =((ScreenController) this.activity).getBundle().getString("accountNumber");
        String shortName = ((ScreenController) this.activity).getBundle().getString("ShortName");

        if(viewMode != null && viewMode.equalsIgnoreCase("ReviewView")) {
            if(shortName != null){
                accountNumberText.setText(shortName + " (" + accountNumber + ")");
            }else{
                accountNumberText.setText(accountNumber);
            }

        }
    }
    /**
     * Must run after onCreateView has found the views for the current mode; the other mode's views
     * are still null.
     */
    public final void populateViews(){
        String ownerName= ((ScreenController) this.activity).getBundle().getString("OWNER") ;
        String shortName= ((ScreenController) this.activity).getBundle().getString("ShortName");
        if(viewMode != null && viewMode.equalsIgnoreCase("ReviewView")) {
            // Newlines in the address become tabs, so a multi-line address shows on one line.
            reviewAddressText.setText(requestFields.get("Address") != null ? requestFields.get("Address").replace("\n","\t") : "");
            reviewAmountText.setText(requestFields.get("AMOUNT"));
            reviewReleaseDateText.setText(requestFields.get("ReleaseDate") != null  ? requestFields.get("ReleaseDate") : "");
            reviewCommentsText.setText(requestFields.get("FUTURE_DATE_COMMENTS") != null ? requestFields.get("FUTURE_DATE_COMMENTS") : "");
            reviewReasonText.setText(requestFields.get("REASON_CODE"));
            reviewMemoText.setText(requestFields.get("MEMO_ON_CHECK"));
            reviewPrinterLocationText.setText(requestFields.get("PRINTER_LOC_CD"));
        }else {
            Calendar cal = Calendar.getInstance();
            String dateSelected = requestFields.get("ReleaseDate");
            confirmNoteText.setText("If northwind receives this request by 3:00 PM on (" + dateSelected + ") the Northwind Target Completion Time will be 7:00 PM on (" + dateSelected + ").");
            confirmAmountText.setText(requestData.getParam("AMOUNT"));

            String responseMessage="";
            if(shortName != null){
                accountNumberText.setText(shortName + " (" + requestData.getParam("SOLTETO_ACCOUNT_NUMBER") + ")");
            }else{
                accountNumberText.setText(requestData.getParam("SOLTETO_ACCOUNT_NUMBER"));
            }
          // applyAmountFormat reads the text already in confirmAmountText, so the raw AMOUNT has
          // to be set first.
          String amount=  BundleUtils.applyAmountFormat(confirmAmountText);
            confirmAmountText.setText(amount);
            confirmReleaseDateText.setText(requestFields.get("ReleaseDate") != null  ? requestFields.get("ReleaseDate") : "");
            confirmAddressText.setText(requestFields.get("Address") != null ? requestFields.get("Address").replace("\n","\t") : "");
            confirmNameText.setText(ownerName);

            // A server message gets a trailing newline. If it is absent, or blank after trimming,
            // the ID-based text is used instead; for ENTERPRISE_ID " 42 " that text contains "ID#:
            // 42".
            responseMessage = requestData.getParam("RETURN_MESSAGE") != null ? requestData.getParam("RETURN_MESSAGE")+"\n" : null;
            if(responseMessage == null || responseMessage.trim().equals("")){
                String requestId = requestData.getParam("ENTERPRISE_ID");
                requestId = (requestId != null) ? requestId.trim(): requestId;
                responseMessage = "The Check request (ID#: " + requestId + ") has been sent for approval" ;
            }

            confirmRequestIdText.setText(responseMessage);


        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;

        // Any viewMode other than the two known modes, including null, returns no view, and
        // populateViews is skipped.
        if(viewMode != null && viewMode.equalsIgnoreCase("ReviewView")) {
            root = inflater.inflate(R.layout.check_request_review, container, false);
            reviewButton = (Button) root.findViewById(ViewIds.chkReq_review);
            reviewButton.setOnClickListener(this);
            editText = (TextView)root.findViewById(ViewIds.edit);
            editText.setOnClickListener(this);

            accountNumberText = (TextView)root.findViewById(ViewIds.acctNum);
            reviewAddressText = (TextView)root.findViewById(ViewIds.addressTxt);
            reviewAmountText = (TextView)root.findViewById(ViewIds.amtValue);
            reviewReleaseDateText = (TextView)root.findViewById(ViewIds.releaseDate);
            reviewCommentsText = (TextView)root.findViewById(ViewIds.enterComments);
            reviewReasonText = (TextView)root.findViewById(ViewIds.requestReason);
            reviewMemoText = (TextView)root.findViewById(ViewIds.memoChkStub);
            reviewPrinterLocationText = (TextView)root.findViewById(ViewIds.printLocatn);
            TextView deliveryText = (TextView)root.findViewById(ViewIds.modOfDelivery);
        } else if(viewMode != null && viewMode.equalsIgnoreCase("ConfirmView")) {
            root = inflater.inflate(R.layout.check_request_confirm, container, false);
            confirmNameText = (TextView)root.findViewById(ViewIds.name_value);
            confirmAddressText = (TextView)root.findViewById(ViewIds.del_value);
            confirmAmountText = (TextView)root.findViewById(ViewIds.amounttValue);
            confirmReleaseDateText = (TextView)root.findViewById(ViewIds.release_val);
            confirmRequestIdText = (TextView)root.findViewById(ViewIds.req_ID);
            confirmNoteText = (TextView)root.findViewById(ViewIds.noteText);
            ImageView closeView = (ImageView)root.findViewById(ViewIds.Confirmclose);
            accountNumberText = (TextView)root.findViewById(ViewIds.acctNum);
            TextView statusText = (TextView)root.findViewById(ViewIds.status);

            closeView.setOnClickListener(this);
            statusText.setOnClickListener(this);
            cancelText = (TextView)root.findViewById(ViewIds.cancel);
            cancelText.setOnClickListener(this);
        }
        else{
            return null;
        }
        // Runs only after every view for the chosen mode is assigned, because populateViews writes
        // to them straight away.
        populateViews();
        return root;
    }

    @Override
    public void onClick(View v) {
        // Edit only closes the dialog and leaves the form as it was. Review sets flowMode to
        // "Review" before calling submitRequest.
        if(v.getId()==ViewIds.edit) {
            dismiss();
        }else if(v.getId() == ViewIds.chkReq_review){
            host.flowMode = "Review";
            host.submitRequest();
        } else if(v.getId() == ViewIds.cancel){
            dismiss();
            // Cancel closes the dialog and has the host fill in its account again.
            host.populateAccount();
        } else if(v.getId() == ViewIds.status){
            dismiss();

            ErrorInfo currentPage = host.getCurrentPage();
            Mark listeners2 = host.getListeners();
            // Status saves the current account and its short name as the last accessed ones. It
            // then sends the host to AccountsScreen with navigateTo "Work Status". The host's
            // listeners object must be a ScreenIntent, or the cast throws.
            host.appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_ACCT", host.accountNumber);
            host.appInstance.getCacheManager().getCache().putString("LAST_ACCESSED_SNAME", host.accountShortName);
            ((ScreenIntent) listeners2).putExtra("fake", "true");
            ((ScreenIntent) listeners2).putExtra("navigateTo", "Work Status");
            host.dispatch("AccountsScreen", listeners2, currentPage);
        }else if(v.getId() == ViewIds.Confirmclose){
            // Close sends the user to DashBoardScreen through this fragment's own dispatch, not
            // the host's.
            dismiss();
            dispatch("DashBoardScreen", null,getCurrentPage());
            
        }
    }



}
