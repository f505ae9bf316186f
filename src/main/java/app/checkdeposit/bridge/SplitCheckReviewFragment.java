/*
 * Shows a check that is split across several accounts, lets the user switch into an editing mode,
 * and runs a two-step server exchange. Tapping the submit button while it reads "REVIEW" sends the
 * splits, the total and the Base64 images to the review service. ReviewResultHandler then copies
 * the returned check fields onto the shared CheckData and calls showReviewState, which relabels
 * the button "SUBMIT". Tapping "SUBMIT" calls submitSplits, which sends those stored fields to the
 * deposit service, and SubmitResultHandler then shows a confirmation, a duplicate prompt, a
 * violation list or an alert. The button label and the title text hold the screen state, so every
 * method that changes one must keep both consistent.
 */
package app.checkdeposit.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.BundleUtils;
import com.solteto.netx360.R;
import app.model.AccountItem;
import app.model.CheckData;
import app.model.SplitCheckAdapter;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;

import com.solteto.nxcheckdeposit.views.CheckDepositWorkbookView;
import com.solteto.nxcheckdeposit.views.SingleFragmentActivity;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own view clicks and for split row taps, and as a dialog show listener it
 * recolors dialog buttons. The check, splits and workbookView fields must be assigned before
 * onCreateView runs, because it reads them directly.
 */
public class SplitCheckReviewFragment extends ScreenFragment implements View.OnClickListener, AdapterView.OnItemClickListener , DialogInterface.OnShowListener {

    /**
     * Pattern used both to parse the date already shown in the received-date field and to format a
     * date picked in dateListener, so both stay in the same month/day/year form.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Shared check record. It supplies the total and the images to both requests, and both result
     * handlers write the returned server fields back onto it.
     */
    public CheckData check;
    /**
     * Stays null until a review request is built. Split index 0 sets it there, and subscribeAlert
     * later sends it as ACCOUNT_NUMBER.
     */
    public String firstAccount = null;
    /**
     * When true, rows show a chevron and onItemClick opens the distribution dialog. When false,
     * row taps do nothing.
     */
    public boolean editing = false;
    /**
     * One AccountItem per split. Requests get numbered keys only for indices 0 to 6, while
     * SPLIT_COUNT reports the full size.
     */
    public List<AccountItem> splits;
    public ListView splitList;
    public ImageView frontImage;
    public ImageView backImage;
    public Button submitButton;
    public View rootView;
    /**
     * Provides the reason code lists and the split page to the distribution dialog, and its form
     * is reset when CLEAR is tapped.
     */
    public CheckDepositWorkbookView workbookView;
    /**
     * Holds the label the submit button had before edit mode replaced it with "CLEAR", so that
     * leaving edit mode through the edit label can restore it.
     */
    public String submitButtonLabel;
    public LinearLayout editImageLayout;
    public LinearLayout imageLayout;
    public ImageView editFrontImage;
    public ImageView editBackImage;
    public TextView totalAmountText;
    public TextView editLabel;
    public TextView cutoffTimeLabel;
    public TextView titleLabel;
    public ImageView navigateBackImage;
    public Button cancelButton;
    public TextView regionLabel;
    public LinearLayout checkLayout;
    public TextView checkNumberText;
    public LinearLayout checkReceivedLayout;
    public SharedPreferences preferences;
    public String region;
    public TextView dateReceivedText;
    /**
     * Only decides whether the check number row appears in showReviewState. The row itself
     * displays check.checkNumber, not this text.
     */
    public String checkNumberEntered;
    /**
     * Set by dateListener. It is shown in the received-date field when the view is created, sent
     * as CHECK_RECEIVED_DATE and passed to the confirmation screen.
     */
    public String receivedDate;
    /**
     * Assigned by showViolations each time a violation response arrives, and given a reference
     * back to this fragment.
     */
    public ViolationFragment violationFragment;


