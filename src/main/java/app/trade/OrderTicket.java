/*
 * Runs an equity order ticket: it checks the account, loads trade defaults, builds the entry form
 * from a JSON template chosen by order side and trading view, and turns entries into order
 * requests. showLoading starts the chain; the getTradeDefault reply fills accountInfo, then
 * loadSideTemplate and parseJsonSections lead to rebuildFormLayout. Spinner, text, switch and
 * checkbox listeners write into the shared orderFields map, which submitEquityOrder validates and
 * sends for review. The review reply goes through showTradeReview, whose label/value pairs are
 * kept in defaultValues and sent by reset() as the order. With readOnly set, an existing order
 * from buyToCoverMap is changed.
 */
package app.trade;

import androidx.fragment.app.FragmentManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.text.InputType;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.search.ui.DateTimeListener;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;
import com.solteto.nxtrade.Tab_Trade_WorkBookView;
import com.solteto.nxtrade.Trade_WorkBookView;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equity order entry screen.
 */
public class OrderTicket extends ScreenFragment implements PageView,
        View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
        public boolean isSubmitted;
        /**
         * While true, the getTradeDefault reply reapplies the side using optionsMap, and
         * applyQuoteDetails prefills Quantity for Sell From Position. applyQuoteDetails, every
         * side tap and Clear set it back to false.
         */
        public boolean buyToCoverPending;
        /**
         * Short-sale disclaimer text taken from the getTradeDefault reply (SELL_SHORT_DISCLAIMER);
         * showDisclosure puts it in the sell-short section of confirmDialog when tradeType is Sell
         * Short.
         */
        public String returnFlag;
        /**
         * Last SessionState handed to updateFunds, loadDefaults, updateQuote or handleViolations;
         * each of them overwrites it, so it only reflects the most recent of those replies.
         */
        public SessionState response;
        /**
         * Approval code, key value and document location are read from a violation reply in
         * handleViolations. reset() sends them with the next order and then sets all three to
         * null; submitEquityOrder also clears the first two before each review.
         */
        public String orderApprCode;
        /**
         * Set only by a successful GetQuoteForStockTrade reply; the quote icon opens the quote
         * dialog only while this holds RETURN_CODE "0".
         */
        public SessionState quoteResponse;
        public String keyValue;
        /**
         * ACCOUNT nodes from the VerifyAccountService reply; AccountHandler reads only the first
         * node.
         */
        public ArrayList<Node> accounts;
        public String violationTopDisplay;
        public String docLocation;
        /**
         * Going by onCreateView, accountLabel, priceLabel and quantityLabel are the Sell From
         * Position, Sell Not In Account and Sell Short tabs; highlightTradeTab colours and wires
         * them with buyTab and buyToCoverTab.
         */
        public TextView accountLabel;
        public TextView priceLabel;
        public TextView quantityLabel;
        /**
         * Created anew by showSymbolSearch for each search, with this ticket as host.
         */
        public SymbolSearchFragment symbolSearchFragment;
        public TextView dateLabel;
        /**
         * highlightTradeTab re-enables the second tab of tabWorkBookView on tablets and of
         * workBookView on phones, and skips whichever is null.
         */
        public Tab_Trade_WorkBookView tabWorkBookView;
        public TextView buyTab;
        public Trade_WorkBookView workBookView;
        /**
         * Symbol field of the Fund Detail cell, captured by createCardView; updateQuote writes the
         * quoted symbol into it and a failed quote clears it.
         */
        public TextView editSymbolText;
        public TextView changeLabel;
        public TextView estimatedCostLabel;
        /**
         * Entries for the phone side spinner, one per name in dropDownNames in the order BUY, BUY
         * TO COVER, SELL FROM POSITION, SELL NOT IN ACCOUNT, SELL SHORT. These positions must
         * match the index switch in onCreateView and the setSelection calls in loadSideTemplate.
         */
        public ArrayList<TextHolder> dropDownItems;
        public TextView idLabel;
        public NavigationAdapter dropDownAdapter;
        public TextView asOfDateLabel;
        public ArrayList<String> dropDownNames;
        public CheckBox doNotIncreaseCheckBox;
        public Spinner dropDownSpinner;
        public CheckBox doNotReduceCheckBox;
        /**
         * TradeReviewFragment built fresh by showTradeReview; it is dismissed when violations
         * arrive or when the send succeeds.
         */
        public TradeReviewFragment orderProgressDialog;
        public CheckBox allOrNoneCheckBox;
        public CheckBox nextDayCheckBox;
        public CheckBox notHeldCheckBox;
        public CheckBox cashSettleCheckBox;
        public TextView availableFundsLabel;
        public View divider;
        public TextView asOfDateLabel2;
        /**
         * Last tagged field that gained focus; onFocusChange casts the focused view to EditText,
         * so only text fields should carry this listener.
         */
        public EditText currentEdit;
        /**
         * Weak-keyed set of views that already have a TextWatcher, so each field gets one watcher;
         * views dropped by a rebuild do not stay referenced from here.
         */
        public final Set<View> watchedEdits = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        public TextView buyToCoverTab;
        public ImageView helpIcon;
        public boolean clearRequested;
        public TextView cancelButton;
        /**
         * Set by every side tap. Sell Short and Sell Not In Account submissions demand a Location
         * only while it is true; a failed check clears it, so the next submit goes through without
         * Location.
         */
        public boolean hasPendingChanges;
        public TextView cancelButton2;
        public TextView clearButton;
        public Button submitButton;
        public Node clientEntitlement2;
        public String accountCategoryCode;
        public DisclosurePopup disclosureFragment;
        /**
         * Disclaimer dialog built once in onCreateView; showDisclosure loads HTML into its
         * disclaimerWebView, anchors it to the right and shows it.
         */
        public Dialog confirmDialog;
        /**
         * StopOrderDisclosureInd of the client entitlement; when it is "false" and the bundle's
         * Disclosure flag is not "true", choosing a Stop order fetches the disclosure text.
         */
        public String disclosureAccepted;
        public WebView disclaimerWebView;
        public String disclosureText;
        public ImageView logoImage;
        /**
         * When a failed quote arrives while this is true, the Fund Detail entry is blanked and the
         * flag cleared; while false, an invalid-symbol reply opens the symbol search instead.
         */
        public boolean fundDetailPending;
        /**
         * Reset to false on each rebuild; set only on tablets when the Add'I Desk Routes cell is
         * built hidden and IS_OATS_ENTITLED is "true". showTradeReview then adds Desk Route 1 and
         * 2 rows.
         */
        public boolean deskRoutingEnabled;
        /**
         * Set when the Approved By cell is shown; it makes submitEquityOrder ask about approval
         * for a Sell Short without an approver, and widens Discretion Exercised after the rebuild.
         */
        public boolean approvalPrompt;
        /**
         * Root trading panel found as equityradingview in onCreateView; AccountHandler hides it
         * for pending-close, closed and 529 accounts and shows it otherwise.
         */
        public RelativeLayout buyToCoverPanel;
        /**
         * Outer container that rebuildFormLayout empties and refills; each child is one row with
         * id row index plus 50.
         */
        public LinearLayout cellContainer;
        /**
         * MyClientEntitlement node read from the controller bundle in onCreateView; only its
         * StopOrderDisclosureInd attribute is used here.
         */
        public Node clientEntitlement;
        /**
         * Set by loadSideTemplate on phones while editing or read-only, because its own
         * dropDownSpinner.setSelection makes the spinner report a selection; the next side action
         * consumes and clears it instead of reloading the form.
         */
        public boolean ignoreClick;
        /**
         * Outcome of the client-side validation in submitEquityOrder; the ReviewEquityOrder
         * request goes out only while it is true. It is assigned only when autoValidate is "true".
         */
        public boolean isLoading;
        /**
         * accountNumber is the account the ticket is loaded for, accountNumber2 the one just read
         * from the bundle in showLoading. When they match, showLoading reselects Buy instead of
         * reloading funds and defaults.
         */
        public String accountNumber = null;
        public String accountNumber2 = null;
        /**
         * Becomes "continue" when the user accepts a price-check warning (return code 1004); the
         * next submit then sends PRICE_CHECK_INDICATOR "false" once and clears it.
         */
        public String continueAction = null;
        /**
         * Estimated value for the short review layouts: ESTIMATED_TOTAL_COST from the review
         * reply, or an empty string when Order Type is Stop-Limit.
         */
        public String cancelAction = null;
        /**
         * Review text for Discretion Exercised: "YES" for a stored "Y", "NO" for "N"; any other
         * stored value keeps the previous text.
         */
        public String discretionExercised = null;
        /**
         * Duration shown on the review: the Duration field, with "-" and DURATION_DATE appended
         * when a date is set and the value has no dash yet.
         */
        public String duration = null;
        /**
         * Only the value "true" runs the client-side checks in submitEquityOrder; with any other
         * value isLoading keeps its previous value.
         */
        public String autoValidate = "true";
        /**
         * Display labels of the checked Additional Order Data boxes, keyed and valued by the same
         * label; showTradeReview joins the values with commas.
         */
        public Map<String, String> additionalData = new HashMap<String, String>();
        /**
         * Value of the controller's getName(), used as the prefix of the fetchPrice URL.
         */
        public String baseUrl = null;
        /**
         * Symbol (or cusip when no symbol) last chosen in applyQuoteDetails; it is sent as SYMBOL
         * in the quote request and as id in fetchPrice.
         */
        public String fundsDetail = null;
        /**
         * Body of the last fetchPrice reply, reset to null at the start of each call and left null
         * on any failure.
         */
        public String capacityCode = null;
        /**
         * "NO" or "YES", sent as LOCATION_WARNING_DISPLAYED. It turns "YES" once the
         * missing-location warning has been shown, so a resubmission passes; loadSideTemplate puts
         * it back to "NO".
         */
        public String allOrNoneFlag = "NO";
        /**
         * "YES" while a Good-Till-Date duration date is awaited: the Duration date label is then
         * shown on rebuild and a GenerateDateTime reply fills the Duration cell instead of IBD
         * Order Receipt. Both date replies set it back to "NO".
         */
        public String commissionFlag = "NO";
        /**
         * Parsed template: one list per row, each holding a string map per field; index 0 is the
         * symbol row.
         */
        public List<List> parsedSections = null;
        /**
         * Points at this ticket from onCreateView on; rebuildFormLayout registers it on every
         * field, so a rebuild before onCreateView would register null listeners.
         */
        public OrderTicket changeListener = null;

        // Quick Access map structures and related lookups
        public Map<String, String> cellValues = new HashMap<String, String>();
        /**
         * Field name mapped to the id of its row, row index plus 50; every field in one row gets
         * the same id, e.g. all fields of row 3 map to 53.
         */
        public Map<String, Integer> cellIds = new HashMap<String, Integer>();
        /**
         * The order being built, keyed by field titles and request keys; loadSideTemplate replaces
         * it with an empty map on each template load.
         */
        public Map<String, String> orderFields = new HashMap<String, String>();
        /**
         * Replaced by loadSideTemplate; showTradeReview reads deskCode1 and deskCode2 from it, and
         * reset() blanks the OATS date fields while it is empty.
         */
        public Map<String, String> deskCodes = new HashMap<String, String>();
        /**
         * Holds the symbol typed in the symbol field under "symbol"; onFocusChange compares
         * against it so an unchanged symbol does not requery the quote.
         */
        public HashMap<String, String> fieldHistory = new HashMap<String, String>();
        /**
         * Null until loadDefaults; holds trade defaults and root attributes. Template choice,
         * field visibility and default selections read TRADING_VIEW, IS_PAS_USER, IS_OATS_ENTITLED
         * and the codes named by each field's defaultValue.
         */
        public Map<String, String> accountInfo = null;
        /**
         * Side whose template is loaded, in the spinner's upper-case form such as "BUY";
         * loadSideTemplate compares requested sides with it.
         */
        public String orderSide = "BUY";
        public SellFromPositionFragment confirmFragment = null;
        /**
         * Side as chosen by the user: a tab's text, a spinner label such as "SELL SHORT", or
         * orderSide in change mode; branches compare it case-insensitively.
         */
        public String orderAction = "BUY";
        /**
         * Display form of the side, such as "Buy To Cover", sent as TRADE_TYPE with commission and
         * review requests.
         */
        public String tradeType = "Buy";
        public ViolationFragment violationDialog = null;
        /**
         * One quote dialog instance reused on each quote-icon tap, filled with quoteResponse
         * before it is shown.
         */
        public SymbolQuoteFragment quoteFragment = new SymbolQuoteFragment();
        /**
         * Replaced with a new instance on every side tap, Clear and Cancel, so desk routes entered
         * for one order do not carry into the next; the desk-routes link shows it.
         */
        public DeskRouteFragment defaultValuesParser = new DeskRouteFragment();
        public String securityType = "equity";
        /**
         * Set when showLoading loads a new account; loadSideTemplate reloads the template while it
         * is true even when the side has not changed.
         */
        public boolean defaultsLoaded = false;
        /**
         * Shared pattern for IBD Order Receipt values; submitEquityOrder splits them at the space,
         * "/" and ":", so stored receipts must keep this shape.
         */
        public SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm:ss");
        /**
         * Review labels mapped to their shown values, built by showTradeReview without the desk
         * route rows; reset() copies them into orderFields, so showTradeReview must run first.
         */
        public Map<String, String> defaultValues = null;
        /**
         * SYMBOL_NAME from the review reply; reset() sends it as SYMBOL, and in change mode also
         * as SYMBOL_NAME.
         */
        public String lastAction = null;
        /**
         * Position quantity text from the position picker, shown as Available Quantity.
         */
        public String lastResult = null;
        /**
         * History map handed to applyQuoteDetails when the getTradeDefault reply finds
         * buyToCoverPending set.
         */
        public HashMap optionsMap = null;
        /**
         * Change mode: fields are filled from the stored order detail, side controls and the
         * symbol cell are locked, and ChangeEquityOrder is called instead of the new-order
         * services.
         */
        public boolean readOnly = false;
        /**
         * In change mode holds the existing order's SessionState under "OrderDetail";
         * populateField, applyQuoteDetails, createCardView and submitEquityOrder read it.
         */
        public HashMap buyToCoverMap = null;
        /**
         * Set by loadDefaults; side taps, Clear and submit return at once until it is true.
         */
        public boolean defaultsLoaded2 = false;

        /**
         * Shows the chosen date and time in the "IBD Order Receipt" cell and stores it.
         */
        public DateTimeListener receiptTimeCallback = new DateTimeListener() {

            @Override
            public void onDateTimeSet(Date objDateTime) {
                // Uses the shared MM/dd/yyyy HH:mm:ss pattern, the shape submitEquityOrder later
                // splits into the IBD_DATE_* request fields.
                String timeStamp = timeStampFormat.format(objDateTime);

                // getCellLayout unboxes the row id from cellIds, so the IBD Order Receipt field
                // must be in the loaded template when the picker reports.
                LinearLayout myLayout = getCellLayout("IBD Order Receipt");
                TextView timeStampLabel = (TextView) myLayout
                        .findViewById(ResourceIds.timeStampLabel);
                timeStampLabel.setText(timeStamp);

                // The label only displays the stamp; this put is what the order request reads.
                orderFields.put("IBD Order Receipt", timeStamp);
            }
        };

        /**
         * Shows the chosen date in the "Duration" cell and stores it as DURATION_DATE.
         */
        public DateTimeListener durationDateCallback = new DateTimeListener() {

            @Override
            public void onDateTimeSet(Date objDateTime) {
                // Date only: Duration dates use MM/dd/yyyy, the same pattern handleAction parses
                // when it reopens the picker on an existing date.
                SimpleDateFormat mTimeStampFormat = new SimpleDateFormat(
                        "MM/dd/yyyy");
                String timeStamp = mTimeStampFormat.format(objDateTime);

                LinearLayout myLayout = getCellLayout("Duration");
                TextView generateTimeStampLabel = (TextView) myLayout
                        .findViewById(ResourceIds.generateTimeStampLabel);
                generateTimeStampLabel.setText(timeStamp);

                generateTimeStampLabel.setTextColor(Color.BLACK);

                // Kept apart from the Duration choice; showTradeReview appends it to the duration
                // after a dash.
                orderFields.put("DURATION_DATE", timeStamp);

            }
        };

          /**
         * Shows the available funds and their as-of date.
         * 
         * @param objSessionState
         */
        public static void updateFunds(OrderTicket ticket,
                SessionState objSessionState) {

            // Stores the reply as the ticket's current response, then copies FUNDS_VALUE and
            // AS_OF_DATE into the header labels exactly as received.
            ticket.response = objSessionState;

            String fundsValue = ticket.response
                    .getParam("FUNDS_VALUE");
            String asOfDate = ticket.response
                    .getParam("AS_OF_DATE");

            ticket.availableFundsLabel.setText(fundsValue);
            ticket.asOfDateLabel2.setText(asOfDate);
        }
        
        /**
         * TRADE_DEFAULT_LIST list of values used as starting values.
         */
        public static void loadDefaults(OrderTicket ticket,SessionState objSessionState) {
            // Runs on the getTradeDefault reply and prepares everything the form build needs from
            // accountInfo.
            ticket.response = objSessionState;
            
            // A new map each time, so defaults from an earlier account do not carry over;
            // defaultsLoaded2 then unlocks side taps, Clear and submit.
            ticket.accountInfo = new HashMap<String, String>();
            ticket.defaultsLoaded2 = true;
            
            ArrayList<Node> defaultUserValues = (ArrayList<Node>) ticket.response
                    .getGroup("TRADE_DEFAULT_LIST").getChildren();
            // Each TRADE_DEFAULT_LIST node is a PARAMETER_CODE and PARAMETER_VALUE pair;
            // createCardView and applySavedValue later look values up by code, e.g. a non-empty
            // AON value checks All Or None.
            for (int i = 0; i < defaultUserValues.size(); i++) {
                Node forms = defaultUserValues.get(i);
                // ADDIN entries are keyed by their value
                if (forms.getAttribute("PARAMETER_CODE").equalsIgnoreCase("ADDIN")) {
                    ticket.accountInfo.put(forms.getAttribute("PARAMETER_VALUE"), forms.getAttribute("PARAMETER_VALUE"));
                } else {
                    ticket.accountInfo.put(forms.getAttribute("PARAMETER_CODE"), forms.getAttribute("PARAMETER_VALUE"));
                }
            }
            // The IS_RIA_USER value is stored as both key and value, e.g. "true" under "true".
            ticket.accountInfo.put(ticket.response.getParam("IS_RIA_USER"), ticket.response.getParam("IS_RIA_USER"));
            
            // Root attributes are copied last, so a root attribute replaces a list entry with the
            // same key; later lookups such as TRADING_VIEW read this merged map.
            Map<String, String> rootAttributes = ticket.response.getRoot().getAttributes();
            Iterator<Map.Entry<String, String>> it = rootAttributes.entrySet().iterator();
            
            while (it.hasNext()) {
                Map.Entry<String, String> pairs = it.next();
                String key = pairs.getKey();
                String value = pairs.getValue();
                ticket.accountInfo.put(key, value);
            }
            if (ticket.accountInfo.size() > 0) {
                // loadSideTemplate returns null when the side is unchanged and neither forceReload
                // nor defaultsLoaded is set; parseJsonSections ignores null, leaving the current
                // form.
                String template = ticket.loadSideTemplate(ticket.orderSide);
                ticket.parseJsonSections(template);
            } else {
                ticket.logEvent("Unable to load Default values NetX360 unavailable");
            }
            // Load the quote for a pending quote detail request
            if (ticket.readOnly && ticket.buyToCoverMap != null) {

                // With buyToCoverMap set, applyQuoteDetails takes the symbol and transaction from
                // its OrderDetail rather than from the history map passed here.
                ticket.applyQuoteDetails(ticket.buyToCoverMap, "QuoteDetail");

            }
      }
        
        /**
         * SYMBOL list of quotes values.
         */
        public static void updateQuote(OrderTicket ticket,SessionState objSessionState) {
            // Fills the symbol cell's labels from the quote reply; the loop writes the same labels
            // for each SYMBOL node, so the last node is what stays shown.
            ticket.response = objSessionState;
            
            ArrayList<Node> symbolList = (ArrayList<Node>) ticket.response
                    .getGroup("SYMBOL").getChildren();
            String timeFormat = ticket.response.getParam("QUOTE_DAY_TIME_STR_FORMATTED");
            for (int i = 0; i < symbolList.size(); i++) {
                Node node = symbolList.get(i);
                String symbolId = node.getAttribute("SYMBOL_ID");

                String buyValue = node.getAttribute("LAST");
                String last = buyValue;
                String idValue = node.getAttribute("ID");
                String change = node.getAttribute("CHANGE");

                String exchangeCode = node.getAttribute("EXCHANGE_CD");

                ticket.editSymbolText.setText(symbolId);
                ticket.estimatedCostLabel.setText("$" + last);
                ticket.idLabel.setText(idValue);
                // "No Chg" is shown grey as is; a leading "-" is shown red in brackets, e.g.
                // "-0.25" becomes "(-0.25)"; any other change is green in brackets.
                if ("No Chg".equalsIgnoreCase(change)) {
                    ticket.changeLabel.setTextColor(Color.parseColor("#757575"));

                    ticket.changeLabel.setText(change);
                } else {
                    if (change.startsWith("-")) {
                        ticket.changeLabel.setTextColor(Color.RED);

                        ticket.changeLabel.setText("(" + change + ")");
                    } else {
                        ticket.changeLabel.setTextColor(Color.GREEN);

                        ticket.changeLabel.setText("(" + change + ")");
                    }
                }

                ticket.asOfDateLabel.setText(timeFormat);
            }
        }
                
                /**
         * Display any errors returned from the order submission.
         */
        public void handleViolations(SessionState objSessionState) {
            // Reads the codes reset() must echo on the next send, then opens the violation dialog
            // only for return codes 1, 2 and 3.
            response = objSessionState;
            String returnCode = response.getParam("RETURN_CODE");

            keyValue = response.getParam("KEY_VALUE");
            orderApprCode = response.getParam("ORDER_APPR_CODE");

            docLocation = response
                    .getParam("DOC_LOCATION");
            violationTopDisplay = response
                    .getParam("VIOLATION_TOP_DISPLAY");

            if ((returnCode != null)
                    && (returnCode.equals("1") || returnCode.equals("2") || returnCode
                    .equals("3"))) {

                // Return code "3" opens the violation view read-only.
                boolean displayCancelOnly = returnCode.equals("3");
                // Each violation becomes a map keyed violationType and violationMsg, filled by
                // walking columns and objects in step, so both arrays must keep the same order.
                LinkedList<HashMap<String, String>> list = new LinkedList<HashMap<String, String>>();

                String violationType = "violationType";
                String violationMsg = "violationMsg";

                String[] columns = new String[] { violationType, violationMsg };
                ArrayList<Node> forms = (ArrayList<Node>) response
                        .getGroup("VIOLATION").getChildren();
                HashMap<String, String> row = new HashMap<String, String>();
                for (int k = 0; k < forms.size(); ++k) {
                    Node node = forms.get(k);

                    HashMap<String, String> map = new HashMap<String, String>();

                    String[] objects = { node.getAttribute("VIOLATION_TYPE"),
                            node.getAttribute("VIOLATION_MSG") };

                    for (int i = 0; i < columns.length; i++) {
                        map.put(columns[i], objects[i]);
                    }

                    list.add(map);
                }

                // The review dialog is closed first so the violation dialog replaces it.
                if (orderProgressDialog != null) {
                    orderProgressDialog.dismiss();
                }
                violationDialog = new ViolationFragment();
                violationDialog.homeScreen = homeScreen;
                Mark intent = getListeners();
                // The dialog receives the list, the whole reply and the key value and approval
                // code through the ScreenIntent's paramMap; the TAG extra names the view.
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("code", "Equity");
                data.put("list", list);
                data.put("response", response);
                data.put("keyValue", keyValue);
                data.put("apprCode", orderApprCode);
                data.put("violationType", violationTopDisplay);

                ScreenIntent screenIntent = ((ScreenIntent) intent);
                screenIntent.paramMap = data;
                screenIntent.putExtra("TAG", "ViolationView");

                FragmentManager manager = getFragmentManager();

                ViolationFragment xxxScreen = violationDialog;
                xxxScreen.intentFactory = intent;
                // equityTicket lets the violation dialog reach back to this ticket, e.g. to run
                // reset() again with the stored codes.
                xxxScreen.equityTicket = this;
                xxxScreen.productType = "Equity";
                if (displayCancelOnly)
                    xxxScreen.isViewOnly = true;
                violationDialog.show(manager, "ViolationView");
            }
      }    




    /**
     * Rebuilds the form from parsedSections: row 0 becomes the symbol cell, every other row a
     * horizontal strip of cells configured by fieldType, each row getting id index plus 50.
     * Listeners point at changeListener, so onCreateView must have set it, and accountInfo must be
     * loaded for the visibility rules.
     */
    public void rebuildFormLayout() {
        if (this.cellContainer != null) {
            this.cellContainer.removeAllViews();
            this.cellContainer = null;
        }
        // Cleared here and set again only while building the desk routes cell, so it always
        // matches the current template.
        this.deskRoutingEnabled = false;
        this.cellContainer = (LinearLayout) getActivity().findViewById(ResourceIds.equityTradeViewContainer1);
        for (int i = 0; i < this.parsedSections.size(); i++) {
            LinearLayout cellContainer;
            TextView timestampLabel;
            List sectionFields = this.parsedSections.get(i);
            if (i != 0) {
                cellContainer = new LinearLayout(getActivity());
                cellContainer.setBackgroundColor(Color.WHITE);
                cellContainer.setOrientation(LinearLayout.HORIZONTAL);
                cellContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Every row after the first uses the cell divider background; a header field (type
                // 4) replaces it.
                cellContainer.setBackground(getActivity().getResources().getDrawable(R.drawable.tradecell_divider));
                for (int fieldIdx = 0; fieldIdx < sectionFields.size(); fieldIdx++) {
                    HashMap field = (HashMap) sectionFields.get(fieldIdx);
                    // Templates spell the key "filedName"; the title doubles as view tag,
                    // orderFields key and cellIds key.
                    String tag = String.valueOf(field.get("filedName"));
                    View fieldLayout = createCardView(tag);
                    fieldLayout.setTag(tag);
                    // The Additional Order Data card is added as built by createCardView and skips
                    // the title and type handling.
                    if (tag.equalsIgnoreCase("Additional Order Data")) {
                        cellContainer.addView(fieldLayout);
                    } else {
                        EditText textField;
                        String fieldName = String.valueOf(field.get("filedName"));
                        ((TextView) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitle)).setText(fieldName);
                        // fieldType must be a numeric string; a missing or non-numeric value
                        // throws NumberFormatException and stops the build.
                        int fieldType = Integer.parseInt((String) field.get("fieldType"));
                        // All fields in row i share the id i + 50, matching setId on the row
                        // below; getCellLayout therefore returns the row, not the single cell.
                        this.cellIds.put(fieldName, Integer.valueOf(i + 50));
                        // Types: 0 text entry, 1 spinner, 2 switch, 3 receipt time with zone, 4
                        // section header, 5 commission amount, 6 plain value label, 7 available
                        // quantity, 8 desk routes link; anything else is an empty spinner.
                        switch (fieldType) {
                            case 0:
                                LinearLayout contentLayout = (LinearLayout) fieldLayout.findViewById(ResourceIds.leftContentView);
                                contentLayout.getLayoutParams();
                                contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                textField = (EditText) fieldLayout.findViewById(ResourceIds.tradeCellLeftTextField);
                                // 524289 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_FLAG_NO_SUGGESTIONS
                                // (524288). The branches below replace it with 2
                                // (TYPE_CLASS_NUMBER) for whole quantities, or with 8194 (2 plus
                                // the decimal flag 8192) for percents and prices.
                                textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                if (fieldName.equalsIgnoreCase("Quantity")) {
                                    textField.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    if (!isTablet(getActivity())) {
                                        textField.setHint("Enter Quantity");
                                        textField.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Split IP 1 #") || fieldName.equalsIgnoreCase("Split IP 2 #")) {
                                    if (!isTablet(getActivity())) {
                                        textField.setHint("Enter IP #");
                                        textField.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Split IP 1 %") || fieldName.equalsIgnoreCase("Split IP 2 %")) {
                                    textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    if (!isTablet(getActivity())) {
                                        textField.setHint("Enter %");
                                        textField.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Limit Price") || fieldName.equalsIgnoreCase("Stop Price")) {
                                    textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                    if (!isTablet(getActivity())) {
                                        textField.setHint("Enter Price");
                                        textField.setHintTextColor(Color.parseColor("#d3d3d3"));
                                    }
                                } else if (fieldName.equalsIgnoreCase("Location") && !isTablet(getActivity())) {
                                    textField.setHint("Enter Location");
                                    textField.setHintTextColor(Color.parseColor("#d3d3d3"));
                                }
                                // The tag is the key under which the TextWatcher from
                                // onFocusChange stores typed text in orderFields.
                                textField.setTag(fieldName);
                                textField.setVisibility(View.VISIBLE);
                                textField.setSingleLine(true);
                                textField.setOnFocusChangeListener(this.changeListener);
                                // SoftInputTouchListener receives the ticket and the field on
                                // touch.
                                textField.setOnTouchListener(new SoftInputTouchListener(this, textField));
                                // In change mode the field is filled from the order detail; both
                                // paths end the case the same way.
                                if (this.readOnly) {
                                    populateField(textField);
                                    break;
                                }
                                break;
                            case 1:
                                Spinner leftSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                leftSpinner.setTag(fieldName);
                                leftSpinner.setVisibility(View.VISIBLE);
                                // arrayFrontend holds the JSON list of display labels and
                                // arrayBackend the matching codes; parseJsonPairs maps them in
                                // cellValues and returns the labels for the adapter.
                                String[] mappings = new String[]{(String) field.get("arrayFrontend"), (String) field.get("arrayBackend")};
                                List<String> spinnerData = parseJsonPairs(mappings);
                                ArrayAdapter dataAdapter = new ArrayAdapter<>(getActivity(), 17367048, spinnerData);
                                dataAdapter.setDropDownViewResource(17367049);
                                leftSpinner.setPopupBackgroundResource(R.drawable.white_background);
                                leftSpinner.setAdapter(dataAdapter);
                                leftSpinner.setOnItemSelectedListener(this.changeListener);
                                // defaultValue names the accountInfo key holding the preset; null
                                // or "no" means no preset, and change mode then fills the spinner
                                // from the order detail.
                                String classication = (String) field.get("defaultValue");
                                if (classication == null || classication.equalsIgnoreCase("no")) {
                                    if (this.readOnly) {
                                        populateField(leftSpinner);
                                    }
                                } else {
                                    applySavedValue(leftSpinner, classication);
                                }
                                // Each spinner cell hides its date label and drops DURATION_DATE,
                                // so a rebuild clears any duration date chosen earlier.
                                timestampLabel = (TextView) fieldLayout.findViewById(ResourceIds.generateTimeStampLabel);
                                timestampLabel.setVisibility(View.GONE);
                                this.orderFields.remove("DURATION_DATE");
                                timestampLabel.setOnClickListener(this);
                                timestampLabel.setMinimumWidth(80);
                                // On phones the date label leaves the title row and is pinned to
                                // the cell's end inside the relative layout.
                                if (!isTablet(getActivity())) {
                                    ((LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitleLayout)).removeView(timestampLabel);
                                    RelativeLayout mainView = (RelativeLayout) fieldLayout.findViewById(ResourceIds.relativeLayout);
                                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    params1.addRule(RelativeLayout.ALIGN_PARENT_END);
                                    timestampLabel.setLayoutParams(params1);
                                    mainView.addView(timestampLabel);
                                    leftSpinner.setMinimumWidth(40);
                                }
                                // While a duration date is awaited, the label is shown again.
                                if (this.commissionFlag.equalsIgnoreCase("YES")) {
                                    timestampLabel.setVisibility(View.VISIBLE);
                                    timestampLabel.setTextColor(Color.BLACK);
                                }
                                timestampLabel.setTag(fieldName);
                                break;
                            case 2:
                                SwitchCompat leftSwitch = (SwitchCompat) fieldLayout.findViewById(ResourceIds.tradeCellLeftSwitch);
                                leftSwitch.setVisibility(View.VISIBLE);
                                leftSwitch.setTag(fieldName);
                                leftSwitch.setOnClickListener(this.changeListener);
                                // The switch's current state is written before the change listener
                                // is attached, so orderFields holds "true" or "false" for every
                                // switch even if the user never touches it.
                                String autoCom = (String) field.get("defaultValue");
                                Boolean switchSatus = Boolean.valueOf(leftSwitch.isChecked());
                                String fieldName2 = String.valueOf(leftSwitch.getTag());
                                this.orderFields.put(fieldName2, switchSatus.booleanValue() ? "true" : "false");
                                leftSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, leftSwitch));
                                // A preset other than "no" wins; only without one does change mode
                                // fill the switch from the order detail.
                                if (autoCom != null && !autoCom.equalsIgnoreCase("no")) {
                                    applySavedValue(leftSwitch, autoCom);
                                    break;
                                }
                                if (this.readOnly) {
                                    populateField(leftSwitch);
                                }
                                break;
                            case 3:
                                TextView timeStampLabel = (TextView) fieldLayout.findViewById(ResourceIds.timeStampLabel);
                                timeStampLabel.setVisibility(View.VISIBLE);
                                timeStampLabel.setTag(fieldName);
                                timeStampLabel.setOnClickListener(this);
                                if ("IBD Order Receipt".equalsIgnoreCase(fieldName)) {
                                    timeStampLabel.setHint("MM/DD/YYYY HH:MM:SS");
                                    timeStampLabel.setHintTextColor(Color.parseColor("#d3d3d3"));
                                }
                                Spinner zoneSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                // The zone spinner stores under IBD_TIME_ZONE, the key
                                // submitEquityOrder requires when a receipt time is set;
                                // onItemSelected maps it back to the receipt row.
                                zoneSpinner.setTag("IBD_TIME_ZONE");
                                zoneSpinner.setVisibility(View.VISIBLE);
                                zoneSpinner.setOnItemSelectedListener(this.changeListener);
                                String[] timeZoneMappings = new String[]{(String) field.get("arrayFrontend"), (String) field.get("arrayBackend")};
                                List<String> timeZone = parseJsonPairs(timeZoneMappings);
                                ArrayAdapter zoneAdapter = new ArrayAdapter<>(getActivity(), 17367048, timeZone);
                                zoneAdapter.setDropDownViewResource(17367049);
                                zoneSpinner.setAdapter(zoneAdapter);
                                TextView generateTimeStampLabel = (TextView) fieldLayout.findViewById(ResourceIds.generateTimeStampLabel);
                                generateTimeStampLabel.setVisibility(View.VISIBLE);
                                generateTimeStampLabel.setTag(fieldName);
                                // Tapping this label asks the server for a time through
                                // handleAction.
                                generateTimeStampLabel.setOnClickListener(this);
                                break;
                            case 4:
                                LinearLayout titleContainer = (LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitleLayout);
                                titleContainer.getLayoutParams();
                                // A header cell is 150 pixels high with weight 3 and hides its
                                // content area, leaving only the title.
                                titleContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150, 3.0f));
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tradecell_top_divider);
                                titleContainer.setBackground(drawable);
                                fieldLayout.setBackground(drawable);
                                cellContainer.setBackground(drawable);
                                TextView fieldTitle = (TextView) fieldLayout.findViewById(ResourceIds.tradeCellLeftTitle);
                                ViewGroup.LayoutParams fieldTitleParams = fieldTitle.getLayoutParams();
                                fieldTitleParams.height = 150;
                                fieldTitle.setLayoutParams(fieldTitleParams);
                                fieldTitle.setTextColor(Color.BLACK);
                                fieldTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                fieldTitle.setBackground(drawable);
                                ((LinearLayout) fieldLayout.findViewById(ResourceIds.tradeCellLeftContentLayout)).setVisibility(View.GONE);
                                break;
                            case 5:
                                LinearLayout ele = (LinearLayout) fieldLayout.findViewById(ResourceIds.leftContentView);
                                ele.getLayoutParams();
                                // A fixed 180 by 60 box for the commission amount.
                                ele.setLayoutParams(new RelativeLayout.LayoutParams(180, 60));
                                textField = (EditText) fieldLayout.findViewById(ResourceIds.tradeCellLeftTextField);
                                textField.setVisibility(View.VISIBLE);
                                textField.setOnFocusChangeListener(this.changeListener);
                                textField.setSingleLine(true);
                                textField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                textField.setTag(fieldName);
                                textField.setText("");
                                if (isTablet(getActivity()) && fieldName.equalsIgnoreCase("$")) {
                                    textField.setPadding(0, 25, 0, 0);
                                }
                                // The Calculate label sends GetStockOrderComm through
                                // handleAction.
                                TextView commissionLabel = (TextView) fieldLayout.findViewById(ResourceIds.calculateCommissionLabel);
                                commissionLabel.setVisibility(View.VISIBLE);
                                commissionLabel.setTag(fieldName);
                                commissionLabel.setOnClickListener(this);
                                commissionLabel.setText("Calculate");
                                if (this.readOnly) {
                                    populateField(textField);
                                    break;
                                }
                                break;
                            case 6:
                                TextView sharesValueLabel = (TextView) fieldLayout.findViewById(ResourceIds.calculateCommissionLabel);
                                // On Sell Not In Account the Account Type is fixed to Cash, both
                                // on screen and in orderFields.
                                if (this.orderAction.equalsIgnoreCase("Sell Not In Account") && fieldName.equalsIgnoreCase("Account Type")) {
                                    sharesValueLabel.setText("Cash");
                                    sharesValueLabel.setTextColor(Color.BLACK);
                                    RelativeLayout.LayoutParams aTypeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    aTypeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    sharesValueLabel.setLayoutParams(aTypeParams);
                                    this.orderFields.put("Account Type", "Cash");
                                }
                                sharesValueLabel.setVisibility(View.VISIBLE);
                                sharesValueLabel.setTag(fieldName);
                                sharesValueLabel.setTextColor(Color.BLACK);
                                break;
                            case 7:
                                TextView sharesAvailableLabel = (TextView) fieldLayout.findViewById(ResourceIds.availableQuantityLabel);
                                sharesAvailableLabel.setVisibility(View.VISIBLE);
                                sharesAvailableLabel.setTag(fieldName);
                                sharesAvailableLabel.setTextColor(Color.BLACK);
                                break;
                            // The link opens the desk routes dialog: handleAction reacts to clicks
                            // on availableQuantityLabel, which only this case wires.
                            case 8:
                                TextView reviewFieldLabel = (TextView) fieldLayout.findViewById(ResourceIds.reviewFieldLabel);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                reviewFieldLabel.setPadding(10, 0, 10, 0);
                                reviewFieldLabel.setMaxLines(2);
                                reviewFieldLabel.setLayoutParams(params);
                                reviewFieldLabel.setVisibility(View.VISIBLE);
                                reviewFieldLabel.setTag(fieldName);
                                TextView tradeStatusEMailLabel = (TextView) fieldLayout.findViewById(ResourceIds.availableQuantityLabel);
                                tradeStatusEMailLabel.setText("Additional Desk Routes");
                                tradeStatusEMailLabel.setTextColor(Color.parseColor("#0091ea"));
                                tradeStatusEMailLabel.setPadding(10, 0, 0, 0);
                                tradeStatusEMailLabel.setMaxLines(2);
                                tradeStatusEMailLabel.setVisibility(View.VISIBLE);
                                tradeStatusEMailLabel.setTag(fieldName);
                                tradeStatusEMailLabel.setOnClickListener(this);
                                break;
                            default:
                                Spinner rightSpinner = (Spinner) fieldLayout.findViewById(ResourceIds.tradeCellLeftSpinner);
                                rightSpinner.setVisibility(View.VISIBLE);
                                rightSpinner.setTag(fieldName);
                                rightSpinner.setOnItemSelectedListener(this.changeListener);
                                break;
                        }
                        // Cells share the row equally with weight 1; a lone cell gets a 0.5 to 2.5
                        // split between its title and field.
                        fieldLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                        if (sectionFields.size() == 1) {
                            setColumnWeights(fieldLayout, 0.5f, 2.5f);
                        }

                        // Fields marked visibility "0" are hidden unless one of the two rules
                        // below shows them.
                        if (String.valueOf(field.get("visibility")).equalsIgnoreCase("0")) {
                            // Approved By is shown only when TRADING_VIEW is neither "BD" nor "Non
                            // Fiduciary" and IS_PAS_USER is present and equals "false". accountInfo
                            // must hold TRADING_VIEW, or this line throws.
                            if (tag.equalsIgnoreCase("Approved By")) {
                                if ((!this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD") && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary"))
                                        && this.accountInfo.get("IS_PAS_USER") != null
                                        && this.accountInfo.get("IS_PAS_USER").equalsIgnoreCase("false")) {
                                    fieldLayout.setVisibility(View.VISIBLE);
                                    setColumnWeights(fieldLayout, 1.0f, 2.0f);
                                    this.approvalPrompt = true;
                                } else {
                                    fieldLayout.setVisibility(View.GONE);
                                    View firstCell = cellContainer.getChildAt(0);
                                    setColumnWeights(firstCell, 0.5f, 2.5f);
                                }
                            } else if (isTablet(getActivity()) && tag.equalsIgnoreCase("Add'I Desk Routes")) {
                                if (this.accountInfo.get("IS_OATS_ENTITLED").equalsIgnoreCase("true")) {
                                    this.deskRoutingEnabled = true;
                                    fieldLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                fieldLayout.setVisibility(View.GONE);
                                View cellTemp = cellContainer.getChildAt(0);
                                if (cellTemp != null && cellTemp.getVisibility() == View.VISIBLE) {
                                    setColumnWeights(cellTemp, 0.5f, 2.5f);
                                }
                            }
                        }
                        cellContainer.addView(fieldLayout);
                    }
                }
            } else {
                // The first row holds the symbol cell.
                cellContainer = new LinearLayout(getActivity());
                cellContainer.setBackgroundColor(Color.WHITE);
                cellContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                cellContainer.setWeightSum(2.0f);
                cellContainer.setLayoutParams(cellParams);
                // With i equal to 0 this reads the first field of row 0, the symbol field.
                String labelValue = String.valueOf(((HashMap) sectionFields.get(i)).get("filedName"));
                View inputLayout = createCardView(labelValue);
                // The Fund Detail field is titled Symbol on screen.
                if ("Fund Detail".equalsIgnoreCase(labelValue)) {
                    ((TextView) inputLayout.findViewById(ResourceIds.tradeCellLeftTitle)).setText("Symbol");
                }
                EditText symbolTextField = (EditText) inputLayout.findViewById(ResourceIds.editSymbol);
                if (!isTablet(getActivity())) {
                    symbolTextField.setHint("Enter Symbol");
                    symbolTextField.setHintTextColor(Color.parseColor("#d3d3d3"));
                }
                symbolTextField.setTag(labelValue);
                symbolTextField.setVisibility(View.VISIBLE);
                // Losing focus with a new symbol triggers a quote through onFocusChange; Enter
                // does the same through onKey.
                symbolTextField.setOnFocusChangeListener(this.changeListener);
                symbolTextField.setOnKeyListener(this);
                ImageView symbolSearch = (ImageView) inputLayout.findViewById(ResourceIds.symbolSearchBtn);
                symbolSearch.setOnClickListener(this);
                if (this.readOnly) {
                    // INVISIBLE, not GONE, so the hidden icons keep their space and the symbol row
                    // keeps its layout in read-only mode.
                    symbolSearch.setVisibility(View.INVISIBLE);
                    symbolTextField.setEnabled(false);
                }
                ImageView quoteIcon = (ImageView) inputLayout.findViewById(ResourceIds.getQuoteIcon);
                quoteIcon.setOnClickListener(this);
                if (this.readOnly) {
                    quoteIcon.setVisibility(View.INVISIBLE);
                }
                // The detail icon starts hidden in every mode.
                ImageView symbolDetailIcon = (ImageView) inputLayout.findViewById(ResourceIds.symbolDetailIcon);
                symbolDetailIcon.setOnClickListener(this);
                symbolDetailIcon.setVisibility(View.INVISIBLE);
                inputLayout.setTag(labelValue);
                cellContainer.addView(inputLayout);
            }
            // This id is what cellIds stores for every field of the row.
            cellContainer.setId(i + 50);
            this.cellContainer.addView(cellContainer);
        }
        // Once the Approved By cell is shown, the Discretion Exercised cell found in that row is
        // set to the 1 to 2 split.
        if (this.approvalPrompt) {
            View editText = getActivity().findViewById(this.cellIds.get("Approved By").intValue()).findViewWithTag("Discretion Exercised");
            if (editText != null) {
                setColumnWeights(editText, 1.0f, 2.0f);
            }
        }
    }

    @Override
    public void reloadPage() {
        // Restarts the app session, rereads the account from the bundle and refreshes the funds
        // only; defaults and form stay as they are.
        this.appInstance.restart();
        this.accountNumber = ((ScreenController) this.activity).getBundle().getString("accountNumber");
        requestFundsToTrade();
    }

	
	/**
	 * Last disclosure HTML received; later disclaimer taps show it without another request.
	 */
	public String confirmText;
    public boolean modifyCompleted;
    public TextView summaryText;
    public TextView messageText;
    public TextView titleText;
    public String accountTitle = null;
    public String selectedSymbol = null;
    public String orderReference = null;
    public String confirmationFlag = "NO";
    public HashMap resultMap = null;
	
	/**
	 * Central click dispatcher, called from onClick with the tapped TextView's text and from the
	 * side spinner with a side label. Side branches rebuild the form, and the rest open pickers
	 * and dialogs or send requests.
	 */
	public void handleAction(int id, String actionCommand, View view) {
		appInstance.restart();

    	// Each side tab first waits for defaults, then consumes one pending ignoreClick, and does
    	// nothing in change mode.
    	if (id == R.id.eqtBuy) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    	    	
    		// orderAction gets the tab's text; loadSideTemplate compares it with orderSide
    		// ignoring case, so tapping the side already loaded reloads only when forceReload or
    		// defaultsLoaded is set.
    		orderAction = actionCommand;
    		tradeType = "Buy";
			defaultValuesParser = new DeskRouteFragment();
    		buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
    		hasPendingChanges = true;
    	} else if(id == R.id.eqtBuyToCover) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Buy To Cover";
    		defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
   		 	// Buy To Cover also opens the position picker under BuyToCoverView to choose the
   		 	// position being covered.
   		 	showConfirmDialog("BuyToCoverView");
    	} else if (id == R.id.eqtSellFromPosition) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell";
			defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
   		 	// Sell From Position opens the same picker under SellFromPositionView.
   		 	showConfirmDialog("SellFromPositionView");
    	} else if (id == R.id.eqtSellNotInAccount) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell Not in Account";
    		defaultValuesParser = new DeskRouteFragment();
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
   		 	hasPendingChanges = true;
    	} else if (id == R.id.eqtSellShort) {
    		if (!defaultsLoaded2) return;
			 
    		if (ignoreClick) {
    			ignoreClick = false;
    			return;
    		}
			
    		if (readOnly) return;
    		
    		orderAction = actionCommand;
   		 	tradeType = "Sell Short";
    		defaultValuesParser = new DeskRouteFragment();
   		 	hasPendingChanges = true;
   		 	buyToCoverPending = false;
    		parseJsonSections(loadSideTemplate(orderAction));
    	} else if (id == R.id.eqtClear) {	 
    		if (!defaultsLoaded2) return;
    		clearRequested = true;
	   		 buyToCoverPending = false;
			 ignoreClick = false;
			 readOnly = false;
			 parseJsonSections(loadSideTemplate(orderSide));

			 defaultValuesParser = new DeskRouteFragment();
    	} else if (id == R.id.eqtCancel) {
    		// Cancel goes back and drops any desk routes entered.
    		super.handleBackPress();
			defaultValuesParser = new DeskRouteFragment();
    	} else if (id == R.id.eqtReviewBtn) {
    		submitEquityOrder();
    	} else if (id == R.id.tradeCellLeftSwitch) {
    		// A direct tap on a switch records its new state, as SwitchCheckedListener also does.
    		boolean isChecked = ((SwitchCompat) view).isChecked();
    		String cellTag = String.valueOf(view.getTag());
    		this.orderFields.put(cellTag, isChecked ? "true" : "false");
    	} else if (id == R.id.symbolSearchBtn) {
    		// For position sides the search icon opens the position picker instead of a free
    		// symbol search.
    		if (orderAction.equalsIgnoreCase("SELL FROM POSITION")) {
    			showConfirmDialog("SellFromPositionView");
    		} else if (orderAction.equalsIgnoreCase("BUY TO COVER")){
    			showConfirmDialog("BuyToCoverView");
    		} else {
    			showSymbolSearch(this.orderFields.get("Fund Detail"));
    		}
    	} else if (id == R.id.getQuoteIcon) {
    		// Focus is cleared first so a pending symbol change triggers its quote through
    		// onFocusChange.
    		editSymbolText.clearFocus();
    			String fundDetail = orderFields.get("Fund Detail");
    			if(fundDetail != null && !fundDetail.trim().equals("")) {
    				quoteFragment.homeScreen = this.homeScreen;
    				quoteFragment.assetType = this.securityType;
    				FragmentManager fm = getFragmentManager();
    				if(!isTablet(getActivity())) {
    					// frameless dialog with the light Holo theme on phones
    					quoteFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    				}
    				// The dialog opens only when the last quote reply succeeded; otherwise the tap
    				// does nothing.
    				if(quoteResponse != null && quoteResponse.getParam("RETURN_CODE").equals("0")) {
    					quoteFragment.quoteData = quoteResponse;
    					quoteFragment.show(fm, "EquitySymbolQuoteView");
    				}
    			}
    	} else if (id == R.id.timeStampLabel){
    		String stampDate = ((TextView) getCellLayout("IBD Order Receipt").findViewById(R.id.timeStampLabel)).getText().toString();
    		// An empty receipt opens the picker with no start date; otherwise the text is parsed
    		// and the picker opens on it.
    		if(stampDate == null || stampDate.equalsIgnoreCase("")){
    			SlideDateTimePicker dialog = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
        		dialog.listener = dateListener;
        		dialog.initialDate = null;
        		dialog.minDate = null;
        		dialog.maxDate = null;
        		// is24HourView is assigned twice; the later true is what the picker gets, as in
        		// the other picker setups.
        		dialog.is24HourView = false;
        		dialog.is24HourView = true;
        		dialog.isCancellable = false;
        		dialog.themeResId = 0;
        		dialog.indicatorColor = 0;
        		dialog.show();	
    		} else {
    			try {
		    		Date date = timeStampFormat.parse(stampDate);
					SlideDateTimePicker dialog = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
		    		dialog.listener = dateListener;
		    		dialog.initialDate = null;
		    		dialog.minDate = null;
		    		dialog.maxDate = null;
		    		dialog.is24HourView = false;
		    		dialog.is24HourView = true;
		    		dialog.isCancellable = false;
		    		dialog.themeResId = 0;
		    		dialog.indicatorColor = 0;
		    		dialog.showWithDate(date);
				} catch (ParseException e) {
					// an unreadable time stamp opens no picker
				}
    		}
    	} else if (id == R.id.calculateCommissionLabel) {
    		// Commission needs CORR_NUM from accountInfo and then, in this order, an amount,
    		// commission type, order type, the prices that type needs, account type, quantity and
    		// symbol; the first missing item is logged and the request is not sent.
    		ErrorInfo errInfo = this.getCurrentPage();
    		Connector myConn = createPage("GetStockOrderComm", errInfo);
    		  String msg = null;
    			if (errInfo.isError()) {
    				openPage("onClick()", errInfo);
    				msg = errInfo.message;
    				logEvent(msg);
    			} else {
    				ParamMap paramInfo = myConn.getRequest();
    				
    				paramInfo.map.put("ACCOUNT_NUMBER", this.accountNumber);
    				paramInfo.map.put("SOURCE_OVERRIDE", "3");
    				paramInfo.map.put("TRADE_TYPE", tradeType);
    				
    				
    				if (accountInfo.get("CORR_NUM") != null && !accountInfo.get("CORR_NUM").equalsIgnoreCase("")) {
    					
    					paramInfo.map.put("CORR_NUM", accountInfo.get("CORR_NUM"));
						
						if(this.orderFields.get("$") != null && !this.orderFields.get("$").equalsIgnoreCase("")) {
							// The amount is read from the "$" field itself, not from orderFields.
							EditText commission = ((EditText) getActivity().findViewById(cellIds.get("$")).findViewWithTag("$").findViewById(R.id.tradeCellLeftTextField));
	    					commission.setPadding(0, 10, 0, 0);
	    					commission.getText();
	    					if(commission.getText().length() > 0) {
	    						paramInfo.map.put("COMMISSION", String.valueOf(commission.getText()));
	    						String.valueOf(commission.getText());
	    					}
							
							if (this.orderFields.get("Commission") != null && !this.orderFields.get("Commission").equals("")) {
								paramInfo.map.put("COMMISSION_TYPE", this.orderFields.get("Commission"));
							}else {
								msg = "Enter commission type";
								logEvent(msg);
								return;
							}
							
							if (this.orderFields.get("Order Type") != null && !this.orderFields.get("Order Type").equalsIgnoreCase("")) {
								paramInfo.map.put("ORDER_TYPE", this.orderFields.get("Order Type"));
							}else {
								msg = "Enter order type";
								logEvent(msg);
								return;
							}
							
							// Market needs no price, Stop-Limit needs both prices, Stop only a
							// stop price and Limit only a limit price.
							if(!this.orderFields.get("Order Type").equals("Market")) {
								if(this.orderFields.get("Order Type").equals("Stop-Limit")) {
									if (this.orderFields.get("Limit Price") == null || this.orderFields.get("Limit Price").equalsIgnoreCase("")) {
										msg = "Enter Limit Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("LIMIT_PRICE", this.orderFields.get("Limit Price"));
									}
									if (this.orderFields.get("Stop Price") == null || this.orderFields.get("Stop Price").equalsIgnoreCase("")) {
										msg = "Enter Stop Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("STOP_PRICE", this.orderFields.get("Stop Price"));
									}
								} else if(this.orderFields.get("Order Type").equals("Stop")) {
									if (this.orderFields.get("Stop Price") == null || this.orderFields.get("Stop Price").equalsIgnoreCase("")) {
										msg = "Enter Stop Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("STOP_PRICE", this.orderFields.get("Stop Price"));
									}
								} else if(this.orderFields.get("Order Type").equals("Limit")) {
									if (this.orderFields.get("Limit Price") == null || this.orderFields.get("Limit Price").equalsIgnoreCase("")) {
										msg = "Enter Limit Price";
										logEvent(msg);
										return;
									}else {
										paramInfo.map.put("LIMIT_PRICE", this.orderFields.get("Limit Price"));
									}
								}
							}
							
							if (this.orderFields.get("Account Type") != null && !this.orderFields.get("Account Type").equalsIgnoreCase("")) {
								paramInfo.map.put("ACCOUNT_TYPE", this.orderFields.get("Account Type"));
							}else {
								msg = "Select Account Type";
								logEvent(msg);
								return;
							}
							
							if (this.orderFields.get("Quantity") != null && !this.orderFields.get("Quantity").equalsIgnoreCase("")) {
								paramInfo.map.put("QUANTITY", this.orderFields.get("Quantity"));
							} else {
								msg = "Enter Quantity";
								logEvent(msg);
								return;
							}
							
							if (Integer.valueOf(editSymbolText.getText().length()) > 0) {
								paramInfo.map.put("SYMBOL", String.valueOf(editSymbolText.getText()));
							} else {
								msg = "Enter Symbol";
			    				logEvent(msg);
			    				return;
							}
							showProgress("Verifying...", null);
	    					// The reply's TIP_SUMMARY is logged by ResponseHandler as the
	    					// calculated commission.
	    					myConn.disconnect(paramInfo, new ResponseHandler("getStockOrderComm"));
						} else {
		    				msg = "Enter commission";
		    				logEvent(msg);
		    				return;
		    			}
    				} else {
						msg = "Not entitled to Trade"; 
					  logEvent(msg);
						return;
					}
    			}
    	} else if(id == R.id.generateTimeStampLabel) {
    		// The Duration cell's date label opens a date picker; any other such label asks the
    		// server for a receipt time.
    		if (view.getTag() != null && view.getTag().equals("Duration")) {
    			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
    			// An empty label opens the picker without a date; otherwise the MM/dd/yyyy text is
    			// parsed and used as the start date.
    			String getDate = ((TextView) getCellLayout("Duration").findViewById(R.id.generateTimeStampLabel)).getText().toString();
    			
    			if(getDate == null || getDate.equalsIgnoreCase("")) {
    				SlideDateTimePicker durDialog = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
    				durDialog.listener = durationDateCallback;
    				durDialog.initialDate = null;
    				durDialog.minDate = null;
    				durDialog.maxDate = null;
    				durDialog.is24HourView = false;
    				durDialog.is24HourView = true;
    				durDialog.isCancellable = false;
    				durDialog.themeResId = 0;
    				durDialog.indicatorColor = 0;
    				durDialog.show();
    			} else {
    				try {
    					Date date = df.parse(getDate);
    					SlideDateTimePicker durDialog = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
    					durDialog.listener = durationDateCallback;
    					durDialog.initialDate = null;
    					durDialog.minDate = null;
    					durDialog.maxDate = null;
    					durDialog.is24HourView = false;
    					durDialog.is24HourView = true;
    					durDialog.isCancellable = false;
    					durDialog.themeResId = 0;
    					durDialog.indicatorColor = 0;
    					durDialog.showWithDate(date);
    				} catch(ParseException pe) {
    					// an unreadable duration date opens no picker
    				}
    			}
    		} else {
	    		ErrorInfo errInfo = this.getCurrentPage();
	    		Connector myConn = openFeature("GenerateDateTime", errInfo);
	    		 
	    		if (errInfo.isError()) 
	    		{
	    			openPage("onClick()", errInfo);
	    			String msg = errInfo.message;
	    			logEvent(msg);
	    		} 
	    		else {
	    			ParamMap paramInfo = myConn.getRequest();
	    			// TRANCODE is TF in change mode and TE otherwise; the reply arrives with
	    			// return code "00", which ResponseHandler handles in its non-zero branch.
	    			paramInfo.map.put("ACCTNUM", this.accountNumber);
	    			if(readOnly)
	    				paramInfo.map.put("TRANCODE", "TF");
	    			else 
	    				paramInfo.map.put("TRANCODE", "TE");
	    			showProgress("Verifying...", null);
					myConn.disconnect(paramInfo, new ResponseHandler("GenerateDateTime"));
	    		}
    		}
    	} else if (id == R.id.id_refresh_fund ) {
        	// Refreshes the funds header on demand.
        	requestFundsToTrade();    		
    	} else if(id == R.id.availableQuantityLabel) {
    		// The desk routes dialog gets this ticket so it can write routes back; a new instance
    		// is made on every side change.
    		defaultValuesParser.homeScreen = this.homeScreen;
    		FragmentManager fm = getFragmentManager();
    		defaultValuesParser.reviewFragment = this;
    		if(!isTablet(getActivity())) {
    			// frameless dialog with the light Holo theme on phones
    			defaultValuesParser.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    		}
    		defaultValuesParser.show(fm, "AdditionalDeskRoutesView");
    	} else if (id == R.id.disclaimer) {
    		// The bundle's DisclaimerText flag marks that the legal text was already fetched: the
    		// first tap sets it and sends the request, later taps show confirmText directly.
    		String loopVar = ((ScreenController) activity).getBundle().getString("DisclaimerText");
			if (!"true".equalsIgnoreCase(loopVar)) {
				((ScreenController) activity).getBundle().putString("DisclaimerText", "true");
				ErrorInfo msgInfo = getCurrentPage();
				Connector connector = createPage("GetDisclosureTxtService",
						msgInfo);
				if (msgInfo.isError()) {
					openPage("onClick()", msgInfo);
					String message = msgInfo.message;
					logEvent(message);
				} else {
					ParamMap reqData = connector.getRequest();
					showProgress("Verifying...", null);
					connector.disconnect(reqData,
							new ResponseHandler("GetLegalDisclaimer"));
				}
			} else if ("true".equalsIgnoreCase(loopVar)) {
				showDisclosure(confirmText);
			}
    	}
		
    	// Checked after the chain, so it runs for the phone dialog's back icon, which matches none
    	// of the branches above.
    	if (id == R.id.navigateback) {
    		confirmDialog.dismiss();
    	}
    		
	}
	
	// Highlights the tab of the chosen trade side
	public void highlightTradeTab(String index) {
		
		// All five tabs are set black at 0.6 alpha, then the chosen one turns blue; its alpha
		// stays 0.6.
		buyTab.setTextColor(Color.BLACK);
        buyTab.setAlpha((float) 0.6);
    	
        buyToCoverTab.setTextColor(Color.BLACK);
        buyToCoverTab.setAlpha((float) 0.6);
    	
        accountLabel.setTextColor(Color.BLACK);
        accountLabel.setAlpha((float) 0.6);
    	
        priceLabel.setTextColor(Color.BLACK);
        priceLabel.setAlpha((float) 0.6);
    	
        quantityLabel.setTextColor(Color.BLACK);
        quantityLabel.setAlpha((float) 0.6);
    	
		// Matched ignoring case, so "Buy" and "BUY" both highlight the Buy tab; an unknown side
		// leaves all five dimmed.
		if (index.equalsIgnoreCase("Buy")) {
			buyTab.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Buy To Cover")) {
			buyToCoverTab.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell From Position")) {
			accountLabel.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell Not In Account")) {
			priceLabel.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
		} else if (index.equalsIgnoreCase("Sell Short")) {
			quantityLabel.setTextColor(getResources().getColor(R.color.DeepSkyBlue));
		}
		
		// In change mode tab listeners are removed so the side cannot be switched; otherwise they
		// are restored.
		if(readOnly) {
			buyTab.setOnClickListener(null);
			buyToCoverTab.setOnClickListener(null);
			accountLabel.setOnClickListener(null);
			priceLabel.setOnClickListener(null);
			quantityLabel.setOnClickListener(null);
		} else {
			buyTab.setOnClickListener(this);
			buyToCoverTab.setOnClickListener(this);
			accountLabel.setOnClickListener(this);
			priceLabel.setOnClickListener(this);
			quantityLabel.setOnClickListener(this);
			
		    // On tablets, the second tab of the tab host is re-enabled. On phones, the second sliding
		    // tab is re-enabled and fromView is cleared.
		    if(isTablet(getActivity())) {
		  	 if(tabWorkBookView != null) {
		  		 tabWorkBookView.tabHost.getTabWidget().getChildAt(1).setEnabled(true);
		  	 }
		    } else if(!isTablet(getActivity())) {
		    if(workBookView != null) {
		      if (workBookView.tabLayout.tabStrip.getChildCount() > 1) workBookView.tabLayout.tabStrip.getChildAt(1).setEnabled(true);
		      workBookView.fromView = null;
		    }
		    }
		}
	}
	
	// Date and time callbacks

	// Callback for the time stamp label
	public DateTimeListener dateListener = new DateTimeListener() {
	 	@Override
		 public void onDateTimeSet(Date date)
		 {
			 // Same handling as receiptTimeCallback: formats with timeStampFormat and stores under
			 // IBD Order Receipt.
			 String formatedDate = timeStampFormat.format(date);
			 ((TextView) getCellLayout("IBD Order Receipt").findViewById(R.id.timeStampLabel)).setText(formatedDate);
			 orderFields.put("IBD Order Receipt", formatedDate);
		 }

	};

    public String accountStatus;
    public boolean enterKeyLock;
    public boolean optionTradeAuthorised;
    public String BaseUrl = null;

    /**
     * Applies a template preset: value is the accountInfo key from the field's defaultValue, and
     * the stored code picks a spinner position or switch state by field tag. In change mode
     * populateField then fills the field again from the order detail.
     */
    public void applySavedValue(View v, String value) {

        final String data = accountInfo.get(value);

        if (String.valueOf(v.getTag()).equalsIgnoreCase("Discretion Exercised")) {
            Spinner spin = (Spinner) v;
            // Discretion Exercised: Y selects 1, N selects 2, anything else 0.
            if (data != null && data.equalsIgnoreCase("Y")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("N")) {
                spin.setSelection(2);
            } else {
                spin.setSelection(0);
            }
        } else if (String.valueOf(v.getTag()).equalsIgnoreCase("P/A Indicator")) {
            Spinner spin = (Spinner) v;
            if (data != null && data.equalsIgnoreCase("A")) {
                spin.setSelection(0);
            } else if (data != null && data.equalsIgnoreCase("P")) {
                spin.setSelection(1);
            }

        } else if (String.valueOf(v.getTag()).equalsIgnoreCase("Commission")) {
            Spinner spin = (Spinner) v;
            // Commission codes map to positions, e.g. MLT selects 2; an unknown code leaves the
            // spinner untouched.
            if (data != null && data.equalsIgnoreCase("RTE")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("MLT")) {
                spin.setSelection(2);
            } else if (data != null && data.equalsIgnoreCase("COM")) {
                spin.setSelection(3);
            } else if (data != null && data.equalsIgnoreCase("PFM")) {
                spin.setSelection(4);
            }

        } else if (String.valueOf(v.getTag()).equalsIgnoreCase("Order Type")) {
            Spinner spin = (Spinner) v;
            // Order Type codes 1, 2 and 3 select positions 0 to 2, and 3SL selects 3.
            if (data != null && data.equalsIgnoreCase("1")) {
                spin.setSelection(0);
            } else if (data != null && data.equalsIgnoreCase("2")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("3")) {
                spin.setSelection(2);
            } else if (data != null && data.equalsIgnoreCase("3SL")) {
                spin.setSelection(3);
            }

        } else if (String.valueOf(v.getTag()).equalsIgnoreCase("Duration")) {
            Spinner spin = (Spinner) v;
            // Duration codes are not in position order, e.g. 4 selects 6 and 8 selects 3; 2 and 9
            // both select 1.
            if (data != null && data.equalsIgnoreCase("1")) {
                spin.setSelection(0);
            } else if (data != null && data.equalsIgnoreCase("2")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("4")) {
                spin.setSelection(6);
            } else if (data != null && data.equalsIgnoreCase("5")) {
                spin.setSelection(4);
            } else if (data != null && data.equalsIgnoreCase("9")) {
                spin.setSelection(1);
            } else if (data != null && data.equalsIgnoreCase("7")) {
                spin.setSelection(2);
            } else if (data != null && data.equalsIgnoreCase("3")) {
                spin.setSelection(5);
            } else if (data != null && data.equalsIgnoreCase("8")) {
                spin.setSelection(3);
            }
        } else if (String.valueOf(v.getTag()).equalsIgnoreCase("Account Type") && !orderAction.equalsIgnoreCase("Sell Short")) {
            Spinner spin = (Spinner) v;
            if (data != null && data.equalsIgnoreCase("1")) {
                spin.setSelection(0);
            } else if (data != null && data.equalsIgnoreCase("2")) {
                spin.setSelection(1);
            }
        }
        else {
            // Any other tagged switch with a stored value is checked for "Y" and unchecked
            // otherwise, and its state is mirrored into orderFields as "true" or "false".
            if (v instanceof SwitchCompat && data != null) {
                SwitchCompat tog = (SwitchCompat) v;
                if (data.equalsIgnoreCase("Y")) {
                    tog.setChecked(true);
                } else {
                    tog.setChecked(false);
                }
                boolean value1 = tog.isChecked();
                String key = String.valueOf(tog.getTag());
                String value2 = value1 ? "true" : "false";
                orderFields.put(key, value2);
            }

        }
        if (readOnly)
            populateField(v);
    }

    public final void showDisclosure(String html) {
        // Non-empty HTML is shown; otherwise the text saved under disclosureText in the bundle is
        // used instead.
        if (html != null && !"".equalsIgnoreCase(html))
        {
            // The dialog is anchored to the right with no dimming behind it.
            confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT;
            confirmDialog.getWindow().setAttributes(wmlp);
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(R.id.sellshort_layout);
            LayoutShortSell.setVisibility(View.GONE);
            // The sell-short section is hidden unless tradeType is Sell Short, when it shows
            // returnFlag.
            if (tradeType.equalsIgnoreCase("Sell Short")) {
                LayoutShortSell.setVisibility(View.VISIBLE);
                TextView shortSellText = (TextView) confirmDialog.findViewById(R.id.sellshort_text);
                shortSellText.setText(returnFlag);
            }
            disclaimerWebView.getSettings().setJavaScriptEnabled(true);
            disclaimerWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        } else {
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(R.id.sellshort_layout);
            LayoutShortSell.setVisibility(View.GONE);
            String htmlStr = ((ScreenController) activity).getBundle().getString("disclosureText");

            confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wmlp = confirmDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT;
            confirmDialog.getWindow().setAttributes(wmlp);
            if (tradeType.equalsIgnoreCase("Sell Short")) {
                LayoutShortSell.setVisibility(View.VISIBLE);
                TextView shortSellText = (TextView) confirmDialog.findViewById(R.id.sellshort_text);
                shortSellText.setText(returnFlag);
            }

            disclaimerWebView.getSettings().setJavaScriptEnabled(true);
            disclaimerWebView.loadDataWithBaseURL("", htmlStr.toString(), "text/html", "utf-8", null);
        }
        confirmDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // divider is the inflated root view that onCreateView returns; buyToCoverPanel is the
        // equityradingview panel inside it.
        buyToCoverPanel = (RelativeLayout) (divider = inflater.inflate(R.layout.tab_equity_trade_view, container, false)).findViewById(R.id.equityradingview);
        // The window is told not to resize or pan for the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        baseUrl = ((ScreenController) activity).getName();

        buyTab = (TextView) divider.findViewById(R.id.eqtBuy);
        buyToCoverTab = (TextView) divider.findViewById(R.id.eqtBuyToCover);
        accountLabel = (TextView) divider.findViewById(R.id.eqtSellFromPosition);
        priceLabel = (TextView) divider.findViewById(R.id.eqtSellNotInAccount);
        quantityLabel = (TextView) divider.findViewById(R.id.eqtSellShort);

        buyTab.setOnClickListener(this);
        buyToCoverTab.setOnClickListener(this);
        accountLabel.setOnClickListener(this);
        priceLabel.setOnClickListener(this);
        quantityLabel.setOnClickListener(this);

        availableFundsLabel = (TextView) divider.findViewById(R.id.fundsAvailableValue);
        asOfDateLabel2 = (TextView) divider.findViewById(R.id.id_as_of_date_label);
        logoImage = (ImageView) divider.findViewById(R.id.id_refresh_fund);
        logoImage.setOnClickListener(this);
        dateLabel = (TextView) divider.findViewById(R.id.disclaimer);
        dateLabel.setOnClickListener(this);

        // Tablets get a plain dialog; phones a translucent full-screen one whose back icon
        // dismisses it through handleAction.
        if (isTablet(getActivity())) {
            confirmDialog = new Dialog(getActivity());
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            confirmDialog.setContentView(R.layout.trading_legal_disclaimer_land);
            TextView switchComment = (TextView) confirmDialog.findViewById(R.id.id_account_valuation_disclaimer);
            disclaimerWebView = (WebView) confirmDialog.findViewById(R.id.disc_webview);
            LinearLayout LayoutShortSell = (LinearLayout) confirmDialog.findViewById(R.id.sellshort_layout);
        } else {
            confirmDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            confirmDialog.setContentView(R.layout.trading_legal_disclaimer_land);

            disclaimerWebView = (WebView) confirmDialog.findViewById(R.id.disc_webview);
            helpIcon = (ImageView) confirmDialog.findViewById(R.id.navigateback);
            helpIcon.setOnClickListener(this);
        }

        clearButton = (TextView) divider.findViewById(R.id.eqtClear);
        cancelButton = (TextView) divider.findViewById(R.id.eqtCancel);
        submitButton = (Button) divider.findViewById(R.id.eqtReviewBtn);

        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Read once per view creation; only the stop-order disclosure indicator is used.
        clientEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        disclosureAccepted = clientEntitlement.getAttribute("StopOrderDisclosureInd");
        // Must be set before any template is built, since rebuildFormLayout registers
        // changeListener on every field.
        changeListener = this;
        String[] defaultNames = {"BUY", "BUY TO COVER", "SELL FROM POSITION", "SELL NOT IN ACCOUNT", "SELL SHORT"};
        ArrayList<String> listNames = new ArrayList<String>();
        listNames.addAll(Arrays.asList(defaultNames));
        dropDownNames = listNames;
        dropDownItems = new ArrayList<TextHolder>();

        for (int i = 0; i < dropDownNames.size(); i++) {
            String text = dropDownNames.get(i);
            TextHolder item = new TextHolder(text);
            dropDownItems.add(item);
        }
        dropDownAdapter = new NavigationAdapter(getActivity(), dropDownItems);
        dropDownSpinner = (Spinner) divider.findViewById(R.id.spinnerDropDown);
        // The side spinner is locked in change mode.
        if (readOnly) {
            dropDownSpinner.setEnabled(false);
            dropDownSpinner.setClickable(false);
        } else {
            dropDownSpinner.setEnabled(true);
            dropDownSpinner.setClickable(true);
        }
        dropDownSpinner.setAdapter(dropDownAdapter);
        dropDownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View arg1, int index, long arg3) {
                // Spinner picks are ignored until trade defaults have filled accountInfo.
                if (accountInfo != null && accountInfo.size() > 0) {
                    int actionId;
                    String actionLabel;
                    // Positions follow dropDownNames; each maps to the matching tab id and
                    // upper-case label, then runs the same side logic as a tab tap.
                    switch (index) {
                        case 0:
                            actionId = R.id.eqtBuy;
                            actionLabel = "BUY";
                            break;
                        case 1:
                            actionId = R.id.eqtBuyToCover;
                            actionLabel = "BUY TO COVER";
                            break;
                        case 2:
                            actionId = R.id.eqtSellFromPosition;
                            actionLabel = "SELL FROM POSITION";
                            break;
                        case 3:
                            actionId = R.id.eqtSellNotInAccount;
                            actionLabel = "SELL NOT IN ACCOUNT";
                            break;
                        case 4:
                            actionId = R.id.eqtSellShort;
                            actionLabel = "SELL SHORT";
                            break;
                        default:
                            actionId = R.id.eqtBuy;
                            actionLabel = "SELL FROM POSITION";
                            break;
                    }
                    handleAction(actionId, actionLabel, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return divider;
    }

    @Override
    public void showLoading() {
        // Reads the account, its category and status from the bundle, then verifies the account
        // with AccountHandler handling the reply.
        accountNumber2 = ((ScreenController) activity).getBundle().getString("accountNumber");
        accountCategoryCode = ((ScreenController) activity).getBundle().getString("acctcategorycode");
        accountStatus = ((ScreenController) activity).getBundle().getString("status");
        if (accountNumber2 != null && !accountNumber2.trim().equals("")) {
            String accountNo = accountNumber2;
            ErrorInfo localError = getCurrentPage();
            Connector localConnector = createPage("VerifyAccountService", localError);
            if (localError.isError()) {
                openPage("onClick()", localError);
                logEvent(localError.message);
            } else {
                ParamMap localRequest = localConnector.getRequest();
                localRequest.map.put("ACCOUNT_NUMBER", accountNo);

                showProgress("Verifying...", null);
                localConnector.disconnect(localRequest, new AccountHandler());
            }
            // The same account already loaded only reselects Buy, with the spinner reset on
            // phones; funds and defaults are not requested again.
            if (accountNumber != null && accountNumber.trim().equals(accountNumber2)) {
                if (!isTablet(getActivity())) {
                    dropDownSpinner.setSelection(0);
                }
                handleAction(R.id.eqtBuy, "Buy", null);
            } else {
                // A new account is remembered and defaultsLoaded set, so the next template load
                // reloads even for an unchanged side.
                accountNumber = accountNumber2;
                defaultsLoaded = true;
                // Funds and trade defaults are requested unless the category contains 529 or the
                // status is C or P. Codes the bundle lacks (only two account screens set them) do
                // not block: the verify reply reports a blocked account.
                if (!((accountCategoryCode != null && accountCategoryCode.contains("529")) || "C".equals(accountStatus) || "P".equals(accountStatus))) {
                    requestFundsToTrade();
                    ErrorInfo localError1 = getCurrentPage();
                    Connector localConnector1 = createPage("GetTradeBasCheck", localError1);
                    if (localError1.isError()) {
                        openPage("onClick()", localError1);
                        logEvent(localError1.message);
                    } else {

                        ParamMap localRequest = localConnector1.getRequest();
                        localRequest.map.put("ACCOUNT_NUMBER", accountNumber);
                        localRequest.map.put("TRADE_TYPE", "STOCK");
                        showProgress("Verifying...", null);
                        // The getTradeDefault reply drives loadDefaults and the first form build.
                        localConnector1.disconnect(localRequest, new ResponseHandler("getTradeDefault"));
                    }
                }
            }
        }
    }

    public void showConfirmDialog(String tag) {
        // A new picker per call; the tag both names the dialog and tells the picker which side it
        // serves.
        confirmFragment = new SellFromPositionFragment();
        confirmFragment.homeScreen = homeScreen;
        Mark it = getListeners();

        ((ScreenIntent) it).putExtra("TAG", tag);

        confirmFragment.host = this;
        confirmFragment.intentFactory = it;
        FragmentManager ft = getFragmentManager();

        if (!isTablet(getActivity())) {
            confirmFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        confirmFragment.show(ft, tag);
    }

    public void showSymbolSearch(String query) {
        // mode is the security type, and query prefills the search with the current Fund Detail
        // value.
        symbolSearchFragment = new SymbolSearchFragment();
        symbolSearchFragment.mode = securityType;
        symbolSearchFragment.query = query;
        symbolSearchFragment.host = this;
        symbolSearchFragment.homeScreen = homeScreen;

        FragmentManager ft = getFragmentManager();

        if (!isTablet(getActivity())) {
            symbolSearchFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        symbolSearchFragment.show(ft, "EquitySymbolSearchView");
    }

    public void showDisclosureDialog(String html) {
        // Not cancelable, so the user has to act on the disclosure.
        disclosureFragment = new DisclosurePopup();
        disclosureFragment.setCancelable(false);
        disclosureFragment.homeScreen = homeScreen;
        disclosureFragment.disclosureHtml = html;

        FragmentManager ft = getFragmentManager();

        disclosureFragment.controller = this;
        if (!isTablet(getActivity())) {
            disclosureFragment.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        disclosureFragment.show(ft, "DisclosureView");
    }

    @Override
    public void reset() {
        orderFields.size();
        ErrorInfo e;
        Connector c;
        orderFields.put("TRADE_MENU", "Send");
        // putAll needs showTradeReview to have built defaultValues; review labels replace
        // same-named entries, e.g. Duration becomes the duration joined with its date.
        orderFields.putAll(defaultValues);

        orderFields.put("COMMISION_TYPE", "");

        // Updating the OATS Fields
        if (deskCodes == null || deskCodes.isEmpty()) {
            orderFields.put("OATS_DATE_MM1", "");
            orderFields.put("OATS_DATE_DD1", "");
            orderFields.put("OATS_DATE_YYYY1", "");
            orderFields.put("OATS_DATE_HH1", "");
            orderFields.put("OATS_DATE_MIN1", "");
            orderFields.put("OATS_DATE_SEC1", "");
        }
        orderFields.put("SYMBOL", lastAction);
        e = getCurrentPage();
        if (readOnly) {
            orderFields.put("SYMBOL_NAME", lastAction);
            c = createPage("ChangeEquityOrder", e);
        } else {
            c = createPage("GetSendEquityOrder", e);
        }
        if (e.isError()) {
            openPage("onClick()", e);
            logEvent(e.message);
        } else {
            ParamMap emptyRecord = c.getRequest();
            // Each entry is copied as is, except the conversions below.
            for (Map.Entry<String, String> entry : orderFields.entrySet()) {
                String tagName = entry.getKey();
                String value = entry.getValue();
                // Send Y and N instead of YES and NO

                if (tagName.equalsIgnoreCase("Discretion Exercised") && "YES".equalsIgnoreCase(value)) {
                    emptyRecord.map.put(tagName, "Y");

                } else if (tagName.equalsIgnoreCase("Discretion Exercised") && "NO".equalsIgnoreCase(value)) {
                    emptyRecord.map.put(tagName, "N");
                } else if (tagName.equalsIgnoreCase("TRADE_TYPE") && "Buy to Cover".equalsIgnoreCase(value)) {

                    emptyRecord.map.put(tagName, "Buy");

                } else if (tagName.equalsIgnoreCase("Duration")) {
                    // Any duration containing GTD, such as GTD joined with its date, is sent as
                    // GTD alone.
                    String string = "GTD";
                    if (value.contains(string)) {
                        emptyRecord.map.put(tagName, "GTD");
                    } else {
                        emptyRecord.map.put(tagName, value);
                    }

                } else {
                    emptyRecord.map.put(tagName, value);
                }

            }

            // Without a code from a violation reply, 00 is sent.
            if (orderApprCode != null && orderApprCode.length() > 0) {
                emptyRecord.map.put("ORDER_APPROVAL_CODE", orderApprCode); // order approval code
            } else {
                emptyRecord.map.put("ORDER_APPROVAL_CODE", "00"); // order approval code
            }
            if (docLocation != null && docLocation.length() > 0) {
                emptyRecord.map.put("Location", docLocation);
            }
            if (keyValue != null && keyValue.length() > 0) {
                emptyRecord.map.put("KEY_VALUE", keyValue);
            } else {
                emptyRecord.map.put("KEY_VALUE", "");
            }

            showProgress("Verifying...", null);
            c.disconnect(emptyRecord, new ResponseHandler("EquitySendOrder"));
        }
        // Cleared after every attempt, so violation codes are used for one send only.
        orderApprCode = null;
        keyValue = null;
        docLocation = null;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

	public TextView messageLabel;
	public Button actionButton;
	public boolean editMode;
	public String orderNumber = null;

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int selectedItemPosition, long id) {


		String orderFieldName = String.valueOf(spinner.getTag());
		String spinnerSelected = String.valueOf(spinner.getSelectedItem());
		String spinnerSelectedTrans= cellValues.get(spinnerSelected);
		// An unmapped label stores null.
		orderFields.put(orderFieldName, spinnerSelectedTrans);

		// The zone spinner lives in the IBD Order Receipt row, so that row is looked up.
		if(orderFieldName.equals("IBD_TIME_ZONE")) {
			orderFieldName = "IBD Order Receipt";
		}
		// findViewWithTag searches only this row, so Order Type, Limit Price and Stop Price must
		// be in one row, as must Commission and "$".
		View orderLayout = getView().findViewById(cellIds.get(orderFieldName));

		// Market hides and clears both prices and drops them from orderFields.
		if(spinnerSelected.equalsIgnoreCase("Market")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ResourceIds.tradeCellLeftTextField);
			limitText .setText("");
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ResourceIds.tradeCellLeftTextField);
			stopText .setText("");

			orderType.setVisibility(View.VISIBLE);
			limitCell.setVisibility(View.GONE);
			stopCell.setVisibility(View.GONE);

			orderFields.remove("Limit Price");
			orderFields.remove("Stop Price");

			setColumnWeights(orderType, 0.5f, 2.5f);

		}else if(spinnerSelected.equalsIgnoreCase("Limit")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ResourceIds.tradeCellLeftTextField);
			if(!readOnly){
				limitText .setText("");
			}
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ResourceIds.tradeCellLeftTextField);
			stopText .setText("");

			limitCell.setVisibility(View.VISIBLE);
			stopCell.setVisibility(View.GONE);

			orderFields.remove("Market");
			orderFields.remove("Stop Price");

			setColumnWeights(orderType, 1f, 2f);
			setColumnWeights(limitCell, 1f, 2f);

		}else if(spinnerSelected.equalsIgnoreCase("Stop")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ResourceIds.tradeCellLeftTextField);
			limitText .setText("");
			View stopCell = orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ResourceIds.tradeCellLeftTextField);
			if(!readOnly){
				stopText .setText("");
			}
			limitCell.setVisibility(View.GONE);
			stopCell.setVisibility(View.VISIBLE);

			orderFields.remove("Market");
			orderFields.remove("Limit Price");

			setColumnWeights(orderType, 1f, 2f);
			setColumnWeights(stopCell, 1f, 2f);
			String disclocheckval=((ScreenController)activity).getBundle().getString("Disclosure");
			// The disclosure is fetched when the entitlement marks it not accepted and the
			// bundle's Disclosure flag is not yet "true".
			if("false".equalsIgnoreCase(disclosureAccepted)&&!"true".equalsIgnoreCase(disclocheckval)){
				ErrorInfo error = getCurrentPage();
				Connector connector =createPage("GetDisclosureTxtService",error);
				if(error.isError()) {
					openPage("onClick()", error);
					logEvent(error.message);
				}else{
					ParamMap request= connector.getRequest();
					showProgress("Verifying...",null);
					connector.disconnect(request,new ResponseHandler("GetDisclosureTextService"));
				}
			}

		}else if(spinnerSelected.equalsIgnoreCase("Stop-Limit")){

			View orderType = orderLayout.findViewWithTag("Order Type");
			View limitCell = orderLayout.findViewWithTag("Limit Price");
			EditText limitText =(EditText)limitCell.findViewById(ResourceIds.tradeCellLeftTextField);
			View stopCell =  orderLayout.findViewWithTag("Stop Price");
			EditText stopText =(EditText)stopCell.findViewById(ResourceIds.tradeCellLeftTextField);

			stopCell.setVisibility(View.VISIBLE);
			limitCell.setVisibility(View.VISIBLE);

			if(!readOnly){
				limitText .setText("");
				stopText .setText("");
			}

			setColumnWeights(orderType, 1.5f, 1.5f);
			setColumnWeights(limitCell, 1f, 2f);
			setColumnWeights(stopCell, 1f, 2f);
		}


		// MLT and PFM retitle the amount field "%", RTE and COM retitle it "$"; the field keeps
		// its "$" tag.
		if(spinnerSelected.equalsIgnoreCase("MLT")||spinnerSelected.equalsIgnoreCase("PFM")){

			View commission= orderLayout.findViewWithTag("$");
			commission.setVisibility(View.VISIBLE);
			setColumnWeights(commission, 1f, 2f);

			LinearLayout parent = (LinearLayout) orderLayout;
			View vi = parent.getChildAt(0);
			setColumnWeights(vi, 1f, 2f);

			TextView leftTitle= (TextView) commission.findViewById(ResourceIds.tradeCellLeftTitle);
			leftTitle .setText("%");

			EditText textEditField =(EditText)commission.findViewById(ResourceIds.tradeCellLeftTextField);
			if(!readOnly){
				textEditField .setText("");
			}
		}else if(spinnerSelected.equalsIgnoreCase("RTE")||spinnerSelected.equalsIgnoreCase("COM")){

			View commission= orderLayout.findViewWithTag("$");
			commission.setVisibility(View.VISIBLE);
			setColumnWeights(commission, 1f, 2f);

			LinearLayout parent = (LinearLayout) orderLayout;
			View vi = parent.getChildAt(0);
			setColumnWeights(vi, 1f, 2f);

			TextView leftTitle= (TextView) commission.findViewById(ResourceIds.tradeCellLeftTitle);
			leftTitle .setText("$");

			EditText textEditField =(EditText)commission.findViewById(ResourceIds.tradeCellLeftTextField);
			if(!readOnly){
				textEditField .setText("");
			}
		}
		else if(orderLayout.findViewWithTag("Duration") != null&&spinnerSelected.equalsIgnoreCase("GTD")){
			commissionFlag = "YES";

			ErrorInfo error = getCurrentPage();
			Connector connector =createPage("GetServerDateTime",error);
			if(error.isError()) {
				openPage("onClick()", error);
				logEvent(error.message);
				return;
			}

			ParamMap request= connector.getRequest();
			showProgress("Verifying...",null);
			connector.disconnect(request,new ResponseHandler("getServerDate"));
		}else if(orderLayout.findViewWithTag("Duration") != null){

			TextView generateTime = (TextView) orderLayout.findViewById(ResourceIds.generateTimeStampLabel);
			generateTime.setVisibility(View.GONE);
			orderFields.remove("DURATION_DATE");

		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if(v.getId() == ResourceIds.editSymbol){

			// ENTER and SEARCH both fire only on ACTION_DOWN.
			if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)){
				TextView symbolText= (TextView) getView().findViewById(ResourceIds.editSymbol);
				String symbolValue = symbolText.getText().toString();
				fieldHistory.put("symbol",symbolValue);
				// The typed symbol is saved and quoted through applyQuoteDetails; false is
				// returned so the key still reaches the field.
				if(symbolValue != null && !symbolValue.equalsIgnoreCase("")){ //check condition and query the quote if needed
					applyQuoteDetails(fieldHistory, symbolValue);

				}
				return false;
			}
		}
		return false;
	}
	/**
	 * Asks for funds of accountNumber; the getFundsToTrade reply fills the header or clears it on
	 * failure.
	 */
	public void requestFundsToTrade(){
		ErrorInfo error = getCurrentPage();
		Connector com = createPage("GetFundsToTrade",error);
		if(error.isError()){
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap req = com.getRequest();
		String accountNo = accountNumber;
		req.map.put("ACCOUNT_NUMBER", accountNo);

		showProgress("Verifying...",null);
		com.disconnect(req,new ResponseHandler("getFundsToTrade"));
	}
	/**
	 * Chooses the symbol, fills position data, then requests a quote. In change mode
	 * buyToCoverMap's OrderDetail supplies the symbol and transaction; otherwise the map passed in
	 * does. The parameter shadows the fieldHistory field.
	 */
	public void  applyQuoteDetails(HashMap fieldHistory, String transaction){
		if(buyToCoverMap!=null){
			SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
			fundsDetail = buyToCoverSession.getParam("SYMBOL_ID");
			// A blank symbol falls back to the cusip.
			if(fundsDetail==null || fundsDetail.trim().isEmpty()){
				fundsDetail = buyToCoverSession.getParam("cusip");
			}
		}
		else
		{
			fundsDetail = (String)fieldHistory.get("symbol");
			if(fundsDetail == null || fundsDetail.trim().isEmpty()){
				fundsDetail = (String)fieldHistory.get("cusip");
			}
		}

		orderFields.put("Fund Detail", fundsDetail);
		// Sell Short also fetches the short rebate rate on a background task.
		if(orderAction.equalsIgnoreCase("SELL SHORT")){
			new SellShortCheckTask().execute();
		}
		// A position quantity from the picker becomes Available Quantity, the second cell of its
		// row.
		if((String)fieldHistory.get("postnQty")!= null){
			lastResult = (String)fieldHistory.get("postnQty");

			LinearLayout parent = getCellLayout("Available Quantity");
			View vi = parent.getChildAt(1);
			TextView quantityLabel = (TextView) vi.findViewById(ResourceIds.availableQuantityLabel);
			quantityLabel.setText(lastResult);
			quantityLabel.setVisibility(View.VISIBLE);

			orderFields.put("Available Quantity", lastResult);

		// For Sell From Position the integer part prefills Quantity, e.g. "1,250.000" becomes
		// "1,250" and then "1250".
		if(orderAction.equalsIgnoreCase("SELL FROM POSITION") && buyToCoverPending){

			  vi = parent.getChildAt(0);
			 String qty = lastResult.substring(0,lastResult.indexOf("."));
			 if(qty.contains(",")){
				 qty =qty.replace(",", "");
				}

			 TextView text = (TextView) vi.findViewById(ResourceIds.tradeCellLeftTextField);

				text.setText(qty);
				text.setVisibility(View.VISIBLE);
				orderFields.put("Quantity", qty);
			}

		}
		// In change mode Sell From Position hides the Available Quantity cell.
		if(readOnly && orderSide.equalsIgnoreCase("SELL FROM POSITION")){
			View vi = getCellLayout("Available Quantity").getChildAt(1);
			vi.setVisibility(View.GONE);
		}

		if(buyToCoverMap!=null){
			SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
			transaction = buyToCoverSession.getParam("TRANSACTION");
		}
		// Position transactions show the account type; the text comes from the order detail in
		// change mode and from the picker otherwise.
		if("SellFromPositionView".equals(transaction)||"BuyToCoverView".equals(transaction)||"Sell".equalsIgnoreCase(transaction)|| "Buy To Cover".equalsIgnoreCase(transaction)){
			String acctTypeTxt;
			if(readOnly){
				if(buyToCoverMap!=null){
				SessionState buyToCoverSession=(SessionState)buyToCoverMap.get("OrderDetail");
				acctTypeTxt= buyToCoverSession.getParam("ACCT_TYP_TXT");
			  }else{
				acctTypeTxt = null;
			  }
		    }else{
			acctTypeTxt = (String)fieldHistory.get("acctTypeTxt");
		   }

			LinearLayout parent = getCellLayout("Account Type");
			View vi = parent.getChildAt(1);
			TextView tickerText= (TextView) vi.findViewById(ResourceIds.calculateCommissionLabel);

			RelativeLayout.LayoutParams parms =new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tickerText.setLayoutParams(parms);
			tickerText.setVisibility(View.VISIBLE);
			tickerText.setTextColor(Color.BLACK);
			tickerText.setPadding(10, 0, 0, 0);
			tickerText.setText(acctTypeTxt);
			if(acctTypeTxt != null){
				acctTypeTxt=acctTypeTxt.trim();
			}

			// The stored value is normalised, e.g. " MARGIN " is trimmed and becomes "Margin"; the
			// label keeps the untrimmed text.
			if("MARGIN".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt= "Margin";
			}else if("CASH".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt="Cash";
			}else if("SHORT".equalsIgnoreCase(acctTypeTxt)){
				acctTypeTxt="Short";
			}

			orderFields.put("Account Type", acctTypeTxt);
		}

		buyToCoverPending=false;

		ErrorInfo error = getCurrentPage();
		// The quote reply updates the symbol cell through updateQuote or, on failure, clears it or
		// opens a search.
		Connector com = createPage("GetQuoteForStockTrade",error);
		if(error.isError()) {
			openPage("onClick()", error);
			logEvent(error.message);
			return;
		}

		ParamMap req = com.getRequest();

		String accountNo = accountNumber;

		req.map.put("ACCOUNT_NUMBER", accountNo);
		String symbol = fundsDetail;
		req.map.put("SYMBOL", symbol);
		showProgress("Verifying...",null);
		com.disconnect(req,new ResponseHandler("GetQuoteForStockTrade"));
	}


    public static boolean isTablet(Context context) {
        // Read from the isTablet boolean resource, so the answer follows the device's resource
        // qualifiers.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Wraps showTradeReview; the flag is true for the review step and false for the confirmation
     * after sending.
     */
    public static void applyOrderDetail(OrderTicket instance, SessionState detail, boolean cameFromApprovalPage) {
        instance.showTradeReview(detail,cameFromApprovalPage);
    }

    /**
     * Wraps setDisplaySide, so message is a side name that sets tradeType.
     */
    public static void showPrompt(OrderTicket instance, String message) {
        instance.setDisplaySide(message);
    }

    /**
     * Wraps showDisclosure with message as the HTML.
     */
    public static void showNotice(OrderTicket instance, String message) {
        instance.showDisclosure(message);
    }

    /**
     * Validates orderFields and sends ReviewEquityOrder. Fixed and derived fields are added first,
     * the request is filled from orderFields, then client checks run; the request goes only when
     * they pass and no approval question is pending.
     */
    public void submitEquityOrder() {

        if (defaultsLoaded2 == false) {  // do not validate if default 'select' values have not been loaded.
            return;
        }

        Boolean result = true;
        orderApprCode = null;
        keyValue = null;


        if (readOnly) {
            // In change mode tradeType is derived from the stored side.
            setDisplaySide(orderSide);
        }


        orderFields.size();

        orderFields.put("CORR_NUM", accountInfo.get("CORR_NUM"));
        orderFields.put("accountNumber", accountNumber);
        orderFields.put("TRADE_TYPE", tradeType);

        orderFields.put("TRADE_MENU", "Common Review");


        String tradingLevel = accountInfo.get("TRADING_VIEW");

        // A price-check override is sent only on the submit right after the user chose Continue.
        if (continueAction != null && continueAction.equalsIgnoreCase("continue")) {
            orderFields.put("PRICE_CHECK_INDICATOR", "false");
            continueAction = null;
        } else {
            orderFields.remove("PRICE_CHECK_INDICATOR");
        }


        // Fiduciary and RIA views send fixed values for pro user, Solicited and P/A Indicator.
        if (tradingLevel != null && (tradingLevel.equalsIgnoreCase("Fiduciary") || tradingLevel.equalsIgnoreCase("RIA"))) {

            orderFields.put("PRO_USER_IND", " ");
            orderFields.put("LOCATION_WARNING_DISPLAYED", allOrNoneFlag);
            orderFields.put("Solicited", "No");
            orderFields.put("P/A Indicator", "A");


        } else {
            orderFields.put("PRO_USER_IND", "2");
            orderFields.put("LOCATION_WARNING_DISPLAYED", allOrNoneFlag);
            // Other views turn the Solicited switch's "true", or a stored "Yes", into YES and
            // anything else into NO.
            String tempField = orderFields.get("Solicited");
            if (tempField != null && (tempField.equalsIgnoreCase("Yes") || tempField.equalsIgnoreCase("true"))) {
                orderFields.put("Solicited", "YES");
            } else {
                orderFields.put("Solicited", "NO");
            }

            // The receipt is split at the space, the date at "/" and the time at ":", e.g.
            // 09:05:07 gives HH 09, MIN 05 and SEC 07; it must have both parts.
            if ((orderFields.get("IBD Order Receipt") != null) && (!(orderFields.get("IBD Order Receipt").equalsIgnoreCase("")))) {

                String ibdorderreceipt = orderFields.get("IBD Order Receipt");
                String[] ibdArray = ibdorderreceipt.split(" ");
                String ibdMMDDYYYY = ibdArray[0];
                String ibdHHMMSS = ibdArray[1];

                if ((ibdMMDDYYYY != null) && (!(ibdMMDDYYYY.equalsIgnoreCase("")))) {
                    String[] ibdMMDDYYYYArray = ibdMMDDYYYY.split("/");

                    String movealongMMValue = ibdMMDDYYYYArray[0];
                    String movealongDDValue = ibdMMDDYYYYArray[1];
                    String movealongYYYYValue = ibdMMDDYYYYArray[2];

                    orderFields.put("IBD_DATE_DD", movealongDDValue);
                    orderFields.put("IBD_DATE_MM", movealongMMValue);
                    orderFields.put("IBD_DATE_YYYY", movealongYYYYValue);

                }
                if ((ibdHHMMSS != null) && (!(ibdHHMMSS.equalsIgnoreCase("")))) {
                    String[] ibdHHMMSSArray = ibdHHMMSS.split(":");

                    String movealongHHValue = ibdHHMMSSArray[0];
                    String movealongMINValue = ibdHHMMSSArray[1];
                    String movealongSECValue = ibdHHMMSSArray[2];

                    orderFields.put("IBD_DATE_HH", movealongHHValue);
                    orderFields.put("IBD_DATE_MIN", movealongMINValue);
                    orderFields.put("IBD_DATE_SEC", movealongSECValue);

                }

            }

        }


        /**
         * In change mode, the details of the existing order are sent
         * with the ChangeEquityOrder request.
         */
        if (readOnly) {
            if (buyToCoverMap != null) {
                SessionState orderDetail = (SessionState) buyToCoverMap.get("OrderDetail");
                // The order time gets ".0000" appended, and the change carries the existing
                // order's keys and codes.
                String orderDateTime = orderDetail.getParam("ORDER_DATE_TIME") + ".0000";
                orderFields.put("changeOrder", "true");
                orderFields.put("orderDetailKey", orderDetail.getParam("ORDER_DTL_KEY"));
                orderFields.put("ordRefNo", orderDetail.getParam("ORDER_REF_NUMBER"));
                orderFields.put("ordDtTime", orderDateTime);
                orderFields.put("ordEditCd", "N");
                orderFields.put("subRequestTypeCode", orderDetail.getParam("SUB_REQUEST_TYPE_CODE"));
                orderFields.put("tradeView", orderDetail.getParam("TRADE_VIEW"));
                orderFields.put("callLtrTxt", orderDetail.getParam("CALL_LTR_TXT"));
                orderFields.put("docCategory", orderDetail.getParam(""));
                orderFields.put("tradeSourceCd", "I");
                orderFields.put("orderDupInd", "N");
            }
        }


        // tempFields is the same map as orderFields, not a copy.
        Map<String, String> tempFields = orderFields;

        ErrorInfo error = getCurrentPage();

        Connector controller = null;

        // If the trade is being changed, the ChangeEquityOrder service is called.
        if (readOnly) {

            controller = createPage("ChangeEquityOrder", error);

        } else {

            controller = createPage("GetEquityOrder", error);
        }
        if (error.isError()) {
            openPage("onClick()", error);
            logEvent(error.message);
        } else {

            Handler responseHandler = null;

            ParamMap request = controller.getRequest();

            for (Map.Entry<String, String> entry : tempFields.entrySet()) {
                String keyName = entry.getKey();
                String orderFieldValue = entry.getValue();
                if (keyName != null) {


                    // The short rebate is shown on review but left out of the request.
                    if (!keyName.equalsIgnoreCase("Indicative Short Rebate %")) {
                        request.map.put(keyName, orderFieldValue);
                    }
                }
            }

            if (autoValidate.equalsIgnoreCase("true")) {
                Calendar calender = Calendar.getInstance();
                String currMM = String.valueOf(calender.get(Calendar.YEAR));
                String currDD = String.valueOf(calender.get(Calendar.MONTH) + 1);
                String currYYYY = String.valueOf(calender.get(Calendar.DATE));
                String currHH = String.valueOf(calender.get(Calendar.HOUR_OF_DAY));
                String currMI = String.valueOf(calender.get(Calendar.MINUTE));
                String currSE = String.valueOf(calender.get(Calendar.SECOND));
                int currDDLen = currDD.length();
                int currYYYYLen2 = currYYYY.length();
                int currHHLen = currHH.length();
                int currMILen = currMI.length();
                int currSELen = currSE.length();

              // Each failed check logs its message, sets result false and leaves the block;
              // isLoading then keeps the request from going out.
              valid_br:{
                if (!((orderFields.get("Fund Detail") == null) || (orderFields.get("Fund Detail").equalsIgnoreCase("")))) {
                    if (!((orderFields.get("Quantity") == null) || (orderFields.get("Quantity").equalsIgnoreCase("")))) {


                        // A receipt time needs a time zone.
                        if ((orderFields.get("IBD Order Receipt") != null) && (!(orderFields.get("IBD Order Receipt").equalsIgnoreCase("")) && ((orderFields.get("IBD_TIME_ZONE") == null) || (orderFields.get("IBD_TIME_ZONE").equalsIgnoreCase(""))))) {
                            logEvent("Please enter IBD Order Receipt Time Zone.");
                            result = false;
                            break valid_br;
                        }


                        String OATS_DESK_TYPE_CODE1 = orderFields.get("OATS_DESK_TYPE_CODE1");
                        String OATS_DATE_MM1 = orderFields.get("OATS_DATE_MM1");
                        String OATS_DATE_DD1 = orderFields.get("OATS_DATE_DD1");
                        String OATS_DATE_YYYY1 = orderFields.get("OATS_DATE_YYYY1");
                        String OATS_DATE_HH1 = orderFields.get("OATS_DATE_HH1");
                        String OATS_DATE_MIN1 = orderFields.get("OATS_DATE_MIN1");
                        String OATS_DATE_SEC1 = orderFields.get("OATS_DATE_SEC1");
                        String OATS_RCPT_TIME_ZONE1 = orderFields.get("OATS_RCPT_TIME_ZONE1");

                        String OATS_DESK_TYPE_CODE2 = orderFields.get("OATS_DESK_TYPE_CODE2");
                        String OATS_DATE_MM2 = orderFields.get("OATS_DATE_MM2");
                        String OATS_DATE_DD2 = orderFields.get("OATS_DATE_DD2");
                        String OATS_DATE_YYYY2 = orderFields.get("OATS_DATE_YYYY2");
                        String OATS_DATE_HH2 = orderFields.get("OATS_DATE_HH2");
                        String OATS_DATE_MIN2 = orderFields.get("OATS_DATE_MIN2");
                        String OATS_DATE_SEC2 = orderFields.get("OATS_DATE_SEC2");
                        String OATS_RCPT_TIME_ZONE2 = orderFields.get("OATS_RCPT_TIME_ZONE2");

                        // A desk route time needs its desk type code and time zone, and a zone
                        // needs a time; route 2 follows the same rules.
                        if ((OATS_DATE_HH1 != null) && (OATS_DATE_HH1.length() > 0)) {
                            if ((OATS_DESK_TYPE_CODE1 == null) || (OATS_DESK_TYPE_CODE1.length() == 0)) {
                                logEvent("Please enter Desk Type Code 1");
                                result = false;
                                break valid_br;
                            }
                            if ((OATS_RCPT_TIME_ZONE1 == null) || (OATS_RCPT_TIME_ZONE1.length() == 0)) {
                                logEvent("Please enter Desk Route 1 Receipt Time Zone");
                                result = false;
                                break valid_br;
                            }
                        }

                        if (((OATS_RCPT_TIME_ZONE1 != null) && (OATS_RCPT_TIME_ZONE1.trim().length() > 0)) && ((OATS_DATE_HH1 == null) || (OATS_DATE_HH1.trim().length() == 0))) {
                            logEvent("Please enter Desk Route 1 Receipt Time.");
                            result = false;
                            break valid_br;
                        }

                        if ((OATS_DATE_HH2 != null) && (OATS_DATE_HH2.length() > 0)) {
                            if ((OATS_DESK_TYPE_CODE2 == null) || (OATS_DESK_TYPE_CODE2.length() == 0)) {
                                logEvent("Please enter Desk Type Code 2");
                                result = false;
                                break valid_br;
                            }
                            if ((OATS_RCPT_TIME_ZONE2 == null) || (OATS_RCPT_TIME_ZONE2.length() == 0)) {
                                logEvent("Please enter Desk Route 2 Receipt Time Zone");
                                result = false;
                                break valid_br;
                            }
                        }

                        if (((OATS_RCPT_TIME_ZONE2 != null) && (OATS_RCPT_TIME_ZONE2.trim().length() > 0)) && ((OATS_DATE_HH2 == null) || (OATS_DATE_HH2.trim().length() == 0))) {
                            logEvent("Please enter Desk Route 2 Receipt Time.");
                            result = false;
                            break valid_br;
                        }


                        // In change mode split percentages are truncated to whole numbers, e.g.
                        // "25.0" becomes "25".
                        if (readOnly) {
                            if (orderFields.get("Split IP 1 %") != null) {
                                Double splitIp1PercDouble = Double.valueOf(orderFields.get("Split IP 1 %"));
                                int splitIp1Perc = splitIp1PercDouble.intValue();
                                orderFields.put("Split IP 1 %", String.valueOf(splitIp1Perc));
                            }
                            if (orderFields.get("Split IP 2 %") != null) {
                                Double splitIp1PercDouble = Double.valueOf(orderFields.get("Split IP 2 %"));
                                int splitIp1Perc = splitIp1PercDouble.intValue();
                                orderFields.put("Split IP 2 %", String.valueOf(splitIp1Perc));
                            }
                        }
                        // A split number must be exactly three letters, digits or spaces, e.g.
                        // "A1B" passes and "AB" fails.
                        if ((((orderFields.get("Split IP 1 #") != null && (orderFields.get("Split IP 1 #").length() > 0)) && (orderFields.get("Split IP 1 #").length() != 3))) || (((((orderFields.get("Split IP 1 #") != null && (orderFields.get("Split IP 1 #").length() > 0)))) && !(isAlphanumericWith(orderFields.get("Split IP 1 #").trim(), ' ')))))

                        {
                            logEvent("Split RR#1 must be 3 characters. Please re-enter the split RR#1 using letters and numbers only.");
                            result = false;
                            break valid_br;
                        }

                        if ((((orderFields.get("Split IP 2 #") != null &&
                                (orderFields.get("Split IP 2 #").length() > 0)) &&
                                (orderFields.get("Split IP 2 #").length() != 3))) ||
                                (((((orderFields.get("Split IP 2 #") != null && (orderFields.get("Split IP 2 #").length() > 0))) && !(isAlphanumericWith(orderFields.get("Split IP 2 #"), ' ')))))) {
                            logEvent("Split RR#2 must be 3 characters. Please re-enter the split RR#2 using letters and numbers only.");
                            result = false;
                            break valid_br;
                        }

                        // A split percentage needs its split number.
                        if (((orderFields.get("Split IP 1 %") != null && (orderFields.get("Split IP 1 %").length() > 0))
                                && ((orderFields.get("Split IP 1 #") == null) || (orderFields.get("Split IP 1 #").length() == 0)))) {
                            logEvent("Split RR#1 must be 3 characters. Please re-enter the split RR#1 using letters and numbers only.");
                            result = false;
                            break valid_br;
                        } else if ((orderFields.get("Split IP 2 %") != null && (orderFields.get("Split IP 2 %").length() > 0))
                                && (((orderFields.get("Split IP 2 #") == null) || (orderFields.get("Split IP 2 #").length() == 0)))) {
                            logEvent("Split RR#2 must be 3 characters. Please re-enter the split RR#2 using letters and numbers only.");
                            result = false;
                            break valid_br;
                        } else if (!((orderFields.get("Split IP 1 %") != null && (orderFields.get("Split IP 1 %").length() > 0)))) {

                        } else if ((!isNumeric(orderFields.get("Split IP 1 %"), ""))) {
                            logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                            result = false;
                            break valid_br;
                        } else {
                            try {
                                int splitper = Integer.parseInt(orderFields.get("Split IP 1 %"));

                                if (splitper <= 0 || splitper >= 100) {
                                    logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                    result = false;
                                    break valid_br;
                                }

                            } catch (NumberFormatException ne) {
                                logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                result = false;
                                break valid_br;
                            }
                        }

                        if (!(orderFields.get("Split IP 2 %") != null && (orderFields.get("Split IP 2 %").length() > 0))) {

                        } else if ((!isNumeric(orderFields.get("Split IP 2 %"), ""))) {
                            logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                            result = false;
                            break valid_br;
                        } else {
                            try {
                                int splitper = Integer.parseInt(orderFields.get("Split IP 2 %"));

                                if (splitper <= 0 || splitper >= 100) {
                                    logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                    result = false;
                                    break valid_br;
                                }

                            } catch (NumberFormatException ne) {
                                logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                result = false;
                                break valid_br;
                            }
                        }

                        // Amount formats by commission type: MLT up to 2 digits and 1 decimal, RTE
                        // 2 and 2, COM 4 and 2, e.g. "123" fails MLT; PFM has no format check.
                        if ((orderFields.get("$") != null) && (!(orderFields.get("$").equalsIgnoreCase("")))) {
                            if ("MLT".equalsIgnoreCase(orderFields.get("Commission"))) {
                                if (!isDecimalWithinLimits(orderFields.get("$"), 2, 1)) {
                                    logEvent("Please enter an MLT value of format XX.X.");
                                    result = false;
                                    break valid_br;
                                }
                            } else if ("RTE".equalsIgnoreCase(orderFields.get("Commission"))) {
                                if (!isDecimalWithinLimits(orderFields.get("$"), 2, 2)) {
                                    logEvent("Please enter an RTE value of format XX.XX.");
                                    result = false;
                                    break valid_br;
                                }
                            } else if ("COM".equalsIgnoreCase(orderFields.get("Commission"))) {
                                if (!isDecimalWithinLimits(orderFields.get("$"), 4, 2)) {
                                    logEvent("Please enter an COM value of format XXXX.XX.");
                                    result = false;
                                    break valid_br;
                                }
                            }
                        } else {
                            // Any of the four commission types without an amount is refused.
                            if ("MLT".equalsIgnoreCase(orderFields.get("Commission")) || "PFM".equalsIgnoreCase(orderFields.get("Commission")) || "RTE".equalsIgnoreCase(orderFields.get("Commission"))
                                    || "COM".equalsIgnoreCase(orderFields.get("Commission"))) {
                                logEvent("If RTE,MLT,PFM or COM is selected Commission amount must be entered.");
                                result = false;
                                break valid_br;
                            }
                        }
                        // Location is asked for once; clearing hasPendingChanges lets the next
                        // submit pass without it.
                        if (hasPendingChanges && ("SELL SHORT".equalsIgnoreCase(orderSide) || "SELL NOT IN ACCOUNT".equalsIgnoreCase(orderSide))) {
                            if ((orderFields.get("Location") == null) || (orderFields.get("Location").equalsIgnoreCase(""))) {
                                logEvent("You have not entered in the location of the shares.Please enter in the location of the shares in the space provided.");
                                result = false;
                                hasPendingChanges = false;

                                break valid_br;
                            }
                        }

                        // When the quantity exceeds what is available, Location is asked for once;
                        // e.g. 500 against "1,200.000" passes with no check. A non-numeric
                        // quantity fails without a message.
                        if ("SELL FROM POSITION".equalsIgnoreCase(orderSide)) {
                            long checkOrderQty = 0;
                            double availQty = 0;
                            try {
                                checkOrderQty = Long.parseLong(orderFields.get("Quantity"));
                                if (orderFields.get("Available Quantity") != null && !(orderFields.get("Available Quantity").equalsIgnoreCase(""))) {
                                    availQty = Double.parseDouble((orderFields.get("Available Quantity")).toString().replace(",", ""));

                                }
                                if (checkOrderQty > availQty) {
                                    if (!(allOrNoneFlag.equalsIgnoreCase("YES"))) {
                                        if ((orderFields.get("Location") == null) || (orderFields.get("Location").equalsIgnoreCase(""))) {
                                            logEvent("You have not entered in the location of the shares.Please enter in the location of the shares in the space provided.");
                                            result = false;
                                            allOrNoneFlag = "YES";

                                            break valid_br;
                                        }
                                    }
                                }
                            } catch (NumberFormatException nfe) {
                                result = false;
                                break valid_br;
                            }

                        }
                    } else {
                        logEvent("You have not entered any quantity for this order. Please enter the quantity (number of shares) before proceeding with this order.");
                        result = false;
                        break valid_br;
                    }

                } else {
                    logEvent("You have not entered valid data. Please enter a valid symbol or the first few letters of the company name.");
                    result = false;
                    break valid_br;
                }

              }

                isLoading = result;
            }



            // A Sell Short needing approval with no approver opens a question instead of sending;
            // ApprovalWarningListener and NameRequiredListener take the answers.
            if (("SELL SHORT".equalsIgnoreCase(orderSide)) && ((orderFields.get("Approved By") == null) || orderFields.get("Approved By").isEmpty()) && approvalPrompt) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("OrderDesk");
                builder.setMessage("Is your trade approved by Northwind Partners Group ?");
                builder.setNegativeButton("NO", new ApprovalWarningListener(this));
                builder.setPositiveButton("YES", new NameRequiredListener(this));

                builder.show();
            } else {
                // Sent only when the last validation passed.
                if (isLoading) {
                    String message = "Verifying...";
                    showProgress(message, null);
                    responseHandler = new ResponseHandler("ReviewEquityOrder");
                    controller.disconnect(request, responseHandler);
                }
            }
        }
    }


    /**
     * Inflates the cell for a field: the symbol card for Fund Detail, the checkbox card for
     * Additional Order Data, and the generic trading cell otherwise.
     */
    public View createCardView(String screenKey) {
        View view;
        if (screenKey.equalsIgnoreCase("Fund Detail")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.symbol_card_view, null, false);
            // These labels are kept in fields so updateQuote and a failed quote can update them
            // later.
            editSymbolText = (TextView) view.findViewById(ResourceIds.editSymbol);
            // Position sides take the symbol from the picker, so the field is locked.
            if ("SELL FROM POSITION".equalsIgnoreCase(this.orderAction) || "BUY TO COVER".equalsIgnoreCase(orderAction)) {
                editSymbolText.setEnabled(false);
                editSymbolText.setTextColor(Color.BLACK);
            }
            changeLabel = (TextView) view.findViewById(ResourceIds.priceChangeLabel);
            estimatedCostLabel = (TextView) view.findViewById(ResourceIds.priceLabel);
            idLabel = (TextView) view.findViewById(ResourceIds.symbolDesc);
            asOfDateLabel = (TextView) view.findViewById(ResourceIds.asOfDateLabel);

        } else if (screenKey.equalsIgnoreCase("Additional Order Data")) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.additional_order_data_card_view, null, false);
            // Boxes r1 to r6 stand for All Or None, Do Not Increase, Not Held, Cash, Do Not Reduce
            // and Next Day, the same order onCheckedChanged handles.
            allOrNoneCheckBox = (CheckBox) view.findViewById(ResourceIds.r1);
            allOrNoneCheckBox.setOnCheckedChangeListener(this);
            doNotIncreaseCheckBox = (CheckBox) view.findViewById(ResourceIds.r2);
            doNotIncreaseCheckBox.setOnCheckedChangeListener(this);
            notHeldCheckBox = (CheckBox) view.findViewById(ResourceIds.r3);
            notHeldCheckBox.setOnCheckedChangeListener(this);
            cashSettleCheckBox = (CheckBox) view.findViewById(ResourceIds.r4);
            cashSettleCheckBox.setOnCheckedChangeListener(this);
            doNotReduceCheckBox = (CheckBox) view.findViewById(ResourceIds.r5);
            doNotReduceCheckBox.setOnCheckedChangeListener(this);
            nextDayCheckBox = (CheckBox) view.findViewById(ResourceIds.r6);
            nextDayCheckBox.setOnCheckedChangeListener(this);
            // In change mode the boxes follow the order detail's ADDITIONAL_INFO texts; since
            // listeners are attached first, onCheckedChanged records the same entries as the puts
            // here.
            if (this.readOnly) {
                SessionState paramMap = (SessionState) this.buyToCoverMap.get("OrderDetail");
                List<String> additionalInfos = new ArrayList<String>();
                String additionalOdi = paramMap.getParam("ADDITIONAL_INFO_AON");
                if (additionalOdi != null) {
                    additionalInfos.add(additionalOdi);
                }
                String additionalInfoNh = paramMap.getParam("ADDITIONAL_INFO_NH");
                if (additionalInfoNh != null) {
                    additionalInfos.add(additionalInfoNh);
                }
                String additionalInfoDnr = paramMap.getParam("ADDITIONAL_INFO_DNR");
                if (additionalInfoDnr != null) {
                    additionalInfos.add(additionalInfoDnr);
                }
                String additionalInfoDni = paramMap.getParam("ADDITIONAL_INFO_DNI");
                if (additionalInfoDni != null) {
                    additionalInfos.add(additionalInfoDni);
                }
                String additionalInfoCash = paramMap.getParam("ADDITIONAL_INFO_CASH");
                if (additionalInfoCash != null) {
                    additionalInfos.add(additionalInfoCash);
                }
                String additionalInfoNd = paramMap.getParam("ADDITIONAL_INFO_ND");
                if (additionalInfoNd != null) {
                    additionalInfos.add(additionalInfoNd);
                }
                int infoIndex = 0;
                while (infoIndex < additionalInfos.size()) {
                    if (additionalInfos.get(infoIndex).equalsIgnoreCase("All Or None")) {
                        allOrNoneCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoAon", "AON");
                        additionalData.put("All Or None", "All Or None");
                    } else if (additionalInfos.get(infoIndex).equalsIgnoreCase("Not Held")) {
                        notHeldCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoNh", "NH");
                        this.additionalData.put("Not Held", "Not Held");
                    } else if (additionalInfos.get(infoIndex).equalsIgnoreCase("Do Not Reduce")) {
                        doNotReduceCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoDnr", "DNR");
                        this.additionalData.put("Do Not Reduce Price", "Do Not Reduce Price");
                    } else if (additionalInfos.get(infoIndex).equalsIgnoreCase("Do Not Increase")) {
                        doNotIncreaseCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoDni", "DNI");
                        this.additionalData.put("Do Not Increase Shares", "Do Not Increase Shares");
                    } else if (additionalInfos.get(infoIndex).equalsIgnoreCase("Cash")) {
                        cashSettleCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoCash", "CASH");
                        this.additionalData.put("Cash - Same Day Settle", "Cash - Same Day Settle");
                    } else if (additionalInfos.get(infoIndex).equalsIgnoreCase("Next Day")) {
                        nextDayCheckBox.setChecked(true);
                        this.orderFields.put("AdditionalInfoNd", "ND");
                        this.additionalData.put("Next Day Settlement", "Next Day Settlement");
                    }
                    infoIndex += 1;
                }
            } else {
                // Otherwise any non-empty default in accountInfo checks its box.
                String additionalOdi = this.accountInfo.get("AON");
                if (additionalOdi != null && !additionalOdi.equalsIgnoreCase("")) {
                    this.allOrNoneCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoAon", "AON");
                    this.additionalData.put("All Or None", "All Or None");
                }
                String additionalInfoDni = this.accountInfo.get("DNI");
                if (additionalInfoDni != null && !additionalInfoDni.equalsIgnoreCase("")) {
                    this.doNotIncreaseCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoDni", "DNI");
                    this.additionalData.put("Do Not Increase Shares", "Do Not Increase Shares");
                }
                String additionalInfoNh = this.accountInfo.get("NH");
                if (additionalInfoNh != null && !additionalInfoNh.equalsIgnoreCase("")) {
                    this.notHeldCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoNh", "NH");
                    this.additionalData.put("Not Held", "Not Held");
                }
                String additionalInfoCash = this.accountInfo.get("CASH");
                if (additionalInfoCash != null && !additionalInfoCash.equalsIgnoreCase("")) {
                    this.cashSettleCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoCash", "CASH");
                    this.additionalData.put("Cash - Same Day Settle", "Cash - Same Day Settle");
                }
                String additionalInfoDnr = this.accountInfo.get("DNR");
                if (additionalInfoDnr != null && !additionalInfoDnr.equalsIgnoreCase("")) {
                    this.doNotReduceCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoDnr", "DNR");
                    this.additionalData.put("Do Not Reduce Price", "Do Not Reduce Price");
                }
                String additionalInfoNd = this.accountInfo.get("ND");
                if (additionalInfoNd != null && !additionalInfoNd.equalsIgnoreCase("")) {
                    this.nextDayCheckBox.setChecked(true);
                    this.orderFields.put("AdditionalInfoNd", "ND");
                    this.additionalData.put("Next Day Settlement", "Next Day Settlement");
                }
            }
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.trading_card_view, null, false);
        }
        return view;
    }

    /**
     * Parses a template: a JSON array of sections, each with an "array" of field objects turned
     * into string maps, e.g. [{"array":[{"filedName":"Quantity","fieldType":"0"}]}] gives one row
     * with one map. Null or blank input changes nothing; a malformed outer array stops before
     * rebuild.
     */
    public void parseJsonSections(String jsonStr) {
        if (jsonStr != null) {
            if (!jsonStr.trim().equalsIgnoreCase("")) {
                try {
                    JSONArray sections = new JSONArray(jsonStr);
                    this.parsedSections = new ArrayList<List>();
                    for (int i = 0; i < sections.length(); i++) {
                        JSONObject section = sections.getJSONObject(i);
                        JSONArray rows = section.getJSONArray("array");
                        ArrayList rowMaps = null;
                        // An inner JSONException keeps the maps parsed so far and still adds that
                        // partial list. rowMaps is assigned before anything can throw, so it is
                        // never null at the add.
                        try {
                            rowMaps = new ArrayList();
							
							for (int j = 0; j < rows.length(); j++) {
                                JSONObject row = rows.getJSONObject(j);
                                HashMap rowMap = new HashMap();
                                Iterator it = row.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
									// getString turns numbers and booleans into text, so every map
									// value is a String.
									rowMap.put(key, row.getString(key));
                                }
                                rowMaps.add(rowMap);
                            }
                        } catch (JSONException e) {
                        }
                        this.parsedSections.add(rowMaps);
                    }
                    // The form is rebuilt only after all sections parsed.
                    rebuildFormLayout();
                } catch (JSONException e2) {
                }
            }
        }
    }

    // Resets the order state and, when the side changed or a reload is forced, reads the side's template from the assets.
    public String loadSideTemplate(String side) {
        // Order state is reset on every call, even when no template is reloaded.
        this.deskCodes = new HashMap<String, String>();
        this.orderFields = new HashMap<String, String>();
        this.allOrNoneFlag = "NO";
        // Only a phone ticket whose side spinner this call moves (editing or read-only) ignores the
        // one selection that move reports; otherwise the user's next side tap would be lost.
        this.ignoreClick = !isTablet(getActivity()) && (this.editingOrder || this.readOnly);
        this.additionalData = new HashMap<String, String>();
        // A same-side call loads nothing unless forceReload or defaultsLoaded is set, and null is
        // returned.
        boolean sameSide = side.equalsIgnoreCase(this.orderSide);
        String template = null;
        if (!sameSide || this.forceReload || this.defaultsLoaded) {
            this.orderSide = side;
            this.forceReload = false;
            String fileName;
            if (side.equalsIgnoreCase("BUY")) {
                highlightTradeTab(side);
                // Spinner positions per side are BUY 0, BUY TO COVER 1, SELL FROM POSITION 2, SELL
                // NOT IN ACCOUNT 3, and any other side 4. They are only set on phones while
                // editing or read-only, where dropDownSpinner must already exist.
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.dropDownSpinner.setSelection(0);
                }
                // A TRADING_VIEW other than BD or Non Fiduciary picks the RIA file, e.g. Fiduciary
                // loads Equity_Buy_RIA.json; TRADING_VIEW must be present.
                fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_Buy_RIA.json"
                        : "Equity_Buy_BD.json";
            } else if (side.equalsIgnoreCase("BUY TO COVER")) {
                highlightTradeTab(side);
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.dropDownSpinner.setSelection(1);
                }
                fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_BuyToCover_RIA.json"
                        : "Equity_BuyToCover_BD.json";
            } else if (side.equalsIgnoreCase("SELL FROM POSITION")) {
                highlightTradeTab(side);
                if (!isTablet(getActivity()) && (this.editingOrder || this.readOnly)) {
                    this.dropDownSpinner.setSelection(2);
                }
                fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")
                        ? "Equity_SellFromPosition_RIA.json" : "Equity_SellFromPosition_BD.json";
            } else {
                boolean sellNotInAccount = side.equalsIgnoreCase("SELL NOT IN ACCOUNT");
                highlightTradeTab(side);
                boolean tablet = isTablet(getActivity());
                if (sellNotInAccount) {
                    if (!tablet && (this.editingOrder || this.readOnly)) {
                        this.dropDownSpinner.setSelection(3);
                    }
                    fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                            && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")
                            ? "Equity_SellNotInAccount_RIA.json" : "Equity_SellNotInAccount_BD.json";
                } else {
                    if (!tablet && (this.editingOrder || this.readOnly)) {
                        this.dropDownSpinner.setSelection(4);
                    }
                    fileName = !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("BD")
                            && !this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary") ? "Equity_SellShort_RIA.json"
                            : "Equity_SellShort_BD.json";
                }
            }
            try {
                InputStream stream = getActivity().getAssets().open(fileName);
                // The asset is read into a buffer sized by available(); an IOException leaves the
                // template null, which parseJsonSections ignores.
                byte[] buffer = new byte[stream.available()];
                String content = null;
                while (stream.read(buffer) > 0) {
                    content = new String(buffer, "UTF-8");
                }
                stream.close();
                template = content;
            } catch (IOException e) {
            }
        }
        return template;
    }

    /**
     * Maps a side to tradeType, ignoring case and outer spaces; null, blank or unknown sides leave
     * it unchanged.
     */
    public final void setDisplaySide(String side) {
        if (side != null && !side.trim().equals("")) {
            if (side.trim().equalsIgnoreCase("BUY")) {
                tradeType = "Buy";
                return;
            }
            if (side.trim().equalsIgnoreCase("BUY TO COVER")) {
                tradeType = "Buy To Cover";
                return;
            }
            if (side.trim().equalsIgnoreCase("SELL FROM POSITION")) {
                tradeType = "Sell";
                return;
            }
            if (side.trim().equalsIgnoreCase("SELL NOT IN ACCOUNT")) {
                tradeType = "Sell Not in Account";
                return;
            }
            if (side.trim().equalsIgnoreCase("SELL SHORT")) {
                tradeType = "Sell Short";
            }
        }
    }


    // Fills the field identified by the view's tag from the stored order detail.
    public void populateField(View rootView) {
        String commType;
        String key = String.valueOf(rootView.getTag());
        SessionState paramMap = (SessionState) this.buyToCoverMap.get("OrderDetail");
        if (key.equalsIgnoreCase("Solicited")) {
            // Solicited follows APPL_DIFF_ADR_IND and is then locked.
            commType = paramMap.getParam("APPL_DIFF_ADR_IND");
            SwitchCompat swChanged = (SwitchCompat) rootView;
            if (commType != null && commType.equalsIgnoreCase("yes")) {
                swChanged.setChecked(true);
            } else if (commType != null && commType.equalsIgnoreCase("no")) {
                swChanged.setChecked(false);
            }
            swChanged.setEnabled(false);
        } else if (key.equalsIgnoreCase("Account Type") && !this.orderAction.equalsIgnoreCase("Sell Short")) {
            commType = paramMap.getParam("ACCT_TYP_TXT");
            Spinner spinner = (Spinner) rootView;
            if (commType != null && commType.equalsIgnoreCase("cash")) {
                spinner.setSelection(0);
            } else if (commType != null && commType.equalsIgnoreCase("margin")) {
                spinner.setSelection(1);
            }
        } else if (key.equalsIgnoreCase("Quantity")) {
            // Quantity is read from DIGITAL_SIGNATURES_FLG.
            commType = paramMap.getParam("DIGITAL_SIGNATURES_FLG");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Quantity", commType);
        } else if (key.equalsIgnoreCase("Split IP 1 #")) {
            // Split 1 reads RR2 and SPLIT_P2_PERC, split 2 reads RR1 and SPLIT_P1_PERC; an N/A
            // number leaves both fields empty.
            commType = paramMap.getParam("RR2");
            TextView textView = (TextView) rootView;
            if (commType != null && !commType.equalsIgnoreCase("N/A")) {
                textView.setText(commType);
                this.orderFields.put("Split IP 1 #", commType);
            }
        } else if (key.equalsIgnoreCase("Split IP 1 %")) {
            commType = paramMap.getParam("SPLIT_P2_PERC");
            String aDatRr2 = paramMap.getParam("RR2");
            TextView textView = (TextView) rootView;
            if (aDatRr2 != null && !aDatRr2.equalsIgnoreCase("N/A")) {
                textView.setText(commType);
                this.orderFields.put("Split IP 1 %", commType);
            }
        } else if (key.equalsIgnoreCase("Split IP 2 #")) {
            commType = paramMap.getParam("RR1");
            TextView textView = (TextView) rootView;
            if (commType != null && !commType.equalsIgnoreCase("N/A")) {
                textView.setText(commType);
                this.orderFields.put("Split IP 2 #", commType);
            }
        } else if (key.equalsIgnoreCase("Split IP 2 %")) {
            commType = paramMap.getParam("SPLIT_P1_PERC");
            String aDatRr1 = paramMap.getParam("RR1");
            if (commType != null) {
                commType = commType.trim();
            }
            TextView textView = (TextView) rootView;
            if (aDatRr1 != null && !aDatRr1.equalsIgnoreCase("N/A")) {
                textView.setText(commType);
                this.orderFields.put("Split IP 2 %", commType);
            }
        } else if (key.equalsIgnoreCase("Limit Price")) {
            // Limit price reads IPO_PRC and stop price ODL_AMT.
            commType = paramMap.getParam("IPO_PRC");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Limit Price", commType);
        } else if (key.equalsIgnoreCase("Stop Price")) {
            commType = paramMap.getParam("ODL_AMT");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Stop Price", commType);
        } else if (key.equalsIgnoreCase("Stop-Limit")) {
            commType = paramMap.getParam("IPO_PRC");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Limit Price", commType);
            commType = paramMap.getParam("ODL_AMT");
            ((TextView) rootView).setText(commType);
            this.orderFields.put("Stop Price", commType);
        } else if (key.equalsIgnoreCase("$")) {
            // The amount is COMM_TYPE after its first four characters, e.g. "MLT 12.5" gives
            // "12.5".
            commType = paramMap.getParam("COMM_TYPE");
            if (commType != null && commType.length() > 4) {
                commType = commType.substring(4, commType.length());
                ((TextView) rootView).setText(commType);
                this.orderFields.put("$", commType);
            }
        } else if (key.equalsIgnoreCase("Order Type")) {
            commType = paramMap.getParam("PLAN_TYPE");
            Spinner spinner = (Spinner) rootView;
            if (commType != null && commType.equalsIgnoreCase("Market")) {
                spinner.setSelection(0);
            } else if (commType != null && commType.equalsIgnoreCase("Limit")) {
                spinner.setSelection(1);
            } else if (commType != null && commType.equalsIgnoreCase("Stop")) {
                spinner.setSelection(2);
            } else if (commType != null && commType.equalsIgnoreCase("Stop-Limit")) {
                spinner.setSelection(3);
            }
        } else if (key.equalsIgnoreCase("Commission")) {
            commType = paramMap.getParam("COMM_TYPE");
            if (commType != null && commType.length() > 0) {
                // The commission type is the first three characters, e.g. "MLT 12.5" selects
                // position 2.
                String commCode = commType.substring(0, 3);
                Spinner spinner = (Spinner) rootView;
                if (commCode.equalsIgnoreCase("RTE")) {
                    spinner.setSelection(1);
                } else if (commCode.equalsIgnoreCase("MLT")) {
                    spinner.setSelection(2);
                } else if (commCode.equalsIgnoreCase("COM")) {
                    spinner.setSelection(3);
                } else if (commCode.equalsIgnoreCase("PFM")) {
                    spinner.setSelection(4);
                }
            }
        } else if (key.equalsIgnoreCase("Duration")) {
            // DURATION_CODE picks a position, e.g. FOK selects 4; GTC and GTW both select 1.
            commType = paramMap.getParam("DURATION_CODE");
            Spinner spinner = (Spinner) rootView;
            if (commType != null && commType.equalsIgnoreCase("DAY")) {
                spinner.setSelection(0);
            } else if (commType != null && commType.equalsIgnoreCase("GTC")) {
                spinner.setSelection(1);
            } else if (commType != null && commType.equalsIgnoreCase("GTD")) {
                spinner.setSelection(2);
            } else if (commType != null && commType.equalsIgnoreCase("GTW")) {
                spinner.setSelection(1);
            } else if (commType != null && commType.equalsIgnoreCase("GTM")) {
                spinner.setSelection(3);
            } else if (commType != null && commType.equalsIgnoreCase("FOK")) {
                spinner.setSelection(4);
            } else if (commType != null && commType.equalsIgnoreCase("OPG")) {
                spinner.setSelection(5);
            } else if (commType != null && commType.equalsIgnoreCase("IOC")) {
                spinner.setSelection(6);
            }
        } else if (key.equalsIgnoreCase("P/A Indicator")) {
            commType = paramMap.getParam("PRINCIPAL_AGENCY_IND");
            Spinner spinner = (Spinner) rootView;
            if (commType != null && commType.equalsIgnoreCase("A")) {
                spinner.setSelection(0);
            } else if (commType != null && commType.equalsIgnoreCase("P")) {
                spinner.setSelection(1);
            }
        } else if (key.equalsIgnoreCase("Comments")) {
            commType = paramMap.getParam("COMMENTS_ON_CONFIRM");
            ((TextView) rootView).setText(commType);
        } else if (key.equalsIgnoreCase("Discretion Exercised")) {
            commType = paramMap.getParam("SEC_DISCRETION_EXCERCISED");
            Spinner spinner = (Spinner) rootView;
            if (commType != null && commType.equalsIgnoreCase("Yes")) {
                spinner.setSelection(1);
            } else if (commType != null && commType.equalsIgnoreCase("NO")) {
                spinner.setSelection(2);
            }
        }
        if (!(this.orderSide.equalsIgnoreCase("Sell Not in Account") || this.orderSide.equalsIgnoreCase("Sell"))) {
            this.orderSide.equalsIgnoreCase("Sell short");
        }
        this.orderSide.equalsIgnoreCase("Sell");
    }
    public Spinner orderSideSpinner;
    /**
     * editingOrder, like readOnly, makes loadSideTemplate move the phone side spinner and set
     * ignoreClick.
     */
    public boolean editingOrder;
    /**
     * Forces the next loadSideTemplate to reload, then is cleared by it.
     */
    public boolean forceReload;
    public HashMap sessionStateMap = null;




    /**
     * Builds the review or confirmation dialog from orderFields and the reply; the shown
     * label/value pairs are saved as defaultValues for reset() to send.
     */
    public final void showTradeReview(SessionState session, boolean bsubmit) {

        List<String> sarray = new ArrayList<String>();

        this.orderProgressDialog = new TradeReviewFragment();
        this.orderProgressDialog.tradeTicket = this;

        // The reply's symbol name is kept for reset() to send as SYMBOL.
        this.lastAction = session.getParam("SYMBOL_NAME");

        String iBDDate = "";

        // Receipt date and time are joined with a space when both are present.
        if (session.getParam("IBD_DATE") != null) {
            iBDDate = session.getParam("IBD_DATE");

            if (session.getParam("IBD_TIME") != null) {
                iBDDate = iBDDate + " " + session.getParam("IBD_TIME");
            }

        }

        if ("Y".equalsIgnoreCase(this.orderFields.get("Discretion Exercised"))) {
            this.discretionExercised = "YES";
        } else if ("N".equalsIgnoreCase(this.orderFields.get("Discretion Exercised"))) {
            this.discretionExercised = "NO";
        }

        // Order Type must be set; Stop-Limit shows no estimated value in the short layouts.
        if (this.orderFields.get("Order Type").equalsIgnoreCase("Stop-Limit") ) {
            cancelAction = "";
        } else {
            cancelAction = session.getParam("ESTIMATED_TOTAL_COST");
        }


        //to add additional order datas in the review page
        String additionalOrderData;
        // The checked labels are joined with commas, e.g. "All Or None,Not Held", in the map's
        // iteration order.
        if (additionalData.size() != 0) {
            additionalOrderData = (String) additionalData.values().toArray()[0];
            for (int l = 1; l <= additionalData.size()-1; l++) {
                additionalOrderData = additionalOrderData + "," + (String) additionalData
                        .values().toArray()[l];

            }
        } else {
            additionalOrderData = "";
        }



        this.duration = this.orderFields.get("Duration");

        // A date is appended once, e.g. GTD becomes GTD-date; reset() later sends only GTD.
        if(!this.orderFields.get("Duration").contains("-") && this.orderFields.get("DURATION_DATE")!= null && !(this.orderFields.get("DURATION_DATE").trim() .equalsIgnoreCase("")))
            this.duration = this.duration +"-"+this.orderFields.get("DURATION_DATE");


        String[] labels;
        String[] values;

        // Layout depends on side, view and device: RIA and Fiduciary get a short list, other views
        // add commission, receipt and split rows, and tablets with desk routing add two Desk Route
        // rows. labels and values pair by index, so both arrays must change together.
        if (orderAction.equalsIgnoreCase("BUY")) {
            //If it is RIA or Fiduciary account then don't show Comm Fields here
            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {

                labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                        "Order Type", "Estimated Value", "Duration", "Account Type",
                        "Discretion Exercised", "Comments", "Additional Order Data"};
                // Buy To Cover is also shown as Buy.
                values = new String[]{"Equity",
                                "Buy",
                                this.orderFields.get("Quantity"),
                                this.orderFields.get("Fund Detail"),
                                this.orderFields.get("Order Type"),
                                this.cancelAction,
                                this.duration,
                                this.orderFields.get("Account Type"),
                                this.discretionExercised,
                                this.orderFields.get("Comments"),
                                additionalOrderData};
            } else {

                // Desk route rows appear only when isTablet(getActivity()) is true and deskRoutingEnabled
                // is set. Otherwise the same rows are shown without Desk Route 1 and 2.
                if (isTablet(getActivity()) && deskRoutingEnabled) {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Comm", "Estimated Commission",
                            "IBD Order Receipt", "Time Zone", "From", "Split IP 1 #", "Split IP 1 %",
                            "Split IP 2 #", "Split IP 2 %", "Additional Order Data", "Trailers on Confirm",
                            "Desk Route 1", "Desk Route 2", "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Buy",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    deskCodes.get("deskCode1"),
                                    deskCodes.get("deskCode2"),
                                    this.orderFields.get("IBD Memo")};
                } else {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Comm", "Estimated Commission",
                            "IBD Order Receipt", "Time Zone", "From", "Split IP 1 #", "Split IP 1 %",
                            "Split IP 2 #", "Split IP 2 %", "Additional Order Data", "Trailers on Confirm",
                            "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Buy",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo")};
                }
            }

        } else if (orderAction.equalsIgnoreCase("BUY TO COVER")) {

            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                        "Order Type", "Estimated Value", "Duration", "Account Type",
                        "Discretion Exercised", "Comments", "Additional Order Data"};
                values = new String[]{"Equity",
                                "Buy",
                                this.orderFields.get("Quantity"),
                                this.orderFields.get("Fund Detail"),
                                this.orderFields.get("Order Type"),
                                this.cancelAction,
                                this.duration,
                                this.orderFields.get("Account Type"),
                                this.discretionExercised,
                                this.orderFields.get("Comments"),
                                        additionalOrderData};

            } else {
                if (isTablet(getActivity()) && deskRoutingEnabled) {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Comm", "Estimated Commission",
                            "IBD Order Receipt", "Time Zone", "From", "Split IP 1 #", "Split IP 1 %",
                            "Split IP 2 #", "Split IP 2 %", "Additional Order Data", "Trailers on Confirm",
                            "Desk Route 1", "Desk Route 2", "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Buy",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    deskCodes.get("deskCode1"),
                                    deskCodes.get("deskCode2"),
                                    this.orderFields.get("IBD Memo")};
                } else {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Comm", "Estimated Commission",
                            "IBD Order Receipt", "Time Zone", "From", "Split IP 1 #", "Split IP 1 %",
                            "Split IP 2 #", "Split IP 2 %", "Additional Order Data", "Trailers on Confirm",
                            "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Buy",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo")};
                }
            }

        } else if (orderAction.equalsIgnoreCase("SELL FROM POSITION")) {
            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                        "Order Type", "Estimated Value", "Duration", "Account Type",
                        "Discretion Exercised", "Location", "Comments", "Additional Order Data"};
                // Sell From Position in the short layout shows an empty Location.
                values = new String[]{"Equity",
                                "Sell",
                                this.orderFields.get("Quantity"),
                                this.orderFields.get("Fund Detail"),
                                this.orderFields.get("Order Type"),
                                this.cancelAction,
                                this.duration,
                                this.orderFields.get("Account Type"),
                                this.discretionExercised,
                                "",
                                this.orderFields.get("Comments"),
                                        additionalOrderData};

            } else {
                if (isTablet(getActivity()) && deskRoutingEnabled) {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                            "Estimated Commission", "IBD Order Receipt", "Time Zone", "From",
                            "Split IP 1 #", "Split IP 1 %", "Split IP 2 #", "Split IP 2 %",
                            "Additional Order Data", "Trailers on Confirm", "IBD Memo",
                            "Desk Route 1", "Desk Route 2"};

                    values = new String[]{"Equity",
                                    "Sell",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    this.orderFields.get("Location"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo"),
                                    deskCodes.get("deskCode1"),
                                    deskCodes.get("deskCode2")};
                } else {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                            "Estimated Commission", "IBD Order Receipt", "Time Zone", "From",
                            "Split IP 1 #", "Split IP 1 %", "Split IP 2 #", "Split IP 2 %",
                            "Additional Order Data", "Trailers on Confirm", "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Sell",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    this.orderFields.get("Location"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo")};
                }
            }

        } else if (orderAction.equalsIgnoreCase("SELL NOT IN ACCOUNT")) {
            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                        "Order Type", "Estimated Value", "Duration", "Account Type",
                        "Discretion Exercised", "Location", "Comments", "Additional Order Data"};
                values = new String[]{"Equity",
                                "Sell",
                                this.orderFields.get("Quantity"),
                                this.orderFields.get("Fund Detail"),
                                this.orderFields.get("Order Type"),
                                this.cancelAction,
                                this.duration,
                                this.orderFields.get("Account Type"),
                                this.discretionExercised,
                                this.orderFields.get("Location"),
                                this.orderFields.get("Comments"),
                                        additionalOrderData};


            } else {
                if (isTablet(getActivity()) && deskRoutingEnabled) {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                            "Estimated Commission", "IBD Order Receipt", "Time Zone", "From",
                            "Split IP 1 #", "Split IP 1 %", "Split IP 2 #", "Split IP 2 %",
                            "Additional Order Data", "Trailers on Confirm", "IBD Memo",
                            "Desk Route 1", "Desk Route 2"};

                    values = new String[]{"Equity",
                                    "Sell",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    this.orderFields.get("Location"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo"),
                                    deskCodes.get("deskCode1"),
                                    deskCodes.get("deskCode2")
                                    };
                } else {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                            "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                            "Estimated Commission", "IBD Order Receipt", "Time Zone", "From",
                            "Split IP 1 #", "Split IP 1 %", "Split IP 2 #", "Split IP 2 %",
                            "Additional Order Data", "Trailers on Confirm", "IBD Memo"};

                    values = new String[]{"Equity",
                                    "Sell",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    session.getParam("ESTIMATED_TOTAL_COST"),
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    session.getParam("SOLICITED"),
                                    this.discretionExercised,
                                    session.getParam("PA_IND"),
                                    this.orderFields.get("Location"),
                                    session.getParam("COMMISSION"),
                                    session.getParam("ESTIMATED_COMMISSION"),
                                    iBDDate,
                                    session.getParam("IBD_TIME_ZONE"),
                                    session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                    this.orderFields.get("Split IP 1 #"),
                                    this.orderFields.get("Split IP 1 %"),
                                    this.orderFields.get("Split IP 2 #"),
                                    this.orderFields.get("Split IP 2 %"),
                                    additionalOrderData,
                                    this.orderFields.get("Trailers on Confirm"),
                                    this.orderFields.get("IBD Memo")};
                }
            }

        } else if (orderAction.equalsIgnoreCase("SELL SHORT")) {

            // In RIA and Fiduciary views the rebate row needs a usable rate and no Location.
            if (this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("RIA") ||this.accountInfo.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                // the rebate is shown only when it is valid and no location is given
                if ((this.orderFields.get("Indicative Short Rebate %") != null)
                        && !(this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase(""))
                        && !(this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase("FAIL"))
                        && !(this.orderFields.get("Indicative Short Rebate %").contains("<html>"))
                        && ((this.orderFields.get("Location") == null)
                        || (this.orderFields.get("Location").equalsIgnoreCase("")))) {
                    if ((this.orderFields.get("Approved By") != null)
                            && !(this.orderFields.get("Approved By").equalsIgnoreCase(""))) {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Indicative Short Rebate %", "Order Type", "Estimated Value", "Duration",
                                "Account Type", "Discretion Exercised", "Approved By", "Location",
                                "Comments", "Additional Order Data"};
                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Indicative Short Rebate %"),
                                        this.orderFields.get("Order Type"),
                                        this.cancelAction,
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        this.discretionExercised,
                                        this.orderFields.get("Approved By"),
                                        this.orderFields.get("Location"),
                                        this.orderFields.get("Comments"),
                                        additionalOrderData};
                    } else {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Indicative Short Rebate %", "Order Type", "Estimated Value", "Duration",
                                "Account Type", "Discretion Exercised", "Location", "Comments",
                                "Additional Order Data"};
                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Indicative Short Rebate %"),
                                        this.orderFields.get("Order Type"),
                                        this.cancelAction,
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        this.discretionExercised,
                                        this.orderFields.get("Location"),
                                        this.orderFields.get("Comments"),
                                        additionalOrderData};
                    }
                } else if ((this.orderFields.get("Approved By") == null)
                        || (this.orderFields.get("Approved By").equalsIgnoreCase(""))) {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type",
                            "Discretion Exercised", "Location", "Comments", "Additional Order Data"};
                    values = new String[]{"Equity",
                                    "Sell Short",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    this.cancelAction,
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    this.discretionExercised,
                                    this.orderFields.get("Location"),
                                    this.orderFields.get("Comments"),
                                    additionalOrderData};
                } else {
                    labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                            "Order Type", "Estimated Value", "Duration", "Account Type",
                            "Discretion Exercised", "Location", "Approved By", "Comments",
                            "Additional Order Data"};
                    values = new String[]{"Equity",
                                    "Sell Short",
                                    this.orderFields.get("Quantity"),
                                    this.orderFields.get("Fund Detail"),
                                    this.orderFields.get("Order Type"),
                                    this.cancelAction,
                                    this.duration,
                                    this.orderFields.get("Account Type"),
                                    this.discretionExercised,
                                    this.orderFields.get("Location"),
                                    this.orderFields.get("Approved By"),
                                    this.orderFields.get("Comments"),
                                    additionalOrderData};
                }
            } else {
                if (isTablet(getActivity()) && deskRoutingEnabled) {
                    // A missing, FAIL or HTML rebate leaves the rebate row out.
                    if ((this.orderFields.get("Indicative Short Rebate %") == null)
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase(""))
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase("FAIL"))
                            || (this.orderFields.get("Indicative Short Rebate %").contains("<html>"))) {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                                "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                                "Estimated Commission", "IBD Order Receipt", "Time Zone",
                                "Trailers on Confirm", "IBD Memo", "Desk Route 1", "Desk Route 2",
                                "From", "Additional Order Data"};

                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Order Type"),
                                        session.getParam("ESTIMATED_TOTAL_COST"),
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        session.getParam("SOLICITED"),
                                        this.discretionExercised,
                                        session.getParam("PA_IND"),
                                        this.orderFields.get("Location"),
                                        session.getParam("COMMISSION"),
                                        session.getParam("ESTIMATED_COMMISSION"),
                                        iBDDate,
                                        session.getParam("IBD_TIME_ZONE"),

                                        this.orderFields.get("Trailers on Confirm"),
                                        this.orderFields.get("IBD Memo"),
                                        deskCodes.get("deskCode1"),
                                        deskCodes.get("deskCode2"),
                                        session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                        additionalOrderData};


                    } else {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Indicative Short Rebate %", "Order Type", "Estimated Value", "Duration",
                                "Account Type", "Solicited", "Discretion Exercised", "P/A Indicator",
                                "Location", "Comm", "Estimated Commission", "IBD Order Receipt",
                                "Time Zone", "From", "Trailers on Confirm", "IBD Memo",
                                "Desk Route 1", "Desk Route 2", "Additional Order Data"};

                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Indicative Short Rebate %"),
                                        this.orderFields.get("Order Type"),
                                        session.getParam("ESTIMATED_TOTAL_COST"),
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        session.getParam("SOLICITED"),
                                        this.discretionExercised,
                                        session.getParam("PA_IND"),
                                        this.orderFields.get("Location"),
                                        session.getParam("COMMISSION"),
                                        session.getParam("ESTIMATED_COMMISSION"),
                                        iBDDate,
                                        session.getParam("IBD_TIME_ZONE"),
                                        session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                        this.orderFields.get("Trailers on Confirm"),
                                        this.orderFields.get("IBD Memo"),
                                        deskCodes.get("deskCode1"),
                                        deskCodes.get("deskCode2"),
                                        additionalOrderData};

                    }

                } else {

                    if ((this.orderFields.get("Indicative Short Rebate %") == null)
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase(""))
                            || (this.orderFields.get("Indicative Short Rebate %").equalsIgnoreCase("FAIL"))
                            || (this.orderFields.get("Indicative Short Rebate %").contains("<html>"))) {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Order Type", "Estimated Value", "Duration", "Account Type", "Solicited",
                                "Discretion Exercised", "P/A Indicator", "Location", "Comm",
                                "Estimated Commission", "IBD Order Receipt", "Time Zone", "From",
                                "Trailers on Confirm", "IBD Memo", "Additional Order Data"};

                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Order Type"),
                                        session.getParam("ESTIMATED_TOTAL_COST"),
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        session.getParam("SOLICITED"),
                                        this.discretionExercised,
                                        session.getParam("PA_IND"),
                                        this.orderFields.get("Location"),
                                        session.getParam("COMMISSION"),
                                        session.getParam("ESTIMATED_COMMISSION"),
                                        iBDDate,
                                        session.getParam("IBD_TIME_ZONE"),
                                        session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                        this.orderFields.get("Trailers on Confirm"),
                                        this.orderFields.get("IBD Memo"),
                                        additionalOrderData};

                    } else {
                        labels = new String[]{"Asset Type", "Transaction", "Quantity", "Symbol",
                                "Indicative Short Rebate %", "Order Type", "Estimated Value", "Duration",
                                "Account Type", "Solicited", "Discretion Exercised", "P/A Indicator",
                                "Location", "Comm", "Estimated Commission", "IBD Order Receipt",
                                "Time Zone", "From", "Trailers on Confirm", "IBD Memo",
                                "Additional Order Data"};

                        values = new String[]{"Equity",
                                        "Sell Short",
                                        this.orderFields.get("Quantity"),
                                        this.orderFields.get("Fund Detail"),
                                        this.orderFields.get("Indicative Short Rebate %"),
                                        this.orderFields.get("Order Type"),
                                        session.getParam("ESTIMATED_TOTAL_COST"),
                                        this.duration,
                                        this.orderFields.get("Account Type"),
                                        session.getParam("SOLICITED"),
                                        this.discretionExercised,
                                        session.getParam("PA_IND"),
                                        this.orderFields.get("Location"),
                                        session.getParam("COMMISSION"),
                                        session.getParam("ESTIMATED_COMMISSION"),
                                        iBDDate,
                                        session.getParam("IBD_TIME_ZONE"),
                                        session.getParam("IBD_ORD_RECV_FROM_NAME"),
                                        this.orderFields.get("Trailers on Confirm"),
                                        this.orderFields.get("IBD Memo"),
                                        additionalOrderData};

                    }

                }
            }

        } else {
            // Any other side leaves both arrays null.
            labels = null;
            values = null;
        }


        this.orderProgressDialog.labels = labels;
        this.orderProgressDialog.values = values;
        this.orderProgressDialog.productType = "Equity";

        defaultValues = new HashMap<String, String>();

        // desk routes are shown on the review but not kept as default values
        for (int i = 0; i < labels.length; i++) {
            // Desk routes are shown but not sent again through defaultValues.
            if(!labels[i].equalsIgnoreCase("Desk Route 1") && !labels[i].equalsIgnoreCase("Desk Route 2"))
            defaultValues.put(labels[i], values[i] );
        }

        this.orderProgressDialog.isSubmitted = bsubmit;


        // True on review, false after sending, when the dialog becomes the confirmation.
        if (bsubmit) {
            this.orderProgressDialog.title = "Equity Order Review";
            this.orderProgressDialog.description = session.getParam("TRADE_DESC");
        } else {
            this.orderProgressDialog.title = "Equity Order Confirmation";
            // The confirmation text says Buy To Cover where the reply says Buy.
            if ("Buy To Cover".equalsIgnoreCase(orderAction)) {
                this.orderProgressDialog.description =
                                session.getParam("TRADE_DESC").replace("Buy", "Buy To Cover");
            } else {
                this.orderProgressDialog.description = session.getParam("TRADE_DESC");
            }

        }

        // orderNumber receives the side, not an order number.
        this.orderProgressDialog.orderNumber = orderAction;

        // Both parentScreen (whose reset() sends the order) and tradeTicket point back at this ticket.
        this.orderProgressDialog.parentScreen = this;

        this.orderProgressDialog.showError(getHomeScreen());


        Mark parent = getListeners();

        FragmentManager fragmentManager = this.getFragmentManager();

        this.orderProgressDialog.addListener(parent);
        this.orderProgressDialog.show(fragmentManager, "TradeReviewView");
    }


	/**
	 * Checks digits before and after the point, e.g. "12.34" has 2 and 2; "12." has 0 decimals.
	 * Commas and a sign count as digits, e.g. "1,000" counts 5.
	 */
	public final boolean isDecimalWithinLimits(String value, int maxDigits, int precision)
	{
		if ( ! isNumeric(value,".")) return(false);
		int digitCount =0;
		int decimalCount =0;
		if (value.indexOf(".") == -1)
			digitCount = value.length();
		else
		{
			digitCount = value.substring(0,value.indexOf(".")).length();
			decimalCount= value.substring(value.indexOf(".")).length()-1;
		}
		if (digitCount > maxDigits )
		{
			return(false);
		}
		if(decimalCount > precision )
		{
			return(false);
		}
		return(true);
	}

	/**
	 * True when every character is a letter, digit or char1; an empty string passes.
	 */
	public final boolean isAlphanumericWith(String value, char char1)
	{
		boolean pass = true;
		int stringLength = value.length();
		for(int i = 0; i < stringLength; i++)
		{
			if(Character.isLetterOrDigit(value.charAt(i)) || value.charAt(i) == char1)
				continue;
			pass = false;
			break;
		}
		return pass;
	}

	/**
	 * Accepts at most one leading sign, one point, commas and no inner spaces; e.g. "-5" and
	 * "1,000" pass, "+", "1-2", "1 2" and "1.2.3" fail. Empty text fails because
	 * Double.parseDouble throws.
	 */
	public final boolean isNumeric(String stringToConvert,String decimal)
	{
		if(stringToConvert == null)
			return false;
		stringToConvert = stringToConvert.trim();
		if(stringToConvert.length() == 1 && (stringToConvert.charAt(0) == '+' || stringToConvert.charAt(0) == '-'))
			return false;
		if(stringToConvert.indexOf("+") > 0 || stringToConvert.indexOf("-") > 0)
			return false;
		if(stringToConvert.length() > 0 && (stringToConvert.charAt(0) == '+' || stringToConvert.charAt(0) == '-'))
			stringToConvert = stringToConvert.substring(1);
		if(stringToConvert.indexOf(" ") > 0)
			return false;
		if(stringToConvert.indexOf(".") != stringToConvert.lastIndexOf("."))
			return false;
		try
		{
			// Double.parseDouble also accepts forms such as "1e3".
			double d = Double.parseDouble(stringToConvert.replaceAll(",", ""));
		}
		catch(NumberFormatException nFE)
		{
			return false;
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each box keeps a request code in orderFields and a label in additionalData, so the
		// request and the review stay in step.
		int id = buttonView.getId();

		if (id == ResourceIds.r1) {
			// All Or None
			if (isChecked) {
				this.orderFields.put("AdditionalInfoAon", "AON");
				this.additionalData.put("All Or None", "All Or None");
			} else {
				this.orderFields.remove("AdditionalInfoAon");
				this.additionalData.remove("All Or None");
			}
		} else if (id == ResourceIds.r2) {
			// Do Not Increase Shares
			if (isChecked) {
				this.orderFields.put("AdditionalInfoDni", "DNI");
				this.additionalData.put("Do Not Increase Shares","Do Not Increase Shares");
			} else {
				this.orderFields.remove("AdditionalInfoDni");
				this.additionalData.remove("Do Not Increase Shares");
			}
		} else if (id == ResourceIds.r3) {
			// Not Held
			if (isChecked) {
				this.orderFields.put("AdditionalInfoNh", "NH");
				this.additionalData.put("Not Held","Not Held");
			} else {
				this.orderFields.remove("AdditionalInfoNh");
				this.additionalData.remove("Not Held");
			}
		} else if (id == ResourceIds.r4) {
			// Cash
			if (isChecked) {
				this.orderFields.put("AdditionalInfoCash", "CASH");
				this.additionalData.put("Cash - Same Day Settle","Cash - Same Day Settle");
			} else {
				this.orderFields.remove("AdditionalInfoCash");
				this.additionalData.remove("Cash - Same Day Settle");
			}
		} else if (id == ResourceIds.r5) {
			// Do Not Reduce Price
			if (isChecked) {
				this.orderFields.put("AdditionalInfoDnr", "DNR");
				this.additionalData.put("Do Not Reduce Price","Do Not Reduce Price");
			} else {
				this.orderFields.remove("AdditionalInfoDnr");
				this.additionalData.remove("Do Not Reduce Price");
			}
		} else if (id == ResourceIds.r6) {
			// Next Day Settlement
			if (isChecked) {
				this.orderFields.put("AdditionalInfoNd", "ND");
				this.additionalData.put("Next Day Settlement","Next Day Settlement");
			} else {
				this.orderFields.remove("AdditionalInfoNd");
				this.additionalData.remove("Next Day Settlement");
			}
		} else {
			return;
		}
	}

	@Override
	public void onClick(View view) {
		// Text views pass their own text, which becomes orderAction for side tabs; other views
		// pass an empty title.
		int id = view.getId();
		String title = "";
		if (view instanceof TextView) {
			TextView tv = (TextView) view.findViewById(id);
			title = String.valueOf(tv.getText());
		}

		handleAction(id, title, view);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// On focus, the tagged field is remembered and gets its watcher once; on leaving Fund
		// Detail a changed symbol is quoted.
		if (hasFocus) {
			if(view.getTag() != null) {
				currentEdit = (EditText) view;
				// A field gets its watcher on its first focus only.
				if (!watchedEdits.add(view)) {
					return;
				}
				// keep the tagged order field in sync with the edited text
				currentEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void afterTextChanged(Editable s) {
						// Stores each edit under the field's tag, e.g. typing 100 in Quantity
						// stores "100".
						String data = s.toString();
						OrderTicket.this.orderFields.put(String.valueOf(view.getTag()), data);
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

				});
			}
		} else {
			if(view.getTag() != null && view.getTag().equals("Fund Detail")) {
            TextView textView = (TextView) view.findViewById(ResourceIds.editSymbol);
            if(textView != null) {
               String s = textView.getText().toString();
               // An empty or unchanged symbol is not quoted again.
               if(s != null && !s.equalsIgnoreCase("") && !s.equalsIgnoreCase(fieldHistory.get("symbol")))
						 {
								fieldHistory.put("symbol", s);
								applyQuoteDetails(fieldHistory, "");
						 }
            }
			 }

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}

	/**
	 * Gives a cell weight 2 in its row and splits it between title and content, e.g. 0.5 to 2.5 is
	 * 1 to 5; the cell needs both title and content layouts.
	 */
	public void setColumnWeights(View base, float leftTitle, float leftField) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0F);

		base.setLayoutParams(layoutParams);

		LinearLayout leftTitleId = (LinearLayout) base.findViewById(ResourceIds.tradeCellLeftTitleLayout);
		ViewGroup.LayoutParams layoutLeftTitleParams = leftTitleId.getLayoutParams();
		leftTitleId.setLayoutParams(new LinearLayout.LayoutParams(layoutLeftTitleParams.width, layoutLeftTitleParams.height, leftTitle));

		LinearLayout leftContentId = (LinearLayout) base.findViewById(ResourceIds.tradeCellLeftContentLayout);
		ViewGroup.LayoutParams layoutLeftContentParams = leftContentId.getLayoutParams();
		leftContentId.setLayoutParams(new LinearLayout.LayoutParams(layoutLeftContentParams.width, layoutLeftContentParams.height, leftField));
	}

   public String fetchPrice() throws MalformedURLException {
	    // Posts account and id as a form to baseUrl plus the price path; it blocks, so
	    // SellShortCheckTask calls it off the main thread.
	    String target=baseUrl + "indratesrv/rest/getPrice";
      URL urlerve = new URL(target);

	// Create connection
	InputStream is = null;
	OutputStream os = null;
	capacityCode = null;
	try
	{
         HttpsURLConnection myConnection2 = (HttpsURLConnection) urlerve.openConnection();

         myConnection2.setRequestMethod("POST");
         // The form is written as the request body, which the connection allows only for output.
         myConnection2.setDoOutput(true);

         myConnection2.setRequestProperty("User-Agent", "Android");
         myConnection2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

	   String requestData ="account="+accountNumber+"&id="+fundsDetail;

		os = myConnection2.getOutputStream();
	   DataOutputStream wr = new DataOutputStream(os);
	   wr.writeBytes(requestData);
	   wr.flush();
	   wr.close();

	   int respcode = myConnection2.getResponseCode();

	   // Only a 200 reply is read, with its lines joined without separators.
	   if( respcode ==200)
	   {
		   is = myConnection2.getInputStream();
       	   BufferedReader rd = new BufferedReader(new InputStreamReader(is));
	       StringBuffer buffer = new StringBuffer();
	       String nextLine ="";
	       while ((nextLine = rd.readLine()) != null)
	       {
		       buffer.append(nextLine);
	       }
	       rd.close();
	       capacityCode = buffer.toString();
     	   }
    	}
    	catch( Exception e2)
    	{
	    	Log.e("Exception", "Exception caught", e2);
	}
    	finally
    	{
	    //close any open connections
	    try
		{
	    		if(is != null) is.close();
	    	}
		catch(IOException e)
		{
		//do nothing
	    	}
    		try  {
	    		if(os != null) os.close();
	            }
	        	catch(IOException e)
	        	{
	    		//do nothing
			}
    	}
    	// A non-200 reply or any caught exception leaves capacityCode null, so null is returned.
    	return capacityCode;
    }

	/**
	 * Parses the labels and codes lists and maps each label to its code in cellValues, e.g.
	 * ["A","B"] and ["x","y"] map A to x. A list that fails to parse is skipped, shifting the next
	 * one into first place.
	 */
	public List<String> parseJsonPairs(String[] array) {
		List<List<String>> tar = new ArrayList<List<String>>();

		for(int i = 0; i < array.length; i++) {
			try {
				JSONArray data = new JSONArray(array[i]);
				List<String> genericPair = new ArrayList<String>();
				for(int j = 0; j < data.length(); j++) {
					genericPair.add(data.getString(j));
				}
				tar.add(genericPair);
			} catch (JSONException je) {
				// ignoring errant json
				continue;
			}
		}

		// first array holds the keys, second the matching values
		for(int i = 0; i < tar.get(0).size(); i++) {
			cellValues.put(tar.get(0).get(i), tar.get(1).get(i));
		}

		return tar.get(0);
	}

	public LinearLayout getCellLayout(String fieldLabel) {
		// Unboxes the id, so a field missing from the template throws.
		int id = cellIds.get(fieldLabel);
		LinearLayout cellLayout = (LinearLayout) getView().findViewById(id);

		return cellLayout;
	}


	/**
	 * One handler per request, named by request; handleMessage dispatches on that name and the
	 * return code.
	 */
	public class ResponseHandler extends Handler {

		public String request;

		public ResponseHandler(String requestScreenName) {
			this.request = requestScreenName;
		}

		@Override
		public void handleMessage(Message input) {
			// The server's missing-location message; a review reply with it triggers the one-time
			// warning.
			String status = "You have not entered in the location of the shares.Please enter in the location of the shares in the space provided.";

			try {
				// Runs for every reply, before the null check.
				finishPage();

				SessionState response = (SessionState) input.obj;

				if (response == null)
					return;

				// When isReady() is true the ErrorInfo from getListener() is shown and, except for
				// Winlogin, logged; nothing else runs.
				if (response.isReady()) {
					ErrorInfo errorInfo = response.getListener();
					openPage("handleMessage()", errorInfo);
					if ("Winlogin".equals(request))
						return;
					logEvent(errorInfo.getMessage());
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String msg = response.getParam("MESSAGE");
				response.getRoot().getAttributes();
				if (returnCode.equals("0")) {

					if ("getFundsToTrade".equals(request)) {
						updateFunds(OrderTicket.this, response);
						logoImage.setVisibility(View.VISIBLE);
					} else if ("ReviewEquityOrder".equals(request)) {
						applyOrderDetail(OrderTicket.this, response, true);
					} else if ("getTradeDefault".equals(request)) {
						// After loading defaults, change mode reapplies the stored side, which
						// also loads the quote; a pending position does the same from optionsMap.
						loadDefaults(OrderTicket.this, response);
						returnFlag = response.getParam("SELL_SHORT_DISCLAIMER");
						if (readOnly) {
							orderAction = orderSide;
							showPrompt(OrderTicket.this, orderSide);
							if (orderAction.equalsIgnoreCase("Buy to Cover"))
								applyQuoteDetails(buyToCoverMap,
										"BuyToCoverView");
							else if (!(orderAction
									.equalsIgnoreCase("Sell From Position"))) {
								applyQuoteDetails(buyToCoverMap, " ");
							} else
								applyQuoteDetails(buyToCoverMap,
										"SellFromPositionView");
						}
						if (buyToCoverPending) {
							orderAction = orderSide;
							showPrompt(OrderTicket.this, orderSide);
							if (orderAction.equalsIgnoreCase("Buy to Cover"))
								applyQuoteDetails(optionsMap, "BuyToCoverView");
							else if (!orderAction
									.equalsIgnoreCase("Sell From Position")) {

								applyQuoteDetails(optionsMap, " ");
							} else
								applyQuoteDetails(optionsMap,
										"SellFromPositionView");
						}
					} else if ("GetQuoteForStockTrade".equals(request)) {
						quoteResponse = response;
						updateQuote(OrderTicket.this, response);
					}

					else if ("EquitySendOrder".equals(request)) {
						// The review closes and the confirmation opens from the send reply.
						orderProgressDialog.dismiss();
						applyOrderDetail(OrderTicket.this, response, false);
					}

					else if ("getStockOrderComm".equals(request)) {

						logEvent("Calculated commission:"
								+ response.getParam("TIP_SUMMARY"));
					} else if ("getServerDateTime".equals(request)) {

						// Server time fills the receipt and the zone spinner position, e.g. CST
						// selects 5.
						String month = response.getParam("MONTH");
						String day = response.getParam("DAY");
						String year = response.getParam("YEAR");
						String hours = response.getParam("HOUR");
						String minutes = response.getParam("MINUTES");
						String seconds = response.getParam("SECONDS");
						String timeZone = response.getParam("TIME_ZONE");
						String orderReceived = month + "/" + day + "/" + year
								+ " " + hours + ":" + minutes + ":" + seconds;
						LinearLayout layout = getCellLayout("IBD Order Receipt");
						TextView receiptLabel = (TextView) layout
								.findViewById(ResourceIds.timeStampLabel);
						receiptLabel.setText(orderReceived);
						Spinner spinner = (Spinner) layout
								.findViewById(ResourceIds.tradeCellLeftSpinner);
						if ("NYT".equalsIgnoreCase(timeZone))
							spinner.setSelection(1);
						else if ("AKDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(2);
						else if ("AKST".equalsIgnoreCase(timeZone))
							spinner.setSelection(3);
						else if ("CDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(4);
						else if ("CST".equalsIgnoreCase(timeZone))
							spinner.setSelection(5);
						else if ("MDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(6);
						else if ("MST".equalsIgnoreCase(timeZone))
							spinner.setSelection(7);
						else if ("PDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(8);
						else if ("PST".equalsIgnoreCase(timeZone))
							spinner.setSelection(9);
						else if ("AST".equalsIgnoreCase(timeZone))
							spinner.setSelection(10);
						else if ("ADT".equalsIgnoreCase(timeZone))
							spinner.setSelection(11);
						else if ("HDT".equalsIgnoreCase(timeZone))
							spinner.setSelection(12);
						else if ("HST".equalsIgnoreCase(timeZone))
							spinner.setSelection(13);
						else if ("UTC".equalsIgnoreCase(timeZone))
							spinner.setSelection(14);

						orderFields.put("IBD Order Receipt", orderReceived);
					} else if ("getServerDate".equals(request)) {
						// The Duration date is the day after the server date; Calendar rolls month
						// and year, so a month's last day becomes the next month's first.
						String month = response.getParam("MONTH");
						String day = response.getParam("DAY");
						String year = response.getParam("YEAR");

						LinearLayout layout = getCellLayout("Duration");
						TextView durationDateLabel = (TextView) layout
								.findViewById(ResourceIds.generateTimeStampLabel);
						durationDateLabel.setVisibility(View.VISIBLE);
						String date = month + "/" + day + "/" + year;
						SimpleDateFormat formatter = new SimpleDateFormat(
								"MM/dd/yyyy");
						// The duration date is the day after the server date
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(formatter.parse(date));
						calendar.add(Calendar.DATE, 1);
						String durationDate = formatter.format(calendar
								.getTime());
						durationDateLabel.setText(durationDate);
						TextView durationLabel = durationDateLabel;
						durationLabel.setTextColor(Color.BLACK);
						commissionFlag = "NO";

						orderFields.put("DURATION_DATE", durationDate);
					}

					else if ("GetDisclosureTextService"
							.equalsIgnoreCase(request)) {
						// The text is saved under disclosureText and shown in the non-cancelable
						// popup.
						confirmText = response.getParam("DISCLOSURE_TEXT");
						putValue("disclosureText", confirmText);
						if (confirmText != null) {
							showDisclosureDialog(confirmText);
						}
					} else if ("GetLegalDisclaimer".equalsIgnoreCase(request)) {

						confirmText = response.getParam("DISCLOSURE_TEXT");
						putValue("disclosureText", confirmText);
						if (confirmText != null) {
							showNotice(OrderTicket.this, confirmText);
						}
					} else if ("DisclosureAckService".equals(request)) {
						if (returnCode.equals("0"))
							putValue("Disclosure", "true");
					}

				} else {
					// The first location warning on review flips allOrNoneFlag, so a resubmit
					// passes that check.
					if (("ReviewEquityOrder".equals(request))
							&& ((response.getParam("RETURN_CODE")
									.equals("1000"))
									&& (response.getParam("MESSAGE")
											.equals(status) && allOrNoneFlag == "NO"))) {

						allOrNoneFlag = "YES";
						logEvent(status);

					} else if ("GenerateDateTime".equals(request)
							&& response.getParam("RETURN_CODE").equals("00")) {
						String outTime = response.getParam("OUTTIME");
						String outDate = response.getParam("OUTDATE");

						String timeZone = response.getParam("TIMEZONE");

						// Time arrives as HH.MM.SS and date as YYYY-MM-DD, and both are reordered
						// into MM/dd/yyyy HH:mm:ss, e.g. 09.05.07 becomes 09:05:07.
						String[] time = outTime.split("\\.");
						String hours = time[0];
						String minutes = time[1];
						String seconds = time[2];

						String[] date = outDate.split("\\-");
						String year = date[0];
						String month = date[1];
						String day = date[2];

						String orderReceived = month + "/" + day + "/" + year
								+ " " + hours + ":" + minutes + ":" + seconds;

						if (!commissionFlag.equalsIgnoreCase("YES")) {

							LinearLayout layout = getCellLayout("IBD Order Receipt");
							TextView receiptLabel = (TextView) layout
									.findViewById(ResourceIds.timeStampLabel);
							receiptLabel.setText(orderReceived);
							Spinner spinner = (Spinner) layout
									.findViewById(ResourceIds.tradeCellLeftSpinner);
							if ("NYT".equalsIgnoreCase(timeZone))
								spinner.setSelection(1);
							else if ("ET".equalsIgnoreCase(timeZone))
								spinner.setSelection(1);
							else if ("CT".equalsIgnoreCase(timeZone))
								spinner.setSelection(2);
							else if ("MT".equalsIgnoreCase(timeZone))
								spinner.setSelection(3);
							else if ("PT".equalsIgnoreCase(timeZone))
								spinner.setSelection(4);

							orderFields.put("IBD Order Receipt", orderReceived);
						} else {

							LinearLayout layout = getCellLayout("Duration");
							TextView durationDateLabel = (TextView) layout
									.findViewById(ResourceIds.generateTimeStampLabel);
							durationDateLabel.setVisibility(View.VISIBLE);
							SimpleDateFormat formatter = new SimpleDateFormat(
									"MM/dd/yyyy");
							Calendar calendar = Calendar.getInstance();
							// DateFormat.parse reads only the leading date and ignores the
							// trailing time.
							calendar.setTime(formatter.parse(orderReceived));
							calendar.add(Calendar.DATE, 1);
							String durationDate = formatter.format(calendar
									.getTime());
							durationDateLabel.setText(durationDate);
							TextView durationLabel = durationDateLabel;
							durationLabel.setTextColor(Color.BLACK);
							commissionFlag = "NO";

							orderFields.put("DURATION_DATE", durationDate);
						}

					} else if ("GetQuoteForStockTrade".equals(request)) {

						// An invalid symbol opens the search unless Fund Detail is pending; other
						// failures alert and clear the quote labels.
						if (returnCode.equals("1")
								&& ("Please enter valid Symbol."
										.equalsIgnoreCase(msg))
								&& !fundDetailPending) {

							String symbol = orderFields.get("Fund Detail");
							showSymbolSearch(symbol);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("NetX360");
							builder.setMessage(msg);
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

							AlertDialog alert = builder.create();
							alert.show();

							if ("SELL SHORT".equalsIgnoreCase(orderSide)) {
								View shortRebatelabel2 = getActivity().findViewById(
										cellIds.get("Indicative Short Rebate %"));
								View checkShortRebate2 = shortRebatelabel2
										.findViewWithTag("Indicative Short Rebate %");
								cancelButton2 = (TextView) checkShortRebate2
										.findViewById(ResourceIds.availableQuantityLabel);
								cancelButton2.setText("");
							}

							editSymbolText.setText("");
							estimatedCostLabel.setText("");
							changeLabel.setText("");
							asOfDateLabel.setText("");
							idLabel.setText("");

							if (fundDetailPending) {
								orderFields.put("Fund Detail", "");
								fundDetailPending = false;
							}

						}

					} else {
						// Other failures are reported, then violations, funds and price warnings
						// get their own handling.
						ErrorInfo errorInfo = getCurrentPage();
						errorInfo.setFailure();
						errorInfo
								.setMessage("Received unsuccessful returnCode: "
										+ returnCode + " message:" + msg);
						openPage("handleMessage()", errorInfo);

						if (("EquitySendOrder".equals(request))
								&& ((response.getParam("RETURN_CODE")
										.equals("1"))
										|| (response.getParam("RETURN_CODE")
												.equals("2")) || (response
										.getParam("RETURN_CODE").equals("3"))))
							handleViolations(response);
						else if ("getFundsToTrade".equals(request)) {
							logEvent(msg);
							availableFundsLabel.setText("");
							asOfDateLabel2.setText("");

						} else if (("ReviewEquityOrder".equals(request))
								&& ((response.getParam("RETURN_CODE")
										.equals("1004")))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getActivity());
							builder.setTitle("NetX360");
							builder.setMessage(msg);
							builder.setPositiveButton(
									"Continue",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											// Continue resubmits with the price check turned off
											// once.
											continueAction = "continue";
											submitEquityOrder();
										}
									});
							builder.setNegativeButton(
									"Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

											// Cancel clears both prices.
											EditText editLimitText = (EditText) getCellLayout(
													"Limit Price")
													.findViewWithTag(
															"Limit Price")
													.findViewById(
															ResourceIds.tradeCellLeftTextField);
											editLimitText.setText("");

											EditText editStopText = (EditText) getCellLayout(
													"Stop Price")
													.findViewWithTag(
															"Stop Price")
													.findViewById(
															ResourceIds.tradeCellLeftTextField);
											editStopText.setText("");

										}
									});
							AlertDialog alert = builder.create();
							alert.show();

						}

						else
							logEvent(msg);
					}
				}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Handles the account check: the first ACCOUNT node's status and category decide whether
	 * trading shows, with an alert for pending-close, closed and 529 accounts.
	 */
	public class AccountHandler extends Handler {
		@Override
		public void handleMessage(Message input) {
			try {
				finishPage();

				SessionState response = (SessionState) input.obj;

				if (response.isReady()) {
					ErrorInfo errorInfo = response.getListener();
					openPage("handleMessage()", errorInfo);
					logEvent(errorInfo.message);
					return;
				}

				String returnCode = response.getParam("RETURN_CODE");
				String msg = response.getParam("MESSAGE");

				if (returnCode.equals("0")) {
					AlertDialog alert;

					NodeGroup nodegroup = response.getGroup("ACCOUNT");
					accounts = (ArrayList<Node>) nodegroup.getChildren();
					Node firstAccount = accounts.get(0);
					String accountNo = firstAccount.getAttribute("ACCOUNT_NUMBER");
					accountStatus = firstAccount.getAttribute("STATUS");
					accountCategoryCode = firstAccount
							.getAttribute("ACCT_CATEGORY_CODE");
					if (accountStatus.equalsIgnoreCase("P")) {
						buyToCoverPanel.setVisibility(View.GONE);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());
						alertDialogBuilder
								.setMessage(
										"Account "
												+ accountNo
												+ " is Pending Close.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						alert = alertDialogBuilder.create();
						alert.show();

					} else if (accountStatus.equalsIgnoreCase("C")) {
						buyToCoverPanel.setVisibility(View.GONE);

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());
						alertDialogBuilder
								.setMessage(
										"Account "
												+ accountNo
												+ " is closed.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});
						alert = alertDialogBuilder.create();
						alert.show();
					} else if (!(accountCategoryCode.contains("529")))
						buyToCoverPanel.setVisibility(View.VISIBLE);

					else {
						buyToCoverPanel.setVisibility(View.GONE);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								getActivity());
						alertDialogBuilder
								.setMessage(
										"You are trying to trade a 529 account.Please contact your Customer Service Liaison or Account Manager for assistance.")
								.setCancelable(false)
								.setPositiveButton(
										"OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {

											}
										});

						logFeatureAction("ACCT_CATG_ST", accountNo + "|"
								+ accountCategoryCode + "|" + accountStatus,
								"S", "success");
						alert = alertDialogBuilder.create();
						alert.show();

					}
					if (getCurrentPage().isError())
						return;

				}

				else {
					ErrorInfo errorInfo = getCurrentPage();
					errorInfo.setFailure();
					errorInfo.message = "Received unsuccessful returnCode: "
							+ returnCode + " message:" + msg;
					openPage("handleMessage()", errorInfo);
					logEvent(msg);

				}

			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	/**
	 * Fetches the short rebate rate off the main thread and then shows or hides the rebate cell.
	 */
	public class SellShortCheckTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			String result = null;
			try {
				// MalformedURLException is an IOException, so it is caught here too; blank replies
				// become null.
				result = fetchPrice();
			} catch (IOException e) {
				// the rate is then reported as not available
			}
			return result != null && !result.equalsIgnoreCase("") ? result : null;
		}

		@Override
		public void onPostExecute(String result) {

			String shortRebatePercent = result;
			View shortRebatelabel = getActivity().findViewById(
					cellIds.get("Indicative Short Rebate %"));
			View checkShortRebate = shortRebatelabel
					.findViewWithTag("Indicative Short Rebate %");
			// HTML, 404 or FAIL replies count as unavailable.
			if (shortRebatePercent != null
					&& !(shortRebatePercent.contains("<html>"))
					&& !(shortRebatePercent.contains("404 Not Found"))
					&& !shortRebatePercent.equalsIgnoreCase("FAIL")) {
				checkShortRebate.setVisibility(View.VISIBLE);
				setColumnWeights(checkShortRebate, 1, 2);
				View sellShortQuantityLabel = shortRebatelabel
						.findViewWithTag("Quantity");
				setColumnWeights(sellShortQuantityLabel, 1, 2);
				cancelButton2 = (TextView) checkShortRebate
						.findViewById(ResourceIds.availableQuantityLabel);
				cancelButton2.setText(shortRebatePercent);
				cancelButton2.setVisibility(View.VISIBLE);
				orderFields.put("Indicative Short Rebate %",
						shortRebatePercent);
			}

			else {

				String status = "Indicative rate not available at this time. Call the Desk";

				logEvent(status);
				// Without a rate the cell is hidden, the value dropped and Quantity widened.
				checkShortRebate.setVisibility(View.GONE);
				View sellShortQuantityLabel = shortRebatelabel
						.findViewWithTag("Quantity");
				setColumnWeights(sellShortQuantityLabel, (float) 0.5, (float) 2.5);
				cancelButton2 = (TextView) checkShortRebate
						.findViewById(ResourceIds.availableQuantityLabel);
				cancelButton2.setText(shortRebatePercent);
				cancelButton2.setVisibility(View.GONE);
				orderFields.remove("Indicative Short Rebate %");

			}
		}
	}
}
