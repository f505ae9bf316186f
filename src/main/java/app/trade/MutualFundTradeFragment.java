/*
 * Runs a mutual fund order ticket with buy, redeem and exchange modes. It checks the account named
 * in the screen bundle, asks the server for trade defaults, and then builds the form rows from a
 * JSON asset template picked by trade type and trading view. Focus, selection and click listeners
 * on the generated fields all route back into this fragment and write into orderFields; symbol
 * lookups fill fundInfo, which decides which fields show. Review turns the collected field labels
 * into order keys, checks the splits and the time zone, and sends a review request, while reset()
 * sends the order itself. Each server call goes through a Connector, and its reply reaches
 * OrderResponseHandler under a string tag that picks the next step.
 */
package app.trade;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.fieldmap.impl.ParamMap;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.fieldmap.impl.ErrorInfo;
import app.search.ui.DateTimeListener;
import app.search.ui.DateTimePickerDialog;
import app.search.ui.SlideDateTimePicker;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.NodeGroup;
import app.ui.contract.Node;
import app.ui.contract.PageView;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.workbook.NavigationAdapter;
import app.workbook.TextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the click, key, focus and spinner listener for every generated field, so each
 * callback works out which field fired from the view's id or tag. The PageView overrides
 * (reloadPage, showLoading, notifyStatus, reset) are the outside entry points into the ticket's
 * flow.
 */