    /**
     * Inflates the layout, finds and wires every view, and fills them from check and splits.
     * Edit-mode views start hidden, and the check number row stays hidden until showReviewState
     * runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_split_check_review, viewGroup, false);

        editLabel = (TextView) rootView.findViewById(R.id.edit_label);
        editLabel.setOnClickListener(this);
        titleLabel = (TextView) rootView.findViewById(R.id.split_screen_review_label);
        navigateBackImage = (ImageView) rootView.findViewById(R.id.review_navigateback);
        // The region label reads the "Region1" preference and shows an empty string when the key
        // is absent.
        preferences = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        region = preferences.getString("Region1", "");
        regionLabel = (TextView) rootView.findViewById(R.id.RegionLabel);
        regionLabel.setText(region);
        navigateBackImage.setOnClickListener(this);
        splitList = (ListView) rootView.findViewById(R.id.list_view);
        splitList.setOnItemClickListener(this);

        // On phones only, a touch on the list lets its parent intercept touches again. Returning
        // false leaves the event to the list's own handling.
        if (!requireActivity().getResources().getBoolean(R.bool.isTablet)) {
            splitList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
        }

        editImageLayout = (LinearLayout) rootView.findViewById(R.id.edit_image_layout);
        imageLayout = (LinearLayout) rootView.findViewById(R.id.image_layout);
        RelativeLayout submitButtonLayout = (RelativeLayout) rootView.findViewById(R.id.submit_button_layout);
        totalAmountText = (TextView) rootView.findViewById(R.id.total_amount_text);
        // The amount is shown exactly as stored. Cleaning with BundleUtils.cleanAmount happens only when it
        // is sent.
        totalAmountText.setText(check.totalAmount);

        editFrontImage = (ImageView) rootView.findViewById(R.id.edit_front_imageView);
        editFrontImage.setVisibility(View.VISIBLE);
        editFrontImage.setOnClickListener(this);

        editBackImage = (ImageView) rootView.findViewById(R.id.edit_back_imageView);
        editBackImage.setVisibility(View.VISIBLE);
        editBackImage.setOnClickListener(this);

        frontImage = (ImageView) rootView.findViewById(R.id.front_imageView);
        frontImage.setVisibility(View.VISIBLE);
        frontImage.setOnClickListener(this);

        backImage = (ImageView) rootView.findViewById(R.id.back_imageView);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        // The screen starts in view mode: the editable image pair is hidden and the plain image
        // pair is shown.
        editImageLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);

        // Three splits give "SPLIT DEPOSIT : 3 SPLITS". A null or empty list keeps the plain
        // header.
        String header_msg_text = "SPLIT DEPOSIT";
        if (splits != null && splits.size() > 0) {
            header_msg_text = header_msg_text + " : " + splits.size() + " SPLITS";
        }

        TextView headerText = (TextView) rootView.findViewById(R.id.deposit_header_text);
        headerText.setText(header_msg_text);

        // Side 1 fills both front image views and side 2 fills both back image views.
        loadCheckImage(1);
        loadCheckImage(2);

        imageLayout.setVisibility(View.VISIBLE);

        // The chevron follows the editing flag, which is false on first display unless a caller
        // set it beforehand.
        SplitCheckAdapter adapter = new SplitCheckAdapter(requireActivity(), splits);
        adapter.showChevron = editing;

        splitList.setAdapter(adapter);

        if (!requireActivity().getResources().getBoolean(R.bool.isTablet)) {

            // Size the list to the full height of its rows
            ListView listView = splitList;
            SplitCheckAdapter listAdapter = (SplitCheckAdapter) listView.getAdapter();

            // Each row is measured with no height limit, and the heights plus one divider between
            // each pair of rows become the list height. Three rows of 120px with a 2px divider
            // give 360 + 2 × 2 = 364.
            if (listAdapter != null) {
                int totalHeight = 0;
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                View listItem = null;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    // Passing the previous row back as the convert view lets the adapter reuse one
                    // view object for every measurement.
                    listItem = listAdapter.getView(i, listItem, listView);
                    if (i == 0)
                        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));


                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }


                ViewGroup.LayoutParams params = listView.getLayoutParams();
                int dividerHeight = listView.getDividerHeight();
                params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
            }
        }

        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        // Captures the layout's initial button text, which is what edit mode restores when the
        // user taps DONE before any review.
        submitButtonLabel = submitButton.getText().toString();
        cancelButton = (Button) rootView.findViewById(R.id.split_review_cancel_button);
        cancelButton.setOnClickListener(this);
        cutoffTimeLabel = (TextView) rootView.findViewById(R.id.split_review_cutofftime_label);

        // The cancel button is INVISIBLE for one app name, so it still takes up space, and VISIBLE
        // for every other name.
        if (appInstance.getAppName().equals("NetX360")) {
            cancelButton.setVisibility(View.INVISIBLE);
        }
        else {
            cancelButton.setVisibility(View.VISIBLE);
        }

        checkReceivedLayout = (LinearLayout) rootView.findViewById(R.id.checkRcvdField);
        dateReceivedText = (TextView) rootView.findViewById(R.id.dateReceived);


        // The received-date row appears only when the bundle flag equals "true" in any case and
        // the app name matches. Its click listener stays off until edit mode turns it on.
        String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
        if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
        {
            dateReceivedText.setText(receivedDate);
            checkReceivedLayout.setVisibility(View.VISIBLE);
            dateReceivedText.setOnClickListener(null);
        }
        else
        {
            checkReceivedLayout.setVisibility(View.GONE);
        }

        checkNumberText = (TextView) rootView.findViewById(R.id.chkNum);
        checkLayout = (LinearLayout) rootView.findViewById(R.id.chklayout);
        // Hidden here. showReviewState may show it, and showConfirmation reports its visibility.
        checkLayout.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Dispatches on the clicked view id. The submit button is further dispatched on its current
     * label, so a label change alone changes what the next tap does.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fresh adapter over the same splits list is built on every click. The branches that
        // rebind it make the rows re-read the current split values and chevron state.
        SplitCheckAdapter adapter = new SplitCheckAdapter(requireActivity(), splits);
        appInstance.restart();


        if (id == R.id.edit_label) {

            // DONE leaves edit mode and restores the saved label. EDIT enters edit mode, saves the
            // current label and shows CLEAR.
            if (editing) {
                editing = false;
                editLabel.setText("EDIT");
                titleLabel.setText("Split Deposit");
                editImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                // The cutoff label comes back only if it already has text, which showReviewState
                // sets after a successful review.
                if (cutoffTimeLabel.getText() != null && !cutoffTimeLabel.getText().equals("")) {
                    cutoffTimeLabel.setVisibility(View.VISIBLE);
                }
                submitButton.setText(submitButtonLabel);

                String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
                if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
                {
                    dateReceivedText.setOnClickListener(null);
                }
            } else {
                editLabel.setText("DONE");
                titleLabel.setText("Edit Splits");
                editing = true;
                editImageLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                cutoffTimeLabel.setVisibility(View.GONE);
                // Saving the label before overwriting it with CLEAR makes DONE restore whichever
                // of REVIEW or SUBMIT was showing.
                submitButtonLabel = submitButton.getText().toString();
                submitButton.setText("CLEAR");

                String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
                if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
                {
                    // The received date becomes tappable only in edit mode, and only under the
                    // same flag and app-name check used in onCreateView.
                    dateReceivedText.setOnClickListener(this);
                }
                else
                {
                    dateReceivedText.setOnClickListener(null);
                }

            }
            // Setting the adapter again redraws the rows so the chevrons match the new mode.
            adapter.showChevron = editing;
            splitList.setAdapter(adapter);

        } else if (id == R.id.split_review_cancel_button) {
            // Cancel ends the whole host activity, not just this screen.
            requireActivity().finish();

        }
        else if (id == R.id.submit_button) {

            // "REVIEW" calls the review service, "CLEAR" resets the form, and any other label, in
            // practice "SUBMIT", calls submitSplits(false).
            String buttonLabel = submitButton.getText().toString();

            if (buttonLabel.equals("REVIEW")) {
                // createPage fills error when it cannot build the connector. In that case the
                // error is recorded, finishPage runs and a snackbar shows the message, with no
                // request sent.
                ErrorInfo error = getCurrentPage();
                Connector connector = createPage("SubmitCheckService", error);
                if (error.isError()) {
                    openPage("onClick()", error);
                    finishPage();
                    showSnackbar(error.message, getView(), null);
                    return;
                }
                // The progress message stays up until the result handler calls finishPage.
                showProgress("Verifying...", null);


                ParamMap request = connector.getRequest();
                Map<String, String> parameters = request.map;
                // Split index i fills keys with suffix i + 1. Two splits give ACCOUNT_1/AMOUNT_1
                // and ACCOUNT_2/AMOUNT_2 plus their reason keys. Splits past index 6 match no case
                // and add no keys.
                for (int i = 0; i < splits.size(); i++) {
                    AccountItem accountItem = splits.get(i);
                    String accountNumber = accountItem.accountNumber;
                    // Each split amount passes through BundleUtils.cleanAmount before it goes into
                    // the request, the same treatment the total gets.
                    String accountAmount = BundleUtils.cleanAmount(accountItem.amount);
                    String reasonCode = accountItem.reason;
                    String reasonCodeChar = accountItem.checkType;

                    switch (i) {
                        case 0:
                            parameters.put("ACCOUNT_1", accountNumber);
                            parameters.put("AMOUNT_1", accountAmount);
                            parameters.put("REASON_CODE_1", reasonCode);
                            parameters.put("REASON_CODE_CHAR_1", reasonCodeChar);
                            // Recording the first account here is what gives subscribeAlert an
                            // account number after a later successful deposit.
                            firstAccount = accountNumber;
                            break;
                        case 1:
                            parameters.put("ACCOUNT_2", accountNumber);
                            parameters.put("AMOUNT_2", accountAmount);
                            parameters.put("REASON_CODE_2", reasonCode);
                            parameters.put("REASON_CODE_CHAR_2", reasonCodeChar);
                            break;
                        case 2:
                            parameters.put("ACCOUNT_3", accountNumber);
                            parameters.put("AMOUNT_3", accountAmount);
                            parameters.put("REASON_CODE_3", reasonCode);
                            parameters.put("REASON_CODE_CHAR_3", reasonCodeChar);
                            break;
                        case 3:
                            parameters.put("ACCOUNT_4", accountNumber);
                            parameters.put("AMOUNT_4", accountAmount);
                            parameters.put("REASON_CODE_4", reasonCode);
                            parameters.put("REASON_CODE_CHAR_4", reasonCodeChar);
                            break;
                        case 4:
                            parameters.put("ACCOUNT_5", accountNumber);
                            parameters.put("AMOUNT_5", accountAmount);
                            parameters.put("REASON_CODE_5", reasonCode);
                            parameters.put("REASON_CODE_CHAR_5", reasonCodeChar);
                            break;
                        case 5:
                            parameters.put("ACCOUNT_6", accountNumber);
                            parameters.put("AMOUNT_6", accountAmount);
                            parameters.put("REASON_CODE_6", reasonCode);
                            parameters.put("REASON_CODE_CHAR_6", reasonCodeChar);
                            break;
                        case 6:
                            parameters.put("ACCOUNT_7", accountNumber);
                            parameters.put("AMOUNT_7", accountAmount);
                            parameters.put("REASON_CODE_7", reasonCode);
                            parameters.put("REASON_CODE_CHAR_7", reasonCodeChar);
                            break;
                    }
                }
                String numSplit = String.valueOf(splits.size());
                parameters.put("SPLIT_COUNT", numSplit);

                String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
                if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
                {
                    // Sends whatever receivedDate holds at this moment, either the value given to
                    // the fragment or the last date picked.
                    parameters.put("CHECK_RECEIVED_DATE", receivedDate);
                }
                // The check total goes out as TOTAL_AMOUNT, cleaned with BundleUtils.cleanAmount
                // like the split amounts.
                String checkTotalAmount = BundleUtils.cleanAmount(check.totalAmount);
                parameters.put("TOTAL_AMOUNT", checkTotalAmount);
                parameters.put("IQAIMAGE", "true");

                // For the matching app name, IBD_ID and RR_NUM come from the activity bundle keys
                // "ibdId" and "rrNum".
                if (appInstance.getAppName().equals("NetX360")) {
                    String ibdID = ((ScreenController) activity).getBundle().getString("ibdId");
                    parameters.put("IBD_ID", ibdID);
                    String rrNumber = ((ScreenController) activity).getBundle().getString("rrNum");
                    parameters.put("RR_NUM", rrNumber);
                }

                // Images are attached only when both byte arrays exist; otherwise neither is sent.
                // Base64.DEFAULT output includes line breaks.
                if (check.frontImageBytes != null && check.backImageBytes != null) {

                    String frontImageStr = Base64.encodeToString(check.frontImageBytes, Base64.DEFAULT);
                    String backImageStr = Base64.encodeToString(check.backImageBytes, Base64.DEFAULT);
                    parameters.put("FRONT_IMAGE", frontImageStr);
                    parameters.put("BACK_IMAGE", backImageStr);
                }
                // The request goes to connector.disconnect with a ReviewResultHandler, which
                // handles the response.
                connector.disconnect(request, new ReviewResultHandler());

            } else if (buttonLabel.equals("CLEAR")) {
                // CLEAR resets the workbook form, dismisses the distribution dialog and the dialog
                // tagged "splitCheckReview" if present, and raises the split entry screen's view.
                workbookView.resetForm();
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                DialogFragment uiFragment = (DialogFragment) fragmentManager.findFragmentByTag("distributionScreen");
                DialogFragment uiFragment2 = (DialogFragment) fragmentManager.findFragmentByTag("splitCheckReview");
                if (uiFragment != null) {
                    uiFragment.dismiss();
                }
                if (uiFragment2 != null) {
                    uiFragment2.dismiss();
                }
                Fragment topScreen = workbookView.findFragmentByName("SplitCheckFragment");
                if (topScreen != null) {
                    topScreen.getView().bringToFront();
                }
            } else {
                submitSplits(false);
            }


        } else if (id == R.id.review_navigateback) {
            // The back arrow reads the title to learn the state. "Split Deposit", or "Review Split
            // Deposit" in any case, closes the dialog. "Edit Splits" leaves edit mode. "Review"
            // returns to the pre-review state, so the next submit tap runs the review again.
            if (titleLabel.getText().toString().equals("Split Deposit") ||titleLabel.getText().toString().equalsIgnoreCase("Review Split Deposit")) {
                dismiss();
            } else if (titleLabel.getText().toString().equals("Edit Splits")) {
                editing = false;
                adapter.showChevron = false;
                editLabel.setText("EDIT");
                titleLabel.setText("Split Deposit");
                editImageLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                // The label is forced to REVIEW here instead of being restored from
                // submitButtonLabel.
                submitButton.setText("REVIEW");
                checkLayout.setVisibility(View.GONE);
                String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
                if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
                {
                    dateReceivedText.setOnClickListener(null);
                }
                else
                {
                    dateReceivedText.setOnClickListener(null);
                }
                splitList.setAdapter(adapter);
            } else if (titleLabel.getText().toString().equals("Review")) {
                editing = false;
                adapter.showChevron = false;
                editLabel.setText("EDIT");
                editLabel.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.GONE);
                titleLabel.setText("Split Deposit");
                submitButton.setText("REVIEW");
                splitList.setAdapter(adapter);
                String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
                if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
                {
                    dateReceivedText.setOnClickListener(null);
                }
            }
        } else if (id == R.id.edit_front_imageView || id == R.id.edit_back_imageView) {
            // A tag of "FRONT" in any case selects side 1 and any other tag selects side 2.
            // Nothing happens on an emulator.
            if (!isEmulator()) {
                String tag = v.getTag().toString();
                int checkSide;
                if (tag != null && tag.equalsIgnoreCase("FRONT")) {
                    checkSide = 1;
                } else {
                    checkSide = 2;
                }

                FragmentActivity activity = requireActivity();
                Intent intent = new Intent(activity, SingleFragmentActivity.CheckDepositCameraActivity.class);
                intent.putExtra("EXTRA_CHECK_SIDE", checkSide);
                // EXTRA_IS_TABLET is false when appInstance.isDebug() is true and true otherwise.
                // The device's tablet resource is not consulted.
                if (appInstance.isDebug()) {
                    intent.putExtra("EXTRA_IS_TABLET", false);
                } else {
                    intent.putExtra("EXTRA_IS_TABLET", true);
                }
                // The camera is started from the host activity with request code 2, so its result
                // goes to the activity rather than to this fragment.
                activity.startActivityForResult(intent, 2);
            }
        }
        else if (v.getId() == R.id.dateReceived)
        {

                // Text already in the field is parsed with dateFormat, and the picker opens at
                // that date through showWithDate. An empty field opens the picker with show()
                // instead.
                String receivedDateValue = dateReceivedText.getText().toString();
                Date receivedDateDateObj;
                if (receivedDateValue != null && !receivedDateValue.equalsIgnoreCase("")) {
                    try {
                        receivedDateDateObj = dateFormat.parse(receivedDateValue);
                        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                        SlideDateTimePicker picker = new SlideDateTimePicker(fragmentManager);
                        picker.listener = dateListener;
                        picker.initialDate = null;
                        picker.minDate = null;
                        picker.maxDate = null;
                        picker.is24HourView = false;
                        // Only the last assignment counts, so the picker runs in 24-hour mode.
                        picker.is24HourView = true;
                        picker.isCancellable = false;
                        picker.themeResId = 0;
                        picker.indicatorColor = 0;
                        picker.showWithDate(receivedDateDateObj);
                    } catch (ParseException e) {
                        // An unreadable date leaves the picker closed
                    }
                } else {
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    SlideDateTimePicker picker = new SlideDateTimePicker(fragmentManager);
                    picker.listener = dateListener;
                    picker.initialDate = null;
                    picker.minDate = null;
                    picker.maxDate = null;
                    picker.is24HourView = false;
                    picker.is24HourView = true;
                    picker.isCancellable = false;
                    picker.themeResId = 0;
                    picker.indicatorColor = 0;
                    picker.show();
                }


        }
    }

    /**
     * Row taps only act in edit mode. An open distribution dialog is dismissed first, so only one
     * instance carries the "distributionScreen" tag.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (editing) {
            FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
            DialogFragment uiFragment = (DialogFragment) fragmentManager.findFragmentByTag("distributionScreen");
            if (uiFragment != null) {
                uiFragment.dismiss();
            }

            // The distribution dialog receives the same splits list object, the check and the
            // tapped position, plus the workbook's pending and completed items as reason code
            // lists.
            SplitCheckDepositFragment splitDistribution = new SplitCheckDepositFragment();
            splitDistribution.totalSplits = splits.size();
            splitDistribution.reasonCodes = workbookView.pendingItems;
            splitDistribution.defaultReasonCodes = workbookView.completedItems;
            splitDistribution.splitCheckFragment = workbookView.splitDepositPage;
            splitDistribution.splits = splits;
            splitDistribution.hasSplits = true;
            splitDistribution.depositData = check;
            splitDistribution.splitPosition = position;
            splitDistribution.reasonEnabled = true;

            splitDistribution.show(fragmentManager, "distributionScreen");
        }
    }

    /**
     * Opens the confirmation dialog with the check, the splits, the workbook and the received
     * date. checkLayoutEnabled is "true" only if the check number row is visible at that moment.
     */
    public void showConfirmation() {
        CheckDepositConfirmationFragment confirmationScreen = new CheckDepositConfirmationFragment();
        confirmationScreen.depositInfo = check;
        confirmationScreen.accounts = splits;
        confirmationScreen.workbookView3 = workbookView;
        confirmationScreen.receivedDate = receivedDate;
        confirmationScreen.homeScreen="CheckDepositScreen";
        confirmationScreen.checkLayoutEnabled = checkLayout.getVisibility() == View.VISIBLE ? "true" : "false";

        confirmationScreen.show(getFragmentManager(), "SplitCheckConfirmationFragment");
        editLabel.setVisibility(View.VISIBLE);

        // The log text includes check.enterpriseId, which only the review response sets.
        logFeatureAction("RCDCONFIRMSC", "Check deposit confirmation screen - Split check deposit Enterprise ID: " +check.enterpriseId, "Success", "");
    }

