/*
 * Shows a dialog for adding or editing one account note, driven by noteMode ("AddNote" or
 * "EditNote"). The caller must set noteMode, sessionState, noteParams and parentScreen before
 * onCreateView runs. In add mode the user picks a type from a spinner built from the session's
 * indicators. In edit mode the type is fixed and the text is prefilled from noteParams. The dirty
 * flag gates the save action and is raised or cleared by the text watcher and the spinner
 * listener. onResume sizes the window and calls showLoading, which stores the account number in
 * lastAccountNumber. Saving sends a "GetUpdateAccountNotes" request; NoteUpdateHandler checks
 * RETURN_CODE, dismisses the dialog and asks parentScreen to reload.
 */
package app.account;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;

public class EditNoteFragment extends ScreenFragment implements View.OnClickListener, View.OnFocusChangeListener, PageView, View.OnKeyListener, AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    public NavigationAdapter noteTypeAdapter;
    public ArrayList<TextHolder> noteItems;
    public TextView saveTextView;
    public ImageView backButton;
    public String noteMode;
    /**
     * Keys read from noteParams are messageText, messageType, creationDate and notesId; in edit
     * mode messageType and notesId must be present.
     */
    public HashMap<String, String> noteParams = new HashMap<String, String>();
    public Spinner typeSpinner;
    public SessionState sessionState;
    public ArrayList<String> typeLabels;
    public String accountNumber = null;
    public String selectedNoteType;
    /**
     * Holds the note type code sent as MESSAGE_TYPE: "1" Public, "2" Broker-Dealer, "3" Private.
     * It stays null until a type is mapped.
     */
    public String messageTypeCode;
    public String noteContent;
    public TextView dropDownLabel;
    public EditText noteEditText;
    public int selectedIndex = 0;
    public TextView headerText;
    public AccountNotesFragment parentScreen;
    /**
     * This, not accountNumber, is sent as ACCOUNT_NUMBER on save, and it is only filled by
     * showLoading.
     */
    public String lastAccountNumber = null;
    public String scrollKey = "";
    /**
     * The save click is ignored while this is false.
     */
    public Boolean dirty = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.account_edit_note, container, false);
        backButton = (ImageView) rootView.findViewById(R.id.search_navigateback);
        backButton.setOnClickListener(this);
        typeSpinner = (Spinner) rootView.findViewById(R.id.spinnerDropDown);
        typeSpinner.setVisibility(View.VISIBLE);
        dropDownLabel = (TextView) rootView.findViewById(R.id.dropDownText);
        headerText = (TextView) rootView.findViewById(R.id.id_account_header);
        dropDownLabel.setVisibility(View.GONE);

        noteEditText = (EditText) rootView.findViewById(R.id.edit_note);
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the text from the EditText rather than from s, so noteContent always
                // mirrors the field.
                noteContent = noteEditText.getText().toString();
                // enable saving once both a note text and a note type are present
                if(noteContent != null && !noteContent.trim().equals("")){
                    // Both conditions must hold to enable saving; typing with the blank spinner
                    // entry selected leaves dirty unchanged.
                    if(selectedNoteType != null && !selectedNoteType.trim().equals("")) {
                        if (isTablet(getContext())) {
                            saveTextView.setTextColor(getResources().getColor(R.color.color));
                        }
                        // Unlike the other enable paths, this one sets full opacity on tablets as
                        // well, after the tablet colour.
                        saveTextView.setAlpha(1.0f);
                        dirty = true;
                    }
                }

                // an empty note disables saving again
                if (noteContent == null || noteContent.trim().equals("") || noteContent.trim().length() <= 0) {
                    disableSave();
                }
            }
        });


        saveTextView = (TextView) rootView.findViewById(R.id.saveText);
        saveTextView.setOnClickListener(this);
        // sessionState must already be set here; an indicator adds its type only when its value is
        // exactly "true".
        String brokerDealerIndicator = sessionState.getParam("BROKER_DEALER_IND");
        String privateIndicator = sessionState.getParam("PRIVATE_IND");
        String publicIndicator = sessionState.getParam("PUBLIC_IND");
        ArrayList<String> itemstoAdd = new ArrayList<String>();

        if (noteMode.equals("AddNote")) {
            this.headerText.setText("New Note");
            // The leading blank entry makes the spinner start with no type; selecting it gives
            // selectedNoteType "" and disables saving.
            itemstoAdd.add("");
            if (brokerDealerIndicator != null && brokerDealerIndicator.equals("true")) {
                itemstoAdd.add("Broker-Dealer");
            }
            if (publicIndicator != null && publicIndicator.equals("true")) {
                itemstoAdd.add("Public");
            }
            if (privateIndicator != null && privateIndicator.equals("true")) {
                itemstoAdd.add("Private");
            }

        } else if (noteMode.equals("EditNote")) {

            this.headerText.setText("Edit Note");
            String messagetext = noteParams.get("messageText");
            noteEditText.setText(messagetext);

            String messageType = noteParams.get("messageType");
            // "Broker Dealer" with a space is also mapped to "2". An unrecognised type leaves
            // messageTypeCode unchanged, and a missing messageType throws here.
            if (messageType.equals("Public")) {
                this.messageTypeCode = "1";
            } else if (messageType.equals("Broker-Dealer") || messageType.equals("Broker Dealer")) {
                this.messageTypeCode = "2";
            } else if (messageType.equals("Private")) {
                this.messageTypeCode = "3";
            }

            // In edit mode the type cannot change: the spinner is hidden and a plain label shows
            // it.
            this.typeSpinner.setVisibility(View.GONE);
            this.dropDownLabel.setVisibility(View.VISIBLE);
            selectedNoteType = messageType;
            this.dropDownLabel.setText(messageType);
            noteContent = noteEditText.getText().toString();

            if (isTablet(getContext())) {
                saveTextView.setTextColor(getResources().getColor(R.color.color));
            } else {
                saveTextView.setAlpha(1.0f);
            }
            // Edit mode starts dirty, so save works at once even if the text is not touched.
            dirty = true;

        }
        // In edit mode itemstoAdd is still empty, so the spinner adapter gets no entries.
        this.typeLabels=itemstoAdd;
        noteItems = new ArrayList<TextHolder>();
        for (int i = 0; i < typeLabels.size(); i++) {
            String label = typeLabels.get(i);
            noteItems.add(new TextHolder(label));
        }
        noteTypeAdapter = new NavigationAdapter(this.getContext(), noteItems);
        noteTypeAdapter.styler = this;
        typeSpinner = (Spinner) rootView.findViewById(R.id.spinnerDropDown);
        typeSpinner.setAdapter(noteTypeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noteContent = noteEditText.getText().toString();
                // For example, picking "Private" in add mode sets messageTypeCode to "3". With
                // non-blank text, saving is then enabled.
                selectedNoteType = noteItems.get(position).text.toString();
                // Type codes are only derived from the spinner in add mode; edit mode keeps the
                // code mapped from noteParams.
                if (noteMode.equals("AddNote")) {
                    if (selectedNoteType.equals("Public")) {
                        messageTypeCode = "1";
                    } else if (selectedNoteType.equals("Broker-Dealer")) {
                        messageTypeCode = "2";
                    } else if (selectedNoteType.equals("Private")) {
                        messageTypeCode = "3";
                    }
                }

                // Saving needs both a non-blank type and non-blank text; otherwise disableSave
                // clears dirty.
                if (selectedNoteType != null && !selectedNoteType.trim().equals("") && noteContent != null && !noteContent.trim().equals("")) {
                    if (isTablet(getContext())) {
                        saveTextView.setTextColor(getResources().getColor(R.color.color));
                    } else {
                        saveTextView.setAlpha(1.0f);
                    }
                    dirty = true;
                } else {
                    disableSave();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        Window window = getDialog().getWindow();
        // Requested before the dialog content is attached, since requestFeature fails after that
        // point.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        final android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;

        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return rootView;
    }

    /** Dims the save action (the tablet and phone colours differ) and marks nothing to save. */
    private void disableSave() {
        if (!isTablet(getContext())) {
            saveTextView.setTextColor(getResources().getColor(R.color.whiteColor));
            saveTextView.setAlpha(0.6f);
        } else {
            saveTextView.setTextColor(getResources().getColor(R.color.blackColor));
            saveTextView.setAlpha(0.4f);
        }
        // Clearing dirty also makes the save click a no-op until saving is re-enabled.
        dirty = false;
    }

    @Override
    public void showLoading() {

        // The account number comes from the controller's bundle on every resume, not from the
        // fragment's own extras.
        accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        if (accountNumber == null || accountNumber.trim().equals("")) {
            // With no account number the user is prompted, and lastAccountNumber keeps its
            // previous value, possibly null.
            openAnonymousScreen("Please enter Account Number and Proceed", null, null);
            return;
        }
        // After this check lastAccountNumber always equals the current non-blank account number.
        if(lastAccountNumber==null || !lastAccountNumber.trim().equals(accountNumber)){
            lastAccountNumber=accountNumber;
        }

    }


    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // tablets show the dialog with a margin, phones full screen
        if (isTablet(getContext())) {
            // Tablets get a window 300 px narrower and 100 px shorter than the display, for
            // example 1920 by 1200 becomes 1620 by 1100.
            int width = dm.widthPixels - 300;
            int height = dm.heightPixels - 100;
            params.width = width;
            params.height = height;
        } else {
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            params.width = width;
            params.height = height;
        }
        getDialog().getWindow().setAttributes(params);
        super.onResume();
        // showLoading runs after super.onResume on every resume, so a changed account number is
        // picked up when returning to the dialog.
        showLoading();
    }


    @Override
    public void onPageSelected(int position) {
        // Keeps the spinner in step with a page change by selecting the entry at the same
        // position.
        typeSpinner.setSelection(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        final int target = item.getItemId();
        if (target == R.id.action_settings) {
            // The settings action is consumed; every other item is reported as unhandled.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {


        int id = view.getId();
        if (id == R.id.search_navigateback) {
            DialogFragment df = (DialogFragment) getFragmentManager().findFragmentByTag("EditNoteView");
            if (df != null) {
                df.dismiss();
            }
        } else if (id == R.id.saveText) {
            if (dirty) {
                String messageText = noteEditText.getText().toString();
                String messageDate = noteParams.get("creationDate");
                String messageNoteID = noteParams.get("notesId");
                // Maps the mode to the action code: "U" for EditNote, "A" for AddNote and an empty
                // string otherwise.
                String actionCode = noteMode.equals("EditNote") ? "U" : noteMode.equals("AddNote") ? "A" : "";
                ErrorInfo status = getCurrentPage();
                Connector connector = createPage("GetUpdateAccountNotes", status);
                // On a page setup failure the error is reported and a snackbar is shown, and no
                // request is sent.
                if (status.isError()) {
                    openPage("onClick()", status);
                    showSnackbar(null, getView(), null);
                } else {

                    ParamMap request = connector.getRequest();
                    request.map.put("ACCOUNT_NUMBER", lastAccountNumber);
                    // RECORD_TYPE is always "7" and SCROLL_KEY is always the empty scrollKey.
                    request.map.put("RECORD_TYPE", "7");
                    request.map.put("ACTION_CODE", actionCode);
                    request.map.put("MESSAGE_TYPE", messageTypeCode);
                    request.map.put("MESSAGE_TEXT", messageText);
                    request.map.put("SCROLL_KEY", scrollKey);
                    if (noteMode.equals("EditNote")) {

                        // CREATION_DATE is today's date formatted as MM/dd/yyyy, not the stored
                        // creationDate; an empty string is sent if formatting throws.
                        String date = "";
                        try {
                            Date creationDate = new Date();
                            date = dateFormat.format(creationDate);
                        } catch (Exception exp) {

                        }
                        request.map.put("CREATION_DATE", date);
                        // notesId is trimmed before sending, so it must be present in noteParams
                        // for edit mode.
                        messageNoteID = messageNoteID.trim();
                        request.map.put("NOTES_ID", messageNoteID);
                    }
                    showProgress("Verifying...", null);
                    // The reply is processed by NoteUpdateHandler, which finishes the progress
                    // page and checks the outcome.
                    connector.disconnect(request, new NoteUpdateHandler());
                }
            }
        } else if (id == R.id.edit_note) {

            // Tapping the text field re-applies the enable rule, with the same two conditions as
            // the spinner listener.
            if (selectedNoteType != null && !selectedNoteType.trim().equals("") && noteContent != null && !noteContent.trim().equals("")) {
                if (isTablet(getContext())) {
                    saveTextView.setTextColor(getResources().getColor(R.color.color));
                } else {
                    saveTextView.setAlpha(1.0f);
                }
                dirty = true;
            }
        }
    }

    public static boolean isTablet(Context context) {
        // Tablet detection relies only on the isTablet boolean resource, which can differ between
        // resource qualifiers.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets every key event continue to the view's normal handling.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.selectedIndex=position;

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean acceptsEvent(String eventName, String id) {
        // Matching uses id, not eventName, and accepts only the two listed ids.
        if (id.equals("SYSTEM_SCREEN_CHANGED"))
            return true;
        else if (id.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    @Override
    public boolean deliversOnUiThread(String eventName, String id) {
        // Only ACCT_NUM_CHANGED is requested on the UI thread; SYSTEM_SCREEN_CHANGED may arrive on
        // another thread.
        if (id.equals("ACCT_NUM_CHANGED"))
            return true;
        return false;
    }

    @Override
    public void bindNode(String action, String param, Node node) {
        try {
            // Only a screen change is acted on, by logging the new SCREEN_NAME; any exception is
            // logged and swallowed.
            if (param.equals("SYSTEM_SCREEN_CHANGED")) {
                logWarning("eventReceived", "Screen changed to: " +
                        node.getAttribute("SCREEN_NAME"));
            }
        } catch (Exception e) {
            Log.e("Exception", "Exception caught", e);

        }
    }

    @Override
    public void onTextChanged(TextView textView, int startid) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A new watcher is attached each time a tagged view gains focus, so several watchers can
        // run on the same view.
        if (hasFocus && v.getTag() != null) {
            ((TextView) v).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // The check uses the stored noteContent and selectedNoteType, not the new text
                    // in s.
                    if (selectedNoteType != null && !selectedNoteType.trim().equals("") && noteContent != null && !noteContent.trim().equals("")) {
                        if (isTablet(getContext())) {
                            saveTextView.setTextColor(getResources().getColor(R.color.color));
                        } else {
                            saveTextView.setAlpha(1.0f);
                        }
                        dirty = true;
                    }
                }
            });
        }
    }

    public class NoteUpdateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                // The response replaces the sessionState field that onCreateView used to build the
                // type list.
                sessionState = (SessionState) msg.obj;
                // A ready session is treated as a failure here: its listener's error is reported
                // and the dialog stays open.
                if (sessionState.isReady()) {
                    ErrorInfo exception = sessionState.getListener();
                    openPage("handleMessage()", exception);
                    logEvent(exception.message);
                    return;
                }
                String returnCode = sessionState.getParam("RETURN_CODE");
                String message = sessionState.getParam("MESSAGE");
                // Any RETURN_CODE other than "0" becomes a failure carrying the code and message.
                // A missing RETURN_CODE throws and ends in reportError.
                if (!returnCode.equals("0")) {
                    ErrorInfo status = getCurrentPage();
                    status.setFailure();
                    status.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", status);
                    logEvent(message);
                    return;
                }
                // On success the dialog tagged "EditNoteView" is dismissed, and parentScreen,
                // which must be set, reloads only when that dialog is found.
                DialogFragment df = (DialogFragment) getFragmentManager().findFragmentByTag("EditNoteView");
                if (df != null) {
                    df.dismiss();
                    parentScreen.reloadPage();
                }

            } catch (Exception e) {
                reportError("handleMessage()", e);
            }
        }

    }
}
