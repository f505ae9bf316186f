package app.trade;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.search.ui.DateTimeListener;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.SessionState;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;

import com.solteto.nxtrade.Tab_Trade_WorkBookView;
import com.solteto.nxtrade.Trade_WorkBookView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Equity order entry screen.
 */
public class OrderTicket extends ScreenFragment implements PageView,
        View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
        public boolean isSubmitted;
        public String buyToCoverPending;
        public String returnFlag;
        public SessionState response;
        public String orderApprCode;
        public SessionState quoteResponse;
        public String keyValue;
        public ArrayList<Node> accounts;
        public String violationTopDisplay;
        public String docLocation;
        public TextView accountLabel;
        public TextView priceLabel;
        public TextView quantityLabel;
        public SymbolSearchFragment symbolSearchFragment;
        public TextView dateLabel;
        public Tab_Trade_WorkBookView tabWorkBookView;
        public TextView buyTab;
        public Trade_WorkBookView workBookView;
        public TextView editSymbolText;
        public TextView changeLabel;
        public TextView estimatedCostLabel;
        public ArrayList<TextHolder> dropDownItems;
        public TextView idLabel;
        public NavigationAdapter dropDownAdapter;
        public TextView asOfDateLabel;
        public ArrayList<String> dropDownNames;
        public CheckBox doNotIncreaseCheckBox;
        public Spinner dropDownSpinner;
        public CheckBox doNotReduceCheckBox;
        public TradeReviewFragment orderProgressDialog;
        public CheckBox allOrNoneCheckBox;
        public CheckBox nextDayCheckBox;
        public CheckBox notHeldCheckBox;
        public CheckBox cashSettleCheckBox;
        public TextView availableFundsLabel;
        public View divider;
        public TextView asOfDateLabel2;
        public EditText currentEdit;
        public TextView buyToCoverTab;
        public ImageView helpIcon;
        public boolean clearRequested;
        public TextView cancelButton;
        public boolean hasPendingChanges;
        public TextView cancelButton2;
        public TextView clearButton;
        public Button submitButton;
        public Node clientEntitlement2;
        public String accountCategoryCode;
        public DisclosurePopup disclosureFragment;
        public Dialog confirmDialog;
        public boolean disclosureAccepted;
        public WebView disclaimerWebView;
        public String disclosureText;
        public ImageView logoImage;
        public boolean fundDetailPending;
        public boolean deskRoutingEnabled;
        public boolean approvalPrompt;
        public RelativeLayout buyToCoverPanel;
        public LinearLayout cellContainer;
        public String clientEntitlement;
        public boolean ignoreClick;
        public boolean isLoading;
        public String accountNumber = null;
        public String accountNumber2 = null;
        public String continueAction = null;
        public String cancelAction = null;
        public String discretionExercised = null;
        public String duration = null;
        public String autoValidate = "true";
        public Map<String, String> additionalData = new HashMap<String, String>();
        public String baseUrl = null;
        public String fundsDetail = null;
        public String capacityCode = null;
        public String allOrNoneFlag = "NO";
        public String commissionFlag = "NO";
        public List<List> parsedSections = null;
        public OrderTicket changeListener = null;

        // Quick Access map structures and related lookups
        public Map<String, String> cellValues = new HashMap<String, String>();
        public Map<String, Integer> cellIds = new HashMap<String, Integer>();
        public Map<String, String> orderFields = new HashMap<String, String>();
        public Map<String, String> deskCodes = new HashMap<String, String>();
        public HashMap<String, String> fieldHistory = new HashMap<String, String>();
        public Map<String, String> accountInfo = null;
        /**
         * Selects which side template loadDefaults parses.
         */
        public String orderSide = "BUY";
        public SellFromPositionFragment confirmFragment = null;
        public String orderAction = "BUY";
        public String tradeType = "Buy";
        public ViolationFragment violationDialog = null;
        public SymbolQuoteFragment quoteFragment = new SymbolQuoteFragment();
        public DeskRouteFragment defaultValuesParser = new DeskRouteFragment();
        public String securityType = "equity";
        public boolean defaultsLoaded = false;
        /**
         * One shared SimpleDateFormat holds mutable state, so it must not be used from more than
         * one thread at once. HH gives a 24-hour clock.
         */
        public SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "MM/dd/yyyy HH:mm:ss");
        public Map<String, String> defaultValues = null;
        public String lastAction = null;
        public String lastResult = null;
        public HashMap optionsMap = null;
        public boolean readOnly = false;
        public HashMap buyToCoverMap = null;
        public boolean defaultsLoaded2 = false;

        /**
         * Shows the chosen date and time in the "IBD Order Receipt" cell and stores it.
         */
        public DateTimeListener receiptTimeCallback = new DateTimeListener() {

            @Override
            public void onDateTimeSet(Date objDateTime) {
                String timeStamp = timeStampFormat.format(objDateTime);

                LinearLayout myLayout = getCellLayout("IBD Order Receipt");
                TextView timeStampLabel = (TextView) myLayout
                        .findViewById(ResourceIds.timeStampLabel);
                timeStampLabel.setText(timeStamp);

                // The receipt time is stored under the cell's display label, while the duration
                // date uses the DURATION_DATE key.
                orderFields.put("IBD Order Receipt", timeStamp);
            }
        };

        /**
         * Shows the chosen date in the "Duration" cell and stores it as DURATION_DATE.
         */
        public DateTimeListener durationDateCallback = new DateTimeListener() {

            @Override
            public void onDateTimeSet(Date objDateTime) {
                // Date only; the time of day is dropped.
                SimpleDateFormat mTimeStampFormat = new SimpleDateFormat(
                        "MM/dd/yyyy");
                String timeStamp = mTimeStampFormat.format(objDateTime);

                LinearLayout myLayout = getCellLayout("Duration");
                TextView generateTimeStampLabel = (TextView) myLayout
                        .findViewById(ResourceIds.generateTimeStampLabel);
                generateTimeStampLabel.setText(timeStamp);

                // Forces black text once a date has been chosen.
                generateTimeStampLabel.setTextColor(Color.BLACK);

                orderFields.put("DURATION_DATE", timeStamp);

            }
        };

          /**
         * Shows the available funds and their as-of date.
         * 
         * @param objSessionState
         */
        public static void updateFunds(OrderTicket paramThis,
                SessionState objSessionState) {

            // Overwrites the response kept on the ticket, as every handler here does.
            paramThis.response = objSessionState;

            String fundsValue = paramThis.response
                    .getParam("FUNDS_VALUE");
            String asOfDate = paramThis.response
                    .getParam("AS_OF_DATE");

            // Values are shown exactly as the server sent them, without formatting.
            paramThis.availableFundsLabel.setText(fundsValue);
            paramThis.asOfDateLabel2.setText(asOfDate);
        }
        
        /**
         * TRADE_DEFAULT_LIST list of values used as starting values.
         */
        public static void loadDefaults(OrderTicket paramThis,SessionState objSessionState) {
            paramThis.response = objSessionState;
            
            // A fresh map is built on every call, so defaults from an earlier response never carry
            // over into this one.
            paramThis.accountInfo = new HashMap<String, String>();
            // The flag is set before any values are read, so it stays true even when the list
            // turns out empty.
            paramThis.defaultsLoaded2 = true;
            
            ArrayList<Node> defaultUserValues = (ArrayList<Node>) paramThis.response
                    .getGroup("TRADE_DEFAULT_LIST").getChildren();
            for (int i = 0; i < (int) defaultUserValues.size(); i++) {
                Node forms = defaultUserValues.get(i);
                // ADDIN entries are keyed by their value
                if (forms.getAttribute("PARAMETER_CODE").equalsIgnoreCase("ADDIN")) {
                    // Several ADDIN rows would otherwise collide on the single key "ADDIN"; keyed
                    // by their value, each one survives.
                    paramThis.accountInfo.put(forms.getAttribute("PARAMETER_VALUE"), forms.getAttribute("PARAMETER_VALUE"));
                } else {
                    // When a PARAMETER_CODE repeats, the later row's value wins.
                    paramThis.accountInfo.put(forms.getAttribute("PARAMETER_CODE"), forms.getAttribute("PARAMETER_VALUE"));
                }
            }
            paramThis.accountInfo.put(paramThis.response.getParam("IS_RIA_USER"), paramThis.response.getParam("IS_RIA_USER"));
            
            Map<String, String> temp = paramThis.response.getRoot().getAttributes();
            // Root attributes are copied last, so any that share a key with a TRADE_DEFAULT_LIST
            // code replace that default.
            Iterator<Map.Entry<String, String>> it = temp.entrySet().iterator();
            
            while (it.hasNext()) {
                Map.Entry<String, String> pairs = (Map.Entry<String, String>)it.next();
                String key = pairs.getKey();
                String value = pairs.getValue();
                paramThis.accountInfo.put(key, value);
            }
            if (paramThis.accountInfo.size() > 0) {
                // The template depends on the current orderSide, which starts as "BUY"; set
                // orderSide before this runs to load another side.
                String template = paramThis.loadSideTemplate(paramThis.orderSide);
                paramThis.parseJsonSections(template);
            } else {
                paramThis.logEvent("Unable to load Default values NetX360 unavailable");
            }
            // Load the quote for a pending quote detail request
            if (paramThis.readOnly && paramThis.buyToCoverMap != null) {

                // Runs only after the sections are parsed, and only for a read-only ticket that
                // carries buyToCoverMap.
                paramThis.loadQuoteDetails(paramThis.buyToCoverMap, "QuoteDetail");

            }
      }
        
        /**
         * SYMBOL list of quotes values.
         */
        public static void updateQuote(OrderTicket paramThis,SessionState objSessionState) {
            paramThis.response = objSessionState;
            
            ArrayList<Node> symbolList = (ArrayList<Node>) paramThis.response
                    .getGroup("SYMBOL").getChildren();
            String timeFormat = paramThis.response.getParam("QUOTE_DAY_TIME_STR_FORMATTED");
            // Every row writes to the same labels, so with several SYMBOL rows only the last one
            // stays on screen.
            for (int i = 0; i < (int) symbolList.size(); i++) {
                Node node = symbolList.get(i);
                String symbolId = node.getAttribute("SYMBOL_ID");

                String buyValue = node.getAttribute("LAST");
                String last = buyValue;
                String idValue = node.getAttribute("ID");
                String change = node.getAttribute("CHANGE");

                String exchangeCode = node.getAttribute("EXCHANGE_CD");

                paramThis.editSymbolText.setText(symbolId);
                // LAST is shown as sent, with a dollar sign in front, e.g. "12.50" becomes
                // "$12.50".
                paramThis.estimatedCostLabel.setText("$" + last);
                paramThis.idLabel.setText(idValue);
                // "No Chg" is matched case-insensitively and shown grey, without parentheses.
                if ("No Chg".equalsIgnoreCase(change)) {
                    paramThis.changeLabel.setTextColor(Color.parseColor("#757575"));

                    paramThis.changeLabel.setText(change);
                } else {
                    // A negative change shows red and any other shows green, both wrapped in
                    // parentheses, e.g. "-0.25" becomes "(-0.25)".
                    if (change.startsWith("-")) {
                        paramThis.changeLabel.setTextColor(Color.RED);

                        paramThis.changeLabel.setText("(" + change + ")");
                    } else {
                        paramThis.changeLabel.setTextColor(Color.GREEN);

                        paramThis.changeLabel.setText("(" + change + ")");
                    }
                }

                paramThis.asOfDateLabel.setText(timeFormat);
            }
        }
                
                /**
         * Display any errors returned from the order submission.
         */
        public void handleViolations(SessionState objSessionState) {
            response = objSessionState;
            String returnCode = response.getParam("RETURN_CODE");

            // These values are stored for every return code, not only for the codes that open the
            // violation view.
            keyValue = response.getParam("KEY_VALUE");
            orderApprCode = response.getParam("ORDER_APPR_CODE");

            docLocation = response
                    .getParam("DOC_LOCATION");
            violationTopDisplay = response
                    .getParam("VIOLATION_TOP_DISPLAY");

            // Only return codes "1", "2" and "3" open the violation view; any other code, or none,
            // leaves this screen unchanged.
            if ((returnCode != null)
                    && (returnCode.equals("1") || returnCode.equals("2") || returnCode
                    .equals("3"))) {

                // Return code "3" opens the violation view read-only.
                boolean displayCancelOnly = returnCode.equals("3");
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

                    // columns and objects are index-aligned, so each row maps "violationType" to
                    // VIOLATION_TYPE and "violationMsg" to VIOLATION_MSG.
                    for (int i = 0; i < columns.length; i++) {
                        map.put(columns[i], objects[i]);
                    }

                    list.add(map);
                }

                // The progress dialog, if there is one, is updated before the violation view is
                // shown.
                if (orderProgressDialog != null) {
                    orderProgressDialog.C2(false, false);
                }
                violationDialog = new ViolationFragment();
                violationDialog.homeScreen = homeScreen;
                Mark intent = getListeners();
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("code", "Equity");
                data.put("list", list);
                data.put("response", response);
                data.put("keyValue", keyValue);
                data.put("apprCode", orderApprCode);
                // This "violationType" entry holds VIOLATION_TOP_DISPLAY for the whole response,
                // unlike the per-row key of the same name.
                data.put("violationType", violationTopDisplay);

                // getListeners() must return a ScreenIntent here, or the cast throws
                // ClassCastException.
                ScreenIntent screenIntent = ((ScreenIntent) intent);
                screenIntent.paramMap = data;
                screenIntent.putExtra("TAG", "ViolationView");

                b.l.a.i manager = i1();

                ViolationFragment xxxScreen = violationDialog;
                xxxScreen.intentFactory = intent;
                xxxScreen.equityTicket = this;
                xxxScreen.productType = "Equity";
                if (displayCancelOnly)
                    xxxScreen.isViewOnly = true;
                // The fragment tag matches the TAG extra set on the intent.
                violationDialog.G2(manager, "ViolationView");
            }
      }    

}