    /**
     * Side 1 sets both front image views and side 2 sets both back image views from the check's
     * drawables. Other values and emulator runs change nothing.
     */
    public void loadCheckImage(int side){
        if (!isEmulator()) {
            if (side == 1) {
                frontImage.setImageDrawable(check.frontDrawable);
                editFrontImage.setImageDrawable(check.frontDrawable);
            } else if (side == 2) {
                backImage.setImageDrawable(check.backDrawable);
                editBackImage.setImageDrawable(check.backDrawable);
            }
        }
    }

    /**
     * Runs after a successful review. It retitles the screen "Review", shows the plain images,
     * relabels the button SUBMIT so the next tap deposits, and hides the edit label.
     */
    public void showReviewState(){
        titleLabel.setText("Review");
        editImageLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.VISIBLE);
        submitButton.setText("SUBMIT");
        editLabel.setVisibility(View.GONE);

        // Null, empty or whitespace-only entered text hides the check number row. Otherwise the
        // row shows the check number returned by the review.
        if((checkNumberEntered == null) || (checkNumberEntered != null && checkNumberEntered.trim().equalsIgnoreCase("")))
        {
            checkLayout.setVisibility(View.GONE);
        }
        else
        {
            checkLayout.setVisibility(View.VISIBLE);
            checkNumberText.setText(check.checkNumber);
        }