public class MutualFundTradeFragment extends ScreenFragment implements PageView, View.OnClickListener,
        View.OnKeyListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Used on phones in place of the tab row; spinner positions index into tradeTypeNames, not
     * into a fixed list of types.
     */
    public Spinner tradeTypeSpinner;
    public ArrayList<TextHolder> tradeTypeItems;
    public NavigationAdapter tradeTypeAdapter;
    /**
     * Entitled trade type names in the fixed order BUY, REDEEM, EXCHANGE, with unentitled ones
     * left out, so an index here can name a different type from one account to the next.
     */
    public ArrayList<String> tradeTypeNames;
    public RelativeLayout tradingLayout;
    public ImageView refreshIcon;
    /**
     * Account that every request in this class sends as ACCOUNT_NUMBER. showLoading compares it
     * with the bundle account to tell a return to the same account from a switch to another one.
     */
    public String selectedAccount = null;
    /**
     * Row container that buildFieldViews empties and refills, one horizontal row per field group.
     */
    public LinearLayout fieldContainer;
    public ArrayList<Node> accounts;
    public TextView clearButton;
    public TextView cancelButton;
    public Button reviewButton;
    public TextView buyTab;
    public TextView redeemTab;
    public TextView exchangeTab;
    public TextView fundsAvailableLabel;
    public TextView asOfDateLabel;

    /**
     * Trade type of the template now on screen. loadTemplate compares the requested type with it,
     * ignoring case, and skips the reload when they match and no refresh is pending; showLoading
     * and resetForm start from it.
     */
    public String defaultTradeType;
    /**
     * Account number read from the screen bundle each time showLoading runs.
     */
    public String accountNumber = null;
    public String fundSymbol;
    /**
     * Symbol whose quote popup was last requested; the exchangeQuoteForStockTrade reply hands it
     * to openQuoteView.
     */
    public String quoteSymbol;
    /**
     * Symbol whose detail popup was last requested from a symbol card's detail icon.
     */
    public String detailSymbol;

    /**
     * Dialog fragments are kept so later replies can act on them: the review dialog is dismissed
     * on send and violation replies, and the fund search popup is dismissed once a fund lookup
     * succeeds.
     */
    public RedeemFragment redeemView = null;
    public MutualFundPopup fundView = null;
    public SymbolQuoteFragment quoteView;
    public MfExchangeFragment exchangeView = null;
    public FundDetailFragment detailView;
    public TradeReviewFragment reviewView;
    public ViolationFragment violationView = null;

    /**
     * Parsed template. Each inner list is one row of field configuration maps with string keys
     * such as filedName, fieldType, visibility, defaultValue, arrayFrontend and arrayBackend, and
     * the index of a list in the outer list becomes that row's view id.
     */
    public List<List> fieldGroups = null;

    /**
     * Set to this fragment in onCreateView and attached as focus, selection and click listener to
     * generated fields, so it has to be set before buildFieldViews runs.
     */
    public MutualFundTradeFragment eventListener = null;

    /**
     * Holds the last reply stored by applyTradeDefaults, the funds reply or handleViolations; each
     * one replaces the one before, so it is not only trade defaults.
     */
    public SessionState tradeDefaults = null;
    /**
     * Symbol detail reply for the fund on a buy or redeem ticket. Its parameters drive field
     * visibility and are copied into the order at review; applyTradeDefaults and resetForm clear
     * it.
     */
    public SessionState fundInfo;
    /**
     * Last quote reply. populateSymbolViews reads its formatted quote time, so it has to be set
     * before that method runs, which onQuoteResult does.
     */
    public SessionState quoteResponse;
    /**
     * Fund details for the exchange source; review copies its symbol, CUSIP, name, category and
     * reinvest indicators into the order, and the review dialog reads its symbol.
     */
    public SessionState exchangeFromInfo;
    /**
     * Fund details for the exchange target; review copies its CUSIP and name into the XF_ keys,
     * and the review dialog reads its symbol.
     */
    public SessionState exchangeToInfo;
    /**
     * Position record whose QUANTITY and POSITION_VALUE attributes feed POS_SHARES and POS_AMOUNT
     * on redeem and exchange, and whose attributes decide exchange field visibility and the Full
     * share count.
     */
    public Node positionInfo;

    /**
     * Quote rows for the exchange source and target, kept apart so either card can be redrawn;
     * only the first row of each is shown.
     */
    public ArrayList<Node> exchangeFromSymbols;
    public ArrayList<Node> exchangeToSymbols;

    /**
     * Holds a display value to corresponding code value.
     */
    public Map<String, String> displayToCodeMap = new HashMap<String, String>();

    /**
     * Field name to row index, filled by buildFieldViews. Each row's view id is set to that index,
     * which lets findFieldLayout fetch a row straight from the activity; every field sharing a row
     * maps to the same index.
     */
    public Map<String, Integer> fieldViewIds = new HashMap<String, Integer>();

    public View rootView;

    /**
     * Current trade type. Review and the reply handler compare it with BUY, REDEEM and EXCHANGE
     * using exact case, while template loading and visibility rules ignore case.
     */
    public String tradeType = "BUY";
    public String productType = "MutualFund";
    /**
     * Reply tag used by fetchQuote. QuoteForStockTrade refreshes the ticket with the quote;
     * exchangeQuoteForStockTrade opens the quote popup instead. The value stays until changed, so
     * each caller sets it before fetching.
     */
    public String quoteService = "QuoteForStockTrade";
    /**
     * Reply tag used by fetchSymbolDetail. MfSymbolDetail loads the fund into the ticket;
     * MfSymbolDetailPopup opens the detail popup, and the handler switches the tag back to
     * MfSymbolDetail after that reply.
     */
    public String symbolDetailService = "MfSymbolDetail";

    /**
     * Account category and status, first from the bundle and then from the verify reply. A
     * category containing 529 or a status of C or P keeps funds and defaults from loading in
     * showLoading.
     */
    public String acctCategoryCode;
    public String accountStatus;

    /**
     * Order under construction. Keys are field labels or tags as the template names them, plus
     * order keys added at review. Listeners write into it as the user edits, and loadTemplate
     * swaps in an empty map whenever it rebuilds the form.
     */
    public Map<String, String> orderFields = new HashMap<String, String>();


    /**
     * Approval code and key value from a violations reply. sendOrder falls back to 00 and an empty
     * string when they are missing, and each new review clears both.
     */
    public String apprCode;
    public String keyValue;


    /**
     * Parameters for fetchSymbolDetail. Its symbol entry also records the last symbol looked up,
     * so losing focus on an unchanged symbol does not look it up again.
     */
    public HashMap<String, String> symbolParams = new HashMap<String, String>();
    /**
     * Position values under the keys symbol, marketValue and quantity, read only while hasPosition
     * is true.
     */
    public HashMap<String, String> positionData = new HashMap<String, String>();

    /**
     * Pattern for IBD receipt and LOI timestamps shown on screen. Review splits such text on the
     * space, the slashes and the colons, so the shape month/day/year then hours:minutes:seconds
     * has to stay.
     */
    public SimpleDateFormat timeStampFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

    /**
     * Date-only pattern for the LOI date sent as ordLoiDate, while the label keeps the full
     * timestamp.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Violation heading from the violations reply, handed to the violation dialog.
     */
    public String violationDisplay;
    /**
     * Only the text true, in any case, turns on the checks in submitReview.
     */
    public String validateFlag = "true";
    /**
     * Outcome of the last submitReview check; the review request is sent only while it is true.
     */
    public boolean reviewValid;
    /**
     * True when the ticket works on a held position; every tab change sets it false.
     */
    public boolean hasPosition;
    /**
     * When true, the next tab event is consumed: handleButtonClick clears it and returns without
     * changing the trade type, and loadTemplate moves the phone spinner to match the loaded type.
     */
    public boolean ignoreSelection;

    /**
     * Set by applyTradeDefaults; review and resetForm do nothing until it is true.
     */
    public boolean initialized = false;

    /**
     * When true, review and send requests carry CUT_OFF_CHECK A instead of Y. The continue dialog
     * and notifyStatus set it; loadTemplate and a new review clear it.
     */
    public boolean cutOffOverride;

    /**
     * Parameter code to value from the trade defaults reply, with root attributes laid over it.
     * Its TRADING_VIEW entry picks the BD or RIA template and many field rules. It is null until
     * the first defaults reply.
     */
    public Map<String, String> tradingContext = null;

    /**
     * Forces loadTemplate to reload and rebuild even when the trade type is unchanged;
     * loadTemplate clears it each time it reloads.
     */
    public boolean refreshNeeded;

    /**
     * Stores the trade defaults of the response and rebuilds the form.
     */
    public static void applyTradeDefaults(MutualFundTradeFragment tradeTicket, SessionState response) {
        // Marking the ticket initialized here is what lets the review button and resetForm act
        // from now on.
        tradeTicket.tradeDefaults = response;
        tradeTicket.tradingContext = new HashMap<String, String>();
        tradeTicket.initialized = true;
        // Clearing fund, exchange and position data drops any earlier selection, so the rebuilt
        // form starts with no fund chosen.
        tradeTicket.fundInfo = null;
        tradeTicket.exchangeFromInfo = null;
        tradeTicket.exchangeToInfo = null;
        tradeTicket.positionInfo = null;
        // Each TRADE_DEFAULT_LIST child adds one PARAMETER_CODE to PARAMETER_VALUE pair; a later
        // child with the same code replaces the earlier value.
        ArrayList<Node> defaults = (ArrayList) tradeTicket.tradeDefaults.getGroup("TRADE_DEFAULT_LIST").getChildren();
        for (int i = 0; i < defaults.size(); i++) {
            Node item = defaults.get(i);
            tradeTicket.tradingContext.put(item.getAttribute("PARAMETER_CODE"), item.getAttribute("PARAMETER_VALUE"));
        }
        // Root attributes are copied after the list, so a name present in both keeps the root
        // value; for example a root TRADING_VIEW would win over a TRADING_VIEW parameter in the
        // list.
        for (Map.Entry entry : response.getRoot().getAttributes().entrySet()) {
            tradeTicket.tradingContext.put(entry.getKey().toString(), entry.getValue().toString());
        }
        tradeTicket.tradingContext.size();
        // loadTemplate returns null when the trade type matches the loaded template and no refresh
        // is pending, and parseFieldGroups ignores null, so the form is rebuilt only on a type
        // change or after refreshNeeded was set.
        tradeTicket.parseFieldGroups(tradeTicket.loadTemplate(tradeTicket.tradeType));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the ticket and wires the tabs, the refresh icon and the three action controls
        // to this fragment, whose onClick routes by view id.
        rootView = inflater.inflate(R.layout.tab_mutualfund_trade_view, container, false);
        tradingLayout = (RelativeLayout) rootView.findViewById(ResourceIds.mfTradingView);
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens instead of panning
        // over the form.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        buyTab = (TextView) rootView.findViewById(ResourceIds.mfBuy);
        redeemTab = (TextView) rootView.findViewById(ResourceIds.mfRedeem);
        exchangeTab = (TextView) rootView.findViewById(ResourceIds.mfExchange);
        buyTab.setOnClickListener(this);
        redeemTab.setOnClickListener(this);
        exchangeTab.setOnClickListener(this);

        fundsAvailableLabel = (TextView) rootView.findViewById(ResourceIds.fundsAvailableValue);
        asOfDateLabel = (TextView) rootView.findViewById(ResourceIds.id_as_of_date_label);

        refreshIcon = (ImageView) rootView.findViewById(ResourceIds.id_refresh_fund);
        refreshIcon.setOnClickListener(this);

        clearButton = (TextView) rootView.findViewById(ResourceIds.mfClear);
        cancelButton = (TextView) rootView.findViewById(ResourceIds.mfCancel);
        reviewButton = (Button) rootView.findViewById(ResourceIds.mfReviewBtn);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);

        // Has to be set before any row is built, since generated fields take eventListener as
        // their listener.
        eventListener = this;

        // Entitled tabs become visible only on tablets; on phones every tab stays GONE and the
        // spinner picks the trade type instead.
        int viewVisibility = View.GONE;
        if (isTablet(getActivity())) {
            viewVisibility = View.VISIBLE;
        }
        ArrayList<String> heading = new ArrayList<String>();
        Map<String, String> buyRequest = new HashMap<String, String>();
        Map<String, String> redeemRequest = new HashMap<String, String>();
        Map<String, String> exchangeRequest = new HashMap<String, String>();
        // Entitlement flags come from the MyClientEntitlement node; only the text true, in any
        // case, grants a type, and a missing attribute counts as not granted.
        Node accountEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
        String mutualFundBuy = accountEntitlement.getAttribute("mfBuyTrading");
        String mutualFundRedeem = accountEntitlement.getAttribute("mfRedeemTrading");
        String mutualFundExchange = accountEntitlement.getAttribute("mfExchangeTrading");
        // Granted types are appended in a fixed order. Example: with buy off and redeem and
        // exchange on, heading becomes REDEEM, EXCHANGE, so spinner position 0 means REDEEM.
        if (mutualFundBuy != null && mutualFundBuy.equalsIgnoreCase("true")) {
            buyTab.setVisibility(viewVisibility);
            heading.add("BUY");
        } else {
            buyTab.setVisibility(View.GONE);
        }
        if (mutualFundRedeem != null && mutualFundRedeem.equalsIgnoreCase("true")) {
            redeemTab.setVisibility(viewVisibility);
            heading.add("REDEEM");
        } else {
            redeemTab.setVisibility(View.GONE);
        }
        if (mutualFundExchange != null && mutualFundExchange.equalsIgnoreCase("true")) {
            exchangeTab.setVisibility(viewVisibility);
            heading.add("EXCHANGE");
        } else {
            exchangeTab.setVisibility(View.GONE);
        }
        tradeTypeNames = heading;
        tradeTypeItems = new ArrayList<TextHolder>();
        for (int i = 0; i < tradeTypeNames.size(); i++) {
            String title = tradeTypeNames.get(i);
            TextHolder textItem = new TextHolder(title);
            tradeTypeItems.add(textItem);
        }
        // Each entitled name is wrapped in a TextHolder so the NavigationAdapter can show it as a
        // spinner item.
        tradeTypeAdapter = new NavigationAdapter(getActivity(), tradeTypeItems);
        tradeTypeSpinner = (Spinner) rootView.findViewById(ResourceIds.spinnerDropDown);
        tradeTypeSpinner.setAdapter(tradeTypeAdapter);
        tradeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String typeName;

                // The spinner reports a selection when first laid out, so selections are ignored
                // until trade defaults fill tradingContext. A position maps to the entitled name
                // tradeTypeNames holds at that index, and anything else maps to BUY.
                if (tradingContext != null && tradingContext.size() > 0) {
                    int buttonId;
                    // Example: with tradeTypeNames REDEEM, EXCHANGE and position 1, the name is
                    // EXCHANGE, indexOf gives 2 and the exchange branch runs.
                    int typeIndex = position >= 0 && position < tradeTypeNames.size()
                            ? Arrays.asList("BUY", "REDEEM", "EXCHANGE").indexOf(tradeTypeNames.get(position)) : -1;
                    switch (typeIndex) {
                        case 0:
                            buttonId = ResourceIds.mfBuy;
                            typeName = "BUY";
                            // The button id picks the branch in handleButtonClick, which then asks
                            // for defaults of that type; the form is rebuilt when that reply
                            // arrives.
                            handleButtonClick(buttonId, typeName, null);
                            break;
                        case 1:
                            buttonId = ResourceIds.mfRedeem;
                            typeName = "REDEEM";
                            handleButtonClick(buttonId, typeName, null);
                            break;
                        case 2:
                            buttonId = ResourceIds.mfExchange;
                            typeName = "EXCHANGE";
                            handleButtonClick(buttonId, typeName, null);
                            break;
                        default:
                            buttonId = ResourceIds.mfBuy;
                            typeName = "BUY";
                            handleButtonClick(buttonId, typeName, null);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public void reloadPage() {
        // Refreshes only the funds-available figure; the form and the values already entered stay
        // as they are.
        appInstance.restart();
        refreshFunds();
    }

    @Override
    public void showLoading() {
        // The trade type is restored from the template on screen, or BUY before any template has
        // loaded.
        if (defaultTradeType != null) {
            tradeType = defaultTradeType;
        } else {
            tradeType = "BUY";
        }
        // refreshNeeded makes the next defaults reply rebuild the form even when the type did not
        // change.
        refreshNeeded = true;
        // Account, category and status come from the screen bundle; with a missing or blank
        // account nothing below runs.
        accountNumber = ((ScreenController) activity).getBundle().getString("accountNumber");
        acctCategoryCode = ((ScreenController) activity).getBundle().getString("acctcategorycode");
        accountStatus = ((ScreenController) activity).getBundle().getString("status");
        if (accountNumber != null && !accountNumber.trim().equals("")) {
            String accountNum = accountNumber;
            // Every request follows this pattern: the err passed to createPage is checked
            // afterwards, and on error the error page opens and the message is logged instead of
            // sending.
            ErrorInfo err = getCurrentPage();
            Connector connector = createPage("VerifyAccountService", err);
            if (err.isError()) {
                openPage("onClick()", err);
                logEvent(err.message);
            } else {

                ParamMap requestParams = connector.getRequest();
                // The verify reply goes to AccountResponseHandler, which shows or hides the
                // trading layout by account status and category.
                requestParams.map.put("ACCOUNT_NUMBER", accountNum);


                //Start the progress bar
                showProgress("Verifying...", null);

                //Send the request
                PrintStream out = System.out;
                requestParams.toString();
                connector.disconnect(requestParams, new AccountResponseHandler());
            }

            // Returning to the same account switches the ticket back to buy, and on phones also
            // moves the spinner to position 0.
            if (selectedAccount != null && selectedAccount.trim().equals(accountNumber)) {
                if (!isTablet(getActivity())) {
                    tradeTypeSpinner.setSelection(0);
                }
                handleButtonClick(ResourceIds.mfBuy, "BUY", null);

            } else {
                // A new account is remembered first, because refreshFunds and fetchTradeDefaults
                // both send selectedAccount.
                selectedAccount = accountNumber;
                // 529 accounts and status "C" or "P" load no funds or defaults, and the verify reply
                // shows the reason. Codes the bundle lacks (only two account screens set them) do
                // not block.
                if (!(acctCategoryCode != null && acctCategoryCode.contains("529")) && !"C".equals(accountStatus) && !"P".equals(accountStatus)) {
                    refreshFunds();
                    // Defaults are requested as MF_ plus the trade type, for example MF_BUY.
                    fetchTradeDefaults("MF_" + tradeType);
                }

            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns template JSON into fieldGroups and then builds the row views. Null or blank input does
     * nothing, which is how a null from loadTemplate leaves the current form in place.
     */
    public void parseFieldGroups(String json) {
        if (json != null && !json.trim().equalsIgnoreCase("")) {
            try {
                JSONArray jsonTemp = new JSONArray(json);
                fieldGroups = new ArrayList<List>();
                for (int i = 0; i < jsonTemp.length(); i++) {
                    JSONObject jsonObj = jsonTemp.getJSONObject(i);

                    // Each element holds an array of field objects; for example
                    // {"array":[{"filedName":"Amount","fieldType":"1"},{"filedName":"Quantity","fieldType":"0"}]}
                    // becomes one row with two maps. Values are read with getString, so numbers in
                    // the JSON arrive as text.
                    JSONArray array = jsonObj.getJSONArray("array");
                    List tempList = null;
                    // A parse error inside one group is logged, and the maps read before it are
                    // still added as that row.
                    try {
                        tempList = new ArrayList<>();
                        for (int itr = 0; itr < array.length(); itr++) {
                            JSONObject elm = array.getJSONObject(itr);
                            Map<String, String> elmmap = new HashMap<String, String>();
                            for (Iterator<String> iter = elm.keys();
                                 iter.hasNext(); ) {
                                String key = iter.next();
                                String stringValue = elm.getString(key);
                                elmmap.put(key, stringValue);

                            }
                            tempList.add(elmmap);
                        }

                    } catch (JSONException e) {
                        Log.e("Exception", "Exception caught", e);
                    }

                    fieldGroups.add(tempList);
                }
                // Views are rebuilt only when the whole array parsed; after an outer error
                // fieldGroups may hold a partial list while the screen keeps its old rows.
                buildFieldViews();
            } catch (JSONException e) {
                PrintStream out = System.out;
                String message = "JSON EXCEPTION ******************" + e;
                e.printStackTrace();
            }
        }
    }

    /**
     * Load the template corresponding to the trade type.
     *
     * @param tradeType
     */
    public String loadTemplate(String tradeType) {

        String json = null;
        String jsonFile = null;

        // Any template request clears the cut-off override, even when nothing gets reloaded.
        cutOffOverride = false;

        // Reloads when the type differs from defaultTradeType, ignoring case, or a refresh is
        // forced; otherwise json stays null. Example: asking for BUY while BUY is loaded and
        // refreshNeeded is false returns null.
        if (!tradeType.equalsIgnoreCase(this.defaultTradeType) || refreshNeeded) {
            // A fresh order map means every value entered before the reload is dropped, along with
            // any defaults written into the old map.
            orderFields = new HashMap<String, String>();
            this.defaultTradeType = tradeType;
            refreshNeeded = false;

            if (tradeType.equalsIgnoreCase("BUY")) {
                highlightTradeTab(tradeType);
                if (!isTablet(getActivity()) && ignoreSelection) {
                    tradeTypeSpinner.setSelection(0);
                }
                // TRADING_VIEW of BD or Non Fiduciary selects the _BD template and any other value
                // selects _RIA, so tradingContext has to hold TRADING_VIEW before this runs.
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                    jsonFile = "MF_Buy_BD.json";
                } else {
                    jsonFile = "MF_Buy_RIA.json";
                }
            } else if (tradeType.equalsIgnoreCase("REDEEM")) {
                highlightTradeTab(tradeType);
                if (!isTablet(getActivity()) && ignoreSelection) {
                    tradeTypeSpinner.setSelection(1);
                }
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                    jsonFile = "MF_Redeem_BD.json";
                } else {
                    jsonFile = "MF_Redeem_RIA.json";
                }
            } else {
                // Any type that is neither BUY nor REDEEM loads an exchange template.
                highlightTradeTab(tradeType);
                if (!isTablet(getActivity()) && ignoreSelection) {
                    tradeTypeSpinner.setSelection(2);
                }
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD")
                        || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                    jsonFile = "MF_Exchange_BD.json";
                } else {
                    jsonFile = "MF_Exchange_RIA.json";
                }
            }

            try {
                // The buffer is sized from available() and decoded as UTF-8; on IOException null
                // is returned, so parseFieldGroups leaves the form alone.
                InputStream is = getActivity().getAssets().open(jsonFile);

                int size = is.available();
                byte[] buffer = new byte[size];
                while (is.read(buffer) > 0) {
                    json = new String(buffer, "UTF-8");
                }
                is.close();
            } catch (IOException ex) {
                Log.e("Exception", "Exception caught", ex);
                return null;
            }
        }

        return json;
    }

    /**
     * Rebuilds every row from fieldGroups. Rows are created with the activity as context, their
     * ids set to the group index, and each field name registered in fieldViewIds so later lookups
     * can find its row.
     */
    public void buildFieldViews() {
        LinearLayout main = null;
        List list = null;

        String name = null;

        // Old rows are removed before the container is fetched again, so a rebuild never stacks a
        // second copy of the form.
        if (fieldContainer != null) {
            fieldContainer.removeAllViews();
            fieldContainer = null;
        }

        // The container is found through the activity, so the fragment's layout has to be attached
        // when this runs.
        fieldContainer = (LinearLayout) getActivity().findViewById(ResourceIds.mfTradeViewContainer1);


        // One horizontal row per group, added to the container in template order.
        for (int j = 0; j < fieldGroups.size(); j++) {
            list = fieldGroups.get(j);
            // The first map's filedName classifies the row: row 0 is always a symbol card, as is
            // any row whose first field is Exchange To.
            HashMap fieldConfig = (HashMap) list.get(0);
            String fieldName = String.valueOf(fieldConfig.get("filedName"));


            if (j == 0 || fieldName.equalsIgnoreCase("Exchange To")) {
                main = new LinearLayout(getActivity());
                main.setBackgroundColor(Color.WHITE);
                main.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                main.setWeightSum((float) 2.0);
                main.setLayoutParams(layout);

                name = String.valueOf(fieldConfig.get("filedName"));

                View v = createFieldView(name);
                // The symbol input is tagged with the field name and gets key and focus listeners:
                // Enter or search looks the symbol up, and losing focus on a Fund Detail input
                // looks it up when it changed.
                EditText symbolEditText = (EditText) v.findViewById(ResourceIds.editSymbol);
                symbolEditText.setTag(name);
                symbolEditText.setOnKeyListener(this);
                symbolEditText.setVisibility(View.VISIBLE);
                symbolEditText.setOnFocusChangeListener(eventListener);

                // Search, quote and detail icons all reach onClick; the quote and detail icons
                // carry the field name as tag so the handler can find the row's symbol input.
                ImageView searchIcon = (ImageView) v.findViewById(ResourceIds.symbolSearchBtn);
                searchIcon.setOnClickListener(this);

                ImageView getQuoteIcon = (ImageView) v.findViewById(ResourceIds.getQuoteIcon);
                getQuoteIcon.setTag(name);
                getQuoteIcon.setOnClickListener(this);

                ImageView getDetailIcon = (ImageView) v.findViewById(ResourceIds.symbolDetailIcon);
                getDetailIcon.setTag(name);
                getDetailIcon.setOnClickListener(this);

                v.setTag(name);

                main.addView(v);

                //Add the fieldLayoutId in the map
                fieldViewIds.put(name, j);

            } else if (fieldName.equalsIgnoreCase("LOI/ROA")) {

                // The LOI/ROA row is one card with a choice spinner, a date label, two number
                // inputs, a value input and an ROA link input, each tagged with the orderFields
                // key it writes.
                main = new LinearLayout(getActivity());
                main.setBackgroundColor(Color.WHITE);
                main.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                main.setWeightSum((float) 2.0);
                main.setLayoutParams(layout);


                fieldConfig = (HashMap) list.get(0);
                name = String.valueOf(fieldConfig.get("filedName"));
                View v = createFieldView(name);


                // Set LOI/ROA.
                Spinner dropdown = (Spinner) v.findViewById(ResourceIds.tradeCellLOIROASpinner);
                // ordLOIROA is the orderFields key for the chosen option; onItemSelected maps this
                // tag back to the LOI/ROA row.
                dropdown.setTag("ordLOIROA");
                dropdown.setVisibility(View.VISIBLE);
                String array1 = (String) fieldConfig.get("arrayFrontend");
                String array2 = (String) fieldConfig.get("arrayBackend");
                // parseTradeTypes registers each display text with its backend code and returns
                // the display texts for the adapter.
                List<String> options = parseTradeTypes(new String[]{array1, array2});
                ArrayAdapter<String> adapter;

                adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, options);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dropdown.setAdapter(adapter);
                dropdown.setOnItemSelectedListener(eventListener);


                TextView label = (TextView) v.findViewById(ResourceIds.tradeCellLOIROALabelText);
                label.setVisibility(View.VISIBLE);
                label.setTag(name);

                // Set LOI/ROA date.
                TextView dateText = (TextView) v.findViewById(ResourceIds.tradeCellLOIROADateSpinner);
                // Tapping the date label opens a picker through onClick; the picked date is stored
                // as ordLoiDate.
                dateText.setHint("MM/DD/YYYY HH:MM:SS");
                dateText.setHintTextColor(Color.parseColor("#d3d3d3"));
                dateText.setTag("ordLoiDate");
                dateText.setVisibility(View.VISIBLE);
                dateText.setOnClickListener(this);

                // Set LOI/ROA number.
                EditText loiNumber = (EditText) v.findViewById(ResourceIds.tradeCellLOIROANumText);
                // Both number inputs start hidden; onItemSelected shows the one that belongs to
                // the chosen option.
                loiNumber.setTag("ordLoiNum");
                loiNumber.setVisibility(View.GONE);
                loiNumber.setOnFocusChangeListener(eventListener);

                // Set LOI/ROA number 2.
                EditText roaNumber = (EditText) v.findViewById(ResourceIds.tradeCellLOIROANumText2);
                roaNumber.setTag("ordRoaNum");
                roaNumber.setVisibility(View.GONE);
                roaNumber.setOnFocusChangeListener(eventListener);

                // Set LOI/ROA value.
                EditText loiValue = (EditText) v.findViewById(ResourceIds.tradeCellLOIROAValue);
                loiValue.setTag("ordBreakPoint");
                loiValue.setVisibility(View.VISIBLE);
                loiValue.setOnFocusChangeListener(eventListener);

                TextView roaLink = (TextView) v.findViewById(ResourceIds.tradeCellROALinkLabel);
                // The ROA link label and input are shown only when TRADING_VIEW is neither BD nor
                // Non Fiduciary; INVISIBLE keeps their space in the layout.
                roaLink.setVisibility(
                        (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD")
                                || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary"))
                                ? View.INVISIBLE : View.VISIBLE);
                roaLink.setTag(name);

                EditText roaLinkNumber = (EditText) v.findViewById(ResourceIds.tradeCellROALinkText);
                roaLinkNumber.setOnFocusChangeListener(eventListener);
                roaLinkNumber.setTag("ordROAAcct");
                roaLinkNumber.setVisibility(
                        (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD")
                                || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary"))
                                ? View.INVISIBLE : View.VISIBLE);
                v.setTag(name);

                //Set visibility for the field.
                String fieldVisibility = String.valueOf(fieldConfig.get("visibility"));
                // The card is hidden only when the template visibility is 0 and getFieldVisibility
                // does not answer 1; any other template visibility always shows it. Example:
                // LOI/ROA with visibility 0 on a buy for a Load fund stays visible.
                String defaultValue = String.valueOf(fieldConfig.get("defaultValue"));
                if (fieldVisibility.equalsIgnoreCase("0") && !getFieldVisibility(v, defaultValue).equalsIgnoreCase("1")) {
                    v.setVisibility(View.GONE);
                }

                main.addView(v);

                //Add the fieldLayoutId in the map
                fieldViewIds.put(name, j);

            } else {

                // Other rows place one card per map side by side, with a divider drawable as
                // background.
                main = new LinearLayout(getActivity());
                main.setBackgroundColor(Color.WHITE);
                main.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                main.setLayoutParams(layout);
                main.setBackground(getActivity().getResources().getDrawable(R.drawable.tradecell_divider));

                for (int i = 0; i < list.size(); i++) {
                    fieldConfig = (HashMap) list.get(i);

                    name = String.valueOf(fieldConfig.get("filedName"));

                    View v = createFieldView(name);
                    v.setTag(name);

                    //Display the field name on the layout.
                    String fieldName2 = String.valueOf(fieldConfig.get("filedName"));
                    TextView tview = (TextView) v.findViewById(ResourceIds.tradeCellLeftTitle);
                    tview.setText(fieldName2);

                    // fieldType has to parse as an integer; it picks which widget inside the
                    // shared card layout is shown.
                    int fieldType = Integer.parseInt((String) fieldConfig.get("fieldType"));

                    //Add the fieldLayoutId in the map
                    fieldViewIds.put(name, j);

                    switch (fieldType) {

                        case 0: //text
                            // A text field's content area is stretched to fill its card.
                            LinearLayout contentLeft = (LinearLayout) v.findViewById(ResourceIds.leftContentView);
                            contentLeft.getLayoutParams();
                            contentLeft.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            EditText etextview = (EditText) v.findViewById(ResourceIds.tradeCellLeftTextField);
                            etextview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

                            // These four fields take decimal numbers; every other text field is
                            // free text without suggestions.
                            if (fieldName2.equalsIgnoreCase("Quantity")
                                    || fieldName2.equalsIgnoreCase("Split IP1 %")
                                    || fieldName2.equalsIgnoreCase("Split IP2 %")
                                    || fieldName2.equalsIgnoreCase("Commission Override")) {
                                etextview.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            }

                            etextview.setTag(fieldName2);
                            etextview.setVisibility(View.VISIBLE);
                            etextview.setOnFocusChangeListener(eventListener);
                            break;
                        case 1: //drop down list
                            // Options come from the arrayFrontend and arrayBackend JSON strings;
                            // onItemSelected records the backend code for the picked text.
                            Spinner tdropdown = (Spinner) v.findViewById(ResourceIds.tradeCellLeftSpinner);
                            tdropdown.setTag(fieldName2);
                            tdropdown.setVisibility(View.VISIBLE);
                            String farray = (String) fieldConfig.get("arrayFrontend");
                            String barray = (String) fieldConfig.get("arrayBackend");
                            //Parse the field arrays
                            List<String> roptions = parseTradeTypes(new String[]{farray, barray});
                            ArrayAdapter<String> adapter;

                            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, roptions);

                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            tdropdown.setPopupBackgroundResource(R.drawable.white_background);
                            tdropdown.setAdapter(adapter);

                            tdropdown.setOnItemSelectedListener(eventListener);
                            // A defaultValue of no leaves the spinner on its first item; any other
                            // value names a tradingContext key that applyFieldDefault reads.
                            String defaultOption = (String) fieldConfig.get("defaultValue");
                            if (defaultOption != null && !defaultOption.equalsIgnoreCase("no")) {
                                applyFieldDefault(tdropdown, defaultOption);
                            }
                            break;

                        case 2: //Switch
                            // The initial checked state is written as true or false so a switch
                            // the user never touches still reaches the order; a click goes through
                            // onClick to the switch branch of handleButtonClick.
                            SwitchCompat tswitch = (SwitchCompat) v.findViewById(ResourceIds.tradeCellLeftSwitch);
                            tswitch.setVisibility(View.VISIBLE);
                            tswitch.setTag(fieldName2);
                            tswitch.setOnClickListener(eventListener);
                            String value = (String) fieldConfig.get("defaultValue");
                            boolean valueTograb = false;
                            boolean tstate = tswitch.isChecked();
                            String tTag = String.valueOf(tswitch.getTag());
                            valueTograb = (tstate == true) ? true : false;

                            orderFields.put(tTag, (valueTograb == true ? "true" : "false"));
                            tswitch.setOnCheckedChangeListener(new ToggleListener(this, tswitch));

                            if (value != null && !value.equalsIgnoreCase("no")) {
                                applyFieldDefault(tswitch, value);
                            }
                            break;
                        case 3: //Timestamp
                            // The timestamp label opens a picker through onClick; only the IBD
                            // Order Receipt field gets the format hint.
                            TextView timeStampView = (TextView) v.findViewById(ResourceIds.timeStampLabel);
                            timeStampView.setVisibility(View.VISIBLE);
                            timeStampView.setTag(fieldName2);
                            timeStampView.setOnClickListener(this);

                            if ("IBD Order Receipt".equalsIgnoreCase(fieldName2)) {
                                timeStampView.setHint("MM/DD/YYYY HH:MM:SS");
                                timeStampView.setHintTextColor(Color.parseColor("#d3d3d3"));
                            }

                            // Display Generate IBD Order Stamp.
                            Spinner ibdZoneSpinner = (Spinner) v.findViewById(ResourceIds.tradeCellLeftSpinner);
                            // The time zone spinner reuses the card's spinner slot and writes its
                            // code under SEC_IBD_ORD_RCV_TIME_ZONE; review requires it once a
                            // receipt time is set.
                            ibdZoneSpinner.setTag("SEC_IBD_ORD_RCV_TIME_ZONE");
                            ibdZoneSpinner.setVisibility(View.VISIBLE);
                            ibdZoneSpinner.setOnItemSelectedListener(eventListener);
                            String tfarray = (String) fieldConfig.get("arrayFrontend");
                            String tbarray = (String) fieldConfig.get("arrayBackend");
                            //Parse the field arrays
                            List<String> troptions = parseTradeTypes(new String[]{tfarray, tbarray});
                            ArrayAdapter<String> ribdadapter;

                            ribdadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, troptions);

                            ribdadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            ibdZoneSpinner.setAdapter(ribdadapter);

                            TextView generateIbdTimeStamp = (TextView) v.findViewById(ResourceIds.generateTimeStampLabel);
                            // The generate label asks the server for a receipt time through the
                            // GenerateDateTime branch of handleButtonClick.
                            generateIbdTimeStamp.setVisibility(View.VISIBLE);
                            generateIbdTimeStamp.setTag(fieldName2);
                            generateIbdTimeStamp.setOnClickListener(this);


                            break;

                        case 4: //SpanText
                            // Original Input Source shows a fixed text instead of an input; any
                            // other span text becomes a heading bar 150 pixels tall with its
                            // content area hidden.
                            final LinearLayout titleLayout = (LinearLayout) v.findViewById(ResourceIds.tradeCellLeftTitleLayout);
                            titleLayout.getLayoutParams();

                            LinearLayout contentLayout = (LinearLayout) v.findViewById(ResourceIds.tradeCellLeftContentLayout);
                            if (fieldName2.equalsIgnoreCase("Original Input Source")) {
                                contentLayout.setVisibility(View.VISIBLE);
                                TextView val = (TextView) v.findViewById(ResourceIds.reviewFieldLabel);
                                val.setVisibility(View.VISIBLE);
                                val.setText("Wireless PRO");
                                final LinearLayout contentView = (LinearLayout) v.findViewById(ResourceIds.leftContentView);
                                contentView.setVisibility(View.GONE);
                            } else {
                                titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150, 3));
                                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.tradecell_top_divider);
                                titleLayout.setBackground(drawable);
                                v.setBackground(drawable);
                                main.setBackground(drawable);
                                TextView title = (TextView) v.findViewById(ResourceIds.tradeCellLeftTitle);
                                ViewGroup.LayoutParams tp = title.getLayoutParams();
                                tp.height = 150;
                                title.setLayoutParams(tp);

                                title.setTextColor(Color.BLACK);
                                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                title.setBackground(drawable);

                                contentLayout.setVisibility(View.GONE);
                            }

                            break;

                        default: //plain drop down
                            Spinner plainDropdown = (Spinner) v.findViewById(ResourceIds.tradeCellLeftSpinner);
                            plainDropdown.setVisibility(View.VISIBLE);
                            plainDropdown.setTag(fieldName2);
                            plainDropdown.setOnItemSelectedListener(eventListener);
                            break;
                    }

                    // Weight 1 on every card splits the row evenly between its fields.
                    v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

                    // A card alone in its row gets title weight 0.5 to content weight 2.5, so its
                    // input takes most of the width.
                    if (list.size() == 1) {
                        setFieldWeights(v, (float) 0.5, (float) 2.5);
                    }
                    //Set the visibility for the field
                    String fieldVisibility = String.valueOf(fieldConfig.get("visibility"));
                    String defaultValue = String.valueOf(fieldConfig.get("defaultValue"));
                    // When this card is hidden and an earlier card in the row is visible, that
                    // card takes the 0.5 to 2.5 split so it fills the row by itself.
                    if (fieldVisibility.equalsIgnoreCase("0") && !getFieldVisibility(v, defaultValue).equalsIgnoreCase("1")) {
                        v.setVisibility(View.GONE);
                        View firstField = main.getChildAt(0);
                        if (firstField != null && firstField.getVisibility() == View.VISIBLE) {
                            setFieldWeights(firstField, (float) 0.5, (float) 2.5);

                        }
                    }

                    main.addView(v);

                }
            }

            // The id equals the group index, which is the number findFieldLayout passes to
            // findViewById.
            main.setId(j);
            // A row whose first two cards are both GONE is hidden as a whole; a single-card row
            // never matches because it has no child 1.
            if (main.getChildAt(0) != null && main.getChildAt(0).getVisibility() == View.GONE
                    && main.getChildAt(1) != null && main.getChildAt(1).getVisibility() == View.GONE) {
                main.setVisibility(View.GONE);
            }
            fieldContainer.addView(main);
        }
    }

    /**
     * Shows the fund detail popup with the detail reply; on phones it takes the whole screen
     * without a frame.
     */
    public void openDetailView(String detailSymbol, SessionState quoteData) {
        detailView = new FundDetailFragment();
        detailView.homeScreen = this.homeScreen;
        FragmentManager ft = getFragmentManager();

        if (!isTablet(getActivity())) {
            detailView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        detailView.quoteData = quoteData;
        detailView.show(ft, "MfDetailView");

    }

    /**
     * Switch to perform certain task upon tab selection(Buy,Redeem,Exchange).
     */
    public void handleButtonClick(int id, final String type, View view) {

        appInstance.restart();
        if (id == ResourceIds.mfBuy) {
            // A pending ignoreSelection swallows this one tab event, leaving the trade type and
            // form unchanged.
            if (ignoreSelection) {
                ignoreSelection = false;
                return;
            }
            hasPosition = false;

            // type is the tab text from onClick or a fixed name from the spinner listener; the
            // form is rebuilt when the defaults reply arrives.
            tradeType = type;
            fetchTradeDefaults("MF_BUY");

        } else if (id == ResourceIds.mfRedeem) {
            if (ignoreSelection) {
                ignoreSelection = false;
                return;
            }
            hasPosition = false;

            tradeType = type;
            fetchTradeDefaults("MF_REDEEM");

            // Redeem opens RedeemFragment right away as a dialog, without waiting for the defaults
            // reply.
            openRedeemView();

        } else if (id == ResourceIds.mfExchange) {
            if (ignoreSelection) {
                ignoreSelection = false;
                return;
            }
            hasPosition = false;

            tradeType = type;
            fetchTradeDefaults("MF_EXCHANGE");
            openExchangeView();

        } else if (id == ResourceIds.mfClear) {
            resetForm();

        } else if (id == ResourceIds.mfCancel) {
            super.handleBackPress();

        } else if (id == ResourceIds.mfReviewBtn) {

            // Review does nothing until trade defaults have arrived.
            if (!initialized) {
                return;
            }
            // A fresh review clears the cut-off override and any approval code and key value left
            // from an earlier violation reply.
            cutOffOverride = false;
            apprCode = null;
            keyValue = null;
            // Currency needs a non-blank Quantity, while Full or Shares need a non-blank
            // NUMBER_OF_SHARES; any other Amount value, or none, passes this check.
            String amountType = orderFields.get("Amount");
            if (amountType != null) {
                boolean isInvalid = false;
                if (amountType.equalsIgnoreCase("Currency")) {
                    if (orderFields.get("Quantity") == null
                            || (orderFields.get("Quantity") != null
                            && orderFields.get("Quantity").trim().equals(""))) {
                        isInvalid = true;
                    }
                } else if (amountType.equalsIgnoreCase("Full") || amountType.equalsIgnoreCase("Shares")) {

                    if (orderFields.get("NUMBER_OF_SHARES") == null
                            || (orderFields.get("NUMBER_OF_SHARES") != null
                            && orderFields.get("NUMBER_OF_SHARES").trim().equals(""))) {
                        isInvalid = true;
                    }
                }
                if (isInvalid) {
                    logEvent("Please enter a valid dollar or share amount");
                    return;
                }
            }
            // The account and source override are added to every reviewed order.
            orderFields.put("ACCOUNT_NUMBER", selectedAccount);
            orderFields.put("SOURCE_OVERRIDE", "P");
            // For a redeem on a held position, $ is stripped from the market value and commas from
            // the quantity; for example $1,250.00 becomes 1,250.00 and 1,000 becomes 1000. With
            // Full, NUMBER_OF_SHARES gets the quantity as stored, commas included.
            if (hasPosition && tradeType.equals("REDEEM")) {
                if (positionData != null) {
                    String markVal = String.valueOf(positionData.get("marketValue")).replace("$", "");
                    orderFields.put("POS_AMOUNT", markVal);
                    String quantity = String.valueOf(positionData.get("quantity")).replace(",", "");
                    orderFields.put("POS_SHARES", quantity);
                    if (orderFields.get("Amount") != null && orderFields.get("Amount").equalsIgnoreCase("Full")) {
                        orderFields.put("NUMBER_OF_SHARES", String.valueOf(positionData.get("quantity")));
                    }
                }
            }
            // Only one of ORDER_AMOUNT and NUMBER_OF_SHARES goes out filled. Example: Currency
            // with Quantity 500 sends ORDER_AMOUNT 500 and an empty NUMBER_OF_SHARES; under
            // Shares, the focus watcher already wrote the typed value into NUMBER_OF_SHARES.
            if (amountType != null) {

                if (amountType.equalsIgnoreCase("Currency")) {
                    orderFields.put("ORDER_AMOUNT", orderFields.get("Quantity"));
                    orderFields.put("NUMBER_OF_SHARES", "");
                } else if (amountType.equalsIgnoreCase("Shares")
                        || amountType.equalsIgnoreCase("Full")) {
                    orderFields.put("ORDER_AMOUNT", "");
                    orderFields.put("Quantity", "");

                }
            }

            // Discretion Exercised is normalized: yes, Y or 5 become Y, no or N become N, and
            // anything else becomes empty.
            if (orderFields.get("Discretion Exercised") != null) {

                if (orderFields.get("Discretion Exercised").equalsIgnoreCase("yes")
                        || orderFields.get("Discretion Exercised").equalsIgnoreCase("Y")
                        || orderFields.get("Discretion Exercised").equalsIgnoreCase("5")) {

                    orderFields.put("Discretion Exercised", "Y");
                } else if (orderFields.get("Discretion Exercised").equalsIgnoreCase("no")
                        || orderFields.get("Discretion Exercised").equalsIgnoreCase("N")) {

                    orderFields.put("Discretion Exercised", "N");
                } else {
                    orderFields.put("Discretion Exercised", "");
                }
            }

            // Short Settle true or yes sends SHORT_SETTLE Yes, any other value No; nothing is sent
            // when the field never recorded a value.
            if (orderFields.get("Short Settle") != null) {
                if (orderFields.get("Short Settle").equalsIgnoreCase("true") || orderFields.get("Short Settle").equalsIgnoreCase("yes")) {
                    orderFields.put("SHORT_SETTLE", "Yes");
                } else {
                    orderFields.put("SHORT_SETTLE", "No");
                }
            }
            // TRADE_TYPE and TRADE_CODE follow the trade type, and Full turns the redeem and
            // exchange codes into their All forms; these branches expect Amount to hold a value.
            if (tradeType.equals("BUY")) {
                orderFields.put("TRADE_TYPE", "Buy");
                orderFields.put("TRADE_CODE", "Buy");
            } else if (tradeType.equals("REDEEM")) {
                orderFields.put("TRADE_TYPE", "Redeem");
                if (orderFields.get("Amount").equalsIgnoreCase("Full")) {
                    orderFields.put("TRADE_CODE", "Redeem All");
                } else {
                    orderFields.put("TRADE_CODE", "Redeem");
                }
            } else if (tradeType.equals("EXCHANGE")) {
                orderFields.put("TRADE_TYPE", "Exchange");
                if (orderFields.get("Amount").equalsIgnoreCase("Full")) {
                    orderFields.put("TRADE_CODE", "Exchange All");
                } else {
                    orderFields.put("TRADE_CODE", "Exchange");
                }
            } else {
                orderFields.put("TRADE_TYPE", "");
                orderFields.put("TRADE_CODE", "");
            }
            orderFields.put("NTF_QTY_CHECK", "Y");

            // BD and Non Fiduciary views read Buy at NAV, other views read NAV Ind; N or No become
            // N and any other value is passed on as ORD_NAV_IND.
            if (tradingContext.get("TRADING_VIEW").equals("BD") || tradingContext.get("TRADING_VIEW").equals("Non Fiduciary")) {
                if (orderFields.get("Buy at NAV") != null) {
                    if (orderFields.get("Buy at NAV").equalsIgnoreCase("N") || orderFields.get("Buy at NAV").equalsIgnoreCase("No")) {
                        orderFields.put("ORD_NAV_IND", "N");
                    } else {
                        orderFields.put("ORD_NAV_IND", orderFields.get("Buy at NAV"));
                    }
                }
            } else {
                if (orderFields.get("NAV Ind") != null) {
                    if (orderFields.get("NAV Ind").equalsIgnoreCase("N") || orderFields.get("NAV Ind").equalsIgnoreCase("No")) {
                        orderFields.put("ORD_NAV_IND", "N");
                    } else {
                        orderFields.put("ORD_NAV_IND", orderFields.get("NAV Ind"));
                    }
                }
            }

            //Re-invest Dividend/Income.
            if (orderFields.get("Reinvest Div/Inc") != null) {
                // true or yes becomes R, false or no becomes C, an exact R or C is kept, and
                // anything else becomes empty; Reinvest Cap Gains below follows the same rule.
                if (orderFields.get("Reinvest Div/Inc").equalsIgnoreCase("true") || orderFields.get("Reinvest Div/Inc").equalsIgnoreCase("yes")) {
                    orderFields.put("Reinvest Div/Inc", "R");
                } else if (orderFields.get("Reinvest Div/Inc").equalsIgnoreCase("false") || orderFields.get("Reinvest Div/Inc").equalsIgnoreCase("no")) {
                    orderFields.put("Reinvest Div/Inc", "C");
                } else if (orderFields.get("Reinvest Div/Inc").equals("R") || orderFields.get("Reinvest Div/Inc").equals("C")) {

                    orderFields.put("Reinvest Div/Inc", orderFields.get("Reinvest Div/Inc"));
                } else {
                    orderFields.put("Reinvest Div/Inc", "");
                }
            }

            //Re-invest Cap Gains.
            if (orderFields.get("Reinvest Cap Gains") != null) {
                if (orderFields.get("Reinvest Cap Gains").equalsIgnoreCase("true") || orderFields.get("Reinvest Cap Gains").equalsIgnoreCase("Yes")) {
                    orderFields.put("Reinvest Cap Gains", "R");
                } else if (orderFields.get("Reinvest Cap Gains").equalsIgnoreCase("false") || orderFields.get("Reinvest Cap Gains").equalsIgnoreCase("No")) {
                    orderFields.put("Reinvest Cap Gains", "C");
                } else if (orderFields.get("Reinvest Cap Gains").equals("R") || orderFields.get("Reinvest Cap Gains").equals("C")) {

                    orderFields.put("Reinvest Cap Gains", orderFields.get("Reinvest Cap Gains"));
                } else {
                    orderFields.put("Reinvest Cap Gains", "");
                }
            }

            //set data of fundInfo and exchangeInfo
            if (tradeType.equals("EXCHANGE")) {
                // The fund identity comes from exchangeFromInfo on an exchange and from fundInfo
                // otherwise, and ORD_POSBL_DUPE_IND Y is set whenever that source exists.
                if (exchangeFromInfo != null) {
                    if (exchangeFromInfo.getParam("MF_REINVT_CG_IND") != null) {
                        orderFields.put("REINVT_CAP_GAIN_IND", exchangeFromInfo.getParam("MF_REINVT_CG_IND"));
                    }
                    if (exchangeFromInfo.getParam("MF_REINVT_IND") != null) {
                        orderFields.put("REINVT_IND", exchangeFromInfo.getParam("MF_REINVT_IND"));
                    }
                    if (exchangeFromInfo.getParam("MF_CATG_CD") != null) {
                        orderFields.put("CATEGORY_CODE_TXT", exchangeFromInfo.getParam("MF_CATG_CD"));
                    }
                    orderFields.put("ORD_POSBL_DUPE_IND", "Y");
                    if (exchangeFromInfo.getParam("MF_NAME") != null) {
                        orderFields.put("MF_NAME", exchangeFromInfo.getParam("MF_NAME"));
                    }
                    if (exchangeFromInfo.getParam("SYMBOL_ID") != null) {
                        orderFields.put("SYMBOL", exchangeFromInfo.getParam("SYMBOL_ID"));
                    }
                    if (exchangeFromInfo.getParam("CUSIP_ID") != null) {
                        orderFields.put("CUSIP_ID", exchangeFromInfo.getParam("CUSIP_ID"));
                    }
                }
                if (exchangeToInfo != null) {
                    if (exchangeToInfo.getParam("CUSIP_ID") != null) {
                        orderFields.put("XF_CUSIP", exchangeToInfo.getParam("CUSIP_ID"));
                    }
                    if (exchangeToInfo.getParam("MF_NAME") != null) {
                        orderFields.put("XF_MF_NAME", exchangeToInfo.getParam("MF_NAME"));
                    }
                }
            } else {
                if (fundInfo != null) {
                    if (fundInfo.getParam("MF_REINVT_CG_IND") != null) {
                        orderFields.put("REINVT_CAP_GAIN_IND", fundInfo.getParam("MF_REINVT_CG_IND"));
                    }
                    if (fundInfo.getParam("MF_REINVT_IND") != null) {
                        orderFields.put("REINVT_IND", fundInfo.getParam("MF_REINVT_IND"));
                    }
                    if (fundInfo.getParam("MF_CATG_CD") != null) {
                        orderFields.put("CATEGORY_CODE_TXT", fundInfo.getParam("MF_CATG_CD"));
                    }
                    orderFields.put("ORD_POSBL_DUPE_IND", "Y");
                    if (fundInfo.getParam("MF_NAME") != null) {
                        orderFields.put("MF_NAME", fundInfo.getParam("MF_NAME"));
                    }
                    if (fundInfo.getParam("SYMBOL_ID") != null) {
                        orderFields.put("SYMBOL", fundInfo.getParam("SYMBOL_ID"));
                    }
                    if (fundInfo.getParam("CUSIP_ID") != null) {
                        orderFields.put("CUSIP_ID", fundInfo.getParam("CUSIP_ID"));
                    }
                }
            }
            // CORR_NUM is copied from the defaults; PRO_USER_IND is empty for BD and Non Fiduciary
            // views and 2 for every other view.
            orderFields.put("CORR_NUM", tradingContext.get("CORR_NUM"));
            if (tradingContext.get("TRADING_VIEW").equals("BD") || tradingContext.get("TRADING_VIEW").equals("Non Fiduciary")) {
                orderFields.put("PRO_USER_IND", "");
            } else {
                orderFields.put("PRO_USER_IND", "2");
            }

            // In BD views Solicited true becomes Y and exactly false becomes N, and Share Class
            // Reviewed yes or no becomes YES or NO.
            if (tradingContext.get("TRADING_VIEW").equals("BD") || tradingContext.get("TRADING_VIEW").equals("Non Fiduciary")) {
                if (orderFields.get("Solicited") != null && orderFields.get("Solicited").equalsIgnoreCase("true")) {
                    orderFields.put("Solicited", "Y");
                } else if (orderFields.get("Solicited") != null && orderFields.get("Solicited").equals("false")) {
                    orderFields.put("Solicited", "N");
                }
                if (orderFields.get("Share Class Reviewed") != null && orderFields.get("Share Class Reviewed").equalsIgnoreCase("yes")) {
                    orderFields.put("Share Class Reviewed", "YES");
                } else if (orderFields.get("Share Class Reviewed") != null && orderFields.get("Share Class Reviewed").equalsIgnoreCase("no")) {
                    orderFields.put("Share Class Reviewed", "NO");
                }
            }

            //Add POS_AMOUNT and POS_SHARES in case of REDEEM and EXCHANGE
            if (tradeType.equals("REDEEM") || tradeType.equals("EXCHANGE")) {
                // positionInfo values are written after the positionData ones above, so they
                // replace POS_SHARES and POS_AMOUNT when both sources exist.
                if (positionInfo != null) {
                    if (positionInfo.getAttribute("QUANTITY") != null) {
                        String quantity = String.valueOf(positionInfo.getAttribute("QUANTITY"));
                        orderFields.put("POS_SHARES", quantity);
                    }
                    if (positionInfo.getAttribute("POSITION_VALUE") != null) {
                        String marketValue = String.valueOf(positionInfo.getAttribute("POSITION_VALUE"));
                        orderFields.put("POS_AMOUNT", marketValue);
                    }
                }
            }
            // The label keys for the fund account are removed after copying, so only ORD_FUND_ACCT
            // and ORD_FUND_ACCT_NO go out for them.
            if (tradeType.equals("BUY")) {
                // Fund Account: moved to the order keys, defaults to N.
                if (orderFields.get("Fund Account") != null) {
                    orderFields.put("ORD_FUND_ACCT", orderFields.get("Fund Account"));
                    orderFields.remove("Fund Account");
                } else {
                    orderFields.put("ORD_FUND_ACCT", "N");
                }
                if (orderFields.get("Fund Account #") != null) {
                    orderFields.put("ORD_FUND_ACCT_NO", orderFields.get("Fund Account #"));
                    orderFields.remove("Fund Account #");
                }

                // LOI/ROA: clear the number that does not belong to the selected option.
                if (orderFields.get("ordLOIROA") != null) {
                    // BD views drop ordRoaAcct and blank the number of the option not chosen, so L
                    // blanks ordRoaNum and R blanks ordLoiNum; other views drop both numbers and
                    // keep the ROA account.
                    if (tradingContext.get("TRADING_VIEW").equals("BD") || tradingContext.get("TRADING_VIEW").equals("Non Fiduciary")) {
                        orderFields.remove("ordRoaAcct");
                        if (orderFields.get("ordLOIROA").equals("L")) {
                            orderFields.put("ordRoaNum", "");
                        } else if (orderFields.get("ordLOIROA").equals("R")) {
                            orderFields.put("ordLoiNum", "");
                        }
                    } else {
                        orderFields.remove("ordLoiNum");
                        orderFields.remove("ordRoaNum");
                    }
                }
            }

            // Redeem applies the same LOI/ROA rule as buy.
            if (tradeType.equals("REDEEM")) {
                if (orderFields.get("ordLOIROA") != null) {
                    if (tradingContext.get("TRADING_VIEW").equals("BD") || tradingContext.get("TRADING_VIEW").equals("Non Fiduciary")) {
                        orderFields.remove("ordRoaAcct");
                        if (orderFields.get("ordLOIROA").equals("L")) {
                            orderFields.put("ordRoaNum", "");
                        } else if (orderFields.get("ordLOIROA").equals("R")) {
                            orderFields.put("ordLoiNum", "");
                        }
                    } else {
                        orderFields.remove("ordLoiNum");
                        orderFields.remove("ordRoaNum");
                    }
                }

                // CDSC Waiver: if the value is none, set it to no.
                if (orderFields.get("CDSC Waiver") != null) {
                    // The check trims and ignores case, so None, NONE or a padded none all become
                    // N.
                    if (orderFields.get("CDSC Waiver").trim().equalsIgnoreCase("None")) {
                        orderFields.put("CDSC Waiver", "N");
                    }
                }
            }

            /*
             * Parse the IBD Order receipt.
             * Time stamp is displayed on the screen in two parts DATE and TIME
             * separated by a space.
             */
            if (orderFields.get("IBD Order Receipt") != null && !orderFields.get("IBD Order Receipt").equalsIgnoreCase("")) {
                // Receipt text is written only by the picker listener in timeStampFormat or by the
                // generated-time reply in the same shape, so it holds a date and a time split by
                // one space.
                String[] timeStamp = orderFields.get("IBD Order Receipt").split(" ");
                String date = timeStamp[0];
                String time = timeStamp[1];

                if (date != null && !date.equalsIgnoreCase("")) {
                    String[] ibdDate = date.split("/");
                    String month = ibdDate[0];
                    String day = ibdDate[1];
                    String year = ibdDate[2];
                    orderFields.put("IBD_ORD_RECV_DATE_DD", day);
                    orderFields.put("IBD_ORD_RCV_DATE_MM", month);
                    orderFields.put("IBD_ORD_RECV_DATE_YYYY", year);
                }
                if (time != null && !time.equalsIgnoreCase("")) {
                    String[] ibdTime = time.split(":");
                    String hh = ibdTime[0];
                    String mm = ibdTime[1];
                    String ss = ibdTime[2];
                    orderFields.put("IBD_ORD_RECV_TIME_HH", hh);
                    orderFields.put("IBD_ORD_RECV_TIME_MIN", mm);
                    orderFields.put("IBD_ORD_RECV_TIME_SEC", ss);
                }
            }

            // submitReview adds the review codes, checks splits and time zone, and sends the
            // request only when those checks pass.
            submitReview(orderFields);

        } else if (id == ResourceIds.tradeCellLeftSwitch) {

            // Records the switch's checked state as true or false under its tag, the same form
            // used when the row was built.
            boolean newState = false;
            SwitchCompat vswitch = (SwitchCompat) view;
            boolean state = vswitch.isChecked();
            String tag = String.valueOf(vswitch.getTag());
            newState = (state == true) ? true : false;

            orderFields.put(tag, (newState == true ? "true" : "false"));
        } else if (id == ResourceIds.symbolSearchBtn) {
            // Search opens the fund popup on a buy, seeded with the Fund Detail value, and the
            // redeem or exchange picker otherwise; blanking the remembered symbol lets the next
            // focus loss look the symbol up again.
            String category = "Fund Detail";
            String searchKey = orderFields.get(category);
            symbolParams.put("symbol", "");

            if (tradeType.equals("BUY")) {
                openFundView(searchKey);
            } else if (tradeType.equals("REDEEM")) {
                openRedeemView();
            } else if (tradeType.equals("EXCHANGE")) {
                openExchangeView();
            }
        } else if (id == ResourceIds.getQuoteIcon) {
            // The icon's tag names its row, the symbol is read from that row's input, and
            // quoteService is switched so the reply opens the quote popup instead of reloading the
            // ticket.
            if (view != null && view.getTag() != null) {

                View layout = findFieldLayout(String.valueOf(view.getTag()));
                TextView quoteEditText = (TextView) layout.findViewById(ResourceIds.editSymbol);
                quoteEditText.clearFocus();
                this.quoteSymbol = quoteEditText.getText().toString();
                if (quoteSymbol != null && !quoteSymbol.trim().equals("")) {
                    quoteService = "exchangeQuoteForStockTrade";

                    fetchQuote(quoteSymbol);
                }
            }
        } else if (id == ResourceIds.symbolDetailIcon) {

            // The popup tag makes the detail reply open FundDetailFragment instead of loading the
            // fund into the ticket.
            if (view != null && view.getTag() != null) {
                View layout = findFieldLayout(String.valueOf(view.getTag()));
                TextView quoteEditText = (TextView) layout.findViewById(ResourceIds.editSymbol);
                this.detailSymbol = quoteEditText.getText().toString();
                if (detailSymbol != null && !detailSymbol.trim().equals("")) {
                    symbolDetailService = "MfSymbolDetailPopup";

                    symbolParams.put("symbol", detailSymbol);
                    fetchSymbolDetail(symbolParams);
                }
            }
        } else if (id == ResourceIds.generateTimeStampLabel) {

            // Asks the server for a receipt time with TRANCODE TE; the GenerateDateTime reply
            // fills the receipt label and time zone spinner.
            ErrorInfo err = getCurrentPage();
            Connector connector = openFeature("GenerateDateTime",
                    err);
            if (err.isError()) {
                openPage("onClick()", err);
                logEvent(err.message);
            } else {
                ParamMap params = connector.getRequest();

                String account = selectedAccount;
                params.map.put("ACCTNUM", account);
                params.map.put("TRANCODE", "TE");

                showProgress("Verifying...",
                        null);
                connector.disconnect(params, new OrderResponseHandler(
                        "GenerateDateTime"));
            }
        } else if (id == ResourceIds.tradeCellLOIROADateSpinner) {
            // With an empty label a fresh SlideDateTimePicker opens; otherwise the label text is
            // parsed with timeStampFormat and passed to DateTimePickerDialog. Text that fails to
            // parse is logged and no picker appears.
            DateTimeListener timeListener;

            String timStr = ((TextView) findFieldLayout("LOI/ROA").findViewById(ResourceIds.tradeCellLOIROADateSpinner)).getText().toString();

            if (timStr == null || timStr.equalsIgnoreCase("")) {
                timeListener = loiTimeListener;
                SlideDateTimePicker dateTime = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
                dateTime.listener = timeListener;
                dateTime.initialDate = null;
                dateTime.minDate = null;
                dateTime.maxDate = null;
                dateTime.is24HourView = false;
                dateTime.is24HourView = true;
                dateTime.isCancellable = false;
                dateTime.themeResId = 0;
                dateTime.indicatorColor = 0;
                dateTime.show();

            } else {
                try {
                    Date d = timeStampFormat.parse(timStr);
                    FragmentManager fm = requireActivity().getSupportFragmentManager();
                    timeListener = loiTimeListener;
                    FragmentTransaction ft = fm.beginTransaction();

                    // Any dialog already shown under the picker tag is removed first, so only one
                    // picker is open.
                    Fragment prev = fm.findFragmentByTag("tagSlideDateTimeDialogFragment");
                    if (prev != null) {
                        ft.remove(prev);
                        ft.commit();
                    }
                    if (timeListener == null) {
                        throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
                    }
                    DialogFragment pickerDialog = DateTimePickerDialog.newInstance(timeListener, new Date(), null, null, d, true, false, 0, 0);
                    pickerDialog.show(fm, "tagSlideDateTimeDialogFragment");
                } catch (ParseException e) {
                    Log.e("Exception", "Exception caught", e);
                }

            }

        } else if (id == ResourceIds.timeStampLabel) {
            // The IBD receipt picker follows the same steps as the LOI picker but reports to
            // ibdTimeListener.
            DateTimeListener timeListener;

            String timStr = ((TextView) findFieldLayout("IBD Order Receipt").findViewById(ResourceIds.timeStampLabel)).getText().toString();

            if (timStr == null || timStr.equalsIgnoreCase("")) {
                timeListener = ibdTimeListener;
                SlideDateTimePicker dateTime = new SlideDateTimePicker(requireActivity().getSupportFragmentManager());
                dateTime.listener = timeListener;
                dateTime.initialDate = null;
                dateTime.minDate = null;
                dateTime.maxDate = null;
                dateTime.is24HourView = false;
                dateTime.is24HourView = true;
                dateTime.isCancellable = false;
                dateTime.themeResId = 0;
                dateTime.indicatorColor = 0;
                dateTime.show();

            } else {
                try {
                    Date d = timeStampFormat.parse(timStr);
                    FragmentManager fm = requireActivity().getSupportFragmentManager();
                    timeListener = ibdTimeListener;
                    FragmentTransaction ft = fm.beginTransaction();

                    Fragment prev = fm.findFragmentByTag("tagSlideDateTimeDialogFragment");
                    if (prev != null) {
                        ft.remove(prev);
                        ft.commit();
                    }
                    if (timeListener == null) {
                        throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
                    }
                    DialogFragment pickerDialog = DateTimePickerDialog.newInstance(timeListener, new Date(), null, null, d, true, false, 0, 0);
                    pickerDialog.show(fm, "tagSlideDateTimeDialogFragment");
                } catch (ParseException e) {
                    Log.e("Exception", "Exception caught", e);
                }
            }
        } else if (id == ResourceIds.id_refresh_fund) {
            // The refresh icon asks for the funds-available figure again.
            refreshFunds();
        }
    }

    /**
     * The picked time goes to the label and into IBD Order Receipt in timeStampFormat, the shape
     * review splits into date and time parts.
     */
    public DateTimeListener ibdTimeListener = new DateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            String ibdTime = timeStampFormat.format(date);
            ((TextView) findFieldLayout("IBD Order Receipt").findViewById(ResourceIds.timeStampLabel)).setText(ibdTime);
            orderFields.put("IBD Order Receipt", ibdTime);
        }
    };
    /**
     * The label shows the full timestamp, while ordLoiDate gets only the month/day/year part.
     */
    public DateTimeListener loiTimeListener = new DateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            String loiDate = dateFormat.format(date);
            String loiTime = timeStampFormat.format(date);
            ((TextView) findFieldLayout("LOI/ROA").findViewById(ResourceIds.tradeCellLOIROADateSpinner)).setText(loiTime);
            orderFields.put("ordLoiDate", loiDate);
        }
    };

    /**
     * Trigger the request for Quoting the stock
     **/
    public void fetchQuote(String quoteSymbol) {
        // Sends GetQuoteForStockTrade for the account and symbol; the reply is routed by
        // quoteService as it stands when the request goes out.
        ErrorInfo err = getCurrentPage();
        Connector connector = createPage("GetQuoteForStockTrade",
                err);
        if (err.isError()) {
            openPage("onClick()", err);
            logEvent(err.message);
        } else {
            ParamMap params = connector.getRequest();

            String account = selectedAccount;
            params.map.put("ACCOUNT_NUMBER", account);
            params.map.put("SYMBOL", quoteSymbol);
            //Start the progress bar
            showProgress("Verifying...",
                    null);

            //Send the request
            connector.disconnect(params, new OrderResponseHandler(
                    quoteService));
        }
    }


    /**
     * GetMfSymbolDetail and fetches the response
     *
     * @param params - parameters map
     */
    public void fetchSymbolDetail(HashMap params) {
        // The symbol comes from the symbol key, so callers can pass symbolParams or positionData.
        // TRADE_TYPE is Buy, Redeem or Exchange by trade type, ignoring case, and the reply is
        // routed by symbolDetailService.
        String symbol = (String) params.get("symbol");


        ErrorInfo err = getCurrentPage();
        Connector connector = createPage("GetMfSymbolDetail", err);
        if (err.isError()) {
            openPage("onClick()", err);
            logEvent(err.message);
        } else {
            ParamMap requestParams = connector.getRequest();

            String account = selectedAccount;
            requestParams.map.put("ACCOUNT_NUMBER", account);
            if (symbol != null) {
                requestParams.map.put("SYMBOL_ID", symbol);
            } else {
                requestParams.map.put("SYMBOL_ID", null);
            }

            if (tradeType.equalsIgnoreCase("BUY")) {
                requestParams.map.put("TRADE_TYPE", "Buy");
            } else if (tradeType.equalsIgnoreCase("REDEEM")) {
                requestParams.map.put("TRADE_TYPE", "Redeem");
            } else if (tradeType.equalsIgnoreCase("EXCHANGE")) {
                requestParams.map.put("TRADE_TYPE", "Exchange");
            }
            //Start the progress bar
            showProgress("Verifying...",
                    null);

            //Send the request
            connector.disconnect(requestParams, new OrderResponseHandler(
                    symbolDetailService));
        }
    }

    /**
     * Sends GetTradeBasCheck with TRADE_TYPE MF and the given type, such as MF_REDEEM; the
     * getTradeDefault reply goes to applyTradeDefaults.
     */
    public void fetchTradeDefaults(String mfTradeType) {
        ErrorInfo err = getCurrentPage();
        Connector connector = createPage("GetTradeBasCheck", err);
        if (err.isError()) {
            openPage("onClick()", err);
            logEvent(err.message);
        } else {
            String account = selectedAccount;
            ParamMap params = connector.getRequest();
            params.map.put("ACCOUNT_NUMBER", account);
            params.map.put("TRADE_TYPE", "MF");
            params.map.put("MF_TRADE_TYPE", mfTradeType);

            //Start the progress bar
            showProgress("Verifying...",
                    null);

            //Send the request
            connector.disconnect(params, new OrderResponseHandler(
                    "getTradeDefault"));
        }
    }

    /**
     * optionValue names a tradingContext key whose value sets the widget and orderFields. A
     * missing key or a tag not listed below leaves the widget untouched.
     */
    public void applyFieldDefault(View field, String optionValue) {

        String defaultValue = tradingContext.get(optionValue);

        //Determine the field type.
        String tag = String.valueOf(field.getTag());
        // Y selects item 1, N selects item 2, anything else item 0, and the raw value is stored.
        if (tag.equalsIgnoreCase("Discretion Exercised") && defaultValue != null) {
            Spinner dropDown = (Spinner) field;
            if (defaultValue.equalsIgnoreCase("Y")) {
                dropDown.setSelection(1);
            } else if (defaultValue.equalsIgnoreCase("N")) {
                dropDown.setSelection(2);
            } else {
                dropDown.setSelection(0);
            }
            orderFields.put(tag, defaultValue);
        } else if (tag.equalsIgnoreCase("Solicited") && defaultValue != null) {
            // Y checks the switch; the stored value is the resulting checked state as true or
            // false, the same form a click writes.
            SwitchCompat switchField = (SwitchCompat) field;
            if (defaultValue.equalsIgnoreCase("Y")) {
                switchField.setChecked(true);
            } else {
                switchField.setChecked(false);
            }
            boolean newState = false;
            boolean state = switchField.isChecked();
            String tTag = String.valueOf(switchField.getTag());
            newState = (state == true) ? true : false;

            orderFields.put(tTag, (newState == true ? "true" : "false"));
        } else if (defaultValue != null && (tag.equalsIgnoreCase("Reinvest Div/Inc") || tag.equalsIgnoreCase("Reinvest Cap Gains"))) {
            // R checks the switch, any other value leaves it unchecked, and the checked state is
            // stored as true or false.
            SwitchCompat tswitch = (SwitchCompat) field;
            if (defaultValue.equalsIgnoreCase("R")) {
                tswitch.setChecked(true);
            } else {
                tswitch.setChecked(false);
            }
            boolean newState = false;
            boolean state = tswitch.isChecked();
            String tTag = String.valueOf(tswitch.getTag());
            newState = (state == true) ? true : false;

            orderFields.put(tTag, (newState == true ? "true" : "false"));
        } else if (tag.equalsIgnoreCase("Buy at NAV") && defaultValue != null) {
            // Codes map to fixed spinner positions: N to 1, 1 through 8 to 2 through 9, A to 10, B
            // to 11, 0 to 12, E to 13, anything else to 0; the spinner items must keep that order.
            // The raw code is stored.
            Spinner dropDown = (Spinner) field;
            int flag = 0;
            if (defaultValue.equalsIgnoreCase("1")) {
                flag = 2;
            } else if (defaultValue.equalsIgnoreCase("2")) {
                flag = 3;
            } else if (defaultValue.equalsIgnoreCase("3")) {
                flag = 4;
            } else if (defaultValue.equalsIgnoreCase("4")) {
                flag = 5;
            } else if (defaultValue.equalsIgnoreCase("5")) {
                flag = 6;
            } else if (defaultValue.equalsIgnoreCase("6")) {
                flag = 7;
            } else if (defaultValue.equalsIgnoreCase("7")) {
                flag = 8;
            } else if (defaultValue.equalsIgnoreCase("8")) {
                flag = 9;
            } else if (defaultValue.equalsIgnoreCase("A")) {
                flag = 10;
            } else if (defaultValue.equalsIgnoreCase("B")) {
                flag = 11;
            } else if (defaultValue.equalsIgnoreCase("0")) {
                flag = 12;
            } else if (defaultValue.equalsIgnoreCase("E")) {
                flag = 13;
            } else if (defaultValue.equalsIgnoreCase("N")) {
                flag = 1;
            } else {
                flag = 0;
            }
            dropDown.setSelection(flag);
            orderFields.put(tag, defaultValue);
        } else if (tag.equalsIgnoreCase("NAV Ind") && defaultValue != null) {
            // 5 selects item 2, N item 1, anything else item 0, and the raw value is stored.
            Spinner dropDown = (Spinner) field;
            int flag = 0;
            if (defaultValue.equalsIgnoreCase("5")) {
                flag = 2;
            } else if (defaultValue.equalsIgnoreCase("N")) {
                flag = 1;
            } else {
                flag = 0;
            }
            dropDown.setSelection(flag);
            orderFields.put(tag, defaultValue);
        }
    }

    /**
     * Determine whether a field is visible ("1") or hidden ("0").
     * The default value names the key whose value decides it.
     *
     * @param field
     * @param defaultValue
     * @return
     */
    public final String getFieldVisibility(View field, String defaultValue) {
        // Starts hidden, so any tag or trade type not handled below stays 0.
        String visibility = "0";

        if (defaultValue.equalsIgnoreCase("no")) {
            return visibility;
        }
        String fieldTag = (String) field.getTag();

        if (fieldTag != null) {

            //Determine the field visibility.
            if (tradeType.equalsIgnoreCase("BUY")) {

                // These buy fields follow a tradingContext flag: false hides them and any other
                // value shows them; with no tradingContext they stay hidden. The flag has to exist
                // in tradingContext.
                if (fieldTag.equalsIgnoreCase("Initial Purchase")
                        || fieldTag.equalsIgnoreCase("Share Class Reviewed") || fieldTag.equalsIgnoreCase("Short Settle")) {
                    if (tradingContext != null) {
                        if (tradingContext.get(defaultValue).equalsIgnoreCase("false")) {
                            visibility = "0";
                        } else {
                            visibility = "1";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Source of Fund")) {
                    // Hidden until a fund is chosen; then false in the named fund parameter hides
                    // it and any other value shows it.
                    if (fundInfo != null) {

                        /* If source of funds == false, hide the field*/
                        if (fundInfo.getParam(defaultValue).equalsIgnoreCase("false")) {
                            visibility = "0";
                        } else {
                            visibility = "1";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Deliver")) {
                    /* If Deliver field is enabled in entitlement file and load/no load value is no load,
                     *  hide the field*/
                    visibility = "1";
                    // Shown before any fund is chosen; once chosen it is hidden only when the fund
                    // is No Load and the mfDeliver entitlement is true.
                    if (fundInfo != null) {

                        Node accountEntitlement = ((ScreenController) activity).getBundle().getNode("MyClientEntitlement");
                        String deliverEntitlementValue = "false";
                        if (accountEntitlement != null && accountEntitlement.getAttribute("mfDeliver") != null) {
                            deliverEntitlementValue = accountEntitlement.getAttribute("mfDeliver");
                        }

                        if (fundInfo.getParam(defaultValue).equalsIgnoreCase("No Load")
                                && deliverEntitlementValue.equalsIgnoreCase("true")) {
                            visibility = "0";
                        } else {
                            visibility = "1";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Comments")
                        || fieldTag.equalsIgnoreCase("Original Input Source")) {
                    /* if the load/no load value is Load, hide the field*/
                    if (fundInfo != null && fundInfo.getParam(defaultValue).equalsIgnoreCase("Load")) {
                        visibility = "0";
                    } else {
                        visibility = "1";
                    }

                } else if (fieldTag.equalsIgnoreCase("Over/Under")
                        || fieldTag.equalsIgnoreCase("IP Name")) {
                    // Shown until a fund is chosen; then a Load or No Load fund hides these fields
                    // and any other value shows them.
                    visibility = "1";
                    if (fundInfo != null) {
                        String value = fundInfo.getParam(defaultValue);
                        if (value.equalsIgnoreCase("Load") || value.equalsIgnoreCase("No Load")) {
                            visibility = "0";
                        } else {
                            visibility = "1";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("LOI/ROA")) {
                    /* show the field only if the load/no load value is Load */
                    if (fundInfo != null) {
                        if (fundInfo.getParam(defaultValue).equalsIgnoreCase("Load")) {
                            visibility = "1";
                        } else {
                            visibility = "0";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Fund Account") || fieldTag.equalsIgnoreCase("Fund Account #")) {
                    /* if the load/no load value is No Load, hide the field*/
                    if (fundInfo != null && fundInfo.getParam(defaultValue).equalsIgnoreCase("No Load")) {
                        visibility = "0";
                    } else {
                        visibility = "1";
                    }
                }
            } else if (tradeType.equalsIgnoreCase("REDEEM")) {
                // On redeem, CDSC Waiver and Gross/Net show only for a Load fund and stay hidden
                // before a fund is chosen.
                if (fieldTag.equalsIgnoreCase("CDSC Waiver") ||
                        fieldTag.equalsIgnoreCase("Gross/Net")) {
                    if (fundInfo != null) {
                        if (fundInfo.getParam(defaultValue).equalsIgnoreCase("Load")) {
                            visibility = "1";
                        } else {
                            visibility = "0";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Branch Override")
                        || fieldTag.equalsIgnoreCase("IP Override") || fieldTag.equalsIgnoreCase("IP Name")) {
                    // Override and IP Name fields show for any fund value except No Load.
                    if (fundInfo != null) {
                        if (!fundInfo.getParam(defaultValue).equalsIgnoreCase("No Load")) {
                            visibility = "1";
                        } else {
                            visibility = "0";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Short Settle")) {
                    // Short Settle on redeem follows the same tradingContext flag as on buy.
                    if (tradingContext != null) {
                        if (tradingContext.get(defaultValue).equalsIgnoreCase("false")) {
                            visibility = "0";
                        } else {
                            visibility = "1";
                        }
                    }
                }
            } else if (tradeType.equalsIgnoreCase("EXCHANGE")) {
                // On exchange the named attribute is read from positionInfo; these fields stay
                // hidden until a position is set, then show unless it is No Load.
                if (fieldTag.equalsIgnoreCase("Branch Override") || fieldTag.equalsIgnoreCase("IP Override")
                        || fieldTag.equalsIgnoreCase("IP Name")) {
                    if (positionInfo != null) {
                        String nLoad = positionInfo.getAttribute(defaultValue);
                        if (!nLoad.equalsIgnoreCase("No Load")) {
                            visibility = "1";
                        } else {
                            visibility = "0";
                        }
                    }
                } else if (fieldTag.equalsIgnoreCase("Commission Override")) {
                    // Commission Override on exchange is the reverse: it shows only for a No Load
                    // position.
                    if (positionInfo != null) {
                        String nLoad = positionInfo.getAttribute(defaultValue);
                        if (nLoad.equalsIgnoreCase("No Load")) {
                            visibility = "1";
                        } else {
                            visibility = "0";
                        }
                    }
                }
            }
        }
        return visibility;
    }

    /**
     * Find the respective layout for a layoutTag without looping.
     * Uses fieldViewIds, which maps the field name to its row view id.
     *
     * @return
     */
    public LinearLayout findFieldLayout(String layoutTag) {
        // Returns the row holding the field, or null when no row registered that name; rows
        // registered under the same index share one view.
        int viewID;
        View main = null;
        if (fieldViewIds.get(layoutTag) != null) {

            viewID = (int) (fieldViewIds.get(layoutTag));
            main = getActivity().findViewById(viewID);
            return (LinearLayout) main;
        }
        return null;
    }

    public void refreshFunds() {
        // Sends GetFundsToTrade for the account; success fills the funds and as-of labels, and
        // failure logs the message and blanks both.
        ErrorInfo err = getCurrentPage();
        Connector connector = createPage("GetFundsToTrade",
                err);
        if (err.isError()) {
            openPage("onClick()", err);
            logEvent(err.message);
        } else {
            ParamMap params = connector.getRequest();
            params.map.put("ACCOUNT_NUMBER", selectedAccount);

            //Start the progress bar
            showProgress("Verifying...",
                    null);

            //Send the request
            connector.disconnect(params, new OrderResponseHandler(
                    "getFundsToTrade"));
        }

    }

    /**
     * Display field for enter the symbol or the Fund and its related data(price, change etc).
     *
     * @param symbols List that holds the quote result.
     */

    public final void populateSymbolViews(ArrayList symbols) {
        // Redraws the ticket after a quote reply. It forces a rebuild, fills the symbol cards, and
        // sets the reinvest and short settle fields from the fund data.
        String symbolText = null;
        refreshNeeded = true;
        // Rebuilding here also replaces orderFields, so anything entered before the quote arrived
        // is cleared and template defaults are applied again.
        parseFieldGroups(loadTemplate(tradeType));
        if (tradeType.equalsIgnoreCase("EXCHANGE")) {
            if (exchangeFromInfo != null) {
                View layout = findFieldLayout("Exchange From");
                // Exchange symbol inputs are locked and show the chosen fund's symbol.
                EditText quoteEditText = (EditText) layout.findViewById(ResourceIds.editSymbol);
                quoteEditText.setTextColor(Color.BLACK);
                quoteEditText.setEnabled(false);
                quoteEditText.setText(exchangeFromInfo.getParam("SYMBOL_ID"));

                /*Display default values*/
                if (exchangeFromSymbols != null) {
                    // No Chg is shown as is in grey, a change starting with - is shown in
                    // parentheses in red, and anything else in parentheses in green; for example
                    // -0.12 shows as (-0.12) in red.
                    if (("No Chg").equalsIgnoreCase(exchangeFromSymbols.get(0).getAttribute("CHANGE"))) {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText(exchangeFromSymbols.get(0).getAttribute("CHANGE"));
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.parseColor("#757575"));
                    } else if (exchangeFromSymbols.get(0).getAttribute("CHANGE").startsWith("-")) {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText("(" + exchangeFromSymbols.get(0).getAttribute("CHANGE") + ")");
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.RED);
                    } else {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText("(" + exchangeFromSymbols.get(0).getAttribute("CHANGE") + ")");
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.GREEN);
                    }
                    ((TextView) layout.findViewById(ResourceIds.priceLabel)).setText("$" + exchangeFromSymbols.get(0).getAttribute("LAST"));
                    ((TextView) layout.findViewById(ResourceIds.symbolDesc)).setText(exchangeFromSymbols.get(0).getAttribute("ID"));
                    ((TextView) layout.findViewById(ResourceIds.asOfDateLabel)).setText(quoteResponse.getParam("QUOTE_DAY_TIME_STR_FORMATTED"));

                }
                // findViewWithTag returns the card itself, since the card carries the same tag as
                // its switch and is checked before its children; setYesNoField therefore gets the
                // card with its label and content views.
                View divSpinner = findFieldLayout("Reinvest Div/Inc");
                if (divSpinner != null) {
                    View switchView = divSpinner.findViewWithTag("Reinvest Div/Inc");
                    if (switchView != null) {
                        /*Show the defaultValue for the field*/
                        if (exchangeFromInfo.getParam("REINV_DIV") != null && !exchangeFromInfo.getParam("REINV_DIV").equals("")) {
                            setYesNoField(switchView, exchangeFromInfo.getParam("REINV_DIV"));
                        }
                    }
                }

                /* Re-invest Capital Gains*/

                divSpinner = findFieldLayout("Reinvest Cap Gains");
                if (divSpinner != null) {
                    View switchView = divSpinner.findViewWithTag("Reinvest Cap Gains");
                    if (switchView != null) {
                        if (exchangeFromInfo.getParam("REINV_CAP_GAIN") != null && !exchangeFromInfo.getParam("REINV_CAP_GAIN").equals("")) {
                            setYesNoField(switchView, exchangeFromInfo.getParam("REINV_CAP_GAIN"));
                        }
                    }
                }
            }
            // The target is handled after the source and writes the same reinvest fields, so the
            // target's values win when both have them.
            if (exchangeToInfo != null) {
                View layout = findFieldLayout("Exchange To");
                EditText quoteEditText = (EditText) layout.findViewById(ResourceIds.editSymbol);
                quoteEditText.setTextColor(Color.BLACK);
                quoteEditText.setEnabled(false);
                quoteEditText.setText(exchangeToInfo.getParam("SYMBOL_ID"));

                /*Display default values*/

                if (exchangeToSymbols != null) {
                    if (("No Chg").equalsIgnoreCase(exchangeToSymbols.get(0).getAttribute("CHANGE"))) {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText(exchangeToSymbols.get(0).getAttribute("CHANGE"));
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.parseColor("#757575"));
                    } else if (exchangeToSymbols.get(0).getAttribute("CHANGE").startsWith("-")) {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText("(" + exchangeToSymbols.get(0).getAttribute("CHANGE") + ")");
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.RED);
                    } else {
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setText("(" + exchangeToSymbols.get(0).getAttribute("CHANGE") + ")");
                        ((TextView) layout.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.GREEN);
                    }
                    ((TextView) layout.findViewById(ResourceIds.priceLabel)).setText("$" + exchangeToSymbols.get(0).getAttribute("LAST"));
                    ((TextView) layout.findViewById(ResourceIds.symbolDesc)).setText(exchangeToSymbols.get(0).getAttribute("ID"));
                    ((TextView) layout.findViewById(ResourceIds.asOfDateLabel)).setText(quoteResponse.getParam("QUOTE_DAY_TIME_STR_FORMATTED"));
                }

                /*re-invest dividend/income*/
                View divSpinner = findFieldLayout("Reinvest Div/Inc");
                if (divSpinner != null) {
                    View switchView = divSpinner.findViewWithTag("Reinvest Div/Inc");
                    if (switchView != null) {
                        if (exchangeToInfo.getParam("REINV_DIV") != null && !exchangeToInfo.getParam("REINV_DIV").equals("")) {
                            setYesNoField(switchView, exchangeToInfo.getParam("REINV_DIV"));
                        }
                    }
                }

                /*Re-invest Capital Gains*/
                divSpinner = findFieldLayout("Reinvest Cap Gains");
                if (divSpinner != null) {
                    View switchView = divSpinner.findViewWithTag("Reinvest Cap Gains");
                    if (switchView != null) {
                        if (exchangeToInfo.getParam("REINV_CAP_GAIN") != null && !exchangeToInfo.getParam("REINV_CAP_GAIN").equals("")) {
                            setYesNoField(switchView, exchangeToInfo.getParam("REINV_CAP_GAIN"));
                        }
                    }
                }
            }

        } else {
            // Buy and redeem show SYMBOL_ID, else CUSIP_ID, else empty; with no fund, a held
            // position's symbol is used. The first node of symbols feeds the price lines, so the
            // list must not be empty.
            View v = findFieldLayout("Fund Detail");
            if (fundInfo != null) {

                if (fundInfo.getParam("SYMBOL_ID") != null && !fundInfo.getParam("SYMBOL_ID").trim().equals("")) {
                    symbolText = fundInfo.getParam("SYMBOL_ID");

                } else if (fundInfo.getParam("CUSIP_ID") != null && !fundInfo.getParam("CUSIP_ID").trim().equals("")) {
                    symbolText = fundInfo.getParam("CUSIP_ID");
                } else {
                    symbolText = "";
                }
            } else if (hasPosition) {
                symbolText = positionData.get("symbol");
            } else {
                symbolText = "";
            }

            ((EditText) v.findViewById(ResourceIds.editSymbol)).setText(symbolText);
            // Redeem locks the symbol input, while buy leaves it editable for a new search.
            if (tradeType.equals("REDEEM")) {
                ((EditText) v.findViewById(ResourceIds.editSymbol)).setTextColor(Color.BLACK);
                ((EditText) v.findViewById(ResourceIds.editSymbol)).setEnabled(false);
            } else {
                ((EditText) v.findViewById(ResourceIds.editSymbol)).setTextColor(Color.BLACK);
                ((EditText) v.findViewById(ResourceIds.editSymbol)).setEnabled(true);
            }

            /*Display default values*/
            if (("No Chg").equalsIgnoreCase(((Node) symbols.get(0)).getAttribute("CHANGE"))) {
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setText(((Node) symbols.get(0)).getAttribute("CHANGE"));
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.parseColor("#757575"));
            } else if (((Node) symbols.get(0)).getAttribute("CHANGE").startsWith("-")) {
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setText("(" + ((Node) symbols.get(0)).getAttribute("CHANGE") + ")");
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.RED);
            } else {
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setText("(" + ((Node) symbols.get(0)).getAttribute("CHANGE") + ")");
                ((TextView) v.findViewById(ResourceIds.priceChangeLabel)).setTextColor(Color.GREEN);
            }
            ((TextView) v.findViewById(ResourceIds.priceLabel)).setText("$" + ((Node) symbols.get(0)).getAttribute("LAST"));
            ((TextView) v.findViewById(ResourceIds.symbolDesc)).setText(((Node) symbols.get(0)).getAttribute("ID"));
            ((TextView) v.findViewById(ResourceIds.asOfDateLabel)).setText(quoteResponse.getParam("QUOTE_DAY_TIME_STR_FORMATTED"));

            /*Re-invest Dividend/Income.*/
            View divSpinner = findFieldLayout("Reinvest Div/Inc");
            if (divSpinner != null) {

                View switchView = divSpinner.findViewWithTag("Reinvest Div/Inc");
                if (switchView != null) {
                    /*Show the defaultValue for the field*/
                    if (fundInfo != null && fundInfo.getParam("REINV_DIV") != null && !fundInfo.getParam("REINV_DIV").equals("")) {
                        setYesNoField(switchView, fundInfo.getParam("REINV_DIV"));
                    }
                }
            }

            /*Re-invest Capital Gains*/
            divSpinner = findFieldLayout("Reinvest Cap Gains");
            if (divSpinner != null) {
                View switchView = divSpinner.findViewWithTag("Reinvest Cap Gains");
                if (switchView != null) {
                    if (fundInfo != null && fundInfo.getParam("REINV_CAP_GAIN") != null
                            && !fundInfo.getParam("REINV_CAP_GAIN").equals("")) {
                        setYesNoField(switchView, fundInfo.getParam("REINV_CAP_GAIN"));
                    }
                }
            }
            /*Short Settle*/
            View shortSettle = findFieldLayout("Short Settle");
            // Short Settle is fixed to No only when its switch is visible and the fund reports N;
            // otherwise it is left for the user.
            if (shortSettle != null) {
                View switchView = shortSettle.findViewWithTag("Short Settle");
                if (switchView != null && switchView.getVisibility() == View.VISIBLE) {
                    if (fundInfo != null && fundInfo.getParam("SHORT_SETTLE_VALUE") != null
                            && !fundInfo.getParam("SHORT_SETTLE_VALUE").equals("")
                            && fundInfo.getParam("SHORT_SETTLE_VALUE").trim().equals("N")) {
                        setYesNoField(switchView, fundInfo.getParam("SHORT_SETTLE_VALUE"));

                    }
                }
            }
            // Runs last so the Share Class Reviewed rule sees the rebuilt fields and the fund just
            // loaded.
            applyLoadFundRules();

        }

    }

    /**
     * Open up a redeem window to redeem a position.
     */
    public void openRedeemView() {
        // Shows RedeemFragment as a dialog with this fragment as its tradeTicket; on phones it
        // takes the whole screen without a frame.
        redeemView = new RedeemFragment();
        redeemView.homeScreen = this.homeScreen;
        FragmentManager ft = getFragmentManager();
        redeemView.tradeTicket = this;

        if (!isTablet(getActivity())) {
            redeemView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        redeemView.show(ft, "MfRedeemView");


    }

    /**
     * Open the fund pop up window to search for a fund.
     */
    public void openFundView(String fundDetail) {


        // getView().findViewById returns the first editSymbol in the tree, which is the symbol
        // card in row 0, and its text seeds the search.
        fundSymbol = ((TextView) getView().findViewById(ResourceIds.editSymbol)).getText().toString();

        fundView = new MutualFundPopup();
        fundView.homeScreen = this.homeScreen;
        fundView.tradeType = tradeType;
        fundView.securityName = fundDetail;
        fundView.searchKeyword = fundSymbol;
        FragmentManager ft = getFragmentManager();
        fundView.presenter = this;

        if (!isTablet(getActivity())) {
            fundView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        fundView.show(ft, "MfFundPopoverView");


    }

    /**
     * Open exchange view when exchange tab is clicked.(used for exchange trade)
     */

    public void openExchangeView() {
        // Shows MfExchangeFragment with this fragment as its quoteFragment; on phones it takes the
        // whole screen without a frame.
        exchangeView = new MfExchangeFragment();
        exchangeView.homeScreen = this.homeScreen;
        FragmentManager ft = getFragmentManager();
        exchangeView.quoteFragment = this;

        if (!isTablet(getActivity())) {
            exchangeView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        exchangeView.show(ft, "MfExchangePopoverView");
    }

    /**
     * Open the quote screen when the quote button is clicked for exchange trade.
     */
    public void openQuoteView(String symbol, SessionState quoteData) {

        // Shows the quote popup for the quote reply, passing productType as its asset type.
        this.quoteView = new SymbolQuoteFragment();
        this.quoteView.homeScreen = this.homeScreen;
        this.quoteView.assetType = productType;
        FragmentManager ft = getFragmentManager();

        if (!isTablet(getActivity())) {
            quoteView.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        }
        this.quoteView.quoteData = quoteData;
        quoteView.show(ft, "MFQuoteView");
    }


    /**
     * Opens up a modal popover with a list of violations
     */
    public void handleViolations(SessionState response) {
        // The violations reply replaces tradeDefaults, and its key value and approval code are
        // kept for sendOrder.
        this.tradeDefaults = response;
        String returnCode = response.getParam("RETURN_CODE");
        keyValue = tradeDefaults.getParam("KEY_VALUE");
        apprCode = tradeDefaults.getParam("ORDER_APPR_CODE");
        violationDisplay = tradeDefaults.getParam("VIOLATION_TOP_DISPLAY");

        // Only codes 1, 2 and 3 open the violation dialog, and 3 opens it view-only; any other
        // code does nothing here.
        if (returnCode != null && (returnCode.equals("1") || returnCode.equals("2") || returnCode.equals("3"))) {
            boolean viewOnly = returnCode.equals("3");

            List<Map<String, String>> mapList = new LinkedList<>();
            String[] violations = null;
            String[] fields = {"violationType", "violationMsg"};
            NodeGroup violationGroup = this.tradeDefaults.getGroup("VIOLATION");
            List tickets = (List) violationGroup.getChildren();
            // Each VIOLATION child becomes a map with violationType and violationMsg, in reply
            // order.
            for (int i = 0; i < tickets.size(); ++i) {
                Node ticket = (Node) tickets.get(i);
                Map<String, String> dict = new HashMap<String, String>();
                violations = new String[]{ticket.getAttribute("VIOLATION_TYPE"), ticket.getAttribute("VIOLATION_MSG")};

                for (int v = 0; v < fields.length; v++) {
                    dict.put(fields[v], violations[v]);
                }
                mapList.add(dict);
                PrintStream out = System.out;
            }

            //Dismiss the trade review view.
            if (reviewView != null) {
                // The review dialog is closed first so the violation list replaces it.
                reviewView.dismiss();
            }

            /*Show the violation view*/
            violationView = new ViolationFragment();
            violationView.homeScreen = this.homeScreen;
            // The listener object is cast to ScreenIntent to carry the parameters, so getListeners
            // has to return a ScreenIntent here.
            Mark intentFactory = getListeners();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("code", "Mutual Fund");
            params.put("list", mapList);
            params.put("response", tradeDefaults);
            params.put("keyValue", keyValue);
            params.put("apprCode", apprCode);
            params.put("violationType", violationDisplay);
            ScreenIntent intent = (ScreenIntent) intentFactory;
            intent.paramMap = params;
            intent.putExtra("TAG", "ViolationView");

            FragmentManager ft = getFragmentManager();
            violationView.intentFactory = intentFactory;
            violationView.mutualFundTicket = this;
            if (viewOnly) {
                violationView.isViewOnly = true;
            }
            violationView.show(ft, "ViolationView");
        }
    }

    public void highlightTradeTab(String tabName) {

        // All three tabs are reset to black at 0.6 alpha, then the selected one gets DeepSkyBlue
        // text; an unknown name leaves all three dimmed.
        buyTab.setTextColor(Color.BLACK);
        buyTab.setAlpha(0.6f);
        redeemTab.setTextColor(Color.BLACK);
        redeemTab.setAlpha(0.6f);
        exchangeTab.setTextColor(Color.BLACK);
        exchangeTab.setAlpha(0.6f);
        TextView selectedTab = null;
        if (tabName.equalsIgnoreCase("BUY")) {
            selectedTab = buyTab;

        } else if (tabName.equalsIgnoreCase("REDEEM")) {
            selectedTab = redeemTab;
        } else if (tabName.equalsIgnoreCase("EXCHANGE")) {
            selectedTab = exchangeTab;

        } else {
            selectedTab = null;
        }
        if (selectedTab != null) {
            selectedTab.setTextColor(getResources().getColor(ColorResources.DeepSkyBlue));
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the backend code for the chosen text under the spinner's tag. displayToCodeMap is
        // shared by all spinners, so a display text registered twice maps to the code parsed last.
        String tag = String.valueOf(parent.getTag());
        String displayValue = String.valueOf(parent.getSelectedItem());
        String key = displayToCodeMap.get(displayValue);
        orderFields.put(tag, key);
        View layout;
        int layoutId;

        // LOI/ROA also keeps its display text, and both it and the time zone spinner are renamed
        // to the field name their row is registered under.
        if (tag.equals("ordLOIROA")) {
            orderFields.put("ordLoiRoaText", displayValue);
            tag = "LOI/ROA";
        }

        if (tag.equals("SEC_IBD_ORD_RCV_TIME_ZONE")) {
            tag = "IBD Order Receipt";
        }
        //get view of the field
        layoutId = fieldViewIds.get(tag);
        // The row is fetched by its index id; the spinner's tag has to be registered in
        // fieldViewIds.
        layout = getActivity().findViewById(layoutId);
        View parentview;

        // Currency shows the Quantity card with a $ label and a blank input hinting for an amount.
        if (displayValue.equalsIgnoreCase("Currency")) {
            // Displays Quantity field with the Currency label as $.
            parentview = layout.findViewWithTag("Quantity");
            TextView title = (TextView) parentview.findViewById(ResourceIds.reviewFieldLabel);
            title.setVisibility(View.GONE);
            parentview.setVisibility(View.VISIBLE);
            final LinearLayout contentLayout = (LinearLayout) parentview.findViewById(ResourceIds.leftContentView);
            contentLayout.setVisibility(View.VISIBLE);

            TextView label = (TextView) parentview.findViewById(ResourceIds.tradeCellLeftTitle);
            label.setVisibility(View.VISIBLE);
            label.setText("$");

            EditText text = (EditText) parentview.findViewById(ResourceIds.tradeCellLeftTextField);
            text.setText("");
            text.setHint("Enter amount");
            text.setVisibility(View.VISIBLE);
        } else if (displayValue.equalsIgnoreCase("Shares")) {
            // Shares shows the Quantity card with the label Quantity and a blank input.
            parentview = layout.findViewWithTag("Quantity");
            final LinearLayout contentLayout = (LinearLayout) parentview.findViewById(ResourceIds.leftContentView);
            contentLayout.setVisibility(View.VISIBLE);

            TextView title = (TextView) parentview.findViewById(ResourceIds.reviewFieldLabel);
            title.setVisibility(View.GONE);

            parentview.setVisibility(View.VISIBLE);

            TextView label = (TextView) parentview.findViewById(ResourceIds.tradeCellLeftTitle);
            label.setVisibility(View.VISIBLE);
            label.setText("Quantity");

            EditText quantityText = (EditText) parentview.findViewById(ResourceIds.tradeCellLeftTextField);
            quantityText.setText("");
            quantityText.setVisibility(View.VISIBLE);


        } else if (displayValue.equalsIgnoreCase("Full")) {
            // hide the quantity field.
            parentview = layout.findViewWithTag("Quantity");
            // Full hides the input and shows the held share count as fixed text, such as 120
            // shares, taken from positionInfo first and else from positionData, and also stores it
            // as NUMBER_OF_SHARES.
            TextView label = (TextView) parentview.findViewById(ResourceIds.reviewFieldLabel);
            label.setVisibility(View.VISIBLE);
            parentview.setVisibility(View.VISIBLE);
            LinearLayout tlayout = (LinearLayout) parentview.findViewById(ResourceIds.tradeCellLeftTitleLayout);
            tlayout.setBackgroundColor(getResources().getColor(ColorResources.whiteColor));

            TextView tlabel = (TextView) parentview.findViewById(ResourceIds.tradeCellLeftTitle);
            tlabel.setVisibility(View.GONE);
            tlabel.setText("");
            EditText textView = (EditText) parentview.findViewById(ResourceIds.tradeCellLeftTextField);
            textView.setText("");
            textView.setVisibility(View.GONE);

            final LinearLayout contentLayout = (LinearLayout) parentview.findViewById(ResourceIds.leftContentView);
            contentLayout.setVisibility(View.GONE);
            if (positionInfo != null && positionInfo.getAttribute("QUANTITY") != null && !positionInfo.getAttribute("QUANTITY").trim().equals("")) {
                label.setText(positionInfo.getAttribute("QUANTITY") + " shares");
                orderFields.put("NUMBER_OF_SHARES", positionInfo.getAttribute("QUANTITY"));
            } else if (hasPosition && positionData != null) {
                label.setText(String.valueOf(positionData.get("quantity")) + " shares");
                orderFields.put("NUMBER_OF_SHARES", String.valueOf(positionData.get("quantity")));
            }
        } else if (displayValue.equalsIgnoreCase("New")) {
            // New shows only the Fund Account input when the fund's MF_CATG_CD is present and not
            // L, B or D and Deliver is C; the early return skips the width step at the end.
            if (fundInfo != null && fundInfo.getParam("MF_CATG_CD") != null
                    && !fundInfo.getParam("MF_CATG_CD").equals("L")
                    && !fundInfo.getParam("MF_CATG_CD").equals("B")
                    && !fundInfo.getParam("MF_CATG_CD").equals("D")) {
                String deliver = orderFields.get("Deliver");
                if (deliver != null && deliver.equalsIgnoreCase("C")) {
                    View fundPart = layout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    View fundNum = layout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.GONE);

                    setFieldWeights(fundPart, (float) 0.5, (float) 2.5);
                }
            }
            return;
        } else if (displayValue.equalsIgnoreCase("Existing")) {
            // Existing shows both fund account inputs at 1 to 2 weights under the same fund and
            // Deliver conditions.
            if (fundInfo != null && fundInfo.getParam("MF_CATG_CD") != null
                    && !fundInfo.getParam("MF_CATG_CD").equals("L")
                    && !fundInfo.getParam("MF_CATG_CD").equals("B")
                    && !fundInfo.getParam("MF_CATG_CD").equals("D")) {
                String deliver = orderFields.get("Deliver");
                if (deliver != null && deliver.equalsIgnoreCase("C")) {
                    View fundPart = layout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    View fundNum = layout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.VISIBLE);

                    setFieldWeights(fundPart, (float) 1.0, (float) 2.0);
                    setFieldWeights(fundNum, (float) 1.0, (float) 2.0);
                }
            }
            return;
        } else if (displayValue.equalsIgnoreCase("Street")) {
            // Street hides IRA Indicator, shows only the Fund Account input when the category rule
            // passes, and widens Deliver to 0.5 to 2.5.
            View ira = layout.findViewWithTag("IRA Indicator");
            ira.setVisibility(View.GONE);

            if (fundInfo != null && fundInfo.getParam("MF_CATG_CD") != null
                    && !fundInfo.getParam("MF_CATG_CD").equals("L")
                    && !fundInfo.getParam("MF_CATG_CD").equals("B")
                    && !fundInfo.getParam("MF_CATG_CD").equals("D")) {
                // get fund account layout
                LinearLayout fundLayout = findFieldLayout("Fund Account");
                if (fundLayout != null) {
                    fundLayout.setVisibility(View.VISIBLE);
                    View fundPart = fundLayout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    View fundNum = fundLayout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.GONE);

                    setFieldWeights(fundPart, (float) 0.5, (float) 2.5);

                }
            }

            View deliver = layout.findViewWithTag("Deliver");
            setFieldWeights(deliver, (float) 0.5, (float) 2.5);
            return;

        } else if (displayValue.equalsIgnoreCase("Physical")) {
            // Physical shows IRA Indicator and both fund account inputs, and gives IRA Indicator
            // and Deliver 1 to 2 weights.
            View ira = layout.findViewWithTag("IRA Indicator");
            ira.setVisibility(View.VISIBLE);


            if (fundInfo != null && fundInfo.getParam("MF_CATG_CD") != null
                    && !fundInfo.getParam("MF_CATG_CD").equals("L")
                    && !fundInfo.getParam("MF_CATG_CD").equals("B")
                    && !fundInfo.getParam("MF_CATG_CD").equals("D")) {
                // get fund account layout
                LinearLayout fundLayout = findFieldLayout("Fund Account");
                if (fundLayout != null) {
                    fundLayout.setVisibility(View.VISIBLE);
                    View fundPart = fundLayout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    View fundNum = fundLayout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.VISIBLE);

                    setFieldWeights(fundPart, (float) 1.0, (float) 2.0);
                    setFieldWeights(fundNum, (float) 1.0, (float) 2.0);

                }
            }

            View deliver = layout.findViewWithTag("Deliver");
            setFieldWeights(ira, (float) 1.0, (float) 2.0);
            setFieldWeights(deliver, (float) 1.0, (float) 2.0);
            return;
        } else if (displayValue.equalsIgnoreCase("Fund")) {
            // Fund shows IRA Indicator; the fund account inputs follow the Fund Account value, E
            // showing both and N only the first.
            View ira = layout.findViewWithTag("IRA Indicator");
            ira.setVisibility(View.VISIBLE);

            if (fundInfo != null && fundInfo.getParam("MF_CATG_CD") != null
                    && !fundInfo.getParam("MF_CATG_CD").equals("L")
                    && !fundInfo.getParam("MF_CATG_CD").equals("B")
                    && !fundInfo.getParam("MF_CATG_CD").equals("D")) {
                // get fund account layout
                LinearLayout fundLayout = findFieldLayout("Fund Account");
                String fundValue = orderFields.get("Fund Account");
                View fundPart = null;
                View fundNum = null;
                if (fundValue != null && fundValue.equalsIgnoreCase("E")) {
                    fundPart = fundLayout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    fundNum = fundLayout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.VISIBLE);

                    setFieldWeights(fundPart, (float) 1.0, (float) 2.0);
                    setFieldWeights(fundNum, (float) 1.0, (float) 2.0);

                } else if (fundValue != null && fundValue.equalsIgnoreCase("N")) {
                    fundPart = fundLayout.findViewWithTag("Fund Account");
                    fundPart.setVisibility(View.VISIBLE);
                    fundNum = fundLayout.findViewWithTag("Fund Account #");
                    fundNum.setVisibility(View.GONE);

                    setFieldWeights(fundPart, (float) 0.5, (float) 2.5);
                }

            }
            View deliver = layout.findViewWithTag("Deliver");
            setFieldWeights(ira, (float) 1.0, (float) 2.0);
            setFieldWeights(deliver, (float) 1.0, (float) 2.0);
            return;

        } else {
            // NAV selection changes the Share Class Reviewed defaults.
            if (layout.findViewWithTag("Buy at NAV") != null || layout.findViewWithTag("NAV Ind") != null) {
                // A NAV spinner in this row reruns the Share Class Reviewed rule with the new NAV
                // value.
                applyLoadFundRules();
                return;
            }
            // Choosing None or a blank option on the LOI/ROA spinner removes every LOI/ROA key and
            // empties all its inputs.
            if (layout.findViewWithTag("ordLOIROA") != null
                    && (displayValue.equalsIgnoreCase("None") || displayValue.trim().equals(""))) {
                orderFields.remove("ordLoiNum");
                orderFields.remove("ordRoaNum");
                orderFields.remove("ordROAAcct");
                orderFields.remove("ordLoiDate");
                orderFields.remove("ordBreakPoint");


                parentview = findFieldLayout("LOI/ROA");


                ((TextView) parentview.findViewById(ResourceIds.tradeCellLOIROADateSpinner)).setText("");
                ((EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText)).setText("");
                ((EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText2)).setText("");
                ((EditText) parentview.findViewById(ResourceIds.tradeCellROALinkText)).setText("");
                ((EditText) parentview.findViewById(ResourceIds.tradeCellLOIROAValue)).setText("");
                return;
            }
            // In BD and Non Fiduciary views these three choices show only the input they need and
            // drop the other keys; other views leave the row as it is.
            if (displayValue.equalsIgnoreCase("LOI Date")) {
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {

                    parentview = findFieldLayout("LOI/ROA");

                    TextView title = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROALabelText);
                    title.setVisibility(View.VISIBLE);
                    title.setText("LOI Date");

                    TextView loiDate = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROADateSpinner);
                    loiDate.setVisibility(View.VISIBLE);

                    EditText loiNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText);
                    loiNum.setVisibility(View.GONE);
                    orderFields.remove("ordLoiNum");

                    EditText roaNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText2);
                    roaNum.setVisibility(View.GONE);
                    orderFields.remove("ordRoaNum");
                } else {
                    return;
                }
            } else if (displayValue.equalsIgnoreCase("LOI Number")) {
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {

                    parentview = findFieldLayout("LOI/ROA");

                    TextView title = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROALabelText);
                    title.setVisibility(View.VISIBLE);
                    title.setText("LOI #");

                    TextView loiDate = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROADateSpinner);
                    loiDate.setVisibility(View.GONE);
                    orderFields.remove("ordLoiDate");

                    EditText loiNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText);
                    loiNum.setVisibility(View.VISIBLE);

                    EditText roaNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText2);
                    roaNum.setVisibility(View.GONE);
                    orderFields.remove("ordRoaNum");
                } else {
                    return;
                }
            } else if (displayValue.equalsIgnoreCase("ROA")) {
                if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {

                    parentview = findFieldLayout("LOI/ROA");

                    TextView title = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROALabelText);
                    title.setVisibility(View.VISIBLE);
                    title.setText("Account #");

                    TextView loiDate = (TextView) parentview.findViewById(ResourceIds.tradeCellLOIROADateSpinner);
                    loiDate.setVisibility(View.GONE);
                    orderFields.remove("ordLoiDate");

                    EditText loiNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText);
                    loiNum.setVisibility(View.GONE);
                    orderFields.remove("ordLoiNum");

                    EditText roaNum = (EditText) parentview.findViewById(ResourceIds.tradeCellLOIROANumText2);
                    roaNum.setVisibility(View.VISIBLE);

                } else {
                    return;
                }
            } else {
                return;
            }
            // After one of the three choices, the ROA link is hidden and its key removed.
            TextView roaLink = (TextView) parentview.findViewById(ResourceIds.tradeCellROALinkLabel);
            roaLink.setVisibility(View.INVISIBLE);
            EditText roaLinkNumber = (EditText) parentview.findViewById(ResourceIds.tradeCellROALinkText);
            roaLinkNumber.setVisibility(View.INVISIBLE);
            orderFields.remove("ordROAAcct");
            return;
        }

        // Reached only after Currency, Shares or Full: the Quantity and Amount cards are split 1
        // to 2.
        View amount = layout.findViewWithTag("Amount");

        setFieldWeights(parentview, (float) 1.0, (float) 2.0);
        setFieldWeights(amount, (float) 1.0, (float) 2.0);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void notifyStatus(boolean status, String reviewActionFlag) {
        // Only a successful doReviewOrder status resubmits the review with the cut-off override
        // on.
        if (reviewActionFlag.equals("doReviewOrder")) {
            if (status) {
                cutOffOverride = true;
                submitReview(orderFields);
            }
        }
    }

    @Override
    public void reset() {
        // Sends the order from orderFields as it stood at review, with the send codes added.
        sendOrder(orderFields);
    }

    @Override
    public void onClick(View v) {
        // For views based on TextView the visible text is passed as type, so a tab's label becomes
        // the trade type; image icons pass an empty string.
        String field = "";
        int id = v.getId();

        if (v instanceof TextView) {
            TextView cell;
            cell = (TextView) v.findViewById(id);
            field = String.valueOf(cell.getText());
        }
        handleButtonClick(id, field, v);
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {

        // Gaining focus on a tagged field attaches a watcher that copies the text into orderFields
        // under the tag after every change; Quantity under Shares writes NUMBER_OF_SHARES instead.
        if (hasFocus) {
            if (v.getTag() != null) {
                TextView quoteEditText = (TextView) v;
                quoteEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void afterTextChanged(Editable s) {
                        String text = s.toString();

                        if (String.valueOf(v.getTag()).equalsIgnoreCase("Quantity")
                                && (orderFields.get("Amount") != null && orderFields.get("Amount").equalsIgnoreCase("Shares"))) {
                            orderFields.put("NUMBER_OF_SHARES", text);
                        } else {
                            orderFields.put(String.valueOf(v.getTag()), text);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                });
            }

        } else {
            // Losing focus on the Fund Detail input looks the symbol up only when it is non-empty
            // and differs from the last one asked for; retyping the same symbol sends nothing.
            if (v != null && v.getTag() != null) {
                if (v.getTag().equals("Fund Detail")) {
                    TextView symbolEditText = (TextView) v.findViewById(ResourceIds.editSymbol);
                    if (symbolEditText != null) {
                        String symbolStr = symbolEditText.getText().toString();
                        if (symbolStr != null && !symbolStr.equalsIgnoreCase("") && !symbolStr.equalsIgnoreCase(symbolParams.get("symbol"))) {
                            symbolParams.put("symbol", symbolStr);
                            fetchSymbolDetail(symbolParams);

                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the symbol input reacts, on key-down of Enter or the search key, by looking up the
        // typed symbol.
        if (v.getId() == ResourceIds.editSymbol) {
            // Enter and the search key count only on key-down.
            // Returning false lets the view handle the key as well.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        String symbol = ((TextView) v.findViewById(ResourceIds.editSymbol)).getText().toString();
                        symbolParams.put("symbol", symbol);
                        fetchSymbolDetail(symbolParams);
                        break;
                    default:
                        break;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
                String symbol = ((TextView) v.findViewById(ResourceIds.editSymbol)).getText().toString();
                symbolParams.put("symbol", symbol);
                fetchSymbolDetail(symbolParams);
            }
        }
        return false;
    }


    /**
     * Callback handler that manages the order submission.
     */
    public class OrderResponseHandler extends Handler {
        /**
         * Tag that picks what to do with the reply; set per request by the sender.
         */
        public String requestTag;

        public OrderResponseHandler(String tag) {
            requestTag = tag;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ends the progress display before anything else, so it closes on every reply path,
            // errors included.
            try {
                //Turn off the progress bar
                finishPage();

                SessionState response = (SessionState) (msg.obj);
                // When isReady() is true the error it carries is shown and logged, and nothing
                // else runs.
                if (response.isReady()) {
                    ErrorInfo err = response.getListener();
                    openPage("handleMessage()",
                            err);

                    //Print log
                    logEvent(err.message);
                    return;
                }

                //Check for return tag
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                // RETURN_CODE 0 is success, and the request tag selects the follow-up.
                if (returnCode.equals("0")) {
                    if (requestTag.equals("getFundsToTrade")) {
                        // The funds reply also replaces tradeDefaults before its figures are
                        // shown.
                        tradeDefaults = response;

                        String fundsToTrade = response.getParam("FUNDS_VALUE");
                        String asOfDate = tradeDefaults.getParam("AS_OF_DATE");

                        fundsAvailableLabel.setText(fundsToTrade);
                        asOfDateLabel.setText(asOfDate);
                    } else if (requestTag.equals("QuoteForStockTrade")) {
                        onQuoteResult(response, "QuoteForStockTrade");
                    } else if (requestTag.equals("getTradeDefault")) {
                        // After rebuilding, a held position makes tradeType follow
                        // defaultTradeType, which loadTemplate just set; buy and redeem then look
                        // up the position's symbol and exchange opens the exchange picker.
                        applyTradeDefaults(MutualFundTradeFragment.this, response);
                        if (hasPosition) {

                            tradeType = defaultTradeType;
                            String symbol = String.valueOf(positionData.get("symbol"));
                            if ("Redeem".equalsIgnoreCase(tradeType) || "Buy".equalsIgnoreCase(tradeType)) {
                                fetchSymbolDetail(positionData);
                            } else if ("Exchange".equalsIgnoreCase(tradeType)) {
                                openExchangeView();
                            }
                        }
                    } else if (requestTag.equals("ReviewMfOrder")) {
                        // The review reply opens the dialog in review mode; the send reply closes
                        // it and opens a confirmation.
                        openReviewOrder(MutualFundTradeFragment.this, response, true);
                    } else if (requestTag.equals("SendMfOrder")) {
                        reviewView.dismiss();
                        openReviewOrder(MutualFundTradeFragment.this, response, false);
                    } else if (requestTag.equals("exchangeFromQuote")) {
                        onQuoteResult(response, "exchangeFrom");
                    } else if (requestTag.equals("exchangeToQuote")) {
                        onQuoteResult(response, "exchangeTo");
                    } else if (requestTag.equals("MfSymbolDetail")) {
                        onSymbolQuoteResult(response);
                    } else if (requestTag.equals("exchangeQuoteForStockTrade")) {
                        openQuoteView(quoteSymbol, response);
                    } else if (requestTag.equals("MfSymbolDetailPopup")) {
                        openDetailView(detailSymbol, response);
                        symbolDetailService = "MfSymbolDetail";
                    }
                } else {
                    // A failed fund lookup opens the search popup seeded with the typed symbol,
                    // and logs the message only for a held position.
                    if (requestTag.equals("MfSymbolDetail")) {
                        String symbol = ((TextView) getView().findViewById(ResourceIds.editSymbol)).getText().toString();
                        openFundView(symbol);
                        if (hasPosition) {
                            logEvent(message);
                        }
                    } else if (!requestTag.equals("GenerateDateTime") || !response.getParam("RETURN_CODE").equals("00")) {
                        // The GenerateDateTime reply reports success as 00, which is not 0, so it
                        // lands in this branch and skips the error page to fill the timestamp
                        // below; every other failure opens the error page first.
                        ErrorInfo errorInfo = getCurrentPage();
                        errorInfo.setFailure();
                        errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;

                        //Throw up the error signal
                        openPage("handleMessage()",
                                errorInfo);

                        // Code 32 offers to resubmit with the cut-off override, and code 1008
                        // offers to resubmit with PRICE_CHECK_INDICATOR false.
                        if (requestTag.equals("ReviewMfOrder") && returnCode.equals("32")) {
                            showContinueDialog(message);
                        } else if (requestTag.equals("ReviewMfOrder") && returnCode.equals("1008")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity());
                            builder.setTitle("NetX360");
                            builder.setMessage(message);
                            builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                    orderFields.put("PRICE_CHECK_INDICATOR", "false");
                                    submitReview(orderFields);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });

                            AlertDialog alert = builder.show();

                        } else if (requestTag.equals("SendMfOrder") && (response.getParam("RETURN_CODE").equals("1") || response.getParam("RETURN_CODE").equals("2") || response.getParam("RETURN_CODE").equals("3"))) {
                            // Send failures with codes 1 to 3 open the violation dialog; any other
                            // send failure closes the review, resets the form and logs the
                            // message.
                            handleViolations(response);
                        } else if (requestTag.equals("SendMfOrder")) {
                            reviewView.dismiss();
                            resetForm();
                            logEvent(message);
                        } else if (requestTag.equals("getFundsToTrade")) {
                            logEvent(message);
                            fundsAvailableLabel.setText("");
                            asOfDateLabel.setText("");
                        } else {
                            //Print log
                            logEvent(message);
                        }
                    } else {
                        // OUTTIME is split on dots and OUTDATE on dashes as year, month, day, then
                        // rebuilt as month/day/year hours:minutes:seconds; for example 09.30.15
                        // becomes 09:30:15.
                        String ibdTime = response.getParam("OUTTIME");
                        String ibdDate = response.getParam("OUTDATE");
                        String ibdTimeZone = response.getParam("TIMEZONE");
                        //Parse the time stamp and substitute . with :
                        String[] timeParts = ibdTime.split("\\.");

                        String hh = timeParts[0];
                        String mm = timeParts[1];
                        String ss = timeParts[2];

                        //Parse the date and present it in MM/dd/yyyy format
                        String[] time = ibdDate.split("\\-");
                        String year = time[0];
                        String month = time[1];
                        String day = time[2];

                        String date = month + "/" + day + "/" + year + " " + hh + ":" + mm + ":" + ss;

                        View indRec = findFieldLayout("IBD Order Receipt");

                        ((TextView) indRec.findViewById(ResourceIds.timeStampLabel)).setText(date);
                        Spinner zone = (Spinner) indRec.findViewById(ResourceIds.tradeCellLeftSpinner);
                        // Zone codes map to fixed spinner positions 1 to 14, so the spinner items
                        // must keep this order; an unknown code leaves the selection as it was.
                        if ("NYT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(1);
                        } else if ("AKDT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(2);
                        } else if ("AKST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(3);
                        } else if ("CDT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(4);
                        } else if ("CST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(5);
                        } else if ("MDT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(6);
                        } else if ("MST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(7);
                        } else if ("PDT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(8);
                        } else if ("PST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(9);
                        } else if ("AST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(10);
                        } else if ("ADT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(11);
                        } else if ("HDT".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(12);
                        } else if ("HST".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(13);
                        } else if ("UTC".equalsIgnoreCase(ibdTimeZone)) {
                            zone.setSelection(14);
                        }
                        // The rebuilt timestamp is stored in the same shape review splits.
                        orderFields.put("IBD Order Receipt", date);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the reply is passed to reportError instead of
                // escaping the handler.
                reportError("handleMessage()",
                        e);
            }
        }
    }

    /**
     * Callback for symbol details
     */
    public void onSymbolQuoteResult(SessionState msg) {
        // Remembering the symbol the fund field will show stops onFocusChange from repeating the
        // same lookup.
        symbolParams.put("symbol", msg.getParam("SYMBOL_ID") != null ? msg.getParam("SYMBOL_ID") : symbolParams.get("symbol"));
        // The detail reply becomes fundInfo, and a non-blank symbol triggers a quote with
        // QuoteForStockTrade, whose reply redraws the ticket through onQuoteResult.
        fundInfo = msg;

        // A blank symbol skips the quote, so the ticket is not redrawn for that fund.
        if (msg.getParam("SYMBOL_ID") != null && fundInfo.getParam("SYMBOL_ID").trim().length() > 0) {
            String symbol = fundInfo.getParam("SYMBOL_ID");
            quoteService = "QuoteForStockTrade";

            fetchQuote(symbol);

        }

        // The search popup, if open, closes once a fund has been chosen.
        if (fundView != null) {
            fundView.dismiss();
        }
    }

    /**
     * Handler for quoting
     */

    public void onQuoteResult(SessionState response, String position) {
        // Stores the reply and its SYMBOL rows; exchange source and target rows are kept apart,
        // then the ticket is redrawn from them.
        quoteResponse = response;
        NodeGroup symbolGroup = response.getGroup("SYMBOL");
        ArrayList<Node> tickers = (ArrayList<Node>) symbolGroup.getChildren();

        if (position.equalsIgnoreCase("exchangeFrom")) {
            exchangeFromSymbols = tickers;
        } else if (position.equalsIgnoreCase("exchangeTo")) {
            exchangeToSymbols = tickers;
        }
        populateSymbolViews(tickers);

    }

    public static boolean isTablet(Context context) {
        // Tablet or phone comes from a boolean resource, which decides tabs versus spinner and
        // framed versus full-screen dialogs.
        return context.getResources().getBoolean(ConfigIds.isTablet);
    }

    /**
     * Show the trade review.
     *
     * @param response
     * @param isReview
     */
    public static void openReviewOrder(MutualFundTradeFragment tradeTicket, SessionState response, boolean isReview) {

        // Builds the review or confirmation dialog from the reply, choosing the rows by trade type
        // and trading view.
        List<String> l = new ArrayList<String>();
        String[] labels = null;
        String[] values = null;
        tradeTicket.reviewView = new TradeReviewFragment();
        String amount = "";
        // QUANTITY shows as a dollar amount and NUMBER_OF_SHARES as a share count; for example 500
        // becomes $ 500 and 12 becomes 12 Shares.
        if (response.getParam("QUANTITY") != null) {
            amount = "$ " + response.getParam("QUANTITY");
        } else if (response.getParam("NUMBER_OF_SHARES") != null) {
            amount = response.getParam("NUMBER_OF_SHARES") + " Shares";
        }

        String sr1 = "";
        String sr2 = "";

        // A split text of just , % counts as empty.
        if (response.getParam("SPLIT_RR1_RP1_TXT") != null && !response.getParam("SPLIT_RR1_RP1_TXT").trim().equals(", %")) {
            sr1 = response.getParam("SPLIT_RR1_RP1_TXT");
        }
        if (response.getParam("SPLIT_RR2_RP2_TXT") != null && !response.getParam("SPLIT_RR2_RP2_TXT").trim().equals(", %")) {
            sr2 = response.getParam("SPLIT_RR2_RP2_TXT");
        }

        /*IBD Order receipt is shown as the date followed by the time.*/
        String ibdReceiptDate = "";
        // Receipt date and time are joined by a space, and the time is added only when the date
        // exists.
        if (response.getParam("IBD_ORD_RECV_DATE_TXT") != null) {
            ibdReceiptDate = response.getParam("IBD_ORD_RECV_DATE_TXT");
            if (response.getParam("IBD_ORD_RECV_TIME_TXT") != null) {
                ibdReceiptDate = ibdReceiptDate + " " + response.getParam("IBD_ORD_RECV_TIME_TXT");
            }
        }

        String cusipId = "";
        // SYMBOL is preferred over CUSIP_ID for the symbol row.
        if (response.getParam("SYMBOL") != null) {
            cusipId = response.getParam("SYMBOL");
        } else if (response.getParam("CUSIP_ID") != null) {
            cusipId = response.getParam("CUSIP_ID");
        }


        // Labels and values are matched by index, so a row is added by putting its label and its
        // value at the same position in both arrays. Initial Purchase and Share Class Reviewed
        // come from orderFields, not from the reply.
        if (tradeTicket.tradeType.equalsIgnoreCase("BUY")) {
            if (tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") ||
                    tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Amount",
                        "Solicited", "Discretion Exercised", "Reinvest Div/Inc", "Reinvest Cap Gains", "Buy at NAV", "Commission Override", "LOI/ROA",
                        "LOI/ROA Date", "LOI/ROA Value", "Deliver", "IBD Order Receipt", "Time Zone", "From", "Additional Fields", "Branch Override", "IP Override",
                        "Split IP 1", "Split IP 2", "Initial Purchase", "Share Class Reviewed", "Short Settle", "Source of Funds", "Over/Under",
                        "Original Input Source", "IP Name", "IRA Indicator", "Comments", "Fund Account", "Fund Account #"};
                values = new String[]{"Mutual Fund", "Buy", cusipId, response.getParam("SYMBOL_DESC"), amount,
                        response.getParam("SOLICITED_TXT"), response.getParam("DISCRETION_EXERCISED"), response.getParam("REINV_DIV_TXT"),
                        response.getParam("REINV_CAP_GAIN_TXT"), response.getParam("NAV_IND_TXT"), response.getParam("COMM_OVR_TXT"), response.getParam("LOI_ROA"),
                        response.getParam("LOI_DATE"), response.getParam("LOI_ROA_VALUE"), response.getParam("ORD_DELIVER_TXT"), ibdReceiptDate,
                        response.getParam("IBD_TIME_ZONE_TXT"), response.getParam("IBD_ORD_RECV_FROM_NAME"), "", response.getParam("BRANCH_OVR_TXT"),
                        response.getParam("RR_OVR_TXT"), sr1, sr2, tradeTicket.orderFields.get("Initial Purchase"), tradeTicket.orderFields.get("Share Class Reviewed"),
                        response.getParam("SHORT_SETTLE"), response.getParam("SOURCE_OF_FUND"), response.getParam("OVER_UNDER_IND_TXT"),
                        response.getParam("SOURCE_OVERRIDE"), response.getParam("RR_NAME_TXT"), response.getParam("IRA_IND"),
                        response.getParam("ORDER_COMMENT"), response.getParam("FUND_ACCT_TXT"), response.getParam("FUNCT_ACCT_NO_TXT")};
            } else {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Amount",
                        "Discretion Exercised", "Reinvest Divi/Inc", "Reinvest Cap Gains", "NAV Ind", "LOI/ROA",
                        "LOI/ROA Date", "LOI/ROA Value", "ROA Link", "Short Settle", "Comments"};
                values = new String[]{"Mutual Fund", "Buy", cusipId, response.getParam("SYMBOL_DESC"), amount,
                        response.getParam("DISCRETION_EXERCISED"), response.getParam("REINV_DIV_TXT"),
                        response.getParam("REINV_CAP_GAIN_TXT"), response.getParam("NAV_IND_TXT"), response.getParam("LOI_ROA"),
                        response.getParam("LOI_DATE"), response.getParam("LOI_ROA_VALUE"), response.getParam("ROA_LINK"),
                        response.getParam("SHORT_SETTLE"), response.getParam("ORDER_COMMENT")};
            }
        } else if (tradeTicket.tradeType.equalsIgnoreCase("REDEEM")) {
            if (tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") ||
                    tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Amount",
                        "Solicited", "Discretion Exercised", "CDSC Waiver", "IBD Order Receipt", "Time Zone",
                        "From", "Additional Fields", "Commission Override", "Branch Override",
                        "IP Override", "Split IP 1", "Split IP 2", "Gross/Net", "Short Settle", "Comments",
                        "IP Name", "Original Input Source"};
                values = new String[]{"Mutual Fund", "Redeem", cusipId, response.getParam("SYMBOL_DESC"), amount,
                        response.getParam("SOLICITED_TXT"), response.getParam("DISCRETION_EXERCISED"),
                        response.getParam("CDSC_WAIVER_TXT"), ibdReceiptDate, response.getParam("IBD_TIME_ZONE_TXT"),
                        response.getParam("IBD_ORD_RECV_FROM_NAME"), "", response.getParam("COMM_OVR_TXT"),
                        response.getParam("BRANCH_OVR_TXT"), response.getParam("RR_OVR_TXT"),
                        sr1, sr2, response.getParam("ORD_GROSS_NET_IND"), response.getParam("SHORT_SETTLE"),
                        response.getParam("ORDER_COMMENT"), response.getParam("RR_NAME_TXT"), response.getParam("SOURCE_OVERRIDE")};
            } else {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Amount",
                        "Discretion Exercised", "Short Settle", "Comments"};
                values = new String[]{"Mutual Fund", "Redeem", cusipId, response.getParam("SYMBOL_DESC"), amount,
                        response.getParam("DISCRETION_EXERCISED"), response.getParam("SHORT_SETTLE"),
                        response.getParam("ORDER_COMMENT")};
            }
        } else if (tradeTicket.tradeType.equalsIgnoreCase("EXCHANGE")) {
            // An exchange reads both exchangeToInfo and exchangeFromInfo, so both have to be set;
            // the source symbol replaces cusipId, SYMBOL_ID first.
            String toCusip = "";
            if (tradeTicket.exchangeToInfo.getParam("SYMBOL_ID") != null) {
                toCusip = tradeTicket.exchangeToInfo.getParam("SYMBOL_ID");
            } else if (tradeTicket.exchangeToInfo.getParam("CUSIP_ID") != null) {
                toCusip = tradeTicket.exchangeToInfo.getParam("CUSIP_ID");
            }

            if (tradeTicket.exchangeFromInfo.getParam("SYMBOL_ID") != null) {
                cusipId = tradeTicket.exchangeFromInfo.getParam("SYMBOL_ID");
            } else if (tradeTicket.exchangeFromInfo.getParam("CUSIP_ID") != null) {
                cusipId = tradeTicket.exchangeFromInfo.getParam("CUSIP_ID");
            }

            if (tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") ||
                    tradeTicket.tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Symbol To", "Fund Detail To",
                        "Amount", "Solicited", "Discretion Exercised", "Reinvest Div/Inc", "Reinvest Cap Gains", "IBD Order Receipt", "Time Zone",
                        "From", "Additional Fields", "Commission Override", "Branch Override", "IP Override", "Split IP 1",
                        "Split IP 2", "Comments", "IP Name", "Original Input Source"};
                values = new String[]{"Mutual Fund", "Exchange", cusipId, response.getParam("XF_MF_NAME"), toCusip,
                        response.getParam("SYMBOL_DESC"), amount, response.getParam("SOLICITED_TXT"),
                        response.getParam("DISCRETION_EXERCISED"), response.getParam("REINV_DIV_TXT"), response.getParam("REINV_CAP_GAIN_TXT"),
                        ibdReceiptDate, response.getParam("IBD_TIME_ZONE_TXT"), response.getParam("IBD_ORD_RECV_FROM_NAME"), "", response.getParam("COMM_OVR_TXT"),
                        response.getParam("BRANCH_OVR_TXT"), response.getParam("RR_OVR_TXT"), sr1, sr2, response.getParam("ORDER_COMMENT"),
                        response.getParam("RR_NAME_TXT"), response.getParam("SOURCE_OVERRIDE")};
            } else {
                labels = new String[]{"Asset Type", "Transaction", "Symbol/Cusip", "Fund Detail", "Symbol To", "Fund Detail To",
                        "Amount", "Discretion Exercised", "Reinvest Div/Inc", "Reinvest Cap Gains", "Comments"};
                values = new String[]{"Mutual Fund", "Exchange", cusipId, response.getParam("XF_MF_NAME"), toCusip,
                        response.getParam("SYMBOL_DESC"), amount, response.getParam("DISCRETION_EXERCISED"),
                        response.getParam("REINV_DIV_TXT"), response.getParam("REINV_CAP_GAIN_TXT"), response.getParam("ORDER_COMMENT")};
            }
        }

        // The dialog gets this ticket as parent, and isReview picks between the review and
        // confirmation title.
        tradeTicket.reviewView.labels = labels;
        tradeTicket.reviewView.values = values;
        tradeTicket.reviewView.productType = "Mutual";
        tradeTicket.reviewView.parentScreen = tradeTicket;
        tradeTicket.reviewView.isSubmitted = isReview;
        tradeTicket.reviewView.mutualFundTicket = tradeTicket;
        String tradeTitle = isReview ? "Mutual Fund Order Review" : "Mutual Fund Order Confirmation";
        tradeTicket.reviewView.title = tradeTitle;
        tradeTicket.reviewView.homeScreen = tradeTicket.homeScreen;

        Mark intentFactory = tradeTicket.getListeners();
        FragmentManager ft = tradeTicket.getFragmentManager();
        tradeTicket.reviewView.intentFactory = intentFactory;
        tradeTicket.reviewView.show(ft, "TradeReviewView");
    }


    /**
     * Allows one leading sign, commas and a single dot; nl does not affect the result. Examples:
     * +12.5 and 1,000 pass, while +, 1-2, 1 000 and 1.2.3 fail, and null fails.
     */
    public final boolean isNumeric(String stringToCheck, String nl) {
        boolean check = true;
        String tempStr = "";
        if (stringToCheck != null) {
            tempStr = stringToCheck.trim();
            // A lone sign, or a sign after the first character, is rejected before parsing.
            if (tempStr.length() == 1 && (tempStr.charAt(0) == '+' || tempStr.charAt(0) == '-')) {
                return false;
            } else if ((tempStr.indexOf("+") > 0) || (tempStr.indexOf("-") > 0)) {
                return false;
            }

            if (tempStr.length() > 0 && (tempStr.charAt(0) == '+' || tempStr.charAt(0) == '-')) {
                tempStr = tempStr.substring(1);
            }

            // A space after the first character fails, as do two or more dots.
            if (tempStr.indexOf(" ") > 0) {
                return false;
            } else if (tempStr.indexOf(".") != tempStr.lastIndexOf(".")) {
                return false;
            }

            try {
                // Commas are dropped before parsing, so 1,000 parses as 1000.
                tempStr = tempStr.replaceAll(",", "");
                double d = Double.parseDouble(tempStr);
            } catch (NumberFormatException e) {
                Log.e("Exception", "Exception caught", e);
                check = false;
                return false;
            }
        } else {
            check = false;
        }
        return check;
    }

    /**
     * Takes a display JSON array and a code JSON array, registers each display text with the code
     * at the same index, and returns the display list. Example: ["Yes","No"] and ["Y","N"] map Yes
     * to Y and No to N.
     */
    public List<String> parseTradeTypes(String[] arr) {

        List<List<String>> tempList = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            try {
                JSONArray array = new JSONArray(arr[i]);
                List<String> itemList = new ArrayList<>();

                for (int k = 0; k < array.length(); k++) {
                    itemList.add(array.getString(k));
                }

                tempList.add(itemList);
            } catch (JSONException e) {
                Log.e("Exception", "Exception caught", e);
            }
        }

        // The code list has to be at least as long as the display list; an array that fails to
        // parse is left out, which shifts which list is read first.
        for (int i = 0; i < tempList.get(0).size(); i++) {
            displayToCodeMap.put(tempList.get(0).get(i), tempList.get(1).get(i));
        }

        return tempList.get(0);
    }

    /*Create field view*/

    public View createFieldView(String fieldName) {
        // Fund Detail and both exchange fields use the symbol card, LOI/ROA its own card, and
        // everything else the shared trading card.
        View v;
        if (!fieldName.equalsIgnoreCase("Fund Detail") && !fieldName.equalsIgnoreCase("Exchange From") && !fieldName.equalsIgnoreCase("Exchange To")) {
            if (fieldName.equalsIgnoreCase("LOI/ROA")) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.mf_bd_loi_roa_view, null, false);
            } else {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.trading_card_view, null, false);
            }
        } else {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.symbol_card_view, null, false);

            //Display the field name on the layout.
            TextView quoteTitle = (TextView) v.findViewById(ResourceIds.tradeCellLeftTitle);
            quoteTitle.setText(fieldName);

            EditText quoteEditText;
            // The symbol input is locked on exchange and redeem and editable on buy.
            if (tradeType.equalsIgnoreCase("EXCHANGE")) {
                findFieldLayout("Exchange From");

                quoteEditText = (EditText) v.findViewById(ResourceIds.editSymbol);
                quoteEditText.setTextColor(Color.BLACK);
                quoteEditText.setEnabled(false);

                findFieldLayout("Exchange To");
                quoteEditText = (EditText) v.findViewById(ResourceIds.editSymbol);
                quoteEditText.setTextColor(Color.BLACK);
                quoteEditText.setEnabled(false);

            } else {
                if (tradeType.equalsIgnoreCase("REDEEM")) {
                    findFieldLayout("Fund Detail");
                    quoteEditText = (EditText) v.findViewById(ResourceIds.editSymbol);
                    quoteEditText.setTextColor(Color.BLACK);
                    quoteEditText.setEnabled(false);
                } else {
                    quoteEditText = (EditText) v.findViewById(ResourceIds.editSymbol);
                    quoteEditText.setTextColor(Color.BLACK);
                    quoteEditText.setEnabled(true);

                }

            }
        }
        return v;
    }

    public void sendOrder(Map<String, String> map) {
        // 'UT' = send order.
        map.put("TRANSACTION_CODE", "UT");
        // CUT_OFF_CHECK is A when the cut-off override is on and Y otherwise.
        map.put("CUT_OFF_CHECK", (cutOffOverride) ? "A" : "Y");
        map.put("TRADE_MENU", "Send");

        ErrorInfo err = getCurrentPage();

        Connector connector = createPage("GetSendMfOrder",
                err);

        if (err.isError()) {
            openPage("onClick()", err);
            logEvent(err.message);
        } else {
            ParamMap params = connector.getRequest();
            // Every order entry is copied into the request as text.
            for (Map.Entry pair : map.entrySet()) {
                String key = pair.getKey().toString();
                String value = pair.getValue().toString();
                params.map.put(key, value);
            }

            /*Add the APPR_CODE and KEY_VALUE*/
            if (apprCode != null && apprCode.length() > 0) {
                // The approval code and key value come from a violations reply, with 00 and empty
                // as fallbacks.
                params.map.put("APPR_CODE", apprCode);
            } else {
                params.map.put("APPR_CODE", "00");
            }
            if (keyValue != null && keyValue.length() > 0) {
                params.map.put("KEY_VALUE", keyValue);
            } else {
                params.map.put("KEY_VALUE", "");
            }
            //Start the progress bar
            showProgress("Verifying...",
                    null);
            //Send the request
            connector.disconnect(params, new OrderResponseHandler(
                    "SendMfOrder"));
        }
    }

    /**
     * For a Load fund, keep Share Class Reviewed editable when the NAV indicator is N;
     * otherwise show it fixed as No.
     */

    public final void applyLoadFundRules() {
        // Acts only when the Share Class Reviewed field is visible and the fund has a non-empty
        // MF_CATG_TXT; in every other case the field is left as it is.
        LinearLayout layout = findFieldLayout("Share Class Reviewed");
        if (layout != null) {
            View parentview = layout.findViewWithTag("Share Class Reviewed");
            if (parentview != null && parentview.getVisibility() == View.VISIBLE) {

                if (fundInfo != null && fundInfo.getParam("MF_CATG_TXT") != null
                        && !fundInfo.getParam("MF_CATG_TXT").equals("")) {

                    if (fundInfo.getParam("MF_CATG_TXT").equalsIgnoreCase("Load")) {

                        String navIndicator = "";
                        if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("BD") || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Non Fiduciary")) {
                            navIndicator = orderFields.get("Buy at NAV");

                        } else if (tradingContext.get("TRADING_VIEW").equalsIgnoreCase("RIA") || tradingContext.get("TRADING_VIEW").equalsIgnoreCase("Fiduciary")) {
                            navIndicator = orderFields.get("NAV Ind");
                        }
                        // N or No lets the user edit the field: the input shows and the fixed
                        // label hides.
                        if (navIndicator != null && (navIndicator.equalsIgnoreCase("N") || navIndicator.equalsIgnoreCase("No"))) {
                            LinearLayout shareClassRev = (LinearLayout) parentview.findViewById(ResourceIds.leftContentView);
                            shareClassRev.setVisibility(View.VISIBLE);

                            TextView value = (TextView) parentview.findViewById(ResourceIds.reviewFieldLabel);
                            value.setVisibility(View.GONE);
                            return;
                        }
                    }
                    // A non-Load fund, or a Load fund with another NAV value, shows a fixed No,
                    // which setYesNoField also stores in orderFields.
                    setYesNoField(parentview, "No");
                }
            }
        }
    }

    /**
     * Show a fixed Yes/No value for the field instead of its input.
     */
    public final void setYesNoField(View parent, String value) {
        // Replaces the field's input with a fixed label and stores the shown text under the card's
        // tag.
        String newValue = "";
        LinearLayout tlayout = (LinearLayout) parent.findViewById(ResourceIds.leftContentView);
        tlayout.setVisibility(View.GONE);

        TextView label = (TextView) parent.findViewById(ResourceIds.reviewFieldLabel);
        label.setVisibility(View.VISIBLE);
        // true, Y or Yes become Yes, false, N or No become No, and any other value is shown as is;
        // for example Y shows Yes.
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("Yes")) {
            newValue = "Yes";
        } else if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("N") || value.equalsIgnoreCase("No")) {
            newValue = "No";
        } else {
            newValue = value;
        }
        label.setText(newValue);
        orderFields.put((String) parent.getTag(), newValue);
    }

    /**
     * Set the weight for the title layout and content layout of the field.
     *
     * @param field
     * @param tWeight
     * @param cWeight
     */
    public void setFieldWeights(View field, float tWeight, float cWeight) {
        // The card gets weight 2 in its row, and its title and content share the leftover width by
        // the given weights; 0.5 and 2.5 give the content five times the title's share.
        field.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));
        final LinearLayout titleLayout = (LinearLayout) field.findViewById(ResourceIds.tradeCellLeftTitleLayout);
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(lp.width, lp.height, tWeight));

        final LinearLayout contentLayout = (LinearLayout) field.findViewById(ResourceIds.tradeCellLeftContentLayout);
        lp = contentLayout.getLayoutParams();
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(lp.width, lp.height, cWeight));
    }

    /**
     * Reset the form to its initial state.
     */
    public void resetForm() {
        // Does nothing before the first defaults reply, since no template has loaded yet.
        if (!initialized) {
            return;
        }
        refreshNeeded = true;
        fundInfo = null;
        positionInfo = null;
        exchangeFromInfo = null;
        exchangeToInfo = null;
        quoteResponse = null;
        positionInfo = null;
        // Nulling orderFields relies on refreshNeeded, set above, making loadTemplate create a new
        // map; without it the map would stay null.
        orderFields = null;
        hasPosition = false;
        ignoreSelection = false;

        // Reloads the template of the current trade type, so the ticket keeps its mode with every
        // field back at its default.
        parseFieldGroups(loadTemplate(defaultTradeType));
    }

    public void showContinueDialog(String message) {
        // Asks the user whether to go on after the cut-off reply.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("NetX360");
        builder.setMessage(message);
        // Continue turns the cut-off override on and submits the review again.
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(
                    DialogInterface dialog,
                    int which) {
                dialog.cancel();
                cutOffOverride = true;
                submitReview(orderFields);
            }
        });
        // Cancel turns the override off and sends nothing.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.cancel();
                cutOffOverride = false;
            }
        });
        AlertDialog alert = builder.show();
    }

    public void submitReview(Map<String, String> map) {
        // 'UR' = review order.
        map.put("TRANSACTION_CODE", "UR");
        // CUT_OFF_CHECK is A while the override is on and Y otherwise.
        map.put("CUT_OFF_CHECK", (cutOffOverride) ? "A" : "Y");
        map.put("TRADE_MENU", "Common Review");

        ErrorInfo err = getCurrentPage();

        Connector connector1 = createPage("GetMfOrder",
                err);

        if (err.isError()) {
            this.openPage("onClick()",
                    err);
            this.logEvent(err.message);

        } else {
            ParamMap params1 = connector1.getRequest();
            // The request is filled before the checks run; the checks read orderFields, which is
            // the map every caller in this class passes.
            for (Map.Entry pair : map.entrySet()) {
                String key = pair.getKey().toString();
                String value = pair.getValue().toString();
                params1.map.put(key, value);
            }

            // Checks run in order and the first failure logs its message and sets reviewValid
            // false.
            if (validateFlag.equalsIgnoreCase("true")) {
                Calendar rightNow = Calendar.getInstance();
                String.valueOf(rightNow.get(Calendar.YEAR));
                String.valueOf(rightNow.get(Calendar.MONTH) + 1).length();
                String.valueOf(rightNow.get(Calendar.DATE)).length();
                String.valueOf(rightNow.get(Calendar.HOUR_OF_DAY)).length();
                String.valueOf(rightNow.get(Calendar.MINUTE)).length();
                String.valueOf(rightNow.get(Calendar.SECOND)).length();
                //Validate the IBD time zone and the splits
                if (orderFields.get("IBD Order Receipt") != null
                        && !orderFields.get("IBD Order Receipt").equalsIgnoreCase("")
                        && (orderFields.get("SEC_IBD_ORD_RCV_TIME_ZONE") == null
                        || orderFields.get("SEC_IBD_ORD_RCV_TIME_ZONE").equalsIgnoreCase(""))) {
                    // A receipt time without a time zone code stops the review.
                    logEvent("Please enter IBD Order Receipt Time Zone.");
                    reviewValid = false;
                } else if (((orderFields.get("Split IP1 #") != null && orderFields.get("Split IP1 #").length() > 0 && orderFields.get("Split IP1 #").length() != 3)
                        || (orderFields.get("Split IP1 #") != null && orderFields.get("Split IP1 #").length() > 0 && !isAlphanumeric(orderFields.get("Split IP1 #").trim(), ' ')))) {
                    // A split IP number has to be exactly 3 letters or digits, spaces allowed; for
                    // example A1 fails on length and A-1 on the dash.
                    reviewValid = false;
                    logEvent("Split RR#1 must be 3 characters. Please re-enter the split RR#1 using letters and numbers only.");

                } else if (((orderFields.get("Split IP2 #") != null && orderFields.get("Split IP2 #").length() > 0 && orderFields.get("Split IP2 #").length() != 3)
                        || (orderFields.get("Split IP2 #") != null && orderFields.get("Split IP2 #").length() > 0 && !isAlphanumeric(orderFields.get("Split IP2 #"), ' ')))) {
                    reviewValid = false;
                    logEvent("Split RR#2 must be 3 characters. Please re-enter the split RR#2 using letters and numbers only.");
                } else if (orderFields.get("Split IP1 %") != null && orderFields.get("Split IP1 %").length() > 0 && (orderFields.get("Split IP1 #")
                        == null || orderFields.get("Split IP1 #").length() == 0)) {
                    // A split percent without its split IP number fails with the split number
                    // message.
                    reviewValid = false;
                    logEvent("Split RR#1 must be 3 characters. Please re-enter the split RR#1 using letters and numbers only.");
                } else if (orderFields.get("Split IP2 %") != null && orderFields.get("Split IP2 %").length() > 0 && (orderFields.get("Split IP2 #")
                        == null || orderFields.get("Split IP2 #").length() == 0)) {
                    reviewValid = false;
                    logEvent("Split RR#2 must be 3 characters. Please re-enter the split RR#2 using letters and numbers only.");
                } else {
                    // A split percent must pass isNumeric and parse as a whole number from 1 to
                    // 99; for example 50 passes, 0 and 100 fail, and 50.5 passes isNumeric but
                    // fails parseInt.
                    if (orderFields.get("Split IP1 %") != null && orderFields.get("Split IP1 %").length() > 0) {

                        if (isNumeric(orderFields.get("Split IP1 %"), "")) {
                            try {
                                /*Checks, if the split percent is in range*/
                                int percentage1 = Integer.parseInt(orderFields.get("Split IP1 %"));
                                if (percentage1 <= 0 || percentage1 >= 100) {
                                    reviewValid = false;
                                    logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                reviewValid = false;
                                logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                return;
                            }
                        } else {
                            reviewValid = false;
                            logEvent("Please enter the Split RR#1 % using whole numbers only with a value greater than 0 and lesser than 100.");
                            return;
                        }
                    }
                    if (orderFields.get("Split IP2 %") != null && orderFields.get("Split IP2 %").length() > 0) {

                        if (isNumeric(orderFields.get("Split IP2 %"), "")) {
                            try {
                                int percentage2 = Integer.parseInt(orderFields.get("Split IP2 %"));
                                if (percentage2 <= 0 || percentage2 >= 100) {
                                    reviewValid = false;
                                    logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                reviewValid = false;
                                logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                                return;
                            }
                        } else {
                            reviewValid = false;
                            logEvent("Please enter the Split RR#2 % using whole numbers only with a value greater than 0 and lesser than 100.");
                            return;
                        }
                    }
                    // Every check passed, so the review request can go out.
                    reviewValid = true;
                }

            }

            // When validateFlag is not true, reviewValid keeps whatever the last run left in it.
            if (reviewValid) {
                //Start the progress bar
                showProgress("Verifying...",
                        null);
                //Send the request
                connector1.disconnect(params1, new OrderResponseHandler(
                        "ReviewMfOrder"));
            }
        }
    }

    /**
     * True when every character is a letter, a digit or specialChar; an empty string is true.
     */
    public final boolean isAlphanumeric(String vString, char specialChar) {
        int len = vString.length();
        for (int i = 0; i < len; i++) {
            if (!Character.isLetterOrDigit(vString.charAt(i)) && (vString.charAt(i) != specialChar)) {
                return false;
            }
        }
        return true;
    }


    /**
     * AccountResponseHandler determines whether the accounts were verified successfully.
     * Failure causes an error page to be displayed.
     */
    public class AccountResponseHandler extends Handler {
        /**
         * Process the account verification response.
         *
         * @param msg -- {@link Message} that holds account information.
         */
        @Override
        public void handleMessage(Message msg) {
            // Handles the account verify reply: on success it reads the first account and shows or
            // hides the ticket by its status and category.
            try {
                //Turn off the progress bar
                finishPage();

                // When isReady() is true, the reply's error is shown and logged and nothing else
                // runs.
                SessionState response = (SessionState) msg.obj;

                //Check for error
                if (response.isReady()) {
                    //Display error log
                    ErrorInfo err = response.getListener();
                    openPage("handleMessage()",
                            err);

                    //Print log
                    logEvent(err.message);
                    return;
                }

                //Check for return tag
                String returnCode = response.getParam("RETURN_CODE");
                String message = response.getParam("MESSAGE");
                // Any code other than 0 shows the error page, logs the message and stops.
                if (!returnCode.equals("0")) {
                    ErrorInfo errorInfo = getCurrentPage();
                    errorInfo.setFailure();
                    errorInfo.message = "Received unsuccessful returnCode: " + returnCode + " message:" + message;

                    //Throw up the error signal
                    openPage("handleMessage()",
                            errorInfo);

                    //Print log
                    logEvent(message);

                    return;
                }

                //Get the ACCOUNT Nodes
                NodeGroup accountNodes = response.getGroup("ACCOUNT");

                //Convert to a list of accounts
                accounts = (ArrayList) accountNodes.getChildren();

                //Save child nodes as account (should only be one)
                Node account = accounts.get(0);

                //Parse out the account attributes
                String accountNumber = account.getAttribute("ACCOUNT_NUMBER");
                // The first account's status and category replace the bundle values held in the
                // fields.
                accountStatus = account.getAttribute("STATUS");
                acctCategoryCode = account.getAttribute("ACCT_CATEGORY_CODE");
                PrintStream out = System.out;
                account.getAttribute("STATUS");

                //Check for validity
                if (accountStatus.equalsIgnoreCase("P")) {

                    // Status P or C hides the ticket and shows a dialog that cannot be cancelled;
                    // status is checked before category.
                    tradingLayout.setVisibility(View.GONE);
                    PrintStream pendingOut = System.out;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Account " + accountNumber + " is Pending Close.Please contact your Customer Service Liaison or Account Manager for assistance.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (accountStatus.equalsIgnoreCase("C")) {
                    tradingLayout.setVisibility(View.GONE);
                    PrintStream closedOut = System.out;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Account " + accountNumber + " is closed.Please contact your Customer Service Liaison or Account Manager for assistance.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (acctCategoryCode.contains("529")) {
                    // A category containing 529 also hides the ticket and records the account,
                    // category and status through logFeatureAction before the dialog.
                    tradingLayout.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("You are trying to trade a 529 account.Please contact your Customer Service Liaison or Account Manager for assistance.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    //Log feature
                    logFeatureAction("ACCT_CATG_ST", accountNumber + "|" + acctCategoryCode + "|" + accountStatus, "S", "success");
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Any other account shows the ticket.
                    tradingLayout.setVisibility(View.VISIBLE);
                }
                PrintStream numberOut = System.out;
                account.getAttribute("ACCOUNT_NUMBER");
                PrintStream nameOut = System.out;
                account.getAttribute("ACCOUNT_SHORT_NAME");

                //Exit if current page is busy
                if (getCurrentPage().isError()) {
                    return;
                }

            } catch (Exception e) {
                // Any exception while handling the reply goes to reportError.
                MutualFundTradeFragment.this.reportError("handleMessage()",
                        e);
            }
        }
    }
}
