/*
 * Shows a paged list of notes for the account held in the screen controller's bundle, and opens
 * edit and add dialogs for them. showLoading compares that account with lastAccountNumber and
 * either reloads from the first page or, for the same account with a pending refresh, runs
 * clearState. fetchNotes sends the account, scroll key and a page size of 20 through a Connector,
 * and NotesHandler receives the reply. The handler stores the SessionState in response, updates
 * scrollKey and hasMore, passes the reply to the phone or tablet host view, and refreshes
 * notesGrid. The fragment sets itself as the grid's dataSource and supplies rows through
 * getLinkedRows and getListMaps.
 */
package app.account;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.Connector;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.ui.section.ConfigSectionFragment;
import app.ui.section.SectionConfig;
import com.solteto.nxaccounts.AccountWorkBookView;
import com.solteto.nxaccounts.Tab_AccountWorkBookView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AccountNotesFragment extends ScreenFragment
        implements PageView, View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * showLoading casts this to AccountWorkBookView on phones and to Tab_AccountWorkBookView on
     * tablets, so it must hold the type that matches the device or the cast throws
     * ClassCastException.
     */
    public ScreenFragment hostFragment;
    public ConfigSectionFragment notesGrid = null;// will contain all Notes for this account
    /**
     * Last SessionState received by NotesHandler. getLinkedRows reads its NOTES group, clearState
     * reads ADD_NOTES_IND, and the edit dialogs get it as sessionState. It stays null until the
     * first reply arrives.
     */
    public SessionState response = null;

    /**
     * Rows built by getLinkedRows. reloadPage resets this to null, and onClick indexes it with the
     * row position taken from the edit button's tag.
     */
    public LinkedList<HashMap<String, String>> notes = null;
    public SectionConfig gridConfig = new SectionConfig();

    /**
     * Paging cursor sent as SCROLL_KEY; an empty value asks for the first page, and NotesHandler
     * replaces it with the cursor the reply returns.
     */
    public String scrollKey = "";
    public boolean hasMore = true;

    /**
     * Account whose notes are loaded and the one sent in each request; showLoading compares it
     * with accountNumber to choose between a reload and keeping the current rows.
     */
    public String lastAccountNumber = null;
    public String accountNumber = null;
    /**
     * Set when the host view reports a pending note request; clearState and refreshNotesGrid both
     * reset it to false.
     */
    public Boolean needsRefresh = false;
    public AccountWorkBookView workBookView;
    public Tab_AccountWorkBookView tabWorkBookView;
    public EditNoteFragment editNoteFragment;

    @Override
    public void showLoading() {
        // The activity must implement ScreenController, since the account number is read from its
        // bundle.
        accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        if (!isTablet(getActivity())) {
            workBookView = (AccountWorkBookView) hostFragment;
            if (workBookView != null) {
                // The host's flag is cleared as soon as it is seen, so only one later refresh is
                // triggered per request.
                if (workBookView.newNoteRequested != null && workBookView.newNoteRequested) {
                    workBookView.newNoteRequested = false;
                    needsRefresh = true;
                }
            }
        } else {
            tabWorkBookView = (Tab_AccountWorkBookView) hostFragment;
            if (tabWorkBookView != null) {
                if (tabWorkBookView.notesRequested != null && tabWorkBookView.notesRequested) {
                    tabWorkBookView.notesRequested = false;
                    needsRefresh = true;
                }
            }
        }

        // With a null or blank account number nothing is loaded or changed.
        if (accountNumber != null && !accountNumber.trim().equals("")) {
            // Same account: no request is sent, and clearState runs only when a refresh is pending
            // and a reply already exists.
            if (lastAccountNumber != null && lastAccountNumber.trim().equals(accountNumber)) {
                if ((needsRefresh) && response != null) {
                    clearState();
                }

            } else {
                // A new account is recorded before reloadPage, because fetchNotes sends
                // lastAccountNumber rather than accountNumber.
                lastAccountNumber = accountNumber;
                homeScreen = "AccountNotesView";
                reloadPage();

            }
        }
    }

    @Override
    public void reloadPage() {
        appInstance.restart();
        scrollKey = "";
        notes = null;

        // Load-more is turned off while the first page is requested; refreshNotesGrid sets it
        // again from hasMore once the reply arrives.
        if (notesGrid != null) {
            notesGrid.loadMoreEnabled = false;
        }

        fetchNotes();

        // This runs right after the request is sent and before any reply, so the grid reopens at
        // the top of the new list.
        gridConfig.scrollPosition = 0;
    }

    public void fetchNotes() {
        // If the page's ErrorInfo already reports an error, it is shown with a snackbar and no
        // request is sent.
        ErrorInfo response = getCurrentPage();
        Connector connector = createPage("GetAccountNotes", response);
        if (response.isError()) {
            openPage("onClick()", response);
            showSnackbar(null, getView(), null);
            return;
        }

        // Pass these as parameters when you call connector
        ParamMap params = connector.getRequest();
        // lastAccountNumber must already be set by showLoading. MAX_ITEMS limits each page to 20
        // notes, and SCROLL_KEY picks the page.
        params.map.put("ACCOUNT_NUMBER", lastAccountNumber);
        params.map.put("RECORD_TYPE", "7");
        params.map.put("SCROLL_KEY", scrollKey);
        params.map.put("MAX_ITEMS", "20");

        // finishPage at the start of NotesHandler ends this progress indicator on every reply
        // path.
        showProgress("Verifying...", null);
        // The request goes to connector.disconnect with a new NotesHandler, which gets the reply
        // as a Message.
        connector.disconnect(params, new NotesHandler());
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * called fetchNotes.
     */
    public class NotesHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                finishPage();
                // Cleared first, so if parsing throws before the next step the cursor stays empty.
                scrollKey = "";

                response = (SessionState) msg.obj;
                // When isReady() is true, the listener's ErrorInfo is shown and the reply is not
                // parsed further.
                if (response.isReady()) {
                    ErrorInfo errorData = response.getListener();
                    openPage("handleMessage()", errorData);
                    showSnackbar(null, getView(), null);
                    return;
                }

                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                String type = response.getParam("TAP_RETURN_CODE");

                // A non-blank cursor means more pages: hasMore is true. A null or blank one
                // becomes "" with hasMore false, which disables load-more on the next refresh.
                scrollKey = response.getParam("SCROLL_KEY");
                if (scrollKey != null && !scrollKey.trim().isEmpty()) {
                    hasMore = true;
                } else {
                    scrollKey = "";
                    hasMore = false;
                }

                // A code other than "0" produces a message such as "Received unsuccessful
                // returnCode: 5 message:..."; a snackbar follows unless TAP_RETURN_CODE is "1". A
                // null RETURN_CODE throws here and ends in reportError.
                if (!returnCode.equals("0")) {
                    ErrorInfo errorData = getCurrentPage();
                    errorData.reset();
                    errorData.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;
                    openPage("handleMessage()", errorData);
                    if (type != null && type.equals("1")) {

                        if (!type.equals("1")) {
                            if (!isTablet(getActivity())) {
                                workBookView.setNotesInfo(response);
                            } else {
                                tabWorkBookView.updateAccountData(response);
                            }

                            if (needsRefresh) {
                                clearState();
                            }

                            refreshNotesGrid();
                        }
                    } else {

                        showSnackbar(null, getView(), null);
                    }
                } else {//success
                    // On success the host view for the device gets the reply first, then a pending
                    // add-note dialog opens, and then the grid is rebuilt or refreshed.
                    if (!isTablet(getActivity())) {
                        workBookView.setNotesInfo(response);
                    } else {
                        tabWorkBookView.updateAccountData(response);
                    }

                    if (needsRefresh) {
                        clearState();
                    }

                    refreshNotesGrid();
                }
            } catch (Exception ex) {
                // Every exception in reply handling is reported here instead of leaving the
                // Handler.
                reportError("handleMessage()", ex);
            }
        }
    }

    // Returns the note rows built from the last response
    @Override
    public LinkedList<HashMap<String, String>> getLinkedRows() {
        // Create set of rows of data - for storing each row in table.

        if (notes == null) {
            // Rows are appended to the existing list; only reloadPage empties it by setting notes
            // to null.
            notes = new LinkedList<>();
        }
        if (response != null) {
            // Keys are paired with messageData by index, so both arrays must keep the same order
            // and length.
            String[] noteFields = {"editDelInd", "notesId", "messageType", "messageText", "creationDate", "expirationDate",};

            ArrayList<Node> messageRecordList = (ArrayList<Node>) response.getGroup("NOTES").getChildren();
            for (int i = 0; i < messageRecordList.size(); i++) {
                Node Notes_Node = messageRecordList.get(i);
                HashMap<String, String> rowData = new HashMap<>();
                // EXPIRATION_DATE that is null or equal to "1/1/1900" (case ignored) becomes "";
                // any other value v becomes "Expires: " + v.
                String[] messageData = new String[]{
                        Notes_Node.getAttribute("EDIT_DEL_IND"),
                        Notes_Node.getAttribute("NOTES_ID"),
                        Notes_Node.getAttribute("MESSAGE_TYPE"),
                        Notes_Node.getAttribute("MESSAGE_TEXT"),
                        Notes_Node.getAttribute("CREATION_DATE"),
                        (Notes_Node.getAttribute("EXPIRATION_DATE")) != null && !Notes_Node.getAttribute("EXPIRATION_DATE").equalsIgnoreCase("1/1/1900")
                                ? "Expires: " + Notes_Node.getAttribute("EXPIRATION_DATE") : "",
                };

                for (int j = 0; j < noteFields.length; j++) {
                    rowData.put(noteFields[j], messageData[j]);
                }
                notes.add(rowData);
            }
        }
        return notes;
    }

    @Override
    public void onIndexChanged(int itemsVisibleIndex) {
        // A page is requested only while hasMore is true. hasMore is then set false, so further
        // index changes send nothing until NotesHandler sets it again from the reply's cursor.
        if (!hasMore) {
            return;
        }

        fetchNotes();
        hasMore = false;
    }

    @Override
    public List<HashMap<Integer, String>> getListMaps() {
        // Maps each note to row view ids. String.valueOf turns a missing value into the text
        // "null", and the edit button is shown only when editDelInd is exactly "true".
        List<HashMap<Integer, String>> noteMaps = new ArrayList<>();

        HashMap<Integer, String> map;
        for (HashMap<String, String> note : notes) {
            map = new HashMap<>();
            String messageText = String.valueOf(note.get("messageText"));
            map.put(ViewIds.id_messageType, String.valueOf(note.get("messageType")));
            map.put(ViewIds.id_messageText, String.valueOf(note.get("messageText")));
            map.put(ViewIds.id_expiration_date, String.valueOf(note.get("expirationDate")));

            if (String.valueOf(note.get("editDelInd")).equals("true")) {
                map.put(ViewIds.id_edit_button, "setVisibilityON");
            } else {
                map.put(ViewIds.id_edit_button, "setVisibilityOFF");
            }

            noteMaps.add(map);
        }
        return noteMaps;
    }

    /**
     * Creates the notesGrid if it does not exist yet, otherwise refreshes it.
     */
    public void refreshNotesGrid() {
        needsRefresh = false;
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The current first visible row is saved into gridConfig so a refreshed grid can keep its
        // position.
        int scrollPos = 0;
        if (notesGrid != null) {
            scrollPos = notesGrid.firstVisibleItem;
            gridConfig.scrollPosition = scrollPos;
        }
        Bundle gridData = new Bundle();
        gridData.putBoolean("enablePullToRefresh", true);
        // Load-more is enabled only while a non-blank cursor exists.
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            gridData.putBoolean("enableLoadMore", true);
        }
        gridConfig.rowLayout = R.layout.account_notes_row_view;
        gridConfig.dataSource = this;

        // First call: a grid is built from gridConfig and placed into the container by a fragment
        // transaction.
        if (notesGrid == null) {

            // Create grid with initial data from gridConfig and also enable loadMore if necessary
            notesGrid = new ConfigSectionFragment(gridConfig, gridData);
            notesGrid.stickyEnabled = true;
            notesGrid.dividerEnabled = true;

            // The device check overrides the divider set just above: tablets get no divider and
            // phones get one.
            if (isTablet(getActivity())) {
                notesGrid.dividerEnabled = false;
            } else {
                notesGrid.dividerEnabled = true;
            }
            notesGrid.setArguments(notesGrid.arguments);
            //New fragment replaces the container which holds the notesGrid fragment
            ft.replace(ViewIds.id_accountNotesGridContainer, notesGrid, null);
            ft.commit();
        } else {

            notesGrid.dividerEnabled = true;
            if (isTablet(getActivity())) {
                notesGrid.dividerEnabled = false;
            } else {
                notesGrid.dividerEnabled = true;
            }
            // hasMore is assigned to loadMoreEnabled and then tested: more pages lead to
            // refresh(), and the last page leads to reloadSections().
            if (notesGrid.loadMoreEnabled = hasMore) {
                scrollPos = gridConfig.scrollPosition;
                notesGrid.refresh();
            } else {
                notesGrid.reloadSections();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Each call builds a new grid and replaces the container's content, so notesGrid always
        // points at the newest grid.
        View layout = inflater.inflate(R.layout.accounts_notes_view, container, false);

        // getFragmentManager is used here, unlike the dialogs in onClick, which use the child
        // fragment manager.
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        int scrollPos = 0;
        if (notesGrid != null) {
            scrollPos = notesGrid.firstVisibleItem;
            gridConfig.scrollPosition = scrollPos;
        }
        Bundle gridData = new Bundle();
        gridData.putBoolean("enablePullToRefresh", true);
        if (scrollKey != null && scrollKey.trim().length() > 0) {
            gridData.putBoolean("enableLoadMore", true);
        }
        gridConfig.rowLayout = R.layout.account_notes_row_view;
        gridConfig.dataSource = this;

        // Create grid with initial data from gridConfig and also enable loadMore if necessary
        notesGrid = new ConfigSectionFragment(gridConfig, gridData);
        notesGrid.dividerEnabled = true;
        if (isTablet(getActivity())) {
            notesGrid.dividerEnabled = false;
        } else {
            notesGrid.dividerEnabled = true;
        }
        notesGrid.stickyEnabled = true;
        notesGrid.setArguments(notesGrid.arguments);
        ft.replace(ViewIds.id_accountNotesGridContainer, notesGrid, null);
        ft.commit();
        // Return the newly created view and its subviews
        return layout;
    }


    @Override
    public void onClick(View v) {
        String item;
        int selectedId = v.getId();
        // The edit button's tag holds the row index as a decimal string; for example "2" selects
        // the third entry of notes.
        item = (String) v.getTag();
        appInstance.restart();

        if (selectedId == ViewIds.id_edit_button) {
            if (item != null && notes.get(Integer.parseInt(item)) != null) {

                editNoteFragment = new EditNoteFragment();
                editNoteFragment.homeScreen = homeScreen;
                FragmentManager fm = getChildFragmentManager();
                editNoteFragment.parentScreen = this;
                // On phones the dialog is frameless with a full Holo Light theme; tablets keep the
                // default dialog style.
                if (!isTablet(getActivity())) {
                    editNoteFragment.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
                }
                editNoteFragment.sessionState = response;
                editNoteFragment.noteParams = notes.get(Integer.parseInt(item));
                editNoteFragment.noteMode = "EditNote";
                editNoteFragment.show(fm, "EditNoteView");
            }

        } else if (selectedId == ViewIds.id_add_button) {

            // Add mode passes no noteParams, only the last reply as sessionState.
            editNoteFragment = new EditNoteFragment();
            editNoteFragment.homeScreen = homeScreen;
            FragmentManager fm = getChildFragmentManager();
            editNoteFragment.parentScreen = this;
            if (!isTablet(getActivity())) {
                editNoteFragment.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
            }
            editNoteFragment.sessionState = response;
            editNoteFragment.noteMode = "AddNote";
            editNoteFragment.show(fm, "EditNoteView");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    @Override
    public void clearState() {
        // Callers check that response is non-null first. The add-note dialog opens only when
        // ADD_NOTES_IND is exactly "true".
        needsRefresh = false;

        if ("true".equals(response.getParam("ADD_NOTES_IND"))) {
            editNoteFragment = new EditNoteFragment();
            editNoteFragment.homeScreen = homeScreen;
            FragmentManager fm = getChildFragmentManager();
            editNoteFragment.parentScreen = this;
            if (!isTablet(getActivity())) {
                editNoteFragment.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
            }
            editNoteFragment.sessionState = response;
            editNoteFragment.noteMode = "AddNote";
            editNoteFragment.show(fm, "EditNoteView");
        }
    }

    /**
     * Reads a boolean resource; every phone or tablet branch in this class depends on it.
     */
    public static boolean isTablet(Context context) {
        // You having xml entry like <bool name="isTablet">false</bool>
        return context.getResources().getBoolean(ResourceIds.isTablet);
    }
}