        String cutOffTime = getResources().getString(R.string.cutOffTimeStmt);
        // BundleUtils.fillPlaceholder gets the cutoff label, the "@CUTOFFTIME" token, the returned
        // cutoff time, the fallback text and the statement resource.
        BundleUtils.fillPlaceholder(cutoffTimeLabel,"@CUTOFFTIME",check.cutoffTime,"3 PM EST",cutOffTime);

        cutoffTimeLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the deposit response, calling finishPage first on each path inside the try. Code "0"
     * completes the deposit, "20020" asks about a duplicate, "40006" lists violations, and any
     * other code shows an alert.
     */
    public class SubmitResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();

                SessionState results = (SessionState) msg.obj;
                // A ready result carries an ErrorInfo from getListener instead of response fields.
                // Its message is recorded, logged as a timeout when it says "Connection timed
                // out", and shown in a snackbar.
                if (results.isReady()) {
                    ErrorInfo error = results.getListener();
                    openPage("handleMessage()", error);
                    if(error!=null&&error.message !=null&&error.message.contains("Connection timed out"))
                    {
                        logFeatureAction("RCDDEPTIMOUT","CheckDeposit submit failed - Split check deposit","Success","");
                    }

                    showSnackbar(error.message, getView(), null);

                } else {
                    String returnCode = results.getParam("RETURN_CODE");
                    String detailMessage = results.getParam("DETAILED_MESSAGE");
                    results.getRoot().getAttributes();
                    // On success the deposit response overwrites the account, amount, check number
                    // and hold period on check before the confirmation reads them.
                    if (returnCode.equals("0")) {

                        check.abaNumber = results.getParam("ABANUMBER");
                        check.checkAccountNumber = results.getParam("CHECK_ACCOUNT_NUMBER");
                        check.amount = results.getParam("CHECK_AMOUNT");
                        check.checkNumber = results.getParam("CHECK_NUMBER");
                        check.holdPeriod = results.getParam("CHECK_HOLD_PERIOD");

                        showConfirmation();
                        // The alert subscription runs only for the matching app name and only
                        // while appInstance reports a logged-in state.
                        if((appInstance.getAppName().equals("NetX360")) && appInstance.getLoginState()) {
                            subscribeAlert();
                        }
                    } else if (returnCode.equals("20020"))
                    {
                        // Passing "ALLOW_DUPLICATION" adds a Continue button that resubmits with
                        // the duplicate flag set.
                        showDuplicateDialog(appInstance.getAppName(), results.getParam("DETAILED_MESSAGE"), "ALLOW_DUPLICATION");
                    }else if(returnCode.equals("40006"))
                    {
                        showViolations(SplitCheckReviewFragment.this, results);
                    }
                    else {
                        ErrorInfo error = getCurrentPage();
                        error.reset();
                        error.message = "Received unsuccessful returnCode: "+ returnCode + " message:" + detailMessage;
                        openPage("handleMessage()", error);
                        String alertMessage = results.getParam("DETAILED_MESSAGE");
                        // A blank or missing detail message falls back to a generic text that
                        // carries the code. Code 500 ends in "(Code 500)".
                        if (alertMessage == null || alertMessage.trim().equals("")) {
                            alertMessage = "The system is currently not available, please try again later. "
                                + "(Code " + returnCode + ")";

                        }
                        showAlert(SplitCheckReviewFragment.this, appInstance.getAppName(), alertMessage,  false, "OK", null, null);

                    }

                }
            } catch (Exception e) {
                // Any exception thrown while handling, including one from showViolations, is
                // reported and answered with a dialog that has only an OK button.
                reportError("handleMessage()",e);
                showDuplicateDialog(appInstance.getAppName(), "The system is not available at this time, please try again later.", "OK");

            }

        }
    }

    /**
     * Builds one map per VIOLATION child with keys level, code and description, then opens
     * ViolationFragment with that list. It runs inside SubmitResultHandler's try block, so
     * anything thrown here ends in that handler's catch.
     */
    public static void showViolations(SplitCheckReviewFragment fragment, SessionState results) {
        List<HashMap<String, String>> violationList = new LinkedList<HashMap<String, String>>();

        String[] from = { "level", "code", "description" };
        String deposit = results.getParam("ALLOWABLE_DEPOSIT");

        boolean scrLevel=false;
        // An ALLOWABLE_DEPOSIT of "Y" in any case turns on the violation screen's acknowledge
        // button.
        if(deposit.equalsIgnoreCase("Y"))
        {
            scrLevel=true;
        }

        Node currentNode = results.getNode("VIOLATIONS");
        @SuppressWarnings("unchecked")
        ArrayList<Node> vog = (ArrayList<Node>) currentNode.getGroup("VIOLATION").getChildren();
        Map<String, String> elementAttr = null;
        for(int i=0;i<vog.size();i++)
        {
            currentNode = vog.get(i);
            HashMap<String, String> violationMap  = new HashMap<>();
            String[] value =new String[3];
            // RULE_LEVEL "S" maps to Severe and "A" to Approval Required, compared in any case.
            // Every other value, including a missing one, maps to Warning.
            if("S".equalsIgnoreCase(currentNode.getAttribute("RULE_LEVEL")))
            {
                value[0] = "Severe";
            }
            else if("A".equalsIgnoreCase(currentNode.getAttribute("RULE_LEVEL")))
            {
                value[0] = "Approval Required";
            }
            else {
                value[0] = "Warning";
            }
            value[1] =  currentNode.getAttribute("RULE_CODE");
            value[2] =  currentNode.getAttribute("RULE_MESSAGE");

            for (int j = 0; j < 3; j++) {
                violationMap.put(from[j], value[j]);

            }
            violationList.add(violationMap);
            PrintStream out = System.out;
        }
        fragment.violationFragment = new ViolationFragment();
        fragment.violationFragment.homeScreen = fragment.homeScreen;
        Mark markListener = fragment.getListeners();
        HashMap<String, List<HashMap<String, String>>> params = new HashMap<>();
        params.put("violationList",violationList);
        ((ScreenIntent) markListener).paramMap = params;
        fragment.violationFragment.violationText="Your request has certain Violations";
        fragment.violationFragment.showAckButton = scrLevel;
        fragment.violationFragment.intentFactory = markListener;
        fragment.violationFragment.checkFragmentRef = fragment;
        fragment.violationFragment.useCheckFragment = true;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        fragment.violationFragment.show(fragmentManager, "ViolationView");

    }

    /**
     * Builds and shows a plain alert. A cancellable alert gets a positive button that hands
     * results to SubmitResultListener and a negative one that cancels. A non-cancellable alert
     * puts its single label in the negative position and uses CancelCheckClickListener.
     */
    public static void showAlert(final SplitCheckReviewFragment fragment, String title, String message, boolean isCancellable,
                                  String positiveButton, String negativeButton, SessionState results) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireActivity());

        alertDialogBuilder.setTitle(title);
        // The fixed amount-mismatch text replaces an empty message only when results is present
        // and its RETURN_CODE is "20026".
        if((results != null) && (results.getParam("RETURN_CODE").equals("20026")) && (message == null || message.equalsIgnoreCase("")))
        {
            message = "The amount you entered does not match the amount on the check. Enter the amount on check to continue";
        }
        alertDialogBuilder.setMessage(message);

        if (isCancellable) {
            alertDialogBuilder.setPositiveButton(positiveButton,new SubmitResultListener(fragment,results));
            alertDialogBuilder.setNegativeButton(negativeButton, new SplitReviewCancelListener(fragment));
        } else {
            alertDialogBuilder.setNegativeButton(positiveButton, new CancelCheckClickListener(fragment));
        }

        alertDialogBuilder.show();
    }

    /**
     * Asks the user to type a check number in a custom layout. An empty message is replaced by a
     * default prompt, and any other message gets a leading newline to separate it from the title.
     */
    public static void showCheckNumberDialog(final SplitCheckReviewFragment fragment, String title, String message, boolean isCancellable,
                                              String positiveButton, String negativeButton, final SessionState results) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.requireActivity());

        LayoutInflater li = LayoutInflater.from(fragment.requireActivity());
        final View promptsView = li.inflate(R.layout.fragment_custom_alert, null);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(title);
        if(message == null || message.equalsIgnoreCase(""))
        {
            message = "\nWe are unable to read the check number from the image. Please enter the check number manually " +
                    "or skip to proceed further without the check number.";
        }
        else
        {
            message = "\n" + message;
        }
        alertDialogBuilder.setMessage(message);

        // The cancellable form cannot be closed by tapping outside or pressing back. Its positive
        // button passes the typed text and results to RetryAmountListener.
        if (isCancellable) {
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(positiveButton, new RetryAmountListener(fragment,userInput,results));
            alertDialogBuilder.setNegativeButton(negativeButton, new ResultDismissListener(fragment));
        } else {
            alertDialogBuilder.setNegativeButton(positiveButton,new ConfirmCancelListener(fragment));
        }
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // AlertDialog.getButton only returns the button after show(), so the positive button is
        // disabled here, after showing. PrimaryFieldWatcher gets the dialog so it can respond as
        // the user types.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        userInput.addTextChangedListener(new PrimaryFieldWatcher(fragment,alertDialog));


    }



    /**
     * Handles the review response. Code "0" stores the review fields and enters the review state,
     * "20007" or "20008" gives a Continue/Cancel alert, "20025" or "20026" asks for the check
     * number, and any other code shows an alert.
     */
    public class ReviewResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();

                SessionState results = (SessionState) msg.obj;
                if (results.isReady()) {
                    ErrorInfo error = results.getListener();
                    openPage("handleMessage()", error);
                    if(error!=null && error.message !=null && error.message.contains("Connection timed out"))
                    {
                        logFeatureAction("RCDDEPTIMOUT","CheckDeposit review failed - Split check deposit","Success","");
                    }
                    // Unlike the deposit path, a ready result here shows its message in an alert
                    // dialog rather than a snackbar.
                    showAlert(SplitCheckReviewFragment.this, appInstance.getAppName(), error.message, false, "OK", null, null);
                } else {
                    String returnCode = results.getParam("RETURN_CODE");
                    String message = results.getParam("MESSAGE");
                    if (returnCode.equals("0")) {
                        // These stored values become the deposit request's CHECK_NUMBER,
                        // ENTERPRISE_ID, ABANUMBER, SESSION_ID and CHECK_ACCOUNT_NUMBER. The
                        // returned images become the strings submitSplits can reuse.
                        check.abaNumber = results.getParam("ABANUMBER");
                        check.enterpriseId = results.getParam("ENTERPRISE_ID");
                        check.checkAccountNumber = results.getParam("CHECK_ACCOUNT_NUMBER");
                        check.amount = results.getParam("CHECK_AMOUNT");
                        check.checkNumber = results.getParam("CHECK_NUMBER");
                        check.sessionId = results.getParam("SESSION_ID");
                        check.cutoffTime= results.getParam("CHECK_PROCESS_CUTOFF_TIME");
                        check.frontImage = results.getParam("FRONT_IMAGE");
                        check.backImage = results.getParam("BACK_IMAGE");
                        showReviewState();
                    } else if (returnCode.equals("20007") || returnCode.equals("20008"))
                    {
                        showAlert(SplitCheckReviewFragment.this, appInstance.getAppName(), results.getParam("DETAILED_MESSAGE"), true, "Continue", "Cancel", results);
                    }
                    else if(returnCode.equals("20025") || returnCode.equals("20026"))
                    {
                        // The prompt text comes from EMPTY_CHK_MESSAGE, and showCheckNumberDialog
                        // supplies a default when it is empty.
                        showCheckNumberDialog(SplitCheckReviewFragment.this, appInstance.getAppName(), results.getParam("EMPTY_CHK_MESSAGE"),  true, "Continue", "Cancel", results);
                    }
                    else {
                        ErrorInfo error = getCurrentPage();
                        error.reset();
                        // The recorded error uses the MESSAGE parameter, while the alert shown to
                        // the user prefers DETAILED_MESSAGE.
                        error.message = "Received unsuccessful returnCode: "+ returnCode + " message:" + message;
                        openPage("handleMessage()", error);
                        String alertMessage = results.getParam("DETAILED_MESSAGE");
                        if (alertMessage == null || alertMessage.trim().equals("")) {
                            alertMessage = "The system is currently not available, please try again later. "
                                + "(Code " + returnCode + ")";

                        }
                        showAlert(SplitCheckReviewFragment.this, appInstance.getAppName(), alertMessage,  false, "OK", null, null);

                    }

                }
            } catch (Exception e) {
                reportError("handleMessage()",e);
                showAlert(SplitCheckReviewFragment.this, appInstance.getAppName(), "The system is currently not available, please try again later.", false, "OK", null, null);
            }

        }
    }

    /**
     * Sends the deposit request using the fields the review stored on check. It is called with
     * false when SUBMIT is tapped and with true from the duplicate dialog's Continue button.
     */
    public void submitSplits(boolean allowduplicate) {
        ErrorInfo error = getCurrentPage();

        Connector connector = createPage("DepositCheckService", error);
        // On a connector error the message is recorded and shown and nothing is sent. finishPage
        // is not called on this path.
        if (error.isError()) {
            openPage("onClick()", error);
            showSnackbar(error.message, getView(), null);
            return;
        }
        showProgress("Verifying...", null);

        ParamMap request = connector.getRequest();
        Map<String, String> parameters = request.map;
        // Splits map to the same numbered keys as in the review request, with indices 0 to 6
        // becoming suffixes 1 to 7.
        for (int i = 0; i < splits.size(); i++) {
            AccountItem accountItem = splits.get(i);
            String accountNumber = accountItem.accountNumber;
            String accountAmount = BundleUtils.cleanAmount(accountItem.amount);
            String reasonCode = accountItem.reason;
            String reasonCodeChar = accountItem.checkType;

            switch (i) {
                case 0:
                    parameters.put("ACCOUNT_1", accountNumber);
                    parameters.put("AMOUNT_1", accountAmount);
                    parameters.put("REASON_CODE_1", reasonCode);
                    parameters.put("REASON_CODE_CHAR_1", reasonCodeChar);
                    break;
                case 1:
                    parameters.put("ACCOUNT_2", accountNumber);
                    parameters.put("AMOUNT_2", accountAmount);
                    parameters.put("REASON_CODE_2", reasonCode);
                    parameters.put("REASON_CODE_CHAR_2", reasonCodeChar);
                    break;
                case 2:
                    parameters.put("ACCOUNT_3", accountNumber);
                    parameters.put("AMOUNT_3", accountAmount);
                    parameters.put("REASON_CODE_3", reasonCode);
                    parameters.put("REASON_CODE_CHAR_3", reasonCodeChar);
                    break;
                case 3:
                    parameters.put("ACCOUNT_4", accountNumber);
                    parameters.put("AMOUNT_4", accountAmount);
                    parameters.put("REASON_CODE_4", reasonCode);
                    parameters.put("REASON_CODE_CHAR_4", reasonCodeChar);
                    break;
                case 4:
                    parameters.put("ACCOUNT_5", accountNumber);
                    parameters.put("AMOUNT_5", accountAmount);
                    parameters.put("REASON_CODE_5", reasonCode);
                    parameters.put("REASON_CODE_CHAR_5", reasonCodeChar);
                    break;
                case 5:
                    parameters.put("ACCOUNT_6", accountNumber);
                    parameters.put("AMOUNT_6", accountAmount);
                    parameters.put("REASON_CODE_6", reasonCode);
                    parameters.put("REASON_CODE_CHAR_6", reasonCodeChar);
                    break;
                case 6:
                    parameters.put("ACCOUNT_7", accountNumber);
                    parameters.put("AMOUNT_7", accountAmount);
                    parameters.put("REASON_CODE_7", reasonCode);
                    parameters.put("REASON_CODE_CHAR_7", reasonCodeChar);
                    break;
            }
        }

        String checkTotalAmount = BundleUtils.cleanAmount(check.totalAmount);

        String enableCheckReceivedDate = ((ScreenController) activity).getBundle().getString("ENABLE_CHECK_RECEIVED_DATE");
        if((enableCheckReceivedDate != null && "true".equalsIgnoreCase(enableCheckReceivedDate)) && (appInstance.getAppName().equals("NetX360")))
        {
            parameters.put("CHECK_RECEIVED_DATE", receivedDate);
        }
        // CHECK_AMOUNT and TOTAL_AMOUNT both carry the cleaned total. The other check fields are
        // the ones ReviewResultHandler stored.
        parameters.put("CHECK_NUMBER", check.checkNumber);
        parameters.put("CHECK_AMOUNT", checkTotalAmount);
        parameters.put("ENTERPRISE_ID", check.enterpriseId);
        parameters.put("ABANUMBER", check.abaNumber);
        parameters.put("SESSION_ID", check.sessionId);
        parameters.put("IQAIMAGE", "true");
        parameters.put("TOTAL_AMOUNT", checkTotalAmount);
        parameters.put("CHECK_ACCOUNT_NUMBER", check.checkAccountNumber);


        if(appInstance.getAppName().equals("NetX360")) {
            String ibdID = ((ScreenController) activity).getBundle().getString("ibdId");
            parameters.put("IBD_ID", ibdID);
            String rrNumber = ((ScreenController) activity).getBundle().getString("rrNum");
            parameters.put("RR_NUM", rrNumber);
        }

        // The duplicate flag is sent only on a resubmission the user confirmed.
        if(allowduplicate){
            parameters.put("ALLOW_DUPLICATION", "true");
        }

        if (check.frontImageBytes != null && check.backImageBytes != null) {
            // Reuse the images returned by the review call when both are present
            if(check.frontImage != null && !check.frontImage.equalsIgnoreCase("") && check.backImage != null && !check.backImage.equalsIgnoreCase("")){
                String frontImageStr = check.frontImage;
                String backImageStr = check.backImage;
                parameters.put("FRONT_IMAGE", frontImageStr);
                parameters.put("BACK_IMAGE", backImageStr);
            }
            else {
                // If the review returned no image strings, the captured bytes are encoded again,
                // just as in the review request.
                String frontImageStr = Base64.encodeToString(check.frontImageBytes, Base64.DEFAULT);
                String backImageStr = Base64.encodeToString(check.backImageBytes, Base64.DEFAULT);
                parameters.put("FRONT_IMAGE", frontImageStr);
                parameters.put("BACK_IMAGE", backImageStr);
            }
        }
        // The response goes to SubmitResultHandler.
        connector.disconnect(request, new SubmitResultHandler());
    }

    /**
     * A product name of "sdk", or one containing "_sdk" or "sdk_", counts as an emulator.
     * "sdk_phone" returns true and "mydevice" returns false. A null product returns false.
     */
    public boolean isEmulator() {
        String product = Build.PRODUCT;

        // Emulator images report an sdk product name
        if(product != null && (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_"))) {
            return true;
        }

        return false;
    }

    /**
     * Handles the alert subscription response. Responses are only parsed when the handler was
     * built with "SubscribeAlertService".
     */
    public class SubscribeAlertHandler extends Handler {

        public String serviceName;

        public SubscribeAlertHandler(String srv) {
            serviceName = srv;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();

                SessionState results = (SessionState) msg.obj;
                // A ready result only has its error recorded. Nothing is shown to the user.
                if (results.isReady()) {
                    ErrorInfo error = results.getListener();
                    openPage("handleMessage()", error);
                } else if ("SubscribeAlertService".equals(serviceName)) {
                    Map<String, String> resultAttributes = new HashMap<String, String>(), masterAc = new HashMap<String, String>();
                    Map<String, String> finalMap = new HashMap<String, String>();
                    Node rootTMXML =results.getNode("RESULTS");
                    String errorcode=rootTMXML.getAttribute("ERROR_CODE");
                    String msgstrng = rootTMXML.getAttribute("MESSAGE");
                    String failureText = rootTMXML.getAttribute("FAILURE");
                    // A FAILURE attribute of "true" in any case shows the MESSAGE attribute in a
                    // Notification dialog. A missing attribute throws, and the catch only logs and
                    // reports it.
                    if(failureText.equalsIgnoreCase("true")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                SplitCheckReviewFragment.this.requireActivity());
                        builder.setTitle("Notification");
                        builder.setMessage(msgstrng);
                        String positiveText = "OK";
                        builder.setPositiveButton(positiveText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        builder.show();
                    }
                }
            } catch (Exception e) {
                Log.e("Exception", "Exception caught", e);
                reportError("handleMessage()",e);
            }
        }
    }

    /**
     * Subscribes the user to check deposit alerts for the first split's account.
     * SubmitResultHandler calls it after a successful deposit.
     */
    public void subscribeAlert() {
        ErrorInfo error = getCurrentPage();
        String userId;
        String ibd;
        String sessionID;

        Connector connector = createPage("SubscribeAlertService", error);
        // A connector error is recorded and a snackbar is shown, and no subscription is sent.
        if (error.isError()) {
            openPage("onClick()", error);
            showSnackbar(null, getView(), null);
            return;
        }

        ParamMap request = connector.getRequest();
        Map<String, String> parameters = request.map;

        // The user, session and IBD values come from the activity bundle under "USER_ID",
        // "SESSION_ID" and "IBD".
        userId = ((ScreenController) activity).getBundle().getString("USER_ID");
        sessionID = ((ScreenController) activity).getBundle().getString("SESSION_ID");
        // This request sets rootName to "POST" and is sent with connector.connect, unlike the two
        // check requests.
        request.rootName = "POST";
        parameters.put("USER_ID", userId);
        ibd = ((ScreenController) activity).getBundle().getString("IBD");
        parameters.put("IBD_ID", ibd );
        parameters.put("PRODUCT_CODE", "NXP" );
        parameters.put("DEVICE_CATEGORY", "AND" );
        parameters.put("SITE_ID", "NT123456" );
        parameters.put("ALERT_CODE", "chkDpst" );
        parameters.put("SUB_STATUS", "S" );
        parameters.put("SESSION_ID", sessionID );
        parameters.put("STATUSCDLIST", "DPX" );
        // firstAccount was set when the review request was built, which has to happen before
        // SUBMIT can be tapped.
        parameters.put("ACCOUNT_NUMBER", firstAccount);
        showProgress("Verifying...", null);

        connector.connect(request, new SubscribeAlertHandler("SubscribeAlertService"));

    }

    /**
     * The flag picks the buttons. "ALLOW_DUPLICATION" adds Continue, which calls
     * submitSplits(true). "OK" replaces the Cancel button with OK, because a builder keeps only
     * the last negative button set. Any other flag leaves only Cancel.
     */
    public void showDuplicateDialog(String title, String message, final String flag) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        if(flag.equalsIgnoreCase("ALLOW_DUPLICATION")){
            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    submitSplits(true);
                }
            });
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();

            }
        });
        if(flag.equalsIgnoreCase("OK")){
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        }

        builder.show();
    }

    /**
     * Formats the picked date with dateFormat, shows it, then reads the shown text back into
     * receivedDate so the field and the field value sent in requests always match.
     */
    public DateTimeListener dateListener =  new DateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            String date1 = dateFormat.format(date);
            dateReceivedText.setText(date1);
            receivedDate = dateReceivedText.getText().toString();
        }
    };




    /**
     * setStyle only affects the dialog if it is called before the dialog is created, which is why
     * it runs in onCreate. It gives the dialog no frame and a light Holo theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,  android.R.style.Theme_Holo_Light);
    }

    /**
     * Assumes the shown dialog is an AlertDialog with both a positive and a negative button, and
     * colors both black.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {

        final AlertDialog dialog = (AlertDialog) dialogInterface;

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
}
